/*
 * Runs the catalogue screen of an order-entry app. It lists product models for the order picked in
 * the client spinner, lets the user filter them (brand, colour, five family levels, five axes,
 * stock, code, label, barcode, search text) and sort them, and lets the user select them or give
 * them quantities on the order. onCreate binds the views and builds or reuses the session's order
 * list; each filter, sort or order change then ends in loadData. loadData calls getModele to
 * assemble and run one SQL query, then rebuilds the recycler and full-screen adapters from the
 * cursor. Filter state lives in fields shared by the express popup, the filter dialog and the
 * search box, and loadData also rewrites lart, the article id list that narrows the family and
 * axis lists.
 */
package com.galmevik.softwearpad;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjGridView;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.scjAdapter.FullScreenImageAdapter;
import com.galmevik.scjAdapter.catalogueGridAdapter;
import com.galmevik.scjAdapter.catalogueListAdapter;
import com.galmevik.scjAdapter.catalogueRecyclerAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.HashMap;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableRow;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjData.scjDB;
import java.util.List;
import android.view.ViewGroup;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTCOLORIS;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleCursorAdapter;
import com.galmevik.extended.ARTFAMILLE1;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemSelectedListener;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.workclass.VignetteCatalogue;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTFAMILLE4;
import com.galmevik.extended.ARTFAMILLE5;
import android.os.Build;
import com.galmevik.extended.CDETYPE;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import android.app.AlertDialog;
import android.view.Display;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import com.galmevik.workclass.ColumnIndexCache;

/**
 * Serves as the OnClickListener for every filter label registered with 'this' (routed to
 * hideOthers) and as the OnTouchListener for every filter list panel (onTouch), so one instance
 * handles both popups.
 */
public class Catalogue extends scjActivity implements View.OnClickListener,View.OnTouchListener {

    /**
     * cmbClient picks the order and cmbSort the sort column; cmbMarque and cmbColoris belong to
     * the filter dialog, while the family and axis combos are filled by ChargerFamilleN and
     * ChargerCmbAxeN.
     */
    private scjSpinner cmbMarque, cmbSort, cmbClient, 	cmbColoris,cmbFamille1,
            cmbFamille2,cmbFamille3,cmbFamille4,cmbFamille5,cmbAxe1,cmbAxe2,cmbAxe3,cmbAxe4,cmbAxe5;
    private scjTextView actionbar_preference;
    private scjButton btnSort, btnView,menu_commande;
    private scjButton btnVignetteSmall, btnCatalogueFull,btnFlowZoom,btnCatalogueEnCommande,btnEntete;
    private scjButton popupmontant,popupbilan;
    private ImageButton gauche_droite;
    /**
     * curModele is the current catalogue result and is closed by loadData once replaced.
     * curFamilleN and curAxeN are the cursors the list panels' click handlers read by position, so
     * each list's adapter and its cursor field are always replaced together.
     */
    private Cursor curMarque,curModele,curColoris,curCmbFamille1,curCmbFamille2,curCmbFamille3,curCmbFamille4,curCmbFamille5,
            curFamille1,curFamille2,curFamille3,curFamille4,curFamille5,
            curAxe1,curAxe2,curAxe3,curAxe4,curAxe5;
    private scjCheckBox chkOnlyStock;
    private scjClavier clavier;
    private ViewPager viewPager;
    private FullScreenImageAdapter FullScreenAdapter;
    private RelativeLayout viewCover;
    private View openLayout;
    /**
     * Popup windows: quickOption holds the preferences entry, quickFilter the express filter and
     * quickVignette the view-mode icons.
     */
    actionBar quickOption,quickFilter,quickVignette;
    /**
     * panelAPn and panelPn sit in the filter dialog (bound in loadControlFilter), panelAn and
     * panelN in the express popup (loadControlFiltreExpress). Both popups are inflated anew each
     * time, so these fields and their listeners are rebound on every opening.
     */
    private scjListView panelAP1, panelAP2, panelAP3,panelAP4,panelAP5;
    private scjListView panelA1, panelA2, panelA3,panelA4,panelA5;
    private scjListView panel1,  panel2, panel3,panelP1,panelP2,panelP3,panelP4,panelP5,panel4,panel5;
    private TextView legendeA1,textAP1,textAP2,textAP3,textAP4,textAP5,textA1,textA2,textA3,textA4,textA5,text1,text2,text3,text4,text5,textP1,textP2,textP3,textP4,textP5;
    private LinearLayout llFFamilleP1,llFFamilleP2,llFFamilleP3,llFFamilleP4,llFFamilleP5,llFAxeP1,llFAxeP2,llFAxeP3,llFAxeP4,llFAxeP5,
                         llFCdeAxe1,llFCdeAxe2,llFCdeAxe3,llFFamille1,llFFamille2,llFFamille3,llFFamille4,llFFamille5,llFAxe1,llFAxe2,llFAxe3,llFAxe4,llFAxe5,
                         llAxeP1,llAxeP2,llAxeP3,llAxeP4,llAxeP5,llAxe1,llAxe2,llAxe3,llAxe4,llAxe5;
    private scjRadioButton optModeleActifs,optModeleTous, optModeleInactifs,optTriAsc, optTriDesc,optSelection,optSaisieDirecte;

    private scjImageView ic_popgallery,ic_popsmall,ic_popmedium,ic_popliste;
    private scjGridView gridModele;
    private scjListView listModele;

    private RecyclerView recyclerView;

    private catalogueListAdapter listadapter;
    private catalogueGridAdapter gridadapter;
    private catalogueRecyclerAdapter recyclerViewAdapter;

    private RecyclerView.LayoutManager recyclerViewLayoutManager;

    private Dialog alert;
    private scjEditText txtRechercheModele,txtCodeArticle,txtLibArticle,txtART_GENCOD;

    /**
     * Comma-separated article or model ids of the current result, rewritten by
     * getListeVignetteCatalogue on every loadData and used to narrow the family and axis lists to
     * what is on screen.
     */
    String lart = "";

    /**
     * Column count handed to each new recycler adapter.
     */
    private Integer numCol = 6;

    /**
     * True until the first client-spinner selection; that first event only records the order and
     * skips loadData.
     */
    private boolean FirstStep =true;
    /**
     * Column used in getModele's ORDER BY, set through getTriOrder from the sort spinner id.
     */
    private String triorder = "MOD_LIBELLE_LONG";
    private Boolean isFirst = true;
    /**
     * Sort direction including its leading space, ' ASC' or ' DESC', appended after the column in
     * the ORDER BY.
     */
    private String sensorder = " DESC";
    /**
     * lartFirst keeps the article list computed on the first load (isFirst gates this); the family
     * combo loaders narrow with it rather than with the current lart.
     */
    private String lartFirst = "";


    /**
     * Selected family id per level; -1 means that level is not filtered. Picking level n resets
     * every deeper level to -1.
     */
    private int ItemFamille1 =-1;
    private int ItemFamille2 =-1;
    private int ItemFamille3 =-1;
    private int ItemFamille4 =-1;
    private int ItemFamille5 =-1;

    /**
     * 'catalogue' shows every matching model, 'panier' only those on the order's lines; getModele
     * reads it to add the order-lines restriction.
     */
    private String modeView = "catalogue";
    /**
     * Labels of the picked family and axis rows. A label of one character or less is treated as
     * unset, and the default message is shown in its place.
     */
    private String TextFamille1="", TextFamille2="",TextFamille3="",TextFamille4="",TextFamille5="";
    private String TextAxe1="",TextAxe2="",TextAxe3="",TextAxe4="",TextAxe5="";

    /**
     * Selected axis ids; -1 leaves that axis out of the art_modele_axe subquery.
     */
    private int id_domaine_axe1 = -1;
    private int id_domaine_axe2 = -1;
    private int id_domaine_axe3 = -1;
    private int id_domaine_axe4 = -1;
    private int id_domaine_axe5 = -1;

    /**
     * Brand chosen in cmbMarque, used to preselect the spinner when loadCombo refills it.
     */
    private int id_domaine_marque = -1;

    private int id_referencement = -1;

    /**
     * Model status filter. FiltrerCatalogue keeps exactly one of the three at 1. isModeleActifs is
     * also written into the SQL as the value compared with art_actif and mod_actif, and
     * isModeleTous=1 drops those comparisons.
     */
    int isModeleActifs = 0,isModeleInactifs=0,isModeleTous=0;

    /**
     * Screen width and height in pixels, read in afficherClavier and used by deplacerClavier to
     * pin the keypad near the edges.
     */
    private int largeur ,hauteur;

    /**
     * Index of the first visible vignette, kept by the scroll listeners and by btnView so a view
     * switch or reload returns to it.
     */
    private int modele_position;

    /**
     * Order being browsed. It starts from the COMMANDE intent extra (-1 when absent) and then
     * follows the client spinner.
     */
    private int commande_en_cours;

    /**
     * Order whose header and lines drive every query; set by the client spinner listener and
     * passed to loadData.
     */
    private COMMANDE cde;

    public HashMap<Integer, Boolean> articleCde;
    public HashMap<Integer, String> articleQte;
    /**
     * QteModele maps a model id to the quantity string on the order; QteModeleColoris maps a model
     * id to a colour-id-to-quantity map. Both are refetched from cde before each use.
     */
    HashMap<Integer, String> QteModele;
    HashMap<Integer, HashMap<Integer, String>> QteModeleColoris ;

    /**
     * Per-colour quantity and checked maps built by getListeVignetteCatalogue. loadData gives
     * these same map objects to both adapters, so a change written through one adapter's field is
     * seen by the other.
     */
    public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
    public HashMap<Integer, Boolean> mCheckedMap;
    public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;

    /**
     * checkedMap is true for models on the order at quantity 0, and false for models ordered with
     * a quantity or absent from the order; it is rebuilt on every load.
     */
    private HashMap<Integer, Boolean> checkedMap;
    private HashMap<Integer, HashMap<Integer, Boolean>> checkedMapColoris;

    /**
     * Colour filter. It holds the ART_LIBELLE_COLORIS label of the picked cmbColoris row, not a
     * numeric id; '-1' or a single space means no colour filter in getModele.
     */
    private String id_coloris = "-1";

    /**
     * Text filters from the filter dialog; null or empty skips the filter. rechArticle holds the
     * search box text.
     */
    private String codeArticle = null;
    private String libArticle = null;
    private String ART_GENCOD = null;
    private String rechArticle = null;


    /**
     * Client of the selected order; getModele reads its country id for the hit-parade joins.
     */
    private CLIENT client;
    private ArrayList<HashMap<String,String>> listClient;
    HashMap<String, String> map;

    private ArrayList<COMMANDE> listCommande;

    /**
     * Order ids passed to the summary and header screens. loadCommandes adds only the placeholder
     * order it creates itself.
     */
    ArrayList<Integer> list_multi_commandes = new ArrayList<Integer>();

    /**
     * Read from the session singleton when the activity object is constructed, so the seller and
     * its parameters must already be in the session when this screen starts.
     */
    VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession.getInstance().paramVendeur.sectionGeneral;

    /**
     * Seller catalogue preferences: stock only, sort position and direction, default hit, search
     * mode and direct entry. afficherVDR_CONFIG edits and saves them.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);

    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    /**
     * Target of the keypad entry: model id and colour id as strings, plus the multiple the
     * quantity must respect. afficherClavier sets them and a valid entry clears the two ids.
     */
    private String SaisieModele  = "";
    private String SaisieColoris  = "";
    private int SaisiePcb = 1;
    /**
     * Flips on each ENTER event in the search box: false runs the barcode lookup, true only resets
     * the flag.
     */
    private Boolean keyEnter = false;

    // Direct quantity entry from the keypad: accepted only when it is a multiple of the PCB
    private scjClavier.OnSaisieListener saisie = new scjClavier.OnSaisieListener() {
        @Override
        public void onSaisie(String quantite, String autre, scjClavier source) {

            Log.i("CLAVIER", "SAISIE:" + quantite);

            // The quantity must be a whole multiple of SaisiePcb. With SaisiePcb 6, '12' gives 12
            // % 6 = 0 and is recorded, while '10' leaves 4 and only shows the PCB dialog. A
            // non-numeric string makes Integer.valueOf throw NumberFormatException.
            if(Integer.valueOf(quantite).intValue() % SaisiePcb == 0)
            {
                // The order itself is updated first; the map updates that follow only refresh what
                // the vignettes display.
                cde.ajouterQuantiteArticle(SaisieModele, SaisieColoris, Integer.valueOf(quantite));

                Integer idModele = Integer.valueOf(SaisieModele);
                Integer idColoris = Integer.valueOf(SaisieColoris);

                // Writes the typed quantity into the recycler adapter's per-colour map, creating
                // the inner map when the model has none yet. In colour mode loadData gave this
                // same map object to the full-screen adapter, so both views show the new value.
                if(recyclerViewAdapter.mQteModeleColoris.containsKey(idModele))
                {
                    if(recyclerViewAdapter.mQteModeleColoris.get(idModele).containsKey(idColoris))
                    {
                        recyclerViewAdapter.mQteModeleColoris.get(idModele).remove(idColoris);
                        recyclerViewAdapter.mQteModeleColoris.get(idModele).put(idColoris, quantite);
                    }else{
                        recyclerViewAdapter.mQteModeleColoris.get(idModele).put(idColoris, quantite);
                    }
                }else{
                    HashMap<Integer, String> mapColoris = new HashMap<Integer, String>();

                    mapColoris.put(idColoris, quantite);

                    recyclerViewAdapter.mQteModeleColoris.put(idModele, mapColoris);
                }

                // With the target cleared, a later keypad event has no model until afficherClavier
                // sets one again.
                SaisieModele = "";
                SaisieColoris = "";

                // The position is copied before notifyDataSetChanged so the list can scroll back
                // to the vignette being edited.
                int position = modele_position;

                recyclerViewAdapter.notifyDataSetChanged();

                recyclerView.scrollToPosition(position);

                clavier.setVisibility(View.GONE);

            }else{
                // On refusal the order is left untouched and the keypad stays open for a corrected
                // entry.
                afficherInformationPCB(SaisiePcb);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The soft keyboard starts hidden even though the search field takes focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.catalogue);

        Log.i("MODE" , "VIEW CREATE:"+modeView +"/"+appSession.getInstance().viewCatalogue);

        RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.catalogue);

        // loadControl binds every view used afterwards, so it runs first: loadMenuGeneral uses
        // menu_commande, and createCommande hides the result containers and the order buttons.
        loadControl();

        loadMenuGeneral();

        setConfigControl(appSession.getInstance().vendeur.ID_PROFIL,"catalogue");

        setLang(rlMain);

        // Order id from the caller, -1 when the extra is missing.
        commande_en_cours = getIntent().getIntExtra("COMMANDE",-1);

        listCommande = appSession.getInstance().listCommande;

        // loadCommandes fills listClient; loadComboMultiCommande turns it into spinner rows, and
        // selectCommande searches it by order id.
        loadCommandes();

        loadComboMultiCommande();

        // Selecting the row fires the spinner listener, which sets cde. That first event skips
        // loadData (FirstStep), so the catalogue is loaded by a later event, such as the sort
        // spinner's listener, which loads only once cde is set.
        selectCommande(commande_en_cours);

        // Builds the sort spinner and applies the saved sort position and direction.
        addListenerOnButton();

        selectedView(btnVignetteSmall);
    }



    /**
     * Builds a placeholder order for commande_en_cours when the session has no order list. It gets
     * status 'N', the company's default season (0 when there is none) and its default brand (-1
     * when there is none).
     */
    private COMMANDE createCommande()
    {
        COMMANDE cdeFirst = null;

        Log.i("COMMANDE EN COURS" , "ID:"+commande_en_cours);

        cdeFirst = new COMMANDE(commande_en_cours);

        cdeFirst._entete.CDE_STATUT = "N";

        int ID_DOMAINE_SAISON = 0;

        // Each lookup cursor is closed right after its first row is read.
        Cursor curSaison = ARTSAISON.getSaisonDefaut(appSession.getInstance().societe);

        if(curSaison.getCount() > 0)
        {
            curSaison.moveToFirst();
            ID_DOMAINE_SAISON =  curSaison.getInt(curSaison.getColumnIndex("_id"));
        }

        curSaison.close();

        cdeFirst._entete.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;

        int ID_DOMAINE_MARQUE = -1;

        Cursor curMarque = ARTMARQUE.getMarqueDefaut(appSession.getInstance().societe);

        if(curMarque.getCount() > 0)
        {
            curMarque.moveToFirst();
            ID_DOMAINE_MARQUE =  curMarque.getInt(curMarque.getColumnIndex("_id"));
        }

        curMarque.close();

        cdeFirst._entete.ID_DOMAINE_MARQUE = ID_DOMAINE_MARQUE;

        // All four result containers start hidden; loadData, onResume or the view popup makes one
        // of them visible.
        recyclerView.setVisibility(View.GONE);
        gridModele.setVisibility(View.GONE);
        listModele.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // In catalogue mode there is no real order, so the order-only buttons are hidden. The
        // client spinner is made INVISIBLE, which keeps its layout space.
        if(cdeFirst.strMode.equals("CATALOGUE"))
        {
            popupbilan.setVisibility(View.GONE);
            popupmontant.setVisibility(View.GONE);
            menu_commande.setVisibility(View.GONE);

            btnCatalogueEnCommande.setVisibility(View.GONE);
            btnEntete.setVisibility(View.GONE);

            cmbClient.setVisibility(View.INVISIBLE);

        }


        return cdeFirst;
    }

