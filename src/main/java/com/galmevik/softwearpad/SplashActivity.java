/*
 * Splash screen that builds the app's folder tree on primary external storage, then runs a
 * start-up check after a one-second delay. onCreate posts STOPSPLASH to splashHandler, which
 * starts a slide-out animation and calls loadParameter when the animation starts. If the
 * parameter, client configuration and database files all exist, loadParameter loads the parameters
 * and opens either the demo or the main activity. If any is missing, BackgroundAsyncTask moves
 * files from the external card folder into the primary storage folder, shows progress, then loads
 * the parameters and opens the main activity. During the move, Folder is filled by getNbFolder
 * before directoryCopy reads it to compute total progress.
 */
package com.galmevik.softwearpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galmevik.component.scjTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Page d'accueil
 */
public class SplashActivity extends Activity
{

	/**
	 * Directory names in the order getNbFolder visits them; directoryCopy turns a name's position
	 * in this list into the total progress percentage, and a repeated name always resolves to its
	 * first index.
	 */
	List<String> Folder = new ArrayList<String>();

	/**
	 * The three labels and two progress bars stay hidden until a migration starts; onPreExecute
	 * makes them visible.
	 */
	private scjTextView lblMigration;
	private scjTextView lblAvancementTotal;
	private scjTextView lblAvancementActuel;

	private ProgressBar progressionActuelle;
	private ProgressBar progressionTotale;
	/**
	 * L'instance de paramètres d'application
	 */
	private appParam parametre;
	// Message de fin du splash screen
	private static final int STOPSPLASH = 0;

	/**
	 * Handler pour le processus de splash screen
	 */
	private transient final Handler splashHandler = new Handler()
	{
		// The Handler is built with no looper argument during instance creation, so messages are
		// handled on the thread that created the activity.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case STOPSPLASH:
					// loadParameter runs when the slide-out starts, not when it ends, so the next
					// activity can be launched while the animation is still playing.
					Animation swipeRight = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_out_right);
					swipeRight.setAnimationListener(new Animation.AnimationListener()
					{
						public void onAnimationEnd(Animation animation)
						{
						}

						public void onAnimationRepeat(Animation animation)
						{
						}

						public void onAnimationStart(Animation animation)
						{
							loadParameter();
						}
					});
					findViewById(R.id.splash).startAnimation(swipeRight);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Méthode d'initialisation de la tâche
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Views can only be found after setContentView has inflated the splash layout.
		progressionTotale=(ProgressBar) this.findViewById(R.id.progressionTotale);
		progressionTotale.setProgress(0);
		progressionActuelle=(ProgressBar) this.findViewById(R.id.progressionActuelle);
		progressionActuelle.setProgress(0);
		lblMigration=(scjTextView) this.findViewById(R.id.lblMigration);
		lblAvancementTotal=(scjTextView) this.findViewById(R.id.lblProgressionTotale);
		lblAvancementActuel=(scjTextView) this.findViewById(R.id.lblProgressionActuelle);

		// Progress widgets are hidden for the normal start; only BackgroundAsyncTask shows them.
		progressionTotale.setVisibility(ProgressBar.GONE);
		progressionActuelle.setVisibility(ProgressBar.GONE);
		lblAvancementTotal.setVisibility(scjTextView.GONE);
		lblAvancementActuel.setVisibility(scjTextView.GONE);
		lblMigration.setVisibility(scjTextView.GONE);
		
