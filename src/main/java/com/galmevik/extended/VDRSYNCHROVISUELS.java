/*
 * Records, per machine, a directory and file name with a date in VDR_SYNCHRO_VISUELS. The
 * three-argument constructor fills these fields, taking the machine number from the session
 * properties. supprimer deletes the matching row, and submitChange stamps the movement site and
 * dates and saves.
 */
package com.galmevik.extended;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjentity.VDR_SYNCHRO_VISUELS;
import com.galmevik.softwearpad.appSession;

import java.util.Properties;

public class VDRSYNCHROVISUELS extends VDR_SYNCHRO_VISUELS {

	private Properties properties = appSession.getInstance().properties;

	public VDRSYNCHROVISUELS() {
	}

	public VDRSYNCHROVISUELS(String repertoire, String nomFichier, long date) {
		ID_MACHINE = Integer.parseInt(properties.getProperty("machine"));
		VIS_REPERTOIRE = repertoire;
		VIS_FICHIER = nomFichier;
		VIS_DATE = date;
	}

	public void supprimer() {
		// The row is deleted outright rather than marked "S". Rows are matched by machine,
		// directory and file name, so VIS_DATE plays no part.
		String query = "delete from VDR_SYNCHRO_VISUELS"
				+" where ID_MACHINE="+ ID_MACHINE +
				" and VIS_REPERTOIRE="+ scjChaine.FormatDb(VIS_REPERTOIRE)
				+" and VIS_FICHIER="+ scjChaine.FormatDb(VIS_FICHIER);
		try {
			scjDB.ExecuteQuery(query);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures are printed and passed to the inherited Ecrire, then not rethrown.
			Ecrire(ex.getMessage());
		}
	}
	
	public void submitChange() {
		try {
			SITE_MOV = Integer.parseInt(properties.getProperty("machine"));
			DATE_MOV = scjDate.DateTimeToScj();
			DATE_INTEGRATION = scjDate.DateTimeToScj();

			saveBdd(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Unlike supprimer, a failed save is rethrown unchecked to the caller.
			throw new RuntimeException(ex);
		}
	}
}
