/*
 * Upload adapter that swaps in UploadVideoItemViewHolder for list items, so local videos show
 * their duration, while group headers come from UploadMediaAdapter.
 */
package com.chinamobile.mcloud.client.ui.store.upload.video;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.store.upload.UploadMediaAdapter;

import java.util.List;

public class UploadVideoAdapter extends UploadMediaAdapter {

	public UploadVideoAdapter(List<BackupLocInfo> photoInfos, Context context) {
		super(photoInfos, context);
	}

	@NonNull
	@Override
	protected ItemViewHolder newItemViewHolder() {
		// Each call returns a new holder.
		return new UploadVideoItemViewHolder();
	}

}
