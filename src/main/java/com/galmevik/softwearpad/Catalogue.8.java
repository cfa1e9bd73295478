package com.galmevik.softwearpad;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.extended.ARTFAMILLE4;
import com.galmevik.extended.ARTFAMILLE5;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;

/**
 * Screen that fills the filter lists and drop-downs for families 2 to 5 and axes 1 to 5. Each list
 * exists twice: a plain panel set (panel2…panel5, panelA1…panelA5) and a "P" set (panelP2…panelP5,
 * panelAP1…panelAP5), each with its own LinearLayout holder.
 */
public class Catalogue extends scjActivity implements View.OnClickListener, View.OnTouchListener{

    private scjListView panel2;
    private scjListView panel3;
    private scjListView panel4;
    private scjListView panel5;
    private scjListView panelA1;
    private scjListView panelA2;
    private scjListView panelA3;
    private scjListView panelA4;
    private scjListView panelA5;
    private scjListView panelAP1;
    private scjListView panelAP2;
    private scjListView panelAP3;
    private scjListView panelAP4;
    private scjListView panelAP5;
    private scjListView panelP2;
    private scjListView panelP3;
    private scjListView panelP4;
    private scjListView panelP5;
    private LinearLayout llFAxe1;
    private LinearLayout llFAxe2;
    private LinearLayout llFAxe3;
    private LinearLayout llFAxe4;
    private LinearLayout llFAxe5;
    private LinearLayout llFAxeP1;
    private LinearLayout llFAxeP2;
    private LinearLayout llFAxeP3;
    private LinearLayout llFAxeP4;
    private LinearLayout llFAxeP5;
    private LinearLayout llFFamille2;
    private LinearLayout llFFamille3;
    private LinearLayout llFFamille4;
    private LinearLayout llFFamille5;
    private LinearLayout llFFamilleP2;
    private LinearLayout llFFamilleP3;
    private LinearLayout llFFamilleP4;
    private LinearLayout llFFamilleP5;

    private scjSpinner cmbAxe2;
    private scjSpinner cmbAxe3;
    private scjSpinner cmbAxe4;
    private scjSpinner cmbAxe5;
    private scjSpinner cmbFamille4;
    private scjSpinner cmbFamille5;
    /**
     * Starts empty. ChargerFamille4 and ChargerFamille5 pass this field, not their LART argument,
     * as the key of the sorted query.
     */
    private String lartFirst = "";
    /**
     * Stays -1 until a value is stored, so the first load passes "-1" to SelectItemSpinner.
     */
    private int ItemFamille4 = -1;
    private int ItemFamille5 = -1;

    private COMMANDE cde;

    /**
     * Each cursor is kept in a field after loading. A plain loader and its P counterpart write the
     * same field, so the field holds whichever of the two ran last.
     */
    private Cursor curAxe1;
    private Cursor curAxe2;
    private Cursor curAxe3;
    private Cursor curAxe4;
    private Cursor curAxe5;
    private Cursor curFamille2;
    private Cursor curFamille3;
    private Cursor curFamille4;
    private Cursor curFamille5;
    private Cursor curCmbFamille4;
    private Cursor curCmbFamille5;

    /**
     * Loads the family-4 drop-down for the given family-3 index. Societe comes from appSession,
     * not from cde, so this can run before cde is set.
     */
    private void ChargerFamille4(int idxFamille3, String LART){

        Log.i("CHARGER COMBO FAMILLE4","LART:"+LART);
        // "".equals(null) is false, so a null LART takes the sorted branch just like a non-empty
        // one.
        if(!"".equals(LART))
            curCmbFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,lartFirst,true);
        else
            curCmbFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        // The drop-down only appears when there are at least two rows to choose from. With zero or
        // one row it becomes INVISIBLE, which keeps its layout space, unlike the GONE used for the
        // list panels.
        if(curCmbFamille4.getCount()>1){
            cmbFamille4.ChargerListeDeroulante(getBaseContext(), curCmbFamille4,"DOM_LIBELLE","_id");
            // Matches the stored ItemFamille4 against the "_id" column of the cursor just loaded,
            // so it must follow ChargerListeDeroulante.
            cmbFamille4.SelectItemSpinner("_id",curCmbFamille4, String.valueOf(ItemFamille4));
            cmbFamille4.setVisibility(View.VISIBLE);
        }else cmbFamille4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as ChargerFamille4, one level down: family-5 drop-down keyed by a family-4 index, with
     * the selection taken from ItemFamille5.
     */
    private void ChargerFamille5(int idxFamille4, String LART){

        Log.i("CHARGER COMBO FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curCmbFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,lartFirst,true);
        else
            curCmbFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curCmbFamille5.getCount()>1){
            cmbFamille5.ChargerListeDeroulante(getBaseContext(), curCmbFamille5,"DOM_LIBELLE","_id");
            cmbFamille5.SelectItemSpinner("_id",curCmbFamille5, String.valueOf(ItemFamille5));
            cmbFamille5.setVisibility(View.VISIBLE);
        }else cmbFamille5.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills panel2 with family-2 labels for a department index. A null LART takes the sorted
     * branch, as above.
     */
    private void ChargerListeFamille2(int idxDept,String LART){

        Log.i("CHARGER FAMILLE2","LART:"+LART);
        if(!"".equals(LART))
            curFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,idxDept,LART,true);
        else
            curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,idxDept,true);

