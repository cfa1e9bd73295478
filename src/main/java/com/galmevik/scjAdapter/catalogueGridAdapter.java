/*
 * Binds each cursor row of catalogue models, or of model and colour pairs when the general setting
 * isAfficherCatalogueAvecColoris is on, into a grid tile with a photo, price, stock badge, hit
 * badge and selection and quantity controls. newView inflates the tile once and stores its child
 * views in a RecordListItemCache set as the view's tag. bindView reads that tag back and refills
 * it from the current row, looking up columns through ColumnIndexCache. The adapter shares its
 * selection maps, quantity maps and the COMMANDE order with the host activity, and its click
 * handlers change them. The caller must assign the public maps for the active mode and register
 * the quantity listener before rows are bound or tapped, because the adapter never creates them.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CursorAdapter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A CursorAdapter: the framework calls newView only when no recycled tile is available and calls
 * bindView for every row shown, so every per-row value (tags, listeners, quantity, pack size) is
 * rewritten on each bind rather than kept in the adapter.
 */
public class catalogueGridAdapter extends CursorAdapter {
    View vue;
    Context mContext;
    Cursor mCursor;
    /**
     * Model id mapped to its selected flag, used only when tiles are not split by colour; a
     * missing key means the model was never toggled and binds as unchecked.
     */
    HashMap<Integer, Boolean> mCheckedMap;
    COMMANDE cde;
    /**
     * Domain axis ids passed unchanged as extras to the screens opened from a tile.
     */
    int axe1, axe2, axe3, axe4, axe5;
    int blnTous, blnActif, referencement;
    /**
     * Sort order of the grid; the HIT_NATIONAL, HIT_VENDEUR and HIT_SECTEUR values pick which hit
     * icon is shown, and the value is forwarded to CommandeSaisie as TRI.
     */
    String mTriorder;
    /**
     * Quantity per model id, held as a string and read only in non-colour mode.
     */
    public HashMap<Integer, String> articleQte;
    public HashMap<Integer, Boolean> articleCde;
    /**
     * Order ids forwarded to the model card screen when the photo is tapped.
     */
    public ArrayList<Integer> COMMANDES;
    scjActivity mActivity;
    /**
     * Grid column count; it selects the photo height formula in bindView and, at 6, smaller text
     * in newView.
     */
    Integer mNbCol;
    private OnSaisieQuantiteListener listenerSaisieQuantite;
    /**
     * This and the next four fields are resolved from the appSession singleton while the adapter
     * is being constructed, so the session must already hold the vendor, its parameters and the
     * general parameters.
     */
    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    private PARAMETRE_GENERAL.SectionCommande paramGeneral = appSession.getInstance().paramGeneral.sectionCommande;
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    /**
     * Both configuration sections are inner-class instances bound to the VENDEUR_CONFIG built for
     * the current vendor id just above.
     */
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();
    private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
    private ListOfARTSTKSTATUT listSTKSTATUT;
    private ColumnIndexCache cacheColumn;
    /**
     * Colour-mode selection: model id mapped to a map of colour id to selected flag.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
    /**
     * Colour-mode quantities: model id mapped to a map of colour id to quantity string; the plus
     * and minus buttons write to it, and bindView reads it.
     */
    public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;


    public catalogueGridAdapter(scjActivity activity, Cursor c, HashMap<Integer, Boolean> mCheckedMap,
                                COMMANDE cde, Integer mNbCol, String mTriorder, int blnActif, int blnTous, int referencement,
                                int axe1, int axe2, int axe3, int axe4, int axe5) {
        // The parent receives the activity as its context, while mContext holds the activity's
        // base context, which the handlers use for intents, resources and the vibrator service.
        super(activity, c);
        this.mActivity = activity;
        mContext = mActivity.getBaseContext();
        mCursor = c;
        this.mCheckedMap = mCheckedMap;
        this.cde = cde;
        this.mNbCol = mNbCol;
        this.mTriorder = mTriorder;
        this.blnActif = blnActif;
        this.blnTous = blnTous;
        this.referencement = referencement;
        this.axe1 = axe1;
        this.axe2 = axe2;
        this.axe3 = axe3;
        this.axe4 = axe4;
        this.axe5 = axe5;
        // Stock status list for the order's company, used to colour the stock badge.
        listSTKSTATUT = new ListOfARTSTKSTATUT(cde._entete.ID_SOCIETE);
        cacheColumn= new ColumnIndexCache();
    }

