/*
 * Shows a popup that breaks down an order's SKU lines by total quantity and amount, grouped by a
 * criterion the user picks in a spinner. afficherBilan builds SQL fragments for each article axis
 * that has more than one value, then fills the spinner and opens the dialog. Picking a criterion
 * saves its key to the seller configuration, then chargerData runs the grouped query sorted by
 * that key. initData2 folds consecutive rows into Category groups with ItemDetail children, and
 * showTotal writes the grand totals. The champ, jointure and group fields carry state from
 * afficherBilan to chargerData, so afficherBilan must run before any query.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTAXE1;
import com.galmevik.extended.ARTAXE2;
import com.galmevik.extended.ARTAXE3;
import com.galmevik.extended.ARTAXE4;
import com.galmevik.extended.ARTAXE5;
import com.galmevik.extended.ARTSAISON;
import com.galmevik.extended.Category;
import com.galmevik.extended.ItemDetail;
import com.galmevik.scjData.scjDB;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CommandePopupBilan {
	private scjActivity _activity;
	private Dialog builder;
	private scjTextView itemQuantite;
	/**
	 * Label text read from the layout, kept so that each total can be appended to it without the
	 * previous total.
	 */
	private String itemQuantiteLibelle="";
	private scjTextView itemMontant;
	private String itemMontantLibelle="";
	private COMMANDE _cde;
	/**
	 * SQL fragments appended once per offered axis: champ starts with a comma, jointure with a
	 * space and group with a comma, so chargerData can concatenate them directly after its fixed
	 * select list, joins and group-by columns.
	 */
	private String champ="";
	private String jointure="";
	private String group="";
	/**
	 * Language id used in every libelle join, so all labels come back in the seller's data
	 * language.
	 */
	private int lang = appSession.getInstance().vendeur.ID_LANGUE_DONNEE;
	private Cursor curData=null;

	//Lecture des paramètres
	private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
	/**
	 * Holds strTriRepartition, the saved grouping key, which is restored into the spinner and
	 * rewritten on each selection.
	 */
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue=configVendeur.new SectionConfigCatalogue();	
	
	/**
	 * Rebuilt by initData2 on every selection; showTotal and the list adapter both read it.
	 */
	private List<Category> catList=null;	
	
    public CommandePopupBilan(scjActivity activity ) { 
    	_activity=activity;
    }
    
	public void afficherBilan(final COMMANDE cde){
		
		_cde=cde;
		
		LayoutInflater inflater = LayoutInflater.from(_activity);
		View myOwnView = inflater.inflate(R.layout.commande_popuprepartition, null);
		LinearLayout layout =(LinearLayout) myOwnView.findViewById(R.id.commande_popuprepartition);
		_activity.setLang(layout);
		
		scjButton btnClose = (scjButton) myOwnView.findViewById(R.id.btnClose);
		final scjSpinner cmbBilan = (scjSpinner) myOwnView.findViewById(R.id.cmbBilan);
		
		itemQuantite = (scjTextView) myOwnView.findViewById(R.id.itemQuantite);
		// Captured before showTotal overwrites the view text.
		itemQuantiteLibelle=itemQuantite.getText().toString();
		
		itemMontant = (scjTextView) myOwnView.findViewById(R.id.itemMontant);
		itemMontantLibelle=itemMontant.getText().toString();

		// Maps each grouping key to its displayed label. The key also serves as the SQL column
		// alias and as the value saved in the configuration.
		final Map <String,String> datas= new HashMap<String,String>();

		//Possibilité de trier par
		if (ARTAXE1.getAxe1(cde._entete.ID_SOCIETE, true).getCount()>1){
			datas.put("Axe1", _activity.getMsg("textA1"));
			champ+=",libA1.dom_libelle as Axe1";
			jointure+=" left join (select distinct id_modele, id_domaine_axe1,id_article from art_modele_axe as axe1 where  (axe1.id_domaine_saison="+_cde._entete.ID_DOMAINE_SAISON+" or axe1.id_domaine_saison="+ARTSAISON.getSaisonPermanent(cde._entete.ID_SOCIETE)+" ) and (axe1.code_mov <> 'S' or axe1.code_mov is null)) as cla1"+
			" on art.id_modele = cla1.id_modele and cla1.id_article=art.id_article"+
			" left join par_domaine_libelle libA1 on cla1.id_domaine_axe1 = libA1.id_domaine and libA1.id_langue = "+lang+" and libA1.dom_table = 'ART_AXE1' and (libA1.code_mov <> 'S' or libA1.code_mov is null)";
			group+=",libA1.dom_libelle";
		}
		if (ARTAXE2.getAxe2(cde._entete.ID_SOCIETE, true).getCount()>1){
			datas.put("Axe2", _activity.getMsg("textA2"));
			champ+=",libA2.dom_libelle as Axe2";
			jointure+=" left join (select distinct id_modele, id_domaine_axe2,id_article from art_modele_axe as axe2 where  (axe2.id_domaine_saison="+_cde._entete.ID_DOMAINE_SAISON+" or axe2.id_domaine_saison="+ARTSAISON.getSaisonPermanent(cde._entete.ID_SOCIETE)+" ) and (axe2.code_mov <> 'S' or axe2.code_mov is null)) as cla2"+
			" on art.id_modele = cla2.id_modele and cla2.id_article=art.id_article"+
			" left join par_domaine_libelle libA2 on cla2.id_domaine_axe2 = libA2.id_domaine and libA2.id_langue = "+lang+" and libA2.dom_table = 'ART_AXE2' and (libA2.code_mov <> 'S' or libA2.code_mov is null)";
			group+=",libA2.dom_libelle";
		}
		if (ARTAXE3.getAxe3(cde._entete.ID_SOCIETE, true).getCount()>1){
			datas.put("Axe3", _activity.getMsg("textA3"));
			champ+=",libA3.dom_libelle as Axe3";
			jointure+=" left join (select distinct id_modele, id_domaine_axe3,id_article from art_modele_axe as axe3 where  (axe3.id_domaine_saison="+_cde._entete.ID_DOMAINE_SAISON+"  or axe3.id_domaine_saison="+ARTSAISON.getSaisonPermanent(cde._entete.ID_SOCIETE)+" ) and (axe3.code_mov <> 'S' or axe3.code_mov is null)) as cla3"+
			" on art.id_modele = cla3.id_modele and cla3.id_article=art.id_article"+
			" left join par_domaine_libelle libA3 on cla3.id_domaine_axe3 = libA3.id_domaine and libA3.id_langue = "+lang+" and libA3.dom_table = 'ART_AXE3' and (libA3.code_mov <> 'S' or libA3.code_mov is null)";
			group+=",libA3.dom_libelle";
		}
		if (ARTAXE4.getAxe4(cde._entete.ID_SOCIETE, true).getCount()>1){
			datas.put("Axe4", _activity.getMsg("textA4"));
			champ+=",libA4.dom_libelle as Axe4";
			jointure+=" left join (select distinct id_modele, id_domaine_axe4,id_article from art_modele_axe as axe4 where  (axe4.id_domaine_saison="+_cde._entete.ID_DOMAINE_SAISON+"  or axe4.id_domaine_saison="+ARTSAISON.getSaisonPermanent(cde._entete.ID_SOCIETE)+" ) and (axe4.code_mov <> 'S' or axe4.code_mov is null)) as cla4"+
			" on art.id_modele = cla4.id_modele and cla4.id_article=art.id_article"+
			" left join par_domaine_libelle libA4 on cla4.id_domaine_axe4 = libA4.id_domaine and libA4.id_langue = "+lang+" and libA4.dom_table = 'ART_AXE4' and (libA4.code_mov <> 'S' or libA4.code_mov is null)";
			group+=",libA4.dom_libelle";
		}
		if (ARTAXE5.getAxe5(cde._entete.ID_SOCIETE, true).getCount()>1){
			datas.put("Axe5", _activity.getMsg("textA5"));
			champ+=",libA5.dom_libelle as Axe5";
			jointure+=" left join (select distinct id_modele, id_domaine_axe5,id_article from art_modele_axe as axe5 where  (axe5.id_domaine_saison="+_cde._entete.ID_DOMAINE_SAISON+"  or axe5.id_domaine_saison="+ARTSAISON.getSaisonPermanent(cde._entete.ID_SOCIETE)+" ) and (axe5.code_mov <> 'S' or axe5.code_mov is null)) as cla5"+
			" on art.id_modele = cla5.id_modele and cla5.id_article=art.id_article"+
			" left join par_domaine_libelle libA5 on cla5.id_domaine_axe5 = libA5.id_domaine and libA5.id_langue = "+lang+" and libA5.dom_table = 'ART_AXE5' and (libA5.code_mov <> 'S' or libA5.code_mov is null)";
			group+=",libA5.dom_libelle";
		}
		
		// These three keys are always offered, because their columns are part of the fixed query
		// in chargerData.
		datas.put("Famille1", _activity.getMsg("Famille1"));
		datas.put("Delai", _activity.getMsg("Delai"));
		datas.put("Modele", _activity.getMsg("Modele"));

		// A TreeMap sorts by key, so the spinner lists labels in key order (Axe1…Axe5, Delai,
		// Famille1, Modele), not in alphabetical order of the labels.
		Set <Map.Entry<String, String>> sortedSet = new TreeMap<String, String> (datas).entrySet(); 
		
			List<String> listeTri = new ArrayList<String>();
			
			
			String item;
			for(Map.Entry<String, String> newDatas : sortedSet){
				item=newDatas.getValue().toString();
				listeTri.add(item);
			}
			
			// The saved key is mapped to its label, and the label's position in listeTri becomes
			// the initial selection.
			int index=listeTri.indexOf(datas.get(sectionConfigCatalogue.strTriRepartition));
			
			final ExpandableListView exList = (ExpandableListView) myOwnView.findViewById(R.id.expandableListView1);  

			
			cmbBilan.setAdapter(new ArrayAdapter<String>(_activity, R.layout.spinner_black_item,listeTri));
			cmbBilan.setSelection(index);//Tri enregistré dans la configuration
			
			
			
			// The selected label is mapped back to its key by scanning datas. The key is saved,
			// the data are reloaded with it, and the expandable list is rebuilt.
			cmbBilan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					
					@Override
					public void onItemSelected(AdapterView<?> parent, View arg1,int position, long id) {
						for(Map.Entry<String, String>s : datas.entrySet()){
							if (s.getValue().equals(parent.getItemAtPosition(position).toString())){
								sectionConfigCatalogue.strTriRepartition=s.getKey().toString();
								sectionConfigCatalogue.enregistrerConfig();

								initData2(s.getKey().toString());
								
								// The adapter is replaced only when at least one group exists.
								// With an empty result the previous list stays shown, while
								// showTotal has already set both totals to zero.
								if (catList!=null && catList.size()>=1){
									final ExpandableAdapter adapter = new ExpandableAdapter (catList, CommandePopupBilan.this._activity.getBaseContext() );

									// Places the group expand indicator between 5 and 20 pixels
									// from the left edge.
									exList.setIndicatorBounds(5, 20);
									exList.setAdapter(adapter);
								}
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
            	
	        });		
			
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// builder is assigned below, before the dialog is shown and therefore before
					// this button can be clicked.
					builder.dismiss();
				}
			});
		
		builder = new Dialog(_activity);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(myOwnView);
		builder.show();
	
	}	
	
	
	/**
	 * Sums det_quantite and det_montant per model, article, family, offered axis and delay date
	 * for this order, skipping rows whose code_mov is 'S'. Rows are ordered by the chosen alias
	 * and then by Article, so rows of one group and one article are adjacent, which initData2
	 * depends on.
	 */
	private Cursor chargerData(String s){
		String qry="\tselect mod.code_modele||' '||modl.mod_libelle_long as Modele, art.code_article||' '||artl.art_libelle_long as Article, libF1.dom_libelle as Famille1 "+champ+
				" ,  detail.det_date_delai as Delai, sum(sku.det_quantite) as quantite, sum(sku.det_montant) as montant"+
				" from cde_sku sku"+
				" left join cde_detail detail on detail.id_commande=sku.id_commande and detail.id_ligne=sku.id_ligne and ( detail.code_mov <> 'S' or detail.code_mov is null )"+
				" left join art_article art on sku.id_article = art.id_article"+
				" left join art_article_libelle artl on art.id_article = artl.id_article and artl.id_langue = "+lang+""+
				" left join art_modele_libelle modl on art.id_modele = modl.id_modele and modl.id_langue = "+lang+""+
				" left join art_modele as mod on mod.id_modele = art.id_modele"+
				" left join (select distinct id_modele, id_domaine_famille1 from art_modele_classification as fam where  (fam.code_mov <> 'S' or fam.code_mov is null) group by id_modele) as cla"+
				" on art.id_modele = cla.id_modele"+
				" left join par_domaine_libelle libF1 on cla.id_domaine_famille1 = libF1.id_domaine and libF1.id_langue = "+lang+" and libF1.dom_table = 'ART_FAMILLE1' and (libF1.code_mov <> 'S' or libF1.code_mov is null)"+	
				jointure+
				" where sku.id_commande = "+_cde._entete.ID_COMMANDE+" and ( sku.code_mov <> 'S' or sku.code_mov is null )"+
				"  group by modl.mod_libelle_long, artl.art_libelle_long,libF1.dom_libelle"+group+", detail.det_date_delai order by "+s+" asc, Article asc";
		
		Log.i("Repartition",":"+qry);
				
		curData = scjDB.execute(qry);

		return curData;
	}
	
	/**
	 * Walks the sorted rows once and opens a new group whenever the grouping value changes.
	 * Example rows (A, art1, 2, 10), (A, art1, 3, 15), (A, art2, 1, 5), (B, art1, 4, 20) give
	 * group A totalling 6/30, with items art1 5/25 and art2 1/5, and group B 4/20 with item art1
	 * 4/20.
	 */
	private void initData2(String s){
		catList = new ArrayList<Category>();
		String valeurGroup="";
		String article="";
		String lastArticle="";
		String lastValeurGroup="";
		ItemDetail item=null;
		Category groupe=null;
		Integer cQuantite=0;
		Integer quantite=0;
		Float cMontant=Float.valueOf(0);
		Float montant=Float.valueOf(0);
		long idGroupe=0;
		long idItem=0;
		
		//Source de donnée
		curData=chargerData(s);

		// Flat data are in list
		if(curData != null && curData.getCount()> 0) {
			Log.i("curData", "count:"+ curData.getCount());
			curData.moveToFirst();
			do {   	
				// The grouping value comes from the column whose alias equals the chosen key.
				valeurGroup=curData.getString(curData.getColumnIndex(s));
				
				if (s.equals("Delai")){
					// Delay dates are shown through scjDate.Format. If formatting throws, the raw
					// string read just above is kept.
					try {
						valeurGroup=scjDate.Format(_activity, curData.getString(curData.getColumnIndex(s)));   
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
				
				// Null or empty values are grouped under "-". Because of this, a value never
				// equals the initial empty lastValeurGroup, so the first row always opens a group.
				if (valeurGroup==null || valeurGroup.length()<1){
					valeurGroup="-";
				}
					
				article = curData.getString(curData.getColumnIndex("Article"));
				
				quantite=curData.getInt(curData.getColumnIndex("quantite"));
				
				montant=curData.getFloat(curData.getColumnIndex("montant"));
				
				Log.i("valeurGroup", "/"+valeurGroup+"/"+s+"/"+s+"/"+valeurGroup.length()+"/");
				
				//Nouveau groupe
				if (!valeurGroup.equals(lastValeurGroup)){
					idGroupe+=1;
					lastValeurGroup=valeurGroup;
					
					cQuantite=quantite;
					cMontant=montant;
					
					// idGroupe is incremented first, so group ids are zero-based: 0, 1, 2…
					groupe=creerGroupe(idGroupe-1,valeurGroup,quantite,montant);
					item=creerItem(groupe,0,article,quantite,montant);
					
					lastArticle=article;
					// The group's first item took id 0, so the next new item gets id 1.
					idItem=1;
				}else{
					
					//Nouvel item pour ce groupe
					if (!TextUtils.equals(article, lastArticle)){
						idItem+=1;
						item=creerItem(groupe,idItem-1,article,quantite,montant);
						
						cQuantite=cQuantite+quantite;
						cMontant=cMontant+montant;
						
						groupe.setQuantite(cQuantite);
						groupe.setMontant(cMontant);
						lastArticle=article;
						
					}else{
						// The same article on consecutive rows (differing only in another grouped
						// column, such as the delay date or an axis) is merged into the current
						// item, and its amounts are added to both the item and the group.
						cQuantite=cQuantite+quantite;
						cMontant=cMontant+montant;
						groupe.setQuantite(cQuantite);
						groupe.setMontant(cMontant);
						
						item.setQuantite(item.getQuantite()+quantite);
						item.setMontant(item.getMontant()+montant);
						
					}
				}

				// Advancing past the last row makes isAfterLast true and ends the loop.
				curData.moveToNext();
			} while (!curData.isAfterLast());

		} else {	
			Log.i("curData","pas de donn\u0439es");
		}		
		
		if (curData != null) {
			// Closed after reading; the groups and items keep the values they were built with.
			curData.close();
		}
		
		// Totals are recomputed from the rebuilt groups after every selection, including an empty
		// result, which yields 0.
		showTotal();
		

	}
	
	/**
	 * Adds the group to catList at once, so groups keep the order in which the rows arrive. Each
	 * group starts with an empty item list.
	 */
	private Category creerGroupe(long i,String v,int q,float m){
		Category c=new Category(i,v,q,m);
		c.setItemList(new ArrayList<ItemDetail>());
		catList.add(c);
		return c;
	}
	
	/**
	 * Appends the item to its group's list, so items display in row order.
	 */
	private ItemDetail creerItem(Category c,long i,String v,int q,float m){
		ItemDetail item=new ItemDetail(i,v,q,m);
		c.getItemList().add(item);
		return item;
	}
	
	/**
	 * Adds up the group totals rather than the item totals. Both match, because every row is added
	 * to its group and to exactly one item. The amount is formatted with scjNum.FormatDecimalDb.
	 */
	private void showTotal(){
		Integer totalQte=0;
		float totalMon=0;
		for (Category groupe : catList){
			totalQte=totalQte+groupe.getQuantite();
			totalMon=totalMon+groupe.getMontant();
		}		
		
		itemQuantite.setText(itemQuantiteLibelle+": "+totalQte.toString());
		itemMontant.setText(itemMontantLibelle+": "+scjNum.FormatDecimalDb(totalMon, false));
	}

}
