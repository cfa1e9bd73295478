/*
 * Maps VDR_NDF_TYPE rows to an entity keyed by the Integer ID_DOMAINE_TYPE_NDF. Besides a label
 * and an order field, it holds three Boolean TPN_ flags and a Float TPN_PLAFOND. It also has an
 * ID_DOMAINE_CATEGORIE_NDF field, the same name as the key of VDR_NDF_CATEGORIE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_NDF_TYPE")
public class VDR_NDF_TYPE extends ScjEntity<VDR_NDF_TYPE> {

    @Column(name = "ID_DOMAINE_TYPE_NDF", primarykey = true)
    public Integer ID_DOMAINE_TYPE_NDF;
    public String LIBELLE_MAINTENANCE;
    public Integer ID_DOMAINE_CATEGORIE_NDF;
    public Integer TPN_ORDRE;
    /**
     * The three TPN_ flags are boxed Boolean, so each can be true, false or null, and unboxing a
     * null flag in a condition throws NullPointerException.
     */
    public Boolean TPN_MONTANT;
    public Boolean TPN_QUANTITE;
    /**
     * Float, so a value such as 15.2 is held only approximately, and comparing it exactly with a
     * double 15.2 returns false.
     */
    public Float TPN_PLAFOND;
    public Boolean TPN_FORFAIT;
    public String CODE_TYPE_NDF;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_NDF_TYPE() {
        super();
    }

    public VDR_NDF_TYPE(Integer ID_DOMAINE_TYPE_NDF) {
        this.ID_DOMAINE_TYPE_NDF = ID_DOMAINE_TYPE_NDF;
    }

    /**
     * Arguments follow the field declaration order exactly, with the key first.
     */
    public VDR_NDF_TYPE(Integer ID_DOMAINE_TYPE_NDF, String LIBELLE_MAINTENANCE, Integer ID_DOMAINE_CATEGORIE_NDF, Integer TPN_ORDRE, Boolean TPN_MONTANT, Boolean TPN_QUANTITE, Float TPN_PLAFOND, Boolean TPN_FORFAIT, String CODE_TYPE_NDF, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_DOMAINE_TYPE_NDF = ID_DOMAINE_TYPE_NDF;
        this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
        this.ID_DOMAINE_CATEGORIE_NDF = ID_DOMAINE_CATEGORIE_NDF;
        this.TPN_ORDRE = TPN_ORDRE;
        this.TPN_MONTANT = TPN_MONTANT;
        this.TPN_QUANTITE = TPN_QUANTITE;
        this.TPN_PLAFOND = TPN_PLAFOND;
        this.TPN_FORFAIT = TPN_FORFAIT;
        this.CODE_TYPE_NDF = CODE_TYPE_NDF;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
