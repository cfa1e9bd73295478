/*
 * Maps one ART_COLORIS row onto public boxed fields, with ID_COLORIS as its single primary-key
 * column. ART_COLORIS_LIBELLE uses a field of the same name and type as part of its own key.
 * Fields left out of a constructor stay null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_COLORIS")
public class ART_COLORIS extends ScjEntity<ART_COLORIS> {
	@Column(primarykey = true, name="ID_COLORIS")
	public Integer ID_COLORIS;
	public Integer ID_SOCIETE;
	public String CODE_COLORIS;
	public String LIBELLE_MAINTENANCE;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	
	public ART_COLORIS(){}
	
	public ART_COLORIS(Integer ID_COLORIS){
		this.ID_COLORIS = ID_COLORIS;
	}
	
	/**
	 * Copies each argument into the field of the same name. ID_COLORIS and ID_SOCIETE are both
	 * Integer, so passing them in reverse order is not caught by the compiler.
	 */
	public ART_COLORIS(Integer ID_COLORIS, Integer ID_SOCIETE, String CODE_COLORIS, String LIBELLE_MAINTENANCE, 
			Boolean ARCHIVE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV,
			Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION){
		this.ID_COLORIS = ID_COLORIS;
		this.ID_SOCIETE = ID_SOCIETE;
		this.CODE_COLORIS = CODE_COLORIS;
		this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
}
