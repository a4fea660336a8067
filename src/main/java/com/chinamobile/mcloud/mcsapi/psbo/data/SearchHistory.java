/*
 * Stores one search keyword for a user phone, with a long lastTime value and an optional Long id.
 * It is a plain bean with a full constructor and an empty one.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class SearchHistory {

    /**
     * id is boxed, so the no-argument constructor leaves it null, while lastTime starts at 0.
     */
    private Long id;
    private String keyword;
    private String userPhone;
    private long lastTime;

    public SearchHistory(Long id, String keyword, String userPhone,
            long lastTime) {
        this.id = id;
        this.keyword = keyword;
        this.userPhone = userPhone;
        this.lastTime = lastTime;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

}
