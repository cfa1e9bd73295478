/*
 * Queries ART_COLIS, which links a composed article to its component articles with a size domain
 * and a quantity for each component. Every method accepts either the given compose season or the
 * company's permanent season from ARTSAISON.getSaisonPermanent. Each one also excludes rows whose
 * CODE_MOV is "S", logs its SQL under the tag COLIS, and returns the open cursor, which the caller
 * must close. getComposant lists the components with their labels and thumbnail. The quantity
 * methods give sizes and quantities, either for one component or for a list of composed articles.
 */
package com.galmevik.extended;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

public class ARTCOLIS extends com.galmevik.scjentity.ART_COLIS
{

	/**
	 * Lists the components of a composed article for the given season or the company's permanent
	 * season. Model, article and coloris labels are joined in the seller's data language.
	 */
	public static android.database.Cursor getComposant(int iID_ARTICLECOMPOSE, int iIDDOMAINESAISONCOMPOSE, int iID_SOCIETE)
	{
		int iID_LANGUEDONNEE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// Grouping on component id and component season folds the extra rows produced by the
		// visual joins into one row per component and season, and min(vis_ordre) is the lowest
		// visual order in each group. Each label join keeps its ID_LANGUE test in the ON clause,
		// so a missing translation leaves that label null instead of removing the component.
		String requete = "SELECT distinct id_article_composant as _id, ID_DOMAINE_SAISON_COMPOSANT, article.ID_SOCIETE,article.ID_MODELE,libmodele.MOD_LIBELLE_LONG"
				+ ", ART_LIBELLE_LONG, CODE_ARTICLE, ART_LIBELLE_COLORIS, min(vis_ordre), visuel.VIS_VIGNETTE as VIGNETTE, col_libelle, article.ART_COLIS, code_modele, libmodele.mod_obs as detail FROM ART_COLIS as colis"
				+ " left join ART_ARTICLE as article on colis.id_article_composant = article.id_article"
				+ " left join ART_MODELE modele on article.id_modele=modele.id_modele " + " left join ART_MODELE_LIBELLE libmodele on modele.id_modele=libmodele.id_modele"
				+ " and libmodele.ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article"
				+ " and libelle.ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE)
				+ " left join ART_ARTICLE_VISUEL as visuel on article.id_article=visuel.id_article " + " left join art_coloris_libelle as col on col.id_coloris=article.id_coloris"
				+ " and col.ID_LANGUE =" + scjInt.FormatDb(iID_LANGUEDONNEE) + " where  ID_ARTICLE_COMPOSE=" + scjInt.FormatDb(iID_ARTICLECOMPOSE)
				+ " and (ID_DOMAINE_SAISON_COMPOSE =" + scjInt.FormatDb(iIDDOMAINESAISONCOMPOSE) + " or ID_DOMAINE_SAISON_COMPOSE = "
				+ ARTSAISON.getSaisonPermanent(iID_SOCIETE) + ") and " + "(colis.CODE_MOV <> " + scjChaine.FormatDb("S") + " or colis.CODE_MOV is null) "
				+ " group by id_article_composant, ID_DOMAINE_SAISON_COMPOSANT";
		android.util.Log.i("COLIS", "QUERY:" + requete);

		return scjDB.execute(requete);
	}

