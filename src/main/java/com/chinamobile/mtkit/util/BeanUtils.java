package com.chinamobile.mtkit.util;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

/**
 * 个人云接口的内容转成列表用的文件信息
 */
public final class BeanUtils {

    private BeanUtils() {
    }

    public static CloudFileInfoModel turnContentInfoToCloudFile(ContentInfo info) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        if (info == null) {
            return model;
        }
        model.setFileID(info.contentID);
        model.setName(info.contentName);
        model.setContentSuffix(info.contentSuffix);
        model.setSize(info.contentSize);
        model.setDescrition(info.contentDesc);
        model.setUpdateTime(DateUtil.serverTime(info.updateTime));
        model.setUploadTime(DateUtil.serverTime(info.uploadTime));
        model.setShared(info.isShared);
        model.setContentType(info.contentType);
        model.setCollectionFlag(info.collectionFlag);
        model.setThumbnailURL(info.thumbnailURL);
        model.setbigThumbnailURL(info.bigthumbnailURL);
        model.setPresentURL(info.presentURL);
        model.setPresentHURL(info.presentHURL);
        model.setPresentLURL(info.presentLURL);
        model.setParentCatalogID(info.parentCatalogId);
        model.setDigest(info.digest);
        model.setIsFolder(false);
        return model;
    }
}
