/*
 * Country lookups over PAR_PAYS, with labels from PAR_DOMAINE_LIBELLE in the session seller's data
 * language. getPays and getPaysDefaut return open cursors of a company's countries, optionally
 * headed by a blank row, and differ only in sort order. The other methods return one label, code
 * or id, with an empty string or 0 when nothing matches. Rows with CODE_MOV 'S' are left out
 * throughout.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.PAR_PAYS;
import com.galmevik.softwearpad.appSession;

public class PARPAYS extends PAR_PAYS {

	public static Cursor getPays(int idSociete) {
		return getPays(idSociete, false);
	}

	/**
	 * A null or 0 OUI turns into true, so the blank row is added.
	 */
	public static Cursor getPays(int idSociete, Integer OUI) {
		return getPays(idSociete, (OUI == null || OUI == 0));
	}

	public static Cursor getPays(int idSociete, boolean OUI) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// Code and label are separate columns, so a missing translation leaves only DOM_LIBELLE
		// NULL. The left join keeps the country either way.
		String sql = "select " 
				+ " distinct pays.id_domaine_pays as _id, " 
				+ " CODE_PAYS, " 
				+ " DOM_LIBELLE," 
				+ "PAY_ORDRE,PAY_DEFAUT" 
				+ " from PAR_PAYS as pays"
				+ " left join PAR_DOMAINE_LIBELLE on pays.ID_DOMAINE_PAYS=ID_DOMAINE and dom_table=" + scjChaine.FormatDb("PAR_PAYS")
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang) 
				+ " where pays.ID_SOCIETE=" + scjInt.FormatDb(idSociete) 
				+ " and (pays.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or pays.CODE_MOV is null) ";
		if (OUI) {
			// The blank row lists PAY_ORDRE before PAY_DEFAUT, as the first select does, because
			// UNION matches columns by position. Its order of -1 puts it ahead of rows ordered
			// from 0 upward.
			sql += "" 
				+" UNION " 
				+" select " 
				+ " -1 as _id, " 
				+ " ' ' as CODE_PAYS, " 
				+ " ' ' as DOM_LIBELLE," 
				+ " -1 as PAY_ORDRE,"
				+ " 0 as PAY_DEFAUT";
		}
		sql += " order by PAY_ORDRE, DOM_LIBELLE ASC"; 
		Log.i("PAYS", "sql:" + sql);		
		return scjDB.execute(sql);
	}

	public static Cursor getPaysDefaut(int idSociete) {
		return getPaysDefaut(idSociete, false);
	}

	/**
	 * Runs the same query as getPays; only the ORDER BY differs.
	 */
	public static Cursor getPaysDefaut(int idSociete, boolean OUI) {		
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String sql = "select " 
				+ " distinct pays.id_domaine_pays as _id, " 
				+ " CODE_PAYS, " 
				+ " DOM_LIBELLE," 
				+ "PAY_ORDRE,PAY_DEFAUT" 
				+ " from PAR_PAYS as pays"
				+ " left join PAR_DOMAINE_LIBELLE on pays.ID_DOMAINE_PAYS=ID_DOMAINE and dom_table=" + scjChaine.FormatDb("PAR_PAYS")
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang) 
				+ " where pays.ID_SOCIETE=" + scjInt.FormatDb(idSociete) 
				+ " and (pays.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or pays.CODE_MOV is null) ";
		if (OUI) {
			sql += "" 
				+" UNION " 
				+" select " 
				+ " -1 as _id, " 
				+ " ' ' as CODE_PAYS, " 
				+ " ' ' as DOM_LIBELLE," 
				+ " -1 as PAY_ORDRE,"
				+ " 0 as PAY_DEFAUT";
		}
		// Sorting on PAY_DEFAUT descending first puts the default country at the top. For example,
		// a country with PAY_DEFAUT 1 comes before the blank row, whose PAY_DEFAUT 0 and PAY_ORDRE
		// -1 place it first among the rows with PAY_DEFAUT 0.
		sql += " order by PAY_DEFAUT DESC, PAY_ORDRE, DOM_LIBELLE ASC";
		Log.i("PAYS", "sql:" + sql);		
		return scjDB.execute(sql);
	}

	/**
	 * Returns the label in the seller's language. It is null when the country exists but has no
	 * such label, and an empty string when no country row matches.
	 */
	public static String getLibellePays(int idDomaine) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String lib = "";
		Cursor c = scjDB.execute("select" 
				+ " DOM_LIBELLE from PAR_PAYS as pays " 
				+ " left join PAR_DOMAINE_LIBELLE on pays.ID_DOMAINE_PAYS=ID_DOMAINE and dom_table=" + scjChaine.FormatDb("PAR_PAYS") 
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang)
				+ " where pays.ID_DOMAINE_PAYS="+ scjInt.FormatDb(idDomaine)
				+ " and (pays.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or pays.CODE_MOV is null) ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			lib = c.getString(c.getColumnIndex("DOM_LIBELLE"));
		}
		if (c != null) {
			c.close();
		}
		return lib;
	}
	/**
	 * Reads the code by domain id only, without a company filter or a join.
	 */
	public static String getCodePays(int idDomaine) {
		String code = "";
		Cursor c = scjDB.execute("select  CODE_PAYS from PAR_PAYS as pays "
				+ " where pays.ID_DOMAINE_PAYS="+ scjInt.FormatDb(idDomaine) 
				+ " and (pays.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or pays.CODE_MOV is null) ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			code = c.getString(c.getColumnIndex("CODE_PAYS"));
		}
		if (c != null) {
			c.close();
		}
		return code;
	}

	/**
	 * Returns the domain id for a company's country code, or 0 when none matches.
	 */
	public static int getPays(int idSociete, String codePays) {
		Cursor c = scjDB.execute("select" + " ID_DOMAINE_PAYS as _id" 
				+ " from PAR_PAYS as pays " 
				+ " where pays.ID_SOCIETE="+ scjInt.FormatDb(idSociete) 
				+ " and CODE_PAYS="+ scjChaine.FormatDb(codePays) 
				+ " and (pays.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or pays.CODE_MOV is null) ");
		int id = 0;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex("_id"));
		}
		if (c != null) {
			c.close();
		}
		return id;
	}

}
