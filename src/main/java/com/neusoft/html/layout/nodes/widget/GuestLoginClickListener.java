/*
 * Calls the callback's login method when the guest mask's login button is clicked; other widgets
 * and a missing callback are ignored.
 */
package com.neusoft.html.layout.nodes.widget;

class GuestLoginClickListener implements WidgetListener {
	final GuestMaskNode owner;

	GuestLoginClickListener(GuestMaskNode node) {
		owner = node;
	}
	@Override
	public void onWidgetClick(BaseWidget item) {
		if (owner.callback == null || item != owner.loginButton) {
			return;
		}
		owner.callback.login();
	}
}
