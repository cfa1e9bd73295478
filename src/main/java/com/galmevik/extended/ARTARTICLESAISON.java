/*
 * Builds and runs SQLite queries over article and season data for order entry: a minimum delay
 * lookup, the article list of one model for an order, a narrower list used for duplication, and a
 * lookup of model and coloris by code. Company, season, depot, client and referencement come from
 * the order header, and language and seller come from the session. Queries accept rows of either
 * the order's season or the season id returned by ARTSAISON.getSaisonPermanent, and skip rows
 * whose CODE_MOV is 'S', with a null CODE_MOV counting as live. Methods that return a Cursor hand
 * it over open, and the caller must close it.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_ARTICLE_SAISON;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.HashMap;

//Table : ART_ARTICLE_SAISON - ART_SAISON
public class ARTARTICLESAISON extends ART_ARTICLE_SAISON {

	// ================================================================
	// ACCESSOR
	// ================================================================

	public static   Long getDelaiMin(int ID_DOMAINE_SAISON,int ID_SOCIETE,int ID_ARTICLE)
	{				
		Cursor curPrix = null;
		String sql="";				
		// Stays 0 when no row matches; otherwise it takes ART_DELAI_MIN from the first row.
		Long RESULT=(long) 0;		
		
		// Rows of both the given season and the permanent season match, and with no ORDER BY,
		// SQLite decides which comes first when both exist.
		sql="select ART_DELAI_MIN from ART_ARTICLE_SAISON where (ID_DOMAINE_SAISON = "+scjInt.FormatDb(ID_DOMAINE_SAISON)
		+" or ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+") and ID_ARTICLE="+scjInt.FormatDb(ID_ARTICLE)+" and (CODE_MOV <> "+scjChaine.FormatDb("S")
		+" or CODE_MOV is null)";
		Log.i("getDelaiMin",":"+sql);
		curPrix = scjDB.execute(sql);		
		if(curPrix!=null && curPrix.getCount()>0)
		{
			curPrix.moveToFirst();				
			RESULT = curPrix.getLong(curPrix.getColumnIndex("ART_DELAI_MIN"));			
		}	
		curPrix.close();
		return  RESULT;	
	}
	/**
	 * Passes 0 for variante and coloris and -1 for all five axes, which turns those filters off,
	 * and a null filtreTYPE, which adds no type condition; the stock join still follows the
	 * session flag.
	 */
	public static Cursor getListArticles(COMMANDE cmde, int ID_MODELE, int MODE, int ACTIF)
	{
		return getListArticles(cmde, ID_MODELE, MODE, ACTIF, 0, 0, null, -1, -1, -1, -1, -1 );
	}

	/**
	 * Assembles one SELECT from optional fragments (axis join, variant columns and joins, stock
	 * join, activity joins, referencement filter) and returns one row per article and
	 * ID_DOMAINE_GRILLE, ordered by CODE_COLORIS.
	 */
	public static Cursor getListArticles(COMMANDE cmde, int ID_MODELE, int MODE, int ACTIF, int ID_VARIANTE, int ID_COLORIS, String filtreTYPE,
										 int ID_DOMAINE_AXE1, int ID_DOMAINE_AXE2, int ID_DOMAINE_AXE3, int ID_DOMAINE_AXE4, int ID_DOMAINE_AXE5  )
	{
		int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		VENDEUR_PARAMETRE.SectionCommande param = appSession.getInstance().paramVendeur.sectionCommande;
		int ID_SOCIETE = cmde._entete.ID_SOCIETE;
		int ID_DOMAINE_SAISON = cmde._entete.ID_DOMAINE_SAISON;
		int ID_DOMAINE_DEPOT =  cmde._entete.ID_DOMAINE_DEPOT;
		int idRef=cmde._entete.ID_CLIENT;
		int ID_REFERENCEMENT = cmde._entete.ID_REFERENCEMENT;
		String variante="";

		String TABLE_VA="";
		String CONDVA = "";
		String TABLE_STK="";

		String TABLE_AXE="";
		String CONDAXE = "";
		// The axis join is added only when at least one axis id is not -1, and because it is an
		// inner join, articles with no ART_MODELE_AXE row for the order's or permanent season drop
		// out.
		if(ID_DOMAINE_AXE1 != -1 || ID_DOMAINE_AXE2 != -1 || ID_DOMAINE_AXE3 != -1 || ID_DOMAINE_AXE4 != -1 || ID_DOMAINE_AXE5 != -1){
			TABLE_AXE=" inner join ART_MODELE_AXE axe on axe.ID_ARTICLE=article.id_article and (axe.ID_DOMAINE_SAISON = "+ scjInt.FormatDb(cmde._entete.ID_DOMAINE_SAISON)
					+" or axe.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+")";
		}
		// Each axis condition is placed straight after the join clause and so extends its ON
		// condition; for example AXE1=5 and AXE3=7 give ' and axe.id_domaine_axe1= 5 and
		// axe.id_domaine_axe3= 7'. These conditions are only non-empty when the join above exists.
		if(ID_DOMAINE_AXE1 != -1){CONDAXE=" and axe.id_domaine_axe1= "+ID_DOMAINE_AXE1;}
		if(ID_DOMAINE_AXE2 != -1){CONDAXE= CONDAXE +" and axe.id_domaine_axe2= "+ID_DOMAINE_AXE2;}
		if(ID_DOMAINE_AXE3 != -1){CONDAXE= CONDAXE +" and axe.id_domaine_axe3= "+ID_DOMAINE_AXE3;}
		if(ID_DOMAINE_AXE4 != -1){CONDAXE=CONDAXE +" and axe.id_domaine_axe4= "+ID_DOMAINE_AXE4;}
		if(ID_DOMAINE_AXE5 != -1){CONDAXE= CONDAXE +" and axe.id_domaine_axe5= "+ID_DOMAINE_AXE5;}


		// The client's ID_DOMAINE_PAYS limits the three hit-parade sums to the client's country.
		CLIENT client = new CLIENT(idRef);		
		// The VARLIBELLE column and its two left joins are added only when existanceVariante
		// reports at least one variant for the model, so in other cases the cursor has no
		// VARLIBELLE column. When present, the column joins code and label, so A and Court give 'A
		// - Court'.
		if(ARTARTICLE.existanceVariante(cmde._entete.ID_SOCIETE, ID_MODELE)>=1)
		{
			variante+=  " ,variante.CODE_VARIANTE||' - '||+varlib.VAR_LIBELLE as VARLIBELLE";
			TABLE_VA=" left join art_variante as variante on variante.id_variante = " +
					"article.id_variante and variante.ID_SOCIETE = "+scjInt.FormatDb(ID_SOCIETE) ;
			TABLE_VA=TABLE_VA+" left join art_variante_libelle as varlib on varlib.id_variante="
					+ "article.id_variante and varlib.ID_LANGUE ="+scjInt.FormatDb(ID_LANGUE)+" and (varlib.CODE_MOV <> "+scjChaine.FormatDb("S")+" or varlib.CODE_MOV is null) ";
		}
		
		// An id of 0 turns the variant or coloris filter off, and any other value keeps only
		// articles with that id.
		if(ID_VARIANTE !=0 )
		{
			CONDVA = " and article.id_variante ="+scjInt.FormatDb(ID_VARIANTE);
		}
		if(ID_COLORIS !=0 )
		{
			CONDVA = CONDVA+" and article.id_coloris ="+scjInt.FormatDb(ID_COLORIS);
		}
		// In stock mode, only articles with positive stock in the order's depot remain: quantity
		// minus reliquat plus stterme quantity must be above 0, so 10, 4 and 0 give 6 and keep the
		// article, while 5, 5 and 0 give 0 and drop it. Stock rows of the order's season and of
		// season -1 both count.
		if(appSession.getInstance().isEnStock)
		{
			TABLE_STK=" inner join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE and "
					+"(stk.CODE_MOV <> 'S' or stk.CODE_MOV is null) and "
					+"id_domaine_depot="+ID_DOMAINE_DEPOT+" and (stk.ID_DOMAINE_SAISON="+ID_DOMAINE_SAISON+" or stk.ID_DOMAINE_SAISON=-1) and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";
		}

		String sql;					
		String CONDTYPE = "";
		
		Log.i("FILTRE TYPE", ":"+filtreTYPE);
		// filtreTYPE goes verbatim into the WHERE clause after one space, so it must be a whole
		// condition that starts with its own connector, such as 'and ...'.
		if (filtreTYPE != null) {
			CONDTYPE=CONDTYPE+" "+filtreTYPE;
		}
		
		String COND = "";
		String TABLE_ASAISON= "";
		
		// MODE 0 needs article-season and model-season rows whose active flag equals ACTIF, and
		// also an active article. Any other MODE ignores these flags but still needs both season
		// rows.
		if(MODE==0){			
			TABLE_ASAISON+=" inner join art_article_saison as asaison on asaison.id_article=article.id_article and asaison.art_actif="+ACTIF+" and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null)";
			TABLE_ASAISON+=" inner join art_modele_saison as modsai on modsai.id_modele=article.id_modele and modsai.mod_actif="+ACTIF+" and (modsai.CODE_MOV <> "+scjChaine.FormatDb("S")+" or modsai.CODE_MOV is null)";
			COND+=" and article.art_actif=1";
		}
		else{
			TABLE_ASAISON+=" inner join art_article_saison as asaison on asaison.id_article=article.id_article and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null)";
			TABLE_ASAISON+=" inner join art_modele_saison as modsai on modsai.id_modele=article.id_modele and (modsai.CODE_MOV <> "+scjChaine.FormatDb("S")+" or modsai.CODE_MOV is null)";
			
		}
		// The referencement join is a left join, but the WHERE test on artref.id_referencement
		// drops articles without a matching row, since a NULL id does not equal the given one.
		// Rows with id_article -1 match every article of the model.
		if ((param.isMonoReferencement ) && ID_REFERENCEMENT != -1 && ID_REFERENCEMENT > 0) // ...le cas monoreferencement...
		{
			TABLE_ASAISON+=" left join ART_ARTICLE_REFERENCEMENT as artref on artref.id_modele = article.id_modele and " +
					"(artref.id_article = article.id_article or artref.id_article = -1) and (artref.code_mov<>"+scjChaine.FormatDb("S")+" or artref.code_mov is null)";						
			COND +=" and artref.id_referencement ="+scjInt.FormatDb(ID_REFERENCEMENT);
		}
		// HIT sector quantity covers the sellers below the current seller in the hierarchy
		sql=" select distinct article.id_article as _id, "
				+"CODE_COLORIS,ART_LIBELLE_COLORIS, " 
				+"asaison.ART_ACTIF as ACTIF, "
				+"asaison.ID_DOMAINE_GRILLE, " 
				+" (select sum(hsec.HIT_QUANTITE) from STA_HIT_PARADE as hsec where " 
				+"hsec.id_article=article.id_article and (hsec.id_domaine_saison "+ "= "+scjInt.FormatDb(ID_DOMAINE_SAISON)+" or hsec.id_domaine_saison="+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+") "
				+"and (hsec.CODE_MOV <> "+scjChaine.FormatDb("S")+" or hsec.CODE_MOV is null) "
				+"and hsec.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+" and (HIE.CODE_MOV <> "+scjChaine.FormatDb("S")+" or HIE.CODE_MOV is null)) and hsec.id_domaine_pays="+client._informations.ID_DOMAINE_PAYS+" and hsec.ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE)+") "
				+"as HIT_SECTEUR_QTE,"	
				+" (select sum(hnat.HIT_QUANTITE) from STA_HIT_PARADE as hnat where " 
				+"hnat.id_article=article.id_article and (hnat.id_domaine_saison "+ "= "+scjInt.FormatDb(ID_DOMAINE_SAISON)+" or hnat.id_domaine_saison="+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+") "
				+"and (hnat.CODE_MOV <> "+scjChaine.FormatDb("S")+" or hnat.CODE_MOV is null) "
				+"and hnat.id_vendeur=-1 and hnat.id_domaine_pays="+client._informations.ID_DOMAINE_PAYS+" and hnat.ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE)+") as HIT_NATIONAL_QTE,"	
				+" (select sum(hven.HIT_QUANTITE) from STA_HIT_PARADE as hven where " 
				+"hven.id_article=article.id_article and (hven.id_domaine_saison "+ "= "+scjInt.FormatDb(ID_DOMAINE_SAISON)+" or hven.id_domaine_saison="+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+") "
				+"and (hven.CODE_MOV <> "+scjChaine.FormatDb("S")+" or hven.CODE_MOV is null) "
				+"and hven.id_vendeur = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+" and hven.id_domaine_pays="+client._informations.ID_DOMAINE_PAYS+" and hven.ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE)+") as HIT_VENDEUR_QTE"                                                                                               
				+variante
				+" from " 
				+"art_article as article " 
				+" left join art_coloris as coloris on coloris.id_coloris = article.id_coloris and coloris.ID_SOCIETE = "
				+scjInt.FormatDb(ID_SOCIETE)
				+" left join art_article_libelle as libcol on libcol.id_article=article.id_article and libcol.ID_LANGUE ="
				+scjInt.FormatDb(ID_LANGUE)+" and (libcol.CODE_MOV <> "+scjChaine.FormatDb("S")+" or libcol.CODE_MOV is null) "  
				+TABLE_VA+TABLE_STK+TABLE_ASAISON
				+" left join art_saison as saison on asaison.id_domaine_saison=saison.id_domaine_saison" 
				+TABLE_AXE+CONDAXE
				+" where article.ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE)+" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null) and article.ID_MODELE="+scjInt.FormatDb(ID_MODELE) 
				+" and (asaison.ID_DOMAINE_SAISON="+scjInt.FormatDb(ID_DOMAINE_SAISON)+" or asaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+")"+CONDVA+CONDTYPE+COND
				+" and article.art_visible=1 group by _id, asaison.id_domaine_grille"
				+" order by CODE_COLORIS asc "; 
		Log.i("listarticle",":"+sql);
		// The cursor comes back open and unread.
		return scjDB.execute(sql);		
	}
	//Récupérer la liste des article à dupliquer
	public static Cursor getArticleADupliquer(COMMANDE cmde, int ID_MODELE, int MODE, int ACTIF, int ID_VARIANTE, int ID_COLORIS, String filtreTYPE)
	{
		// Runs the same base query as getListArticles but leaves out hit sums, variant columns,
		// axes, referencement and ordering. Variant and coloris are always filtered here, so
		// passing 0 matches only articles whose id is 0.
		int ID_LANGUE = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		int ID_SOCIETE = cmde._entete.ID_SOCIETE;
		int idRef=cmde._entete.ID_CLIENT;
		int ID_DOMAINE_SAISON = cmde._entete.ID_DOMAINE_SAISON;
		int ID_DOMAINE_DEPOT =  cmde._entete.ID_DOMAINE_DEPOT;

		String CONDVA = "";
		String TABLE_STK="";

		new CLIENT(idRef);		
		CONDVA = " and article.id_variante ="+scjInt.FormatDb(ID_VARIANTE);
		CONDVA = CONDVA+" and article.id_coloris ="+scjInt.FormatDb(ID_COLORIS);
		// Uses the same stock rule as getListArticles: quantity minus reliquat plus stterme must
		// be positive in the order's depot.
		if(appSession.getInstance().isEnStock)
		{
			TABLE_STK=" inner join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE and "
					+"(stk.CODE_MOV <> 'S' or stk.CODE_MOV is null) and "
					+"id_domaine_depot="+ID_DOMAINE_DEPOT+" and (stk.ID_DOMAINE_SAISON="+ID_DOMAINE_SAISON+" or stk.ID_DOMAINE_SAISON=-1) and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";
		}

		String sql;					
		String CONDTYPE = "";
		if (filtreTYPE != null) {
			CONDTYPE=CONDTYPE+" "+filtreTYPE;
		}

		String COND = "";
		String TABLE_ASAISON= "";

		if(MODE==0){			
			TABLE_ASAISON+=" inner join art_article_saison as asaison on asaison.id_article=article.id_article and asaison.art_actif="+ACTIF+" and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null)";
			TABLE_ASAISON+=" inner join art_modele_saison as modsai on modsai.id_modele=article.id_modele and modsai.mod_actif="+ACTIF+" and (modsai.CODE_MOV <> "+scjChaine.FormatDb("S")+" or modsai.CODE_MOV is null)";
			COND+=" and article.art_actif=1";
		}
		else{
			TABLE_ASAISON+=" inner join art_article_saison as asaison on asaison.id_article=article.id_article and (asaison.CODE_MOV <> "+scjChaine.FormatDb("S")+" or asaison.CODE_MOV is null)";
			TABLE_ASAISON+=" inner join art_modele_saison as modsai on modsai.id_modele=article.id_modele and (modsai.CODE_MOV <> "+scjChaine.FormatDb("S")+" or modsai.CODE_MOV is null)";

		}
		sql=" select distinct article.id_article as _id,"
				+"CODE_COLORIS,ART_LIBELLE_COLORIS," 
				+"asaison.ART_ACTIF as ACTIF, "
				+"asaison.ID_DOMAINE_GRILLE "	
				+" from " 
				+"art_article as article " 
				+" left join art_coloris as coloris on coloris.id_coloris = article.id_coloris and coloris.ID_SOCIETE = "
				+scjInt.FormatDb(ID_SOCIETE)
				+" left join art_article_libelle as libcol on libcol.id_article=article.id_article and libcol.ID_LANGUE ="
				+scjInt.FormatDb(ID_LANGUE)+" and (libcol.CODE_MOV <> "+scjChaine.FormatDb("S")+" or libcol.CODE_MOV is null) "  
				+TABLE_STK+TABLE_ASAISON
				+" left join art_saison as saison on asaison.id_domaine_saison=saison.id_domaine_saison" 
				+" where article.ID_SOCIETE="+scjInt.FormatDb(ID_SOCIETE)+" and (article.CODE_MOV <> "+scjChaine.FormatDb("S")+" or article.CODE_MOV is null) and article.ID_MODELE="+scjInt.FormatDb(ID_MODELE) 
				+" and (asaison.ID_DOMAINE_SAISON="+scjInt.FormatDb(ID_DOMAINE_SAISON)+" or asaison.ID_DOMAINE_SAISON = "+ARTSAISON.getSaisonPermanent(ID_SOCIETE)+")"+CONDVA+CONDTYPE+COND
				+" and article.art_visible=1 group by _id, id_domaine_grille" ;

		Log.i("listarticle",":"+sql);
		return scjDB.execute(sql);		
	}

	public static HashMap<Integer,Integer> getArticle(int idSaison, String codeArticle)
	{
		// Maps the model id to the coloris id of the first season row of idSaison whose article
		// has an art_gencod equal to codeArticle. The map is empty when nothing matches and never
		// holds more than one entry.
		HashMap<Integer, Integer> RESULT = new HashMap<Integer, Integer>(); ;
		// art_gencod belongs to art_article, so despite the left join, the WHERE test on it drops
		// season rows with no joined live article.
		String sql = "select id_modele, id_coloris from art_article_saison as saison left join art_article as article on article.id_article=saison.id_article and (article.code_mov<>'S' or article.code_mov is null)" +
				"where id_domaine_saison="+idSaison+" and art_gencod="+scjChaine.FormatDb(codeArticle)+" and (saison.code_mov<>'S' or saison.code_mov is null)";  	
		Cursor c = scjDB.execute(sql);
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			int idModele = c.getInt(c.getColumnIndex("ID_MODELE"));
			int idColoris = c.getInt(c.getColumnIndex("ID_COLORIS"));
			RESULT.put(idModele,idColoris);
		}
		c.close();
		return RESULT;
	}
	
	

}
