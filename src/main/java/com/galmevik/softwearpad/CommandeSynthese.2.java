package com.galmevik.softwearpad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDETYPE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjFichiers.scjLog;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.ARTICLE;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {
	COMMANDE cde;
	private ArrayList<GrilleArticle> cacheSynthese;
	private HashMap<Integer, List<GrilleArticle>>	ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	int indexColoris = 0;
	private ArrayList<GrilleArticle>	Article;
	private FocusGrille Focus;
	private ListView listArticle;
	private commandeGrilleArticleAdapter<?> adapterGrille;
	private commandeListArticleAdapter<?> adapterListe;
	private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
	private VENDEUR_PARAMETRE.SectionTarif paramTarif = appSession.getInstance().paramVendeur.sectionTarif;
	private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;


	/**
	 * Handles each keypad entry for the focused cell (article row i, size column j). It first
	 * validates and records the quantity in the order, then applies the keypad action to move
	 * focus, and finally refreshes focus markers and the list.
	 */
	private scjClavier.OnSaisieListener saisie = new scjClavier.OnSaisieListener() {

		@Override
		public void onSaisie(String valeur, String action, scjClavier clavier) {

			// With no article rows, the Focus indexes below would point nowhere.
			if (Article == null || Article.size() <= 0) return;

			int i = Focus.getArticle();
			int j = Focus.getQuantite();
			int k = 0;
			boolean isSaisieDown = true;
			float MontantLigne = 0;

			// An empty value records nothing, but the action is still applied further down, so
			// erase and navigation still work.
			if (!valeur.equals("")) {
				// Only sizes flagged 1 accept a quantity. Other sizes drop the value without any
				// message.
				if (Article.get(i).TailleAutorise[j] == 1) {
					// Every check below runs even after an earlier one fails, so several messages
					// can appear for one entry. Any single failure blocks it.
					int bArret = 0;
					Long delai = null;
					
					// Blocage si le délai de l'article n'est pas valide, sauf en multiligne
					if(! paramCommande.isDelaiMultiligne && !cde.isValiderDelai(Article.get(i).Delai)) {
						afficherDelai(Article.get(i).DET_DATE_DELAI);
						bArret = 1;
					}

					if(!paramTarif.isGestionGratuit && scjNum.FormatDecimal(Article.get(i).TarifNet[j], false) == 0) {
						afficherNoGratuit();
						bArret = 1;
					}
					if(Article.get(i).Actif == 0 && !paramCommande.isAutoriserCdeArticleInactif)
					{
						afficherNoActif();
						bArret =1;
					}

					if (bArret == 0) {

						// A null stock or backorder counts as 0. A non-numeric string throws here.
						int cacheStock = (Article.get(i).Stock[j] == null) ? 0 : Integer.parseInt(Article.get(i).Stock[j]);
						int cacheReliquat = (Article.get(i).Reliquat[j] == null) ? 0 : Integer.parseInt(Article.get(i).Reliquat[j]);

						// Operator precedence matters here: && binds before ||. The stock check
						// runs when isControleStock is set and the order type or season is a
						// reassort, or whenever isControleStockMEP is set, whatever the order
						// type.
						if (paramCommande.isControleStock && (CDETYPE.isReassort(cde._entete.ID_DOMAINE_TYPE_COMMANDE) || ARTSAISON.isReassort(cde._entete.ID_DOMAINE_SAISON)) || paramCommande.isControleStockMEP) {
							delai = ARTICLE.getDateDisponible(Integer.parseInt(valeur), cde._entete.CDE_DATE, Article.get(i).Depot, Article.get(i)._id, Article.get(i).IDTaille[j],cacheStock,cacheReliquat, cde._entete.ID_DOMAINE_SAISON);
							// With no availability, blocking mode refuses the entry and warning
							// mode accepts it with no delay date. With neither mode set, the entry
							// is refused silently.
							if (delai == null) {
								if (paramCommande.isStockBlocageCde) {
									afficherInterdiction();
									bArret = 1;

								}
								else if(paramCommande.isStockAvertissement)
								{
									afficherAvertissement();
								}
								else
								{
									// Stock indisponible sans blocage ni avertissement : saisie refusée
									bArret = 1;
								}
							}
							else if(paramCommande.isDelaiMultiligne) // Controler que le délai soit > au premier delai
							{
								// Ligne 0 is the base line. Higher values are extra lines of a
								// multi-line article.
								if(Article.get(i).Ligne > 0)//Ligne de multiligne sinon celle de base
								{
									// An extra line keeps its availability date only if it is
									// strictly later than the base line's date. Otherwise the
									// quantity is recorded with no date.
									if(delai > Article.get(i).Delai)
									{
										// On peut valider autre délai supérieur à ligne de base
										if(paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX") )
										{
											// This text stays on the row if formatting the date
											// throws.
											String strDateDelai = "01/01/2099";
											try
											{
												strDateDelai = scjDate.Format(CommandeSynthese.this.getBaseContext(),delai);
											}
											catch (Exception e1)
											{
												e1.printStackTrace();
											}
											Article.get(i).DET_DATE_DELAI = strDateDelai;
											Article.get(i).Delai = delai;
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }

										}
										else //Pas de choix de delai
										{
											delai = null;
										}
									}
									else //delai inférieur ou égal à ligne de base...
									{
										delai = null;
									}
								}
								else//Ligne de base
								{
									Long delaiMin = ARTARTICLESAISON.getDelaiMin(cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_SOCIETE, Article.get(i)._id);									
									// When the season minimum is not allowed, the order's delivery
									// start date is used as the minimum instead.
									if(!paramCommande.isAutoriserDelaiMinReassort)
									{
										delaiMin =  cde._entete.CDE_DATE_LIVRAISON_DEBUT;
									}

									if(delai >= delaiMin)
									{
										if(paramCommande.strDelaiLigneContenu.equals("ARRIVAGE_SKU_MAX") )
										{
											String strDateDelai = "01/01/2099";
											try
											{
												strDateDelai = scjDate.Format(CommandeSynthese.this.getBaseContext(),delai);
											}
											catch (Exception e1)
											{
												e1.printStackTrace();
											}
											Article.get(i).DET_DATE_DELAI = strDateDelai;
											Article.get(i).Delai = delai;
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }
										}										
									}
									
									// On the base line the date may have been copied to the row
									// above, but it is never passed to setQuantiteSku.
									delai = null;
								}

							}
							else
							{
								// Without multi-line delays, availability before the delivery
								// start is accepted with no date. Availability on or after the
								// start blocks the entry with the delay message.
								if(delai < cde._entete.CDE_DATE_LIVRAISON_DEBUT)
								{
									delai = null;
								}
								else
								{
									afficherDelai(Article.get(i).DET_DATE_DELAI);
									delai = null;
									bArret = 1;
								}
							}
						}	// FIN CONTROL STOCK
						// DEBUT CONTROLE PCB
						if (bArret == 0 && paramCommande.isPcbControleSaisie) {		    	
							int RV = 0;
							if(Article.get(i).PCB > 0)
							{
								try
								{
									RV = Integer.valueOf(valeur)% Article.get(i).PCB;
								}
								catch(Exception ex)
								{
									scjLog.Ecrire("error" + ex.toString());
									Log.e("", "ROME parse error: " + ex.toString());

								} catch (Error er) {
									scjLog.Ecrire("error" + er.getCause().getMessage());
									Log.e("", "ROME parse error2: " + er.toString());

								}
							}
							else {RV = 0;}													

							if (RV != 0)
							{
								afficherInformationPCB(Article.get(i).PCB);
								isSaisieDown = false;
							}
							else
							{
								// Assortments are entered through saisieAssortiment. Forcing
								// "down" moves focus to the next row instead of the next size.
								if (Article.get(i).isAssortiment) {
									saisieAssortiment(Article.get(i), valeur);
									action = "down";
									isSaisieDown = false;
								} else {
									// In list mode without quantity entry, the value is stored as
									// a free quantity. regulQtePrix is not called, and the last
									// argument passes true.
									if(isAfficherCatalogueAvecColoris && !adapterListe.SaisieQte)
									{
										Article.get(i).QuantiteGratuit[j] = valeur;

										// Missing price fields count as 0 in the order line.
										float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
										float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
										float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
										float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
										float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
										float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);
										
										cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache,!adapterListe.SaisieQte);
									}
									else
									{
										// The old value must be read before it is overwritten,
										// because regulQtePrix needs both the old and the new
										// quantity.
										String oldQuantite = Article.get(i).Quantite[j];
										Article.get(i).Quantite[j] = valeur;
																										    	
										 float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
										 float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
										 float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
										 float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
										 float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
										 float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);
										
										regulQtePrix(oldQuantite, valeur, TarifNetCache,Article.get(i));
										cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache);
									}	
								}
							}
						}
						else if (bArret == 0)
						{
							if (Article.get(i).isAssortiment) {
								saisieAssortiment(Article.get(i), valeur);
								action = "down";
								isSaisieDown = false;
							} else {
								String oldQuantite = Article.get(i).Quantite[j];
								Article.get(i).Quantite[j] = valeur;

								float TarifNetCache  = (Article.get(i).TarifNet[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifNet[j]);
								float TarifBrutCache = (Article.get(i).TarifBrut[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).TarifBrut[j]);
								float prixNegocieCache = (Article.get(i).PrixNegocie[j] == null) ? 0 : Float.parseFloat(Article.get(i).PrixNegocie[j]);
								float tauxRemiseCache =(Article.get(i).TauxRemise[j] == null) ?0 : Float.parseFloat(Article.get(i).TauxRemise[j]);
								float coefPVCCache = (Article.get(i).CoefPvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).CoefPvc[j]);
								float PVCCache =(Article.get(i).Pvc[j] == null) ? 0 : scjNum.FormatDecimal(Article.get(i).Pvc[j]);		
								
								regulQtePrix(oldQuantite, valeur, TarifNetCache,Article.get(i));
								cde.setQuantiteSku(Article.get(i)._id,Article.get(i).Ligne,Article.get(i).Grille,Article.get(i).IDTaille[j],Long.valueOf(valeur), TarifNetCache,TarifBrutCache,prixNegocieCache,delai,tauxRemiseCache,coefPVCCache,PVCCache);

							}
						}
						else
						{
							// Saisie refusée par le contrôle de stock ou de délai
							isSaisieDown = false;
						}
					}
					else
					{
						// Fin controle par delai etc...
						isSaisieDown = false;
					}
				}
				else
				{
					isSaisieDown = false;
				}
			}
			else
			{
				isSaisieDown = false;
			}

			// For next and previous, the cell being left is saved before moving and handed to the
			// focus helpers. Up and down pass the new position instead.
			if (action.equals("next")) {
				int tempi = Focus.i;
				int tempj = Focus.j;
				Focus.setTabNext();
				focusSuivant(tempi,tempj);
			} else {
				if (action.equals("previous")) {
					int tempi = Focus.i;
					int tempj = Focus.j;
					Focus.setTabPrevious();
					focusPrecedent(tempi,tempj);
				} else {
					if (action.equals("up")) {
						Focus.setTabUp();
						focusSuivant(Focus.i, Focus.j);
					} else {
						if (action.equals("down")) {
							Focus.setTabDown();
							focusSuivant(Focus.i, Focus.j);
						} else {
							if (action.equals("erase")) {
								// Erasing a filled cell takes its share off the row totals.
								// Example: quantity 3 at net 12.50 gives nbpiece −3 and montant
								// −37.5. With no net price only the piece count drops.
								if (Article.get(i).Quantite[j] != null) {
									Article.get(i).nbpiece -= Integer.valueOf(Article.get(i).Quantite[j]);

									if (Article.get(i).TarifNet[j] != null)
										MontantLigne = scjNum.FormatDecimal(Article.get(i).TarifNet[j]);	
									Article.get(i).montant -= Integer.valueOf(Article.get(i).Quantite[j]) * MontantLigne;
									Article.get(i).Quantite[j] = null;
									cde._skus.effacerQuantite(Article.get(i)._id, Article.get(i).Ligne, Article.get(i).IDTaille[j], MontantLigne);								
								}
								else
								{
									// Erasing an already empty cell offers to remove the whole
									// article row.
									final GrilleArticle delArticle = Article.get(i);
									new AlertDialog.Builder(CommandeSynthese.this)
									.setTitle(getMsg("msgInformation"))
									.setMessage(getMsg("msgDelArticle"))
									.setNegativeButton(getMsg("msgConfirmNo"), null)
									.setPositiveButton(getMsg("msgConfirmYes"),
											new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface di, int i) {
											// The row is removed from the order and every local
											// list, and the counters are decremented to keep Focus
											// and indexColoris in step with Article.
											couperQuantite(delArticle);
											cde.gommerLigne(delArticle.Ligne);
											Article.remove(delArticle);
											ListArticle.remove(delArticle._id);
											cacheSynthese.remove(delArticle);
											Focus.NbArticle--;						

											indexColoris--;

											// Focus is placed again only if rows remain.
											if (Article.size() > 0) {
												Focus.setTabUp();
												focusSuivant(Focus.i, Focus.j);

												setFocusArticle(listArticle, Focus.i);
												for (int k = 0; k <= Focus.NbArticle; k++)
													Article.get(k).Focus = -1;

												Article.get(Focus.getArticle()).Focus = Focus.getQuantite();
											}
											
											if (isAfficherCatalogueAvecColoris) {
												adapterListe.notifyDataSetChanged(); }	    															
											else {
												adapterGrille.notifyDataSetChanged(); }
										}
									}).show();	

								}
							} else {
								if (action.equals("copy")) {
									copierQuantite(Article.get(i));
								} else {
									if (action.equals("past")) {
										collerQuantite(Article.get(i));
									} else {
										if (action.equals("cut")) {
											couperQuantite(Article.get(i));
										}
										else {
											if (action.equals("dupliquer")) 
											{
												// Duplication needs at least one piece on the row.
												if( (String.valueOf(Article.get(i).nbpiece) != null) 
														&&  (String.valueOf(Article.get(i).nbpiece) != "") && (Article.get(i).nbpiece > 0))
												{
													final GrilleArticle articleDuplique = Article.get(i); 

													CommandePopupCadencerDuplication popup =  
											                new CommandePopupCadencerDuplication(CommandeSynthese.this,cde,Article.get(i));
											                popup.setOnEnregistrerDuplication(new CommandePopupCadencerDuplication.OnEnregistrerDuplicationListener() {
															@Override
															public void onEnregistrerDuplication(Boolean valider,ArrayList<String> lstDate,ArrayList<String> lstDateDeSelect) {
																if(valider)
																{
																	for(String strDate:lstDate)
						     								        	   {
						     								        		Log.i("DUPLICATION", "DATE:" + strDate);						     								        		
						     								        		// Each chosen date adds a new selection line for the
						     								        		// same article and grid.
						     								        		int idSelection = cde.ajouterSelectionArticle(articleDuplique._id, articleDuplique.Grille, Long.parseLong(strDate));																	
																		ajoutColoris(String.valueOf(articleDuplique._id), idSelection, articleDuplique.Grille);
						     								        	   }
																
																	 for(String strDateDesel:lstDateDeSelect)
					     								        	   {
					     								        		 for(GrilleArticle aSelect:Article)
					     								        		 {
					     								        			 // Each deselected date deselects every row of this
					     								        			 // article whose Delai equals that date.
					     								        			 if(aSelect._id == articleDuplique._id && aSelect.Delai == Long.parseLong(strDateDesel))
					     								        			 {
					     								        				Log.i("ARTICLE A SUPPRIMER", "ID/LIGNE/DATE:" + aSelect._id + "/" + aSelect.Ligne + "/" + aSelect.Delai);						     								        		
					     								        				cde.deselectionnerArticle(aSelect._id, aSelect.Ligne);	
					     								        			 }
					     								        		 }
						 								        			
					     								        	   }
																	
																	// Totals are recomputed once, after all additions
																	// and deselections.
																	compute();
																}
															}
														});								        		
									                
												}
												else
												{
													new AlertDialog.Builder(CommandeSynthese.this)
										            .setTitle("Duplication impossible")
										            .setMessage(getMsg("msgErrorDuplication"))
										            .setNeutralButton(getMsg("msgClose"), null).show();									                
												}
											}
											else
											{
												// Any other action advances focus only when the
												// entry was accepted.
												if(isSaisieDown)
												{
													int tempi = Focus.i;
													int tempj = Focus.j;
													Focus.setTabNext();
													focusSuivant(tempi,tempj);
												}												
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The focus marker is cleared on every row and set on the focused one; -1 means not
			// focused. The adapter is then refreshed to show it.
			setFocusArticle(listArticle, Focus.i);
			for (k = 0; k <= Focus.NbArticle; k++)
				Article.get(k).Focus = -1;
			Article.get(Focus.getArticle()).Focus = Focus.getQuantite();			
			if (isAfficherCatalogueAvecColoris) {
					adapterListe.notifyDataSetChanged(); }	    															
				else {
					adapterGrille.notifyDataSetChanged(); }

			listArticle.smoothScrollToPosition(Focus.i);
		}
	};
}
