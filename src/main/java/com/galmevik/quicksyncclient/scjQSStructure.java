/*
 * Exports one table's rows for a machine code as semicolon-separated lines of quoted values. The
 * constructor loads the table schema. getFiltre picks a WHERE template with #CODE_MACHINE# and
 * sometimes #DATE_DERNIER_EXPORT# placeholders, and getData fills them in and runs the query.
 * EnteteToQSFile writes a header line of column groups, and DatasToQSFile writes one line per row.
 * Both writers walk _Prefixes, the schema's primary keys and its remaining columns in the same
 * order, so the fields line up with the header. The setQS* methods fill separate lists from
 * comma-separated strings.
 */
package com.galmevik.quicksyncclient;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjColumn;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjData.scjSchema;
import com.galmevik.scjFichiers.scjFichier;
import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;
import java.util.Map;

public class scjQSStructure
{
	/**
	 * Four tracking columns written after the table name and CODE_MOV. They are left out of the
	 * remaining field list in both the header and the rows.
	 */
	private ArrayList<String> _Prefixes = new ArrayList<String>();
	private ArrayList<String> _QSPrefixes = new ArrayList<String>();
	private ArrayList<String> _QSPk = new ArrayList<String>();
	private ArrayList<String> _QSChamps = new ArrayList<String>();
	private String _nomTable;
	private String _strCodeMachine;
	/**
	 * When false, CDE_ENTETE rows whose CDE_STATUT is 'A' are written with status 'T'.
	 */
	private Boolean _blnModifSiege;
	/**
	 * Stays null if the scjSchema constructor throws, because the exception is only logged.
	 */
	private scjSchema _scjSchema;

	public scjQSStructure(String pnomTable,String pstrCodeMachine, Boolean blnModifSiege)
	{
		_nomTable =pnomTable;
		_strCodeMachine = pstrCodeMachine;
		_blnModifSiege= blnModifSiege;
		
		try
		{
			_scjSchema = new scjSchema(_nomTable);
		}
		catch (Exception e)
		{
			Log.e("Schema", " impossible de récupérer le schéma de la table:" + _nomTable);
			e.printStackTrace();
		}
		
		// This order sets the column order of the prefix group in both the header and the rows.
		_Prefixes.add("DATE_CREATION");_Prefixes.add("SITE_CREATION");
		_Prefixes.add("DATE_MOV");_Prefixes.add("SITE_MOV");				
	}
	
	private  Boolean _getExportable()
	{
		// A table is exportable when QS_TABLESOUT has a row for it that matches this machine's
		// code or has ID_MACHINE -1. The left join keeps -1 rows even when they have no matching
		// VDR_MACHINE row.
		Cursor mcrCurseur = scjDB.execute("select count(*) as out from QS_TABLESOUT as tabout left join VDR_MACHINE as mac on " +
				"mac.ID_MACHINE = tabout.ID_MACHINE where (CODE_MACHINE="+scjChaine.FormatDb(_strCodeMachine)+"  OR tabout.ID_MACHINE = -1) and SYN_TABLE = "+scjChaine.FormatDb(_nomTable));
		try
		{
			// count(*) returns exactly one row, so moveToFirst lands on it. The finally block
			// closes the cursor even if reading fails.
			mcrCurseur.moveToFirst();
			return mcrCurseur.getInt(mcrCurseur.getColumnIndex("out")) > 0 ;
		}
		finally
		{
			mcrCurseur.close();
		}
	}
	
	
	private String _getDateDernierExport()
	{
		// Descending order puts the newest SYN_DATE for this machine and table first. Rows with
		// CODE_MOV 'S' are skipped, but a null CODE_MOV is kept.
		Cursor mcrCurseur = scjDB.execute("select SYN_DATE from VDR_SYNCHRO as sync left join VDR_MACHINE as mac on mac.ID_MACHINE = sync.ID_MACHINE " +
						"where mac.CODE_MACHINE ="+scjChaine.FormatDb(_strCodeMachine)+" and SYN_TABLE ="+scjChaine.FormatDb(_nomTable)+" and (sync.CODE_MOV<>'S' or sync.CODE_MOV is null) order by SYN_DATE desc");
		   // Fallback returned when no synchronisation row matches.
		   String dernierExport = "20130705121212";
	     if (mcrCurseur != null && mcrCurseur.getCount() > 0)
	 		{
	 			mcrCurseur.moveToFirst();
	 			dernierExport = mcrCurseur.getString(mcrCurseur.getColumnIndex("SYN_DATE"));

	 		}
	     mcrCurseur.close();
	     return dernierExport;
	}
	
