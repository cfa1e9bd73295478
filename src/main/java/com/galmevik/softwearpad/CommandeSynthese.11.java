package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.SimpleCursorAdapter;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {

	private commandeListArticleAdapter <?> adapterListe;
	private ArrayList<GrilleArticle> Article;
	private ArrayList<COMMANDE> listCommandeClone,listCommande;
	private ArrayList<HashMap<String, String>> listClient;
	private commandeGrilleArticleAdapter<?> adapterGrille;
	private ArrayList<CDECOMMENTAIRE> Commentaires;
	
	private scjCheckBox chkLigneZero;
	private scjTextView lblDateLivraisonDebut;
	private scjEditText txtCommentaire;
	private scjImageView imgDateLivraisonDebut;
	private scjEditText txtDateLivraisonDebut;
	private scjTextView lblDateLivraisonFin;
	private View layout;
	private scjImageView imgDateLivraisonFin;
	private scjEditText txtDateLivraisonFin;
	private scjSpinner cmbTypeCommentaire;
	private scjSpinner cmbTypeDateLivraison;
	private scjButton btnLigneZero;
    private DatePickerDialog dateDlg;
    private CharSequence strDateDelai;
    private scjSpinner cmbLstDateLivraison;
	COMMANDE cde;
	Cursor curListeArticle;
    private DatePickerDialog dateDlg2;
    private int indice;
    private int myDay;
    private int myMonth;
    private int myYear;
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
	
	public void btnQuitterSynthese_OnClick(View view){
		Boolean modifie = false;
		// An order is treated as modified when compareTo reports a difference against a clone and
		// its status is neither T nor R. Orders in those two statuses never trigger the exit
		// confirmation.
		for (COMMANDE c :listCommande){
			for(COMMANDE clone : listCommandeClone){
				if (!c.compareTo(clone) 
						&& !c._entete.CDE_STATUT.equals("T") 
						&& !c._entete.CDE_STATUT.equals("R") 
						){
					modifie = true;
				}
			}
		}
		
		// The session-wide modify flag also forces the confirmation, even when no order differs
		// from its clone. It is reset to 0 only on the paths that leave without saving.
		if (modifie || appSession.getInstance().modify == 1){
			confirmerSortie();
		}
		else{
			appSession.getInstance().modify = 0;
			setResult(1);
			finish();
		}
	}
	
    public void btnCommentaire_OnClick(View view){
    	afficherCommentaires();
    }
    
    public void btnEnregistrer_OnClick(View view){
    	Boolean modifie = false;
    	
    	// A comment is keyed by order and comment type. If the current order already has one of
    	// the selected type, it is overwritten; otherwise a new one is created. submitChanges then
    	// persists either case.
    	for (CDECOMMENTAIRE comapp: Commentaires){
    		if(comapp.ID_COMMANDE.equals(cde._entete.ID_COMMANDE) && comapp.ID_DOMAINE_TYPE_COMMENTAIRE.intValue() == cmbTypeCommentaire.getSelectedItemId()){
    			comapp.COM_OBSERVATION = txtCommentaire.getText().toString();
    			modifie = true;
    			modifierCommentaire(comapp);
    		}
    	}
    	if (!modifie){
    		CDECOMMENTAIRE cdecommentaire = new CDECOMMENTAIRE();
    		cdecommentaire.ID_COMMANDE = cde._entete.ID_COMMANDE;
    		cdecommentaire.COM_OBSERVATION = txtCommentaire.getText().toString();
    		cdecommentaire.ID_DOMAINE_TYPE_COMMENTAIRE = (int) cmbTypeCommentaire.getSelectedItemId();
    		creerCommentaire(cdecommentaire);
    	}
    	cde._commentaires.submitChanges();
    }
    
    public void btnDupliquerColoris_OnClick(View view){
    	SelectionnerArticle();
    }
    
    public void btnPlanningLiv_OnClick(View view){
    	PlannifierLivraison();
    }
    
    /**
     * The check box is flipped first, then the icon shows the new state, and afficherSynthese
     * redraws using it.
     */
    public void btnLigneZero_OnClick(View view){
    	boolean checked = chkLigneZero.isChecked();
		chkLigneZero.setChecked(!checked);
		if (!checked){
			Drawable img = getResources().getDrawable(R.drawable.viewzeroon24);
			btnLigneZero.setCompoundDrawablesWithIntrinsicBounds( null, img, null, null);
		}
		else{
			Drawable img = getResources().getDrawable(R.drawable.viewzero24);
			((scjButton) view).setCompoundDrawablesWithIntrinsicBounds( null, img, null, null);
		}
    	afficherSynthese();
    }
    
    public void btnRemiseLigne_OnClick(View view){
    	RemiseLigne();
    }
    
    public void btnRemiseFinAnnee_OnClick(View view){
    	RemiseFinAnnee();
    }
    
    public void btnRemiseFinAnneeProg_OnClick(View view){
    	RemiseFinAnneeProg();
    }
    
    public void btnsynthese_Onclick(View view){
    	ValiderCommande();
    }
    
	/**
	 * The session receives the current order list before the catalogue opens. This screen is
	 * finished right away, so it does not remain under the catalogue.
	 */
	public void btnSelection_OnClick(View view){
		appSession.getInstance().listCommande = listCommande;
		
		Intent intent = new Intent(this, Catalogue.class);
		intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
		startActivityForResult(intent, 0); 
		finish();
	}
	
	private void SelectionnerArticle(){
		new CommandePopupDupliquerColoris(this, Article, cde).setOnDupliquerListener(new CommandePopupDupliquerColoris.OnDupliquerListener() {		
			@Override
			public void onDupliquer(ArrayList<GrilleArticle> grille, int indice) {
				dupliquerArticleCouleur(grille, indice);			
			}
		});
	}

	private void RemiseLigne(){
		new CommandePopupRemiseLigne(this, cde._entete.ID_SOCIETE).setOnRemiseLigneEvtListener(new CommandePopupRemiseLigne.OnRemiseLigneEvtListener() {			
			@Override
			public void onRemiseLigneEvt(Boolean appliquerRemiseExistante, float remise) {
				regulariserSKU(remise, appliquerRemiseExistante);				
			}
		});
	}

	private void RemiseFinAnnee(){
		new CommandePopupRemiseFinAnnee(this, cde);
	}
	
	private void RemiseFinAnneeProg(){
		new CommandePopupRFAProgression(this, cde);
	}
	
	private void regulariserSKU(float remise, Boolean appliquerRemiseExistante) {
		float finalremise; Float prixNet;
			
		
			for (int Index=0 ; Index<Article.size();Index++) {
				
				GrilleArticle an = Article.get(Index);
				for (int j=0;j<Article.get(Index).Quantite.length;j++){
					
					// Only sizes flagged 1 in TailleAutorise are repriced. A null or zero quantity
					// leaves that size, its price and montant untouched.
					if (Article.get(Index).TailleAutorise[j] == 1){ 

						if (Article.get(Index).Quantite[j] != null && Long.parseLong(Article.get(Index).Quantite[j])>0){
					
						//récupérer le tarif brut pour recalculer le tarif net à partir de la remise
							
							float tarifBrut = Article.get(Index).TarifBrut[j]==null?0:scjNum.FormatDecimal(Article.get(Index).TarifBrut[j]);
							float remiseActuelle = Article.get(Index).TauxRemise[j]==null?0: Float.parseFloat(Article.get(Index).TauxRemise[j]);
							
							// With appliquerRemiseExistante the new discount is applied on top of
							// the current one instead of replacing it. For example, an existing 10
							// and a new 20 give 100 - (90 * 80 / 100) = 28, not 30. Without the
							// flag, finalremise is simply remise.
							finalremise = (appliquerRemiseExistante ? 100 - ((100 - remiseActuelle) *(100 - remise)/100) : remise);
							// The net price is the gross tariff less finalremise, rounded to two
							// decimals through "%.2f". For example, gross 50 with 28 off gives
							// 0.72 * 50 = 36.00.
							prixNet = scjNum.FormatDecimal(String.format("%.2f",((1-(finalremise/100))) * tarifBrut));
		
							// soustraire l'ancien tarif net et rajouter le montant ajusté
							Article.get(Index).montant = Article.get(Index).montant - (Integer.valueOf(Article.get(Index).Quantite[j]) * scjNum.FormatDecimal(Article.get(Index).TarifNet[j], false));						
							Article.get(Index).montant = Article.get(Index).montant + (Integer.valueOf(Article.get(Index).Quantite[j])* scjNum.FormatDecimal(prixNet));
							
							float prixNegocie= Article.get(Index).PrixNegocie[j]==null?0:Float.parseFloat(Article.get(Index).PrixNegocie[j]);
							float coefPvc =Article.get(Index).CoefPvc[j]==null?0:scjNum.FormatDecimal(Article.get(Index).CoefPvc[j]);
							float pvc =Article.get(Index).Pvc[j]==null?0:scjNum.FormatDecimal(Article.get(Index).Pvc[j]);
							
							// The grid's TarifNet and TauxRemise are written back before
							// setQuantiteSku, so the redraw below shows the values that were just
							// sent to the order.
							Article.get(Index).TarifNet[j] = scjNum.FormatDecimalDb(prixNet);		
							Article.get(Index).TauxRemise[j] = scjNum.Format(finalremise).toString();
							
							cde.setQuantiteSku(
								Article.get(Index)._id, 
								Article.get(Index).Ligne, 
								Article.get(Index).Grille, 
								Article.get(Index).IDTaille[j],
								Long.valueOf(Article.get(Index).Quantite[j]),
								prixNet,
								tarifBrut,
								prixNegocie,
								null,
								finalremise,
								coefPvc,
								pvc
							);
			
						}
					}
				}				
			}
			// redessiner les quantités
			if (adapterGrille!=null||adapterListe!=null){
				// Only the adapter that matches isAfficherCatalogueAvecColoris is refreshed.
				if (isAfficherCatalogueAvecColoris)
					adapterListe.notifyDataSetChanged();
				else
					adapterGrille.notifyDataSetChanged();
			}
	}
	
    private void PlannifierLivraison(){
		new CommandePopupPlanning(this, listClient, cde)
		.setOnEnregistrer(new CommandePopupPlanning.OnEnregistrerListener() {			
			@Override
			public void onEnregistrer(Boolean enregistre) {
				if (enregistre){
					chargerDonnees();
				}
				
			}
		});
    }
    
	private void ValiderCommande(){
		new CommandePopupValidation(this, listClient, listCommande);		
	}
	
	private void confirmerSortie(){
	    new AlertDialog.Builder(this)
        .setTitle(getMsg("msgCommande") + " - " + getMsg("msgID_QUITTER"))
        .setMessage(getMsg("msgEnregistrerCommande"))
        .setPositiveButton(getMsg("msgSave"),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	new CommandePopupValidation(CommandeSynthese.this, listClient, listCommande);
                }
            }
        )
        .setNegativeButton(getMsg("msgCancel"), null)
        .setNeutralButton(getMsg("msgNoSave"),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Leaving without saving deletes orders created in this session. An existing
                	// order is deleted and its clone is written back through enregistrerClonage,
                	// so the stored data returns to the state captured in listCommandeClone.
                	for (COMMANDE c :listCommande){
                		if (c.isNouvelleCommande){
                			c.deleteBDD();
                		}
                		else{
                			for(COMMANDE clone : listCommandeClone){
	                			if (c._entete.ID_COMMANDE.equals(clone._entete.ID_COMMANDE)){
	                				c.deleteBDD();
	                				clone.enregistrerClonage();
	                				clone.nePasEnregistrer();
	                				c=clone;
	                				
	                			}
                			}
                		}
                	}
            		appSession.getInstance().modify = 0;
                	setResult(1);
                	finish();
                }
            }
        )
        .show();
	}
	
	private void ShowDelai(final GrilleArticle grilleArticle){
		LoadViewDelai();
		LoadTypeDelai(grilleArticle._id);
		final int ligne = grilleArticle.Ligne;
		
		final Dialog dialog = new Dialog(getBaseContext());

		// Définition du boutton close
		final scjButton btnClose = (scjButton) layout.findViewById(R.id.btnCloseDelaiLigne);
		final scjButton btnCheck = (scjButton) layout.findViewById(R.id.btnCheckDelaiLigne);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		
		// Clic sur le boutton close
		btnClose.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Clic sur le boutton check
		btnCheck.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				// In mode 2 the delay comes from the date picker (strDateDelai, yyyyMMdd), and
				// that picker is the only place strDateDelai is set. In other modes it comes from
				// the item chosen in cmbLstDateLivraison.
				String Delai = ARTSAISONDELAI.getDelaiLigne((int) cmbLstDateLivraison.getSelectedItemId());
				
				if(paramCommande.intDelaiLigneMode == 2){
					Delai = strDateDelai.toString();
				}
				
		  		CDEDETAIL cddetail = cde._details.getCDEDETAIL(ligne);
		  		
	  			// The lower bound is the later of the article's season minimum and the order's
	  			// delivery start date.
	  			Long delaiMin = ARTARTICLESAISON.getDelaiMin(cddetail.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, cddetail.ID_ARTICLE);
	  			
	  			if(delaiMin <= cde._entete.CDE_DATE_LIVRAISON_DEBUT){
	  				delaiMin = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
	  			}
	  			
	  			
				// A new delay is accepted only if it is not before the lower bound and is strictly
				// later than the line's current delay. Otherwise the dialog just closes and
				// nothing changes.
				if (delaiMin <= Long.parseLong(Delai) && Long.parseLong(Delai) > cddetail.DET_DATE_DELAI){
					cddetail.DET_DATE_DELAI = Long.parseLong(Delai);
					// Both markers are set to "M" before submitChange so the line is recorded as
					// modified.
					cddetail.CODE_MOV = "M";
					cddetail.etatDroid = "M";
					cddetail.submitChange();
					
					// If formatting the stored delay fails, the grid keeps the text it already
					// showed.
					String strDetDate = grilleArticle.DET_DATE_DELAI;
			        try {
			        	strDetDate = scjDate.Format(getBaseContext(), cddetail.DET_DATE_DELAI);
					} catch (Exception e) {
						e.printStackTrace();
					}
			        grilleArticle.DET_DATE_DELAI = strDetDate;
				}
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	

	private void LoadViewDelai (){
		// ouverture de la vue popup
    	LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	layout = layoutInflater.inflate(R.layout.commandesaisie_delai, null);
    	
		// contrôle de la vue popup
    	cmbTypeDateLivraison = (scjSpinner) layout.findViewById(R.id.cmbTypeDateLivraison);
		lblDateLivraisonDebut = (scjTextView) layout.findViewById(R.id.lblDateLivraisonDebut);
		txtDateLivraisonDebut = (scjEditText) layout.findViewById(R.id.txtDateLivraisonDebut);
		imgDateLivraisonDebut = (scjImageView) layout.findViewById(R.id.imgDateLivraisonDebut);
		lblDateLivraisonFin = (scjTextView) layout.findViewById(R.id.lblDateLivraisonFin);
		txtDateLivraisonFin = (scjEditText) layout.findViewById(R.id.txtDateLivraisonFin);
		imgDateLivraisonFin = (scjImageView) layout.findViewById(R.id.imgDateLivraisonFin);
		cmbLstDateLivraison = (scjSpinner) layout.findViewById(R.id.cmbLstDateLivraison);
		
		// gestion selon paramètres

			if(paramCommande.isDelaiLigneGestion == true){
				
					// Mode 2 shows the delivery type and a start-date picker. Mode 3 shows only
					// the list of delivery dates. Any other mode, or gestion turned off, keeps the
					// layout's own visibility.
					switch (paramCommande.intDelaiLigneMode) {
					case 2:
						cmbTypeDateLivraison.setVisibility(View.VISIBLE);
						lblDateLivraisonDebut.setVisibility(View.VISIBLE);
						txtDateLivraisonDebut.setVisibility(View.VISIBLE);
						imgDateLivraisonDebut.setVisibility(View.VISIBLE);
						lblDateLivraisonFin.setVisibility(View.GONE);
						txtDateLivraisonFin.setVisibility(View.GONE);
						imgDateLivraisonFin.setVisibility(View.GONE);
						cmbLstDateLivraison.setVisibility(View.GONE);
						
						break;
						
					case 3:
						cmbTypeDateLivraison.setVisibility(View.GONE);
						lblDateLivraisonDebut.setVisibility(View.GONE);
						txtDateLivraisonDebut.setVisibility(View.GONE);
						imgDateLivraisonDebut.setVisibility(View.GONE);
						lblDateLivraisonFin.setVisibility(View.GONE);
						txtDateLivraisonFin.setVisibility(View.GONE);
						imgDateLivraisonFin.setVisibility(View.GONE);
						cmbLstDateLivraison.setVisibility(View.VISIBLE);
						
						break;
						
					default:
		
						break;	
					}
			}
		imgDateLivraisonDebut.setOnClickListener(new View.OnClickListener(){
			   
			public void onClick(View v){
				// The picker opens on today's date. myYear, myMonth and myDay are shared fields,
				// overwritten on each open.
				final Calendar c = Calendar.getInstance();          
	            myYear = c.get(Calendar.YEAR);        
	            myMonth = c.get(Calendar.MONTH);
	            myDay = c.get(Calendar.DAY_OF_MONTH);
				
				dateDlg = new DatePickerDialog(getBaseContext(), new DatePickerDialog.OnDateSetListener(){
			
			  		  public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth){
                        Time chosenDate = new Time();
                        // DatePicker passes monthOfYear zero-based, and Time.set takes the month
                        // the same way, so no adjustment is needed.
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dt = chosenDate.toMillis(true);
                        CharSequence strDate = DateFormat.format("dd/MM/yyyy", dt);
                        // yyyyMMdd makes numeric order match calendar order, which the check in
                        // ShowDelai relies on after Long.parseLong.
                        strDateDelai = DateFormat.format("yyyyMMdd", dt);
                        txtDateLivraisonDebut.setText(strDate);
                        }
                        		}, myYear, myMonth, myDay);
                dateDlg.show();
		}
		});
		
		imgDateLivraisonFin.setOnClickListener(new View.OnClickListener(){
			   
			public void onClick(View v){
				final Calendar c = Calendar.getInstance();          
	            myYear = c.get(Calendar.YEAR);        
	            myMonth = c.get(Calendar.MONTH);
	            myDay = c.get(Calendar.DAY_OF_MONTH);
				
				dateDlg2 = new DatePickerDialog(getBaseContext(), new DatePickerDialog.OnDateSetListener(){
			
			  		  public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth){
                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dt = chosenDate.toMillis(true);
                        CharSequence strDate = DateFormat.format("dd/MM/yyyy", dt);
                        txtDateLivraisonFin.setText(strDate);
                        }
                        		}, myYear, myMonth, myDay);
				dateDlg2.show();
		}
		});
		
		cmbTypeDateLivraison.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				// Choosing a type other than the company's default hides the end-date fields.
				// Nothing in this listener shows them again.
				if ( (int) parent.getItemIdAtPosition(position) != CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE.intValue())){
					txtDateLivraisonFin.setVisibility(View.GONE);
					imgDateLivraisonFin.setVisibility(View.GONE);
					lblDateLivraisonFin.setVisibility(View.GONE);
				}
			}
			
			public void onNothingSelected(AdapterView<?> parent){
			} 
		});			
	}
	
	private void LoadTypeDelai(int iDArticle){
		
		
	    // The list of refined delivery dates is computed from the article's reference delay date
	    // for the order's season and company.
	    long dateReference= cde.getDateDelai(iDArticle);
		
		Cursor curDelai = ARTSAISONDELAI.getDateLivraisonAffinee(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, dateReference);
		
		cmbLstDateLivraison.ChargerListeDeroulante(getBaseContext(), curDelai, "DEL_DATE", "_id");

		
		curDelai = CDETYPEDATELIVRAISON.getTypeDateLivraison(cde._entete.ID_SOCIETE);
		 
		// DOM_LIBELLE is the visible label; _id becomes the item id that the type listener
		// compares with the default.
		SimpleCursorAdapter dataAdapter1 = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_spinner_item, curDelai, 
				new String[] {"DOM_LIBELLE", "_id"},
				new int[] {android.R.id.text1, android.R.id.text2});
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTypeDateLivraison.setAdapter(dataAdapter1);
	}
	
	
	@Override
	public void onBackPressed() {
		Log.i("BACKPRESSED","indice:" + indice);
		appSession.getInstance().listCommande = listCommande;
		Boolean modifie = false;
		// If any order is flagged isModifier, the caller gets RESULT_CANCELED. Otherwise it gets
		// RESULT_OK with the order id under "result".
		for (COMMANDE c : listCommande){
			if (c.isModifier)
				modifie= true;
		}
		
		if (modifie)
			setResult(RESULT_CANCELED);
		else{
			Intent intent = new Intent();
			intent.putExtra("result", cde._entete.ID_COMMANDE);
			setResult(RESULT_OK, intent);
		}
			// When indice is 95, the catalogue is started again for this order before this screen
			// finishes.
			if (indice == 95) {
				Intent intent = new Intent(this, Catalogue.class);
				intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
				startActivityForResult(intent, 0);  
			}
    	finish();
		
	}	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("OnRESUME","planning");
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		// The article cursor is released here, so it stays open for the whole life of the
		// activity.
		if (curListeArticle!=null) curListeArticle.close();
		super.onDestroy();
	}
	
	private void compute(){
		new LoadListTask(this).execute();
	}
}
