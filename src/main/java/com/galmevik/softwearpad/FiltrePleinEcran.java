package com.galmevik.softwearpad;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galmevik.scjactivity.scjActivity;

/**
 * Plein écran vidéo : joue le fichier dont le chemin arrive dans l'extra VIDEO
 * (ouvert par Menu2, Menu et CatalogueFicheModele). Retour ferme l'écran.
 */
public class FiltrePleinEcran extends scjActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView video = new VideoView(this);
		video.setMediaController(new MediaController(this));
		video.setVideoPath(getIntent().getStringExtra("VIDEO"));
		setContentView(video);
		video.start();
	}
}
