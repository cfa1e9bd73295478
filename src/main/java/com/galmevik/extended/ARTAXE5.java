/*
 * Gives the ART_AXE5 axis the same set of lookups as the fourth axis. The results are label-joined
 * cursors for picker lists, cursors limited to given models or articles in a season, and single
 * label strings. Each query reads its labels from PAR_DOMAINE_LIBELLE in the seller's data
 * language from appSession and excludes rows whose CODE_MOV is "S". A NULL CODE_MOV counts as
 * kept.
 */
package com.galmevik.extended;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class ARTAXE5 extends com.galmevik.scjentity.ART_AXE5
{

	/**
	 * Delegates with option_tous false, so the list has no blank entry.
	 */
	public static android.database.Cursor getAxe5(int id_societe)
	{
		return getAxe5(id_societe, false);
	}

	/**
	 * Builds one row per labelled axis value of the company, aliasing id_domaine_axe5 to _id for
	 * Android cursor adapters. Axis values without a label in the data language are removed by the
	 * inner join.
	 */
	public static android.database.Cursor getAxe5(int id_societe, boolean option_tous)
	{

		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String requete = "select  distinct id_domaine_axe5 as _id, CODE_AXE5 , DOM_LIBELLE, AXE5_DEFAUT, AXE5_ORDRE from ART_AXE5 as axe5"
				+ " inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe5= id_domaine and dom_table=" + scjChaine.FormatDb("ART_AXE5")
				+ " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (axe5.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or axe5.CODE_MOV is null) ";
		// The blank row has AXE5_ORDRE -1, so it sorts ahead of every row ordered 0 or above.
		// UNION also removes duplicates across both parts.
		if (option_tous)
		{
			// adds an empty entry sorted first
			requete += " UNION select -1 as _id, ' ' as CODE_AXE5, ' ' as DOM_LIBELLE, 0 as AXE5_DEFAUT, -1 as AXE5_ORDRE";
		}
		// The sort is added last, so it applies to the union as a whole and not just to its first
		// select.
		requete += " order by AXE5_ORDRE, DOM_LIBELLE ASC";
		return scjDB.execute(requete);
	}

	/**
	 * Delegates with option_tous false.
	 */
	public static android.database.Cursor getAxe5Tri(int id_societe, String listID, int iIDDOMAINESAISON)
	{
		return getAxe5Tri(id_societe, listID, iIDDOMAINESAISON, false);
	}

	/**
	 * Only axis values linked through ART_MODELE_AXE to the ids in listID are returned. The season
	 * test accepts iIDDOMAINESAISON or the company's permanent season. listID is inserted
	 * verbatim, so "3,8" becomes "in (3,8)".
	 */
	public static android.database.Cursor getAxe5Tri(int id_societe, String listID, int iIDDOMAINESAISON, boolean option_tous)
	{
		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// This session flag, read before the query is built, decides below whether listID is
		// compared with id_article or id_modele.
		Boolean bAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

		String requete = "select distinct axe5.id_domaine_axe5 as _id , CODE_AXE5, DOM_LIBELLE, AXE5_DEFAUT, AXE5_ORDRE from art_modele_axe as mod"
				+ " left join art_axe5 as axe5 on axe5.id_domaine_axe5=mod.id_domaine_axe5  left join " + "PAR_DOMAINE_LIBELLE as domaine on axe5.id_domaine_axe5="
				+ " id_domaine and dom_table=" + scjChaine.FormatDb("ART_AXE5") + " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE)
				+ " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (id_domaine_saison=" + scjInt.FormatDb(iIDDOMAINESAISON)
				+ " or id_domaine_saison= " + ARTSAISON.getSaisonPermanent(id_societe) + ") and (axe5.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or axe5.CODE_MOV is null) ";
		// listID holds article ids or model ids depending on the catalogue mode
		if (bAfficherCatalogueAvecColoris)
			requete += " and id_article in (" + listID + ")";
		else
			requete += " and id_modele in (" + listID + ")";
		if (option_tous)
		{
			requete += " UNION select -1 as _id, ' ' as CODE_AXE5, ' ' as DOM_LIBELLE, 0 as AXE5_DEFAUT, -1 as AXE5_ORDRE";
		}
		requete += " order by AXE5_ORDRE, DOM_LIBELLE ASC";
		android.util.Log.i("REQUETE", "Axe 5:" + requete);
		return scjDB.execute(requete);
	}

	/**
	 * Returns the axis label for one model and article pair in the given season or the permanent
	 * season. It returns null when no link row exists, and takes the first row when several match.
	 */
	public static String getLibAxe5(int iID_SOCIETE, int iID_MODELE, int iID_ARTICLE, int iID_DOMAINESAISON)
	{
		String ret_libelleAxe;
		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		android.database.Cursor c = scjDB
				.execute(
						" SELECT distinct DOM_LIBELLE FROM ART_MODELE_AXE as mod  left join ART_AXE5 as axe5 on axe5.ID_DOMAINE_AXE5 = mod.ID_DOMAINE_AXE5 "
								+ " left join par_domaine_libelle as lib on axe5.id_domaine_axe5= lib.id_domaine and dom_table="
								+ scjChaine.FormatDb("ART_AXE5") + " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " where ID_SOCIETE="
								+ scjInt.FormatDb(iID_SOCIETE) + " and (ID_DOMAINE_SAISON=" + iID_DOMAINESAISON + " or ID_DOMAINE_SAISON="
								+ ARTSAISON.getSaisonPermanent(iID_SOCIETE) + ") " + " and ID_MODELE=" + scjInt.FormatDb(iID_MODELE) + " and ID_ARTICLE="
								+ scjInt.FormatDb(iID_ARTICLE) + " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mod.CODE_MOV is null) ");
		// The cursor starts before the first row, so moveToFirst must run before getString. The
		// count check avoids reading from an empty result.
		if (c.getCount() > 0)
		{
			c.moveToFirst();
			ret_libelleAxe = c.getString(c.getColumnIndex("DOM_LIBELLE"));
		}
		else
			ret_libelleAxe = null;

		// Closing here releases the cursor; callers receive only the string.
		c.close();

		return ret_libelleAxe;
	}

	/**
	 * Reads the label for a domain id with no company or season filter. It yields "" instead of
	 * null when no label row is found.
	 */
	public static String getLibelleAxe5(int iID_DOMAINE)
	{
		String ret_libelle;

		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		android.database.Cursor c = scjDB
				.execute(
						" SELECT distinct DOM_LIBELLE FROM par_domaine_libelle  where id_domaine=" + iID_DOMAINE + " and dom_table=" + scjChaine.FormatDb("ART_AXE5")
								+ " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " and (CODE_MOV <> " + scjChaine.FormatDb("S")
								+ " or CODE_MOV is null) ");
		ret_libelle = "";
		if (c.getCount() > 0)
		{
			c.moveToFirst();
			ret_libelle = c.getString(c.getColumnIndex("DOM_LIBELLE"));
		}

		c.close();

		return ret_libelle;

	}

}
