/*
 * Works as CDEAXE1 does, on CDE_AXE2. List queries cover one idSociete and idMarque (or marque -1)
 * and can add a blank -1 row and default-first ordering. Lookups turn an id into its code, or into
 * its label in the vendeur's data language. Every query leaves out rows whose CODE_MOV is "S".
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_AXE2;
import com.galmevik.softwearpad.appSession;

public class CDEAXE2 extends CDE_AXE2 {

	public static Cursor getAxe2(int idSociete) {
		// With idMarque -1 both marque tests are the same, so only rows whose ID_DOMAINE_MARQUE is
		// -1 come back.
		return getAxe2(idSociete,-1,false,true);
	}
	
	public static Cursor getAxe2(int idSociete, int idMarque) {
		return getAxe2(idSociete,idMarque,false,true);
	}

	public static Cursor getAxe2(int  idSociete, int idMarque, boolean addTous) {
		return getAxe2(idSociete,idMarque,addTous,true);
	}
	
	public static Cursor getAxe2(int  idSociete, int idMarque, boolean addTous,  boolean axeParDefaut) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// The inner join drops any axe2 that has no label in idLangue.
		String SQLstr = "select  distinct id_domaine_axe2 as _id, CODE_AXE2 , DOM_LIBELLE, AXE2_DEFAUT, AXE2_ORDRE" +
					" from CDE_AXE2 as axe2" +
						" inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe2= id_domaine and dom_table=" + 
							scjChaine.FormatDb("CDE_AXE2") + " and ID_LANGUE =" + scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" + scjInt.FormatDb(idSociete) +
					" and (ID_DOMAINE_MARQUE="+scjChaine.FormatDb(idMarque)+" or ID_DOMAINE_MARQUE=-1)" +
					" and (axe2.CODE_MOV <> " + scjChaine.FormatDb("S") + " or axe2.CODE_MOV is null) ";
		if(addTous){
			// A UNION takes its column names from the first select, so the blank row's 0 and -1
			// land in AXE2_DEFAUT and AXE2_ORDRE whatever its own aliases are.
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_AXE2, ' ' as DOM_LIBELLE, 0 as AX21_DEFAUT, -1 as AXE2_ORDRE";
		}		
		// With axeParDefaut, rows with AXE2_DEFAUT above 0 come before the blank row (0).
		// Otherwise its AXE2_ORDRE of -1 puts it before any row ordered above -1.
		if(axeParDefaut)
			SQLstr = SQLstr + " order by AXE2_DEFAUT DESC, AXE2_ORDRE, DOM_LIBELLE ASC";
		else
			SQLstr = SQLstr + " order by AXE2_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(SQLstr);
	}
	
	public static Cursor getAxe2Actif(int idSociete, int idMarque) {
		return getAxe2Actif(idSociete,idMarque, false, true);
	}
	
	public static Cursor getAxe2Actif(int idSociete, int idMarque, boolean addTous) {
		return getAxe2Actif(idSociete,idMarque, addTous, true);
	}
	
	public static Cursor getAxe2Actif(int  idSociete, int idMarque, boolean addTous,  boolean axeParDefaut) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String SQLstr = "select  distinct id_domaine_axe2 as _id, CODE_AXE2 , DOM_LIBELLE, AXE2_DEFAUT, AXE2_ORDRE" +
					" from CDE_AXE2 as axe2" +
						" inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe2= id_domaine and dom_table=" + 
							scjChaine.FormatDb("CDE_AXE2") + " and ID_LANGUE =" + scjInt.FormatDb(idLangue) + 
					" where ID_SOCIETE=" + scjInt.FormatDb(idSociete) +
					" and (ID_DOMAINE_MARQUE="+scjChaine.FormatDb(idMarque)+" or ID_DOMAINE_MARQUE=-1)" +
					" and (axe2.CODE_MOV <> " + scjChaine.FormatDb("S") + " or axe2.CODE_MOV is null) ";
		// Sits before the optional UNION, so ACTIF = 1 filters only CDE_AXE2 rows and never
		// removes the blank row.
		SQLstr += " and ACTIF = 1 ";
		if(addTous){
			SQLstr = SQLstr + " UNION select -1 as _id, ' ' as CODE_AXE2, ' ' as DOM_LIBELLE, 0 as AX21_DEFAUT, -1 as AXE2_ORDRE";
		}		
		if(axeParDefaut)
			SQLstr = SQLstr + " order by AXE2_DEFAUT DESC, AXE2_ORDRE, DOM_LIBELLE ASC";
		else
			SQLstr = SQLstr + " order by AXE2_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(SQLstr);
	}
	
	/**
	 * Reads the label straight from PAR_DOMAINE_LIBELLE. Returns the first row's label, or an
	 * empty string when none exists in idLangue.
	 */
	public static String getLibelleAxe2(int idAxe){
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String retStr = "";
		String strSql = " SELECT distinct DOM_LIBELLE FROM par_domaine_libelle " +
				" where id_domaine="+idAxe +
				" and dom_table="+scjChaine.FormatDb("CDE_AXE2")+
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
		String strSql = " SELECT code_axe2 FROM CDE_AXE2 " +
				" where id_domaine_axe2="+scjInt.FormatDb(idAxe) +
				" and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
		Cursor rs = scjDB.execute(strSql);
		if(rs.getCount()>0){
			rs.moveToFirst();
			retStr = rs.getString(rs.getColumnIndex("CODE_AXE2"));
		}
		rs.close();
		return retStr;
	}	
}
