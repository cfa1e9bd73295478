/*
 * Builds a cursor of NDF categories with their labels from PAR_DOMAINE_LIBELLE in the session
 * seller's data language. The id is aliased as _id, the column Android cursor adapters require. An
 * optional placeholder row can be added for an empty choice.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_NDF_CATEGORIE;
import com.galmevik.softwearpad.appSession;

public class VDRNDFCATEGORIE extends VDR_NDF_CATEGORIE {

	public VDRNDFCATEGORIE() {
	}

	public static Cursor getCategories(boolean emptyRow) {
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// The language test sits in the left join's ON clause, so a category with no label in that
		// language is still listed, with a null DOM_LIBELLE.
		String query = "select  distinct id_domaine_categorie_ndf"
				+ " as _id, CODE_CATEGORIE_NDF , "
				+ "DOM_LIBELLE, CAT_ORDRE from "
				+ "VDR_NDF_CATEGORIE as cat "
				+ "left join PAR_DOMAINE_LIBELLE as domaine "
				+ "on id_domaine_categorie_ndf = "
				+ "id_domaine and dom_table="
				+ scjChaine.FormatDb("VDR_NDF_CATEGORIE") + " and "
				+ "ID_LANGUE ="+scjInt.FormatDb(langue)+" " 
				+ "where (cat.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or cat.CODE_MOV is null) ";
		// The placeholder has _id -1 and CAT_ORDRE -1, so it sorts ahead of every category whose
		// order is above -1.
		if (emptyRow) {
			final String EMPTY_ROW_QUERY = "select -1 as _id,"
					+ " ' ' as CODE_CATEGORIE_NDF, ' ' as DOM_LIBELLE, -1 as CAT_ORDRE";
			query += " UNION " + EMPTY_ROW_QUERY;
		}
		// The ORDER BY applies to the whole UNION result, which is why it is appended after the
		// placeholder row.
		query += " order by CAT_ORDRE,DOM_LIBELLE ASC";
		

		return scjDB.execute(query);
	}
}
