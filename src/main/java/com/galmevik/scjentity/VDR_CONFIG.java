/*
 * Stores one VDR_CONFIG row as a ScjEntity subclass keyed by three fields together: ID_VENDEUR,
 * PAR_SECTION and PAR_CLEF. PAR_VALEUR is a String whatever it encodes, so any parsing is left to
 * callers.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_CONFIG")
public class VDR_CONFIG extends ScjEntity<VDR_CONFIG>
{
public VDR_CONFIG() {}
// All three key parts are required. PAR_SECTION and PAR_CLEF are adjacent Strings, so swapping
// them compiles and gives a different key.
public VDR_CONFIG(Integer ID_VENDEUR, String PAR_SECTION, String PAR_CLEF)
{
this.ID_VENDEUR = ID_VENDEUR;
this.PAR_SECTION = PAR_SECTION;
this.PAR_CLEF = PAR_CLEF;
}
// Assigns the twelve arguments in declaration order. PRO_DEFAUT keeps its PRO_ prefix, unlike the
// PAR_ fields around it.
public VDR_CONFIG(Integer ID_VENDEUR, String PAR_SECTION, String PAR_CLEF, String PAR_VALEUR, Boolean PRO_DEFAUT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_VENDEUR = ID_VENDEUR;
this.PAR_SECTION = PAR_SECTION;
this.PAR_CLEF = PAR_CLEF;
this.PAR_VALEUR = PAR_VALEUR;
this.PRO_DEFAUT = PRO_DEFAUT;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_VENDEUR", primarykey = true)
public Integer ID_VENDEUR;
@Column (name = "PAR_SECTION", primarykey = true)
public String PAR_SECTION;
@Column (name = "PAR_CLEF", primarykey = true)
public String PAR_CLEF;
public String PAR_VALEUR;
// PRO_DEFAUT is a Boolean object and can be null.
public Boolean PRO_DEFAUT;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
