/*
 * Maps VDR_TYPE_RDV rows to an entity keyed by the Integer ID_DOMAINE_TYPE_RDV. Unlike the other
 * entities here, its CODE_TYPE_RDV field comes after ARCHIVE, both in the field list and as the
 * last constructor parameter. TPR_COULEUR is kept as a String.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_TYPE_RDV")
public class VDR_TYPE_RDV extends ScjEntity<VDR_TYPE_RDV> {

    @Column(name = "ID_DOMAINE_TYPE_RDV", primarykey = true)
    public Integer ID_DOMAINE_TYPE_RDV;
    public String LIBELLE_MAINTENANCE;
    /**
     * Boxed Boolean, so besides true and false it may be null, and unboxing a null value throws
     * NullPointerException.
     */
    public Boolean TPR_DEFAUT;
    public String TPR_COULEUR;
    public Integer TPR_ORDRE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;
    public String CODE_TYPE_RDV;

    public VDR_TYPE_RDV() {
        super();
    }

    /**
     * Only the key is set, leaving CODE_TYPE_RDV and every other field null.
     */
    public VDR_TYPE_RDV(Integer ID_DOMAINE_TYPE_RDV) {
        this.ID_DOMAINE_TYPE_RDV = ID_DOMAINE_TYPE_RDV;
    }

    /**
     * Key first, then the rest in declaration order, ending with CODE_TYPE_RDV. CODE_MOV and
     * CODE_TYPE_RDV are both String, so mixing them up compiles without any error.
     */
    public VDR_TYPE_RDV(Integer ID_DOMAINE_TYPE_RDV, String LIBELLE_MAINTENANCE, Boolean TPR_DEFAUT, String TPR_COULEUR, Integer TPR_ORDRE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE, String CODE_TYPE_RDV) {
        this.ID_DOMAINE_TYPE_RDV = ID_DOMAINE_TYPE_RDV;
        this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
        this.TPR_DEFAUT = TPR_DEFAUT;
        this.TPR_COULEUR = TPR_COULEUR;
        this.TPR_ORDRE = TPR_ORDRE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
        this.CODE_TYPE_RDV = CODE_TYPE_RDV;
    }
}
