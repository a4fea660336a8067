/*
 * Reply for a music list query whose entries are held in the nested, serializable CloudContent
 * class. Each entry mixes server data such as IDs, URLs, times and size with local display state.
 * That state is a download status named by the STATE_ constants, whether the entry is playing and
 * whether its option menu is shown. The outer reply keeps the entry list, a path string and a
 * total count.
 */
package com.chinamobile.core.bean.json.response;

import java.io.Serializable;
import java.util.List;

public class QueryMusicListRsp extends BaseRsp implements Serializable {
	
	/**
	 * Static nested class, so entries can be built without an outer reply; it implements
	 * Serializable on its own.
	 */
	public static class CloudContent implements Serializable{
		/**
		 * These four constants are the only status values named in this class, but status itself
		 * accepts any int.
		 */
		public static final int STATE_NORMAL = 0;
		public static final int STATE_DOWNLOADED = 1;
		public static final int STATE_DOWNLOAD_FAIL = 2;
		public static final int STATE_DOWNLOADING = 3;
		/**
		 * Set by both constructors and kept apart from contentType, which has its own setter.
		 */
		private int type;
		/**
		 * 下载状态   0 未下载 1 已下载 2 下载失败 3 下载中
		 */
		private int status;
		private String bigthumbnailURL;
		private String contentDesc;
		private String contentID;
		private String contentSuffix;
		private int contentType;
		private String createTime;
		private String lastUpdateTime;
		private String modifier;
		private String parentCatalogID;
		private String presentHURL;
		private String presentLURL;
		private String presentURL;
		private String thumbnailURL;
		private String contentName;
		/**
		 * Held as a String, so any ordering by it compares text, where "10" comes before "9".
		 */
		private String order;
		/**
		 * Local playing flag; its accessors are isPlaying and setPlaying.
		 */
		private boolean isPlaying;
		/**
		 * 是否显示操作菜单
		 */
		private boolean isShowOptions;
		/**
		 * 音乐文件的大小
		 */
		private long contentSize;
		/**
		 * No no-argument constructor exists, so every entry must be built with at least a type;
		 * the other fields start as null, 0 or false.
		 */
		public CloudContent(int type){
			this.type = type;
		}
		/**
		 * Sets only the name, type and order; status starts at 0, which equals STATE_NORMAL.
		 */
		public CloudContent(String contentName, int type, String order) {
			this.contentName = contentName;
			this.type = type;
			this.order = order;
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
		/**
		 * Reads 0 when no size was set.
		 */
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
		/**
		 * Returns the raw int; nothing here limits it to the STATE_ values.
		 */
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
		
		
	}

	private List<CloudContent> cloudContentList;

    private String path;

    /**
     * Primitive int, so it reads 0 when unset, and it is independent of the list's size.
     */
    private int totalCount;

    /**
     * Returns the stored list itself, so changes made through it, such as status updates on
     * entries, show up in this reply.
     */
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
}
