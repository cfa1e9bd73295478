/*
 * Holds one CLI_SITUATION row as public, mutable fields keyed by ID_CLIENT, for the ScjEntity base
 * that takes this class as its own type argument. Apart from the DATE_CREATION to ARCHIVE block,
 * all of its data is Float. That data covers SIT_RISQUE and SIT_CREDIT, the N, N1 and N2 sets of
 * SIT_CA, SIT_CA_RAL and SIT_CA_RFA, three RFA progression values, SIT_PROGRESSION_N_N1,
 * SIT_ENCOURS and SIT_SOLDE.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table(name = "CLI_SITUATION")
public class CLI_SITUATION extends ScjEntity<CLI_SITUATION> {
	/**
	 * These three fields are declared ahead of the key. The full constructor takes them after
	 * sit_ca_ral_n, in N2, N1, N order.
	 */
	public Float SIT_CA_RFA_N;
	public Float SIT_CA_RFA_N1;
	public Float SIT_CA_RFA_N2;
	@Column(primarykey=true , name="ID_CLIENT")
	public Integer ID_CLIENT;
	public Float SIT_RISQUE;
	public Float SIT_CREDIT;
	public Float SIT_CA_N2;
	public Float SIT_CA_N1;
	public Float SIT_CA_N;
	public Float SIT_CA_RAL_N2;
	public Float SIT_CA_RAL_N1;
	public Float SIT_CA_RAL_N;
	public Float SIT_CA_RFA_PROGRESSION_N1;
	public Float SIT_CA_RFA_PROGRESSION_N2;
	public Float SIT_CA_RFA_PROGRESSION_N3;
	public Float SIT_PROGRESSION_N_N1;
	public Float SIT_ENCOURS;
	public Float SIT_SOLDE;
	public Long DATE_CREATION;
	public Integer SITE_CREATION;
	public Long DATE_MOV;
	public Integer SITE_MOV;
	public String CODE_MOV;
	public Long DATE_INTEGRATION;
	public Boolean ARCHIVE;

    public CLI_SITUATION() { }
    
	/**
	 * Sets only ID_CLIENT; every Float and audit field stays null.
	 */
	public CLI_SITUATION( Integer id_client )    	 { 
		ID_CLIENT = id_client;    		 
	}
    	 
	/**
	 * Positional arguments follow this parameter list, not the field declaration order; for
	 * example, the tenth argument lands in SIT_CA_RFA_N2.
	 */
	public CLI_SITUATION( Integer id_client,				Float sit_risque,				Float sit_credit,				Float sit_ca_n2,				Float sit_ca_n1,				Float sit_ca_n,				Float sit_ca_ral_n2,				Float sit_ca_ral_n1,				Float sit_ca_ral_n,				Float sit_ca_rfa_n2,				Float sit_ca_rfa_n1,				Float sit_ca_rfa_n,				Float sit_ca_rfa_progression_n1,				Float sit_ca_rfa_progression_n2,				Float sit_ca_rfa_progression_n3,				Float sit_progression_n_n1,				Float sit_encours,				Float sit_solde,				Long date_creation,				Integer site_creation,				Long date_mov,				Integer site_mov,				String code_mov,				Long date_integration,				Boolean archive) { 
		ID_CLIENT = id_client;
		SIT_RISQUE = sit_risque;
		SIT_CREDIT = sit_credit;
		SIT_CA_N2 = sit_ca_n2;
		SIT_CA_N1 = sit_ca_n1;
		SIT_CA_N = sit_ca_n;
		SIT_CA_RAL_N2 = sit_ca_ral_n2;
		SIT_CA_RAL_N1 = sit_ca_ral_n1;
		SIT_CA_RAL_N = sit_ca_ral_n;
		SIT_CA_RFA_N2 = sit_ca_rfa_n2;
		SIT_CA_RFA_N1 = sit_ca_rfa_n1;
		SIT_CA_RFA_N = sit_ca_rfa_n;
		SIT_CA_RFA_PROGRESSION_N1 = sit_ca_rfa_progression_n1;
		SIT_CA_RFA_PROGRESSION_N2 = sit_ca_rfa_progression_n2;
		SIT_CA_RFA_PROGRESSION_N3 = sit_ca_rfa_progression_n3;
		SIT_PROGRESSION_N_N1 = sit_progression_n_n1;
		SIT_ENCOURS = sit_encours;
		SIT_SOLDE = sit_solde;
		DATE_CREATION = date_creation;
		SITE_CREATION = site_creation;
		DATE_MOV = date_mov;
		SITE_MOV = site_mov;
		CODE_MOV = code_mov;
		DATE_INTEGRATION = date_integration;
		ARCHIVE = archive;
     } 
}
