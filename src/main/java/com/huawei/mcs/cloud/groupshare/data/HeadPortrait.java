/*
 * Serializable head portrait made of three private Strings (an ID, a URL and a big URL), each
 * reached through its own getter and setter.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

public class HeadPortrait implements Serializable {

    /**
     * A pinned serialVersionUID keeps stored instances readable across compatible edits.
     */
    private static final long serialVersionUID = 685678520450621383L;

    /**
     * 头像ID
     */
    private String portraitId;

    /**
     * 接口返回使用的头像
     */
    private String portraitUrl;

    /**
     * Kept apart from portraitUrl; neither getter falls back to the other field when its own is
     * null.
     */
    private String bigPortraitUrl;

    public String getBigPortraitUrl() {
        return bigPortraitUrl;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setBigPortraitUrl(String bigPortraitUrl) {
        this.bigPortraitUrl = bigPortraitUrl;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
