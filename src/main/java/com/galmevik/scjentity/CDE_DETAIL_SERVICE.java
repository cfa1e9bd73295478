/*
 * Maps one CDE_DETAIL_SERVICE row, whose primary key spans five columns: service, tariff,
 * currency, order and line. SER_FORFAIT, SER_PU and SER_MONTANT are stored side by side with no
 * arithmetic linking them. The key-only constructor sets all five key parts, unlike the two-part
 * key constructor in CDE_DETAIL_COMMENTAIRE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="CDE_DETAIL_SERVICE")
public class CDE_DETAIL_SERVICE extends ScjEntity<CDE_DETAIL_SERVICE> {

	/**
	 * Five fields in a row carry primarykey = true, starting here and ending with ID_LIGNE.
	 */
	@Column(name="ID_DOMAINE_SERVICE", primarykey = true)
	public Integer ID_DOMAINE_SERVICE;
	@Column(name="ID_DOMAINE_TARIF", primarykey = true)
	public Integer ID_DOMAINE_TARIF;
	@Column(name="ID_DOMAINE_DEVISE", primarykey = true)
	public Integer ID_DOMAINE_DEVISE;
	/**
	 * Order and line ids come last in the key here, whereas CDE_DETAIL declares them first.
	 */
	@Column(name="ID_COMMANDE", primarykey = true)
	public Integer ID_COMMANDE;
	@Column(name="ID_LIGNE", primarykey = true)
	public Integer ID_LIGNE;
	/**
	 * The flag and the two amounts are independent fields. Setting SER_PU does not update
	 * SER_MONTANT, so both must be assigned explicitly.
	 */
	public Boolean SER_FORFAIT;
	/**
	 * Amounts here are Double, while the price fields in ART_TARIF_SPECIAL are Float.
	 */
	public Double SER_PU;
	public Double SER_MONTANT;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;

	public CDE_DETAIL_SERVICE(){
	}

	/**
	 * Takes all five key parts in declaration order and leaves the other ten fields null. All five
	 * are Integer, so passing them out of order still compiles.
	 */
	public CDE_DETAIL_SERVICE(Integer ID_DOMAINE_SERVICE,
				Integer ID_DOMAINE_TARIF,
				Integer ID_DOMAINE_DEVISE,
				Integer ID_COMMANDE,
				Integer ID_LIGNE){
		this.ID_DOMAINE_SERVICE = ID_DOMAINE_SERVICE;
		this.ID_DOMAINE_TARIF = ID_DOMAINE_TARIF;
		this.ID_DOMAINE_DEVISE = ID_DOMAINE_DEVISE;
		this.ID_COMMANDE = ID_COMMANDE;
		this.ID_LIGNE = ID_LIGNE;
	}

	/**
	 * Takes the five key parts, then the service values and the bookkeeping values, fifteen in
	 * all, and assigns each unchanged.
	 */
	public CDE_DETAIL_SERVICE(Integer ID_DOMAINE_SERVICE,
				Integer ID_DOMAINE_TARIF,
				Integer ID_DOMAINE_DEVISE,
				Integer ID_COMMANDE,
				Integer ID_LIGNE,
				Boolean SER_FORFAIT,
				Double SER_PU,
				Double SER_MONTANT,
				Boolean ARCHIVE,
				Long DATE_CREATION,
				Integer SITE_CREATION,
				Long DATE_MOV,
				Integer SITE_MOV,
				String CODE_MOV,
				Long DATE_INTEGRATION){
		this.ID_DOMAINE_SERVICE=ID_DOMAINE_SERVICE;
		this.ID_DOMAINE_TARIF=ID_DOMAINE_TARIF;
		this.ID_DOMAINE_DEVISE=ID_DOMAINE_DEVISE;
		this.ID_COMMANDE=ID_COMMANDE;
		this.ID_LIGNE=ID_LIGNE;
		this.SER_FORFAIT=SER_FORFAIT;
		this.SER_PU=SER_PU;
		this.SER_MONTANT=SER_MONTANT;
		this.ARCHIVE=ARCHIVE;
		this.DATE_CREATION=DATE_CREATION;
		this.SITE_CREATION=SITE_CREATION;
		this.DATE_MOV=DATE_MOV;
		this.SITE_MOV=SITE_MOV;
		this.CODE_MOV=CODE_MOV;
		this.DATE_INTEGRATION=DATE_INTEGRATION;
	}

}
