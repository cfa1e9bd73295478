/*
 * Covers the app's start. After the device files are installed, starting the app reaches the
 * sign-in screen, which lists the harness sellers in order and shows the version. When the files
 * are placed on the removable card instead, the splash screen moves the three files into the app
 * directory first. A demo flag written into the parameter file sends the start through the Demo
 * screen before sign-in. Each test installs its own device, and the harness is reset after every
 * test.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: splash screen, device files, sign-in screen, demo setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartTest {
	@After
	public void reset() {
		AppHarness.reset();
	}

	/**
	 * The three device files the card test expects the splash screen to move out of the card
	 * directory.
	 */
	static final String[] FILES = { "Softwear3.db", "scj.SoftwearPad.param.ini", "quickcomclient.cfg" };

	/**
	 * Collects CODE_VENDEUR from every row of the seller combo's cursor, in cursor order, leaving
	 * that cursor past its last row.
	 */
	static List<String> sellerCodes(SoftwearPad s) {
		Cursor c = ((CursorAdapter) ((scjSpinner) s.findViewById(R.id.cmbVendeur)).getAdapter()).getCursor();
		List<String> codes = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			codes.add(c.getString(c.getColumnIndex("CODE_VENDEUR")));
		return codes;
	}

	@Test
	public void startOpensTheSignInScreenWithTheDeviceSellers() {
		AppHarness.installDevice();
		SoftwearPad s = AppHarness.start();
		// List equality checks both the codes and their order against SELLERS.
		assertEquals(Arrays.asList(AppHarness.SELLERS), sellerCodes(s));
		assertEquals("SoftwearPad V1.0.140", ((scjTextView) s.findViewById(R.id.txtVersion2)).getText().toString());
		// A PopupMenu supplies an empty Menu, which the activity then fills as its options panel,
		// so the menu can be checked without opening it.
		android.view.Menu options = new android.widget.PopupMenu(s, s.findViewById(R.id.btnLogin)).getMenu();
		s.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, options);
		assertTrue(options.findItem(R.id.menuVersion) != null);
	}

	@Test
	@Config(shadows = AppHarness.Card.class)
	public void splashMovesTheDeviceFilesFromTheRemovableCard() {
		AppHarness.installDevice(AppHarness.cardDir(), AppHarness.FTP_PORT);
		// Precondition: none of the files is in the app directory before the start.
		for (String f : FILES)
			assertFalse(new File(AppHarness.appDir(), f).exists());
		SoftwearPad s = AppHarness.start();
		for (String f : FILES) {
			assertTrue(f, new File(AppHarness.appDir(), f).exists());
			// Each file must appear in the app directory and be gone from the card, so it is
			// moved, not copied.
			assertFalse(f, new File(AppHarness.cardDir(), f).exists());
		}
		assertEquals(Arrays.asList(AppHarness.SELLERS), sellerCodes(s));
	}

	@Test
	public void demoSettingGoesOnToTheSignIn() throws Exception {
		AppHarness.installDevice();
		File ini = new File(AppHarness.appDir(), "scj.SoftwearPad.param.ini");
		Properties p = new Properties();
		// The parameter file is an XML properties file; storeToXML rewrites it whole, with the
		// same keys plus demo.
		try (FileInputStream in = new FileInputStream(ini)) { p.loadFromXML(in); }
		p.setProperty("demo", "true");
		try (FileOutputStream out = new FileOutputStream(ini)) { p.storeToXML(out, null); }

		// The activities must follow in this order: splash, then Demo, then the sign-in screen.
		AppHarness.splash();
		AppHarness.next(Demo.class);
		AppHarness.next(SoftwearPad.class);
	}
}
