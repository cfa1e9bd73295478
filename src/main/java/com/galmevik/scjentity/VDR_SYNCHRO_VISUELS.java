/*
 * Maps VDR_SYNCHRO_VISUELS rows to an entity keyed by ID_MACHINE, VIS_REPERTOIRE and VIS_FICHIER
 * together, so there is one row per combination of the Integer and the two String parts. VIS_DATE
 * is a Long held alongside the shared tracking fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_SYNCHRO_VISUELS")
public class VDR_SYNCHRO_VISUELS extends ScjEntity<VDR_SYNCHRO_VISUELS> {

    @Column(name = "ID_MACHINE", primarykey = true)
    public Integer ID_MACHINE;
    /**
     * VIS_REPERTOIRE and VIS_FICHIER are separate key parts, so the same VIS_FICHIER value under
     * two different VIS_REPERTOIRE values gives two distinct rows.
     */
    @Column(name = "VIS_REPERTOIRE", primarykey = true)
    public String VIS_REPERTOIRE;
    @Column(name = "VIS_FICHIER", primarykey = true)
    public String VIS_FICHIER;
    public Long VIS_DATE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_SYNCHRO_VISUELS() {
        super();
    }

    /**
     * The two String key parts are adjacent, so passing them in swapped order compiles but names a
     * different row.
     */
    public VDR_SYNCHRO_VISUELS(Integer ID_MACHINE, String VIS_REPERTOIRE, String VIS_FICHIER) {
        this.ID_MACHINE = ID_MACHINE;
        this.VIS_REPERTOIRE = VIS_REPERTOIRE;
        this.VIS_FICHIER = VIS_FICHIER;
    }

    public VDR_SYNCHRO_VISUELS(Integer ID_MACHINE, String VIS_REPERTOIRE, String VIS_FICHIER, Long VIS_DATE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_MACHINE = ID_MACHINE;
        this.VIS_REPERTOIRE = VIS_REPERTOIRE;
        this.VIS_FICHIER = VIS_FICHIER;
        this.VIS_DATE = VIS_DATE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
