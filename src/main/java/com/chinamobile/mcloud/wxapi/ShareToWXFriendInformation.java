package com.chinamobile.mcloud.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloud.client.common.WeChatConstants;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享到微信：网页、小程序、文件和朋友圈图片
 */
public class ShareToWXFriendInformation {
    private static final String TAG = "ShareToWXFriendInformation";

    /** 缩略图边长，微信限制缩略图不超过 32K */
    private static final int THUMB_SIZE = 150;

    private static ShareToWXFriendInformation sInstance;

    private final IWXAPI mApi;

    private ShareToWXFriendInformation(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatConstants.APP_ID, true);
        mApi.registerApp(WeChatConstants.APP_ID);
    }

    public static synchronized ShareToWXFriendInformation instance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareToWXFriendInformation(context);
        }
        return sInstance;
    }

    public boolean isWXAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    /**
     * 是否装有微信
     */
    public boolean isWechatInstalled() {
        return isWXAppInstalled();
    }

    /**
     * 朋友圈是否不可用：未装微信，或微信版本不支持分享到朋友圈时为 true
     */
    public boolean checkCircleFriend() {
        return !mApi.isWXAppInstalled() || mApi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    private static String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    private boolean send(WXMediaMessage msg, int scene, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = scene;
        boolean sent = mApi.sendReq(req);
        LogUtil.i(TAG, "send " + type + " to scene " + scene + ": " + sent);
        return sent;
    }

    private static void setThumb(WXMediaMessage msg, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumb, thumb != bitmap);
    }

    /**
     * 以网页形式分享链接，scene 为 SendMessageToWX.Req 的会话、朋友圈等
     */
    public boolean checkWXInformation(int scene, String url, String title, String description) {
        return checkWXInformation(scene, url, title, description, null);
    }

    public boolean checkWXInformation(int scene, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        setThumb(msg, thumb);
        return send(msg, scene, "webpage");
    }

    /**
     * 以小程序卡片分享外链：小程序打开外链页面，卡片图为 bitmap
     */
    public boolean sendWxWebPageNew(int scene, String linkId, String title, String description, Bitmap bitmap, boolean withShareTicket) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = "";
        mini.userName = WeChatConstants.MINIPRO_RAW_ID;
        mini.path = "pages/index/index?linkID=" + linkId;
        mini.withShareTicket = withShareTicket;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = description;
        if (bitmap != null) {
            msg.thumbData = Util.bmpToByteArray(bitmap, false);
        }
        return send(msg, SendMessageToWX.Req.WXSceneSession, "miniProgram");
    }

    /**
     * 以小程序卡片分享活动页：不支持小程序的旧版微信打开 shareUrl
     */
    public boolean showWXInformation(String shareUrl, String title, String content, String imgUrl, String miniPath) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = shareUrl;
        mini.userName = WeChatConstants.MINIPRO_RAW_ID;
        mini.path = miniPath;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = content;
        return send(msg, SendMessageToWX.Req.WXSceneSession, "miniProgram");
    }

    /**
     * 分享指定小程序（userName 为原始 ID）的页面
     */
    public boolean checkWeChatInformation(String userName, String title, String pagePath, Bitmap bitmap) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = "";
        mini.userName = userName;
        mini.path = pagePath;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        if (bitmap != null) {
            msg.thumbData = Util.bmpToByteArray(bitmap, false);
        }
        return send(msg, SendMessageToWX.Req.WXSceneSession, "miniProgram");
    }

    /**
     * 把本地文件发给微信好友
     */
    public boolean ShareFileToWeiXin(String filePath, String title) {
        WXFileObject file = new WXFileObject();
        file.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage(file);
        msg.title = title;
        return send(msg, SendMessageToWX.Req.WXSceneSession, "file");
    }

    /**
     * 把已组好的图片消息发到朋友圈
     */
    public boolean sendImgMoment(WXMediaMessage msg) {
        return send(msg, SendMessageToWX.Req.WXSceneTimeline, "img");
    }

    /**
     * 以网页形式分享链接到 scene（多用于朋友圈）
     */
    public boolean checkWXFInformation(int scene, String url, String title, String description) {
        return checkWXInformation(scene, url, title, description, null);
    }

    public boolean checkWXFInformation(int scene, String url, String title, String description, Bitmap thumb) {
        return checkWXInformation(scene, url, title, description, thumb);
    }

    /**
     * 分享一段文字到 scene
     */
    public boolean checkWXFInformation(int scene, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        return send(msg, scene, "text");
    }

    /**
     * 以小程序卡片把外链分享给微信好友；isIcon 为 true 时 bitmap 是画好的文件图标，否则是内容缩略图
     */
    public boolean checkWXFriends(String linkId, String title, String description, Bitmap bitmap, boolean isIcon) {
        LogUtil.i(TAG, "checkWXFriends linkId = " + linkId + ", isIcon = " + isIcon);
        return sendWxWebPageNew(SendMessageToWX.Req.WXSceneSession, linkId, title, description, bitmap, false);
    }
}
