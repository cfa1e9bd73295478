/*
 * Loads one article record and builds raw SQL for article lookups, then runs each query through
 * scjDB.execute. Most helpers add a CODE_MOV filter that drops rows whose CODE_MOV equals "S" and
 * keeps rows where it is null, and most season filters accept either the requested season or the
 * one returned by ARTSAISON.getSaisonPermanent for the company. Labels come in the data language
 * or the size-grid language of the session's vendeur, read from appSession. Scalar and list
 * helpers close their cursor before returning. Methods that return a Cursor leave it open, and the
 * caller must close it.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_ARTICLE;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends the ART_ARTICLE entity with a constructor that fills itself from the database, plus
 * static query helpers that need no loaded instance.
 */
public class ARTARTICLE extends ART_ARTICLE {


	// clé de l'article
	public ARTARTICLE(int idArticle) {
		// The parent constructor runs first, so if the lookup below finds nothing, every field
		// keeps whatever value super() gave it.
		super();
		// Selects every column of the article row with this id; the id is passed through
		// scjInt.FormatDb before it is concatenated.
		Cursor data = scjDB
				.execute("select * from ART_ARTICLE where ID_ARTICLE = "
						+ scjInt.FormatDb(idArticle));

		// setData is only called when at least one row came back; with an unknown id the object is
		// left unfilled and no exception is raised.
		if (data.getCount() > 0) {
			setData(data);
		}

		// The cursor is closed here because setData has already copied what it needs into the
		// fields.
		data.close();
	}


