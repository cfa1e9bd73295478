package com.galmevik.softwearpad;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTCOLORIS;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;

public class Catalogue extends scjActivity implements  View.OnClickListener,  View.OnTouchListener
{
	
	actionBar quickFilter;
	private scjSpinner cmbMarque;
	private scjSpinner cmbColoris;
	String lart="";
	private TextView text1,text2,text3,text4,text5;
	private TextView textA1,textA2,textA3,textA4,textA5;
	private TextView legendeA1;
	private scjListView   panel1,panel2,panel3,panel4,panel5,panelA1,panelA2,panelA3,panelA4,panelA5;
	private String modeView="catalogue";
	
	private String TextFamille1 ="";
	private String TextFamille2 ="";
	private String TextFamille3 ="";
	private String TextFamille4 ="";
	private String TextFamille5 ="";
	
	private String TextAxe1 ="";
	private String TextAxe2 ="";
	private String TextAxe3 ="";
	private String TextAxe4 ="";
	private String TextAxe5 ="";
	
	
	private Cursor curMarque,curColoris,curAxe1;
	
	private LinearLayout llFFamille1,llFFamille2,llFFamille3,llFFamille4,llFFamille5;
	
	private LinearLayout llFAxe1,llFAxe2,llFAxe3,llFAxe4,llFAxe5;
	private LinearLayout llFCdeAxe1,llFCdeAxe2,llFCdeAxe3;
	
private int id_domaine_marque =-1;
int isModeleActifs=0;

ArrayList<Integer>list_multi_commandes=new ArrayList<Integer>();
private COMMANDE cde;
private ArrayList<COMMANDE> listCommande;
/**
 * This is read once when the activity is built, so the seller settings must already be loaded in
 * the session by then.
 */
VENDEUR_PARAMETRE.SectionGeneral paramGeneral=appSession.getInstance().paramVendeur.sectionGeneral;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		
		
		// The order list is re-read from the session before any branch, so the back handler later
		// writes back the list the child left behind.
		listCommande=appSession.getInstance().listCommande;
	    if(requestCode==2 && resultCode==RESULT_OK)
	    {
	    	Log.i("RESULTCODE2",":"+requestCode+"/"+resultCode);
	    	// The chosen order comes from the "result" extra. A missing extra gives 0.
	    	selectCommande(data.getIntExtra("result", 0));
	    }
	    // RESULT_CANCELED is 0, so a child that was cancelled or closed with back also closes this
	    // screen with result 0. RESULT_OK is -1 and never matches the 1, 2 or 0 branches below.
	    if(resultCode==1) 
	    {
			setResult(1);
			finish();
	    }
	    if(resultCode==2) 
	    {
	    	Log.i("saisie","finish");

			setResult(2);
			finish();
	    } 
	    // Each of the codes 1, 2 and 0 is passed up unchanged and this activity finishes, so a
	    // whole chain of screens closes together.
	    if(resultCode==0) 
	    {
			setResult(0);
			finish();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}  
	
	
	
