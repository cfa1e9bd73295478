/*
 * Loads the VDR_NDF_DETAIL lines of one seller over a date range, skipping rows whose CODE_MOV is
 * the FormatDb value for "S". Lookups and totals then scan getAllValue in memory. The no-argument
 * constructor starts empty and runs no query. submitChanges writes back only the lines that report
 * isModified.
 */
package com.galmevik.listofextended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.VDRNDFDETAIL;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.ArrayList;

public class ListOfVDRNDFDETAIL extends ListOfscjEntity<VDRNDFDETAIL>{
	
	public ListOfVDRNDFDETAIL(){
		super();
	}
	
	public ListOfVDRNDFDETAIL(Integer id_vendeur,Long ndf_date_debut,long ndf_date_fin) {
		super();
		String resSQL = "";
		resSQL = "SELECT *" ;
		resSQL = resSQL + " FROM VDR_NDF_DETAIL";
		resSQL = resSQL + " WHERE ID_VENDEUR = " + scjInt.FormatDb(id_vendeur);
		// Both bounds are inclusive. With 100 and 200, rows dated 100, 150 and 200 are kept and a
		// row dated 201 is not.
		resSQL = resSQL + " and NDF_DATE >=" + ndf_date_debut;
		resSQL = resSQL + " and NDF_DATE <=" + ndf_date_fin;
		resSQL = resSQL + " and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		Cursor	cur ;
		try {
			cur = getAllDb(resSQL);
		
		if(cur.getCount()!=0){
			// Rows are read by absolute position from 0 to getCount()-1, and the getCount check
			// above lets an empty result skip the loop.
			for (int i=0;i<cur.getCount();i++) {
				cur.moveToPosition(i);
				VDRNDFDETAIL vdrp = new VDRNDFDETAIL();
				vdrp.ID_VENDEUR = cur.getInt(cur.getColumnIndex("ID_VENDEUR"));
				vdrp.NDF_DEBUT_SEMAINE = cur.getLong(cur.getColumnIndex("NDF_DEBUT_SEMAINE"));
				vdrp.NDF_DATE = cur.getLong(cur.getColumnIndex("NDF_DATE"));
				vdrp.ID_DOMAINE_TYPE_NDF = cur.getInt(cur.getColumnIndex("ID_DOMAINE_TYPE_NDF"));
				vdrp.NDF_MONTANT = cur.getFloat(cur.getColumnIndex("NDF_MONTANT"));
				vdrp.NDF_QUANTITE = cur.getFloat(cur.getColumnIndex("NDF_QUANTITE"));
				vdrp.NDF_COMMENTAIRE = cur.getString(cur.getColumnIndex("NDF_COMMENTAIRE"));
				
				vdrp.NDF_NUMERO_PIECE = cur.getString(cur.getColumnIndex("NDF_NUMERO_PIECE"));
				
				vdrp.DATE_CREATION = cur.getLong(cur.getColumnIndex("DATE_CREATION"));
				vdrp.SITE_CREATION = cur.getInt(cur.getColumnIndex("SITE_CREATION"));
				vdrp.DATE_MOV = cur.getLong(cur.getColumnIndex("DATE_MOV"));
				vdrp.SITE_MOV = cur.getInt(cur.getColumnIndex("SITE_MOV"));
				vdrp.CODE_MOV = cur.getString(cur.getColumnIndex("CODE_MOV"));
				vdrp.DATE_INTEGRATION = cur.getLong(cur.getColumnIndex("DATE_INTEGRATION"));
				// Any ARCHIVE value above zero maps to true.
				vdrp.ARCHIVE = cur.getInt(cur.getColumnIndex("ARCHIVE"))>0?true:false;
				    
				add(vdrp);
			}
		}
		cur.close();
		} catch (ClassNotFoundException e) {e.printStackTrace();}
		}
	
	public ArrayList<VDRNDFDETAIL> getListVDRNDFDETAIL(){
		return this.getAllValue() ;
	}
	
	/**
	 * The loop has no break, so when several lines share seller, type and date, the last one in
	 * list order is returned. The result is null when nothing matches.
	 */
	public VDRNDFDETAIL getVDRNDFDETAIL(Integer code_vendeur,Integer id_domaine, Long ndf_date){
				
		VDRNDFDETAIL vdrnDetail = null;
		for(VDRNDFDETAIL vdrn : getAllValue()){
			Log.i("EXISTANCE", "DETAIL:"+vdrn.ID_VENDEUR.equals(code_vendeur)+"/"+vdrn.ID_DOMAINE_TYPE_NDF.equals(id_domaine)+"/"+vdrn.NDF_DATE.equals(ndf_date));
			if (vdrn.ID_VENDEUR.equals(code_vendeur) && vdrn.ID_DOMAINE_TYPE_NDF.equals(id_domaine) && vdrn.NDF_DATE.equals(ndf_date)) {
				vdrnDetail = vdrn;	                         
			}			
		}
		return vdrnDetail;
	}

	/**
	 * Sums NDF_MONTANT times NDF_QUANTITE over the lines of the given seller and type. For
	 * example, 12.5 × 2 plus 3 × 1 gives 28, and no match gives 0.
	 */
	public Float getMontantNDFDETAIL(Integer code_vendeur,Integer id_domaine){
		
		Float total=0f;
		for(VDRNDFDETAIL vdrn : getAllValue()){
			Log.i("EXISTANCE", "DETAIL:"+vdrn.ID_VENDEUR.equals(code_vendeur)+"/"+vdrn.ID_DOMAINE_TYPE_NDF.equals(id_domaine));
			if (vdrn.ID_VENDEUR.equals(code_vendeur) && vdrn.ID_DOMAINE_TYPE_NDF.equals(id_domaine) ) {
				total  = total + (vdrn.NDF_MONTANT * vdrn.NDF_QUANTITE); 
			}			
		}
		return total;
	}
	
	/**
	 * Computes the same product sum over every loaded line, whatever its seller or type. With no
	 * lines it returns 0.
	 */
	public Float getMontantDETAILTotal(){
		
		Float total=0f;
		for(VDRNDFDETAIL vdrn : getAllValue()){
			total  = total + (vdrn.NDF_MONTANT * vdrn.NDF_QUANTITE); 
		}
		return total;
	}
	
	/**
	 * Counts the entries returned by getAllValue.
	 */
	public int size(){
		return getAllValue().size();
	}
	
	/**
	 * Writes back only modified lines. A failed submit is only printed. initEtat runs only after
	 * a successful submit, so a failed line stays marked as modified.
	 */
	public void submitChanges(){
		
		for(VDRNDFDETAIL ndfd : getAllValue()){
			if(ndfd.isModified()){
				try {ndfd.submitChange(); ndfd.initEtat();} catch (Exception e){e.printStackTrace();}
			}				
		}			
	}
}
