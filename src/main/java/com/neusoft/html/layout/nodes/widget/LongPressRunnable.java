/*
 * Delayed single-tap task that BaseWidget posts after the double-tap timeout; run reports the tap
 * at the original down point and clears the widget's pending-tap state.
 */
package com.neusoft.html.layout.nodes.widget;

/**
 * 双击等待超时后执行单击。
 */
class LongPressRunnable implements Runnable {
	final BaseWidget widget;

	LongPressRunnable(BaseWidget baseWidget) {
		this.widget = baseWidget;
	}

	@Override
	public void run() {
		widget.onTap(widget.downX, widget.downY);
		widget.tapPending = false;
		widget.pendingTap = null;
	}
}
