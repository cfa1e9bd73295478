package com.galmevik.softwearpad;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.View;
import com.galmevik.component.scjButton;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

public class Catalogue extends scjActivity implements View.OnClickListener ,View.OnTouchListener{



	private scjButton btnCatalogueFull;
	private scjButton btnCatalogueEnCommande;
	private COMMANDE cde;
	private CLIENT client;
	private int commande_en_cours;
	private String modeView="catalogue";
	int isModeleActifs = 0;
	int isModeleTous = 0;

    	VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();


    	protected Object doInBackground(String... parametres) {
		cde = new COMMANDE(commande_en_cours);
		loadCombo(cde);

        	return null;
        }

	public Cursor getModele(int idSociete,int typ) {
		return getModele(idSociete,typ, "-1",-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,  null, null, "MOD_LIBELLE_LONG", "ASC",-1,null,null,false);
	}
	
	/**
	 * Builds and runs the catalogue model query for the current order, applying
	 * the given filters (brand, colour, axes, families, season, search text...).
	 * 
	 * @return The cursor, or null if the query failed
	 */
	public Cursor getModele(int idSociete, int idMarque,String idColoris,int idReferencement, int  idAxe1,int  idAxe2,int  idAxe3 ,int  idAxe4 ,int  idAxe5 ,int  idFamille1,int  idFamille2,int  idFamille3,int  idFamille4 ,int  idFamille5,String codeModele, String libelleLong, String typeHit, String sens,int idSaison,String gencod,String search,Boolean ignoreRecherche) {
		
		
		Log.i("COLORIS", "ID_COLORIS:" + idColoris);
		
		Log.i("MODE", "VIEW GETMODELE:" + modeView+"/"+appSession.getInstance().viewCatalogue);
		
		
		
		
		
		String requete;
		
		String sqlCondition = "";
		String jointureAppend = "";
		String typeHitAppend = "";
		String groupbyAppend = "";
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		Boolean caaffichagecouleur = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
		
		//////////////////////////////////SI L'ARTICLE EST DANS LA COMMANDE///////////////////////
		if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R") || modeView.equals("panier"))
		{
			if(!ignoreRecherche)
			{
				btnCatalogueFull.setSelected(false);
				btnCatalogueEnCommande.setSelected(true);
			
				if(caaffichagecouleur)
				{
					sqlCondition = sqlCondition + " and article.id_article in ( SELECT article.id_article as id ";
					sqlCondition = sqlCondition + " FROM CDE_DETAIL as detail left join ART_ARTICLE as article on detail.id_article=article.id_article ";
					sqlCondition = sqlCondition + " where detail.id_commande=" + scjInt.FormatDb(cde._entete.ID_COMMANDE) + " ";
					sqlCondition = sqlCondition + " and (detail.CODE_MOV <> " + scjChaine.FormatDb("S") + " or detail.CODE_MOV is null) group by id)";
				}
				else
				{
					sqlCondition = sqlCondition + " and modele.id_modele in ( SELECT modele.id_modele as id ";
					sqlCondition = sqlCondition + " FROM CDE_DETAIL as detail left join ART_ARTICLE as article on detail.id_article=article.id_article ";
					sqlCondition = sqlCondition + " left join ART_MODELE modele on article.id_modele=modele.id_modele ";
					sqlCondition = sqlCondition + " where detail.id_commande=" + scjInt.FormatDb(cde._entete.ID_COMMANDE) + " ";
					sqlCondition = sqlCondition + " and (detail.CODE_MOV <> " + scjChaine.FormatDb("S") + " or detail.CODE_MOV is null) group by id)";

				}
			}
		}
		

        	
		if (paramCommande.isAffichagePUCatalogue){
			String tarPu = "modtarif.TAR_PU as MOD_TARIF, devmnt.DEV_SIGLE as SIG_TAR";
			String tarPuJoinTable="";
			tarPuJoinTable+= " left join ART_MODELE_TARIF as modtarif" ;
			tarPuJoinTable+= " on modtarif.id_modele=modele.id_modele";
			tarPuJoinTable+= " and modtarif.ID_DOMAINE_TARIF=" + cde._entete.ID_DOMAINE_TARIF;
			tarPuJoinTable+= " and (modtarif.ID_DOMAINE_SAISON=" + cde._entete.ID_DOMAINE_SAISON + " or modtarif.ID_DOMAINE_SAISON=" + ARTSAISON.getSaisonPermanent(idSociete) + ")" ;
			tarPuJoinTable+= " and modtarif.ID_DOMAINE_DEVISE=" + cde._entete.ID_DOMAINE_DEVISE;
			tarPuJoinTable+= " and (modtarif.CODE_MOV<>'S' or modtarif.CODE_MOV is null)";
			tarPuJoinTable+= " left join par_devise as devmnt on modtarif.id_domaine_devise=devmnt.id_domaine_devise";
			
			
			String tarPvc = "modpvc.TAR_PU as MOD_PVC, devpvc.DEV_SIGLE as SIG_PVC"  ;
			String tarPvcJoinTable="";
			tarPvcJoinTable+= " left join ART_MODELE_TARIF as modpvc" ;
			tarPvcJoinTable+= " on modpvc.id_modele=modele.id_modele" ;
			tarPvcJoinTable+= " and modpvc.ID_DOMAINE_TARIF=" + cde._entete.ID_DOMAINE_TARIF_PVC ;
			tarPvcJoinTable+= " and (modpvc.ID_DOMAINE_SAISON=" + cde._entete.ID_DOMAINE_SAISON + " or modpvc.ID_DOMAINE_SAISON=" + ARTSAISON.getSaisonPermanent(idSociete) + ")";
			tarPvcJoinTable+= " and modpvc.ID_DOMAINE_DEVISE=" + cde._entete.ID_DOMAINE_DEVISE_PVC;
			tarPvcJoinTable+= " and (modpvc.CODE_MOV<>'S' or modpvc.CODE_MOV is null)";
			tarPvcJoinTable+= " left join par_devise as devpvc on modpvc.id_domaine_devise=devpvc.id_domaine_devise";
	
			
			typeHitAppend = typeHitAppend + ", " + tarPu + ", " + tarPvc;
			jointureAppend = jointureAppend + tarPuJoinTable + tarPvcJoinTable;
			
		}
		if (appSession.getInstance().isEnStock){
			if (isModeleTous == 0){
				sqlCondition+= " and modele.id_modele  in (select distinct id_modele from art_article";
				sqlCondition+= " inner join art_article_saison as son on son.id_article=art_article.id_article and son.art_actif=" + isModeleActifs + " and (son.id_domaine_saison="  + scjInt.FormatDb(idSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")";
				sqlCondition+= " where id_societe="+ idSociete +" and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null)" ;
				sqlCondition+= " and art_article.id_article in ( select distinct stks.id_article from art_stock as stks inner join art_article as arts on arts.id_article=stks.id_article and art_actif="+isModeleActifs+" and art_colis_uniquement <>1";
				sqlCondition+= " where (stks.ID_DOMAINE_SAISON=" + scjInt.FormatDb(idSaison) + " or stks.ID_DOMAINE_SAISON=-1)";
				sqlCondition+= " and (stks.CODE_MOV <> 'S' or stks.CODE_MOV is null) and id_domaine_depot="+cde._entete.ID_DOMAINE_DEPOT+" and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ))";
			}else{
				sqlCondition+= " and modele.id_modele  in (select distinct id_modele from art_article";
				sqlCondition+= " inner join art_article_saison as son on son.id_article=art_article.id_article and (son.id_domaine_saison="  + scjInt.FormatDb(idSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")";
				sqlCondition+= " where id_societe="+ idSociete +" and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null)" ;
				sqlCondition+= " and art_article.id_article in ( select distinct stks.id_article from art_stock as stks inner join art_article as arts on arts.id_article=stks.id_article and art_colis_uniquement <>1";
				sqlCondition+= " where (stks.ID_DOMAINE_SAISON=" + scjInt.FormatDb(idSaison) + " or stks.ID_DOMAINE_SAISON=-1)";
				sqlCondition+= " and (stks.CODE_MOV <> 'S' or stks.CODE_MOV is null) and id_domaine_depot="+cde._entete.ID_DOMAINE_DEPOT+" and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ))";
			}
    		}
		
		
		
		
		if (gencod != null && gencod.length()>0){
			Log.i("ART_GENCOD","non null"+gencod+"fini");
			if(caaffichagecouleur)
			{
				sqlCondition+= " and artsaison.ART_GENCOD ='"+gencod.replace ( "'","''")+"'";
			}
			else
			{
				sqlCondition+= " and modele.id_modele  in (select distinct id_modele";
        			sqlCondition+= " from art_article ";
        			sqlCondition+= " inner join art_article_taille as son on son.id_article=art_article.id_article and (son.id_domaine_saison="+ scjInt.FormatDb(idSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ") ";
        			sqlCondition+= " where id_societe="+ idSociete +" and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null) ";
        			sqlCondition+= " and sku_gencod='"+gencod.replace ( "'","''")+"')";
			}

		}
		
		if (codeModele != null && codeModele.length()>0){
			Log.i("codeArticle","non null"+codeModele+"fini");
			sqlCondition+= " and modele.CODE_MODELE ='"+codeModele.replace ( "'","''")+"'";
		}
		
		if (libelleLong != null && libelleLong.length()>0){
			sqlCondition+= " and MOD_LIBELLE_LONG like '%" + libelleLong.replace ( "'","''") +"%'";
		}
		
		if (search != null && search.length()>0){
			
			
			if(caaffichagecouleur)
			{

				if (sectionConfigCatalogue.intModeRecherche == 1){
					sqlCondition+= " and (modele.CODE_MODELE like '%" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or MOD_LIBELLE_LONG like '%" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or artsaison.ART_GENCOD = '"+ search.replace ( "'","''") +"') ";
				}else{
					sqlCondition+= " and (modele.CODE_MODELE like '" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or MOD_LIBELLE_LONG like '" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or artsaison.ART_GENCOD = '"+ search.replace ( "'","''") +"') ";
				}
			}
			else
			{
				String tmp="";
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					tmp+= " or modele.id_modele  in (select distinct id_modele";
			    		tmp+= " from art_article ";
			    		tmp+= " inner join art_article_taille as son on son.id_article=art_article.id_article and (son.id_domaine_saison="+ scjInt.FormatDb(idSaison) + " or son.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")";
			    		tmp+= " where id_societe="+ idSociete +" and (art_article.CODE_MOV <> 'S' or art_article.CODE_MOV is null) ";
			    		tmp+= " and sku_gencod='"+search.replace ( "'","''")+"'))";
			    		
				    	}else{
						tmp = ")";
				    	}
				if (sectionConfigCatalogue.intModeRecherche == 1){
					sqlCondition+= " and (modele.CODE_MODELE like '%" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or MOD_LIBELLE_LONG like '%" + search.replace ( "'","''") +"%'";
					sqlCondition+= tmp;
				}else{
					sqlCondition+= " and (modele.CODE_MODELE like '" + search.replace ( "'","''") +"%'";
					sqlCondition+= " or MOD_LIBELLE_LONG like '" + search.replace ( "'","''") +"%'";
					sqlCondition+= tmp;
				}
			}
		}
		

		
		