	public static Cursor getCodeLibelle(int idArticle){
		// Returns id, code and long label for one article. The left join keeps the article even
		// when it has no label row in the vendeur's data language, in which case ART_LIBELLE_LONG
		// is null. The caller owns the returned cursor.
		return scjDB
				.execute("SELECT article.id_article, CODE_ARTICLE, ART_LIBELLE_LONG FROM ART_ARTICLE as article "
						+ " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE ="
						+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE)
						+ " where " +
						" article.id_article = " +scjInt.FormatDb(idArticle) + " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)");
	}

	public static int getIDARTICLE(int idModele, int idColoris) {
		// Looks up the article for a model and colour pair. Both ids are concatenated as plain
		// numbers, and CODE_MOV "S" rows are excluded.
		Log.i("GET ARTICLE", "modele/color:" + idModele + "/" + idColoris);

		// on suppose que on ne va jamais avoir 2 articles différent avec le
		// meme modèle et meme coloris
		String sql = "select "
				+ "ID_ARTICLE"
				+ " as ID_ARTICLE from "
				+ "art_article"
				+ " where "
				+ "id_modele"
				+ "="
				+ idModele
				+ " and "
				+ "id_coloris"
				+ "="
				+ idColoris
				+ " and (CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or CODE_MOV is null)";
		Cursor c = scjDB.execute(sql);
		// Only the first row is read, and its count is not checked first, so the method expects
		// the pair to match at least one live article. If several match, the one returned depends
		// on the database's row order.
		c.moveToFirst();
		int idArticle = c.getInt(c.getColumnIndex("ID_ARTICLE"));
		c.close();
		Log.i("GET ID ARTICLE", "sql:" + sql + "/" + idArticle);
		return idArticle;
	}
	
	/*
	 * retourne la liste des ID_ARTICLE pour un modèle couleur 
	 */
	public static ArrayList<Integer> getListIDARTICLE(int idModele, int idColoris) {
		// Collects every matching article id rather than only the first, for pairs that can map to
		// several articles; the list is empty when nothing matches.
		ArrayList<Integer> listArticle = new ArrayList<Integer>();
		String sql = "select "
				+ "ID_ARTICLE"
				+ " as ID_ARTICLE from "
				+ "art_article"
				+ " where "
				+ "id_modele"
				+ "="
				+ idModele
				+ " and "
				+ "id_coloris"
				+ "="
				+ idColoris
				+ " and (CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or CODE_MOV is null)";
		Cursor c = scjDB.execute(sql);		
		// The count test keeps moveToFirst and getInt from being called on an empty cursor, which
		// would fail.
		if (c != null) {// s'il y a au moins une
			// ligne dans le curseur
			if (c.getCount() > 0) {
				c.moveToFirst();
				// A do-while is used because moveToFirst already placed the cursor on a row; each
				// pass reads one id, then advances until isAfterLast becomes true.
				do {
					int idArticle = c.getInt(c
							.getColumnIndex("ID_ARTICLE"));
					Log.i("DANS LA BOUCLE", ":" + idArticle);
					listArticle.add(idArticle);
					c.moveToNext();
				} while (!c.isAfterLast());
			}
		}
		c.close();
		return listArticle;
	}

	/*
	 * retourne l'id_modele d'un article 
	 */
	public static int getModele(int idArticle) {
		// Reads the model id of one article; unlike most helpers it applies no CODE_MOV filter, so
		// it also finds rows whose CODE_MOV is "S".
		String sql = "select "
				+ "ID_MODELE"
				+ " from "
				+ "art_article"
				+ " where "
				+ "id_article"
				+ "=" + idArticle;

		Cursor c = scjDB.execute(sql);
		// As in getIDARTICLE, the first row is read without a count check, so the article id must
		// exist.
		c.moveToFirst();
		int idModele = c.getInt(c.getColumnIndex("ID_MODELE"));
		c.close();
		return idModele;
	}	

	/*
	 * retourne le nombre de variantes d'un modèle
	 */
	public static Integer existanceVariante(int idSociete, int idModele) {
		// A colour of 0 means no colour filter, because the three-argument version only adds the
		// colour clause when idColoris is above 0.
		return existanceVariante(idSociete,idModele,0);
	}

	/*
	 * retourne le nombre de variantes d'un modèle, éventuellement pour un coloris
	 */
	public static Integer existanceVariante(int idSociete, int idModele, int idColoris) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String sqlWhereCol="";
		// Example: idColoris 12 appends " and article.ID_COLORIS=" followed by the formatted 12;
		// idColoris 0 or any negative value appends nothing.
		if (idColoris>0) sqlWhereCol=" and article.ID_COLORIS=" +scjInt.FormatDb(idColoris) ;

		Integer iNbVariante= 0;
		Cursor c;

		// Counts distinct non-zero variants among live, non-colis-only articles of one live model.
		// Although ART_VARIANTE is left-joined, the WHERE test on var.code_variante removes rows
		// with no variant match, because comparing NULL with "@" is never true. Variants whose
		// code is "@" are not counted.
		String sql = "SELECT count(distinct article.id_variante) as nb_variante FROM ART_MODELE as modele "
				+ " left join ART_ARTICLE article on article."
				+ "id_modele=modele.id_modele and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) and "
				+ "(article.id_variante<>0 and article.id_variante is not null) and art_colis_uniquement <> '1' "
				+ " left join ART_VARIANTE var on var.id_variante = article.id_variante and var.id_societe="+scjInt.FormatDb(idSociete)
				+ " where modele.ID_SOCIETE="+scjInt.FormatDb(idSociete)
				+ " and (modele.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or modele.CODE_MOV is null)"
				+ " and var.code_variante <> " + scjChaine.FormatDb("@")
				+ " and modele.ID_MODELE=" + scjInt.FormatDb(idModele)
				+ sqlWhereCol ;
		Log.i("EXISTANCE","VARIANTE:"+sql);

			 c = scjDB.execute(sql);

			// count() always yields one row, so the count test is a guard; the result is 0 when
			// the model has no qualifying variant.
			if (c.getCount() > 0) {
				c.moveToFirst();
				iNbVariante = c.getInt(c.getColumnIndex("nb_variante"));
			}
			c.close();

		return iNbVariante;
	}

	/*
	 * retourne le nombre de coloris d'un modèle
	 */
	public static Integer existanceColoris(int idSociete, int idModele) {

		Integer iNbColoris= 0;
		Cursor c;
		// Same pattern as existanceVariante but counts distinct non-zero colours, with no variant
		// join and no colour parameter. Example: articles of the model in colours 4, 4 and 9 give
		// 2.
		String sql = "SELECT count(distinct id_coloris) as nb_coloris FROM ART_MODELE as modele "
				+ " left join ART_ARTICLE article on article."
				+ "id_modele=modele.id_modele and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) and "
				+ "(article.id_coloris<>0 and article.id_coloris is not null) and art_colis_uniquement <> '1' "
				+ " where modele.ID_SOCIETE="+scjInt.FormatDb(idSociete)
				+ " and (modele.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or modele.CODE_MOV is null)"
				+ " and modele.ID_MODELE=" + scjInt.FormatDb(idModele);
		Log.i("EXISTANCE","COLORIS:"+sql);
		c = scjDB.execute(sql);

		if (c.getCount() > 0) {
			c.moveToFirst();
			iNbColoris = c.getInt(c.getColumnIndex("nb_coloris"));
		}
		c.close();

		return iNbColoris;
	}	

	/*
	 * retourne la variante d'un modèle (première trouvée)
	 */
	public static  Integer getUniqueVariante(int idSociete, int idModele) {

		Integer idVariante=0;

		// Uses the same joins and filters as existanceVariante but lists variant ids instead of
		// counting them. There is no ORDER BY, so "first" means the first row the database
		// returns.
		String sql = "SELECT distinct article.id_variante as variante FROM ART_MODELE as modele "
				+ " left join ART_ARTICLE article on article."
				+ "id_modele=modele.id_modele and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) and "
				+ "(article.id_variante<>0 and article.id_variante is not null) and art_colis_uniquement <> '1' "
				+ " left join ART_VARIANTE var on var.id_variante = article.id_variante and var.id_societe="+scjInt.FormatDb(idSociete)
				+ " where modele.ID_SOCIETE="+scjInt.FormatDb(idSociete)
				+ " and (modele.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or modele.CODE_MOV is null)"
				+ " and var.code_variante <> " + scjChaine.FormatDb("@")
				+ " and modele.ID_MODELE=" + scjInt.FormatDb(idModele)
				;

		Cursor c = scjDB.execute(sql);

		// When no row qualifies, 0 is returned, which is also the value the join excludes as a
		// real variant id.
		if (c.getCount() > 0) {
			c.moveToFirst();
			idVariante = c.getInt(c.getColumnIndex("variante"));
		}
		c.close();

		return idVariante;
	}

	/*
	 * retourne le coloris d'un modèle (premier trouvé)
	 */
	public static Integer getUniqueColoris(int idSociete, int idModele) {

		Integer idColoris=0;

		// Colour counterpart of getUniqueVariante: returns the first qualifying non-zero colour
		// id, or 0 when none exists. It is typically meaningful when existanceColoris returned 1.
		String sql = "SELECT distinct id_coloris as coloris FROM ART_MODELE as modele "
				+ " left join ART_ARTICLE article on article."
				+ "id_modele=modele.id_modele and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) and "
				+ "(article.id_coloris<>0 and article.id_coloris is not null) and art_colis_uniquement <> '1' "
				+ " where modele.ID_SOCIETE="+scjInt.FormatDb(idSociete)
				+ " and (modele.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or modele.CODE_MOV is null)"
				+ " and modele.ID_MODELE=" + scjInt.FormatDb(idModele)
				;

		Cursor c = scjDB.execute(sql);

		if (c.getCount() > 0) {
			c.moveToFirst();
			idColoris = c.getInt(c.getColumnIndex("coloris"));
		}
		c.close();

		return idColoris;
	}

	/**
	 * Liste des variantes pour les modeles sélectionnés
	 * 
	 * @param idSociete
	 * @return
	 */
	public static Cursor getVariante(int idSociete, int idModele, String CodeColoris, int idDomaineSaison, int isActifDefaut, int isActif, int idDomaineAxe1, int idDomaineAxe2,
									 int idDomaineAxe3, int idDomaineAxe4, int idDomaineAxe5, boolean withTous) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String saisonJoin = "";
		String sqlWhereCol = "";
		String joinAxe ="";
		String sqlWhereAxe1 = "";
		String sqlWhereAxe2 = "";
		String sqlWhereAxe3 = "";
		String sqlWhereAxe4 = "";
		String sqlWhereAxe5 = "";

			// -1 is the "no filter" value for each of the five axes. ART_MODELE_AXE is
			// inner-joined only when at least one axis is set, so articles with no axis row for
			// the season or the permanent season drop out in that case.
			if ((idDomaineAxe1!=-1)||(idDomaineAxe2!=-1)||(idDomaineAxe3!=-1)||(idDomaineAxe4!=-1)||(idDomaineAxe5!=-1)) {
				joinAxe=" inner join ART_MODELE_AXE axe on axe.ID_ARTICLE=article.id_article " +
						"and (axe.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison) + " or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")";
			}

			// Each set axis adds an equality test. Because these fragments are concatenated right
			// after the inner join text, they extend that join's ON condition rather than the
			// WHERE clause. Example: axes 5, -1, -1, -1, -1 add only "and axe.id_domaine_axe1= 5".
			if (idDomaineAxe1 != -1) {
				sqlWhereAxe1 += " and axe.id_domaine_axe1= " + idDomaineAxe1;
			}
			if (idDomaineAxe2 != -1) {
				sqlWhereAxe2 = " and axe.id_domaine_axe2= " + idDomaineAxe2;
			}
			if (idDomaineAxe3 != -1) {
				sqlWhereAxe3 = " and axe.id_domaine_axe3= " + idDomaineAxe3;
			}
			if (idDomaineAxe4 != -1) {
				sqlWhereAxe4 = " and axe.id_domaine_axe4= " + idDomaineAxe4;
			}
			if (idDomaineAxe5 != -1) {
				sqlWhereAxe5 = " and axe.id_domaine_axe5= " + idDomaineAxe5;
			}

		// filtre par saison
		if (isActifDefaut == 0) {

			// With isActifDefaut 0, only season rows whose art_actif equals isActif are joined.
			// The WHERE clause later requires a matching season, so articles with another
			// art_actif value disappear.
			saisonJoin = " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article and artsaison."
					+ "art_actif=" + isActif;
		} else {
			saisonJoin = "";
			// Any other isActifDefaut joins every season row and ignores isActif.
			saisonJoin += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article";
		}

		// filtre par modèle et par coloris

		if (CodeColoris != null) {
			// A non-null CodeColoris adds a label join in the vendeur's data language. The filter
			// below matches the label text ART_LIBELLE_COLORIS, not a colour id.
			saisonJoin += " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE ="
					+ scjInt.FormatDb(idLangue)
					+ " and (libelle.CODE_MOV <> "
					+ scjChaine.FormatDb("S")
					+ " or libelle.CODE_MOV is null) ";
			// This condition is appended to the final WHERE, so it requires a live label in that
			// language whose colour label equals CodeColoris.
			sqlWhereCol = " and libelle.ART_LIBELLE_COLORIS="
					+ scjChaine.FormatDb(CodeColoris);
		}

		// Each row is a variant id as _id with a "code - label" display text built with SQLite's
		// || operator. If the variant label is missing in the chosen language, the concatenation
		// yields null for that row.
		String sql = "SELECT distinct variante."
				+ "id_variante"
				+ " as _id, variante.code_variante||' - '||libvariante.var_libelle as libelle FROM ART_ARTICLE as article "
				+ saisonJoin
				+ joinAxe
				+ sqlWhereAxe1
				+ sqlWhereAxe2
				+ sqlWhereAxe3
				+ sqlWhereAxe4
				+ sqlWhereAxe5
				+ " left join ART_VARIANTE variante on article.id_variante=variante.id_variante "
				+ " left join ART_VARIANTE_LIBELLE libvariante on variante.id_variante=libvariante.id_variante and libvariante.ID_LANGUE =" + scjInt.FormatDb(idLangue) +
				" where article.ID_SOCIETE=" +scjInt.FormatDb(idSociete)+" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null) and (artsaison.id_domaine_saison= "
				+ scjInt.FormatDb(idDomaineSaison)
				+ " or artsaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") and " +
				"(article.id_variante<>0 and article.id_variante is not null) and article.ID_MODELE=" + scjInt.FormatDb(idModele)+ sqlWhereCol;
		
		// The optional extra row has _id -1 and a single space as its label. Since the whole query
		// is ordered by libelle, it sorts ahead of labels that begin with a letter or digit.
		if (withTous) {
			sql += " UNION select -1 as _id, ' ' as libelle";
		}
		// The ORDER BY is appended after the optional UNION, so it sorts the combined result.
		sql = sql + " order by libelle ASC";
		Log.i("LISTE", "VARIANTE" + sql);
		return scjDB.execute(sql);
	}	

	/**
	 * Liste des coloris pour les articles sélectionnés
	 * 
	 * @param idSociete
	 * @return
	 */
	public static Cursor getColoris(int idSociete, int idModele,
			int idDomaineSaison, boolean withTous) {
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		// Lists the distinct non-zero colours of one model for the season or the permanent season,
		// with code and colour label in the data language. Because the label join has no CODE_MOV
		// filter, label rows whose CODE_MOV is "S" still supply a label.
		String sql = "SELECT distinct coloris.id_coloris as _id, coloris.code_coloris as CODE_COLORIS, "
				+ "art_libelle_coloris"
				+ " as libelle FROM ART_ARTICLE as article "
				+ " left join ART_ARTICLE_SAISON as artsaison on "
				+ "article.id_article=artsaison.id_article "
				+ " left join ART_COLORIS coloris on article.id_coloris=coloris.id_coloris "
				+ " left join ART_ARTICLE_LIBELLE libcoloris on article.id_article=libcoloris.id_article and libcoloris.ID_LANGUE =" + scjInt.FormatDb(idLangue)
				+ " where article.ID_SOCIETE="
				+ scjInt.FormatDb(idSociete) + " and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null)"
				+ " and (artsaison.id_domaine_saison= "
				+ scjInt.FormatDb(idDomaineSaison)
				+ " or artsaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")" +
				" and (article.id_coloris<>0 and article.id_coloris is not null) and article.ID_MODELE=" + scjInt.FormatDb(idModele)
		;

		// Unlike getVariante and getFiltreColoris, the blank row here uses _id 0, and it also
		// supplies a blank CODE_COLORIS so both sides of the UNION have three columns.
		if (withTous) {
			sql += " UNION select 0 as _id, ' ' as CODE_COLORIS, ' ' as libelle";
		}
		sql = sql + " order by libelle ASC";
		Log.i("LISTE", "COLORIS 149"+ sql);
		return scjDB.execute(sql);
	}

	/**
	 * Liste des coloris pour les articles sélectionnés
	 * 
	 * @param articlesChoisis
	 * @return
	 */
	public static Cursor getFiltreColoris(			
		String articlesChoisis, boolean withTous) {

		// articlesChoisis is inserted verbatim into IN (...), so it must be a comma-separated list
		// of article ids such as "12,15,40". The result is one "code - label" row per distinct
		// non-zero colour among those articles.
		String sql = "SELECT distinct coloris.id_coloris as _id, coloris.code_coloris||' - '||"
				+ "libcol.art_libelle_coloris"
				+ " as libelle"
				+ " FROM ART_ARTICLE as article "
				+ " left join ART_COLORIS coloris on article.id_coloris=coloris.id_coloris "
				+ " left join ART_ARTICLE_LIBELLE as libcol on libcol.id_article = article.id_article and libcol.id_langue ="
				+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE)
				+ " where "
				+  " (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) "
				+ " and (article.id_coloris<>0 and article.id_coloris is not null) and article.ID_ARTICLE in ("
				+ articlesChoisis + ")";

		if (withTous) {
			sql += " UNION select -1 as _id,  ' ' as libelle";
		}
		// Rows are ordered by colour id, not by label, so with withTous the -1 row comes before
		// every real colour id that is zero or above.
		sql = sql + " order by coloris.id_coloris ASC";
		Log.i("LISTE", "COLORIS 167:"+ sql);

		return scjDB.execute(sql);
	}	

	/**
	 * Liste des articles pour une commande sélectionnée (sans tarif ni grille
	 * taille)
	 * 
	 * @param idSociete
	 * @return
	 */
	public static Cursor getListArticleCommande(int idSociete, int idCommande,
			int idDomaineDepot, int idDomaineSaison, boolean noColis,
			boolean noStock){
		int idLanguePrincipale = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String saisonJoin = "";
		String saisonCondition = "";
		String extraInj = "";
		String order ="";
		String group ="";

		// A season of 0 skips the season join, its condition and the extra columns. A caller that
		// reads ACTIF, ART_PCB or ART_GENCOD must therefore pass a non-zero season.
		if (idDomaineSaison!=0) {
			saisonJoin = " left join ART_ARTICLE_SAISON as artsaison on article.id_article"
					+ "=artsaison.id_article and artsaison.id_domaine_grille = commande.id_domaine_grille and (artsaison.CODE_MOV<>'S' or artsaison.CODE_MOV is null)";
			// The season join above also requires the season row's grid to match the order line's
			// grid, so an article only passes if its grid entry for that season or the permanent
			// season is live.
			saisonCondition = " and (artsaison.id_domaine_saison= "+scjInt.FormatDb(idDomaineSaison)+" or artsaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")";
			extraInj= ",ART_PCB, ART_GENCOD, artsaison.ART_ACTIF as ACTIF " ;
		}

		String condition;
		String table;
		String sSQL;

		// noColis removes articles whose ART_COLIS_UNIQUEMENT equals 1; without it only the season
		// condition, if any, applies.
		if (noColis)
			condition = saisonCondition+ " and article.ART_COLIS_UNIQUEMENT <> 1 ";
		else
			condition = saisonCondition;

				table = "ART_ARTICLE";
				// Stock is required only when the session is in stock mode and the caller did not
				// pass noStock.
				boolean stockTotal=appSession.getInstance().isEnStock && !noStock;
				if (stockTotal) {
					// The inner join keeps an article only if the chosen depot holds stock for the
					// season or for season -1 with quantity minus reliquat plus forward quantity
					// above 0. Example: 10 - 4 + 0 = 6 keeps the row, while 3 - 5 + 1 = -1 drops
					// it.
					saisonJoin +=" inner join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE" +
							" and (stk.ID_DOMAINE_SAISON="+scjInt.FormatDb(idDomaineSaison)
							+" or stk.ID_DOMAINE_SAISON=-1)"
							+ " and (stk.CODE_MOV <> 'S' or stk.CODE_MOV is null)" +
							" and stk.id_domaine_depot="+idDomaineDepot+" and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";
				}


				// Joins order lines to their header, article, labels, visuals, variant, axes and
				// model to give one display row per order line. min(visuel.VIS_ORDRE) together
				// with GROUP BY makes SQLite take VIGNETTE and PHOTO from the visual with the
				// lowest order.
				sSQL = "SELECT article.id_article as _id, "
						+ "article.ID_MODELE,CODE_MODELE,MOD_LIBELLE_LONG,"
						+ "ART_LIBELLE_LONG"
						+ ",visuel.VIS_VIGNETTE as VIGNETTE,visuel.VIS_PHOTO as PHOTO, min(visuel.VIS_ORDRE)"
						+ ", article.ID_COLORIS, libelle.ART_LIBELLE_COLORIS"
						+ ", article.ART_COLIS"
						+ ",CODE_ARTICLE,ART_DELAI_MIN"
						+ ", article.ID_VARIANTE, libvariante.var_libelle as LIBVAR"
						+ ", ID_LIGNE, commande.ID_DOMAINE_GRILLE"
						+ ", axe.ID_DOMAINE_AXE1, axe.ID_DOMAINE_AXE2, axe.ID_DOMAINE_AXE3"
						+ ", axe.ID_DOMAINE_AXE4, axe.ID_DOMAINE_AXE5"
						+ ", DET_DATE_DELAI" + extraInj + " FROM "
						+ table
						+ " as article "
						+ " inner join CDE_DETAIL commande on article.id_article=commande.id_article "
						+ " inner join CDE_ENTETE entete on entete.id_commande=commande.id_commande "
						+ " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE ="
						+ scjInt.FormatDb(idLanguePrincipale) + " and (libelle.CODE_MOV <> "
						+ scjChaine.FormatDb("S")
						+ " or libelle.CODE_MOV is null) "
						+ " left join ART_ARTICLE_VISUEL as visuel on article.id_article=visuel.id_article "
						+ " left join ART_VARIANTE variante on article.id_variante=variante.id_variante "
						+ " left join ART_VARIANTE_LIBELLE libvariante on variante.id_variante=libvariante.id_variante and libvariante.ID_LANGUE ="
						+ scjInt.FormatDb(idLanguePrincipale)
						+ " left join art_modele_axe as axe on axe.id_modele=article.id_modele and axe.id_article=article.id_article and (axe.id_domaine_saison= "
						+ scjInt.FormatDb(idDomaineSaison) + " or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
						+ " left join art_modele as mod on article.id_modele=mod.id_modele"
						+ " left join art_modele_libelle as mol on mol.id_modele=mod.id_modele and mol.ID_LANGUE ="
							+ scjInt.FormatDb(idLanguePrincipale)
							+ " and (mol.CODE_MOV <> "
							+ scjChaine.FormatDb("S")
							+ " or mol.CODE_MOV is null) "
							+ saisonJoin
						+ " where entete.ID_SOCIETE="
						+ scjInt.FormatDb(idSociete) + " and (commande.CODE_MOV <> "
						+ scjChaine.FormatDb("S") + " or commande.CODE_MOV is null)  "
						+ condition
						+ " and entete.ID_COMMANDE=" + scjInt.FormatDb(idCommande) ;
			// Grouping by article, line and colour label collapses the extra rows produced by
			// multiple visuals back to one row per order line.
			group = " group by article.id_article, ID_LIGNE, art_libelle_coloris ,id_ligne";
			// The newest line, the one with the highest ID_LIGNE, comes first.
			order = " order by commande.ID_LIGNE DESC ";

			sSQL = sSQL + group + order;
		Log.i("Synthese", "requete:" + sSQL);
		return scjDB.execute(sSQL);
	}

	/**
	 * Liste des articles pour une commande sélectionnée, regroupés par famille 2
	 * 
	 * @param idSociete
	 * @return
	 */
	public static Cursor getListArticleCommandeByAxeFam(int idSociete,
			int idCommande, int idDomaineDepot, int idDomaineSaison,
			boolean noColis, boolean noStock) {
		// The default grouping is the second family, because any value other than "Famille1"
		// selects ART_FAMILLE2.
		return getListArticleCommandeByAxeFam(
			idSociete, idCommande,
			idDomaineDepot, idDomaineSaison,
			noColis, noStock, "Famille2");
	}	

	/**
	 * Liste des articles pour une commande sélectionnée, avec libellés de
	 * famille et d'axes
	 * 
	 * @param idSociete
	 * @param regroupement
	 *            "Famille1" ou famille 2 sinon
	 * @return
	 */
	public static Cursor getListArticleCommandeByAxeFam(int idSociete,
			int idCommande, int idDomaineDepot, int idDomaineSaison,
			boolean noColis, boolean noStock, String regroupement) {
		int idLanguePrincipale = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String saisonJoin = "";
		String saisonCondition = "";
		String extraInj = "";
		String order ="";
		String group ="";

		// Here the season join has no grid or CODE_MOV condition, unlike getListArticleCommande.
		// ART_DELAI_MIN is only selected through extraInj, so it is absent when the season is 0.
		if (idDomaineSaison!=0) {
			saisonJoin = " left join ART_ARTICLE_SAISON as artsaison on article.id_article"
					+ "=artsaison.id_article ";
			saisonCondition = " and (artsaison.id_domaine_saison= "+scjInt.FormatDb(idDomaineSaison)+" or artsaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")";
			extraInj= ",ART_DELAI_MIN, ART_PCB, ART_GENCOD, artsaison.ART_ACTIF as ACTIF " ;
		}

		String condition;
		String table;
		String sSQL;

		if (noColis)
			condition = saisonCondition+ " and article.ART_COLIS_UNIQUEMENT <> 1 ";
		else
			condition = saisonCondition;

		table = "ART_ARTICLE";

		// Adds the family label and the labels of axes 1 to 3 from PAR_DOMAINE_LIBELLE, each
		// matched by domain id, data language and dom_table. The family column is LIB_FAMILLE
		// whichever family was chosen. There is no stock join, so idDomaineDepot and noStock do
		// not change the result.
		sSQL = "SELECT article.id_article as _id, "
				+ "article.ID_MODELE,CODE_MODELE,MOD_LIBELLE_LONG,"
				+ "ART_LIBELLE_LONG"
				+ ",libfam.DOM_LIBELLE as LIB_FAMILLE,"
				+" libaxe.DOM_LIBELLE as LIB_AXE,"
				+" libaxe2.DOM_LIBELLE as LIB_AXE2,"
				+"libaxe3.DOM_LIBELLE as LIB_AXE3,"
				+" visuel.VIS_VIGNETTE as VIGNETTE,visuel.VIS_PHOTO as PHOTO, min(visuel.VIS_ORDRE)"
				+ ", CODE_COLORIS,libelle.ART_LIBELLE_COLORIS"
				+ ", article.ART_COLIS,CODE_ARTICLE"
				+ ", libvariante.var_libelle as LIBVAR"
				+ ", ID_LIGNE, commande.ID_DOMAINE_GRILLE"
				+ ", DET_DATE_DELAI" + extraInj + " FROM "
				+ table
				+ " as article "
				+ " inner join CDE_DETAIL commande on article.id_article=commande.id_article "
				+ " inner join CDE_ENTETE entete on entete.id_commande=commande.id_commande "
				+ " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE ="
				+ scjInt.FormatDb(idLanguePrincipale) + " and (libelle.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or libelle.CODE_MOV is null) "
				+ " left join ART_ARTICLE_VISUEL as visuel on article.id_article=visuel.id_article "
				+ " left join ART_VARIANTE_LIBELLE libvariante on article.id_variante=libvariante.id_variante and libvariante.ID_LANGUE ="
				+ scjInt.FormatDb(idLanguePrincipale)
				+ " left join ART_COLORIS as coloris on coloris.id_coloris=article.id_coloris"
				+ " left join art_modele as mod on article.id_modele=mod.id_modele"
				+ " left join art_modele_libelle as mol on mol.id_modele=mod.id_modele and mol.ID_LANGUE ="
					+ scjInt.FormatDb(idLanguePrincipale)
					+ " and (mol.CODE_MOV <> "
					+ scjChaine.FormatDb("S")
					+ " or mol.CODE_MOV is null) "
					+ saisonJoin
				+ " left join art_modele_classification as cla on cla.id_modele=article.id_modele"
				+ (regroupement.equals("Famille1") ? " left join PAR_DOMAINE_LIBELLE as libfam on libfam.id_domaine=cla.id_domaine_famille1 and libfam.id_langue="+scjInt.FormatDb(idLanguePrincipale)+" and libfam.dom_table='ART_FAMILLE1'" :
				" left join PAR_DOMAINE_LIBELLE as libfam on libfam.id_domaine=cla.id_domaine_famille2 and libfam.id_langue="+scjInt.FormatDb(idLanguePrincipale)+" and libfam.dom_table='ART_FAMILLE2'")
				+ " left join art_modele_axe as axe on axe.id_modele=article.id_modele and axe.id_article=article.id_article and (axe.id_domaine_saison= "
				+ scjInt.FormatDb(idDomaineSaison) + " or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
				+ " left join PAR_DOMAINE_LIBELLE as libaxe on libaxe.id_domaine=axe.id_domaine_axe1 and libaxe.id_langue="+scjInt.FormatDb(idLanguePrincipale)+" and libaxe.dom_table='ART_AXE1'"
				+ " left join PAR_DOMAINE_LIBELLE as libaxe2 on libaxe2.id_domaine=axe.id_domaine_axe2 and libaxe2.id_langue="+scjInt.FormatDb(idLanguePrincipale)+" and libaxe2.dom_table='ART_AXE2'"
				+ " left join PAR_DOMAINE_LIBELLE as libaxe3 on libaxe3.id_domaine=axe.id_domaine_axe3 and libaxe3.id_langue="+scjInt.FormatDb(idLanguePrincipale)+" and libaxe3.dom_table='ART_AXE3'"
				+ " where entete.ID_SOCIETE="
				+ scjInt.FormatDb(idSociete) + " and (commande.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or commande.CODE_MOV is null)  "
				+ condition
				+ " and entete.ID_COMMANDE=" + scjInt.FormatDb(idCommande) ;
		group = " group by article.id_article, ID_LIGNE, art_libelle_coloris ,id_ligne";
		// Rows are sorted by family label, then axis-1 label descending, then variant label, so
		// lines group by family on screen rather than by line number.
		order = " order by LIB_FAMILLE, LIB_AXE DESC, LIBVAR ASC";
		sSQL = sSQL + group + order;
		Log.i("Synthese2", "requete:" + sSQL);
		return scjDB.execute(sSQL);
	}

	/*
	TAILLE unique
     */
	public static int getTailleUnique(int idSociete,  int idArticle,int idDomaineSaison) {
		Cursor c;
		int idDomaineTaille=0;
		// Reads the size domain of one article for the season or the permanent season, ignoring
		// rows whose CODE_MOV is "S".
		String sql = " select "+"ID_DOMAINE_TAILLE"+" from art_article_taille as taille "
				+ " where (taille.ID_DOMAINE_SAISON = "
				+ scjInt.FormatDb(idDomaineSaison) + " or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
				+ " and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null) "
				+ "and taille.ID_ARTICLE in ("+idArticle+")";

		Log.i("CHARGER", "TAILLE PAS DE STOCK:" + sql);
		c = scjDB.execute(sql);

		// Only the first row is used, so for an article with several sizes the value depends on
		// row order; 0 is returned when the article has no size row.
		if (c != null) {// s'il y a au moins une
			// ligne dans le curseur
			if (c.getCount() > 0) {
				c.moveToFirst();
				idDomaineTaille = c.getInt(c
						.getColumnIndex("ID_DOMAINE_TAILLE"));
			}
		}
		c.close();
		return idDomaineTaille;
	}		
	/**
	 * Grille taille avec libelle correspondants
	 * 
	 * @param idSociete
	 * @param articlesChoisis
	 * @param idDomaineSaison
	 * @return
	 */
	public static Cursor getGrilleTaille(int idSociete, String articlesChoisis,
			int idDomaineSaison, boolean filterTC) {
		int idLanguePrincipale = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// Size labels use the vendeur's grid-size language, which can differ from the data
		// language used elsewhere.
		int idLangueGrilleTaille = appSession.getInstance().vendeur.ID_LANGUE_GRILLE_TAILLE;
		VENDEUR_PARAMETRE.SectionCommande param = appSession.getInstance().paramVendeur.sectionCommande;
		Cursor c;
		String sql;

			// Produces one row per article and size, with grid, size code, size label,
			// SKU_AUTORISATION, sku_gencod and the assortment quantity. Left joins keep an article
			// with no size rows as a single row whose size columns are null.
			sql = " select article.id_article as _id,SKU_AUTORISATION,"
					+ "gtaille.ID_DOMAINE_GRILLE"
					+ ",code_taille,"
					+ "taille.id_domaine_taille as domainetaille,dom_libelle, "
					+ "sku_gencod , ass_qte"
					+ " from art_article as article "
					+ " left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON = "
					+ scjInt.FormatDb(idDomaineSaison) + " or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
					+ " and (taille.CODE_MOV <> "
					+ scjChaine.FormatDb("S")
					+ " or taille.CODE_MOV is null)"
					// jointure
					+ " left join art_grille_detail as gtaille on gtaille.id_domaine_taille="
					+ " taille.id_domaine_taille and gtaille.ID_SOCIETE="
					+ scjInt.FormatDb(idSociete)
					+ " and (gtaille.CODE_MOV <> "
					+ scjChaine.FormatDb("S")
					+ " or gtaille.CODE_MOV is null) "
					// libelle
					+ " left join PAR_DOMAINE_LIBELLE as domaine on gtaille.id_domaine_taille="
					+ " id_domaine and dom_table="
					+ scjChaine.FormatDb("ART_GRILLE_DETAIL")
					+ " and ID_LANGUE ="
					+ scjInt.FormatDb(idLangueGrilleTaille)
					+ " left join art_article_saison as artsai on artsai.id_domaine_grille = gtaille.id_domaine_grille and artsai.id_article = article.id_article and (artsai.ID_DOMAINE_SAISON = "+ scjInt.FormatDb(idDomaineSaison) + " or artsai.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") and "
					+ "(artsai.CODE_MOV <> "+ scjChaine.FormatDb("S")+ " or artsai.CODE_MOV is null)"
					+ " left join art_assortiment as ass on article.id_article=ass.id_article and (ass.id_domaine_saison="+scjInt.FormatDb(idDomaineSaison)+" or ass.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") "
					+ "and taille.id_domaine_taille=ass.id_domaine_taille and (ass.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or ass.CODE_MOV is null)"
					+ " where article.id_societe= " + scjInt.FormatDb(idSociete);

		// articlesChoisis is again a raw comma-separated id list inserted into IN (...).
		sql = sql + " and article.ID_ARTICLE in (" + articlesChoisis + ")"
				+ " and (article.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null)";

		// Sorting by article, then grid, then tai_position gives each article's sizes in grid
		// order, which the caller can read sequentially per article.
		sql = sql
				+ " order by _id, gtaille.ID_DOMAINE_GRILLE,gtaille.tai_position ASC";
				Log.i("CHARGER", "TAILLE PAS DE STOCK:" + sql);
		c = scjDB.execute(sql);
		return c;
	}	

	/**
	 * Grille tarif avec libelle correspondants
	 * 
	 * @param idSociete
	 * @param articlesChoisis
	 * @param idDomaineSaison
	 * @param idDomaineTarif
	 * @param idDomaineTarifPvc 
	 * @return
	 */
	public static Cursor getGrilleTarif(int idSociete, String articlesChoisis,
			int idDomaineSaison,
			int idDomaineTarif, int idDomaineTarifPvc
		) {


		Cursor c;

		String sql;

// One row per article and size with the base price TAR_PU from idDomaineTarif and TAR_PVC from
// idDomaineTarifPvc. Neither price join filters on currency. The special-price join here has no
// client, brand or date conditions, only company, season, target "SW" or null, and matching size
// or size -1.
sql="  select article.id_article as _id, gtaille."
		+"id_domaine_grille,taille.id_domaine_taille as taille"
				+ ", tarif.tar_pu as TAR_PU, tarifpvc.tar_pu as TAR_PVC"
				+ ", special.ATS_PU, special.ATS_REMISE "
				+ " from art_article as article "
				// jointure taille
				+ " left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON = "
				+ scjInt.FormatDb(idDomaineSaison) + " or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
				+ " and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null)"
				// jointure
				+ " left join art_grille_detail as gtaille on gtaille.id_domaine_taille="
				+ " taille.id_domaine_taille and gtaille.ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (gtaille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or gtaille.CODE_MOV is null) "

				// tarif
				+ " left join art_article_tarif as tarifpvc on article.id_article=tarifpvc.id_article and taille.id_domaine_taille=tarifpvc.id_domaine_taille and (tarifpvc.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarifpvc.CODE_MOV is null) "
				+ " and tarifpvc.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarifPvc)
				+ " and (tarifpvc.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison) + " or tarifpvc.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"

				+ " left join art_article_tarif as tarif on article.id_article=tarif.id_article and taille.id_domaine_taille=tarif.id_domaine_taille and (tarif.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarif.CODE_MOV is null) "
				+ " and tarif.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarif)
				+ " and (tarif.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison)
				+ " or tarif.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
				+" left join art_tarif_special as special on special.id_article = article.id_article and special.id_societe = " +scjInt.FormatDb(idSociete)
				+" and (special.CODE_MOV <> "+
				scjChaine.FormatDb("S")+" or special.CODE_MOV is null) and (special.ID_DOMAINE_SAISON = "+scjInt.FormatDb(idDomaineSaison) +" or special.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") and (special.ATS_CIBLE= "+ scjChaine.FormatDb("SW") + " or special.ATS_CIBLE is null) and (special.id_domaine_taille = tarif.id_domaine_taille or special.id_domaine_taille = -1)  "
				+" where article.ID_ARTICLE in (" + articlesChoisis + ")"
				+" and article.id_societe= " + scjInt.FormatDb(idSociete)
				+ " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)"
				+" order by _id, gtaille.id_domaine_grille,gtaille.tai_position ASC";

	Log.i("Tarif", "requete:" + sql);
		c = scjDB.execute(sql);
		return c;
	}

	public static Cursor getGrilleTarifSpec(COMMANDE commande,String articlesChoisis) {
        // Delegates with 0 for both overrides, so the order header's PVC tariff and currency are
        // used unchanged.
        return getGrilleTarifSpec(commande,articlesChoisis,0,0);
    }


	/**
	 * Grille tarif avec tarifs spéciaux
	 *
	 * @param commande
	 * @param articlesChoisis
	 * @param idDomaineTarifPvp
	 * @param idDomaineDevisePvp
     * @return
     */
	public static Cursor getGrilleTarifSpec(COMMANDE commande, String articlesChoisis,int idDomaineTarifPvp,int idDomaineDevisePvp
		) {

		Calendar c = Calendar.getInstance();
		// The current day is formatted as an eight-digit yyyyMMdd number and compared with
		// ATS_DEBUT and ATS_FIN. Both comparisons are strict, so a special price starting or
		// ending today is not joined.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		int idSociete = commande._entete.ID_SOCIETE;
		int idDomaineSaison = commande._entete.ID_DOMAINE_SAISON;
		int idDomaineTarif = commande._entete.ID_DOMAINE_TARIF;
		int idDomaineTarifPvc = commande._entete.ID_DOMAINE_TARIF_PVC;
		// An override above 0 replaces the header's PVC tariff. Example: header value 3 with
		// idDomaineTarifPvp 7 gives 7, while 0 or a negative value keeps 3. The currency override
		// below works the same way.
		if (idDomaineTarifPvp>0) idDomaineTarifPvc=idDomaineTarifPvp;
		Log.i("PVC",":"+idDomaineTarifPvc+"/"+idDomaineTarifPvp);
		int idClient = commande._entete.ID_CLIENT;
		int idDomaineDevise = commande._entete.ID_DOMAINE_DEVISE;
		int idDomaineDevisePvc = commande._entete.ID_DOMAINE_DEVISE_PVC;
		if (idDomaineDevisePvp>0) idDomaineDevisePvc=idDomaineDevisePvp;
		Log.i("DEVISE PVC",":"+idDomaineDevisePvc+"/"+idDomaineDevisePvp);

		// The client's brand and first axis are read up front, so each special-price condition can
		// accept either the client's value or -1 as a wildcard.
		CLICLIENT client = new CLICLIENT(idClient);
		int idEnseigne=client.ID_ENSEIGNE;
		int idCliAxe1=CLICLIENTAXE.getAxe1(idClient);

		Cursor curs;


		String sql;

		VENDEUR_PARAMETRE.SectionCommande param = appSession.getInstance().paramVendeur.sectionCommande;

		// Base and PVC prices are limited to the header currencies. A special-price row matches
		// when every key (article, model, size, client, brand, client axis 1, discount group)
		// equals the article's value or is -1, its target is "SW", null or empty, and today lies
		// inside its dates. Grouping by article, grid and size with min(ats_priorite) makes SQLite
		// take ATS_PU and ATS_REMISE from the matching row with the lowest priority.
		sql="  select min(ats_priorite),article.id_article as _id, gtaille."
				+"id_domaine_grille,taille.id_domaine_taille as taille"
				+ ", tarif.tar_pu as TAR_PU, tarifpvc.tar_pu as TAR_PVC"
				+ ", special.ATS_PU, special.ATS_REMISE "
				+ " from art_article as article "
				// jointure taille
				+ " left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON = "
				+ scjInt.FormatDb(idDomaineSaison) + " or taille.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
				+ " and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null)"
				// jointure
				+ " left join art_grille_detail as gtaille on gtaille.id_domaine_taille="
				+ " taille.id_domaine_taille and gtaille.ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (gtaille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or gtaille.CODE_MOV is null) "

				// tarif
				+ " left join art_article_tarif as tarifpvc on article.id_article=tarifpvc.id_article and taille.id_domaine_taille=tarifpvc.id_domaine_taille and (tarifpvc.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarifpvc.CODE_MOV is null) "
				+ " and tarifpvc.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarifPvc)
				+ " and tarifpvc.ID_DOMAINE_DEVISE= " + scjInt.FormatDb(idDomaineDevisePvc)
				+ " and (tarifpvc.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison) + " or tarifpvc.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"

				+ " left join art_article_tarif as tarif on article.id_article=tarif.id_article and taille.id_domaine_taille=tarif.id_domaine_taille and (tarif.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarif.CODE_MOV is null) "
				+ " and tarif.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarif)
				+ " and tarif.ID_DOMAINE_DEVISE= " + scjInt.FormatDb(idDomaineDevise)
				+ " and (tarif.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison)
				+ " or tarif.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")" +

				" left join art_article_groupe_remise as grouperemise on grouperemise.id_article = article.id_article and (grouperemise.CODE_MOV<>"+scjChaine.FormatDb("S")+" or " +
				"grouperemise.CODE_MOV is null)" +

				" left join art_tarif_special as special on (special.id_article = article.id_article or special.id_article=-1) and special.id_societe = " +scjInt.FormatDb(idSociete)
				+" and (special.CODE_MOV <> "+
				scjChaine.FormatDb("S")+" or special.CODE_MOV is null) and (special.ID_DOMAINE_SAISON = "+scjInt.FormatDb(idDomaineSaison) +
				" or special.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+
				")"

				+" and (special.id_domaine_taille = tarif.id_domaine_taille or special.id_domaine_taille = -1)  "

				+" and (special.id_modele = article.id_modele or special.id_modele = -1) "

				+" and ((special.ID_CLIENT="+idClient+" or special.id_client=-1) and (special.ID_ENSEIGNE="+idEnseigne+" or special.ID_ENSEIGNE=-1) and " +
				"(special.id_domaine_cli_axe1="+idCliAxe1+" or special.id_domaine_cli_axe1=-1)" +
				" and (special.id_domaine_groupe_remise=grouperemise.id_domaine_groupe_remise or special.id_domaine_groupe_remise=-1) )" +

				" and (special.ATS_CIBLE= "+ scjChaine.FormatDb("SW") +
				" or special.ATS_CIBLE is null or special.ATS_CIBLE= '' )" +
				" and ATS_DEBUT< "+Long.valueOf(sdf.format(c.getTime()))+" and ATS_FIN>"+Long.valueOf(sdf.format(c.getTime()))
				+" where article.ID_ARTICLE in (" + articlesChoisis + ")"
				+" and article.id_societe= " + scjInt.FormatDb(idSociete)
				+ " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)"
				+" group by _id,gtaille.id_domaine_grille, taille  order by _id, gtaille.id_domaine_grille,gtaille.tai_position, ATS_PRIORITE ASC";

		Log.i("Tarif", "requete:" + sql);
		// The cursor is returned open, and the caller closes it.
		curs = scjDB.execute(sql);
		return curs;
	}
	
	/**
	 * Tarif Special
	 * 
	 * @param commande
	 * @param idArticle
	 * @param idDomaineTaille
	 * @return
	 */
	public static Cursor getTarifSpec(COMMANDE commande,int idArticle,int idDomaineTaille) {

		Cursor curs;

		String sql;

		// Takes its season, tariffs, currencies and client from the order header, with no PVC
		// override parameters.
		int idSociete = commande._entete.ID_SOCIETE;
		int idDomaineSaison = commande._entete.ID_DOMAINE_SAISON;
		int idDomaineTarif = commande._entete.ID_DOMAINE_TARIF;
		int idDomaineTarifPvc = commande._entete.ID_DOMAINE_TARIF_PVC;
		int idClient = commande._entete.ID_CLIENT;
		int idDomaineDevise = commande._entete.ID_DOMAINE_DEVISE;
		int idDomaineDevisePvc = commande._entete.ID_DOMAINE_DEVISE_PVC;
		
		CLICLIENT client = new CLICLIENT(idClient);
		int idEnseigne=client.ID_ENSEIGNE;
		int idCliAxe1=CLICLIENTAXE.getAxe1(idClient);			

		// Prices one article in one given size. The special-price join here matches only rows for
		// this exact article, with no -1 article, model or discount-group wildcards and no date
		// window, and without grouping every matching special row produces its own result row.
		sql="  select article.id_article as _id, gtaille."
				+"id_domaine_grille"
				+ ",tarif.tar_pu as TAR_PU, tarifpvc.tar_pu as TAR_PVC"
				+ ", special.ATS_PU, special.ATS_REMISE "
				+ " from art_article as article "
				// jointure
				+ " left join art_grille_detail as gtaille on gtaille.id_domaine_taille = "+idDomaineTaille+" and gtaille.ID_SOCIETE="
				+ scjInt.FormatDb(idSociete)
				+ " and (gtaille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or gtaille.CODE_MOV is null) "

				// tarif
				+ " left join art_article_tarif as tarifpvc on article.id_article=tarifpvc.id_article and tarifpvc.id_domaine_taille = "+idDomaineTaille+" and (tarifpvc.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarifpvc.CODE_MOV is null) "
				+ " and tarifpvc.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarifPvc)
				+ " and tarifpvc.ID_DOMAINE_DEVISE= " + scjInt.FormatDb(idDomaineDevisePvc)
				+ " and (tarifpvc.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison) + " or tarifpvc.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"

				+ " left join art_article_tarif as tarif on article.id_article=tarif.id_article and tarif.id_domaine_taille = "+idDomaineTaille+" and (tarif.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarif.CODE_MOV is null) "
				+ " and tarif.ID_DOMAINE_TARIF= " + scjInt.FormatDb(idDomaineTarif)
				+ " and tarif.ID_DOMAINE_DEVISE= " + scjInt.FormatDb(idDomaineDevise)
				+ " and (tarif.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(idDomaineSaison)
				+ " or tarif.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")" +

				  // special
				" left join art_tarif_special as special on special.id_article = article.id_article and special.id_societe = " +scjInt.FormatDb(idSociete)
				+" and (special.CODE_MOV <> "+
				scjChaine.FormatDb("S")+" or special.CODE_MOV is null) and (special.ID_DOMAINE_SAISON = "+scjInt.FormatDb(idDomaineSaison) +
				" or special.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+
				") and (special.id_domaine_taille = "+idDomaineTaille+" or special.id_domaine_taille = -1)  "
				+" and ((special.ID_CLIENT="+idClient+" or special.id_client=-1) and (special.ID_ENSEIGNE="+idEnseigne+" or special.ID_ENSEIGNE=-1) and " +
				"(special.id_domaine_cli_axe1="+idCliAxe1+" or special.id_domaine_cli_axe1=-1))" +
				" and (special.ATS_CIBLE= "+ scjChaine.FormatDb("SW") +
				" or special.ATS_CIBLE is null) "
				+" where article.ID_ARTICLE = " + idArticle
				+" and article.id_societe= " + scjInt.FormatDb(idSociete)
				+ " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)"
				+" order by _id, gtaille.id_domaine_grille,gtaille.tai_position ASC";

		Log.i("Tarif", "requete:" + sql);
		curs = scjDB.execute(sql);
		return curs;
	}	
	


	/**
	 * Grille taille avec stock et quantité composant
	 * 
	 * @param idSociete
	 * @param articlesChoisis
	 * @param idDomaineSaison
	 * @param idDomaineDepot
	 * @return
	 */
	public static Cursor getGrilleStock(int idSociete,
			String articlesChoisis, int idDomaineSaison, int idDomaineDepot, Boolean isAffichageNbTailles) {
		// Shares the size, grid, label, season and assortment joins of getGrilleTaille, then adds
		// stock and colis quantities.
		int idLangueGrilleTaille = appSession.getInstance().vendeur.ID_LANGUE_GRILLE_TAILLE;

		VENDEUR_PARAMETRE.SectionCommande param = appSession.getInstance().paramVendeur.sectionCommande;

		// The stock join takes the chosen depot and the season or season -1, with no CODE_MOV
		// filter, and STK_* columns are null when no stock row exists. COL_QTE_COMPOSANT comes
		// from the colis rows whose composed article is this article and whose component size is
		// this size.
		Cursor c;
		String sql;

		// on place ajout des champs tailles, stock et quantite composant
		sql = " select article.id_article as _id,SKU_AUTORISATION,"
				+ "gtaille.ID_DOMAINE_GRILLE"
				+ ",code_taille,"
				+ "taille.id_domaine_taille as domainetaille,dom_libelle, ass_qte,"
				+ " STK_QUANTITE,STK_QUANTITE_STTERME,STK_RELIQUAT,COL_QTE_COMPOSANT"
				+ " from art_article as article "
		+ " left join art_article_taille as taille on article.id_article=taille.id_article and (taille.ID_DOMAINE_SAISON = "
		+ scjInt.FormatDb(idDomaineSaison) + " or taille.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete)+")"
				+ " and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null)"
				// jointure
		+ " left join art_grille_detail as gtaille on gtaille.id_domaine_taille="
		+ " taille.id_domaine_taille and gtaille.ID_SOCIETE="
		+ scjInt.FormatDb(idSociete)
		+ " and (gtaille.CODE_MOV <> "
		+ scjChaine.FormatDb("S")
		+ " or gtaille.CODE_MOV is null) "
				// libelle
		+ " left join PAR_DOMAINE_LIBELLE as domaine on gtaille.id_domaine_taille="
		+ " id_domaine and dom_table="
		+ scjChaine.FormatDb("ART_GRILLE_DETAIL")
		+ " and ID_LANGUE ="
		+ scjInt.FormatDb(idLangueGrilleTaille)

		// indice la colonne des différentes tailles
		// jointure avec art_article_saison pour rapatrier qté cmdé dans la bonne grille
		+ " left join art_article_saison as artsai on artsai.id_domaine_grille=gtaille.id_domaine_grille and artsai.id_article=article.id_article and (artsai.ID_DOMAINE_SAISON = "
		+ scjInt.FormatDb(idDomaineSaison) + " or artsai.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") and "
		+ "(artsai.CODE_MOV <> "+ scjChaine.FormatDb("S") + " or artsai.CODE_MOV is null)"
		+ " left join art_assortiment as ass on article.id_article=ass.id_article and (ass.id_domaine_saison="+scjInt.FormatDb(idDomaineSaison)+" or ass.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+") "
		+ "and taille.id_domaine_taille=ass.id_domaine_taille and (ass.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or ass.CODE_MOV is null)"
		+ " left join art_stock as stock on stock.id_domaine_taille=taille.id_domaine_taille"
		+" and (stock.ID_DOMAINE_SAISON="+scjInt.FormatDb(idDomaineSaison)+" or stock.ID_DOMAINE_SAISON=-1)"
		+" and stock.id_article=article.id_article"
		+" and stock.id_domaine_depot = "+scjInt.FormatDb(idDomaineDepot)

		// colis
		+" left join art_colis as colis on article.id_article=colis.id_article_compose and (colis.id_domaine_saison_compose="+scjInt.FormatDb(idDomaineSaison)+" or colis.ID_DOMAINE_SAISON_COMPOSE = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
		+" and taille.id_domaine_taille=colis.id_domaine_taille_composant and (colis.CODE_MOV <> "+ scjChaine.FormatDb("S")+" or colis.CODE_MOV is null)"

				+ " where article.id_societe= "
				+ scjInt.FormatDb(idSociete) + " and article.ID_ARTICLE in ("
				+ articlesChoisis + ")" + " and (article.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or article.CODE_MOV is null) ";

		// The same article, grid and position ordering as getGrilleTaille keeps both cursors
		// aligned row by row for the same article list.
		sql = sql
				+ " order by _id, gtaille.ID_DOMAINE_GRILLE, gtaille.tai_position ASC";
		Log.i("CHARGER", "TAILLE et STOCK:" + sql);
		c = scjDB.execute(sql);
		return c;
	}	

	/**
	 * Grille Quantité
	 * 
	 * @param idSociete
	 * @param idCommande
	 * @param articlesChoisis
	 * @return
	 */
	public static Cursor getGrilleQuantite(int idSociete, int idCommande,
			String articlesChoisis) {

		Cursor c;
		String sql;
		int idLanguePrincipale = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		int idLangueGrilleTaille = appSession.getInstance().vendeur.ID_LANGUE_GRILLE_TAILLE;

		// Reads the saved size lines from cde_sku for one order, limited to the listed articles.
		// Lines with a negative DET_QUANTITE and lines whose CODE_MOV is "S" are left out.
		sql = " select commande.id_article as _id,"+
				"gtaille.ID_DOMAINE_GRILLE"
				+ ",gtaille.id_domaine_taille as taille"
				+ ",dom_libelle"+ ", code_taille"+ ",DET_QUANTITE,DET_GRATUIT,DET_QUANTITE_ANNULE,DET_PU_BRUT,DET_PU,DET_PN,DET_TAUX_REMISE,DET_PUPVC,DET_COEFPVC,ID_LIGNE"
				+ " from cde_sku as commande "
				+ " inner join art_article as article"
				+ " on article.id_article=commande.id_article and article.id_societe= "
				+ scjInt.FormatDb(idSociete) + " left join art_grille_detail as gtaille"
				+ " on gtaille.id_domaine_taille= commande.id_domaine_taille"
				+ " left join PAR_DOMAINE_LIBELLE as domaine"
				+ " on gtaille.id_domaine_taille= id_domaine and dom_table="
				+ scjChaine.FormatDb("ART_GRILLE_DETAIL") + " and ID_LANGUE ="
				+ scjInt.FormatDb(idLangueGrilleTaille)
				+ " where commande.ID_COMMANDE =" + idCommande
+ " and commande.ID_ARTICLE in ("	+ articlesChoisis + ") "
				+ " and det_quantite >=0 "
				+" and (commande.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or commande.CODE_MOV is null)";

		// The ordering matches the other grid cursors (article, grid, size position), so
		// quantities can be laid out against the grid read from getGrilleTaille.
		sql = sql
				+ " order by _id, gtaille.ID_DOMAINE_GRILLE,gtaille.tai_position asc;";
		Log.i("Quantite", "requete:" + sql);
		c = scjDB.execute(sql);
		return c;
	}	

	/**
	 * Liste des visuels des articles d'un modèle
	 * 
	 * @param idSociete
	 * @return
	 */
	public static Cursor getListColorisVisuel(int idSociete, int idModele,
			int idDomaineSaison, int idDomaineAxe1, int idDomaineAxe2,
			int idDomaineAxe3, int idDomaineAxe4,int idDomaineAxe5) {
		int idLanguePrincipale = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

		String sqlWhereAxe = "";
		String joinAxe ="";
		String sqlWhereAxe1 = "";
		String sqlWhereAxe2 = "";
		String sqlWhereAxe3 = "";
		String sqlWhereAxe4 = "";
		String sqlWhereAxe5 = "";

			String table;
			String sSQL;

					// Builds the same -1 axis filters as getVariante. The axis-5 test is appended
					// separately at 1108, but the resulting text is the same concatenation in the
					// same order.
					if ((idDomaineAxe1!=-1)||(idDomaineAxe2!=-1)||(idDomaineAxe3!=-1)||(idDomaineAxe4!=-1)||(idDomaineAxe5!=-1)) {
						joinAxe=" inner join ART_MODELE_AXE axe on axe.ID_ARTICLE=article.id_article " +
								"and (axe.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idDomaineSaison) + " or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")";
					}
					if (idDomaineAxe1 != -1) {
						sqlWhereAxe1 += " and axe.id_domaine_axe1= " + idDomaineAxe1;
					}
					if (idDomaineAxe2 != -1) {
						sqlWhereAxe2 = " and axe.id_domaine_axe2= " + idDomaineAxe2;
					}
					if (idDomaineAxe3 != -1) {
						sqlWhereAxe3 = " and axe.id_domaine_axe3= " + idDomaineAxe3;
					}
					if (idDomaineAxe4 != -1) {
						sqlWhereAxe4 = " and axe.id_domaine_axe4= " + idDomaineAxe4;
					}

			// The joined axis conditions are placed directly after joinAxe, so they become part of
			// the inner join's ON clause.
			sqlWhereAxe=sqlWhereAxe1+sqlWhereAxe2+sqlWhereAxe3+sqlWhereAxe4;
			if (idDomaineAxe5 != -1) {
				sqlWhereAxe5 = " and axe.id_domaine_axe5= " + idDomaineAxe5;
				sqlWhereAxe=sqlWhereAxe+sqlWhereAxe5;
			}

		String saisonJoin = "";



					table = "ART_ARTICLE";
					// Only season rows with art_actif equal to 1 are joined. Combined with the
					// season test in the WHERE clause, inactive articles are excluded.
					saisonJoin += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article and artsaison."
							+ "art_actif=1 " ;


					// Returns one visual per article of the model. Grouping by article with
					// min(VIS_ORDRE) makes SQLite pick the vignette and photo of the
					// lowest-ordered visual, and the vignette also serves as _id.
					sSQL = "SELECT distinct "
							+ "visuel.vis_vignette as _id,visuel.VIS_VIGNETTE as VIGNETTE,visuel.VIS_PHOTO as PHOTO,"
							+ "ART_LIBELLE_LONG"
							+ ", min(visuel.VIS_ORDRE"
							+ ")  "
							+ " FROM "
							+ table
							+ " as article "
							+ saisonJoin
							+ joinAxe
							+ sqlWhereAxe
							+ " left join ART_ARTICLE_VISUEL as visuel on article.id_article=visuel.id_article "
							+ " left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE ="
							+ scjInt.FormatDb(idLanguePrincipale)
							+ " and (libelle.CODE_MOV <> 'S' or libelle.CODE_MOV is null) "
							+ " where article.ID_SOCIETE="
							+ scjInt.FormatDb(idSociete)
							+ " and (article.CODE_MOV <> "
							+ scjChaine.FormatDb("S")
							+ " or article.CODE_MOV is null)"
							+ " and (artsaison.id_domaine_saison= "
							+ scjInt.FormatDb(idDomaineSaison)
							+ " or artsaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(idSociete)+")"
							+ " and article.ID_MODELE=" + scjInt.FormatDb(idModele);

					// Grouping runs before the ORDER BY, so the list is sorted by vignette name
					// and not by article.
					sSQL = sSQL
							+ " group by article.id_article"
							+ " order by vis_vignette ASC"
					;


			Log.i("LISTE", "COLORIS 470:"+ sSQL);
			return scjDB.execute(sSQL);
	}

	/**
	 * Liste des visuels d'un article
	 * 
	 * @param idArticle
	 * @return
	 */
	public static Cursor getListArticleVisuel(int idArticle) {
		// Lists an article's photos in VIS_ORDRE order. Because the CODE_MOV test accepts null, an
		// article with no visual still yields one row with a null PHOTO.
		String sql = "SELECT article.id_article as _id,"
				+" visuel.VIS_PHOTO as PHOTO"
				+ " FROM ART_ARTICLE as article "
				+ " left join ART_ARTICLE_VISUEL as visuel "
				+ "on article.id_article=visuel.id_article "
				+ " where  article.id_article="
				+ scjInt.FormatDb(idArticle)
				+ " and (visuel.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or visuel.CODE_MOV is null)"
				+ " order by VIS_ORDRE ASC";

		Log.i("Visuels", "requete:" + sql);
		return scjDB.execute(sql);
	}	

	/**
	 * Liste des Videos
	 * 
	 * @param idArticle
	 * @return
	 */
	public static Cursor getListArticleVideo(int idArticle) {
		// Reads only visuals of type "VID" directly from ART_ARTICLE_VISUEL, returning VIS_DOC as
		// VIDEO in VIS_ORDRE order; an article with none gives an empty cursor.
		String sql = "SELECT id_article as _id,"
				+" VIS_DOC as VIDEO"
				+ " FROM ART_ARTICLE_VISUEL "
				+ " where id_article="
				+ scjInt.FormatDb(idArticle)
				+ " and vis_type="+scjChaine.FormatDb("VID")+" and (CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or CODE_MOV is null)"
				+ " order by VIS_ORDRE ASC";
		Log.i("Visuels", "requete:" + sql);
		return scjDB.execute(sql);
	}	
	
}
