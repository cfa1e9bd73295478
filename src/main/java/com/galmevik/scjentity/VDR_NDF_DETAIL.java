/*
 * Maps VDR_NDF_DETAIL rows to an entity whose key spans four annotated fields: ID_VENDEUR,
 * NDF_DEBUT_SEMAINE, NDF_DATE and ID_DOMAINE_TYPE_NDF. Under a composite primary key, two rows
 * name the same record only when all four values match. NDF_MONTANT and NDF_QUANTITE are Float,
 * while the date-like fields are Long.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_NDF_DETAIL")
public class VDR_NDF_DETAIL extends ScjEntity<VDR_NDF_DETAIL> {

    @Column(name = "ID_VENDEUR", primarykey = true)
    public Integer ID_VENDEUR;
    @Column(name = "NDF_DEBUT_SEMAINE", primarykey = true)
    public Long NDF_DEBUT_SEMAINE;
    @Column(name = "NDF_DATE", primarykey = true)
    public Long NDF_DATE;
    @Column(name = "ID_DOMAINE_TYPE_NDF", primarykey = true)
    public Integer ID_DOMAINE_TYPE_NDF;
    /**
     * Float holds decimal amounts only approximately; for example, 0.1f is stored as about
     * 0.100000001, so exact equality tests on sums can fail.
     */
    public Float NDF_MONTANT;
    public Float NDF_QUANTITE;
    public String NDF_COMMENTAIRE;
    public String NDF_NUMERO_PIECE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_NDF_DETAIL() {
        super();
    }

    /**
     * Parameters follow the annotated key order. NDF_DEBUT_SEMAINE and NDF_DATE are both Long, and
     * ID_VENDEUR and ID_DOMAINE_TYPE_NDF are both Integer, so swapping either pair compiles yet
     * names a different row.
     */
    public VDR_NDF_DETAIL(Integer ID_VENDEUR, Long NDF_DEBUT_SEMAINE, Long NDF_DATE, Integer ID_DOMAINE_TYPE_NDF) {
        this.ID_VENDEUR = ID_VENDEUR;
        this.NDF_DEBUT_SEMAINE = NDF_DEBUT_SEMAINE;
        this.NDF_DATE = NDF_DATE;
        this.ID_DOMAINE_TYPE_NDF = ID_DOMAINE_TYPE_NDF;
    }

    /**
     * Takes the four key parts first, in the same order as the key constructor, then the remaining
     * fields in declaration order.
     */
    public VDR_NDF_DETAIL(Integer ID_VENDEUR, Long NDF_DEBUT_SEMAINE, Long NDF_DATE, Integer ID_DOMAINE_TYPE_NDF, Float NDF_MONTANT, Float NDF_QUANTITE, String NDF_COMMENTAIRE, String NDF_NUMERO_PIECE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_VENDEUR = ID_VENDEUR;
        this.NDF_DEBUT_SEMAINE = NDF_DEBUT_SEMAINE;
        this.NDF_DATE = NDF_DATE;
        this.ID_DOMAINE_TYPE_NDF = ID_DOMAINE_TYPE_NDF;
        this.NDF_MONTANT = NDF_MONTANT;
        this.NDF_QUANTITE = NDF_QUANTITE;
        this.NDF_COMMENTAIRE = NDF_COMMENTAIRE;
        this.NDF_NUMERO_PIECE = NDF_NUMERO_PIECE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
