/*
 * Shows a popup describing a client's year-end rebate earned by revenue volume. Creating the
 * object inflates the layout, binds the views, computes the figures and shows the dialog.
 * chargerDonnee loads the order's client and finds the revenue tier that holds this year's rebate
 * revenue. It then derives the next tier's rate, that tier's rebate amount and the revenue still
 * missing, and writes them into labels and two bar charts. Intermediate results are kept in fields
 * shared between these steps.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.galmevik.component.scjBarChart;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CLIREMISEFINANNEE;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.util.ArrayList;

public class CommandePopupRemiseFinAnnee implements View.OnClickListener{

	
	private scjActivity _context;
	private COMMANDE _commande;
	private Dialog builder;
	private ViewGroup dialogRemiseFinAnnee;
	private scjTextView txtRFAMontantSuivante,
							txtRFATauxSuivante,txtResteAFaire,
							txtChiffreAffaire,txtResteALivrer;
	private scjButton btnCloseRemiseFinAnnee;
	private scjBarChart stackedBar;
	private scjBarChart stackedBarRemise;
	
	/**
	 * Index of the revenue tier holding CA_N_encours. It stays 0 when none matches, a case told
	 * apart by palierTrouve.
	 */
	private Integer numeroPalier=0;
	//encours de chiffre d'affaire pour la remise de fin d'annee
	private float CA_N_encours=(float) 0.0;
	//reste a faire par rapport au palier suivant
	private float resteAFaire=(float) 0.0;
	//pourcentage de remise du palier atteint
	private float rfaActuelle=(float)0.0;
	//pourcentage de remise du palier suivant
	private float rfaSuivant=(float)0.0;
	//montant minimum du palier suivant
	private float rfaSuivantMnt=(float)0.0;

	public CommandePopupRemiseFinAnnee(scjActivity context,COMMANDE commande)
	{		
		_context = context;
		_commande = commande;
		afficherRemiseFinAnnee();
	}
	/**
	 * Binds the widgets and routes the close button to onClick. It must run before chargerDonnee
	 * fills these widgets.
	 */
	private void chargerControl()
	{
		txtChiffreAffaire  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtChiffreAffaire);
		txtResteALivrer  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtResteALivrer);
		txtRFATauxSuivante  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtRFATauxSuivante);
		txtRFAMontantSuivante  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtRFAMontantSuivante);
		txtResteAFaire  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtResteAFaire);
		btnCloseRemiseFinAnnee = (scjButton)dialogRemiseFinAnnee.findViewById(R.id.btnCloseRemiseFinAnnee);
		btnCloseRemiseFinAnnee.setOnClickListener(this);
		stackedBar = (scjBarChart)dialogRemiseFinAnnee.findViewById(R.id.stackedBar);
		stackedBarRemise = (scjBarChart)dialogRemiseFinAnnee.findViewById(R.id.stackedBarRemise);
		
	}

	private void chargerDonnee()
	{
		ArrayList<CLIREMISEFINANNEE.palier> paliers;
		//init
		Boolean palierTrouve=false;
		CLIENT client = new CLIENT(_commande._entete.ID_CLIENT);
		String sigle = PARDEVISE.getSigle(client._informations.ID_DOMAINE_DEVISE);

		//recupere le CA_RFA_N du client
		CA_N_encours=(client._situation.SIT_CA_RFA_N==null?0:client._situation.SIT_CA_RFA_N);
		//recupere les differents palier de remise du client suivant CA
		paliers= CLIREMISEFINANNEE.getPaliersCA(_commande);

		//Determine le palier atteint en comparant le CA_RFA_N par rapport aux differents palier
		for(int i=0;i<paliers.size();i++ )
		{
			CLIREMISEFINANNEE.palier palier1 = paliers.get(i);
			Log.i("Boucle palier","encours/index/mnt min/mnt max/remise:"+CA_N_encours+"/"+ i +"/"+ palier1.MONTANT_MIN+"/"+ palier1.MONTANT_MAX+"/"+palier1.REMISE_BASE);
			// Both bounds are inclusive and the loop keeps going after a match, so with
			// overlapping ranges the last match wins. Example: 42000 with tiers 0–30000,
			// 30000–50000 and 50000–1000000 selects index 1.
			if(CA_N_encours>=palier1.MONTANT_MIN && CA_N_encours<=palier1.MONTANT_MAX)
			{
				rfaActuelle=palier1.REMISE_BASE;
				numeroPalier=i;
				palierTrouve=true;
			}
		}
		Log.i("EN cours","remise/palier:"+rfaActuelle+"/"+numeroPalier);
		//Determine le palier suivant si reste palier
		if (numeroPalier<(paliers.size()-1)){
			// In the example, the next tier starts at 50000, leaving 50000 - 42000 = 8000 to
			// invoice. If the highest tier is matched, neither this block nor the next one runs,
			// so resteAFaire, rfaSuivant and rfaSuivantMnt stay at their initial 0.
			CLIREMISEFINANNEE.palier palier1 =paliers.get(numeroPalier+1);
			rfaSuivant=palier1.REMISE_BASE;
			rfaSuivantMnt=palier1.MONTANT_MIN;
			resteAFaire=palier1.MONTANT_MIN-CA_N_encours;
			Log.i("palier < taille palier","remise/palier/reste a faire:"+rfaSuivant+"/"+(numeroPalier+1)+"/"+resteAFaire);
			}

		//Determine le palier suivant si le palier courrant es pas definis
		if(!(palierTrouve) && paliers.size()>0){
			// When no tier holds the revenue, the first tier becomes the target. This overrides
			// anything the previous block set from index 1.
			CLIREMISEFINANNEE.palier palier1 =paliers.get(0);
			rfaSuivant=palier1.REMISE_BASE;
			rfaSuivantMnt=palier1.MONTANT_MIN;
			resteAFaire=palier1.MONTANT_MIN-CA_N_encours;
			Log.i("RFA non Active","remise/palier/reste a faire:"+rfaSuivant+"/"+(0)+"/"+resteAFaire);
		}

		//affecte les label
		txtChiffreAffaire.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N,true)+" "+sigle);
		txtResteALivrer.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RAL_N,true));
		txtRFATauxSuivante.setText(scjNum.FormatDecimalDb(rfaSuivant,true)+" %");
		
		//Calcule la remise suivante
		float montantRemiseSuivante=rfaSuivantMnt*rfaSuivant/100;
		// The next rebate amount is the next tier's minimum times its rate: 50000 at 3 % gives
		// 1500.
		txtRFAMontantSuivante.setText(scjNum.FormatDecimalDb(montantRemiseSuivante,true)+" "+sigle);
		txtResteAFaire.setText(scjNum.FormatDecimalDb(resteAFaire,true)+" "+sigle);
		
		//		remplit les yAxes
		ArrayList<Integer> yAxes = new ArrayList<Integer>();
		ArrayList<Integer> yAxesRemise = new ArrayList<Integer>();
		// One axis entry per tier in list order: minimum revenue for the first chart, rate for the
		// second. Math.round turns each into a whole number.
		for(int i2=0;i2<paliers.size();i2++){
			yAxesRemise.add(i2, Math.round(paliers.get(i2).REMISE_BASE));
			yAxes.add(i2, Math.round(paliers.get(i2).MONTANT_MIN));
		}