	public Boolean getExportable()
	{
	return _getExportable();
	}

	private String _getFiltre()
	{
		String strFiltre ;
		// Order headers are exported by status 'A'. Their child tables follow the header's status,
		// and other tables use the last export date.
		if (_nomTable.equals("CDE_ENTETE")){
			strFiltre = "(CDE_STATUT = 'A') and (SITE_MOV =  #CODE_MACHINE#)";
		}
		else if (_nomTable.substring(0,4).equals("CDE_") && 
				(_scjSchema.PrimaryKeys().contains("ID_COMMANDE") ||_scjSchema.Colonnes().containsKey("ID_COMMANDE") )){
			strFiltre = "ID_COMMANDE in ( select ID_COMMANDE from CDE_ENTETE where CDE_STATUT='A') and (SITE_MOV = #CODE_MACHINE#)";
		}
		else{
			strFiltre = "DATE_INTEGRATION > #DATE_DERNIER_EXPORT# AND SITE_MOV = #CODE_MACHINE#";
		}

		return strFiltre;
	}

	
	//TODO : ajout des BLOB (IMAGES) uniquement si le fichier existe?
	private Cursor _getData(String pstrFiltre)
	{
		String strFiltre = pstrFiltre; 
		// Splitting on '#' puts the placeholder names at odd indices. For example,
		// "DATE_INTEGRATION > #DATE_DERNIER_EXPORT# AND SITE_MOV = #CODE_MACHINE#" gives the names
		// DATE_DERNIER_EXPORT at index 1 and CODE_MACHINE at index 3.
		String strTermes[] =  strFiltre.split("#");
		String strParam = null;
		// les termes d'indice impair sont les paramètres encadrés par des #
		for (int i = 0;i < strTermes.length;i++)
		{
		    if (i % 2 != 0)
		    {
		        if (strTermes[i].equals("DATE_DERNIER_EXPORT"))
		            strParam = _getDateDernierExport();
		        if (strTermes[i].equals("CODE_MACHINE"))
		            strParam = _strCodeMachine;
		        // replace swaps every occurrence of the placeholder with its value, inserted as
		        // plain text.
		        strFiltre = strFiltre.replace("#" + strTermes[i] + "#" , strParam);
		    }
		}
		
		
		String requete = "select * from " + scjChaine.FormatDb(_nomTable) + " where " + strFiltre;
		Log.i("Requete", "datas:" + requete);
		return scjDB.execute(requete);
		
	}

	private void _DatasToQSFile(Cursor pmcrCursor,scjFichier pFichier)
	{
		String line;
		// Reads every remaining row from the cursor's current position and closes the cursor
		// afterwards. Each row starts with CR LF, so no line break follows the last row.
		while (pmcrCursor.moveToNext()){
			pFichier.Ecrire("\r");
			pFichier.Ecrire("\n");
			
			line = "";
			
			// Row layout: table name, CODE_MOV, the four prefixes, the primary keys, then the
			// other schema columns in map iteration order. Each value is double-quoted and
			// followed by ';'.
			line = line + "\"" + _scjSchema.NomTable() + "\";";
			line = line + "\"" + pmcrCursor.getString(pmcrCursor.getColumnIndex("CODE_MOV")) + "\";";

			for (String str : _Prefixes){
				line += "\"" + pmcrCursor.getString(pmcrCursor.getColumnIndex(str)) + "\";";
			}
			
			for (String str : _scjSchema.PrimaryKeys()){
				line +=  "\"" + pmcrCursor.getString(pmcrCursor.getColumnIndex(str)) + "\";";
			}
			
			String key;
			// Skips the same columns that the header leaves out, so each field sits under its
			// header name.
			for (Map.Entry<String, scjColumn> entry : _scjSchema.Colonnes().entrySet()){
				 key = entry.getKey();
				 if (_Prefixes.contains(entry.getKey()) || _scjSchema.PrimaryKeys().contains(entry.getKey())
						 || (key.equals("DATE_INTEGRATION")) || (key.equals("CODE_MOV"))){
				 }
				 else{
					// A null value becomes an empty quoted field. Line breaks inside a value
					// become spaces, so each record stays on one line.
					if (!(pmcrCursor.getString(pmcrCursor.getColumnIndex(key)) == null)){
						 String str = pmcrCursor.getString(pmcrCursor.getColumnIndex(key)).replaceAll("\\r\\n|\\r|\\n", " ");
						 // For example, a CDE_ENTETE row with CDE_STATUT "A" is written as "T"
						 // when _blnModifSiege is false.
						 if (_blnModifSiege == false && _scjSchema.NomTable().equals("CDE_ENTETE") && key.equals("CDE_STATUT") && pmcrCursor.getString(pmcrCursor.getColumnIndex(key)).equals("A")){
							 str = "T";
						 }
						 line += "\"" + str + "\";" ;
					}
					else{
						line += "\"\";" ;
					 }
				}
				 
			}
			// Drops the final ';' after the last field.
			line = line.substring(0, line.length()-1);
			pFichier.Ecrire(line);
		}
		pmcrCursor.close();
	}

