/*
 * Binds one row per GrilleArticle in a list: the inflated row gets a header (image, reference,
 * designation, code, total quantity) and four table rows of 25 cells each, for Taille, TarifBrut,
 * Pvc and Quantite. The cells are built in code only when a row is first inflated and are kept in
 * a GrilleArticleActif holder stored as the row's tag. Every call to getView then refills all
 * cells from the article's parallel arrays, indexed 0 to 24, into holder arrays indexed 1 to 25.
 * TailleAutorise and Taille set each size column's enabled state and background, and the article's
 * Focus index picks one quantity button to highlight.
 */
package com.galmevik.scjAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galmevik.component.scjTextView;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.softwearpad.GrilleArticle;
import com.galmevik.softwearpad.R;

import java.text.DecimalFormat;

public class colisGrilleArticleAdapter extends ArrayAdapter {

    /**
     * Read by position in getView; the same array is handed to ArrayAdapter, so its length is the
     * number of rows.
     */
    private GrilleArticle[] Article = null;
    private int _layout;
    private Context _context;
    /**
     * Formats the total piece count with the default locale's symbols, e.g. 1234.5 becomes 1,234.5
     * in an English locale, and at most two decimals are kept.
     */
    private DecimalFormat format = new DecimalFormat("##,###.##");
    View layout;
    /**
     * Screen density, used to turn the dp cell sizes into pixels; at density 2.0 a 50 dp size
     * column is 100 px wide.
     */
    private float density;

    public colisGrilleArticleAdapter(Context context, int resourceId, GrilleArticle[] objects) {
        super(context, resourceId, objects);
        this._layout = resourceId;
        this._context = context;
        this.Article = objects;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final GrilleArticleActif holder;
        if (convertView == null) {
            // The context must be an Activity, since the cast fails for any other Context.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(_layout, parent, false);
            holder = new GrilleArticleActif();
            holder.vignette = (ImageView) row.findViewById(R.id.photoarticle);
            holder.reference = (TextView) row.findViewById(R.id.libellearticle);
            holder.designation = (TextView) row.findViewById(R.id.designationarticle);
            holder.codearticle = (scjTextView) row.findViewById(R.id.codearticle);


            // These four rows come from the layout, and the loops below append 25 cells to each
            // after any children the layout already holds.
            TableRow coltaille = (TableRow) row.findViewById(R.id.taille);
            TableRow tarif = (TableRow) row.findViewById(R.id.tarif);
            TableRow tarifpvc = (TableRow) row.findViewById(R.id.tarifpvc);
            TableRow qte = (TableRow) row.findViewById(R.id.qte);
            holder.sumQte = (scjTextView) row.findViewById(R.id.txtSumQte);


            // Arrays have 26 slots but only 1 to 25 are filled, so slot 0 stays null and column m
            // maps to article index m - 1.
            holder.gri = new TextView[26];
            holder.tar = new TextView[26];
            holder.pvc = new TextView[26];
            holder.qte = new Button[26];

            // Cells are added left to right, so the view at index m is the m-th cell added to its
            // row.
            for (int m = 1; m < 26; m++) {
                holder.gri[m] = new TextView(_context);
                holder.gri[m].setGravity(Gravity.CENTER);
                holder.gri[m].setWidth((int) (50 * density));
                holder.gri[m].setHeight((int) (40 * density));
                holder.gri[m].setTextSize(14);
                holder.gri[m].setTextColor(Color.parseColor("#000000"));
                holder.gri[m].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                coltaille.addView(holder.gri[m]);
            }
            for (int m = 1; m < 26; m++) {
                holder.tar[m] = new TextView(_context);
                holder.tar[m].setGravity(Gravity.CENTER);
                holder.tar[m].setWidth((int) (40 * density));
                holder.tar[m].setHeight((int) (40 * density));
                holder.tar[m].setTextSize(12);
                holder.tar[m].setTextColor(Color.parseColor("#000000"));
                tarif.addView(holder.tar[m]);
            }
            for (int m = 1; m < 26; m++) {
                holder.pvc[m] = new TextView(_context);
                holder.pvc[m].setGravity(Gravity.CENTER);
                holder.pvc[m].setWidth((int) (40 * density));
                holder.pvc[m].setHeight((int) (40 * density));
                holder.pvc[m].setTextSize(12);
                holder.pvc[m].setTextColor(Color.parseColor("#000000"));
                tarifpvc.addView(holder.pvc[m]);
            }
            for (int m = 1; m < 26; m++) {
                holder.qte[m] = new Button(_context);
                holder.qte[m].setTag(position);
                holder.qte[m].setGravity(Gravity.CENTER);
                holder.qte[m].setWidth((int) (40 * density));
                holder.qte[m].setHeight((int) (40 * density));
                holder.qte[m].setTextSize(12);
                holder.qte[m].setTextColor(Color.parseColor("#000000"));
                holder.qte[m].setClickable(true);
                qte.addView(holder.qte[m]);
            }

            // Storing the holder lets a recycled row skip inflation and the 100 cell creations and
            // go straight to rebinding.
            row.setTag(holder);
        } else {
            holder = (GrilleArticleActif) row.getTag();
        }

        final GrilleArticle grill = Article[position];
        // Article index (0 to 24) whose quantity button gets the highlight; a value outside that
        // range matches no column, so nothing is highlighted.
        final int focus = grill.Focus;
        holder.reference.setText(grill.LIG);
        holder.designation.setText(grill.Libelle);
        holder.codearticle.setText(grill.Code);
        holder.sumQte.setText(format.format(grill.nbpiece));
        holder.vignette.setImageURI(Uri.parse(grill.pathImage));

        // Each pass rewrites background, enabled state and text for one column, so a recycled row
        // keeps nothing from the article it showed before.
        for (int ok = 0; ok < 25; ok++) {
            final int indexVue = ok + 1;

            // A size marked 0 in TailleAutorise cannot take a quantity: its button is disabled,
            // and it is grey only when a size label exists, otherwise the column blends into the
            // background.
            if ((grill.TailleAutorise[ok]) == 0) {
                holder.qte[indexVue].setEnabled(false);
                holder.qte[indexVue].setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (grill.Taille[ok] != null) {
                    holder.gri[indexVue].setBackgroundColor(Color.parseColor("#D0D0D0"));

                    holder.tar[indexVue].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    holder.pvc[indexVue].setBackgroundColor(Color.parseColor("#D0D0D0"));
                    holder.qte[indexVue].setBackgroundColor(Color.parseColor("#D0D0D0"));
                } else {
                    holder.gri[indexVue].setBackgroundColor(Color.TRANSPARENT);
                    holder.tar[indexVue].setBackgroundColor(Color.TRANSPARENT);
                    holder.pvc[indexVue].setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // Allowed sizes get a white background in all four rows and are enabled again,
                // undoing a disabled state left by an earlier bind.
                holder.gri[indexVue].setEnabled(true);
                holder.gri[indexVue].setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.tar[indexVue].setEnabled(true);
                holder.tar[indexVue].setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.pvc[indexVue].setEnabled(true);
                holder.pvc[indexVue].setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.qte[indexVue].setEnabled(true);
                holder.qte[indexVue].setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Runs after the background is set so the highlight wins; e.g. Focus 3 matches when ok
            // is 3 and colours button 4.
            if (focus == ok) {
                holder.qte[focus + 1].setBackgroundColor(Color.parseColor("#67CAE5"));
            }

            holder.gri[indexVue].setText(grill.Taille[ok]);

            // A null price shows as empty text rather than leaving the previous article's value in
            // a recycled cell.
            if (grill.TarifBrut[ok] == null) {
                holder.tar[indexVue].setText("");
            } else {
                holder.tar[indexVue].setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(grill.TarifBrut[ok], false)));
            }
            if (grill.Pvc[ok] == null) {
                holder.pvc[indexVue].setText("");
            } else {
                holder.pvc[indexVue].setText(scjNum.FormatDecimalDb(scjNum.FormatDecimal(grill.Pvc[ok], false)));
            }
            holder.qte[indexVue].setText(grill.Quantite[ok]);
        }

        return row;
    }

