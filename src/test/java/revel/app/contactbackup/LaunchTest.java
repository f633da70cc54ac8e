/*
 * Starts the app the way the launcher does and follows the splash screen into the home screen,
 * printing that screen's title and texts. The splash must set a typeface on the app name and an
 * English default locale. After exactly 2000 ms of main-looper time it must start StartActivity
 * and finish. Pressing back cancels that hand-off, and a simplified or traditional Chinese default
 * locale is kept.
 */
package revel.app.contactbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start: the launcher activity from the manifest walks on to the home
 * screen, which is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashSetsFontAndLocaleThenOpensHomeScreenAfterTheAdAnswers() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("revel.app.contactbackup");
        // The package's launch intent must resolve to the splash screen.
        assertEquals(Splash_Screen.class.getName(), launch.getComponent().getClassName());

        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class, launch).setup().get();
        TextView appName = splash.findViewById(R.id.txt_app_name);
        assertNotNull(appName.getTypeface());
        assertEquals("en", Locale.getDefault().getLanguage());

        // At 1999 ms nothing has started; one more millisecond reaches 2000 ms and triggers the
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Printed only; nothing about the home screen's text is asserted.
        System.out.println("Home screen: " + home.getTitle());
        for (int id : new int[]{R.id.seemore, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4}) {
            System.out.println("  " + ((TextView) home.findViewById(id)).getText());
        }
    }

    @Test
    public void backOnTheSplashCancelsTheHandOff() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        splash.onBackPressed();
        // Even after the full 2000 ms, nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void chineseDeviceGetsSimplifiedOrTraditionalChinese() {
        try {
            for (Locale chinese : new Locale[]{Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE}) {
                Locale.setDefault(chinese);
                Robolectric.buildActivity(Splash_Screen.class).setup();
                assertEquals(chinese, Locale.getDefault());
            }
        } finally {
            // Resets the JVM-wide default so later tests do not inherit a Chinese locale.
            Locale.setDefault(Locale.US);
        }
    }
}
