/*
 * Builds a device's files in a directory: write recreates Softwear3.db from the schema resource,
 * split into statements at each ";" that ends a line, then loadData fills it from the data
 * resource inside one transaction, so a malformed row or unknown table rolls back every insert.
 * Empty fields become NULL, {J±n} dates are expanded by dates, and audit columns that the table
 * has but the header omits get the fixed AUDIT values. Each table with LIBELLE_MAINTENANCE and a
 * single ID_DOMAINE_ key is then copied into PAR_DOMAINE_LIBELLE once per PAR_LANGUE row, and
 * INSERT OR IGNORE keeps any labels the data gave. Both settings files are written as XML
 * Properties, the client config pointing at loopback and the given FTP port.
 */
package com.galmevik.headoffice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the head office (test code, not part of the app): it hands a device its files, made
 * from the schema the app ships (schema.sql) and the head office's data (stubs/data/headoffice.txt,
 * listed in stubs/data/README.md). Runs under Robolectric (android.database.sqlite).
 */
public class HeadOffice {
	public static final String MACHINE = "101";
	public static final String FTP_LOGIN = "softwear", FTP_PASSWORD = "softwear";
	static final String[][] AUDIT = { { "DATE_CREATION", "20240101120000" }, { "SITE_CREATION", "999" },
			{ "DATE_MOV", "20240101120000" }, { "SITE_MOV", "999" }, { "CODE_MOV", "C" },
			{ "DATE_INTEGRATION", "20240101120000" }, { "ARCHIVE", "0" } };

