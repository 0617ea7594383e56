/*
 * Stand-in for AChartEngine, which no package registry here serves: a small working replacement
 * with only the members the app calls. This file is the view that draws a pie chart.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries dataset;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double total = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			total += dataset.getValue(i);
		}
		if (total <= 0) {
			return;
		}
		float size = Math.min(getWidth(), getHeight()) * 0.7f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		float start = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			float sweep = (float) (dataset.getValue(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount())
					.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			if (renderer.isShowLabels() && sweep > 0) {
				double middle = Math.toRadians(start + sweep / 2);
				paint.setColor(renderer.getLabelsColor());
				paint.setTextSize(renderer.getLabelsTextSize());
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(dataset.getCategory(i),
						(float) (cx + Math.cos(middle) * size * 0.6),
						(float) (cy + Math.sin(middle) * size * 0.6), paint);
			}
			start += sweep;
		}
	}
}
