/*
 * Represents one SVC_TYPE_CONTACT row as a ScjEntity subclass keyed by ID_DOMAINE_TYPE_CONTACT, a
 * field name SVC_SUIVI_CLIENT also carries. Its layout parallels SVC_TYPE_ACTION with TPC_
 * prefixes, and TPC_DEFAUT is its only flag besides ARCHIVE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "SVC_TYPE_CONTACT")
public class SVC_TYPE_CONTACT extends ScjEntity<SVC_TYPE_CONTACT>
{
public SVC_TYPE_CONTACT() {}
// Sets just the key; all other fields stay null.
public SVC_TYPE_CONTACT(Integer ID_DOMAINE_TYPE_CONTACT)
{
this.ID_DOMAINE_TYPE_CONTACT = ID_DOMAINE_TYPE_CONTACT;
}
// Assigns the twelve arguments to the same-named fields in declaration order. Nothing is checked
// or defaulted, so null arguments stay null.
public SVC_TYPE_CONTACT(Integer ID_DOMAINE_TYPE_CONTACT, String CODE_TYPE, String LIBELLE_MAINTENANCE, Integer TPC_ORDRE, Boolean TPC_DEFAUT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_DOMAINE_TYPE_CONTACT = ID_DOMAINE_TYPE_CONTACT;
this.CODE_TYPE = CODE_TYPE;
this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
this.TPC_ORDRE = TPC_ORDRE;
this.TPC_DEFAUT = TPC_DEFAUT;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_DOMAINE_TYPE_CONTACT", primarykey = true)
public Integer ID_DOMAINE_TYPE_CONTACT;
public String CODE_TYPE;
public String LIBELLE_MAINTENANCE;
public Integer TPC_ORDRE;
public Boolean TPC_DEFAUT;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
