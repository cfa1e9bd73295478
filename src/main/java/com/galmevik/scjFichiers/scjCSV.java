/*
 * Declares a public class that has no fields and no methods.
 */
package com.galmevik.scjFichiers;

public class scjCSV
{
	
}
