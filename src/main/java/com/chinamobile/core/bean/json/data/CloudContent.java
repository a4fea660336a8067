/*
 * Holds one cloud content item as a mutable bean with a getter and setter per field, plus the
 * Android Parcelable plumbing that lets it be passed between components. Besides the server-side
 * fields it carries view state such as selection, option visibility, playback and a download state
 * drawn from the STATE_ constants. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads values back strictly in the order they were written, and CREATOR is how the
 * framework reaches that constructor.
 */
package com.chinamobile.core.bean.json.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.Map;

public class CloudContent extends BaseRsp implements Parcelable {
	/**
	 * Values for contentType; the numbering runs 0 to 8 and then jumps to 12, so code that maps or
	 * ranges over these codes cannot assume they are contiguous.
	 */
	public static final int CONTENT_TYPE_OTHER = 0;
	public static final int CONTENT_TYPE_IMAGE = 1;
	public static final int CONTENT_TYPE_MUSIC = 2;
	public static final int CONTENT_TYPE_VIDEO = 3;
	public static final int CONTENT_TYPE_MESSAGE = 4;
	public static final int CONTENT_TYPE_DOCUMENT = 5;
	public static final int CONTENT_TYPE_SHARED_EDITING = 6;
	public static final int CONTENT_TYPE_TABLE = 7;
	public static final int CONTENT_TYPE_SLIDE = 8;
	public static final int CONTENT_TYPE_SOFTWARE = 12;
	/**
	 * Values for the state field; a new instance starts at STATE_NORMAL because state is
	 * initialised to 0.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_DOWNLOADED = 1; // download finished
	public static final int STATE_DOWNLOAD_FAIL = 2; // download failed
	public static final int STATE_DOWNLOADING = 3; // downloading

	/**
	 * Neither cloudCatalogType nor extInfo is written by writeToParcel, so after a Parcel round
	 * trip both are null.
	 */
	private String cloudCatalogType;
	/**
	 * Separate from contentType; it is parcelled right after eTagOprType and is the only field set
	 * by the CloudContent(int) constructor.
	 */
	private int type;

	private String cloudID;
	private String contentID;
	private String contentName;
	private int contentType;
	private String contentSuffix;
	/**
	 * Kept as a String here, unlike the int contentSize in CloudFamilyContent.CloudContentBean, so
	 * moving a size between the two needs an explicit conversion.
	 */
	private String contentSize;
	private String createTime;
	private String lastUpdateTime;
	private String thumbnailURL;
	private String midthumbnailURL;
	private String bigthumbnailURL;
	private String presentURL;
	private String presentLURL;
	private String presentHURL;
	private String parentCatalogID;
	private int eTagOprType;
	/**
	 * showOption and isShowOptions are two independent flags with their own getters, setters and
	 * parcel bytes; setting one does not change the other.
	 */
	private boolean showOption;
	private boolean selected;
	private int state = 0;
	private String localPath;
	private String path;
	private String modifier;
	private String nickname;
	private String cloudNickName;
	private String contentDesc;
	private boolean isShowOptions;
	/**
	 * Public as well as reachable through getExtInfo and setExtInfo, which hand over the same Map
	 * reference, so a change made by any route is seen by every holder of that map.
	 */
	public Map<String, String> extInfo;
	private boolean isPlaying;
	private String uploader;
	private String uploaderNickName;
	private String treeInfo;
	private String updateTime;
	private String cloudName;
	private String ownerAccount;
	private String ownerAccounttype;

	/**
	 * Leaves every field at its default of null, 0 or false, which means state equals
	 * STATE_NORMAL.
	 */
	public CloudContent() {

	}

	public String getBigthumbnailURL() {
		return bigthumbnailURL;
	}

	public String getCloudCatalogType() {
		return cloudCatalogType;
	}

	public String getCloudID() {
		return cloudID;
	}

	public String getCloudName() {
		return cloudName;
	}

