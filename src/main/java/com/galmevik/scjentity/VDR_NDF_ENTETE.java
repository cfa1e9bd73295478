/*
 * Maps VDR_NDF_ENTETE rows to an entity with a two-part key, ID_VENDEUR plus NDF_DEBUT_SEMAINE.
 * VDR_NDF_DETAIL uses both of these key fields and adds NDF_DATE and ID_DOMAINE_TYPE_NDF to its
 * own key. Here, ID_DOMAINE_CATEGORIE_NDF and ID_DOMAINE_TYPE_NDF are plain, non-key fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "VDR_NDF_ENTETE")
public class VDR_NDF_ENTETE extends ScjEntity<VDR_NDF_ENTETE> {

    @Column(name = "ID_VENDEUR", primarykey = true)
    public Integer ID_VENDEUR;
    @Column(name = "NDF_DEBUT_SEMAINE", primarykey = true)
    public Long NDF_DEBUT_SEMAINE;
    public Integer ID_DOMAINE_CATEGORIE_NDF;
    public Integer ID_DOMAINE_TYPE_NDF;
    public Float NDF_MONTANT;
    public String NDF_COMMENTAIRE;
    public Long DATE_CREATION;
    public Integer SITE_CREATION;
    public Long DATE_MOV;
    public Integer SITE_MOV;
    public String CODE_MOV;
    public Long DATE_INTEGRATION;
    public Boolean ARCHIVE;

    public VDR_NDF_ENTETE() {
        super();
    }

    /**
     * Both key parts together name one row; every other field starts as null.
     */
    public VDR_NDF_ENTETE(Integer ID_VENDEUR, Long NDF_DEBUT_SEMAINE) {
        this.ID_VENDEUR = ID_VENDEUR;
        this.NDF_DEBUT_SEMAINE = NDF_DEBUT_SEMAINE;
    }

    /**
     * Key parts come first, then the rest in declaration order. NDF_MONTANT is a Float, so a value
     * such as 12.35 is held only approximately.
     */
    public VDR_NDF_ENTETE(Integer ID_VENDEUR, Long NDF_DEBUT_SEMAINE, Integer ID_DOMAINE_CATEGORIE_NDF, Integer ID_DOMAINE_TYPE_NDF, Float NDF_MONTANT, String NDF_COMMENTAIRE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE) {
        this.ID_VENDEUR = ID_VENDEUR;
        this.NDF_DEBUT_SEMAINE = NDF_DEBUT_SEMAINE;
        this.ID_DOMAINE_CATEGORIE_NDF = ID_DOMAINE_CATEGORIE_NDF;
        this.ID_DOMAINE_TYPE_NDF = ID_DOMAINE_TYPE_NDF;
        this.NDF_MONTANT = NDF_MONTANT;
        this.NDF_COMMENTAIRE = NDF_COMMENTAIRE;
        this.DATE_CREATION = DATE_CREATION;
        this.SITE_CREATION = SITE_CREATION;
        this.DATE_MOV = DATE_MOV;
        this.SITE_MOV = SITE_MOV;
        this.CODE_MOV = CODE_MOV;
        this.DATE_INTEGRATION = DATE_INTEGRATION;
        this.ARCHIVE = ARCHIVE;
    }
}
