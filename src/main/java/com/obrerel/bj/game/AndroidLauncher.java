/*
 * Hosts the libGDX game on Android and answers the calls the game makes back through
 * IMainActivity. onCreate sets up preferences, remote config and the ad helpers before handing the
 * BlackJack listener to initialize, so all of them exist when the game starts calling in. Rewarded
 * ads run as a loop: pollRewardedAds asks for a load when none is held and posts the button state
 * to the render thread, the two listeners keep isRewardedLoaded current, and a show that ends
 * polls again. Ad shows and the review flow are moved to the UI thread, while game-side scene2d
 * changes go back through Gdx.app.postRunnable.
 */
package com.obrerel.bj.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obrerel.bj.game.ads.MoPubHelper;
import com.obrerel.bj.game.ads.UnityAdsHelper;
import com.obrerel.bj.game.rewardedAds.RewardedAds;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * The Android activity: starts the game and serves the platform calls of IMainActivity.
 */
public class AndroidLauncher extends AndroidApplication implements IMainActivity {
    private static final String LOG_TAG = "BlackJack";
    /**
     * One placement id serves both load and show, so the loaded flag always describes the ad that
     * invokeRewardedAds would show.
     */
    private static final String REWARDED_ID = "Rewarded_Android";
    private static final String WEB_PAGE = "https://www.obrerel.com";
    private static final String POLICY_PAGE = "https://www.obrerel.com/privacy-policy";
    private static final String OTHER_GAME_PAGE = "https://play.google.com/store/apps/details?id=com.obrerel.oasispoker";
    private static final String SUPPORT_MAIL = "support@obrerel.com";

    /**
     * Set in onCreate before initialize; the ad listeners and pollRewardedAds reach the table
     * stage through it.
     */
    BlackJack game;
    RemoteConfig remoteConfig;
    UnityAdsHelper unityAdsHelper;
    MoPubHelper moPubHelper;
    TabHelperWork tabHelperWork;
    /**
     * Volatile because the ad listeners write it and pollRewardedAds reads it, possibly on other
     * threads. It is true only between a successful load and the start or failure of a show, and a
     * failed load sets it back to false.
     */
    private volatile boolean isRewardedLoaded = false;

