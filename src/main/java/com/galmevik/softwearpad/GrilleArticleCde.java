/*
 * Holds one article's order-grid data: its id, code and label, plus parallel lists of sizes,
 * prices, stock and quantities that callers fill through the setters and read back through the
 * getters. It can also load the article's thumbnail from the configured storage folder.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class GrilleArticleCde {

	int _id;
	String Article;
	String Libelle;
	String LIG;
	String Code;
	Bitmap Vignette;
	String pathImage;
	int PCB;
	
	ArrayList<String> GrilleTaille;
	ArrayList<String> GrilleTailleAutorise;
	ArrayList<String> GrilleTarif;
	ArrayList<String> GrilleStock;
	ArrayList<String> GrilleQuantite;
	ArrayList<String> GrillePvc;
	
	public GrilleArticleCde(){
		
	}
	public GrilleArticleCde(int IDARTICLE,String ARTICLE, String LIB){
		this._id=IDARTICLE;
		this.Article=ARTICLE;
		this.Libelle=LIB;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later edits to that list show through
	 * the getter; the same holds for the other setters.
	 */
	public void setGrilleTaille(ArrayList<String> lstTaille){
		this.GrilleTaille = lstTaille;
	}
	public ArrayList<String> getGrilleTaille(){
		return this.GrilleTaille;
	}
	public void setGrilleTarif(ArrayList<String> lsttarif){
		this.GrilleTarif = lsttarif;
	}
	public ArrayList<String> getGrilleTarif(){
		return this.GrilleTarif;
	}
	public void setGrilleStock(ArrayList<String> lststock){
		this.GrilleStock = lststock;
	}
	public ArrayList<String> getGrilleStock(){
		return this.GrilleStock;
	}
	public void setGrilleQuantite(ArrayList<String> lstQuantite){
		this.GrilleQuantite = lstQuantite;
	}
	public ArrayList<String> getGrilleQuantite(){
		return this.GrilleQuantite;
	}

	/**
	 * Builds the path from the "carte_sd" setting, then /VISUELS/Articles/IMG/VIGNETTE/, then the
	 * article code, and returns the decoded bitmap, or null if BitmapFactory cannot decode that
	 * file; the context argument is not used.
	 */
	public Bitmap setImage(Context cnt){
		return BitmapFactory.decodeFile(appSession.getInstance().config.getProperty("carte_sd")+"/VISUELS/Articles/IMG/VIGNETTE/"+this.Article);
	}
}
