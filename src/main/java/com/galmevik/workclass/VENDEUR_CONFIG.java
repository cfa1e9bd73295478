/*
 * Loads and saves per-seller settings kept as text rows in VDR_CONFIG, each identified by seller,
 * section and key. The outer object only holds the seller id and the session properties. Each
 * inner section class must be created through it (config.new SectionConfigAgenda()), and its
 * constructor reads every key through GetOrCreateValeur, parsing the text with
 * Boolean.parseBoolean or Integer.parseInt. A missing key falls back to a hard-coded default, and
 * createValeurConfig inserts that default for every seller of the current machine that lacks it.
 * Each section's save method turns the public fields back into text with String.valueOf and writes
 * them one key at a time through setValeurConfig, for this seller only.
 */
package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.extended.VDRCONFIG;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VENDEUR_CONFIG {
	/**
	 * Only the "machine" entry is read. It fills the two site columns and limits which sellers
	 * receive default rows in createValeurConfig.
	 */
	private Properties properties;
    /**
     * Seller whose rows are read and updated. It is passed unchanged to VDRCONFIG.get and
     * VDRCONFIG.getConfig.
     */
    public Integer idVendeur;
	
	/**
	 * These section holders are public and the constructor leaves them null. A caller builds a
	 * section with config.new SectionConfigX(), which reads the database at that moment, and
	 * stores it here if it wants to keep it.
	 */
	public SectionConfigGeneral sectionConfigGeneral;
	public SectionConfigClientPortefeuille sectionConfigClientPortefeuille;
	public SectionConfigCommandeCarnet sectionConfigCommandeCarnet;
	public SectionConfigCommandeSaisie sectionConfigCommandeSaisie; 
	public SectionConfigClientFiche sectionConfigClientFiche;
	public SectionConfigCommandeSituation sectionConfigCommandeSituation;
	public SectionConfigAgenda sectionConfigAgenda;
	public SectionConfigStatHitParade sectionConfigStatHitParade;
	public SectionConfigCatalogue sectionConfigCatalogue;
	
	/**
	 * Does no database access: it only captures the session properties and the seller id, so every
	 * read is deferred to the section constructors.
	 */
	public VENDEUR_CONFIG(Integer Id_vendeur)
	{
		// Keeps a reference to the session's Properties object, not a copy. Later changes to
		// entries of that same object are seen when createValeurConfig runs, but replacing the
		// session's field afterwards is not.
		properties = appSession.getInstance().properties;
		this.idVendeur= Id_vendeur;
	}
	
	/**
	 * Returns the stored text for this seller, section and key, or the given default when the
	 * lookup returns null. Example: the first read of ("agenda", "dureeRdv") with no row returns
	 * "2" and inserts "2" for the machine's sellers missing it, so the next seller's read finds a
	 * row and skips the insert. The default is returned even when the insert fails, because
	 * createValeurConfig swallows its exceptions.
	 */
	private String GetOrCreateValeur(String section, String clef, String valeurDefaut)
	{
		String Valeur = getValeurConfig( section, clef, this.idVendeur);
		
		// Logs every lookup under the tag "Valeur" as ":key/value". A missing key appears here as
		// "null", before the fallback is applied.
		Log.i("Valeur", ":"+ clef+"/"+ Valeur);
		
		// Only null counts as missing. A stored empty string is returned as it is, so an integer
		// key holding "" makes the caller's Integer.parseInt throw instead of falling back to the
		// default.
		if (Valeur== null)
		{
			Valeur = valeurDefaut;
			// The insert covers this seller only if it is linked to the current machine in
			// vdr_vendeur_machine. Otherwise no row is created for it, and every later read falls
			// back to the default and repeats the insert.
			createValeurConfig(section, clef, Valeur);		

		}
		return Valeur;
		
	}
	/**
	 * Thin wrapper over VDRCONFIG.get. The seller id is an explicit parameter, though the only
	 * caller passes this.idVendeur.
	 */
	private String getValeurConfig(String section, String clef, Integer id_vendeur)
	{
		return VDRCONFIG.get(id_vendeur, section, clef);
	}

	/**
	 * Updates only this seller's record. The record is fetched with getConfig for seller, section
	 * and key, its value is replaced, CODE_MOV and etatDroid are both set to "M", and submitChange
	 * persists it. Unlike GetOrCreateValeur, it never touches other sellers.
	 */
	private  void setValeurConfig (String section, String clef, String valeur) 
	{
		VDRCONFIG item =new VDRCONFIG();
		item.getConfig(idVendeur, section, clef);
		item.PAR_VALEUR=valeur;
		
		item.CODE_MOV="M";
		item.etatDroid="M";
		// Called after all fields are set, so the value and the "M" markers are submitted
		// together.
		item.submitChange();
	}
	
	// Creates the key with its default value for every seller of this machine that does not have it yet
	private void createValeurConfig (String section, String clef, String valeur)
	{

		// The SELECT yields one row per seller attached to the current machine, excluding sellers
		// that already have this section and key, so running it again for the same key inserts
		// nothing new. The creation, modification and integration columns all take
		// scjDate.DateTimeToScj(), both site columns take the machine number, and CODE_MOV is 'C'.
		// The string is built before the try, so a missing or non-numeric "machine" property
		// throws NumberFormatException to the caller.
		String sql= "insert into VDR_CONFIG('ID_VENDEUR', 'PAR_SECTION', 'PAR_CLEF', 'PAR_VALEUR','DATE_CREATION','SITE_CREATION','DATE_MOV','SITE_MOV','CODE_MOV','DATE_INTEGRATION') select id_vendeur, "
				+ scjChaine.FormatDb(section)+ ", "+scjChaine.FormatDb(clef) + " , " +scjChaine.FormatDb(valeur)+ ","+scjDate.DateTimeToScj()+"," + Integer.parseInt(properties.getProperty("machine"))+","+scjDate.DateTimeToScj()+"," + Integer.parseInt(properties.getProperty("machine"))+",'C',"+scjDate.DateTimeToScj()
				+ " from vdr_vendeur_machine where id_vendeur not in  "
				+ "(select distinct id_vendeur from vdr_config where par_section="+scjChaine.FormatDb(section)+" and par_clef = "+scjChaine.FormatDb(clef)+") "
				+ "and ID_MACHINE = "+Integer.parseInt(properties.getProperty("machine"));

		try {

			// Any failure is printed and dropped. The key then stays missing, so the next read of
			// it returns the default again and retries this insert.
			scjDB.ExecuteQuery(sql);

		} catch (Exception e) {e.printStackTrace();}
	}
	
	
	
	/**
	 * Four agenda keys: two integers with defaults "2" and "10", and two flags that default to
	 * "false".
	 */
	public class SectionConfigAgenda
	{
		 /**
		  * Field initializers run before the constructor body, so strSection is already set when
		  * the constructor passes it to GetOrCreateValeur. The sections that never reassign it
		  * rely on this.
		  */
		 public String strSection = "agenda";
		 public Integer intDureeRdv ;
		 public Integer intDebutJournee ;
		 public Boolean isAfficherSamedi; //="agenda"
		 public Boolean isAfficherDimanche; //="agenda"

		 public SectionConfigAgenda() {
			  // Integer.parseInt throws NumberFormatException for stored text such as "" or "10h",
			  // and the exception aborts construction of the whole section.
			  this.intDureeRdv = Integer.parseInt(GetOrCreateValeur(this.strSection, "dureeRdv", "2"));
			  this.intDebutJournee = Integer.parseInt(GetOrCreateValeur(this.strSection, "debutJournee", "10"));
			  // Boolean.parseBoolean gives true only for "true" in any letter case. Stored values
			  // such as "1", "oui" or "" all read as false.
			  this.isAfficherSamedi = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficherSamedi", "false"));
			  this.isAfficherDimanche = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficherDimanche", "false"));
		 }
		 /**
		  * Each field is written with String.valueOf. A field set to null is therefore saved as
		  * the text "null", which reads back as false for flags and makes Integer.parseInt throw
		  * for integers.
		  */
		 public void enregistrerConfig()
		 {
		  setValeurConfig(this.strSection, "dureeRdv", String.valueOf(this.intDureeRdv)) ;
		  setValeurConfig(this.strSection, "debutJournee", String.valueOf(this.intDebutJournee)) ;
		  setValeurConfig(this.strSection, "afficherSamedi", String.valueOf(this.isAfficherSamedi)) ;
		  setValeurConfig(this.strSection, "afficherDimanche", String.valueOf(this.isAfficherDimanche)) ;
		 }
	}
	
	/**
	 * Client list section: 23 flags plus one integer, all in section "client_portefeuille".
	 */
	public class SectionConfigClientPortefeuille
	{
		 @SuppressWarnings("unused")
		public String strSection="client_portefeuille";
		 @SuppressWarnings("unused")
		public Boolean isTousVendeurs ;// =client_portefeuille
		 public Boolean isAfficherVille;// =client_portefeuille
		 public Boolean isAfficherTel;// =client_portefeuille
		 public Boolean isAfficherStatut;// =client_portefeuille
		 public Boolean isAfficherPays;// =client_portefeuille
		 public Boolean isAfficherEnseigne;// =client_portefeuille
		 public Boolean isAfficherComplNom;// =client_portefeuille
		 public Boolean isAfficherCliType;// =client_portefeuille
		 public Boolean isAfficherDTVisite;// =client_portefeuille
		 public Boolean isAfficherCP;// =client_portefeuille
		 public Boolean isAfficherContact;// =client_portefeuille
		 public Boolean isAfficherCAN2;// =client_portefeuille
		 public Boolean isAfficherCAN1;// =client_portefeuille
		 public Boolean isAfficherCAN;// =client_portefeuille
		 public Boolean isAfficherCARALN2;// =client_portefeuille
		 public Boolean isAfficherCARALN1;// =client_portefeuille
		 public Boolean isAfficherCARALN;// =client_portefeuille
		 public Boolean isAfficherCARFAN2;// =client_portefeuille
		 public Boolean isAfficherCARFAN1;// =client_portefeuille
		 public Boolean isAfficherCARFAN;// =client_portefeuille
		 public Boolean isAfficherAdresse3;// =client_portefeuille
		 public Boolean isAfficherAdresse2;// =client_portefeuille
		 public Boolean isAfficherAdresse1;// =client_portefeuille
		 
		 /**
		  * Stored under "hauteur_Ligne" with default "40". SectionConfigClientFiche uses the same
		  * key string in section "clientfiche", and the two are stored independently.
		  */
		 public Integer intHauteurLigne;// =client_portefeuille
		 
		 
		 
         /**
          * Reads its 24 keys in order. On the first use on a machine, each missing key can trigger
          * its own insert, so construction can issue up to 24 reads and 24 inserts.
          */
         public SectionConfigClientPortefeuille() {
        	 
        	 // Writes the same value the field initializer already set.
        	 this.strSection="client_portefeuille";
        	 
        	 // The key is upper case, unlike the afficher_ keys. Each key string must match
        	 // exactly between this constructor and enregisterConfig.
        	 this.isTousVendeurs = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "TOUS_VENDEURS", "false"));
        	 
			 this.isAfficherVille = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_VILLE", "true"));
			 this.isAfficherTel= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_TEL", "false"));
			 this.isAfficherStatut= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_STATUT", "false"));
			 this.isAfficherPays= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_PAYS", "true"));
			 this.isAfficherEnseigne= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_ENSEIGNE", "false"));
			 this.isAfficherComplNom= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_COMPLEMENT_NOM", "true"));
			 this.isAfficherCliType= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CLI_TYPE", "true"));
			 this.isAfficherDTVisite= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_DT_VISITE", "false"));
			 this.isAfficherCP= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CP", "true"));
			 this.isAfficherContact= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CONTACT", "false"));
			 this.isAfficherCAN2= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_N2", "false"));
			 this.isAfficherCAN1= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_N1", "true"));
			 this.isAfficherCAN= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_N", "false"));
			 this.isAfficherCARALN2= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RAL_N2", "false"));
			 this.isAfficherCARALN1= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RAL_N1", "true"));
			 this.isAfficherCARALN= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RAL_N","false"));
			 this.isAfficherCARFAN2= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RFA_N2", "false"));
			 this.isAfficherCARFAN1= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RFA_N1", "false"));
			 this.isAfficherCARFAN= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CA_RFA_N", "false"));
			 this.isAfficherAdresse3= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_ADRESSE3", "false"));
			 this.isAfficherAdresse2= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_ADRESSE2", "false"));
			 this.isAfficherAdresse1= Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_ADRESSE1", "false"));

		     this.intHauteurLigne = Integer.parseInt(GetOrCreateValeur(this.strSection, "hauteur_Ligne", "40"));
         }

         /**
          * Writes back all 24 keys. Each key is a separate fetch and submit through
          * setValeurConfig.
          */
         public void enregisterConfig() 
	     { 
          
		  setValeurConfig(this.strSection, "TOUS_VENDEURS", String.valueOf(this.isTousVendeurs)) ;
		  
          setValeurConfig(this.strSection, "afficher_VILLE", String.valueOf(this.isAfficherVille)) ;
		  setValeurConfig(this.strSection, "afficher_TEL", String.valueOf(this.isAfficherTel)) ;
		  setValeurConfig(this.strSection, "afficher_STATUT", String.valueOf(this.isAfficherStatut)) ;
		  setValeurConfig(this.strSection, "afficher_PAYS", String.valueOf(this.isAfficherPays)) ;
		  setValeurConfig(this.strSection, "afficher_ENSEIGNE", String.valueOf(this.isAfficherEnseigne)) ;
		  setValeurConfig(this.strSection, "afficher_COMPLEMENT_NOM", String.valueOf(this.isAfficherComplNom)) ;
		  setValeurConfig(this.strSection, "afficher_CLI_TYPE", String.valueOf(this.isAfficherCliType));
		  setValeurConfig(this.strSection, "afficher_DT_VISITE", String.valueOf(this.isAfficherDTVisite)) ;
		  setValeurConfig(this.strSection, "afficher_CP", String.valueOf(this.isAfficherCP)) ;
		  setValeurConfig(this.strSection, "afficher_CONTACT", String.valueOf(this.isAfficherContact)) ;
		  setValeurConfig(this.strSection, "afficher_CA_N2", String.valueOf(this.isAfficherCAN2)) ;
		  setValeurConfig(this.strSection, "afficher_CA_N1", String.valueOf(this.isAfficherCAN1)) ;
		  setValeurConfig(this.strSection, "afficher_CA_N", String.valueOf(this.isAfficherCAN)) ;
		  setValeurConfig(this.strSection, "afficher_CA_RAL_N2", String.valueOf(this.isAfficherCARALN2)) ;
		  setValeurConfig(this.strSection, "afficher_CA_RAL_N1", String.valueOf(this.isAfficherCARALN1)) ;
		  setValeurConfig(this.strSection, "afficher_CA_RAL_N", String.valueOf(this.isAfficherCARALN)) ;
		  setValeurConfig(this.strSection, "afficher_CA_RFA_N2", String.valueOf(this.isAfficherCARFAN2)) ; 
		  setValeurConfig(this.strSection, "afficher_CA_RFA_N1", String.valueOf(this.isAfficherCARFAN1)) ;
		  setValeurConfig(this.strSection, "afficher_CA_RFA_N", String.valueOf(this.isAfficherCARFAN)) ;
          setValeurConfig(this.strSection, "afficher_ADRESSE3", String.valueOf(this.isAfficherAdresse3)) ;
          setValeurConfig(this.strSection, "afficher_ADRESSE2", String.valueOf(this.isAfficherAdresse2)) ;
          setValeurConfig(this.strSection, "afficher_ADRESSE1", String.valueOf(this.isAfficherAdresse1)) ;
          setValeurConfig(this.strSection, "hauteur_Ligne", String.valueOf(this.intHauteurLigne)) ;

		 }
	   }
	
	/**
	 * Order book section: sixteen flags plus three free-text values whose default is the empty
	 * string.
	 */
	public class SectionConfigCommandeCarnet
	{
		public String strSection="commande_carnet";
		public Boolean isAfficherCodeScj;// =commande_carnet
		public Boolean isAfficherVendeur;// =commande_carnet
		public Boolean isAfficherTypeCommande;// =commande_carnet
		public Boolean isAfficherMarque;// =commande_carnet
		public Boolean isAfficherCP;// =commande_carnet
		public Boolean isAfficherVille;// =commande_carnet
		public Boolean isAfficherPays;// =commande_carnet
		public Boolean isAfficherTarif;// =commande_carnet
		public Boolean isAfficherRefClient;// =commande_carnet
		public Boolean isAfficherQuantite;// =commande_carnet
		public Boolean isAfficherMontantBrut;// =commande_carnet
		public Boolean isAfficherMontantNet;// =commande_carnet
		public Boolean isAfficherRemise;// =commande_carnet
		public Boolean isAfficherDTVisite;// =commande_carnet
		public Boolean isAfficherDTFINLIV;// =commande_carnet
		public Boolean isAfficherTYPDT;// =commande_carnet
		public String strRupturePlancheFigurine;// =commande_carnet
		public String strFiltreAxe;// =commande_carnet
		public String strFiltreFamille;// =commande_carnet
		

         public SectionConfigCommandeCarnet()
         {
        	 this.strSection = "commande_carnet";
             // These four keys are upper case, while the rest of the section uses the afficher_
             // prefix. Both forms must be kept exactly as written here and in enregisterConfig.
             this.isAfficherCodeScj = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_CODE_SCJ", "false"));
             this.isAfficherVendeur = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_VENDEUR", "false"));
             this.isAfficherTypeCommande = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_TYPE_COMMANDE", "false"));
             this.isAfficherMarque = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_MARQUE", "false"));
             this.isAfficherCP = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CP", "true"));
             this.isAfficherVille = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_VILLE", "true"));             
             this.isAfficherPays = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_PAYS", "true"));             
             this.isAfficherTarif = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_TARIF", "false"));
             this.isAfficherRefClient = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_REF_CLIENT", "true"));
             this.isAfficherQuantite = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_QUANTITE", "true"));
             this.isAfficherMontantBrut = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT_BRUT", "true"));
             this.isAfficherMontantNet = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT_NET", "true"));
             this.isAfficherRemise = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_REMISE", "true"));
             this.isAfficherDTVisite = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_DT_VISITE", "false"));
             this.isAfficherDTFINLIV = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_DTFIN_LIV", "false"));
             this.isAfficherTYPDT = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_TYPDT_VISITE", "false"));
             // The default is "". Because only null triggers creation, a stored empty value is
             // returned unchanged on later reads.
             this.strRupturePlancheFigurine = GetOrCreateValeur(this.strSection, "rupture_planche_figurine", "");
             this.strFiltreAxe = GetOrCreateValeur(this.strSection, "filtre_axe", "");
             this.strFiltreFamille = GetOrCreateValeur(this.strSection, "filtre_famille", "");

         }

         /**
          * Writes back the sixteen flags. The three string fields read by the constructor are not
          * written by this method.
          */
         public void enregisterConfig()
	     { 
          
		  setValeurConfig(this.strSection, "AFFICHER_CODE_SCJ", String.valueOf(this.isAfficherCodeScj)) ;
		  setValeurConfig(this.strSection, "AFFICHER_VENDEUR", String.valueOf(this.isAfficherVendeur)) ;
		  setValeurConfig(this.strSection, "AFFICHER_TYPE_COMMANDE", String.valueOf(this.isAfficherTypeCommande)) ;
		  setValeurConfig(this.strSection, "AFFICHER_MARQUE", String.valueOf(this.isAfficherMarque)) ;
		  setValeurConfig(this.strSection, "afficher_CP", String.valueOf(this.isAfficherCP)) ;
		  setValeurConfig(this.strSection, "afficher_VILLE", String.valueOf(this.isAfficherVille)) ;
		  setValeurConfig(this.strSection, "afficher_PAYS", String.valueOf(this.isAfficherPays)) ;
		  setValeurConfig(this.strSection, "afficher_TARIF", String.valueOf(this.isAfficherTarif)) ;
		  setValeurConfig(this.strSection, "afficher_REF_CLIENT", String.valueOf(this.isAfficherRefClient)) ;
		  setValeurConfig(this.strSection, "afficher_QUANTITE", String.valueOf(this.isAfficherQuantite)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT_BRUT", String.valueOf(this.isAfficherMontantBrut)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT_NET", String.valueOf(this.isAfficherMontantNet)) ;
		  setValeurConfig(this.strSection, "afficher_REMISE", String.valueOf(this.isAfficherRemise)) ;
		  setValeurConfig(this.strSection, "afficher_DT_VISITE", String.valueOf(this.isAfficherDTVisite)) ;
		  setValeurConfig(this.strSection, "afficher_DTFIN_LIV", String.valueOf(this.isAfficherDTFINLIV)) ;
		  setValeurConfig(this.strSection, "afficher_TYPDT_VISITE", String.valueOf(this.isAfficherTYPDT)) ;


	 }

	}
	
	/**
	 * Order entry section: eight display flags, one free-text value, three integers and two
	 * sort-direction flags.
	 */
	public class SectionConfigCommandeSaisie
	{
		public String strSection="CommandeSaisie";
		public Boolean isStockValorise ;
		public Boolean isStockAffichage ;
		public Boolean isArrivageAffichage ;
		public Boolean isPcbAffichage ;
		public Boolean isTailleAffichage ;
		public Boolean isTarifAffichage ;
		public Boolean isPvcAffichage ;
		public Boolean isBrutAffichage ;	
		public String strPositionClavier ;
		public Integer intDigitClavier;
		public Integer intTriSaisie ;
		public Integer intTriSynthese ;
		public Boolean isTriSaisieAsc;
		public Boolean isTriSyntheseAsc;

         /**
          * Keys are read and saved in slightly different orders (here pvc is read before tarif,
          * while the save writes it after brut). The order has no effect because each key is its
          * own row.
          */
         public SectionConfigCommandeSaisie() {

		 this.strSection = "CommandeSaisie";
		 this.isStockValorise=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "stock_valorise", "false"));
         this.isStockAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "stock_affichage", "true"));
         this.isArrivageAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "arrivage_affichage", "false"));
         this.isPcbAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "pcb_affichage", "true"));
         this.isTailleAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "taille_affichage", "true"));
         this.isPvcAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "pvc_affichage", "true"));
         this.isTarifAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "tarif_affichage", "true"));
         this.isBrutAffichage=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "brut_affichage", "false"));
         // Stored as free text with default "A droite". The text saved back is exactly what this
         // returns next time.
         this.strPositionClavier=GetOrCreateValeur(this.strSection, "position_Clavier", "A droite");
         // All three integer keys go through Integer.parseInt, so non-numeric stored text throws
         // here.
         this.intDigitClavier=Integer.parseInt(GetOrCreateValeur(this.strSection, "digitClavier", "1"));
         this.intTriSaisie=Integer.parseInt(GetOrCreateValeur(this.strSection, "tri_saisie", "0"));
         this.intTriSynthese=Integer.parseInt(GetOrCreateValeur(this.strSection, "tri_synthese", "0"));
         this.isTriSaisieAsc=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "tri_saisie_asc", "true"));
         this.isTriSyntheseAsc=Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "tri_synthese_asc", "false"));

         }
         public void enregistrerConfig()
	     { 
          // Logs the seller id, the section and only the stock_valorise value, before any of the
          // fourteen writes.
          Log.i("VENDEUR CONFIG","Vendeur/SECTION/Valeur:" + idVendeur+"/"+ this.strSection+"/"+ this.isStockValorise);
		  setValeurConfig(this.strSection, "stock_valorise", String.valueOf(this.isStockValorise)) ;
		  setValeurConfig(this.strSection, "stock_affichage", String.valueOf(this.isStockAffichage)) ;
		  setValeurConfig(this.strSection, "arrivage_affichage", String.valueOf(this.isArrivageAffichage)) ;
		  setValeurConfig(this.strSection, "pcb_affichage", String.valueOf(this.isPcbAffichage)) ;
		  setValeurConfig(this.strSection, "taille_affichage", String.valueOf(this.isTailleAffichage)) ;
		  setValeurConfig(this.strSection, "tarif_affichage", String.valueOf(this.isTarifAffichage)) ;
		  setValeurConfig(this.strSection, "brut_affichage", String.valueOf(this.isBrutAffichage)) ;
	      setValeurConfig(this.strSection, "pvc_affichage", String.valueOf(this.isPvcAffichage)) ;
	      setValeurConfig(this.strSection, "position_Clavier", String.valueOf(this.strPositionClavier)) ;
	      setValeurConfig(this.strSection, "digitClavier", String.valueOf(this.intDigitClavier)) ;
	      setValeurConfig(this.strSection, "tri_saisie", String.valueOf(this.intTriSaisie)) ;
	      setValeurConfig(this.strSection, "tri_synthese", String.valueOf(this.intTriSynthese)) ;
	      setValeurConfig(this.strSection, "tri_saisie_asc", String.valueOf(this.isTriSaisieAsc)) ;
	      setValeurConfig(this.strSection, "tri_synthese_asc", String.valueOf(this.isTriSyntheseAsc)) ;
	 }

	}
	
	/**
	 * Single integer key "hauteur_Ligne" in section "clientfiche", default "40".
	 */
	public class SectionConfigClientFiche
	{
		public String strSection="clientfiche";
		public Integer intHauteurLigne;
        public SectionConfigClientFiche(){  
        	this.strSection="clientfiche";
	        this.intHauteurLigne = Integer.parseInt(GetOrCreateValeur(this.strSection, "hauteur_Ligne", "40"));
	    }
	    public void enregistrerConfig()
		 { 
			  
			  setValeurConfig(this.strSection, "hauteur_Ligne", String.valueOf(this.intHauteurLigne)) ;
			  
		 }

	}
	
	/**
	 * Order status section: one integer, 21 flags and one free-text filter.
	 */
	public class SectionConfigCommandeSituation
	{
		 public String strSection = "commande_situation";
		 public Boolean isAfficherLibelleVariante; //="commande_situation"
		 public Boolean isAfficherLibelleColoris; //="commande_situation"
		 public Boolean isAfficherCodeVariante; //="commande_situation"
		 public Boolean isAfficherCodeColoris; //="commande_situation"
		 public Boolean isAfficherCodeClient; //="commande_situation"
		 public Boolean isAfficherRaiSoc; //="commande_situation"
		 public Boolean isAfficherCodeModele ;//="commande_situation"
		 public Boolean isAfficherLibModele ;//="commande_situation"
		 public Boolean isAfficherVendeur ;//="commande_situation"
		 public Boolean isAfficherQuantite ;//="commande_situation"
		 public Boolean isAfficherQuantiteAnnule ;//="commande_situation"
		 public Boolean isAfficherQuantiteNonLivre ;//="commande_situation"
		 public Boolean isAfficherQuantiteLivre ;//="commande_situation"
		 public Boolean isAfficherMontant ;//="commande_situation"
		 public Boolean isAfficherMontantAnnule ;//="commande_situation"
		 public Boolean isAfficherMontantNonLivre ;//="commande_situation"
		 public Boolean isAfficherMontantLivre ;//="commande_situation"
		 public Boolean isAfficherTaille ;//="commande_situation"
		 public Boolean isAfficherPU ;//="commande_situation"
		 public Boolean isAfficherDate ;//="commande_situation"
		 public Boolean isAfficherScj ;//="commande_situation"
		 public String strFiltreSurSit ;//="commande_situation"
		 public Integer intHauteurLigne;
		 public SectionConfigCommandeSituation() {	
		 this.strSection="commande_situation";
		 // Spelled "hauteur_ligne" with a lower-case l and default "45", while the other sections
		 // use "hauteur_Ligne". The save below must keep the same spelling to update this row.
		 this.intHauteurLigne = Integer.parseInt(GetOrCreateValeur(this.strSection, "hauteur_ligne", "45"));
		 this.isAfficherLibelleVariante = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_LIBELLE_VARIANTE", "false"));
		 this.isAfficherLibelleColoris = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_LIBELLE_COLORIS", "true"));
		 this.isAfficherCodeVariante = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CODE_VARIANTE", "false"));
		 this.isAfficherCodeColoris = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CODE_COLORIS", "true"));
		 // String.matches needs the whole value to match, and the alternatives are case-sensitive.
		 // So "1" or "oui" become "true", while "TRUE" or "0" become "false" before parseBoolean
		 // runs. Since the save writes "true" or "false", a stored default of "1" becomes "true"
		 // after the first save, and both read as true.
		 this.isAfficherCodeClient = Boolean.parseBoolean(GetOrCreateValeur(this.strSection,"afficher_CODE_CLIENT", "1").matches("true|1|vrai|oui")?"true":"false");
		 // Same conversion as above: the default "1" reads as true.
		 this.isAfficherRaiSoc = Boolean.parseBoolean(GetOrCreateValeur(this.strSection,"afficher_CLI_RSOCIALE", "1").matches("true|1|vrai|oui")?"true":"false");
		 this.isAfficherCodeModele = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_CODE_MODELE", "true"));
		 this.isAfficherLibModele = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MOD_LIBELLE_LONG", "true"));
		 this.isAfficherVendeur = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_VENDEUR", "true"));
		 this.isAfficherQuantite = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_QUANTITE", "true"));
		 this.isAfficherQuantiteAnnule = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_QUANTITE_ANNULE", "true"));
		 this.isAfficherQuantiteNonLivre = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_QUANTITE_NONLIVRE", "true"));
		 this.isAfficherQuantiteLivre = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_QUANTITE_LIVRE", "true"));
		 this.isAfficherMontant = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT", "true"));
		 this.isAfficherMontantAnnule = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT_ANNULE", "true"));
		 this.isAfficherMontantNonLivre = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT_NONLIVRE", "true"));
		 this.isAfficherMontantLivre = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_MONTANT_LIVRE", "true"));
		 this.isAfficherTaille = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_TAILLE", "true"));
		 this.isAfficherPU = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_PU", "true"));
		 this.isAfficherDate = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_DATE", "true"));
		 this.isAfficherScj = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "afficher_SCJ", "true"));
		 // Free-text filter with default "Client", returned exactly as stored.
		 this.strFiltreSurSit = GetOrCreateValeur(this.strSection, "filtre_sur_situation", "Client");
		 }
		 
		 /**
		  * Writes the integer and the 21 flags, 22 keys in all. strFiltreSurSit is read by the
		  * constructor but is not written here.
		  */
		 public void enregistrerConfig()
		 {
		  setValeurConfig(this.strSection, "hauteur_ligne", String.valueOf(this.intHauteurLigne)) ;
		  setValeurConfig(this.strSection, "afficher_LIBELLE_VARIANTE", String.valueOf(this.isAfficherLibelleVariante)) ;
		  setValeurConfig(this.strSection, "afficher_LIBELLE_COLORIS", String.valueOf(this.isAfficherLibelleColoris)) ;
		  setValeurConfig(this.strSection, "afficher_CODE_VARIANTE", String.valueOf(this.isAfficherCodeVariante)) ;
		  setValeurConfig(this.strSection, "afficher_CODE_COLORIS", String.valueOf(this.isAfficherCodeColoris)) ;
		  setValeurConfig(this.strSection, "afficher_CODE_CLIENT", String.valueOf(this.isAfficherCodeClient)) ;
		  setValeurConfig(this.strSection, "afficher_CLI_RSOCIALE", String.valueOf(this.isAfficherRaiSoc)) ;
		  setValeurConfig(this.strSection, "afficher_CODE_MODELE", String.valueOf(this.isAfficherCodeModele)) ;
		  setValeurConfig(this.strSection, "afficher_MOD_LIBELLE_LONG", String.valueOf(this.isAfficherLibModele)) ;
		  setValeurConfig(this.strSection, "afficher_VENDEUR", String.valueOf(this.isAfficherVendeur)) ;
		  setValeurConfig(this.strSection, "afficher_QUANTITE", String.valueOf(this.isAfficherQuantite)) ;
		  setValeurConfig(this.strSection, "afficher_QUANTITE_ANNULE", String.valueOf(this.isAfficherQuantiteAnnule)) ;
		  setValeurConfig(this.strSection, "afficher_QUANTITE_NONLIVRE", String.valueOf(this.isAfficherQuantiteNonLivre)) ;
		  setValeurConfig(this.strSection, "afficher_QUANTITE_LIVRE", String.valueOf(this.isAfficherQuantiteLivre)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT", String.valueOf(this.isAfficherMontant)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT_ANNULE", String.valueOf(this.isAfficherMontantAnnule)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT_NONLIVRE", String.valueOf(this.isAfficherMontantNonLivre)) ;
		  setValeurConfig(this.strSection, "afficher_MONTANT_LIVRE", String.valueOf(this.isAfficherMontantLivre)) ;
		  setValeurConfig(this.strSection, "afficher_TAILLE", String.valueOf(this.isAfficherTaille)) ;
		  setValeurConfig(this.strSection, "afficher_PU", String.valueOf(this.isAfficherPU)) ;
		  setValeurConfig(this.strSection, "afficher_DATE", String.valueOf(this.isAfficherDate)) ;
		  setValeurConfig(this.strSection, "afficher_SCJ", String.valueOf(this.isAfficherScj)) ;
		  } 
	}
	
	/**
	 * Best-seller statistics section: four flags that all default to "true".
	 */
	public class SectionConfigStatHitParade
	{
		  public String strSection="statistique_hitparade";
		  public Boolean isAfficherCodeModele ;
		  public Boolean isAfficherLibelleModele ;
		  public Boolean isAfficherCodeArticle ;
		  public Boolean isAfficherLibelleArticle ;
        /**
         * Never reassigns strSection, so it relies on the field initializer.
         */
        public SectionConfigStatHitParade()
        {
            this.isAfficherCodeModele = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_CODE_MODELE", "true"));
            this.isAfficherLibelleModele = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_LIBELLE_MODELE", "true"));
            this.isAfficherCodeArticle = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_CODE_ARTICLE", "true"));
            this.isAfficherLibelleArticle = Boolean.parseBoolean(GetOrCreateValeur(this.strSection, "AFFICHER_LIBELLE_ARTICLE", "true"));
        }
        public void enregistrerConfig()
	     { 
		  setValeurConfig(this.strSection, "AFFICHER_CODE_MODELE", String.valueOf(this.isAfficherCodeModele)) ;
		  setValeurConfig(this.strSection, "AFFICHER_LIBELLE_MODELE", String.valueOf(this.isAfficherLibelleModele)) ;
		  setValeurConfig(this.strSection, "AFFICHER_CODE_ARTICLE", String.valueOf(this.isAfficherCodeArticle)) ;
		  setValeurConfig(this.strSection, "AFFICHER_LIBELLE_ARTICLE", String.valueOf(this.isAfficherLibelleArticle)) ;
		 }

	}
	
	/**
	 * Catalogue section: two flags, three primitive ints and one free-text value.
	 */
	public class SectionConfigCatalogue
	{
		  public String strSection = "CATALOGUE";
		  public Boolean isStockOnly;
		  /**
		   * A primitive int stores the parseInt result directly, and String.valueOf(int) on save
		   * can never produce "null".
		   */
		  public int intTriModele;
		  public Boolean isTriAsc;
		  public String strTriRepartition;
		  public int intHitDefaut;
		  public int intModeRecherche;
		  public Boolean isSaisieDirecte;

        public SectionConfigCatalogue()
        {
            // VENDEUR_CONFIG.this names the same enclosing instance that the other sections reach
            // implicitly.
            this.isStockOnly = Boolean.parseBoolean(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "UNIQUEMENT_EN_STOCK", "false"));
            this.intTriModele = Integer.parseInt(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "TRI_MODELE", "1"));
            this.isTriAsc = Boolean.parseBoolean(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "TRI_ASC", "false"));
            // Free text with default "Modele", returned exactly as stored.
            this.strTriRepartition = VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "TRI_REPARTITION", "Modele");
            this.intHitDefaut = Integer.parseInt(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "HIT_DEFAUT", "1"));
            this.intModeRecherche = Integer.parseInt(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "MODE_RECHERCHE", "1"));
            this.isSaisieDirecte = Boolean.parseBoolean(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "SAISIE_DIRECTE", "false"));
        }
        public void enregistrerConfig()
	     { 
		  setValeurConfig(this.strSection, "UNIQUEMENT_EN_STOCK", String.valueOf(this.isStockOnly)) ;
		  setValeurConfig(this.strSection, "TRI_MODELE", String.valueOf(this.intTriModele)) ;
		  setValeurConfig(this.strSection, "TRI_ASC", String.valueOf(this.isTriAsc)) ;
		  setValeurConfig(this.strSection, "TRI_REPARTITION", String.valueOf(this.strTriRepartition)) ;
		  setValeurConfig(this.strSection, "HIT_DEFAUT", String.valueOf(this.intHitDefaut)) ;
		  setValeurConfig(this.strSection, "MODE_RECHERCHE", String.valueOf(this.intModeRecherche)) ;
		  setValeurConfig(this.strSection, "SAISIE_DIRECTE", String.valueOf(this.isSaisieDirecte)) ;

		 }

	}
	
	/**
	 * Single flag SCREEN_REVERSE_LANDSCAPE in section "GENERAL", default "false".
	 */
	public class SectionConfigGeneral
	{
		  public String strSection ="GENERAL";
		  public Boolean isScreenReverseLandscape;

        public SectionConfigGeneral()
        {
            this.isScreenReverseLandscape = Boolean.parseBoolean(VENDEUR_CONFIG.this.GetOrCreateValeur(this.strSection, "SCREEN_REVERSE_LANDSCAPE", "false"));

        }
        /**
         * Saves only the single flag, through the same per-seller update path as the other
         * sections.
         */
        public void enregistrerConfig()
	     {
		  setValeurConfig(this.strSection, "SCREEN_REVERSE_LANDSCAPE", String.valueOf(this.isScreenReverseLandscape));
		 }
	}




}
