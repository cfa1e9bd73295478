/*
 * Appends timestamped entries to a log file and reads the whole file back as text. The path lives
 * in a static field set by whichever constructor ran last, and the static Ecrire and Lire use it,
 * so a constructor must run before either call. Each write opens, appends to and closes the file
 * by itself, so no open or close step is needed between writes.
 */
package com.galmevik.scjFichiers;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/*!
 * @fileoverview Utilitaires de traitements de fichiers
 */
public class scjLog {
	
	/**
	 * The static methods and all instances share this path; until a constructor runs it is null,
	 * and each write then only logs an error.
	 */
	private static String _cheminFichierComplet;
	
	private String _nomFichier;
	private String _dossier;
	
	public String CheminFichierComplet() { return _cheminFichierComplet; }
	
	public String Dossier() { return _dossier; }
	
	public String NomFichier() { return _nomFichier; }
	
	
	/**
	 * @constructor
	 */
	
	public  scjLog()
	{
		this._nomFichier = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
		this._cheminFichierComplet = "/mnt/usb_storage/log/" + _nomFichier + ".log";
	}
	
	/*!
	 * 
	 * @param : chemin absolue
	 */
	public  scjLog(String chemin)
	{
		this._cheminFichierComplet = chemin.trim();
		// A blank path falls back to a bare timestamped .log name, resolved against the working
		// directory.
		if (this._cheminFichierComplet.trim().length() == 0)
		{
			this._nomFichier = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()); 
			this._cheminFichierComplet = _nomFichier + ".log"; 
		}
		
	}//scjLog()
	
	public  scjLog(String dossier, String suffixe)
	{
		this._dossier  = dossier.trim();
		if(this._dossier.length() == 0)
			this._dossier = "repertoire par defaut";
		
		this._nomFichier = new SimpleDateFormat("ddMMyyyy").format(new Date()); 
		this._nomFichier = this._nomFichier + ((suffixe.trim().length() == 0) ? "" : "_" + suffixe);
		
		//TODO
		this._cheminFichierComplet = "chemin absolue"; 
		
	}//scjLog()
	
    
	/*!
	 * Ajoute la ligne horodatee a la fin du fichier de log
	 */
    private static void _ecrire(String sToWrite)
    {
    	Date dd = new Date();
		SimpleDateFormat formater = null;        
		formater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    	FileOutputStream fos = null;
		OutputStreamWriter osw = null;
        try
        {
        	// Opening a fresh stream in append mode for each call keeps earlier entries and needs
        	// no earlier open step.
        	fos = new FileOutputStream(_cheminFichierComplet,true);
    		osw = new OutputStreamWriter(fos);
            // The timestamp is followed directly by the text with no separator, then a newline, a
            // space and another newline, so a line holding one space follows each entry; the text
            // " start" gives "dd/MM/yyyy HH:mm:ss start".
            osw.write(formater.format(dd) + sToWrite + "\n \n");
            osw.flush();
        }
        catch (Exception e) { Log.e("Erreur Log","not found file log"+_cheminFichierComplet); }
        finally{
            try{
            	// Closing the writer also closes the stream under it, so the stream is closed
            	// directly only when the writer was never created.
            	if (osw != null) osw.close();
            	else if (fos != null) fos.close();
            }catch(IOException e) { }
        }
    }
    
    public static String _lire()
    {
    	InputStreamReader ipsr = null;
    	FileInputStream ips = null;
        char[] tampon = new char[255];
         
        // This stays null when the file cannot be read, because every exception is swallowed; each
        // 255-character chunk is appended only up to the count its read returns.
        String stringALire = null;
        try
        {
               
            ips = new FileInputStream(_cheminFichierComplet);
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
    
    public static void Ecrire(String valeur){_ecrire(valeur);}
    /**
     * The content read is thrown away; use _lire to get it.
     */
    public static void Lire(){ _lire();;}
}//scjLog
