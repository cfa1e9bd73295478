/*
 * Writes, reads and moves files on the device, and reports failures through the Android log
 * instead of throwing them. The target path and the open writer are static, so every instance
 * shares them: each constructor overwrites the path, and all instances use whichever path was set
 * last. Writing needs the order Ouvrir, then any number of Ecrire calls, then Fermer.
 * OuvrirLecture and Lire work from the same shared path, while moveFile works only from its own
 * arguments.
 */
package com.galmevik.scjFichiers;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/*!
 * @fileoverview Utilitaires de traitements de fichiers
 */
public class scjFichier {
	
	/**
	 * This is static even though constructors set it, so building a second instance redirects the
	 * reads and writes of the first.
	 */
	private static String _cheminFichierComplet;
	/**
	 * Ouvrir sets this writer and Ecrire and Fermer use it; all instances share it, so only one
	 * writer is open at a time.
	 */
	private static OutputStreamWriter _osw;
	private String _nomFichier;
	private String _dossier;

	public String CheminFichierComplet() { return _cheminFichierComplet; }
	
	public String Dossier() { return _dossier; }
	
	public String NomFichier() { return _nomFichier; }
	
	
	/**
	 * @constructor
	 */
	public  scjFichier()
	{
		// The name is the current time as day, month and year, an underscore, then hour, minute
		// and second. Two instances built in the same second therefore get the same file, and
		// because files are opened in append mode their writes are mixed.
		this._nomFichier = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
		this._cheminFichierComplet = "/mnt/usb_storage/log/" + _nomFichier + ".log";
	}
	
	/*!
	 * 
	 * @param : chemin absolue
	 */
	public  scjFichier(String chemin)
	{
		// A blank path falls back to a timestamped .log name with no folder, which resolves
		// against the process working directory; a non-blank path leaves _nomFichier null.
		this._cheminFichierComplet = chemin.trim();
		if (this._cheminFichierComplet.trim().length() == 0)
		{
			this._nomFichier = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()); 
			this._cheminFichierComplet = _nomFichier + ".log"; 
		}
		
	}//scjFichier
	
	public  scjFichier(String dossier, String suffixe)
	{
		this._dossier  = dossier.trim();
		if(this._dossier.length() == 0)
			this._dossier = "repertoire par defaut";
		
		// Only the day goes into this name, so every instance made on the same day with the same
		// suffix gets the same name; an empty suffix adds no underscore.
		this._nomFichier = new SimpleDateFormat("ddMMyyyy").format(new Date()); 
		this._nomFichier = this._nomFichier + ((suffixe.trim().length() == 0) ? "" : "_" + suffixe);
		
		//TODO
		this._cheminFichierComplet = "chemin absolue"; 
		
	}//scjFichier
	
	/*!
	 * @private 
	 */
	private static void _Ouvrir()
    {
        FileOutputStream fos = null;
        try
        {
            //le parametre true est pour que le fichier ne soit pas ecraser lorsque l'on ouvre le fichier une deuxime fois
             fos = new FileOutputStream(_cheminFichierComplet,true);
        }
        catch( FileNotFoundException e)
        {
            Log.e("Erreur Ouverture","not found file "+_cheminFichierComplet);
            e.printStackTrace();
        }
        _osw = new OutputStreamWriter(fos);
    }
	
	
     private static File _OuvrirLecture()
    {
        // This only builds a File handle for the shared path; nothing is opened and the file does
        // not need to exist.
        return new File(_cheminFichierComplet);
    }
 
    private static void _Fermer()
    {
        try
        {
            _osw.close();
        } 
        catch (IOException e) { Log.e("Erreur Fermeture","not found file "+_cheminFichierComplet); e.printStackTrace(); }   
    }
 
    private static void _ecrire(String sToWrite)
    {
        try
        {
            // Each write is flushed at once, so text reaches the file even if Fermer is never
            // called. If Ouvrir has not run, _osw is null, and the resulting exception is caught
            // and only logged.
            _osw.write(sToWrite);
            _osw.flush();
        }
        catch (Exception e) { Log.e("Erreur Ecriture","not found file "+_cheminFichierComplet); }
    }
    
    public static String _lire()
    {
    	InputStreamReader ipsr = null;
    	FileInputStream ips = null;
        // The file is read in 255-character chunks, and only the lu characters each read returns
        // are appended, because the last chunk is usually partial; a 600-character file gives
        // reads of 255, 255 and 90.
        char[] tampon = new char[255];
         
        // This stays null if the file cannot be opened or read, because the exception is
        // swallowed; an empty file gives an empty string.
        String stringALire = null;
        try
        {
               
            ips = new FileInputStream(_cheminFichierComplet);
            // Bytes are decoded with the platform default charset.
            ipsr = new InputStreamReader(ips);
             
              StringBuilder sb = new StringBuilder();
              int lu;
              while ((lu = ipsr.read(tampon)) != -1) sb.append(tampon, 0, lu);
              stringALire = sb.toString();
               
        }
        catch (Exception e){}
        finally{
            try{ 
            	if (ipsr != null) ipsr.close();
		    	if (ips != null) ips.close();
            }catch(IOException e) { }
        }
        return stringALire;
    }
    
    /**
     * Moves a file by copying it and then deleting the source. The source is inputPath plus
     * inputFile and the target is outputPath plus inputFile, joined with no separator, so both
     * folder paths must end with one: "/a/" and "/b/" move "/a/f.txt" to "/b/f.txt".
     */
    private static void _moveFile(String inputPath, String inputFile, String outputPath)
    {
    	InputStream in = null;
    	OutputStream out = null;
    	
    	try
    	{
    	    // create output directory if it doesn't exist
    	    File dir = new File (outputPath); 
    	    // Missing output folders, including their parents, are created before the target file
    	    // is opened.
    	    if (!dir.exists()){ dir.mkdirs(); }

    	    in = new FileInputStream(inputPath + inputFile);        
    	    out = new FileOutputStream(outputPath + inputFile);

    	    byte[] buffer = new byte[1024];
    	    int read;
    	    
    	    while ((read = in.read(buffer)) != -1)
    	    {
    	        out.write(buffer, 0, read);
    	    }
    	    in.close();

    	    // write the output file (You have now copied the file)
    	    out.flush();  
    	    // The source is deleted only after the copy is closed; a failure before this point
    	    // leaves the source in place and is only logged.
    	    out.close();

    	    // delete the original file
    	    new File(inputPath + inputFile).delete();       	    
    	}    	  
    	catch (FileNotFoundException fnf1)
    	{
    		Log.e("tag", fnf1.getMessage());
    	}
    	catch (Exception e)
    	{
    	    Log.e("tag", e.getMessage());
    	}
    	finally
    	{
    	    // The streams are closed again here in case an exception skipped the earlier close
    	    // calls; a second close is harmless.
    	    try { if (in != null) in.close(); } catch (IOException e) { }
    	    try { if (out != null) out.close(); } catch (IOException e) { }
    	}
    }
    
    public void  Ouvrir(){this._Ouvrir();}
    public File  OuvrirLecture(){return this._OuvrirLecture();}
    public void  Ecrire(String valeur){this._ecrire(valeur);}
    /**
     * The text read is discarded, so callers who want the content call the static _lire instead.
     */
    public void  Lire(){ this._lire();;}
    public void  Fermer(){this._Fermer();}
    public static void moveFile(String inputPath, String inputFile, String outputPath){_moveFile(inputPath,inputFile,outputPath);}
}//scjFichier
