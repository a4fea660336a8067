package com.neusoft.html.layout.nodes;

/**
 * Fires when the page stays pressed past the long-press delay and hands the press to onLongPress.
 */
class LongPressTask implements Runnable {
	final HtmlPage host;

	LongPressTask(HtmlPage host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.tapPending = false;
		host.onLongPress(null);
	}
}
