/*
 * Each test builds a head office database and file tree with HeadOffice.writeDeviceFiles, serves
 * them through a HeadOfficeServer on loopback, installs the device at that server's port, then
 * signs in seller V01 and taps the transmission item of the home screen. The checks then look at
 * the head office database, the device's SAI, MAJ, VERSION and VISUELS folders, the device
 * database after a later sign-in, or the state of the Transmission screen. The fields siege,
 * siegeDb and menu are shared between demarrer, transmettre and tearDown, and every test calls
 * demarrer first because tearDown dereferences both siege and siegeDb.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galmevik.component.scjTextView;
import com.galmevik.headoffice.HeadOffice;
import com.galmevik.headoffice.HeadOfficeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transmission from the home screen against the head office stand-in over loopback. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionTest {
	/**
	 * Started by demarrer; tearDown stops it before closing siegeDb, since the server was built on
	 * that open database.
	 */
	private HeadOfficeServer siege;
	private SQLiteDatabase siegeDb;
	/**
	 * Home screen of the last sign-in made by transmettre; the pictures test hands it to
	 * OrdersTest to open the order book.
	 */
	private Menu2 menu;

	/**
	 * The password goes only to the server, so a test passing something other than
	 * HeadOffice.FTP_PASSWORD gets a server that refuses the login the device uses.
	 */
	private void demarrer(String password) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "siege");
		HeadOffice.writeDeviceFiles(dir, 0);
		siegeDb = SQLiteDatabase.openDatabase(new File(dir, "Softwear3.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		siege = new HeadOfficeServer(new File(dir, "ftp"), siegeDb, HeadOffice.MACHINE, HeadOffice.FTP_LOGIN, password);
		// The device can only be installed once the server exists, because it is pointed at
		// siege.port.
		AppHarness.installDevice(AppHarness.appDir(), siege.port);
	}

	@After
	public void tearDown() {
		siege.stop();
		siegeDb.close();
		AppHarness.reset();
	}

	/**
	 * Signs in, taps the view tagged msgMenuAppliTransmission in the home screen's window and
	 * returns the Transmission activity started by that tap.
	 */
	private Transmission transmettre() {
		menu = AppHarness.signIn("V01", "pm01");
		menu.getWindow().getDecorView().findViewWithTag("msgMenuAppliTransmission").performClick();
		return AppHarness.next(Transmission.class);
	}

	@Test
	public void anOrderToSendReachesTheHeadOfficeAndComesBackSent() throws Exception {
		demarrer(HeadOffice.FTP_PASSWORD);
		// The seller puts the draft C0002 to transmit on this tablet; the head office hasn't it yet.
		AppHarness.sql("update CDE_ENTETE set CDE_STATUT='A', SITE_MOV=101 where ID_COMMANDE=5002999");
		siegeDb.execSQL("delete from CDE_ENTETE where ID_COMMANDE=5002999");

		Transmission t = transmettre();
		assertTrue(t.isFinishing());
		assertEquals(9, shadowOf(t).getResultCode());
		assertTrue(siege.receive() > 0);
		try (Cursor c = siegeDb.rawQuery("select CDE_STATUT, CODE_COMMANDE from CDE_ENTETE where ID_COMMANDE=5002999", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("T", c.getString(0));
			assertEquals("C0002", c.getString(1));
		}

		// The head office publishes the row back; the second transmission fetches the package and
		// the sign-in after it applies it, and the status must still be T.
		siege.publish("CDE_ENTETE", "ID_COMMANDE=?", "5002999");
		transmettre();
		AppHarness.signIn("V01", "pm01");
		assertEquals("T", AppHarness.value("select CDE_STATUT from CDE_ENTETE where ID_COMMANDE=5002999"));
	}

	@Test
	public void anExportThatCannotBeCompressedStopsWithAnErrorAndKeepsItsData() throws Exception {
		demarrer(HeadOffice.FTP_PASSWORD);
		AppHarness.sql("update CDE_ENTETE set CDE_STATUT='A', SITE_MOV=101 where ID_COMMANDE=5002999");
		// a folder stands where the archive of the next two minutes' export would be written
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
		// One folder per second for s = 0 to 119, named machine plus the time now + s seconds in
		// yyyyMMddHHmmss with .sai, so an export started within those two minutes finds its
		// archive path taken by a directory.
		for (int s = 0; s < 120; s++)
			new File(AppHarness.appDir(), "SAI/" + HeadOffice.MACHINE + sdf.format(new java.util.Date(System.currentTimeMillis() + s * 1000L)) + ".sai").mkdirs();

		Transmission t = transmettre();
		assertFalse(t.isFinishing());
		// Exactly one .dat file stays in SAI: the uncompressed export is kept when compression
		// fails.
		assertEquals(1, new File(AppHarness.appDir(), "SAI").list((d, n) -> n.endsWith(".dat")).length);
	}

	@Test
	public void aPackageWithANewClientAndAChangedPriceIsImportedAtTheNextSignIn() throws Exception {
		demarrer(HeadOffice.FTP_PASSWORD);
		// The new client and the price change are published separately, so transmission must bring
		// down two .maj packages, which only the next sign-in applies.
		siegeDb.execSQL("insert into CLI_CLIENT (ID_CLIENT, ID_SOCIETE, CODE_CLIENT, CLI_RSOCIALE, CLI_ACTIF, CLI_STATUT, DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV) values (77999, 1999, 'CL077', 'Nouvelle Boutique', 1, 'A', 20260101000000, 999, 20260101000000, 999, 'C')");
		siegeDb.execSQL("update ART_ARTICLE_TARIF set TAR_PU=33.5 where ID_ARTICLE=1001999 and ID_DOMAINE_TARIF=1999 and ID_DOMAINE_TAILLE=32999");
		siege.publish("CLI_CLIENT", "ID_CLIENT=?", "77999");
		siege.publish("ART_ARTICLE_TARIF", "ID_ARTICLE=?", "1001999");

		transmettre();
		assertEquals(2, new File(AppHarness.appDir(), "MAJ").list((d, n) -> n.endsWith(".maj")).length);
		AppHarness.signIn("V01", "pm01");
		assertEquals("Nouvelle Boutique", AppHarness.value("select CLI_RSOCIALE from CLI_CLIENT where ID_CLIENT=77999"));
		assertEquals(33.5, Double.parseDouble(AppHarness.value("select TAR_PU from ART_ARTICLE_TARIF where ID_ARTICLE=1001999 and ID_DOMAINE_TARIF=1999 and ID_DOMAINE_TAILLE=32999")), 0.001);
	}

	@Test
	public void newPicturesAreSynchronisedIntoTheCatalogueFolder() throws Exception {
		demarrer(HeadOffice.FTP_PASSWORD);
		// Two thumbnails and one photo are placed in the server's VISUELS tree; sizes 3, 4 and 2
		// bytes let the copies be checked by length.
		Files.write(new File(siege.root, "VISUELS/vignette/m1.jpg").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(siege.root, "VISUELS/vignette/m2.jpg").toPath(), new byte[] { 4, 5, 6, 7 });
		Files.write(new File(siege.root, "VISUELS/photo/M104MAR.jpg").toPath(), new byte[] { 8, 9 });

		transmettre();
		File vignettes = new File(AppHarness.appDir(), "VISUELS/Articles/IMG/VIGNETTE");
		assertEquals(4, new File(vignettes, "m2.jpg").length());
		assertTrue(new File(vignettes, "m1.jpg").exists());
		assertEquals("2", AppHarness.value("select count(*) from VDR_SYNCHRO_VISUELS where VIS_FICHIER in ('m1.jpg','m2.jpg')"));
		// The photo arrives under a lower-cased name: M104MAR.jpg becomes m104mar.jpg in PHOTO.
		assertEquals(2, new File(AppHarness.appDir(), "VISUELS/Articles/IMG/PHOTO/m104mar.jpg").length());

		// the order book's status column shows the head office's status icons (12 px)
		OrdersTest commandes = new OrdersTest();
		commandes.menu = menu;
		CommandeCarnet carnet = commandes.book();
		ImageView statut = (ImageView) OrdersTest.rows(carnet.findViewById(R.id.dataGridCommande)).getChildAt(0).findViewWithTag("CDE_STATUT");
		assertEquals(12, ((BitmapDrawable) statut.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anAppUpdateIsDownloadedThenHandedToTheInstaller() throws Exception {
		demarrer(HeadOffice.FTP_PASSWORD);
		// The archive holds MAJ.CFG, whose fic1 names softwearpad.apk, and that entry itself;
		// transmission only downloads it to VERSION/maj.ver, and the install intent comes from
		// UpdateSoftwearPad at the next login.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(siege.root, "VERSION/maj.ver")))) {
			zip.putNextEntry(new ZipEntry("MAJ.CFG"));
			zip.write("[FICHIERS]\r\nfic1=softwearpad.apk\r\n".getBytes());
			zip.putNextEntry(new ZipEntry("softwearpad.apk"));
			zip.write(new byte[] { 80, 75, 5, 6 });
		}

		transmettre();
		assertTrue(new File(AppHarness.appDir(), "VERSION/maj.ver").exists());
		AppHarness.login(AppHarness.start(), "V01", "pm01");
		AppHarness.next(UpdateSoftwearPad.class);
		Intent install = AppHarness.nextIntent();
		// Intents without an action are skipped until the installer's ACTION_VIEW intent is
		// reached.
		while (install.getAction() == null)
			install = AppHarness.nextIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("TRAVAIL/softwearpad.apk"));
	}

	@Test
	public void aWrongServerPasswordEndsWithTheScreensErrorMessage() throws Exception {
		// The server accepts only "autre", so the login fails and the screen must stay open with a
		// message other than its default msgTransmission text.
		demarrer("autre");
		Transmission t = transmettre();
		assertFalse(t.isFinishing());
		String message = ((scjTextView) t.findViewById(R.id.txtMessage)).getText().toString();
		assertFalse(message.isEmpty());
		assertFalse(message.equals(t.getString(R.string.msgTransmission)));
	}
}
