/*
 * Lists a vendor's orders for the session company. A criteria form and a result grid share a
 * ViewFlipper. Each search turns every filter control into one SQL string in construireRequete and
 * hands it to the DataGrid through Rechercher; the grid is built on the first search and
 * afterwards only swaps its data source. Tapping a row stores its id in id_commande and opens an
 * action bar whose items act on that single order, while checked rows drive the multi-order
 * buttons. Spinners fill through a chain of selection callbacks (vendor, then company, then every
 * company-bound filter), and mail of several orders waits in commandesMail until PdfCommande has
 * produced each missing PDF.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galmevik.component.scjAutoCompleteTextView;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjDatePicker;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.CDEAXE1;
import com.galmevik.extended.CDEAXE2;
import com.galmevik.extended.CDEAXE3;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICENTRALE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLIENSEIGNE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURSOCIETE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Activity state lives in fields shared by the UI callbacks: id_commande for the tapped row,
 * nbCheckedItem for checked rows, statut for the status filter and flagVue for the page shown;
 * most actions read these instead of taking parameters.
 */
@SuppressLint("InflateParams")
public class CommandeCarnet extends scjActivity {

    /**
     * Action ids of the per-row action bar. The listener in chargerBarreActionCommande switches on
     * them, so each must stay distinct from the others.
     */
    private static final int ID_DETAIL = 4;
    private static final int ID_DUPLIQUER = 5;
    private static final int ID_BLOQUER = 6;
    private static final int ID_DEBLOQUER = 7;
    private static final int ID_MAIL = 8;
    private static final int ID_PDF = 9;
    private static final int ID_EXCEL = 10;
    private static final int ID_DELETE = 11;
    private ViewFlipper viewFlipper;
    private scjSpinner cmbSociete, cmbVendeur, cmbEnseigne, cmbPays, cmbTarifBase, cmbCentrale, cmbCdeType, cmbCdeStatut;
    private scjSpinner cmbCdeMarque, cmbCdeSaison, cmbCdeAxe1, cmbCdeAxe2, cmbCdeAxe3;
    private scjDatePicker txtCDEPeriodeDebut, txtCDEPeriodeFin;
    private scjAutoCompleteTextView txtVille;
    private scjEditText txtCodeCli, txtRaiSoc, txtCp, txtCDECodeCommande;
    /**
     * Status filter code, where "0" means no status filter and matches the blank first entry of
     * chargerCDE_STATUT. It comes from the STATUT extra, then follows the status spinner;
     * construireRequete also treats null as no filter.
     */
    String statut = "0";
    /**
     * Page currently shown. "commandecarnet_liste" marks the result list: onResume then re-runs
     * the search and Rechercher shows the criteria button. Any other value counts as the form,
     * including the "commandecarnet_Liste" spelling set by btnCritere_OnClick.
     */
    private String flagVue = "commandecarnet_recherche";
    private DataGrid grid;
    private scjRadioButton optPortefeuilleCommande, optMonSecteur;
    private scjButton btnCritere, btnMultiCommande, btnMultiDupliquer;
    private scjButton btnPopupTotaux;
    private scjButton btnMultiMail;
    private scjButton btnPlancheFigurine;
    private scjCheckBox chkPeriode, chkTousVendeur, chkToutesSaisons, chkToutesMarques;
    private LinearLayout layoutButtonRecherche, layoutButtonListe;
    private scjTextView txtTitleSociete;
    private TableRow rowCarnetMarque, rowCdeAxe1, rowCdeAxe2, rowCdeAxe3;
    /**
     * Cursors behind the filter spinners. effacerFormulaire reselects rows through them, so they
     * are kept in fields rather than closed after loading.
     */
    private Cursor curSociete, curVendeur, curEnseigne, curPays, curTarifBase, curCentrale, curVille, curCdeType, curCdeSaison, curCdeAxe1, curCdeAxe2, curCdeAxe3, curCdeMarque;

    private actionBar quickOption;
    private actionBar QuickAction;

