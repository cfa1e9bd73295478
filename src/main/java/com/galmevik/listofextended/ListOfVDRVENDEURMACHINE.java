/*
 * Wraps VDRVENDEURMACHINE entries without loading any, since the constructor runs no query.
 * getListVendeurMachine returns whatever getAllValue holds.
 */
package com.galmevik.listofextended;

import com.galmevik.extended.VDRVENDEURMACHINE;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;

public class ListOfVDRVENDEURMACHINE extends ListOfscjEntity<VDRVENDEURMACHINE>{
	
	long  machine = appSession.getInstance().siteMachine;
	
	public ListOfVDRVENDEURMACHINE(){
		
	}	
	public ArrayList<VDRVENDEURMACHINE> getListVendeurMachine(){
		return   getAllValue();		
	}
}
