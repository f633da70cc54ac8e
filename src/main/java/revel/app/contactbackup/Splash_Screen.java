/*
 * Shows a splash layout while an interstitial ad request runs, then hands off to StartActivity.
 * onCreate classifies the screen size and sets up the ad with a listener. That listener's load and
 * failure callbacks post the delayed hand-off on the shared handler. onCreate also switches the
 * default locale to one of a fixed set of languages. Pressing back clears any pending hand-off,
 * and onDestroy strips the view tree starting at the splash root.
 */
package revel.app.contactbackup;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Timer;

/**
 * Splash screen. It never moves on by itself: both onAdLoaded() and onAdFailedToLoad(int) of
 * the interstitialAd listener open StartActivity after 2000 ms and finish this screen.
 */
public class Splash_Screen extends Activity {
	
	private int screenSize;
	private Timer timer;
	/** Holds the delayed hand-off to StartActivity, so that back can cancel it. */
	private final Handler handler = new Handler();
	InterstitialAd interstitialAd;

	/**
	 * Walks the tree depth first. It clears each background's callback and recurses into all
	 * children of a group. Only then does it empty that group, so no child is removed before it
	 * has been visited.
	 */
	private void unbindViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A null token removes every pending runnable on handler, so neither posted hand-off runs
		// after the user has left.
		handler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash__screen_old);

		Runtime.getRuntime().gc();
		// Each flag masks screenLayout down to its size bits and compares them with one constant,
		// so at most one of the four flags can be true.
		boolean tbletflagback = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		Log.e("xlarge", String.valueOf(tbletflagback));

		boolean tbletflag = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		Log.e("large", String.valueOf(tbletflag));

		boolean tbletflagnormal = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
		Log.e("nrml", String.valueOf(tbletflagnormal));

		boolean tbletflagsmall = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		Log.e("small", String.valueOf(tbletflagsmall));
		// 4 = xlarge, 3 = large, 2 = normal (also the fallback), 1 = small
		if ((tbletflagback == true)) {
			screenSize = 4;
			// Xlarge sceen
		} else {
			if (tbletflag == true) {
				screenSize = 3;
				// Large Screen
			} else {

				if (tbletflagnormal == true) {
					screenSize = 2;
					//normal Screen
				} else {
					// A size outside the four checked, such as an undefined size, leaves every
					// flag false and falls through to 2.
					if (tbletflagsmall == true) {
						screenSize = 1;
					} else {
						screenSize = 2;
					} // normal screen

				}

			}

		}
		
		
		interstitialAd = new InterstitialAd(this);
		// The ad unit id comes from a string resource; StartActivity uses the same resource for
		// its interstitial.
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));
		
		interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {

				super.onAdLoaded();
				handler.postDelayed((new Runnable() {
					@Override
					public void run() {

						Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
						// Starts StartActivity, shows the interstitial only if it reports loaded,
						// then finishes this screen. Only the load callback can show an ad.
						startActivity(intent);
						// show the interstitial if it is ready
						if(interstitialAd != null && interstitialAd.isLoaded()){
							interstitialAd.show();
						}
						finish();

					}
				}), 2000);
			}
			
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				handler.postDelayed((new Runnable() {
					@Override
					public void run() {
						// On failure no ad is shown; only the hand-off and finish() run.
						Intent I1 = new Intent(Splash_Screen.this, StartActivity.class);
						startActivity(I1);
						finish();
					}

				}), 2000);
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			
		});
		
		// The listener is set before this request starts, so the request's result reaches the
		// callbacks above.
		if(interstitialAd != null){
			interstitialAd.loadAd(new AdRequest.Builder()
			.a());
		}
		
		AdSettings.addTestDevice("fa025418-059a-45bb-8e8d-d8be6b439f93");	
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/segoesc.ttf");
		TextView txt_app_name = (TextView) findViewById(R.id.txt_app_name);
		txt_app_name.setTypeface(typeface);
		Log.e("tblatflag", "" + screenSize);
		// Set locale according to the language set in the device

		try {
			// Defaults to en. Each listed language code is kept as it is, and any other language
			// stays en. Example: a device set to sv gives en, and one set to fr gives fr.
			String getlang = "en";
			Locale locale = Locale.getDefault();
			Log.e("Language code:- ", locale.getLanguage());
			if (locale.getLanguage().equals("ar")) {
				getlang = "ar";
			} else {
				if (locale.getLanguage().equals("de")) {
					getlang = "de";
				} else {
					if (locale.getLanguage().equals("en")) {
						getlang = "en";
					} else {
						if (locale.getLanguage().equals("es")) {
							getlang = "es";
						} else {
							if (locale.getLanguage().equals("fr")) {
								getlang = "fr";
							} else {
								if (locale.getLanguage().equals("he")) {
									getlang = "he";
								} else {
									if (locale.getLanguage().equals("it")) {
										getlang = "it";
									} else {
										if (locale.getLanguage().equals("iw")) {
											getlang = "iw";
										} else {
											if (locale.getLanguage().equals("ja")) {
												getlang = "ja";
											} else {
												if (locale.getLanguage().equals("ko")) {
													getlang = "ko";
												} else {
													if (locale.getLanguage().equals("ln")) {
														getlang = "ln";
													} else {
														if (locale.getLanguage().equals("pt")) {
															getlang = "pt";
														} else {
															if (locale.getLanguage().equals("ru")) {
																getlang = "ru";
															} else {
																if (locale.getLanguage().equals("th")) {
																	getlang = "th";
																} else {
																	// Chinese is "zh" with the country apart: TW is traditional, the rest simplified.
																	if ((locale.getLanguage().equals("zh")) && !(locale.getCountry().equals("TW"))) {
																		getlang = "zh_CN";
																	} else {
																		// Reached for zh only when the country is TW.
																		if (locale.getLanguage().equals("zh")) {
																			getlang = "zh_TW";
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			Log.i("Default Locale: ", getlang);
			// Underscores become hyphens for forLanguageTag, so zh_CN becomes the tag zh-CN, which
			// yields language zh with country CN.
			Locale locSett = Locale.forLanguageTag(getlang.replace('_', '-')); // this is the locale you want
			// Sets both the JVM default and the base context's resource configuration to the
			// chosen locale.
			Locale.setDefault(locSett);
			Configuration config = new Configuration();
			config.locale = locSett;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		} catch (Exception e) {
			// Any exception during the locale switch is logged, and the splash keeps running.
			Log.e("Getting Device ID:- Error", e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			// If the splash root is not found, unbindViews fails on null, and the catch logs it
			// instead of crashing.
			unbindViews(findViewById(R.id.llspashscreen));
		} catch (Exception e) {
			Log.e("splash scren Error in onDestroy", e.toString());
		}
	}
}
