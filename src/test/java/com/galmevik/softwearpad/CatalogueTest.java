/*
 * Drives the catalogue screen under Robolectric at a landscape tablet size and reaches it two
 * ways: from the home screen, in catalogue mode with no order, or from an order header opened on a
 * client from the portfolio. Static helpers seed the device database before the app opens it,
 * write small PNG files where the app reads thumbnails and photos, lay views out at a fixed size
 * so recycler and pager children exist, and tap through popups and the keypad. Tests check intent
 * extras, grid contents and view state, and for orders the quantities summed per article in
 * CDE_SKU. The static entete field is set by depuisCommande and read afterwards to hand the
 * catalogue's result back to the header.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmevik.scjData.scjDB;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue: from the home screen or an order, its views, filters, model card, pictures, keypad. */
@RunWith(RobolectricTestRunner.class)
// the order header needs OrdersTest's device-like spinner, in that test's sandbox
@Config(qualifiers = "w1280dp-h800dp-land", shadows = OrdersTest.Spinners.class, instrumentedPackages = "com.galmevik.orderstest")
public class CatalogueTest {

	/** Runs SQL on the device's database before the app opens it (head office data of a scenario). */
	static void donnees(String... sql) {
		// Opens the file by path with flags 0, which is read-write without create. Each statement
		// runs in the given order, and the file is closed so the rows are on disk before the app's
		// own connection reads them. With no arguments the file is only opened and closed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppHarness.appDir(), "Softwear3.db").getPath(), null, 0);
		for (String s : sql) db.execSQL(s);
		db.close();
	}

	static void images() throws Exception {
		// The property value is joined to the folder path with no separator added, so it has to
		// end with one for the files to land under it.
		String sd = appSession.getInstance().config.getProperty("carte_sd");
		for (String f : new String[] { "VIGNETTE/v1.png", "VIGNETTE/v2.png", "PHOTO/p1.png", "PHOTO/p2.png" }) {
			File png = new File(sd + "VISUELS/Articles/IMG/" + f);
			// Creates any missing folders. It returns false when they already exist, and that
			// result is not checked.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				// Each file is a 4 by 4 bitmap. The tests later check for a drawable width of 4 to
				// tell that the app loaded these files and not some placeholder.
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Home screen → catalogue entry → configuration confirmed → the catalogue. */
	static Catalogue depuisAccueil() {
		// Signs in with the first seller and password the harness holds.
		return depuisAccueil(AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]));
	}

