/*
 * Typed list of ARTARTICLETARIF entities that adds nothing to the generic base.
 */
package com.galmevik.listofextended;

import com.galmevik.extended.ARTARTICLETARIF;
import com.galmevik.linq.ListOfscjEntity;

public class ListOfARTARTICLETARIF extends ListOfscjEntity<ARTARTICLETARIF> {
}
