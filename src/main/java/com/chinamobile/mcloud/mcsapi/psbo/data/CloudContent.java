/*
 * Holds one item of cloud content as a plain bean: identifiers, name, type code, suffix, size and
 * timestamps, several thumbnail and preview address fields, local and remote paths, people fields,
 * and a few flags, read and set through getters and setters. It extends BaseRsp and implements
 * Parcelable. writeToParcel flattens an instance into an Android Parcel, and CREATOR rebuilds it
 * through the protected Parcel constructor. Those two methods share an implicit contract: they
 * must handle the same fields in the same order with the same types, because a Parcel carries
 * values in sequence with no field names.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;

import java.util.Map;

public class CloudContent extends BaseRsp implements Parcelable {
    /**
     * Codes for contentType. The values run from 0 to 8, plus 12; this class defines no codes for
     * 9 to 11. setContentType stores any int without checking it against these codes.
     */
    public static final int CONTENT_TYPE_IMAGE = 1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;
    public static final int CONTENT_TYPE_MESSAGE = 4;
    public static final int CONTENT_TYPE_DOCUMENT = 5;
    public static final int CONTENT_TYPE_SHARED_EDITING = 6;
    public static final int CONTENT_TYPE_TABLE = 7;
    public static final int CONTENT_TYPE_SLIDE = 8;
    public static final int CONTENT_TYPE_SOFTWARE = 12;
    public static final int CONTENT_TYPE_OTHER = 0;
    /**
     * Codes for state. STATE_NORMAL is 0, which is also the value a new instance gets from the
     * field initializer below.
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 下载完成
     */
    public static final int STATE_DOWNLOADED = 1;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_FAIL = 2;

    /**
     * 正在下载
     */
    public static final int STATE_DOWNLOADING = 3;

    private String cloudID;
    private String cloudCatalogType;
    private String contentID;
    private String contentName;
    private int contentType;
    private int eTagOprType;
    private String contentSuffix;
    /**
     * The size is kept as text here, but CloudFamilyContent.CloudContentBean keeps it as an int,
     * so a value moved between the two must be converted explicitly.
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
    /**
     * This code is separate from contentType. It is set by the CloudContent(int) constructor and
     * carried through the parcel, and nothing in this class ties its value to the CONTENT_TYPE_
     * codes.
     */
    private int type;
    /**
     * Starts at STATE_NORMAL and is meant to hold one of the STATE_ codes, though setState stores
     * any int.
     */
    private int state = STATE_NORMAL;
    private String localPath;
    private String path;
    private String modifier;
    private String nickname;
    private String cloudNickName;
    private String contentDesc;
    private String uploaderNickName;

    private String uploader;
    private String treeInfo;

    /**
     * selected, showOption and isShowOptions are plain flags. These three, and isPlaying further
     * down, each travel through the parcel as a single byte.
     */
    private boolean selected;
    private boolean showOption;
    private boolean isShowOptions;
    private String updateTime;
    private String cloudName;
    private String ownerAccount;
    private String ownerAccounttype;
    /**
     * Because the field is public, it can be read or replaced directly as well as through
     * getExtInfo and setExtInfo. The setter stores the caller's map reference, so later changes to
     * that map show through here.
     */
    public Map<String,String> extInfo;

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

    public  Map<String,String> getExtInfo() {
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

    public void setPlaying(boolean playing) {
        isPlaying = playing;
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

    public void setShowOptions(boolean showOptions) {
        isShowOptions = showOptions;
    }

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
     * This field is declared after the accessors that use it. Source order has no effect on the
     * parcel, which follows the explicit order in writeToParcel.
     */
    private boolean isPlaying;

    /**
     * Leaves every field at its default: strings and extInfo null, ints 0, flags false, and state
     * STATE_NORMAL.
     */
    public CloudContent() {
    }

    /**
     * Sets only type. contentType stays 0 and state stays STATE_NORMAL.
     */
    public CloudContent(int type) {
        this.type = type;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     * Reading one value out of turn shifts every later read onto the wrong field or type. Fields
     * that writeToParcel does not write, such as cloudCatalogType and extInfo, stay at their
     * defaults here.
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
        // Each flag comes back from one byte, and any non-zero byte reads as true. A flag written
        // as 1 returns true, and one written as 0 returns false.
        this.showOption = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        // The saved state is restored as written, replacing the initializer's default. For
        // example, an item saved with STATE_DOWNLOADING comes back as 3, not as STATE_NORMAL.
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
     * The Parcelable framework requires this object under this exact name. createFromParcel
     * delegates to the Parcel constructor. newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Creator<CloudContent> CREATOR = new Creator<CloudContent>() {
        @Override
        public CloudContent createFromParcel(Parcel in) {
            return new CloudContent(in);
        }

        @Override
        public CloudContent[] newArray(int size) {
            return new CloudContent[size];
        }
    };

    /**
     * Returns 0, the Parcelable value for a flattened form that holds no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 35 values in a fixed order, and the Parcel constructor reads them back one for
        // one. To add a field, append its write here and the matching read there at the same
        // position.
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
        // Booleans are written as byte 1 for true and 0 for false, which matches the != 0 test on
        // the read side.
        dest.writeByte(this.showOption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
        dest.writeString(this.localPath);
        dest.writeString(this.path);
        dest.writeString(this.modifier);
        dest.writeString(this.nickname);
        dest.writeString(this.cloudNickName);
        dest.writeString(this.contentDesc);
        dest.writeByte(this.isShowOptions ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploader);
        dest.writeString(this.uploaderNickName);
        dest.writeString(this.treeInfo);
        dest.writeString(this.updateTime);
        dest.writeString(this.cloudName);
        dest.writeString(this.ownerAccount);
        dest.writeString(this.ownerAccounttype);
    }
}