	/**
	 * Taking a home screen that is already signed in lets a caller do work between sign-in and the
	 * catalogue, such as writing the picture files.
	 */
	static Catalogue depuisAccueil(Menu2 m) {
		m.findViewById(R.id.item_Catalogue).performClick();
		// Runs the work the click posted, so the configuration dialog exists before
		// getLatestDialog looks for it.
		AppHarness.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btnCheckConfiguration).performClick();
		// Confirming the configuration starts the catalogue, which next returns as the started
		// activity of that class.
		return AppHarness.next(Catalogue.class);
	}

	/** Lays a view out on the tablet's screen, so that it builds its items. */
	static <T extends View> T mesure(T v) {
		// Without a measure and layout pass, RecyclerView and ViewPager create no children.
		// findViewHolderForAdapterPosition and getChildAt would then return null.
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 700);
		return v;
	}

	static RecyclerView grille(Catalogue c) {
		// Lays the grid out again on every call, so tests call grille again after any action that
		// changes the adapter's data or view type.
		return mesure((RecyclerView) c.findViewById(R.id.recyclerView));
	}

	static String code(RecyclerView r, int i) {
		// Reads the model code text of the holder at adapter position i. The position must have
		// been laid out, or the holder is null.
		return ((TextView) r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCODE_MODELE)).getText().toString();
	}

	static View popup(actionBar a) {
		// Fails the test when the action bar button did not open its popup window, instead of
		// returning a content view that is not shown.
		assertTrue(a.mWindow.isShowing());
		return a.mWindow.getContentView();
	}

	@Test
	public void opensFromTheHomeScreenWithTheChosenConfiguration() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		Intent i = c.getIntent();
		// In catalogue mode the order extra is -2. The other extras carry the ids of the
		// configuration confirmed in the dialog.
		assertEquals(-2, i.getIntExtra("COMMANDE", 0));
		assertEquals(1999, i.getIntExtra("SOCIETE", 0));
		assertEquals(21999, i.getIntExtra("SAISON", 0));
		assertEquals(1999, i.getIntExtra("TARIF", 0));
		assertEquals(11999, i.getIntExtra("MARQUE", 0));
		RecyclerView r = grille(c);
		// the brand NORD has two models; in catalogue mode there is no order to enter
		assertEquals(2, r.getAdapter().getItemCount());
		// endsWith is used because the code text may carry something in front of the model code.
		assertTrue(code(r, 0).endsWith("M100"));
		assertEquals(View.GONE, c.findViewById(R.id.menu_commande).getVisibility());
		// The cart button of a grid item is hidden as well as the order menu when there is no
		// order.
		assertEquals(View.GONE, r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPanier).getVisibility());
	}

	@Test
	public void switchesBetweenItsViews() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		RecyclerView r = grille(c);
		c.findViewById(R.id.btnView).performClick();
		// The list choice gives a single span and item view type 3 for the first item.
		popup(c.quickVignette).findViewById(R.id.ic_popliste).performClick();
		assertEquals(1, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
		assertEquals(3, r.getAdapter().getItemViewType(0));
		c.findViewById(R.id.btnView).performClick();
		popup(c.quickVignette).findViewById(R.id.ic_popmedium).performClick();
		assertEquals(3, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
		c.findViewById(R.id.btnView).performClick();
		// The gallery choice shows the pager and hides the grid. The pager gets one page per
		// model.
		popup(c.quickVignette).findViewById(R.id.ic_popgallery).performClick();
		ViewPager p = mesure((ViewPager) c.findViewById(R.id.pager));
		assertEquals(View.VISIBLE, p.getVisibility());
		assertEquals(View.GONE, r.getVisibility());
		assertEquals(2, p.getAdapter().getCount());
		// Joins the cover titles of every page the pager has laid out. contains is then used so
		// that page order does not matter.
		String pages = "";
		for (int i = 0; i < p.getChildCount(); i++)
			pages += ((TextView) p.getChildAt(i).findViewById(R.id.txtCoverModele)).getText() + ";";
		assertTrue(pages, pages.contains("M100 - Polo") && pages.contains("M101 - Chemise"));
		// The session keeps the chosen view under the name viewPager.
		assertEquals("viewPager", appSession.getInstance().viewCatalogue);
	}

	@Test
	public void settingsSortAscendingAndAreKept() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		assertTrue(code(grille(c), 0).endsWith("M100"));
		c.findViewById(R.id.btnOptionCatalogue).performClick();
		popup(c.quickOption).findViewById(R.id.actionbar_preference).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(R.id.optTriAsc)).setChecked(true);
		// Confirming the preferences with ascending sort reorders the grid, so M101 comes first
		// where M100 did before.
		d.findViewById(R.id.btnValideConfig).performClick();
		assertTrue(code(grille(c), 0).endsWith("M101"));
		// Reads the catalogue section of the seller configuration back from storage to show that
		// the sort choice was saved, not only applied.
		assertTrue(new com.galmevik.workclass.VENDEUR_CONFIG(1999).new SectionConfigCatalogue().isTriAsc);
	}

	@Test
	public void filtersAndSearches() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		((EditText) c.findViewById(R.id.txtRechercheModele)).setText("M101");
		// The search runs on the magnifier button, not on each typed character.
		c.findViewById(R.id.btnLoupe).performClick();
		RecyclerView r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M101"));

		// filter dialog, through the quick filter: code M100, the search is kept
		((EditText) c.findViewById(R.id.txtRechercheModele)).setText("");
		// Clears the text search and runs it again, so the filter result below comes from the
		// filter dialog only.
		c.findViewById(R.id.btnLoupe).performClick();
		c.findViewById(R.id.btnFiltreExpress).performClick();
		popup(c.quickFilter).findViewById(R.id.menu_filtre).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txtCodeArticle)).setText("M100");
		// Applying the dialog's article code M100 leaves one model in the grid.
		d.findViewById(R.id.btnCatFiltre).performClick();
		r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M100"));
	}

	@Test
	public void opensAModelCardAndAPictureFullScreen() throws Exception {
		AppHarness.installDevice();
		Menu2 m = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		// Writes the files after sign-in and before the catalogue opens, so they already exist
		// when the grid binds its thumbnails.
		images();
		RecyclerView r = grille(depuisAccueil(m));
		ImageView vignette = r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPhoto);
		// A width of 4 shows that the thumbnail came from the PNG written by images().
		assertEquals(4, ((BitmapDrawable) vignette.getDrawable()).getBitmap().getWidth());
		vignette.performClick();
		CatalogueFicheModele f = AppHarness.next(CatalogueFicheModele.class);
		assertEquals("M100", ((TextView) f.findViewById(R.id.txtCODE_MODELE)).getText().toString());
		assertEquals("Polo piqué Atelier", ((TextView) f.findViewById(R.id.txtLIB_MODELE)).getText().toString());
		// The zoom button opens the model's photos full screen, one pager page for each of the two
		// photos written.
		f.findViewById(R.id.zoom).performClick();
		ImageFullScreen plein = AppHarness.next(ImageFullScreen.class);
		ViewPager p = mesure((ViewPager) plein.findViewById(R.id.pager));
		assertEquals(2, p.getAdapter().getCount());
		assertEquals(4, ((BitmapDrawable) ((ImageView) p.getChildAt(0).findViewById(R.id.imgDisplay)).getDrawable()).getBitmap().getWidth());
	}

	/** The company shows the catalogue by colour, which lets the keypad enter a colour's quantity. */
	static void parColoris() {
		// Inserts the general parameter row that switches the catalogue to colour display, in the
		// head office data before the app opens it.
		donnees("insert into PAR_PARAMETRE_GENERAL (ID_SOCIETE, ID_MACHINE, PAR_SECTION, PAR_CLEF, PAR_VALEUR) values (1999, 101, 'COMMANDE', 'AFFICHER_CATALOGUE_AVEC_COLORIS', '1')");
	}

	/**
	 * Shared by the static helpers and the tests of this class. Each depuisCommande call
	 * overwrites it, and the keypad test uses it to deliver the catalogue's result to the header
	 * that started it.
	 */
	static CommandeEntete entete;

	/**
	 * Signs in, orders for client Mode et Cie from the portfolio, sets the brand on the order
	 * header (CommandeEntete) unless it is 0, and opens the catalogue with the header's button.
	 */
	static Catalogue depuisCommande(int marque) {
		// Reuses the portfolio helpers of ClientsTest: sign in, search the client by name, then
		// choose the Commander row action, which starts the order header.
		ClientsTest.action(ClientsTest.search(ClientsTest.portefeuille(), "Mode et Cie"), "Commander");
		entete = AppHarness.next(CommandeEntete.class);
		Spinner marques = entete.findViewById(R.id.cmbMarqueCde);
		// A brand of 0 skips the loop and leaves the spinner's default brand. Otherwise the item
		// whose id equals the brand is selected, for example 13999 in the keypad tests. When no
		// item matches, the selection does not change.
		for (int i = 0; marque > 0 && i < marques.getCount(); i++)
			if (marques.getItemIdAtPosition(i) == marque) marques.setSelection(i);
		// Lets the spinner's selection listener run before the detail button opens the catalogue.
		AppHarness.idle();
		entete.findViewById(R.id.imgDetailCDE).performClick();
		AppHarness.idle();
		return AppHarness.next(Catalogue.class);
	}

	static Cursor lignes(Catalogue c) {
		// Sums DET_QUANTITE per article code for the order id carried by the catalogue's intent,
		// ordered by code. An article whose quantity went back to zero still appears, with 0.
		return scjDB.execute("select article.CODE_ARTICLE, sum(sku.DET_QUANTITE) from CDE_SKU sku join ART_ARTICLE article on article.ID_ARTICLE = sku.ID_ARTICLE where sku.ID_COMMANDE = "
				+ c.getIntent().getIntExtra("COMMANDE", 0) + " group by article.CODE_ARTICLE order by 1");
	}

	/** From an order of brand ACC, the keypad enters 3 scarves and 6 caps (one size each); back on the header, the order holds them. */
	@Test
	public void keypadQuantitiesReachTheOrder() {
		AppHarness.installDevice();
		parColoris();
		Catalogue c = depuisCommande(13999);
		RecyclerView r = grille(c);
		assertEquals(2, r.getAdapter().getItemCount());
		// Grid position 0 gets 3. The grid is laid out again before position 1, because entering a
		// quantity rebinds the items.
		saisir(c, r, 0, "3");
		saisir(c, grille(c), 1, "6");
		assertEquals("3", ((TextView) grille(c).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuantite)).getText().toString());
		// Going back sets the catalogue's result. Robolectric does not deliver it to the caller by
		// itself, so receiveResult hands the header the result code that was set.
		c.onBackPressed();
		shadowOf(entete).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), null);
		AppHarness.idle();
		assertTrue(c.isFinishing());
		Cursor q = lignes(c);
		assertEquals(2, q.getCount());
		q.moveToFirst();
		// Two rows ordered by article code: the first with 3, the second with 6, matching the two
		// keypad entries.
		assertEquals("M103NOI 3", q.getString(0) + " " + q.getInt(1));
		q.moveToNext();
		assertEquals("M104MAR 6", q.getString(0) + " " + q.getInt(1));
	}

	/** The caps go by 6 (PCB): 4 is refused and the keypad stays, 6 is taken. */
	@Test
	public void keypadRefusesAQuantityOutsideThePcb() {
		AppHarness.installDevice();
		parColoris();
		Catalogue c = depuisCommande(13999);
		RecyclerView r = grille(c);
		// Tapping the quantity of the second item, the caps, opens the keypad.
		r.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtQuantite).performClick();
		View clavier = c.findViewById(R.id.clavier);
		clavier.findViewById(R.id.button4).performClick();
		// After the refused 4 the keypad stays open. The alert message ends with the multiple 6,
		// and no line has been written to the order.
		assertEquals(View.VISIBLE, clavier.getVisibility());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("6"));
		assertEquals(0, lignes(c).getCount());
		// A multiple of 6 is accepted, the keypad closes, and one line with 6 is written.
		clavier.findViewById(R.id.button6).performClick();
		assertEquals(View.GONE, clavier.getVisibility());
		Cursor q = lignes(c);
		q.moveToFirst();
		assertEquals("M104MAR 6", q.getString(0) + " " + q.getInt(1));
	}

	/** The order holds 4 caps (order entry without the PCB check); minus takes them to 0, not -2, in the grid and the gallery. */
	@Test
	public void minusStopsAtZeroBelowOnePcb() {
		AppHarness.installDevice();
		parColoris();
		Catalogue c = depuisCommande(13999);
		// Reads the catalogue's private order object by reflection, so quantities can be added
		// without going through the keypad.
		com.galmevik.workclass.COMMANDE cde = org.robolectric.util.ReflectionHelpers.getField(c, "cde");
		cde.ajouterQuantiteArticle("104999", "42999", 4);
		// Running the search again refreshes the grid so that it shows the 4 added directly.
		c.findViewById(R.id.btnLoupe).performClick();
		View casquette = grille(c).findViewHolderForAdapterPosition(1).itemView;
		assertEquals("4", ((TextView) casquette.findViewById(R.id.txtQuantite)).getText().toString());
		casquette.findViewById(R.id.btnMoins).performClick();
		assertEquals("0", ((TextView) casquette.findViewById(R.id.txtQuantite)).getText().toString());
		Cursor q = lignes(c);
		q.moveToFirst();
		assertEquals("M104MAR 0", q.getString(0) + " " + q.getInt(1));
		// the same in the gallery
		cde.ajouterQuantiteArticle("104999", "42999", 4);
		c.findViewById(R.id.btnLoupe).performClick();
		c.findViewById(R.id.btnView).performClick();
		popup(c.quickVignette).findViewById(R.id.ic_popgallery).performClick();
		// Takes the pager's second laid-out child as the caps page. This relies on the children
		// being in adapter order.
		View page = mesure((ViewPager) c.findViewById(R.id.pager)).getChildAt(1);
		page.findViewById(R.id.btnMoins).performClick();
		q = lignes(c);
		q.moveToFirst();
		assertEquals("M104MAR 0", q.getString(0) + " " + q.getInt(1));
	}

	/** By colour: selecting the navy polo leaves the white one selectable after a redraw; the white one has no stock line. */
	@Test
	public void everyColourStaysSelectableAndShowsItsStock() {
		AppHarness.installDevice();
		parColoris();
		// Removes the stock rows of one article, which leaves that colour with no stock line.
		donnees("delete from ART_STOCK where ID_ARTICLE = 1001999");
		Catalogue c = depuisCommande(11999);
		grille(c).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnSelect).performClick();
		c.findViewById(R.id.btnView).performClick();
		// Switching to the medium view redraws the grid after the navy polo was selected at
		// position 1.
		popup(c.quickVignette).findViewById(R.id.ic_popmedium).performClick();
		RecyclerView r = grille(c);
		RecyclerView.ViewHolder blanc = r.findViewHolderForAdapterPosition(0);
		assertTrue(blanc.itemView.findViewById(R.id.btnSelect).isEnabled());
		assertEquals(View.GONE, blanc.itemView.findViewById(R.id.txtStock).getVisibility());
		// its holder, reused for the navy polo, shows that polo's stock
		r.getAdapter().bindViewHolder(blanc, 1);
		assertEquals(View.VISIBLE, blanc.itemView.findViewById(R.id.txtStock).getVisibility());
		assertEquals(View.VISIBLE, blanc.itemView.findViewById(R.id.txtColorStock).getVisibility());
	}

	@Test
	public void quickFilterFamilyNarrowsAnOrderOfAllBrands() {
		AppHarness.installDevice();
		// orders are not of one brand (the seller's profile)
		donnees("insert into VDR_PARAMETRE (ID_PROFIL, PAR_SECTION, PAR_CLEF, ID_SOCIETE, PAR_VALEUR) values (1999, 'COMMANDE', 'monomarque', -1, '0')");
		Catalogue c = depuisCommande(0);
		// With orders not limited to one brand, the catalogue holds five models.
		assertEquals(5, grille(c).getAdapter().getItemCount());
		c.findViewById(R.id.btnFiltreExpress).performClick();
		View f = popup(c.quickFilter);
		// text1 opens the family list of the quick filter popup.
		f.findViewById(R.id.text1).performClick();
		ListView familles = mesure((ListView) f.findViewById(R.id.panel1));
		assertEquals(View.VISIBLE, familles.getVisibility());
		int bas = 0;
		// Walks the cursor rows until DOM_LIBELLE is Bas. If there is no such row, the walk runs
		// past the end and the test fails there.
		while (!"Bas".equals(((Cursor) familles.getItemAtPosition(bas)).getString(((Cursor) familles.getItemAtPosition(bas)).getColumnIndex("DOM_LIBELLE"))))
			bas++;
		// Passes the laid-out child at the same index, so the family has to be among the rows the
		// list has laid out.
		familles.performItemClick(familles.getChildAt(bas), bas, 0);
		RecyclerView r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M102"));
	}

	@Test
	public void orderScreensOpenOnTheOrder() {
		AppHarness.installDevice();
		Catalogue c = depuisCommande(0);
		int id = c.getIntent().getIntExtra("COMMANDE", 0);
		// The cart button of the first item starts the order entry screen. The order id goes as a
		// string, along with the model id.
		grille(c).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPanier).performClick();
		Intent saisie = AppHarness.nextIntent();
		assertEquals(CommandeSaisie.class.getName(), saisie.getComponent().getClassName());
		assertEquals(String.valueOf(id), saisie.getStringExtra("COMMANDE"));
		assertEquals("100999", saisie.getStringExtra("MODELE"));
		// The order menu starts the order summary with the order id as an int and INDICE 95, and
		// it finishes the catalogue.
		c.findViewById(R.id.menu_commande).performClick();
		Intent synthese = AppHarness.nextIntent();
		assertEquals(CommandeSynthese.class.getName(), synthese.getComponent().getClassName());
		assertEquals(id, synthese.getIntExtra("COMMANDE", 0));
		assertEquals(95, synthese.getIntExtra("INDICE", 0));
		assertTrue(c.isFinishing());
	}

	/**
	 * Taps the item's quantity and checks that the keypad shows. It then presses the button whose
	 * id name is button followed by chiffre, so chiffre has to be one digit with such a button.
	 * The keypad closing shows that the value was accepted.
	 */
	static void saisir(Catalogue c, RecyclerView r, int position, String chiffre) {
		r.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtQuantite).performClick();
		View clavier = c.findViewById(R.id.clavier);
		assertEquals(View.VISIBLE, clavier.getVisibility());
		clavier.findViewById(c.getResources().getIdentifier("button" + chiffre, "id", c.getPackageName())).performClick();
		assertEquals(View.GONE, clavier.getVisibility());
	}
}
