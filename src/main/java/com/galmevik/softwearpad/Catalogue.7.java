package com.galmevik.softwearpad;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjGridView;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjSpinner;
import com.galmevik.extended.ARTFAMILLE2;
import com.galmevik.extended.ARTFAMILLE3;
import com.galmevik.scjAdapter.FullScreenImageAdapter;
import com.galmevik.scjAdapter.catalogueRecyclerAdapter;
import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import com.galmevik.workclass.VignetteCatalogue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Catalogue screen for one command. Shows the models as a recycler grid or list, or as a
 * full-screen pager, and reloads them when the filters, search text or sort change.
 */
public class Catalogue extends scjActivity implements OnClickListener, OnTouchListener {

	private Cursor curCmbFamille2;
	private Cursor curCmbFamille3;

	// Layout Catalogue
	private ViewPager viewPager;
	private FullScreenImageAdapter FullScreenAdapter;
	private scjGridView gridModele;
	private scjListView listModele;
	private scjSpinner cmbMarque;
	private scjSpinner cmbFamille2;
	private scjSpinner cmbFamille3;
	private Cursor curModele;
	private Cursor curColoris;
	private scjButton btnSort;
	private scjSpinner cmbSort;
	private scjSpinner cmbColoris;
	private scjEditText txtRechercheModele;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager recyclerViewLayoutManager;
	private catalogueRecyclerAdapter recyclerViewAdapter;
	private scjButton btnView;
	private scjClavier clavier;
	private scjImageView ic_popgallery;
	private scjImageView ic_popliste;
	private scjImageView ic_popmedium;
	private scjImageView ic_popsmall;
	actionBar quickOption;
	actionBar quickVignette;
	private COMMANDE cde;
	private ArrayList<COMMANDE> listCommande;

	private Integer numCol = 6;

	private String triorder = "MOD_LIBELLE_LONG";
	private String sensorder = " DESC";
	private String lartFirst = "";

	private int ItemFamille1 = -1;
	private int ItemFamille2 = -1;
	private int ItemFamille3 = -1;
	private int ItemFamille4 = -1;
	private int ItemFamille5 = -1;

	private String modeView = "catalogue";
	private int modele_position;
	private int id_domaine_axe1 = -1;
	private int id_domaine_axe2 = -1;
	private int id_domaine_axe3 = -1;
	private int id_domaine_axe4 = -1;
	private int id_domaine_axe5 = -1;
	private int id_domaine_marque = -1;

	// Parametre Catalogue
	int isModeleActifs = 0;
	int isModeleTous = 0;
	private String id_coloris = "-1";
	private String codeArticle = null;
	private String libArticle = null;
	private String ART_GENCOD = null;

	private String rechArticle = null;

	ArrayList<Integer> list_multi_commandes = new ArrayList<>();
	VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession.getInstance().paramVendeur.sectionGeneral;
	private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

	private HashMap<Integer, Boolean> checkedMap;
	HashMap<Integer, String> QteModele;
	public HashMap<Integer, Boolean> articleCde;
	public HashMap<Integer, String> articleQte;
	public HashMap<Integer, HashMap<Integer, Boolean>> mCheckedMapColoris;
	public HashMap<Integer, HashMap<Integer, String>> mQteModeleColoris;

	/**
	 * Rebuilds the model cursor and both adapters from the current filters, sort and search text.
	 * The adapters receive the activity's own map instances, so checked models and quantities
	 * entered before a reload stay visible after it.
	 */
	public void loadData(COMMANDE commande) {

		// With no brand on the command header, the brand selected in cmbMarque is used and written
		// back to the header.
		if (commande._entete.ID_DOMAINE_MARQUE == null) {
			commande._entete.ID_DOMAINE_MARQUE = (int) cmbMarque.getSelectedItemId();
		}

		curModele = getModele(commande._entete.ID_SOCIETE, commande._entete.ID_DOMAINE_MARQUE, id_coloris,
				commande._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
				id_domaine_axe5, ItemFamille1, ItemFamille2, ItemFamille3, ItemFamille4, ItemFamille5, codeArticle,
				libArticle, triorder, sensorder, (int) commande._entete.ID_DOMAINE_SAISON, ART_GENCOD, rechArticle,
				false);

		List<VignetteCatalogue> listeVignetteCatalogue = getListeVignetteCatalogue(commande, curModele);
		Log.i("RecyclerAdpater ", "before");
		recyclerViewAdapter = new catalogueRecyclerAdapter(this, listeVignetteCatalogue,
				1, checkedMap, commande, numCol, triorder, isModeleActifs, isModeleTous,
				commande._entete.ID_REFERENCEMENT, id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4,
				id_domaine_axe5);

		recyclerViewAdapter.articleCde = checkedMap;
		recyclerViewAdapter.articleQte = QteModele;

		// Colour-level selections are passed on only when the catalogue is set to show colours.
		// Otherwise the adapters keep whatever colour maps they hold.
		if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
			recyclerViewAdapter.mCheckedMapColoris = mCheckedMapColoris;
			recyclerViewAdapter.mQteModeleColoris = mQteModeleColoris;

			recyclerViewAdapter.setOnSaisieRecyclerListener(
					new catalogueRecyclerAdapter.OnSaisieRecyclerListener() {

						@Override
						public void onSaisieRecycler(String code, String coloris, int rowIndex, int iQte) {
							clavier.setVisibility(View.VISIBLE);
							afficherClavier(code, coloris, iQte);
						}
					});

		}


