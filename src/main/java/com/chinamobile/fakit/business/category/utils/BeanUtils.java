/*
 * Converts the content entries returned by a things-content query into ImageInfo objects for
 * display, using one static method that copies fields entry by entry; the class is never
 * instantiated.
 */
package com.chinamobile.fakit.business.category.utils;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;

import java.util.ArrayList;
import java.util.List;

public class BeanUtils {

    /**
     * Private so the class is used only through its static method.
     */
    private BeanUtils() {
    }

    /**
     * 将查询的格式转变为展示用的格式
     *
     * @param contentListBeans
     * @return
     */
    public static List<ImageInfo> turnContentList2ImageInfoList(List<QueryThingsContentRsp.ThingsContent> contentListBeans) {
        // A fresh list is returned in the same order as the input; an empty input gives an empty
        // list, while a null list or an entry with null content info throws NullPointerException.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (int position = 0; position < contentListBeans.size(); position++) {
            AIContentInfo contentInfo = contentListBeans.get(position).getContentInfo();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setBigThumbnailUrl(contentInfo.getBigthumbnailUrl());
            imageInfo.setCloudId(contentInfo.getCloudID());
            imageInfo.setContId(contentInfo.getContID());
            imageInfo.setContName(contentInfo.getContName());
            imageInfo.setContSize(contentInfo.getContSize());
            imageInfo.setContSuffix("");
            imageInfo.setContType(contentInfo.getContType());
            imageInfo.setMiddleThumbnailUrl(contentInfo.getMidthumbnailUrl());
            imageInfo.setPath(contentInfo.getPath());
            // The photo id is filled from the catalog ID of the content, not from a separate photo
            // field.
            imageInfo.setPhotoId(contentInfo.getCatalogID());
            imageInfo.setPhotoTag(contentInfo.getPhotoTag());
            imageInfo.setShootTime(contentInfo.getShottime());
            imageInfo.setSmallThumbnailUrl(contentInfo.getSmallthumbnailUrl());
            imageInfo.setUploadTime(contentInfo.getUploadTime());
            imageInfo.setUploader(contentInfo.getUploader());
            imageInfoList.add(imageInfo);
        }
        return imageInfoList;
    }
}
