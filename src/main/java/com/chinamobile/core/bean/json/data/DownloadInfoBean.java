/*
 * Holds one thread's download position record for a file: a Long Id, a file ID, a thread ID and
 * three long positions. All are plain get/set fields with no checks tying them together. The three
 * constructors differ only in how many of these fields they fill.
 */
package com.chinamobile.core.bean.json.data;

public class DownloadInfoBean {

    /**
     * Boxed and capitalized; null until setId or the six-argument constructor assigns it.
     */
    private Long Id;
    private String fileId;
    private int threadId;
    private long currentPosition;
    private long endPosition;
    private long veryfirstPosition;

    /**
     * Leaves Id null; every other field is set.
     */
    public DownloadInfoBean(String fileId, int threadId, long currentPosition, long endPosition, long veryfirstPosition) {
        this.fileId = fileId;
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
    }


    public long getCurrentPosition() {
        return currentPosition;
    }



    public long getEndPosition() {
        return endPosition;
    }



    public String getFileId() {
        return fileId;
    }



    public Long getId() {
        return Id;
    }



    public int getThreadId() {
        return threadId;
    }



    public long getVeryfirstPosition() {
        return veryfirstPosition;
    }



    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }



    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }



    public void setFileId(String fileId) {
        this.fileId = fileId;
    }



    /**
     * The parameter id differs in case from the field Id, so this plain assignment reaches the
     * field without this.
     */
    public void setId(Long id) {
        Id = id;
    }



    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }



    public void setVeryfirstPosition(long veryfirstPosition) {
        this.veryfirstPosition = veryfirstPosition;
    }


    /**
     * Leaves fileId and Id null; only the thread ID and the three positions are set.
     */
    public DownloadInfoBean(int threadId, long currentPosition, long endPosition, long veryfirstPosition) {
        super();
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
    }

    /**
     * threadId and all three positions start at 0, and fileId and Id start at null.
     */
    public DownloadInfoBean() {

    }

    public DownloadInfoBean(Long id, String fileId, int threadId, long currentPosition, long endPosition, long veryfirstPosition) {
        super();
        Id = id;
        this.fileId = fileId;
        this.threadId = threadId;
        this.currentPosition = currentPosition;
        this.endPosition = endPosition;
        this.veryfirstPosition = veryfirstPosition;
    }
}
