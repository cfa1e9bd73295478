/*
 * Holds one customer as a header record plus its axes, situation and child lists (sellers,
 * contacts, addresses, schedules, schedule notes, comments, central links), all built with the
 * same client id. The constructors either build an empty set of parts around a fresh CLICLIENT or
 * load each part for an existing id, taking the seller id from an argument or from the session.
 * Callers edit the public parts and write them back with submitChange, which supprimer and
 * dupliquer both call at their end. dupliquer rebuilds a customer for another company by mapping
 * each domain id through its code, while clone and compareTo give an in-memory copy and a
 * part-by-part equality check. Two queries read the local database: one checks that the client's
 * tariff and currency pair exists, the other counts the client's orders not marked 'S'.
 */
package com.galmevik.workclass;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.extended.ARTDEPOT;
import com.galmevik.extended.ARTTARIF;
import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICLIENTAXE;
import com.galmevik.extended.CLICLIENTCENTRALE;
import com.galmevik.extended.CLICLIENTCOMMENTAIRE;
import com.galmevik.extended.CLICLIENTHORAIRE;
import com.galmevik.extended.CLICLIENTHORAIREOBS;
import com.galmevik.extended.CLICLIENTINTERLOCUTEUR;
import com.galmevik.extended.CLICLIENTVENDEUR;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIFORMEJURIDIQUE;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.CLISITUATION;
import com.galmevik.extended.CLITYPE;
import com.galmevik.extended.CLITYPEPORT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.listofextended.ListOfCLICLIENTADRESSE;
import com.galmevik.listofextended.ListOfCLICLIENTCENTRALE;
import com.galmevik.listofextended.ListOfCLICLIENTCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCLICLIENTHORAIRE;
import com.galmevik.listofextended.ListOfCLICLIENTHORAIREOBS;
import com.galmevik.listofextended.ListOfCLICLIENTINTERLOCUTEUR;
import com.galmevik.listofextended.ListOfCLICLIENTVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.softwearpad.appSession;

public class CLIENT implements Cloneable{

	/**
	 * Header record of the customer; its ID_CLIENT is the key that every other part below is built
	 * with.
	 */
	public CLICLIENT _informations;
	public CLICLIENTAXE _axes;
	public CLISITUATION _situation;
	/**
	 * Seller links, built from the client id together with one seller id chosen by the
	 * constructor.
	 */
	public ListOfCLICLIENTVENDEUR _cliven;
	public ListOfCLICLIENTINTERLOCUTEUR _contacts;
	public ListOfCLICLIENTADRESSE _adresses;
	public ListOfCLICLIENTHORAIRE _horaires;
	public ListOfCLICLIENTHORAIREOBS _clientHoraireObs;
	public ListOfCLICLIENTCOMMENTAIRE _commentaires;
	public ListOfCLICLIENTCENTRALE _centrales;
	public int ID_VENDEUR;
	

	/**
	 * An idVendeur of 0 falls back to the session seller. creationMode is not read.
	 */
	public CLIENT(int idVendeur, Boolean creationMode) {
		// With 0, the session seller's id is used for the seller list built below.
		if (idVendeur==0) {
			idVendeur = appSession.getInstance().vendeur.ID_VENDEUR;
		}
		
		_informations = new CLICLIENT();	
		// Every part takes its client id from the new header rather than from an argument, so all
		// parts share whatever ID_CLIENT the no-argument CLICLIENT constructor leaves in it.
		_axes = new CLICLIENTAXE(_informations.ID_CLIENT);
		_situation = new CLISITUATION(_informations.ID_CLIENT);
		_cliven = new ListOfCLICLIENTVENDEUR(_informations.ID_CLIENT, idVendeur);
		_contacts = new ListOfCLICLIENTINTERLOCUTEUR(_informations.ID_CLIENT);
		_adresses = new ListOfCLICLIENTADRESSE(_informations.ID_CLIENT);
		_horaires = new ListOfCLICLIENTHORAIRE(_informations.ID_CLIENT);
		_clientHoraireObs = new ListOfCLICLIENTHORAIREOBS(_informations.ID_CLIENT);
		_commentaires = new ListOfCLICLIENTCOMMENTAIRE(_informations.ID_CLIENT);
		_centrales = new ListOfCLICLIENTCENTRALE(_informations.ID_CLIENT);
	}
	
