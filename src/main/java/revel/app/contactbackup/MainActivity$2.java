package revel.app.contactbackup;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob listener for MainActivity's own interstitial. Only c() adds behaviour: it requests a new
 * ad through loadInterstitialAd.
 */
final class MainActivity$2 extends AdListener {
    final MainActivity mainActivity;

    MainActivity$2(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void a() {
        super.a();
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override
    public final void c() {
        super.c();
        mainActivity.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void d() {
        super.d();
    }
}
