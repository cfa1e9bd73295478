/*
 * Loads the VDR_SYNCHRO_VISUELS rows of the machine number found in the session properties for one
 * directory, skipping rows whose CODE_MOV is the FormatDb value for "S". The directory is kept in
 * repertoire. Lookups scan getAllValue by file name, convertHashMap turns the rows into a
 * file-to-date map, and submitChanges writes back modified rows.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.VDRSYNCHROVISUELS;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.softwearpad.appSession;

import java.util.HashMap;
import java.util.Properties;

public class ListOfVDRSYNCHROVISUELS extends ListOfscjEntity<VDRSYNCHROVISUELS>{

	/**
	 * Field initializers run before the constructor body, so properties is already set by the time
	 * the query reads it.
	 */
	private Properties properties = appSession.getInstance().properties;
	public String repertoire="";
	
	public ListOfVDRSYNCHROVISUELS()
	{
		super();
	}
	
	
	public ListOfVDRSYNCHROVISUELS(String Sens) {
		super();
		repertoire = Sens;
		String resSQL = "";
		resSQL = "SELECT *" ;
		resSQL = resSQL + " FROM VDR_SYNCHRO_VISUELS";
		// Integer.parseInt throws NumberFormatException when the machine property is missing or
		// not a whole number. The catch below only handles ClassNotFoundException, so that
		// exception leaves the constructor.
		resSQL = resSQL + " WHERE ID_MACHINE = "+Integer.parseInt(properties.getProperty("machine"));
		resSQL = resSQL + " and VIS_REPERTOIRE = "+scjChaine.FormatDb(Sens) ;
		resSQL = resSQL + " and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		
		Cursor	cur ;
		try {
			cur = getAllDb(resSQL);
		
		if(cur.getCount()!=0){
			for (int i=0;i<cur.getCount();i++) {
				cur.moveToPosition(i);
				VDRSYNCHROVISUELS VDRVis = new VDRSYNCHROVISUELS();
				VDRVis.ID_MACHINE = cur.getInt(cur.getColumnIndex("ID_MACHINE"));
				VDRVis.VIS_REPERTOIRE = cur.getString(cur.getColumnIndex("VIS_REPERTOIRE"));
				VDRVis.VIS_FICHIER = cur.getString(cur.getColumnIndex("VIS_FICHIER"));
				VDRVis.VIS_DATE = cur.getLong(cur.getColumnIndex("VIS_DATE"));
				VDRVis.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
				VDRVis.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
				VDRVis.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
				VDRVis.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
				VDRVis.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
				VDRVis.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
				VDRVis.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE"))>0?true:false;
				    
				add(VDRVis);
			}
		}
		cur.close();
		} catch (ClassNotFoundException e) {e.printStackTrace();}	
	}
	
	/**
	 * Returns the first row whose VIS_FICHIER equals the name, or null. The machine is not checked
	 * here, because the String constructor already limits rows to one machine.
	 */
	public VDRSYNCHROVISUELS getVisuel(String Visuel){
		VDRSYNCHROVISUELS visu = null;
		for(VDRSYNCHROVISUELS vdrVisu : getAllValue()){
			if (vdrVisu.VIS_FICHIER.equals(Visuel)) {
				visu = vdrVisu;
				break;
			}			
		}
		return visu;
	}
	
	/**
	 * Like getVisuel, but also requires the row's ID_MACHINE to equal the given code.
	 */
	public VDRSYNCHROVISUELS getVisuelMachine(int code_machine ,String Visuel){
		VDRSYNCHROVISUELS visu = null;
		for(VDRSYNCHROVISUELS vdrVisu : getAllValue()){
			if (vdrVisu.VIS_FICHIER.equals(Visuel) && vdrVisu.ID_MACHINE ==code_machine) {
				visu = vdrVisu;
				break;
			}			
		}
		return visu;
	}
	
	
	public int size(){
		return getAllValue().size();
	}
	
	/**
	 * Maps each file name to its VIS_DATE. When two rows share a name, the later one in list order
	 * overwrites the earlier, so rows for a.jpg dated 5 then 9 yield 9.
	 */
	public HashMap<String, Long> convertHashMap(){
		HashMap<String, Long> hashMapSyncroVis = new HashMap<String, Long>();
		for(VDRSYNCHROVISUELS vdrVis : getAllValue()){
			hashMapSyncroVis.put(vdrVis.VIS_FICHIER, vdrVis.VIS_DATE);
		}
		return hashMapSyncroVis;
	}
	
	/**
	 * A failed submit is printed and the row keeps its modified state.
	 */
	public void submitChanges(){
		
		for(VDRSYNCHROVISUELS vdrVisu : getAllValue()){
			if(vdrVisu.isModified()){
				try {vdrVisu.submitChange(); vdrVisu.initEtat();} catch (Exception e){e.printStackTrace();}
			}				
		}			
	}
}
