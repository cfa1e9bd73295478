/*
 * Maps VDR_NDF_CATEGORIE rows to an entity keyed by the Integer ID_DOMAINE_CATEGORIE_NDF. The
 * order in which fields are declared differs from the full constructor's parameter order, which
 * matters to any caller passing arguments by position.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_NDF_CATEGORIE")
public class VDR_NDF_CATEGORIE extends ScjEntity<VDR_NDF_CATEGORIE> {

    public String CODE_MOV;
    @Column(name = "ID_DOMAINE_CATEGORIE_NDF", primarykey = true)
    public Integer ID_DOMAINE_CATEGORIE_NDF;
    public String LIBELLE_MAINTENANCE;
    public Integer CAT_ORDRE;
    public String CODE_CATEGORIE_NDF;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_NDF_CATEGORIE() {
        super();
    }

    /**
     * Only the key is set; all other fields remain null.
     */
    public VDR_NDF_CATEGORIE(Integer ID_DOMAINE_CATEGORIE_NDF) {
        this.ID_DOMAINE_CATEGORIE_NDF = ID_DOMAINE_CATEGORIE_NDF;
    }

    /**
     * Takes the key, then LIBELLE_MAINTENANCE, CAT_ORDRE and CODE_CATEGORIE_NDF, then the tracking
     * fields, with CODE_MOV ninth even though it is declared first. CODE_CATEGORIE_NDF and
     * CODE_MOV are both String, so swapping them compiles but fills the wrong fields.
     */
    public VDR_NDF_CATEGORIE(Integer ID_DOMAINE_CATEGORIE_NDF, String LIBELLE_MAINTENANCE, Integer CAT_ORDRE, String CODE_CATEGORIE_NDF, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_DOMAINE_CATEGORIE_NDF = ID_DOMAINE_CATEGORIE_NDF;
        this.LIBELLE_MAINTENANCE = LIBELLE_MAINTENANCE;
        this.CAT_ORDRE = CAT_ORDRE;
        this.CODE_CATEGORIE_NDF = CODE_CATEGORIE_NDF;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