		if(idMarque !=-1)
		{
			sqlCondition+= " and ID_DOMAINE_MARQUE =" + scjInt.FormatDb(idMarque);
		}	

		
		if (idSaison != -1)
		{
			Log.i("SAISON", "VALEUR:" + idSaison);
			
			if (isModeleTous == 0) 
			{
				jointureAppend+= " left join ART_MODELE_SAISON as modsai on modsai.ID_MODELE=modele.ID_MODELE ";
				jointureAppend+= " and (modsai.CODE_MOV <> " + scjChaine.FormatDb("S") + " or modsai.CODE_MOV is null) ";
			
				
				jointureAppend+= " and (modsai.mod_actif = " + isModeleActifs;
				jointureAppend+= " or modsai.id_modele in ( SELECT article.id_modele";
				jointureAppend+= " FROM CDE_DETAIL as detail left join ART_ARTICLE as article on detail.id_article=article.id_article ";
				jointureAppend+= " where detail.id_commande=" + scjInt.FormatDb(cde._entete.ID_COMMANDE) + " ";
				jointureAppend+= " and (detail.CODE_MOV <> 'S' or detail.CODE_MOV is null)) )";
			} 
			else
			{
				jointureAppend+= " left join ART_MODELE_SAISON as modsai on modsai.ID_MODELE=modele.ID_MODELE";
				jointureAppend+= " and (modsai.CODE_MOV <> " + scjChaine.FormatDb("S") + " or modsai.CODE_MOV is null) ";
			}
			
			sqlCondition+= " and (modsai.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or modsai.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")";
		}
		
		
		Log.i("CLAUSE","valeur:"+sqlCondition);
	
		if(caaffichagecouleur)
		{

			typeHitAppend+= " ,coloris.ART_LIBELLE_COLORIS, article.id_coloris, min(article.id_article)  as IDARTICLE, artsaison.ART_PCB "; 
			sqlCondition+= " and (artsaison.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or artsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")";
			groupbyAppend+= " , coloris.ART_LIBELLE_COLORIS, article.id_coloris ";


			jointureAppend+= " left join ART_GRILLE_DETAIL as grille on grille.ID_DOMAINE_GRILLE = modsai.ID_DOMAINE_GRILLE" ;
			jointureAppend+= (" and grille.ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (grille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or grille.CODE_MOV is null) ");
			typeHitAppend += ", (count(grille.ID_DOMAINE_TAILLE)==1) as TU ";	

			if (isModeleTous == 0) 
			{
				
				jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
				jointureAppend+= " and article.art_actif=" + isModeleActifs + " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
				jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and coloris.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				jointureAppend+= " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article" +" and artsaison.art_actif=" + isModeleActifs ;
			} 
			else
			{
				jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
				jointureAppend+= " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
				jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and coloris.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				jointureAppend+= " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article ";					
			}
		}

		if(!idColoris.equals("-1") && !idColoris.equals(" "))
		{
			if(!caaffichagecouleur )
			{
				if (isModeleTous == 0) {
					jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
					jointureAppend+= " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
					jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and libelle.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				} 
				else
				{
					jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
					jointureAppend+= " and article.art_actif=" + isModeleActifs + " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
					jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and libelle.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				}
			} 
			sqlCondition+= " and coloris.ART_LIBELLE_COLORIS =" + scjChaine.FormatDb(idColoris);
		}
		
		
		if (idFamille1 != -1)
		{
			sqlCondition+= " and modele.id_modele in( select id_modele from art_modele_classification where ";
			sqlCondition+= " id_domaine_famille1=" + scjInt.FormatDb(idFamille1);
		}

		if(paramCommande.isMonoReferencement && idReferencement != -1 && idReferencement > 0 ){
			if ((idColoris.equals("-1") || idColoris.equals(" ")) && !caaffichagecouleur) {
				jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
				jointureAppend+= " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
			}
			jointureAppend+= " left join ART_ARTICLE_REFERENCEMENT as artref on artref.id_modele = modele.id_modele";
			jointureAppend+= " and (artref.id_article = article.id_article or artref.id_article=-1)";
			jointureAppend+= " and (artref.code_mov<>" + scjChaine.FormatDb("S") + " or artref.code_mov is null)";
			sqlCondition+= " and artref.id_referencement =" + scjInt.FormatDb(idReferencement);
		}

		if (idFamille2 != -1)
			{ sqlCondition+= " and id_domaine_famille2=" + scjInt.FormatDb(idFamille2); }
		if (idFamille3 != -1)
			{ sqlCondition+= " and id_domaine_famille3=" + scjInt.FormatDb(idFamille3); }
		if (idFamille4 != -1)
			{ sqlCondition+= " and id_domaine_famille4=" + scjInt.FormatDb(idFamille4); }
		if (idFamille5 != -1)
			{ sqlCondition+= " and id_domaine_famille5=" + scjInt.FormatDb(idFamille5); }
		if (idFamille1 != -1)
			{ sqlCondition+= ")";}
		
		
		int boolAxe =  0;
		String axe1 = "";
		if (idAxe1 != -1)
		{	
			axe1 = " id_domaine_axe1=" + scjInt.FormatDb(idAxe1);
			boolAxe = 1;
		}
		
		String axe2 = "";
		if (idAxe2 != -1)
		{
			if (boolAxe== 0)
			{
				axe2 = " id_domaine_axe2=" + scjInt.FormatDb(idAxe2);
				boolAxe = 1;
			}
			else
			{
				axe2 = " and id_domaine_axe2="+ scjInt.FormatDb(idAxe2);
			}
			
		}
		String axe3 = "";
		if (idAxe3 != -1)
		{
			if (boolAxe== 0)
			{
				axe3 = " id_domaine_axe3="+ scjInt.FormatDb(idAxe3);
				boolAxe = 1;
			}
			else
			{
				axe3 = " and id_domaine_axe3="+ scjInt.FormatDb(idAxe3);
			}
			
		}
		
		String axe4 = "";
		if (idAxe4 != -1)
		{
			if (boolAxe== 0)
			{
				axe4 = " id_domaine_axe4="+ scjInt.FormatDb(idAxe4);
				boolAxe = 1;
			}
			else
			{
				axe4 = " and id_domaine_axe4="+ scjInt.FormatDb(idAxe4);
			}
		}
			
		String axe5 = "";
		if (idAxe5 != -1)
		{
			if (boolAxe== 0) {
				axe5 = " id_domaine_axe5="+ scjInt.FormatDb(idAxe5);
				boolAxe = 1;
			} else {
				axe5 = " and id_domaine_axe5="+ scjInt.FormatDb(idAxe5);
			}
		}
		
		
		if (boolAxe != 0)
		{
			sqlCondition+= " and modele.id_modele in ( select id_modele from art_modele_axe where ";
			sqlCondition+= axe1 + axe2 + axe3 + axe4 + axe5;
			sqlCondition+= " and (ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + "))";	
		}
		
		
		
		CDETYPE cdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE.intValue());
		if(cdeType.TYP_FILTRE_ARTICLE_PAD != null && !cdeType.TYP_FILTRE_ARTICLE_PAD.isEmpty()) {
			sqlCondition+= cdeType.remplacerVariable(cde._entete,cdeType.TYP_FILTRE_ARTICLE_PAD);
		}
				
		if (typeHit != null && typeHit.equals("HIT_SECTEUR"))
		{
	    		jointureAppend+= " left join STA_HIT_PARADE as parade on parade.id_modele=modele.id_modele and (parade.id_domaine_saison = "+ scjInt.FormatDb(idSaison) + " or parade.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")"  + " and (parade.CODE_MOV <> " + scjChaine.FormatDb("S") + " or parade.CODE_MOV is null)";
	    		jointureAppend+= " and parade.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or HIE.CODE_MOV is null)) and parade.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and parade.ID_SOCIETE=" + scjInt.FormatDb(idSociete)+" and parade.id_article=-1";
			
			typeHit = "HIT_QUANTITE";
			typeHitAppend+= ",sum(HIT_QUANTITE) as HIT_QUANTITE";
			
		}
		else if (typeHit != null && typeHit.equals("HIT_NATIONAL")) 
		{
	    		jointureAppend+= " left join STA_HIT_PARADE as parade on parade.id_modele=modele.id_modele and (parade.id_domaine_saison = "+ scjInt.FormatDb(idSaison) + " or parade.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")"  + " and (parade.CODE_MOV <> " + scjChaine.FormatDb("S") + " or parade.CODE_MOV is null)";
	    		jointureAppend+= " and parade.id_vendeur=-1 and parade.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and parade.ID_SOCIETE=" + scjInt.FormatDb(idSociete)+" and parade.id_article=-1";
	    			
			typeHit = "HIT_QUANTITE";
			typeHitAppend+= ",sum(HIT_QUANTITE) as HIT_QUANTITE";
			
		}
		else if (typeHit != null && typeHit.equals("HIT_VENDEUR"))
		{
	    		jointureAppend+= " left join STA_HIT_PARADE as parade on parade.id_modele=modele.id_modele and (parade.id_domaine_saison = "+ scjInt.FormatDb(idSaison) + " or parade.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")"  + " and (parade.CODE_MOV <> " + scjChaine.FormatDb("S") + " or parade.CODE_MOV is null)";
	    		jointureAppend+= " and parade.id_vendeur = "+scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR)+" and parade.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and parade.ID_SOCIETE=" + scjInt.FormatDb(idSociete)+" and parade.id_article=-1";
		
			typeHit = "HIT_QUANTITE";
			typeHitAppend+= ",sum(HIT_QUANTITE) as HIT_QUANTITE";
		}			
		else
		{
	    		jointureAppend+= " left join STA_HIT_PARADE as parade on parade.id_modele=modele.id_modele and (parade.id_domaine_saison = "+ scjInt.FormatDb(idSaison) + " or parade.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")"  + " and (parade.CODE_MOV <> " + scjChaine.FormatDb("S") + " or parade.CODE_MOV is null)";
	    		jointureAppend+= " and parade.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or HIE.CODE_MOV is null)) and parade.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and parade.ID_SOCIETE=" + scjInt.FormatDb(idSociete)+" and parade.id_article=-1";
	    			
			typeHitAppend+= ",sum(HIT_QUANTITE) as HIT_QUANTITE";
			
		}
		
		
				
		
		String jointureVisu = " left join ART_MODELE_VISUEL as visuel on modele.id_modele=visuel.id_modele and (visuel.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or visuel.CODE_MOV is null)" ;
		if (caaffichagecouleur)
		{
			jointureVisu = " left join ART_ARTICLE_VISUEL as visuel on article.id_article = visuel.id_article and (visuel.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or visuel.CODE_MOV is null) and visuel.vis_ordre = 1";

		}
    	
    		if (caaffichagecouleur) {
    			typeHitAppend+=" ,(stk_quantite-stk_reliquat+stk_quantite_stterme) as sto ";
    			jointureAppend+=" left join ART_STOCK as stks on article.id_article=stks.id_article and (stks.CODE_MOV <> 'S' or stks.CODE_MOV is null) and id_domaine_depot=" + cde._entete.ID_DOMAINE_DEPOT + " and (stks.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or stks.ID_DOMAINE_SAISON = -1)";
    		}
    		requete  ="";
		requete += " SELECT modele.id_modele as _id, CODE_MODELE, MOD_LIBELLE_LONG, VIS_VIGNETTE, VIS_PHOTO, min(VIS_ORDRE)" + typeHitAppend;
		requete += " FROM ART_MODELE as modele " + jointureAppend;
		requete += " left join ART_MODELE_LIBELLE as libelle on modele.id_modele=libelle.id_modele  and (libelle.CODE_MOV <> " + scjChaine.FormatDb("S") + " or libelle.CODE_MOV is null)";
		requete += jointureVisu;
		requete += " where   modele.ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (modele.CODE_MOV <> " + scjChaine.FormatDb("S") + " or modele.CODE_MOV is null)  and libelle.ID_LANGUE =" + scjInt.FormatDb(idLangue ) + " ";
		requete += sqlCondition;	
		requete += " group by _id,code_modele,mod_libelle_long" + groupbyAppend;	
				
		requete += " order by " + typeHit + " " + sens;
		Log.i("liste", "modele:" + requete);
		Cursor cur;
		try {
            
            cur = scjDB.execute(requete);
		}
    		catch (Exception e)
    		{
            		Log.i("liste", "modele:" + requete);
            		cur = null;
		}
	    	return cur;
	}

}
