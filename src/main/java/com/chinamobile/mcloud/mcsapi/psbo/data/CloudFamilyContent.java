/*
 * Wraps a single content record in a response object: CloudFamilyContent extends BaseRsp and holds
 * one nested CloudContentBean, read and replaced through getCloudContent and setCloudContent. The
 * bean is a plain holder for identifiers, name, type code, suffix, size, preview and thumbnail
 * addresses, timestamps, parent catalog and description, each with a getter and setter. Unlike
 * CloudContent, neither class here is Parcelable, and neither declares a constructor, so every
 * field starts at null or 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

public class CloudFamilyContent extends BaseRsp{
    /**
     * Null until setCloudContent is called, so getCloudContent returns null on a fresh instance.
     */
    private CloudContentBean cloudContent;

    public CloudContentBean getCloudContent() {
        return cloudContent;
    }

    public void setCloudContent(CloudContentBean cloudContent) {
        this.cloudContent = cloudContent;
    }

    /**
     * Because the class is static, it can be created on its own with new
     * CloudFamilyContent.CloudContentBean(), without an outer instance.
     */
    public static class CloudContentBean{
        private String contentID;
        private String contentName;
        /**
         * A bare int code. setContentType stores any value, and nothing here checks it against the
         * CONTENT_TYPE_ codes in CloudContent.
         */
        private int contentType;
        private String contentSuffix;
        /**
         * Unlike the String contentSize in CloudContent, this is an int, so it cannot hold a value
         * above Integer.MAX_VALUE (2147483647).
         */
        private int contentSize;
        private String presentLURL;
        private String presentURL;
        private String thumbnailURL;
        private String presentHURL;
        private String lastUpdateTime;
        private String createTime;
        private String bigthumbnailURL;
        private String parentCatalogID;
        private String contentDesc;

        public String getBigthumbnailURL() {
            return bigthumbnailURL;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public String getContentID() {
            return contentID;
        }

        public String getContentName() {
            return contentName;
        }

        public int getContentSize() {
            return contentSize;
        }

        public String getContentSuffix() {
            return contentSuffix;
        }

        public int getContentType() {
            return contentType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getParentCatalogID() {
            return parentCatalogID;
        }

        public String getPresentHURL() {
            return presentHURL;
        }

        public String getPresentLURL() {
            return presentLURL;
        }

        public String getPresentURL() {
            return presentURL;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public void setBigthumbnailURL(String bigthumbnailURL) {
            this.bigthumbnailURL = bigthumbnailURL;
        }

        public void setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
        }

        public void setContentID(String contentID) {
            this.contentID = contentID;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public void setContentSize(int contentSize) {
            this.contentSize = contentSize;
        }

        public void setContentSuffix(String contentSuffix) {
            this.contentSuffix = contentSuffix;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setParentCatalogID(String parentCatalogID) {
            this.parentCatalogID = parentCatalogID;
        }

        public void setPresentHURL(String presentHURL) {
            this.presentHURL = presentHURL;
        }

        public void setPresentLURL(String presentLURL) {
            this.presentLURL = presentLURL;
        }

        public void setPresentURL(String presentURL) {
            this.presentURL = presentURL;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
        }
    }
}
