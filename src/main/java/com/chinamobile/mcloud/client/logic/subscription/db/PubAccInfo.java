/*
 * Holds one public account's details, with plain getters and setters over private fields and an
 * Android Parcelable implementation so the object can be passed between components. writeToParcel
 * and the Parcel constructor form a pair: they write and read the same fields in the same order
 * and with the same types. Adding, removing or reordering a field in one without the other
 * corrupts every value read after it. CREATOR is what the platform uses to rebuild instances, and
 * the public no-argument constructor gives an empty object that callers fill through the setters.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;

import java.util.ArrayList;

/**
 * 公众账号出参
 */
public class PubAccInfo implements Parcelable {
    /**
     * 公众账号
     */
    private String pubaccount;

    /**
     * 公众账号名称
     */
    private String name;

    /**
     * 公众账号描述
     */
    private String desc;

    /**
     * 状态
     */
    private int status;

    /**
     * 公共头部后缀URL
     */
    private String suffix_url;

    /**
     * 栏目ID
     */
    private String catalogID;

    /**
     * 文件保存相对地址
     */
    private String path;

    /**
     * 公众账号分享权限
     */
    private int sharelevel;

    /**
     * 网盘推荐标志
     */
    private int recommflag;

    /**
     * 内容说明标签（多个标签使用“,”隔开）
     */
    private String cntlabel;

    /**
     * 大图LOGO
     */
    private String logo_b;

    /**
     * 小图LOGO
     */
    private String logo_s;

    /**
     * 关注用户同意授权标志
     */
    private int agreeflag;

    /**
     * 用户是否订阅该公众账号
     */
    private int subflag;

    /**
     * 粉丝数量
     */
    private long fansnum;

    /**
     * 公众账号二维码
     */
    private String twoDimCode;

    /**
     * 公众账号隐藏域
     */
    private String hide;

    /**
     * 公众号运营商
     */
    private String provCode;

    /**
     * 是否已读
     */
    private int readStatus;

    /**
     * 服务包信息
     */
    private CloudProductInfo productInfo;

    /**
     * 最新上传文件
     */
    private ArrayList<FolderInfo> latestFolder;

    /**
     * 是否被选中
     */
    private boolean isSeclected;

    /**
     * Flag values such as agreeflag, subflag and recommflag are plain ints here; no range is
     * checked on get or set.
     */
    public int getAgreeFlag() {
        return agreeflag;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getContentLabel() {
        return cntlabel;
    }

    public String getDesc() {
        return desc;
    }

    public long getFansNum() {
        return fansnum;
    }

    public String getHide() {
        return hide;
    }

    public ArrayList<FolderInfo> getLatestFolder() {
        return latestFolder;
    }

    public String getLogoBig() {
        return logo_b;
    }

    public String getLogoSmall() {
        return logo_s;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public CloudProductInfo getProductInfo() {
        return productInfo;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getPubAccount() {
        return pubaccount;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getRecommFlag() {
        return recommflag;
    }

    public int getShareLevel() {
        return sharelevel;
    }

    public int getStatus() {
        return status;
    }

    public int getSubFlag() {
        return subflag;
    }

    public String getSuffixUrl() {
        return suffix_url;
    }

    public String getTwoDimCode() {
        return twoDimCode;
    }

    /**
     * Selection state kept on the object itself, so it survives parceling: writeToParcel stores it
     * as the final byte.
     */
    public boolean isSeclected() {
        return isSeclected;
    }

    public void setAgreeFlag(int agreeflag) {
        this.agreeflag = agreeflag;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setContentLabel(String cntlabel) {
        this.cntlabel = cntlabel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFansNum(long fansnum) {
        this.fansnum = fansnum;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setIsSeclected(boolean isSeclected) {
        this.isSeclected = isSeclected;
    }

    public void setLatestFolder(ArrayList<FolderInfo> latestFolder) {
        this.latestFolder = latestFolder;
    }

    public void setLogoBig(String logo_b) {
        this.logo_b = logo_b;
    }

    public void setLogoSmall(String logo_s) {
        this.logo_s = logo_s;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProductInfo(CloudProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setPubAccount(String pubaccount) {
        this.pubaccount = pubaccount;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setRecommFlag(int recommflag) {
        this.recommflag = recommflag;
    }

    public void setShareLevel(int sharelevel) {
        this.sharelevel = sharelevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the value that getSubFlag returns; the setter name differs from the getter, so search
     * for both when renaming.
     */
    public void setSubsFlag(int subflag) {
        this.subflag = subflag;
    }

    public void setSuffixUrl(String suffix_url) {
        this.suffix_url = suffix_url;
    }

    public void setTwoDimCode(String twoDimCode) {
        this.twoDimCode = twoDimCode;
    }

    /**
     * writeToParcel writes no file descriptors, so the content description bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format, and the Parcel constructor must read in exactly
        // this sequence: ints with readInt, the long fansnum with readLong, and strings with
        // readString.
        dest.writeString(this.pubaccount);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeInt(this.status);
        dest.writeString(this.suffix_url);
        dest.writeString(this.catalogID);
        dest.writeString(this.path);
        dest.writeInt(this.sharelevel);
        dest.writeInt(this.recommflag);
        dest.writeString(this.cntlabel);
        dest.writeString(this.logo_b);
        dest.writeString(this.logo_s);
        dest.writeInt(this.agreeflag);
        dest.writeInt(this.subflag);
        dest.writeLong(this.fansnum);
        dest.writeString(this.twoDimCode);
        dest.writeString(this.hide);
        dest.writeString(this.provCode);
        dest.writeInt(this.readStatus);
        // productInfo is nested through its own Parcelable implementation and read back with
        // CloudProductInfo's class loader.
        dest.writeParcelable(this.productInfo, flags);
        // writeList stores each FolderInfo element generically; the reader supplies FolderInfo's
        // class loader to rebuild them.
        dest.writeList(this.latestFolder);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSeclected ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty instance for callers that populate fields through setters; references start null and
     * numbers start at zero.
     */
    public PubAccInfo() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; it is reached through
     * CREATOR.createFromParcel.
     */
    protected PubAccInfo(Parcel in) {
        this.pubaccount = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.status = in.readInt();
        this.suffix_url = in.readString();
        this.catalogID = in.readString();
        this.path = in.readString();
        this.sharelevel = in.readInt();
        this.recommflag = in.readInt();
        this.cntlabel = in.readString();
        this.logo_b = in.readString();
        this.logo_s = in.readString();
        this.agreeflag = in.readInt();
        this.subflag = in.readInt();
        this.fansnum = in.readLong();
        this.twoDimCode = in.readString();
        this.hide = in.readString();
        this.provCode = in.readString();
        this.readStatus = in.readInt();
        this.productInfo = in.readParcelable(CloudProductInfo.class.getClassLoader());
        // The list is allocated before readList fills it, so latestFolder is never null on an
        // object built here, unlike one made with the no-argument constructor.
        this.latestFolder = new ArrayList<FolderInfo>();
        in.readList(this.latestFolder, FolderInfo.class.getClassLoader());
        this.isSeclected = in.readByte() != 0;
    }

    /**
     * Android needs this public static CREATOR to unmarshal the class; newArray serves array
     * creation, for example when a PubAccInfo[] is read.
     */
    public static final Creator<PubAccInfo> CREATOR = new Creator<PubAccInfo>() {
        @Override
        public PubAccInfo createFromParcel(Parcel source) {
            return new PubAccInfo(source);
        }

        @Override
        public PubAccInfo[] newArray(int size) {
            return new PubAccInfo[size];
        }
    };
}
