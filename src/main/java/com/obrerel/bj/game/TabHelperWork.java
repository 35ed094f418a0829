/*
 * Opens a URL in a Custom Tab with a transparent toolbar, no title and an auto-hiding URL bar,
 * bound to one browser package and brought to the front if already running; any failure to start
 * it, such as that package being absent, is silently ignored.
 */
package com.obrerel.bj.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

class TabHelperWork {
    Activity activity;

    TabHelperWork(Activity activity) {
        this.activity = activity;
    }

    void run(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(Color.TRANSPARENT);
        CustomTabsIntent customTabsIntent = builder
                .setShowTitle(false)
                .enableUrlBarHiding()
                .build();

        try {
            customTabsIntent.intent.setData(Uri.parse(url));
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(customTabsIntent.intent);
        } catch (Exception ignore) {
        }
    }
}
