/*
 * Supplies the cells of a grid menu from an array of message keys: each cell shows the key's text
 * as translated by the activity and an icon picked by the key. The info entry is always greyed,
 * and the appointment entry is greyed when the seller's profile lacks AGENDA. The profile's menu
 * items are read once in the constructor from the session's seller, so later profile changes are
 * not seen by an existing adapter. Recycled cells are reused, and each bind first clears the grey
 * left by the item the cell showed before.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.MenuProfil;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;

public class menuBureauAdapter extends BaseAdapter {
    private scjActivity mActivity;
    private Context context;
    private final String[] menuBureau;
    /**
     * Menu codes granted by the current seller's profile, checked against codes such as AGENDA to
     * decide greying.
     */
    private ArrayList<String> PROFIL;


    public menuBureauAdapter(scjActivity activity, String[] menuBureau) {
        super();
        this.mActivity = activity;
        // The base context is used only to get the layout inflater; translated text comes from the
        // activity itself.
        this.context = activity.getBaseContext();
        this.menuBureau = menuBureau;
        MenuProfil p = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
        PROFIL = p.getItemMenu();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A new view is inflated only when no convertView is given; text, icon and greying are
        // applied to every view returned.
        if (convertView == null) {
            gridView = new View(context);

            // get layout from menu_itemmini.xml
            gridView = inflater.inflate(R.layout.menu_itemmini, null);
            // Keep the layout's default text colors so a recycled view can be restored.
            TextView newText = (TextView) gridView.findViewById(R.id.grid_item_text);
            newText.setTag(newText.getTextColors());
        } else {
            gridView = convertView;
        }

            // set value into textview
            LinearLayout rowgrid = (LinearLayout) gridView
                    .findViewById(R.id.GridItem);
            TextView textView = (TextView) gridView.findViewById(R.id.grid_item_text);

            // getMsg turns the key into display text, while the key itself drives the icon choice
            // below.
            textView.setText(mActivity.getMsg(menuBureau[position]));

            // set image based on selected text
            ImageView imageView = (ImageView) gridView
                    .findViewById(R.id.grid_item_image);
            // Clearing the filter and restoring the saved colours from the tag comes before the
            // key checks, so a cell recycled from a greyed entry is not left grey.
            imageView.clearColorFilter();
            textView.setTextColor((ColorStateList) textView.getTag());

            String itemLib = menuBureau[position];

            // The untranslated key is stored on the cell's container so whoever holds the view can
            // tell which entry it is.
            rowgrid.setTag(itemLib);

            // Each key sets its own icon; only the info entry and, without the AGENDA code, the
            // appointment entry are greyed.
            if (itemLib.equals("msgMenuBureauInfos")) {
                imageView.setImageResource(R.drawable.menu_bureauinfo);
                imageView.setColorFilter(Color.LTGRAY);
                textView.setTextColor(Color.LTGRAY);
            } else if (itemLib.equals("msgMenuBureauRdv")) {
                imageView.setImageResource(R.drawable.menu_bureaurdv);
                if (!PROFIL.contains("AGENDA")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuBureauCde")) {
                imageView.setImageResource(R.drawable.menu_bureaucommande);
            }  else if (itemLib.equals("msgMenuAppliTransmission")) {
                imageView.setImageResource(R.drawable.menu_connect);
            }  else if (itemLib.equals("msgMenuAppliQuitter")) {
                imageView.setImageResource(R.drawable.menu_quitter);
            }

        return gridView;
    }

    @Override
    public int getCount() {
        // One cell per key, so an empty array gives an empty grid.
        return menuBureau.length;
    }

    @Override
    public String getItem(int position) {
        // Returns the raw key, not the translated text.
        return menuBureau[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart; callers must use the position
        // or the key.
        return 0;
    }
}
