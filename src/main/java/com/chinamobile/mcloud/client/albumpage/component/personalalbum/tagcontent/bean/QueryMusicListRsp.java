/*
 * Response bean for a content list query: it carries a list of CloudContent entries, a path and a
 * total count, all filled in through setters. Each CloudContent is a plain record of one content
 * item's server fields, such as ID, name, size, suffix, times and several URLs. It also holds
 * client-side display state: whether the item is playing, whether its option buttons are shown, a
 * download status and an item type. Both classes are Serializable, so a whole response can be
 * passed on in serialized form.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean;

import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

import java.io.Serializable;
import java.util.List;

/**
 * totalCount is stored apart from cloudContentList, so it can differ from the list's size; nothing
 * here keeps the two in step.
 */
public class QueryMusicListRsp extends BaseRsp implements Serializable {
	private List<CloudContent> cloudContentList;
	private String path;
	private int totalCount;

	public List<CloudContent> getCloudContentList() {
		return cloudContentList;
	}

	public String getPath() {
		return path;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCloudContentList(List<CloudContent> cloudContentList) {
		this.cloudContentList = cloudContentList;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Declared static so each entry can be serialized without holding a reference to an enclosing
	 * response instance.
	 */
	public static class CloudContent implements Serializable {
		/**
		 * These values are meant for comparison with the status field. An int field starts at 0,
		 * so a new entry reads as STATE_NORMAL until setStatus is called.
		 */
		public static final int STATE_NORMAL = 0;// 未下载
		public static final int STATE_DOWNLOADED = 1;// 已下载
		public static final int STATE_DOWNLOAD_FAIL = 2;// 下载失败
		public static final int STATE_DOWNLOADING = 3;// 下载中

		private String bigthumbnailURL;
		private String contentDesc;
		private String contentID;
		private String contentName;
		private long contentSize;
		private String contentSuffix;
		private int contentType;
		private String createTime;
		private String lastUpdateTime;
		private String modifier;
		private String order;
		private String parentCatalogID;
		/**
		 * Both display flags start false and are changed only through setPlaying and
		 * setShowOptions.
		 */
		private boolean isPlaying;// 是否正在播放
		private String presentHURL;
		private String presentLURL;
		private String presentURL;
		private boolean isShowOptions;// 是否正在显示操作按钮
		/**
		 * setStatus accepts any int, so values outside the four STATE_ constants are not rejected.
		 */
		private int status;// 状态：0未下载，1已下载，2下载失败，3下载中
		private String thumbnailURL;
		private int type;// item类型

		/**
		 * Only type is set here; every String field stays null, contentSize and the other ints
		 * stay 0, and both flags stay false.
		 */
		public CloudContent(int type) {
			this.type = type;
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

		public long getContentSize() {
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

		public String getModifier() {
			return modifier;
		}

		public String getOrder() {
			return order;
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

		public int getStatus() {
			return status;
		}

		public String getThumbnailURL() {
			return thumbnailURL;
		}

		public int getType() {
			return type;
		}

		public boolean isPlaying() {
			return isPlaying;
		}

		public boolean isShowOptions() {
			return isShowOptions;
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

		public void setContentSize(long contentSize) {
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

		public void setModifier(String modifier) {
			this.modifier = modifier;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public void setParentCatalogID(String parentCatalogID) {
			this.parentCatalogID = parentCatalogID;
		}

		/**
		 * The setter drops the "is" prefix but writes the isPlaying field.
		 */
		public void setPlaying(boolean isPlaying) {
			this.isPlaying = isPlaying;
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

		public void setShowOptions(boolean isShowOptions) {
			this.isShowOptions = isShowOptions;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setThumbnailURL(String thumbnailURL) {
			this.thumbnailURL = thumbnailURL;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Second way to build an entry from a name, a type and an order string, for example new
		 * CloudContent("a", 1, "0"). All other fields keep their defaults, as with the
		 * one-argument constructor.
		 */
		public CloudContent(String contentName, int type, String order) {
			this.contentName = contentName;
			this.type = type;
			this.order = order;
		}
	}
}
