/*
 * Lists RDV types with label, default flag and colour in the session language for adapters,
 * optionally with a blank entry. getTypeLibelle looks up one type's label. Rows whose CODE_MOV is
 * "S" are skipped.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_TYPE_RDV;
import com.galmevik.softwearpad.appSession;

public class VDRTYPERDV extends VDR_TYPE_RDV {

	public VDRTYPERDV() {
	}

	/**
	 * Shorthand for the list without the placeholder row.
	 */
	public static Cursor getTypeRdv() {
		return getTypeRdv(false);
	}

	public static Cursor getTypeRdv(boolean ligneVide) {
		int langue = appSession.getInstance().lang;
		String query = "select  distinct id_domaine_type_rdv"
				+ " as _id, DOM_LIBELLE, TPR_DEFAUT,"
				+ "TPR_COULEUR, "
				+ "TPR_ORDRE from "
				+ "VDR_TYPE_RDV as type_rdv " 
				+ "left join PAR_DOMAINE_LIBELLE as domaine " 
				+ "on id_domaine_type_rdv= "
				+ "id_domaine and dom_table="
				+ scjChaine.FormatDb("VDR_TYPE_RDV") +" and ID_LANGUE"
				+" ="+ scjInt.FormatDb(langue) +" "
				+ "where (type_rdv.CODE_MOV <> " +scjChaine.FormatDb(("S"))
				+ " or type_rdv.CODE_MOV is null) ";
		// In a UNION the column names come from the first select, so the placeholder's last value
		// still appears under TPR_ORDRE. It has TPR_DEFAUT 0 and an empty colour.
		if (ligneVide) {
			final String EMPTY_ROW_QUERY = "select -1 as _id,"
					+ " ' ' as DOM_LIBELLE, 0 as TPR_DEFAUT, '' as TPR_COULEUR, -1 as TYP_ORDRE";
			query += " UNION " + EMPTY_ROW_QUERY;
		}
		// TPR_DEFAUT descending comes first. A type with TPR_DEFAUT 1 therefore precedes the
		// placeholder with 0, and only then do order and label decide.
		query += " order by TPR_DEFAUT DESC, "
		+"TPR_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(query);
	}
	
	public static String getTypeLibelle(Integer typeRdv) {
		int langue = appSession.getInstance().lang;
		String query = "select  DOM_LIBELLE from VDR_TYPE_RDV as type_rdv " 
				+ "left join PAR_DOMAINE_LIBELLE as domaine " 
				+ "on id_domaine_type_rdv= "
				+ "id_domaine and dom_table="
				+ scjChaine.FormatDb("VDR_TYPE_RDV") +" and ID_LANGUE"
				+" ="+ scjInt.FormatDb(langue) +" "
				+ "where id_domaine_type_rdv="+ typeRdv
				+" and (type_rdv.CODE_MOV <> " +scjChaine.FormatDb(("S"))
				+ " or type_rdv.CODE_MOV is null) ";

		Cursor type = scjDB.execute(query);
		// Empty when no row matches. A matching type with no label in that language yields null
		// from the left join instead.
		String libelle = "";
		if (type.getCount() > 0) {
			type.moveToFirst();
			libelle = type.getString(type.getColumnIndex("DOM_LIBELLE"));
		}
		type.close();
		return libelle;
	}
}