    /**
     * Builds one spinner row per order in listCommande, first creating a placeholder order when
     * the session has none, and stores the list back into the session.
     */
    private void loadCommandes()
    {
        listClient = new ArrayList<HashMap<String,String>>();

        if(listCommande == null)
        {
            COMMANDE cdeFirst = null;

            listCommande = new ArrayList<COMMANDE>();

            cdeFirst = createCommande();

            listCommande.add(cdeFirst);
            list_multi_commandes.add(cdeFirst._entete.ID_COMMANDE);
            Log.i("loadCOMMANDE","id:"+cdeFirst._entete.ID_COMMANDE);

        }

        // The loop variable shadows the cde field, so the header changes below apply to each
        // listed order, not to the order on screen.
        for(COMMANDE cde : listCommande)
        {
            map = new HashMap<String, String>();

            client = new CLIENT(cde._entete.ID_CLIENT);

            Log.i("CLIENT","ID:"+cde._entete.ID_CLIENT+"/"+client._informations.ID_CLIENT);

            // A catalogue-mode order has no real client. Company, depot, price list, currency, and
            // retail price list and currency come from intent extras, each -1 when missing, and
            // are copied into both the client object and the order header.
            if(cde.strMode.equals("CATALOGUE") )
            {
                client._informations.ID_SOCIETE = getIntent().getIntExtra("SOCIETE",-1);

                client._informations.ID_DOMAINE_DEPOT = getIntent().getIntExtra("DEPOT",-1);
                client._informations.ID_DOMAINE_TARIF = getIntent().getIntExtra("TARIF",-1);
                client._informations.ID_DOMAINE_DEVISE = getIntent().getIntExtra("DEVISE",-1);
                client._informations.ID_DOMAINE_TARIF_PVC = getIntent().getIntExtra("TARIF_PVC",-1);
                client._informations.ID_DOMAINE_DEVISE_PVC = getIntent().getIntExtra("DEVISE_PVC",-1);

                client._informations.CODE_CLIENT = " ";
                client._informations.CLI_RSOCIALE = "CATALOGUE";

                cde._entete.ID_SOCIETE = client._informations.ID_SOCIETE ;
                cde._entete.ID_DOMAINE_MARQUE = getIntent().getIntExtra("MARQUE",-1);
                cde._entete.ID_REFERENCEMENT = getIntent().getIntExtra("REFERENCEMENT",-1);
                cde._entete.ID_DOMAINE_TARIF = client._informations.ID_DOMAINE_TARIF;
                cde._entete.ID_DOMAINE_DEVISE = client._informations.ID_DOMAINE_DEVISE;
                cde._entete.ID_DOMAINE_TARIF_PVC = client._informations.ID_DOMAINE_TARIF_PVC;
                cde._entete.ID_DOMAINE_DEVISE_PVC = client._informations.ID_DOMAINE_DEVISE_PVC;
                cde._entete.ID_DOMAINE_DEPOT = client._informations.ID_DOMAINE_DEPOT;

                cde._entete.ID_DOMAINE_SAISON = getIntent().getIntExtra("SAISON",-1);

                Log.i("LOADCOMMANDE","DATA:"+cde._entete.ID_SOCIETE+"/"+cde._entete.ID_DOMAINE_MARQUE+"/"+cde._entete.ID_DOMAINE_TARIF+"/"+cde._entete.ID_DOMAINE_DEVISE+"/"+cde._entete.ID_DOMAINE_TARIF_PVC+"/"+cde._entete.ID_DOMAINE_DEVISE_PVC);

            }

            Log.i("CLIENT","Raison Sociale:"+client._informations.CLI_RSOCIALE);

            map.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());

            // The delivery name defaults to the client's second company name and is replaced by
            // the delivery address name when the order has a delivery address id.
            String liv = client._informations.CLI_RSOCIALE2;

            if(cde._entete.ID_ADRESSE_LIVRAISON != null)
            {
                liv=CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
            }

            // NOM is the visible row text (client code, delivery name and order id); ID_COMMANDE
            // is the key the spinner listener and selectCommande match on.
            map.put("NOM", client._informations.CODE_CLIENT + " - " + liv + ", R\u043f\u0457\u0405f: "+cde._entete.ID_COMMANDE);

            listClient.add(map);

            Log.i("loadCOMMANDE BOUCLE","id_client/id_commande/liv/:"+cde._entete.ID_CLIENT+"/"+cde._entete.ID_COMMANDE+"/"+liv);
        }

        Log.i("loadCOMMANDE","listCommande:"+listCommande.size());

