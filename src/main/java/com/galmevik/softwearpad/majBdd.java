/*
 * Brings the database to the tables and columns listed in a schema.sql resource. majStructure
 * reads the whole resource and finds each CREATE TABLE block. It creates the table when a probe
 * query gives a null cursor, and otherwise adds each listed column the table lacks. It never
 * drops, renames or retypes anything, and since every versioned method calls the same
 * majStructure, a second run finds nothing to do and the result depends only on schema.sql. Errors
 * are logged and reported as false.
 */
package com.galmevik.softwearpad;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFichiers.scjLog;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Database steps, one per version, run at start-up for each version above the database's
 * (UpdateSoftwearPad; the older chain in SoftwearPad). Each brings the database to the shipped
 * schema (schema.sql, a class-path resource next to this class): the tables it lacks are created
 * and the columns a table lacks are added. Returns false when a statement fails.
 */
public class majBdd {

	/**
	 * Returns true once every table is processed and false on the first exception; statements
	 * already run stay applied, since nothing here wraps them in a transaction.
	 */
	private static Boolean majStructure() {
		try {
			// The \A delimiter matches only the start of input, so next() returns the whole
			// resource as one string, looked up next to this class. A missing resource makes the
			// Scanner constructor throw and an empty one makes next() throw, both ending in false.
			Scanner lecteur = new Scanner(majBdd.class.getResourceAsStream("schema.sql"), "UTF-8").useDelimiter("\\A");
			String schema = lecteur.next();
			lecteur.close();
			// Each match is one table: group 1 is its name, group 2 its body. DOTALL lets .*?
			// cross lines, and the lazy match stops at the first newline followed by ");", so the
			// closing must start its own line. Example: "CREATE TABLE T (\n  A INTEGER,\n  B
			// TEXT\n);" gives name T and body "\n  A INTEGER,\n  B TEXT".
			Matcher table = Pattern.compile("CREATE TABLE (\\w+) \\((.*?)\\n\\);", Pattern.DOTALL).matcher(schema);
			while (table.find()) {
				// A limit 0 select returns no rows but still exposes the column names, which the
				// check below uses to tell which columns exist.
				Cursor existante = scjDB.execute("select * from " + table.group(1) + " limit 0");
				// A null cursor is taken to mean the table is absent; the full matched CREATE
				// TABLE text is run as is, and its columns are not checked further.
				if (existante == null) {
					scjDB.ExecuteQuery(table.group());
					continue;
				}
				// Column lines must start with exactly two spaces, then a name and a type word
				// with an optional size in parentheses. Group 2 keeps the type and size, so "
				// LIBELLE VARCHAR(50)," yields LIBELLE and VARCHAR(50); anything after the type,
				// such as NOT NULL or DEFAULT, is not carried into the added column.
				Matcher colonne = Pattern.compile("^  (\\w+) (\\w+(\\(\\d+\\))?)", Pattern.MULTILINE).matcher(table.group(2));
				// A line such as "  PRIMARY KEY (ID)" also matches, with name PRIMARY, so it is
				// skipped by name; getColumnIndex below 0 means the column is absent from the
				// probe cursor.
				while (colonne.find())
					if (!colonne.group(1).equals("PRIMARY") && existante.getColumnIndex(colonne.group(1)) < 0)
						scjDB.ExecuteQuery("ALTER TABLE " + table.group(1) + " ADD COLUMN " + colonne.group(1) + " " + colonne.group(2));
				// Closed once all the table's columns are checked; the creation path above opens
				// no cursor.
				existante.close();
			}
			return true;
		} catch (Exception e) {
			// The message goes to scjLog with the :E: prefix, while the caller only sees false.
			scjLog.Ecrire(":E:majBdd " + e.getMessage());
			return false;
		}
	}

