/*
 * Home screen that routes taps either to the next activity or to external links while it shows ads
 * from two libraries. onCreate creates a com.google.android.gms.ads interstitial and a
 * com.facebook.ads interstitial. Each gets a listener that requests a fresh ad after the previous
 * one closes. onCreate also loads a banner into adView. Every click handler except rate first
 * shows one of the two interstitials if it is ready, then starts its activity or link regardless.
 * The lifecycle overrides pause, resume and destroy the banner and release the com.facebook.ads
 * interstitial.
 */
package revel.app.contactbackup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class StartActivity extends Activity {

	/**
	 * Bound in onCreate from activity_start; each of these views gets its own click handler there.
	 */
	ImageView startButton;
	ImageView moreButton;
	ImageView rateButton;
	ImageView privacyButton;
	TextView seeMoreText;
	LinearLayout app1Layout;
	LinearLayout app2Layout;
	LinearLayout app3Layout;
	LinearLayout app4Layout;
	
	TextView appTitle1;
	TextView appTitle2;
	TextView appTitle3;
	TextView appTitle4;
	
	/**
	 * Interstitial shown by the start, privacy, app2 and app4 handlers.
	 */
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Interstitial shown by the more, see-more, app1 and app3 handlers.
	 */
	com.facebook.ads.InterstitialAd fbInterstitialAd;
	
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(StartActivity.this);
		// Uses the same ad unit string resource as the splash screen's interstitial.
		adMobInterstitial.setAdUnitId(getResources().getString(R.string.interstitialAd));
		
		// Only onAdClosed() does anything beyond super: it calls loadAdMobInterstitial(), so a
		// new request follows every time that callback fires.
		adMobInterstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadAdMobInterstitial();
			}
			
		});
		
		// First request; later requests come from onAdClosed through loadAdMobInterstitial.
		loadAdMobInterstitial();
		
		// Its placement id comes from a separate string resource.
		fbInterstitialAd = new InterstitialAd(StartActivity.this, getResources().getString(
                R.string.fb_intertatials_ads1));
		
		// Set listeners for the Interstitial Ad
		fbInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdLoaded() {
				Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onInterstitialDismissed() {
				// Requests the next ad as soon as the shown one is dismissed, so a later tap can
				// show an ad again.
				fbInterstitialAd.loadAd();
			}

			@Override
			public void onError(com.facebook.ads.AdError adError) {
				// Failures are only logged; no retry is made here.
				Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
			}
		});

		// Initial request; after this only onInterstitialDismissed requests again.
		fbInterstitialAd.loadAd();
			
		adView = (AdView) findViewById(R.id.ad_view);
		// The banner request is built once here and is not reloaded anywhere in this class.
		AdRequest adRequest = new AdRequest.Builder()
					.a("B3EEABB8EE11C2BE770B684D95219ECB")
					.a();
			adView.loadAd(adRequest);
			
			
		// Each id must exist in activity_start with the matching view type. Otherwise the cast, or
		// a later call on the view, fails.
		startButton = (ImageView) findViewById(R.id.start);
		moreButton = (ImageView) findViewById(R.id.more);
		rateButton = (ImageView) findViewById(R.id.rate);
		privacyButton = (ImageView) findViewById(R.id.Privacy);
		
		seeMoreText = (TextView) findViewById(R.id.seemore);		
		
		app1Layout = (LinearLayout) findViewById(R.id.app1);
		app2Layout = (LinearLayout) findViewById(R.id.app2);
		app3Layout = (LinearLayout) findViewById(R.id.app3);
		app4Layout = (LinearLayout) findViewById(R.id.app4);
		
		appTitle1 = (TextView) findViewById(R.id.txt1);
		// Being selected lets the marquee ellipsize scroll without focus. Together with
		// single-line mode, this keeps a long app title on one moving line.
		appTitle1.setSelected(true);
		appTitle1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appTitle1.setSingleLine(true);
		
		appTitle2 = (TextView) findViewById(R.id.txt2);
		appTitle2.setSelected(true);
		appTitle2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appTitle2.setSingleLine(true);
		
		appTitle3 = (TextView) findViewById(R.id.txt3);
		appTitle3.setSelected(true);
		appTitle3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appTitle3.setSingleLine(true);
		
		appTitle4 = (TextView) findViewById(R.id.txt4);
		appTitle4.setSelected(true);
		appTitle4.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appTitle4.setSingleLine(true);

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
								
				// show the AdMob interstitial if it is ready
				if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
					adMobInterstitial.show();
				}
				
				// The next screen starts right after show(), whether or not an ad was shown.
				Intent intent1 = new Intent(StartActivity.this, All_ButtonActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
			}
		});
		
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Builds a market URI from this app's package name. If no activity handles it,
				// startActivity throws ActivityNotFoundException and a toast is shown instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(gotoMarket);
				  } catch (ActivityNotFoundException e) {
				     Toast toast = Toast.makeText(StartActivity.this, 
				     "You don't have Google Play installed", Toast.LENGTH_LONG);
				     toast.show();		      
				  }	
			}
		});
		
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// The ad is shown only when isAdLoaded() is true. Otherwise the click is just logged, and
				// the link opens either way.
				if (fbInterstitialAd.isAdLoaded()){
		  			fbInterstitialAd.show();			
				}
				else{
					Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
				startActivity(intent);    
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
				
			}
		});

		privacyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
					adMobInterstitial.show();
				}
				
				// Shows the same interstitial as the start button when ready, then opens the help
				// page through a view intent.
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("http://help.sampleapps.example"));
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
				
			}
		});
		
		seeMoreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Same as the more button, except no transition animation is applied after the
				// link starts.
				if (fbInterstitialAd.isAdLoaded()){
		  			fbInterstitialAd.show();			
				}
				else{
					Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
				startActivity(intent);
				
			}
		});
		
		app1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The four app rows alternate between libraries: app1 and app3 use the
				// com.facebook.ads interstitial, and app2 and app4 use the other one.
				if (fbInterstitialAd.isAdLoaded()){
		  			fbInterstitialAd.show();			
				}
				else{
					Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sample.app.computerlauncher"));
				startActivity(intent); 
				
			}
		});
		
		app2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
					adMobInterstitial.show();
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sample.app.fancykeyboard"));
				startActivity(intent); 
				
			}
		});
		
		app3Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (fbInterstitialAd.isAdLoaded()){
		  			fbInterstitialAd.show();			
				}
				else{
					Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sample.app.galleryy"));
				startActivity(intent);
				
			}
		});
		
		app4Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
					adMobInterstitial.show();
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sample.app.whatsappsticker"));
				startActivity(intent); 
				
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		// Releases the com.facebook.ads interstitial and the banner before super.onDestroy(); each
		// is skipped if null.
		if (fbInterstitialAd != null) {
			fbInterstitialAd.destroy();
		}
		if (adView != null) {
			adView.destroy();
		}
		
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * adView.pause() here and adView.resume() in onResume follow the activity's pause and resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Plays the forward slide pair in reverse, applied after super.onBackPressed() has handled
		// the back press.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

	}
	
	/**
	 * Builds a new request on every call and does nothing when adMobInterstitial is null. It is
	 * called from onCreate and from the onAdClosed() callback.
	 */
	final void loadAdMobInterstitial() {
		if (adMobInterstitial != null) {
			adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
					.a());
		}
	}

}
