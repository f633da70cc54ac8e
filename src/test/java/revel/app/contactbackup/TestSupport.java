package revel.app.contactbackup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.ContactsContract;

import com.android.providers.contacts.ContactsProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the device's contacts, granted permissions, and waiting for the app's
 * worker threads.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Registers the contacts stand-in and grants the permissions the app asks for.
     */
    static ContactsProvider deviceWithContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    static String vCard(String name, String photoBlock) {
        return "BEGIN:VCARD\nVERSION:2.1\nN:" + name + "\nFN:" + name + "\n" + photoBlock + "END:VCARD\n";
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
