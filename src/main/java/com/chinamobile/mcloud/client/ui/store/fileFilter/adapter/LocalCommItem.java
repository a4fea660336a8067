/*
 * Shared base for LocalAdapter's row binders, holding the context, the owning adapter, a content
 * type of 1001 and the user number read from UserData when built; its convert sets nothing, so
 * subclasses call it and then fill their own views.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;

import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;

/**
 * 
 * 绘制本地列表项时一些基础
 */
public class LocalCommItem {
	protected Context mContext;
	protected LocalAdapter mAdapter;
	protected int contentType = 1001;
	protected String mMsisdn;
	
	public LocalCommItem(Context context, LocalAdapter adapter){
		mContext = context;
		this.mAdapter = adapter;
		mMsisdn= UserData.getInstance(mContext).getUserNumber();
	}

	protected void convert(final int position, CommonHolder mCommonHolder, final FileModel data) {
		
	}
}
