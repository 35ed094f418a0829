/*
 * Wraps one MoPub interstitial for an Activity: the constructor starts SDK initialization and
 * creates the ad, and the first load waits for the SDK's completion callback. showInterstitial
 * shows a loaded ad or otherwise starts a load, and a dismissed ad triggers a reload so a later
 * call can show one.
 */
package com.obrerel.bj.game.ads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubHelper {

    final MoPubInterstitialListener myAdsListener = new MoPubInterstitialListener();

    private final MoPubInterstitial mInterstitial;

    private static final String INTERSTITIAL_AD_UNIT = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";

    public MoPubHelper(final Activity activity) {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder("YOUR_MOPUB_SDK_AD_UNIT_ID");
        builder.withLogLevel(MoPubLog.LogLevel.NONE);
        MoPub.initializeSdk(activity, builder.build(), initSdkListener());
        mInterstitial = new MoPubInterstitial(activity, INTERSTITIAL_AD_UNIT);
        mInterstitial.setInterstitialAdListener(myAdsListener);
    }

    /**
     * The lambda reads mInterstitial when the callback fires, not when it is built, so it uses the
     * instance assigned later in the constructor.
     */
    private SdkInitializationListener initSdkListener() {
        return () -> {
            mInterstitial.load();
        };
    }

    public void destroy() {
        mInterstitial.destroy();
    }

    public void showInterstitial() {
        // When no ad is ready, this call only starts loading and shows nothing; a later call is
        // needed to display it.
        if (mInterstitial.isReady()) {
            mInterstitial.show();
        } else {
            mInterstitial.load();
        }
    }

    private static class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // Reloading after dismissal keeps an ad queued for the next showInterstitial call.
            if (!interstitial.isReady()) {
                interstitial.load();
            }

        }
    }
}