	public CLIENT(int idClient) {
		_informations = new CLICLIENT(idClient);	
		_axes = new CLICLIENTAXE(idClient);
		_situation = new CLISITUATION(idClient);
		// Loads the same parts as the two-argument constructor, with the seller id taken from
		// appSession instead of a parameter.
		_cliven = new ListOfCLICLIENTVENDEUR(idClient, appSession.getInstance().vendeur.ID_VENDEUR);
		_contacts = new ListOfCLICLIENTINTERLOCUTEUR(idClient);
		_adresses = new ListOfCLICLIENTADRESSE(idClient);
		_horaires = new ListOfCLICLIENTHORAIRE(idClient);
		_clientHoraireObs = new ListOfCLICLIENTHORAIREOBS(idClient);
		_commentaires = new ListOfCLICLIENTCOMMENTAIRE(idClient);
		_centrales = new ListOfCLICLIENTCENTRALE(idClient);
	}
	
	public CLIENT(int idClient, int idVendeur) {
		_informations = new CLICLIENT(idClient);	
		_axes = new CLICLIENTAXE(idClient);
		_situation = new CLISITUATION(idClient);
		_cliven = new ListOfCLICLIENTVENDEUR(idClient, idVendeur);
		_contacts = new ListOfCLICLIENTINTERLOCUTEUR(idClient);
		_adresses = new ListOfCLICLIENTADRESSE(idClient);
		_horaires = new ListOfCLICLIENTHORAIRE(idClient);
		_clientHoraireObs = new ListOfCLICLIENTHORAIREOBS(idClient);
		_commentaires = new ListOfCLICLIENTCOMMENTAIRE(idClient);
		_centrales = new ListOfCLICLIENTCENTRALE(idClient);
	}
	
	/**
	 * Getters hand out the held list itself, not a copy, so changes made through them are saved by
	 * submitChange; setters replace the reference, and clone relies on them to give the copy its
	 * own lists.
	 */
	public ListOfCLICLIENTVENDEUR getListeVendeurs() {
		return _cliven;
	}
	
	public void setListeVendeurs(ListOfCLICLIENTVENDEUR list) {
		_cliven = list;
	}
	
	public ListOfCLICLIENTINTERLOCUTEUR getListInterlocuteurs() {
		return _contacts;
	}
	
	public void setListeInterlocuteurs(ListOfCLICLIENTINTERLOCUTEUR list) {
		_contacts = list;
	}
	
	public ListOfCLICLIENTADRESSE getListAdresses() {
		return _adresses;
	}
	
	public void setListeAdresses(ListOfCLICLIENTADRESSE list) {
		_adresses = list;
	}
	
	public ListOfCLICLIENTHORAIRE getListeHoraires() {
		return _horaires;
	}
	
	public void setListeHoraires(ListOfCLICLIENTHORAIRE list) {
		_horaires = list;
	}
	
	public ListOfCLICLIENTHORAIREOBS getListeHoraireObs() {
		return _clientHoraireObs;
	}
	
	public void setListeHoraireObs(ListOfCLICLIENTHORAIREOBS list) {
		_clientHoraireObs = list;
	}
	
	public ListOfCLICLIENTCOMMENTAIRE getListCommentaire() {
		return _commentaires;
	}
	
	public void setListeCommentaires(ListOfCLICLIENTCOMMENTAIRE list) {
		_commentaires = list;
	}
	
	public ListOfCLICLIENTCENTRALE getListCentrale() {
		return _centrales;
	}
	
	public void setListeCentrales(ListOfCLICLIENTCENTRALE list) {
		_centrales = list;
	}
	
	/**
	 * @return true si couple  liste_de_prix+devise est Valide
	 */
	public Boolean isValiditeTarifDevise() {
		Boolean isValide= false;
		// True only if some tariff row not marked 'S' links this client's price list to its
		// currency; for example ID_DOMAINE_TARIF 3 with ID_DOMAINE_DEVISE 2 is valid only if
		// art_article_tarif holds a row with exactly those two ids.
		String selectQuery = "select distinct id_domaine_tarif, id_domaine_devise from art_article_tarif where (code_mov <> 'S' or code_mov is null) and id_domaine_tarif=" + _informations.ID_DOMAINE_TARIF + 
				" and id_domaine_devise=" + _informations.ID_DOMAINE_DEVISE;
		Cursor cursor = scjDB.execute(selectQuery);		 		
		// A null cursor counts as no rows, so the result stays false.
		if (cursor != null && cursor.getCount()>0) {
			isValide = true;
		} 
		if (cursor != null) {
			cursor.close();
		}
		return isValide;
	}
	
