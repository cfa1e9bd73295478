/*
 * Loads or prepares the commentary record for one company, season, seller, client and order type,
 * then saves it locally. The five-argument constructor takes the first matching row not marked
 * deleted. If there is none, it sets the object up as a new record with code "C" and current
 * stamps. submitChange then restamps the move fields and writes the object with saveBdd.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.STA_OBJECTIF_COMMENTAIRE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class STAOBJECTIFCOMMENTAIRE extends STA_OBJECTIF_COMMENTAIRE{

	/**
	 * Read from the appSession singleton each time an instance is built. Its "machine" entry must
	 * parse as an integer, or the new-record branch throws NumberFormatException out of the
	 * constructor.
	 */
	private Properties properties= appSession.getInstance().properties;

	public STAOBJECTIFCOMMENTAIRE(){
		
	}
	
	public STAOBJECTIFCOMMENTAIRE(int idsociete, int idsaison, int idvendeur, int idclient, int idtypecomm) {
		
		//Recherche d'un données existant
		String strRequete = "select *  from STA_OBJECTIF_COMMENTAIRE " 
						+"where ID_CLIENT = "+scjInt.FormatDb(idclient)	
						+" and ID_DOMAINE_TYPE_COMMANDE="+scjInt.FormatDb(idtypecomm)
						+" and ID_SOCIETE = "+scjInt.FormatDb(idsociete)
						+" and ID_DOMAINE_SAISON = " + scjInt.FormatDb(idsaison)						
						+" and ID_VENDEUR="+scjInt.FormatDb(idvendeur)
						+" and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		
		Log.i("OBJECTIF COMMENTAIRE", "REQUETE:"+strRequete);
		
		Cursor cCommentaire = com.galmevik.scjData.scjDB.execute(strRequete);
		// Rows with CODE_MOV "S" are left out, while a null CODE_MOV counts as present. When more
		// than one row matches, setData receives the cursor exactly as the query returned it.
		if(cCommentaire != null && cCommentaire.getCount() > 0){
			setData(cCommentaire);
		}else{
			//Ajouter un commentaire
			ID_SOCIETE = appSession.getInstance().societe;
			ID_DOMAINE_SAISON = idsaison;
			ID_VENDEUR = idvendeur;
			ID_CLIENT = idclient;
			ID_DOMAINE_TYPE_COMMANDE = idtypecomm;
			OBJ_COMMENTAIRE = null;
			DATE_CREATION =  scjDate.DateTimeToScj();
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV = "C";
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			ARCHIVE = false;
		}
		cCommentaire.close();
	}
	
	/*
	 * Mettre à jour en local
	 */
	public void submitChange(){
		// Any exception, including a non-numeric "machine" property, is printed and swallowed, so
		// callers get no sign that the save failed.
		try {
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			saveBdd(this);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
