/*
 * Reads CDE_AXE1 entries for lists, and converts between an axe1 id, its code and its label in the
 * vendeur's data language from appSession. Each Cursor method builds the same query: rows of one
 * idSociete whose marque is idMarque or -1, then an optional blank -1 row, then an ordering that
 * can put default entries first. The Actif variants also require ACTIF = 1. Every query leaves out
 * rows whose CODE_MOV is "S" and keeps those where it is null.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_AXE1;
import com.galmevik.softwearpad.appSession;

public class CDEAXE1 extends CDE_AXE1 {

	
	public static Cursor getAxe1(int idSociete) {
		// With idMarque -1 both marque tests become the same, so only rows whose ID_DOMAINE_MARQUE
		// is -1 are returned.
		return getAxe1(idSociete,-1,false,true);
	}
	
	public static Cursor getAxe1(int idSociete, int idMarque) {
		return getAxe1(idSociete,idMarque,false,true);
	}

	public static Cursor getAxe1(int  idSociete, int idMarque, boolean addTous) {
		return getAxe1(idSociete,idMarque,addTous,true);
	}
	
	public static Cursor getAxe1(int  idSociete, int idMarque, boolean addTous, boolean axeParDefaut) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// The inner join drops any axe1 that has no label in idLangue, so such entries never reach
		// the list.
		String SQLstr = "select  distinct id_domaine_axe1 as _id, CODE_AXE1 , DOM_LIBELLE, AXE1_DEFAUT, AXE1_ORDRE" +
					" from CDE_AXE1 as axe1" +
						" inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe1= id_domaine and dom_table=" + 
							scjChaine.FormatDb("CDE_AXE1") + " and ID_LANGUE =" + scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" + scjInt.FormatDb(idSociete) +
					" and (ID_DOMAINE_MARQUE="+scjChaine.FormatDb(idMarque)+" or ID_DOMAINE_MARQUE=-1)" +
					" and (axe1.CODE_MOV <> " + scjChaine.FormatDb("S") + " or axe1.CODE_MOV is null) ";
		if(addTous){
			// The blank row has AXE1_DEFAUT 0 and AXE1_ORDRE -1.
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE, 0 as AXE1_DEFAUT, -1 as AXE1_ORDRE";
		}		
		// With axeParDefaut, a row with AXE1_DEFAUT 1 comes before the blank row (0), and
		// AXE1_ORDRE then DOM_LIBELLE break ties. Without it, AXE1_ORDRE -1 puts the blank row
		// before any row ordered above -1.
		if(axeParDefaut)
			SQLstr = SQLstr + " order by AXE1_DEFAUT DESC, AXE1_ORDRE, DOM_LIBELLE ASC";
		else
			SQLstr = SQLstr + " order by AXE1_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(SQLstr);
	}
	
	public static Cursor getAxe1Actif(int idSociete, int idMarque) {
		return getAxe1Actif(idSociete,idMarque, false, true);
	}
	
	public static Cursor getAxe1Actif(int idSociete, int idMarque, boolean addTous) {
		return getAxe1Actif(idSociete,idMarque,addTous, true);
	}
	
	public static Cursor getAxe1Actif(int idSociete, int idMarque, boolean addTous, boolean axeParDefaut) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String SQLstr = "select  distinct id_domaine_axe1 as _id, CODE_AXE1 , DOM_LIBELLE, AXE1_DEFAUT, AXE1_ORDRE" +
					" from CDE_AXE1 as axe1" +
						" inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe1= id_domaine and dom_table=" + 
							scjChaine.FormatDb("CDE_AXE1") + " and ID_LANGUE =" + scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" + scjInt.FormatDb(idSociete) +
					" and (ID_DOMAINE_MARQUE="+scjChaine.FormatDb(idMarque)+" or ID_DOMAINE_MARQUE=-1)" +
					" and (axe1.CODE_MOV <> " + scjChaine.FormatDb("S") + " or axe1.CODE_MOV is null) ";
		// Appended before the optional UNION, so the filter applies to CDE_AXE1 rows only and
		// never to the blank row.
		SQLstr+= " and ACTIF = 1 "; 
		if(addTous){
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE, 0 as AXE1_DEFAUT, -1 as AXE1_ORDRE";
		}		
		if(axeParDefaut)
			SQLstr = SQLstr + " order by AXE1_DEFAUT DESC, AXE1_ORDRE, DOM_LIBELLE ASC";
		else
			SQLstr = SQLstr + " order by AXE1_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(SQLstr);
	}
	
	/**
	 * Reads the label straight from PAR_DOMAINE_LIBELLE. Returns the first row's label, or an
	 * empty string when none exists in idLangue.
	 */
	public static String getLibelleAxe1(int idAxe){
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String retStr = "";
		String strSql = " SELECT distinct DOM_LIBELLE FROM par_domaine_libelle " +
				" where id_domaine="+idAxe +
				" and dom_table="+scjChaine.FormatDb("CDE_AXE1")+
				" and ID_LANGUE ="+scjInt.FormatDb(idLangue)+
				" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
		Cursor rs = scjDB.execute(strSql);
		if(rs.getCount()>0){
			rs.moveToFirst();
			retStr = rs.getString(rs.getColumnIndex("DOM_LIBELLE"));
		}
		rs.close();
		return retStr;
	}
	
	/**
	 * Returns the code for this id, or an empty string when no row matches.
	 */
	public static String getCodeAxe(int idAxe){
		String retStr = "";
		String strSql = " SELECT code_axe1 FROM CDE_AXE1 " +
				" where id_domaine_axe1=" + scjInt.FormatDb(idAxe) +
				" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
		Cursor rs = scjDB.execute(strSql);
		if(rs.getCount()>0){
			rs.moveToFirst();
			retStr = rs.getString(rs.getColumnIndex("CODE_AXE1"));
		}
		rs.close();
		return retStr;
	}	
	
	/**
	 * Returns the id for this code within idSociete, or 0 when no row matches.
	 */
	public static int getIdAxe1(int idSociete, String codeAxe1){
		int retInt = 0;
		String strSql = " SELECT id_domaine_axe1 FROM CDE_AXE1 " +
				" where code_axe1=" + scjChaine.FormatDb(codeAxe1) +
				" and ID_SOCIETE =" + scjInt.FormatDb(idSociete) +
				" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
		Cursor rs = scjDB.execute(strSql);
		if(rs.getCount()>0){
			rs.moveToFirst();
			retInt = rs.getInt(rs.getColumnIndex("ID_DOMAINE_AXE1"));
		}
		rs.close();
		return retInt;
	}
}
