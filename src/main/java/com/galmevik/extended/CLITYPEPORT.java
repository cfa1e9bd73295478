/*
 * Reads the type-port rows of CLI_TYPE_PORT, with labels from PAR_DOMAINE_LIBELLE in the seller's
 * data language taken from the app session. The cursor overloads all end in the boolean one. It
 * builds one SQL string, may append a blank row, and returns the open cursor for the caller to
 * close. The other methods map an id to a code or label, or a company and code back to an id.
 * Every query leaves out rows whose CODE_MOV is 'S'.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CLI_TYPE_PORT;
import com.galmevik.softwearpad.appSession;

public class CLITYPEPORT extends CLI_TYPE_PORT {
	/*
	 * Retourner cursor avec colonne _id, DOM_LIBELLE
	 */
	public static Cursor getTypePort(int idSociete) {
		return getTypePort(idSociete, false);
	}

	/*
	 * Retourner curseur selon le parametre : ligne vide ajoutee si null ou 0
	 */
	public static Cursor getTypePort(int idSociete, Integer OUI) {
		return getTypePort(idSociete, (OUI == null || OUI == 0));
	}

	/*
	 * Retourner curseur, avec une ligne vide (_id = -1) si OUI
	 */
	public static Cursor getTypePort(int idSociete, boolean OUI) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// The label joins CODE_TYPE_PORT, ' - ' and DOM_LIBELLE with ||. When the left join finds
		// no label in that language, DOM_LIBELLE is NULL and SQLite makes the whole label NULL.
		// The CODE_MOV test names NULL on its own because NULL <> 'S' is not true and would drop
		// the row.
		String sql = "select "
				+ " distinct id_domaine_type_port as _id, "
				+ " CODE_TYPE_PORT||' - '|| DOM_LIBELLE as DOM_LIBELLE, "
				+ " TPP_DEFAUT, "
				+ " TPP_ORDRE from CLI_TYPE_PORT as typeport "
				+ " left join PAR_DOMAINE_LIBELLE as domaine on "
				+ " id_domaine_type_port= id_domaine and "
				+ " dom_table="+ scjChaine.FormatDb("CLI_TYPE_PORT")
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang)
				+ " where ID_SOCIETE="+ scjInt.FormatDb(idSociete)
				+ " and (typeport.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or typeport.CODE_MOV is null)  ";
		if (OUI) {
			// The appended select must keep the same four columns as the first one. Its TPP_ORDRE
			// of -1 sorts it ahead of rows ordered from 0 upward, so the blank entry with _id -1
			// comes first.
			sql += "" + " UNION " + " select " 
			+ " -1 as _id, "
			+ " ' ' as DOM_LIBELLE, " 
			+ " 0 as TPP_DEFAUT, "
			+ " -1 as TPP_ORDRE"; 
		}
		sql += " order by TPP_ORDRE,DOM_LIBELLE ASC";
		Log.i("TYPE PORT",  "SQL:" + sql);
		return scjDB.execute(sql);		
	}

	/**
	 * Looks up by domain id alone, without a company filter. Returns the first match, or an empty
	 * string when no row is found.
	 */
	public static String getCodeTypePort(int idDomaine) {
		String code = "";
		Cursor c = scjDB.execute("select "
				+ " CODE_TYPE_PORT from CLI_TYPE_PORT as port " 
				+ " where ID_DOMAINE_TYPE_PORT="+ scjInt.FormatDb(idDomaine) 
				+ " and (port.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or port.CODE_MOV is null)  ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			code = c.getString(c.getColumnIndex("CODE_TYPE_PORT"));

		}
		c.close();
		return code;
	}
	
	/**
	 * Returns null when the type port exists but has no label in the seller's language.
	 */
	public static String getLibPort(int idDomaine) {
		int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String lib = "";
		Cursor c = scjDB.execute("select " 
				+ " DOM_LIBELLE from CLI_TYPE_PORT as port "
				+ " left join PAR_DOMAINE_LIBELLE on port.ID_DOMAINE_TYPE_PORT=ID_DOMAINE and dom_table="+ scjChaine.FormatDb("CLI_TYPE_PORT") 
				+ " and ID_LANGUE ="+ scjInt.FormatDb(lang)
				+ " where port.ID_DOMAINE_TYPE_PORT="+ scjInt.FormatDb(idDomaine) 
				+ " and (port.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or port.CODE_MOV is null) ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			lib = c.getString(c.getColumnIndex("DOM_LIBELLE"));

		}
		c.close();
		return lib;
	}

	/**
	 * The reverse of getCodeTypePort within one company: returns the domain id for a code, or 0
	 * when none matches.
	 */
	public static int getTypePort(int idSociete, String codeTypePort) {
		Cursor c = scjDB.execute("select " + " ID_DOMAINE_TYPE_PORT as _id" 
				+ " from CLI_TYPE_PORT as port "
				+ " where ID_SOCIETE="+ scjInt.FormatDb(idSociete)
				+ " and CODE_TYPE_PORT="+ scjChaine.FormatDb(codeTypePort) 
				+ " and (port.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or port.CODE_MOV is null)  ");
		int id = 0;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		return id;
	}
	

}
