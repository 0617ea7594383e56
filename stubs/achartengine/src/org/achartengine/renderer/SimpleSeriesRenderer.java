/*
 * Stand-in for AChartEngine, which no package registry here serves: a small working replacement
 * with only the members the app calls. This file holds the colour of one series.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