//remplit la barChart
		float montantRemiseActuelle=CA_N_encours*rfaActuelle/100;
		// The current rebate applies the matched rate to the whole revenue, not only to the part
		// above the tier minimum. 42000 at 2 % gives 840, and the amount is 0 when no tier
		// matched.
		stackedBar.setMinValue(0);
		stackedBar.setDevise(sigle);
		stackedBar.setLegende(_context.getMsg("msgLegendeRFABase"));
		stackedBar.setTitle(scjNum.FormatDecimalDb(CA_N_encours,true)+" "+sigle);

		//Chiffre d'affaire en cours
		stackedBar.setYAxes(yAxes);
		// This chart uses the currency sign as its unit and marks the current revenue against the
		// tier minimums.
		stackedBar.setGraduation(CA_N_encours);
		//montant de la remise actuelle
		stackedBarRemise.setMinValue(0);
		stackedBarRemise.setDevise("%");
		stackedBarRemise.setLegende(_context.getMsg("msgLegendeRFARemise"));
		stackedBarRemise.setTitle(scjNum.FormatDecimalDb(montantRemiseActuelle,true)+" "+sigle);
		stackedBarRemise.setYAxes(yAxesRemise);
		stackedBarRemise.setGraduation(rfaActuelle);
	}
	/**
	 * Inflates, binds and fills the layout before creating the untitled Dialog. The Dialog is kept
	 * in builder so onClick can dismiss it.
	 */
	private void afficherRemiseFinAnnee()
	{
		dialogRemiseFinAnnee = (ViewGroup)LayoutInflater.from(_context).inflate(R.layout.remisefinannee_popup, null);
		chargerControl();
		chargerDonnee();
		builder = new Dialog(_context);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(dialogRemiseFinAnnee);
		builder.show();
	}
	@Override
	public void onClick(View v) {
		// Only the close button uses this listener, and it dismisses the dialog.
		if(v.getId()==R.id.btnCloseRemiseFinAnnee){
			builder.dismiss();
		}
	}
	 /**
	  * Builds one list with the colours of five chart-library palettes in turn, then the holo blue
	  * colour.
	  */
	 private ArrayList<Integer> getColors() {

		    ArrayList<Integer> colors = new ArrayList<Integer>();

		    int[] vordiplom = ColorTemplate.VORDIPLOM_COLORS;
		    for (int c : vordiplom)
		        colors.add(c);

		    int[] joyful = ColorTemplate.JOYFUL_COLORS;
		    for (int c : joyful)
		        colors.add(c);

		    int[] colorful = ColorTemplate.COLORFUL_COLORS;
		    for (int c : colorful)
		        colors.add(c);

		    int[] liberty = ColorTemplate.LIBERTY_COLORS;
		    for (int c : liberty)
		        colors.add(c);

		    int[] pastel = ColorTemplate.PASTEL_COLORS;
		    for (int c : pastel)
		        colors.add(c);
		    
		    colors.add(ColorTemplate.getHoloBlue());

		    return colors;
		}
}
