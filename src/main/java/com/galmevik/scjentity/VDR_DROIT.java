/*
 * Represents one VDR_DROIT row as a ScjEntity subclass keyed by the pair ID_MODULE (a String) and
 * ID_PROFIL (an Integer). DR_LECTURE and DR_ECRITURE are its two Boolean fields besides ARCHIVE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_DROIT")
public class VDR_DROIT extends ScjEntity<VDR_DROIT>
{
public VDR_DROIT() {}
// ID_MODULE comes before ID_PROFIL here, while VDR_DROIT_CONTROL_PAD puts ID_PROFIL first.
public VDR_DROIT(String ID_MODULE, Integer ID_PROFIL)
{
this.ID_MODULE = ID_MODULE;
this.ID_PROFIL = ID_PROFIL;
}
// The two flags come right after the key, in the same order as the fields.
public VDR_DROIT(String ID_MODULE, Integer ID_PROFIL, Boolean DR_LECTURE, Boolean DR_ECRITURE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_MODULE = ID_MODULE;
this.ID_PROFIL = ID_PROFIL;
this.DR_LECTURE = DR_LECTURE;
this.DR_ECRITURE = DR_ECRITURE;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_MODULE", primarykey = true)
public String ID_MODULE;
@Column (name = "ID_PROFIL", primarykey = true)
public Integer ID_PROFIL;
// Both flags are Boolean objects, so null is a third state distinct from false, and unboxing a
// null throws NullPointerException.
public Boolean DR_LECTURE;
public Boolean DR_ECRITURE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
