/*
 * WeChat constants: the mini program raw ID, the app ID, and the extra keys used to pass a message
 * to the WeChat display screen.
 */
package com.chinamobile.mcloud.client.common;

/**
 *          微信存储一些数据的一些常量key
 */
public class WeChatConstants {
    public static final String MINIPRO_RAW_ID = "YOUR_MINIPRO_RAW_ID"; //微信小程序的原始ID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 应用ID
    /** 在微信最小启动的Activity中 */
    public static class ShowMsgActivity {
        /**
         * Key names for the title, message and thumbnail data passed to that screen.
         */
        public static final String SHOWMSG_TITLE = "showmsg_title";
        public static final String SHOWMSG_MESSAGE = "showmsg_message";
        /** 发给微信需要展示的缩略图Data流 **/
        public static final String SHOWMSG_THUMB_DATA = "showmsg_thumb_data";
    }
}
