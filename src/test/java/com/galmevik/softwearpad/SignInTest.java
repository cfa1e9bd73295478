/*
 * Drives the sign-in screen under Robolectric in a landscape tablet configuration. Every harness
 * seller signs in with the matching password and reaches the home screen. A wrong password shows
 * the error message and starts nothing. The forgotten-password dialog rejects a wrong answer and
 * reveals the password for the right one. A flag tap switches the session language and relabels
 * the screen from the translation tables. Each test gets freshly installed device files, and the
 * harness is reset afterwards, so no test depends on another's state.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sign-in screen (SoftwearPad): sellers, password, forgotten password, language, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignInTest {
	@After
	public void reset() {
		AppHarness.reset();
	}

	@Before
	public void device() {
		AppHarness.installDevice();
	}

	/**
	 * The id must name a TextView, or a subclass of one, in the given activity, or the cast fails.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void eachSellerSignsInWithHisPassword() {
		// SELLERS and PASSWORDS are parallel arrays, so index i of one pairs with index i of the
		// other.
		for (int i = 0; i < AppHarness.SELLERS.length; i++) {
			Menu2 home = AppHarness.signIn(AppHarness.SELLERS[i], AppHarness.PASSWORDS[i]);
			assertTrue(home.getWindow().getDecorView().isShown());
			assertEquals(AppHarness.SELLERS[i], appSession.getInstance().vendeur.CODE_VENDEUR);
			// Signing in must also leave a company id above zero in the session, not only the
			// seller.
			assertTrue(appSession.getInstance().societe > 0);
		}
	}

	@Test
	public void wrongPasswordIsRefusedWithItsMessage() {
		SoftwearPad s = AppHarness.start();
		// Appending "x" keeps a valid seller but makes the password wrong.
		AppHarness.login(s, AppHarness.SELLERS[0], AppHarness.PASSWORDS[0] + "x");
		assertEquals(s.getString(R.string.msgErrorLogin), text(s, R.id.msgMessage));
		// A null next intent means the refused login started no other activity.
		assertNull(AppHarness.nextIntent());

		s.onBackPressed();
		assertTrue(s.isFinishing());
		// Leaving the screen with back finishes it with result code 10.
		assertEquals(10, shadowOf(s).getResultCode());
	}

	@Test
	public void forgottenPasswordIsShownForTheSecretAnswer() {
		SoftwearPad s = AppHarness.start();
		AppHarness.chooseSeller(s, AppHarness.SELLERS[0]);
		s.findViewById(R.id.btnForgetMdp).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.txtResponse)).setText("?");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		assertEquals(s.getString(R.string.msgForgetError), text(s, R.id.msgMessage));

		s.findViewById(R.id.btnForgetMdp).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.txtResponse)).setText(AppHarness.ANSWERS[0]);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		// The expected text is msgForgetCheck, then " : ", then the seller's password in clear.
		assertEquals(s.getString(R.string.msgForgetCheck) + " : " + AppHarness.PASSWORDS[0], text(s, R.id.msgMessage));
	}

	@Test
	public void flagRelabelsTheScreenFromTheTranslations() {
		SoftwearPad s = AppHarness.start();
		String label = s.getString(R.string.lblPassword);
		int langue;
		String traduction;
		// Looks up any translation of the password label into a language other than the current
		// one, and keeps the first row.
		try (SQLiteDatabase db = AppHarness.deviceDb();
				Cursor c = db.rawQuery("select d.ID_LANGUE, d.LIB_TRADUCTION from PAR_LIBELLE l join PAR_LIBELLE_DETAIL d"
						+ " on d.ID_LIBELLE = l.ID_LIBELLE where l.LIB_LIBELLE_SYSTEME = ? and d.ID_LANGUE <> ?",
						new String[] { label, String.valueOf(appSession.getInstance().lang) })) {
			// The test stops here if the device data holds no such translation.
			assertTrue("the data translates '" + label + "'", c.moveToFirst());
			langue = c.getInt(0);
			traduction = c.getString(1);
		}
		// The flags sit inside the first child of menuLang1, and each flag's tag carries its
		// language id.
		ViewGroup flags = (ViewGroup) ((ViewGroup) s.findViewById(R.id.menuLang1)).getChildAt(0);
		for (int i = 0; i < flags.getChildCount(); i++) {
			View flag = flags.getChildAt(i);
			// equals compares the tag with a boxed Integer, so it matches only when the tag is an
			// Integer of the same value.
			if (flag.getTag().equals(langue))
				flag.performClick();
		}
		assertEquals(langue, appSession.getInstance().lang);
		assertEquals(traduction, text(s, R.id.lblPassword));
	}
}
