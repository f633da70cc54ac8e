// Stand-in for the Facebook Audience Network interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onInterstitialDismissed();

    /** Called when the ad failed to load. */
    void onError(AdError error);
}
