/*
 * Drives a client's weekly schedule screen. The screen has a seven-day grid of morning and
 * afternoon cells whose colour shows a status (white N, green P, red I), a popup for entering
 * times, a comment field, and spinners for depot and schedule type. The constructor finds the
 * views and wires their listeners in chargerControl, then chargerDonnees fills the grid and the
 * shared mapping from client._horaires, keyed "1" to "7" by HOR_JOUR. Dropping a status label on
 * the grid, the reset button and the time popup all change the objects held in mapping. saveData
 * submits every mapped object, and recupererDonnees copies the comment and depot back into client.
 * Status labels can be dragged only for a new client.
 */
package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTDEPOT;
import com.galmevik.extended.CLICLIENTHORAIRE;
import com.galmevik.extended.CLICLIENTHORAIREOBS;
import com.galmevik.extended.CLIHORAIRETYPE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One instance serves one schedule screen. The activity must already show the layout holding every
 * view id looked up in chargerControl, because the constructor searches it at once.
 */
public class ClientFicheHoraire {
    public scjActivity activity;
    /**
     * Session properties; recupererDonnees reads their "machine" entry as the integer site of a
     * newly created observation.
     */
    private Properties properties;
    /**
     * Cursors backing the type and depot spinners, loaded once in chargerControl and kept for the
     * spinner preselection calls.
     */
    private Cursor curTypeHoraire;
    private Cursor curDepotHoraire;
    /**
     * Time pickers of the popup. They are assigned each time afficherSaisieHoraires inflates it
     * and read by setHoraire, so setHoraire only works after the popup has been opened at least
     * once.
     */
    private TimePicker AMDebut;
    private TimePicker AMFin;
    private TimePicker PMDebut;
    private TimePicker PMFin;
    /**
     * Day key "1" to "7" mapped to that day's schedule object. chargerDonnees fills it from
     * HOR_JOUR; the drop handler, setHoraire and resetHoraire change the stored objects' statuses
     * and times; saveData submits each value. Code that reads a key expects chargerDonnees to have
     * put it there first.
     */
    private Map<String,CLICLIENTHORAIRE> mapping;
    /**
     * Cell colours for status N (white), P (green) and I (red). The same hex values are repeated
     * in the drag shadow and in resetHoraire.
     */
    private int white,green,red;
    private scjSpinner cmbTypeHoraire, cmbDepotHoraire;
    private scjEditText txtComment;
    private TextView txtLAM;
    private scjTextView txtMAM, txtMCAM, txtJAM, txtVAM, txtSAM, txtDAM, txtLPM, txtMPM, txtMCPM, txtJPM, txtVPM, txtSPM , txtDPM;
    /**
     * Start and end text fields for each day and half-day; resetGrilleHoraire is the only method
     * here that touches them.
     */
    private scjTextView txtLFROMAM, txtLTOAM;
    private scjEditText txtMFROMAM, txtMCFROMAM, txtJFROMAM, txtVFROMAM, txtSFROMAM, txtDFROMAM;
    private scjEditText txtLFROMPM, txtMFROMPM, txtMCFROMPM, txtJFROMPM, txtVFROMPM, txtSFROMPM, txtDFROMPM;
    private scjEditText txtMTOAM, txtMCTOAM, txtJTOAM, txtVTOAM, txtSTOAM, txtDTOAM;
    private scjEditText txtLTOPM, txtMTOPM, txtMCTOPM, txtJTOPM, txtVTOPM, txtSTOPM, txtDTOPM;
    /**
     * When true, chargerControl makes the three status labels draggable; the drop targets are
     * wired either way.
     */
    private Boolean _nouveauClient = false;
    /**
     * Client whose _horaires, _clientHoraireObs and _informations this screen reads and updates in
     * place.
     */
    public  CLIENT client;

    // <editor-fold defaultstate="collapsed" desc="Initialization">

    public ClientFicheHoraire(scjActivity act, CLIENT client, boolean nouveauClient ) {
        this.properties = appSession.getInstance().properties;
        this.activity = act;
        // Starts empty until chargerDonnees fills it. Other methods only put back keys they have
        // just read, so they never add a new key.
        this.mapping = new HashMap<String,CLICLIENTHORAIRE>();
        this.client = client;
        // Parsed once and shared by the drop handler and chargerDonnees, so both paint with
        // identical colour values.
        this.white = Color.parseColor("#FFFFFF");
        this.green =  Color.parseColor("#95D81A");
        this.red =  Color.parseColor("#DB1D00");
        this._nouveauClient = nouveauClient;
        // chargerControl must run first. chargerDonnees reads the type spinner's selection and
        // writes to the cells that chargerControl looks up; in the other order those fields would
        // still be null.
        chargerControl();
        chargerDonnees();
    }
    //endregion

