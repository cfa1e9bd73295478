/*
 * Holds one CLI_SSFAMILLE row as public, mutable fields named after its columns, for the ScjEntity
 * base that takes this class as its own type argument. Its layout matches CLI_SFAMILLE field for
 * field. Its key is ID_DOMAINE_SSFAMILLE, and it keeps ID_DOMAINE_SFAMILLE, the key name of that
 * class, as a plain field.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_SSFAMILLE")
public class CLI_SSFAMILLE extends ScjEntity<CLI_SSFAMILLE> {
	@Column(primarykey=true , name="ID_DOMAINE_SSFAMILLE")
	public Integer ID_DOMAINE_SSFAMILLE;
	public Integer ID_SOCIETE;
	public Integer ID_DOMAINE_SFAMILLE;
	public String CODE_SSFAMILLE;
	public String LIBELLE_MAINTENANCE;
	public Integer SSFAM_ORDRE;
	public Boolean SSFAM_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_SSFAMILLE() { }
    
	/**
	 * Sets only the key and leaves the thirteen other fields null.
	 */
	public CLI_SSFAMILLE( Integer id_domaine_ssfamille )    	 { 
		ID_DOMAINE_SSFAMILLE = id_domaine_ssfamille;    		 
	}
    	 
	/**
	 * Fourteen arguments are taken in field order; ssfam_ordre and ssfam_defaut come after the
	 * label.
	 */
	public CLI_SSFAMILLE( Integer id_domaine_ssfamille,				Integer id_societe,				Integer id_domaine_sfamille,				String code_ssfamille,				String libelle_maintenance,				Integer ssfam_ordre,				Boolean ssfam_defaut,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_SSFAMILLE = id_domaine_ssfamille;
		ID_SOCIETE = id_societe;
		ID_DOMAINE_SFAMILLE = id_domaine_sfamille;
		CODE_SSFAMILLE = code_ssfamille;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		SSFAM_ORDRE = ssfam_ordre;
		SSFAM_DEFAUT = ssfam_defaut;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
