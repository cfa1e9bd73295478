/*
 * Turns values into strings for display or into SQL text literals. FormatDb wraps the text in
 * single quotes and doubles each embedded quote, while Format turns each doubled quote back into
 * one.
 */
package com.galmevik.scjFormat;

public class scjChaine {

	private static String _format(Object Valeur, Boolean accepteNull)
	{
		if (Valeur == null)
		{
			if (accepteNull)
				return null;
			else
				return "";
		}
		else
		{
			return Valeur.toString().replace("''","'");
		}
	}

	private static String _formatDb(Object Valeur, Boolean accepteNull)
	{
		if (Valeur == null)
		{
			if (accepteNull)
				return "null";
			else
				return "''";
		}
		else
		{
			// For example O'Neil becomes 'O''Neil'.
			return "'" + Valeur.toString().replace("'","''") + "'";
		}
	}

	public static String Format(Object Valeur)
	{
		return _format(Valeur, false);
	}

	public static String Format(Object Valeur, Boolean accepteNull)
	{
		return _format(Valeur, accepteNull);
	}

	/**
	 * Unlike Format, the one-argument overload passes accepteNull as true, so a null gives the
	 * keyword null rather than ''.
	 */
	public static String FormatDb(Object Valeur)
	{
		return _formatDb(Valeur, true);
	}

	public static String FormatDb(Object Valeur, Boolean accepteNull)
	{
		return _formatDb(Valeur, accepteNull);
	}

}
