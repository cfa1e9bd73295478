/*
 * Shows an order's delivery planning as a grid inside a dialog and lets the user give each detail
 * line a delivery date. There is one row per detail line with a positive quantity that is not
 * marked "S", and one column per distinct yyyyMMdd date. The constructor calls afficherPlanning,
 * which runs chargerControl, chargerDonnees (which calls ajouterDate for each date) and then
 * selectionDate, in that order. The shared lists dates and arrayTag, and view tags equal to date
 * strings or line IDs, tie cells back to detail lines. Cell taps and the date pickers change those
 * lines in memory; the validate button or the back key submits the changes and notifies the
 * listener.
 */
package com.galmevik.softwearpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.ARTARTICLE;
import com.galmevik.extended.ARTARTICLESAISON;
import com.galmevik.extended.ARTSAISONDELAI;
import com.galmevik.extended.CDEDETAIL;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_PARAMETRE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * Builds every view against the host activity held in _activity rather than against itself, and
 * opens the planning dialog from the constructor.
 */
public class CommandePopupPlanning extends scjActivity {
	
	/**
	 * Order whose header supplies the season, company and first delivery date, and whose detail
	 * lines are changed in place.
	 */
	private	COMMANDE			_commande;
	private scjActivity		_activity;
	
	/**
	 * Screen density used to turn dp sizes into pixels, e.g. a 100 dp cell at density 2.0 is 200
	 * px wide.
	 */
	private float				density;

	/**
	 * Called unconditionally by both close paths, so it must be set with setOnEnregistrer before
	 * the user closes the dialog.
	 */
	private OnEnregistrerListener	evtListener;
	
	private scjImageView		imgDatePlanningLivraison;
	private scjImageView		imgRefreshPlanningLivraison;
	private scjEditText			txtDatePlanningLivraison;
	/**
	 * Assigned only when the refresh popup is built; the ID_DATEREFRESH picker writes into it and
	 * reads the checkbox.
	 */
	private scjEditText			txtDateRefresh;
	private scjCheckBox			chkToutesDates;
	private	scjSpinner			cmbLstDateLivraison;
	private TableRow 			rowDatePlanningLivraison;
	private TableRow 			rowLstDateLivraison;
	private TableRow 			rowColumnPlanningLivraison;
	private TableLayout		tablelayout;
	/**
	 * Root of the inflated planning layout; rows are looked up in it by their line ID tag.
	 */
	private View				DialogPlanning;
	/**
	 * Seller order settings: whether duplicate article dates are allowed and which per-line delay
	 * mode is active.
	 */
	private VENDEUR_PARAMETRE.SectionCommande paramCommande;
	/**
	 * yyyyMMdd date of the column chosen in the refresh popup; null until a choice is made, then
	 * renamed by modifierDate.
	 */
	private String				dateRefreshSelection;
		
	/**
	 * Request codes passed to showDialog and switched on in onCreateDialog.
	 */
	static final int 	ID_DATEPLANNINGLIVRAISON 	= 0;
	static final int 	ID_DATEREFRESH 				= 1;
	
	/**
	 * Start values for the date pickers; the month is zero-based, as Calendar returns it.
	 */
	private int	 		myYear,
						myMonth,
						myDay;
	
	/**
	 * Distinct yyyyMMdd strings, one per header column; each is also the tag of the header cell
	 * and of the matching cell in every row.
	 */
	private ArrayList<String>	dates=new ArrayList<String>();
	
	/**
	 * Display labels for the refresh spinner, built from dates in the same order, so a spinner
	 * position is also an index into dates.
	 */
	private ArrayList<String>	tabDates=new ArrayList<String>();
	
	/**
	 * ID_LIGNE strings of the displayed lines; each one is also the tag of its TableRow.
	 */
	private ArrayList<String>	arrayTag = new ArrayList<String>();
	
	/**
	 * Parses the yyyyMMdd longs stored on lines and columns back into calendar dates.
	 */
	private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
		
	// Clic sur une cellule : affecte la date de la colonne à la ligne si le délai minimum est respecté
	private OnClickListener clickCellule = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
           // The tapped cell's parent is the row, whose tag holds the detail line ID.
           TableRow row = (TableRow) v.getParent();
           
