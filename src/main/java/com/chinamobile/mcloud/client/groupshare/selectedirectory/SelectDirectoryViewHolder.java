/*
 * Holds the icon, name, update-time and modifier views of one folder row, looked up once when the
 * row is created.
 */
package com.chinamobile.mcloud.client.groupshare.selectedirectory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class SelectDirectoryViewHolder extends RecyclerView.ViewHolder {
	ImageView thumbnailIconIV;
	TextView fileNameTV;
	TextView updateTimeTV;
	TextView modifierTV;

	/**
	 * The row layout must contain all four ids, or the matching field stays null.
	 */
	public SelectDirectoryViewHolder(View view) {
		super(view);
		thumbnailIconIV = (ImageView) view.findViewById(R.id.iv_icon);
		fileNameTV = (TextView) view.findViewById(R.id.tv_file_title);
		updateTimeTV = (TextView) view.findViewById(R.id.tv_update_time);
		modifierTV = (TextView) view.findViewById(R.id.tv_modifier);
	}
}
