/*
 * Holds one media entry: paths to the original, cut and compressed files, timing, size,
 * dimensions, MIME data, selection state, and flags for section headings and the add-photo entry.
 * Instances come from one of several constructors, are changed through setters, and move between
 * components as a Parcelable. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order and at the same widths, because a Parcel carries no field names. A
 * null date travels as -1 milliseconds.
 */
package com.chinamobile.fakit.common.custom.picture.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

public class LocalMedia implements Parcelable {

    public static final String ADD_PIC = "add_pic";

    private String path;
    private String cutPath;
    private String compressPath;
    private boolean isCut;
    private boolean compressed;
    private long duration;
    private boolean isChecked;
    private boolean isSection; //是否是时间分组标题
    private boolean addition;//是否是添加照片
    /**
     * Public, unlike the other fields, so callers can write it directly as well as through
     * setPosition.
     */
    public int position;
    private int num;
    /**
     * Kept apart from createDate: setCreateTime and setCreateDate each change only their own
     * field, and only the nine-argument constructor derives createDate from createTime.
     */
    private long createTime;
    private long size;
    private Date createDate;
    private int mimeType;
    private String pictureType;
    private int imageNum;
    private String sectionTxt;
    private Date startSectionDate;
    private Date endSectionDate;
    private String musicName;
    private String contentDesc;
    private int width;
    private int height;
    private boolean isHeader;
    private boolean isUploaded;


    public LocalMedia() {
    }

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
        // A missing or empty type is replaced with "image/jpeg" and stored, so after this first
        // call the field itself holds that value, including for writeToParcel.
        if (TextUtils.isEmpty(pictureType))
            pictureType = "image/jpeg";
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

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isSection() {
        return isSection;
    }

    public boolean isUploaded() {
        return isUploaded;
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

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "path："+path+"--createTime："+createTime+"--createDate："+createDate+"--startSectionDate："+startSectionDate+"--endSectionDate："+endSectionDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and the Parcel constructor reads fields back in
        // exactly this order. A new field must be added at the same spot in both methods.
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.musicName);
        dest.writeString(this.cutPath);
        dest.writeLong(this.duration);
        dest.writeLong(this.createTime);
        // A null date is written as -1 and turned back into null on read. Any other date is
        // written as its millisecond value.
        dest.writeLong(this.createDate == null ? -1 : this.createDate.getTime());
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.num);
        dest.writeInt(this.mimeType);
        dest.writeString(this.pictureType);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // isSection, isHeader and isUploaded are written as ints, while the other flags are
        // written as bytes. The reader must use the matching readInt or readByte, or every later
        // field shifts.
        dest.writeInt(this.isSection ? 1 : 0);
        dest.writeString(this.sectionTxt);
        dest.writeLong(this.startSectionDate == null ? -1 : this.startSectionDate.getTime());
        dest.writeLong(this.endSectionDate == null ? -1 : this.endSectionDate.getTime());
        dest.writeByte(this.addition ? (byte) 1 : (byte) 0);
        dest.writeString(contentDesc);
        dest.writeLong(size);
        dest.writeInt(this.isHeader ? 1 : 0);
        dest.writeInt(this.isUploaded ? 1 : 0);
    }

    /**
     * Fields that are not passed keep their defaults of 0, false or null, so createDate stays null
     * and is written as -1.
     */
    public LocalMedia(String path, long duration,  int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public LocalMedia(String path, long duration, long createTime, int mimeType, String pictureType, int width, int height, long size) {
        // Delegates with toMills set to true, so createTime is read as seconds.
        this(path, duration, createTime, mimeType, pictureType, width, height, size, true);
    }

    public LocalMedia(String path, long duration, long createTime, int mimeType, String pictureType, int width, int height, long size, boolean toMills) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
        // When toMills is true, seconds are turned into milliseconds: a createTime of 1700 becomes
        // 1700000. createDate is built from the converted value, so the two fields agree.
        this.createTime = toMills ? createTime * 1000 : createTime;
        this.createDate = new Date(this.createTime);
        this.size = size;
    }

    public LocalMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.isChecked = isChecked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Each read must match the write
     * at the same position in both type and order.
     */
    protected LocalMedia(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.musicName = in.readString();
        this.cutPath = in.readString();
        this.duration = in.readLong();
        this.createTime = in.readLong();
        long createDateTime = in.readLong();
        this.createDate = createDateTime == -1 ? null : new Date(createDateTime);
        this.isChecked = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.position = in.readInt();
        this.num = in.readInt();
        this.mimeType = in.readInt();
        this.pictureType = in.readString();
        this.compressed = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.isSection = in.readInt() == 1;
        this.setSectionTxt(in.readString());
        long startSectionTime = in.readLong();
        this.startSectionDate = startSectionTime == -1 ? null : new Date(startSectionTime);
        long endSectionTime = in.readLong();
        this.endSectionDate = endSectionTime == -1 ? null : new Date(endSectionTime);
        this.addition = in.readByte() != 0;
        contentDesc = in.readString();
        size = in.readLong();
        this.isHeader = in.readInt() == 1;
        this.isUploaded = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory that the Parcelable contract requires. Parcel calls createFromParcel for
     * a single item and newArray for typed arrays.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
