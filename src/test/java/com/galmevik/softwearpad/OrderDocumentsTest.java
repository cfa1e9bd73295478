/*
 * Generates the documents of sample orders and reads them back: the order-form PDF in several
 * editions, the figurine sheet for two orders, the two Excel exports, and the mail path of
 * PdfCommande. Each test signs a seller in first. A document is reached through the intent it
 * starts: a view intent yields the file, whose text iText extracts or whose cells jxl reads. The
 * checks look for substrings and cell values rather than whole pages, so spacing only counts where
 * an expected string includes it.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.galmevik.workclass.COMMANDE;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import jxl.FormulaCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Order documents: the order form PDF by edition, the figurine sheet, the spreadsheets, the mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w1280dp-h800dp-land")
public class OrderDocumentsTest {
	/**
	 * The signed-in home activity, used as the context for intents and for the Excel exporters.
	 */
	Menu2 home;

	@Before
	public void signIn() {
		AppHarness.installDevice();
		home = AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
	}

	/** PdfCommande's extras as the order book and the end-of-order dialog give them. */
	Intent order(int commande, String edi, boolean send) {
		Intent i = new Intent(home, PdfCommande.class);
		i.putExtra("COMMANDE", commande);
		// CREATION and APERCU are always the opposite of SEND; the address and subject are filled
		// only when sending.
		i.putExtra("mail", send ? "achat@mode-et-cie.example" : "");
		i.putExtra("edi", edi);
		i.putExtra("destinataire", "");
		i.putExtra("objet", send ? "Commande " + commande : "");
		i.putExtra("message", "");
		i.putExtra("CREATION", !send);
		i.putExtra("APERCU", !send);
		i.putExtra("SEND", send);
		i.putExtra("LANGUE", "");
		return i;
	}

	/** The viewer intent the document started, checked, and the file it shows. */
	static File viewed(String type) {
		Intent view = AppHarness.nextIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(type, view.getType());
		// The file comes from the URI's path.
		return new File(view.getData().getPath());
	}

	static String text(File pdf) throws Exception {
		PdfReader r = new PdfReader(pdf.getPath());
		StringBuilder t = new StringBuilder();
		// PDF pages are numbered from 1; a newline separates the text of each page.
		for (int p = 1; p <= r.getNumberOfPages(); p++)
			t.append(PdfTextExtractor.getTextFromPage(r, p)).append('\n');
		r.close();
		return t.toString();
	}

	@Test
	public void orderFormByTheDefaultAndThreeBrandEditions() throws Exception {
		// edition, then lines of the order as that layout prints them; the marine XL alone is at 41
		String[][] editions = { { "rptCommande", "Qté 1 1 1 1" }, { "rptCommandeMephisto", "Pantalon chino Atelier Marine", "Tarif : XL   : 41,00" },
				{ "CommandeKappa", "XL 41,00 81,00 1 41,00" }, { "rptCommandeNaturana", "M102/Marine" },
				{ "rptCommandeFontly", "Marine 1 41,00 0,00 41,00 41,00" }, { "rptCommandeHexagona", "Marine 1 41,00 0,00 41,00 41,00" },
				{ "rptCommandeCPM", "marine 3 39,00  117,00", "1 41,00  41,00" }, { "rptCommandeShal", "Marine 4 39,00€ 79,00€ 158,00€" } };
		for (String[] e : editions) {
			// The same order is printed in every edition, and the file is named after the order
			// number.
			Robolectric.buildActivity(PdfCommande.class, order(5003999, e[0], false)).setup();
			File pdf = viewed("application/pdf");
			assertEquals("5003999.pdf", pdf.getName());
			String t = text(pdf);
			assertTrue(e[0] + "\n" + t, t.contains("Le Dressing") && t.contains("5003999"));
			for (int k = 1; k < e.length; k++)
				assertTrue(e[0] + "\n" + t, t.contains(e[k]));
			// Looks for a standalone 8 followed later on the same line by 314,00, since "." does
			// not match a newline.
			assertTrue(e[0] + "\n" + t, Pattern.compile("\\b8\\b.*314,00").matcher(t).find());
			// Each edition writes a file of the same name, so deleting it means the next edition
			// is checked on a freshly written file.
			pdf.delete();
		}
	}

	@Test
	public void orderFormOfAParcelOfAnArticleWithoutSizesAndOfAnOrderWithoutLines() throws Exception {
		// the black chino sold by parcel: 2 parcels (its S) of 1 M, 2 L and 1 XL at 39,00, so 9,75 a piece;
		// the head office withdrew the marine chino's sizes after the order was taken
		AppHarness.sql("UPDATE ART_ARTICLE SET ART_COLIS = 1, ART_NB_PIECES = 4 WHERE ID_ARTICLE = 1006999",
				"INSERT INTO ART_COLIS (ID_COLIS, ID_DOMAINE_SAISON_COMPOSE, ID_ARTICLE_COMPOSE, ID_DOMAINE_TAILLE_COMPOSANT, COL_QTE_COMPOSANT)"
						+ " VALUES (1, 21999, 1006999, 33999, 1), (2, 21999, 1006999, 34999, 2), (3, 21999, 1006999, 35999, 1)",
				"DELETE FROM CDE_SKU WHERE ID_COMMANDE = 5003999 AND ID_LIGNE = 2 AND ID_DOMAINE_TAILLE = 33999",
				"UPDATE ART_ARTICLE_TAILLE SET CODE_MOV = 'S' WHERE ID_ARTICLE = 1005999");
		for (String edi : new String[] { "rptCommandeBauer", "rptCommandeBarbara" }) {
			Robolectric.buildActivity(PdfCommande.class, order(5003999, edi, false)).setup();
			File pdf = viewed("application/pdf");
			String t = text(pdf);
			assertTrue(edi + "\n" + t, t.contains("M102MAR") && t.contains("314,00"));
			if (edi.equals("rptCommandeBauer"))
				assertTrue(t, t.contains("2 / 8 78,00") && t.contains("2 1 2 1") && t.contains("39,00 9,75 9,75 9,75"));
			pdf.delete();
		}
		// the seller removed the only line of the order
		new COMMANDE(5002999).supprimerLigne(1);
		// With no line left, the header and the column titles must still print, and the removed
		// article's code must not.
		Robolectric.buildActivity(PdfCommande.class, order(5002999, "rptCommandeBauer", false)).setup();
		String t = text(viewed("application/pdf"));
		assertTrue(t, t.contains("Mode et Cie") && t.contains("Désignation") && !t.contains("M100MAR"));
	}

	@Test
	public void figurineSheetOfTwoOrders() throws Exception {
		Intent i = new Intent(home, PdfPlancheFigurine.class);
		// The order ids are passed as a Serializable ArrayList.
		i.putExtra("COMMANDES", new ArrayList<Integer>(Arrays.asList(5001999, 5003999)));
		i.putExtra("LANGUE", "");
		Robolectric.buildActivity(PdfPlancheFigurine.class, i).setup();
		String t = text(viewed("application/pdf"));
		assertTrue(t, t.contains("5001999, 5003999"));
		assertTrue(t, t.contains("Chemise oxford blanc Pantalon chino marine Pantalon chino noir Polo piqué blanc"));
		assertTrue(t, t.contains("6 4 4 10"));
	}

	@Test
	public void bothSpreadsheetsOfAnOrder() throws Exception {
		// the head office's placeholder visuals, as the synchro lays them on the device
		String vignettes = appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/Articles/IMG/VIGNETTE/";
		for (String f : new String[] { "no_image.jpg", "no-photo3.jpg" })
			Files.copy(getClass().getResourceAsStream("/VISUELS/vignette/" + f), new File(vignettes + f).toPath());

		new ExcelHardy(home, new COMMANDE(5003999));
		Sheet s = Workbook.getWorkbook(viewed("application/vnd.ms-excel")).getSheet(0);
		assertEquals("Client C0003 - Le Dressing", s.getCell(5, 6).getContents());
		// jxl cells are (column, row) from 0: (39, 10) is AN11, and its neighbour AO11 holds the
		// French SOMME of G11:AK11.
		assertEquals(39.0, ((NumberCell) s.getCell(39, 10)).getValue(), 0);
		assertEquals("SOMME(G11:AK11)", ((FormulaCell) s.getCell(40, 10)).getFormula());

		new ExcelMephisto(home, new COMMANDE(5001999));
		Workbook w = Workbook.getWorkbook(viewed("application/vnd.ms-excel"));
		s = w.getSheet(0);
		assertEquals("M101BLA", s.getCell(9, 10).getContents());
		for (int size = 0; size < 4; size++)
			assertEquals(new double[] { 1, 2, 2, 1 }[size], ((NumberCell) s.getCell(11 + size, 10)).getValue(), 0);
		assertEquals("SOMME(L11:O11)", ((FormulaCell) s.getCell(18, 10)).getFormula());
		assertEquals("SOMME(T11:T12)", ((FormulaCell) s.getCell(19, 15)).getFormula());
		assertEquals(9, w.getSheet(1).getRows());
	}

	@Test
	public void orderSentByMailWithItsPdf() throws Exception {
		Robolectric.buildActivity(PdfCommande.class, order(5002999, "rptCommande", true)).setup();
		// Sending wraps an ACTION_SEND intent in a chooser, and the PDF is attached as
		// EXTRA_STREAM.
		Intent chooser = AppHarness.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "achat@mode-et-cie.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Commande 5002999", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		File pdf = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("5002999.pdf", pdf.getName());
		assertTrue(text(pdf).contains("Mode et Cie"));
	}
}
