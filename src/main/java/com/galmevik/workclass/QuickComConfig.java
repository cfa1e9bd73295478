/*
 * Builds transfer settings from an XML configuration read through scjConfigXML. The constructor
 * reads GENERAL defaults, then the numbered connection sections CNX1, CNX2 and so on, with each
 * missing key falling back to its GENERAL default, then seven fixed transfer sections.
 * getTypeTransfert collects a section's numbered lines, and setTransfert splits each line into
 * source, destination and file after swapping SD-card placeholders for session paths. A section
 * with no lines is stored as a null entry, which is why both lookup methods skip nulls.
 */
package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.scjFichiers.scjConfigXML;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;

public class QuickComConfig{
		
		//################### PUBLIC ###################
		
		public ArrayList<QuickComConnexion> _lstQCCnx = new ArrayList<QuickComConnexion>();
		public ArrayList<QuickComTypeTransfert> _lstQCTypeTransferts = new ArrayList<QuickComTypeTransfert>();
		/**
		 * Matches by substring, so TRANSFERTS also selects TRANSFERTS_AUTRES1; only the counter
		 * below compares exactly.
		 */
		public ArrayList<QuickComTypeTransfert> _lstQCTypeTransferts(String strTypeAction){
			ArrayList<QuickComTypeTransfert> alst = new ArrayList<QuickComTypeTransfert>();
			
			for (QuickComTypeTransfert qctta : _lstQCTypeTransferts){
				if (qctta != null){
					if (qctta.mstrTypeTransfert.contains(strTypeAction)){
						alst.add(qctta);
					}
				}
			}
			return alst;
		}
		/**
		 * Sums the line counts of groups named exactly strTypeAction; a section that had no lines
		 * is a null entry and adds 0.
		 */
		public int _lstQCTypeTransfertsCountlstTransfert(String strTypeAction){
			int i = 0;
			for (QuickComTypeTransfert qctt : _lstQCTypeTransferts){
				if (qctt != null && qctt.mstrTypeTransfert.equals(strTypeAction)){
					i = i + qctt.mcolTransferts.size();
				}
			}
			return i;
		}
		public int _intPort;
		public Boolean _blnPassif;
		public Boolean _blnModeTrace;
		public String _strIPServeur;
		public String _strLogin;
		public String _strPassword;
		public int _intnbTentative;
		
		//################################################
		
		//################### PRIVATE ###################
		public QuickComConfig(String strNomConfigIni){
			scjConfigXML config = new scjConfigXML(strNomConfigIni);
			config.loadProperties();
			
			//################ SECTION CONFIG QuickCom ######################
			_intPort = Integer.parseInt(config.Lire("GENERAL","PORT"));
			// No fallback here: a missing or non-numeric GENERAL value makes parseInt throw. Any
			// value above 0 means true.
			_blnPassif = (Integer.parseInt(config.Lire("GENERAL","MODE_PASSIF_DEFAUT")) > 0) ? true : false;
			_blnModeTrace = (Integer.parseInt(config.Lire("GENERAL","MODE_TRACE_DEFAUT")) > 0) ? true : false;
			_strIPServeur = config.Lire("GENERAL","SERVEUR_DEFAUT");
			_strLogin = config.Lire("GENERAL","LOGIN_DEFAUT");
			_strPassword = config.Lire("GENERAL","PASSWORD_DEFAUT");
			_intnbTentative = Integer.parseInt(config.Lire("GENERAL","NOMBRE_TENTATIVE_DEFAUT"));

			int i = 1;
			// Connections are numbered from 1 and read until the first index with no Nom key, so
			// CNX1, CNX2 and CNX4 yield two connections.
			while (config.Lire("CNX"+ i,"Nom")!= null) {
					QuickComConnexion qcc = new QuickComConnexion();
					if (config.Lire("CNX"+ i,"SERVEUR") != null){
						qcc.mstrServeur = config.Lire("CNX"+ i,"SERVEUR");
					}
					else{
						qcc.mstrServeur = _strIPServeur;
					}
					if (config.Lire("CNX"+ i,"PASSWORD") != null){
						qcc.mstrPassword = config.Lire("CNX"+ i,"PASSWORD");
					}
					else{
						qcc.mstrPassword = _strPassword;
					}
					qcc.mstrNomPrincipal = config.Lire("CNX"+ i,"Nom");
					if (config.Lire("CNX"+ i,"LOGIN") != null){
						qcc.mstrLogin = config.Lire("CNX"+ i,"LOGIN");
					}
					else{
						qcc.mstrLogin = _strLogin;
					}
					if (config.Lire("CNX"+ i,"PORT") != null){
						qcc.mintPort = Integer.parseInt(config.Lire("CNX"+ i,"PORT"));
					}
					else{
						qcc.mintPort = _intPort;
					}
					if (config.Lire("CNX"+ i,"NOMBRE_TENTATIVE") != null){
						qcc.mintNombreTentative = Integer.parseInt(config.Lire("CNX"+ i,"NOMBRE_TENTATIVE"));
					}
					else{
						qcc.mintNombreTentative = _intnbTentative;
					}
					if (config.Lire("CNX"+ i,"MODE_PASSIF") != null){
						qcc.mblnPassif = (Integer.parseInt(config.Lire("CNX"+ i,"MODE_PASSIF")) > 0) ? true : false;
					}
					else{
						qcc.mblnPassif = _blnPassif;
					}
					if (config.Lire("CNX"+ i,"MODE_TRACE") != null){
						qcc.mblnModeTrace = (Integer.parseInt(config.Lire("CNX"+ i,"MODE_TRACE")) > 0) ? true : false;
					}
					else{
						qcc.mblnModeTrace = _blnModeTrace;
					}
					_lstQCCnx.add(qcc);
					i++;
			}
			
			// Each add may store null when the section has no lines, so the list always holds
			// seven entries in this order.
			_lstQCTypeTransferts.add(getTypeTransfert("MAJ",config));
			
			_lstQCTypeTransferts.add(getTypeTransfert("SAI",config));

			_lstQCTypeTransferts.add(getTypeTransfert("INI",config));

			_lstQCTypeTransferts.add(getTypeTransfert("VERSION",config));

			_lstQCTypeTransferts.add(getTypeTransfert("BACKUP",config));

			_lstQCTypeTransferts.add(getTypeTransfert("TRANSFERTS_AUTRES1",config));

			_lstQCTypeTransferts.add(getTypeTransfert("SYNCHRO",config));

		}
		
