/*
 * Renders one order as an iText PDF and then merges it with an optional per-company terms PDF. The
 * constructor loads the order header and its client, then calls Creer and then setCGV. Creer
 * writes a DEV_-prefixed working file. setCGV joins that file and the terms file into a final file
 * without the prefix. Creer fills the document in two passes: lignesCommande loads the article
 * lines into the shared Article list and ListArticle map, then renders the header, addresses,
 * order terms and grouped size grids. totalCommandeLigne then reads the same list for per-date
 * totals, the signature, the legal text and the terms pages.
 */
package com.galmevik.softwearpad;

import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTMARQUE;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.extended.CDETYPE;
import com.galmevik.extended.CLICLIENTADRESSE;
import com.galmevik.extended.CLICREGLEMENT;
import com.galmevik.extended.CLIMODEPAIEMENT;
import com.galmevik.extended.PARDEVISE;
import com.galmevik.extended.PARPAYS;
import com.galmevik.extended.SOCSOCIETE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjInt;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one rendering: the order, its client, the open document and the article lines
 * read from the database. The private steps all read and change this state, and the constructor
 * runs them all, so an instance is used only for that side effect.
 */
public class PdfTeddySmith
{
	private String strCodeLangue = "";

	/**
	 * Comma-separated article ids, for example "12,15,40", built by chargerListeArticles and
	 * passed to the size, tariff and quantity queries. It stays null when the order query returns
	 * no rows.
	 */
	private String lart;
	/**
	 * Maps an article id to every loaded line of that article. One article can sit on several
	 * order lines or grids, and the loaders use this map to reach all of them at once.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	/**
	 * Holds the lines in cursor order at first. lignesCommande and totalCommandeLigne each sort
	 * this same list in place, so after Creer it is ordered by family, not by print group.
	 */
	private ArrayList<GrilleArticle> Article;
	private ArrayList<PdfHexagona.GrilleModele> listeModele;

	/**
	 * When true, the terms are appended as full-page images after the totals. When false, a single
	 * terms image is placed inside the totals table instead.
	 */
	private Boolean afficheCgv;

	private scjActivity _activity;
	/**
	 * Sort mode. "FamilleDelai" makes the family the banner heading and the delivery date the
	 * sub-heading; any other value does the reverse. It also selects the print-group key in
	 * chargerListeArticles, where "DelaiFamille" and other values each use their own key.
	 */
	private String tri;

	/**
	 * Open only inside Creer, between open() and close(). Every rendering method adds to it
	 * directly, so they must all be called within that window.
	 */
	private Document pdfDocument;
	private PdfWriter pdfWriter;
	private COMMANDE objCommande;
	private CLIENT objClient;

	/**
	 * Does all the work during construction: loads the order and client, writes the working PDF,
	 * then merges it with the terms PDF. setCGV must come after Creer because it reads the file
	 * Creer writes. When Creer skips regeneration, setCGV merges the file that already exists.
	 */
	public PdfTeddySmith(scjActivity activity, Integer commande, Boolean affCGV, String tri)
	{
		_activity = activity;
		objCommande = new COMMANDE(commande);
		objClient = new CLIENT(objCommande._entete.ID_CLIENT);
		this.afficheCgv = affCGV;
		this.tri = tri;
		Creer();
		setCGV();
	}

	public void Creer()
	{
		// The working file is DEV_ plus the order's file name, under TRAVAIL on the configured
		// card path. setCGV rebuilds the same path to read it back.
		File outputFile = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + "DEV_" + objCommande.getNomFichier() + ".pdf");
		// An existing file is kept only when the status is T or R. A missing file, or any other
		// status, regenerates it; for example, status T with the file present skips rendering,
		// while another status overwrites the file.
		if (!outputFile.exists() || (!objCommande._entete.CDE_STATUT.equals("T") && !objCommande._entete.CDE_STATUT.equals("R")))
		{
			// A4 page with margins of left 30, right 30, top 15 and bottom 40 points.
			pdfDocument = new Document(PageSize.A4, 30f, 30f, 15f, 40f);

			try
			{
				pdfWriter = PdfWriter.getInstance(pdfDocument, new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + "DEV_" + objCommande.getNomFichier() + ".pdf"));
				pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
				PdfPageEvent event = new PdfPageEvent();
				pdfWriter.setPageEvent(event);
				pdfDocument.open();

				// Order matters here: lignesCommande loads Article and lart, and
				// totalCommandeLigne reads them again without reloading.
				lignesCommande();
				totalCommandeLigne();
			}
			catch (Exception e)
			{
				// A failure stops the remaining steps, but the document is still closed below.
				// Whatever was added so far is written out and then picked up by setCGV.
				e.printStackTrace();
			}

