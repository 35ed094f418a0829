/*
 * Fetches Firebase Remote Config values and applies them: the host address is saved to preferences
 * and copied to BlackJack.HOST_IP, a newer-version flag is stored, and ad settings are kept in
 * fields read by getUnityAds and getAdsSource. Results arrive asynchronously, so the getters
 * return false and 0 until a fetch succeeds.
 */
package com.obrerel.bj.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig {
    private static final String DEFAULT_IP = "203.0.113.10";
    private static final String REMOTE_IP_KEY = "stat_server_config";
    private static final String REMOTE_NEW_VERSION = "new_version";
    private static final String UNITY_ADS = "unityAds";
    private static final String ADS_SOURCE = "ads_source";

    private boolean defaultUnityAds;
    private long adsSource;

    Context ctx;

    /**
     * ctx is later cast to Activity, so it must be one for initFirebaseRemoteConfig to work.
     */
    RemoteConfig(Context ctx) {
        defaultUnityAds = false;
        adsSource = 0;
        this.ctx = ctx;
    }

    /**
     * Seeds the stored host before fetching, so a value exists even if the fetch fails. A minimum
     * fetch interval of 0 lets each call fetch fresh values; on failure, or on any exception in
     * the listener, stored values and fields stay as they were.
     */
    public void initFirebaseRemoteConfig() {
        checkFirstStart();

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((Activity) ctx, task -> {
                    try {
                        if (task.isSuccessful()) {
                            checkIP(mFirebaseRemoteConfig.getString(REMOTE_IP_KEY));
                            checkNewVersion(mFirebaseRemoteConfig.getLong(REMOTE_NEW_VERSION));
                            defaultUnityAds = mFirebaseRemoteConfig.getBoolean(UNITY_ADS);
                            adsSource = mFirebaseRemoteConfig.getLong(ADS_SOURCE);
                        }
                    } catch (Exception ignore) {

                    }
                });
    }

    private void checkIP(String remoteHostIP) {
        // Either branch leaves the stored host equal to remoteHostIP; the inner check only skips
        // rewriting an identical value.
        if (!remoteHostIP.equals(DEFAULT_IP)) {
            if (!remoteHostIP.equals(AndroidGamePref.getInstance().getHostIP(ctx))) {
                AndroidGamePref.getInstance().setHostIP(ctx, remoteHostIP);
            }
        } else {
            AndroidGamePref.getInstance().setHostIP(ctx, DEFAULT_IP);
        }
        BlackJack.HOST_IP = AndroidGamePref.getInstance().getHostIP(ctx);
    }

    private void checkFirstStart() {
        //When starting the game for the first time, it is necessary to assign the IP address by default
        if (AndroidGamePref.getInstance().getHostIP(ctx).equals("")) {
            AndroidGamePref.getInstance().setHostIP(ctx, DEFAULT_IP);
        }
    }

    private void checkNewVersion(long serverVersion) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Compares with the installed versionCode: server 12 over installed 10 marks a new
            // version; equal or lower, or a missing package, stores false.
            boolean isNew = serverVersion > packageInfo.versionCode;
            AndroidGamePref.getInstance().setNewVersionAvailable(ctx, isNew);
        } catch (PackageManager.NameNotFoundException e) {
            AndroidGamePref.getInstance().setNewVersionAvailable(ctx, false);
        }
    }

    public boolean getUnityAds() {
        return defaultUnityAds;
    }

    public long getAdsSource() {
        return adsSource;
    }
}
