/*
 * Shows a themed progress dialog whose layout is set in the constructor; setMessage updates its
 * message TextView and returns the dialog so calls can chain.
 */
package com.evledex.scanlib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evledex.scanlib.R;

public class ProgressDialog2 extends Dialog {

	private TextView messageView = null;

	public ProgressDialog2(Context context) {
		super(context, R.style.ScanProgressDialog);
		setContentView(R.layout.sc_dialog_progress);
		messageView = (TextView) findViewById(R.id.tv_progress_dialog_msg);
	}

	/**
	 * Set the progress message
	 */
	public ProgressDialog2 setMessage(String message) {
		// If the layout has no view with that id, messageView is null and setMessage does nothing.
		if (messageView != null) {
			messageView.setText(message);
		}
		return this;
	}
}