		FullScreenAdapter = new FullScreenImageAdapter(this, curModele, checkedMap, commande,
				triorder, isModeleActifs, isModeleTous, commande._entete.ID_REFERENCEMENT,
				id_domaine_axe1, id_domaine_axe2, id_domaine_axe3, id_domaine_axe4, id_domaine_axe5);
		FullScreenAdapter.COMMANDES = list_multi_commandes;
		FullScreenAdapter.articleCde = checkedMap;
		FullScreenAdapter.articleQte = QteModele;

		if (appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris) {
			FullScreenAdapter.mCheckedMapColoris = mCheckedMapColoris;
			FullScreenAdapter.mQteModeleColoris = mQteModeleColoris;
		}
		recyclerView.setAdapter(recyclerViewAdapter);
		viewPager.setAdapter(FullScreenAdapter);

		// A command id of -2 forces the recycler view visible, whichever view is current.
		if (cde._entete.ID_COMMANDE == -2) {
			recyclerView.setVisibility(View.VISIBLE);
		}

		btnView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position is read when the popup opens, so each view icon reopens the new view at
				// the model currently showing in the recycler.
				quickVignette.show(v);
				modele_position = recyclerViewAdapter.vignettePosition;

				// These listeners are set again on every click of btnView, replacing the previous
				// ones.
				ic_popmedium.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewmedium);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						// Medium uses 3 columns and small uses 5, both with item type 2. The list
						// view uses 1 column with item type 3.
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 3);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(2);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						// Saved in the session so that onResume reopens the same view.
						appSession.getInstance().viewCatalogue = "recyclerView";
					}
				});
				ic_popsmall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewsmall);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 5);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(2);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						appSession.getInstance().viewCatalogue = "recyclerView";

					}
				});
				ic_popliste.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewliste);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);
						recyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 1);
						recyclerView.setLayoutManager(recyclerViewLayoutManager);
						recyclerViewAdapter.setItemViewType(3);
						recyclerViewAdapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(modele_position);
						recyclerView.setVisibility(View.VISIBLE);

						appSession.getInstance().viewCatalogue = "recyclerView";
					}
				});

				ic_popgallery.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable btnDrawable = getContext().getResources().getDrawable(
								R.drawable.viewgallery);
						btnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
								btnDrawable);

						quickVignette.dismiss();
						recyclerView.setVisibility(recyclerView.GONE);
						gridModele.setVisibility(gridModele.GONE);
						listModele.setVisibility(listModele.GONE);
						viewPager.setVisibility(viewPager.GONE);

						viewPager.setCurrentItem(modele_position);
						viewPager.setVisibility(View.VISIBLE);
						appSession.getInstance().viewCatalogue = "viewPager";
					}
				});

			}
		});

		gridModele.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// A first visible item of 0 never overwrites the saved position. Scrolling back to
				// the top keeps the last non-zero position.
				if (firstVisibleItem > 0) {
					modele_position = firstVisibleItem;
				}

			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Same rule as the list scroll listeners: page 0 leaves modele_position unchanged.
				if (position > 0) {
					modele_position = position;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

		listModele.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (firstVisibleItem > 0) {
					modele_position = firstVisibleItem;
				}

			}
		});

		// The typed text is cleared and kept only as the hint, so the hint shows the search that
		// produced the current results.
		if (txtRechercheModele.getText().length() > 0)
			TextKeyListener.clear(txtRechercheModele.getText());
		txtRechercheModele.setHint(rechArticle);
		txtRechercheModele.requestFocus();

		Log.i("RECHERCHE", "TERMINEE");

	}

	/**
	 * Reloads the data and shows only the view named in the session. Any unrecognised name falls
	 * back to the pager.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MODE", "VIEW RESUME:" + modeView + "/" + appSession.getInstance().viewCatalogue);
		if (curModele != null) {
			// Captured before loadData so the position restored below is the one held before the
			// reload.
			int position = modele_position;
			loadData(cde);

			recyclerView.setVisibility(recyclerView.GONE);
			gridModele.setVisibility(gridModele.GONE);
			listModele.setVisibility(listModele.GONE);
			viewPager.setVisibility(viewPager.GONE);

			if (appSession.getInstance().viewCatalogue == "gridModele") {
				gridModele.setVisibility(gridModele.VISIBLE);
			} else if (appSession.getInstance().viewCatalogue == "ListModele") {
				listModele.setVisibility(listModele.VISIBLE);
			} else if (appSession.getInstance().viewCatalogue == "recyclerView") {
				recyclerView.setVisibility(recyclerView.VISIBLE);
			} else {
				viewPager.setVisibility(viewPager.VISIBLE);
			}

			// The same position is applied to every view, because only one of them is visible.
			gridModele.setSelection(position);
			listModele.setSelection(position);
			viewPager.setCurrentItem(position);

		} else {
			// No cursor is loaded yet, so nothing is redrawn. Only the default view name is set.
			appSession.getInstance().viewCatalogue = "gridModele";
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnFiltre_OnClick(View view) {
		loadData(cde);
	}

	/**
	 * The search text moves into rechArticle before the reload; loadData then passes it to
	 * getModele.
	 */
	public void btnLoupe_OnClick(View view) {
		rechArticle = txtRechercheModele.getText().toString();
		txtRechercheModele.setHint(rechArticle);
		txtRechercheModele.setText(null);
		loadData(cde);

	}

	public void btnPopupBilan_OnClick(View view) {
		CommandePopupBilan cpp = new CommandePopupBilan(this);
		cpp.afficherBilan(cde);
	}

	public void btnOptionCatalogue_OnClick(View view) {
		quickOption.show(view);

	}

	public void btnPopupMontant_OnClick(View view) {
		CommandePopupMontant cpb = new CommandePopupMontant(this);
		cpb.showMontant(cde);

	}

	/**
	 * There are three exits. When the session menu is this screen, the header screen opens on top
	 * with the command list and id. Otherwise the screen finishes with result 1 in modify mode or
	 * 0 in other modes, after placing listCommande in the session for the caller.
	 */
	public void btnEntete_OnClick(View view) {
		if (appSession.getInstance().modify == 1 && appSession.getInstance().menu.equals(Catalogue.class)) {
			Intent i = new Intent(this, CommandeEntete.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("COMMANDES", list_multi_commandes);
			i.putExtra("COMMANDE", cde._entete.ID_COMMANDE);
			startActivity(i);
			finish();

		} else if (appSession.getInstance().modify == 1) {
			appSession.getInstance().listCommande = listCommande;
			setResult(1);
			finish();
		} else {
			appSession.getInstance().listCommande = listCommande;
			setResult(0);
			finish();
		}
	}

	/**
	 * Maps a sort-spinner id to the column passed to getModele. Any id not listed gives
	 * CODE_MODELE.
	 */
	private String getTriOrder(String id) {
		String triorder = "CODE_MODELE";

		if (id.equals("Code")) {
			triorder = "CODE_MODELE";
		}

		if (id.equals("Libelle")) {
			triorder = "MOD_LIBELLE_LONG";
		}

		if (id.equals("HitSecteur")) {
			triorder = "HIT_SECTEUR";
		}

		if (id.equals("HitNational")) {
			triorder = "HIT_NATIONAL";
		}

		if (id.equals("HitVendeur")) {
			triorder = "HIT_VENDEUR";
		}

		return triorder;

	}

	/**
	 * Builds the sort spinner and the sort-direction button, then applies the saved sort column
	 * and direction from the catalogue config.
	 */
	public void addListenerOnButton() {

		btnSort = (scjButton) findViewById(R.id.btnSort);
		cmbSort = (scjSpinner) findViewById(R.id.cmbSort);

		// Order matters: intTriModele is an index into this list (0 = Code, 4 = HitVendeur). Each
		// id must match a case in getTriOrder.
		List<itemSpinner> lstSort = new ArrayList<itemSpinner>();
		itemSpinner item;

		item = new itemSpinner();
		item.setId("Code");
		item.setMessage(getMsg("msgCodeModele"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("Libelle");
		item.setMessage(getMsg("msgLibelleModele"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitSecteur");
		item.setMessage(getMsg("msgHIT_SECTEUR"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitNational");
		item.setMessage(getMsg("msgHIT_NATIONAL"));
		lstSort.add(item);

		item = new itemSpinner();
		item.setId("HitVendeur");
		item.setMessage(getMsg("msgHIT_VENDEUR"));
		lstSort.add(item);

		spinnerAdapter adapter = new spinnerAdapter(this, R.layout.spinner_item2, lstSort);
		adapter.setDropDownViewResource(R.layout.spinner_item2);
		cmbSort.setAdapter(adapter);

		// Every selection also records the sort id in the session and reloads, but only once a
		// command is set.
		cmbSort.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				itemSpinner select = (itemSpinner) adapter.getItemAtPosition(position);
				triorder = getTriOrder(select.getId());

				String triEncours = appSession.getInstance().tri;
				String restore = select.getId();
				appSession.getInstance().tri = select.getId();

				Log.i("CMBSORT", "LOAD CDE");

				if (cde != null) {
					loadData(cde);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.i("Message", "Nothing is selected");
			}
		});

		// Applied after the listener is registered, so the configured index also sets triorder.
		cmbSort.setSelection(sectionConfigCatalogue.intTriModele);

		if (sectionConfigCatalogue.isTriAsc) {
			sensorder = " ASC";
			btnSort.setTag("asc");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_asc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
		} else {
			sensorder = " DESC";
			btnSort.setTag("desc");
			Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_desc);
			btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
		}

		// The button tag holds the current direction. Any tag other than "asc" switches to
		// ascending. The column is re-read from the spinner before reloading.
		btnSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSpinner item = (itemSpinner) cmbSort.getSelectedItem();
				triorder = getTriOrder(item.getId());

				if (v.getTag() == "asc") {
					sensorder = " DESC";
					v.setTag("desc");
					Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_desc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
				} else {
					sensorder = " ASC";
					v.setTag("asc");
					Drawable btnDrawable = getResources().getDrawable(R.drawable.sort_asc);
					btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, btnDrawable);
				}

				loadData(cde);
			}
		});

	}

	/**
	 * Filter combos only update state here. Brand is written straight into the command header, and
	 * the colour takes effect on the next loadData, e.g. from btnFiltre_OnClick.
	 */
	private void itemSelected() {
		// Marque
		cmbMarque.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				id_domaine_marque = (int) parent.getItemIdAtPosition(pos);
				cde._entete.ID_DOMAINE_MARQUE = id_domaine_marque;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Coloris
		cmbColoris.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				curColoris.moveToPosition(pos);
				// id_coloris receives the ART_LIBELLE_COLORIS text of the selected row, not a
				// numeric id.
				id_coloris = curColoris.getString(curColoris
						.getColumnIndex("ART_LIBELLE_COLORIS"));
				Log.i("COLORIS", "ID_COLORIS:" + id_coloris);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Loads the second family level under the given first-level family and preselects
	 * ItemFamille2.
	 */
	private void ChargerFamille2(int Famille1Selected, String lart) {

		Log.i("CHARGER COMBO FAMILLE2", "LART:" + lart);
		if (lart != "") {
			curCmbFamille2 = ARTFAMILLE2.getFamille2Tri(appSession.getInstance().societe,
					Famille1Selected, lartFirst, true);
		} else {
			curCmbFamille2 = ARTFAMILLE2.getFamille2(appSession.getInstance().societe,
					Famille1Selected, true);

		}

		// Shown only when the cursor has more than one row. Otherwise it is made INVISIBLE (4), so
		// it still takes its layout space; 0 is VISIBLE.
		if (curCmbFamille2.getCount() > 1) {

			cmbFamille2.ChargerListeDeroulante(getBaseContext(), curCmbFamille2,
					"DOM_LIBELLE", "_id");
			cmbFamille2.SelectItemSpinner("_id", curCmbFamille2,
					String.valueOf(ItemFamille2));
			cmbFamille2.setVisibility(0);

		} else {
			cmbFamille2.setVisibility(4);
		}
	}

	/**
	 * Loads the third family level under the given second-level family and preselects
	 * ItemFamille3.
	 */
	private void ChargerFamille3(int Famille2Selected, String lart) {

		Log.i("CHARGER COMBO FAMILLE3", "LART:" + lart);
		if (lart != "") {
			curCmbFamille3 = ARTFAMILLE3.getFamille3Tri(appSession.getInstance().societe,
					Famille2Selected, lartFirst, true);
		} else {
			curCmbFamille3 = ARTFAMILLE3.getFamille3(appSession.getInstance().societe,
					Famille2Selected, true);

		}

		// Same visibility rule as the second level: more than one row shows the combo, otherwise
		// it stays hidden but keeps its space.
		if (curCmbFamille3.getCount() > 1) {

			cmbFamille3.ChargerListeDeroulante(getBaseContext(), curCmbFamille3,
					"DOM_LIBELLE", "_id");
			cmbFamille3.SelectItemSpinner("_id", curCmbFamille3,
					String.valueOf(ItemFamille3));
			cmbFamille3.setVisibility(0);

		} else {
			cmbFamille3.setVisibility(4);

		}
	}

}
