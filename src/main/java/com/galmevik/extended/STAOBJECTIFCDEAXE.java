/*
 * Holds a seller's target for one client, season, order type and first order axis in
 * STA_OBJECTIF_CDE_AXE, always with axes 2 and 3 set to -1. The five-argument constructor loads
 * the matching live row or prepares a new one. submitChange then stamps the movement site and
 * dates and passes the object to saveBdd.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.STA_OBJECTIF_CDE_AXE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class STAOBJECTIFCDEAXE extends STA_OBJECTIF_CDE_AXE {

	private Properties properties = appSession.getInstance().properties;

	/**
	 * domaineSaison filters ID_DOMAINE_SAISON. The live row is loaded if found; otherwise a new
	 * record with the same keys is prepared, marked "C".
	 */
	public STAOBJECTIFCDEAXE (int domaineSaison, int idvendeur, int idCdeAxe1, int idclient,int idTypeCommande) {

		String requete = "SELECT *";
		requete += " FROM STA_OBJECTIF_CDE_AXE";		
		requete +=  " WHERE ID_DOMAINE_SAISON = " + domaineSaison;
		requete += " and ID_SOCIETE = " + appSession.getInstance().societe;
		requete += " and ID_VENDEUR = " + idvendeur;
		requete += " and ID_DOMAINE_CDE_AXE1 = " + idCdeAxe1;
		// The -1 on axes 2 and 3 limits matches to targets set on axis 1 alone. The new record
		// below uses the same -1 values, so this query finds it again once saved.
		requete += " and ID_DOMAINE_CDE_AXE2 = -1 ";
		requete += " and ID_DOMAINE_CDE_AXE3 = -1 ";
		requete += " and ID_CLIENT = " + idclient;
		requete += " and ID_DOMAINE_TYPE_COMMANDE = " + idTypeCommande;
		requete += " and (CODE_MOV<>'S' or CODE_MOV is null)";		
		Log.i("OBJECTIF", "REQUETE:" + requete);

		Cursor cursor = scjDB.execute(requete);
		
		if (cursor != null && cursor.getCount() > 0) {
			
			setData(cursor);
			
		} else {

			ID_SOCIETE = appSession.getInstance().societe;
			ID_DOMAINE_SAISON = domaineSaison;
			ID_VENDEUR = idvendeur;
			ID_DOMAINE_CDE_AXE1 = idCdeAxe1;
			ID_DOMAINE_CDE_AXE2 = -1;
			ID_DOMAINE_CDE_AXE3 = -1;
			ID_CLIENT = idclient;
			ID_DOMAINE_TYPE_COMMANDE = idTypeCommande;
			DATE_CREATION = scjDate.DateTimeToScj();
			// parseInt needs the "machine" property to be an integer, or the constructor throws.
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV = "C";
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			ARCHIVE = false;
		}
		
		cursor.close();
	}

	public STAOBJECTIFCDEAXE() {
		super();
	}
		
	public void submitChange() {
		
		try {
			
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();

			// CODE_MOV is not touched here, so a record prepared by the constructor is saved still
			// marked "C".
			saveBdd(this);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
}
