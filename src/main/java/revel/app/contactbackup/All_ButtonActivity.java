/*
 * Home screen with three image buttons that open the backup, history and settings screens. Each
 * button opens its screen first and then shows an interstitial only if one is ready. The backup
 * and settings buttons use the Facebook interstitial, while the history button uses the Google
 * one. Both interstitials start loading in onCreate and load again after they are closed, and the
 * banner is paused, resumed and destroyed in step with the activity.
 */
package revel.app.contactbackup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class All_ButtonActivity extends Activity {
    private AdView bannerAdView;
    ImageView backupButton;
    InterstitialAd facebookInterstitial;
    ImageView historyButton;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    ImageView settingButton;

    /**
     * Loads only once the ad object exists. It runs at start and after each close, so a fresh ad
     * can be ready for the next history tap.
     */
    final void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().a());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide pair runs in the reverse order of the one used when a button opens a screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allbutton);
        this.backupButton = (ImageView) findViewById(R.id.backup);
        this.historyButton = (ImageView) findViewById(R.id.history);
        this.settingButton = (ImageView) findViewById(R.id.setting);
        this.bannerAdView = (AdView) findViewById(R.id.adView);
        this.bannerAdView.loadAd(new AdRequest.Builder().a("B3EEABB8EE11C2BE770B684D95219ECB").a());
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
        // Every callback except onAdClosed only calls the default behaviour.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                // Reloading after a close makes the next history tap able to show an ad again.
                All_ButtonActivity.this.loadInterstitialAd();
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        loadInterstitialAd();
        // The placement id comes from a string resource; loading starts after the listener is
        // attached, so load results reach it.
        this.facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_intertatials_ads1));
        this.facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onAdLoaded() {
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public final void onError(com.facebook.ads.AdError adError) {
                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public final void onInterstitialDismissed() {
                // A dismissed ad is used up, so another load starts to serve the next backup or
                // settings tap.
                All_ButtonActivity.this.facebookInterstitial.loadAd();
            }
        });
        this.facebookInterstitial.loadAd();
        this.backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(All_ButtonActivity.this, MainActivity.class);
                All_ButtonActivity.this.startActivity(i);
                All_ButtonActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                // The new screen starts in every case. The interstitial is shown only when isAdLoaded()
                // is true. Otherwise only a log line is written.
                if (All_ButtonActivity.this.facebookInterstitial.isAdLoaded()) {
                    All_ButtonActivity.this.facebookInterstitial.show();
                } else {
                    Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        this.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, history uses the Google interstitial and writes no
                // log when that ad isn't ready.
                Intent i = new Intent(All_ButtonActivity.this, BackUpList_Activity.class);
                All_ButtonActivity.this.startActivity(i);
                All_ButtonActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                com.google.android.gms.ads.InterstitialAd ad = All_ButtonActivity.this.interstitialAd;
                // Showing needs both a created ad and a true result from isLoaded(). Otherwise the tap
                // just navigates.
                if (ad != null && ad.isLoaded()) {
                    All_ButtonActivity.this.interstitialAd.show();
                }
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(All_ButtonActivity.this, AboutUS.class);
                All_ButtonActivity.this.startActivity(i);
                All_ButtonActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                // Same rule as the backup button: navigation always happens, and the ad only when
                // loaded.
                if (All_ButtonActivity.this.facebookInterstitial.isAdLoaded()) {
                    All_ButtonActivity.this.facebookInterstitial.show();
                } else {
                    Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity itself is torn down.
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused after the activity pauses and resumed after it resumes, so it only
        // refreshes while the screen is active.
        if (this.bannerAdView != null) {
            this.bannerAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bannerAdView != null) {
            this.bannerAdView.resume();
        }
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.destroy();
        }
    }
}
