package com.galmevik.softwearpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.CursorAdapter;

import com.galmevik.component.scjSpinner;
import com.galmevik.headoffice.HeadOffice;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the start under Robolectric: lays a device's files (head office stand-in)
 * where the splash screen looks for them and drives SplashActivity → SoftwearPad →
 * UpdateSoftwearPad → Menu2 through the real screens, as a user does.
 */
public final class AppHarness {
	/** The device's sellers (codes, in the sign-in list's order), their passwords and secret answers. */
	static final String[] SELLERS = { "V01", "V02" };
	static final String[] PASSWORDS = { "pm01", "scj" };
	static final String[] ANSWERS = { "Lyon", "Nice" };

	/** FTP port written into quickcomclient.cfg by installDevice(). */
	static final int FTP_PORT = 2121;

	/** &lt;APP&gt;: the app's folder in internal storage, where the splash screen checks for the files. */
	static File appDir() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.galmevik.softwearpad/files");
	}

	/** The app's folder on the removable card that {@link Card} adds to the device. */
	static File cardDir() {
		return new File(Environment.getExternalStorageDirectory().getParentFile(), "sdcard1/Android/data/com.galmevik.softwearpad/files");
	}

	/**
	 * A device with a removable card: getExternalFilesDirs(null)[1] (Robolectric has only [0]).
	 * Use with @Config(shadows = AppHarness.Card.class).
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class Card extends ShadowContextImpl {
		@Override
		@Implementation
		protected File[] getExternalFilesDirs(String type) {
			return new File[] { getExternalFilesDir(type), cardDir() };
		}
	}

	/** Lays the device's files in internal storage. */
	static void installDevice() {
		installDevice(appDir(), FTP_PORT);
	}

	/** Leaves no session behind for the next test class (the sandbox keeps statics): call from @After. */
	static void reset() {
		ReflectionHelpers.setStaticField(appSession.class, "ref", null);
		com.galmevik.scjData.scjDB.myDb = null;
	}

	/** Lays the device's files (database, parameter file, quickcomclient.cfg) into dir. */
	static void installDevice(File dir, int ftpPort) {
		reset();
		HeadOffice.writeDeviceFiles(dir, ftpPort);
	}

	/** The device's database (appDir()/Softwear3.db), opened read-write for a test to read or prepare. */
	static SQLiteDatabase deviceDb() {
		return SQLiteDatabase.openDatabase(new File(appDir(), "Softwear3.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** Runs statements on the device's database. */
	static void sql(String... statements) {
		try (SQLiteDatabase db = deviceDb()) {
			for (String s : statements) db.execSQL(s);
		}
	}

	/** The first column of a query's first row on the device's database, or null. */
	static String value(String sql, String... args) {
		try (SQLiteDatabase db = deviceDb(); Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Runs the main looper's due work; AsyncTasks run in place. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app (SplashActivity) and lets the splash screen run its second. */
	static void splash() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** Starts the app and lets it run to the sign-in screen. */
	static SoftwearPad start() {
		splash();
		return next(SoftwearPad.class);
	}

	/** The intent the screens started last, or null; taken off the queue. */
	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits (5 s at most) for an intent started from a worker thread. */
	static Intent awaitIntent() throws InterruptedException {
		Intent i = nextIntent();
		for (int n = 0; i == null && n < 500; n++) {
			Thread.sleep(10);
			idle();
			i = nextIntent();
		}
		return i;
	}

	/** Creates and shows the activity the screens started last, which must be a type. */
	static <T extends Activity> T next(Class<T> type) {
		Intent i = nextIntent();
		if (i == null || !type.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + i);
		T a = Robolectric.buildActivity(type, i).setup().get();
		idle();
		return a;
	}

	/** Picks the seller with this code in the sign-in screen's seller list. */
	static void chooseSeller(SoftwearPad s, String vendeurCode) {
		scjSpinner cmb = s.findViewById(R.id.cmbVendeur);
		Cursor c = ((CursorAdapter) cmb.getAdapter()).getCursor();
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			if (vendeurCode.equals(c.getString(c.getColumnIndex("CODE_VENDEUR")))) {
				cmb.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no seller " + vendeurCode);
	}

	/** Types the password and presses the sign-in button. */
	static void login(SoftwearPad s, String vendeurCode, String password) {
		chooseSeller(s, vendeurCode);
		((android.widget.EditText) s.findViewById(R.id.txtPassword)).setText(password);
		s.findViewById(R.id.btnLogin).performClick();
		idle();
	}

	/** Starts the app, signs in, runs the start-up update and returns the home screen. */
	static Menu2 signIn(String vendeurCode, String password) {
		login(start(), vendeurCode, password);
		next(UpdateSoftwearPad.class);
		return next(Menu2.class);
	}
}
