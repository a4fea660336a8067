/*
 * Plain data holder describing one cloud media item: its ids and catalog, local and download
 * paths, preview and video URLs, sharing details, display and safety state, and list-position
 * flags. Each value is only stored and returned, with no checks or derived values. cdnFHDUrl,
 * cdnTFUrl, collectionFlag and isAllowCellular are public, so callers can bypass the accessors;
 * isAllowCellular has no accessor at all. toString prints a subset of the fields.
 */
package com.chinamobile.mcloud.client.logic.store.media;

public class CloudMedia{
	//媒体id
	private String fileId;
	//媒体所在节点id
	private String parentCatalogID;
    /**
     * Set and read as a plain int; no valid range is enforced here.
     */
    private int contentType;
    private String localPath;
    private String digest;
    private String fileName;
	/**
	 * Stored as a long with no unit conversion.
	 */
	private long updateTime;
	private long size;
	private String thumbnailURL;
	private String bigThumbnailURL;
	private String presentHURL;//压缩的高清图
	private String presentLURL;//压缩的普清图
	private String presentURL;//原图的url
	private String downloadPath;//下载的下载路径
	/**
	 * Kept separately from fullIdPath; the two setters are independent and neither is derived from
	 * the other.
	 */
	private String idPath;
	private int shareType;  //共享类型
	private String sharer; //共享者
	private String fullPathName;//全路径
	private String fullIdPath;
	private long duration;//时长
	/**
	 * Plain int with no range check.
	 */
	private int displayType;
	private int safeState;
	private String groupId;
	/**
	 * This public field is the same storage as getCdnFHDUrl/setCdnFHDUrl, so a direct write is
	 * seen through the getter.
	 */
	public String cdnFHDUrl;//存放高清视频地址
    public String cdnTFUrl;//缺省视频地址
	/**
	 * Public and also exposed through getCollectionFlag/setCollectionFlag.
	 */
	public int collectionFlag;

	/**
	 * Only reachable by direct field access, since no getter or setter is declared.
	 */
	public boolean isAllowCellular;  //是否允许2g/3g上传、下载

	/**
	 * Leaves out thumbnail sizes, share flags, sharer, paths, duration, safeState, groupId and the
	 * CDN URLs, so two objects can print the same and still differ.
	 */
	@Override
	public String toString() {
		return "CloudMedia [fileName=" + fileName + ", contentType=" + contentType
				+ ", fileId=" + fileId + ", localPath=" + localPath + ", presentHURL="
				+ presentHURL + ", presentLURL=" + presentLURL + ", presentURL=" + presentURL +
				", size=" + size + ", updateTime=" + updateTime +
				", digest=" + digest +", thumbnailURL=" + thumbnailURL + ", parentCatalogID=" + parentCatalogID +
				", idPath=" + idPath+", shareType=" + shareType+", displayType=" + displayType+"]";
	}

	/**
	 * Only set through setLast/setFirst; nothing here keeps them consistent with the item's real
	 * position.
	 */
	private boolean isLast;
	private boolean isFirst;
	/**
	 * Independent booleans; nothing prevents both from being true at once.
	 */
	private boolean isSentShare;  //发出的分享
	private boolean isRecShare; //收到的分享

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}
    
    /**
     * The accessors drop the "is" prefix of the field names (isLast() / setLast).
     */
    public boolean isLast() {
    	return isLast;
    }
    
    	public void setLast(boolean last) {
    		isLast = last;
    	}
    	
    	public boolean isFirst() {
    		return isFirst;
    	}
    	
    	public void setFirst(boolean first) {
    		isFirst = first;
    	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getBigThumbnailURL() {
		return bigThumbnailURL;
	}

	public void setBigThumbnailURL(String bigThumbnailURL) {
		this.bigThumbnailURL = bigThumbnailURL;
	}
	public String getPresentHURL() {
		return presentHURL;
	}

	public void setPresentHURL(String presentHURL) {
		this.presentHURL = presentHURL;
	}
	public String getPresentLURL() {
		return presentLURL;
	}

	public void setPresentLURL(String presentLURL) {
		this.presentLURL = presentLURL;
	}
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}

	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}


	public String getPresentURL() {
		return presentURL;
	}

	public void setPresentURL(String presentURL) {
		this.presentURL = presentURL;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	
	public boolean isSentShare() {
		return isSentShare;
	}

	public void setSentShare(boolean isSentShare) {
		this.isSentShare = isSentShare;
	}

	public boolean isRecShare() {
		return isRecShare;
	}

	public void setRecShare(boolean isRecShare) {
		this.isRecShare = isRecShare;
	}

	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}
    
    public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getFullPathName() {
		return fullPathName;
	}

	public void setFullPathName(String fullPathName) {
		this.fullPathName = fullPathName;
	}

	public String getFullIdPath() {
		return fullIdPath;
	}

	public void setFullIdPath(String fullIdPath) {
		this.fullIdPath = fullIdPath;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getSafeState() {
		return safeState;
	}

	public void setSafeState(int safeState) {
		this.safeState = safeState;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCdnFHDUrl() {
		return cdnFHDUrl;
	}

	public void setCdnFHDUrl(String cdnFHDUrl) {
		this.cdnFHDUrl = cdnFHDUrl;
	}

	public String getCdnTFUrl() {
		return cdnTFUrl;
	}

	public void setCdnTFUrl(String cdnTFUrl) {
		this.cdnTFUrl = cdnTFUrl;
	}

	public int getCollectionFlag() {
		return collectionFlag;
	}

	public void setCollectionFlag(int collectionFlag) {
		this.collectionFlag = collectionFlag;
	}
}
