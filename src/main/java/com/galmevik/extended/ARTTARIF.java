/*
 * Reads ART_TARIF rows joined to their PAR_DOMAINE_LIBELLE label in the vendeur's data language,
 * which comes from appSession. The Cursor methods feed lists and split tarifs by TAR_PVC 0 or 1,
 * with an optional blank -1 row. The String and int methods turn an id into code text, or a code
 * into an id. Every query drops rows whose CODE_MOV is "S" and keeps those where it is null.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_TARIF;
import com.galmevik.softwearpad.appSession;

public class ARTTARIF extends ART_TARIF {

	public static Cursor getTarifBase(int idSociete) {
		return getTarifBase(idSociete, false);
	}
	
	public static Cursor getTarifBase(int idSociete, Integer addTousStr) {
		// A null or 0 argument adds the blank row, and any other value leaves it out.
		return getTarifBase(idSociete, (addTousStr == null || addTousStr== 0 ? true : false));
	}
	
	public static Cursor getTarifBase(int idSociete, boolean addTous) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// The left join keeps a tarif that has no label in idLangue, with DOM_LIBELLE null.
		// distinct collapses identical joined rows.
		String SQLstr = "select  distinct id_domaine_tarif as _id, CODE_TARIF , DOM_LIBELLE, TAR_ORDRE, TAR_DEFAUT" +
					" from ART_TARIF as tarif" +
						" left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_tarif= id_domaine and dom_table="+ scjChaine.FormatDb("ART_TARIF")+ " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" +scjInt.FormatDb(idSociete) +
					" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)" +
					" and tarif.TAR_PVC=0 ";
		if(addTous){
			// The blank row has TAR_ORDRE -1, so the order by below puts it before any tarif whose
			// TAR_ORDRE is above -1.
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_TARIF, ' ' as DOM_LIBELLE,-1 as TAR_ORDRE,0 as TAR_DEFAUT";
		}		
		// This order by is appended after the optional UNION, so it sorts the combined result.
		SQLstr = SQLstr + " order by TAR_ORDRE, CODE_TARIF, DOM_LIBELLE ASC";
		return scjDB.execute(SQLstr);
	}

	
	/**
	 * Returns "CODE - label" from the first matching row, with an empty label when none is joined,
	 * so code T1 with no label gives "T1 - ". When no row matches it returns a single space.
	 */
	public static String getDesignationTarif(Integer idTarif) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String retStr = " ";
		String strSql = "select  CODE_TARIF, DOM_LIBELLE" +
				" from ART_TARIF as tarif" +
					" left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_tarif= id_domaine and dom_table="+ scjChaine.FormatDb("ART_TARIF")+ " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + 
				" where ID_DOMAINE_TARIF=" +idTarif +
				" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)  " ;
		Cursor rs = scjDB.execute(strSql);
		if (rs != null && rs.getCount() > 0) {
			rs.moveToFirst();
			retStr = rs.getString(rs.getColumnIndex("CODE_TARIF"))+" - "+ (rs.isNull(rs.getColumnIndex("DOM_LIBELLE")) ? "" : rs.getString(rs.getColumnIndex("DOM_LIBELLE")));
		}
		rs.close();
		return retStr;
	}
	
	public static Cursor getTarifPvc(int idSociete) {
		return getTarifPvc(idSociete, false);
	}
	
	public static Cursor getTarifPvc(int idSociete, Integer addTousStr) {
		// Maps the Integer the same way as getTarifBase: null or 0 adds the blank row.
		return getTarifPvc(idSociete, (addTousStr == null || addTousStr== 0 ? true : false));
	}
	
	public static Cursor getTarifPvc(int idSociete, boolean addTous) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String SQLstr = "select  distinct id_domaine_tarif as _id, CODE_TARIF , DOM_LIBELLE, TAR_ORDRE,TAR_DEFAUT" +
					" from ART_TARIF as tarif" +
						" left join PAR_DOMAINE_LIBELLE as domaine on id_domaine_tarif= id_domaine and dom_table="+ scjChaine.FormatDb("ART_TARIF")+ " and ID_LANGUE ="+scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" +scjInt.FormatDb(idSociete) +
					" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)" +
					" and tarif.TAR_PVC=1 ";
		if(addTous){
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_TARIF, ' ' as DOM_LIBELLE,-1 as TAR_ORDRE,  0 as TAR_DEFAUT";
		}		
		SQLstr = SQLstr + " order by TAR_ORDRE, CODE_TARIF, DOM_LIBELLE ASC";
		Log.i("SQL", "TARIF:"+SQLstr);
		return scjDB.execute(SQLstr);
	}
	
	/**
	 * Returns the code of the first matching row, or a single space when none matches.
	 */
	public static String getCodeTarif (Integer idTarif){
		String  codeTarif = " ";
		String strSql = "select  CODE_TARIF" +
					" from ART_TARIF as tarif" +
				" where ID_DOMAINE_TARIF=" +idTarif +
				" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)  " ;
		Cursor rs = scjDB.execute(strSql);
		if (rs != null && rs.getCount() > 0) {
			rs.moveToFirst();
			codeTarif = rs.getString(rs.getColumnIndex("CODE_TARIF"));
		}
		rs.close();
		return codeTarif;
	}
	
	/**
	 * Returns the id of the first tarif with this code in idSociete, or 0 when none matches.
	 */
	public static int getTarif (Integer idSociete, String codeTarif){
		int  idtarif = 0;
		String strSql = "select  ID_DOMAINE_TARIF as _id" +
					" from ART_TARIF as tarif" +
				" where ID_SOCIETE = " +scjInt.FormatDb(idSociete) +
				" and CODE_TARIF=" +scjChaine.FormatDb(codeTarif)+
				" and (tarif.CODE_MOV <> "+scjChaine.FormatDb("S") + " or tarif.CODE_MOV is null)  " ;
		Cursor rs = scjDB.execute(strSql);
		if (rs != null && rs.getCount() > 0) {
			rs.moveToFirst();
			idtarif = rs.getInt(rs.getColumnIndex("_id"));
		}
		rs.close();
		return idtarif;
	}
	
	
}
