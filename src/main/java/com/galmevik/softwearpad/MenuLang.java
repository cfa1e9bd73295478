/*
 * Provides a strip of language flag buttons, built when the layout is inflated. It has one image
 * button per language from ListOfPARLANGUE, each carrying that language's ID_LANGUE as both its
 * view id and its tag. A click resets every button's background, highlights the clicked one and
 * passes its id as a string to the registered OnLangClickListener. setSelection highlights a
 * language by view id without notifying anyone.
 */
package com.galmevik.softwearpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmevik.component.scjImageButton;
import com.galmevik.extended.PARLANGUE;
import com.galmevik.listofextended.ListOfPARLANGUE;

import java.io.File;

public class MenuLang extends RelativeLayout {

	private LinearLayout LL;
	private float scale;
	private OnLangClickListener listener;
	

	public void setOnLangClickListener(OnLangClickListener listener) {
		this.listener = listener;
	}

	public MenuLang(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The display density converts dp to pixels. On a density of 2.0, 40 dp becomes 80 px.
		scale = context.getResources().getDisplayMetrics().density;

		initLang(context, attrs);
	}

	private void initLang(Context context, AttributeSet attrs) {

		String SDcard = appSession.getInstance().config.getProperty("internal_sd");
		String SrcPath = SDcard + "VISUELS/";
		Log.i("CHEMIN", "LANGUE:" + SrcPath);

		LL = new LinearLayout(context);
		LL.setPadding(2, 0, 3, 0);
		LL.setBackgroundColor(Color.parseColor("#75C0C0C0"));
		ListOfPARLANGUE listLangue = new ListOfPARLANGUE();
		for (PARLANGUE langue : listLangue.getListeLangue()) {
			scjImageButton flag = new scjImageButton(context);
			// The id is what setSelection matches against, and the tag is what a click reports.
			flag.setId(langue.ID_LANGUE);

			// Si le fichier existe
			if (!langue.LAN_FLAG.equals("")) {
				if (new File(SrcPath + langue.LAN_FLAG).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(SrcPath + langue.LAN_FLAG);
					// The image is scaled to a 40 dp square, while the button's layout box is 60
					// by 50 dp.
					bitmap = Bitmap.createScaledBitmap(bitmap, (int) (40 * scale),
							(int) (40 * scale), true);
					flag.setImageBitmap(bitmap);
				}
			}

			flag.setBackgroundColor(Color.parseColor("#10D3D3D3"));
			flag.setMinimumWidth((int) (40 * scale));
			flag.setMaxWidth((int) (40 * scale));
			LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
					(int) (60 * scale), (int) (50 * scale));
			flag.setLayoutParams(LP);
			flag.setTag(langue.ID_LANGUE);
			flag.setOnClickListener(langOnClickListener);
			LL.addView(flag);
		}
		addView(LL);
	}

	/**
	 * Every child is reset to the plain background first, so exactly one flag is highlighted after
	 * a click.
	 */
	private OnClickListener langOnClickListener = new OnClickListener() {
		public void onClick(View v) {

			Log.i("Lang", "child:" + LL.getChildCount());
			Log.i("Lang", "taille:" + v.getWidth() + "/" + v.getHeight());

			for (int i = 0; i < LL.getChildCount(); i++) {
				LL.getChildAt(i).setBackgroundColor(Color.parseColor("#10D3D3D3"));
			}
			v.setBackgroundColor(Color.parseColor("#BDD74C"));

			String langue = v.getTag().toString();
			langClicked(langue);

		}
	};

	public void setSelection(int langue) {
		for (int i = 0; i < LL.getChildCount(); i++) {
			View vChild = LL.getChildAt(i);
			if (vChild.getId() == langue) {
				vChild.setBackgroundColor(Color.parseColor("#BDD74C"));
			} else {
				vChild.setBackgroundColor(Color.parseColor("#10D3D3D3"));
			}
		}
	}

	public void langClicked(String idLangue) {
		// setOnLangClickListener must have been called before any flag is clicked, since the
		// listener is called directly.
		listener.onLangClick(idLangue, this);
	}

	// interface d'ecoute et son instance callback

	public interface OnLangClickListener {
		public void onLangClick(String id, MenuLang lang);
	}

}
