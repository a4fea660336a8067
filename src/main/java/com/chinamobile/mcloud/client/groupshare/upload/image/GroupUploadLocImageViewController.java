package com.chinamobile.mcloud.client.groupshare.upload.image;

import android.content.Context;

import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaViewController;

import java.util.ArrayList;

/**
 * View controller for the group upload screen: it drops the header and fills the list through
 * GroupUploadMediaAdapter.
 */
public class GroupUploadLocImageViewController extends CloudUploadLocMediaViewController{

	public GroupUploadLocImageViewController(Context context, BaseMediaCallBack callBack) {
		super(context,callBack);
	}

	@Override
	public void initHeadView() {
	}

	@Override
	public void initAdapter() {
		// Starts with an empty list; items arrive later through the base controller.
		listAdapter = new GroupUploadMediaAdapter(new ArrayList<BackupLocInfo>(), context);
		listAdapter.setOnExItemClickListener(onItemClickListener);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void setBottomTitle(String title) {
		super.setBottomTitle(title);
		if (context == null) {
			return;
		}
	}

}
