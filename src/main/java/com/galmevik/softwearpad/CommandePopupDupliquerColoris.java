/*
 * Shows a dialog where the user selects article lines and a colour, then reports both through
 * OnDupliquerListener. The constructor builds and shows the dialog at once. chargerControl wires
 * the colour list, and chargerDonnees adds one table row per GrilleArticle, tagged with its Ligne.
 * Each click on a row's selection cell toggles that tag in listeADupliquer and calls
 * refreshCouleur, which rebuilds the selected articles and loads the colours
 * COMMANDE.getListeCouleurCommune returns for them. A tap in the colour list sets id_coloris, and
 * the validate button closes the dialog and passes the selection and colour to the listener.
 */
package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjTextView;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;

import java.util.ArrayList;

public class CommandePopupDupliquerColoris extends scjActivity {


	private scjActivity _activity;
	private View DialogDupliquer;
	private TableLayout tablelayout;
	/**
	 * Converts cell sizes from dp to pixels; for example, 100 dp at density 2 gives 200 px.
	 */
	private float density;
	private ListView lvColoris;
	/**
	 * Colour picked in lvColoris. Zero means none, and then validation calls no listener.
	 */
	private int id_coloris = 0;
	/**
	 * Cursor behind lvColoris. It is closed when refreshCouleur replaces it and when the dialog is
	 * dismissed.
	 */
	private Cursor curListeCouleur;
	private COMMANDE commande;
	private ArrayList<GrilleArticle> listeArticles;
	private ArrayList<GrilleArticle> listeArticleSelectionner;
	private OnDupliquerListener evtListener;
	/**
	 * Tags of the selected rows, stored as strings.
	 */
	ArrayList<String> listeADupliquer = new ArrayList<String>();

	public CommandePopupDupliquerColoris(scjActivity activity, ArrayList<GrilleArticle> lister, COMMANDE comm) {
		_activity = activity;
		listeArticles = lister;
		commande = comm;
		density = _activity.getResources().getDisplayMetrics().density;
		afficherSelectionDuplication();
	}

	/**
	 * Must be set before the user validates with a colour chosen, since the validate handler calls
	 * evtListener directly.
	 */
	public void setOnDupliquerListener(OnDupliquerListener listener) {
		this.evtListener = listener;
	}

	public interface OnDupliquerListener {
		public void onDupliquer(ArrayList<GrilleArticle> List, int idcoloris);
	}

	private ArrayList<String> arrayTag = new ArrayList<String>();

