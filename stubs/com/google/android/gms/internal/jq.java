// Stand-in for the AdMob SDK's internal logger: writes to android.util.Log.
package com.google.android.gms.internal;

import android.util.Log;

public final class jq {
    private static final String TAG = "Ads";

    private jq() {
    }

    /** Logs an error message with its cause. */
    public static void b(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
