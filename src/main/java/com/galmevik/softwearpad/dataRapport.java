/*
 * Plain holder of one value keyed by row and column text.
 */
package com.galmevik.softwearpad;

class dataRapport 
{
	
	public String ligne;
	public String colonne;
	public String valeur;
	
}
