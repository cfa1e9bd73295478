/*
 * Sums ordered amounts in STA_COMPARATIVE for one season, seller and client, within the company
 * held by appSession. The query is built by string concatenation, and the total is read from the
 * single result row.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjentity.STA_COMPARATIVE;
import com.galmevik.softwearpad.appSession;

public class STACOMPARATIVE extends STA_COMPARATIVE {

	
	/**
	 * domaineSaison is matched against ID_DOMAINE_SAISON, within the session company. An
	 * idDomaineCdeAxe1 below 0 drops the axis filter, so all axes are summed.
	 */
	public static Float getMontant(int domaineSaison, int idVendeur, int idClient,int idDomaineCdeAxe2 ,int idDomaineCdeAxe1) {
		
		 int societe = appSession.getInstance().societe;
		 // Returned unchanged as 0 only if the cursor is null or empty.
		 Float mnt = 0f;

		//On construit la requete
		String requete = "SELECT sum(mnt_cde_total) as MNT_CDE_TOTAL";
		requete += " FROM STA_COMPARATIVE";
		requete += " WHERE ID_DOMAINE_SAISON = " + domaineSaison;
		requete += " and ID_SOCIETE = " + appSession.getInstance().societe;
		requete += " and ID_VENDEUR = " + idVendeur;
		if (idDomaineCdeAxe1 > -1) {
			requete += " and ID_DOMAINE_CDE_AXE1 = " +  idDomaineCdeAxe1;
		}
		
		requete += " and ID_CLIENT = " + idClient;
		requete += " and (CODE_MOV<>'S' or CODE_MOV is null)";		
		Log.i("STACOMPARATIVE", "MONTANT:" + requete);
		
		Cursor cursor = scjDB.execute(requete);

		// A sum without GROUP BY always yields exactly one row, so this branch runs even when
		// nothing matches. The sum is then NULL, which SQLite cursors read as 0.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			mnt = cursor.getFloat(cursor.getColumnIndex("MNT_CDE_TOTAL"));
			cursor.close();
		}
		
		return mnt;
	}
}
