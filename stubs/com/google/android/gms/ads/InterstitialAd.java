// Stand-in for the AdMob SDK's interstitial ad: no network; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** Load state and show action of an interstitial. Nothing ever loads in this stand-in. */
    public static class Status {

        /** Whether an ad is loaded and ready to show: always false here. */
        public boolean a() {
            return false;
        }

        /** Shows the ad if one is loaded. Since none ever is, this does nothing. */
        public void b() {
        }
    }

    public final Status a = new Status();

    /** The request passed to the most recent load, or null before the first load. */
    public AdRequest lastRequest;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    /**
     * Loads an ad. The request is kept, and a "no fill" failure is posted to the main looper. The
     * listener is read when that runs, so a listener set after this call still gets it.
     */
    public void a(AdRequest request) {
        this.lastRequest = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
