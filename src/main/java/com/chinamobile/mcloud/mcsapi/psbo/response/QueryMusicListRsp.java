/*
 * Response for a query of a user's existing music: the CloudContent items of one cloud drive
 * location, that location's path and a total count, added to the BaseRsp fields. The response and
 * its nested static CloudContent both implement Serializable. CloudContent keeps server-side
 * content fields next to local display state (isPlaying, isShowOptions) and a download state held
 * in status as one of its STATE_ values.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.io.Serializable;
import java.util.List;

/**
 * function:查询用户已有的音乐列表
 */
public class QueryMusicListRsp extends BaseRsp implements Serializable{

	//云盘内容
	private List<CloudContent> cloudContentList;
	//当前云盘内容的路径
	private String path;
	//总个数
	private int totalCount;
	
	/**
	 * Returns the stored list reference itself, so edits made through it change this response.
	 */
	public List<CloudContent> getCloudContentList() {
		return cloudContentList;
	}
	public String getPath() {
		return path;
	}
	/**
	 * totalCount is an int and reads 0 when never set, the same as an empty result.
	 */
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
	
	/*****************************************
	 * description:本地自定义云内容
	 *****************************************/
	public static class CloudContent implements Serializable {

		private String bigthumbnailURL;
		private String contentDesc;
		private String contentID;
		private String contentName;
		/**
		 * A long size, so values beyond the int range fit.
		 */
		private long contentSize;
		private String contentSuffix;
		private int contentType;
		private String createTime;
		private String lastUpdateTime;
		private String modifier;
		/**
		 * order is kept as text, so sorting by it compares strings unless the caller parses it
		 * first; for example "10" sorts before "9" as text.
		 */
		private String order;
		private String parentCatalogID;
		private String presentHURL;
		private String presentLURL;
		private String presentURL;
		/**
		 * Meant to hold one of the STATE_ values; neither constructor sets it, so a new item
		 * starts at 0, which is STATE_NORMAL.
		 */
		private int status;
		private String thumbnailURL;
		/**
		 * Both constructors set type and no no-argument constructor exists, so every CloudContent
		 * is built with a type.
		 */
		private int type;
		// =true,表示此音乐正在播放
		private boolean isPlaying;
		// =true,表示展开了，编辑和删除选项出现在了item的上方
		private boolean isShowOptions;
		
		/**
		 * setStatus accepts any int; only these four values have a named meaning here.
		 */
		public static final int STATE_NORMAL = 0;// 正常
		public static final int STATE_DOWNLOADED = 1;// 已下载
		public static final int STATE_DOWNLOAD_FAIL = 2;// 下载失败
		public static final int STATE_DOWNLOADING = 3;// 下载中
		
		/**
		 * Leaves every field but type at its default: null strings, 0 numbers and false flags.
		 */
		public CloudContent(int type) {
			this.type = type;
		}
		
		/**
		 * Sets name, type and order only, so contentID and the URLs stay null until their setters
		 * run.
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
		 * The accessors for the isPlaying field are isPlaying and setPlaying, so JavaBeans-style
		 * introspection sees a property named playing.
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
		/**
		 * Likewise this pair exposes a property named showOptions, while the field itself is
		 * isShowOptions.
		 */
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
}
