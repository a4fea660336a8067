/*
 * Row binder for LocalAdapter whose convert only calls the base convert, which sets no views, so
 * binding with it leaves the row as it was; building it still reads the user number.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;

/**
 * 本地文件部分
 */
public class LocalImageItem extends LocalCommItem {

    public LocalImageItem(Context context, LocalAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void convert(int position, CommonHolder mCommonHolder, FileModel data) {
        super.convert(position, mCommonHolder, data);

    }

}
