/*
 * Extends VDR_MACHINE with a field holding the session's numeric "machine" property, read when the
 * object is built.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.VDR_MACHINE;
import com.galmevik.softwearpad.appSession;

public class VDRMACHINE extends VDR_MACHINE {

	int machine = Integer.valueOf(appSession.getInstance().properties.getProperty("machine"));

	public VDRMACHINE() {
	}
}
