/*
 * Pairs a view with the CommonDialog.ViewCallback meant for it.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.view.View;

public class ItemView {
	public View view;
	public CommonDialog.ViewCallback callback;
}
