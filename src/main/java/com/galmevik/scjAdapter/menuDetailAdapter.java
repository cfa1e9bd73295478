/*
 * Builds list rows for a menu from two parallel arrays of message keys, a title key and a
 * description key per position, both translated by the activity. Each row gets an icon picked from
 * the title key and is greyed, icon and both texts, when the entry is always off or when the
 * seller's profile lacks the code tied to it. The profile's menu items are read once in the
 * constructor from the session's seller. Because every call inflates a fresh row, the colours and
 * icon always match the current position, with no reset step needed.
 */
package com.galmevik.scjAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.MenuProfil;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appSession;

import java.util.ArrayList;

public class menuDetailAdapter extends BaseAdapter {
    private scjActivity mActivity;
    private Context context;
    /**
     * Title keys; their length is the item count and they decide the icon and the greying.
     */
    private final String[] menuValues;
    /**
     * Description keys, read at the same position as menuValues, so this array must be at least as
     * long or getView throws for the last rows.
     */
    private final String[] detailValues;
    /**
     * Menu codes granted by the seller's profile, fixed when the adapter is built.
     */
    private ArrayList<String> PROFIL;


    public menuDetailAdapter(scjActivity activity, String[] menuValues, String[] detailValues) {
        super();
        this.mActivity = activity;
        this.context = activity.getBaseContext();
        this.menuValues = menuValues;
        this.detailValues = detailValues;
        MenuProfil p = new MenuProfil(appSession.getInstance().vendeur.ID_PROFIL);
        PROFIL = p.getItemMenu();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // Title, description, icon and greying are applied only when a new view is inflated; a
        // convertView is not reused, since it would keep the earlier item's image and colours.
        convertView = null;
        if (convertView == null) {
            gridView = new View(context);

            // get layout from menu_listitem.xml
            gridView = inflater.inflate(R.layout.menu_listitem, null);

            // set value into textview
            TextView txtTitre = (TextView) gridView.findViewById(R.id.lblTitre);
            TextView txtDescription = (TextView) gridView.findViewById(R.id.lblDescription);

            // Both texts go through getMsg, so the arrays hold keys, not display strings.
            String titre =mActivity.getMsg(menuValues[position]);
            String description = mActivity.getMsg(detailValues[position]);


            txtTitre.setText(titre);
            txtDescription.setText(description);
            // set image based on selected text
            ImageView imageView = (ImageView) gridView.findViewById(R.id.imgMenu);
            String itemLib = menuValues[position];
            // Checks run in this order and stop at the first match; a key matched by no branch
            // keeps the layout's default image and colours.
            if (itemLib.equals("msgMenuGenAgenda")) {
                imageView.setImageResource(R.drawable.menu_agenda);
                // The agenda row needs AGENDA, catalogue CATAL, statistics STAT, activity
                // follow-up RHEBDO, tours STOCK, comparative STATCOMP, objectives SUIVIOBJ and
                // expense notes NOTEFRAIS.
                if (!PROFIL.contains("AGENDA")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenClientele")) {
                imageView.setImageResource(R.drawable.menu_client);
            } else if (itemLib.equals("msgMenuGenCatalogue")) {
                imageView.setImageResource(R.drawable.menu_catalogue);
                if (!PROFIL.contains("CATAL")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenStatistiques")) {
                imageView.setImageResource(R.drawable.menu_stat);
                if (!PROFIL.contains("STAT")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuGenSuiviactivites")) {
                imageView.setImageResource(R.drawable.menu_suivi);
                // The check is against RHEBDO here, while the list in menuGeneralAdapter tests
                // STOCK for the same key.
                if (!PROFIL.contains("RHEBDO")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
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
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuCatCatalogue")) {
                imageView.setImageResource(R.drawable.menu_catalogue);
            } else if (itemLib.equals("msgMenuStatHit")) {
                imageView.setImageResource(R.drawable.menu_hitparade);
            } else if (itemLib.equals("msgMenuStatComparative")) {
                imageView.setImageResource(R.drawable.menu_statcomparative);
                if (!PROFIL.contains("STATCOMP")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuSuiviObjectifs")) {
                imageView.setImageResource(R.drawable.menu_suiviobjectifs);
                if (!PROFIL.contains("SUIVIOBJ")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuStatAnalyse")) {
                imageView.setImageResource(R.drawable.menu_analyse);
                imageView.setColorFilter(Color.LTGRAY);
                txtTitre.setTextColor(Color.LTGRAY);
                txtDescription.setTextColor(Color.LTGRAY);
            } else if (itemLib.equals("msgMenuStatPrevisions")) {
                imageView.setImageResource(R.drawable.menu_prevision);
                imageView.setColorFilter(Color.LTGRAY);
                txtTitre.setTextColor(Color.LTGRAY);
                txtDescription.setTextColor(Color.LTGRAY);
            } else if (itemLib.equals("msgMenuSuiviNote")) {
                imageView.setImageResource(R.drawable.menu_notefrais);
                if (!PROFIL.contains("NOTEFRAIS")) {
                    imageView.setColorFilter(Color.LTGRAY);
                    txtTitre.setTextColor(Color.LTGRAY);
                    txtDescription.setTextColor(Color.LTGRAY);
                }
            } else if (itemLib.equals("msgMenuSuiviRapport")) {
                imageView.setImageResource(R.drawable.menu_rapporthebdo);
            } else if (itemLib.equals("msgMenuSuiviInfos")) {
                imageView.setImageResource(R.drawable.menu_infoflash);
                imageView.setColorFilter(Color.LTGRAY);
                txtTitre.setTextColor(Color.LTGRAY);
                txtDescription.setTextColor(Color.LTGRAY);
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
        // Returns the title key, not the translated title.
        return menuValues[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
