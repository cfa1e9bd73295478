/*
 * Holds one connection's server, login, password, port, retry count and passive and trace flags,
 * filled from a CNX section with GENERAL fallbacks.
 */
package com.galmevik.workclass;

public class QuickComConnexion{
		
		//################### PUBLIC ###################
		
		public int mintPort;
		public Boolean mblnPassif;
		public Boolean mblnModeTrace;
		public String mstrServeur;
		public String mstrLogin;
		public String mstrPassword;
		public String mstrNomPrincipal;
		public int mintNombreTentative;
		
		//##########################################
	}
