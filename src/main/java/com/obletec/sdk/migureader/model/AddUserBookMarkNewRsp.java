/*
 * Plain holder for the reply to adding one bookmark: the bookmark and chapter ids, a string flag
 * and an integer position, each set and read back unchanged.
 */
package com.obletec.sdk.migureader.model;

public class AddUserBookMarkNewRsp {
    private String bookmarkId;

    private String chapterId;

    private String isSteal;

    /**
     * Stays 0 until setPosition is called, since nothing else assigns it.
     */
    private int position;

    public String getBookMarkId() {
        return bookmarkId;
    }

    public void setBookMarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getIsSteal() {
        return isSteal;
    }

    public void setIsSteal(String isSteal) {
        this.isSteal = isSteal;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
