/*
 * Drives the home screen, Menu2, under Robolectric, with AppHarness installing a device database
 * before each test and resetting it after. Each test signs a seller in. It then compares what the
 * panels show with counts read straight from CDE_ENTETE, or clicks tabs, submenu entries, tiles
 * and icons and checks which activity each one starts through the intents AppHarness captures.
 * Other tests check that entries outside a seller's profile start nothing, and that a configured
 * welcome video opens full screen. The helpers find submenu rows by their adapter keys and grid
 * tiles by their view tags, so no test hard-codes a position.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (Menu2): panels from the database, entries, popups, video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HomeTest {
	/**
	 * Runs after every test, so nothing installed by installDevice below is seen by the next test.
	 */
	@After
	public void reset() {
		AppHarness.reset();
	}

	@Before
	public void device() {
		AppHarness.installDevice();
	}

	/**
	 * Counts the signed-in seller's orders for the session's company, narrowed by the SQL
	 * condition given, which is appended as is. The null test is needed because CODE_MOV <> 'S'
	 * alone is never true for a null CODE_MOV in SQL, so it would drop rows that have no movement
	 * code. The database handle is closed by the try block.
	 */
	long count(String where) {
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			return DatabaseUtils.longForQuery(db, "select count(*) from CDE_ENTETE where ID_VENDEUR = " + appSession.getInstance().vendeur.ID_VENDEUR + " and ID_SOCIETE = "
					+ appSession.getInstance().societe + " and (CODE_MOV is null or CODE_MOV <> 'S') and " + where, null);
		}
	}

	/**
	 * Builds the row afresh from the adapter (convertView null) instead of reading laid-out
	 * children, so it works whether or not the list has been laid out.
	 */
	static String zone(ListView list, int row, int zone) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(zone)).getText().toString();
	}

	/** The class the screens started last (waiting for a worker thread), and its intent. */
	static Intent opened(Class<? extends Activity> type) throws InterruptedException {
		// Blocks until a started intent is captured, because the screens launch their activities
		// from worker threads.
		Intent i = AppHarness.awaitIntent();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static void clickItem(Menu2 home, String key) {
		ListView l = home.findViewById(R.id.lstSousMenu);
		// The position is the key's index among the adapter's items, so the click follows the
		// menu's current order.
		l.performItemClick(null, Arrays.asList(keys(l)).indexOf(key), 0);
	}

	static String[] keys(ListView l) {
		String[] k = new String[l.getAdapter().getCount()];
		for (int i = 0; i < k.length; i++)
			k[i] = (String) l.getAdapter().getItem(i);
		return k;
	}

	static View tagged(ViewGroup grid, String key) {
		// Only direct children are searched.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (key.equals(grid.getChildAt(i).getTag()))
				return grid.getChildAt(i);
		// Fails the test with the missing tag as its message.
		throw new AssertionError(key);
	}

	@Test
	public void panelsShowTheDatabase() {
		Menu2 home = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		assertEquals(View.VISIBLE, home.findViewById(R.id.derncommande).getVisibility());
		assertEquals(String.valueOf(count("CDE_STATUT = 'A'")), ((TextView) home.findViewById(R.id.txtTRANS)).getText().toString());
		assertEquals(String.valueOf(count("CDE_STATUT = 'B'")), ((TextView) home.findViewById(R.id.txtBLO)).getText().toString());
		// The list holds at most five rows: with 7 matching orders it has 5 rows, with 3 it has 3.
		assertEquals(Math.min(5, count("CDE_STATUT <> 'N'")), ((ListView) home.findViewById(R.id.lstdercommande)).getAdapter().getCount());
		assertEquals(Math.min(5, count("CDE_STATUT = 'N'")), ((ListView) home.findViewById(R.id.lstbrocommande)).getAdapter().getCount());

		// The appointments tile swaps panels: derncommande is hidden and menubureau_rdv is shown.
		tagged((ViewGroup) home.findViewById(R.id.gridViewBureau), "msgMenuBureauRdv").performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.menubureau_rdv).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.derncommande).getVisibility());
		ListView agenda = home.findViewById(R.id.lstAgenda);
		assertEquals(2, agenda.getAdapter().getCount());
		assertEquals("Présentation collection", zone(agenda, 0, R.id.DC_ZONE2));
		assertEquals("09:00 - 10:00", zone(agenda, 0, R.id.DC_ZONE3));
		assertEquals("Réassort printemps", zone(agenda, 1, R.id.DC_ZONE2));
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		Menu2 home = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		assertEquals(Arrays.asList(home.MENU2), Arrays.asList(keys((ListView) home.findViewById(R.id.lstSousMenu))));
		// Each row gives the tab to click, the submenu key, and the activity expected. The tab
		// click must come first because it fills the submenu list that clickItem reads.
		Object[][] entries = { { R.id.item_Client, "msgMenuCliPortefeuille", ClientPortefeuille.class },
				{ R.id.item_Client, "msgMenuCliCarnet", CommandeCarnet.class }, { R.id.item_Client, "msgMenuCliSituation", CommandeSituation.class },
				{ R.id.item_Stat, "msgMenuStatHit", StatHitParadeTest.class }, { R.id.item_Stat, "msgMenuStatComparative", StatComparative.class },
				{ R.id.item_Stat, "msgMenuSuiviObjectifs", TableauBordObjectifs.class }, { R.id.item_Suivi, "msgMenuSuiviNote", NoteDeFrais.class },
				{ R.id.item_Suivi, "msgMenuSuiviRapport", RapportHebdo.class } };
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			clickItem(home, (String) e[1]);
			opened((Class<? extends Activity>) e[2]);
		}
		home.findViewById(R.id.item_Agenda).performClick();
		opened(Agenda.class);
		home.findViewById(R.id.item_Catalogue).performClick();
		// Lets the catalogue configuration dialog appear before it is fetched as the latest
		// dialog.
		AppHarness.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCheckConfiguration).performClick();
		Intent catalogue = opened(Catalogue.class);
		// getIntExtra defaults to 0, so a missing extra fails both checks.
		assertEquals(-2, catalogue.getIntExtra("COMMANDE", 0));
		assertEquals(appSession.getInstance().societe, catalogue.getIntExtra("SOCIETE", 0));

		tagged((ViewGroup) home.findViewById(R.id.gridViewAppli), "msgMenuAppliTransmission").performClick();
		opened(Transmission.class);
		home.findViewById(R.id.txtTRANS).performClick();
		Intent aTransmettre = opened(CommandeCarnet.class);
		assertEquals("A", aTransmettre.getStringExtra("STATUT"));
		// Builds the order book from the very intent the counter started, to check that the status
		// filter reaches its grid: the row count must equal the 'A' count.
		CommandeCarnet carnet = Robolectric.buildActivity(CommandeCarnet.class, aTransmettre).setup().get();
		AppHarness.idle();
		assertEquals(count("CDE_STATUT = 'A'"), ((com.galmevik.datagrid.DataGrid) carnet.findViewById(R.id.dataGridCommande)).Rows.size());
		home.findViewById(R.id.txtBLO).performClick();
		assertEquals("B", opened(CommandeCarnet.class).getStringExtra("STATUT"));

		ListView orders = home.findViewById(R.id.lstdercommande);
		// Selects the first order, so that the icon clicked next sends that row's id as the only
		// element of COMMANDES.
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		home.cde_icon2.performClick();
		ArrayList<Integer> commandes = (ArrayList<Integer>) opened(CommandeEntete.class).getSerializableExtra("COMMANDES");
		assertEquals(Arrays.asList((int) orders.getAdapter().getItemId(0)), commandes);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		home.cde_icon.performClick();
		// An absent extra gives 0 and fails.
		assertTrue(opened(ClientFiche.class).getIntExtra("ID_CLIENT", 0) > 0);

		tagged((ViewGroup) home.findViewById(R.id.gridViewBureau), "msgMenuBureauRdv").performClick();
		AppHarness.idle();
		ListView agenda = home.findViewById(R.id.lstAgenda);
		agenda.performItemClick(agenda.getChildAt(0), 0, 0);
		home.rdv_icon2.performClick();
		opened(Agenda.class);

		tagged((ViewGroup) home.findViewById(R.id.gridViewAppli), "msgMenuAppliQuitter").performClick();
		assertTrue(home.isFinishing());
		// Quitting finishes Menu2 with result code 10.
		assertEquals(10, shadowOf(home).getResultCode());
	}

	/** V02's profile has RHEBDO but neither STAT nor NOTEFRAIS; its read-only AGENDA right comes last. */
	@Test
	public void entriesOutsideTheProfileOpenNothing() throws Exception {
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			// Moves the read-only AGENDA rights to the end of VDR_DROIT by copying them to a temp
			// table, deleting them and inserting them again.
			db.execSQL("create temp table agenda as select * from VDR_DROIT where ID_MODULE = 'AGENDA' and DR_ECRITURE = 0");
			db.execSQL("delete from VDR_DROIT where ID_MODULE = 'AGENDA' and DR_ECRITURE = 0");
			db.execSQL("insert into VDR_DROIT select * from agenda");
		}
		Menu2 home = AppHarness.signIn(AppHarness.SELLERS[1], AppHarness.PASSWORDS[1]);
		home.findViewById(R.id.item_Stat).performClick();
		// A tab with no permitted entries leaves the submenu without an adapter.
		assertNull(((ListView) home.findViewById(R.id.lstSousMenu)).getAdapter());
		home.findViewById(R.id.item_Suivi).performClick();
		clickItem(home, "msgMenuSuiviNote");
		AppHarness.idle();
		// Unlike awaitIntent, nextIntent does not wait: null means no activity was started.
		assertNull(AppHarness.nextIntent());
		clickItem(home, "msgMenuSuiviRapport");
		opened(RapportHebdo.class);
	}

	@Test
	public void welcomeVideoOpensFullScreen() throws Exception {
		File video = new File(AppHarness.appDir(), "VISUELS/accueil.mp4");
		video.getParentFile().mkdirs();
		// An empty file is enough, since only its path is checked.
		video.createNewFile();
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			// The delete comes first so that rows do not accumulate. Then one row is inserted per
			// profile, with ID_SOCIETE -1, so the signed-in seller finds the parameter whatever
			// its profile.
			db.execSQL("delete from VDR_PARAMETRE where PAR_SECTION = 'GENERAL' and PAR_CLEF = 'accueil_video'");
			db.execSQL("insert into VDR_PARAMETRE(ID_PROFIL, PAR_SECTION, PAR_CLEF, ID_SOCIETE, PAR_VALEUR)"
					+ " select ID_PROFIL, 'GENERAL', 'accueil_video', -1, 'accueil.mp4' from VDR_PROFIL");
		}
		Menu2 home = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		assertEquals(View.VISIBLE, home.findViewById(R.id.viewVideo).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10, 10) on the video view is the touch that opens the full
		// screen.
		home.findViewById(R.id.myvideoview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));

		Intent i = opened(FiltrePleinEcran.class);
		assertEquals(video.getPath(), i.getStringExtra("VIDEO"));
		FiltrePleinEcran full = Robolectric.buildActivity(FiltrePleinEcran.class, i).setup().get();
		// The player is the first child of FiltrePleinEcran's content view.
		VideoView player = (VideoView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(video.getPath(), shadowOf(player).getVideoPath());
		assertTrue(player.isPlaying());
	}
}
