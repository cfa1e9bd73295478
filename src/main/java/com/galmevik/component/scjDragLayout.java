package com.galmevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class scjDragLayout  extends scjImageView
{
	private Animation animDragRight ; 

	public scjDragLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		animDragRight = AnimationUtils.loadAnimation( context,  R.anim.drag_right ) ;
		
		// Inflates R.layout.cloud with no parent and starts the drag animation on this view.
		// The cast requires that view to be an scjImageView.
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout              = inflater.inflate(R.layout.cloud, null);
		ImageView cloud  		 = (scjImageView)layout.findViewById(R.id.cloud);
		startAnimation(animDragRight);
	}

}
