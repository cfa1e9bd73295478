/*
 * Activity that only runs the inherited scjActivity creation and adds nothing of its own.
 */
package com.galmevik.softwearpad;

import android.os.Bundle;

import com.galmevik.scjactivity.scjActivity;

public class testExpandable extends scjActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