			pdfDocument.close();
		}

	}

	/**
	 * Builds one two-column body table and adds it to the document once, at the end. The table
	 * holds the repeating page header, the addresses, the order terms, the header totals, the
	 * brand banner, then one block per print group. Each block is full-width heading rows followed
	 * by an image cell in the first column and a five-column grid table in the second.
	 */
	private void lignesCommande()
	{
		//Charger les donnees pour les lignes de commande
		chargerDonneesCommandeTarif();

		// Currency code printed after each tier price in the Etage text. The totals use
		// getDeviseSigle instead.
		String codeDevise = PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE);

		// 2 colonnes
		float[] widths = { 20f, 80f };

		PdfPTable table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setSpacingBefore(5f);
		PdfCellule cell = new PdfCellule(table);
		cell.Padding(5);

		// The first row, the rupturePage table, is repeated by iText at the top of every page this
		// table breaks onto.
		table.setHeaderRows(1);

		cell.Ajout(rupturePage(), 2, 1);
		cell.Ajout(adressesCommande(), 2, 1);

		//Condition de règlement
		if (objCommande._entete.ID_DOMAINE_CREGLEMENT > 0)
		{
			cell.setPaddingHaut(3);
			cell.Ajout(_activity.getMsg("lblConditionReglement") + ": " + CLICREGLEMENT.getLibConditionReglement(objCommande._entete.ID_DOMAINE_CREGLEMENT), 2, 1);
		}

		//Mode de paiement
		cell.setPaddingHaut(3);
		cell.Ajout(_activity.getMsg("lblModePaiement") + ": " + CLIMODEPAIEMENT.getLibModePaiement(objCommande._entete.ID_DOMAINE_MODEPAIEMENT), 2, 1);

		//Date de livraison
		String DateFinLivraison = " ";
		// Dates are formatted only when positive. A formatting error leaves the value as a single
		// space.
		if (objCommande._entete.CDE_DATE_LIVRAISON_FIN > 0)
		{
			try
			{
				DateFinLivraison = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_FIN.toString());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

		if (objCommande._entete.CDE_DATE_LIVRAISON_DEBUT > 0)
		{
			String DateLivraison = " ";

			try
			{
				DateLivraison = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE_LIVRAISON_DEBUT.toString());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			cell.setPaddingHaut(3);
			// The range form is used when start and end differ. When only the start is set, the
			// end stays " ", so the range form prints with a blank end. Equal dates use the
			// single-date delivery message.
			if (!DateLivraison.equals(DateFinLivraison))
			{
				cell.Ajout(_activity.getMsg("lblDateLivraison") + ": " + DateLivraison + " - " + DateFinLivraison, 2, 1);
			}
			else
			{
				cell.Ajout(_activity.getMsg("msgMessageLivraison") + ": " + DateLivraison, 2, 1);
			}
		}

		// Type de commande 
		if (objCommande._entete.ID_DOMAINE_TYPE_COMMANDE > 0)
		{
			cell.setPaddingHaut(3);
			// Printed only when an order type is set; the season label is appended to the type
			// label.
			cell.Ajout(_activity.getMsg("lblTypeCommande") + ": " + CDETYPE.getLibTypeCommande(objCommande._entete.ID_DOMAINE_TYPE_COMMANDE) + " - "
					+ ARTSAISON.getLibelleSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON), 2, 1);
		}

		//Devise
		cell.setPaddingHaut(3);
		cell.Ajout(_activity.getMsg("lblDevise") + ": " + PARDEVISE.getCodeDevise(objCommande._entete.ID_DOMAINE_DEVISE.intValue()), 2, 1);

		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Padding(2);
		cell.setCouleurFond(Color.WHITE);
		// Header totals come from the stored order header, not from the loaded lines.
		cell.Ajout(totalEntete(), 2, 1);
		cell.Ajout(" ", 2, 1);

		//Marque
		if (ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE).length() > 1)
		{
			// The brand banner is printed only when the brand label is longer than one character,
			// so an empty or one-space label prints nothing. The font size is set back to 8
			// afterwards for the group rows.
			cell.setCouleurFond(Color.argb(120, 119, 119, 119));
			cell.setStyle(Font.BOLD);
			cell.setTaillePolice(9);
			cell.setCouleurPolice(Color.WHITE);
			cell.setAlignementHorizontal(Element.ALIGN_CENTER);
			cell.Ajout(ARTMARQUE.getLibMarque(objCommande._entete.ID_DOMAINE_MARQUE.intValue()), 2, 1);
			cell.setCouleurFond(Color.WHITE);
			cell.setCouleurPolice(Color.BLACK);
			cell.Padding(2);
			cell.setTaillePolice(8);
		}

		// Article is null or empty when the order has no article rows, and then no group block is
		// rendered.
		if (Article != null && Article.size() > 0)
		{
			// Sorting on GroupPdf makes the lines of one group adjacent. The loop relies on this,
			// because it closes a group each time the key changes. Key order also sets heading
			// order, since each key starts with the family or the delay.
			Collections.sort(Article, new sortSynthese("GroupPdf"));

			String CurrentGroup = "";
			PdfPTable tablegroup;
			PdfCellule cellgroup = null;
			float[] widthsgroup;
			// Group grid columns: code or blank, sizes table, then quantity, gross amount and net
			// amount. Every row added to cellgroup below fills these five.
			widthsgroup = new float[] { 18, 52, 10, 10, 10 };
			String famille = "";
			String delai = "";
			int nbrTaille = 0;
			tablegroup = null;

			for (GrilleArticle currentArticle : Article)
			{
				// A key change starts a new group. Only the first line of a group prints the
				// headings, model, price tiers, image and size header; later lines with the same
				// key take the else branch and add just their colour row.
				if (!CurrentGroup.equals(currentArticle.GroupPdf))
				{
					// Flushes the previous group into the second column, next to its image, then
					// adds a separator row with a bottom border. An empty CurrentGroup means this
					// is the first group, so there is nothing to flush.
					if (!CurrentGroup.equals(""))
					{

						// Asks iText to keep each group grid on one page where it fits.
						tablegroup.setKeepTogether(true);
						cell.Ajout(tablegroup);
						cell.setEpaisseurBordBas(0.8f);
						cell.Ajout(" ", 2, 1);

						// Fresh grid for the new group. cellgroup is rebound here so the following
						// rows go into it.
						tablegroup = new PdfPTable(widthsgroup);
						tablegroup.setKeepTogether(true);
						cellgroup = new PdfCellule(tablegroup);
					}
					else
					{
						tablegroup = new PdfPTable(widthsgroup);
						cellgroup = new PdfCellule(tablegroup);
					}

					//on recalcule le nombre de tailles de la grille
					int[] lesIDTaille = currentArticle.IDTaille;
					// Counts every positive size id in the array, so slots the grid does not use
					// (id 0) are left out; for example, ids {4,5,6,0,0} give 3. The count sets the
					// number of columns in the size and quantity tables.
					nbrTaille = 0;
					for (int idtaille : lesIDTaille)
					{
						if (idtaille > 0)
						{
							nbrTaille = nbrTaille + 1;
						}
					}

					//Affichage selon le critère
					String dateSemaine = "";
					try
					{
						dateSemaine = scjDate.Format(_activity, currentArticle.Delai);
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}

					// In FamilleDelai mode the family is the grey banner and the delay an
					// underlined sub-heading. A new family clears delai, so the delay is printed
					// again under it. In other modes the delay is the banner, and a new delay
					// clears famille.
					if (tri.equals("FamilleDelai"))
					{
						if (!famille.equals(currentArticle.Famille))
						{
							cell.setCouleurFond(Color.argb(120, 224, 224, 224));
							cell.setCouleurPolice(Color.argb(120, 119, 119, 119));
							cell.setAlignementHorizontal(Element.ALIGN_CENTER);
							cell.Ajout(currentArticle.Famille, 2, 1);
							cell.setCouleurFond(Color.WHITE);
							famille = currentArticle.Famille;
							delai = "";
							cell.setStyle(Font.NORMAL);
						}
						if (!delai.equals(dateSemaine))
						{
							cell.setCouleurFond(Color.WHITE);
							cell.setCouleurPolice(Color.BLACK);
							cell.setAlignementHorizontal(Element.ALIGN_LEFT);
							cell.setStyle(Font.UNDERLINE);
							cell.Ajout(_activity.getMsg("msgMessageLivraison") + " " + dateSemaine, 2, 1);
							cell.setCouleurFond(Color.WHITE);
							delai = dateSemaine;
							cell.setStyle(Font.NORMAL);
						}
						delai = dateSemaine;
					}
					else
					{
						if (!delai.equals(dateSemaine))
						{
							cell.setCouleurFond(Color.argb(120, 224, 224, 224));
							cell.setCouleurPolice(Color.argb(120, 119, 119, 119));
							cell.setAlignementHorizontal(Element.ALIGN_CENTER);
							cell.Ajout(_activity.getMsg("msgMessageLivraison") + " " + dateSemaine, 2, 1);
							cell.setCouleurFond(Color.WHITE);
							famille = "";
							delai = dateSemaine;
							cell.setStyle(Font.NORMAL);
						}
						if (!famille.equals(currentArticle.Famille))
						{
							cell.setCouleurFond(Color.WHITE);
							cell.setCouleurPolice(Color.BLACK);
							cell.setAlignementHorizontal(Element.ALIGN_LEFT);
							cell.setStyle(Font.UNDERLINE);
							cell.Ajout(currentArticle.Famille, 2, 1);
							cell.setCouleurFond(Color.WHITE);
							famille = currentArticle.Famille;
							cell.setStyle(Font.NORMAL);
						}
					}

					// Keeps at least one column, because iText rejects a table with zero columns.
					if (nbrTaille <= 0)
					{
						nbrTaille = 1;
					}

					// The separator row above sets a bottom border; this clears it for the model
					// row and the cells that follow.
					cell.setEpaisseurBordBas(0);
					//MODELE
					CurrentGroup = currentArticle.GroupPdf;
					cell.setCouleurPolice(Color.BLACK);
					cell.setAlignementHorizontal(Element.ALIGN_LEFT);
					cell.Ajout(currentArticle.CodeModele + " - " + currentArticle.LibelleModele + "  (" + currentArticle.Axe2 + ")", 2, 1);

					//Tarifs par étage de tailles
					String CEtage = "0";
					// Builds the price-tier text by walking the sizes in order and grouping
					// consecutive sizes that share a net price string. Example: sizes S,M,L,XL
					// priced 10,10,12,12 open a tier at S, close "S/M: 10" at L, and the last size
					// appends " L/XL: 12". A single-size grid gives " S: 10". CEtage holds the
					// open tier's price and taillemin its first size.
					Boolean IsFirsEtage = true;
					String Etage = "";
					String taillemin = "0";
					for (int i = 0; i < nbrTaille; i++)
					{
						// Prices are compared as strings, so "10" and "10.0" count as different
						// tiers.
						if (currentArticle.TarifNet[i] != null)
						{
							//c'est un étage different
							if (!CEtage.equals(currentArticle.TarifNet[i]))
							{
								if (IsFirsEtage)
								{
									CEtage = currentArticle.TarifNet[i];
									taillemin = currentArticle.Taille[i];
									IsFirsEtage = false;
									if (nbrTaille == 1)
									{
										Etage = Etage + " " + taillemin + ": " + scjNum.FormatDecimalDb(CEtage) + " " + codeDevise;
									}
								}
								else
								{
									String taillemax = "";
									taillemax = currentArticle.Taille[i - 1];
									String taille = "";
									if (Etage.length() > 1)
									{
										taille = ", ";
									}
									taille = taille + taillemin + "/" + taillemax;
									Etage = Etage + taille + ": " + scjNum.FormatDecimalDb(CEtage) + " " + codeDevise;
									taillemin = currentArticle.Taille[i];
									CEtage = currentArticle.TarifNet[i];
								}
								// When the last size starts a new price, it is appended as a tier
								// of its own, for example " XL/XL: 14".
								if (i == nbrTaille - 1 && nbrTaille > 1)
								{
									Etage = Etage + " " + taillemin + "/" + currentArticle.Taille[i] + ": " + scjNum.FormatDecimalDb(CEtage) + " " + codeDevise;
								}
							}
							else
							{
								// A price that runs unchanged up to the last size closes the open
								// tier through that size.
								if (i == nbrTaille - 1)
								{
									String taillemax = "";
									taillemax = currentArticle.Taille[i];
									String taille = "";
									taille = taille + taillemin + "/" + taillemax;
									Etage = Etage + " " + taille + ": " + scjNum.FormatDecimalDb(CEtage) + " " + codeDevise;
								}
							}
						}
						else
						{
							// A null price closes the open tier at the previous size and marks
							// that no tier is open. The next priced size then opens a fresh tier.
							if (!IsFirsEtage)
							{
								String taillemax = "";
								taillemax = currentArticle.Taille[i - 1];
								String taille = "";
								if (Etage.length() > 1)
								{
									taille = ", ";
								}
								taille = taille + taillemin + "/" + taillemax;
								Etage = Etage + taille + ": " + scjNum.FormatDecimalDb(CEtage) + " " + codeDevise;
								IsFirsEtage = true;
								CEtage = "-1";
							}
						}
					}

					//On charge l'image
					File imageFile = new File((currentArticle).pathImage);
					// The image goes in the body table's first column. A missing or unreadable
					// file adds a blank cell instead, so the group grid still lands in the second
					// column.
					cell.setAlignementHorizontal(Element.ALIGN_CENTER);
					if (imageFile.exists())
					{
						Image im = null;
						try
						{
							im = Image.getInstance(currentArticle.pathImage);
							im.scalePercent(40f);
							cell.Ajout(im);
						}
						catch (Exception e)
						{
							cell.Ajout(" ");
							e.printStackTrace();
						}
					}
					else
					{
						cell.Ajout(" ");
					}

					//Informations
					cellgroup.Ajout(" ");
					// First grid row: a blank, the tier text, then one blank spanning the three
					// amount columns.
					cellgroup.Ajout(Etage);
					
					//Total
					cellgroup.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellgroup.Ajout(" ", 3, 1);
					cellgroup.setAlignementHorizontal(Element.ALIGN_LEFT);

					//Information libellé colori, taille, quantite
					PdfPTable table2 = new PdfPTable(nbrTaille);
					// The size header has one column per counted size; slots without a label print
					// a blank.
					table2.setWidthPercentage(100);
					PdfCellule cell2 = new PdfCellule(table2);

					cell2.setCouleurFond(Color.argb(120, 119, 119, 119));
					cell2.setCouleurPolice(Color.WHITE);
					for (int i = 0; i < nbrTaille; i++)
					{
						if (currentArticle.Taille[i] != null)
						{
							cell2.Ajout(currentArticle.Taille[i]);
						}
						else
						{
							cell2.Ajout(" ");
						}
					}
					cellgroup.Ajout(" ");
					cellgroup.Ajout(table2);

					//Total
					cellgroup.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// Column titles for quantity, gross amount and net amount, above the per-line
					// totals.
					cellgroup.Ajout(_activity.getMsg("msgQtePdf"));
					cellgroup.Ajout(_activity.getMsg("msgMntPdf"));
					cellgroup.Ajout(_activity.getMsg("msgMntNetPdf"));

					cellgroup.setAlignementHorizontal(Element.ALIGN_LEFT);

					//Quantites
					PdfPTable table3 = new PdfPTable(nbrTaille);
					table3.setWidthPercentage(100);
					PdfCellule cell3 = new PdfCellule(table3);

					cell3.setCouleurFond(Color.WHITE);
					cell3.setCouleurPolice(Color.BLACK);
					// Code article et coloris
					cellgroup.setTaillePolice(6);
					// Only the part after the first hyphen is shown; a code without one is shown
					// whole.
					cellgroup.Ajout((currentArticle.Code.contains("-") ? currentArticle.Code.split("-")[1] : currentArticle.Code) + " " + currentArticle.LIG);
					// Returns to the default size 8 after the small code cell.
					cellgroup.setTaillePolice(8);
					for (int i = 0; i < nbrTaille; i++)
					{
						// Quantities are the strings loaded by chargerGrilleQuantitePrix; sizes
						// with no quantity row print a blank.
						if (currentArticle.Quantite[i] != null)
						{
							cell3.Ajout(currentArticle.Quantite[i]);
						}
						else
						{
							cell3.Ajout(" ");
						}
					}
					cellgroup.Ajout(table3);

					//Total
					cellgroup.setAlignementHorizontal(Element.ALIGN_RIGHT);
					// Per-line totals built up in chargerGrilleQuantitePrix: pieces, gross amount
					// and net amount.
					cellgroup.Ajout(String.valueOf(currentArticle.nbpiece));
					cellgroup.Ajout(scjNum.FormatDecimalDb(currentArticle.montantBrut));
					cellgroup.Ajout(scjNum.FormatDecimalDb(currentArticle.montant));
					cellgroup.setAlignementHorizontal(Element.ALIGN_LEFT);

					delai = dateSemaine;
				}
				else
				{
					// Same group as the previous line: one row with this line's code, quantities
					// and totals. The quantity table uses nbrTaille from the group's first line.
					cellgroup.setTaillePolice(6);
					cellgroup.Ajout((currentArticle.Code.contains("-") ? currentArticle.Code.split("-")[1] : currentArticle.Code) + " " + currentArticle.LIG);
					cellgroup.setTaillePolice(8);

					//Information libellé colori, taille, quantite
					PdfPTable table4;
					PdfCellule cell4;
					table4 = new PdfPTable(nbrTaille);
					table4.setWidthPercentage(100);
					cell4 = new PdfCellule(table4);

					for (int i = 0; i < nbrTaille; i++)
					{
						if (currentArticle.Quantite[i] != null)
						{
							cell4.Ajout(currentArticle.Quantite[i]);
						}
						else
						{
							cell4.Ajout(" ");
						}
					}

					cellgroup.Ajout(table4);

					//Total
					cellgroup.setAlignementHorizontal(Element.ALIGN_RIGHT);
					cellgroup.Ajout(String.valueOf(currentArticle.nbpiece));
					cellgroup.Ajout(scjNum.FormatDecimalDb(currentArticle.montantBrut));
					cellgroup.Ajout(scjNum.FormatDecimalDb(currentArticle.montant));
					cellgroup.setAlignementHorizontal(Element.ALIGN_LEFT);
				}

			}

			// Flushes the last group, which the loop closes only on a key change. tablegroup is
			// set here because the list is not empty.
			tablegroup.setKeepTogether(true);
			cell.Ajout(tablegroup);
		}
		try
		{
			// The whole body table is added in one call; a failure here is only logged.
			pdfDocument.add(table);
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The loaders must run in this order. The list step sets lart and ListArticle; the size step
	 * fills IDTaille, which tariffs and quantities match on; the quantity step overwrites the
	 * tariff net price and needs TarifBrut already set to compute gross amounts.
	 */
	private void chargerDonneesCommandeTarif()
	{
		//Charger la liste des articles pour la commande
		chargerListeArticles();

		//Charger les grilles tailles des articles
		chargerGrilleTaille();

		//Grilles tarifs
		chargerGrilleTarif();

		//Grilles quantites
		chargerGrilleQuantitePrix();
	}

	/**
	 * Reads the order's article lines into Article and ListArticle, builds lart and computes each
	 * line's print-group key.
	 */
	private void chargerListeArticles()
	{
		Boolean bEnCours = true;

		// Statuses T and R pass false to the article query; any other status passes true.
		if (objCommande._entete.CDE_STATUT.equals("T") || objCommande._entete.CDE_STATUT.equals("R"))
			bEnCours = false;

		// Article keeps this cursor's order until lignesCommande sorts it.
		Cursor col = ARTARTICLE.getListArticleCommandeByAxeFam(appSession.getInstance().societe, objCommande._entete.ID_COMMANDE,
				objCommande._entete.ID_DOMAINE_DEPOT, objCommande._entete.ID_DOMAINE_SAISON, bEnCours, true, "Famille1");

		//On contruit la liste des articles utilisés pour charger les tarifs et les quantités
		//Construire également les group de l'impression
		if (col != null && col.getCount() > 0)
		{
			Article = new ArrayList<GrilleArticle>();
			int i = 0;
			col.moveToFirst();
			lart = "";

			do
			{
				GrilleArticle ART = new GrilleArticle();
				ART._id = col.getInt(col.getColumnIndex("_id"));
				ART.Ligne = col.getInt(col.getColumnIndex("ID_LIGNE"));
				ART.Grille = col.getInt(col.getColumnIndex("ID_DOMAINE_GRILLE"));
				ART.Modele = col.getInt(col.getColumnIndex("ID_MODELE"));
				ART.CodeModele = col.getString(col.getColumnIndex("CODE_MODELE"));
				ART.LibelleModele = col.getString(col.getColumnIndex("MOD_LIBELLE_LONG"));
				ART.Libelle = col.getString(col.getColumnIndex("ART_LIBELLE_LONG"));
				ART.LIG = col.getString(col.getColumnIndex("ART_LIBELLE_COLORIS"));
				ART.Code = col.getString(col.getColumnIndex("CODE_ARTICLE"));
				ART.isColis = (col.getInt(col.getColumnIndex("ART_COLIS")) > 0);
				ART.Saison = objCommande._entete.ID_DOMAINE_SAISON;
				ART.Axe2 = col.getString(col.getColumnIndex("LIB_AXE2"));
				// Thumbnail path under the card's VISUELS tree. lignesCommande checks that the
				// file exists before loading it.
				ART.pathImage = appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/" + col.getString(col.getColumnIndex("VIGNETTE"));
				ART.Delai = col.getLong(col.getColumnIndex("DET_DATE_DELAI"));
				try
				{
					scjDate.Format(_activity, ART.Delai);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}

				// A null family becomes a single space for display. The group keys below read the
				// raw column, so a null family shows up there as "null".
				String LIB_FAMILLE = " ";
				if (col.getString(col.getColumnIndex("LIB_FAMILLE")) != null)
				{
					LIB_FAMILLE = col.getString(col.getColumnIndex("LIB_FAMILLE"));
				}

				ART.Famille = LIB_FAMILLE;

				//Constituer le groupe d'impression pour l'ensemble
				ART.GroupPdf = col.getString(col.getColumnIndex("LIB_FAMILLE")) + col.getString(col.getColumnIndex("DET_DATE_DELAI")) + col.getString(col.getColumnIndex("MOD_LIBELLE_LONG"))
						+ col.getString(col.getColumnIndex("CODE_MODELE")) + col.getString(col.getColumnIndex("ID_DOMAINE_GRILLE"));

				if (tri.equals("FamilleDelai"))
				{
					// on appli le filtre "1"
					ART.GroupPdf = col.getString(col.getColumnIndex("LIB_FAMILLE")) + col.getString(col.getColumnIndex("DET_DATE_DELAI")) + col.getString(col.getColumnIndex("MOD_LIBELLE_LONG"))
							+ col.getString(col.getColumnIndex("CODE_MODELE")) + col.getString(col.getColumnIndex("ID_DOMAINE_GRILLE"));
				}
				else if (this.tri.equals("DelaiFamille"))
				{
					// on applique le filtre "2"
					ART.GroupPdf = col.getString(col.getColumnIndex("DET_DATE_DELAI")) + col.getString(col.getColumnIndex("LIB_FAMILLE")) + col.getString(col.getColumnIndex("MOD_LIBELLE_LONG"))
							+ col.getString(col.getColumnIndex("CODE_MODELE")) + col.getString(col.getColumnIndex("ID_DOMAINE_GRILLE"));

				}
				else
				{
					//On applique le filtre par default
					ART.GroupPdf = col.getString(col.getColumnIndex("LIB_FAMILLE")) + col.getString(col.getColumnIndex("DET_DATE_DELAI"))
							+ (col.getInt(col.getColumnIndex("ID_LIGNE")) + 1000) + col.getString(col.getColumnIndex("CODE_MODELE")) + col.getString(col.getColumnIndex("ID_DOMAINE_GRILLE"));
				}

				// The trailing comma is removed after the loop.
				lart = lart + ART._id + ",";
				Article.add(i, ART);
				i++;
				// Several lines can share one article id; every one of them is kept under that
				// key.
				if (ListArticle.containsKey(ART._id))
				{
					ListArticle.get(ART._id).add(ART);
				}
				else
				{
					List<GrilleArticle> temp = new ArrayList<GrilleArticle>();
					temp.add(ART);
					ListArticle.put(ART._id, temp);
				}

			} while (col.moveToNext());

			col.close();
			// Drops the trailing comma, so "12,15," becomes "12,15". This is reached only when at
			// least one row was read.
			lart = lart.substring(0, lart.length() - 1);
		}
	}

	/**
	 * Fills each line's Taille labels and IDTaille ids by position, numbering the sizes within
	 * each run of rows for the same article and grid.
	 */
	private void chargerGrilleTaille()
	{
		int GrilleEncours = 0;
		int idarticle = 0;
		int CTaille = 0;
		String LabelTaille = "";
		int ordre = 0;
		int GrillePrecedente = 0;
		int idarticlePrecedent = 0;
		Cursor cGrilleTaille = ARTARTICLE.getGrilleTaille(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, true);
		if (cGrilleTaille != null && cGrilleTaille.getCount() > 0)
		{
			cGrilleTaille.moveToFirst();

			do
			{
				idarticle = cGrilleTaille.getInt(cGrilleTaille.getColumnIndex("_id"));
				GrilleEncours = cGrilleTaille.getInt(cGrilleTaille.getColumnIndex("ID_DOMAINE_GRILLE"));
				LabelTaille = cGrilleTaille.getString(cGrilleTaille.getColumnIndex("CODE_TAILLE"));
				CTaille = cGrilleTaille.getInt(cGrilleTaille.getColumnIndex("domainetaille"));

				// The position comes from ordre, counted within a run and increased after each
				// row. For example, rows S, M, L for article 7, grid 3 land at positions 0, 1 and
				// 2. A new article or grid restarts at 0, so the rows of one article and grid must
				// be consecutive in the cursor to keep their positions.
				if (idarticle == idarticlePrecedent && GrilleEncours == GrillePrecedente)
				{
					// même article et même grille : taille suivante
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						// Every line of the article with this grid gets the same size, because
						// sizes depend on the article and grid, not on the order line.
						if (GrilleEncours == art.Grille)
						{
							art.Taille[ordre] = LabelTaille;
							art.IDTaille[ordre] = CTaille;
						}
					}
				}
				else
				{
					// nouvel article ou nouvelle grille : première taille
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						if (GrilleEncours == art.Grille)
						{
							art.Taille[0] = LabelTaille;
							art.IDTaille[0] = CTaille;
						}
					}
					idarticlePrecedent = idarticle;
					GrillePrecedente = GrilleEncours;
					ordre = 0;
				}
				ordre = ordre + 1;

			} while (cGrilleTaille.moveToNext());
		}
		cGrilleTaille.close();
	}

	/**
	 * Stores gross, net, retail price and discount per size. Rows are matched to slots by size id,
	 * not by position, so only sizes placed by chargerGrilleTaille receive a price.
	 */
	private void chargerGrilleTarif()
	{
		String tarifpu = "";
		String tarifpvc = "";
		String tariftnet = "";
		String tauxremise = "";

		int GrilleEncours = 0;
		int idarticle = 0;
		int GrillePrecedente = 0;
		int idarticlePrecedent = 0;

		Cursor cGrilleTarif = ARTARTICLE.getGrilleTarif(objCommande._entete.ID_SOCIETE, lart, objCommande._entete.ID_DOMAINE_SAISON, objCommande._entete.ID_DOMAINE_TARIF,
				objCommande._entete.ID_DOMAINE_TARIF_PVC);
		cGrilleTarif.moveToFirst();
		int Taille = 0;
		if (cGrilleTarif.getCount() > 0)
		{
			do
			{
				idarticle = cGrilleTarif.getInt(cGrilleTarif.getColumnIndex("_id"));
				GrilleEncours = cGrilleTarif.getInt(cGrilleTarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				tarifpu = cGrilleTarif.getString(cGrilleTarif.getColumnIndex("TAR_PU"));
				tarifpvc = cGrilleTarif.getString(cGrilleTarif.getColumnIndex("TAR_PVC"));
				tariftnet = cGrilleTarif.getString(cGrilleTarif.getColumnIndex("ATS_PU"));
				tauxremise = cGrilleTarif.getString(cGrilleTarif.getColumnIndex("ATS_REMISE"));
				// With no explicit net price (null or "0"), the net is derived from the gross
				// price and the discount percent. For example, TAR_PU "20" with ATS_REMISE "25"
				// gives 20 × 0.75 = "15.0". Without both values, the net falls back to the gross
				// string.
				if (tariftnet == null || tariftnet.equals("0"))
				{
					if (tauxremise != null && tarifpu != null)
					{
						Float dec = Float.parseFloat(tauxremise);
						dec = 1 - (dec / 100);
						Float prix = Float.parseFloat(tarifpu);
						prix = prix * dec;
						tariftnet = String.valueOf(prix);
					}
					else
					{
						tariftnet = tarifpu;
					}
				}
				Taille = cGrilleTarif.getInt(cGrilleTarif.getColumnIndex("taille"));

				// Both branches store the same values; they differ only in updating the previous
				// article and grid.
				if (idarticle == idarticlePrecedent && GrilleEncours == GrillePrecedente)
				{
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						if (GrilleEncours == art.Grille)
						{
							for (int s = 0; s < art.IDTaille.length; s++)
							{
								if (art.IDTaille[s] == Taille)
								{
									// Gross and retail prices are stored formatted, while the net
									// and negotiated prices keep the raw or computed string.
									art.TarifBrut[s] = scjNum.FormatDecimalDb(tarifpu, false);
									art.TarifNet[s] = tariftnet;
									art.Pvc[s] = scjNum.FormatDecimalDb(tarifpvc, false);
									art.PrixNegocie[s] = tariftnet;
									art.TauxRemise[s] = tauxremise;
								}
							}
						}
					}
				}
				else
				{
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						if (GrilleEncours == art.Grille)
						{
							for (int s = 0; s < art.IDTaille.length; s++)
							{
								if (art.IDTaille[s] == Taille)
								{
									art.TarifBrut[s] = scjNum.FormatDecimalDb(tarifpu, false);
									art.TarifNet[s] = tariftnet;
									art.Pvc[s] = scjNum.FormatDecimalDb(tarifpvc, false);
									art.PrixNegocie[s] = tariftnet;
									art.TauxRemise[s] = tauxremise;
								}
							}
						}
					}
					idarticlePrecedent = idarticle;
					GrillePrecedente = GrilleEncours;
				}
			} while (cGrilleTarif.moveToNext());
		}
		cGrilleTarif.close();
	}

	/**
	 * Loads the ordered quantities and line prices, matching on order line and grid as well as
	 * article. It also builds up each line's piece count and its gross and net amounts.
	 */
	private void chargerGrilleQuantitePrix()
	{
		int GrilleEncours = 0;
		int idarticle = 0;
		int GrillePrecedente = 0;
		int idarticlePrecedent = 0;
		Cursor cGrilleQuantite = ARTARTICLE.getGrilleQuantite(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_COMMANDE, lart);
		cGrilleQuantite.moveToFirst();
		String LabelTaille;
		String Quantite;
		String TarifNet;
		int idligne = 0;
		String taux;
		int Taille = 0;
		if (cGrilleQuantite.getCount() > 0)
		{
			do
			{
				idarticle = cGrilleQuantite.getInt(cGrilleQuantite.getColumnIndex("_id"));
				idligne = cGrilleQuantite.getInt(cGrilleQuantite.getColumnIndex("ID_LIGNE"));
				GrilleEncours = cGrilleQuantite.getInt(cGrilleQuantite.getColumnIndex("ID_DOMAINE_GRILLE"));
				LabelTaille = cGrilleQuantite.getString(cGrilleQuantite.getColumnIndex("CODE_TAILLE"));
				Quantite = cGrilleQuantite.getString(cGrilleQuantite.getColumnIndex("DET_QUANTITE"));
				TarifNet = cGrilleQuantite.getString(cGrilleQuantite.getColumnIndex("DET_PU"));
				taux = cGrilleQuantite.getString(cGrilleQuantite.getColumnIndex("DET_TAUX_REMISE"));
				Taille = cGrilleQuantite.getInt(cGrilleQuantite.getColumnIndex("taille"));

				if (idarticle == idarticlePrecedent && GrilleEncours == GrillePrecedente)
				{
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						// Unlike sizes and tariffs, quantities belong to one order line, so the
						// line id must match as well.
						if (art.Ligne == idligne && art.Grille == GrilleEncours)
						{
							for (int s = 0; s < art.IDTaille.length; s++)
							{
								if (art.IDTaille[s] == Taille)
								{
									art.Taille[s] = LabelTaille;
									art.Quantite[s] = Quantite;
									// The line price replaces the tariff net price for this size,
									// so the tier text in lignesCommande shows the price actually
									// ordered.
									art.TarifNet[s] = TarifNet;
									art.TauxRemise[s] = taux;
									// Amounts add quantity × price for each size; for example,
									// quantity "3" at "15.5" adds 46.5 to the net amount. The
									// gross amount uses TarifBrut from chargerGrilleTarif, parsed
									// by scjNum.
									art.montant = art.montant + (Integer.valueOf(Quantite) * Float.valueOf(art.TarifNet[s]));
									art.montantBrut = art.montantBrut + (Integer.valueOf(Quantite) * scjNum.FormatDecimal(art.TarifBrut[s], false));
								}
							}
							// Pieces are added once per row for the matched line, outside the size
							// loop.
							if (Quantite != null)
							{
								art.nbpiece = art.nbpiece + Integer.valueOf(Quantite);
							}
						}
					}
				}
				else
				{
					for (GrilleArticle art : ListArticle.get(idarticle))
					{
						if (art.Ligne == idligne && art.Grille == GrilleEncours)
						{
							for (int s = 0; s < art.IDTaille.length; s++)
							{
								if (art.IDTaille[s] == Taille)
								{
									art.Taille[s] = LabelTaille;
									art.Quantite[s] = Quantite;
									art.TarifNet[s] = TarifNet;
									art.TauxRemise[s] = taux;
									art.montant = art.montant + (Integer.valueOf(Quantite) * Float.valueOf(art.TarifNet[s]));
									art.montantBrut = art.montantBrut + (Integer.valueOf(Quantite) * scjNum.FormatDecimal(art.TarifBrut[s], false));
								}
							}
							if (Quantite != null)
							{
								art.nbpiece = art.nbpiece + Integer.valueOf(Quantite);
							}
						}
					}
					idarticlePrecedent = idarticle;
					GrillePrecedente = GrilleEncours;
				}
			} while (cGrilleQuantite.moveToNext());

		}
		cGrilleQuantite.close();
	}

	/**
	 * Builds the page-top block: the company header image or a blank row, the order number banner,
	 * and a four-column grid of label and value pairs for seller, date, contacts, client, season
	 * and phone. It becomes the repeating first row of the body table.
	 */
	private PdfPTable rupturePage()
	{
		float[] widths = { 48f, 4f, 48f };
		PdfPTable table = new PdfPTable(widths); // 3 colonnes
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);

		// The header image is looked up per company under the internal storage path.
		File cliche = new File((appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_" + objCommande._entete.ID_SOCIETE + ".bmp"));

		if (cliche.exists())
		{
			//On charge l'image
			Image im = null;
			try
			{
				im = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/entetePdf_" + objCommande._entete.ID_SOCIETE + ".bmp");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			cell.Ajout(im, 3, 1);
		}
		else
		{
			cell.Ajout(" ", 3, 1);
		}

		cell.Padding(5);
		cell.setPaddingHaut(1);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setTaillePolice(8);
		cell.setCouleurPolice(Color.WHITE);
		// The order number takes one column, and a blank fills the other two.
		cell.Ajout(_activity.getMsg("msgCommande") + " N° " + objCommande._entete.ID_COMMANDE, 1, 1);
		cell.Ajout(" ", 2, 1);
		cell.setCouleurFond(Color.WHITE);
		cell.setCouleurPolice(Color.BLACK);
		cell.Padding(2);
		cell.setTaillePolice(8);

		// Each row holds two label and value pairs, a grey label followed by a black value, so the
		// eight pairs below fill four rows.
		float[] widthscell = { 25f, 25f, 25f, 25f }; // 4 colonnes
		PdfPTable tableCommande = new PdfPTable(widthscell);
		tableCommande.setWidthPercentage(100);
		PdfCellule cellCommande = new PdfCellule(tableCommande);

		cellCommande.setCouleurFond(Color.WHITE);
		cellCommande.Padding(5);
		cellCommande.setPaddingBas(3);

		VDRVENDEUR objVendeur = new VDRVENDEUR(objCommande._entete.ID_VENDEUR);
		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgSuiviPdf"));
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(objVendeur.CODE_VENDEUR + " - " + objVendeur.VDR_NOM + " " + objVendeur.VDR_PRENOM);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgDate") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		
		// Stays empty if the order date cannot be formatted.
		String DateCommande = "";
		try
		{
			DateCommande = scjDate.Format(_activity.getBaseContext(), objCommande._entete.CDE_DATE);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		cellCommande.Ajout(DateCommande);
		
		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgVendeurTel") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(objVendeur.VDR_TEL);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgVendeurMail") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(objVendeur.VDR_MAIL);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgClientPdf") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(objClient._informations.CODE_CLIENT);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgSaisonPdf") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(ARTSAISON.getCodeSaison(objCommande._entete.ID_SOCIETE, objCommande._entete.ID_DOMAINE_SAISON), 1, 1);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(_activity.getMsg("msgTelPdf") + " : ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(objClient._informations.CLI_TELEPHONE);

		cellCommande.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cellCommande.Ajout(" ");
		cellCommande.setCouleurPolice(Color.BLACK);
		cellCommande.Ajout(" ", 1, 1);

		// Gives the nested grid cell a border of 1; the grid spans all three columns.
		cell.EpaisseurBord(1);
		cell.Ajout(tableCommande, 3, 1);

		return table;

	}

	/**
	 * Places two address boxes side by side, billing on the left and delivery on the right, with a
	 * narrow empty middle column. The first row holds their grey titles.
	 */
	private PdfPTable adressesCommande()
	{
		float[] widths = { 48f, 4f, 48f }; // 3 colonnes
		PdfPTable table = new PdfPTable(widths);
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);

		PdfCellule cell = new PdfCellule(table);

		cell.setAlignementHorizontal(Element.ALIGN_CENTER);
		cell.setAlignementVertical(Element.ALIGN_MIDDLE);
		cell.setCouleurFond(Color.argb(120, 224, 224, 224));
		cell.setCouleurPolice(Color.argb(120, 119, 119, 119));
		cell.Ajout(_activity.getMsg("msgAdrFactPdf", true));
		cell.setCouleurFond(Color.WHITE);

		cell.Ajout(" ");
		cell.setCouleurFond(Color.argb(120, 224, 224, 224));
		cell.Ajout(_activity.getMsg("msgAdrLivPdf", true));
		cell.setCouleurFond(Color.WHITE);

		PdfCellule cellS = new PdfCellule(table);

		// The two address cells are bordered and padded; the gap between them has no border.
		cellS.EpaisseurBord(1);
		cellS.Padding(5);

		//facturation
		cellS.Ajout(getAdresseFacturation());

		cellS.EpaisseurBord(0);
		cellS.setCouleurFond(Color.WHITE);
		cellS.Ajout(" ");

		//Livraison
		cellS.EpaisseurBord(1);
		cellS.Padding(5);
		cellS.Ajout(getAdresseLivraison());

		return table;

	}

	/**
	 * Uses the order's billing address when it has a company name, and otherwise falls back to the
	 * client record. Each address line is one row of a one-column table.
	 */
	private PdfPTable getAdresseFacturation()
	{
		PdfPTable tablefact = null;
		tablefact = new PdfPTable(1);
		tablefact.setSpacingBefore(5f);
		tablefact.setWidthPercentage(100);
		PdfCellule cellfact = new PdfCellule(tablefact);

		// A null ADR_RSOCIALE selects the client record instead.
		CLICLIENTADRESSE AdrFact = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_FACTURATION);
		//Si on n'a pas une adresse de facturation dans le header de la commande, on prend la fiche client
		if (AdrFact != null && AdrFact.ADR_RSOCIALE != null)
		{
			cellfact.setStyle(Font.BOLDITALIC);
			cellfact.setCouleurFond(Color.WHITE);

			cellfact.Ajout(scjChaine.Format(AdrFact.ADR_RSOCIALE, false));
			cellfact.setStyle(Font.NORMAL);

			cellfact.Ajout(scjChaine.Format(AdrFact.ADR_ENSEIGNE, false));
			cellfact.Ajout(scjChaine.Format(AdrFact.ADR_ADR1, false));
			cellfact.Ajout(scjChaine.Format(AdrFact.ADR_ADR2, false));
			cellfact.Ajout(scjChaine.Format(AdrFact.ADR_ADR3, false));
			// Postcode, city and country label go on one line, with a trailing space.
			String adresse = scjChaine.Format(AdrFact.ADR_CP, false) + " " + scjChaine.Format(AdrFact.ADR_VILLE, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(AdrFact.ID_DOMAINE_PAYS, false)), false);
			adresse = adresse + " ";
			cellfact.Ajout(adresse);
		}
		else
		{
			cellfact.setStyle(Font.BOLD);
			cellfact.setCouleurFond(Color.WHITE);
			// The fallback prints both company name fields, and a blank row where the trade name
			// would be.
			cellfact.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
			cellfact.setStyle(Font.NORMAL);

			cellfact.Ajout(" ");
			cellfact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cellfact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cellfact.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
			String adresse = scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)));
			adresse = adresse + " ";
			cellfact.Ajout(adresse);
		}

		return tablefact;
	}

	/**
	 * Same layout as getAdresseFacturation, for the delivery address. In the address branch, both
	 * company name fields are printed on the bold line.
	 */
	private PdfPTable getAdresseLivraison()
	{
		PdfPTable tableLivr = new PdfPTable(1);
		tableLivr.setSpacingBefore(4f);
		tableLivr.setWidthPercentage(100);
		PdfCellule cellLivr = new PdfCellule(tableLivr);

		CLICLIENTADRESSE AdrLiv = new CLICLIENTADRESSE(objCommande._entete.ID_CLIENT, objCommande._entete.ID_ADRESSE_LIVRAISON);
		//Si on n'a pas une adresse de livraison dans le header de la commande, on prend la fiche client
		if (AdrLiv != null && AdrLiv.ADR_RSOCIALE != null)
		{
			cellLivr.setStyle(Font.BOLD);
			cellLivr.setCouleurFond(Color.WHITE);
			cellLivr.Ajout(scjChaine.Format(AdrLiv.ADR_RSOCIALE, false) + " " + scjChaine.Format(AdrLiv.ADR_RSOCIALE2, false));
			cellLivr.setStyle(Font.NORMAL);

			cellLivr.Ajout(scjChaine.Format(AdrLiv.ADR_ENSEIGNE, false));
			cellLivr.Ajout(scjChaine.Format(AdrLiv.ADR_ADR1, false));
			cellLivr.Ajout(scjChaine.Format(AdrLiv.ADR_ADR2, false));
			cellLivr.Ajout(scjChaine.Format(AdrLiv.ADR_ADR3, false));
			String adresse = scjChaine.Format(AdrLiv.ADR_CP, false) + " " + scjChaine.Format(AdrLiv.ADR_VILLE, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(AdrLiv.ID_DOMAINE_PAYS, false)), false);
			adresse = adresse + " ";
			cellLivr.Ajout(adresse);
		}
		else
		{
			cellLivr.setStyle(Font.BOLD);
			cellLivr.setCouleurFond(Color.WHITE);
			cellLivr.Ajout(objClient._informations.CLI_RSOCIALE + " " + objClient._informations.CLI_RSOCIALE2);
			cellLivr.setStyle(Font.NORMAL);

			cellLivr.Ajout(" ");
			cellLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR1, false));
			cellLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR2, false));
			cellLivr.Ajout(scjChaine.Format(objClient._informations.CLI_ADR3, false));
			String adresse = scjChaine.Format(objClient._informations.CLI_CP, false) + " " + scjChaine.Format(objClient._informations.CLI_VILLE, false) + " "
					+ scjChaine.Format(PARPAYS.getLibellePays(scjInt.Format(objClient._informations.ID_DOMAINE_PAYS)));
			adresse = adresse + " ";
			cellLivr.Ajout(adresse);
		}

		return tableLivr;
	}

	/**
	 * Totals block under the order terms, read from the stored header: quantity, gross amount,
	 * discount and net amount. With the column counts passed to Ajout, each row adds up to five:
	 * quantity label, quantity, blank, gross label, gross; then three blanks and the discount
	 * pair; then three blanks and the net pair; then a blank row spanning all five columns.
	 */
	private PdfPTable totalEntete()
	{
		// Shows up to two decimals with grouping, with separators from the default locale; for
		// example, 1234.5 prints as 1,234.5 in an English locale.
		DecimalFormat myFormat = new DecimalFormat("##,###.##");

		float[] widths = { 25f, 12f, 26f, 25f, 12f };
		PdfPTable table = new PdfPTable(widths);
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);

		//Quantite total
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("msgQuantitePdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(myFormat.format(objCommande._entete.CDE_QUANTITE));

		cell.setEpaisseurBordHaut(0);
		cell.setEpaisseurBordDroit(0);
		cell.setEpaisseurBordBas(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");

		//Zone vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);

		//Montant total
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("msgMontantTotalPdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);

		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		float montantBrut = objCommande._entete.CDE_MONTANT_BRUT;
		cell.Ajout(scjNum.FormatDecimalDb(montantBrut) + getDeviseSigle());

		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);

		//Remise montant
		cell.setCouleurFond(Color.WHITE);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);

		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.Ajout(_activity.getMsg("msgRemisePdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);

		float montantNet = objCommande._entete.CDE_MONTANT;
		// The discount is the difference of the stored totals; for example, gross 1200 and net
		// 1080 give 120. The currency symbol is appended with no space.
		cell.Ajout(scjNum.FormatDecimalDb(montantBrut - montantNet) + getDeviseSigle());

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);

		//Net à payer
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("lblMontantNet"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(scjNum.FormatDecimalDb(montantNet) + getDeviseSigle());

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 5, 1);

		return table;

	}

	/**
	 * Closing section: a per-delivery-date summary, the same totals rows as totalEntete, comment
	 * and signature boxes, order observations, the signature image and the legal text. The terms
	 * follow either as an image inside this table or as extra pages after it.
	 */
	private void totalCommandeLigne()
	{
		DecimalFormat myFormat = new DecimalFormat("##,###.##");
		//Creation de la table
		float[] widths = { 25f, 12f, 26f, 25f, 12f };
		PdfPTable table = new PdfPTable(widths);
		table.setSpacingBefore(15f);
		table.setWidthPercentage(100);
		PdfCellule cell = new PdfCellule(table);
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);

		// Trier la liste
		Collections.sort(Article, new sortSynthese("Famille"));

		// Article has just been re-sorted by family in place. lignesCommande has already rendered,
		// so only code that reads Article after this point sees that order.
		getListeFamille();
		// Distinct delivery dates in ascending order, one summary row each.
		ArrayList<Long> listDate = getListeDate();

		// Three columns: delivery date, pieces and net amount.
		PdfPTable tableDelais = new PdfPTable(3);
		tableDelais.setSpacingBefore(15f);
		tableDelais.setWidthPercentage(100);
		PdfCellule celldelais = new PdfCellule(tableDelais);

		celldelais.EpaisseurBord(0.6f);
		celldelais.setStyle(Font.BOLD);
		celldelais.Ajout(_activity.getMsg("msgLivraisonPdf"));
		celldelais.Ajout(_activity.getMsg("msgQtePdf"));
		celldelais.Ajout(_activity.getMsg("msgMntPdf"));

		for (Long Delai : listDate)
		{
			String DateDelai = null;
			try
			{
				DateDelai = scjDate.Format(_activity.getBaseContext(), Delai);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			celldelais.Ajout(DateDelai);
			//Récupérer les quantitées et prix net total pour le délai
			HashMap<Integer, Float> QteMontant = getMntDelai(Delai);
			// The map holds a single entry, quantity to net amount, so this loop adds exactly the
			// two value cells of the row.
			Iterator<Map.Entry<Integer, Float>> entries = QteMontant.entrySet().iterator();
			while (entries.hasNext())
			{
				Map.Entry<Integer, Float> entry = entries.next();
				celldelais.Ajout(entry.getKey().toString());
				celldelais.Ajout(scjNum.FormatDecimalDb(entry.getValue()) + getDeviseSigle());
			}
		}
		cell.Ajout(tableDelais, 5, 1);

		//Quantite total
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("msgQuantitePdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(myFormat.format(objCommande._entete.CDE_QUANTITE));

		//Zone vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ");

		//Zone vide
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);

		//Montant total
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("msgMontantTotalPdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);

		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		float montantBrut = objCommande._entete.CDE_MONTANT_BRUT;
		cell.Ajout(scjNum.FormatDecimalDb(montantBrut) + getDeviseSigle());

		//Zone vide
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);

		//Remise montant
		cell.setCouleurFond(Color.WHITE);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);

		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.Ajout(_activity.getMsg("msgRemisePdf"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);

		float montantNet = objCommande._entete.CDE_MONTANT;
		cell.Ajout(scjNum.FormatDecimalDb(montantBrut - montantNet) + getDeviseSigle());

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 3, 1);

		//Net à payer
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordGauche(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(_activity.getMsg("lblMontantNet"));

		cell.setAlignementHorizontal(Element.ALIGN_RIGHT);
		cell.setEpaisseurBordHaut(0.6f);
		cell.setEpaisseurBordBas(0.6f);
		cell.setEpaisseurBordDroit(0.6f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.argb(120, 119, 119, 119));
		cell.setStyle(Font.BOLD);
		cell.setCouleurPolice(Color.WHITE);
		cell.Ajout(scjNum.FormatDecimalDb(montantNet) + getDeviseSigle());

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.Ajout(" ", 5, 1);

		cell.EpaisseurBord(0);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);
		cell.EpaisseurBord(0.6f);

		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		// The comment label spans three columns and the signature label two, matching the
		// observations and signature image below.
		cell.Ajout(_activity.getMsg("msgCommentairePdf"), 3, 1);

		//signature
		cell.setCouleurPolice(Color.BLACK);
		cell.setAlignementHorizontal(Element.ALIGN_LEFT);
		cell.Ajout(_activity.getMsg("msgSignaturePdf"), 2, 1);

		// Observations are joined one per line, starting with a space.
		String Observation = " ";
		// Observations de la commande
		for (CDECOMMENTAIRE observ : objCommande._commentaires.getAllValue())
		{
			Observation = Observation + observ.COM_OBSERVATION + "\n";
		}

		cell.Ajout(Observation, 3, 1);

		//signature
		Image im1 = null;

		// The signature image is named after the order id under SIGNATURES, scaled to 15% and
		// centred across two columns.
		File imageFile2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
		if (imageFile2.exists())
		{
			//On charge l'image
			try
			{
				im1 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "/SIGNATURES/" + objCommande._entete.ID_COMMANDE + ".jpg");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			im1.scalePercent(15);
			cell.setAlignementHorizontal(Element.ALIGN_CENTER);
			cell.Ajout(im1, 2, 1);

		}
		else
		{
			cell.Ajout(" ", 2, 1);
		}


		// Texte legal
		cell.EpaisseurBord(0.0f);
		cell.Ajout(" ", 5, 1);

		cell.setAlignementHorizontal(Element.ALIGN_CENTER);
		String nomSoc = "";
		// Company name for the legal text; it is a single space when no row is found.
		Cursor curso = SOCSOCIETE.getLibelleSociete(objCommande._entete.ID_SOCIETE);
		if (curso != null && curso.getCount() > 0)
		{
			curso.moveToFirst();
			nomSoc = curso.getString(curso.getColumnIndex("SOC_NOM"));

		}
		else
		{
			nomSoc = " ";
		}
		curso.close();
		// #VAR1# becomes the company name, #VAR2# a fixed city name and #CRLF# a line break.
		cell.Ajout(_activity.getMsg("msgConditionPdf5").replace("#VAR1#", nomSoc).replace("#VAR2#", "EXAMPLEVILLE").replace("#CRLF#", "\n"), 5, 1);

		cell.EpaisseurBord(0.0f);
		cell.Padding(5);
		cell.setPaddingHaut(3);
		cell.setCouleurFond(Color.WHITE);

		//CGV
		cell.setAlignementHorizontal(Element.ALIGN_CENTER);

		cell.setCouleurPolice(Color.argb(120, 164, 164, 164));
		cell.setStyle(Font.BOLD);

		// The inline terms image is added only when the terms are not appended as separate pages.
		if (!afficheCgv)
		{
			File cliche_cgv = new File(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/CGV_" + objCommande._entete.ID_SOCIETE + ".jpg");
			if (cliche_cgv.exists())
			{
				//On charge l'image
				Image imcgv = null;
				try
				{
					imcgv = Image.getInstance(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/CGV_" + objCommande._entete.ID_SOCIETE + ".jpg");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				imcgv.scalePercent(40f);
				cell.Ajout(imcgv, 5, 1);
			}
		}

		//Ajouter la table et les pages de CGV au document
		try
		{
			// Asks iText to keep the totals, signature and legal block together, so the block
			// moves to a new page as a whole where it fits.
			table.setKeepTogether(true);
			pdfDocument.add(table);

			// Each terms page is its own one-column table on a new page. Page 2 is looked up only
			// when page 1 exists, and page 3 only when page 2 exists.
			if (afficheCgv)
			{
				File cliche1 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV1_" + objCommande._entete.ID_SOCIETE + ".bmp");

				if (cliche1.exists())

				{
					//On charge l'image
					Image im2 = null;
					try
					{
						im2 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV1_" + objCommande._entete.ID_SOCIETE + ".bmp");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					float[] widthscg1 = { 100f }; // 1 colonne
					PdfPTable table2 = new PdfPTable(widthscg1);
					table2.setSpacingBefore(15f);
					table2.setWidthPercentage(100f);
					PdfCellule cellcg2 = new PdfCellule(table2);
					cellcg2.Ajout(im2);
					// Starts a new page so the first terms image does not share a page with the
					// totals.
					pdfDocument.newPage();
					pdfDocument.add(table2);

					File cliche2 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV2_" + objCommande._entete.ID_SOCIETE + ".bmp");
					if (cliche2.exists())
					{
						//On charge l'image
						try
						{
							Image im3 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV2_" + objCommande._entete.ID_SOCIETE + ".bmp");

							float[] widthscg2 = { 100f }; // 1 colonne
							PdfPTable table3 = new PdfPTable(widthscg2);
							table3.setSpacingBefore(15f);
							table3.setWidthPercentage(100f);
							PdfCellule cellcg3 = new PdfCellule(table3);
							// Pages 2 and 3 are scaled to 75%, while page 1 is added at its own
							// size.
							im3.scalePercent(75);
							cellcg3.Ajout(im3);
							pdfDocument.newPage();
							pdfDocument.add(table3);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						File cliche3 = new File(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV3_" + objCommande._entete.ID_SOCIETE + ".bmp");
						if (cliche3.exists())
						{
							//On charge l'image
							try
							{
								Image im4 = Image.getInstance(appSession.getInstance().config.getProperty("carte_sd") + "VISUELS/CGV3_" + objCommande._entete.ID_SOCIETE + ".bmp");

								float[] widthscg3 = { 100f }; // 1 colonne
								PdfPTable table4 = new PdfPTable(widthscg3);
								table4.setSpacingBefore(15f);
								table4.setWidthPercentage(100f);
								PdfCellule cellcg4 = new PdfCellule(table4);
								im4.scalePercent(75);
								cellcg4.Ajout(im4);
								pdfDocument.newPage();
								pdfDocument.add(table4);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}

		}
		catch (DocumentException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Distinct family labels, in the order they first appear in Article.
	 */
	private ArrayList<String> getListeFamille()
	{
		ArrayList<String> result = new ArrayList<String>();

		for (GrilleArticle article : Article)
		{
			if (!result.contains(article.Famille))
			{
				result.add(article.Famille);
			}
		}

		return result;
	}

	private ArrayList<Long> getListeDate()
	{
		ArrayList<Long> result = new ArrayList<Long>();

		for (GrilleArticle article : Article)
		{
			if (!result.contains(article.Delai))
			{
				result.add(article.Delai);
			}
		}
		//trier la liste
		Collections.sort(result);

		return result;
	}

	/**
	 * Sums the pieces and net amount of every line with the given delay into a one-entry map; for
	 * example, lines with 4 and 6 pieces and net amounts 40 and 66 give {10: 106.0}. Long.equals
	 * compares values, so boxed delays match by value.
	 */
	private HashMap<Integer, Float> getMntDelai(Long Delai)
	{
		HashMap<Integer, Float> temp = new HashMap<Integer, Float>();

		int Quantite = 0;
		float Montant = 0;

		for (GrilleArticle article : Article)
		{
			if (article.Delai.equals(Delai))
			{
				Quantite = Quantite + article.nbpiece;
				Montant = Montant + article.montant;
			}
		}
		temp.put(Quantite, Montant);
		return temp;
	}

	/**
	 * Reads the currency symbol for the order's currency and company, skipping rows whose code_mov
	 * is 'S', and returns "" when none is found. It runs a query on every call.
	 */
	private String getDeviseSigle()
	{
		String scode = "";
		String sql = "select DEV_SIGLE from par_devise where ID_DOMAINE_DEVISE = " + objCommande._entete.ID_DOMAINE_DEVISE
				+ " and ID_SOCIETE=" + objCommande._entete.ID_SOCIETE + " and (code_mov<>'S' or code_mov is null)";
		Cursor curs = scjDB.execute(sql);
		if (curs != null && curs.getCount() > 0)
		{
			curs.moveToFirst();
			scode = curs.getString(curs.getColumnIndex("DEV_SIGLE"));
		}
		curs.close();
		return scode;
	}



	/**
	 * Appends every page of each file, in list order, into result. PdfSmartCopy stores identical
	 * resources only once. Each reader is closed after it is copied, and the output stream is
	 * closed even when copying fails.
	 */
	public static void concatenatePdfs(List<File> files, File result) throws DocumentException, IOException
	{
		Document document = new Document();
		FileOutputStream fop = new FileOutputStream(result);
		try
		{
			PdfCopy writer = new PdfSmartCopy(document, fop);
			document.open();

			for (File file : files)
			{
				PdfReader reader = new PdfReader(file.getAbsolutePath());
				try
				{
					writer.addDocument(reader);
				}
				finally
				{
					reader.close();
				}
			}
			Log.i("CONCATENATION", "TERMINE");
		}
		finally
		{
			try
			{
				// The document is closed only if it was opened, so a failure before open() still
				// reaches the stream close.
				if (document.isOpen())
				{
					document.close();
				}
			}
			finally
			{
				fop.close();
			}
		}

	}

	/**
	 * Builds the final file, named without the DEV_ prefix, from the working PDF followed by the
	 * company's terms PDF when one exists. Any error is only logged.
	 */
	public void setCGV()
	{
		try
		{
			List<File> list = new ArrayList<File>();
			File inputFile = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + "DEV_" + objCommande.getNomFichier() + ".pdf");
			File cgv = new File(appSession.getInstance().config.getProperty("internal_sd") + "VISUELS/CGV_" + objCommande._entete.ID_SOCIETE + ".pdf");
			list.add(inputFile);
			if (cgv.exists())
			{
				list.add(cgv);
			}
			File Finish = new File(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/" + objCommande.getNomFichier() + ".pdf");
			concatenatePdfs(list, Finish);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
