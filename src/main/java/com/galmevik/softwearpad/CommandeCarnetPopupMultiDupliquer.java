/*
 * Shows a dialog where the user picks a client, an order type, a season, a visit flag and a
 * comment, then builds one new order for that client and merges every order whose id is in the
 * given list into it. The constructor runs afficherDupliquer, which inflates the layout, binds the
 * controls, fills the spinners, wires the listeners, applies defaults and shows the dialog. The
 * validate button stays disabled until the client search returns a client id above zero. compute
 * then runs doLongOperation1 on a worker thread and reports progress and outcome through mHandler.
 * A successful run closes both dialogs and notifies the OnFermerMultiDupListener.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.util.ArrayList;

public class CommandeCarnetPopupMultiDupliquer {


    /**
     * Written by the worker thread in compute and then checked there to choose between MSG_ERR and
     * MSG_CNF.
     */
    private ErrorStatus status;
    private Dialog alert;
    private scjActivity _activity;
    private View DialogDup;
    private scjEditText txtDupClient;
    private scjEditText txtID_CLIENT;
    private scjEditText txtDupCommentaire;
    private LinearLayout optionClient;
    /**
     * Follows the "visit yes" radio button through its change listener and is copied onto the new
     * order. It starts false, and initialisation checks the "no" option.
     */
    private Boolean isVisite = false;
    private scjButton btnDupValider;
    private scjImageView imgRechClient;
    private scjButton btnDupAnnuler;
    private scjSpinner cmbActionCom;
    private scjSpinner cmbDupSaison;

    private LinearLayout llTraitement;
    private scjTextView lblTraitementEnCours;
    protected ProgressDialog mProgressDialog;

    private scjRadioButton optAppliquerTarifNon;
    private scjRadioButton optVisiteOui;
    private scjRadioButton optVisiteNon;
    /**
     * Read once, when the instance is built, from the session's seller settings. Only
     * isCGVBloquante is used, to choose the new order's status.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;

    private OnFermerMultiDupListener evtListener;

    /**
     * Ids of the source orders. doLongOperation1 loads each one and merges it into the new order,
     * in list order.
     */
    private ArrayList<Integer> _commandes;

    public CommandeCarnetPopupMultiDupliquer(scjActivity activity, ArrayList<Integer> comm) {
        this._activity = activity;
        this._commandes = comm;
        // The dialog is shown as soon as the object is built, so the listener is set only after it
        // is already on screen.
        afficherDupliquer();
    }

    /**
     * Must be called before a duplication finishes, because the MSG_CNF branch calls evtListener
     * without a null check.
     */
    public void setOnFermerMultiDup(OnFermerMultiDupListener listener) {
        this.evtListener = listener;
    }

    public static final int MSG_ERR = 0;
    public static final int MSG_CNF = 1;
    public static final int MSG_IND = 2;

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that created this
     * object, which lets the worker thread update the progress dialog safely. Every branch checks
     * isShowing first.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERR:
                    // On failure only the progress dialog closes. The duplication popup stays open
                    // with its entries.
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case MSG_CNF:
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // On success the popup closes as well, and the listener receives true.
                        alert.dismiss();
                        evtListener.onFermerMultiDup(Boolean.valueOf(true));
                    }
                    break;
                case MSG_IND:
                    if (mProgressDialog.isShowing()) {
                        // msg.obj must be a String here, as compute sends it.
                        mProgressDialog.setMessage((String) msg.obj);
                    }
                    break;
            }
        }
    };


    /**
     * Must run before every other setup step, because they all use the fields it assigns. The
     * client option block is hidden and the validate button starts disabled.
     */
    private void chargerControl() {
        optionClient = (LinearLayout) DialogDup.findViewById(R.id.optionClient);
        optionClient.setVisibility(View.GONE);

        btnDupValider = (scjButton) DialogDup.findViewById(R.id.btnDupValider);
        btnDupValider.setEnabled(false);

        btnDupAnnuler = (scjButton) DialogDup.findViewById(R.id.btnDupAnnuler);

        txtDupClient = (scjEditText) DialogDup.findViewById(R.id.txtDupClient);
        txtDupClient.setObliged(true);

        imgRechClient = (scjImageView) DialogDup.findViewById(R.id.imgRechClient);

        optAppliquerTarifNon = (scjRadioButton) DialogDup.findViewById(R.id.optAppliquerTarifNon);
        optVisiteOui = (scjRadioButton) DialogDup.findViewById(R.id.optVisiteOui);
        optVisiteNon = (scjRadioButton) DialogDup.findViewById(R.id.optVisiteNon);

        cmbActionCom = (scjSpinner) DialogDup.findViewById(R.id.cmbActionCom);
        cmbDupSaison = (scjSpinner) DialogDup.findViewById(R.id.cmbDupSaison);

        txtID_CLIENT = (scjEditText) DialogDup.findViewById(R.id.txtID_CLIENT);
        txtDupCommentaire = (scjEditText) DialogDup.findViewById(R.id.txtDupCommentaire);
    }

    private void chargerCombo() {

        Cursor curTypeCommande = CDETYPE.getType(appSession.getInstance().societe);
        cmbActionCom.ChargerListeDeroulante(this._activity.getBaseContext(), curTypeCommande, "DOM_LIBELLE", "_id");
        // Preselects the row whose TYP_DEFAUT column equals "1". The season spinner below does the
        // same with SAI_DEFAUT.
        cmbActionCom.SelectItemSpinner("TYP_DEFAUT", curTypeCommande, "1");

        Cursor curSaison = ARTSAISON.getSaison(appSession.getInstance().societe);
        cmbDupSaison.ChargerListeDeroulante(this._activity.getBaseContext(), curSaison, "DOM_LIBELLE", "_id");
        cmbDupSaison.SelectItemSpinner("SAI_DEFAUT", curSaison, "1");

    }

    /**
     * The search icon is first greyed and disabled, then set back to a transparent filter and
     * enabled. The net result is an enabled icon, with tariff "no" and visit "no" checked.
     */
    private void initialisation() {
        optVisiteOui.setChecked(false);
        imgRechClient.setColorFilter(Color.LTGRAY);
        imgRechClient.setEnabled(false);
        //Par defaut
        optAppliquerTarifNon.setChecked(true);
        optVisiteNon.setChecked(true);
        imgRechClient.setColorFilter(Color.TRANSPARENT);
        imgRechClient.setEnabled(true);
    }

    private void gestionEvenement() {

        optVisiteOui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                isVisite = checked;
            }
        });
        btnDupValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only after a client id above zero has been picked, so
                // txtID_CLIENT normally holds a number by then.
                compute();
            }
        });
        btnDupAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        imgRechClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficherFenetreRecherche();
            }
        });
    }

    private void compute() {

        // The progress dialog is indeterminate. It is assigned before the thread starts, so the
        // handler always finds it set.
        mProgressDialog = ProgressDialog.show(this._activity, this._activity.getMsg("msgPatientez"), this._activity.getMsg("msgTraitementEnCours"), true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String msg = CommandeCarnetPopupMultiDupliquer.this._activity.getMsg("msgTraitementEnCours");

                Message message = mHandler.obtainMessage(MSG_IND, msg);
                mHandler.sendMessage(message);
                Log.i("COMPUTE", "RUN");
                // The whole duplication runs on this worker thread. Only the result is passed back
                // through the handler.
                status = doLongOperation1();
                if (ErrorStatus.NO_ERROR != status) {
                    String errStr = "error while parsing the file status:"
                            + String.valueOf(status);
                    Message messageErr = mHandler.obtainMessage(MSG_ERR, errStr);
                    mHandler.sendMessage(messageErr);
                } else {
                    String succesStr = "Fichier d'export cr\u0439\u0439 avec succ\u0438s !";
                    Message messageCnf = mHandler.obtainMessage(MSG_CNF, succesStr);
                    mHandler.sendMessage(messageCnf);
                }
            }
        });
        thread.start();

    }

    enum ErrorStatus {
        NO_ERROR, ERROR_1, ERROR_2
    }

    /**
     * Reads the dialog's values, creates and saves an empty order for the chosen client, merges
     * each listed order into it, and saves it again with recomputed totals. An empty or
     * non-numeric client id, or an id beyond int range, throws NumberFormatException, which is
     * caught as a RuntimeException and returns ERROR_1.
     */
    protected ErrorStatus doLongOperation1() {
        try {

            Integer idc = Integer.parseInt(txtID_CLIENT.getText().toString());
            Integer idt = Integer.parseInt(String.valueOf(cmbActionCom.getSelectedItemId()));
            Integer ids = Integer.parseInt(String.valueOf(cmbDupSaison.getSelectedItemId()));
            String com = txtDupCommentaire.getText().toString();

            CLIENT cliDst = new CLIENT(idc);

            COMMANDE nouvelleCommande = new COMMANDE();

            // INITIALISE
            nouvelleCommande._entete.ID_COMMANDE = nouvelleCommande._entete.ID_COMMANDE;
            nouvelleCommande._entete.ID_CLIENT = idc;
            nouvelleCommande._entete.ID_DOMAINE_TYPE_COMMANDE = idt;
            // Status becomes "N" only when CGV acceptance is blocking and at least one CGV image
            // is missing. Otherwise it is "A". For example, with isCGVBloquante set and CGV2
            // absent, the status is "N".
            if (paramCommande.isCGVBloquante && !isFileCGVExists()) {
                nouvelleCommande._entete.CDE_STATUT = "N";
            } else {
                nouvelleCommande._entete.CDE_STATUT = "A";
            }
            nouvelleCommande._entete.ID_DOMAINE_SAISON = ids;
            nouvelleCommande._entete.ID_VENDEUR = appSession.getInstance().vendeur.ID_VENDEUR;
            nouvelleCommande._entete.ID_COMMANDE_DUPLIQUEE = -1;
            // Shipping, payment, currency, tariff, PVC coefficient, default addresses and footer
            // discount are all taken from the destination client's record, not from the source
            // orders.
            nouvelleCommande._entete.ID_DOMAINE_TYPE_PORT = cliDst._informations.ID_DOMAINE_TYPE_PORT;
            nouvelleCommande._entete.ID_DOMAINE_CREGLEMENT = cliDst._informations.ID_DOMAINE_CREGLEMENT;
            nouvelleCommande._entete.ID_DOMAINE_MODEPAIEMENT = cliDst._informations.ID_DOMAINE_MODEPAIEMENT;
            nouvelleCommande._entete.ID_DOMAINE_DEVISE = cliDst._informations.ID_DOMAINE_DEVISE;
            nouvelleCommande._entete.ID_DOMAINE_DEVISE_PVC = cliDst._informations.ID_DOMAINE_DEVISE_PVC;
            nouvelleCommande._entete.ID_DOMAINE_TARIF_PVC = cliDst._informations.ID_DOMAINE_TARIF_PVC;
            nouvelleCommande._entete.CDE_COEFPVC = cliDst._informations.CLI_COEFPVC;
            nouvelleCommande._entete.ID_DOMAINE_TARIF = cliDst._informations.ID_DOMAINE_TARIF;
            nouvelleCommande._entete.ID_ADRESSE_LIVRAISON = cliDst._adresses.getAdrLivDefaut();
            nouvelleCommande._entete.ID_ADRESSE_FACTURATION = cliDst._adresses.getAdrFactDefaut();
            nouvelleCommande._entete.CDE_TAUX_REMISE = cliDst._informations.CLI_REMISE_PIED;
            nouvelleCommande.isVisite = isVisite;
            nouvelleCommande.strSuiviCommentaire = com;
            nouvelleCommande._entete.CDE_REF_CLIENT = "";
            nouvelleCommande._entete.CODE_COMMANDE = "";

            // This first save stores the header before any order is merged into it.
            nouvelleCommande.submitChange();

            for (Integer id : _commandes) {

                COMMANDE cmd = new COMMANDE(id);

                // Each source order is loaded by id and merged into the new order with the flag
                // true.
                cmd.fusionner(nouvelleCommande, true);

            }

            // Totals are recomputed from the merged lines: the piece count, the net amount and the
            // gross amount. The TTC amount is set equal to the net amount.
            nouvelleCommande._entete.CDE_QUANTITE = nouvelleCommande._skus.getNbPieces();
            nouvelleCommande._entete.CDE_MONTANT = nouvelleCommande._skus.getMontant();
            nouvelleCommande._entete.CDE_MONTANT_BRUT = nouvelleCommande._skus.getMontantBrut();
            nouvelleCommande._entete.CDE_MONTANT_TTC = nouvelleCommande._entete.CDE_MONTANT;

            nouvelleCommande.submitChange();

            nouvelleCommande.gererRelance();
            nouvelleCommande.gererSuivi();

            // Adds a fixed pause of about three seconds before the result is reported. If that
            // pause is interrupted, the method still returns NO_ERROR.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        } catch (RuntimeException e) {
            Log.e("COMPUTE", "doLongOperation1", e);
            return ErrorStatus.ERROR_1;
        }
        return ErrorStatus.NO_ERROR;

    }

    private void afficherFenetreRecherche() {

        AgendaPopupRecherche recherche = new AgendaPopupRecherche(this._activity, appSession.getInstance().vendeur.ID_VENDEUR);
        recherche.setOnRecherche(new AgendaPopupRecherche.OnRechercheListener() {
            @Override
            public void onRecherche(Integer id) {
                // The selected id is loaded as a client. The display field gets "code - company
                // name - city", and the hidden field gets the numeric id that doLongOperation1
                // parses.
                CLICLIENT cli = new CLICLIENT(id);

                txtDupClient.setText(cli.CODE_CLIENT + " - " + cli.CLI_RSOCIALE + " - " + cli.CLI_VILLE);
                txtID_CLIENT.setText(cli.ID_CLIENT.toString());

                if (cli.ID_CLIENT > 0) {
                    btnDupValider.setEnabled(true);
                }
            }
        });

    }

    /**
     * Returns true only if all four files exist: the JPG under the internal storage path and the
     * three BMPs under the card path, each named with the current company. If any one is missing,
     * it returns false.
     */
    public Boolean isFileCGVExists() {
        File myFile = new File(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/CGV_" + appSession.getInstance().societe + ".jpg");
        File myFile2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV1_" + appSession.getInstance().societe + ".bmp");
        File myFile3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV2_" + appSession.getInstance().societe + ".bmp");
        File myFile4 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV3_" + appSession.getInstance().societe + ".bmp");
        if ((myFile.exists()) && (myFile2.exists()) && (myFile3.exists()) && (myFile4.exists()))
            return true;

        return false;
    }

    public void afficherDupliquer() {

        DialogDup = LayoutInflater.from(this._activity).inflate(R.layout.clientportefeuille_popupdupliquer, null);
        LinearLayout titre = (LinearLayout) DialogDup.findViewById(R.id.clientportefeuille_popupdupliquer);
        this._activity.setLang(titre);
        chargerControl();
        chargerCombo();
        gestionEvenement();
        initialisation();

        // The content view is set from DialogDup after every control has been bound and
        // initialised. The soft keyboard is kept hidden when the dialog opens.
        alert = new Dialog(this._activity, R.style.Dialog);
        alert.setContentView(DialogDup);
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alert.show();
    }

    /**
     * Called with true once a duplication has succeeded. The cancel button and error paths never
     * call it.
     */
    public interface OnFermerMultiDupListener {
        public void onFermerMultiDup(Boolean info);
    }
}
