package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mcloud.client.logic.model.album.BatchInfoPhoto;

import java.io.File;

/**
 * 相册数据的转换
 */
public final class AlbumConvertUtils {

    private AlbumConvertUtils() {
    }

    /**
     * 本地图片 path 转成待上传的相册照片：名称、大小取自文件，来源为本地，batchId 可为 null
     */
    public static BatchInfoPhoto getBatchInfoPhotoByPath(String path, String batchId) {
        File file = new File(path);
        BatchInfoPhoto photo = new BatchInfoPhoto();
        photo.localPath = path;
        photo.contentName = file.getName();
        photo.size = file.length();
        photo.batchId = batchId;
        photo.selectType = BatchInfoPhoto.SELECT_TYPE_LOCAL;
        return photo;
    }
}
