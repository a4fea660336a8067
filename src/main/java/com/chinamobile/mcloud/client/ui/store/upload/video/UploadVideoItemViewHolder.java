/*
 * Item holder for the upload list that binds like ItemViewHolder and then shows a formatted
 * duration only for items whose file type is "local_video".
 */
package com.chinamobile.mcloud.client.ui.store.upload.video;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.TimeUtil;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;

public class UploadVideoItemViewHolder extends ItemViewHolder {

	@Override
	public void setItemViewHolder(Context context, int groupPosition, int position, FileBase data, OnExItemClickListener onItemClickListener) {
		super.setItemViewHolder(context, groupPosition, position, data, onItemClickListener);
		// Both branches set visibility because a holder can be rebound to another item, and a
		// duration left visible from a video would otherwise show on a non-video item; data must
		// be non-null here.
		if ("local_video".equals(data.getFileType())) {
			tvVideoDuration.setText(TimeUtil.formatVideoDuration(data.getDuration()));
			tvVideoDuration.setVisibility(View.VISIBLE);
		} else {
			tvVideoDuration.setVisibility(View.GONE);
		}
	}

}
