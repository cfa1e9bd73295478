package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjGridView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Catalogue screen of an order. Models are searched, filtered and sorted here, and picked or
 * entered into the current order, cde.
 */
public class Catalogue extends scjActivity implements View.OnClickListener, View.OnTouchListener {

    // region DECLARATIONS
    private scjGridView gridModele;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private scjListView listModele;
    private ViewPager viewPager;

    private ImageButton gauche_droite;
    private scjButton menu_commande, btnView;
    private scjButton popupmontant, popupbilan;
    private scjButton btnEntete;
    private scjButton btnCatalogueFull, btnCatalogueEnCommande;
    private scjButton btnSort;

    private scjSpinner cmbSort, cmbClient;
    private scjCheckBox chkOnlyStock;
    private scjRadioButton optTriAsc, optTriDesc, optSaisieDirecte, optSelection;
    private scjClavier clavier;

    private scjEditText txtRechercheModele;
    private ArrayList<HashMap<String, String>> listClient;
    HashMap<Integer, HashMap<Integer, String>> QteModeleColoris;

    private COMMANDE cde;

    private String triorder = "MOD_LIBELLE_LONG";
    private String sensorder = " DESC";

    private int ItemFamille1 = -1, ItemFamille2 = -1, ItemFamille3 = -1, ItemFamille4 = -1, ItemFamille5 = -1;

    private String modeView = "catalogue";

    private int id_domaine_axe1 = -1;
    private int id_domaine_axe2 = -1;
    private int id_domaine_axe3 = -1;
    private int id_domaine_axe4 = -1;
    private int id_domaine_axe5 = -1;

    private String id_coloris = "-1";

    private String codeArticle = null;
    private String libArticle = null;
    private String ART_GENCOD = null;

    private String rechArticle = null;

    ArrayList<Integer> list_multi_commandes = new ArrayList<Integer>();
    private int commande_en_cours;

    HashMap<String, String> map;
    private Cursor curModele;

    VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession.getInstance().paramVendeur.sectionGeneral;
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    private Boolean keyEnter = false;

    // endregion

    // region Load dispositions
    private void loadControl() {
        scjTextView titleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
        titleSociete.setText(SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));

        //stock only
        appSession.getInstance().isEnStock = sectionConfigCatalogue.isStockOnly;

        txtRechercheModele = (scjEditText) findViewById(R.id.txtRechercheModele);

        txtRechercheModele.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The soft keyboard's search key reloads the list filtered by the typed text. The
                // keyboard is hidden first so the results are not covered.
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

                    // Runs the same model query as the list, with every current filter, sort and
                    // the search text, to see what the search matches.
                    curModele = getModele(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_MARQUE, id_coloris,
                            cde._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3,
                            id_domaine_axe4, id_domaine_axe5, ItemFamille1, ItemFamille2, ItemFamille3, ItemFamille4,
                            ItemFamille5, codeArticle, libArticle, triorder, sensorder, cde._entete.ID_DOMAINE_SAISON,
                            ART_GENCOD, rechArticle, true);

                    // The field is emptied for the next entry, and the searched text is kept
                    // visible as the hint.
                    if (txtRechercheModele.getText().length() > 0) {
                        TextKeyListener.clear(txtRechercheModele.getText());
                    }
                    txtRechercheModele.setHint(rechArticle);

                    txtRechercheModele.requestFocus();