	/**
	 * Indique si le client possède des commandes dans le portable
	 * @return nombre de commandes du client
	 */
	public int getNbCommande() {
		// Orders whose CODE_MOV is 'S' are left out of the count; orders with a null CODE_MOV are
		// counted.
		String sql = "SELECT count(*) as nbCommande from cde_entete as cde where  (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + 
				" or cde.CODE_MOV is null) and ID_CLIENT = " + _informations.ID_CLIENT;
		int result = 0; 
		Cursor cursor = scjDB.execute(sql);
 	   	// count(*) always yields one row, so only the first row is read, by its alias nbCommande;
 	   	// a null cursor leaves the result at 0.
 	   	if(cursor != null && cursor.getCount()>0){
 	   		
 	   		cursor.moveToFirst();
 	   		result = cursor.getInt(cursor.getColumnIndex("nbCommande"));
 	   	} 
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}


	public void supprimer() {
		// Only status "A" can be removed; any other status returns with nothing changed or saved,
		// and CLI_STATUT must not be null because equals is called on it.
		if (_informations.CLI_STATUT.equals("A")) {
			// Removal only sets CODE_MOV to "S" on the header and axes and calls supprimer on
			// addresses, contacts and central links; the seller, schedule, schedule note and
			// comment lists are left as they are, and nothing is written until submitChange.
			_informations.CODE_MOV = "S";
			_adresses.supprimer();
			_contacts.supprimer();
			_centrales.supprimer();
			_axes.CODE_MOV = "S";
			submitChange();
		}
	}
	
	public void submitChange() {		
		// The header is written first, then the axes, then each child list in turn; _situation is
		// not written here.
		_informations.submitChange();		
		_axes.submitChange();
		_cliven.submitChanges();
		_contacts.submitChanges();
		_adresses.submitChanges();
		_horaires.submitChanges();
		_clientHoraireObs.submitChanges();
		_commentaires.submitChanges();
		_centrales.submitChanges();
	}
	
