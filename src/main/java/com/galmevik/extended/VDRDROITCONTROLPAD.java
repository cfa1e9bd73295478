/*
 * Extends VDR_DROIT_CONTROL_PAD, adding no fields or behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.VDR_DROIT_CONTROL_PAD;

public class VDRDROITCONTROLPAD extends VDR_DROIT_CONTROL_PAD {

	public VDRDROITCONTROLPAD() {
	}
}
