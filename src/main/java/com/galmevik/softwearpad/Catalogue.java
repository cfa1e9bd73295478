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

public class Catalogue extends scjActivity implements View.OnClickListener,View.OnTouchListener {

    private scjSpinner cmbMarque, cmbSort, cmbClient, 	cmbColoris,cmbFamille1,
            cmbFamille2,cmbFamille3,cmbFamille4,cmbFamille5,cmbAxe1,cmbAxe2,cmbAxe3,cmbAxe4,cmbAxe5;
    private scjTextView actionbar_preference;
    private scjButton btnSort, btnView,menu_commande;
    private scjButton btnVignetteSmall, btnCatalogueFull,btnFlowZoom,btnCatalogueEnCommande,btnEntete;
    private scjButton popupmontant,popupbilan;
    private ImageButton gauche_droite;
    private Cursor curMarque,curModele,curColoris,curCmbFamille1,curCmbFamille2,curCmbFamille3,curCmbFamille4,curCmbFamille5,
            curFamille1,curFamille2,curFamille3,curFamille4,curFamille5,
            curAxe1,curAxe2,curAxe3,curAxe4,curAxe5;
    private scjCheckBox chkOnlyStock;
    private scjClavier clavier;
    private ViewPager viewPager;
    private FullScreenImageAdapter FullScreenAdapter;
    private RelativeLayout viewCover;
    private View openLayout;
    actionBar quickOption,quickFilter,quickVignette;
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

    String lart = "";

    private Integer numCol = 6;

    private boolean FirstStep =true;
    private String triorder = "MOD_LIBELLE_LONG";
    private Boolean isFirst = true;
    private String sensorder = " DESC";
    private String lartFirst = "";


    private int ItemFamille1 =-1;
    private int ItemFamille2 =-1;
    private int ItemFamille3 =-1;
    private int ItemFamille4 =-1;
    private int ItemFamille5 =-1;

    private String modeView = "catalogue";
    private String TextFamille1="", TextFamille2="",TextFamille3="",TextFamille4="",TextFamille5="";
    private String TextAxe1="",TextAxe2="",TextAxe3="",TextAxe4="",TextAxe5="";

    private int id_domaine_axe1 = -1;
    private int id_domaine_axe2 = -1;
    private int id_domaine_axe3 = -1;
    private int id_domaine_axe4 = -1;
    private int id_domaine_axe5 = -1;

    private int id_domaine_marque = -1;

    private int id_referencement = -1;

    int isModeleActifs = 0,isModeleInactifs=0,isModeleTous=0;

    private int largeur ,hauteur;

    private int modele_position;

    private int commande_en_cours;

    private COMMANDE cde;

    public HashMap<Integer, Boolean> articleCde;
    public HashMap<Integer, String> articleQte;
    HashMap<Integer, String> QteModele;
    HashMap<Integer, HashMap<Integer, String>> QteModeleColoris ;

    public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;
    public HashMap<Integer, Boolean> mCheckedMap;
    public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;

    private HashMap<Integer, Boolean> checkedMap;
    private HashMap<Integer, HashMap<Integer, Boolean>> checkedMapColoris;

    private String id_coloris = "-1";

    private String codeArticle = null;
    private String libArticle = null;
    private String ART_GENCOD = null;
    private String rechArticle = null;


    private CLIENT client;
    private ArrayList<HashMap<String,String>> listClient;
    HashMap<String, String> map;

    private ArrayList<COMMANDE> listCommande;

    ArrayList<Integer> list_multi_commandes = new ArrayList<Integer>();

