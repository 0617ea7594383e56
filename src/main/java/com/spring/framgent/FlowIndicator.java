/*
 * Extends ViewFlow's switch listener with a setter for the ViewFlow and a scroll callback.
 */
package com.spring.framgent;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);
	public void onScrolled(int h, int v, int oldh, int oldv);
}
