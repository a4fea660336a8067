/*
 * Delivers a delayed single tap at the stored down point, then clears the pending-tap state.
 */
package com.neusoft.html.layout.nodes;

class RefreshTask implements Runnable {
	final HtmlPage host;

	RefreshTask(HtmlPage htmlpage) {
		super();
		this.host = htmlpage;
	}

	@Override
	public void run() {
		host.onSingleTap(host.downX, host.downY);
		host.tapPending = false;
		host.doubleTapTask = null;
	}
}
