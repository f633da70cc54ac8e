/*
 * Drives the AboutUS preference screen through Robolectric as a user would, by clicking rows of
 * its ListView and entries of its list dialogs, then reads the outcome from the app's
 * SharedPreferences file, the preferences' values and summaries, and the AlarmManager shadow. open
 * builds the screen, row finds a preference's position, tap clicks that row and choose picks a
 * dialog entry; each of them drains the main looper so click listeners have run before anything is
 * asserted. Robolectric gives each test a fresh application, so stored choices and alarms do not
 * carry from one test to the next.
 */
package revel.app.contactbackup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    /**
     * The date pattern the tests pick; it must be one of the dateformat list's values, and the
     * store is expected to record index 3 for it.
     */
    private static final String P = "yyyy-MM-dd HH:mm:ss";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the screen is expected to write; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences store = app.getSharedPreferences("Contact_Backup_SharedPreference", 0);

    private static AboutUS open() {
        AboutUS a = Robolectric.buildActivity(AboutUS.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static int row(AboutUS a, String key) {
        ListView list = a.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity: the screen's list adapter holds the Preference objects
            // themselves, so the matching index is the row to click.
            if (list.getAdapter().getItem(i) == a.findPreference(key)) {
                return i;
            }
        }
        // A preference that is not in the list, such as one removed from its group, fails the test
        // here instead of a wrong row being clicked.
        throw new AssertionError(key + " not listed");
    }

    /** A tap on the preference's row in the screen's list. */
    private static void tap(AboutUS a, String key) {
        int i = row(a, key);
        // getChildAt counts only laid-out children, so this works only while the list sits at its
        // top and the row is on screen; the taller h1000dp configuration below gives room for
        // lower rows.
        a.getListView().performItemClick(a.getListView().getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list's dialog from its row and picks the entry with that value. */
    private static void choose(AboutUS a, String key, String value) {
        tap(a, key);
        // The dialog lists entries in the same order as the values, so the value's index is also
        // the row to click in the dialog; an unknown value gives -1.
        int which = ((ListPreference) a.findPreference(key)).findIndexOfValue(value);
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        entries.performItemClick(entries.getChildAt(which), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Alarms still pending on the shadow; cancelling a PendingIntent through AlarmManager removes
     * its alarm from this list.
     */
    private java.util.List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Asserts that exactly one alarm is pending, that it is an RTC_WAKEUP alarm and that its
     * PendingIntent targets Receiver, then returns it so callers can check the repeat interval.
     */
    private ScheduledAlarm onlyAlarm() {
        java.util.List<ScheduledAlarm> all = alarms();
        assertEquals(1, all.size());
        ScheduledAlarm alarm = all.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(Receiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /**
     * Parses the shown text back with the same pattern and accepts it within five seconds of now,
     * so a summary made from the current time passes whatever the clock says; a summary 2 seconds
     * old differs by 2000 ms, under the 5000 ms limit.
     */
    private static void assertShowsNow(String pattern, CharSequence shown) throws Exception {
        long at = new SimpleDateFormat(pattern).parse(shown.toString()).getTime();
        assertTrue(shown + "", Math.abs(System.currentTimeMillis() - at) < 5_000);
    }

    @Test
    public void choicesAreStoredAndTheReminderIsScheduled() throws Exception {
        AboutUS settings = open();
        ListPreference date = (ListPreference) settings.findPreference("dateformat");
        choose(settings, "dateformat", P);
        // The choice is stored twice, as the pattern under dateposition and as its list index
        // under dateindex.
        assertEquals(P, store.getString("dateposition", null));
        assertEquals(3, store.getInt("dateindex", -1));
        assertEquals(P, date.getValue());
        // The summary shows the current time written in the chosen pattern, not the pattern
        // itself.
        assertShowsNow(P, date.getSummary());

        tap(settings, "pref_photo");
        assertTrue(store.getBoolean("photoenable", false));

        // The lastbackuptime row serves as the reminder switch; with no reminder chosen yet,
        // turning it on schedules one alarm repeating every 7 days.
        tap(settings, "lastbackuptime");
        assertEquals(7 * DAY, onlyAlarm().interval);

        // Picking the monthly entry stores index 1 and replaces the weekly alarm with a 30-day
        // one; onlyAlarm's size check proves the old alarm did not stay pending.
        choose(settings, "reminder", settings.getString(R.string.str_MonthlyReminder));
        assertEquals(1, store.getInt("reminderindex", -1));
        assertEquals(30 * DAY, onlyAlarm().interval);
    }

    @Test
    public void dateFormatChoiceIsShownOnTheNextStart() throws Exception {
        // The second open() builds a new AboutUS over the same store, so value and summary must
        // come from the saved preference rather than the first screen's state.
        choose(open(), "dateformat", P);
        ListPreference date = (ListPreference) open().findPreference("dateformat");
        assertEquals(P, date.getValue());
        assertShowsNow(P, date.getSummary());
    }

    @Test
    public void lastBackupSummaryIsEmptyWithoutBackupAndShowsItsTimeAfterOne() {
        // getSummary() must be non-null even with no backup time saved, since toString is called
        // on it.
        assertEquals("", open().findPreference("lastbackuptime").getSummary().toString());
        // The expected text is formatted from the same instant with the default time zone, so the
        // test passes in any zone.
        long t = 1500000000000L;
        store.edit().putLong("lastbackuptime", t).commit();
        assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a").format(new Date(t)),
                open().findPreference("lastbackuptime").getSummary().toString());
    }

    @Test
    public void monthlyReminderIndexSchedulesEveryThirtyDays() {
        AboutUS settings = open();
        // The index is written straight into the store after the screen opened, so turning the
        // switch on must read reminderindex at that moment.
        store.edit().putInt("reminderindex", 1).commit();
        tap(settings, "lastbackuptime");
        assertEquals(30 * DAY, onlyAlarm().interval);
    }

    @Test
    public void switchesOffClearPhotoAndReminderThenOnShowsReminder() {
        AboutUS settings = open();
        tap(settings, "pref_photo");
        tap(settings, "pref_photo");
        // The default passed to getBoolean is true, so this passes only if switching off writes
        // false rather than leaving the key absent.
        assertFalse(store.getBoolean("photoenable", true));

        tap(settings, "lastbackuptime");
        onlyAlarm();
        // Switching off cancels the alarm and removes the reminder list from the setting2 group;
        // switching on again puts both back.
        tap(settings, "lastbackuptime");
        assertTrue(alarms().isEmpty());
        PreferenceGroup group = (PreferenceGroup) settings.findPreference("setting2");
        assertNull(group.findPreference("reminder"));
        tap(settings, "lastbackuptime");
        assertNotNull(group.findPreference("reminder"));
        onlyAlarm();
    }

    /**
     * The 1000dp-high screen lets the list lay out the admob row, which getChildAt below needs.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void bannerRowRequestsAnAd() {
        AboutUS settings = open();
        ListView list = settings.getListView();
        int i = row(settings, "admob");
        AdView ad = list.getChildAt(i).findViewById(R.id.adView);
        assertNotNull(ad.request);
    }
}
