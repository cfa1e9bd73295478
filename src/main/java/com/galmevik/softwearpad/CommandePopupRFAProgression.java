/*
 * Shows a popup describing a client's year-end rebate earned through growth over the previous
 * year. Creating the object is enough to display it: the constructor inflates the layout, binds
 * the views, computes the figures and shows the dialog. chargerDonnee loads the client of the
 * order and finds the progression tier that holds its current growth percentage. From that it
 * derives the next tier's rate, the revenue target and the amount still missing, and writes them
 * into labels and two bar charts. The tier results are kept in fields shared between these steps.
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

public class CommandePopupRFAProgression implements View.OnClickListener{

	
	private scjActivity _context;
	private COMMANDE _commande;
	private Dialog builder;
	private ViewGroup dialogRemiseFinAnnee;
	private scjTextView txtChiffreAffaireN1,txtChiffreAffaireRal,txtRFAProgMontantSuivante,
							txtRFAProgTauxSuivante,txtResteAFaireProg;
	private scjButton btnCloseRemiseFinAnnee;
	private scjBarChart stackedBar;
	private scjBarChart stackedBarRemise;
	
	/**
	 * Index in the tier list of the tier whose progression range holds the current growth. It
	 * stays 0 when no tier matches, and the later branches tell that case apart through
	 * palierTrouve.
	 */
	private Integer numeroPalier=0;
	//encours de progression
	private float Prog_encours=(float) 0.0;
	//reste a faire par rapport au palier suivant
	private float resteAFaireProg=(float) 0.0;
	//pourcentage remise de la progression de la remise
	private float ProgActuelle=(float)0.0;
	//pourcentage remise de la progression de la remise suivante
	private float ProgSuivant=(float)0.0;
	//montant minimum de la progression suivante
	private float ProgSuivantMnt=(float)0.0;

	/**
	 * Builds and shows the popup at once; the order's header supplies the client whose figures are
	 * displayed.
	 */
	public CommandePopupRFAProgression(scjActivity context,COMMANDE commande)
	{		
		_context = context;
		_commande = commande;
		afficherRemiseFinAnnee();
	}
	/**
	 * Binds the widgets of the inflated layout and wires the close button to onClick. It must run
	 * before chargerDonnee, which writes into these widgets.
	 */
	private void chargerControl()
	{
		txtChiffreAffaireN1  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtChiffreAffaireN1);
		txtChiffreAffaireRal  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtChiffreAffaireRal);
		txtRFAProgTauxSuivante  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtRFAProgTauxSuivante);
		txtRFAProgMontantSuivante  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtRFAProgMontantSuivante);
		txtResteAFaireProg  = (scjTextView)dialogRemiseFinAnnee.findViewById(R.id.txtResteAFaireProg);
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

		//recupere la progression N/N1 du client
		Prog_encours=(client._situation.SIT_PROGRESSION_N_N1==null?0:client._situation.SIT_PROGRESSION_N_N1);
		//recupere les differents palier de remise du client suivant la progression
		paliers= CLIREMISEFINANNEE.getPaliersProg(_commande);

		//Determine le palier atteint en comparant la progression par rapport aux differents palier
		for(int i=0;i<paliers.size();i++ )
		{
			CLIREMISEFINANNEE.palier palier1 = paliers.get(i);
			Log.i("Boucle palier","encours/index/mnt min/mnt max/remise:"+Prog_encours+"/"+ i +"/"+ palier1.PROG_MIN+"/"+ palier1.PROG_MAX+"/"+palier1.REMISE_PROG);
			// Both bounds are inclusive and the loop does not stop at a match, so with overlapping
			// ranges the last matching tier wins. Example: growth 7.5 with tiers 0–5, 5–10 and
			// 10–100 selects index 1.
			if(Prog_encours>=palier1.PROG_MIN && Prog_encours<=palier1.PROG_MAX)
			{
				ProgActuelle=palier1.REMISE_PROG;
				numeroPalier=i;
				palierTrouve=true;
			}
		}
		Log.i("EN cours","remise/palier:"+ProgActuelle+"/"+numeroPalier);
		//Determine le palier suivant si reste palier
		if (numeroPalier<(paliers.size()-1)){
			// In the example above, the next tier is index 2, so the growth still needed is 10 -
			// 7.5 = 2.5 points. When no tier matched, numeroPalier is still 0 and this reads index
			// 1, but the following block then replaces all three values with those of tier 0.
			CLIREMISEFINANNEE.palier palier1 =paliers.get(numeroPalier+1);
			ProgSuivant=palier1.REMISE_PROG;
			ProgSuivantMnt=palier1.PROG_MIN;
			resteAFaireProg=palier1.PROG_MIN-Prog_encours;
			Log.i("palier < taille palier","remise/palier/reste a faire:"+ProgSuivant+"/"+(numeroPalier+1)+"/"+resteAFaireProg);
			}

		//Determine le palier suivant si le palier courrant es pas definis
		if(!(palierTrouve) && paliers.size()>0){
			// No tier holds the growth, so the first tier becomes the target; growth of -3 with a
			// first minimum of 0 leaves 3 points to make up.
			CLIREMISEFINANNEE.palier palier1 =paliers.get(0);
			ProgSuivant=palier1.REMISE_PROG;
			ProgSuivantMnt=palier1.PROG_MIN;
			resteAFaireProg=palier1.PROG_MIN-Prog_encours;
			Log.i("RFA non Active","remise/palier/reste a faire:"+ProgSuivant+"/"+(0)+"/"+resteAFaireProg);
		}

		//Calcule la remise suivante
		float CACible=(ProgSuivantMnt+100)*client._situation.SIT_CA_N1/100;
		// The target is last year's revenue raised by the next tier's minimum growth: 10000 with a
		// 5 % minimum gives 10500. With 9800 of rebate revenue already made this year, 700
		// remains.
		float resteAFaire=CACible-client._situation.SIT_CA_RFA_N;
		// Once the highest tier is matched there is no next tier, so the remaining amount is
		// forced to zero instead of being derived from ProgSuivantMnt.
		if (palierTrouve && numeroPalier==(paliers.size()-1)) resteAFaire=0;
		//affecte les label
		txtChiffreAffaireN1.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_N1,true)+" "+sigle);
		txtChiffreAffaireRal.setText(scjNum.FormatDecimalDb(client._situation.SIT_CA_RFA_N,true)+" "+sigle);
		txtRFAProgTauxSuivante.setText(scjNum.FormatDecimalDb(ProgSuivant,true)+" %");
		
		// The next rebate applies only to the growth part of the target. With the 10000 to 10500
		// example and a next rate of 2 %, it shows (10500 - 10000) × 2 / 100 = 10.
		float montantRemiseSuivante=(CACible-client._situation.SIT_CA_N1)*ProgSuivant/100;
		txtRFAProgMontantSuivante.setText(scjNum.FormatDecimalDb(montantRemiseSuivante,true)+" "+sigle);
		txtResteAFaireProg.setText(scjNum.FormatDecimalDb(resteAFaire,true)+" "+sigle);
		
		//		remplit les yAxes
		ArrayList<Integer> yAxes = new ArrayList<Integer>();
		ArrayList<Integer> yAxesRemise = new ArrayList<Integer>();
		// Both charts get one axis entry per tier in list order: minimum growth for the first,
		// rebate rate for the second. Math.round turns each into a whole number, so 2.5 becomes 3.
		for(int i2=0;i2<paliers.size();i2++){
			yAxesRemise.add(i2, Math.round(paliers.get(i2).REMISE_PROG));
			yAxes.add(i2, Math.round(paliers.get(i2).PROG_MIN));
		}
