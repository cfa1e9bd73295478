package com.galmevik.softwearpad;

import android.util.Log;

/**
 * Cursor over the article grid: i is the article row and j the size column.
 */
public class FocusGrille {
public int i=0,j=0;
int Taille;
int NbArticle;
    public FocusGrille(int article,int quantite)
    {
    	i=article;
    	j=quantite;
    }
   public int getArticle()
    {
    	return i;
    }
    public int getQuantite()
    {
    	return j;
    }
    /**
     * Unlike setTabNext, this wraps to the next article with no upper bound on i.
     */
    public void setTab()
    {
    	// on avance dans les tailles
    	if(j <Taille)
    	{j++;}
    	else{j=0;i++;}
    }
    
    public void setTabNext()
    {
    	// on avance dans les tailles
    	if(j <Taille)
    	{j++;}
    	else if(i<NbArticle)
    	{Log.i("FocusGrille","article ++:"+i+"/ colonne"+j);
    		j=0;i++;}
    }
    /**
     * At column 0 it moves to the last size column of the previous article. At the first cell it
     * does nothing.
     */
    public void setTabPrevious()
    {
    	// on recule dans les tailles
    	if(j >0)
    	{j--;}
    	else if( (i-1) >=0 )
    	{ 
    	   j=Taille;i--;
    	}
    		
    	
    }
    public void setTabUp()
    {
    	// on recule dans Article
    	if(i >0)
    	{
    		i--;
    	    j=0;
    	}
    	else{i=0;}
    }
    public void setTabDown()
    {
    	// on avance dans Article
    	if(i < NbArticle)
    	{i++;j=0;}
    	else{i=NbArticle;}
    }
    /**
     * Taille is the last column index (0 to 24, 25 columns). NbArticle is the last row index, e.g.
     * 10 articles give 9. Until this is called both are 0.
     */
    public void setTaille(int taille,int nbArticle)
    {
    	// nombre de tailles fixe, le parametre taille est ignore
    	Taille=24;
    	NbArticle=nbArticle-1;
    }
    
}
