/*
 * Builds a horizontally scrolling table widget: a hidden super-header row, a header row of column
 * buttons and a list view whose adapter draws the rows. InitDataGrid takes a cursor (a
 * MatrixCursor or the result of an SQL query), builds the Columns definitions from its column
 * names and draws the headers. initDetail copies each cursor record into a row of per-row column
 * copies, and loadDetail tells the adapter to redraw. Header clicks, header checkbox changes, item
 * clicks and item checks are forwarded to listener interfaces set by the caller. With draganddrop
 * on, dropping one header on another rotates captions and cell values between the two positions.
 */
package com.galmevik.datagrid;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjChaine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class DataGrid extends LinearLayout {	
	private Context mContext;
	/**
	 * Holds the layout, list view, cursor and adapter that every method below reads; the
	 * constructor fills the views and InitDataGrid fills the cursor and adapter.
	 */
	private MemberCollection mc;	
	private String backgroundHeader;
	private String foregroundHeader;
	private String linesColor;
	private String colorEven= "#FFFFFF";	
	private String colorOdd="#2001376D";
	private String selectForeColor= "#FFFFFF";
	private String selectBackColor="#33027CF7";
	private LinearLayout mListHeader, mListSuperHeader;	
	public HorizontalScrollView mHsv;
	/**
	 * rowHeight is stored by initDetail so that both changeDataSource methods can rebuild rows at
	 * the same height; the two radii start at 0.
	 */
	private int rowHeight, radiusHeader = 0, radius = 0;
	/**
	 * Screen density, used to turn the dp sizes below into pixels; for example a 100-wide column
	 * at density 2 becomes 200 px.
	 */
	private float scale ;
	/**
	 * Only the SQL form of InitDataGrid sets this, and changeDataSource(String) queries through
	 * it.
	 */
	private SQLiteDatabase myDb;   
	private OnClickHeader listenerH;
	private OnCheckHeader listenerChk;
	private OnLongClickHeader listenerLCH;
    private OnClickItem listenerI; 
    private OnCheckItem listenerC; 
		
	public Map<String, Map> Style = new HashMap<String, Map>();
	public row Header = new row(); 
	public ArrayList<column> SuperHeader = new ArrayList<column>();
	/**
	 * After initHeader each column's Index equals its position in this list. The lookups and the
	 * drag-and-drop code rely on that.
	 */
	public ArrayList<column> Columns = new ArrayList<column>(); 
	/**
	 * The adapter is built over this same list object, and initDetail clears and refills it rather
	 * than replacing it.
	 */
	public ArrayList<row> Rows = new ArrayList<row>();
	/**
	 * These flags are read while the grid is being built: multiSelect in initHeader and
	 * initDetail, allMultiSelect in loadHeader, and multiColor when the adapter is created and in
	 * loadSuperHeader. They need to be set before InitDataGrid.
	 */
	public Boolean multiSelect= false;
	public Boolean allMultiSelect= false;
	public Boolean multiColor= false;
	public Boolean draganddrop=false; // Permet d'activer le deplacement des colonnes
	 
    public interface OnClickHeader{
    	public void onColumnClick(String sColumName, DataGrid grid);     
    }
    
    public interface OnCheckHeader{
    	public void onColumnCheck(Boolean bCheck, DataGrid grid);     
    }
      
    public void setOnClickHeader(final OnClickHeader listener){    	
       this.listenerH=listener; 
    }
    
    public void setOnCheckHeader(final OnCheckHeader listener){    	
        this.listenerChk=listener; 
     }
    
    public interface OnLongClickHeader{
    	public void onLongColumnClick(String drag, String drop, DataGrid grid);     
    }
    
    public void setOnLongClickHeader(final OnLongClickHeader listener){    	
       this.listenerLCH=listener; 
    }
    
 public interface OnClickItem{
    	public void onItemClick(View view);     
    }
    
    public void setOnClickItem(final OnClickItem listener){    	
       this.listenerI=listener; 
    }
    
    public interface OnCheckItem{
    	public void onCheckItem(CompoundButton chk, Boolean bCheck);     
    }
    
    public void setOnCheckItem(final OnCheckItem listener){    	
       this.listenerC=listener; 
    }
		
	/**
	 * Groups the inner views, the current data cursor and the adapter under one reference.
	 */
	class MemberCollection {		
		public LinearLayout DATAGRID_VIEW;
		public scjListView LIST_VIEW;
		public ArrayList<ArrayList<scjTextView>> ITEM_VIEW;
		public ArrayList<scjButton> HEADER_VIEW;
		public Cursor DATA_SOURCE;
		public DataGridCustomAdapter DATAGRID_ADAPTER;		
	}	
	
	/**
	 * create() runs here, so the header rows and the list exist before any setter is called.
	 * setBackgroundHeader and setRadiusHeader depend on that.
	 */
	public DataGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context; 
		mc = new MemberCollection();
		scale = context.getResources().getDisplayMetrics().density;
		create();
	}
	
	public void setBackgroundHeader(String value) {
		this.backgroundHeader = value;		
		// The grid body is made white whenever a header color is set. The super-header row takes
		// the color only when the value is longer than one character.
		mc.DATAGRID_VIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));		
		if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
			mListSuperHeader.setBackgroundColor(Color.parseColor(this.backgroundHeader));
		}
	}
	
	/**
	 * Parses backgroundHeader, so setBackgroundHeader must already have been given a color string
	 * that Color.parseColor accepts.
	 */
	public void setRadiusHeader(int value) {
		this.radiusHeader = value;
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(this.backgroundHeader)); // Changes this drawbale to use a single color instead of a gradient
	    gd.setCornerRadius(value);		
		mListHeader.setBackground(gd);		
	}
	
	/**
	 * This and the setters below only store the value. It takes effect when loadHeader runs or
	 * when InitDataGrid creates the adapter, so set these before that.
	 */
	public void setForegroundHeader(String value) {
		this.foregroundHeader = value;		
	}
	
	public void setLinesColor(String value) {
		this.linesColor = value;				
	}
	

	public void setRadius(int value) {
		this.radius = value;				
	}
	
	public void setColorEven(String value) {
		this.colorEven = value;		
	}
	
	public void setColorOdd(String value) {
		this.colorOdd = value;		
	}
	
	public void setSelectForeColor(String value) {
		this.selectForeColor = value;		
	}
	
	public void setSelectBackColor(String value) {
		this.selectBackColor = value;		
	}
	
	
	/**
	 * Sets up the grid over an in-memory cursor. Rows stay empty until initDetail runs, so the
	 * caller follows this with initDetail(h) and loadDetail().
	 */
	public void InitDataGrid(MatrixCursor datas) {		
		mc.DATA_SOURCE = datas;
		mc.LIST_VIEW.setCacheColorHint(Color.parseColor("#00000000")); // Fix overdraw
		mc.LIST_VIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));		
		// The adapter receives the color, radius and multiColor values current at this moment.
		// Setters called afterwards do not reach this adapter.
		mc.DATAGRID_ADAPTER = new DataGridCustomAdapter(mContext, R.layout.item, this.Rows, this.Style, this.multiColor, this.colorEven, this.colorOdd, this.radius);
		mc.DATAGRID_ADAPTER.selectForeColor = this.selectForeColor;
		mc.DATAGRID_ADAPTER.selectBackColor = this.selectBackColor;
		if (this.linesColor != null && this.linesColor.length() > 1) {
			mc.LIST_VIEW.setDivider(new ColorDrawable(Color.parseColor(this.linesColor)));
		}		
		// The divider height is given in raw pixels, not scaled by density.
		mc.LIST_VIEW.setDividerHeight(2);
		mc.LIST_VIEW.setAdapter(mc.DATAGRID_ADAPTER);		
		
		mc.DATAGRID_ADAPTER.setOnClickItemListener(new DataGridCustomAdapter.OnClickItemListener() {
            public void onClickItem(View v) {
            	touchItem(v);
            }
        });
		
		mc.DATAGRID_ADAPTER.setOnCheckItemListener(new DataGridCustomAdapter.OnCheckItemListener() {
            public void onCheckItem(CompoundButton chk, Boolean bCheck) {
            	checkItem(chk, bCheck);
            }
        });		
		
		// initHeader must come first because loadHeader and the row building read the Columns it
		// produces.
		initHeader();
		loadHeader();
		loadSuperHeader();
	}
	
	/**
	 * Same setup as the MatrixCursor form, except the cursor comes from a raw query with no bind
	 * arguments and the database is kept for changeDataSource(String).
	 */
	public void InitDataGrid(String sql, SQLiteDatabase database) {
		myDb = database;		
		mc.DATA_SOURCE = myDb.rawQuery(sql, null);
		mc.LIST_VIEW.setCacheColorHint(Color.parseColor("#00000000")); // Fix overdraw
		mc.LIST_VIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mc.LIST_VIEW.setPadding(10, 20, 10, 0);
		
		mc.DATAGRID_ADAPTER = new DataGridCustomAdapter(mContext, R.layout.item, this.Rows, this.Style, this.multiColor, this.colorEven, this.colorOdd, this.radius);
		mc.DATAGRID_ADAPTER.selectForeColor = this.selectForeColor;
		mc.DATAGRID_ADAPTER.selectBackColor = this.selectBackColor;
		if (this.linesColor != null && this.linesColor.length() > 1) {
			mc.LIST_VIEW.setDivider(new ColorDrawable(Color.parseColor(this.linesColor)));
		}		
		
		mc.LIST_VIEW.setDividerHeight(2);
		mc.LIST_VIEW.setAdapter(mc.DATAGRID_ADAPTER);		
		
		mc.DATAGRID_ADAPTER.setOnClickItemListener(new DataGridCustomAdapter.OnClickItemListener() {
            public void onClickItem(View v) {
            	touchItem(v);
            }
        });
		
		mc.DATAGRID_ADAPTER.setOnCheckItemListener(new DataGridCustomAdapter.OnCheckItemListener() {
            public void onCheckItem(CompoundButton chk, Boolean bCheck) {
            	checkItem(chk, bCheck);
            }
        });		
		
		initHeader();
		loadHeader();
		loadSuperHeader();
	}
	
	/**
	 * Stores the style map under key in the Style map that is handed to the adapter in
	 * InitDataGrid.
	 */
	public void addStyle(String key, String field, Map<?, ?> style) {
		this.Style.put(key, style);
	}
	
	public void initHeader() {
		column oChamps;
		String[] colName;
		int i= 0;		
		
		// Columns is rebuilt from scratch. With multiSelect the "M" checkbox column goes first and
		// data columns are numbered from 1; otherwise they are numbered from 0.
		this.Columns.clear();
		if (this.multiSelect) {
			oChamps = new column("M"," ",0);
			oChamps.CheckBox=true;
			oChamps.Align = "C";
			oChamps.Width= 40 ;							
			Columns.add(oChamps);
			i++;
		}
		
		// Example: with multiSelect and cursor columns ID and NAME, Columns becomes M (0), ID (1),
		// NAME (2), with Field and Caption both set to the cursor name.
		colName = mc.DATA_SOURCE.getColumnNames();
		for (final String name : colName) {
			Log.i("COLONNE","NAME/index:"+name+"/"+i);			
			oChamps = new column(name,name,i);			
			Columns.add(oChamps);			
			i = i + 1;			
		}
		// Header shares the Columns list object rather than holding a copy.
		this.Header.list = this.Columns;
	}
	
	/**
	 * Rebuilds the optional top header row from SuperHeader. Its width, caption, alignment and
	 * visibility come from each entry.
	 */
	public void loadSuperHeader() {
		String caption, field, align;		
		scjButton btn;
		scjTextView vtxt;
		float width, height;
		int textSize, sep = 2;     
		
		mListSuperHeader.removeAllViews();
		
		for(int i=0; i< this.SuperHeader.size(); i++) {                        
        	// SuperHeader(i) finds an entry by its Index, not its position. Entries therefore need
        	// Index values 0 to size-1; otherwise the last entry is drawn in place of each missing
        	// one.
        	caption = this.SuperHeader(i).Caption;
        	caption = (caption.equals("")) ? " " : caption; 
        	
        	field = this.SuperHeader(i).Field;       
		
        	btn = new scjButton(getContext());
	    	btn.setText(caption);			
			width = this.SuperHeader(i).Width*scale;
			height = 25*scale;
			btn.setWidth((int)width);
			btn.setHeight((int)height);
			textSize = (int) this.SuperHeader(i).TextSize;
			btn.setTextSize(textSize);	
			align = this.SuperHeader(i).Align;      
	    	// "L" aligns to the start and "C" centers; any other value aligns to the end.
	    	switch(align) {
    		case "L":
    			btn.setGravity(Gravity.START);
    		break;
    		case "C":
    			btn.setGravity(Gravity.CENTER_HORIZONTAL);
    		break;
    		default:	    			
    			btn.setGravity(Gravity.END);
    		break;
    		}	    	
	    	if (!this.SuperHeader(i).Visible) {
				btn.setVisibility(View.GONE);
			}
	    	
	    	btn.setBackgroundResource(R.drawable.btnpressed);
	        btn.setTextColor(Color.parseColor("#FFFFFF"));
	    	btn.setTypeface(null,Typeface.BOLD);
		
			mListSuperHeader.addView(btn);
			
			// With multiColor on, each button is followed by a 2 dp white strip that acts as a
			// column separator.
			if (multiColor){				
				//Ajout vue comme sépateur
				vtxt = new scjTextView(getContext());					
				vtxt.setLayoutParams(new TableRow.LayoutParams((int)(sep*scale), TableRow.LayoutParams.MATCH_PARENT));
				vtxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
				mListSuperHeader.addView(vtxt);						
			}
		}
		// The row is only ever made visible here. Clearing SuperHeader and reloading leaves it
		// visible and empty.
		if(SuperHeader.size() > 0)
			mListSuperHeader.setVisibility(View.VISIBLE);		
	}
	
	/**
	 * Rebuilds one header view per column in Index order, at 40 dp high. A caption of "" becomes a
	 * space, likely so the button still has text to measure.
	 */
	public void loadHeader() {
		String caption, align;
		scjButton btn;		
		float width, height;
		int textSize;		    
	    
	    mListHeader.removeAllViews();	    
	    
	    int padd = (int) (15*scale);
	    mListHeader.setPadding(padd, 0, padd, 0);
	    
	    height = 40*scale;
        
	    for(int i=0; i< this.Columns.size(); i++) {                        
        	caption = this.Columns(i).Caption;
        	caption = (caption.equals("")) ? " " : caption; 
        	final String field = this.Columns(i).Field;
        	// A checkbox header is drawn only when the column is a checkbox column and
        	// allMultiSelect is on. Otherwise even the "M" column gets an ordinary button with a
        	// blank caption.
        	if (this.Columns(i).CheckBox && this.allMultiSelect) {
        		scjCheckBox chk = new scjCheckBox(getContext());
        		chk.setWidth((int)(40*scale));
        		chk.setHeight((int)(40*scale));
        		chk.setGravity(Gravity.CENTER);
        		
	    		if (!this.Columns(i).Visible) {        			
	    			chk.setVisibility(View.GONE);
				}
               
	    		if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
	    			chk.setBackgroundColor(Color.parseColor(this.backgroundHeader));    			
	    		}else {
	    			chk.setBackgroundResource(R.drawable.btnpressed);
	    		}
	    		
	    		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Toggling the header checkbox only notifies listenerChk. The rows change
						// only if the listener calls setAllCheck.
						updating(isChecked);						
					}		                	
		        }); 
	    		
	    		mListHeader.addView(chk);	    		
	    		        	
        	}else {
        	
		        btn = new scjButton(getContext());
		    	btn.setText(caption);
		    	// The tag carries the column's Field. The long-click drag uses it as the clip
		    	// label, and the drop handler reads it to identify the target.
		    	btn.setTag(field);
				width = this.Columns(i).Width*scale;
				btn.setWidth((int)width);
				btn.setHeight((int)height);
				textSize = (int) this.Columns(i).TextSize;
				btn.setTextSize(textSize);
				align = this.Columns(i).Align;	    
		    	switch(align) {
	    		case "L":
	    			btn.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
	    		break;
	    		case "C":
	    			btn.setGravity(Gravity.CENTER);
	    		break;
	    		default:	    			
	    			btn.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
	    		break;
	    		}	    	
		    	if (!this.Columns(i).Visible) {
					btn.setVisibility(View.GONE);
				}	   	    	
		    	
		    	if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
	    			btn.setBackgroundColor(Color.parseColor(this.backgroundHeader));    			
	    		}else {
	    			btn.setBackgroundResource(R.drawable.btnpressed);
	    		}
		    	
		    	if(this.foregroundHeader!=null && this.foregroundHeader.length()>1) {	    			
	    			  btn.setTextColor(Color.parseColor(this.foregroundHeader));    			
	    		}else {
	    			  btn.setTextColor(Color.parseColor("#FFFFFF"));	    			
	    		}
		    	
		    	// The field is captured per button, so a click reports that column's Field, not
		    	// its caption.
		    	btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								touchHeader(field);
							}		                	
				        }); 
		    	
		    	// Every button gets both the long-click and the drag listener. Dragging only
		    	// starts when draganddrop is true.
		    	btn.setOnLongClickListener(LongClickListener);
		    	btn.setOnDragListener(new MyDragEventListener());
		    	mListHeader.addView(btn);
        	}
        }
	}
	
	// Returns the matching column, or the last one when none matches
	private column getColumn(String field) {
		column col = null;
		for (column c:this.Columns) {
			col=c;
			if (c.Field.equals(field)) {
				break;
			}
		}
		return col;
	}
	/**
	 * This and the other forwarding methods call their listener directly, so the matching setOn...
	 * method must be called before that event can occur.
	 */
	private void touchHeader(String sColumName) {		
		listenerH.onColumnClick(sColumName, this);        
    }
	
	private void updating(Boolean bCheck) {		
		listenerChk.onColumnCheck(bCheck, this);        
    }
	
	private void longClickHeader(String drag, String drop) {		
		listenerLCH.onLongColumnClick(drag, drop, this);        
    }
	
	/**
	 * Rebuilds Rows from the whole cursor, starting at the first record. An empty cursor leaves
	 * Rows empty.
	 */
	@SuppressLint("DefaultLocale") 
	public void initDetail(int h) {		
		this.rowHeight = h;          
		this.Rows.clear();
        if(mc.DATA_SOURCE.getCount() !=0) {
	        mc.DATA_SOURCE.moveToFirst();
	    	while( !mc.DATA_SOURCE.isAfterLast() ) {
	        	row r = new row();                       
		        // With multiSelect, the first cell of every row is a copy of the "M" column with
		        // Value "0", so every row starts unchecked.
		        if(this.multiSelect) {
		        	for(int i=0; i< this.Columns.size(); i++){        			        		
		        		column col = this.Columns(i);
		        		
		        		if (col.Field.equals("M")) {
		        			column cha = new column();
		        			cha.Field = col.Field;
		        			cha.Caption = col.Caption;
		        			cha.Index = col.Index;
		        			cha.Align = col.Align;
		        			cha.TextSize = col.TextSize;
		        			cha.Visible = col.Visible;
		        			cha.Width = col.Width;	        			
		        			cha.Image = col.Image;
		        			cha.CheckBox = col.CheckBox;
		        			cha.Value = "0";
		        			cha.DataType = col.DataType;	        			
		        			r.Height = h;
		        			r.add(cha);
		        			break;
		        		}        		
		        	}
		        }
		        
		        // Cells follow the cursor's column order, and each is matched to a Columns entry
		        // by name. Cursor names with no matching column are skipped, so cell positions
		        // line up with Columns only while the column names still match those used by
		        // initHeader.
		        for(String colONE : mc.DATA_SOURCE.getColumnNames()){ // Table A
		        	for(int ii=0; ii< Columns.size(); ii++){//Table B
		        		column col = this.Columns(ii);
		        		if (col.Field.equals(colONE)) {
		        			// Each row gets its own copy of the column definition, so writing a
		        			// cell's Value never changes the shared Columns entry.
		        			column cha = new column();
		        			cha.Field = col.Field;
		        			cha.Caption = col.Caption;
		        			cha.Index = col.Index;
		        			cha.Align = col.Align;
		        			cha.TextSize = col.TextSize;
		        			cha.Visible = col.Visible;
		        			cha.Width = col.Width;	        			
		        			cha.Image = col.Image;
		        			cha.CheckBox = col.CheckBox;
		        			cha.DataType = col.DataType;
		        			cha.Value="";
		        			
		        			// Date yyyyMMdd affichee en dd/MM/yyyy
		        			if(cha.Field.equals("REL_DT_DERN_VISITE")){
		        				String value = this.mc.DATA_SOURCE.getString(this.mc.DATA_SOURCE.getColumnIndex(colONE));
		        				value = scjChaine.Format(value, false);
		        				Log.i("dte", ":" + colONE + "/" + value);		                			
	            				// An empty or "0" date leaves the cell blank instead of being
	            				// reordered.
	            				if (value.equals("") || value.equals("0")) {
	            				} else {
	            					// This reorders characters 7–8, 5–6 and 1–4 of the stored
	            					// value into day/month/year, so the value must have at least
	            					// eight characters.
	            					value = value.substring(6, 8) + "/" + value.substring(4, 6)+ "/" + value.substring(0,4);
	            					cha.Value = value;
	            				}
		        			} else {		        				
		        				cha.Value = scjChaine.Format(this.mc.DATA_SOURCE.getString(this.mc.DATA_SOURCE.getColumnIndex(colONE)), false);	        			
		        			}
		        			
		        			r.Height = h;
		        			r.add(cha);
		        			break;
		        		}
	        		}
		        }
		        // The cursor is advanced only after the row is stored. The loop ends when
		        // isAfterLast becomes true.
		        this.Rows.add(r);
		        
		        this.mc.DATA_SOURCE.moveToNext();
	    	}	    	  
		}
    }
	
	/**
	 * Only notifies the adapter. Rows must already have been rebuilt by initDetail or changed by
	 * the caller.
	 */
	public void loadDetail() {          
        
		this.mc.DATAGRID_ADAPTER.notifyDataSetChanged();		
    }
     
	
		
	private void touchItem(View v) {		
		listenerI.onItemClick(v);        
    }
	
	private void checkItem(CompoundButton chk, Boolean bCheck) {		
		listenerC.onCheckItem(chk, bCheck);        
    }	
	
	/**
	 * Sorts Rows in place with a comparator built from key. "asc" sorts ascending and any other
	 * order string sorts in reverse. The adapter is not notified here.
	 */
	public void trierGrille(final String key, String order){
       if (order.equals("asc")) {
	       Collections.sort(this.Rows, new sortGrid(key));
       }else {
    	   Collections.sort(this.Rows, Collections.reverseOrder(new sortGrid(key))); 
       }
    }
	
	public void deplacerColonne(String drag, String drop){
       Log.i("DEPLACEMENT","TERMINE");
    }
	
	/**
	 * Sets the "M" cell of every row to "1" or "0". Nothing is redrawn until loadDetail or refresh
	 * runs.
	 */
	public void setAllCheck(Boolean bCheck) {
		for(row r:this.Rows) {
			// The index runs up to the number of columns and is passed to the row's Column(i)
			// lookup. Only the cell whose Field is "M" is changed.
			for(int i=0; i< this.Columns.size(); i++){				
				column col = r.Column(i);
				if(col.Field.equals("M")) {
					Log.i("Column","Value:"+bCheck.toString());
					if(bCheck)
						col.Value = "1";
					else
						col.Value = "0";
				}					
			}
		}
	}
	
	/**
	 * Assembles the view tree: the scroll view holds a vertical layout containing the super-header
	 * row, a 2 dp white separator, the header row and the list view.
	 */
	private void create() {		
		
		GradientDrawable gd = new GradientDrawable();			
		
		mHsv = new HorizontalScrollView(mContext);
		
	    mc.DATAGRID_VIEW = new LinearLayout(mContext);
	    mc.DATAGRID_VIEW.setOrientation(LinearLayout.VERTICAL);	  
	    
	    mc.DATAGRID_VIEW.setPadding(5, 0, 5, 0);	    
	    if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
	        mc.DATAGRID_VIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	    
	    mListSuperHeader = new LinearLayout(mContext);
	    mListSuperHeader.setOrientation(LinearLayout.HORIZONTAL);
	    if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
			mListSuperHeader.setBackgroundColor(Color.parseColor(this.backgroundHeader));    			
		}
		
	    LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(30*scale));
	    mListSuperHeader.setLayoutParams(listParams);
	    // The super-header row stays hidden until loadSuperHeader finds at least one entry.
	    mListSuperHeader.setVisibility(View.GONE);
	    
	    //Ajout vue comme sépateur
		scjTextView vtxt = new scjTextView(getContext());					
		vtxt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int)(2*scale)));
		vtxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
	    mListHeader = new LinearLayout(mContext);
	    mListHeader.setOrientation(LinearLayout.HORIZONTAL);
	    
	    if(this.backgroundHeader!=null && this.backgroundHeader.length()>1) {
	    	gd.setColor(Color.parseColor(this.backgroundHeader));
		}
	    
	    // The header background uses a 20 px corner radius until setRadiusHeader replaces the
	    // drawable.
	    gd.setCornerRadius(20f);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45*scale));
	    mListHeader.setLayoutParams(layoutParams);
	    mListHeader.setBackground(gd);
	    
	    mListHeader.setPadding(10, 20, 10, 0);
	    
	    mc.LIST_VIEW = new scjListView(mContext);
	    
	    mc.DATAGRID_VIEW.addView(mListSuperHeader);	    
	    mc.DATAGRID_VIEW.addView(vtxt);
	    mc.DATAGRID_VIEW.addView(mListHeader);
	    mc.DATAGRID_VIEW.addView(mc.LIST_VIEW);
	    
	    mHsv.addView(mc.DATAGRID_VIEW);
	    this.addView(mHsv);
	}
	
	/**
	 * Calls create() only if the header row is missing. It then notifies the adapter, so
	 * InitDataGrid must already have created one.
	 */
	public void refresh(){
		if(this.mListHeader==null)
			this.create();
	    this.mc.DATAGRID_ADAPTER.notifyDataSetChanged();       
    }
	
	// Returns the matching column, or the last one when none matches
	public column Columns(int index) {
		column col = null;
		for (column c:this.Columns) {
			col=c;
			if (c.Index == index) {
				break;
			}
		}
		return col;
	}
	
	/**
	 * Matches on Field with the same fallback to the last column, and returns null when Columns is
	 * empty.
	 */
	public column Columns(String field) {
		column col = null;
		for (column c:this.Columns) {
			col=c;
			if (c.Field.equals(field)) {
				break;
			}
		}
		return col;
	}
	
	/**
	 * SuperHeader lookups behave like the Columns ones: the first match wins, the last entry is
	 * returned when nothing matches, and null is returned when the list is empty.
	 */
	public column SuperHeader(int index) {
		column col = null;
		for (column c:this.SuperHeader) {
			col=c;
			if (c.Index == index) {
				break;
			}
		}
		return col;
	}
	
	public column SuperHeader(String field) {
		column col = null;
		for (column c:this.SuperHeader) {
			col=c;
			if (c.Field.equals(field)) {
				break;
			}
		}
		return col;
	}
    
    /**
     * Needs the SQL form of InitDataGrid so that myDb is set. Columns are not rebuilt, so the new
     * query should return the same column names.
     */
    public void changeDataSource(String sql) {     	  	
    	Cursor previous = mc.DATA_SOURCE;
    	mc.DATA_SOURCE = myDb.rawQuery(sql, null);	    	
    	// The old cursor is closed only after the new one is obtained, and only if the two are
    	// different objects.
    	if (previous != null && previous != mc.DATA_SOURCE) {
    		previous.close();
    	}
    	this.initDetail(this.rowHeight);
    	this.loadDetail();
    }   
    
    /**
     * The previous cursor is replaced without being closed.
     */
    public void changeDataSource(MatrixCursor cursor) {     	  	
    	mc.DATA_SOURCE = cursor;	    	
    	this.initDetail(this.rowHeight);
    	this.loadDetail();
    }
    
    /**
     * When dragging is off the long click is still consumed, because true is returned either way.
     */
    View.OnLongClickListener LongClickListener = new View.OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View view) {
        	if (draganddrop){
		    	ClipData.Item clipItem = new ClipData.Item("normal");
		    	String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		    	// The clip label is the dragged header's Field. The drop handler reads that label
		    	// to know which column was dragged.
		    	ClipData dragData = new ClipData((CharSequence) view.getTag(), clipDescription, clipItem);		    	
		    	
		    		view.startDrag(dragData, new MyDragShadowBuilder(view), view.getTag(), 0);	
	        	}
        	
            return true;
        }
    };
    
    class MyDragEventListener implements View.OnDragListener {
    	 
        @Override
        public boolean onDrag(View v, DragEvent event) {
 
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The drag is accepted only if it carries plain text, which is what the long
                    // click sends.
                    return event.getClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN);
                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                	Log.i("DragEvent","Exit");
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                	Log.i("DragEvent","Enter");
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                	event.getResult();
                    return true;
                case DragEvent.ACTION_DROP:
 
                	CharSequence dragData = event.getClipDescription().getLabel();						                	
                	// drop holds the field of the header being dropped on (this listener's view
                	// tag), and dragData holds the field of the header being dragged, carried as
                	// the clip label set in onLongClick.
                	String drop = v.getTag().toString();                	              	
					
					// The drag and drop fields are resolved through getColumn, and their Index
					// values are then used as positions in Columns.
					String newDrop = getColumn(drop).Caption;
					String newDrag = getColumn(dragData.toString()).Caption;
					String newMoving;
					int indexDrop= getColumn(drop).Index;
					int indexDrag= getColumn(dragData.toString()).Index;
					int start= 0, end = 0;
					// Decale les libelles des colonnes visibles entre la colonne deplacee et la cible
					if (indexDrop < indexDrag ) {
						start = indexDrop;
						end = indexDrag;
						for(int i=start;i<=end;i++) {
							if(Columns.get(i).Visible) {
								newMoving = Columns.get(i).Caption;
								Columns.get(i).Caption = newDrag;
								newDrag = newMoving;
							}							
						}
					}else {
						start = indexDrop;
						end = indexDrag;
						for(int i=start;i>=end;i--) {
							if(Columns.get(i).Visible) {
								newMoving = Columns.get(i).Caption;
								Columns.get(i).Caption = newDrag;
								newDrag = newMoving;								
							}
						}
					}					
					
					// Only captions moved, and each button's tag is still its Field, so the
					// headers are redrawn with the new captions on the same fields.
					loadHeader();
					// Meme decalage pour les valeurs de chaque ligne
					for (row row : Rows) {							    
						String valDrop = row.Column(drop).Value;//Valeur Champs Drop
						String valDrag = row.Column(dragData.toString()).Value;//Valeur Champs Drag
						String newValDrag;
						int iDrop = row.Column(drop).Index;
						int iDrag = row.Column(dragData.toString()).Index;
						int iStart= 0, iEnd = 0;
						// Each row's values are rotated the same way, using positions in the row's
						// cell list. This relies on cell positions matching the column Index
						// values.
						if (iDrop < iDrag ) {
							iStart = iDrop;
							iEnd = iDrag;
							for(int i=iStart;i<=iEnd;i++) {
								if(row.list.get(i).Visible) {
									newValDrag = row.list.get(i).Value;
									row.list.get(i).Value=valDrag;
									valDrag= newValDrag;
								}							
							}
						}else {
							iStart = iDrag;
							iEnd = iDrop;
							for(int i=iEnd;i>=iStart;i--) {
								if(row.list.get(i).Visible) {
									newValDrag = row.list.get(i).Value;
									row.list.get(i).Value=valDrag;
									valDrag= newValDrag;
								}							
							}
						}
					}					
					
					// The listener receives the dragged and dropped fields. The list is not
					// notified here, so showing the moved values is up to the listener.
					longClickHeader(dragData.toString(), drop);
                    return true;
                default:
                    return false;
            }
        }
    }
    
    // Cette classe me permet de dessiner l'apparence de drag
    class MyDragShadowBuilder extends View.DragShadowBuilder {
    	 
        // Classe qui permet d'afficher l'image de la vue originale
        private Drawable shadow = new ColorDrawable(Color.LTGRAY);
 
        /**
         * The gray drawable set in the field is replaced here by a solid color, so the shadow is a
         * colored box rather than an image of the header.
         */
        public MyDragShadowBuilder(View view) {
            super(view);
            shadow = new ColorDrawable(Color.parseColor("#9DC1D7"));            	
        }
 
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // Appliquer les mesures
            int width = getView().getWidth() + 50;
            int height = getView().getHeight() + 20 ;
 
            // Dessiner le shadow
            shadow.setBounds(0, 0, width, height);
 
            // Affecter les mesures
            size.set(width, height);
            // The touch point is the shadow's center, (125, 50) in that example, so the box stays
            // centered under the finger.
            touch.set(width / 2, height / 2);
        }
 
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Dessiner le shadow sur la toile
            shadow.draw(canvas);
        }
    }
}