	/**
	 * Dupliquer un client
	 * @param idSocieteDestination
	 * @return id du client dupliqué
	 */
	public int dupliquer(final int idSocieteDestination) {
		//Créer un nouveau client vierge (pour l'id auto-incrémenté)
		CLIENT clientDup = new CLIENT(appSession.getInstance().vendeur.ID_VENDEUR, true);
		// Plain copies of identity, address, bank, discount and tax fields; every field not listed
		// keeps the value of the blank header, and ID_CLIENT stays the new client's own.
		clientDup._informations.CLI_RSOCIALE = _informations.CLI_RSOCIALE;
		clientDup._informations.CLI_RSOCIALE2 = _informations.CLI_RSOCIALE2;
		clientDup._informations.CLI_MAIL = _informations.CLI_MAIL;
		clientDup._informations.CLI_ADR1 = _informations.CLI_ADR1;
		clientDup._informations.CLI_ADR2 = _informations.CLI_ADR2;
		clientDup._informations.CLI_ADR3 = _informations.CLI_ADR3;
		clientDup._informations.CLI_CP = _informations.CLI_CP;
		clientDup._informations.CLI_VILLE = _informations.CLI_VILLE;
		clientDup._informations.CLI_TELEPHONE = _informations.CLI_TELEPHONE;
		clientDup._informations.CLI_FAX = _informations.CLI_FAX;
		clientDup._informations.CLI_MAIL = _informations.CLI_MAIL;
		clientDup._informations.CLI_SIRET = _informations.CLI_SIRET;
		clientDup._informations.CLI_SIREN = _informations.CLI_SIREN;
		clientDup._informations.CLI_APE = _informations.CLI_APE;
		clientDup._informations.CLI_IDFISC1 = _informations.CLI_IDFISC1;
		clientDup._informations.CLI_IDFISC2 = _informations.CLI_IDFISC2;
		clientDup._informations.CLI_TVAINTRA = _informations.CLI_TVAINTRA;
		clientDup._informations.CLI_DOMICILIATION = _informations.CLI_DOMICILIATION;
		clientDup._informations.CLI_RIB = _informations.CLI_RIB;
		clientDup._informations.CLI_IBAN = _informations.CLI_IBAN;
		clientDup._informations.CLI_BIC = _informations.CLI_BIC;
		clientDup._informations.CLI_WEB = _informations.CLI_WEB;
		clientDup._informations.CLI_REMISE = _informations.CLI_REMISE;
		clientDup._informations.CLI_REMISE_PIED = _informations.CLI_REMISE_PIED;
		clientDup._informations.CLI_COEFPVC = _informations.CLI_COEFPVC;
		clientDup._informations.CLI_ETIQUETAGE = _informations.CLI_ETIQUETAGE;
		clientDup._informations.CLI_TAXCODEPAYS = _informations.CLI_TAXCODEPAYS;
		clientDup._informations.CLI_TGAP = _informations.CLI_TGAP;
		clientDup._informations.CLI_TVA = _informations.CLI_TVA;
		clientDup._informations.CLI_DEEE = _informations.CLI_DEEE;
		clientDup._informations.CLI_DERNIERPRIXPRATIQUE = _informations.CLI_DERNIERPRIXPRATIQUE;
		clientDup._informations.CLI_ETAT = _informations.CLI_ETAT;
		clientDup._informations.CLI_PROVINCE = _informations.CLI_PROVINCE;
		clientDup._informations.CLI_MOTRECHERCHE = _informations.CLI_MOTRECHERCHE;
		clientDup._informations.CLI_FRANCO = _informations.CLI_FRANCO;
		
		// The copy belongs to the destination company, so each domain id below is mapped in two
		// steps: source id to its code, then that code to the id carrying it under
		// idSocieteDestination.
		clientDup._informations.ID_SOCIETE = idSocieteDestination;
		//On adapte les ID pour la societe destination
		clientDup._informations.ID_DOMAINE_CREGLEMENT = CLICREGLEMENT.getConditionReglement(idSocieteDestination, CLICREGLEMENT.getCodeConditionReglement(_informations.ID_DOMAINE_CREGLEMENT));
		clientDup._informations.ID_DOMAINE_MODEPAIEMENT = CLIMODEPAIEMENT.getModePaiement(idSocieteDestination, CLIMODEPAIEMENT.getCodeModePaiement(_informations.ID_DOMAINE_MODEPAIEMENT));
		clientDup._informations.ID_DOMAINE_TYPE_CLIENT = CLITYPE.getTypeClient(idSocieteDestination, CLITYPE.getCodeTypeClient(_informations.ID_DOMAINE_TYPE_CLIENT));
		clientDup._informations.ID_DOMAINE_DEVISE = PARDEVISE.getDevise(idSocieteDestination, PARDEVISE.getCodeDevise(_informations.ID_DOMAINE_DEVISE));
		clientDup._informations.ID_DOMAINE_DEVISE_PVC = PARDEVISE.getDevise(idSocieteDestination, PARDEVISE.getCodeDevise(_informations.ID_DOMAINE_DEVISE_PVC));
		clientDup._informations.ID_DOMAINE_DEVISE_PLANCHER = PARDEVISE.getDevise(idSocieteDestination, PARDEVISE.getCodeDevise(_informations.ID_DOMAINE_DEVISE_PLANCHER));
		clientDup._informations.ID_DOMAINE_TYPE_PORT = CLITYPEPORT.getTypePort(idSocieteDestination, CLITYPEPORT.getCodeTypePort(_informations.ID_DOMAINE_TYPE_PORT));
		clientDup._informations.ID_DOMAINE_PAYS = PARPAYS.getPays(idSocieteDestination, PARPAYS.getCodePays(_informations.ID_DOMAINE_PAYS));
		clientDup._informations.ID_DOMAINE_TARIF = ARTTARIF.getTarif(idSocieteDestination, ARTTARIF.getCodeTarif(_informations.ID_DOMAINE_TARIF));
		clientDup._informations.ID_DOMAINE_TARIF_PVC = ARTTARIF.getTarif(idSocieteDestination, ARTTARIF.getCodeTarif(_informations.ID_DOMAINE_TARIF_PVC));
		clientDup._informations.ID_DOMAINE_TARIF_PLANCHER = ARTTARIF.getTarif(idSocieteDestination, ARTTARIF.getCodeTarif(_informations.ID_DOMAINE_TARIF_PLANCHER));
		clientDup._informations.ID_DOMAINE_DEPOT = ARTDEPOT.getDepot(idSocieteDestination, ARTDEPOT.getCodeDepot(_informations.ID_DOMAINE_DEPOT));
		clientDup._informations.ID_DOMAINE_FORME_JURIDIQUE = CLIFORMEJURIDIQUE.getFormeJuridique(idSocieteDestination, CLIFORMEJURIDIQUE.getCodeFormeJuridique(_informations.ID_DOMAINE_FORME_JURIDIQUE));
		//Axes
		CLICLIENTAXE axe = clientDup._axes;
		// Axis ids are copied as they are, without mapping to the destination company.
		axe.ID_DOMAINE_AXE1 = _axes.ID_DOMAINE_AXE1;
		axe.ID_DOMAINE_AXE2 = _axes.ID_DOMAINE_AXE2;
		axe.ID_DOMAINE_AXE3 = _axes.ID_DOMAINE_AXE3;
		//Contacts
		for (CLICLIENTINTERLOCUTEUR contactSrc : _contacts.getAllValue()) {
			CLICLIENTINTERLOCUTEUR contactDest = new CLICLIENTINTERLOCUTEUR();
			// Each copied contact points at the new client's id; all other copied values come
			// straight from the source contact.
			contactDest.ID_CLIENT = clientDup._informations.ID_CLIENT;
			contactDest.ID_DOMAINE_CIVILITE = contactSrc.ID_DOMAINE_CIVILITE;
			contactDest.CODE_INTERLOCUTEUR = contactSrc.CODE_INTERLOCUTEUR;
			contactDest.INT_PRENOM = contactSrc.INT_PRENOM;
			contactDest.INT_NOM = contactSrc.INT_NOM;
			contactDest.INT_TELEPHONE = contactSrc.INT_TELEPHONE;
			contactDest.INT_PORTABLE = contactSrc.INT_PORTABLE;
			contactDest.INT_FAX = contactSrc.INT_FAX;
			contactDest.INT_MAIL = contactSrc.INT_MAIL;
			contactDest.INT_COMMENTAIRE = contactSrc.INT_COMMENTAIRE;
			contactDest.INT_SERVICE = contactSrc.INT_SERVICE;
			contactDest.ID_DOMAINE_FONCTION = contactSrc.ID_DOMAINE_FONCTION;
			contactDest.INT_PRINCIPAL = contactSrc.INT_PRINCIPAL;
			clientDup._contacts.add(contactDest);
		}
		//Adresses
		for (CLICLIENTADRESSE adresseSrc : _adresses.getAllValue()) {
			CLICLIENTADRESSE adresseDest = new CLICLIENTADRESSE();
			adresseDest.ID_CLIENT = clientDup._informations.ID_CLIENT;
			// The address country id is copied unchanged, unlike the header's ID_DOMAINE_PAYS, and
			// ID_CLIENT_LIVRE and ID_CLIENT_FACTURE still hold the source address's values.
			adresseDest.ID_DOMAINE_PAYS = adresseSrc.ID_DOMAINE_PAYS;
			adresseDest.ID_CLIENT_LIVRE = adresseSrc.ID_CLIENT_LIVRE;
			adresseDest.ID_CLIENT_FACTURE = adresseSrc.ID_CLIENT_FACTURE;	
			adresseDest.CODE_ADRESSE = adresseSrc.CODE_ADRESSE;
			adresseDest.ADR_RSOCIALE = adresseSrc.ADR_RSOCIALE;		
			adresseDest.ADR_ENSEIGNE = adresseSrc.ADR_ENSEIGNE;			
			adresseDest.ADR_ADR1 = adresseSrc.ADR_ADR1;
			adresseDest.ADR_ADR2 = adresseSrc.ADR_ADR2;				
			adresseDest.ADR_ADR3 = adresseSrc.ADR_ADR3;
			adresseDest.ADR_CP = adresseSrc.ADR_CP;
			adresseDest.ADR_VILLE = adresseSrc.ADR_VILLE;
			adresseDest.ADR_LIVRAISON = adresseSrc.ADR_LIVRAISON;
			adresseDest.ADR_FACTURATION = adresseSrc.ADR_FACTURATION;
			adresseDest.ADR_LIVRAISON_DEFAUT = adresseSrc.ADR_LIVRAISON_DEFAUT;
			adresseDest.ADR_FACTURATION_DEFAUT = adresseSrc.ADR_FACTURATION_DEFAUT;
			adresseDest.ADR_RSOCIALE2 = adresseSrc.ADR_RSOCIALE2;
			adresseDest.ADR_ETAT = adresseSrc.ADR_ETAT;
			adresseDest.ADR_PROVINCE = adresseSrc.ADR_PROVINCE;
			adresseDest.ADR_TELEPHONE = adresseSrc.ADR_TELEPHONE;
			adresseDest.ADR_FAX = adresseSrc.ADR_FAX;
			adresseDest.ADR_MAIL = adresseSrc.ADR_MAIL;
			clientDup._adresses.add(adresseDest);						
		}
		//Sauvegarder le client dupliqué avec ses dépendances (axes, adresses...)
		clientDup.submitChange();
		// The id is read after submitChange has run; schedules, schedule notes, comments, central
		// links and the source's seller links are not copied, and the copy's seller list is the
		// one built for the session seller.
		return clientDup._informations.ID_CLIENT;
	}
	
