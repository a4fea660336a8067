/*
 * Static helpers that build cached thumbnail file paths for cloud and local images, and copy basic
 * fields of a cloud file model into a FileBase.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ImageUtils;

public final class FileBaseUtil{
	private FileBaseUtil() {}
	
	/**
	 * 取得云端图片缩略图的路径
	 */
	public static String getCloudImageThumbnail(FileBase fileBase){
		// A null argument gives an empty path, not null. For id "a1" and version 3 the path ends
		// in "a13.png"; a null version gives "a1null.png".
		if(fileBase==null) return "";
		return GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH + fileBase.getId() + fileBase.getFileVersion()+ ".png";
	}
	
	/**
	 * 取得本地图片缩略图的路径
	 */
	public static String getLocalImageThumbnail(FileBase fileBase){
		if(fileBase==null) return "";
		String path = fileBase.getPath();
		long lastModifyTime =fileBase.getLastModifyTime();
		// The local thumbnail name comes from ImageUtils.getItemId, which is given the file path
		// and its last modify time.
		String id = ImageUtils.getItemId(path, lastModifyTime);
		return GlobalConstants.DisplayConstants.TEMP_LOC_IMAGE_PATH  + id + ".png";
	}

	/**
	 * Always returns a new FileBase. A null model yields one with no fields copied, so its id is
	 * null and it compares only to itself.
	 */
	public static FileBase convertCloudFile2Base(CloudFileInfoModel file) {
        FileBase fb = new FileBase();
		if (file != null) {
			fb.setId(file.getFileID());
			fb.setName(file.getName());
			fb.setSize(file.getSize());
			fb.setDigest(file.getDigest());
		}
		return fb;
	}

}
