package revel.app.contactbackup;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob listener for MainActivity's own interstitial. Only onAdClosed() adds behaviour: it
 * requests a new ad through loadInterstitialAd.
 */
final class MainActivity$2 extends AdListener {
    final MainActivity mainActivity;

    MainActivity$2(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        mainActivity.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
    }
}
