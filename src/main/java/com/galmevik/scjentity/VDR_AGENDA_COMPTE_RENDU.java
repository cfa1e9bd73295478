/*
 * Represents one VDR_AGENDA_COMPTE_RENDU row as a ScjEntity subclass whose key uses the same two
 * fields as VDR_AGENDA, ID_AGENDA plus ID_VENDEUR. Its only field outside the key and the shared
 * DATE_, SITE_, CODE_MOV and ARCHIVE group is the String ACR_NOTE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_AGENDA_COMPTE_RENDU")
public class VDR_AGENDA_COMPTE_RENDU extends ScjEntity<VDR_AGENDA_COMPTE_RENDU>
{
public VDR_AGENDA_COMPTE_RENDU() {}
// Takes the key parts in the same order as the VDR_AGENDA key-only constructor.
public VDR_AGENDA_COMPTE_RENDU(Integer ID_AGENDA, Integer ID_VENDEUR)
{
this.ID_AGENDA = ID_AGENDA;
this.ID_VENDEUR = ID_VENDEUR;
}
// Copies the ten arguments in declaration order, with no validation.
public VDR_AGENDA_COMPTE_RENDU(Integer ID_AGENDA, Integer ID_VENDEUR, String ACR_NOTE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_AGENDA = ID_AGENDA;
this.ID_VENDEUR = ID_VENDEUR;
this.ACR_NOTE = ACR_NOTE;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_AGENDA", primarykey = true)
public Integer ID_AGENDA;
@Column (name = "ID_VENDEUR", primarykey = true)
public Integer ID_VENDEUR;
public String ACR_NOTE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