	/**
	 * Header layout:
	 * "TABLE";"DATE_CREATION,SITE_CREATION,DATE_MOV,SITE_MOV";"pk1,pk2";"col1,col2", followed by
	 * CR LF.
	 */
	private void _EnteteToQSFile(scjFichier pFichier)
	{
		String line = "";
		line = "\"" + _nomTable + "\"";
		pFichier.Ecrire(line);
		pFichier.Ecrire(";");
		line = "\"";
		for (String str : _Prefixes){
			line = line + str + ",";
		}
		line = line.substring(0,line.length()- 1) + "\"";
		pFichier.Ecrire(line);

		pFichier.Ecrire(";");

		//Les PK
		line = "\"";
		// A table without primary keys gets an empty quoted group "".
		if (_scjSchema.PrimaryKeys().size() > 0){
			for (String colPk : _scjSchema.PrimaryKeys()){
				line = line + colPk + ",";
			}
			line = line.substring(0,line.length()- 1);
		}
		line += "\"";
		pFichier.Ecrire(line);
		pFichier.Ecrire(";");

		//Les Champs
		line = "\"";
		String key;
		for (Map.Entry<String, scjColumn> entry : _scjSchema.Colonnes().entrySet()){
			if(!_Prefixes.contains(entry.getKey()) && !_scjSchema.PrimaryKeys().contains(entry.getKey())){
				 key = entry.getKey();
				 if (!key.equals("DATE_INTEGRATION") && !key.equals("CODE_MOV")){
							line = line + (key) + ",";
				 }
			}
		}
		line = line.substring(0,line.length()- 1);
		line += "\"";
		pFichier.Ecrire(line);

		pFichier.Ecrire("\r");
		pFichier.Ecrire("\n");
	}

	public void EnteteToQSFile(scjFichier pFichier)
	{
		_EnteteToQSFile(pFichier);
	}
	
	public String getFiltre(){
		return _getFiltre();
	}
	
	public Cursor getData(String pstrFiltre){
	  return  _getData(pstrFiltre);
	}
	
	public void DatasToQSFile(Cursor mcrCursor, scjFichier pFichier){
		_DatasToQSFile(mcrCursor, pFichier);
	}		

	public String getTable(){
		return _nomTable;
	}
	
	public ArrayList<String> getPrefixe(){
		return _Prefixes;
	}
	
	      
    public scjSchema getSchema()
    {
    	return _scjSchema;
    }
   
    /*
     * Utilisé sur du QS
     */
    public void setQSPrefixes(String pQSPrefixes)
    {
        // Splits on commas without trimming and appends to what is already in the list, so
        // repeated calls accumulate entries. An empty string adds one empty entry.
        String[] strPrefix = pQSPrefixes.split(",");
        for (int i = 0; i < strPrefix.length; i++)
        	_QSPrefixes.add(strPrefix[i]);
    }
    
    /*
     * Utilisé sur du QS
     */
    public void setQSPks(String pQSPks)
    {
        String[] strPk = pQSPks.split(",");
        for (int i = 0; i < strPk.length; i++)
        	_QSPk.add(strPk[i]);
    }
    
    /*
     * Utilisé sur du QS
     */
    public void setQSChamps(String pQSChamps)
    {
        String[] strChamp = pQSChamps.split(",");
        for (int i = 0; i < strChamp.length; i++)
        {
        	Log.i("champs", ":"+strChamp[i]);
        	_QSChamps.add(strChamp[i]);
        }
    }
    
    /**
     * Returns the live list, so changes made by the caller affect this object.
     */
    public ArrayList<String> getQSChamps()
    {
    	return _QSChamps;
    }
    
    public ArrayList<String> getQSPK()
    {
    	return _QSPk;
    }
    
    public void getEnteteFromQSFile()
    {
    }
}
