/*
 * Each test starts from a device that @Before installs and @After resets, prepares files or
 * database rows on it, signs a seller in and lets the start-up update (UpdateSoftwearPad) run. The
 * assertions then check the device database, the MAJ, MAJ/BACKUP and TRAVAIL folders, and the
 * intents the update starts. Data packages are produced by a real HeadOfficeServer and copied into
 * MAJ by hand, so no server runs during the sign-in. version() reads the VERSION parameter that
 * the database steps advance.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.galmevik.headoffice.HeadOffice;
import com.galmevik.headoffice.HeadOfficeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start-up update (UpdateSoftwearPad) after sign-in: data packages, database steps, app update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class UpdateTest {
	@After
	public void reset() {
		AppHarness.reset();
	}

	@Before
	public void device() {
		AppHarness.installDevice();
	}

	/**
	 * Opens its own connection in try-with-resources, so the device database is closed again
	 * before the next check or sign-in.
	 */
	static String version() {
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			return DatabaseUtils.stringForQuery(db, "select PAR_VALEUR from PAR_PARAMETRE where PAR_CODE='VERSION'", null);
		}
	}

	@Test
	public void pendingDataPackageReachesTheDatabase() throws Exception {
		// The head office tree sits in a sibling folder named siege, next to the app directory.
		File office = new File(AppHarness.appDir().getParentFile(), "siege");
		HeadOffice.writeDeviceFiles(office, AppHarness.FTP_PORT);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(office, "Softwear3.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update CLI_CLIENT set CLI_RSOCIALE = 'MAISON NOUVELLE' where ID_CLIENT = (select min(ID_CLIENT) from CLI_CLIENT)");
		// Agenda row 3999 gets CODE_MOV 'S' at the head office; the second package carries that
		// change, and the device must show it after sign-in.
		db.execSQL("update VDR_AGENDA set CODE_MOV = 'S' where ID_AGENDA = 3999");
		HeadOfficeServer server = new HeadOfficeServer(office, db, HeadOffice.MACHINE, HeadOffice.FTP_LOGIN, HeadOffice.FTP_PASSWORD);
		File maj, withdrawal;
		try {
			maj = server.publish("CLI_CLIENT", "CLI_RSOCIALE = ?", "MAISON NOUVELLE");
			// Waits 2 ms so that the two publish calls are not made in the same millisecond.
			Thread.sleep(2);
			withdrawal = server.publish("VDR_AGENDA", "CODE_MOV = ?", "S");
		} finally {
			server.stop();
			db.close();
		}
		// Both packages are copied into the device's MAJ folder under their own names, as if a
		// transmission had already fetched them.
		File pending = new File(AppHarness.appDir(), "MAJ/" + maj.getName());
		pending.getParentFile().mkdirs();
		Files.copy(maj.toPath(), pending.toPath());
		Files.copy(withdrawal.toPath(), new File(pending.getParentFile(), withdrawal.getName()).toPath());

		AppHarness.login(AppHarness.start(), AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		UpdateSoftwearPad update = AppHarness.next(UpdateSoftwearPad.class);
		assertEquals(View.VISIBLE, update.findViewById(R.id.imgSyncData).getVisibility());
		try (SQLiteDatabase device = AppHarness.deviceDb()) {
			assertEquals(1, DatabaseUtils.longForQuery(device, "select count(*) from CLI_CLIENT where CLI_RSOCIALE = 'MAISON NOUVELLE'", null));
			assertEquals("S", DatabaseUtils.stringForQuery(device, "select CODE_MOV from VDR_AGENDA where ID_AGENDA = 3999", null));
		}
		// An applied package leaves MAJ and is kept under the same name in MAJ/BACKUP.
		assertFalse(pending.exists());
		assertTrue(new File(AppHarness.appDir(), "MAJ/BACKUP/" + maj.getName()).exists());
	}

	@Test
	public void anArchiveWithoutDataIsSetAside() throws Exception {
		// The archive holds only readme.txt; sign-in moves it to MAJ/BACKUP instead of leaving it
		// pending.
		File bad = new File(AppHarness.appDir(), "MAJ/0000.maj");
		bad.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write('x');
		}
		AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		assertFalse(bad.exists());
		assertTrue(new File(AppHarness.appDir(), "MAJ/BACKUP/0000.maj").exists());
	}

	/** A 1.0.139 database lacking a table and a column of the app's schema. */
	@Test
	public void olderDatabaseIsBroughtUpToTheAppVersion() {
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			// Sets the version to 1.0.139 and removes the PAR_VERSION table and a VDR_VENDEUR
			// column; sign-in must bring the database to 1.0.140, with the column back and
			// PAR_VERSION recreated empty.
			db.execSQL("update PAR_PARAMETRE set PAR_VALEUR = '1.0.139' where PAR_CODE = 'VERSION'");
			db.execSQL("drop table PAR_VERSION");
			db.execSQL("alter table VDR_VENDEUR drop column ID_LANGUE_GRILLE_TAILLE");
		}
		AppHarness.signIn(AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		assertEquals("1.0.140", version());
		try (SQLiteDatabase db = AppHarness.deviceDb();
				Cursor vendeur = db.rawQuery("select * from VDR_VENDEUR", null)) {
			assertTrue(vendeur.getColumnIndex("ID_LANGUE_GRILLE_TAILLE") >= 0);
			assertEquals(0, DatabaseUtils.longForQuery(db, "select count(*) from PAR_VERSION", null));
		}
	}

	@Test
	public void aDatabaseStepThatFailsStopsTheStart() {
		try (SQLiteDatabase db = AppHarness.deviceDb()) {
			db.execSQL("update PAR_PARAMETRE set PAR_VALEUR = '1.0.139' where PAR_CODE = 'VERSION'");
			// VDR_SYNCHRO becomes a view of the same name, which makes the update from 1.0.139
			// fail, as the assertions below expect; the version must then stay at 1.0.139.
			db.execSQL("drop table VDR_SYNCHRO");
			db.execSQL("create view VDR_SYNCHRO as select 1 as ID_MACHINE");
		}
		AppHarness.login(AppHarness.start(), AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		AppHarness.next(UpdateSoftwearPad.class);
		assertNull(AppHarness.nextIntent()); // no home screen on a half-changed database
		assertEquals("1.0.139", version());
	}

	@Test
	public void appUpdateIsHandedToTheSystemInstaller() throws Exception {
		File ver = new File(AppHarness.appDir(), "VERSION/maj.ver");
		ver.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ver))) {
			zip.putNextEntry(new ZipEntry("MAJ.CFG"));
			zip.write("[FICHIERS]\r\nfic1=SoftwearPad.apk\r\n".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("SoftwearPad.apk"));
			zip.write(new byte[] { 'P', 'K' });
		}
		AppHarness.login(AppHarness.start(), AppHarness.SELLERS[0], AppHarness.PASSWORDS[0]);
		AppHarness.next(UpdateSoftwearPad.class);
		List<Intent> started = new ArrayList<Intent>();
		// Drains every intent the update started, until nextIntent returns null.
		for (Intent i = AppHarness.nextIntent(); i != null; i = AppHarness.nextIntent())
			started.add(i);
		assertEquals(2, started.size());
		// The two intents may come in either order; the one without a component is the installer's
		// ACTION_VIEW, and the other must target SplashActivity with EXIT set to true.
		Intent install = started.get(started.get(0).getComponent() == null ? 0 : 1);
		Intent exit = started.get(started.get(0).getComponent() == null ? 1 : 0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(AppHarness.appDir(), "TRAVAIL/SoftwearPad.apk").getPath(), install.getData().getPath());
		assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("EXIT", false));
	}
}
