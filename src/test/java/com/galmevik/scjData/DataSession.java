package com.galmevik.scjData;

import android.database.Cursor;
import android.os.Environment;

import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.headoffice.HeadOffice;
import com.galmevik.softwearpad.appData;
import com.galmevik.softwearpad.appParam;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Test helper: lays the head office's device files where the app looks for them, reads them with
 * the app's own appParam and appData, and leaves a seller's session as sign-in does (seller,
 * company 1999, general and seller parameters).
 */
public class DataSession {
	public static void open(int vendeur) throws Exception {
		scjDB.close();
		HeadOffice.writeDeviceFiles(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.galmevik.softwearpad/files"), 2121);
		new appParam().loadParam(RuntimeEnvironment.getApplication());
		new appData();
		appSession s = appSession.getInstance();
		s.vendeur = new VDRVENDEUR(vendeur);
		s.societe = 1999;
		s.paramGeneral = new PARAMETRE_GENERAL(101, 1999);
		s.paramVendeur = new VENDEUR_PARAMETRE(s.vendeur.ID_PROFIL, 1999);
	}

	/** Closes the database and forgets the session, so that later tests start as the app does. */
	public static void close() {
		scjDB.close();
		org.robolectric.util.ReflectionHelpers.setStaticField(appSession.class, "ref", null);
	}

	/** First column of the first row of a query, as text (null when there is no row). */
	public static String value(String sql) {
		Cursor c = scjDB.execute(sql);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return v;
	}
}