		// Retourne null si la section ne contient aucun transfert
		private QuickComTypeTransfert getTypeTransfert(String strTypeTransfert, scjConfigXML config){
			Boolean fIsSynchro = false;
			QuickComTypeTransfert qctt = new QuickComTypeTransfert();
			
			qctt.mstrTypeTransfert =  strTypeTransfert;
			qctt.mstrNom =  config.Lire(strTypeTransfert,"NOM");
			qctt.mstrAction =  config.Lire(strTypeTransfert,"ACTION");
			// An absent flag defaults to 0, meaning false; a present one must be an integer or
			// parseInt throws.
			String strTmpSuppression =  (config.Lire(strTypeTransfert,"SUPPRESSION") != null) ? config.Lire(strTypeTransfert,"SUPPRESSION") : "0"; 
			String strTmpEcrasement =  (config.Lire(strTypeTransfert,"ECRASEMENT") != null) ? config.Lire(strTypeTransfert,"ECRASEMENT") : "0";
			qctt.mblnSuppression =  (Integer.parseInt(strTmpSuppression) > 0) ? true : false;
			qctt.mblnEcrasement =  (Integer.parseInt(strTmpEcrasement) > 0) ? true : false;
			
			if (strTypeTransfert.equals("SYNCHRO")){
				fIsSynchro = true;
			}		
			
			int i = 1;
			// Lines are keyed by type name plus index, such as MAJ1 and MAJ2, and reading stops at
			// the first gap. With MAJ1 and MAJ2 present, i ends at 3 and the group holds two
			// transfers; with no MAJ1, i stays 1 and null is returned.
			while (config.Lire(strTypeTransfert,strTypeTransfert + i) != null) {
				// split without a limit drops trailing empty fields, so a;b; gives two parts and
				// reading the file field throws; the last field must be non-empty.
				QuickComTransfert qcTrans = setTransfert(config.Lire(strTypeTransfert,strTypeTransfert + i).split(";"), fIsSynchro);
				qctt.mcolTransferts.add(qcTrans);
				i++;
			}
			if (i==1)
				return null;
			else
				return qctt;
		}
		
		// En SYNCHRO, le premier champ est le mode, suivi de source, destination et fichier
		private QuickComTransfert setTransfert(String[] strTransfert, Boolean fIsSynchro){
			QuickComTransfert qcc = new QuickComTransfert();
			String strSource="";
			String strDest="";
			
			if (!fIsSynchro){
				// Placeholders are replaced in source and destination only, not in the file field;
				// carte_sd and internal_sd must be set, as String.replace throws
				// NullPointerException on a null replacement.
				strSource = strTransfert[0].replace("#EXT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("carte_sd")).replace("#INT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("internal_sd"));
				strDest = strTransfert[1].replace("#EXT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("carte_sd")).replace("#INT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("internal_sd"));
				qcc.mstrRepertoireSource = strSource;
				qcc.mstrRepertoireDestination = strDest;
				qcc.mstrFichier = strTransfert[2];
			}
			else{
				strSource = strTransfert[1].replace("#EXT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("carte_sd")).replace("#INT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("internal_sd"));
				strDest = strTransfert[2].replace("#EXT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("carte_sd")).replace("#INT_SD_CARD_DIRECTORY#", appSession.getInstance().config.getProperty("internal_sd"));
				// mstrMode is set only here, so it stays null for non-SYNCHRO transfers.
				qcc.mstrMode = strTransfert[0];
				qcc.mstrRepertoireSource = strSource;
				qcc.mstrRepertoireDestination = strDest;
				qcc.mstrFichier = strTransfert[3];
			}
			Log.i("Source", ":" + qcc.mstrRepertoireSource);
			Log.i("Destination", ":" + qcc.mstrRepertoireDestination);
			return qcc;
		}
	}
