/*
 * Reads fields from an incoming chip-award string. cmd leaves command detection to GeneratePacket,
 * and the two getters slice numbers at fixed offsets, returning 0 when slicing or parsing fails.
 */
package com.obrerel.bj.game.network.templates;

import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class AddChipToClient {
    private static final AddChipToClient ourInstance = new AddChipToClient();

    public static AddChipToClient getInstance() {
        return ourInstance;
    }

    private AddChipToClient() {
    }

    public NetworkConst.COMMANDS cmd(String externalStr) {
        return GeneratePacket.getInstance().cmd(externalStr);
    }

    public int getValue(String externalStr) {
        int value = 0;
        try {
            // Characters 3 to 6 hold a count two larger than the value's digit count, so "0005"
            // means a three-digit value at positions 7 to 9.
            int length = Integer.parseInt(externalStr.substring(3, 7));
            if(length - 2 <= 0) {
                return 0;
            }
            value = Integer.parseInt(externalStr.substring(7, 7 + length - 2));
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    public int getAdsCounter(String externalStr) {
        int value = 0;
        try {
            // The counter is the two characters that end three before the end of the string.
            value = Integer.parseInt(externalStr.substring(externalStr.length() - 5, externalStr.length() - 3));
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }
}
