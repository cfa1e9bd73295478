/*
 * Draws one vertical gauge: a grey track in the middle third of the view, a dark blue fill up to
 * graduation, and a black line with a value-and-unit label at each yAxes entry, plus the title at
 * the top and the legend at the bottom. Each setter stores its value and calls invalidate, so
 * onDraw recomputes the whole picture from the fields on every pass.
 */
package com.galmevik.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * One vertical bar filled up to the current value (graduation), with a line and a label for each
 * tier of yAxes, the title above and the legend below. Values run from minValue to the highest of
 * the tiers and the graduation.
 */
public class scjBarChart extends View {
	private int minValue = 0;
	private String devise = "", legende = "", title = "";
	private ArrayList<Integer> yAxes = new ArrayList<Integer>();
	private float graduation = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public scjBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMinValue(int minValue) { this.minValue = minValue; invalidate(); }
	public void setDevise(String devise) { this.devise = devise; invalidate(); }
	public void setLegende(String legende) { this.legende = legende; invalidate(); }
	public void setTitle(String title) { this.title = title; invalidate(); }
	public void setYAxes(ArrayList<Integer> yAxes) { this.yAxes = yAxes; invalidate(); }
	public void setGraduation(float graduation) { this.graduation = graduation; invalidate(); }

	@Override
	protected void onDraw(Canvas canvas) {
		// The scale tops out at the largest of graduation and the yAxes values, so neither the
		// fill nor a tier line goes above the track.
		float max = graduation;
		for (Integer y : yAxes) max = Math.max(max, y);
		float text = 14 * getResources().getDisplayMetrics().density;
		// The track runs from two text heights below the top to two above the bottom, leaving room
		// for the title and legend; w is a third of the width, so the bar sits in the middle
		// third.
		float top = 2 * text, bottom = getHeight() - 2 * text, h = bottom - top, w = getWidth() / 3f;
		paint.setTextSize(text);
		paint.setColor(Color.BLACK);
		canvas.drawText(title, 0, text, paint);
		canvas.drawText(legende, 0, getHeight() - text / 2, paint);
		// Stops before the bar when the range is empty or the view too short, which also keeps max
		// - minValue from being zero in the divisions below.
		if (max <= minValue || h <= 0) return;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(w, top, 2 * w, bottom, paint);
		paint.setColor(Color.rgb(1, 55, 109));
		// Example: minValue 0, max 200, h 400 and graduation 50 put the top of the fill 100 pixels
		// above bottom.
		canvas.drawRect(w, bottom - h * (graduation - minValue) / (max - minValue), 2 * w, bottom, paint);
		paint.setColor(Color.BLACK);
		for (Integer y : yAxes) {
			// Same scale as the fill, so a tier equal to graduation lines up with the fill's top
			// edge.
			float py = bottom - h * (y - minValue) / (max - minValue);
			canvas.drawLine(w, py, 2 * w, py, paint);
			canvas.drawText(y + " " + devise, 2 * w + text / 2, py, paint);
		}
	}
}
