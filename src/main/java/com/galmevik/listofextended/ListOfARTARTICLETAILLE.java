/*
 * Typed list of ARTARTICLETAILLE entities; getListARTARTICLETAILLE returns the base class's
 * getAllValue result under an entity-specific name.
 */
package com.galmevik.listofextended;

import com.galmevik.extended.ARTARTICLETAILLE;
import com.galmevik.linq.ListOfscjEntity;

import java.util.ArrayList;

public class ListOfARTARTICLETAILLE extends ListOfscjEntity<ARTARTICLETAILLE> {

    public ArrayList<ARTARTICLETAILLE> getListARTARTICLETAILLE() {
        return this.getAllValue();
    }

}
