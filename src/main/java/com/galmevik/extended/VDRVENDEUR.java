/*
 * Data access for sellers. It loads a seller by id, resolves a login code to an id, builds a
 * display name, and checks an id and password pair. It also lists subordinate sellers through
 * VDR_hierarchie and lists all non-system sellers. Each query excludes rows with CODE_MOV "S" at
 * least on its main table. The methods that return a Cursor leave closing it to the caller.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_VENDEUR;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VDRVENDEUR extends VDR_VENDEUR {

	public VDRVENDEUR() {

	}

	public VDRVENDEUR(Integer idVendeur) {
		String query = "select * from VDR_VENDEUR " + "where "
				+ "ID_VENDEUR=" + scjInt.FormatDb(idVendeur)
				+ " and (CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or CODE_MOV is null) ";
		Cursor c = scjDB.execute(query);
		// With no match the object keeps default field values.
		if (c.getCount() > 0) {
			this.setData(c);
		}
		c.close();
	}

	/**
	 * The cursor holds ID_VENDEUR for the given login code. It is empty for an unknown code and
	 * has one row per seller sharing that code.
	 */
	public static Cursor getIdentifiant(String identifiant) {
		String query = "select ID_VENDEUR from "
				+ "VDR_VENDEUR where CODE_VENDEUR="
				+ scjChaine.FormatDb(identifiant) + " and " + "("
				+ "CODE_MOV <> " + scjChaine.FormatDb("S") + " or "
				+ "CODE_MOV is null)";
		return scjDB.execute(query);
	}
	
	public static String getNom(Integer id) {
		// In SQL, || gives null when either name part is null, unlike the COALESCE used in
		// getVendeurHierarchie. The method returns an empty string only when no row matches.
		String query = "select VDR_PRENOM||' '||VDR_NOM"
					+" as Nom "+ "from VDR_VENDEUR" 
					+" where ID_VENDEUR="+id+
					" and (CODE_MOV <> "+ scjChaine.FormatDb("S")
					+" or CODE_MOV is null)";
		Cursor vendeur = scjDB.execute(query);
		String nom = "";
		if (vendeur.getCount() > 0) {
			vendeur.moveToFirst();
			nom = vendeur.getString(vendeur.getColumnIndex("Nom"));
		}
		vendeur.close();
		return nom;
	}

	/**
	 * A non-empty cursor means the id and password match a password row not marked "S". select *
	 * returns the columns of both joined tables.
	 */
	public static Cursor getVendeur (int id, String motPasse) {
		String query = "select * from VDR_MOTPASSE password "
				+ "left join VDR_VENDEUR vendeur "
				+ "on password.ID_VENDEUR=vendeur.ID_VENDEUR"
				+" where vendeur.ID_VENDEUR="+ scjInt.FormatDb(id) +" "
				+ "and password.MDP_MOTPASSE="+ scjChaine.FormatDb(motPasse)
				+" and (password.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+" or password.CODE_MOV is null)";
		return scjDB.execute(query);
	}

	/**
	 * Returns the subordinates of seller id as _id and NOM_PRENOM, family name first, sorted by
	 * that text; missing name parts become empty strings.
	 */
	public static Cursor getVendeurHierarchie(Integer id) {
		Properties properties = appSession.getInstance().properties;
		Cursor vendeurHierarchie = null;
		// Integer.valueOf throws NumberFormatException if the "machine" property is absent or not
		// numeric, before any query runs.
		String query = "SELECT distinct ID_VENDEUR_ENFANT as _id, "+
				"COALESCE(VDR_NOM, '') || ' ' || "+
				" COALESCE(VDR_PRENOM , '') as NOM_PRENOM "+
				" FROM VDR_vendeur vdr" +
				" left join VDR_hierarchie hie on (vdr.id_vendeur = hie.id_vendeur_enfant)" +
				" left join VDR_VENDEUR_MACHINE vmachine on (vdr.id_vendeur = vmachine.id_vendeur)" +
				" left join VDR_MACHINE machine on (vmachine.id_machine = machine.id_machine and machine.code_machine = " + Integer.valueOf(properties.getProperty("machine")) + ")"
			+ " where hie.id_vendeur_parent = " + scjInt.FormatDb(id)
			+ " and (vdr.CODE_MOV <> "+ scjChaine.FormatDb("S") +" or vdr.CODE_MOV is null) and (hie.CODE_MOV <> "+ scjChaine.FormatDb("S") 
			+ " or hie.CODE_MOV is null)";
		query += " order by NOM_PRENOM asc";
		// Logs the full SQL text at info level under the tag "HIERARCHIE".
		Log.i("HIERARCHIE", ":"+query);
		vendeurHierarchie = scjDB.execute(query);
		return vendeurHierarchie;
	}

	public static Cursor getAllVendeur() {
		Cursor vendeurs = null;
		// System accounts (VDR_SYSTEME other than 0) are left out, and the rest are ordered by
		// login code.
		String query = "select ID_VENDEUR as _id,"
				+ "VDR_PRENOM,VDR_NOM,CODE_VENDEUR"
				+ " from vdr_vendeur "
				+ "where (CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or CODE_MOV is null) "
				+ "and VDR_SYSTEME = 0 "
				+ "order by CODE_VENDEUR ASC";
		vendeurs = scjDB.execute(query);
		return vendeurs;
	}
}
