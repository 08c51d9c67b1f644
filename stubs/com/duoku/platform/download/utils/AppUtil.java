/*
 * Stand-in for the channel SDK (sign-in and billing), which can't be had here: see README.
 */
package com.duoku.platform.download.utils;

import android.content.Context;

public class AppUtil {

    private static Context applicationContext;

    /**
     * Kept by BDGameSDK.init.
     */
    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
