package com.galmevik.scjData;

import java.util.HashMap;

/** 
 * Cette classe represente une collection des schemas de donnees.
 */
public class scjSchemas {

	private HashMap<String, scjSchema> _schemas;

	/**
	 * Constructeur de la classe.
	 */
	public scjSchemas() {
		_schemas = new HashMap<String, scjSchema>();
	}
	
	/**
	 * Cette methode retourne la liste des schemas de donnees.
	 * @return HashMap La liste des schemas.
	 */
	public HashMap<String, scjSchema> List() {
		return _schemas;
	}
	
	/**
	 * Cette methode permet de voir si un certain schema fait partie de la collection.
	 * @param nom Le nom de la table du schema a verifier.
	 * @return Boolean true si le schema existe et false sinon.
	 */
	public Boolean ContainsSchema(String nom) {
		return nom != null && _schemas.containsKey(nom.trim().toUpperCase());
	}
	
	/**
	 * Cette methode ajoute un schema a la collection.
	 * @param schema Le schema a ajouter a la collection.
	 * @throws Exception Un exception si le schema existe deja dans la collection.
	 */
	public void Add(scjSchema schema) throws Exception {
		// vérification de l'existance du Schema
		if (_schemas.containsKey(schema.NomTable().trim().toUpperCase())) {
			throw new Exception("[scjShemas] Add() > erreur : le schema existe d\ufffdj\ufffd dans la collection!");
		}

		_schemas.put(schema.NomTable().trim().toUpperCase(), schema);
	}
}
