// Stand-in for the Facebook Audience Network interstitial ad: no network; every load answers "No fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** The listener; read when a load's answer is delivered. */
    public InterstitialAdListener b_3;

    /** Whether an ad is loaded: never true here. */
    public boolean a_4;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Loads an ad: posts a "No fill" error to the main looper. The listener is read when that
     * runs, and nothing is delivered if the ad was destroyed in between.
     */
    public void a() {
        destroyed = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = b_3;
                if (listener != null && !destroyed) {
                    listener.a(new AdError("No fill"));
                }
            }
        });
    }

    /** Destroys the ad: drops pending answers and clears the state. A later a() loads again. */
    public void b() {
        destroyed = true;
        a_4 = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows the ad if loaded. Nothing ever is, so this returns false. */
    public boolean c() {
        return false;
    }
}
