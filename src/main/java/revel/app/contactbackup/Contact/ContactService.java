/*
 * Reads every contact's display name on a new worker thread and saves the list as Gson JSON in the
 * app's preference store. It then posts to the main looper, where it reports the count to the
 * static listener and stops the service for that start id. The listener is a shared static field,
 * so the count goes to whichever caller set it last; with none set, the list is still stored. Each
 * start command spawns its own thread, so overlapping starts each write the whole list.
 */
package revel.app.contactbackup.Contact;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads the contacts on a worker thread, stores them as JSON under ContactArray in
 * Contact_Backup_SharedPreference, tells the listener the count on the main thread and stops.
 */
public class ContactService extends Service {

    public interface ContactsLoadedListener {
        void onContactsLoaded(int total);
    }

    /**
     * Static, so it outlives any one service instance; passing null to setListener stops the
     * reports.
     */
    private static ContactsLoadedListener listener;

    public static void setListener(ContactsLoadedListener contactsLoadedListener) {
        listener = contactsLoadedListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to this service; it is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Final so the main-thread runnable can read its size once the worker has filled
                // it.
                final ArrayList<ContactRecord> contacts = new ArrayList<>();
                try {
                    Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                            new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    // The query may return null; then an empty list is stored and 0 is reported.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            ContactRecord record = new ContactRecord();
                            // Column 0 is DISPLAY_NAME, the only column in the projection.
                            record.name = cursor.getString(0);
                            contacts.add(record);
                        }
                        cursor.close();
                    }
                } catch (SecurityException e) {
                    // Without READ_CONTACTS the stored list and the screen keep what they had.
                    Log.e("ContactService", e.toString());
                    stopSelf(startId);
                    return;
                }
                // apply updates the in-memory store at once and writes to disk later, so reads
                // made after the post already see the new list.
                getSharedPreferences("Contact_Backup_SharedPreference", MODE_PRIVATE).edit()
                        .putString("ContactArray", new Gson().toJson(contacts)).apply();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onContactsLoaded(contacts.size());
                        }
                        // stopSelf(startId) stops the service only if no newer start command has
                        // arrived, so a later run is not cut short.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }
}
