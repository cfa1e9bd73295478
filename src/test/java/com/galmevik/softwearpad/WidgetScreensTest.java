package com.galmevik.softwearpad;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The widgets on the screens that use them, from the start: the number keypad of the order
 * summary (CommandeSynthese), the date pickers and the quarter-hour time picker (scjTimePicker) of
 * the agenda's appointment form, the grid of the general menu (Menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrdersTest.Spinners.class, instrumentedPackages = "com.galmevik.widgetscreenstest")
public class WidgetScreensTest {

	static void key(CommandeSynthese s, int id) {
		s.findViewById(R.id.clavier).findViewById(id).performClick();
		AppHarness.idle();
	}

	static String day(int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** Picks the date today + days in the date picker dialog shown last and confirms it. */
	static void pickDate(int days) {
		DatePickerDialog d = (DatePickerDialog) OrdersTest.dialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
	}

	/** Quantities keyed for an article of the order, "size,qty;" in size order. */
	static String sizes(String id, int article) {
		return OrdersTest.q("select ID_DOMAINE_TAILLE,DET_QUANTITE from CDE_SKU where ID_COMMANDE=" + id + " and ID_ARTICLE="
				+ article + " and DET_QUANTITE>0 order by ID_DOMAINE_TAILLE");
	}

	@Test
	public void keypadTypesIntoTheFocusedSizeAndMovesTheFocus() {
		OrdersTest o = new OrdersTest();
		o.signIn();
		OrdersTest.click(o.header(11999), R.id.btnSynthese);
		CommandeSynthese s = AppHarness.next(CommandeSynthese.class);
		OrdersTest.addColour(s, "M100", 1); // Polo Marine, focus on its S
		OrdersTest.keypad(s, "2"); // S, then on to M
		key(s, R.id.btnnext);
		OrdersTest.keypad(s, "3"); // L
		key(s, R.id.btnprevious);
		key(s, R.id.btnprevious);
		OrdersTest.keypad(s, "1"); // M
		String id = OrdersTest.q("select ID_COMMANDE from CDE_ENTETE where ID_CLIENT=11999 and CDE_STATUT='N' and ID_COMMANDE<5000000").replace(";", "");
		assertEquals("32999,2;33999,1;34999,3;", sizes(id, 1002999));

		key(s, R.id.buttoncopier);
		OrdersTest.addColour(s, "M101", 0); // Chemise Blanc, the new first row
		key(s, R.id.buttoncoller);
		assertEquals("32999,2;33999,1;34999,3;", sizes(id, 1003999));

		key(s, R.id.btndown); // the polo's S, in groups of two digits
		key(s, R.id.timepicker_input);
		OrdersTest.keypad(s, "124");
		key(s, R.id.btnnext); // the pending 4 goes with the key, to M
		assertEquals("32999,12;33999,4;34999,3;", sizes(id, 1002999));
		key(s, R.id.buttoncut);
		assertEquals("", sizes(id, 1002999));

		key(s, R.id.btnup); // the shirt's S
		key(s, R.id.btnerase);
		assertEquals("33999,1;34999,3;", sizes(id, 1003999));

		// the shirt again, for a delivery in 60 days: a date column of the planning, ticked
		key(s, R.id.btndupliquer);
		Dialog planning = OrdersTest.dialog();
		planning.findViewById(R.id.imgDatePlanningLivraison).performClick();
		pickDate(60);
		String date = day(60, "yyyyMMdd");
		planning.findViewById(R.id.tblPlanningLivraison).findViewWithTag("cadence").findViewWithTag(date).performClick();
		planning.findViewById(R.id.btnValidePlanning).performClick();
		AppHarness.idle();
		assertEquals("1;", OrdersTest.q("select count(*) from CDE_DETAIL where ID_COMMANDE=" + id + " and ID_ARTICLE=1003999 and DET_DATE_DELAI=" + date));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void datePickerAndTimePickerSetTheAppointment() throws Exception {
		Agenda a = AgendaTest.open(R.id.item_Agenda, null, Agenda.class);
		a.findViewById(R.id.imgAjouterRdv).performClick();
		Dialog rdv = AgendaTest.dialog();
		AgendaTest.click(rdv, R.id.btnRdvDateDeb);
		pickDate(2);
		assertEquals(day(2, "dd/MM/yyyy"), ((TextView) rdv.findViewById(R.id.btnRdvDateDeb)).getText().toString());

		AgendaTest.click(rdv, R.id.btnRdvHeureDeb);
		Dialog t = AgendaTest.dialog();
		((NumberPicker) t.findViewById(R.id.custHeure)).setValue(16);
		((NumberPicker) t.findViewById(R.id.custMinute)).setValue(2);
		AgendaTest.click(t, R.id.btnReglerTime);
		assertFalse(t.isShowing());
		assertEquals("16:30", ((TextView) rdv.findViewById(R.id.btnRdvHeureDeb)).getText().toString());
		assertEquals("18:30", ((TextView) rdv.findViewById(R.id.btnRdvHeureFin)).getText().toString());

		((EditText) rdv.findViewById(R.id.txtRdvObjet)).setText("Salon");
		AgendaTest.click(rdv, R.id.btnRdvValider);
		assertEquals(day(2, "yyyyMMdd") + "|16:30|18:30",
				AppHarness.value("select AGE_DATE_DEBUT||'|'||AGE_HEURE_DEBUT||'|'||AGE_HEURE_FIN from VDR_AGENDA where AGE_LIBELLE='Salon'"));
	}

	@Test
	public void menuGridCellShowsItsOwnItem() {
		AppHarness.installDevice();
		AppHarness.signIn("V01", "pm01");
		Menu m = Robolectric.buildActivity(Menu.class).setup().get();
		GridView grid = m.findViewById(R.id.gridView1);
		// the grid hands the first item's cell back for the second one, as when it scrolls
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(m.getMsg("msgMenuGenClientele"), ((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString());
	}
}
