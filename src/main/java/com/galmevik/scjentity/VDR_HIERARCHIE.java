/*
 * Represents one VDR_HIERARCHIE row as a ScjEntity subclass keyed by the Integer pair
 * ID_VENDEUR_PARENT and ID_VENDEUR_ENFANT. It also carries the DR_LECTURE and DR_ECRITURE flags
 * next to the shared tracking fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_HIERARCHIE")
public class VDR_HIERARCHIE extends ScjEntity<VDR_HIERARCHIE>
{
public VDR_HIERARCHIE() {}
// The parent id comes first. Both key parts are Integer, so reversing them compiles and yields the
// opposite pair.
public VDR_HIERARCHIE(Integer ID_VENDEUR_PARENT, Integer ID_VENDEUR_ENFANT)
{
this.ID_VENDEUR_PARENT = ID_VENDEUR_PARENT;
this.ID_VENDEUR_ENFANT = ID_VENDEUR_ENFANT;
}
// DR_LECTURE and DR_ECRITURE come after DATE_INTEGRATION and just before ARCHIVE, matching this
// class's field order. Argument lists written for VDR_DROIT, which puts the flags right after the
// key, will not line up here.
public VDR_HIERARCHIE(Integer ID_VENDEUR_PARENT, Integer ID_VENDEUR_ENFANT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean DR_LECTURE, Boolean DR_ECRITURE, Boolean ARCHIVE)
{
this.ID_VENDEUR_PARENT = ID_VENDEUR_PARENT;
this.ID_VENDEUR_ENFANT = ID_VENDEUR_ENFANT;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.DR_LECTURE = DR_LECTURE;
this.DR_ECRITURE = DR_ECRITURE;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_VENDEUR_PARENT", primarykey = true)
public Integer ID_VENDEUR_PARENT;
@Column (name = "ID_VENDEUR_ENFANT", primarykey = true)
public Integer ID_VENDEUR_ENFANT;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
// These flags are Boolean objects and may be null.
public Boolean DR_LECTURE;
public Boolean DR_ECRITURE;
public Boolean ARCHIVE;


}
