/*
 * Holds one CLI_TOURNEE_LIVRAISON row as public, mutable fields named after its columns, for the
 * ScjEntity base that takes this class as its own type argument. Its second column is ID_DOMAINE,
 * where the similar CLI_FORME_JURIDIQUE and CLI_MODEPAIEMENT entities have ID_SOCIETE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_TOURNEE_LIVRAISON")
public class CLI_TOURNEE_LIVRAISON extends ScjEntity<CLI_TOURNEE_LIVRAISON> {
	/**
	 * This is the only annotated field, marked as primary key with the same column name.
	 */
	@Column(primarykey=true , name="ID_DOMAINE_TOURNEE_LIVRAISON")
	public Integer ID_DOMAINE_TOURNEE_LIVRAISON;
	public Integer ID_DOMAINE;
	public String CODE_TOURNEE_LIVRAISON;
	public Boolean TOU_DEFAUT;
	public Integer TOU_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_TOURNEE_LIVRAISON() { }
    
	/**
	 * Sets the key and leaves the other twelve fields null.
	 */
	public CLI_TOURNEE_LIVRAISON( Integer id_domaine_tournee_livraison )    	 { 
		ID_DOMAINE_TOURNEE_LIVRAISON = id_domaine_tournee_livraison;    		 
	}
    	 
	/**
	 * Thirteen arguments are taken in field order, with id_domaine second and tou_defaut before
	 * tou_ordre.
	 */
	public CLI_TOURNEE_LIVRAISON( Integer id_domaine_tournee_livraison,				Integer id_domaine,				String code_tournee_livraison,				Boolean tou_defaut,				Integer tou_ordre,				String libelle_maintenance,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_TOURNEE_LIVRAISON = id_domaine_tournee_livraison;
		ID_DOMAINE = id_domaine;
		CODE_TOURNEE_LIVRAISON = code_tournee_livraison;
		TOU_DEFAUT = tou_defaut;
		TOU_ORDRE = tou_ordre;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
