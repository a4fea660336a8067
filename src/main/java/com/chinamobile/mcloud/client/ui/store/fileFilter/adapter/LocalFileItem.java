/*
 * Fills a file row for LocalAdapter with name, modified date and formatted size, then picks an
 * icon loader from the file path. Images and videos get thumbnail loaders, software packages get
 * their package icon through ImageLoader, and anything else gets the generic thumbnail loader with
 * a type icon chosen from the file name as fallback. The video overlay is shown only for video
 * paths and hidden otherwise.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.VideoUtil;

import java.util.Date;

/**
 * 
 * 本地文件部分
 */
public class LocalFileItem extends LocalCommItem {

	public LocalFileItem(Context context, LocalAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void convert(int position, CommonHolder mCommonHolder, FileModel data) {
		super.convert(position, mCommonHolder, data);
		
		mCommonHolder.setText(R.id.tv_name, data.getFileName());
		mCommonHolder.setText(R.id.tv_date, DateUtil.formateLogDate(new Date(data.getLastModifyTime())));
		mCommonHolder.setText(R.id.tv_size, FileUtil.formatSize(data.getFileSize()));
		
		ImageView imageView = (ImageView) mCommonHolder.getView(R.id.iv_icon);
		// Checks run in this order, so a path that matched both the image and the video test would
		// be treated as an image.
		if (FileUtil.isImageType(data.getPath())) {
			ImageUtils.loadThumbnail4FileFilter(imageView,data,null,FileUtil.get96IconFromPathSpecialVideo(data.getFileName(), 1),1);
		} else if (FileUtil.isVideoType(data.getPath())) {
			VideoUtil.loadThumbnail(imageView, data.getPath(), data.getLastModifyTime(),FileUtil.get96IconFromPath(data.getFileName()));
		} else if(FileUtil.isSoftwareType(data.getPath())){
			LocalFileItem.loadThumbnail(mContext,imageView, data,R.drawable.home_and_filelist_type_apkfiletype);
		}else {
			ImageUtils.loadThumbnail(imageView,data,null,FileUtil.get96IconFromPath(data.getFileName()),0);
		}
		
		// Set both ways because a reused holder may still show the overlay from an earlier video
		// row.
		if (FileUtil.isVideoType(data.getPath())) {
			mCommonHolder.setViewVisibility(R.id.iv_video_bg, View.VISIBLE);
		} else {
			mCommonHolder.setViewVisibility(R.id.iv_video_bg, View.GONE);
		}
	}
	
	
	/**
	 * Loads the package icon for the file at the item's path through ImageLoader, with defaultIcon
	 * as the fallback.
	 */
	public static void loadThumbnail(Context context, ImageView imageView, FileModel item, int defaultIcon) {
		String path = item.getPath();
		ImageLoader.getInstance().displayApkIcon(imageView,path, defaultIcon);
	}

}
