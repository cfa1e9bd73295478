/*
 * Builds the cells of the main menu grid from an array of message keys: each cell shows the key
 * translated by the activity and an icon picked by the key. Agenda, catalogue, statistics,
 * activity follow-up and tours are greyed when the seller's profile lacks their codes (AGENDA,
 * CATAL, STAT, and STOCK for the last two). All other entries show their icon in normal colours.
 * The profile's menu items are read once in the constructor, and each getView call inflates a new
 * cell, so no colour reset is needed between items.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmevik.component.scjTextView;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.MenuProfil;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;

public class menuGeneralAdapter extends BaseAdapter {
    private scjActivity mActivity;
    private Context context;
    private final String[] menuValues;
    /**
     * Menu codes from the seller's profile, fixed for the adapter's lifetime.
     */
    private ArrayList<String> PROFIL;

    public menuGeneralAdapter(scjActivity activity, String[] menuValues) {
        super();
        this.mActivity = activity;
        this.context = activity.getBaseContext();
        this.menuValues = menuValues;
        MenuProfil p = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
        PROFIL = p.getItemMenu();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // Text, icon and greying are applied only when a new view is inflated; a convertView is
        // not reused, since it would keep the earlier item's text, image and colours.
        convertView = null;
        if (convertView == null) {
            gridView = new View(context);

            // get layout from menu_item.xml
            gridView = inflater.inflate(R.layout.menu_item, null);

            // set value into textview
            scjTextView textView = (scjTextView) gridView.findViewById(R.id.grid_item_text);
            // The key is translated for display, and the raw key is then matched below to choose
            // the icon.
            textView.setText(mActivity.getMsg(menuValues[position]));

            // set image based on selected text
            ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);

            String itemLib = menuValues[position];

            // Branches are tried in order and stop at the first match; an unknown key keeps the
            // layout's default image.
            if (itemLib.equals("msgMenuGenAgenda")) {
                imageView.setImageResource(R.drawable.menu_agenda);
                if (!PROFIL.contains("AGENDA")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenClientele")) {
                imageView.setImageResource(R.drawable.menu_client);
            } else if (itemLib.equals("msgMenuGenCatalogue")) {
                imageView.setImageResource(R.drawable.menu_catalogue);
                if (!PROFIL.contains("CATAL")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenStatistiques")) {
                imageView.setImageResource(R.drawable.menu_stat);
                if (!PROFIL.contains("STAT")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenSuiviactivites")) {
                // The activity follow-up entry depends on the STOCK code, the same one the tours
                // entry checks.
                imageView.setImageResource(R.drawable.menu_suivi);
                if (!PROFIL.contains("STOCK")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenTransmission")) {
                imageView.setImageResource(R.drawable.menu_connect);
            } else if (itemLib.equals("msgMenuCliPortefeuille")) {
                imageView.setImageResource(R.drawable.menu_portefeuille);
            } else if (itemLib.equals("msgMenuCliCarnet")) {
                imageView.setImageResource(R.drawable.menu_carnet);
            } else if (itemLib.equals("msgMenuCliSituation")) {
                imageView.setImageResource(R.drawable.menu_situation);
            } else if (itemLib.equals("msgMenuCliTournees")) {
                imageView.setImageResource(R.drawable.menu_tournee);
                if (!PROFIL.contains("STOCK")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    textView.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuCatCatalogue")) {
                imageView.setImageResource(R.drawable.menu_catalogue);
            } else if (itemLib.equals("msgMenuStatHit")) {
                imageView.setImageResource(R.drawable.menu_hitparade);
            } else if (itemLib.equals("msgMenuStatAnalyse")) {
                imageView.setImageResource(R.drawable.menu_analyse);
            } else if (itemLib.equals("msgMenuStatPrevisions")) {
                imageView.setImageResource(R.drawable.menu_prevision);
            } else if (itemLib.equals("msgMenuSuiviNote")) {
                imageView.setImageResource(R.drawable.menu_notefrais);
            } else if (itemLib.equals("msgMenuSuiviRapport")) {
                imageView.setImageResource(R.drawable.menu_rapporthebdo);
            } else if (itemLib.equals("msgMenuSuiviInfos")) {
                imageView.setImageResource(R.drawable.menu_infoflash);
            } else if (itemLib.equals("msgMenuCatStock")) {
                imageView.setImageResource(R.drawable.menu_stock);
            }

        } else {
            gridView = convertView;
        }

        return gridView;
    }

    @Override
    public int getCount() {
        return menuValues.length;
    }

    @Override
    public String getItem(int position) {
        return menuValues[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
