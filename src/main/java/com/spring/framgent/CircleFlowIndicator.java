/*
 * Paints a row of circles showing which banner slide is on screen. Its ViewFlow registers through
 * setViewFlow, which fixes the circle count and asks for a new measure. Each onSwitched stores the
 * position and redraws. Sizes and colours come from the CircleFlowIndicator attributes, with
 * defaults based on density.
 */
package com.spring.framgent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.spring.gowhere.R;

/**
 * Draws one circle per real slide of its ViewFlow and marks the current slide with the active
 * circle. Types 0 (stroke) and 1 (fill) choose how a circle is painted.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int STYLE_STROKE = 0;
	private float radius;
	private float activeRadius;
	private float circleSeparation;
	private boolean centered;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		// The default radius is 4 dp: at density 2 that is 8 px.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		// The default spacing leaves 2 dp between circles: a radius of 8 px at density 2 gives 16
		// + 4 = 20 px from one centre to the next.
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * radius + 2 * density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		initPaint(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, 1));
		initPaint(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, Color.GRAY),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private void initPaint(Paint paint, int color, int type) {
		// Only type 0 strokes; every other value fills.
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setColor(color);
	}

	private int getCount() {
		return viewFlow != null ? viewFlow.getViewsCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		float left = getPaddingLeft();
		if (centered) {
			// Centering ignores padding: a 300 px width with three circles 20 px apart starts at
			// (300 - 60) / 2 = 120.
			left = (getWidth() - count * circleSeparation) / 2;
		}
		// The row is placed by the active radius, so a larger active circle still fits under the
		// top padding.
		float cy = getPaddingTop() + activeRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * circleSeparation, cy, radius, mPaintInactive);
		}
		// Positions come from an endless adapter, so they are wrapped: position 7 with two circles
		// marks circle 1. Drawn last, the active circle covers its inactive one.
		canvas.drawCircle(left + radius + (currentPosition % count) * circleSeparation, cy,
				activeRadius, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least one circle wide, so the view has a width before its ViewFlow is set.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(getCount(), 1)
				* circleSeparation);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * activeRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The measured width depends on the circle count, so a new flow needs a new measure as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}
}
