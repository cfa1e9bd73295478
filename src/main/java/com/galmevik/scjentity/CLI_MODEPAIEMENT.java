/*
 * Holds one CLI_MODEPAIEMENT row as public, mutable fields named after its columns. @Table gives
 * the table name, and the ScjEntity base receives this class as its type argument. Its layout
 * mirrors CLI_FORME_JURIDIQUE, with PAI_ prefixes in place of FOR_.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_MODEPAIEMENT")
public class CLI_MODEPAIEMENT extends ScjEntity<CLI_MODEPAIEMENT> {
	/**
	 * This is the primary key and the only annotated field; the other fields carry no annotation.
	 */
	@Column(primarykey=true , name="ID_DOMAINE_MODEPAIEMENT")
	public Integer ID_DOMAINE_MODEPAIEMENT;
	public Integer ID_SOCIETE;
	public String CODE_MODEPAIEMENT;
	public Boolean PAI_DEFAUT;
	public Integer PAI_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_MODEPAIEMENT() { }
    
	/**
	 * Sets only the key and leaves the twelve other fields null.
	 */
	public CLI_MODEPAIEMENT( Integer id_domaine_modepaiement )    	 { 
		ID_DOMAINE_MODEPAIEMENT = id_domaine_modepaiement;    		 
	}
    	 
	/**
	 * Arguments map one to one, in the same order, onto the declared fields, with pai_defaut
	 * before pai_ordre.
	 */
	public CLI_MODEPAIEMENT( Integer id_domaine_modepaiement,				Integer id_societe,				String code_modepaiement,				Boolean pai_defaut,				Integer pai_ordre,				String libelle_maintenance,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_MODEPAIEMENT = id_domaine_modepaiement;
		ID_SOCIETE = id_societe;
		CODE_MODEPAIEMENT = code_modepaiement;
		PAI_DEFAUT = pai_defaut;
		PAI_ORDRE = pai_ordre;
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
