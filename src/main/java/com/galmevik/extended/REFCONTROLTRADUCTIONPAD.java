/*
 * Adds only a no-argument constructor to REF_CONTROL_TRADUCTION_PAD, with no behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.REF_CONTROL_TRADUCTION_PAD;

public class REFCONTROLTRADUCTIONPAD extends REF_CONTROL_TRADUCTION_PAD{

	public REFCONTROLTRADUCTIONPAD() {
		super();
	}
	
}
