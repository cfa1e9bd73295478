/*
 * Adds only a no-argument constructor to REF_MESSAGE_TRADUCTION_PAD, with no behaviour.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.REF_MESSAGE_TRADUCTION_PAD;

public class REFMESSAGETRADUCTIONPAD extends REF_MESSAGE_TRADUCTION_PAD{
	public REFMESSAGETRADUCTIONPAD() {
		super();
	}
}
