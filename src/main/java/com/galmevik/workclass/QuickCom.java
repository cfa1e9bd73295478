/*
 * Parses an INI file into transfer settings held by the inner QuickComConfig, which needs an
 * enclosing QuickCom instance to be created. The constructor reads GENERAL defaults first, then
 * walks every other section. Names starting with CNX become QuickComConnexion records whose
 * missing keys fall back to those defaults, and every remaining section becomes a
 * QuickComTypeTransfert group of source;destination;file lines. The two lookup methods then filter
 * the parsed groups by type name.
 */
package com.galmevik.workclass;

import android.util.Log;

import com.galmevik.softwearpad.appReaderIni;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class QuickCom {

	//################## CONFIG QUICKCOM #######################
	
	public class QuickComConfig{
		
		//################### PUBLIC ###################
		
		public ArrayList<QuickComConnexion> _lstQCCnx = new ArrayList<QuickComConnexion>();
		/**
		 * Matches by substring, so TRANSFERTS selects any section whose name contains it; returns
		 * an empty list when nothing matches.
		 */
		public ArrayList<QuickComTypeTransfert> _lstQCTypeTransferts(String strTypeAction){
			ArrayList<QuickComTypeTransfert> alst = new ArrayList<QuickComTypeTransfert>();
			
			for (QuickComTypeTransfert qctta : _lstQCTypeTransferts){
				if (qctta.mstrTypeTransfert.contains(strTypeAction)){
					alst.add(qctta);
				}
			}
			return alst;
		}
		public ArrayList<QuickComTypeTransfert> _lstQCTypeTransferts = new ArrayList<QuickComTypeTransfert>();
		/**
		 * Compares names exactly, unlike the filter above, and returns the number of lines in the
		 * matching group. Example: a MAJ group with 3 lines gives 3, and a MAJ2 section is not
		 * counted.
		 */
		public int _lstQCTypeTransfertsCountlstTransfert(String strTypeAction){
			int i = 0;
			for (QuickComTypeTransfert qctt : _lstQCTypeTransferts){
				if (qctt.mstrTypeTransfert.equals(strTypeAction)){
					i = i + qctt.mcolTransferts.size();
				}
			}
			return i;
		}
		public int _intPort;
		public Boolean _blnPassif;
		public String _strIPServeur;
		public String _strLogin;
		public String _strPassword;
		public int _intnbTentative;
		
		//################################################
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public QuickComConfig(String strNomConfigIni){
			appReaderIni config = new appReaderIni();

			// Charge les propriétés.
			FileInputStream file = null;
			// A missing file is only printed; load is still called with the null stream and its
			// failure is printed too, so the GENERAL reads below still run.
			try {
				file = new FileInputStream( strNomConfigIni );
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				config.load( file );
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
			}

			//################ SECTION CONFIG QuickCom ######################
			_intPort = Integer.parseInt(config.getProperty("GENERAL","PORT"));
			// These reads have no fallback: Integer.parseInt throws on a missing or non-numeric
			// PORT, MODE_PASSIF_DEFAUT or NOMBRE_TENTATIVE_DEFAUT, ending construction. Any value
			// above 0 means passive, so 2 gives true and 0 or -1 false.
			_blnPassif = (Integer.parseInt(config.getProperty("GENERAL","MODE_PASSIF_DEFAUT")) > 0) ? true : false;
			_strIPServeur = config.getProperty("GENERAL","SERVEUR_DEFAUT");
			_strLogin = config.getProperty("GENERAL","LOGIN_DEFAUT");
			_strPassword = config.getProperty("GENERAL","PASSWORD_DEFAUT");
			_intnbTentative = Integer.parseInt(config.getProperty("GENERAL","NOMBRE_TENTATIVE_DEFAUT"));

			// Each entry maps a section name to a Hashtable of its keys; GENERAL is skipped
			// because it was read above.
			Iterator itr = config._sections.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry mEntry = (Map.Entry) itr.next();
				if (!((String) mEntry.getKey()).equals("GENERAL")){
					// The first three characters choose the kind of section, so every section name
					// other than GENERAL needs at least three characters or substring throws.
					if (((String) mEntry.getKey()).substring(0,3).equals("CNX")){
						QuickComConnexion qcc = new QuickComConnexion();
						// Each connection key falls back to its GENERAL default when absent,
						// except Nom, which stays null if missing.
						if (config.getProperty((String) mEntry.getKey(),"SERVEUR") != null){
							qcc.mstrServeur = config.getProperty((String) mEntry.getKey(),"SERVEUR");
						}
						else{
							qcc.mstrServeur = _strIPServeur;
						}
						if (config.getProperty((String) mEntry.getKey(),"PASSWORD") != null){
							qcc.mstrPassword = config.getProperty((String) mEntry.getKey(),"PASSWORD");
						}
						else{
							qcc.mstrPassword = _strPassword;
						}
						qcc.mstrNomPrincipal = config.getProperty((String) mEntry.getKey(),"Nom");
						if (config.getProperty((String) mEntry.getKey(),"LOGIN") != null){
							qcc.mstrLogin = config.getProperty((String) mEntry.getKey(),"LOGIN");
						}
						else{
							qcc.mstrLogin = _strLogin;
						}
						if (config.getProperty((String) mEntry.getKey(),"PORT") != null){
							qcc.mintPort = Integer.parseInt(config.getProperty((String) mEntry.getKey(),"PORT"));
						}
						else{
							qcc.mintPort = _intPort;
						}
						if (config.getProperty((String) mEntry.getKey(),"NOMBRE_TENTATIVE") != null){
							qcc.mintNombreTentative = Integer.parseInt(config.getProperty((String) mEntry.getKey(),"NOMBRE_TENTATIVE"));
						}
						else{
							qcc.mintNombreTentative = _intnbTentative;
						}
						if (config.getProperty((String) mEntry.getKey(),"MODE_PASSIF") != null){
							qcc.mblnPassif = (Integer.parseInt(config.getProperty((String) mEntry.getKey(),"MODE_PASSIF")) > 0) ? true : false;
						}
						else{
							qcc.mblnPassif = _blnPassif;
						}
						_lstQCCnx.add(qcc);
					}
					else{
						System.out.println("Section: " + (String) mEntry.getKey());
						// Any non-CNX section is a transfer group; SUPPRESSION and ECRASEMENT must
						// be present and numeric here, since parseInt has no fallback.
						QuickComTypeTransfert qctt = new QuickComTypeTransfert();
						qctt.mstrTypeTransfert =  (String) mEntry.getKey();
						qctt.mstrNom =  config.getProperty((String) mEntry.getKey(),"NOM");
						qctt.mstrAction =  config.getProperty((String) mEntry.getKey(),"ACTION");
						qctt.mblnSuppression =  (Integer.parseInt(config.getProperty((String) mEntry.getKey(),"SUPPRESSION")) > 0) ? true : false;
						qctt.mblnEcrasement =  (Integer.parseInt(config.getProperty((String) mEntry.getKey(),"ECRASEMENT")) > 0) ? true : false;
						// Every key other than SUPPRESSION, ECRASEMENT, ACTION and NOM is taken as
						// one transfer line, whatever its name.
						Iterator i = ((Hashtable) mEntry.getValue()).entrySet().iterator();
						while (i.hasNext()) {

							Map.Entry t = (Map.Entry) i.next();
							System.out.println((((String) t.getKey()).equals("SUPPRESSION")));
							if (!((String) t.getKey()).equals("SUPPRESSION")){
								if (!((String) t.getKey()).equals("ECRASEMENT")){
									if (!((String) t.getKey()).equals("ACTION")){
										if (!((String) t.getKey()).equals("NOM")){						    	
											System.out.println("Cl\u0439: " + (String) t.getKey() + " Valeur: " + (String) t.getValue());
											QuickComTransfert trfQCC = new QuickComTransfert();
											String strTransfert = (String) t.getValue();
											// A limit of -1 keeps trailing empty fields: a;b; gives
											// three parts, the last one empty.
											String[] arrTransfert = strTransfert.split(";", -1);
											// A line needs at least two separators, or indexing a
											// missing field throws ArrayIndexOutOfBoundsException.
											// Example: src;dst;*.txt gives source src, destination
											// dst and file *.txt.
											trfQCC.mstrRepertoireSource = arrTransfert[0];
											Log.i("To", ":" + trfQCC.mstrRepertoireSource);
											trfQCC.mstrRepertoireDestination = arrTransfert[1];
											Log.i("From", ":" + trfQCC.mstrRepertoireDestination);
											trfQCC.mstrFichier = arrTransfert[2];
											Log.i("File", ":" + trfQCC.mstrFichier);
											qctt.mcolTransferts.add(trfQCC);
										}
									}
								}
							}
						}
						_lstQCTypeTransferts.add(qctt);
					}
				}
			}				
		}
		
		//################################################
	}
}
