package com.galmevik.softwearpad;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;

/**
 * Order synthesis screen: five axis lists, each filtered by lmod, with a numeric keyboard and a
 * sort panel driven by the seller configuration.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Must be set before loadListe runs, because every chargerAxe call reads the company and
	 * season from cde._entete.
	 */
	COMMANDE cde;

	//-----------------------------------------------------------------------
	// Synthese
	//-----------------------------------------------------------------------
	private LinearLayout llFAxe1;
	private LinearLayout llFAxe2;
	private LinearLayout llFAxe3;
	private LinearLayout llFAxe4;
	private LinearLayout llFAxe5;
	private scjListView  panelA1;
	private scjListView  panelA2;
	private scjListView  panelA3;
	private scjListView  panelA4;
	private scjListView  panelA5;
	private Cursor       curAxe1;
	private Cursor       curAxe2;
	private Cursor       curAxe3;
	private Cursor       curAxe4;
	private Cursor       curAxe5;
	
	/**
	 * Stays null until a row of that axis list is clicked.
	 */
	private Integer      id_domaine_axe1;
	private Integer      id_domaine_axe2;
	private Integer      id_domaine_axe3;
	private Integer      id_domaine_axe4;
	private Integer      id_domaine_axe5;
	
	private TextView     textA1;
	private TextView     textA2;
	private TextView     textA3;
	private TextView     textA4;
	private TextView     textA5;
	
	/**
	 * Empty until a row of that axis is clicked; afterwards it holds that row's DOM_LIBELLE.
	 */
	private String       TextAxe1  = "";
	private String       TextAxe2  = "";
	private String       TextAxe3  = "";
	private String       TextAxe4  = "";
	private String       TextAxe5  = "";	
	/**
	 * Passed as id_tip to all five loaders on every refresh.
	 */
	private String       lmod;

		
	//-----------------------------------------------------------------------
	// Gestion du clavier numerique
	//-----------------------------------------------------------------------			
	private scjClavier    monClavier;
	private scjClavier    ClavierLeft;
	private scjClavier    ClavierRight;
	private LinearLayout  panelLeft;
	private LinearLayout  panelRight;

	
	//-----------------------------------------------------------------------
	// Gestion du panneau de tri des axes
	//-----------------------------------------------------------------------
	private scjSpinner        cmbTriSynthese;
	private scjButton         btnSort;
	
	/**
	 * This initializer runs after the scjActivity constructor, so configVendeur must already be
	 * non-null by then or building this inner instance throws.
	 */
	private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie=this.configVendeur.new SectionConfigCommandeSaisie(); 
  	
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 1
	//-----------------------------------------------------------------------	
	private void chargerAxe1(String id_tip) {
		
		if (id_tip != "") {
			curAxe1 = ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			// Unlike axes 2 to 5, the unfiltered axis 1 query is still limited to the order's
			// season domain.
			curAxe1 = ARTAXE1.getSaisonAxe1(cde._entete.ID_SOCIETE,cde._entete.ID_DOMAINE_SAISON,true);
		}
		
    	// A list with 0 or 1 rows offers no real choice, so its whole frame is hidden. No loader
    	// here ever makes a frame visible again.
    	if (curAxe1.getCount() > 1) {
    		// The query must return DOM_LIBELLE and _id. SimpleCursorAdapter needs _id, and the
    		// click handler reads both columns.
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	        new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe1,from,to); 
            panelA1.setAdapter(adapter);
    	}else {
    		llFAxe1.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 2
	//-----------------------------------------------------------------------	
	private void chargerAxe2(String id_tip) {
		if (id_tip != "") {
			curAxe2 = ARTAXE2.getAxe2Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe2 = ARTAXE2.getAxe2(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe2.getCount() > 1) {
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe2,from,to ); 
            panelA2.setAdapter(adapter);
    	}else {
    		llFAxe2.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 3
	//-----------------------------------------------------------------------	
	private void chargerAxe3(String id_tip) {
		
		if (id_tip != "") {
			curAxe3 = ARTAXE3.getAxe3Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe3 = ARTAXE3.getAxe3(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe3.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe3,from,to ); 
            panelA3.setAdapter(adapter);
    	}else {
    		llFAxe3.setVisibility(LinearLayout.GONE);    		
    	}		
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 4
	//-----------------------------------------------------------------------	
	private void chargerAxe4(String id_tip) {
		
		if (id_tip != "") {
			curAxe4 = ARTAXE4.getAxe4Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe4 = ARTAXE4.getAxe4(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe4.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe4,from,to ); 
            panelA4.setAdapter(adapter);
    	}else {
    		llFAxe4.setVisibility(LinearLayout.GONE);    		
    	}
	}
	
	//-----------------------------------------------------------------------
	// Charger la liste des donnees de l'axe 5
	//-----------------------------------------------------------------------	
	private void chargerAxe5(String id_tip) {
		
		if (id_tip != "") {
			curAxe5 = ARTAXE5.getAxe5Tri(cde._entete.ID_SOCIETE,id_tip,cde._entete.ID_DOMAINE_SAISON,true);
		}else {
			curAxe5 = ARTAXE5.getAxe5(cde._entete.ID_SOCIETE,true);
		}
		
    	if (curAxe5.getCount() > 1) {		             
    		String[] from = new String[] {"DOM_LIBELLE"};
    	    int[] to = new int[] {android.R.id.text1};
    	    // Now create simple cursor adapter
    	    SimpleCursorAdapter adapter = 
    	    new SimpleCursorAdapter(getBaseContext(),android.R.layout.simple_list_item_1,curAxe5,from,to ); 
            panelA5.setAdapter(adapter);
    	}else {
    		llFAxe5.setVisibility(LinearLayout.GONE);    		
    	}
	}

	//-----------------------------------------------------------------------
	// Charger les listes des axes et brancher leurs clics
	//-----------------------------------------------------------------------
	private void loadListe() {	
		// "init" matches no axis name, so all five lists load before any listener is attached.
		refreshAxe("init");
		panelA1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	// The clicked position indexes this same cursor, because the adapter was built on
            	// it and refreshAxe("axe1") never reloads axis 1.
            	curAxe1.moveToPosition(position);
        		id_domaine_axe1 = curAxe1.getInt(curAxe1.getColumnIndex("_id"));
        		TextAxe1 = curAxe1.getString(curAxe1.getColumnIndex("DOM_LIBELLE"));
     			          		
        		// The synthesis is rebuilt with the new id before the other lists reload.
        		afficherSynthese();        		
        		// A label of 0 or 1 character resets the header to its default text. It also
        		// reloads all five lists, this one included.
        		if (TextAxe1.length()>1) {
        			textA1.setText(TextAxe1);
            	    refreshAxe("axe1");
        		}else {
        			textA1.setText(getMsg("textA1"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	// Same rule as axis 1: the position maps to curAxe2, and a label longer than one
            	// character counts as a choice.
            	curAxe2.moveToPosition(position);
        		id_domaine_axe2 = curAxe2.getInt(curAxe2.getColumnIndex("_id"));
        		TextAxe2 = curAxe2.getString(curAxe2.getColumnIndex("DOM_LIBELLE"));
     			          		
        		afficherSynthese();
        		if (TextAxe2.length()>1) {
        			textA2.setText(TextAxe2);
            	    refreshAxe("axe2");
        		}else {
        			textA2.setText(getMsg("textA2"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	// Same rule as axis 1 for curAxe3 and its label.
            	curAxe3.moveToPosition(position);
        		id_domaine_axe3 = curAxe3.getInt(curAxe3.getColumnIndex("_id"));
        		TextAxe3 = curAxe3.getString(curAxe3.getColumnIndex("DOM_LIBELLE"));

        		afficherSynthese();
        		if (TextAxe3.length()>1) {
        			textA3.setText(TextAxe3);
            	    refreshAxe("axe3");
        		}else {
        			textA3.setText(getMsg("textA3"));
        			refreshAxe("axes");
        		}
            }
        });
		
		panelA4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	// Same rule as axis 1 for curAxe4 and its label.
            	curAxe4.moveToPosition(position);
        		id_domaine_axe4 = curAxe4.getInt(curAxe4.getColumnIndex("_id"));
        		TextAxe4 = curAxe4.getString(curAxe4.getColumnIndex("DOM_LIBELLE"));
     			          		
        		afficherSynthese();
        		if (TextAxe4.length()>1) {
        			textA4.setText(TextAxe4);
            	    refreshAxe("axe4");
        		}else {
        			textA4.setText(getMsg("textA4"));
            	    refreshAxe("axes");
        		}
            }
        });
		
		panelA5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	// Same rule as axis 1 for curAxe5 and its label.
            	curAxe5.moveToPosition(position);
        		id_domaine_axe5 = curAxe5.getInt(curAxe5.getColumnIndex("_id"));
        		TextAxe5 = curAxe5.getString(curAxe5.getColumnIndex("DOM_LIBELLE"));
        		
        		afficherSynthese();
        		if (TextAxe5.length()>1) {
        			textA5.setText(TextAxe5);
            	    refreshAxe("axe5");
        		}else {
        			textA5.setText(getMsg("textA5"));
            	    refreshAxe("axes");
        		}
            }
        });
	}
	
	//-----------------------------------------------------------------------
	// Raffraichir les listes des axes autres que l'axe en cours
	//-----------------------------------------------------------------------
	private void refreshAxe(String axe) {
		// The clicked axis is skipped, so its list, adapter and cursor keep their rows while the
		// other four reload with the lmod filter. The id_domaine and TextAxe values from earlier
		// clicks are not cleared here.
		String id_tip = lmod;
		
		if (!axe.equals("axe1")){
			chargerAxe1(id_tip);
		}
		if (!axe.equals("axe2")){
			chargerAxe2(id_tip);
		}
		if (!axe.equals("axe3")){
			chargerAxe3(id_tip);				
		}
		if (!axe.equals("axe4")){
			chargerAxe4(id_tip);
		}
		if (!axe.equals("axe5")){
			chargerAxe5(id_tip);
		}
		if (axe.equals("init")){	
		}
	}
	
	//-----------------------------------------------------------------------
	// Charger la configuration stockee dans VENDEUR_CONFIG
	//-----------------------------------------------------------------------
	private void chargerConfig()
	{
		// The position is matched on these exact strings. Any other value, null excepted, leaves
		// only the central keyboard shown.
		if (sectionConfigCommandeSaisie.strPositionClavier.equals("A gauche")){
			monClavier.setVisibility(View.GONE);
			panelLeft.setVisibility(View.VISIBLE);
			ClavierLeft.setVisibility(View.VISIBLE);
		}else{
			if (sectionConfigCommandeSaisie.strPositionClavier.equals("A droite")){
				monClavier.setVisibility(View.GONE);
				ClavierRight.setVisibility(View.VISIBLE);
				panelRight.setVisibility(View.VISIBLE);
			}else{
				monClavier.setVisibility(View.VISIBLE);					
			}
		}
					
		//-----------------------------------------------------------------------
		// Gestion du construction du clavier numerique
		//-----------------------------------------------------------------------			
		monClavier.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		ClavierLeft.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		ClavierRight.changeCurrent(sectionConfigCommandeSaisie.intDigitClavier);
		
		//-----------------------------------------------------------------------
		// Initialiser le panneau de tri des axes
		//-----------------------------------------------------------------------
		if (sectionConfigCommandeSaisie.isTriSyntheseAsc){
			// The tag holds the current sort direction as "asc" or "desc". The icon is placed in
			// the bottom drawable slot.
			btnSort.setTag("asc");
			Drawable img = getResources().getDrawable( R.drawable.sort_asc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
		}else{
			btnSort.setTag("desc");
			Drawable img = getResources().getDrawable( R.drawable.sort_desc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
		}
		// intTriSynthese is used directly as the spinner position, so it must lie within the
		// spinner's item count.
		cmbTriSynthese.setSelection(sectionConfigCommandeSaisie.intTriSynthese);
		
	}
	
	

}
