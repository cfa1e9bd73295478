/*
 * Looks up a seller's stored password in VDR_MOTPASSE when the given answer equals MDP_REPONSE,
 * ignoring password rows marked "S".
 */
package com.galmevik.extended;

import android.database.Cursor;

import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjentity.VDR_MOTPASSE;

public class VDRMOTPASSE extends VDR_MOTPASSE {

	public VDRMOTPASSE() {

	}
	
	/**
	 * Returns the cursor unpositioned, and the caller must move it to the first row and close it;
	 * an empty cursor means the id and answer did not match.
	 */
	public static Cursor getPassword(int ID_VENDEUR, String reponse) {
		Cursor password = null;
		String query = "select MDP_MOTPASSE"
		+" from VDR_MOTPASSE password "
		+ "left join VDR_VENDEUR vendeur "
		+ "on password.ID_VENDEUR=vendeur.ID_VENDEUR"
		+" where vendeur.ID_VENDEUR="+ scjInt.FormatDb(ID_VENDEUR) +" "
		+ "and MDP_REPONSE="+ scjChaine.FormatDb(reponse)
		+" and (password.CODE_MOV <>"+ scjChaine.FormatDb("S") +" or password.CODE_MOV is null)";
		password = scjDB.execute(query);
		return password;
	}
}
