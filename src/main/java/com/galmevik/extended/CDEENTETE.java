/*
 * Builds, loads and saves order header records on top of the CDE_ENTETE entity, and works out
 * their default delivery window. Both constructors fill a new header from the session's system
 * client, company and the "machine" property, and end by calling setDelaiParDefaut.
 * setDelaiParDefaut turns the delivery type into start and end dates: a formula read by
 * remplacerVariable, then the reassort override, the export shift from decalerDelta, bumping a
 * past start date, and the weekend shift from verifJourFerie. Static methods return dashboard
 * cursors filtered by company and the session's salesperson, and submitChange stamps and saves the
 * header.
 */
package com.galmevik.extended;

import android.database.Cursor;
import android.util.Log;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.CDE_ENTETE;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.StringTokenizer;

public class CDEENTETE extends CDE_ENTETE implements Cloneable {
	/**
	 * Taken when the object is created, so CDE_DATE in both constructors is the construction day,
	 * not the day of any later save.
	 */
	private Calendar _calendar = Calendar.getInstance();
	/**
	 * Every date in this class is a long in yyyyMMdd form made with this pattern, so comparing two
	 * such longs with < follows calendar order.
	 */
	private SimpleDateFormat _pattern2 = new SimpleDateFormat("yyyyMMdd");

	/**
	 * The "machine" entry is parsed to an int for SITE_CREATION and SITE_MOV and for the sequence,
	 * so it must hold an integer; Integer.parseInt and Integer.valueOf throw NumberFormatException
	 * when it is null or not numeric.
	 */
	private Properties properties = appSession.getInstance().properties;

	/**
	 * Always takes a new id from the sequence and never reads the database for an existing header.
	 */
	public CDEENTETE() {
		int SequenceID = getSequence();
		// The system client supplies the default client, tariffs, currencies, payment terms, port
		// type and depot copied below.
		CLICLIENT CF = new CLICLIENT(appSession.getInstance().client_systeme);

		ID_COMMANDE = SequenceID;
		ID_DOMAINE_SAISON = ARTSAISON.getIdSaisonDefaut(appSession.getInstance().societe);
		ID_SOCIETE = appSession.getInstance().societe;
		ID_CLIENT = CF.ID_CLIENT;
		ID_DOMAINE_MARQUE = null;
		ID_REFERENCEMENT = -1;
		DATE_CREATION = scjDate.DateTimeToScj();
		SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		DATE_MOV = scjDate.DateTimeToScj();
		SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
		CODE_MOV = "C";
		DATE_INTEGRATION = scjDate.DateTimeToScj();
		ARCHIVE = false;
		// The default order type depends here on whether the default season is a reassort season.
		ID_DOMAINE_TYPE_COMMANDE = CDETYPE.getTypeDefaut(appSession.getInstance().societe, ARTSAISON.isReassort(ID_DOMAINE_SAISON));
		ID_DOMAINE_TYPE_PORT = CF.ID_DOMAINE_TYPE_PORT;
		ID_DOMAINE_CREGLEMENT = CF.ID_DOMAINE_CREGLEMENT;
		ID_DOMAINE_MODEPAIEMENT = CF.ID_DOMAINE_MODEPAIEMENT;
		ID_DOMAINE_DEVISE = CF.ID_DOMAINE_DEVISE;
		ID_DOMAINE_DEVISE_PVC = CF.ID_DOMAINE_DEVISE_PVC;
		ID_DOMAINE_TARIF_PVC = CF.ID_DOMAINE_TARIF_PVC;
		ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiantDefaut(appSession.getInstance().societe);
		CDE_COEFPVC = CF.CLI_COEFPVC;
		ID_DOMAINE_TARIF = CF.ID_DOMAINE_TARIF;
		CDE_TAUX_REMISE = CF.CLI_REMISE_PIED;
		// Gives today's date as a yyyyMMdd long.
		CDE_DATE = Long.valueOf(_pattern2.format(_calendar.getTime()));
		CDE_LIVRAISON_ANTICIPEE = true;
		ID_ADRESSE_LIVRAISON = CLICLIENTADRESSE.getAdresseLivDefaut(CF);
		ID_ADRESSE_FACTURATION = CLICLIENTADRESSE.getAdresseFactDefaut(CF);
		// Must stay after ID_CLIENT, ID_DOMAINE_SAISON, ID_DOMAINE_TYPE_COMMANDE and ID_SOCIETE
		// are set, because setDelaiParDefaut and decalerDelta read all four.
		setDelaiParDefaut(ID_DOMAINE_TLV);
		ID_DOMAINE_DEPOT = CF.ID_DOMAINE_DEPOT;
		Log.i("TARIF", "BASE/PVC:" + ID_DOMAINE_TARIF + "/" + ID_DOMAINE_TARIF_PVC);
	}