	@Override
	public void onBackPressed() 
    {
		 Log.i("MODE","VIEW BACKPRESSED:"+modeView+"/"+appSession.getInstance().viewCatalogue);
	 
		// Edit mode entered from the catalogue menu goes back to the order header instead of
		// returning a result. CLEAR_TOP drops the screens above it, and cde must already be set
		// here.
		if(appSession.getInstance().modify==1 && appSession.getInstance().menu.equals(Catalogue.class))
		{
			Intent intent=new Intent(this,CommandeEntete.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("COMMANDES",list_multi_commandes);
			intent.putExtra("COMMANDE",cde._entete.ID_COMMANDE);
			startActivity(intent);
			finish();
		}
		else if(appSession.getInstance().modify==1)
		{
			appSession.getInstance().listCommande=listCommande;
			setResult(1);//Modification activé 
			finish();
		}
		else
		{
			appSession.getInstance().listCommande=listCommande;
			setResult(0);//Modification non activé 
			finish();
		}
    }
	/**
	 * itemSelected() runs before the cursors are rebuilt. The brand spinner then tries to reselect
	 * id_domaine_marque, which starts at -1.
	 */
	public void loadCombo(COMMANDE cde)
	{
		itemSelected();
		curMarque=ARTMARQUE.getMarqueCommande(cde._entete.ID_SOCIETE,cde._entete.ID_CLIENT,true);
		cmbMarque.ChargerListeDeroulante(getBaseContext(),curMarque,"DOM_LIBELLE","_id");
		cmbMarque.SelectItemSpinner("_id", curMarque,String.valueOf(id_domaine_marque));

		// Colours are loaded in order mode only when isModeleActifs is positive.
		boolean isCommande= isModeleActifs>0;
			
		curColoris=ARTCOLORIS.getColorisCatalogue(lart,isCommande,true); 
		
		cmbColoris.ChargerListeDeroulante(getBaseContext(),curColoris,"ART_LIBELLE_COLORIS","_id");
		
		if(lart!="") 
			curAxe1=ARTAXE1.getAxe1Tri(cde._entete.ID_SOCIETE,lart,cde._entete.ID_DOMAINE_SAISON,true);
		else
			curAxe1=ARTAXE1.getAxe1(cde._entete.ID_SOCIETE,true);
		
	}

	private void loadControlFiltreExpress(ViewGroup viewgroup)
	{
		
		TextView tvFiltre =(TextView)viewgroup.findViewById(R.id.menu_filtre);
		TextView tvEffacer =(TextView)viewgroup.findViewById(R.id.menu_effacer);
		// The clear button is never shown here.
		tvEffacer.setVisibility(View.GONE);
		
		text1 =(TextView)viewgroup.findViewById(R.id.text1);
		text2 =(TextView)viewgroup.findViewById(R.id.text2);
		text3 =(TextView)viewgroup.findViewById(R.id.text3);
		text4 =(TextView)viewgroup.findViewById(R.id.text4);
		text5 =(TextView)viewgroup.findViewById(R.id.text5);
		
		textA1 =(TextView)viewgroup.findViewById(R.id.textA1);
		textA2 =(TextView)viewgroup.findViewById(R.id.textA2);
		textA3 =(TextView)viewgroup.findViewById(R.id.textA3);
		textA4 =(TextView)viewgroup.findViewById(R.id.textA4);
		textA5 =(TextView)viewgroup.findViewById(R.id.textA5);
		
		TextView legendeF1 =(TextView)viewgroup.findViewById(R.id.legendeF1);
		legendeA1 =(TextView)viewgroup.findViewById(R.id.legendeA1);
		LinearLayout  hrFamille =(LinearLayout)viewgroup.findViewById(R.id.hrFamille);
		
		
		llFFamille1=(LinearLayout)viewgroup.findViewById(R.id.llFFamille1);
		llFFamille2=(LinearLayout)viewgroup.findViewById(R.id.llFFamille2);
		llFFamille3=(LinearLayout)viewgroup.findViewById(R.id.llFFamille3);
		llFFamille4=(LinearLayout)viewgroup.findViewById(R.id.llFFamille4);
		llFFamille5=(LinearLayout)viewgroup.findViewById(R.id.llFFamille5);
		
		
		
		llFCdeAxe1=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe1);
		llFCdeAxe2=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe2);
		llFCdeAxe3=(LinearLayout)viewgroup.findViewById(R.id.llFCdeAxe3);
		// The order-axis filter rows are always hidden in this quick filter.
		llFCdeAxe1.setVisibility(View.GONE);
		llFCdeAxe2.setVisibility(View.GONE);
		llFCdeAxe3.setVisibility(View.GONE);
		
		
		llFAxe1=(LinearLayout)viewgroup.findViewById(R.id.llFAxe1);
		llFAxe2=(LinearLayout)viewgroup.findViewById(R.id.llFAxe2);
		llFAxe3=(LinearLayout)viewgroup.findViewById(R.id.llFAxe3);
		llFAxe4=(LinearLayout)viewgroup.findViewById(R.id.llFAxe4);
		llFAxe5=(LinearLayout)viewgroup.findViewById(R.id.llFAxe5);
		
		   
		
