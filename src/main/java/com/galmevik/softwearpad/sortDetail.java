/*
 * Orders CDE_DETAIL items by DET_DATE_DELAI, using that field's own compareTo.
 */
package com.galmevik.softwearpad;

import com.galmevik.scjentity.CDE_DETAIL;

import java.util.Comparator;

public class sortDetail implements Comparator<CDE_DETAIL> {
	private String colonne= "DET_DATE_DELAI";
	
	public int compare(CDE_DETAIL arg0, CDE_DETAIL arg1) {
		
		
		  // colonne is fixed at "DET_DATE_DELAI", so this branch decides the result.
		  if(colonne.equals("DET_DATE_DELAI"))
	    	  return(arg0.DET_DATE_DELAI.compareTo(arg1.DET_DATE_DELAI));
	          else
	            return 0;
	    }

	
	
	
}