	/**
	 * Returns the size domain and quantity rows for one component inside one composed article.
	 * Both the compose season and the component season may match their given value or the
	 * permanent season, so getSaisonPermanent is called twice while the string is built.
	 */
	public static android.database.Cursor getQuantite(int iID_ARTICLECOMPOSE, int iIDDOMAINESAISONCOMPOSE, int iIDARTICLECOMPOSANT, int iIDDOMAINESAISONcompos,
			int iID_SOCIETE)
	{

		String requete = "select  id_domaine_taille_composant,col_qte_composant from ART_COLIS where ID_ARTICLE_COMPOSE="
				+ scjInt.FormatDb(iID_ARTICLECOMPOSE) + " and (ID_DOMAINE_SAISON_COMPOSE =" + scjInt.FormatDb(iIDDOMAINESAISONCOMPOSE)
				+ " or ID_DOMAINE_SAISON_COMPOSE = " + ARTSAISON.getSaisonPermanent(iID_SOCIETE) + ") and ID_ARTICLE_COMPOSANT=" + scjInt.FormatDb(iIDARTICLECOMPOSANT)
				+ " and (ID_DOMAINE_SAISON_COMPOSANT =" + scjInt.FormatDb(iIDDOMAINESAISONcompos) + " or ID_DOMAINE_SAISON_COMPOSANT = "
				+ ARTSAISON.getSaisonPermanent(iID_SOCIETE) + ") and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ";
		android.util.Log.i("COLIS", "QUERY:" + requete);

		return scjDB.execute(requete);
	}

	public static android.database.Cursor getQuantiteListPdf(String cListArticleCompose, int IIDDOMAINESAISONCOMPOSE, int iID_SOCIETE)
	{
		// cListArticleCompose goes into the IN list as given; for example "7,9" becomes
		// "ID_ARTICLE_COMPOSE in (7,9)". _id is the composed article id, so a composed article
		// with several sizes returns several rows with the same _id. The grid join adds
		// CODE_TAILLE for each size domain.
		String requete = "select  id_article_compose as _id, id_domaine_taille_composant as taille,col_qte_composant as quantite, grille.CODE_TAILLE as codetaille"
				+ " from ART_COLIS as colis left join art_grille_detail as grille on " + " grille.id_societe=id_societe and grille.id_domaine_taille=id_domaine_taille_composant"
				+ " where ID_ARTICLE_COMPOSE in (" + cListArticleCompose + ") and (ID_DOMAINE_SAISON_COMPOSE =" + scjInt.FormatDb(IIDDOMAINESAISONCOMPOSE)
				+ " or ID_DOMAINE_SAISON_COMPOSE =" + ARTSAISON.getSaisonPermanent(iID_SOCIETE) + " )  and (colis.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or colis.CODE_MOV is null) ";

		android.util.Log.i("COLIS", "QUERY:" + requete);

		return scjDB.execute(requete);
	}

	public static android.database.Cursor getTableauQuantiteTailleColis(String cListArticleCompose, int IIDDOMAINESAISONCOMPOSE, int iID_SOCIETE)
	{
		// Size labels come from PAR_DOMAINE_LIBELLE in the seller's size-grid language rather than
		// the data language. The variant code is reached through the composed article's
		// ART_VARIANTE row. Grouping on variant code and size label gives one row per variant and
		// size, sorted by both.
		String requete = "select CODE_VARIANTE, DOM_LIBELLE,COL_QTE_COMPOSANT from art_colis as colis" + " left join PAR_DOMAINE_LIBELLE as lib"
				+ " on lib.id_domaine=colis.id_domaine_taille_composant and dom_table='ART_GRILLE_DETAIL'" + " and lib.id_langue="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_GRILLE_TAILLE.intValue()) + " left join ART_ARTICLE as art on art.id_article=colis.id_article_compose"
				+ " left join ART_VARIANTE as var on var.id_variante=art.id_variante" + " where colis.id_article_compose in ("
				+ cListArticleCompose + ") and (ID_DOMAINE_SAISON_COMPOSE =" + scjInt.FormatDb(IIDDOMAINESAISONCOMPOSE) + " or ID_DOMAINE_SAISON_COMPOSE ="
				+ ARTSAISON.getSaisonPermanent(iID_SOCIETE) + " )  and (colis.CODE_MOV <> " + scjChaine.FormatDb("S") + " or colis.CODE_MOV is null) "
				+ " group by code_variante,dom_libelle order by code_variante, dom_libelle asc";

		android.util.Log.i("COLIS", "QUERY:" + requete);

		return scjDB.execute(requete);
	}
}
