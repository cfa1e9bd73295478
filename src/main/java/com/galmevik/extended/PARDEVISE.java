/*
 * Follows the same pattern for currencies in PAR_DEVISE. The getDevise cursor overloads end in the
 * boolean one, which returns a company's currency rows with code, label in the session seller's
 * data language, default flag and order, optionally headed by a blank row. The remaining methods
 * read one field for a domain id, or the id for a company and code. They return an empty string or
 * 0 when no row matches. Rows with CODE_MOV 'S' are left out everywhere.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.PAR_DEVISE;
import com.galmevik.softwearpad.appSession;

public class PARDEVISE extends PAR_DEVISE {

	/**
	 * Without a flag, no blank row is added.
	 */
	public static Cursor getDevise(int idSociete) {
		return getDevise(idSociete, false);
	}

	public static Cursor getDevise(int idSociete, Integer OUI) {
		return getDevise(idSociete, (OUI == null || OUI == 0));
	}

	/**
	 * Code and label stay separate columns here, so a missing translation leaves only DOM_LIBELLE
	 * NULL and the code still shows.
	 */
	public static Cursor getDevise(int idSociete, boolean OUI) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String sql = "select " 
				+ " distinct id_domaine_devise as _id, "
				+ " CODE_DEVISE , "
				+ " DOM_LIBELLE, "
				+ " DEV_DEFAUT, "
				+ " DEV_ORDRE from PAR_DEVISE as devise "
				+ " left join PAR_DOMAINE_LIBELLE as domaine on "
				+ " id_domaine_devise= id_domaine "
				+ " and dom_table="		+ scjChaine.FormatDb("PAR_DEVISE")
				+ " and ID_LANGUE ="	+ scjInt.FormatDb(lang) 
				+ " where ID_SOCIETE="	+ scjInt.FormatDb(idSociete) 
				+ " and (devise.CODE_MOV <> "	+ scjChaine.FormatDb("S") +" or devise.CODE_MOV is null)  ";
		if (OUI) {
			// Five columns, to match the first select. DEV_ORDRE -1 puts this blank row, _id -1,
			// before rows ordered from 0 upward.
			sql += "" + " UNION " + " select " + " -1 as _id," + " ' ' as CODE_DEVISE, " + " ' ' as DOM_LIBELLE, "
					+ " 0 as DEV_DEFAUT, " + " -1 as DEV_ORDRE";
		}
		sql += " order by DEV_ORDRE,DOM_LIBELLE ASC"; // ordre
		return scjDB.execute(sql);
	}

	/**
	 * Joins the label table although only CODE_DEVISE is read. The left join keeps the currency
	 * row when no label exists.
	 */
	public static String getCodeDevise(int idDomaine) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String code = "";
		Cursor c = scjDB.execute("select "
				+ " CODE_DEVISE , DOM_LIBELLE from PAR_DEVISE as devise "
				+ " left join PAR_DOMAINE_LIBELLE as domaine on " 
				+ " id_domaine_devise= id_domaine and dom_table=" + scjChaine.FormatDb("PAR_DEVISE") 
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang) 
				+ " where ID_DOMAINE_DEVISE="+ scjInt.FormatDb(idDomaine) 
				+ " and (devise.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or devise.CODE_MOV is null)  ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			code = c.getString(c.getColumnIndex("CODE_DEVISE"));
		}
		c.close();
		return code;
	}

	/**
	 * Runs the same query as getCodeDevise but reads DOM_LIBELLE, which comes back null when no
	 * label exists in the seller's language.
	 */
	public static String getLibDevise(int idDomaine) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String lib = "";
		Cursor c = scjDB.execute("select" 
				+ " CODE_DEVISE , DOM_LIBELLE from PAR_DEVISE as devise " 
				+ " left join PAR_DOMAINE_LIBELLE as domaine on " 
				+ " id_domaine_devise= id_domaine and dom_table="+ scjChaine.FormatDb("PAR_DEVISE") 
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang) 
				+ " where ID_DOMAINE_DEVISE="+ scjInt.FormatDb(idDomaine)
				+ " and (devise.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or devise.CODE_MOV is null)  ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			lib = c.getString(c.getColumnIndex("DOM_LIBELLE"));

		}
		c.close();
		return lib;
	}

	/**
	 * Reads DEV_SIGLE by domain id, with no join and no company filter.
	 */
	public static String getSigle(int idDomaine) {
		String sigle = "";
		Cursor c = scjDB.execute("select  DEV_SIGLE from PAR_DEVISE" 
				+ " where ID_DOMAINE_DEVISE=" + scjInt.FormatDb(idDomaine) 
				+ " and (CODE_MOV <> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null)  ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			sigle = c.getString(c.getColumnIndex("DEV_SIGLE"));
		}
		c.close();
		return sigle;
	}

	/**
	 * Returns the domain id for a company's currency code, or 0 when none matches.
	 */
	public static int getDevise(int idSociete, String codeDevise) {
		Cursor c = scjDB.execute("select " 
				+ " id_domaine_devise as _id from PAR_DEVISE as devise " 
				+ " where ID_SOCIETE=" + scjInt.FormatDb(idSociete)
				+ " and CODE_DEVISE="	+ scjChaine.FormatDb(codeDevise) 
				+ " and (devise.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or devise.CODE_MOV is null)  ");
		int id = 0;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		return id;
	}
}
