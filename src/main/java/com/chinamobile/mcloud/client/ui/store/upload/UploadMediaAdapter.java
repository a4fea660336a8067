/*
 * Media list adapter that keeps all of BaseMediaAdapter's behaviour and changes only the group
 * header holder to UploadTitleViewHolder.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaAdapter;

import java.util.List;

public class UploadMediaAdapter extends BaseMediaAdapter {

	public UploadMediaAdapter(List<BackupLocInfo> photoInfos, Context context) {
		super(photoInfos, context);
	}

	@NonNull
	@Override
	protected TitleViewHolder newGroupViewHolder() {
		// Each call returns a new holder, so group headers in this list hide the backup label.
		return new UploadTitleViewHolder();
	}

}
