// Stand-in for the Facebook Audience Network interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** Called when the ad has loaded. */
    void a();

    /** Called when the ad was dismissed. */
    void b();

    /** Called when the ad failed to load. */
    void a(AdError error);
}