        // Zero or one row hides the whole llFFamille2 block with GONE, so it takes no space. Two
        // or more rows show it.
        if(curFamille2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            // SimpleCursorAdapter needs a column named "_id" in the cursor and throws
            // IllegalArgumentException without one. The cursor must also carry DOM_LIBELLE, which
            // is mapped to text1 of the stock single-line item.
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille2, from, to);
            panel2.setAdapter(c);
            llFFamille2.setVisibility(View.VISIBLE);
        }else llFFamille2.setVisibility(View.GONE);
    }

    /**
     * Same query as ChargerListeFamille2, but fills panelP2 and llFFamilleP2. It overwrites
     * curFamille2, which the plain panel's adapter may also have been built on.
     */
    private void ChargerListeFamilleP2(int idxDept,String LART){

        Log.i("CHARGER FAMILLE2","LART:"+LART);
        if(!"".equals(LART))
            curFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,idxDept,LART,true);
        else
            curFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,idxDept,true);

        if(curFamille2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille2, from, to);
            panelP2.setAdapter(c);
            llFFamilleP2.setVisibility(View.VISIBLE);
        }else llFFamilleP2.setVisibility(View.GONE);
    }

    /**
     * Family-3 list for a family-2 index. It follows the same two-row rule as family 2.
     */
    private void ChargerListeFamille3(int idxFamille2,String LART){

        Log.i("CHARGER FAMILLE3","LART:"+LART);
        if(!"".equals(LART))
            curFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,idxFamille2,LART,true);
        else
            curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,idxFamille2,true);

        if(curFamille3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille3, from, to);
            panel3.setAdapter(c);
            llFFamille3.setVisibility(View.VISIBLE);
        }else llFFamille3.setVisibility(View.GONE);
    }

    /**
     * P counterpart of ChargerListeFamille3. It shares curFamille3.
     */
    private void ChargerListeFamilleP3(int idxFamille2,String LART){

        Log.i("CHARGER FAMILLE3","LART:"+LART);
        if(!"".equals(LART))
            curFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,idxFamille2,LART,true);
        else
            curFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,idxFamille2,true);

        if(curFamille3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille3, from, to);
            panelP3.setAdapter(c);
            llFFamilleP3.setVisibility(View.VISIBLE);
        }else llFFamilleP3.setVisibility(View.GONE);
    }

    /**
     * Family-4 list for a family-3 index, shown only with two or more rows.
     */
    private void ChargerListeFamille4(int idxFamille3,String LART){

        Log.i("CHARGER FAMILLE4","LART:"+LART);
        if(!"".equals(LART))
            curFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,LART,true);
        else
            curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        if(curFamille4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille4, from, to);
            panel4.setAdapter(c);
            llFFamille4.setVisibility(View.VISIBLE);
        }else llFFamille4.setVisibility(View.GONE);
    }

    /**
     * P counterpart of ChargerListeFamille4. It shares curFamille4.
     */
    private void ChargerListeFamilleP4(int idxFamille3,String LART){

        Log.i("CHARGER FAMILLE4","LART:"+LART);
        if(!"".equals(LART))
            curFamille4 = ARTFAMILLE4.getFamille4Tri(appSession.getInstance().societe,idxFamille3,LART,true);
        else
            curFamille4 = ARTFAMILLE4.getFamille4(appSession.getInstance().societe,idxFamille3,true);

        if(curFamille4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille4, from, to);
            panelP4.setAdapter(c);
            llFFamilleP4.setVisibility(View.VISIBLE);
        }else llFFamilleP4.setVisibility(View.GONE);
    }

    /**
     * Family-5 list for a family-4 index, shown only with two or more rows.
     */
    private void ChargerListeFamille5(int idxFamille4,String LART){

        Log.i("CHARGER FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,LART,true);
        else
            curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curFamille5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille5, from, to);
            panel5.setAdapter(c);
            llFFamille5.setVisibility(View.VISIBLE);
        }else llFFamille5.setVisibility(View.GONE);
    }

    /**
     * P counterpart of ChargerListeFamille5. It shares curFamille5.
     */
    private void ChargerListeFamilleP5(int idxFamille4,String LART){

        Log.i("CHARGER FAMILLE5","LART:"+LART);
        if(!"".equals(LART))
            curFamille5 = ARTFAMILLE5.getFamille5Tri(appSession.getInstance().societe,idxFamille4,LART,true);
        else
            curFamille5 = ARTFAMILLE5.getFamille5(appSession.getInstance().societe,idxFamille4,true);

        if(curFamille5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1,curFamille5, from, to);
            panelP5.setAdapter(c);
            llFFamilleP5.setVisibility(View.VISIBLE);
        }else llFFamilleP5.setVisibility(View.GONE);
    }

    /**
     * Axis loaders read societe from cde._entete, not from appSession, so cde must be assigned
     * before any of them runs.
     */
    private void ChargerCmbAxe2(String LART){

        Log.i("CHARGER AXE2","LART:"+LART);
        // The sorted branch unboxes both ID_SOCIETE and ID_DOMAINE_SAISON. The plain branch
        // unboxes only ID_SOCIETE. A null Integer in either throws NullPointerException.
        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        // A null cursor is handled the same way as zero or one row: the drop-down is set to GONE.
        if(curAxe2!=null && curAxe2.getCount()>1){
            // Label column DOM_LIBELLE is shown and "_id" is used as the value column.
            cmbAxe2.ChargerListeDeroulante(getBaseContext(), curAxe2,"DOM_LIBELLE","_id");
            cmbAxe2.setVisibility(View.VISIBLE);
        }else cmbAxe2.setVisibility(View.GONE);
    }

    /**
     * Axis-3 drop-down, with the same null and two-row rules as ChargerCmbAxe2.
     */
    private void ChargerCmbAxe3(String LART){

        Log.i("CHARGER AXE3","LART:"+LART);
        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3!=null && curAxe3.getCount()>1){
            cmbAxe3.ChargerListeDeroulante(getBaseContext(), curAxe3,"DOM_LIBELLE","_id");
            cmbAxe3.setVisibility(View.VISIBLE);
        }else cmbAxe3.setVisibility(View.GONE);
    }

    /**
     * Axis-4 drop-down, with the same null and two-row rules as ChargerCmbAxe2.
     */
    private void ChargerCmbAxe4(String LART){

        Log.i("CHARGER AXE4","LART:"+LART);
        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4!=null && curAxe4.getCount()>1){
            cmbAxe4.ChargerListeDeroulante(getBaseContext(), curAxe4,"DOM_LIBELLE","_id");
            cmbAxe4.setVisibility(View.VISIBLE);
        }else cmbAxe4.setVisibility(View.GONE);
    }

    /**
     * Axis-5 drop-down, with the same null and two-row rules as ChargerCmbAxe2.
     */
    private void ChargerCmbAxe5(String LART){

        Log.i("CHARGER AXE5","LART:"+LART);
        if(!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe5!=null && curAxe5.getCount()>1){
            cmbAxe5.ChargerListeDeroulante(getBaseContext(), curAxe5,"DOM_LIBELLE","_id");
            cmbAxe5.setVisibility(View.VISIBLE);
        }else cmbAxe5.setVisibility(View.GONE);
    }


    /**
     * Fills panelA1 with axis-1 labels. It writes curAxe1, which chargerAxeP1 also writes.
     */
    private void chargerAxe1(String LART){

        Log.i("CHARGER AXE1","LART:"+LART);
        if(!"".equals(LART))
            curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe1 = ARTAXE1.getAxe1(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe1.getCount()>1){

            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe1, from, to);
            panelA1.setAdapter(c);
            llFAxe1.setVisibility(View.VISIBLE);
        }else llFAxe1.setVisibility(View.GONE);
    }


    /**
     * Fills panelA2. It shares curAxe2 with ChargerCmbAxe2 and chargerAxeP2, so the last of the
     * three to run is held in the field.
     */
    private void chargerAxe2(String LART){

        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe2, from, to);
            panelA2.setAdapter(c);
            llFAxe2.setVisibility(View.VISIBLE);
        }else llFAxe2.setVisibility(View.GONE);
    }

    /**
     * Fills panelA3. It shares curAxe3 with ChargerCmbAxe3 and chargerAxeP3.
     */
    private void chargerAxe3(String LART){

        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe3, from, to);
            panelA3.setAdapter(c);
            llFAxe3.setVisibility(View.VISIBLE);
        }else llFAxe3.setVisibility(View.GONE);

    }

    /**
     * Fills panelA4. It shares curAxe4 with ChargerCmbAxe4 and chargerAxeP4.
     */
    private void chargerAxe4(String LART){

        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe4, from, to);
            panelA4.setAdapter(c);
        }else llFAxe4.setVisibility(View.GONE);
    }

    /**
     * Fills panelA5. It shares curAxe5 with ChargerCmbAxe5 and chargerAxeP5.
     */
    private void chargerAxe5(String LART) {

        if (!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(), LART, cde._entete.ID_DOMAINE_SAISON.intValue(), true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(), true);

        if (curAxe5.getCount() > 1) {
            String[] from = {"DOM_LIBELLE"};
            int[] to = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe5, from, to);
            panelA5.setAdapter(c);
        } else llFAxe5.setVisibility(View.GONE);

    }

    /**
     * P-side axis-1 list. It uses the same query as chargerAxe1 and fills panelAP1 and llFAxeP1.
     */
    private void chargerAxeP1(String LART){

        Log.i("CHARGER AXEP1","LART:"+LART);
        if(!"".equals(LART))
            curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe1 = ARTAXE1.getAxe1(cde._entete.ID_SOCIETE.intValue(),true);

        // A null cursor hides llFAxeP1 rather than being read.
        if(curAxe1!=null && curAxe1.getCount()>1){

            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe1,from, to);
            panelAP1.setAdapter(c);
            llFAxeP1.setVisibility(View.VISIBLE);
        }else llFAxeP1.setVisibility(View.GONE);
    }


    /**
     * P-side axis-2 list. A null cursor or fewer than two rows hides llFAxeP2.
     */
    private void chargerAxeP2(String LART){

        if(!"".equals(LART))
            curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe2!=null && curAxe2.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe2, from, to);
            panelAP2.setAdapter(c);
            llFAxeP2.setVisibility(View.VISIBLE);
        }else llFAxeP2.setVisibility(View.GONE);
    }

    /**
     * P-side axis-3 list. A null cursor or fewer than two rows hides llFAxeP3.
     */
    private void chargerAxeP3(String LART){

        if(!"".equals(LART))
            curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe3!=null && curAxe3.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe3, from, to);
            panelAP3.setAdapter(c);
            llFAxeP3.setVisibility(View.VISIBLE);
        }else llFAxeP3.setVisibility(View.GONE);

    }

    /**
     * P-side axis-4 list. A null cursor or fewer than two rows hides llFAxeP4.
     */
    private void chargerAxeP4(String LART){

        if(!"".equals(LART))
            curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe4!=null && curAxe4.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe4, from, to);
            panelAP4.setAdapter(c);
            llFAxeP4.setVisibility(View.VISIBLE);
        }else llFAxeP4.setVisibility(View.GONE);
    }

    /**
     * P-side axis-5 list. A null cursor or fewer than two rows hides llFAxeP5.
     */
    private void chargerAxeP5(String LART){
        if(!"".equals(LART))
            curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE.intValue(),LART,cde._entete.ID_DOMAINE_SAISON.intValue(),true);
        else
            curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE.intValue(),true);

        if(curAxe5!=null && curAxe5.getCount()>1){
            String[] from = {"DOM_LIBELLE"};
            int[]    to   = {android.R.id.text1};
            SimpleCursorAdapter c = new SimpleCursorAdapter(this.getBaseContext(), android.R.layout.simple_list_item_1, curAxe5, from, to);
            panelAP5.setAdapter(c);
            llFAxeP5.setVisibility(View.VISIBLE);
        }else llFAxeP5.setVisibility(View.GONE);

    }

}
