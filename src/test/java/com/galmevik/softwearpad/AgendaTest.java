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

/** Agenda, weekly report and expense notes (issue 10), from the home screen of seller V01. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AgendaTest {
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());

	/** Signs in as V01, clicks the home screen's entry (and sub-entry) and returns the screen it opens. */
	static <T extends Activity> T open(int item, String key, Class<T> type) throws Exception {
		AppHarness.installDevice();
		Menu2 m = AppHarness.signIn("V01", "pm01");
		m.findViewById(item).performClick();
		AppHarness.idle();
		if (key != null) {
			ListView l = m.findViewById(R.id.lstSousMenu);
			for (int i = 0; i < l.getAdapter().getCount(); i++)
				if (key.equals(l.getAdapter().getItem(i))) l.performItemClick(null, i, i);
		}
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

	static String one(String sql, String... args) {
		SQLiteDatabase db = AppHarness.deviceDb();
		Cursor c = db.rawQuery(sql, args);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return v;
	}

	/** A drag event as the system hands it to a day column, carrying the dragged appointment. */
	static DragEvent drag(int action, float x, float y, View dragged) throws Exception {
		Method obtain = null;
		for (Method m : DragEvent.class.getDeclaredMethods())
			if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) obtain = m;
		Object[] args = new Object[obtain.getParameterCount()];
		Class<?>[] t = obtain.getParameterTypes();
		float[] xy = { x, y, 0, 0 };
		for (int i = 0, f = 0; i < args.length; i++)
			args[i] = t[i] == int.class ? (Object) (i == 0 ? action : 0) : t[i] == float.class ? (Object) xy[f++]
					: t[i] == boolean.class ? (Object) false : t[i] == Object.class ? dragged : null;
		obtain.setAccessible(true);
		return (DragEvent) obtain.invoke(null, args);
	}

	/** Hands a drag event to the window as the system does, at a point of the window. */
	static void systeme(View v, int action, float x, float y, View dragged) throws Exception {
		Object fenetre = ReflectionHelpers.callInstanceMethod(v, "getViewRootImpl");
		ReflectionHelpers.callInstanceMethod(fenetre, "setLocalDragState", ClassParameter.from(Object.class, dragged));
		ReflectionHelpers.callInstanceMethod(fenetre, "dispatchDragEvent", ClassParameter.from(DragEvent.class, drag(action, x, y, null)));
		AppHarness.idle();
	}

	/** Taps today's column at the given hour, fills the new appointment's form and saves it. */
	static void creerRdv(Agenda a, ViewGroup jour, int heure, String objet) {
		long t = SystemClock.uptimeMillis();
		jour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, heure * 60, 0));
		jour.performClick();
		Dialog rdv = dialog();
		assertEquals(String.format("%02d:00", heure), ((TextView) rdv.findViewById(R.id.btnRdvHeureDeb)).getText().toString());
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
		ViewGroup jour = cal.findViewById(cal.ressourceJourSem.get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
		creerRdv(a, jour, 18, "RDV A");
		creerRdv(a, jour, 20, "RDV B");
		String idA = one("select ID_AGENDA from VDR_AGENDA where AGE_LIBELLE='RDV A'");
		assertEquals(TODAY + "|18:00|20:00|11999", one("select AGE_DATE_DEBUT||'|'||AGE_HEURE_DEBUT||'|'||AGE_HEURE_FIN||'|'||ID_CLIENT from VDR_AGENDA where ID_AGENDA=?", idA));
		TextView rdvA = find(jour, "RDV A"), rdvB = find(jour, "RDV B");
		assertNotNull(rdvB);

		// A is dragged to 21:00 the same day, B out of the week's columns
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, rdvA));
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 5, 21 * 60 + rdvA.getHeight() / 2, rdvA));
		jour.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, 0, rdvA));
		assertEquals("21:00|23:00|M", one("select AGE_HEURE_DEBUT||'|'||AGE_HEURE_FIN||'|'||CODE_MOV from VDR_AGENDA where ID_AGENDA=?", idA));
		int[] col = new int[2], vue = new int[2], corbeille = new int[2];
		jour.getLocationInWindow(col);
		cal.findViewById(R.id.calendarScrollView).getLocationInWindow(vue);
		a.findViewById(R.id.imgTrash).getLocationInWindow(corbeille);
		systeme(jour, DragEvent.ACTION_DRAG_STARTED, 0, 0, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_LOCATION, col[0] + 5, vue[1] + 10, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_LOCATION, corbeille[0] + 5, corbeille[1] + 5, rdvB);
		systeme(jour, DragEvent.ACTION_DRAG_ENDED, 0, 0, rdvB);
		assertEquals("S", one("select CODE_MOV from VDR_AGENDA where AGE_LIBELLE='RDV B'"));

		// A's report: Modifier in its popup, the visit done
		rdvA.performClick();
		((View) find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "Modifier").getParent()).performClick();
		Dialog rdv = dialog();
		((EditText) rdv.findViewById(R.id.txtRdvCommentaire)).setText("Commande de réassort prévue");
		select((scjSpinner) rdv.findViewById(R.id.cmbRdvStatut), 2999);
		((android.widget.CheckBox) rdv.findViewById(R.id.chkRdvVisite)).setChecked(true);
		click(rdv, R.id.btnRdvValider);
		assertEquals("Commande de réassort prévue|2999", one("select AGE_COMMENTAIRE||'|'||ID_DOMAINE_STATUT_RDV from VDR_AGENDA where ID_AGENDA=?", idA));
		assertEquals("Commande de réassort prévue|1|0", one("select SUI_COMMENTAIRE||'|'||SUI_VISITE||'|'||SUI_ANNULER from SVC_SUIVI_CLIENT where SUI_INFO1=?", idA));
		assertEquals("1", one("select SUI_ANNULER from SVC_SUIVI_CLIENT where SUI_INFO1=(select ID_AGENDA from VDR_AGENDA where AGE_LIBELLE='RDV B')"));
		assertEquals(TODAY, one("select REL_DATE_DERN_VISITE from SVC_RELANCE where ID_CLIENT=11999"));
		assertNotNull(find(jour, "RDV A"));
		assertNull(find(jour, "RDV B"));
	}
}
