/*
 * Reads coloris lists from the local database as cursors, with labels in the seller's data
 * language. It can list every coloris of a company, the coloris of one article, the coloris of a
 * model's articles, or the distinct coloris labels of a catalogue selection of articles or models.
 * Each query drops rows whose CODE_MOV is "S" on the coloris, article or label tables it filters.
 * The option_tous overloads add a blank row with _id -1 for an "all" choice.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class ARTCOLORIS extends com.galmevik.scjentity.ART_COLORIS
{

	/**
	 * Delegates with option_tous false.
	 */
	public static Cursor getColoris(int id_societe)
	{
		return getColoris(id_societe, false);

	}

	/**
	 * The inner join keeps only coloris that have a label in the data language. The label's
	 * CODE_MOV test sits in the ON clause, so removed labels fail the join. The result is sorted
	 * by label only, and the blank row's " " label sorts before labels that begin with a letter or
	 * digit.
	 */
	public static Cursor getColoris(int id_societe, boolean option_tous)
	{

		String requete = "select  distinct coloris.id_coloris as _id, CODE_COLORIS , COL_LIBELLE  from ART_COLORIS as coloris "
				+ " inner join ART_COLORIS_LIBELLE as libelle on coloris.id_coloris= libelle.id_coloris and libelle.ID_LANGUE ="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE.intValue()) + " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null) "
				+ " where coloris.ID_SOCIETE=" + scjInt.FormatDb(id_societe) + " and (coloris.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or coloris.CODE_MOV is null) ";
		if (option_tous)
		{
			// adds an empty entry for the "all" choice
			requete += " UNION select -1 as _id, ' ' as CODE_COLORIS, ' ' as COL_LIBELLE";
		}
		requete += " order by COL_LIBELLE ASC";
		return scjDB.execute(requete);

	}

	/**
	 * Returns the coloris of one article, using the article's own coloris label rather than the
	 * generic coloris label. Because the WHERE clause tests article.id_article, the left join to
	 * ART_ARTICLE acts like an inner join.
	 */
	public static Cursor getColorisArticle(int iID_SOCIETE, int iID_ARTICLE)
	{

		String requete = "select  distinct coloris.id_coloris as _id, CODE_COLORIS , ART_LIBELLE_COLORIS  from ART_COLORIS as coloris "
				+ " left join ART_ARTICLE as article on article.id_coloris= coloris.id_coloris  left join ART_ARTICLE_LIBELLE as libelle on article.id_article= libelle.id_article and libelle.ID_LANGUE ="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE.intValue()) + " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null) "
				+ " where article.id_article=" + scjInt.FormatDb(iID_ARTICLE) + " and coloris.ID_SOCIETE=" + scjInt.FormatDb(iID_SOCIETE)
				+ " and (coloris.CODE_MOV <> " + scjChaine.FormatDb("S") + " or coloris.CODE_MOV is null)   order by ART_LIBELLE_COLORIS ASC";
		return scjDB.execute(requete);

	}

	/**
	 * Defaults to active articles only and no blank row.
	 */
	public static Cursor getColorisCatalogue(String cListArticle)
	{
		return getColorisCatalogue(cListArticle, true, false);
	}

	/**
	 * Delegates with option_tous false.
	 */
	public static Cursor getColorisCatalogue(String cListArticle, boolean catalogue)
	{
		return getColorisCatalogue(cListArticle, catalogue, false);
	}

	/**
	 * The label is used both as _id and as the shown column, so DISTINCT merges identical labels
	 * from different articles into one entry. cListArticle is inserted into the IN list as given.
	 */
	public static Cursor getColorisCatalogue(String cListArticle, boolean catalogue, boolean option_tous)
	{

		Cursor c;

		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		Boolean bAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

		String requete;
		String cActif = "";
		// The art_actif test is placed in the join condition, and the WHERE clause then tests
		// article columns. As a result, label rows of inactive or removed articles fail the join
		// and drop out.
		if (catalogue)
		{
			cActif = " and article.art_actif=1";
		}

		requete = "select  distinct ART_LIBELLE_COLORIS as _id, ART_LIBELLE_COLORIS  from ART_ARTICLE_LIBELLE as libelle "
				+ " left join art_article as article on article.id_article=libelle.id_article and (article.code_mov<>" + scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) " + cActif + " where ";

		// cListArticle holds article ids or model ids depending on the catalogue mode
		if (bAfficherCatalogueAvecColoris)
			requete += " article.id_article in (" + cListArticle + ")";
		else
			requete += " article.id_modele in (" + cListArticle + ")";

		requete += " and libelle.ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or libelle.CODE_MOV is null) ";

		if (option_tous)
		{
			// The blank row's _id is the number -1, while every other row carries its label text
			// in _id.
			requete += " UNION select -1 as _id, ' ' as ART_LIBELLE_COLORIS";
		}
		requete += " order by ART_LIBELLE_COLORIS ASC";
		android.util.Log.i("CHARGEMENT COLORIS", "SQL:" + requete);
		c = scjDB.execute(requete);

		return c;
	}

	/**
	 * ID_ARTICLE is part of the DISTINCT column set, so a coloris used by two articles of the
	 * model appears twice, once for each article with that article's own label.
	 */
	public static Cursor getColorisModele(int iID_SOCIETE, int iID_MODELE)
	{

		String requete = "select  distinct coloris.id_coloris as _id, CODE_COLORIS , ART_LIBELLE_COLORIS, ID_ARTICLE  from ART_COLORIS as coloris "
				+ " left join ART_ARTICLE as article on article.id_coloris= coloris.id_coloris "
				+ " left join ART_ARTICLE_LIBELLE as libelle on article.id_article= libelle.id_article and libelle.ID_LANGUE ="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE.intValue()) + " where article.id_modele=" + scjInt.FormatDb(iID_MODELE) + " and coloris.ID_SOCIETE="
				+ scjInt.FormatDb(iID_SOCIETE) + " and (coloris.CODE_MOV <> " + scjChaine.FormatDb("S") + " or coloris.CODE_MOV is null) "
				+ " order by ART_LIBELLE_COLORIS ASC";
		return scjDB.execute(requete);
	}

}
