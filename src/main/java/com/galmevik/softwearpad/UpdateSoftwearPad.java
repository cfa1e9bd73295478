/*
 * Runs the startup update sequence on a screen that the Back key cannot leave: it migrates the
 * local database schema up to the installed app version, installs a pending application package
 * found in the VERSION folder, then imports data through QuickSyncClient. onCreate binds the views
 * and starts TacheAsynchrone, whose doInBackground runs majBdd, majApp and syncData in that order,
 * each only when the previous one returned true. Each outcome is reported as a numeric progress
 * code that onProgressUpdate turns into icon, colour and text changes on the UI thread. The
 * msgError field links the stages to the UI: once it is non-null the error is shown in red and
 * onPostExecute leaves the screen in place. While msgError stays null the screen closes and opens
 * either Menu2 or, after an installer was launched, SplashActivity with an exit flag.
 */
package com.galmevik.softwearpad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.PARLIBELLETRADUCTION;
import com.galmevik.quicksyncclient.QuickSyncClient;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFichiers.scjZip;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjactivity.scjActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Every view field is bound once in onCreate and afterwards changed from the AsyncTask callbacks.
 * The exceptions are progressTest and progressTestGlobale, which SyncData_OnProgress sets directly
 * whenever QuickSyncClient reports progress.
 */
public class UpdateSoftwearPad extends scjActivity {

    private scjTextView txtVersion = null;
    /**
     * The three spinners track the three steps in order: onProgressUpdate hides progressBar1 on
     * code 1 (database done), progressBar2 on code 2 (application check done), progressBar3 on
     * code 3 (data import done), and all three on code 5.
     */
    private ProgressBar progressBar1 = null;
    private ProgressBar progressBar2 = null;
    private ProgressBar progressBar3 = null;
    private scjTextView msgMajApp = null;
    private scjTextView msgMajBdd = null;
    private scjTextView msgSyncData = null;
    /**
     * Each step image switches to the radiobutton_on drawable when its step ends. Only the
     * database step can fail with code 5, so imgMajBdd is also the only image that ever shows the
     * error drawable.
     */
    private scjImageView imgMajApp = null;
    private scjImageView imgMajBdd = null;
    private scjImageView imgSyncData = null;
    /**
     * Made visible in onPreExecute and hidden again in onPostExecute on the normal path; on code 5
     * the same view is reused to display msgError in red instead.
     */
    private scjTextView msgPatienter = null;
    /**
     * progressTest holds the percentage of the file currently being downloaded, while
     * progressTestGlobale holds the share of files already finished; both are filled by
     * SyncData_OnProgress.
     */
    private ProgressBar progressTest = null;
    private ProgressBar progressTestGlobale = null;
    private scjEditText txtPourcentFile = null;
    /**
     * Both labels are refreshed on progress code 8 from the counters that SyncData_OnProgress
     * stores in the task before publishing.
     */
    private scjTextView msgNbFichier = null;
    private scjTextView msgProgressionFichier = null;
    /**
     * Created in onPreExecute, which AsyncTask runs on the UI thread before doInBackground starts,
     * so syncData can use it without a null check.
     */
    private QuickSyncClient QSClient;

