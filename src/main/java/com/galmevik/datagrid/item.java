/*
 * Holds a mutable pair of a column name and a value string, set by the constructor and changed
 * through its setters.
 */
package com.galmevik.datagrid;

public class item {

	private String Column;	
	private String Valeur;

	public item(String col, String val){
		this.Column=col;
		this.Valeur=val;
	}
	
	//Set //
	public void setColumn (String col){
		this.Column=col;
	}
	public void setValeur (String val){
		this.Valeur=val;
	}
	//Get //
	public String getColumn (){
		return Column;
	}
	public String getValeur (){
		return Valeur;
	}


}
