/*
 * Tests of saving and loading entities against the fixture database, which DataSession lays out
 * anew for seller 1999 before each test and closes after it. Rows are saved through
 * CLIENT.submitChange, the lists' submitChanges or an entity's saveBdd. etatDroid "C" marks a row
 * to insert and "M" a row to update, and isModified reports whether a row is still to save.
 * Several tests drop a table, or remove the "machine" property, before saving, and then expect the
 * row to stay to save instead of an exception ending the test.
 */
package com.galmevik.linq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDEDETAILCOMMENTAIRE;
import com.galmevik.extended.CDEENTETESERVICE;
import com.galmevik.extended.CDESKU;
import com.galmevik.extended.CLIADRESSEINTERLOCUTEUR;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICLIENTCOMMENTAIRE;
import com.galmevik.extended.CLICLIENTHORAIRE;
import com.galmevik.extended.CLIFONCTION;
import com.galmevik.extended.PAREDITION;
import com.galmevik.extended.VDRTYPERDV;
import com.galmevik.listofextended.ListOfCDECOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEDETAILCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDEENTETESERVICE;
import com.galmevik.listofextended.ListOfCDESKU;
import com.galmevik.listofextended.ListOfCLIADRESSEINTERLOCUTEUR;
import com.galmevik.listofextended.ListOfCLICLIENTADRESSE;
import com.galmevik.listofextended.ListOfCLICLIENTCOMMENTAIRE;
import com.galmevik.listofextended.ListOfCLICLIENTHORAIRE;
import com.galmevik.scjData.DataSession;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjentity.ART_TARIF_SPECIAL;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.CLIENT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entities save and load through ScjEntity: insert of a new row, update of a changed one. */
@RunWith(RobolectricTestRunner.class)
public class ScjEntityTest {

	@Before
	public void device() throws Exception {
		DataSession.open(1999);
	}

	@After
	public void close() {
		DataSession.close();
	}

	@Test
	public void newClientWithAnAddressIsSavedAndReadBack() {
		CLIENT nouveau = new CLIENT(0, true);
		int id = nouveau._informations.ID_CLIENT;
		// For example an id of 5101 gives 101 here.
		assertEquals("ids made on the device end with its machine code", 101, id % 1000);
		nouveau._informations.ID_SOCIETE = 1999;
		nouveau._informations.CODE_CLIENT = "N0001";
		nouveau._informations.CLI_RSOCIALE = "Boutique Neuve";
		CLICLIENTADRESSE adresse = new CLICLIENTADRESSE();
		adresse.ID_CLIENT = id;
		adresse.CODE_ADRESSE = "FAC";
		adresse.ADR_VILLE = "Arras";
		adresse.ADR_LIVRAISON = true;
		adresse.ADR_LIVRAISON_DEFAUT = true;
		nouveau._adresses.add(adresse);
		// One call saves the information, the address and the seller link held in _cliven.
		nouveau.submitChange();

		assertFalse(nouveau._cliven.get(0).isModified());

		CLIENT relu = new CLIENT(id);
		assertEquals("Boutique Neuve", relu._informations.CLI_RSOCIALE);
		// Status "A" is expected on read-back although this test never assigns it.
		assertEquals("A", relu._informations.CLI_STATUT);
		assertEquals(1, relu._adresses.taille());
		// ID_ADRESSE was never set here, so the save must fill it in on the same object before it
		// can match the default delivery address.
		assertEquals(adresse.ID_ADRESSE.intValue(), relu._adresses.getAdrLivDefaut());
		assertEquals("Arras", relu._adresses.get(0).ADR_VILLE);
	}

