/*
 * Maps the VDR_VENDEUR_MACHINE table, which links a seller to a machine through a composite key of
 * ID_VENDEUR and ID_MACHINE, both flagged primarykey=true. The remaining fields have no @Column
 * and hold creation, change, integration and archive values.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="VDR_VENDEUR_MACHINE")
public class VDR_VENDEUR_MACHINE extends ScjEntity<VDR_VENDEUR_MACHINE> {
	
	@Column(name = "ID_VENDEUR" ,primarykey=true)
	public Integer ID_VENDEUR;
	@Column(name = "ID_MACHINE" ,primarykey=true)
	public Integer ID_MACHINE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	
	public VDR_VENDEUR_MACHINE(){}
	
	/**
	 * Sets just the two key columns; all other fields stay null.
	 */
	public VDR_VENDEUR_MACHINE(Integer ID_VENDEUR,
			Integer ID_MACHINE){
		this.ID_VENDEUR=ID_VENDEUR;
		this.ID_MACHINE=ID_MACHINE;
	
	}
	
	/**
	 * Fills both key columns and then every other field, in declaration order.
	 */
	public VDR_VENDEUR_MACHINE(Integer ID_VENDEUR,
			Integer ID_MACHINE,
			Long DATE_CREATION,
			Integer SITE_CREATION,
			Long DATE_MOV,
			Integer SITE_MOV,
			String CODE_MOV,
			Long DATE_INTEGRATION,
			Boolean ARCHIVE){
			
			this.ID_VENDEUR=ID_VENDEUR;
			this.ID_MACHINE=ID_MACHINE;
			this.DATE_CREATION=DATE_CREATION;
			this.SITE_CREATION=SITE_CREATION;
			this.DATE_MOV=DATE_MOV;
			this.SITE_MOV=SITE_MOV;
			this.CODE_MOV=CODE_MOV;
			this.DATE_INTEGRATION=DATE_INTEGRATION;
			this.ARCHIVE=ARCHIVE;
	}
}
