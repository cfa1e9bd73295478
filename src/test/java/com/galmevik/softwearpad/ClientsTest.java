/*
 * Exercises the client screens under Robolectric at a landscape tablet size. Every test starts on
 * a freshly installed device and ends with a harness reset. Helpers sign in, open the portfolio
 * from the home screen sub-menu, search by company name and choose actions from the popup that
 * opens beside a tapped result row; OrdersTest and CatalogueTest reuse portfolio, search and
 * action. Tests fill the client card, its tabs and its popups, then check what was stored through
 * AppHarness.value queries, the intents started, and the latest dialog, alert or toast. Several
 * tests first add settings or rows with AppHarness.sql to switch on one behaviour.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmevik.datagrid.DataGrid;
import com.galmevik.workclass.CLIENT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Clients: the portfolio, the client card and its buttons, the follow-up, from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ClientsTest {
	/**
	 * Runs before every test, so each test starts from the device data that installDevice sets up.
	 */
	@Before
	public void device() {
		AppHarness.installDevice();
	}

	/**
	 * Runs after every test, paired with device().
	 */
	@After
	public void reset() {
		AppHarness.reset();
	}

	/** Seller V01 signs in and opens the client portfolio from the home screen's client menu. */
	static ClientPortefeuille portefeuille() {
		// Signs in as the first seller of the harness.
		Menu2 home = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		ListView l = home.findViewById(R.id.lstSousMenu);
		// Compares items with the message key msgMenuCliPortefeuille, not with a shown label. The
		// loop does not stop at a match, and if nothing matches, next fails.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if ("msgMenuCliPortefeuille".equals(l.getAdapter().getItem(i))) l.performItemClick(null, i, 0);
		return AppHarness.next(ClientPortefeuille.class);
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Idling after the click runs the posted work, such as dialogs, saves and started activities,
	 * before the caller checks anything.
	 */
	static void click(View root, int id) {
		root.findViewById(id).performClick();
		AppHarness.idle();
	}

	/** Back to the criteria when the results show, then a search on the company name. */
	static ClientPortefeuille search(ClientPortefeuille p, String name) {
		// A visible criteria button means results are showing. Clicking it brings back the
		// criteria form so the name field can be reached. An empty name searches with no name
		// filter, under the other criteria set.
		if (p.findViewById(R.id.btnCritere).getVisibility() == View.VISIBLE) click(p.getWindow().getDecorView(), R.id.btnCritere);
		type(p.getWindow().getDecorView(), R.id.txtRaiSoc, name);
		click(p.getWindow().getDecorView(), R.id.btnRechercher);
		return p;
	}

	static List<String> names(ClientPortefeuille p) {
		List<String> n = new ArrayList<>();
		// Collects the company name of each DataGrid row in the order the grid holds them.
		for (com.galmevik.datagrid.row r : ((DataGrid) p.findViewById(R.id.dataGridClient)).Rows) n.add(r.Column("CLI_RSOCIALE").Value);
		return n;
	}

	/** Taps the first row of the results and chooses an item of the action popup beside it. */
	static void action(ClientPortefeuille p, String item) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // lays the refreshed rows out
		DataGrid g = p.findViewById(R.id.dataGridClient);
		// The first child of the grid's horizontal scroll view holds the header and the row list.
		// Its last child is taken as the ListView, and that list's child 0 is the first result
		// row. Callers therefore search first, so the wanted client is at the top.
		ViewGroup body = (ViewGroup) g.mHsv.getChildAt(0);
		((ListView) body.getChildAt(body.getChildCount() - 1)).getChildAt(0).performClick();
		AppHarness.idle();
		// The row actions appear in the latest popup window the application opened.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Needs an exact text match. The click goes to the text's parent, the clickable item, and
		// stops at the first match.
		for (TextView t : texts(w.getContentView(), new ArrayList<TextView>()))
			if (item.contentEquals(t.getText())) {
				((View) t.getParent()).performClick();
				AppHarness.idle();
				return;
			}
		// Reached only when no text in the popup matches, so a missing or renamed action fails the
		// test here.
		throw new AssertionError("no item " + item);
	}

	/**
	 * Depth-first collection of every TextView, including subclasses such as buttons and edit
	 * texts. It does not look inside a TextView. It returns the list passed in, so calls can be
	 * chained.
	 */
	static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView) out.add((TextView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static String alert() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert was ever shown or the latest one has been dismissed, so tests can
		// assert that nothing was asked.
		return a == null || !a.isShowing() ? null : shadowOf(a).getMessage().toString();
	}

	/** Adds an address through the address popup of the card's addresses tab. */
	static void adresse(ClientFiche f, String rsociale, int flag) {
		click(f.getWindow().getDecorView(), R.id.btnAdd);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.findViewById(R.id.clientfiche_popupadresse), R.id.txtADR_RSOCIALE, rsociale);
		type(d.findViewById(R.id.clientfiche_popupadresse), R.id.txtADR_VILLE, "Rennes");
		// flag is the view id of an address type checkbox. 0 leaves every type unchecked.
		if (flag != 0) ((CheckBox) d.findViewById(flag)).setChecked(true);
		click(d.findViewById(R.id.clientfiche_popupadresse), R.id.btnCadd);
	}

	@Test
	public void listsAndSearchesTheSellersClients() {
		ClientPortefeuille p = portefeuille();
		click(p.getWindow().getDecorView(), R.id.btnRechercher);
		assertEquals(Arrays.asList("Atelier Sud", "Boutique Azur", "Chez Paul", "Le Dressing", "Mode et Cie"), names(p));
		search(p, "dress");
		assertEquals(Arrays.asList("Le Dressing"), names(p));
		click(p.getWindow().getDecorView(), R.id.btnCritere);
		AgendaTest.select(p.findViewById(R.id.cmbTypeClient), 92999); // prospects
		assertEquals(Arrays.asList("Atelier Sud"), names(search(p, "")));
		click(p.getWindow().getDecorView(), R.id.btnMenu);
		for (TextView t : texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), new ArrayList<TextView>()))
			if ("Personnaliser".contentEquals(t.getText())) ((View) t.getParent()).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.clientportefeuille_vdrconfig));
	}

	@Test
	public void createsAClientWithTwoAddressesAndAContactThenEditsIt() {
		// For every seller profile, allows at most one contact on a client card.
		AppHarness.sql("insert into VDR_PARAMETRE(ID_PROFIL, PAR_SECTION, PAR_CLEF, ID_SOCIETE, PAR_VALEUR) select ID_PROFIL, 'CLIENT', 'interlocuteur_MAX', -1, '1' from VDR_PROFIL");
		ClientPortefeuille p = portefeuille();
		click(p.getWindow().getDecorView(), R.id.btnNouveauClientRecherche);
		ClientFiche f = AppHarness.next(ClientFiche.class);
		View v = f.getWindow().getDecorView();
		type(v, R.id.txtRSOCIALE, "Maison Bleue");
		type(v, R.id.txtCP, "35000");
		click(v, R.id.item_Adresses);
		adresse(f, "Maison Bleue livraison", R.id.chkADR_LIVRAISON);
		adresse(f, "Maison Bleue siège", R.id.chkADR_FACTURATION);
		click(v, R.id.item_Contact);
		click(v, R.id.btnCnew);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.clientfiche_popupcontact), R.id.btnCcancel); // takes no place of the one allowed
		click(v, R.id.btnCnew);
		Dialog c = ShadowDialog.getLatestDialog();
		type(c.findViewById(R.id.clientfiche_popupcontact), R.id.txtINT_NOM, "Le Bihan");
		click(c.findViewById(R.id.clientfiche_popupcontact), R.id.btnCadd);
		click(v, R.id.btnSave);
		// Saving a valid new client confirms with a toast.
		assertEquals("Client enregistré", ShadowToast.getTextOfLatestToast());

		String id = AppHarness.value("select ID_CLIENT from CLI_CLIENT where CLI_RSOCIALE = 'Maison Bleue'");
		// The new client keeps the postcode typed, gets status A and belongs to company 1999.
		assertEquals("35000|A|1999", AppHarness.value("select CLI_CP||'|'||CLI_STATUT||'|'||ID_SOCIETE from CLI_CLIENT where ID_CLIENT = " + id));
		assertEquals("Maison Bleue livraison,Maison Bleue siège", AppHarness.value("select group_concat(ADR_RSOCIALE) from (select ADR_RSOCIALE from CLI_CLIENT_ADRESSE where ID_CLIENT = " + id + " order by 1)"));
		assertEquals("Le Bihan", AppHarness.value("select INT_NOM from CLI_CLIENT_INTERLOCUTEUR where ID_CLIENT = " + id));
		assertEquals("1999", AppHarness.value("select ID_VENDEUR from CLI_CLIENT_VENDEUR where ID_CLIENT = " + id));
		type(v, R.id.txtTELEPHONE, "0299111111");
		click(v, R.id.btnQuitter); // a change since the save is not dropped unasked
		assertFalse(f.isFinishing());
		// The quit button refused to close, so the card is finished directly before the client is
		// searched again.
		f.finish();

		// Reopens the saved client from the portfolio, which shows that it was stored with the
		// signed-in seller.
		action(search(p, "Bleue"), "Fiche client");
		f = AppHarness.next(ClientFiche.class);
		v = f.getWindow().getDecorView();
		assertEquals("Maison Bleue", ((EditText) v.findViewById(R.id.txtRSOCIALE)).getText().toString());
		type(v, R.id.txtTELEPHONE, "0299000000");
		click(v, R.id.item_Finances);
		AgendaTest.select(v.findViewById(R.id.cmbCREGLEMENT), 95999);
		click(v, R.id.btnSave);
		// After the edit, CODE_MOV is M, both addresses remain, and the payment domain is the one
		// chosen on the finances tab.
		assertEquals("0299000000|M|2|95999", AppHarness.value("select CLI_TELEPHONE||'|'||CODE_MOV||'|'||(select count(*) from CLI_CLIENT_ADRESSE a where a.ID_CLIENT = c.ID_CLIENT)||'|'||ID_DOMAINE_CREGLEMENT from CLI_CLIENT c where ID_CLIENT = " + id));
		click(v, R.id.item_Contact);
		((ListView) v.findViewById(R.id.listContact)).performItemClick(null, 0, 0);
		c = ShadowDialog.getLatestDialog();
		type(c.findViewById(R.id.clientfiche_popupcontact), R.id.txtINT_NOM, "");
		click(c.findViewById(R.id.clientfiche_popupcontact), R.id.btnCupdate);
		assertEquals("Veuillez remplir les champs obligatoires", alert());
		assertEquals("Le Bihan", nom((ListView) v.findViewById(R.id.listContact), 0)); // a refused update changes nothing
		click(c.findViewById(R.id.clientfiche_popupcontact), R.id.btnCdelete); // frees its place
		// Keeps the alert shown before adding. If adding a contact still showed a new alert, such
		// as the limit of one contact, getLatestAlertDialog would return a different dialog.
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		click(v, R.id.btnCnew);
		assertSame(a, ShadowAlertDialog.getLatestAlertDialog());
	}

	static String nom(ListView l, int row) {
		return ((com.galmevik.extended.CLICLIENTINTERLOCUTEUR) l.getAdapter().getItem(row)).INT_NOM;
	}

	@Test
	public void showsAHeadOfficeClientOnEachTabReadOnly() {
		action(search(portefeuille(), "Azur"), "Fiche client");
		ClientFiche f = AppHarness.next(ClientFiche.class);
		View v = f.getWindow().getDecorView();
		// The client code is shown with a colon and space in front of it.
		assertEquals(": C0001", ((TextView) v.findViewById(R.id.CCLI)).getText().toString());
		assertEquals("contact@azur.example", ((EditText) v.findViewById(R.id.txtEMAIL)).getText().toString());
		// The company name of a head office client cannot be edited.
		assertFalse(v.findViewById(R.id.txtRSOCIALE).isEnabled());
		click(v, R.id.item_Contact);
		assertEquals("Bernard", nom((ListView) v.findViewById(R.id.listContactPrincipal), 0));
		assertEquals("Petit", nom((ListView) v.findViewById(R.id.listContact), 0));
		click(v, R.id.item_Adresses);
		ListView adresses = v.findViewById(R.id.listAdresse);
		assertEquals(2, adresses.getAdapter().getCount());
		adresses.performItemClick(null, 1, 0);
		// The second address opens its popup. It is dismissed so the next getLatestDialog finds
		// the popup of the first address.
		assertEquals("Boutique Azur - Dépôt", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtADR_RSOCIALE)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		adresses.performItemClick(null, 0, 0);
		// The first address lists its own two contacts in listContact2.
		assertEquals(2, ((ListView) v.findViewById(R.id.listContact2)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();
		click(v, R.id.item_Situation);
		// The expected amount goes through the app's own formatter, so the test does not depend on
		// the decimal format.
		assertEquals(com.galmevik.scjFormat.scjNum.FormatDecimalDb(8400f, true), ((EditText) v.findViewById(R.id.txtSIT_CA_N)).getText().toString());
		click(v, R.id.item_Finances);
		assertEquals(1999, ((android.widget.Spinner) v.findViewById(R.id.cmbTARIFBASE)).getSelectedItemId());
		click(v, R.id.btnQuitter);
		// With nothing changed, quitting finishes the card.
		assertTrue(f.isFinishing());
	}

	@Test
	public void rowActionsOrderOnlyForClientsNotBlocked() {
		ClientPortefeuille p = portefeuille();
		action(search(p, "Chez Paul"), "Commander");
		// A blocked client gets an alert and no order screen is started.
		assertEquals("Ce client est bloqué", alert());
		assertNull(AppHarness.nextIntent());
		action(search(p, "Dressing"), "Commander");
		assertEquals("Ce client est à risque", alert());
		// For a client at risk, the alert's positive button goes on with the order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		Intent i = AppHarness.nextIntent();
		assertEquals(CommandeEntete.class.getName(), i.getComponent().getClassName());
		// The order header receives CLIENTS as an integer list, while the order book and the
		// situation receive a single int.
		assertEquals(Arrays.asList(12999), i.getIntegerArrayListExtra("CLIENTS"));
		// Uses the results already shown, where the searched client is still the first row.
		action(p, "Carnet");
		i = AppHarness.nextIntent();
		assertEquals(CommandeCarnet.class.getName(), i.getComponent().getClassName());
		assertEquals(12999, i.getIntExtra("CLIENTS", 0));
		action(p, "Situation");
		i = AppHarness.nextIntent();
		assertEquals(CommandeSituation.class.getName(), i.getComponent().getClassName());
		assertEquals(12999, i.getIntExtra("ID_CLIENT", 0));
	}

	@Test
	public void entersOpeningHoursForChosenDays() {
		ClientPortefeuille p = portefeuille();
		click(p.getWindow().getDecorView(), R.id.btnNouveauClientRecherche);
		ClientFiche f = AppHarness.next(ClientFiche.class);
		View v = f.getWindow().getDecorView();
		click(v, R.id.item_Horaires);
		click(v, R.id.btnDetail);
		// The detail dialog picks days with checkboxes. Here only chkMardi is checked and the
		// afternoon end moves to 19.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) d.findViewById(R.id.chkMardi)).setChecked(true);
		((android.widget.TimePicker) d.findViewById(R.id.timePickerPMTO)).setCurrentHour(19);
		// The positive button writes the chosen hours to the chosen days.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		// The morning keeps its defaults of 8:00 to 12:00. A day that was not chosen, txtLAM,
		// shows only the separator.
		assertEquals("8:00 - 12:00", ((TextView) v.findViewById(R.id.txtMAM)).getText().toString());
		assertEquals("14:00 - 19:00", ((TextView) v.findViewById(R.id.txtMPM)).getText().toString());
		assertEquals(" - ", ((TextView) v.findViewById(R.id.txtLAM)).getText().toString());
		// Reads the stored row for day 2 of the client with the highest id in the hours table,
		// which is the card just saved.
		assertEquals("8:00|19:00", AppHarness.value("select HOR_FROM_AM||'|'||HOR_TO_PM from CLI_CLIENT_HORAIRE where HOR_JOUR = 2 and ID_CLIENT = (select max(ID_CLIENT) from CLI_CLIENT_HORAIRE)"));
	}

	@Test
	public void duplicatesAClientToTheSellersOtherCompany() {
		// Adds a second company for the seller and analytic axes on the client that is duplicated,
		// so the copy of both can be checked.
		AppHarness.sql("insert into SOC_SOCIETE(ID_SOCIETE, CODE_SOCIETE, SOC_NOM, SOC_ORDRE, SOC_DEFAUT) values (2999, 'AS', 'Atelier Sud', 2, 0)",
			"insert into VDR_VENDEUR_SOCIETE(ID_VENDEUR, ID_SOCIETE) values (1999, 2999)",
			"insert into CLI_CLIENT_AXE(ID_CLIENT, ID_DOMAINE_AXE1, ID_DOMAINE_AXE2) values (10999, 7, 8)");
		ClientPortefeuille p = search(portefeuille(), "Azur");
		action(p, "Dupliquer");
		// Confirming the duplicate dialog copies the client to the other company.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.clientportefeuille_dupliquerclient), R.id.btnDupValider);

		String id = AppHarness.value("select ID_CLIENT from CLI_CLIENT where ID_SOCIETE = 2999 and CLI_RSOCIALE = 'Boutique Azur'");
		// The copy has two addresses, two contacts and the seller of the source client.
		assertEquals("2|2|1999", AppHarness.value("select (select count(*) from CLI_CLIENT_ADRESSE where ID_CLIENT = " + id + ")||'|'||(select count(*) from CLI_CLIENT_INTERLOCUTEUR where ID_CLIENT = " + id
				+ ")||'|'||(select ID_VENDEUR from CLI_CLIENT_VENDEUR where ID_CLIENT = " + id + ")"));
		assertEquals("7|8", AppHarness.value("select ID_DOMAINE_AXE1||'|'||ID_DOMAINE_AXE2 from CLI_CLIENT_AXE where ID_CLIENT = " + id));
		// After duplicating, the card of the new client opens.
		Intent i = AppHarness.nextIntent();
		assertEquals(ClientFiche.class.getName(), i.getComponent().getClassName());
		assertEquals(Integer.parseInt(id), i.getIntExtra("ID_CLIENT", 0));
	}

	@Test
	public void duplicatesAnOrderFromTheBookWithTheChosenClientsReferencement() {
		// Enables monoreferencement for every profile, adds two referencements and links each one
		// to a different client.
		AppHarness.sql("insert into VDR_PARAMETRE(ID_PROFIL, PAR_SECTION, PAR_CLEF, ID_SOCIETE, PAR_VALEUR) select ID_PROFIL, 'COMMANDE', 'monoreferencement', -1, '1' from VDR_PROFIL",
			"insert into CLI_REFERENCEMENT(ID_REFERENCEMENT, ID_SOCIETE, ID_DOMAINE_SAISON, ID_DOMAINE_TYPE_COMMANDE, ID_DOMAINE_MARQUE, CODE_REFERENCEMENT, REF_LIBELLE, REF_DATE_DEBUT, REF_DATE_FIN, REF_DEFAUT, REF_ORDRE)"
					+ " values (1999, 1999, 21999, 81999, 11999, 'R1', 'Azur', 20000101, 29991231, 1, 1), (2999, 1999, 21999, 81999, 11999, 'R2', 'Mode', 20000101, 29991231, 1, 1)",
			"insert into CLI_CLIENT_REFERENCEMENT(ID_REFERENCEMENT, ID_CLIENT) values (1999, 10999), (2999, 11999)");
		action(search(portefeuille(), "Azur"), "Carnet");
		CommandeCarnet c = AppHarness.next(CommandeCarnet.class);
		// The first pass duplicates order 5001999 for the client found by code C0002. The second
		// pass picks that client again and then switches back to the order's own client.
		for (int n = 0; n < 2; n++) {
			OrdersTest.action(c, 5001999, "msgID_DUPLIQUER");
			View d = ShadowDialog.getLatestDialog().findViewById(R.id.clientportefeuille_popupdupliquer);
			((android.widget.RadioButton) d.findViewById(R.id.optClientAutreOui)).setChecked(true);
			click(d, R.id.imgRechClient);
			Dialog r = ShadowDialog.getLatestDialog();
			type(r.getWindow().getDecorView(), R.id.txtRechCode, "C0002");
			click(r.getWindow().getDecorView(), R.id.btnRechercheValider);
			ListView l = r.findViewById(R.id.lstClient);
			// Passes the adapter's item id, so a listener that reads the id gets the searched
			// client.
			l.performItemClick(null, 0, l.getAdapter().getItemId(0));
			AppHarness.idle();
			if (n == 1) ((android.widget.RadioButton) d.findViewById(R.id.optClientAutreNon)).setChecked(true); // back to the order's client
			click(d, R.id.btnDupValider);
		}
		// Ordered by new order id: the first duplicate belongs to client 11999 with its
		// referencement 2999, and the second to client 10999 with 1999. Each copy takes the
		// referencement linked to its own client.
		assertEquals("11999|2999,10999|1999", AppHarness.value("select group_concat(c) from (select ID_CLIENT||'|'||ID_REFERENCEMENT c from CDE_ENTETE where ID_COMMANDE_DUPLIQUEE = 5001999 order by ID_COMMANDE)"));
	}

	@Test
	public void deletesAClientMadeHereWithoutOrdersOnly() {
		ClientPortefeuille p = portefeuille();
		// Creates and saves a client through the work class, so it is made on the device and has
		// no orders.
		CLIENT c = new CLIENT(1999, true);
		c._informations.CLI_RSOCIALE = "Essai Ouest";
		c._informations.ID_SOCIETE = 1999;
		c.submitChange();

		action(search(p, "Azur"), "Supprimer"); // from the head office, with orders: nothing is asked
		assertNull(alert());
		action(search(p, "Essai"), "Supprimer");
		// For the client made on the device a confirmation is asked, and the positive button
		// deletes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		// A delete marks the row with CODE_MOV S rather than removing it. The refreshed results
		// then hide it, while the head office client keeps C.
		assertEquals("S", AppHarness.value("select CODE_MOV from CLI_CLIENT where ID_CLIENT = " + c._informations.ID_CLIENT));
		assertTrue(names(p).isEmpty());
		assertEquals("C", AppHarness.value("select CODE_MOV from CLI_CLIENT where ID_CLIENT = 10999"));
	}

	@Test
	public void addsAFollowUpAction() {
		action(search(portefeuille(), "Azur"), "Suivi");
		SuiviClient s = AppHarness.next(SuiviClient.class);
		ListView l = s.findViewById(R.id.listAction);
		// The client starts with one follow-up action.
		assertEquals(1, l.getAdapter().getCount());
		click(s.getWindow().getDecorView(), R.id.btnSuiviAjouter);
		View form = ShadowDialog.getLatestDialog().findViewById(R.id.suiviclient_formulaire);
		type(form, R.id.txtSuiviObjet, "Nouvelle collection");
		type(form, R.id.txtSuiviSCommentaire, "Rappeler lundi");
		click(form, R.id.btnSuiviValider);
		// The new action is stored with type domain 5999, the signed-in seller and SUI_ANNULER 0.
		assertEquals("5999|1999|0", AppHarness.value("select ID_DOMAINE_TYPE_ACTION||'|'||ID_VENDEUR||'|'||SUI_ANNULER from SVC_SUIVI_CLIENT where ID_CLIENT = 10999 and SUI_OBJET = 'Nouvelle collection'"));
		assertEquals(2, l.getAdapter().getCount());
		// Builds a row view from the adapter to pass along with the click on the first row.
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		assertEquals("Rappeler lundi", ((TextView) s.findViewById(R.id.txtSuiviCommentaire)).getText().toString());
	}

	@Test
	public void eachButtonOfTheCardOpensItsScreenForTheClient() {
		AppHarness.sql("insert into FAC_ENTETE(ID_SOCIETE, CODE_FACTURE, ID_CLIENT, ID_VENDEUR, FAC_LIBELLE, FAC_DATE_EMISSION, FAC_MONTANT) values (1999, 'F0001', 10999, 1999, 'Facture', 20240105, 120.5)",
			"update CLI_CLIENT set CLI_QFINANCIERE = null where ID_CLIENT = 10999"); // no financial status
		action(search(portefeuille(), "Azur"), "Fiche client");
		ClientFiche f = AppHarness.next(ClientFiche.class);
		View v = f.getWindow().getDecorView();
		click(v, R.id.actionbar_commande);
		Intent i = AppHarness.nextIntent();
		assertEquals(CommandeEntete.class.getName(), i.getComponent().getClassName());
		assertEquals(Arrays.asList(10999), i.getIntegerArrayListExtra("CLIENTS"));
		click(v, R.id.actionbar_carnet);
		i = AppHarness.nextIntent();
		assertEquals(CommandeCarnet.class.getName(), i.getComponent().getClassName());
		assertEquals(10999, i.getIntExtra("CLIENTS", 0));
		// screens and buttons are parallel arrays. Each button at index n must start the screen at
		// the same index with ID_CLIENT set.
		Class<?>[] screens = { CommandeSituation.class, SuiviClient.class, StatComparative.class };
		int[] buttons = { R.id.actionbar_situation, R.id.actionbar_suivi, R.id.statcomp };
		for (int n = 0; n < buttons.length; n++) {
			click(v, buttons[n]);
			i = AppHarness.nextIntent();
			assertEquals(screens[n].getName(), i.getComponent().getClassName());
			assertEquals(10999, i.getIntExtra("ID_CLIENT", 0));
		}
		// The outstanding button opens a dialog with the authorised amount and the client's
		// invoice grid.
		click(v, R.id.actionbar_encours);
		View encours = ShadowDialog.getLatestDialog().findViewById(R.id.client_encours);
		assertEquals(com.galmevik.scjFormat.scjNum.FormatDecimalDb(5000f, false), ((EditText) encours.findViewById(R.id.txtEncoursAutorise)).getText().toString());
		DataGrid factures = encours.findViewById(R.id.gridFacture);
		assertEquals("F0001", factures.Rows.get(0).Column("CODE_FACTURE").Value);
		// The amount column is typed float and right-aligned.
		assertEquals("float|R", factures.Columns("FAC_MONTANT").DataType + "|" + factures.Columns("FAC_MONTANT").Align);
		click(v, R.id.btnMenu);
		for (TextView t : texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), new ArrayList<TextView>()))
			if ("Personnaliser".contentEquals(t.getText())) ((View) t.getParent()).performClick();
		View config = ShadowDialog.getLatestDialog().findViewById(R.id.clientfiche_vdrconfig);
		// The row height setting starts at 40. After it is confirmed, 55 is saved in VDR_CONFIG
		// for the seller under the clientfiche section.
		assertEquals("40", ((EditText) config.findViewById(R.id.txtHauteurLigne)).getText().toString());
		type(config, R.id.txtHauteurLigne, "55");
		click(config, R.id.btnValideConfig);
		assertEquals("55", AppHarness.value("select PAR_VALEUR from VDR_CONFIG where ID_VENDEUR = 1999 and PAR_SECTION = 'clientfiche' and PAR_CLEF = 'hauteur_Ligne'"));
	}

	@Test
	public void refusesAnEmptyCompanyNameAndAMissingAddress() {
		// Makes txtRSOCIALE mandatory on add and on edit for the signed-in seller's profile.
		AppHarness.sql("insert into REF_CONTROL_PAD(ID_CONTROL, ID_FORMULAIRE, CON_LIBELLE, CON_DROIT_SAISIE) values ('txtRSOCIALE', 'clientfiche', 'Raison sociale', 1)",
			"insert into VDR_DROIT_CONTROL_PAD(ID_PROFIL, ID_CONTROL, ID_FORMULAIRE, DRO_VISIBLE, DRO_ACCESSIBLE_AJOUT, DRO_ACCESSIBLE_MODIF, DRO_OBLIGATOIRE_AJOUT, DRO_OBLIGATOIRE_MODIF)"
					+ " select ID_PROFIL, 'txtRSOCIALE', 'clientfiche', 1, 1, 1, 1, 1 from VDR_VENDEUR where ID_VENDEUR = 1999");
		ClientPortefeuille p = portefeuille();
		click(p.getWindow().getDecorView(), R.id.btnNouveauClientRecherche);
		ClientFiche f = AppHarness.next(ClientFiche.class);
		View v = f.getWindow().getDecorView();
		// Saving with an empty company name gets the mandatory fields alert.
		click(v, R.id.btnSave);
		assertEquals("Veuillez remplir les champs obligatoires", alert());

		type(v, R.id.txtRSOCIALE, "Sans Adresse");
		click(v, R.id.item_Adresses);
		// An address popup with an empty company name is refused with the same alert, so no
		// address is added.
		adresse(f, "", R.id.chkADR_LIVRAISON);
		assertEquals("Veuillez remplir les champs obligatoires", alert());
		click(v, R.id.btnSave);
		// The save is then refused for lacking a delivery address, and no client row is written.
		assertEquals("1 adresse(s) de livraison au minimum", alert());
		assertEquals("0", AppHarness.value("select count(*) from CLI_CLIENT where CLI_RSOCIALE = 'Sans Adresse'"));
	}
}
