/*
 * Activity whose helpers apply session-wide behaviour to a view tree: orientation and a crash
 * handler at creation, an edit mode, required-field checks, translations, styling from the session
 * css table, and per-user rights on controls. Most helpers walk a ViewGroup depth-first and pick a
 * branch by each child's exact class name, so a subclass of a handled component falls to the
 * container branch instead. Translations go through appSession's listTraduction map, keyed by the
 * accent-free upper-cased text; any text not yet in the map is registered through creerLibelle
 * with a null value. The two required-field scans share the ressource list, which only their
 * public entry points reset, and setConfigControl keeps the lists it loads in fields.
 */
package com.galmevik.scjactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmevik.component.scjAutoCompleteTextView;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjGridView;
import com.galmevik.component.scjImageButton;
import com.galmevik.component.scjLinearLayout;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTableRow;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.extended.PARLIBELLE;
import com.galmevik.extended.REFCONTROLPAD;
import com.galmevik.extended.VDRDROITCONTROLPAD;
import com.galmevik.listofextended.ListOfREFCONTROLPAD;
import com.galmevik.listofextended.ListOfVDRDROITCONTROLPAD;
import com.galmevik.softwearpad.appSession;
import com.galmevik.workclass.VENDEUR_CONFIG;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Map;

/**
 * Dialog, cursor and context helpers are protected for use from subclasses, while the tree walkers
 * are public and accept any ViewGroup, not only the activity's content view.
 */
public class scjActivity extends Activity {

	/**
	 * Last dialog opened by showLoadingProgressDialog or showProgressDialog; each call overwrites
	 * the reference without closing the earlier dialog, so dismissProgressDialog and onDestroy
	 * only reach the most recent one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Accumulator shared by the two required-field scans: the public getters replace it with a new
	 * list and the recursive helpers append to it, so every level of one walk adds to the same
	 * list, and a later scan leaves a list already returned unchanged.
	 */
	private ArrayList<View> ressource;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything a subclass does after calling super.onCreate, so the first layout
		// is built in the orientation the session asks for.
		setOrientation();
		
