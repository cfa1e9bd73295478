/*
 * Holds one CLI_SFAMILLE row as public, mutable fields named after its columns, for the ScjEntity
 * base that takes this class as its own type argument. It keeps an ID_DOMAINE_FAMILLE value. Its
 * own key name reappears as a plain field in CLI_SSFAMILLE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_SFAMILLE")
public class CLI_SFAMILLE extends ScjEntity<CLI_SFAMILLE> {
	/**
	 * This is the only annotated field and is marked as primary key; the rest carry no annotation.
	 */
	@Column(primarykey=true , name="ID_DOMAINE_SFAMILLE")
	public Integer ID_DOMAINE_SFAMILLE;
	public Integer ID_SOCIETE;
	public Integer ID_DOMAINE_FAMILLE;
	public String CODE_SFAMILLE;
	public String LIBELLE_MAINTENANCE;
	public Integer SFAM_ORDRE;
	public Boolean SFAM_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_SFAMILLE() { }
    
	/**
	 * Sets only the key and leaves the thirteen other fields null.
	 */
	public CLI_SFAMILLE( Integer id_domaine_sfamille )    	 { 
		ID_DOMAINE_SFAMILLE = id_domaine_sfamille;    		 
	}
    	 
	/**
	 * Fourteen arguments are taken in field order, so id_domaine_famille is third, after the key
	 * and id_societe.
	 */
	public CLI_SFAMILLE( Integer id_domaine_sfamille,				Integer id_societe,				Integer id_domaine_famille,				String code_sfamille,				String libelle_maintenance,				Integer sfam_ordre,				Boolean sfam_defaut,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_SFAMILLE = id_domaine_sfamille;
		ID_SOCIETE = id_societe;
		ID_DOMAINE_FAMILLE = id_domaine_famille;
		CODE_SFAMILLE = code_sfamille;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		SFAM_ORDRE = sfam_ordre;
		SFAM_DEFAUT = sfam_defaut;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
