/*
 * View controller for the local-video picker. It sets up an UploadVideoAdapter with the shared
 * item-click listener and uses the movie drawable for its empty state.
 */
package com.chinamobile.mcloud.client.ui.store.upload.video;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaViewController;

import java.util.ArrayList;

public class CloudUploadLocVideoViewController extends CloudUploadLocMediaViewController {

	public CloudUploadLocVideoViewController(Context context, BaseMediaCallBack baseMediaCallBack) {
		super(context, baseMediaCallBack);
	}

	@Override
	public void initAdapter() {
		// The adapter starts with an empty list, and the click listener is attached before the
		// adapter is set on listView.
		listAdapter = new UploadVideoAdapter(new ArrayList<BackupLocInfo>(), context);
		listAdapter.setOnExItemClickListener(onItemClickListener);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void setBottomTitle(String str) {
		super.setBottomTitle(str);
		if (context == null) {
			return;
		}
	}

	@Override
	protected int getEmptyResource() {
		// Image shown by the base controller when there is nothing to list.
		return R.drawable.empty_movie_img;
	}

}
