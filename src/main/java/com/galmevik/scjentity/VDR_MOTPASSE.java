/*
 * Maps VDR_MOTPASSE rows to an entity keyed by the Integer ID_VENDEUR, the one field with an
 * @Column annotation carrying primarykey = true. Alongside the three MDP_ text fields it holds the
 * same trailing tracking fields as the other entities here, all of which may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_MOTPASSE")
public class VDR_MOTPASSE extends ScjEntity<VDR_MOTPASSE> {

    @Column(name = "ID_VENDEUR", primarykey = true)
    public Integer ID_VENDEUR;
    public String MDP_QUESTION;
    public String MDP_REPONSE;
    public String MDP_MOTPASSE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_MOTPASSE() {
        super();
    }

    /**
     * Fills only the key; the MDP_ fields and tracking fields stay null until assigned.
     */
    public VDR_MOTPASSE(Integer ID_VENDEUR) {
        this.ID_VENDEUR = ID_VENDEUR;
    }

    /**
     * Copies each argument into the field of the same name without checks, so a null argument
     * leaves that field null.
     */
    public VDR_MOTPASSE(Integer ID_VENDEUR, String MDP_QUESTION, String MDP_REPONSE, String MDP_MOTPASSE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_VENDEUR = ID_VENDEUR;
        this.MDP_QUESTION = MDP_QUESTION;
        this.MDP_REPONSE = MDP_REPONSE;
        this.MDP_MOTPASSE = MDP_MOTPASSE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
