/*
 * An AdapterView with one child, used for the banner. setSelection asks the adapter for the view
 * at a position, passing the current view for reuse, then sizes it to fill the flow and tells the
 * indicator. A runnable on the main looper reposts itself to advance the flow: startAutoFlowTimer
 * starts it, and detaching from the window stops it. setFlowIndicator links the indicator both
 * ways, so the indicator can read getViewsCount.
 */
package com.spring.framgent;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.spring.gowhere.R;

/**
 * Shows one view of its adapter at a time, filling its own size. Once the auto-flow timer is
 * started it moves to the next position every time span, and each switch is told to the flow
 * indicator. The side buffer is the number of real slides behind the adapter's positions.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Told the view and adapter position that the flow has switched to.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * The indicator draws this many circles, so the sidebuffer attribute or setmSideBuffer must
	 * match the number of distinct slides.
	 */
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	private long mTimeSpan = 3000;
	private View mCurrentView;
	private FlowIndicator mIndicator;
	/**
	 * Bound to the main looper, so every automatic switch changes the views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrentAdapterIndex + 1);
			// Reposting keeps the chain alive until removeCallbacks. At the adapter's last
			// position setSelection changes nothing, but the chain keeps running.
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, mSideBuffer);
		a.recycle();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/**
	 * The number of real slides, which the indicator draws as circles.
	 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/**
	 * Starts moving to the next view every time span; a timer already running starts over.
	 */
	public void startAutoFlowTimer() {
		// Removing first keeps a single pending callback, so repeated calls never make the flow
		// advance faster.
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the chain of reposts, so the flow stops advancing once it leaves the window.
		mHandler.removeCallbacks(mAutoFlow);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Cleared so the new adapter builds a fresh view instead of rebinding one from the old
		// adapter.
		mCurrentView = null;
		removeAllViewsInLayout();
		if (mAdapter != null && mAdapter.getCount() > 0) {
			setSelection(0);
		}
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		// With no adapter or an out-of-range position, the current view and the indicator stay
		// unchanged.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mCurrentAdapterIndex = position;
		// Given the current view to reuse, ImageAdapter rebinds it in place and returns it, so the
		// child is normally added only the first time.
		View view = mAdapter.getView(position, mCurrentView, this);
		if (view != mCurrentView) {
			removeAllViewsInLayout();
			addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
			mCurrentView = view;
		}
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentView, mCurrentAdapterIndex);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The child is measured to exactly the flow's size, so it fills the flow as its layout
			// params ask.
			mCurrentView.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}
}
