/*
 * Loads the app's storage paths and XML parameters into the shared appSession, then reads a
 * per-client style file and creates the article media directories. loadParam must run first: it
 * sets config, properties and css in appSession, and it sets the storage and parameter fields that
 * setParam writes back to. setParam changes one entry in the session's properties and rewrites the
 * whole set to the same file. On KitKat and later, loadParam also rewrites synchronisation paths
 * in another config file so they point at the current removable storage directory.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFichiers.scjConfigXML;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class appParam {
	/**
	 * Directory and file name of the parameter file, both set by loadParam; setParam writes to
	 * their concatenation.
	 */
	private String parameter;		   
	private String storage;			   
	public void setParam(Context context,String param,String value)
	{
		OutputStream fOut = null;
		try 
		{ 
			// Opened before the property is changed, so if the file cannot be opened the in-memory
			// value stays unchanged too.
			fOut = new FileOutputStream(storage + parameter);

			Properties p = appSession.getInstance().properties;
			p.setProperty(param,value);
			// Writes every session property, not only the changed one, replacing the file's
			// previous contents.
			p.storeToXML (fOut, "modification");
			fOut.close();
		}
		catch(IOException e) 
		{ 
			System.err.println("Failed to open microlog property file"); 
			e.printStackTrace(); 
		}
		finally
		{
			if(fOut != null) try { fOut.close(); } catch(IOException e) { }
		}
	}
	public void loadParam(Context context) throws IOException
	{
	    Properties config = new Properties();
		String externalDirectory="/storage/extSdCard/Android/data/com.galmevik.softwearpad/files";
		Log.i("BUILDVERSION","SDK:"+ Build.VERSION.SDK_INT);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		{
			// Replaces the fixed default with the second storage directory; migrerCFG runs even
			// when that is null.
			externalDirectory = getExternalDirectoryKitKat(context);
			migrerCFG(externalDirectory);
		}
		Log.i("PATHEXTERNE","CHEMIN:"+externalDirectory);
		String internalDirectory = Environment.getExternalStorageDirectory()+"/Android/data/com.galmevik.softwearpad/files";
		Log.i("PATHINTERNE","CHEMIN:"+internalDirectory);
		File file = new File(internalDirectory+"/scj.SoftwearPad.param.ini");
		// The primary directory is used only if it already holds the parameter file; otherwise it
		// falls back to the fixed extSdCard path, as the external one does when null.
		if(!file.exists())
			internalDirectory = null;
		if(externalDirectory== null)
			externalDirectory ="/storage/extSdCard/Android/data/com.galmevik.softwearpad/files";
		if(internalDirectory == null)
			internalDirectory ="/storage/extSdCard/Android/data/com.galmevik.softwearpad/files";
		Log.i("CHEMIN","PATH:"+internalDirectory);
		// Both directory values end with "/", so later code appends names directly.
		config.setProperty("internal_sd", internalDirectory+"/");
		Log.i("CONFIGFILE", "SETINTERNAL");
		config.setProperty("carte_sd", externalDirectory+"/");
		Log.i("CONFIGFILE", "SETEXTERNAL");
		config.setProperty("parameter_file", "scj.SoftwearPad.param.ini");
		Log.i("CONFIGFILE", "SETFILEPARAMETER");

		Log.i("CONFIGFILE","GETCONFIG:"+config.getProperty("internal_sd")+"=="+config.getProperty("parameter_file"));

		//récupère tous les paramètres de l'application
		storage = config.getProperty("internal_sd").toString();
		parameter = config.getProperty("parameter_file").toString();
		Log.i("INPUTSTREAM", "SOFTWEARININ:"+storage+parameter);
		
		// A missing parameter file throws here, and loadParam ends before the session is updated.
		InputStream in = new  FileInputStream(storage+parameter); 
		
		Properties properties = new Properties();
		 
		Log.i("CHARGEMENT", "LOADFROMXML");
		
		try {
			properties.loadFromXML(in);
		} finally {
			in.close();
		}
		Log.i("CHARGEMENTSTOP", "LOADFROMXML");
	    
	    Log.i("CHARGEMENT", "LOADFROMXMLINSESSION");
	    
	    
		appSession.getInstance().properties = properties;
		appSession.getInstance().config = config;
		Log.i("CHARGEMENT", "CSS");
		// The style file is always read from the primary storage directory, whichever directory
		// was chosen above.
		appSession.getInstance().css = getCssPersonnalise(Environment.getExternalStorageDirectory()+"/Android/data/com.galmevik.softwearpad/files/"+"personnalisation_client.cfg");
		Log.i("CHARGEMENT", "CREATEVISUEL");
		// Runs after the session config and properties are set, since it reads both.
		createVisuelInterne();
		Log.i("CHARGEMENT", "CREATEVISUELSTOP");

	}


	/**
	 * Returns the second entry of getExternalFilesDirs, the first non-primary storage, or null
	 * when there is none or it is unavailable.
	 */
	public String getExternalDirectoryKitKat(Context context)
	{
		File[] dirs = new File[0];
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		  dirs = context.getExternalFilesDirs(null);
		if ( dirs.length < 2 )
			return null;
		File d = dirs[1];
		if ( d == null )
			return null;
		return d.getAbsolutePath();
	}

	public void createVisuelInterne()
	{

		File interneRepArticle = new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles");
		File interneRepIMG= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/IMG");
		File interneRepVID= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/VID");
		File interneRepDOC= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/DOC");
		File interneRepPHOTOArticle= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/IMG/PHOTO");
		File interneRepVIGNETTE= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/IMG/VIGNETTE");
		File interneRepZOOMArticle= new File(appSession.getInstance().config.getProperty("internal_sd")+"VISUELS/Articles/IMG/ZOOM");
		// mkdirs creates the Articles path with its parents; the rest use mkdir, so IMG must exist
		// before PHOTO, VIGNETTE and ZOOM beneath it, which this order ensures.
		if(!interneRepArticle.exists())
			interneRepArticle.mkdirs();
		if(!interneRepIMG.exists())
			interneRepIMG.mkdir();
		if(!interneRepVID.exists())
			interneRepVID.mkdir();
		if(!interneRepDOC.exists())
			interneRepDOC.mkdir();
		if(!interneRepPHOTOArticle.exists())
			interneRepPHOTOArticle.mkdir();
		if(!interneRepVIGNETTE.exists())
			interneRepVIGNETTE.mkdir();
		if(!interneRepZOOMArticle.exists())
			interneRepZOOMArticle.mkdir();

		String fileinterne = appSession.getInstance().properties.getProperty("fileinterne#");
		// When fileinterne# is "1", carte_sd is redirected to the internal directory, so both keys
		// name the same place.
		if(fileinterne != null && fileinterne.equals("1"))
		{
			String interne = appSession.getInstance().config.getProperty("internal_sd");
					appSession.getInstance().config.setProperty("carte_sd",interne);
		}

	}


    /**
     * Lines containing ';' or of length 3 or less are skipped. "[x]" sets the current section;
     * other lines are key=value, and "a=b=c" keeps only "b". A line without a value is skipped.
     * A missing file gives an empty list.
     */
    private ListOfObjCss getCssPersonnalise(String filename)
    {
		Log.i("LECTURE","FICHIER CSS CONFIG:"+filename);
        ListOfObjCss cssList = new ListOfObjCss();

        FileReader fr;
        BufferedReader br = null;
        try
        {
            fr = new FileReader(filename);
            br = new BufferedReader(fr);
            String buffer = "";
            // Entries before any section header get an empty section.
            String section = "";
            while((buffer=br.readLine()) != null)
            {

				// All spaces are removed before any check, so "a = b" becomes "a=b"; a line such
				// as "x=y" has length 3 and is skipped, and a section header needs a name of at
				// least two characters, as in "[ab]".
				buffer = buffer.replace(" ","");
				Log.i("AFFICHAGE", "LIGNE PAR LIGNE :"+buffer+"/"+buffer.length());
               if(!buffer.contains(";") && buffer.length()>3) {
                   if (buffer.contains("[") && buffer.contains("]")) {
                       section = buffer.replace("[","").replace("]","");
						   Log.i("LECTURE"," CSS CONFIG SECTION:"+section);
                   } else {

                       String[] dataLigne = buffer.split("=");
                       // For example "key=" splits into a single part and is skipped.
                       if (dataLigne.length < 2)
                           continue;

                       String key = dataLigne[0].trim();
                       String value = dataLigne[1].trim();
					   objCss css =new objCss();
					   css.setSection(section.trim());
					   css.setCle(key);
					   css.setValeur(value);
					   Log.i("LECTURE"," CSS CONFIG SECTION:"+section+"/"+key+"/"+value);
						cssList.add(css);
                   }

               }
               }
            br.close();

        }
        catch (Exception e)
        {
            // Any failure, including a missing file, is logged, and the entries read so far are
            // returned.
            e.printStackTrace();
			Log.i("ERREUR","LOG:"+e.getMessage());
        }
        finally
        {
            if(br != null) try { br.close(); } catch(IOException e) { }
        }
        //retourne liste des css

        return cssList;
    }

	//modifie les chemins du fichier de configuration si la carte sd a changé de nom
	private void migrerCFG(String externalDirectory)
	{
		// Four stored paths are checked: each non-empty one that does not already contain
		// externalDirectory has the fixed extSdCard prefix swapped for it, so that prefix plus
		// "/sync" becomes externalDirectory plus "/sync"; paths without the prefix stay as they
		// are.
		File cfgQuickcom = new File( Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/" + "quickcomclient.cfg" );
		scjConfigXML xmlProperties = new scjConfigXML(cfgQuickcom.getAbsolutePath( ));

		xmlProperties.loadProperties( );
		if( externalDirectory != null )
		{
			String chemin = xmlProperties.Lire( "SYNCHRO", "SYNCHRO1" );
			if( chemin != null && !chemin.equals( "" ) )
			{
				if( !chemin.contains( externalDirectory ) )
					xmlProperties.Ecrire( "SYNCHRO", "SYNCHRO1", chemin.replace("/storage/extSdCard/Android/data/com.galmevik.softwearpad/files", externalDirectory));

			}
			chemin = xmlProperties.Lire( "SYNCHRO", "SYNCHRO2" );
			if( chemin != null && !chemin.equals( "" ) )
			{
				if( !chemin.contains( externalDirectory ) )
					xmlProperties.Ecrire( "SYNCHRO", "SYNCHRO2", chemin.replace("/storage/extSdCard/Android/data/com.galmevik.softwearpad/files", externalDirectory));

			}
			chemin = xmlProperties.Lire( "SYNCHRO", "SYNCHRO3" );
			if( chemin != null && !chemin.equals( "" ) )
			{
				if( !chemin.contains( externalDirectory ) )
					xmlProperties.Ecrire( "SYNCHRO", "SYNCHRO3", chemin.replace( "/storage/extSdCard/Android/data/com.galmevik.softwearpad/files", externalDirectory ) );

			}
			chemin = xmlProperties.Lire( "TRANSFERTS_AUTRES1", "TRANSFERTS_AUTRES12" );
			if( chemin != null && !chemin.equals( "" ) )
			{
				if( !chemin.contains( externalDirectory ) )
					xmlProperties.Ecrire( "TRANSFERTS_AUTRES1", "TRANSFERTS_AUTRES12", chemin.replace( "/storage/extSdCard/Android/data/com.galmevik.softwearpad/files", externalDirectory ) );

			}
		}

		   // Saved even when externalDirectory is null and nothing was changed.
		   xmlProperties.storeProperties( );

	}

	public class ListOfObjCss extends ListOfscjEntity<objCss> {
        /**
         * Case-insensitive match on section and key; it scans the whole list, so the last matching
         * entry wins, and it returns null if none match. Both arguments must be non-null.
         */
        public objCss getCss(String section,String key)
        {
			Log.i("APPEL","CONFIG CSS:"+section.toUpperCase()+"/" + key.toUpperCase());
            objCss valeur = null;
            //parcours liste de css
            for (objCss value : getAllValue()) {
				Log.i("APPEL","CONFIG OBJET:"+value.getSection().toUpperCase()+"/" + value.getCle().toUpperCase());
                if(value.getSection().toUpperCase().equals(section.toUpperCase())) //la section correspond, on compare la clé
                {
                    if(value.getCle().toUpperCase().equals(key.toUpperCase())) {
						Log.i("APPEL","CONFIG TROUVEE:"+value.getValeur());
                        valeur = value;
                    }
                }

            }
            return  valeur;
        }
    }

	/**
	 * Inner class, so instances need an enclosing appParam, as in getCssPersonnalise.
	 */
	public class objCss {
        private String section;
        private String cle;
        private String valeur;

        public void setSection(String  section) {
            this.section = section;
        }
        public String getSection() {
            return section;
        }

        public void setCle(String cle) {
            this.cle = cle;
        }
        public String getCle() {
            return cle;
        }

        public void setValeur(String valeur) {
            this.valeur = valeur;
        }
        public String getValeur() {
            return valeur;
        }


    }
}
