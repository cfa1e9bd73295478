/*
 * Carries one SVC_RELANCE row as an object of public boxed fields, extending ScjEntity with itself
 * as type argument. ID_CLIENT is the only field annotated as primary key; every other field is
 * declared without an annotation. Three constructors cover the cases: an empty object, one with
 * just the key set, or one with every field filled.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "SVC_RELANCE")
public class SVC_RELANCE extends ScjEntity<SVC_RELANCE>
{
public SVC_RELANCE() {}
// Sets only the key. Every other field stays null, since all fields are boxed types with no
// initialisers.
public SVC_RELANCE(Integer ID_CLIENT)
{
this.ID_CLIENT = ID_CLIENT;
}
// Copies the arguments positionally, in field declaration order, with no checks. Neighbouring
// Integer and Long parameters share types, so swapping two of them still compiles.
public SVC_RELANCE(Integer ID_CLIENT, Long REL_DATE_PROCH_RELANCE, Integer REL_FREQ_RELANCE, Long REL_DATE_DERN_VISITE, Integer REL_FREQ_VISITE, Integer REL_JOUR_VISITE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_CLIENT = ID_CLIENT;
this.REL_DATE_PROCH_RELANCE = REL_DATE_PROCH_RELANCE;
this.REL_FREQ_RELANCE = REL_FREQ_RELANCE;
this.REL_DATE_DERN_VISITE = REL_DATE_DERN_VISITE;
this.REL_FREQ_VISITE = REL_FREQ_VISITE;
this.REL_JOUR_VISITE = REL_JOUR_VISITE;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_CLIENT", primarykey = true)
public Integer ID_CLIENT;
public Long REL_DATE_PROCH_RELANCE;
public Integer REL_FREQ_RELANCE;
public Long REL_DATE_DERN_VISITE;
public Integer REL_FREQ_VISITE;
public Integer REL_JOUR_VISITE;
// The DATE_ fields are Long values rather than date objects; this class does not fix their unit.
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
// ARCHIVE is a Boolean object, so it can be null as well as true or false.
public Boolean ARCHIVE;


}
