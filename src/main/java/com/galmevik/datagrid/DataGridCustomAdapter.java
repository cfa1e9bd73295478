/*
 * Turns each row of the shared list into a horizontal LinearLayout of cells and fills those cells
 * on every getView call. When no view is offered for reuse, it builds one cell per column from
 * that row's column settings: an image, a checkbox or a text cell, each tagged with its field
 * name. The fill pass then finds cells by those tags. Backgrounds come from even/odd colours or
 * white, and the selection colour replaces them for a selected row. Row clicks and checkbox
 * changes go to the listeners set through the two setters, and checkbox clicks also write "1" or
 * "0" back into the row's data.
 */
package com.galmevik.datagrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;

import java.util.ArrayList;
import java.util.Map;

public class DataGridCustomAdapter extends ArrayAdapter<row> {


    /**
     * Read when a row is selected or its checkbox is ticked and passed to Color.parseColor, so it
     * must be a colour string that parser accepts, such as "#33027CF7".
     */
    public String selectBackColor;
    public String selectForeColor;
    /**
     * Even and odd row colours; each is applied only when longer than one character, otherwise the
     * row keeps whatever background it already had.
     */
    public String colorEven;
    public String colorOdd;
    /**
     * Handed to GradientDrawable.setCornerRadius as given, in pixels, without density scaling.
     */
    public int radius;
    /**
     * Both listeners are called directly by touchItem and checkedItem, so they must be set before
     * the first row click or checkbox change.
     */
    private OnClickItemListener listenerI;
    private OnCheckItemListener listenerC;
    private Boolean isMultiColor=false;
    private Context context;
    /**
     * Display density used to turn dp sizes into pixels; at density 2.0 a column of Width 150
     * becomes 300 px wide.
     */
    private float scale;
    private ArrayList<row> listRows;
    /**
     * Maps a field name to a map from raw cell value to a replacement: a display string for text
     * cells or a Uri for image cells.
     */
    private Map<?, ?> Style;

