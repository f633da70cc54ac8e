package revel.app.contactbackup.Contact;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The shared interstitial and the counters that decide when it is shown.
 */
public class AdManager {
    /**
     * The interstitial is offered on every AD_INTERVAL-th count.
     */
    private static final int AD_INTERVAL = 3;

    public static InterstitialAd interstitialAd;
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static PrefsHelper prefsHelper;
    public static int adShowCount;

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String md5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Asks interstitialAd for an ad, naming deviceHash as a test device when there is one.
     */
    public static void loadAd(Context context, String deviceHash) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (deviceHash != null) {
            builder.a(deviceHash);
        }
        interstitialAd.loadAd(builder.build());
    }

    public static boolean isAllowedInterval(int count) {
        return count % AD_INTERVAL == 0;
    }

    /**
     * Shows interstitialAd only when it has loaded.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
