/*
 * Lists the platform services the game code calls without depending on Android directly: ads,
 * notifications, rating and consent, clipboard, web pages and email, logging, and version checks.
 * An activity implements it, and the game calls through it to reach those features.
 */
package com.obrerel.bj.game;

/**
 * Link to impliment by Activity for methods to call from libgdx framework.
 */
public interface IMainActivity {
    String getHostIP();
    void showLog(String s);
    void invokeRewardedAds();
    void invokeInterstitialAds();
    void showOasisPokerAds();
    void setNotifications();
    void clearNotifications();
    void setNotificationStatus(boolean status);
    boolean getNotificationStatus();
    void setNotificationLevel(int level);
    void runRateUsMethod();
    void copyToClipboard(String code);
    void visitWebPage();
    void visitWebPolicyPage();
    void emailIntent(String address, String message);
    String getVersionNumber();
    boolean getConsentStatus();
    void resetConsent();
    void setAdsMuted(boolean status);
    void pollRewardedAds();
    boolean getIsNewVersionAvailable();
}
