/*
 * Maps VDR_PARAMETRE rows to an entity whose four-part key is ID_PROFIL, PAR_SECTION, PAR_CLEF and
 * ID_SOCIETE, with the value itself in the String PAR_VALEUR. Because all four form the key, the
 * same PAR_SECTION and PAR_CLEF pair can recur once for each combination of ID_PROFIL and
 * ID_SOCIETE. PRO_DEFAUT has the same name as a field of VDR_PROFIL.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_PARAMETRE")
public class VDR_PARAMETRE extends ScjEntity<VDR_PARAMETRE> {

    @Column(name = "ID_PROFIL", primarykey = true)
    public Integer ID_PROFIL;
    @Column(name = "PAR_SECTION", primarykey = true)
    public String PAR_SECTION;
    @Column(name = "PAR_CLEF", primarykey = true)
    public String PAR_CLEF;
    @Column(name = "ID_SOCIETE", primarykey = true)
    public Integer ID_SOCIETE;
    /**
     * Held as a String, so a number such as 30 is stored as the text "30" and must be parsed by
     * whoever reads it.
     */
    public String PAR_VALEUR;
    public Boolean PRO_DEFAUT;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_PARAMETRE() {
        super();
    }

    /**
     * Parameter order matches the key declaration order. PAR_SECTION and PAR_CLEF are both String,
     * and ID_PROFIL and ID_SOCIETE are both Integer, so a swapped pair compiles but names another
     * row.
     */
    public VDR_PARAMETRE(Integer ID_PROFIL, String PAR_SECTION, String PAR_CLEF, Integer ID_SOCIETE) {
        this.ID_PROFIL = ID_PROFIL;
        this.PAR_SECTION = PAR_SECTION;
        this.PAR_CLEF = PAR_CLEF;
        this.ID_SOCIETE = ID_SOCIETE;
    }

    public VDR_PARAMETRE(Integer ID_PROFIL, String PAR_SECTION, String PAR_CLEF, Integer ID_SOCIETE, String PAR_VALEUR, Boolean PRO_DEFAUT, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_PROFIL = ID_PROFIL;
        this.PAR_SECTION = PAR_SECTION;
        this.PAR_CLEF = PAR_CLEF;
        this.ID_SOCIETE = ID_SOCIETE;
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
}
