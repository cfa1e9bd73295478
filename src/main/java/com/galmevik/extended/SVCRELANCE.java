/*
 * Reads and saves a client's reminder record. getRelance either loads the client's row not marked
 * deleted and returns true, or fills creation fields for a new row and returns false. submitChange
 * stamps the move and integration fields and saves. getSequence draws a new identifier from the
 * shared sequence.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.SVC_RELANCE;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class SVCRELANCE extends SVC_RELANCE{

	/**
	 * Static, so the session properties are read once, when the class is first used.
	 */
	private static Properties properties= appSession.getInstance().properties;
	
	public Boolean getRelance(Integer idclient){
		Boolean isContact = false;
		
		//lecture de la relance pour ce client
		String strRequete = "SELECT *" + " FROM SVC_RELANCE",
			   strWhere = " WHERE ID_CLIENT = " + scjInt.FormatDb(idclient)
			   		+" and (CODE_MOV<>'S' or CODE_MOV is null)";
			   		
		Cursor cad;
		cad = com.galmevik.scjData.scjDB.execute(strRequete + strWhere);
		
		// A found row is handed to setData. Otherwise only the client, creation stamps, code "C"
		// and ARCHIVE are set, and the caller fills in the rest.
		if( cad.getCount( ) > 0 ){
			setData(cad);
			isContact = true;
		}else{
			ID_CLIENT = idclient;
			DATE_CREATION = scjDate.DateTimeToScj();
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV ="C";
			ARCHIVE = false;
		}
		
		
		
		cad.close( );	
		return isContact;
	}

	public static int getSequence(){
		int iId = 0;
		PARAMETRE_GENERAL.SectionSequence section = appSession.getInstance().paramGeneral.sectionSequence;
		
		scjSequence reference = new scjSequence(Integer.valueOf(properties.getProperty("machine")),
				"SVC_RELANCE", "id_suivi", section.strMode);
		// On failure the exception is printed and 0 comes back in place of an identifier.
		try {
			iId = reference.getSequence();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iId;
		
	}
	
	public void submitChange(){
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
