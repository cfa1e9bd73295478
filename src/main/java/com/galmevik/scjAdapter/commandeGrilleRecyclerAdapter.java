/*
 * Binds articles into RecyclerView rows: labels, a hit-rank badge, quantity and amount totals, and
 * a grid of up to 25 sizes with rows for quantity, gross and net price, retail price, stock and
 * arrivals. Tapping a quantity cell moves the focus, kept in the shared FocusGrille and in the
 * GrilleArticle list, and rebinds every row. Row buttons open popups for price, retail price,
 * services, assortments, comments, delivery date and packs. The price, retail-price, comment and
 * date popups write confirmed values back into the GrilleArticle arrays or the COMMANDE. The
 * comment and delivery-date dialogs share adapter fields, so each Show method runs its Load steps
 * before opening.
 */
package com.galmevik.scjAdapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTASSORTIMENT;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.extended.CDEDETAILSERVICE;
import com.galmevik.extended.CDESERVICE;
import com.galmevik.extended.CDETYPECOMMENTAIRE;
import com.galmevik.extended.CDETYPEDATELIVRAISON;
import com.galmevik.listofextended.ListOfARTSTKSTATUT;
import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEDETAILSERVICE;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.CommandePopupColis;
import com.galmevik.softwearpad.CommandePopupTarif;
import com.galmevik.softwearpad.CommandePopupTarifPvc;
import com.galmevik.softwearpad.FiltreZoom;
import com.galmevik.softwearpad.FocusGrille;
import com.galmevik.softwearpad.GrilleArticle;
import com.galmevik.softwearpad.actionBar;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appData;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

/**
 * Each item is one GrilleArticle of the list given to the constructor, so focus and price edits
 * made here change the caller's objects; the public display flags must be assigned before the
 * first bind because onBindViewHolder unboxes them.
 */
public class commandeGrilleRecyclerAdapter extends RecyclerView.Adapter<commandeGrilleRecyclerAdapter.ViewHolderSynthese> {

    /**
     * Last inflated dialog view, replaced by LoadViewDelai or LoadViewCommentaire; ShowDelai and
     * ShowCommentaire look up their buttons in it, so the matching LoadView call must run first.
     */
    View layout;
    scjActivity context;

    /**
     * Order-entry settings taken from the session when the adapter is built; they decide which
     * buttons, labels, colours and delivery-date modes every row shows.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    /**
     * Seller configuration for the session's seller; its catalogue section supplies intHitDefaut,
     * the hit ranking used when triorder names none.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue=configVendeur.new SectionConfigCatalogue();
    /**
     * Screen density used to turn dp into pixels as dp * density + 0.5f, the 0.5 rounding to the
     * nearest pixel: at density 2, 50 dp gives 100 px.
     */
    Float density;
    /**
     * Groups thousands and prints at most two fraction digits with the default locale's symbols;
     * with English symbols 1234.5 prints as 1,234.5 and 3.0 as 3.
     */
    private DecimalFormat format = new DecimalFormat("##,###.##");
    /**
     * The caller's list itself, not a copy; the quantity-cell listener writes Focus into its
     * elements and getItemCount reads its current size.
     */
    ArrayList<GrilleArticle> Article = null;
    int layoutResourceId;
    appData data = appSession.getInstance().data;
    /**
     * Shared focus record: a quantity tap stores the row position in i and the size index in j.
     */
    FocusGrille Foc;
    COMMANDE cde;
    /**
     * Stock status table for the order's company, turning stock, reserved and incoming counts into
     * a cell colour.
     */
    ListOfARTSTKSTATUT listSTKSTATUT;

    private OnChkRecyclerSelectListener listenerChkRecyclerSelect;

    /**
     * Display switches for the gross, net, stock and retail-price rows, plus stock_valorise for
     * the available-stock number; those read in onBindViewHolder must be non-null, since unboxing
     * a null Boolean throws.
     */
    public Boolean brut_affichage;
    public Boolean tarif_affichage;
    public Boolean stock_affichage;
    public Boolean pvc_affichage;
    public Boolean stock_valorise;
    public Boolean taille_affichage;

    /**
     * Sort key from the caller: "HitNational", "HitVendeur" and "HitSecteur" choose which hit rank
     * the badge shows, any other text falls back to the seller's default ranking.
     */
    public String triorder;

    public commandeGrilleRecyclerAdapter(scjActivity context, int layoutResourceId, ArrayList<GrilleArticle> article, FocusGrille grille, COMMANDE commande, String pref) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Article = article;
        this.Foc = grille;
        this.cde = commande;
        // Built from the order header's company, so the order and its header must be non-null at
        // construction.
        this.listSTKSTATUT = new ListOfARTSTKSTATUT(cde._entete.ID_SOCIETE);
        this.triorder = pref;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Callback contract carrying a checked state and an adapter position; the setter keeps a
     * single listener, each call replacing the previous one.
     */
    public interface OnChkRecyclerSelectListener {
        void onChkRecyclerSelect(Boolean isChecked, int position);
    }
    public void setOnChkRecyclerSelectListener (OnChkRecyclerSelectListener listener)
    {
        this.listenerChkRecyclerSelect = listener;
    }

