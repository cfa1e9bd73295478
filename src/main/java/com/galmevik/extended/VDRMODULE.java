/*
 * Extends the VDR_MODULE entity, adding no fields or behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.VDR_MODULE;

public class VDRMODULE extends VDR_MODULE {

	public VDRMODULE() {
	}
}
