/*
 * Builds the list of module ids a profile may read by matching that profile's rights to the module
 * list on ID_MODULE. It also stores the ids of modules without write access in the session's
 * module_no_writable array, for use by other screens.
 */
package com.galmevik.softwearpad;

import com.galmevik.extended.VDRDROIT;
import com.galmevik.extended.VDRMODULE;
import com.galmevik.listofextended.ListOfVDRDROIT;
import com.galmevik.listofextended.ListOfVDRMODULE;

import java.util.ArrayList;

public class MenuProfil {
	ArrayList<String> MENUDROIT = new ArrayList<String>();
	private int profil;

	public MenuProfil(int profil) {
		this.profil = profil;
	}

	public ArrayList<String> getItemMenu() {
		MENUDROIT.clear();
		ListOfVDRMODULE listVDRMODULE = new ListOfVDRMODULE();

		ListOfVDRDROIT listVDRDROIT = new ListOfVDRDROIT(profil);

		// Sized to the number of rights, so slots never filled stay null.
		String[] module_no_writable = new String[listVDRDROIT.getAllValue().size()];
		int i = 0;
		for (VDRDROIT vDRDROIT : listVDRDROIT.getListDroit()) {
			for (VDRMODULE vDRMODULE : listVDRMODULE.getListModule()) {
				if (vDRMODULE.ID_MODULE.equals(vDRDROIT.ID_MODULE)) {
					// Recherche du module en lecture
					if (vDRDROIT.DR_ECRITURE == false) {
						module_no_writable[i] = vDRMODULE.ID_MODULE.toString();
					}
					if (vDRDROIT.DR_LECTURE) {
						MENUDROIT.add(vDRMODULE.ID_MODULE.toString());
						i++;
					}
				}
			}
		}
		// Objet global : module en lecture seul
		appSession.getInstance().module_no_writable = module_no_writable;
		// MENUDROIT is an instance field, cleared at the start of each call.
		return MENUDROIT;
	}

}
