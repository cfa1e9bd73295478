/*
 * Shows a sales ranking screen that sums ordered quantity and amount per seller and model, or per
 * seller, model and article, and lists the rows in a sortable grid. A view flipper switches
 * between a criteria form and the result list, and flagVue records which of the two is showing. On
 * creation the views are bound and the seller spinner is filled. Choosing a seller loads that
 * seller's companies, and choosing a company stores it in the session and reloads the season, axis
 * and family spinners. The spinner listeners copy selected ids into fields that construireRequete
 * reads with the form text to build the SQL, which Rechercher hands to the grid. The last header
 * sort is kept and reused in the query's order by clause, and every cursor is closed before it is
 * replaced and again on destroy.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTFAMILLE1;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.text.DecimalFormat;
import java.util.Properties;

public class StatHitParade extends scjActivity {

    String statut = "0";
    /**
     * Applied to the CODE_COLORIS grid column in configurerColonne, then overwritten there with
     * the seller configuration value.
     */
    private Boolean isCheckedCodeColoris = true;
    private Boolean isCheckedLibColoris = true;
    /**
     * Kept as text but passed to Integer.parseInt in configurerColonne, so it must always hold
     * digits; it is overwritten with the configured row height after each call.
     */
    private String hauteurLigne = "45";

    /**
     * Holds "stathitparade_recherche" while the criteria form shows and "stathitparade_liste"
     * while the result list shows; onResume reruns the query and Rechercher shows btnCritere only
     * in the list state.
     */
    private String flagVue = "stathitparade_recherche";

    /**
     * Default sort column; it must match the Quantite alias of the sum in construireRequete
     * because it goes unchanged into the order by clause.
     */
    private String colonne = "Quantite";



    /**
     * Current header sort direction and column; savColumn is appended as-is to the SQL order by,
     * so a reload keeps the user's last sort.
     */
    private String savSort = "asc";
    private String savColumn = colonne;

    /**
     * Client id from the intent extra ID_CLIENT, 0 when absent; a non-zero value triggers an
     * immediate search and enables the company-name filter.
     */
    int client;
    private appData data = appSession.getInstance().data;

    /**
     * True until the first Rechercher call has loaded the grid.
     */
    public Boolean bnlInitGrid = true;

    /**
     * Seller-specific settings; configurerColonne reads the coloris column visibility and row
     * height from this section.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    private VENDEUR_CONFIG.SectionConfigCommandeSituation sectionConfigCommandeSituation = configVendeur.new SectionConfigCommandeSituation();

    Properties properties = appSession.getInstance().properties;

    private ViewFlipper viewFlipper;

    private LinearLayout layoutButtonRecherche;
    private LinearLayout layoutButtonListe;

    private scjEditText txtCodeCli;
    private scjEditText txtRaiSoc;
    private scjEditText txtCodeModele;
    private scjEditText txtLibModele;

    private scjSpinner cmbSociete;
    private scjSpinner cmbVendeur;
    private scjSpinner cmbSaison;
    private TableRow rowAxe1;
    private TableRow rowAxe2;
    private TableRow rowAxe3;
    private TableRow rowAxe4;
    private TableRow rowAxe5;
    private scjSpinner cmbAxe1;
    private scjSpinner cmbAxe2;
    private scjSpinner cmbAxe3;
    private scjSpinner cmbAxe4;
    private scjSpinner cmbAxe5;
    private scjSpinner cmbFamille1;
    private scjSpinner cmbFamille2;
    private scjSpinner cmbFamille3;


    private scjCheckBox chkTousVendeur;
    private scjCheckBox chkGroupModele;

    private scjButton btnCritere;
    private DataGrid grid;

    private scjTextView txtTitleSociete;


    /**
     * Each cursor is closed with fermerCurseur before its field is reassigned, and all of them are
     * closed in onDestroy.
     */
    private Cursor curVendeur;
    private Cursor curSociete;
    private Cursor curSaison;
    private Cursor curAxe1;
    private Cursor curAxe2;
    private Cursor curAxe3;
    private Cursor curAxe4;
    private Cursor curAxe5;
    private Cursor curFamille1;
    private Cursor curFamille2;
    private Cursor curFamille3;

    /**
     * Selected axis ids, written by the spinner listeners; null (nothing selected yet) or a value
     * of 0 or less adds no filter to the query.
     */
    private Integer id_domaine_axe1;
    private Integer id_domaine_axe2;
    private Integer id_domaine_axe3;
    private Integer id_domaine_axe4;
    private Integer id_domaine_axe5;

    /**
     * Selected family ids; besides filtering, levels 1 and 2 drive the reload of the next level's
     * list.
     */
    private Integer itemFamille1;
    private Integer itemFamille2;
    private Integer itemFamille3;

    /**
     * Builds the screen and, when a client id was passed, goes straight to that client's results.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stathitparade);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        client = getIntent().getIntExtra("ID_CLIENT", 0);

        // Order matters: afficherHitParade binds the fields that ChargerHitParade uses (code
        // field, flipper, button layouts), so it must run first.
        initApplication();

        afficherHitParade();

        ChargerHitParade(client);
    }

    /**
     * Works from the root layout looked up here, not from the fields bound later in
     * chargerControl, so it can run before them.
     */
    private void initApplication(){
        chargerConfig();
        setConfigControl(appSession.getInstance().vendeur.ID_PROFIL.intValue(), "stathitparade");
        RelativeLayout relativeLayout = findViewById(R.id.stathitparade);
        setLang(relativeLayout);
    }

    /**
     * Binds every view field and installs the grid's header and row handlers; all other methods
     * rely on these fields being set first.
     */
    private void chargerControl(){

        viewFlipper = findViewById(R.id.viewflipper);
        btnCritere = findViewById(R.id.btnCritere);
        txtCodeCli = findViewById(R.id.txtCodeCli);
        txtRaiSoc = findViewById(R.id.txtRaiSoc);
        txtCodeModele = findViewById(R.id.txtCodeModele);
        txtLibModele = findViewById(R.id.txtLibModele);
        cmbSociete = findViewById(R.id.cmbSociete);
        cmbVendeur = findViewById(R.id.cmbVendeur);
        cmbSaison = findViewById(R.id.cmbSaison);
        rowAxe1 = findViewById(R.id.rowAxe1);
        rowAxe2 = findViewById(R.id.rowAxe2);
        rowAxe3 = findViewById(R.id.rowAxe3);
        rowAxe4 = findViewById(R.id.rowAxe4);
        rowAxe5 = findViewById(R.id.rowAxe5);
        cmbAxe1 = findViewById(R.id.cmbAxe1);
        cmbAxe2 = findViewById(R.id.cmbAxe2);
        cmbAxe3 = findViewById(R.id.cmbAxe3);
        cmbAxe4 = findViewById(R.id.cmbAxe4);
        cmbAxe5 = findViewById(R.id.cmbAxe5);

        cmbFamille1 = findViewById(R.id.cmbFamille1);
        cmbFamille2 = findViewById(R.id.cmbFamille2);
        cmbFamille3 = findViewById(R.id.cmbFamille3);
        chkTousVendeur = findViewById(R.id.chkTousVendeur);

        chkGroupModele= findViewById(R.id.chkGroupModele);

        layoutButtonRecherche= findViewById(R.id.layoutButtonRecherche);
        layoutButtonListe= findViewById(R.id.layoutButtonListe);

        grid= findViewById(R.id.dataGridHitParade);
        // Clicking the current sort column toggles its direction; clicking another column starts
        // it descending. Example: with Quantite sorted asc, clicking Montant gives Montant desc,
        // and clicking Montant again gives Montant asc. The sort is applied in the grid, and
        // savColumn also feeds the next query's order by.
        grid.setOnClickHeader(new DataGrid.OnClickHeader() {
            @Override
            public void onColumnClick(String column, DataGrid dataGrid) {
                Log.i("Colonne", "cliqu\u0439e:"+column);
                if(column.equals(savColumn)){
                    if(savSort == "desc"){
                        savSort = "asc";
                    }else{
                        savSort = "desc";
                    }
                }else{
                    savSort = "desc";
                    savColumn = column;
                }

                dataGrid.trierGrille(column, savSort);
                dataGrid.refresh();

            }

        });

        // A long press on a header moves that column to the target column's position, then redraws
        // the grid.
        grid.setOnLongClickHeader(new DataGrid.OnLongClickHeader() {
            @Override
            public void onLongColumnClick(String column, String target, DataGrid dataGrid) {
                dataGrid.deplacerColonne(column, target);
                dataGrid.refresh();
            }
        });
        grid.setOnClickItem(new DataGrid.OnClickItem() {
            @Override
            public void onItemClick(View v) {

            }
        });

    }

    /**
     * Reloads every list that depends on the session company; the old season, axis and family-1
     * cursors are closed first because the fields are about to point to new ones.
     */
    private void chargerCombo(){
        fermerCurseur(curSaison, curAxe1, curAxe2, curAxe3, curAxe4, curAxe5, curFamille1);
        curSaison = ARTSAISON.getSaison(appSession.getInstance().societe, true);
        cmbSaison.ChargerListeDeroulante(getBaseContext(),curSaison, "DOM_LIBELLE", BaseColumns._ID);
        // The season preselected is the row whose SAI_DEFAUT column equals "1".
        cmbSaison.SelectItemSpinner("SAI_DEFAUT",curSaison,"1");

        curAxe1 = ARTAXE1.getAxe1(appSession.getInstance().societe, true);
        // An axis row is shown only when its query returns more than one row; with zero or one row
        // the row is hidden and its spinner is not reloaded.
        if(curAxe1.getCount() > 1) {
            cmbAxe1.ChargerListeDeroulante(getBaseContext(), curAxe1, "DOM_LIBELLE", BaseColumns._ID);
            cmbAxe1.SelectItemSpinner("AXE1_DEFAUT",curAxe1,"1");
            rowAxe1.setVisibility(View.VISIBLE);
        }else{
            rowAxe1.setVisibility(View.GONE);
        }

        curAxe2 = ARTAXE2.getAxe2(appSession.getInstance().societe, true);
        if(curAxe2.getCount() > 1) {
            cmbAxe2.ChargerListeDeroulante(getBaseContext(),curAxe2, "DOM_LIBELLE", BaseColumns._ID);
            // Unlike axis 1, which uses its AXE1_DEFAUT column, axes 2 to 5 preselect the row
            // whose _ID is "1".
            cmbAxe2.SelectItemSpinner(BaseColumns._ID,curAxe2,"1");
            rowAxe2.setVisibility(View.VISIBLE);
        }else{
            rowAxe2.setVisibility(View.GONE);
        }

        curAxe3 = ARTAXE3.getAxe3(appSession.getInstance().societe, true);
        if(curAxe3.getCount() > 1) {
            cmbAxe3.ChargerListeDeroulante(getBaseContext(),curAxe3, "DOM_LIBELLE", BaseColumns._ID);
            cmbAxe3.SelectItemSpinner(BaseColumns._ID,curAxe3,"1");
            rowAxe3.setVisibility(View.VISIBLE);
        }else{
            rowAxe3.setVisibility(View.GONE);
        }

        curAxe4 = ARTAXE4.getAxe4(appSession.getInstance().societe, true);
        if(curAxe4.getCount() > 1) {
            cmbAxe4.ChargerListeDeroulante(getBaseContext(),curAxe4, "DOM_LIBELLE", BaseColumns._ID);
            cmbAxe4.SelectItemSpinner(BaseColumns._ID,curAxe4,"1");
            rowAxe4.setVisibility(View.VISIBLE);
        }else{
            rowAxe4.setVisibility(View.GONE);
        }

        curAxe5 = ARTAXE5.getAxe5(appSession.getInstance().societe, true);
        if(curAxe5.getCount() > 1) {
            cmbAxe5.ChargerListeDeroulante(getBaseContext(),curAxe5, "DOM_LIBELLE", BaseColumns._ID);
            cmbAxe5.SelectItemSpinner(BaseColumns._ID,curAxe5,"1");
            rowAxe5.setVisibility(View.VISIBLE);
        }else{
            rowAxe5.setVisibility(View.GONE);
        }
        curFamille1 = ARTFAMILLE1.getFamille1(appSession.getInstance().societe, true);
        cmbFamille1.ChargerListeDeroulante(getBaseContext(),curFamille1, "DOM_LIBELLE", BaseColumns._ID);
        cmbFamille1.SelectItemSpinner("FAM_DEFAUT",curFamille1,"1");

        // Listeners are attached after the lists are loaded, so each listener reads ids from the
        // new adapters.
        itemSelected();
    }

    /**
     * Fills the company spinner for the given seller id and preselects the company already in the
     * session.
     */
    private void chargerComboSociete(int societe){

        fermerCurseur(curSociete);
        curSociete = SOCSOCIETE.getSociete(societe);
        cmbSociete.ChargerListeDeroulante(getBaseContext(), curSociete, "SOC_NOM", BaseColumns._ID);
        cmbSociete.SelectItemSpinner(BaseColumns._ID,curSociete,String.valueOf(appSession.getInstance().societe));
        cmbSociete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Takes the cursor from the spinner's own adapter, moves to the chosen row and
                // writes its first column into the session company. The session value is shared
                // with other screens, and it is then used by chargerCombo to reload the dependent
                // lists.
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

    /**
     * Fills the seller spinner with the logged-in seller's hierarchy and preselects the logged-in
     * seller; selecting a seller reloads the company list for that seller's id.
     */
    private void chargerComboVendeur(){
        curVendeur = VDRVENDEUR.getVendeurHierarchie(appSession.getInstance().vendeur.ID_VENDEUR);
        cmbVendeur.ChargerListeDeroulante(getBaseContext(), curVendeur, "NOM_PRENOM", BaseColumns._ID);
        cmbVendeur.SelectItemSpinner(BaseColumns._ID,curVendeur,String.valueOf(appSession.getInstance().vendeur.ID_VENDEUR));
        cmbVendeur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                curVendeur = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
                // The spinner row id is a long; it is turned into an int by way of its decimal
                // text before it is passed as the company query key.
                chargerComboSociete(Integer.valueOf(String.valueOf(id)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Binds the views before filling the seller spinner, because chargerComboVendeur uses
     * cmbVendeur.
     */
    private void afficherHitParade()
    {
        chargerControl();
        chargerComboVendeur();
    }

    /**
     * Sets each column caption from the message keyed "msg" plus the field name; for example,
     * field Montant looks up msgMontant. When the message comes back empty, the raw field name is
     * used instead.
     */
    private void TraduireColonne() {

        String libelleTitreColonne = "";

        for (int i = 0; i < grid.Columns.size(); i++) {

            libelleTitreColonne =scjChaine.Format( getMsg("msg" + grid.Columns(i).Field));

            if( libelleTitreColonne.isEmpty()){
                libelleTitreColonne = grid.Columns(i).Field;
            }
            grid.Columns(i).Caption = libelleTitreColonne;


        }
    }

    /**
     * First applies the current flags and row height, then overrides them with the seller
     * configuration and writes those values back to the fields, so after each call the fields
     * mirror the configuration.
     */
    private void configurerColonne() {

        grid.Columns("CODE_COLORIS").Visible = isCheckedCodeColoris;
        grid.Columns("COL_LIBELLE").Visible = isCheckedLibColoris;
        grid.initDetail(Integer.parseInt(hauteurLigne));


        grid.Columns("CODE_COLORIS").Visible= sectionConfigCommandeSituation.isAfficherCodeColoris;
        isCheckedCodeColoris = sectionConfigCommandeSituation.isAfficherCodeColoris;
        grid.Columns("COL_LIBELLE").Visible= sectionConfigCommandeSituation.isAfficherLibelleColoris;
        isCheckedLibColoris= sectionConfigCommandeSituation.isAfficherLibelleColoris;
        grid.initDetail(sectionConfigCommandeSituation.intHauteurLigne);
        hauteurLigne = String.valueOf(sectionConfigCommandeSituation.intHauteurLigne);

    }


    /**
     * The column names here must match the aliases and columns returned by construireRequete;
     * Quantite is typed integer and Montant float, and both are right-aligned.
     */
    private void ChargerProprietesColonne(){


        grid.Columns("CODE_VENDEUR").Width = 80;
        grid.Columns("CODE_MODELE").Width = 120;
        grid.Columns("MOD_LIBELLE_LONG").Width= 250;
        grid.Columns("CODE_ARTICLE").Width= 120;
        grid.Columns("ART_LIBELLE_LONG").Width = 250;
        grid.Columns("Quantite").DataType = "integer";
        grid.Columns("Montant").DataType = "float";
        grid.Columns("Quantite").Align = "R";
        grid.Columns("Montant").Align = "R";
    }

    /**
     * InitDataGrid runs the query against the application database and creates the columns;
     * captions and column properties can only be set afterwards.
     */
    private void InitialiserGrille(String requete) {
        grid.multiSelect = false;
        grid.Header.Height = 40;
        grid.InitDataGrid(requete, data.getRessourceDB());
        TraduireColonne();
        ChargerProprietesColonne();
    }

    /**
     * With a client id, loads the client, puts its code in the code field (which construireRequete
     * turns into a prefix filter), runs the search and flips to the list.
     */
    private void ChargerHitParade(int client1){
        if(client1!=0){
            CLICLIENT ccl = new CLICLIENT(client);
            txtCodeCli.setText(ccl.CODE_CLIENT.toString());
            Rechercher(construireRequete());
            flagVue  = "stathitparade_liste";
            layoutButtonRecherche.setVisibility(View.GONE);
            layoutButtonListe.setVisibility(View.VISIBLE);
            viewFlipper.showNext();
        }
    }

    /**
     * Resets the text fields and checkboxes and points the spinners back to fixed ids: the
     * logged-in seller, season 0, axis 1 at -1, and axis 2 and family 1 at 0.
     */
    private void effacerFormulaire(){
        txtCodeCli.setText("");
        txtRaiSoc.setText( "");
        txtCodeModele.setText("");
        txtLibModele.setText("");
        cmbVendeur.SelectItemSpinner(BaseColumns._ID,curVendeur,appSession.getInstance().vendeur.ID_VENDEUR.toString());
        cmbSaison.SelectItemSpinner(BaseColumns._ID,curSaison,"0");
        cmbAxe1.SelectItemSpinner(BaseColumns._ID,curAxe1,"-1");
        cmbAxe2.SelectItemSpinner(BaseColumns._ID,curAxe2,"0");
        cmbFamille1.SelectItemSpinner(BaseColumns._ID,curFamille1,"0");
        chkTousVendeur.setChecked(false);
        chkGroupModele.setChecked(false);
    }

    /**
     * Builds the ranking SQL from the form, the spinner-selected ids and the saved sort. Quantity
     * and amount are summed over order lines, grouped by seller and model, and also by article
     * unless model grouping is checked.
     */
    private String construireRequete(){

        Log.i("Goupby", "valeur:"+chkGroupModele.isChecked());
        String select= "";
        String groupby= "";
         String MOD_LIBELLE_LONG = " MOD.CODE_MODELE,MODL.MOD_LIBELLE_LONG,";
        String ART_LIBELLE_LONG = "ART.CODE_ARTICLE,ARTLIB.ART_LIBELLE_LONG, ";
        String JOINTURE_ARTLIB = " left join ART_ARTICLE_LIBELLE as ARTLIB on ART.ID_ARTICLE = ARTLIB.ID_ARTICLE and ARTLIB.ID_LANGUE = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
        // By default each row is one seller, model and article, so the article code and label are
        // selected, grouped and joined.
        select = " MOD.CODE_MODELE,MODL.MOD_LIBELLE_LONG,"+ ART_LIBELLE_LONG ;
        groupby=" group by  VDR.CODE_VENDEUR, MOD.CODE_MODELE,MODL.MOD_LIBELLE_LONG,ART.CODE_ARTICLE,ARTLIB.ART_LIBELLE_LONG";
        // Model grouping drops the article columns and the article-label join, giving one row per
        // seller and model.
        if(chkGroupModele.isChecked()){
             MOD_LIBELLE_LONG=" MOD.CODE_MODELE,MODL.MOD_LIBELLE_LONG,";
             JOINTURE_ARTLIB=" ";
            select=MOD_LIBELLE_LONG;
            groupby=" group by  VDR.CODE_VENDEUR, MOD.CODE_MODELE,MODL.MOD_LIBELLE_LONG";
        }
        // The Quantite and Montant aliases are the names used by the grid column setup, by
        // showTotaux and by the default sort.
        String requete = "select VDR.CODE_VENDEUR,"+select+" sum(SKU.DET_QUANTITE) as Quantite,sum(SKU.DET_MONTANT) as Montant";
        requete += " from CDE_SKU as SKU ";
        requete += " inner join CDE_ENTETE as CDE on SKU.ID_COMMANDE = CDE.ID_COMMANDE";
        requete += " left join CLI_CLIENT as CLI on CDE.ID_CLIENT = CLI.ID_CLIENT";
        requete += " inner join ART_ARTICLE as ART on SKU.ID_ARTICLE = ART.ID_ARTICLE";
        requete += JOINTURE_ARTLIB;
        requete += " left join ART_MODELE as MOD on ART.ID_MODELE = MOD.ID_MODELE";
        requete += " left join ART_MODELE_LIBELLE as MODL on ART.ID_MODELE = MODL.ID_MODELE and MODL.ID_LANGUE = "+ scjInt.FormatDb(appSession.getInstance().vendeur.ID_LANGUE_DONNEE);
        requete += " left join ART_MODELE_AXE as MODAxe on ART.ID_MODELE=MODAxe.ID_MODELE" ;
        // getSelectedItemId is the _ID of the chosen season row, and a value above 0 means a real
        // season. Here the condition is appended to the ON clause of the model-axis left join, so
        // it limits which axis rows join, not which orders count.
        if(scjInt.FormatDb(Long.valueOf(cmbSaison.getSelectedItemId()))>0) requete += " and (MODAxe.id_domaine_saison = " + scjInt.FormatDb(Long.valueOf(cmbSaison.getSelectedItemId())) + " )";
        // Family rows whose CODE_MOV is 'S' are left out of the join; rows with a null CODE_MOV
        // are kept.
        requete += " left join ART_MODELE_CLASSIFICATION as famille on ART.ID_MODELE = famille.ID_MODELE  and (famille.CODE_MOV <> " + scjChaine.FormatDb("S") + " or famille.CODE_MOV is null)";
        requete += " left join VDR_VENDEUR as VDR on CDE.ID_VENDEUR = VDR.ID_VENDEUR";
        requete += " where ";
        // The where clause always starts with the order-line CODE_MOV test, so every later filter
        // can safely begin with " and ".
        requete += " (SKU.CODE_MOV <>"+ scjChaine.FormatDb("S")+" or SKU.CODE_MOV is null) " ;

        if( scjInt.FormatDb(Long.valueOf(cmbSaison.getSelectedItemId()))>0) {
            // A chosen season keeps orders of that season plus orders of the company's permanent
            // season.
            requete += " and (CDE.id_domaine_saison = " + scjInt.FormatDb(Long.valueOf(cmbSaison.getSelectedItemId())) + " or CDE.ID_DOMAINE_SAISON = " + ARTSAISON.getSaisonPermanent(appSession.getInstance().societe) + ")";
        }

        // With "all sellers" checked, the filter uses the logged-in seller's children in the
        // hierarchy, not the seller chosen in the spinner; otherwise it uses only the spinner's
        // seller.
        if(chkTousVendeur.isChecked()) {

            requete += " and VDR.ID_VENDEUR IN ";
            requete += "(SELECT ID_VENDEUR_ENFANT";
            requete += " from VDR_HIERARCHIE HIE";
            requete += " where HIE.ID_VENDEUR_PARENT = " + scjInt.FormatDb(appSession.getInstance().vendeur.ID_VENDEUR);
            requete += " and (HIE.CODE_MOV <> " + scjChaine.FormatDb("S") + " or HIE.CODE_MOV is null))";

        }
        else {
            requete += " and VDR.ID_VENDEUR = " + scjInt.FormatDb(Long.valueOf(cmbVendeur.getSelectedItemId()));

        }

        if(!txtCodeCli.getText().toString().trim().equals("") ){
            // The code field matches as a prefix on either the client code or the client id; for
            // example, input 12 becomes the pattern '12%'.
            requete += " and ((CLI.CODE_CLIENT like "+scjChaine.FormatDb( txtCodeCli.getText() +"%")+")";
            requete +=" or (CLI.ID_CLIENT like "+scjChaine.FormatDb( txtCodeCli.getText() +"%")+"))";
        }

        // The company-name filter is applied only when the screen was opened with a client id, and
        // it matches anywhere in the name.
        if(client!=0 && !txtRaiSoc.getText().toString().trim().equals("")){
            requete +=" and CLI.CLI_RSOCIALE like "+scjChaine.FormatDb( "%" + txtRaiSoc.getText() +"%");
        }

        if(!txtCodeModele.getText().toString().trim().equals("")){
            requete +=" and MOD.CODE_MODELE like "+scjChaine.FormatDb(txtCodeModele.getText()+"%");
        }

        if(!txtLibModele.getText().toString().trim().equals("")){
            requete +=" and MODL.MOD_LIBELLE_LONG like "+scjChaine.FormatDb("%"+txtLibModele.getText()+"%");
        }

        Log.i("AXE1", ":"+id_domaine_axe1);
        // Each axis and family filter is added only for a non-null id above 0, so "not yet
        // selected" and zero-id rows both mean no filter.
        if(id_domaine_axe1!=null && id_domaine_axe1 > 0) {
            requete += " and ID_DOMAINE_AXE1 = " + scjInt.FormatDb(id_domaine_axe1);
        }
        if(id_domaine_axe2!=null && id_domaine_axe2 > 0) {
            requete += " and ID_DOMAINE_AXE2 = " + scjInt.FormatDb(id_domaine_axe2);
        }
        if(id_domaine_axe3!=null && id_domaine_axe3 > 0) {
            requete += " and ID_DOMAINE_AXE3 = " + scjInt.FormatDb(id_domaine_axe3);
        }
        if(id_domaine_axe4!=null && id_domaine_axe4 > 0) {
            requete += " and ID_DOMAINE_AXE4 = " + scjInt.FormatDb(id_domaine_axe4);
        }
        if(id_domaine_axe5!=null && id_domaine_axe5 > 0) {
            requete += " and ID_DOMAINE_AXE5 = " + scjInt.FormatDb(id_domaine_axe5);
        }
        if(itemFamille1!=null && itemFamille1 > 0) {
            requete += " and id_domaine_famille1=" + scjInt.FormatDb(itemFamille1);
        }
        if(itemFamille2!=null && itemFamille2 > 0) {
            requete += " and id_domaine_famille2=" + scjInt.FormatDb(itemFamille2);
        }
        if(itemFamille3!=null && itemFamille3 > 0) {
            requete += " and id_domaine_famille3=" + scjInt.FormatDb(itemFamille3);
        }

        // The group by must follow the where clause and precede the order by.
        requete +=groupby;

        if(savColumn != null){
            // With no header click yet this yields " order by Quantite asc".
            requete += " order by "+ savColumn + " " + savSort;
        }
        Log.i("situation", "sql:"+ requete);
        return requete;
    }

    /**
     * Both branches rebuild the grid from the query; after the first load, changeDataSource is
     * also given the new query. The criteria button is shown only when flagVue is already in the
     * list state, which is why callers set flagVue before calling this.
     */
    public void Rechercher(String Requete){
        if(bnlInitGrid == true) {
            InitialiserGrille(Requete);
            configurerColonne();
            grid.loadHeader();
            grid.loadDetail();
            bnlInitGrid = false;

            
        }else {
            InitialiserGrille(Requete);
            configurerColonne();
            grid.loadHeader();
            grid.loadDetail();
            grid.changeDataSource(Requete);
        }

        if(flagVue.equals("stathitparade_liste")){
            btnCritere.setVisibility(View.VISIBLE);

        }else{
            btnCritere.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the Quantite and Montant cells of all grid rows, skipping empty cells, and shows both
     * totals in a dialog. Each non-empty cell must parse as a double, otherwise Double.valueOf
     * throws.
     */
    public void showTotaux(){
        double totalQuantite = 0.00;
        double totalMontant = 0.00;


        for (int i = 0; i < grid.Rows.size(); i++) {
            if (!grid.Rows.get(i).Column("Quantite").Value.equals("")) {
                totalQuantite += Double.valueOf(grid.Rows.get(i).Column("Quantite").Value.toString());
            }
            if (!grid.Rows.get(i).Column("Montant").Value.equals("")) {
                totalMontant += Double.valueOf(grid.Rows.get(i).Column("Montant").Value.toString());
            }
        }

        // The amount always shows two decimals while the quantity drops trailing zeros. Example in
        // an English locale: 1234.5 gives "1,234.50" as an amount, and 1234.0 gives "1,234" as a
        // quantity.
        DecimalFormat MontantFormater = new DecimalFormat("##,###.00");
        DecimalFormat QuantiteFormater = new DecimalFormat("##,###.##");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutTotaux = inflater.inflate(R.layout.stathitparade_popuptotaux, null);
        LinearLayout linearLayout = layoutTotaux.findViewById(R.id.stathitparade_popuptotaux);
        setLang(linearLayout);
        scjTextView txtHitparadePiece = layoutTotaux.findViewById(R.id.txtHitparadePiece);
        scjTextView txtTotalBrut = layoutTotaux.findViewById(R.id.txtTotalBrut);

        txtHitparadePiece.setText(QuantiteFormater.format(totalQuantite));
        txtTotalBrut.setText(MontantFormater.format(totalMontant));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layoutTotaux);
        builder.setNegativeButton(getMsg("msgClose"), null);
        builder.show();

    }

    /**
     * Reloads the header, sets detail rows to the header's height, then reloads the rows.
     */
    public  void btnTestVisible_OnClick(View v){
        grid.loadHeader();

        grid.initDetail(grid.Header.Height);
        grid.loadDetail();


    }

    /**
     * flagVue is switched to the list state before Rechercher so that the criteria button becomes
     * visible, then the flipper moves to the list.
     */
    public  void btnRechercher_OnClick(View v){
        flagVue  = "stathitparade_liste";
        Rechercher(construireRequete());
        layoutButtonRecherche.setVisibility(View.GONE);
        layoutButtonListe.setVisibility(View.VISIBLE);
        viewFlipper.showNext();
    }

    public  void btnEffacer_OnClick(View v){
        effacerFormulaire();
    }

    /**
     * Returns to the criteria form; resetting flagVue stops onResume from rerunning the query
     * while the form is showing.
     */
    public void btnCritere_OnClick(View v) {
        btnCritere.setVisibility(View.GONE);
        flagVue  = "stathitparade_recherche";
        layoutButtonRecherche.setVisibility(View.VISIBLE);
        layoutButtonListe.setVisibility(View.GONE);
        viewFlipper.showPrevious();
    }

    public void btnPopupTotaux_OnClick(View v) {
        showTotaux();
    }

    /**
     * Reruns the query whenever the screen resumes on the list. After onCreate with a client id,
     * this runs the search a second time, taking Rechercher's non-first branch.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if(flagVue.equals("stathitparade_liste")){
            Rechercher(construireRequete());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Closes every cursor field, including the family 2 and 3 cursors that are loaded only through
     * the cascade.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fermerCurseur(curVendeur, curSociete, curSaison, curAxe1, curAxe2, curAxe3, curAxe4, curAxe5, curFamille1, curFamille2, curFamille3);
    }

    /**
     * Attaches the selection listeners; they only record ids, and no query runs until
     * construireRequete reads them. The row id is cast to int.
     */
    private void itemSelected(){

        cmbAxe1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                id_domaine_axe1 = (int)parent.getItemIdAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        cmbAxe2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                id_domaine_axe2 = (int)parent.getItemIdAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        cmbAxe3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                id_domaine_axe3 = (int)parent.getItemIdAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        cmbAxe4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                id_domaine_axe4 = (int)parent.getItemIdAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        cmbAxe5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                id_domaine_axe5 = (int)parent.getItemIdAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        cmbFamille1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting family 1 reloads family 2 for that parent; selecting family 2 in turn
                // reloads family 3, so one change cascades down both levels.
                itemFamille1 = (int) parent.getItemIdAtPosition(position);
                ChargerFamille2(itemFamille1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cmbFamille2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemFamille2 = (int) parent.getItemIdAtPosition(position);
                ChargerFamille3(itemFamille2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cmbFamille3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                itemFamille3 = (int) parent.getItemIdAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }


    /**
     * Closes the old family-2 cursor, queries the children of the given family-1 id for the
     * session company, and asks the spinner to reselect the previous family-2 id. While that id is
     * still null, the value passed is the text "null".
     */
    private void ChargerFamille2(int itemFamille1)  {
        fermerCurseur(curFamille2);
        curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,itemFamille1, true);
        cmbFamille2.ChargerListeDeroulante(getBaseContext(),curFamille2, "DOM_LIBELLE", BaseColumns._ID);
        cmbFamille2.SelectItemSpinner(BaseColumns._ID,curFamille2,String.valueOf(itemFamille2));
    }

    /**
     * Same steps one level down: the old family-3 cursor is closed, the children of the given
     * family-2 id are loaded, and the previous family-3 id is passed for reselection.
     */
    private void ChargerFamille3(int itemFamille2)  {
        fermerCurseur(curFamille3);
        curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,itemFamille2, true);
        cmbFamille3.ChargerListeDeroulante(getBaseContext(),curFamille3, "DOM_LIBELLE", BaseColumns._ID);
        cmbFamille3.SelectItemSpinner(BaseColumns._ID,curFamille3,String.valueOf(itemFamille3));
    }

    private void chargerConfig() {

    }


    TextView _memo = null;


}