    // <editor-fold defaultstate="collapsed" desc="Procedures">
    private void chargerControl() {
        // Every view is looked up in the activity's current layout. The status labels, AM/PM
        // headers and day labels are kept only as locals because they are needed just to attach
        // listeners here.
        scjButton btnReset = (scjButton) this.activity.findViewById(R.id.btnReset);
        scjTextView lblNormal = (scjTextView) this.activity.findViewById(R.id.lblNormal);
        scjTextView lblImpossible = (scjTextView) this.activity.findViewById(R.id.lblImpossible);
        scjTextView lblPrefere = (scjTextView) this.activity.findViewById(R.id.lblPrefere);
        // The spinners and the comment field are kept as fields because chargerDonnees and
        // recupererDonnees read them after construction.
        cmbTypeHoraire = (scjSpinner) this.activity.findViewById(R.id.cmbTypeHoraire);
        cmbDepotHoraire = (scjSpinner) this.activity.findViewById(R.id.cmbDepotHoraire);
        txtComment = (scjEditText) this.activity.findViewById(R.id.txtComment);
        scjTextView lblAM = (scjTextView) this.activity.findViewById(R.id.lblAM);
        // txtLAM is held as a plain TextView and the other thirteen grid cells as scjTextView. All
        // fourteen are drop targets and are painted the same way.
        this.txtLAM = (TextView) this.activity.findViewById(R.id.txtLAM);
        this.txtMAM = (scjTextView) this.activity.findViewById(R.id.txtMAM);
        this.txtMCAM = (scjTextView) this.activity.findViewById(R.id.txtMCAM);
        this.txtJAM = (scjTextView) this.activity.findViewById(R.id.txtJAM);
        this.txtVAM = (scjTextView) this.activity.findViewById(R.id.txtVAM);
        this.txtSAM = (scjTextView) this.activity.findViewById(R.id.txtSAM);
        this.txtDAM = (scjTextView) this.activity.findViewById(R.id.txtDAM);
        //hor_pm
        scjTextView lblPM = (scjTextView) this.activity.findViewById(R.id.lblPM);
        this.txtLPM = (scjTextView) this.activity.findViewById(R.id.txtLPM);
        this.txtMPM = (scjTextView) this.activity.findViewById(R.id.txtMPM);
        this.txtMCPM = (scjTextView) this.activity.findViewById(R.id.txtMCPM);
        this.txtJPM = (scjTextView) this.activity.findViewById(R.id.txtJPM);
        this.txtVPM = (scjTextView) this.activity.findViewById(R.id.txtVPM);
        this.txtSPM = (scjTextView) this.activity.findViewById(R.id.txtSPM);
        this.txtDPM = (scjTextView) this.activity.findViewById(R.id.txtDPM);
        //jour
        scjTextView lblLundi = (scjTextView) this.activity.findViewById(R.id.lblLundi);
        scjTextView lblMardi = (scjTextView) this.activity.findViewById(R.id.lblMardi);
        scjTextView lblMercredi = (scjTextView) this.activity.findViewById(R.id.lblMercredi);
        scjTextView lblJeudi = (scjTextView) this.activity.findViewById(R.id.lblJeudi);
        scjTextView lblVendredi = (scjTextView) this.activity.findViewById(R.id.lblVendredi);
        scjTextView lblSamedi = (scjTextView) this.activity.findViewById(R.id.lblSamedi);
        scjTextView lblDimanche = (scjTextView) this.activity.findViewById(R.id.lblDimanche);

        // Reset repaints all fourteen cells white and sets every mapped status to N, without
        // submitting anything.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetHoraire(v);
            }
        });


        //horaire
        if( _nouveauClient) {
            // Only a new client gets draggable status labels. For an existing client the grid
            // still accepts drops, but no drag can start from these labels.
            lblNormal.setOnTouchListener(ClickListener);
            lblImpossible.setOnTouchListener(ClickListener);
            lblPrefere.setOnTouchListener(ClickListener);
        }

        // A single listener instance serves all 23 targets: the AM and PM headers, the fourteen
        // cells and the seven day labels. It keeps no state of its own and tells targets apart by
        // their tags.
        MyDragEventListener dragListener =new MyDragEventListener();


        lblAM.setOnDragListener(dragListener);
        this.txtLAM.setOnDragListener(dragListener);
        this.txtMAM.setOnDragListener(dragListener);
        this.txtMCAM.setOnDragListener(dragListener);
        this.txtJAM.setOnDragListener(dragListener);
        this.txtVAM.setOnDragListener(dragListener);
        this.txtSAM.setOnDragListener(dragListener);
        this.txtDAM.setOnDragListener(dragListener);

        lblPM.setOnDragListener(dragListener);
        this.txtLPM.setOnDragListener(dragListener);
        this.txtMPM.setOnDragListener(dragListener);
        this.txtMCPM.setOnDragListener(dragListener);
        this.txtJPM.setOnDragListener(dragListener);
        this.txtVPM.setOnDragListener(dragListener);
        this.txtSPM.setOnDragListener(dragListener);
        this.txtDPM.setOnDragListener(dragListener);

        lblLundi.setOnDragListener(dragListener);
        lblMardi.setOnDragListener(dragListener);
        lblMercredi.setOnDragListener(dragListener);
        lblJeudi.setOnDragListener(dragListener);
        lblVendredi.setOnDragListener(dragListener);
        lblSamedi.setOnDragListener(dragListener);
        lblDimanche.setOnDragListener(dragListener);

       // Opens the time popup. Its OK button writes times into mapping, submits every mapped
       // schedule and redraws the grid.
       scjButton btnDetail=(scjButton) this.activity.findViewById(R.id.btnDetail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               afficherSaisieHoraires();
            }
        });

        //Depot Horaire
        curDepotHoraire = ARTDEPOT.getDepot(appSession.getInstance().societe);
        // Depots of the appSession's societe. DOM_LIBELLE is the shown text and "_id" the value
        // column; recupererDonnees later reads the selected id as ID_DOMAINE_DEPOT.
        cmbDepotHoraire.ChargerListeDeroulante(this.activity.getBaseContext(), this.curDepotHoraire, "DOM_LIBELLE", "_id");
        // The initial depot is chosen by passing column DEP_DEFAUT with value "1". The type
        // spinner below is preselected the same way with TYP_DEFAUT.
        cmbDepotHoraire.SelectItemSpinner("DEP_DEFAUT", this.curDepotHoraire, "1");

        //Type Horaire
        curTypeHoraire = CLIHORAIRETYPE.getType();
        // The type spinner is loaded before chargerDonnees runs, because chargerDonnees picks the
        // comment whose ID_DOMAINE_TYPE_HORAIRE equals the selected type id.
        cmbTypeHoraire.ChargerListeDeroulante(this.activity.getBaseContext(), this.curTypeHoraire, "DOM_LIBELLE", "_id");
        cmbTypeHoraire.SelectItemSpinner("TYP_DEFAUT", this.curTypeHoraire, "1");
    }
    /**
     * Handles drops of a status label (normal, preferred, impossible) on the
     * schedule grid: updates the background colour and the status of the
     * matching schedule entries.
     */
    class MyDragEventListener implements View.OnDragListener {
        // This is the method that the system calls when it dispatches a drag event to the
        // listener.
        public boolean onDrag(View v, DragEvent event) {
            //Define a variable to store the action type for the incoming event
            final int action = event.getAction();

            // Handles each of the expected events
            switch(action) {

                // Every drag started by ClickListener carries MIMETYPE_TEXT_PLAIN, so all 23
                // targets accept it. A drag of any other MIME type is refused here.
                case DragEvent.ACTION_DRAG_STARTED:

                    // Determines if this View can accept the dragged data
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        // returns true to indicate that the View can accept the dragged data.
                        return true;
                    }
                    // Returns false to indicate that, during the current drag and drop operation,
                    // this View will not receive events again until ACTION_DRAG_ENDED is sent.
                    return false;

                // Entering, moving over and leaving a target change nothing; a cell is repainted
                // only on drop.
                case DragEvent.ACTION_DRAG_ENTERED:
                    return true;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // Ignore the event
                    return true;

                case DragEvent.ACTION_DRAG_EXITED:
                    return true;

                // The clip description's label is the tag of the dragged status label (see
                // ClickListener); the clip item's text is never read. Three separate checks
                // follow, one per status. At most one can match, because the label is compared for
                // equality against three distinct strings. Inside each check, the target's tag
                // picks the scope: the AM or PM header, a day label, or a single cell.
                case DragEvent.ACTION_DROP:
                    //Gets the label of the dragged data
                    CharSequence label = event.getClipDescription().getLabel();

                    // Normal sets status N and a white cell. Target tags are compared with these
                    // literal strings, so each drop target needs a non-null tag for equals to be
                    // called on it.
                    if(label.toString().equals("lblNormal") ) {
                        // The AM header applies the status to the morning half of all seven days,
                        // keys "1" to "7" in the order of txtLAM through txtDAM.
                        if(   v.getTag().equals("lblAM") ) {
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(white);
                            // Each key is read, removed, changed and put back. The same object
                            // returns under the same key, so the map ends as before except for the
                            // changed status. The key must already be present, as chargerDonnees
                            // puts it.
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("3",autreHoraire);
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(white);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_AM="N";
                            mapping.put("7",autreHoraire);

                        } else if(   v.getTag().equals("lblPM") ) {
                            // The PM header does the same for the afternoon half of the seven
                            // days, setting HOR_STATUT_PM and the seven PM cells.
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(white);
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("3",autreHoraire);

                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(white);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_PM="N";
                            mapping.put("7",autreHoraire);

                        }else if(  v.getTag().equals("lblLundi") ) {
                           // A day label sets both halves of one day: lblLundi goes with key "1"
                           // and txtLAM/txtLPM, and so on up to lblDimanche with key "7" and
                           // txtDAM/txtDPM.
                           CLICLIENTHORAIRE horaire = mapping.get("1");
                            mapping.remove("1");
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("1",horaire);
                        }else if(  v.getTag().equals("lblMardi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("2");
                            mapping.remove("2");
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("2",horaire);
                        }else if(  v.getTag().equals("lblMercredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("3");
                            mapping.remove("3");
                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("3",horaire);
                        }else if(  v.getTag().equals("lblJeudi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("4");
                            mapping.remove("4");
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("4",horaire);
                        }else if(  v.getTag().equals("lblVendredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("5");
                            mapping.remove("5");
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("5",horaire);
                        }else if(  v.getTag().equals("lblSamedi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("6");
                            mapping.remove("6");
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("6",horaire);
                        }else if(  v.getTag().equals("lblDimanche") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("7");
                            mapping.remove("7");
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(white);
                            horaire.HOR_STATUT_AM="N";
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(white);
                            horaire.HOR_STATUT_PM="N";
                            mapping.put("7",horaire);
                        }else {
                            // Otherwise the target is taken to be one cell. Each of the fourteen
                            // tags is tested by its own if, and the one that matches sets the AM
                            // or PM status of its day's key; for example, tag "txtMCPM" sets
                            // HOR_STATUT_PM of key "3".
                            if(  v.getTag().equals("txtLAM") ) {
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtLPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtMAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMCAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtMCPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtJAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtJPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtVAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtVPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtSAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtSPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtDAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_AM="N";
                                mapping.put("7",horaire);
                            }
                            if( v.getTag().equals("txtDPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_PM="N";
                                mapping.put("7",horaire);
                            }
                            // The dropped-on view itself is painted, so the single cell shows its
                            // new colour without being named again.
                            v.setBackgroundColor(white);
                        }

                    }
                    // Preferred uses the same scopes and keys as Normal above, with status P and
                    // green.
                    if(label.toString().equals("lblPrefere") ) {
                        if(   v.getTag().equals("lblAM") ) {
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(green);
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("3",autreHoraire);
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(green);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_AM="P";
                            mapping.put("7",autreHoraire);

                        } else if(   v.getTag().equals("lblPM") ) {
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(green);
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("3",autreHoraire);

                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(green);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_PM="P";
                            mapping.put("7",autreHoraire);

                        }else if(  v.getTag().equals("lblLundi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("1");
                            mapping.remove("1");
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("1",horaire);
                        }else if(  v.getTag().equals("lblMardi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("2");
                            mapping.remove("2");
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("2",horaire);
                        }else if(  v.getTag().equals("lblMercredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("3");
                            mapping.remove("3");
                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("3",horaire);
                        }else if(  v.getTag().equals("lblJeudi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("4");
                            mapping.remove("4");
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("4",horaire);
                        }else if(  v.getTag().equals("lblVendredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("5");
                            mapping.remove("5");
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("5",horaire);
                        }else if(  v.getTag().equals("lblSamedi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("6");
                            mapping.remove("6");
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("6",horaire);
                        }else if(  v.getTag().equals("lblDimanche") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("7");
                            mapping.remove("7");
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(green);
                            horaire.HOR_STATUT_AM="P";
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(green);
                            horaire.HOR_STATUT_PM="P";
                            mapping.put("7",horaire);
                        }else {
                            if(  v.getTag().equals("txtLAM") ) {
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtLPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtMAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMCAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtMCPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtJAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtJPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtVAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtVPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtSAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtSPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtDAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_AM="P";
                                mapping.put("7",horaire);
                            }
                            if( v.getTag().equals("txtDPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_PM="P";
                                mapping.put("7",horaire);
                            }
                            v.setBackgroundColor(green);
                        }

                    }

                    if(label.toString().equals("lblImpossible") ) {
                        if(   v.getTag().equals("lblAM") ) {
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(red);
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("3",autreHoraire);
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(red);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_AM="I";
                            mapping.put("7",autreHoraire);

                        } else if(   v.getTag().equals("lblPM") ) {
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(red);
                            CLICLIENTHORAIRE autreHoraire=mapping.get("1");
                            mapping.remove("1");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("1",autreHoraire);
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("2");
                            mapping.remove("2");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("2",autreHoraire);

                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("3");
                            mapping.remove("3");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("3",autreHoraire);

                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("4");
                            mapping.remove("4");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("4",autreHoraire);
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("5");
                            mapping.remove("5");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("5",autreHoraire);
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("6");
                            mapping.remove("6");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("6",autreHoraire);
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(red);
                            autreHoraire=mapping.get("7");
                            mapping.remove("7");
                            autreHoraire.HOR_STATUT_PM="I";
                            mapping.put("7",autreHoraire);

                        }else if(  v.getTag().equals("lblLundi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("1");
                            mapping.remove("1");
                            ClientFicheHoraire.this.txtLAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtLPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("1",horaire);
                        }else if(  v.getTag().equals("lblMardi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("2");
                            mapping.remove("2");
                            ClientFicheHoraire.this.txtMAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtMPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("2",horaire);
                        }else if(  v.getTag().equals("lblMercredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("3");
                            mapping.remove("3");
                            ClientFicheHoraire.this.txtMCAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtMCPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("3",horaire);
                        }else if(  v.getTag().equals("lblJeudi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("4");
                            mapping.remove("4");
                            ClientFicheHoraire.this.txtJAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtJPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("4",horaire);
                        }else if(  v.getTag().equals("lblVendredi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("5");
                            mapping.remove("5");
                            ClientFicheHoraire.this.txtVAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtVPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("5",horaire);
                        }else if(  v.getTag().equals("lblSamedi") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("6");
                            mapping.remove("6");
                            ClientFicheHoraire.this.txtSAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtSPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("6",horaire);
                        }else if(  v.getTag().equals("lblDimanche") ) {
                            CLICLIENTHORAIRE horaire = mapping.get("7");
                            mapping.remove("7");
                            ClientFicheHoraire.this.txtDAM.setBackgroundColor(red);
                            horaire.HOR_STATUT_AM="I";
                            ClientFicheHoraire.this.txtDPM.setBackgroundColor(red);
                            horaire.HOR_STATUT_PM="I";
                            mapping.put("7",horaire);
                        }else {
                            if(  v.getTag().equals("txtLAM") ) {
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtLPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("1");
                                mapping.remove("1");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("1",horaire);
                            }
                            if( v.getTag().equals("txtMAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("2");
                                mapping.remove("2");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("2",horaire);
                            }
                            if( v.getTag().equals("txtMCAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtMCPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("3");
                                mapping.remove("3");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("3",horaire);
                            }
                            if( v.getTag().equals("txtJAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtJPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("4");
                                mapping.remove("4");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("4",horaire);
                            }
                            if( v.getTag().equals("txtVAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtVPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("5");
                                mapping.remove("5");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("5",horaire);
                            }
                            if( v.getTag().equals("txtSAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtSPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("6");
                                mapping.remove("6");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("6",horaire);
                            }
                            if( v.getTag().equals("txtDAM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_AM="I";
                                mapping.put("7",horaire);
                            }
                            if( v.getTag().equals("txtDPM") ){
                                CLICLIENTHORAIRE horaire = mapping.get("7");
                                mapping.remove("7");
                                horaire.HOR_STATUT_PM="I";
                                mapping.put("7",horaire);
                            }

                            v.setBackgroundColor(red);
                        }

                    }

                    // A drop always reports success to the system, whichever label and tag
                    // matched.
                    return true;

                // Drag end leaves the switch and returns true below; no cell or status changes on
                // it.
                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                // An unknown action type was received.
                default:
                    // Any other action reports false.
                    return false;

            }
            event.getResult();
            return true;
        }
    };


    /**
     * Touch listener set on the status labels only for a new client. It does not check the motion
     * action, so each touch event it receives starts a drag.
     */
    View.OnTouchListener ClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The item text is fixed; the drop handler decides by the clip label instead.
            ClipData.Item item = new ClipData.Item("normal");

            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            // The view's tag becomes the clip label. A status label's tag must therefore be one of
            // "lblNormal", "lblPrefere" or "lblImpossible" to have an effect on drop, and must be
            // a CharSequence for this cast.
            ClipData dragData = new ClipData((CharSequence) v.getTag(), clipDescription, item);

            // The Builder class for drag shadows
            MyDragShadowBuilder myShadow = new MyDragShadowBuilder(v);

            //starts the drag
            v.startDrag(dragData, //Data to be dragged
                    myShadow, //Drag shadow
                    v.getTag(), //Local state passed to the drag events
                    0 //Flags
            );

            // Returning true consumes the touch.
            return true;
        }
    };


/**
 *  Customize shadow
 *
 */
    class MyDragShadowBuilder extends View.DragShadowBuilder {

        // The drag shadow image, defined as a drawable thing
        private Drawable shadow;

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View view) {

            // Stores the View parameter passed to myDragShadowBuilder.
            super(view);

            // Creates a draggable image that will fill the Canvas provided by the system.
            shadow = new ColorDrawable(Color.LTGRAY);
            // lblPrefere and lblImpossible get the same green and red as the grid. Any other tag,
            // lblNormal included, keeps the light grey shadow rather than white. Calling
            // toString() needs a non-null tag.
            if(view.getTag().toString().equals("lblPrefere")) {
                shadow = new ColorDrawable(Color.parseColor("#95D81A"));
            }
            if(view.getTag().toString().equals("lblImpossible")) {
                shadow = new ColorDrawable(Color.parseColor("#DB1D00"));
            }
        }

        // Defines a callback that sends the drag shadow dimensions and touch point back to the
        // system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch){

            // Sets the width of the shadow to the width of the original View plus 50
            int width = getView().getWidth()  + 50;

            // Sets the height of the shadow to the height of the original View plus 20
            int height = getView().getHeight() +20;

            // The drag shadow is a ColorDrawable. This sets its dimensions to be the same as the
            // Canvas that the system will provide. As a result, the drag shadow will fill the
            // Canvas.
            shadow.setBounds(0,0,width,height);

            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            size.set(width, height);

            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }

        /**
         * Draws the colour inside the bounds set by onProvideShadowMetrics. For a label 100 by 40
         * pixels, the shadow is 150 by 60 and is held at its centre point (75, 30).
         */
        @Override
        public void onDrawShadow(Canvas canvas) {

            // Draws the ColorDrawable in the Canvas passed in from the system.
            shadow.draw(canvas);
        }
    }


    /**
     * charger data to controls
     */
    public void chargerDonnees() {
        // getSelectedItemId returns a long; going through its string gives an Integer to compare
        // with ID_DOMAINE_TYPE_HORAIRE, so 3L becomes "3" and then 3. An id beyond the int range
        // makes valueOf throw NumberFormatException.
        Integer iDtypeHoraire = Integer.valueOf(String.valueOf(cmbTypeHoraire.getSelectedItemId()));
        // Observations of this client with the selected type set the comment. If several match,
        // the last one iterated wins; if none does, the field keeps its current text.
        for (CLICLIENTHORAIREOBS obs : client._clientHoraireObs.getAllValue()) {
            if (obs.ID_CLIENT.equals(client._informations.ID_CLIENT)) {
                if( obs.ID_DOMAINE_TYPE_HORAIRE.equals(iDtypeHoraire))
                    txtComment.setText(obs.HOR_OBS);
            }
        }

        // Each schedule's HOR_JOUR from 1 to 7 selects a row of cells. A value outside that range
        // matches no block and is not put in mapping, so saveData never submits it. A second
        // schedule with the same day replaces the first in mapping and in the cell texts.
        for (CLICLIENTHORAIRE hor : client._horaires.getAllValue()) {
            // Horaire
            String strAMDebut = (hor.HOR_FROM_AM == null) ? "" : hor.HOR_FROM_AM;
            // As with the AM start above, a null time becomes empty. With no times, a cell reads "
            // - "; with AM 8:00 to 12:00 it reads "8:00 - 12:00".
            String strAMFin = (hor.HOR_TO_AM == null) ? "" : hor.HOR_TO_AM;
            String strPMDebut = (hor.HOR_FROM_PM == null) ? "" : hor.HOR_FROM_PM;
            String strPMFin = (hor.HOR_TO_PM == null) ? "" : hor.HOR_TO_PM;

            if (hor.HOR_JOUR.equals(1)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtLAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtLAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtLAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtLPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtLPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtLPM.setBackgroundColor(red);

                // mapping keeps the very object this loop reads, so later changes made through
                // mapping act on it.
                this.mapping.put("1", hor);

                this.txtLAM.setText(strAMDebut + " - " + strAMFin);
                this.txtLPM.setText(strPMDebut + " - " + strPMFin);
            }

            // Days 2 to 7 repeat the same pattern with their own cells and key.
            if (hor.HOR_JOUR.equals(2)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtMAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtMAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtMAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtMPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtMPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtMPM.setBackgroundColor(red);

                this.mapping.put("2", hor);

                this.txtMAM.setText(strAMDebut + " - " + strAMFin);
                this.txtMPM.setText(strPMDebut + " - " + strPMFin);
            }
            if (hor.HOR_JOUR.equals(3)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtMCAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtMCAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtMCAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtMCPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtMCPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtMCPM.setBackgroundColor(red);

                this.mapping.put("3", hor);

                this.txtMCAM.setText(strAMDebut + " - " + strAMFin);
                this.txtMCPM.setText(strPMDebut + " - " + strPMFin);
            }
            if (hor.HOR_JOUR.equals(4)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtJAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtJAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtJAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtJPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtJPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtJPM.setBackgroundColor(red);

                this.mapping.put("4", hor);

                this.txtJAM.setText(strAMDebut + " - " + strAMFin);
                this.txtJPM.setText(strPMDebut + " - " + strPMFin);
            }
            if (hor.HOR_JOUR.equals(5)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtVAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtVAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtVAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtVPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtVPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtVPM.setBackgroundColor(red);

                this.mapping.put("5", hor);

                this.txtVAM.setText(strAMDebut + " - " + strAMFin);
                this.txtVPM.setText(strPMDebut + " - " + strPMFin);
            }
            if (hor.HOR_JOUR.equals(6)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtSAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtSAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtSAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtSPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtSPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtSPM.setBackgroundColor(red);

                this.mapping.put("6", hor);

                this.txtSAM.setText(strAMDebut + " - " + strAMFin);
                this.txtSPM.setText(strPMDebut + " - " + strPMFin);
            }
            // Last block. Its key "7" and the txtDAM/txtDPM cells are also what lblDimanche
            // targets in the drop handler.
            if (hor.HOR_JOUR.equals(7)) {
                if (hor.HOR_STATUT_AM.equals("N")) this.txtDAM.setBackgroundColor(white);
                if (hor.HOR_STATUT_AM.equals("P")) this.txtDAM.setBackgroundColor(green);
                if (hor.HOR_STATUT_AM.equals("I")) this.txtDAM.setBackgroundColor(red);

                if (hor.HOR_STATUT_PM.equals("N")) this.txtDPM.setBackgroundColor(white);
                if (hor.HOR_STATUT_PM.equals("P")) this.txtDPM.setBackgroundColor(green);
                if (hor.HOR_STATUT_PM.equals("I")) this.txtDPM.setBackgroundColor(red);

                this.mapping.put("7", hor);

                this.txtDAM.setText(strAMDebut + " - " + strAMFin);
                this.txtDPM.setText(strPMDebut + " - " + strPMFin);
            }
        }

    }

    /**
     * Pads minutes to two digits: 5 gives "05", 30 stays "30". Callers do not pad hours, so 8:05
     * is written as "8:05".
     */
    private String FormatTime(TimePicker value){
       return (value.getCurrentMinute()<10)? "0" + value.getCurrentMinute():String.valueOf(value.getCurrentMinute());
    }

    /**
     * Writes the four popup times into the schedule under the given day key, overwriting earlier
     * times and leaving statuses alone. It needs the popup pickers assigned and the key present in
     * mapping; nothing is submitted until saveData.
     */
    private void setHoraire(String indice){
        String strAMDebut=this.AMDebut.getCurrentHour() + ":"+FormatTime(AMDebut);
        String strAMFin=this.AMFin.getCurrentHour() + ":"+FormatTime(AMFin);
        String strPMDebut=this.PMDebut.getCurrentHour() + ":"+FormatTime(PMDebut);
        String strPMFin=this.PMFin.getCurrentHour() + ":"+FormatTime(PMFin);
        //recuperer l'objet
        CLICLIENTHORAIRE hor=mapping.get(indice);
        // As in the drop handler, the object goes back under the same key after it is changed.
        mapping.remove(indice);
        hor.HOR_FROM_AM=strAMDebut;
        hor.HOR_TO_AM=strAMFin;
        hor.HOR_FROM_PM=strPMDebut;
        hor.HOR_TO_PM=strPMFin;
        mapping.put(indice,hor);
    }

    //matin par defaut 08h00 12h00
    //apres midi par defaut 14h00 18h00
    private void afficherSaisieHoraires(){
        // A fresh popup view is inflated on each call, so the picker fields always point at the
        // latest dialog.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View subView = inflater.inflate(R.layout.clientfiche_popuphoraire, null);
        LinearLayout layout = (LinearLayout) subView.findViewById(R.id.clientfiche_popuphoraire);
        activity.setLang(layout);

        // The pickers are found in the inflated popup, not in the activity, and replace any from
        // an earlier popup.
        AMDebut= (TimePicker) subView.findViewById(R.id.timePickerAMFROM);
        AMFin= (TimePicker) subView.findViewById(R.id.timePickerAMTO);
        PMDebut= (TimePicker) subView.findViewById(R.id.timePickerPMFROM);
        PMFin= (TimePicker) subView.findViewById(R.id.timePickerPMTO);

        AMDebut.setIs24HourView(true);
        AMFin.setIs24HourView(true);
        // The pickers always open on the defaults noted above, whatever times the day already has,
        // so pressing OK without changes writes those defaults to the checked days.
        AMDebut.setCurrentHour(8);
        AMDebut.setCurrentMinute(00);
        AMFin.setCurrentHour(12);
        AMFin.setCurrentMinute(00);

        PMDebut.setIs24HourView(true);
        PMFin.setIs24HourView(true);
        PMDebut.setCurrentHour(14);
        PMDebut.setCurrentMinute(00);
        PMFin.setCurrentHour(18);
        PMFin.setCurrentMinute(00);

        // When chkTous is checked, the times go to all seven keys and the day boxes are ignored.
        final scjCheckBox chkTous = (scjCheckBox) subView.findViewById(R.id.chkTous);

        final scjCheckBox chkLundi = (scjCheckBox) subView.findViewById(R.id.chkLundi);
        final scjCheckBox chkMardi = (scjCheckBox) subView.findViewById(R.id.chkMardi);
        final scjCheckBox chkMercredi = (scjCheckBox) subView.findViewById(R.id.chkMercredi);
        final scjCheckBox chkJeudi = (scjCheckBox) subView.findViewById(R.id.chkJeudi);
        final scjCheckBox chkVendredi = (scjCheckBox) subView.findViewById(R.id.chkVendredi);
        final scjCheckBox chkSamedi = (scjCheckBox) subView.findViewById(R.id.chkSamedi);
        final scjCheckBox chkDimanche = (scjCheckBox) subView.findViewById(R.id.chkDimanche);


        // The popup view becomes the dialog's body; a new dialog is built on every call.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(subView);

        // OK writes the times to the chosen days, then submits and redraws. With no box checked it
        // still submits and redraws.
        alertDialog.setPositiveButton(activity.getMsg("msgOk"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                         int which) {

                            if (chkTous.isChecked() )
                            {
                                setHoraire("1");
                                setHoraire("2");
                                setHoraire("3");
                                setHoraire("4");
                                setHoraire("5");
                                setHoraire("6");
                                setHoraire("7");
                            }
                        else
                            {
                            // Each checked day is written on its own, so any subset of days can
                            // share one set of times.
                            if (chkLundi.isChecked())  setHoraire("1");
                            if (chkMardi.isChecked())  setHoraire("2");
                            if (chkMercredi.isChecked())  setHoraire("3");
                            if (chkJeudi.isChecked())  setHoraire("4");
                            if (chkVendredi.isChecked())  setHoraire("5");
                            if (chkSamedi.isChecked())  setHoraire("6");
                            if (chkDimanche.isChecked())  setHoraire("7");
                            }
                        // saveData submits every mapped object, including status changes made
                        // earlier by drops or reset. chargerDonnees then redraws the cells from
                        // client._horaires.
                        saveData();
                        chargerDonnees();
                    }
                });

        // Cancel only closes the dialog; mapping is untouched, though the picker fields still
        // refer to this dialog.
        alertDialog.setNegativeButton(activity.getMsg("msgCancel"), null);
        alertDialog.show();

    }

    /**
     * Repaints the fourteen cells white and sets both statuses of every day in mapping to "N".
     */
    public void resetHoraire(View v){
        int backColor=Color.parseColor("#FFFFFF");
        this.txtLAM.setBackgroundColor(backColor);
        this.txtMAM.setBackgroundColor(backColor);
        this.txtMCAM.setBackgroundColor(backColor);
        this.txtJAM.setBackgroundColor(backColor);
        this.txtVAM.setBackgroundColor(backColor);
        this.txtSAM.setBackgroundColor(backColor);
        this.txtDAM.setBackgroundColor(backColor);
        this.txtLPM.setBackgroundColor(backColor);
        this.txtMPM.setBackgroundColor(backColor);
        this.txtMCPM.setBackgroundColor(backColor);
        this.txtJPM.setBackgroundColor(backColor);
        this.txtVPM.setBackgroundColor(backColor);
        this.txtSPM.setBackgroundColor(backColor);
        this.txtDPM.setBackgroundColor(backColor);
        // These status changes are only in memory. Times are kept, and nothing reaches storage
        // until saveData runs, for example through the popup's OK. The view parameter is not read.
        for (CLICLIENTHORAIRE horaire : mapping.values()) {
            horaire.HOR_STATUT_AM="N";
            horaire.HOR_STATUT_PM="N";
        }

    };

    /**
     * Blanks the 28 start and end texts, AM and PM for each day. mapping and the cell colours are
     * left as they are.
     */
    public void resetGrilleHoraire(View v){
        this.txtLFROMAM.setText("");
        this.txtMFROMAM.setText("");
        this.txtMCFROMAM.setText("");
        this.txtJFROMAM.setText("");
        this.txtVFROMAM.setText("");
        this.txtSFROMAM.setText("");
        this.txtDFROMAM.setText("");
        this.txtLFROMPM.setText("");
        this.txtMFROMPM.setText("");
        this.txtMCFROMPM.setText("");
        this.txtJFROMPM.setText("");
        this.txtVFROMPM.setText("");
        this.txtSFROMPM.setText("");
        this.txtDFROMPM.setText("");
        this.txtLTOAM.setText("");
        this.txtMTOAM.setText("");
        this.txtMCTOAM.setText("");
        this.txtJTOAM.setText("");
        this.txtVTOAM.setText("");
        this.txtSTOAM.setText("");
        this.txtDTOAM.setText("");
        this.txtLTOPM.setText("");
        this.txtMTOPM.setText("");
        this.txtMCTOPM.setText("");
        this.txtJTOPM.setText("");
        this.txtVTOPM.setText("");
        this.txtSTOPM.setText("");
        this.txtDTOPM.setText("");
    };

    /**
     * recuperer les donnees controls
     */
    public void recupererDonnees() {
        // isTrouve becomes true when an existing observation for this client and the selected
        // type is found and updated. Only when it stays false is a new one built below.
        boolean isTrouve=false;
        //Informations Complementaires

        String strComment=txtComment.getText().toString();
        // The selected depot id, converted from long as in chargerDonnees, is written straight
        // into the client's information.
        Integer iDdepotHoraire=Integer.valueOf(String.valueOf( cmbDepotHoraire.getSelectedItemId()));
        this.client._informations.ID_DOMAINE_DEPOT=iDdepotHoraire;

        // The comment is filed under the type selected at the moment of this call.
        Integer iDtypeHoraire=Integer.valueOf(String.valueOf( cmbTypeHoraire.getSelectedItemId()));

        // Every observation of this client with the selected type gets the comment, not only the
        // first one found.
        for(CLICLIENTHORAIREOBS obs:this.client._clientHoraireObs.getAllValue()){
            if (obs.ID_CLIENT.equals(this.client._informations.ID_CLIENT)) {
                if (obs.ID_DOMAINE_TYPE_HORAIRE.equals(iDtypeHoraire)) {
                    obs.HOR_OBS=strComment;
                    // etatDroid is set alongside CODE_MOV: M for an updated observation here, C
                    // for a created one below.
                    obs.CODE_MOV="M";
                    obs.etatDroid="M";
                    isTrouve=true;
                }
            }
        }

        // no existing observation for this client and type: create one
        if(!isTrouve)
        {
            // A new observation takes its creation, movement and integration times from separate
            // DateTimeToScj calls and gets movement code C.
            CLICLIENTHORAIREOBS horaireObs=new CLICLIENTHORAIREOBS();
            horaireObs.ID_DOMAINE_TYPE_HORAIRE=iDtypeHoraire;
            horaireObs.ID_CLIENT=this.client._informations.ID_CLIENT;
            horaireObs.HOR_OBS=strComment;
            horaireObs.DATE_CREATION=scjDate.DateTimeToScj();
            // The "machine" property is parsed as an int. A missing or non-numeric value makes
            // parseInt throw NumberFormatException, and then no observation is added.
            horaireObs.SITE_CREATION=Integer.parseInt(this.properties.getProperty("machine"));
            horaireObs.DATE_MOV = scjDate.DateTimeToScj();
            horaireObs.SITE_MOV = Integer.parseInt(this.properties.getProperty("machine"));
            horaireObs.CODE_MOV = "C";
            horaireObs.DATE_INTEGRATION = scjDate.DateTimeToScj();
            horaireObs.ARCHIVE = false;
            horaireObs.etatDroid = "C";
            // Added to the client's collection only; this method submits nothing itself.
            this.client._clientHoraireObs.add(horaireObs);
        }
    }

    /**
     * enregistrer les donnees
     */
    public void saveData() {
        // Submits each mapped schedule in the HashMap's unspecified order. The comment and depot
        // gathered by recupererDonnees are not handled here.
        Log.i("save","horaire");
        if (mapping!=null)
        {
            for( CLICLIENTHORAIRE horaire : mapping.values()) {
                // Each submit is in its own try, so a failure is printed and the remaining
                // schedules are still submitted; the caller is not told of it.
                try {
                    Log.i("horaire",":"+horaire.HOR_STATUT_AM);
                    horaire.submitChange();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //endregion
}
