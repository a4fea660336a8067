/*
 * List adapter that differs from the upload adapter only in its row holder. Every row it makes is
 * a GroupUploadMediaItemViewHolder.
 */
package com.chinamobile.mcloud.client.groupshare.upload.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.store.upload.UploadMediaAdapter;

import java.util.List;

public class GroupUploadMediaAdapter extends UploadMediaAdapter {

	public GroupUploadMediaAdapter(List<BackupLocInfo> list, Context mContext) {
		super(list, mContext);
	}

	@Override
	@NonNull
	protected ItemViewHolder newItemViewHolder() {
		// Factory hook that the base adapter uses to create each row holder.
		return new GroupUploadMediaItemViewHolder();
	}
}
