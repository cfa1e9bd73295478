/*
 * Loads the VDR_NDF_ENTETE headers of one seller for one NDF_DEBUT_SEMAINE value, skipping rows
 * whose CODE_MOV is the FormatDb value for "S". The no-argument constructor runs no query. Lookups
 * scan getAllValue in memory, and submitChanges writes back the headers marked modified.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.VDRNDFENTETE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

public class ListOfVDRNDFENTETE extends ListOfscjEntity<VDRNDFENTETE>{
	
	public ListOfVDRNDFENTETE(){
		super();
	}
	
	public ListOfVDRNDFENTETE(Integer id_vendeur, Long ndf_date) {
		super();
		String resSQL = "";
		resSQL = "SELECT *" ;
		resSQL = resSQL + " FROM VDR_NDF_ENTETE";
		resSQL = resSQL + " WHERE ID_VENDEUR = " + scjInt.FormatDb(id_vendeur);
		// This is an exact match on NDF_DEBUT_SEMAINE, so only headers with that one week-start
		// value are read, unlike the inclusive range used for detail lines.
		resSQL = resSQL + " and NDF_DEBUT_SEMAINE =" + ndf_date;
		resSQL = resSQL + " and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		Cursor	cur ;
		try {
			cur = getAllDb(resSQL);
		
		// An empty result skips the loop; otherwise rows are read by position from 0 to
		// getCount()-1.
		if(cur.getCount()!=0){
			for (int i=0;i<cur.getCount();i++) {
				cur.moveToPosition(i);
				VDRNDFENTETE vdrn = new VDRNDFENTETE();
				vdrn.ID_VENDEUR = cur.getInt(cur.getColumnIndex("ID_VENDEUR"));
				vdrn.NDF_DEBUT_SEMAINE = cur.getLong(cur.getColumnIndex("NDF_DEBUT_SEMAINE"));
				vdrn.ID_DOMAINE_CATEGORIE_NDF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_CATEGORIE_NDF"));
				vdrn.ID_DOMAINE_TYPE_NDF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TYPE_NDF"));
				vdrn.NDF_MONTANT = cur.getFloat(cur.getColumnIndex("NDF_MONTANT"));
				vdrn.NDF_COMMENTAIRE = cur.getString(cur.getColumnIndex("NDF_COMMENTAIRE"));
				
				vdrn.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
				vdrn.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
				vdrn.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
				vdrn.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
				vdrn.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
				vdrn.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
				// An ARCHIVE value above zero becomes true, and zero or below becomes false.
				vdrn.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE"))>0?true:false;
				    
				add(vdrn);
			}
		}
		cur.close();
		} catch (ClassNotFoundException e) {e.printStackTrace();}
		}
	
	/**
	 * Returns the first header whose seller and week start both match by equals, or null if none
	 * does. The break stops at that first hit, so with two headers for the same seller and week
	 * the earlier one in list order is returned.
	 */
	public VDRNDFENTETE getVDRNDFENTETE(Integer code_vendeur,Long ndf_date){
		VDRNDFENTETE vdrnentete = null;
		for(VDRNDFENTETE vdrn : getAllValue()){
			if (vdrn.ID_VENDEUR.equals(code_vendeur) && vdrn.NDF_DEBUT_SEMAINE.equals(ndf_date)) {
				vdrnentete = vdrn;
				break;
			}			
		}
		return vdrnentete;
	}
	
	public int size(){
		return getAllValue().size();
	}
	
	/**
	 * Only modified headers are submitted. initEtat runs only when submitChange succeeded.
	 */
	public void submitChanges(){
		for(VDRNDFENTETE ndfe : getAllValue()){
			if(ndfe.isModified()){
				try {ndfe.submitChange(); ndfe.initEtat();} catch (Exception e){e.printStackTrace();}
			}				
		}			
	}
}