    /**
     * Client id from the CLIENTS extra, 0 when the extra is absent. A non-zero value pre-fills the
     * search in ChargerCarnet and adds a cde.ID_CLIENT condition to every query this screen
     * builds.
     */
    int client;
    /**
     * Id of the last tapped row. Every single-order action (detail, duplicate, block, unblock,
     * mail, PDF, Excel, delete) reads it; it stays 0 until a row is tapped.
     */
    private int id_commande;
    /**
     * Count of checked rows, changed by user presses and reset by the header checkbox; any value
     * above zero shows the multi-order buttons.
     */
    private int nbCheckedItem = 0;
    private actionBar mQuickAction;
    private appData data = appSession.getInstance().data;
    /**
     * True until the first search builds the grid; from then on Rechercher only replaces the data
     * source.
     */
    public Boolean bnlInitGrid = true;
    public Boolean isAllChecked = false;
    // Gestion des paramètres par commercial
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    private VENDEUR_PARAMETRE.SectionBonCommande paramBonCommande = appSession.getInstance().paramVendeur.sectionBonCommande;
    private VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession.getInstance().paramVendeur.sectionGeneral;
    /**
     * Built while the activity object is constructed, so appSession must already hold the
     * logged-in vendor at that point.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    /**
     * Column visibility settings. initApplication creates this, configurerColonne applies it to
     * the grid and the settings dialog edits and saves it.
     */
    private VENDEUR_CONFIG.SectionConfigCommandeCarnet sectionConfigCommandeCarnet;
    Properties properties = appSession.getInstance().properties;
    /**
     * Report name and label passed to PdfCommande. VisualiserCommande and creerCommandePdf
     * overwrite both when the order type has an edition row; when it has none, the values from the
     * previous lookup, or these initial ones, are passed again.
     */
    private String strEdi = "rptCommandeDefaut";
    private String strEdiLibelle = "";
    /** Checked orders whose mail waits for PdfCommande to make a missing PDF (see onActivityResult). */
    private ArrayList<COMMANDE> commandesMail = new ArrayList<COMMANDE>();
    private scjTextView actionbar_preference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commandecarnet);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        client = getIntent().getIntExtra("CLIENTS", 0);
        statut = getIntent().getStringExtra("STATUT");
        initApplication();
        afficherCommandeCarnet();
        ChargerCarnet(client);
    }

    /**
     * Creates the column settings as an inner instance of configVendeur, applies the profile's
     * control settings and the translations to the layout, then prepares the option popup.
     */
    private void initApplication() {
        sectionConfigCommandeCarnet = configVendeur.new SectionConfigCommandeCarnet();
        setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "commandecarnet");
        setLang((RelativeLayout) findViewById(R.id.commandecarnet));
        loadViewOption();
    }

    @SuppressLint("InflateParams")
    private void loadViewOption() {
        LayoutInflater inflaterOption = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        ViewGroup viewOption = (ViewGroup) inflaterOption.inflate(R.layout.view_option, null);
        setLang((RelativeLayout) viewOption.findViewById(R.id.view_option));
        quickOption = new actionBar(this);
        quickOption.setView(viewOption);
        actionbar_preference = (scjTextView) viewOption.findViewById(R.id.actionbar_preference);
        actionbar_preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickOption.dismiss();
                afficherVDR_CONFIG();
            }
        });
    }

    @SuppressLint("InflateParams")
    private void afficherVDR_CONFIG() {
        LayoutInflater factory = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View vue_VDRConfig = factory.inflate(R.layout.commandecarnet_vdrconfig, null);
        setLang((LinearLayout) vue_VDRConfig.findViewById(R.id.commandecarnet_vdrconfig));

        final scjCheckBox chkCodeScjShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkCodeScjShow);
        final scjCheckBox chkVendeurShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkVendeurShow);
        final scjCheckBox chkTypeCommandeShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkTypeCommandeShow);
        final scjCheckBox chkMarqueShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkMarqueShow);
        final scjCheckBox chkCPShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkCPShow);
        final scjCheckBox chkVILLEShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkVILLEShow);
        final scjCheckBox chkPAYSShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkPAYSShow);
        final scjCheckBox chkTARIFShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkTARIFShow);
        final scjCheckBox chkQuantiteShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkQuantiteShow);
        final scjCheckBox chkMontantBrutShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkMontantBrutShow);
        final scjCheckBox chkMontantNetShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkMontantNetShow);
        final scjCheckBox chkRefClientShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkRefClientShow);
        final scjCheckBox chkRemiseShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkRemiseShow);
        final scjCheckBox chkDTVISITEShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkDTVISITEShow);
        final scjCheckBox chkDTFINLIVShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkDTFINLIVShow);
        final scjCheckBox chkTYPDTShow = (scjCheckBox) vue_VDRConfig.findViewById(R.id.chkTYPDTShow);


        final scjButton btnCancel = (scjButton) vue_VDRConfig.findViewById(R.id.btnCancelConfig);
        final scjButton btnValide = (scjButton) vue_VDRConfig.findViewById(R.id.btnValideConfig);

        chkCodeScjShow.setChecked(sectionConfigCommandeCarnet.isAfficherCodeScj);
        chkVendeurShow.setChecked(sectionConfigCommandeCarnet.isAfficherVendeur);
        chkTypeCommandeShow.setChecked(sectionConfigCommandeCarnet.isAfficherTypeCommande);
        chkMarqueShow.setChecked(sectionConfigCommandeCarnet.isAfficherMarque);
        chkCPShow.setChecked(sectionConfigCommandeCarnet.isAfficherCP);
        chkVILLEShow.setChecked(sectionConfigCommandeCarnet.isAfficherVille);
        chkPAYSShow.setChecked(sectionConfigCommandeCarnet.isAfficherPays);
        chkTARIFShow.setChecked(sectionConfigCommandeCarnet.isAfficherTarif);
        chkQuantiteShow.setChecked(sectionConfigCommandeCarnet.isAfficherQuantite);
        chkMontantBrutShow.setChecked(sectionConfigCommandeCarnet.isAfficherMontantBrut);
        chkMontantNetShow.setChecked(sectionConfigCommandeCarnet.isAfficherMontantNet);
        chkRefClientShow.setChecked(sectionConfigCommandeCarnet.isAfficherRefClient);
        chkRemiseShow.setChecked(sectionConfigCommandeCarnet.isAfficherRemise);
        chkDTVISITEShow.setChecked(sectionConfigCommandeCarnet.isAfficherDTVisite);
        chkDTFINLIVShow.setChecked(sectionConfigCommandeCarnet.isAfficherDTFINLIV);
        chkTYPDTShow.setChecked(sectionConfigCommandeCarnet.isAfficherTYPDT);

        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(vue_VDRConfig);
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
                sectionConfigCommandeCarnet.isAfficherCodeScj = chkCodeScjShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherVendeur = chkVendeurShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherTypeCommande = chkTypeCommandeShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherMarque = chkMarqueShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherCP = chkCPShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherVille = chkVILLEShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherPays = chkPAYSShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherTarif = chkTARIFShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherQuantite = chkQuantiteShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherMontantBrut = chkMontantBrutShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherMontantNet = chkMontantNetShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherRefClient = chkRefClientShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherRemise = chkRemiseShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherDTVisite = chkDTVISITEShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherDTFINLIV = chkDTFINLIVShow.isChecked();
                sectionConfigCommandeCarnet.isAfficherTYPDT = chkTYPDTShow.isChecked();
                sectionConfigCommandeCarnet.enregisterConfig();
                // The redraw follows the same order Rechercher uses: visibility flags first, then
                // the header, then the detail rows.
                if (grid.Rows.size() > 0) {
                    configurerColonne();
                    grid.loadHeader();
                    grid.initDetail(35);
                    grid.loadDetail();
                }
                alert.dismiss();
            }
        });
    }


    /**
     * Builds the action bar opened by a row tap. Each item carries one of the ID_ constants, and
     * the listener routes that id to the method acting on id_commande. The mail item is added only
     * when intModeEnvoi is 1 and the Excel item only when isAfficherConvertExcel is set, so
     * ID_MAIL and ID_EXCEL can only arrive under those settings.
     */
    private void chargerBarreActionCommande() {

        mQuickAction = new actionBar(this);

        // Bouton Détail
        actionBarItem detail = new actionBarItem(ID_DETAIL, getMsg("msgID_DETAIL"),
                getResources().getDrawable(R.drawable.commande_detail));

        // Bouton Dupliquer
        actionBarItem dupliquer = new actionBarItem(ID_DUPLIQUER,
                getMsg("msgID_DUPLIQUER"), getResources().getDrawable(R.drawable.commande_dupliquer));

        // Bouton Bloquer
        actionBarItem bloquer = new actionBarItem(ID_BLOQUER,
                getMsg("msgID_BLOQUER"), getResources().getDrawable(R.drawable.commande_bloquer));

        // Bouton DeBloquer
        actionBarItem debloquer = new actionBarItem(ID_DEBLOQUER,
                getMsg("msgID_DEBLOQUER"), getResources().getDrawable(R.drawable.commande_debloquer));

        // Bouton Mail
        actionBarItem mail = new actionBarItem(ID_MAIL, getMsg("msgID_MAIL"),
                getResources().getDrawable(R.drawable.commande_mail));

        // Bouton PDF
        actionBarItem pdf = new actionBarItem(ID_PDF, getMsg("msgID_IMPRIMER"),
                getResources().getDrawable(R.drawable.agt_print));

        // Bouton Excel
        actionBarItem excel = new actionBarItem(ID_EXCEL, getMsg("msgID_EXCEL"),
                getResources().getDrawable(R.drawable.excel32));

        // Bouton Supprimer
        actionBarItem supprimer = new actionBarItem(ID_DELETE, getMsg("msgID_DELETE"),
                getResources().getDrawable(R.drawable.commande_delete));

        detail.setSticky(true);
        mQuickAction.addActionItem(detail);
        mQuickAction.addActionItem(dupliquer);
        mQuickAction.addActionItem(bloquer);
        mQuickAction.addActionItem(debloquer);
        if (paramCommande.intModeEnvoi == 1) mQuickAction.addActionItem(mail);
        mQuickAction.addActionItem(pdf);
        if (paramGeneral.isAfficherConvertExcel) mQuickAction.addActionItem(excel);
        mQuickAction.addActionItem(supprimer);

        mQuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
            @Override
            public void onItemClick(actionBar source,
                                    int pos, int actionId) {

                switch (actionId) {
                    case ID_DETAIL:
                        AfficherCommande();
                        break;
                    case ID_DUPLIQUER:
                        DupliquerCommande();
                        break;
                    case ID_BLOQUER:
                        BloquerCommande();
                        break;
                    case ID_DEBLOQUER:
                        DebloquerCommande();
                        break;
                    case ID_MAIL:
                        EnvoiMailCommande();
                        break;
                    case ID_PDF:
                        VisualiserCommande();
                        break;
                    case ID_EXCEL:
                        convertExcelCommande();
                        break;
                    case ID_DELETE:
                        SupprimerCommande();
                        break;
                }
            }
        });

        mQuickAction.setOnDismissListener(new actionBar.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    // Associer les controles graphiques aux objets java
    private void chargerControl() {
        // The title shows the code and name of the session company. btnRechercher_OnClick sets it
        // again because the company spinner can change the session company.
        txtTitleSociete = (scjTextView) findViewById(R.id.txtTitleSociete);
        txtTitleSociete.setText("  " + SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        btnCritere = (scjButton) findViewById(R.id.btnCritere);
        btnMultiCommande = (scjButton) findViewById(R.id.btnMultiCommande);
        btnMultiDupliquer = (scjButton) findViewById(R.id.btnMultiDupliquer);
        btnPopupTotaux = (scjButton) findViewById(R.id.popuptotaux);
        btnMultiMail = (scjButton) findViewById(R.id.btnMultiMail);
        btnPlancheFigurine = (scjButton) findViewById(R.id.btnPlancheFigurine);
        txtCodeCli = (scjEditText) findViewById(R.id.txtCodeCli);
        txtRaiSoc = (scjEditText) findViewById(R.id.txtRaiSoc);
        txtCp = (scjEditText) findViewById(R.id.txtCp);
        txtVille = (scjAutoCompleteTextView) findViewById(R.id.txtVille);
        txtCDECodeCommande = (scjEditText) findViewById(R.id.txtCDECodeCommande);
        cmbSociete = (scjSpinner) findViewById(R.id.cmbSociete);
        cmbVendeur = (scjSpinner) findViewById(R.id.cmbVendeur);
        cmbEnseigne = (scjSpinner) findViewById(R.id.cmbEnseigne);
        cmbPays = (scjSpinner) findViewById(R.id.cmbPays);
        cmbTarifBase = (scjSpinner) findViewById(R.id.cmbTarifBase);
        cmbCentrale = (scjSpinner) findViewById(R.id.cmbCentrale);
        cmbCdeType = (scjSpinner) findViewById(R.id.cmbCdeType);
        cmbCdeStatut = (scjSpinner) findViewById(R.id.cmbCdeStatut);
        rowCarnetMarque = (TableRow) findViewById(R.id.rowCarnetMarque);
        cmbCdeMarque = (scjSpinner) findViewById(R.id.cmbCdeMarque);
        cmbCdeSaison = (scjSpinner) findViewById(R.id.cmbCdeSaison);
        txtCDEPeriodeDebut = (scjDatePicker) findViewById(R.id.txtCDEPeriodeDebut);
        txtCDEPeriodeFin = (scjDatePicker) findViewById(R.id.txtCDEPeriodeFin);
        chkPeriode = (scjCheckBox) findViewById(R.id.chkCdePeriode);
        chkTousVendeur = (scjCheckBox) findViewById(R.id.chkTousVendeur);
        chkToutesSaisons = (scjCheckBox) findViewById(R.id.chkToutesSaisons);
        chkToutesMarques = (scjCheckBox) findViewById(R.id.chkToutesMarques);
        rowCdeAxe1 = (TableRow) findViewById(R.id.rowCdeAxe1);
        cmbCdeAxe1 = (scjSpinner) findViewById(R.id.cmbCdeAxe1);
        rowCdeAxe2 = (TableRow) findViewById(R.id.rowCdeAxe2);
        cmbCdeAxe2 = (scjSpinner) findViewById(R.id.cmbCdeAxe2);
        rowCdeAxe3 = (TableRow) findViewById(R.id.rowCdeAxe3);
        cmbCdeAxe3 = (scjSpinner) findViewById(R.id.cmbCdeAxe3);
        optPortefeuilleCommande = (scjRadioButton) findViewById(R.id.optPortefeuilleCommande);
        optMonSecteur = (scjRadioButton) findViewById(R.id.optMonSecteur);
        // Portfolio mode is the default. construireRequete reads these two radios to choose
        // between a vendor-only scope and a vendor-or-assigned-client scope.
        optPortefeuilleCommande.setChecked(true);
        optMonSecteur.setChecked(false);
        layoutButtonRecherche = (LinearLayout) findViewById(R.id.layoutButtonRecherche);
        layoutButtonListe = (LinearLayout) findViewById(R.id.layoutButtonListe);
        grid = (DataGrid) findViewById(R.id.dataGridCommande);
        // The listener keeps the last sorted column and direction between clicks. A click on the
        // saved column flips between desc and asc; any other column sorts ascending and becomes
        // the saved one. So the first click on a column sorts it ascending and a second click
        // sorts it descending.
        grid.setOnClickHeader(new DataGrid.OnClickHeader() {
            String savColumn = "";
            String savSort = "desc";

            @Override
            public void onColumnClick(String Column, DataGrid grid) {

                if (Column == savColumn) {
                    if (savSort == "desc") {
                        savSort = "asc";
                    } else {
                        savSort = "desc";
                    }
                } else {
                    savSort = "asc";
                    savColumn = Column;
                }
                grid.trierGrille(Column, savSort);
                grid.refresh();
            }
        });
        // A long press on a header moves the dragged column onto the drop column, then redraws.
        grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader() {

            @Override
            public void onLongColumnClick(String ColumnDrag,
                                          String ColumnDrop, DataGrid grid) {
                grid.deplacerColonne(ColumnDrag, ColumnDrop);
                grid.refresh();
            }
        });

        // Each row holds a hidden cell tagged "_id" and a checkbox tagged "M". The tapped row's id
        // is stored in id_commande before the action bar opens, so every action works on that row.
        // The second argument is true when the row's checkbox is unchecked.
        grid.setOnClickItem(new DataGrid.OnClickItem() {
            @Override
            public void onItemClick(View v) {
                TextView txt_id = (TextView) v.findViewWithTag("_id");
                scjCheckBox chk = (scjCheckBox) v.findViewWithTag("M");
                id_commande = Integer.valueOf(txt_id.getText().toString());
                mQuickAction.show(v, Boolean.valueOf(!chk.isChecked()));
            }
        });

        btnMultiCommande.setVisibility(View.GONE);
        btnMultiDupliquer.setVisibility(View.GONE);
        btnPopupTotaux.setVisibility(View.GONE);
        btnMultiMail.setVisibility(View.GONE);
        btnPlancheFigurine.setVisibility(View.GONE);

        // The header checkbox checks or unchecks every row and sets the count to match: all rows,
        // or zero.
        grid.setOnCheckHeader(new DataGrid.OnCheckHeader() {

            @Override
            public void onColumnCheck(Boolean isCheck, DataGrid grid) {
                grid.setAllCheck(isCheck);
                grid.refresh();
                if (isCheck) {
                    nbCheckedItem = grid.Rows.size();
                } else {
                    nbCheckedItem = 0;
                }
            }
        });

        // Only presses by the user change the count, so checkbox changes made by code, such as the
        // header's setAllCheck, are not counted again. For example, three presses on and one off
        // leave 2, and the multi-order buttons stay visible; once the count is back at 0 they are
        // hidden.
        grid.setOnCheckItem(new DataGrid.OnCheckItem() {

            @Override
            public void onCheckItem(CompoundButton buttonView,
                                    Boolean isChecked) {
                if (buttonView.isPressed()) {
                    Log.i("Case", "Pressee" + isChecked);
                    if (isChecked) {
                        nbCheckedItem++;
                    } else {
                        nbCheckedItem--;
                    }
                }
                if (nbCheckedItem > 0) {
                    afficherActionMulti(true);
                } else {
                    afficherActionMulti(false);
                }

            }
        });

        // The search key on the company name field runs the same steps as btnRechercher_OnClick:
        // mark the list page, build and run the query, swap the button bars and flip to the grid.
        // Returning false leaves the event unconsumed.
        txtRaiSoc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        flagVue = "commandecarnet_liste";
                        String nouvRequete = construireRequete();
                        Rechercher(nouvRequete);
                        performSearch(v);
                        layoutButtonRecherche.setVisibility(View.GONE);
                        layoutButtonListe.setVisibility(View.VISIBLE);
                        viewFlipper.showNext();
                }
                return false;
            }
        });

        // Same search on the client code field.
        txtCodeCli.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        flagVue = "commandecarnet_liste";
                        String nouvRequete = construireRequete();
                        Rechercher(nouvRequete);
                        performSearch(v);
                        layoutButtonRecherche.setVisibility(View.GONE);
                        layoutButtonListe.setVisibility(View.VISIBLE);
                        viewFlipper.showNext();
                }
                return false;
            }
        });

        // Same search on the postcode field.
        txtCp.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        flagVue = "commandecarnet_liste";
                        String nouvRequete = construireRequete();
                        Rechercher(nouvRequete);
                        performSearch(v);
                        layoutButtonRecherche.setVisibility(View.GONE);
                        layoutButtonListe.setVisibility(View.VISIBLE);
                        viewFlipper.showNext();
                }
                return false;
            }
        });

        // Same search on the town field.
        txtVille.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        flagVue = "commandecarnet_liste";
                        String nouvRequete = construireRequete();
                        Rechercher(nouvRequete);
                        performSearch(v);
                        layoutButtonRecherche.setVisibility(View.GONE);
                        layoutButtonListe.setVisibility(View.VISIBLE);
                        viewFlipper.showNext();
                }
                return false;
            }
        });

        // Same search on the order code field.
        txtCDECodeCommande.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_SEARCH:

                        flagVue = "commandecarnet_liste";
                        String nouvRequete = construireRequete();
                        Rechercher(nouvRequete);
                        performSearch(v);
                        layoutButtonRecherche.setVisibility(View.GONE);
                        layoutButtonListe.setVisibility(View.VISIBLE);
                        viewFlipper.showNext();
                }
                return false;
            }
        });

    }

    // Afficer option Multi commande
    private void afficherActionMulti(Boolean isAfficher) {
        // Shows or hides the buttons that act on checked rows as one group. Multi-duplicate
        // appears only when isAutoriserMultiDuplication is set, but it is always part of the
        // hidden set.
        Log.i("MultiCheck", "Valeur:" + isAfficher);
        if (isAfficher) {
            btnMultiCommande.setVisibility(View.VISIBLE);
            btnPopupTotaux.setVisibility(View.VISIBLE);
            btnMultiMail.setVisibility(View.VISIBLE);
            btnPlancheFigurine.setVisibility(View.VISIBLE);

            if (paramCommande.isAutoriserMultiDuplication) {
                btnMultiDupliquer.setVisibility(View.VISIBLE);
            }
        } else {
            btnMultiCommande.setVisibility(View.GONE);
            btnMultiDupliquer.setVisibility(View.GONE);
            btnPopupTotaux.setVisibility(View.GONE);
            btnMultiMail.setVisibility(View.GONE);
            btnPlancheFigurine.setVisibility(View.GONE);
        }
    }

    // Fonction d'ajout de données pour le statut
    private Map<String, String> addData(String strValeur, String strLibelle) {
        // One row of the status spinner: the code goes under CDE_STATUT and the label under
        // DOM_LIBELLE, which are the keys the adapter and the selection listener read.
        Map<String, String> map = new HashMap<String, String>();
        map.put("CDE_STATUT", strValeur);
        map.put("DOM_LIBELLE", strLibelle);
        return map;
    }

    // Charger la liste des statuts de commande
    private ArrayList<Map<String, String>> chargerCDE_STATUT() {
        // Position 0 holds code "0" with a blank label, the no-filter entry. The other five rows
        // are the status letters that InitialiserGrille maps to icons.
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(addData("0", " "));
        list.add(addData("N", getMsg("msgStatutN")));
        list.add(addData("A", getMsg("msgStatutA")));
        list.add(addData("T", getMsg("msgStatutT")));
        list.add(addData("B", getMsg("msgStatutB")));
        list.add(addData("R", getMsg("msgStatutR")));
        return list;
    }

    /**
     * Reloads every filter bound to the session company and is called on each company selection.
     * The start picker is first set to day 1 of the first month of the current year.
     */
    private void chargerCombo() {

        // Charger les dates
        Calendar cal = Calendar.getInstance();
        int annee = cal.get(Calendar.YEAR);
        int mois = 0;
        int jour = 1;
        // Months are zero-based here: 0 is the first month, and construireRequete adds 1 when it
        // formats the period.
        txtCDEPeriodeDebut.init(annee, mois, jour, null);

        curEnseigne = CLIENSEIGNE.getEnseigne(appSession.getInstance().societe,
                true);
        cmbEnseigne.ChargerListeDeroulante(getBaseContext(), curEnseigne,
                "ENS_LIBELLE", "_id");
        // Each filter spinner preselects the row whose _id is "-1", and effacerFormulaire
        // reselects the same value to reset it.
        cmbEnseigne.SelectItemSpinner("_id", curEnseigne, "-1");

        // Town suggestions go into an array with one slot per cursor row, filled in cursor order.
        // The cursor is then closed, since the adapter keeps only the strings.
        Cursor curVille = CLICLIENT.getVille(appSession.getInstance().societe);
        String villes[] = new String[curVille.getCount()];
        int i = 0;
        while (curVille.moveToNext()) {
            villes[i] = curVille.getString(curVille.getColumnIndex("CLI_VILLE"));
            i++;
        }
        curVille.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getBaseContext(), android.R.layout.simple_dropdown_item_1line,
                villes);
        txtVille.setAdapter(adapter);

        curPays = PARPAYS.getPays(appSession.getInstance().societe, true);
        cmbPays.ChargerListeDeroulante(getBaseContext(), curPays, "DOM_LIBELLE",
                "_id");
        cmbPays.SelectItemSpinner("_id", curPays, "-1");

        curTarifBase = ARTTARIF.getTarifBase(appSession.getInstance().societe,
                true);
        cmbTarifBase.ChargerListeDeroulante(getBaseContext(), curTarifBase,
                "DOM_LIBELLE", "_id");
        cmbTarifBase.SelectItemSpinner("_id", curTarifBase, "-1");

        curCentrale = CLICENTRALE.getCentrale(appSession.getInstance().societe,
                true);
        cmbCentrale.ChargerListeDeroulante(getBaseContext(), curCentrale,
                "CEN_NOM", "_id");
        cmbCentrale.SelectItemSpinner("_id", curCentrale, "-1");


        curCdeMarque = ARTMARQUE.getMarque(appSession.getInstance().societe, true);
        cmbCdeMarque.ChargerListeDeroulante(getBaseContext(),
                curCdeMarque, "DOM_LIBELLE", "_id");
        // The brand row is hidden unless isMonoMarque is set, although the spinner is still
        // loaded. In mono-brand mode the default brand is preselected when getMarqueDefaut returns
        // a row.
        if (!paramCommande.isMonoMarque) {
            rowCarnetMarque.setVisibility(View.GONE);
        } else {
            Cursor cur = ARTMARQUE.getMarqueDefaut(appSession.getInstance().societe);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                int intMarque = cur.getInt(cur.getColumnIndex("_id"));
                cmbCdeMarque.SelectItemSpinner("_id",
                        curCdeMarque, String.valueOf(intMarque));
            }
            cur.close();
        }


        curCdeType = CDETYPE.getType(appSession.getInstance().societe, true);
        cmbCdeType.ChargerListeDeroulante(getBaseContext(), curCdeType,
                "DOM_LIBELLE", "_id");

        // The order type is preselected by its TYP_DEFAUT value "1" rather than by id.
        cmbCdeType.SelectItemSpinner("TYP_DEFAUT", curCdeType, "1");

        // The adapter maps each label and code onto the spinner views. The loop finds the position
        // whose code equals statut; a null or unknown statut keeps position 0. The listener then
        // keeps statut in step with the spinner, so construireRequete always reads the current
        // choice.
        String[] from = {"DOM_LIBELLE", "CDE_STATUT"};
        ArrayList<Map<String, String>> data = chargerCDE_STATUT();
        SimpleAdapter adapter2;
        adapter2 = new SimpleAdapter(getBaseContext(), data, android.R.layout.simple_spinner_item, from, new int[]{android.R.id.text1, android.R.id.text2});
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbCdeStatut.setAdapter(adapter2);
        int posStatut = 0;
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).get("CDE_STATUT").equals(statut)) posStatut = j;
        }
        cmbCdeStatut.setSelection(posStatut);
        cmbCdeStatut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                statut = map.get("CDE_STATUT");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        curCdeSaison = ARTSAISON.getSaison(appSession.getInstance().societe);
         cmbCdeSaison.ChargerListeDeroulante(getBaseContext(), curCdeSaison,
                 "DOM_LIBELLE", "_id");
         // The default season is preselected when getSaisonDefaut returns a row; otherwise the
         // spinner keeps its first row.
         Cursor cur = ARTSAISON.getSaisonDefaut(appSession.getInstance().societe);
         if (cur.getCount() > 0) {
             cur.moveToFirst();
             int intSaison = cur.getInt(cur.getColumnIndex("_id"));
             cmbCdeSaison.SelectItemSpinner("_id", curCdeSaison, String.valueOf(intSaison));
         }
         cur.close();

        // Charger Axe1
        curCdeAxe1 = CDEAXE1.getAxe1(appSession.getInstance().societe, -1, true, false);
        if (curCdeAxe1.getCount() > 1) {
            cmbCdeAxe1.ChargerListeDeroulante(getBaseContext(), curCdeAxe1,
                    "DOM_LIBELLE", "_id");
            cmbCdeAxe1.SelectItemSpinner("_id", curCdeAxe1, "-1");
        } else {
            rowCdeAxe1.setVisibility(View.GONE);
        }
        // Charger Axe2
        curCdeAxe2 = CDEAXE2.getAxe2(appSession.getInstance().societe, -1, true, false);
        if (curCdeAxe2.getCount() > 1) {
            cmbCdeAxe2.ChargerListeDeroulante(getBaseContext(), curCdeAxe2,
                    "DOM_LIBELLE", "_id");
            cmbCdeAxe2.SelectItemSpinner("_id", curCdeAxe2, "-1");
        } else {
            rowCdeAxe2.setVisibility(View.GONE);
        }
        // Charger Axe3
        curCdeAxe3 = CDEAXE3.getAxe3(appSession.getInstance().societe, -1, true, false);
        if (curCdeAxe3.getCount() > 1) {
            cmbCdeAxe3.ChargerListeDeroulante(getBaseContext(), curCdeAxe3,
                    "DOM_LIBELLE", "_id");
            cmbCdeAxe3.SelectItemSpinner("_id", curCdeAxe3, "-1");
        } else {
            rowCdeAxe3.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the companies of the given vendor and preselects the session company. Selecting one
     * writes its id, read from cursor column 0, into appSession.societe, which every query and
     * combo of this screen reads. It then reloads the company-bound filters through chargerCombo.
     */
    private void chargerComboSociete(int idVendeur) {
        // Charger Société pour le vendeur
        curSociete = SOCSOCIETE.getSociete(idVendeur);
        cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete, "SOC_NOM", "_id");
        cmbSociete.SelectItemSpinner("_id", curSociete, String.valueOf(appSession.getInstance().societe));
        cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                curSociete = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
                curSociete.moveToPosition(position);
                appSession.getInstance().societe = curSociete.getInt(0);
                chargerCombo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Charger la liste des vendeurs
    private void chargerComboVendeur() {
        // The vendor list comes from the logged-in vendor's hierarchy, with the logged-in vendor
        // preselected. Choosing a vendor reloads the company list for that vendor's row id, which
        // in turn reloads the filters.
        curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
        cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur,
                "NOM_PRENOM", "_id");
        cmbVendeur.SelectItemSpinner("_id", curVendeur, String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
        cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                curVendeur = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
                chargerComboSociete(Integer.valueOf(String.valueOf(id)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * The action bars are built before chargerControl because the grid's row listener shows
     * mQuickAction. chargerControl runs before the combos because they fill the spinners it looks
     * up.
     */
    private void afficherCommandeCarnet() {
        chargerMenuGeneral();
        chargerBarreActionCommande();
        chargerControl();
        chargerComboVendeur();
    }

    @SuppressWarnings("static-access")
    private void TraduireColonne() {
        for (int i = 0; i < grid.Columns.size(); i++) {
            String Caption = "msg" + grid.Columns(i).Field;
            Caption = scjChaine.Format(getMsg(Caption));
            if (Caption.isEmpty()) {
                if (!grid.Header.getItem(i).Field.equals("M")) {
                    Caption = grid.Columns(i).Field;
                }

            }
            grid.Columns(i).Caption = Caption;
        }
    }

    /**
     * Applies the saved visibility flags to their columns; CREATION is always hidden. The MARQUE
     * column is selected by the query only when isMonoMarque is set.
     */
    private void configurerColonne() {
        grid.Columns("SCJ").Visible = sectionConfigCommandeCarnet.isAfficherCodeScj;
        grid.Columns("CODE_VENDEUR").Visible = sectionConfigCommandeCarnet.isAfficherVendeur;
        grid.Columns("TYPE").Visible = sectionConfigCommandeCarnet.isAfficherTypeCommande;
        grid.Columns("MARQUE").Visible = sectionConfigCommandeCarnet.isAfficherMarque;
        grid.Columns("CLI_CP").Visible = sectionConfigCommandeCarnet.isAfficherCP;
        grid.Columns("CLI_VILLE").Visible = sectionConfigCommandeCarnet.isAfficherVille;
        grid.Columns("PAYS").Visible = sectionConfigCommandeCarnet.isAfficherPays;
        grid.Columns("Tarif").Visible = sectionConfigCommandeCarnet.isAfficherTarif;
        grid.Columns("CDE_QUANTITE").Visible = sectionConfigCommandeCarnet.isAfficherQuantite;
        grid.Columns("CDE_MONTANT_BRUT").Visible = sectionConfigCommandeCarnet.isAfficherMontantBrut;
        grid.Columns("CDE_MONTANT").Visible = sectionConfigCommandeCarnet.isAfficherMontantNet;
        grid.Columns("CDE_REF_CLIENT").Visible = sectionConfigCommandeCarnet.isAfficherRefClient;
        grid.Columns("CDE_TAUX_REMISE").Visible = sectionConfigCommandeCarnet.isAfficherRemise;
        grid.Columns("TYPLIV").Visible = sectionConfigCommandeCarnet.isAfficherTYPDT;
        grid.Columns("CDE_DATE_LIVRAISON_DEBUT").Visible = sectionConfigCommandeCarnet.isAfficherDTVisite;
        grid.Columns("CDE_DATE_LIVRAISON_FIN").Visible = sectionConfigCommandeCarnet.isAfficherDTFINLIV;
        grid.Columns("CREATION").Visible = false;
    }

    /**
     * Runs after TraduireColonne, so the blank caption set here for CDE_STATUT replaces its
     * translation. Widths, alignment and data types are fixed per column name.
     */
    private void ChargerProprietesColonne() {
        grid.Columns("CODE_VENDEUR").Width = 80;
        grid.Columns("CODE_SAISON").Width = 80;
        grid.Columns("CODE_SAISON").Align = "L";
        grid.Columns("CODE_CLIENT").Width = 90;
        grid.Columns("CODE_COMMANDE").Width = 100;
        grid.Columns("ID_COMMANDE").Width = 100;
        grid.Columns("ID_COMMANDE").DataType = "Long";
        grid.Columns("CDE_STATUT").Image = true;
        grid.Columns("CDE_STATUT").Align = "C";
        grid.Columns("CDE_STATUT").Caption = " ";
        grid.Columns("CDE_STATUT").Width = 90;
        grid.Columns("CDE_DATE").DataType = "date";
        grid.Columns("CDE_DATE").Width = 100;
        grid.Columns("CDE_DATE_LIVRAISON_DEBUT").DataType = "date";
        grid.Columns("CDE_DATE_LIVRAISON_FIN").DataType = "date";
        grid.Columns("CDE_MONTANT").DataType = "float";
        grid.Columns("CDE_MONTANT_BRUT").DataType = "float";
        grid.Columns("CDE_TAUX_REMISE").DataType = "float";
        grid.Columns("CDE_QUANTITE").DataType = "integer";
        grid.Columns("CDE_QUANTITE").Align = "R";
        grid.Columns("CDE_MONTANT").Align = "R";
        grid.Columns("CDE_MONTANT_BRUT").Align = "R";
        grid.Columns("CDE_TAUX_REMISE").Align = "R";
    }

    // initialiser la grille avec la colonne statut
    private void InitialiserGrille(String strRequete) {
        // Maps each status letter to an icon file under VISUELS in the internal_sd path, and
        // addStyle draws CDE_STATUT as those images. Multi-select, select-all and drag-and-drop
        // are set before InitDataGrid loads the query. Captions and column properties come after
        // it, because the columns exist only once the query has been loaded.
        Map<String, Uri> cdeStatut = new HashMap<String, Uri>();
        cdeStatut.put("N", Uri.parse(appSession.getInstance().config.getProperty("internal_sd") + "/VISUELS/cdestatut_encours.png"));
        cdeStatut.put("A", Uri.parse(appSession.getInstance().config.getProperty("internal_sd") + "/VISUELS/cdestatut_atransmettre.png"));
        cdeStatut.put("T", Uri.parse(appSession.getInstance().config.getProperty("internal_sd") + "/VISUELS/cdestatut_transmis.png"));
        cdeStatut.put("B", Uri.parse(appSession.getInstance().config.getProperty("internal_sd") + "/VISUELS/cdestatut_bloquee.png"));
        cdeStatut.put("R", Uri.parse(appSession.getInstance().config.getProperty("internal_sd") + "/VISUELS/cdestatut_recue.png"));
        grid.multiSelect = true;
        grid.multiColor = false;
        grid.allMultiSelect = true;
        grid.draganddrop = true;
        grid.addStyle("CDE_STATUT", "ImageView", cdeStatut);
        grid.Header.Height = 45;
        grid.InitDataGrid(strRequete, data.getRessourceDB());
        TraduireColonne();
        ChargerProprietesColonne();
    }

    /**
     * When a client id is set, fills its code and widens vendor, season and brand to all, so every
     * order of that client matches, then runs the search and flips to the list. A STATUT other
     * than "0" triggers the same search with the preselected status. The two tests are independent
     * of each other.
     */
    private void ChargerCarnet(int client) {
        Log.i("CLIENT", "ID:" + client);
        if (client != 0) {
            CLICLIENT cli = new CLICLIENT(client);
            txtCodeCli.setText(cli.CODE_CLIENT.toString());
            chkTousVendeur.setChecked(true);
            chkToutesSaisons.setChecked(true);
            chkToutesMarques.setChecked(true);
            String nouvRequete = construireRequete();
            Rechercher(nouvRequete);
            layoutButtonRecherche.setVisibility(View.GONE);
            layoutButtonListe.setVisibility(View.VISIBLE);
            flagVue = "commandecarnet_liste";
            viewFlipper.showNext();
        }
        if (statut != null) {
            if (!statut.equals("0")) {
                String nouvRequete = construireRequete();
                Rechercher(nouvRequete);
                layoutButtonRecherche.setVisibility(View.GONE);
                layoutButtonListe.setVisibility(View.VISIBLE);
                flagVue = "commandecarnet_liste";
                viewFlipper.showNext();
            }
        }

    }

    /**
     * Collects the ids of rows whose M cell is "1" and sends them to CommandeEntete as COMMANDES;
     * with none checked, only a toast is shown. Request code 0 means that coming back runs
     * onActivityResult, and onResume then refreshes the list.
     */
    private void AfficherMultiCommande() {
        // Envoyer les Id des commandes cochées à la vue CommandeEntete
        Intent intCommande = new Intent(this, CommandeEntete.class);
        ArrayList<Integer> mesCommandes = new ArrayList<Integer>();
        for (int j = 0; j < grid.Rows.size(); j++) {
            if (grid.Rows.get(j).Column("M").Value == "1") {
                mesCommandes.add(Integer.parseInt(grid.Rows.get(j).Column("_id").Value.toString()));
            }
        }

        if (mesCommandes.size() > 0) {
            intCommande.putExtra("COMMANDES", mesCommandes);
            startActivityForResult(intCommande, 0);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.msgCommandeCarnetErrorSelect), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the same COMMANDES extra, as a one-element list, so CommandeEntete receives one shape
     * for single and multiple orders.
     */
    private void AfficherCommande() {
        // Envoyer l'Id de la commande sélectionnée à la vue CommandeEntete
        Intent intCommande = new Intent(this, CommandeEntete.class);
        ArrayList<Integer> list_id_commande = new ArrayList<Integer>();
        list_id_commande.add(id_commande);
        intCommande.putExtra("COMMANDES", list_id_commande);
        startActivityForResult(intCommande, 0);
    }

    /**
     * Loads the order and does nothing, without any message, when its status is T or R. Otherwise
     * a confirmation dialog opens; OK deletes the order and reloads the grid with a freshly built
     * query.
     */
    private void SupprimerCommande() {
        // Suppression impossible pour une commande transmise ou reçue
        final COMMANDE commande = new COMMANDE(id_commande);
        if (!(commande._entete.CDE_STATUT.equals("T") || commande._entete.CDE_STATUT.equals("R"))) {
            new AlertDialog.Builder(this)
                    .setTitle(getMsg("msgCommande") + " - " + getMsg("msgCommandeSuppression"))
                    .setMessage(getMsg("msgConfirmSupprimer"))
                    .setPositiveButton(getMsg("msgOk"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    commande.supprimer();
                                    String nouvRequete = construireRequete();
                                    grid.changeDataSource(nouvRequete);
                                }
                            }).setNegativeButton(getMsg("msgCancel"), null).show();
        }
    }

    /**
     * Opens the duplicate popup for the tapped order and reloads the grid only when the popup
     * reports that a duplicate was made.
     */
    private void DupliquerCommande() {
        final COMMANDE commande = new COMMANDE(id_commande);
        new ClientPortefeuillePopupDupliquer(this, commande).
                setOnFermerDup(new ClientPortefeuillePopupDupliquer.OnFermerDupListener() {
                    @Override
                    public void onFermerDup(Boolean isDupliquer) {
                        if(isDupliquer) {
                            String nouvRequete = construireRequete();
                            grid.changeDataSource(nouvRequete);
                        }
                    }
                });
    }

    /**
     * Collects the checked ids for the multi-duplicate popup, which reloads the grid under the
     * same condition.
     */
    private void DupliquerMultiCommande() {
        ArrayList<Integer> mesCommandes = new ArrayList<Integer>();
        for (int j = 0; j < grid.Rows.size(); j++) {
            if (grid.Rows.get(j).Column("M").Value == "1") {
                mesCommandes.add(Integer.parseInt(grid.Rows.get(j).Column("_id").Value.toString()));
            }
        }
        new CommandeCarnetPopupMultiDupliquer(this,
                mesCommandes).setOnFermerMultiDup(
                new CommandeCarnetPopupMultiDupliquer.OnFermerMultiDupListener() {

                    @Override
                    public void onFermerMultiDup(Boolean isDupliquer) {
                        if(isDupliquer) {
                            String nouvRequete = construireRequete();
                            grid.changeDataSource(nouvRequete);
                        }
                    }
                });

    }

    /**
     * Only an order in status A is blocked; any other status is ignored without a message.
     */
    private void BloquerCommande() {
        final COMMANDE commande = new COMMANDE(id_commande);
        // Bloquer la commande
        if (commande._entete.CDE_STATUT.equals("A")) {
            commande.bloquer();
            String nouvRequete = construireRequete();
            grid.changeDataSource(nouvRequete);
        }
    }

    /**
     * Only an order in status B is handled. It is blocked again when it has no lines, or when
     * isBloquerLigneAZero is set and isExistLigneAZero reports a line; otherwise it is unblocked.
     * For example, an order with lines and none reported by isExistLigneAZero is unblocked. The
     * grid reloads in both cases.
     */
    private void DebloquerCommande() {
        final COMMANDE commande = new COMMANDE(id_commande);
        // Débloquer la commande
        if (commande._entete.CDE_STATUT.equals("B")) {
            if ((paramCommande.isBloquerLigneAZero && commande.isExistLigneAZero()) || commande.getNbLigne() < 1) {
                commande.bloquer();
            } else {
                commande.debloquer();
            }
            String nouvRequete = construireRequete();
            grid.changeDataSource(nouvRequete);
        }
    }

    /**
     * Runs the export on a worker thread behind a modal progress dialog, which the worker
     * dismisses when it finishes. The exporter class is chosen from the SOC label of the order's
     * company: the first label tested picks one class, and every other label picks the second.
     * Nothing is exported while id_commande is 0.
     */
    private void convertExcelCommande() {
        Log.i("EXCEL", "N'existe pas");
        final ProgressDialog pd = ProgressDialog.show(this,
                getMsg("msgPatientez"), getMsg("msgChargement"), true, false);
        new Thread(new Runnable() {
            public void run() {

                Log.i("Lancement", "Generation");
                if (id_commande != 0) {
                    final COMMANDE commande = new COMMANDE(id_commande);
                    Cursor curSociete = SOCSOCIETE.getNomSociete(commande._entete.ID_SOCIETE);
                    curSociete.moveToFirst();

                    if (curSociete.getString(curSociete.getColumnIndex("SOC")).equals("001 - SOCIETE ALPHA")) {
                        new ExcelHardy(CommandeCarnet.this, commande);
                    } else if (curSociete.getString(curSociete.getColumnIndex("SOC")).equals("01 - SOCIETE BETA")) {
                        new ExcelMephisto(CommandeCarnet.this, commande);
                    } else {
                        new ExcelMephisto(CommandeCarnet.this, commande);
                    }
                    curSociete.close();
                }
                pd.dismiss();
            }

        }).start();
    }

    /**
     * Handles three cases. When isCGVBloquante is set and the CGV file is missing, only a message
     * is shown. When the order's PDF is already in TRAVAIL and isEditionModifiable is off, that
     * file opens in a PDF viewer. Otherwise the report is looked up and PdfCommande generates the
     * PDF with preview.
     */
    private void VisualiserCommande() {

        final COMMANDE commande = new COMMANDE(id_commande);
        if (paramCommande.isCGVBloquante && !commande.isFileCGVExists()) {
            afficherMessageNotCGV();
        } else
        if (new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/"
                + commande.getNomFichier() + ".pdf").exists() && !(paramBonCommande.isEditionModifiable)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + commande.getNomFichier() + ".pdf")), "application/pdf");
            startActivity(intent);
        } else {
            Log.i("FICHIER", "INTROUVABLE:" + commande.getNomFichier());
            // Recherche de l'édition correspondant au type de commande
            String strRequete = "SELECT  EDI_LIBELLE ,EDI_NOM "
                    + "FROM par_edition_commande as cde "
                    + "left join par_edition_libelle as edilib on cde.ID_DOMAINE_EDITION=edilib.ID_DOMAINE_EDITION "
                    + "and edilib.ID_LANGUE="
                    + appSession.getInstance().vendeur.ID_LANGUE_DONNEE
                    + " left join par_domaine_libelle as lib on cde.ID_DOMAINE_EDITION=lib.ID_DOMAINE and lib.ID_LANGUE="
                    + appSession.getInstance().vendeur.ID_LANGUE_DONNEE
                    + " and DOM_TABLE='PAR_EDITION'  inner join par_edition as edi on cde.id_domaine_edition=edi.id_domaine_edition "
                    + "and (edi.CODE_MOV <> " + scjChaine.FormatDb("S")
                    + " or edi.CODE_MOV is null) where\tcde.id_domaine_type_commande="
                    + scjInt.FormatDb(commande._entete.ID_DOMAINE_TYPE_COMMANDE) + " and cde.code_mov <> 'S'";
            Log.i("EDITION", "REPORT:" + strRequete);
            Cursor cCdeEdition = scjDB.execute(strRequete);

            if ((cCdeEdition != null) && (cCdeEdition.getCount() > 0)) {
                cCdeEdition.moveToFirst();
                strEdiLibelle = cCdeEdition.getString(cCdeEdition.getColumnIndex("EDI_LIBELLE"));
                strEdi = cCdeEdition.getString(cCdeEdition.getColumnIndex("EDI_NOM"));
                Log.i("CURSOR <> null", ":" + strEdi);
            }
            cCdeEdition.close();
            final ProgressDialog pd = ProgressDialog.show(this, getMsg("msgPatientez"), getMsg("msgChargement"), true, false);
            Log.i("THREAD", ":" + strEdi);
            // CREATION and APERCU are true and SEND is false, so PdfCommande builds and shows the
            // PDF without sending it. Request code 0 routes its return through onActivityResult.
            new Thread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(CommandeCarnet.this, PdfCommande.class);
                    intent.putExtra("COMMANDE", id_commande);
                    intent.putExtra("mail", "");
                    intent.putExtra("edi_libelle", strEdiLibelle);
                    intent.putExtra("edi", strEdi);
                    Log.i("EDITION", "LIBELLE:" + strEdiLibelle + "/" + strEdi);
                    intent.putExtra("destinataire", "");
                    intent.putExtra("objet", "");
                    intent.putExtra("message", "");
                    intent.putExtra("CREATION", true);
                    intent.putExtra("APERCU", true);
                    intent.putExtra("VIGNETTE", true);
                    intent.putExtra("CGV", true);
                    intent.putExtra("SEND", false);
                    intent.putExtra("LANGUE", "");
                    CommandeCarnet.this.startActivityForResult(intent, 0);
                    pd.dismiss();
                }
            }).start();
        }
    }

    /**
     * Collects the checked ids and, when there is at least one, starts PdfPlancheFigurine for all
     * of them from a worker thread behind a progress dialog. With no checked row nothing happens.
     */
    private void ImprimerPlancheFigurine() {
        ArrayList<Integer> mesCommandes = new ArrayList<Integer>();
        for (int j = 0; j < grid.Rows.size(); j++) {
            if (grid.Rows.get(j).Column("M").Value == "1") {
                mesCommandes.add(Integer.parseInt(grid.Rows.get(j).Column("_id").Value.toString()));
            }
        }
        ArrayList<Integer> commandes = mesCommandes;
        if (commandes.size() > 0) {
            final ProgressDialog pd = ProgressDialog.show(this,
                    getMsg("msgPatientez"), getMsg("msgChargement"), true,
                    false);
            final ArrayList<Integer> _commandes = commandes;
            Log.i("THREAD", ":" + strEdi);
            new Thread(new Runnable() {
                public void run() {
                    Intent intentEdi = new Intent(CommandeCarnet.this, PdfPlancheFigurine.class);
                    intentEdi.putExtra("COMMANDES", _commandes);
                    intentEdi.putExtra("LANGUE", "");
                    CommandeCarnet.this.startActivityForResult(intentEdi, 0);
                    pd.dismiss();
                }
            }).start();
        }
    }

    /**
     * The CGV test uses the tapped order even when rows are checked. With no checked row,
     * FinCommande opens for the tapped order, and its send callback passes the user's choices
     * straight to PdfCommande. With checked rows, each becomes a COMMANDE and sendMail groups them
     * by client mail.
     */
    private void EnvoiMailCommande() {
        final COMMANDE commande = new COMMANDE(id_commande);
        ArrayList<COMMANDE> mesCommandes = new ArrayList<COMMANDE>();
        ArrayList<HashMap<String, String>> idCommandes = new ArrayList<HashMap<String, String>>();
        if (paramCommande.isCGVBloquante && !commande.isFileCGVExists()) {
            afficherMessageNotCGV();
        } else {
            if (!isCommandeSelection()) {
                mesCommandes.add(commande);
                HashMap<String, String> map = new HashMap<String, String>();
                CLIENT client = new CLIENT(commande._entete.ID_CLIENT);
                map.put("ID_COMMANDE", commande._entete.ID_COMMANDE.toString());
                // The label shown for the order combines the client's company name and the order
                // id.
                map.put("NOM", client._informations.CLI_RSOCIALE + " - RГ©f: " + commande._entete.ID_COMMANDE);
                idCommandes.add(map);
                new FinCommande(this, idCommandes, mesCommandes)
                        .setOnEnvoyerEvtListener(new FinCommande.OnEnvoyerEvtListener() {

                            @Override
                            public void onEnvoyerEvt(final String Mail,
                                                     final String EDI_NOM, final Integer Commande,
                                                     final String Destinataire, final String Objet,
                                                     final String Message, Boolean env_Apercu,
                                                     Boolean env_Vignette, Boolean env_Cgv,
                                                     Boolean env_Send, Boolean env_Preimprime,
                                                     final String Langue) {
                                // The callback's arguments are copied into final locals so the
                                // worker Runnable can read them.
                                final ProgressDialog pd = ProgressDialog.show(CommandeCarnet.this,
                                        getMsg("msgPatientez"), getMsg("msgChargement"), true, false);
                                final Boolean env_Preimprime2 = env_Preimprime;
                                final Boolean env_Apercu2 = env_Apercu;
                                final Boolean env_Vignette2 = env_Vignette;
                                final Boolean env_Cgv2 = env_Cgv;
                                final Boolean env_Send2 = env_Send;
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(CommandeCarnet.this,  PdfCommande.class);
                                        intent.putExtra("COMMANDE", Commande);
                                        intent.putExtra("mail", Mail);
                                        intent.putExtra("edi", EDI_NOM);
                                        intent.putExtra("destinataire", Destinataire);
                                        intent.putExtra("objet", Objet);
                                        intent.putExtra("message", Message);
                                        intent.putExtra("PREIMPRIME", env_Preimprime2);
                                        intent.putExtra("APERCU", env_Apercu2);
                                        intent.putExtra("VIGNETTE", env_Vignette2);
                                        intent.putExtra("CGV", env_Cgv2);
                                        intent.putExtra("SEND", env_Send2);
                                        intent.putExtra("LANGUE", Langue);
                                        CommandeCarnet.this.startActivityForResult(intent, 0);
                                        pd.dismiss();
                                    }
                                };
                                new Thread(runnable).start();
                            }
                        });
            } else {
                // Gestion des commandes multiples
                for (int j = 0; j < grid.Rows.size(); j++) {
                    if (grid.Rows.get(j).Column("M").Value == "1") {
                        mesCommandes.add(new COMMANDE(Integer.parseInt(grid.Rows.get(j).Column("_id").Value.toString())));
                    }
                }
                for (COMMANDE cde : mesCommandes) {
                    CLIENT client = new CLIENT(cde._entete.ID_CLIENT);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ID_COMMANDE", cde._entete.ID_COMMANDE.toString());
                    // The delivery name comes from the delivery address when the order has one,
                    // and otherwise from the client's second company name.
                    String RSocLivraison = client._informations.CLI_RSOCIALE2;
                    if (cde._entete.ID_ADRESSE_LIVRAISON != null) {
                        RSocLivraison = CLICLIENTADRESSE.getRSociale2AdrLivraison(cde._entete.ID_ADRESSE_LIVRAISON);
                    }
                    map.put("NOM", client._informations.CODE_CLIENT + " - " + client._informations.CLI_RSOCIALE + "  " + RSocLivraison + ", RГ©f: " + cde._entete.ID_COMMANDE);
                    idCommandes.add(map);
                }
                sendMail(mesCommandes);
            }
        }

    }

    // Fonction qui retourne l'adresse mail du client de la commande
    private String getMail(int id_client) {
        // Returns the first non-empty mail of the client among rows whose code_mov is not S, or ""
        // when there is none. Every client without a mail therefore lands in the same "" group in
        // sendMail.
        String MailCli = "";
        String strRequete = "select distinct id_client as _id,CLI_MAIL "
                + "from cli_client as cli "
                + "where id_client=" + id_client
                + " and cli_mail<>'' and (code_mov<>'S' or code_mov is null)";
        Cursor curMail = scjDB.execute(strRequete);
        if ((curMail != null) && curMail.getCount() > 0) {
            curMail.moveToFirst();
            MailCli = curMail.getString(curMail.getColumnIndex("CLI_MAIL"));
        }
        curMail.close();
        return MailCli;
    }

    // Envoi des commandes multi, regroupées par adresse mail du client
    private void sendMail(ArrayList<COMMANDE> commandes) {
        // Resets commandesMail, then groups the orders by client mail, skipping an order that its
        // group already contains. For example, orders 1 and 2 whose clients share a mail, plus
        // order 3 whose client has none, give two groups; each group becomes one
        // ACTION_SEND_MULTIPLE chooser with its PDFs attached.
        commandesMail = new ArrayList<COMMANDE>();
        Map<String, ArrayList<COMMANDE>> mapACommande = new HashMap<String, ArrayList<COMMANDE>>();
        for (COMMANDE commande : commandes) {
            String index = getMail(commande._entete.ID_CLIENT);
            if (!mapACommande.containsKey(index)) {
                ArrayList<COMMANDE> list = new ArrayList<COMMANDE>();
                list.add(commande);
                mapACommande.put(index, list);
            } else {
                ArrayList<COMMANDE> list = mapACommande.get(index);
                if (!list.contains(commande)) {
                    list.add(commande);
                }
            }
        }
        for (Map.Entry<String, ArrayList<COMMANDE>> entry : mapACommande.entrySet()) {
            String receiverMail = entry.getKey();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            // The "" group gets no recipient, so the user fills one in the mail app.
            if (receiverMail.length() > 1) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiverMail});
            }
            // CC and BCC addresses come from the vendor-company settings and are added only when
            // not null; every group gets the same ones.
            String mailCC = VDRVENDEURSOCIETE.getMAILCC(appSession.getInstance().societe, appSession.getInstance().vendeur.ID_VENDEUR);
            String mailCCC = VDRVENDEURSOCIETE.getMAILCCC(appSession.getInstance().societe, appSession.getInstance().vendeur.ID_VENDEUR);
            if (mailCCC != null) {
                intent.putExtra(Intent.EXTRA_BCC, new String[]{mailCCC});
            }
            if (mailCC != null) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailCC});
            }
            ArrayList<Uri> uris = new ArrayList<Uri>();
            File cartesd = new File(appSession.getInstance().config.getProperty("carte_sd"));
            boolean pdfManquant = false;
            for (COMMANDE commande : entry.getValue()) {
                Log.i("COMMANDE", "id:" + commande._entete.ID_COMMANDE);
                String path = "TRAVAIL/" + commande.getNomFichier() + ".pdf";
                File fileInput = new File(cartesd, path);
                // A PDF that is missing or unreadable is generated first, and the mail of its
                // group is sent from onActivityResult once PdfCommande has made it.
                if (!fileInput.exists() || !fileInput.canRead()) {
                    Log.i("FILE COMMANDE", "existe pas id:" + commande._entete.ID_COMMANDE);
                    // Generation PDF
                    creerCommandePdf(commande);
                    pdfManquant = true;
                }
                uris.add(Uri.fromFile(fileInput));
            }
            // A group with any missing or unreadable PDF is parked in commandesMail for
            // onActivityResult. Groups whose PDFs are all present are sent now, so one call can
            // send some groups and park others.
            if (pdfManquant) {
                commandesMail.addAll(entry.getValue());
                continue;
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getMsg("msgFournisseurMail")));
            // The caller receives result code 1 once any mail chooser has been started.
            setResult(1);
        }
    }

    // Génère le PDF de la commande s'il n'existe pas encore
    private void creerCommandePdf(final COMMANDE commande) {
        // Acts only when the PDF file does not exist yet. It runs the same edition lookup as
        // VisualiserCommande, sharing the strEdi fields, and starts a separate PdfCommande for
        // each missing order with APERCU false, so the file is written without a preview.
        File fileOutPut = new File(appSession.getInstance().config.getProperty("carte_sd")
                + "/TRAVAIL/" + commande.getNomFichier() + ".pdf");
        if (!fileOutPut.exists()) {

            String strRequete = "SELECT  EDI_LIBELLE ,EDI_NOM "
                    + "FROM par_edition_commande as cde "
                    + "left join par_edition_libelle as edilib on cde.ID_DOMAINE_EDITION=edilib.ID_DOMAINE_EDITION "
                    + "and edilib.ID_LANGUE="
                    + appSession.getInstance().vendeur.ID_LANGUE_DONNEE
                    + " left join par_domaine_libelle as lib on cde.ID_DOMAINE_EDITION=lib.ID_DOMAINE and lib.ID_LANGUE="
                    + appSession.getInstance().vendeur.ID_LANGUE_DONNEE
                    + " and DOM_TABLE='PAR_EDITION'  inner join par_edition as edi on cde.id_domaine_edition=edi.id_domaine_edition "
                    + "and (edi.CODE_MOV <> " + scjChaine.FormatDb("S")
                    + " or edi.CODE_MOV is null) where\tcde.id_domaine_type_commande="
                    + scjInt.FormatDb(commande._entete.ID_DOMAINE_TYPE_COMMANDE) + " and cde.code_mov <> 'S'";
            Log.i("EDITION", "REPORT:" + strRequete);
            Cursor cCdeEdition = scjDB.execute(strRequete);

            if ((cCdeEdition != null) && (cCdeEdition.getCount() > 0)) {
                cCdeEdition.moveToFirst();
                strEdiLibelle = cCdeEdition.getString(cCdeEdition.getColumnIndex("EDI_LIBELLE"));
                strEdi = cCdeEdition.getString(cCdeEdition.getColumnIndex("EDI_NOM"));
            }
            cCdeEdition.close();
            final ProgressDialog pd = ProgressDialog.show(this,
                    getMsg("msgPatientez"), getMsg("msgChargement"), true,
                    false);
            new Thread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(CommandeCarnet.this, PdfCommande.class);
                    intent.putExtra("COMMANDE", commande._entete.ID_COMMANDE);
                    intent.putExtra("mail", "");
                    intent.putExtra("edi_libelle", strEdiLibelle);
                    intent.putExtra("edi", strEdi);
                    intent.putExtra("destinataire", "");
                    intent.putExtra("objet", "");
                    intent.putExtra("message", "");
                    intent.putExtra("CREATION", true);
                    intent.putExtra("APERCU", false);
                    intent.putExtra("VIGNETTE", true);
                    intent.putExtra("CGV", true);
                    intent.putExtra("SEND", false);
                    intent.putExtra("LANGUE", "");
                    CommandeCarnet.this.startActivityForResult(intent, 0);
                    pd.dismiss();
                }
            }).start();
        }
    }

    /**
     * Counts every row in the grid, checked or not.
     */
    private int getNbCommande() {
        return grid.Rows.size();
    }

    /**
     * Shown when isCGVBloquante is set and the CGV file is missing; it stops both the PDF and the
     * mail actions.
     */
    private void afficherMessageNotCGV() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(getMsg("msgInformation"))
                .setMessage(getMsg("msgErrorEditionCGV"))
                .setNeutralButton(getMsg("msgClose"), null).show();
    }

    private void afficherMessageNotExists(String file, String code) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(getMsg("msgInformation"))
                .setMessage("Fichier:" + file + " " + code)
                .setNeutralButton(getMsg("msgClose"), null).show();
    }

    /**
     * Resets every criterion and returns to portfolio mode. statut is set to "0" directly as well
     * as through the spinner, so the next query drops the status filter even before the listener
     * runs.
     */
    private void effacerFormulaire() {
        txtCodeCli.setText("");
        txtRaiSoc.setText("");
        txtCp.setText("");
        txtVille.setText("");
        txtCDECodeCommande.setText("");
        cmbVendeur.SelectItemSpinner("_id", curVendeur, appSession.getInstance().vendeur.ID_VENDEUR.toString());
        cmbEnseigne.SelectItemSpinner("_id", curEnseigne, "-1");
        cmbPays.SelectItemSpinner("_id", curPays, "-1");
        cmbTarifBase.SelectItemSpinner("_id", curTarifBase, "-1");
        cmbCentrale.SelectItemSpinner("_id", curCentrale, "-1");
        cmbCdeType.SelectItemSpinner("_id", curCdeType, "-1");
        cmbCdeStatut.setSelection(0);
        statut = "0";


        cmbCdeAxe1.SelectItemSpinner("_id", curCdeAxe1, "-1");
        cmbCdeAxe2.SelectItemSpinner("_id", curCdeAxe2, "-1");
        cmbCdeAxe3.SelectItemSpinner("_id", curCdeAxe3, "-1");
        cmbCdeMarque.SelectItemSpinner("_id", curCdeMarque, "-1");
        cmbCdeSaison.SelectItemSpinner("_id", curCdeSaison, "-1");

        chkTousVendeur.setChecked(false);
        chkToutesSaisons.setChecked(false);
        chkToutesMarques.setChecked(false);
        chkPeriode.setChecked(false);
        optPortefeuilleCommande.setChecked(true);
        optMonSecteur.setChecked(false);
    }

    /**
     * Builds the search SELECT. ID_COMMANDE is aliased as _id, which fills the grid cells tagged
     * "_id". Labels come from PAR_DOMAINE_LIBELLE in the vendor's data language, and left joins
     * keep orders that have no type, brand, season, country or tariff.
     */
    private String construireRequete() {
        int langueDonnee = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
        String strRequete = "select cde.ID_COMMANDE as _id, CDE_STATUT, sai.CODE_SAISON, CDE_DATE, CODE_COMMANDE, "
                + "ID_COMMANDE as SCJ, domtype.DOM_LIBELLE as TYPE, CODE_VENDEUR, CODE_CLIENT, CLI_RSOCIALE, CLI_CP, "
                + "CLI_VILLE, dompay.DOM_LIBELLE as PAYS, domtarif.DOM_LIBELLE as Tarif, CDE_REF_CLIENT, "
                + " CDE_QUANTITE, CDE_MONTANT, CDE_MONTANT_BRUT,CDE_TAUX_REMISE, ";
        // The MARQUE column and its joins exist only in mono-brand mode.
        if (paramCommande.isMonoMarque) {
            strRequete += "  DOMMARQUE.DOM_LIBELLE as MARQUE, ";
        }
        strRequete += " domtypeliv.DOM_LIBELLE as TYPLIV, CDE_DATE_LIVRAISON_DEBUT, CDE_DATE_LIVRAISON_FIN,";
        strRequete += "cde.date_creation as CREATION";
        strRequete += " from CDE_ENTETE cde";
        strRequete += " inner join cli_client cli on (cde.id_client = cli.id_client)";
        strRequete += " left join cde_type_date_livraison ctdl  on (cde.id_domaine_tlv = ctdl.id_domaine_tlv)";
        strRequete += " left join PAR_DOMAINE_LIBELLE as DOMTYPELIV on (cde.id_domaine_tlv = DOMTYPELIV.id_domaine)  "
                + "and DOMTYPELIV.dom_table=" + scjChaine.FormatDb("CDE_TYPE_DATE_LIVRAISON") + " and (DOMTYPELIV.id_langue = " + langueDonnee + ") ";
        strRequete += " left join cde_type ct  on (cde.id_domaine_type_commande = ct.id_domaine_type_commande)";
        strRequete += " left join PAR_DOMAINE_LIBELLE as DOMTYPE on (cde.id_domaine_type_commande = DOMTYPE.id_domaine)  "
                + "and DOMTYPE.dom_table=" + scjChaine.FormatDb("CDE_TYPE") + " and (DOMTYPE.id_langue = " + langueDonnee + ") ";
        if (paramCommande.isMonoMarque) {
            strRequete += " left join art_marque am  on (cde.id_domaine_marque = am.id_domaine_marque)";
            strRequete += " left join PAR_DOMAINE_LIBELLE as DOMMARQUE on (cde.id_domaine_marque = DOMMARQUE.id_domaine)  "
                    + "and DOMMARQUE.dom_table=" + scjChaine.FormatDb("ART_MARQUE") + "and (DOMMARQUE.id_langue = " + langueDonnee + ") ";
        }
        strRequete += " left join art_saison sai on (cde.id_domaine_saison = sai.id_domaine_saison)";
        strRequete += " left join vdr_vendeur vdr on (cde.id_vendeur = vdr.id_vendeur)";

        // Tables relatives sur CLI_CLIENT
        strRequete += " left join CLI_ENSEIGNE ens on (cli.id_enseigne = ens.id_enseigne)";
        strRequete += " left join PAR_PAYS pp on (cli.id_domaine_pays = pp.id_domaine_pays)";
        strRequete += " left join PAR_DOMAINE_LIBELLE as dompay on (pp.id_domaine_pays = dompay.id_domaine) and dompay.dom_table="
                + scjChaine.FormatDb("PAR_PAYS") + " and (dompay.id_langue = " + langueDonnee + ") ";
        strRequete += " left join ART_TARIF tarif on (cde.id_domaine_tarif = tarif.id_domaine_tarif)";
        strRequete += " left join PAR_DOMAINE_LIBELLE as domtarif on (tarif.id_domaine_tarif = domtarif.id_domaine) and domtarif.dom_table="
                + scjChaine.FormatDb("ART_TARIF") + " and (domtarif.id_langue = " + langueDonnee + ") ";
        // The central-purchasing join is added only when a central is chosen, and the same
        // position test adds the ccc.id_centrale condition below, so the two must change together.
        if (cmbCentrale.getSelectedItemPosition() > 0) {
            strRequete += " inner join CLI_CLIENT_CENTRALE ccc on (cde.id_client = ccc.id_client)";
        }
        // Restricts results to the session company and leaves out orders whose CODE_MOV is S.
        strRequete += " where cde.id_societe = " + scjInt.FormatDb(appSession.getInstance().societe);
        strRequete += " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null)";

        // Portfolio mode keeps orders of the selected vendor, or, with chkTousVendeur, orders of
        // every child of the logged-in vendor in VDR_hierarchie. Sector mode keeps those same
        // orders plus orders of clients assigned to the selected vendor in cli_client_vendeur.
        if (optPortefeuilleCommande.isChecked()) {
            if (chkTousVendeur.isChecked()) {

                strRequete += " and vdr.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
                strRequete += " from VDR_hierarchie hie";
                strRequete += " where hie.id_vendeur_parent = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
                strRequete += " and (hie.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hie.CODE_MOV is null))";

            } else {
                strRequete += " and vdr.id_vendeur = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
            }
        } else {
            if (chkTousVendeur.isChecked()) {
                strRequete += " and (vdr.id_vendeur IN (SELECT ID_VENDEUR_ENFANT";
                strRequete += " from VDR_hierarchie hie";
                strRequete += " where hie.id_vendeur_parent = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
                strRequete += " and (hie.CODE_MOV <> " + scjChaine.FormatDb("S") + " or hie.CODE_MOV is null))";
                strRequete += " or cli.id_client in (select id_client from cli_client_vendeur where id_vendeur=" + scjInt.FormatDb(cmbVendeur.getSelectedItemId())
                        + " and (code_mov<> " + scjChaine.FormatDb("S") + " or code_mov is null)))";
            } else {
                strRequete += " and (vdr.id_vendeur = " + scjInt.FormatDb(cmbVendeur.getSelectedItemId());
                strRequete += " or cli.id_client in (select id_client from cli_client_vendeur where id_vendeur="
                        + scjInt.FormatDb(cmbVendeur.getSelectedItemId()) + " and (code_mov<> " + scjChaine.FormatDb("S")
                        + " or code_mov is null)))";
            }
        }

        // Client code, postcode, town and order code match as prefixes (value followed by %), and
        // the company name matches anywhere (% on both sides). The company name test does not
        // trim, so a value of only spaces still filters.
        if (!txtCodeCli.getText().toString().trim().equals("")) {
            strRequete += " and CODE_CLIENT like "
                    + scjChaine.FormatDb(txtCodeCli.getText() + "%");
        }
        if (client != 0) {
            strRequete += " and cde.ID_CLIENT = " + scjInt.FormatDb(client);
        }
        Log.i("RSOCIALE", ":" + txtRaiSoc.getText().toString());
        if (!txtRaiSoc.getText().toString().equals("")) {
            strRequete += " and CLI_RSOCIALE like "
                    + scjChaine.FormatDb("%" + txtRaiSoc.getText() + "%");
        }

        Log.i("enseigne", ":" + cmbEnseigne.getSelectedItemPosition());
        if (cmbEnseigne.getSelectedItemPosition() > 0) {
            strRequete += " and cli.id_enseigne = " + scjInt.FormatDb(cmbEnseigne.getSelectedItemId());
        }
        if (!txtCp.getText().toString().trim().equals("")) {
            strRequete += " and CLI_CP like "
                    + scjChaine.FormatDb(txtCp.getText() + "%");
        }
        if (!txtVille.getText().toString().trim().equals("")) {
            strRequete += " and CLI_VILLE like "
                    + scjChaine.FormatDb(txtVille.getText() + "%");
        }
        if (cmbPays.getSelectedItemPosition() > 0) {
            strRequete += " and cli.id_domaine_pays = " + scjInt.FormatDb(cmbPays.getSelectedItemId());
        }
        // A chosen tariff also keeps orders whose tariff is 0 or null.
        if (cmbTarifBase.getSelectedItemPosition() > 0) {
            strRequete += " and (cde.id_domaine_tarif = " + scjInt.FormatDb(cmbTarifBase.getSelectedItemId())
                    + " or cde.id_domaine_tarif = 0 or cde.id_domaine_tarif is null) ";
        }
        if (cmbCentrale.getSelectedItemPosition() > 0) {
            strRequete += " and ccc.id_centrale = " + scjInt.FormatDb(cmbCentrale.getSelectedItemId());
        }
        if (!txtCDECodeCommande.getText().toString().trim().equals("")) {
            strRequete += " and CODE_COMMANDE like "
                    + scjChaine.FormatDb(txtCDECodeCommande.getText() + "%");
        }

        if (cmbCdeType.getSelectedItemPosition() > 0) {
            strRequete += " and cde.id_domaine_type_commande = " + scjInt.FormatDb(cmbCdeType.getSelectedItemId());
        }
        if (cmbCdeAxe1.getSelectedItemPosition() > 0) {
            strRequete += " and cde.id_domaine_axe1 = " + scjInt.FormatDb(cmbCdeAxe1.getSelectedItemId());
        }
        if (cmbCdeAxe2.getSelectedItemPosition() > 0) {
            strRequete += " and cde.id_domaine_axe2 = " + scjInt.FormatDb(cmbCdeAxe2.getSelectedItemId());
        }
        if (cmbCdeAxe3.getSelectedItemPosition() > 0) {
            strRequete += " and cde.id_domaine_axe3 = " + scjInt.FormatDb(cmbCdeAxe3.getSelectedItemId());
        }
        // For every spinner filter, position 0 is the no-filter entry. A spinner without an
        // adapter reports a position below 0, so it adds nothing either. The status follows its
        // spinner, or the STATUT extra the home screen's counters send.
        if (statut != null && !statut.equals("0")) {
            strRequete += " and cde_statut = " + scjChaine.FormatDb(statut);
        }

        // The brand filter applies only when "all brands" is unchecked and a real entry is
        // selected.
        if (!chkToutesMarques.isChecked()) {
            if (cmbCdeMarque.getSelectedItemPosition() > 0) {
                strRequete += " and cde.id_domaine_marque = " + scjInt.FormatDb(cmbCdeMarque.getSelectedItemId());
            }
        }

        Log.i("SAIIISON", "valeur:" + cmbCdeSaison.getSelectedItemId());
        // The season filter applies only when "all seasons" is unchecked and the formatted
        // selected id is above 0.
        if (!chkToutesSaisons.isChecked() && scjInt.FormatDb(cmbCdeSaison.getSelectedItemId()) > 0) {
            strRequete += " and cde.id_domaine_saison = " + scjInt.FormatDb(cmbCdeSaison.getSelectedItemId());
        }

        // Each bound is written as yyyymmdd from its picker, with month plus one and two-digit
        // padding; for example, month index 2 and day 5 end in 0305. Both bounds are inclusive and
        // are compared unquoted with CDE_DATE.
        if (chkPeriode.isChecked()) {
            // Requête sur les dates selectionnées
            String datedebut = Integer.toString(txtCDEPeriodeDebut.getYear())
                    + String.format("%02d", txtCDEPeriodeDebut.getMonth() + 1)
                    + String.format("%02d", txtCDEPeriodeDebut.getDayOfMonth());
            String datefin = Integer.toString(txtCDEPeriodeFin.getYear())
                    + String.format("%02d", txtCDEPeriodeFin.getMonth() + 1)
                    + String.format("%02d", txtCDEPeriodeFin.getDayOfMonth());

            strRequete += " and CDE_DATE >= " + datedebut;
            strRequete += " and CDE_DATE <= " + datefin;
        }

        // Sorts newest orders first, breaking ties by the higher id.
        strRequete += " order by cde_date  desc, _id desc";
        Log.i("CARNET COMMANDE", "SQL:" + strRequete);
        return strRequete;
    }

    /**
     * The first call builds the grid: load the query, apply column visibility, then draw the
     * header and the detail rows, in that order. Later calls only change the data source, so
     * visibility set afterwards needs the redraw done in afficherVDR_CONFIG. The criteria button
     * is shown only on the list page.
     */
    public void Rechercher(String strRequete) {

        if (bnlInitGrid) {
            // Initialisation de la grille
            InitialiserGrille(strRequete);

            configurerColonne();

            // Charger l'entete
            grid.loadHeader();

            // Initialiser le detail
            grid.initDetail(35);

            // charger le detail
            grid.loadDetail();

            bnlInitGrid = false;
        } else {
            // Mettre à jour la source de données
            grid.changeDataSource(strRequete);
        }

        // Gestion du bouton critère pour l'affichage et la mise à jour
        if (flagVue.equals("commandecarnet_liste")) {
            btnCritere.setVisibility(View.VISIBLE);
        } else
            btnCritere.setVisibility(View.GONE);
    }

    /**
     * Stops at the first row whose M cell is "1".
     */
    public Boolean isCommandeSelection() {
        Boolean isSelection = false;
        for (int j = 0; j < grid.Rows.size(); j++) {
            if (grid.Rows.get(j).Column("M").Value == "1") {
                isSelection = true;
                Log.i("Ligne", "CochГ©e");
                return isSelection;
            }
        }
        Log.i("Auncune Ligne", "CochГ©e");
        return isSelection;
    }

    /**
     * Counts the checked rows and sums their quantity, net amount and gross amount, skipping empty
     * cells. The net amount applies the discount rate when there is one: 200 at rate 10 gives 200
     * - 20 = 180, while 200 with no rate adds 200. The totals appear in a popup, formatted by
     * scjNum.FormatDecimalDb.
     */
    public void showTotaux() {
        double doubTotalPiece = 0;
        double doubTotalMontant = 0;
        double doubTotalMontantBrut = 0;
        int intCommande = 0;
        int nbTotalCommande = getNbCommande();

        // Calcule des totaux
        double qte = 0;
        Log.i("qte before", "=" + qte);
        for (int i = 0; i < grid.Rows.size(); i++) {
            if (grid.Rows.get(i).Column("M").Value == "1") {
                intCommande++;
                if (!grid.Rows.get(i).Column("CDE_QUANTITE").Value.equals(""))
                    qte += Double.valueOf(grid.Rows.get(i).Column("CDE_QUANTITE").Value.toString());

                if (!grid.Rows.get(i).Column("CDE_MONTANT").Value.equals("")) {
                    if (!grid.Rows.get(i).Column("CDE_TAUX_REMISE").Value.equals("")) {
                        Double TauxRemise = Double.valueOf(grid.Rows.get(i).Column("CDE_TAUX_REMISE").Value.toString());
                        Double Montant = Double.valueOf(grid.Rows.get(i).Column("CDE_MONTANT").Value.toString());
                        Double Montant_remise = Montant - (Montant * (TauxRemise / 100.0));
                        doubTotalMontant += Montant_remise;
                    } else {
                        doubTotalMontant += Double.valueOf(grid.Rows.get(i).Column("CDE_MONTANT").Value.toString());
                    }
                }

                if (!grid.Rows.get(i).Column("CDE_MONTANT_BRUT").Value.equals("")) {
                    doubTotalMontantBrut += Double.valueOf(grid.Rows.get(i).Column("CDE_MONTANT_BRUT").Value.toString());
                }
            }
        }
        Log.i("qte after", "=" + qte);

        LayoutInflater factory = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View vue_Totaux = factory.inflate(R.layout.commande_popuptotaux, null);
        setLang((LinearLayout) vue_Totaux.findViewById(R.id.commande_popuptotaux));
        scjTextView txtTotalCommande = (scjTextView) vue_Totaux.findViewById(R.id.txtTotalCommande);
        scjTextView txtTotalPiece = (scjTextView) vue_Totaux.findViewById(R.id.txtTotalPiece);
        scjTextView txtTotalBrut = (scjTextView) vue_Totaux.findViewById(R.id.txtTotalBrut);
        scjTextView txtTotalNet = (scjTextView) vue_Totaux.findViewById(R.id.txtTotalNet);

        txtTotalCommande.setText(String.valueOf(intCommande));
        txtTotalPiece.setText(scjNum.FormatDecimalDb(qte));
        txtTotalNet.setText(scjNum.FormatDecimalDb(doubTotalMontant));
        txtTotalBrut.setText(scjNum.FormatDecimalDb(doubTotalMontantBrut));

        // Afficher les totaux
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vue_Totaux);
        builder.setNegativeButton(getMsg("msgClose"), null);
        builder.show();
    }

    /**
     * Opens the general menu built in chargerMenuGeneral.
     */
    public void btnMenu_OnClick(View view) {
        QuickAction.show(view);
    }

    public void btnMultiCommande_OnClick(View view) {
        AfficherMultiCommande();
    }

    public void btnMultiDupliquer_OnClick(View view) {
        DupliquerMultiCommande();
    }

    /**
     * Hides the postcode column and redraws, passing the header height as the detail size.
     */
    public void btnTestVisible_OnClick(View view) {
        grid.Columns("CLI_CP").Visible = false;
        grid.loadHeader();
        grid.initDetail(grid.Header.Height);
        grid.loadDetail();
    }

    /**
     * Runs the search from the form, shows the list buttons and the company title, and flips to
     * the grid.
     */
    public void btnRechercher_OnClick(View v) {
        flagVue = "commandecarnet_liste";
        String nouvRequete = construireRequete();
        Rechercher(nouvRequete);
        layoutButtonRecherche.setVisibility(View.GONE);
        layoutButtonListe.setVisibility(View.VISIBLE);
        txtTitleSociete.setText("  " + SOCSOCIETE.getCodeNomSociete(appSession.getInstance().societe));
        txtTitleSociete.setVisibility(View.VISIBLE);
        viewFlipper.showNext();
    }

    /**
     * Clears only the criteria; the grid keeps its rows until the next search.
     */
    public void btnEffacer_OnClick(View view) {
        effacerFormulaire();
    }

    public void btnPopupTotaux_OnClick(View view) {
        showTotaux();
    }

    public void btnMultiMail_OnClick(View v) {
        EnvoiMailCommande();
    }

    public void btnPlancheFigurine_OnClick(View view) {
        ImprimerPlancheFigurine();
    }

    /**
     * Flips back to the form. flagVue gets a value other than "commandecarnet_liste", so onResume
     * stops re-running the search until the next search is made.
     */
    public void btnCritere_OnClick(View v) {
        btnCritere.setVisibility(View.GONE);
        layoutButtonRecherche.setVisibility(View.VISIBLE);
        layoutButtonListe.setVisibility(View.GONE);
        txtTitleSociete.setVisibility(View.GONE);
        flagVue = "commandecarnet_Liste";
        viewFlipper.showPrevious();
    }

    public void btnOptionCarnet_OnClick(View v) {
        quickOption.show(v);
    }

    /**
     * Re-runs the search while the list is shown, so orders changed in CommandeEntete or
     * PdfCommande appear on return. It also runs right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flagVue.equals("commandecarnet_liste")) {
            String nouvRequete = construireRequete();
            Rechercher(nouvRequete);
        }

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A waiting mail is sent once every PDF it attaches can be read.
        for (COMMANDE commande : commandesMail) {
            if (!new File(appSession.getInstance().config.getProperty("carte_sd"), "TRAVAIL/" + commande.getNomFichier() + ".pdf").canRead()) {
                return;
            }
        }
        if (!commandesMail.isEmpty()) sendMail(commandesMail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The general menu holds a single item, and a click on any item opens the column settings
     * dialog.
     */
    private void chargerMenuGeneral() {
        QuickAction = new actionBar(this);
        QuickAction.addActionItem(new actionBarItem(1, getString(R.string.msgPERSONNALISER),
                getResources().getDrawable(R.drawable.actionbar_preferences)));
        QuickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
            @Override
            public void onItemClick(actionBar source, int pos, int actionId) {
                afficherVDR_CONFIG();
            }
        });
    }
}