	/**
	 * Retourne une copie de l'objet courant
	 */
	public Object clone() {
		CLIENT _c = null;
		try {
			// CLIENT implements Cloneable, so Object.clone does not throw here and _c is set; this
			// shallow copy still shares the same _situation object and copies ID_VENDEUR by value.
			_c = (CLIENT) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		// Header and axes are replaced by their own clones so that edits on the copy do not reach
		// this client's header and axes.
		_c._informations = _informations.clone();
		_c._axes = _axes.clone();	
		
		// Each list is replaced by a new empty list, made with its no-argument constructor rather
		// than loaded from the database, and filled with a clone of every element in iteration
		// order.
		_c.setListeVendeurs(new ListOfCLICLIENTVENDEUR());
		for (CLICLIENTVENDEUR clienvOrigine : _cliven.getAllValue()) {
			_c._cliven.add(clienvOrigine.clone());
		}
		_c.setListeInterlocuteurs(new ListOfCLICLIENTINTERLOCUTEUR());
		for (CLICLIENTINTERLOCUTEUR contactOrigine : _contacts.getAllValue()) {
			_c._contacts.add(contactOrigine.clone());
		}
		_c.setListeAdresses(new ListOfCLICLIENTADRESSE());
		for (CLICLIENTADRESSE adresseOrigine : _adresses.getAllValue()) {
			_c._adresses.add(adresseOrigine.clone());
		}
		_c.setListeHoraires(new ListOfCLICLIENTHORAIRE());
		for (CLICLIENTHORAIRE horaireOrigine : _horaires.getAllValue()) {
			_c._horaires.add(horaireOrigine.clone());
		}
		
		_c.setListeHoraireObs(new ListOfCLICLIENTHORAIREOBS());
		for (CLICLIENTHORAIREOBS horaireOrigine : _clientHoraireObs.getAllValue()) {
			_c._clientHoraireObs.add(horaireOrigine.clone());
		}
		
		
		_c.setListeCommentaires(new ListOfCLICLIENTCOMMENTAIRE());
		for (CLICLIENTCOMMENTAIRE comOrigine : _commentaires.getAllValue()) {
			_c._commentaires.add(comOrigine.clone());
		}
		_c.setListeCentrales(new ListOfCLICLIENTCENTRALE());
		for (CLICLIENTCENTRALE centraleOrigine : _centrales.getAllValue()) {
			_c._centrales.add(centraleOrigine.clone());
		}
		return _c;
	}

	/**
	 * Compare l'objet courant avec un autre
	 * @param o Objet à comparer avec l'objet courant
	 */
	public boolean compareTo(Object o) {
		// The same instance is equal without any further check.
		if (o == this) 
	        return true; 
	      
		// Anything that is not a CLIENT, null included, skips every check and reaches the final
		// true.
		if (o instanceof CLIENT) {  
			CLIENT c = (CLIENT) o; 
			// Parts are compared in the order header, axes, sellers, addresses, contacts,
			// schedules, comments; the first mismatch is logged under tag "FAUX" with the part's
			// name and ends the comparison, while schedule notes, central links and _situation
			// take no part.
			if (!this._informations.compareTo(c._informations)) {
				Log.i("FAUX", "Informations Info");
				return false;
			}
			if (!this._axes.compareTo(c._axes)) {
				Log.i("FAUX", "Informations Axes");
				return false;
			}
			if (!this._cliven.compareListTo(c._cliven)) {		
				Log.i("FAUX", "cliven");
				return false;
			}
			if (!this._adresses.compareListTo(c._adresses)) {
				Log.i("FAUX", "adresses");
				return false;
			}
			if (!this._contacts.compareListTo(c._contacts)) {
				Log.i("FAUX", "contacts");
				return false;
			}
			if (!this._horaires.compareListTo(c._horaires)) {
				Log.i("FAUX", "horaire");
				return false;
			}
			if (!this._commentaires.compareListTo(c._commentaires)) {
				Log.i("FAUX", "commentaire");
				return false;
			}
		}


		return true;
	}
}
