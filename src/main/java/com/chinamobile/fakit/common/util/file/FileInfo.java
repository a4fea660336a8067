/*
 * Holds one scanned file's name, path, suffix, size, date and list-state flags, and orders
 * FileInfo objects for Collections.sort. The sort field and direction are static, so every
 * instance shares one setting; each constructor call resets it to date descending, and compareTo
 * reads that shared setting to pick which field to compare and in which direction.
 */
package com.chinamobile.fakit.common.util.file;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class FileInfo implements Comparable<FileInfo>, Serializable {

    private String fileName;
    private String filePath;
    private String suffix;
    private int position;
    private long fileSize;
    private long date;
    private boolean selected;
    private int itemType;


    public enum SortType {
        FILE_NAME, FILE_SIE, FILT_TYPE, FILE_DATE
    }

    public enum Sort{
        ASC,DESC
    }

    /**
     * Static, so setSort or setSortType on any instance changes the order for all of them; any
     * FileInfo constructed afterwards puts back DESC and FILE_DATE.
     */
    private static Sort sort;
    private static SortType sortType;

    // Every new instance resets the shared sort settings to the defaults
    public FileInfo() {
        sort = Sort.DESC;
        sortType = SortType.FILE_DATE;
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

    public int getItemType() {
        return itemType;
    }

    public int getPosition() {
        return position;
    }

    public Sort getSort() {
        return sort;
    }

    public SortType getSortType() {
        return sortType;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isSelected() {
        return selected;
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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(Sort sort) {
        FileInfo.sort = sort;
    }

    public void setSortType(SortType sortType) {
        FileInfo.sortType = sortType;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Size and date use explicit three-way comparisons returning 1, 0 or -1 rather than
     * subtracting longs, and DESC swaps the signs. For example, with DESC and FILE_DATE, dates 200
     * and 100 give -1, so the newer file sorts first. Name and suffix use case-sensitive
     * String.compareTo, so a null name or suffix throws.
     */
    @Override
    public int compareTo(@NonNull FileInfo another) {

        // The sort type read through another is the same static value this instance would return,
        // since both fields are static.
        SortType st = another.getSortType();
        if (st == SortType.FILE_SIE) {
            if (sort == Sort.ASC) {
                return this.fileSize > another.getFileSize() ? 1
                        : this.fileSize == another.getFileSize() ? 0 : -1;
            } else {
                return this.fileSize > another.getFileSize() ? -1
                        : this.fileSize == another.getFileSize() ? 0 : 1;
            }

        } else if (st == SortType.FILE_NAME) {
            if (sort == Sort.ASC) {
                return this.fileName.compareTo(another.getFileName());
            } else {
                return another.getFileName().compareTo(this.fileName);
            }
        } else if (st == SortType.FILT_TYPE) {
            if (sort == Sort.ASC) {
                return this.suffix.compareTo(another.getSuffix());
            } else {
                return another.getSuffix().compareTo(this.suffix);
            }
        } else if (st == SortType.FILE_DATE) {
            if (sort == Sort.ASC) {
                return this.date > another.getDate() ? 1
                        : this.date == another.getDate() ? 0 : -1;
            } else {
                return this.date > another.getDate() ? -1
                        : this.date == another.getDate() ? 0 : 1;
            }
        } else {
            // Reached only when the shared sort type is null, because all four enum values are
            // handled above; every pair then compares equal.
            return 0;
        }
    }
}
