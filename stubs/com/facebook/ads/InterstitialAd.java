// Stand-in for the Facebook Audience Network interstitial ad: no network; every load answers "No fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** The listener; read when a load's answer is delivered. */
    private InterstitialAdListener adListener;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    /** Whether an ad is loaded: never true here. */
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Loads an ad: posts a "No fill" error to the main looper. The listener is read when that
     * runs, and nothing is delivered if the ad was destroyed in between.
     */
    public void loadAd() {
        destroyed = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = adListener;
                if (listener != null && !destroyed) {
                    listener.onError(new AdError("No fill"));
                }
            }
        });
    }

    /** Destroys the ad: drops pending answers. A later loadAd() loads again. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows the ad if loaded. Nothing ever is, so this returns false. */
    public boolean show() {
        return false;
    }
}
