/*
 * Reads a sync file in the layout written by scjQSExport and applies it to the local database.
 * _getEnteteFromQSFile checks the opening "##" line and builds one structure per header line until
 * the next "##". It leaves the reader positioned there for _Importer. Each later line is split on
 * the ";" separator with its quotes. When the first field names a header table that has a schema,
 * the line becomes an insert, update or delete through _bufferToDB. Otherwise it is handled as an
 * INI or SQL command. All data lines run inside one transaction. The result is true only when no
 * line failed and no exception escaped.
 */
package com.galmevik.quicksyncclient;

import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjConfigXML;
import com.galmevik.scjFichiers.scjFichier;
import com.galmevik.scjFichiers.scjLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class scjQSImport {
	 /**
	  * Built from the header block in file order; looked up by table name for every data line.
	  */
	 private ArrayList<scjQSStructure> _lstQSStructure = new ArrayList<scjQSStructure>();
	 private String _strCodeMachine;
	 public String _strFichierImport;
	 private scjFichier _scjQSfichierImport;
	 BufferedReader br;
	 /**
	  * One timestamp per import run, written into DATE_INTEGRATION of every applied row.
	  */
	 private String _dateIntegration;
	 private boolean _isIntegrationOK;
	 /**
	  * _sizeByte is the file length in bytes, while _currentByte adds line lengths in chars
	  * without line terminators, so the progress figure stays below the total.
	  */
	 private long _sizeByte;
	 private long _currentByte;
	
	 
	 public interface OnProgressImport {
			public abstract void OnProgressImportEvent(long sizeByte,long currentByte);
	}
	    
	    private OnProgressImport listenerImport;

	    public void setOnProgressImport(OnProgressImport listener) {
	    	listenerImport = listener;
	    }

	    protected void DoProgressImport(long sizeByte,long currentByte) {       
	        if (listenerImport != null) {
	        	listenerImport.OnProgressImportEvent(sizeByte,currentByte);
	        }
	    }    
	     
	    
	    public interface OnImportAfterTraitementBuffer {
			public abstract void ImportAfterTraitementBuffer(String Table,String Action);
		}

	    // The listener is not used
	    public void setOnImportAfterTraitementBuffer(OnImportAfterTraitementBuffer listener) {
	    }
	
	
	public interface OnImportAfterLectureIDInconnu {
		public abstract void onImportAfterLectureIDInconnu(String Table,String[] strDonnees,Boolean actionTermine);
	}

	    // The listener is not used
	    public void setOnImportAfterLectureIDInconnu(OnImportAfterLectureIDInconnu listener) {
	    }

	    /**
	     * Table here is the first field of the line used as an action name, and actionTermine is
	     * not read. For SQL, the line "SQL";"delete from T" splits into ["\"SQL", "delete from
	     * T\""], and ExecuteImportSql drops the trailing quote. INI takes file, section, key and
	     * value from fields 1 to 4.
	     */
	    private void DoImportAfterLectureIDInconnu(String Table,String[] strDonnees,Boolean actionTermine) {
	        
	    	String[] strValues=strDonnees;
	    	String _strAction=Table;
	    	
	    	if (_strAction.equals("INI")) {
	    		WritePrivateProfileString(strValues[1],strValues[2],strValues[3],strValues[4]);
	    	}
	    	if (_strAction.equals("SQL")) {
	    		ExecuteImportSql(strValues[1]);
	    	}	    	
	    }
	    
	    /**
	     * Loads the XML config file, sets one key in one section and saves the whole file back.
	     */
	    private void WritePrivateProfileString(String fileName,String Section,String Cle,String Valeur) {
	    	scjConfigXML config;
	    	config=new scjConfigXML(fileName);
	    	config.loadProperties();
	    	config.Ecrire(Section, Cle, Valeur);
	    	config.storeProperties();	    	
	    }
	    
	    /**
	     * Drops the last character, the closing quote of the line; a statement that fails is
	     * logged through scjDB and skipped, so the import goes on.
	     */
	    private void ExecuteImportSql(String strSql) {
	    	String strExect = strSql.substring(0, strSql.length() - 1);
	    	try {
				scjDB.ExecuteQuery(strExect);
			} catch (Exception e) {
				scjDB.Ecrire("E:SQL Error - "+e.getMessage());
				e.printStackTrace();
			}
	    }
	    
	    public interface OnImportError {
			public abstract void OnImportErrorEvent(String codeErreur, String Message);
		}
		    
	    private OnImportError listenerIE;

	    public void setOnImportError(OnImportError listener) {
	    	listenerIE = listener;
	    }

	    private void DoImportErreur(String codeErreur, String Message) {
	    	if (listenerIE != null) {
	    		listenerIE.OnImportErrorEvent(codeErreur, Message);
	        }
	    }   
	    
	    /**
	     * Calls scjLog.Ecrire(String) through reflection as a static method (null target), and
	     * prints reflection failures instead of throwing them.
	     */
	    public static void Ecrire(String strLigne) {
			Method m;
			try {
				m = scjLog.class.getMethod("Ecrire",String.class);
			} catch (SecurityException e) {
				e.printStackTrace();
				m = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				m = null;
			}
			try {
				m.invoke(null,strLigne);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}			
	    }
	
	/**
	 * Calls GetDbTables and discards the list; any failure is only printed.
	 */
	public scjQSImport(String strCodeMachine) {
		_strCodeMachine = strCodeMachine;
		
		try {
			scjDB.GetDbTables();
		} catch (Exception e1) {
			e1.printStackTrace();
		};		
		
	}
	
	

	/**
	 * Removes one leading U+FEFF, which Java's UTF-8 decoder keeps as a normal character at the
	 * start of the first line.
	 */
	private static String removeUTF8BOM(String s) {
		 if (s.startsWith("\uFEFF")) {
		        s = s.substring(1);
		    }
		    return s;
	}
	
	/**
	 * Nulling br after close makes repeated calls harmless.
	 */
	private void _closeReader() {
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			br = null;
		}
	}
	
	/**
	 * Returns false at once when the header is bad. Otherwise the return value is
	 * _isIntegrationOK, which lines that fail to apply can clear.
	 */
	private Boolean _Importer(String strFichierImport,Exception err) {	
		_currentByte=0;
		String Now =(new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());	
		_isIntegrationOK=true;		
		_dateIntegration=Now;
		_scjQSfichierImport = new scjFichier(strFichierImport);
		
		File fileSource=_scjQSfichierImport.OuvrirLecture();
		_sizeByte=fileSource.length();
	    
	    if (!_getEnteteFromQSFile(fileSource)) {
	    	_isIntegrationOK=false;
	    	_closeReader();
	    	return false;
	    }
	    String sCurrentLine;
		try {
			scjDB.ExecuteQuery("PRAGMA synchronous=OFF");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String oldtable="";
		scjQSStructure _oldstructure=null;
		try {
			// An exception thrown while reading or applying a line skips setTransactionSuccessful,
			// so endTransaction rolls back every line. Lines whose _bufferToDB returns false only
			// clear the flag and are still committed.
			scjDB.myDb.beginTransaction();
			
			while ((sCurrentLine = br.readLine()) != null) {
						
				
				
				_currentByte+=sCurrentLine.length();
			
				DoProgressImport(_sizeByte,_currentByte);
				
				// "ART";"C";"x";"42";"Dupont" splits into ["\"ART", "C", "x", "42", "Dupont\""].
				// The first field keeps its leading quote, removed below, and the last keeps its
				// trailing quote.
				String[] strValues=sCurrentLine.split("\";\"");
				
				String strTable = strValues[0].substring(1);
				
				// Consecutive lines for the same table reuse the last matched structure and skip
				// the list search.
				if (oldtable.equals(strTable)) {
					lectureBuffer(oldtable,strValues, _oldstructure);
				}else {
				   boolean indice = false;
				   Boolean actionTermine = false;
				   scjQSStructure structure = null; 
				   
				   if (_lstQSStructure.size()>0) {
					   indice = true;			   
					   			   					   
					   for (scjQSStructure tempStructXML : _lstQSStructure) { 
						   
						   if (tempStructXML.getTable().equals(strTable)) {
							   // A header table without a schema is not applied; the line falls
							   // through to the command handler.
							   if (tempStructXML.getSchema()!=null) {  
								   lectureBuffer(strTable,strValues, tempStructXML);
								   structure=tempStructXML;
								   oldtable=strTable;
								   _oldstructure=structure;
								   actionTermine=true;
									break;						   
							   } 
						   }	
					   }
				   }
				   
				   // Lines that match no known table (INI, SQL...) are handled once
				   if (indice==true) {
					   if (actionTermine==false) {
							DoImportAfterLectureIDInconnu (strTable,strValues,actionTermine);
					   }
				   }else {
						DoImportAfterLectureIDInconnu (strTable,strValues,false);
				   }
				}							
			}
			scjDB.myDb.setTransactionSuccessful();
		} catch (Exception e) {
			_isIntegrationOK=false;
			e.printStackTrace();
		} finally {
			scjDB.myDb.endTransaction();
			_closeReader();
		}
		Ecrire("Retour ->"+String.valueOf(_isIntegrationOK));
		return _isIntegrationOK;
	}	
	
	private void lectureBuffer(String strTable,String[] strList, scjQSStructure structure) {
		Boolean boolApply = _bufferToDB(strTable,strList, structure);
		// A failed table clears the flag; a success leaves an earlier failure in place.
		if (boolApply==false) {
			Ecrire("Integration -> "+strTable);
			_isIntegrationOK=false;	
		}
			
	}
	
	public Boolean Importer(String strFichierImport,Exception err) {
		return _Importer(strFichierImport,err);
	}
	
	/**
	 * Opens br as a UTF-8 reader and leaves it open so _Importer reads on from the line after the
	 * closing marker. Each header line gives the table, prefixes, keys and fields, with the
	 * closing quote cut from the fields. An empty file makes readLine return null, and
	 * removeUTF8BOM then throws, so the method returns false. A file that ends before the closing
	 * marker still returns true.
	 */
	private Boolean _getEnteteFromQSFile(File file) {	
			try {
				br = new BufferedReader(
						  new InputStreamReader(
						     new FileInputStream(file.getAbsolutePath()), "UTF-8"));
			} catch (Exception e1) {
				return false;
			}
			String sCurrentLine;
			try {
				try {
					sCurrentLine=removeUTF8BOM(br.readLine());
				} catch (Exception e) {
					return false;
				}
				if (!sCurrentLine.equals("\"##\"")) {
					Log.i("Lecture","ligne pas ##:"+sCurrentLine);
					return false;
				}
				while ((sCurrentLine = br.readLine()) != null) {
					if (sCurrentLine.equals("\"##\"")){
						return true;						
					}						
					String[] strValues=sCurrentLine.split("\";\"");
					
					scjQSStructure QSstructure = new scjQSStructure(strValues[0].substring(1),_strCodeMachine,false);
					QSstructure.setQSPrefixes(strValues[1]);
					QSstructure.setQSPks(strValues[2]);
					String strChamps = strValues[3].substring(0, strValues[3].length() - 1);
					QSstructure.setQSChamps(strChamps);					
					
					_lstQSStructure.add(QSstructure);												
				}
			} catch (Exception e) {
				return false;
			}
		
		return true;
		
	}
   
	
	/**
	 * The second field is the movement code. C and M build the same insert and update statements
	 * and differ only in which scjDB helper runs them. S runs the update alone, and D empties the
	 * whole table. Any other code leaves the result false, which lectureBuffer counts as a
	 * failure.
	 */
	private boolean _bufferToDB(String strTable,String[] strDonnees,scjQSStructure structure) {
	    
		String codeMov=strDonnees[1].replace("\"", "");
		HashMap<String, String> lstValeursPks=new HashMap<String,String>();
		HashMap<String, String> lstValeursChps=new HashMap<String,String>();
		boolean blnSynchronise=false;
		
		
		// A delete uses no column values, so the line is not split into maps.
		if (!codeMov.equals("D")) {
			_createDictionnaries(strTable, strDonnees, lstValeursPks, lstValeursChps);
		}

		String insertquery = null;
		String updatequery = null;
		String deletequery = null;
		
		if (codeMov.equals("C") ||codeMov.equals("M")) {
			insertquery = scjDB.toSqlInsert(lstValeursPks,lstValeursChps,structure.getSchema());		
			updatequery = scjDB.toSqlUpdate(lstValeursPks,lstValeursChps,structure.getSchema());
		}
		
		if (codeMov.equals("S")) {	
			updatequery = scjDB.toSqlUpdate(lstValeursPks,lstValeursChps,structure.getSchema());			
		}
		
		if (codeMov.equals("D")) {					
			deletequery = "delete from "+strTable;	
		}
		
		if (codeMov.equals("C")) {			
			blnSynchronise=scjDB._executeInsertorUpdate(insertquery,updatequery);
		}
		
		if (codeMov.equals("M")) {			
			blnSynchronise=scjDB._executeUpdateorInsert(insertquery,updatequery);
		}		
		
		if (codeMov.equals("S")) {				
			try {
				blnSynchronise=scjDB.ExecuteQuery(updatequery);	
			} catch (Exception e) {
				e.printStackTrace();
				Ecrire("ERREUR: CODE_MOV = S");
				blnSynchronise=false;
			}			
		}
		
		if (codeMov.equals("D")) {
			try {
				blnSynchronise=scjDB.ExecuteQuery(deletequery);	
			} catch (Exception e) {
				e.printStackTrace();
				Ecrire("ERREUR: Truncate");
				blnSynchronise=false;
			}
		}
		
		return blnSynchronise;
	}
	
	
	/**
	 * Fields are read in order from index 2: one per prefix, stored with the fields, then one per
	 * key, then one per field. With prefixes [P], keys [ID] and fields [NOM], the split [..., "C",
	 * "x", "42", "Dupont\""] gives P=x, ID=42 and NOM=Dupont. A table not in the header leaves
	 * both maps empty; the result is always true.
	 */
	private Boolean _createDictionnaries(String table, String[] strDonnees,Map<String,String> lstValeursPks, Map<String,String> lstValeursChps) {		
		String strValues[]=strDonnees;
		
		scjQSStructure structure = null;
		for (scjQSStructure tempStructure : _lstQSStructure) {			
			if(tempStructure.getTable().equals(table)) {
				structure = tempStructure;
				break;
			}
		}
		if (structure == null) {
			return true;
		}
		
		int idx = 2;
		ArrayList<String> lstPrefixes=structure.getPrefixe();				
		
		structure.getSchema().PrimaryKeys();
		
		ArrayList<String> lstPks = structure.getQSPK();
		
		ArrayList<String> lstChamps = structure.getQSChamps();
		
		for (int j=0;j<lstPrefixes.size();j++) {
			String strPrefixe=lstPrefixes.get(j);
			
			lstValeursChps.put(strPrefixe, strValues[idx]);
			idx++;
		}
		
		for (int i=0;i<lstPks.size();i++) {
				String strPK=lstPks.get(i);									
				lstValeursPks.put(strPK.toString(), strValues[idx]);
				idx++;
		}	
		
		// The last field of the line keeps its closing quote
		for (int k=0;k<lstChamps.size();k++) {
			// A line with fewer values than the header expects throws
			// ArrayIndexOutOfBoundsException here, which ends the import in _Importer and rolls
			// the transaction back.
			if (strValues[idx].length()>0 && strValues[idx].charAt(strValues[idx].length()-1)=='\"') {
				    String strNewChamp = strValues[idx].substring(0, strValues[idx].length() - 1);
				    lstValeursChps.put(lstChamps.get(k), strNewChamp);
			}else {												
				lstValeursChps.put(lstChamps.get(k), strValues[idx]);
			}
			idx++;
		}
		
		// Added after the parsed values, so these two keys override any same-named field from the
		// line.
		lstValeursChps.put("DATE_INTEGRATION", _dateIntegration);
		lstValeursChps.put("CODE_MOV", strValues[1]);
		
		return true;
	}
	
	/**
	 * Read-only progress totals, matching the values passed to OnProgressImport.
	 */
	public long sizeByte() {
		return _sizeByte;
	}
	public long cureentByte() {
		return _currentByte;
	}
}
