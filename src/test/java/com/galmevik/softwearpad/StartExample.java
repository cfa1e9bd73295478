/*
 * Runs as a plain program. main executes the single test through JUnitCore and exits with 0 on
 * success and 1 on failure. The test installs the device files and lists them with their sizes. It
 * then starts the app up to the sign-in screen and prints that screen's version and its seller and
 * company combos, with the selected row marked. Finally it prints the password label and field and
 * the three button captions.
 */
package com.galmevik.softwearpad;

import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galmevik.component.scjSpinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start, host's part only: lays the device's files where the splash screen looks for them,
 * starts SplashActivity under Robolectric, lets it run to the sign-in screen and prints what that
 * screen shows (the app's own traces go to target/start-example.log). Run: mvn -q -o test-compile exec:java -Dexec.mainClass=com.galmevik.softwearpad.StartExample -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartExample {
	public static void main(String[] args) throws Exception {
		// Set before JUnitCore starts, so the Robolectric runner sees it when it loads.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Sends stderr to the log file so that only the printed screen reaches stdout; the target
		// directory must already exist.
		System.setErr(new java.io.PrintStream(new java.io.FileOutputStream("target/start-example.log")));
		System.exit(new JUnitCore().run(StartExample.class).wasSuccessful() ? 0 : 1);
	}

	static String text(SoftwearPad s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/**
	 * Prints one line per row of the combo adapter's cursor, with the named columns separated by
	 * two spaces; each named column must exist in that cursor.
	 */
	static void list(String title, scjSpinner combo, String... columns) {
		System.out.println(title + ":");
		Cursor c = ((CursorAdapter) combo.getAdapter()).getCursor();
		for (int i = 0; i < c.getCount(); i++) {
			// The loop leaves the adapter's own cursor on its last row.
			c.moveToPosition(i);
			// The row matching the combo's selected position gets the "  > " prefix; every other
			// row is indented by four spaces.
			StringBuilder row = new StringBuilder(i == combo.getSelectedItemPosition() ? "  > " : "    ");
			for (String col : columns)
				row.append(c.getString(c.getColumnIndex(col))).append("  ");
			System.out.println(row);
		}
	}

	@Test
	public void start() {
		AppHarness.installDevice();
		System.out.println("Device files laid in " + AppHarness.appDir());
		// Lists each device file with its size in bytes, as it sits before the app starts.
		for (String f : AppHarness.appDir().list())
			System.out.println("  " + f + "  " + new File(AppHarness.appDir(), f).length() + " bytes");
		SoftwearPad s = AppHarness.start();
		System.out.println();
		System.out.println("Sign-in screen (" + s.getClass().getSimpleName() + ")  " + text(s, R.id.txtVersion2));
		list(text(s, R.id.lblVendeur), (scjSpinner) s.findViewById(R.id.cmbVendeur), "CODE_VENDEUR", "VDR_PRENOM", "VDR_NOM");
		list(text(s, R.id.lblSociete), (scjSpinner) s.findViewById(R.id.cmbSociete), "CODE_SOCIETE", "SOC_NOM");
		System.out.println(text(s, R.id.lblPassword) + ": [" + text(s, R.id.txtPassword) + "]");
		System.out.println("[" + text(s, R.id.btnLogin) + "]  [" + text(s, R.id.btnForgetMdp) + "]  [" + text(s, R.id.btnReturnScreen) + "]");
	}
}
