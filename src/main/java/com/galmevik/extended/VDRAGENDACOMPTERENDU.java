/*
 * Adds nothing to the agenda report entity it extends.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.VDR_AGENDA_COMPTE_RENDU;

public class VDRAGENDACOMPTERENDU extends VDR_AGENDA_COMPTE_RENDU{	
}