	/**
	 * Loads the header with this id if such a row exists; otherwise builds a new header with the
	 * same defaults as the no-argument constructor.
	 */
	public CDEENTETE(int id_commande) {
		Cursor cursor;
		String query = "SELECT *";
		query += " FROM CDE_ENTETE";
		query += " WHERE ID_COMMANDE = " + scjInt.FormatDb(id_commande);
		// Rows whose CODE_MOV is "S" are skipped, so an id that only exists with that code gives a
		// fresh header.
		query += " and (CODE_MOV<>" + scjChaine.FormatDb("S") + " or CODE_MOV is null)";
		cursor = scjDB.execute(query);
		try {
		if (cursor.getCount() > 0) {
			this.setData(cursor);
		} else {
			CLICLIENT CF = new CLICLIENT(appSession.getInstance().client_systeme);

			// An id of -1 asks for a new sequence number; any other id that was not found is kept
			// as the new header's id.
			if (id_commande == -1) {
				ID_COMMANDE = getSequence();
			} else {
				ID_COMMANDE = id_commande;
			}
			ID_SOCIETE = appSession.getInstance().societe;
			ID_DOMAINE_SAISON = ARTSAISON.getIdSaisonDefaut(appSession.getInstance().societe);
			ID_CLIENT = CF.ID_CLIENT;
			ID_DOMAINE_MARQUE = null;
			ID_REFERENCEMENT = -1;
			DATE_CREATION = scjDate.DateTimeToScj();
			SITE_CREATION = Integer.valueOf(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			SITE_MOV = Integer.valueOf(properties.getProperty("machine"));
			CODE_MOV = "C";
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			ARCHIVE = false;
			ID_DOMAINE_TYPE_PORT = CF.ID_DOMAINE_TYPE_PORT;
			// Unlike the no-argument constructor, the default type here is looked up without the
			// season's reassort flag.
			ID_DOMAINE_TYPE_COMMANDE = CDETYPE.getTypeDefaut(appSession.getInstance().societe);
			ID_DOMAINE_CREGLEMENT = CF.ID_DOMAINE_CREGLEMENT;
			ID_DOMAINE_MODEPAIEMENT = CF.ID_DOMAINE_MODEPAIEMENT;
			ID_DOMAINE_DEVISE = CF.ID_DOMAINE_DEVISE;
			ID_DOMAINE_DEVISE_PVC = CF.ID_DOMAINE_DEVISE_PVC;
			ID_DOMAINE_TARIF_PVC = CF.ID_DOMAINE_TARIF_PVC;
			CDE_COEFPVC = CF.CLI_COEFPVC;
			ID_DOMAINE_TARIF = CF.ID_DOMAINE_TARIF;
			CDE_TAUX_REMISE = CF.CLI_REMISE_PIED;
			CDE_DATE = Long.valueOf(_pattern2.format(_calendar.getTime()));
			ID_DOMAINE_TLV = CDETYPEDATELIVRAISON.getIdentifiantDefaut(appSession.getInstance().societe);
			CDE_LIVRAISON_ANTICIPEE = true;
			ID_ADRESSE_LIVRAISON = CLICLIENTADRESSE.getAdresseLivDefaut(CF);
			ID_ADRESSE_FACTURATION = CLICLIENTADRESSE.getAdresseFactDefaut(CF);
			// Reads the season, type, client and company set above, so it must stay at the end of
			// the default branch.
			setDelaiParDefaut(ID_DOMAINE_TLV);
			ID_DOMAINE_DEPOT = CF.ID_DOMAINE_DEPOT;
			Log.i("TARIF", "BASE/PVC:" + ID_DOMAINE_TARIF + "/" + ID_DOMAINE_TARIF_PVC);
			Log.i("CREATION COMMANDE", "SITE CREA this/value/parse :" + SITE_CREATION + "/" + Integer.valueOf(properties.getProperty("machine")) + "/"+  Integer.parseInt(properties.getProperty("machine")));
		}
		} finally {
			// Closes the cursor on both branches, and also when setData or a default lookup
			// throws.
			cursor.close();
		}
	}

	/**
	 * Throws if the sequence cannot be obtained, so no order is given an id of 0.
	 */
	private int getSequence() {
		PARAMETRE_GENERAL.SectionSequence sequence = appSession.getInstance().paramGeneral.sectionSequence;
		// The sequence is keyed on the machine number, the CDE_ENTETE table and the id_commande
		// column, in the mode set in the general parameters.
		scjSequence Seq = new scjSequence(Integer.valueOf(properties.getProperty("machine")), "CDE_ENTETE", "id_commande",sequence.strMode);
		int intSeq = 0;

		try {
			intSeq = Seq.getSequence();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return intSeq;
	}

	/**
	 * Repeats the start-date part of setDelaiParDefaut but only returns the date and changes no
	 * field. Example: with date management off, the start is 19000101, which is before today, so
	 * the result is today plus intDelaiX days, moved to Monday if weekend shifting is on and it
	 * falls on a weekend.
	 */
	public Long getDelaiDebutParDefaut(int type) {
		Long delai = Long.valueOf("19000101");
		String formule = "";
		VENDEUR_PARAMETRE.SectionCommande sectionCommande = appSession.getInstance().paramVendeur.sectionCommande;
		if (sectionCommande.isDelaiGestion == false) {
			delai = Long.valueOf("19000101");
		} else {
			// code du type de date de livraison
			switch (CDETYPEDATELIVRAISON.getCode(type)) {
			// Codes 1, 3 and 4 take the start from the type's start formula; code 2 takes the
			// season's delivery start date; any other code keeps 19000101.
			case 1:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				delai = remplacerVariable(formule);
				break;
			case 2:
				delai = Long.valueOf(ARTSAISON.getDateLivraisonDebut(ID_DOMAINE_SAISON.intValue(), ID_SOCIETE.intValue()));
				break;
			case 3:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				delai = remplacerVariable(formule);
				break;
			case 4:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				delai = remplacerVariable(formule);
				break;
			default:
			}
		}

		// Today as a yyyyMMdd long, used below to catch a start date in the past.
		Calendar calendar = Calendar.getInstance();
		long dateJour = Long.valueOf(_pattern2.format(calendar.getTime()));

		Integer intDelaiX = sectionCommande.intDelaiX;
		// For a reassort season or a reassort order type, the date from the formula is dropped and
		// replaced by today plus intDelaiX days.
		if (ARTSAISON.isReassort(ID_DOMAINE_SAISON) || CDETYPE.isReassort(ID_DOMAINE_TYPE_COMMANDE)) {
			Calendar calDateLivraison = Calendar.getInstance();
			calDateLivraison.add(Calendar.DATE, intDelaiX);
			delai = Long.valueOf(_pattern2.format(calDateLivraison.getTime()));
		}
		// The client is read again from ID_CLIENT, so export clients have the date moved forward
		// by decalerDelta; a null CLI_EXPORT counts as not export.
		CLICLIENT CF = new CLICLIENT(ID_CLIENT.intValue());
		if (CF.CLI_EXPORT != null) {
			if (CF.CLI_EXPORT == true) {
				delai = decalerDelta(delai);
			}
		}
		// Runs after the export shift, so a date still in the past after shifting becomes today
		// plus intDelaiX days.
		if (delai < dateJour) {
			calendar.add(Calendar.DATE, intDelaiX);
			Long dateJourX = Long.valueOf(_pattern2.format(calendar.getTime()));
			delai = dateJourX;
		}
		if (sectionCommande.isDelaiDecalJoursFeries) {
			delai = verifJourFerie(delai);
		}
		return delai;
	}

	/**
	 * Sets CDE_DATE_LIVRAISON_DEBUT and CDE_DATE_LIVRAISON_FIN for the given delivery type and the
	 * current season, type and client. With date management off, the start 19000101 is always in
	 * the past and becomes today plus intDelaiX, while the end 20990101 stays unless the export
	 * shift moves it.
	 */
	public void setDelaiParDefaut(int type) {
		String formule = "";
		VENDEUR_PARAMETRE.SectionCommande sectionCommande = appSession.getInstance().paramVendeur.sectionCommande;
		Log.i("DELAI DEFAUT", ":" + type + "/" + CDETYPEDATELIVRAISON.getCode(type));
		if (sectionCommande.isDelaiGestion == false) {
			CDE_DATE_LIVRAISON_DEBUT = Long.valueOf("19000101");
			CDE_DATE_LIVRAISON_FIN = Long.valueOf("20990101");
		} else {
			// code du type de date de livraison
			switch (CDETYPEDATELIVRAISON.getCode(type)) {
			// Code 1 gives a single day: the end equals the start from the start formula.
			case 1:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				CDE_DATE_LIVRAISON_DEBUT = remplacerVariable(formule);
				CDE_DATE_LIVRAISON_FIN = CDE_DATE_LIVRAISON_DEBUT;
				break;
			// Code 2: start from the season's delivery start date, end from the type's end
			// formula.
			case 2:
				CDE_DATE_LIVRAISON_DEBUT = Long.valueOf(ARTSAISON.getDateLivraisonDebut(ID_DOMAINE_SAISON.intValue(), ID_SOCIETE.intValue()));
				formule = CDETYPEDATELIVRAISON.getFormuleFin(type, ID_SOCIETE);
				CDE_DATE_LIVRAISON_FIN = remplacerVariable(formule);
				break;
			// Code 3: start from the type's start formula, end from the season's delivery end
			// date.
			case 3:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				CDE_DATE_LIVRAISON_DEBUT = remplacerVariable(formule);
				CDE_DATE_LIVRAISON_FIN = Long.valueOf(ARTSAISON.getDateLivraisonFin(ID_DOMAINE_SAISON.intValue(), ID_SOCIETE.intValue()));
				break;
			// Code 4: both dates come from formulas.
			case 4:
				formule = CDETYPEDATELIVRAISON.getFormuleDebut(type, ID_SOCIETE);
				CDE_DATE_LIVRAISON_DEBUT = remplacerVariable(formule);
				formule = CDETYPEDATELIVRAISON.getFormuleFin(type, ID_SOCIETE);
				CDE_DATE_LIVRAISON_FIN = remplacerVariable(formule);
				break;
			// Any other code leaves both dates as they were before this call.
			default:
			}
		}

		Calendar calendar = Calendar.getInstance();
		long dateJour = Long.valueOf(_pattern2.format(calendar.getTime()));

		Integer intDelaiX = sectionCommande.intDelaiX;
		// For reassort, both dates become the same day, today plus intDelaiX, whatever the
		// delivery type gave.
		if (ARTSAISON.isReassort(ID_DOMAINE_SAISON) || CDETYPE.isReassort(ID_DOMAINE_TYPE_COMMANDE)) {
			Calendar calDateLivraison = Calendar.getInstance();
			calDateLivraison.add(Calendar.DATE, intDelaiX);
			CDE_DATE_LIVRAISON_DEBUT = Long.valueOf(_pattern2.format(calDateLivraison.getTime()));
			CDE_DATE_LIVRAISON_FIN = CDE_DATE_LIVRAISON_DEBUT;
		}
		// Export clients have both dates shifted by the same number of days.
		CLICLIENT CF = new CLICLIENT(ID_CLIENT.intValue());
		if (CF.CLI_EXPORT != null) {
			if (CF.CLI_EXPORT == true) {
				CDE_DATE_LIVRAISON_DEBUT = decalerDelta(CDE_DATE_LIVRAISON_DEBUT);
				CDE_DATE_LIVRAISON_FIN = decalerDelta(CDE_DATE_LIVRAISON_FIN);
			}
		}
		// Only the start is moved out of the past; the end is brought into line by the next check.
		if (CDE_DATE_LIVRAISON_DEBUT < dateJour) {
			calendar.add(Calendar.DATE, intDelaiX);
			Long dateJourX = Long.valueOf(_pattern2.format(calendar.getTime()));
			CDE_DATE_LIVRAISON_DEBUT = dateJourX;
		}
		// An end date before the start date (including any past end date) is pulled up to the
		// start date, which keeps the end date from falling before the start.
		if (CDE_DATE_LIVRAISON_FIN < CDE_DATE_LIVRAISON_DEBUT) {
			CDE_DATE_LIVRAISON_FIN = CDE_DATE_LIVRAISON_DEBUT;
		}
		// Applied last, so a weekend date made by any step above is moved to Monday.
		if (sectionCommande.isDelaiDecalJoursFeries) {
			CDE_DATE_LIVRAISON_DEBUT = verifJourFerie(CDE_DATE_LIVRAISON_DEBUT);
			CDE_DATE_LIVRAISON_FIN = verifJourFerie(CDE_DATE_LIVRAISON_FIN);
		}
	}

	/**
	 * Adds a number of days to a yyyyMMdd date for export orders: the reassort export delay when
	 * the order type's TYP_REASSORT is true, and the MEP export delay when it is false or null.
	 * Example: a delay of 10 moves a date ten days later, and Calendar.add carries into the next
	 * month or year.
	 */
	public Long decalerDelta(Long pidDate) {
		int intDelta = 0;
		VENDEUR_PARAMETRE.SectionCommande sectionCommande = appSession.getInstance().paramVendeur.sectionCommande;
		// Loads the order type from ID_DOMAINE_TYPE_COMMANDE, so that field must be set before
		// this is called.
		CDETYPE typCde = new CDETYPE(ID_DOMAINE_TYPE_COMMANDE.intValue());
		Log.i("TYPE de Commande", ":" + ID_DOMAINE_TYPE_COMMANDE);
		if (typCde.TYP_REASSORT != null) {
			if (typCde.TYP_REASSORT == true) {
				intDelta = sectionCommande.intDelaiReassortExport;
			} else {
				intDelta = sectionCommande.intDelaiMEPExport;
			}
		} else {
			intDelta = sectionCommande.intDelaiMEPExport;
		}
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(_pattern2.parse(String.valueOf(pidDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i("DECALER", "DELTA:" + intDelta);
		cal.add(Calendar.DATE, intDelta);
		return Long.valueOf(_pattern2.format(cal.getTime()));
	}

	/**
	 * Checks only the day of the week: a Saturday moves forward two days and a Sunday one day, so
	 * both land on the next Monday; any other day is returned unchanged.
	 */
	private Long verifJourFerie(Long dateDemandee) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(_pattern2.parse(String.valueOf(dateDemandee)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int jourdemandee = cal.get(Calendar.DAY_OF_WEEK);
		Log.i("Jour", "semaine:" + jourdemandee);
		if (jourdemandee == Calendar.SATURDAY) {
			cal.add(Calendar.DATE, 2);
			dateDemandee = Long.valueOf(_pattern2.format(cal.getTime()));
		}
		// Tests the day read before any shift, so a Saturday already moved to Monday is not moved
		// again.
		if (jourdemandee == Calendar.SUNDAY) {
			cal.add(Calendar.DATE, 1);
			dateDemandee = Long.valueOf(_pattern2.format(cal.getTime()));
		}
		return dateDemandee;
	}

	/**
	 * Evaluates a formula "TYPE#offset" to a yyyyMMdd long. The type picks a base date (J for
	 * today, or a season date read from ID_DOMAINE_SAISON and ID_SOCIETE) and the signed offset in
	 * days is added. Example: "J#+3" gives today plus three days, "SAI_DEBUT#-2" gives the season
	 * start minus two days, and "J" with no offset gives today. A type not listed below returns 0.
	 */
	private long remplacerVariable(String pFormule) {
		Log.i("FORMULE", ":" + pFormule);
		long dateCalculee = 0;
		String xtypeFormule = "";
		String xdecalageFormule = "0";
		// The formula must hold at least one token; only the first two are read, and any further
		// "#" parts are ignored.
		StringTokenizer tokens = new StringTokenizer(pFormule, "#");
		if (tokens.countTokens() > 1) {
			xtypeFormule = tokens.nextToken();
			xdecalageFormule = tokens.nextToken();
		} else {
			xtypeFormule = tokens.nextToken();
		}

		if (xtypeFormule.equals("J")) {

			// The "+" is removed before parsing, so "+3" gives 3 and "-3" gives -3; an offset that
			// is not an integer throws NumberFormatException.
			int decalage = Integer.valueOf(xdecalageFormule.replace("+", ""));
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, decalage);
			dateCalculee = Long.valueOf(_pattern2.format(calendar.getTime()));
			Log.i("DATE", "FORMATEE:" + dateCalculee);
		} else {
			if (xtypeFormule.equals("SAI_DATE_LIVRAISON_DEBUT")) {
				String sDate1 = ARTSAISON.getDateLivraisonDebut(ID_DOMAINE_SAISON, ID_SOCIETE);

				int decalage = Integer.valueOf(xdecalageFormule.replace("+", ""));
				String SAI_DEBUT;

				Calendar c = Calendar.getInstance();
				try {
					c.setTime(_pattern2.parse(sDate1));
				} catch (ParseException e) {
					Ecrire("PAS DE DATE LIVRAISON SAISON DEBUT");
					e.printStackTrace();
				}
				c.add(Calendar.DATE, decalage);
				SAI_DEBUT = _pattern2.format(c.getTime());
				System.out.println("Date increase by one.." + SAI_DEBUT);
				dateCalculee = Long.valueOf(SAI_DEBUT);
			} else {
				if (xtypeFormule.equals("SAI_DATE_LIVRAISON_FIN")) {
					String sDate1 = ARTSAISON.getDateLivraisonFin(ID_DOMAINE_SAISON, ID_SOCIETE);
					// With no season delivery end date, the season delivery start date is used as
					// the base.
					if (sDate1 == null) {
						sDate1 = ARTSAISON.getDateLivraisonDebut(ID_DOMAINE_SAISON, ID_SOCIETE);
					}
					int decalage = Integer.valueOf(xdecalageFormule.replace("+", ""));
					String SAI_FIN;

					Calendar c = Calendar.getInstance();
					try {
						c.setTime(_pattern2.parse(sDate1));
					} catch (ParseException e) {
						Ecrire("PAS DE DATE LIVRAISON SAISON FIN");
						e.printStackTrace();
					}
					c.add(Calendar.DATE, decalage);
					SAI_FIN = _pattern2.format(c.getTime());
					System.out.println("Date increase by one.." + SAI_FIN);
					dateCalculee = Long.valueOf(SAI_FIN);
				} else {
					if (xtypeFormule.equals("SAI_DEBUT")) {
						String sDate1 = ARTSAISON.getDateDebut(ID_DOMAINE_SAISON, ID_SOCIETE);

						int decalage = Integer.valueOf(xdecalageFormule.replace("+", ""));
						String SAI_DEBUT;

						Calendar c = Calendar.getInstance();
						try {
							c.setTime(_pattern2.parse(sDate1));
						} catch (ParseException e) {
							Ecrire("PAS DE DATE SAISON DEBUT");
							e.printStackTrace();
						}
						c.add(Calendar.DATE, decalage);
						SAI_DEBUT = _pattern2.format(c.getTime());
						System.out.println("Date increase by one.." + SAI_DEBUT);
						dateCalculee = Long.valueOf(SAI_DEBUT);
					} else {
						if (xtypeFormule.equals("SAI_FIN")) {
							String sDate1 = ARTSAISON.getDateFin(ID_DOMAINE_SAISON, ID_SOCIETE);

							int decalage = Integer.valueOf(xdecalageFormule.replace("+", ""));
							String SAI_FIN;

							Calendar c = Calendar.getInstance();
							try {
								c.setTime(_pattern2.parse(sDate1));
							} catch (ParseException e) {
								Ecrire("PAS DE DATE SAISON FIN");
								e.printStackTrace();
							}
							c.add(Calendar.DATE, decalage);
							SAI_FIN = _pattern2.format(c.getTime());
							System.out.println("Date increase by one.." + SAI_FIN);
							dateCalculee = Long.valueOf(SAI_FIN);
						}
					}
				}
			}
		}
		return dateCalculee;
	}

	/**
	 * Returns the five newest headers of the company for the session's salesperson, newest
	 * CDE_DATE first and then highest id, leaving out status "N" and rows whose CODE_MOV is "S".
	 * The left join keeps an order even when no client row matches it.
	 */
	static public Cursor getTopDernCommande(int idSociete) {
		return scjDB.execute(" SELECT ID_COMMANDE as _id, CODE_CLIENT||' - '||CLI_RSOCIALE||' - '||CLI_VILLE, CDE_DATE ,cde.ID_CLIENT, cde.DATE_CREATION as CREATION from cde_entete as cde " + " left join CLI_CLIENT as cli on cli.ID_CLIENT=cde.ID_CLIENT " + " and (cli.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or cli.CODE_MOV is null)" + " where cde.ID_SOCIETE = " + scjInt.FormatDb(idSociete) + " and cde_statut <>" + scjChaine.FormatDb("N") + " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S")
						+ " or cde.CODE_MOV is null) and ID_VENDEUR = " + appSession.getInstance().vendeur.ID_VENDEUR + " order by CDE_DATE desc, _id desc limit 5");
	}

	/**
	 * Same columns and order as getTopDernCommande, but only headers with status "N".
	 */
	static public Cursor getTopBroCommande(int idSociete) {
		return scjDB.execute(" SELECT ID_COMMANDE as _id, CODE_CLIENT||' - '||CLI_RSOCIALE||' - '||CLI_VILLE, CDE_DATE ,cde.ID_CLIENT, cde.DATE_CREATION as CREATION from cde_entete as cde" + " left join CLI_CLIENT as cli on cli.ID_CLIENT=cde.ID_CLIENT "
				+ " and (cli.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cli.CODE_MOV is null)" + " where cde_statut=" + scjChaine.FormatDb("N") + " and\tcde.ID_SOCIETE = " + scjInt.FormatDb(idSociete) + " and (cde.CODE_MOV <> "
				+ scjChaine.FormatDb("S") + " or cde.CODE_MOV is null) and ID_VENDEUR = " + appSession.getInstance().vendeur.ID_VENDEUR + " order by CDE_DATE desc, _id desc limit 5");
	}

	/**
	 * Counts the headers with status "A" for the company and salesperson; because of the filter,
	 * the cursor holds one row, or none when the count would be zero.
	 */
	static public Cursor getQteTransCommande(int idSociete) {
		return scjDB.execute("SELECT cde_statut as _id, count(*) as nbTrans from cde_entete as cde where cde_statut =" + scjChaine.FormatDb("A") + " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null) and ID_VENDEUR = "
				+ appSession.getInstance().vendeur.ID_VENDEUR + " and cde.ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " group by CDE_STATUT");
	}

	/**
	 * Same as getQteTransCommande, but counts status "B".
	 */
	static public Cursor getQteBloqueCommande(int idSociete) {
		return scjDB.execute("SELECT cde_statut as _id,count(*) as nbBlo from cde_entete as cde where cde_statut = " + scjChaine.FormatDb("B") + " and (cde.CODE_MOV <> " + scjChaine.FormatDb("S") + " or cde.CODE_MOV is null)" + " and ID_VENDEUR = "
				+ appSession.getInstance().vendeur.ID_VENDEUR + " and cde.ID_SOCIETE=" + scjInt.FormatDb(idSociete) + " group by CDE_STATUT");
	}

	/**
	 * Saves the header unless its status is "T" or "R", in which case nothing is written.
	 */
	public void submitChange() {
		Log.i("TARIF", "BASE/PVC:" + ID_DOMAINE_TARIF + "/" + ID_DOMAINE_TARIF_PVC);
		if (!CDE_STATUT.equals("T") && !CDE_STATUT.equals("R")) {
			try {
				// Stamps the machine and the change and integration times just before the write,
				// so every saved header shows where and when it was last changed.
				SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
				DATE_MOV = scjDate.DateTimeToScj();
				DATE_INTEGRATION = scjDate.DateTimeToScj();
				saveBdd(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Object.clone copies fields by reference, so the clone shares _calendar, _pattern2,
	 * properties and every object field with the original.
	 */
	@Override
	public CDEENTETE clone() {
		CDEENTETE o = null;
		try {
			// On récupère l'instance à renvoyer par l'appel de la
			// méthode super.clone()
			o = (CDEENTETE) super.clone();
		} catch (CloneNotSupportedException cnse) {
			// Ne devrait jamais arriver car nous implémentons
			// l'interface Cloneable
			cnse.printStackTrace(System.err);
		}
		// on renvoie le clone
		return o;
	}
}
