/*
 * Holds one CLI_FORME_JURIDIQUE row as public, mutable fields named after its columns. @Table
 * names the table for the ScjEntity base, which takes this class as its own type argument. Objects
 * are built empty, with only the key, or with all thirteen columns in declaration order.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_FORME_JURIDIQUE")
public class CLI_FORME_JURIDIQUE extends ScjEntity<CLI_FORME_JURIDIQUE> {
	/**
	 * This is the only annotated field, marked as primary key under the same column name; the
	 * others carry no annotation.
	 */
	@Column(primarykey=true , name="ID_DOMAINE_FORME_JURIDIQUE")
	public Integer ID_DOMAINE_FORME_JURIDIQUE;
	public Integer ID_SOCIETE;
	public String CODE_FORME_JURIDIQUE;
	public Boolean FOR_DEFAUT;
	public Integer FOR_ORDRE;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_FORME_JURIDIQUE() { }
    
	/**
	 * Every other field stays null, so new CLI_FORME_JURIDIQUE(5) carries only the key 5.
	 */
	public CLI_FORME_JURIDIQUE( Integer id_domaine_forme_juridique )    	 { 
		ID_DOMAINE_FORME_JURIDIQUE = id_domaine_forme_juridique;    		 
	}
    	 
	/**
	 * Arguments map one to one, in the same order, onto the declared fields.
	 */
	public CLI_FORME_JURIDIQUE( Integer id_domaine_forme_juridique,				Integer id_societe,				String code_forme_juridique,				Boolean for_defaut,				Integer for_ordre,				String libelle_maintenance,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_FORME_JURIDIQUE = id_domaine_forme_juridique;
		ID_SOCIETE = id_societe;
		CODE_FORME_JURIDIQUE = code_forme_juridique;
		FOR_DEFAUT = for_defaut;
		FOR_ORDRE = for_ordre;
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