	/** Writes Softwear3.db, scj.SoftwearPad.param.ini and quickcomclient.cfg into dir. */
	public static void writeDeviceFiles(File dir, int ftpPort) {
		try {
			write(dir, ftpPort);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void write(File dir, int ftpPort) throws Exception {
		dir.mkdirs();
		File db = new File(dir, "Softwear3.db");
		db.delete();
		SQLiteDatabase base = SQLiteDatabase.openOrCreateDatabase(db, null);
		try {
			for (String sql : read("/com/galmevik/softwearpad/schema.sql").split(";\n"))
				if (sql.trim().length() > 0) base.execSQL(sql);
			loadData(base, read("/headoffice.txt"));
		} finally {
			base.close();
		}
		Properties param = new Properties();
		param.setProperty("machine", MACHINE);
		param.setProperty("vendeur", "1999");
		param.setProperty("db_name", "Softwear3");
		param.setProperty("demo", "false");
		param.setProperty("fileinterne#", "1");
		store(param, new File(dir, "scj.SoftwearPad.param.ini"));

		Properties cfg = new Properties();
		String[] keys = { "GENERAL#SERVEUR_DEFAUT", "127.0.0.1", "GENERAL#PORT", String.valueOf(ftpPort),
				"GENERAL#LOGIN_DEFAUT", FTP_LOGIN, "GENERAL#PASSWORD_DEFAUT", FTP_PASSWORD,
				"GENERAL#MODE_PASSIF_DEFAUT", "1", "GENERAL#MODE_TRACE_DEFAUT", "0", "GENERAL#NOMBRE_TENTATIVE_DEFAUT", "3",
				"CNX1#Nom", "siege",
				"MAJ#NOM", "Donnees", "MAJ#ACTION", "TELECHARGER", "MAJ#SUPPRESSION", "1",
				"MAJ#MAJ1", "/MAJ/" + MACHINE + ";#INT_SD_CARD_DIRECTORY#MAJ;*.maj",
				"SAI#NOM", "Saisies", "SAI#ACTION", "ENVOYER", "SAI#SUPPRESSION", "1",
				"SAI#SAI1", "#INT_SD_CARD_DIRECTORY#SAI;/SAI;*.sai",
				"VERSION#NOM", "Application", "VERSION#ACTION", "TELECHARGER", "VERSION#SUPPRESSION", "0",
				"VERSION#VERSION1", "/VERSION;#INT_SD_CARD_DIRECTORY#VERSION;*.ver",
				"SYNCHRO#NOM", "Visuels", "SYNCHRO#ACTION", "SYNCHRONISER",
				"SYNCHRO#SYNCHRO1", "1;#EXT_SD_CARD_DIRECTORY#VISUELS/Articles/IMG/PHOTO;/VISUELS/photo;*.*",
				"SYNCHRO#SYNCHRO2", "1;#EXT_SD_CARD_DIRECTORY#VISUELS/Articles/IMG/VIGNETTE;/VISUELS/vignette;*.*",
				"SYNCHRO#SYNCHRO3", "1;#EXT_SD_CARD_DIRECTORY#VISUELS/Articles/IMG/ZOOM;/VISUELS/zoom;*.*",
				"SYNCHRO#SYNCHRO4", "1;#INT_SD_CARD_DIRECTORY#VISUELS;/VISUELS;cdestatut_*.png" };
		for (int i = 0; i < keys.length; i += 2)
			cfg.setProperty(keys[i], keys[i + 1]);
		store(cfg, new File(dir, "quickcomclient.cfg"));
	}

	/**
	 * The data format: "@TABLE COL1 COL2 ..." starts a table, each following line holds one row's
	 * values split by '|' (empty = NULL; {J}, {J+n}, {J-n} = today plus n days as yyyyMMdd). Audit
	 * columns left out get the head office's values (site 999, CODE_MOV 'C'). Domain tables then
	 * get their labels in PAR_DOMAINE_LIBELLE for every language, from LIBELLE_MAINTENANCE, unless
	 * the data gives them.
	 */
	static void loadData(SQLiteDatabase base, String data) {
		String table = null;
		List<String> cols = null, existing = null;
		base.beginTransaction();
		try {
			for (String line : data.split("\n")) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				if (line.startsWith("@")) {
					String[] t = line.substring(1).split("\\s+");
					table = t[0];
					cols = new ArrayList<String>();
					for (int i = 1; i < t.length; i++)
						cols.add(t[i]);
					existing = columns(base, table);
					continue;
				}
				String[] v = line.split("\\|", -1);
				if (v.length != cols.size())
					throw new IllegalArgumentException(table + ": " + cols.size() + " columns, row " + line);
				List<String> names = new ArrayList<String>(cols);
				List<Object> args = new ArrayList<Object>();
				for (String s : v)
					args.add(s.length() == 0 ? null : dates(s));
				for (String[] a : AUDIT)
					if (!names.contains(a[0]) && existing.contains(a[0])) {
						names.add(a[0]);
						args.add(a[1]);
					}
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < names.size(); i++)
					marks.append(i == 0 ? "?" : ",?");
				base.execSQL("INSERT INTO " + table + " (" + String.join(",", names) + ") VALUES (" + marks + ")",
						args.toArray());
			}
			Cursor tables = base.rawQuery("select name from sqlite_master where type='table'", null);
			while (tables.moveToNext()) {
				String t = tables.getString(0);
				List<String> pk = new ArrayList<String>();
				Cursor info = base.rawQuery("PRAGMA table_info(" + t + ")", null);
				boolean libelle = false;
				while (info.moveToNext()) {
					libelle |= info.getString(1).equals("LIBELLE_MAINTENANCE");
					if (info.getInt(5) > 0)
						pk.add(info.getString(1));
				}
				info.close();
				if (libelle && pk.size() == 1 && pk.get(0).startsWith("ID_DOMAINE_"))
					base.execSQL("INSERT OR IGNORE INTO PAR_DOMAINE_LIBELLE (ID_DOMAINE, ID_LANGUE, DOM_LIBELLE, DOM_TABLE,"
							+ " DATE_CREATION, SITE_CREATION, DATE_MOV, SITE_MOV, CODE_MOV, DATE_INTEGRATION, ARCHIVE)"
							+ " SELECT " + pk.get(0) + ", ID_LANGUE, LIBELLE_MAINTENANCE, ?, 20240101120000, 999,"
							+ " 20240101120000, 999, 'C', 20240101120000, 0 FROM " + t + " CROSS JOIN PAR_LANGUE",
							new Object[] { t });
			}
			tables.close();
			base.setTransactionSuccessful();
		} finally {
			base.endTransaction();
		}
	}

	static List<String> columns(SQLiteDatabase base, String table) {
		List<String> cols = new ArrayList<String>();
		Cursor info = base.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (info.moveToNext())
			cols.add(info.getString(1));
		info.close();
		if (cols.isEmpty())
			throw new IllegalArgumentException("no table " + table);
		return cols;
	}

	static String dates(String s) {
		Matcher m = Pattern.compile("\\{J([+-]\\d+)?\\}").matcher(s);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
			m.appendReplacement(out, new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		}
		return m.appendTail(out).toString();
	}

	static String read(String resource) {
		InputStream in = HeadOffice.class.getResourceAsStream(resource);
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.next();
		s.close();
		return text;
	}

	static void store(Properties p, File f) throws Exception {
		OutputStream out = new FileOutputStream(f);
		p.storeToXML(out, null);
		out.close();
	}
}
