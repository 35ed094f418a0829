/*
 * Drives one Unity interstitial placement through initialize, load and show. Two static flags
 * record whether setup failed and whether an ad is loaded; the listeners change them. When setup
 * finishes, an ad loads, and each show that ends or fails starts a new load.
 */
package com.obrerel.bj.game.ads;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsHelper {

    private static final String GAME_ID = "YOUR_UNITY_GAME_ID";
    private static final String INTERSTITIAL_ID = "Interstitial_Android";
    private static final Boolean TEST_MODE = false;

    /**
     * These flags are static and the listener classes are static, so every UnityAdsHelper instance
     * shares one load and error state.
     */
    private static boolean isErrorInitialization = false;
    private static boolean isLoadedOk = false;

    /**
     * DisplayInterstitialAd casts this to Activity, so the context passed in must be an Activity
     * for show to work.
     */
    private final Context ctx;

    /**
     * Static so the static nested listener classes can reach it when they request a reload.
     */
    static final UnityAdsLoadListener myUnityAdsLoadListener = new UnityAdsLoadListener();
    final UnityAdsInitializationListener myUnityAdsInitializationListener = new UnityAdsInitializationListener();
    final UnityAdsShowListener myUnityAdsShowListener = new UnityAdsShowListener();

    public UnityAdsHelper(Context ctx) {
        this.ctx = ctx;
    }

    public void initialization() {
        UnityAds.initialize(ctx, GAME_ID, TEST_MODE.booleanValue(), myUnityAdsInitializationListener);
    }

    /**
     * Each call does one of three things. If setup failed, it tries setup again. If an ad is
     * loaded, it shows it. Otherwise it only requests a load, so nothing is shown on this call.
     */
    public void DisplayInterstitialAd() {
        if (!isErrorInitialization) {
            if (isLoadedOk) {
                UnityAds.show((Activity) ctx, INTERSTITIAL_ID, myUnityAdsShowListener);
            } else {
                UnityAds.load(INTERSTITIAL_ID, myUnityAdsLoadListener);
            }
        } else {
            UnityAds.initialize(ctx, GAME_ID, TEST_MODE.booleanValue(), myUnityAdsInitializationListener);
        }
    }

    /**
     * A successful setup clears the error flag and at once preloads an ad, so the next
     * DisplayInterstitialAd can show it.
     */
    private static class UnityAdsInitializationListener implements IUnityAdsInitializationListener {

        @Override
        public void onInitializationComplete() {
            isErrorInitialization = false;
            UnityAds.load(INTERSTITIAL_ID, myUnityAdsLoadListener);
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
            isErrorInitialization = true;
        }
    }

    /**
     * Start and click mark the ad as used. Complete and failure also request the next load.
     */
    private static class UnityAdsShowListener implements IUnityAdsShowListener {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            isLoadedOk = false;
            UnityAds.load(INTERSTITIAL_ID, myUnityAdsLoadListener);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            isLoadedOk = false;
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            isLoadedOk = false;
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            isLoadedOk = false;
            UnityAds.load(INTERSTITIAL_ID, myUnityAdsLoadListener);
        }
    }

    private static class UnityAdsLoadListener implements IUnityAdsLoadListener {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            isLoadedOk = true;

        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            isLoadedOk = false;
        }
    }

}
