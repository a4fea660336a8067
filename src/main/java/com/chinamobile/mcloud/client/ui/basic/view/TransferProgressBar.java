/*
 * Compound view that inflates a static layout holding a progress bar and a cover image, adds it as
 * its only child, and forwards progress reads and writes to the inner bar and image changes to the
 * cover.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chinamobile.mcloud.R;

public class TransferProgressBar extends LinearLayout {

	public TransferProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public TransferProgressBar(Context context) {
		super(context);
		initContext(context);
	}

	private ProgressBar progressBar;
	private ImageView imageCover;

	public int getProgress() {
		return progressBar.getProgress();
	}

	protected void initContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent and then added, so the root's layout params from the layout file
		// are not applied here.
		View v = inflater.inflate(R.layout.transfer_progress_bar_static, null);
		addView(v);
		progressBar = (ProgressBar) v.findViewById(R.id.t_pb_static_front);
		imageCover = (ImageView) v.findViewById(R.id.t_pb_cover_image);
	}

	/**
	 * Takes a drawable resource id and shows it in the cover image above the bar.
	 */
	public void setCoverImageDrawable(int resId) {
		imageCover.setImageResource(resId);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
