/*
 * Exercises MainActivity against a contacts provider filled through TestSupport. It covers the
 * contact count from ContactService and the stored ContactArray, and backup to a single
 * SCBackup_<millis>.vcf in the external SmartContacts folder. Sending a copy by email, refused
 * storage, the icon links and PrefsHelper are covered as well. Backups are awaited by idling until
 * the Send row shows and exactly one non-empty file exists. setUp gives each test a fresh provider
 * and clears the static account email.
 */
package revel.app.contactbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import revel.app.contactbackup.Contact.ContactRecord;
import revel.app.contactbackup.Contact.ContactService;
import revel.app.contactbackup.Contact.PrefsHelper;

/** Jobs 4 to 7 on MainActivity, and the store they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A vCard photo line; with photos off, the backup must drop it from the card.
     */
    static final String PHOTO = "PHOTO;ENCODING=BASE64;JPEG:/9j/4AAQSkZJRg==\n";
    final File dir = new File(Environment.getExternalStorageDirectory(), "SmartContacts");
    ContactsProvider contacts;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        contacts = TestSupport.deviceWithContacts();
        // Static, so it is cleared to keep an account from one test out of the next.
        MainActivity.accountEmail = null;
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    String total() {
        return ((TextView) activity.findViewById(R.id.txt_totalContacts)).getText().toString();
    }

    void runService() {
        // Robolectric records service starts without running them, so the test runs the activity's
        // ContactService intent by hand.
        Intent intent = shadowOf(activity).getNextStartedService();
        // Flags 0 and startId 1, the id the service later passes to stopSelf.
        Robolectric.buildService(ContactService.class, intent).create().startCommand(0, 1);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** Waits for Send and the one written backup file, and returns the file's text. */
    String awaitBackup() throws Exception {
        // Waits until Send shows, the folder holds exactly one file, and that file has content.
        TestSupport.idleUntil(() -> view(R.id.ll_Send).getVisibility() == View.VISIBLE
                && dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        File file = dir.listFiles()[0];
        assertTrue(file.getName().matches("SCBackup_\\d+\\.vcf"));
        return new String(Files.readAllBytes(file.toPath()));
    }

    String backup() throws Exception {
        view(R.id.ll_backup).performClick();
        return awaitBackup();
    }

    @Test
    public void serviceStoresContactsAndScreenShowsCountThenLaterStartShowsStoredCount() {
        contacts.add("k1", "Ann", TestSupport.vCard("Ann", ""));
        contacts.add("k2", "Bob", TestSupport.vCard("Bob", ""));
        start();
        runService();
        // Polls until the posted callback has updated the label.
        TestSupport.idleUntil(() -> total().equals("Total : 2 Contacts"));
        String json = activity.getSharedPreferences("Contact_Backup_SharedPreference", 0)
                .getString("ContactArray", null);
        ArrayList<ContactRecord> stored = new Gson().fromJson(json,
                new TypeToken<ArrayList<ContactRecord>>() { }.getType());
        assertEquals(2, stored.size());
        assertEquals("Ann", stored.get(0).name);
        assertEquals("Bob", stored.get(1).name);

        // A third contact is added after storing. The new screen first shows the stored count of
        // 2, then 3 once the service has run again.
        contacts.add("k3", "Cy", TestSupport.vCard("Cy", ""));
        start();
        assertEquals("Total : 2 Contacts", total());
        runService();
        TestSupport.idleUntil(() -> total().equals("Total : 3 Contacts"));
    }

    @Test
    public void backupJoinsAllCardsWithoutPhotoShowsProgressStoresTimeThenShowsSend() throws Exception {
        contacts.add("k1", "Ann", TestSupport.vCard("Ann", ""));
        contacts.add("k2", "Bob", TestSupport.vCard("Bob", PHOTO));
        start();
        // Written after start but before the click, so the backup sees photos as off.
        PrefsHelper.writeValue("photoenable", false);
        long before = System.currentTimeMillis();
        view(R.id.ll_backup).performClick();
        long after = System.currentTimeMillis();
        // Read straight after the click, before any idling, to catch the progress row during the
        // backup.
        int progress = view(R.id.ll_progress).getVisibility();
        long stored = PrefsHelper.readLong("lastbackuptime");
        // Cards are joined by a newline, and Bob's card must come out without the PHOTO line.
        assertEquals(TestSupport.vCard("Ann", "") + "\n" + TestSupport.vCard("Bob", ""), awaitBackup());
        assertEquals(View.VISIBLE, progress);
        // lastbackuptime is stored during the click itself, between the two clock readings.
        assertTrue(stored >= before && stored <= after);
        // When done, the backup row is GONE while progress is INVISIBLE, not GONE.
        assertEquals(View.GONE, view(R.id.ll_backup).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ll_progress).getVisibility());
    }

    @Test
    public void photoSettingKeepsPhotoAndSecondBackupHoldsEachCardOnce() throws Exception {
        contacts.add("k1", "Ann", TestSupport.vCard("Ann", PHOTO));
        contacts.add("k2", "Bob", TestSupport.vCard("Bob", ""));
        start();
        PrefsHelper.writeValue("photoenable", true);
        String expected = TestSupport.vCard("Ann", PHOTO) + "\n" + TestSupport.vCard("Bob", "");
        assertEquals(expected, backup());
        // Deleting the first file keeps the one-file wait valid; after pause and resume the second
        // backup must not repeat any card.
        dir.listFiles()[0].delete();
        controller.pause().resume();
        assertEquals(expected, backup());
    }

    @Test
    public void backupWithNoContactsToastsAndWritesNoFile() {
        start();
        view(R.id.ll_backup).performClick();
        // Waits for any toast, then checks that it is the no-contacts message.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.str_No_Contacts), ShadowToast.getTextOfLatestToast());
        // Passes if the folder is absent or empty.
        assertFalse(dir.exists() && dir.list().length > 0);
    }

    Intent send() {
        view(R.id.ll_Send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, inner.getAction());
        // The attachment is a file URI to the fixed SCBackup.vcf copy, not to the timestamped
        // backup.
        assertEquals(Uri.parse("file://" + new File(dir, "SCBackup.vcf").getAbsolutePath()),
                inner.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.str_Contacts_Backup), inner.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sending swaps the rows back: backup visible, Send gone.
        assertEquals(View.VISIBLE, view(R.id.ll_backup).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_Send).getVisibility());
        return inner;
    }

    @Test
    public void sendCopiesBackupAndMailsItToTheAccountAddress() throws Exception {
        // A Google-type account; its name must become the mailto recipient.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
        contacts.add("k1", "Ann", TestSupport.vCard("Ann", ""));
        contacts.add("k2", "Bob", TestSupport.vCard("Bob", ""));
        start();
        String written = backup();
        Intent inner = send();
        // The copy must be byte-identical to the backup that was written.
        assertEquals(written, new String(Files.readAllBytes(new File(dir, "SCBackup.vcf").toPath())));
        assertEquals(Uri.parse("mailto:me@example.com"), inner.getData());
    }

    @Test
    public void sendWithoutEmailAccountOpensMailWithNoRecipient() throws Exception {
        contacts.add("k1", "Ann", TestSupport.vCard("Ann", ""));
        start();
        backup();
        assertEquals(Uri.parse("mailto:"), send().getData());
    }

    @Test
    public void refusedStorageGivesTheBackupButtonBack() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        view(R.id.ll_backup).performClick();
        activity.onRequestPermissionsResult(153, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must make the backup row clickable again and hide the progress row.
        assertTrue(view(R.id.ll_backup).isClickable());
        assertEquals(View.INVISIBLE, view(R.id.ll_progress).getVisibility());
    }

    @Test
    public void backupClosesEveryCardItOpens() throws Exception {
        for (int i = 0; i < 40; i++) {
            contacts.add("k" + i, "N" + i, TestSupport.vCard("N" + i, ""));
        }
        start();
        // Counts this process's open descriptors through /proc, which exists only on Linux. Fewer
        // than 40 new ones after backing up 40 cards shows each card is closed once read.
        int open = new File("/proc/self/fd").list().length;
        backup();
        assertTrue(new File("/proc/self/fd").list().length < open + 40);
    }

    @Test
    public void iconsOpenContactsHistoryAndSettings() {
        start();
        // Both the contact icon and the count label must open the system contacts list.
        for (int id : new int[]{R.id.img_contact, R.id.txt_totalContacts}) {
            view(id).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, open.getData());
        }
        view(R.id.img_history).performClick();
        assertEquals(BackUpList_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(R.id.img_info).performClick();
        assertEquals(AboutUS.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prefsHelperReadsMissingStringAsNullAndEachValueUnderItsType() {
        // The constructor sets the static store fields that the static read and write methods use.
        new PrefsHelper(RuntimeEnvironment.getApplication());
        assertNull(PrefsHelper.readString("missing"));
        PrefsHelper.writeValue("i", 7);
        // 1L << 40 is outside int range, so this checks that a Long is stored whole, not cut to an
        // int.
        PrefsHelper.writeValue("l", 1L << 40);
        PrefsHelper.writeValue("b", true);
        PrefsHelper.writeValue("s", "text");
        assertEquals(7, PrefsHelper.readInt("i"));
        assertEquals(1L << 40, PrefsHelper.readLong("l"));
        assertTrue(PrefsHelper.readBoolean("b"));
        assertEquals("text", PrefsHelper.readString("s"));
    }
}
