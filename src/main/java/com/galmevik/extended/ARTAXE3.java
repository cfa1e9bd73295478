/*
 * Queries the third article axis, ART_AXE3, with labels taken from PAR_DOMAINE_LIBELLE in the
 * session vendor's data language, through scjDB.execute. The two list forms return open cursors
 * sorted by AXE3_ORDRE and label, and can prepend a blank row. The filtered form goes through
 * art_modele_axe, matching a season or the permanent season and a set of article or model ids. Two
 * lookups return a single label each and close their cursor.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_AXE3;
import com.galmevik.softwearpad.appSession;

public class ARTAXE3 extends ART_AXE3 {


	/**
	 *
	 * Retourne le Liste des Axe3
	 *
	 */

	public static Cursor getAxe3(int idSociete ) {
		return getAxe3(idSociete,false);
	}

	public static Cursor getAxe3(int idSociete,boolean avecTous ) {
		// The language is read from the session at call time and applied inside the inner join, so
		// unlabelled values are left out.
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String requete = "";
		requete = "select  distinct "
				+ " id_domaine_axe3 as _id, CODE_AXE3 , DOM_LIBELLE , AXE3_DEFAUT , AXE3_ORDRE "
				+ " from ART_AXE3 as axe3 "
				+ " inner join PAR_DOMAINE_LIBELLE as domaine  on id_domaine_axe3= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE3")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// CODE_MOV IS NULL is needed because NULL <> 'S' is unknown; only rows coded S are
		// excluded.
		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (axe3.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe3.CODE_MOV is null) ";

		// The added row has _id -1, blank texts and AXE3_ORDRE -1, so it sorts before rows ordered
		// from 0 upward.
		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE3, ' ' as DOM_LIBELLE , 0 as AXE3_DEFAUT , -1 as AXE3_ORDRE";

		requete+= " order by AXE3_ORDRE, DOM_LIBELLE ASC";
		// The returned cursor stays open and must be closed by the caller.
		return scjDB.execute(requete);

	}

	/**
	 *
	 * Retourne le Liste des Axe3 filtree par la liste d'articles ou de modeles
	 *
	 */

	public static Cursor getAxe3Tri(int idSociete, String listeID,int idSaison) {
		return getAxe3Tri(idSociete,listeID ,idSaison,false);
	}


	public static Cursor getAxe3Tri(int idSociete, String listeID,int idSaison,boolean avecTous) {
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		Boolean sAfficherColori = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
		String requete = "";
		// Only axis values referenced in art_modele_axe are listed; labels come through a left
		// join, and DISTINCT collapses values shared by several models.
		requete = "select distinct "
				+ "axe3.id_domaine_axe3 as _id , CODE_AXE3, DOM_LIBELLE, "
				+ "AXE3_DEFAUT, AXE3_ORDRE from art_modele_axe as mod left join art_axe3 as axe3 "
				+ "on axe3.id_domaine_axe3=mod.id_domaine_axe3  "
				+ "left join PAR_DOMAINE_LIBELLE as domaine  on axe3.id_domaine_axe3= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE3")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// The season clause also accepts the id from ARTSAISON.getSaisonPermanent, which is
		// fetched on each call.
		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (id_domaine_saison="+scjInt.FormatDb(idSaison)
				+ " or id_domaine_saison= "+ARTSAISON.getSaisonPermanent(idSociete)+") "
				+" and (axe3.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe3.CODE_MOV is null) ";

		// listeID must hold article ids when the catalogue shows colours, and model ids otherwise.
		if(sAfficherColori)
			requete+=" and id_article in ("+formatListeID(listeID) +")";
		else
			requete+=" and id_modele in ("+formatListeID(listeID) +")";


		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE3, ' ' as DOM_LIBELLE , 0 as AXE3_DEFAUT , -1 as AXE3_ORDRE";

		requete+= " order by AXE3_ORDRE, DOM_LIBELLE ASC";
		Log.i("REQUETE", "AXE 3:"+requete);
		return scjDB.execute(requete);
	}



	/**
	 * Turns a comma-separated string into an IN list. Trimmed numeric pieces are written as
	 * numbers, other pieces are quoted through scjChaine.FormatDb, and blank pieces are skipped.
	 * For example, "4, x ,,5" gives 4, the FormatDb form of x, and then 5. Null gives in (null),
	 * which matches no row.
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

	public static String getLibAxe3(int idSociete, int idModele ,int idArticle,int idSaison) {
		// Null is returned when nothing matches; otherwise the first DOM_LIBELLE on the cursor is
		// returned.
		String libAxe3 = null;
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String requete =" SELECT distinct DOM_LIBELLE FROM ART_MODELE_AXE as mod  " +
				" left join ART_AXE3 as axe3 on axe3.ID_DOMAINE_AXE3 = mod.ID_DOMAINE_AXE3 " +
				" left join par_domaine_libelle as lib on axe3.id_domaine_axe3= lib.id_domaine"+
				" and dom_table="+scjChaine.FormatDb("ART_AXE3")+
				" and ID_LANGUE ="+ scjInt.FormatDb(langue)+
				" where ID_SOCIETE="+scjInt.FormatDb(idSociete)+
				" and (ID_DOMAINE_SAISON="+idSaison+" or ID_DOMAINE_SAISON="+ARTSAISON.getSaisonPermanent(idSociete)+") " +
				"and ID_MODELE="+scjInt.FormatDb(idModele)+" and ID_ARTICLE="+scjInt.FormatDb(idArticle)+
				" and (mod.CODE_MOV <> " + scjChaine.FormatDb("S")+
				" or mod.CODE_MOV is null) ";

		Cursor cursor = scjDB.execute(requete);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			libAxe3 = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));
		}
		cursor.close();
		return libAxe3;

	}


	public static String getLibelleAxe3(int idMatriceAxe3) {

		// An empty string, not null, is returned when this domain id has no label in the vendor's
		// language.
		String lib = "";
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String requete = "";
		requete = " SELECT distinct DOM_LIBELLE FROM par_domaine_libelle " +
				" where id_domaine=" + idMatriceAxe3+
				" and dom_table= "+scjChaine.FormatDb("ART_AXE3")+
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