	public String getCloudNickName() {
		return cloudNickName;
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

	public String getContentSize() {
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

	public int getETagOprType() {
		return eTagOprType;
	}

	/**
	 * Returns the stored map itself rather than a copy.
	 */
	public Map<String, String> getExtInfo() {
		return extInfo;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getMidthumbnailURL() {
		return midthumbnailURL;
	}

	public String getModifier() {
		return modifier;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public String getOwnerAccounttype() {
		return ownerAccounttype;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}

	public String getPath() {
		return path;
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

	public int getState() {
		return state;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public String getTreeInfo() {
		return treeInfo;
	}

	public int getType() {
		return type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUploader() {
		return uploader;
	}

	public String getUploaderNickName() {
		return uploaderNickName;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isShowOption() {
		return showOption;
	}

	public boolean isShowOptions() {
		return isShowOptions;
	}

	public void setBigthumbnailURL(String bigthumbnailURL) {
		this.bigthumbnailURL = bigthumbnailURL;
	}

	public void setCloudCatalogType(String cloudCatalogType) {
		this.cloudCatalogType = cloudCatalogType;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public void setCloudNickName(String cloudNickName) {
		this.cloudNickName = cloudNickName;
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

	public void setContentSize(String contentSize) {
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

	public void setETagOprType(int eTagOprType) {
		this.eTagOprType = eTagOprType;
	}

	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMidthumbnailURL(String midthumbnailURL) {
		this.midthumbnailURL = midthumbnailURL;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public void setOwnerAccounttype(String ownerAccounttype) {
		this.ownerAccounttype = ownerAccounttype;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}

	public void setPath(String path) {
		this.path = path;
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

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShowOption(boolean showOption) {
		this.showOption = showOption;
	}

	public void setShowOptions(boolean isShowOptions) {
		this.isShowOptions = isShowOptions;
	}

	/**
	 * No range check: any int is accepted, although the class defines only STATE_NORMAL to
	 * STATE_DOWNLOADING, that is 0 to 3.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public void setTreeInfo(String treeInfo) {
		this.treeInfo = treeInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public void setUploaderNickName(String uploaderNickName) {
		this.uploaderNickName = uploaderNickName;
	}

	/**
	 * Writes 35 values in a fixed order that the Parcel constructor mirrors one for one; adding,
	 * removing or reordering a write without the matching read shifts every later value, so for
	 * example a String would be read where an int was written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(this.cloudID);
		dest.writeString(this.contentID);
		dest.writeString(this.contentName);
		dest.writeInt(this.contentType);
		dest.writeString(this.contentSuffix);
		dest.writeString(this.contentSize);
		dest.writeString(this.createTime);
		dest.writeString(this.lastUpdateTime);
		dest.writeString(this.thumbnailURL);
		dest.writeString(this.midthumbnailURL);
		dest.writeString(this.bigthumbnailURL);
		dest.writeString(this.presentURL);
		dest.writeString(this.presentLURL);
		dest.writeString(this.presentHURL);
		dest.writeString(this.parentCatalogID);
		dest.writeInt(this.eTagOprType);
		dest.writeInt(this.type);
		// Each boolean is stored as a single byte, 1 for true and 0 for false.
		dest.writeByte(showOption ? (byte) 1 : (byte) 0);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
		dest.writeInt(this.state);
		dest.writeString(this.localPath);
		dest.writeString(this.path);
		dest.writeString(this.modifier);
		dest.writeString(this.nickname);
		dest.writeString(this.cloudNickName);
		dest.writeString(this.contentDesc);
		dest.writeByte(isShowOptions ? (byte) 1 : (byte) 0);
		dest.writeByte(isPlaying ? (byte) 1 : (byte) 0);
		dest.writeString(this.uploader);
		dest.writeString(this.uploaderNickName);
		dest.writeString(this.treeInfo);
		dest.writeString(this.updateTime);
		dest.writeString(this.cloudName);
		dest.writeString(this.ownerAccount);
		dest.writeString(this.ownerAccounttype);
	}

	/**
	 * Sets only type; all other fields keep their defaults, so state is STATE_NORMAL and every
	 * String is null.
	 */
	public CloudContent(int type) {
		this.type = type;
	}

	/**
	 * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them, so the
	 * n-th read here must match the n-th write there in both field and type.
	 */
	protected CloudContent(Parcel in) {
		this.cloudID = in.readString();
		this.contentID = in.readString();
		this.contentName = in.readString();
		this.contentType = in.readInt();
		this.contentSuffix = in.readString();
		this.contentSize = in.readString();
		this.createTime = in.readString();
		this.lastUpdateTime = in.readString();
		this.thumbnailURL = in.readString();
		this.midthumbnailURL = in.readString();
		this.bigthumbnailURL = in.readString();
		this.presentURL = in.readString();
		this.presentLURL = in.readString();
		this.presentHURL = in.readString();
		this.parentCatalogID = in.readString();
		this.eTagOprType = in.readInt();
		this.type = in.readInt();
		// Any non-zero byte counts as true, mirroring the 1 or 0 encoding used when writing.
		this.showOption = in.readByte() != 0;
		this.selected = in.readByte() != 0;
		this.state = in.readInt();
		this.localPath = in.readString();
		this.path = in.readString();
		this.modifier = in.readString();
		this.nickname = in.readString();
		this.cloudNickName = in.readString();
		this.contentDesc = in.readString();
		this.isShowOptions = in.readByte() != 0;
		this.isPlaying = in.readByte() != 0;
		this.uploader = in.readString();
		this.uploaderNickName = in.readString();
		this.treeInfo = in.readString();
		this.updateTime = in.readString();
		this.cloudName = in.readString();
		this.ownerAccount = in.readString();
		this.ownerAccounttype = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to unparcel instances; createFromParcel delegates
	 * to the Parcel constructor, and newArray returns an array whose slots are all null.
	 */
	public static final Creator<CloudContent> CREATOR = new Creator<CloudContent>() {
		@Override
		public CloudContent createFromParcel(Parcel source) {
			return new CloudContent(source);
		}

		@Override
		public CloudContent[] newArray(int size) {
			return new CloudContent[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