    /**
     * Field initializers read the appSession singleton when the activity object is built, so the
     * session vendor data must exist before this activity is created.
     */
    VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession.getInstance().paramVendeur.sectionGeneral;

    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);

    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    private String SaisieModele  = "";
    private String SaisieColoris  = "";
    private int SaisiePcb = 1;
    private Boolean keyEnter = false;

    // Direct quantity entry from the keypad: accepted only when it is a multiple of the PCB
    private scjClavier.OnSaisieListener saisie = new scjClavier.OnSaisieListener() {
        @Override
        public void onSaisie(String quantite, String autre, scjClavier source) {

            Log.i("CLAVIER", "SAISIE:" + quantite);

            // Quantite must be a decimal integer and SaisiePcb must not be zero, or this throws.
            // Entry is accepted only in whole multiples of the PCB: with a PCB of 6, 12 is stored
            // and 10 is refused with the PCB notice, and the keypad stays open.
            if(Integer.valueOf(quantite).intValue() % SaisiePcb == 0)
            {
                // The order is updated first; the grid's quantity map below only mirrors it for
                // display.
                cde.ajouterQuantiteArticle(SaisieModele, SaisieColoris, Integer.valueOf(quantite));

                // SaisieModele and SaisieColoris must hold numeric ids here; they are emptied
                // below once the entry is stored.
                Integer idModele = Integer.valueOf(SaisieModele);
                Integer idColoris = Integer.valueOf(SaisieColoris);

                // Keeps one quantity per model and colour pair: an existing pair is overwritten, a
                // new model gets its own colour map.
                if(gridadapter.mQteModeleColoris.containsKey(idModele))
                {
                    if(gridadapter.mQteModeleColoris.get(idModele).containsKey(idColoris))
                    {
                        gridadapter.mQteModeleColoris.get(idModele).remove(idColoris);
                        gridadapter.mQteModeleColoris.get(idModele).put(idColoris, quantite);
                    }else{
                        gridadapter.mQteModeleColoris.get(idModele).put(idColoris, quantite);
                    }
                }else{
                    HashMap<Integer, String> mapColoris = new HashMap<Integer, String>();

                    mapColoris.put(idColoris, quantite);

                    gridadapter.mQteModeleColoris.put(idModele, mapColoris);
                }

                SaisieModele = "";
                SaisieColoris = "";

                // After notifyDataSetChanged the grid is scrolled back to the model that was just
                // edited.
                int position = modele_position;

                gridadapter.notifyDataSetChanged();

                gridModele.setSelection(position);

                clavier.setVisibility(View.GONE);

            }else{
                afficherInformationPCB(SaisiePcb);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.catalogue);

        Log.i("MODE" , "VIEW CREATE:"+modeView +"/"+appSession.getInstance().viewCatalogue);

        RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.catalogue);

        loadControl();

        loadMenuGeneral();

        setConfigControl(appSession.getInstance().vendeur.ID_PROFIL,"catalogue");

        setLang(rlMain);

        commande_en_cours = getIntent().getIntExtra("COMMANDE",-1);

        listCommande = appSession.getInstance().listCommande;

        // loadCommandes may call createCommande, which sets the visibility of recyclerView,
        // gridModele, listModele, viewPager and the order buttons. Those fields must be assigned
        // before this call.
        loadCommandes();

        // Needs the listClient built by loadCommandes, so the order of these two calls matters.
        loadComboMultiCommande();

        selectCommande(commande_en_cours);

        addListenerOnButton();

        selectedView(btnVignetteSmall);
    }



    private COMMANDE createCommande()
    {
        COMMANDE cdeFirst = null;

        Log.i("COMMANDE EN COURS" , "ID:"+commande_en_cours);

        cdeFirst = new COMMANDE(commande_en_cours);

        cdeFirst._entete.CDE_STATUT = "N";

        int ID_DOMAINE_SAISON = 0;

        Cursor curSaison = ARTSAISON.getSaisonDefaut(appSession.getInstance().societe);

        // The cursor is read only when it has a row; with no default season the header keeps 0.
        if(curSaison.getCount() > 0)
        {
            curSaison.moveToFirst();
            ID_DOMAINE_SAISON =  curSaison.getInt(curSaison.getColumnIndex("_id"));

            curSaison.close();
        }

        cdeFirst._entete.ID_DOMAINE_SAISON = ID_DOMAINE_SAISON;

        // With no default brand the header keeps -1, unlike the season's 0.
        int ID_DOMAINE_MARQUE = -1;

        Cursor curMarque = ARTMARQUE.getMarqueDefaut(appSession.getInstance().societe);

        if(curMarque.getCount() > 0)
        {
            curMarque.moveToFirst();
            ID_DOMAINE_MARQUE =  curMarque.getInt(curMarque.getColumnIndex("_id"));

            curMarque.close();
        }

        cdeFirst._entete.ID_DOMAINE_MARQUE = ID_DOMAINE_MARQUE;

        recyclerView.setVisibility(View.GONE);
        gridModele.setVisibility(View.GONE);
        listModele.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // In catalogue mode the order controls are removed entirely. The client spinner is
        // INVISIBLE rather than GONE so it still holds its place in the layout.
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

    private void loadCommandes()
    {
        listClient = new ArrayList<HashMap<String,String>>();

        // With no orders in the session, a single new order is created and recorded in
        // list_multi_commandes.
        if(listCommande == null)
        {
            COMMANDE cdeFirst = null;

            listCommande = new ArrayList<COMMANDE>();

            cdeFirst = createCommande();

            listCommande.add(cdeFirst);
            list_multi_commandes.add(cdeFirst._entete.ID_COMMANDE);
            Log.i("loadCOMMANDE","id:"+cdeFirst._entete.ID_COMMANDE);

        }

        // The loop variable hides the cde field; only the list entries are changed here.
        for(COMMANDE cde : listCommande)
        {
            map = new HashMap<String, String>();

            client = new CLIENT(cde._entete.ID_CLIENT);

            Log.i("CLIENT","ID:"+cde._entete.ID_CLIENT+"/"+client._informations.ID_CLIENT);

            // A catalogue order has no real client. Its company, depot, tariffs and currencies
            // come from the intent extras, each -1 when absent, and are copied into the order
            // header.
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

            // The display name defaults to CLI_RSOCIALE2 and is replaced by the delivery address
            // name when the order has one.
            String liv = client._informations.CLI_RSOCIALE2;

            if(cde._entete.ID_ADRESSE_LIVRAISON != null)
            {
                liv=CLICLIENTADRESSE.getRSocialeAdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
            }

            map.put("NOM", client._informations.CODE_CLIENT + " - " + liv + ", R\u043f\u0457\u0405f: "+cde._entete.ID_COMMANDE);

            listClient.add(map);

            Log.i("loadCOMMANDE BOUCLE","id_client/id_commande/liv/:"+cde._entete.ID_CLIENT+"/"+cde._entete.ID_COMMANDE+"/"+liv);
        }

        Log.i("loadCOMMANDE","listCommande:"+listCommande.size());

        // Writes the list back so that later screens see the order that may have just been
        // created.
        appSession.getInstance().listCommande = listCommande;

    }


    private void loadComboMultiCommande()
    {

        // From and to are matched by index: NOM fills txtItemText1 and ID_COMMANDE fills
        // txtItemText2.
        String[] from = new String[] {"NOM","ID_COMMANDE"};

        int[] to = new int[] {R.id.txtItemText1,R.id.txtItemText2};

        SimpleAdapter adapterClient = new SimpleAdapter(getBaseContext(), listClient, R.layout.spinner_item2, from, to);

        cmbClient.setAdapter(adapterClient);

        cmbClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int indice, long id) {

                HashMap<String, String> hashMap =  (HashMap<String, String>)parent.getItemAtPosition(indice);


                for(COMMANDE cde : listCommande)
                {
                    Log.i("cmbClient","selection:"+cde._entete.ID_COMMANDE+"/"+(String)hashMap.get("ID_COMMANDE"));

                    // Matches on the string form of ID_COMMANDE, the same text loadCommandes
                    // stored in each spinner row. If two orders share an id, each match reassigns
                    // the order and reloads.
                    if(cde._entete.ID_COMMANDE.toString().equals(hashMap.get("ID_COMMANDE")))
                    {
                        // The loop variable hides the cde field, so the field has to be set
                        // through Catalogue.this.
                        Catalogue.this.cde = cde;

                        if(Catalogue.this.cde.isNouvelleCommande)
                        {
                            isModeleActifs = 1;

                        }else{
                            isModeleActifs = 1;
                        }

                        commande_en_cours = cde._entete.ID_COMMANDE;

                        Log.i("loadData CMBCLIENT", "commande:" + cde._entete.ID_COMMANDE);

                        // A Spinner reports its initial selection on its own once the adapter is
                        // set. This flag lets that first call only set cde and commande_en_cours
                        // without loading data; the return also ends the loop early.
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


}
