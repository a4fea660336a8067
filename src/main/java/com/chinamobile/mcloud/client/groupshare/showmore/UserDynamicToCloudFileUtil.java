/*
 * Turns group-share content items into CloudFileInfoModel objects in three shapes: one item with
 * full metadata, a list for download, and a list for copy. Each shape fills a different subset of
 * fields and reads the folder flag differently.
 */
package com.chinamobile.mcloud.client.groupshare.showmore;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicToCloudFileUtil {
    /**
     * A size that fails to parse is logged and left at 0. The folder flag is always false whatever
     * the content type, and the create time is stored both raw and as parsed milliseconds.
     */
    public static CloudFileInfoModel toCloudFileInfoModel(UserDynamicContentInfo object) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setName(object.getContentName());
        long fileSize = 0;
        try {
            // A non-numeric size text throws NumberFormatException, which is caught here so the
            // size stays 0.
            fileSize = Long.valueOf(object.getContentSize());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cloudFileInfoModel.setContentType(object.getUserContentType());

        cloudFileInfoModel.setSize(fileSize);
        cloudFileInfoModel.setCreateTime(object.getCreateTime());
        long createTime = DateUtil.parseNdDate(object.getCreateTime());
        // The one parsed create time serves as both update time and upload time.
        cloudFileInfoModel.setUpdateTime(createTime);
        cloudFileInfoModel.setUploadTime(createTime);
        cloudFileInfoModel.setIsFolder(false);
        cloudFileInfoModel.setFileID(object.getContentID());
        return cloudFileInfoModel;
    }

    /**
     * Unlike toCloudFileInfoModel, sizes are parsed with no catch. One size that
     * is not a plain number throws NumberFormatException and the whole list is lost. An empty
     * input gives an empty list.
     */
    public static List<CloudFileInfoModel> toDownloadCloudFileInfoModel(List<UserDynamicContentInfo> cloudAssets, String parentCatalogId) {
        // A null input list throws NullPointerException here, before the loop.
        List<CloudFileInfoModel> downloadCloudFileInfoModels = new ArrayList<>(cloudAssets.size());
        CloudFileInfoModel downloadCloudFileInfoModel;
        for (UserDynamicContentInfo info : cloudAssets) {
            downloadCloudFileInfoModel = new CloudFileInfoModel();
            downloadCloudFileInfoModel.setName(info.getContentName());
            downloadCloudFileInfoModel.setFileID(info.getContentID());
            downloadCloudFileInfoModel.setSize(Long.valueOf(info.getContentSize()));
            downloadCloudFileInfoModel.setUpdateTime(DateUtil.parseNdDate(info.getCreateTime()));
            downloadCloudFileInfoModel.setContentType(info.getUserContentType());
            downloadCloudFileInfoModel.setThumbnailURL(info.getThumbnailUrl());
            // Every entry gets the same parent catalog ID, so the input is treated as coming from
            // one catalog.
            downloadCloudFileInfoModel.setParentCatalogID(parentCatalogId);
            // Every download entry is marked as allowed over cellular data.
            downloadCloudFileInfoModel.isAllowCellular = true;
            downloadCloudFileInfoModels.add(downloadCloudFileInfoModel);
        }
        return downloadCloudFileInfoModels;
    }

    /**
     * Fills only the type, folder flag and ID, and the content ID doubles as the full path. An
     * empty input gives an empty list.
     */
    public static List<CloudFileInfoModel> toCopyCloudFileModel(List<UserDynamicContentInfo> cloudAssets) {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>(cloudAssets.size());
        CloudFileInfoModel cloudFileInfoModel;
        for (UserDynamicContentInfo info : cloudAssets) {
            cloudFileInfoModel = new CloudFileInfoModel();
            cloudFileInfoModel.setContentType(info.getUserContentType());
            // Only content type 1 counts as a folder here, while the adapter treats any non-zero
            // type as a folder.
            cloudFileInfoModel.setIsFolder(info.getContentType() == 1);
            cloudFileInfoModel.setFileID(info.getContentID());
            cloudFileInfoModel.setFullPath(info.getContentID());
            cloudFileInfoModels.add(cloudFileInfoModel);
        }
        return cloudFileInfoModels;
    }
}
