/*
 * Opens the menu activity and clicks its three buttons in turn, checking which activity each one
 * starts. It then checks that the banner AdView received a request.
 */
package revel.app.contactbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the menu opens backup, history and settings; its banner is requested. */
@RunWith(RobolectricTestRunner.class)
public class AllButtonActivityTest {

    @Test
    public void buttonsOpenBackupHistoryAndSettings() {
        All_ButtonActivity menu = Robolectric.buildActivity(All_ButtonActivity.class).setup().get();
        int[] buttons = {R.id.backup, R.id.history, R.id.setting};
        Class<?>[] targets = {MainActivity.class, BackUpList_Activity.class, AboutUS.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the start caused by its own click.
            menu.findViewById(buttons[i]).performClick();
            assertEquals(targets[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertNotNull(((AdView) menu.findViewById(R.id.adView)).request);
    }
}
