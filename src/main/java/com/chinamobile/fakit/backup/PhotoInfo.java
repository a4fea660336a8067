/*
 * Holds one media item's id, name, path, size, media type, date and bucket name, and lets Android
 * pass it between components as a Parcelable. Ordering depends on two static fields that every
 * instance shares. compareTo reads sortType to pick the field and sort to pick the direction. A
 * sort therefore follows whatever setSort and setSortType last set, or whatever the public
 * constructor last reset. Set the mode after creating the items and before sorting, because each
 * no-arg construction puts it back to descending by date.
 */
package com.chinamobile.fakit.backup;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;

public class PhotoInfo implements Comparable<PhotoInfo>, Parcelable {

    public enum Sort {
        ASC,            //正序
        DESC            //倒序
    }

    /**
     * Shared by all instances and read on each compareTo call; while it is null, getSort() never
     * equals ASC, so every comparison takes the descending branch.
     */
    private static Sort sort;

    //排序类型
    public enum SortType {
        FILE_NAME,           //按名称排序
        FILE_SIZE,           //按大小排序
        FILT_TYPE,           //按类型排序
        FILE_DATE,           //按日期排序
    }

    /**
     * Also shared; while it is null no branch in compareTo matches and every comparison returns 0,
     * so sorting gives no ordering by any field.
     */
    private static SortType sortType;

    private long id;
    private String fileName;
    private String filePath;
    private long fileSize;

    private String mediaType;

    private long date;
    private String bucketDisplayName;

    /**
     * Resets the shared order to descending by date for every PhotoInfo, not just this one; the
     * Parcel constructor leaves it untouched.
     */
    public PhotoInfo(){
        sort = Sort.DESC;
        sortType = SortType.FILE_DATE;
    }

    public static Sort getSort() {
        return sort;
    }

    public static SortType getSortType() {
        return sortType;
    }

    public static void setSort(Sort sort) {
        PhotoInfo.sort = sort;
    }

    public static void setSortType(SortType sortType) {
        PhotoInfo.sortType = sortType;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public long getDate() {
        return date;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getId() {
        return id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        // Gson skips static fields by default, so the sort settings never appear in this JSON; a
        // new Gson instance is built on each call.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (long, string, string, long, string, long, string) must match the reads
        // in the Parcel constructor exactly, or fields come back swapped or misread.
        dest.writeLong(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeString(this.mediaType);
        dest.writeLong(this.date);
        dest.writeString(this.bucketDisplayName);
    }

    @Override
    public int compareTo(@NonNull PhotoInfo o) {
        // Each branch compares one field, and DESC swaps the operands; for FILE_SIZE with DESC,
        // this at 10 and the other at 20 returns 1, so the larger item sorts first.
        SortType sortType = PhotoInfo.getSortType();
        if (sortType == SortType.FILE_SIZE){
            if (PhotoInfo.getSort() == Sort.ASC){
                if (this.fileSize > o.getFileSize()){
                    return 1;
                } else if (this.fileSize == o.getFileSize()){
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (this.fileSize > o.getFileSize()){
                    return -1;
                } else if (this.fileSize == o.getFileSize()){
                    return 0;
                } else {
                    return 1;
                }
            }
        } else if (sortType == SortType.FILE_NAME){
            if (PhotoInfo.getSort() == Sort.ASC){
                // String.compareTo orders by UTF-16 code units, so case matters, and a null
                // fileName on either side throws NullPointerException; the media type branch below
                // behaves the same way.
                return this.fileName.compareTo(o.getFileName());
            } else {
                return o.getFileName().compareTo(this.fileName);
            }
        } else if (sortType == SortType.FILT_TYPE){
            if (PhotoInfo.getSort() == Sort.ASC){
                return this.mediaType.compareTo(o.getMediaType());
            } else {
                return o.getMediaType().compareTo(this.mediaType);
            }
        } else if (sortType == SortType.FILE_DATE){
            if (PhotoInfo.getSort() == Sort.ASC){
                // Long.compareTo gives -1, 0 or 1 without the overflow a subtraction of two longs
                // could cause; ASC puts smaller date values first.
                return Long.valueOf(this.date).compareTo(o.getDate());
            } else {
                return Long.valueOf(o.getDate()).compareTo(this.date);
            }
        } else {
            return 0;
        }
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    protected PhotoInfo(Parcel in) {
        // Reads in the same order writeToParcel writes.
        this.id = in.readLong();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readLong();
        this.mediaType = in.readString();
        this.date = in.readLong();
        this.bucketDisplayName = in.readString();
    }
}
