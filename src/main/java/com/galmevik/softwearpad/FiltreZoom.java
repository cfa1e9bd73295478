package com.galmevik.softwearpad;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.util.Properties;

/**
 * Shows a picture full size in a dialog: an article photo, named by its file, or a document
 * picture of VISUELS such as CGV_<société>.jpg. A tap closes it.
 */
public class FiltreZoom {

	public FiltreZoom(Context context, String image) {
		Properties config = appSession.getInstance().config;
		File file = new File(config.getProperty("carte_sd") + "/VISUELS/Articles/IMG/PHOTO/" + image);
		if (!file.exists()) file = new File(config.getProperty("internal_sd") + "/VISUELS/" + image);

		final Dialog dialog = new Dialog(context);
		ImageView img = new ImageView(context);
		img.setImageURI(Uri.fromFile(file));
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { dialog.dismiss(); }
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(img);
		dialog.show();
	}
}
