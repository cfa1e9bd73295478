/*
 * Converts between compact digit timestamps (yyyyMMdd or yyyyMMddHHmmss) and text. Format shows
 * such a value in the device's date format, taken through the Context, and FormatDb parses that
 * device text back into yyyyMMddHHmmss. ScjToDateTime rearranges a 14-character value into
 * dd/MM/yyyy HH:mm:ss, and DateTimeToScj gives the current local time as a yyyyMMddHHmmss number.
 */
package com.galmevik.scjFormat;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class scjDate {

	private static String _scjToDateTime(Context _context, Object Valeur, Boolean accepteNull)
	{
		String   rc = null;

		if (Valeur == null)
		{
			if (accepteNull)
				return null;
			else
				return "";
		}

		// yyyyMMddHHmmss -> dd/MM/yyyy HH:mm:ss
		if (Valeur.toString().trim().length() == 14)
				rc = Valeur.toString().substring(6,8) + '/' + Valeur.toString().substring(4,6) + '/' + Valeur.toString().substring(0,4) + ' ' +
					Valeur.toString().substring(8,10) + ':' + Valeur.toString().substring(10,12) + ':' + Valeur.toString().substring(12,14);

		// Any non-null value whose trimmed length is not 14 leaves rc null, whatever accepteNull
		// says.
		return rc;
	}

	private static Long _dateTimeToScj()
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// The 14 formatted digits fit in a Long and sort in time order.
		return Long.valueOf(formatter.format(now.getTime()));
	}

	private static String _formatDate(Context _context, Object Valeur, Boolean accepteNull) throws Exception {
		String	rc = "";
		Date    date;

		if (Valeur == null)
		{
			if (accepteNull)
				return null;
			else
				return "";
		}

		// Values under 8 characters after trimming are rejected. Any length other than exactly 8
		// is parsed with the 14-character pattern, and the device date format then drops the time
		// part.
		if (Valeur.toString().trim().length() < 8 )
			throw new Exception("[scjDate] formatDate() > format incorrect : " + Valeur.toString() + " (attendu yyyymmdd ou yyyymmddhhmmss). ");

		Log.i("date", ": " + Valeur.toString());
		if (Valeur.toString().trim().length() == 8)
		{
			try {
				date = new SimpleDateFormat("yyyyMMdd").parse(Valeur.toString());
				rc = DateFormat.getDateFormat(_context).format(date);  //utilise le format definie dans les reglages tablette
			}
			catch (Exception ex)
			{
				throw new Exception("[scjDate] formatDate() > Date incorrecte :  (" + Valeur.toString() + ")" , ex);
			}
		}
		else {
			try {
				date = new SimpleDateFormat("yyyyMMddHHmmss").parse(Valeur.toString());
				rc = DateFormat.getDateFormat(_context).format(date);
			}
			catch (Exception ex)
			{
				throw new Exception("[scjDate] formatDate() > Date incorrecte :  (" + Valeur.toString() + ")" , ex);
			}
		}

		return rc;
	}

	private static String _formatDateDb(Context _context, Object Valeur, Boolean accepteNull)
	{
		String rc = "";

		if (Valeur == null)
		{
			if (accepteNull)
				return null;
			else
				return "";
		}

		try {
			// The text must match the device's date format, and that format carries no time, so
			// the written time digits are those of midnight; a parse error gives null whatever
			// accepteNull says.
			Date date = DateFormat.getDateFormat(_context).parse(Valeur.toString());
			rc = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
		}
		catch (Exception ex)
		{
			return null;
		}

		return rc;

	}

	/**
	 * The two-argument overload passes accepteNull as true, so a null gives null rather than an
	 * empty string.
	 */
	public static String Format(Context _context, Object Valeur) throws Exception {
		return _formatDate(_context, Valeur, true);
	}

	public static String Format(Context _context, Object Valeur, Boolean accepteNull) throws Exception {
		return _formatDate(_context, Valeur, accepteNull);
	}

	public static String FormatDb(Context _context, Object Valeur)
	{

		return _formatDateDb(_context, Valeur, true);
	}

	public static String FormatDb(Context _context, Object Valeur, Boolean accepteNull)
	{
		return _formatDateDb(_context, Valeur, accepteNull);
	}

	public static String ScjToDateTime(Context _context, Object Valeur, Boolean accepteNull)
	{
		return _scjToDateTime(_context, Valeur, accepteNull);
	}

	public static Long DateTimeToScj()
	{
		return _dateTimeToScj();
	}

}
