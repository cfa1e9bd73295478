/*
 * Models a seller's agenda entry and keeps the linked client follow-up and reminder in step with
 * it. A new entry gets its ID_AGENDA from the sequence along with creation stamps, and getAgenda
 * lists a seller's entries between two dates. After an entry changes, gererSuivi finds or creates
 * the appointment follow-up tied to the agenda id, copies dates, type label and comment into it,
 * and saves it. It then calls gererRelance when the entry is a visit with the realised status,
 * which updates the client's last-visit date.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_AGENDA;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;

import java.util.Properties;

public class VDRAGENDA extends VDR_AGENDA{

	private Properties properties= appSession.getInstance().properties;
	public String COULEUR="#D3D3D3"; 
	/**
	 * Read by gererSuivi, which copies it into SUI_VISITE, and by gererRelance, which acts only
	 * when it is true.
	 */
	public Boolean isVisite = false;
	/**
	 * Every new entry asks the sequence for ID_AGENDA at construction. On error construction
	 * stops with an exception.
	 */
	public VDRAGENDA(){
		PARAMETRE_GENERAL.SectionSequence section = appSession.getInstance().paramGeneral.sectionSequence;
		
		scjSequence reference = new scjSequence(Integer.valueOf(properties.getProperty("machine")),
				"VDR_AGENDA", "ID_AGENDA", section.strMode);
		int iId=0;
		try {
			iId = reference.getSequence();
		} catch (Exception ex) {
			Ecrire("Error sequence - agenda");
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}
		
		ID_AGENDA=iId;
		DATE_CREATION = scjDate.DateTimeToScj();
		SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		DATE_MOV = scjDate.DateTimeToScj();
		SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		CODE_MOV = "C";
		DATE_INTEGRATION = scjDate.DateTimeToScj();
		ARCHIVE = false;
	}
	
	/**
	 * Sets only the identifier: no sequence is drawn and no creation fields are filled.
	 */
	public VDRAGENDA(int iAgenda){
		ID_AGENDA = iAgenda;
		
	}
	
	public static Cursor getAgenda(int idsession,Long datejour,Long datesuivant){
		
		// Every row gets the same empty _id. horaire joins the start and end hours with " - ", and
		// BETWEEN includes both bounds.
		String strRequete = "select '' as _id, "+
				"AGE_LIBELLE, AGE_HEURE_DEBUT||' - '||"+
				"AGE_HEURE_FIN as horaire, ID_CLIENT"
		+" from VDR_AGENDA where (CODE_MOV <> "+scjChaine.FormatDb("S")+" or CODE_MOV is null) "
						+"and ID_VENDEUR = "+scjInt.FormatDb(idsession)
				+" and AGE_DATE_DEBUT between "+datejour+" and "+datesuivant ;
		
		String strOrder = " order by AGE_HEURE_DEBUT ASC";
		return com.galmevik.scjData.scjDB.execute(strRequete+ strOrder);
	
	}
	
	public void gererSuivi(){
		// Entries with no client, or with a client id of 0 or below, get no follow-up.
		if(this.ID_CLIENT!=null&&this.ID_CLIENT>0){
			SVCSUIVICLIENT suivi = new SVCSUIVICLIENT();
		
			if(!suivi.getSuiviRdv(this.ID_CLIENT,this.ID_AGENDA)){
				suivi.ID_DOMAINE_TYPE_ACTION=SVCTYPEACTION.getTypeAction(2);
				suivi.SUI_DATE_HEURE_AJOUT = scjDate.DateTimeToScj();
				suivi.ID_VENDEUR=this.ID_VENDEUR;
				suivi.ID_VENDEUR_AJOUT =appSession.getInstance().vendeur.ID_VENDEUR;
				suivi.ID_CLIENT=this.ID_CLIENT;
				
			}
			// These fields are recomputed on every call, whether the follow-up was found or new.
			// An agenda entry with CODE_MOV "S" cancels its follow-up, and SUI_INFO1 receives the
			// agenda id that getSuiviRdv matches on.
			suivi.SUI_ANNULER = this.CODE_MOV.equals("S");
			suivi.SUI_VISITE = isVisite;
			suivi.SUI_DATE_ACTION = scjDate.DateTimeToScj();
			suivi.SUI_INFO1 = this.ID_AGENDA.toString();
			// gererRelance parses AGE_DATE_DEBUT with Long.parseLong, so it is a String, and the
			// date and hour texts are joined here with no separator.
			suivi.SUI_INFO2 = this.AGE_DATE_DEBUT+this.AGE_HEURE_DEBUT;
			suivi.SUI_INFO3 = this.AGE_DATE_FIN+this.AGE_HEURE_FIN;
			suivi.SUI_INFO4 = VDRTYPERDV.getTypeLibelle(ID_DOMAINE_TYPE_RDV);
			suivi.SUI_COMMENTAIRE = AGE_COMMENTAIRE;
			suivi.ID_VENDEUR_MODIF  =appSession.getInstance().vendeur.ID_VENDEUR;
			suivi.SUI_DATE_HEURE_MODIF= scjDate.DateTimeToScj();
			suivi.DATE_MOV= scjDate.DateTimeToScj();
			suivi.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
			
			suivi.submitChange();
			if(this.isVisite&&this.ID_DOMAINE_STATUT_RDV.equals(VDRSTATUTRDV.getActionRealiser())){
				this.gererRelance();
			}
		}
		
	}
	public void gererRelance(){
		
		Log.i("Relance","visite:"+this.isVisite);
		if(this.isVisite){
			SVCRELANCE relance = new SVCRELANCE();
			if(!relance.getRelance(this.ID_CLIENT)){
				relance.REL_DATE_PROCH_RELANCE = null;
				relance.REL_DATE_DERN_VISITE = Long.parseLong(this.AGE_DATE_DEBUT);
				relance.REL_FREQ_RELANCE=0;
				relance.REL_FREQ_VISITE=0;
				relance.REL_JOUR_VISITE = null;
			}else{
				// Keeps the later date. With a stored 100 and an entry starting at 120 it becomes
				// 120; with an entry at 90 it stays 100. A new reminder keeps the "C" set by
				// getRelance, while an existing one is forced to "M".
				if(relance.REL_DATE_DERN_VISITE<Long.parseLong(this.AGE_DATE_DEBUT)){
					relance.REL_DATE_DERN_VISITE = Long.parseLong(this.AGE_DATE_DEBUT);
				}
				//Forcer mouvement modif
				relance.CODE_MOV="M";
			}
			relance.DATE_MOV= scjDate.DateTimeToScj();
			relance.SITE_MOV=Integer.parseInt(properties.getProperty("machine"));
			
			relance.submitChange();
		}
	}
	
	/*
	 * Mettre à jour en local
	 */
	public void submitChange(){
		// Exceptions are printed and swallowed, so callers are not told when a save fails.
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
