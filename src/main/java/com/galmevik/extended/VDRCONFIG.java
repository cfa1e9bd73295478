/*
 * Reads and writes per-seller configuration rows in VDR_CONFIG, keyed by seller id, section and
 * key. getConfig copies every column of the first matching row into this object's inherited
 * fields, while the static get returns only the PAR_VALEUR text. Both lookups skip rows whose
 * CODE_MOV is "S". submitChange stamps the movement site and dates from the shared session
 * properties, then hands the object to saveBdd.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_CONFIG;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VDRCONFIG extends VDR_CONFIG {

	/**
	 * Session-wide properties; the "machine" entry supplies the site number written on each save.
	 */
	private Properties properties = appSession.getInstance().properties;

	public VDRCONFIG() {
	}

	public void submitChange() {
		try {
			// Integer.parseInt throws if the "machine" property is missing or not numeric; the
			// catch below then handles it and saveBdd is not reached.
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();

			saveBdd(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void getConfig(Integer vendeur, String section, String clef) {
		String query = "select *  from VDR_CONFIG "
				+ "where ID_VENDEUR = '"
				+ scjInt.FormatDb(vendeur) + "' " + "and PAR_SECTION = "
				+ scjChaine.FormatDb(section) + " and PAR_CLEF = "
				+ scjChaine.FormatDb(clef)
				+ " and (CODE_MOV<> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null)";
		Cursor Config = scjDB.execute(query);
		// Only the first matching row is used; with no match every field keeps its previous value.
		if (Config != null && Config.getCount() > 0) {
			Config.moveToFirst();
			this.ID_VENDEUR = Config.getInt(Config
					.getColumnIndex("ID_VENDEUR"));
			this.PAR_SECTION = Config.getString(Config
					.getColumnIndex("PAR_SECTION"));
			this.PAR_CLEF = Config
					.getString(Config.getColumnIndex("PAR_CLEF"));
			this.PAR_VALEUR = Config.getString(Config
					.getColumnIndex("PAR_VALEUR"));
			// The column holds an integer: any positive value maps to true, zero or a negative
			// value to false.
			this.PRO_DEFAUT = Config.getInt(Config
					.getColumnIndex("PRO_DEFAUT")) > 0 ? true : false;
			this.DATE_CREATION = Config.getLong(Config
					.getColumnIndex("DATE_CREATION"));
			this.SITE_CREATION = Config.getInt(Config
					.getColumnIndex("SITE_CREATION"));
			this.DATE_MOV = Config.getLong(Config.getColumnIndex("DATE_MOV"));
			this.SITE_MOV = Config
					.getInt(Config.getColumnIndex("SITE_MOV"));
			this.CODE_MOV = Config
					.getString(Config.getColumnIndex("CODE_MOV"));
			this.DATE_INTEGRATION = Config.getLong(Config
					.getColumnIndex("DATE_INTEGRATION"));
			this.ARCHIVE = Config.getInt(Config.getColumnIndex("ARCHIVE")) > 0 ? true
					: false;
			// A row loaded from the database gets an empty etatDroid rather than the "C" used for
			// newly created NDF objects.
			this.etatDroid = "";
		}
		Config.close();
	}

	public static String get(Integer vendeur, String section, String clef) {
		String query = "select  PAR_SECTION, PAR_CLEF, PAR_VALEUR from VDR_CONFIG "
				+ "where ID_VENDEUR="
				+ scjInt.FormatDb(vendeur)
				+ " "
				+ "and PAR_SECTION="
				+ scjChaine.FormatDb(section)
				+ " and PAR_CLEF="
				+ scjChaine.FormatDb(clef)
				+ " and (CODE_MOV <> "+ scjChaine.FormatDb("S") +" or CODE_MOV is null)";
		Cursor config = scjDB.execute(query);
		// Stays null when no non-deleted row matches, so callers must handle a missing setting.
		String res = null;
		if (config.getCount() > 0) {
			config.moveToFirst();
			res = config.getString(config.getColumnIndex("PAR_VALEUR"));
		}
		config.close();
		return res;
	}
}
