/*
 * Groups the string constants that the mission and market code uses. These are mission IDs,
 * terminal codes, a menu item name, invite keys with a default invite address, and a default
 * market address. Every field in an interface is implicitly public, static and final, and nested
 * interfaces are implicitly static. This makes the modifiers written here redundant.
 */
package com.chinamobile.mcloud.client.logic.mission;

public interface MissionConstants {

    /**
     * Mission IDs are numeric strings; EMAIL_SHARE (20018) and SALE_REPORT (20017) fall outside
     * the 20001 to 20007 run.
     */
    public static interface MissionId {
        /**
         * web端上传文件
         */
        static final String WEB_UPLOAD_FILE = "20001";

        /**
         * 手机客户端 照片自动备份功能
         */
        static final String MOBILE_IMAGE_BACKUP = "20002";

        /**
         * PC端 本地目录同步 功能
         */
        static final String PC_SYNC_DIR = "20003";

        /**
         * PC客户端 登录 功能
         */
        static final String PC_LOGIN = "20004";

        /**
         * 手机端 登录应用
         */
        static final String MOBILE_LOGIN = "20005";

        /**
         * 通过手机端 分享微博
         */
        static final String SHARE_WEIBO = "20006";

        /**
         * “邀请好友” 接口
         */
        static final String INVITE_REGISTER = "20007";

        /**
         * 通过手机端 分享邮件
         */
        static final String EMAIL_SHARE = "20018";

        /**
         * The one mission ID without a description.
         */
        static final String SALE_REPORT = "20017";

    }


    /**
     * Terminal codes run from "0" for all terminals to "3".
     */
    public static interface Terminal {
        /**
         * 全部
         */
        static final String FROM_ALL = "0";

        /**
         * web端
         */
        static final String FROM_WEB = "1";

        /**
         * 移动端
         */
        static final String FROM_MOBILE = "2";

        /**
         * PC端
         */
        static final String FROM_PC = "3";

        /**
         * "-1" sits outside that range.
         */
        static final String FROM_INVALID = "-1";
    }


    public static interface MenuItem {
        /**
         * A menu item name string, the same type as the menuItemName parameters in IMissionLogic.
         */
        static final String DATA_PURCHASE = "data_purchase";
    }

    public static interface Invite {
        /**
         * Key names for the invite URL and invite code values.
         */
        static final String INVITE_URL = "invite_url";
        static final String INVITE_CODE = "invite_code";
        /**
         * A default invite address kept beside the key names.
         */
        static final String INVITE_URL_DEFAULT = "http://cloud.example/i.jsp";
    }


    public static interface Market{
        /**
         * The default market address, the only constant in Market.
         */
        static final String DEFAULT_URL = "http://mcmm.cloud.example";
    }
}
