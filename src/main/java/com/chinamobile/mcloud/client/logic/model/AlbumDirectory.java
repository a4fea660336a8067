/*
 * Holds one album folder for a picker or list: its name, item count, a cover FileBase, cached
 * child lists, a volume value and selection state. The count starts from the constructor and is
 * then changed with addDirSize or setDirSize. Turning doQuery on makes sure childFileList is not
 * null, so results can be appended to it. Most other members are plain accessors with no checks.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.util.ArrayList;
import java.util.List;

public class AlbumDirectory {
    private String dirName;
    private int dirSize;
    private FileBase cover;
    /**
     * Cached children of this folder; stays null until setChildFileList or setDoQuery(true)
     * provides a list.
     */
    private List<FileBase> childFileList; //缓存
    private List<FileBase> childThumbnailList;
    //文件夹是否选中
    private boolean isSelected = false;
    private int selectState; //文件选择状态
    private String dirPath;
    private long dirVolume;  //相册容量
    private int partSelectSize;
    private boolean doQuery;

    /**
     * Adds i to the current count with no bounds check, so a negative i lowers it, e.g. size 5
     * then addDirSize(-2) gives 3.
     */
    public void addDirSize(int i) {
        this.dirSize += i;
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

    /**
     * Turning the flag on creates an empty list only when none is set, so an existing cached list
     * is kept. Turning it off leaves the list as it is.
     */
    public void setDoQuery(boolean flag) {
        this.doQuery = flag;
        if (this.doQuery && childFileList == null) {
            this.childFileList = new ArrayList<>();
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

    /**
     * Selection state starts at 0 and doQuery at false, so childFileList stays null until set.
     */
    public AlbumDirectory(String dirName, int size , String dirPath, FileBase cover) {
        this.dirName = dirName;
        this.dirSize = size;
        this.dirPath = dirPath;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }

    /**
     * Same as the other constructor, but dirPath stays null until setDirPath is called.
     */
    public AlbumDirectory(String dirName, int size, FileBase cover) {
        this.dirName = dirName;
        this.dirSize = size;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }

    @Override
    public String toString() {
        // Leaves out the child lists, selectState, dirVolume, partSelectSize and doQuery, so logs
        // show only name, count, cover, selection and path.
        return "AlbumDirectory{" +
                "dirName='" + dirName + '\'' +
                ", dirSize=" + dirSize +
                ", cover=" + cover +
                ", isSelected=" + isSelected +
                ", dirPath='" + dirPath + '\'' +
                '}';
    }
}
