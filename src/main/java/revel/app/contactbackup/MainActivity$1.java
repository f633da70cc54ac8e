package revel.app.contactbackup;

import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial listener for MainActivity. It keeps the activity so it can reach that
 * activity's fbInterstitialAd.
 */
final class MainActivity$1 implements InterstitialAdListener {
    final MainActivity mainActivity;

    MainActivity$1(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onInterstitialDismissed() {
        mainActivity.fbInterstitialAd.loadAd();
    }

    @Override
    public final void onAdLoaded() {
        Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public final void onError(AdError adError) {
        Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }
}
