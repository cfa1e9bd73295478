/*
 * Extends the VDR_DROIT entity, adding no fields or behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.VDR_DROIT;

public class VDRDROIT extends VDR_DROIT {

	public VDRDROIT(){}
}
