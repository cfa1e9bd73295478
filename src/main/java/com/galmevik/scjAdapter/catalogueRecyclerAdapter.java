/*
 * Binds a list of catalogue thumbnails (VignetteCatalogue) to RecyclerView rows. Each row shows a
 * hit count, prices, a stock colour, labels, a photo and an order quantity, and has buttons that
 * open the model sheet, order entry or a full-screen image. Display rules come from the
 * session-wide parameter and seller configuration sections captured when the adapter is created.
 * When isAfficherCatalogueAvecColoris is set, rows are keyed by model id plus colour id instead of
 * model id alone. The caller must assign the public maps mCheckedMap, mCheckedMapColoris,
 * articleQte and mQteModeleColoris before rows bind, because binding reads them and clicks update
 * them together with the COMMANDE.
 */
package com.galmevik.scjAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.listofextended.ListOfARTSTKSTATUT;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.CatalogueFicheModele;
import com.galmevik.softwearpad.CommandeSaisie;
import com.galmevik.softwearpad.ImageFullScreen;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import com.galmevik.workclass.VignetteCatalogue;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class catalogueRecyclerAdapter extends RecyclerView.Adapter<catalogueRecyclerAdapter.ViewHolder> {

    /**
     * These are captured from the appSession singleton when the adapter is built. The adapter
     * keeps these section references, so if the session later swaps in new section objects, this
     * instance does not see them.
     */
    private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    /**
     * Seller configuration for the current seller id. The two inner sections below are created
     * from this instance, and onBindViewHolder reads intHitDefaut and isStockValorise from them.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);

    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
    private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();

    /**
     * Stays null until setOnSaisieRecyclerListener is called. The quantity text click calls it
     * without a null check, so it must be set before users can tap a row.
     */
    private OnSaisieRecyclerListener listenerSaisieRecycler;

    /**
     * Stored by reference, not copied. getItemCount reads its size on each call, so changes the
     * caller makes show up after the usual notify calls.
     */
    private List<VignetteCatalogue> vignetteCatalogue;
    /**
     * referencement, Axe1 to Axe5, blnActif and blnTous are not used for display. They are only
     * forwarded unchanged as extras to the activities launched from a row.
     */
    private Integer referencement;
    private Integer Axe1;
    private Integer Axe2;
    private Integer Axe3;
    private Integer Axe4;
    private Integer Axe5;
    /**
     * The order being edited. Its header supplies the ids put into intents and the status that
     * locks rows, and the quantity and selection clicks change it in place.
     */
    private COMMANDE cde;
    /**
     * Stock status table for the order's company. getCouleur turns a stock value into the six hex
     * digits that are appended after the "#90" alpha prefix when colouring stock.
     */
    private ListOfARTSTKSTATUT listSTKSTATUT;
    private Integer blnActif;
    private Integer blnTous;

    private scjActivity mContext;
    /**
     * Sort order key. Binding compares it with HIT_NATIONAL, HIT_VENDEUR and HIT_SECTEUR and calls
     * equals on it, so it must not be null. It is also forwarded to CommandeSaisie.
     */
    private String mTriorder;
    /**
     * Model id to selected flag, used when colours are not shown. A model with no entry is drawn
     * as unchecked. The map is shared by reference with the caller that passed it in.
     */
    public HashMap<Integer,Boolean> mCheckedMap;
    /**
     * Model id, then colour id, to selected flag, used in colour mode. Binding calls containsKey
     * on it, so it must be assigned before the first bind in that mode.
     */
    public HashMap<Integer,HashMap<Integer,Boolean>> mCheckedMapColoris;

    // allows to select the list or grid layout.
    private int type;

    /**
     * Registers the receiver of quantity text taps. Only one listener is kept; a second call
     * replaces the first.
     */
    public void setOnSaisieRecyclerListener(OnSaisieRecyclerListener listener) {
        this.listenerSaisieRecycler = listener;
    }

    /**
     * Boxes the int filters into the Integer fields. pCde must be non-null because its header's
     * company id is read at once to build the stock status list.
     */
    public catalogueRecyclerAdapter(scjActivity pContext, List<VignetteCatalogue> pVignetteCatalogue,int pType,HashMap<Integer,Boolean> checkedMap, COMMANDE pCde, Integer pArticleCdeCourant,String pTriOrder,int pActif,int pTous,int pReferencement,int pAxe1,int pAxe2,int pAxe3,int pAxe4, int pAxe5) {
        this.vignetteCatalogue = pVignetteCatalogue;
        this.type = pType;
        this.mCheckedMap = checkedMap;
        this.mTriorder = pTriOrder;
        this.mContext = pContext;
        this.referencement = pReferencement;
        this.Axe1 = pAxe1;
        this.Axe2 = pAxe2;
        this.Axe3 = pAxe3;
        this.Axe4 = pAxe4;
        this.Axe5 = pAxe5;
        this.cde = pCde;
        // Built once per adapter for the order's company, so every row colours its stock from the
        // same table.
        this.listSTKSTATUT = new ListOfARTSTKSTATUT(pCde._entete.ID_SOCIETE);
        this.blnActif = pActif;
        this.blnTous = pTous;
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder. Because holders are recycled, onBindViewHolder must
         * reset every view it changes for each row.
         */
        public RelativeLayout rel;
        public scjImageView imgPhoto;
        public scjTextView txtPRIX;
        public scjTextView txtStock;
        public ImageView txtColorStock;
        public LinearLayout llMarquee;
        public scjTextView txtMOD_LIBELLE_LONG;
        public scjTextView txtID_COLORIS;
        public scjTextView txtLIBELLE_COLORIS;
        public scjTextView lblCODE_MODELE;
        public scjTextView txtCODE_MODELE;
        public scjTextView txtMOD_QTE ;
        public scjButton loupe;
        public scjButton commande;
        public scjCheckBox chk;
        public LinearLayout llHIT;
        public ImageView imgHIT;
        public scjTextView txtHIT;
        public LinearLayout cadre;
        public RelativeLayout rlQuantite;
        public LinearLayout llQuantite;
        public scjButton btnSelect;
        public scjButton btnPlus;
        public scjButton btnMoins;
        public scjTextView txtQuantite;
        /**
         * Quantity currently shown for the row. btnPlus and btnMoins change it in steps of PCB,
         * and binding sets it from the stored quantity in colour mode.
         */
        public Integer quantite;
        /**
         * Step used by the plus and minus buttons. It starts at 1 and is replaced by the
         * vignette's PCB only when colours are shown.
         */
        public Integer PCB;
        private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;
        /**
         * Resolves every row view from the layout inflated in onCreateViewHolder. All three
         * thumbnail layouts must therefore contain these ids.
         */
        public ViewHolder(View v) {
            super(v);
                rel = (RelativeLayout) v.findViewById(R.id.relVignette);
                rlQuantite = (RelativeLayout) v.findViewById(R.id.rlQuantite);
                llQuantite = (LinearLayout) v.findViewById(R.id.llQuantite);
                cadre = (LinearLayout) v.findViewById(R.id.cadrevignette);
                this.imgPhoto = (scjImageView) v.findViewById(R.id.imgPhoto);
                this.txtPRIX = (scjTextView) v.findViewById(R.id.txtPRIX);
                this.txtStock = (scjTextView) v.findViewById(R.id.txtStock);
                this.txtColorStock = (ImageView) v.findViewById(R.id.txtColorStock);
                this.llMarquee = (LinearLayout) v.findViewById(R.id.llMarquee);
                // Filled from the layout view whose id is txtMOD_LIBELLE_COURT.
                this.txtMOD_LIBELLE_LONG = (scjTextView) v.findViewById(R.id.txtMOD_LIBELLE_COURT);
                this.txtID_COLORIS = (scjTextView) v.findViewById(R.id.txtID_COLORIS);
                this.txtLIBELLE_COLORIS  = (scjTextView) v.findViewById(R.id.txtLIBELLE_COLORIS);
                this.txtCODE_MODELE = (scjTextView) v.findViewById(R.id.txtCODE_MODELE);
                this.llHIT = (LinearLayout) v.findViewById(R.id.llHIT);
                this.imgHIT = (ImageView) v.findViewById(R.id.imgHIT);
                this.txtHIT  = (scjTextView) v.findViewById(R.id.txtHIT);
                this.txtMOD_QTE  = (scjTextView) v.findViewById(R.id.txtMOD_QTE);
                this.loupe = (scjButton) v.findViewById(R.id.btnZoom);

                // Uses the holder's own snapshot of the colour management flag. It is applied once
                // at creation, and binding never changes the zoom button's visibility afterwards.
                if(paramGeneral.isGestionCouleur) {
                    this.loupe.setVisibility(View.VISIBLE);
                } else {
                    this.loupe.setVisibility(View.GONE);
                }

                this.commande = (scjButton) v.findViewById(R.id.btnPanier);
                this.chk = (scjCheckBox) v.findViewById(R.id.chkSelectModele);
                this.btnSelect = (scjButton) v.findViewById(R.id.btnSelect);
                this.btnPlus = (scjButton) v.findViewById(R.id.btnPlus);
                this.btnMoins = (scjButton) v.findViewById(R.id.btnMoins);
                this.txtQuantite = (scjTextView) v.findViewById(R.id.txtQuantite);
                // Default step of one unit until a bind in colour mode supplies the vignette's
                // PCB.
                this.PCB = 1;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per vignette, read live from the shared list.
        return vignetteCatalogue.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public catalogueRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                  int viewType) {
        View v = null;

        // Type 1 inflates the small thumbnail layout, type 2 the large one, and any other value
        // the list layout. For example, a type of 0 or 3 gives the list layout.
        if(viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.catalogue_petite_vignette, viewGroup, false);
        }else if(viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.catalogue_grande_vignette, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.catalogue_liste_vignette, viewGroup, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so setItemViewType switches the layout for all
        // rows at once. Rows already on screen keep their old layout until the adapter is notified
        // and they are rebound or recreated.
        return type;
    }

    public void setItemViewType(int type){
        this.type = type;
    }


    /**
     * Overwritten on every bind, so it holds the last position bound, not a selected or visible
     * row.
     */
    public int vignettePosition;

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(catalogueRecyclerAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final VignetteCatalogue  vignette = vignetteCatalogue.get(position);

        // Binding runs in this order: hit count, price, stock, labels, photo, the click handlers,
        // quantity, and selection state. It ends with the order status and mode locks, which must
        // stay last because they override the enable states set earlier.
        vignettePosition = position;

        // sid and id are the same model id, one boxed and one as an int. The click listeners below
        // capture both, and a null id from the vignette would throw here when it is unboxed.
        final Integer sid = vignette.getId();
        final int id = Integer.valueOf(sid);
        String strHIT = "";

        int imgResId = 0;

        strHIT = "";

        // An explicit hit sort order wins: HIT_NATIONAL uses the flag icon, while the seller and
        // sector hits use the business icon. With any other sort order, intHitDefaut 0, 1 or 2
        // maps the same way, and any other value hides the hit area. For example, sort "PRIX" with
        // intHitDefaut 1 shows the count with the business icon.
        if(mTriorder.equals("HIT_NATIONAL")) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE); imgResId = R.drawable.flag32; }
        else if(mTriorder.equals("HIT_VENDEUR")) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE);  imgResId = R.drawable.business32;}
        else if(mTriorder.equals("HIT_SECTEUR")) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE); imgResId = R.drawable.business32; }
        else {
            if(sectionConfigCatalogue.intHitDefaut == 0) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE); imgResId = R.drawable.flag32; }
            else if(sectionConfigCatalogue.intHitDefaut == 1) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE); imgResId = R.drawable.business32;}
            else if(sectionConfigCatalogue.intHitDefaut == 2) { strHIT = scjChaine.Format(vignette.getHIT_QUANTITE(),false); holder.llHIT.setVisibility(View.VISIBLE);  imgResId = R.drawable.business32;}
            else {  strHIT = "" ; holder.llHIT.setVisibility(View.GONE); }
        }

        //QUELLE DEVISE ?

            if (paramCommande.isAffichagePUCatalogue) {
                // Prices are shown only when catalogue unit-price display is on. Which of the
                // tariff and retail prices appear then depends on the two thumbnail flags and on
                // each value being non-null.
                holder.txtPRIX.setVisibility(View.VISIBLE);
                String strDevTAR = vignette.getSIG_TAR();
                String strDevPVC = vignette.getSIG_PVC();
                String strTAR = vignette.getMOD_TARIF();
                String strPVC = vignette.getMOD_PVC();

                Log.i("AFFICHAGE PRIX", "prix/pvc/devise/devisepvc:" +strTAR + "/" + strPVC + "/" + strDevTAR + "/" + strDevPVC);

                // A missing currency symbol becomes a space, so the concatenation below never
                // prints the word null.
                if (strDevTAR == null ) strDevTAR = " ";
                if (strDevPVC == null ) strDevPVC = " ";
                // When both prices are allowed and present, the text reads as the formatted tariff
                // plus its symbol, a slash, then the formatted retail price plus its symbol. When
                // only one is available it is shown alone, and when neither is available the field
                // is emptied and hidden.
                if (paramCommande.isVignetteAffichagePuModele && strTAR !=null && paramCommande.isVignetteAffichagePVCModele && strPVC != null) {
                    holder.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(strTAR)) + strDevTAR + "/" + scjNum.FormatDecimalDb(scjNum.FormatDecimal(strPVC)) + strDevPVC);
                } else if (paramCommande.isVignetteAffichagePuModele && strTAR !=null) {
                    holder.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(strTAR)) + strDevTAR);
                } else if (paramCommande.isVignetteAffichagePVCModele && strPVC != null) {
                    holder.txtPRIX.setText( scjNum.FormatDecimalDb(scjNum.FormatDecimal(strPVC)) + strDevPVC);
                } else {
                    holder.txtPRIX.setText("");
                    holder.txtPRIX.setVisibility(View.GONE);
                }

            } else {
                holder.txtPRIX.setVisibility(View.GONE);
            }

        // Stock and the PCB step apply only in colour mode. In the other mode both stock views are
        // hidden and PCB is reset to 1, so a recycled holder does not keep a previous row's step.
        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            String strStock = vignette.getStock();
            holder.PCB = vignette.getPCB();

            if (strStock != null) {
                holder.txtStock.setVisibility(View.VISIBLE);
                holder.txtColorStock.setVisibility(View.VISIBLE);

                // When stock values are not to be shown, the text is left empty but the colour dot
                // is still drawn.
                if(sectionConfigCommandeSaisie.isStockValorise)
                    holder.txtStock.setText(strStock);
                else
                    holder.txtStock.setText("");

                String strCouleurStock = listSTKSTATUT.getCouleur(strStock);

                // "#90" plus six hex digits forms an ARGB colour whose alpha is 0x90, so it is
                // partly transparent. A status colour that is not exactly six hex digits makes
                // Color.parseColor throw IllegalArgumentException.
                holder.txtStock.setTextColor(Color.parseColor("#90"+strCouleurStock));

                // Only shape, gradient and plain colour backgrounds are recoloured. A background
                // of any other drawable type keeps its colour.
                Drawable bkg = holder.txtColorStock.getBackground();

                if (bkg instanceof ShapeDrawable)
                    ((ShapeDrawable)bkg).getPaint().setColor(Color.parseColor("#90"+strCouleurStock));
                else if (bkg instanceof GradientDrawable)
                    ((GradientDrawable)bkg).setColor(Color.parseColor("#90"+strCouleurStock));
                else if (bkg instanceof ColorDrawable)
                    ((ColorDrawable)bkg).setColor(Color.parseColor("#90"+strCouleurStock));

            } else {
                // With no stock value, the text and dot are reset to white before being hidden, so
                // a recycled row does not show the previous row's stock colour if they become
                // visible again.
                holder.txtStock.setText("");

                holder.txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));

                Drawable bkg = holder.txtColorStock.getBackground();
                if (bkg instanceof ShapeDrawable)
                    ((ShapeDrawable)bkg).getPaint().setColor(Color.parseColor("#FFFFFF"));
                else if (bkg instanceof GradientDrawable)
                    ((GradientDrawable)bkg).setColor(Color.parseColor("#FFFFFF"));
                else if (bkg instanceof ColorDrawable)
                    ((ColorDrawable)bkg).setColor(Color.parseColor("#FFFFFF"));
                holder.txtStock.setVisibility(View.GONE);
                holder.txtColorStock.setVisibility(View.GONE);
            }
        }else {
            holder.txtStock.setVisibility(View.GONE);
            holder.txtColorStock.setVisibility(View.GONE);

            holder.PCB = 1;
        }

        // The code line is prefixed with the localised message msgRefCommandePdf followed by ": ".
        holder.txtMOD_LIBELLE_LONG.setText(vignette.getMOD_LIBELLE_LONG());
        holder.txtCODE_MODELE.setText(mContext.getMsg("msgRefCommandePdf")+": "+vignette.getCODE_MODELE());

        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            // Quantity controls are shown only for single-size items. INVISIBLE, unlike GONE,
            // keeps their space so that rows stay aligned.
            if (vignette.isTailleUnique()) {
                holder.llQuantite.setVisibility(View.VISIBLE);
            } else {
                holder.llQuantite.setVisibility(View.INVISIBLE);
            }
            // In colour mode every vignette needs a non-null colour id, since toString is called
            // on it directly.
            holder.txtID_COLORIS.setText(vignette.getID_COLORIS().toString());
            holder.txtLIBELLE_COLORIS.setText(vignette.getART_LIBELLE_COLORIS());

            // A colour label of "@" is treated like a missing label and hidden.
            if (vignette.getART_LIBELLE_COLORIS() != null && !vignette.getART_LIBELLE_COLORIS().equals("@")) {
                holder.txtLIBELLE_COLORIS.setVisibility(View.VISIBLE);
            } else {
                holder.txtLIBELLE_COLORIS.setVisibility(View.GONE);
            }
        } else {
            holder.txtLIBELLE_COLORIS.setVisibility(View.GONE);
            holder.llQuantite.setVisibility(View.GONE);
        }

        // The code view's typeface is set inside this branch, so it is only refreshed while the
        // long label is visible. The next block sets the long label's typeface in the same way,
        // depending on whether the code is visible.
        if(paramCommande.isVignetteAffichageLibelleModele) {
            holder.txtMOD_LIBELLE_LONG.setVisibility(View.VISIBLE);

            if(paramCommande.isVignetteCodeModeleGras) {
                holder.txtCODE_MODELE.setTypeface(null, Typeface.BOLD);
            }else {
                holder.txtCODE_MODELE.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.txtMOD_LIBELLE_LONG.setVisibility(View.GONE);
        }

        if(paramCommande.isVignetteAffichageCodeModele) {
            holder.txtCODE_MODELE.setVisibility(View.VISIBLE);

            if(paramCommande.isVignetteLibelleModeleGras) {
                holder.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.BOLD);
            }else {
                holder.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.txtCODE_MODELE.setVisibility(View.GONE);
        }




        // An empty hit string ends as INVISIBLE here, even where the branch above had set the hit
        // area to GONE.
        if(strHIT != null && !strHIT.equals(""))  {
            holder.imgHIT.setImageResource(imgResId);
            holder.txtHIT.setText(strHIT); }
        else {
            holder.llHIT.setVisibility(View.INVISIBLE);
        }


        // The image path is built from the carte_sd configuration property, a fixed thumbnail
        // folder and the vignette's file name. If the file does not exist, the no_image
        // placeholder is shown instead.
        String filename = appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+ vignette.getVIS_VIGNETTE();

        File imgFile = new File(filename);
        Bitmap bitmap = null;

        if(imgFile.exists()){
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and passing null
            // to setImageBitmap leaves the photo empty rather than showing the placeholder.
            bitmap = BitmapFactory.decodeFile(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+ vignette.getVIS_VIGNETTE());
            holder.imgPhoto.setImageBitmap(bitmap);
        } else {
            holder.imgPhoto.setImageResource(R.drawable.no_image);
        }


        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            // The tag packs "modelId-colourId", using 0 for the colour outside colour mode, and
            // the click handlers split it on "-" to recover both ids. For example, model 1502 with
            // colour 7 gives "1502-7", which splits into "1502" and "7".
            holder.imgPhoto.setTag(vignette.getId()+ "-"+vignette.getID_COLORIS());
        } else {
            holder.imgPhoto.setTag(vignette.getId()+ "-" + 0);
        }

        // Opens the model sheet for a result, passing the order id, its season, tariff and depot
        // domains, the model and colour from the tag, and the current filter values.
        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String[] idSelect = v.getTag().toString().split("-");
                final String strVignette = idSelect[0];
                final String strColoris = idSelect[1];

                Intent intentSelectColoris = new Intent(mContext, CatalogueFicheModele.class);
                intentSelectColoris.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());

                intentSelectColoris.putExtra("SAISON", cde._entete.ID_DOMAINE_SAISON);
                intentSelectColoris.putExtra("TARIF",  cde._entete.ID_DOMAINE_TARIF);
                intentSelectColoris.putExtra("DEPOT",  cde._entete.ID_DOMAINE_DEPOT);

                intentSelectColoris.putExtra("MODELE",strVignette);
                intentSelectColoris.putExtra("COLORIS",strColoris);

                intentSelectColoris.putExtra("REFERENCEMENT", referencement);
                intentSelectColoris.putExtra("ACTIF", blnActif);
                intentSelectColoris.putExtra("TOUS", blnTous);

                intentSelectColoris.putExtra("AXE1", Axe1);
                intentSelectColoris.putExtra("AXE2", Axe2);
                intentSelectColoris.putExtra("AXE3", Axe3);
                intentSelectColoris.putExtra("AXE4", Axe4);
                intentSelectColoris.putExtra("AXE5", Axe5);

                mContext.startActivityForResult(intentSelectColoris, 0);
            }
        });

        // The order button carries only the model id. It opens order entry for a result and also
        // passes the sort order, unlike the photo click.
        holder.commande.setTag(vignette.getId());

        holder.commande.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                final String strVignette = v.getTag().toString();

                Intent intentSaisie = new Intent(mContext,CommandeSaisie.class);

                intentSaisie.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());
                intentSaisie.putExtra("MODELE",strVignette);
                intentSaisie.putExtra("ACTIF", blnActif);
                intentSaisie.putExtra("TOUS", blnTous);
                intentSaisie.putExtra("TRI", mTriorder);

                intentSaisie.putExtra("AXE1", Axe1);
                intentSaisie.putExtra("AXE2", Axe2);
                intentSaisie.putExtra("AXE3", Axe3);
                intentSaisie.putExtra("AXE4", Axe4);
                intentSaisie.putExtra("AXE5", Axe5);

                mContext.startActivityForResult(intentSaisie, 0);
            }
        });

        // The zoom button opens the full-screen image with startActivity, so no result comes back
        // to the calling activity.
        holder.loupe.setTag(vignette.getId());

        holder.loupe.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                final String strVignette = v.getTag().toString();

                Intent intentImageFull = new Intent(mContext,ImageFullScreen.class);

                intentImageFull.putExtra("ID_SOCIETE",cde._entete.ID_SOCIETE);
                intentImageFull.putExtra("ID_SAISON",cde._entete.ID_DOMAINE_SAISON);
                // The tag string is turned back into an Integer extra, while the order and model
                // sheet intents pass the model id as a string.
                intentImageFull.putExtra("ID_MODELE",Integer.valueOf(strVignette));

                intentImageFull.putExtra("ID_DOMAINE_AXE1",Axe1);
                intentImageFull.putExtra("ID_DOMAINE_AXE2",Axe2);
                intentImageFull.putExtra("ID_DOMAINE_AXE3",Axe3);
                intentImageFull.putExtra("ID_DOMAINE_AXE4",Axe4);
                intentImageFull.putExtra("ID_DOMAINE_AXE5",Axe5);

                mContext.startActivity(intentImageFull);

            }
        });

        // In colour mode the quantity is found by model id and then colour id in
        // mQteModeleColoris. Otherwise it is looked up by model id in articleQte. Whichever map
        // the current mode uses must be assigned.
        String strArticleQte = null;

        if (paramGeneral.isAfficherCatalogueAvecColoris) {
            Log.i("RECYCLER","mQTEMODELECOLORIS:" +mQteModeleColoris.size());

            Log.i("RECYCLER", "ARTICLEID:" +vignette.getId());

            if(mQteModeleColoris.containsKey(vignette.getId())) {
                Log.i("ARTICLE", "EN COMMANDE");
                if(mQteModeleColoris.get(vignette.getId()).containsKey(vignette.getID_COLORIS())) {
                    strArticleQte = mQteModeleColoris.get(vignette.getId()).get(vignette.getID_COLORIS());
                    Log.i("ARTICLE", "COMMANDE QTE:"+strArticleQte);
                }

            }
        } else {
            strArticleQte = articleQte.get(vignette.getId());
        }

        if (paramGeneral.isAfficherCatalogueAvecColoris) {
            // Only a positive stored quantity is displayed. Zero or no entry shows an empty field
            // and resets holder.quantite to 0. A stored value that is not numeric makes
            // Integer.valueOf throw NumberFormatException.
            if(strArticleQte != null  && Integer.valueOf(strArticleQte) > 0) {
                 holder.txtQuantite.setText(strArticleQte);
                holder.quantite = Integer.valueOf(strArticleQte);
            } else {
                holder.txtQuantite.setText("");
                holder.quantite = 0;
            }

            holder.txtQuantite.setTag(vignette.getId()+ "-"+vignette.getID_COLORIS());
        } else {
            holder.txtQuantite.setTag(vignette.getId()+ "-" + 0);
        }

        // Tapping the quantity does not change anything here. It hands the model id, colour id,
        // current quantity and PCB step to the registered listener.
        holder.txtQuantite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String[] idSelect = v.getTag().toString().split("-");
                final String strVignette = idSelect[0];
                final String strColoris = idSelect[1];

                listenerSaisieRecycler.onSaisieRecycler(strVignette,strColoris,holder.quantite,holder.PCB);


            }
        });

        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            holder.btnPlus.setTag(vignette.getId()+ "-"+vignette.getID_COLORIS());
        } else {
            holder.btnPlus.setTag(vignette.getId()+ "-" + 0);
        }

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String[] idSelect = v.getTag().toString().split("-");
                final String strVignette = idSelect[0];
                final String strColoris = idSelect[1];

                // Adds one PCB step to the row. For example, a quantity of 6 with a PCB of 6
                // becomes 12, and that text is stored.
                holder.quantite = holder.quantite +  holder.PCB;
                holder.txtQuantite.setText(holder.quantite.toString());

                // Creates the model's colour map on first use. Removing an entry and then putting
                // it back has the same effect as replacing it with the new total.
                if(mQteModeleColoris.containsKey(Integer.valueOf(strVignette))) {
                    //SECTION MISE A JOUR MODELE
                    if(mQteModeleColoris.get(Integer.valueOf(strVignette)).containsKey(Integer.valueOf(strColoris))) {
                        mQteModeleColoris.get(Integer.valueOf(strVignette)).remove(Integer.valueOf(strColoris));
                        mQteModeleColoris.get(Integer.valueOf(strVignette)).put(Integer.valueOf(strColoris),holder.quantite.toString());
                    } else {
                        //SECTION NOUVEAU ARTICLE
                        mQteModeleColoris.get(Integer.valueOf(strVignette)).put(Integer.valueOf(strColoris),holder.quantite.toString());
                    }
                } else {
                    HashMap<Integer, String> mColoris = new HashMap<>();
                    mColoris.put(Integer.valueOf(strColoris),holder.quantite.toString());
                    mQteModeleColoris.put(Integer.valueOf(strVignette), mColoris);
                }

                // Passes the row's new running total, not the amount just added, to the order.
                cde.ajouterQuantiteArticle(strVignette,strColoris,holder.quantite);

                // Once a quantity is positive, the row takes the ordered colour and icon and its
                // selection controls are disabled, which matches how binding draws ordered rows.
                if(holder.quantite > 0) {
                    holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
                    holder.chk.setEnabled(false);
                    holder.btnSelect.setEnabled(false);
                    Drawable drawableOrder = mContext.getResources().getDrawable(R.drawable.checkboxorder24);
                    holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOrder, null, null);
                }
            }
        });


        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            holder.btnMoins.setTag(vignette.getId()+ "-"+vignette.getID_COLORIS());
        } else {
            holder.btnMoins.setTag(vignette.getId()+ "-" + 0);
        }

        holder.btnMoins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String[] idSelect = v.getTag().toString().split("-");
                final String strVignette = idSelect[0];
                final String strColoris = idSelect[1];

                // Minus does nothing at zero. Otherwise Math.max keeps the result from going
                // negative; for example, a quantity of 4 with a PCB of 6 becomes 0.
                if(holder.quantite >0) {
                    holder.quantite = Math.max(0, holder.quantite -  holder.PCB);
                    holder.txtQuantite.setText(holder.quantite.toString());

                    // Only an existing model and colour entry is updated. Unlike plus, minus never
                    // creates map entries.
                    if(mQteModeleColoris.containsKey(Integer.valueOf(strVignette))) {
                        //SECTION MISE A JOUR MODELE
                        if(mQteModeleColoris.get(Integer.valueOf(strVignette)).containsKey(Integer.valueOf(strColoris))) {
                            mQteModeleColoris.get(Integer.valueOf(strVignette)).remove(Integer.valueOf(strColoris));
                            mQteModeleColoris.get(Integer.valueOf(strVignette)).put(Integer.valueOf(strColoris),holder.quantite.toString());
                        }
                    }

                    cde.ajouterQuantiteArticle(strVignette,strColoris,holder.quantite);
                }

                // At zero, the row goes back to the selection colour and icon, and the selection
                // controls are enabled again.
                if(holder.quantite <=0 && mQteModeleColoris.containsKey(Integer.valueOf(strVignette))) {
                    holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                    holder.chk.setEnabled(true);
                    holder.btnSelect.setEnabled(true);
                    Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
                    holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);
                }
            }
        });


        // Stays false outside colour mode until the map lookup, and becomes null when there is no
        // entry. Both null and false draw the row as unchecked.
        Boolean currentCheck = false;

        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            if(mCheckedMapColoris.containsKey(id)) {
                // The model may exist without this colour, in which case get returns null and the
                // row is drawn as never selected.
                currentCheck = mCheckedMapColoris.get(id).get(vignette.getID_COLORIS());
            }
        } else {
            currentCheck = mCheckedMap.get(id);
        }

        // Controls are enabled first because a recycled holder may have been disabled for another
        // row. The ordered-quantity check and the status locks further down can disable them
        // again.
        holder.chk.setEnabled(true);
        holder.btnSelect.setEnabled(true);
        if(currentCheck == null) {
                holder.chk.setChecked(false);
                holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
                Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);
        } else {
            if(currentCheck == true) {
                //sélection

                if(paramGeneral.isAfficherCatalogueAvecColoris) {
                    // In colour mode, a selected flag is drawn as selected only if the order
                    // already has a line for this article. Otherwise the checkbox is still set to
                    // checked but the row looks unselected.
                    if(cde.getNoLigne(vignette.getIdArticle()) > 0) {
                        holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                        Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
                        holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);
                        holder.chk.setChecked(currentCheck);
                    } else {
                        holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
                        Drawable drawableOff = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                        holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOff, null, null);
                        holder.chk.setChecked(currentCheck);

                    }
                } else {
                    holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                    Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
                    holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);
                    holder.chk.setChecked(currentCheck);
                }
            } else {
                //Pas de Sélection
                holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
                Drawable drawableOff = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOff, null, null);
                holder.chk.setChecked(currentCheck);
            }
        }

        // An ordered quantity takes priority over the selection look: the row gets the ordered
        // colour and icon, and selection is disabled.
        if(strArticleQte != null  && Integer.valueOf(strArticleQte) > 0) {
            holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
            holder.chk.setEnabled(false);
            holder.btnSelect.setEnabled(false);
            Drawable drawableOrder = mContext.getResources().getDrawable(R.drawable.checkboxorder24);
            holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOrder, null, null);
        }

        if(paramGeneral.isAfficherCatalogueAvecColoris) {
            // In colour mode the select button's tag holds the colour id, otherwise the model id.
            // The listener always takes the model id from the captured id and sid.
            holder.btnSelect.setTag(vignette.getID_COLORIS());
        } else {
            holder.btnSelect.setTag(vignette.getId());
        }

        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String idSelect = v.getTag().toString();

                // The stored value is the opposite of the checkbox's current state, because the
                // checkbox itself is flipped only at the end of the handler. For example, an
                // unchecked row stores true and then becomes checked.
                if(paramGeneral.isAfficherCatalogueAvecColoris) {
                    if (mCheckedMapColoris.containsKey(id)) {
                            mCheckedMapColoris.get(id).remove(Integer.parseInt(idSelect));
                            mCheckedMapColoris.get(id).put(Integer.parseInt(idSelect), !holder.chk.isChecked());
                    } else {
                        HashMap<Integer, Boolean> colorisMap = new HashMap();
                        colorisMap.put(Integer.parseInt(idSelect), !holder.chk.isChecked());
                        mCheckedMapColoris.put(id, colorisMap);
                    }
                } else   {
                    // The entry is removed under id and put back under sid. Both hold the same
                    // model id.
                    mCheckedMap.remove(id);
                    mCheckedMap.put(sid, !holder.chk.isChecked());
                }

                // The branch depends on the state before the toggle. Unchecked means this click
                // selects the model or colour in the order, and checked means it deselects it.
                if(holder.chk.isChecked()==false) {

                    holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));

                    if(paramGeneral.isAfficherCatalogueAvecColoris) {
                        cde.selectionnerArticle(Integer.valueOf(sid),Integer.parseInt(idSelect));
                    } else {
                        cde.selectionnerModele(Integer.valueOf(sid));
                    }

                    Drawable drawableSelect = mContext.getResources().getDrawable(R.drawable.checkbox24);
                    holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableSelect, null, null);
                } else  {
                    holder.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));

                    if(paramGeneral.isAfficherCatalogueAvecColoris) {
                        cde.deselectionnerModeleColoris(Integer.valueOf(sid),Integer.parseInt(idSelect));
                    } else {
                        cde.deselectionnerModele(Integer.valueOf(sid));
                    }

                    Drawable drawableOff = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                    holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOff, null, null);
                }

                // A 50 ms vibration confirms the toggle. This needs the VIBRATE permission.
                Vibrator v1 = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                v1.vibrate(50);

                // Flipped last so that every check above reads the state from before the click.
                holder.chk.setChecked(!holder.chk.isChecked());
            }
        });


        // Orders whose status is "T" or "R" lock the row: the quantity buttons and selection
        // controls are disabled. CDE_STATUT must be non-null. This step comes last so that it
        // overrides the enable states set earlier in the bind.
        if (cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R")) {
            holder.btnPlus.setEnabled(false);
            holder.btnMoins.setEnabled(false);
            holder.chk.setEnabled(false);
            holder.btnSelect.setEnabled(false);
            Drawable drawableOff = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
            holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOff, null, null);
        } else {
            // Catalogue mode is for browsing only, so it hides the quantity controls, the select
            // button and the order button, and disables the checkbox.
            if (cde.strMode.equals("CATALOGUE")) {
                holder.llQuantite.setVisibility(View.GONE);

                holder.chk.setEnabled(false);

                holder.btnSelect.setEnabled(false);
                Drawable drawableOff = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                holder.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, drawableOff, null, null);
                holder.btnSelect.setVisibility(View.GONE);

                holder.commande.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Receives the model and colour ids as strings, with "0" as the colour outside colour mode,
     * together with the row's quantity and PCB step.
     */
    public interface OnSaisieRecyclerListener {
        public void onSaisieRecycler(String vignette,String colors, int quantite,int PCB);
    }

    public HashMap<Integer,Boolean> articleCde;
    /**
     * Model id to ordered quantity as a string. Binding reads it when colours are not shown.
     */
    public HashMap<Integer,String> articleQte;
    /**
     * Model id, then colour id, to ordered quantity as a string. Binding reads it in colour mode,
     * and the plus and minus buttons update it in either mode, so it must be assigned before rows
     * are used.
     */
    public HashMap<Integer,HashMap<Integer,String>> mQteModeleColoris;
}
