/*
 * Maps the VDR_VENDEUR_SOCIETE table, which links a seller to a company through a composite key of
 * ID_VENDEUR and ID_SOCIETE, both flagged primarykey=true. Besides the creation, change,
 * integration and archive fields it shares with VDR_VENDEUR_MACHINE, each row carries two mail
 * strings and a Boolean VDR_MANDATAIRE flag.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="VDR_VENDEUR_SOCIETE")
public class VDR_VENDEUR_SOCIETE extends ScjEntity<VDR_VENDEUR_SOCIETE> {
	
	@Column(name = "ID_VENDEUR" ,primarykey=true)
	public Integer ID_VENDEUR;
	@Column(name = "ID_SOCIETE" ,primarykey=true)
	public Integer ID_SOCIETE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;
	public String VDR_MAIL_CCC;
	public String VDR_MAIL_CC;
	public Boolean VDR_MANDATAIRE;
	
	public VDR_VENDEUR_SOCIETE(){}
	
	/**
	 * Sets only the composite key; the other fields, including the mail strings and
	 * VDR_MANDATAIRE, stay null.
	 */
	public VDR_VENDEUR_SOCIETE(Integer ID_VENDEUR,
			Integer ID_SOCIETE){
		this.ID_VENDEUR=ID_VENDEUR;
		this.ID_SOCIETE=ID_SOCIETE;
	
	}
	
	/**
	 * Fills every field in declaration order: the key first and the three link-specific values
	 * last.
	 */
	public VDR_VENDEUR_SOCIETE(Integer ID_VENDEUR,
			Integer ID_SOCIETE,
			Long DATE_CREATION,
			Integer SITE_CREATION,
			Long DATE_MOV,
			Integer SITE_MOV,
			String CODE_MOV,
			Long DATE_INTEGRATION,
			Boolean ARCHIVE,
			String VDR_MAIL_CCC,
			String VDR_MAIL_CC,
			Boolean VDR_MANDATAIRE){
			
			this.ID_VENDEUR=ID_VENDEUR;
			this.ID_SOCIETE=ID_SOCIETE;
			this.DATE_CREATION=DATE_CREATION;
			this.SITE_CREATION=SITE_CREATION;
			this.DATE_MOV=DATE_MOV;
			this.SITE_MOV=SITE_MOV;
			this.CODE_MOV=CODE_MOV;
			this.DATE_INTEGRATION=DATE_INTEGRATION;
			this.ARCHIVE=ARCHIVE;
			this.VDR_MAIL_CCC=VDR_MAIL_CCC;
			this.VDR_MAIL_CC=VDR_MAIL_CC;
			this.VDR_MANDATAIRE=VDR_MANDATAIRE;
	}
}
