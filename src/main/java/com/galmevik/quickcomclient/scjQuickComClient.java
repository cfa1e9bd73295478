/*
 * Drives FTP transfers between a local folder and a server folder on top of the scjFtp wrapper:
 * Envoyer uploads, Telecharger downloads and Synchroniser reconciles both folders in one of three
 * directions. Each entry point sets the transfer mode, then runs up to intNombreTentative
 * attempts, reconnecting through TenterUneConnexion when needed and calling PreparerTransfert,
 * which lists and filters both folders into the shared oArFichiersLocal and oArFichiersDistant
 * lists. Per-file work goes through EnvoyerLefichier and TelechargerLefichier, which resume
 * partial transfers, compare sizes with the server and fire before/after callbacks. Progress,
 * trace messages, errors and file events reach the caller only through the optional listeners
 * registered with the setOn methods.
 */
package com.galmevik.quickcomclient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

	/**
	 * Holds one scjFtp session plus the listings, flags and progress counters of the transfer in
	 * progress; every public transfer call overwrites these shared fields.
	 */
	public class scjQuickComClient {

		/**
		 * Set by each public entry point before any listing; PreparerTransfert,
		 * ListerRepertoireDistant and the per-file methods read it to choose timestamp precision,
		 * which listing to announce, and whether resume and post-transfer deletion apply.
		 */
		private enum TFTPModeTransfert {
			ftpEnvoi, ftpTelechargement, ftpSynchronisation
		}
		/**
		 * Direction for Synchroniser: ftpsyncClientVersServeur makes the server follow the local
		 * folder (uploads and remote deletions), ftpsyncServeurVersClient makes the local folder
		 * follow the server (downloads and local deletions), and ftpsyncClientEtServeur copies
		 * each way by the later day and deletes nothing.
		 */
		public enum TFTPModeSynchronisation {
			ftpsyncClientVersServeur, 
			ftpsyncServeurVersClient,
			ftpsyncClientEtServeur			
		}
		/**
		 * Chosen in SeConnecter from the system name; EnvoyerLefichier uses it to pick
		 * ftpSetDateMfmt (FileZilla, Windows) or ftpSetDateMdtm (Unix). It stays null when the
		 * connection was opened only by a transfer call, and then no remote date is written.
		 */
		private enum TFTPTypeServeur {
			ftpServeurTypeUnix, ftpServeurTypeFileZilla, ftpServeurTypeWindows
		}
		
	    /**
	     * Optional callbacks, each null until its setOn method is called; every Do wrapper checks
	     * for null, so an unset listener simply drops the event.
	     */
	    private OnAffichage listenerAFF;
	    private OnProgressionTransfert listenerPT;
	    private OnErreur listenerE;
	    private OnAvantNouvelleTentative listenerANT;
	    private OnChangementRepertoire listenerCR;
	    private OnAffichageListeFichierATraiter listenerALFAT;
	    private OnSynchroAffichageRepertoiresATraiter listenerSARAT;
	    private OnAvantEnvoiFichier listenerAvEF;
	    private OnApresEnvoiFichier listenerApEF;
	    private OnAvantSuppressionFichierLocal listenerAvSFL;
	    private OnApresSuppressionFichierLocal listenerApSFL;
	    private OnAvantSuppressionFichierDistant listenerAvSFD;
	    private OnApresSuppressionFichierDistant listenerApSFD;
	    private OnAvantReceptionFichier listenerAvRF;
	    private OnApresReceptionFichier listenerApRF;
	    private OnAjouterFichier listenerAF;
	    private OnModifierFichier listenerMF;
	    private OnSupprimerFichier listenerSF;
	    private OnRefreshListe listenerRL;
	    
		/**
		 * Values keyed by lowercased file name; in the synchronisation tests the first eight
		 * digits of a value's decimal form replace the local file's day. Replaced by
		 * Synchroniser's argument and by refreshliste, and may be null.
		 */
		private HashMap<String, Long> maliste =new HashMap<>();


		private TFTPModeTransfert ftpModeTransfert;
		private TFTPTypeServeur ftpTypeServeur;
		/**
		 * Attempt counter shared by the three retry loops; each loop resets it to 1 and trace
		 * messages show it against intNombreTentative.
		 */
		private int intIndexTentative;

		/**
		 * Built in the constructor with pattern yyyyMMddkkmmss, giving 14 digits; kk is the 1-24
		 * hour, which is why PreparerTransfert rewrites an hour of 24.
		 */
		private SimpleDateFormat sdf = null;
		/**
		 * The only connection object; the constructor wires its error and copy-stream callbacks to
		 * this class's listeners.
		 */
		private scjFtp mFtp = null;
		/**
		 * Both lists are cleared and refilled on every attempt by ListerRepertoireDistant and
		 * PreparerTransfert, then read by the transfer loops, the resume lookup and the
		 * before-transfer callbacks.
		 */
		private ArrayList<clsInfoFichier> oArFichiersDistant = new ArrayList<clsInfoFichier>();
		private ArrayList<clsInfoFichier> oArFichiersLocal = new ArrayList<clsInfoFichier>();
		/**
		 * Per-file progress state: the per-file methods set the file size and resume offset before
		 * each transfer, and DoProgressionTransfert adds the offset so reported progress counts
		 * bytes already present.
		 */
		private long lngTotalBytes = 0;
		private long lngRestartBytes = 0;
		
		/**
		 * Connection settings read by TenterUneConnexion at each connect; set them before
		 * SeConnecter or any transfer call.
		 */
		public String strServeur = null;
		public String strIdentifiant = null;
		public String strMotPasse = null;
		public boolean blnModePassif = false;
		public int intPort = FTP.DEFAULT_PORT;
		/**
		 * Set through the EcraserLeFichier and SupprimerFichier methods. Overwrite flags turn off
		 * resume; deletion flags remove the source after a checked transfer. None of the four
		 * applies in synchronisation mode.
		 */
		private boolean blnIsEcrasementFichierLocal = false;
		private boolean blnIsEcrasementFichierDistant = false;
		private boolean blnIsSuppressionFichierDistantApresTransfert = false;
		private boolean blnIsSuppressionFichierLocalApresTransfert = false;
		
		/**
		 * strRepertoireLocalTransfert ends with '/' once PreparerTransfert has set it, and file
		 * paths are built by appending names to it.
		 */
		private String strRepertoireDistantTransfert = null;
		private String strRepertoireDistantRacine = null;
		private String strRepertoireLocalTransfert = null;
		/**
		 * Set by Telecharger and Synchroniser; TelechargerLefichier fetches the checksum file into
		 * this folder.
		 */
		private String strPathDestination;


		
		/**
		 * When true, each step sends a numbered '## ... Trace n ##' message through OnAffichage.
		 */
		public boolean blnModeTrace = false;
		/**
		 * Attempt count for SeConnecter and the three transfer loops; zero or less makes them
		 * return false without trying.
		 */
		public int intNombreTentative = 3;
		/**
		 * Requested buffer size; replaced by the value ftpSetBufferSize returns before each file.
		 */
		public int intTailleBuffer = 8192;
		
		
		/**
		 * Working directory the server reported right after login; ChangerRepertoire builds every
		 * target path from it.
		 */
		public String RepertoireDistantRacine() {
			return strRepertoireDistantRacine;
		}
		public String RepertoireDistantEnCours() {
			return strRepertoireDistantTransfert;
		}
		
		public void EcraserLeFichierLocal(boolean blnValeur) {
			blnIsEcrasementFichierLocal = blnValeur;
		}

		public void EcraserLeFichierDistant(boolean blnValeur) {
			blnIsEcrasementFichierDistant = blnValeur;
		}

		public void SupprimerFichierLocalApresEnvoi(boolean blnValeur) {
			blnIsSuppressionFichierLocalApresTransfert = blnValeur;
		}

		public void SupprimerFichierDistantApresReception(boolean blnValeur) {
			blnIsSuppressionFichierDistantApresTransfert = blnValeur;
		}

       /**
        * Replaces the map read by IsFichierAEnvoyer and IsFichierATelecharger; called from an
        * OnRefreshListe listener it takes effect for the current Synchroniser pass, because that
        * event fires before the merge loop starts.
        */
       public void refreshliste(HashMap<String, Long>  liste) {
               this.maliste = liste;
       }
       

	    public void setOnRefreshListe(OnRefreshListe listener) {
	    	listenerRL = listener;
	    }
	    
	    private void DoRefreshListe() {
	    	if(listenerRL != null)
	        	listenerRL.OnRefreshListeEvent();	    
	        }

	    public void setOnProgressionTransfert(OnProgressionTransfert listener) {
	    	listenerPT = listener;
	    }
	    
	    /**
	     * Resuming a 10000-byte file at offset 4000, a stream count of 1500 is reported as 5500 of
	     * 10000.
	     */
	    private void DoProgressionTransfert(long octetsTransferes) {
	    	if(listenerPT != null)
	        	listenerPT.OnProgressionTransfertEvent((octetsTransferes + lngRestartBytes), lngTotalBytes);	    
	        }

	    public void setOnAffichage(OnAffichage listener) {
	    	listenerAFF = listener;
	    }
	    
	    private void DoAffichage(String strMessage) {
	    	if(listenerAFF != null)
	        	listenerAFF.OnAffichageEvent(strMessage);	    
	        }
	    
	    public void setOnAvantNouvelleTentative(OnAvantNouvelleTentative listener) {
	    	listenerANT = listener;
	    }   
	    
		/**
		 * The listener sets annulation[0] to true to stop the retry loop; the calling method then
		 * returns false without reconnecting.
		 */
		private void DoAvantNouvelleTentative(boolean[] annulation) {
	    	if(listenerANT != null)
	        	listenerANT.OnAvantNouvelleTentativeEvent(annulation);	    
		}
	    
	    public void setOnErreur(OnErreur listener) {
	    	listenerE = listener;
	    }    
	    
		private void DoErreur(String strEvent, String strMessage) {
	    	if(listenerE != null)
	        	listenerE.OnErreurEvent(strEvent, strMessage);	    
		}
		
	    public void setOnChangementRepertoire(OnChangementRepertoire listener) {
	    	listenerCR = listener;
	    }
	    
	    private void DoChangementRepertoire() {
	    	if(listenerCR != null)
	        	listenerCR.OnChangementRepertoireEvent();	    
	        }
	    
	    public void setOnAffichageListeFichierATraiter(OnAffichageListeFichierATraiter listener) {
	    	listenerALFAT = listener;
	    }
	    
	    private void DoAffichageListeFichierATraiter(ArrayList<clsInfoFichier> oArListeFichier) {
	    	if(listenerALFAT != null)
	        	listenerALFAT.OnAffichageListeFichierATraiterEvent(oArListeFichier);	    
	        }
	    
	    public void setOnSynchroAffichageRepertoiresATraiter(OnSynchroAffichageRepertoiresATraiter listener) {
	    	listenerSARAT = listener;
	    }
	    
	    private void DoSynchroAffichageRepertoiresATraiter(ArrayList<clsInfoFichier> oArListeFichierLocaux, ArrayList<clsInfoFichier> oArListeFichierDistants) {
	    	if(listenerSARAT != null)
	        	listenerSARAT.OnSynchroAffichageRepertoiresATraiterEvent(oArListeFichierLocaux, oArListeFichierDistants);	    
	        }
	    
	    public void setOnAvantEnvoiFichier(OnAvantEnvoiFichier listener) {
	    	listenerAvEF = listener;
	    }
	    
	    /**
	     * A listener that sets annulation[0] to true skips the file, and EnvoyerLefichier still
	     * returns true; the list passed is the current remote listing.
	     */
	    private void DoAvantEnvoiFichier(clsInfoFichier InfoFichier, boolean[] annulation, ArrayList<clsInfoFichier> oArListeFichier) {
	    	if(listenerAvEF != null)
	        	listenerAvEF.OnAvantEnvoiFichierEvent(InfoFichier, annulation, oArListeFichier);	    
		}
	    
	    public void setOnApresEnvoiFichier(OnApresEnvoiFichier listener) {
	    	listenerApEF = listener;
	    }
	    
	    private void DoApresEnvoiFichier(clsInfoFichier InfoFichier) {
	    	if(listenerApEF != null)
	        	listenerApEF.OnApresEnvoiFichierEvent(InfoFichier);	    
		}
	    
	    public void setOnAvantSuppressionFichierLocal(OnAvantSuppressionFichierLocal listener) {
	    	listenerAvSFL = listener;
	    }
	    
	    private void DoAvantSuppressionFichierLocal(clsInfoFichier InfoFichier) {
	    	if(listenerAvSFL != null)
	        	listenerAvSFL.OnAvantSuppressionFichierLocalEvent(InfoFichier);	    
		}
	    
	    public void setOnApresSuppressionFichierLocal(OnApresSuppressionFichierLocal listener) {
	    	listenerApSFL = listener;
	    }
	    
	    private void DoApresSuppressionFichierLocal(clsInfoFichier InfoFichier) {
	    	if(listenerApSFL != null)
	        	listenerApSFL.OnApresSuppressionFichierLocalEvent(InfoFichier);	    
		}
	    
	    public void setOnAvantSuppressionFichierDistant(OnAvantSuppressionFichierDistant listener) {
	    	listenerAvSFD = listener;
	    }
	    
	    private void DoAvantSuppressionFichierDistant(clsInfoFichier InfoFichier) {
	    	if(listenerAvSFD != null)
	        	listenerAvSFD.OnAvantSuppressionFichierDistantEvent(InfoFichier);	    
		}
	    
	    public void setOnApresSuppressionFichierDistant(OnApresSuppressionFichierDistant listener) {
	    	listenerApSFD = listener;
	    }
	    
	    private void DoApresSuppressionFichierDistant(clsInfoFichier InfoFichier) {
	    	if(listenerApSFD != null)
	        	listenerApSFD.OnApresSuppressionFichierDistantEvent(InfoFichier);	    
		}
	    
	    public void setOnAvantReceptionFichier(OnAvantReceptionFichier listener) {
	    	listenerAvRF = listener;
	    }
	    
	    /**
	     * Same contract as the upload callback, but the list passed is the current local listing.
	     */
	    private void DoAvantReceptionFichier(clsInfoFichier InfoFichier, boolean[] annulation, ArrayList<clsInfoFichier> oArListeFichier) {
	    	if(listenerAvRF != null)
	        	listenerAvRF.OnAvantReceptionFichierEvent(InfoFichier, annulation, oArListeFichier);	    
		}
	    
	    public void setOnApresReceptionFichier(OnApresReceptionFichier listener) {
	    	listenerApRF = listener;
	    }
	    
	    private void DoApresReceptionFichier(clsInfoFichier InfoFichier) {
	    	if(listenerApRF != null)
	        	listenerApRF.OnApresReceptionFichierEvent(InfoFichier);	    
		}
	    
	    public void setOnAjouterFichier(OnAjouterFichier listener) {
	    	listenerAF = listener;
	    }
	    
	    /**
	     * Fired by Synchroniser after a remote-only file has been downloaded, with its name and
	     * 14-digit remote timestamp; DoModifierFichier is the counterpart for a file that already
	     * existed locally.
	     */
	    private void DoAjouterFichier(String strFichier, String strDate) {
	    	if(listenerAF != null)
	        	listenerAF.OnAjouterFichierEvent(strFichier, strDate);	    
		}
	    
	    public void setOnModifierFichier(OnModifierFichier listener) {
	    	listenerMF = listener;
	    }
	    
	    private void DoModifierFichier(String strFichier, String strDate) {
	    	if(listenerMF != null)
	        	listenerMF.OnModifierFichierEvent(strFichier, strDate);	    
		}
	    
	    public void setOnSupprimerFichier(OnSupprimerFichier listener) {
	    	listenerSF = listener;
	    }
	    
	    /**
	     * Fired by Synchroniser after a local deletion succeeds, with the lowercased file name.
	     */
	    private void DoSupprimerFichier(String strFichier) {
	    	if(listenerSF != null)
	        	listenerSF.OnSupprimerFichierEvent(strFichier);	    
		}
	    

		/**
		 * Sets the thread policy, creates the FTP wrapper and hooks its callbacks, then builds the
		 * timestamp formatter.
		 */
		public scjQuickComClient() {
			
			// Looks up android.os.StrictMode by reflection and installs ThreadPolicy.LAX through
			// setThreadPolicy, which lifts StrictMode's thread checks for the calling thread so
			// the blocking network calls of this class are not flagged there. No listener can be
			// registered yet at this point, so these DoErreur reports reach nobody.
			Class strictModeClass;
			try {
		        strictModeClass=Class.forName("android.os.StrictMode");
			} catch (ClassNotFoundException e) {
				DoErreur("scjQuickComClient1:E:", e.getMessage().toString());
				strictModeClass = null;
			}
			Class strictModeThreadPolicyClass;
			try {
		        strictModeThreadPolicyClass=Class.forName("android.os.StrictMode$ThreadPolicy");
			} catch (ClassNotFoundException e) {
				DoErreur("scjQuickComClient2:E:", e.getMessage().toString());
				strictModeThreadPolicyClass = null;
			}
			Object laxThreadPolicy;
			try {
		        laxThreadPolicy = strictModeThreadPolicyClass.getField("LAX").get(null);
			} catch (IllegalArgumentException e) {
				DoErreur("scjQuickComClient3:E:", e.getMessage().toString());
				laxThreadPolicy = null;
			} catch (SecurityException e) {
				DoErreur("scjQuickComClient4:E:", e.getMessage().toString());
				laxThreadPolicy = null;
			} catch (IllegalAccessException e) {
				DoErreur("scjQuickComClient5:E:", e.getMessage().toString());
				laxThreadPolicy = null;
			} catch (NoSuchFieldException e) {
				DoErreur("scjQuickComClient6:E:", e.getMessage().toString());
				laxThreadPolicy = null;
			}
			Method method_setThreadPolicy;
			try {
		        method_setThreadPolicy =strictModeClass.getMethod("setThreadPolicy", strictModeThreadPolicyClass);
			} catch (SecurityException e) {
				DoErreur("scjQuickComClient7:E:", e.getMessage().toString());
				method_setThreadPolicy = null;
			} catch (NoSuchMethodException e) {
				DoErreur("scjQuickComClient8:E:", e.getMessage().toString());
				method_setThreadPolicy = null;
			}
			try {
		        method_setThreadPolicy.invoke(null, laxThreadPolicy);
			} catch (IllegalArgumentException e) {
				DoErreur("scjQuickComClient9:E:", e.getMessage().toString());
			} catch (IllegalAccessException e) {
				DoErreur("scjQuickComClient10:E:", e.getMessage().toString());
			} catch (InvocationTargetException e) {
				DoErreur("scjQuickComClient11:E:", e.getMessage().toString());
			}
					

			mFtp = new scjFtp();
			// Errors raised inside scjFtp are forwarded unchanged to this class's OnErreur
			// listener.
			mFtp.setOnFtpErreur(new scjFtp.OnFtpErreur() {
				public void OnFtpErreurEvent(String strEvent, String strMessage) {				
				    DoErreur(strEvent, strMessage);
				}
			});
			
			// totalBytesTransferred is the running count for the current stream;
			// DoProgressionTransfert adds the resume offset before passing it on.
			mFtp.mFTPClient.setCopyStreamListener(new CopyStreamListener() {
				//Called on each read/write when transferring data
				public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
				{
					DoProgressionTransfert(totalBytesTransferred);
				}
				
				// Only the count-based overload above forwards progress; this event-based one does
				// nothing.
				public void bytesTransferred(CopyStreamEvent event) {}
			});
			
			sdf = new SimpleDateFormat("yyyyMMddkkmmss");
		}

		public Boolean isConnected() {
			return mFtp.ftpIsConnected();
		}

		/**
		 * Tries up to intNombreTentative connections with no pause between them; on the first
		 * success it classifies the server from the uppercased system name, testing Windows before
		 * FileZilla and treating anything else as Unix, so a name containing both words counts as
		 * Windows.
		 */
		public boolean SeConnecter() {
			for (int i=1; i<=intNombreTentative; i++) {	
				if (TenterUneConnexion()==true) {
						String strNomSysteme = mFtp.ftpGetSystem().toUpperCase();
						if (strNomSysteme.contains("Windows".toUpperCase())) {
						ftpTypeServeur = TFTPTypeServeur.ftpServeurTypeWindows;
						} else if (strNomSysteme.contains("FileZilla".toUpperCase())) {
						ftpTypeServeur = TFTPTypeServeur.ftpServeurTypeFileZilla;
						} else {
						ftpTypeServeur = TFTPTypeServeur.ftpServeurTypeUnix;
						}
					return true;
				}
			}
			return false;
		}

		public void SeDeconnecter() {
			if (mFtp.ftpIsConnected() ==true) {
				mFtp.ftpDisconnect();
			}
		}

		/**
		 * Returns ftpAbort's result unchanged.
		 */
		public boolean Abort() {
			if (mFtp.ftpAbort()==true) {
				return true;
			} else {
				return false;
			}
			
		}

		/**
		 * Uploads the local files of strRepertoireSourceLocal matching strMotif into
		 * strRepertoireDestinationDistant, oldest first. A failed file ends the attempt and the
		 * next one rebuilds both listings, so with overwrite off a file already on the server with
		 * the same size is not uploaded again.
		 */
		public boolean Envoyer(String strRepertoireSourceLocal, String strRepertoireDestinationDistant, String strMotif) {		    
		    boolean blnReponse = false;
		    // One-element array so the OnAvantNouvelleTentative listener can write its cancel
		    // answer back.
		    boolean [] annulation=new boolean[1] ; 	
			boolean blnTentatrConnexion;	

				    ftpModeTransfert = TFTPModeTransfert.ftpEnvoi;
				    	
			    if (blnModeTrace == true) {
		     		DoAffichage("## Fonction Envoyer Source: " +  strRepertoireSourceLocal + " - Destination: " + strRepertoireDestinationDistant + " - Fichier: " + strMotif + " - Trace 1 ## ");
		     	}
			    	
			    for (intIndexTentative=1; intIndexTentative<=intNombreTentative; intIndexTentative++) {
				    	
				    if (blnModeTrace == true) {
						DoAffichage("## Fonction Envoyer Tentative: " + intIndexTentative +"/" + intNombreTentative + " - Trace 2 ## ");
					 }
				    	  
					annulation[0] = false;
						
					// The before-retry callback fires whenever the client is not connected at the
					// start of an attempt, the first attempt included; when still connected the
					// attempt goes straight to PreparerTransfert.
					if (!mFtp.ftpIsConnected()) {
						 
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Envoyer - Client non connecté - Trace 3 ## ");
						}
							 
						DoAvantNouvelleTentative(annulation);
						if (annulation[0] ==true) {
							return false;
						}
				
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Envoyer - lancement nouvelle connexion - Trace 4 ## ");
						}
							
						blnTentatrConnexion = TenterUneConnexion();
						
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Envoyer - nouvelle connexion OK - Trace 5 ## ");
						}
						
				
					} else {
						blnTentatrConnexion=true;

					}
				
					if ( blnTentatrConnexion== true) {
				
							
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Envoyer - lancement PreparerEnvoi - Trace 6 ## ");
						}
							
						// Lists and filters both folders and changes into the remote folder; its
						// failure counts as a failed attempt.
						blnReponse = PreparerTransfert(strRepertoireSourceLocal, strRepertoireDestinationDistant, strMotif);
							 
					} else {
					blnReponse = false;
					}

		
					if (blnReponse == true) {
				
							
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Envoyer - PreparerEnvoi OK - Trace 7 ## ");
						}
							 
						// Nothing to upload is a success and ends the call at once.
						if (oArFichiersLocal.size() == 0) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Envoyer - Pas de fichier à envoyer - Trace 8 ## ");
							}
							return true;
							
						}
							
					    	
						// After the loop this holds the last file's result, which is true only if
						// every file succeeded since the loop stops at the first failure.
						blnReponse = false;
							
						for(clsInfoFichier oInfoFichier:oArFichiersLocal) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Envoyer - Envoi du fichier " + oInfoFichier.strName + " - Trace 9 ## ");
							}							
		
							blnReponse = EnvoyerLefichier(oInfoFichier);	
								
							if (blnReponse == true) {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction Envoyer - EnvoyerLefichier OK - Trace 10 ## ");
								}
								blnReponse = true;
							} else {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction Envoyer - EnvoyerLefichier Non OK - Trace 11 ## ");
								}
								break;
							}
						}
					}

					// A failed attempt leaves the connection as it is, so the next attempt
					// reconnects only if the server dropped it.
					if (blnReponse == true) {
						return true;
					}
			    }
				return blnReponse;
		}

		/**
		 * Downloads the remote files of strRepertoireSourceDistant matching strMotif into
		 * strPathDestination, oldest first, with the same attempt, cancel and reconnect flow as
		 * Envoyer; the folder is also stored in the field of that name for the checksum step.
		 */
		public boolean Telecharger(String strRepertoireSourceDistant, String strPathDestination, String strMotif) {
			
			boolean blnReponse = false;
		    boolean [] annulation=new boolean[1] ; 	
			boolean blnTentatrConnexion;
			this.strPathDestination=strPathDestination;
				 
			ftpModeTransfert = TFTPModeTransfert.ftpTelechargement;
				    	
		    if (blnModeTrace == true) {
		     	DoAffichage("## Fonction Telecharger Source: " +  strRepertoireSourceDistant + " - Destination: " + strPathDestination + " - Fichier: " + strMotif + " - Trace 1 ## ");
		    }
			    	
			for (intIndexTentative=1; intIndexTentative<=intNombreTentative; intIndexTentative++) {
					
				if (blnModeTrace == true) {
					DoAffichage("## Fonction Télécharger Tentative: " + intIndexTentative +"/" + intNombreTentative + " - Trace 2 ## ");
				}
				   	  
				annulation[0] = false;
						
				if (!mFtp.ftpIsConnected()) {
					if (blnModeTrace == true) {
						DoAffichage("## Fonction Télécharger Connexion perdue - Trace 3 ## ");
					}
							 
					DoAvantNouvelleTentative(annulation);
					if (annulation[0] ==true) {
						return false;
					}

					if (blnModeTrace == true) {
						DoAffichage("## Fonction Télécharger - lancement nouvelle connexion - Trace 4 ## ");
					}
					
					blnTentatrConnexion = TenterUneConnexion();
							
					if (blnModeTrace == true) {
						DoAffichage("## Fonction Télécharger - nouvelle connexion OK - Trace 5 ## ");
					}
				} else {
					blnTentatrConnexion=true;
				}
					
				if (blnTentatrConnexion == true) {
					 
					if (blnModeTrace == true) {
						DoAffichage("## Fonction Télécharger - lancement PreparerLeTelechargement - Trace 6 ## ");
					}
							
					// The local folder comes first here as well, so strPathDestination becomes the
					// transfer folder that downloads land in.
					blnReponse = PreparerTransfert(strPathDestination, strRepertoireSourceDistant, strMotif);
					
				} else {
					blnReponse = false;
				}
				  
				if (blnReponse == true) {
					if (blnModeTrace == true) {
						DoAffichage("## Fonction Télécharger - PreparerLeTelechargement OK - Trace 7 ## ");
					}
						 
					// An empty remote listing is a success.
					if (oArFichiersDistant.size() == 0) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Télécharger - Pas de fichier à télécharger - Trace 8 ## ");
							}
							return true;
					}
					 
					blnReponse = false;
					for(clsInfoFichier oInfoFichier:oArFichiersDistant) {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Télécharger - Téléchargement du fichier " + oInfoFichier.strName + " - Trace 9 ## ");
						}	
						
						blnReponse = TelechargerLefichier(oInfoFichier);	
									
						if (blnReponse == true) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Télécharger - TelechargerLefichier OK - Trace 10 ## ");
							}
							blnReponse = true;
					    }  else {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Télécharger - TelechargerLefichier non OK - Trace 11 ## ");
							}
							break;
						}	
					}
				}
			
				if (blnReponse == true) {
					return true;
				}
			}
		    
			if (blnModeTrace == true) {
				DoAffichage("## Fonction Télécharger - TelechargerLefichier non OK - Trace 11 ## ");
			}
			
			return blnReponse;
		}

		
		/**
		 * Reconciles a local and a remote folder in the chosen direction by walking both
		 * name-sorted listings together like a merge. hashMap becomes maliste, whose values
		 * replace local days in the comparisons. A failing step ends the pass, disconnects, and
		 * the next attempt reconnects and redoes the whole walk from fresh listings.
		 */
		public boolean Synchroniser(TFTPModeSynchronisation ftpModeSynchronisation,
				String strRepertoireSourceLocal, String strRepertoireDistant, String strMotif, HashMap<String, Long> hashMap) {
			 
			this.maliste=hashMap;
			// The checksum step uses this folder, which is also the transfer folder, so a checksum
			// file lands beside the downloaded file.
			this.strPathDestination=strRepertoireSourceLocal;
			
			boolean blnReponse = false;
		    boolean[] annulation=new boolean[1] ;
			boolean blnTentatrConnexion;
			ftpModeTransfert = TFTPModeTransfert.ftpSynchronisation;					
				    	
		    if (blnModeTrace == true) {
		     	DoAffichage("## Fonction Synchroniser Local: " +  strRepertoireSourceLocal + " - Destination: " + strRepertoireDistant + " - Fichier: " + strMotif + " - Trace 1 ## ");
		    }
			    	
		     for (intIndexTentative=1; intIndexTentative<=intNombreTentative; intIndexTentative++) {
					if (blnModeTrace == true) {
						DoAffichage("## Fonction Synchroniser Tentative: " + intIndexTentative +"/" + intNombreTentative + " - Trace 2 ## ");
					}
						 		  
					annulation[0] = false;
					if (mFtp.ftpIsConnected()==false) {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Synchroniser - Client non connecté - Trace 3 ## ");
						}		
						DoAvantNouvelleTentative(annulation);
						if (annulation[0] ==true) {
							return false;
						}
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Synchroniser - lancement nouvelle connexion - Trace 4 ## ");
						}
						blnTentatrConnexion = TenterUneConnexion();
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Synchroniser - nouvelle connexion OK - Trace 5 ## ");
						}
					} else {
						blnTentatrConnexion=true;	
	
					}			
					if (blnTentatrConnexion == true) {	
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Synchroniser - lancement PreparerEnvoi - Trace 6 ## ");
						}		
						blnReponse = PreparerTransfert(strRepertoireSourceLocal, strRepertoireDistant, strMotif);					 
					} else {
						blnReponse = false;
					} 
				
					String strFichierDistant = "";
					String strFichierLocal = "";
					int intFichierLocal;
					int intFichierDistant;				
					
					if (blnReponse == true) {
						// Re-sorted by name ignoring case, replacing PreparerTransfert's date
						// order. Example for ftpsyncClientVersServeur with local [a, c] and remote
						// [b, c]: b sorts after a, so a is local-only and uploaded; then b sorts
						// before c, so b is remote-only and deleted on the server; then c matches
						// c and the date and size test decides; then both lists are used up and
						// the pass succeeds.
						Collections.sort(oArFichiersLocal, new ListNomComparator());
						Collections.sort(oArFichiersDistant, new ListNomComparator());
						
						// Gives the caller a point to call refreshliste before maliste is read
						// below.
						DoRefreshListe();
						
						intFichierDistant = 0;
						intFichierLocal = 0;
						while (true) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction Synchroniser - Boucle - Trace 7a ## ");
							}							
							// Both lists used up means the pass succeeded, including the case of
							// two empty listings.
							if (intFichierDistant > oArFichiersDistant.size() - 1 &
								intFichierLocal > oArFichiersLocal.size() - 1) {
									if (blnModeTrace == true) {
										DoAffichage("## Fonction Synchroniser - Sortie de Boucle 2 Listes vides - Trace 7b ## ");
									}		
								    blnReponse = true; 	
									break;									
							}
							
							// Remote list used up: the current local file has no remote
							// counterpart.
							if (intFichierDistant > oArFichiersDistant.size() - 1) {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction Synchroniser - Liste distante vide 8 ## ");									
								}							
								
								// Local deletion happens only in ftpsyncServeurVersClient; the
								// other two modes upload the local-only file.
								if (ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientEtServeur &&
										ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientVersServeur) {
									    DoAvantSuppressionFichierLocal(oArFichiersLocal.get(intFichierLocal));						
									    // Within this branch the deletion is skipped when the
									    // remote listing is empty, so an empty server folder
									    // leaves the local files in place.
									    if (oArFichiersDistant.size()>0) {
										    // A failed local deletion is reported but neither ends
										    // the pass nor changes blnReponse.
										    if (FichierLocalSupprime(strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom()) == false) {
											    DoErreur("Synchroniser", "Suppression du fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " non OK");
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - Suppression non OK Fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 8c ## ");
												}	
											} else { 
												DoSupprimerFichier(oArFichiersLocal.get(intFichierLocal).getNom());
												DoApresSuppressionFichierLocal(oArFichiersLocal.get(intFichierLocal));
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - Suppression OK Fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 8c ## ");
												}
											}	
									}
								} else {
									// A failed upload breaks out with blnReponse false, which
									// disconnects and lets the next attempt retry.
									blnReponse = EnvoyerLefichier(oArFichiersLocal.get(intFichierLocal));
									if (blnReponse == true) {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - EnvoyerLefichier OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 8a ## ");
										}
									} else {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - EnvoyerLefichier Non OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 8b ## ");
										}										
										break;
									}							
								}
								
								// Only the local index moves, since the remote list is already
								// used up.
								intFichierLocal++;
								
								continue;
							}
								
							// Local list used up: the current remote file has no local
							// counterpart.
							if (intFichierLocal > oArFichiersLocal.size() - 1) {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction Synchroniser - Liste locale vide 9 ## ");									
								}		
								
								// Remote deletion happens only in ftpsyncClientVersServeur; the
								// other two modes download the remote-only file.
								if (ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientEtServeur &&
										ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncServeurVersClient) {
									DoAvantSuppressionFichierDistant(oArFichiersDistant.get(intFichierDistant));
									// Unlike a local one, a failed remote deletion ends the pass
									// as a failure.
									if (mFtp.ftpRemoveFile(oArFichiersDistant.get(intFichierDistant).getNom()) == false) {								
										DoErreur("Synchroniser", "Suppression du fichier distant " + oArFichiersDistant.get(intFichierDistant).getNom() + " non OK");
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - Suppression non OK du fichier distant " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 9c ## ");
										}		
										blnReponse = false;
										break;
									} else {
										DoApresSuppressionFichierDistant(oArFichiersDistant.get(intFichierDistant));
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - Suppression OK Fichier distant " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 9d ## ");
										}
									}
								} else {									
									 blnReponse = TelechargerLefichier(oArFichiersDistant.get(intFichierDistant));
									 
									if (blnReponse == true) {
										// A downloaded file new to the local side is announced
										// through OnAjouterFichier with its remote timestamp.
										DoAjouterFichier(oArFichiersDistant.get(intFichierDistant).getNom(), oArFichiersDistant.get(intFichierDistant).getDateHeureDerniereModification());
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - TéléchargerLefichier OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 9a ## ");
										}
									} else {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - TéléchargerLefichier Non OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 9b ## ");
										}
										break;
									}							
								}	
								intFichierDistant++;
								continue;
							}
								
							strFichierDistant = oArFichiersDistant.get(intFichierDistant).getNom();
							strFichierLocal = oArFichiersLocal.get(intFichierLocal).getNom();
							
							// Same name on both sides: the upload test runs first and the download
							// test only when it says no, so at most one transfer happens per pair.
							if (strFichierDistant.equals(strFichierLocal)) {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction Synchroniser  distant: " + strFichierDistant + " = local : " + strFichierLocal + " - Trace 10a ## ");
								}	
								if (IsFichierAEnvoyer(oArFichiersLocal.get(intFichierLocal), oArFichiersDistant.get(intFichierDistant), ftpModeSynchronisation) == true) {
									blnReponse = EnvoyerLefichier(oArFichiersLocal.get(intFichierLocal));
									if (blnReponse == true) {		
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - EnvoyerLefichier OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 10b ## ");
										}
									} else {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser - EnvoyerLefichier non OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 10c ## ");
										}
										break;
										}
									}  else {
										if (IsFichierATelecharger (oArFichiersLocal.get(intFichierLocal), oArFichiersDistant.get(intFichierDistant), ftpModeSynchronisation) == true) {
											blnReponse = TelechargerLefichier(oArFichiersDistant.get(intFichierDistant));
											if (blnReponse == true) {
												// A local file replaced from the server is announced
												// through OnModifierFichier.
												DoModifierFichier(oArFichiersDistant.get(intFichierDistant).getNom(), oArFichiersDistant.get(intFichierDistant).getDateHeureDerniereModification());
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - TéléchargerLefichier OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 10d ## ");
												}									
											} else {
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - TéléchargerLefichier non OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 10e ## ");
												}
												break;
											}	
										}
									}
									// Both indexes move past the matched pair, whether or not
									// anything was transferred.
									intFichierLocal++;
									intFichierDistant++;
									continue;
								} else {
									// The remote name sorts after the local one, so the local file
									// has no remote match; the same mode rule applies as when the
									// remote list is used up, and here the remote listing is known
									// to be non-empty.
									if (strFichierDistant.compareTo(strFichierLocal)>0) {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction Synchroniser  distant: " + strFichierDistant + " > local : " + strFichierLocal + " - Trace 11a ## ");
										}
										if (ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientEtServeur &&
												ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientVersServeur) {
														DoAvantSuppressionFichierLocal(oArFichiersLocal.get(intFichierLocal));
														if (FichierLocalSupprime(strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom()) == false) {
															DoErreur("Synchroniser", "Suppression du fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " non OK");
															if (blnModeTrace == true) {
																DoAffichage("## Fonction Synchroniser - Suppression non OK Fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 11d ## ");
															}														
														} else { 
															DoApresSuppressionFichierLocal(oArFichiersLocal.get(intFichierLocal));	
															DoSupprimerFichier(oArFichiersLocal.get(intFichierLocal).getNom());					
															if (blnModeTrace == true) {
																DoAffichage("## Fonction Synchroniser - Suppression OK Fichier local " + strRepertoireLocalTransfert +  oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 11d ## ");
															}															
														}
										} else {
											blnReponse = EnvoyerLefichier(oArFichiersLocal.get(intFichierLocal));
											if (blnReponse == true) {	
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - EnvoyerLefichier OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 11b ## ");
												}
											} else {
												if (blnModeTrace == true) {
													DoAffichage("## Fonction Synchroniser - EnvoyerLefichier non OK " + oArFichiersLocal.get(intFichierLocal).getNom() + " - Trace 11c ## ");
												}
												break;
											}	
										}
										intFichierLocal++;
										continue;
									} else {
										// The remote name sorts first: a remote-only file, handled
										// like the case where the local list is used up; the loop
										// repeats after the index moves.
										if (strFichierDistant.compareTo(strFichierLocal)<0) {
											if (blnModeTrace == true) {
												DoAffichage("## Fonction Synchroniser  distant: " + strFichierDistant + " < local : " + strFichierLocal + " - Trace 12a ## ");									
											}
											if (ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncClientEtServeur &&
													ftpModeSynchronisation != TFTPModeSynchronisation.ftpsyncServeurVersClient) {
												DoAvantSuppressionFichierDistant(oArFichiersDistant.get(intFichierDistant));
												if (mFtp.ftpRemoveFile(oArFichiersDistant.get(intFichierDistant).getNom()) == false) {
													if (blnModeTrace == true) {
														DoAffichage("## Fonction Synchroniser - Suppression non OK Fichier distant " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 12d ## ");
													}						
													blnReponse = false;
													break;
												} else {
													DoApresSuppressionFichierDistant(oArFichiersDistant.get(intFichierDistant));
													if (blnModeTrace == true) {
														DoAffichage("## Fonction Synchroniser - Suppression OK Fichier distant " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace12e ## ");
													}
												}
											} else {												
												blnReponse = TelechargerLefichier(oArFichiersDistant.get(intFichierDistant));
												if (blnReponse == true) {
													DoAjouterFichier(oArFichiersDistant.get(intFichierDistant).getNom(), oArFichiersDistant.get(intFichierDistant).getDateHeureDerniereModification());
													if (blnModeTrace == true) {
														DoAffichage("## Fonction Synchroniser - TéléchargerLefichier OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 12b ## ");
													}
												} else {
													if (blnModeTrace == true) {
														DoAffichage("## Fonction Synchroniser - TéléchargerLefichier non OK " + oArFichiersDistant.get(intFichierDistant).getNom() + " - Trace 12c ## ");
													}
													break;
												}		
											}
											intFichierDistant++;
										}
									}
								}
						}
					}
					// Sent whether or not trace mode is on, at the end of every attempt.
					DoAffichage("FIN SYNCHRO");	
					
					// A failed pass disconnects so the next attempt reconnects, fires the
					// before-retry callback and relists both folders.
					if (blnReponse == false) {
						mFtp.ftpDisconnect();
					} else {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction Synchroniser Fin  - Trace 13 ## ");
						}	
						return blnReponse;
					}						
			 }
			 
			
			// Reached only when every attempt failed or when no attempt ran.
			return blnReponse;
		}

		/**
		 * Uploads one listed local file into the current remote folder, checks the remote size,
		 * copies the local timestamp to the server and may delete the local copy. A zero-length
		 * file or a cancel from OnAvantEnvoiFichier skips all of this and still returns true, so
		 * the caller moves on.
		 */
		private boolean EnvoyerLefichier(clsInfoFichier oInfoFichier) {
			
			boolean[] blnAnnulation=new boolean[1] ;
			int intNumRestTaille;
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction EnvoyerLefichier - Trace 1 ## ");
				}				
				
			// Avant envoi du fichier
			if (oInfoFichier.lngLength == 0) {
				blnAnnulation[0] = true;
			} else {
				blnAnnulation[0] = false;
				DoAvantEnvoiFichier(oInfoFichier, blnAnnulation, oArFichiersDistant);
			}

			if (blnAnnulation[0] == false) {
				intTailleBuffer = mFtp.ftpSetBufferSize(intTailleBuffer);
				
				// Internal progress informations init
				lngRestartBytes = 0;
				lngTotalBytes = oInfoFichier.lngLength;
				
				// Resume applies only with overwrite off and outside synchronisation: a remote
				// entry with the same name or its '$name.tmp' form decides. Example: local 10000
				// bytes and remote 4000 bytes give restart offset 4000 and an upload of the rest;
				// remote 10000 bytes means no upload at all, only the checks below.
				if (blnIsEcrasementFichierDistant == false && ftpModeTransfert != TFTPModeTransfert.ftpSynchronisation) {
					intNumRestTaille = ExisteDansCollection(oArFichiersDistant, oInfoFichier);
					if (intNumRestTaille >= 0) {
						if (oArFichiersDistant.get(intNumRestTaille).lngLength != oInfoFichier.lngLength) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction EnvoyerLefichier - RestPUT - TailleFichier: " + oArFichiersDistant.get(intNumRestTaille).lngLength + " Trace 2 ## ");
							}
							lngRestartBytes = oArFichiersDistant.get(intNumRestTaille).lngLength;
							mFtp.ftpRestartOffset(oArFichiersDistant.get(intNumRestTaille).lngLength);
							if (mFtp.ftpUpload(strRepertoireLocalTransfert + oInfoFichier.strName, oInfoFichier.strName, lngRestartBytes) == false) {
								return false;
							} else {
								if (blnModeTrace == true) {
									DoAffichage("## Fonction EnvoyerLefichier - RestPUT OK - Trace 3 ## ");
								}								
							}							
						}
					} else {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction EnvoyerLefichier - PUT - Trace 4a ## ");
						}
						if (mFtp.ftpUpload(strRepertoireLocalTransfert + oInfoFichier.strName, oInfoFichier.strName, 0) == false) {
							return false;
						} else {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction EnvoyerLefichier - PUT OK - Trace 4b ## ");
							}
						}
					}
				} else {
					if (blnModeTrace == true) {
						DoAffichage("## Fonction EnvoyerLefichier - PUT - Trace 5a ## ");
					}

					if (mFtp.ftpUpload(strRepertoireLocalTransfert + oInfoFichier.strName, oInfoFichier.strName, 0) == false) {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction EnvoyerLefichier - PUT non OK - Trace 5b ## ");
						}
						return false;
					} else {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction EnvoyerLefichier - PUT OK- Trace 5c ## ");
						}
					}
				}

				if (blnModeTrace == true) {
					DoAffichage("## Fonction EnvoyerLefichier - Comparaison Fichier - Trace 6 ## ");
				}

				try {
					// The size check runs even when nothing was uploaded; a mismatch or a failed
					// size query fails the file.
					if (IsFichierTailleIDentique(strRepertoireLocalTransfert + oInfoFichier.strName, oInfoFichier.strName) == false) {
						DoErreur("EnvoyerLefichier", "Taille de fichier serveur différente de la taille du fichier initial");
						return false;
					} else {
						// The local 14-digit timestamp is written with the call that matches the
						// server type; a failure here fails the file.
						if (ftpTypeServeur == TFTPTypeServeur.ftpServeurTypeFileZilla) {
							if (mFtp.ftpSetDateMfmt(oInfoFichier.strName, oInfoFichier.strLastModified) == false) {
								return false;
							}
						} else if (ftpTypeServeur == TFTPTypeServeur.ftpServeurTypeWindows) {
							if (mFtp.ftpSetDateMfmt(oInfoFichier.strName, oInfoFichier.strLastModified) == false) {
								return false;
							}
						} else if (ftpTypeServeur == TFTPTypeServeur.ftpServeurTypeUnix) {
							if (mFtp.ftpSetDateMdtm(oInfoFichier.strName, oInfoFichier.strLastModified) == false) {
								return false;
							}
						}
	
						// Local deletion after upload is off in synchronisation mode, and a failed
						// deletion is reported without failing the file.
						if (blnIsSuppressionFichierLocalApresTransfert == true && ftpModeTransfert != TFTPModeTransfert.ftpSynchronisation) {
							if (blnModeTrace == true) {
								DoAffichage("## Fonction EnvoyerLefichier - Suppression Fichier - Trace 7a ## ");
							}
							DoAvantSuppressionFichierLocal(oInfoFichier);
							if (FichierLocalSupprime(strRepertoireLocalTransfert + oInfoFichier.strName) == false) {
								DoErreur("EnvoyerLefichier", "Suppression du fichier " + strRepertoireLocalTransfert + oInfoFichier.strName + " non OK");
								if (blnModeTrace == true) {
									DoAffichage("## Fonction EnvoyerLefichier - Suppression Fichier non OK - Trace 7b ## ");
								}
							} else {
								DoApresSuppressionFichierLocal(oInfoFichier);
								if (blnModeTrace == true) {
									DoAffichage("## Fonction EnvoyerLefichier - Suppression Fichier OK - Trace 7b ## ");
								}
							}
						}
						// Fired after a checked upload, and also after the size check for a file
						// that resume left untouched.
						DoApresEnvoiFichier(oInfoFichier);
					}
				} catch (NumberFormatException e) {
					DoErreur("EnvoyerLeFichier1:E:", e.getMessage().toString());
					return false;
				} catch (IOException e) {
					DoErreur("EnvoyerLeFichier2:E:", e.getMessage().toString());
					return false;
				}

			}

			if (blnModeTrace == true) {
				DoAffichage("## Fonction EnvoyerLefichier - Terminée - Trace 8 ## ");
			}
			return true;
		}

		/**
		 * Downloads one remote file into a '$name.tmp' file in the local folder, checks its size
		 * against the server, renames it to the final name, then validates it against an optional
		 * checksum file fetched from the server. Zero-length files and files cancelled by
		 * OnAvantReceptionFichier are skipped with a true result.
		 */
		private boolean TelechargerLefichier(clsInfoFichier oInfoFichier) {
			  
			boolean[] blnAnnulation=new boolean[1] ; 
			if (blnModeTrace == true) {
				DoAffichage("## Fonction TelechargerLefichier - Trace 1 ## ");
			}				
			
			// Example: for 'data.zip' in 'dir/' the temporary file is 'dir/$data.zip.tmp'.
			String fichierTemporaire = strRepertoireLocalTransfert + "$" + oInfoFichier.strName + ".tmp";
				 
			if (oInfoFichier.lngLength == 0) {
					blnAnnulation[0] = true;
			} else {		
					blnAnnulation[0] = false;
					DoAvantReceptionFichier(oInfoFichier, blnAnnulation, oArFichiersLocal);					
			}

			if (blnAnnulation[0] ==false) {

					// Internal progress informations init
					intTailleBuffer = mFtp.ftpSetBufferSize(intTailleBuffer);
					lngRestartBytes = 0;
					lngTotalBytes = oInfoFichier.lngLength;
					// With overwrite off and outside synchronisation, an existing temporary file
					// is resumed: empty or already complete means a download with no restart
					// offset, any other size becomes the restart offset. Example: a 3000-byte
					// temporary file for a 10000-byte remote file restarts at 3000.
					if (blnIsEcrasementFichierLocal == false && ftpModeTransfert != TFTPModeTransfert.ftpSynchronisation) {  							
							
							if (FichierLocalExiste(fichierTemporaire)==true) {
									
								lngRestartBytes = FichierLocalTaille(fichierTemporaire);
								if (lngRestartBytes == 0 || lngRestartBytes == oInfoFichier.lngLength) {
									if (blnModeTrace == true) {
										DoAffichage("## Fonction TelechargerLefichier - Taille 0 - GET - Trace 3b ## ");
									}				
									if (mFtp.ftpDownload(oInfoFichier.strName, fichierTemporaire, true) == false) {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction TelechargerLefichier - GET non OK- Trace 3b ## ");
										}	
										return false;
									} else {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction TelechargerLefichier - GET OK- Trace 4b ## ");
										}
									}
								} else {
									if (blnModeTrace == true) {
										DoAffichage("## Fonction TelechargerLefichier - RestGetAsync - TailleFichier: " + lngRestartBytes + " Trace 2a ## ");
									}
									mFtp.ftpRestartOffset(lngRestartBytes); 
									if (mFtp.ftpDownload(oInfoFichier.strName, fichierTemporaire, false) == false) {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction TelechargerLefichier - RestGetAsync non OK- Trace 3a ## ");
									    }	
										return false;
									} else {
										if (blnModeTrace == true) {
										DoAffichage("## Fonction TelechargerLefichier - RestGetAsync OK - Trace 3a ## ");
										}
									}
								} 									
							} else {
											if (blnModeTrace == true) {
												DoAffichage("## Fonction TelechargerLefichier - GET - Trace 4a ## ");
											}
											if (mFtp.ftpDownload(oInfoFichier.strName, fichierTemporaire, true) == false) {
												return false;
											} else {
												if (blnModeTrace == true) {
													DoAffichage("## Fonction TelechargerLefichier - GET OK- Trace 4b ## ");
												}
											}								
							}
					} else {
										if (blnModeTrace == true) {
											DoAffichage("## Fonction TelechargerLefichier - GET - Trace 5a ## ");
										}
									if (mFtp.ftpDownload( oInfoFichier.strName, fichierTemporaire, true)== false) {
										if (blnModeTrace == true) {
										   DoAffichage("## Fonction TelechargerLefichier - GET non OK- Trace 5b ## ");
									    }
										return false;
									} else {
										if (blnModeTrace == true) {
										  DoAffichage("## Fonction TelechargerLefichier - GET OK- Trace 5c ## ");
										}
									}
					}
							
					if (blnModeTrace == true) {
							DoAffichage("## Fonction TelechargerLefichier - Comparaison Fichier - Trace 6 ## ");
					}
							
				    try {
							// The temporary file, not the final one, is compared with the server
							// size; on a mismatch the temporary file stays in place for a later
							// attempt to resume when resume applies.
							if (IsFichierTailleIDentique(fichierTemporaire, oInfoFichier.strName) == false) {
									DoErreur("TelechargerLefichier", "Taille de fichier local différente de la taille du fichier serveur");
									return false;
								
							} else { 
										
										if (blnModeTrace == true) {
										
											DoAffichage("## Fonction TelechargerLefichier - Renommage Fichier - Trace 7a ## ");
										}
											
										// Renaming first deletes any existing file of the final
										// name.
										if (RenommerFichier(strRepertoireLocalTransfert, "$" + oInfoFichier.strName + ".tmp") == false) {
												return false;		
										} else {

												// Checksum file: same name with the extension replaced by "md5"
												 String strFichierMd5 = oInfoFichier.strName.substring(0,Math.max(0, oInfoFichier.strName.length()-3)) + "md5" ;
												 File oFichierMd5;
												Log.i("MD5","fichier md5:" + strPathDestination+ "/" + strFichierMd5);
												// The checksum name replaces the last three
												// characters with 'md5': 'data.zip' gives
												// 'data.md5', and a name under three characters
												// gives just 'md5'. It is fetched into
												// strPathDestination, which both callers set to the
												// transfer folder.
												if (mFtp.ftpDownload(strFichierMd5, strPathDestination + "/" + strFichierMd5, true) == true) {
													oFichierMd5=new File(strPathDestination + "/" + strFichierMd5);
												
													Log.i("Existante/Taille","MD5:"+oFichierMd5.exists()+"/"+oFichierMd5.length() );
														// A missing or empty checksum file skips validation
														// and the download still succeeds.
														if (oFichierMd5.exists() && oFichierMd5.length()>0) {
															Log.i("MD5", "fichier recuperer OK");
														String strMd5 = readFileAsString(strPathDestination + "/" + strFichierMd5);
														Log.i("MD5","fichier recuperer OK : "+strMd5);
														// A mismatch deletes the local checksum file and the
														// just-renamed file and fails the download; a match
														// deletes the local checksum copy and removes the
														// checksum file from the server.
														if (MD5.checkMD5(strMd5,new File(strPathDestination + "/" + oInfoFichier.strName))==false){
															Log.i("MD5", "PAS VALIDE");
															new File(strPathDestination + "/" + strFichierMd5).delete();
															new File(strRepertoireLocalTransfert + "/" + oInfoFichier.strName).delete();
															return false;
														}else{
															Log.i("MD5", "VALIDE");
															new File(strPathDestination + "/" + strFichierMd5).delete();
															mFtp.ftpRemoveFile(strFichierMd5);
														}
														}
												}else{
													// No checksum file could be fetched: any partial
													// local copy is deleted and the download goes on
													// without validation.
													Log.i("MD5", "fichier recuperer PAS OK");
													new File(strPathDestination + "/" + strFichierMd5).delete();

												}
												
										
												if (blnModeTrace == true) {
														DoAffichage("## Fonction TelechargerLefichier - Renommage Fichier OK - Trace 7b ## ");
													}
													if (blnModeTrace == true) {
														DoAffichage("## Fonction TelechargerLefichier - Changement Date dernière modification Fichier - Trace 7c ## ");
													}

												// Remote deletion after download is off in
												// synchronisation mode; unlike local deletion after
												// upload, a failed remote deletion fails the file.
												if (blnIsSuppressionFichierDistantApresTransfert == true && ftpModeTransfert != TFTPModeTransfert.ftpSynchronisation) {
														if (blnModeTrace == true) {
															DoAffichage("## Fonction TelechargerLefichier - Suppression Fichier - Trace 8a ## ");
														}
														DoAvantSuppressionFichierDistant(oInfoFichier);
														if (mFtp.ftpRemoveFile(oInfoFichier.strName) == false) {
															return false;
														} else {
															DoApresSuppressionFichierDistant(oInfoFichier);
															if (blnModeTrace == true) {
																DoAffichage("## Fonction TelechargerLefichier - Suppression Fichier OK - Trace 8b ## ");
															}
														}
												}
												
												DoApresReceptionFichier(oInfoFichier);
										}
						
						       }
				    
				    } catch (NumberFormatException e) {
							DoErreur("TelechargerLeFichier1:E:", e.getMessage().toString());
							return false;
					} catch (IOException e) {
						DoErreur("TelechargerLeFichier2:E:", e.getMessage().toString());
						return false;
				   }
					
				
			}
			if (blnModeTrace == true) {
				DoAffichage("## Fonction TelechargerLefichier - Terminée - Trace 9 ## ");
			}
			return true;
		}
		
		/**
		 * Reads the whole file in 1024-character chunks with the platform default charset and
		 * trims it, so a trailing newline in a checksum file doesn't reach the comparison.
		 */
		private String readFileAsString(String filePath) throws IOException {
		    StringBuilder fileData = new StringBuilder();
		    BufferedReader reader = new BufferedReader(new FileReader(filePath));
		    char[] buf = new char[1024];
		    int numRead=0;
		    while((numRead=reader.read(buf)) != -1){
		        fileData.append(buf, 0, numRead);
		    }
		    reader.close();
		    return fileData.toString().trim();
		}
		/**
		 * Returns the index of the first entry whose name equals the file's name or its
		 * '$name.tmp' form, or -1; indexOf finds that same entry because clsInfoFichier keeps
		 * Object identity equality.
		 */
		private int ExisteDansCollection(ArrayList<clsInfoFichier> oArTableau, clsInfoFichier oInfoFichier) {
			for (clsInfoFichier oTmpInfoFichier:oArTableau) {
				if (oTmpInfoFichier.strName.equals(oInfoFichier.strName) || oTmpInfoFichier.strName.equals("$" + oInfoFichier.strName + ".tmp")) {
					return oArTableau.indexOf(oTmpInfoFichier);
				}
			}
			return -1;
		}
				  
		/**
		 * Builds both listings for one attempt: normalises the local path, checks it is a
		 * directory, lists and filters local files, then changes into the remote folder and lists
		 * it with the same mask. The parameters shadow the fields of the same names and are copied
		 * into them, and the listing callback for the current mode ends the method.
		 */
		private boolean PreparerTransfert(String strRepertoireLocalTransfert, String strRepertoireDistantTransfert, String strMotif) {
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert Début - Trace 1 ## ");
			}
			
			this.strRepertoireLocalTransfert = strRepertoireLocalTransfert;
			// Appends '/' so names can be concatenated; the argument must be non-empty since its
			// last character is read.
			if (this.strRepertoireLocalTransfert.substring(this.strRepertoireLocalTransfert.length() - 1).equals("/") == false) {
				this.strRepertoireLocalTransfert += "/";
			}

			// Controle sur l'existence et le type du répertoire
			File oFichierLocal = new File(this.strRepertoireLocalTransfert);
			if (oFichierLocal.isDirectory() == false) {
			    DoErreur("PreparerTransfert", "Téléchargement de fichiers impossible. Le répertoire " + this.strRepertoireLocalTransfert + " n'existe pas");
				return false;
			}
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert Test existence du répertoire local " + this.strRepertoireLocalTransfert + " OK - Trace 2 ## ");
			}

			// Ajout d'un filtre sur le mask, si aucun filtre
			// n'est mis, selectionne toute les fichiers 
				if (strMotif.equals("")) {
					strMotif = "*.*";
				} 
				
				String strNomFichier = "", strExtensionFichier = "";
				String strNomMotif = "", strExtensionMotif = "";
				// The mask splits at dots: '*.txt' gives name '*' and extension 'txt'; a mask with
				// no dot or with several dots keeps only the part before the first dot and an
				// empty extension. So mask '*' matches only files whose extension part is empty,
				// since an extension 'txt' against an empty mask part fails.
				String [] tabMask = strMotif.split("\\.");
							
				if (tabMask.length == 2) {
					strNomMotif = tabMask[0];
					strExtensionMotif = tabMask[1];
					
				} else {
					strNomMotif = tabMask[0];
					strExtensionMotif = "";
				}

				// Lecture du dossier
				File[] oFichierLocalArray = oFichierLocal.listFiles();
				oArFichiersLocal.clear();
				for (File fichierLocal:oFichierLocalArray) { 

					
					// File names split the same way: 'archive.tar.gz' has three parts, so its name
					// part is 'archive' and its extension part is empty.
					String [] tabMaskTemp = fichierLocal.getName().split("\\.");
								
					if (tabMaskTemp.length == 2) {
						strNomFichier = tabMaskTemp[0];
						strExtensionFichier= tabMaskTemp[1];
						
					} else {
						strNomFichier = tabMaskTemp[0];
						strExtensionFichier="";
					}					
					
					// A file is kept if the mask is '*.*', matches exactly, or matches part by
					// part under the case-insensitive wildcard rules of
					// IsNomOuExtensionFichierIdentique.
					if ((strNomMotif.equals("*") && strExtensionMotif.equals("*")) 
							|| strNomMotif.equals(strNomFichier) && strExtensionMotif.equals(strExtensionFichier)
							|| IsNomOuExtensionFichierIdentique(strNomFichier, strNomMotif) && IsNomOuExtensionFichierIdentique(strExtensionFichier, strExtensionMotif)) {						
						clsInfoFichier oInfoFichierLocal = new clsInfoFichier();
						// Names are lowercased and trimmed; this stored form is what the
						// comparisons, the events and the later path building use.
						oInfoFichierLocal.strName = fichierLocal.getName().toLowerCase().trim();
						String strDateHeureModif;
						
						// In synchronisation the seconds become '00', matching the remote listing
						// which also drops seconds in that mode; other modes keep full seconds.
						if (ftpModeTransfert == TFTPModeTransfert.ftpSynchronisation) {
							
							strDateHeureModif = new String(sdf.format(fichierLocal.lastModified()).toString().substring(0,12)+ "00");
							
						} else {
							strDateHeureModif = new String(sdf.format(fichierLocal.lastModified()).toString());
						}

						// Pattern kk renders midnight as hour 24, rewritten here to 00, so
						// 'YYYYMMDD243015' becomes 'YYYYMMDD003015'.
						if (strDateHeureModif.substring(8, 10).equals("24")) {
							strDateHeureModif = strDateHeureModif.substring(0, 8) + "00" + strDateHeureModif.substring(10);
						}
						oInfoFichierLocal.strLastModified = strDateHeureModif;
					    oInfoFichierLocal.lngLength = fichierLocal.length();
					    oArFichiersLocal.add(oInfoFichierLocal);				    
					}
				} 
				// Sorted by timestamp string, oldest first, which is the order Envoyer processes
				// files in.
				Collections.sort(oArFichiersLocal, new ListDateComparator());
				if (blnModeTrace == true) {
					DoAffichage("## Fonction PreparerTransfert Préparation des fichiers locaux OK - Trace 3 ## ");
				}
					
		    // Lecture du dossier distant			
			this.strRepertoireDistantTransfert  =strRepertoireDistantTransfert;
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert - Lancement fonction ChangerRepertoire - Trace 4 ## ");
			 }
			if (ChangerRepertoire()==false) {
			     return false;
			}
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert - Retour fonction ChangerRepertoire  OK - Trace 5 ## ");
				}
			// Fired only after the change of remote folder is confirmed.
			DoChangementRepertoire();
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert - Lancement fonction ListerRepertoireDistant - Trace 6 ## ");
				}
			if (ListerRepertoireDistant(strMotif)==false) {
				return false;
			}
			if (blnModeTrace == true) {
				DoAffichage("## Fonction PreparerTransfert - Retour fonction ListerRepertoireDistant OK - Trace 7 ## ");
			}
		
			// Upload and download announce the list they will process; synchronisation announces
			// both.
			if (ftpModeTransfert == TFTPModeTransfert.ftpTelechargement) {
				DoAffichageListeFichierATraiter(oArFichiersDistant);
			}
		
			if (ftpModeTransfert == TFTPModeTransfert.ftpEnvoi) {
				DoAffichageListeFichierATraiter(oArFichiersLocal);
			}		

			if (ftpModeTransfert == TFTPModeTransfert.ftpSynchronisation) {
				DoSynchroAffichageRepertoiresATraiter(oArFichiersLocal, oArFichiersDistant);
			}
			if (blnModeTrace == true) {
			    DoAffichage("## Fonction PreparerTransfert Terminée - Trace 8 ## ");
			}
				 
			return true;
		}
		

			 
		/**
		 * Compares only the day, the first eight digits, as numbers; fixed-width YYYYMMDD values
		 * order like the days they stand for. A maliste entry for the file replaces the local day
		 * with the first eight digits of its value. Two-way mode uploads only when the local day
		 * is later, client-to-server mode when days or sizes differ, server-to-client never.
		 */
		private boolean IsFichierAEnvoyer(clsInfoFichier oFichierLocal, clsInfoFichier oFichierServeur, TFTPModeSynchronisation FtpModeSynchronisation) {

			long lngValeurDateLocale = Long.parseLong(oFichierLocal.getDateDerniereModification());
			long lngValeurDateServeurCalculee = 0;
			
			
			if (FtpModeSynchronisation == TFTPModeSynchronisation.ftpsyncServeurVersClient) {
				return false;
			} else if (FtpModeSynchronisation == TFTPModeSynchronisation.ftpsyncClientEtServeur) {								
				// The stored Long's decimal form must have at least eight digits for this
				// substring.
				lngValeurDateLocale = maliste!=null&&maliste.get(oFichierLocal.getNom())!=null?Long.parseLong(maliste.get(oFichierLocal.getNom()).toString().substring(0,8)):lngValeurDateLocale;
				lngValeurDateServeurCalculee = Long.parseLong(oFichierServeur.getDateDerniereModification());
				return lngValeurDateLocale > lngValeurDateServeurCalculee;
			} else {
				lngValeurDateLocale = maliste!=null&&maliste.get(oFichierLocal.getNom())!=null?Long.parseLong(maliste.get(oFichierLocal.getNom()).toString().substring(0,8)):lngValeurDateLocale;
				lngValeurDateServeurCalculee = Long.parseLong(oFichierServeur.getDateDerniereModification());
				return lngValeurDateLocale != lngValeurDateServeurCalculee || oFichierLocal.lngLength != oFichierServeur.lngLength ;
			}
		}
		
		/**
		 * Mirror of IsFichierAEnvoyer: two-way mode downloads only when the server day is later,
		 * server-to-client mode when days or sizes differ, client-to-server never. In two-way mode
		 * equal days give no transfer either way, even when times of day differ.
		 */
		private boolean IsFichierATelecharger(clsInfoFichier oFichierLocal, clsInfoFichier oFichierServeur,
				TFTPModeSynchronisation FtpModeSynchronisation) {

			long lngValeurDateLocale = Long.parseLong(oFichierLocal.getDateDerniereModification());
			long lngValeurDateServeurCalculee = 0;
	
			if (FtpModeSynchronisation == TFTPModeSynchronisation.ftpsyncClientVersServeur) {
				return false;
			} else if (FtpModeSynchronisation == TFTPModeSynchronisation.ftpsyncClientEtServeur) {
				lngValeurDateLocale =maliste!=null&&maliste.get(oFichierLocal.getNom())!=null?Long.parseLong(maliste.get(oFichierLocal.getNom()).toString().substring(0,8)):lngValeurDateLocale;
				lngValeurDateServeurCalculee = Long.parseLong(oFichierServeur.getDateDerniereModification());
				return lngValeurDateServeurCalculee > lngValeurDateLocale;
			} else {
				lngValeurDateLocale =maliste!=null&&maliste.get(oFichierLocal.getNom())!=null?Long.parseLong(maliste.get(oFichierLocal.getNom()).toString().substring(0,8)):lngValeurDateLocale;                         
				lngValeurDateServeurCalculee = Long.parseLong(oFichierServeur.getDateDerniereModification());
				return lngValeurDateServeurCalculee != lngValeurDateLocale|| oFichierServeur.lngLength != oFichierLocal.lngLength;
			}
		}

		/**
		 * Connects and logs in only when not connected, then sets binary transfers, the passive or
		 * active data mode from blnModePassif, and records the post-login working directory as the
		 * remote root. When already connected it returns true at once and the root is not read
		 * again.
		 */
		private boolean TenterUneConnexion() {
			if (blnModeTrace == true) {
				DoAffichage("## Fonction TenterUneConnexion Début - Trace 1 ## ");
			}				
			if (mFtp.ftpIsConnected() == true) {
				return true;
			} else {
				if (mFtp.ftpConnect(strServeur, intPort) == false) {
					return false;
				} else {
					if (blnModeTrace == true) {
						DoAffichage("## Fonction TenterUneConnexion Connexion OK - Trace 2 ## ");
					}
					if (mFtp.ftpLogin(strIdentifiant, strMotPasse) == false) {
						return false;
					} else {
						if (blnModeTrace == true) {
							DoAffichage("## Fonction TenterUneConnexion Identification OK - Trace 3 ## ");
						}
						mFtp.ftpSetFileType(FTP.BINARY_FILE_TYPE);
						if (blnModeTrace == true) {
							DoAffichage("## Fonction TenterUneConnexion Type Binaire OK - Trace 4 ## ");
						}
						if (blnModePassif == true) {
							
							mFtp.ftpEnterLocalPassiveMode();
						} else {
							mFtp.ftpEnterLocalActiveMode();
						}
						
						// The root captured here is the base of every later ChangerRepertoire.
						strRepertoireDistantRacine = mFtp.ftpGetCurrentWorkingDirectory();
						if (blnModeTrace == true) {
						    DoAffichage("## Fonction TenterUneConnexion Fin - Trace 6 ## ");
						}
						return true;
					}
				}
			}
		}

		
		/**
		 * Resolves strRepertoireDistantTransfert against the login root by dropping one leading
		 * '/', so with root '/' both 'in' and '/in' become '/in', and '' or '/' mean the root
		 * itself. The change is accepted only if the working directory reported afterwards
		 * contains the resolved path.
		 */
		private boolean ChangerRepertoire() {
			if (blnModeTrace == true) {
				DoAffichage("## Fonction ChangerRepertoire Début - Trace 1 ## ");
			}

		    String strRepertoireComplet;
		    
			if (strRepertoireDistantTransfert.equals("/") == true || strRepertoireDistantTransfert.equals("") == true) {
				strRepertoireComplet = strRepertoireDistantRacine;
			} else {
				if (strRepertoireDistantTransfert.substring(0, 1).equals("/") == true) {
					strRepertoireComplet = strRepertoireDistantRacine + strRepertoireDistantTransfert.substring(1);
				} else {
					strRepertoireComplet = strRepertoireDistantRacine + strRepertoireDistantTransfert;
				}
			}
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction ChangerRepertoire Avant Lancement CWD dans rép: " + strRepertoireComplet + " - Trace 2 ## ");
				}
			if (mFtp.ftpChangeDirectory(strRepertoireComplet) == false) { 
				return false;
			}
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction ChangerRepertoire CWD OK - Avant lancement PWD - Trace 3 ## ");
				}
			if (mFtp.ftpGetCurrentWorkingDirectory() != null)  {
				if (mFtp.ftpGetCurrentWorkingDirectory().contains(strRepertoireComplet)) {
					if (blnModeTrace == true) {
						 DoAffichage("## Fonction ChangerRepertoire PWD OK - Trace 4 ## ");
					}
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		 
		/**
		 * Lists the current remote folder, keeps regular files matching the same mask rules as the
		 * local listing, converts each timestamp to the same 14-digit form and sorts by it. A null
		 * listing is reported and fails the attempt.
		 */
		private boolean ListerRepertoireDistant(String strMotif) {
			if (blnModeTrace == true) {
				DoAffichage("## Fonction ListerRepertoireDistant Début - Trace 1 ## ");
			}
			

			// Ajout d'un filtre sur le mask, si aucun
			// filtre n'est mis, selectionne toute les
			// fichiers

		   if (strMotif.equals("")) {
				strMotif = "*.*";
			}


			String strNomFichier = "", strExtensionFichier = "";
			String strNomMotif = "", strExtensionMotif = "";
			String[] tabMask = strMotif.split("\\.");

			if (tabMask.length == 2) {
				strNomMotif = tabMask[0];
				strExtensionMotif = tabMask[1];
			} else {
				strNomMotif = tabMask[0];
				strExtensionMotif = "";
			}

            if (blnModeTrace == true) {
			    DoAffichage("## Fonction ListerRepertoireDistant Lancement DIR - Trace 2 ## ");
			}
			FTPFile[] fichiers;	
			
			fichiers = mFtp.ftpListFiles();
			if (fichiers == null) {
				DoErreur("ListerRepertoireDistant", "Erreur lors de la récupération de la liste des fichiers du serveur.");
				return false;
			}
		 
			oArFichiersDistant.clear();
			for (int i = 0; i < fichiers.length; i++) {
				boolean blnOk = false;
				if (fichiers[i].isFile()) {
					String[] tabMaskTemp = fichiers[i].getName().split("\\.");

					if (tabMaskTemp.length == 2) {
						strNomFichier = tabMaskTemp[0];
						strExtensionFichier = tabMaskTemp[1];
					} else {
						strNomFichier = tabMaskTemp[0];
						strExtensionFichier = "";
					}
					
					if ((strNomMotif.equals("*") && strExtensionMotif.equals("*"))
							|| strNomMotif.equals(strNomFichier) && strExtensionMotif.equals(strExtensionFichier)
							|| IsNomOuExtensionFichierIdentique(strNomFichier, strNomMotif) && IsNomOuExtensionFichierIdentique(strExtensionFichier, strExtensionMotif)) {
						blnOk = true;
					}
					
                    // In upload mode '$...tmp' entries are kept even when they miss the mask, so
                    // ExisteDansCollection can find them and their size is used as the restart
                    // offset.
                    if (blnOk == false && ftpModeTransfert == TFTPModeTransfert.ftpEnvoi) {
						if (fichiers[i].getName().substring(0,1).equals("$") &&
								fichiers[i].getName().toLowerCase().substring(fichiers[i].getName().length() - 4).equals(".tmp")) {
							blnOk = true;
						}
					}
					
					if (blnOk == true) {
						clsInfoFichier InfoFichierDistant = new clsInfoFichier();
						
						Calendar oCalendar = fichiers[i].getTimestamp();
						Calendar oCalendarSystem = Calendar.getInstance();
						// Timestamps whose year differs from the current year get their minute set
						// to 1 before formatting.
						if (oCalendar.get(Calendar.YEAR) != oCalendarSystem.get(Calendar.YEAR)) {
							oCalendar.set(Calendar.MINUTE, 1);
						}
										
						// Calendar months are zero-based, hence +1. HOUR runs 0-11, so PM adds 12:
						// 3 PM gives 15, and noon (HOUR 0, PM) gives 12.
						String strDate = String.format("%04d%02d%02d", oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH)); 
						// Synchronisation writes 00 seconds, as the local side does in that mode.
						if (ftpModeTransfert == TFTPModeTransfert.ftpSynchronisation) {
							if (oCalendar.get(Calendar.AM_PM) == Calendar.AM) {
								strDate += String.format("%02d%02d%02d", oCalendar.get(Calendar.HOUR), oCalendar.get(Calendar.MINUTE), 0);
							} else {
								strDate += String.format("%02d%02d%02d", oCalendar.get(Calendar.HOUR) + 12, oCalendar.get(Calendar.MINUTE), 0);
							}
						} else {
							if (oCalendar.get(Calendar.AM_PM) == Calendar.AM) {
								strDate += String.format("%02d%02d%02d", oCalendar.get(Calendar.HOUR), oCalendar.get(Calendar.MINUTE), oCalendar.get(Calendar.SECOND));
							} else {
								strDate += String.format("%02d%02d%02d", oCalendar.get(Calendar.HOUR) + 12, oCalendar.get(Calendar.MINUTE), oCalendar.get(Calendar.SECOND));
							}
						}
							 	
						InfoFichierDistant.strName = fichiers[i].getName().toLowerCase().trim();
						InfoFichierDistant.strLastModified = strDate;
						InfoFichierDistant.lngLength = fichiers[i].getSize();
		
						oArFichiersDistant.add(InfoFichierDistant);
					}
				}
			}

			if (blnModeTrace == true) {
				DoAffichage("## Fonction ListerRepertoireDistant Lancement DIR OK - Trace 3 ## ");
			}
			
			Collections.sort(oArFichiersDistant, new ListDateComparator());
			if (blnModeTrace == true) {
				DoAffichage("## Fonction ListerRepertoireDistant OK - Trace 4 ## ");
			}
				
			
			return true;
		}

		private boolean FichierLocalExiste(String strFichierLocal) {
			File oFichier = new File(strFichierLocal);
			if (oFichier.exists() == true) {
				return true;
			} else {
				return false;
			}
		}
       
		/**
		 * Returns -1 for a missing file, which can never equal a real size.
		 */
		private long FichierLocalTaille(String strFichierLocal) {
			File oFichier = new File(strFichierLocal);
			if (oFichier.exists() == true) {
				return oFichier.length();
			} else {
				return -1;
			}
		}
       
		/**
		 * Returns false when the file doesn't exist, so callers report a missing file as a failed
		 * deletion.
		 */
		private boolean FichierLocalSupprime(String strFichier) {
			File oFichier = new File(strFichier);
			if (oFichier.exists() == true) {
				return oFichier.delete();
			} else {
				return false;
			}
		}
		
		private boolean FichierLocalRenomme(String strFichierSource, String strFichierDestination) {
			File oFichierSource = new File(strFichierSource);
			File oFichierDestination = new File(strFichierDestination);
			if (oFichierSource.exists() == true) {
				return oFichierSource.renameTo(oFichierDestination);
			} else {
				return false;
			}
		}
		
		/**
		 * A negative server size means the query failed and counts as different; a missing local
		 * file gives -1 and so never matches.
		 */
		private boolean IsFichierTailleIDentique(String strFichierLocal, String strFichierDistant) throws NumberFormatException, IOException {
			long lngTailleDistant;
			if (blnModeTrace == true) {
				DoAffichage("## Fonction IsFichierTailleIDentique - Trace 1 ## ");
			}
	
			lngTailleDistant = mFtp.ftpGetSize(strFichierDistant);
			if (lngTailleDistant < 0) {
				return false;
			} else {
				if (blnModeTrace == true) {
					DoAffichage("## Fonction IsFichierTailleIDentique - SIZE OK Trace 2 ## ");
			    }	 
				if (FichierLocalTaille(strFichierLocal) == lngTailleDistant) {
					return true;
				} else {
					return false;
				}
			}
		}
		
		/**
		 * Case-insensitive part match: '*' matches anything, '*port' matches parts ending in
		 * 'port', 'rap*' parts starting with 'rap', otherwise the whole part must be equal. Only
		 * one leading or one trailing star is honoured, so 'r*t' is compared literally.
		 */
		private boolean IsNomOuExtensionFichierIdentique(String strNomExtensionFichier, String strNomExtensionMask) {
			if (strNomExtensionMask.equals("*") == true || strNomExtensionMask.toUpperCase().equals(strNomExtensionFichier.toUpperCase()) == true) {
				return true;
			} else if (strNomExtensionMask.startsWith("*") == true) {
				if (strNomExtensionFichier.toUpperCase().endsWith(strNomExtensionMask.toUpperCase().substring(1)) == true) {
					return true;
				}
			} else if (strNomExtensionMask.endsWith("*") == true) {
				if (strNomExtensionFichier.toUpperCase().startsWith(strNomExtensionMask.toUpperCase().substring(0, strNomExtensionMask.length() - 1)) == true) {
					return true;
				}
			}
			return false;
		}


		/**
		 * Derives the final name by dropping the first character and the last four:
		 * '$data.zip.tmp' gives 'data.zip'. An existing file of that name is deleted first; a
		 * failed deletion is reported and the rename is still tried.
		 */
		private boolean RenommerFichier(String strLocalTransfert, String strFichierSource) {
			
			if (blnModeTrace == true) {
				DoAffichage("## Fonction RenommerFichier - Trace 1 ## ");
			}
			
			String strFichierDestination = strFichierSource.substring(1, strFichierSource.length() - 4);
		    
			if (FichierLocalExiste(strLocalTransfert + strFichierDestination)==true) {
				if (blnModeTrace == true) {
					DoAffichage("## Fonction RenommerFichier - Suppression Fichier " + strLocalTransfert + strFichierDestination + " - Trace 2 ## ");
				}
				if (FichierLocalSupprime(strLocalTransfert + strFichierDestination) == false) {
					DoErreur("RenommerFichier", "Erreur suppression du fichier : " + strLocalTransfert + strFichierDestination);					
				}
			}

		
			if (blnModeTrace == true) {
					DoAffichage("## Fonction RenommerFichier - Renommage Fichier " + strLocalTransfert + strFichierSource + " vers: " + strLocalTransfert + strFichierDestination + " - Trace 3 ## ");
			}
			if (FichierLocalRenomme(strLocalTransfert + strFichierSource, strLocalTransfert + strFichierDestination) == false) {
				DoErreur("RenommerFichier", "Erreur renommer  : " + strLocalTransfert + strFichierSource + " en " + strLocalTransfert + strFichierDestination);
				return false;
			} else {
				if (blnModeTrace == true) {
					DoAffichage("## Fonction RenommerFichier OK - Trace 4 ## ");
				}
				return true;
			}

		}
		
		public String GetVersion() {
			return "1.3";
		}

		public static interface OnErreur {
			void OnErreurEvent(String strEvent, String strMessage);
	    }

		/**
		 * lngBytesProgress includes any resume offset and lngBytesTotal is the full file size.
		 */
		public static interface OnProgressionTransfert {
			void OnProgressionTransfertEvent(long lngBytesProgress, long lngBytesTotal);
	    }

		public static interface OnRefreshListe {
			void OnRefreshListeEvent();
	    }

		public static interface OnAffichage {
	        void OnAffichageEvent(String strMessage);
	    }

		/**
		 * Setting blnRenvoi[0] to true stops the transfer call before it reconnects.
		 */
		public static interface OnAvantNouvelleTentative {
	        void OnAvantNouvelleTentativeEvent(boolean[] blnRenvoi);
	    }

		public static interface OnChangementRepertoire {
	        void OnChangementRepertoireEvent();
	    }
		
		public static interface OnAffichageListeFichierATraiter {
	        void OnAffichageListeFichierATraiterEvent(ArrayList<clsInfoFichier> oArListeFichier);
	    }
		
		public static interface OnSynchroAffichageRepertoiresATraiter {
	        void OnSynchroAffichageRepertoiresATraiterEvent(ArrayList<clsInfoFichier> oArListeFichierLocaux, ArrayList<clsInfoFichier> oArListeFichierDistants);
	    }

		/**
		 * Setting blnRenvoi[0] to true skips this file; tableauDirectoryInfo is the remote
		 * listing.
		 */
		public static interface OnAvantEnvoiFichier {
	        void OnAvantEnvoiFichierEvent(clsInfoFichier oInfoFichier, boolean[] blnRenvoi, ArrayList<clsInfoFichier> tableauDirectoryInfo);
	    }
		
		public static interface OnApresEnvoiFichier {
	        void OnApresEnvoiFichierEvent(clsInfoFichier oInfoFichier);
	    }
		
		public static interface OnAvantSuppressionFichierLocal {
	        void OnAvantSuppressionFichierLocalEvent(clsInfoFichier oInfoFichier);
	    }
		
		public static interface OnApresSuppressionFichierLocal {
	        void OnApresSuppressionFichierLocalEvent(clsInfoFichier oInfoFichier);
	    }
		
		public static interface OnAvantSuppressionFichierDistant {
	        void OnAvantSuppressionFichierDistantEvent(clsInfoFichier oInfoFichier);
	    }
		
		public static interface OnApresSuppressionFichierDistant {
	        void OnApresSuppressionFichierDistantEvent(clsInfoFichier oInfoFichier);
	    }
		
		/**
		 * Setting blnRenvoi[0] to true skips this file; tableauDirectoryInfo is the local listing.
		 */
		public static interface OnAvantReceptionFichier {
	        void OnAvantReceptionFichierEvent(clsInfoFichier oInfoFichier, boolean[] blnRenvoi, ArrayList<clsInfoFichier> tableauDirectoryInfo);
	    }
		
		public static interface OnApresReceptionFichier {
	        void OnApresReceptionFichierEvent(clsInfoFichier oInfoFichier);
	    }
		
		/**
		 * strDate is the 14-digit remote timestamp of the downloaded file.
		 */
		public static interface OnAjouterFichier {
			void OnAjouterFichierEvent(String strNomFichier, String strDate);
	    }
		
	    public static interface OnModifierFichier {
			void OnModifierFichierEvent(String strNomFichier, String strDate);
	    }
		
		public static interface OnSupprimerFichier {
	        void OnSupprimerFichierEvent(String strNomFichier);
	    }
 
		/**
		 * One listing entry: lowercased name, 14-digit yyyyMMddHHmmss timestamp string and size in
		 * bytes. As an inner class each instance belongs to a client, whose methods write its
		 * fields directly.
		 */
		public class clsInfoFichier {

			private String strName = "";
			private String strLastModified = "";
			private long lngLength = 0;

			public clsInfoFichier() {
				super();
			}

			public String getNom() {
				return strName;
			}
			
			private void setNom(String strValeur) {
				strName = strValeur;
			}

			public String getDateHeureDerniereModification() {
				return strLastModified;
			}
			
			/**
			 * Returns the day part; the timestamp must already be set, since the empty default has
			 * fewer than eight characters.
			 */
			public String getDateDerniereModification() {
				return strLastModified.substring(0,8);
			}
			
			private void setDateHeureDerniereModification(String strValeur) {
				strLastModified = strValeur;
			}

			public long getTaille() {
				return lngLength;
			}
			
			private void setTaille(long lngValeur) {
				lngLength = lngValeur;
			}
		}
		

		/**
		 * Timestamps are fixed-width digit strings, so string order is time order, oldest first.
		 */
		private class ListDateComparator implements Comparator<clsInfoFichier> {
			
			public int compare(clsInfoFichier lhs, clsInfoFichier rhs) {
				
				return lhs.getDateHeureDerniereModification().compareToIgnoreCase( rhs.getDateHeureDerniereModification()); 
			}
		}

		/**
		 * Case-insensitive name order, the order the merge in Synchroniser relies on.
		 */
		private class ListNomComparator implements Comparator<clsInfoFichier> {
			public int compare(clsInfoFichier lhs, clsInfoFichier rhs) {
				return lhs.getNom().compareToIgnoreCase(rhs.getNom()); 
			}
		}

	}
