/*
 * Builds SQL text for ART_MODELE rows and their articles, runs it through scjDB.execute, and
 * returns the Cursor to the caller. Two methods instead read one value and close their own cursor.
 * Every query skips rows whose CODE_MOV is 'S' and keeps rows where it is null. Season filters
 * accept either the requested season or the id returned by ARTSAISON.getSaisonPermanent. Integer
 * arguments equal to -1 mean "no filter". Shared state comes only from the appSession singleton
 * (vendeur, isEnStock, paramVendeur), which must be set up before any method is called.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_MODELE;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

/**
 * Adds no fields or instance behaviour to ART_MODELE; every member is static and builds a fresh
 * query on each call.
 */
public class ARTMODELE extends ART_MODELE {

    /**
     * Returns at most one row for the given id. Because the language test is in the WHERE clause
     * rather than the join, a modele with no ART_MODELE_LIBELLE row in the session language yields
     * no row at all.
     */
    public static Cursor getInfosModele(int intIdSociete, int intIdModele)
    {
        // The data language comes from the session vendeur, so appSession must already hold a
        // vendeur or this line throws.
        int intIdLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String requete = "SELECT distinct modele.id_modele as _id, CODE_MODELE, MOD_OBS, MOD_LIBELLE_LONG FROM ART_MODELE as modele " +
                "left join ART_MODELE_LIBELLE as libelle on modele.id_modele=libelle.id_modele " +
                " where  modele.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and (modele.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or modele.CODE_MOV is null) " +
                " and libelle.ID_LANGUE =" + scjInt.FormatDb(intIdLangue) +
                " and modele.id_modele=" + scjInt.FormatDb(intIdModele);


        // The caller owns the returned Cursor and must close it.
        return scjDB.execute(requete);
    }

    /**
     * Shortcut with no season, variant, coloris, referencement or axe filter, intModeSaison 0,
     * intActif 1, and ordering by ART_LIBELLE_LONG ascending.
     */
    public static Cursor getListArticleModele(int intIdSociete, int intIdModele, int intIdDomaineDepot)
    {
        return getListArticleModele(intIdSociete, intIdModele, intIdDomaineDepot, -1, -1, -1, 0, 1, null, "ART_LIBELLE_LONG", "asc", null, -1, -1, -1, -1, -1, -1);
    }

    /**
     * Same defaults as the three-argument form, but passes the season on, which turns on the
     * season joins and the extra selected columns in the full overload.
     */
    public static Cursor getListArticleModele(int intIdSociete, int intIdModele, int intIdDomaineDepot, int intIdDomaineSaison)
    {
        return getListArticleModele(intIdSociete, intIdModele, intIdDomaineDepot, intIdDomaineSaison, -1, -1, 0, 1, null, "ART_LIBELLE_LONG", "asc", null, -1, -1, -1, -1, -1, -1);
    }

    /**
     * Keeps the caller's filters and raw SQL suffix, and fixes the ordering to ART_LIBELLE_LONG
     * ascending with no coloris label, referencement or axes.
     */
    public static Cursor getListArticleModele(int intIdSociete, int intIdModele, int intIdDomaineDepot, int intIdDomaineSaison, int intIdDomaineVariante, int intIdDomaineColoris,
                                              int intModeSaison, int intActif, String strSupPlus)
    {
        return getListArticleModele(intIdSociete, intIdModele, intIdDomaineDepot, intIdDomaineSaison, intIdDomaineVariante, intIdDomaineColoris, intModeSaison, intActif, strSupPlus, "ART_LIBELLE_LONG", "asc", null, -1, -1, -1, -1, -1, -1);
    }