	/**
	 * Gestion des cellules
	 */
	private View.OnClickListener clickCellule = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The parent row carries the article's Ligne as its tag. Tags are compared as text, so
			// this toString must match String.valueOf(item.Ligne) in refreshCouleur.
			TableRow row = (TableRow) v.getParent();
			String tag = row.getTag().toString();
			// A second click removes the tag and restores the background the cell was given in
			// chargerDonnees.
			if (listeADupliquer.contains(tag)) {
				listeADupliquer.remove(tag);
				v.setBackgroundColor(Color.parseColor("#50C0C0C0"));
			} else {
				listeADupliquer.add(tag);
				v.setBackgroundColor(Color.parseColor("#BDD74C"));
			}
			// Any change of selection reloads the colour list and resets id_coloris to 0, so a
			// colour must be picked again.
			refreshCouleur();
		}
	};

	private void chargerControl() {
		tablelayout = (TableLayout) DialogDupliquer.findViewById(R.id.tblDupliquerColoris);
		scjTextView lblSelectionAll = (scjTextView) DialogDupliquer.findViewById(R.id.lblSelectionAll);
		lvColoris = (ListView) DialogDupliquer.findViewById(R.id.lvColoris);
		lblSelectionAll.setOnClickListener(clickCellule);
		lblSelectionAll.setVisibility(View.INVISIBLE);

		lvColoris.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// Only the tapped row stays highlighted; clearSelection resets the others first.
				clearSelection();
				// The list position maps straight to the cursor row, because the adapter shows
				// curListeCouleur in order.
				curListeCouleur.moveToPosition(position);
				id_coloris = curListeCouleur.getInt(curListeCouleur.getColumnIndex("_id"));
				Log.i("ListView", "select:" + position + "/" + id + "/" + id_coloris);
				v.setBackgroundColor(Color.parseColor("#fb9d23"));
			}
		});
	}

	private void clearSelection() {
		// Resets the child views of the list, which are only the rows currently laid out.
		for (int i = 0; i < lvColoris.getChildCount(); i++) {
			lvColoris.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Rebuilds listeArticleSelectionner from listeADupliquer, keeping the order of listeArticles.
	 * It sends each selected article's modele, coloris and variante to COMMANDE to get the colours
	 * they have in common. With an empty selection or an empty result, the list adapter is
	 * removed. The old cursor is closed only after the new adapter is set, so the list never shows
	 * a closed cursor.
	 */
	private void refreshCouleur() {
		Boolean selectionEffectuee = false;
		id_coloris = 0;
		Cursor ancienCurseur = curListeCouleur;
		listeArticleSelectionner = new ArrayList<GrilleArticle>();
		ArrayList<Coloris> listeColoris = new ArrayList<Coloris>();
		for (GrilleArticle item : listeArticles) {
			if (listeADupliquer.contains(String.valueOf(item.Ligne))) {
				listeArticleSelectionner.add(item);
				Coloris coloris = new Coloris();
				coloris.modele = item.Modele;
				coloris.coloris = item.IdColoris;
				coloris.variante = item.IdVariante;
				listeColoris.add(coloris);
				selectionEffectuee = true;
			}
		}
		if (selectionEffectuee) {
			curListeCouleur = commande.getListeCouleurCommune(listeColoris);
			if (curListeCouleur != null && curListeCouleur.getCount() > 0) {
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(
						_activity, android.R.layout.simple_list_item_1, curListeCouleur, 
						new String[] { "COL_LIBELLE" }, new int[] { android.R.id.text1 });
				lvColoris.setAdapter(adapter);
			} else {
				lvColoris.setAdapter(null);				
			}
		} else {
			lvColoris.setAdapter(null);
			curListeCouleur = null;
		}
		if (ancienCurseur != null) {
			ancienCurseur.close();
		}
	}

	/**
	 * Builds each row as code, label and a selection cell. Only the selection cell listens for
	 * clicks, and the row tag lets clickCellule identify the article.
	 */
	private void chargerDonnees() {
		for (GrilleArticle grilleArticle : listeArticles) {
			TableRow row = new TableRow(_activity.getApplicationContext());
			row.setTag(grilleArticle.Ligne);
			arrayTag.add(String.valueOf(grilleArticle.Ligne));
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.setMargins(1, 1, 1, 1);

			scjTextView cellCodeArticle = new scjTextView(_activity.getApplicationContext());
			cellCodeArticle.setGravity(android.view.Gravity.LEFT);
			cellCodeArticle.setWidth((int) (100 * density));
			cellCodeArticle.setHeight((int) (50 * density));
			cellCodeArticle.setPadding(4, 0, 0, 0);
			cellCodeArticle.setTextSize(14);
			cellCodeArticle.setTextColor(Color.parseColor("#000000"));
			cellCodeArticle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			cellCodeArticle.setText(grilleArticle.Code);

			scjTextView cellLibelle = new scjTextView(_activity.getBaseContext());
			cellLibelle.setGravity(android.view.Gravity.LEFT);
			cellLibelle.setWidth((int) (300 * density));
			cellLibelle.setHeight((int) (50 * density));
			cellLibelle.setPadding(4, 0, 0, 0);
			cellLibelle.setTextSize(14);
			cellLibelle.setTextColor(Color.parseColor("#000000"));
			cellLibelle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			cellLibelle.setText(grilleArticle.Libelle);

			scjTextView cellselect = new scjTextView(_activity.getBaseContext());
			cellselect.setTag("selection");
			cellselect.setGravity(android.view.Gravity.CENTER_VERTICAL);
			cellselect.setWidth((int) (100 * density));
			cellselect.setHeight((int) (50 * density));
			cellselect.setPadding(4, 0, 0, 0);
			cellselect.setTextSize(14);
			cellselect.setBackgroundColor(Color.parseColor("#50C0C0C0"));
			cellselect.setTextColor(Color.parseColor("#FFFFFF"));
			cellselect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			cellselect.setOnClickListener(clickCellule);

			TableRow.LayoutParams params2 = new TableRow.LayoutParams();
			params2.setMargins(1, 1, 1, 1);

			row.addView(cellCodeArticle, params);
			row.addView(cellLibelle, params);
			row.addView(cellselect, params2);

			// Grille
			tablelayout.addView(row, params);
		}
	}

	/**
	 * Ouvre la boite de dialogue de sélection des articles à dupliquer
	 */
	public void afficherSelectionDuplication() {
		// chargerControl must run before chargerDonnees, since the rows are added to the
		// tablelayout it looks up.
		DialogDupliquer = LayoutInflater.from(_activity).inflate(R.layout.commande_dupliquer_coloris, null);
		LinearLayout fond = (LinearLayout) DialogDupliquer.findViewById(R.id.commande_dupliquer_coloris);
		_activity.setLang(fond);
		chargerControl();
		chargerDonnees();
		scjButton btnValider = (scjButton) DialogDupliquer.findViewById(R.id.btnValiderDuplication);
		
		final Dialog builder = new Dialog(_activity);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(DialogDupliquer);
		builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		builder.show();

		// Dismissing the dialog by any route closes the colour cursor, so it does not outlive the
		// dialog.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (curListeCouleur != null) {
					curListeCouleur.close();
					curListeCouleur = null;
				}
			}
		});

		builder.setOnKeyListener(new Dialog.OnKeyListener() {

	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	                dialog.dismiss();
	            }
	            // Returning true consumes every key, so back only dismisses through the call above
	            // and other keys are not passed on.
	            return true;
	        }
	    });
		
		btnValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes even without a colour. The listener runs only when id_coloris
				// is not 0, and it receives the articles selected at the last refresh.
				builder.dismiss();
				if (id_coloris != 0) {
					evtListener.onDupliquer(listeArticleSelectionner, id_coloris);
				}
			}
		});
	}
	
	/**
	 * Identity of one selected article, sent to getListeCouleurCommune.
	 */
	public class Coloris {
		public int	modele;
		public int coloris;
		public int variante;
	}
	
}
