/*
 * Fills a folder row with its name, modified date and the folder icon, and hides the check box,
 * the operation area and the size, since LocalAdapter routes folder clicks to onFloderClick rather
 * than selecting them.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DateUtil;

import java.util.Date;

/**
 * 本地文件夹
 */
public class LocalFolderItem extends LocalCommItem {

	public LocalFolderItem(Context context, LocalAdapter mAdapter){
		super(context,mAdapter);
	}
	@Override
	protected void convert(final int position, CommonHolder mCommonHolder, final FileModel data) {
		super.convert(position, mCommonHolder, data);
		
		// Hidden on every bind, whatever showState is, so a reused holder never shows selection
		// controls on a folder.
		mCommonHolder.setViewVisibility(R.id.cb_selected, View.GONE);
		mCommonHolder.setViewVisibility(R.id.rl_operation, View.GONE);
		mCommonHolder.setViewVisibility(R.id.tv_size, View.GONE);
		
		mCommonHolder.setText(R.id.tv_name, data.getFileName());
		mCommonHolder.setText(R.id.tv_date, DateUtil.formateLogDate(new Date(data.getLastModifyTime())));
		mCommonHolder.setBackground(R.id.iv_icon, R.drawable.home_and_filelist_type_file);

	}

}
