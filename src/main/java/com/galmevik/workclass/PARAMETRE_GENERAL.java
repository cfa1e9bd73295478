/*
 * Loads general settings for one company and machine into typed section objects, each field
 * reading its key through GetOrCreateValeur when its section is constructed. GetOrCreateValeur
 * asks PARPARAMETREGENERAL.get for the stored value and, when that returns null, inserts the
 * default through createValeurParametre and returns it, so a first run both seeds the table and
 * yields the defaults. Every lookup reads idSociete and idMachine, so the ids must be set before a
 * section is built.
 */
package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.extended.PARPARAMETREGENERAL;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class PARAMETRE_GENERAL {
	private Properties properties ;
	
	/**
	 * Field initializers run in textual order before the constructor body, so the sectionSequence
	 * initializer below uses these session ids; the constructor then overwrites them.
	 * Integer.parseInt throws if the machine property is missing or not numeric.
	 */
	public int idMachine = Integer.parseInt(appSession.getInstance().properties.getProperty("machine"));
	public int idSociete = appSession.getInstance().societe;
	
	public PARAMETRE_GENERAL (int intIdMachine, int intIdSociete){
		idMachine = intIdMachine;
		idSociete = intIdSociete;
		properties = appSession.getInstance().properties ;
		// The sections are built after the ids are assigned, so their lookups use the passed ids;
		// this replaces the SectionSequence already made by the field initializer.
		sectionSequence = new SectionSequence();
		sectionExcel = new SectionExcel();
		sectionPdf = new SectionPdf();
		sectionCommande = new SectionCommande();
		sectionStat = new SectionStat();
	}
	
	public class SectionSequence{
		public String strSection = "SEQUENCE";
		//MODE : SW par defaut
		public String strMode = "SW";
		
		public SectionSequence(){
			strMode = PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "MODE", "SW");
		}
	}
	public SectionSequence sectionSequence = new SectionSequence();
	
	public class SectionExcel{
		public String strSection = "EXCEL";
		/**
		 * strSection is declared first so it is set when these initializers pass it in.
		 * Integer.parseInt throws NumberFormatException on a non-integer stored value, which
		 * aborts construction of the whole object.
		 */
		public int intTailleBase = Integer.parseInt(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "TAILLE_BASE", "200"));
		public int intTailleSortie = Integer.parseInt(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "TAILLE_SORTIE", "24"));
	}
	public SectionExcel sectionExcel;
	
	/**
	 * String.matches needs the whole value to match, and case counts: 1, true, vrai or oui give
	 * true, while TRUE, Oui or 2 give false.
	 */
	public class SectionPdf{
		public String strSection = "PDF";
		//EXPORT = true ou false
		public Boolean isExport = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "EXPORT", "0").matches("true|1|vrai|oui")? "true" : "false");
	}
	public SectionPdf sectionPdf;
	
	/**
	 * Same exact-match rule as SectionPdf; only GESTION_COULEUR_CATALOGUE defaults to 1, so on a
	 * fresh table colour management starts on and the other flags off.
	 */
	public class SectionCommande{
		public String strSection = "COMMANDE";
		//Permet de savoir si une commande deja envoyee au siege peut etre modifiee ou non
		public Boolean isModifSiege = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "MODIFIABLE_SIEGE", "0").matches("true|1|vrai|oui")? "true" : "false");
		//Permet de savoir si les saisons permanentes sont visibles dans le pad
		public Boolean isSaisonPermanenteVisible = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "SAISON_PERMANENTE_VISIBLE", "0").matches("true|1|vrai|oui")? "true" : "false");
		//Permet de savoir si la preselection des variantes est possible
		public Boolean isPreSelectionVariante = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "PRE_SELECTION_VARIANTE", "0").matches("true|1|vrai|oui")? "true" : "false");
		//Permet de savoir si la selection des couleurs est geree dans le catalogue
		public Boolean isGestionCouleur = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "GESTION_COULEUR_CATALOGUE", "1").matches("true|1|vrai|oui")? "true" : "false");
		//Permet de savoir si le catalogue est affiche avec les coloris selectionnes
		public Boolean isAfficherCatalogueAvecColoris = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "AFFICHER_CATALOGUE_AVEC_COLORIS", "0").matches("true|1|vrai|oui")? "true" : "false");
	}
	public SectionCommande sectionCommande;
	
	@SuppressWarnings("unused")
	public class SectionStock{
		public String strSection = "STOCK";
		//Permet de savoir si la gestion par saison est active
		public Boolean isGestionParSaison = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "GESTION_PAR_SAISON", "1").matches("true|1|vrai|oui")? "true" : "false");
	}
	
	public class SectionStat{
		public String strSection = "STAT";
		//Permet de savoir si le filtre marque est possible pendant les stats
		public Boolean isFiltreMarque = Boolean.parseBoolean(PARAMETRE_GENERAL.this.GetOrCreateValeur(this.strSection, "FILTRE_MARQUE", "0").matches("true|1|vrai|oui")? "true" : "false");
	}
	public SectionStat sectionStat;

	/**
	 * Only null triggers creation, so an empty stored string is returned as is. Example: MODE
	 * absent, so a row with SW is inserted and SW returned.
	 */
	public String GetOrCreateValeur(String strSection, String strClef, String strDefaut){
		String strValeur = getValeurParametre(strSection, strClef); 
		if (strValeur == null) {
			createValeurParametre(strSection, strClef, strDefaut);
		}
		else strDefaut = strValeur;
		return strDefaut;
	}
	
	public String getValeurParametre (String strSection, String strClef){
		return PARPARAMETREGENERAL.get(this.idSociete, this.idMachine, strSection, strClef);
	}
	
	/**
	 * Inserts with -1 for both company and machine ids rather than this instance's ids, and draws
	 * the row from a select on vdr_machine. Exactly one row is inserted only when the session
	 * machine appears once in vdr_machine, and none when it is absent.
	 */
	public void createValeurParametre(String strSection, String strClef, String strValeur){
		String ssql = 
				"insert into " + "PAR_PARAMETRE_GENERAL" + 
				"('ID_SOCIETE', 'ID_MACHINE', 'PAR_SECTION', 'PAR_CLEF', 'PAR_VALEUR', 'DATE_CREATION','SITE_CREATION','DATE_MOV','SITE_MOV','CODE_MOV','DATE_INTEGRATION','ARCHIVE') " +
				"select -1, -1, " + 
				scjChaine.FormatDb(strSection) + ", " +
				scjChaine.FormatDb(strClef) + " , " +
				scjChaine.FormatDb(strValeur) + "," +
				scjDate.DateTimeToScj() + "," +
				Integer.valueOf(appSession.getInstance().properties.getProperty("machine")) + "," +
				scjDate.DateTimeToScj() + "," +
				Integer.valueOf(appSession.getInstance().properties.getProperty("machine")) + "," + "'C'," +
				scjDate.DateTimeToScj() +",0 " +
				"from vdr_machine where id_machine=" + Integer.valueOf(appSession.getInstance().properties.getProperty("machine"));

		Log.i("PARAMETRE", "sql:"+ssql);
		// Failures are only printed, so GetOrCreateValeur still returns the default.
		try {
			scjDB.ExecuteQuery(ssql) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
