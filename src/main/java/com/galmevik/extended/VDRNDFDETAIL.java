/*
 * Entity for one NDF detail line. The three-argument constructor prepares a new line with amount
 * 0, quantity 1 and empty texts, stamping creation site and date and marking it "C". submitChange
 * stamps the movement site and dates, then saves through saveBdd.
 */
package com.galmevik.extended;

import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.VDR_NDF_DETAIL;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VDRNDFDETAIL extends VDR_NDF_DETAIL {

	private Properties properties = appSession.getInstance().properties;

	public VDRNDFDETAIL() {
	}

	public VDRNDFDETAIL(String idType, Long ndfDebutSemaineDate, Long ndfDate) {
		// idType must be a numeric string; otherwise parseInt throws NumberFormatException before
		// any field is set.
		ID_DOMAINE_TYPE_NDF = Integer.parseInt(idType);
		NDF_DEBUT_SEMAINE = ndfDebutSemaineDate;
		NDF_DATE = ndfDate;
		NDF_MONTANT = (float) 0;
		NDF_QUANTITE = (float) 1;
		NDF_NUMERO_PIECE = "";
		NDF_COMMENTAIRE = "";

		SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		DATE_CREATION = scjDate.DateTimeToScj();
		CODE_MOV = "C";
		etatDroid = "C";
	}

	public void submitChange() {
		try {
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();

			saveBdd(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures are rethrown unchecked, so the caller sees a failed save instead of a
			// silent return.
			throw new RuntimeException(ex);
		}
	}
}