		// The default handler is process-wide: it covers every thread that has no handler of its
		// own, and each activity created replaces the previous default with a handler holding
		// itself.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
	}
	/**
	 * Applies only when the session has a vendeur. The orientation is an ActivityInfo constant,
	 * and isScreenReverseLandscape is true for any value other than SCREEN_ORIENTATION_LANDSCAPE,
	 * e.g. 8 for reverse landscape.
	 */
	private void setOrientation () {
		if (appSession.getInstance().vendeur != null) {
			// SectionConfigGeneral is an inner class, so it is created through the vendeur_config
			// instance built from the vendeur's id.
			VENDEUR_CONFIG vendeur_config = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
			VENDEUR_CONFIG.SectionConfigGeneral configGeneral = vendeur_config.new SectionConfigGeneral();

			// The session value is passed straight to setRequestedOrientation, so it must be one
			// of the ActivityInfo.SCREEN_ORIENTATION_* constants.
			setRequestedOrientation(appSession.getInstance().orientation);
			configGeneral.isScreenReverseLandscape = appSession.getInstance().orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	//Modifie le mode "M" et "A" des controles modifiables de toutes les vues existantes
	public void setFormMode(ViewGroup layout,String Mode) 
	{
		// Hands Mode to every editable component in the tree, each looked up again by id within
		// layout. The test on layout itself is needed because a scjTableRow is reached through the
		// container branch at the bottom of the loop: its parent recurses into it and only this
		// check gives the row its mode. findViewById also matches the view it is called on, so the
		// row finds itself by its own id.
		if (layout.getClass().getName().equals("com.galmevik.component.scjTableRow"))
		{
			scjTableRow scjtablerow = (scjTableRow)layout.findViewById(layout.getId());
			scjtablerow.setMode(Mode);
		}
		
		// Branches compare exact class names, so a subclass of any component named here is not
		// matched and is treated as a container.
		for(int i=0;i<layout.getChildCount();i++) {
			View control = layout.getChildAt(i);
			String NameClass=control.getClass().getName();
			if (NameClass.equals("com.galmevik.component.scjEditText")) {
				// Components are fetched again by id inside layout. An edit text, spinner, check
				// box, radio button or image button must have an id. Buttons and auto-complete
				// fields without one (View.NO_ID) are skipped.
				scjEditText edittext =  (scjEditText)layout.findViewById(control.getId());
				edittext.setMode(Mode);

			} else {
				// A label is not found by its own id: its tag must name an id resource of the app
				// package, and the view under that id inside layout gets the mode. A missing tag,
				// or one naming no id resource (getIdentifier returns 0), leaves the label as it
				// is.
				if (NameClass.equals("com.galmevik.component.scjTextView")) {
					if (control.getTag()!=null) {
						int id= getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
						if (id!=0) {
							scjTextView scjtextview=(scjTextView)layout.findViewById(id);
							scjtextview.setMode(Mode);
						}
					}
				} else {
					if (NameClass.equals("com.galmevik.component.scjButton")) {
						if (control.getId() == View.NO_ID) {
						} else {
							scjButton scjbutton=(scjButton)layout.findViewById(control.getId());
							scjbutton.setMode(Mode);
						}
					} else {
						if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
							if (control.getId() == View.NO_ID) {
							} else {
								Log.i("FORMMODE","TAG AUTOCOMPLETE:" + Mode);
								scjAutoCompleteTextView scjautocompletetextview=(scjAutoCompleteTextView)layout.findViewById(control.getId());
								scjautocompletetextview.setMode(Mode);
							}
						} else {
							if (NameClass.equals("com.galmevik.component.scjSpinner")) {
								scjSpinner scjspinner =(scjSpinner)layout.findViewById(control.getId());
								scjspinner.setMode(Mode);
							} else {
								if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
									scjCheckBox scjcheckbox =(scjCheckBox)layout.findViewById(control.getId());
									scjcheckbox.setMode(Mode);

								} else {
									// Grid and list views get no mode and are not walked, so
									// controls inside their rows keep whatever mode they already
									// had.
									if (NameClass.equals("com.galmevik.component.scjGridView") || NameClass.equals("com.galmevik.component.scjListView")) {
									} else {
										if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
											scjRadioButton scjradiobutton =(scjRadioButton)layout.findViewById(control.getId());
											scjradiobutton.setMode(Mode);
										} else {
											// Clocks and image views get no mode and are not
											// walked.
											if (NameClass.equals("android.widget.DigitalClock") || NameClass.equals("com.galmevik.component.scjImageView")) {
											} else {
												if (NameClass.equals("com.galmevik.component.scjImageButton")) {
													scjImageButton scjimagebutton =(scjImageButton)layout.findViewById(control.getId());
													scjimagebutton.setMode(Mode);
												} else {
													// Leaf classes that need no mode. Every other child
													// reaching the final branch is cast to ViewGroup and
													// walked with the same Mode, so any child type not
													// named in this method must be a ViewGroup,
													// scjTableRow and plain layouts included.
													if (NameClass.equals("com.galmevik.component.scjCheckBox") || NameClass.equals("com.galmevik.component.scjAutoCompleteTextView") || NameClass.equals("com.galmevik.component.scjImageView") || NameClass.equals("com.galmevik.component.scjTextView") || NameClass.equals("com.galmevik.component.scjButton") || NameClass.equals("android.widget.TextView") || NameClass.equals("android.widget.ImageView") || NameClass.equals("android.widget.CheckBox")) {
													} else {
														setFormMode((ViewGroup)layout.getChildAt(i), Mode);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	//Contrôle des controles obligatoires si le controle n'est pas vide existantes
	private ArrayList<View> _getControlObligatoire(ViewGroup layout, String Mode) 
	{
		// Adds to ressource each required control that is empty: with Mode "M" the ObligedModif
		// flag says whether a control is required, with any other value the ObligedAjout flag.
		// Controls are fetched through the activity's findViewById, so they must have an id and be
		// reachable from the activity's content view.
		for(int i=0;i<layout.getChildCount();i++) {
			View control = layout.getChildAt(i);
			String NameClass=control.getClass().getName();
			if (NameClass.equals("com.galmevik.component.scjEditText")) {
				// Only the exact string "M" selects the modification flags; "A" or any other value
				// falls to the ajout flags.
				if (Mode.equals("M")) {
					if (((scjEditText)findViewById(control.getId())).getObligedModif()) {
						// Empty means fewer than one character, so a field holding a single space
						// counts as filled.
						if (((scjEditText)findViewById(control.getId())).getText().length() < 1) {
							ressource.add(control);
						}
					}
				} else {
					if (((scjEditText)findViewById(control.getId())).getObligedAjout()) {
						if (((scjEditText)findViewById(control.getId())).getText().length() < 1) {
							ressource.add(control);
						}
					}
				}
			} else {
				if (NameClass.equals("com.galmevik.component.scjSpinner")) {
					if (Mode.equals("M")) {
						if (((scjSpinner)findViewById(control.getId())).getObligedModif()) {
							// A spinner counts as unset when its selected item id is below 1,
							// which covers id 0 and AdapterView.INVALID_ROW_ID (Long.MIN_VALUE)
							// when nothing is selected; selecting an item whose id is 0 therefore
							// also reports the spinner as missing.
							if (((scjSpinner)findViewById(control.getId())).getSelectedItemId() < 1) {
								ressource.add(control);
							}
						}
					} else {
						if (((scjSpinner)findViewById(control.getId())).getObligedAjout()) {
							if (((scjSpinner)findViewById(control.getId())).getSelectedItemId() < 1) {
								ressource.add(control);
							}
						}
					}
				} else {
					if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
						Log.i("getControlObligatoire","scjAutoCompleteTextView");
						if (Mode.equals("M")) {
							if (((scjAutoCompleteTextView)findViewById(control.getId())).getObligedModif()) {
								if (((scjAutoCompleteTextView)findViewById(control.getId())).getText().length() < 1) {
									ressource.add(control);
								}
							}
						} else {
							if (((scjAutoCompleteTextView)findViewById(control.getId())).getObligedAjout()) {
								if (((scjAutoCompleteTextView)findViewById(control.getId())).getText().length() < 1) {
									ressource.add(control);
								}
							}
						}
					} else {
						// Leaves here are never checked. Other children are cast to ViewGroup and
						// scanned with the same Mode, appending to the same ressource list.
						if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView") || NameClass.equals("com.galmevik.component.scjImageView") || NameClass.equals("com.galmevik.component.scjTextView") || NameClass.equals("com.galmevik.component.scjButton") || NameClass.equals("com.galmevik.component.scjImageButton") || NameClass.equals("android.widget.TextView") || NameClass.equals("com.galmevik.component.scjCheckBox")) {
						} else {
							// The returned list is the shared field itself, so the recursive
							// call's result needs no merging.
							_getControlObligatoire((ViewGroup)layout.getChildAt(i), Mode);
						}
					}
				}
			}
		}
		// The caller of the public method gets every control found at any depth, in tree order; an
		// empty list means nothing required is missing.
		return ressource;
	}
	/**
	 * Entry point for the mode-based check. Resetting ressource first keeps results of an earlier
	 * scan out; for example a form with two required, empty edit texts yields a list holding those
	 * two views in the order they appear in the tree.
	 */
	public ArrayList<View> getControlObligatoire(ViewGroup layout,String Mode) 
	{
		ressource = new ArrayList<View>();
		return _getControlObligatoire(layout,Mode);
	}


	//Contrôle des controles obligatoires si le controle n'est pas vide existantes
	private ArrayList<View> _getControlFormObligatoire(ViewGroup layout) 
	{
		// Same walk as the mode-based scan but with no mode: each edit text, spinner or
		// auto-complete field whose ObligedForm flag is set and which is empty is added. Lookups
		// go through layout.findViewById, so the layout need not be the activity's content view.
		for(int i=0;i<layout.getChildCount();i++) {
			View control = layout.getChildAt(i);
			String NameClass=control.getClass().getName();
			if (NameClass.equals("com.galmevik.component.scjEditText")) {
				if (((scjEditText)layout.findViewById(control.getId())).getObligedForm()) {
					if (((scjEditText)layout.findViewById(control.getId())).getText().length() < 1) {
						ressource.add(control);
					}
				}
			} else {
				if (NameClass.equals("com.galmevik.component.scjSpinner")) {
					if (((scjSpinner)layout.findViewById(control.getId())).getObligedForm()) {
						// Same below-1 rule on the selected item id as the mode-based scan, so no
						// selection or an item with id 0 counts as missing.
						if (((scjSpinner)layout.findViewById(control.getId())).getSelectedItemId() < 1) {
							ressource.add(control);
						}
					}
				} else {
					if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
						Log.i("ControlFormObligatoire","scjAutoCompleteTextView");
						if (((scjAutoCompleteTextView)layout.findViewById(control.getId())).getObligedForm()) {
							if (((scjAutoCompleteTextView)layout.findViewById(control.getId())).getText().length() < 1) {
								ressource.add(control);
							}
						}
					} else {
						if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView") || NameClass.equals("com.galmevik.component.scjImageView") || NameClass.equals("com.galmevik.component.scjTextView") || NameClass.equals("com.galmevik.component.scjButton") || NameClass.equals("com.galmevik.component.scjImageButton") || NameClass.equals("android.widget.TextView") ||  NameClass.equals("com.galmevik.component.scjCheckBox") ) {
						} else {
							// Appends to the same ressource list; the return value is not needed
							// here.
							_getControlFormObligatoire((ViewGroup)layout.getChildAt(i));
						}
					}
				}
			}
		}
		return ressource;
	}
	/**
	 * Resets ressource and walks; both public scans use this field, so each call starts a fresh
	 * list while lists returned earlier stay as they were.
	 */
	public ArrayList<View> getControlFormObligatoire(ViewGroup layout) 
	{
		ressource = new ArrayList<View>();
		return _getControlFormObligatoire(layout);
	}

	
	//RECUPERER LE LIBELLE DE TRADUCTION
	public String getTraduction(String tag) 
	{
		// Keeps the translation in its stored case.
		return getTraduction(tag,false);
	}
	/**
	 * Looks tag up in the session map under its accent-free upper-cased form. For tag "Référence"
	 * the key is "REFERENCE"; if it maps to "Reference" the result is "Reference", or "REFERENCE"
	 * with isUpperCase. The tag itself is returned when the key is missing or its value is null,
	 * and a missing key is registered through creerLibelle. isUpperCase is unboxed, so it must not
	 * be null.
	 */
	public String getTraduction(String tag,Boolean isUpperCase) 
	{
		// The map belongs to the shared session instance, so labels registered by any activity are
		// seen here.
		Map<String, String> list = appSession.getInstance().listTraduction;
		String Libelle=tag;
		if (list.containsKey(toUpperCaseSA(tag))) {
			// Un libelle cree sans traduction est stocke avec une valeur null
			if (list.get(toUpperCaseSA(tag))!=null) {
				if (isUpperCase) {
					Libelle=list.get(toUpperCaseSA(tag)).toUpperCase();
				} else {
					Libelle=list.get(toUpperCaseSA(tag));
				}
			}
		} else {
			// Registering stores the key with a null value, so the next call takes the containsKey
			// branch and returns the tag without creating the label again.
			creerLibelle(tag);
		}
		return Libelle;
	}
	//RECUPERER LE LIBELLE DE TRADUCTION MESSAGE
	@SuppressLint("DefaultLocale") public String getMsg(String string) 
	{
		// Keeps the translation in its stored case.
		return getMsg(string,false);
	}
	/**
	 * Treats string as the name of a string resource of the app package and translates that
	 * resource's text through the session map. For a name whose resource holds "Enregistrer", the
	 * key is "ENREGISTRER"; a stored "Save" is returned, or "SAVE" with isUpperCase. When no
	 * resource has that name the result is the literal "No caption".
	 */
	@SuppressLint("DefaultLocale") public String getMsg(String string,Boolean isUpperCase) 
	{
		Map<String, String> list = appSession.getInstance().listTraduction;
		// Stays null when no resource matches, which is what sends the call to the fallback
		// further down.
		String Libelle=null;
		int id = getResources().getIdentifier(string, "string", getApplicationInfo().packageName);
		if(id != 0) {
			Libelle=getString(id);
			// A text not yet in the map is registered and the resource text is returned as it is,
			// not upper-cased even when isUpperCase is set.
			if (list.containsKey(toUpperCaseSA(Libelle))) {
				if (isUpperCase) {
					// With isUpperCase and a null stored translation, Libelle keeps the resource
					// text in its original case.
					if (list.get(toUpperCaseSA(Libelle))!=null) {
						Libelle=list.get(toUpperCaseSA(Libelle)).toUpperCase();
					}
				} else {
					// Without isUpperCase a null stored translation makes Libelle null, so the
					// block below loads the resource text again.
					Libelle=list.get(toUpperCaseSA(Libelle));
				}
			} else {
				Log.i("GETMSG","MESSAGE:" +Libelle);
				creerLibelle(Libelle);
			}
		}

		// Reached when no resource has the name, or when a registered text has no translation yet;
		// the second lookup returns the same id as the first, so only the first case reaches "No
		// caption".
		if (Libelle==null) {
			int idRessource=getResources().getIdentifier(string, "string", getApplicationInfo().packageName);
			if (idRessource > 0) {
				if (isUpperCase) {
					Libelle=getString(getResources().getIdentifier(string, "string", getApplicationInfo().packageName)).toUpperCase();
				} else {
					Libelle=getString(getResources().getIdentifier(string, "string", getApplicationInfo().packageName));
					Log.i("GETMSG","SUITE MESSAGE:" +Libelle);
				}
			} else {
				Libelle="No caption";
			}
		}
		
		return Libelle;
	}
	/**
	 * Builds the map key: NFD decomposition splits an accented letter into its base letter and a
	 * combining mark, the regex removes marks in U+0300 to U+036F, trailing whitespace is stripped
	 * and the rest is upper-cased with the default locale. "Crème brûlée " becomes "CREME BRULEE";
	 * leading spaces are kept.
	 */
	private String toUpperCaseSA(String src) {
		return Normalizer.normalize(src, Normalizer.Form.NFD).replaceAll("[\u0300-\u036F]", "").replaceAll("\\s+$","").toUpperCase();
	}	
	
	//SET CSS PERSONNALISE DANS LE FORM
	@SuppressLint("NewApi") public void setCss(ViewGroup layout) 
	{
		// Starts with a null prefix, and string concatenation turns it into the text "null", so
		// until a scjLinearLayout supplies a css name the keys read like "null_LABEL".
		setCss(layout,null);
	}
	
	/**
	 * Styles every descendant of layout from the session css table. Each lookup pairs a section,
	 * built from the prefix plus a suffix per component kind (_LABEL, _INPUT, _SPINNER, _BUTTON),
	 * with a property such as ForeColor, BackColor, BorderColor or Radius. Colours go through
	 * Color.parseColor and radii through Integer.parseInt, so a stored value in another format
	 * throws.
	 */
	@SuppressLint("NewApi") public void setCss(ViewGroup layout,String tag) 
	{
		Log.i("CSSACTIVITY","CSSLECTURE");
		// Local copy of the prefix: a css name picked up from a linear layout changes it for that
		// layout's subtree and, from then on, for the siblings that follow it in this loop.
		String Tag=tag;
		// With no css table, or an empty one, nothing is styled and the tree is not walked.
		if (appSession.getInstance().css != null && appSession.getInstance().css.taille() > 0) {
		
			for(int i=0;i<layout.getChildCount();i++) {
				View control = layout.getChildAt(i);
				String NameClass=control.getClass().getName();
				Log.i("CONTROLNAME","NAME:" +NameClass);
				Log.i("CSS","NAME:" + control.getTag()+"/"+Tag);
				//SET CSS PERSONNALISE DANS LE GRID
				if (NameClass.equals("com.galmevik.datagrid.DataGrid")) {
					if (control instanceof DataGrid) {
						DataGrid grid = (DataGrid)control;
						// Grid entries use fixed section names that do not depend on the prefix;
						// colour values are handed to the grid as strings, and only the radii are
						// parsed to int here.
						if (appSession.getInstance().css.getCss("GRID_HEADING","ForeColor")!=null) {
							grid.setForegroundHeader(appSession.getInstance().css.getCss("GRID_HEADING", "ForeColor").getValeur());
						}
						if (appSession.getInstance().css.getCss("GRID_HEADING","BackColor")!=null) {
							grid.setBackgroundHeader(appSession.getInstance().css.getCss("GRID_HEADING", "BackColor").getValeur());
						}
						if (appSession.getInstance().css.getCss("GRID_HEADING","Radius")!=null) {
							grid.setRadiusHeader(Integer.parseInt(appSession.getInstance().css.getCss("GRID_HEADING", "Radius").getValeur()));
						}
						if (appSession.getInstance().css.getCss("GRID","GridLinesColor")!=null) {
							grid.setLinesColor(appSession.getInstance().css.getCss("GRID", "GridLinesColor").getValeur());
						}
						if (appSession.getInstance().css.getCss("GRID","Radius")!=null) {
							Log.i("GRID","Radius:" +appSession.getInstance().css.getCss("GRID", "Radius").getValeur());
							grid.setRadius(Integer.parseInt(appSession.getInstance().css.getCss("GRID","Radius").getValeur()));
						}
						if (appSession.getInstance().css.getCss("GRID", "ColorEven") != null) {
							Log.i("GRID","COLOREVEN:" +appSession.getInstance().css.getCss("GRID","ColorEven").getValeur());
							grid.setColorEven(appSession.getInstance().css.getCss("GRID", "ColorEven").getValeur());
						}
						if (appSession.getInstance().css.getCss("GRID","ColorOdd")!=null) {
							grid.setColorOdd(appSession.getInstance().css.getCss("GRID", "ColorOdd").getValeur());
						}

						if (appSession.getInstance().css.getCss("GRID_SELECTION","ForeColor")!=null) {
							grid.setSelectForeColor(appSession.getInstance().css.getCss("GRID_SELECTION", "ForeColor").getValeur());
						}
						if (appSession.getInstance().css.getCss("GRID_SELECTION","BackColor")!=null) {
							grid.setSelectBackColor(appSession.getInstance().css.getCss("GRID_SELECTION", "BackColor").getValeur());
						}
					}
				} 
				// A label's background is always replaced, even when no _LABEL entry exists, in
				// which case it becomes a GradientDrawable with no fill and no stroke.
				if (NameClass.equals("com.galmevik.component.scjTextView")) {
					if (control instanceof scjTextView) {
						scjTextView scjtextview = (scjTextView)control;
						GradientDrawable grad = new GradientDrawable();
						Log.i("TEXVIEW","CSS LINEARLAYOUT BACKGROUND TEXTVIEW:" +Tag+"_label");
						if (appSession.getInstance().css.getCss(Tag+"_LABEL", "ForeColor") != null) {
							scjtextview.setTextColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_LABEL", "ForeColor").getValeur()));
						}
						if (appSession.getInstance().css.getCss(Tag+"_LABEL", "BorderColor") != null) {
							// The border width is a fixed 3 pixels; only its colour comes from the
							// table.
							grad.setStroke(3,Color.parseColor(appSession.getInstance().css.getCss(Tag+"_LABEL", "BorderColor").getValeur()));
						}
						if (appSession.getInstance().css.getCss(Tag+"_LABEL", "BackColor") != null) {
							grad.setColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_LABEL", "BackColor").getValeur()));
						}
						if (appSession.getInstance().css.getCss(Tag+"_LABEL", "Radius") != null) {
							grad.setCornerRadius(Integer.parseInt(appSession.getInstance().css.getCss(Tag+"_LABEL", "Radius").getValeur()));
						}
						scjtextview.setBackground(grad);
					}
				} else {
					if (NameClass.equals("com.galmevik.component.scjEditText")) {
						if (control instanceof scjEditText) {
							scjEditText edittext = (scjEditText)control;
							GradientDrawable grad = new GradientDrawable();
							// isChanged keeps the edit text's own background unless a border, fill
							// or radius entry exists; a ForeColor entry alone changes the text
							// colour and leaves the background.
							Boolean isChanged=false;
							Log.i("EDITTEX","CSS LINEARLAYOUT BACKGROUND EDITTEXT:" +Tag+"_edittext");
							if (appSession.getInstance().css.getCss(Tag+"_INPUT", "ForeColor") != null) {
								edittext.setTextColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_INPUT", "ForeColor").getValeur()));
							}
							if (appSession.getInstance().css.getCss(Tag+"_INPUT", "BorderColor") != null) {
								grad.setStroke(3,Color.parseColor(appSession.getInstance().css.getCss(Tag+"_INPUT", "BorderColor").getValeur()));
								isChanged=true;
							}
							if (appSession.getInstance().css.getCss(Tag+"_INPUT", "BackColor") != null) {
								grad.setColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_INPUT", "BackColor").getValeur()));
								isChanged=true;
							}
							if (appSession.getInstance().css.getCss(Tag+"_INPUT", "Radius") != null) {
								grad.setCornerRadius(Integer.parseInt(appSession.getInstance().css.getCss(Tag+"_INPUT", "Radius").getValeur()));
								isChanged=true;
							}
							if (isChanged) edittext.setBackground(grad);
						}
					} else {
						if (NameClass.equals("com.galmevik.component.scjSpinner")) {
							if (control instanceof scjSpinner) {
								scjSpinner spinner = (scjSpinner)control;
								GradientDrawable grad = new GradientDrawable();
								// Spinners take no ForeColor, and their background follows the
								// same isChanged rule as edit texts.
								Boolean isChanged=false;
								Log.i("SPINNER","CSS LINEARLAYOUT BACKGROUND SPINNER:" +Tag+"_spinner");
								if (appSession.getInstance().css.getCss(Tag+"_SPINNER", "BorderColor") != null) {
									grad.setStroke(3,Color.parseColor(appSession.getInstance().css.getCss(Tag+"_SPINNER", "BorderColor").getValeur()));
									isChanged=true;
								}
								if (appSession.getInstance().css.getCss(Tag+"_SPINNER", "BackColor") != null) {
									grad.setColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_SPINNER", "BackColor").getValeur()));
									isChanged=true;
								}
								if (appSession.getInstance().css.getCss(Tag+"_SPINNER", "Radius") != null) {
									grad.setCornerRadius(Integer.parseInt(appSession.getInstance().css.getCss(Tag+"_SPINNER", "Radius").getValeur()));
									isChanged=true;
								}
								if (isChanged) spinner.setBackground(grad);
							}
							Log.i("CSS","SPINNER");
						} else {
						
							// A linear layout can restyle its subtree: its tag must name an id
							// resource, and the view with that id found inside it (the layout
							// itself when the ids match) supplies a css name through getCssName.
							if (NameClass.equals("com.galmevik.component.scjLinearLayout")) {
								Log.i("CSS","LINEARLAYOUT");
								if (control.getTag() != null) {
									Log.i("CSS","LINEARLAYOUT:" +control.getTag());
									int id = getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
									if (id != 0) {
										// The css name's BackColor is first set as a plain colour
										// on the view found under that id in the parent layout.
										if (((scjLinearLayout)control.findViewById(id)).getCssName() != null) {
											if (appSession.getInstance().css.getCss(((scjLinearLayout)control.findViewById(id)).getCssName(), "BackColor") != null) {
												((scjLinearLayout)layout.findViewById(id)).setBackgroundColor(Color.parseColor(appSession.getInstance().css.getCss(((scjLinearLayout)control.findViewById(id)).getCssName(), "BackColor").getValeur()));
											}
										}
										// A css name longer than one character becomes the new
										// prefix; "divider" is read from the LINE section, so its
										// BackColor, BorderColor and Radius come from LINE
										// entries.
										if (((scjLinearLayout)control.findViewById(id)).getCssName() != null && ((scjLinearLayout)control.findViewById(id)).getCssName().length() > 1) {
											Log.i("CSS","CSS LINEARLAYOUT:" +((scjLinearLayout)control.findViewById(id)).getCssName());
											Tag = ((scjLinearLayout)control.findViewById(id)).getCssName().toString();
											if (Tag.equals("divider")) Tag="LINE";
											if (appSession.getInstance().css.getCss(Tag, "BackColor") != null) {
												control.setBackgroundColor(Color.parseColor(appSession.getInstance().css.getCss(Tag, "BackColor").getValeur()));
											}
										
											// The gradient built here replaces the plain colour
											// set just above, carrying the same BackColor plus any
											// border and radius.
											GradientDrawable grad = new GradientDrawable();
											Log.i("LINEARLAYOUT","CSS LINEARLAYOUT BACKGROUND :" +Tag);
											if (appSession.getInstance().css.getCss(Tag, "BorderColor") != null) {
												grad.setStroke(3,Color.parseColor(appSession.getInstance().css.getCss(Tag, "BorderColor").getValeur()));
											}
											if (appSession.getInstance().css.getCss(Tag, "BackColor") != null) {
												grad.setColor(Color.parseColor(appSession.getInstance().css.getCss(Tag, "BackColor").getValeur()));
											}
											if (appSession.getInstance().css.getCss(Tag, "Radius") != null) {
												grad.setCornerRadius(Integer.parseInt(appSession.getInstance().css.getCss(Tag, "Radius").getValeur()));
											}
											control.setBackground(grad);
										}
									}
								}
								// Every scjLinearLayout is walked, tagged or not, with the prefix
								// as it stands after its own css name was read.
								setCss((ViewGroup) layout.getChildAt(i),Tag);
							} else {
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									Log.i("CSS","BUTTON");
									if (control instanceof scjButton) {
										scjButton button = (scjButton)control;
										// Buttons always get a new background from the _BUTTON
										// entries, an empty drawable when none exist.
										GradientDrawable grad = new GradientDrawable();
										// The log reads the button's tag, which may be null.
										Log.i("BUTTON","CSS LINEARLAYOUT BACKGROUND BUTTON:" +Tag+"_button/"+control.getTag());
										if (appSession.getInstance().css.getCss(Tag+"_BUTTON", "BorderColor") != null) {
											grad.setStroke(3,Color.parseColor(appSession.getInstance().css.getCss(Tag+"_BUTTON", "BorderColor").getValeur()));
										}
										if (appSession.getInstance().css.getCss(Tag+"_BUTTON", "BackColor") != null) {
											grad.setColor(Color.parseColor(appSession.getInstance().css.getCss(Tag+"_BUTTON", "BackColor").getValeur()));
										}
										if (appSession.getInstance().css.getCss(Tag+"_BUTTON", "Radius") != null) {
											grad.setCornerRadius(Integer.parseInt(appSession.getInstance().css.getCss(Tag+"_BUTTON", "Radius").getValeur()));
										}
										button.setBackground(grad);
									}
								} else {
									// Leaf widgets listed here are not styled further and not
									// walked. Any other class, plain framework layouts included,
									// is cast to ViewGroup and styled with the current prefix.
									if (NameClass.equals("com.galmevik.scjcalendrier.scjCalendrier") || NameClass.equals("android.widget.CalendarView") || NameClass.equals("com.galmevik.component.scjAutoCompleteTextView") || NameClass.equals("android.widget.ToggleButton") || NameClass.equals("android.widget.VideoView") || NameClass.equals("android.widget.Button") || NameClass.equals("android.widget.ProgressBar") || NameClass.equals("android.widget.ImageView") || NameClass.equals("android.widget.TextView") || NameClass.equals("android.widget.ImageButton") || NameClass.equals("android.widget.EditText") || NameClass.equals("com.galmevik.component.scjImageView") || NameClass.equals("com.galmevik.component.scjImageButton") || NameClass.equals("com.galmevik.component.scjTextView") || NameClass.equals("com.galmevik.component.scjEditText") || NameClass.equals("com.galmevik.component.scjButton") || NameClass.equals("com.galmevik.component.scjCheckBox") || NameClass.equals("com.galmevik.component.scjRadioButton") || NameClass.equals("android.widget.NumberPicker")) {
									} else {
										setCss((ViewGroup)layout.getChildAt(i),Tag);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	//SET CHAINE DE TRADUCTION DANS LE FORM ACTIVITY
	@SuppressLint("NewApi") public void setLang(ViewGroup layout) 
	{
		// Replaces the text of labels, buttons, radio buttons and check boxes with their
		// translations. Each control's tag must name both an id resource and a string resource:
		// the string's text, passed through toUpperCaseSA, is the map key, and the view under the
		// id inside layout gets the translation. For tag "lbl_nom" whose string is "Nom" and a map
		// entry NOM to "Name", the label shows "Name".
		Map<String, String> list = appSession.getInstance().listTraduction;
		for(int i=0;i<layout.getChildCount();i++) {
			View control = layout.getChildAt(i);
			String NameClass=control.getClass().getName();
			if (NameClass.equals("com.galmevik.component.scjTextView")) {
				if (control.getTag() != null) {
					int id = getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
					if (id != 0) {
						// The same tag is resolved a second time, now as a string resource name;
						// with none, the label keeps the text it already has.
						int idRessource=getResources().getIdentifier(control.getTag().toString(), "string", getApplicationInfo().packageName);
						if (idRessource != 0) {
							String Valeur=getString(idRessource);
							if (list.containsKey(toUpperCaseSA(Valeur))) {
								// Only labels fall back to the untranslated resource text when the
								// stored value is null; buttons, radio buttons and check boxes
								// keep their current text in that case.
								if (list.get(toUpperCaseSA(Valeur))!=null) {
									Log.i("MESSAGE TRADUCTION", "VALEUR::"+Valeur+"/"+list.get(toUpperCaseSA(Valeur)));
									((scjTextView)layout.findViewById(id)).setText(list.get(toUpperCaseSA(Valeur)));
								} else {
									((scjTextView)layout.findViewById(id)).setText(Valeur);
								}
							} else {
								// An unknown text is registered once, and the control keeps its
								// layout text on this pass.
								creerLibelle(Valeur);
							}
						}
					}
				}
			} else {
				if (NameClass.equals("com.galmevik.component.scjButton")) {
					// Buttons, radio buttons and check boxes without an id (View.NO_ID) are
					// skipped.
					if (control.getId() == View.NO_ID) {
					} else {
						if (control.getTag() != null) {
							int id = getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
							if (id != 0) {
								int idRessource=getResources().getIdentifier(control.getTag().toString(), "string", getApplicationInfo().packageName);
								if (idRessource != 0) {
									String Valeur=getString(idRessource);
									if (list.containsKey(toUpperCaseSA(Valeur))) {
										if (list.get(toUpperCaseSA(Valeur))!=null) {
											((scjButton)layout.findViewById(id)).setText(list.get(toUpperCaseSA(Valeur)));
										}
									} else {
										creerLibelle(Valeur);
									}
								}
							}
						}
					}
				} else {
					if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
						if (control.getId() == View.NO_ID) {
						} else {
							if (control.getTag() != null) {
								int id = getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
								if (id != 0) {
									int idRessource=getResources().getIdentifier(control.getTag().toString(), "string", getApplicationInfo().packageName);
									if (idRessource != 0) {
										String Valeur=getString(idRessource);
										if (list.containsKey(toUpperCaseSA(Valeur))) {
											if (list.get(toUpperCaseSA(Valeur))!=null) {
												((scjRadioButton)layout.findViewById(id)).setText(list.get(toUpperCaseSA(Valeur)));
											}
										} else {
											creerLibelle(Valeur);
										}
									}
								}
							}
						}
					} else {
						if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
							if (control.getId() == View.NO_ID) {
							} else {
								if (control.getTag() != null) {
									int id = getResources().getIdentifier(control.getTag().toString(), "id", getApplicationInfo().packageName);
									if (id != 0) {
										int idRessource=getResources().getIdentifier(control.getTag().toString(), "string", getApplicationInfo().packageName);
										if (idRessource != 0) {
											String Valeur=getString(idRessource);
											if (list.containsKey(toUpperCaseSA(Valeur))) {
												if (list.get(toUpperCaseSA(Valeur))!=null) {
													((scjCheckBox)layout.findViewById(id)).setText(list.get(toUpperCaseSA(Valeur)));
												}
											} else {
												creerLibelle(Valeur);
											}
										}
									}
								}
							}
						} else {
							// Listed leaves are skipped; any other child is cast to ViewGroup and
							// translated recursively.
							if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView") || NameClass.equals("android.widget.ToggleButton") || NameClass.equals("android.widget.VideoView") || NameClass.equals("android.widget.Button") || NameClass.equals("android.widget.ProgressBar") || NameClass.equals("android.widget.ImageView") || NameClass.equals("android.widget.TextView") || NameClass.equals("android.widget.ImageButton") || NameClass.equals("android.widget.EditText") || NameClass.equals("com.galmevik.component.scjImageView") || NameClass.equals("com.galmevik.component.scjImageButton") || NameClass.equals("com.galmevik.component.scjTextView") || NameClass.equals("com.galmevik.component.scjEditText") || NameClass.equals("com.galmevik.component.scjButton") || NameClass.equals("com.galmevik.component.scjCheckBox") || NameClass.equals("com.galmevik.component.scjRadioButton") || NameClass.equals("android.widget.NumberPicker")) {
							} else {
								setLang((ViewGroup) layout.getChildAt(i));
							}
						}
					}
				}
			}
		}
	}

	//CREATION DU LIBELLE SI PAS DE TRADUCTION
	private void creerLibelle(String Valeur)
	{
		// Records a text that has no translation: a PARLIBELLE is filled with the text as its
		// system label and submitted, then the normalised key goes into the session map with a
		// null value. That null entry is what lookups use to tell a known but untranslated text
		// from an unknown one, so the same text is not submitted again while this map is kept.
		Map<String, String> list = appSession.getInstance().listTraduction;
		//Insertion du libelle dans la table
		PARLIBELLE lib = new PARLIBELLE();
		lib.LIB_LIBELLE_SYSTEME=Valeur;
		lib.submitChange();
		list.put(toUpperCaseSA(Valeur), null);
		// put has already changed the map in place; the same object is stored back into the
		// session.
		appSession.getInstance().listTraduction = list;
	}

	

	//SET CONTROLE ACCESSIBLE
	public void setConfigControl(int ID_UTILISATEUR, String ID_FORM) 
	{
		// Applies the rights to views of the activity's content view.
		setConfigControl( ID_UTILISATEUR, ID_FORM,null);
	}
	/**
	 * Loads the form's controls and the user's rights on that form, and applies to each control
	 * flagged CON_DROIT_SAISIE every right with the same ID_CONTROL. Each ID_CONTROL is looked up
	 * as an id resource name; a name with no such resource is skipped. With a view, controls are
	 * searched inside it, otherwise in the activity's content view. Rights here only disable,
	 * hide, mark required or pass a length; no flag is set back on.
	 */
	public void setConfigControl(int ID_UTILISATEUR, String ID_FORM,View view)
	{
		// Both lists are stored in fields and replaced on every call.
		list_control = new ListOfREFCONTROLPAD(ID_FORM).getAllValue();
		list_droit = new ListOfVDRDROITCONTROLPAD(ID_UTILISATEUR,ID_FORM).getAllValue();
		
		// Each control is compared with every right, so a control matched by several rights
		// receives all of them.
		for (REFCONTROLPAD control : list_control) {
			if (control.CON_DROIT_SAISIE) {
				for (VDRDROITCONTROLPAD droit : list_droit) {
					if (control.ID_CONTROL.equals(droit.ID_CONTROL)) {
						// The five checks below run one after another for the same right, so one
						// right can disable, mark required and hide a control at once. A false
						// modification right calls setEnabledModif(false) on the matching
						// component class; other classes are left alone in this block.
						if (droit.DRO_ACCESSIBLE_MODIF==false) {
							Log.i("NO ACCESSIBLE MODIF","CONTROL:" +control.ID_CONTROL);
							// getIdentifier returns 0 when the name is not an id of the app
							// package, and the control is then skipped.
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								
								// Dispatch is by exact class name, as in the tree walkers, and the
								// view is fetched again by id for each cast.
								String NameClass="";
								if (view != null) {
									NameClass=view.findViewById(id).getClass().getName();
								} else {
									NameClass=findViewById(id).getClass().getName();
								}
								
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									if (view != null) {
										((scjButton) view.findViewById(id)).setEnabledModif(false);
									} else {
										((scjButton)findViewById(id)).setEnabledModif(false);
									}
								} else {
									if (NameClass.equals("com.galmevik.component.scjTextView")) {
										if (view != null) {
											((scjTextView)view.findViewById(id)).setEnabledModif(false);
										} else {
											((scjTextView)findViewById(id)).setEnabledModif(false);
										}
									} else {
										if (NameClass.equals("com.galmevik.component.scjSpinner")) {
											if (view != null) {
												((scjSpinner)view.findViewById(id)).setEnabledModif(false);
											} else {
												((scjSpinner)findViewById(id)).setEnabledModif(false);
											}
										} else {
											if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
												if (view != null) {
													((scjAutoCompleteTextView)view.findViewById(id)).setEnabledModif(false);
												} else {
													((scjAutoCompleteTextView)findViewById(id)).setEnabledModif(false);
												}
											} else {
												if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
													if (view != null) {
														((scjCheckBox)view.findViewById(id)).setEnabledModif(false);
													} else {
														((scjCheckBox)findViewById(id)).setEnabledModif(false);
													}
												} else {
													if (NameClass.equals("com.galmevik.component.scjEditText")) {
														if (view != null) {
															((scjEditText)view.findViewById(id)).setEnabledModif(false);
														} else {
															((scjEditText)findViewById(id)).setEnabledModif(false);
														}
													} else {
														if (NameClass.equals("com.galmevik.component.scjGridView")) {
															if (view != null) {
																((scjGridView)view.findViewById(id)).setEnabledModif(false);
															} else {
																((scjGridView)findViewById(id)).setEnabledModif(false);
															}
														} else {
															if (NameClass.equals("com.galmevik.component.scjListView")) {
																if (view != null) {
																	((scjListView)view.findViewById(id)).setEnabledModif(false);
																} else {
																	((scjListView)findViewById(id)).setEnabledModif(false);
																}
															} else {
																if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
																	if (view != null) {
																		((scjRadioButton)view.findViewById(id)).setEnabledModif(false);
																	} else {
																		((scjRadioButton)findViewById(id)).setEnabledModif(false);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						//Controle ajout
						if (droit.DRO_ACCESSIBLE_AJOUT==false) {
							// A false ajout right calls setEnabledAjout(false) on the matching
							// component class.
							Log.i("NO ACCESSIBLE AJOUT","CONTROL:" +control.ID_CONTROL);
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								String NameClass="";
								if (view != null) {
									NameClass=view.findViewById(id).getClass().getName();
								} else {
									NameClass=findViewById(id).getClass().getName();
								}
								
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									if (view != null) {
										((scjButton) view.findViewById(id)).setEnabledAjout(false);
									} else {
										((scjButton)findViewById(id)).setEnabledAjout(false);
									}
								} else {
									if (NameClass.equals("com.galmevik.component.scjTextView")) {
										if (view != null) {
											((scjTextView)view.findViewById(id)).setEnabledAjout(false);
										} else {
											((scjTextView)findViewById(id)).setEnabledAjout(false);
										}
									} else {
										if (NameClass.equals("com.galmevik.component.scjSpinner")) {
											if (view != null) {
												((scjSpinner)view.findViewById(id)).setEnabledAjout(false);
											} else {
												((scjSpinner)findViewById(id)).setEnabledAjout(false);
											}
										} else {
											if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
												if (view != null) {
													((scjAutoCompleteTextView)view.findViewById(id)).setEnabledAjout(false);
												} else {
													((scjAutoCompleteTextView)findViewById(id)).setEnabledAjout(false);
												}
											} else {
												if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
													if (view != null) {
														((scjCheckBox)view.findViewById(id)).setEnabledAjout(false);
													} else {
														((scjCheckBox)findViewById(id)).setEnabledAjout(false);
													}
												} else {
													if (NameClass.equals("com.galmevik.component.scjEditText")) {
														if (view != null) {
															((scjEditText)view.findViewById(id)).setEnabledAjout(false);
															// Edit texts also pass CON_LONGUEURMAX to
															// setEditTextMaxLength when it is set and positive,
															// for example 30; a null or zero value leaves them
															// as they are.
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) view.findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														} else {
															((scjEditText)findViewById(id)).setEnabledAjout(false);
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														}
													} else {
														if (NameClass.equals("com.galmevik.component.scjGridView")) {
															if (view != null) {
																((scjGridView)view.findViewById(id)).setEnabledAjout(false);
															} else {
																((scjGridView)findViewById(id)).setEnabledAjout(false);
															}
														} else {
															if (NameClass.equals("com.galmevik.component.scjListView")) {
																if (view != null) {
																	((scjListView)view.findViewById(id)).setEnabledAjout(false);
																} else {
																	((scjListView)findViewById(id)).setEnabledAjout(false);
																}
															} else {
																if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
																	if (view != null) {
																		((scjRadioButton)view.findViewById(id)).setEnabledAjout(false);
																	} else {
																		((scjRadioButton)findViewById(id)).setEnabledAjout(false);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					
						//Controle modif obligatoire
						if (droit.DRO_OBLIGATOIRE_MODIF==true) {
							// Sets the modification flag that getControlObligatoire reads in mode
							// "M" for edit texts, spinners and auto-complete fields.
							Log.i("OBLIGATOIRE MODIF","CONTROL:" +control.ID_CONTROL);
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								String NameClass="";
								if (view != null) {
									NameClass=view.findViewById(id).getClass().getName();
								} else {
									NameClass=findViewById(id).getClass().getName();
								}
								
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									if (view != null) {
										((scjButton) view.findViewById(id)).setObligedModif(true);
									} else {
										((scjButton) findViewById(id)).setObligedModif(true);
									}
								} else {
									if (NameClass.equals("com.galmevik.component.scjTextView")) {
										if (view != null) {
											((scjTextView) view.findViewById(id)).setObligedModif(true);
										} else {
											((scjTextView) findViewById(id)).setObligedModif(true);
										}
									} else {
										if (NameClass.equals("com.galmevik.component.scjSpinner")) {
											if (view != null) {
												((scjSpinner) view.findViewById(id)).setObligedModif(true);
											} else {
												((scjSpinner) findViewById(id)).setObligedModif(true);
											}
										} else {
											if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
												if (view != null) {
													((scjAutoCompleteTextView) view.findViewById(id)).setObligedModif(true);
												} else {
													((scjAutoCompleteTextView) findViewById(id)).setObligedModif(true);
												}
											} else {
												if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
													if (view != null) {
														((scjCheckBox) view.findViewById(id)).setObligedModif(true);
													} else {
														((scjCheckBox) findViewById(id)).setObligedModif(true);
													}
												} else {
													if (NameClass.equals("com.galmevik.component.scjEditText")) {
														if (view != null) {
															((scjEditText) view.findViewById(id)).setObligedModif(true);
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) view.findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														} else {
															((scjEditText) findViewById(id)).setObligedModif(true);
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														}
													} else {
														if (NameClass.equals("com.galmevik.component.scjGridView")) {
															if (view != null) {
																((scjGridView) view.findViewById(id)).setObligedModif(true);
															} else {
																((scjGridView) findViewById(id)).setObligedModif(true);
															}
														} else {
															if (NameClass.equals("com.galmevik.component.scjListView")) {
																if (view != null) {
																	((scjListView) view.findViewById(id)).setObligedModif(true);
																} else {
																	((scjListView) findViewById(id)).setObligedModif(true);
																}
															} else {
																if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
																	if (view != null) {
																		((scjRadioButton) view.findViewById(id)).setObligedModif(true);
																	} else {
																		((scjRadioButton) findViewById(id)).setObligedModif(true);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					
						//Controle ajout obligatoire
						if (droit.DRO_OBLIGATOIRE_AJOUT==true) {
							// Sets the ajout flag that getControlObligatoire reads for any mode
							// other than "M"; this block passes no length to edit texts.
							Log.i("OBLIGATOIRE AJOUT","CONTROL:" +control.ID_CONTROL);
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								String NameClass="";
								if (view != null) {
									NameClass=view.findViewById(id).getClass().getName();
								} else {
									NameClass=findViewById(id).getClass().getName();
								}
								
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									if (view != null) {
										((scjButton) view.findViewById(id)).setObligedAjout(true);
									} else {
										((scjButton) findViewById(id)).setObligedAjout(true);
									}
								} else {
									if (NameClass.equals("com.galmevik.component.scjTextView")) {
										if (view != null) {
											((scjTextView) view.findViewById(id)).setObligedAjout(true);
										} else {
											((scjTextView) findViewById(id)).setObligedAjout(true);
										}
									} else {
										if (NameClass.equals("com.galmevik.component.scjSpinner")) {
											if (view != null) {
												((scjSpinner) view.findViewById(id)).setObligedAjout(true);
											} else {
												((scjSpinner) findViewById(id)).setObligedAjout(true);
											}
										} else {
											if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
												if (view != null) {
													((scjAutoCompleteTextView) view.findViewById(id)).setObligedAjout(true);
												} else {
													((scjAutoCompleteTextView) findViewById(id)).setObligedAjout(true);
												}
											} else {
												if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
													if (view != null) {
														((scjCheckBox) view.findViewById(id)).setObligedAjout(true);
													} else {
														((scjCheckBox) findViewById(id)).setObligedAjout(true);
													}
												} else {
													if (NameClass.equals("com.galmevik.component.scjEditText")) {
														if (view != null) {
															((scjEditText) view.findViewById(id)).setObligedAjout(true);
														} else {
															((scjEditText) findViewById(id)).setObligedAjout(true);
														}
													} else {
														if (NameClass.equals("com.galmevik.component.scjGridView")) {
															if (view != null) {
																((scjGridView) view.findViewById(id)).setObligedAjout(true);
															} else {
																((scjGridView) findViewById(id)).setObligedAjout(true);
															}
														} else {
															if (NameClass.equals("com.galmevik.component.scjListView")) {
																if (view != null) {
																	((scjListView) view.findViewById(id)).setObligedAjout(true);
																} else {
																	((scjListView) findViewById(id)).setObligedAjout(true);
																}
															} else {
																if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
																	if (view != null) {
																		((scjRadioButton) view.findViewById(id)).setObligedAjout(true);
																	} else {
																		((scjRadioButton) findViewById(id)).setObligedAjout(true);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					
						// Hiding is the only block that also handles scjTableRow, so a whole row
						// can be hidden through its id.
						if (droit.DRO_VISIBLE==false) {
							Log.i("DROIT","VISIBLE NO:" +control.ID_CONTROL);
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								String NameClass="";
								if (view != null) {
									NameClass=view.findViewById(id).getClass().getName();
								} else {
									NameClass=findViewById(id).getClass().getName();
								}
							
								if (NameClass.equals("com.galmevik.component.scjButton")) {
									if (view != null) {
										((scjButton) view.findViewById(id)).setVisible(false);
									} else {
										((scjButton) findViewById(id)).setVisible(false);
									}
								} else {
									if (NameClass.equals("com.galmevik.component.scjTextView")) {
										if (view != null) {
											((scjTextView) view.findViewById(id)).setVisible(false);
										} else {
											((scjTextView) findViewById(id)).setVisible(false);
										}
									} else {
										if (NameClass.equals("com.galmevik.component.scjSpinner")) {
											if (view != null) {
												((scjSpinner) view.findViewById(id)).setVisible(false);
											} else {
												((scjSpinner) findViewById(id)).setVisible(false);
											}
										} else {
											if (NameClass.equals("com.galmevik.component.scjAutoCompleteTextView")) {
												if (view != null) {
													((scjAutoCompleteTextView) view.findViewById(id)).setVisible(false);
												} else {
													((scjAutoCompleteTextView) findViewById(id)).setVisible(false);
												}
											} else {
												if (NameClass.equals("com.galmevik.component.scjCheckBox")) {
													if (view != null) {
														((scjCheckBox) view.findViewById(id)).setVisible(false);
													} else {
														((scjCheckBox) findViewById(id)).setVisible(false);
													}
												} else {
													if (NameClass.equals("com.galmevik.component.scjEditText")) {
														if (view != null) {
															((scjEditText) view.findViewById(id)).setVisible(false);
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) view.findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														} else {
															((scjEditText) findViewById(id)).setVisible(false);
															if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
																((scjEditText) findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
															}
														}
													} else {
														if (NameClass.equals("com.galmevik.component.scjGridView")) {
															if (view != null) {
																((scjGridView) view.findViewById(id)).setVisible(false);
															} else {
																((scjGridView) findViewById(id)).setVisible(false);
															}
														} else {
															if (NameClass.equals("com.galmevik.component.scjListView")) {
																if (view != null) {
																	((scjListView) view.findViewById(id)).setVisible(false);
																} else {
																	((scjListView) findViewById(id)).setVisible(false);
																}
															} else {
																if (NameClass.equals("com.galmevik.component.scjRadioButton")) {
																	if (view != null) {
																		((scjRadioButton) view.findViewById(id)).setVisible(false);
																	} else {
																		((scjRadioButton) findViewById(id)).setVisible(false);
																	}
																} else {
																	if (NameClass.equals("com.galmevik.component.scjTableRow")) {
																		if (view != null) {
																			((scjTableRow) view.findViewById(id)).setVisible(false);
																		} else {
																			((scjTableRow) findViewById(id)).setVisible(false);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						//Controle visible : longueur max des zones de saisie
						if (droit.DRO_VISIBLE==true) {
							Log.i("DROIT","VISIBLE NO:" +control.ID_CONTROL);
							int id = getResources().getIdentifier(control.ID_CONTROL, "id", getApplicationInfo().packageName);
							if (id != 0) {
								String NameClass="";
								// Only this lookup is wrapped: when the id is not found in the
								// searched tree, the exception is swallowed, NameClass stays empty
								// and nothing is applied.
								try {
									if (view != null) {
										NameClass=view.findViewById(id).getClass().getName();
									} else {
										NameClass=findViewById(id).getClass().getName();
									}
								} catch (Exception e) {
									e.getMessage();
								}
								
								// For a visible edit text the right only passes CON_LONGUEURMAX;
								// nothing else changes.
								if (NameClass.equals("com.galmevik.component.scjEditText")) {
									if (view != null) {
										if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
											((scjEditText) view.findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
										}
									} else {
										if (control.CON_LONGUEURMAX != null && control.CON_LONGUEURMAX>0) {
											((scjEditText) findViewById(id)).setEditTextMaxLength(control.CON_LONGUEURMAX);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes focus from view and asks the input method manager to hide the soft keyboard attached
	 * to view's window; flags 0 puts no condition on hiding.
	 */
	private void _performSearch(View view) {
		view.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // hide
	}
	/**
	 * Its public void (View) signature is the form a layout's android:onClick attribute can call.
	 */
	public void performSearch(View view) {
		_performSearch(view);
	}

	protected void showLoadingProgressDialog() {
		// Indeterminate dialog with no title and a fixed English message; the earlier dialog, if
		// any, is not closed.
		mProgressDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
	}
	
	protected void showProgressDialog(String Message) {
		// Same dialog with a caller-supplied message.
		mProgressDialog = ProgressDialog.show(this, "", Message, true);
	}
	
	protected void dismissProgressDialog() {
		// Does nothing when no dialog was ever shown; the reference is kept after dismissing, so a
		// later call dismisses the same dialog again.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	protected void showMessage(String message) {
		// The null listener on the neutral button means pressing it only closes the alert; title
		// and button text are fixed.
		new AlertDialog.Builder(this)
				.setTitle("Attention")
				.setMessage(message)
				.setNeutralButton("Fermer", null).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing so it does not outlive the activity's window.
		dismissProgressDialog();
	}
	
	/**
	 * Closes each cursor that is set and still open, in the order given.
	 */
	protected void fermerCurseur(Cursor... curseurs) {
		for (Cursor cur : curseurs)
			if (cur != null && !cur.isClosed())
				cur.close();
	}
	
	protected void displayAuthorizationError() {
		String toastText = "You are not authorized to connect to wearDroid. Please sign out and reauthorize the app.";
		Toast msg = Toast.makeText(this, toastText, Toast.LENGTH_LONG);
		// Long toast centred on the screen, with fixed English text.
		msg.setGravity(Gravity.CENTER, 0, 0);
		msg.show();
	}

	protected Context getContext() {
		// Returns the activity itself as a Context.
		return this;
	}

	/**
	 * Controls of the last form passed to setConfigControl.
	 */
	private ArrayList<REFCONTROLPAD> list_control;
	/**
	 * Rights of the last user and form passed to setConfigControl.
	 */
	private ArrayList<VDRDROITCONTROLPAD> list_droit;

}
