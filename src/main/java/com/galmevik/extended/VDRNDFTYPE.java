/*
 * Serves NDF types. The constructor loads one type row by id. getTypes lists the types of one
 * category, with labels in the seller's data language, for adapters. getCategorie maps a type back
 * to its category. Every query excludes rows whose CODE_MOV is "S".
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_NDF_TYPE;
import com.galmevik.softwearpad.appSession;

public class VDRNDFTYPE extends VDR_NDF_TYPE {

	public VDRNDFTYPE(Integer type) {
		Cursor c = scjDB.execute("select * from vdr_ndf_type where "
				+ "id_domaine_type_ndf=" + scjInt.FormatDb(type)+" and "+
				" (CODE_MOV <> "+ scjChaine.FormatDb("S") 
				+" or CODE_MOV is null)");
		// With no matching row, setData is skipped and the fields keep their default values.
		if (c.getCount() > 0) {
			setData(c);
		}
		c.close();

	}

	public static Cursor getTypes(Integer categorie,
			boolean emptyRow) {
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// The language test is in the ON clause of the left join, so a type without a label in
		// that language is still listed, with a null DOM_LIBELLE.
		String query = "select  distinct id_domaine_type_ndf"
				+ " as _id, CODE_TYPE_NDF , DOM_LIBELLE"
				+ ", TPN_ORDRE from VDR_NDF_TYPE as type " 
				+ "left join PAR_DOMAINE_LIBELLE as domaine " 
				+ "on id_domaine_type_ndf = "
				+ "id_domaine and dom_table="
				+ scjChaine.FormatDb("VDR_NDF_TYPE") +" and ID_LANGUE"
				+" ="+ scjInt.FormatDb(langue) +" "
				+ "where id_domaine_categorie_ndf="
				+ scjInt.Format(categorie) +" and "
				+ "(type.CODE_MOV <> " +scjChaine.FormatDb(("S"))
				+ " or type.CODE_MOV is null) ";
		
		// The placeholder row, with _id -1 and TPN_ORDRE -1, gives a list an empty choice that
		// sorts before any type whose order is above -1.
		if (emptyRow) {
			final String EMPTY_ROW_QUERY = "select -1 as _id,"
					+ " ' ' as CODE_TYPE_NDF, ' ' as "
					+ "DOM_LIBELLE, -1 as TPN_ORDRE";
			query += " UNION " + EMPTY_ROW_QUERY;
		}
		query += " order by TPN_ORDRE,DOM_LIBELLE ASC";
		
		// Logs the full SQL text at info level under the tag "TYPE".
		Log.i("TYPE","FRAIS:"+query);

		return scjDB.execute(query);
	}

	public static Integer getCategorie(Integer type) {
		String query = "select id_domaine_categorie_ndf"
				+" as _id from VDR_NDF_TYPE " 
				+" where ID_DOMAINE_TYPE_NDF" 
				+"="+ scjInt.FormatDb(type) +" and"
				+" (CODE_MOV <> "+ scjChaine.FormatDb("S")
				+" or CODE_MOV is null)";
		Cursor ndf = scjDB.execute(query);
		// Returns 0 when the type is unknown or marked deleted, so 0 also stands for "no
		// category".
		Integer categorieType = 0;
		if (ndf.getCount() > 0) {
			ndf.moveToFirst();
			categorieType = ndf.getInt(ndf.getColumnIndex("_id"));
		}
		ndf.close();
		return categorieType;
	}
}
