// Stand-in for the AdMob SDK's ad listener: every callback is a no-op unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad has loaded. */
    public void a() {
    }

    /** Called when an ad failed to load. */
    public void a(int errorCode) {
    }

    /** Called by the stand-ins when a load fails; by default it forwards to a(int). */
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    /** Called when an ad was opened. */
    public void b() {
    }

    /** Called when an ad was closed. */
    public void c() {
    }

    /** Called when an ad made the user leave the application. */
    public void d() {
    }
}
