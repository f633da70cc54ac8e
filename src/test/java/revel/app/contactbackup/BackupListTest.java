/*
 * Drives BackUpList_Activity over backup files the tests write into two folders: SmartContacts on
 * external storage and the app's files folder. Each backup name carries its time as
 * SCBackup_<millis>.vcf, and a row shows that time formatted, plus the size. The tests cover the
 * row dialog's send and delete, the reset confirmation, a refused storage permission, a stored
 * date pattern and a missing external folder. Each test starts from TestSupport.deviceWithContacts
 * and a null static account email.
 */
package revel.app.contactbackup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 10: the backup list, its row actions and reset. */
@RunWith(RobolectricTestRunner.class)
public class BackupListTest {
    /**
     * Two fixed epoch-millisecond times, T1 the earlier, so the expected rows and formatted times
     * do not depend on the clock.
     */
    private static final long T1 = 1500000000000L, T2 = 1600000000000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final File ext = new File(Environment.getExternalStorageDirectory(), "SmartContacts");

    @Before
    public void device() {
        TestSupport.deviceWithContacts();
        MainActivity.accountEmail = null;
    }

    /**
     * Creates the folder if needed and writes the given number of zero bytes; only the length
     * matters for the shown size.
     */
    private static File file(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), new byte[bytes]).toFile();
    }

    /**
     * Idling after setup lets posted list loading finish before rows are counted.
     */
    private static BackUpList_Activity open() {
        BackUpList_Activity a = Robolectric.buildActivity(BackUpList_Activity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows() {
        // recyclerView is static on the activity, so it refers to the most recently created
        // screen.
        return BackUpList_Activity.recyclerView.getChildCount();
    }

    private static String text(int row, int id) {
        return ((TextView) BackUpList_Activity.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The pattern rows are expected to use when no pattern is stored; it formats in the JVM's
     * default time zone.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a").format(new Date(millis));
    }

    @Test
    public void listsBothFoldersWithTitleTimeAndSizeUnderHistoryWhoseUpArrowCloses() throws Exception {
        // A 3,000-byte external file and a 2,000,000-byte files-folder file are expected to show
        // as "3KB" and "2MB".
        file(ext, "SCBackup_" + T1 + ".vcf", 3_000);
        file(app.getFilesDir(), "SCBackup_" + T2 + ".vcf", 2_000_000);
        BackUpList_Activity list = open();

        assertEquals(2, rows());
        // Row 0 is the T1 file from the external folder and row 1 the T2 file from the files
        // folder.
        String[][] want = {{time(T1), "3KB"}, {time(T2), "2MB"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(app.getString(R.string.str_BackupTitle), text(i, R.id.txt_backup_name_list));
            assertEquals(want[i][0], text(i, R.id.txt_backup_time_list));
            assertEquals(want[i][1], text(i, R.id.txt_backup_size));
        }
        ActionBar bar = list.getActionBar();
        assertEquals("History", bar.getTitle().toString());
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Selecting the home item must finish the screen.
        assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappedRowIsSentAsCopyByEmailOrDeleted() throws Exception {
        File first = file(ext, "SCBackup_" + T1 + ".vcf", 2_000);
        File second = file(app.getFilesDir(), "SCBackup_" + T2 + ".vcf", 3_000);
        BackUpList_Activity list = open();

        BackUpList_Activity.recyclerView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_send).performClick();
        // Sending copies the tapped backup to the fixed name SCBackup.vcf in the external folder
        // and attaches that copy; its length matches row 0's 2,000 bytes.
        File copy = new File(ext, "SCBackup.vcf");
        assertEquals(2_000, copy.length());
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromFile(copy), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Uri.parse("mailto:"), mail.getData());

        // Row 1 is the files-folder backup; deleting it must leave only the external file and a
        // single row for T1.
        BackUpList_Activity.recyclerView.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_delete).performClick();
        idle();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertFalse(dialog.isShowing());
        assertEquals(1, rows());
        assertEquals(time(T1), text(0, R.id.txt_backup_time_list));
    }

    @Test
    public void sendingABackupThatIsGoneSaysSoAndSendsNothing() throws Exception {
        File gone = file(ext, "SCBackup_" + T1 + ".vcf", 2_000);
        // A file already sits at the fixed copy name, so the failure can only come from the listed
        // source being gone.
        file(ext, "SCBackup.vcf", 5);
        BackUpList_Activity list = open();
        // Deleted after the list is built, so its row is still there to tap.
        gone.delete();
        BackUpList_Activity.recyclerView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_send).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.str_copy_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStorageIsNotAskedAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<BackUpList_Activity> screen = Robolectric.buildActivity(BackUpList_Activity.class).setup();
        Object asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertNotNull(asked);
        screen.get().onRequestPermissionsResult(133, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Pausing and resuming runs onResume again; the same last request object proves no new
        // permission prompt was made.
        screen.pause().resume();
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }

    /**
     * Taps reset, checks the dialog's message, presses the given button, idles, then checks the
     * dialog closed.
     */
    private static void answerReset(BackUpList_Activity list, int button) {
        list.findViewById(R.id.txt_reset).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.str_reset_dialog), shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
        idle();
        assertFalse(ask.isShowing());
    }

    @Test
    public void resetYesDeletesEveryBackupAndRescans() throws Exception {
        File a = file(ext, "SCBackup_" + T1 + ".vcf", 10), b = file(app.getFilesDir(), "SCBackup_" + T2 + ".vcf", 10);
        // Yes must remove the backups in both folders and leave the rescanned list empty.
        answerReset(open(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || b.exists());
        assertEquals(0, rows());
    }

    @Test
    public void resetNoKeepsBackups() throws Exception {
        File a = file(ext, "SCBackup_" + T1 + ".vcf", 10);
        answerReset(open(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        assertEquals(1, rows());
    }

    @Test
    public void onlyPrefixMillisNamesAreListedAndSmallFilesShowNoSize() throws Exception {
        // Each name misses the SCBackup_<digits>.vcf form: wrong prefix, non-numeric time, no
        // underscore, wrong extension. At 5,000 bytes each would show a size if it were listed.
        for (String odd : new String[]{"notes.vcf", "SCBackup_x.vcf", "SCBackup.vcf", "SCBackup_" + T2 + ".txt"}) {
            file(ext, odd, 5_000);
        }
        // 1,024 bytes is expected to show an empty size text.
        file(ext, "SCBackup_" + T1 + ".vcf", 1_024);
        open();
        assertEquals(1, rows());
        assertEquals(time(T1), text(0, R.id.txt_backup_time_list));
        assertEquals("", text(0, R.id.txt_backup_size));
    }

    @Test
    public void storedDatePatternChangesTheShownTime() throws Exception {
        // The screen reads its time pattern from "dateposition" in the shared store; commit writes
        // it synchronously before the screen opens.
        app.getSharedPreferences("Contact_Backup_SharedPreference", 0).edit()
                .putString("dateposition", "yyyy-MM-dd HH:mm:ss").commit();
        file(ext, "SCBackup_" + T1 + ".vcf", 10);
        open();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(T1)),
                text(0, R.id.txt_backup_time_list));
    }

    @Test
    public void missingSmartContactsFolderStillListsTheFilesFolder() throws Exception {
        file(app.getFilesDir(), "SCBackup_" + T2 + ".vcf", 10);
        // Confirms the external folder was never created in this test.
        assertFalse(ext.exists());
        open();
        assertEquals(1, rows());
        assertEquals(time(T2), text(0, R.id.txt_backup_time_list));
    }
}
