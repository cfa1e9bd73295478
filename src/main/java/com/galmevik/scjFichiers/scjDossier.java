package com.galmevik.scjFichiers;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/*!
 * @fileoverview Utilitaires de traitements de dossiers
 */


/*!
 * @public
 */
public class scjDossier
{
	
	/*!
	 * @private
	 */
	private String _dossier = "";
	
	public  String Dossier() {return _dossier;}
	
	/*!
	 * @constructor
	 * @param dossier String dossier d'interet
	 */
	public scjDossier(String dossier) throws Exception
	{
		//trim
		this._dossier = dossier.trim();
		
		//la chaine fichier source ne peut pas etre vide
		if(this._dossier.length() == 0)
			throw( new Exception("[scjDossier] scjDossier() > Le dossier sp\ufffdcifi\ufffd ne peut \ufffdtre une chaine vide!"));
		
	}//scjDossier()
	
	/*!
	 * @private
	 * @param  : String nom du dossier
	 * @param  : String masque
	 */
	private static File[] _getListFichiers(String dossier, final String masque){
		
		File vDossier = new File(dossier);
		
		//le filtre fonction callback
	    FilenameFilter vFiltreNomFichier = new FilenameFilter(){ 				
				@Override
				public boolean accept(File dir, String name) {
					// Only the file name is lowered, not masque, so the match ignores case only
					// for a lower-case mask: ".TXT" matches nothing.
					return name.toLowerCase().endsWith(masque);
				}
	    	};
	    
	    // listFiles returns null when the path is not a readable folder, so callers may get null
	    // instead of an empty array.
	    return vDossier.listFiles(vFiltreNomFichier);
	    
	}//_getlistFichiers
	
	/*!
	 * @public
	 * @param  : String nom du dossier
	 * @param  : String masque
	 */
	public static File[] getListFichiers(String dossier, String masque)
	{
		return _getListFichiers(dossier,masque);
	}//getlistFichiers

	
	/**
	 * deleteFolder is unboxed, so a null Boolean throws NullPointerException.
	 */
	public static void deleteAllFileFolder(String path, Boolean deleteFolder) throws IOException
	{
		_deleteAllFileFolder(path, deleteFolder);
	}
	
	private static void _deleteAllFileFolder(String path, boolean deleteFolder) throws IOException
	{
	    File requestedFile = new File(path);
	    // list() returns null when path is not a folder, and the loop then throws
	    // NullPointerException.
	    String[] fileList = requestedFile.list();
	    File tmp;

	    for(String fileName : fileList)
	    {
	    	tmp = new File(requestedFile.getPath() + File.separator + fileName);
	    	// Only plain files are removed; subfolders stay, and while any remain the folder
	    	// delete below returns false without an error.
	    	if(tmp.isFile())
	    		tmp.getCanonicalFile().delete();
	    }

	    if(deleteFolder)
	    	requestedFile.getCanonicalFile().delete();
	}
}//scjDossier
