/*
 * Lists RDV statuses with labels in the session language for adapters, optionally with a blank
 * entry, and finds the status flagged as realised. Both queries skip rows whose CODE_MOV is "S".
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_STATUT_RDV;
import com.galmevik.softwearpad.appSession;

public class VDRSTATUTRDV extends VDR_STATUT_RDV {

	public VDRSTATUTRDV() {
	}

	/**
	 * Shorthand for the list without the placeholder row.
	 */
	public static Cursor getStatutRdv() {
		return getStatutRdv(false);
	}

	public static Cursor getStatutRdv(boolean ligneVide) {
		// Uses appSession.lang, not the seller's ID_LANGUE_DONNEE that the NDF lists use.
		int langue = appSession.getInstance().lang;
		String query = "select  distinct id_domaine_statut_rdv"
				+ " as _id, DOM_LIBELLE, STA_ORDRE"
				+ " from VDR_STATUT_RDV as statut_rdv " 
				+ "left join PAR_DOMAINE_LIBELLE as domaine " 
				+ "on id_domaine_statut_rdv= "
				+ "id_domaine and dom_table="
				+ scjChaine.FormatDb("VDR_STATUT_RDV") +" and ID_LANGUE"
				+" ="+ scjInt.FormatDb(langue) +" "
				+ "where (statut_rdv.CODE_MOV <> " +scjChaine.FormatDb(("S"))
				+ " or statut_rdv.CODE_MOV is null) ";
		// The placeholder has _id -1 and STA_ORDRE -1, so it sorts before any status whose order
		// is above -1.
		if (ligneVide) {
			final String EMPTY_ROW_QUERY = "select -1 as _id,"
					+ " ' ' as DOM_LIBELLE, -1 as STA_ORDRE";
			query += " UNION " + EMPTY_ROW_QUERY;
		}
		query += " order by STA_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(query);
	}
	
	public static Integer getActionRealiser() {
		Integer realiser = 0;
		String query = "select  distinct id_domaine_statut_rdv"
				+" as _id from VDR_STATUT_RDV" 
				+" where (CODE_MOV <> " +scjChaine.FormatDb(("S"))
				+ " or CODE_MOV is null)"
				+" and STA_REALISE=1";
		Cursor statut = scjDB.execute(query);
		// If several statuses have STA_REALISE=1, the first row the database returns is used; 0
		// means none was found.
		if (statut.getCount() > 0) {
			statut.moveToFirst();
			realiser = statut.getInt(statut.getColumnIndex("_id"));
		}
		statut.close();
		return realiser;
	}
	
}