	@Test
	public void onlyTheChangedRowIsUpdatedInPlace() {
		// Client 10999 comes from the fixture with two addresses.
		ListOfCLICLIENTADRESSE adresses = new ListOfCLICLIENTADRESSE(10999);
		CLICLIENTADRESSE premiere = adresses.get(0);
		assertFalse(premiere.isModified());
		premiere.ADR_VILLE = "Antibes";
		// isModified is checked only after the row is marked "M".
		premiere.etatDroid = "M";
		assertTrue(premiere.isModified());
		adresses.submitChanges();

		assertFalse(premiere.isModified());
		// A count of 2 shows the row was updated in place, not inserted again.
		assertEquals("2", DataSession.value("select count(*) from CLI_CLIENT_ADRESSE where ID_CLIENT=10999"));
		assertEquals("Antibes", DataSession.value("select ADR_VILLE from CLI_CLIENT_ADRESSE where ID_ADRESSE=" + premiere.ID_ADRESSE));
		// The saved row takes SITE_MOV 101, while the untouched row keeps the fixture's 999.
		assertEquals("101", DataSession.value("select SITE_MOV from CLI_CLIENT_ADRESSE where ID_ADRESSE=" + premiere.ID_ADRESSE));
		assertEquals("999", DataSession.value("select SITE_MOV from CLI_CLIENT_ADRESSE where ID_ADRESSE=" + adresses.get(1).ID_ADRESSE));
	}

	@Test
	public void editionIsUpdatedByItsKey() throws Exception {
		PAREDITION edition = new PAREDITION();
		Cursor c = scjDB.execute("select * from PAR_EDITION where ID_DOMAINE_EDITION=1999");
		// The entity is loaded from the cursor, so its key ID_DOMAINE_EDITION is 1999 before the
		// name is changed.
		edition.setData(c);
		c.close();
		assertEquals(1999, edition.ID_DOMAINE_EDITION.intValue());
		edition.EDI_NOM = "rptCommandeNord";
		assertTrue(edition.saveBdd(edition));
		assertEquals("rptCommandeNord", PAREDITION.getEditionNomDefaut());
		// A single row afterwards shows saveBdd updated by key instead of inserting.
		assertEquals("1", DataSession.value("select count(*) from PAR_EDITION"));
	}

	@Test
	public void appointmentTypeGoesToItsTableAndAFailedSaveIsFalse() throws Exception {
		VDRTYPERDV type = new VDRTYPERDV();
		type.ID_DOMAINE_TYPE_RDV = 20101;
		type.LIBELLE_MAINTENANCE = "Salon";
		type.CODE_MOV = "C";
		assertTrue(type.saveBdd(type));
		assertEquals("Salon", DataSession.value("select LIBELLE_MAINTENANCE from VDR_TYPE_RDV where ID_DOMAINE_TYPE_RDV=20101"));

		scjDB.ExecuteQuery("DROP TABLE VDR_TYPE_RDV");
		// With the table gone, saveBdd must return false; an exception would fail the test.
		assertFalse(type.saveBdd(type));
	}

	/** Adds the item to the list, marked as new and so to save. */
	static <T extends ScjEntity<?>> T nouveau(ListOfscjEntity<T> liste, T item) {
		// Returns the same item so the caller can check isModified after the list is submitted.
		item.etatDroid = "C";
		liste.add(item);
		return item;
	}

	@Test
	public void aSellerLinkThatFailsToSaveStaysToSave() {
		CLIENT nouveau = new CLIENT(0, true);
		scjDB.ExecuteQuery("DROP TABLE CLI_CLIENT_VENDEUR");
		nouveau.submitChange();
		// The seller link keeps its to-save state, so a later submit can try again.
		assertTrue(nouveau._cliven.get(0).isModified());
	}

	@Test
	public void anAddressContactThatFailsToSaveStaysToSave() {
		ListOfCLIADRESSEINTERLOCUTEUR liste = new ListOfCLIADRESSEINTERLOCUTEUR();
		CLIADRESSEINTERLOCUTEUR lien = nouveau(liste, new CLIADRESSEINTERLOCUTEUR());
		lien.ID_ADRESSE = 1;
		lien.ID_INTERLOCUTEUR = 1;
		scjDB.ExecuteQuery("DROP TABLE CLI_ADRESSE_INTERLOCUTEUR");
		liste.submitChanges();
		assertTrue(lien.isModified());
	}

	@Test
	public void aDayOfOpeningHoursThatFailsToSaveStaysToSave() {
		ListOfCLICLIENTHORAIRE jours = new ListOfCLICLIENTHORAIRE(0);
		// The list for client 0 already holds day rows; the first one is marked to update.
		CLICLIENTHORAIRE lundi = jours.getAllValue().iterator().next();
		lundi.etatDroid = "M";
		scjDB.ExecuteQuery("DROP TABLE CLI_CLIENT_HORAIRE");
		jours.submitChanges();
		assertTrue(lundi.isModified());
	}