//remplit la barChart
		float montantRemiseActuelle=(client._situation.SIT_CA_RFA_N-client._situation.SIT_CA_N1)*ProgActuelle/100;
		// The current rebate is the matched rate applied to this year's revenue in excess of last
		// year's. With no matched tier, ProgActuelle stays 0 and so does this amount.
		stackedBar.setMinValue(0);
		stackedBar.setDevise("%");
		stackedBar.setLegende(_context.getMsg("msgLegendeRFAProg"));
		stackedBar.setTitle(scjNum.FormatDecimalDb(Prog_encours,true)+" %");

		//Pourcentage de croissance
		stackedBar.setYAxes(yAxes);
		// Growth is a percentage, so this chart uses "%" as its unit and marks the current growth
		// against the tier minimums.
		stackedBar.setGraduation(Prog_encours);
		//montant de la remise actuelle
		stackedBarRemise.setMinValue(0);
		stackedBarRemise.setDevise("%");
		stackedBarRemise.setLegende(_context.getMsg("msgLegendeRFAProgRemise"));
		stackedBarRemise.setTitle(scjNum.FormatDecimalDb(montantRemiseActuelle,true)+" "+sigle);
		stackedBarRemise.setYAxes(yAxesRemise);
		// The second chart marks the matched rate against the tier rates, while its title shows
		// the rebate as a money amount.
		stackedBarRemise.setGraduation(ProgActuelle);
	}
	/**
	 * Inflates and fills the layout before wrapping it in an untitled Dialog. The Dialog is kept
	 * in builder so onClick can dismiss it.
	 */
	private void afficherRemiseFinAnnee()
	{
		dialogRemiseFinAnnee = (ViewGroup)LayoutInflater.from(_context).inflate(R.layout.rfaprogression_popup, null);
		chargerControl();
		chargerDonnee();
		builder = new Dialog(_context);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(dialogRemiseFinAnnee);
		builder.show();
	}
	@Override
	public void onClick(View v) {
		// Only the close button registers this listener, and it just dismisses the dialog.
		if(v.getId()==R.id.btnCloseRemiseFinAnnee){
			builder.dismiss();
		}
	}
	 /**
	  * Returns one list with the colours of five chart-library palettes in turn, followed by the
	  * holo blue colour.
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
