package com.chinamobile.mcloud.client.logic.model.album;

/**
 * 分享面板的一项：shareType 1 为微信好友，2 为微信朋友圈，3 为微博
 */
public class ShareItem {

    public int shareType;

    public String shareTitle;

    public ShareItem(int shareType) {
        this.shareType = shareType;
    }
}
