/*
 * Holds CLICLIENT entities; getListClient returns whatever the inherited getAllValue returns.
 */
package com.galmevik.listofextended;

import com.galmevik.extended.CLICLIENT;
import com.galmevik.linq.ListOfscjEntity;

import java.util.ArrayList;

public class ListOfCLICLIENT extends ListOfscjEntity<CLICLIENT> {

	public ArrayList<CLICLIENT> getListClient() {
		return getAllValue();
	}	
}
