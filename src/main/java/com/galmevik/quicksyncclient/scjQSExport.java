/*
 * Writes a sync export file and records when each table was exported. The list of database tables
 * is reduced by the QS_TABLESOUT rows that apply to this machine. One scjQSStructure is built per
 * remaining table. A first pass writes every table's header line between two quoted "##" markers,
 * and a second pass, over the same list in the same order, writes each table's rows. Around each
 * table the optional listeners fire in a fixed order. _strFichierExport must be assigned before
 * Exporter is called.
 */
package com.galmevik.quicksyncclient;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjFichier;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class scjQSExport {
	private String _strCodeMachine;
	private Boolean _blnModifSiege;
	private int _vendeur;
	
	/**
	 * Path of the output file; _Exporter opens it directly, so it must be set first.
	 */
	public String _strFichierExport;
	private scjFichier _scjQSfichierExport;   
    
    private Cursor _curDataExport;
    private String _strFiltreStandard;
    
    /**
     * Filled during the header pass and walked again for the data pass, so header lines and data
     * blocks come out in the same table order.
     */
    private ArrayList<scjQSStructure> _lstQSStructure = new ArrayList<scjQSStructure>();

    public interface OnBeforeExportTable {
		public abstract void onBeforeExportTable();
	}
    
    private OnBeforeExportTable listenerBefExpTab;

    public void setOnBeforeExportTable(OnBeforeExportTable listener) {
    	listenerBefExpTab = listener;
    }

    private void DoBeforeExportTable() {
        if (listenerBefExpTab != null) {
        	listenerBefExpTab.onBeforeExportTable();
        }
    }
    
    public interface OnExportAvancement {
		public abstract void onExportAvancement(String Info);
	}
    
    private OnExportAvancement listenerExpAv;

    public void setOnExportAvancement(OnExportAvancement listener) {
    	listenerExpAv = listener;
    }

    private void DoExportAvancement(String Info) {
        if (listenerExpAv != null) {
        	listenerExpAv.onExportAvancement(Info);
        }
    }      
    
    public interface OnExportBeforeExecuteSQL {
		public abstract void onExportBeforeExecuteSQL(String Info);
	}
    
    private OnExportBeforeExecuteSQL listenerExpBefExeSql;

    public void setOnExportBeforeExecuteSQL(OnExportBeforeExecuteSQL listener) {
    	listenerExpBefExeSql=listener;
    }

    private void DoExportBeforeExecuteSQL(String Info) {
        if (listenerExpBefExeSql != null) {
        	listenerExpBefExeSql.onExportBeforeExecuteSQL(Info);
        }
    } 
    
    public interface OnAfterExportTable {
		public abstract void onAfterExportTable();
	}
    
    private OnAfterExportTable listenerAftExpTab;

    public void setOnAfterExportTable(OnAfterExportTable listener) {
    	listenerAftExpTab=listener;
    }

    private void DoAfterExportTable() {
        if (listenerAftExpTab != null) {
        	listenerAftExpTab.onAfterExportTable();
        }
    }
    
    
    /**
     * vendeur ends up as ID_VENDEUR in VDR_SYNCHRO; blnModifSiege is handed to every
     * scjQSStructure built during export.
     */
    public scjQSExport(String strCodeMachine,int vendeur, Boolean blnModifSiege) {
		_strCodeMachine = strCodeMachine;	
		_vendeur=vendeur;
		_blnModifSiege=blnModifSiege;
	}	
	
	
	/**
	 * Returns false only when the table list cannot be read; by then the file is already open and
	 * the opening marker written.
	 */
	private Boolean _Exporter(Exception err) {
		
		
		_scjQSfichierExport = new scjFichier(_strFichierExport);
		_scjQSfichierExport.Ouvrir();
		
        
        // The import side reads its first line (after dropping a BOM) and rejects the file unless
        // it equals this quoted "##" marker.
        _scjQSfichierExport.Ecrire("\"##\"");
		_scjQSfichierExport.Ecrire("\r");
		_scjQSfichierExport.Ecrire("\n");   
        
       
        ArrayList<String> lstTables;
		try {
			lstTables = scjDB.GetDbTables();
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		};
        
		// A table is skipped when QS_TABLESOUT names it for this machine's code or for ID_MACHINE
		// -1, unless that row's CODE_MOV is S; a null CODE_MOV still skips it.
		Cursor cur=scjDB.execute("select SYN_TABLE from QS_TABLESOUT as qs left join VDR_MACHINE as mac on mac.ID_MACHINE=qs.ID_MACHINE where (mac.CODE_MACHINE="+scjChaine.FormatDb(_strCodeMachine)+" OR qs.ID_MACHINE = -1) and (qs.CODE_MOV<>"+scjChaine.FormatDb("S")+" or qs.CODE_MOV is null)");
		Log.i("liste table avant", "nb:"+lstTables.size());
		while(cur.moveToNext()) {
			// ArrayList.remove(Object) drops only the first match, and a name that is not in the
			// list is ignored.
			lstTables.remove(cur.getString(cur.getColumnIndex("SYN_TABLE")));
		}
		cur.close();
		Log.i("liste table apres", "nb:"+lstTables.size());
		
		for (String table : lstTables) {  
			scjQSStructure QSstructure = new scjQSStructure(table,_strCodeMachine,_blnModifSiege);
			
			_lstQSStructure.add(QSstructure);
			QSstructure.EnteteToQSFile(_scjQSfichierExport);		   						
        }    
         
        // Closes the header block; on import, header parsing stops at the first line equal to this
        // marker.
        _scjQSfichierExport.Ecrire("\"##\"");
        
        for (scjQSStructure structure : _lstQSStructure) { 
        	
        	
        	// Per table the order is before-table, a progress message, the filter string, data
        	// written, a second progress message, after-table, then the sync date.
        	DoBeforeExportTable();
        	DoExportAvancement("Export de la table:"+structure.getTable());
        	
        	
        	_strFiltreStandard=structure.getFiltre();
        	
        	DoExportBeforeExecuteSQL(_strFiltreStandard);
        	
        	_curDataExport=structure.getData(_strFiltreStandard);
        	        	        	
        	structure.DatasToQSFile(_curDataExport, _scjQSfichierExport);
        	    
        	DoExportAvancement("Exportation de la table... OK");
        	
        	DoAfterExportTable();
        	
        	// The date is stored only after the table's rows have been written to the file.
        	_setDateDernierExport(structure.getTable());
        	
		}        
        return true;
	}
	
	/**
	 * Upserts one VDR_SYNCHRO row keyed by machine, seller and table, stamped with the current
	 * local time as a fourteen-digit yyyyMMddHHmmss string. The machine id is looked up from
	 * _strCodeMachine, and only the first matching row is read.
	 */
	private void _setDateDernierExport(String table)  {

		String Now =(new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
		Cursor curMach=scjDB.execute("select ID_MACHINE from vdr_machine where CODE_MACHINE ="+scjChaine.FormatDb(_strCodeMachine));
		curMach.moveToFirst();
		int intMach=curMach.getInt(curMach.getColumnIndex("ID_MACHINE"));
		curMach.close();
		
		String strSQLInsert = "insert into VDR_SYNCHRO (ID_MACHINE,ID_VENDEUR,SYN_TABLE,SYN_DATE) values ("+scjInt.FormatDb(intMach)+","+scjInt.FormatDb(_vendeur)+","+scjChaine.FormatDb(table)+","+scjChaine.FormatDb(Now)+")";		
		String strSQLUpdate = "update VDR_SYNCHRO set SYN_DATE="+scjChaine.FormatDb(Now)+" where ID_VENDEUR="+scjInt.FormatDb(_vendeur)+" and  ID_MACHINE="+scjInt.FormatDb(intMach)+" and SYN_TABLE="+scjChaine.FormatDb(table);
		try {
			// Update the existing row when the insert fails
			scjDB._executeInsertorUpdate(strSQLInsert, strSQLUpdate);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}		
		
	}
	
	
	public Boolean Exporter(Exception err) {		
		return _Exporter(err);
	}
}
