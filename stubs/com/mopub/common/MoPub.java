// Stand-in for the MoPub SDK: initialisation finishes at once.
package com.mopub.common;

import android.app.Activity;

public class MoPub {
    public static void initializeSdk(Activity activity, SdkConfiguration configuration, SdkInitializationListener listener) {
        listener.onInitializationFinished();
    }
}
