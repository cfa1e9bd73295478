/*
 * Checks majBdd's versioned upgrade steps on a database that DataSession opens before each test
 * and closes after. One test makes the database look like version 1.0.24 by resetting the version
 * parameter and dropping some columns and tables. It then runs every later step in numeric order
 * and compares each table's columns with those of a fresh in-memory database built from the
 * bundled schema.sql, and finally runs the steps a second time. The other test replaces a table
 * with a view so that the last step cannot change it, and expects that step to return false.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmevik.scjData.DataSession;
import com.galmevik.scjData.scjDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** The start-up steps bring an older database to the shipped schema. */
@RunWith(RobolectricTestRunner.class)
public class MajBddTest {

	@Before
	public void device() throws Exception {
		DataSession.open(1999);
	}

	@After
	public void close() {
		DataSession.close();
	}

	/** The steps UpdateSoftwearPad runs (from 1.0.29) for a database of version 1.0.after, in its order. */
	static boolean steps(int after) throws Exception {
		// The TreeMap keys each step by its number, so steps run in numeric order whatever order
		// getMethods returns. With after = 24, steps 29 to 140 are taken, which is 112 methods.
		// The size check proves none is missing, and the loop stops at the first step that returns
		// false.
		TreeMap<Integer, Method> etapes = new TreeMap<Integer, Method>();
		for (Method m : majBdd.class.getMethods())
			if (m.getName().startsWith("V1_0_") && Integer.parseInt(m.getName().substring(5)) > Math.max(after, 28))
				etapes.put(Integer.parseInt(m.getName().substring(5)), m);
		assertEquals(140 - Math.max(after, 28), etapes.size());
		for (Method m : etapes.values())
			if (!(Boolean) m.invoke(null))
				return false;
		return true;
	}

	/** Table name to its columns (comma separated), as a database holds them. */
	static Map<String, String> structure(SQLiteDatabase db) {
		Map<String, String> tables = new TreeMap<String, String>();
		Cursor t = db.rawQuery("select name from sqlite_master where type='table'", null);
		while (t.moveToNext()) {
			ArrayList<String> cols = new ArrayList<String>();
			// Column 1 of table_info is the column name. The list is sorted so that column order
			// doesn't count.
			Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null);
			while (c.moveToNext())
				cols.add(c.getString(1));
			c.close();
			java.util.Collections.sort(cols);
			tables.put(t.getString(0), String.join(",", cols));
		}
		t.close();
		return tables;
	}

	@Test
	public void database1_0_24EndsWithTheShippedSchema() throws Exception {
		scjDB.ExecuteQuery("update PAR_PARAMETRE set PAR_VALEUR='1.0.24' where PAR_CODE='VERSION'");
		for (String col : new String[] { "CLI_RSOCIALE2", "CLI_STATUT", "CLI_EXPORT" })
			scjDB.ExecuteQuery("ALTER TABLE CLI_CLIENT DROP COLUMN " + col);
		scjDB.ExecuteQuery("ALTER TABLE CDE_ENTETE DROP COLUMN CDE_LIVRAISON_ANTICIPEE");
		scjDB.ExecuteQuery("DROP TABLE VDR_SYNCHRO_VISUELS");
		scjDB.ExecuteQuery("DROP TABLE ART_MODELE_TARIF");

		assertTrue(steps(24));

		// A null path gives an in-memory database.
		SQLiteDatabase livre = SQLiteDatabase.create(null);
		String schema = new Scanner(majBdd.class.getResourceAsStream("schema.sql"), "UTF-8").useDelimiter("\\A").next();
		// Statements are split on ";\n", so each one in schema.sql must end with a semicolon at
		// the end of a line.
		for (String sql : schema.split(";\n"))
			livre.execSQL(sql);
		assertEquals(structure(livre), structure(scjDB.myDb));
		assertEquals("Boutique Azur", DataSession.value("select CLI_RSOCIALE from CLI_CLIENT where ID_CLIENT=10999"));
		assertNull(DataSession.value("select CLI_STATUT from CLI_CLIENT where ID_CLIENT=10999"));
		// Running the steps again on an up-to-date database must still succeed.
		assertTrue(steps(24));
	}

	@Test
	public void aStepThatCannotChangeTheDatabaseFails() throws Exception {
		scjDB.ExecuteQuery("DROP TABLE VDR_SYNCHRO");
		scjDB.ExecuteQuery("CREATE VIEW VDR_SYNCHRO AS select 1 as ID_MACHINE");
		assertFalse(majBdd.V1_0_140());
	}
}
