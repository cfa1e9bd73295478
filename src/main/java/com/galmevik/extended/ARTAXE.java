/*
 * Reports whether an axis code of one company is visible, based on AXE_VISIBLE_FDV.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_AXE;

public class ARTAXE extends ART_AXE {
	

	public static Boolean isVisible(String code, int ID_SOCIETE)
	{
		// Defaults to true when no live row matches. A stored value of 0 or less gives false and
		// any positive value gives true, so 0 gives false and 1 gives true.
		Boolean RESULT = true;
		
		String sql = "";
		Cursor cur = null;
				
		sql = "select AXE_VISIBLE_FDV from ART_AXE" +
				" where CODE_AXE="+scjChaine.FormatDb(code)+" and ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE) +
				" and (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		cur = scjDB.execute(sql);
		Log.i("AXE","VISIBLE:"+sql);
		if(cur!=null && cur.getCount()>0){
			cur.moveToFirst();			
			int result = cur.getInt(cur.getColumnIndex("AXE_VISIBLE_FDV"));
			RESULT=(result <= 0) ? false : true;
		}
		cur.close();
		return RESULT;
	}

}
