/*
 * Loads the control-level rights of one profile on one form at construction. The constructor
 * stores the profile and form code, then calls getDROIT. getDROIT queries VDR_DROIT_CONTROL_PAD
 * and skips rows whose CODE_MOV equals the FormatDb value for "S", while rows with a NULL CODE_MOV
 * are kept. It adds one VDRDROITCONTROLPAD per row, turning each flag column into a boolean.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.VDRDROITCONTROLPAD;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

public class ListOfVDRDROITCONTROLPAD extends ListOfscjEntity<VDRDROITCONTROLPAD>{

	private int profil = 0;
	private String forCode = "";
	public ListOfVDRDROITCONTROLPAD(int id_profil, String id_formulaire) {
		super();
		// Both fields are assigned before getDROIT runs, so the query uses the given values rather
		// than the defaults 0 and the empty string.
		profil = id_profil;
		forCode = id_formulaire ;
		getDROIT();
	}
	
	/**
	 * String.valueOf turns a null form code into the text null, so the query then looks for that
	 * literal code.
	 */
	public void getDROIT(){
		// quotes in the form code are doubled so they stay inside the SQL literal
		String Query = "select ID_PROFIL, ID_CONTROL, ID_FORMULAIRE, DRO_VISIBLE, DRO_ACCESSIBLE_AJOUT, DRO_ACCESSIBLE_MODIF, DRO_OBLIGATOIRE_AJOUT, DRO_OBLIGATOIRE_MODIF from VDR_DROIT_CONTROL_PAD where ID_FORMULAIRE = '"+String.valueOf(forCode).replace("'", "''")+"' and ID_PROFIL = "+profil+ " and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		Log.i("Droit","query:"+Query);
		Cursor	cur;
		try {
			cur = getAllDb(Query);
		
		
		if(cur.getCount()>0){
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            	VDRDROITCONTROLPAD vdD = new VDRDROITCONTROLPAD();
            	vdD.ID_PROFIL = cur.getInt(cur.getColumnIndex("ID_PROFIL"));
            	vdD.ID_CONTROL = cur.getString(cur.getColumnIndex("ID_CONTROL"));
            	vdD.ID_FORMULAIRE = cur.getString(cur.getColumnIndex("ID_FORMULAIRE"));
            	// Any value above zero reads as true and 0 or below as false; for example 1 gives
            	// true and 0 gives false. The four flags below follow the same rule.
            	vdD.DRO_VISIBLE = cur.getInt(cur.getColumnIndex("DRO_VISIBLE"))>0?true:false;
            	vdD.DRO_ACCESSIBLE_AJOUT = cur.getInt(cur.getColumnIndex("DRO_ACCESSIBLE_AJOUT"))>0?true:false;
            	vdD.DRO_ACCESSIBLE_MODIF = cur.getInt(cur.getColumnIndex("DRO_ACCESSIBLE_MODIF"))>0?true:false;
            	vdD.DRO_OBLIGATOIRE_AJOUT = cur.getInt(cur.getColumnIndex("DRO_OBLIGATOIRE_AJOUT"))>0?true:false;
            	vdD.DRO_OBLIGATOIRE_MODIF = cur.getInt(cur.getColumnIndex("DRO_OBLIGATOIRE_MODIF"))>0?true:false;
            	  
            	
                add(vdD);
            }
		}
        cur.close();
		} catch (ClassNotFoundException e) {e.printStackTrace();}
		
	}	
	
}
