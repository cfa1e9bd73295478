/*
 * Runs one data export and the import of pending update archives for a device code, with files
 * kept under scjParams.getStorage(). Export builds a .dat file through scjQSExport, zips it into a
 * .sai file and deletes the .dat. Import takes each .maj archive in MAJ in name order, unzips it
 * into MAJ/DECOMP, imports the first .dat found there with scjQSImport, then empties DECOMP and
 * moves the archive to MAJ/BACKUP. The file count and current index are kept in fields so import
 * progress can be forwarded through OnProgress and read through the getters.
 */
package com.galmevik.quicksyncclient;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.galmevik.scjFichiers.scjDossier;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFichiers.scjZip;
import com.galmevik.scjParams.scjParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QuickSyncClient {
	/**
	 * Number of .maj archives found by the last import run; stays 0 until Importer is called.
	 */
	private int _NbFichier = 0;
	/**
	 * Zero-based index of the archive being imported, raised after each archive is handled whether
	 * or not its import succeeded.
	 */
	private int _indiceFichier = 0;
	private String _strCodeMachine, _dtExport, _dtImport;
	private scjQSImport _QSImport;
	private scjQSExport _QSExport;
	private int _vendeur;
	private Boolean _blnModifSiege;
	private Context _context;
	
	public interface OnProgress{
		public void OnProgressEvent(long sizeByte, long currentByte,int nbFichier,int indiceFichier);
	}
	private OnProgress listenerP;
	public void setOnProgress(OnProgress l){
		this.listenerP = l;
	}	
	
	public QuickSyncClient(String codeMachine,int vendeur,Boolean blnModifSiege,Context context){
		_strCodeMachine = codeMachine;
		_vendeur = vendeur;
		_blnModifSiege = blnModifSiege;
		_context = context;
		// One timestamp taken at construction names both the export and the import log, so every
		// run through this instance writes to the same pair of log files.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		_dtExport = sdf.format(new Date());
		_dtImport = _dtExport;
	}
	private void DoProgress(long sizeByte,long currentByte,int nbFichier,int indiceFichier){
		// Progress is dropped silently when no listener is registered.
		if(listenerP != null){
			listenerP.OnProgressEvent(sizeByte, currentByte, nbFichier, indiceFichier);
		}
	}
//region Exportation des donnees
	private void _Exporter(){
		Log.i("Exporter","chemin:"+ scjParams.getStorage() + "/LOGS/" + _dtExport + "_Export.tmp");
		// Opens the export log under LOGS before any export step writes to it.
		new scjLog(scjParams.getStorage() + "/LOGS/" + _dtExport + "_Export.tmp");

        _QSExport = new scjQSExport(_strCodeMachine,_vendeur,_blnModifSiege); 
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The export file name is the device code followed by a second timestamp taken now, in the
        // SAI folder.
        _QSExport._strFichierExport = scjParams.getStorage() + "/SAI/" + _strCodeMachine + sdf.format(new Date()) + ".dat";  
        if(!_QSExport.Exporter(null)){
        	//Nok on terminnte
            final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setMessage("Erreur lors de l'export des données... L'erreur informatique est :");
            scjLog.Ecrire("Erreur....");
            builder.setNegativeButton("Fermer", null);
            builder.create();
            builder.show();
        } else {
            scjLog.Ecrire("MAJ statut des commandes");
            //Compression du fichier 
            scjLog.Ecrire("Compression du fichier" +  _QSExport._strFichierExport);
            // The archive name replaces the last four characters, so ".../SAI/X.dat" becomes
            // ".../SAI/X.sai".
            scjZip.Compresser(new String[] {_QSExport._strFichierExport}, _QSExport._strFichierExport.substring(0,_QSExport._strFichierExport.length()-4) + ".sai");
            //effacement du fichier 
            File f = new File(_QSExport._strFichierExport);
            // The uncompressed .dat is deleted only after compression, so the .sai archive is what
            // remains.
            f.delete();
            scjLog.Ecrire("MAJ Date Dernière Synchro");
        }
        scjLog.Ecrire(_strCodeMachine + "--------------- Fin d'Exportation des données ---------------");

	}

	public void Exporter(){
		_Exporter();
	}
//endregion Exportaion des donnees
//region Importation des donnees
	private ArrayList<File> sortByDate(File[] listFichier){
		ArrayList<File> arlFichier = new ArrayList<File>();
		Map<String,File> mapFichier = new HashMap<String,File>();
		Log.i("Nb Files",":"+listFichier.length);
		for(int cpt = 0;cpt < listFichier.length;cpt++){
			Log.i("file","name:"+cpt+"/"+listFichier[cpt].getAbsolutePath());
			// Files are keyed by name alone, so ordering follows the file name, not any date on
			// the file.
			mapFichier.put(listFichier[cpt].getName().toString(),listFichier[cpt]);
		}
		 // Create a TreeMap (sorted by the key) (natural order by default)
		 TreeMap<String,File> treeFile = new TreeMap<String,File>(mapFichier);
		 
		 Iterator it = treeFile.entrySet().iterator();
	        while (it.hasNext()) {
	           Map.Entry pairs = (Map.Entry)it.next();
	           Log.i("Key : ", "value : " + pairs.getKey() + " Value : " + pairs.getValue()); 
	           arlFichier.add((File) pairs.getValue());
	        }
	        Log.i("nb Files","sort:"+arlFichier.size());

		return arlFichier;
	}

	private Boolean _Importer() {
		new scjLog(scjParams.getStorage() + "/LOGS/" + _dtImport + "_Import.log");        
        scjLog.Ecrire(_strCodeMachine + "--------------- Importation des données ---------------");
        
        _QSImport = new scjQSImport(_strCodeMachine);

        // Reports of unknown IDs during import are accepted and ignored.
        _QSImport.setOnImportAfterLectureIDInconnu(new scjQSImport.OnImportAfterLectureIDInconnu() {
			@Override
			public void onImportAfterLectureIDInconnu(String arg0,
					String[] arg1, Boolean arg2) {	
			
			}
		});

        _QSImport.setOnProgressImport(new scjQSImport.OnProgressImport() {
			@Override
			public void OnProgressImportEvent(long sizeByte, long currentByte) {
				// Forwards the byte progress of the current archive together with the file count
				// and index, which change as the loop below advances.
				DoProgress(sizeByte, currentByte, _NbFichier, _indiceFichier);
			}
		});
        
        File[] listFichier = scjDossier.getListFichiers( scjParams.getStorage()+ "/MAJ/" ,".maj");

        // The count is fixed before the loop, and the index is reset so progress starts at file 0.
        _NbFichier = listFichier.length;
        _indiceFichier = 0;
       	ArrayList<File> Files = sortByDate(listFichier);
 		File file;
 		try {
			//Vider le dossier Decomp
			scjDossier.deleteAllFileFolder(scjParams.getStorage() + "/MAJ/DECOMP",false);
		} catch (IOException e) {
			scjLog.Ecrire("Erreur Importation");
			e.printStackTrace();
		} 
 		Boolean result = true;
		for (Iterator iterator = Files.iterator(); iterator.hasNext();) {
			file = (File) iterator.next();
	        //Décompression du fichier dans DECOMP
			Log.i("Fichier","unzip:"+file.getAbsolutePath());
	        scjZip.Decompresser(file.getAbsolutePath().toString(), scjParams.getStorage()+ "/MAJ/DECOMP/");
	        //Importation
	        File[] listFile = scjDossier.getListFichiers(scjParams.getStorage() + "/MAJ/DECOMP/" ,".dat");                	                     

	        // Only the first .dat in DECOMP is imported, and Importer is called only when at least
	        // one exists. An archive holding several .dat files has the rest discarded when DECOMP
	        // is emptied.
	        if(listFile != null && listFile.length > 0 && _QSImport.Importer(listFile[0].getAbsolutePath(),null)){
				try {
					//Vider le dossier Decomp
					scjDossier.deleteAllFileFolder(scjParams.getStorage() + "/MAJ/DECOMP",false);
				} catch (IOException e) {
					scjLog.Ecrire("[scjDossier] scjDossier() > Le dossier spécifié ne peut être vidé!");
				    e.printStackTrace();
				}
				//Déplacement du fichier dans le dossier Backup
				File SrcFilePath = new File(file.getAbsolutePath());
				// On success the archive leaves MAJ, so it is not picked up again on the next
				// import.
				if(SrcFilePath.renameTo(new File(scjParams.getStorage() + "/MAJ/BACKUP/" + file.getName()))){
				    Log.i("MAJ", "Move file successful.");
				}else{
				    Log.i("MAJ", "Move file failed.");
				}
				//tout s'est bien passé
	        } else {
				//Erreur d'importation
	        	scjLog.Ecrire("Une erreure s'est produite lors de l'importation du fichier -> " + file.getName());
				try {
					//Vider le dossier Decomp
					scjDossier.deleteAllFileFolder(scjParams.getStorage() + "/MAJ/DECOMP",false);
				} catch (IOException e) {
					scjLog.Ecrire("[scjDossier] scjDossier() > Le dossier spécifié ne peut être vidé!");
				    e.printStackTrace();
				}
				//Déplacement du fichier dans le dossier Backup
				File SrcFilePath = new File(file.getAbsolutePath());
				Log.i("new","fichier"+scjParams.getStorage() + "/MAJ/BACKUP/" + file.getName());
				File newFilePath = new File(scjParams.getStorage() + "/MAJ/BACKUP/" + file.getName());
				Log.i("move","backup");
				// A failed archive is also moved to BACKUP, so it is not retried automatically on
				// the next run.
				if(SrcFilePath.renameTo(newFilePath)){
				    Log.i("MAJ", "Move file successful.");
				}else{
				    Log.i("MAJ", "Move file failed.");
				}
				// One failure makes the whole run return false, but the loop still goes on through
				// the remaining archives.
				result = false;
	        }
	        _indiceFichier = _indiceFichier + 1;
		}
        scjLog.Ecrire(_strCodeMachine + "--------------- Importation des données terminée ---------------");
        return result;
	}
			
	public Boolean Importer(){
		return _Importer();
	}	
//endregion Importation des donnees
	public int NbFichier(){
		return _NbFichier;
	}
	public int indiceFichier(){
		return _indiceFichier;
	}
	public long getSizeByte(){
		// _QSImport is created only inside _Importer, so Importer has to run before this getter or
		// getCurrentByte is used.
		return _QSImport.sizeByte();
	}
	public long getCurrentByte(){
		return _QSImport.cureentByte();
	}
	public scjQSImport getQSImport(){
		return _QSImport;
	}


}
