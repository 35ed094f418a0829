// Stand-in for Firebase Remote Config (not served here). Defaults come from the XML resource
// given to setDefaultsAsync. The console is played by a local properties file named by the
// system property "remoteconfig.file": fetchAndActivate activates its values, and without the
// file the fetch fails as it would offline. Getters read the active values, else the defaults.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Properties defaults = new Properties();
    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The settings are ignored here, so the minimum fetch interval never holds back
     * fetchAndActivate as it does in Firebase.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.setProperty(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return new Task<>(false, new IOException("remote config unreachable"));
        }
        try (InputStream in = new FileInputStream(file)) {
            Properties fetched = new Properties();
            fetched.load(in);
            active.clear();
            active.putAll(fetched);
            return new Task<>(true, null);
        } catch (IOException e) {
            return new Task<>(false, e);
        }
    }

    private String value(String key) {
        return active.getProperty(key, defaults.getProperty(key, ""));
    }

    public String getString(String key) {
        return value(key);
    }

    public long getLong(String key) {
        String v = value(key);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    /**
     * Only "true", in any case, reads as true here; Firebase also accepts values such as "1",
     * "yes" and "on".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }
}
