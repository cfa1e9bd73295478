/*
 * Holds one CLI_HORAIRE_TYPE row as public, mutable fields named after its columns, for the
 * ScjEntity base that takes this class as its own type argument. Unlike CLI_FORME_JURIDIQUE and
 * CLI_MODEPAIEMENT it has no ID_SOCIETE field. Its twelve columns can be set together through the
 * full constructor.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_HORAIRE_TYPE")
public class CLI_HORAIRE_TYPE extends ScjEntity<CLI_HORAIRE_TYPE> {
	@Column(primarykey=true , name="ID_DOMAINE_TYPE_HORAIRE")
	public Integer ID_DOMAINE_TYPE_HORAIRE;
	public String CODE_TYPE_HORAIRE;
	public String LIBELLE_MAINTENANCE;
	public Integer TYP_ORDRE;
	public Boolean TYP_DEFAUT;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_HORAIRE_TYPE() { }
    
	/**
	 * Sets only the key; the other eleven fields stay null.
	 */
	public CLI_HORAIRE_TYPE( Integer id_domaine_type_horaire )    	 { 
		ID_DOMAINE_TYPE_HORAIRE = id_domaine_type_horaire;    		 
	}
    	 
	/**
	 * Parameters follow field order, so libelle_maintenance comes before typ_ordre and typ_defaut
	 * here.
	 */
	public CLI_HORAIRE_TYPE( Integer id_domaine_type_horaire,				String code_type_horaire,				String libelle_maintenance,				Integer typ_ordre,				Boolean typ_defaut,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_DOMAINE_TYPE_HORAIRE = id_domaine_type_horaire;
		CODE_TYPE_HORAIRE = code_type_horaire;
		LIBELLE_MAINTENANCE = libelle_maintenance;
		TYP_ORDRE = typ_ordre;
		TYP_DEFAUT = typ_defaut;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
