/*
 * Main screen that backs up every contact on the device into one vCard file on external storage
 * and lets the user mail a copy of it. ContactService reports the contact count through
 * onContactsLoaded. A Backup tap starts BackupThread, which walks the contacts provider off the UI
 * thread, joins each contact's vCard into vcardBuffer and posts ProgressRunnable,
 * UpdateTotalRunnable or NoContactsRunnable back to the UI thread. The Send button becomes visible
 * only through UpdateTotalRunnable; a Send tap copies the file named by backupFileName to
 * SCBackup.vcf and opens a mail chooser with it attached. On API 23 and up, permissions are
 * requested first, and the grants come back through onRequestPermissionsResult, keyed by the
 * request codes. Interstitial ads are loaded in onCreate and shown on the history and info taps.
 */
package revel.app.contactbackup;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.regex.Pattern;

import revel.app.contactbackup.Contact.AdManager;
import revel.app.contactbackup.Contact.ContactRecord;
import revel.app.contactbackup.Contact.ContactService;
import revel.app.contactbackup.Contact.PrefsHelper;

@SuppressLint("WrongConstant")
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ContactService.ContactsLoadedListener {

    /**
     * Static, so it outlives this activity instance. It is set during a Send tap from the last
     * account whose name matches the email pattern, and it keeps its earlier value when no account
     * matches or the accounts permission is still being requested.
     */
    public static String accountEmail;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult tells grants apart by
     * these values, so they must stay distinct.
     */
    private final int accountsPermissionCode = 2, contactsPermissionCode = 893, callPermissionCode = 894, storagePermissionCode = 153;
    /**
     * Written by BackupThread for each contact and read on the UI thread by ProgressRunnable, so
     * the number shown is whatever the loop has reached when the runnable runs.
     */
    int currentIndex;
    /**
     * Set by ContactService through onContactsLoaded; UpdateTotalRunnable puts it back on screen
     * after a backup replaces the text with progress counts.
     */
    int totalContacts;
    /**
     * Receives each card exactly as read from the provider, before any photo is removed; it is
     * replaced with a new list at the start of each backup.
     */
    ArrayList<String> vcardList;
    /**
     * The growing backup text: cards joined by a newline, written to the backup file once the loop
     * ends.
     */
    String vcardBuffer = "";
    private ImageView historyImage, infoImage, contactImage;
    private LinearLayout backupButton, sendButton, progressLayout;
    /**
     * Shared between BackupThread, which moves it, and ProgressRunnable, which reads its count on
     * the UI thread.
     */
    private Cursor cursor;
    /**
     * Set on each Backup tap as SCBackup_<millis>.vcf. BackupThread writes to this name and the
     * Send tap copies from it, so the two refer to the same backup.
     */
    private String backupFileName;
    /**
     * Uppercased result of AdManager.md5Hash over ANDROID_ID, passed to AdManager.loadAd; it stays
     * null when the id is missing or hashing throws.
     */
    private String androidIdHash;
    private SmoothProgressBar progressBar;
    private ArrayList<ContactRecord> contactList;
    private TextView totalContactsText;
    private SharedPreferences preferences;
    /**
     * This activity's own interstitial, shown on the info tap; ReloadingAdListener loads a new one
     * after each close.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    InterstitialAd fbInterstitialAd;

    /**
     * Overwrites destinationPfmFile. Any failure reaches the caller, and both streams are closed.
     */
    public static void copyFile(File sourcePfmFile, File destinationPfmFile) throws IOException {
        // The input is opened before the try, so the finally closes it even if opening the output
        // throws.
        InputStream in = new FileInputStream(sourcePfmFile);
        try (OutputStream out = new FileOutputStream(destinationPfmFile)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies 1024 bytes at a time until read returns -1; for a 2500-byte file the writes
            // are 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Reached from a Backup tap when storage access is already granted, or from
     * onRequestPermissionsResult once it is granted.
     */
    private void startBackupThread() {
        final BackupThread backup = new BackupThread();
        backup.start();
    }

    /**
     * ReloadingAdListener also calls this after its ad closes, so a fresh ad is requested for the next
     * show.
     */
    final void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * ContactService calls this as the listener registered through setListener; the text reads as
     * the total label, the count, then the contacts label.
     */
    @Override
    public final void onContactsLoaded(int totalc) {
        totalContacts = totalc;
        Log.println(Log.ASSERT, "total--", totalContacts + "");
        totalContactsText.setText(getResources().getString(R.string.str_total) + " : " + totalc + " " + getResources().getString(R.string.str_Contacts));
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    /**
     * Dispatches every click on this screen by view id; the contacts intent is built up front but
     * used only by the contact image and total-count taps.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        switch (view.getId()) {
            case R.id.ll_backup:
                // Stays unclickable until NoContactsRunnable or UpdateTotalRunnable runs, or the
                // storage permission is refused. This keeps a second tap from starting another
                // BackupThread.
                backupButton.setClickable(false);
                progressLayout.setVisibility(View.VISIBLE);
                SmoothProgressDrawable indet_square = (SmoothProgressDrawable) progressBar.getIndeterminateDrawable();
                indet_square.progressiveStart();
                indet_square.start();
                progressBar.setSmoothProgressDrawableSpeed(3f);
                progressBar.setSmoothProgressDrawableProgressiveStartSpeed(3f);
                progressBar.setSmoothProgressDrawableProgressiveStopSpeed(3f);
                progressBar.setSmoothProgressDrawableSectionsCount(2);
                progressBar.setSmoothProgressDrawableSeparatorLength(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
                progressBar.setSmoothProgressDrawableUseGradients(true);
                progressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.gplus_colors));
                // The time is stored when Backup is tapped, before the backup thread has run or
                // storage permission has been granted.
                Long lastBackupTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = PrefsHelper.preferences.edit();
                editor.putLong("lastbackuptime", lastBackupTime);
                editor.apply();
                backupFileName = "SCBackup_" + System.currentTimeMillis() + ".vcf";
                try {
                    // Below API 23 storage access is granted at install time, so the thread starts
                    // at once. On API 23 and up a missing grant defers the start to
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startBackupThread();
                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
                        } else {
                            startBackupThread();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.ll_Send:
                // f1 is the file from the latest Backup tap; f2 has a fixed name and is
                // overwritten on each Send, so the mail always attaches the same path.
                File f1 = new File(Environment.getExternalStorageDirectory().toString() + "/SmartContacts/" + backupFileName);
                File f2 = new File(Environment.getExternalStorageDirectory().toString() + "/SmartContacts/SCBackup.vcf");
                try {
                    copyFile(f1, f2);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.str_copy_failed, Toast.LENGTH_SHORT).show();
                    break;
                }

                // The loop does not stop at the first match, so with two email-shaped accounts the
                // later one in the returned array becomes the recipient.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    Account[] accounts = AccountManager.get(this).getAccounts();
                    String possibleEmail;
                    for (Account account : accounts) {
                        possibleEmail = account.name;
                        if (emailPattern.matcher(possibleEmail).matches()) {
                            accountEmail = possibleEmail;
                        }
                    }
                } else {
                    // When the permission has to be requested, this tap carries on with whatever
                    // accountEmail already holds, possibly null, and then uses the chooser without
                    // a recipient.
                    if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, accountsPermissionCode);
                    } else {
                        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                        Account[] accounts = AccountManager.get(this).getAccounts();
                        String possibleEmail;
                        for (Account account : accounts) {
                            possibleEmail = account.name;
                            if (emailPattern.matcher(possibleEmail).matches()) {
                                accountEmail = possibleEmail;
                            }
                        }
                    }
                }

                // With no known address, the mail app opens without a recipient.
                if (accountEmail == null || accountEmail.equalsIgnoreCase("")) {

                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setType("text/x-vcard");
                    sendIntent.setData(Uri.parse("mailto:"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sendMail_body) + Html.fromHtml(getString(R.string.str_body2)));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_Contacts_Backup));

                    sendIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("file://" + f2.getAbsolutePath()));
                    startActivity(Intent.createChooser(sendIntent, "Send email..."));

                } else {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("text/x-vcard");
                    emailIntent.setData(Uri.parse("mailto:" + accountEmail));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sendMail_body) + " " + Html.fromHtml(getString(R.string.str_body2)));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_Contacts_Backup));
                    emailIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("file://" + f2.getAbsolutePath()));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
                // Going back to the Backup button means another backup has to run before Send
                // shows again.
                sendButton.setVisibility(View.GONE);
                backupButton.setVisibility(View.VISIBLE);

                break;
            case R.id.img_history:
                startActivity(new Intent(MainActivity.this, BackUpList_Activity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                // The list screen opens whether or not the Facebook interstitial is ready; if it
                // is not loaded, the miss is only logged.
                if (fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                } else {
                    Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            // The total-count text and the contact image both open the system contacts list.
            case R.id.txt_totalContacts:
            case R.id.img_contact:
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                break;
            case R.id.img_info:
                startActivity(new Intent(this, AboutUS.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                // The null check matters because this field is assigned partway through onCreate.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A failed ANDROID_ID lookup or hash is only logged; androidIdHash then stays null for the
        // ad calls.
        try {
            String androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (androidId != null) {
                androidIdHash = AdManager.md5Hash(androidId).toUpperCase();
            }
        } catch (Exception e) {
            Log.e("ANDROID_ID", e.toString());
        }
        // AdManager's static interstitial gets AdMobListener, which asks AdManager.loadAd for a
        // new ad each time it closes.
        try {
            AdManager.interstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
            AdManager.interstitialAd.setAdUnitId(AdManager.adUnitId);
            AdManager.loadAd(this, androidIdHash);

            AdManager.interstitialAd.setAdListener(new AdMobListener());
        } catch (Exception e) {
            Log.e("Interstitial ad", e.toString());
        }
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd));

        interstitialAd.setAdListener(new ReloadingAdListener(this));

        loadInterstitialAd();
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertatials_ads1));
        fbInterstitialAd.setAdListener(new FacebookAdListener(this));
        fbInterstitialAd.loadAd();

        // Set before the click listeners are attached further down, so it exists before any tap on
        // this screen.
        AdManager.prefsHelper = new PrefsHelper(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions go in one request; onRequestPermissionsResult checks only
                    // the first result, READ_CONTACTS.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS}, contactsPermissionCode);
                } else {
                    ContactService.setListener(this);
                    startService(new Intent(this, ContactService.class));
                }

                totalContactsText = findViewById(R.id.txt_totalContacts);
                historyImage = findViewById(R.id.img_history);
                infoImage = findViewById(R.id.img_info);
                backupButton = findViewById(R.id.ll_backup);
                sendButton = findViewById(R.id.ll_Send);
                progressLayout = findViewById(R.id.ll_progress);
                contactImage = findViewById(R.id.img_contact);
                progressBar = findViewById(R.id.progressbar);
                backupButton.setOnClickListener(this);
                sendButton.setOnClickListener(this);
                infoImage.setOnClickListener(this);
                historyImage.setOnClickListener(this);
                totalContactsText.setOnClickListener(this);
                contactImage.setOnClickListener(this);
                progressLayout.setVisibility(View.INVISIBLE);

                preferences = getSharedPreferences("Contact_Backup_SharedPreference", MODE_PRIVATE);
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic ArrayList<ContactRecord> type that Gson
                // needs; a plain class literal would lose the element type.
                Type type = new ContactListTypeToken().getType();
                String json = preferences.getString("ContactArray", null);

                // Only non-empty JSON is parsed, so the count text is left alone when nothing has
                // been saved.
                if (json != null && json.length() > 0) {
                    contactList = gson.fromJson(json, type);
                    totalContactsText.setText(getResources().getString(R.string.str_total) + " : " + contactList.size() + " " + getResources().getString(R.string.str_Contacts));

                }

                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .a("B3EEABB8EE11C2BE770B684D95219ECB")
                        .a("D1AD87B0ADB9776B045B528774F7E791")
                        .a("E6B3B159DE871B7F3618B3F61A8C8294")
                        .build();
                mAdView.loadAd(adRequest);
            }

            // Reached on every API level, including after the block above on API 23 and up.
            ContactService.setListener(this);
            startService(new Intent(this, ContactService.class));

            totalContactsText = findViewById(R.id.txt_totalContacts);
            historyImage = findViewById(R.id.img_history);
            infoImage = findViewById(R.id.img_info);
            backupButton = findViewById(R.id.ll_backup);
            sendButton = findViewById(R.id.ll_Send);
            progressLayout = findViewById(R.id.ll_progress);
            contactImage = findViewById(R.id.img_contact);
            progressBar = findViewById(R.id.progressbar);
            backupButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            infoImage.setOnClickListener(this);
            historyImage.setOnClickListener(this);
            totalContactsText.setOnClickListener(this);
            contactImage.setOnClickListener(this);
            progressLayout.setVisibility(View.INVISIBLE);

            preferences = getSharedPreferences("Contact_Backup_SharedPreference", MODE_PRIVATE);
            Gson gson = new Gson();
            Type type = new ContactListTypeToken().getType();
            String myObject = preferences.getString("ContactArray", null);
            // Gson returns null for null JSON, which is why contactList is checked before use.
            contactList = gson.fromJson(myObject, type);

            if (contactList != null) {
                totalContactsText.setText(getResources().getString(R.string.str_total) + " : " + contactList.size() + " " + getResources().getString(R.string.str_Contacts));
            }

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .a("B3EEABB8EE11C2BE770B684D95219ECB")
                    .a("D1AD87B0ADB9776B045B528774F7E791")
                    .a("E6B3B159DE871B7F3618B3F61A8C8294")
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("startCalldorado", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the Facebook interstitial releases it along with the activity.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case contactsPermissionCode: {
                // Only the first entry is read; for the contacts request that entry is
                // READ_CONTACTS, whatever happens to GET_ACCOUNTS.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactService.setListener(this);
                    startService(new Intent(this, ContactService.class));
                }
                break;
            }

            case storagePermissionCode: {
                // A storage grant carries on the backup that the Backup tap started; progress is
                // already showing and the file name is already set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBackupThread();
                } else {
                    // Refused: the Backup tap is undone, so it can be tried again.
                    backupButton.setClickable(true);
                    progressBar.progressiveStop();
                    progressLayout.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Every return to this screen shows Backup and hides Send, so Send needs a fresh backup
        // after the activity resumes.
        sendButton.setVisibility(View.GONE);
        backupButton.setVisibility(View.VISIBLE);
        super.onResume();
    }

    final class ContactListTypeToken extends TypeToken<ArrayList<ContactRecord>> {
    }

    /**
     * Listener for AdManager's shared interstitial; every callback only logs, except the one for a
     * closed ad.
     */
    final class AdMobListener extends AdListener {
        @Override
        public final void onAdLoaded() {
            Log.e("InterstitialSample", "onAdLoaded");
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            String errorMessage = "";
            // Codes outside these four leave the message empty, so the log reads "onAdFailedToLoad
            // ()".
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorMessage = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorMessage = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorMessage = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorMessage = "No fill";
                    break;
            }
            Log.e("InterstitialSample", String.format("onAdFailedToLoad (%s)", errorMessage));

        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            Log.e("InterstitialSample", "onAdClosed");
            AdManager.loadAd(MainActivity.this, androidIdHash);
        }
    }

    /**
     * Runs the whole backup on a worker thread; it changes views only through runOnUiThread, and
     * every failure is caught and logged instead of ending the app.
     */
    final class BackupThread extends Thread {
        @Override
        public final void run() {
            try {
                vcardList = new ArrayList<>();
                // Each backup starts from an empty buffer, so a second backup holds each card once.
                vcardBuffer = "";
                try {
                    ContentResolver cr = getContentResolver();
                    // Queries every contact with all columns; the loop then runs getCount times,
                    // moving the cursor once per pass.
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int count = 0; count < cursor.getCount(); count++) {
                            currentIndex = count;
                            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                            // CONTENT_VCARD_URI plus a lookup key gives the vCard of that single
                            // contact.
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                            Log.e("uri", "" + uri.toString());
                            try (AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r")) {
                                // The buffer is sized from the length the descriptor declares, and
                                // readFully then fills exactly that many bytes.
                                byte[] buf = new byte[(int) fd.getDeclaredLength()];
                                InputStream in = fd.createInputStream();
                                // A stream may hand the card over in pieces; all of it is read.
                                new DataInputStream(in).readFully(buf);
                                String vcardstring = new String(buf);
                                Log.e("vcardstring", String.valueOf(vcardstring));
                                vcardList.add(vcardstring);
                                // Strip the embedded photo unless photos are enabled
                                if (!PrefsHelper.readBoolean("photoenable")) {
                                    // Both spellings of the JPEG photo header are checked; the
                                    // first spelling is tried first and the second is used only
                                    // when the first is absent.
                                    if (vcardstring.contains("PHOTO;ENCODING=BASE64;JPEG") || vcardstring.contains("PHOTO;ENCODING=BASE64;TYPE=JPEG")) {
                                        int index = vcardstring.indexOf("PHOTO;ENCODING=BASE64;JPEG");
                                        if (index == -1) {
                                            index = vcardstring.indexOf("PHOTO;ENCODING=BASE64;TYPE=JPEG");
                                        }

                                        int lastIndex = vcardstring.indexOf("END:VCARD");
                                        // Removes everything from the photo header up to, but not
                                        // including, the first END:VCARD. For example,
                                        // "BEGIN:VCARD FN:A PHOTO;ENCODING=BASE64;JPEG:xyz
                                        // END:VCARD" keeps "BEGIN:VCARD FN:A END:VCARD".
                                        String stringToReplace = vcardstring.substring(index, lastIndex);
                                        Log.e("stringToReplace ", String.valueOf(stringToReplace));
                                        vcardstring = vcardstring.replace(stringToReplace, "");
                                        Log.e("vcardstring", String.valueOf(vcardstring));
                                    }
                                }

                                // Cards are joined with a newline; after three contacts the buffer
                                // holds card1, newline, card2, newline, card3. The first card is
                                // stored as is.
                                if (!vcardBuffer.equalsIgnoreCase("") && !vcardBuffer.equalsIgnoreCase(" ")) {
                                    vcardstring = vcardBuffer + "\n" + vcardstring;
                                }
                                vcardBuffer = vcardstring;
                            } catch (Exception fde) {
                                fde.printStackTrace();
                            }

                            // The cursor moves even after a failed read, so it stays in step with
                            // the count.
                            cursor.moveToNext();
                            runOnUiThread(new ProgressRunnable());

                        }
                        if (vcardBuffer == null) {
                            return;
                        }
                        // A buffer that is empty or a single space counts as no contacts.
                        if (!vcardBuffer.equalsIgnoreCase("") && !vcardBuffer.equalsIgnoreCase(" ")) {

                            runOnUiThread(new UpdateTotalRunnable());
                            // The SmartContacts folder is created on demand; the file is opened
                            // with append off, so an existing file of the same name is
                            // overwritten.
                            File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "SmartContacts");

                            if (!destFile.exists()) {
                                destFile.mkdirs();
                            }
                            FileOutputStream fis = new FileOutputStream(destFile.getAbsolutePath() + File.separator + backupFileName, false);
                            fis.write(vcardBuffer.getBytes());
                            fis.close();
                        } else {
                            runOnUiThread(new NoContactsRunnable());
                        }
                    } else {
                        // A null or empty cursor gives the same result on screen as an empty
                        // buffer.
                        runOnUiThread(new NoContactsRunnable());
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides both Backup and Send; Backup comes back only when onResume runs.
         */
        final class NoContactsRunnable implements Runnable {

            @Override
            public final void run() {
                backupButton.setClickable(true);
                progressBar.progressiveStop();
                progressLayout.setVisibility(View.INVISIBLE);
                backupButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, R.string.str_No_Contacts, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Replaces the progress text with the stored total and swaps Backup for Send, so the file
         * can be mailed.
         */
        final class UpdateTotalRunnable implements Runnable {

            @Override
            public final void run() {
                backupButton.setClickable(true);
                totalContactsText.setText(getResources().getString(R.string.str_total) + " : " + totalContacts + " " + getResources().getString(R.string.str_Contacts));
                progressLayout.setVisibility(View.INVISIBLE);
                progressBar.progressiveStop();
                backupButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }

        final class ProgressRunnable implements Runnable {
            @Override
            public final void run() {
                // Shows the index, counted from zero, over the total; with three contacts the last
                // update can show "2/3".
                totalContactsText.setText(currentIndex + "/" + cursor.getCount());
            }
        }
    }

    /**
     * Static class holding an explicit activity reference; loading again after dismissal means a
     * later history tap can show another ad.
     */
    static final class FacebookAdListener implements InterstitialAdListener {
        final MainActivity mainActivity;

        FacebookAdListener(MainActivity activity) {
            this.mainActivity = activity;
        }

        @Override
        public final void onInterstitialDismissed() {
            mainActivity.fbInterstitialAd.loadAd();
        }

        @Override
        public final void onAdLoaded() {
            Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public final void onError(AdError adError) {
            Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
        }
    }

    /**
     * AdMob listener for MainActivity's own interstitial. Only onAdClosed() adds behaviour: it
     * requests a new ad through loadInterstitialAd.
     */
    static final class ReloadingAdListener extends AdListener {
        final MainActivity mainActivity;

        ReloadingAdListener(MainActivity activity) {
            super();
            this.mainActivity = activity;
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public final void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            mainActivity.loadInterstitialAd();
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public final void onAdLeftApplication() {
            super.onAdLeftApplication();
        }
    }
}
