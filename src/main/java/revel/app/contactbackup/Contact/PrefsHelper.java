package revel.app.contactbackup.Contact;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store, Contact_Backup_SharedPreference. Both static fields name that
 * same store, so a value written through either is read back by the read methods.
 */
public class PrefsHelper {
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("Contact_Backup_SharedPreference", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
    }

    /**
     * Returns null for a missing key.
     */
    public static String readString(String key) {
        return preferences.getString(key, null);
    }

    public static int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static long readLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Stores the value under its own type: Integer, Long and Boolean as such, anything else as
     * its text.
     */
    public static void writeValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
