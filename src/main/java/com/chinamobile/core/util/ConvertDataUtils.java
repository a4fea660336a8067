/*
 * Copies fields one by one between three content models: CloudContent, ContentInfo and
 * SimplifyContentInfoBean. Each converter returns null for null input and otherwise builds a new
 * object. Content size is a string on CloudContent and a numeric value on ContentInfo, so it is
 * parsed in one direction and joined to an empty string in the other. The list converter applies
 * the single-bean converter to each element, using the same modifier and content type for all of
 * them.
 */
package com.chinamobile.core.util;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertDataUtils {

    /**
     * 将CloudContent转换为ContentInfo
     */
    public static ContentInfo convertCloudContentToContentInfo(CloudContent content) {
        if (content == null) return null;
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentID(content.getContentID());
        contentInfo.setContentName(content.getContentName());
        contentInfo.setContentType(content.getContentType());
        contentInfo.setContentSuffix(content.getContentSuffix());
        // Long.parseLong throws NumberFormatException when the size string is null or not a
        // decimal number; "1024" becomes 1024.
        contentInfo.setContentSize(Long.parseLong(content.getContentSize()));
        contentInfo.setCreateTime(content.getCreateTime());
        // CloudContent's lastUpdateTime becomes ContentInfo's updateTime. Mapping the other way
        // reverses this.
        contentInfo.setUpdateTime(content.getLastUpdateTime());
        contentInfo.setThumbnailURL(content.getThumbnailURL());
        contentInfo.setBigthumbnailURL(content.getBigthumbnailURL());
        contentInfo.setPresentURL(content.getPresentURL());
        contentInfo.setPresentLURL(content.getPresentLURL());
        contentInfo.setPresentHURL(content.getPresentHURL());
        contentInfo.setParentCatalogId(content.getParentCatalogID());
        contentInfo.setModifier(content.getModifier());
        return contentInfo;
    }

    /**
     * 将ContentInfo转换为CloudContent
     */
    public static CloudContent convertContentInfoToCloudContent(ContentInfo contentInfo) {
        if (contentInfo == null) return null;
        CloudContent content = new CloudContent();
        content.setContentID(contentInfo.getContentID());
        content.setContentName(contentInfo.getContentName());
        content.setContentType(contentInfo.getContentType());
        content.setContentSuffix(contentInfo.getContentSuffix());
        // Joining to an empty string gives the decimal text, so 1024 becomes "1024", which the
        // opposite converter can parse back.
        content.setContentSize(contentInfo.getContentSize() + "");
        content.setCreateTime(contentInfo.getCreateTime());
        content.setLastUpdateTime(contentInfo.getUpdateTime());
        content.setThumbnailURL(contentInfo.getThumbnailURL());
        content.setBigthumbnailURL(contentInfo.getBigthumbnailURL());
        content.setPresentURL(contentInfo.getPresentURL());
        content.setPresentLURL(contentInfo.getPresentLURL());
        content.setPresentHURL(contentInfo.getPresentHURL());
        content.setParentCatalogID(contentInfo.getParentCatalogId());
        content.setModifier(contentInfo.getModifier());

        // ContentInfo has no separate uploader or second update time here, so the modifier and
        // update time also fill CloudContent's uploader and updateTime.
        content.setUploader(contentInfo.getModifier());
        content.setUpdateTime(contentInfo.getUpdateTime());

        return content;
    }

    /**
     * 将SimplifyContentInfoBean转换为CloudContent，modifier同时作为上传者
     */
    public static CloudContent convertSimplifyContentInfoToContentInfo(
            SimplifyContentInfoBean simplifyContentInfoBean, String modifier, int contentType) {
        if (simplifyContentInfoBean == null) return null;
        CloudContent content = new CloudContent();
        content.setContentID(simplifyContentInfoBean.getContentID());
        content.setContentName(simplifyContentInfoBean.getContentName());
        // The content type comes from the argument, not from the bean.
        content.setContentType(contentType);
        content.setContentSuffix(simplifyContentInfoBean.getContentSuffix());
        content.setContentSize(simplifyContentInfoBean.getContentSize() + "");
        // The bean's upload time is used as the creation time.
        content.setCreateTime(simplifyContentInfoBean.getUploadTime());
        content.setLastUpdateTime(simplifyContentInfoBean.getUpdateTime());
        content.setThumbnailURL(simplifyContentInfoBean.getThumbnailURL());
        content.setBigthumbnailURL(simplifyContentInfoBean.getBigthumbnailURL());
        content.setPresentURL(simplifyContentInfoBean.getPresentURL());
        // Only the normal and H present URLs are copied. The L present URL and the parent catalog
        // ID are not set by this method.
        content.setPresentHURL(simplifyContentInfoBean.getPresentHURL());
        content.setModifier(modifier);
        content.setUploader(modifier);
        content.setUpdateTime(simplifyContentInfoBean.getUpdateTime());
        return content;
    }

    /**
     * 批量将SimplifyContentInfoBean转换为CloudContent
     */
    public static List<CloudContent> convertSimplifyContentInfoToContentInfo(
            List<SimplifyContentInfoBean> simplifyContentInfoBeans, String modifier, int contentType) {
        // The result is never null: a null or empty input gives an empty list. A null element in
        // the input becomes a null entry, because the single-bean converter returns null for it.
        List<CloudContent> contents = new ArrayList<CloudContent>();
        if (simplifyContentInfoBeans == null || simplifyContentInfoBeans.size() == 0) return contents;
        for (SimplifyContentInfoBean content : simplifyContentInfoBeans) {
            contents.add(convertSimplifyContentInfoToContentInfo(content, modifier, contentType));
        }
        return contents;
    }
}