		/* ************************************************************************
		 * CREATION ARBORESCENCES
		 ************************************************************************* */
		// INTERNE
		String sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files";
		// Each block creates its folder and any missing parents when the path is not already a
		// directory; the mkdirs result is ignored. An exception shows a toast and returns, which
		// skips the later folders and the delayed STOPSPLASH, so loadParameter is then never
		// called.
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating  folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/TRAVAIL";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/VERSION";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/LOGS";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/SAI";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/MAJ";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		// MAJ/DECOMP and MAJ/BACKUP are made after MAJ, though mkdirs would also create MAJ itself
		// if it were missing.
		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/MAJ/DECOMP";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/MAJ/BACKUP";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		sNewFolder = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/VISUELS";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		
		// The seller held by the session singleton is cleared each time the splash screen is
		// created.
		appSession.getInstance().vendeur = null;
		// Fin du splash screen après un délai
		Message msg = new Message();
		msg.what = STOPSPLASH;
		// STOPSPLASH reaches splashHandler after SPLASHTIME, 1000 ms.
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);

		// Processus de fin d'application
		if (getIntent().getBooleanExtra("EXIT", false))
		{
			// The splash message has already been posted when an EXIT request closes the activity
			// here.
			finish();
		}

	}

	/**
	 * Durée d'affichage du splash screen (ms)
	 */
	private final static long SPLASHTIME = 1000;

	/**
	 * Charge les paramètres et lance l'activité suivante, ou la migration des fichiers
	 * si les fichiers de paramètres, de configuration ou la base sont absents
	 */
	private void loadParameter()
	{
		// A new parameter object is created on every call; genererArborescenceExternalSD and the
		// background task depend on this field being set.
		parametre = new appParam();
		try
		{		  
			// All three files sit directly in the app's files folder on primary external storage,
			// and all three must exist for the normal start.
			File fParamExistCarte = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/scj.SoftwearPad.param.ini");
			File fConfigClient = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/quickcomclient.cfg");
			File fDatabaseExist = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/Softwear3.db");
			
			Log.i("PATH FICHIER:", "INI,CONF,DB:" + fParamExistCarte.getPath() + "=="  + fConfigClient.getPath() + "==" + fDatabaseExist.getPath());
			Log.i("PATH FICHIER:", "PARAMEXIST:" + fParamExistCarte.exists() + "=CONFEXIST=" + fConfigClient.exists() + "=BASEEXIST=" + fDatabaseExist.exists());
			// If any one file is missing, the files are first migrated from the external card by
			// BackgroundAsyncTask.
			if(fParamExistCarte.exists()&&fConfigClient.exists()&&fDatabaseExist.exists()){
				Log.i("CHARGEMENT", "PARAM");
				parametre.loadParam(this); // Chargement des paramètres
				Log.i("FIN CHARGEMENT", "PARAM");
				// Only the exact string "true" selects the demo; a missing property or any other
				// value opens SoftwearPad.
				String demo = appSession.getInstance().properties.getProperty("demo");
				if (demo != null && demo.equals("true"))
				{
					Intent intentDemo = new Intent(SplashActivity.this, Demo.class);
					this.startActivity(intentDemo); // Activité Demo
				}
				else
				{
					Log.i("EXECUTION","SOFTWEARPAD");
					Intent toLaunch = new Intent(SplashActivity.this, SoftwearPad.class);
					// CLEAR_TOP removes any activities stacked above an existing SoftwearPad
					// instance in the task; the demo intent sets no flag.
					toLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(toLaunch);
				}

				// Finishing keeps the Back key from returning to the splash screen.
				this.finish(); // Activité splash screen
			}else{
				Log.i("EXECUTION","TACHE");
				new BackgroundAsyncTask().execute();
			}
			
		}
		catch (Exception except)
		{			
			Log.i("error","2");
			// Any exception from the file checks or from loadParam ends here; the dialog's only
			// button closes the splash screen.
			new AlertDialog.Builder(SplashActivity.this)
					.setTitle("Carte externe non trouv?e")
					.setMessage("Contacter Editeur Exemple - www.editeur.example"+except.getMessage())
					.setNeutralButton("Fermer",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									finish();
								}
							}).show();
		}
	}

	/**
	 * Result code 10 closes the splash screen; any other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == 10)
			finish();
	}
	
	/**
     * Returns the mount points of the writable storages found in the output of the "mount" command.
     * 
     * @return paths of the mounted storages (empty if none found)
     */
    public HashSet<String> getStorage() {
        // Output of the "mount" command, standard error included, is collected into s once the
        // process has ended. On any exception the error is printed, s stays empty and the method
        // returns an empty set.
        final HashSet<String> out = new HashSet<String>();
        String s = "";
        try {
            final ProcessBuilder builder = new ProcessBuilder();
            builder.command("mount");
            builder.redirectErrorStream(true);
            final Process process = builder.start();
            process.waitFor();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s = s + new String(buffer, 0, read);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Keep the vold mounts with a known file system, mounted read-write, excluding asec
        final String[] lines = s.split("\n");
        // A line is kept when it lacks "asec" and holds, case-insensitively, "vold", then a listed
        // file system, then "rw", in that order. For example, "/dev/block/vold/x /mnt/ext vfat rw"
        // yields "/mnt/ext", because the first field contains "vold"; the set drops duplicate
        // mount points.
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")
                    && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                final String[] parts = line.split(" ");
                for (String part : parts) {
                    if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                        out.add(part);
                    }
                }
            }
        }
        return out;
    }
    
    /**
     * Crée l'arborescence sur la carte externe
     */
    private void genererArborescenceExternalSD()
    {
    	// Used before KitKat; from KitKat on, the folder comes from parametre, so loadParameter
    	// must have run before this method.
    	String sBaseFolder = "/storage/extSdCard/Android/data/com.galmevik.softwearpad/files";
		
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    	{
    		sBaseFolder = parametre.getExternalDirectoryKitKat(getApplicationContext());
    	}
    	
		// A thrown exception returns at once, so the folders after the failing one are not
		// created.
		String sNewFolder = sBaseFolder + "/TRAVAIL";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
    	
		sNewFolder = sBaseFolder + "/SIGNATURES";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		sNewFolder = sBaseFolder + "/VISUELS";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		// mkdirs also creates the intermediate Articles and IMG folders.
		sNewFolder = sBaseFolder + "/VISUELS/Articles/IMG/VIGNETTE";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		sNewFolder = sBaseFolder + "/VISUELS/Articles/IMG/PHOTO";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		sNewFolder = sBaseFolder + "/VISUELS/Articles/IMG/ZOOM";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		sNewFolder = sBaseFolder + "/CDEPDF";
		try
		{
			File fDirectory = new File(sNewFolder);
			if (!(fDirectory.exists() && fDirectory.isDirectory()))
				fDirectory.mkdirs();
		}
		catch (Exception e)
		{
			Toast.makeText(this.getBaseContext(), "Error creating folder!\n" + e.toString(), Toast.LENGTH_LONG).show();
			return;
		}
    }
    
    /**
     * Tâche en arrière plan pour la migration des fichiers sur les cartes internes et externes
     */
    public class BackgroundAsyncTask extends AsyncTask<Void, Integer, Void> {
    	/**
    	 * myProgress is the percentage sent to the current-folder bar; nbFolder counts every entry
    	 * listed under a visited directory, files included.
    	 */
    	int myProgress;
    	int nbFolder;
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground, even when the migration failed, and
			// opens SoftwearPad without the CLEAR_TOP flag used in loadParameter.
			Toast.makeText(SplashActivity.this,"onPostExecute",Toast.LENGTH_LONG).show();
			
			try
			{			
				parametre.loadParam(SplashActivity.this);
				Intent toLaunch = new Intent(SplashActivity.this, SoftwearPad.class);
				SplashActivity.this.startActivity(toLaunch);
				SplashActivity.this.finish();
			}
			catch (Exception except)
			{			
				new AlertDialog.Builder(SplashActivity.this)
						.setTitle("Carte externe non trouv\u0439e")
						.setMessage("Contacter Editeur Exemple - www.editeur.example"+except.getMessage())
						.setNeutralButton("Fermer",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										finish();
									}
								}).show();
			}
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(SplashActivity.this,"onPreExecute",Toast.LENGTH_LONG).show();			
			// Counters are reset and the progress widgets shown before doInBackground begins.
			myProgress = 0;
			nbFolder=0;

			progressionTotale.setVisibility(ProgressBar.VISIBLE);
			progressionActuelle.setVisibility(ProgressBar.VISIBLE);
			lblMigration.setVisibility(scjTextView.VISIBLE);
			lblAvancementTotal.setVisibility(scjTextView.VISIBLE);
			lblAvancementActuel.setVisibility(scjTextView.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The source folder is chosen as in genererArborescenceExternalSD: a fixed card path
			// before KitKat, the parameter object's folder afterwards.
			String sPathCarteExterne = "/storage/extSdCard/Android/data/com.galmevik.softwearpad/files";
			Log.i("VERSION","SDK:"+Build.VERSION.SDK_INT);
			Log.i("VERSION","CODES:"+Build.VERSION_CODES.KITKAT);
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	    	{
	    		sPathCarteExterne = parametre.getExternalDirectoryKitKat(getApplicationContext());
	    	}
	    	Log.i("CHEMIN","EXTERNE:"+sPathCarteExterne);
	    	// getNbFolder must run first so that Folder is filled before directoryCopy computes
	    	// total progress. Exceptions are printed only, and onPostExecute still runs.
	    	try {
	    		getNbFolder(new File(sPathCarteExterne));
				directoryCopy(new File(sPathCarteExterne),new File(Environment.getExternalStorageDirectory()+"/Android/data/com.galmevik.softwearpad/files"));
			} catch (Exception e) {
				e.printStackTrace();
			}				
			return null;
		}
		
		
		/**
		 * Runs on the UI thread; values[0] is a percentage from 0 to 99.
		 */
		protected void onProgressUpdate(Integer... values) {
			progressionActuelle.setProgress(values[0]);          
        }
		
		/**
		 * Depth-first walk that skips anything named "Android". For each directory it adds the
		 * number of its entries to nbFolder, records its name, then visits each entry. Example: a
		 * root with three entries, one being a folder of two, gives nbFolder 5 and two names.
		 */
		public void getNbFolder(File mondossierSRC){
			if((mondossierSRC.getName().equals("Android"))==false) { 
				if(mondossierSRC.isDirectory()){
					String fichiers[] = mondossierSRC.list();		
					this.nbFolder+=fichiers.length;
					Folder.add(mondossierSRC.getName());
					for (int i = 0; i < fichiers.length; i++) {
						getNbFolder(new File(mondossierSRC, fichiers[i]));
					}
				}
			}			
		}
    			
		/**
		 * Moves a tree: each file is copied into dirDest and its source deleted, each subfolder
		 * handled recursively. Folders named CDEPDF, SIGNATURES, TRAVAIL, Articles or Apk are
		 * skipped and count as success. dirDest is made with mkdir, so its parent must already
		 * exist.
		 */
		public boolean directoryCopy(File dirSrc, File dirDest) {
			boolean ok = true;
			if(((((((dirSrc.getName().equals("CDEPDF"))==true)||(dirSrc.getName().equals("SIGNATURES"))==true))||(dirSrc.getName().equals("TRAVAIL"))==true)||(dirSrc.getName().equals("Articles"))==true)||(dirSrc.getName().equals("Apk"))==true){
				return true;
			}	    
			try {
				if(dirDest.exists()==false){
					dirDest.mkdir();
				}

				for(File f:dirSrc.listFiles()){
					if(f.isDirectory() ) {
						// The loop only publishes percentages before the recursion; with four
						// entries it sends 0, 25, 50 and 75, never 100.
						String fichiers[] = dirSrc.list();
						
						myProgress = 0;
						progressionActuelle.setProgress(0);
						// With four names in Folder and dirSrc at index 1, total progress is
						// 100*2/4 = 50; a name absent from the list gives index -1 and so 0.
						progressionTotale.setProgress(100*(1+Folder.indexOf(dirSrc.getName()))/(Folder.size()));
						for (int i = 0; i < fichiers.length; i++) {
							myProgress = (100*i)/fichiers.length;
							publishProgress(myProgress);
						}
						// ok becomes false as soon as any subdirectory fails.
						if (!directoryCopy(f, new File(dirDest, f.getName())))
							ok = false;
					}else{
						// Data is written under a ".tmp" name and renamed once both streams are
						// closed, so a partly written file never carries the final name; the
						// rename result is ignored before the source is deleted.
						File targetFile = new File(dirDest, f.getName() + ".tmp");
						InputStream in = new FileInputStream(f);
						try {
							OutputStream out = new FileOutputStream(targetFile);
							try {
								copyFile(in, out);
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
						targetFile.renameTo(new File(dirDest, f.getName()));
						Log.i("SUPPRESSION","FILE:"+f.getPath());
						f.delete();
					}
				}
			} catch (IOException e) {
				// An IOException stops the loop, so the remaining entries of this folder are not
				// moved and the source is kept.
				ok = false;
			}
			// Removes what remains of the source when the copy succeeded. Protected subfolders
			// stay, so the delete of their parent directories returns false.
			if (ok)
				deleteFileOrDirectory(dirSrc);
			return ok;
		}
		/**
		 * Deletes depth-first and returns true only if every child and the item itself were
		 * removed. Protected names return true without deleting anything, so a parent holding one
		 * stays non-empty and its own delete fails.
		 */
		public boolean deleteFileOrDirectory(File fileOrDirectory) {

			boolean ok = true;
			if(((((((fileOrDirectory.getName().equals("CDEPDF"))==true)||(fileOrDirectory.getName().equals("SIGNATURES"))==true))||(fileOrDirectory.getName().equals("TRAVAIL"))==true)||(fileOrDirectory.getName().equals("Articles"))==true)||(fileOrDirectory.getName().equals("Apk"))==true){
				return true;
			}
			if (fileOrDirectory.isDirectory())
			{
				for (File child : fileOrDirectory.listFiles())
				{
					// Once ok is false, the short-circuit skips deleting every later child.
					if (ok && deleteFileOrDirectory(child))
						ok = true;
					else
						ok = false;
				}
			}
			if (ok && fileOrDirectory.delete())
				return true;
			else
				return false;
		}
    	
		/**
		 * Alternative move that renames each file to its target instead of copying, skips
		 * "Android" entries and deletes each source folder after its entries; the delete only
		 * succeeds on an empty folder.
		 */
		public void copyDirectory(File mondossierSRC, File mondossierDST){                                     

			if((mondossierSRC.getName().equals("Android"))==false) {                        
				if(mondossierSRC.isDirectory()){
					Log.i("Repertoire",":"+mondossierSRC);
					String fichiers[] = mondossierSRC.list();
					
					myProgress = 0;
					progressionActuelle.setProgress(0);
					progressionTotale.setProgress(100*(1+Folder.indexOf(mondossierSRC.getName()))/(Folder.size()));
					for (int i = 0; i < fichiers.length; i++) {
						myProgress = (100*i)/fichiers.length;
						publishProgress(myProgress);
						copyDirectory(new File(mondossierSRC, fichiers[i]), new File(mondossierDST, fichiers[i]));
					}
					mondossierSRC.delete();
				}else{                                             
					Log.i("Fichier",":"+mondossierDST.getAbsolutePath());                                    

					if(mondossierDST.getParentFile() != null) {         
						Log.i("Migration fichier",":"+mondossierSRC.getAbsolutePath());         
						Log.i("COPY","FILE");
						// The file is moved by rename and the result ignored; a file whose target
						// has no parent stays in place.
						mondossierSRC.renameTo(mondossierDST);
					}
					Log.i("FILE","NULL");
				}
			}
		}

		/**
		 * Copies every asset in folder name, flat, into the app's files folder on primary external
		 * storage, and only while that storage is mounted read-write. An IOException while copying
		 * one asset leaves that asset and moves to the next.
		 */
		private void copyFolder(String name) {
			AssetManager assetManager = getAssets();
			String[] files = null;
	
			String state = Environment.getExternalStorageState();
	
			if(Environment.MEDIA_MOUNTED.equals(state)) {
	            try {
	                files = assetManager.list(name);
	            } catch (IOException e) {
	                Log.e("ERROR", "Failed to get asset file list.", e);
	            }
	        
				for(String filename : files) {
					// mkdir creates only the last level, so the path's parent folders must already
					// exist.
					File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files");
					boolean makeSuccess = false;
					if (!file.exists())
						makeSuccess = file.mkdir();
					else
						makeSuccess = true;
					if (makeSuccess)
					{
						InputStream in = null;
						OutputStream out = null;
						try {
							in = assetManager.open(name+"/"+filename);
							out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/" + filename);
							Log.i("WEBVIEW", Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/" + filename);
							copyFile(in, out);
							in.close();
							in = null;
							out.flush();
							out.close();
							out = null;
						} catch(IOException e) {
						}
					}
				}
	        }
	        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			}
		}
	
		/**
		 * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed
		 * here, which is left to the caller.
		 */
		private void copyFile(InputStream in, OutputStream out) throws IOException {
			byte[] buffer = new byte[1024];
			int read;
			while((read = in.read(buffer)) != -1){
			  out.write(buffer, 0, read);
			}
		}
    }
}
