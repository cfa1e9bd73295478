/*
 * Holds one CLI_TYPE row as public, mutable fields named after its columns, for the ScjEntity base
 * that takes this class as its own type argument. Besides TYP_DEFAUT and TYP_ORDRE it has
 * TYP_CLIENT and TYP_PROSPECT booleans. TYP_COULEUR and TYP_ABREVIATION are declared after
 * ARCHIVE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_TYPE")
public class CLI_TYPE extends ScjEntity<CLI_TYPE> {
	@Column(primarykey=true , name="ID_DOMAINE_TYPE_CLIENT")
	public Integer ID_DOMAINE_TYPE_CLIENT;
	public Integer ID_SOCIETE;
	public String CODE_TYPE;
	public Boolean TYP_DEFAUT;
	public Integer TYP_ORDRE;
	/**
	 * TYP_CLIENT and TYP_PROSPECT are independent Boolean fields; nothing here stops both being
	 * true or both being null.
	 */
	public Boolean TYP_CLIENT;
	public Boolean TYP_PROSPECT;
	public String LIBELLE_MAINTENANCE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public String TYP_COULEUR;
	public String TYP_ABREVIATION;

    public CLI_TYPE() { }
    
	/**
	 * Sets only the key; the other sixteen fields stay null.
	 */
	public CLI_TYPE( Integer id_domaine_type_client )    	 { 
		ID_DOMAINE_TYPE_CLIENT = id_domaine_type_client;    		 
	}
    	 
	/**
	 * The last two arguments are typ_couleur and typ_abreviation, after archive, matching field
	 * order.
	 */
	public CLI_TYPE( Integer id_domaine_type_client,				Integer id_societe,				String code_type,				Boolean typ_defaut,				Integer typ_ordre,				Boolean typ_client,				Boolean typ_prospect,				String libelle_maintenance,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive,				String typ_couleur,				String typ_abreviation) { 
		ID_DOMAINE_TYPE_CLIENT = id_domaine_type_client;
		ID_SOCIETE = id_societe;
		CODE_TYPE = code_type;
		TYP_DEFAUT = typ_defaut;
		TYP_ORDRE = typ_ordre;
		TYP_CLIENT = typ_client;
		TYP_PROSPECT = typ_prospect;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
		TYP_COULEUR = typ_couleur;
		TYP_ABREVIATION = typ_abreviation;
     } 
}