        appSession.getInstance().listCommande = listCommande;

    }


    /**
     * Binds listClient to the client spinner and switches the current order when a row is picked.
     */
    private void loadComboMultiCommande()
    {

        // Pairs each map key with a text view of spinner_item2: NOM goes into the first,
        // ID_COMMANDE into the second.
        String[] from = new String[] {"NOM","ID_COMMANDE"};

        int[] to = new int[] {R.id.txtItemText1,R.id.txtItemText2};

        SimpleAdapter adapterClient = new SimpleAdapter(getBaseContext(), listClient, R.layout.spinner_item2, from, to);

        cmbClient.setAdapter(adapterClient);

        cmbClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int indice, long id) {

                // Rows are listClient maps, so the order is found by comparing its id as a string
                // with the row's ID_COMMANDE.
                HashMap<String, String> hashMap =  (HashMap<String, String>)parent.getItemAtPosition(indice);


                for(COMMANDE cde : listCommande)
                {
                    Log.i("cmbClient","selection:"+cde._entete.ID_COMMANDE+"/"+hashMap.get("ID_COMMANDE"));

                    if(cde._entete.ID_COMMANDE.toString().equals(hashMap.get("ID_COMMANDE")))
                    {
                        Catalogue.this.cde = cde;
                        client = new CLIENT(cde._entete.ID_CLIENT);

                        // Both branches set isModeleActifs to 1, so switching order always resets
                        // the status filter to active models.
                        if(Catalogue.this.cde.isNouvelleCommande)
                        {
                            isModeleActifs = 1;

                        }else{
                            isModeleActifs = 1;
                        }

                        commande_en_cours = cde._entete.ID_COMMANDE;

                        Log.i("loadData CMBCLIENT", "commande:" + cde._entete.ID_COMMANDE);

                        // The first selection comes from onCreate's selectCommande. Returning here
                        // leaves cde and client set without querying, and also ends the loop over
                        // orders.
                        if(FirstStep)
                        {
                            FirstStep = false;
                            return;
                        }

                        loadData(cde);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    // endregion

    // region Load dispositions
    private void loadControl() {
        // The title shows the session company's code and name.
        scjTextView titleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
        titleSociete.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));

        //stock only
        appSession.getInstance().isEnStock = sectionConfigCatalogue.isStockOnly;

        txtRechercheModele = (scjEditText) findViewById(R.id.txtRechercheModele);

        // Editor actions of the search box. The keyboard's search action runs a normal filtered
        // reload. ENTER treats the text as a direct lookup that can select or add an article in
        // one step.
        txtRechercheModele.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search action hides the keyboard, then loadData filters the models by
                // rechArticle as a prefix or contains match, depending on intModeRecherche.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i("RECHERCHE", "LOUPE CLAVIER CLIQUEE");
                    rechArticle = txtRechercheModele.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    loadData(cde);
                    return true;
                }
                else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !keyEnter) {
                    Log.i("RECHERCHE", "ENTER CLIQUE");
                    rechArticle = txtRechercheModele.getText().toString();

                    // le prochain ENTER reçu est ignoré
                    keyEnter = true;

                    // The lookup runs with ignoreRecherche true, so the order-lines restriction is
                    // not applied and the mode buttons are left alone: the article is searched in
                    // the whole catalogue, even in panier mode.
                    curModele = getModele(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, id_coloris,
                            cde._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3,
                            id_domaine_axe4, id_domaine_axe5, ItemFamille1, ItemFamille2, ItemFamille3, ItemFamille4,
                            ItemFamille5, codeArticle, libArticle, triorder, sensorder, cde._entete.ID_DOMAINE_SAISON,
                            ART_GENCOD, rechArticle, true);

                    // The text is cleared and kept only as the hint, so the next entry starts from
                    // an empty field.
                    if (txtRechercheModele.getText().length() > 0) {
                        TextKeyListener.clear(txtRechercheModele.getText());
                    }
                    txtRechercheModele.setHint(rechArticle);

                    txtRechercheModele.requestFocus();

                    Log.i("CURMODELE", "GetCount:" + (curModele != null ? curModele.getCount() : 0));
                    // Only a single match acts. With zero or several rows nothing is selected or
                    // reloaded, although rechArticle stays set for the next loadData.
                    if (curModele != null && curModele.getCount() == 1) {
                        curModele.moveToFirst();

                        // si SAISIE DIRECTE
                        if (sectionConfigCatalogue.isSaisieDirecte) {
                            Log.i("CURMODELE", "SAISIE DIRECTE");
                            String qte = "0";
                            int id = curModele.getInt(curModele.getColumnIndex("_id"));
                            int color = curModele.getInt(curModele.getColumnIndex("ID_COLORIS"));
                            // Current quantity for this model and colour on the order, '0' when
                            // none is recorded.
                            QteModeleColoris = cde.getListeModeleColorisSelectionnerEtCommander();
                            //Determine si il existe déjà une quantité saisie pour cet article
                            if (QteModeleColoris.get(id) != null && QteModeleColoris.get(id).get(color) != null) {
                                qte = QteModeleColoris.get(id).get(color);
                                Log.i("Quantite Modele Coloris", "qte:" + qte);
                            }

                            // Each lookup adds one PCB to what is already ordered: an existing
                            // '12' with ART_PCB 6 gives 18, which scanSaisie passes on for this
                            // model and colour.
                            int pcb = curModele.getInt(curModele.getColumnIndex("ART_PCB"));
                            //on ajoute le PCB à la quantité déjà saisie
                            int quantite = pcb + Integer.parseInt(qte);

                            Log.i("Quantite After", ":" + quantite);

                            //on ajoute la quantité depuis la loupe
                            scanSaisie(curModele.getInt(curModele.getColumnIndex("_id")),
                                    curModele.getInt(curModele.getColumnIndex("ID_COLORIS")), quantite);


                        }
                        // sinon c'est la SELECTION
                        else {
                            Log.i("CURMODELE", "SELECTION");
                            // In selection mode with colour display, the matched row is already
                            // one model-colour pair; without colour display, the colour is found
                            // by a second query on the size barcode table.
                            if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {

                                cde.selectionnerArticle(curModele.getInt(curModele.getColumnIndex("_id")),
                                        curModele.getInt(curModele.getColumnIndex("ID_COLORIS")));
                            } else {
                                // Single quotes in the search text are doubled so they stay inside
                                // the SQL string literal. When no article matches the barcode, the
                                // whole model is selected instead of one colour.
                                String requete = "select id_coloris from art_article where id_article in(select id_article from art_article_taille where sku_gencod like '"
                                        + rechArticle.replace("'", "''") + "')";
                                Log.i("RECHARTICLE", "REQUETE:" + requete);

                                Cursor curart = scjDB.execute(requete);

                                if (curart != null && curart.getCount() > 0) {
                                    curart.moveToFirst();
                                    cde.selectionnerArticle(curModele.getInt(curModele.getColumnIndex("_id")),
                                            curart.getInt(curart.getColumnIndex("ID_COLORIS")));

                                } else {
                                    cde.selectionnerModele(curModele.getInt(curModele.getColumnIndex("_id")));
                                }

                                if (curart != null) {
                                    curart.close();
                                }

                            }

                        }

                        // After a lookup the screen switches to the order view so the selected
                        // article shows.
                        if (modeView == "catalogue") {
                            modeView = "panier";
                            btnCatalogueFull.setSelected(false);
                            btnCatalogueEnCommande.setSelected(true);
                        }

                        // rechArticle is cleared before loadData so the reload is not filtered by
                        // the looked-up text.
                        rechArticle = "";
                        loadData(cde);
                    }

                    return true;
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEnter) {
                    Log.i("RECHERCHE", "ENTER CLIQUE 2\u043f\u0457\u0405me passage");

                    keyEnter = false;
                    return true;
                } else
                    return false;
            }
        });

        // clavier
        clavier = (scjClavier) findViewById(R.id.clavier);
        // The numeric keypad stays hidden until a vignette asks for a quantity through
        // afficherClavier.
        clavier.setVisibility(View.GONE);
        gauche_droite = clavier.findViewById(R.id.btnleftright);
        clavier.setBackgroundColor(Color.parseColor("#80FFFFFF"));

        ImageButton btnCopier = (ImageButton) clavier.findViewById(R.id.buttoncopier);
        ImageButton btncut = (ImageButton) clavier.findViewById(R.id.buttoncut);
        ImageButton btnColler = (ImageButton) clavier.findViewById(R.id.buttoncoller);
        ImageButton btnup = (ImageButton) clavier.findViewById(R.id.btnup);
        ImageButton btndown = (ImageButton) clavier.findViewById(R.id.btndown);
        ImageButton btnprevious = (ImageButton) clavier.findViewById(R.id.btnprevious);
        ImageButton btnnext = (ImageButton) clavier.findViewById(R.id.btnnext);
        ImageButton btnClose = (ImageButton) clavier.findViewById(R.id.btnclose);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clavier.setVisibility(View.GONE);
            }
        });
        // The keypad's copy, cut and paste keys are made invisible and its navigation keys
        // removed; only the entry keys and close remain.
        btnCopier.setVisibility(View.INVISIBLE);
        btncut.setVisibility(View.INVISIBLE);
        btnColler.setVisibility(View.INVISIBLE);
        btnup.setVisibility(View.GONE);
        btndown.setVisibility(View.GONE);
        btnprevious.setVisibility(View.GONE);
        btnnext.setVisibility(View.GONE);

        // When line duplication is blocked in the order settings, the keypad's duplicate button is
        // made invisible.
        if (paramCommande.isBloquerDuplicationLigne){
            clavier.buttondupliquer.setVisibility(View.INVISIBLE);
        }

        cmbClient = (scjSpinner) findViewById(R.id.cmbClient);

        btnEntete = (scjButton) findViewById(R.id.btnEntete);

        btnView = (scjButton) findViewById(R.id.btnView);

        gridModele = (scjGridView) findViewById(R.id.gridModele);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The initial layout is a five-column grid, the same as the small-vignette choice in the
        // view popup.
        recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 5);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        viewPager = (ViewPager) findViewById(R.id.pager);
        listModele = (scjListView) findViewById(R.id.listModele);

        btnCatalogueFull = (scjButton) findViewById(R.id.btnCatalogueFull);
        btnCatalogueEnCommande = (scjButton) findViewById(R.id.btnCatalogueEnCommande);

        btnCatalogueFull.setSelected(true);


        popupbilan = (scjButton) findViewById(R.id.popupbilan);
        popupmontant = (scjButton) findViewById(R.id.popupmontant);
        menu_commande = (scjButton) findViewById(R.id.menu_commande);

        // Switches to the order-only view: getModele reads modeView 'panier' and keeps only models
        // or articles on the order lines.
        btnCatalogueEnCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeView = "panier";
                btnCatalogueFull.setSelected(false);
                btnCatalogueEnCommande.setSelected(true);
                loadData(cde);
            }
        });

        // Back to the full catalogue; loadData runs the query without the order-lines restriction.
        btnCatalogueFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeView = "catalogue";
                Log.i("CliC", "Catalogue Full");
                btnCatalogueEnCommande.setSelected(false);
                btnCatalogueFull.setSelected(true);
                Log.i("CliC Catalogue Full", "APPEL LOADDATA");
                loadData(cde);
            }
        });

        Log.i("CliC Catalogue Full", "loadViewCatalogue()");
        // The view-mode and options popups are built once here and reused; the view icons get
        // their click handlers later, in loadData.
        loadViewCatalogue();

        Log.i("CliC Catalogue Full", "loadViewOption()");
        loadViewOption();
    }

    // endregion

    // region Events

    private void scanSelect(int article, int coloris) {
        // Selects the scanned item on the order: the article in that colour when the catalogue
        // shows colours, otherwise the whole model.
        if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
            cde.selectionnerArticle(article, coloris);
        } else {
            cde.selectionnerModele(article);
        }
    }

    //endregion

    private void scanSaisie(int idModele, int idColoris, int quantite) {
        // The ids are turned into strings because ajouterQuantiteArticle takes model and colour as
        // strings, the same form the keypad listener passes.
        cde.ajouterQuantiteArticle(String.valueOf(idModele), String.valueOf(idColoris), quantite);
    }

    /**
     * Wires the order summary button and the express filter button.
     */
    private void loadMenuGeneral() {
        // Opens the order summary with every order id, the current order and the axis filters,
        // under request code 2, then finishes this activity.
        menu_commande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCommandeSynthese = new Intent(Catalogue.this, CommandeSynthese.class);
                intentCommandeSynthese.putIntegerArrayListExtra("COMMANDES", list_multi_commandes);
                intentCommandeSynthese.putExtra("COMMANDE", commande_en_cours);
                intentCommandeSynthese.putExtra("AXE1", id_domaine_axe1);
                intentCommandeSynthese.putExtra("AXE2", id_domaine_axe2);
                intentCommandeSynthese.putExtra("AXE3", id_domaine_axe3);
                intentCommandeSynthese.putExtra("AXE4", id_domaine_axe4);
                intentCommandeSynthese.putExtra("AXE5", id_domaine_axe5);
                intentCommandeSynthese.putExtra("INDICE", 95);
                startActivityForResult(intentCommandeSynthese, 2);
                finish();
            }
        });

        // The express filter opens as a popup anchored on the pressed button.
        scjButton btnFiltreExpress = (scjButton) findViewById(R.id.btnFiltreExpress);
        btnFiltreExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Filtre Cliqu\u0413\u00a9", "ok");
                loadFilterExpress(v);
            }
        });

    }

    /**
     * Shows the seller preference dialog, filled from sectionConfigCatalogue. Cancel discards the
     * changes. Validate copies every control back, persists the section, applies the sort
     * direction and column, and reloads.
     */
    private void afficherVDR_CONFIG() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.catalogue_vdrconfig, null);
        setLang((LinearLayout) v.findViewById(R.id.catalogue_vdrconfig));

        final scjCheckBox chkOnlyStock = (scjCheckBox) v.findViewById(R.id.chkOnlyStock);

        final scjSpinner cmbTriModele = (scjSpinner) v.findViewById(R.id.cmbTriModele);
        optTriAsc = (scjRadioButton) v.findViewById(R.id.optTriAsc);
        optTriDesc = (scjRadioButton) v.findViewById(R.id.optTriDesc);

        TableRow rowGencod = (TableRow) v.findViewById(R.id.rowGencod);
        optSaisieDirecte = (scjRadioButton) v.findViewById(R.id.optSaisieDirecte);
        optSelection = (scjRadioButton) v.findViewById(R.id.optSelection);

        final scjSpinner cmbHitDefaut = (scjSpinner) v.findViewById(R.id.cmbHitDefaut);

        final scjSpinner cmbModeRecherche = (scjSpinner) v.findViewById(R.id.cmbModeRecherche);

        scjButton btnCancel = (scjButton) v.findViewById(R.id.btnCancelConfig);
        scjButton btnValide = (scjButton) v.findViewById(R.id.btnValideConfig);

        // The entries stay in the same order as the sort spinner built in addListenerOnButton:
        // only the position is stored (intTriModele), and Validate selects that same position in
        // cmbSort.
        List<itemSpinner> cmbTriModeles = new ArrayList<itemSpinner>();

        itemSpinner it1 = new itemSpinner();
        it1.setId("Code");
        it1.setMessage(getMsg("msgCodeModele"));
        cmbTriModeles.add(it1);

        it1 = new itemSpinner();
        it1.setId("Libell\u043f\u0457\u0405");
        it1.setMessage(getMsg("msgLibelleModele"));
        cmbTriModeles.add(it1);

        it1 = new itemSpinner();
        it1.setId("Hit Secteur");
        it1.setMessage(getMsg("msgHIT_SECTEUR"));

        cmbTriModeles.add(it1);
        it1 = new itemSpinner();
        it1.setId("Hit National");
        it1.setMessage(getMsg("msgHIT_NATIONAL"));
        cmbTriModeles.add(it1);

        it1 = new itemSpinner();
        it1.setId("Hit Vendeur");
        it1.setMessage(getMsg("msgHIT_VENDEUR"));
        cmbTriModeles.add(it1);

        spinnerAdapter cmbTriAdapt = new spinnerAdapter(Catalogue.this, R.layout.spinner_item2black, cmbTriModeles);

        cmbTriModele.setAdapter(cmbTriAdapt);

        chkOnlyStock.setChecked(sectionConfigCatalogue.isStockOnly);
        cmbTriModele.setSelection(sectionConfigCatalogue.intTriModele);
        optTriAsc.setChecked(sectionConfigCatalogue.isTriAsc);
        optTriDesc.setChecked(!sectionConfigCatalogue.isTriAsc);


        // Direct entry needs a model-colour row as its target, so without colour display it is
        // disabled and the barcode row is hidden.
        if (!appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris){
            optSaisieDirecte.setEnabled(false);
            rowGencod.setVisibility(View.GONE);
        }

        optSaisieDirecte.setChecked(sectionConfigCatalogue.isSaisieDirecte);
        optSelection.setChecked(!sectionConfigCatalogue.isSaisieDirecte);

        // intHitDefaut is stored as a position in this four-entry list.
        List<itemSpinner> cmbDefaut = new ArrayList<itemSpinner>();
        it1 = new itemSpinner();
        it1.setId("Hit_National");
        it1.setMessage(getMsg("msgHIT_NATIONAL"));
        cmbDefaut.add(it1);
        it1 = new itemSpinner();
        it1.setId("Hit_Secteur");
        it1.setMessage(getMsg("msgHIT_SECTEUR"));
        cmbDefaut.add(it1);
        it1 = new itemSpinner();
        it1.setId("Hit Vendeur");
        it1.setMessage(getMsg("msgHIT_VENDEUR"));
        cmbDefaut.add(it1);
        it1 = new itemSpinner();
        it1.setId("Aucun");
        it1.setMessage(getMsg("msgAUCUN"));
        cmbDefaut.add(it1);

        spinnerAdapter cmbDefautAdapt = new spinnerAdapter(Catalogue.this, R.layout.spinner_item2black, cmbDefaut);

        cmbHitDefaut.setAdapter(cmbDefautAdapt);

        cmbHitDefaut.setSelection(sectionConfigCatalogue.intHitDefaut);

        // mode Recherche
        List<itemSpinner> cmbRechercheMode = new ArrayList<itemSpinner>();
        // intModeRecherche is the position in this list: 0 for starts-with, 1 for contains.
        // getModele tests for 1 to put '%' on both sides of the search text.
        it1 = new itemSpinner();
        it1.setId("COMMENCE_PAR");
        it1.setMessage(getMsg("msgCOMMENCE_PAR"));
        cmbRechercheMode.add(it1);
        it1 = new itemSpinner();
        it1.setId("CONTIENT");
        it1.setMessage(getMsg("msgCONTIENT"));
        cmbRechercheMode.add(it1);

        spinnerAdapter cmbModeAdapt = new spinnerAdapter(Catalogue.this, R.layout.spinner_item2black, cmbRechercheMode);
        cmbModeRecherche.setAdapter(cmbModeAdapt);
        cmbModeRecherche.setSelection(sectionConfigCatalogue.intModeRecherche);

        // Alert Dialog
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(v);
        alert.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });

        btnValide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stock-only choice goes both into the saved preferences and into the session
                // flag that getModele reads.
                sectionConfigCatalogue.isStockOnly = chkOnlyStock.isChecked();

                appSession.getInstance().isEnStock = chkOnlyStock.isChecked();

                sectionConfigCatalogue.intTriModele = cmbTriModele.getSelectedItemPosition();
                sectionConfigCatalogue.isTriAsc = optTriAsc.isChecked();
                sectionConfigCatalogue.intHitDefaut = cmbHitDefaut.getSelectedItemPosition();
                sectionConfigCatalogue.intModeRecherche = cmbModeRecherche.getSelectedItemPosition();
                sectionConfigCatalogue.isSaisieDirecte = optSaisieDirecte.isChecked();

                // Persists the section so the choices survive a restart.
                sectionConfigCatalogue.enregistrerConfig();

                // region tri

                if (sectionConfigCatalogue.isTriAsc) {
                    sensorder = " ASC";
                    v.setTag("asc");
                    Drawable drawable2 = getResources().getDrawable(R.drawable.sort_asc);
                    btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable2);
                } else {
                    sensorder = " DESC";
                    v.setTag("desc");
                    Drawable drawable2 = getResources().getDrawable(R.drawable.sort_desc);
                    btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable2);
                }

                // endregion
                cmbSort.setSelection(sectionConfigCatalogue.intTriModele);

                // The reload comes after the direction is set, so getModele already sees the new
                // sensorder.
                loadData(cde);

                alert.dismiss();
            }
        });
    }

    /**
     * Selects the spinner row whose ID_COMMANDE equals entete. With several matches the last one
     * wins, with none the selection is unchanged, and any negative id selects the first row.
     */
    private void selectCommande(int entete) {
        int i = 0;
        if (entete > -1) {

            for (HashMap<String, String> mapcli : listClient) {
                if (mapcli.get("ID_COMMANDE").equals(String.valueOf(entete))) {
                    cmbClient.setSelection(i);
                }
                i++;
            }
        } else {
            cmbClient.setSelection(0);
        }
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		
		
		// The order list is read again from the session first, since the child screen may have
		// changed it.
		listCommande=appSession.getInstance().listCommande;
	    // Request 2 is the summary screen. With RESULT_OK, its 'result' extra is the order to show
	    // (0 when absent).
	    if(requestCode==2 && resultCode==RESULT_OK)
	    {
	    	Log.i("RESULTCODE2",":"+requestCode+"/"+resultCode);
	    	selectCommande(data.getIntExtra("result", 0));
	    }
	    // Result codes 1, 2 and 0 are passed straight on to this screen's caller before finishing.
	    // RESULT_CANCELED is 0, so a cancelled child also closes this screen.
	    if(resultCode==1) 
	    {
			setResult(1);
			finish();
	    }
	    if(resultCode==2) 
	    {
	    	Log.i("saisie","finish");

			setResult(2);
			finish();
	    } 
	    if(resultCode==0) 
	    {
			setResult(0);
			finish();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}  
	
	
	
	@Override
	public void onBackPressed() 
    {
		 Log.i("MODE","VIEW BACKPRESSED:"+modeView+"/"+appSession.getInstance().viewCatalogue);
	 
		// With modification on and this class as the session's menu, going back opens the order
		// header for the current order and clears the screens above it. Otherwise the order list
		// is saved in the session and this screen finishes.
		if(appSession.getInstance().modify==1 && appSession.getInstance().menu.equals(Catalogue.class))
		{
			Intent intent=new Intent(this,CommandeEntete.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("COMMANDES",list_multi_commandes);
			intent.putExtra("COMMANDE",cde._entete.ID_COMMANDE);
			startActivity(intent);
			finish();
		}
		else if(appSession.getInstance().modify==1)
		{
			appSession.getInstance().listCommande=listCommande;
			setResult(1);//Modification activé 
			finish();
		}
		else
		{
			appSession.getInstance().listCommande=listCommande;
			setResult(0);//Modification non activé 
			finish();
		}
    }
	/**
	 * Fills the filter dialog's brand and colour spinners for cde. itemSelected runs first so the
	 * listeners are in place before the spinners are loaded. The colour query gets isCommande,
	 * which is true while the status filter is 'active'.
	 */
	public void loadCombo(COMMANDE cde)
	{
		itemSelected();
		curMarque=ARTMARQUE.getMarqueCommande(cde._entete.ID_SOCIETE,cde._entete.ID_CLIENT,true);
		cmbMarque.ChargerListeDeroulante(getBaseContext(),curMarque,"DOM_LIBELLE","_id");
		cmbMarque.SelectItemSpinner("_id", curMarque,String.valueOf(id_domaine_marque));

		boolean isCommande= isModeleActifs>0;
			
		curColoris=ARTCOLORIS.getColorisCatalogue(lart,isCommande,true); 
		
		cmbColoris.ChargerListeDeroulante(getBaseContext(),curColoris,"ART_LIBELLE_COLORIS","_id");
		
		// curAxe1 is reloaded for the order's company, either through getAxe1Tri with lart and the
		// order season, or through getAxe1.
		if(lart!="") 
			curAxe1=ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE,lart,cde._entete.ID_DOMAINE_SAISON,true);
		else
			curAxe1=ARTAXE1.getAxe1(cde._entete.ID_SOCIETE,true);
		
	}

	/**
	 * Binds the express popup's views to the fields and sets each label from the stored selection
	 * text or its default message. The popup is new each time, so these assignments replace the
	 * previous popup's views.
	 */
	private void loadControlFiltreExpress(ViewGroup viewgroup)
	{
		
		TextView tvFiltre =(TextView)viewgroup.findViewById(R.id.menu_filtre);
		TextView tvEffacer =(TextView)viewgroup.findViewById(R.id.menu_effacer);
		tvEffacer.setVisibility(View.GONE);
		
		text1 =(TextView)viewgroup.findViewById(R.id.text1);
		text2 =(TextView)viewgroup.findViewById(R.id.text2);
		text3 =(TextView)viewgroup.findViewById(R.id.text3);
		text4 =(TextView)viewgroup.findViewById(R.id.text4);
		text5 =(TextView)viewgroup.findViewById(R.id.text5);
		
		textA1 =(TextView)viewgroup.findViewById(R.id.textA1);
		textA2 =(TextView)viewgroup.findViewById(R.id.textA2);
		textA3 =(TextView)viewgroup.findViewById(R.id.textA3);
		textA4 =(TextView)viewgroup.findViewById(R.id.textA4);
		textA5 =(TextView)viewgroup.findViewById(R.id.textA5);
		
		TextView legendeF1 =(TextView)viewgroup.findViewById(R.id.legendeF1);
		legendeA1 =(TextView)viewgroup.findViewById(R.id.legendeA1);
		LinearLayout  hrFamille =(LinearLayout)viewgroup.findViewById(R.id.hrFamille);
		
		
		llFFamille1=(LinearLayout)viewgroup.findViewById(R.id.llFFamille1);
		llFFamille2=(LinearLayout)viewgroup.findViewById(R.id.llFFamille2);
		llFFamille3=(LinearLayout)viewgroup.findViewById(R.id.llFFamille3);
		llFFamille4=(LinearLayout)viewgroup.findViewById(R.id.llFFamille4);
		llFFamille5=(LinearLayout)viewgroup.findViewById(R.id.llFFamille5);
		
		
		
		// The order-axis rows are always hidden in this popup.
		llFCdeAxe1=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe3);
		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);
		
		
		llFAxe1=(LinearLayout)viewgroup.findViewById(R.id.llFAxe1);
		llFAxe2=(LinearLayout)viewgroup.findViewById(R.id.llFAxe2);
		llFAxe3=(LinearLayout)viewgroup.findViewById(R.id.llFAxe3);
		llFAxe4=(LinearLayout)viewgroup.findViewById(R.id.llFAxe4);
		llFAxe5=(LinearLayout)viewgroup.findViewById(R.id.llFAxe5);
		
		   
		
		// A stored label longer than one character is shown; otherwise the default prompt, so a
		// cleared selection falls back to the prompt text.
		if(this.TextFamille1.length()>1){
			text1.setText(TextFamille1);
			
		}
		else{
			text1.setText(getMsg("text1"));
		}
		
		if(this.TextFamille2.length()>1)
		{
			text2.setText(TextFamille2);
			
			
		}
		else{
			text2.setText(getMsg("text2"));
		}
		if(this.TextFamille3.length()>1){
			text3.setText(TextFamille3);	
			
		}
		else{
			text3.setText(getMsg("text3"));
		}
		if(this.TextFamille4.length()>1){
			text4.setText(TextFamille4);	
			
		}
		else{
			text4.setText(getMsg("text4"));
		}
		if(this.TextFamille5.length()>1){
			text5.setText(TextFamille5);	
			
		}
		
		
		if(this.TextAxe1.length()>1){
			textA1.setText(TextAxe1);
			
		}
		else{
			textA1.setText(getMsg("textA1"));
		}
		
		if(this.TextAxe2.length()>1)
		{
			textA2.setText(TextAxe2);
			
			
		}
		else{
			textA2.setText(getMsg("textA2"));
		}
		if(this.TextAxe3.length()>1){
			textA3.setText(TextAxe3);	
			
		}
		else{
			textA3.setText(getMsg("textA3"));
		}
		if(this.TextAxe4.length()>1){
			textA4.setText(TextAxe4);	
			
		}
		else{
			textA4.setText(getMsg("textA4"));
		}
		if(this.TextAxe5.length()>1){
			textA5.setText(TextAxe5);	
			
		}
		else{
			textA5.setText(getMsg("textA5"));
		}
		
		
		
		  // Label clicks go to onClick, which toggles the matching panel; touches on a panel go to
		  // onTouch, so the lists scroll inside the popup.
		  text1.setOnClickListener(this);
		  text2.setOnClickListener(this);
		  text3.setOnClickListener(this);
		  text4.setOnClickListener(this);
		  text5.setOnClickListener(this);
		  
		  textA1.setOnClickListener(this);
		  textA2.setOnClickListener(this);
		  textA3.setOnClickListener(this);
		  textA4.setOnClickListener(this);
		  textA5.setOnClickListener(this);
		  
		 

		  panel1 =(scjListView)viewgroup.findViewById(R.id.panel1);
		  
		  panel2 =(scjListView)viewgroup.findViewById(R.id.panel2);
		  panel3 =(scjListView)viewgroup.findViewById(R.id.panel3);
		  panel4 =(scjListView)viewgroup.findViewById(R.id.panel4);
		  panel5 =(scjListView)viewgroup.findViewById(R.id.panel5);
		  
		  panelA1 =(scjListView)viewgroup.findViewById(R.id.panelA1);
		  panelA2 =(scjListView)viewgroup.findViewById(R.id.panelA2);
		  panelA3 =(scjListView)viewgroup.findViewById(R.id.panelA3);
		  panelA4 =(scjListView)viewgroup.findViewById(R.id.panelA4);
		  panelA5 =(scjListView)viewgroup.findViewById(R.id.panelA5);
		  
		  panel1.setOnTouchListener(this);
		  panel2.setOnTouchListener(this);
		  panel3.setOnTouchListener(this);
		  panel4.setOnTouchListener(this);
		  panel5.setOnTouchListener(this);
		  
		  panelA1.setOnTouchListener(this);
		  panelA2.setOnTouchListener(this);
		  panelA3.setOnTouchListener(this);
		  panelA4.setOnTouchListener(this);
		  panelA5.setOnTouchListener(this);
	
		  
		  // hide the family block when the seller settings say so
		  if(!paramGeneral.isAfficherBlocFamille){
			  
			  hrFamille.setVisibility(View.GONE); 
			  legendeF1.setVisibility(View.GONE);
			  
			  text1.setVisibility(View.GONE);
			  text2.setVisibility(View.GONE);
			  text3.setVisibility(View.GONE);
			  text4.setVisibility(View.GONE);
			  text5.setVisibility(View.GONE);
			  
			}
		
		  
	// The Filtre entry closes the popup and opens the full filter dialog on the same filter state.
	tvFiltre.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			quickFilter.dismiss();
			loadFilter();
		}
	});
	
		  
		  
	}

	


	/**
	 * Attaches the cascading click handlers of the express popup. A family pick sets its level and
	 * resets the deeper ones; an axis pick sets only that axis. Each handler calls loadData first,
	 * which recomputes lart from the new result, then reloads the lists with that lart, so the
	 * remaining choices match what is shown.
	 */
	private void loadListe(){
		Log.i("CHArGER", "LISTE");
		Log.i("RECUPERE", "LISTE ARTICLE");

		Log.i("RECUPERE", "LISTE ARTICLE TERMINE");
		this.panel1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("PANEL1", "CLIQUER");
				// Row positions match cursor positions because this panel's adapter wraps the very
				// cursor stored in curFamille1.
				curFamille1.moveToPosition(position);
				ItemFamille1 = curFamille1.getInt(curFamille1.getColumnIndex("_id"));
				TextFamille1 = curFamille1.getString(curFamille1.getColumnIndex("DOM_LIBELLE"));
				ItemFamille2=-1;
				TextFamille2=getMsg("text2");
				text2.setText(TextFamille2);

				ItemFamille3=-1;
				TextFamille3=getMsg("text3");
				text3.setText(TextFamille3);

				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				if (TextFamille1.length()>1)
					text1.setText(TextFamille1);
				else
					text1.setText(getMsg("text1"));
				// refreshPanel1 rebuilds all five family lists from the new lart, and the five
				// axis lists follow.
				loadData(cde);
				refreshPanel1(lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);

			}
        });

		this.panel2.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille2.moveToPosition(position);
				ItemFamille2 = curFamille2.getInt(curFamille2.getColumnIndex("_id"));
				TextFamille2 = curFamille2.getString(curFamille2.getColumnIndex("DOM_LIBELLE"));
				ItemFamille3=-1;
				TextFamille3=getMsg("text3");
				text3.setText(TextFamille3);

				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);


				if (TextFamille2.length()>1)
					text2.setText(TextFamille2);
				else
					text2.setText( getMsg("text2"));
				loadData(cde);
				// The level's own list is reloaded only when the picked id is negative; the next
				// level's list is always reloaded for the new parent.
				if (ItemFamille2<0)
					ChargerListeFamille2(ItemFamille1,lart);
				ChargerListeFamille3(ItemFamille2,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		this.panel3.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille3.moveToPosition(position);
				ItemFamille3 = curFamille3.getInt(curFamille3.getColumnIndex("_id"));
				TextFamille3 = curFamille3.getString(curFamille3.getColumnIndex("DOM_LIBELLE"));
				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				if (TextFamille3.length()>1)
					text3.setText(TextFamille3);
				else
					text3.setText( getMsg("text3"));
				loadData(cde);

				if (ItemFamille3<0)
					ChargerListeFamille3(ItemFamille2,lart);
				ChargerListeFamille4(ItemFamille3,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });
		this.panel4.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille4.moveToPosition(position);
				ItemFamille4 = curFamille4.getInt(curFamille4.getColumnIndex("_id"));
				TextFamille4 = curFamille4.getString(curFamille4.getColumnIndex("DOM_LIBELLE"));
				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				if (TextFamille4.length()>1)
					text4.setText(TextFamille4);
				else
					text4.setText( getMsg("text4"));
				loadData(cde);
				if (ItemFamille4<0)
					ChargerListeFamille4(ItemFamille3,lart);
				ChargerListeFamille5(ItemFamille4,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		this.panel5.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille5.moveToPosition(position);
				ItemFamille5 = curFamille5.getInt(curFamille5.getColumnIndex("_id"));
				TextFamille5 = curFamille5.getString(curFamille5.getColumnIndex("DOM_LIBELLE"));

				if (TextFamille5.length()>1)
					text5.setText(TextFamille5);
				else
					text5.setText( getMsg("text5"));
				loadData(cde);
				if (ItemFamille5<0)
					ChargerListeFamille5(ItemFamille4,lart);
 			    chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		// axes
		this.refreshAxe("axes",lart);
		// An axis pick keeps its own list: refreshAxe('axe1') reloads the families and axes 2 to 5
		// only. A label of one character or less counts as cleared, and then every axis is
		// reloaded.
		this.panelA1.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe1.moveToPosition(position);
				id_domaine_axe1 = curAxe1.getInt(curAxe1.getColumnIndex("_id"));
				TextAxe1 = curAxe1.getString(curAxe1.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe1.length()>1){
					textA1.setText(TextAxe1);
					refreshAxe("axe1");}
				else{
					textA1.setText(getMsg("textA1"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA2.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe2.moveToPosition(position);
				id_domaine_axe2 = curAxe2.getInt(curAxe2.getColumnIndex("_id"));
				TextAxe2 = curAxe2.getString(curAxe2.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe2.length()>1){
					textA2.setText(TextAxe2);
					refreshAxe("axe2");}
				else{
					textA2.setText(getMsg("textA2"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA3.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe3.moveToPosition(position);
				id_domaine_axe3 = curAxe3.getInt(curAxe3.getColumnIndex("_id"));
				TextAxe3 = curAxe3.getString(curAxe3.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe3.length()>1){
					textA3.setText(TextAxe3);
					refreshAxe("axe3");}
				else{
					textA3.setText(getMsg("textA3"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA4.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe4.moveToPosition(position);
				id_domaine_axe4 = curAxe4.getInt(curAxe4.getColumnIndex("_id"));
				TextAxe4 = curAxe4.getString(curAxe4.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe4.length()>1){
					textA4.setText(TextAxe4);
					refreshAxe("axe4");}
				else{
					textA4.setText(getMsg("textA4"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA5.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe5.moveToPosition(position);
				id_domaine_axe5 = curAxe5.getInt(curAxe5.getColumnIndex("_id"));
				TextAxe5 = curAxe5.getString(curAxe5.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe5.length()>1){
					textA5.setText(TextAxe5);
					refreshAxe("axe5");}
				else{
					textA5.setText(getMsg("textA5"));
					refreshAxe("axes");
				}
          }
       });
	}




    /**
     * Same cascade as loadListe, but for the filter dialog's panels, updating the textPn and
     * textAPn labels and using the ChargerListeFamillePn and chargerAxePn loaders.
     */
    private void loadListePopup(){
        panelP1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.i("PANELP1", "CLIQUER");
                        curFamille1.moveToPosition(position);
                        ItemFamille1=curFamille1.getInt(curFamille1
                                .getColumnIndex("_id"));
                        TextFamille1=curFamille1.getString(curFamille1
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille2=-1;
                        TextFamille2=getMsg("text2");
                        textP2.setText(TextFamille2);
                        ItemFamille3=-1;
                        TextFamille3=getMsg("text3");
                        textP3.setText(TextFamille3);
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if (TextFamille1.length()>1){
                            textP1.setText(TextFamille1);
                        }else{
                            textP1.setText(getMsg("text1"));
                        }
                        loadData(cde);
                        refreshPanelP1(lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });


        panelP2
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille2.moveToPosition(position);
                        ItemFamille2=curFamille2.getInt(curFamille2
                                .getColumnIndex("_id"));
                        TextFamille2=curFamille2.getString(curFamille2
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille3=-1;
                        TextFamille3=getMsg("text3");
                        textP3.setText(TextFamille3);
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille2.length()>1){
                            textP2.setText(TextFamille2);
                        }else{
                            textP2.setText(getMsg("text2"));
                        }
                        loadData(cde);
                        if (ItemFamille2<0) {
                            ChargerListeFamilleP2(ItemFamille1,lart);
                        }
                        ChargerListeFamilleP3(ItemFamille2,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });

        panelP3
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille3.moveToPosition(position);
                        ItemFamille3=curFamille3.getInt(curFamille3
                                .getColumnIndex("_id"));
                        TextFamille3=curFamille3.getString(curFamille3
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille3.length()>1){
                            textP3.setText(TextFamille3);
                        }else{
                            textP3.setText(getMsg("text3"));
                        }
                        loadData(cde);
                        if (ItemFamille3<0) {
                            ChargerListeFamilleP3(ItemFamille2,lart);
                        }

                        ChargerListeFamilleP4(ItemFamille3,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);

                    }
                });

        panelP4
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille4.moveToPosition(position);
                        ItemFamille4=curFamille4.getInt(curFamille4
                                .getColumnIndex("_id"));
                        TextFamille4=curFamille4.getString(curFamille4
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille4.length()>1){
                            textP4.setText(TextFamille4);
                        }else{
                            textP4.setText(getMsg("text4"));
                        }
                        loadData(cde);
                        if (ItemFamille4<0) {
                            ChargerListeFamilleP4(ItemFamille3,lart);
                        }
                        ChargerListeFamilleP5(ItemFamille4,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);

                    }
                });

        panelP5
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille5.moveToPosition(position);
                        ItemFamille5=curFamille5.getInt(curFamille5
                                .getColumnIndex("_id"));
                        TextFamille5=curFamille5.getString(curFamille5
                                .getColumnIndex("DOM_LIBELLE"));
                        if ( TextFamille5.length()>1){
                            textP5.setText(TextFamille5);
                        }else{
                            textP5.setText(getMsg("text5"));
                        }
                        loadData(cde);
                        if (ItemFamille5<0) {
                            ChargerListeFamilleP5(ItemFamille4,lart);
                        }

                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });

        // Fills every family and axis list of the dialog now, so loadFilter can test the axis
        // cursors' row counts as soon as this method returns.
        refreshPAxe("axes", lart);


        panelAP1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe1.moveToPosition(position);
                        id_domaine_axe1=curAxe1.getInt(curAxe1
                                .getColumnIndex("_id"));
                        TextAxe1=curAxe1.getString(curAxe1
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe1.length()>1){
                            textAP1.setText(TextAxe1);
                            refreshPAxe("axe1");
                        }else{
                            textAP1.setText(getMsg("textA1"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP2
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe2.moveToPosition(position);
                        id_domaine_axe2=curAxe2.getInt(curAxe2
                                .getColumnIndex("_id"));
                        TextAxe2=curAxe2.getString(curAxe2
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe2.length()>1){
                            textAP2.setText(TextAxe2);
                            refreshPAxe("axe2");
                        }else{
                            textAP2.setText(getMsg("textA2"));
                            refreshPAxe("axes",lart);}
                    }
                });

        panelAP3
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe3.moveToPosition(position);
                        id_domaine_axe3=curAxe3.getInt(curAxe3
                                .getColumnIndex("_id"));
                        TextAxe3=curAxe3.getString(curAxe3
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe3.length()>1){
                            textAP3.setText(TextAxe3);
                            refreshPAxe("axe3");
                        }else{
                            textAP3.setText(getMsg("textA3"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP4
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe4.moveToPosition(position);
                        id_domaine_axe4=curAxe4.getInt(curAxe4
                                .getColumnIndex("_id"));
                        TextAxe4=curAxe4.getString(curAxe4
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe4.length()>1){
                            textAP4.setText(TextAxe4);
                            refreshPAxe("axe4");
                        }else{
                            textAP4.setText(getMsg("textA4"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP5
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe5.moveToPosition(position);
                        id_domaine_axe5=curAxe5.getInt(curAxe5
                                .getColumnIndex("_id"));
                        TextAxe5=curAxe5.getString(curAxe5
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe5.length()>1){
                            textAP5.setText(TextAxe5);
                            refreshPAxe("axe5");
                        }else{
                            textAP5.setText(getMsg("textA5"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });



    }

    /**
     * Reloads family level 1, through the lart-narrowed query or the full one, then cascades
     * levels 2 to 5 with the current selections. With ItemFamille1 at -1, the level 2 list is
     * loaded for parent -1.
     */
    private void refreshPanel1(String lart){

        if (lart!=""){
            curFamille1=ARTFAMILLE1.getFamille1Tri(appSession.getInstance().societe,lart,true);
        }else
        {
            curFamille1=ARTFAMILLE1.getFamille1(appSession.getInstance().societe,true);
        }
        // A list with one row or none is hidden (GONE), since there is nothing to choose.
        if (curFamille1.getCount() > 1) {
            String[] from = new String[] { "DOM_LIBELLE" };
            int[] to = new int[] { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, curFamille1, from,
                    to);
            panel1.setAdapter(adapter);
            llFFamille1.setVisibility(View.VISIBLE);
        } else {
            llFFamille1.setVisibility(View.GONE);
        }
        ChargerListeFamille2(ItemFamille1, lart);
        ChargerListeFamille3(ItemFamille2, lart);
        ChargerListeFamille4(ItemFamille3, lart);
        ChargerListeFamille5(ItemFamille4, lart);

    }

    private void refreshAxe(String item){
        refreshAxe(item,lart);

    }
    /**
     * item names the axis whose list is kept: refreshAxe('axe3', lart) reloads the families and
     * axes 1, 2, 4 and 5. Any other value, such as 'axes', reloads all five.
     */
    private void refreshAxe(String item,String larticle){
        refreshPanel1(larticle);
        if (!item.equals("axe1"))
            chargerAxe1(larticle);
        if (!item.equals("axe2"))
            chargerAxe2(larticle);
        if (!item.equals("axe3"))
            chargerAxe3(larticle);
        if (!item.equals("axe4"))
            chargerAxe4(larticle);
        if (!item.equals("axe5"))
            chargerAxe5(larticle);

    }

    /**
     * Dialog counterpart of refreshPanel1, feeding panelP1 to panelP5.
     */
    private void refreshPanelP1(String lart){

        if (lart!=""){
            curFamille1=ARTFAMILLE1.getFamille1Tri(appSession.getInstance().societe,lart,true);
        }else
        {
            curFamille1=ARTFAMILLE1.getFamille1(appSession.getInstance().societe,true);
        }
        if (curFamille1.getCount() > 1) {
            String[] from = new String[] { "DOM_LIBELLE" };
            int[] to = new int[] { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, curFamille1, from,
                    to);
            panelP1.setAdapter(adapter);
            llFFamilleP1.setVisibility(View.VISIBLE);
        } else {
            llFFamilleP1.setVisibility(View.GONE);
        }
        ChargerListeFamilleP2(ItemFamille1, lart);
        ChargerListeFamilleP3(ItemFamille2, lart);
        ChargerListeFamilleP4(ItemFamille3, lart);
        ChargerListeFamilleP5(ItemFamille4, lart);
    }

    private void refreshPAxe(String item){
        refreshPAxe(item,lart);

    }
    /**
     * Dialog counterpart of refreshAxe, for panelAP1 to panelAP5.
     */
    private void refreshPAxe(String item,String larticle){
        refreshPanelP1(larticle);
        if (!item.equals("axe1"))
            chargerAxeP1(larticle);
        if (!item.equals("axe2"))
            chargerAxeP2(larticle);
        if (!item.equals("axe3"))
            chargerAxeP3(larticle);
        if (!item.equals("axe4"))
            chargerAxeP4(larticle);
        if (!item.equals("axe5"))
            chargerAxeP5(larticle);

    }

    // Builds the comma-separated list of article ids from curModele into lart
    private void getListeArticle(){
        // Colour mode lists article ids (IDARTICLE), otherwise model ids (_id).
        Boolean afficheCol=appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
        String cLarticle="";
        lart="";
        Log.i("DEBUT","LISTE ARTICLE");
        if (curModele != null && curModele.getCount() > 0) {
            curModele.moveToFirst();
            Log.i("POSITION PREMIER","LISTE ARTICLE");
            do{
                if (afficheCol)
                    cLarticle=cLarticle+curModele.getInt(curModele.getColumnIndex("IDARTICLE")) + ",";
                else
                    cLarticle=cLarticle+curModele.getInt(curModele.getColumnIndex("_id")) + ",";
                curModele.moveToNext();
            }while(!curModele.isAfterLast());
            // Drops the trailing comma: ids 4 and 9 build '4,9,' and give '4,9'. This is reached
            // only with at least one row, so the string is never empty here.
            cLarticle = cLarticle.substring(0, cLarticle.length() - 1);
            lart=cLarticle;
        }
        Log.i("FIN","LISTE ARTICLE");
        Log.i("ARTICLE COLORIS CDE","FIN:"+cLarticle);
        // Only the first call fills lartFirst; later calls leave it alone.
        if (isFirst){
            lartFirst=lart;
            isFirst=false;
        }else{
            isFirst=false;
        }
    }


    /**
     * Opens the express filter popup anchored on view.
     */
    private void loadFilterExpress(View view){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.popup_filtreexpress, null);

        Log.i("OUVERTURE","FILTRE EXPRESS");

        loadControlFiltreExpress(rootView);
        // loadListe loads the axis cursors through refreshAxe, so the legend test below has to
        // follow it.
        loadListe();
        TextView lega = (TextView) rootView.findViewById(R.id.legendeA1);
        // The axis legend shows only if some axis has more than one value; INVISIBLE keeps its
        // space.
        if ((curAxe1!=null && curAxe1.getCount()>1) ||
                (curAxe2!=null && curAxe2.getCount()>1) ||
                (curAxe3!=null && curAxe3.getCount()>1) ||
                (curAxe4!=null && curAxe4.getCount()>1) ||
                (curAxe5!=null && curAxe5.getCount()>1)) {
            lega.setVisibility(View.VISIBLE);
        }else{
            lega.setVisibility(View.INVISIBLE);
        }
        quickFilter = new actionBar(getContext());
        quickFilter.setView(rootView);

        quickFilter.show(view);



    }


	/**
	 * Builds the view-mode popup once; its four icons get their click handlers in loadData's
	 * btnView listener.
	 */
	private void loadViewCatalogue() {
		// inflate reuseable layout
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootContent = (ViewGroup) mInflater.inflate(R.layout.view_catalogue,null);
		
		RelativeLayout list = (RelativeLayout) rootContent.findViewById(R.id.view_catalogue);
		setLang(list);
		// setup quickaction
		quickVignette = new actionBar(this);
		quickVignette.setView(rootContent);

		// inflate buttons
		ic_popmedium = (scjImageView) rootContent.findViewById(R.id.ic_popmedium);
		ic_popsmall = (scjImageView) rootContent.findViewById(R.id.ic_popsmall);
		ic_popliste = (scjImageView) rootContent.findViewById(R.id.ic_popliste);
		ic_popgallery = (scjImageView) rootContent.findViewById(R.id.ic_popgallery);
	}

	/**
	 * Builds the options popup once; its preference entry closes the popup and opens
	 * afficherVDR_CONFIG.
	 */
	private void loadViewOption() {

		// inflate reuseable layout
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootContent = (ViewGroup) mInflater.inflate(R.layout.view_option,null);
		RelativeLayout list = (RelativeLayout) rootContent.findViewById(R.id.view_option);
		setLang(list);
		// setup quickaction
		quickOption = new actionBar(this);
		quickOption.setView(rootContent);

		// inflate buttons and add actions buttons
		actionbar_preference = (scjTextView) rootContent.findViewById(R.id.actionbar_preference);
		actionbar_preference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickOption.dismiss();
				afficherVDR_CONFIG();
			}

		});

	}
	
	/**
	 * Opens the full filter dialog. loadControlFilter binds the dialog's views before loadCombo
	 * fills cmbMarque and cmbColoris and before loadListePopup fills the panels. The axis block
	 * then shows only if some axis cursor has more than one row.
	 */
	private void loadFilter() {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.catalogue_filtre, null);
	    LinearLayout list = (LinearLayout) view.findViewById(R.id.catalogue_filtre);
	    
	    setLang(list);
	    // Kept in the alert field because FiltrerCatalogue dismisses it.
	    alert = new Dialog(Catalogue.this);
		loadControlFilter(view);
		loadCombo(cde);
		
		//Charge la listPopup FamilleArticle.
		loadListePopup();
	    
	    scjButton btnCatFiltre = (scjButton) view.findViewById(R.id.btnCatFiltre);
		scjButton btnCatAnnule = (scjButton) view.findViewById(R.id.btnCatAnnule);
		scjButton btnCatReset = (scjButton) view.findViewById(R.id.btnCatReset);

		LinearLayout blocAxe = (LinearLayout) view.findViewById(R.id.blocAxe);
		
		if ((curAxe1 != null && curAxe1.getCount()>1 )||(curAxe2 != null && curAxe2.getCount()>1 )||(curAxe3 != null && curAxe3.getCount()>1 ) || (curAxe4 != null && curAxe4.getCount()>1 )|| (curAxe5 != null && curAxe5.getCount()>1 )) {
			blocAxe.setVisibility(View.VISIBLE);
		}else {
			blocAxe.setVisibility(View.GONE);		
		}
			
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(view);
		
		
		btnCatFiltre.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	FiltrerCatalogue();
		        
		    }

		});
		
		btnCatAnnule.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	alert.dismiss();
		    }

		});
		
		// Reset clears the dialog's controls and every family, axis, brand and colour selection,
		// then reloads at once while the dialog stays open.
		btnCatReset.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	
		    	chkOnlyStock.setChecked(false);
		    	// The status radio goes to 'active' for a new order and to 'all' otherwise.
		    	optModeleActifs.setChecked(cde.isNouvelleCommande);
		    	optModeleTous.setChecked(!cde.isNouvelleCommande);
		    	
		    	txtCodeArticle.setText("");
				txtLibArticle.setText("");
				txtART_GENCOD.setText("");
				
				if (curColoris!= null) {
					cmbColoris.SelectItemSpinner("_id",curColoris,String.valueOf(-1));
				}
				//Réinitialisation des axes.
				ItemFamille1 = -1;
				TextFamille1 = getMsg("text1");
				textP1.setText(TextFamille1);
				ItemFamille2 = -1;
				TextFamille2 = getMsg("text2");
				textP2.setText(TextFamille2);
				ItemFamille3 = -1;
				TextFamille3 = getMsg("text3");
				textP3.setText(TextFamille3);
				ItemFamille4 = - 1;
				TextFamille4 = getMsg("text4");
				textP4.setText(TextFamille4);
				ItemFamille5 = -1;
				TextFamille5 = getMsg("text5");
				textP5.setText(TextFamille5);
				id_domaine_axe1 = -1;
				TextAxe1 = getMsg("textA1");
				textAP1.setText(TextAxe1);
				id_domaine_axe2 = -1;
				TextAxe2 = getMsg("textA2");
				textAP2.setText(TextAxe2);
				id_domaine_axe3 = -1;
				TextAxe3 = getMsg("textA3");
				textAP3.setText(TextAxe3);
				id_domaine_axe4 = -1;
				TextAxe4 = getMsg("textA4");
				textAP4.setText(TextAxe4);
				id_domaine_axe5 = -1;
				TextAxe5 = getMsg("textA5");
				textAP5.setText(TextAxe5);

				cmbMarque.SelectItemSpinner("_id",curMarque,String.valueOf(-1));
				cmbColoris.SelectItemSpinner("_id",curColoris,String.valueOf(-1));
				loadData(cde);
		    }

		});
		
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alert.show();
	}
	
	/**
	 * Copies the dialog's controls into the filter fields, then maps the radio buttons to the
	 * three status ints, with 'all' when neither active nor inactive is checked. It also stores
	 * the stock flag in the session, reloads and closes the dialog.
	 */
	private void FiltrerCatalogue() {
		
		codeArticle = txtCodeArticle.getText().toString();
		Log.i("RADIO",":"+optModeleActifs.isChecked()+"/"+ optModeleInactifs.isChecked()+"/"+optModeleTous.isChecked());
		if (optModeleActifs.isChecked()) {
			isModeleActifs = 1;
			isModeleInactifs = 0;
			isModeleTous =0;
		} else {
			if (optModeleInactifs.isChecked()) {
				isModeleActifs = 0;
				isModeleInactifs = 1;
				isModeleTous =0;
			} else {
				isModeleActifs = 0;
				isModeleInactifs = 0;
				isModeleTous =1;
			}
		}
		
		libArticle = txtLibArticle.getText().toString();
		Log.i("txtAR_GENCOD","FILTRER CATALOGUE:");
		ART_GENCOD = txtART_GENCOD.getText().toString();
		appSession.getInstance().isEnStock = chkOnlyStock.isChecked();
		Log.i("FILTRER","CATALOGUE");
		loadData(cde);
		alert.dismiss();
		
	}
	
	/**
	 * Controle les spinner du filtre
	 */
	private void loadControlFilter(View view) {
		
		// The dialog is inflated anew on each opening, so every field here is rebound each time.
		chkOnlyStock = (scjCheckBox) view.findViewById(R.id.chkOnlyStock);
		optModeleActifs = (scjRadioButton) view.findViewById(R.id.optModeleActifs);
		optModeleInactifs = (scjRadioButton) view.findViewById(R.id.optModeleInactifs);
		optModeleTous = (scjRadioButton) view.findViewById(R.id.optModeleTous);
		
		txtCodeArticle = (scjEditText) view.findViewById(R.id.txtCodeArticle);
		txtLibArticle = (scjEditText) view.findViewById(R.id.txtLibArticle);
		txtART_GENCOD = (scjEditText) view.findViewById(R.id.txtART_GENCOD);

		cmbMarque = (scjSpinner) view.findViewById(R.id.cmbMarque);
		cmbColoris = (scjSpinner) view.findViewById(R.id.cmbColoris);
		
		llFFamilleP1 = (LinearLayout) view.findViewById(R.id.llFFamilleP1);
		llFFamilleP2 = (LinearLayout) view.findViewById(R.id.llFFamilleP2);
		llFFamilleP3 = (LinearLayout) view.findViewById(R.id.llFFamilleP3);
		llFFamilleP4 = (LinearLayout) view.findViewById(R.id.llFFamilleP4);
		llFFamilleP5 = (LinearLayout) view.findViewById(R.id.llFFamilleP5);
		textP1= (TextView) view.findViewById(R.id.textP1);		
		textP2= (TextView) view.findViewById(R.id.textP2);		
		textP3= (TextView) view.findViewById(R.id.textP3);		
		textP4= (TextView) view.findViewById(R.id.textP4);		
		textP5= (TextView) view.findViewById(R.id.textP5);		

		textAP1= (TextView) view.findViewById(R.id.textAP1);		
		textAP2= (TextView) view.findViewById(R.id.textAP2);		
		textAP3= (TextView) view.findViewById(R.id.textAP3);		
		textAP4= (TextView) view.findViewById(R.id.textAP4);		
		textAP5= (TextView) view.findViewById(R.id.textAP5);		

		llFAxeP1 = (LinearLayout) view.findViewById(R.id.llFPAxe1);
		llFAxeP2 = (LinearLayout) view.findViewById(R.id.llFPAxe2);
		llFAxeP3 = (LinearLayout) view.findViewById(R.id.llFPAxe3);
		llFAxeP4 = (LinearLayout) view.findViewById(R.id.llFPAxe4);
		llFAxeP5 = (LinearLayout) view.findViewById(R.id.llFPAxe5);
		
		panelP1 = (scjListView) view.findViewById(R.id.panelP1);
		panelP2 = (scjListView) view.findViewById(R.id.panelP2);
		panelP3 = (scjListView) view.findViewById(R.id.panelP3);
		panelP4 = (scjListView) view.findViewById(R.id.panelP4);
		panelP5 = (scjListView) view.findViewById(R.id.panelP5);

		panelAP1 = (scjListView) view.findViewById(R.id.panelAP1);
		panelAP2 = (scjListView) view.findViewById(R.id.panelAP2);
		panelAP3 = (scjListView) view.findViewById(R.id.panelAP3);
		panelAP4 = (scjListView) view.findViewById(R.id.panelAP4);
		panelAP5 = (scjListView) view.findViewById(R.id.panelAP5);

		textP1.setOnClickListener(this);
		textP2.setOnClickListener(this);
		textP3.setOnClickListener(this);
		textP4.setOnClickListener(this);
		textP5.setOnClickListener(this);
		
		textAP1.setOnClickListener(this);
		textAP2.setOnClickListener(this);
		textAP3.setOnClickListener(this);
		textAP4.setOnClickListener(this);
		textAP5.setOnClickListener(this);
		
		if (TextFamille1.length()>1) {
			textP1.setText(TextFamille1);
		}else {
			textP1.setText(getMsg("text1"));
		}

		if (TextFamille2.length()>1) {
			textP2.setText(TextFamille2);
		}else {
			textP2.setText(getMsg("text2"));
		}

		if (TextFamille3.length()>1) {
			textP3.setText(TextFamille3);
		}else {
			textP3.setText(getMsg("text3"));
		}

		if (TextFamille4.length()>1) {
			textP4.setText(TextFamille4);
		}else {
			textP4.setText(getMsg("text4"));
		}

		if (TextFamille5.length()>1) {
			textP5.setText(TextFamille5);
		}

		if (TextAxe1.length()>1) {
			textAP1.setText(TextAxe1);
		}else {
			textAP1.setText(getMsg("textA1"));
		}

		if (TextAxe2.length()>1) {
			textAP2.setText(TextAxe2);
		}else {
			textAP2.setText(getMsg("textA2"));
		}

		if (TextAxe3.length()>1) {
			textAP3.setText(TextAxe3);
		}else {
			textAP3.setText(getMsg("textA3"));
		}

		if (TextAxe4.length()>1) {
			textAP4.setText(TextAxe4);
		}else {
			textAP4.setText(getMsg("textA4"));
		}

		if (TextAxe5.length()>1) {
			textAP5.setText(TextAxe5);
		}else {
			textAP5.setText(getMsg("textA5"));
		}
		
		panelP1.setOnTouchListener(this);
		panelP2.setOnTouchListener(this);
		panelP3.setOnTouchListener(this);
		panelP4.setOnTouchListener(this);
		panelP5.setOnTouchListener(this);

		panelAP1.setOnTouchListener(this);
		panelAP2.setOnTouchListener(this);
		panelAP3.setOnTouchListener(this);
		panelAP4.setOnTouchListener(this);
		panelAP5.setOnTouchListener(this);
		
		// In mono-brand mode the brand row and spinner are hidden and the spinner is disabled.
		if (paramCommande.isMonoMarque) {
			scjTextView lblMarque = (scjTextView) view.findViewById(R.id.lblMarque);
			LinearLayout layoutMarque = (LinearLayout) view.findViewById(R.id.layoutMarque);
			layoutMarque.setVisibility(View.GONE);
			lblMarque.setVisibility(View.GONE);
			cmbMarque.setEnabled(false);
			cmbMarque.setVisibility(View.GONE);
		}
			

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtART_GENCOD.getWindowToken(), 0);
		// ENTER pressed in the barcode field without Shift runs the filter, so a typed code
		// applies at once.
		txtART_GENCOD.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN &&
		            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) &&  !event.isShiftPressed()) {
		        	FiltrerCatalogue();
		          return true;
		        }
		        return false;
		    }
		});

		/*Charge les données*/
		chkOnlyStock.setChecked(appSession.getInstance().isEnStock);
		// The controls start from the current filter state, so reopening the dialog shows what is
		// applied.
		optModeleActifs.setChecked(isModeleActifs > 0 ? true : false);
		optModeleInactifs.setChecked(isModeleInactifs > 0 ? true : false);
		optModeleTous.setChecked(isModeleTous > 0 ? true : false);
		txtCodeArticle.setText(codeArticle);
		txtLibArticle.setText(libArticle);
		txtART_GENCOD.setText(ART_GENCOD);

	}
	
	
	/**
	 * Rebuilds checkedMap from the rows of c: true when the model is on the order at quantity '0',
	 * false when it has another quantity or is absent. Reading starts from the cursor's current
	 * position, and a non-numeric quantity makes Integer.valueOf throw.
	 */
	public void ArticleCde(COMMANDE cde, Cursor c) {
		
		Log.i("ARTICLE CDE","DEBUT");
		QteModele = cde.getListeModeleSelectionnerEtCommander();
		Log.i("ARTICLE CDE","QteModele OK");
		checkedMap = new HashMap<Integer, Boolean>();

		if (c!=null ) {
				Log.i("ARTICLE CDE","CIRSOR NON NULL");
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("_id"));

				String qte = QteModele.get(id);
				if (qte !=null ) 
				{
					if (Integer.valueOf(qte).intValue() == 0) { // modele commandable mais sans quantité
						checkedMap.put(id,true);
					
					} else {
						// modele commandé avec quantité
						checkedMap.put(id,false);
						
					}
				}
				else{
					checkedMap.put(id, false);
				}
			}
		}

		Log.i("ARTICLE CDE","FIN:");
		
	}
	
	/**
	 * Colour variant: rebuilds checkedMapColoris, keyed by model id and then colour id, and
	 * rebuilds lart from the IDARTICLE column. Models with no entry in the order map get no entry
	 * here. Reading starts from position -1, so the whole cursor is read.
	 */
	public void ArticleColorisCde(COMMANDE cde, Cursor c) {
		
		Log.i("ARTICLE COLORIS CDE","DEBUT");
		QteModeleColoris  = cde.getListeModeleColorisSelectionnerEtCommander();
		checkedMapColoris = new HashMap<Integer, HashMap<Integer, Boolean>>();
		
		lart = "";
		Log.i("ARTICLE COLORIS CDE","DEBUT:"+lart +"/"+(c != null ? c.getCount() : 0));
		
		if (c != null) {
			if (c.getCount()>0) {
				c.moveToPosition(-1);
				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("_id"));
					int idColoris = c.getInt(c.getColumnIndex("ID_COLORIS"));
					lart = lart+ c.getInt(c.getColumnIndex("IDARTICLE"))+",";
					if (QteModeleColoris.get(id) !=null) {
					String qte = QteModeleColoris.get(id).get(idColoris);
						if (qte != null ) 
						{
							if (Integer.valueOf(qte).intValue() == 0) { // modele commandable mais sans quantité
								if (checkedMapColoris.containsKey(id)) {
									checkedMapColoris.get(id).put(idColoris, true);
								}
								else {
									HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
									mapCol.put(idColoris, true);
									checkedMapColoris.put(id, mapCol);
								}	
							} else {
								// modele commandé avec quantité
								if (checkedMapColoris.containsKey(id)) {
									checkedMapColoris.get(id).put(idColoris, false);
								}
								else {
									HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
									mapCol.put(idColoris, false);
									checkedMapColoris.put(id, mapCol);
								}
							}
							
						}
						else{
							if (checkedMapColoris.containsKey(id)) {
								checkedMapColoris.get(id).put(idColoris, false);
							}
							else {
								HashMap<Integer, Boolean> mapCol = new HashMap<Integer, Boolean>();
								mapCol.put(idColoris, false);
								checkedMapColoris.put(id, mapCol);
							}
						}
					} 	
				}
				
				// Drops the trailing comma: articles 3 and 8 give '3,8'.
				if (lart.length()>0)
					lart = lart.substring(0,lart.length()-1);
			}	
		}	
		
		Log.i("ARTICLE COLORIS CDE","FIN:"+lart);
		
		
		if (isFirst) {
			lartFirst = lart;
			isFirst = false;
		}
		else		
			isFirst = false;
			
	}
	

	/**
	 * Central reload. Runs getModele with every current filter, then turns the cursor into
	 * vignettes, which also refreshes QteModele, checkedMap, the per-colour maps and lart. Finally
	 * it rebuilds and attaches the recycler and full-screen adapters and rewires the view
	 * switches. Nearly every control on the screen ends here.
	 */
	public void loadData(COMMANDE commande) {

		// A header with no brand takes the row id selected in cmbMarque.
		if (commande._entete.ID_DOMAINE_MARQUE == null) {
			commande._entete.ID_DOMAINE_MARQUE = (int) cmbMarque.getSelectedItemId();
		}

		Cursor ancienModele = curModele;
		curModele = getModele(commande._entete.ID_SOCIETE, commande._entete.ID_DOMAINE_MARQUE, id_coloris,
				commande._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
				id_domaine_axe5, ItemFamille1, ItemFamille2, ItemFamille3, ItemFamille4, ItemFamille5, codeArticle,
				libArticle, triorder, sensorder, (int) commande._entete.ID_DOMAINE_SAISON, ART_GENCOD, rechArticle,
				false);

		// A failed query keeps the models already shown.
		if (curModele == null) {
			curModele = ancienModele;
			return;
		}

		// Also rewrites lart, which the list-reloading click handlers use right after loadData
		// returns.
		List<VignetteCatalogue> listeVignetteCatalogue = getListeVignetteCatalogue(commande, curModele);
		Log.i("RecyclerAdpater ", "before");
		// A new adapter is built for every load with item type 1 and numCol; the layout manager
		// chosen in the view popup stays in place.
		recyclerViewAdapter = new catalogueRecyclerAdapter(this, listeVignetteCatalogue,
				1, checkedMap, commande, numCol, triorder, isModeleActifs, isModeleTous,
				commande._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
				id_domaine_axe5);

		// The adapters receive the same map objects this activity holds, so selections and
		// quantities made in one view show in the others after a refresh.
		recyclerViewAdapter.articleCde = checkedMap;
		recyclerViewAdapter.articleQte = QteModele;

		if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
			recyclerViewAdapter.mCheckedMapColoris = mCheckedMapColoris;
			recyclerViewAdapter.mQteModeleColoris = mQteModeleColoris;

			// Only colour mode wires the keypad: a vignette's quantity request shows the keypad
			// targeted at that model and colour, with iQte as the required multiple.
			recyclerViewAdapter.setOnSaisieRecyclerListener(
					new catalogueRecyclerAdapter.OnSaisieRecyclerListener() {

						@Override
						public void onSaisieRecycler(String code, String coloris, int rowIndex, int iQte) {
							clavier.setVisibility(View.VISIBLE);
							afficherClavier(code, coloris, iQte);
						}
					});

		}


		FullScreenAdapter = new FullScreenImageAdapter(this, curModele, checkedMap, commande,
				triorder, isModeleActifs, isModeleTous, commande._entete.ID_REFERENCEMENT,
				id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4, id_domaine_axe5);
		FullScreenAdapter.COMMANDES = list_multi_commandes;
		FullScreenAdapter.articleCde = checkedMap;
		FullScreenAdapter.articleQte = QteModele;

		if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
			FullScreenAdapter.mCheckedMapColoris = mCheckedMapColoris;
			FullScreenAdapter.mQteModeleColoris = mQteModeleColoris;
		}
		// The new adapters are attached before the previous cursor is closed, so no adapter is
		// left reading a closed cursor.
		recyclerView.setAdapter(recyclerViewAdapter);
		viewPager.setAdapter(FullScreenAdapter);
		if (ancienModele != null) {
			ancienModele.close();
		}

		// An order with id -2 shows the recycler right away; otherwise onResume or the view popup
		// decides which container is visible.
		if (cde._entete.ID_COMMANDE == -2) {
			recyclerView.setVisibility(View.VISIBLE);
		}

		// Registered again on each load. When the popup opens, modele_position is taken from the
		// recycler's current vignette, so each choice scrolls back to it.
		btnView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickVignette.show(v);
				modele_position = recyclerViewAdapter.vignettePosition;

				// Medium: a three-column grid with item type 2. Each choice hides the other
				// containers and saves the mode in the session for onResume.
				ic_popmedium.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewmedium);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 3);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(2);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						appSession.getInstance().viewCatalogue = "recyclerView";
					}
				});
				// Small: a five-column grid with item type 2.
				ic_popsmall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewsmall);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 5);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(2);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						appSession.getInstance().viewCatalogue = "recyclerView";

					}
				});
				// List: one column with item type 3.
				ic_popliste.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewliste);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 1);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(3);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						appSession.getInstance().viewCatalogue = "recyclerView";
					}
				});

				// Gallery: the full-screen pager, opened on the current vignette.
				ic_popgallery.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewgallery);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						recyclerView.setVisibility(recyclerView.GONE);
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);

						viewPager.setCurrentItem(modele_position);
						viewPager.setVisibility(View.VISIBLE);
						appSession.getInstance().viewCatalogue = "viewPager";
					}
				});

			}
		});

		gridModele.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only positions above 0 are kept, so scrolling back to the top leaves the last
				// non-zero position.
				if (firstVisibleItem > 0) {
					modele_position = firstVisibleItem;
				}

			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The same rule as the grid: page 0 leaves modele_position unchanged.
				if (position > 0) {
					modele_position = position;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

		listModele.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (firstVisibleItem > 0) {
					modele_position = firstVisibleItem;
				}

			}
		});

		// After every reload the search text is cleared and the last search is shown as the hint.
		if (txtRechercheModele.getText().length() > 0)
			TextKeyListener.clear(txtRechercheModele.getText());
		txtRechercheModele.setHint(rechArticle);
		txtRechercheModele.requestFocus();

		Log.i("RECHERCHE", "TERMINEE");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MODE", "VIEW RESUME:" + modeView + "/" + appSession.getInstance().viewCatalogue);
		// Reloads only once a result exists. The position is taken before loadData and then
		// applied to all three position-based containers.
		if (curModele != null) {
			int position = modele_position;
			loadData(cde);

			recyclerView.setVisibility(recyclerView.GONE);
			gridModele.setVisibility(gridModele.GONE);
			listModele.setVisibility(listModele.GONE);
			viewPager.setVisibility(viewPager.GONE);

			// The container shown follows the mode saved by the view popup; any other value,
			// 'viewPager' included, shows the pager.
			if (appSession.getInstance().viewCatalogue == "gridModele") {
				gridModele.setVisibility(gridModele.VISIBLE);
			} else if (appSession.getInstance().viewCatalogue == "ListModele") {
				listModele.setVisibility(listModele.VISIBLE);
			} else if (appSession.getInstance().viewCatalogue == "recyclerView") {
				recyclerView.setVisibility(recyclerView.VISIBLE);
			} else {
				viewPager.setVisibility(viewPager.VISIBLE);
			}

			gridModele.setSelection(position);
			listModele.setSelection(position);
			viewPager.setCurrentItem(position);

		} else {
			// First resume before any load: the recycler becomes the saved mode.
			appSession.getInstance().viewCatalogue = "recyclerView";
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnFiltre_OnClick(View view) {
		loadData(cde);
	}

	/**
	 * The text moves into the hint and the field is emptied before the reload, which filters by
	 * rechArticle.
	 */
	public void btnLoupe_OnClick(View view) {
		rechArticle = txtRechercheModele.getText().toString();
		txtRechercheModele.setHint(rechArticle);
		txtRechercheModele.setText(null);
		loadData(cde);

	}

	public void btnPopupBilan_OnClick(View view) {
		new CommandePopupBilan(this).afficherBilan(cde);
	}

	public void btnOptionCatalogue_OnClick(View view) {
		quickOption.show(view);

	}

	public void btnPopupMontant_OnClick(View view) {
		new CommandePopupMontant(this).showMontant(cde);

	}

	/**
	 * Same three-way navigation as onBackPressed.
	 */
	public void btnEntete_OnClick(View view) {
		if (appSession.getInstance().modify == 1 && appSession.getInstance().menu.equals(Catalogue.class)) {
			Intent i = new Intent(this, CommandeEntete.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("COMMANDES", list_multi_commandes);
			i.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
			startActivity(i);
			finish();

		} else if (appSession.getInstance().modify == 1) {
			appSession.getInstance().listCommande = listCommande;
			setResult(1);
			finish();
		} else {
			appSession.getInstance().listCommande = listCommande;
			setResult(0);
			finish();
		}
	}

	/**
	 * Maps a sort spinner id to its column; unknown ids fall back to CODE_MODELE. 'HitVendeur'
	 * gives HIT_VENDEUR, which getModele turns into a hit-table join sorted by HIT_QUANTITE.
	 */
	private String getTriOrder(String id) {
		String triorder = "CODE_MODELE";

		if (id.equals("Code")) {
			triorder = "CODE_MODELE";
		}

		if (id.equals("Libelle")) {
			triorder = "MOD_LIBELLE_LONG";
		}

		if (id.equals("HitSecteur")) {
			triorder = "HIT_SECTEUR";
		}

		if (id.equals("HitNational")) {
			triorder = "HIT_NATIONAL";
		}

		if (id.equals("HitVendeur")) {
			triorder = "HIT_VENDEUR";
		}

		return triorder;

	}

	/**
	 * Builds the sort spinner and the sort direction button from the saved preferences.
	 */
	public void addListenerOnButton() {

		btnSort = (scjButton) findViewById(R.id.btnSort);
		cmbSort = (scjSpinner) findViewById(R.id.cmbSort);

		List<itemSpinner> lstSort = new ArrayList<itemSpinner>();
		itemSpinner item;

		item = new itemSpinner();
		item.setId("Code");
		item.setMessage(getMsg("msgCodeModele"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("Libelle");
		item.setMessage(getMsg("msgLibelleModele"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitSecteur");
		item.setMessage(getMsg("msgHIT_SECTEUR"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitNational");
		item.setMessage(getMsg("msgHIT_NATIONAL"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitVendeur");
		item.setMessage(getMsg("msgHIT_VENDEUR"));
		lstSort.add(item);

		spinnerAdapter adapter = new spinnerAdapter(this, R.layout.spinner_item2, lstSort);
		adapter.setDropDownViewResource(R.layout.spinner_item2);
		cmbSort.setAdapter(adapter);

		// Each selection updates triorder and the session's tri value, and reloads once an order
		// is selected.
		cmbSort.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				itemSpinner select = (itemSpinner) adapter.getItemAtPosition(position);
				triorder = getTriOrder(select.getId());

				String triEncours = appSession.getInstance().tri;
				String restore = select.getId();
				appSession.getInstance().tri = select.getId();

				Log.i("CMBSORT", "LOAD CDE");

				if (cde != null) {
					loadData(cde);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.i("Message", "Nothing is selected");
			}
		});

		// The initial position comes from the saved preferences; its order matches the list above
		// and the preference dialog's list.
		cmbSort.setSelection(sectionConfigCatalogue.intTriModele);

		// The button's tag records the direction shown, 'asc' or 'desc'.
		if (sectionConfigCatalogue.isTriAsc) {
			sensorder = " ASC";
			btnSort.setTag("asc");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_asc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
		} else {
			sensorder = " DESC";
			btnSort.setTag("desc");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_desc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
		}

		// Each press flips the direction: tag 'asc' gives ' DESC' with the descending icon,
		// anything else gives ' ASC'.
		btnSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSpinner item = (itemSpinner) cmbSort.getSelectedItem();
				triorder = getTriOrder(item.getId());

				if (v.getTag() == "asc") {
					sensorder = " DESC";
					v.setTag("desc");
					Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
				} else {
					sensorder = " ASC";
					v.setTag("asc");
					Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
				}

				loadData(cde);
			}
		});

	}

	/**
	 * Listeners for the filter dialog's brand and colour spinners.
	 */
	private void itemSelected() {
		// Marque
		cmbMarque.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// The brand goes straight into the order header, so the next loadData filters by
				// it even before Filtrer is pressed.
				id_domaine_marque = (int) parent.getItemIdAtPosition(pos);
				cde._entete.ID_DOMAINE_MARQUE = id_domaine_marque;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Coloris
		cmbColoris.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// id_coloris takes the row's colour label, which getModele compares with
				// ART_LIBELLE_COLORIS.
				curColoris.moveToPosition(pos);
				id_coloris = curColoris.getString(curColoris
						.getColumnIndex("ART_LIBELLE_COLORIS"));
				Log.i("COLORIS", "ID_COLORIS:" + id_coloris);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Loads the level 2 combo under Famille1Selected. The narrowed query uses lartFirst, the list
	 * from the first load, while lart only decides which query runs.
	 */
	private void ChargerFamille2(int Famille1Selected, String lart) {

		Log.i("CHARGER COMBO FAMILLE2", "LART:" + lart);
		if (lart != "") {
			curCmbFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,
					Famille1Selected, lartFirst, true);
		} else {
			curCmbFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,
					Famille1Selected, true);

		}

		// Shown only when the cursor has more than one row. Otherwise it is made INVISIBLE, so
		// it still takes its layout space.
		if (curCmbFamille2.getCount() > 1) {

			cmbFamille2.ChargerListeDeroulante(getBaseContext(), curCmbFamille2,
					"DOM_LIBELLE", "_id");
			cmbFamille2.SelectItemSpinner("_id", curCmbFamille2,
					String.valueOf(ItemFamille2));
			cmbFamille2.setVisibility(View.VISIBLE);

		} else {
			cmbFamille2.setVisibility(View.INVISIBLE);
		}
	}

	private void ChargerFamille3(int Famille2Selected, String lart) {

		Log.i("CHARGER COMBO FAMILLE3", "LART:" + lart);
		if (lart != "") {
			curCmbFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,
					Famille2Selected, lartFirst, true);
		} else {
			curCmbFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,
					Famille2Selected, true);

		}

		if (curCmbFamille3.getCount() > 1) {

			cmbFamille3.ChargerListeDeroulante(getBaseContext(), curCmbFamille3,
					"DOM_LIBELLE", "_id");
			cmbFamille3.SelectItemSpinner("_id", curCmbFamille3,
					String.valueOf(ItemFamille3));
			cmbFamille3.setVisibility(View.VISIBLE);

		} else {
			cmbFamille3.setVisibility(View.INVISIBLE);

		}
	}


    /**
     * Level 4 combo under idxFamille3, on the same pattern as levels 2 and 3.
     */
    private void ChargerFamille4(int idxFamille3, String LART){

        Log.i("CHARGER COMBO FAMILLE4","LART:"+LART);
        if(!"".equals(LART))
            curCmbFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,lartFirst,true);
        else
            curCmbFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        if(curCmbFamille4.getCount()>1){
            cmbFamille4.ChargerListeDeroulante(getBaseContext(), curCmbFamille4,"DOM_LIBELLE","_id");
            cmbFamille4.SelectItemSpinner("_id",curCmbFamille4, String.valueOf(ItemFamille4));
            cmbFamille4.setVisibility(View.VISIBLE);
        }else cmbFamille4.setVisibility(View.INVISIBLE);
    }

    private void ChargerFamille5(int idxFamille4, String LART){

        Log.i("CHARGER COMBO FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curCmbFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,lartFirst,true);
        else
            curCmbFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curCmbFamille5.getCount()>1){
            cmbFamille5.ChargerListeDeroulante(getBaseContext(), curCmbFamille5,"DOM_LIBELLE","_id");
            cmbFamille5.SelectItemSpinner("_id",curCmbFamille5, String.valueOf(ItemFamille5));
            cmbFamille5.setVisibility(View.VISIBLE);
        }else cmbFamille5.setVisibility(View.INVISIBLE);
    }

    /**
     * Level 2 list for parent idxDept, narrowed to LART when it is not empty. curFamille2 is
     * replaced along with the adapter, so panel2's click handler reads the cursor it shows.
     */
    private void ChargerListeFamille2(int idxDept,String LART){

        Log.i("CHARGER FAMILLE2","LART:"+LART);
        if(!"".equals(LART))
            curFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,idxDept,LART,true);
        else
            curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,idxDept,true);

        if(curFamille2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille2, from, to);
            panel2.setAdapter(c);
            llFFamille2.setVisibility(View.VISIBLE);
        }else llFFamille2.setVisibility(View.GONE);
    }

    /**
     * Dialog version feeding panelP2; it shares curFamille2 with the express popup.
     */
    private void ChargerListeFamilleP2(int idxDept,String LART){

        Log.i("CHARGER FAMILLE2","LART:"+LART);
        if(!"".equals(LART))
            curFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,idxDept,LART,true);
        else
            curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,idxDept,true);

        if(curFamille2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille2, from, to);
            panelP2.setAdapter(c);
            llFFamilleP2.setVisibility(View.VISIBLE);
        }else llFFamilleP2.setVisibility(View.GONE);
    }

    private void ChargerListeFamille3(int idxFamille2,String LART){

        Log.i("CHARGER FAMILLE3","LART:"+LART);
        if(!"".equals(LART))
            curFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,idxFamille2,LART,true);
        else
            curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,idxFamille2,true);

        if(curFamille3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille3, from, to);
            panel3.setAdapter(c);
            llFFamille3.setVisibility(View.VISIBLE);
        }else llFFamille3.setVisibility(View.GONE);
    }

    private void ChargerListeFamilleP3(int idxFamille2,String LART){

        Log.i("CHARGER FAMILLE3","LART:"+LART);
        if(!"".equals(LART))
            curFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,idxFamille2,LART,true);
        else
            curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,idxFamille2,true);

        if(curFamille3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille3, from, to);
            panelP3.setAdapter(c);
            llFFamilleP3.setVisibility(View.VISIBLE);
        }else llFFamilleP3.setVisibility(View.GONE);
    }

    private void ChargerListeFamille4(int idxFamille3,String LART){

        Log.i("CHARGER FAMILLE4","LART:"+LART);
        if(!"".equals(LART))
            curFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,LART,true);
        else
            curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        if(curFamille4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille4, from, to);
            panel4.setAdapter(c);
            llFFamille4.setVisibility(View.VISIBLE);
        }else llFFamille4.setVisibility(View.GONE);
    }

    private void ChargerListeFamilleP4(int idxFamille3,String LART){

        Log.i("CHARGER FAMILLE4","LART:"+LART);
        if(!"".equals(LART))
            curFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,LART,true);
        else
            curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        if(curFamille4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille4, from, to);
            panelP4.setAdapter(c);
            llFFamilleP4.setVisibility(View.VISIBLE);
        }else llFFamilleP4.setVisibility(View.GONE);
    }

    private void ChargerListeFamille5(int idxFamille4,String LART){

        Log.i("CHARGER FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,LART,true);
        else
            curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curFamille5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille5, from, to);
            panel5.setAdapter(c);
            llFFamille5.setVisibility(View.VISIBLE);
        }else llFFamille5.setVisibility(View.GONE);
    }

    private void ChargerListeFamilleP5(int idxFamille4,String LART){

        Log.i("CHARGER FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,LART,true);
        else
            curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curFamille5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille5, from, to);
            panelP5.setAdapter(c);
            llFFamilleP5.setVisibility(View.VISIBLE);
        }else llFFamilleP5.setVisibility(View.GONE);
    }

    /**
     * The axis combos write to the same curAxe2 to curAxe5 fields as the panel loaders, so
     * whichever ran last decides what the panels' click handlers read.
     */
    private void ChargerCmbAxe2(String LART){

        Log.i("CHARGER AXE2","LART:"+LART);
        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe2!=null && curAxe2.getCount()>1){
            cmbAxe2.ChargerListeDeroulante(getBaseContext(), curAxe2,"DOM_LIBELLE","_id");
            cmbAxe2.setVisibility(View.VISIBLE);
        }else cmbAxe2.setVisibility(View.GONE);
    }

    private void ChargerCmbAxe3(String LART){

        Log.i("CHARGER AXE3","LART:"+LART);
        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3!=null && curAxe3.getCount()>1){
            cmbAxe3.ChargerListeDeroulante(getBaseContext(), curAxe3,"DOM_LIBELLE","_id");
            cmbAxe3.setVisibility(View.VISIBLE);
        }else cmbAxe3.setVisibility(View.GONE);
    }

    private void ChargerCmbAxe4(String LART){

        Log.i("CHARGER AXE4","LART:"+LART);
        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4!=null && curAxe4.getCount()>1){
            cmbAxe4.ChargerListeDeroulante(getBaseContext(), curAxe4,"DOM_LIBELLE","_id");
            cmbAxe4.setVisibility(View.VISIBLE);
        }else cmbAxe4.setVisibility(View.GONE);
    }

    private void ChargerCmbAxe5(String LART){

        Log.i("CHARGER AXE5","LART:"+LART);
        if(!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe5!=null && curAxe5.getCount()>1){
            cmbAxe5.ChargerListeDeroulante(getBaseContext(), curAxe5,"DOM_LIBELLE","_id");
            cmbAxe5.setVisibility(View.VISIBLE);
        }else cmbAxe5.setVisibility(View.GONE);
    }


    /**
     * Axis lists use the order's company and season; a non-empty LART narrows them to those
     * articles. The axis 1 to 5 loaders differ only in table and panel.
     */
    private void chargerAxe1(String LART){

        Log.i("CHARGER AXE1","LART:"+LART);
        if(!"".equals(LART))
            curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe1 = ARTAXE1.getAxe1(cde._entete.ID_SOCIETE.intValue(),true);

        // One value or none hides the whole row.
        if(curAxe1.getCount()>1){

            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe1, from, to);
            panelA1.setAdapter(c);
            llFAxe1.setVisibility(View.VISIBLE);
        }else llFAxe1.setVisibility(View.GONE);
    }


    private void chargerAxe2(String LART){

        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe2, from, to);
            panelA2.setAdapter(c);
            llFAxe2.setVisibility(View.VISIBLE);
        }else llFAxe2.setVisibility(View.GONE);
    }

    private void chargerAxe3(String LART){

        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe3, from, to);
            panelA3.setAdapter(c);
            llFAxe3.setVisibility(View.VISIBLE);
        }else llFAxe3.setVisibility(View.GONE);

    }

    private void chargerAxe4(String LART){

        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe4, from, to);
            panelA4.setAdapter(c);
            llFAxe4.setVisibility(View.VISIBLE);
        }else llFAxe4.setVisibility(View.GONE);
    }

    private void chargerAxe5(String LART) {

        if (!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(), LART, cde._entete.ID_DOMAINE_SAISON.intValue(), true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(), true);

        if (curAxe5.getCount() > 1) {
            String[] from = {"DOM_LIBELLE"};
            int[] to = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe5, from, to);
            panelA5.setAdapter(c);
            llFAxe5.setVisibility(View.VISIBLE);
        } else llFAxe5.setVisibility(View.GONE);

    }

    /**
     * Dialog version that writes into the same curAxe1 the express popup uses, and that also
     * accepts a null cursor.
     */
    private void chargerAxeP1(String LART){

        Log.i("CHARGER AXEP1","LART:"+LART);
        if(!"".equals(LART))
            curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe1 = ARTAXE1.getAxe1(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe1!=null && curAxe1.getCount()>1){

            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe1,from, to);
            panelAP1.setAdapter(c);
            llFAxeP1.setVisibility(View.VISIBLE);
        }else llFAxeP1.setVisibility(View.GONE);
    }


    private void chargerAxeP2(String LART){

        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe2!=null && curAxe2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe2, from, to);
            panelAP2.setAdapter(c);
            llFAxeP2.setVisibility(View.VISIBLE);
        }else llFAxeP2.setVisibility(View.GONE);
    }

    private void chargerAxeP3(String LART){

        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3!=null && curAxe3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe3, from, to);
            panelAP3.setAdapter(c);
            llFAxeP3.setVisibility(View.VISIBLE);
        }else llFAxeP3.setVisibility(View.GONE);

    }

    private void chargerAxeP4(String LART){

        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4!=null && curAxe4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe4, from, to);
            panelAP4.setAdapter(c);
            llFAxeP4.setVisibility(View.VISIBLE);
        }else llFAxeP4.setVisibility(View.GONE);
    }

    private void chargerAxeP5(String LART){
        if(!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe5!=null && curAxe5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe5, from, to);
            panelAP5.setAdapter(c);
            llFAxeP5.setVisibility(View.VISIBLE);
        }else llFAxeP5.setVisibility(View.GONE);

    }


    	/**
    	 * Reloads the order for commande_en_cours into cde and refills the filter spinners.
    	 */
    	protected Object doInBackground(String... parametres) {
		cde = new COMMANDE(commande_en_cours);
		loadCombo(cde);

        	return null;
        }

	/**
	 * Unfiltered query: the second argument is the brand id, every other filter is -1 or null, and
	 * rows are sorted by MOD_LIBELLE_LONG with 'ASC'. Season -1 adds no season join.
	 */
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
		
		
		
		
		
		// The query is built from four parts assembled at the end: typeHitAppend adds select
		// columns, jointureAppend adds joins, sqlCondition adds ' and ...' clauses, and
		// groupbyAppend adds group-by columns.
		String requete;
		
		String sqlCondition = "";
		String jointureAppend = "";
		String typeHitAppend = "";
		String groupbyAppend = "";
		int idLangue = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
		// Colour display turns the result from one row per model into one row per model and
		// colour.
		Boolean caaffichagecouleur = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
		
		//////////////////////////////////SI L'ARTICLE EST DANS LA COMMANDE///////////////////////
		if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R") || modeView.equals("panier"))
		{
			// Orders with status T or R, and the panier view, keep only rows found on the order's
			// lines that are not marked CODE_MOV 'S'. A lookup with ignoreRecherche skips this and
			// leaves the buttons alone.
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
		

        	
		// Price display adds the unit price and the retail price with their currency codes. Each
		// is joined on the header's price list and currency, for either the order season or the
		// permanent season.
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
		// Stock only keeps models with at least one article whose stock (stk_quantite -
		// stk_reliquat + stk_quantite_stterme) is positive in the order's depot, for the season or
		// season -1. Unless the status is 'all', article status must also equal isModeleActifs.
		// Articles with art_colis_uniquement = 1 never count.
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
		
		
		
		
		// Barcode filter: an exact ART_GENCOD on the article's season row in colour mode;
		// otherwise, models having a size row whose sku_gencod matches.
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
		
		// The code is an exact match; the label below is a contains match.
		if (codeModele != null && codeModele.length()>0){
			Log.i("codeArticle","non null"+codeModele+"fini");
			sqlCondition+= " and modele.CODE_MODELE ='"+codeModele.replace ( "'","''")+"'";
		}
		
		if (libelleLong != null && libelleLong.length()>0){
			sqlCondition+= " and MOD_LIBELLE_LONG like '%" + libelleLong.replace ( "'","''") +"%'";
		}
		
		// Search text: mode 1 is contains ('%x%'), any other mode is starts-with ('x%'). Colour
		// mode also accepts an exact article barcode.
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
				// On API 22 (LOLLIPOP_MR1) and later, the model search also matches an exact size
				// barcode. tmp supplies the closing parenthesis in both cases.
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
		

		
		
		// -1 means no brand filter.
		if(idMarque !=-1)
		{
			sqlCondition+= " and ID_DOMAINE_MARQUE =" + scjInt.FormatDb(idMarque);
		}	

		
		// The season filter joins ART_MODELE_SAISON and requires its season to be idSaison or the
		// permanent season. Unless the status is 'all', the join also needs mod_actif equal to
		// isModeleActifs or the model on the order's lines, so ordered models stay listed whatever
		// their status.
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
	
		// Colour mode adds the colour label, the colour id, the smallest article id as IDARTICLE
		// and the PCB, and groups by colour. It also counts the sizes in the grid: TU is true when
		// the grid has exactly one size.
		if(caaffichagecouleur)
		{

			typeHitAppend+= " ,coloris.ART_LIBELLE_COLORIS, article.id_coloris, min(article.id_article)  as IDARTICLE, artsaison.ART_PCB "; 
			sqlCondition+= " and (artsaison.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or artsaison.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(idSociete) + ")";
			groupbyAppend+= " , coloris.ART_LIBELLE_COLORIS, article.id_coloris ";


			jointureAppend+= " left join ART_GRILLE_DETAIL as grille on grille.ID_DOMAINE_GRILLE = modsai.ID_DOMAINE_GRILLE" ;
			jointureAppend+= (" and grille.ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " and (grille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or grille.CODE_MOV is null) ");
			typeHitAppend += ", (count(grille.ID_DOMAINE_TAILLE)==1) as TU ";	

			// Articles and their season rows are joined with art_actif equal to isModeleActifs,
			// unless the status is 'all'.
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

		// The colour filter compares labels. Outside colour mode ART_ARTICLE and its label table
		// are joined here, since only colour mode joined them earlier.
		if(!idColoris.equals("-1") && !idColoris.equals(" "))
		{
			if(!caaffichagecouleur )
			{
				if (isModeleTous == 0) {
					jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
					jointureAppend+= " and article.art_actif=" + isModeleActifs + " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
					jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and coloris.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				} 
				else
				{
					jointureAppend+= " left join ART_ARTICLE as article on article.id_modele=modele.id_modele" ;
					jointureAppend+= " and (article.code_mov<>" + scjChaine.FormatDb("S") + " or article.CODE_MOV is null) ";
					jointureAppend+= " left join ART_ARTICLE_LIBELLE as coloris on article.id_article=coloris.id_article and coloris.ID_LANGUE =" + scjInt.FormatDb(idLangue) ;	
				}
			} 
			sqlCondition+= " and coloris.ART_LIBELLE_COLORIS =" + scjChaine.FormatDb(idColoris);
		}
		
		
		// Family 1 opens a subquery on art_modele_classification that closes only after the family
		// 5 test, so every condition appended in between, families 2 to 5 included, ends up inside
		// that subquery. Without family 1, the family 2 to 5 tests apply to the outer query.
		if (idFamille1 != -1)
		{
			sqlCondition+= " and modele.id_modele in( select id_modele from art_modele_classification where ";
			sqlCondition+= " id_domaine_famille1=" + scjInt.FormatDb(idFamille1);
		}

		// Mono-referencing keeps models with a referencing row for the order's referencing, tied
		// to the article or to -1 for the whole model. ART_ARTICLE is joined here when nothing
		// earlier joined it.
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
		
		
		// Axis conditions are chained with no leading 'and' on the first one set: with only axes 2
		// and 4 set, the subquery reads ' id_domaine_axe2=… and id_domaine_axe4=…'. boolAxe
		// records whether one is already written.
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
		
		
		
		// The order type can add its own article filter text, which remplacerVariable fills from
		// the header before it is appended.
		CDETYPE cdeType = new CDETYPE(cde._entete.ID_DOMAINE_TYPE_COMMANDE.intValue());
		if(cdeType.TYP_FILTRE_ARTICLE_PAD != null && !cdeType.TYP_FILTRE_ARTICLE_PAD.isEmpty()) {
			sqlCondition+= cdeType.remplacerVariable(cde._entete,cdeType.TYP_FILTRE_ARTICLE_PAD);
		}
				
		// HIT_SECTEUR sums the hits of the seller's child sellers (VDR_HIERARCHIE), HIT_NATIONAL
		// those stored under seller -1, and HIT_VENDEUR the seller's own, always for the client's
		// country and model-level rows (id_article -1). typeHit then becomes HIT_QUANTITE, so
		// 'HIT_NATIONAL' with ' DESC' ends as 'order by HIT_QUANTITE  DESC'.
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
	    		// Code or label sorting still joins the sector hits, so HIT_QUANTITE is always a
	    		// column, but typeHit stays the sort column.
	    		jointureAppend+= " left join STA_HIT_PARADE as parade on parade.id_modele=modele.id_modele and (parade.id_domaine_saison = "+ scjInt.FormatDb(idSaison) + " or parade.id_domaine_saison=" + ARTSAISON.getSaisonPermanent(idSociete) + ")"  + " and (parade.CODE_MOV <> " + scjChaine.FormatDb("S") + " or parade.CODE_MOV is null)";
	    		jointureAppend+= " and parade.id_vendeur IN (SELECT ID_VENDEUR_ENFANT from VDR_HIERARCHIE HIE where HIE.ID_VENDEUR_PARENT = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR) + " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or HIE.CODE_MOV is null)) and parade.id_domaine_pays=" + client._informations.ID_DOMAINE_PAYS + " and parade.ID_SOCIETE=" + scjInt.FormatDb(idSociete)+" and parade.id_article=-1";
	    			
			typeHitAppend+= ",sum(HIT_QUANTITE) as HIT_QUANTITE";
			
		}
		
		
				
		
		// Pictures come from the model visuals or, in colour mode, from the article's first visual
		// (vis_ordre 1).
		String jointureVisu = " left join ART_MODELE_VISUEL as visuel on modele.id_modele=visuel.id_modele and (visuel.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or visuel.CODE_MOV is null)" ;
		if (caaffichagecouleur)
		{
			jointureVisu = " left join ART_ARTICLE_VISUEL as visuel on article.id_article = visuel.id_article and (visuel.CODE_MOV <> " + scjChaine.FormatDb("S")+ " or visuel.CODE_MOV is null) and visuel.vis_ordre = 1";

		}
    	
    		// Colour mode adds the article's stock in the order's depot as 'sto'.
    		if (caaffichagecouleur) {
    			typeHitAppend+=" ,(stk_quantite-stk_reliquat+stk_quantite_stterme) as sto ";
    			jointureAppend+=" left join ART_STOCK as stks on article.id_article=stks.id_article and (stks.CODE_MOV <> 'S' or stks.CODE_MOV is null) and id_domaine_depot=" + cde._entete.ID_DOMAINE_DEPOT + " and (stks.ID_DOMAINE_SAISON = " + scjInt.FormatDb(idSaison) + " or stks.ID_DOMAINE_SAISON = -1)";
    		}
    		requete  ="";
		// Every sqlCondition clause starts with ' and', so it follows the fixed where clause
		// directly.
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
		// Any failure returns null, and loadData then keeps the previous result.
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


	/**
	 * Moves the keypad with its drag handle by setting margins from the raw touch point: the
	 * bottom edge follows the finger and the keypad is centred on it horizontally. Near the edges
	 * the margins are pinned: rawY below 574 puts the top at 50, and within 150 of the bottom it
	 * stays 150 above. rawX below 500 or past width-450 pins it left or right.
	 */
	public void deplacerClavier(MotionEvent event,View monObjet)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)monObjet.getLayoutParams();
		switch (event.getAction()){

		// DOWN only reapplies the current parameters.
		case MotionEvent.ACTION_DOWN:
			monObjet.setLayoutParams(layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// Example with a 400x300 keypad on a 1920x1200 screen and a touch at (900, 900): top
			// 900-300=600, left 900-200=700, and no edge rule applies.
			layoutParams.topMargin = (int) (event.getRawY() - monObjet.getHeight());
			layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			monObjet.setLayoutParams(layoutParams);
			if (event.getRawY()<574) {
				layoutParams.topMargin = 50;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			} else if (event.getRawY()>(hauteur-150)) {
				layoutParams.topMargin = hauteur -monObjet.getHeight()-150;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			}
			if (event.getRawX()<500) {
				layoutParams.leftMargin = 50;
				monObjet.setLayoutParams(layoutParams);
			}
			else if (event.getRawX()>(largeur-(450))) {
				layoutParams.leftMargin = largeur -monObjet.getWidth();
				monObjet.setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			layoutParams.topMargin = (int) (event.getRawY() - monObjet.getHeight());
			layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
			monObjet.setLayoutParams(layoutParams);
			Log.i("Clavier","Coordonate:"+event.getRawX()+"/"+event.getRawY()+"::"+hauteur+"/"+largeur+">>"+monObjet.getHeight()+"/"+monObjet.getWidth());
			if (event.getRawY()<574) {
				layoutParams.topMargin = 50;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawY()>(hauteur-150)) {
				layoutParams.topMargin = hauteur -monObjet.getHeight()-150;
				layoutParams.leftMargin = (int) (event.getRawX() - monObjet.getWidth() / 2);
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawX()<500) {
				layoutParams.leftMargin = 50;
				monObjet.setLayoutParams(layoutParams);
			}
			if (event.getRawX()>(largeur-(450))) {
				layoutParams.leftMargin = largeur -monObjet.getWidth();
				monObjet.setLayoutParams(layoutParams);
			}
			break;
		}

	}


	/**
	 * Stores the target model, colour and required multiple for the saisie listener, reads the
	 * screen size for deplacerClavier, and hooks the drag handle.
	 */
	public void afficherClavier(String modele,String coloris,int pcb) {
		SaisieModele=modele;
		SaisieColoris=coloris;
		SaisiePcb=pcb;
		Display d = (getWindowManager()).getDefaultDisplay();
		largeur = d.getWidth(); hauteur = d.getHeight(); // Permet de déterminer la taille de l'écran

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)clavier.getLayoutParams();
		// Puts the keypad's top-left corner at the screen centre: margins of 400 and 640 on a
		// 1280x800 display.
		layoutParams.topMargin = hauteur/2;
		layoutParams.leftMargin = largeur/2;
		clavier.setLayoutParams(layoutParams);
		clavier.setOnSaisieListener(saisie);

		gauche_droite.setOnTouchListener(new View.OnTouchListener(){
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {		    
		    	deplacerClavier(event,clavier);		      
		       return false;
		    }
		   });			
	}

	/**
	 * Tells the user the quantity has to be a multiple of pcb.
	 */
	private void afficherInformationPCB(int pcb)
	{
		new AlertDialog.Builder(this)
		.setTitle(getMsg("msgInformation"))
		.setMessage(getMsg("msgInfoPcb")+pcb)
		.setNeutralButton(getMsg("msgClose"), null).show();	
	}

	@Override
	public void onClick(View v) {
		hideOthers(v);
	}

	/**
	 * Toggles the panel that matches the clicked label. Express popup panels animate, and
	 * hideThemAll first closes the one recorded in openLayout. Dialog panels switch instantly:
	 * hidePopupAll hides them all, then the clicked one is shown again if it was hidden, so a
	 * second click on an open panel closes it.
	 */
	private void hideOthers(View v){
		boolean isVisible ;
		if(v.getId()==R.id.text1){
			isVisible =panel1.getVisibility()==View.VISIBLE;
			// panel1 is made visible here; for the other express panels ScaleAnimToShow's
			// constructor does it.
			if(!isVisible) {
				panel1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panel1.getHeight());
			}

			hideThemAll();

			if(!isVisible)
				panel1.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel1,true));
		}else if(v.getId()==R.id.text2){
			isVisible = panel2.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel2.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel2,true));
		}else if(v.getId()==R.id.text3){
			isVisible = panel3.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel3.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel3,true));
		}else if(v.getId()==R.id.text4){
			isVisible =panel4.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel4.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel4,true));
		}else if(v.getId()==R.id.text5){
			isVisible =panel5.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panel5.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panel5,true));
		}
		else if(v.getId()==R.id.textP1){
			isVisible =panelP1.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP1.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP1.setVisibility(View.VISIBLE);
			
			
		}
		else if(v.getId()==R.id.textAP1){
			isVisible = panelAP1.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP1.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP1.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP1.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP2){
			isVisible =panelP2.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP2.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP2.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP2.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textAP2){
			isVisible = panelAP2.getVisibility()==View.VISIBLE ;
			if(!isVisible) {
				panelAP2.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP2.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelAP2.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP3){
			isVisible =panelP3.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP3.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP3.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP3.setVisibility(View.VISIBLE);

		}
		else if(v.getId()==R.id.textAP3){
			isVisible =panelAP3.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP3.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP3.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP3.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP4){
			isVisible = panelP4.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP4.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP4.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelP4.setVisibility(View.VISIBLE);
			
		} 
		else if(v.getId()==R.id.textAP4){
			isVisible =panelAP4.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP4.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP4.getHeight());
			}

			hidePopupAll();
			if(!isVisible) panelAP4.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textP5){
			isVisible = panelP5.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelP5.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelP5.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelP5.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textAP5){
			isVisible = panelAP5.getVisibility()==View.VISIBLE;
			if(!isVisible) {
				panelAP5.setVisibility(View.VISIBLE);
				Log.v("CZ","height..."+panelAP5.getHeight());
			}
			hidePopupAll();
			if(!isVisible) panelAP5.setVisibility(View.VISIBLE);
			
		}
		else if(v.getId()==R.id.textA1){
			isVisible = panelA1.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA1.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA1,true));
		}else if(v.getId()==R.id.textA2){
			isVisible = panelA2.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA2.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA2,true));
		}else if(v.getId()==R.id.textA3){
			isVisible = panelA3.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA3.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA3,true));
		}else if(v.getId()==R.id.textA4){
			isVisible = panelA4.getVisibility()==View.VISIBLE;

			hideThemAll();

			if(!isVisible)
				panelA4.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA4,true));
		}else if(v.getId()==R.id.textA5){
			isVisible = panelA5.getVisibility()==View.VISIBLE;
			
			hideThemAll();

			if(!isVisible)
				panelA5.startAnimation(new ScaleAnimToShow(1,1,1 ,0,500,panelA5,true));
		}
	}
	/**
	 * Only the panel recorded in openLayout is animated shut; ScaleAnimToHide's constructor clears
	 * openLayout.
	 */
	private void hideThemAll(){
		if(openLayout == null ) { // No layout is open!
			return;
		}else {
			if(openLayout == panel1 )
				panel1.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel1,true));
			if(openLayout == panel2)
				panel2.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel2,true));
			if(openLayout == panel3)
				panel3.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel3,true));
			if(openLayout == panel4)
				panel4.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel4,true));
			if(openLayout == panel5)
				panel5.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panel5,true));

			if(openLayout == panelA1 )
				panelA1.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA1,true));
			if(openLayout == panelA2 )
				panelA2.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA2,true));
			if(openLayout == panelA3)
				panelA3.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA3,true));
			if(openLayout == panelA4)
				panelA4.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA4,true));
			if(openLayout == panelA5)
				panelA5.startAnimation(new ScaleAnimToHide(1,1,1 ,0,500,panelA5,true));
		}
	}
	
	private void hidePopupAll(){
		
		panelP1.setVisibility(View.GONE);
		panelAP1.setVisibility(View.GONE);
		panelP2.setVisibility(View.GONE);
		panelAP2.setVisibility(View.GONE);
		panelP3.setVisibility(View.GONE);
		panelAP3.setVisibility(View.GONE);
		panelP4.setVisibility(View.GONE);
		panelAP4.setVisibility(View.GONE);
		panelP5.setVisibility(View.GONE);
		panelAP5.setVisibility(View.GONE);
				
		
	}
	


	/**
	 * Collapses a panel by scaling it and pulling its bottom margin negative, then makes it GONE
	 * at the end when vanishAfter is set.
	 */
	public class ScaleAnimToHide extends ScaleAnimation{

		private boolean mVanishAfter = false;

		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY,
				int duration,View view,boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			openLayout = null;
			mView = view;
			mVanishAfter = vanishAfter ;
			mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			int height =  mView.getHeight() ;
			// With fromY 1, toY 0, a height of 200 and a bottom margin of 0, the margin runs from
			// 0 to -200 and is -100 halfway.
			mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin -height;
			mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin))-height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			if (interpolatedTime < 1.0f) {

				// Calculating the new bottom margin, and setting it
				int mMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						mMarginBottom);

				// Invalidating the layout, making us seeing the changes we made
				mView.getParent().requestLayout();

			} else if (mVanishAfter) {
				// Making it disappear from the screen
				mView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expands a panel: the constructor records it in openLayout and makes it visible, then the
	 * bottom margin moves from -height toward 0 as the scale grows.
	 */
	public class ScaleAnimToShow extends ScaleAnimation{

		private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToShow(float fromX, float toX, float fromY, float toY,
				int duration,View view,boolean vanishAfter) {
			// Scale runs from the end values back to the start values
			super(toX, fromX, toY, fromY);
			openLayout = view;
			setDuration(duration);
			mView = view;
			mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			mView.setVisibility(View.VISIBLE);
			// The height is read once, here. For a view not yet laid out it is 0, so the margin
			// stays 0 and only the scale animates.
			int height =  mView.getHeight() ;
			mMarginBottomFromY = 0;
			mMarginBottomToY = height;
			Log.v("CZ",".................height..."+mMarginBottomToY+" , mMarginBottomFromY...."+mMarginBottomFromY+" , mMarginBottomToY.."+mMarginBottomToY);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// With a height of 200, at 0.25 the margin is 50 - 200 = -150; the frame at 1.0 leaves
			// the margin as the previous frame set it.
			if (interpolatedTime < 1.0f) {

				// Calculating the new bottom margin, and setting it
				int mMarginBottom = ((int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime))- mMarginBottomToY;
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						mMarginBottom);

				// Invalidating the layout, making us seeing the changes we made
				mView.getParent().requestLayout();

			} 

		}
	}

	/**
	 * Registered on the list panels inside the popups. Returning true consumes the event after the
	 * view has handled it itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Disallow the parent to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Allow the parent to intercept touch events.
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Handle the view's own touch events.
		v.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Turns the model cursor into vignettes and, in the same pass, rebuilds QteModele, checkedMap,
	 * the per-colour maps (in colour mode) and lart, from article ids in colour mode or model ids
	 * otherwise. mCursor must not be null; loadData only calls this with a cursor.
	 */
	public List<VignetteCatalogue> getListeVignetteCatalogue(COMMANDE com,Cursor mCursor) 
	{
		ColumnIndexCache cache = new ColumnIndexCache();
		List<VignetteCatalogue> list =  new ArrayList<VignetteCatalogue>() ;

		list.clear();
		lart="";

		Log.i("VignetteCatalogue", "QteModele -> getListeModeleSelectionnerEtCommander");
		QteModele = com.getListeModeleSelectionnerEtCommander() ;
		checkedMap =new HashMap<Integer, Boolean>();//ListeView of Checkbox initialisation
		Log.i("VignetteCatalogue", "mQteModeleColoris -> getListeModeleSelectionnerEtCommander");
		if(appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris)
		{
			mQteModeleColoris=com.getListeModeleColorisSelectionnerEtCommander();
			mCheckedMapColoris=new HashMap<Integer, HashMap<Integer,Boolean>>();
		}
		
		StringBuilder builder=new StringBuilder(" ");
		Log.i("VignetteCatalogue", "DEBUT CURSOR");
		if (mCursor.moveToFirst()){
			Log.i("VignetteCatalogue", "MOVE TO FIRST");
			do{
				VignetteCatalogue vigCat  = new VignetteCatalogue();
				Integer _id = mCursor.getInt(cache.getColumnIndex (mCursor, "_id") );
				String LibeleMarque = mCursor.getString(cache.getColumnIndex (mCursor, "HIT_QUANTITE")) ;
				String MOD_LIBELLE_LONG = mCursor.getString(cache.getColumnIndex (mCursor, "MOD_LIBELLE_LONG")) ;
				String CODE_MODELE = mCursor.getString(cache.getColumnIndex (mCursor, "CODE_MODELE")) ;
				String VIS_VIGNETTE = mCursor.getString(cache.getColumnIndex (mCursor, "VIS_VIGNETTE")) ;
				// The price columns exist only when getModele selected them
				// (isAffichagePUCatalogue); otherwise these fields stay null.
				String MOD_TARIF = paramCommande.isAffichagePUCatalogue ? mCursor.getString(cache.getColumnIndex (mCursor, "MOD_TARIF")) : null;
				String MOD_PVC = paramCommande.isAffichagePUCatalogue ? mCursor.getString(cache.getColumnIndex (mCursor, "MOD_PVC")) : null;
				String SIG_TAR = paramCommande.isAffichagePUCatalogue ? mCursor.getString(cache.getColumnIndex (mCursor, "SIG_TAR")) : null;
				String SIG_PVC = paramCommande.isAffichagePUCatalogue ? mCursor.getString(cache.getColumnIndex (mCursor, "SIG_PVC")) : null;
				vigCat.setId(_id) ; 
				vigCat.setHIT_QUANTITE(LibeleMarque);
				vigCat.setMOD_LIBELLE_LONG(MOD_LIBELLE_LONG);
				vigCat.setCODE_MODELE(CODE_MODELE);
				vigCat.setVIS_VIGNETTE(VIS_VIGNETTE);
				vigCat.setSIG_TAR(SIG_TAR);
				vigCat.setSIG_PVC(SIG_PVC);
				vigCat.setMOD_TARIF(MOD_TARIF);
				vigCat.setMOD_PVC(MOD_PVC);

				// Catalogue par coloris
				if(appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris)
				{
					// These columns are selected only in colour mode.
					Integer IDARTICLE = mCursor.getInt(cache.getColumnIndex (mCursor, "IDARTICLE") );
					Integer PCB = mCursor.getInt(cache.getColumnIndex (mCursor, "ART_PCB"));
					String STOCK = mCursor.getString(cache.getColumnIndex (mCursor, "sto")) ; 
					Integer ID_COLORIS = mCursor.getInt(cache.getColumnIndex (mCursor, "ID_COLORIS"));
					String ART_LIBELLE_COLORIS = mCursor.getString(cache.getColumnIndex (mCursor, "ART_LIBELLE_COLORIS"));
					Boolean TU = mCursor.getInt(cache.getColumnIndex (mCursor, "TU")) > 0;
					vigCat.setIdArticle(IDARTICLE);
					vigCat.setPCB(PCB);
					vigCat.setStock(STOCK);
					vigCat.setID_COLORIS(ID_COLORIS);
					vigCat.setART_LIBELLE_COLORIS(ART_LIBELLE_COLORIS);
					vigCat.setTU(TU);
					builder.append(IDARTICLE);
					builder.append(",");
					// Per-colour flags are set only for models with an order entry: true at
					// quantity '0', false otherwise.
					if(mQteModeleColoris.get(_id)!=null)
					{
						String qte = mQteModeleColoris.get(_id).get(ID_COLORIS);
						if(qte != null){
							if(Integer.valueOf(qte)==0){
								if(mCheckedMapColoris.containsKey(_id))
									mCheckedMapColoris.get(_id).put(ID_COLORIS, true);
								else
								{
									HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
									map.put(ID_COLORIS, true);
									mCheckedMapColoris.put(_id, map);
								}
							}
							else {
								if(mCheckedMapColoris.containsKey(_id))
									mCheckedMapColoris.get(_id).put(ID_COLORIS, false);
								else
								{
									HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
									map.put(ID_COLORIS, false);
									mCheckedMapColoris.put(_id, map);
								}
							}

						}
						else{
							if(mCheckedMapColoris.containsKey(_id))
								mCheckedMapColoris.get(_id).put(ID_COLORIS, false);
							else
							{
								HashMap<Integer, Boolean> map=new HashMap<Integer, Boolean>();
								map.put(ID_COLORIS, false);
								mCheckedMapColoris.put(_id, map);
							}
						}
					}
				}
				else{
					builder.append(vigCat.getId());
					builder.append(",");
				}
				
				list.add(vigCat) ;

				// Model flag: true when the order has the model at quantity 0, false when it has
				// another quantity or none.
				String qte = QteModele.get(_id);
				if(qte!=null){
					if(Integer.valueOf(qte)==0)
						checkedMap.put(_id, true);//true:checked ListeView Catalogue
					else
						checkedMap.put(_id, false);
				}
				else
					checkedMap.put(_id, false);

			}while(mCursor.moveToNext());
		}
		Log.i("VignetteCatalogue", "FIN CURSOR");
		// The builder starts with one space, so there is always a character to delete: no rows
		// leaves '', while rows 12 and 15 leave ' 12,15'.
		builder.deleteCharAt(builder.length()-1);
		lart=builder.toString();
		return list ;
	}

	public void btnMenu_OnClick(View v){
	}

	private void selectedView(View v){
	}

}
