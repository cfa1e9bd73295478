package com.galmevik.softwearpad;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import com.galmevik.component.scjListView;
import com.galmevik.extended.ARTFAMILLE1;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;

//noinspection ALL
public class Catalogue extends scjActivity implements
        View.OnClickListener, View.OnTouchListener{

    private COMMANDE cde;
    private scjListView panel1, panelP1,panelAP1;
    private scjListView panelP2, panelAP2;
    private scjListView panelP3,panelAP3;
    private scjListView panelP4,panelAP4;
    private scjListView panelP5,panelAP5;
    private LinearLayout llFFamille1,llFFamilleP1;

    private TextView textP2,textAP2;
    private TextView textP3,textAP3;
    private TextView textP4,textAP4;
    private TextView text5, textP5,textAP5;

    private TextView textP1, textAP1;

    private Cursor curFamille1, curAxe1,curAxe2,curAxe3,curAxe4,curAxe5;
    private Cursor curFamille2,curFamille3;
    private Cursor curFamille4,curFamille5, curModele;

    /**
     * Comma-separated article ids taken from curModele, or "" when there are none; every family
     * and axis loader receives it to restrict its list.
     */
    String lart="";

    private Boolean isFirst=true;
    private String lartFirst="";

    /**
     * -1 means nothing is selected at that family level; each level's id is the parent filter for
     * the level below.
     */
    private int ItemFamille1=-1;
    private int ItemFamille2=-1;
    private int ItemFamille3=-1;
    private int ItemFamille4=-1;
    private int ItemFamille5=-1;

    private String TextFamille1="";
    private String TextFamille2="";
    private String TextFamille3="";
    private String TextFamille4="";
    private String TextFamille5="";

    private String TextAxe1="";
    private String TextAxe2="";
    private String TextAxe3="";
    private String TextAxe4="";
    private String TextAxe5="";

    /**
     * -1 until a row is picked in the matching axis list.
     */
    private int id_domaine_axe1=-1;
    private int id_domaine_axe2=-1;
    private int id_domaine_axe3=-1;
    private int id_domaine_axe4=-1;
    private int id_domaine_axe5=-1;

    actionBar quickFilter;


    /**
     * Wires the five cascading family lists and the five axis lists of the popup, then loads them
     * all once through refreshPAxe("axes", lart).
     */
    private void loadListePopup(){
        panelP1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.i("PANELP1", "CLIQUER");
                        // The list position maps straight to a cursor row only because the adapter
                        // of panelP1 wraps this same curFamille1; the field must always hold the
                        // cursor currently shown, which refreshPanelP1 keeps true by reassigning
                        // both together.
                        curFamille1.moveToPosition(position);
                        ItemFamille1=curFamille1.getInt(curFamille1
                                .getColumnIndex("_id"));
                        TextFamille1=curFamille1.getString(curFamille1
                                .getColumnIndex("DOM_LIBELLE"));
                        // Picking a level-1 family invalidates every deeper choice, since each
                        // deeper list is filtered by its parent's id; levels 2 to 5 go back to -1
                        // and their placeholder captions before anything is reloaded.
                        ItemFamille2=-1;
                        TextFamille2=getMsg("text2");
                        textP2.setText(TextFamille2);
                        ItemFamille3=-1;
                        TextFamille3=getMsg("text3");
                        textP3.setText(TextFamille3);
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        // Labels of zero or one character fall back to the placeholder caption, so
                        // a blank or single-letter DOM_LIBELLE never becomes the header text.
                        if (TextFamille1.length()>1){
                            textP1.setText(TextFamille1);
                        }else{
                            textP1.setText(getMsg("text1"));
                        }
                        // loadData runs before the lists are rebuilt, so every loader below
                        // receives lart as it stands after loadData returns.
                        loadData(cde);
                        // refreshPanelP1 reloads level 1 and then levels 2 to 5 from the ids just
                        // set, so the reset deeper levels are loaded with a parent id of -1.
                        refreshPanelP1(lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });


        panelP2
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille2.moveToPosition(position);
                        ItemFamille2=curFamille2.getInt(curFamille2
                                .getColumnIndex("_id"));
                        TextFamille2=curFamille2.getString(curFamille2
                                .getColumnIndex("DOM_LIBELLE"));
                        // Choosing at level 2 keeps level 1 and resets levels 3 to 5 to -1 and
                        // their placeholders, for the same parent-child reason as level 1.
                        ItemFamille3=-1;
                        TextFamille3=getMsg("text3");
                        textP3.setText(TextFamille3);
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille2.length()>1){
                            textP2.setText(TextFamille2);
                        }else{
                            textP2.setText(getMsg("text2"));
                        }
                        loadData(cde);
                        if (ItemFamille2<0) {
                            ChargerListeFamilleP2(ItemFamille1,lart);
                        }
                        ChargerListeFamilleP3(ItemFamille2,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });

        panelP3
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille3.moveToPosition(position);
                        ItemFamille3=curFamille3.getInt(curFamille3
                                .getColumnIndex("_id"));
                        TextFamille3=curFamille3.getString(curFamille3
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille4=-1;
                        TextFamille4=getMsg("text4");
                        textP4.setText(TextFamille4);
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille3.length()>1){
                            textP3.setText(TextFamille3);
                        }else{
                            textP3.setText(getMsg("text3"));
                        }
                        loadData(cde);
                        if (ItemFamille3<0) {
                            ChargerListeFamilleP3(ItemFamille2,lart);
                        }

                        ChargerListeFamilleP4(ItemFamille3,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);

                    }
                });

        panelP4
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille4.moveToPosition(position);
                        ItemFamille4=curFamille4.getInt(curFamille4
                                .getColumnIndex("_id"));
                        TextFamille4=curFamille4.getString(curFamille4
                                .getColumnIndex("DOM_LIBELLE"));
                        ItemFamille5=-1;
                        TextFamille5=getMsg("text5");
                        textP5.setText(TextFamille5);
                        if ( TextFamille4.length()>1){
                            textP4.setText(TextFamille4);
                        }else{
                            textP4.setText(getMsg("text4"));
                        }
                        loadData(cde);
                        if (ItemFamille4<0) {
                            ChargerListeFamilleP4(ItemFamille3,lart);
                        }
                        ChargerListeFamilleP5(ItemFamille4,lart);
                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);

                    }
                });

        panelP5
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curFamille5.moveToPosition(position);
                        ItemFamille5=curFamille5.getInt(curFamille5
                                .getColumnIndex("_id"));
                        TextFamille5=curFamille5.getString(curFamille5
                                .getColumnIndex("DOM_LIBELLE"));
                        if ( TextFamille5.length()>1){
                            textP5.setText(TextFamille5);
                        }else{
                            textP5.setText(getMsg("text5"));
                        }
                        loadData(cde);
                        if (ItemFamille5<0) {
                            ChargerListeFamilleP5(ItemFamille4,lart);
                        }

                        chargerAxeP1(lart);
                        chargerAxeP2(lart);
                        chargerAxeP3(lart);
                        chargerAxeP4(lart);
                        chargerAxeP5(lart);
                    }
                });

        // "axes" matches no axis name, so this first load fills the family panel and all five
        // popup axes.
        refreshPAxe("axes", lart);


        panelAP1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Axis rows are picked the same way as family rows: the list position must
                        // match a row of the cursor held in curAxe1.
                        curAxe1.moveToPosition(position);
                        id_domaine_axe1=curAxe1.getInt(curAxe1
                                .getColumnIndex("_id"));
                        TextAxe1=curAxe1.getString(curAxe1
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe1.length()>1){
                            textAP1.setText(TextAxe1);
                            // A real axis label reloads the family panel and the four other axes
                            // but leaves this axis's list untouched, so the row just picked stays
                            // in place; a blank or one-character label reloads all five axes
                            // instead.
                            refreshPAxe("axe1");
                        }else{
                            textAP1.setText(getMsg("textA1"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP2
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe2.moveToPosition(position);
                        id_domaine_axe2=curAxe2.getInt(curAxe2
                                .getColumnIndex("_id"));
                        TextAxe2=curAxe2.getString(curAxe2
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe2.length()>1){
                            textAP2.setText(TextAxe2);
                            refreshPAxe("axe2");
                        }else{
                            textAP2.setText(getMsg("textA2"));
                            refreshPAxe("axes",lart);}
                    }
                });

        panelAP3
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe3.moveToPosition(position);
                        id_domaine_axe3=curAxe3.getInt(curAxe3
                                .getColumnIndex("_id"));
                        TextAxe3=curAxe3.getString(curAxe3
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe3.length()>1){
                            textAP3.setText(TextAxe3);
                            refreshPAxe("axe3");
                        }else{
                            textAP3.setText(getMsg("textA3"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP4
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe4.moveToPosition(position);
                        id_domaine_axe4=curAxe4.getInt(curAxe4
                                .getColumnIndex("_id"));
                        TextAxe4=curAxe4.getString(curAxe4
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe4.length()>1){
                            textAP4.setText(TextAxe4);
                            refreshPAxe("axe4");
                        }else{
                            textAP4.setText(getMsg("textA4"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });

        panelAP5
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        curAxe5.moveToPosition(position);
                        id_domaine_axe5=curAxe5.getInt(curAxe5
                                .getColumnIndex("_id"));
                        TextAxe5=curAxe5.getString(curAxe5
                                .getColumnIndex("DOM_LIBELLE"));
                        loadData(cde);
                        if (TextAxe5.length()>1){
                            textAP5.setText(TextAxe5);
                            refreshPAxe("axe5");
                        }else{
                            textAP5.setText(getMsg("textA5"));
                            refreshPAxe("axes",lart);
                        }
                    }
                });



    }

    /**
     * Non-popup counterpart of refreshPanelP1, feeding panel1 and llFFamille1 and the non-P level
     * loaders.
     */
    private void refreshPanel1(String lart){

        if (lart!=""){
            curFamille1=ARTFAMILLE1.getFamille1Tri(appSession.getInstance().societe,lart,true);
        }else
        {
            curFamille1=ARTFAMILLE1.getFamille1(appSession.getInstance().societe,true);
        }
        // With zero or one family row there is nothing to choose from, so the whole level-1 filter
        // block is hidden; levels 2 to 5 are still loaded below either way.
        if (curFamille1.getCount() > 1) {
            String[] from = new String[] { "DOM_LIBELLE" };
            int[] to = new int[] { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, curFamille1, from,
                    to);
            panel1.setAdapter(adapter);
        } else {
            llFFamille1.setVisibility(View.GONE);
        }
        // Levels 2 to 5 are loaded from the currently selected parent ids; a parent of -1 means
        // nothing is selected at that level.
        ChargerListeFamille2(ItemFamille1, lart);
        ChargerListeFamille3(ItemFamille2, lart);
        ChargerListeFamille4(ItemFamille3, lart);
        ChargerListeFamille5(ItemFamille4, lart);

    }

    private void refreshAxe(String item){
        refreshAxe(item,lart);

    }
    /**
     * Same rule as refreshPAxe, applied to panel1 and the non-popup axis loaders.
     */
    private void refreshAxe(String item,String larticle){
        refreshPanel1(larticle);
        if (!item.equals("axe1"))
            chargerAxe1(larticle);
        if (!item.equals("axe2"))
            chargerAxe2(larticle);
        if (!item.equals("axe3"))
            chargerAxe3(larticle);
        if (!item.equals("axe4"))
            chargerAxe4(larticle);
        if (!item.equals("axe5"))
            chargerAxe5(larticle);

    }

    /**
     * Reloads level 1 of the popup, using getFamille1Tri when lart is set and getFamille1
     * otherwise, then levels 2 to 5.
     */
    private void refreshPanelP1(String lart){

        if (lart!=""){
            curFamille1=ARTFAMILLE1.getFamille1Tri(appSession.getInstance().societe,lart,true);
        }else
        {
            curFamille1=ARTFAMILLE1.getFamille1(appSession.getInstance().societe,true);
        }
        // Same rule as in refreshPanel1: zero or one row hides the popup's level-1 block, and the
        // deeper levels load regardless.
        if (curFamille1.getCount() > 1) {
            String[] from = new String[] { "DOM_LIBELLE" };
            int[] to = new int[] { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, curFamille1, from,
                    to);
            panelP1.setAdapter(adapter);
        } else {
            llFFamilleP1.setVisibility(View.GONE);
        }
        ChargerListeFamilleP2(ItemFamille1, lart);
        ChargerListeFamilleP3(ItemFamille2, lart);
        ChargerListeFamilleP4(ItemFamille3, lart);
        ChargerListeFamilleP5(ItemFamille4, lart);
    }

    private void refreshPAxe(String item){
        refreshPAxe(item,lart);

    }
    /**
     * item names the popup axis to leave alone, "axe1" to "axe5"; any other value, such as "axes",
     * matches none and reloads all five. The family panel is always rebuilt first.
     */
    private void refreshPAxe(String item,String larticle){
        refreshPanelP1(larticle);
        if (!item.equals("axe1"))
            chargerAxeP1(larticle);
        if (!item.equals("axe2"))
            chargerAxeP2(larticle);
        if (!item.equals("axe3"))
            chargerAxeP3(larticle);
        if (!item.equals("axe4"))
            chargerAxeP4(larticle);
        if (!item.equals("axe5"))
            chargerAxeP5(larticle);

    }

    // Builds the comma-separated list of article ids from curModele into lart
    private void getListeArticle(){
        // Chooses which column identifies an article in lart: IDARTICLE when
        // isAfficherCatalogueAvecColoris is set, otherwise the row's _id.
        Boolean afficheCol=appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
        String cLarticle="";
        lart="";
        Log.i("DEBUT","LISTE ARTICLE");
        // A null or empty cursor leaves lart as the empty string set above.
        if (curModele != null && curModele.getCount() > 0) {
            curModele.moveToFirst();
            Log.i("POSITION PREMIER","LISTE ARTICLE");
            do{
                if (afficheCol)
                    cLarticle=cLarticle+curModele.getInt(curModele.getColumnIndex("IDARTICLE")) + ",";
                else
                    cLarticle=cLarticle+curModele.getInt(curModele.getColumnIndex("_id")) + ",";
                curModele.moveToNext();
            }while(!curModele.isAfterLast());
            // Drops the trailing comma: ids 12, 15 and 40 build "12,15,40," and end as "12,15,40".
            // The do-while needs at least one row, which the count check above guarantees.
            cLarticle = cLarticle.substring(0, cLarticle.length() - 1);
            lart=cLarticle;
        }
        Log.i("FIN","LISTE ARTICLE");
        Log.i("ARTICLE COLORIS CDE","FIN:"+cLarticle);
        // lartFirst keeps only the list built by the first call; later calls change lart alone.
        if (isFirst){
            lartFirst=lart;
            isFirst=false;
        }else{
            isFirst=false;
        }
    }


    private void loadFilterExpress(View view){

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the view is handed to the QuickAction popup rather than
        // attached to this activity's layout.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.popup_filtreexpress, null);

        Log.i("OUVERTURE","FILTRE EXPRESS");

        loadControlFiltreExpress(rootView);
        // The legend check below reads curAxe1 to curAxe5 after loadListe returns.
        loadListe();
        TextView lega = (TextView) rootView.findViewById(R.id.legendeA1);
        // The axis legend shows only when at least one axis offers a real choice, meaning more
        // than one row; INVISIBLE rather than GONE keeps its space in the popup layout.
        if ((curAxe1!=null && curAxe1.getCount()>1) ||
                (curAxe2!=null && curAxe2.getCount()>1) ||
                (curAxe3!=null && curAxe3.getCount()>1) ||
                (curAxe4!=null && curAxe4.getCount()>1) ||
                (curAxe5!=null && curAxe5.getCount()>1)) {
            lega.setVisibility(View.VISIBLE);
        }else{
            lega.setVisibility(View.INVISIBLE);
        }
        quickFilter = new actionBar(getContext());
        quickFilter.setView(rootView);

        quickFilter.show(view);



    }

}
