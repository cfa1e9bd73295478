/*
 * Represents one SVC_TYPE_ACTION row as a ScjEntity subclass keyed by ID_DOMAINE_TYPE_ACTION, the
 * same field name SVC_SUIVI_CLIENT carries. Besides CODE_TYPE, LIBELLE_MAINTENANCE and TPA_ORDRE,
 * it has five Boolean flags and ID_DOMAINE_TYPE_COMMANDE. The same three-constructor pattern as
 * the other entities builds empty, key-only or complete objects.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "SVC_TYPE_ACTION")
public class SVC_TYPE_ACTION extends ScjEntity<SVC_TYPE_ACTION>
{
public SVC_TYPE_ACTION() {}
public SVC_TYPE_ACTION(Integer ID_DOMAINE_TYPE_ACTION)
{
this.ID_DOMAINE_TYPE_ACTION = ID_DOMAINE_TYPE_ACTION;
}
// Copies all 17 arguments in field order. ID_DOMAINE_TYPE_COMMANDE sits between TPA_VISITE and
// TPA_RDV. The three Boolean flags before it and the two after it share a type, so misplaced flags
// compile silently.
public SVC_TYPE_ACTION(Integer ID_DOMAINE_TYPE_ACTION, String CODE_TYPE, String LIBELLE_MAINTENANCE, Integer TPA_ORDRE, Boolean TPA_DEFAUT, Boolean TPA_COMMANDE, Boolean TPA_VISITE, Integer ID_DOMAINE_TYPE_COMMANDE, Boolean TPA_RDV, Boolean TPA_RELANCE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_DOMAINE_TYPE_ACTION = ID_DOMAINE_TYPE_ACTION;
this.CODE_TYPE = CODE_TYPE;
this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
this.TPA_ORDRE = TPA_ORDRE;
this.TPA_DEFAUT = TPA_DEFAUT;
this.TPA_COMMANDE = TPA_COMMANDE;
this.TPA_VISITE = TPA_VISITE;
this.ID_DOMAINE_TYPE_COMMANDE = ID_DOMAINE_TYPE_COMMANDE;
this.TPA_RDV = TPA_RDV;
this.TPA_RELANCE = TPA_RELANCE;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_DOMAINE_TYPE_ACTION", primarykey = true)
public Integer ID_DOMAINE_TYPE_ACTION;
public String CODE_TYPE;
public String LIBELLE_MAINTENANCE;
public Integer TPA_ORDRE;
// The TPA_ flags are Boolean objects; a null one throws NullPointerException if unboxed to
// boolean.
public Boolean TPA_DEFAUT;
public Boolean TPA_COMMANDE;
public Boolean TPA_VISITE;
public Integer ID_DOMAINE_TYPE_COMMANDE;
public Boolean TPA_RDV;
public Boolean TPA_RELANCE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
