package com.galmevik.softwearpad;

import android.app.Dialog;
import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CLIREMISEFINANNEE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class CommandeSynthese extends scjActivity implements View.OnClickListener,
		View.OnTouchListener {

	// COMPOSANTS
	private scjTextView lblHIT;
	private scjTextView lblPU;
	private scjTextView lblgratuit;
	private scjTextView lblpvc;
	private scjTextView msgStock;
	private scjTextView msgBrut;
	private scjTextView msgArrivage;
	private scjTextView lbltaille;
	private TableLayout TableLayoutEntete;
	private ImageButton to_right;
	private ImageButton to_left;
	private scjCheckBox chkLigneZero;
	private ImageButton gauche_droite;
	private scjButton btnRemiseFinAnnee;
	private scjButton btnRemiseFinAnneeProg;

	// LISTE
	private ListView listArticle;
	private commandeGrilleArticleAdapter<?> adapterGrille;
	private commandeListArticleAdapter<?> adapterListe;

	// FOCUS
	private FocusGrille Focus;

	// DONNEES
	COMMANDE cde;
	private ArrayList<GrilleArticle> Article;
	private ArrayList<GrilleArticle> ArticleZero;
	private ArrayList<GrilleArticle> cacheSynthese;
	private Properties properties = appSession.getInstance().properties;
	private Integer id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
			id_domaine_axe5;
	
	
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
		
	int indexColoris = 0;
	
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private VENDEUR_PARAMETRE.SectionTarif paramTarif = appSession.getInstance().paramVendeur.sectionTarif;

	private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;

	public void afficherSynthese() {
						
		// Without year-end discount tiers both discount buttons are hidden. Nothing in this method
		// shows them again.
		if (CLIREMISEFINANNEE.getCountPaliers(cde) == 0) {
			btnRemiseFinAnnee.setVisibility(View.GONE);
			btnRemiseFinAnneeProg.setVisibility(View.GONE);
		}

		// Article and cacheSynthese point to the same list here, so after the reassignments below
		// cacheSynthese keeps every row and Article holds only the filtered copy shown in the
		// list.
		Article = cacheSynthese;

		if (Article.size() > 0) {

			// Runs on the unfiltered list and needs at least one row, because it reads
			// Article.get(0).
			getFocusArticle();
						
			//Afficher uniquement les lignes à zero
			if (chkLigneZero.isChecked()) {
				ArticleZero = new ArrayList<GrilleArticle>();
				for (GrilleArticle cachea : Article) {
					// An axis id of -1 matches any value on that axis. With the checkbox ticked,
					// only rows with zero pieces are kept.
					if (cachea.nbpiece == 0
							&& (cachea.idAxe1 == id_domaine_axe1.intValue() || id_domaine_axe1.intValue() == -1)) 
						if ((cachea.idAxe2 == id_domaine_axe2.intValue() || id_domaine_axe2.intValue() == -1))						
							if ((cachea.idAxe3 == id_domaine_axe3.intValue() || id_domaine_axe3.intValue() == -1)) 
								if ((cachea.idAxe4 == id_domaine_axe4.intValue() || id_domaine_axe4.intValue() == -1))							
									if ((cachea.idAxe5 == id_domaine_axe5.intValue() || id_domaine_axe5.intValue() == -1)) 
									{								
							ArticleZero.add(cachea);
									}
				}
				cacheSynthese = Article;
				Article = ArticleZero;
				// NbArticle holds the last index, not the count, so an empty filter result gives
				// -1.
				Focus.NbArticle = (Article.size() - 1);
			} else {
				ArrayList<GrilleArticle> ArticleOrigine = new ArrayList<GrilleArticle>();
				for (GrilleArticle cachea : Article) {
					if ((cachea.idAxe1 == id_domaine_axe1.intValue() || id_domaine_axe1.intValue() == -1)
							&& (cachea.idAxe2 == id_domaine_axe2.intValue() || id_domaine_axe2.intValue() == -1)
							&& (cachea.idAxe3 == id_domaine_axe3.intValue() || id_domaine_axe3.intValue() == -1)
							&& (cachea.idAxe4 == id_domaine_axe4.intValue() || id_domaine_axe4.intValue() == -1)
							&& (cachea.idAxe5 == id_domaine_axe5.intValue() || id_domaine_axe5.intValue() == -1)) 
					{						
						ArticleOrigine.add(cachea);
					}
				}
				cacheSynthese = Article;
				Article = ArticleOrigine;
				Focus.NbArticle = (Article.size() - 1);
			}

			Focus.i = 0;
			Focus.j = 0;
			for (int i=0;i<Article.size();i++)
				Article.get(i).Focus=-1;
			if (Article.size()>0) Article.get(0).Focus=0;

			Log.i("Affichage avec coloris", ":" + isAfficherCatalogueAvecColoris);
			
			// The list layout uses the header table and column labels, while the grid hides the
			// header and adds article selection below.
			if (isAfficherCatalogueAvecColoris) {
				adapterListe = new commandeListArticleAdapter(this,
						R.layout.commandesaisie_listarticle, Article, Focus,
						cde, "CodeArticle");
	
				adapterListe.stock_affichage = sectionConfigCommandeSaisie.isStockAffichage;
				msgStock.setVisible(sectionConfigCommandeSaisie.isStockAffichage);
	
				adapterListe.stock_valorise = sectionConfigCommandeSaisie.isStockValorise;
				adapterListe.brut_affichage = sectionConfigCommandeSaisie.isBrutAffichage;
	
				msgBrut.setVisible(sectionConfigCommandeSaisie.isBrutAffichage);
	
				if (sectionConfigCatalogue.intHitDefaut == 3)
					lblHIT.setVisible(false);
				else
					lblHIT.setVisible(true);
	
				adapterListe.tarif_affichage = sectionConfigCommandeSaisie.isTarifAffichage;
				adapterListe.gestion_gratuit = paramTarif.isGestionGratuit;
				lblgratuit.setVisible(paramTarif.isGestionGratuit);
				
				lblPU.setVisible(sectionConfigCommandeSaisie.isTarifAffichage);
	
				adapterListe.pvc_affichage = sectionConfigCommandeSaisie.isPvcAffichage;
				lblpvc.setVisible(sectionConfigCommandeSaisie.isPvcAffichage);
	
				adapterListe.arrivage_affichage = sectionConfigCommandeSaisie.isArrivageAffichage;
				msgArrivage.setVisible(sectionConfigCommandeSaisie.isArrivageAffichage);
	
				adapterListe.taille_affichage = sectionConfigCommandeSaisie.isTailleAffichage;
				lbltaille.setVisible(sectionConfigCommandeSaisie.isTailleAffichage);
	
				TableLayoutEntete.setVisibility(View.VISIBLE);
				listArticle.setAdapter(adapterListe);
		
			} else {
				
				adapterGrille = new commandeGrilleArticleAdapter(this,
						R.layout.commandesaisie_lignearticle, Article, Focus,
						cde, "CodeArticle");
				adapterGrille.stock_affichage = sectionConfigCommandeSaisie.isStockAffichage;
				adapterGrille.stock_valorise = sectionConfigCommandeSaisie.isStockValorise;
				adapterGrille.brut_affichage = sectionConfigCommandeSaisie.isBrutAffichage;
				adapterGrille.tarif_affichage = sectionConfigCommandeSaisie.isTarifAffichage;
				adapterGrille.pvc_affichage = sectionConfigCommandeSaisie.isPvcAffichage;
				adapterGrille.arrivage_affichage = sectionConfigCommandeSaisie.isArrivageAffichage;
				adapterGrille.taille_affichage = sectionConfigCommandeSaisie.isTailleAffichage;

				TableLayoutEntete.setVisibility(View.GONE);
				listArticle.setAdapter(adapterGrille);
		
			}
			
			// en affichage grille, gestion de la sélection des articles
			if (isAfficherCatalogueAvecColoris==false) {
				
				adapterGrille
						.setOnChkSelectListener(new commandeGrilleArticleAdapter.OnChkSelectListener() {

							@Override
							public void onChkSelect(Boolean modif, int i) {
								if (modif == false) {
									cde.selectionnerArticle(Article.get(i)._id);	
									// A row with no line number takes the one the order assigned
									// on selection.
									if (Article.get(i).Ligne == 0)
										Article.get(i).Ligne = cde.getNoLigne(Article.get(i)._id);
								} else {
									
									cde.deselectionnerArticle(
											Article.get(i)._id,
											Article.get(i).Ligne);
		
									// Order matters: the row is read for the deselect call and the
									// removals before Article.remove(i) drops it. It is removed
									// from both the full cache and the filtered list so a later
									// refilter cannot bring it back.
									ListArticle.remove(Integer.valueOf(Article.get(i)._id));
									
									cacheSynthese.remove(Article.get(i));
									Article.remove(i);
									// Keeps NbArticle equal to the last index, so the k loop below
									// stays within the list.
									Focus.NbArticle = Focus.NbArticle - 1;
									indexColoris--;
									if (Article.size() > 0) 
									{
										Focus.setTabUp();
										focusSuivant(Focus.i, Focus.j);
										setFocusArticle(listArticle, Focus.i);
										// Clear every row's focus mark, then mark only the focused
										// cell.
										for (int k =0;k<=Focus.NbArticle;k++)
											Article.get(k).Focus=-1;
										
										Article.get(Focus.getArticle()).Focus=Focus.getQuantite();
									}
								}								
								adapterGrille.notifyDataSetChanged();
							}
						});
				
			}
			
		} else {
			listArticle.setAdapter(null);
		}
	}

	//COMMENTAIRE
	private ArrayList<CDECOMMENTAIRE> Commentaires;
	private scjEditText txtCommentaire;
	public scjButton btnEnregistrer;
	private scjSpinner cmbTypeCommentaire;
	private View layout;
	private void chargerVueCommentaire() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.commandeentete_commentaire,(ViewGroup) null);
		setLang((LinearLayout)layout.findViewById(R.id.commandeentete_commentaire));
        cmbTypeCommentaire = (scjSpinner)    layout.findViewById(R.id.cmbTypeCommentaire);
        txtCommentaire = (scjEditText)    layout.findViewById(R.id.txtCommentaire);
        cmbTypeCommentaire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				// For a cursor adapter the item id is the row's _id column, which is compared with
				// the comment's type id.
				int id_domaine_type_cde = (int) adapter.getItemIdAtPosition(position);
				// Cleared first so a type with no comment shows an empty field. If several
				// comments share a type, the last one wins.
				txtCommentaire.setText("");
				for(CDECOMMENTAIRE commentaire : Commentaires)
					if (commentaire.ID_DOMAINE_TYPE_COMMENTAIRE.intValue() == id_domaine_type_cde) {
						txtCommentaire.setText(commentaire.COM_OBSERVATION);
					}
				}
		});
	}
	private void chargerComboTypeCommentaire() {
		Cursor typecommentaireCursor = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
		// SimpleCursorAdapter needs an _id column in the cursor.
		SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(getBaseContext(),
				android.R.layout.simple_spinner_item, typecommentaireCursor, new String[] {
						"DOM_LIBELLE", "_id" },
						new int[] { android.R.id.text1, android.R.id.text2 });
		cursorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTypeCommentaire.setAdapter(cursorAdapter);
	}
	
	private void chargerCommentaires() {
		Commentaires = cde._commentaires.getAllValue();
	}
	private void creerCommentaire(CDECOMMENTAIRE commentaire) {
		commentaire.DATE_CREATION = scjDate.DateTimeToScj();
		// Throws NumberFormatException if the machine property is missing or not numeric.
		commentaire.SITE_CREATION  = Integer.parseInt(properties.getProperty("machine"));
		commentaire.DATE_INTEGRATION  = scjDate.DateTimeToScj();
		commentaire.DATE_MOV  = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		commentaire.CODE_MOV = "C";
		commentaire.etatDroid = "C";
		cde._commentaires.add(commentaire);
	}
	/**
	 * The comment is deleted and added back so the collection holds the updated entry. A comment
	 * still marked created stays "C", any other becomes "M", and CODE_MOV mirrors that state.
	 */
	private void modifierCommentaire(CDECOMMENTAIRE commentaire) {
		Properties properties = appSession.getInstance().properties;
		cde._commentaires.delete(commentaire);
    	if (commentaire.etatDroid.equals("C") )
    			commentaire.etatDroid ="C";
    	else
    			commentaire.etatDroid = "M";
		commentaire.DATE_INTEGRATION  = scjDate.DateTimeToScj();
		commentaire.DATE_MOV  = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		commentaire.CODE_MOV = commentaire.etatDroid;
		cde._commentaires.add(commentaire);
	}

	private void afficherCommentaires() {
		// The view must be inflated first, because the combo and buttons are looked up in layout.
		chargerVueCommentaire();
		chargerComboTypeCommentaire();
		chargerCommentaires();
		final Dialog builder = new Dialog(this);
        scjButton btnCommentaireAnnule = (scjButton)layout.findViewById(R.id.btnCommentaireAnnule);
        btnEnregistrer = (scjButton)layout.findViewById(R.id.btnCommentaireValide);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(layout);
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnEnregistrer_OnClick(v);
				builder.dismiss();
			}
		});
        // Orders with status T or R get a read-only comment dialog.
        if(cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) {
        	btnEnregistrer.setEnabled(false);
        	txtCommentaire.setEnabled(false);
        }
        btnCommentaireAnnule.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				builder.dismiss();					
			}
		});
        builder.show();
     }

	
	/**
	 * Expects RelativeLayout params on v, and needs largeur and hauteur set by afficherClavier.
	 * While dragging, the keyboard's bottom edge follows the finger and it is centred on it
	 * horizontally. For example, rawX 500 and width 300 give leftMargin 350.
	 */
	public void deplacerClavier(MotionEvent event, View v) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setLayoutParams(layoutParams);
			break;

		case MotionEvent.ACTION_MOVE:
			layoutParams.topMargin = (int) event.getRawY() - v.getHeight();
			layoutParams.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
			v.setLayoutParams(layoutParams);

			// Within 200 px of a side edge, the docking panel for that side is shown.
			if (event.getRawX() < 200) {
				panelLeft.setVisibility(View.VISIBLE);
			} else
				panelLeft.setVisibility(View.GONE);

			if (event.getRawX() > largeur - 200) {
				panelRight.setVisibility(View.VISIBLE);
			} else
				panelRight.setVisibility(View.GONE);

			// Near the top the keyboard is pinned 50 px down. Near the bottom it is kept 50 px
			// above the edge.
			if (event.getRawY() < 300) {
				layoutParams.topMargin = 50;
				layoutParams.leftMargin = (int) event.getRawX() - v.getWidth()
						/ 2;
				v.setLayoutParams(layoutParams);
			}
			if (event.getRawY() > hauteur - 50) {
				layoutParams.topMargin = hauteur - v.getHeight() - 50;
				layoutParams.bottomMargin = 50;
				layoutParams.leftMargin = (int) event.getRawX() - v.getWidth()
						/ 2;
				v.setLayoutParams(layoutParams);
			}

			break;

		case MotionEvent.ACTION_UP:
			layoutParams.topMargin = (int) event.getRawY() - v.getHeight();
			layoutParams.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
			v.setLayoutParams(layoutParams);

			// On release the right edge is tested before the left, and side docking takes priority
			// over vertical pinning. Pinned releases keep the previously stored position, which is
			// saved again.
			if (event.getRawX() > largeur - 200) {
				v.setVisibility(View.GONE);
				ClavierRight.setVisibility(View.VISIBLE);
				
				sectionConfigCommandeSaisie.strPositionClavier = "A droite";

			} 
			else if (event.getRawX() < 200) {
				v.setVisibility(View.GONE);
				ClavierLeft.setVisibility(View.VISIBLE);

				sectionConfigCommandeSaisie.strPositionClavier = "A gauche";
			} 
			else if (event.getRawY() < 300) {
				layoutParams.topMargin = 50;
				layoutParams.leftMargin = (int) event.getRawX() - v.getWidth()
						/ 2;
			}
			else if (event.getRawY() > hauteur - 50) {
				layoutParams.topMargin = hauteur - v.getHeight() - 50;
				layoutParams.bottomMargin = 50;
				layoutParams.leftMargin = (int) event.getRawX() - v.getWidth()
						/ 2;			
			}			
			else {
				
				sectionConfigCommandeSaisie.strPositionClavier = "centre";	
			}

			sectionConfigCommandeSaisie.enregistrerConfig();

			break;
		}
	}

	private LinearLayout panelLeft, panelRight;
	private scjClavier monClavier;
	private int largeur, hauteur;

	/**
	 * Shows the floating keyboard at a fixed spot and passes the same event to deplacerClavier so
	 * the drag continues without a new touch.
	 */
	public void cacherClavierDroit(MotionEvent event, View v) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monClavier
				.getLayoutParams();
		layoutParams.topMargin = 407;
		layoutParams.leftMargin = largeur - 200;
		monClavier.setLayoutParams(layoutParams);
		v.setVisibility(View.GONE);
		monClavier.setVisibility(View.VISIBLE);
		deplacerClavier(event, monClavier);
	}

	public void cacherClavierGauche(MotionEvent event, View v) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monClavier
				.getLayoutParams();
		layoutParams.topMargin = 407;
		layoutParams.leftMargin = -1 * 200;
		monClavier.setLayoutParams(layoutParams);
		v.setVisibility(View.GONE);
		monClavier.setVisibility(View.VISIBLE);
		deplacerClavier(event, monClavier);
	}

	/**
	 * Moves forward past sizes that are not allowed (TailleAutorise 0). At the last size of the
	 * last row it restores the starting cell. At the end of a row with automatic line change off,
	 * it restores only the column.
	 */
	private void focusSuivant(int i, int j) {
		Boolean stop = false;
		while ((Article.get(Focus.i).TailleAutorise[Focus.j] == 0)
				&& stop == false) {
			if ((Focus.Taille == Focus.j) && (Focus.NbArticle == Focus.i)) {
				Focus.j = j;
				Focus.i = i;
				stop = true;
			} else if ((Focus.j == Focus.Taille)
					&& (paramCommande.isGrilleTailleChangementLigneAuto == false)) {
				Focus.j = j;
				stop = true;
			} else
				Focus.setTabNext();
		}
	}

	/**
	 * Moves backward past sizes that are not allowed, and restores the starting cell on reaching
	 * the first cell.
	 */
	private void focusPrecedent(int i, int j) {
		Boolean stop = false;
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && stop ==false) {
			if ((Focus.j == 0) && (Focus.i == 0)) {
				Focus.j = j;
				Focus.i = i;
				stop = true;
			} else
				Focus.setTabPrevious();
		}
	}

	/**
	 * The visible range is captured before posting. A target below it scrolls down by one row from
	 * the first visible row. getChildAt counts visible rows, so a null child leaves focus
	 * unchanged.
	 */
	private void setFocusArticle(final ListView list, final int pos) {
		final int first = list.getFirstVisiblePosition();
		final int last = list.getLastVisiblePosition();
		list.post(new Runnable() {
			@Override
			public void run() {
				if (pos > last)
					list.setSelection(first + 1);
				else if (pos < first)
					list.setSelection(pos);

				View view = list.getChildAt(pos);
				if (view != null) {
					view.requestFocus();
				}
			}
		});
	}

	private void getFocusArticle() {

		int NbArticle = Article.size();
		int NbTaille = Article.get(0).Taille.length;

		Focus = new FocusGrille(0, 0);
		// Starts on the first allowed size of the first row, stopping at column 24.
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && Focus.j < 24)
			Focus.j++;
		Article.get(Focus.i).Focus = Focus.j;
		Focus.setTaille(NbTaille, NbArticle);

	}

	public void afficherClavier() {
		// clavier
		Display ecran = getWindowManager().getDefaultDisplay();
		// deplacerClavier and the docking methods rely on these sizes, so this must run before any
		// drag.
		largeur = ecran.getWidth();
		hauteur = ecran.getHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monClavier.getLayoutParams();
		
		layoutParams.topMargin = hauteur / 2;
		layoutParams.leftMargin = largeur / 2;
		monClavier.setLayoutParams(layoutParams);

		// All three keyboards share one input listener, so input goes to the same place whichever
		// is visible.
		monClavier.setOnSaisieListener(saisie);
		ClavierRight.setOnSaisieListener(saisie);
		ClavierLeft.setOnSaisieListener(saisie);

		// Gauche_Droite
		gauche_droite.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				deplacerClavier(event, monClavier);
				// Returning false leaves the event unconsumed.
				return false;
			}
		});

		to_left.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cacherClavierDroit(event, ClavierRight);
				return false;
			}
		});

		to_right.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cacherClavierGauche(event, ClavierLeft);
				return false;
			}
		});
	}

	private scjClavier ClavierRight;
	private scjClavier ClavierLeft;

}