    /**
     * Assembles one SELECT from five string fragments: extra joins, extra WHERE conditions, extra
     * selected columns, the axe join, and that join's ON conditions. Each fragment stays empty
     * unless its argument differs from -1 or null. The result has one row per article of the
     * modele, keyed as _id for cursor adapters. strOrdreColonne and strOrdreSens are pasted into
     * ORDER BY verbatim, so they must be a valid column name and a valid direction.
     */
    public static Cursor getListArticleModele(int intIdSociete, int intIdModele, int intIdDomaineDepot, int intIdDomaineSaison, int intIdDomaineVariante, int intIdDomaineColoris, int intModeSaison, int intActif, String strSupPlus, String strOrdreColonne, String strOrdreSens, String strColMove, int intReferencement, int intAxe1, int intAxe2, int intAxe3, int intAxe4, int intAxe5)
    {
        int intIdLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String strJointure = "";
        String strMySupplementaire = "";
        String strSelectionSupp = "";
        String strJointureAxe = "";
        String strClauseExtra = "";

        // Joined only when the session is in stock mode. The stock condition is quantity minus
        // reliquat plus stterme, e.g. 10 - 4 + 0 = 6 > 0. Being a left join, it does not remove
        // articles that have no qualifying stock row.
        if (appSession.getInstance().isEnStock)
            strJointure = " left join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE and (stk.ID_DOMAINE_SAISON=" + intIdDomaineSaison + " or stk.ID_DOMAINE_SAISON=-1) and (stk.CODE_MOV <> 'S' or stk.CODE_MOV is null) and id_domaine_depot=" + intIdDomaineDepot + " and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";

        // Variant and coloris are plain ANDed conditions on the article row, appended to the WHERE
        // fragment.
        if (intIdDomaineVariante != -1)
            strMySupplementaire += " and article.id_variante =" + scjInt.FormatDb(intIdDomaineVariante);
        if (intIdDomaineColoris != -1)
            strMySupplementaire += " and article.id_coloris =" + scjInt.FormatDb(intIdDomaineColoris);
        ////Ajout des axes
        if(intAxe1!=-1 || intAxe2!=-1 || intAxe3!=-1 || intAxe4!=-1 || intAxe5!=-1){
            // An inner join, so once any axe is given, only articles that have an ART_MODELE_AXE
            // row for the season or the permanent season remain.
            strJointureAxe =" inner join ART_MODELE_AXE axe on axe.ID_ARTICLE=article.id_article and (axe.ID_DOMAINE_SAISON = "+scjInt.FormatDb(intIdDomaineSaison)+" or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(intIdSociete)+")";}
        // The axe conditions are concatenated directly after the axe join and before WHERE, so
        // they become part of its ON clause. For intAxe1=5 and intAxe3=8 the fragment is " and
        // axe.id_domaine_axe1= 5 and axe.id_domaine_axe3= 8".
        if (intAxe1!=-1)
            strClauseExtra = " and axe.id_domaine_axe1= "+intAxe1;
        if (intAxe2!=-1)
            strClauseExtra+= " and axe.id_domaine_axe2= "+intAxe2;
        if (intAxe3!=-1)
            strClauseExtra+= " and axe.id_domaine_axe3= "+intAxe3;
        if (intAxe4!=-1)
            strClauseExtra+= " and axe.id_domaine_axe4= "+intAxe4;
        if (intAxe5!=-1)
            strClauseExtra+= " and axe.id_domaine_axe5= "+intAxe5;

        // Raw SQL appended to the WHERE clause as is, so it must start with its own " and".
        if (strSupPlus != null)
            strMySupplementaire += strSupPlus;
        // The season fragment is what makes artsaison exist in the query. Both the extra columns
        // and the GROUP BY on ID_DOMAINE_GRILLE depend on this same test.
        if (intIdDomaineSaison != -1) {
            // In strict mode (0), art_actif is tested inside the left join. The WHERE test on
            // artsaison.ID_DOMAINE_SAISON then drops any article whose season row has a different
            // art_actif, because those rows come back as nulls. Any other mode accepts every
            // season row.
            if (intModeSaison == 0) {
                strJointure += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article and artsaison.art_actif=" + intActif;
                strJointure += " left join ART_MODELE_SAISON as modsai on modele.id_modele=modsai.id_modele and modsai.mod_actif=" + intActif;
            } else {
                strJointure += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article";
                strJointure += " left join ART_MODELE_SAISON as modsai on modele.id_modele=modsai.id_modele";
            }
            // This WHERE condition turns the artsaison left join into a required match for either
            // the season or the permanent season.
            strMySupplementaire += " and (artsaison.ID_DOMAINE_SAISON = " + scjInt.FormatDb(intIdDomaineSaison) + " or artsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ")";
            // Starts with a comma because it is appended after MOD_LIBELLE_LONG in the select
            // list. It reads artsaison columns, so it is only valid inside this block.
            strSelectionSupp = ",ART_PCB,ART_GENCOD, ART_DELAI_MIN, artsaison.ART_ACTIF as ACTIF, artsaison.ID_DOMAINE_GRILLE ";
        }

