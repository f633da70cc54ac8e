/*
 * Settings screen built from a preference XML, whose choices are stored through the static
 * AdManager.prefsHelper. It offers a date-format list previewed with the current time, a photo
 * switch, and a last-backup switch. Turning that switch on shows a reminder list and schedules a
 * repeating broadcast to Receiver, and turning it off hides the list and cancels the broadcast.
 * The reminder list picks a weekly or a 30-day interval and schedules the broadcast again.
 */
package revel.app.contactbackup;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

import revel.app.contactbackup.Contact.AdManager;
import revel.app.contactbackup.Contact.PrefsHelper;

public class AboutUS extends PreferenceActivity {
    AlarmManager alarmManager;
    Date currentDate;
    /**
     * Pattern used when no format has been stored; later lines replace it with the stored pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");
    PreferenceCategory settingCategory;

    private String playStoreUrl;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
        // The static helper is replaced here, and every read and write below goes through it, so
        // this must run before them.
        AdManager.prefsHelper = new PrefsHelper(this);
        Resources res = getResources();
        this.playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        final ListPreference dateFormatPref = (ListPreference) findPreference("dateformat");
        final ListPreference reminderPref = (ListPreference) findPreference("reminder");
        final SwitchPreference photoPreference = (SwitchPreference) findPreference("pref_photo");
        final SwitchPreference lastBackupPreference = (SwitchPreference) findPreference("lastbackuptime");
        this.currentDate = new Date(System.currentTimeMillis());
        // No stored pattern means the first entry and the default format. Otherwise both the
        // stored pattern and its stored index are restored, so the two keys must be written
        // together.
        if (AdManager.prefsHelper.readString("dateposition") == null) {
            dateFormatPref.setValueIndex(0);
        } else {
            this.dateFormat = new SimpleDateFormat(AdManager.prefsHelper.readString("dateposition"));
            dateFormatPref.setValueIndex(AdManager.prefsHelper.readInt("dateindex"));
        }
        // The summary is a preview: the current moment formatted with the active pattern.
        dateFormatPref.setSummary(this.dateFormat.format(this.currentDate));
        dateFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String)newValue;
                // The pattern goes through the raw SharedPreferences editor while its index goes
                // through writeValue, which gives the two keys onCreate reads back.
                SharedPreferences.Editor editor = PrefsHelper.sharedPreferences.edit();
                editor.putString("dateposition", value);
                editor.apply();
                AdManager.prefsHelper.writeValue("dateindex", Integer.valueOf(dateFormatPref.findIndexOfValue(value)));
                dateFormatPref.setValue(value);
                // The preview is rebuilt from the new pattern, not from the field dateFormat,
                // which keeps its old pattern until the screen is created again.
                dateFormatPref.setSummary(new SimpleDateFormat(value).format(new Date(System.currentTimeMillis())));
                // Returning false stops the framework from saving the value itself; the setValue
                // call above applies it instead.
                return false;
            }
        });
        photoPreference.setDefaultValue(AdManager.prefsHelper.readBoolean("photoenable"));
        photoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The stored flag is written to match the checked state the switch holds when this
                // listener runs.
                if (photoPreference.isChecked()) {
                    AdManager.prefsHelper.writeValue("photoenable", Boolean.valueOf(true));
                } else if (!photoPreference.isChecked()) {
                    AdManager.prefsHelper.writeValue("photoenable", Boolean.valueOf(false));
                }
                return photoPreference.isChecked();
            }
        });
        // A stored time of 0 means no backup is recorded, so the summary stays empty. Any other
        // value is read as epoch milliseconds, formatted, and also stored in currentDate.
        lastBackupPreference.setSummary(AdManager.prefsHelper.readLong("lastbackuptime") == 0 ?
                "" : this.dateFormat.format(this.currentDate = new Date(AdManager.prefsHelper.readLong("lastbackuptime"))));
        lastBackupPreference.setDefaultValue(AdManager.prefsHelper.readBoolean("lastbackuptimeswitch"));
        this.settingCategory = (PreferenceCategory) findPreference("setting2");
        lastBackupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Turning the switch on saves it, shows the reminder list and schedules the
                // broadcast by reminderindex. Index 0 gives 7 × INTERVAL_DAY = 604,800,000 ms,
                // index 1 gives 2,592,000,000 ms (30 × 86,400,000), and any other index schedules
                // nothing here.
                if (lastBackupPreference.isChecked()) {
                    AdManager.prefsHelper.writeValue("lastbackuptimeswitch", Boolean.valueOf(true));
                    AboutUS.this.settingCategory.addPreference(reminderPref);
                    if (AdManager.prefsHelper.readInt("reminderindex") == 0) {
                        try {
                            // Each call uses request code 0 and the same Receiver intent, so every
                            // schedule and cancel refers to one PendingIntent. setRepeating with
                            // that intent replaces any earlier alarm rather than adding a second
                            // one.
                            AboutUS.this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (long)AlarmManager.INTERVAL_DAY * 7, PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                        } catch (Exception e) {
                        }
                    } else if (AdManager.prefsHelper.readInt("reminderindex") == 1) {
                        try {
                            // 30 days
                            AboutUS.this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2592000000L, PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                        } catch (Exception e) {
                        }
                    }
                } else if (!lastBackupPreference.isChecked()) {
                    // Turning it off saves the flag, removes the reminder list from its category
                    // and cancels the matching broadcast; any exception is ignored.
                    try {
                        AdManager.prefsHelper.writeValue("lastbackuptimeswitch", Boolean.valueOf(false));
                        AboutUS.this.settingCategory.removePreference(reminderPref);
                        AboutUS.this.alarmManager.cancel(PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                    } catch (Exception e) {
                    }
                }
                return lastBackupPreference.isChecked();
            }
        });
        // Index 0 shows the weekly text; any other stored index shows the monthly text.
        if (AdManager.prefsHelper.readInt("reminderindex") == 0) {
            reminderPref.setValueIndex(0);
            reminderPref.setSummary(getResources().getString(R.string.str_WeeklyReminder));
        } else {
            reminderPref.setValueIndex(AdManager.prefsHelper.readInt("reminderindex"));
            reminderPref.setSummary(getResources().getString(R.string.str_MonthlyReminder));
        }
        reminderPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String)newValue;
                // findIndexOfValue gives -1 for an unknown value, and that index is stored as is.
                // The summary then shows the raw entry value, not the resource texts chosen in
                // onCreate.
                AdManager.prefsHelper.writeValue("reminderindex", Integer.valueOf(reminderPref.findIndexOfValue(value)));
                reminderPref.setValue(value);
                reminderPref.setSummary(value);
                // Index 1 schedules 30 days. Index 0 and every other index, including -1, schedule
                // the weekly interval, and each call replaces the earlier alarm.
                if (AdManager.prefsHelper.readInt("reminderindex") == 0) {
                    AboutUS.this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (long)AlarmManager.INTERVAL_DAY * 7, PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                } else if (AdManager.prefsHelper.readInt("reminderindex") == 1) {
                    // 30 days
                    AboutUS.this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2592000000L, PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                } else {
                    AboutUS.this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (long)AlarmManager.INTERVAL_DAY * 7, PendingIntent.getBroadcast(AboutUS.this, 0, new Intent(AboutUS.this, Receiver.class), 0));
                }
                // As with the date list, false leaves saving to the setValue call above.
                return false;
            }
        });
    }
}
