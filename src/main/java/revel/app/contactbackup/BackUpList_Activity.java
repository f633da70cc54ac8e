/*
 * Lists saved contact backups (.vcf files) from a SmartContacts folder on external storage and
 * from the app's internal files directory, and lets the user delete them all. onCreate sets up the
 * toolbar, two interstitial ads and a banner, caches the date-format preference and looks up an
 * account email. onResume then scans both folders through loadBackups and binds the result to the
 * RecyclerView. On Android M and later, onResume also requests storage permission, and a grant
 * runs onResume again. The reset dialog deletes every listed file and rescans.
 */
package revel.app.contactbackup;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import revel.app.contactbackup.Contact.AdManager;
import revel.app.contactbackup.Contact.PrefsHelper;

public class BackUpList_Activity extends AppCompatActivity  {

    /**
     * Read from preferences in onCreate and used by loadBackups; being static, it holds the value
     * read by the latest instance.
     */
    private static String dateFormatPattern;
    com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Public and static, so the reference stays reachable from outside and points at the view
     * found in the latest onCreate.
     */
    public static RecyclerView recyclerView;
    private ActionBar actionBar;
    private BackupListAdapter adapter;
    /**
     * Both request codes are matched against the incoming code in onRequestPermissionsResult.
     */
    private final int accountsRequestCode = 6;
    private final int storageRequestCode = 133;
    /** Storage is asked for once per visit, so a refusal does not bring the prompt back on resume. */
    private boolean storageRequested;
    private Toolbar toolbar;
    /**
     * Starts empty so onResume can bind an adapter even before storage access is granted. Each
     * successful scan replaces it, and the reset confirmation reads it to decide which files to
     * delete.
     */
    private List<BackupItem> backups = new ArrayList<>();
    private ImageView resetButton;
    //Admob_Interstitial
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Builds one BackupItem per file whose name contains .vcf, titled with str_BackupTitle, timed
     * from the file name and pointing at its absolute path. A null listing, as for a missing
     * directory, yields an empty list, and the order is whatever listFiles returns.
     */
    private static List<BackupItem> loadBackups(File directory, Activity context) {
        File[] files = directory.listFiles();
        List<BackupItem> backups = new ArrayList<>();
       BackupItem item;
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(".vcf")) {
                    String name = file.getName();
                    try {
                      // Keeps the text between the first underscore and the last dot, e.g.
                      // backup_1500000000000.vcf gives 1500000000000, read as epoch milliseconds.
                      // Without an underscore, indexOf returns -1, so the cut starts at 0. A
                      // non-numeric result throws, and the catch drops that file.
                      name = name.substring(name.indexOf("_") + 1, name.lastIndexOf("."));
                    final Date date = new Date(Long.parseLong(name));
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a");

                        // Relies on AdManager.prefsHelper, which onCreate assigns before onResume
                        // first calls this. When the stored preference exists, the pattern cached
                        // in dateFormatPattern replaces the default.
                        if (AdManager.prefsHelper.readString("dateposition") != null) {
                            sdf = new SimpleDateFormat(dateFormatPattern);
                        }
                    String time = sdf.format(date);
                    item = new BackupItem();
                    item.name = context.getResources().getString(R.string.str_BackupTitle);
                    item.time = time;
                    item.path = file.getAbsolutePath();
                    backups.add(item);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return backups;
    }

    /**
     * Loads the AdMob interstitial with a newly built request. It is called once from onCreate and
     * again after each close, so an ad can be ready for the next show.
     */
    final void requestAdMobAd() {
        if (adMobInterstitial != null) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Request an interstitial ad from AdMob.
            adMobInterstitial.loadAd(adRequestBuilder.a());
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_list_);

        toolbar  = (Toolbar)findViewById(R.id.toolbar);

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.interstitialAd));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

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
                // Reload the previous Interstitial Ad.
                super.onAdClosed();
                requestAdMobAd();
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();

            }
        });
        requestAdMobAd();
        //Fb intertatials
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertatials_ads1));
        // The Facebook interstitial loads again after each dismissal; load failures are only
        // logged.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onInterstitialDismissed() {
                interstitialAd.loadAd();

            }

            @Override
            public void onError(AdError adError) {

                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }
        });
        interstitialAd.loadAd();
        toolbar.setTitle(getString(R.string.str_history));
        e().a(toolbar);
        actionBar = e().a();
        actionBar.b(false);
        actionBar.a(true);
        actionBar.a(getString(R.string.str_history));
        resetButton = (ImageView) toolbar.findViewById(R.id.txt_reset);
        // Must run before dateFormatPattern is read just below and before onResume calls
        // loadBackups, which reads preferences through this same helper.
        AdManager.prefsHelper = new PrefsHelper(this);
        dateFormatPattern = AdManager.prefsHelper.readString("dateposition");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .a("B3EEABB8EE11C2BE770B684D95219ECB")
                .a("D1AD87B0ADB9776B045B528774F7E791")
                .a("E6B3B159DE871B7F3618B3F61A8C8294")
                .a();
        adView.loadAd(adRequest);

        // The shared count rises once per creation of this screen, and AdManager.showInterstitial
        // runs only when AdManager.isAllowedInterval accepts the new value.
        AdManager.adShowCount = AdManager.adShowCount + 1;
        if (AdManager.isAllowedInterval(AdManager.adShowCount)) {

            AdManager.showInterstitial();

        }
        resetButton.setOnClickListener(new ResetClickListener());


        // Stores in MainActivity.accountEmail the name of an account that matches the email
        // pattern; with several matches, the last one wins. Before Android M no runtime grant is
        // needed. From M on, a missing GET_ACCOUNTS permission triggers a request, and the lookup
        // repeats in onRequestPermissionsResult. Any exception is ignored, leaving accountEmail
        // unchanged.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                Account[] accounts = AccountManager.get(this).getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        MainActivity.accountEmail = account.name;
                    }
                }
            } else {
                if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS
                    }, accountsRequestCode);

                } else {
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    Account[] accounts = AccountManager.get(this).getAccounts();
                    for (Account account : accounts) {
                        if (emailPattern.matcher(account.name).matches()) {
                            MainActivity.accountEmail = account.name;
                        }
                    }
                }

            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onDestroy() {
        // Releases the Facebook interstitial before the activity goes away.
        if (interstitialAd!= null)
            interstitialAd.destroy();
        System.gc();
        super.onDestroy();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home button closes the screen without the slide transition that
            // onBackPressed applies.
            case android.R.id.home:

                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case accountsRequestCode:
                try {
                    // Checks the permission again through ContextCompat before reading accounts,
                    // then applies the same last-match rule as onCreate.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                            Account[] accounts = AccountManager.get(this).getAccounts();

                            for (Account account : accounts) {
                                if (emailPattern.matcher(account.name).matches()) {
                                    MainActivity.accountEmail = account.name;
                                }
                                 }
                            }
                        }
                } catch (Exception e) {
                }

                break;
            case storageRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling onResume directly rescans both folders now that storage can be read.
                    onResume();
                }

                break;
        }


    }

    @Override
    public void onResume() {
        // Without the storage grant on M and later, the request is sent at most once per instance,
        // and the list keeps its previous contents. Otherwise, external backups are listed first
        // and internal ones after them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (!storageRequested) {
                storageRequested = true;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
        } else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartContacts/";
            List<BackupItem> list = loadBackups(new File(path), this);
            String locapath = getFilesDir().getAbsolutePath();
            list.addAll(loadBackups(new File(locapath), this));
            backups = list;
        }

        // Every resume sets a new adapter and layout manager, so the list reflects the latest
        // scan.
        if (backups != null) {
            adapter = new BackupListAdapter(this, backups);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        super.onResume();
    }

    /**
     * Opens a confirmation dialog built from str_reset_dialog, str_yes and str_no, with separate
     * listeners for the two answers.
     */
    final class ResetClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BackUpList_Activity.this);
            builder.a.h = getResources().getString(R.string.str_reset_dialog);
            builder.a.r = true;
            builder.a.i = getResources().getString(R.string.str_yes);
            builder.a.k = new ConfirmClickListener();
            builder.a.l = getResources().getString(R.string.str_no);
            builder.a.n = new CancelClickListener();
            AlertDialog dialog = builder.a();
            dialog.show();
        }

        final class ConfirmClickListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int otherButton) {
                dialog.cancel();
                // The AdMob interstitial is shown only if it has already loaded; deletion goes
                // ahead either way.
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                // Deletes every file from the last scan, internal storage included. The boolean
                // returned by File.delete is ignored, and onResume then rescans so the list shows
                // only what remains.
                for (BackupItem backupItem : backups) {
                    File file = new File(backupItem.path);
                    file.delete();
                }
                onResume();
            }
        }

        final class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Declining shows the Facebook interstitial if it has loaded; otherwise the
                // attempt is only logged.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }else {
                    Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }
    }
}
