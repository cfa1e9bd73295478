package com.galmevik.softwearpad;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTMODELE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLIREMISEFINANNEE;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.STAHITPARADE;
import com.galmevik.listofextended.ListOfCDECOMMENTAIRE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.ARTICLE;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Activity for the order synthesis screen; it also listens for clicks on the axis headers of the
 * express filter popup (onClick) and for touches on the axis lists (onTouch), both registered in
 * loadControlFiltreExpress.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {

    public EditText qte1, qte2, qte3, qte4, qte5;
    public scjButton btnRechercheModele, btnPlanningLiv, btnEnregistrer, btnDupliquerColoris;
    private scjEditText txtCommentaire;
    private scjSpinner cmbTypeCommentaire;
    /**
     * Comments of the current order, filled by chargerCommentaires; the comment type spinner reads
     * it to show the text of the chosen type, and btnEnregistrer_OnClick searches it to decide
     * between updating and creating a comment.
     */
    private ArrayList<CDECOMMENTAIRE> Commentaires;
    private ListOfCDECOMMENTAIRE listeCommentaire;
    private scjTextView msgArrivage, msgStock, msgBrut;
    /**
     * Cursor reused by loadCommande and ajoutColoris for the article rows; both close it after
     * reading, and onDestroy closes whatever it still references.
     */
    Cursor curListeArticle;
    /**
     * Each cursor backs the SimpleCursorAdapter of the matching axis list; the item click handlers
     * move it to the clicked position to read _id and DOM_LIBELLE, so chargerAxeN closes the
     * previous cursor only when it replaces it with a new query.
     */
    private Cursor curAxe1, curAxe2, curAxe3, curAxe4, curAxe5;
    /**
     * Keyboard cursor over the grid: i is the row index in Article, j the size column and
     * NbArticle the last valid row index; getFocusArticle creates it and every keypad action moves
     * it.
     */
    private FocusGrille Focus;
    private TableLayout TableLayoutEntete;
    private commandeListArticleAdapter adapterListe;
    private commandeGrilleArticleAdapter adapterGrille;
    private scjClavier monClavier;
    private scjClavier ClavierLeft, ClavierRight;
    String[] PressePapier;
    /**
     * Order currently displayed; replaced by the cmbClient selection listener with the matching
     * entry of listCommande, so every write goes to that shared object.
     */
    COMMANDE cde;
    private scjCheckBox chkRemiseLigne, chkLigneZero;
    private scjButton btnLigneZero;
    private scjButton btnFiltreExpress;
    private ListView listArticle;
    /**
     * Index from article id to every row of that article in the order (one row per line); the
     * stock, price and quantity loaders use it to fill all lines of an article from one cursor
     * row, and it decides duplicate blocking and the green colour of search results.
     */
    private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<>();
    private scjImageView imagearticle;
    private ImageButton to_left, to_right, gauche_droite;
    private LinearLayout llFamille1, llFamille2, llFamille3, llFamille4, llFamille5;
    private LinearLayout llFAxe1, llFAxe2, llFAxe3, llFAxe4, llFAxe5;
    private LinearLayout llFCdeAxe1, llFCdeAxe2, llFCdeAxe3;
    private actionBar quickOption, quickFilter;
    /**
     * Clipboard row for cut and paste; couperQuantite fills a fresh one and both cut and copy
     * publish it through appSession so a paste can target any row.
     */
    private GrilleArticle cacheArticle;
    /**
     * Full, unfiltered list of rows; Article is the axis- or zero-filtered list shown, so
     * deletions must remove a row from both lists.
     */
    private ArrayList<GrilleArticle> cacheSynthese;
    /**
     * Selected value of each of the five article axes; -1, the intent default, means no filter on
     * that axis in afficherSynthese and in the model and article queries.
     */
    private Integer id_domaine_axe1, id_domaine_axe2, id_domaine_axe3,
            id_domaine_axe4, id_domaine_axe5;
    private LinearLayout panelLeft, panelRight;
    private scjListView panelA1, panelA2, panelA3, panelA4, panelA5;
    private TextView textA1, textA2, textA3, textA4, textA5;
    private scjTextView lblHIT, lblPU, lbltaille, lblpvc, lblgratuit;
    private String imagemodele = null;
    private ArrayList<HashMap<String, String>> listClient;
    private ArrayList<COMMANDE> listCommande, listCommandeClone;
    /**
     * Article is the list shown and edited; ArticleZero is the list rebuilt by afficherSynthese
     * when only rows with no pieces are shown.
     */
    private ArrayList<GrilleArticle> Article, ArticleZero;
    private scjButton btnRemiseFinAnnee, btnRemiseFinAnneeProg, btnRemiseLigne;
    private scjSpinner cmbClient, cmbLstDateLivraison, cmbTypeDateLivraison, cmbVariante, cmbColoris, cmbTriSynthese;
    private scjButton btnSort;
    private scjRadioButton optTriAsc, optTriDesc;
    private scjImageView imgDateLivraisonDebut, imgDateLivraisonFin;
    private scjTextView lblDateLivraisonDebut, lblDateLivraisonFin;
    private LinearLayout panelRecherche;

    /**
     * Adapter of the search result list; ajoutColorisToSynthese refreshes it after each addition
     * so articles already in the order turn green.
     */
    private rechercheListAdapter adpRechercheList;
    private scjListView lstArticleModele;
    /**
     * Models offered by the model picker of getModele, re-sorted in place by triListeModele.
     */
    private ArrayList<StaModele> listModele;
    /**
     * Model id chosen in the model picker; only a value above 0 loads variants, colours and
     * articles.
     */
    private int modeleExpress;
    private scjTextView txtLibelleSearch;
    private scjEditText txtRechercheModele, txtDateLivraisonDebut, txtDateLivraisonFin;
    /**
     * Date chosen in the delivery date picker, formatted yyyyMMdd; ShowDelai parses it as the new
     * line date when the delay mode is 2.
     */
    private CharSequence strDateDelai;
    private int myYear;
    private int myMonth;
    private int myDay;
    private DatePickerDialog dateDlg, dateDlg2;
    /**
     * Label of the model found by the last search, shown above the article list by
     * afficherListeArticle.
     */
    private String libModeleExpress = "";
    /**
     * Article filter taken from the order type's TYP_FILTRE_ARTICLE_PAD after variable
     * substitution; when the type defines none the previous value is kept and passed to the
     * queries.
     */
    private String filtreType = "";
    private String TextAxe1 = "", TextAxe2 = "", TextAxe3 = "", TextAxe4 = "", TextAxe5 = "";
    /**
     * Sort criterion of the model picker: 0 label, 1 sector hits, 2 national hits, 3 seller hits,
     * as mapped in triListeModele; restored from appSession at each picker opening.
     */
    private Integer hit = 0;
    /**
     * Value passed by the caller in the INDICE extra (-1 when absent); onBackPressed reopens the
     * catalogue only when it is 95.
     */
    private int indice;
    /**
     * Comma-separated ids of the articles and models in the order, built by loadCommande; lart
     * restricts the stock, price and quantity queries, and lmod restricts the axis lists to values
     * used by those models.
     */
    private String lart, lmod;
    /**
     * Scope flags passed as 0 or 1 to the model and article queries; the order selection listener
     * sets actifs for a new order and tous otherwise, and the model picker radios set exactly one
     * of the three.
     */
    int isModeleActifs = 0;
    int isModeleInactifs = 0;
    int isModeleTous = 0;

    /**
     * Ids of every order in listCommande, appended by chargerListeCommandes.
     */
    ArrayList<Integer> list_multi_commandes = new ArrayList<>();

    int maxEnr;

    /**
     * Count of rows loaded or added; ajoutColoris inserts a new row into cacheSynthese at this
     * index when Article is a filtered list, and deletions decrement it.
     */
    int indexColoris = 0;

    /**
     * layout holds the last inflated popup view (comments or delay); openLayout is the axis list
     * currently shown, set by ScaleAnimToShow and cleared by ScaleAnimToHide.
     */
    private View layout, openLayout;

    /**
     * Screen width and height read by afficherClavier; deplacerClavier and cacherClavierDroit use
     * them to detect the screen edges where the keypad docks.
     */
    private int largeur;
    private int hauteur;

    /**
     * Application properties; the "machine" property supplies the site number stamped on comments.
     */
    private Properties properties = appSession.getInstance().properties;

    /**
     * Colour chosen for the search; -1 means none, and afficherListeArticle then passes 0 to the
     * query.
     */
    private int id_coloris;

    /**
     * Variant chosen for the search; -1 means the model has no variant, and chargerComboColoris
     * then offers no colour list.
     */
    private int id_variante;

    /**
     * Per-seller screen preferences; the two sections are edited by afficherVDR_CONFIG and saved
     * with enregistrerConfig, and deplacerClavier also saves the keypad position.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    /**
     * Seller order and price parameters that drive every check in saisie and the visibility of
     * several buttons.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    private VENDEUR_PARAMETRE.SectionTarif paramTarif = appSession.getInstance().paramVendeur.sectionTarif;

    /**
     * Display mode chosen once: true uses listQuick with commandeListArticleAdapter and the column
     * header, false uses listSoft with commandeGrilleArticleAdapter; every redraw picks the
     * adapter from it.
     */
    private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
    /**
     * Set by the first ENTER event of the search field and cleared by the next one, so the down
     * and up events of one key press trigger a single search.
     */
    private Boolean keyEnter = false;

    /**
     * One model of the model picker with its sector, national and seller hit quantities and their
     * formatted percentages, built by cursorToStaModele.
     */
    class StaModele {
        Integer _id;
        String Code;
        String Libelle;
        String imagemodele;
        Integer HitVendeurQte;
        Integer HitSecteurQte;
        Integer HitNationalQte;
        String HitVendeurPourc;
        String HitSecteurPourc;
        String HitNationalPourc;
    }

	/**
	 * Keypad listener shared by the three keypads: it validates the typed value for the cell at
	 * Focus, writes it into the row and into the order, then performs the named action
	 * (navigation, erase, copy, paste, cut, duplicate) and redraws the list on the focused row.
	 */
	private scjClavier.OnSaisieListener saisie = new scjClavier.OnSaisieListener() {

		@Override
		public void onSaisie(String valeur, String action, scjClavier clavier) {

			// Without rows there is no cell under Focus, so the keypad input is ignored entirely.
			if (Article == null || Article.size() <= 0) return;

			int i = Focus.getArticle();
			int j = Focus.getQuantite();
			int k = 0;
			// Stays true only when the value was accepted; an action not matched below then moves
			// to the next cell only in that case, so a refused value keeps the focus on the same
			// cell.
			boolean isSaisieDown = true;
			float MontantLigne = 0;

			// An empty value skips all checks and only runs the action, which is how erase, copy,
			// paste and the navigation keys work without typing a number.
			if (!valeur.equals("")) {
				// Only sizes allowed for this article (TailleAutorise 1) take a quantity; other
				// cells refuse the value.
				if (Article.get(i).TailleAutorise[j] == 1) {
					// Each check below sets bArret to 1 and shows its own dialog; the checks do
					// not stop one another, so one entry can show several refusal dialogs.
					int bArret = 0;
					Long delai = null;
					
					// Blocage si le délai de l'article n'est pas valide, sauf en multiligne
					if(! paramCommande.isDelaiMultiligne && !cde.isValiderDelai(Article.get(i).Delai)) {
						afficherDelai(Article.get(i).DET_DATE_DELAI);
						bArret = 1;
					}

					// A zero net price would make the line free, so it is refused unless free
					// goods are handled.
					if(!paramTarif.isGestionGratuit && scjNum.FormatDecimal(Article.get(i).TarifNet[j], false) == 0) {
						afficherNoGratuit();
						bArret = 1;
					}
					// Inactive articles accept quantities only when the parameter allows ordering
					// them.
					if(Article.get(i).Actif == 0 && !paramCommande.isAutoriserCdeArticleInactif)
					{
						afficherNoActif();
						bArret =1;
					}

					if (bArret == 0) {

						// Missing stock or remainder count as 0 for the availability computation.
						int cacheStock = (Article.get(i).Stock[j] == null) ? 0 : Integer.parseInt(Article.get(i).Stock[j]);
						int cacheReliquat = (Article.get(i).Reliquat[j] == null) ? 0 : Integer.parseInt(Article.get(i).Reliquat[j]);

						// Availability is checked when stock control is on and either the order
						// type or the season is a restocking one, or always when
						// isControleStockMEP is on.
						if (paramCommande.isControleStock && (CDETYPE.isReassort(cde._entete.ID_DOMAINE_TYPE_COMMANDE) || ARTSAISON.isReassort(cde._entete.ID_DOMAINE_SAISON)) || paramCommande.isControleStockMEP) {
							// Returns the date at which the requested quantity can be available
							// for this depot and size, or null when it cannot be supplied.
							delai = ARTICLE.getDateDisponible(Integer.parseInt(valeur), cde._entete.CDE_DATE, Article.get(i).Depot, Article.get(i)._id, Article.get(i).IDTaille[j],cacheStock,cacheReliquat, cde._entete.ID_DOMAINE_SAISON);
							// No availability: blocking refuses with a dialog, warning accepts
							// after a dialog, and with neither option the value is refused
							// silently.
							if (delai == null) {
								if (paramCommande.isStockBlocageCde) {
									afficherInterdiction();
									bArret = 1;

								}
								else if(paramCommande.isStockAvertissement)
								{
									afficherAvertissement();
								}
								else
								{
									// Stock indisponible sans blocage ni avertissement : saisie refusée
									bArret = 1;
								}
							}
							else if(paramCommande.isDelaiMultiligne) // Controler que le délai soit > au premier delai
							{
								// A delay is passed to setQuantiteSku only when it is still
								// non-null here; every branch of the multi-line case ends with
								// delai null except the adopted later date on a non-base line.
								if(Article.get(i).Ligne > 0)//Ligne de multiligne sinon celle de base
								{
									if(delai > Article.get(i).Delai)
									{
										// On peut valider autre délai supérieur à ligne de base
										if(paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX") )
										{
											// Fallback text used when formatting the delay throws.
											String strDateDelai = "01/01/2099";
											try
											{
												strDateDelai = scjDate.Format(CommandeSynthese.this.getBaseContext(),delai);
											}
											catch (Exception e1)
											{
												e1.printStackTrace();
											}
											// The row adopts the later availability date as its
											// own delay, and the adapter is refreshed so the new
											// date shows.
											Article.get(i).DET_DATE_DELAI = strDateDelai;
											Article.get(i).Delai = delai;
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }

										}
										else //Pas de choix de delai
										{
											delai = null;
										}
									}
									else //delai inférieur ou égal à ligne de base...
									{
										delai = null;
									}
								}
								else//Ligne de base
								{
									// For the base line the lower bound is the article's minimum
									// delay in the season, or the start of the order's delivery
									// window when that minimum is not allowed for restocking.
									Long delaiMin = ARTARTICLESAISON.getDelaiMin(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, Article.get(i)._id);									
									if(!paramCommande.isAutoriserDelaiMinReassort)
									{
										delaiMin =  cde._entete.CDE_DATE_LIVRAISON_DEBUT;
									}

									// A date at or after the lower bound is adopted only in the
									// ARRIVAGE_SKU_MAX mode; in every case delai is cleared
									// afterwards, so the base line's quantity is stored without a
									// date.
									if(delai >= delaiMin)
									{
										if(paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX") )
										{
											String strDateDelai = "01/01/2099";
											try
											{
												strDateDelai = scjDate.Format(CommandeSynthese.this.getBaseContext(),delai);
											}
											catch (Exception e1)
											{
												e1.printStackTrace();
											}
											Article.get(i).DET_DATE_DELAI = strDateDelai;
											Article.get(i).Delai = delai;
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }
										}										
									}
									
									delai = null;
								}

							}
							else
							{
								// Without multi-line delays, availability before the start of the
								// delivery window is accepted with no date; a later availability
								// refuses the entry and shows the row's current delay.
								if(delai < cde._entete.CDE_DATE_LIVRAISON_DEBUT)
								{
									delai = null;
								}
								else
								{
									afficherDelai(Article.get(i).DET_DATE_DELAI);
									delai = null;
									bArret = 1;
								}
							}
						}	// FIN CONTROL STOCK
						// DEBUT CONTROLE PCB
						if (bArret == 0 && paramCommande.isPcbControleSaisie) {		    	
							// Pack check: the quantity must be a multiple of PCB, for example with
							// PCB 6 a value of 14 leaves 14 % 6 = 2 and is refused with a dialog
							// quoting 6, while 12 leaves 0 and is accepted.
							int RV = 0;
							if(Article.get(i).PCB > 0)
							{
								try
								{
									// A value that cannot be parsed is logged here and RV stays 0.
									RV = Integer.valueOf(valeur)% Article.get(i).PCB;
								}
								catch(Exception ex)
								{
									scjLog.Ecrire("error" + ex.toString());
									Log.e("", "ROME parse error: " + ex.toString());

								} catch (Error er) {
									scjLog.Ecrire("error" + er.getCause().getMessage());
									Log.e("", "ROME parse error2: " + er.toString());

								}
							}
							else {RV = 0;}													

							// A refused pack multiple leaves the cell unchanged and keeps the
							// focus on it.
							if (RV != 0)
							{
								afficherInformationPCB(Article.get(i).PCB);
								isSaisieDown = false;
							}
							else
							{
								// For an assortment the typed value is a number of packs:
								// saisieAssortiment spreads it over the sizes, and the action is
								// forced to "down" so the focus moves to the next row.
								if (Article.get(i).isAssortiment) {
									saisieAssortiment(Article.get(i), valeur);
									action = "down";
									isSaisieDown = false;
								} else {
									// In list mode, when the adapter is not in quantity mode, the
									// value is a free quantity: it goes to QuantiteGratuit and to
									// setQuantiteSku with the trailing flag, and nbpiece and
									// montant are not touched.
									if(isAfficherCatalogueAvecColoris && !adapterListe.SaisieQte)
									{
										Article.get(i).QuantiteGratuit[j] = valeur;

										// Missing price fields become 0 so the order always
										// receives numeric prices.
										float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
										float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
										float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
										float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
										float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
										float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);
										
										cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache,!adapterListe.SaisieQte);
									}
									else
									{
										// The previous quantity is kept so regulQtePrix can
										// subtract it before adding the new one.
										String oldQuantite = Article.get(i).Quantite[j];
										Article.get(i).Quantite[j] = valeur;
																										    	
										 float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
										 float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
										 float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
										 float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
										 float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
										 float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);
										
										// Totals are updated before the order is written;
										// regulQtePrix uses the net price, for example 2 replaced
										// by 5 at 10.00 adds 3 pieces and 30.00.
										regulQtePrix(oldQuantite, valeur, TarifNetCache,Article.get(i));
										cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache);
									}	
								}
							}
						}
						else if (bArret == 0)
						{
							// Same writing path as above when pack control is off: assortment rows
							// spread the packs, other rows replace the size quantity and update
							// totals.
							if (Article.get(i).isAssortiment) {
								saisieAssortiment(Article.get(i), valeur);
								action = "down";
								isSaisieDown = false;
							} else {
								String oldQuantite = Article.get(i).Quantite[j];
								Article.get(i).Quantite[j] = valeur;

								float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
								float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
								float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
								float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
								float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
								float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);		
								
								regulQtePrix(oldQuantite, valeur, TarifNetCache,Article.get(i));
								cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache);

							}
						}
						else
						{
							// Saisie refusée par le contrôle de stock ou de délai
							isSaisieDown = false;
						}
					}
					else
					{
						// Fin controle par delai etc...
						isSaisieDown = false;
					}
				}
				else
				{
					isSaisieDown = false;
				}
			}
			else
			{
				isSaisieDown = false;
			}

			// next and previous remember the cell before the move, so focusSuivant and
			// focusPrecedent can return to it when no allowed size is found.
			if (action.equals("next")) {
				int tempi = Focus.i;
				int tempj = Focus.j;
				Focus.setTabNext();
				focusSuivant(tempi,tempj);
			} else {
				if (action.equals("previous")) {
					int tempi = Focus.i;
					int tempj = Focus.j;
					Focus.setTabPrevious();
					focusPrecedent(tempi,tempj);
				} else {
					// up and down pass the new position itself, so a forbidden cell there is
					// skipped forward from where the move landed.
					if (action.equals("up")) {
						Focus.setTabUp();
						focusSuivant(Focus.i, Focus.j);
					} else {
						if (action.equals("down")) {
							Focus.setTabDown();
							focusSuivant(Focus.i, Focus.j);
						} else {
							// erase clears the focused size when it holds a quantity; on an empty
							// size it offers to delete the whole line.
							if (action.equals("erase")) {
								if (Article.get(i).Quantite[j] != null) {
									// Totals drop by the erased quantity, for example 3 pieces at
									// 12.50 lower montant by 37.50.
									Article.get(i).nbpiece -= Integer.valueOf(Article.get(i).Quantite[j]);

									if (Article.get(i).TarifNet[j] != null)
										MontantLigne = scjNum.FormatDecimal(Article.get(i).TarifNet[j]);	
									Article.get(i).montant -= Integer.valueOf(Article.get(i).Quantite[j]) * MontantLigne;
									Article.get(i).Quantite[j] = null;
									cde._skus.effacerQuantite(Article.get(i)._id, Article.get(i).Ligne, Article.get(i).IDTaille[j], MontantLigne);								
								}
								else
								{
									// Captured for the dialog callback, which runs later when i
									// may no longer point at the same row.
									final GrilleArticle delArticle = Article.get(i);
									new AlertDialog.Builder(CommandeSynthese.this)
									.setTitle(getMsg("msgInformation"))
									.setMessage(getMsg("msgDelArticle"))
									.setNegativeButton(getMsg("msgConfirmNo"), null)
									.setPositiveButton(getMsg("msgConfirmYes"),
											new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface di, int i) {
											// Cutting first clears every size quantity from the
											// order and the totals, then the line itself is
											// removed from the order and the row from the shown
											// list, the index and the full list.
											couperQuantite(delArticle);
											cde.gommerLigne(delArticle.Ligne);
											Article.remove(delArticle);
											ListArticle.remove(delArticle._id);
											cacheSynthese.remove(delArticle);
											// Kept in step with the list size because focus moves
											// and insertion positions rely on them.
											Focus.NbArticle--;						

											indexColoris--;

											// With rows left, the focus moves up to a valid row
											// and only that row carries the Focus marker.
											if (Article.size() > 0) {
												Focus.setTabUp();
												focusSuivant(Focus.i, Focus.j);

												setFocusArticle(listArticle, Focus.i);
												for (int k = 0; k <= Focus.NbArticle; k++)
													Article.get(k).Focus = -1;

												Article.get(Focus.getArticle()).Focus = Focus.getQuantite();
											}
											
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }
										}
									}).show();	

								}
							} else {
								// copy keeps a reference to the row for a later paste; cut moves
								// its quantities to a clipboard row; past writes the clipboard
								// quantities into the focused row.
								if (action.equals("copy")) {
									copierQuantite(Article.get(i));
								} else {
									if (action.equals("past")) {
										collerQuantite(Article.get(i));
									} else {
										if (action.equals("cut")) {
											couperQuantite(Article.get(i));
										}
										else {
											// dupliquer opens the scheduling popup for a row that
											// already has pieces; the nbpiece > 0 test is the one
											// that decides.
											if (action.equals("dupliquer")) 
											{
												if( (String.valueOf(Article.get(i).nbpiece) != null) 
														&&  (String.valueOf(Article.get(i).nbpiece) != "") && (Article.get(i).nbpiece > 0))
												{
													final GrilleArticle articleDuplique = Article.get(i); 

													// The popup returns the dates to add and the dates
													// to remove for this article.
													CommandePopupCadencerDuplication popup =  
											                new CommandePopupCadencerDuplication(CommandeSynthese.this,cde,Article.get(i));
											                popup.setOnEnregistrerDuplication(new CommandePopupCadencerDuplication.OnEnregistrerDuplicationListener() {
															@Override
															public void onEnregistrerDuplication(Boolean valider,ArrayList<String> lstDate,ArrayList<String> lstDateDeSelect) {
																if(valider)
																{
																	// Each chosen date becomes a new order line for the
																	// same article and grid, and ajoutColoris adds its
																	// row using the line number returned by the order.
																	for(String strDate:lstDate)
						     								        	   {
						     								        		Log.i("DUPLICATION", "DATE:" + strDate);						     								        		
						     								        		int idSelection = cde.ajouterSelectionArticle(articleDuplique._id, articleDuplique.Grille, Long.parseLong(strDate));																	
																		ajoutColoris(String.valueOf(articleDuplique._id), idSelection, articleDuplique.Grille);
						     								        	   }
																
																	 // Each deselected date removes from the order every
																	 // line of this article whose delay equals that date.
																	 for(String strDateDesel:lstDateDeSelect)
					     								        	   {
					     								        		 for(GrilleArticle aSelect:Article)
					     								        		 {
					     								        			 if(aSelect._id == articleDuplique._id && aSelect.Delai == Long.parseLong(strDateDesel))
					     								        			 {
					     								        				Log.i("ARTICLE A SUPPRIMER", "ID/LIGNE/DATE:" + aSelect._id + "/" + aSelect.Ligne + "/" + aSelect.Delai);						     								        		
					     								        				cde.deselectionnerArticle(aSelect._id, aSelect.Ligne);	
					     								        			 }
					     								        		 }
						 								        			
					     								        	   }
																	
																	// compute reloads the whole order from the database
																	// so the rows match the new lines.
																	compute();
																}
															}
														});								        		
									                
												}
												else
												{
													// Rows without pieces cannot be duplicated; a dialog
													// explains why.
													new AlertDialog.Builder(CommandeSynthese.this)
										            .setTitle("Duplication impossible")
										            .setMessage(getMsg("msgErrorDuplication"))
										            .setNeutralButton(getMsg("msgClose"), null).show();									                
												}
											}
											else
											{
												// Any other action, such as plain validation,
												// advances to the next allowed cell only when the
												// value was accepted.
												if(isSaisieDown)
												{
													int tempi = Focus.i;
													int tempj = Focus.j;
													Focus.setTabNext();
													focusSuivant(tempi,tempj);
												}												
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Whatever the action, the list is scrolled to the focused row, the Focus marker is
			// moved to the focused cell and the adapter of the active mode redraws.
			setFocusArticle(listArticle, Focus.i);
			for (k = 0; k <= Focus.NbArticle; k++)
				Article.get(k).Focus = -1;
			Article.get(Focus.getArticle()).Focus = Focus.getQuantite();			
			if (isAfficherCatalogueAvecColoris) {
					adapterListe.notifyDataSetChanged(); }	    															
				else {
					adapterGrille.notifyDataSetChanged(); }

			listArticle.smoothScrollToPosition(Focus.i);
		}
	};

	/**
	 * Steps run in order: window settings before setContentView, controls and configuration before
	 * the keypads are wired, and chargerDonnees last because selecting the order starts the load
	 * that needs every control.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, as Android requires.
		this.requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Sets up the log folder under the internal_sd path from the configuration.
		new scjLog(appSession.getInstance().config.getProperty("internal_sd")  + "log/" );

		setContentView(R.layout.commandesynthese);

		// -1 when the caller passes no INDICE.
		indice = getIntent().getIntExtra("INDICE", -1);

		initApplication();
		chargerInterface();

		this.afficherClavier();

		chargerDonnees();


	}



	/**
	 * Selects the spinner entry whose ID_COMMANDE equals the given id; selecting fires the spinner
	 * listener, which loads that order. With -1 the first entry is taken, and an unknown id leaves
	 * the selection as it is.
	 */
	private void selectionnerCommande(int id_commande){
		int i=0;
		if (id_commande > -1){
			for (HashMap<String, String> ittem : listClient) {
				if (ittem.get("ID_COMMANDE").equals(String.valueOf(id_commande))){
					cmbClient.setSelection(i);
				}
				i++;
			}
		}else{
			cmbClient.setSelection(0);
		}
	}


	/**
	 * Binds the screen controls: picks the list view of the display mode, builds the sort
	 * criteria, wires sorting and the express filter, finds the three keypads, and hides buttons
	 * the seller parameters disable.
	 */
	private void chargerControl() {

		scjTextView txt = (scjTextView) findViewById(R.id.txtTitleSociete);
		txt.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));

		HorizontalScrollView scrollListe = (HorizontalScrollView)findViewById(R.id.scrollListe);
		scjListView listQuick = (scjListView)findViewById(R.id.listQuick);
		scjListView listSoft = (scjListView)findViewById(R.id.listSoft);
		LinearLayout fixedGrille = (LinearLayout)findViewById(R.id.fixedGrille);

		// List mode shows listQuick inside its horizontal scroll; grid mode shows listSoft with
		// the fixed grid header. listArticle then names the visible one for all later calls.
		if (isAfficherCatalogueAvecColoris){
			listSoft.setVisibility(View.GONE);
			fixedGrille.setVisibility(View.GONE);

			listQuick.setVisibility(View.VISIBLE);
			scrollListe.setVisibility(View.VISIBLE);
			listArticle = listQuick;
		}else{
			listQuick.setVisibility(View.GONE);
			scrollListe.setVisibility(View.GONE);

			listSoft.setVisibility(View.VISIBLE);
			fixedGrille.setVisibility(View.VISIBLE);
			listArticle = listSoft;
		}


		cmbClient = (scjSpinner)findViewById(R.id.cmbClient);
		cmbTriSynthese = (scjSpinner)findViewById(R.id.cmbTriSynthese);
		btnFiltreExpress = (scjButton)findViewById(R.id.btnFiltreExpress);
		btnSort = (scjButton)findViewById(R.id.btnSort);

		// Each item id is a key understood by sortSynthese; afficherVDR_CONFIG builds the same
		// list in the same order, so the position saved in intTriSynthese selects the same
		// criterion in both spinners.
		List<itemSpinner> listes = new ArrayList<itemSpinner>();

		itemSpinner item0 = new itemSpinner();
		item0.setId("Saisie");
		item0.setMessage(getMsg("msgOrdreSaisie"));
		listes.add(item0);

		itemSpinner item01 = new itemSpinner();
		item01.setId("DateLivraison");
		item01.setMessage(getMsg("lblDateLivraison"));
		listes.add(item01);

		itemSpinner item1 = new itemSpinner();
		item1.setId("CodeModele");
		item1.setMessage(getMsg("lblCodeModele"));
		listes.add(item1);

		itemSpinner item2 = new itemSpinner();
		item2.setId("LibelleModele");
		item2.setMessage(getMsg("lblLibModele"));
		listes.add(item2);

		itemSpinner item3 = new itemSpinner();
		item3.setId("CodeArticle");
		item3.setMessage(getMsg("msgCODE_ARTICLE"));
		listes.add(item3);

		itemSpinner item4 = new itemSpinner();
		item4.setId("LibelleArticle");
		item4.setMessage(getMsg("msgART_LIBELLE_LONG"));
		listes.add(item4);

		itemSpinner item11 = new itemSpinner();
		item11.setId("LibelleColoris");
		item11.setMessage(getMsg("msgCOL_LIBELLE"));
		listes.add(item11);

		itemSpinner item5 = new itemSpinner();
		item5.setId("HitSecteur");
		item5.setMessage(getMsg("msgHIT_SECTEUR"));
		listes.add(item5);

		itemSpinner item6 = new itemSpinner();
		item6.setId("HitNational");
		item6.setMessage(getMsg("msgHIT_NATIONAL"));
		listes.add(item6);

		itemSpinner item7 = new itemSpinner();
		item7.setId("HitVendeur");
		item7.setMessage(getMsg("msgHIT_VENDEUR"));
		listes.add(item7);



		spinnerAdapter mydataAdapter = new spinnerAdapter(this, R.layout.spinner_item2, listes );
		mydataAdapter.setDropDownViewResource(R.layout.spinner_item2);
		cmbTriSynthese.setAdapter(mydataAdapter);



		// Choosing a criterion sorts Article in the direction held in btnSort's tag, resets the
		// focus to the first cell and tells the adapter the new order; before the first display
		// both adapters are null and nothing is sorted.
		cmbTriSynthese.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				itemSpinner itemSpi = (itemSpinner)adapterView.getItemAtPosition(position);



				if (adapterGrille != null || adapterListe != null ){
					if (btnSort.getTag() == "asc"){
						Collections.sort(Article, new sortSynthese(itemSpi.getId()));
					}else{
						Collections.sort(Article,  Collections.reverseOrder(new sortSynthese(itemSpi.getId())));
					}
					Focus.NbArticle = Article.size() - 1 ;
					Focus.i = 0 ;
					Focus.j = 0 ;

					for (int i = 0; i < Article.size(); i++) {
						Article.get(i).Focus = -1 ;
					}

					if (Article.size() > 0 ){
						Article.get(0).Focus   = 0 ;
					}
					if (isAfficherCatalogueAvecColoris){
						adapterListe.triorder = itemSpi.getId();
						adapterListe.notifyDataSetChanged();
					}else{
						adapterGrille.triorder = itemSpi.getId();
						adapterGrille.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Log.i("Message", "Nothing is selected");
			}

		});


		// Each press flips the direction stored in the tag, swaps the icon and re-sorts Article
		// with the current criterion.
		btnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSpinner itemSpi = (itemSpinner)cmbTriSynthese.getSelectedItem();


				if (v.getTag() == "asc"){
					v.setTag("desc");
					Drawable sort_desc = getResources().getDrawable(R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sort_desc);
					if (adapterGrille != null || adapterListe != null){

						Collections.sort(Article,  Collections.reverseOrder(new sortSynthese(itemSpi.getId())));
						Focus.NbArticle = Article.size() - 1 ;
						Focus.i = 0 ;
						Focus.j = 0 ;

						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1 ;
						}

						if (Article.size() > 0 ){
							Article.get(0).Focus   = 0 ;
							Log.i("Article", "Oups plus de ligne");
						}
						if (isAfficherCatalogueAvecColoris){
							adapterListe.notifyDataSetChanged();
						}else{
							adapterGrille.notifyDataSetChanged();
						}
					}
				}else{
					v.setTag("asc");

					Drawable sort_asc = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sort_asc);
					if (adapterGrille != null || adapterListe != null){

						Collections.sort (Article, new sortSynthese (itemSpi.getId()));
						Focus.NbArticle = Article.size() - 1 ;
						Focus.i = 0 ;
						Focus.j = 0 ;

						for (int i = 0; i < Article.size(); i++) {
							Article.get(i).Focus = -1 ;
						}

						if (Article.size() > 0 ){
							Article.get(0).Focus   = 0 ;
							Log.i("Article", "Oups plus de ligne");
						}
						if (isAfficherCatalogueAvecColoris){
							adapterListe.notifyDataSetChanged();
						}else{
							adapterGrille.notifyDataSetChanged();
						}
					}
				}
			}
		});


		btnFiltreExpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFiltreExpress(v);
			}
		});


		// Three keypads: the central floating one and two docked ones; only one is visible at a
		// time, according to the stored position.
		monClavier = (scjClavier) findViewById(R.id.clavier);
		ClavierRight = (scjClavier) findViewById(R.id.clavier2);
		ClavierLeft = (scjClavier) findViewById(R.id.clavier3);


		// Each keypad layout has its own left-right button; on the central keypad it drags, on the
		// docked ones it undocks toward the centre.
		gauche_droite = (ImageButton)monClavier.findViewById(R.id.btnleftright);

		to_left = (ImageButton)ClavierRight.findViewById(R.id.btnleftright);

		to_right = (ImageButton)ClavierLeft.findViewById(R.id.btnleftright);



		panelLeft = (LinearLayout)findViewById(R.id.panelLeft);
		panelRight= (LinearLayout)findViewById(R.id.panelRight);

		panelRecherche = (LinearLayout)findViewById(R.id.panelRecherche);

		cmbVariante=(scjSpinner) findViewById(R.id.cmbVariante);
		cmbColoris=(scjSpinner) findViewById(R.id.cmbColoris);


		TableLayoutEntete = (TableLayout)findViewById(R.id.TableLayoutEntete);

		lbltaille=(scjTextView)findViewById(R.id.lbltaille);
		lblHIT=(scjTextView)findViewById(R.id.lblHIT);
		msgBrut=(scjTextView)findViewById(R.id.msgBrut);
		lblgratuit=(scjTextView)findViewById(R.id.lblgratuit);
		lblPU=(scjTextView)findViewById(R.id.lblPU);
		lblpvc=(scjTextView)findViewById(R.id.lblpvc);

		msgStock=(scjTextView)findViewById(R.id.msgStock);
		msgArrivage=(scjTextView)findViewById(R.id.msgArrivage);

		btnPlanningLiv=(scjButton)findViewById(R.id.btnPlanningLiv);
		btnDupliquerColoris =(scjButton)findViewById(R.id.btnDupliquerColoris);
		btnLigneZero =(scjButton)findViewById(R.id.btnLigneZero);
		chkLigneZero =(scjCheckBox)findViewById(R.id.chkLigneZero);
		btnRemiseLigne =(scjButton)findViewById(R.id.btnRemiseLigne);
		btnRemiseFinAnnee =(scjButton)findViewById(R.id.btnRemiseFinAnnee);
		btnRemiseFinAnneeProg =(scjButton)findViewById(R.id.btnRemiseFinAnneeProg);

		btnRechercheModele =(scjButton)findViewById(R.id.btnRechercheModele);



		// Buttons are hidden according to the seller's order parameters; the duplicate key is made
		// invisible on all three keypads.
		if (paramCommande.isBloquerPlanningLivraison){
			btnPlanningLiv.setVisibility(View.GONE);
		}
		if (!paramCommande.isRemiseLigne){
			btnRemiseLigne.setVisibility(View.GONE);
		}
		if (!paramCommande.isAfficherRFA){
			btnRemiseFinAnnee.setVisibility(View.GONE);
			btnRemiseFinAnneeProg.setVisibility(View.GONE);
		}
		if (!paramCommande.isAutoriseDupliquerColoris){
			btnDupliquerColoris.setVisibility(View.GONE);
		}
		if (paramCommande.isBloquerDuplicationLigne){
			monClavier.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierRight.buttondupliquer.setVisibility(View.INVISIBLE);
			ClavierLeft.buttondupliquer.setVisibility(View.INVISIBLE);
		}

		// Builds the options popup once; btnOptionSynthese_OnClick shows it.
		loadViewOption();
	}



	/**
	 * Opens the express filter popup: inflates it each time, binds its controls, loads the axis
	 * lists (which hide axes offering fewer than two values), then titles each axis with the label
	 * of its current filter.
	 */
	private void loadFiltreExpress(View v) {
		ViewGroup vg=(ViewGroup)((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_filtreexpress, null);
		
		loadControlFiltreExpress(vg);
		
		loadListe();
		
		// The label of the selected value replaces the title only when the lookup returns
		// non-empty text.
		TextAxe1 =ARTAXE1.getLibelleAxe1(id_domaine_axe1);

		if(TextAxe1 != ""){
			textA1.setText(TextAxe1);
		}

		TextAxe2 = ARTAXE2.getLibelleAxe2(id_domaine_axe2);
		if(TextAxe2 !=""){
			textA2.setText(TextAxe2);
		}
		TextAxe3 = ARTAXE3.getLibelleAxe3(id_domaine_axe3);
		if(TextAxe3 != ""){
			textA3.setText(TextAxe3);
		}
		TextAxe4 = ARTAXE4.getLibelleAxe4(id_domaine_axe4);
		if(TextAxe4 != ""){
			textA4.setText(TextAxe4);
		}
		TextAxe5 = ARTAXE5.getLibelleAxe5(id_domaine_axe5);
		if(TextAxe5 != ""){
			textA5.setText(TextAxe5);
		}
		
		// The popup is anchored on the pressed view when shown.
		quickFilter = new actionBar(getContext());
		quickFilter.setView(vg);

		// the popup is shown only if at least one axis filter is visible
		if(llFAxe1.getVisibility()==View.VISIBLE
				|| llFAxe2.getVisibility()==View.VISIBLE
				|| llFAxe3.getVisibility()==View.VISIBLE
				|| llFAxe4.getVisibility()==View.VISIBLE
				|| llFAxe5.getVisibility()==View.VISIBLE ){
			quickFilter.show(v);
		}
		
		
	}

	
	/**
	 * Binds the controls of the filter popup and hides the family, order-axis and menu sections,
	 * leaving only the five article axes.
	 */
	private void loadControlFiltreExpress(ViewGroup vg){
		
		
		TextView	menu_filtre   = (TextView)vg.findViewById(R.id.menu_filtre);
		TextView	menu_effacer  = (TextView)vg.findViewById(R.id.menu_effacer);
		menu_effacer.setVisibility(View.GONE);

		textA1 = (TextView)vg.findViewById(R.id.textA1);
		textA2 = (TextView)vg.findViewById(R.id.textA2);
		textA3 = (TextView)vg.findViewById(R.id.textA3);
		textA4 = (TextView)vg.findViewById(R.id.textA4);
		textA5 = (TextView)vg.findViewById(R.id.textA5);

		llFAxe1 = (LinearLayout)vg.findViewById(R.id.llFAxe1) ;
		llFAxe2 = (LinearLayout)vg.findViewById(R.id.llFAxe2) ;
		llFAxe3 = (LinearLayout)vg.findViewById(R.id.llFAxe3) ;
		llFAxe4 = (LinearLayout)vg.findViewById(R.id.llFAxe4) ;
		llFAxe5 = (LinearLayout)vg.findViewById(R.id.llFAxe5) ;

		llFamille1 =(LinearLayout)vg.findViewById(R.id.llFFamille1);
		llFamille2 =(LinearLayout)vg.findViewById(R.id.llFFamille2);
		llFamille3 =(LinearLayout)vg.findViewById(R.id.llFFamille3);
		llFamille4 =(LinearLayout)vg.findViewById(R.id.llFFamille4);
		llFamille5 =(LinearLayout)vg.findViewById(R.id.llFFamille5);

		llFCdeAxe1 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3 =(LinearLayout)vg.findViewById(R.id.llFCdeAxe3);

		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);


		TextView legendeF1 = (TextView)vg.findViewById(R.id.legendeF1);
		LinearLayout hrFamille = (LinearLayout)vg.findViewById(R.id.hrFamille);

		menu_filtre.setVisibility(View.GONE);
		legendeF1.setVisibility(View.GONE);
		hrFamille.setVisibility(View.GONE);

		llFamille1.setVisibility(View.GONE);
		llFamille2.setVisibility(View.GONE);
		llFamille3.setVisibility(View.GONE);
		llFamille4.setVisibility(View.GONE);
		llFamille5.setVisibility(View.GONE);

		// A stored label longer than one character means a value is selected; otherwise the axis
		// keeps its default title.
		if (TextAxe1.length() > 1){
			textA1.setText(TextAxe1);
		}else{
			textA1.setText(getMsg("textA1"));
		}

		if (TextAxe2.length() > 1){
			textA2.setText(TextAxe2);
		}else{
			textA2.setText(getMsg("textA2"));
		}

		if (TextAxe3.length() > 1){
			textA3.setText(TextAxe3);
		}else{
			textA3.setText(getMsg("textA3"));
		}

		if (TextAxe4.length() > 1){
			textA4.setText(TextAxe4);
		}else{
			textA4.setText(getMsg("textA4"));
		}

		if (TextAxe5.length() > 1){
			textA5.setText(TextAxe5);
		}else{
			textA5.setText(getMsg("textA5"));
		}


		// Header clicks go to onClick, which opens that axis list and closes the others.
		textA1.setOnClickListener(this);
		textA2.setOnClickListener(this);
		textA3.setOnClickListener(this);
		textA4.setOnClickListener(this);
		textA5.setOnClickListener(this);

		panelA1 = (scjListView)vg.findViewById(R.id.panelA1);
		panelA2 = (scjListView)vg.findViewById(R.id.panelA2);
		panelA3 = (scjListView)vg.findViewById(R.id.panelA3);
		panelA4 = (scjListView)vg.findViewById(R.id.panelA4);
		panelA5 = (scjListView)vg.findViewById(R.id.panelA5);


		// Touching a list stops the popup's parent from taking the scroll, see onTouch.
		panelA1.setOnTouchListener(this);
		panelA2.setOnTouchListener(this);
		panelA3.setOnTouchListener(this);
		panelA4.setOnTouchListener(this);
		panelA5.setOnTouchListener(this);

	}

 
  	
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 1
	//-----------------------------------------------------------------------	
	private void chargerAxe1(String id_tip) {
		
		// With a model id list the axis values are restricted to those models in the season; with
		// an empty list all values of the season are offered. Fewer than two values leave nothing
		// to choose, so the whole axis row is hidden.
		if (curAxe1 != null) curAxe1.close();
		if (id_tip != "") {
			curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe1 = ARTAXE1.getSaisonAxe1(cde._entete.ID_SOCIETE,cde._entete.ID_DOMAINE_SAISON,true);
		}
		
    	if (curAxe1.getCount() > 1) {
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	        new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe1,from,to); 
            panelA1.setAdapter(adapter);
    	}else {
    		llFAxe1.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 2
	//-----------------------------------------------------------------------	
	private void chargerAxe2(String id_tip) {
		// Unlike axis 1, the unrestricted query for this axis takes only the company, without the
		// season.
		if (curAxe2 != null) curAxe2.close();
		if (id_tip != "") {
			curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe2.getCount() > 1) {
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe2,from,to ); 
            panelA2.setAdapter(adapter);
    	}else {
    		llFAxe2.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 3
	//-----------------------------------------------------------------------	
	private void chargerAxe3(String id_tip) {
		
		// Same loading rule as the other axes: restricted by models when id_tip is set, hidden
		// when fewer than two values exist.
		if (curAxe3 != null) curAxe3.close();
		if (id_tip != "") {
			curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe3.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe3,from,to ); 
            panelA3.setAdapter(adapter);
    	}else {
    		llFAxe3.setVisibility(LinearLayout.GONE);    		
    	}		
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 4
	//-----------------------------------------------------------------------	
	private void chargerAxe4(String id_tip) {
		
		// Same loading rule as the other axes: restricted by models when id_tip is set, hidden
		// when fewer than two values exist.
		if (curAxe4 != null) curAxe4.close();
		if (id_tip != "") {
			curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe4.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe4,from,to ); 
            panelA4.setAdapter(adapter);
    	}else {
    		llFAxe4.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 5
	//-----------------------------------------------------------------------	
	private void chargerAxe5(String id_tip) {
		
		// Same loading rule as the other axes: restricted by models when id_tip is set, hidden
		// when fewer than two values exist.
		if (curAxe5 != null) curAxe5.close();
		if (id_tip != "") {
			curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe5.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe5,from,to ); 
            panelA5.setAdapter(adapter);
    	}else {
    		llFAxe5.setVisibility(LinearLayout.GONE);    		
    	}
	}

	//-----------------------------------------------------------------------
	// Charger les listes des axes et brancher leurs clics
	//-----------------------------------------------------------------------
	private void loadListe() {	
		// "init" matches no axis name, so all five lists are loaded before their click handlers
		// are attached.
		refreshAxe("init");
		// A click stores the chosen id and label, re-filters the grid, then reloads the other
		// axes; a label of one character or less restores the default title and, through "axes",
		// reloads all five lists.
		panelA1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	curAxe1.moveToPosition(position);
        		id_domaine_axe1 = curAxe1.getInt(curAxe1.getColumnIndex("_id"));
        		TextAxe1 = curAxe1.getString(curAxe1.getColumnIndex("DOM_LIBELLE"));
     			          		
        		afficherSynthese();        		
        		if (TextAxe1.length()>1) {
        			textA1.setText(TextAxe1);
            	    refreshAxe("axe1");
        		}else {
        			textA1.setText(getMsg("textA1"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	curAxe2.moveToPosition(position);
        		id_domaine_axe2 = curAxe2.getInt(curAxe2.getColumnIndex("_id"));
        		TextAxe2 = curAxe2.getString(curAxe2.getColumnIndex("DOM_LIBELLE"));
     			          		
        		afficherSynthese();
        		if (TextAxe2.length()>1) {
        			textA2.setText(TextAxe2);
            	    refreshAxe("axe2");
        		}else {
        			textA2.setText(getMsg("textA2"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	curAxe3.moveToPosition(position);
        		id_domaine_axe3 = curAxe3.getInt(curAxe3.getColumnIndex("_id"));
        		TextAxe3 = curAxe3.getString(curAxe3.getColumnIndex("DOM_LIBELLE"));

        		afficherSynthese();
        		if (TextAxe3.length()>1) {
        			textA3.setText(TextAxe3);
            	    refreshAxe("axe3");
        		}else {
        			textA3.setText(getMsg("textA3"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	curAxe4.moveToPosition(position);
        		id_domaine_axe4 = curAxe4.getInt(curAxe4.getColumnIndex("_id"));
        		TextAxe4 = curAxe4.getString(curAxe4.getColumnIndex("DOM_LIBELLE"));
     			          		
        		afficherSynthese();
        		if (TextAxe4.length()>1) {
        			textA4.setText(TextAxe4);
            	    refreshAxe("axe4");
        		}else {
        			textA4.setText(getMsg("textA4"));
            	    refreshAxe("axes");
        		}
            }
        });
		
		panelA5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	curAxe5.moveToPosition(position);
        		id_domaine_axe5 = curAxe5.getInt(curAxe5.getColumnIndex("_id"));
        		TextAxe5 = curAxe5.getString(curAxe5.getColumnIndex("DOM_LIBELLE"));
        		
        		afficherSynthese();
        		if (TextAxe5.length()>1) {
        			textA5.setText(TextAxe5);
            	    refreshAxe("axe5");
        		}else {
        			textA5.setText(getMsg("textA5"));
            	    refreshAxe("axes");
        		}
            }
        });
	}
	
	//-----------------------------------------------------------------------
	// Raffraichir les listes des axes autres que l'axe en cours
	//-----------------------------------------------------------------------
	private void refreshAxe(String axe) {
		// Every list is restricted to the models of the order (lmod); the axis named in the
		// argument is left as it is, and a name matching none, such as "init" or "axes", reloads
		// all five.
		String id_tip = lmod;
		
		if (!axe.equals("axe1")){
			chargerAxe1(id_tip);
		}
		if (!axe.equals("axe2")){
			chargerAxe2(id_tip);
		}
		if (!axe.equals("axe3")){
			chargerAxe3(id_tip);				
		}
		if (!axe.equals("axe4")){
			chargerAxe4(id_tip);
		}
		if (!axe.equals("axe5")){
			chargerAxe5(id_tip);
		}
		if (axe.equals("init")){	
		}
	}
	
	//-----------------------------------------------------------------------
	// Charger la configuration stockee dans VENDEUR_CONFIG
	//-----------------------------------------------------------------------
	private void chargerConfig()
	{
		// The position strings are those written by deplacerClavier; any other value, such as
		// "centre", shows the central keypad.
		if (sectionConfigCommandeSaisie.strPositionClavier.equals("A gauche")){
			monClavier.setVisibility(View.GONE);
			panelLeft.setVisibility(View.VISIBLE);
			ClavierLeft.setVisibility(View.VISIBLE);
		}else{
			if (sectionConfigCommandeSaisie.strPositionClavier.equals("A droite")){
				monClavier.setVisibility(View.GONE);
				ClavierRight.setVisibility(View.VISIBLE);
				panelRight.setVisibility(View.VISIBLE);
			}else{
				monClavier.setVisibility(View.VISIBLE);					
			}
		}
					
		//-----------------------------------------------------------------------
		// Gestion du construction du clavier numerique
		//-----------------------------------------------------------------------			
		monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		// All three keypads get the same digit count so switching between them keeps the same
		// input width.
		ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		
		//-----------------------------------------------------------------------
		// Initialiser le panneau de tri des axes
		//-----------------------------------------------------------------------
		if (sectionConfigCommandeSaisie.isTriSyntheseAsc){
			// The tag holds the sort direction read by the sort listener, the sort button and
			// LoadListTask.
			btnSort.setTag("asc");
			Drawable img = getResources().getDrawable( R.drawable.sort_asc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
		}else{
			btnSort.setTag("desc");
			Drawable img = getResources().getDrawable( R.drawable.sort_desc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
		}
		// Setting the position fires the criterion listener, whose null-adapter check keeps it
		// from sorting before the first display.
		cmbTriSynthese.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
		
	}

	
	/**
	 * Opens the display preferences dialog, pre-filled from the two configuration sections;
	 * validating copies the choices back, saves both sections, applies the keypad digits and sort
	 * settings, and rebuilds the grid.
	 */
	private void afficherVDR_CONFIG() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.commandesaisie_vdrconfig, null);
		setLang((LinearLayout)layout.findViewById(R.id.commandesaisie_vdrconfig));
		final scjCheckBox chkStockAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkStockAffichage);
		final scjCheckBox chkStockValorise = (scjCheckBox) layout
				.findViewById(R.id.chkStockValorise);
		final scjCheckBox chkBrutAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkBrutAffichage);
		final scjCheckBox chkTarifAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkTarifAffichage);
		final scjCheckBox chkPVCAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkPVCAffichage);
		final scjEditText txtDigitClavier = (scjEditText) layout
				.findViewById(R.id.txtDigitClavier);
		final scjCheckBox chkArrivageAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkArrivageAffichage);		
		final scjCheckBox chkTailleAffichage = (scjCheckBox) layout
				.findViewById(R.id.chkTailleAffichage);
		
		final scjSpinner cmbHitDefaut = (scjSpinner) layout
				.findViewById(R.id.cmbHitDefaut);
		
		// Boutons
		final scjButton btnCancel = (scjButton) layout.findViewById(R.id.btnCancelConfig);
		final scjButton btnValide = (scjButton) layout.findViewById(R.id.btnValideConfig);
	

		final scjSpinner cmbTriModele = (scjSpinner) layout.findViewById(R.id.cmbTriModele);
		
		// Built in the same order as cmbTriSynthese in chargerControl, so the saved position means
		// the same criterion in both.
		ArrayList<itemSpinner> listTriModele = new ArrayList<itemSpinner>();
		
		itemSpinner itemTri = new itemSpinner();
		itemTri.setId("Saisie");
		itemTri.setMessage(getMsg("msgOrdreSaisie"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("DateLivraison");
		itemTri.setMessage(getMsg("lblDateLivraison"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("CodeModele");
		itemTri.setMessage(getMsg("lblCodeModele"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleModele");
		itemTri.setMessage(getMsg("lblLibModele"));
		listTriModele.add(itemTri);

		itemTri = new itemSpinner();
		itemTri.setId("CodeArticle");
		itemTri.setMessage(getMsg("msgCODE_ARTICLE"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleArticle");
		itemTri.setMessage(getMsg("msgART_LIBELLE_LONG"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("LibelleColoris");
		itemTri.setMessage(getMsg("msgCOL_LIBELLE"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitSecteur");
		itemTri.setMessage(getMsg("msgHIT_SECTEUR"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitNational");
		itemTri.setMessage(getMsg("msgHIT_NATIONAL"));
		listTriModele.add(itemTri);
		
		itemTri = new itemSpinner();
		itemTri.setId("HitVendeur");
		itemTri.setMessage(getMsg("msgHIT_VENDEUR"));
		listTriModele.add(itemTri);
		
		cmbTriModele.setAdapter(new spinnerAdapter(this,
			R.layout.spinner_item2black, listTriModele));
			cmbTriModele.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
		 
		optTriAsc = (scjRadioButton) layout.findViewById(R.id.optTriAsc);
		optTriDesc = (scjRadioButton) layout.findViewById(R.id.optTriDesc);
		
		optTriAsc.setChecked(sectionConfigCommandeSaisie.isTriSyntheseAsc);
		optTriDesc.setChecked(!sectionConfigCommandeSaisie.isTriSyntheseAsc);
		
		// Positions 0 to 3 are national, sector, seller and none; afficherSynthese hides the hit
		// column for 3 and rechercheListAdapter uses 0 to 2 as the default hit.
		List<itemSpinner> listHitDefaut = new ArrayList<itemSpinner>();

		itemSpinner item = new itemSpinner();
		item.setId("Hit_National");
		item.setMessage(getMsg("msgHIT_NATIONAL"));
		listHitDefaut.add(item);
		
		item = new itemSpinner();
		item.setId("Hit_Secteur");
		item.setMessage(getMsg("msgHIT_SECTEUR"));
		listHitDefaut.add(item);
		
		item = new itemSpinner();
		item.setId("Hit Vendeur");
		item.setMessage(getMsg("msgHIT_VENDEUR"));
		listHitDefaut.add(item);
			
		item = new itemSpinner();
		item.setId("Aucun");
		item.setMessage(getMsg("msgAUCUN"));
		listHitDefaut.add(item);		
		
		cmbHitDefaut.setAdapter(new spinnerAdapter(this,
				R.layout.spinner_item2black, listHitDefaut));
				cmbHitDefaut.setSelection(sectionConfigCatalogue.intHitDefaut);
		
		txtDigitClavier.setText(sectionConfigCommandeSaisie.intDigitClavier
				.toString());
		chkStockAffichage
				.setChecked(sectionConfigCommandeSaisie.isStockAffichage);
		// Valued stock only makes sense when stock is displayed, so the option is enabled only
		// then.
		chkStockValorise.setEnabled(sectionConfigCommandeSaisie.isStockAffichage);
		chkStockValorise
				.setChecked(sectionConfigCommandeSaisie.isStockValorise);
		chkBrutAffichage
				.setChecked(sectionConfigCommandeSaisie.isBrutAffichage);
		chkTarifAffichage.setChecked(sectionConfigCommandeSaisie
				.isTarifAffichage);
		chkPVCAffichage
				.setChecked(sectionConfigCommandeSaisie.isPvcAffichage);

		chkArrivageAffichage
				.setChecked(sectionConfigCommandeSaisie.isArrivageAffichage);	
		
		chkTailleAffichage.setChecked(sectionConfigCommandeSaisie.isTailleAffichage);	
		
		
		// Keeps the valued-stock option enabled only while stock display is checked.
		chkStockAffichage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chkStockValorise.setEnabled(true);
				}
				else
				{
					chkStockValorise.setEnabled(false);	
				}
			}
		});
		
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);
 
		alert.show();
		
		btnCancel.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				alert.dismiss();
			 }
		});


		
		btnValide.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				sectionConfigCommandeSaisie.isStockAffichage = chkStockAffichage.isChecked();
				sectionConfigCommandeSaisie.isStockValorise  = chkStockValorise.isChecked();

				sectionConfigCommandeSaisie.isBrutAffichage = chkBrutAffichage.isChecked();
				sectionConfigCommandeSaisie.isTarifAffichage = chkTarifAffichage.isChecked();
				sectionConfigCommandeSaisie.isPvcAffichage = chkPVCAffichage.isChecked();
				// A non-numeric digit count returns before anything is saved and leaves the dialog
				// open; the checkbox values above are already copied into the in-memory section.
				try {
					sectionConfigCommandeSaisie.intDigitClavier = Integer
							.valueOf(txtDigitClavier.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				sectionConfigCommandeSaisie.isArrivageAffichage = chkArrivageAffichage.isChecked();
				sectionConfigCommandeSaisie.isTailleAffichage = chkTailleAffichage.isChecked();
				
				sectionConfigCatalogue.intHitDefaut = cmbHitDefaut.getSelectedItemPosition();

				// TRI Par défaut du synoptique
				sectionConfigCommandeSaisie.intTriSynthese=cmbTriModele.getSelectedItemPosition();
				sectionConfigCommandeSaisie.isTriSyntheseAsc=optTriAsc.isChecked();
				
				Log.i("VDRCONFIG","VENDEUR CONFIG:" + sectionConfigCommandeSaisie.isBrutAffichage + "/" + sectionConfigCommandeSaisie.isStockValorise + "/" + appSession.getInstance().vendeur.ID_VENDEUR);


				
				// Enregistrer les valeurs
				sectionConfigCommandeSaisie.enregistrerConfig();
				// Both sections are persisted before being applied to the keypads and the sort
				// controls.
				sectionConfigCatalogue.enregistrerConfig();

				monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
				ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);

				if (sectionConfigCommandeSaisie.isTriSyntheseAsc) {
					btnSort.setTag("asc");
					v.setTag("asc");
					// Load image
					Drawable img = getResources().getDrawable(
							R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
				} else {
					btnSort.setTag("desc");
					v.setTag("desc");
					// Load image
					Drawable img = getResources().getDrawable(
							R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
				}
				
				cmbTriSynthese.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
				
				// The adapters take the display flags when created, so the grid is rebuilt to
				// apply them.
				afficherSynthese();

				alert.dismiss();
			 }
		});
	
	}
	
	/**
	 * Builds the quick options popup once; its preference entry closes the popup before opening
	 * the preferences dialog.
	 */
	private void loadViewOption(){

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_option, null);
		setLang((RelativeLayout)layout.findViewById(R.id.view_option));

		quickOption = new actionBar(this);
		quickOption.setView(layout);
		

		
		scjTextView btnPref = (scjTextView) layout.findViewById(R.id.actionbar_preference);
				
		btnPref.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}
			
		});

	}
	
	/**
	 * chargerControl must run first because chargerConfig writes into the keypads, the sort button
	 * and the sort spinner it binds; translation runs last on the loaded layout.
	 */
	private void initApplication() {	

		// Charger les contrôles
		chargerControl();
		chargerConfig();	
		setLang((RelativeLayout)findViewById(R.id.commandesynthese));
	}	

	/**
	 * Takes the shared order lists from the session, loads the order named by the COMMANDE extra
	 * (-1 when absent) and the five axis filters, each -1 when not passed.
	 */
	private void recupererDonnees() {
		// Récupérer les données
		listCommande = appSession.getInstance().listCommande;
		listCommandeClone = appSession.getInstance().listCommandeClone;
		
		int IDCommande = this.getIntent().getIntExtra("COMMANDE", -1);
		
		this.cde = new COMMANDE(IDCommande);
		this.id_domaine_axe1 = this.getIntent().getIntExtra("AXE1", -1);
		this.id_domaine_axe2 = this.getIntent().getIntExtra("AXE2", -1);
		this.id_domaine_axe3 = this.getIntent().getIntExtra("AXE3", -1);
		this.id_domaine_axe4 = this.getIntent().getIntExtra("AXE4", -1);
		this.id_domaine_axe5 = this.getIntent().getIntExtra("AXE5", -1);
	}

	/**
	 * Builds one spinner entry per order, keyed by ID_COMMANDE; the displayed name uses the
	 * delivery address's company name when the order has one, otherwise the client's name.
	 */
	private void chargerListeCommandes() {		
		listClient = new ArrayList<HashMap<String, String>>();

		
		
		for (COMMANDE commande : listCommande) {
		
			list_multi_commandes.add(commande._entete.ID_COMMANDE);
		
			HashMap<String, String> map = new HashMap<String, String>();

			CLIENT client = new CLIENT(commande._entete.ID_CLIENT.intValue());
			
			map.put("ID_COMMANDE", commande._entete.ID_COMMANDE.toString());
			
			String RSOCIALE = client._informations.CLI_RSOCIALE2;
			
		if (commande._entete.ID_ADRESSE_LIVRAISON != null ) {

			RSOCIALE = CLICLIENTADRESSE.getRSocialeAdrLivraison(commande._entete.ID_ADRESSE_LIVRAISON);
		}
			map.put("NOM", client._informations.CODE_CLIENT  + " - " + RSOCIALE + ", R\u043f\u0457\u0405f: " + commande._entete.ID_COMMANDE);

			listClient.add(map);

		
		}
					
		
	
	
	}
	
	/**
	 * Binds the entries to the order spinner, then attaches the listener that loads the selected
	 * order.
	 */
	private void chargerComboMultiCommandes() {
		String[] from = { "NOM", "ID_COMMANDE"};
		int[] to = { R.id.txtItemText1, R.id.txtItemText2 };

		SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(),
				listClient, R.layout.spinner_item2, from, to);

		cmbClient.setAdapter(adapter);

		itemSelected();
		
		
	}

	/**
	 * Shows the variant spinner when the model has at least one variant and makes the first one
	 * current; without variants the spinner is hidden and id_variante is -1, which later hides the
	 * colour spinner too.
	 */
	private void chargerComboVariante(int idArticle) {
		int existance;

		// EXISTANCE DES VARIANTES POUR L'ARTICLE CONCERNE
		existance = ARTARTICLE.existanceVariante(cde._entete.ID_SOCIETE.intValue(),
				idArticle);

		// S'IL Y A AU MOINS UNE VARIANTE
		if (existance >= 1) {
			// LISTE DES VARIANTES DE L'ARTICLE
			Cursor curseur = ARTARTICLE.getVariante(cde._entete.ID_SOCIETE,
					idArticle, null, cde._entete.ID_DOMAINE_SAISON,
					isModeleTous, isModeleActifs, this.id_domaine_axe1,
					this.id_domaine_axe2, this.id_domaine_axe3,
					this.id_domaine_axe4, this.id_domaine_axe5, true);

			cmbVariante.ChargerListeDeroulante(this.getBaseContext(),
					curseur, "libelle", "_id");

			this.itemSelected(idArticle);

			cmbVariante.setVisibility(View.VISIBLE);

			// On sélectionne la variante par défaut
			curseur.moveToFirst();
			// The first variant stays current until the spinner listener reports another choice.
			this.id_variante = curseur.getInt(curseur
					.getColumnIndex("_id"));

		}

		// SI IL N'Y A PAS DE VARIANTE
		else if (existance < 1) {
     // PAS DE VARIANTE ..
			this.cmbVariante.setVisibility(View.GONE);
			this.id_variante = -1;
		
	
		}


		// SI IL N'Y A QU'UNE VARIANTE
		else {

			this.cmbVariante.setVisibility(View.GONE);
			this.id_variante = ARTARTICLE.getUniqueVariante(cde._entete.ID_SOCIETE, idArticle);
		}

	}

	/**
	 * With several colours and a known variant the colour spinner is shown and each choice reloads
	 * the article list; several colours without a variant leave the colour unset (-1); otherwise
	 * the model's only colour is taken.
	 */
	private void chargerComboColoris(int idArticle) {

		int existance = ARTARTICLE.existanceColoris(
				cde._entete.ID_SOCIETE, idArticle);

		if (existance > 1 && this.id_variante != -1) {
			Cursor curseur = ARTARTICLE.getColoris(
					cde._entete.ID_SOCIETE, idArticle, cde._entete.ID_DOMAINE_SAISON, true);

			cmbColoris.ChargerListeDeroulante(this.getBaseContext(),
					curseur, "libelle", "_id");

			final int modele = idArticle;
			cmbColoris.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View vue, int position, long id)
				{
					Cursor curseurColoris = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
					curseurColoris.moveToPosition(position);
					id_coloris = curseurColoris.getInt(curseurColoris.getColumnIndex("_id"));
					afficherListeArticle(modele);
				}

				public void onNothingSelected(AdapterView<?> parent) {}
			});

			cmbColoris.setVisibility(View.VISIBLE);

			curseur.moveToFirst();
			this.id_coloris = curseur.getInt(curseur
					.getColumnIndex("_id"));


		} else if (existance > 1) {
			// PAS DE VARIANTE : AUCUN COLORIS SELECTIONNE
			this.cmbColoris.setVisibility(View.GONE);

			this.id_coloris = -1;

		} else {

			this.cmbColoris.setVisibility(View.GONE);
			this.id_coloris = ARTARTICLE.getUniqueColoris(
					cde._entete.ID_SOCIETE, idArticle);

		}
		
	}

	/**
	 * Order matters: the intent is read, the entries are built, the adapter and its listener are
	 * attached, then selecting the order fires the listener that loads it.
	 */
	private void chargerDonnees() {
		recupererDonnees();
		chargerListeCommandes();
		chargerComboMultiCommandes();
		selectionnerCommande(cde._entete.ID_COMMANDE);
		
		
	}

	private void chargerInterface() {
		chargerMenuGeneral();
	}

	/**
	 * Runs on LoadListTask's background thread: reads every article line of cde into new
	 * GrilleArticle rows, indexes them by id, then fills sizes and stock, prices and ordered
	 * quantities. Orders with status T or R query with the PL flag false.
	 */
	private void loadCommande() {
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
		// Commandes terminées (T) ou (R) : pas de tri par prix
		Boolean PL = (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) ? false : true;
		curListeArticle = ARTARTICLE.getListArticleCommande(appSession.getInstance().societe, cde._entete.ID_COMMANDE, cde._entete.ID_DOMAINE_DEPOT, cde._entete.ID_DOMAINE_SAISON, PL, false);
		Article = new ArrayList<GrilleArticle>();
		ListArticle.clear();

        indexColoris = 0;

		// With no line the lists stay empty and no grid loader runs.
		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			indexColoris = 0;

			curListeArticle.moveToFirst();
			lart = "";
			lmod = "";
			// Each cursor row is one line of the order; an article ordered on two lines gives two
			// rows under the same ListArticle key.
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
                // A pack size of 0 is stored as 1 so the pack check never divides by zero and
                // every quantity is a multiple.
                if(curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB")) == 0){A.PCB = 1;} else{ A.PCB = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_PCB"));}
                A.GenCod = curListeArticle.getString(curListeArticle.getColumnIndex("ART_GENCOD"));

				CDEDETAIL ArticleCde = cde._details.getCDEDETAIL_ARTICLE(curListeArticle.getInt(curListeArticle.getColumnIndex("_id")), curListeArticle.getInt(curListeArticle.getColumnIndex("ID_LIGNE")), curListeArticle.getInt(curListeArticle.getColumnIndex("ID_DOMAINE_GRILLE")));
				String date_livraison = "";
				// The displayed date comes from the order line when it exists, otherwise from the
				// order's default delay for the article; a formatting failure shows a fixed far
				// date.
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

                A.HitVendeur = STAHITPARADE.getHitVendeur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
                A.HitSecteur = STAHITPARADE.getHitSecteur(cde._entete.ID_DOMAINE_SAISON, appSession.getInstance().vendeur.ID_VENDEUR, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));
                A.HitNational = STAHITPARADE.getHitNational(cde._entete.ID_DOMAINE_SAISON, cli._informations.ID_DOMAINE_PAYS, appSession.getInstance().societe, curListeArticle.getInt(curListeArticle.getColumnIndex("_id")));


				A.DET_DATE_DELAI = date_livraison;
				// Delai stays null for a row with no order line, which the delay checks in saisie
				// then compare against.
				A.Delai = ArticleCde != null ? ArticleCde.DET_DATE_DELAI : null;
                A.pathImage = A.setPathImage(this);
				A.isColis = curListeArticle.getInt(curListeArticle.getColumnIndex("ART_COLIS")) > 0;

				// Ids accumulate with a trailing comma, removed after the loop, for example 12 and
				// 15 give "12,15".
				lart += String.valueOf(A._id) + ",";
				lmod += String.valueOf(A.Modele) + ",";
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
			lart = lart.substring(0, lart.length() - 1);
			lmod = lmod.substring(0, lmod.length() - 1);

            // Charge les stock
            chargerGrilleStock();

            // Charge les tarifs
            chargerGrilleTarif();

            // Charge les quantités entrées
            chargerGrilleQuantite();
		}
		// After a load the full and the shown list are the same object until afficherSynthese
		// filters.
		cacheSynthese = Article;
	}
	
	/**
	 * Adds one row for the given article, line and grid to the lists, then reloads stock, prices
	 * and quantities for that article only; returns the row, or null when the article is not
	 * found.
	 */
	private GrilleArticle ajoutColoris(String art, int ligne, int grille){
		GrilleArticle retour = null;
		CLIENT cli = new CLIENT(cde._entete.ID_CLIENT);
		
		Log.i("ajoutColoris", "societe/coloris/depot/saison/grille:" + appSession.getInstance().societe + "/" + art + "/" + cde._entete.ID_DOMAINE_DEPOT + "/" + cde._entete.ID_DOMAINE_SAISON+ "/" + grille);
		
		// One row per grid of the article, restricted to the season and, when the session asks for
		// it, to articles in stock.
		curListeArticle = getArticleModele(appSession.getInstance().societe, Integer.parseInt(art), cde._entete.ID_DOMAINE_DEPOT, cde._entete.ID_DOMAINE_SAISON, grille);
		if (curListeArticle != null && curListeArticle.getCount() > 0) {
			curListeArticle.moveToFirst();
			
			GrilleArticle A = new GrilleArticle();
			A._id = curListeArticle.getInt(curListeArticle.getColumnIndex("_id"));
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
			// lart now names only this article, so the three grid loaders below read just its
			// rows.
			lart =String.valueOf(A._id);
			// The row is appended to the shown list; when that list is a filtered copy it is also
			// inserted into the full list at indexColoris.
			Article.add(A);
			if(Article!=cacheSynthese){
				cacheSynthese.add(indexColoris, A);
			}
			// The model joins lmod so the axis lists include its values.
			lmod +=","+A.Modele;
			if(ListArticle.containsKey(A._id)){
				ListArticle.get(A._id).add(A);
			}else{
				ArrayList<GrilleArticle> lstt = new ArrayList<GrilleArticle>();
				lstt.add(A);
				ListArticle.put(A._id, lstt);
			}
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
	 * Builds and runs the query that returns one article by id with its model, labels in the
	 * seller's data language, first visual, axes and, when a season is given, pack size, activity
	 * and grid per season.
	 */
	public static Cursor getArticleModele(int societe, int article,int depot, int saison, int grille) {
		String qry = "";
		int idlangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		String join_sql = "";
		String stock_sql = "";
		String column_sql = "";
		String select_sql = "";
		// In stock mode only articles with a positive available quantity (quantity minus remainder
		// plus incoming) in the order's depot are returned.
		if(appSession.getInstance().isEnStock) stock_sql = " inner join art_stock as stk on stk.ID_ARTICLE=article.ID_ARTICLE and (stk.ID_DOMAINE_SAISON=" + scjInt.FormatDb(saison) + " or stk.ID_DOMAINE_SAISON=-1) and (stk.CODE_MOV <> 'S' or stk.CODE_MOV is null) and id_domaine_depot=" + depot + " and (stk_quantite-stk_reliquat+stk_quantite_stterme)>0 ";
		// A season of -1 skips the season join and filter; otherwise the season or the permanent
		// season is accepted.
		if (saison != -1) {
			join_sql += " left join ART_ARTICLE_SAISON as artsaison on article.id_article=artsaison.id_article and artsaison.id_domaine_grille=" + grille;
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

	
	
	/**
	 * Fills each row's sizes, stock, incoming and remainder from a cursor where rows of one
	 * article and grid follow each other: cpt counts sizes within such a run and restarts at 0
	 * when the article or the grid changes, for example sizes S, M, L go to indexes 0, 1, 2.
	 */
	private void chargerGrilleStock() {

		new CLIENT(cde._entete.ID_CLIENT);
		
		Cursor grille = ARTARTICLE.getGrilleStock(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_DOMAINE_DEPOT,false);
		int cpt = 0;
		int g_id = 0, g_grille = 0;

		if(grille.getCount()>0)
		{
			grille.moveToFirst();
			do {
				int id = grille.getInt(grille.getColumnIndex("_id"));
				int grille_id = grille.getInt(grille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille = grille.getString(grille.getColumnIndex("DOM_LIBELLE"));
				int id_taille = grille.getInt(grille.getColumnIndex("domainetaille"));
				String assqte = grille.getString(grille.getColumnIndex("ASS_QTE"));
				int autorise = grille.getInt(grille.getColumnIndex("SKU_AUTORISATION"));
				String stock = grille.getString(grille.getColumnIndex("STK_QUANTITE"));
				String arrivage = grille.getString(grille.getColumnIndex("STK_QUANTITE_STTERME"));
				String reliquat = grille.getString(grille.getColumnIndex("STK_RELIQUAT"));
				String qtecolis = grille.getString(grille.getColumnIndex("COL_QTE_COMPOSANT"));
				// un nouvel article ou une nouvelle grille recommence à la première taille
				boolean nouvelleGrille = id != g_id || grille_id != g_grille;
				if(nouvelleGrille)
				{
					cpt = 0;
					g_id = id;
					g_grille = grille_id;
					
				}
				for (GrilleArticle article : ListArticle.get(id))
				{
					if(grille_id == article.Grille) 
					{
						if(nouvelleGrille) article.Depot = cde._entete.ID_DOMAINE_DEPOT;
						article.Taille[cpt] = taille;
						article.IDTaille[cpt] = id_taille;
						article.TailleAutorise[cpt] = autorise;
						// Any size with a positive assortment quantity marks the whole row as an
						// assortment, which changes how saisie handles the typed value.
						if(assqte!=null && Long.parseLong(assqte) > 0)article.isAssortiment = true;
						article.Assortiment[cpt] = assqte;
						article.Stock[cpt] = stock;
						article.Arrivage[cpt] = arrivage;
						article.Reliquat[cpt] = reliquat;
						// Quantities start from the pack composition; chargerGrilleQuantite
						// overwrites the sizes that hold ordered quantities.
						article.Quantite[cpt] = qtecolis;
					}
				}
				cpt++;
			} while (grille.moveToNext());
			grille.close();
		}
		else{
			// Without stock rows the size grid is read instead and stock, incoming and remainder
			// are set to "0".
			grille.close();
			grille = ARTARTICLE.getGrilleTaille(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON,false);
			cpt = 0;
			g_id = 0; g_grille = 0;
			grille.moveToFirst();
			do {
				boolean depot_trouve = true;
				int id = grille.getInt(grille.getColumnIndex("_id"));
				int grille_id = grille.getInt(grille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille = grille.getString(grille.getColumnIndex("DOM_LIBELLE"));
				int id_taille = grille.getInt(grille.getColumnIndex("domainetaille"));
				String assqte = grille.getString(grille.getColumnIndex("ASS_QTE"));
				int autorise = grille.getInt(grille.getColumnIndex("SKU_AUTORISATION"));
				String qtecolis = grille.getString(grille.getColumnIndex("COL_QTE_COMPOSANT"));
				boolean nouvelleGrille = id != g_id || grille_id != g_grille;
				if(nouvelleGrille)
				{
					cpt = 0;
					g_id = id;
					g_grille = grille_id;
				}
				for (GrilleArticle article : ListArticle.get(id))
				{
					if(grille_id == article.Grille && depot_trouve) 
					{
						if(nouvelleGrille) article.Depot = cde._entete.ID_DOMAINE_DEPOT;
						article.Taille[cpt] = taille;
						article.IDTaille[cpt] = id_taille;
						article.TailleAutorise[cpt] = autorise;
						if(assqte!=null && Long.parseLong(assqte) > 0)article.isAssortiment = true;
						article.Assortiment[cpt] = assqte;
						article.Stock[cpt] = "0";
						article.Arrivage[cpt] = "0";
						article.Reliquat[cpt] = "0";
						article.Quantite[cpt] = qtecolis;
					}
				}
				cpt++;
			} while (grille.moveToNext());
			grille.close();
		}
	}
	
	/**
	 * Fills per-size gross, net and retail prices: the first row of an article and grid run goes
	 * to index 0 and the following rows to 1, 2 and on, since cpt is reset after a run starts and
	 * incremented on every row.
	 */
	private void chargerGrilleTarif() {
		Cursor tarif = ARTARTICLE.getGrilleTarifSpec(cde, lart);
		Integer nbpiece = 0;
		tarif.moveToFirst();
		int cpt = 0;
		int g_id = 0, g_grille = 0;
		if(tarif.getCount()>0)
		{
			do {
				int id = tarif.getInt(tarif.getColumnIndex("_id"));
				int grille_id = tarif.getInt(tarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String tarifbrut = tarif.getString(tarif.getColumnIndex("TAR_PU"));
				String tarifpvc = tarif.getString(tarif.getColumnIndex("TAR_PVC"));
				String atsnet = tarif.getString(tarif.getColumnIndex("ATS_PU"));
				String atsremise = tarif.getString(tarif.getColumnIndex("ATS_REMISE"));
				// Net price rule: the order's line discount wins, for example gross 40.00 with 10
				// gives 36.00; otherwise a missing or zero ATS_PU takes ATS_REMISE the same way,
				// or else the gross price.
				Float remiseLigne = cde._entete.CDE_TAUX_REMISE_LIGNE;
				if(remiseLigne != null && tarifbrut!=null)
				{
					float d = Float.parseFloat(tarifbrut) * (1.0F - remiseLigne / 100.0F);
					atsnet = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", d)));
					
				}
				else if(atsnet==null || atsnet.equals("0")) {
					if(atsremise!=null && tarifbrut!=null) {
						float remise = Float.parseFloat(atsremise);
						float d = Float.parseFloat(tarifbrut) * (1.0F - remise / 100.0F);
						atsnet = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", d)));
					}
					else atsnet = tarifbrut;
				}
					
				if(id == g_id && grille_id == g_grille)
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(grille_id == article.Grille) 
						{
							article.TarifBrut[cpt] = scjNum.FormatDecimalDb(tarifbrut, false);
							article.TarifNet[cpt] = scjNum.FormatDecimalDb(atsnet, false);
							article.Pvc[cpt] = scjNum.FormatDecimalDb(tarifpvc, false);
							article.PrixNegocie[cpt] = atsnet;
							article.TauxRemise[cpt] = atsremise;
							// For a pack, size 0 holds the pack price and each later size gets the
							// pack price divided by the piece count set on the run's first row.
							if(article.isColis & nbpiece>0)
							{
								float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
								article.TarifBrut[cpt] = scjNum.FormatDecimalDb(d);
								d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
								article.TarifNet[cpt] = scjNum.FormatDecimalDb(d);
								article.Pvc[cpt] = article.Pvc[0];
							}
						}
					}
				}
				else
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(grille_id == article.Grille) 
						{
							article.TarifBrut[0] = scjNum.FormatDecimalDb(tarifbrut, false);
							article.TarifNet[0] = scjNum.FormatDecimalDb(atsnet, false);
							article.Pvc[0] = scjNum.FormatDecimalDb(tarifpvc, false);
							article.PrixNegocie[0] = atsnet;
							article.TauxRemise[0] = atsremise;
							
							// un colis répartit le tarif sur le nombre de pièces
							if(article.isColis)
							{
								ARTARTICLE arto = new ARTARTICLE(article._id);
								nbpiece = arto.ART_NB_PIECES;
								if(nbpiece > 0)
								{
									for(int i=1; i < article.IDTaille.length; i++)
									{
										if(article.IDTaille[i] > 0) 
										{
											float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
											article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
											d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
											article.TarifNet[i] = scjNum.FormatDecimalDb(d);
											article.Pvc[i] = article.Pvc[0];
										}
									}
								}
							}
						}
					}
					cpt = 0;
					g_grille = grille_id;
					g_id = id;
				}
				cpt++;
			} while (tarif.moveToNext());
		}		
		tarif.close();
	}


	/**
	 * Writes the ordered quantities and the stored prices into the matching row and size, matched
	 * by article, line, grid and size id, and adds each quantity to the row's nbpiece and montant.
	 */
	private void chargerGrilleQuantite() {

		Cursor panier = ARTARTICLE.getGrilleQuantite(cde._entete.ID_SOCIETE, cde._entete.ID_COMMANDE, lart);
		Integer nbpiece = 0;
		panier.moveToFirst();
		int g_id = 0, g_grille = 0;
		if(panier.getCount()>0)
		{
			do {
				int id = panier.getInt(panier.getColumnIndex("_id"));
				int ligne = panier.getInt(panier.getColumnIndex("ID_LIGNE"));
				int grille_id = panier.getInt(panier.getColumnIndex("ID_DOMAINE_GRILLE"));
				int qtegratuit = panier.getInt(panier.getColumnIndex("DET_GRATUIT"));
				// The effective quantity is ordered minus cancelled, for example 10 ordered with 2
				// cancelled shows 8.
				String qte = String.valueOf(panier.getInt(panier.getColumnIndex("DET_QUANTITE")) - panier.getInt(panier.getColumnIndex("DET_QUANTITE_ANNULE")));
				String puBrut = panier.getString(panier.getColumnIndex("DET_PU_BRUT"));
				String pu = panier.getString(panier.getColumnIndex("DET_PU"));
				String remise = panier.getString(panier.getColumnIndex("DET_TAUX_REMISE"));
				String pupvc = panier.getString(panier.getColumnIndex("DET_PUPVC"));
				String coefpvc = panier.getString(panier.getColumnIndex("DET_COEFPVC"));
				String prixn = panier.getString(panier.getColumnIndex("DET_PN"));
				int id_taille = panier.getInt(panier.getColumnIndex("taille"));
				if(id == g_id && grille_id == g_grille)
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(article.Ligne == ligne && article.Grille == grille_id)
						{
							for(int i=0; i < article.IDTaille.length; i++)
							{
								if(article.IDTaille[i] == id_taille)
								{
									article.Quantite[i] = qte;
									article.QuantiteGratuit[i] = scjNum.FormatDb(qtegratuit);
									article.TarifBrut[i] = scjNum.FormatDecimalDb(puBrut);
									article.TarifNet[i] = scjNum.FormatDecimalDb(pu);
									article.TauxRemise[i] = remise;
									article.Pvc[i] = scjNum.FormatDecimalDb(pupvc);
									article.CoefPvc[i] = coefpvc;
									article.PrixNegocie[i] = prixn;
									// montant adds quantity times net price, for example 8 at 5.00
									// adds 40.00.
									article.montant +=  Integer.valueOf(qte) * scjNum.FormatDecimal(article.TarifNet[i]);
									// Later sizes of a pack show the pack price divided by the
									// piece count read on the run's first row.
									if(article.isColis && i!=0 && nbpiece>0)
									{
										float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
										article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
										d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
										article.TarifNet[i] = scjNum.FormatDecimalDb(d);
										article.Pvc[i] = article.Pvc[0];
									}
								}
							}
							if(qte!=null) {article.nbpiece+=Integer.valueOf(qte);}
						}
					}
				}
				else
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(article.Ligne == ligne && article.Grille == grille_id)
						{
							for(int i=0; i < article.IDTaille.length; i++)
							{
								if(article.IDTaille[i] == id_taille)
								{
									article.Quantite[i] = qte;
									article.QuantiteGratuit[i] = String.valueOf(qtegratuit);
									article.TarifBrut[i] = scjNum.FormatDecimalDb(puBrut, false);
									article.TarifNet[i] = scjNum.FormatDecimalDb(pu, false);
									article.TauxRemise[i] = remise;
									article.Pvc[i] = scjNum.FormatDecimalDb(pupvc, false);
									article.CoefPvc[i] = coefpvc;
									article.PrixNegocie[i] = prixn;
									article.montant +=  Integer.valueOf(qte) * scjNum.FormatDecimal(article.TarifNet[i], false);
								}
							}
							if(qte!=null) {article.nbpiece+=Integer.valueOf(qte);}
							// On a run's first row the piece count is read and applied to every
							// later size that has a label.
							if(article.isColis)
							{
								ARTARTICLE arto = new ARTARTICLE(article._id);
								nbpiece = arto.ART_NB_PIECES;
								if(nbpiece > 0)
								{
									for(int i=0; i < article.IDTaille.length; i++)
									{
										if(article.isColis && i!=0 && article.Taille[i] != null && article.Taille[i].length() > 0)
										{
											float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
											article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
											d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
											article.TarifNet[i] = scjNum.FormatDecimalDb(d);
											article.Pvc[i] = article.Pvc[0];
										}
									}
								}
							}
						}
					}
					g_grille = grille_id;
					g_id = id;
				}
			} while (panier.moveToNext());
		}
		panier.close();
	}

	/**
	 * Rebuilds the shown list from the full list: keeps rows whose five axes match the filters (-1
	 * matches all), optionally only rows without pieces, resets focus to the first allowed cell
	 * and creates a new adapter carrying the display settings.
	 */
	public void afficherSynthese() {
						
		// Year-end discount buttons make sense only when the customer has discount tiers.
		if (CLIREMISEFINANNEE.getCountPaliers(cde) == 0) {
			btnRemiseFinAnnee.setVisibility(View.GONE);
			btnRemiseFinAnneeProg.setVisibility(View.GONE);
		}

		// Always starts from the full list so a filter change can bring back rows hidden before.
		Article = cacheSynthese;

		if (Article.size() > 0) {

			// Focus is sized from the full list, then NbArticle is set to the filtered size below.
			getFocusArticle();
						
			//Afficher uniquement les lignes à zero
			if (chkLigneZero.isChecked()) {
				ArticleZero = new ArrayList<GrilleArticle>();
				for (GrilleArticle cachea : Article) {
					// For example with axis 1 set to 5 and the others at -1, only rows whose
					// idAxe1 is 5 and whose nbpiece is 0 stay.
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
			
			// The list adapter is paired with header labels, each shown only when its column is
			// enabled.
			if (isAfficherCatalogueAvecColoris) {
				adapterListe = new commandeListArticleAdapter(this,
						R.layout.commandesaisie_listarticle, Article, Focus,
						cde, "CodeArticle");
	
				adapterListe.stock_affichage = sectionConfigCommandeSaisie.isStockAffichage;
				msgStock.setVisible(sectionConfigCommandeSaisie.isStockAffichage);
	
				adapterListe.stock_valorise = sectionConfigCommandeSaisie.isStockValorise;
				adapterListe.brut_affichage = sectionConfigCommandeSaisie.isBrutAffichage;
	
				msgBrut.setVisible(sectionConfigCommandeSaisie.isBrutAffichage);
	
				// Position 3 of the default hit setting is "none", so the hit column is hidden.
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
				
				// In grid mode each row checkbox selects or removes the article: selecting adds it
				// to the order and gives the row a line number if it had none; unchecking removes
				// the line and the row from every list.
				adapterGrille
						.setOnChkSelectListener(new commandeGrilleArticleAdapter.OnChkSelectListener() {

							@Override
							public void onChkSelect(Boolean modif, int i) {
								if (modif == false) {
									cde.selectionnerArticle(Article.get(i)._id);	
									if (Article.get(i).Ligne == 0)
										Article.get(i).Ligne = cde.getNoLigne(Article.get(i)._id);
								} else {
									
									cde.deselectionnerArticle(
											Article.get(i)._id,
											Article.get(i).Ligne);
		
									ListArticle.remove(Integer.valueOf(Article.get(i)._id));
									
									cacheSynthese.remove(Article.get(i));
									Article.remove(i);
									Focus.NbArticle = Focus.NbArticle - 1;
									indexColoris--;
									// With rows left the focus moves up onto a valid row and the
									// marker follows it.
									if (Article.size() > 0) 
									{
										Focus.setTabUp();
										focusSuivant(Focus.i, Focus.j);
										setFocusArticle(listArticle, Focus.i);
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
			// An empty order leaves the list without adapter.
			listArticle.setAdapter(null);
		}
	}
	/**
	 * Inflates the comment popup into the shared layout field; choosing a type fills the text with
	 * that type's existing comment, or leaves it blank.
	 */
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
				// The spinner is backed by a cursor adapter, so the item id is the type's _id.
				int id_domaine_type_cde = (int) adapter.getItemIdAtPosition(position);
				txtCommentaire.setText("");
				for(CDECOMMENTAIRE commentaire : Commentaires)
					if (commentaire.ID_DOMAINE_TYPE_COMMENTAIRE.intValue() == id_domaine_type_cde) {
						txtCommentaire.setText(commentaire.COM_OBSERVATION);
					}
				}
		});
	}
	/**
	 * Fills the comment type spinner from the company's comment types.
	 */
	private void chargerComboTypeCommentaire() {
		Cursor typecommentaireCursor = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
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
	/**
	 * Stamps a new comment with the current time and the site from the "machine" property;
	 * CODE_MOV and etatDroid "C" mark it as created.
	 */
	private void creerCommentaire(CDECOMMENTAIRE commentaire) {
		commentaire.DATE_CREATION = scjDate.DateTimeToScj();
		commentaire.SITE_CREATION  = Integer.parseInt(properties.getProperty("machine"));
		commentaire.DATE_INTEGRATION  = scjDate.DateTimeToScj();
		commentaire.DATE_MOV  = scjDate.DateTimeToScj();
		commentaire.SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		commentaire.CODE_MOV = "C";
		commentaire.etatDroid = "C";
		cde._commentaires.add(commentaire);
	}
	/**
	 * Removes the comment and adds it back with updated stamps; a comment still marked "C" keeps
	 * that mark, any other becomes "M".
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

	/**
	 * Loads the view before the spinner and the buttons that live in it, and the comments before
	 * the spinner listener needs them; orders with status T or R get a read-only popup.
	 */
	private void afficherCommentaires() {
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
	 * Moves the floating keypad with the finger: top margin is the raw Y minus the keypad height
	 * and left margin centres it on the raw X. Within 200 pixels of a side edge the side panel
	 * shows; releasing there docks the keypad on that side and saves the position.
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

			// The side panels act as drop zones only while the finger is close to their edge.
			if (event.getRawX() < 200) {
				panelLeft.setVisibility(View.VISIBLE);
			} else
				panelLeft.setVisibility(View.GONE);

			if (event.getRawX() > largeur - 200) {
				panelRight.setVisibility(View.VISIBLE);
			} else
				panelRight.setVisibility(View.GONE);

			// Near the top the keypad is held 50 pixels down; near the bottom it is held 50 pixels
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

			// For example on a screen 1280 wide, releasing beyond 1080 docks the keypad on the
			// right.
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
				
				// A release away from the edges stores the centre position; near the top or bottom
				// the stored position is kept.
				sectionConfigCommandeSaisie.strPositionClavier = "centre";	
			}

			sectionConfigCommandeSaisie.enregistrerConfig();

			break;
		}
	}

	/**
	 * Undocks the right keypad: the central keypad is placed at the right edge and made visible,
	 * and the same touch continues as a drag through deplacerClavier.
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

	/**
	 * Undocks the left keypad the same way, placing the central keypad partly past the left edge.
	 */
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
	 * Advances past forbidden sizes until an allowed cell is found; reaching the last cell of the
	 * last row restores (i, j), and reaching the last column without automatic line change
	 * restores only the column.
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
	 * Moves back past forbidden sizes until an allowed cell is found; reaching the first cell
	 * restores (i, j).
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
	 * The visible range is read now and the scrolling runs after the current layout pass: a row
	 * below the range scrolls down by one, a row above is jumped to, then the row view gets the
	 * focus if it is on screen.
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

				View view = list.getChildAt(pos - list.getFirstVisiblePosition());
				if (view != null) {
					view.requestFocus();
				}
			}
		});
	}

	/**
	 * Starts focus on row 0 at the first allowed size; the caller guarantees a non-empty list, and
	 * the column count comes from row 0's size array.
	 */
	private void getFocusArticle() {

		int NbArticle = Article.size();
		int NbTaille = Article.get(0).Taille.length;

		Focus = new FocusGrille(0, 0);
		while (Article.get(Focus.i).TailleAutorise[Focus.j] == 0 && Focus.j < 24)
			Focus.j++;
		Article.get(Focus.i).Focus = Focus.j;
		Focus.setTaille(NbTaille, NbArticle);

	}

	/**
	 * Reads the screen size used by the docking logic, centres the floating keypad and wires all
	 * three keypads to saisie; the touch handlers return false so the buttons still get the event.
	 */
	public void afficherClavier() {
		// clavier
		Display ecran = getWindowManager().getDefaultDisplay();
		largeur = ecran.getWidth();
		hauteur = ecran.getHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monClavier.getLayoutParams();
		
		layoutParams.topMargin = hauteur / 2;
		layoutParams.leftMargin = largeur / 2;
		monClavier.setLayoutParams(layoutParams);

		monClavier.setOnSaisieListener(saisie);
		ClavierRight.setOnSaisieListener(saisie);
		ClavierLeft.setOnSaisieListener(saisie);

		// Gauche_Droite
		gauche_droite.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				deplacerClavier(event, monClavier);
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

	{
		// Runs at construction after the field initializers above it and reads the same session
		// section again.
		paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	}

/**
 * Met a jour le nombre de pieces et le montant de l'article en remplacant l'ancienne quantite par la nouvelle
 */
private void regulQtePrix (String anciennequantite, String nouvelleQuantite  , Float tarif, GrilleArticle mArticle){

        // An empty previous quantity only adds; otherwise its pieces and amount are removed first.
        if(anciennequantite!=null)
        {
              mArticle.nbpiece = mArticle.nbpiece-Integer.valueOf(anciennequantite);
              mArticle.montant = mArticle.montant-(Integer.valueOf(anciennequantite)* tarif );
        }
		// For example old 2, new 5 at 10.00: nbpiece drops by 2 and rises by 5, montant drops by
		// 20.00 and rises by 50.00.
		mArticle.nbpiece = mArticle.nbpiece+ Integer.valueOf(nouvelleQuantite) ;
     	mArticle.montant =  mArticle.montant+ (Integer.valueOf(nouvelleQuantite) * tarif);


}

	private void copierQuantite(GrilleArticle mArticle)
	{
		// Stores the row itself, so a later paste reads its quantities as they are at paste time.
		appSession.getInstance().cacheArticle = mArticle ;
	}

	private void couperQuantite(GrilleArticle mArticle)
	{
		// Each non-empty size moves into a fresh clipboard row, leaves the totals and is cleared
		// from the order with its net price (0 when missing).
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

	private void collerQuantite(GrilleArticle mArticle)
	{
		// For each allowed size with a positive clipboard quantity, the target quantity is
		// replaced, the totals follow, and the order gets the quantity with the target row's own
		// prices and no date.
		cacheArticle = appSession.getInstance().cacheArticle;
		int i;

		if(cacheArticle != null)
		{
			for( i=0 ; i < cacheArticle.Quantite.length ; i++){

				if(mArticle.TailleAutorise[i] == 1)
				{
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
	 * Spreads a number of packs over the sizes: each allowed size with a positive composition gets
	 * composition times packs, for example 2 per pack and 3 packs give 6, which is added to
	 * nbpiece and written to the order.
	 */
	private void saisieAssortiment(GrilleArticle mArticle ,String iquantite_assort)
	{
		for(int i=0 ; i < mArticle.Assortiment.length ; i++)
		{
			if((mArticle.TailleAutorise[i]==1)&&(mArticle.Assortiment[i]!=null))
			{   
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
		// Each builder below shows one message with a close button: delay refused, stock blocking,
		// pack multiple, stock warning, partial duplication, free goods refused, inactive article
		// and duplicate line.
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
		// On selection, the matching order becomes cde, the model scope follows whether the order
		// is new, orders with status T or R lose their keypads and edit buttons, and compute
		// reloads the grid.
		cmbClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) 
			{

				@SuppressWarnings("unchecked")
				final  HashMap<String , Object> mapCata = (HashMap<String , Object>) parent.getItemAtPosition(position);
							  
			 	for (COMMANDE maCommande : listCommande){
					
					// The spinner map holds ids as text, so the order id is compared as text.
					if(maCommande._entete.ID_COMMANDE.toString().equals(mapCata.get("ID_COMMANDE")))
					{
						
						cde = maCommande;
						if(cde.isNouvelleCommande)
							isModeleActifs  = 1 ;
						else
							isModeleTous = 1;

						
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
						compute();
						
					}
				
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}

	
	
	/**
	 * Listens on the variant spinner: column 0 of its cursor is the variant id, and each choice
	 * reloads the model's article list.
	 */
	private void itemSelected(final int modele) {
		cmbVariante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) 
			{
				
				Cursor curseur = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
				curseur.moveToPosition(position);
				id_variante = curseur.getInt(0); 
				afficherListeArticle(modele);

			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}
	/*Fin Gestion de la selection de commande*/
	private void  dupliquerArticleCouleur(ArrayList<GrilleArticle> pArticle, int pid_coloris)
	{

      // For each selected row, finds the article of the same model and variant in the target
      // colour, adds it and copies the row's quantities into it; when fewer rows are added than
      // selected, for example 2 of 3, a warning is shown.
      int nombreavant = Article.size();
		for(GrilleArticle mArticle :pArticle)
		{
			GrilleArticle pgrille =ajouterModeleCouleur(mArticle.Modele , mArticle.IdVariante,pid_coloris);
				
				if(pgrille !=null)
				{
				copierQuantite(mArticle);
				collerQuantite(pgrille);
		  }
		}

     int nombreapres = Article.size();
     refreshSynthese();


     if((nombreapres - nombreavant) < pArticle.size())
    	 afficherAvertissementDuplication();
    
	}


	/**
	 * Finds the article to duplicate for the model, variant and colour, creates its order line and
	 * row; returns null when none exists or when duplicate blocking finds a row of that article
	 * with the same grid.
	 */
	private GrilleArticle ajouterModeleCouleur(int pIdModele,int pIdVar, int pid_coloris){

		GrilleArticle grille = null;

		CDETYPE mCdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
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
			if(paramCommande.isBloquerDuplicationLigne)
			{
				
				if(ListArticle.containsKey(idart))
		        { 
					
					for(GrilleArticle mArticle : ListArticle.get(idart)){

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
	    if (c != null) c.close();
	    return grille;
		
	}

	private void afficherListeArticle(int modele){
		afficherListeArticle(modele,false);
	}

	/**
	 * Lists the model's articles for the current variant and colour (0 when unset) with the model
	 * thumbnail, and clicking one adds it. The direct path, used after a scan, adds the first
	 * article at once.
	 */
	private void afficherListeArticle(int modele,boolean isDirect)
	{

		lstArticleModele.setAdapter(null);

		Cursor c  ;

		int coloris  = id_coloris > -1 ? id_coloris : 0 ;
		int variante = id_variante > -1 ? id_variante : 0 ;

		CDETYPE mCdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE);
		
		// The order type's article filter is applied when it defines one.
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

		if(isDirect && isAfficherCatalogueAvecColoris && c != null && c.moveToFirst())
		{
			int iddomlg = c.getInt(c.getColumnIndex("ID_DOMAINE_GRILLE")); 
			ajoutColorisToSynthese(iddomlg, c.getLong(c.getColumnIndex("_id")));

			// Direct entry raises the first size by one pack, for example 6 with a pack of 6
			// becomes 12, writes it to the order and sets montant to quantity times the negotiated
			// price.
			if(sectionConfigCatalogue.isSaisieDirecte)
			{
				Focus.getArticle();
				Log.i("Liste Article", ":"+ ListArticle.size());
			
				List<GrilleArticle> ListGrille =ListArticle.get(c.getInt(c.getColumnIndex("_id")));
				Log.i("liste Grille", ":"+ ListGrille.size());
				
				for(GrilleArticle mArticle : ListGrille){
				int qte_cmd;
					if(iddomlg == mArticle.Grille){
						// The row was just appended by ajoutColorisToSynthese, so it is found in
						// the shown list.
						int position_art = Article.indexOf(mArticle);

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
						Article.get(position_art).nbpiece += mArticle.PCB;
						Article.get(position_art).montant = qte_cmd * pnegocie;
						
						refreshSynthese();
                        adapterListe.notifyDataSetChanged();
					}else
						Log.i("Article Grille", "Non Trouve");

				}
			}

		}else  if(isDirect && !isAfficherCatalogueAvecColoris && c != null && c.moveToFirst())
		{

			// In grid mode the scanned text is looked up as a size barcode; the search field still
			// holds it because the ENTER handler clears it only after this call.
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
			if (curRecherche != null) curRecherche.close();

		}

	}


	/**
	 * Adds an article row unless a rule forbids it: duplicates on the same date are refused when
	 * not allowed; with duplicate blocking an article already present with the same grid is
	 * skipped; otherwise a new order line and row are always added.
	 */
	private void ajoutColorisToSynthese(int idgridlg,long pART_ID){

		
		Log.i("AjoutColorisToSynthese","Ajout article \u0413\u00a0 la synth\u0413\u0401se");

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
							// After an addition the grid is re-sorted and the search list redraws
							// so the article shows in green.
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

	/**
	 * With an adapter and at least two rows the list is re-sorted by the default criterion and the
	 * focus reset; otherwise, as on a first addition, the whole grid is rebuilt.
	 */
	private void refreshSynthese() {
		
		if ((adapterGrille != null || adapterListe != null) && Article.size() > 1){
			// on trie la liste
			Collections.sort(Article, new sortSynthese());
			Focus.NbArticle = Article.size() - 1;
			Focus.i = 0;
			Focus.j = 0;
			for (int i = 0; i < Article.size(); i++) { Article.get(i).Focus = -1; }
			Article.get(0).Focus = 0;
			if (isAfficherCatalogueAvecColoris) adapterListe.notifyDataSetChanged();
			else adapterGrille.notifyDataSetChanged();
		}
		else afficherSynthese();
	}

	//EVENEMENTS
	public void btnCommandeEntete_OnClick(View v) { setResult(RESULT_CANCELED); finish(); }

	/**
	 * Opens the search panel: typed or scanned text finds models; several matches open the model
	 * picker, a single one loads its variants, colours and articles. ENTER, as sent by a scanner,
	 * uses the direct path; the keyboard search action does not.
	 */
	public void btnRechercheModele_OnClick(View v) {
		panelRecherche.setVisibility(View.VISIBLE);
		txtRechercheModele = (scjEditText)findViewById(R.id.txtRechercheModele);
		txtLibelleSearch = (scjTextView)findViewById(R.id.txtLibelleSearch);
		lstArticleModele = (scjListView)findViewById(R.id.lstArticleModele);
		imagearticle = (scjImageView)findViewById(R.id.imagearticle);
		scjImageView imgSupprFiltre = (scjImageView)findViewById(R.id.imgSupprFiltre);
		// On affiche le clavier
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(txtRechercheModele, 0);
	
		// Clearing the filter empties the field, the thumbnail, the label, both spinners and the
		// result list.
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
					if (TYPECDE.TYP_FILTRE_ARTICLE_PAD != null && !TYPECDE.TYP_FILTRE_ARTICLE_PAD.isEmpty())
						filtreType = TYPECDE.remplacerVariable(cde._entete, TYPECDE.TYP_FILTRE_ARTICLE_PAD);
					
			        Cursor ModeleCursor = ARTMODELE.getIdModele(cde,key,isModeleTous,isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
			        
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
			        	
			        fermerCurseur(ModeleCursor);
			        if (txtRechercheModele.getText().length() >0)
			        {
			        	// Empties the field for the next scan and keeps the last key as hint.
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
					
					fermerCurseur(ModeleCursor);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
				}
				
				// Every editor action is reported as handled.
				return true;
			}
		});
		
	}
	
	/**
	 * Opens the model picker: the models are sorted by label, the hit radios re-sort them, and the
	 * scope radios re-run the search over all models, replacing the list only when it returns more
	 * than one model.
	 */
	private void getModele(Cursor cursor)
	{
		// The last hit choice is kept in the session by modeleListAdapter.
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
		
		// The scope radios are set before their listeners exist, so opening the picker runs no
		// query.
		optModeleActifs.setChecked(isModeleActifs > 0 ? true : false);
		optModeleInactifs.setChecked(isModeleInactifs > 0 ? true : false);
		optModeleTous.setChecked(isModeleTous > 0 ? true : false);
		
		lstModele.setAdapter(new modeleListAdapter(this, R.layout.commandesynthese_listmodele, listModele, hit));
		
		final Dialog dialogModele = new Dialog(this);
		
		dialogModele.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogModele.setContentView(v);
		
		// Picking a model loads its variants, colours and articles.
		lstModele.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StaModele itemSelected = (StaModele) parent.getItemAtPosition(position);
				modeleExpress = itemSelected._id;
				libModeleExpress = itemSelected.Libelle;
				imagemodele = itemSelected.imagemodele;
				dialogModele.dismiss();	
				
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
					
					Cursor cursor = ARTMODELE.getIdModele(cde,"",isModeleTous, isModeleActifs,filtreType,
			        		id_domaine_axe1,id_domaine_axe2,id_domaine_axe3,id_domaine_axe4,id_domaine_axe5);
					 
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
		// The hit radios are set after their listeners exist, so checking the current one re-sorts
		// the list.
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
     * Sorts by label or by sector, national or seller hits and rebuilds the adapter; a value
     * outside 0 to 3 keeps the current order.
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
    	lstModele.setAdapter(null);
    	lstModele.setAdapter(new modeleListAdapter(this, R.layout.commandesynthese_listmodele, listModele, hit));
    }
    
    /**
     * Expects the search panel to have been opened, which binds the field used here.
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
	 * Asks for confirmation when an order with status other than T or R differs from its clone, or
	 * when the session modify flag is 1; otherwise leaves with result 1.
	 */
	public void btnQuitterSynthese_OnClick(View view){
		Boolean modifie = false;
		for (COMMANDE c :listCommande){
			for(COMMANDE clone : listCommandeClone){
				if (c._entete.ID_COMMANDE.equals(clone._entete.ID_COMMANDE)
						&& !c.compareTo(clone) 
						&& !c._entete.CDE_STATUT.equals("T") 
						&& !c._entete.CDE_STATUT.equals("R") 
						){
					modifie = true;
				}
			}
		}
		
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
    
    /**
     * Updates the comment of the current order with the selected type, or creates one when none
     * exists, then persists the changes.
     */
    public void btnEnregistrer_OnClick(View view){
    	Boolean modifie = false;
    	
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
     * Flips the zero-lines filter and its icon, then rebuilds the grid with it.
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
	 * Publishes the order list, opens the catalogue on the current order and closes this screen.
	 */
	public void btnSelection_OnClick(View view){
		appSession.getInstance().listCommande = listCommande;
		
		Intent intent = new Intent(this, Catalogue.class);
		intent.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
		startActivityForResult(intent, 0); 
		finish();
	}
	
	/**
	 * The popup returns the rows to duplicate and the target colour id.
	 */
	private void SelectionnerArticle(){
		new CommandePopupDupliquerColoris(this, Article, cde).setOnDupliquerListener(new CommandePopupDupliquerColoris.OnDupliquerListener() {		
			@Override
			public void onDupliquer(ArrayList<GrilleArticle> grille, int indice) {
				dupliquerArticleCouleur(grille, indice);			
			}
		});
	}

	/**
	 * The popup returns the discount and whether it combines with the existing one.
	 */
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
	
	/**
	 * Recomputes the net price of every visible size that holds a quantity; combined with the
	 * existing discount, 10 and 20 give 100 - 90 × 80 / 100 = 28. The net is gross times (1 -
	 * 28/100) rounded to 2 decimals, so 50.00 gives 36.00; totals and the order follow.
	 */
	private void regulariserSKU(float remise, Boolean appliquerRemiseExistante) {
		float finalremise; Float prixNet;
			
		
			for (int Index=0 ; Index<Article.size();Index++) {
				
				GrilleArticle an = Article.get(Index);
				for (int j=0;j<Article.get(Index).Quantite.length;j++){
					
					if (Article.get(Index).TailleAutorise[j] == 1){ 

						if (Article.get(Index).Quantite[j] != null && Long.parseLong(Article.get(Index).Quantite[j])>0){
					
						//récupérer le tarif brut pour recalculer le tarif net à partir de la remise
							
							float tarifBrut = Article.get(Index).TarifBrut[j]==null?0:scjNum.FormatDecimal(Article.get(Index).TarifBrut[j]);
							float remiseActuelle = Article.get(Index).TauxRemise[j]==null?0: Float.parseFloat(Article.get(Index).TauxRemise[j]);
							
							finalremise = (appliquerRemiseExistante ? 100 - ((100 - remiseActuelle) *(100 - remise)/100) : remise);
							prixNet = scjNum.FormatDecimal(String.format("%.2f",((1-(finalremise/100))) * tarifBrut));
		
							// soustraire l'ancien tarif net et rajouter le montant ajusté
							Article.get(Index).montant = Article.get(Index).montant - (Integer.valueOf(Article.get(Index).Quantite[j]) * scjNum.FormatDecimal(Article.get(Index).TarifNet[j], false));						
							Article.get(Index).montant = Article.get(Index).montant + (Integer.valueOf(Article.get(Index).Quantite[j])* scjNum.FormatDecimal(prixNet));
							
							float prixNegocie= Article.get(Index).PrixNegocie[j]==null?0:Float.parseFloat(Article.get(Index).PrixNegocie[j]);
							float coefPvc =Article.get(Index).CoefPvc[j]==null?0:scjNum.FormatDecimal(Article.get(Index).CoefPvc[j]);
							float pvc =Article.get(Index).Pvc[j]==null?0:scjNum.FormatDecimal(Article.get(Index).Pvc[j]);
							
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
				if (isAfficherCatalogueAvecColoris)
					adapterListe.notifyDataSetChanged();
				else
					adapterGrille.notifyDataSetChanged();
			}
	}
	
    /**
     * After saving the planning, the whole screen reloads.
     */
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
    
	/**
	 * Validation works on every order of the list.
	 */
	private void ValiderCommande(){
		new CommandePopupValidation(this, listClient, listCommande);		
	}
	
	/**
	 * Offers save, cancel and leave without saving; leaving removes new orders and, for the
	 * others, deletes the current state and writes back the saved clone before closing with result
	 * 1.
	 */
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
	
	/**
	 * Shows the delay popup for a row; the check button takes the chosen list date, or the picked
	 * date in mode 2, and applies it only when it is not below the minimum (at least the start of
	 * the delivery window) and is later than the line's current date.
	 */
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
				String Delai = ARTSAISONDELAI.getDelaiLigne((int) cmbLstDateLivraison.getSelectedItemId());
				
				if(paramCommande.intDelaiLigneMode == 2){
					Delai = strDateDelai.toString();
				}
				
		  		CDEDETAIL cddetail = cde._details.getCDEDETAIL(ligne);
		  		
	  			Long delaiMin = ARTARTICLESAISON.getDelaiMin(cddetail.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, cddetail.ID_ARTICLE);
	  			
	  			if(delaiMin <= cde._entete.CDE_DATE_LIVRAISON_DEBUT){
	  				delaiMin = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
	  			}
	  			
	  			
				// A date equal to the current one is refused; an accepted date is saved as a
				// modified line and shown on the row.
				if (delaiMin <= Long.parseLong(Delai) && Long.parseLong(Delai) > cddetail.DET_DATE_DELAI){
					cddetail.DET_DATE_DELAI = Long.parseLong(Delai);
					cddetail.CODE_MOV = "M";
					cddetail.etatDroid = "M";
					cddetail.submitChange();
					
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
	

	/**
	 * Inflates the delay popup into the shared layout field; mode 2 shows a date picker input,
	 * mode 3 a list of dates, other modes keep the layout defaults.
	 */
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
				final Calendar c = Calendar.getInstance();          
	            myYear = c.get(Calendar.YEAR);        
	            myMonth = c.get(Calendar.MONTH);
	            myDay = c.get(Calendar.DAY_OF_MONTH);
				
				// The picker writes dd/MM/yyyy to the field and yyyyMMdd to strDateDelai, which
				// ShowDelai parses.
				dateDlg = new DatePickerDialog(getBaseContext(), new DatePickerDialog.OnDateSetListener(){
			
			  		  public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth){
                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dt = chosenDate.toMillis(true);
                        CharSequence strDate = DateFormat.format("dd/MM/yyyy", dt);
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
				// Any type other than the company default hides the end date controls.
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
	
	/**
	 * Fills the date list from the season delays refined around the article's reference date, and
	 * the type spinner from the company's delivery date types.
	 */
	private void LoadTypeDelai(int iDArticle){
		
		
	    long dateReference= cde.getDateDelai(iDArticle);
		
		Cursor curDelai = ARTSAISONDELAI.getDateLivraisonAffinee(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, dateReference);
		
		cmbLstDateLivraison.ChargerListeDeroulante(getBaseContext(), curDelai, "DEL_DATE", "_id");

		
		curDelai = CDETYPEDATELIVRAISON.getTypeDateLivraison(cde._entete.ID_SOCIETE);
		 
		SimpleCursorAdapter dataAdapter1 = new SimpleCursorAdapter(getBaseContext(), android.R.layout.simple_spinner_item, curDelai, 
				new String[] {"DOM_LIBELLE", "_id"},
				new int[] {android.R.id.text1, android.R.id.text2});
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbTypeDateLivraison.setAdapter(dataAdapter1);
	}
	
	
	/**
	 * Publishes the order list and returns cancelled when an order was modified, otherwise OK with
	 * the order id; an INDICE of 95 reopens the catalogue before closing.
	 */
	@Override
	public void onBackPressed() {
		Log.i("BACKPRESSED","indice:" + indice);
		appSession.getInstance().listCommande = listCommande;
		Boolean modifie = false;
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
	}
	
	
	/**
	 * Closes the last article cursor before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (curListeArticle!=null) curListeArticle.close();
		super.onDestroy();
	}
	
	/**
	 * Each call starts a new load with its own progress dialog.
	 */
	private void compute(){
		new LoadListTask(this).execute();
	}

	
	/**
	 * Fonction de Hit des Articles
	 * */
	public ArrayList<StaModele> cursorToStaModele(Cursor cursor) 
	{
		// An empty cursor gives an empty list; the cursor is closed on both paths and a missing
		// label becomes an empty string.
		ArrayList<StaModele> Liste = new ArrayList<StaModele>();
		if (!cursor.moveToFirst()) {
			cursor.close();
			return Liste;
		}
		do {
			StaModele container = new StaModele();
			container._id  = cursor.getInt( cursor.getColumnIndex("_id"));
			container.Code  = cursor.getString( cursor.getColumnIndex("MODELECODE"));
			if ( cursor.getString( cursor.getColumnIndex("MODELELIBELLE")) == null ){
				container.Libelle = "";
			}else{
				container.Libelle = "" + cursor.getString( cursor.getColumnIndex("MODELELIBELLE"));
			}
			
			container.imagemodele  = cursor.getString( cursor.getColumnIndex("VIS_VIGNETTE"));
			container.HitSecteurQte = cursor.getInt( cursor.getColumnIndex("HIT_SECTEUR_QTE"));
			container.HitSecteurPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_SECTEUR"))) + " %";
			container.HitNationalQte = cursor.getInt( cursor.getColumnIndex("HIT_NATIONAL_QTE"));
			container.HitNationalPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_NATIONAL"))  ) + " %";
			container.HitVendeurQte =  cursor.getInt( cursor.getColumnIndex("HIT_VENDEUR_QTE"));
			container.HitVendeurPourc =  scjNum.FormatDecimalDb( cursor.getFloat( cursor.getColumnIndex("HIT_VENDEUR"))) + " %";

			Liste.add(container);
		}while (cursor.moveToNext());
		cursor.close();
		return Liste;
		
		
	}
	
	/**
	 * Model picker adapter; besides drawing each row, getView stores the current hit choice in the
	 * session, which getModele and rechercheListAdapter read.
	 */
	public static class modeleListAdapter extends ArrayAdapter<StaModele> 
	{
		View vue;
		Context mContext;
		int mlayoutResourceId;
		ArrayList<StaModele> mListModele;
		scjActivity mActivity;
		Integer mHit;
	
		public modeleListAdapter(scjActivity mActivity, int layoutResourceId, ArrayList<StaModele> mListModele,Integer hit) 
		{
		    super(mActivity, layoutResourceId,mListModele);
		    this.mActivity = mActivity;
		    mContext = mActivity.getBaseContext();
		    mlayoutResourceId = layoutResourceId;
		    this.mListModele = mListModele;
		    this.mHit = hit;
		 }
	   
	   
		@Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		        ViewHolder viewHolder = null;

		        if(convertView == null){
		            convertView = LayoutInflater.from(mContext).inflate(mlayoutResourceId, parent,false);
		            viewHolder = new ViewHolder();
		            viewHolder._id = (scjTextView) convertView.findViewById(R.id.lstID_MODELE);
		            viewHolder.imagemodele = (scjImageView) convertView.findViewById(R.id.lstImageModele);
		            viewHolder.Libelle = (scjTextView) convertView.findViewById(R.id.lstLIBELLE_MODELE);
		            viewHolder.HitQte = (scjTextView) convertView.findViewById(R.id.lstHITQUANTITE);
		            viewHolder.HitPourc = (scjTextView) convertView.findViewById(R.id.lstHITPOURCENTAGE);
		            convertView.setTag(viewHolder);
		        }
		        else {
		            viewHolder = (ViewHolder) convertView.getTag();
		           }

		        StaModele mLstMod = getItem(position);
		        viewHolder._id.setText(mLstMod._id.toString());
		        File file = new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + mLstMod.imagemodele);
		        if (file.exists()){ viewHolder.imagemodele.setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + mLstMod.imagemodele)); }
		        String html = "<b>" + mLstMod.Code + "</b> - " + mLstMod.Libelle ;
		        viewHolder.Libelle.setText(Html.fromHtml(html));

		        // Hit 0 hides the columns; 1, 2 and 3 show sector, national or seller figures.
		        if (mHit == 0)
		        	{
		        	appSession.getInstance().hit = 0;
		        	viewHolder.HitQte.setVisibility(View.GONE);
		        	viewHolder.HitPourc.setVisibility(View.GONE);
		        	}
		        if (mHit == 1)
		        	{
		        	appSession.getInstance().hit = 1;
		        	viewHolder.HitQte.setText(mLstMod.HitSecteurQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitSecteurPourc);
		        	}
		        if (mHit == 2)
		        	{
		        	appSession.getInstance().hit = 2;
		        	viewHolder.HitQte.setText(mLstMod.HitNationalQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitNationalPourc);
		        	}
		        if (mHit == 3)
		        	{
		        	appSession.getInstance().hit = 3;
		        	viewHolder.HitQte.setText(mLstMod.HitVendeurQte.toString());
		        	viewHolder.HitPourc.setText(mLstMod.HitVendeurPourc);
		        	}

			    return convertView;
			    }
		   
	    private static class ViewHolder 
	    {
	    	    scjTextView _id;
	        	scjImageView imagemodele;
	        	scjTextView Libelle;
	        	scjTextView HitQte;
	        	scjTextView HitPourc;
	    }

		}
	
	/**
	 * Grows a view from hidden to full height; the superclass gets from and to swapped, so the
	 * arguments (1, 1, 1, 0) scale Y from 0 to 1, and the view becomes openLayout.
	 */
	public class ScaleAnimToShow extends ScaleAnimation 
	{
    	private View mView; 
    	private int mMarginBottomFromY;
    	private int mMarginBottomToY; 
        private LinearLayout.LayoutParams mLayoutParams; 

    	public ScaleAnimToShow(float fromX, float toX, float fromY, float toY, int duration, View view, boolean keepAtLast) 
        {
            super(toX, fromX, toY, fromY);
            openLayout = view;
            setDuration(duration);
            mView = view;
            mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            mView.setVisibility(View.VISIBLE);
            int height = mView.getHeight(); 

            mMarginBottomFromY = 0;// the value which view.getLayoutParams().bottomMargin shown;  
            mMarginBottomToY = height;// the value which view.getLayoutParams().bottomMargin hide; 
            Log.v("CZ", ".................height..." + height + " , mMarginBottomFromY...." + mMarginBottomFromY + " , mMarginBottomToY.." + mMarginBottomToY);
        }
    	
    	@Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                // The bottom margin goes from minus the height to 0, for example with height 200
                // it is -100 halfway.
                int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;
                mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
                mView.getParent().requestLayout();
            } 
        }
    }
	
	/**
	 * Shrinks a view and, when asked, hides it at the end; it clears openLayout.
	 */
	public class ScaleAnimToHide extends ScaleAnimation 
	{
		private View mView; 
		private int mMarginBottomFromY;
		private int mMarginBottomToY; 
		private boolean mVanishAfter = false;
		private LinearLayout.LayoutParams mLayoutParams; 
		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, View view, boolean vanishAfter) 
		{
		     super(fromX, toX, fromY, toY);
		     setDuration(duration);
		     openLayout = null;
		     mView = view;
		     mVanishAfter = vanishAfter;
		     mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		     int height = mView.getHeight(); 
		     // With fromY 1, toY 0, height 200 and no margin, the bottom margin moves from 0 to
		     // -200, for example -100 halfway.
		     mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin - height; 
		     mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin)) - height; 
		}
		     
		 @Override
		 protected void applyTransformation(float interpolatedTime, Transformation t) {
			 super.applyTransformation(interpolatedTime, t);
		     if (interpolatedTime < 1.0f) {
		          int newMarginBottom = mMarginBottomFromY + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
		          mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
		          mView.getParent().requestLayout();
		     } else if (mVanishAfter) {
		          mView.setVisibility(View.GONE);
		     }
		 }
	 }

	
	/**
	 * Only the axis headers are registered, so every click opens or closes an axis list.
	 */
	@Override
	public void onClick(View v) 
	{
		hideOthers(v);
	}

	/**
     * Affiche le pannel selectionné et ferme les autres  
     * @param v	 
     */
	private void hideOthers(View v)
	{
		// The visibility is read before hiding, so clicking the header of the open list only
		// closes it.
		if (v.getId() == R.id.textA1)
		{
			int visible = panelA1.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA1.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA1, true)); 
			}
		}
		if (v.getId() == R.id.textA2)
		{
			int visible = panelA2.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA2.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA2, true)); 
			}
		}
		if (v.getId() == R.id.textA3) 
		{
			int visible = panelA3.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA3.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA3, true)); 
			}
		}
		if (v.getId() == R.id.textA4) 
		{
			int visible = panelA4.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA4.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA4, true)); 
			}
		}
		if (v.getId() == R.id.textA5) 
		{
			int visible = panelA5.getVisibility();
			hideThemAll();
			if (visible != View.VISIBLE)
			{
				panelA5.startAnimation(new ScaleAnimToShow(1, 1, 1, (float) 0, 500, panelA5, true)); 
			}
		}
	}
	
    /**
     * Masque toutes les vues
     */
	private void hideThemAll()
	{
		// Only the list recorded as open is animated closed.
		if(openLayout == null)return;
		
		if(openLayout == panelA1)
		{
			panelA1.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA1, true)); 
		}
		if(openLayout == panelA2)
		{
			panelA2.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA2, true)); 
		}
		if(openLayout == panelA3)
		{
			panelA3.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA3, true)); 
		}
		if(openLayout == panelA4)
		{
			panelA4.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA4, true)); 
		}
		if(openLayout == panelA5)
		{
			panelA5.startAnimation(new ScaleAnimToHide(1, 1, 1, (float) 0, 500, panelA5, true)); 
		}
	}
	
	/**
	 * While a finger is down on an axis list, the parent may not take the gesture, so the list
	 * scrolls; the event is handed to the list and reported as handled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    int action = event.getAction();
	    switch (action) {
	      case MotionEvent.ACTION_DOWN:
	        // Disallow ScrollView to intercept touch events.
	        v.getParent().requestDisallowInterceptTouchEvent(true);
	        break;

	      case MotionEvent.ACTION_UP:
	        // Allow ScrollView to intercept touch events.
	        v.getParent().requestDisallowInterceptTouchEvent(false);     
	        break;
	    }
		// Handle ontouch manually.
		v.onTouchEvent(event);
		return true;
	  }
	
	private void chargerMenuGeneral()
	{
	}

	

	/**
	 * Loads the order behind a progress dialog, then sorts and shows it on the UI thread.
	 */
	private class LoadListTask extends AsyncTask<String, Void, Boolean>
	{
	    private ProgressDialog dialog;
	    private Context mcontext;
	    
	    public LoadListTask(Context ctx) {
	        mcontext = ctx;
	    }

	    protected void onPreExecute(){
	        dialog = new ProgressDialog( mcontext );
	        dialog.setMessage(getMsg("msgChargement"));
	        dialog.show();
	    }
	    
	    /**
	     * onPostExecute runs on the UI thread after loadCommande. Article is first sorted by the id
	     * of the item selected in cmbTriSynthese, in the direction of btnSort, then displayed.
	     */
	    protected void onPostExecute(Boolean result) {
	    	dialog.setProgress(50);
	    	//Trie de la liste
        	itemSpinner itemTri = (itemSpinner) cmbTriSynthese.getSelectedItem();
        	String idTri = itemTri.getId();
        	if (btnSort.getTag() == "asc")
        		Collections.sort(Article, new sortSynthese(idTri));
        	else
        		Collections.sort(Article, Collections.reverseOrder(new sortSynthese(idTri)));
	    	afficherSynthese();
	    	
	   	    if (dialog.isShowing()) {
	   	        dialog.dismiss();
	   	    }

	    	}
	    
	    /**
	     * Runs loadCommande off the UI thread; afficherSynthese waits for onPostExecute.
	     */
	    protected Boolean doInBackground(final String... args){
	    	dialog.setProgress(25);
	    	loadCommande();
	    	dialog.setProgress(50);
	    	return true;
	        }
		}

	
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	


	/**
	 * Search result rows: articles already in the order are green, inactive ones get a highlight
	 * colour, "@" codes show the add label and an arrow, and the hit column follows the session
	 * hit or, for 0, the configured default.
	 */
	public class rechercheListAdapter  extends CursorAdapter{
		
		
 public rechercheListAdapter(Context context, Cursor c) {
			
			super(context, c);
			Log.i("Adapter", "Recherche");
		}

	
	@Override
	public void bindView(View view, Context ctx, Cursor cursor) {
		scjTextView txtExpress = (scjTextView) view.findViewById(R.id.lstExpressVariante);
        	scjTextView txtID_ARTICLE = (scjTextView) view.findViewById(R.id.lstID_ARTICLE);
            scjTextView txtCODE_COLORIS = (scjTextView) view.findViewById(R.id.lstCODE_COLORIS);
            scjTextView txtCOL_LIBELLE = (scjTextView) view.findViewById(R.id.lstCOL_LIBELLE);
            scjTextView txtHIT_QUANTI = (scjTextView) view.findViewById(R.id.lstHIT_QUANTITE);
            Integer hit = appSession.getInstance().hit;
            boolean dansPanier = ListArticle.containsKey(cursor.getInt(cursor.getColumnIndex("_id")));
            if(dansPanier){
            	txtCODE_COLORIS.setTextColor(Color.GREEN);
            	txtCOL_LIBELLE.setTextColor(Color.GREEN);
            }else{
            	txtCODE_COLORIS.setTextColor(Color.BLACK);
            	txtCOL_LIBELLE.setTextColor(Color.BLACK);
            }
            try
            	{
            	// Any failure reading the variant label is logged and the rest of the row is still
            	// bound.
            	if (cursor.getString( cursor.getColumnIndex("VARLIBELLE")) != null )
            		{
            		txtExpress.setText("One" + cursor.getString( cursor.getColumnIndex("VARLIBELLE")));
            		txtExpress.setVisibility(View.VISIBLE);
            		}
            	else   		
            		{
            		txtExpress.setVisibility(View.GONE);
            		}
            	}
            catch (Exception e) {
            	Log.i("Pas de variante", e.getMessage()+"");
            }
            txtID_ARTICLE.setText(String.valueOf(cursor.getInt( cursor.getColumnIndex("_id"))));
            
            if (cursor.getString( cursor.getColumnIndex("CODE_COLORIS")).equals("@"))
        		txtCODE_COLORIS.setText(getMsg("btnAdd"));
        	else
        		txtCODE_COLORIS.setText(cursor.getString( cursor.getColumnIndex("CODE_COLORIS")));
        	
        	if (cursor.getString( cursor.getColumnIndex("ART_LIBELLE_COLORIS")).equals("@"))
        		txtCOL_LIBELLE.setText("->");
        	else
        		txtCOL_LIBELLE.setText(cursor.getString( cursor.getColumnIndex("ART_LIBELLE_COLORIS")));
        	
        	// Hit 0 shows the configured default: 0 national, 1 sector, 2 seller, other values
        	// blank.
        	if (hit == 0) {
                // Si le config onglet hit par défaut = 0 (hit National), faire afficher le hit par défaut si vide
                if (sectionConfigCatalogue.intHitDefaut == 0) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_NATIONAL") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_NATIONAL_QTE")));
                }
                // Si le config onglet hit par défaut = 1 (hit Secteur), faire afficher le hit par défaut si vide
                else if (sectionConfigCatalogue.intHitDefaut == 1) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_SECTEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_SECTEUR_QTE")));
                }
                // Si le config onglet hit par défaut = 2 (hit Vendeur), faire afficher le hit par défaut si vide
                else if (sectionConfigCatalogue.intHitDefaut == 2) {
                    txtHIT_QUANTI.setText(getMsg("msgHIT_VENDEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_VENDEUR_QTE")));
                } else {
                    txtHIT_QUANTI.setText("");
                }

            }
            if (hit == 1) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_SECTEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_SECTEUR_QTE")));
            }
            if (hit == 2) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_NATIONAL") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_NATIONAL_QTE")));
            }

            if (hit == 3) {
                txtHIT_QUANTI.setText(getMsg("msgHIT_VENDEUR") + ": " + cursor.getInt(cursor.getColumnIndex("HIT_VENDEUR_QTE")));

            }
            if (cursor.getInt(cursor.getColumnIndex("ACTIF")) == 0) {
                txtCODE_COLORIS.setBackgroundColor(Color.parseColor ("#F6EC5A"));
                txtCOL_LIBELLE.setBackgroundColor(Color.parseColor ("#F6EC5A"));
            }
            else {
                txtCODE_COLORIS.setBackgroundColor(Color.TRANSPARENT);
                txtCOL_LIBELLE.setBackgroundColor(Color.TRANSPARENT);
            }

            }
	

	/**
	 * Rows are inflated from the search row layout and filled by bindView.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		 LayoutInflater inflater = LayoutInflater.from(context);
		 return inflater.inflate(R.layout.commandesynthese_listrecherche, parent, false);
		
		}
	}
}
