/*
 * Checks AdManager under Robolectric, first with the main screen: its interstitial request names
 * the hashed ANDROID_ID as a test device, and a no-fill failure is logged. Other tests cover
 * md5Hash, the every-third-count rule, loadAd with no hash, the loaded check in showInterstitial
 * and the history screen's visit counter. The tests assign AdManager's static fields directly, so
 * each test sets every field it relies on. TestInterstitial takes the place of the shared ad so
 * that a test controls its load state and counts its shows.
 */
package revel.app.contactbackup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import revel.app.contactbackup.Contact.AdManager;

/** Job 13: ad requests go to the stand-ins, and AdManager's rules for the shared interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainScreenRequestsTheSharedInterstitialForItsHashedDeviceAndGetsNoFill() {
        // With ANDROID_ID set to "abc", the expected test device is the upper-case form of the
        // md5Hash("abc") value asserted in the next test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        TestSupport.deviceWithContacts();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drains posted main-thread work so the request and its failure callback have both run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singleton("900150983CD24FB0D6963F7D28E17F72"),
                AdManager.interstitialAd.lastRequest.testDevices);
        // Passes if any line under that tag reports the failed load.
        assertTrue(ShadowLog.getLogsForTag("InterstitialSample").stream()
                .anyMatch(log -> log.msg.equals("onAdFailedToLoad (No fill)")));
    }

    @Test
    public void hashIntervalAndRequestRules() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdManager.md5Hash("abc"));
        // 3 % 3 and 6 % 3 are 0, so both are allowed; 2 and 4 leave remainders 2 and 1.
        assertTrue(AdManager.isAllowedInterval(3));
        assertTrue(AdManager.isAllowedInterval(6));
        assertFalse(AdManager.isAllowedInterval(2));
        assertFalse(AdManager.isAllowedInterval(4));

        AdManager.interstitialAd = new InterstitialAd(app);
        // A null hash adds no test device, so the request's set is empty.
        AdManager.loadAd(app, null);
        assertTrue(AdManager.interstitialAd.lastRequest.testDevices.isEmpty());
    }

    @Test
    public void showInterstitialShowsOnlyALoadedAd() {
        AdManager.interstitialAd = null;
        // With no interstitial at all, this call must return without throwing.
        AdManager.showInterstitial();

        TestInterstitial ad = install(false);
        AdManager.showInterstitial();
        assertEquals(0, ad.shown);
        ad.loaded = true;
        AdManager.showInterstitial();
        assertEquals(1, ad.shown);
    }

    @Test
    public void eachHistoryVisitCountsAndShowsALoadedAdOnAllowedCountsOnly() {
        TestSupport.deviceWithContacts();
        // Counter starts at 1. The first visit makes it 2, and 2 % 3 != 0, so nothing shows. The
        // second visit makes it 3, an allowed count, so the loaded ad shows once.
        AdManager.adShowCount = 1;
        TestInterstitial ad = install(true);

        Robolectric.buildActivity(BackUpList_Activity.class).setup();
        assertEquals(2, AdManager.adShowCount);
        assertEquals(0, ad.shown);
        Robolectric.buildActivity(BackUpList_Activity.class).setup();
        assertEquals(3, AdManager.adShowCount);
        assertEquals(1, ad.shown);
    }

    /** Puts an interstitial whose load state the test sets into AdManager. */
    private TestInterstitial install(boolean loaded) {
        TestInterstitial ad = new TestInterstitial(app);
        ad.loaded = loaded;
        AdManager.interstitialAd = ad;
        return ad;
    }

    /**
     * Overrides isLoaded and show so that readiness is set by the test and each show is counted,
     * with no network involved.
     */
    private static final class TestInterstitial extends InterstitialAd {
        boolean loaded;
        int shown;

        TestInterstitial(Application app) {
            super(app);
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            shown++;
        }
    }
}
