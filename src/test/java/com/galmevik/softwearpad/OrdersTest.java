package com.galmevik.softwearpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmevik.datagrid.DataGrid;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Order taking as a seller does it, signed in from the start: the header (CommandeEntete), the
 * summary where lines are keyed (CommandeSynthese), its popups, validation, the order book
 * (CommandeCarnet) with its row actions, and the situation (CommandeSituation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrdersTest.Spinners.class, instrumentedPackages = "com.galmevik.orderstest")
public class OrdersTest {

	/**
	 * A spinner tells its listener of a selection only when the selection changes, as on a device
	 * (Robolectric's own shadow tells it on every setSelection, so the header's delivery-type
	 * spinner, which selects itself again from its listener, would loop). The test class has a
	 * sandbox of its own (instrumentedPackages), so no spinner shadow chosen by another test's
	 * sandbox is met here.
	 */
	@Implements(AbsSpinner.class)
	public static class Spinners extends ShadowAbsSpinner {
		@RealObject AbsSpinner real;

		@Implementation
		protected void setSelection(int position) {
			boolean changed = position != real.getSelectedItemPosition();
			reflector(Real.class, real).setSelection(position);
			if (changed && real.getOnItemSelectedListener() != null && real.getAdapter() != null)
				real.getOnItemSelectedListener().onItemSelected(real, null, position, real.getAdapter().getItemId(position));
		}

		@ForType(AbsSpinner.class)
		interface Real { @Direct void setSelection(int position); }
	}

	Menu2 menu;

	@Before
	public void signIn() {
		AppHarness.installDevice();
		// the head office lets this seller's profile give line discounts
		AppHarness.sql("insert into VDR_PARAMETRE (ID_PROFIL,PAR_SECTION,PAR_CLEF,ID_SOCIETE,PAR_VALEUR) values (1999,'COMMANDE','remise_ligne',-1,'1')");
		menu = AppHarness.signIn("V01", "pm01");
	}

