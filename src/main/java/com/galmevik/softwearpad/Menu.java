/*
 * Runs the app's main menu screen, locked to landscape. It shows an office grid, a general grid
 * and side panels: a welcome video, recent orders, the getTopBroCommande orders, today's agenda
 * and two order counters. onCreate looks up the views, picks the video, reads the profile's
 * allowed modules through MenuProfil, builds both grids and attaches the MenuLang flag bar. Clicks
 * from both grids arrive in the one onItemClick, which matches the clicked message key and then
 * swaps the general grid's contents or starts another screen. MENUenCours holds the array the
 * general grid shows, and onBackPressed compares it by reference with MENU to decide between going
 * back to the top level and finishing.
 */
package com.galmevik.softwearpad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galmevik.component.scjListView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDEENTETE;
import com.galmevik.extended.VDRAGENDA;
import com.galmevik.scjAdapter.menuBureauAdapter;
import com.galmevik.scjAdapter.menuGeneralAdapter;
import com.galmevik.scjAdapter.menuListAdapter;
import com.galmevik.scjAdapter.menuListAgenda;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Menu extends scjActivity implements MenuLang.OnLangClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message keys for the office grid. onItemClick matches the clicked item against these exact
	 * strings, so a renamed key must also be renamed in its branch there.
	 */
	String[] MENUBUREAU = { "msgMenuBureauInfos", "msgMenuBureauRdv",
			"msgMenuBureauCde" };
	/**
	 * Top-level general menu. onBackPressed detects the top level by comparing MENUenCours with
	 * this array by reference, not by content.
	 */
	String[] MENU = { "msgMenuGenAgenda", "msgMenuGenClientele",
			"msgMenuGenCatalogue", "msgMenuGenStatistiques",
			"msgMenuGenSuiviactivites", "msgMenuGenTransmission" };
	
	/**
	 * Sub-menus that onItemClick puts into MENUenCours when a top-level entry is chosen.
	 */
	String[] MENU2 = { "msgMenuCliPortefeuille", "msgMenuCliCarnet",
			"msgMenuCliSituation", "msgMenuCliTournees" };
	String[] MENU3 = { "msgMenuCatCatalogue", "msgMenuCatStock" };
	String[] MENU4 = { "msgMenuStatHit", "msgMenuStatAnalyse",
			"msgMenuStatPrevisions" };
	String[] MENU5 = { "msgMenuSuiviNote", "msgMenuSuiviRapport",
			"msgMenuSuiviInfos" };

	private LinearLayout viewVideo;
	private MenuLang langue;
	private File video;
	private VideoView myVideoView;
	/**
	 * Module ids the current profile may read, as built by MenuProfil. onItemClick checks it for
	 * "CATAL", "STAT" and "STOCK" before opening those sub-menus.
	 */
	ArrayList<String> PROFIL;
	private GridView MyGrid;
	private GridView GridBureau;
	private menuGeneralAdapter adapter;
	private scjTextView lblMENUGENERAL;
	private scjTextView lblMENUBUREAU;
	private scjTextView infosmessage;
	private LinearLayout infosmenu;
	private LinearLayout derncommande;
	private LinearLayout menubureau_rdv;
	/**
	 * The list cursors stay open while their adapters use them. loadData and loadTransmission
	 * close each one before querying its replacement.
	 */
	private Cursor curDerCommande;
	private scjListView lstdercommande;
	private menuListAdapter adpDerCommande;
	private Cursor curAgenda;
	private scjListView lstAgenda;
	private menuListAgenda adpAgenda;
	private scjListView lstbrocommande;
	private menuListAdapter adpBroCommande;
	private Cursor curBroCommande;
	private Cursor curTransmission;
	private ProgressDialog pd;
	/**
	 * Read when the activity object is created, so the session's seller parameters must already be
	 * loaded before this screen starts.
	 */
	private VENDEUR_PARAMETRE.SectionGeneral paramGeneral = appSession
			.getInstance().paramVendeur.sectionGeneral;

	/**
	 * The array currently shown in the general grid. loadMenuGeneral rebuilds from it, so a
	 * language change keeps the current sub-menu.
	 */
	String[] MENUenCours;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Initialisation du layout
		setContentView(R.layout.menu);
		// Réinitialisation
		appSession.getInstance().modify = 0;
		// chargement des éléments
		loadControl();
		// appliquer la configuration des contrôles pour l'écran
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "menu");
		// Gestion des droits
		// recupération de la liste des menus autorisés
		PROFIL = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL)
				.getItemMenu();

		// Initialisation
		MENUenCours = MENU;
		// Diagnostic only; each allowed module id is logged under the "PROFIL" tag.
		for (String label : PROFIL) {
			Log.i("PROFIL", "menu" + label);
		}
		// loadMenuBureau also calls loadData, and onResume calls loadData again right after
		// onCreate. The lists are therefore queried twice when the screen opens.
		loadMenuBureau();
		loadMenuGeneral();
		// Loading Langue
		loadLangMenu();
		appSession.getInstance().listCommande = null;
	}

	/**
	 * Binds the layout views and chooses the video. If the video file is missing, the orders panel
	 * is shown in its place.
	 */
	private void loadControl() {

		MyGrid = (GridView) findViewById(R.id.gridView1);
		GridBureau = (GridView) findViewById(R.id.gridViewBureau);
		lblMENUGENERAL = (scjTextView) findViewById(R.id.lblMENUGENERAL);
		lblMENUBUREAU = (scjTextView) findViewById(R.id.lblMENUBUREAU);

		myVideoView = (VideoView) findViewById(R.id.myvideoview);
		infosmessage = (scjTextView) findViewById(R.id.infosmessage);
		infosmenu = (LinearLayout) findViewById(R.id.infosmenu);

		derncommande = (LinearLayout) findViewById(R.id.derncommande);
		menubureau_rdv = (LinearLayout) findViewById(R.id.menubureau_rdv);
		viewVideo = (LinearLayout) findViewById(R.id.viewVideo);
		lstAgenda = (scjListView) findViewById(R.id.lstAgenda);
		lstdercommande = (scjListView) findViewById(R.id.lstdercommande);
		lstbrocommande = (scjListView) findViewById(R.id.lstbrocommande);

		// Le plein écran reçoit toujours la vidéo d'accueil paramétrée
		SrcPathZoom = appSession.getInstance().config
				.getProperty("internal_sd")
				+ "VISUELS/"
				+ paramGeneral.strAccueilVideo;
		// The path is built by plain concatenation, so the "internal_sd" property must end with a
		// path separator. For example, a base "/sd/" and a video "a.mp4" give "/sd/VISUELS/a.mp4".
		videoPath = SrcPathZoom;

		// A name shorter than four characters is treated as unset: "mp4" falls back and "a.mp4"
		// does not. Only the inline path falls back to vide.mp4; SrcPathZoom keeps the configured
		// name for full screen.
		if (paramGeneral.strAccueilVideo == null
				|| paramGeneral.strAccueilVideo.length() < 4) {
			videoPath = appSession.getInstance().config
					.getProperty("internal_sd") + "VISUELS/vide.mp4";
		}

		// Kept as a field because afficherRendezVous and afficherDerniereCommande check
		// video.exists() before they switch back to the video panel.
		video = new File(videoPath);
		if (!video.exists()) {
			afficherDerniereCommande();
		} else {

			myVideoView.setVideoPath(videoPath);
			myVideoView.start();
			// A touch opens the full-screen player with the configured path. Returning false
			// leaves the touch unconsumed.
			myVideoView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					Intent intent = new Intent(Menu.this, FiltrePleinEcran.class);
					intent.putExtra("VIDEO", SrcPathZoom);
					startActivity(intent);
					return false;
				}
			});

		}
	}

	/**
	 * The file played inline, which may be the vide.mp4 fallback.
	 */
	private String videoPath;
	/**
	 * The path handed to FiltrePleinEcran, always built from the configured video name.
	 */
	private String SrcPathZoom;

	/**
	 * Refreshes the counters, both order lists and today's agenda. It runs on every onResume, so
	 * changes made in child screens show up when the user comes back.
	 */
	private void loadData() {
		loadTransmission();

		// chargement des données dans la liste
		if (curDerCommande != null) {
			// The old cursor is closed here because its adapter is replaced just below and nothing
			// else reads it.
			curDerCommande.close();
		}
		curDerCommande = CDEENTETE.getTopDernCommande(appSession.getInstance().societe);

		adpDerCommande = new menuListAdapter(this, curDerCommande);

		lstdercommande.setAdapter(adpDerCommande);
		lstdercommande.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> pArg0, View pArg1,
							int pPosition, long pArg3) {

						// The handler reads the field when the click happens, so it always uses
						// the newest cursor. Moving to the clicked position lines the cursor row
						// up with the list row; that row's "_id" is then sent as a one-element
						// "COMMANDES" list.
						curDerCommande.moveToPosition(pPosition);
						int id = curDerCommande.getInt(curDerCommande
								.getColumnIndex("_id"));
						Intent intent = new Intent(Menu.this,
								CommandeEntete.class);
						ArrayList<Integer> listCommande = new ArrayList<Integer>();
						listCommande.add(id);
						intent.putExtra("COMMANDES", listCommande);
						// Started for a result so that a result code 9 from the order screen
						// reaches onActivityResult.
						startActivityForResult(intent, 0);
					}
				});

		// chargement des données dans la liste
		if (curBroCommande != null) {
			curBroCommande.close();
		}
		curBroCommande = CDEENTETE.getTopBroCommande(appSession.getInstance().societe);

		adpBroCommande = new menuListAdapter(this, curBroCommande);

		lstbrocommande.setAdapter(adpBroCommande);
		lstbrocommande
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> pArg0, View pArg1,
							int pPosition, long pArg3) {

						curBroCommande.moveToPosition(pPosition);
						int id = curBroCommande.getInt(curBroCommande
								.getColumnIndex("_id"));

						Intent intent = new Intent(Menu.this,
								CommandeEntete.class);
						ArrayList<Integer> listCommande = new ArrayList<Integer>();
						listCommande.add(id);
						intent.putExtra("COMMANDES", listCommande);
						startActivityForResult(intent, 0);

					}
				});

		// Chargement de l'agenda
		Date today = Calendar.getInstance().getTime();
		// The day is formatted as eight digits (year, month, day) and parsed as a Long. These
		// numbers sort in date order, and passing the same value as both bounds limits the query
		// to today.
		SimpleDateFormat stringDate = new SimpleDateFormat("yyyyMMdd");

		Long lToday = Long.valueOf(stringDate.format(today));
		if (curAgenda != null) {
			curAgenda.close();
		}
		curAgenda = VDRAGENDA.getAgenda(
				appSession.getInstance().vendeur.ID_VENDEUR, lToday, lToday);

		adpAgenda = new menuListAgenda(this, curAgenda);

		lstAgenda.setAdapter(adpAgenda);
		lstAgenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> pArg0, View pArg1,
					int pPosition, long pArg3) {

				// The cursor is positioned, but no row data is put on the intent. Agenda opens on
				// its own state.
				curAgenda.moveToPosition(pPosition);
				Intent intent = new Intent(Menu.this, Agenda.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	// Chargement des données pour les commandes à transmettree

	private void loadTransmission() {
		if (curTransmission != null) {
			curTransmission.close();
		}
		curTransmission = CDEENTETE.getQteTransCommande(appSession
				.getInstance().societe);
		// The blocked-orders cursor is needed only here, so it is closed after reading. The
		// transmission cursor stays in a field until the next call.
		Cursor curBloDate = CDEENTETE
				.getQteBloqueCommande(appSession.getInstance().societe);
		scjTextView txtTRANS = (scjTextView) findViewById(R.id.txtTRANS);
		scjTextView txtBLO = (scjTextView) findViewById(R.id.txtBLO);

		// Valeur par défaut
		String BLO = "0";
		// These defaults stand when a query returns no row. An id of 0 makes that counter's click
		// do nothing.
		String TRANS = "0";
		int ID_TRANS = 0;
		int ID_BLO = 0;
		if (curTransmission.getCount() != 0) {
			// Chargement de la liste
			curTransmission.moveToFirst();
			TRANS = curTransmission.getString(curTransmission.getColumnIndex("nbTrans"));
			ID_TRANS = curTransmission.getInt(curTransmission.getColumnIndex("_id"));
		}
		if (curBloDate.getCount() != 0) {
			// Chargement de la liste
			curBloDate.moveToFirst();
			BLO = curBloDate.getString(curBloDate.getColumnIndex("nbBlo"));
			ID_BLO = curBloDate
					.getInt(curBloDate.getColumnIndex("_id"));
		}
		curBloDate.close();

		// Valorisation
		txtTRANS.setText(TRANS);
		// The click listener reads the tag back through toString and Integer.valueOf, so the tag
		// must hold a whole number.
		txtTRANS.setTag(Integer.valueOf(ID_TRANS));
		txtBLO.setText(BLO);
		txtBLO.setTag(Integer.valueOf(ID_BLO));
		txtTRANS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Appel de l'activité commandeCarnet avec sauvegarde pour le
				// retour
				int id = Integer.valueOf(v.getTag().toString());
				if (id != 0) {
					appSession.getInstance().menu = CommandeCarnet.class;
					Intent intent = new Intent(Menu.this, CommandeCarnet.class);
					intent.putExtra("STATUT", id);
					startActivity(intent);
				}
			}
		});
		txtBLO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Appel de l'activité commandeCarnet avec sauvegarde pour le
				// retour
				int id = Integer.valueOf(v.getTag().toString());
				if (id != 0) {
					appSession.getInstance().menu = CommandeCarnet.class;
					Intent intent = new Intent(Menu.this, CommandeCarnet.class);
					intent.putExtra("STATUT", id);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * The flag bar reports clicks to onLangClick, because this activity registers as its listener.
	 */
	private void loadLangMenu() {
		langue = (MenuLang) findViewById(R.id.menuLang1);

		langue.setOnLangClickListener(this);

	}

	/**
	 * Reloads all the list data, then rebuilds the office grid so its labels follow the current
	 * language.
	 */
	private void loadMenuBureau() {
		loadData();
		menuBureauAdapter adpBUREAU = new menuBureauAdapter(this, MENUBUREAU);
		GridBureau.setAdapter(adpBUREAU);
		GridBureau.setOnItemClickListener(this);

	}

	/**
	 * Builds from MENUenCours, not MENU, so the sub-menu that is showing stays in place.
	 */
	private void loadMenuGeneral() {
		adapter = new menuGeneralAdapter(this, MENUenCours);
		MyGrid.setAdapter(adapter);
		MyGrid.setOnItemClickListener(this);
	}

	@Override
	public void onLangClick(String langId, MenuLang lang) {
		appSession.getInstance().lang = Integer.valueOf(langId);
		appSession.getInstance().vendeur.ID_LANGUE_DONNEE = Integer.valueOf(langId);
		appSession.getInstance().vendeur.ID_LANGUE_LIBELLE = Integer.valueOf(langId);

		lblMENUBUREAU.setText(getMsg("msgMenuBureau"));
		loadMenuBureau();
		loadMenuGeneral();

	}

	/**
	 * Hides the video, orders and agenda panels so the infosmenu message can take their place.
	 */
	private void cacherInfos() {
		viewVideo.setVisibility(View.GONE);
		derncommande.setVisibility(View.GONE);
		menubureau_rdv.setVisibility(View.GONE);
	}

	/**
	 * Shared by both grids. The item is the message key string at the clicked position. Each
	 * branch compares against a different key, so at most one branch runs per click.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		String item = (String) arg0.getItemAtPosition(arg2);
		if (item.equals("msgMenuBureauCde")) {

			afficherDerniereCommande();
		}

		if (item.equals("msgMenuBureauRdv")) {

			afficherRendezVous();
		}

		// The Clientele sub-menu opens without any profile check. The panels are then hidden and
		// an explanatory message is shown.
		if (item.equals("msgMenuGenClientele")) {
			lblMENUGENERAL.setText(getMsg("msgMenuGenClientele"));
			MENUenCours = MENU2;
			adapter = new menuGeneralAdapter(this, MENUenCours);
			MyGrid.setAdapter(adapter);
			cacherInfos();
			infosmessage
					.setText("Constitution des tourn\u043f\u0457\u0405es et situation de commandes en cours de d\u043f\u0457\u0405veloppement...:\n La situation des commandes affichera la liste des commandes non sold\u043f\u0457\u0405es avec les quantit\u043f\u0457\u0405s annul\u043f\u0457\u0405es, en reliquat ainsi que les dates de livraison");
			infosmenu.setVisibility(View.VISIBLE);

		}

		if (item.equals("msgMenuGenCatalogue")) {

			// Without the "CATAL" right the grid stays as it is, but the panels are still hidden
			// and the message is still shown.
			if (PROFIL.contains("CATAL")) {
				lblMENUGENERAL.setText(getMsg("msgMenuGenCatalogue"));
				MENUenCours = MENU3;
				adapter = new menuGeneralAdapter(this, MENUenCours);
				MyGrid.setAdapter(adapter);
			}

			cacherInfos();
			infosmessage
					.setText("Affichage des stocks en cours de d\u043f\u0457\u0405veloppement:\n L'affichage des stocks permettra de consulter les stocks disponibles avec les stocks en arrivage et les reliquats en cours");
			infosmenu.setVisibility(View.VISIBLE);
		}

		if (item.equals("msgMenuGenStatistiques")) {

			if (PROFIL.contains("STAT")) {
				lblMENUGENERAL.setText(getMsg("msgMenuGenStatistiques"));
				MENUenCours = MENU4;
				adapter = new menuGeneralAdapter(this, MENUenCours);
				MyGrid.setAdapter(adapter);
			}
			cacherInfos();
			infosmessage
					.setText("Statistiques en cours de d\u043f\u0457\u0405veloppement:\nComparatif entre 2 saisons \nAnalyse du CA par saison avec croisement entre articles et clients \n Mise en corr\u043f\u0457\u0405lation avec les objectifs de pr\u043f\u0457\u0405visions.");
			infosmenu.setVisibility(View.VISIBLE);

		}

		if (item.equals("msgMenuGenSuiviactivites")) {
			// This sub-menu is gated by the "STOCK" right.
			if (PROFIL.contains("STOCK")) {
				lblMENUGENERAL.setText(getMsg("msgMenuGenSuiviactivites"));
				MENUenCours = MENU5;
				adapter = new menuGeneralAdapter(this, MENUenCours);
				MyGrid.setAdapter(adapter);
			}

			cacherInfos();
			infosmessage
					.setText("Suivi d'activit\u043f\u0457\u0405 en cours de d\u043f\u0457\u0405veloppement:\n Saisie des notes de frais\n Listing de toutes les actions men\u043f\u0457\u0405es par le vendeur dans un rapport hebdomadaire \n Possibilit\u043f\u0457\u0405 de recevoir et d'envoyer des infos falsh sur un client, un article, ...");
			infosmenu.setVisibility(View.VISIBLE);

		}
		if (item.equals("msgMenuGenAgenda")) {
			// The dialog is indeterminate (true) and cannot be cancelled (false). It is dismissed
			// only after the worker thread has called startActivity.
			pd = ProgressDialog.show(this, "Patientez..",
					"Chargement du l'agenda...", true, false);
			new Thread(new Runnable() {
				public void run() {
					appSession.getInstance().menu = Agenda.class;
					Intent intent = new Intent(Menu.this, Agenda.class);
					startActivity(intent);
					pd.dismiss();
				}
			}).start();

		}
		if (item.equals("msgMenuGenTransmission")) {
			// Started for a result so that result code 9 from the transmission screen is passed up
			// by onActivityResult.
			startActivityForResult(new Intent(this, Transmission.class), 0);
		}

		if (item.equals("msgMenuCliSituation")) {
			appSession.getInstance().menu = CommandeSituation.class;
			startActivity(new Intent(this, CommandeSituation.class));
		}
		if (item.equals("msgMenuCliPortefeuille")) {
			appSession.getInstance().menu = ClientPortefeuille.class;
			startActivity(new Intent(this, ClientPortefeuille.class));
		}
		if (item.equals("msgMenuCliCarnet")) {
			appSession.getInstance().menu = CommandeCarnet.class;
			startActivity(new Intent(this, CommandeCarnet.class));
		}

		// CATALOGUE
		if (item.equals("msgMenuCatCatalogue")) {
			pd = ProgressDialog.show(this, "Patientez..",
					"Chargement du catalogue...", true, false);
			new Thread(new Runnable() {
				public void run() {

					// Affichage du catalogue en mode recherche
					appSession.getInstance().menu = Catalogue.class;
					Intent intent = new Intent(Menu.this, Catalogue.class);
					appSession.getInstance().listCommande = null;
					// The catalogue opens with -1 as the order id and no order list in the
					// session, so it is not tied to any order.
					intent.putExtra("COMMANDE", -1);
					startActivity(intent);
					pd.dismiss();
				}
			}).start();

		}

		if (item.equals("msgMenuStatHit")) {
			appSession.getInstance().menu = StatHitParade.class;
			startActivity(new Intent(this, StatHitParade.class));
		}

		if (item.equals("msgMenuCatStock")) {
			// Affichage des stocks pas encore disponible
		}
	}

	/**
	 * VISIBLE is 0, while INVISIBLE (4) and GONE (8) are positive, so "> 0" means the panel is
	 * hidden. A hidden agenda panel is shown on its own. A visible one is swapped back to the
	 * video only if the video file exists; otherwise it stays visible.
	 */
	private void afficherRendezVous() {
		if (menubureau_rdv.getVisibility() > 0) {

			viewVideo.setVisibility(View.GONE);
			derncommande.setVisibility(View.GONE);
			menubureau_rdv.setVisibility(View.VISIBLE);

		} else {
			if (video.exists()) {
				menubureau_rdv.setVisibility(View.GONE);
				derncommande.setVisibility(View.GONE);
				viewVideo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same toggle as afficherRendezVous, applied to the orders panel.
	 */
	private void afficherDerniereCommande() {
		if (derncommande.getVisibility() > 0) {
			viewVideo.setVisibility(View.GONE);
			menubureau_rdv.setVisibility(View.GONE);
			derncommande.setVisibility(View.VISIBLE);
		} else {
			if (video.exists()) {
				derncommande.setVisibility(View.GONE);
				menubureau_rdv.setVisibility(View.GONE);
				viewVideo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Restarts playback only when the video panel is on screen, then refreshes the data.
	 */
	public void onResume() {
		Log.i("Menu", "Resume");
		if (viewVideo.getVisibility() == View.VISIBLE) {
			myVideoView.start();
		}
		loadData();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Reference equality works here because MENUenCours is only ever assigned one of these
		// arrays. Anything other than MENU means a sub-menu is showing, so Back returns to the top
		// level instead of finishing.
		if (MENUenCours == MENU) {
			finish();
		} else {
			lblMENUGENERAL.setText(getMsg("msgMenuGen"));
			MENUenCours = MENU;
			adapter = new menuGeneralAdapter(this, MENUenCours);
			MyGrid.setAdapter(adapter);
			infosmenu.setVisibility(View.GONE);
		}
	}

	public void OnDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 9 from any child is taken as this activity's own result and closes it.
		// A 9 returned from deeper screens therefore closes the menu too.
		if (resultCode == 9) {
			setResult(9);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 9) {
			setResult(9);
			finish();
		}

	}
}
