/*
 * Maps VDR_PROFIL rows to an entity keyed by the Integer ID_PROFIL, the same name VDR_PARAMETRE
 * uses as the first part of its composite key. Two Boolean flags, PRO_SYSTEM and PRO_DEFAUT, sit
 * beside the label, and every field may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_PROFIL")
public class VDR_PROFIL extends ScjEntity<VDR_PROFIL> {

    @Column(name = "ID_PROFIL", primarykey = true)
    public Integer ID_PROFIL;
    public String PRO_LIBELLE;
    public Boolean PRO_SYSTEM;
    public Boolean PRO_DEFAUT;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_PROFIL() {
        super();
    }

    public VDR_PROFIL(Integer ID_PROFIL) {
        this.ID_PROFIL = ID_PROFIL;
    }

    /**
     * Arguments follow declaration order. PRO_SYSTEM and PRO_DEFAUT are adjacent Boolean
     * parameters, so swapping them compiles without any error.
     */
    public VDR_PROFIL(Integer ID_PROFIL, String PRO_LIBELLE, Boolean PRO_SYSTEM, Boolean PRO_DEFAUT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_PROFIL = ID_PROFIL;
        this.PRO_LIBELLE = PRO_LIBELLE;
        this.PRO_SYSTEM = PRO_SYSTEM;
        this.PRO_DEFAUT = PRO_DEFAUT;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
