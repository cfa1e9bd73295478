/*
 * Opens the statistics screens from the home screen of seller V01 through AgendaTest's statically
 * imported helpers. It reads the screens' DataGrid rows and checks them against sums queried
 * directly from STA_COMPARATIVE for seller id 1999. The hit parade is checked for ranking and
 * chart. The season comparison is checked for per-client totals. A client objective is entered,
 * saved and then followed against orders. The year-end discount popup is reached from an order's
 * synthesis. One test turns on real spinner selection, and an @After method clears it.
 */
package com.galmevik.softwearpad;

import static com.galmevik.softwearpad.AgendaTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.datagrid.DataGrid;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Statistics and objectives, from the home screen of seller V01. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StatsTest {

	/** One column of the grid's rows, as the screen computed them. */
	static List<String> colonne(DataGrid g, String champ) {
		// Every row must have the column with a non-null Value, since toString is called on it;
		// blank cells come back as "".
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < g.Rows.size(); i++) l.add(g.Rows.get(i).Column(champ).Value.toString());
		return l;
	}

	/** Taps the grid row whose column champ shows valeur. */
	static void toucher(DataGrid g, String champ, String valeur) {
		AppHarness.idle();
		// The grid body is the first child of its horizontal scroller, and the rows are in the
		// ListView that is its last child.
		ViewGroup corps = (ViewGroup) g.mHsv.getChildAt(0);
		ListView l = (ListView) corps.getChildAt(corps.getChildCount() - 1);
		// Only the rows the ListView currently holds as children are searched, and every row whose
		// tagged cell shows valeur is clicked.
		for (int i = 0; i < l.getChildCount(); i++)
			if (valeur.equals(((TextView) l.getChildAt(i).findViewWithTag(champ)).getText().toString())) l.getChildAt(i).performClick();
		AppHarness.idle();
	}

	static double somme(String champ, int client, int saison) {
		// Sums a column for one client and season. With no matching row the sum is null, and
		// parseDouble fails.
		return Double.parseDouble(AppHarness.value("select sum(" + champ + ") from STA_COMPARATIVE where ID_CLIENT=? and ID_DOMAINE_SAISON=? and ID_VENDEUR=1999", "" + client, "" + saison));
	}

	@Test
	public void hitParadeRanksTheSeasonsModelsByQuantity() throws Exception {
		StatHitParadeTest h = open(R.id.item_Stat, "msgMenuStatHit", StatHitParadeTest.class);
		DataGrid g = h.findViewById(R.id.dataGridHitParade);
		assertEquals("[M100, M101, M102, M103, M104]", colonne(g, "CODE_MODELE").toString());
		assertEquals("[55, 35, 15, , ]", colonne(g, "Quantite").toString()); // the accessories, not sold yet
		// The three sold models total 55 + 35 + 15 = 105, so the first row's share is 55 × 100 /
		// 105 ≈ 52.38.
		assertEquals(55 * 100 / 105.0, Double.parseDouble(colonne(g, "Pourcent").get(0)), 0.001);

		find(h.findViewById(R.id.layoutGraphique), "Histogramme").performClick();
		BarChart c = h.findViewById(R.id.histochart);
		assertEquals(View.VISIBLE, c.getVisibility());
		assertEquals("[Polo piqué Atelier, Chemise oxford Atelier, Pantalon chino Atelier, Écharpe laine, Casquette toile]", c.getData().getXVals().toString());
		List<BarEntry> barres = c.getData().getDataSets().get(0).getYVals();
		// Bar 1 is M101, the second-ranked model, with 35.
		assertEquals(35f, barres.get(1).getVal(), 0f);
	}

	@Test
	public void comparisonShowsEachClientsTotalsForBothSeasons() throws Exception {
		StatComparative s = open(R.id.item_Stat, "msgMenuStatComparative", StatComparative.class);
		DataGrid g = s.findViewById(R.id.dataGridComparative);
		List<String> clients = colonne(g, "CODE_CLIENT");
		assertEquals(2, clients.size());
		double total = 0;
		for (int i = 0; i < 2; i++) {
			// C0001 is client id 10999 and the other client is 11999. SumQte and SumMnt hold
			// season 21999, while SumQte1 and SumMnt1 hold season 22999.
			int client = clients.get(i).equals("C0001") ? 10999 : 11999;
			assertEquals(somme("QTE_CDE_TOTAL", client, 21999), Double.parseDouble(colonne(g, "SumQte").get(i)), 0.001);
			assertEquals(somme("QTE_CDE_TOTAL", client, 22999), Double.parseDouble(colonne(g, "SumQte1").get(i)), 0.001);
			assertEquals(somme("MNT_CDE_TOTAL", client, 21999), Double.parseDouble(colonne(g, "SumMnt").get(i)), 0.001);
			assertEquals(somme("MNT_CDE_TOTAL", client, 22999), Double.parseDouble(colonne(g, "SumMnt1").get(i)), 0.001);
			total += somme("QTE_CDE_TOTAL", client, 21999);
		}
		// btnCell1 shows the season 21999 quantity of both clients added together, cut to an int.
		assertEquals(String.valueOf((int) total), ((TextView) s.findViewById(R.id.btnCell1)).getText().toString());
	}

	@Test
	public void objectivesEnteredForAClientAreFollowedAgainstItsOrders() throws Exception {
		TableauBordObjectifs t = open(R.id.item_Stat, "msgMenuSuiviObjectifs", TableauBordObjectifs.class);
		t.findViewById(R.id.btnNouveauObj).performClick();
		// Validating the new-objective dialog unchanged must create exactly one header, in status
		// EC.
		click(dialog(), R.id.btnSaisieObjectifValider);
		DataGrid entetes = t.findViewById(R.id.gridObjectifs);
		assertEquals("[EC]", colonne(entetes, "OBJ_STATUT").toString());
		// The grid shows status EC as "En cours", so the tap looks for the displayed text.
		toucher(entetes, "OBJ_STATUT", "En cours");
		SaisieObjectifs saisie = Robolectric.buildActivity(SaisieObjectifs.class, AppHarness.nextIntent()).setup().get();
		DataGrid g = saisie.findViewById(R.id.gridSaisieObjectifs);
		toucher(g, "CODE_CLIENT", "C0001");
		Dialog d = dialog();
		TableRow objectifs = d.findViewById(R.id.rowSaisie);
		((EditText) objectifs.getChildAt(1)).setText("2000");
		click(d, R.id.btnSaisieObjectifValider);
		int c = colonne(g, "CODE_CLIENT").indexOf("C0001");
		assertEquals("2000", colonne(g, "SAI_MNT").get(c));
		// The comparison column for the objective is the client's season 22999 order amount.
		assertEquals(somme("MNT_CDE_TOTAL", 10999, 22999), Double.parseDouble(colonne(g, "SAI_MNTN1").get(c)), 0.001);

		saisie.findViewById(R.id.btnSave).performClick();
		// Saving the entry moves the header from EC to EA.
		assertEquals("EA", AppHarness.value("select OBJ_STATUT from STA_OBJECTIF_CLIENT_ENTETE where ID_VENDEUR=1999"));
		AppHarness.sql("update STA_OBJECTIF_CLIENT_ENTETE set STA_COMMENTAIRE_VENDEUR = null"); // as the head office may send it
		SuiviObjectifs suivi = Robolectric.buildActivity(SuiviObjectifs.class, AppHarness.nextIntent()).setup().get();
		g = suivi.findViewById(R.id.gridSuiviObjectifs);
		c = colonne(g, "CODE_CLIENT").indexOf("C0001");
		double realise = somme("MNT_CDE_TOTAL", 10999, 21999);
		assertEquals(realise, Double.parseDouble(colonne(g, "MNT_REA").get(c)), 0.001);
		// MntPourc is realised / objective × 100 − 100; for example, 2500 realised against 2000
		// gives 25.
		assertEquals(realise / 2000 * 100 - 100, Double.parseDouble(colonne(g, "MntPourc").get(c)), 0.001);
	}

	@After
	public void spinnersAsRobolectricHasThem() {
		// Runs after every test, so only the year-end test uses real spinner selection.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void yearEndDiscountPopupShowsTheClientsProgression() throws Exception {
		AppHarness.installDevice();
		AppHarness.signIn("V01", "pm01");
		ArrayList<Integer> commandes = new ArrayList<Integer>();
		commandes.add(5002999); // C0002's draft, opened from the order book
		// the order header selects its spinners from their own listeners: as on a device, a selection
		// is told once the spinner lays out, not at every setSelection (Robolectric's default)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommandeEntete.class).putExtra("COMMANDES", commandes);
		CommandeEntete e = Robolectric.buildActivity(CommandeEntete.class, i).setup().get();
		AppHarness.idle();
		e.findViewById(R.id.btnSynthese).performClick();
		// The synthesis screen is built from the intent the header's button recorded.
		CommandeSynthese s = Robolectric.buildActivity(CommandeSynthese.class, AppHarness.nextIntent()).setup().get();
		AppHarness.idle();
		s.findViewById(R.id.btnRemiseFinAnneeProg).performClick();
		Dialog d = dialog();
		// client C0002: 4300 last year, 4644 this year (+8 %): tier 1 % reached, 2 % from +10 %, i.e. 4730
		assertEquals("4,300.00 €", ((TextView) d.findViewById(R.id.txtChiffreAffaireN1)).getText().toString());
		assertEquals("2.00 %", ((TextView) d.findViewById(R.id.txtRFAProgTauxSuivante)).getText().toString());
		assertEquals("8.60 €", ((TextView) d.findViewById(R.id.txtRFAProgMontantSuivante)).getText().toString());
		// 86.00 is what is left to reach 4730: 4730 − 4644 = 86.
		assertEquals("86.00 €", ((TextView) d.findViewById(R.id.txtResteAFaireProg)).getText().toString());
	}
}
