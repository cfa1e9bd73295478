/*
 * Declares no members beyond those of PAR_LIBELLE_DETAIL.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.PAR_LIBELLE_DETAIL;

public class PARLIBELLEDETAIL extends PAR_LIBELLE_DETAIL {

}
