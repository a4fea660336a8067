/*
 * Holds the data for one picture or video item: its path variants, selection and crop flags,
 * dimensions, timestamps, size and time-section grouping info. Instances are built empty and
 * filled through setters, or rebuilt from a Parcel through CREATOR. writeToParcel and the
 * protected Parcel constructor must handle the same fields in the same order, because a Parcel has
 * no field names and any mismatch shifts every later read. Dates travel as epoch milliseconds,
 * with -1 marking null. The class is also Serializable, so it can be passed either way.
 */
package com.chinamobile.fakit.clear.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class ImageBean implements Parcelable, Serializable {
    
    /**
     * id
     */
    private long id;
    /**
     * 图片的真实路径或者 url
     */
    private String path;

    /**
     * 压缩后的地址
     */
    private String compressPath;

    /**
     * 裁剪后的地址
     */
    private String cutPath;

    /**
     * 视频时长
     */
    private long duration;

    /**
     * 是否选中
     */
    private boolean isChecked;

    /**
     * 裁剪
     */
    private boolean isCut;

    /**
     * 位置
     */
    public int position;

    /**
     * image num
     */
    private int num;

    /**
     * 图片类型
     */
    private int mimeType;

    /**
     * String type label kept separately from the int mimeType; each is written to the parcel on
     * its own.
     */
    private String pictureType;

    /**
     * 是否压缩过
     */
    private boolean compressed;

    /**
     * 图片宽度
     */
    private int width;

    /**
     * height
     */
    private int height;

    /**
     * 创建时间
     */
    private long createTime;
    
    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 是否为分组
     */
    private boolean isSection;

    /**
     * 时间分组描述
     */
    private String sectionTxt;
    
    /**
     * 时间分组开始结束时间
     */
    private Date startSectionDate;
    
    /**
     * End of the time section that begins at startSectionDate; a null value is parcelled as -1,
     * the same as the start date.
     */
    private Date endSectionDate;

    /**
     * Defaults to false for beans built with the no-arg constructor and is carried through the
     * parcel as a 1/0 byte.
     */
    private boolean addition = false;

    /**
     * 照片or视频描述
     */
    private String contentDesc;

    /**
     * 组内图片数量
     */
    private int imageNum;

    /**
     * 视频theme音乐
     */
    private String musicName;
    
    /**
     * 文件大小
     */
    private long size;

    /**
     * Used when a bean is filled in by setters; beans read back from a Parcel come through CREATOR
     * and the protected constructor instead.
     */
    public ImageBean(){}

    public String getCompressPath() {
        return compressPath;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public Date getEndSectionDate() {
        return endSectionDate;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getMusicName() {
        return musicName;
    }

    public int getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getPosition() {
        return position;
    }

    public String getSectionTxt() {
        return sectionTxt;
    }

    public long getSize() {
        return size;
    }

    public Date getStartSectionDate() {
        return startSectionDate;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAddition() {
        return addition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setAddition(boolean addition) {
        this.addition = addition;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndSectionDate(Date endSectionDate) {
        this.endSectionDate = endSectionDate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public void setSectionTxt(String sectionTxt) {
        this.sectionTxt = sectionTxt;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStartSectionDate(Date startSectionDate) {
        this.startSectionDate = startSectionDate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Lists every field, including all three paths, with Date fields printed through Date.toString
     * and null references printed as "null".
     */
    @Override
    public String toString() {
        return "ImageBean{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", cutPath='" + cutPath + '\'' +
                ", duration=" + duration +
                ", isChecked=" + isChecked +
                ", isCut=" + isCut +
                ", position=" + position +
                ", num=" + num +
                ", mimeType=" + mimeType +
                ", pictureType='" + pictureType + '\'' +
                ", compressed=" + compressed +
                ", width=" + width +
                ", height=" + height +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                ", isSection=" + isSection +
                ", sectionTxt='" + sectionTxt + '\'' +
                ", startSectionDate=" + startSectionDate +
                ", endSectionDate=" + endSectionDate +
                ", addition=" + addition +
                ", contentDesc='" + contentDesc + '\'' +
                ", imageNum=" + imageNum +
                ", musicName='" + musicName + '\'' +
                ", size=" + size +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special parcel handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back: a field added
     * or moved in one method must be added or moved at the same position in the other. Booleans go
     * out as single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.cutPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.num);
        dest.writeInt(this.mimeType);
        dest.writeString(this.pictureType);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.createTime);
        // A null Date is written as -1 and read back as null. A Date whose time is exactly -1 ms
        // also reads back as null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeByte(this.isSection ? (byte) 1 : (byte) 0);
        dest.writeString(this.sectionTxt);
        // Both section bounds use the same -1 sentinel as createDate, so they must stay longs in
        // this order.
        dest.writeLong(this.startSectionDate != null ? this.startSectionDate.getTime() : -1);
        dest.writeLong(this.endSectionDate != null ? this.endSectionDate.getTime() : -1);
        dest.writeByte(this.addition ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentDesc);
        dest.writeInt(this.imageNum);
        dest.writeString(this.musicName);
        dest.writeLong(this.size);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, each with the matching type of
     * read.
     */
    protected ImageBean(Parcel in) {
        this.id = in.readLong();
        this.path = in.readString();
        this.compressPath = in.readString();
        this.cutPath = in.readString();
        this.duration = in.readLong();
        // Any nonzero byte reads as true, matching the 1/0 written for booleans.
        this.isChecked = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.position = in.readInt();
        this.num = in.readInt();
        this.mimeType = in.readInt();
        this.pictureType = in.readString();
        this.compressed = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.createTime = in.readLong();
        long tmpCreateDate = in.readLong();
        // For example, a stored value of 1000 becomes new Date(1000), and -1 becomes null.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.isSection = in.readByte() != 0;
        this.sectionTxt = in.readString();
        long tmpStartSectionDate = in.readLong();
        this.startSectionDate = tmpStartSectionDate == -1 ? null : new Date(tmpStartSectionDate);
        long tmpEndSectionDate = in.readLong();
        this.endSectionDate = tmpEndSectionDate == -1 ? null : new Date(tmpEndSectionDate);
        this.addition = in.readByte() != 0;
        this.contentDesc = in.readString();
        this.imageNum = in.readInt();
        this.musicName = in.readString();
        this.size = in.readLong();
    }

    /**
     * The Android framework looks up this static field to rebuild ImageBean instances and arrays
     * from a Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            // Returns an array of the given length filled with nulls; the framework fills in its
            // elements.
            return new ImageBean[size];
        }
    };

}