                    Log.i("CURMODELE", "GetCount:" + curModele.getCount());
                    // Only a single match changes the order. With zero or several matches nothing
                    // is added and the list is not reloaded; the typed text only remains as the
                    // hint.
                    if (curModele != null && curModele.getCount() == 1) {
                        curModele.moveToFirst();

                        // si SAISIE DIRECTE
                        if (sectionConfigCatalogue.isSaisieDirecte) {
                            Log.i("CURMODELE", "SAISIE DIRECTE");
                            // qte starts at "0", so a model with no entry in QteModeleColoris
                            // receives exactly one PCB.
                            String qte = "0";
                            int id = curModele.getInt(curModele.getColumnIndex("_id"));
                            int color = curModele.getInt(curModele.getColumnIndex("ID_COLORIS"));
                            //Determine si il existe déjà une quantité saisie pour cet article
                            if (QteModeleColoris.get(id) != null) {
                                qte = QteModeleColoris.get(id).get(color);
                                Log.i("Quantite Modele Coloris", "qte:" + qte);
                            }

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
                            if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {

                                cde.selectionnerArticle(curModele.getInt(curModele.getColumnIndex("_id")),
                                        curModele.getInt(curModele.getColumnIndex("ID_COLORIS")));
                            } else {
                                // Quotes are doubled so a search text containing ' stays inside
                                // the SQL literal.
                                String requete = "select id_coloris from art_article where id_article in(select id_article from art_article_taille where sku_gencod like '"
                                        + rechArticle.replace("'", "''") + "')";
                                Log.i("RECHARTICLE", "REQUETE:" + requete);

                                Cursor curart = scjDB.execute(requete);

                                // When the code matches an article, that article's colour is
                                // selected. Otherwise only the model is selected, with no colour.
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

                        // After a selection, the view switches to the order ("panier") and the
                        // toggle buttons are updated to match, so the picked line is shown.
                        if (modeView == "catalogue") {
                            modeView = "panier";
                            btnCatalogueFull.setSelected(false);
                            btnCatalogueEnCommande.setSelected(true);
                        }

                        // Clearing rechArticle makes the reload below show the list without the
                        // search filter.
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
        clavier.setVisibility(View.GONE);
        gauche_droite = clavier.findViewById(R.id.btnleftright);
        // #80 is alpha 128 of 255, about half transparent, so the list stays visible behind the
        // keyboard.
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
        btnCopier.setVisibility(View.INVISIBLE);
        btncut.setVisibility(View.INVISIBLE);
        btnColler.setVisibility(View.INVISIBLE);
        btnup.setVisibility(View.GONE);
        btndown.setVisibility(View.GONE);
        btnprevious.setVisibility(View.GONE);
        btnnext.setVisibility(View.GONE);

        // The duplicate key is hidden with INVISIBLE rather than GONE, so the other keys keep
        // their places.
        if (paramCommande.isBloquerDuplicationLigne){
            clavier.buttondupliquer.setVisibility(View.INVISIBLE);
        }

        cmbClient = (scjSpinner) findViewById(R.id.cmbClient);

        btnEntete = (scjButton) findViewById(R.id.btnEntete);

        btnView = (scjButton) findViewById(R.id.btnView);

        gridModele = (scjGridView) findViewById(R.id.gridModele);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The recycler grid always shows 5 columns.
        recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 5);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        viewPager = (ViewPager) findViewById(R.id.pager);
        listModele = (scjListView) findViewById(R.id.listModele);

        btnCatalogueFull = (scjButton) findViewById(R.id.btnCatalogueFull);
        btnCatalogueEnCommande = (scjButton) findViewById(R.id.btnCatalogueEnCommande);

        // The full catalogue is selected at start, matching the initial modeView "catalogue".
        btnCatalogueFull.setSelected(true);


        popupbilan = (scjButton) findViewById(R.id.popupbilan);
        popupmontant = (scjButton) findViewById(R.id.popupmontant);
        menu_commande = (scjButton) findViewById(R.id.menu_commande);

        btnCatalogueEnCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeView = "panier";
                btnCatalogueFull.setSelected(false);
                btnCatalogueEnCommande.setSelected(true);
                loadData(cde);
            }
        });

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
        loadViewCatalogue();

        Log.i("CliC Catalogue Full", "loadViewOption()");
        loadViewOption();
    }

    // endregion

    // region Events

    private void scanSelect(int article, int coloris) {
        // With colour display, the article and colour are selected. Otherwise only the model is
        // selected and coloris is ignored.
        if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
            cde.selectionnerArticle(article, coloris);
        } else {
            cde.selectionnerModele(article);
        }
    }

    //endregion

    private void scanSaisie(int idModele, int idColoris, int quantite) {
        // The ids are passed as strings to the order.
        cde.ajouterQuantiteArticle(String.valueOf(idModele), String.valueOf(idColoris), quantite);
    }

    private void loadMenuGeneral() {
        menu_commande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The synthesis screen gets the order list, the current order and the five axis
                // filters. This activity is then finished, so going back does not return to it.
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
     * Shows the catalogue settings dialog. Nothing is changed until btnValide is pressed;
     * btnCancel only closes the dialog.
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

        // Spinner choices are saved as positions, not ids. The order of items here therefore fixes
        // what each stored intTriModele value means, and the same index is also applied to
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


        // Without colour display, direct entry can't be chosen and the GENCOD row is hidden. The
        // saved isSaisieDirecte value is still shown below.
        if (!appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris){
            optSaisieDirecte.setEnabled(false);
            rowGencod.setVisibility(View.GONE);
        }

        optSaisieDirecte.setChecked(sectionConfigCatalogue.isSaisieDirecte);
        optSelection.setChecked(!sectionConfigCatalogue.isSaisieDirecte);

        // intHitDefaut is stored as a position, so reordering these items changes the meaning of
        // saved values.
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

                // The session flag is updated along with the config so the stock filter takes
                // effect in the reload below, not only after a restart.
                sectionConfigCatalogue.isStockOnly = chkOnlyStock.isChecked();

                appSession.getInstance().isEnStock = chkOnlyStock.isChecked();

                sectionConfigCatalogue.intTriModele = cmbTriModele.getSelectedItemPosition();
                sectionConfigCatalogue.isTriAsc = optTriAsc.isChecked();
                sectionConfigCatalogue.intHitDefaut = cmbHitDefaut.getSelectedItemPosition();
                sectionConfigCatalogue.intModeRecherche = cmbModeRecherche.getSelectedItemPosition();
                sectionConfigCatalogue.isSaisieDirecte = optSaisieDirecte.isChecked();

                // The config is saved before the sort is applied, so the choices are kept even if
                // the reload below fails.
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

                loadData(cde);

                alert.dismiss();
            }
        });
    }

    /**
     * Selects the cmbClient row whose ID_COMMANDE equals entete. A negative entete selects the
     * first row. If no row matches, the selection is left as it was; if several match, the last
     * one wins.
     */
    private void selectCommande(int entete) {
        int i = 0;
        if (entete > -1) {

            for (HashMap<String, String> mapcli : listClient) {
                if (mapcli.get("ID_COMMANDE").equals(String.valueOf(entete))) {
                    cmbClient.setSelection(i);
                }
                // i counts every row, including non-matching ones, so it stays equal to the
                // position in listClient.
                i++;
            }
        } else {
            cmbClient.setSelection(0);
        }
    }

}
