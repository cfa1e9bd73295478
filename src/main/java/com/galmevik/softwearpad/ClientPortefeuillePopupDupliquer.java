/*
 * Shows a popup that duplicates an existing order (COMMANDE) for its own client or for another one
 * picked through a search popup. The constructor builds and shows the dialog at once:
 * afficherDupliquer inflates the layout, binds the controls, fills the combos, wires the listeners
 * and then sets the default choices. curReferencement is shared state: it decides between
 * referencement mode and saison/type mode, and it is reloaded whenever the target client changes.
 * Valider checks the target client's active flag and financial rating before calling
 * _commande.dupliquer, then closes the popup and notifies the listener.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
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
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTREFERENCEMENT;
import com.galmevik.extended.CLIREFERENCEMENT;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

public class ClientPortefeuillePopupDupliquer  {
    //ATTRIBUT DU TYPE SCJ
    private scjButton btnDupValider,btnDupAnnuler;
    private scjRadioButton optClientAutreOui,optClientAutreNon,optAppliquerTarifNon;
    private scjRadioButton optVisiteOui,optVisiteNon,optCommentaireOui,optCommentaireNon;
    private scjEditText txtDupClient,txtID_CLIENT,txtDupCommentaire;
    private scjSpinner cmbActionCom,cmbDupSaison,cmbReferencement;
    private scjImageView imgRechClient;
    private LinearLayout rowReferencement,rowSaisonType;
    /**
     * Holds the referencements of the client currently targeted. It is set by chargerCombo and
     * chargerReferencement and read again by Valider to choose how the saison and type are taken.
     */
    private Cursor curReferencement;


    //ATTRIBUT DU TYPE COMMUN
    private Boolean isVisite=false,isCommentaire=false;
    /**
     * Read once from the session singleton when the object is built. isMonoReferencement chooses
     * the mode, and intAutoriseClientBloque or intAutoriseClientRisque equal to 2 turns a blocked
     * or risky client into a warning.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande=appSession.getInstance().paramVendeur.sectionCommande;

    //ATTRIBUT DU TYPE ACTIVITY
    private scjActivity _activity;

    /**
     * Its _entete supplies the society, client, type, saison and referencement ids used as
     * defaults, and dupliquer is called on it.
     */
    private COMMANDE _commande;


    //Evenement
    private OnFermerDupListener evtListener;

    //ATTRIBUT DU TYPE DIALOG
    private Dialog alert;

    //ATTRIBUT DU TYPE INTERFACE
    public interface OnFermerDupListener {
        /**
         * Valider passes true whatever branch it took; Annuler never calls it.
         */
        void onFermerDup(Boolean Erreur);
    }
    // LES METHODES EVENEMENTIELLES
    public void setOnFermerDup(OnFermerDupListener listener) {
        // The dialog is already shown by the constructor, so a listener attached afterwards still
        // works: it is only read when Valider is pressed.
        evtListener=listener;
    }

    //ATTRIBUT DU TYPE VIEW
    private View DialogDup;

    public ClientPortefeuillePopupDupliquer(scjActivity activity, COMMANDE p_COMMANDE){
        // Stocker la reference
        _activity=activity;
        _commande=p_COMMANDE;

        // Building the object is enough to open the popup; there is no separate show step.
        afficherDupliquer();
    }

    /**
     * Must run after DialogDup is inflated, since every lookup goes through it; the layout must
     * contain each id with the matching scj type or the cast fails.
     */
    private void chargerControl(){

        //Bouton
        btnDupValider=(scjButton)DialogDup.findViewById(R.id.btnDupValider);
        btnDupAnnuler=(scjButton)DialogDup.findViewById(R.id.btnDupAnnuler);
        //Option
        optClientAutreOui=(scjRadioButton)DialogDup.findViewById(R.id.optClientAutreOui);
        optClientAutreNon=(scjRadioButton)DialogDup.findViewById(R.id.optClientAutreNon);
        txtDupClient=(scjEditText)DialogDup.findViewById(R.id.txtDupClient);
        imgRechClient=(scjImageView)DialogDup.findViewById(R.id.imgRechClient);
        optAppliquerTarifNon=(scjRadioButton)DialogDup.findViewById(R.id.optAppliquerTarifNon);
        optVisiteOui=(scjRadioButton)DialogDup.findViewById(R.id.optVisiteOui);
        optVisiteNon=(scjRadioButton)DialogDup.findViewById(R.id.optVisiteNon);
        optCommentaireOui=(scjRadioButton)DialogDup.findViewById(R.id.optCommentaireOui);
        optCommentaireNon=(scjRadioButton)DialogDup.findViewById(R.id.optCommentaireNon);
        //Combo
        cmbActionCom=(scjSpinner)DialogDup.findViewById(R.id.cmbActionCom);
        cmbDupSaison=(scjSpinner)DialogDup.findViewById(R.id.cmbDupSaison);
        cmbReferencement=(scjSpinner)DialogDup.findViewById(R.id.cmbReferencement);
        //ROW
        rowReferencement=(LinearLayout)DialogDup.findViewById(R.id.rowReferencement);
        rowSaisonType=(LinearLayout)DialogDup.findViewById(R.id.rowSaisonType);
        //Edittext
        txtID_CLIENT=(scjEditText)DialogDup.findViewById(R.id.txtID_CLIENT);
        txtDupCommentaire=(scjEditText)DialogDup.findViewById(R.id.txtDupCommentaire);

    }
    private  void chargerCombo(){
        //CHARGER TYPE COMMANDE
        Cursor curTypeCommande=CDETYPE.getType(_commande._entete.ID_SOCIETE);
        cmbActionCom.ChargerListeDeroulante(_activity.getBaseContext(), curTypeCommande, "DOM_LIBELLE", "_id");
        // The spinner is matched on its "_id" column against the id as text, so
        // ID_DOMAINE_TYPE_COMMANDE 5 selects the row whose _id is "5".
        cmbActionCom.SelectItemSpinner("_id", curTypeCommande, _commande._entete.ID_DOMAINE_TYPE_COMMANDE.toString());

        //Charger combo saison
        Cursor curSaison=ARTSAISON.getSaison(_commande._entete.ID_SOCIETE);
        cmbDupSaison.ChargerListeDeroulante(_activity.getBaseContext(), curSaison, "DOM_LIBELLE", "_id");
        cmbDupSaison.SelectItemSpinner("_id", curSaison, _commande._entete.ID_DOMAINE_SAISON.toString());

        // Loaded for the order's own client. This starts the default target; the search popup or
        // the radio can replace it later.
        curReferencement=CLICLIENTREFERENCEMENT.getReferencement(_commande._entete.ID_SOCIETE, _commande._entete.ID_CLIENT);

        Log.i("REFERENCEMENT","MONO/COUNT:"+paramCommande.isMonoReferencement+"/"+(curReferencement!=null?curReferencement.getCount():0));

        // Referencement mode needs both the setting and at least one row. For example, with the
        // setting on but a cursor count of 0, the saison/type row is shown and the referencement
        // row is hidden.
        if (paramCommande.isMonoReferencement &&  curReferencement!=null && curReferencement.getCount()>0){

            cmbReferencement.ChargerListeDeroulante(_activity, curReferencement, "Libelle", "_id");
            cmbReferencement.SelectItemSpinner("_id", curReferencement, _commande._entete.ID_REFERENCEMENT.toString());

            rowSaisonType.setVisibility(View.GONE);
            rowReferencement.setVisibility(View.VISIBLE);
        }
        else{
            rowSaisonType.setVisibility(View.VISIBLE);
            rowReferencement.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the given client's referencements and shows the referencement row or the saison and
     * type row, by the same test as chargerCombo().
     */
    private void chargerReferencement(Integer idClient){
        curReferencement=CLICLIENTREFERENCEMENT.getReferencement(_commande._entete.ID_SOCIETE, idClient);
        // The combo is refilled even when the mode ends up being saison/type, so its content
        // always follows curReferencement.
        cmbReferencement.ChargerListeDeroulante(_activity, curReferencement, "Libelle", "_id");
        boolean mono=paramCommande.isMonoReferencement && curReferencement!=null && curReferencement.getCount()>0;
        rowSaisonType.setVisibility(mono?View.GONE:View.VISIBLE);
        rowReferencement.setVisibility(mono?View.VISIBLE:View.GONE);
    }
    /**
     * Makes the order's own client the default target. Its code, raison sociale and ville go on
     * the "Non" radio, and its id goes in txtID_CLIENT, which is what Valider reads.
     */
    private void initialisation(){
        CLICLIENT mCLICLIENT=new CLICLIENT(_commande._entete.ID_CLIENT);

        //Initialiser l'option
        optClientAutreNon.setText(mCLICLIENT.CODE_CLIENT+" - "+mCLICLIENT.CLI_RSOCIALE+" - "+mCLICLIENT.CLI_VILLE);
        txtID_CLIENT.setText(_commande._entete.ID_CLIENT.toString());
        optClientAutreNon.setChecked(true);
        optVisiteOui.setChecked(false);
        optCommentaireOui.setChecked(false);
        //IMAGE
        imgRechClient.setColorFilter(Color.LTGRAY);
        imgRechClient.setEnabled(false);
        //Appliquer tarif
        optAppliquerTarifNon.setChecked(true);
        //visite
        optVisiteNon.setChecked(true);
        optCommentaireNon.setChecked(true);

    }
    private void gestionEvenement(){
        // Gestion autre client
        optClientAutreOui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // A fully transparent colour removes the grey tint and shows the search icon as
                    // active.
                    imgRechClient.setColorFilter(Color.TRANSPARENT);
                    imgRechClient.setEnabled(true);
                }
                else {
                    imgRechClient.setColorFilter(Color.LTGRAY);
                    imgRechClient.setEnabled(false);
                    // Going back to the current client restores its id and its referencements, so
                    // the duplication targets the original client again.
                    txtID_CLIENT.setText(_commande._entete.ID_CLIENT.toString());
                    chargerReferencement(_commande._entete.ID_CLIENT);
                    // String.valueOf yields the text "null" for a null id instead of throwing,
                    // unlike the toString used in chargerCombo.
                    cmbReferencement.SelectItemSpinner("_id", curReferencement, String.valueOf(_commande._entete.ID_REFERENCEMENT));
                }
            }
        });
        // Gestion commande à la visite
        optVisiteOui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read by Valider and passed to dupliquer as the visit flag.
                isVisite=isChecked;
            }
        });
        // Gestion commentaire
        optCommentaireOui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read by Valider and passed to dupliquer as the copy-comment flag.
                isCommentaire=isChecked;
            }
        });
        //Valider
        btnDupValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("Data",":"+String.valueOf(isVisite)+"/"+txtID_CLIENT.getText().toString()
                        +"/"+cmbActionCom.getSelectedItemId()+"/"+txtDupCommentaire.getText().toString());

                //Valeur
                int u_client=Integer.parseInt(txtID_CLIENT.getText().toString());
                // The long row id goes through its decimal text so that Integer.parseInt gives an
                // int; an id outside the int range would throw.
                int u_typecommande=Integer.parseInt(String.valueOf(cmbActionCom.getSelectedItemId()));
                int u_saison=Integer.parseInt(String.valueOf(cmbDupSaison.getSelectedItemId()));
                String u_commentaire=txtDupCommentaire.getText().toString();

                // Stays null in saison/type mode, so dupliquer receives no referencement then.
                Integer u_referencement=null;

                // Same test as in chargerCombo. In referencement mode the saison and type come
                // from the referencement record, replacing the values of the hidden spinners.
                if (paramCommande.isMonoReferencement &&  curReferencement!=null && curReferencement.getCount()>0){
                    //Récuperer coté sur l'interface
                    u_referencement=Integer.parseInt(String.valueOf(cmbReferencement.getSelectedItemId()));
                    //Récuperer info à partir du référencement sur la base
                    CLIREFERENCEMENT clireferencement=new CLIREFERENCEMENT(u_referencement);
                    u_saison=clireferencement.ID_DOMAINE_SAISON;
                    u_typecommande=clireferencement.ID_DOMAINE_TYPE_COMMANDE;
                    Integer u_axe=clireferencement.ID_DOMAINE_AXE1;

                }

                CLICLIENT mCLICLIENT=new CLICLIENT(u_client);
                // The codes are 0 for allowed, 1 for blocked, 2 for risky and 3 for inactive.
                int etatClient=0;
                // A null CLI_ACTIF counts as inactive and gives state 3.
                if (mCLICLIENT.CLI_ACTIF!=null && mCLICLIENT.CLI_ACTIF){
                    // A "B" rating only blocks when intAutoriseClientBloque is 2. With any other
                    // value the "R" test runs next, which "B" fails, so the state stays 0 and the
                    // duplication goes ahead.
                    if (mCLICLIENT.CLI_QFINANCIERE.equals("B")
                            && paramCommande.intAutoriseClientBloque==2){
                        etatClient=1;
                    }
                    else{
                        if (mCLICLIENT.CLI_QFINANCIERE.equals("R")
                                && paramCommande.intAutoriseClientRisque==2 ){
                            etatClient=2;
                        }
                    }
                }
                else{
                    etatClient=3; //Non actif
                }

                // Only state 0 duplicates; for example, an active client rated "R" with
                // intAutoriseClientRisque 2 gets the risk warning and no copy is made.
                if (etatClient==0){
                    _commande.dupliquer(u_client,u_typecommande,u_saison,u_commentaire,isVisite,isCommentaire,
                            optAppliquerTarifNon.isChecked(),u_referencement);
                }
                else{
                    if (etatClient==1){
                        afficherAvertissementBloquer();
                    }
                    else{
                        if (etatClient==2){
                            afficherAvertissementRisque();
                        }
                        else{
                            if (etatClient==3){
                                afficherAvertissementNonActif();
                            }
                        }
                    }
                }

                // Runs on every branch, so the popup closes and onFermerDup(true) fires even after
                // a warning.
                alert.dismiss();
                evtListener.onFermerDup(true);

            }
        });
        //Fermer la fenetre
        btnDupAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener.
                alert.dismiss();
            }
        });

        // Recherche Client
        imgRechClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherFenetreRecherche();
            }
        });

    }
    /**
     * All three warnings share one shape and differ only in the message key. They are built on the
     * activity, not on the popup, so they stay up after the popup is dismissed.
     */
    private void afficherAvertissementBloquer(){
        new AlertDialog.Builder(_activity)
                .setTitle(_activity.getMsg("msgInformation"))
                .setMessage(_activity.getMsg("msgInfoClientBloque"))
                .setNeutralButton(_activity.getMsg("msgClose"),null)
                .show();
    }
    private void afficherAvertissementRisque(){
        new AlertDialog.Builder(_activity)
                .setTitle(_activity.getMsg("msgInformation"))
                .setMessage(_activity.getMsg("msgInfoClientRisque"))
                .setNeutralButton(_activity.getMsg("msgClose"),null)
                .show();

    }
    private void afficherAvertissementNonActif(){
        new AlertDialog.Builder(_activity)
                .setTitle(_activity.getMsg("msgInformation"))
                .setMessage(_activity.getMsg("msgInfoClientNonActif"))
                .setNeutralButton(_activity.getMsg("msgClose"),null)
                .show();

    }
    private void afficherFenetreRecherche(){
        // The search popup is given the order's ID_VENDEUR.
        AgendaPopupRecherche agpopuprecherche=new AgendaPopupRecherche(_activity,_commande._entete.ID_VENDEUR);
        agpopuprecherche.setOnRecherche(new AgendaPopupRecherche.OnRechercheListener() {
            @Override
            public void onRecherche(Integer ID_CLIENT) {
                CLICLIENT mCLICLIENT=new CLICLIENT(ID_CLIENT);
                txtDupClient.setText(mCLICLIENT.CODE_CLIENT+" - "+mCLICLIENT.CLI_RSOCIALE+" - "+mCLICLIENT.CLI_VILLE);
                // Updating txtID_CLIENT is what makes Valider duplicate to the chosen client.
                txtID_CLIENT.setText(mCLICLIENT.ID_CLIENT.toString());
                // The referencements offered, and the rows shown, become the selected client's.
                chargerReferencement(ID_CLIENT);
            }
        });
    }
    /**
     * The order of steps matters. The controls must be bound before the combos fill them, and
     * listeners are wired before initialisation, so its setChecked calls pass through them.
     * isVisite and isCommentaire still end false, matching their field values.
     */
    public void afficherDupliquer()
    {
        // Inherit the new view;
        DialogDup = LayoutInflater.from(_activity).inflate(R.layout.clientportefeuille_popupdupliquer, null);
        // récuperation du layout racine
        LinearLayout LinearClientPorte =( LinearLayout)DialogDup.findViewById(R.id.clientportefeuille_popupdupliquer);
        // Traduction
        _activity.setLang(LinearClientPorte);
        //charger les Controles et remplir les contrôles
        chargerControl();
        //Remplir les combox
        chargerCombo();
        gestionEvenement();
        //Initialisation
        initialisation();
        // Build the alert dialog;
        alert=new Dialog(_activity,R.style.Dialog);
        alert.setContentView(DialogDup);
        // Keeps the soft keyboard hidden when the popup opens.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alert.show() ;
    }

}
