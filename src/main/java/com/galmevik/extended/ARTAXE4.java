/*
 * Reads the values of the fifth-to-last article axis table ART_AXE4 and their labels from the
 * local database, as Android cursors for lists and as single label strings. Every query takes its
 * labels from PAR_DOMAINE_LIBELLE in the seller's data language, read from appSession, and drops
 * rows whose CODE_MOV is "S". The Tri variants narrow the list to axis values linked to given
 * models or articles in a season or the company's permanent season. getLibAxe4 and getLibelleAxe4
 * each return one DOM_LIBELLE string.
 */
package com.galmevik.extended;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class ARTAXE4 extends com.galmevik.scjentity.ART_AXE4
{

	/**
	 * Same result as getAxe4(id_societe, false), so no blank row is added.
	 */
	public static android.database.Cursor getAxe4(int id_societe)
	{
		return getAxe4(id_societe, false);
	}

	/**
	 * Returns one row per axis value of the company, with the domain id renamed to _id, the column
	 * name Android cursor adapters need. The inner join drops any axis value that has no label in
	 * the seller's data language.
	 */
	public static android.database.Cursor getAxe4(int id_societe, boolean option_tous)
	{

		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// The "or CODE_MOV is null" branch is needed because in SQL a NULL compared with <> "S" is
		// not true, so rows without a code would be lost.
		String requete = "select  distinct id_domaine_axe4 as _id, CODE_AXE4 , DOM_LIBELLE, AXE4_DEFAUT, AXE4_ORDRE from ART_AXE4 as axe4"
				+ " inner join PAR_DOMAINE_LIBELLE as domaine on id_domaine_axe4= id_domaine and dom_table=" + scjChaine.FormatDb("ART_AXE4")
				+ "  and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (axe4.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or axe4.CODE_MOV is null)";
		// UNION also removes duplicate rows between the two parts. The blank row carries _id -1
		// and AXE4_ORDRE -1, so it comes before any row whose order is 0 or more.
		if (option_tous)
		{
			// adds an empty entry sorted first
			requete += " UNION select -1 as _id, ' ' as CODE_AXE4, ' ' as DOM_LIBELLE, 0 as AXE4_DEFAUT, -1 as AXE4_ORDRE";
		}
		// The ORDER BY is appended after the optional UNION, so it sorts the combined result: by
		// order number first, then by label.
		requete += " order by AXE4_ORDRE, DOM_LIBELLE ASC";

		return scjDB.execute(requete);
	}

	/**
	 * Same as the four-argument form with option_tous false.
	 */
	public static android.database.Cursor getAxe4Tri(int id_societe, String listID, int iIDDOMAINESAISON)
	{
		return getAxe4Tri(id_societe, listID, iIDDOMAINESAISON, false);
	}

	/**
	 * listID is pasted into the IN list as given, so it must already be a comma-separated id list;
	 * for example "12,15" yields "id_modele in (12,15)". A row matches the season when it is
	 * iIDDOMAINESAISON or the permanent season returned by ARTSAISON.getSaisonPermanent.
	 */
	public static android.database.Cursor getAxe4Tri(int id_societe, String listID, int iIDDOMAINESAISON, boolean option_tous)
	{
		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		Boolean bAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

		// The query starts from ART_MODELE_AXE, so only axis values linked to the listed ids in a
		// matching season are returned, unlike getAxe4, which lists every axis value of the
		// company.
		String requete = "select distinct axe4.id_domaine_axe4 as _id , CODE_AXE4, DOM_LIBELLE, AXE4_DEFAUT, AXE4_ORDRE from art_modele_axe as mod"
				+ " left join art_axe4 as axe4 on axe4.id_domaine_axe4=mod.id_domaine_axe4  left join " + "PAR_DOMAINE_LIBELLE as domaine on axe4.id_domaine_axe4="
				+ " id_domaine and dom_table=" + scjChaine.FormatDb("ART_AXE4") + " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE)
				+ " where ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (id_domaine_saison=" + scjInt.FormatDb(iIDDOMAINESAISON)
				+ " or id_domaine_saison= " + ARTSAISON.getSaisonPermanent(id_societe) + ") and (axe4.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or axe4.CODE_MOV is null) ";

		// listID holds article ids or model ids depending on the catalogue mode
		if (bAfficherCatalogueAvecColoris)
			requete += " and id_article in (" + listID + ")";
		else
			requete += " and id_modele in (" + listID + ")";

		if (option_tous)
		{
			requete += " UNION select -1 as _id, ' ' as CODE_AXE4, ' ' as DOM_LIBELLE, 0 as AXE4_DEFAUT, -1 as AXE4_ORDRE";
		}
		requete += " order by AXE4_ORDRE, DOM_LIBELLE ASC";
		android.util.Log.i("REQUETE", "4 :" + requete);
		return scjDB.execute(requete);
	}

	/**
	 * Returns the axis label linked to one model and article in the given season or the permanent
	 * season, or null when no link row matches. When several rows match, only the first one is
	 * read.
	 */
	public static String getLibAxe4(int iID_SOCIETE, int iID_MODELE, int iID_ARTICLE, int iID_DOMAINESAISON)
	{
		String ret_libelleAxe;

		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		android.database.Cursor c = scjDB
				.execute(
						" SELECT distinct DOM_LIBELLE FROM ART_MODELE_AXE as mod  left join ART_AXE4 as axe4 on axe4.ID_DOMAINE_AXE4 = mod.ID_DOMAINE_AXE4 "
								+ " left join par_domaine_libelle as lib on axe4.id_domaine_axe4= lib.id_domaine and dom_table="
								+ scjChaine.FormatDb("ART_AXE4") + " and ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " where ID_SOCIETE="
								+ scjInt.FormatDb(iID_SOCIETE) + " and (ID_DOMAINE_SAISON=" + iID_DOMAINESAISON + " or ID_DOMAINE_SAISON="
								+ ARTSAISON.getSaisonPermanent(iID_SOCIETE) + ") " + " and ID_MODELE=" + scjInt.FormatDb(iID_MODELE) + " and ID_ARTICLE="
								+ scjInt.FormatDb(iID_ARTICLE) + " and (mod.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mod.CODE_MOV is null) ");

		// getCount() guards the empty case. moveToFirst is required because a new cursor sits
		// before its first row.
		if (c.getCount() > 0)
		{
			c.moveToFirst();
			ret_libelleAxe = c.getString(c.getColumnIndex("DOM_LIBELLE"));
		}
		else
			ret_libelleAxe = null;

		// The cursor is closed here because only the extracted string leaves the method.
		c.close();

		return ret_libelleAxe;

	}

	/**
	 * Looks up a label straight from the domain id, with no company or season filter. It returns
	 * an empty string rather than null when nothing matches.
	 */
	public static String getLibelleAxe4(int iID_DOMAINE)
	{
		String ret_libelle;
		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		android.database.Cursor c = scjDB
				.execute(
						" SELECT distinct DOM_LIBELLE FROM par_domaine_libelle  where id_domaine=" + iID_DOMAINE + " and dom_table=" + scjChaine.FormatDb("ART_AXE4")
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
