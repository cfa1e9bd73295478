/*
 * Holds one article line of an order grid: identifiers, color and variant, up to five axis ids,
 * flags, totals and hit counters. Its per-size values are kept in parallel arrays of 25 slots,
 * where one index is one size position across every array. It also builds the thumbnail path from
 * the configured storage root and the article code.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GrilleArticle implements Cloneable{
	public	String Code;
	public  int idAxe1;
	public  String Axe;
	public	int idAxe2;
	public  String Axe2;
	public	int idAxe3;
	public  String Axe3;
	public	int idAxe4;
	public	int idAxe5;
	public	String DET_DATE_DELAI="01/01/2099";
	public	int _id;
	public	int Grille;
	public	int PCB;
	public  int IdColoris;
	
	public	String CodeModele;
	public	String LibelleModele;
	public 	Bitmap Vignette;
	public	int Saison;
	public  String GroupPdf;
	
	public	int Modele;
	
	public  String Variante;
	public  int IdVariante;
	public	int Societe;
	public	String Article;
	public	String LIG;
	public	String GenCod;
	public	String Libelle;
	public	Boolean isAssortiment=false;
	public	Boolean isColis=false;
	public	String Famille;
	public	String CodeColoris;
	public	String LibColoris;
	public	int Visible;
	public	int Ligne;
	public	Long Delai;
	public	int Actif;
	public	Integer Depot;
	
	/**
	 * Every per-size array has 25 slots, and a given index means the same size in each of them.
	 * Quantities and prices are stored as strings, apart from DETMONTANT.
	 */
	public	String[] Taille=new String[25];
	public	int[] IDTaille=new int[25];
	public 	int[] TailleAutorise=new int[25];
	public	String[] TailleGencod=new String[25];
	String[] Sto;
	public	String[] Assortiment=new String[25];
	public	String[] Quantite=new String[25];
	public	String[] QuantiteGratuit=new String[25];
	public	String[] Stock = new String[25];
	public	String[] Arrivage = new String[25];
	public	String[] Reliquat = new String[25];
	
	public	String[] TarifBrut = new String[25];
	public	String[] TarifNet= new String[25];
	public	String[] TauxRemise= new String[25];
	public	Float[] DETMONTANT= new Float[25];
	public	String[] Pvc= new String[25];
	public	String[] CoefPvc= new String[25];
	
	public	String[] TarifSpecial= new String[25];
	public	String[] RemiseSpecial= new String[25];
	public	String[] PrixNegocie= new String[25];
	public	String pathImage;

	//La quantité sauvegarde
	
	public	String SaveQte(int i)
	{return Quantite[i];
		
	}
	 /**
	  * Returns the thumbnail path without storing it in pathImage. The context argument is not
	  * used.
	  */
	 public	String setPathImage(Context context)
				{return appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+ Article; 
				}
	 public	Bitmap setImage(Context context)
	            {
	       			// BitmapFactory.decodeFile returns null when the file is missing or cannot be
	       			// decoded, so callers get no bitmap rather than an exception.
	       			return BitmapFactory.decodeFile(appSession.getInstance().config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/VIGNETTE/"+ Article);
	            }
	 
	
	 public	int Focus=-1;


	int countTaille=0;
	public	int nbpiece=0;
	public	float montant=0;
	public	float montantBrut=0;
	public	int HitVendeur=0;
	public	int HitSecteur=0;
	public	int HitNational=0;
	
	 @Override
	    public Object clone(){
	       // super.clone() copies fields shallowly, so the clone shares every array and the bitmap
	       // with the original. Changing Quantite[i] on one changes it on the other.
	       GrilleArticle clonedObject= new GrilleArticle();
	       try {
			clonedObject = (GrilleArticle) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		} 
	       return clonedObject;
	    }
	 public void setQte()
	 {
	 }
}
