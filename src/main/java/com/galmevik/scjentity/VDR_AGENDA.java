/*
 * Models one VDR_AGENDA row as a ScjEntity subclass with a two-part key: ID_AGENDA and ID_VENDEUR
 * are both marked primarykey. The start and end are stored as four separate Strings for date and
 * time. The add and modify stamps are Long, so the two kinds of time need conversion before they
 * can be compared. Construction follows the same pattern as the other entities: no arguments, the
 * key pair, or every field.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_AGENDA")
public class VDR_AGENDA extends ScjEntity<VDR_AGENDA>
{
public VDR_AGENDA() {}
// Both key parts are supplied together; the remaining 23 fields stay null.
public VDR_AGENDA(Integer ID_AGENDA, Integer ID_VENDEUR)
{
this.ID_AGENDA = ID_AGENDA;
this.ID_VENDEUR = ID_VENDEUR;
}
// Copies the 25 arguments in field order. The four leading Integers and the four date and time
// Strings each share a type, so transposed arguments still compile.
public VDR_AGENDA(Integer ID_AGENDA, Integer ID_VENDEUR, Integer ID_VENDEUR_AJOUT, Integer ID_VENDEUR_MODIF, Integer ID_CLIENT, Long AGE_DATE_HEURE_AJOUT, Long AGE_DATE_HEURE_MODIF, String AGE_DATE_DEBUT, String AGE_HEURE_DEBUT, String AGE_DATE_FIN, String AGE_HEURE_FIN, Integer ID_DOMAINE_TYPE_RDV, Integer ID_INTERLOCUTEUR, String AGE_LIBELLE, String AGE_COMMENTAIRE, Boolean AGE_PERSONNEL, Integer ID_DOMAINE_STATUT_RDV, String AGE_MOTIF, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_AGENDA = ID_AGENDA;
this.ID_VENDEUR = ID_VENDEUR;
this.ID_VENDEUR_AJOUT = ID_VENDEUR_AJOUT;
this.ID_VENDEUR_MODIF = ID_VENDEUR_MODIF;
this.ID_CLIENT = ID_CLIENT;
this.AGE_DATE_HEURE_AJOUT = AGE_DATE_HEURE_AJOUT;
this.AGE_DATE_HEURE_MODIF = AGE_DATE_HEURE_MODIF;
this.AGE_DATE_DEBUT = AGE_DATE_DEBUT;
this.AGE_HEURE_DEBUT = AGE_HEURE_DEBUT;
this.AGE_DATE_FIN = AGE_DATE_FIN;
this.AGE_HEURE_FIN = AGE_HEURE_FIN;
this.ID_DOMAINE_TYPE_RDV = ID_DOMAINE_TYPE_RDV;
this.ID_INTERLOCUTEUR = ID_INTERLOCUTEUR;
this.AGE_LIBELLE = AGE_LIBELLE;
this.AGE_COMMENTAIRE = AGE_COMMENTAIRE;
this.AGE_PERSONNEL = AGE_PERSONNEL;
this.ID_DOMAINE_STATUT_RDV = ID_DOMAINE_STATUT_RDV;
this.AGE_MOTIF = AGE_MOTIF;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

// First of two key parts; ID_VENDEUR below completes it.
@Column (name = "ID_AGENDA", primarykey = true)
public Integer ID_AGENDA;
@Column (name = "ID_VENDEUR", primarykey = true)
public Integer ID_VENDEUR;
public Integer ID_VENDEUR_AJOUT;
public Integer ID_VENDEUR_MODIF;
public Integer ID_CLIENT;
public Long AGE_DATE_HEURE_AJOUT;
public Long AGE_DATE_HEURE_MODIF;
// AGE_DATE_DEBUT through AGE_HEURE_FIN are plain Strings. This class imposes no format on them and
// does not check that the end follows the start.
public String AGE_DATE_DEBUT;
public String AGE_HEURE_DEBUT;
public String AGE_DATE_FIN;
public String AGE_HEURE_FIN;
public Integer ID_DOMAINE_TYPE_RDV;
public Integer ID_INTERLOCUTEUR;
public String AGE_LIBELLE;
public String AGE_COMMENTAIRE;
// AGE_PERSONNEL is a Boolean object and can be null.
public Boolean AGE_PERSONNEL;
public Integer ID_DOMAINE_STATUT_RDV;
public String AGE_MOTIF;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
