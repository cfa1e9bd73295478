/*
 * Builds and runs SQL over the second article axis, ART_AXE2 labelled from PAR_DOMAINE_LIBELLE in
 * the session vendor's data language. The list methods return an open Cursor ordered by AXE2_ORDRE
 * and then label, with an optional blank row first. The filtered list reads through
 * art_modele_axe, limited to a season plus the permanent season and to given article or model ids.
 * The label methods return a single DOM_LIBELLE and close their cursor.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_AXE2;
import com.galmevik.softwearpad.appSession;

public class ARTAXE2 extends ART_AXE2 {


	/**
	 *
	 * Retourne le Liste des Axe2
	 *
	 */

	public static Cursor getAxe2(int idSociete ) {
		return getAxe2(idSociete,false);
	}

	public static Cursor getAxe2(int idSociete,boolean avecTous ) {
		// The language is read from the session on each call, so a change of vendor language shows
		// up in the next query.
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String requete = "";
		requete = "select  distinct "
				+ " id_domaine_axe2 as _id, CODE_AXE2 , DOM_LIBELLE , AXE2_DEFAUT , AXE2_ORDRE "
				+ " from ART_AXE2 as axe2 "
				+ " inner join PAR_DOMAINE_LIBELLE as domaine  on id_domaine_axe2= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE2")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// Writing CODE_MOV IS NULL next to <> 'S' keeps rows that have no code, since NULL <> 'S'
		// is not true.
		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (axe2.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe2.CODE_MOV is null) ";

		// The blank row gets _id -1 and AXE2_ORDRE -1, so sorting puts it before any row whose
		// order is 0 or more.
		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE2, ' ' as DOM_LIBELLE , 0 as AXE2_DEFAUT , -1 as AXE2_ORDRE";

		requete+= " order by AXE2_ORDRE, DOM_LIBELLE ASC";
		Log.i("REQUETE", "AXE2 SANS TRI:"+requete);

		// The caller owns the returned cursor and must close it.
		return scjDB.execute(requete);

	}


	/**
	 *
	 * Retourne le Liste des Axe2 filtree par la liste d'articles ou de modeles
	 *
	 */

	public static Cursor getAxe2Tri(int idSociete, String listeID,int idSaison) {
		return getAxe2Tri(idSociete,listeID ,idSaison,false);
	}


	public static Cursor getAxe2Tri(int idSociete, String listeID,int idSaison,boolean avecTous) {
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		Boolean sAfficherColori = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
		String requete = "";
		// In this query the labels are joined with a left join, so the label join on its own does
		// not remove an axis value.
		requete = "select distinct "
				+ "axe2.id_domaine_axe2 as _id , CODE_AXE2, DOM_LIBELLE, "
				+ "AXE2_DEFAUT, AXE2_ORDRE from art_modele_axe as mod left join art_axe2 as axe2 "
				+ "on axe2.id_domaine_axe2=mod.id_domaine_axe2  "
				+ "left join PAR_DOMAINE_LIBELLE as domaine  on axe2.id_domaine_axe2= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE2")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// Seasons match on the given id or on the id from ARTSAISON.getSaisonPermanent; DISTINCT
		// folds the repeats coming from several models.
		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (id_domaine_saison="+scjInt.FormatDb(idSaison)
				+ " or id_domaine_saison= "+ARTSAISON.getSaisonPermanent(idSociete)+") "
				+" and (axe2.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe2.CODE_MOV is null) ";

		// With colours shown, listeID is compared with id_article, otherwise with id_modele, so
		// the ids passed must be of that kind.
		if(sAfficherColori)
			requete+=" and id_article in ("+formatListeID(listeID) +")";
		else
			requete+=" and id_modele in ("+formatListeID(listeID) +")";


		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE2, ' ' as DOM_LIBELLE , 0 as AXE2_DEFAUT , -1 as AXE2_ORDRE";

		requete+= " order by AXE2_ORDRE, DOM_LIBELLE ASC";


		Log.i("REQUETE", "Axe2:"+requete);

		return scjDB.execute(requete);


	}



	/**
	 * Splits listeID on commas, trims each piece and drops blanks. Numbers go back as numbers, for
	 * example "007" becomes 7, and other text is quoted with scjChaine.FormatDb. Null yields the
	 * text null, so the IN clause matches nothing.
	 */
	private static String formatListeID(String listeID) {
		if (listeID == null)
			return "null";
		StringBuilder liste = new StringBuilder();
		for (String id : listeID.split(",")) {
			String valeur = id.trim();
			if (valeur.length() == 0)
				continue;
			if (liste.length() > 0)
				liste.append(",");
			try {
				liste.append(Long.parseLong(valeur));
			} catch (NumberFormatException e) {
				liste.append(scjChaine.FormatDb(valeur));
			}
		}
		return liste.toString();
	}

	/**
	 *
	 * Obtention du libelle de l'Axe
	 *
	 */

	public static String getLibAxe2(int idSociete, int idModele ,int idArticle,int idSaison) {
		// Null is returned when no row matches; otherwise the label on the first row read is
		// returned.
		String libAxe2 = null;
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String requete =" SELECT distinct DOM_LIBELLE FROM ART_MODELE_AXE as mod  " +
				" left join ART_AXE2 as axe2 on axe2.ID_DOMAINE_AXE2 = mod.ID_DOMAINE_AXE2 " +
				" left join par_domaine_libelle as lib on axe2.id_domaine_axe2= lib.id_domaine"+
				" and dom_table="+scjChaine.FormatDb("ART_AXE2")+
				" and ID_LANGUE ="+ scjInt.FormatDb(langue)+
				" where ID_SOCIETE="+scjInt.FormatDb(idSociete)+
				" and (ID_DOMAINE_SAISON="+idSaison+" or ID_DOMAINE_SAISON="+ARTSAISON.getSaisonPermanent(idSociete)+") " +
				"and ID_MODELE="+scjInt.FormatDb(idModele)+" and ID_ARTICLE="+scjInt.FormatDb(idArticle)+
				" and (mod.CODE_MOV <> " + scjChaine.FormatDb("S")+
				" or mod.CODE_MOV is null) ";

		Cursor cursor = scjDB.execute(requete);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			libAxe2 = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));
		}
		cursor.close();
		return libAxe2;

	}


	public static String getLibelleAxe2(int idMatriceAxe2) {

		// An empty string is returned when no label exists for this id, unlike getLibAxe2, which
		// returns null.
		String lib = "";
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String requete = "";
		requete = " SELECT distinct DOM_LIBELLE FROM par_domaine_libelle " +
				" where id_domaine=" + idMatriceAxe2+
				" and dom_table= "+scjChaine.FormatDb("ART_AXE2")+
				" and ID_LANGUE ="+ scjInt.FormatDb(langue)+
				" and (CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or CODE_MOV is null) ";

		Cursor cursor = scjDB.execute(requete);

		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			lib = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));

		}
		cursor.close();
		return lib;
	}




}
