/*
 * Builds a map from each normalized system label to its translation in one language. The data is
 * read from PAR_LIBELLE left-joined to PAR_LIBELLE_DETAIL.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;

import java.util.HashMap;
import java.util.Map;

public class PARLIBELLETRADUCTION {
	
	public static Map<String,String> ListOfPARLIBELLETRADUCTION(Integer idLangue){
		
		Map<String,String> mapLibelle = new HashMap<String, String>();
		// The key is LIB_LIBELLE_SYSTEME lowercased, with a fixed list of character sequences
		// replaced by plain letters, then trimmed and uppercased. The outer join keeps labels with
		// no translation, and their map value is null.
		String sql = "select distinct " +
				" libelle.ID_LIBELLE," +
				"UPPER(trim(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
				" lower(LIB_LIBELLE_SYSTEME), '\u0413\u00a0','a'), '\u0413\u045e','a'), '\u0413\u00a4','a'), '\u0413\u00a9','e'), '\u0413\u0401','e'),'\u0413\u0404','e'),'\u0413\u00ab','e')," +
				"'\u0413\u00ae','i'),'\u0413\u0491','o') ,'\u0413\u00b6','o') ,'\u0413\u2116' ,'u'),'\u0413\u00bb','u'),'\u0413\u0458','u'),'\u0413\u00a7' ,'c'))) as LIB_SYSTEME,lang.LIB_TRADUCTION as TRADUCTION" +
				" from PAR_LIBELLE libelle " +
				" left outer join PAR_LIBELLE_DETAIL lang" +
				" on libelle.ID_LIBELLE = lang.ID_LIBELLE and lang.ID_LANGUE = "+ idLangue +"" +
				" order by libelle.LIB_LIBELLE_SYSTEME ASC";
		Cursor c = scjDB.execute(sql);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				// Two labels that normalize to the same key share one entry. put keeps the later
				// row, which under the ascending sort is the one whose raw label sorts last.
				mapLibelle.put(c.getString(c.getColumnIndex("LIB_SYSTEME")), c.getString(c.getColumnIndex("TRADUCTION")));
				c.moveToNext();
			}while (c.isAfterLast()==false);
		}
		c.close();

		return mapLibelle;
	}

}
