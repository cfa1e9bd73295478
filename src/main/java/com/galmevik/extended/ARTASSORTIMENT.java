/*
 * Lists the distinct assortment codes of one article in one season as a Cursor whose _id is the
 * code itself.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.ART_ASSORTIMENT;

public class ARTASSORTIMENT extends ART_ASSORTIMENT {

	public static Cursor getAssortiment(int ID_DOMAINE_SAISON, int ID_ARTICLE, boolean blank){
		// Renvoi l'assortiment en fonction de le saison et de l'article

		StringBuilder s = new StringBuilder();
		s.append("select  distinct code_assortiment as _id, CODE_ASSORTIMENT" +
				" from ").		append("ART_ASSORTIMENT").append(" where id_domaine_saison = ").append(scjInt.FormatDb(ID_DOMAINE_SAISON))
		.append(" and id_article").append("=").append(scjInt.FormatDb(ID_ARTICLE))
		.append(" and (CODE_MOV").append(" <> ").append(scjChaine.FormatDb("S")).append(" or ")
		.append("CODE_MOV").append(" is null) ");
		s.append(" group by code_assortiment");
	
		// With blank set, a row with _id 0 and a single space as its code is added. The ORDER BY
		// covers the whole UNION, so that space sorts ahead of codes that start with letters or
		// digits.
		if(blank){
			s.append(" UNION select 0 as _id, ' ' as CODE_ASSORTIMENT");
		}

		s.append(" order by CODE_ASSORTIMENT ASC");
		return scjDB.execute(s.toString());
	}
}
