/*
 * Maps a CLI_ADRESSE_INTERLOCUTEUR row that pairs ID_ADRESSE with ID_INTERLOCUTEUR, both annotated
 * as primary-key columns. Apart from the key, it holds only the seven fields from DATE_CREATION to
 * ARCHIVE that the other classes also declare.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_ADRESSE_INTERLOCUTEUR")
public class CLI_ADRESSE_INTERLOCUTEUR extends ScjEntity<CLI_ADRESSE_INTERLOCUTEUR>{ 
@Column(name="ID_ADRESSE", primarykey=true) 	public Integer ID_ADRESSE ;
@Column(name="ID_INTERLOCUTEUR", primarykey=true) 	public Integer ID_INTERLOCUTEUR ;
public Long DATE_CREATION ;
public Integer  SITE_CREATION ;
public Long DATE_MOV ;
public Integer  SITE_MOV ;
public String CODE_MOV ;
public Long DATE_INTEGRATION ;
public Boolean ARCHIVE ;
public CLI_ADRESSE_INTERLOCUTEUR() {
super();
} 
/**
 * Both parameters are Integer, so only their position tells them apart; ID_ADRESSE comes first.
 */
public CLI_ADRESSE_INTERLOCUTEUR(	Integer ID_ADRESSE, 	Integer ID_INTERLOCUTEUR
) {
super();
 		this.ID_ADRESSE= ID_ADRESSE;
 		this.ID_INTERLOCUTEUR= ID_INTERLOCUTEUR;
	}
public CLI_ADRESSE_INTERLOCUTEUR(	Integer ID_ADRESSE, 	Integer ID_INTERLOCUTEUR, 	Long DATE_CREATION, 	Integer SITE_CREATION, 	Long DATE_MOV, 	Integer SITE_MOV, 	String CODE_MOV, 	Long DATE_INTEGRATION, 	Boolean ARCHIVE
) {
super();
 		this.ID_ADRESSE= ID_ADRESSE;
 		this.ID_INTERLOCUTEUR= ID_INTERLOCUTEUR;
 		this.DATE_CREATION= DATE_CREATION;
 		this.SITE_CREATION= SITE_CREATION;
 		this.DATE_MOV= DATE_MOV;
 		this.SITE_MOV= SITE_MOV;
 		this.CODE_MOV= CODE_MOV;
 		this.DATE_INTEGRATION= DATE_INTEGRATION;
 		this.ARCHIVE= ARCHIVE;
	}
}