    /**
     * Row holder kept in the row's tag; getView reads and writes only the arrays, the header views
     * and sumQte.
     */
    static class GrilleArticleActif {

        ImageView vignette;
        TextView reference;
        TextView designation;
        TextView position;
        TextView codearticle;
        TableRow grille;
        LinearLayout coltaille;
        TextView gri1, gri2, gri3, gri4, gri5, gri6, gri7, gri8, gri9, gri10, gri11, gri12, gri13, gri14, gri15, gri16, gri17, gri18, gri19, gri20, gri21, gri22, gri23, gri24, gri25;
        TextView tar1, tar2, tar3, tar4, tar5, tar6, tar7, tar8, tar9, tar10, tar11, tar12, tar13, tar14, tar15, tar16, tar17, tar18, tar19, tar20, tar21, tar22, tar23, tar24, tar25;
        TextView pvc1, pvc2, pvc3, pvc4, pvc5, pvc6, pvc7, pvc8, pvc9, pvc10, pvc11, pvc12, pvc13, pvc14, pvc15, pvc16, pvc17, pvc18, pvc19, pvc20, pvc21, pvc22, pvc23, pvc24, pvc25;
        Button qte1, qte2, qte3, qte4, qte5, qte6, qte7, qte8, qte9, qte10, qte11, qte12, qte13, qte14, qte15, qte16, qte17, qte18, qte19, qte20, qte21, qte22, qte23, qte24, qte25;

        TextView[] gri;
        TextView[] tar;
        TextView[] pvc;
        Button[] qte;
        scjTextView sumQte;
    }
}
