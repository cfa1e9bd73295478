/*
 * A new PAR_LIBELLE entity takes its id from a sequence, and its creation and change stamps from
 * the current time and the 'machine' property. submitChange refreshes the change stamps before
 * saving.
 */
package com.galmevik.extended;

import com.galmevik.scjData.scjSequence;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.PAR_LIBELLE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class PARLIBELLE extends PAR_LIBELLE {

	private Properties p = null;

	/**
	 * p must be set before getSequence runs, because the sequence reads the machine number from
	 * it. A missing or non-numeric 'machine' property makes parseInt throw.
	 */
	public PARLIBELLE() {
		p = appSession.getInstance().properties;
		ID_LIBELLE = getSequence();
		DATE_CREATION = scjDate.DateTimeToScj();
		SITE_CREATION = Integer.parseInt(p.getProperty("machine"));
		DATE_MOV = scjDate.DateTimeToScj();
		SITE_MOV = Integer.parseInt(p.getProperty("machine"));
		CODE_MOV = "C";
		DATE_INTEGRATION = scjDate.DateTimeToScj();
		ARCHIVE = false;
	}

	/**
	 * When the sequence call throws, the error is printed and the id stays 0.
	 */
	private int getSequence() {
		int id = 0;
		scjSequence s = new scjSequence(Integer.valueOf(p.getProperty("machine")), "PAR_LIBELLE", "id_libelle", "SW");
		try {
			id = s.getSequence();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	// Changement dans les donnees
	public void submitChange() {
		// Any exception, from parsing or from saving, is printed and not passed on, so the caller
		// cannot tell whether the save happened.
		try {

			SITE_MOV = Integer.parseInt(p.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();
			saveBdd(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
