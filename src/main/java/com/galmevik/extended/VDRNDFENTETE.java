/*
 * Entity for an NDF header, one per seller and week start. The no-argument constructor prepares a
 * new header marked "C" with a zero amount. The two-argument constructor instead loads the
 * existing non-deleted header for that seller and week. submitChange stamps the movement site and
 * dates, saves, and rethrows any failure.
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_NDF_ENTETE;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VDRNDFENTETE extends VDR_NDF_ENTETE {

	private Properties properties = appSession.getInstance().properties;

	public VDRNDFENTETE() {
		NDF_MONTANT = (float) 0;
		NDF_COMMENTAIRE = "";

		SITE_CREATION = Integer.parseInt(properties.getProperty("machine"));
		DATE_CREATION = scjDate.DateTimeToScj();
		CODE_MOV = "C";
		etatDroid = "C";
	}

	public VDRNDFENTETE(Integer ID_VENDEUR, Long NDF_DEBUT_SEMAINE) {
		String query = "SELECT *" + " FROM VDR_NDF_ENTETE" 
				+ " WHERE ID_VENDEUR = "+scjInt.FormatDb(ID_VENDEUR);
		query += " and NDF_DEBUT_SEMAINE ="+NDF_DEBUT_SEMAINE;
		query += " and (CODE_MOV<> "+scjChaine.FormatDb("S")+" or CODE_MOV is null)";
		Cursor c = scjDB.execute(query);
		// Without a match the object keeps default field values, since this constructor does not
		// apply the creation defaults set by the other one.
		if (c.getCount() != 0) {
			setData(c);
		}
		c.close();

	}

	public void submitChange() {
		try {
			// The "machine" property must parse as an integer; otherwise the exception is wrapped
			// and rethrown below.
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();

			saveBdd(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