	/** The rows of a query, "a,b;c,d;". */
	static String q(String sql) {
		SQLiteDatabase db = AppHarness.deviceDb();
		Cursor c = db.rawQuery(sql, null);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getString(i)).append(i < c.getColumnCount() - 1 ? "," : ";");
		c.close();
		db.close();
		return b.toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHarness.idle();
	}

	static Dialog dialog() {
		AppHarness.idle();
		return ShadowDialog.getLatestDialog();
	}

	static String alertText() {
		AppHarness.idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A new order for a client, as the portfolio and the client card open it. */
	CommandeEntete header(int client) {
		Intent i = new Intent(menu, CommandeEntete.class);
		ArrayList<Integer> c = new ArrayList<>();
		c.add(client);
		i.putIntegerArrayListExtra("CLIENTS", c);
		CommandeEntete e = Robolectric.buildActivity(CommandeEntete.class, i).setup().get();
		AppHarness.idle();
		return e;
	}

	/** Finds a model by its code in the summary's search panel and adds the colour in row 'row'. */
	static void addColour(CommandeSynthese s, String model, int row) {
		click(s, R.id.btnRechercheModele);
		EditText t = s.findViewById(R.id.txtRechercheModele);
		t.requestFocus();
		shadowOf(s).setCurrentFocus(t);
		t.setText(model);
		t.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHarness.idle();
		ListView l = s.findViewById(R.id.lstArticleModele);
		l.performItemClick(null, row, l.getAdapter().getItemId(row));
		AppHarness.idle();
	}

	/** Types one digit a size on the summary's keypad, from the focused size on. */
	static void keypad(CommandeSynthese s, String digits) {
		View k = s.findViewById(R.id.clavier);
		int[] b = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		for (char c : digits.toCharArray()) {
			k.findViewById(b[c - '0']).performClick();
			AppHarness.idle();
		}
	}

	/** The summary's list of lines, the one its settings show. */
	static ListView lines(CommandeSynthese s) {
		ListView l = s.findViewById(R.id.listSoft);
		if (l.getVisibility() != View.VISIBLE) l = s.findViewById(R.id.listQuick);
		shadowOf(l).populateItems();
		return l;
	}

	/** Opens an entry of the home screen's client menu. */
	<T extends Activity> T open(String key, Class<T> type) {
		ListView l = menu.findViewById(R.id.lstSousMenu);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (key.equals(l.getAdapter().getItem(i))) l.performItemClick(null, i, i);
		return AppHarness.next(type);
	}

	/** The order book, searched with its default criteria (the seller's orders of the season). */
	CommandeCarnet book() {
		CommandeCarnet c = open("msgMenuCliCarnet", CommandeCarnet.class);
		click(c, R.id.btnRechercher);
		return c;
	}

	static ListView rows(DataGrid g) {
		android.view.ViewGroup body = (android.view.ViewGroup) g.mHsv.getChildAt(0);
		ListView l = (ListView) body.getChildAt(body.getChildCount() - 1);
		shadowOf(l).populateItems();
		return l;
	}

	static String ids(DataGrid g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.Rows.size(); i++) b.append(g.Rows.get(i).Column("_id").Value).append(' ');
		return b.toString();
	}

	/** Taps an order's row in the book and picks an action of the popup beside it. */
	static void action(CommandeCarnet c, int commande, String msg) {
		ListView l = rows(c.findViewById(R.id.dataGridCommande));
		for (int i = 0; i < l.getChildCount(); i++) {
			View r = l.getChildAt(i);
			if (String.valueOf(commande).contentEquals(((TextView) r.findViewWithTag("_id")).getText())) r.performClick();
		}
		AppHarness.idle();
		View items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((View) ActionBarTest.title(items, c.getMsg(msg)).getParent()).performClick();
		AppHarness.idle();
	}

	@Test
	public void aDeliveryBeforeADateEndsNoEarlierThanItStarts() {
		CommandeEntete e = header(11999);
		Spinner types = e.findViewById(R.id.cmbTypeDateLivraison);
		for (int i = 0; i < types.getCount(); i++)
			if (types.getItemIdAtPosition(i) == 2280999) types.setSelection(i); // "Avant Le"
		click(e, R.id.btnSynthese);
		assertEquals("1;", q("select CDE_DATE_LIVRAISON_FIN >= CDE_DATE_LIVRAISON_DEBUT from CDE_ENTETE where ID_CLIENT=11999 and ID_DOMAINE_TLV=2280999"));
	}

	@Test
	public void createsAnOrderWithLinesDiscountAndDeliveryDateThenValidatesIt() throws Exception {
		CommandeEntete e = header(11999);
		click(e, R.id.btnSynthese);
		CommandeSynthese s = AppHarness.next(CommandeSynthese.class);
		addColour(s, "M100", 1);	// Polo Marine: S 2, M 1, L 3, XL 0
		keypad(s, "2130");
		addColour(s, "M101", 0);	// Chemise Blanc: 1 of each size
		keypad(s, "1111");
		addColour(s, "M101", 1);	// Chemise Rouge: M 2, L 2
		keypad(s, "0220");
		String id = q("select ID_COMMANDE from CDE_ENTETE where ID_CLIENT=11999 and CDE_STATUT='N' and ID_COMMANDE<5000000").replace(";", "");
		assertEquals("1002999,2;1002999,1;1002999,3;1003999,1;1003999,1;1003999,1;1003999,1;1004999,2;1004999,2;",
				q("select ID_ARTICLE,DET_QUANTITE from CDE_SKU where ID_COMMANDE=" + id + " and DET_QUANTITE>0 order by ID_ARTICLE,ID_DOMAINE_TAILLE"));

		// a 10 % discount on the lines
		click(s, R.id.btnRemiseLigne);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.txtRemiseLignePourcentage)).setText("10");
		d.findViewById(R.id.btnCheckRemiseLigne).performClick();
		AppHarness.idle();
		assertEquals("26.55;", q("select distinct DET_PU from CDE_SKU where ID_COMMANDE=" + id + " and ID_ARTICLE=1002999 and DET_QUANTITE>0"));

		// the last delivery date of the season for the first line
		lines(s).getChildAt(0).findViewById(R.id.btnDEL).performClick();
		d = dialog();
		Spinner dates = d.findViewById(R.id.cmbLstDateLivraison);
		dates.setSelection(dates.getCount() - 1);
		d.findViewById(R.id.btnCheckDelaiLigne).performClick();
		AppHarness.idle();
		assertEquals("2;1;", q("select count(*) from CDE_DETAIL where ID_COMMANDE=" + id + " group by DET_DATE_DELAI order by DET_DATE_DELAI"));

		// the totals: 14 pieces, 451 less 10 %
		click(s, R.id.btnPopupMontant);
		d = dialog();
		assertEquals("14", ((TextView) d.findViewById(R.id.txtNbPiece)).getText().toString());
		assertEquals("405.90", ((TextView) d.findViewById(R.id.txtMontantNet)).getText().toString());
		d.findViewById(R.id.btnClose).performClick();

		click(s, R.id.btnsynthese);
		dialog().findViewById(R.id.btnValideValidation).performClick();
		AppHarness.idle();
		assertEquals("A,14,405.9;", q("select CDE_STATUT,CDE_QUANTITE,round(CDE_MONTANT,2) from CDE_ENTETE where ID_COMMANDE=" + id));

		// the document: printed, not sent
		dialog().findViewById(R.id.msgPasEnvoyer).performClick();
		Intent pdf = AppHarness.awaitIntent();
		assertEquals(PdfCommande.class.getName(), pdf.getComponent().getClassName());
		assertEquals(Integer.valueOf(id), pdf.getExtras().get("COMMANDE"));
		assertFalse(pdf.getBooleanExtra("SEND", true));
		for (int n = 0; !s.isFinishing() && n < 500; n++) Thread.sleep(10);	// closed by the same worker thread
		assertTrue(s.isFinishing());
	}

	@Test
	public void reopensADraftFromTheBookAndChangesIt() {
		action(book(), 5002999, "msgID_DETAIL");
		CommandeEntete e = AppHarness.next(CommandeEntete.class);
		((EditText) e.findViewById(R.id.txtRefClient)).setText("REF-42");
		click(e, R.id.btnSynthese);
		CommandeSynthese s = AppHarness.next(CommandeSynthese.class);
		keypad(s, "5");	// the draft's first size, S, was 0
		click(s, R.id.btnsynthese);
		dialog().findViewById(R.id.btnValideValidation).performClick();
		AppHarness.idle();
		assertEquals("REF-42,A,9;", q("select CDE_REF_CLIENT,CDE_STATUT,CDE_QUANTITE from CDE_ENTETE where ID_COMMANDE=5002999"));
		assertEquals("5;", q("select DET_QUANTITE from CDE_SKU where ID_COMMANDE=5002999 and ID_DOMAINE_TAILLE=32999"));
	}

	@Test
	public void duplicatesAnOrderToAnotherClient() {
		CommandeCarnet c = book();
		action(c, 5001999, "msgID_DUPLIQUER");
		Dialog d = dialog();
		((RadioButton) d.findViewById(R.id.optClientAutreOui)).setChecked(true);
		d.findViewById(R.id.imgRechClient).performClick();
		Dialog search = dialog();
		((EditText) search.findViewById(R.id.txtRechCode)).setText("C0002");
		search.findViewById(R.id.btnRechercheValider).performClick();
		AppHarness.idle();
		ListView l = search.findViewById(R.id.lstClient);
		l.performItemClick(null, 0, l.getAdapter().getItemId(0));
		AppHarness.idle();
		d.findViewById(R.id.btnDupValider).performClick();
		AppHarness.idle();
		String id = q("select ID_COMMANDE from CDE_ENTETE where ID_COMMANDE_DUPLIQUEE=5001999").replace(";", "");
		assertEquals("11999,16;", q("select ID_CLIENT,CDE_QUANTITE from CDE_ENTETE where ID_COMMANDE=" + id));
		assertEquals(q("select ID_ARTICLE,ID_DOMAINE_TAILLE,DET_QUANTITE from CDE_SKU where ID_COMMANDE=5001999 order by 1,2"),
				q("select ID_ARTICLE,ID_DOMAINE_TAILLE,DET_QUANTITE from CDE_SKU where ID_COMMANDE=" + id + " order by 1,2"));
		assertTrue(ids(c.findViewById(R.id.dataGridCommande)).contains(id));
	}

	@Test
	public void blocksAndUnblocksAnOrder() {
		CommandeCarnet c = book();
		action(c, 5003999, "msgID_BLOQUER");
		assertEquals("B;", q("select CDE_STATUT from CDE_ENTETE where ID_COMMANDE=5003999"));
		action(c, 5003999, "msgID_DEBLOQUER");
		assertEquals("A;", q("select CDE_STATUT from CDE_ENTETE where ID_COMMANDE=5003999"));
	}

	@Test
	public void mailsCheckedOrdersOnceTheirPdfsAreMade() throws Exception {
		CommandeCarnet c = book();
		ListView l = rows(c.findViewById(R.id.dataGridCommande));
		for (int i = 0; i < l.getChildCount(); i++) {
			String id = ((TextView) l.getChildAt(i).findViewWithTag("_id")).getText().toString();
			if (id.equals("5001999") || id.equals("5003999")) l.getChildAt(i).findViewWithTag("M").performClick();
		}
		click(c, R.id.btnMultiMail);
		// neither PDF exists yet: both are made before any mail is opened
		ArrayList<Intent> pdfs = new ArrayList<>();
		while (pdfs.size() < 2) {
			Intent i = AppHarness.awaitIntent();
			assertNotEquals("mail opened before its PDF is made", Intent.ACTION_CHOOSER, i.getAction());
			assertEquals(PdfCommande.class.getName(), i.getComponent().getClassName());
			pdfs.add(i);
		}
		for (Intent pdf : pdfs) {
			Robolectric.buildActivity(PdfCommande.class, pdf).setup();
			shadowOf(c).receiveResult(pdf, 1, null);
		}
		// one mail a client, each with its order's PDF
		for (int n = 0; n < 2; n++) {
			Intent mail = AppHarness.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
			ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			assertEquals(1, files.size());
			assertTrue(files.get(0).getPath(), new File(files.get(0).getPath()).canRead());
		}
	}

	/** Prints an order from the book in the edition given and returns the text of the PDF shown. */
	String print(String edition, int commande) throws Exception {
		AppHarness.sql("update PAR_EDITION set EDI_NOM='" + edition + "'");
		action(book(), commande, "msgID_IMPRIMER");
		Robolectric.buildActivity(PdfCommande.class, AppHarness.awaitIntent()).setup();
		return OrderDocumentsTest.text(OrderDocumentsTest.viewed("application/pdf"));
	}

	@Test
	public void printsBrandLayoutsOfArticleCodesWithoutHyphen() throws Exception {
		// the data's article codes, such as M102NOI, have no hyphen
		String t = print("rptCommandeIdealp", 5003999);
		assertTrue(t, t.contains("M102NOI Noir") && t.contains("M102MAR Marine") && t.contains("Montant total 314.00"));
		t = print("rptCommandeTeddySmithSaisie", 5001999);
		assertTrue(t, t.contains("M100BLA Blanc") && t.contains("M101BLA Blanc") && t.contains("Signature du client"));
		// a draft with no lines still has its totals and conditions
		AppHarness.sql("delete from CDE_SKU where ID_COMMANDE=5002999", "delete from CDE_DETAIL where ID_COMMANDE=5002999");
		t = print("rptCommandeIdealp", 5002999);
		assertTrue(t, t.contains("Montant total") && t.contains("Tribunal de commerce"));
	}

	@Test
	public void deletesADraft() {
		CommandeCarnet c = book();
		action(c, 5002999, "msgID_DELETE");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		assertEquals("S;", q("select CODE_MOV from CDE_ENTETE where ID_COMMANDE=5002999"));
		assertEquals("0;", q("select count(*) from CDE_SKU where ID_COMMANDE=5002999 and CODE_MOV<>'S'"));
		assertFalse(ids(c.findViewById(R.id.dataGridCommande)).contains("5002999"));
	}

	@Test
	public void findsAClientsOrderInTheBookAndTheSituation() {
		CommandeCarnet c = open("msgMenuCliCarnet", CommandeCarnet.class);
		((EditText) c.findViewById(R.id.txtCodeCli)).setText("C0003");
		click(c, R.id.btnRechercher);
		assertEquals("5003999 ", ids(c.findViewById(R.id.dataGridCommande)));
		c.finish();

		AppHarness.sql("update CDE_SKU set DET_PU=39.9 where ID_COMMANDE=5003999");
		CommandeSituation st = open("msgMenuCliSituation", CommandeSituation.class);
		((EditText) st.findViewById(R.id.txtCodeCli)).setText("C0003");
		click(st, R.id.btnRechercher);
		assertEquals(1, ((DataGrid) st.findViewById(R.id.dataGridSituation)).Rows.size());
		click(st, R.id.popupmontant);
		// the order's 8 pieces at 39.90
		assertEquals("8", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtQte)).getText().toString());
		assertEquals("319.20", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtMnt)).getText().toString());
	}

	@Test
	public void refusesAnEmptyRequiredHeaderField() {
		// the head office makes the client reference required on the header
		AppHarness.sql("insert into REF_CONTROL_PAD (ID_CONTROL,ID_FORMULAIRE,CON_DROIT_SAISIE) values ('txtRefClient','commandeentete',1)");
		AppHarness.sql("insert into VDR_DROIT_CONTROL_PAD (ID_PROFIL,ID_CONTROL,ID_FORMULAIRE,DRO_VISIBLE,DRO_ACCESSIBLE_AJOUT,DRO_ACCESSIBLE_MODIF,"
				+ "DRO_OBLIGATOIRE_AJOUT,DRO_OBLIGATOIRE_MODIF) values (1999,'txtRefClient','commandeentete',1,1,1,1,1)");
		CommandeEntete e = header(11999);
		click(e, R.id.btnSynthese);
		assertEquals(e.getMsg("msgObligatoire"), alertText());
		assertNull(AppHarness.nextIntent());

		((EditText) e.findViewById(R.id.txtRefClient)).setText("REF-1");
		click(e, R.id.btnSynthese);
		assertNotNull(AppHarness.next(CommandeSynthese.class));
	}

	@Test
	public void refusesAQuantityForASizeNotSold() {
		// the head office sells no XL of Chemise Blanc: it has no price
		AppHarness.sql("delete from ART_ARTICLE_TARIF where ID_ARTICLE=1003999 and ID_DOMAINE_TAILLE=35999");
		CommandeEntete e = header(11999);
		click(e, R.id.btnSynthese);
		CommandeSynthese s = AppHarness.next(CommandeSynthese.class);
		addColour(s, "M101", 0);
		keypad(s, "1112");
		assertEquals(s.getMsg("msgInfoGratuit"), alertText());
		assertEquals("32999,1;33999,1;34999,1;",
				q("select ID_DOMAINE_TAILLE,DET_QUANTITE from CDE_SKU where ID_ARTICLE=1003999 and ID_COMMANDE<5000000 and DET_QUANTITE>0"));
	}

	/** The header's services popup, its rows laid out. */
	static ListView services() {
		AppHarness.idle();
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lstServices);
		shadowOf(l).populateItems();
		return l;
	}

	/** Service 1 taken at tariff 21999, then back to tariff 1999: its service 12 (ids 12,1999 against 1,21999) is not shown taken. */
	@Test
	public void aServiceOfTheFormerTariffTicksNoOtherService() {
		AppHarness.sql("insert into ART_TARIF (ID_DOMAINE_TARIF,ID_SOCIETE,CODE_TARIF,TAR_ORDRE,TAR_DEFAUT,TAR_PVC) values (21999,1999,'DETAIL',3,0,0)",
				"insert into CDE_SERVICE (ID_DOMAINE_SERVICE,ID_DOMAINE_TARIF,ID_DOMAINE_DEVISE,ID_SOCIETE,SER_ORDRE,SER_FORFAIT,SER_PU,ACTIF) values (1,21999,1999,1999,1,1,20,1)",
				"insert into CDE_SERVICE (ID_DOMAINE_SERVICE,ID_DOMAINE_TARIF,ID_DOMAINE_DEVISE,ID_SOCIETE,SER_ORDRE,SER_FORFAIT,SER_PU,ACTIF) values (12,1999,1999,1999,1,1,15,1)");
		CommandeEntete e = header(11999);
		Spinner tarifs = e.findViewById(R.id.cmbTarifBase);
		for (int i = 0; i < tarifs.getCount(); i++)
			if (tarifs.getItemIdAtPosition(i) == 21999) tarifs.setSelection(i);
		click(e, R.id.imgServices);
		services().getChildAt(0).findViewById(R.id.chkService).performClick();
		for (int i = 0; i < tarifs.getCount(); i++)
			if (tarifs.getItemIdAtPosition(i) == 1999) tarifs.setSelection(i);
		click(e, R.id.imgServices);
		assertFalse(((android.widget.CheckBox) services().getChildAt(0).findViewById(R.id.chkService)).isChecked());
	}

	@Test
	public void zeroLinesFilterKeysIntoTheRowShown() {
		click(header(11999), R.id.imgDetailCDE);
		Catalogue c = AppHarness.next(Catalogue.class);
		CatalogueTest.grille(c).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPanier).performClick();
		CommandeSaisie s = AppHarness.next(CommandeSaisie.class);
		View k = s.findViewById(R.id.clavier);
		k.findViewById(R.id.button2).performClick();	// Polo Blanc, first row: its assortment twice
		click(s, R.id.btnLigneZero);	// Polo Marine alone is shown now, and takes the next entry
		k.findViewById(R.id.button3).performClick();
		AppHarness.idle();
		assertEquals("1001999,2;1001999,4;1001999,4;1001999,2;1002999,3;",
				q("select ID_ARTICLE,DET_QUANTITE from CDE_SKU where ID_COMMANDE<5000000 and DET_QUANTITE>0 order by ID_ARTICLE,ID_DOMAINE_TAILLE"));
	}
}
