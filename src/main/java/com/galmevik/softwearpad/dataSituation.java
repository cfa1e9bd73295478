/*
 * Holds the values of one order detail line as public strings, one field per column, with no
 * behaviour of its own.
 */
package com.galmevik.softwearpad;

/**
 * Class Situation 
 * Classe permettant de stocker les infos d'une ligne
 * 
 */

class dataSituation {


	
	public String id_commande;
	public String code_client;
	public String cli_rsociale;
	public String code_commande;
	public String cde_date;
	public String code_coloris;
	public String code_taille;
	/**
	 * Quantities, prices and amounts are held as text, so any arithmetic on them needs parsing
	 * first.
	 */
	public String det_quantite;
	public String det_pu;
	public String det_montant;
	public String det_quantite_livre;
	public String det_montant_livre;
	public String det_quantite_nonlivre;
	public String det_montant_nonlivre;
	public String det_quantite_annule;
	public String det_montant_annule;
	public String col_libelle;
	public String var_libelle;
	public String code_modele;
	public String code_variante;
	public String code_vendeur;
	public String mod_libelle_long;
}
