/*
 * Plain holder of four text fields for one day-detail row.
 */
package com.galmevik.softwearpad;

class dataDetailJournee {
	public String Date;
	public String Libelle;
	public String Information;
	public String Client;
}
