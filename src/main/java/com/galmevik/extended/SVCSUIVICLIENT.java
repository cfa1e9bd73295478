/*
 * Finds, creates, cancels and saves client follow-up entries. getSuiviRdv and getSuivi look an
 * entry up by the value kept in SUI_INFO1, an agenda id or an order id, limited to action types
 * flagged for appointments or for orders. A hit loads the row and marks it "M"; a miss takes a new
 * ID_SUIVI from getSequence and stamps it as a "C" creation. Callers then set the remaining fields
 * and call submitChange, which stamps move fields and writes through saveBdd. annulerSuivi loads
 * an entry by id, flags it cancelled and saves it at once.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.SVC_SUIVI_CLIENT;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class SVCSUIVICLIENT extends SVC_SUIVI_CLIENT{

	private static Properties properties= appSession.getInstance().properties;
	public SVCSUIVICLIENT (){
		Log.i("NEW SUIVI","VIDE");
	}
	/**
	 * Loads the entry whose ID_SUIVI matches and is not marked "S". When none matches, the object
	 * keeps its default fields.
	 */
	public SVCSUIVICLIENT (int idsuivi){
		
		
		//lecture du suivi par son identifiant
		String strRequete = "SELECT *" + " FROM SVC_SUIVI_CLIENT",
			   strWhere = " WHERE ID_SUIVI = " + scjInt.FormatDb(idsuivi)
			   		+" and (CODE_MOV<>'S' or CODE_MOV is null)";
			   		
		Cursor cad;
		cad = com.galmevik.scjData.scjDB.execute(strRequete + strWhere);
		
		if( cad.getCount( ) > 0 ){
			setData(cad);
			
		}
		Log.i("NEW SUIVI","EXISTANT:"+idsuivi);
		cad.close( );	
		
	}
	
	public Boolean getSuiviRdv(Integer idclient,Integer idagenda){
		Log.i("GET SUIVI RDV","EXISTANT:"+idclient+"/"+idagenda);
		Boolean isContact = false;
		
		//lecture du suivi pour le client en rendez-vous
		String strAlias = " FROM SVC_SUIVI_CLIENT as suivi ",
				strRequete = "SELECT *" + 
						strAlias,
			   strWhere = " WHERE ID_CLIENT = " +
			   		scjChaine.FormatDb(idclient)+
			   		" and SUI_INFO1 = "+
			   		scjChaine.FormatDb(idagenda)+
			   		" and (suivi.CODE_MOV<>'S' or suivi.CODE_MOV is null)";
		String strFiltre = " and id_domaine_type_action in (select id_domaine_type_action"
				+" from svc_type_action"
				+" where tpa_rdv=1)";
		
		Cursor cad;
		cad = com.galmevik.scjData.scjDB.execute(strRequete + strWhere + strFiltre);
		
		// Returns true for a match. VDRAGENDA.gererSuivi stores the agenda id in SUI_INFO1, so a
		// later call with the same client and agenda finds that entry again instead of creating a
		// second one.
		if( cad.getCount( ) > 0 ){
			setData(cad);
			isContact = true;
			CODE_MOV = "M";
		}else{
			Log.i("GET SUIVI RDV","EXISTANT PAS TROUVE");
			ID_SUIVI = getSequence();
			DATE_CREATION = scjDate.DateTimeToScj();
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV ="C";
			ARCHIVE = false;
		}
		
		
		
		cad.close( );	
		return isContact;
	}
	/**
	 * Unlike getSuiviRdv, this lookup has no client condition: the order id in SUI_INFO1 and an
	 * order-flagged action type are enough.
	 */
	public Boolean getSuivi(Integer idcommande){
		Log.i("GET SUIVI COMMANDE","EXISTANT:"+idcommande);
		Boolean isContact = false;
		
		//lecture du suivi de la commande
		String strAlias = " FROM SVC_SUIVI_CLIENT as suivi ",
				strRequete = "SELECT *" + 
						strAlias,
			   strWhere = " WHERE SUI_INFO1 = "+
			   		scjChaine.FormatDb(idcommande)+
			   		" and (suivi.CODE_MOV<>'S' or suivi.CODE_MOV is null)";
		
		String strFiltre = " and id_domaine_type_action in (select id_domaine_type_action"
				+" from svc_type_action"
				+" where tpa_commande=1)";
		String strReq = strRequete + strWhere + strFiltre;
		Log.i("GET SUIVI",":"+strReq);
		
		Cursor cad;
		cad = com.galmevik.scjData.scjDB.execute(strReq);
		
		if( cad.getCount( ) > 0 ){
			setData(cad);
			isContact = true;
			CODE_MOV = "M";
			Log.i("SUIVI TROUVE",":"+DATE_CREATION+"/"+SITE_CREATION);
		}else{
			Log.i("GET SUIVI COMMANDE","EXISTANT PAS TROUVE");
			ID_SUIVI = getSequence();
			DATE_CREATION = scjDate.DateTimeToScj();
			SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
			CODE_MOV ="C";
			ARCHIVE = false;
		}
		
		
		
		cad.close( );	
		return isContact;
	}
	
	public void annulerSuivi(Integer idsuivi){	
		// There is no CODE_MOV filter here, so an entry already marked "S" is loaded and flagged
		// too. With no matching row, nothing is saved.
		Cursor cSuivi = com.galmevik.scjData.scjDB.execute("select * from SVC_SUIVI_CLIENT "+
				"where id_suivi="+idsuivi);
		if(cSuivi.getCount()>0){
			setData(cSuivi);
			SUI_ANNULER = true;
			submitChange();
		}
		cSuivi.close();
	}
	
	public static int getSequence(){
		int iId = 0;
		PARAMETRE_GENERAL.SectionSequence section = appSession.getInstance().paramGeneral.sectionSequence;
		
		scjSequence reference = new scjSequence(Integer.valueOf(properties.getProperty("machine")),
				"SVC_SUIVI_CLIENT", "id_suivi", section.strMode);
		// Returns 0 when the sequence throws, and getSuiviRdv and getSuivi then use 0 as ID_SUIVI.
		try {
			iId = reference.getSequence();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return iId;
		
	}
	
	/*
	 * Mettre à jour en local
	 */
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
