/*
 * Mutable tally of one SMS batch: total, succeeded, duplicates filtered out, failed, plus a
 * hasShow flag. Setters store values as given, and nothing checks that the counts add up to the
 * total.
 */
package com.chinamobile.mcloud.client.logic.model.sms;

public class SMSResult {
    /**
     * 总的短信数
     */
    private int totalNum = 0;
    /**
     * 成功的数量
     */
    private int succNum = 0;
    /**
     * 过滤掉重复的短信
     */
    private int dupliNum = 0;
    /**
     * 失败的数量
     */
    private int failedNum = 0;
    /**
     * 是否显示
     */
    private boolean hasShow = false;

    /**
     * Sets the same values the field initializers already give, so changing a default means
     * changing both places.
     */
    public SMSResult() {
        this.totalNum = 0;
        this.succNum = 0;
        this.dupliNum = 0;
        this.failedNum = 0;
        this.hasShow = false;
    }

    public int getDupliNum() {
        return dupliNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public int getSuccNum() {
        return succNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setDupliNum(int dupliNum) {
        this.dupliNum = dupliNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public void setSuccNum(int succNum) {
        this.succNum = succNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
