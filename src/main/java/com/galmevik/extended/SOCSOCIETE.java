/*
 * Reads companies from SOC_SOCIETE and skips rows whose CODE_MOV is "S". The constructor loads one
 * company by id into the inherited fields. The static helpers either return an open cursor, which
 * the caller must close, or read one value and close their cursor themselves. The listing queries
 * alias ID_SOCIETE as _id, the column name Android cursor adapters expect.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.SOC_SOCIETE;

public class SOCSOCIETE extends SOC_SOCIETE {

	public SOCSOCIETE() {
		super();
	}
	
	public SOCSOCIETE(Integer id) {
		
		// When no live row matches, setData is skipped and the inherited fields keep their
		// defaults.
		Cursor cursor = scjDB.execute("select * from SOC_SOCIETE where ID_SOCIETE=" + scjInt.FormatDb(id) + " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null) ");

		if (cursor.getCount() > 0) {
			setData(cursor);
		}
		
		cursor.close();
	}
	
	public static Cursor getSociete(long vendeurId) {
		
		String requete;
		requete = "select societe.ID_SOCIETE as _id,CODE_SOCIETE,SOC_NOM";
		requete += " from SOC_SOCIETE societe";
		requete += " left join vdr_vendeur_societe ven_soc on societe.ID_SOCIETE=ven_soc.ID_SOCIETE";
		// The WHERE test on ID_VENDEUR keeps only companies linked to this seller. A deleted link
		// is dropped, but here the company row's own CODE_MOV is not tested.
		requete += " where ID_VENDEUR=" + scjInt.FormatDb(vendeurId);
		requete += " and (ven_soc.CODE_MOV <> " + scjChaine.FormatDb("S") + " or ven_soc.CODE_MOV is null)";
		requete += " order by SOC_ORDRE ASC";
		
		Log.i("getSociete", "requete:" + requete);
		
		return scjDB.execute(requete); 
	}

	public static Cursor getOtherSociete(long vendeurId,int societeId) {
		
		String requete;
		requete = "select societe.ID_SOCIETE as _id, CODE_SOCIETE, SOC_NOM";
		requete += " from SOC_SOCIETE societe";
		requete += " left join vdr_vendeur_societe ven_soc on societe.ID_SOCIETE = ven_soc.ID_SOCIETE";
		requete += " where ID_VENDEUR = " + scjInt.FormatDb(vendeurId);
		// Leaves out societeId. Unlike getSociete, the deletion test here is on the company row
		// rather than the seller link.
		requete += " and societe.ID_SOCIETE not in (" + societeId + ")";
		requete += " and (societe.CODE_MOV <> " + scjChaine.FormatDb("S") + " or societe.CODE_MOV is null)";
		requete += " order by SOC_ORDRE ASC";
		
		return scjDB.execute(requete); 
	}	
	
	public static Cursor getNomSociete(int idSociete) {
		
		String requete;
		// SOC joins code and name, so code "01" with name "Nord" gives "01 - Nord".
		requete = "select ID_SOCIETE as _id, CODE_SOCIETE || ' - ' ||SOC_NOM as SOC ";
		requete += "from SOC_SOCIETE ";
		requete += "where ID_SOCIETE = " + scjInt.FormatDb(idSociete);
		requete += " and (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		
		return scjDB.execute(requete); 
	}
	
	public static Cursor getLibelleSociete(int idSociete) {
		
		String requete;
		requete = "select SOC_NOM ";
		requete += "from SOC_SOCIETE ";
		requete += "where ID_SOCIETE = " + scjInt.FormatDb(idSociete);
		requete += " and (CODE_MOV <> " +scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		
		return scjDB.execute(requete); 
	}
	
	public static String getCodeNomSociete(int idSociete) {
		
		// Stays the empty string when no live company matches.
		String leCode = "";
		
		Cursor cursor = scjDB.execute("select ID_SOCIETE as _id, CODE_SOCIETE || ' - ' ||SOC_NOM as SOC " +
				 					 "from SOC_SOCIETE " +
				 					 "where ID_SOCIETE = " + scjInt.FormatDb(idSociete) + " and (CODE_MOV <> " +scjChaine.FormatDb("S") + " or CODE_MOV is null)");
		
		if (cursor != null && cursor.getCount() > 0) {
		 	cursor.moveToFirst();
		 	
		 	int indexCode = cursor.getColumnIndex("SOC");
		 	leCode = cursor.getString(indexCode);
		}
		cursor.close();
		
		return leCode;
	}
	
	public static int getNbSociete() {
		
		int nbSociete = 0;
		
		// Counts every live company, whether or not any seller is linked to it.
		Cursor cursor = scjDB.execute("select count(*) as NB from SOC_SOCIETE where (CODE_MOV <> " + scjChaine.FormatDb("S") + " or CODE_MOV is null)");
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			nbSociete = cursor.getInt(cursor.getColumnIndex("NB"));
		}
		cursor.close();
		return nbSociete;
	}
}