	/**
	 * One public step per version, each calling majStructure unchanged; the version in the name
	 * picks the step, but every step does the same work against the same schema.
	 */
	public static Boolean V1_7() { return majStructure(); }
	public static Boolean V1_8() { return majStructure(); }
	public static Boolean V1_9() { return majStructure(); }
	public static Boolean V1_0_10() { return majStructure(); }
	public static Boolean V1_0_11() { return majStructure(); }
	public static Boolean V1_0_12() { return majStructure(); }
	public static Boolean V1_0_13() { return majStructure(); }
	public static Boolean V1_0_14() { return majStructure(); }
	public static Boolean V1_0_15() { return majStructure(); }
	public static Boolean V1_0_16() { return majStructure(); }
	public static Boolean V1_0_17() { return majStructure(); }
	public static Boolean V1_0_18() { return majStructure(); }
	public static Boolean V1_0_19() { return majStructure(); }
	public static Boolean V1_0_20() { return majStructure(); }
	public static Boolean V1_0_23() { return majStructure(); }
	public static Boolean V1_0_24() { return majStructure(); }
	public static Boolean V1_0_25() { return majStructure(); }
	public static Boolean V1_0_26() { return majStructure(); }
	public static Boolean V1_0_27() { return majStructure(); }
	public static Boolean V1_0_28() { return majStructure(); }
	public static Boolean V1_0_29() { return majStructure(); }
	public static Boolean V1_0_30() { return majStructure(); }
	public static Boolean V1_0_31() { return majStructure(); }
	public static Boolean V1_0_32() { return majStructure(); }
	public static Boolean V1_0_33() { return majStructure(); }
	public static Boolean V1_0_34() { return majStructure(); }
	public static Boolean V1_0_35() { return majStructure(); }
	public static Boolean V1_0_36() { return majStructure(); }
	public static Boolean V1_0_37() { return majStructure(); }
	public static Boolean V1_0_38() { return majStructure(); }
	public static Boolean V1_0_39() { return majStructure(); }
	public static Boolean V1_0_40() { return majStructure(); }
	public static Boolean V1_0_41() { return majStructure(); }
	public static Boolean V1_0_42() { return majStructure(); }
	public static Boolean V1_0_43() { return majStructure(); }
	public static Boolean V1_0_44() { return majStructure(); }
	public static Boolean V1_0_45() { return majStructure(); }
	public static Boolean V1_0_46() { return majStructure(); }
	public static Boolean V1_0_47() { return majStructure(); }
	public static Boolean V1_0_48() { return majStructure(); }
	public static Boolean V1_0_49() { return majStructure(); }
	public static Boolean V1_0_50() { return majStructure(); }
	public static Boolean V1_0_51() { return majStructure(); }
	public static Boolean V1_0_52() { return majStructure(); }
	public static Boolean V1_0_53() { return majStructure(); }
	public static Boolean V1_0_54() { return majStructure(); }
	public static Boolean V1_0_55() { return majStructure(); }
	public static Boolean V1_0_56() { return majStructure(); }
	public static Boolean V1_0_57() { return majStructure(); }
	public static Boolean V1_0_58() { return majStructure(); }
	public static Boolean V1_0_59() { return majStructure(); }
	public static Boolean V1_0_60() { return majStructure(); }
	public static Boolean V1_0_61() { return majStructure(); }
	public static Boolean V1_0_62() { return majStructure(); }
	public static Boolean V1_0_63() { return majStructure(); }
	public static Boolean V1_0_64() { return majStructure(); }
	public static Boolean V1_0_65() { return majStructure(); }
	public static Boolean V1_0_66() { return majStructure(); }
	public static Boolean V1_0_67() { return majStructure(); }
	public static Boolean V1_0_68() { return majStructure(); }
	public static Boolean V1_0_69() { return majStructure(); }
	public static Boolean V1_0_70() { return majStructure(); }
	public static Boolean V1_0_71() { return majStructure(); }
	public static Boolean V1_0_72() { return majStructure(); }
	public static Boolean V1_0_73() { return majStructure(); }
	public static Boolean V1_0_74() { return majStructure(); }
	public static Boolean V1_0_75() { return majStructure(); }
	public static Boolean V1_0_76() { return majStructure(); }
	public static Boolean V1_0_77() { return majStructure(); }
	public static Boolean V1_0_78() { return majStructure(); }
	public static Boolean V1_0_79() { return majStructure(); }
	public static Boolean V1_0_80() { return majStructure(); }
	public static Boolean V1_0_81() { return majStructure(); }
	public static Boolean V1_0_82() { return majStructure(); }
	public static Boolean V1_0_83() { return majStructure(); }
	public static Boolean V1_0_84() { return majStructure(); }
	public static Boolean V1_0_85() { return majStructure(); }
	public static Boolean V1_0_86() { return majStructure(); }
	public static Boolean V1_0_87() { return majStructure(); }
	public static Boolean V1_0_88() { return majStructure(); }
	public static Boolean V1_0_89() { return majStructure(); }
	public static Boolean V1_0_90() { return majStructure(); }
	public static Boolean V1_0_91() { return majStructure(); }
	public static Boolean V1_0_92() { return majStructure(); }
	public static Boolean V1_0_93() { return majStructure(); }
	public static Boolean V1_0_94() { return majStructure(); }
	public static Boolean V1_0_95() { return majStructure(); }
	public static Boolean V1_0_96() { return majStructure(); }
	public static Boolean V1_0_97() { return majStructure(); }
	public static Boolean V1_0_98() { return majStructure(); }
	public static Boolean V1_0_99() { return majStructure(); }
	public static Boolean V1_0_100() { return majStructure(); }
	public static Boolean V1_0_101() { return majStructure(); }
	public static Boolean V1_0_102() { return majStructure(); }
	public static Boolean V1_0_103() { return majStructure(); }
	public static Boolean V1_0_104() { return majStructure(); }
	public static Boolean V1_0_105() { return majStructure(); }
	public static Boolean V1_0_106() { return majStructure(); }
	public static Boolean V1_0_107() { return majStructure(); }
	public static Boolean V1_0_108() { return majStructure(); }
	public static Boolean V1_0_109() { return majStructure(); }
	public static Boolean V1_0_110() { return majStructure(); }
	public static Boolean V1_0_111() { return majStructure(); }
	public static Boolean V1_0_112() { return majStructure(); }
	public static Boolean V1_0_113() { return majStructure(); }
	public static Boolean V1_0_114() { return majStructure(); }
	public static Boolean V1_0_115() { return majStructure(); }
	public static Boolean V1_0_116() { return majStructure(); }
	public static Boolean V1_0_117() { return majStructure(); }
	public static Boolean V1_0_118() { return majStructure(); }
	public static Boolean V1_0_119() { return majStructure(); }
	public static Boolean V1_0_120() { return majStructure(); }
	public static Boolean V1_0_121() { return majStructure(); }
	public static Boolean V1_0_122() { return majStructure(); }
	public static Boolean V1_0_123() { return majStructure(); }
	public static Boolean V1_0_124() { return majStructure(); }
	public static Boolean V1_0_125() { return majStructure(); }
	public static Boolean V1_0_126() { return majStructure(); }
	public static Boolean V1_0_127() { return majStructure(); }
	public static Boolean V1_0_128() { return majStructure(); }
	public static Boolean V1_0_129() { return majStructure(); }
	public static Boolean V1_0_130() { return majStructure(); }
	public static Boolean V1_0_131() { return majStructure(); }
	public static Boolean V1_0_132() { return majStructure(); }
	public static Boolean V1_0_133() { return majStructure(); }
	public static Boolean V1_0_134() { return majStructure(); }
	public static Boolean V1_0_135() { return majStructure(); }
	public static Boolean V1_0_136() { return majStructure(); }
	public static Boolean V1_0_137() { return majStructure(); }
	public static Boolean V1_0_138() { return majStructure(); }
	public static Boolean V1_0_139() { return majStructure(); }
	/**
	 * The last step; because each step rereads schema.sql in full, running any one of them gives
	 * the same structure, and running several in a row repeats the same checks.
	 */
	public static Boolean V1_0_140() { return majStructure(); }
}
