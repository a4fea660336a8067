package com.chinamobile.similarphoto.infos;

/**
 * 一张本地照片：媒体库 ID、路径、拍摄时间和感知哈希
 */
public class PicInfo extends BasicInfo {
    private String mID;
    private String path;
    private long dateTaken;
    private long hash;

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }
}
