/*
 * Wraps a single content item in a response type: the outer class, a BaseRsp subclass, holds one
 * CloudContentBean, and the nested static bean carries the item's identity, name, type,
 * timestamps, parent catalog and its thumbnail and presentation URLs. Both levels are plain
 * mutable holders with getters and setters and no logic, so the outer object's cloudContent stays
 * null until setCloudContent is called. Unlike CloudContent, the bean is not Parcelable and holds
 * no view or download state.
 */
package com.chinamobile.core.bean.json.data;

import com.chinamobile.core.bean.json.response.BaseRsp;

public class CloudFamilyContent extends BaseRsp {
	/**
	 * Null until setCloudContent is called; getCloudContent returns the stored reference, so edits
	 * to the bean made through it affect this response.
	 */
	private CloudContentBean cloudContent;

	public CloudContentBean getCloudContent() {
		return cloudContent;
	}

	public void setCloudContent(CloudContentBean cloudContent) {
		this.cloudContent = cloudContent;
	}

	/**
	 * Static nested class, so instances can be created without an enclosing CloudFamilyContent;
	 * the public no-argument constructor leaves every field null or 0.
	 */
	public static class CloudContentBean {
		private String bigthumbnailURL;
		private String contentDesc;
		private String contentID;
		private String contentName;
		/**
		 * An int here, whereas CloudContent stores contentSize as a String, so copying between the
		 * two needs a conversion, and an int holds no value above Integer.MAX_VALUE.
		 */
		private int contentSize;
		private String contentSuffix;
		/**
		 * Plain int with no check against the CONTENT_TYPE_ codes declared in CloudContent.
		 */
		private int contentType;
		private String createTime;
		private String lastUpdateTime;
		private String parentCatalogID;
		private String presentHURL;
		private String presentLURL;
		private String presentURL;
		private String thumbnailURL;

		public CloudContentBean() {
		}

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
