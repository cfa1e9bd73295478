/*
 * Builds and shows a dialog listing the components that ARTCOLIS.getComposant returns for one
 * article, season and company. The constructor stores its parameters, runs chargerDonnees, then
 * runs afficherColis. chargerDonnees creates one GrilleArticle per component row and fills it
 * through the shared field art, calling chargerTaille, chargerTarif and chargerQuantite in turn
 * before storing it in the Article array. afficherColis then gives that array to a list adapter
 * inside a Dialog. The loaders must keep that order, because tariffs and quantities are placed by
 * matching the size ids that chargerTaille writes first.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTCOLIS;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.scjAdapter.colisGrilleArticleAdapter;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjChaine;
import com.galmevik.scjFormat.scjInt;

public class CommandePopupColis {

	private Context _context;
	View dialogColis;

	
	private int _societe;
	private int _article;
	private int _saison;
	/**
	 * Multiplier applied to each component quantity in chargerQuantite to build art.nbpiece.
	 */
	private int _qte_colis;
	private int _tarif;
	private int _tarifpvc;
	
	/**
	 * Article gets one entry per component row; art is the entry being filled, and the three
	 * loader methods all write into it.
	 */
	private GrilleArticle[] Article; 
	private GrilleArticle art;
	
public CommandePopupColis(Context context,int societe, int IDArticle, int saison, int qte,int tarif,int tarifpvc )
{
	_context=context;
	
	_societe=societe;
	_article=IDArticle;
	_saison=saison;
	_qte_colis=qte;
	_tarif=tarif;
	_tarifpvc=tarifpvc;
	chargerDonnees();
	afficherColis();
	
}

	private void chargerDonnees()
	{
		Cursor cursor;
		
		// Each row is one component; its _id and ID_DOMAINE_SAISON_COMPOSANT drive the
		// per-component lookups below.
		cursor=ARTCOLIS.getComposant(_article,_saison,_societe);

		// The array is sized from the cursor count, so an empty result gives a zero-length array
		// and an empty list.
		Article=new GrilleArticle[cursor.getCount()];
		int x=0;
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				art=new GrilleArticle();
				art._id = cursor.getInt(cursor.getColumnIndex("_id"));
				art.Saison = cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_SAISON_COMPOSANT"));
				art.Article = cursor.getString(cursor.getColumnIndex("VIGNETTE"));
				art.Modele = cursor.getInt(cursor.getColumnIndex("ID_MODELE"));
				art.Libelle = cursor.getString(cursor.getColumnIndex("MOD_LIBELLE_LONG"));
				art.LIG = cursor.getString(cursor.getColumnIndex("ART_LIBELLE_COLORIS"));
				art.Code = cursor.getString(cursor.getColumnIndex("CODE_ARTICLE"));
				art.pathImage=art.setPathImage(_context);
				// Starts at zero because chargerQuantite only adds to it.
				art.nbpiece=0;		
				// Sizes must be loaded first: chargerTarif and chargerQuantite place their values
				// by looking up art.IDTaille.
				chargerTaille(String.valueOf(art._id),art.Saison);
				chargerTarif(art._id,art.Saison);
				chargerQuantite(art._id,art.Saison);
				Article[x]=art;
				x++;
			}
			while (cursor.moveToNext());
		}
		cursor.close();
	
	}

	
	/**
	 * Copies the sizes of the current component into parallel slots of art.Taille, art.IDTaille
	 * and art.TailleAutorise, in cursor order, so index x of each array describes the same size. x
	 * is not compared with the arrays' length, so they must hold at least as many slots as the
	 * cursor has rows.
	 */
	private void chargerTaille(String idarticle,int saison)
	{

		Cursor cursor;
		
		cursor = ARTARTICLE.getGrilleTaille(_societe,idarticle,saison,true);
		cursor.moveToFirst();
		
		int x=0;
		if (cursor.getCount() > 0) do {
			String taille = cursor.getString(cursor.getColumnIndex("DOM_LIBELLE"));
			int idtaille = cursor.getInt(cursor.getColumnIndex("domainetaille"));
			int autorise = cursor.getInt(cursor.getColumnIndex("SKU_AUTORISATION"));
			art.Taille[x]=taille;
			art.IDTaille[x]=idtaille;
			art.TailleAutorise[x]=autorise;
			x++;

		} 
		while (cursor.moveToNext());
		cursor.close();		
	}
	

	/**
	 * Writes each size's unit price (TAR_PU) and retail price (TAR_PVC) from getTarif into every
	 * slot whose IDTaille equals the row's domainetaille. Sizes with no tariff row keep whatever
	 * their slots already held.
	 */
	private void chargerTarif(int IDArticle,int IDSaison)
	{

		Cursor cursor;
		
		cursor = getTarif(_societe,IDArticle,IDSaison,_tarif,_tarifpvc);
		cursor.moveToFirst();
		
		
		if (cursor.getCount() > 0) {
			Log.i("PRIX", "nb:" + cursor.getCount());
			do {
				String tarif = cursor.getString(cursor.getColumnIndex("TAR_PU"));
				String tarifpvc = cursor.getString(cursor.getColumnIndex("TAR_PVC"));
				int idtaille = cursor.getInt(cursor.getColumnIndex("domainetaille"));
					
				Log.i("prix","T/p:" +idtaille + "/" + tarif);
				
				for(int i=0;i<art.IDTaille.length;i++)
				{
					if (art.IDTaille[i]==idtaille)
					{
							art.TarifBrut[i]=tarif;
							art.Pvc[i]=tarifpvc;
							Log.i("index", "prix:" + i + "/" + tarif);
					}
				}	
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		
	}
	
	
	
	/**
	 * Reads this component's quantity per size within the set given by _article and _saison,
	 * stores it as text in the matching Quantite slot, and adds _qte_colis times that quantity to
	 * nbpiece. For example, with _qte_colis 3 and size quantities 2 and 1, nbpiece ends at 3×2 +
	 * 3×1 = 9.
	 */
	private void  chargerQuantite(int IDArticle,int IDSaison)
	{
    	Cursor cursor;
    	cursor=ARTCOLIS.getQuantite(_article, _saison, IDArticle, IDSaison, _societe);
    	cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				String qte = cursor.getString(cursor.getColumnIndex("COL_QTE_COMPOSANT"));
				

					int idtaille=cursor.getInt(cursor.getColumnIndex("ID_DOMAINE_TAILLE_COMPOSANT"));
					

					
					for(int i=0;i<art.IDTaille.length;i++)
					{
						if (art.IDTaille[i]==idtaille)
						{
							art.Quantite[i]=qte;
							
							// A null COL_QTE_COMPOSANT is stored but adds nothing. Text that is
							// not an integer makes Integer.valueOf throw NumberFormatException.
							if (art.Quantite[i] !=null)
							{
								art.nbpiece=art.nbpiece + (_qte_colis * Integer.valueOf(art.Quantite[i]));
							}
						}
					}	
					
				}
				while (cursor.moveToNext());
		}
		cursor.close();	

	}
	
	/**
	 * Inflates the popup, binds the Article array to its list and shows a Dialog titled from
	 * msgTitleColis. No reference to the dialog is kept, so nothing in this class dismisses it.
	 */
	private void afficherColis() {
		dialogColis= LayoutInflater.from(_context).inflate(R.layout.colis_popup, null);
		
		ListView listView = (ListView) 			dialogColis.findViewById(android.R.id.list);	
		
		listView.setAdapter(new colisGrilleArticleAdapter(_context, R.layout.colis_lignearticle, Article));  // creation du listeAdapter
		 
		Dialog builder = new Dialog(_context);
		
		builder.setContentView(dialogColis);
		// Keeps the soft keyboard hidden when the dialog opens.
		builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		builder.setTitle(R.string.msgTitleColis);
		builder.show();
		
		
	}
	
	
	/**
	 * Returns the thumbnail path under the configured carte_sd root for art.Article. It reads the
	 * shared art field, so the result follows whichever component was loaded last.
	 */
	public String setPathImage(Context context) {
		return appSession.getInstance().config.getProperty("carte_sd")
				+ "/VISUELS/Articles/IMG/VIGNETTE/" + art.Article;
	}

	
	
	/**
	 * Builds and runs one query that returns, per size of the article, _id and domainetaille (both
	 * the size id), TAR_PU from tariff IDTarif and TAR_PVC from tariff IDPVC. Tariff and size rows
	 * count when they belong to the given season or to the company's permanent season, and rows
	 * with CODE_MOV 'S' are excluded. TAR_PVC comes from a left join, so it is null where no row
	 * exists. The grid joins only supply tai_position for ordering. Only articles with art_actif=1
	 * and art_visible=1 match; otherwise the cursor is empty.
	 */
	public Cursor getTarif(int IDSociete,int IDArticle, int IDSaison, int IDTarif, int IDPVC) {
		String Requete;
		
		Requete = " select taille.id_domaine_taille as _id, taille.id_domaine_taille as domainetaille"
				+ ", tarif.tar_pu as TAR_PU, tarifpvc.tar_pu as TAR_PVC "
				+ "from art_article as article "
				+ " inner join art_article_tarif as tarif on article.id_article=tarif.id_article "
				+ "and (tarif.ID_DOMAINE_SAISON ="
				+ scjInt.FormatDb(IDSaison)+ " or tarif.ID_DOMAINE_SAISON = "+  ARTSAISON.getSaisonPermanent(IDSociete) +") "
				+ "and (tarif.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarif.CODE_MOV is null) "
				+ "inner join art_article_taille as taille on article.id_article=taille.id_article and tarif.id_domaine_taille=taille.id_domaine_taille "
				+ "and (taille.ID_DOMAINE_SAISON ="
				+ scjInt.FormatDb(IDSaison)+ " or taille.ID_DOMAINE_SAISON = "+  ARTSAISON.getSaisonPermanent(IDSociete) +") "
				+ "and (taille.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or taille.CODE_MOV is null) "
				+ "left join art_article_tarif as tarifpvc on article.id_article=tarifpvc.id_article "
				+ "and taille.id_domaine_taille=tarifpvc.id_domaine_taille "
				+ "and (tarifpvc.CODE_MOV <> "
				+ scjChaine.FormatDb("S")
				+ " or tarifpvc.CODE_MOV is null) "
				+ " and tarifpvc.ID_DOMAINE_TARIF= "
				+ scjInt.FormatDb(IDPVC) 
				+ " and (tarifpvc.ID_DOMAINE_SAISON= "
				+ scjInt.FormatDb(IDSaison) + " or tarifpvc.ID_DOMAINE_SAISON = "+  ARTSAISON.getSaisonPermanent(IDSociete) +") "
				+ "left join art_grille_detail as gtaille on taille.id_domaine_taille= gtaille.id_domaine_taille and gtaille.ID_SOCIETE="
				+ scjInt.FormatDb(IDSociete)
				+ " and (gtaille.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or gtaille.CODE_MOV is null) "
				+ "left join art_grille as grille on grille.id_domaine_grille=gtaille.id_domaine_grille and grille.ID_SOCIETE="
				+ scjInt.FormatDb(IDSociete)
				+ " and (grille.CODE_MOV <> " + scjChaine.FormatDb("S")
				+ " or grille.CODE_MOV is null) "
				+ "where article.ID_SOCIETE="+ scjInt.FormatDb(IDSociete) +" and (tarif.CODE_MOV <> "+ scjChaine.FormatDb("S")+ " or tarif.CODE_MOV is null) "
				+ "and tarif.ID_DOMAINE_TARIF = "+scjInt.FormatDb(IDTarif)+" and "
				+ "article.ID_ARTICLE="+ scjInt.FormatDb(IDArticle) + " and art_actif=1 and art_visible=1 order by gtaille.tai_position asc";
		
		
		Log.i("tarif", ":" + Requete);
		
		return scjDB.execute(Requete);
	}

}
