/*
 * Converts any object to an Integer: Numbers are truncated with intValue, text is parsed as an
 * integer, then as a decimal with a comma accepted as the point. Null, blank or unparsable input
 * gives null when accepteNull is true and 0 otherwise; the one-argument Format defaults to 0,
 * FormatDb to null.
 */
package com.galmevik.scjFormat;

public class scjInt {

	private static Integer _format(Object Valeur, Boolean accepteNull)
	{
		if (Valeur == null || Valeur.toString().trim().equals(""))
		{
			if (accepteNull)
				return null;
			else
				return Integer.valueOf(0);
		}
		else if (Valeur instanceof Number)
		{
			return ((Number) Valeur).intValue();
		}
		else
		{
			try
			{
				return Integer.parseInt(Valeur.toString().trim());
			}
			catch (Exception e)
			{
				try
				{
					// Example: "3,7" fails parseInt, becomes 3.7 and is truncated to 3.
					return (int) Double.parseDouble(Valeur.toString().trim().replace(",", "."));
				}
				catch (Exception e2)
				{
					if (accepteNull)
						return null;
					else
						return Integer.valueOf(0);
				}
			}
		}
	}

	public static Integer Format(Object Valeur)
	{
		return _format(Valeur, false);
	}

	public static Integer Format(Object Valeur, Boolean accepteNull)
	{
		return _format(Valeur, accepteNull);
	}

	public static Integer FormatDb(Object Valeur)
	{
		return _format(Valeur, true);
	}

	public static Integer FormatDb(Object Valeur, Boolean accepteNull)
	{
		return _format(Valeur, accepteNull);
	}
}
