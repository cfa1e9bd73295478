/*
 * Builds SQL over the first article axis, ART_AXE1 joined to its labels in PAR_DOMAINE_LIBELLE,
 * and runs it through scjDB.execute. List methods hand back the open Cursor, sorted by AXE1_ORDRE
 * then label and optionally led by a blank placeholder row. Label methods read one DOM_LIBELLE and
 * close their cursor. The language comes from the session vendor's ID_LANGUE_DONNEE at each call.
 * Season and list variants read through art_modele_axe, so only axis values referenced by model
 * rows appear.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_AXE1;
import com.galmevik.softwearpad.appSession;

public class ARTAXE1 extends ART_AXE1 {


	/**
	 *
	 * Retourne le Liste des Axe1
	 *
	 */

	public static Cursor getAxe1(int idSociete) {
		return getAxe1(idSociete,false);
	}

	public static Cursor getAxe1(int idSociete,boolean avecTous) {
		// The language is tested inside the inner join, so an axis value with no label in this
		// language drops out of the result.
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String requete = "";
		requete = "select  distinct "
				+ " id_domaine_axe1 as _id, CODE_AXE1 , DOM_LIBELLE , AXE1_DEFAUT , AXE1_ORDRE "
				+ " from ART_AXE1 as axe1 "
				+ " inner join PAR_DOMAINE_LIBELLE as domaine  on id_domaine_axe1= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE1")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// The IS NULL test keeps rows without a CODE_MOV, which a bare <> 'S' would drop because
		// comparing NULL yields unknown; only rows marked S are excluded.
		requete+=" where ID_SOCIETE="
					+ scjInt.FormatDb(idSociete)
					+ " and (axe1.CODE_MOV <> "+ scjChaine.FormatDb("S")
					+ " or axe1.CODE_MOV is null) ";

		// The placeholder has _id -1, a blank code and label, and order -1, so the final ORDER BY
		// puts it ahead of every row whose AXE1_ORDRE is 0 or more.
		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE , 0 as AXE1_DEFAUT , -1 as AXE1_ORDRE";

		requete+= " order by AXE1_ORDRE, DOM_LIBELLE ASC";
		// The cursor is returned open and the caller must close it.
		return scjDB.execute(requete);

	}

	/**
	 *
	 * Retourne le Liste des Axe1 de la saison
	 *
	 */

	public static Cursor getSaisonAxe1(int idSociete,int idSaison) {
		return getSaisonAxe1(idSociete,idSaison,false);
	}

	public static Cursor getSaisonAxe1(int idSociete,int idSaison,boolean avecTous) {
		// Starting from art_modele_axe keeps only axis values used by model rows; DISTINCT merges
		// the repeats when several models share one value.
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String requete = "";
		requete = "select distinct "
				+ "axe1.id_domaine_axe1 as _id , CODE_AXE1, DOM_LIBELLE, "
				+ "AXE1_DEFAUT, AXE1_ORDRE from art_modele_axe as mod left join art_axe1 as axe1 "
				+ "on axe1.id_domaine_axe1=mod.id_domaine_axe1  "
				+ "inner join PAR_DOMAINE_LIBELLE as domaine  on axe1.id_domaine_axe1= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE1")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		// A row matches the requested season or the season returned by
		// ARTSAISON.getSaisonPermanent, so permanent values are listed with seasonal ones.
		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (id_domaine_saison="+scjInt.FormatDb(idSaison)
				+ " or id_domaine_saison= "+ARTSAISON.getSaisonPermanent(idSociete)+") "
				+" and (axe1.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe1.CODE_MOV is null) ";

		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE , 0 as AXE1_DEFAUT , -1 as AXE1_ORDRE";

		requete+= " order by AXE1_ORDRE, DOM_LIBELLE ASC";
		Log.i("REQUETE", ":"+requete);
		return scjDB.execute(requete);

	}

	/**
	 *
	 * Retourne le Liste des Axe1 filtree par la liste d'articles ou de modeles
	 *
	 */

	public static Cursor getAxe1Tri(int idSociete,String listeID,int idSaison) {

		return getAxe1Tri(idSociete,listeID ,idSaison,false);
	}

	public static Cursor getAxe1Tri(int idSociete,String listeID,int idSaison,boolean avecTous) {
		int langue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		Boolean sAfficherColori = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
		String requete = "";
		requete = "select distinct "
				+ "axe1.id_domaine_axe1 as _id , CODE_AXE1, DOM_LIBELLE, "
				+ "AXE1_DEFAUT, AXE1_ORDRE from art_modele_axe as mod left join art_axe1 as axe1 "
				+ "on axe1.id_domaine_axe1=mod.id_domaine_axe1  "
				+ "inner join PAR_DOMAINE_LIBELLE as domaine  on axe1.id_domaine_axe1= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_AXE1")
				+ " and ID_LANGUE ="
				+ scjInt.FormatDb(langue);

		requete+=" where ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (id_domaine_saison="+scjInt.FormatDb(idSaison)
				+ " or id_domaine_saison= "+ARTSAISON.getSaisonPermanent(idSociete)+") "
				+" and (axe1.CODE_MOV <> "+ scjChaine.FormatDb("S")
				+ " or axe1.CODE_MOV is null) ";

		// The catalogue setting decides what listeID must hold: article ids when colours are
		// shown, model ids otherwise.
		if(sAfficherColori)
			requete+="and id_article in ("+formatListeID(listeID) +")";
		else
			requete+="and id_modele in ("+formatListeID(listeID) +")";


		if(avecTous)
			requete+=" UNION select -1 as _id, ' ' as CODE_AXE1, ' ' as DOM_LIBELLE , 0 as AXE1_DEFAUT , -1 as AXE1_ORDRE";

		requete+= " order by AXE1_ORDRE, DOM_LIBELLE ASC";
		Log.i("REQUETE", ":"+requete);
		return scjDB.execute(requete);
	}



	/**
	 * Rebuilds a comma-separated list for an SQL IN clause. Each piece is trimmed and blank pieces
	 * are skipped. Numeric pieces are written back as numbers and any other piece is quoted
	 * through scjChaine.FormatDb. For example, " 12, ,007,ab" gives 12,7 followed by the FormatDb
	 * form of ab. A null list gives the text null, so the clause becomes in (null) and matches no
	 * row.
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

	public static String getLibAxe1(int idSociete, int idModele ,int idArticle,int idSaison) {
		// The result stays null when no row matches. Otherwise it is the first DOM_LIBELLE read,
		// so if several distinct labels match, row order picks the one returned.
		String libAxe1 = null;
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// Here the S exclusion is tested on the model row (mod.CODE_MOV), not on the axis row.
		String requete =" SELECT distinct DOM_LIBELLE FROM ART_MODELE_AXE as mod  " +
				" left join ART_AXE1 as axe1 on axe1.ID_DOMAINE_AXE1 = mod.ID_DOMAINE_AXE1 " +
				" inner join par_domaine_libelle as lib on axe1.id_domaine_axe1= lib.id_domaine"+
				" and dom_table="+scjChaine.FormatDb("ART_AXE1")+
				" and ID_LANGUE ="+ scjInt.FormatDb(idLangue)+
				" where ID_SOCIETE="+scjInt.FormatDb(idSociete)+
				" and (ID_DOMAINE_SAISON="+idSaison+" or ID_DOMAINE_SAISON="+ARTSAISON.getSaisonPermanent(idSociete)+") and " +
				"ID_MODELE="+scjInt.FormatDb(idModele)+" and ID_ARTICLE="+scjInt.FormatDb(idArticle)+
				" and (mod.CODE_MOV <> " + scjChaine.FormatDb("S")+
				" or mod.CODE_MOV is null) ";

		Log.i("AXE1", ":"+requete);
		Cursor cursor = scjDB.execute(requete);

		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			libAxe1 = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));

		}
		cursor.close();
		return libAxe1;

	}

	public static String getLibelleAxe1(int idMatriceAxe1) {

		// An empty string, not null, is returned when this domain id has no label in the vendor's
		// language.
		String lib = "";
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String requete = "";
		requete = " SELECT distinct DOM_LIBELLE FROM par_domaine_libelle " +
				" where id_domaine=" + idMatriceAxe1+
				" and dom_table= "+scjChaine.FormatDb("ART_AXE1")+
				" and ID_LANGUE ="+ scjInt.FormatDb(idLangue)+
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
