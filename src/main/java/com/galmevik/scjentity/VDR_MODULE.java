/*
 * Maps rows of the VDR_MODULE table onto a plain entity whose single-column key is the String
 * ID_MODULE, the only field marked with @Column. Every field is a public boxed or String type, so
 * each can hold null. The three constructors differ only in how many fields they fill.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_MODULE")
public class VDR_MODULE extends ScjEntity<VDR_MODULE> {

    @Column(name = "ID_MODULE", primarykey = true)
    public String ID_MODULE;
    public String MOD_LIBELLE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    /**
     * Calls super() explicitly; the other two constructors also call it implicitly, so every path
     * runs the ScjEntity no-argument constructor.
     */
    public VDR_MODULE() {
        super();
    }

    /**
     * Sets only the key; every other field keeps its default of null.
     */
    public VDR_MODULE(String ID_MODULE) {
        this.ID_MODULE = ID_MODULE;
    }

    public VDR_MODULE(String ID_MODULE, String MOD_LIBELLE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_MODULE = ID_MODULE;
        this.MOD_LIBELLE = MOD_LIBELLE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
