/*
 * Row holder for the group upload list, which binds each file like the base holder and then hides
 * the ivCloudNo view.
 */
package com.chinamobile.mcloud.client.groupshare.upload.image;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;

public class GroupUploadMediaItemViewHolder extends ItemViewHolder {

	@Override
	public void setItemViewHolder(Context context, int type, int position, FileBase fileBase, OnExItemClickListener itemClickListener) {
		super.setItemViewHolder(context, type, position, fileBase, itemClickListener);
		// Runs after the base binding, so GONE is the last visibility set on ivCloudNo for every
		// row.
		ivCloudNo.setVisibility(View.GONE);
	}
}
