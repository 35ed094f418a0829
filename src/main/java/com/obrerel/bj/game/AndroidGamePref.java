/*
 * Keeps a few app settings (notification level and on/off status, a host address string, a
 * new-version flag and a consent flag) in the app's private SharedPreferences file named after the
 * package. Callers share one instance from getInstance. Every getter and setter calls init with
 * its Context first, so no separate setup step is needed. Setters use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.obrerel.bj.game;

import android.content.Context;
import android.content.SharedPreferences;

public class AndroidGamePref {
    private static final String NOTIFICATION_LEVEL = "notiflevel";
    private static final String NOTIFICATION_STATUS = "notifstatus";
    private static final String NEW_VERSION_AVAILABLE = "newveravail";
    private static final String HOST_IP = "hostip";
    private static final String CONSENT = "consent";

    /**
     * Stays null until the first init call, then serves every later read and write.
     */
    private static SharedPreferences sSharedPreferences = null;
    private static final AndroidGamePref ourInstance = new AndroidGamePref();

    public static AndroidGamePref getInstance() {
        return ourInstance;
    }

    private AndroidGamePref() {

    }

    public void init(Context context) {
        // Only the first Context opens the file; later calls reuse that handle.
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public int getNotificationLevel(Context context) {
        init(context);
        // Returns 0 when no level has been stored.
        return sSharedPreferences.getInt(NOTIFICATION_LEVEL, 0);
    }

    public void setNotificationLevel(Context context, int newLevel) {
        init(context);
        sSharedPreferences.edit().putInt(NOTIFICATION_LEVEL, newLevel).apply();
    }

    public boolean getNotificationStatus(Context context) {
        init(context);
        // Returns true when no status has been stored.
        return sSharedPreferences.getBoolean(NOTIFICATION_STATUS, true);
    }

    public void setNotificationStatus(Context context, boolean newStatus) {
        init(context);
        sSharedPreferences.edit().putBoolean(NOTIFICATION_STATUS, newStatus).apply();
    }

    public void setHostIP(Context context, String newIP) {
        init(context);
        sSharedPreferences.edit().putString(HOST_IP, newIP).apply();
    }

    public String getHostIP(Context context) {
        init(context);
        // Returns an empty string when no address has been stored.
        return sSharedPreferences.getString(HOST_IP, "");
    }

    public void setNewVersionAvailable(Context context, boolean newVer) {
        init(context);
        sSharedPreferences.edit().putBoolean(NEW_VERSION_AVAILABLE , newVer).apply();
    }
    public boolean getNewVersionAvailable(Context context) {
        init(context);
        // Returns false until a flag is stored.
        return sSharedPreferences.getBoolean(NEW_VERSION_AVAILABLE, false);
    }

    public void setConsent(Context context, boolean consent) {
        init(context);
        sSharedPreferences.edit().putBoolean(CONSENT, consent).apply();
    }

    public boolean getConsent(Context context) {
        init(context);
        // Consent given at install counts until it is withdrawn.
        return sSharedPreferences.getBoolean(CONSENT, true);
    }
}