    /**
     * Null means no failure so far. majBdd and majApp set it on the background thread before
     * returning false, doInBackground fills in a default text if a migration step failed silently,
     * and onProgressUpdate and onPostExecute read it on the UI thread.
     */
    private String msgError = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.softwearpad_maj);
        // The root layout is kept only to be handed to setLang below.
        LinearLayout layout = (LinearLayout) findViewById(R.id.softwearpad_maj);

        txtVersion = (scjTextView) findViewById(R.id.txtVersion2);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        msgMajApp = (scjTextView) findViewById(R.id.msgMajApp);
        msgMajBdd = (scjTextView) findViewById(R.id.msgMajBdd);
        msgSyncData = (scjTextView) findViewById(R.id.msgSyncData);
        imgMajApp = (scjImageView) findViewById(R.id.imgMajApp);
        imgMajBdd = (scjImageView) findViewById(R.id.imgMajBdd);
        imgSyncData = (scjImageView) findViewById(R.id.imgSyncData);
        msgPatienter = (scjTextView) findViewById(R.id.msgPatienter);
        progressTest = (ProgressBar) findViewById(R.id.progressTest);
        progressTestGlobale = (ProgressBar) findViewById(R.id.progressTestGlobale);
        txtPourcentFile = (scjEditText)findViewById(R.id.txtPourcentFile);
        msgNbFichier = (scjTextView)findViewById(R.id.msgNbFichier);
        msgProgressionFichier = (scjTextView)findViewById(R.id.msgProgressionFichier);

        setLang(layout);

        // Shows the application name followed by " V" and the installed versionName, or
        // getVersion's fallback text when the package lookup fails.
        txtVersion.setText(getString(R.string.app_name) + " V" + getVersion());

        // The task is started only after every field is bound, because its callbacks use
        // msgPatienter, the images and the progress bars straight away.
        new TacheAsynchrone().execute();
    }

    /**
     * Reads versionName from the package manager for this package; on NameNotFoundException the
     * stack trace is printed and the fallback text initialised on the first line is returned
     * instead.
     */
    private String getVersion() {
        String version = "Non détecté";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return version;
    }

    /**
     * Left empty so the Back key is ignored and the update sequence cannot be abandoned halfway
     * through; the screen only leaves through finish() in onPostExecute.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Deletes each entry listed directly under the LOGS folder of the internal_sd path and does
     * nothing if the folder is missing. It is only called from majBdd after the stored version has
     * been raised.
     */
    private void deleteLOG(){
        String repertoire = appSession.getInstance().config.getProperty("internal_sd") + "LOGS";
        File rep_logs = new File(repertoire);
        if (rep_logs.exists()) {
            File fichiers[] = rep_logs.listFiles();
            for (int i = 0; i < fichiers.length; i++) {
                fichiers[i].delete();
            }
        }
    }

    /**
     * Turns a dotted version into one integer so versions compare numerically: the first segment
     * is copied as is and every later segment is padded to three digits. For example "1.0.29"
     * becomes "1"+"000"+"029" = 1000029 and "1.0.140" becomes 1000140, so 1.0.140 > 1.0.29 even
     * though it sorts lower as text. "1.1" gives "1"+"001" = 1001, which is below 1000029 because
     * it has fewer segments. A segment that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private Integer intVersion(String version) {
        String[] temp = version.split("\\.");
        version = "";
        for (int i = 0; i < temp.length; i++) {
            if (i > 0) {
                if (Integer.parseInt(temp[i]) < 10) {
                    version += "00" + temp[i];
                } else if (Integer.parseInt(temp[i]) < 100) {
                    version += "0" + temp[i];
                } else
                    version += temp[i];
            } else
                version += temp[i];
        }
        return Integer.parseInt(version);
    }

    /**
     * Brings the database schema from the version stored in PAR_PARAMETRE up to the installed
     * versionName by running the V1_0_xx steps of majBdd in ascending order, then records the new
     * version and cleans up. It returns true when nothing needed doing or everything succeeded. It
     * returns false on the first failure, in which case the stored version is left unchanged and
     * the whole method starts again from the same point on the next launch.
     */
    private Boolean majBdd() {
        String versionConfig = "";
        try {
            // The installed versionName is the target version. If it cannot be read, msgError is
            // set and false is returned, which doInBackground turns into progress code 5.
            versionConfig = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            scjLog.Ecrire("Error read version - " + e.getMessage());
            msgError = "Erreur majBDD: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter l'administrateur du logiciel."
                    + e.getMessage();
            return false;
        }
        // The stored schema version is the PAR_VALEUR of the row whose PAR_CODE is VERSION; only
        // the first row of the result is read.
        Cursor curseur = scjDB.execute("select PAR_VALEUR from PAR_PARAMETRE where PAR_CODE='VERSION'");
        curseur.moveToFirst();
        String versionBdd = curseur.getString(curseur.getColumnIndex("PAR_VALEUR"));
        curseur.close();

        // A stored value equal to the literal apkVersion is rewritten to 1.1, both in the table
        // and in versionBdd. Without this, the intVersion calls below would throw on a non-numeric
        // segment. Because intVersion("1.1") = 1001 is below every 1.0.x threshold, such a
        // database then runs every step from V1_0_29 onward.
        if (versionBdd.equals("apkVersion")) {
            try {
                scjDB.ExecuteQuery("update PAR_PARAMETRE set PAR_VALEUR='1.1' where PAR_CODE='VERSION'");
                versionBdd="1.1";
            } catch (Exception e) {
                scjLog.Ecrire(":E:" + e.getMessage());
                msgError = "Erreur majBDD: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter l'administrateur du logiciel."
                        + e.getMessage();
                return false;
            }
        }

        // When the stored text equals the installed versionName the whole chain is skipped; the
        // comparison below then finds the two versions equal and nothing is written.
        if (!versionBdd.equals(versionConfig)) {
            // versionBdd is never changed inside this chain, so every test compares the original
            // stored version against its threshold. A database at 1.0.50 therefore skips the steps
            // up to V1_0_50 and runs V1_0_51 through V1_0_140 in that order. A step returning
            // false ends the method at once without setting msgError, and doInBackground then
            // supplies its default message. Steps that succeeded earlier in the same pass will run
            // again on the next launch, since the version row is only updated at the end.
            if (intVersion(versionBdd) < intVersion("1.0.29")) {
                Boolean result = majBdd.V1_0_29();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.30")) {
                Boolean result = majBdd.V1_0_30();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.31")) {
                Boolean result = majBdd.V1_0_31();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.32")) {
                Boolean result = majBdd.V1_0_32();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.33")) {
                Boolean result = majBdd.V1_0_33();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.34")) {
                Boolean result = majBdd.V1_0_34();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.35")) {
                Boolean result = majBdd.V1_0_35();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.36")) {
                Boolean result = majBdd.V1_0_36();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.37")) {
                Boolean result = majBdd.V1_0_37();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.38")) {
                Boolean result = majBdd.V1_0_38();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.39")) {
                Boolean result = majBdd.V1_0_39();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.40")) {
                Boolean result = majBdd.V1_0_40();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.41")) {
                Boolean result = majBdd.V1_0_41();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.42")) {
                Boolean result = majBdd.V1_0_42();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.43")) {
                Boolean result = majBdd.V1_0_43();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.44")) {
                Boolean result = majBdd.V1_0_44();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.45")) {
                Boolean result = majBdd.V1_0_45();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.46")) {
                Boolean result = majBdd.V1_0_46();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.47")) {
                Boolean result = majBdd.V1_0_47();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.48")) {
                Boolean result = majBdd.V1_0_48();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.49")) {
                Boolean result = majBdd.V1_0_49();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.50")) {
                Boolean result = majBdd.V1_0_50();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.51")) {
                Boolean result = majBdd.V1_0_51();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.52")) {
                Boolean result = majBdd.V1_0_52();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.53")) {
                Boolean result = majBdd.V1_0_53();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.54")) {
                Boolean result = majBdd.V1_0_54();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.55")) {
                Boolean result = majBdd.V1_0_55();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.56")) {
                Boolean result = majBdd.V1_0_56();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.57")) {
                Boolean result = majBdd.V1_0_57();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.58")) {
                Boolean result = majBdd.V1_0_58();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.59")) {
                Boolean result = majBdd.V1_0_59();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.60")) {
                Boolean result = majBdd.V1_0_60();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.61")) {
                Boolean result = majBdd.V1_0_61();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.62")) {
                Boolean result = majBdd.V1_0_62();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.63")) {
                Boolean result = majBdd.V1_0_63();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.64")) {
                Boolean result = majBdd.V1_0_64();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.65")) {
                Boolean result = majBdd.V1_0_65();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.66")) {
                Boolean result = majBdd.V1_0_66();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.67")) {
                Boolean result = majBdd.V1_0_67();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.68")) {
                Boolean result = majBdd.V1_0_68();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.69")) {
                Boolean result = majBdd.V1_0_69();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.70")) {
                Boolean result = majBdd.V1_0_70();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.71")) {
                Boolean result = majBdd.V1_0_71();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.72")) {
                Boolean result = majBdd.V1_0_72();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.73")) {
                Boolean result = majBdd.V1_0_73();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.74")) {
                Boolean result = majBdd.V1_0_74();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.75")) {
                Boolean result = majBdd.V1_0_75();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.76")) {
                Boolean result = majBdd.V1_0_76();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.77")) {
                Boolean result = majBdd.V1_0_77();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            // From this step on, each migration also logs its version under the Version tag just
            // before it runs. A failure entry in the log is therefore preceded by the name of the
            // step that was running.
            if (intVersion(versionBdd) < intVersion("1.0.78")) {
                Log.i("Version", "majbdd:1.0.78");
                Boolean result = majBdd.V1_0_78();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.79")) {
                Log.i("Version", "majbdd:1.0.79");
                Boolean result = majBdd.V1_0_79();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.80")) {
                Log.i("Version", "majbdd:1.0.80");
                Boolean result = majBdd.V1_0_80();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.81")) {
                Log.i("Version", "majbdd:1.0.81");
                Boolean result = majBdd.V1_0_81();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.82")) {
                Log.i("Version", "majbdd:1.0.82");
                Boolean result = majBdd.V1_0_82();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.83")) {
                Log.i("Version", "majbdd:1.0.83");
                Boolean result = majBdd.V1_0_83();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.84")) {
                Log.i("Version", "majbdd:1.0.84");
                Boolean result = majBdd.V1_0_84();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.85")) {
                Log.i("Version", "majbdd:1.0.85");
                Boolean result = majBdd.V1_0_85();
                if (!result) {
                    Log.i("ERREUR", "majbdd");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.86")) {
                Log.i("Version", "majbdd:1.0.86");
                Boolean result = majBdd.V1_0_86();
                if (!result) {
                    // From here on the failure log line also carries the step version, so the
                    // failing step can be identified even without the preceding Version entry.
                    Log.i("ERREUR", "majbdd 1.0.86");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.87")) {
                Log.i("Version", "majbdd:1.0.87");
                Boolean result = majBdd.V1_0_87();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.87");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.88")) {
                Log.i("Version", "majbdd:1.0.88");
                Boolean result = majBdd.V1_0_88();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.88");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.89")) {
                Log.i("Version", "majbdd:1.0.89");
                Boolean result = majBdd.V1_0_89();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.89");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.90")) {
                Log.i("Version", "majbdd:1.0.90");
                Boolean result = majBdd.V1_0_90();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.90");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.91")) {
                Log.i("Version", "majbdd:1.0.91");
                Boolean result = majBdd.V1_0_91();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.91");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.92")) {
                Log.i("Version", "majbdd:1.0.92");
                Boolean result = majBdd.V1_0_92();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.92");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.93")) {
                Log.i("Version", "majbdd:1.0.93");
                Boolean result = majBdd.V1_0_93();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.93");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.94")) {
                Log.i("Version", "majbdd:1.0.94");
                Boolean result = majBdd.V1_0_94();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.94");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.95")) {
                Log.i("Version", "majbdd:1.0.95");
                Boolean result = majBdd.V1_0_95();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.95");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.96")) {
                Log.i("Version", "majbdd:1.0.96");
                Boolean result = majBdd.V1_0_96();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.96");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.97")) {
                Log.i("Version", "majbdd:1.0.97");
                Boolean result = majBdd.V1_0_97();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.97");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.98")) {
                Log.i("Version", "majbdd:1.0.98");
                Boolean result = majBdd.V1_0_98();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.98");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.99")) {
                Log.i("Version", "majbdd:1.0.99");
                Boolean result = majBdd.V1_0_99();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.99");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.100")) {
                Log.i("Version", "majbdd:1.0.100");
                Boolean result = majBdd.V1_0_100();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.100");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.101")) {
                Log.i("Version", "majbdd:1.0.101");
                Boolean result = majBdd.V1_0_101();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.101");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.102")) {
                Log.i("Version", "majbdd:1.0.102");
                Boolean result = majBdd.V1_0_102();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.102");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.103")) {
                Log.i("Version", "majbdd:1.0.103");
                Boolean result = majBdd.V1_0_103();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.103");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.104")) {
                Log.i("Version", "majbdd:1.0.104");
                Boolean result = majBdd.V1_0_104();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.104");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.105")) {
                Log.i("Version", "majbdd:1.0.105");
                Boolean result = majBdd.V1_0_105();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.105");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.106")) {
                Log.i("Version", "majbdd:1.0.106");
                Boolean result = majBdd.V1_0_106();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.106");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.107")) {
                Log.i("Version", "majbdd:1.0.107");
                Boolean result = majBdd.V1_0_107();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.107");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.108")) {
                Log.i("Version", "majbdd:1.0.108");
                Boolean result = majBdd.V1_0_108();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.108");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.109")) {
                Log.i("Version", "majbdd:1.0.109");
                Boolean result = majBdd.V1_0_109();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.109");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.110")) {
                Log.i("Version", "majbdd:1.0.110");
                Boolean result = majBdd.V1_0_110();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.110");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.111")) {
                Log.i("Version", "majbdd:1.0.111");
                Boolean result = majBdd.V1_0_111();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.111");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.112")) {
                Log.i("Version", "majbdd:1.0.112");
                Boolean result = majBdd.V1_0_112();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.112");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.113")) {
                Log.i("Version", "majbdd:1.0.113");
                Boolean result = majBdd.V1_0_113();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.113");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.114")) {
                Log.i("Version", "majbdd:1.0.114");
                Boolean result = majBdd.V1_0_114();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.114");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.115")) {
                Log.i("Version", "majbdd:1.0.115");
                Boolean result = majBdd.V1_0_115();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.115");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.116")) {
                Log.i("Version", "majbdd:1.0.116");
                Boolean result = majBdd.V1_0_116();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.116");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.117")) {
                Log.i("Version", "majbdd:1.0.117");
                Boolean result = majBdd.V1_0_117();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.117");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.118")) {
                Log.i("Version", "majbdd:1.0.118");
                Boolean result = majBdd.V1_0_118();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.118");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.119")) {
                Log.i("Version", "majbdd:1.0.119");
                Boolean result = majBdd.V1_0_119();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.119");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.120")) {
                Log.i("Version", "majbdd:1.0.120");
                Boolean result = majBdd.V1_0_120();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.120");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.121")) {
                Log.i("Version", "majbdd:1.0.121");
                Boolean result = majBdd.V1_0_121();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.121");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.122")) {
                Log.i("Version", "majbdd:1.0.122");
                Boolean result = majBdd.V1_0_122();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.122");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.123")) {
                Log.i("Version", "majbdd:1.0.123");
                Boolean result = majBdd.V1_0_123();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.123");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.124")) {
                Log.i("Version", "majbdd:1.0.124");
                Boolean result = majBdd.V1_0_124();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.124");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.125")) {
                Log.i("Version", "majbdd:1.0.125");
                Boolean result = majBdd.V1_0_125();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.125");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.126")) {
                Log.i("Version", "majbdd:1.0.126");
                Boolean result = majBdd.V1_0_126();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.126");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.127")) {
                Log.i("Version", "majbdd:1.0.127");
                Boolean result = majBdd.V1_0_127();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.127");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.128")) {
                Log.i("Version", "majbdd:1.0.128");
                Boolean result = majBdd.V1_0_128();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.128");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.129")) {
                Log.i("Version", "majbdd:1.0.129");
                Boolean result = majBdd.V1_0_129();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.129");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.130")) {
                Log.i("Version", "majbdd:1.0.130");
                Boolean result = majBdd.V1_0_130();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.130");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.131")) {
                Log.i("Version", "majbdd:1.0.131");
                Boolean result = majBdd.V1_0_131();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.131");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.132")) {
                Log.i("Version", "majbdd:1.0.132");
                Boolean result = majBdd.V1_0_132();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.132");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.133")) {
                Log.i("Version", "majbdd:1.0.133");
                Boolean result = majBdd.V1_0_133();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.133");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.134")) {
                Log.i("Version", "majbdd:1.0.134");
                Boolean result = majBdd.V1_0_134();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.134");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.135")) {
                Log.i("Version", "majbdd:1.0.135");
                Boolean result = majBdd.V1_0_135();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.135");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.136")) {
                Log.i("Version", "majbdd:1.0.136");
                Boolean result = majBdd.V1_0_136();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.136");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.137")) {
                Log.i("Version", "majbdd:1.0.137");
                Boolean result = majBdd.V1_0_137();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.137");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.138")) {
                Log.i("Version", "majbdd:1.0.138");
                Boolean result = majBdd.V1_0_138();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.138");
                    return false;
                }
            }
            if (intVersion(versionBdd) < intVersion("1.0.139")) {
                Log.i("Version", "majbdd:1.0.139");
                Boolean result = majBdd.V1_0_139();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.139");
                    return false;
                }
            }
            // Last step in the chain. A new schema step follows the same shape after this block
            // and inside the enclosing if, keeping ascending order so a database several versions
            // behind applies every change in sequence. Reaching the end of the chain means every
            // applicable step returned true.
            if (intVersion(versionBdd) < intVersion("1.0.140")) {
                Log.i("Version", "majbdd:1.0.140");
                Boolean result = majBdd.V1_0_140();
                if (!result) {
                    Log.i("ERREUR", "majbdd 1.0.140");
                    return false;
                }
            }
       }

        // The stored version is only raised, never lowered. When the installed versionName
        // compares lower than or equal to the stored one, nothing is written and the clean-up
        // below is skipped as well.
        if (intVersion(versionConfig) > intVersion(versionBdd)) {
            String majQuery = "update PAR_PARAMETRE set PAR_VALEUR=" + scjChaine.FormatDb(versionConfig) + " where PAR_CODE='VERSION'";
            try {
                scjDB.ExecuteQuery(majQuery);

                //ménage qui doit être fait à chaque montée de version
                String repertoire = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/MAJ.VER";
                // Both spellings of the package file are removed because majApp accepts either
                // name. Deleting them after the version has been raised means the next call to
                // majApp finds no package and returns true, instead of launching the installer for
                // the same package again.
                String repertoire2 = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/maj.ver";
                File majver = new File(repertoire);
                File majver2 = new File(repertoire2);
                if (majver.exists()) {
                    majver.delete();
                }
                if (majver2.exists()) {
                    majver2.delete();
                }

                // Log files are cleared on every version bump, together with the package file
                // above.
                deleteLOG();
                //FIN ménage

            } catch (Exception e) {
                // Any exception from the update or the clean-up lands here; it is written with
                // scjLog, copied into msgError so code 5 can show it, and reported as false.
                scjLog.Ecrire(":E:" + e.getMessage());
                msgError = "Erreur majBDD: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter l'administrateur du logiciel."
                        + e.getMessage();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when neither MAJ.VER nor maj.ver exists under VERSION, letting
     * doInBackground go on to the data import. Any other path returns false: with msgError set
     * when the archive or its configuration could not be read, or with msgError still null after
     * the installer was started. doInBackground publishes code 4 in both cases, and onPostExecute
     * only tells them apart through msgError.
     */
    private boolean majApp() {
        //ici, on décompresse le MAJ.VER dans le répertoire "TRAVAIL", et ensuite, on appelle l'installeur dans le dossier travail
        String repertoire = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/MAJ.VER";
        String repertoire2 = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/maj.ver";
        File majver=new File(repertoire);
        File majver2=new File(repertoire2);
        if(majver.exists() || majver2.exists()){
            // When both spellings exist the upper-case MAJ.VER is used, since it is checked first.
            String fichierMaj = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/MAJ.VER";
            if (majver.exists()) {
                fichierMaj = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/MAJ.VER";
            }
            else{
                fichierMaj = appSession.getInstance().config.getProperty("internal_sd") + "VERSION/maj.ver";
            }
            // The archive is extracted into the TRAVAIL folder. It must contain MAJ.CFG and the
            // package file that MAJ.CFG names, because both are later opened from TRAVAIL.
            scjZip.Decompresser(fichierMaj, appSession.getInstance().config.getProperty("internal_sd") + "TRAVAIL/");
            appReaderIni iniTrav = new appReaderIni();
            FileInputStream fichTrav = null;
            try {
                // A missing MAJ.CFG means the archive did not provide it; the stream variable
                // stays null and the method returns before anything tries to read or close it.
                fichTrav = new FileInputStream(appSession.getInstance().config.getProperty("internal_sd") + "TRAVAIL/MAJ.CFG");
            } catch (FileNotFoundException e) {
                scjLog.Ecrire("MAJ.CONF - configuration de maj non trouvée");
                msgError = "MAJ.VER: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter" +
                        " l'administrateur du logiciel. " + e.getMessage();
                return false;
            }
            try {
                // If parsing fails the stream is closed first, with a close failure ignored, and
                // then the parse error is logged and reported through msgError.
                iniTrav.load(fichTrav);
            } catch (Exception e) {
                try {
                    fichTrav.close();
                } catch (IOException ignored) {
                }
                scjLog.Ecrire(":E:" + e.getMessage());
                msgError = "MAJ.VER: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter " +
                        "l'administrateur du logiciel." + e.getMessage();
                return false;
            }
            try {
                // The stream is closed as soon as the configuration is loaded; a failure to close
                // is still treated as a failed update and returns false.
                fichTrav.close();
            } catch (IOException e) {
                scjLog.Ecrire(":E:" + e.getMessage());
                msgError = "MAJ.VER: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter" +
                        " l'administrateur du logiciel." + e.getMessage();
                return false;
            }

            // The name of the package to install is the fic1 entry of the FICHIERS section and is
            // resolved relative to TRAVAIL below.
            String val = iniTrav.getProperty("FICHIERS", "fic1");

            //lancement de l'installation
            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(appSession.getInstance().config.getProperty("internal_sd") + "TRAVAIL/" + val)),
                            "application/vnd.android.package-archive");
            // startActivity only hands the package to the system installer screen and does not
            // wait for the install. Returning false right after keeps syncData from running; code
            // 4 then sets skipPostExecute so the screen closes toward SplashActivity.
            startActivity(promptInstall);

            return false;
        }

        // aucune mise à jour de l'application à installer
        return true;
    }

    /**
     * Returns what QSClient.Importer returns. If Importer throws, the exception is logged and dec
     * keeps its initial true, so doInBackground still publishes code 3. If Importer returns false,
     * code 3 is not published, msgError stays null, and onPostExecute still opens Menu2 with the
     * data spinner left visible.
     */
    private boolean syncData() {
        boolean dec = true;
        try {
            dec = QSClient.Importer();
        } catch (Exception e) {
            scjLog.Ecrire(":E:" + e.getMessage());
        }

        return dec;
    }

    /**
     * Runs the three steps off the UI thread and reports through publishProgress codes: 1 database
     * done, 2 no package to install, 3 data imported, 4 installer started or package step failed,
     * 5 database failure, 8 file download progress. onProgressUpdate maps each code to view
     * changes, and onPostExecute decides where to go next.
     */
    private class TacheAsynchrone extends AsyncTask<Void, Integer, Void> {
        /**
         * These counters are written by SyncData_OnProgress just before it publishes code 8 and
         * read back by onProgressUpdate to fill the file labels; _indiceFichier is already
         * one-based for display.
         */
        private int _nbFichier;
        private int _indiceFichier;
        private int _progress;
        /**
         * Stays false on the normal path. Code 4 sets it, switching onPostExecute from opening
         * Menu2 to returning to SplashActivity with the EXIT extra.
         */
        public boolean skipPostExecute = false; //a true si MAJ App est lancé

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            msgPatienter.setVisibility(View.VISIBLE);
            imgMajBdd.setVisibility(View.INVISIBLE);
            // The database label is turned black as the step now starting; the application label
            // follows on code 1 and the data label on code 2.
            msgMajBdd.setTextColor(Color.parseColor("#000000"));

            //Init
            Properties config = appSession.getInstance().properties;
            // The client receives the machine property, the vendor id and the
            // sectionCommande.isModifSiege flag from appSession, plus this activity. It is built
            // here so it exists before doInBackground calls syncData.
            QSClient = new QuickSyncClient(config.getProperty("machine"), appSession.getInstance().vendeur.ID_VENDEUR, appSession.getInstance().paramGeneral.sectionCommande.isModifSiege, UpdateSoftwearPad.this);

            //Events
            QSClient.setOnProgress(new QuickSyncClient.OnProgress() {
                @Override
                public void OnProgressEvent(long total, long progress, int nbFichier, int indiceFichier) {
                    SyncData_OnProgress(total, progress, nbFichier, indiceFichier);
                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Code 1 marks the database step done and prepares the application step: its image is
            // hidden and its label is turned black.
            if (values[0] == 1) {
                progressBar1.setVisibility(View.INVISIBLE);
                imgMajBdd.setImageResource(R.drawable.radiobutton_on);
                imgMajBdd.setVisibility(View.VISIBLE);
                imgMajApp.setVisibility(View.INVISIBLE);
                msgMajApp.setTextColor(Color.parseColor("#000000"));
            }
            // Code 2 marks the application step done and turns the data label black as the next
            // step.
            if (values[0] == 2) {
                progressBar2.setVisibility(View.INVISIBLE);
                imgMajApp.setImageResource(R.drawable.radiobutton_on);
                imgMajApp.setVisibility(View.VISIBLE);
                msgSyncData.setTextColor(Color.parseColor("#000000"));
            }
            if (values[0] == 3) {
                progressBar3.setVisibility(View.INVISIBLE);
                imgSyncData.setImageResource(R.drawable.radiobutton_on);
                imgSyncData.setVisibility(View.VISIBLE);

            }
            // Code 4 only records the flag. AsyncTask delivers progress updates and the final
            // result to the main thread in the order they were posted, so this runs before
            // onPostExecute reads skipPostExecute.
            if (values[0] == 4) {
                Log.i("ON QUITTE APK","PROGRESS 4");
                skipPostExecute = true;
            }
            // Code 5 stops every spinner, shows the error image on the database step and replaces
            // the waiting text with msgError in red. Because msgError is non-null, onPostExecute
            // then leaves the screen as it is.
            if (values[0] == 5) {
                progressBar1.setVisibility(View.INVISIBLE);
                progressBar2.setVisibility(View.INVISIBLE);
                progressBar3.setVisibility(View.INVISIBLE);
                imgMajBdd.setImageResource(R.drawable.error);
                imgMajBdd.setVisibility(View.VISIBLE);
                msgPatienter.setTextColor(Color.RED);
                msgPatienter.setText(msgError);
            }
            // Code 8 shows the file counter and the percentage of the current file from the fields
            // set by SyncData_OnProgress.
            if (values[0] == 8) {
                msgNbFichier.setText("Fichier: " + _indiceFichier + "/" + _nbFichier);
                msgProgressionFichier.setText(_progress + " %");
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Each step only runs when the previous one returned true. syncData is reached only
            // when majBdd succeeded and majApp found no package, and a false from syncData simply
            // publishes nothing more.
            if (majBdd()) {
                publishProgress(1);
                if (majApp()) {
                    publishProgress(2);
                    if (syncData())
                        publishProgress(3);
                } else {
                    publishProgress(4);
                }
            } else {
                // Migration steps that return false do not set msgError themselves, so a default
                // text is supplied here to give code 5 something to display and to keep
                // onPostExecute from leaving the screen.
                if (msgError == null)
                    msgError = "Erreur majBDD: Un problème est survenu lors de la mise à jour de la structure de la base de données. Veuillez contacter l'administrateur du logiciel.";
                publishProgress(5);
            }
            return null;
        }

        /**
         * Converts a client report into two percentages. For example total = 2000, progress = 500,
         * nbFiles = 4, indice_Fichier = 1 gives avancement = 25 and pourcentFile = 25, and the
         * label then reads "Fichier: 2/4" with "25 %".
         */
        private void SyncData_OnProgress(long total, long progress, int nbFiles, int indice_Fichier) {
            Log.i("SyncData", "Progress:" + progress + "/" + total);
            // progress * 100 is computed in long before the division, so large byte counts do not
            // overflow before being scaled down to a percentage.
            int avancement = (int) ((progress * 100) / total);
            Log.i("Progress", "pourcent:" + avancement);
            // The overall percentage counts only files whose index is below the current one, so it
            // lags by one file; with 4 files, file index 3 shows 75 until the client reports
            // completion.
            int pourcentFile = ((indice_Fichier) * 100) / nbFiles; // pourcent de progression total (tous les fichiers sont télechargés à 100 %)

            _nbFichier = nbFiles;
            // The client's index is shifted by one for display, so index 0 is shown as file 1.
            _indiceFichier = indice_Fichier + 1;
            _progress = avancement;
            progressTest.setProgress(avancement);
            progressTestGlobale.setProgress(pourcentFile);

            // Code 8 makes onProgressUpdate copy the stored counters into the text labels on the
            // UI thread.
            publishProgress(8);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any error text keeps the user on this screen with the message from code 5; only a
            // null msgError leads to navigation.
            if (msgError == null) {
                msgPatienter.setVisibility(View.INVISIBLE);
                if(!this.skipPostExecute) {
                    // finish() removes this screen from the back stack before the next screen
                    // starts, so Back from Menu2 cannot return to it.
                    finish();
                    // The translation list is reloaded for the current language after any
                    // migration has run, before Menu2 opens.
                    appSession.getInstance().listTraduction = PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(appSession.getInstance().lang);
                    Intent intent = new Intent(UpdateSoftwearPad.this, Menu2.class);
                    startActivityForResult(intent, 0);
                }else{
                    finish();
                    // After an installer was started, the app returns to SplashActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP and EXIT set to true; what SplashActivity does with
                    // that extra is decided there.
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT",true);
                    startActivity(intent);
                }
            }
        }
    }
}
