package com.neusoft.html.layout.nodes.widget;

/**
 * Fires when a widget stays pressed past the long-press delay: the press is no longer a tap.
 */
class LongPressChecker implements Runnable {
	final BaseWidget widget;

	LongPressChecker(BaseWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		widget.tapPending = false;
		widget.longPressed = true;
	}
}