    private final IUnityAdsLoadListener rewardedLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            isRewardedLoaded = true;
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            isRewardedLoaded = false;
        }
    };

    /**
     * A show that starts or fails clears the flag, so the next poll requests a fresh load instead
     * of trusting a spent ad.
     */
    private final IUnityAdsShowListener rewardedShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            isRewardedLoaded = false;
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            isRewardedLoaded = false;
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Only a watched ad pays; the win table is scene2d, so it goes to the render thread.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                Gdx.app.postRunnable(() -> game.tableStage.rewardedAds.showWinTable());
            }
            // Runs for every completion state, skipped included, so the button is refreshed and a
            // new load requested after each show that ends.
            pollRewardedAds();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences come first because the reminder calls and most getters below read them
        // through AndroidGamePref.
        AndroidGamePref.getInstance().init(this);
        remoteConfig = new RemoteConfig(this);
        remoteConfig.initFirebaseRemoteConfig();

        unityAdsHelper = new UnityAdsHelper(this);
        unityAdsHelper.initialization();
        moPubHelper = new MoPubHelper(this);
        tabHelperWork = new TabHelperWork(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        game = new BlackJack(this);
        // initialize starts the libGDX lifecycle; the game's create runs after this, so the
        // helpers above already exist when it calls into the activity.
        initialize(game, config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is back: reminders start again from the first level.
        NotificationReceiver.clearNotification(this);
        // Level 0 selects the first entry in the receiver's level tables.
        AndroidGamePref.getInstance().setNotificationLevel(this, 0);
    }

    @Override
    protected void onPause() {
        // The player leaves: the next reminder is set while notifications are allowed.
        NotificationReceiver.setNotification(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The helper is released while the activity is still valid, before the superclass tears it
        // down.
        moPubHelper.destroy();
        super.onDestroy();
    }

    @Override
    public String getHostIP() {
        return AndroidGamePref.getInstance().getHostIP(this);
    }

    @Override
    public void showLog(String s) {
        Log.d(LOG_TAG, s);
    }

    @Override
    public void invokeRewardedAds() {
        // Moved to the UI thread because the game may call from any thread; a failed show reaches
        // rewardedShowListener and clears the flag.
        runOnUiThread(() -> UnityAds.show(this, REWARDED_ID, rewardedShowListener));
    }

    @Override
    public void invokeInterstitialAds() {
        runOnUiThread(() -> {
            // Unity is chosen only when the remote switch is on and the configured source equals
            // UNITY_ADS' ordinal. Every other combination, including an unknown source, falls back
            // to the MoPub helper, which is reported to the game as GOOGLE_ADS.
            if (remoteConfig.getUnityAds() && remoteConfig.getAdsSource() == BlackJack.ADS_SOURCE.UNITY_ADS.ordinal()) {
                unityAdsHelper.DisplayInterstitialAd();
                game.sendAdsRequest(BlackJack.ADS_SOURCE.UNITY_ADS);
            } else {
                moPubHelper.showInterstitial();
                game.sendAdsRequest(BlackJack.ADS_SOURCE.GOOGLE_ADS);
            }
        });
    }

    @Override
    public void pollRewardedAds() {
        if (!isRewardedLoaded) {
            UnityAds.load(REWARDED_ID, rewardedLoadListener);
        }
        // The load above completes later through the listener, so this snapshot is the state
        // before it finishes. A first poll with nothing loaded therefore disables the button, and
        // a poll after onUnityAdsAdLoaded enables it. The value is copied to a final local because
        // the lambda runs later on the render thread, and the field may change in the meantime.
        final boolean isReady = isRewardedLoaded;
        Gdx.app.postRunnable(() -> game.tableStage.rewardedAds.showRewardedAdsBtn(
                isReady ? RewardedAds.ENABLE : RewardedAds.DISABLE, RewardedAds.SOURCES.SECOND));
    }

    @Override
    public void showOasisPokerAds() {
        tabHelperWork.run(OTHER_GAME_PAGE);
    }

    @Override
    public void setNotifications() {
        NotificationReceiver.setNotification(this);
    }

    @Override
    public void clearNotifications() {
        NotificationReceiver.clearNotification(this);
    }

    @Override
    public void setNotificationStatus(boolean status) {
        AndroidGamePref.getInstance().setNotificationStatus(this, status);
    }

    @Override
    public boolean getNotificationStatus() {
        return AndroidGamePref.getInstance().getNotificationStatus(this);
    }

    @Override
    public void setNotificationLevel(int level) {
        AndroidGamePref.getInstance().setNotificationLevel(this, level);
    }

    @Override
    public void runRateUsMethod() {
        // The review flow must start on the UI thread, whatever thread the game calls from.
        runOnUiThread(() -> ReviewFlow.getInstance().review(this));
    }

    @Override
    public void copyToClipboard(String code) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "Player ID" is only the clip's label; the code is copied as given.
        clipboard.setPrimaryClip(ClipData.newPlainText("Player ID", code));
    }

    @Override
    public void visitWebPage() {
        tabHelperWork.run(WEB_PAGE);
    }

    @Override
    public void visitWebPolicyPage() {
        tabHelperWork.run(POLICY_PAGE);
    }

    @Override
    public void emailIntent(String subject, String body) {
        // An ACTION_SENDTO intent with a mailto URI limits the choice to mail apps, and the
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Without a mail app, startActivity throws; the error is caught and logged so the game
        // carries on.
        try {
            startActivity(intent);
        } catch (Exception e) {
            showLog("no mail app: " + e.getMessage());
        }
    }

    @Override
    public String getVersionNumber() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package's own info cannot be found.
            return "";
        }
    }

    @Override
    public boolean getConsentStatus() {
        return AndroidGamePref.getInstance().getConsent(this);
    }

    @Override
    public void resetConsent() {
        AndroidGamePref.getInstance().setConsent(this, false);
    }

    @Override
    public void setAdsMuted(boolean status) {
        MetaData metaData = new MetaData(this);
        // The mute setting is passed to Unity Ads as metadata and takes effect only when commit
        // runs.
        metaData.set("audio.mute", status);
        metaData.commit();
    }

    @Override
    public boolean getIsNewVersionAvailable() {
        return AndroidGamePref.getInstance().getNewVersionAvailable(this);
    }
}
