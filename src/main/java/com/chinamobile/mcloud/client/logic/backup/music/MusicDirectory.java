/*
 * Holds the state of one music folder in a backup selection list: its name, path, track count,
 * total volume, a cover file, selection flags and optional child file and thumbnail lists. Values
 * come in through the constructors and plain setters. The only setter with a side effect is
 * setDoQuery, which creates an empty child list when querying is switched on.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.util.ArrayList;
import java.util.List;

public class MusicDirectory {
    /**
     * dir name
     */
    private String dirName;
    /**
     * dir size
     */
    private int dirSize;

    /**
     * dir volume
     */
    private long dirVolume;
    /**
     * cover
     */
    private FileBase cover;
    /**
     * is selected
     */
    private boolean isSelected = false;
    /**
     * select state
     */
    private int selectState;
    /**
     * is query
     */
    private boolean doQuery;
    /**
     * child file list
     */
    private List<FileBase> childFileList;
    /**
     * Thumbnail files for the folder; stays null until setChildThumbnailList is called, since no
     * constructor or other method creates it.
     */
    private List<FileBase> childThumbnailList;
    /**
     * dir path
     */
    private String dirPath;
    /**
     * select size
     */
    private int partSelectSize;

    /**
     * Both constructors leave selectState at 0, doQuery false and isSelected false, and create
     * neither child list, so getChildFileList returns null until setDoQuery(true) or
     * setChildFileList runs.
     */
    public MusicDirectory(String dirName, int dirSize, String dirPath, FileBase cover) {
        this.dirName = dirName;
        this.dirSize = dirSize;
        this.dirPath = dirPath;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }

    /**
     * Same as the four-argument constructor but leaves dirPath null, which toString prints as
     * dirPath='null'.
     */
    public MusicDirectory(String dirName, int dirSize, FileBase cover) {
        this.dirName = dirName;
        this.dirSize = dirSize;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }


    /**
     * addDirSize
     */
    public void addDirSize(int size) {
        // Adds to the stored count with no bounds check, so a negative size lowers it: 5 plus -2
        // gives 3.
        dirSize += size;
    }

    public List<FileBase> getChildFileList() {
        return childFileList;
    }

    public List<FileBase> getChildThumbnailList() {
        return childThumbnailList;
    }

    public FileBase getCover() {
        return cover;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public int getDirSize() {
        return dirSize;
    }

    public long getDirVolume() {
        return dirVolume;
    }

    public int getPartSelectSize() {
        return partSelectSize;
    }

    public int getSelectState() {
        return selectState;
    }

    public boolean isDoQuery() {
        return doQuery;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getChildFileList.
     */
    public void setChildFileList(List<FileBase> childFileList) {
        this.childFileList = childFileList;
    }

    public void setChildThumbnailList(List<FileBase> childThumbnailList) {
        this.childThumbnailList = childThumbnailList;
    }

    public void setCover(FileBase cover) {
        this.cover = cover;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setDirSize(int dirSize) {
        this.dirSize = dirSize;
    }

    public void setDirVolume(long dirVolume) {
        this.dirVolume = dirVolume;
    }

    public void setDoQuery(boolean doQuery) {
        this.doQuery = doQuery;
        // Turning querying on makes sure a non-null, initially empty child list exists and keeps
        // one that is already there; turning it off leaves the list untouched.
        if (this.doQuery && childFileList == null) {
            childFileList = new ArrayList<FileBase>();
        }
    }

    public void setPartSelectSize(int partSelectSize) {
        this.partSelectSize = partSelectSize;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Leaves out dirVolume, selectState, doQuery, partSelectSize and both child lists; cover
        // is printed through its own toString.
        return "MusicDirectory{" +
                "dirName='" + dirName + '\'' +
                ", dirSize=" + dirSize +
                ", cover=" + cover +
                ", isSelected=" + isSelected +
                ", dirPath='" + dirPath + '\'' +
                '}';
    }
}
