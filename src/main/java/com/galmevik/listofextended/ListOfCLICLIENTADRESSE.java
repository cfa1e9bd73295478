/*
 * Loads one client's non-deleted addresses from CLI_CLIENT_ADRESSE, answers delivery and billing
 * questions over the loaded list, and saves changes. The int constructor fills the list, while the
 * no-argument constructor leaves it empty. The counting and default lookups scan getAllValue.
 * supprimer only flags entries in memory; submitChanges is what sends modified entries through
 * each entity's submitChange.
 */
package com.galmevik.listofextended;

import android.database.Cursor;

import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

import java.util.Iterator;

public class ListOfCLICLIENTADRESSE extends ListOfscjEntity<CLICLIENTADRESSE> {
	
	public ListOfCLICLIENTADRESSE(){

	}
	
	/**
	 * The left join reads no CLI_CLIENT column and, being a left join, removes no address row. The
	 * result is every address of pIdClient whose CODE_MOV is not "S" (NULL passes), in
	 * CODE_ADRESSE order.
	 */
	public ListOfCLICLIENTADRESSE(int pIdClient){
		CLICLIENTADRESSE Elem;
		Cursor resultat = scjDB.execute("" +
				"select " +
				"adresse.* from " +
				"CLI_CLIENT_ADRESSE as adresse " +
				"left join " +
				"CLI_CLIENT as client " +
				"on adresse.ID_CLIENT=client.ID_CLIENT where " +
				"adresse.ID_CLIENT="+scjInt.FormatDb(pIdClient) + " and (adresse.CODE_MOV <> " + scjChaine.FormatDb("S") + " or adresse.CODE_MOV is null) " +
				" order by CODE_ADRESSE ASC");
		// Without this check the do-while would read a row from an empty cursor.
		if (resultat.getCount()>0){
			resultat.moveToFirst();
			do {
				Elem = new CLICLIENTADRESSE(pIdClient);
				Elem.ID_ADRESSE = resultat.getInt(resultat.getColumnIndex("ID_ADRESSE"));
				Elem.ID_CLIENT = resultat.getInt(resultat.getColumnIndex("ID_CLIENT"));
				Elem.ID_DOMAINE_PAYS = resultat.getInt(resultat.getColumnIndex("ID_DOMAINE_PAYS"));
				Elem.ID_CLIENT_LIVRE = resultat.getInt(resultat.getColumnIndex("ID_CLIENT_LIVRE"));
				Elem.ID_CLIENT_FACTURE = resultat.getInt(resultat.getColumnIndex("ID_CLIENT_FACTURE"));
				Elem.CODE_ADRESSE = resultat.getString(resultat.getColumnIndex("CODE_ADRESSE"));
				Elem.ADR_RSOCIALE = resultat.getString(resultat.getColumnIndex("ADR_RSOCIALE"));
				Elem.ADR_RSOCIALE2 = resultat.getString(resultat.getColumnIndex("ADR_RSOCIALE2"));
				Elem.ADR_ENSEIGNE = resultat.getString(resultat.getColumnIndex("ADR_ENSEIGNE"));
				Elem.ADR_ADR1 = resultat.getString(resultat.getColumnIndex("ADR_ADR1"));
				Elem.ADR_ADR2 = resultat.getString(resultat.getColumnIndex("ADR_ADR2"));
				Elem.ADR_ADR3 = resultat.getString(resultat.getColumnIndex("ADR_ADR3"));
				Elem.ADR_CP = resultat.getString(resultat.getColumnIndex("ADR_CP"));
				Elem.ADR_VILLE = resultat.getString(resultat.getColumnIndex("ADR_VILLE"));
				Elem.ADR_LIVRAISON = (resultat.getInt(resultat.getColumnIndex("ADR_LIVRAISON")) > 0);
				Elem.ADR_FACTURATION = (resultat.getInt(resultat.getColumnIndex("ADR_FACTURATION")) > 0);
				Elem.ADR_LIVRAISON_DEFAUT = (resultat.getInt(resultat.getColumnIndex("ADR_LIVRAISON_DEFAUT")) > 0);
				Elem.ADR_FACTURATION_DEFAUT = (resultat.getInt(resultat.getColumnIndex("ADR_FACTURATION_DEFAUT")) > 0);
				Elem.DATE_CREATION = resultat.getLong(resultat.getColumnIndex("DATE_CREATION"));
				Elem.SITE_CREATION = resultat.getInt(resultat.getColumnIndex("SITE_CREATION"));
				Elem.DATE_MOV = resultat.getLong(resultat.getColumnIndex("DATE_MOV"));
				Elem.SITE_MOV = resultat.getInt(resultat.getColumnIndex("SITE_MOV"));
				Elem.CODE_MOV = resultat.getString(resultat.getColumnIndex("CODE_MOV"));
				Elem.DATE_INTEGRATION = resultat.getLong(resultat.getColumnIndex("DATE_INTEGRATION"));
				Elem.ARCHIVE = (resultat.getInt(resultat.getColumnIndex("ARCHIVE")) > 0);
				Elem.ADR_TELEPHONE = resultat.getString(resultat.getColumnIndex("ADR_TELEPHONE"));
				Elem.ADR_FAX = resultat.getString(resultat.getColumnIndex("ADR_FAX"));
				Elem.ADR_MAIL = resultat.getString(resultat.getColumnIndex("ADR_MAIL"));
				// Freshly loaded addresses start with an empty etatDroid; supprimer is what sets
				// it to "S".
				Elem.etatDroid = "";
				add(Elem);
				resultat.moveToNext();
			}while(resultat.isAfterLast() == false);
		}
		resultat.close();
	}
	
