package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import java.util.ArrayList;
import java.util.Collections;

public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {
   	private ArrayList<GrilleArticle> Article;
   	COMMANDE cde;
   	private commandeGrilleArticleAdapter<?> adapterGrille;
   	private commandeListArticleAdapter<?> adapterListe;
   	private FocusGrille Focus; 
	private scjSpinner cmbVariante;
	private scjSpinner cmbColoris;		
	private Integer id_domaine_axe1;
	private Integer id_domaine_axe2;
	private Integer id_domaine_axe3;
	private Integer id_domaine_axe4;
	private Integer id_domaine_axe5;
	private actionBar quickOption;
	private int modeleExpress;
	private LinearLayout panelRecherche;
	private scjEditText txtRechercheModele;
	private scjImageView imagearticle;
	private scjTextView txtLibelleSearch;
	private scjListView lstArticleModele;
	private View layout;
	private ArrayList<StaModele> listModele;
	private String libModeleExpress = ""; 
	private String imagemodele;


	private void refreshSynthese() {
		
		// The in-place sort and focus reset run only when an adapter exists and there are at least
		// two articles. Every other case rebuilds the whole view through afficherSynthese.
		if ((adapterGrille != null || adapterListe != null) && Article.size() > 1){
			// on trie la liste
			Collections.sort(Article, new sortSynthese());
			// NbArticle holds the last index, not the count. For example, 5 articles give
			// NbArticle 4.
			Focus.NbArticle = Article.size() - 1;
			Focus.i = 0;
			Focus.j = 0;
			// Every row's focus is cleared first, so exactly one row, the first, ends up focused
			// after the sort.
			for (int i = 0; i < Article.size(); i++) { Article.get(i).Focus = -1; }
			Article.get(0).Focus = 0;
			// Only the adapter that matches the display mode is notified.
			if (isAfficherCatalogueAvecColoris) adapterListe.notifyDataSetChanged();
			else adapterGrille.notifyDataSetChanged();
		}
		else afficherSynthese();
	}
	
	private String filtreType = "";
	private Integer hit = 0;
	int isModeleActifs=0;
	int isModeleInactifs=0;
	int isModeleTous=0;
	
	/**
	 * This value is read once, when the activity is built. Later changes to the session parameter
	 * are not seen by this instance.
	 */
	private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

	//EVENEMENTS
	public void btnCommandeEntete_OnClick(View v) { setResult(RESULT_CANCELED); finish(); }
	private Boolean keyEnter = false;

	public void btnRechercheModele_OnClick(View v) {
		panelRecherche.setVisibility(View.VISIBLE);
		// The search panel views are looked up again each time the panel opens. They are assigned
		// to the fields the listeners below use.
		txtRechercheModele = (scjEditText)findViewById(R.id.txtRechercheModele);
		txtLibelleSearch = (scjTextView)findViewById(R.id.txtLibelleSearch);
		lstArticleModele = (scjListView)findViewById(R.id.lstArticleModele);
		imagearticle = (scjImageView)findViewById(R.id.imagearticle);
		scjImageView imgSupprFiltre = (scjImageView)findViewById(R.id.imgSupprFiltre);
		// On affiche le clavier
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(txtRechercheModele, 0);
	
		// Clearing the filter resets the same fields a new search resets, and it also empties the
		// search text.
		imgSupprFiltre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				txtRechercheModele.setText("");
				imagearticle.setImageURI(null); 
				txtLibelleSearch.setText("");
				cmbVariante.setVisibility(View.GONE);
				cmbColoris.setVisibility(View.GONE);
				lstArticleModele.setAdapter(null);
			}
		});
		
		txtRechercheModele.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
	
				// The handler does not check the event action, so one Enter press delivers both a
				// down and an up event here. keyEnter alternates: the first event runs the search
				// and sets it, and the second is consumed and resets it. Removing the flag would
				// run the search twice per press.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (!keyEnter) )
				{				
			        String key = txtRechercheModele.getText().toString();
			        Log.i("SCAN", "SCAN SYNTHESE:" + key);
			        keyEnter = true;
			        //Recherche par Libellé Modèle
			        
			        txtLibelleSearch.setText("");
					imagearticle.setImageURI(null);
					cmbVariante.setVisibility(View.GONE);
					cmbColoris.setVisibility(View.GONE);
					lstArticleModele.setAdapter(null);
					
			        
					CDETYPE TYPECDE = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
					// filtreType is only replaced when the order type defines a pad filter.
					// Otherwise it keeps its previous value, which is "" at first or the last
					// computed filter.
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
			        Cursor ModeleCursor = ARTMODELE.getIdModele(cde,key,isModeleTous,isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
			        
			        // If no model matches, nothing is loaded and the cleared fields stay empty. If
			        // several match, the chooser dialog opens. If exactly one matches, its combos
			        // and article list are loaded directly.
			        if (ModeleCursor.getCount() > 0){
			        	if (ModeleCursor.getCount() > 1)
			        		getModele(ModeleCursor);
		        		else
		        		{
		        			ModeleCursor.moveToFirst();
		        			int idModele = ModeleCursor.getInt(ModeleCursor.getColumnIndex("_id"));
		        			libModeleExpress = ModeleCursor.getString(ModeleCursor.getColumnIndex("MODELELIBELLE"));
		        			imagemodele = ModeleCursor.getString(ModeleCursor.getColumnIndex("VIS_VIGNETTE"));
		        			
		        			chargerComboVariante(idModele);
		        			chargerComboColoris(idModele);
		        			afficherListeArticle(idModele,true);
		        		}
		        	}	
			        	
			        // The field is emptied after each search, and the typed value is kept as the
			        // hint. The next scan or entry then starts from an empty field.
			        if (txtRechercheModele.getText().length() >0)
			        {
			        	TextKeyListener.clear(txtRechercheModele.getText());
			        }
			        txtRechercheModele.setHint(key);
			        txtRechercheModele.requestFocus();
	
			        return true;
				
				}else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (keyEnter) )
				{
					keyEnter = false;
					return true;
				}
			return false;
			}
		});
	
		
		txtRechercheModele.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the search action runs a query. The keyboard is hidden afterwards.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					//Recherche par Libellé Modèle
			        
					txtLibelleSearch.setText("");
					imagearticle.setImageURI(null);
					cmbVariante.setVisibility(View.GONE);
					cmbColoris.setVisibility(View.GONE);
					lstArticleModele.setAdapter(null);
					
					CDETYPE TYPECDE = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
					Cursor ModeleCursor = ARTMODELE.getIdModele(cde,v.getText().toString(),isModeleTous,isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
					
					Log.i("RECHERCHE:2785", "SUCCES:" + ModeleCursor.getCount());
		
					
					if (ModeleCursor.getCount() > 0){
			        	if (ModeleCursor.getCount() > 1){
				        	Log.i("RECHERCHE:2790", "GetModele");
			        		getModele(ModeleCursor);
				        	Log.i("RECHERCHE:2793", "Fin");
			        	}
			        	else
		        		{
		        			ModeleCursor.moveToFirst();
		        			int idModele = ModeleCursor.getInt(ModeleCursor.getColumnIndex("_id"));
		        			libModeleExpress = ModeleCursor.getString(ModeleCursor.getColumnIndex("MODELELIBELLE"));
		        			imagemodele = ModeleCursor.getString(ModeleCursor.getColumnIndex("VIS_VIGNETTE"));
		        			
		        			chargerComboVariante(idModele);
		        			chargerComboColoris(idModele);
		        			afficherListeArticle(idModele);
		        		}
			        }
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
				}
				
				// true is returned for every editor action, so no action from this field reaches
				// the default handling.
				return true;
			}
		});
		
	}
	
	private void getModele(Cursor cursor)
	{
		// The sort mode comes from the session when it is set. Otherwise the last local value is
		// kept, and it starts at 0.
		if (appSession.getInstance().hit != null) hit = appSession.getInstance().hit;
		
		// On transforme le curseur en liste d'objet
		listModele = cursorToStaModele(cursor);
		
		// On trie la liste des modèles
		Collections.sort(listModele, new sortStat("Libelle"));

		// on charge le dialogue
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commande_popupmodele, null);
		setLang((LinearLayout)v.findViewById(R.id.commande_popupmodele));
		final scjListView lstModele = (scjListView)v.findViewById(R.id.lstModele);
		final scjRadioButton optModeleActifs = (scjRadioButton)v.findViewById(R.id.optModeleActifs);
		final scjRadioButton optModeleInactifs = (scjRadioButton)v.findViewById(R.id.optModeleInactifs);
		final scjRadioButton optModeleTous = (scjRadioButton)v.findViewById(R.id.optModeleTous);
		
		final scjRadioButton optPasHit = (scjRadioButton)v.findViewById(R.id.optPasHit);
		final scjRadioButton optHitSecteur = (scjRadioButton)v.findViewById(R.id.optHitSecteur);
		final scjRadioButton optHitNational = (scjRadioButton)v.findViewById(R.id.optHitNational);
		final scjRadioButton optHitVendeur = (scjRadioButton)v.findViewById(R.id.optHitVendeur);
		final scjTextView lblHitSecteurQte = (scjTextView)v.findViewById(R.id.lblHitSecteurQte);
		final scjTextView lblHitSecteurPourc = (scjTextView)v.findViewById(R.id.lblHitSecteurPourc);
		
		lblHitSecteurQte.setVisibility(View.GONE);
		lblHitSecteurPourc.setVisibility(View.GONE);
		
		// The status options are set before their listeners exist, so restoring them here does not
		// trigger a model query.
		optModeleActifs.setChecked(isModeleActifs > 0 ? true : false);
		optModeleInactifs.setChecked(isModeleInactifs > 0 ? true : false);
		optModeleTous.setChecked(isModeleTous > 0 ? true : false);
		
		lstModele.setAdapter(new modeleListAdapter(this, R.layout.commandesynthese_listmodele, listModele, hit));
		
		final Dialog dialogModele = new Dialog(this);
		
		dialogModele.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogModele.setContentView(v);
		
		lstModele.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StaModele itemSelected = (StaModele) parent.getItemAtPosition(position);
				modeleExpress = itemSelected._id;
				libModeleExpress = itemSelected.Libelle;
				imagemodele = itemSelected.imagemodele;
				dialogModele.dismiss();	
				
				// A selection whose id is not positive only closes the dialog and loads nothing.
				if (modeleExpress > 0){
					chargerComboVariante(modeleExpress);
					chargerComboColoris(modeleExpress);
					afficherListeArticle(modeleExpress);
					
				}
			}
		});
		
		optPasHit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					lblHitSecteurQte.setVisibility(View.GONE);
					lblHitSecteurPourc.setVisibility(View.GONE);
					hit = 0;
					triListeModele(lstModele, listModele, hit);
				}
			}
		});
		optHitSecteur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					lblHitSecteurQte.setVisibility(View.VISIBLE);
					lblHitSecteurPourc.setVisibility(View.VISIBLE);
					hit = 1;
					triListeModele(lstModele, listModele, hit);
				}
			}
		});
		optHitNational.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					lblHitSecteurQte.setVisibility(View.VISIBLE);
					lblHitSecteurPourc.setVisibility(View.VISIBLE);
					hit = 2;
					triListeModele(lstModele, listModele, hit);
				}
			}
		});
		optHitVendeur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					lblHitSecteurQte.setVisibility(View.VISIBLE);
					lblHitSecteurPourc.setVisibility(View.VISIBLE);
					hit = 3;
					triListeModele(lstModele, listModele, hit);
				}
			}
		});		
		optModeleActifs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// si l'option est cochée, on lance la recherche
				if (isChecked){
					isModeleActifs = 1;
					isModeleInactifs = 0;
					isModeleTous = 0;
					
					CDETYPE TYPECDE = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
					// Only isModeleTous and isModeleActifs are passed to the query. The inactive
					// choice reaches it only as both of those being 0.
					Cursor cursor = ARTMODELE.getIdModele(cde,"",isModeleTous, isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
					 
					// The list is replaced only when the query returns more than one model. With
					// zero or one result, the dialog keeps showing the previous list.
					if (cursor.getCount() > 1 ){
						listModele = cursorToStaModele(cursor);
						triListeModele(lstModele, listModele, hit);
					}
				}
			}
		});
		optModeleInactifs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					isModeleActifs = 0;
					isModeleInactifs = 1;
					isModeleTous = 0;
					
					CDETYPE TYPECDE = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
					Cursor cursor = ARTMODELE.getIdModele(cde,"",isModeleTous, isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
					if (cursor.getCount() > 1 ){
						listModele = cursorToStaModele(cursor);
						triListeModele(lstModele, listModele, hit);
					}
				}
			}
		});
		optModeleTous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked){
					isModeleActifs = 0;
					isModeleInactifs = 0;
					isModeleTous = 1;
					
					CDETYPE TYPECDE = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
					Cursor cursor = ARTMODELE.getIdModele(cde,"",isModeleTous, isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
					
					if (cursor.getCount() > 1 ){
						listModele = cursorToStaModele(cursor);
						triListeModele(lstModele, listModele, hit);
					}
				}
			}
		});
		// These calls come after the listeners are attached, so checking the option for the
		// current hit fires its listener. That listener re-sorts listModele and rebuilds the
		// adapter before the dialog is shown. Any hit other than 0, 1 or 2 selects the vendeur
		// option.
		if (hit== 0){
			optPasHit.setChecked(true);
			optHitNational.setChecked(false);
			optHitSecteur.setChecked(false);
			optHitVendeur.setChecked(false);
		}else if (hit== 1){
			optHitSecteur.setChecked(true);
			optHitNational.setChecked(false);
			optPasHit.setChecked(false);
			optHitVendeur.setChecked(false);
		}else if (hit== 2){
			optHitNational.setChecked(true);
			optPasHit.setChecked(false);
			optHitSecteur.setChecked(false);
			optHitVendeur.setChecked(false);
		}else{
			optHitVendeur.setChecked(true);
			optHitNational.setChecked(false);
			optHitSecteur.setChecked(false);
			optPasHit.setChecked(false);
		}
		
		
        // On ouvre la fenêtre de choix du modèle
		dialogModele.show();
	}
	
    /**
     * hit selects the sort key: 0 sorts by label, 1 by sector quantity, 2 by national quantity and
     * 3 by vendeur quantity. Any other value leaves the current order unchanged before the adapter
     * is rebuilt.
     */
    public void triListeModele(scjListView lstModele,ArrayList<StaModele> listModele, Integer hit){
    	switch (hit) {
		case 0:
			Collections.sort(listModele, new sortStat("Libelle"));
			break;
		case 1:
			Collections.sort(listModele, new sortStat("HIT_SECTEUR_QTE"));
			break;
		case 2:
			Collections.sort(listModele, new sortStat("HIT_NATIONAL_QTE"));
			break;
		case 3:
			Collections.sort(listModele, new sortStat("HIT_VENDEUR_QTE"));
			break;
		}
    	// The list is detached before the new adapter is set, so the sorted list is always shown
    	// through a fresh adapter.
    	lstModele.setAdapter(null);
    	lstModele.setAdapter(new modeleListAdapter(this, R.layout.commandesynthese_listmodele, listModele, hit));
    }
    
    /**
     * The keyboard is hidden using the search field's window token before the panel is hidden.
     */
    public void btnFermerRecherche_OnClick(View v){ 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtRechercheModele.getWindowToken(), 0);	
		panelRecherche.setVisibility(View.GONE); 
    }
	
    public void btnOptionSynthese_OnClick(View v){ quickOption.show(v); }
    public void btnPopupMontant_OnClick(View v){ new CommandePopupMontant(this).showMontant(cde); }
    public void btnPopupBilan_OnClick(View v){ new CommandePopupBilan(this).afficherBilan(cde); }
	
	/**
	 * StaModele is one row of the model chooser. The Pourc fields are held as strings and the Qte
	 * fields as integers. imagemodele is copied into the activity when the row is picked.
	 */
	class StaModele
	{
		Integer _id;
		String Code;
		String Libelle;
		String HitNationalPourc;
		Integer HitNationalQte;
		String HitSecteurPourc;
		Integer HitSecteurQte;
		String HitVendeurPourc;
		Integer HitVendeurQte;
		String imagemodele;
	}
	
}