    public void setOnSaisieQuantiteListener(OnSaisieQuantiteListener listener) {
        this.listenerSaisieQuantite = listener;
    }

    /**
     * Fills a recycled or fresh tile for the cursor's current row. It reads the row through cached
     * column indexes and sets the hit, price, stock, labels and scaled photo. It then installs
     * click handlers that capture this tile's cache and the row's ids. Next it restores selection
     * and quantity state from the shared maps, and last it applies the order-status and
     * catalogue-mode locks, which override everything set before.
     */
    @Override
    public void bindView(View vue, final Context context, Cursor c) {
        final String HIT_Designation;
        int imgResId = R.drawable.flag32;
        // The tag is the RecordListItemCache stored by newView, so the views need no findViewById
        // lookup on each bind.
        RecordListItemCache cache = (RecordListItemCache) vue.getTag();
        Integer sid = c.getInt(cacheColumn.getColumnIndex(c,"_id"));
        int id = Integer.valueOf(sid);
        // An explicit hit sort order always shows the hit quantity; national uses the flag icon
        // and vendor and sector use the business icon.
        if (mTriorder.equals("HIT_NATIONAL")) {
            HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")),
                    false);
            cache.llHIT.setVisibility(View.VISIBLE);
            imgResId = R.drawable.flag32;
        } else if (mTriorder.equals("HIT_VENDEUR")) {
            HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")),
                    false);
            cache.llHIT.setVisibility(View.VISIBLE);
            imgResId = R.drawable.business32;
        } else if (mTriorder.equals("HIT_SECTEUR")) {
            HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")),
                    false);
            cache.llHIT.setVisibility(View.VISIBLE);
            imgResId = R.drawable.business32;
        } else {

            // HIT par défaut selon la configuration : 0 national, 1 vendeur, 2 secteur, sinon jamais d'HIT
            if ( sectionConfigCatalogue.intHitDefaut == 0) {
                //Affichage HIT National
                HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")), false);
                cache.llHIT.setVisibility(View.VISIBLE);
                imgResId = R.drawable.flag32;
            } else if ( sectionConfigCatalogue.intHitDefaut == 1) {
                //Affichage HIT Vendeur
                HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")), false);
                cache.llHIT.setVisibility(View.VISIBLE);
                imgResId = R.drawable.business32;
            } else if ( sectionConfigCatalogue.intHitDefaut == 2 ) {
                //Affichage HIT Secteur
                HIT_Designation = scjChaine.Format(c.getString(cacheColumn.getColumnIndex(c,"HIT_QUANTITE")), false);
                cache.llHIT.setVisibility(View.VISIBLE);
                imgResId = R.drawable.business32;
            } else {  // pas d'HIT
                // An empty designation sends the tile through the check further down, which turns
                // this GONE into INVISIBLE, so the hit row keeps its space.
                HIT_Designation = "";
                cache.llHIT.setVisibility(View.GONE);
                imgResId = R.drawable.flag32;
            }
        }

        // Price text is the formatted model tariff followed by the SIG_TAR suffix and/or the
        // formatted MOD_PVC followed by SIG_PVC, joined by "/" when both flags are on and both
        // values exist; a null suffix becomes a single space.
        if (paramCommande.isAffichagePUCatalogue != false) {
            cache.txtPRIX.setVisibility(View.VISIBLE);
            String strPrixTarif = c.getString(cacheColumn.getColumnIndex(c,"SIG_TAR"));
            String strPrixVente = c.getString(cacheColumn.getColumnIndex(c,"SIG_PVC"));
            String strModTarif = c.getString(cacheColumn.getColumnIndex(c,"MOD_TARIF"));
            String strModPVC = c.getString(cacheColumn.getColumnIndex(c,"MOD_PVC"));

            if (strPrixTarif == null) {
                strPrixTarif = " ";
            }

            if (strPrixVente == null) {
                strPrixVente = " ";
            }

            if (paramCommande.isVignetteAffichagePuModele && strModTarif != null && paramCommande.isVignetteAffichagePVCModele && strModPVC != null) {
                cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(strModTarif)) + strPrixTarif + "/" + scjNum.FormatDecimalDb(scjNum.FormatDecimal(strModPVC)) + strPrixVente);
            } else if (paramCommande.isVignetteAffichagePuModele && strModTarif != null) {
                cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(strModTarif)) + strPrixTarif);
            } else if (paramCommande.isVignetteAffichagePVCModele && strModPVC != null) {
                cache.txtPRIX.setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(strModPVC)) + strPrixVente);
            } else {
                cache.txtPRIX.setText("");
                cache.txtPRIX.setVisibility(View.GONE);
            }
        } else {
            cache.txtPRIX.setVisibility(View.GONE);
        }
        if ( paramGeneral.isAfficherCatalogueAvecColoris )
        {
            {
                String strSTA_STATUT = c.getString(cacheColumn.getColumnIndex(c,"sto"));
                // PCB is the pack step that the plus and minus buttons add or subtract; outside
                // colour mode it is forced to 1.
                cache.PCB = c.getInt(cacheColumn.getColumnIndex(c,"ART_PCB"));
                if (strSTA_STATUT != null) {
                    if (sectionConfigCommandeSaisie.isStockValorise) {
                        cache.txtStock.setText(strSTA_STATUT);
                    } else {
                        cache.txtStock.setText("");
                    }
                    String strCouleurStock = listSTKSTATUT.getCouleur(strSTA_STATUT);
                    // The colour from the stock status list is prefixed with alpha 90 hex, so it
                    // must be six hex digits for parseColor to accept "#90RRGGBB".
                    cache.txtStock.setBackgroundColor(Color.parseColor("#90" + strCouleurStock));

                } else {
                    cache.txtStock.setText("");
                    cache.txtStock.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

            }
        }else {
            cache.txtStock.setVisibility(View.GONE);
            cache.PCB = 1;
        }
        String strMOD_LIBELLE_LONG = c.getString(cacheColumn.getColumnIndex(c,"MOD_LIBELLE_LONG"));
        cache.txtMOD_LIBELLE_LONG.setText(strMOD_LIBELLE_LONG);
        String strCODE_MODELE = c.getString(cacheColumn.getColumnIndex(c,"CODE_MODELE"));
        cache.txtCODE_MODELE.setText(strCODE_MODELE);
        if ( paramGeneral.isAfficherCatalogueAvecColoris ) {
            // TU greater than zero shows the quantity controls; INVISIBLE rather than GONE keeps
            // every tile the same height.
            int nb = c.getInt(c.getColumnIndex("TU"));
            if (nb > 0) {
                cache.llQuantite.setVisibility(View.VISIBLE);

            } else {
                cache.llQuantite.setVisibility(View.INVISIBLE);
            }

            String strID_COLORIS = c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS"));
            cache.txtID_COLORIS.setText(strID_COLORIS);
            String strLIBELLE_COLORIS = c.getString(cacheColumn.getColumnIndex(c,"ART_LIBELLE_COLORIS"));
            cache.txtLIBELLE_COLORIS.setText(strLIBELLE_COLORIS);

            // A null colour label or the placeholder "@" hides the colour label line.
            if (c.getString(cacheColumn.getColumnIndex(c,"ART_LIBELLE_COLORIS")) != null && !(c.getString(cacheColumn.getColumnIndex(c,"ART_LIBELLE_COLORIS"))).equals("@")) {
                cache.txtLIBELLE_COLORIS.setVisibility(View.VISIBLE);

            } else {
                cache.txtLIBELLE_COLORIS.setVisibility(View.GONE);
            }

        } else {
            cache.txtLIBELLE_COLORIS.setVisibility(View.GONE);
            cache.llQuantite.setVisibility(View.GONE);
        }
        // The model code's typeface follows isVignetteCodeModeleGras only when the long label is
        // shown, and the long label's typeface follows isVignetteLibelleModeleGras only when the
        // code is shown.
        if (paramCommande.isVignetteAffichageLibelleModele != false) {
            cache.txtMOD_LIBELLE_LONG.setVisibility(View.VISIBLE);
            if (paramCommande.isVignetteCodeModeleGras != false) {
                cache.txtCODE_MODELE.setTypeface(null, Typeface.BOLD);
            } else {
                cache.txtCODE_MODELE.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            cache.txtMOD_LIBELLE_LONG.setVisibility(View.GONE);
        }
        if (paramCommande.isVignetteAffichageCodeModele != false) {
            cache.txtCODE_MODELE.setVisibility(View.VISIBLE);
            if (paramCommande.isVignetteLibelleModeleGras != false) {
                cache.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.BOLD);
            } else {
                cache.txtMOD_LIBELLE_LONG.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            cache.txtCODE_MODELE.setVisibility(View.GONE);
        }
        if (HIT_Designation == null || HIT_Designation.equals("")) {
            cache.llHIT.setVisibility(View.INVISIBLE);
        } else {
            cache.imgHIT.setImageResource(imgResId);
            cache.txtHIT.setText(HIT_Designation);
        }
        // The thumbnail is looked up under the carte_sd configuration path plus
        // VISUELS/Articles/IMG/VIGNETTE and the row's VIS_VIGNETTE name; a missing file falls back
        // to the no_image drawable.
        File filePhoto = new File(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + c.getString(cacheColumn.getColumnIndex(c,"VIS_VIGNETTE")));
        if (filePhoto.exists() == true) {
            cache.imgPhoto.setImageURI(Uri.parse(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + c.getString(cacheColumn.getColumnIndex(c,"VIS_VIGNETTE"))));
        } else {
            cache.imgPhoto.setImageResource(R.drawable.no_image);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        // The image just set is read back as a bitmap so it can be rescaled to fit the number of
        // rows of tiles on the screen.
        BitmapDrawable drawable = (BitmapDrawable) cache.imgPhoto.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        int width = bitmap.getWidth();
        int hImg = bitmap.getHeight();
        float nbLigne = 4.0F;
        int prendreEnCompte = 160;
        if (this.mNbCol == 3) {
            prendreEnCompte = 84;
            nbLigne = 2.0F;
        } else if (this.mNbCol == 5) {
            prendreEnCompte = 165;
            nbLigne = 3.0F;
        } else if (this.mNbCol == 4) {
            prendreEnCompte = 160;
            nbLigne = 2.0F;
        } else if (this.mNbCol == 6) {
            prendreEnCompte = 48;
            nbLigne = 3.0F;
        }
        int w = 82;
        // Target height is (screen height minus 82) divided by the row count, minus a per-column
        // offset. For example, with 4 columns on an 800-pixel-high display, (800 - 82) / 2.0 - 160
        // = 199. A 400-pixel-high image is then scaled by 0.4975 on both axes, which keeps its
        // aspect ratio.
        float h = ((height - w) / nbLigne) - prendreEnCompte;
        float scaleWidth = h / (float) hImg;
        float scaleHeight = h / (float) hImg;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, hImg, matrix, true);
        int stdWidth = bitmap.getWidth();
        int stdHeight = bitmap.getHeight();
        BitmapDrawable drawableTooSmall = new BitmapDrawable(bitmap);
        cache.imgPhoto.setImageDrawable(drawableTooSmall);

        // Tags take the form "modelId-colourId", or "modelId-0" without colours, and every handler
        // below splits them on "-"; for example "1234-56" yields model "1234" and colour "56".
        if (paramGeneral.isAfficherCatalogueAvecColoris )
            cache.imgPhoto.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
        else
            cache.imgPhoto.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + "0");
        cache.imgPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String id = (String)v.getTag();
                String[] bufId = id.split("-");
                String idModele = bufId[0];
                String idColoris = bufId[1];
                // Opens the model card with the order, its season, tariff and depot, and the
                // current filters. startActivityForResult with request code 0 routes the result
                // back to the host activity.
                Intent fein = new Intent(mContext, CatalogueFicheModele.class);
                fein.putIntegerArrayListExtra("COMMANDES", COMMANDES);
                fein.putExtra("COMMANDE", cde._entete.ID_COMMANDE.toString());
                fein.putExtra("SAISON", cde._entete.ID_DOMAINE_SAISON);
                fein.putExtra("TARIF", cde._entete.ID_DOMAINE_TARIF);
                fein.putExtra("DEPOT", cde._entete.ID_DOMAINE_DEPOT);
                fein.putExtra("MODELE", idModele);
                fein.putExtra("COLORIS", idColoris);
                fein.putExtra("REFERENCEMENT", referencement);
                fein.putExtra("ACTIF", blnActif);
                fein.putExtra("TOUS", blnTous);
                fein.putExtra("AXE1", axe1);
                fein.putExtra("AXE2", axe2);
                fein.putExtra("AXE3", axe3);
                fein.putExtra("AXE4", axe4);
                fein.putExtra("AXE5", axe5);
                mActivity.startActivityForResult(fein, 0);
            }
        });

        cache.commande.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")));
        cache.commande.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strMODELE_Id = (String)v.getTag();
                // The basket button opens the order entry screen for this model, passing the order
                // id, the filters and the sort order.
                Intent fen = new Intent(mContext,CommandeSaisie.class);
                fen.putExtra("COMMANDE",cde._entete.ID_COMMANDE.toString());
                fen.putExtra("MODELE",strMODELE_Id);
                fen.putExtra("ACTIF",blnActif);
                fen.putExtra("TOUS",blnTous);
                fen.putExtra("TRI",mTriorder);
                fen.putExtra("AXE1",axe1);
                fen.putExtra("AXE2",axe2);
                fen.putExtra("AXE3",axe3);
                fen.putExtra("AXE4",axe4);
                fen.putExtra("AXE5",axe5);
                mActivity.startActivityForResult(fen, 0);
            }
        });
        cache.loupe.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")));
        cache.loupe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strArticleTag1 = (String)v.getTag();
                // The zoom button, visible only when isGestionCouleur is set, opens the
                // full-screen images for the model id parsed from its tag.
                Intent intent = new Intent(mActivity.getBaseContext(), ImageFullScreen.class);
                intent.putExtra("ID_SOCIETE", cde._entete.ID_SOCIETE);
                intent.putExtra("ID_SAISON", cde._entete.ID_DOMAINE_SAISON);
                intent.putExtra("ID_MODELE", Integer.valueOf(strArticleTag1));
                intent.putExtra("ID_DOMAINE_AXE1", axe1);
                intent.putExtra("ID_DOMAINE_AXE2", axe2);
                intent.putExtra("ID_DOMAINE_AXE3", axe3);
                intent.putExtra("ID_DOMAINE_AXE4", axe4);
                intent.putExtra("ID_DOMAINE_AXE5", axe5);
                mActivity.startActivity(intent);
            }
        });
        // The current quantity comes from the nested model and colour map in colour mode, or from
        // articleQte by model id otherwise, and stays null when no entry exists.
        String strArticleQte=null  ;
        if ( paramGeneral.isAfficherCatalogueAvecColoris )
        {
            if(mQteModeleColoris.containsKey(c.getInt(cacheColumn.getColumnIndex(c,"_id")))){
                if(mQteModeleColoris.get(c.getInt(cacheColumn.getColumnIndex(c,"_id"))).containsKey(c.getInt(cacheColumn.getColumnIndex(c,"ID_COLORIS")))){
                    strArticleQte = mQteModeleColoris.get(c.getInt(cacheColumn.getColumnIndex(c,"_id"))).get(c.getInt(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
                }
            }
        } else {
            strArticleQte = articleQte.get(c.getInt(cacheColumn.getColumnIndex(c,"_id")));
        }
        if ( paramGeneral.isAfficherCatalogueAvecColoris )
        {
            // Only colour mode refreshes the quantity text and cache.quantite; a missing or zero
            // entry clears the text and resets the count to 0, so a recycled tile does not show
            // the previous row's quantity.
            if (strArticleQte != null && Integer.valueOf(strArticleQte) > 0) {
                cache.txtQuantite.setText(strArticleQte);
                cache.quantite = Integer.valueOf(strArticleQte);
            } else {
                cache.txtQuantite.setText("");
                cache.quantite = 0;
            }
            cache.txtQuantite.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
        } else {
            cache.txtQuantite.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + "0");
        }
        cache.txtQuantite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] tag2 = ((String) v.getTag()).split("-");
                String idModele = tag2[0];
                String idColoris = tag2[1];
                // Tapping the quantity hands the current count and pack step to the registered
                // listener, which must already be set.
                listenerSaisieQuantite.onSaisieQuantite(idModele, idColoris, cache.quantite, cache.PCB);
            }
        });
        if ( paramGeneral.isAfficherCatalogueAvecColoris )
            cache.btnPlus.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
        else
            cache.btnPlus.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + "0");
        cache.btnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] tag2 = ((String) v.getTag()).split("-");
                String idModele = tag2[0];
                String idColoris = tag2[1];
                Log.i("BTN PLUS", "QTE: " + cache.quantite);
                // Each press adds one pack; for example, quantity 6 with PCB 6 becomes 12. The
                // total is then stored as "12" under the model and colour, and a new inner map is
                // created when the model has no entry yet.
                cache.quantite = cache.quantite + cache.PCB;
                cache.txtQuantite.setText(cache.quantite.toString());
                if (mQteModeleColoris.containsKey(Integer.valueOf(idModele))) {
                    if (mQteModeleColoris.get(Integer.valueOf(idModele)).containsKey(Integer.valueOf(idColoris))) {
                        mQteModeleColoris.get(Integer.valueOf(idModele)).remove(Integer.valueOf(idColoris));
                        mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
                    } else {
                        mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
                    }
                } else {
                    HashMap<Integer, String> qteColoris = new HashMap<Integer, String>();
                    qteColoris.put(Integer.valueOf(idColoris), cache.quantite.toString());
                    mQteModeleColoris.put(Integer.valueOf(idModele), qteColoris);
                }
				// The order receives the new total for the model and colour, not the increment.
				cde.ajouterQuantiteArticle(idModele, idColoris, cache.quantite);
                // A positive quantity locks selection: the checkbox and select button are disabled
                // and show the ordered icon in the order colour.
                if (cache.quantite > 0) {
                    cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
                    cache.chk.setEnabled(false);
                    cache.btnSelect.setEnabled(false);
                    Drawable dw = mContext.getResources().getDrawable( R.drawable.checkboxorder24);
                    cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                }
            }
        });

        if ( paramGeneral.isAfficherCatalogueAvecColoris )
        cache.btnMoins.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
        else
            cache.btnMoins.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")) + "-" + "0");

        cache.btnMoins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] tag2 = ((String) v.getTag()).split("-");
                String idModele = tag2[0];
                String idColoris = tag2[1];
                // Subtraction happens only from a positive count; for example, 12 with PCB 6
                // becomes 6. The map is updated only when the model and colour entry already
                // exists.
                if (cache.quantite > 0) {
                    cache.quantite = cache.quantite - cache.PCB;
                    cache.txtQuantite.setText(cache.quantite.toString());
                    if (mQteModeleColoris.containsKey(Integer.valueOf(idModele))) {
                        if (mQteModeleColoris.get(Integer.valueOf(idModele)).containsKey(Integer.valueOf(idColoris))) {
                            mQteModeleColoris.get(Integer.valueOf(idModele)).remove(Integer.valueOf(idColoris));
                            mQteModeleColoris.get(Integer.valueOf(idModele)).put(Integer.valueOf(idColoris), cache.quantite.toString());
                        }
                    }
                    Log.i("BTN MOINS", "Quantite:" + cache.quantite);
					cde.ajouterQuantiteArticle(idModele, idColoris, cache.quantite);
                }
                // Once the count reaches zero or below, and the model has a map entry, selection
                // is unlocked again and the tile shows the selected look.
                if (cache.quantite <= 0) {
                    if (mQteModeleColoris.containsKey(Integer.valueOf(idModele))) {
                        cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                        cache.chk.setEnabled(true);
                        cache.btnSelect.setEnabled(true);
                        Drawable dw = mContext.getResources().getDrawable( R.drawable.checkbox24);
                        cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                    }
                }
            }
        });

        Boolean dejaCheck = false;
        if ( paramGeneral.isAfficherCatalogueAvecColoris ) {
            if( mCheckedMapColoris.containsKey( id ) ) {
                // The inner get returns null when this colour was never toggled, and the null
                // branch below treats it as unchecked.
                dejaCheck = mCheckedMapColoris.get(id).get( c.getInt( cacheColumn.getColumnIndex(c,"ID_COLORIS")));
            }
            else dejaCheck = false;
        } else {
            dejaCheck = mCheckedMap.get(id);
        }

        // Controls are re-enabled first because a recycled tile may have been disabled by an
        // ordered row bound earlier.
        cache.chk.setEnabled(true);
        cache.btnSelect.setEnabled(true);
        if (dejaCheck == null) {
            cache.chk.setChecked(false);
            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor( "#000000" ));
            Drawable dw = mContext.getResources().getDrawable( R.drawable.checkboxoff24);
            cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);

        } else if (dejaCheck == true) {
            if ( paramGeneral.isAfficherCatalogueAvecColoris ){
                // In colour mode a checked colour shows the selected look only when the order
                // already has a line for this article (getNoLigne above zero); otherwise it shows
                // the unchecked icon while the checkbox still holds true.
                if( cde.getNoLigne(c.getInt(cacheColumn.getColumnIndex(c, "IDARTICLE"))) > 0 ){
                    cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor( paramCommande.strCouleurSelection ));
                    Drawable dw = mContext.getResources().getDrawable(R.drawable.checkbox24);
                    cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                    cache.chk.setChecked(dejaCheck);
                } else {
                    cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
                    Drawable dw = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                    cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                    cache.chk.setChecked( dejaCheck );
                }
            } else {
                cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                Drawable dw = mContext.getResources().getDrawable(R.drawable.checkbox24);
                cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                cache.chk.setChecked( dejaCheck );
            }
        } else {
            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
            Drawable dw = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
            cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
            cache.chk.setChecked( dejaCheck );
        }

        // An ordered quantity overrides the selection look and locks selection, matching what the
        // plus button does.
        if (strArticleQte != null && Integer.valueOf(strArticleQte) > 0 ) {
            cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurCommande));
            cache.chk.setEnabled(false);
            cache.btnSelect.setEnabled(false);
            Drawable dw = mContext.getResources().getDrawable( R.drawable.checkboxorder24);
            cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
        }
        // In colour mode the select button carries the colour id; otherwise it carries the model
        // id, which the handler then uses only in the non-colour branch.
        if ( paramGeneral.isAfficherCatalogueAvecColoris )
            cache.btnSelect.setTag(c.getString(cacheColumn.getColumnIndex(c,"ID_COLORIS")));
        else
            cache.btnSelect.setTag(c.getString(cacheColumn.getColumnIndex(c,"_id")));

        // Toggles selection using the checkbox's old state: the maps store its inverse, the order
        // is updated through selectionner or deselectionner, and the checkbox is flipped last.
        // Flipping it earlier would invert every decision in this handler. The model ids come from
        // id and sid, captured when the tile was bound.
        cache.btnSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String idColoris = (String) v.getTag();
                Log.i("BTN SELECT", "CLICK");
                if ( paramGeneral.isAfficherCatalogueAvecColoris ) {
                    Log.i("BTNSELECT", "REMOVE COLORIS"+id+"/"+idColoris);
                    if( mCheckedMapColoris.containsKey(id)) {
                        mCheckedMapColoris.get(id).remove(Integer.parseInt(idColoris));
                        mCheckedMapColoris.get(id).put(Integer.parseInt(idColoris), !cache.chk.isChecked());
                    } else {
                        HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                        map.put(Integer.parseInt(idColoris), !cache.chk.isChecked());
                        mCheckedMapColoris.put(id, map);
                    }
                    Log.i("BTNSELECT", "COLORIS AJOUTE");
                } else {
                    mCheckedMap.remove(id);
                    mCheckedMap.put(sid, !cache.chk.isChecked());
                }
                if( !cache.chk.isChecked()) {
                    Log.i("BTNSELECT", "COULEUR SELECTION");
                    cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor(paramCommande.strCouleurSelection));
                    if( paramGeneral.isAfficherCatalogueAvecColoris ) {
                        cde.selectionnerArticle(Integer.valueOf(sid), Integer.parseInt(idColoris));
                    } else {
                        cde.selectionnerModele(Integer.valueOf(sid));
                    }
                    Drawable dw = mContext.getResources().getDrawable(R.drawable.checkbox24);
                    cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                } else {
                    cache.txtMOD_LIBELLE_LONG.setTextColor(Color.parseColor("#000000"));
                    if( paramGeneral.isAfficherCatalogueAvecColoris )
                        cde.deselectionnerModeleColoris(Integer.valueOf(sid), Integer.parseInt(idColoris));
                    else {
                        cde.deselectionnerModele(Integer.valueOf(sid));
                    }
                    Drawable dw = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
                    cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
                }
                // A 50 ms vibration confirms the toggle.
                Vibrator v2 = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(50);
                cache.chk.setChecked(!cache.chk.isChecked());
            }
        });
        // Orders with status T or R lock the plus, minus and selection controls and show the
        // unchecked icon, whatever was set above.
        if( cde._entete.CDE_STATUT.equals("T") || cde._entete.CDE_STATUT.equals("R") ){
            cache.btnPlus.setEnabled( false );
            cache.btnMoins.setEnabled( false );
            cache.chk.setEnabled( false );
            cache.btnSelect.setEnabled(false);
            Drawable dw = mContext.getResources().getDrawable( R.drawable.checkboxoff24 );
            cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds( null, dw, null, null );
        }
        else if( cde.strMode.equals("CATALOGUE") ) {
            cache.llQuantite.setVisibility(View.GONE);
            cache.chk.setEnabled(false);
            cache.btnSelect.setEnabled(false);
            Drawable dw = mContext.getResources().getDrawable(R.drawable.checkboxoff24);
            cache.btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
            cache.btnSelect.setVisibility(View.GONE);
            cache.commande.setVisibility( View.GONE );
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View vue = inflater.inflate(R.layout.catalogue_itemmodele2, parent, false);
        RecordListItemCache cache = new RecordListItemCache();
        cache.rel = (RelativeLayout) vue.findViewById(R.id.relVignette);
        cache.llQuantite = (RelativeLayout) vue.findViewById(R.id.llQuantite);
        cache.cadre = (LinearLayout) vue.findViewById(R.id.cadrevignette);
        cache.imgPhoto = (scjImageView) vue.findViewById(R.id.imgPhoto);
        cache.txtPRIX = (scjTextView) vue.findViewById(R.id.txtPRIX);
        cache.txtStock = (scjTextView) vue.findViewById(R.id.txtStock);
        cache.llMarquee = (LinearLayout) vue.findViewById(R.id.llMarquee);
        cache.txtMOD_LIBELLE_LONG = (scjTextView) vue.findViewById(R.id.txtMOD_LIBELLE_COURT);
        cache.txtID_COLORIS = (scjTextView) vue.findViewById(R.id.txtID_COLORIS);
        cache.txtLIBELLE_COLORIS = (scjTextView) vue.findViewById(R.id.txtLIBELLE_COLORIS);
        cache.txtCODE_MODELE = (scjTextView) vue.findViewById(R.id.txtCODE_MODELE);

        cache.llHIT = (LinearLayout) vue.findViewById(R.id.llHIT);
        cache.imgHIT = (ImageView) vue.findViewById(R.id.imgHIT);
        cache.txtHIT = (scjTextView) vue.findViewById(R.id.txtHIT);

        // Six columns leave less room per tile, so the label, colour, code and hit texts drop to
        // size 11.
        if( mNbCol == 6) {
            cache.txtMOD_LIBELLE_LONG.setTextSize( 11 );
            cache.txtLIBELLE_COLORIS.setTextSize( 11 );
            cache.txtCODE_MODELE.setTextSize( 11 );
            cache.txtHIT.setTextSize( 11 );
        }
        cache.txtMOD_QTE = (scjTextView) vue.findViewById(R.id.txtMOD_QTE);
        cache.loupe = (scjButton) vue.findViewById(R.id.btnZoom);
        // Zoom is offered only when colour management is enabled in the general parameters.
        if ( paramGeneral.isGestionCouleur)
            cache.loupe.setVisibility(View.VISIBLE);
        else
            cache.loupe.setVisibility(View.GONE);
        cache.commande = (scjButton) vue.findViewById(R.id.btnPanier);
        cache.chk = (scjCheckBox) vue.findViewById(R.id.chkSelectModele);
        cache.btnSelect = (scjButton) vue.findViewById(R.id.btnSelect);
        cache.btnPlus = (scjButton) vue.findViewById(R.id.btnPlus);
        cache.btnMoins = (scjButton) vue.findViewById(R.id.btnMoins);
        cache.txtQuantite = (scjTextView) vue.findViewById(R.id.txtQuantite);
        cache.quantite = 0;
        cache.PCB = 1;
        vue.setTag(cache);

        return vue;
    }

    /**
     * Receives the model and colour ids as tag strings ("0" for the colour when tiles are not
     * split by colour), the tile's current quantity and its pack step.
     */
    public interface OnSaisieQuantiteListener {
        public void onSaisieQuantite(String id, String idColoris, int quantite, int pcb);
    }
}