	/**
	 * Counts entries with ADR_LIVRAISON set, whatever their ADR_LIVRAISON_DEFAUT. For flags true,
	 * false, true it returns 2, and it returns 0 on an empty list.
	 */
	public int getCountAdrLiv(){
		int nb = 0;
		Iterator<CLICLIENTADRESSE> adrs = getAllValue().iterator();
		while(adrs.hasNext()){
			CLICLIENTADRESSE adr = adrs.next();
			if (adr.ADR_LIVRAISON){
				nb++;
			}
			
		}		
		return nb;
	}
	
	/**
	 * Returns the ID_ADRESSE of the last entry the iterator yields with both ADR_LIVRAISON and
	 * ADR_LIVRAISON_DEFAUT set, or 0 when none matches. With matches at addresses 5 then 9 it
	 * returns 9. The & on two booleans evaluates both sides and gives the same result as &&.
	 */
	public int getAdrLivDefaut(){
		int id = 0;
		Iterator<CLICLIENTADRESSE> adrs = getAllValue().iterator();
		while(adrs.hasNext()){
			CLICLIENTADRESSE adr = adrs.next();
			if (adr.ADR_LIVRAISON & adr.ADR_LIVRAISON_DEFAUT){
				id = adr.ID_ADRESSE;
			}
			
		}		
		return id;		
	}
	
	/**
	 * Same count as getCountAdrLiv, taken over ADR_FACTURATION.
	 */
	public int getCountAdrFact(){
		int nb = 0;
		Iterator<CLICLIENTADRESSE> adrs = getAllValue().iterator();
		while(adrs.hasNext()){
			CLICLIENTADRESSE adr = adrs.next();
			if (adr.ADR_FACTURATION){
				nb++;
			}
			
		}		
		return nb;
		
	}
	
	/**
	 * Works like getAdrLivDefaut: the last entry with both ADR_FACTURATION and
	 * ADR_FACTURATION_DEFAUT set wins, and 0 means no match.
	 */
	public int getAdrFactDefaut(){
		int id = 0;
		Iterator<CLICLIENTADRESSE> adrs = getAllValue().iterator();
		while(adrs.hasNext()){
			CLICLIENTADRESSE adr = adrs.next();
			if (adr.ADR_FACTURATION & adr.ADR_FACTURATION_DEFAUT){
				id = adr.ID_ADRESSE;
			}
			
		}		
		return id;
		
	}
	
	/**
	 * Sets CODE_MOV and etatDroid to "S" on every loaded address, in memory only; nothing is
	 * written until submitChanges. A row stored with CODE_MOV "S" no longer matches the
	 * constructor's query.
	 */
	public void supprimer(){
		Iterator<CLICLIENTADRESSE> adrs = getAllValue().iterator();
		while(adrs.hasNext()){
			CLICLIENTADRESSE adr = adrs.next();
			adr.CODE_MOV="S";		
			adr.etatDroid="S";		
		}
	}
	
	
	public void submitChanges(){				
		//on enregistre les adresses modifiées 
		CLICLIENTADRESSE adresse;		
		Iterator<CLICLIENTADRESSE> adresses = getAllValue().iterator();
		while(adresses.hasNext()){
			adresse = adresses.next();
			if (adresse.isModified()){
				// An address whose submitChange throws keeps its state, so a later save retries it;
				// one failing address does not stop the rest.
				try{
					adresse.submitChange();
					adresse.initEtat();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}			
	
}
