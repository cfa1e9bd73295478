package com.galmevik.softwearpad;

import android.content.Intent;
import android.os.Bundle;

import com.galmevik.scjactivity.scjActivity;

/**
 * Demo mode (setting demo = "true"), opened by SplashActivity instead of the sign-in screen. Nothing
 * in the code tells what it shows: it hands on to the sign-in screen, so that the start goes on.
 */
public class Demo extends scjActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SoftwearPad.class));
		finish();
	}
}
