package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen editing the lines of the selected COMMANDE. It handles cut, copy and paste of size
 * quantities, assortment entry, colour duplication and adding articles from a search.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {
	
	public scjButton btnRechercheModele;
	
	private scjButton 	btnRemiseLigne;
	private scjSpinner 	cmbVariante;
	private scjSpinner 	cmbClient;
	private scjListView  	lstArticleModele;

	private scjClavier    monClavier;
	private scjClavier ClavierLeft; 
	private scjClavier ClavierRight; 
    private scjTextView txtLibelleSearch ;
		private LinearLayout panelLeft, panelRight;

	public  scjButton btnPlanningLiv, btnDupliquerColoris ;
	private scjEditText txtRechercheModele ;
	private commandeListArticleAdapter<?> adapterListe ;
	private rechercheListAdapter adpRechercheList ;
	private scjImageView imagearticle;

	COMMANDE cde;

	private   ArrayList<GrilleArticle> Article ;
	private   String libModeleExpress = "" ;
	private  String filtreType="" ;
	private   String imagemodele ;

	private   FocusGrille Focus;

	private   int id_coloris ;
	private   int id_variante; 

	private   Integer id_domaine_axe1 ,id_domaine_axe2 , id_domaine_axe3 , id_domaine_axe4 , id_domaine_axe5;

	private ArrayList<COMMANDE> listCommande;

	private GrilleArticle cacheArticle ;
	int isModeleActifs  = 0 , isModeleTous = 0 ;

	/**
	 * Maps an article id to its grid lines. The duplicate checks rely on it to find an existing
	 * (article, grid) pair.
	 */
	private  HashMap<Integer , List<GrilleArticle>> ListArticle  = new HashMap<Integer, List<GrilleArticle>>();

	// Parametre pour le module catalogue
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue  = configVendeur.new SectionConfigCatalogue();

	private  VENDEUR_PARAMETRE.SectionCommande paramCommande ;
	{
		// Read once when the activity is created. A parameter change takes effect only on a new
		// instance.
		paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	}

	/**
	 * Read once when the activity is created.
	 */
	private  Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

/**
 * Met a jour le nombre de pieces et le montant de l'article en remplacant l'ancienne quantite par la nouvelle
 */
private void regulQtePrix (String anciennequantite, String nouvelleQuantite  , Float tarif, GrilleArticle mArticle){

        // A null old quantity means the cell was empty, so only the new value is added. Otherwise
        // the old value is removed first, so the totals reflect a replacement rather than a sum.
        // For example, with old "3", new "5" and a rate of 2.0, nbpiece rises by 2 and montant
        // rises by 4.0. Non-numeric text makes Integer.valueOf throw.
        if(anciennequantite!=null)
        {
              mArticle.nbpiece = mArticle.nbpiece-Integer.valueOf(anciennequantite);
              mArticle.montant = mArticle.montant-(Integer.valueOf(anciennequantite)* tarif );
        }
		mArticle.nbpiece = mArticle.nbpiece+ Integer.valueOf(nouvelleQuantite) ;
     	mArticle.montant =  mArticle.montant+ (Integer.valueOf(nouvelleQuantite) * tarif);


}

	private void copierQuantite(GrilleArticle mArticle)
	{
		// This stores the same object, not a copy, so later edits to mArticle are visible through
		// the session cache.
		appSession.getInstance().cacheArticle = mArticle ;
	}

	/**
	 * Moves every filled size quantity into a new session cache. It then clears the cell,
	 * subtracts it from nbpiece and montant, and removes the SKU quantity from the order.
	 */
	private void couperQuantite(GrilleArticle mArticle)
	{
		cacheArticle = new GrilleArticle();
		int i;
		String iQuant ;

		for(i=0 ; i<mArticle.Quantite.length ; i++)
		{
			cacheArticle.Quantite[i] = mArticle.Quantite[i];

			if(mArticle.Quantite[i]!=null)
			{
				mArticle.nbpiece = mArticle.nbpiece-Integer.valueOf(mArticle.Quantite[i]);
				mArticle.montant = mArticle.montant-(Integer.valueOf(mArticle.Quantite[i])*scjNum.FormatDecimal(mArticle.TarifNet[i],false));

				iQuant = mArticle.Quantite[i];
				mArticle.Quantite[i]=null;
				cacheArticle.Quantite[i]=iQuant;

				float ptarifNet = mArticle.TarifNet[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.TarifNet[i]).floatValue();

				cde._skus.effacerQuantite(mArticle._id ,mArticle.Ligne ,mArticle.IDTaille[i],ptarifNet);
			}
		}
		appSession.getInstance().cacheArticle = cacheArticle;
	}

	/**
	 * Pastes the session cache into mArticle. With no cache, nothing happens. Only sizes allowed
	 * on the target with a cached quantity above zero are written. Any existing quantity is taken
	 * out of the totals before being replaced.
	 */
	private void collerQuantite(GrilleArticle mArticle)
	{
		cacheArticle = appSession.getInstance().cacheArticle;
		int i;

		if(cacheArticle != null)
		{
			for( i=0 ; i < cacheArticle.Quantite.length ; i++){

				// A size not allowed on the target article is skipped and only logged.
				if(mArticle.TailleAutorise[i] == 1)
				{
					// Long.parseLong throws if a cached quantity is not numeric.
					if(cacheArticle.Quantite[i]!=null && Long.parseLong(cacheArticle.Quantite[i])>0)
					{
						if(mArticle.Quantite[i]!=null)
						{
							mArticle.nbpiece = mArticle.nbpiece-Integer.valueOf(mArticle.Quantite[i]);
							mArticle.montant = mArticle.montant-(Integer.valueOf(mArticle.Quantite[i])*scjNum.FormatDecimal(mArticle.TarifNet[i],false));
						}
						mArticle.Quantite[i]= cacheArticle.Quantite[i];
						mArticle.nbpiece = mArticle.nbpiece+ Integer.valueOf( cacheArticle.Quantite[i]) ;
						mArticle.montant = mArticle.montant+ (Integer.valueOf(cacheArticle.Quantite[i])* scjNum.FormatDecimal(mArticle.TarifNet[i],false) );

						float ptarifNet = mArticle.TarifNet[i] == null ? 0.0F :scjNum.FormatDecimal(mArticle.TarifNet[i]).floatValue();

						float ptarifBrut = mArticle.TarifBrut[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.TarifBrut[i]).floatValue();
						
						float pnegocie = ((mArticle.PrixNegocie[i] == null) ? 0.0F : Float.parseFloat(mArticle.PrixNegocie[i]));

						float ptauxRemise = ((mArticle.TauxRemise[i] == null) ? 0.0F : Float.parseFloat(mArticle.TauxRemise[i]));

						float pcoefpvc = mArticle.CoefPvc[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.CoefPvc[i]).floatValue();

						float ppvc = mArticle.Pvc[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.Pvc[i]).floatValue();

						cde.setQuantiteSku(mArticle._id ,mArticle.Ligne ,mArticle.Grille,
								mArticle.IDTaille[i],Long.valueOf( cacheArticle.Quantite[i]), ptarifNet,ptarifBrut,
								pnegocie,null,ptauxRemise,pcoefpvc,ppvc);
					}
				}else{
					Log.i("Taille", "Non Autoris\u043f\u0457\u0405e");
				}
			}
		}
	}


	/**
	 * The quantity for each size is the assortment count times the number of packs. For example,
	 * an assortment of "2" and "3" packs gives "6". Only nbpiece is updated here, and the previous
	 * cell value is not subtracted.
	 */
	private void saisieAssortiment(GrilleArticle mArticle ,String iquantite_assort)
	{
		for(int i=0 ; i < mArticle.Assortiment.length ; i++)
		{
			if((mArticle.TailleAutorise[i]==1)&&(mArticle.Assortiment[i]!=null))
			{   
				// Sizes with a zero assortment count are left untouched.
				if(Long.parseLong(mArticle.Assortiment[i])>0)
				{
					Long assort =Long.valueOf(mArticle.Assortiment[i]);
					Long quant_assort =Long.valueOf(iquantite_assort);

					String diff = String.valueOf(assort*quant_assort);

					mArticle.Quantite[i]=diff;

					mArticle.nbpiece = mArticle.nbpiece+ Integer.valueOf( diff) ;

					float ptarifNet = mArticle.TarifNet[i] == null ? 0.0F :scjNum.FormatDecimal(mArticle.TarifNet[i]).floatValue();

					float ptarifBrut = mArticle.TarifBrut[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.TarifBrut[i]).floatValue();
					
					float pnegocie = ((mArticle.PrixNegocie[i] == null) ? 0.0F : Float.parseFloat(mArticle.PrixNegocie[i]));

					float ptauxRemise = ((mArticle.TauxRemise[i] == null) ? 0.0F : Float.parseFloat(mArticle.TauxRemise[i]));

					float pcoefpvc = mArticle.CoefPvc[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.CoefPvc[i]).floatValue();

					float ppvc = mArticle.Pvc[i] == null ? 0.0F : scjNum.FormatDecimal(mArticle.Pvc[i]).floatValue();
					
					cde.setQuantiteSku(mArticle._id ,mArticle.Ligne ,mArticle.Grille,
							mArticle.IDTaille[i],Long.valueOf( diff), ptarifNet,ptarifBrut,
							pnegocie,null,ptauxRemise,pcoefpvc,ppvc);
				}
			}
		}
	}


	/*
	 * Start Gestion des fonctions d'affiche des résultats 
	 */
	private void afficherDelai (String delai)
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInterdiction"));
		avertissement.setMessage(getMsg("msgDateDelai")+ delai);
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();

	}
	private void afficherInterdiction()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInterdiction"));
		avertissement.setMessage(getMsg("msgBlocagePcb"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}

	private void afficherInformationPCB(int pcb)
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInformation"));
		avertissement.setMessage(getMsg("msgInfoPcb")+ pcb);
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}

	private void afficherAvertissement()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInformation"));
		avertissement.setMessage(getMsg("msgInfoStock"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}

	private void afficherAvertissementDuplication()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInformation"));
		avertissement.setMessage(getMsg("msgInfoDuplication"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}

	private void afficherNoGratuit()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInterdiction"));
		avertissement.setMessage(getMsg("msgInfoGratuit"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}
	private void afficherNoActif()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInterdiction"));
		avertissement.setMessage(getMsg("msgInfoNoActif"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}
	private void afficherErrorDuplication()
	{
		AlertDialog.Builder avertissement = new AlertDialog.Builder(this);
		avertissement.setTitle(getMsg("msgInterdiction"));
		avertissement.setMessage(getMsg("msgErreurDuplication"));
		avertissement.setNeutralButton(getMsg("msgClose"), null);
		avertissement.show();
	}
	/*
	 *Fin des Fonctions d'affiche des résultats 
	 */
	
	/*
	 * Gestion de la selection de commande
	 */
	private void itemSelected() {
		cmbClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) 
			{

				@SuppressWarnings("unchecked")
				final  HashMap<String , Object> mapCata = (HashMap<String , Object>) parent.getItemAtPosition(position);
							  
			 	for (COMMANDE maCommande : listCommande){
					
					// Orders are matched by comparing the id as text with the map value, so both
					// must use the same textual form.
					if(maCommande._entete.ID_COMMANDE.toString().equals(mapCata.get("ID_COMMANDE")))
					{
						
						cde = maCommande;
						// A new order queries active models only; an existing order queries all
						// models.
						if(cde.isNouvelleCommande)
							isModeleActifs  = 1 ;
						else
							isModeleTous = 1;

						
						// Orders with status "T" or "R" are made read-only. Keyboards and side
						// panels are hidden, and the editing buttons are disabled.
						if(cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R"))
						{
							
							ClavierLeft.setVisibility(View.GONE);
							ClavierRight.setVisibility(View.GONE); 
							monClavier.setVisibility(View.GONE);
							
							panelLeft.setVisibility(View.GONE);
							panelRight.setVisibility(View.GONE);


							btnPlanningLiv.setEnabled(false);
							btnRechercheModele.setEnabled(false);
							btnDupliquerColoris.setEnabled(false);
							btnRemiseLigne.setEnabled(false);
							findViewById(R.id.btnsynthese).setEnabled(false);
							

						}else{

							findViewById(R.id.btnCommentaire).setEnabled(true);
							findViewById(R.id.btnsynthese).setEnabled(true);
							

						}
						// Totals are recomputed only when a matching order is found.
						compute();
						
					}
				
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}

	
	
	private void itemSelected(final int modele) {
		cmbVariante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) 
			{
				
				Cursor curseur = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
				// Column 0 of the variant cursor is used as the variant id.
				id_variante = curseur.getInt(0); 
				afficherListeArticle(modele);

			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}
	/*Fin Gestion de la selection de commande*/
	private void  dupliquerArticleCouleur(ArrayList<GrilleArticle> pArticle, int pid_coloris)
	{

      int nombreavant = Article.size();
		for(GrilleArticle mArticle :pArticle)
		{
			GrilleArticle pgrille =ajouterModeleCouleur(mArticle.Modele , mArticle.IdVariante,pid_coloris);
				
				if(pgrille !=null)
				{
				// The order matters. copierQuantite puts the source in the session cache, and
				// collerQuantite reads it back from there into the new line.
				copierQuantite(mArticle);
				collerQuantite(pgrille);
		  }
		}

     int nombreapres = Article.size();
     refreshSynthese();


     // If fewer lines were added than source articles, some colours were blocked or not found. For
     // example, with 3 sources of which 1 is blocked, the gain is 2, which is less than 3, so the
     // warning is shown.
     if((nombreapres - nombreavant) < pArticle.size())
    	 afficherAvertissementDuplication();
    
	}


	/**
	 * Returns null when no article matches or when the duplication block applies. Only the first
	 * row of the query is used.
	 */
	private GrilleArticle ajouterModeleCouleur(int pIdModele,int pIdVar, int pid_coloris){

		GrilleArticle grille = null;

		CDETYPE mCdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		// filtreType is a field, so without a type filter the value from the previous call is
		// kept.
		if(mCdeType.TYP_FILTRE_ARTICLE_PAD != null && !mCdeType.TYP_FILTRE_ARTICLE_PAD.isEmpty())
			filtreType = mCdeType.remplacerVariable(cde._entete, mCdeType.TYP_FILTRE_ARTICLE_PAD);

		Cursor c = ARTARTICLESAISON.getArticleADupliquer(cde, pIdModele, isModeleTous, isModeleActifs, pIdVar,pid_coloris,filtreType);

        int  idart , iddomlg ;
		

	    if(c != null && c.getCount() > 0){
	    	
	    	c.moveToFirst();
			idart = c.getInt(c.getColumnIndex("_id"));
			iddomlg = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE")); 
			
			 // Blocage duplication sur (Article,Couleur)
			boolean isBloquer =false;
			// With line duplication blocked, an article already holding a line on the same grid
			// (ID_DOMAINE_GRILLE) is not added again.
			if(paramCommande.isBloquerDuplicationLigne)
			{
				
				if(ListArticle.containsKey(idart))
		        { 
					
					int key = idart;			 
					for(GrilleArticle mArticle : ListArticle.get(key)){

						if(iddomlg == mArticle.Grille)
							isBloquer =true;
						}

					if (!isBloquer)
					{
					int rowidblg = cde.ajouterSelectionArticle(idart, iddomlg);
					grille = ajoutColoris((String.valueOf(idart)),rowidblg,iddomlg);
					}
			}
	    		else
	    		{
	    			int rowidblg = cde.ajouterSelectionArticle(idart, iddomlg);
		    		grille = ajoutColoris((String.valueOf(idart)),rowidblg,iddomlg);
	    		}
			}
			else
			{
	    		int rowidblg = cde.ajouterSelectionArticle(idart, iddomlg);
	    		grille = ajoutColoris((String.valueOf(idart)),rowidblg,iddomlg);
			}
	    }
	    return grille;
		
	}

	private void afficherListeArticle(int modele){
		afficherListeArticle(modele,false);
	}

	private void afficherListeArticle(int modele,boolean isDirect)
	{

		// The list is emptied first, so an empty result does not leave the previous articles on
		// screen.
		lstArticleModele.setAdapter(null);

		Cursor c  ;

		// Negative colour or variant ids are sent to the query as 0.
		int coloris  = id_coloris > -1 ? id_coloris : 0 ;
		int variante = id_variante > -1 ? id_variante : 0 ;

		CDETYPE mCdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		
		if(mCdeType.TYP_FILTRE_ARTICLE_PAD != null && !mCdeType.TYP_FILTRE_ARTICLE_PAD.isEmpty())
			filtreType = mCdeType.remplacerVariable(cde._entete, mCdeType.TYP_FILTRE_ARTICLE_PAD);
		

			c = ARTARTICLESAISON.getListArticles(cde,
					modele, 
					isModeleTous, 
					isModeleActifs, 
					variante, 
					coloris, 
					filtreType, 
					id_domaine_axe1, 
					id_domaine_axe2, 
					id_domaine_axe3, 
					id_domaine_axe4, 
					id_domaine_axe5);
			

		
		if(c != null && c.getCount() > 0)
		{

			// The thumbnail is set only when the file exists on the card; otherwise the previous
			// image stays.
			if(new File(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+ imagemodele).exists())
				imagearticle.setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+ imagemodele));

			adpRechercheList = new rechercheListAdapter(this, c);
			lstArticleModele.setAdapter(adpRechercheList);

			lstArticleModele.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{

				public void onItemClick(AdapterView<?> parent, View vue,int position, long id)
				{
					final Cursor curseur = ((rechercheListAdapter) parent.getAdapter()).getCursor();
					curseur.moveToPosition(position);

					int iddomlg = curseur.getInt(curseur.getColumnIndex("ID_DOMAINE_GRILLE")); 

					ajoutColorisToSynthese(iddomlg, id);
				}
			});
		}

		txtLibelleSearch.setText(libModeleExpress);
		/*
		 *Fin Gestion Libellé de recherche
		 */		

		if(isDirect && isAfficherCatalogueAvecColoris)
		{
			// Direct mode reads the first row of c with no emptiness check, so the query must have
			// returned at least one row.
			c.moveToFirst();
			int iddomlg = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE")); 
			ajoutColorisToSynthese(iddomlg, c.getLong(c.getColumnIndex("_id")));

			if(sectionConfigCatalogue.isSaisieDirecte)
			{
				Focus.getArticle();
				Log.i("Liste Article", ":"+ ListArticle.size());
			
				// Grid lines are looked up by article id in ListArticle.
				List<GrilleArticle> ListGrille =ListArticle.get(c.getInt(c.getColumnIndex("_id")));
				Log.i("liste Grille", ":"+ ListGrille.size());
				
				for(GrilleArticle mArticle : ListGrille){
				int qte_cmd;
					if(iddomlg == mArticle.Grille){
						int position_art = Article.indexOf(mArticle);

                        // Each direct entry adds one PCB to the quantity of the first size only.
                        // For example, with Quantite[0] "6" and a PCB of 6, the order receives 12.
                        qte_cmd = mArticle.Quantite[0] != null?Integer.valueOf(mArticle.Quantite[0]) :0 ;
                        qte_cmd = qte_cmd + mArticle.PCB;
						
						float ptarifNet  = Article.get(position_art).TarifNet[0] == null  ? 0.0F  :scjNum.FormatDecimal(Article.get(position_art).TarifNet[0]).floatValue();

						float ptarifBrut = Article.get(position_art).TarifBrut[0] == null ? 0.0F : scjNum.FormatDecimal(Article.get(position_art).TarifBrut[0]).floatValue();
						
						float pnegocie = Article.get(position_art).PrixNegocie[0] == null ? 0.0F : Float.parseFloat(Article.get(position_art).PrixNegocie[0]);

						float ptauxRemise = Article.get(position_art).TauxRemise[0] == null ? 0.0F : Float.parseFloat(Article.get(position_art).TauxRemise[0]);

						float pcoefpvc = Article.get(position_art).CoefPvc[0] == null ? 0.0F : scjNum.FormatDecimal(Article.get(position_art).CoefPvc[0]).floatValue();

						float ppvc = Article.get(position_art).Pvc[0] == null ? 0.0F : scjNum.FormatDecimal(Article.get(position_art).Pvc[0]).floatValue();

						

						cde.setQuantiteSku(Article.get(position_art)._id,
								Article.get(position_art).Ligne,
								Article.get(position_art).Grille,
								Article.get(position_art).IDTaille[0],
								(long)qte_cmd, ptarifNet,ptarifBrut ,pnegocie,mArticle.Delai, ptauxRemise ,pcoefpvc,ppvc,!adapterListe.SaisieQte
								);

						Log.i("Article en commande", "modele,coloris:"+ mArticle._id + "/"+ mArticle.IdColoris);

						Article.get(position_art).Quantite[0] = String.valueOf(qte_cmd);
						// montant is overwritten with quantity times negotiated price, not
						// adjusted by a difference.
						Article.get(position_art).montant = qte_cmd * pnegocie;
						
						refreshSynthese();
                        adapterListe.notifyDataSetChanged();
					}else
						Log.i("Article Grille", "Non Trouve");

				}
			}

		}else  if(isDirect && !isAfficherCatalogueAvecColoris)
		{

			int iddomlg = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE")); 

			// Les apostrophes du code saisi sont doublees pour rester dans le litteral SQL
			String RqtRecherche = "select distinct(id_article) as _id from art_article_taille where sku_gencod like '" + txtRechercheModele.getText().toString().replace("'", "''")+ "'  and (CODE_MOV<>'S' or CODE_MOV is null)";
			Log.i("RECHARTICLE", "REQUETE:" + RqtRecherche);
			Cursor curRecherche = scjDB.execute(RqtRecherche);
			Log.i("RECHARTICLE", "REQUETE COUNT:" + curRecherche.getCount());

			if(curRecherche != null && curRecherche.getCount() > 0)
			{

				curRecherche.moveToFirst();

				Log.i("RECHARTICLE", "REQUETE ARTICLE:" + curRecherche.getLong(curRecherche.getColumnIndex("_id")));
				ajoutColorisToSynthese(iddomlg,curRecherche.getLong(curRecherche.getColumnIndex("_id")));
			}

		}

	}


	private void ajoutColorisToSynthese(int idgridlg,long pART_ID){

		
		Log.i("AjoutColorisToSynthese","Ajout article \u0413\u00a0 la synth\u0413\u0401se");

				// The checks run in order. A date duplicate is refused first, then an existing
				// (article, grid) line when duplication is blocked. Otherwise the line is added.
				if(!paramCommande.isAutoriserDoublonArticle
						&& cde.isExistDoublonsDateArticle(Integer.parseInt(String.valueOf(pART_ID))))
				{
					afficherErrorDuplication();
				}
				else if(paramCommande.isBloquerDuplicationLigne)
				{
					boolean isBloquer =false;

					// Blocage duplication sur (Article,Couleur)
					if(ListArticle.containsKey(Integer.parseInt(String.valueOf(pART_ID))))
			        { 
						
						for(GrilleArticle mArticle : ListArticle.get(Integer.parseInt(String.valueOf(pART_ID)))){

							if(idgridlg == mArticle.Grille)
								isBloquer =true;
							}
						if (!isBloquer)
						{
							int rowidblg = cde.ajouterSelectionArticle(Integer.parseInt(String.valueOf(pART_ID)), idgridlg);
							ajoutColoris((String.valueOf(pART_ID)),rowidblg,idgridlg);
							refreshSynthese();
							adpRechercheList.notifyDataSetChanged();
						}
					}
					else
					{
						int rowidblg = cde.ajouterSelectionArticle(Integer.parseInt(String.valueOf(pART_ID)), idgridlg);
						ajoutColoris((String.valueOf(pART_ID)),rowidblg,idgridlg);
						refreshSynthese();
						adpRechercheList.notifyDataSetChanged();
					}
				}else 
				{
					int rowidblg = cde.ajouterSelectionArticle(Integer.parseInt(String.valueOf(pART_ID)), idgridlg);
					ajoutColoris((String.valueOf(pART_ID)),rowidblg,idgridlg);
					refreshSynthese();

					adpRechercheList.notifyDataSetChanged();
				}
			
		}

}
