/*
 * Builds the app's home menu. A row of top-level items chooses what the sub-menu list shows. A
 * desk panel switches between a welcome video, two recent-order lists and today's appointments,
 * and there are order counters, application tiles and a language bar. onCreate reads the session's
 * seller profile and general parameters, wires the views, then fills the desk, the general menu,
 * the tiles and the language bar; onResume reloads counters and lists each time the screen comes
 * back. Profile codes in PROFIL both grey out items and gate their clicks. A child result code 9
 * is passed up and finishes this screen.
 */
package com.galmevik.softwearpad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDEENTETE;
import com.galmevik.extended.PARLIBELLETRADUCTION;
import com.galmevik.extended.VDRAGENDA;
import com.galmevik.scjAdapter.menuBureauAdapter;
import com.galmevik.scjAdapter.menuDetailAdapter;
import com.galmevik.scjAdapter.menuListAdapter;
import com.galmevik.scjAdapter.menuListAgenda;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the listener for the language bar, for the sub-menu list (onItemClick) and for the
 * desk and application tiles (onClick).
 */
@SuppressWarnings("unused")
public class Menu2 extends scjActivity implements MenuLang.OnLangClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Gesture states for the mode field, which starts at NONE.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	/**
	 * Root layout passed to setLang, so translated labels are applied across the whole screen.
	 */
	private RelativeLayout menu2;
	private MenuLang langue;
	private menuDetailAdapter adapterDetail;
	private scjListView lstSousMenu;
	/**
	 * The five top-level items; selectedView keeps exactly one of them in the selected state.
	 */
	private LinearLayout item_Agenda, item_Client, item_Catalogue, item_Stat, item_Suivi;
	private LinearLayout menubureau_rdv;
	private LinearLayout derncommande;
	private LinearLayout GridBureau;
	private LinearLayout GridAppli;
	private LinearLayout viewVideo;
	/**
	 * Cursors for the two order lists and the agenda. They back the list adapters and are read
	 * again by position when popup icons are tapped, so they stay open until replaced in loadData
	 * or closed in onDestroy.
	 */
	private Cursor curDerCommande;
	private Cursor curBroCommande;
	private Cursor curTransmission;
	private Cursor curAgenda;
	/**
	 * Message keys that serve both as tile labels and as the tags that onClick compares against.
	 */
	String[] MENUBUREAU = {"msgMenuBureauRdv","msgMenuBureauCde"};
	String[] MENUAPPLI = { "msgMenuAppliTransmission", "msgMenuAppliQuitter" };
	/**
	 * The label and detail arrays currently shown in the sub-menu; onLangClick rebuilds the
	 * adapter from this pair after a language change.
	 */
	String[] MENUenCours;
	/**
	 * Detail keys handed to menuDetailAdapter together with the matching label array.
	 */
	String[] MENU_DESCRIPTION = { "msgDetailGenAgenda",
			"msgDetailGenClientele", "msgDetailGenCatalogue",
			"msgDetailGenStatistiques", "msgDetailGenSuiviactivites" };
	String[] MENU_DESCRIPTION2 = { "msgDetailCliPortefeuille",
			"msgDetailCliCarnet", "msgDetailCliSituation",
			"msgDetailCliTournees" };
	String[] MENU_DESCRIPTION4 = { "msgDetailStatHit",
			"msgDetailStatComparative", "msgDetailSuiviObjectifs",
			"msgDetailStatAnalyse", "msgDetailStatPrevisions" };
	String[] MENU_DESCRIPTION5 = { "msgDetailSuiviNote",
			"msgDetailSuiviRapport", "msgDetailSuiviInfos" };
	String[] MENUDetailenCours;
	String[] MENU = { "msgMenuGenAgenda", "msgMenuGenClientele", "msgMenuCatalogue", "msgMenuGenStatistiques", "msgMenuGenSuiviactivites" };
	String[] MENU2 = { "msgMenuCliPortefeuille", "msgMenuCliCarnet", "msgMenuCliSituation" };
	String[] MENU4 = { "msgMenuStatHit", "msgMenuStatComparative", "msgMenuSuiviObjectifs" };
	String[] MENU5 = { "msgMenuSuiviNote", "msgMenuSuiviRapport" };
	/**
	 * Two popups: quickaction for order rows and quickactionAgenda for appointment rows. Their
	 * icons get new listeners on every row tap.
	 */
	private actionBar quickaction, quickactionAgenda;


	/**
	 * The three desk lists filled by loadData.
	 */
	private scjListView lstdercommande, lstbrocommande, lstAgenda;

	private menuListAdapter adpDerCommande, adpBroCommande;

	private menuListAgenda adpAgenda;

	/**
	 * Progress dialog shared by the desk actions; each action replaces it, and the worker thread
	 * that starts the next screen dismisses it.
	 */
	private ProgressDialog pd;
	private VideoView myVideoView;
	/**
	 * Welcome video file; afficherRendezVous and afficherDerniereCommande check whether it exists
	 * before switching back to the video panel.
	 */
	private File video;
	private VENDEUR_PARAMETRE.SectionGeneral paramGeneral;

	/**
	 * Popup views assigned in chargerQuickactionCommande and chargerQuickactionAgenda. Because the
	 * agenda loader runs second, tv_title and tv_title2 end up pointing at the agenda popup's
	 * views.
	 */
	ImageView rdv_icon, rdv_icon2, cde_icon2, cde_icon;
	TextView  tv_title2, tv_title;

	/**
	 * Gesture state: current and saved matrices, touch start point, pinch midpoint and starting
	 * finger distance.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	
	/**
	 * Item codes granted to the seller's profile. contains checks use AGENDA, STAT, RHEBDO,
	 * STATCOMP, SUIVIOBJ and NOTEFRAIS.
	 */
	ArrayList< String> PROFIL;
	
	
	/**
	 * Call order matters. paramGeneral must be set before loadControl builds the video path, and
	 * PROFIL before the menus are loaded. loadMenuBureau runs before loadMenuGeneral creates the
	 * popups; this works because the row listeners read quickaction only when a row is tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paramGeneral =appSession.getInstance().paramVendeur.sectionGeneral;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu2);
		// Resets the session's modify field to 0 whenever the home menu is created.
		appSession.getInstance().modify = 0;
		loadControl();
		setConfigControl(appSession.getInstance().vendeur.ID_PROFIL, "menu");
		menu2 = (RelativeLayout) findViewById(R.id.menu2);
		setLang(menu2);
		PROFIL=new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL).getItemMenu();
		// Starting pair; loadMenuGeneral replaces it with the client sub-menu.
		MENUenCours = MENU;
		MENUDetailenCours = MENU_DESCRIPTION;
		loadMenuBureau();
		loadMenuGeneral();
		loadMenuAppli();
		loadLangMenu();
		// Clears the session's order list each time the home menu is created.
		appSession.getInstance().listCommande = null;
	}

	/**
	 * Shows the version label, binds the item and desk views, and sets up the welcome video or
	 * falls back to the last-orders panel.
	 */
	private void loadControl() {
		scjTextView txtVersion = (scjTextView) findViewById(R.id.txtVersion2);
		// Text shown if the package info cannot be read.
		String versionName = "Non d\u0439tect\u0439";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		txtVersion.setText(this.getString(R.string.app_name) + " V" + versionName);

		item_Agenda = (LinearLayout) findViewById(R.id.item_Agenda);
		item_Client = (LinearLayout) findViewById(R.id.item_Client);
		item_Catalogue = (LinearLayout) findViewById(R.id.item_Catalogue);
		item_Stat = (LinearLayout) findViewById(R.id.item_Stat);
		item_Suivi = (LinearLayout) findViewById(R.id.item_Suivi);
		item_Agenda.setOnClickListener(itemClicked);

		item_Client.setOnClickListener(itemClicked);

		item_Catalogue.setOnClickListener(itemClicked);

		item_Stat.setOnClickListener(itemClicked);

		item_Suivi.setOnClickListener(itemClicked);
		// Client starts selected, which matches loadMenuGeneral showing the client sub-menu.
		selectedView(item_Client);
		
		lstSousMenu = (scjListView) findViewById(R.id.lstSousMenu);
		GridBureau = (LinearLayout) findViewById(R.id.gridViewBureau);
		GridAppli = (LinearLayout) findViewById(R.id.gridViewAppli);

		myVideoView = (VideoView) findViewById(R.id.myvideoview);

		derncommande = (LinearLayout) findViewById(R.id.derncommande);
		menubureau_rdv=(LinearLayout)findViewById(R.id.menubureau_rdv);
		viewVideo=(LinearLayout)findViewById(R.id.viewVideo);
		lstAgenda = (scjListView) findViewById(R.id.lstAgenda);
		lstdercommande = (scjListView) findViewById(R.id.lstdercommande);
		lstbrocommande = (scjListView) findViewById(R.id.lstbrocommande);

		// Path is the internal_sd config property, then "VISUELS/", then the configured video file
		// name.
		final	String SrcPathZoom =appSession.getInstance().config.getProperty("internal_sd")+ "VISUELS/"+paramGeneral.strAccueilVideo;
		String VideoSourcePath;
		
		// A name that is null or shorter than 4 characters falls back to vide.mp4 in the same
		// folder. For example, "a.mp" (length 4) is kept and "a.m" is replaced.
		if (paramGeneral.strAccueilVideo ==null|| paramGeneral.strAccueilVideo.length()<4){
			VideoSourcePath=appSession.getInstance().config.getProperty("internal_sd")
					+ "VISUELS/" + "vide.mp4";
			
		}
		else
		{
			VideoSourcePath=SrcPathZoom;
		
		}
		
		video = new File(VideoSourcePath);
		// If the chosen file is missing, the desk starts on the last-orders panel instead of the
		// video.
		if (video.exists() == false) {
			afficherDerniereCommande();
		} else {
		

		
			myVideoView.setVideoPath(VideoSourcePath);
			myVideoView.start();

			// Any touch on the video opens the full-screen player with the file path. Returning
			// false leaves the event unconsumed.
			myVideoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(android.view.View v, MotionEvent event) {


					Intent intent = new Intent(Menu2.this,
							FiltrePleinEcran.class);
					intent.putExtra("VIDEO", video.getPath());

					startActivity(intent);

					return false;
				}

			});

		}

		// Sub-menu rows are handled by this activity's onItemClick.
		lstSousMenu.setOnItemClickListener(this);

	}

	/**
	 * Highlights the tapped item, then switches the sub-menu. Client always shows MENU2. Stat and
	 * Suivi show their lists only if the profile has STAT or RHEBDO, and otherwise empty the list.
	 * Agenda and Catalogue empty the list and open their screens.
	 */
	View.OnClickListener itemClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedView(v);

			if (v.getId() == R.id.item_Client) {

				MENUenCours = MENU2;
				MENUDetailenCours = MENU_DESCRIPTION2;
				adapterDetail = new menuDetailAdapter(Menu2.this, MENUenCours,	MENUDetailenCours);
				lstSousMenu.setAdapter(adapterDetail);

			}


			if (v.getId() == R.id.item_Stat) {
				if(PROFIL.contains("STAT")){

				MENUenCours = MENU4;
				MENUDetailenCours = MENU_DESCRIPTION4;
				adapterDetail = new menuDetailAdapter(Menu2.this, MENUenCours,
						MENUDetailenCours);
				lstSousMenu.setAdapter(adapterDetail);
				}else{
					lstSousMenu.setAdapter(null);
				}
			}


			if (v.getId() == R.id.item_Suivi) {
				if(PROFIL.contains("RHEBDO")){


				MENUenCours = MENU5;
				MENUDetailenCours = MENU_DESCRIPTION5;
				adapterDetail = new menuDetailAdapter(Menu2.this, MENUenCours,
						MENUDetailenCours);
				lstSousMenu.setAdapter(adapterDetail);
				}else{
					lstSousMenu.setAdapter(null);
				}

			}


			if (v.getId() == R.id.item_Agenda) {
				// Agenda clears the list even when the profile lacks AGENDA, in which case nothing
				// else happens.
				lstSousMenu.setAdapter(null);
				if(PROFIL.contains("AGENDA")){
				// The dialog is shown on the calling thread. The worker thread starts Agenda and
				// then dismisses it.
				pd = ProgressDialog.show(Menu2.this,
						getMsg("msgPatientez"), getMsg("msgChargement"),
						true);
				new Thread(new Runnable() {
					public void run() {
						// Records in the session which module is being opened.
						appSession.getInstance().menu = Agenda.class;
						Intent intent = new Intent(Menu2.this, Agenda.class);
						startActivity(intent);
						pd.dismiss();
					}
				}).start();
			}
			}
			
			if (v.getId() == R.id.item_Catalogue) {
				lstSousMenu.setAdapter(null);
				appSession.getInstance().menu = Catalogue.class;

				// The catalogue opens only after the configuration popup reports its choices. The
				// callback logs the eight ids and passes each one as an extra, with COMMANDE set
				// to -2.
				CataloguePopupConfiguration poppup = new CataloguePopupConfiguration(Menu2.this);
				poppup.setOnConfigurationEvtListener(new CataloguePopupConfiguration.OnConfigurationEvtListener() {
					@Override
					public void onConfigurationEvt(int societe, int depot, int saison, int marque, int tarif, int devise, int tarifPvc, int devisePvc) {
						Log.i("MENU", "CATALOGUE:" + societe + "/" + depot + "/" + saison + "/" + marque + "/" + tarif + "/" + devise + "/" + tarifPvc + "/" + devisePvc);
						Intent intent = new Intent(Menu2.this, Catalogue.class);
						appSession.getInstance().listCommande = null;
						intent.putExtra("COMMANDE", -2);
						intent.putExtra("SOCIETE", societe);
						intent.putExtra("DEPOT", depot);
						intent.putExtra("SAISON", saison);
						intent.putExtra("MARQUE", marque);
						intent.putExtra("TARIF", tarif);
						intent.putExtra("DEVISE", devise);
						intent.putExtra("TARIF_PVC", tarifPvc);
						intent.putExtra("DEVISE_PVC", devisePvc);
						startActivity(intent);
					}
				});
			}
		}
	};


	/**
	 * Clears the selection on all five items before selecting the given view.
	 */
	private void selectedView(View v) {
		item_Agenda.setSelected(false);
		item_Client.setSelected(false);
		item_Catalogue.setSelected(false);
		item_Stat.setSelected(false);
		item_Suivi.setSelected(false);
		v.setSelected(true);
	}

	/**
	 * Refreshes the counters and the three desk lists. Each cursor is closed before its
	 * replacement is queried, so repeated calls from onResume and onLangClick do not leave earlier
	 * cursors open.
	 */
	private void loadData() {
		loadTransmission();

		if (curDerCommande != null) curDerCommande.close();
		curDerCommande = CDEENTETE	.getTopDernCommande(appSession.getInstance().societe);
		adpDerCommande = new menuListAdapter(this, curDerCommande);
		lstdercommande.setAdapter(adpDerCommande);
		// Tapping a row shows the order popup anchored on that row and rebinds both icons to this
		// row's position. Each tap replaces the previous listeners, so the icons act on the row
		// tapped most recently.
		lstdercommande
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						quickaction.show(view);
						cde_icon2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Moves the cursor to the row again at click time, because other
								// reads may have moved it since the tap. It then reads the order's
								// _id.
								curDerCommande.moveToPosition(position);
								final int id_commande = curDerCommande
										.getInt(curDerCommande
												.getColumnIndex("_id"));
								pd = ProgressDialog.show(Menu2.this,	getMsg("msgPatientez"), getMsg("msgChargement"), true, false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Menu2.this, CommandeEntete.class);
										// CommandeEntete receives a list that holds this single
										// order id.
										ArrayList<Integer> COMMANDES = new ArrayList<Integer>();
										COMMANDES.add(id_commande);
										intent.putExtra("COMMANDES", COMMANDES);
										startActivityForResult(intent, 0);
										pd.dismiss();
									}
								}).start();
								// The popup closes right after the worker thread starts, without
								// waiting for the next screen.
								quickaction.dismiss();

							}
						});

						// The other icon opens the client sheet for the order's ID_CLIENT.
						cde_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								curDerCommande.moveToPosition(position);
								final int ID_CLIENT = curDerCommande
										.getInt(curDerCommande.getColumnIndex("ID_CLIENT"));
								pd = ProgressDialog.show(Menu2.this, getMsg("msgPatientez"), getMsg("msgChargement"), true,false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Menu2.this, ClientFiche.class);
										intent.putExtra("ID_CLIENT", (ID_CLIENT));
										startActivity(intent);
										pd.dismiss();
									}
								}).start();
								quickaction.dismiss();
							}
						});

					}
				});

		// Second list, filled from getTopBroCommande, uses the same popup and icon wiring as the
		// first.
		if (curBroCommande != null) curBroCommande.close();
		curBroCommande = CDEENTETE
				.getTopBroCommande(appSession.getInstance().societe);
		adpBroCommande = new menuListAdapter(this, curBroCommande);
		lstbrocommande.setAdapter(adpBroCommande);
		lstbrocommande .setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						quickaction.show(view);

						cde_icon2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								curBroCommande.moveToPosition(position);
								final int id_commande = curBroCommande
										.getInt(curBroCommande
												.getColumnIndex("_id"));
								pd = ProgressDialog.show(Menu2.this,
										getMsg("msgPatientez"),
										getMsg("msgChargement"), true, false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(
												Menu2.this,
												CommandeEntete.class);
										ArrayList<Integer> COMMANDES = new ArrayList<Integer>();
										COMMANDES.add(id_commande);
										intent.putExtra("COMMANDES", COMMANDES);
										startActivityForResult(intent, 0);
										pd.dismiss();
									}
								}).start();
								quickaction.dismiss();

							}
						});

						cde_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								curBroCommande.moveToPosition(position);
								final int ID_CLIENT = curBroCommande
										.getInt(curBroCommande
												.getColumnIndex("ID_CLIENT"));
								pd = ProgressDialog.show(Menu2.this,
										getMsg("msgPatientez"),
										getMsg("msgChargement"), true, false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(
												Menu2.this, ClientFiche.class);
										intent.putExtra("ID_CLIENT",
												(ID_CLIENT));
										startActivity(intent);
										pd.dismiss();
									}
								}).start();
								quickaction.dismiss();
							}
						});

					}
				});

		

		// Today's date formatted as yyyyMMdd digits and parsed to a Long, then passed as both
		// bounds of the agenda query.
		final String DATE_SYSTEME = new SimpleDateFormat("yyyyMMdd")
				.format(Calendar.getInstance().getTime());
		final Long DATE_JOUR = Long.valueOf(DATE_SYSTEME);

		if (curAgenda != null) curAgenda.close();
		curAgenda = VDRAGENDA.getAgenda(appSession.getInstance().vendeur.ID_VENDEUR, DATE_JOUR, DATE_JOUR);
		adpAgenda = new menuListAgenda(this, curAgenda);
		lstAgenda.setAdapter(adpAgenda);
		lstAgenda .setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,	final int position, long id) {
						curAgenda.moveToPosition(position);
						// An appointment with ID_CLIENT 0 has no client, so the client entry of
						// the agenda popup is hidden; otherwise it is shown again.
						if (curAgenda.getInt(curAgenda.getColumnIndex("ID_CLIENT"))== 0) {
							tv_title.setVisibility(View.GONE);
							rdv_icon.setVisibility(View.GONE);
						} else {
							tv_title.setVisibility(View.VISIBLE);
							rdv_icon.setVisibility(View.VISIBLE);
						}

						quickactionAgenda.show(view);
						// The first icon opens the Agenda screen and the second opens the
						// appointment's client sheet, using the same worker-thread and dialog
						// pattern as the order rows.
						rdv_icon2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								curAgenda.moveToPosition(position);

								pd = ProgressDialog.show(Menu2.this, getMsg("msgPatientez"), getMsg("msgChargement"), true,false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Menu2.this, Agenda.class);
										startActivityForResult(intent, 0);
										pd.dismiss();
									}
								}).start();
								quickactionAgenda.dismiss();
							}
						});

						rdv_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								curAgenda.moveToPosition(position);
								final int ID_CLIENT = curAgenda.getInt(curAgenda.getColumnIndex("ID_CLIENT"));
								pd = ProgressDialog.show(Menu2.this, getMsg("msgPatientez"), getMsg("msgChargement"),true,false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Menu2.this,ClientFiche.class);
										intent.putExtra("ID_CLIENT", (ID_CLIENT));
										startActivity(intent);
										pd.dismiss();
									}
								}).start();
								quickactionAgenda.dismiss();
							}
						});
					}
				});

	}

	/**
	 * Fills the transmitted and blocked order counters. An empty cursor leaves the text "0" and
	 * the tag "0". The tag carries the order status ("A" or "B") passed as STATUT to
	 * CommandeCarnet, and a tag of "0" makes the click do nothing.
	 */
	private void loadTransmission() {
		// Both counter cursors are read once and closed at the end of this method.
		curTransmission = CDEENTETE.getQteTransCommande(appSession.getInstance().societe);
		Cursor curQteBloque;
		curQteBloque = CDEENTETE.getQteBloqueCommande(appSession.getInstance().societe);
		String ID_TRANS = "0";
		String ID_BLO = "0";
		scjTextView txtTRANS = (scjTextView) findViewById(R.id.txtTRANS);
		scjTextView txtBLO = (scjTextView) findViewById(R.id.txtBLO);
		String NB_TRANS = "0";
		String NB_BLO = "0";

		// Only the first row of each cursor is read; an empty cursor keeps the "0" defaults.
		if (curTransmission.getCount() != 0) {
			curTransmission.moveToFirst();
			NB_TRANS = curTransmission.getString(curTransmission.getColumnIndex("nbTrans"));
			ID_TRANS = curTransmission.getString(curTransmission.getColumnIndex("_id"));
		}

		if (curQteBloque.getCount() != 0) {
			curQteBloque.moveToFirst();
			NB_BLO = curQteBloque.getString(curQteBloque.getColumnIndex("nbBlo"));
			ID_BLO = curQteBloque.getString(curQteBloque.getColumnIndex("_id"));
		}
		txtTRANS.setText(NB_TRANS);
		txtTRANS.setTag(ID_TRANS);
		txtBLO.setText(NB_BLO);
		txtBLO.setTag(ID_BLO);
		curTransmission.close();
		curQteBloque.close();

		txtTRANS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the status String set by loadTransmission.
				String id_transmission = v.getTag().toString();
				if (!id_transmission.equals("0")) {
					appSession.getInstance().menu = CommandeCarnet.class;
					Intent intent = new Intent(Menu2.this, CommandeCarnet.class);
					intent.putExtra("STATUT", id_transmission);
					startActivity(intent);
				}

			}
		});
		// Same behaviour as the transmitted counter, using the blocked counter's tag.
		txtBLO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id_transmission = v.getTag().toString();
				if (!id_transmission.equals("0")) {
					appSession.getInstance().menu = CommandeCarnet.class;
					Intent intent = new Intent(Menu2.this, CommandeCarnet.class);
					intent.putExtra("STATUT", id_transmission);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Preselects the session's language and routes language taps to onLangClick.
	 */
	private void loadLangMenu() {
		langue = (MenuLang) findViewById(R.id.menuLang1);
		langue.setSelection(appSession.getInstance().lang);
		langue.setOnLangClickListener(this);
	}

	/**
	 * Reloads the desk data, then builds one tile per MENUBUREAU key through the adapter with no
	 * parent view. onClick tells the tiles apart by their tags.
	 */
	private void loadMenuBureau() {
		loadData();
		menuBureauAdapter adpBureau = new menuBureauAdapter(this, MENUBUREAU);
		for (int i = 0; i < adpBureau.getCount(); i++) {
			View vi = adpBureau.getView(i, null, null);
			vi.setOnClickListener(this);
			GridBureau.addView(vi);
		}

		

	}

	/**
	 * Builds the application tiles the same way from MENUAPPLI.
	 */
	private void loadMenuAppli() {
		menuBureauAdapter adpAppli = new menuBureauAdapter(this, MENUAPPLI);
		for (int i = 0; i < adpAppli.getCount(); i++) {
			View vi = adpAppli.getView(i, null, null);
			vi.setOnClickListener(this);
			GridAppli.addView(vi);
		}
		
	}

	/**
	 * Builds both popups before anything can tap a row, shows the client sub-menu, and greys out
	 * items whose code is missing from the profile. Greyed items can still be tapped; itemClicked
	 * checks PROFIL again.
	 */
	private void loadMenuGeneral() {

		chargerQuickactionCommande();
		chargerQuickactionAgenda();
		
		
		
		MENUenCours = MENU2;
		MENUDetailenCours = MENU_DESCRIPTION2;
		
		adapterDetail = new menuDetailAdapter(this, MENUenCours,MENUDetailenCours);
		lstSousMenu.setAdapter(adapterDetail);
		
				if (PROFIL.contains("AGENDA") == false) {
					scjImageView img = (scjImageView) findViewById(R.id.item_image_Agenda);
					img.setImageResource(R.drawable.menu_agenda);
					scjTextView txt = (scjTextView) findViewById(R.id.msgMenuGenAgenda);
					img.setColorFilter(Color.LTGRAY);
					txt.setTextColor(Color.LTGRAY);
				}

				if (PROFIL.contains("STAT") == false) {
					scjImageView img = (scjImageView) findViewById(R.id.item_image_Stat);
					img.setImageResource(R.drawable.menu_stat);
					scjTextView txt = (scjTextView) findViewById(R.id.msgMenuGenStatistiques);
					img.setColorFilter(Color.LTGRAY);
					txt.setTextColor(Color.LTGRAY);
				}

				if (PROFIL.contains("RHEBDO") == false) {
					scjImageView img = (scjImageView) findViewById(R.id.item_image_Suivi);
					img.setImageResource(R.drawable.menu_suivi);
					scjTextView txt = (scjTextView) findViewById(R.id.msgMenuGenSuiviactivites);
					img.setColorFilter(Color.LTGRAY);
					txt.setTextColor(Color.LTGRAY);				
				} 
			 
	}
	/**
	 * Inflates its own copy of popup_menu and labels both entries with the order-action messages.
	 */
	private void chargerQuickactionCommande() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup item = (ViewGroup) inflater.inflate(R.layout.popup_menu,null);

		quickaction = new actionBar(this);
		quickaction.setView(item);
		
		cde_icon2 = (ImageView) item.findViewById(R.id.iv_icon2);
		cde_icon = (ImageView) item.findViewById(R.id.iv_icon);
		tv_title2 = (TextView) item.findViewById(R.id.tv_title2);
		tv_title = (TextView) item.findViewById(R.id.tv_title);
		tv_title2.setText(getMsg("tv_title2"));
		tv_title.setText(getMsg("tv_title"));

	}

	/**
	 * Inflates a separate popup_menu for appointments and sets the agenda icon and label. This
	 * reassigns tv_title and tv_title2 to its own views.
	 */
	private void chargerQuickactionAgenda() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup item = (ViewGroup) inflater.inflate(R.layout.popup_menu,
				null);

		quickactionAgenda = new actionBar(this);
		quickactionAgenda.setView(item);
		rdv_icon2 = (ImageView) item.findViewById(R.id.iv_icon2);
		tv_title2 = (TextView) item.findViewById(R.id.tv_title2);

		rdv_icon = (ImageView) item.findViewById(R.id.iv_icon);
		tv_title = (TextView) item.findViewById(R.id.tv_title);

		rdv_icon2.setImageResource(R.drawable.popmenu_agenda48);
		tv_title2.setText(getMsg("msgMenuGenAgenda"));

	}

	/**
	 * The id string is parsed as an int, so a non-numeric id throws NumberFormatException. The
	 * method reloads translations, reapplies labels, and rebuilds the current sub-menu and both
	 * tile rows. The rows are emptied first so tiles are not added twice; loadMenuBureau also runs
	 * loadData again.
	 */
	@Override
	public void onLangClick(String id, MenuLang langue) {
		appSession.getInstance().lang = Integer.valueOf(id);
		appSession.getInstance().listTraduction = PARLIBELLETRADUCTION
				.ListOfPARLIBELLETRADUCTION(Integer.valueOf(id));
		this.setLang(menu2);
		adapterDetail = new menuDetailAdapter(Menu2.this, MENUenCours, MENUDetailenCours);
		lstSousMenu.setAdapter(adapterDetail);

		GridBureau.removeAllViewsInLayout();
		loadMenuBureau();
		GridAppli.removeAllViewsInLayout();
		loadMenuAppli();
	}

	/**
	 * The row item is cast to String, so the adapter must return message keys. The checks are
	 * independent, and an unmatched key does nothing. STATCOMP, SUIVIOBJ and NOTEFRAIS entries run
	 * only if the profile holds that code.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		String KEY = (String) adapterView.getItemAtPosition(index);
		if (KEY.equals("msgMenuBureauCde")) {
			afficherDerniereCommande();
		}
		if (KEY.equals("msgMenuBureauRdv")) {
			afficherRendezVous();
		}
		if (KEY.equals("msgMenuGenTransmission")) {
			Intent intent = new Intent(Menu2.this, Transmission.class);
			startActivityForResult(intent, 0);
		}
		if (KEY.equals("msgMenuAppliTransmission")) {
			Intent intent = new Intent(Menu2.this, Transmission.class);
			startActivityForResult(intent, 0);
		}
		if (KEY.equals("msgMenuAppliQuitter")) {
			finish();
		}
		if (KEY.equals("msgMenuCliSituation")) {
			appSession.getInstance().menu = CommandeSituation.class;
			Intent intent = new Intent(Menu2.this, CommandeSituation.class);
			startActivity(intent);
		}
		if (KEY.equals("msgMenuCliPortefeuille")) {
			appSession.getInstance().menu = ClientPortefeuille.class;
			Intent intent = new Intent(Menu2.this, ClientPortefeuille.class);
			startActivity(intent);
		}
		if (KEY.equals("msgMenuCliCarnet")) {
			appSession.getInstance().menu = CommandeCarnet.class;
			Intent intent = new Intent(Menu2.this, CommandeCarnet.class);
			startActivity(intent);

		}
		if (KEY.equals("msgMenuStatHit")) {
			appSession.getInstance().menu = StatHitParade.class;
			Intent intent = new Intent(Menu2.this, StatHitParadeTest.class);
			startActivity(intent);
		}
		if (KEY.equals("msgMenuStatComparative")&&	PROFIL.contains("STATCOMP")){
			appSession.getInstance().menu = StatComparative.class;
			Intent intent = new Intent(Menu2.this, StatComparative.class);
			startActivity(intent);
		

		}
		if (KEY.equals("msgMenuSuiviObjectifs")&& PROFIL.contains("SUIVIOBJ")) {
			appSession.getInstance().menu = TableauBordObjectifs.class;
			Intent intent = new Intent(Menu2.this,
					TableauBordObjectifs.class);
			startActivity(intent);}
					
		if (KEY.equals("msgMenuSuiviRapport")) {
			
			
		// A final local dialog is used here because the worker Runnable captures it and dismisses
		// it after starting RapportHebdo.
		final	ProgressDialog	pd2	=ProgressDialog .show(this, getMsg("msgPatientez"), getMsg("msgChargement"), true);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					appSession.getInstance().menu = RapportHebdo.class;
					Intent intent = new Intent(Menu2.this, RapportHebdo.class);
					startActivity(intent);
					pd2.dismiss();
				}
			}).start();
			}
		if (KEY.equals("msgMenuSuiviNote") && PROFIL.contains("NOTEFRAIS")) {
			final	ProgressDialog	pd2	=ProgressDialog .show(this, getMsg("msgPatientez"), getMsg("msgChargement"), true);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					appSession.getInstance().menu = NoteDeFrais.class;
					Intent intent = new Intent(Menu2.this, NoteDeFrais.class);
					startActivity(intent);
					pd2.dismiss();
				}
			}).start();

			

		}
		if (KEY.equals("msgMenuCatStock")) {

		}

	}

	/**
	 * getVisibility() > 0 means INVISIBLE (4) or GONE (8). If the appointments panel is hidden, it
	 * is shown and the other panels are hidden. If it is already visible, the view switches back
	 * to the video only when the file exists; otherwise nothing changes.
	 */
	private void afficherRendezVous() {
		if (menubureau_rdv.getVisibility()>0){
			viewVideo.setVisibility(View.GONE);	
			derncommande.setVisibility(View.GONE);
			menubureau_rdv.setVisibility(View.VISIBLE);
		}else{
			if(video.exists()==true){
				menubureau_rdv.setVisibility(View.GONE);	
				derncommande.setVisibility(View.GONE);
				viewVideo.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Same toggle as afficherRendezVous, applied to the last-orders panel.
	 */
	private void afficherDerniereCommande() {
		if (derncommande.getVisibility()>0){
			viewVideo.setVisibility(View.GONE);	
			menubureau_rdv.setVisibility(View.GONE);
			derncommande.setVisibility(View.VISIBLE);
		}else{
			if(video.exists()==true){
				derncommande.setVisibility(View.GONE);	
				menubureau_rdv.setVisibility(View.GONE);
				viewVideo.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Restarts playback only if the video panel is visible, then reloads counters and lists so
	 * changes made in child screens show up.
	 */
	@Override
	public void onResume() {
		Log.i("Menu", "Resume");
		if (viewVideo.getVisibility()==View.VISIBLE) {
			myVideoView.start();
		}
		loadData();
		super.onResume();
	}

	
	/**
	 * Back closes the menu without setting a result code, unlike the Quitter tile, which sets 10.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	public void OnDestroy() {
		super.onDestroy();
	}

	/**
	 * Closes the list cursors still held by the adapters before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (curDerCommande != null) curDerCommande.close();
		if (curBroCommande != null) curBroCommande.close();
		if (curAgenda != null) curAgenda.close();
		super.onDestroy();
	}

	/**
	 * A child that returns 9 makes this screen return 9 too and finish, so the code travels up the
	 * whole chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

	/**
	 * Tiles are matched by tag. The appointments tile works only if the profile has AGENDA, and
	 * Quitter finishes with result code 10.
	 */
	@Override
	public void onClick(View v) {
		
		if (v.getTag().equals("msgMenuBureauRdv")&& PROFIL.contains("AGENDA")) {
			afficherRendezVous();
		}
		if (v.getTag().equals("msgMenuBureauCde")) {
			afficherDerniereCommande();
		}
		
		if (v.getTag().equals( "msgMenuAppliTransmission")) {
			Intent intent = new Intent(Menu2.this, Transmission.class);
			startActivityForResult(intent, 0);
		}
		if (v.getTag().equals("msgMenuAppliQuitter")) {
			setResult(10);
			finish();
		}
		
	}



}
