// Stand-in for the AdMob SDK's banner core: a plain holder for the listener, ad size and ad unit id.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class acn {
    public AdListener e;
    private AdSize adSize;
    private String adUnitId;

    /** Returns the ad size. */
    public AdSize a() {
        return adSize;
    }

    /** Returns the ad unit id. */
    public String b() {
        return adUnitId;
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.e = listener;
    }

    /** Sets the ad size. */
    public void a(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
