/*
 * Keeps one PAR_VERSION row per machine and app name, recording the app, device and database
 * versions. The two-argument constructor first reads the VERSION value from PAR_PARAMETRE. It then
 * loads the live PAR_VERSION row for that machine and app. When there is none, it fills a new row
 * from the device build info and the session's "machine" property, marked "C". submitChange
 * refreshes the retrieval date and the movement stamps, then hands the object to saveBdd, so it is
 * the call that persists either case.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.os.Build;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.PAR_VERSION;
import com.galmevik.softwearpad.appSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

public class PARVERSION extends PAR_VERSION {

	private Calendar _calendar = Calendar.getInstance();
	/**
	 * Output of this pattern is turned into a long by Long.valueOf, so later days give larger
	 * numbers.
	 */
	private SimpleDateFormat _pattern2 = new SimpleDateFormat("yyyyMMdd");
	private Properties properties = appSession.getInstance().properties;
	
	public PARVERSION() {
		super();
	}

	public PARVERSION(int machine, String appName) {
		
		Cursor version = scjDB.execute("select PAR_VALEUR" +
									   " from PAR_PARAMETRE" +
									   " where PAR_CODE='VERSION'");
		
		// Stays null when the VERSION parameter row is missing; that null then goes into
		// VER_BDD_VERSION for a new row.
		String bddVersion = version.moveToFirst()
				? version.getString(version.getColumnIndex("PAR_VALEUR")) : null;
		version.close();
		
		String requete = "SELECT *";
		requete += " FROM PAR_VERSION";
		requete += " WHERE ID_MACHINE = " + scjInt.FormatDb(machine);
		requete += " and VER_APP = " + scjChaine.FormatDb(appName);
		// Rows with CODE_MOV "S" count as deleted and are skipped, while a null CODE_MOV still
		// counts as live.
		requete += " and (CODE_MOV<>" +scjChaine.FormatDb("S")+ " or CODE_MOV is null)";
		
		Cursor cursor = scjDB.execute(requete);
		if (cursor != null && cursor.getCount() > 0) {
			
			setData(cursor);
		
		} else {
			
			ID_MACHINE = machine;
			VER_APP = appName;	
			VER_DATE_RECUP = Long.valueOf(_pattern2.format(_calendar.getTime()));
			VER_APP_VERSION = "Android " +  Build.VERSION.RELEASE + ", "
									 	  + "Api "
									 	  + Build.VERSION.SDK_INT;
			VER_OS_VERSION	= Build.MODEL + " " + Build.VERSION.INCREMENTAL;
			VER_BDD_VERSION = bddVersion;
			
			DATE_CREATION = scjDate.DateTimeToScj();
			// The "machine" property must hold an integer, or parseInt throws out of the
			// constructor.
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			
			DATE_MOV = scjDate.DateTimeToScj();
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV = "C";
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			
			ARCHIVE = false;
		}
		
		cursor.close();	
	}

	public void submitChange() {
		
		try {
			
			VER_DATE_RECUP = Long.valueOf(_pattern2.format(Calendar.getInstance().getTime()));
			// A bad "machine" property or a failure in saveBdd is caught and printed below, and
			// the method returns normally either way.
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
		    DATE_INTEGRATION = scjDate.DateTimeToScj();	
			
		    saveBdd(this);
		
		} catch (Exception e) {	
			e.printStackTrace();	
		}
	}
}
