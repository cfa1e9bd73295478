/*
 * Process-wide state held in a lazily created singleton: loadParam fills config, properties and
 * css, appData reads config and properties, and the other fields are public and read or written
 * directly without locking.
 */
package com.galmevik.softwearpad;

import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public class appSession {

	
	private static appSession ref;
	
	
	public long siteMachine = 0;
	
	public Properties config;
	public Properties properties;
    public appData data;
    public appParam.ListOfObjCss css;
	//class associée au menu
	public Class<?> menu;
	public VDRVENDEUR vendeur;
	public  VENDEUR_PARAMETRE paramVendeur;
	public PARAMETRE_GENERAL paramGeneral;
	public int orientation;
	public int lang;
	public String[] module_no_writable;
	public ArrayList<COMMANDE> listCommande;
	public ArrayList<COMMANDE> listCommandeClone;
	public Map<String, String> listTraduction;
	public int societe = 0;
	public int client_systeme = 0;
	public int modify = 0;
	public boolean isEnStock = false;
	public GrilleArticle cacheArticle;
	public String tri = "";
	public Integer hit = 1;
	public String viewCatalogue = "gridModele";


	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized appSession getInstance() {
        if (ref == null) {
        	
        	ref = new appSession();
        } 
        return ref;
    } 
	
	
}
