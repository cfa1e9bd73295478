package com.galmevik.softwearpad;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.galmevik.extended.CLICLIENT;
import com.galmevik.extended.PARLIBELLETRADUCTION;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.extended.VDRVENDEURMACHINE;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.PARAMETRE_GENERAL;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

/**
 * Mode démo (paramètre demo = "true") : ouvert par SplashActivity à la place de l'identification.
 * Ouvre la session sans mot de passe avec le premier vendeur de la machine et sa première société,
 * puis lance la mise à jour de démarrage (UpdateSoftwearPad), qui ouvre Menu2.
 */
public class Demo extends scjActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSession session = appSession.getInstance();
		session.data = new appData();

		Cursor c = VDRVENDEURMACHINE.getVendeurMachine();
		c.moveToFirst();
		session.vendeur = new VDRVENDEUR(c.getInt(0));
		c.close();
		session.lang = session.vendeur.ID_LANGUE_LIBELLE;
		session.listTraduction = PARLIBELLETRADUCTION.ListOfPARLIBELLETRADUCTION(session.lang);

		c = SOCSOCIETE.getSociete(session.vendeur.ID_VENDEUR);
		if (c.moveToFirst())
			session.societe = c.getInt(0);
		c.close();
		session.paramVendeur = new VENDEUR_PARAMETRE(session.vendeur.ID_PROFIL, session.societe);
		session.paramGeneral = new PARAMETRE_GENERAL(Integer.parseInt(session.properties.getProperty("machine")), session.societe);
		c = CLICLIENT.getClientSysteme(session.societe);
		session.client_systeme = c.moveToFirst() ? c.getInt(c.getColumnIndex("ID_CLIENT")) : 1999;

		startActivity(new Intent(this, UpdateSoftwearPad.class));
		finish();
	}
}
