/*
 * Parses numbers from loosely written values and renders them for SQL or display. Format and
 * FormatDecimal return a Float and treat a parse failure like a null. The methods ending in Db
 * return strings and give null on a parse failure. Every single-argument overload passes
 * accepteNull as true.
 */
package com.galmevik.scjFormat;

import java.text.DecimalFormat;

public class scjNum {

	private static Float _format(Object Valeur, Boolean accepteNull)
	{
		if (Valeur == null)
		{
			if (accepteNull)
				return null;
			else
				return Float.valueOf(0);
		}
		else
		{
			try
			{
				// A comma becomes a dot, so "12,5" parses as 12.5. A parse failure is treated like
				// a null value.
				return Float.parseFloat(Valeur.toString().replace(",", "."));
			}
			catch (Exception e)
			{
				if (accepteNull)
					return null;
				else
					return Float.valueOf(0);
			}
		}

	}

	private static String _formatDb(Object Valeur, Boolean accepteNull)
	{

		Double rcDouble;

		if (Valeur == null)
		{
			if (accepteNull)
				return "null";
			else
				return "0";
		}
		else
		{
			try
			{
				// Double.parseDouble accepts only a dot, so "12,5" fails here and gives null; a
				// valid result uses Double.toString form, e.g. "12.5", or "1.0E7" for ten million.
				rcDouble = Double.parseDouble(Valeur.toString());

				return Double.valueOf(rcDouble).toString().replace(",",".");
			}
			catch (Exception e)
			{
				return null;
			}
		}

	}

	private static Float _formatDecimal(Object Valeur, Boolean accepteNull)
	{

		// Here an empty string counts as missing, unlike in _format.
		if (Valeur == null || Valeur.equals(""))
		{
			if (accepteNull)
				return null;
			else
				return Float.valueOf(0);
		}
		else
		{
			try
			{
				// When both separators appear the comma is taken as a thousands separator and
				// removed, so "1,234.5" gives 1234.5. Otherwise the comma is a decimal mark and
				// whitespace is stripped, so "1 234,5" gives 1234.5.
				if (Valeur.toString().contains(",") && Valeur.toString().contains("."))
					Valeur = Valeur.toString().replace(",","");
				else
					Valeur = Valeur.toString().replace(",",".").replaceAll("\\s","");

				return Float.parseFloat(Valeur.toString());
			}
			catch (Exception e)
			{
				if (accepteNull)
					return null;
				else
					return Float.valueOf(0);
			}
		}
	}

	private static String _formatDecimalDb(Object Valeur, Boolean accepteNull)
	{
		DecimalFormat df;
		Double rcDouble;

		if (Valeur == null || Valeur.equals(""))
		{
			if (accepteNull)
				return "null";
			else
				return "0";
		}
		else
		{
			try
			{
				df = new DecimalFormat("##,##0.##");
				rcDouble = Double.parseDouble(Valeur.toString());

				// Grouping and decimal symbols come from the default locale and rounding is
				// half-even; under an English locale 1234.5 gives "1,234.50".
				return new DecimalFormat("##,##0.00").format(rcDouble);
			}
			catch (Exception e)
			{
				return null;
			}
		}

	}


	private static String _formatOneDecimalDb(Object Valeur, Boolean accepteNull)
	{
		Double rcDouble;

		if (Valeur == null)
		{
			if (accepteNull)
				return "null";
			else
				return "0";
		}
		else
		{
			try
			{
				rcDouble = Double.parseDouble(Valeur.toString());

				// Under an English locale 1234.56 gives "1,234.6".
				return new DecimalFormat("##,##0.0").format(rcDouble);
			}
			catch (Exception e)
			{
				return null;
			}
		}

	}

	private static String _formatNoDecimalDb(Object Valeur, Boolean accepteNull)
	{
		Double rcDouble;

		if (Valeur == null)
		{
			if (accepteNull)
				return "null";
			else
				return "0";
		}
		else
		{
			try
			{
				rcDouble = Double.parseDouble(Valeur.toString());

				// Half-even rounding applies, so 1234.5 gives "1,234" while 1235.5 gives "1,236"
				// under an English locale.
				return new DecimalFormat("##,##0").format(rcDouble);
			}
			catch (Exception e)
			{
				return null;
			}
		}

	}

	public static Float Format(Object Valeur)
	{
		return _format(Valeur, true);
	}

	public static Float Format(Object Valeur, Boolean accepteNull)
	{
		return _format(Valeur, accepteNull);
	}

	public static String FormatDb(Object Valeur)
	{
		return _formatDb(Valeur, true);
	}

	public static String FormatDb(Object Valeur, Boolean accepteNull)
	{
		return _formatDb(Valeur, accepteNull);
	}

	public static Float FormatDecimal(Object Valeur)
	{
		return _formatDecimal(Valeur, true);
	}

	public static Float FormatDecimal(Object Valeur, Boolean accepteNull)
	{
		return _formatDecimal(Valeur, accepteNull);
	}

	public static String FormatDecimalDb(Object Valeur)
	{
		return _formatDecimalDb(Valeur, true);
	}

	public static String FormatDecimalDb(Object Valeur, Boolean accepteNull)
	{
		return _formatDecimalDb(Valeur, accepteNull);
	}

	public static String FormatOneDecimalDb(Object Valeur)
	{
		return _formatOneDecimalDb(Valeur, true);
	}

	public static String FormatOneDecimalDb(Object Valeur, Boolean accepteNull)
	{
		return _formatOneDecimalDb(Valeur, accepteNull);
	}

	public static String FormatNoDecimalDb(Object Valeur)
	{
		return _formatNoDecimalDb(Valeur, true);
	}

	public static String FormatNoDecimalDb(Object Valeur, Boolean accepteNull)
	{
		return _formatNoDecimalDb(Valeur, accepteNull);
	}
}
