/*
 * Manages target header rows in STA_OBJECTIF_CLIENT_ENTETE, keyed by season, seller and order type
 * within the session company. The no-argument constructor prepares a new header stamped with
 * today's confirmation-request date, the creation and movement stamps and CODE_MOV "C". The
 * three-argument constructor loads the latest live header for its keys. getObjectif returns an
 * open cursor of the same headers with season, seller and order-type labels, and the caller must
 * close it. isObjectifExist only counts them. submitChange refreshes the movement stamps and saves
 * through saveBdd.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.STA_OBJECTIF_CLIENT_ENTETE;
import com.galmevik.softwearpad.appSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

public class STAOBJECTIFCLIENTENTETE extends STA_OBJECTIF_CLIENT_ENTETE {
	
	private Calendar _calendar = Calendar.getInstance();
	private SimpleDateFormat _pattern2 = new SimpleDateFormat("yyyyMMdd");
	private Properties properties = appSession.getInstance().properties;

	public STAOBJECTIFCLIENTENTETE() {
		
		super();
		
		ID_SOCIETE = appSession.getInstance().societe;
		
		// The confirmation-request date is stored as yyyyMMdd text taken from the moment the
		// object was built.
		OBJ_DATE_DEMANDE_CONFIRMATION = _pattern2.format(_calendar.getTime());
		DATE_CREATION = scjDate.DateTimeToScj();
		Log.i("DATE_CREATION", ":" + DATE_CREATION);
		// Needs an integer "machine" property, or the no-argument constructor throws.
		SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		Log.i("SITE_CREATION", ":" + SITE_CREATION);
		DATE_MOV = scjDate.DateTimeToScj();
		SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		CODE_MOV = "C";
		DATE_INTEGRATION = scjDate.DateTimeToScj();
		ARCHIVE = false;
	}

	public STAOBJECTIFCLIENTENTETE(int domaineSaison, int vendeurId, int typeCommandeId) {
		
		
		int lang = appSession.getInstance().lang;
		
		String requete;
		requete = "select * ";
		requete += " from STA_OBJECTIF_CLIENT_ENTETE as objectif";
		
		
		requete += " where ";
		requete += " objectif.id_domaine_saison =" + scjInt.FormatDb(domaineSaison);
		requete += " and objectif.id_vendeur = " + scjInt.FormatDb(vendeurId);
		requete += " and objectif.id_domaine_type_commande = " + scjInt.FormatDb(typeCommandeId);
		requete += " and (objectif.CODE_MOV <> " + scjChaine.FormatDb("S") + " or objectif.CODE_MOV is null)";
		// Descending order puts the most recent confirmation request first in the cursor given to
		// setData.
		requete += " order by obj_date_demande_confirmation desc";
		
		Log.i("OBJECTIF ENTETE",":" + requete);
		
		Cursor cursor = scjDB.execute(requete);
		// With no live header, the fields keep their defaults and none of the creation stamps set
		// by the other constructor are filled.
		if (cursor.getCount() != 0) {
			setData(cursor);
		}
		
		cursor.close();
	}
	
	public static Cursor getObjectif(int domaineSaison, int vendeurId, int typeCommandeId) {
	
		int lang = appSession.getInstance().lang;
		
		String requete;
		// COALESCE keeps a missing surname or first name from nulling the whole name, so surname
		// "Dupont" with no first name gives "Dupont ".
		requete = "select DOMSAI.DOM_LIBELLE as LIBSAISON, COALESCE(vdr.VDR_NOM, '') || ' ' || COALESCE(vdr.VDR_PRENOM, '') as NOM_PRENOM, objectif.STA_COMMENTAIRE_VENDEUR, DOMTYPE.DOM_LIBELLE as LIBTYPECOMMANDE, OBJ_DATE_DEMANDE_CONFIRMATION, OBJ_STATUT";
		requete += " from STA_OBJECTIF_CLIENT_ENTETE as objectif";
		
		// Left joins keep a target row even when a label or the seller is missing; those columns
		// then come back NULL.
		requete += " left join PAR_DOMAINE_LIBELLE as DOMSAI";
		requete += " on objectif.id_domaine_saison= DOMSAI.id_domaine";
		requete += " and DOMSAI.dom_table=" + scjChaine.FormatDb("ART_SAISON");
		// Labels are taken in the session language only.
		requete += " and DOMSAI.ID_LANGUE =" + scjInt.FormatDb(lang);
		
		requete += " left join VDR_VENDEUR as vdr";
		requete += " on vdr.id_vendeur = objectif.id_vendeur";
		
		requete += " left join PAR_DOMAINE_LIBELLE as DOMTYPE";
		requete += " on (objectif.id_domaine_type_commande = DOMTYPE.id_domaine)";
		requete += " and DOMTYPE.dom_table=" + scjChaine.FormatDb("CDE_TYPE");
		requete += " and (DOMTYPE.id_langue = " + lang + ") ";
		
		requete += " where ";
		requete += " objectif.id_domaine_saison =" + scjInt.FormatDb(domaineSaison);
		requete += " and objectif.id_vendeur = " + scjInt.FormatDb(vendeurId);
		requete += " and objectif.id_domaine_type_commande = " + scjInt.FormatDb(typeCommandeId);
		requete += " and (objectif.CODE_MOV <> " + scjChaine.FormatDb("S") + " or objectif.CODE_MOV is null)";
		requete += " order by obj_date_demande_confirmation desc";
		
		return scjDB.execute(requete);
	}
	
	public static boolean isObjectifExist(int domaineSaison, int typeCommandeId, int vendeurId) {
		
		Boolean isObjectExist = false;
		
		// count(*) always returns one row, so the result hinges on the value rather than on the
		// row count.
		String requete = "SELECT count(*) as objCount";
		requete += " FROM STA_OBJECTIF_CLIENT_ENTETE";
		requete += " WHERE ID_DOMAINE_SAISON = " + scjInt.FormatDb(domaineSaison);
		requete += " and ID_VENDEUR =" + scjInt.FormatDb(vendeurId);
		requete += " and ID_DOMAINE_TYPE_COMMANDE = " + scjInt.FormatDb(typeCommandeId);
		requete += " and (CODE_MOV<>" + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		
		Log.i("EXISTANCE", "OBJECTIF:" + requete);
		
		Cursor cursor = scjDB.execute(requete);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int nbObjectif = cursor.getInt(cursor.getColumnIndex("objCount"));
			
			// True only when at least one live header exists for the season, seller and order
			// type.
			if (nbObjectif > 0) {
				isObjectExist = true;
			} else {
				isObjectExist = false;
			}
		}
		
		cursor.close();
		
		return isObjectExist;
	}

	public void submitChange() {
		
		Log.i("DATE_CREATION", ":" + DATE_CREATION);
		
		try {
			
		SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		DATE_MOV = scjDate.DateTimeToScj();
		DATE_INTEGRATION = scjDate.DateTimeToScj();

		// Any exception from the stamps or from saveBdd is caught and printed below, and the
		// method returns normally.
		saveBdd(this);
		
		} catch (Exception e) {	
			e.printStackTrace();	
		}
	}
}
