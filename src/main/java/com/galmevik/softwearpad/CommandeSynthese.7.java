package com.galmevik.softwearpad;
import android.database.Cursor;
import android.view.View;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.CLIENT;
import com.galmevik.workclass.COMMANDE;
import java.util.HashMap;
import java.util.List;

/**
 * Fills the size grids of the articles in ListArticle for order cde and article selection lart,
 * from the stock, tariff and order-detail cursors.
 */
public class CommandeSynthese extends scjActivity implements
View.OnClickListener, View.OnTouchListener{

	
	private String lart;
	COMMANDE cde;
	/**
	 * Keyed by article _id. The loaders only fill entries already here; every _id a cursor returns
	 * must have a list, or the for-each throws NullPointerException.
	 */
	private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<Integer, List<GrilleArticle>>();
	
	
	/**
	 * Rows come grouped by article and grid, one row per size; cpt is the size slot inside the
	 * current group. Sizes must be loaded before chargerGrilleQuantite, which finds slots by
	 * IDTaille, and before the tariff split, which skips slots with IDTaille 0.
	 */
	private void chargerGrilleStock() {

		new CLIENT(cde._entete.ID_CLIENT);
		
		Cursor grille = ARTARTICLE.getGrilleStock(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON, cde._entete.ID_DOMAINE_DEPOT,false);
		int cpt = 0;
		// 0 means no group yet, so a row with _id 0 and grid 0 would be taken as continuing one.
		int g_id = 0, g_grille = 0;

		if(grille.getCount()>0)
		{
			grille.moveToFirst();
			do {
				int id = grille.getInt(grille.getColumnIndex("_id"));
				int grille_id = grille.getInt(grille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille = grille.getString(grille.getColumnIndex("DOM_LIBELLE"));
				int id_taille = grille.getInt(grille.getColumnIndex("domainetaille"));
				String assqte = grille.getString(grille.getColumnIndex("ASS_QTE"));
				int autorise = grille.getInt(grille.getColumnIndex("SKU_AUTORISATION"));
				String stock = grille.getString(grille.getColumnIndex("STK_QUANTITE"));
				String arrivage = grille.getString(grille.getColumnIndex("STK_QUANTITE_STTERME"));
				String reliquat = grille.getString(grille.getColumnIndex("STK_RELIQUAT"));
				String qtecolis = grille.getString(grille.getColumnIndex("COL_QTE_COMPOSANT"));
				// un nouvel article ou une nouvelle grille recommence à la première taille
				boolean nouvelleGrille = id != g_id || grille_id != g_grille;
				if(nouvelleGrille)
				{
					cpt = 0;
					g_id = id;
					g_grille = grille_id;
					
				}
				for (GrilleArticle article : ListArticle.get(id))
				{
					if(grille_id == article.Grille) 
					{
						// Only the first row of a group sets Depot.
						if(nouvelleGrille) article.Depot = cde._entete.ID_DOMAINE_DEPOT;
						article.Taille[cpt] = taille;
						article.IDTaille[cpt] = id_taille;
						article.TailleAutorise[cpt] = autorise;
						// isAssortiment turns true once any size has a positive ASS_QTE and is
						// never cleared here; a non-numeric value throws NumberFormatException.
						if(assqte!=null && Long.parseLong(assqte) > 0)article.isAssortiment = true;
						article.Assortiment[cpt] = assqte;
						article.Stock[cpt] = stock;
						article.Arrivage[cpt] = arrivage;
						article.Reliquat[cpt] = reliquat;
						article.Quantite[cpt] = qtecolis;
					}
				}
				// Advances even when no article matched, so slots stay aligned with the row's
				// position in its group.
				cpt++;
			} while (grille.moveToNext());
			grille.close();
		}
		else{
			// Without stock rows the size grid is read alone and stock, arrival and reliquat are
			// set to "0".
			grille = ARTARTICLE.getGrilleTaille(cde._entete.ID_SOCIETE, lart, cde._entete.ID_DOMAINE_SAISON,false);
			cpt = 0;
			g_id = 0; g_grille = 0;
			grille.moveToFirst();
			do {
				boolean depot_trouve = true;
				int id = grille.getInt(grille.getColumnIndex("_id"));
				int grille_id = grille.getInt(grille.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taille = grille.getString(grille.getColumnIndex("DOM_LIBELLE"));
				int id_taille = grille.getInt(grille.getColumnIndex("domainetaille"));
				String assqte = grille.getString(grille.getColumnIndex("ASS_QTE"));
				int autorise = grille.getInt(grille.getColumnIndex("SKU_AUTORISATION"));
				String qtecolis = grille.getString(grille.getColumnIndex("COL_QTE_COMPOSANT"));
				boolean nouvelleGrille = id != g_id || grille_id != g_grille;
				if(nouvelleGrille)
				{
					cpt = 0;
					g_id = id;
					g_grille = grille_id;
				}
				for (GrilleArticle article : ListArticle.get(id))
				{
					if(grille_id == article.Grille && depot_trouve) 
					{
						if(nouvelleGrille) article.Depot = cde._entete.ID_DOMAINE_DEPOT;
						article.Taille[cpt] = taille;
						article.IDTaille[cpt] = id_taille;
						article.TailleAutorise[cpt] = autorise;
						if(assqte!=null && Long.parseLong(assqte) > 0)article.isAssortiment = true;
						article.Assortiment[cpt] = assqte;
						article.Stock[cpt] = "0";
						article.Arrivage[cpt] = "0";
						article.Reliquat[cpt] = "0";
						article.Quantite[cpt] = qtecolis;
					}
				}
				cpt++;
			} while (grille.moveToNext());
			grille.close();
		}
	}
	
	/**
	 * Same grouping as the stock grid: the first row of a group fills slot 0, later rows fill slot
	 * cpt.
	 */
	private void chargerGrilleTarif() {
		Cursor tarif = ARTARTICLE.getGrilleTarifSpec(cde, lart);
		Integer nbpiece = 0;
		tarif.moveToFirst();
		int cpt = 0;
		int g_id = 0, g_grille = 0;
		if(tarif.getCount()>0)
		{
			do {
				int id = tarif.getInt(tarif.getColumnIndex("_id"));
				int grille_id = tarif.getInt(tarif.getColumnIndex("ID_DOMAINE_GRILLE"));
				String taritbrut = tarif.getString(tarif.getColumnIndex("TAR_PU"));
				String tarifnet = tarif.getString(tarif.getColumnIndex("TAR_PVC"));
				String atsnet = tarif.getString(tarif.getColumnIndex("ATS_PU"));
				String atsremise = tarif.getString(tarif.getColumnIndex("ATS_REMISE"));
				// Net price order: the order line discount applied to TAR_PU, else ATS_PU when not
				// null or "0", else ATS_REMISE applied to TAR_PU, else TAR_PU itself. TAR_PU 40.00
				// with 25 gives 30.00.
				Float remiseLigne = cde._entete.CDE_TAUX_REMISE_LIGNE;
				if(remiseLigne != null && taritbrut!=null)
				{
					float d = Float.parseFloat(taritbrut) * (1.0F - remiseLigne / 100.0F);
					atsnet = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", d)));
					
				}
				else if(atsnet==null || atsnet.equals("0")) {
					if(atsremise!=null && taritbrut!=null) {
						float remise = Float.parseFloat(atsremise);
						float d = Float.parseFloat(taritbrut) * (1.0F - remise / 100.0F);
						atsnet = String.valueOf(scjNum.FormatDecimal(String.format("%.2f", d)));
					}
					else atsnet = taritbrut;
				}
					
				if(id == g_id && grille_id == g_grille)
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(grille_id == article.Grille) 
						{
							article.TarifBrut[cpt] = scjNum.FormatDecimalDb(taritbrut, false);
							article.TarifNet[cpt] = scjNum.FormatDecimalDb(atsnet, false);
							article.Pvc[cpt] = scjNum.FormatDecimalDb(tarifnet, false);
							article.PrixNegocie[cpt] = atsnet;
							article.TauxRemise[cpt] = atsremise;
							// nbpiece keeps the value read at the last colis group start; each
							// later size gets slot 0's price divided by it.
							if(article.isColis & nbpiece>0)
							{
								float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
								article.TarifBrut[cpt] = scjNum.FormatDecimalDb(d);
								d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
								article.TarifNet[cpt] = scjNum.FormatDecimalDb(d);
								article.Pvc[cpt] = article.Pvc[0];
							}
						}
					}
				}
				else
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(grille_id == article.Grille) 
						{
							article.TarifBrut[0] = scjNum.FormatDecimalDb(taritbrut, false);
							article.TarifNet[0] = scjNum.FormatDecimalDb(atsnet, false);
							article.Pvc[0] = scjNum.FormatDecimalDb(tarifnet, false);
							article.PrixNegocie[0] = atsnet;
							article.TauxRemise[0] = atsremise;
							
							// un colis répartit le tarif sur le nombre de pièces
							if(article.isColis)
							{
								ARTARTICLE arto = new ARTARTICLE(article._id);
								nbpiece = arto.ART_NB_PIECES;
								// Spreads the package price over the pieces, e.g. 60.00 for 6
								// pieces gives 10.00 on every other slot with a size id; a zero
								// count skips the split.
								if(nbpiece > 0)
								{
									for(int i=1; i < article.IDTaille.length; i++)
									{
										if(article.IDTaille[i] > 0) 
										{
											float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
											article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
											d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
											article.TarifNet[i] = scjNum.FormatDecimalDb(d);
											article.Pvc[i] = article.Pvc[0];
										}
									}
								}
							}
						}
					}
					// Restarts at 0 so the cpt++ below sends the group's next row to slot 1.
					cpt = 0;
					g_grille = grille_id;
					g_id = id;
				}
				cpt++;
			} while (tarif.moveToNext());
		}		
		tarif.close();
	}


	/**
	 * Order details are matched to an article by Ligne and grid, then to the slot whose IDTaille
	 * equals the detail's size, so sizes must already be loaded. montant and nbpiece only
	 * accumulate here and are not reset.
	 */
	private void chargerGrilleQuantite() {

		Cursor panier = ARTARTICLE.getGrilleQuantite(cde._entete.ID_SOCIETE, cde._entete.ID_COMMANDE, lart);
		Integer nbpiece = 0;
		panier.moveToFirst();
		int g_id = 0, g_grille = 0;
		if(panier.getCount()>0)
		{
			do {
				int id = panier.getInt(panier.getColumnIndex("_id"));
				int ligne = panier.getInt(panier.getColumnIndex("ID_LIGNE"));
				int grille_id = panier.getInt(panier.getColumnIndex("ID_DOMAINE_GRILLE"));
				int qtegratuit = panier.getInt(panier.getColumnIndex("DET_GRATUIT"));
				// Quantity still ordered: 10 ordered with 3 cancelled gives "7".
				String qte = String.valueOf(panier.getInt(panier.getColumnIndex("DET_QUANTITE")) - panier.getInt(panier.getColumnIndex("DET_QUANTITE_ANNULE")));
				String puBrut = panier.getString(panier.getColumnIndex("DET_PU_BRUT"));
				String pu = panier.getString(panier.getColumnIndex("DET_PU"));
				String remise = panier.getString(panier.getColumnIndex("DET_TAUX_REMISE"));
				String pupvc = panier.getString(panier.getColumnIndex("DET_PUPVC"));
				String coefpvc = panier.getString(panier.getColumnIndex("DET_COEFPVC"));
				String prixn = panier.getString(panier.getColumnIndex("DET_PN"));
				int id_taille = panier.getInt(panier.getColumnIndex("taille"));
				if(id == g_id && grille_id == g_grille)
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(article.Ligne == ligne && article.Grille == grille_id)
						{
							for(int i=0; i < article.IDTaille.length; i++)
							{
								if(article.IDTaille[i] == id_taille)
								{
									article.Quantite[i] = qte;
									article.QuantiteGratuit[i] = scjNum.FormatDb(qtegratuit);
									article.TarifBrut[i] = scjNum.FormatDecimalDb(puBrut);
									article.TarifNet[i] = scjNum.FormatDecimalDb(pu);
									article.TauxRemise[i] = remise;
									article.Pvc[i] = scjNum.FormatDecimalDb(pupvc);
									article.CoefPvc[i] = coefpvc;
									article.PrixNegocie[i] = prixn;
									// Added before the colis split below, so montant uses DET_PU
									// as stored.
									article.montant +=  Integer.valueOf(qte) * scjNum.FormatDecimal(article.TarifNet[i]);
									if(article.isColis && i!=0 && nbpiece>0)
									{
										float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
										article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
										d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
										article.TarifNet[i] = scjNum.FormatDecimalDb(d);
										article.Pvc[i] = article.Pvc[0];
									}
								}
							}
							if(qte!=null) {article.nbpiece+=Integer.valueOf(qte);}
						}
					}
				}
				else
				{
					for (GrilleArticle article : ListArticle.get(id))
					{
						if(article.Ligne == ligne && article.Grille == grille_id)
						{
							for(int i=0; i < article.IDTaille.length; i++)
							{
								if(article.IDTaille[i] == id_taille)
								{
									article.Quantite[i] = qte;
									article.QuantiteGratuit[i] = String.valueOf(qtegratuit);
									article.TarifBrut[i] = scjNum.FormatDecimalDb(puBrut, false);
									article.TarifNet[i] = scjNum.FormatDecimalDb(pu, false);
									article.TauxRemise[i] = remise;
									article.Pvc[i] = scjNum.FormatDecimalDb(pupvc, false);
									article.CoefPvc[i] = coefpvc;
									article.PrixNegocie[i] = prixn;
									article.montant +=  Integer.valueOf(qte) * scjNum.FormatDecimal(article.TarifNet[i], false);
								}
							}
							if(qte!=null) {article.nbpiece+=Integer.valueOf(qte);}
							if(article.isColis)
							{
								ARTARTICLE arto = new ARTARTICLE(article._id);
								nbpiece = arto.ART_NB_PIECES;
								if(nbpiece > 0)
								{
									for(int i=0; i < article.IDTaille.length; i++)
									{
										// Only slots with a size label get the per-piece price;
										// slot 0 keeps the package price.
										if(article.isColis && i!=0 && article.Taille[i] != null && article.Taille[i].length() > 0)
										{
											float d = scjNum.FormatDecimal(article.TarifBrut[0]) / nbpiece;
											article.TarifBrut[i] = scjNum.FormatDecimalDb(d);
											d = scjNum.FormatDecimal(article.TarifNet[0]) / nbpiece;
											article.TarifNet[i] = scjNum.FormatDecimalDb(d);
											article.Pvc[i] = article.Pvc[0];
										}
									}
								}
							}
						}
					}
					g_grille = grille_id;
					g_id = id;
				}
			} while (panier.moveToNext());
		}
		panier.close();
	}
	
	
}
