/*
 * Converts any value to a boolean, either as a Boolean or as the SQL literal "1" or "0"; each
 * public overload passes to one of two private helpers.
 */
package com.galmevik.scjFormat;

public class scjBoolean {

	private static Boolean _format(Object objet, Boolean accepteNull) {
		Object o;

		if (objet == null)
		{
			if (accepteNull)
				return null;
			else
				return false;
		}

		try
		{
			o = objet;
			// "1" and "0" are rewritten first because parseBoolean reads "1" as false;
			// parseBoolean accepts only "true" in any case, so "TRUE" gives true and "yes" gives
			// false.
			if (o.toString().equals("1"))
				o = "true";
			else if (o.toString().equals("0"))
				o = "false";

			return Boolean.parseBoolean(o.toString());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static String _formatDb(Object Valeur, Boolean accepteNull)
	{
		Object o;

		// A null becomes the unquoted SQL keyword null with accepteNull, otherwise the false
		// literal "0".
		if (Valeur == null)
		{
			if (accepteNull)
				return "null";
			else
				return "0";
		}

		try
		{
			o = Valeur;
			if (o.toString().equals("1"))
				o = "true";
			else if (o.toString().equals("0"))
				o = "false";

			if (Boolean.valueOf(Boolean.parseBoolean(o.toString())))
				return "1";
			else
				return "0";
		}
		catch (Exception e)
		{
			return "0";
		}
	}

	public static Boolean Format(Object Valeur)
	{
		return _format(Valeur, false);
	}

	public static Boolean Format(Object Valeur, Boolean accepteNull)
	{
		return _format(Valeur, accepteNull);

	}

	public static String FormatDb(Object Valeur)
	{
		return _formatDb(Valeur, false);
	}

	public static String FormatDb(Object Valeur, Boolean accepteNull)
	{
		return _formatDb(Valeur, accepteNull);
	}

}