		// A stored label is used only when it has more than one character. Otherwise, an empty or
		// one-letter label falls back to the message text.
		if(this.TextFamille1.length()>1){
			text1.setText(TextFamille1);
			
		}
		else{
			text1.setText(getMsg("text1"));
		}
		
		if(this.TextFamille2.length()>1)
		{
			text2.setText(TextFamille2);
			
			
		}
		else{
			text2.setText(getMsg("text2"));
		}
		if(this.TextFamille3.length()>1){
			text3.setText(TextFamille3);	
			
		}
		else{
			text3.setText(getMsg("text3"));
		}
		if(this.TextFamille4.length()>1){
			text4.setText(TextFamille4);	
			
		}
		else{
			text4.setText(getMsg("text4"));
		}
		if(this.TextFamille5.length()>1){
			text5.setText(TextFamille5);	
			
		}
		
		
		if(this.TextAxe1.length()>1){
			textA1.setText(TextAxe1);
			
		}
		else{
			textA1.setText(getMsg("textA1"));
		}
		
		if(this.TextAxe2.length()>1)
		{
			textA2.setText(TextAxe2);
			
			
		}
		else{
			textA2.setText(getMsg("textA2"));
		}
		if(this.TextAxe3.length()>1){
			textA3.setText(TextAxe3);	
			
		}
		else{
			textA3.setText(getMsg("textA3"));
		}
		if(this.TextAxe4.length()>1){
			textA4.setText(TextAxe4);	
			
		}
		else{
			textA4.setText(getMsg("textA4"));
		}
		if(this.TextAxe5.length()>1){
			textA5.setText(TextAxe5);	
			
		}
		else{
			textA5.setText(getMsg("textA5"));
		}
		
		
		
		  text1.setOnClickListener(this);
		  text2.setOnClickListener(this);
		  text3.setOnClickListener(this);
		  text4.setOnClickListener(this);
		  text5.setOnClickListener(this);
		  
		  textA1.setOnClickListener(this);
		  textA2.setOnClickListener(this);
		  textA3.setOnClickListener(this);
		  textA4.setOnClickListener(this);
		  textA5.setOnClickListener(this);
		  
		 

		  panel1 =(scjListView)viewgroup.findViewById(R.id.panel1);
		  
		  panel2 =(scjListView)viewgroup.findViewById(R.id.panel2);
		  panel3 =(scjListView)viewgroup.findViewById(R.id.panel3);
		  panel4 =(scjListView)viewgroup.findViewById(R.id.panel4);
		  panel5 =(scjListView)viewgroup.findViewById(R.id.panel5);
		  
		  panelA1 =(scjListView)viewgroup.findViewById(R.id.panelA1);
		  panelA2 =(scjListView)viewgroup.findViewById(R.id.panelA2);
		  panelA3 =(scjListView)viewgroup.findViewById(R.id.panelA3);
		  panelA4 =(scjListView)viewgroup.findViewById(R.id.panelA4);
		  panelA5 =(scjListView)viewgroup.findViewById(R.id.panelA5);
		  
		  panel1.setOnTouchListener(this);
		  panel2.setOnTouchListener(this);
		  panel3.setOnTouchListener(this);
		  panel4.setOnTouchListener(this);
		  panel5.setOnTouchListener(this);
		  
		  panelA1.setOnTouchListener(this);
		  panelA2.setOnTouchListener(this);
		  panelA3.setOnTouchListener(this);
		  panelA4.setOnTouchListener(this);
		  panelA5.setOnTouchListener(this);
	
		  
		  // hide the family block when the seller settings say so
		  if(!paramGeneral.isAfficherBlocFamille){
			  
			  hrFamille.setVisibility(View.GONE); 
			  legendeF1.setVisibility(View.GONE);
			  
			  text1.setVisibility(View.GONE);
			  text2.setVisibility(View.GONE);
			  text3.setVisibility(View.GONE);
			  text4.setVisibility(View.GONE);
			  text5.setVisibility(View.GONE);
			  
			}
		
		  
	tvFiltre.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// quickFilter must exist before this button is tapped. It is dismissed first, then the
			// filter is applied.
			quickFilter.dismiss();
			loadFilter();
		}
	});
	
		  
		  
	}

	

}
