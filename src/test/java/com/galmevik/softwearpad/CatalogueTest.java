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
import android.widget.TextView;

import com.galmevik.scjData.scjDB;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue (issue 7): from the home screen or an order, its views, filters, model card, pictures, keypad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CatalogueTest {

	/** Runs SQL on the device's database before the app opens it (head office data of a scenario). */
	static void donnees(String... sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppHarness.appDir(), "Softwear3.db").getPath(), null, 0);
		for (String s : sql) db.execSQL(s);
		db.close();
	}

	/** Pictures of the article 1001999 (M100 Blanc), as the sync lays them on the card. */
	static void visuels() throws Exception {
		donnees("insert into ART_ARTICLE_VISUEL (ID_VISUEL, ID_ARTICLE, VIS_VIGNETTE, VIS_PHOTO, VIS_ORDRE, CODE_MOV) values (1, 1001999, 'v1.png', 'p1.png', 1, 'C')",
				"insert into ART_ARTICLE_VISUEL (ID_VISUEL, ID_ARTICLE, VIS_VIGNETTE, VIS_PHOTO, VIS_ORDRE, CODE_MOV) values (2, 1001999, 'v2.png', 'p2.png', 2, 'C')",
				"insert into ART_MODELE_VISUEL (ID_VISUEL, ID_MODELE, VIS_VIGNETTE, VIS_PHOTO, VIS_ORDRE, CODE_MOV) values (3, 100999, 'v1.png', 'p1.png', 1, 'C')");
	}

	static void images() throws Exception {
		String sd = appSession.getInstance().config.getProperty("carte_sd");
		for (String f : new String[] { "VIGNETTE/v1.png", "VIGNETTE/v2.png", "PHOTO/p1.png", "PHOTO/p2.png" }) {
			File png = new File(sd + "VISUELS/Articles/IMG/" + f);
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Home screen → catalogue entry → configuration confirmed → the catalogue. */
	static Catalogue depuisAccueil() {
		return depuisAccueil(AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]));
	}

	static Catalogue depuisAccueil(Menu2 m) {
		m.findViewById(R.id.item_Catalogue).performClick();
		AppHarness.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btnCheckConfiguration).performClick();
		return AppHarness.next(Catalogue.class);
	}

	/** Lays a view out on the tablet's screen, so that it builds its items. */
	static <T extends View> T mesure(T v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 700);
		return v;
	}

	static RecyclerView grille(Catalogue c) {
		return mesure((RecyclerView) c.findViewById(R.id.recyclerView));
	}

	static String code(RecyclerView r, int i) {
		return ((TextView) r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCODE_MODELE)).getText().toString();
	}

	static View popup(actionBar a) {
		assertTrue(a.mWindow.isShowing());
		return a.mWindow.getContentView();
	}

	@Test
	public void opensFromTheHomeScreenWithTheChosenConfiguration() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		Intent i = c.getIntent();
		assertEquals(-2, i.getIntExtra("COMMANDE", 0));
		assertEquals(1999, i.getIntExtra("SOCIETE", 0));
		assertEquals(21999, i.getIntExtra("SAISON", 0));
		assertEquals(1999, i.getIntExtra("TARIF", 0));
		assertEquals(11999, i.getIntExtra("MARQUE", 0));
		RecyclerView r = grille(c);
		// the brand NORD has two models; in catalogue mode there is no order to enter
		assertEquals(2, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M100"));
		assertEquals(View.GONE, c.findViewById(R.id.menu_commande).getVisibility());
		assertEquals(View.GONE, r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPanier).getVisibility());
	}

	@Test
	public void switchesBetweenItsViews() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		RecyclerView r = grille(c);
		c.findViewById(R.id.btnView).performClick();
		popup(c.quickVignette).findViewById(R.id.ic_popliste).performClick();
		assertEquals(1, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
		assertEquals(3, r.getAdapter().getItemViewType(0));
		c.findViewById(R.id.btnView).performClick();
		popup(c.quickVignette).findViewById(R.id.ic_popmedium).performClick();
		assertEquals(3, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
		c.findViewById(R.id.btnView).performClick();
		popup(c.quickVignette).findViewById(R.id.ic_popgallery).performClick();
		ViewPager p = mesure((ViewPager) c.findViewById(R.id.pager));
		assertEquals(View.VISIBLE, p.getVisibility());
		assertEquals(View.GONE, r.getVisibility());
		assertEquals(2, p.getAdapter().getCount());
		String pages = "";
		for (int i = 0; i < p.getChildCount(); i++)
			pages += ((TextView) p.getChildAt(i).findViewById(R.id.txtCoverModele)).getText() + ";";
		assertTrue(pages, pages.contains("M100 - Polo") && pages.contains("M101 - Chemise"));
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
		d.findViewById(R.id.btnValideConfig).performClick();
		assertTrue(code(grille(c), 0).endsWith("M101"));
		assertTrue(new com.galmevik.workclass.VENDEUR_CONFIG(1999).new SectionConfigCatalogue().isTriAsc);
	}

	@Test
	public void filtersAndSearches() {
		AppHarness.installDevice();
		Catalogue c = depuisAccueil();
		((EditText) c.findViewById(R.id.txtRechercheModele)).setText("M101");
		c.findViewById(R.id.btnLoupe).performClick();
		RecyclerView r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M101"));

		// filter dialog, through the quick filter: code M100, the search is kept
		((EditText) c.findViewById(R.id.txtRechercheModele)).setText("");
		c.findViewById(R.id.btnLoupe).performClick();
		c.findViewById(R.id.btnFiltreExpress).performClick();
		popup(c.quickFilter).findViewById(R.id.menu_filtre).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txtCodeArticle)).setText("M100");
		d.findViewById(R.id.btnCatFiltre).performClick();
		r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M100"));
	}

	@Test
	public void opensAModelCardAndAPictureFullScreen() throws Exception {
		AppHarness.installDevice();
		visuels();
		Menu2 m = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		images();
		RecyclerView r = grille(depuisAccueil(m));
		ImageView vignette = r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPhoto);
		assertEquals(4, ((BitmapDrawable) vignette.getDrawable()).getBitmap().getWidth());
		vignette.performClick();
		CatalogueFicheModele f = AppHarness.next(CatalogueFicheModele.class);
		assertEquals("M100", ((TextView) f.findViewById(R.id.txtCODE_MODELE)).getText().toString());
		assertEquals("Polo piqué Atelier", ((TextView) f.findViewById(R.id.txtLIB_MODELE)).getText().toString());
		f.findViewById(R.id.zoom).performClick();
		ImageFullScreen plein = AppHarness.next(ImageFullScreen.class);
		ViewPager p = mesure((ViewPager) plein.findViewById(R.id.pager));
		assertEquals(2, p.getAdapter().getCount());
		assertEquals(4, ((BitmapDrawable) ((ImageView) p.getChildAt(0).findViewById(R.id.imgDisplay)).getDrawable()).getBitmap().getWidth());
	}

	/** M100 and M101 sold in one size (entered in the catalogue with the keypad), PCB pcb, catalogue shown by colour. */
	static void tailleUnique(int pcb) {
		donnees("insert into PAR_PARAMETRE_GENERAL (ID_SOCIETE, ID_MACHINE, PAR_SECTION, PAR_CLEF, PAR_VALEUR) values (1999, 101, 'COMMANDE', 'AFFICHER_CATALOGUE_AVEC_COLORIS', '1')",
				"insert into ART_GRILLE (ID_DOMAINE_GRILLE, ID_SOCIETE, CODE_GRILLE) values (36999, 1999, 'TU')",
				"insert into ART_GRILLE_DETAIL (ID_DOMAINE_TAILLE, ID_DOMAINE_GRILLE, ID_SOCIETE, CODE_TAILLE, TAI_POSITION) values (37999, 36999, 1999, 'TU', 1)",
				"update ART_MODELE_SAISON set ID_DOMAINE_GRILLE = 36999 where ID_MODELE in (100999, 101999)",
				"update ART_ARTICLE_SAISON set ID_DOMAINE_GRILLE = 36999, ART_PCB = " + pcb + " where ID_ARTICLE < 1005000",
				"delete from ART_ARTICLE_TAILLE where ID_ARTICLE < 1005000 and ID_DOMAINE_TAILLE <> 32999",
				"update ART_ARTICLE_TAILLE set ID_DOMAINE_TAILLE = 37999 where ID_ARTICLE < 1005000",
				"update ART_ARTICLE_TARIF set ID_DOMAINE_TAILLE = 37999 where ID_ARTICLE < 1005000 and ID_DOMAINE_TAILLE = 32999");
	}

	/**
	 * A new order of client C0001 (brand marque) handed to the catalogue the way the order header
	 * (CommandeEntete) does: the order in the session's list, COMMANDE = its id.
	 */
	static Catalogue depuisCommande(int marque) {
		AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		COMMANDE cde = new COMMANDE(-1);
		CLIENT cli = new CLIENT(10999);
		cde.isNouvelleCommande = true;
		cde._entete.ID_CLIENT = 10999;
		cde._entete.CDE_STATUT = "N";
		cde._entete.ID_DOMAINE_DEPOT = cli._informations.ID_DOMAINE_DEPOT;
		cde._entete.ID_DOMAINE_DEVISE = cli._informations.ID_DOMAINE_DEVISE;
		cde._entete.ID_DOMAINE_TARIF = cli._informations.ID_DOMAINE_TARIF;
		cde._entete.ID_DOMAINE_MARQUE = marque;
		cde.submitChange();
		ArrayList<COMMANDE> liste = new ArrayList<COMMANDE>();
		liste.add(cde);
		appSession.getInstance().listCommande = liste;
		appSession.getInstance().menu = Catalogue.class;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Catalogue.class).putExtra("COMMANDE", cde._entete.ID_COMMANDE);
		Catalogue c = Robolectric.buildActivity(Catalogue.class, i).setup().get();
		AppHarness.idle();
		return c;
	}

	static Cursor lignes(Catalogue c) {
		return scjDB.execute("select article.CODE_ARTICLE, sum(sku.DET_QUANTITE) from CDE_SKU sku join ART_ARTICLE article on article.ID_ARTICLE = sku.ID_ARTICLE where sku.ID_COMMANDE = "
				+ c.getIntent().getIntExtra("COMMANDE", 0) + " group by article.CODE_ARTICLE order by 1");
	}

	/** From an order, the keypad enters 3 of M100 Blanc and 2 of M101 Rouge; the order holds them. */
	@Test
	public void keypadQuantitiesReachTheOrder() {
		AppHarness.installDevice();
		tailleUnique(1);
		Catalogue c = depuisCommande(11999);
		RecyclerView r = grille(c);
		assertEquals(4, r.getAdapter().getItemCount());
		saisir(c, r, 0, "3");
		saisir(c, grille(c), 3, "2");
		assertEquals("3", ((TextView) grille(c).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuantite)).getText().toString());
		Cursor q = lignes(c);
		assertEquals(2, q.getCount());
		q.moveToFirst();
		assertEquals("M100BLA 3", q.getString(0) + " " + q.getInt(1));
		q.moveToNext();
		assertEquals("M101ROU 2", q.getString(0) + " " + q.getInt(1));
	}

	@Test
	public void keypadRefusesAQuantityOutsideThePcb() {
		AppHarness.installDevice();
		tailleUnique(6);
		Catalogue c = depuisCommande(11999);
		RecyclerView r = grille(c);
		r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuantite).performClick();
		View clavier = c.findViewById(R.id.clavier);
		clavier.findViewById(R.id.button4).performClick();
		assertEquals(View.VISIBLE, clavier.getVisibility());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("6"));
		assertEquals(0, lignes(c).getCount());
		clavier.findViewById(R.id.button6).performClick();
		assertEquals(View.GONE, clavier.getVisibility());
		Cursor q = lignes(c);
		q.moveToFirst();
		assertEquals("M100BLA 6", q.getString(0) + " " + q.getInt(1));
	}

	@Test
	public void quickFilterFamilyNarrowsAnOrderOfAllBrands() {
		AppHarness.installDevice();
		Catalogue c = depuisCommande(-1);
		assertEquals(3, grille(c).getAdapter().getItemCount());
		c.findViewById(R.id.btnFiltreExpress).performClick();
		View f = popup(c.quickFilter);
		f.findViewById(R.id.text1).performClick();
		ListView familles = mesure((ListView) f.findViewById(R.id.panel1));
		assertEquals(View.VISIBLE, familles.getVisibility());
		int bas = 0;
		while (!"Bas".equals(((Cursor) familles.getItemAtPosition(bas)).getString(((Cursor) familles.getItemAtPosition(bas)).getColumnIndex("DOM_LIBELLE"))))
			bas++;
		familles.performItemClick(familles.getChildAt(bas), bas, 0);
		RecyclerView r = grille(c);
		assertEquals(1, r.getAdapter().getItemCount());
		assertTrue(code(r, 0).endsWith("M102"));
	}

	@Test
	public void orderScreensOpenOnTheOrder() {
		AppHarness.installDevice();
		Catalogue c = depuisCommande(11999);
		int id = c.getIntent().getIntExtra("COMMANDE", 0);
		grille(c).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPanier).performClick();
		Intent saisie = AppHarness.nextIntent();
		assertEquals(CommandeSaisie.class.getName(), saisie.getComponent().getClassName());
		assertEquals(String.valueOf(id), saisie.getStringExtra("COMMANDE"));
		assertEquals("100999", saisie.getStringExtra("MODELE"));
		c.findViewById(R.id.menu_commande).performClick();
		Intent synthese = AppHarness.nextIntent();
		assertEquals(CommandeSynthese.class.getName(), synthese.getComponent().getClassName());
		assertEquals(id, synthese.getIntExtra("COMMANDE", 0));
		assertEquals(95, synthese.getIntExtra("INDICE", 0));
		assertTrue(c.isFinishing());
	}

	static void saisir(Catalogue c, RecyclerView r, int position, String chiffre) {
		r.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtQuantite).performClick();
		View clavier = c.findViewById(R.id.clavier);
		assertEquals(View.VISIBLE, clavier.getVisibility());
		clavier.findViewById(c.getResources().getIdentifier("button" + chiffre, "id", c.getPackageName())).performClick();
		assertEquals(View.GONE, clavier.getVisibility());
	}
}
