/*
 * Holds one CLI_REFERENCEMENT row as public, mutable fields named after its columns, for the
 * ScjEntity base that takes this class as its own type argument. It shares the DATE_CREATION to
 * ARCHIVE block with the other entities here. Beyond that block it carries seven more Integer ids,
 * a code, a label and the REF_DATE_DEBUT and REF_DATE_FIN pair.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_REFERENCEMENT")
public class CLI_REFERENCEMENT extends ScjEntity<CLI_REFERENCEMENT> {
	@Column(primarykey=true , name="ID_REFERENCEMENT")
	public Integer ID_REFERENCEMENT;
	public Integer ID_DOMAINE_SAISON;
	public Integer ID_SOCIETE;
	public Integer ID_DOMAINE_TYPE_COMMANDE;
	public Integer ID_DOMAINE_AXE1;
	public Integer ID_DOMAINE_AXE2;
	public Integer ID_DOMAINE_AXE3;
	public Integer ID_DOMAINE_MARQUE;
	public String CODE_REFERENCEMENT;
	public String REF_LIBELLE;
	/**
	 * REF_DATE_DEBUT and REF_DATE_FIN are plain Long values; nothing here checks that one precedes
	 * the other.
	 */
	public Long REF_DATE_DEBUT;
	public Long REF_DATE_FIN;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_REFERENCEMENT() { }
    
	/**
	 * Sets only the key; the other eighteen fields stay null.
	 */
	public CLI_REFERENCEMENT( Integer id_referencement )    	 { 
		ID_REFERENCEMENT = id_referencement;    		 
	}
    	 
	/**
	 * Nineteen arguments are taken in field order. The three id_domaine_axe values are positional
	 * and share a type, so swapping two of them still compiles.
	 */
	public CLI_REFERENCEMENT( Integer id_referencement,				Integer id_domaine_saison,				Integer id_societe,				Integer id_domaine_type_commande,				Integer id_domaine_axe1,				Integer id_domaine_axe2,				Integer id_domaine_axe3,				Integer id_domaine_marque,				String code_referencement,				String ref_libelle,				Long ref_date_debut,				Long ref_date_fin,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_REFERENCEMENT = id_referencement;
		ID_DOMAINE_SAISON = id_domaine_saison;
		ID_SOCIETE = id_societe;
		ID_DOMAINE_TYPE_COMMANDE = id_domaine_type_commande;
		ID_DOMAINE_AXE1 = id_domaine_axe1;
		ID_DOMAINE_AXE2 = id_domaine_axe2;
		ID_DOMAINE_AXE3 = id_domaine_axe3;
		ID_DOMAINE_MARQUE = id_domaine_marque;
		CODE_REFERENCEMENT = code_referencement;
		REF_LIBELLE = ref_libelle;
		REF_DATE_DEBUT = ref_date_debut;
		REF_DATE_FIN = ref_date_fin;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
