// Stand-in for the MoPub SDK: initialisation finishes on the main looper, after the call returns,
// as the SDK reports it.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Activity activity, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
