/*
 * Holds the state of one file transfer: local path, name, ids, sizes, progress, digest and success
 * and finish flags. Transfer code fills it in through its setters. AppBackupTask.onFinish reads
 * isSucess, getLocatPath and getContentId from these entries to match backed-up apps. The setters
 * store values as given and do no checks.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

public class BackupTask {

    /**
     * 文件路径
     */
    private String locatPath;
    /**
     * 文件名称
     */
    private String name;

    /**
     * An id kept alongside contentId and set only through its own setter.
     */
    private String fileBaseID;
    /**
     * 文件云端ID
     */
    private String contentId;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 上传大小
     */
    private long completeSize;
    /**
     * 进度
     */
    private float progress = 0;
    /**
     * 是否成功 false fail
     */
    private boolean isSucess = false;
    /**
     * 是否完成 false Not Finish
     */
    private boolean isFinish = false;
    /**
     * 云端的MD5码
     */
    private String digest;

    /**
     * 上传或下载
     */
    private int type;

    /**
     * 是否自动备份的任务
     */
    private boolean isAuto = false;

    public long getCompleteSize() {
        return completeSize;
    }

    public String getContentId() {
        return contentId;
    }
    public String getDigest() {
        return digest;
    }

    public String getFileBaseID() {
        return fileBaseID;
    }

    public String getLocatPath() {
        return locatPath;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        // Progress computed as 0f/0f would be NaN, and x/0f would be infinite. Both are reported
        // as 0, so callers always get a finite value.
        if (Float.isInfinite(progress) || Float.isNaN(progress)) {
            return 0;
        }
        return progress;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public void setAuto(boolean auto) {
        this.isAuto = auto;
    }

    public void setCompleteSize(long compleInt) {
        completeSize = compleInt;
    }

    public void setContentId(String contentid) {
        this.contentId = contentid;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFileBaseID(String fileBaseID) {
        this.fileBaseID = fileBaseID;
    }

    public void setFinish(boolean finish) {
        this.isFinish = finish;
    }


    public void setLocatPath(String locatPath) {
        this.locatPath = locatPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any float is stored here, including NaN. Filtering happens only in getProgress.
     */
    public void setProgress(float progress) {

        this.progress = progress;
    }

    public void setSize(long sizelong) {
        this.size = sizelong;
    }

    public void setSucess(boolean sucess) {
        // Success and finish are separate flags, so a task can be finished and still not
        // successful. Both start as false.
        this.isSucess = sucess;
    }

    /**
     * This is a plain int, unlike the TransNode.Type values used elsewhere.
     */
    public void setType(int type) {
        this.type = type;
    }

}
