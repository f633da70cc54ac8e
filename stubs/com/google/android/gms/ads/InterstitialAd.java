// Stand-in for the AdMob SDK's interstitial ad: no network; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** The request passed to the most recent load, or null before the first load. */
    public AdRequest lastRequest;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and ready to show: always false here, since nothing ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded. Since none ever is, this does nothing. */
    public void show() {
    }

    /**
     * Loads an ad. The request is kept, and a "no fill" failure is posted to the main looper. The
     * listener is read when that runs, so a listener set after this call still gets it.
     */
    public void loadAd(AdRequest request) {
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
}