           String columnTag = v.getTag().toString();

       		CDEDETAIL lignedetails=_commande._details.getCDEDETAIL(Integer.parseInt(row.getTag().toString()));
           
       		// Earliest date allowed for this article in its season, as a yyyyMMdd long.
       		Long delaiMin = ARTARTICLESAISON.getDelaiMin(lignedetails.ID_DOMAINE_SAISON,_commande._entete.ID_SOCIETE,lignedetails.ID_ARTICLE);
       		
       		// The effective minimum is the later of the article delay and the order's first
       		// delivery date.
       		if (delaiMin<=_commande._entete.CDE_DATE_LIVRAISON_DEBUT) delaiMin = _commande._entete.CDE_DATE_LIVRAISON_DEBUT;
       		
           	// Tags and delays share the yyyyMMdd format, so comparing them as longs compares them
           	// in date order.
           	if (delaiMin<=Long.parseLong(columnTag))
           	{
     			// When duplicates are forbidden, refuse a date that the same article already has
     			// on another line.
     			if (!paramCommande.isAutoriserDoublonArticle && _commande.isExistDoublonsDateArticle(lignedetails.ID_ARTICLE.intValue(), lignedetails.ID_LIGNE.intValue(),Long.parseLong(columnTag)))
    			{
    				afficherErrorDuplication();
    				return;
    			}   
     			
       			// The line takes the column's date and is flagged "M" in both fields.
       			lignedetails.DET_DATE_DELAI=Long.parseLong(columnTag);
       			lignedetails.CODE_MOV="M";
       			lignedetails.etatDroid="M";
               
               // Les trois premières cellules sont le code, le libellé et la quantité
               for (int i=3; i<row.getChildCount();i++)
               {
                   // Resets every date cell of the row before highlighting the tapped one, so only
                   // one cell per row stays highlighted.
                   View cell = row.getChildAt(i);
                   Log.i("Autre", "Cellule:"+i+"/"+cell.getClass().getName());
                   cell.setBackgroundColor(Color.parseColor("#50C0C0C0"));
               }
               
               v.setBackgroundColor(Color.parseColor("#BDD74C"));
           	}
           	else
           	{
           		// Date is too early: convert the minimum to dd/MM/yyyy for the message. If parsing
           		// fails, the calendar keeps the current time and that is what gets shown.
           		Calendar c = Calendar.getInstance(); 
	   			try
	   			{ 
	   				c.setTime(pattern.parse(delaiMin.toString()));
	   			} 
	   			catch (ParseException e)
	   			{
	   				e.printStackTrace();
	   			}
	   			
		  		CharSequence strDate=DateFormat.format("dd/MM/yyyy", c);
       			afficherDelai(strDate.toString());
           	}
        }  
    };
		    
	/**
	 * Reads the seller settings from the session singleton and then builds and shows the dialog at
	 * once, so a listener can only be attached after construction.
	 */
	public CommandePopupPlanning(scjActivity activity, ArrayList<HashMap<String, String>> headers, COMMANDE commande)
	{
		_activity=activity;
		_commande=commande;
		density = _activity.getResources().getDisplayMetrics().density;
		this.paramCommande=appSession.getInstance().paramVendeur.sectionCommande;
		afficherPlanning();
	}
		
	/**
	 * Receives true once the details have been submitted and the dialog dismissed.
	 */
	public interface OnEnregistrerListener
	{
		void onEnregistrer(Boolean isSaved); 
	}

	public void setOnEnregistrer(OnEnregistrerListener Ev)
	{
		evtListener=Ev;
	}
	
	
	/**
	 * Binds the dialog's controls and sets them up for the delay mode. Mode 2 shows the free date
	 * field with its picker and refresh buttons; mode 3 shows a list of season dates instead. Any
	 * other mode, or disabled line delays, leaves the layout as inflated. The picker and refresh
	 * listeners are wired in every case.
	 */
	private void chargerControl()
	{
		rowLstDateLivraison=(TableRow)DialogPlanning.findViewById(R.id.rowLstDateLivraison);
		cmbLstDateLivraison=(scjSpinner)DialogPlanning.findViewById(R.id.cmbLstDateLivraison);
		
		rowDatePlanningLivraison=(TableRow)DialogPlanning.findViewById(R.id.rowDatePlanningLivraison);		
		
		txtDatePlanningLivraison=(scjEditText)DialogPlanning.findViewById(R.id.txtDatePlanningLivraison);
		imgDatePlanningLivraison=(scjImageView)DialogPlanning.findViewById(R.id.imgDatePlanningLivraison);
		imgRefreshPlanningLivraison=(scjImageView)DialogPlanning.findViewById(R.id.imgRefreshPlanningLivraison);

		if (paramCommande.isDelaiLigneGestion)
		{
			switch (paramCommande.intDelaiLigneMode) 
			{
				case 2: 
					txtDatePlanningLivraison.setVisibility(View.VISIBLE);
					imgDatePlanningLivraison.setVisibility(View.VISIBLE);
					imgRefreshPlanningLivraison.setVisibility(View.VISIBLE);
					rowLstDateLivraison.setVisibility(View.GONE);
					rowDatePlanningLivraison.setVisibility(View.VISIBLE);
					break;
	
				case 3:
					txtDatePlanningLivraison.setVisibility(View.GONE);
					imgDatePlanningLivraison.setVisibility(View.GONE);
					imgRefreshPlanningLivraison.setVisibility(View.GONE);
					rowDatePlanningLivraison.setVisibility(View.GONE);
					rowLstDateLivraison.setVisibility(View.VISIBLE);
					// Cursor of refined delivery dates for the order's season and company,
					// starting from its first delivery date; the spinner shows DEL_DATE and keys
					// rows on _id.
					Cursor dateSaisons = ARTSAISONDELAI.getDateLivraisonAffinee(_commande._entete.ID_DOMAINE_SAISON.intValue(),_commande._entete.ID_SOCIETE.intValue(),_commande._entete.CDE_DATE_LIVRAISON_DEBUT.longValue(), true);				
					cmbLstDateLivraison.ChargerListeDeroulante(_activity, dateSaisons, "DEL_DATE","_id");
					cmbLstDateLivraison.setOnItemSelectedListener(new OnItemSelectedListener() 
					{
				        @SuppressLint("SimpleDateFormat") 
				        @Override
				        public void onItemSelected(AdapterView<?> spinner,  View container, int position, long id) 
				        {
				        	Log.i("COMBO","SELECTION:"+position+"/"+id);
				        	
				        	// The selected _id is looked up again to get its date; only a new
				        	// 8-character yyyyMMdd value becomes a column.
				        	String date=ARTSAISONDELAI.getDelaiLigne((int)id);
				        	Log.i("Date Combo", ":"+date);
				        	if (!dates.contains(date) && date.length()==8)
				        	{
				        		dates.add(date.toString());
					     		ajouterDate(date.toString());
				        	}
				        }

				        @Override
				        public void onNothingSelected(AdapterView<?> arg0) 
				        {
				        	
				        }
				    });
					break;
			}
		}
		
		// Header row that receives one date cell per column, and the table that receives one row
		// per line.
		rowColumnPlanningLivraison=(TableRow)DialogPlanning.findViewById(R.id.rowColumnPlanningLivraison);
		tablelayout=(TableLayout)DialogPlanning.findViewById(R.id.tblPlanningLivraison);
 

		imgDatePlanningLivraison.setOnClickListener(new View.OnClickListener() 
		{			    
			public void onClick(View v) 
			{
		       	// The picker opens on the order's first delivery date, or on today if that date is
		       	// null or cannot be parsed.
		       	Calendar dateS= Calendar.getInstance(); 
		    	
		       	if(_commande._entete.CDE_DATE_LIVRAISON_DEBUT!=null)
		       	{
		       		String date=_commande._entete.CDE_DATE_LIVRAISON_DEBUT.toString();
		       		try 
		       		{ 
		       			dateS.setTime(pattern.parse(date)); 
		       		} 
		       		catch (ParseException e) 
		       		{ 
		       			e.printStackTrace(); 
		       		} 
		       	}
					
				myYear = dateS.get(Calendar.YEAR);
				myMonth = dateS.get(Calendar.MONTH);
				myDay = dateS.get(Calendar.DAY_OF_MONTH);
				
				// Goes through onCreateDialog, which builds and shows the picker for this code.
				showDialog(ID_DATEPLANNINGLIVRAISON);	
			}
		});

		imgRefreshPlanningLivraison.setOnClickListener(new OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	refreshPlanning(v);
		    }
		});	
	}
	
    /**
     * Builds the date picker for the requested code and shows it itself. Both pickers reject dates
     * earlier than the order's first delivery date. The planning picker adds a new column; the
     * refresh picker moves the selected column with modifierDate.
     */
    @Override 
    protected Dialog onCreateDialog(int id) 
    { 
	    Dialog picker = null;
	    switch (id) 
	    {
		    case ID_DATEPLANNINGLIVRAISON:
		    	picker = new DatePickerDialog(_activity,new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int month,int dayOfMonth)
					{
						// Time.set takes a zero-based month, as the picker supplies it; toMillis
						// gives the local-time instant that is then formatted twice.
						Time chosenDate = new Time(); 
						chosenDate.set(dayOfMonth, month, year); 
						long dt = chosenDate.toMillis(true);
						
	  					CharSequence strDate=DateFormat.format("dd/MM/yyyy", dt);
	  					CharSequence strDateBase=DateFormat.format("yyyyMMdd", dt);
	  					
	  					// Dates before the order's first delivery date are refused with an
	  					// information message.
	  					if (Long.parseLong(strDateBase.toString())<_commande._entete.CDE_DATE_LIVRAISON_DEBUT)
	  					{
		  					new AlertDialog.Builder(_activity)
							.setTitle(_activity.getMsg("msgInformation"))
							.setMessage(_activity.getMsg("msgDatePlanning"))
							.setNeutralButton(_activity.getMsg("msgClose"), null)
							.show();
	  					}
	  					else
	  					{ 
		  					try 
		  					{
								// The display label comes from scjDate.Format; if it throws, the
								// dd/MM/yyyy text stays.
								strDate = scjDate.Format(_activity, strDateBase.toString());
			  				} 
		  					catch (Exception e)
		  					{
								e.printStackTrace();
			  				}
		  					
		  					txtDatePlanningLivraison.setText(strDate);
		  					
	  						if (!dates.contains(strDateBase))
	  						{
	  							dates.add(strDateBase.toString());
		  						ajouterDate(strDateBase.toString());
	  						}
	  					}
					}		
				}, myYear, myMonth, myDay);
		    	picker.show();
	        break; 
	               
		    // Same checks as above, but the chosen date replaces the selected column instead of
		    // adding one.
		    case ID_DATEREFRESH:
		    	picker = new DatePickerDialog(_activity,new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int month,int dayOfMonth)
					{
						Time chosenDate = new Time(); 
						chosenDate.set(dayOfMonth, month, year); 
						long dt = chosenDate.toMillis(true);
						
	  					CharSequence strDate=DateFormat.format("dd/MM/yyyy", dt);
	  					CharSequence strDateBase=DateFormat.format("yyyyMMdd", dt);
	  					
	  					if (Long.parseLong(strDateBase.toString())<_commande._entete.CDE_DATE_LIVRAISON_DEBUT)
	  					{
		  					new AlertDialog.Builder(_activity)
							.setTitle(_activity.getMsg("msgInformation"))
							.setMessage(_activity.getMsg("msgDatePlanning"))
							.setNeutralButton(_activity.getMsg("msgClose"), null)
							.show();
	  					}
	  					else
	  					{ 
		  					try 
		  					{
								strDate = scjDate.Format(_activity, strDateBase.toString());
			  				} 
		  					catch (Exception e)
		  					{
								e.printStackTrace();
			  				}
		  					
		  					txtDateRefresh.setText(strDate);
		  					
		  					// The checkbox decides whether every line moves to the new date or
		  					// only the lines currently on the old one.
		  					modifierDate(strDateBase.toString(), chkToutesDates.isChecked());
	  					}
					}		
				}, myYear, myMonth, myDay);
		    	picker.show();
		    	break;
	    }

	    // Les sélecteurs sont affichés directement, aucun dialogue n'est rendu au système
	    return null;
	    
    }
	/**
	 * Opens a popup listing the current date columns. The user picks one and then a new date
	 * through the ID_DATEREFRESH picker, which calls modifierDate.
	 */
	@SuppressLint("InflateParams")
	private void refreshPlanning(View v)
    {
	    LayoutInflater factoryLayoutEdition = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    ViewGroup nullParent = null;
	    ViewGroup viewParent = null;
	    viewParent = (ViewGroup)factoryLayoutEdition.inflate(R.layout.popup_refreshplanning, nullParent);
	    final RelativeLayout RLpopup = (RelativeLayout) viewParent.findViewById(R.id.popup_refreshplanning);
	    
	    _activity.setLang(RLpopup);
	    final scjSpinner cmbDateAChanger = (scjSpinner)viewParent.findViewById(R.id.cmbDateAChanger);
	    txtDateRefresh = (scjEditText)viewParent.findViewById(R.id.txtDateRefresh);
	    chkToutesDates = (scjCheckBox)viewParent.findViewById(R.id.chkToutesDates);
	    scjImageView imgDateRefresh = (scjImageView)viewParent.findViewById(R.id.imgDateRefresh);
	    
        // Rebuilt each time the popup opens, so it includes columns added since it was last shown.
        tabDates.clear();
        for (String date : dates)
        {
        	try 
        	{
        		tabDates.add(scjDate.Format(_activity, date));
			} 
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(_activity, android.R.layout.simple_spinner_item, tabDates);
        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        cmbDateAChanger.setAdapter(adapter);        
        
        cmbDateAChanger.setOnItemSelectedListener(new OnItemSelectedListener() 
	    {
	        @Override
	        public void onItemSelected(AdapterView<?> spinner,  View container, int position, long id) 
	        {
	        	// Maps the spinner position back to the raw yyyyMMdd string; this relies on
	        	// tabDates following the order of dates.
	        	dateRefreshSelection=dates.get(position);
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) 
	        {
	        	
	        } 
	    }); 
               
        imgDateRefresh.setOnClickListener(new View.OnClickListener()
  	    {
  		    public void onClick(View v)
  		    {
  		    	Calendar dateS = Calendar.getInstance();
  		    	
  		    	Log.i("DateRefreshSelection", ":"+dateRefreshSelection);
  		    	
  		    	// No column chosen yet, so no picker is opened.
  		    	if (dateRefreshSelection == null)
  		    	{
  		    		return;
  		    	}
  		    	
  		    	try 
  		    	{
  		    		dateS.setTime(pattern.parse(dateRefreshSelection));
  		    	} 
  		    	catch (ParseException e) 
  		    	{
  		    		e.printStackTrace();
  		    	}

  		    	myYear = dateS.get(Calendar.YEAR);
  		    	myMonth = dateS.get(Calendar.MONTH);
  		    	myDay = dateS.get(Calendar.DAY_OF_MONTH);
  				
  				showDialog(ID_DATEREFRESH);
  		    }});
    
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
        
        // Only closes the popup, because modifierDate has already applied the change to the lines
        // in memory.
        alertDialog.setPositiveButton(_activity.getMsg("msgEnregistrer"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) 
            {  
                dialog.dismiss();
            }
        });
        
    	AlertDialog dialog = alertDialog.create();
		dialog.setView(viewParent);
		dialog.setTitle(_activity.getMsg("msgTitleRefreshPlanning"));
		// Keeps the soft keyboard hidden, as the dates are entered through pickers.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	dialog.show();
    }

	/**
	 * Appends a date column. The header cell is tagged with the date, and each row listed in
	 * arrayTag gets a grey, clickable cell with the same tag. Rows must already exist, which is
	 * why chargerDonnees builds them before adding columns.
	 */
	@SuppressWarnings("deprecation")
	private void ajouterDate(String date)
	{
	    TableRow.LayoutParams Params;
	    
        Params = new TableRow.LayoutParams();
        Params.setMargins(1, 1, 1, 1);

        
        scjTextView Cellule = new scjTextView(_activity.getApplicationContext());
        Cellule.setGravity(Gravity.CENTER_VERTICAL);
        
        // Sizes are in dp scaled by density; header cells are 40 dp high and row cells 50 dp.
        Cellule.setWidth((int) (100 * density));
        Cellule.setHeight((int) (40  * density));
        Cellule.setPadding(4, 0, 0, 0);
        Cellule.setTextSize(14);
        Cellule.setTextColor(Color.parseColor("#FFFFFF"));
        Cellule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Cellule.setTag(date);
        
        String libelle;
    	try 
    	{
			// Falls back to the raw yyyyMMdd text when formatting fails.
			libelle = scjDate.Format(_activity, date);
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
			libelle = date;
		}

        Cellule.setText(libelle);        
        
        Log.i("Tag", "column:"+date);
        Log.i("Text", "column:"+libelle);
        rowColumnPlanningLivraison.addView(Cellule,Params);

        
        for (String tag: arrayTag)
        {
        	// Finds the row by its line ID tag anywhere in the dialog view.
        	TableRow row = (TableRow)DialogPlanning.findViewWithTag(tag);
        	
	        Params = new TableRow.LayoutParams();
	        Params.setMargins(1, 1, 1, 1);
	        
	        Cellule = new scjTextView(_activity.getApplicationContext());
	        Cellule.setTag(date);
	        Cellule.setGravity(Gravity.CENTER_VERTICAL);
	        Cellule.setWidth((int) (100 * density));
	        Cellule.setHeight((int) (50  * density));
	        Cellule.setPadding(4, 0, 0, 0);
	        Cellule.setTextSize(14); 
	        Cellule.setBackgroundColor(Color.parseColor("#50C0C0C0"));
	        Cellule.setTextColor(Color.parseColor("#FFFFFF"));
	        Cellule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));        
	        // All date cells share clickCellule, which identifies the line and the date from the
	        // row tag and the cell tag.
	        Cellule.setOnClickListener(clickCellule);    
	   
	        row.addView(Cellule,Params);
        	
        }
	}

	/**
	 * Renames the selected column to nouvelledate, then updates the lines. With tous false, only
	 * lines whose delay equals the old date move, and their highlighted cell moves with the
	 * column. With tous true, every displayed line takes the new date and is highlighted there.
	 * Example: lines on A and B, column A changed to C: false gives C and B; true gives C and C.
	 */
	@SuppressWarnings("deprecation")
	private void modifierDate(String nouvelledate, Boolean tous)
	{
        scjTextView Cellule = (scjTextView) rowColumnPlanningLivraison.findViewWithTag(dateRefreshSelection);

        Cellule.setTag(nouvelledate);
               
        String libelle;
    	try 
    	{
			libelle = scjDate.Format(_activity, nouvelledate);
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
			libelle = nouvelledate;
		}

        Cellule.setText(libelle);        
        
        // The new date is appended at the end rather than at the old position, so the list is no
        // longer sorted.
        dates.remove(dateRefreshSelection);
        dates.add(nouvelledate);
        
        Log.i("aaray tag", "length:"+arrayTag.size());
        for (String tag: arrayTag)
        {
        	TableRow row = (TableRow)DialogPlanning.findViewWithTag(tag);
        	
        	// Looks the cell up by the old tag before it is renamed.
        	Cellule = (scjTextView)row.findViewWithTag(dateRefreshSelection);

 	        Log.i("TextView", "getTag avant :"+Cellule.getTag().toString()+"/"+tag);
 	        Cellule.setTag(nouvelledate);
 	        Log.i("TextView", "getTag aprиs:"+Cellule.getTag().toString()+"/"+tag);
	        
			CDEDETAIL lignedetails=_commande._details.getCDEDETAIL(Integer.parseInt(tag));

	       if (!tous)
			{
	       		if (lignedetails.DET_DATE_DELAI.longValue()==Long.parseLong(dateRefreshSelection))
	       		{
	       			lignedetails.DET_DATE_DELAI=Long.parseLong(nouvelledate);
	       			lignedetails.CODE_MOV="M";
	       			lignedetails.etatDroid="M";
	       		}
			}
	       else
	       {
   			lignedetails.DET_DATE_DELAI=Long.parseLong(nouvelledate);
   			lignedetails.CODE_MOV="M";
   			lignedetails.etatDroid="M";
   			for (int i=3; i<row.getChildCount();i++)
   			{
   				row.getChildAt(i).setBackgroundColor(Color.parseColor("#50C0C0C0"));
   			}
   			Cellule.setBackgroundColor(Color.parseColor("#BDD74C"));
	       }
        }
        // Keeps the selection on the renamed column, so a second change in the same popup applies
        // to it.
        dateRefreshSelection = nouvelledate;
	}

	/**
	 * Highlights, in each row, the cell whose tag equals the line's current DET_DATE_DELAI.
	 * chargerDonnees has added every such date to dates, so that cell exists.
	 */
	private void selectionDate()
	{
		scjTextView Cellule;
        for (String tag: arrayTag)
        {
        	TableRow row = (TableRow)DialogPlanning.findViewWithTag(tag);
        	
			CDEDETAIL lignedetails=_commande._details.getCDEDETAIL(Integer.parseInt(tag));

        	Cellule = (scjTextView)row.findViewWithTag(lignedetails.DET_DATE_DELAI.toString());
        	
		    Cellule.setBackgroundColor(Color.parseColor("#BDD74C"));          
        }
	}

	/**
	 * Builds one row per eligible detail line with its article code, long label and quantity. It
	 * collects the distinct delay dates of those lines, sorts them and adds one column per date.
	 */
	private void chargerDonnees()
	{
	    scjTextView Cellule;
	    TableRow.LayoutParams Params;

		for (CDEDETAIL lignedetails : _commande._details.getAllValue())
		{
	    	String CODE_ARTICLE ="";
	    	String ART_LIBELLE = "";
	        Cursor Articles;
	        
	        Articles=ARTARTICLE.getCodeLibelle(lignedetails.ID_ARTICLE);
       
	        // If the article is not found, code and label stay empty strings.
	        if (Articles.getCount()>0)
	        {
		        Articles.moveToFirst();
		        CODE_ARTICLE= Articles.getString(Articles.getColumnIndex("CODE_ARTICLE"));
		        ART_LIBELLE= Articles.getString(Articles.getColumnIndex("ART_LIBELLE_LONG"));
	        }
	        Articles.close();
	        
			Long quantite = _commande._skus.getQuantite(lignedetails.ID_LIGNE);
   	        Log.i("detail", "ligne/qte:"+lignedetails.ID_LIGNE+"/"+quantite.toString());

			// Lines with zero quantity or marked "S" get no row, so nothing in this dialog can
			// change them.
			if (quantite>0 && !lignedetails.CODE_MOV.equals("S"))
			{
			    TableRow row = new TableRow(_activity.getApplicationContext());
				// The line ID tag is read back in clickCellule, modifierDate and selectionDate.
				row.setTag(lignedetails.ID_LIGNE.toString());
				
				arrayTag.add(lignedetails.ID_LIGNE.toString());
				
			    Params = new TableRow.LayoutParams();
			    Params.setMargins(1, 1, 1, 1);
			    Cellule = new scjTextView(_activity.getApplicationContext());
			    Cellule.setGravity(Gravity.LEFT);
			    Cellule.setWidth((int) (180 * density));
		        Cellule.setHeight((int) (50  * density));
		        Cellule.setPadding(4, 0, 0, 0);
		        Cellule.setTextSize(14);
		        Cellule.setTextColor(Color.parseColor("#000000"));
		        Cellule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	            Cellule.setText(CODE_ARTICLE);      
	            
			    scjTextView Cellule2 = new scjTextView(_activity.getBaseContext());
			    Cellule2.setGravity(Gravity.LEFT);
			    Cellule2.setWidth((int) (300 * density));
			    Cellule2.setHeight((int) (50  * density));
			    Cellule2.setPadding(4, 0, 0, 0);
			    Cellule2.setTextSize(14);
			    Cellule2.setTextColor(Color.parseColor("#000000"));
			    Cellule2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			    Cellule2.setText(ART_LIBELLE);
	
			    scjTextView Cellule3 = new scjTextView(_activity.getBaseContext());
			    Cellule3.setGravity(Gravity.LEFT);
			    Cellule3.setWidth((int) (50 * density));
			    Cellule3.setHeight((int) (50  * density));
			    Cellule3.setPadding(4, 0, 0, 0);
			    Cellule3.setTextSize(14);
			    Cellule3.setTextColor(Color.parseColor("#000000"));
			    Cellule3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			    Cellule3.setText(quantite.toString());
			    
		        // These three fixed cells fill positions 0 to 2, which is why date cells are
		        // scanned from index 3.
		        row.addView(Cellule,Params);
				row.addView(Cellule2,Params);   
				row.addView(Cellule3,Params);
	
				tablelayout.addView(row,Params);
				
				Log.i("473:DET_DATE_DELAI", ":"+lignedetails.DET_DATE_DELAI);
				
				String date = lignedetails.DET_DATE_DELAI.toString();
				if (!dates.contains(date))
				{
					dates.add(date);
				}
			}
		}
		// Fixed-width yyyyMMdd strings sort in date order, so the columns open in date order.
		Collections.sort(dates);
		for (String date: dates)
		{
			Log.i("SORT", "DATE:"+date);
			ajouterDate(date.toString());
		}
	}

	/**
	 * Inflates the planning layout and fills it in a fixed order. chargerControl needs
	 * DialogPlanning, chargerDonnees needs the table and header row found by chargerControl, and
	 * selectionDate needs the cells created by chargerDonnees. It then shows the dialog and wires
	 * both close paths.
	 */
	public void afficherPlanning()
	{
		
	    LayoutInflater factoryLayoutEdition = LayoutInflater.from(_activity);
	    DialogPlanning = factoryLayoutEdition.inflate(R.layout.commande_planning, null);
	    LinearLayout CommandePlanning = (LinearLayout)DialogPlanning.findViewById(R.id.commande_planning);
	    
	    _activity.setLang(CommandePlanning);
	    
	    

		chargerControl();	
		
		chargerDonnees();
		
		selectionDate();

    	scjButton btnPlanningSimple = (scjButton)DialogPlanning.findViewById(R.id.btnValidePlanning);
    	
    	final Dialog dialog = new Dialog(_activity);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(DialogPlanning);	
 		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();
		
  		// Back submits the changes and notifies the listener; the handler returns true for every
  		// key, so all keys are consumed.
  		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
  		{
  			 @Override
  			 public boolean onKey(DialogInterface arg, int keyCode, KeyEvent event)
  			 {
  				  if (keyCode == KeyEvent.KEYCODE_BACK) 
  				  {
  					  _commande._details.submitChanges();
  					  arg.dismiss();
  					  
  					  evtListener.onEnregistrer(true);
  				  }
  				  return true;
  			 }
  		});
	    
  		// The validate button submits, closes and notifies in the same way as the back key.
  		btnPlanningSimple.setOnClickListener(new View.OnClickListener() 
  		{
  			public void onClick(View v) 
  			{
  				_commande._details.submitChanges();
  				dialog.dismiss();
  				
  				evtListener.onEnregistrer(true);
  			}
  		});
	}
	

	
	
	/**
	 * Refusal message for a date earlier than the minimum, with the formatted minimum date
	 * appended.
	 */
	private void afficherDelai(String dateMin)
	{
		new AlertDialog.Builder(_activity)
		.setTitle(_activity.getMsg("msgInterdiction"))
		.setMessage(_activity.getMsg("msgDateDelai")+dateMin)
		.setNeutralButton(_activity.getMsg("msgClose"), null)
		.show();
	}
	
	/**
	 * Refusal message shown when the article already has this date on another line and duplicates
	 * are not allowed.
	 */
	private void afficherErrorDuplication()
	{
		new AlertDialog.Builder(_activity)
		.setTitle(_activity.getMsg("msgInterdiction"))
		.setMessage(_activity.getMsg("msgErreurDuplication"))
		.setNeutralButton(_activity.getMsg("msgClose"), null)
		.show();
	}
	
	
}
