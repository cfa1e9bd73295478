/*
 * Represents one VDR_DROIT_CONTROL_PAD row as a ScjEntity subclass with a three-part key:
 * ID_PROFIL, ID_CONTROL and ID_FORMULAIRE are all marked primarykey. The key is followed by five
 * Boolean fields: DRO_VISIBLE, then the DRO_ACCESSIBLE and DRO_OBLIGATOIRE pairs, each split into
 * _AJOUT and _MODIF variants.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_DROIT_CONTROL_PAD")
public class VDR_DROIT_CONTROL_PAD extends ScjEntity<VDR_DROIT_CONTROL_PAD>
{
public VDR_DROIT_CONTROL_PAD() {}
// ID_CONTROL and ID_FORMULAIRE are adjacent Strings, so passing them in the wrong order compiles
// and produces a different key.
public VDR_DROIT_CONTROL_PAD(Integer ID_PROFIL, String ID_CONTROL, String ID_FORMULAIRE)
{
this.ID_PROFIL = ID_PROFIL;
this.ID_CONTROL = ID_CONTROL;
this.ID_FORMULAIRE = ID_FORMULAIRE;
}
// Copies the 15 arguments in field order. The five Booleans are consecutive and share a type, so
// an _AJOUT and _MODIF mix-up goes unnoticed by the compiler.
public VDR_DROIT_CONTROL_PAD(Integer ID_PROFIL, String ID_CONTROL, String ID_FORMULAIRE, Boolean DRO_VISIBLE, Boolean DRO_ACCESSIBLE_AJOUT, Boolean DRO_ACCESSIBLE_MODIF, Boolean DRO_OBLIGATOIRE_AJOUT, Boolean DRO_OBLIGATOIRE_MODIF, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_PROFIL = ID_PROFIL;
this.ID_CONTROL = ID_CONTROL;
this.ID_FORMULAIRE = ID_FORMULAIRE;
this.DRO_VISIBLE = DRO_VISIBLE;
this.DRO_ACCESSIBLE_AJOUT = DRO_ACCESSIBLE_AJOUT;
this.DRO_ACCESSIBLE_MODIF = DRO_ACCESSIBLE_MODIF;
this.DRO_OBLIGATOIRE_AJOUT = DRO_OBLIGATOIRE_AJOUT;
this.DRO_OBLIGATOIRE_MODIF = DRO_OBLIGATOIRE_MODIF;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_PROFIL", primarykey = true)
public Integer ID_PROFIL;
@Column (name = "ID_CONTROL", primarykey = true)
public String ID_CONTROL;
@Column (name = "ID_FORMULAIRE", primarykey = true)
public String ID_FORMULAIRE;
// These flags are Boolean objects; each may be null, and unboxing a null one throws
// NullPointerException.
public Boolean DRO_VISIBLE;
public Boolean DRO_ACCESSIBLE_AJOUT;
public Boolean DRO_ACCESSIBLE_MODIF;
public Boolean DRO_OBLIGATOIRE_AJOUT;
public Boolean DRO_OBLIGATOIRE_MODIF;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
