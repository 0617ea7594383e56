/*
 * Stand-in for AChartEngine, which no package registry here serves: a small working replacement
 * with only the members the app calls. This file builds the pie chart view.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	/**
	 * A view drawing the series as a pie, slice i in the colour of series renderer i.
	 */
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
