/*
 * Holds one shared three-slot order of ad networks, which starts as Google, Unity, AppLovin.
 * decode parses a text pattern into that order, and getFirst, getSecond and getThird read the
 * slots back. Any bad input puts all three slots back to the default order.
 */
package com.obrerel.bj.game.ads;

import android.util.Log;

public class DecodeWaterFall {

    private static final DecodeWaterFall ourInstance = new DecodeWaterFall();

    public static DecodeWaterFall getInstance() {
        return ourInstance;
    }

    /**
     * The array is changed in place by decode and setDefault, so all callers of getInstance see
     * the same order.
     */
    private ADSEnum[] adsWaterFall = new ADSEnum[]{ADSEnum.GOOGLE, ADSEnum.UNITY, ADSEnum.APPLOVIN};

    private void setDefault() {
        adsWaterFall[0] = ADSEnum.GOOGLE;
        adsWaterFall[1] = ADSEnum.UNITY;
        adsWaterFall[2] = ADSEnum.APPLOVIN;
    }

    public ADSEnum getFirst() {
        return adsWaterFall[0];
    }

    public ADSEnum getSecond() {
        return adsWaterFall[1];
    }

    public ADSEnum getThird() {
        return adsWaterFall[2];
    }

    // pattern: three ad network ids joined by "-"; any unknown id restores the default order
    public void decode(String pattern) {
        try {
            String[] substr = pattern.split("-");
            // If the pattern has fewer than three parts, reading the indexes here throws, and the
            // catch below turns that into the default order. A null pattern ends up there too.
            // More than three parts is caught by the length check.
            Log.d("dev1", " substr = " + substr[0] + "," + substr[1] + "," + substr[2] + " length = " + substr.length);
            if (substr.length != 3) {
                setDefault();
            } else {
                boolean found = false;
                // Each slot takes the first ADSEnum constant whose getId equals that part exactly.
                // Slot 0 is already set when a later part fails, but setDefault then resets all
                // three slots, so a half-applied order is never left behind.
                for (ADSEnum e : ADSEnum.values()) {
                    if (e.getId().equals(substr[0])) {
                        adsWaterFall[0] = e;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    setDefault();
                    return;
                }
                found = false;
                for (ADSEnum e : ADSEnum.values()) {
                    if (e.getId().equals(substr[1])) {
                        adsWaterFall[1] = e;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    setDefault();
                    return;
                }
                found = false;
                for (ADSEnum e : ADSEnum.values()) {
                    if (e.getId().equals(substr[2])) {
                        adsWaterFall[2] = e;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    setDefault();
                }
            }
        } catch (Exception e) {

            setDefault();
        }
    }

    private DecodeWaterFall() {
    }
}
