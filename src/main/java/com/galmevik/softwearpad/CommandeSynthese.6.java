package com.galmevik.softwearpad;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.STAHITPARADE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order summary screen: loads every article line of the current order into grid rows and can add
 * one more article (a colour) on demand.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {

    COMMANDE cde;
	Cursor curListeArticle;
	/**
	 * Rows grouped by article id; one article can hold several rows, one per order line or grid.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	private String lart;
	private String lmod;
	private ArrayList<GrilleArticle> Article;
	/**
	 * After loadCommande this points to the same list object as Article, not to a copy.
	 */
	private ArrayList<GrilleArticle> cacheSynthese;
	
	int indexColoris = 0;

	/**
	 * Builds Article from the order's article cursor, then loads stock, prices and entered
	 * quantities. When the cursor is null or empty, Article stays empty, lart and lmod are left as
	 * they were, and no grid is loaded.
	 */
	private void loadCommande() {
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
		// Commandes terminées (T) ou (R) : pas de tri par prix
		Boolean PL = (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) ? false : true;
		curListeArticle = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe, cde._entete.ID_COMMANDE, cde._entete.ID_DOMAINE_DEPOT, cde._entete.ID_DOMAINE_SAISON, PL, false);
		Article = new ArrayList<GrilleArticle>();

        indexColoris = 0;

		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			indexColoris = 0;

			curListeArticle.moveToFirst();
			lart = "";
			lmod = "";
			do {
				GrilleArticle A = new GrilleArticle();
				A._id = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
				A.Ligne = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_LIGNE"));
				A.Grille = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
				A.Article = curListeArticle.getString(curListeArticle.getColumnIndex("VIGNETTE"));
				A.Modele = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_MODELE"));
				A.CodeModele = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_MODELE"));
				A.LibelleModele = curListeArticle.getString(curListeArticle.getColumnIndex("MOD_LIBELLE_LONG"));
				A.Libelle = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_LONG"));
				A.LibColoris = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
				A.LIG = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
				A.IdColoris = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_COLORIS"));
				A.Code = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_ARTICLE"));

				A.Saison = cde._entete.ID_DOMAINE_SAISON;
                A.IdVariante = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_VARIANTE"));
                A.Variante = curListeArticle.getString(curListeArticle.getColumnIndex("LIBVAR"));
                A.idAxe1 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE1"));
                A.idAxe2 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE2"));
                A.idAxe3 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE3"));
                A.idAxe4 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE4"));
                A.idAxe5 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE5"));
                A.Actif = curListeArticle.getInt(curListeArticle.getColumnIndex("ACTIF"));
                // A pack size of 0 is stored as 1, so PCB is always at least 1.
                if(curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB")) == 0){A.PCB = 1;} else{ A.PCB = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB"));}
                A.GenCod = curListeArticle.getString(curListeArticle.getColumnIndex("ART_GENCOD"));

				// Matches the order detail on article id, line and grid together; the same article
				// on another line or grid is a separate detail.
				CDEDETAIL ArticleCde = cde._details.getCDEDETAIL_ARTICLE(curListeArticle.getInt(curListeArticle.getColumnIndex("_id")), curListeArticle.getInt(curListeArticle.getColumnIndex("ID_LIGNE")), curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE")));
				String date_livraison = "";
				if (ArticleCde != null) {
					try {
						date_livraison = scjDate.Format(getBaseContext(), ArticleCde.DET_DATE_DELAI);
					} catch (Exception e) {
						e.printStackTrace();
						// If formatting the delivery date throws, a fixed fallback date string is
						// shown instead.
						date_livraison = "01/01/2099";
					}
				} else {
					try {
						// Without a detail line, the delay comes from the order for this article.
						date_livraison = scjDate.Format(getBaseContext(), cde.getDateDelai(curListeArticle.getInt(curListeArticle.getColumnIndex("_id"))));
					} catch (Exception e) {
						e.printStackTrace();
						date_livraison = "01/01/2099";
					}
				}

                A.HitVendeur = STAHITPARADE.getHitVendeur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
                A.HitSecteur = STAHITPARADE.getHitSecteur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
                A.HitNational = STAHITPARADE.getHitNational(cde._entete.ID_DOMAINE_SAISON, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));


				A.DET_DATE_DELAI = date_livraison;
				// Delai is null when no detail line exists, while DET_DATE_DELAI still holds the
				// formatted order-level date.
				A.Delai = ArticleCde != null ? ArticleCde.DET_DATE_DELAI : null;
                A.pathImage = A.setPathImage(this);
				A.isColis = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_COLIS")) > 0;

				// Builds comma-separated id lists in cursor order, for example ids 12 and 15 give
				// "12,15," before the trailing comma is cut.
				lart += String.valueOf(A._id) + ",";
				lmod += String.valueOf(A.Modele) + ",";
				// indexColoris always equals the list size here, so this appends in cursor order.
				Article.add(indexColoris, A);
				if(ListArticle.containsKey(A._id)){
					ListArticle.get(A._id).add(A);
				}else{
					ArrayList<GrilleArticle> lstt = new ArrayList<GrilleArticle>();
					lstt.add(A);
					ListArticle.put(A._id, lstt);
				}
				indexColoris++;
			} while (curListeArticle.moveToNext());
			curListeArticle.close();
			// Safe to cut one character because the loop ran at least once and every pass adds a
			// comma.
			lart = lart.substring(0, lart.length() - 1);
			lmod = lmod.substring(0, lmod.length() - 1);

            // Charge les stock
            chargerGrilleStock();

            // Charge les tarifs
            chargerGrilleTarif();

            // Charge les quantités entrées
            chargerGrilleQuantite();
		}
		// Makes the cache the same object as Article, which ajoutColoris relies on to avoid adding
		// a row twice.
		cacheSynthese = Article;
	}
	
	/**
	 * Adds one article to the summary. It takes the id as text and the order line and grid to
	 * match against, then returns the new row, or null when the query finds nothing. A non-numeric
	 * art makes Integer.parseInt throw.
	 */
	private GrilleArticle ajoutColoris(String art, int ligne, int grille){
		GrilleArticle retour = null;
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
		
		Log.i("ajoutColoris", "societe/coloris/depot/saison/grille:" + appSession.getInstance().societe + "/" + art + "/" + cde._entete.ID_DOMAINE_DEPOT + "/" + cde._entete.ID_DOMAINE_SAISON+ "/" + grille);
		
		curListeArticle = getArticleModele(appSession.getInstance().societe, Integer.parseInt(art), cde._entete.ID_DOMAINE_DEPOT, cde._entete.ID_DOMAINE_SAISON, grille);
		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			curListeArticle.moveToFirst();
			
			GrilleArticle A = new GrilleArticle();
			A._id = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
			// The line number comes from the caller, not from the query, because this article may
			// not be on the order yet.
			A.Ligne = ligne;
			
			A.Grille = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE"));
			A.Article = curListeArticle.getString(curListeArticle.getColumnIndex("VIGNETTE"));
			A.Modele = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_MODELE"));
			A.CodeModele = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_MODELE"));
			A.LibelleModele = curListeArticle.getString(curListeArticle.getColumnIndex("MOD_LIBELLE_LONG"));
			A.Libelle = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_LONG"));
			A.LibColoris = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
			A.LIG = curListeArticle.getString(curListeArticle.getColumnIndex("ART_LIBELLE_COLORIS"));
			A.IdColoris = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_COLORIS"));
            A.IdVariante = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_VARIANTE"));
            A.idAxe1 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE1"));
            A.idAxe2 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE2"));
            A.idAxe3 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE3"));
            A.idAxe4 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE4"));
            A.idAxe5 = curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_AXE5"));
            A.Code = curListeArticle.getString(curListeArticle.getColumnIndex("CODE_ARTICLE"));
			A.Saison = cde._entete.ID_DOMAINE_SAISON;
			A.Actif = curListeArticle.getInt(curListeArticle.getColumnIndex("ACTIF"));
			if(curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB")) == 0){A.PCB = 1;} else{ A.PCB = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB"));}
			A.GenCod = curListeArticle.getString(curListeArticle.getColumnIndex("ART_GENCOD"));

			CDEDETAIL ArticleCde = cde._details.getCDEDETAIL_ARTICLE(curListeArticle.getInt(curListeArticle.getColumnIndex("_id")),ligne,curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE")));
			String date_livraison = "";
			if (ArticleCde != null) {
				try {
					date_livraison = scjDate.Format(getBaseContext(), ArticleCde.DET_DATE_DELAI);
				} catch (Exception e) {
					e.printStackTrace();
					date_livraison = "01/01/2099";
				}
			} else {
				try {
					date_livraison = scjDate.Format(getBaseContext(), cde.getDateDelai(curListeArticle.getInt(curListeArticle.getColumnIndex("_id"))));
				} catch (Exception e) {
					e.printStackTrace();
					date_livraison = "01/01/2099";
				}
			}
			A.DET_DATE_DELAI = date_livraison;
			A.Delai = ArticleCde != null ? ArticleCde.DET_DATE_DELAI : null;
            A.pathImage = A.setPathImage(this);
			A.isColis = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_COLIS")) > 0;

            A.HitVendeur = STAHITPARADE.getHitVendeur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
            A.HitSecteur = STAHITPARADE.getHitSecteur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
            A.HitNational = STAHITPARADE.getHitNational(cde._entete.ID_DOMAINE_SAISON, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
			// lart is replaced by the new id alone, while lmod keeps growing.
			lart =String.valueOf(A._id);
			Article.add(A);
			// Article and cacheSynthese are the same list after loadCommande; this stops the row
			// from being inserted twice.
			if(Article!=cacheSynthese){
				cacheSynthese.add(indexColoris, A);
			}
			// The leading comma keeps lmod a comma-separated list. It assumes lmod already holds
			// at least one id.
			lmod +=","+A.Modele;
			if(ListArticle.containsKey(A._id)){
				ListArticle.get(A._id).add(A);
			}else{
				ArrayList<GrilleArticle> lstt = new ArrayList<GrilleArticle>();
				lstt.add(A);
				ListArticle.put(A._id, lstt);
			}
			// Keeps indexColoris equal to the number of rows added, so the next cache insert lands
			// after them.
			indexColoris++;
			curListeArticle.close();
			// Charge le stock
            chargerGrilleStock();
			
			// Charge les tarif
			chargerGrilleTarif();
			
			// Charge les quantités entrées
			chargerGrilleQuantite();
			retour = A;
		}
        else {
            retour = null;
        }
		return retour;
	}

	/**
	 * Returns the row for one article, grouped per article and grid. Rows whose CODE_MOV is 'S'
	 * are left out. A season of -1 skips the season join, so ACTIF, ART_PCB and the grid columns
	 * are not selected.
	 */
	public static Cursor getArticleModele(int societe, int article,int depot, int saison, int grille) {
		String qry = "";
		int idlangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String join_sql = "";
		String stock_sql = "";
		String column_sql = "";
		String select_sql = "";
		// In stock-only mode, only articles with positive available stock in the depot are kept.
		// Available stock is quantity minus remainder plus forward stock, for example 10 - 4 + 0 =
		// 6 passes. Stock rows with season -1 count for any season.
		if(appSession.getInstance().isEnStock) stock_sql = " inner join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE and (stk.ID_DOMAINE_SAISON=" + scjInt.FormatDb(saison) + " or stk.ID_DOMAINE_SAISON=-1) and (stk.CODE_MOV <> 'S' or stk.CODE_MOV is null) and id_domaine_depot=" + depot + " and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";
		if (saison != -1) {
			join_sql += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article and artsaison.id_domaine_grille=" + grille;
			// Accepts the order's season or the company's permanent season.
			select_sql = " and (artsaison.ID_DOMAINE_SAISON = " + scjInt.FormatDb(saison) + " or artsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(societe) + ")";
			column_sql += ",ART_PCB,ART_GENCOD,ART_DELAI_MIN, artsaison.ART_ACTIF as ACTIF,artsaison.ID_DOMAINE_GRILLE ";
		}
		qry = "SELECT " +
				"max(article.id_article) as _id, article.ID_MODELE, CODE_MODELE,MOD_LIBELLE_LONG,ART_LIBELLE_LONG, CODE_ARTICLE," +
				"visuel.VIS_VIGNETTE as VIGNETTE,visuel.VIS_PHOTO as PHOTO,min(visuel.VIS_ORDRE),visuel.VIS_DOC as VIDEO, article.ID_COLORIS,"
				+ " libelle.ART_LIBELLE_COLORIS, article.ID_VARIANTE"+ 
				", axe.ID_DOMAINE_AXE1, axe.ID_DOMAINE_AXE2, axe.ID_DOMAINE_AXE3, axe.ID_DOMAINE_AXE4, axe.ID_DOMAINE_AXE5,"
				+ " article.ART_COLIS " + column_sql +
				"FROM ART_ARTICLE as article " +
				" left join ART_ARTICLE_LIBELLE as libelle on article.id_article=libelle.id_article and libelle.ID_LANGUE =" + scjInt.FormatDb(idlangue) + " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null) " +
                " left join ART_ARTICLE_VISUEL as visuel on article.id_article=visuel.id_article " +
				" left join art_modele_axe as axe on axe.id_modele=article.id_modele and axe.id_article=article.id_article and (axe.id_domaine_saison= " + 
						scjInt.FormatDb(saison) + " or axe.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(societe) + ")" +
				" left join art_modele as mod on article.id_modele=mod.id_modele" +
				" left join art_modele_libelle as mol on mol.id_modele=mod.id_modele and mol.ID_LANGUE =" + scjInt.FormatDb(idlangue) + " and (mol.CODE_MOV <> " + scjChaine.FormatDb("S") + " or mol.CODE_MOV is null) " +
				stock_sql + join_sql +
				" where " + "article.ID_SOCIETE=" + scjInt.FormatDb(societe) + " and article.ART_COLIS_UNIQUEMENT <> 1 and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)" +
				" and article.ID_ARTICLE=" + scjInt.FormatDb(article) + " " + select_sql + " group by article.ID_ARTICLE, artsaison.ID_DOMAINE_GRILLE" +
				" order by ART_LIBELLE_LONG ASC";

		Log.i("article", "modele:" + qry);
		return scjDB.execute(qry);
	}
}
