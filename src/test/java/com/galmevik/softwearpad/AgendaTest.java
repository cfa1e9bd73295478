/*
 * End-to-end tests that go through the real screens after AppHarness lays fresh device files and
 * signs in seller V01. Each test opens a screen from the home menu, works its dialogs by clicking
 * views, and checks the device database with AppHarness.value. Several expected values depend on
 * today's date, through TODAY and Calendar.getInstance, and the weekly report branches on the
 * weekday. The 1280×800 landscape mdpi qualifiers give a density of 1, so touch and drag
 * coordinates are in dp. Drags are built with DragEvent's hidden obtain method: they go either
 * straight to a day column or through the window so they can leave the calendar.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipDescription;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjSpinner;
import com.galmevik.scjcalendrier.scjCalendrier;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Agenda, weekly report and expense notes, from the home screen of seller V01. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AgendaTest {
	/**
	 * Today's date as yyyyMMdd, the form in which the queries below expect the agenda and expense
	 * tables to store dates.
	 */
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());

	/** Signs in as V01, clicks the home screen's entry (and sub-entry) and returns the screen it opens. */
	static <T extends Activity> T open(int item, String key, Class<T> type) throws Exception {
		// installDevice first resets the session and database statics, so each test starts from
		// the same fresh device files.
		AppHarness.installDevice();
		Menu2 m = AppHarness.signIn("V01", "pm01");
		m.findViewById(item).performClick();
		AppHarness.idle();
		if (key != null) {
			ListView l = m.findViewById(R.id.lstSousMenu);
			// The sub-menu adapter's items are compared with string keys such as
			// "msgMenuSuiviRapport", and every item that matches is clicked.
			for (int i = 0; i < l.getAdapter().getCount(); i++)
				if (key.equals(l.getAdapter().getItem(i))) l.performItemClick(null, i, i);
		}
		// awaitIntent polls because the screen is started from a worker thread; unlike
		// AppHarness.next, the intent's target is not checked against type.
		Intent i = AppHarness.awaitIntent();
		T a = Robolectric.buildActivity(type, i).setup().get();
		AppHarness.idle();
		return a;
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	static Dialog dialog() {
		AppHarness.idle();
		// The main looper runs first, so a dialog shown by posted work is the one returned.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppHarness.idle();
	}

	static void select(scjSpinner s, long id) {
		for (int i = 0; i < s.getAdapter().getCount(); i++)
			if (s.getAdapter().getItemId(i) == id) s.setSelection(i);
		AppHarness.idle();
	}

	/** A drag event as the system hands it to a day column, carrying the dragged appointment. */
	static DragEvent drag(int action, float x, float y, View dragged) throws Exception {
		// Uses reflection because obtain is not public API; among its overloads it takes the one
		// with the most parameters.
		Method obtain = null;
		for (Method m : DragEvent.class.getDeclaredMethods())
			if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) obtain = m;
		Object[] args = new Object[obtain.getParameterCount()];
		Class<?>[] t = obtain.getParameterTypes();
		float[] xy = { x, y, 0, 0 };
		// Arguments are filled by type: the first int is the action and any other int is 0, floats
		// take x, then y, then 0s in order, booleans are false, the Object parameter gets dragged,
		// and the rest are null.
		for (int i = 0, f = 0; i < args.length; i++)
			args[i] = t[i] == int.class ? (Object) (i == 0 ? action : 0) : t[i] == float.class ? (Object) xy[f++]
					: t[i] == boolean.class ? (Object) false : t[i] == Object.class ? dragged : null;
		obtain.setAccessible(true);
		return (DragEvent) obtain.invoke(null, args);
	}

	/** Hands a drag event to the window as the system does, at a point of the window. */
	static void systeme(View v, int action, float x, float y, View dragged) throws Exception {
		// setLocalDragState puts dragged where views read a drag's local state, while the event
		// itself carries none; dispatchDragEvent then routes the event by window coordinates,
		// which is why callers pass window points.
		Object fenetre = ReflectionHelpers.callInstanceMethod(v, "getViewRootImpl");
		ReflectionHelpers.callInstanceMethod(fenetre, "setLocalDragState", ClassParameter.from(Object.class, dragged));
		ReflectionHelpers.callInstanceMethod(fenetre, "dispatchDragEvent", ClassParameter.from(DragEvent.class, drag(action, x, y, null)));
		AppHarness.idle();
	}

	/** Taps today's column at the given hour, fills the new appointment's form and saves it. */
	static void creerRdv(Agenda a, ViewGroup jour, int heure, String objet) {
		long t = SystemClock.uptimeMillis();
		// A tap at heure × 60 dp is expected to open the form at that hour: 18 gives y = 1080 and
		// "18:00".
		jour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, heure * 60, 0));
		jour.performClick();
		Dialog rdv = dialog();
		assertEquals(String.format("%02d:00", heure), ((TextView) rdv.findViewById(R.id.btnRdvHeureDeb)).getText().toString());
		// Searching by code C0002 must find exactly one client, and clicking it fills the
		// appointment.
		click(rdv, R.id.imgRechClient);
		Dialog recherche = dialog();
		((EditText) recherche.findViewById(R.id.txtRechCode)).setText("C0002");
		click(recherche, R.id.btnRechercheValider);
		ListView clients = recherche.findViewById(R.id.lstClient);
		assertEquals(1, clients.getAdapter().getCount());
		clients.performItemClick(null, 0, clients.getAdapter().getItemId(0));
		((EditText) rdv.findViewById(R.id.txtRdvObjet)).setText(objet);
		click(rdv, R.id.btnRdvValider);
	}

	@Test
	public void appointmentsAreCreatedMovedReportedAndDeleted() throws Exception {
		Agenda a = open(R.id.item_Agenda, null, Agenda.class);
		scjCalendrier cal = a.findViewById(R.id.calAgenda);
		// ressourceJourSem is keyed by DAY_OF_WEEK - 1 and gives the id of today's column.
		ViewGroup jour = cal.findViewById(cal.ressourceJourSem.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
		creerRdv(a, jour, 18, "RDV A");
		creerRdv(a, jour, 20, "RDV B");
		String idA = AppHarness.value("select ID_AGENDA from VDR_AGENDA where AGE_LIBELLE='RDV A'");
		// An end of 20:00 for an 18:00 start means a new appointment is expected to last two
		// hours, on today's date, client 11999 and contact 3999.
		assertEquals(TODAY + "|18:00|20:00|11999|3999", AppHarness.value("select AGE_DATE_DEBUT||'|'||AGE_HEURE_DEBUT||'|'||AGE_HEURE_FIN||'|'||ID_CLIENT||'|'||ID_INTERLOCUTEUR from VDR_AGENDA where ID_AGENDA=?", idA));
		TextView rdvA = find(jour, "RDV A"), rdvB = find(jour, "RDV B");
		assertNotNull(rdvB);

		// A is dragged to 21:00 the same day, B out of the week's columns
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, rdvA));
		// Half of A's height is added to 21 × 60, and the expected start of 21:00 (end 23:00,
		// CODE_MOV M) shows the drop point is taken as the view's middle.
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 5, 21 * 60 + rdvA.getHeight() / 2, rdvA));
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, 0, rdvA));
		assertEquals("21:00|23:00|M", AppHarness.value("select AGE_HEURE_DEBUT||'|'||AGE_HEURE_FIN||'|'||CODE_MOV from VDR_AGENDA where ID_AGENDA=?", idA));
		// Window coordinates, because the drags below go through the window and not straight to
		// the column.
		int[] col = new int[2], vue = new int[2], corbeille = new int[2];
		jour.getLocationInWindow(col);
		cal.findViewById(R.id.calendarScrollView).getLocationInWindow(vue);
		a.findViewById(R.id.imgTrash).getLocationInWindow(corbeille);
		// B is moved inside the column just below the scroll view's top, then onto the trash icon;
		// it is expected to be marked deleted (CODE_MOV S).
		systeme(jour, DragEvent.ACTION_DRAG_STARTED, 0, 0, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_LOCATION, col[0] + 5, vue[1] + 10, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_LOCATION, corbeille[0] + 5, corbeille[1] + 5, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_ENDED, 0, 0, rdvB);
		assertEquals("S", AppHarness.value("select CODE_MOV from VDR_AGENDA where AGE_LIBELLE='RDV B'"));

		// A's report: Modifier in its popup, the visit done; the client now has a contact listed before A's
		AppHarness.sql("insert into CLI_CLIENT_INTERLOCUTEUR (ID_INTERLOCUTEUR,ID_CLIENT,CODE_INTERLOCUTEUR,INT_PRENOM,INT_NOM) values (7999,11999,'I00','Anne','Roux')");
		rdvA.performClick();
		((View) find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "Modifier").getParent()).performClick();
		Dialog rdv = dialog();
		((EditText) rdv.findViewById(R.id.txtRdvCommentaire)).setText("Commande de réassort prévue");
		select((scjSpinner) rdv.findViewById(R.id.cmbRdvStatut), 2999);
		((android.widget.CheckBox) rdv.findViewById(R.id.chkRdvVisite)).setChecked(true);
		click(rdv, R.id.btnRdvValider);
		assertEquals("Commande de réassort prévue|2999|3999", AppHarness.value("select AGE_COMMENTAIRE||'|'||ID_DOMAINE_STATUT_RDV||'|'||ID_INTERLOCUTEUR from VDR_AGENDA where ID_AGENDA=?", idA));
		// The follow-up row is keyed by SUI_INFO1 = the agenda id: A's is a visit and not
		// cancelled, while the next check expects deleted B's to be cancelled.
		assertEquals("Commande de réassort prévue|1|0", AppHarness.value("select SUI_COMMENTAIRE||'|'||SUI_VISITE||'|'||SUI_ANNULER from SVC_SUIVI_CLIENT where SUI_INFO1=?", idA));
		assertEquals("1", AppHarness.value("select SUI_ANNULER from SVC_SUIVI_CLIENT where SUI_INFO1=(select ID_AGENDA from VDR_AGENDA where AGE_LIBELLE='RDV B')"));
		// Saving a visit is expected to set the client's last visit date to today.
		assertEquals(TODAY, AppHarness.value("select REL_DATE_DERN_VISITE from SVC_RELANCE where ID_CLIENT=11999"));
		assertNotNull(find(jour, "RDV A"));
		assertNull(find(jour, "RDV B"));
	}

	@Test
	public void clientSearchFindsByNameAndRiskAndFillsTheAppointment() throws Exception {
		Agenda a = open(R.id.item_Agenda, null, Agenda.class);
		a.findViewById(R.id.imgAjouterRdv).performClick();
		Dialog rdv = dialog();
		click(rdv, R.id.imgRechClient);
		Dialog recherche = dialog();
		ListView clients = recherche.findViewById(R.id.lstClient);
		((EditText) recherche.findViewById(R.id.txtRechCode)).setText("C000");
		// Clicking tblFeu sets the risk filter, which here leaves only two of the four C000 codes.
		click(recherche, R.id.tblFeu); // green: good risks only
		click(recherche, R.id.btnRechercheValider);
		assertEquals(2, clients.getAdapter().getCount()); // C0001, C0002; C0003 is to follow up, C0004 blocked
		// The fields are cleared so the name search is not narrowed by the code and risk filters.
		click(recherche, R.id.btnRdvEffacer);
		((EditText) recherche.findViewById(R.id.txtRechRSociale)).setText("dress");
		click(recherche, R.id.btnRechercheValider);
		assertEquals(1, clients.getAdapter().getCount());
		clients.performItemClick(null, 0, clients.getAdapter().getItemId(0));
		assertEquals("C0003 - Le Dressing - Lyon", ((TextView) rdv.findViewById(R.id.txtRdvClient)).getText().toString());
		assertEquals("C0003 - Le Dressing - Lyon", ((TextView) rdv.findViewById(R.id.txtRdvObjet)).getText().toString());
		// Picking the client fills both the client and subject fields and selects contact 4999.
		assertEquals(4999, ((scjSpinner) rdv.findViewById(R.id.cmbRdvInterlocuteur)).getSelectedItemId());
	}

	/** The text of the day's cell (1 Monday … 7 Sunday, 8 week, 9 month) in the grid row with this tag. */
	static String cellule(TableLayout t, Object tag, int colonne) {
		// Cells sit at even child indexes, so column c is child 2c: Monday is child 2 and the
		// month total child 18.
		for (int i = 0; i < t.getChildCount(); i++)
			if (tag.equals(t.getChildAt(i).getTag())) return ((TextView) ((TableRow) t.getChildAt(i)).getChildAt(2 * colonne)).getText().toString();
		return null;
	}

	static int jourSemaine(Calendar c) {
		// Maps DAY_OF_WEEK (Sunday 1 … Saturday 7) to Monday 1 … Sunday 7: Monday 2 gives
		// (2+5)%7+1 = 1, and Sunday 1 gives 6%7+1 = 7.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	@Test
	public void weeklyReportCountsTheWeeksAppointmentsAndDetailsTheDay() throws Exception {
		RapportHebdo r = open(R.id.item_Suivi, "msgMenuSuiviRapport", RapportHebdo.class);
		TableLayout t = r.findViewById(R.id.tableRapport);
		Calendar demain = Calendar.getInstance();
		demain.add(Calendar.DAY_OF_MONTH, 1);
		int jour = jourSemaine(Calendar.getInstance());
		assertEquals("2", cellule(t, 1999, jour)); // planned today: 09:00 C0001 and 14:30 C0002
		// Tomorrow's meeting counts in the week total only when today is not Sunday (7), since
		// otherwise tomorrow falls in the next week.
		assertEquals(jour < 7 ? "3" : "2", cellule(t, 1999, 8)); // and the meeting tomorrow, when it is in the week

		// Indexed by jourSemaine, so slot 0 is never used.
		r.findViewById(new int[] { 0, R.id.lblLundi, R.id.lblMardi, R.id.lblMercredi, R.id.lblJeudi, R.id.lblVendredi, R.id.lblSamedi, R.id.lblDimanche }[jour]).performClick();
		ListView detail = dialog().findViewById(R.id.lstDetail);
		assertEquals(2, detail.getAdapter().getCount());
		// Builds the first detail row's view directly from the adapter to read its texts.
		View ligne = detail.getAdapter().getView(0, null, detail);
		assertEquals("Rendez-Vous Client", ((TextView) ligne.findViewById(R.id.lstAction)).getText().toString());
		assertEquals("De 09:00 à 10:00", ((TextView) ligne.findViewById(R.id.lstInformation)).getText().toString());
	}

	static void saisirFrais(NoteDeFrais n, String type, String montant) {
		Calendar c = Calendar.getInstance();
		TableLayout t = n.findViewById(R.id.tableNoteFrais);
		View cellule = null;
		// In each tagged row group, the child tagged with the expense type holds the cells, and
		// today's cell is its child 2 × jourSemaine.
		for (int i = 0; i < t.getChildCount(); i++)
			if (t.getChildAt(i).getTag() != null && t.getChildAt(i) instanceof ViewGroup) {
				ViewGroup types = (ViewGroup) t.getChildAt(i);
				for (int j = 0; j < types.getChildCount(); j++)
					if (type.equals(types.getChildAt(j).getTag())) cellule = ((ViewGroup) types.getChildAt(j)).getChildAt(2 * jourSemaine(c));
			}
		cellule.performClick();
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.txtNDFMONTANT)).setText(montant);
		click(d, R.id.btnNoteValider);
	}

	@Test
	public void expenseNoteTotalsItsLinesAndPrintsThem() throws Exception {
		NoteDeFrais n = open(R.id.item_Suivi, "msgMenuSuiviNote", NoteDeFrais.class);
		saisirFrais(n, "2999", "12.50"); // toll
		saisirFrais(n, "3999", "18"); // lunch
		assertEquals("30.50", ((TextView) n.findViewById(R.id.txtMontantTotal)).getText().toString());
		// The header stores the sum as a number (30.5), while the screen shows it with two
		// decimals.
		assertEquals("30.5", AppHarness.value("select NDF_MONTANT from VDR_NDF_ENTETE where ID_VENDEUR=1999"));
		assertEquals("2", AppHarness.value("select count(*) from VDR_NDF_DETAIL where ID_VENDEUR=1999 and NDF_DATE=?", TODAY));
		// Re-entering an existing line with an empty amount keeps 12.5 and marks the line changed
		// (M).
		saisirFrais(n, "2999", ""); // the toll again, amount left empty: its stored amount (the hint) stays
		assertEquals("30.50", ((TextView) n.findViewById(R.id.txtMontantTotal)).getText().toString());
		assertEquals("12.5|M", AppHarness.value("select NDF_MONTANT||'|'||CODE_MOV from VDR_NDF_DETAIL where ID_DOMAINE_TYPE_NDF=2999"));

		n.findViewById(R.id.btnPdf).performClick();
		// The PDF screen is built from the started intent; the file name uses the intent's SEMAINE
		// extra, and the next intent opens that file.
		Intent i = AppHarness.nextIntent();
		Robolectric.buildActivity(PdfNoteDeFrais.class, i).setup();
		File pdf = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/NDF_V01_" + i.getLongExtra("SEMAINE", 0) + ".pdf");
		assertEquals(android.net.Uri.fromFile(pdf), AppHarness.nextIntent().getData()); // shown in the viewer
		String texte = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		// The extracted page text is the failure message, so a failing run shows what was printed.
		assertTrue(texte, texte.contains("PEA") && texte.contains("12.50") && texte.contains("DEJ") && texte.contains("18.00") && texte.contains("Total 30.50"));
		// The total rises to 37.50 = 12.50 + 25, not 52.50, so the 40 lunch is counted at its
		// ceiling.
		saisirFrais(n, "3999", "40"); // lunch above its ceiling of 25
		assertEquals("37.50", ((TextView) n.findViewById(R.id.txtMontantTotal)).getText().toString());
	}

	@Test
	public void anExpenseOfAnotherSellerGoesToThatSellersNote() throws Exception {
		NoteDeFrais n = open(R.id.item_Suivi, "msgMenuSuiviNote", NoteDeFrais.class);
		scjSpinner vendeurs = n.findViewById(R.id.cmbVendeur);
		// The seller is chosen by item id, and the looper is idled so the note reloads for that
		// seller before the entry.
		for (int p = 0; p < vendeurs.getCount(); p++)
			if (vendeurs.getItemIdAtPosition(p) == 2999) vendeurs.setSelection(p);
		AppHarness.idle();
		saisirFrais(n, "2999", "12.50");
		assertEquals("12.5", AppHarness.value("select NDF_MONTANT from VDR_NDF_ENTETE where ID_VENDEUR=2999"));
		// Seller 1999 gets no header row, so the entry went only to the chosen seller's note.
		assertNull(AppHarness.value("select NDF_MONTANT from VDR_NDF_ENTETE where ID_VENDEUR=1999"));
	}
}
