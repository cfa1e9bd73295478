/*
 * Reads into VDRMODULE entries every VDR_MODULE row whose CODE_MOV is not the FormatDb value for
 * "S", or is NULL, as soon as the list is built. getListModule returns them through getAllValue.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.VDRMODULE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;

public class ListOfVDRMODULE extends ListOfscjEntity<VDRMODULE>{
	public ListOfVDRMODULE() {
		super();
	
		String	Query;
		Cursor	cur ;
		Query = "select ID_MODULE, MOD_LIBELLE from VDR_MODULE where CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null";

		try {
			cur = getAllDb(Query);
		
		// An empty result adds nothing, and the cursor is still closed afterwards.
		if(cur.getCount()>0){
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            	VDRMODULE vdm = new VDRMODULE();
            	vdm.ID_MODULE = cur.getString(cur.getColumnIndex("ID_MODULE"));
            	vdm.MOD_LIBELLE = cur.getString(cur.getColumnIndex("MOD_LIBELLE"));
                add(vdm);
            }
		}
        cur.close();
		} catch (ClassNotFoundException e) {e.printStackTrace();}
	}	
	public ArrayList<VDRMODULE> getListModule(){
		return getAllValue();
	}
}
