/*
 * Exercises StartActivity through Robolectric: each button is clicked and the intent the activity
 * then starts is read back from its shadow, the four app titles are checked for marquee scrolling,
 * the rate button's no-store path is checked, and the banner is followed through the activity's
 * lifecycle. The open helper turns one click into the data URI of the started intent.
 */
package revel.app.contactbackup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home screen's buttons, titles and banner. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String MAKER = "https://play.google.com/store/apps/developer?id=Sample+Apps";
    private static final String STORE = "https://play.google.com/store/apps/details?id=sample.app.";

    @Test
    public void buttonsOpenTheirTargetsAndTitlesMarquee() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.start).performClick();
        // getNextStartedActivity removes the intent it returns, so each later open call sees only
        // the intent from its own click.
        assertEquals(All_ButtonActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The rate button opens a market: URI for the app's own package, while the other store
        // links are https pages.
        assertEquals("market://details?id=revel.app.contactbackup", open(home, R.id.rate));
        assertEquals(MAKER, open(home, R.id.more));
        assertEquals(MAKER, open(home, R.id.seemore));
        assertEquals(STORE + "computerlauncher", open(home, R.id.app1));
        assertEquals(STORE + "fancykeyboard", open(home, R.id.app2));
        assertEquals(STORE + "galleryy", open(home, R.id.app3));
        assertEquals(STORE + "whatsappsticker", open(home, R.id.app4));
        assertEquals("http://help.sampleapps.example", open(home, R.id.Privacy));
        for (int id : new int[]{R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4}) {
            TextView title = home.findViewById(id);
            assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
            // A marquee only scrolls on a selected TextView, so both the ellipsize mode and the
            // selection are required.
            assertTrue(title.isSelected());
        }
    }

    @Test
    public void rateWithoutAStoreAppShowsAToast() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, as with no store app installed; the screen must catch it
        // and show the toast instead of starting anything.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bannerIsRequestedAndFollowsTheScreen() {
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        AdView banner = screen.get().findViewById(R.id.ad_view);
        assertNotNull(banner.request);
        // Pause and resume of the screen must reach the banner, and destroying the screen must
        // destroy the banner.
        screen.pause();
        assertTrue(banner.paused);
        screen.resume();
        assertFalse(banner.paused);
        screen.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    /**
     * Clicks the view with that id and returns the data string of the intent the click started; it
     * throws NullPointerException when the click started nothing.
     */
    private static String open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }
}