	@Test
	public void anAddressOrCommentThatFailsToSaveStaysToSave() {
		ListOfCLICLIENTADRESSE adresses = new ListOfCLICLIENTADRESSE(10999);
		CLICLIENTADRESSE adresse = adresses.get(0);
		adresse.etatDroid = "M";
		ListOfCLICLIENTCOMMENTAIRE commentairesClient = new ListOfCLICLIENTCOMMENTAIRE();
		CLICLIENTCOMMENTAIRE commentaireClient = nouveau(commentairesClient, new CLICLIENTCOMMENTAIRE());
		ListOfCDECOMMENTAIRE commentairesCommande = new ListOfCDECOMMENTAIRE();
		CDECOMMENTAIRE commentaireCommande = nouveau(commentairesCommande, new CDECOMMENTAIRE());
		ListOfCDEDETAILCOMMENTAIRE commentairesLigne = new ListOfCDEDETAILCOMMENTAIRE();
		CDEDETAILCOMMENTAIRE commentaireLigne = nouveau(commentairesLigne, new CDEDETAILCOMMENTAIRE());
		// All four tables are dropped before any list is submitted, so every save fails.
		for (String table : new String[] {"CLI_CLIENT_ADRESSE", "CLI_CLIENT_COMMENTAIRE", "CDE_COMMENTAIRE", "CDE_DETAIL_COMMENTAIRE"})
			scjDB.ExecuteQuery("DROP TABLE " + table);
		adresses.submitChanges();
		commentairesClient.submitChanges();
		commentairesCommande.submitChanges();
		commentairesLigne.submitChanges();
		assertTrue("address", adresse.isModified());
		assertTrue("client comment", commentaireClient.isModified());
		assertTrue("order comment", commentaireCommande.isModified());
		assertTrue("line comment", commentaireLigne.isModified());
	}

	@Test
	public void anOrderSkuOrServiceThatFailsToSaveStaysToSave() {
		ListOfCDESKU skus = new ListOfCDESKU();
		CDESKU sku = nouveau(skus, new CDESKU());
		ListOfCDEENTETESERVICE services = new ListOfCDEENTETESERVICE();
		CDEENTETESERVICE service = nouveau(services, new CDEENTETESERVICE());
		// Without the "machine" property, these two saves are expected to fail and leave both rows
		// to save.
		appSession.getInstance().properties.remove("machine");
		skus.submitChanges();
		services.submitChanges();
		assertTrue("sku", sku.isModified());
		assertTrue("service", service.isModified());
	}

	@Test
	public void specialTariffKeepsItsNumericId() {
		scjDB.ExecuteQuery("insert into ART_TARIF_SPECIAL (ID_TARIF_SPECIAL, ID_DOMAINE_DEVISE, ATS_PU, ATS_PALIER_MIN) values (7, 1, 10, 1)");
		// The empty braces instantiate an anonymous subclass of ART_TARIF_SPECIAL.
		ART_TARIF_SPECIAL tarif = new ART_TARIF_SPECIAL() {};
		Cursor c = scjDB.execute("select * from ART_TARIF_SPECIAL where ID_TARIF_SPECIAL=7");
		tarif.setData(c);
		c.close();
		// The id must come back as the Integer 7 read from the cursor.
		assertEquals(Integer.valueOf(7), tarif.ID_TARIF_SPECIAL);
	}

	@Test
	public void contactFunctionSavedThroughTheBaseIsListed() throws Exception {
		CLIFONCTION fonction = new CLIFONCTION();
		fonction.ID_DOMAINE_FONCTION = 30101;
		fonction.ID_SOCIETE = 1999;
		fonction.CODE_FONCTION = "ACH";
		assertTrue(fonction.saveBdd(fonction));
		Cursor c = CLIFONCTION.getFonction(1999);
		boolean trouve = false;
		while (c.moveToNext())
			trouve |= c.getInt(0) == 30101;
		c.close();
		assertTrue(trouve);
	}
}
