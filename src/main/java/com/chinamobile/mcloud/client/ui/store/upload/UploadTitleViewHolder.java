/*
 * Group header holder for upload lists that binds like TitleViewHolder and then hides the backup
 * label.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.TitleViewHolder;

public class UploadTitleViewHolder extends TitleViewHolder {

	@Override
	public void setTitleViewHolder(BackupLocInfo backupLocInfo, int position, OnExItemClickListener<FileBase> onExItemClickListener) {
		super.setTitleViewHolder(backupLocInfo, position, onExItemClickListener);
		// Runs after the base bind so the label stays hidden even if the base bind makes it
		// visible.
		tvBackup.setVisibility(View.GONE);
	}
}
