/*
 * Maps one ART_COLORIS_LIBELLE row, whose key is made of two columns: ID_LANGUE and ID_COLORIS are
 * both flagged as primary key. The second key column has the same name and type as the key of
 * ART_COLORIS. Nothing here checks that a matching row exists there.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name="ART_COLORIS_LIBELLE")
public class ART_COLORIS_LIBELLE extends ScjEntity<ART_COLORIS_LIBELLE> {
	@Column(primarykey = true, name="ID_LANGUE")
	public Integer ID_LANGUE;
	/**
	 * A second primary-key flag makes the key composite. A row is identified only by the pair: for
	 * example, language 1 with colour 7 and language 2 with colour 7 are distinct rows.
	 */
	@Column(primarykey = true, name="ID_COLORIS")
	public Integer ID_COLORIS;	
	public String COL_LIBELLE;
	public Boolean ARCHIVE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	
	public ART_COLORIS_LIBELLE(){}
	
	/**
	 * Both key parts are Integer and come language first, then colour. Reversing the two arguments
	 * compiles and addresses a different row.
	 */
	public ART_COLORIS_LIBELLE(Integer ID_LANGUE, Integer ID_COLORIS){
		this.ID_LANGUE = ID_LANGUE;
		this.ID_COLORIS = ID_COLORIS;
	}
	
	public ART_COLORIS_LIBELLE(Integer ID_LANGUE, Integer ID_COLORIS, String COL_LIBELLE, Boolean ARCHIVE, Long DATE_CREATION,
			Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION){
		this.ID_LANGUE = ID_LANGUE;
		this.ID_COLORIS = ID_COLORIS;
		this.COL_LIBELLE = COL_LIBELLE;
		this.ARCHIVE = ARCHIVE;
		this.DATE_CREATION = DATE_CREATION;
		this.SITE_CREATION = SITE_CREATION;
		this.DATE_MOV = DATE_MOV;
		this.SITE_MOV = SITE_MOV;
		this.CODE_MOV = CODE_MOV;
		this.DATE_INTEGRATION = DATE_INTEGRATION;
	}
	
	
}
