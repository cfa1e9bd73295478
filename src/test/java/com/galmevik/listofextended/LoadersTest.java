/*
 * Checks that loaders built from ids return what the fixture database holds: a client card, an
 * order, an assortment, the agenda, menu rights, seller parameters and ini files. Before each
 * test, DataSession.open(1999) lays out fresh device files and signs in seller 1999, and close
 * forgets the session. Most checks compare against fixture values; some compare against a query of
 * the same database. One test reopens the session as seller 2999, which works because open closes
 * the database first.
 */
package com.galmevik.listofextended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galmevik.extended.VDRAGENDA;
import com.galmevik.scjData.DataSession;
import com.galmevik.softwearpad.MenuProfil;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The loaders of listofextended and workclass return what the database holds. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

	@Before
	public void device() throws Exception {
		DataSession.open(1999);
	}

	@After
	public void close() {
		DataSession.close();
	}

	@Test
	public void clientCardHoldsTheClientsRecords() {
		// The client row is marked as edited before loading, and the card must still load by id.
		com.galmevik.scjData.scjDB.ExecuteQuery("update CLI_CLIENT set CODE_MOV = 'M' where ID_CLIENT = 10999"); // edited on the tablet
		CLIENT client = new CLIENT(10999);
		assertEquals("C0001", client._informations.CODE_CLIENT);
		assertEquals("Boutique Azur", client._informations.CLI_RSOCIALE);
		assertEquals(8400f, client._situation.SIT_CA_N, 0.001);
		assertEquals(2, client._adresses.taille());
		assertEquals(2, client._adresses.getCountAdrLiv());
		// 109991 is the fixture's id for the default billing address of client 10999.
		assertEquals(109991, client._adresses.getAdrFactDefaut());
		assertEquals(2, client._contacts.taille());
		for (com.galmevik.extended.CLICLIENTINTERLOCUTEUR contact : client._contacts.getAllValue())
			assertEquals(DataSession.value("select CODE_MOV from CLI_CLIENT_INTERLOCUTEUR where ID_INTERLOCUTEUR = " + contact.ID_INTERLOCUTEUR), contact.CODE_MOV);
	}

	@Test
	public void orderHoldsItsLinesAndSizes() {
		COMMANDE commande = new COMMANDE(5001999);
		assertEquals("T", commande._entete.CDE_STATUT);
		assertEquals(10999, commande._entete.ID_CLIENT.intValue());
		assertEquals(2, commande._details.taille());
		assertEquals(8, commande._skus.taille());
		float quantite = 0;
		for (int i = 0; i < commande._skus.taille(); i++)
			quantite += commande._skus.get(i).DET_QUANTITE;
		assertEquals(commande._entete.CDE_QUANTITE, quantite, 0.001);
	}

	@Test
	public void assortmentComesAfterTheBlankChoice() {
		android.database.Cursor c = com.galmevik.extended.ARTASSORTIMENT.getAssortiment(21999, 1001999, true);
		// Two rows, with A6 last, so one row comes before the assortment.
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("A6", c.getString(c.getColumnIndex("CODE_ASSORTIMENT")));
		c.close();
	}

	@Test
	public void todaysAppointmentsAreTheSellers() {
		// Today's date as yyyyMMdd digits in a Long, used as both the start and the end of the
		// range.
		Long today = Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		ListOfVDRAGENDA agenda = new ListOfVDRAGENDA(1999, today, today);
		ArrayList<String> libelles = new ArrayList<String>();
		for (VDRAGENDA rdv : agenda.getAllValue())
			libelles.add(rdv.AGE_LIBELLE);
		// The list must match in order, not only in content.
		assertEquals(Arrays.asList("Présentation collection", "Réassort printemps"), libelles);
		// Seller 2999 has a single appointment today.
		assertEquals(1, new ListOfVDRAGENDA(2999, today, today).taille());
	}

	@Test
	public void profileRightsGateTheModules() throws Exception {
		// Profile 1999 opens nine menu modules.
		assertEquals(9, new MenuProfil(1999).getItemMenu().size());
		DataSession.open(2999);
		// The profile is taken from the signed-in seller, so it follows the session just reopened.
		ArrayList<String> modules = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL).getItemMenu();
		assertTrue(modules.contains("AGENDA"));
		assertFalse(modules.contains("STAT"));
		// AGENDA is in the menu yet listed as not writable for this profile.
		assertTrue(Arrays.asList(appSession.getInstance().module_no_writable).contains("AGENDA"));
		assertEquals(1999, new ListOfPARLANGUE().getLangueDefaut());
	}

	@Test
	public void missingSellerParametersGetTheirDefaults() {
		// A couleur_commande row for profile 2999 must exist after open.
		assertNotNull(DataSession.value("select PAR_VALEUR from VDR_PARAMETRE where ID_PROFIL=2999"
				+ " and PAR_SECTION='COMMANDE' and PAR_CLEF='couleur_commande'"));
		// The update has no profile filter, so it changes the row for every profile, including
		// 1999.
		com.galmevik.scjData.scjDB.ExecuteQuery("update VDR_PARAMETRE set PAR_VALEUR='#112233'"
				+ " where PAR_SECTION='COMMANDE' and PAR_CLEF='couleur_commande'");
		assertEquals("#112233", new com.galmevik.workclass.VENDEUR_PARAMETRE(1999, 1999).sectionCommande.strCouleurCommande);
	}

	@Test
	public void iniWithACommentBeforeItsFirstSectionIsRead() throws Exception {
		com.galmevik.scjParams.appReaderIni ini = new com.galmevik.scjParams.appReaderIni();
		// The input opens with a comment line and a blank line before its first section, and both
		// ini readers must still find fic1.
		ini.load(new java.io.ByteArrayInputStream("; mise a jour\n\n[FICHIERS]\nfic1=MAJ.DB\n".getBytes("UTF-8")));
		assertEquals("MAJ.DB", ini.getProperty("FICHIERS", "fic1"));
		com.galmevik.softwearpad.appReaderIni maj = new com.galmevik.softwearpad.appReaderIni();
		maj.load(new java.io.ByteArrayInputStream("; mise a jour\n\n[FICHIERS]\nfic1=MAJ.DB\n".getBytes("UTF-8")));
		assertEquals("MAJ.DB", maj.getProperty("FICHIERS", "fic1"));
	}
}
