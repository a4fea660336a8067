/*
 * Declares the share operations a screen can call: shareToMessage for text, the two Wechat methods
 * for title, text and image or link and image, and three showShareDialog forms for one file,
 * several files or a prepared share item. Results come back through the nested ShareCallBack.
 * Callers can also fetch the share dialog and dismiss it or the progress dialog.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface IShareOperator {

    void shareToMessage(String content);

    /**
     * Implemented by the caller and passed into each showShareDialog form.
     */
    interface ShareCallBack {
        /**
         * 分享分组
         */
        void shareGroups(List<CloudFileInfoModel> list);

        /**
         * 获取分享短链失败的回调接口
         */
        void getShareLinkFail(int errorCode);

        void handleShareCoutMessage(Message msg);

        /**
         * 选择完渠道后回调接口
         */
        void afterChoiceShare();
    }

    /**
     * 显示分享的老弹框
     */
    void showShareDialog(String shareItem, String isScanCode, String contentHtml, String uid, ShareCallBack callBackInter);

    void shareToWechatContacts(String title, String content, String imageUrl);

    void shareToWechatMoment(String url, String imageUrl);

    /**
     * 多文件分享
     */
    Dialog showShareDialog(List<CloudFileInfoModel> list, ShareCallBack shareCallBack);

    /**
     * 单个文件分享
     * @param title 短链分享标题
     * @param text 短链分享内容
     */
    void showShareDialog(String name, String catalogId, String type, String uid, String title, String text, String shareUrl, ShareCallBack shareCallBack);

    void setShareItems(List<ShareItemInfo> shareItemInfoList);

    Dialog getShareDialog();

    /**
     * Closes only the share dialog; dismissProgressDialog handles the progress dialog.
     */
    void dismissDialog();

    void dismissProgressDialog();
}