    public interface OnClickItemListener {
        void onClickItem(View v);
    }
    public interface OnCheckItemListener {
        void onCheckItem(CompoundButton buttonView, Boolean isChecked);
    }
    /**
     * resource is passed only to the ArrayAdapter superclass; getView builds its views in code and
     * does not inflate it.
     */
    public DataGridCustomAdapter(Context context, int resource, ArrayList<row> rows, Map<?, ?> rowMap, Boolean multicolor, String evenColor, String oddColor, int endRadius) {
        super(context, resource, rows);
        this.context = context;
        this.listRows = rows;
        this.Style = rowMap;
        this.isMultiColor=multicolor;
        this.colorEven=evenColor;
        this.colorOdd=oddColor;
        this.radius = endRadius;

        // User to adapt dip to px
        this.scale = context.getResources().getDisplayMetrics().density;

    }
    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listenerI = listener ;
    }
    public void setOnCheckItemListener(OnCheckItemListener listener) {
        this.listenerC = listener ;
    }
    /**
     * The cell structure is built only when convertView is null, but the background and every
     * cell's content are reapplied on each call, so a recycled view shows the row at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        row rowItem = listRows.get(position);
        LinearLayout layoutList ;
        column cellItem,columnCol;
        View rowView = convertView;

        // 10 dp of side padding in pixels, e.g. 20 px at density 2.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        int height = rowItem.Height;
        // A new drawable on every call; the checkbox click handler created while building the view
        // captures this instance and re-applies it on clicks, even after later calls have set
        // newer drawables.
        final GradientDrawable background = new GradientDrawable();



        // The structure comes from this row's columns; rows that later reuse the view are filled
        // by tag, so only fields this row also had are found.
        if (rowView == null) {
            rowView = layoutList =  new LinearLayout(context);
            // Holds the id of the row that built the view; it is not updated when the view is
            // reused.
            rowView.setTag(rowItem.id);
            layoutList.setPadding(padding, 0, padding, 0);
            // Columns are fetched by their Index value, not list position; when no column has
            // Index col, getItem returns the last column again.
            for(int col = 0; col < rowItem.getSize() ; col++) {
                cellItem= rowItem.getItem(col);
                String field=cellItem.Field;

                //Ligne -----
                LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams((int)(cellItem.Width*scale),(int)(height*scale));

                // Image cells are a 20 dp icon centred in a wrapper layout sized to the column
                // width and row height.
                if (cellItem.Image) {
                    LinearLayout cellLayout =new LinearLayout(context);
                    final scjImageView cellView = new scjImageView(context);
                    cellView.setMaxWidth((int)(20*scale));
                    cellView.setMaxHeight((int)(20*scale));
                    cellView.setMinimumWidth((int)(20*scale));
                    cellView.setMinimumHeight((int)(20*scale));
                    cellView.setTag(field);
                    cellParam.gravity = Gravity.CENTER;
                    cellLayout.setLayoutParams(cellParam);
                    cellLayout.setGravity(Gravity.CENTER);
                    cellLayout.addView(cellView);
                    layoutList.addView(cellLayout);
                }
                else if (cellItem.CheckBox) {
                    // The checkbox also sits in a wrapper layout, so its parent's parent is the
                    // row layout, which the click handler relies on.
                    LinearLayout cellLayout =new LinearLayout(context);
                    final scjCheckBox cellView = new scjCheckBox(context);
                    cellView.setTag(field);
                    cellView.setWidth((int)(40*scale));
                    cellView.setHeight((int)(40*scale));
                    cellView.setGravity(Gravity.CENTER);
                    cellParam.gravity = Gravity.CENTER;
                    cellLayout.setLayoutParams(cellParam);
                    cellLayout.setGravity(Gravity.CENTER);
                    cellView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Despite the variable names, v's parent is the wrapper cell layout
                            // and its parent is the row layout, where the hidden "_id" text cell
                            // shows the row id.
                            LinearLayout currentlayoutList = (LinearLayout)v.getParent();
                            LinearLayout currentcellLayout =(LinearLayout)currentlayoutList.getParent();
                            TextView txtID = (TextView)currentcellLayout.findViewWithTag("_id");

                            // Falls back to the last row when no id matches
                            row currentRow = null;
                            // The row is found by comparing each row id with the text shown in the
                            // "_id" cell.
                            for (row r : listRows) {
                                currentRow = r;
                                if (r.id.equals(txtID.getText()))
                                {
                                    break;

                                }
                            }

                            if (currentRow != null){
                                //Modifier la valeur
                                column cellsel = currentRow.Column(field);
                                if (cellsel != null)
                                {
                                    // CompoundButton toggles before calling onClick, so isChecked
                                    // already reflects the new state; a tick marks the row
                                    // selected and paints it with the selection colour.
                                    if (cellView.isChecked()){
                                        cellsel.Value = "1";
                                        currentRow.Selection=true;
                                        background.setColor(Color.parseColor(selectBackColor));
                                        background.setCornerRadius(radius);
                                        layoutList.setBackground(background);
                                    }
                                    else{
                                        // Unticking clears Selection and restores the stripe
                                        // colour for the row's list position, or white when
                                        // striping is off.
                                        cellsel.Value = "0";
                                        currentRow.Selection=false;
                                        //Restaurer lacouleur existante
                                        //Si couleur multi on tient compte du ODD/EVEN
                                        if (isMultiColor){
                                            Log.i("DATAGRID", "COULEUR EVEN/ODD:"+ colorEven + "/" + colorOdd);
                                            // Parity comes from the row's index in listRows, e.g.
                                            // index 3 is odd and gives colorOdd.
                                            if (listRows.indexOf(currentRow) % 2 == 0) {
                                                if (colorEven != null && colorEven.length()>1)
                                                {
                                                    background.setColor(Color.parseColor(colorEven));
                                                    background.setCornerRadius(radius);
                                                    layoutList.setBackground(background);
                                                }
                                            }
                                            else
                                            {
                                                if (colorOdd != null &&colorOdd.length()>1)
                                                {
                                                    background.setColor(Color.parseColor(colorOdd));
                                                    background.setCornerRadius(radius);
                                                    layoutList.setBackground(background);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            background.setColor(Color.parseColor("#FFFFFF"));
                                            background.setCornerRadius(radius);
                                            layoutList.setBackground(background);
                                        }

                                    }

                                }
                            }

                        }
                    });




                        // Forwards check-state changes to the OnCheckItemListener through
                        // checkedItem; the click handler above is what updates the row data.
                        cellView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                              checkedItem(buttonView, isChecked);
                        }});




                    cellLayout.addView(cellView);
                    layoutList.addView(cellLayout);
                }
                else
                {

                    // Text cells carry the column width and row height, in pixels, directly on the
                    // view.
                    final scjTextView cellView = new scjTextView(context);
                    cellView.setTag(field);
                    cellView.setWidth((int)(cellItem.Width*scale));
                    cellView.setHeight((int)(height*scale));
                    cellView.setTextColor(Color.BLACK);
                    // TextSize is truncated to an int, so 12.5 becomes 12 sp.
                    cellView.setTextSize((int)(cellItem.TextSize));

                    //Alignement
                    if(cellItem.Align.equals("L")) {
                        cellParam.gravity = Gravity.LEFT |Gravity.CENTER_VERTICAL;
                        cellView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                        // 10 raw pixels of padding, not scaled by density.
                        cellView.setPadding(10 ,0, 0, 0);
                    }
                    else if(cellItem.Align.equals("C")) {
                        cellParam.gravity = Gravity.CENTER;
                        cellView.setGravity(Gravity.CENTER);
                    }
                    else
                    {
                        // Any Align value other than "L" or "C", including "R", is right aligned
                        // with 10 px of right padding.
                        cellParam.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                        cellView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                        cellView.setPadding(0 ,0, 10, 0);
                    }
                    // GONE makes hidden columns take no width; the fill pass sets visibility again
                    // on every call.
                    if(!cellItem.Visible) cellView.setVisibility(View.GONE);

                    //Mettre a jour le parametre de la cellule
                    cellView.setLayoutParams(cellParam);

                    layoutList.addView(cellView);

                }
            }
            //Au clic sur une ligne
            layoutList.setOnClickListener(new View.OnClickListener() {
                // Set once when the row layout is built; it passes the row layout itself to the
                // OnClickItemListener.
                public void onClick(View v) {
                    touchItem(v) ;
                }
            });


        }

        //Pour la couleur de ligne choisie
        if (isMultiColor)
        {
                // Base background: the stripe colour by list parity when multicolour is on, white
                // otherwise; the selection block below may replace it.
                Log.i("DATAGRID", "COULEUR EVEN/ODD:"+ colorEven + "/" + colorOdd);
                //Si couleur multi on tient compte du ODD/EVEN
                if (listRows.indexOf(rowItem) % 2 == 0) {
                    if (colorEven != null && colorEven.length()>1)
                    {
                        background.setColor(Color.parseColor(colorEven));
                        background.setCornerRadius(radius);
                        rowView.setBackground(background);
                    }
                }
                else
                {
                    if (colorOdd != null && colorOdd.length()>1)
                    {
                        background.setColor(Color.parseColor(colorOdd));
                        background.setCornerRadius(radius);
                        rowView.setBackground(background);
                    }
                }
        }
        else
        {
            background.setColor(Color.parseColor("#FFFFFF"));
            background.setCornerRadius(radius);
            rowView.setBackground(background);
        }

        //Si selection en cours
        if (rowItem.Selection){
            // A selected row gets the selection colour over the base colour just set.
            background.setColor(Color.parseColor(selectBackColor));
            background.setCornerRadius(radius);
            rowView.setBackground(background);
        }
        //Restaurer la couleur existante
        else
        {
            // Reapplies the base colour, giving the same result as the block above for an
            // unselected row.
            if (isMultiColor)
            {
                Log.i("DATAGRID", "COULEUR EVEN/ODD:"+ colorEven + "/" + colorOdd);
                //Si couleur multi on tient compte du ODD/EVEN
                if (listRows.indexOf(rowItem) % 2 == 0) {
                    if (colorEven != null && colorEven.length()>1)
                    {
                        background.setColor(Color.parseColor(colorEven));
                        background.setCornerRadius(radius);
                        rowView.setBackground(background);
                    }
                }
                else
                {
                    if (colorOdd != null && colorOdd.length()>1)
                    {
                        background.setColor(Color.parseColor(colorOdd));
                        background.setCornerRadius(radius);
                        rowView.setBackground(background);
                    }

                }
            }
            else
            {
                background.setColor(Color.parseColor("#FFFFFF"));
                background.setCornerRadius(radius);
                rowView.setBackground(background);
            }
        }

        //Boucle sur les colonnes
        //Alimentation des cellules
        for(int col = 0; col < rowItem.getSize() ; col++) {
            // Uses the same Index lookup as the build step, so cells are found by the field tags
            // created then.
            columnCol = rowItem.getItem(col);
            String dataField = columnCol.Field;
            if (columnCol.Image) {
                scjImageView cellView = (scjImageView) rowView.findViewWithTag(dataField);
                // Clears the previous image first, so a recycled cell shows nothing when the value
                // has no mapped Uri.
                cellView.setImageResource(0);
                //Remplacer les infos
                if (Style.containsKey(dataField)) {
                    Map<?, ?> rowValues = (Map<?, ?>) Style.get(dataField);
                    // The key is the raw cell value, e.g. value "1" under field "status" picks
                    // Style.get("status").get("1").
                    if (rowValues.containsKey(columnCol.Value)) {
                        cellView.setImageURI((Uri) rowValues.get(columnCol.Value));
                    }
                }
            } else if (columnCol.CheckBox) {
                scjCheckBox cellView = (scjCheckBox) rowView.findViewWithTag(dataField);

                // "1" ticks the box; any other value, including null, clears it.
                if ("1".equals(columnCol.Value)) {
                    cellView.setChecked(true);
                } else {
                    cellView.setChecked(false);
                }


            }
            else {
                // "Couleur" columns are not rendered as text
                if(!columnCol.DataType.equals("Couleur"))
                {
                    // Text starts as the raw value; the type-specific blocks below may reformat
                    // it.
                    scjTextView cellView = (scjTextView) rowView.findViewWithTag(dataField);
                    String dataValue = columnCol.Value;

                    //Formatter la date
                    if (columnCol.DataType.equals("date") && !columnCol.Value.equals("")) {
                        // If formatting fails, the stack trace is printed and the raw date string
                        // is shown.
                        try {
                            dataValue = scjDate.Format(getContext(), columnCol.Value);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    // Format Decimal Value
                    if (columnCol.DataType.equals("float") && columnCol.Value !=null && columnCol.Value.length()>0) {
                        // Parses the value with scjNum.FormatDecimal and reformats it; negatives
                        // turn the text red and all other values black.
                        dataValue = scjNum.FormatDecimalDb(scjNum.FormatDecimal(columnCol.Value));
                        if (scjNum.FormatDecimal(columnCol.Value) < 0) {
                            cellView.setTextColor(Color.RED);
                        } else {
                            cellView.setTextColor(Color.BLACK);
                        }

                    }

                    // Format No Decimal Value
                    if (columnCol.DataType.equals("intsep") && columnCol.Value !=null && columnCol.Value.length()>0) {
                        // Same as float, but formatted without decimals.
                        dataValue = scjNum.FormatNoDecimalDb(scjNum.FormatDecimal(columnCol.Value));
                        if (scjNum.FormatDecimal(columnCol.Value) < 0) {
                            cellView.setTextColor(Color.RED);
                        } else {
                            cellView.setTextColor(Color.BLACK);
                        }

                    }

                    // Format No Decimal Value
                    if (columnCol.DataType.equals("intsepColor") && columnCol.Value !=null && columnCol.Value.length()>0) {
                        // Three-way colour: negative values red, positive green, zero black.
                        dataValue = scjNum.FormatNoDecimalDb(scjNum.FormatDecimal(columnCol.Value));
                        if (scjNum.FormatDecimal(columnCol.Value) < 0) {
                            cellView.setTextColor(Color.RED);
                        } else if (scjNum.FormatDecimal(columnCol.Value) > 0) {
                            cellView.setTextColor(Color.parseColor("#22BF10"));
                        } else {
                            cellView.setTextColor(Color.BLACK);
                        }

                    }


                    // Format valeur en pourcentage
                    if (columnCol.DataType.equals("Pourcent")) {
                        if (columnCol.Value !=null && columnCol.Value.length()>0) {
                            // Percent cells colour the cell background instead of the text: green
                            // above zero, red below zero, white at zero.
                            dataValue = scjNum.FormatDecimalDb(scjNum.FormatDecimal(columnCol.Value));

                            // Si text vers le UP
                            if (columnCol.Value !=null && scjNum.FormatDecimal(columnCol.Value) > 0) {
                                cellView.setBackgroundColor(Color.GREEN);

                            // si text vers le down
                            } else if (columnCol.Value !=null && scjNum.FormatDecimal(columnCol.Value) < 0) {
                                cellView.setBackgroundColor(Color.RED);

                            // interval = 0
                            } else {
                                cellView.setBackgroundColor(Color.WHITE);
                            }
                        }
                        // Si modification de la valeur RAZ la couleur
                        else
                        {
                            // An empty value resets the background to white, so a recycled cell
                            // drops the colour of an earlier row.
                            cellView.setBackgroundColor(Color.WHITE);
                        }
                    }


                    //Remplacer les infos
                    if (Style.containsKey(dataField)) {

                        // Runs after formatting and is keyed on the raw value, so a mapped string
                        // replaces the formatted text while the colours set above stay.
                        Map<?, ?> rowValues = (Map<?, ?>) Style.get(dataField);
                        if (rowValues.containsKey(columnCol.Value)) {
                            dataValue = (String) rowValues.get(columnCol.Value);
                        }
                    }


                    cellView.setText(dataValue);
                    // Visibility is set both ways so a recycled cell does not keep GONE from an
                    // earlier row.
                    if (!columnCol.Visible) {
                        cellView.setVisibility(View.GONE);
                    } else {
                        cellView.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
        return rowView ;

    }
    @Override
    public int getCount() {
        // Counts the same list that getView indexes by position.
        return listRows.size();
    }
    private void touchItem(View view) {
        // Forwards the clicked row layout to the listener set by setOnClickItemListener.
        listenerI.onClickItem(view);
    }
    private void checkedItem(CompoundButton buttonView, Boolean isChecked) {
        // Forwards the checkbox and its new state to the listener set by setOnCheckItemListener.
        listenerC.onCheckItem(buttonView,isChecked);
    }

}
