/*
 * Maps VDR_SYNCHRO_FREQUENCE rows to an entity keyed by ID_MACHINE together with the String
 * SYN_TABLE, so each ID_MACHINE holds at most one SYN_FREQUENCE per SYN_TABLE value. SYN_FREQUENCE
 * is a boxed Integer and may be null.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_SYNCHRO_FREQUENCE")
public class VDR_SYNCHRO_FREQUENCE extends ScjEntity<VDR_SYNCHRO_FREQUENCE> {

    @Column(name = "ID_MACHINE", primarykey = true)
    public Integer ID_MACHINE;
    /**
     * Java String equality is case-sensitive, so "VDR_PROFIL" and "vdr_profil" are different
     * values of this key field on the Java side.
     */
    @Column(name = "SYN_TABLE", primarykey = true)
    public String SYN_TABLE;
    public Integer SYN_FREQUENCE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_SYNCHRO_FREQUENCE() {
        super();
    }

    /**
     * Both key parts are set; SYN_FREQUENCE and the tracking fields stay null.
     */
    public VDR_SYNCHRO_FREQUENCE(Integer ID_MACHINE, String SYN_TABLE) {
        this.ID_MACHINE = ID_MACHINE;
        this.SYN_TABLE = SYN_TABLE;
    }

    public VDR_SYNCHRO_FREQUENCE(Integer ID_MACHINE, String SYN_TABLE, Integer SYN_FREQUENCE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_MACHINE = ID_MACHINE;
        this.SYN_TABLE = SYN_TABLE;
        this.SYN_FREQUENCE = SYN_FREQUENCE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
