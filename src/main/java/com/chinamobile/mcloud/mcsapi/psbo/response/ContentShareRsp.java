/*
 * Share response that adds a share ID and a share URL to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class ContentShareRsp extends BaseRsp {

    private String shareID; // 分享目录ID
    private String shareURL; //下载地址
    /**
     * Public, with no accessors, and it starts as "" rather than null, so reading it before
     * assignment gives empty text.
     */
    public String expiredTime = ""; //保存服务器返回的失效时间

    public String getShareID() {
        return shareID;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }


}
