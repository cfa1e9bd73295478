/*
 * Loads a parameter set for one profile and one company from the VDR_PARAMETRE table into typed
 * fields grouped by section. The constructor stores idProfil and idSociete, then builds the
 * section objects; each section's field initializers call GetOrCreateValeur, which reads the value
 * through getValeurParametre and, when nothing is stored, inserts the default through
 * createValeurParametre and returns that default. Flags are stored as text and become Boolean
 * through a case-sensitive whole-string match on true, 1, vrai or oui. Counts go through
 * Integer.parseInt, and all other values stay raw strings.
 */
package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.extended.VDRPARAMETRE;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

/**
 * Non-static inner section classes read idProfil, idSociete and properties from the enclosing
 * instance, so a section can only be built from an existing VENDEUR_PARAMETRE, and its values
 * depend on the ids that instance holds.
 */
public class VENDEUR_PARAMETRE {
    /**
     * Taken from the session singleton when the object is created; createValeurParametre reads its
     * "machine" entry each time it builds an insert.
     */
    private Properties properties = appSession.getInstance().properties;
    public Integer idProfil;
    public Integer idSociete;
    /**
     * Each section field is filled once in the constructor, and its values are read from the
     * database at that moment. Later changes to VDR_PARAMETRE are not seen until a new
     * VENDEUR_PARAMETRE or a new section object is built.
     */
    public SectionCommande sectionCommande ;
    public SectionBonCommande sectionBonCommande ;
    public SectionClient sectionClient ;
    public SectionArticle sectionArticle ;
    public SectionStock sectionStock ;
    public SectionTarif sectionTarif ;
    public SectionAgenda sectionAgenda ;
    public SectionGeneral sectionGeneral ;


    /**
     * Construction runs one lookup per section field, and possibly one insert per field, so it is
     * as slow as the database calls it makes. Any NumberFormatException from an integer field or
     * from the machine property escapes and aborts the whole constructor.
     */
    public VENDEUR_PARAMETRE(Integer _idProfil, Integer _idSociete) {
        idProfil = _idProfil;
        idSociete = _idSociete;
        // The ids must be assigned before this point, because every section's field initializers
        // call GetOrCreateValeur, which reads idProfil and idSociete from this object.
        sectionCommande = new SectionCommande() ;
        sectionBonCommande = new SectionBonCommande() ;
        sectionClient = new SectionClient() ;
        sectionArticle = new SectionArticle() ;
        sectionStock = new SectionStock() ;
        sectionTarif = new SectionTarif() ;
        sectionAgenda = new SectionAgenda() ;
        sectionGeneral = new SectionGeneral() ;
    }
    /**
     * Returns the stored value when one exists and the given default otherwise. For example, an
     * absent key with default "0" inserts rows and returns "0", while a stored "oui" returns
     * "oui". On the first call the default is returned directly rather than read back, so a failed
     * insert still yields the default. A null default, as for accueil_video, makes the result
     * null.
     */
    public String GetOrCreateValeur(String pSection, String pClef, String pValeurDefaut) {
        String res=getValeurParametre(pSection, pClef);
        // Logs every lookup with its section, key and raw result, including null results before
        // creation.
        Log.i("PARAMETRE", "SECTION/VALEUR:"+pSection+"-"+pClef+"/"+res);
        // Only null counts as missing. A stored but empty or blank value is returned as it is.
        if(res == null) {
            createValeurParametre(pSection, pClef, pValeurDefaut);
        } else {
            pValeurDefaut = res;
        }
        return pValeurDefaut;
    }
    /**
     * Passes profile, section, key and company to VDRPARAMETRE.get. Its return value drives the
     * create-or-use choice in GetOrCreateValeur.
     */
    public String getValeurParametre(String pSection, String pClef) {
        return VDRPARAMETRE.get(idProfil, pSection, pClef, idSociete);
    }
    // Inserts the default value for every profile that does not yet have this section/key
    public void createValeurParametre(String pSection, String pClef, String pValeurDefaut) {
        // The log line carries only the default value, not the section or key.
        Log.i("Creation", "paramatre:"+pValeurDefaut);
            // Builds an INSERT ... SELECT over vdr_profil, so one call can add one row per
            // profile. The NOT IN subquery skips every profile that already has a row with this
            // section, key and idSociete, so repeating the call does not add rows for those
            // profiles. Text values go through scjChaine.FormatDb and the company id through
            // scjInt.FormatDb. The creation, movement and integration dates all take the current
            // time from scjDate.DateTimeToScj. The "machine" property is parsed here, outside the
            // try, so a missing or non-numeric entry throws NumberFormatException to the caller.
            final String sql = "insert into VDR_PARAMETRE('ID_PROFIL', 'PAR_SECTION', 'PAR_CLEF', 'ID_SOCIETE', 'PAR_VALEUR', 'DATE_CREATION','SITE_CREATION','DATE_MOV','SITE_MOV','CODE_MOV','DATE_INTEGRATION') select id_profil, " + scjChaine.FormatDb(pSection) + ", " + scjChaine.FormatDb(pClef) + " , '-1' ," + scjChaine.FormatDb(pValeurDefaut) + "," + scjDate.DateTimeToScj() + "," + Integer.parseInt(properties.getProperty("machine")) + "," + scjDate.DateTimeToScj() + "," + Integer.parseInt(properties.getProperty("machine")) + ",'C'," + scjDate.DateTimeToScj() + " from vdr_profil where id_profil not in  (select distinct id_profil from vdr_parametre where par_section=" + scjChaine.FormatDb(pSection) + " and par_clef = " + scjChaine.FormatDb(pClef) + " and id_societe= " + scjInt.FormatDb(idSociete) + ")";
            try {
                scjDB.ExecuteQuery(sql);
            } catch (Exception e) {
                // Database errors are printed and swallowed, so GetOrCreateValeur goes on and
                // returns the default as if the insert had worked.
                e.printStackTrace();
            }
    }