        // Matches the coloris label exactly, with the string passed through scjChaine.FormatDb.
        if (strColMove != null)
            strMySupplementaire += " and libelle.ART_LIBELLE_COLORIS=" + scjChaine.FormatDb(strColMove);

        // The join accepts a referencement row for this exact article, or one with id_article -1
        // that matches every article of the modele. The WHERE condition then keeps only articles
        // with such a row for intReferencement.
        if(intReferencement!=-1)
        {
            strJointure+=" left join ART_ARTICLE_REFERENCEMENT as artref on artref.id_modele = article.id_modele and (artref.id_article=article.id_article or artref.id_article=-1) and (artref.CODE_MOV <>"+ scjChaine.FormatDb("S")+" or artref.CODE_MOV is null)";
            strMySupplementaire+=" and artref.id_referencement = "+intReferencement;
        }

        // Grouping by ID_ARTICLE collapses the several visuel rows of one article into a single
        // row. Because of that, max(article.id_article) equals the article id. When the season is
        // joined, grouping also by ID_DOMAINE_GRILLE can return one article twice if its season
        // and permanent-season rows carry different grilles.
        String requete = "SELECT max(article.id_article) as _id, " +
                "article.ID_MODELE, " +
                "ART_LIBELLE_LONG, " +
                "ART_ARGUMENT, " +
                "CODE_ARTICLE," +
                "visuel.VIS_VIGNETTE as VIGNETTE," +
                "visuel.VIS_PHOTO as PHOTO, " +
                "min(visuel.VIS_ORDRE)," +
                "visuel.VIS_DOC as VIDEO, " +
                "libelle.ART_LIBELLE_COLORIS, " +
                "article.ART_COLIS, " +
                "CODE_MODELE, " +
                "MOD_LIBELLE_LONG " +
                strSelectionSupp +
                "FROM ART_ARTICLE as article " +
                " left join ART_MODELE modele " +
                "on article.id_modele=modele.id_modele " +
                " left join ART_MODELE_LIBELLE libmodele " +
                "on modele.id_modele=libmodele.id_modele and libmodele.ID_LANGUE =" + scjInt.FormatDb(intIdLangue) +
                " left join ART_ARTICLE_LIBELLE as libelle " +
                "on article.id_article=libelle.id_article and libelle.ID_LANGUE =" + scjInt.FormatDb(intIdLangue) +
                " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or libelle.CODE_MOV is null) " +
                " left join ART_ARTICLE_VISUEL as visuel " +
                "on article.id_article=visuel.id_article " +
                " left join ART_MODELE_VISUEL as vmodele " +
                "on modele.id_modele=vmodele.id_modele " +
                strJointure +
                strJointureAxe +
                strClauseExtra +
                " where article.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and article.ART_COLIS_UNIQUEMENT <> 1" +
                " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") + " or article.CODE_MOV is null)" +
                " and article.ID_MODELE=" + scjInt.FormatDb(intIdModele) + " " +
                strMySupplementaire +
                " group by article.ID_ARTICLE" + (intIdDomaineSaison != -1 ? ", artsaison.ID_DOMAINE_GRILLE" : "") +
                " order by " + strOrdreColonne + " " + strOrdreSens;

        // Logs the full SQL at info level under the "article" tag.
        Log.i("article", "modele:" + requete);

        return scjDB.execute(requete);
    }

    /**
     * Returns one row per ART_MODELE_VISUEL entry of type 'VID'. Every row carries the modele id
     * as _id, so _id repeats when a modele has several videos.
     */
    public static Cursor getListVideoModele(int intIdModele)
    {
        String requete = "SELECT id_modele as _id, " +
                "VIS_DOC as VIDEO " +
                "FROM ART_MODELE_VISUEL " +
                " where id_modele=" + scjInt.FormatDb(intIdModele) +
                " and vis_type=" + scjChaine.FormatDb("VID") +
                " and (CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or CODE_MOV is null)";

        Log.i("Visuels", "requete:" + requete);

        return scjDB.execute(requete);
    }

    /**
     * Searches modeles for an order. Most filters come from the order header: societe, client,
     * season, marque, referencement and depot. The rest come from the arguments and the session.
     * Each result row carries the modele code, label and thumbnail, plus six sales-ranking
     * figures.
     */
    public static Cursor getIdModele(COMMANDE commande, String strSearch, int intModeSaison, int intActif, String strSql, int intAxe1, int intAxe2, int intAxe3, int intAxe4, int intAxe5)
    {
        // sectionCommande supplies isMonoReferencement, which decides below whether the
        // referencement joins are added.
        VENDEUR_PARAMETRE paramVendeur = appSession.getInstance().paramVendeur;
        VENDEUR_PARAMETRE.SectionCommande commandePara = paramVendeur.sectionCommande;

        int intIdSociete = commande._entete.ID_SOCIETE;
        int intIdClient = commande._entete.ID_CLIENT;
        int intIdDomaineSaison = commande._entete.ID_DOMAINE_SAISON;
        int intIdDomaineMarque = commande._entete.ID_DOMAINE_MARQUE;
        int intIdReferencement = commande._entete.ID_REFERENCEMENT;
        int intIdDomaineDepot = commande._entete.ID_DOMAINE_DEPOT;

        // A fresh VENDEUR_CONFIG is built on every call. SectionConfigCatalogue is an inner class,
        // so it is created through that instance, and its intModeRecherche chooses the match style
        // below.
        VENDEUR_CONFIG vendeurConfig = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
        VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = vendeurConfig.new SectionConfigCatalogue();
        int intIdLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        // The client is loaded only for ID_DOMAINE_PAYS, which every ranking subquery filters on.
        // client._informations must therefore be non-null.
        CLIENT client = new CLIENT(intIdClient);
        //LA RECHERCHE S'APPUIE SUR <REF>, <LIBELLE> et Optionnellement <CODEGENCOD>
        String strClauseSupp = ")";
        // strClauseSupp carries the closing parenthesis of the search group opened below. On API
        // 22 and later it also adds an alternative: any modele owning an article size with
        // sku_gencod equal to the search text. Single quotes are doubled, so AB'C becomes 'AB''C'.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            strClauseSupp = " or modele.id_modele  in (select distinct id_modele from art_article  " +
                    "inner join art_article_taille as son on son.id_article=art_article.id_article and (son.id_domaine_saison="+ scjInt.FormatDb(intIdDomaineSaison) +" or son.id_domaine_saison="+ARTSAISON.getSaisonPermanent(intIdSociete)+")  where id_societe="+intIdSociete+" and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null)  and sku_gencod='"+strSearch.replace("'","''")+"'))";

        // The default is a prefix match on code or label, for example CODE_MODELE like 'AB%'. When
        // intModeRecherche is 1, the next line switches both tests to a contains match, '%AB%'.
        String strClauseRecherche = " and (modele.CODE_MODELE like '" + strSearch.replace("'","''") + "%'" + " or MOD_LIBELLE_LONG like '" + strSearch.replace("'","''") + "%'" + strClauseSupp;
        if (sectionConfigCatalogue.intModeRecherche == 1)
            strClauseRecherche = " and (modele.CODE_MODELE like '%" + strSearch.replace("'","''") + "%'" + " or MOD_LIBELLE_LONG like '%" + strSearch.replace("'","''") + "%'" + strClauseSupp;

        // strSql is appended raw after the search group, so it needs its own leading " and".
        if (strSql != null)
            strClauseRecherche += strSql;

        if (intIdDomaineMarque != -1)
            strClauseRecherche += " and modele.ID_DOMAINE_MARQUE=" + scjInt.FormatDb(intIdDomaineMarque);

        // In stock mode a modele is kept only if one of its articles has a season row and positive
        // stock (quantity - reliquat + stterme > 0) in the order's depot. A stock row with season
        // -1 also counts. Strict mode additionally requires art_actif to equal intActif.
        if (appSession.getInstance().isEnStock) {
            if (intModeSaison == 0) //mode strict
                strClauseRecherche += " and modele.id_modele  in (select distinct id_modele from art_article inner join art_article_saison as son on son.id_article=art_article.id_article and son.art_actif=" + intActif + " and (son.id_domaine_saison=" + scjInt.FormatDb(intIdDomaineSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ")" +
                        " where id_societe=" + intIdSociete + " and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null) and art_article.id_article in ( select id_article from art_stock where (ID_DOMAINE_SAISON=" + scjInt.FormatDb(intIdDomaineSaison) + " or ID_DOMAINE_SAISON=-1) and (CODE_MOV <> 'S' or CODE_MOV is null) and id_domaine_depot=" + intIdDomaineDepot + " and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ))";
            else
                strClauseRecherche += " and modele.id_modele  in (select distinct id_modele from art_article inner join art_article_saison as son on son.id_article=art_article.id_article and (son.id_domaine_saison=" + scjInt.FormatDb(intIdDomaineSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ")" +
                        " where id_societe=" + intIdSociete + " and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null) and art_article.id_article in ( select id_article from art_stock where (ID_DOMAINE_SAISON=" + scjInt.FormatDb(intIdDomaineSaison) + " or ID_DOMAINE_SAISON=-1) and (CODE_MOV <> 'S' or CODE_MOV is null) and id_domaine_depot=" + intIdDomaineDepot + " and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ))";
        }

        String strJointureSaison;
        // An inner join, so a modele without a row for the season or the permanent season never
        // appears. Strict mode also requires mod_actif to equal intActif.
        if (intModeSaison == 0) //mode strict
            strJointureSaison = " inner join ART_MODELE_SAISON as modsai on modsai.ID_MODELE=modele.ID_MODELE and (modsai.ID_DOMAINE_SAISON=" + scjInt.FormatDb(intIdDomaineSaison) + " or modsai.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and modsai.mod_actif=" + intActif;
        else
            strJointureSaison = " inner join ART_MODELE_SAISON as modsai on modsai.ID_MODELE=modele.ID_MODELE and (modsai.ID_DOMAINE_SAISON=" + scjInt.FormatDb(intIdDomaineSaison) + " or modsai.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ") ";

        Log.i("AXES","1 - 2 -3 -4 -5:"+intAxe1+"-"+intAxe2+"-"+intAxe3+"-"+intAxe4+"-"+intAxe5);
        String strJointureAxe = "";
        String strClauseAxe="";
        // Unlike getListArticleModele, this joins the axes on the modele id, not on the article
        // id. The season is read again from the header and matches intIdDomaineSaison.
        if(intAxe1!=-1 || intAxe2!=-1 || intAxe3!=-1 || intAxe4!=-1 || intAxe5!=-1)
            strJointureAxe =" inner join ART_MODELE_AXE axe on axe.ID_MODELE=modele.ID_MODELE and (axe.ID_DOMAINE_SAISON = "+scjInt.FormatDb(commande._entete.ID_DOMAINE_SAISON)+" or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(intIdSociete)+")";
        Log.i("jointureaxe",":"+strJointureAxe);
        // As in getListArticleModele, the axe conditions are concatenated right after the join, so
        // they become its ON conditions.
        if (intAxe1!=-1)
            strClauseAxe = " and axe.id_domaine_axe1= "+intAxe1;
        if (intAxe2!=-1)
            strClauseAxe+= " and axe.id_domaine_axe2= "+intAxe2;
        if (intAxe3!=-1)
            strClauseAxe+= " and axe.id_domaine_axe3= "+intAxe3;
        if (intAxe4!=-1)
            strClauseAxe+= " and axe.id_domaine_axe4= "+intAxe4;
        if (intAxe5!=-1)
            strClauseAxe+= " and axe.id_domaine_axe5= "+intAxe5;

        Log.i("clauseaxe",":"+strClauseAxe);

        //Associer la jointure article en cas de mono référencement
        if(commandePara.isMonoReferencement && (intIdReferencement!=-1 && intIdReferencement>0))
        {
            // Added only for mono-referencement with a positive referencement id. The article and
            // referencement rows are left-joined after the season join. The WHERE condition on
            // artref.id_referencement then keeps only modeles having an article, or a -1 catch-all
            // row, under that referencement.
            strJointureSaison+=" left join ART_ARTICLE as article on article.id_modele = modsai.id_modele and (article.code_mov<>"+scjChaine.FormatDb("S")+" or article.code_mov is null)";
            strJointureSaison+=" left join ART_ARTICLE_REFERENCEMENT as artref on artref.id_modele = article.id_modele and (artref.id_article = article.id_article or artref.id_article=-1) and (artref.code_mov<>"+scjChaine.FormatDb("S")+" or artref.code_mov is null)";
            strClauseRecherche +=" and artref.id_referencement =" + scjInt.FormatDb(intIdReferencement);
        }

        Log.i("JOINTURE","valeur:"+strJointureSaison);

        Log.i("JOINTURE AXE","valeur:"+strJointureAxe);

        Log.i("CLAUSE", "valeur:" + strClauseRecherche);

        Log.i("CLAUSE AXE", "valeur:" + strClauseAxe);

        // The six correlated subqueries sum HIT_QUANTITE and HIT_POURCENTAGE over three scopes.
        // SECTEUR covers the vendors listed as children of the session vendeur in VDR_HIERARCHIE.
        // NATIONAL covers rows with id_vendeur -1. VENDEUR covers the session vendeur itself. All
        // three use modele-level rows (id_article -1) for the client's country and societe, and a
        // sum over no rows is null. Grouping by _id, code and label merges the duplicates produced
        // by the visuel and article joins.
        String requete = "SELECT modele.id_modele as _id, " +
                "CODE_MODELE as MODELECODE " +
                ", MOD_LIBELLE_LONG as MODELELIBELLE" + ", VIS_VIGNETTE" +
                ", (select sum(hsec.HIT_QUANTITE) from STA_HIT_PARADE as hsec where hsec.id_modele=modele.id_modele and (hsec.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hsec.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hsec.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hsec.CODE_MOV is null) and hsec.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or HIE.CODE_MOV is null)) and hsec.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hsec.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hsec.id_article=-1)  as HIT_SECTEUR_QTE" +
                ", (select sum(hsec.HIT_POURCENTAGE) from STA_HIT_PARADE as hsec where hsec.id_modele=modele.id_modele and (hsec.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hsec.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hsec.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hsec.CODE_MOV is null) and hsec.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or HIE.CODE_MOV is null)) and hsec.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hsec.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hsec.id_article=-1)  as HIT_SECTEUR" +
                ",  (select sum(hnat.HIT_QUANTITE) from STA_HIT_PARADE as hnat where hnat.id_modele=modele.id_modele and (hnat.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hnat.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hnat.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hnat.CODE_MOV is null) and hnat.id_vendeur=-1 and hnat.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hnat.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hnat.id_article=-1)  as HIT_NATIONAL_QTE" +
                ", (select sum(hnat.HIT_POURCENTAGE) from STA_HIT_PARADE as hnat where hnat.id_modele=modele.id_modele and (hnat.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hnat.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hnat.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hnat.CODE_MOV is null) and hnat.id_vendeur=-1 and hnat.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hnat.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hnat.id_article=-1)  as HIT_NATIONAL" +
                ", (select sum(hven.HIT_QUANTITE) from STA_HIT_PARADE as hven where hven.id_modele=modele.id_modele and (hven.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hven.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hven.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hven.CODE_MOV is null) and hven.id_vendeur = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and hven.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hven.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hven.id_article=-1)  as HIT_VENDEUR_QTE" +
                ", (select sum(hven.HIT_POURCENTAGE) from STA_HIT_PARADE as hven where hven.id_modele=modele.id_modele and (hven.id_domaine_saison = " + scjInt.FormatDb(intIdDomaineSaison) + " or hven.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(intIdSociete) + ") and (hven.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hven.CODE_MOV is null) and hven.id_vendeur = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and hven.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and hven.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) + " and hven.id_article=-1)  as HIT_VENDEUR" +
                " FROM ART_MODELE as modele " +
                strJointureSaison +
                strJointureAxe + strClauseAxe +
                " left join ART_MODELE_LIBELLE as modlib on modlib.ID_MODELE=modele.ID_MODELE and modlib.ID_LANGUE=" + intIdLangue +
                " left join ART_MODELE_VISUEL as visuel on modele.id_modele=visuel.id_modele " +
                " where modele.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and (modele.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or modele.CODE_MOV is null) " +
                strClauseRecherche +
                " group by _id,MODELECODE,MODELELIBELLE";

        Log.i("recherche", "modele:" + requete);

        return scjDB.execute(requete);
    }

    /**
     * Lists the modeles found in one order's detail lines. Each row is labelled with the axe1
     * domain label in the session language, grouped by label and modele, and sorted by label, so
     * that modeles sharing an axe1 value come out together.
     */
    public static Cursor getListModeleCommandeByAxe(int intIdSociete, int intIdCommande, int intIdDomaineSaison)
    {
        int intIdLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String strJointure = "";
        String strMySupplementaire = "";


        // With a season, the WHERE condition requires each modele to have a row for that season or
        // the permanent one. With -1 no season join is added, but the axe join below still
        // compares against -1.
        if (intIdDomaineSaison != -1) {
            strJointure += " left join ART_MODELE_SAISON as modsaison on article.id_modele=modsaison.id_modele ";
            strMySupplementaire += " and (modsaison.id_domaine_saison= " + scjInt.FormatDb(intIdDomaineSaison) + " or modsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ")";

        }
        String requete = "SELECT article.id_modele as _id, CODE_MODELE, MOD_LIBELLE_LONG,libaxe.DOM_LIBELLE as LIB_AXE,commande.ID_DOMAINE_GRILLE FROM ART_ARTICLE as article " +
                " inner join CDE_DETAIL commande on article.id_article=commande.id_article " +
                " inner join CDE_ENTETE entete on entete.id_commande=commande.id_commande " +
                " left join art_modele as mod on article.id_modele=mod.id_modele " +
                " left join ART_MODELE_LIBELLE as libelle on mod.id_modele=libelle.id_modele and libelle.ID_LANGUE =" + scjInt.FormatDb(intIdLangue) +
                " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null)" +
                strJointure +
                " left join art_modele_axe as axe on axe.id_modele=article.id_modele and axe.id_article=article.id_article and (axe.id_domaine_saison= " + scjInt.FormatDb(intIdDomaineSaison) + " or axe.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ")" +
                " left join PAR_DOMAINE_LIBELLE as libaxe on libaxe.id_domaine=axe.id_domaine_axe1 and libaxe.id_langue=" + scjInt.FormatDb(intIdLangue) + " and libaxe.dom_table='ART_AXE1' " +
                " where entete.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and (commande.CODE_MOV <> " + scjChaine.FormatDb("S") + " or commande.CODE_MOV is null)  " +
                strMySupplementaire +
                " and entete.ID_COMMANDE=" + scjInt.FormatDb(intIdCommande) +
                " group by LIB_AXE, article.id_modele" +
                " order by LIB_AXE ASC ";

        // Logs the SQL at info level under the "Synthese" tag.
        Log.i("Synthese", "requete:" + requete);

        return scjDB.execute(requete);
    }

    /**
     * Same query as getListModeleCommandeByAxe, except that it labels by axe3 (dom_table
     * 'ART_AXE3') and joins ART_MODELE_LIBELLE without a language condition.
     */
    public static Cursor getListModeleCommandeByAxe3(int intIdSociete, int intIdCommande, int intIdDomaineSaison)
    {
        int intIdLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;

        String strJointure = "";
        String strMySupplementaire = "";


        // Same season rule as in getListModeleCommandeByAxe: a season match in the WHERE clause
        // only when the season differs from -1.
        if (intIdDomaineSaison != -1) {
            strJointure += " left join ART_MODELE_SAISON as modsaison on article.id_modele=modsaison.id_modele ";
            strMySupplementaire += " and (modsaison.id_domaine_saison= " + scjInt.FormatDb(intIdDomaineSaison) + " or modsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ")";

        }
        String requete = "SELECT article.id_modele as _id, CODE_MODELE, MOD_LIBELLE_LONG,libaxe.DOM_LIBELLE as LIB_AXE,commande.ID_DOMAINE_GRILLE FROM ART_ARTICLE as article " +
                " inner join CDE_DETAIL commande on article.id_article=commande.id_article " +
                " inner join CDE_ENTETE entete on entete.id_commande=commande.id_commande " +
                " left join art_modele as mod on article.id_modele=mod.id_modele " +
                " left join ART_MODELE_LIBELLE as libelle on mod.id_modele=libelle.id_modele " +
                " and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null)" +
                strJointure +
                " left join art_modele_axe as axe on axe.id_modele=article.id_modele and axe.id_article=article.id_article and (axe.id_domaine_saison= " + scjInt.FormatDb(intIdDomaineSaison) + " or axe.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(intIdSociete) + ")" +
                " left join PAR_DOMAINE_LIBELLE as libaxe on libaxe.id_domaine=axe.id_domaine_axe3 and libaxe.id_langue=" + scjInt.FormatDb(intIdLangue) + " and libaxe.dom_table='ART_AXE3' " +
                " where entete.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and (commande.CODE_MOV <> " + scjChaine.FormatDb("S") + " or commande.CODE_MOV is null)  " +
                strMySupplementaire +
                " and entete.ID_COMMANDE=" + scjInt.FormatDb(intIdCommande) +
                " group by LIB_AXE, article.id_modele" +
                " order by LIB_AXE ASC ";

        Log.i("Synthese1", "requete:" + requete);

        return scjDB.execute(requete);
    }

    /**
     * Counts the live size rows of one grille for the societe. Returns true when the count is
     * below 2: a count of 0 or 1 gives true, and 3 gives false. It also returns false when the
     * query yields no cursor.
     */
    public static Boolean isTailleUnique(int intIdSociete, int intIdDomaineGrille)
    {
        Boolean isTailleUnique = false;
        int nbtaille;

        String requete = "SELECT count(grille.id_domaine_taille) as nb_taille FROM ART_GRILLE_DETAIL as grille " +
                " where (grille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or grille.CODE_MOV is null)" +
                " and grille.id_societe=" + scjInt.FormatDb(intIdSociete) +
                " and grille.id_domaine_grille = " + scjInt.FormatDb(intIdDomaineGrille);


        Log.i("TAILLE", "UNIQUE:" + requete);
        // The cursor is closed here on every path, since only the count leaves the method.
        Cursor cursor = scjDB.execute(requete);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The column is found by the alias nb_taille given in the SELECT, not by position.
            nbtaille = cursor.getInt(cursor.getColumnIndex("nb_taille"));
            if (nbtaille < 2)
                isTailleUnique = true;
        }
        if (cursor != null)
            cursor.close();

        return isTailleUnique;
    }

    /**
     * Returns one row per article of the modele with its visuel thumbnail and photo. It applies no
     * season, stock or language filter on the article rows, and only the modele label is
     * restricted to the session language.
     */
    public static Cursor getListColorisArticleModele(int intIdSociete, int intIdModele)
    {
        String requete = "SELECT max(article.id_article) as _id, article.ID_MODELE, visuel.VIS_VIGNETTE as VIGNETTE,visuel.VIS_PHOTO as PHOTO, " +
                "CODE_MODELE, MOD_LIBELLE_LONG " +
                "FROM ART_ARTICLE as article " +
                " left join ART_MODELE modele " +
                "on article.id_modele=modele.id_modele " +
                " left join ART_MODELE_LIBELLE libmodele " +
                "on modele.id_modele=libmodele.id_modele and libmodele.ID_LANGUE =" + scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE) +
                " left join ART_ARTICLE_VISUEL as visuel " +
                "on article.id_article=visuel.id_article " +
                " where article.ID_SOCIETE=" + scjInt.FormatDb(intIdSociete) +
                " and article.ART_COLIS_UNIQUEMENT <> 1" +
                " and (article.CODE_MOV <> " + scjChaine.FormatDb("S") +
                " or article.CODE_MOV is null)" +
                " and article.ID_MODELE=" + scjInt.FormatDb(intIdModele) +
                " group by article.ID_ARTICLE" +
                " order by MOD_LIBELLE_LONG ASC";

        // Logs under the same "article" tag as getListArticleModele.
        Log.i("article", "modele:" + requete);


        return scjDB.execute(requete);
    }

    /**
     * Returns the PHOTO value of a visuel of the modele, or the initial empty value if the query
     * gives no cursor or no row. The cursor is closed before returning.
     */
    public static String getVisuel(int intIdModele)
    {
        String photo = "";
        // min(VIS_ORDRE) with no GROUP BY makes this an aggregate query, so it returns a single
        // row even when the modele has no visuel, and PHOTO is then null.
        String requete = "SELECT distinct id_visuel as _id," +
                "VIS_PHOTO as PHOTO, min(VIS_ORDRE) " +
                " FROM ART_MODELE_VISUEL " +
                " WHERE ID_MODELE = " + scjInt.FormatDb(intIdModele);
        Cursor cursor = scjDB.execute(requete);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // la colonne est renommée PHOTO dans la requête
            photo = cursor.getString(cursor.getColumnIndex("PHOTO"));
        }
        if (cursor != null)
            cursor.close();
        return photo;
    }
}
