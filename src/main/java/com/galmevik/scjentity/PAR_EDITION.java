/*
 * Holds one PAR_EDITION row on an ScjEntity subclass, keyed by ID_DOMAINE_EDITION. Unlike the
 * other entities here, it has no ID_SOCIETE field. It ends with two String fields, EDI_SUPPORT and
 * EDI_TYPE. It can be built empty, from the key alone, or with every field set.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

	@Table(name = "PAR_EDITION")
	public class PAR_EDITION extends ScjEntity<PAR_EDITION> {
		@Column(name = "ID_DOMAINE_EDITION",primarykey=true)
		public Integer ID_DOMAINE_EDITION;
		public String EDI_NOM;
		public String LIBELLE_MAINTENANCE;
		public Boolean EDI_DEFAUT;
		public Integer EDI_ORDRE;
		public String CODE_MOV;
		public Boolean ARCHIVE;
		public Long DATE_CREATION;
		public Integer SITE_CREATION;
		public Long DATE_MOV;
		public Integer SITE_MOV;
		public Long DATE_INTEGRATION;
		public String EDI_SUPPORT;
		public String EDI_TYPE;

		public PAR_EDITION(Integer idDomaineEdiiton) {
			this.ID_DOMAINE_EDITION = idDomaineEdiiton;
		}

		public PAR_EDITION() { }
		
		/**
		 * Parameters follow the field declaration order: codeMov and archive come before the date
		 * and site values, and ediSupport and ediType come last. Many neighbouring arguments are
		 * Strings, so a wrong order still compiles.
		 */
		public PAR_EDITION(
			Integer idDomaineEdiiton,
			String ediNom,
			String libelleMaintenance,
			Boolean ediDefaut,
			Integer ediOrdre,
			String codeMov,
			Boolean archive,
			Long dateCreation,
			Integer siteCreation,
			Long dateMov,
			Integer siteMov,
			Long dateIntegration,
			String ediSupport,
			String ediType) {
			ID_DOMAINE_EDITION = idDomaineEdiiton;
			EDI_NOM = ediNom;
			LIBELLE_MAINTENANCE = libelleMaintenance;
			EDI_DEFAUT = ediDefaut;
			EDI_ORDRE = ediOrdre;
			CODE_MOV = codeMov;
			ARCHIVE = archive;
			DATE_CREATION = dateCreation;
			SITE_CREATION = siteCreation;
			DATE_MOV = dateMov;
			SITE_MOV = siteMov;
			DATE_INTEGRATION = dateIntegration;
			EDI_SUPPORT = ediSupport;
			EDI_TYPE = ediType;
		}

	}