    /**
     * Initializers run top to bottom, so keys are looked up and created in declaration order when
     * the constructor builds this section.
     */
    public class SectionGeneral{
        public  String strSection = "GENERAL";
        /**
         * Kept as a raw string with a null default, so when the key is absent this field is null
         * and createValeurParametre is passed a null value.
         */
        public String strAccueilVideo = GetOrCreateValeur(strSection, "accueil_video", null);
        /**
         * String.matches needs the whole string to match, and it is case-sensitive. So "1",
         * "true", "vrai" and "oui" give true, while "0", "True", "yes" or " 1" give false. The
         * ternary yields "true" or "false" for parseBoolean, so the field is never null.
         */
        public Boolean isAfficherBlocFamille =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "afficher_bloc_famille", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isAfficherConvertExcel =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "afficher_convertion_excel", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isInitVisuel =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "initialisation_visuel", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * Filters default to "1", which gives true, while the display flags above default to "0",
         * which gives false.
         */
        public Boolean isFiltreColoris =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_coloris", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreModele =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_modele", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreCdeAxe1 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_cde_axe1", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreArtAxe1 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_art_axe1", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreArtAxe2 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_art_axe2", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreArtAxe3 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_art_axe3", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreArtAxe4 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_art_axe4", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isFiltreArtAxe5 =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "filtre_art_axe5", "1").matches("true|1|vrai|oui") ? "true" : "false");
    }
    /**
     * The constructor does not create this section; its lookups and inserts run only when code
     * builds one through an outer instance.
     */
    public class SectionPVC{
        public  String strSection = "PVC";
        /**
         * The keys live under section PVC and are separate from the pvc_* keys of COMMANDE, so the
         * two sets can hold different values.
         */
        public Boolean isGestionGlobale =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_globale", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isCoeffEntete =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "coeff_entete", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isTarifEntete =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "tarif_entete", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_ligne", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
    /**
     * The three agenda flags default to "0", so they are false until a stored value matches the
     * pattern.
     */
    public class SectionAgenda {
        public String strSection = "AGENDA";
        public Boolean isAutoriserRdvAnterieur =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "autoriser_rdv_anterieur", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isMotifModification = Boolean.parseBoolean(GetOrCreateValeur(strSection, "motif_modification", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isMotifSuppression =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "motif_suppression", "0").matches("true|1|vrai|oui") ? "true" : "false");
    }
    /**
     * This section has the most keys, so building it is the largest share of the database work
     * done in the constructor.
     */
    public class SectionCommande {
        public String strSection = "COMMANDE";
        /**
         * Colours are returned as stored text and are not parsed or checked here.
         */
        public String strCouleurCommande = GetOrCreateValeur(strSection, "couleur_commande", "#A0E016");
        public String strCouleurSelection = GetOrCreateValeur(strSection, "couleur_selection", "#46A9DD");
        /**
         * Integer.parseInt accepts only plain digits with an optional sign, so "3" gives 3, while
         * a stored "3 " or "" throws NumberFormatException and stops construction.
         */
        public Integer intDelaiEnteteMode = Integer.parseInt(GetOrCreateValeur(strSection, "delai_entete_mode", "3"));
        public Integer intDelaiLigneMode = Integer.parseInt(GetOrCreateValeur(strSection, "delai_ligne_mode", "1"));
        public Integer intDelaiX = Integer.parseInt(GetOrCreateValeur(strSection, "delai_x", "1"));
        /**
         * The key names keep their stored mixed case, so lookups must use exactly
         * "delai_delta_Reassort_Export" and "delai_delta_MEP_Export".
         */
        public Integer intDelaiReassortExport = Integer.parseInt(GetOrCreateValeur(strSection, "delai_delta_Reassort_Export", "0"));
        public Integer intDelaiMEPExport = Integer.parseInt(GetOrCreateValeur(strSection, "delai_delta_MEP_Export", "0"));
        public Integer intModeEnvoi = Integer.parseInt(GetOrCreateValeur(strSection, "mode_envoi", "1"));
        /**
         * The discount flags default to "0", so a new profile starts with both disabled.
         */
        public Boolean isRemiseGlobale =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "remise_globale", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isRemiseLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "remise_ligne", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isDelaiGestion =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "delai_gestion", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isDelaiLigneGestion =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "delai_ligne_gestion", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isDelaiMultiligne =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "delai_multiligne", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isDelaiDecalJoursFeries =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "delai_decal_jours_feries", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isServiceGestion =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "service_gestion", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isServiceLigneGestion =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "service_ligne_gestion", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isServiceUnique =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "service_unique", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * The key is upper case, unlike its neighbours; it is stored and looked up exactly as
         * written.
         */
        public Boolean isBlocagePrixUnitaire =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "BLOQUER_PRIX_UNITAIRE", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isMonoMarque =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "monomarque", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isMonoReferencement =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "monoreferencement", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPcbControleSaisie =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "pcb_controle_saisie", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPrixModifiable =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"prix_modifiable", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPvcCoefEntete =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"pvc_coefentete", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPvcGestionGlobale =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"pvc_gestionglobale", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPvcGestionLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"pvc_gestionligne", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isComGestionLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"commentaire_gestionligne", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPvcTarifEntete =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"pvc_tarifentete", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isTarifBaseLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"tarif_baseligne", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isReferencementExclusif =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"referencement_exclusif", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isStockAvertissement =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"stock_avertissement", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isStockAffichage =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"stock_affichage", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isStockBlocageCde =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"stock_blocage_cde", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * This key shares its name with STOCK's stock_valorise, but the section differs, so they
         * are separate rows; this one defaults to "1", the STOCK one to "0".
         */
        public Boolean isStockValorise =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"stock_valorise", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isControleStock =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"controle_stock", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * The mode is a free string defaulting to "STK"; nothing here limits it to known values.
         */
        public String  strModeControleStock = GetOrCreateValeur(strSection,"stock_mode_controle", "STK");
        public Boolean isTaxesGestion =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "taxes_gestion", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isBloquerDuplicationLigne =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "bloquer_duplication_ligne", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isBloquerPlanningLivraison =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "bloquer_planning_livraison", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isPurgeLigneAZero =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "Purge_Lignes_Zero_ParDefaut", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isAffichageTailleBarree =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "taille_baree_affichee", "1").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * Defaults of "2" and "1"; the stored text must parse as an integer or construction fails.
         */
        public Integer  intAutoriseClientBloque = Integer.parseInt(GetOrCreateValeur(strSection,"autorisation_client_bloque", "2"));
        public Integer  intAutoriseClientRisque = Integer.parseInt(GetOrCreateValeur(strSection,"autorisation_client_risque", "1"));
        public String  strMessageEntete = GetOrCreateValeur(strSection,"message_entete", "");
        /**
         * The default "false" does not match the pattern, so it gives false, and "true" gives
         * true. These text defaults behave the same way as "0" and "1".
         */
        public Boolean  isEclaterDateLivraison =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"eclater_date_livraison", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAfficherEclaterDateLivraison =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"afficher_eclater_date_livraison", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isCGVBloquante =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"CGV_BLOQUANTE", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isGrilleTailleChangementLigneAuto =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"grille_taille_changement_ligne_auto", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAutoriserCdeArticleInactif =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"Autoriser_CDE_Article_Inactif", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteAffichageCodeModele =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_afficher_code_modele", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteAffichageLibelleModele =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_afficher_libelle_modele", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAffichagePUCatalogue =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"Affichage_PU_Catalogue", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteAffichagePuModele =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_afficher_PU_modele", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteAffichagePVCModele =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_afficher_PVC_modele", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteCodeModeleGras =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_code_modele_gras", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isVignetteLibelleModeleGras =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"vignette_libelle_modele_gras", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isLibelleColorisGras =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"libelle_modele_gras", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isMatriceAffichageCodeArticle =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"matrice_afficher_code_article", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isMatriceAffichageLibelleArticle =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"matrice_afficher_libelle_article", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAutoriseDupliquerColoris =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"autorisation_dupliquer_coloris", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isControleStockMEP =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"controle_stock_MEP", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isDelaiArticleExport =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"delai_article_export", "false").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * A free string defaulting to "PIECE", returned unvalidated.
         */
        public String  strTypeSaisie = GetOrCreateValeur(strSection,"type_saisie", "PIECE");
        public Boolean  isAfficherRFA =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"afficher_rfa", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isGestionCdeAxe1Delai =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"gestion_cde_axe1_delai", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAutoriserDelaiMinReassort =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"autoriser_delai_min_reassort", "true").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAutoriserMultiDuplication =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"autoriser_multi_duplication", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isAutoriserDoublonArticle =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"autoriser_doublon_article", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isDelaiLigneAutoriseDateDupliquee =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"delai_ligne_autoriser_date_dupliquee", "false").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean  isBloquerLigneAZero =	Boolean.parseBoolean(GetOrCreateValeur(strSection,"bloquer_ligne_a_zero", "false").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * The last field of COMMANDE; a free string defaulting to "DELAI_MIN".
         */
        public String  strDelaiLigneContenu = GetOrCreateValeur(strSection,"delai_ligne_contenu", "DELAI_MIN");


    }
    /**
     * Like SectionPVC, this section is not created by the constructor; its two flags, both
     * defaulting to false, are read only when an instance is built.
     */
    public class SectionKmsParcourus{
        public  String strSection = "KMSPARCOURUS";
        public Boolean isKmSaisieHebdo =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "km_saisie_hebdo", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isKmSaisieTrans =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "km_saisie_trans", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
    /**
     * Edition settings; the page footer is text and the two flags are booleans.
     */
    public class SectionBonCommande {
        public String strSection = "BON_COMMANDE";
        /**
         * The default is a single space, not null.
         */
        public String strPiedPage = GetOrCreateValeur(strSection, "PIED_PAGE", " ") ;
        public Boolean isEditionModifiable =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "edition_modifiable", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionPreImprime =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_pre_imprime", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
    /**
     * Creation flags mostly default to "1" and modification flags to "0", except
     * interlocuteur_modification, which defaults to "1".
     */
    public class SectionClient {
        public String strSection = "CLIENT";
        public Boolean isAdresseCreation =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "adresse_creation", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isAdresseModification =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "adresses_modification", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isRecupAdresseLivraison =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "recuperer_adresse_livraison", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isRecupAdresseFacturation =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "recuperer_adresse_facturation", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isClientCreation =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "client_creation", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isClientModification =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "client_modification", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isInterlocuteurModification =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "interlocuteur_modification", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isProspectCreation =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "prospect_creation", "1").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isProspectModification =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "prospect_modification", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isRelanceModification =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "relance_modification", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isRelanceAfficher =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "relance_afficher", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * Integer limits default to 100 for maximums and 1 or 0 for minimums. No check here keeps
         * a stored minimum at or below its maximum.
         */
        public Integer intAdresse_Liv_MAX = Integer.parseInt(GetOrCreateValeur(strSection,"Adresse_Liv_MAX", "100")) ;
        public Integer intAdresse_Fact_MAX = Integer.parseInt(GetOrCreateValeur(strSection,"Adresse_Fact_MAX", "100"));
        public Integer intInterlocuteur_MAX = Integer.parseInt(GetOrCreateValeur(strSection,"interlocuteur_MAX", "100"));
        public Integer intAdresse_Liv_MIN = Integer.parseInt(GetOrCreateValeur(strSection,"Adresse_Liv_MIN", "1"));
        public Integer intAdresse_Fact_MIN = Integer.parseInt(GetOrCreateValeur(strSection,"Adresse_Fact_MIN", "0"));
        /**
         * Integer status with default "2", parsed like the other counts.
         */
        public Integer intStatutDefaut = Integer.parseInt(GetOrCreateValeur(strSection,"statut_defaut", "2"));

    }
    /**
     * File format and directory settings stay raw strings; only gestion_fournisseur and
     * gestion_pcb become booleans.
     */
    public class SectionArticle {
        public String strSection = "ARTICLE";
        public String strFormatVignette = GetOrCreateValeur(strSection, "format_vignette", "jpg");
        public String strFormatPhoto = GetOrCreateValeur(strSection, "format_photo", "jpg");
        /**
         * The default directory is "/" and is returned exactly as stored, with no path checks.
         */
        public String strRepertoireOriginal = GetOrCreateValeur(strSection, "repertoire_original", "/");
        public String strFormatOriginal = GetOrCreateValeur(strSection, "format_original", "jpg");
        public Boolean isGestionFournisseur =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_fournisseur", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionPcb =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_pcb", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
    /**
     * All three stock flags default to "0", so they are false until set.
     */
    public class SectionStock {
        public String strSection = "STOCK";
        public Boolean isGestionArrivage =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_arrivage", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionRetard =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_retard", "0").matches("true|1|vrai|oui") ? "true" : "false");
        /**
         * This is STOCK's own stock_valorise, defaulting to false, and is independent of the
         * COMMANDE key of the same name.
         */
        public Boolean isStockValorise =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "stock_valorise", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
    /**
     * Pricing flags all default to "0"; the last section the constructor builds, after stock and
     * before agenda and general.
     */
    public class SectionTarif {
        public String strSection = "TARIF";
        /**
         * Follows the same pattern rule, so a stored "Oui" or "TRUE" reads as false because the
         * match is case-sensitive.
         */
        public Boolean isGestionGratuit =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_gratuit", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionPrixRevient =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_prix_revient", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionMarge =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_marge", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isCalculMargeAvecGratuit =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "calcul_marge_avec_gratuit", "0").matches("true|1|vrai|oui") ? "true" : "false");
        public Boolean isGestionOrigine =	Boolean.parseBoolean(GetOrCreateValeur(strSection, "gestion_origine", "0").matches("true|1|vrai|oui") ? "true" : "false");

    }
}
