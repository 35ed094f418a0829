/*
 * Counts calls down to an interstitial ad and shows one only when the countdown is at zero and a
 * win is flagged. Each shown ad restarts the countdown at the stored interval plus a random 0 to
 * 4.
 */
package com.obrerel.bj.game.rewardedAds;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Random;

public class InterstitialAds {

    private final TableStage tableStage;
    private static final Random rand = new Random();
    private static final int DEFAULT_COUNTER = 10;
    private static final int MAX_LIMIT_COUNTER = 20;
    private static final int RAND_LIMIT = 5;
    private int adsCounter;
    private int currentCounter;
    private boolean winFlag = false;

    public InterstitialAds(TableStage tableStage) {
        this.tableStage = tableStage;
        adsCounter = GamePreferences.getInstance().getAdsCounter();
        // A stored value of 0, or one above 20, falls back to 10, giving a first countdown of 10
        // to 14.
        if (adsCounter == 0 || adsCounter > MAX_LIMIT_COUNTER) adsCounter = DEFAULT_COUNTER;
        currentCounter = adsCounter + rand.nextInt(RAND_LIMIT);
    }

    public boolean check(){
        // Stops at zero; check only reports readiness, while show is what restarts the countdown.
        if (currentCounter > 0) currentCounter--;
        return currentCounter <= 0 && winFlag;
    }

    public void show(){
        if (currentCounter <= 0 && winFlag) {
            currentCounter = adsCounter + rand.nextInt(RAND_LIMIT);
            tableStage.mBlackJack.im.invokeInterstitialAds();
            winFlag = false;
        }
    }

    public void setWinFlag(boolean winFlag) {
        this.winFlag = winFlag;
    }

    public void changeCurrentCounter() {
        // Two more check calls bring this to zero.
        currentCounter = 2;
    }
}