    @Override
    public ViewHolderSynthese onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same line layout; attachToRoot is false because the RecyclerView
        // attaches the view itself.
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.commandesaisie_lignearticle, parent, false);
        return new ViewHolderSynthese(views);
    }

    /**
     * Holds one row's views, with seven rows of 25 cells built in code; each array has 26 slots
     * and slot 0 stays empty, so cell j shows size index j - 1.
     */
    public class ViewHolderSynthese extends RecyclerView.ViewHolder {

        private final LinearLayout llMarquee;
        private final scjCheckBox chkSelect;
        private final scjButton btnSelect;
        private final ImageView vignette;
        private final LinearLayout llHIT;
        private final ImageView imgHIT;
        private final scjTextView hit;
        private final ImageView cadenas;
        private final ImageView colis;
        private final scjTextView txtNbPiecesColis;
        private final TextView reference;
        private final TextView designation;
        private final TextView coloris;
        private final LinearLayout barrebouton;
        private final scjButton pu;
        private final scjButton btnPVC;
        private final scjButton commentaire;
        private final scjButton service;
        private final scjButton btnASS;
        private final scjTextView codearticle;
        private final scjTextView variante;
        private final scjTextView datelivraison;
        private final scjButton delai;
        private final HorizontalScrollView scrollGrille;

        private final TableRow lbltaille;
        private final TableRow lblbrut;
        private final TableRow rowbrut;
        private final TableRow lbltarif;
        private final TableRow tarif;
        private final TableRow lblstock;
        private final TableRow stock;
        private final TableRow lblarrivage;
        private final TableRow arrivage;
        private final TableRow lblpvc;
        private final TableRow rowpvc;
        LinearLayout coltaille;
        TextView gri1;
        TextView gri2;
        TextView gri3;
        TextView gri4;
        TextView gri5;
        TextView gri6;
        TextView gri7;
        TextView gri8;
        TextView gri9;
        TextView gri10;
        TextView gri11;
        TextView gri12;
        TextView gri13;
        TextView gri14;
        TextView gri15;
        TextView gri16;
        TextView gri17;
        TextView gri18;
        TextView gri19;
        TextView gri20;
        TextView gri21;
        TextView gri22;
        TextView gri23;
        TextView gri24;
        TextView gri25;
        private TextView[] gri;
        TableRow grille;
        Button qte1;
        Button qte2;
        Button qte3;
        Button qte4;
        Button qte5;
        Button qte6;
        Button qte7;
        Button qte8;
        Button qte9;
        Button qte10;
        Button qte11;
        Button qte12;
        Button qte13;
        Button qte14;
        Button qte15;
        Button qte16;
        Button qte17;
        Button qte18;
        Button qte19;
        Button qte20;
        Button qte21;
        Button qte22;
        Button qte23;
        Button qte24;
        Button qte25;
        private TextView[] qte;
        TextView brut1;
        TextView brut2;
        TextView brut3;
        TextView brut4;
        TextView brut5;
        TextView brut6;
        TextView brut7;
        TextView brut8;
        TextView brut9;
        TextView brut10;
        TextView brut11;
        TextView brut12;
        TextView brut13;
        TextView brut14;
        TextView brut15;
        TextView brut16;
        TextView brut17;
        TextView brut18;
        TextView brut19;
        TextView brut20;
        TextView brut21;
        TextView brut22;
        TextView brut23;
        TextView brut24;
        TextView brut25;
        private TextView[] brut;
        TextView trf1;
        TextView trf2;
        TextView trf3;
        TextView trf4;
        TextView trf5;
        TextView trf6;
        TextView trf7;
        TextView trf8;
        TextView trf9;
        TextView trf10;
        TextView trf11;
        TextView trf12;
        TextView trf13;
        TextView trf14;
        TextView trf15;
        TextView trf16;
        TextView trf17;
        TextView trf18;
        TextView trf19;
        TextView trf20;
        TextView trf21;
        TextView trf22;
        TextView trf23;
        TextView trf24;
        TextView trf25;
        private TextView[] trf;
        TextView pvc1;
        TextView pvc2;
        TextView pvc3;
        TextView pvc4;
        TextView pvc5;
        TextView pvc6;
        TextView pvc7;
        TextView pvc8;
        TextView pvc9;
        TextView pvc10;
        TextView pvc11;
        TextView pvc12;
        TextView pvc13;
        TextView pvc14;
        TextView pvc15;
        TextView pvc16;
        TextView pvc17;
        TextView pvc18;
        TextView pvc19;
        TextView pvc20;
        TextView pvc21;
        TextView pvc22;
        TextView pvc23;
        TextView pvc24;
        TextView pvc25;
        private TextView[] pvc;
        TextView sto1;
        TextView sto2;
        TextView sto3;
        TextView sto4;
        TextView sto5;
        TextView sto6;
        TextView sto7;
        TextView sto8;
        TextView sto9;
        TextView sto10;
        TextView sto11;
        TextView sto12;
        TextView sto13;
        TextView sto14;
        TextView sto15;
        TextView sto16;
        TextView sto17;
        TextView sto18;
        TextView sto19;
        TextView sto20;
        TextView sto21;
        TextView sto22;
        TextView sto23;
        TextView sto24;
        TextView sto25;
        private TextView[] sto;
        private TextView[] arr;
        private final scjTextView sumQte;
        private final scjTextView sumMontant;

        public ViewHolderSynthese(View view) {
            super(view);

            llMarquee = (LinearLayout) itemView.findViewById(R.id.llMarquee);
            chkSelect = (scjCheckBox)itemView.findViewById(R.id.chkSelectArticle);
            btnSelect = (scjButton) itemView.findViewById(R.id.btnSelect);
            vignette = (ImageView) itemView.findViewById(R.id.photoarticle);
            llHIT = (LinearLayout)itemView.findViewById(R.id.llHIT);
            imgHIT = (ImageView) itemView.findViewById(R.id.imgHIT);
            hit = (scjTextView) itemView.findViewById(R.id.txtHIT);
            cadenas = (ImageView) itemView.findViewById(R.id.imgCadenas);
            colis = (ImageView) itemView.findViewById(R.id.imgColis);
            txtNbPiecesColis = (scjTextView) itemView.findViewById(R.id.txtNbPiecesColis);
            reference = (TextView) itemView.findViewById(R.id.libellearticle);
            designation = (TextView) itemView.findViewById(R.id.designationarticle);
            coloris = (TextView) itemView.findViewById(R.id.colorisarticle);
            barrebouton = (LinearLayout) itemView.findViewById(R.id.LinearLayout01);
            pu = (scjButton) itemView.findViewById(R.id.btnPU);
            btnPVC = (scjButton) itemView.findViewById(R.id.btnPVC);
            commentaire = (scjButton) itemView.findViewById(R.id.btnCOM);
            service = (scjButton) itemView.findViewById(R.id.btnSER);
            btnASS = (scjButton) itemView.findViewById(R.id.btnASS);
            // The assortment button starts disabled and gone, and onBindViewHolder does not change
            // either state.
            btnASS.setEnabled(false);
            btnASS.setVisibility(View.GONE);
            codearticle = (scjTextView) itemView.findViewById(R.id.codearticle);
            variante = (scjTextView) itemView.findViewById(R.id.variante);
            datelivraison = (scjTextView) itemView.findViewById(R.id.datelivraison);
            delai = (scjButton) itemView.findViewById(R.id.btnDEL);
            scrollGrille = (HorizontalScrollView) itemView.findViewById(R.id.scrollGrille);

            // These locals shadow the gri and qte arrays, which is why the loops below reach the
            // arrays through this.
            TableRow gri = (TableRow) itemView.findViewById(R.id.taille);
            TableRow qte = (TableRow) itemView.findViewById(R.id.qte);
            lbltaille = (TableRow) itemView.findViewById(R.id.lbltaille);
            lblbrut = (TableRow) itemView.findViewById(R.id.lblbrut);
            rowbrut = (TableRow) itemView.findViewById(R.id.rowbrut);
            lbltarif = (TableRow) itemView.findViewById(R.id.lbltarif);
            tarif = (TableRow) itemView.findViewById(R.id.tarif);
            lblstock = (TableRow) itemView.findViewById(R.id.lblstock);
            stock = (TableRow) itemView.findViewById(R.id.stock);
            lblarrivage = (TableRow) itemView.findViewById(R.id.lblarrivage);
            arrivage = (TableRow) itemView.findViewById(R.id.arrivage);
            lblpvc = (TableRow) itemView.findViewById(R.id.lblpvc);
            rowpvc = (TableRow) itemView.findViewById(R.id.rowpvc);

            this.gri = new TextView[26];
            this.qte = new TextView[26];
            this.brut = new TextView[26];
            this.trf = new TextView[26];
            this.pvc = new TextView[26];
            this.sto = new TextView[26];
            this.arr = new TextView[26];

            sumQte = (scjTextView) itemView.findViewById(R.id.txtSumQte);
            sumMontant = (scjTextView) itemView.findViewById(R.id.txtSumMontant);

            // Size-name cells are 50 dp wide and bold, wider than the 40 dp value cells built
            // below; grid scrolling in onBindViewHolder counts columns at 50 dp.
            for (int j = 1; j < 26; j++) {
                this.gri[j] = new TextView(context);
                this.gri[j].setGravity(Gravity.CENTER);
                this.gri[j].setWidth((int) (50 * density + 0.5f));
                this.gri[j].setHeight((int) (40 * density + 0.5f));
                this.gri[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.gri[j].setTextColor(Color.parseColor("#000000"));
                this.gri[j].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                gri.addView(this.gri[j]);
            }
            // Quantity cells are clickable; their listeners are attached at each bind because they
            // capture the row position and size index.
            for (int j = 1; j < 26; j++) {
                this.qte[j] = new TextView(context);
                this.qte[j].setGravity(Gravity.CENTER);
                this.qte[j].setWidth((int) (40 * density + 0.5f));
                this.qte[j].setHeight((int) (40 * density + 0.5f));
                this.qte[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.qte[j].setTextColor(Color.parseColor("#000000"));
                this.qte[j].setClickable(true);
                qte.addView(this.qte[j]);
            }
            for (int j = 1; j < 26; j++) {
                this.brut[j] = new TextView(context);
                this.brut[j].setGravity(Gravity.CENTER);
                this.brut[j].setWidth((int) (40 * density + 0.5f));
                this.brut[j].setHeight((int) (40 * density + 0.5f));
                this.brut[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.brut[j].setTextColor(Color.parseColor("#000000"));
                rowbrut.addView(this.brut[j]);
            }
            for (int j = 1; j < 26; j++) {
                this.trf[j] = new TextView(context);
                this.trf[j].setGravity(Gravity.CENTER);
                this.trf[j].setWidth((int) (40 * density + 0.5f));
                this.trf[j].setHeight((int) (40 * density + 0.5f));
                this.trf[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.trf[j].setTextColor(Color.parseColor("#000000"));
                tarif.addView(this.trf[j]);
            }
            for (int j = 1; j < 26; j++) {
                this.pvc[j] = new TextView(context);
                this.pvc[j].setGravity(Gravity.CENTER);
                this.pvc[j].setWidth((int) (40 * density + 0.5f));
                this.pvc[j].setHeight((int) (40 * density + 0.5f));
                this.pvc[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.pvc[j].setTextColor(Color.parseColor("#000000"));
                rowpvc.addView(this.pvc[j]);
            }
            for (int j = 1; j < 26; j++) {
                this.sto[j] = new TextView(context);
                this.sto[j].setGravity(Gravity.CENTER);
                this.sto[j].setWidth((int) (40 * density + 0.5f));
                this.sto[j].setHeight((int) (40 * density + 0.5f));
                this.sto[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.sto[j].setTextColor(Color.parseColor("#000000"));
                stock.addView(this.sto[j]);
            }
            // Arrival cells get the same 40 dp format; onBindViewHolder sets their visibility and
            // background together with the other six rows.
            for (int j = 1; j < 26; j++) {
                this.arr[j] = new TextView(context);
                this.arr[j].setGravity(Gravity.CENTER);
                this.arr[j].setWidth((int) (40 * density + 0.5f));
                this.arr[j].setHeight((int) (40 * density + 0.5f));
                this.arr[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                this.arr[j].setTextColor(Color.parseColor("#000000"));
                arrivage.addView(this.arr[j]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so items the caller adds or removes are counted after the next
        // notify call.
        return Article.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderSynthese viewHolder, int position) {

        // Index is this article's focused size, or -1 once another cell took the focus; it picks
        // the single quantity cell painted blue.
        final GrilleArticle article = Article.get(position);
        final int Index = article.Focus;
        viewHolder.reference.setText(article.LIG);
        viewHolder.designation.setText(article.LibelleModele);
        viewHolder.coloris.setText(article.LibColoris);
        // Typeface and visibility are set in both branches because a recycled row keeps whatever
        // the previous article left.
        if (paramCommande.isLibelleColorisGras) {
            viewHolder.coloris.setTypeface(null, Typeface.BOLD);
        }
        else {
            viewHolder.coloris.setTypeface(null, Typeface.NORMAL);
        }
        if (paramCommande.isMatriceAffichageLibelleArticle) {
            viewHolder.designation.setVisibility(View.VISIBLE);
            viewHolder.coloris.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the labels' space in the layout.
            viewHolder.designation.setVisibility(View.INVISIBLE);
            viewHolder.coloris.setVisibility(View.INVISIBLE);
        }
        viewHolder.codearticle.setText(article.Code);
        if (paramCommande.isMatriceAffichageCodeArticle) {
            viewHolder.codearticle.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.codearticle.setVisibility(View.INVISIBLE);
        }
        viewHolder.variante.setText(article.Variante);

        // Affichage hit
        String strHit = "";
        // The business icon is the default; only national ranking switches to the flag.
        int iconeHit = R.drawable.business32;
        if (triorder.equals("HitNational")) {
            strHit = String.valueOf(article.HitNational);
            viewHolder.llHIT.setVisibility(View.VISIBLE);
            iconeHit = R.drawable.flag32;
        }
        else if (triorder.equals("HitVendeur")) {
            strHit = String.valueOf(article.HitVendeur);
            viewHolder.llHIT.setVisibility(View.VISIBLE);
        }
        else if (triorder.equals("HitSecteur")) {
            strHit = String.valueOf(article.HitSecteur);
            viewHolder.llHIT.setVisibility(View.VISIBLE);
        }
        else {
            // With no hit sort, the seller's intHitDefaut picks the ranking: 0 national, 1 sector,
            // 2 seller; any other value clears the text and hides the badge.
            if (sectionConfigCatalogue.intHitDefaut == 0) {
                strHit = String.valueOf(article.HitNational);
                viewHolder.llHIT.setVisibility(View.VISIBLE);
                iconeHit = R.drawable.flag32;
            }
            else if (sectionConfigCatalogue.intHitDefaut == 1) {
                strHit = String.valueOf(article.HitSecteur);
                viewHolder.llHIT.setVisibility(View.VISIBLE);
            }
            else if (sectionConfigCatalogue.intHitDefaut == 2) {
                strHit = String.valueOf(article.HitVendeur);
                viewHolder.llHIT.setVisibility(View.VISIBLE);
            }
            else {
                strHit = "";
                viewHolder.llHIT.setVisibility(View.GONE);
            }
        }
        // An empty or zero rank ends INVISIBLE, which also replaces the GONE set just above;
        // otherwise icon and rank are drawn.
        if (strHit==null || strHit.equals("") || strHit.equals("0")) {
            viewHolder.llHIT.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.imgHIT.setImageResource(iconeHit);
            viewHolder.hit.setText(strHit);
        }

        // Default total, replaced below for pack articles when the entry mode is piece or pack.
        viewHolder.sumQte.setText(format.format(article.nbpiece));
        if (article.Actif == 0) {
            viewHolder.barrebouton.setBackgroundColor(Color.parseColor("#F6EC5A"));
            viewHolder.codearticle.setBackgroundColor(Color.parseColor("#F6EC5A"));
        }
        else {
            viewHolder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
            viewHolder.codearticle.setBackgroundColor(Color.TRANSPARENT);
        }
        // Piece entry: nbpiece counts pieces, so packs are the integer quotient; 25 pieces with 12
        // per pack read "2 / 25" and the pack size "(12)". Without a positive pack size only the
        // count shows.
        if (article.isColis) {
            if (paramCommande.strTypeSaisie.equals("PIECE") || paramCommande.strTypeSaisie.equals("piece")) {
                ARTARTICLE art = new ARTARTICLE(article._id);
                Integer nbPieces = art.ART_NB_PIECES;
                if (nbPieces != null && nbPieces > 0) {
                    viewHolder.sumQte.setText(format.format(article.nbpiece / nbPieces) + " / " + format.format(article.nbpiece));
                    viewHolder.txtNbPiecesColis.setText("(" + format.format(nbPieces) + ")");
                }
                else {
                    viewHolder.sumQte.setText(format.format(article.nbpiece));
                }
            }
        }
        // Pack entry: nbpiece counts packs and pieces are the product, so 2 packs of 12 read "2 /
        // 24". Both blocks build an ARTARTICLE from the id on each bind.
        if (article.isColis) {
            if (paramCommande.strTypeSaisie.equals("COLIS") || paramCommande.strTypeSaisie.equals("colis")) {
                ARTARTICLE art = new ARTARTICLE(article._id);
                Integer nbPieces = art.ART_NB_PIECES;
                if (nbPieces != null && nbPieces > 0) {
                    viewHolder.sumQte.setText(format.format(article.nbpiece) + " / " + format.format(article.nbpiece * nbPieces));
                    viewHolder.txtNbPiecesColis.setText("(" + format.format(nbPieces) + ")");
                }
                else {
                    viewHolder.sumQte.setText(format.format(article.nbpiece));
                }
            }
        }
        viewHolder.sumMontant.setText(scjNum.FormatDecimalDb(article.montant));
        // Mode 1 shows the line date with the button disabled, modes 2 and 3 show it with the
        // button enabled; other modes leave the button as the recycled row had it. Without line
        // delays the button is disabled and the date text is not touched.
        if (paramCommande.isDelaiLigneGestion) {
            switch (paramCommande.intDelaiLigneMode) {
                case 1:
                    viewHolder.datelivraison.setText(article.DET_DATE_DELAI);
                    viewHolder.delai.setEnabled(false);
                    break;
                case 2:
                    viewHolder.datelivraison.setText(article.DET_DATE_DELAI);
                    viewHolder.delai.setEnabled(true);
                    break;
                case 3:
                    viewHolder.datelivraison.setText(article.DET_DATE_DELAI);
                    viewHolder.delai.setEnabled(true);
                    break;
            }
        }
        else {
            viewHolder.delai.setEnabled(false);
        }
        // Service and price buttons are hidden with INVISIBLE, keeping their space, while the
        // comment button is only enabled or disabled.
        if (paramCommande.isServiceLigneGestion) {
            viewHolder.service.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.service.setVisibility(View.INVISIBLE);
        }
        if (paramCommande.isBlocagePrixUnitaire) {
            viewHolder.pu.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.pu.setVisibility(View.VISIBLE);
        }
        if (!paramCommande.isPvcGestionLigne) {
            viewHolder.btnPVC.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.btnPVC.setVisibility(View.VISIBLE);
        }

        if (paramCommande.isComGestionLigne) {
            viewHolder.commentaire.setEnabled(true);
        }
        else {
            viewHolder.commentaire.setEnabled(false);
        }
        // Thumbnail width is fixed at 80 dp; a long press opens the zoom view with the article's
        // picture name.
        viewHolder.vignette.setMinimumWidth((int) (80 * density + 0.5f));
        viewHolder.vignette.setMaxWidth((int) (80 * density + 0.5f));
        viewHolder.vignette.setImageURI(Uri.parse(article.pathImage));
        viewHolder.vignette.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String vignette = article.Article;
                new FiltreZoom(context, vignette);
                return true;
            }
        });

        // Sélection des articles
        viewHolder.chkSelect.setVisibility(View.GONE);
        viewHolder.llMarquee.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The checkbox itself stays gone; btnSelect's icon shows selection. Ligne 0 means no order
        // line yet, so the empty box shows; an existing line with no pieces shows checked in the
        // configured selection colour; a line with pieces hides the button but keeps its space.
        if (article.Ligne == 0) {
            viewHolder.chkSelect.setChecked(false);
            viewHolder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
            Drawable img = context.getResources().getDrawable(R.drawable.checkboxoff24);
            viewHolder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null);
            viewHolder.btnSelect.setVisibility(View.VISIBLE);
        }
        else {
            Boolean rayer = article.nbpiece <= 0;
            viewHolder.chkSelect.setChecked(rayer);
            if (rayer == true) {
                viewHolder.barrebouton.setBackgroundColor(Color.parseColor(paramCommande.strCouleurSelection));
                Drawable img = context.getResources().getDrawable(R.drawable.checkbox24);
                viewHolder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null,img, null, null);
                viewHolder.btnSelect.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.barrebouton.setBackgroundColor(Color.parseColor("#75C0C0C0"));
                viewHolder.btnSelect.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.chkSelect.setVisibility(View.GONE);
                viewHolder.btnSelect.setVisibility(View.INVISIBLE);
            }
        }
        // Reapplied because the selection block above overwrote the bar colour, so an inactive
        // article always ends yellow.
        if (article.Actif == 0) {
            viewHolder.barrebouton.setBackgroundColor(Color.parseColor("#F6EC5A"));
            viewHolder.codearticle.setBackgroundColor(Color.parseColor("#F6EC5A"));
        }
        // Only active articles react, with a 50 ms vibration and log lines; no selection state or
        // listener is touched here.
        viewHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article.Actif != 0) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                    Log.i("Article Select", "OnCheck");
                    Log.i("Article Select", "article:" + article._id);
                    Log.i("Article Select", "article valeur:" + Article.size() + "/" + Article.get(0) + "/" + Article.indexOf(article));
                }
            }
        });

        // Orders with status T or R disable the checkbox.
        if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) {
            viewHolder.chkSelect.setEnabled(false);
        }

        //Events
        viewHolder.commentaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf never returns null and != compares references, so the branch
                // depends only on nbpiece > 0; passing 0 makes ShowCommentaire show a message
                // instead of the dialog.
                if (String.valueOf(article.nbpiece) != null && String.valueOf(article.nbpiece) != "" && article.nbpiece > 0)
                    ShowCommentaire(article._id, article.Ligne, article.Grille, article.nbpiece);
                else
                    ShowCommentaire(article._id, article.Ligne, article.Grille, 0);
            }
        });

        viewHolder.pu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price editing needs ordered pieces; otherwise an information message opens. The
                // retail-price button below follows the same rule.
                if (article.nbpiece > 0) {
                    afficherTarif(v, article);
                }
                else {
                    new AlertDialog
                            .Builder(context)
                            .setTitle(context.getMsg("msgInformation"))
                            .setMessage(context.getMsg("msgInformationTarif"))
                            .setNeutralButton(context.getMsg("msgClose"), null)
                            .show();
                }
            }
        });

        viewHolder.btnPVC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article.nbpiece > 0) {
                    afficherTarifPvc(v, article);
                }
                else {
                    new AlertDialog
                            .Builder(context)
                            .setTitle(context.getMsg("msgInformation"))
                            .setMessage(context.getMsg("msgInformationPvc"))
                            .setNeutralButton(context.getMsg("msgClose"), null)
                            .show();
                }
            }
        });

        viewHolder.btnASS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficherAssortiment(v, article._id);
            }
        });

        viewHolder.service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as for comments: with no pieces afficherServices receives 0 and shows
                // a message instead of the popup.
                if (String.valueOf(article.nbpiece) != null && String.valueOf(article.nbpiece) != "" && article.nbpiece > 0)
                    afficherServices(v,article._id, article.Ligne, article.Grille, article.nbpiece);
                else
                    afficherServices(v,article._id, article.Ligne, article.Grille,0 );
            }
        });

        viewHolder.delai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery dates can be edited only on lines that have pieces.
                if (String.valueOf(article.nbpiece) != null && String.valueOf(article.nbpiece) != "" && article.nbpiece > 0)
                    ShowDelai(article);
                else {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getMsg("msgInformation"))
                            .setMessage(context.getMsg("msgInformationDelai"))
                            .setNeutralButton(context.getMsg("msgClose"), null)
                            .show();
                }
            }
        });

        // Saisie en colis
        viewHolder.colis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In piece mode the pack popup receives packs, 25 pieces of 12 giving 2; in other
                // modes nbpiece is passed unchanged.
                int nbpiece = article.nbpiece;
                if (paramCommande.strTypeSaisie.equals("PIECE") || paramCommande.strTypeSaisie.equals("piece")) {
                    ARTARTICLE art = new ARTARTICLE(article._id);
                    Integer nbPieces = art.ART_NB_PIECES;
                    if (nbPieces != null && nbPieces > 0) {
                        nbpiece = article.nbpiece / nbPieces;
                    }
                }
                ShowColis(article._id, cde._entete.ID_DOMAINE_SAISON, nbpiece);
            }
        });

        // Grille des tailles
        Boolean affiche_assortiment = false;
        // Walks the 25 size slots; cell i + 1 of each row shows size index i. affiche_assortiment
        // turns true when any size has an assortment and drives the lock icon after the loop.
        for (int i = 0; i < 25; i++) {
            // A recycled row may carry hidden cells over from a previous article: every size
            // starts visible.
            viewHolder.gri[i + 1].setVisibility(View.VISIBLE);
            viewHolder.qte[i + 1].setVisibility(View.VISIBLE);
            viewHolder.brut[i + 1].setVisibility(View.VISIBLE);
            viewHolder.trf[i + 1].setVisibility(View.VISIBLE);
            viewHolder.pvc[i + 1].setVisibility(View.VISIBLE);
            viewHolder.sto[i + 1].setVisibility(View.VISIBLE);
            viewHolder.arr[i + 1].setVisibility(View.VISIBLE);
            // Unauthorised size: quantity entry is disabled. An existing size is greyed across all
            // seven rows and, unless struck sizes are shown, collapsed when it has no quantity; an
            // absent size keeps clear cells with a white quantity cell.
            if (article.TailleAutorise[i] == 0) {
                viewHolder.qte[i + 1].setEnabled(false);
                viewHolder.qte[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (article.Taille[i] != null) {
                    viewHolder.gri[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.qte[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.brut[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.trf[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.pvc[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.sto[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    viewHolder.arr[i + 1].setBackgroundColor(Color.parseColor("#D0D0D0"));

                    if (!paramCommande.isAffichageTailleBarree) {
                        if (article.Quantite[i] == null || article.Quantite[i].isEmpty()) {
                            viewHolder.gri[i + 1].setVisibility(View.GONE);
                            viewHolder.qte[i + 1].setVisibility(View.GONE);
                            viewHolder.brut[i + 1].setVisibility(View.GONE);
                            viewHolder.trf[i + 1].setVisibility(View.GONE);
                            viewHolder.pvc[i + 1].setVisibility(View.GONE);
                            viewHolder.sto[i + 1].setVisibility(View.GONE);
                            viewHolder.arr[i + 1].setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.gri[i + 1].setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.brut[i + 1].setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.trf[i + 1].setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.pvc[i + 1].setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.sto[i + 1].setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.arr[i + 1].setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // Authorised size: every cell is enabled and white, undoing any grey or disabled
                // state a recycled row carried.
                viewHolder.gri[i + 1].setEnabled(true);
                viewHolder.gri[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.qte[i + 1].setEnabled(true);
                viewHolder.qte[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.brut[i + 1].setEnabled(true);
                viewHolder.brut[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.trf[i + 1].setEnabled(true);
                viewHolder.trf[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.pvc[i + 1].setEnabled(true);
                viewHolder.pvc[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.sto[i + 1].setEnabled(true);
                viewHolder.sto[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.arr[i + 1].setEnabled(true);
                viewHolder.arr[i + 1].setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // The focused cell turns blue after the colouring above, so the highlight wins over
            // grey or white.
            if (Index == i) {
                viewHolder.qte[i + 1].setBackgroundColor(Color.parseColor("#67CAE5"));
                if (paramCommande.isAffichageTailleBarree) {
                    // The focused cell is scrolled into view only once six or more columns precede
                    // it; an earlier focus resets the scroll to the left edge. With struck-through
                    // sizes shown, every column counts, so focus at i = 8 scrolls to x = 400 dp.
                    if (i >= 6)
                        viewHolder.scrollGrille.scrollTo((int) (i * 50 * density + 0.5f), 0);
                    else
                        viewHolder.scrollGrille.scrollTo(0, 0);
                } else {
                    // When unauthorised sizes may be collapsed, only authorised columns before the
                    // focus are counted. Focus at i = 8 with two earlier unauthorised sizes gives
                    // m = 6 and a scroll to x = 300 dp.
                    int m = 0;
                    for (int q = 0; q < i; q++) {
                        if (article.TailleAutorise[q] > 0) m++;
                    }
                    if (m >= 6)
                        viewHolder.scrollGrille.scrollTo((int) (m * 50 * density + 0.5f), 0);
                    else
                        viewHolder.scrollGrille.scrollTo(0, 0);
                }
            }

            final int index = i;
            // A tap records row and size in Foc, clears Focus on every article, sets it on this
            // one and rebinds all rows so the old highlight disappears; position is the value
            // given to this bind.
            viewHolder.qte[i + 1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Foc.i = position;
                    Foc.j = index;
                    //InitialisationFocus
                    for (int q = 0; q < Article.size(); q++) {
                        Article.get(q).Focus = -1;
                    }
                    Article.get(position).Focus = index;
                    notifyDataSetChanged();
                }
            });

            viewHolder.gri[i + 1].setText(article.Taille[i]);

            // An assortment count above zero is added as a yellow subscript, so size 38 with 6
            // reads 38/6 with the 6 small; text that is not a whole number makes Long.parseLong
            // throw.
            if (article.Assortiment[i] != null && Long.parseLong(article.Assortiment[i]) > 0) {
                affiche_assortiment = true;
                String texte = viewHolder.gri[i + 1].getText() + " <SUB><font color=#ffcc00>/" + article.Assortiment[i] + "</font></SUB>";
                viewHolder.gri[i + 1].setText(Html.fromHtml(texte));
            }

            viewHolder.qte[i + 1].setText(article.Quantite[i]);
            // With the flag off, the label and value rows are hidden and no net price is written.
            if (tarif_affichage) {
                viewHolder.trf[i + 1].setText(article.TarifNet[i]);
            } else {
                viewHolder.lbltarif.setVisibility(View.GONE);
                viewHolder.tarif.setVisibility(View.GONE);
            }
            // Affichage * sur les tarifs différents des brut
            if (article.TailleAutorise[i] > 0) {
                if (article.TarifBrut[i] != null) {
                    if (article.TarifNet[i] != null) {
                        // The comparison is on strings, so "20" and "20.00" count as different and
                        // add the star; the star follows any assortment subscript already in the
                        // text.
                        if (!article.TarifBrut[i].equals(article.TarifNet[i])) {
                            String texte = viewHolder.gri[i + 1].getText() + " <SUP><font color=#ffcc00>*</font></SUP>";
                            viewHolder.gri[i + 1].setText(Html.fromHtml(texte));
                        }
                    }
                }
            }
            // Gross prices follow the same show-or-hide rule as net prices.
            if (brut_affichage) {
                viewHolder.brut[i + 1].setText(article.TarifBrut[i]);
            } else {
                viewHolder.lblbrut.setVisibility(View.GONE);
                viewHolder.rowbrut.setVisibility(View.GONE);
            }
            if (stock_affichage) {
                // Available stock is stock minus reserved, 10 and 4 giving "6"; it stays empty
                // when either count is missing, is written only when stock_valorise is set, and
                // non-integer text makes parseInt throw.
                String stkdispo = "";
                if (article.Stock[i] != null && article.Reliquat[i] != null) {
                    //disponible = stock-reliquat
                    stkdispo = String.valueOf(Integer.parseInt(article.Stock[i]) - Integer.parseInt(article.Reliquat[i]));
                }
                if (stock_valorise) {
                    viewHolder.sto[i + 1].setText(stkdispo);
                }
                if (article.TailleAutorise[i] > 0) {
                    if (article.Stock[i] != null && article.Reliquat[i] != null && article.Arrivage[i] != null) {
                        //Couleur de la cellule du stock selon son statut
                        String couleur = listSTKSTATUT.getCouleur(Integer.parseInt(article.Stock[i]), Integer.parseInt(article.Reliquat[i]), Integer.parseInt(article.Arrivage[i]));
                        // getCouleur must return six hex digits: "#90" prefixes an alpha of 0x90,
                        // so "FF0000" gives a translucent red, and any other length makes
                        // Color.parseColor throw.
                        viewHolder.sto[i + 1].setBackgroundColor(Color.parseColor("#90" + couleur));
                    }
                }
            } else {
                viewHolder.lblstock.setVisibility(View.GONE);
                viewHolder.stock.setVisibility(View.GONE);
            }
            if (pvc_affichage) {
                // Retail prices are written per size when shown; otherwise both retail rows are
                // hidden.
                viewHolder.pvc[i + 1].setText(article.Pvc[i]);
            } else {
                viewHolder.lblpvc.setVisibility(View.GONE);
                viewHolder.rowpvc.setVisibility(View.GONE);
            }
        }

        // Lock and pack icons are set both ways once all sizes are scanned, for recycled rows.
        if (affiche_assortiment) {
            viewHolder.cadenas.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.cadenas.setVisibility(View.GONE);
        }
        if (article.isColis) {
            viewHolder.colis.setVisibility(View.VISIBLE);
            viewHolder.txtNbPiecesColis.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.colis.setVisibility(View.GONE);
            viewHolder.txtNbPiecesColis.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the price popup at the row's button. On confirm, p holds prices, r discounts and
     * lstCheck the chosen sizes, indexed from 1 like the grid; each chosen size goes through
     * regularisationSKU, then every row rebinds.
     */
    private void afficherTarif(View view, final GrilleArticle article) {
        new CommandePopupTarif(context, view, cde._entete.ID_SOCIETE, article).setOnTarifEvtListener(new CommandePopupTarif.OnTarifEvtListener() {
            @Override
            public void onTarifEvt(Boolean valide, TextView[] p, TextView[] r, CheckBox[] lstCheck) {
                if (valide == true) {
                    // A pack article is priced once, from entry 1: the pack price lands in size
                    // index 0 and every other named size gets it divided by the pieces per pack,
                    // so 24.00 over 12 gives 2.00 per piece.
                    if (article.isColis) {
                        if (p[1] != null && p[1].getText().length() > 0) {
                            if (lstCheck[1] != null && lstCheck[1].isChecked()) {
                                String tarif = p[1].getText().toString();
                                String remise = "";
                                if (p[1] != null && r[1].getText().length() > 0) {
                                    // String.valueOf of a null FormatDecimal result gives "null",
                                    // which regularisationSKU maps to 0 for the order.
                                    remise = String.valueOf(scjNum.FormatDecimal(r[1].getText().toString(), false));
                                } else {
                                    remise = "0";
                                }
                                regularisationSKU(article, 1, tarif, remise);
                                ARTARTICLE art = new ARTARTICLE(article._id);
                                Integer nbPieces = art.ART_NB_PIECES;
                                for (int j = 0; j < article.IDTaille.length; j++) {
                                    if (article.isColis && j != 0 && article.Taille[j] != null && article.Taille[j].length() > 0 && nbPieces != null && nbPieces > 0) {
                                        float decTarif = scjNum.FormatDecimal(article.TarifNet[0]) / nbPieces;
                                        article.TarifNet[j] = scjNum.FormatDecimalDb(decTarif);
                                    }
                                }
                            }
                        }
                    } else {
                        // The loop starts at 0, so p[0] must be null or empty: regularisationSKU
                        // reads index i - 1.
                        for (int i = 0; i < p.length; i++) {
                            if (p[i] != null && p[i].getText().length() > 0) {
                                if (lstCheck[i] != null && lstCheck[i].isChecked()) {
                                    String tarif = p[i].getText().toString();
                                    String remise = "0";
                                    if (p[i] != null && r[i].getText().length() > 0)
                                        remise = String.valueOf(scjNum.FormatDecimal(r[i].getText().toString(), false));
                                    regularisationSKU(article, i, tarif, remise);
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow as afficherTarif for the retail price and its coefficient, applied through
     * modifierPvc; for a pack article entry 1 sets size 0 and that retail price is copied
     * unchanged to every other named size, not divided.
     */
    private void afficherTarifPvc(View view, final GrilleArticle article) {
        new CommandePopupTarifPvc(context, view, cde._entete.ID_SOCIETE, article).setOnTarifPvcEvtListener(new CommandePopupTarifPvc.OnTarifPvcEvtListener() {
            @Override
            public void onTarifPvcEvt(Boolean valide, TextView[] p, TextView[] r, CheckBox[] lstCheck) {
                if (valide == true) {
                    if (article.isColis) {
                        if (p[1] != null && p[1].getText().length() > 0) {
                            if (lstCheck[1] != null && lstCheck[1].isChecked()) {
                                String prix = p[1].getText().toString();
                                String coef = "";
                                if (p[1] != null && r[1].getText().length() > 0) {
                                    coef = String.valueOf(scjNum.FormatDecimal(r[1].getText().toString(), false));
                                } else {
                                    coef = "0";
                                }
                                modifierPvc(article, 1, prix, coef);
                                for (int j = 0; j < article.IDTaille.length; j++) {
                                    if (article.isColis && j != 0 && article.Taille[j] != null && article.Taille[j].length() > 0) {
                                        article.Pvc[j] = article.Pvc[0];
                                    }
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < p.length; i++) {
                            if (p[i] != null && p[i].getText().length() > 0) {
                                if (lstCheck[i] != null && lstCheck[i].isChecked()) {
                                    String prix = p[i].getText().toString();
                                    String coef = "0";
                                    if (p[i] != null && r[i].getText().length() > 0)
                                        coef = String.valueOf(scjNum.FormatDecimal(r[i].getText().toString(), false));
                                    modifierPvc(article, i, prix, coef);
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Writes the retail price and coefficient of size i - 1 and sends them to the order, only for
     * a size that has a quantity; a "null" coefficient becomes 0 for the order while CoefPvc keeps
     * the text given.
     */
    private void modifierPvc(GrilleArticle article, Integer i, String pvc, String coef) {
        if (article.Quantite[i - 1] != null) {
            article.Pvc[i - 1] = pvc;
            article.CoefPvc[i - 1] = coef;
            if (coef.equals("null"))
                coef = "0";
            cde.setPvcSku(article._id, article.Ligne, article.IDTaille[i - 1], scjNum.Format(pvc), scjNum.Format(coef));
        }
    }

    /**
     * Applies a new net price to size i - 1 when it has a quantity. nbpiece loses and regains the
     * same quantity, ending unchanged, while montant swaps old price for new: 3 pieces going from
     * 10 to 12 remove 30 and add 36, a net +6. The SKU is then sent to the order with gross,
     * negotiated, coefficient and retail values, each 0 when missing.
     */
    private void regularisationSKU(GrilleArticle article, Integer i, String tarif, String remise) {
        if (article.Quantite[i - 1] != null) {
            article.nbpiece = article.nbpiece - Integer.valueOf(article.Quantite[i - 1]);
            article.montant = article.montant - (Integer.valueOf(article.Quantite[i - 1]) * scjNum.FormatDecimal(article.TarifNet[i - 1]));
            article.nbpiece = article.nbpiece + Integer.valueOf(article.Quantite[i - 1]);
            article.montant = article.montant + (Integer.valueOf(article.Quantite[i - 1]) * scjNum.FormatDecimal(tarif));
            article.TarifNet[i - 1] = tarif;
            article.TauxRemise[i - 1] = remise;

            Float decTarifBrut = 0.0f;
            if (article.TarifBrut[i - 1] != null)
                decTarifBrut = scjNum.FormatDecimal(article.TarifBrut[i - 1]);
            Float decPrixNegocie = 0.0f;
            // The negotiated price goes through Float.parseFloat, not scjNum, so it must use a dot
            // as decimal separator.
            if (article.PrixNegocie[i - 1] != null)
                decPrixNegocie = Float.parseFloat(article.PrixNegocie[i - 1]);
            if (remise.equals("null"))
                remise = "0";
            Float decCoefPvc = 0.0f;
            if (article.CoefPvc[i - 1] != null)
                decCoefPvc = scjNum.FormatDecimal(article.CoefPvc[i - 1]);
            Float decPvc = 0.0f;
            if (article.Pvc[i - 1] != null)
                decPvc = scjNum.FormatDecimal(article.Pvc[i - 1]);
            cde.setQuantiteSku(article._id, article.Ligne, article.Grille, article.IDTaille[i - 1],
                    Long.parseLong(article.Quantite[i - 1]), scjNum.Format(tarif), decTarifBrut, decPrixNegocie,
                    null, scjNum.Format(remise), decCoefPvc, decPvc);
        }
    }

    /**
     * Builds the pack popup with the order's company and price domains; no result is read back
     * here.
     */
    private void ShowColis(int idArticle, int idDomSaison, int nbPieces) {
        new CommandePopupColis(context, cde._entete.ID_SOCIETE, idArticle, idDomSaison, nbPieces, cde._entete.ID_DOMAINE_TARIF, cde._entete.ID_DOMAINE_TARIF_PVC);
    }

    /**
     * strDateDelai is cleared so a pick from an earlier dialog is not reused; LoadViewDelai must
     * run before LoadTypeDelai, which fills the spinners it finds.
     */
    private void ShowDelai(final GrilleArticle article) {
        strDateDelai = null;
        LoadViewDelai();
        LoadTypeDelai(article._id);
        LoadDelai(article._id);
        // Cursors are copied into locals so dismissing this dialog closes its own cursors even
        // after a later dialog replaces the fields.
        final Cursor curDate = curDateLivraison;
        final Cursor curType = curTypeDateLivraison;

        final int ligne = article.Ligne;
        final Dialog builder = new Dialog(context);
        scjButton btnClose = (scjButton)layout.findViewById(R.id.btnCloseDelaiLigne);
        scjButton btnValide = (scjButton)layout.findViewById(R.id.btnCheckDelaiLigne);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(layout);
        // Both buttons end by dismissing, so this listener closes the cursors on every path,
        // including a back press.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                curDate.close();
                curType.close();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btnValide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 takes the date from the selected list entry. Mode 2 replaces it with the
                // yyyyMMdd value set by the start-date picker in this dialog, and saves nothing
                // when no date was picked.
                String strDate = ARTSAISONDELAI.getDelaiLigne((int)cmbLstDateLivraison.getSelectedItemId());
                if (paramCommande.intDelaiLigneMode.intValue() == 2) {
                    if (strDateDelai == null) {
                        builder.dismiss();
                        return;
                    }
                    strDate = strDateDelai.toString();
                }

                // The earliest allowed start is the larger of the article's season minimum and the
                // header start date; an earlier chosen date saves nothing, and the dialog still
                // rebinds and closes.
                CDEDETAIL detail = cde._details.getCDEDETAIL(ligne);
                //Contrôle de la date de début de livraison :
                //Début = date de l'entête ou plus haute date de début autorisée de l'article/saison
                Long max_debut = ARTARTICLESAISON.getDelaiMin(detail.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, detail.ID_ARTICLE);
                if (max_debut <= cde._entete.CDE_DATE_LIVRAISON_DEBUT)
                    max_debut = cde._entete.CDE_DATE_LIVRAISON_DEBUT;
                if (max_debut <= Long.parseLong(strDate)) {
                    // Unless duplicates are allowed, another line of the same article with this
                    // date blocks the save and shows a message.
                    if (!paramCommande.isAutoriserDoublonArticle && cde.isExistDoublonsDateArticle(detail.ID_ARTICLE, detail.ID_LIGNE, Long.parseLong(strDate))) {
                        new AlertDialog
                                .Builder(context)
                                .setTitle(context.getMsg("msgInterdiction"))
                                .setMessage(context.getMsg("msgErreurDuplication"))
                                .setNeutralButton(context.getMsg("msgClose"), null)
                                .show();
                    } else {
                        // The detail is marked modified and saved; the row then shows the
                        // formatted date, keeping its previous text if formatting throws.
                        detail.DET_DATE_DELAI = Long.parseLong(strDate);
                        detail.CODE_MOV = "M";
                        detail.etatDroid = "M";
                        detail.submitChange();
                        strDate = article.DET_DATE_DELAI;
                        try {
                            strDate = scjDate.Format(context, detail.DET_DATE_DELAI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        article.DET_DATE_DELAI = strDate;
                    }
                }
                notifyDataSetChanged();
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Inflates a new delay view into layout and keeps its widgets in fields for LoadTypeDelai and
     * ShowDelai. Mode 2 shows the type spinner and start picker, mode 3 only the list of dates;
     * mode 1 and other values keep the layout's own visibility.
     */
    private void LoadViewDelai() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.commandesaisie_delai, null);

        cmbTypeDateLivraison = (scjSpinner)layout.findViewById(R.id.cmbTypeDateLivraison);
        lblDateLivraisonDebut = (scjTextView)layout.findViewById(R.id.lblDateLivraisonDebut);
        txtDateLivraisonDebut = (scjEditText)layout.findViewById(R.id.txtDateLivraisonDebut);
        imgDateLivraisonDebut = (scjImageView) layout.findViewById(R.id.imgDateLivraisonDebut);
        lblDateLivraisonFin = (scjTextView)layout.findViewById(R.id.lblDateLivraisonFin);
        txtDateLivraisonFin = (scjEditText)layout.findViewById(R.id.txtDateLivraisonFin);
        imgDateLivraisonFin = (scjImageView) layout.findViewById(R.id.imgDateLivraisonFin);
        cmbLstDateLivraison = (scjSpinner)layout.findViewById(R.id.cmbLstDateLivraison);

        // Champs de date complémentaires selon le mode de délai
        if (paramCommande.isDelaiLigneGestion) {
            switch (paramCommande.intDelaiLigneMode) {
                case 1:
                    break;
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
            }
        }

        /**------------------------------------------------------------------------------------------------------
         * Gestion des événements liés à la vue
         -------------------------------------------------------------------------------------------------------*/
        imgDateLivraisonDebut.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. Time.set takes a zero-based month, as
                // DatePicker supplies; the pick is stored as yyyyMMdd in strDateDelai, the value
                // mode 2 validates, and shown as dd/MM/yyyy.
                Calendar mCal = Calendar.getInstance();
                myYear = mCal.get(Calendar.YEAR);
                myMonth = mCal.get(Calendar.MONTH);
                myDay = mCal.get(Calendar.DAY_OF_MONTH);
                dateDlg = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dateMillis = chosenDate.toMillis(true);
                        CharSequence strDate = DateFormat.format("dd/MM/yyyy", dateMillis);
                        strDateDelai = DateFormat.format("yyyyMMdd", dateMillis);
                        txtDateLivraisonDebut.setText(String.valueOf(strDate));

                    }
                }, myYear, myMonth, myDay);
                dateDlg.show();
            }
        });
        imgDateLivraisonFin.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                // The end-date picker only fills its text field; validation reads nothing from it.
                Calendar mcurrentDate = Calendar.getInstance();
                myYear = mcurrentDate.get(Calendar.YEAR);
                myMonth = mcurrentDate.get(Calendar.MONTH);
                myDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                dateDlg2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Time chosenDate = new Time();
                        chosenDate.set(dayOfMonth, monthOfYear, year);
                        long dateMillis = chosenDate.toMillis(true);
                        CharSequence strDate = DateFormat.format("dd/MM/yyyy", dateMillis);
                        txtDateLivraisonFin.setText(strDate);

                    }
                }, myYear, myMonth, myDay);
                dateDlg2.show();
            }
        });

        cmbTypeDateLivraison.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View containedView, int position, long rowid) {
                // A type other than the company default hides the end-date fields; choosing the
                // default leaves them as they are.
                final int type_value = (int) spinner.getItemIdAtPosition(position);
                int type_id = CDETYPEDATELIVRAISON.getIdentifiantDefaut(cde._entete.ID_SOCIETE);
                if (type_value != type_id) {
                    txtDateLivraisonFin.setVisibility(View.GONE);
                    imgDateLivraisonFin.setVisibility(View.GONE);
                    lblDateLivraisonFin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void LoadDelai(int idArticle) {

    }

    /**
     * Fills both spinners of the delay view and keeps their cursors in fields for ShowDelai to
     * close. The dates come from the order's season and company, narrowed by the article's minimum
     * from the order, and their ids feed getDelaiLigne on validation. SimpleCursorAdapter needs
     * the _id column it maps.
     */
    private void LoadTypeDelai(int idarticle) {

        long delaiMin = 0;
        delaiMin = cde.getDateDelai(idarticle);

        Cursor cur = ARTSAISONDELAI.getDateLivraisonAffinee(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, delaiMin);
        curDateLivraison = cur;
        cmbLstDateLivraison.ChargerListeDeroulante(context, cur, "DEL_DATE", "_id");

        // Types de date de livraison
        String[] from = new String[] {"DOM_LIBELLE","_id"};
        int[] to = new int[] {android.R.id.text1,android.R.id.text2};
        Cursor cur_type = CDETYPEDATELIVRAISON.getTypeDateLivraison(cde._entete.ID_SOCIETE);
        curTypeDateLivraison = cur_type;
        SimpleCursorAdapter madapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cur_type, from, to);
        madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbTypeDateLivraison.setAdapter(madapter);
    }

    /**
     * Widgets and state of the current delay dialog, replaced by each ShowDelai; myYear, myMonth
     * and myDay hold today's date for the pickers.
     */
    private scjSpinner cmbTypeDateLivraison;
    private scjSpinner cmbLstDateLivraison;
    private scjTextView lblDateLivraisonDebut;
    private scjTextView lblDateLivraisonFin;
    private scjImageView imgDateLivraisonDebut;
    private scjImageView imgDateLivraisonFin;
    private DatePickerDialog dateDlg;
    private DatePickerDialog dateDlg2;
    private scjEditText txtDateLivraisonDebut;
    private scjEditText txtDateLivraisonFin;
    /**
     * yyyyMMdd text of the last start date picked, null until a pick is made in the current
     * dialog.
     */
    private CharSequence strDateDelai;
    private Cursor curDateLivraison;
    private Cursor curTypeDateLivraison;
    private int myYear;
    private int myMonth;
    private int myDay;

    /**
     * Opens the comment dialog for one order line. Order matters: the view, then the type spinner
     * whose cursor is captured for closing, then the line's comments read by the spinner listener.
     * Without pieces the cursor is closed at once and a message replaces the dialog.
     */
    private void ShowCommentaire(final int idArticle, final int ligne, final int grille, int nbpiece) {
        LoadViewCommentaire();
        LoadTypeCommentaire();
        final Cursor curType = ((SimpleCursorAdapter) cmbTypeCommentaire.getAdapter()).getCursor();
        LoadCommentaire(idArticle, ligne, grille);

        final Dialog builder = new Dialog(context);
        scjButton btnClose = (scjButton)layout.findViewById(R.id.btnCommentaireAnnule);
        scjButton btnValidate = (scjButton)layout.findViewById(R.id.btnCommentaireValide);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(layout);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                curType.close();
            }
        });

        // Application de la langue
        LinearLayout scj_layout = (LinearLayout) layout.findViewById(R.id.commandeentete_commentaire);
        // Applies the activity's language to the dialog's texts before it is shown.
        context.setLang(scj_layout);

        //Events
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before dismiss, so the type cursor closed on dismiss is still open
                // while the save reads the selected type.
                btnEnregistrer_OnClick(v);
                builder.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        if (String.valueOf(nbpiece) != null && String.valueOf(nbpiece) != "" && nbpiece > 0)
            builder.show();
        else {
            curType.close();
            new AlertDialog
                    .Builder(context)
                    .setTitle(context.getMsg("msgInformation"))
                    .setMessage(context.getMsg("msgCommandeModele"))
                    .setNeutralButton(context.getMsg("msgClose"), null)
                    .show();
        }
    }

    /**
     * Inflates the comment view into layout. Picking a type clears the text and loads the
     * observation of the comment with that type from Commentaires; when several match, the last
     * one wins.
     */
    private void LoadViewCommentaire() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.commandeentete_commentaire, null);

        cmbTypeCommentaire = (scjSpinner)layout.findViewById(R.id.cmbTypeCommentaire);
        txtCommentaire = (scjEditText)layout.findViewById(R.id.txtCommentaire);

        /**------------------------------------------------------------------------------------------------------
         * Gestion des événements liés à la vue
         -------------------------------------------------------------------------------------------------------*/
        cmbTypeCommentaire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View containedView, int position, long rowid) {
                int type_id = (int)spinner.getItemIdAtPosition(position);
                txtCommentaire.setText("");
                for (CDEDETAILCOMMENTAIRE commentaire : Commentaires){
                    if (commentaire.ID_DOMAINE_TYPE_COMMENTAIRE == type_id)
                        txtCommentaire.setText(commentaire.DET_OBSERVATION);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Comment types come from the session's company, not the order header's, shown by DOM_LIBELLE
     * with _id as item id.
     */
    private void LoadTypeCommentaire() {
        Cursor cur = CDETYPECOMMENTAIRE.getTypeCommentaire(appSession.getInstance().societe);
        String[] from = new String[] {"DOM_LIBELLE","_id"};
        int[] to = new int[] {android.R.id.text1,android.R.id.text2};
        SimpleCursorAdapter madapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, cur, from, to);
        madapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbTypeCommentaire.setAdapter(madapter);
    }

    /**
     * Finds the order line for article, line and grid; detail is always replaced, the comment
     * lists only when a line is found.
     */
    private void LoadCommentaire(int idArticle, int ligne, int grille) {
        detail = cde._details.getCDEDETAIL_ARTICLE(idArticle, ligne, grille);
        if (detail != null) {
            listeCommentaire = detail._commentaires;
            Commentaires = listeCommentaire.getAllValue();
        }
    }

    /**
     * Dialog state shared by ShowCommentaire, afficherServices and btnEnregistrer_OnClick; detail
     * holds whichever line LoadCommentaire or afficherServices loaded last.
     */
    private scjSpinner cmbTypeCommentaire;
    private scjEditText txtCommentaire;
    private CDEDETAIL detail;
    private ListOfCDEDETAILCOMMENTAIRE listeCommentaire;
    private ArrayList<CDEDETAILCOMMENTAIRE> Commentaires;

    /**
     * Stamps a new comment with creation, integration and change times and the machine site from
     * the session properties, marks it C and adds it to the list, stored when submitChanges runs;
     * a missing or non-numeric machine property makes Integer.parseInt throw.
     */
    private void createCommentaire(CDEDETAILCOMMENTAIRE e)
    {
        Properties properties = appSession.getInstance().properties;
        e.DATE_CREATION = scjDate.DateTimeToScj();
        e.SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
        e.DATE_INTEGRATION  = scjDate.DateTimeToScj();
        e.DATE_MOV  = scjDate.DateTimeToScj();
        e.SITE_MOV  = Integer.parseInt(properties.getProperty("machine"));
        e.CODE_MOV  = "C";
        e.etatDroid="C";
        listeCommentaire.add(e);
    }

    /**
     * A comment still marked C keeps C so it is still created; any other becomes M. CODE_MOV
     * copies that state and the change time and site are refreshed.
     */
    private void updateCommentaire(CDEDETAILCOMMENTAIRE e)
    {
        Properties properties = appSession.getInstance().properties;
        if (e.etatDroid.equals("C"))
            e.etatDroid = "C";
        else
            e.etatDroid = "M";
        e.DATE_INTEGRATION  = scjDate.DateTimeToScj();
        e.DATE_MOV  = scjDate.DateTimeToScj();
        e.SITE_MOV  = Integer.parseInt(properties.getProperty("machine"));
        e.CODE_MOV = e.etatDroid;
    }

    /***
     *  Afficher la liste des assortiments
     ***/
    private void afficherAssortiment(View view, int _id) {
        // Lists assortment codes for the article and the order's season inside the services popup
        // layout; the cursor is closed when the popup is dismissed.
        LayoutInflater l_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = l_Inflater.inflate(R.layout.popup_services, null);
        ViewGroup mContainer = (ViewGroup) layout;
        scjListView listeAssortiments = (scjListView)mContainer.findViewById(R.id.lstServices);

        final Cursor cur = ARTASSORTIMENT.getAssortiment(cde._entete.ID_DOMAINE_SAISON, _id, true);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, cur, new String[] {"CODE_ASSORTIMENT"}, new int[] {android.R.id.text1});
        listeAssortiments.setAdapter(adapter);

        quickaction = new actionBar(context);
        quickaction.setView(layout);
        quickaction.setOnDismissListener(new actionBar.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i("Popup","Close");
                cur.close();
            }
        });
        quickaction.show(view);
    }

    /***
     *  Afficher la liste des services
     ***/
    private void afficherServices(View view, Integer idArticle, Integer ligne, int grille, int nbpiece) {

        // Loads the order line and its services, then lists the services for the order's company,
        // price and currency domains through servicesDetailAdapter bound to that line. The popup
        // opens only for lines with pieces; otherwise the cursor is closed at once and a message
        // shows.
        LayoutInflater l_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = l_Inflater.inflate(R.layout.popup_services, null);
        ViewGroup mContainer = (ViewGroup) layout;
        scjListView listeServices = (scjListView)mContainer.findViewById(R.id.lstServices);
        // detail is shared with the comment dialog; Services is replaced only when a line is
        // found.
        detail = cde._details.getCDEDETAIL_ARTICLE(idArticle, ligne, grille);
        if (detail != null) {
            listeService = detail._services;
            Services = listeService.getAllValue();
        }
        final Cursor cur = CDESERVICE.getSERVICE(cde._entete.ID_SOCIETE, cde._entete.ID_DOMAINE_TARIF, cde._entete.ID_DOMAINE_DEVISE);
        servicesDetailAdapter adapter = new servicesDetailAdapter(context, cur, detail);
        listeServices.setAdapter(adapter);
        quickaction = new actionBar(context);
        quickaction.setView(layout);
        quickaction.setOnDismissListener(new actionBar.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i("Popup","Close");
                cur.close();
            }
        });

        if (String.valueOf(nbpiece) != null && String.valueOf(nbpiece) != "" && nbpiece > 0)
            quickaction.show(view);
        else {
            cur.close();
            new AlertDialog
                    .Builder(context)
                    .setTitle(context.getMsg("msgInformation"))
                    .setMessage(context.getMsg("Vous devez avoir command\ufffd le modele pour lui affecter des services"))
                    .setNeutralButton(context.getMsg("msgClose"), null)
                    .show();
        }
    }

    private actionBar quickaction;
    private ListOfCDEDETAILSERVICE listeService;
    private ArrayList<CDEDETAILSERVICE> Services;

    /**
     * Saves the comment text for the selected type. A line with ID_LIGNE 0 only logs. Otherwise
     * every comment of this order and line with that type gets the text, or a new one is created
     * when none matches; submitChanges then runs in both cases.
     */
    public void btnEnregistrer_OnClick(View view) {
        if (detail.ID_LIGNE.intValue() == 0) {
            Log.i("impossible","des quantit\ufffds doivent \ufffdtre saisies");
            Log.i("nouveau","commentaire");
        } else {
            Boolean trouve = false;
            Log.i("liste","commentaire nb:"+ Commentaires.size());
            for (CDEDETAILCOMMENTAIRE e : Commentaires){
                // The type spinner's item id is the type's _id, compared here with the comment's
                // type id.
                if (e.ID_COMMANDE.equals(detail.ID_COMMANDE) && e.ID_LIGNE.equals(detail.ID_LIGNE) && e.ID_DOMAINE_TYPE_COMMENTAIRE == cmbTypeCommentaire.getSelectedItemId()) {
                    e.DET_OBSERVATION = txtCommentaire.getText().toString();
                    trouve = true;
                    updateCommentaire(e);
                }
            }
            if (!trouve) {
                final CDEDETAILCOMMENTAIRE nouveau = new CDEDETAILCOMMENTAIRE();
                nouveau.ID_COMMANDE = detail.ID_COMMANDE;
                nouveau.ID_LIGNE = detail.ID_LIGNE;
                nouveau.DET_OBSERVATION = txtCommentaire.getText().toString();
                nouveau.ID_DOMAINE_TYPE_COMMENTAIRE = (int) cmbTypeCommentaire.getSelectedItemId();
                createCommentaire(nouveau);
            }
        }
        listeCommentaire.submitChanges();
    }
}
