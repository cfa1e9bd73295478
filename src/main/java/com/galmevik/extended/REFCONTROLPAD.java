/*
 * Adds only a no-argument constructor to REF_CONTROL_PAD, with no behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.REF_CONTROL_PAD;

public class REFCONTROLPAD extends REF_CONTROL_PAD{

	public REFCONTROLPAD() {
		super();
	}
	
}
