/*
 * Maps VDR_STATUT_RDV rows to an entity keyed by the Integer ID_DOMAINE_STATUT_RDV. It carries a
 * code, a label, two Boolean STA_ flags and an Integer STA_ORDRE, plus the shared tracking fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_STATUT_RDV")
public class VDR_STATUT_RDV extends ScjEntity<VDR_STATUT_RDV> {

    @Column(name = "ID_DOMAINE_STATUT_RDV", primarykey = true)
    public Integer ID_DOMAINE_STATUT_RDV;
    public String CODE_STATUT_RDV;
    public String LIBELLE_MAINTENANCE;
    /**
     * The STA_ flags are boxed Boolean, so null is a third state besides true and false, and using
     * a null flag directly in an if throws NullPointerException.
     */
    public Boolean STA_INITIAL;
    public Boolean STA_REALISE;
    /**
     * Boxed Integer, so sorting on it needs a rule for null values, since Integer.compareTo throws
     * NullPointerException on a null argument.
     */
    public Integer STA_ORDRE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_STATUT_RDV() {
        super();
    }

    public VDR_STATUT_RDV(Integer ID_DOMAINE_STATUT_RDV) {
        this.ID_DOMAINE_STATUT_RDV = ID_DOMAINE_STATUT_RDV;
    }

    /**
     * Key first, then the remaining fields in declaration order.
     */
    public VDR_STATUT_RDV(Integer ID_DOMAINE_STATUT_RDV, String CODE_STATUT_RDV, String LIBELLE_MAINTENANCE, Boolean STA_INITIAL, Boolean STA_REALISE, Integer STA_ORDRE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_DOMAINE_STATUT_RDV = ID_DOMAINE_STATUT_RDV;
        this.CODE_STATUT_RDV = CODE_STATUT_RDV;
        this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
        this.STA_INITIAL = STA_INITIAL;
        this.STA_REALISE = STA_REALISE;
        this.STA_ORDRE = STA_ORDRE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
