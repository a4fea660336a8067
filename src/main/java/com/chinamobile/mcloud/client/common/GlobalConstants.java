package com.chinamobile.mcloud.client.common;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量：服务器默认地址、本地目录、文件类型后缀等
 */
public class GlobalConstants {

    /** 推送服务所在进程名 */
    public static final String PUSH_PROCESS = "com.chinamobile.mcloud:pushservice";

    /** 分页查询每页条数 */
    public static final int PAGE_COUNT_200 = 200;

    /** 屏幕高度（像素） */
    public static final int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** 是否屏蔽支付入口 */
    public static boolean forbiddenPay = false;

    /** 未读分享数 */
    public static int unReadShareCount = 0;

    /**
     * 服务器默认地址；可由 mcs_server_cfg_hidden 配置或登录返回的服务器信息覆盖
     */
    public static final class Common {
        public static final String AAS_URL_HTTP = "http://aas.cloud.example";

        public static final String AAS_URL_HTTPS = "https://aas.cloud.example";

        public static final String OSE_URL = "http://ose.cloud.example";

        public static final String OSE_URL_HTTPS = "https://ose.cloud.example";

        /** 服务器证书所在的 assets 文件 */
        public static final String AAS_CERT_PEM = "aas_cert.pem";

        public static final String ACTIVITY_WAP = "https://market.example/activity/";

        public static final String MARKET_ACTIVE_URL = "https://market.example";

        private static final String ORDER_PLATFORM = "https://market.cloud-service.example";

        public static String getDefaultActivityWap() {
            return ACTIVITY_WAP;
        }

        public static String getDefaultOrderPlatform() {
            return ORDER_PLATFORM;
        }
    }

    /**
     * 换卡相关页面地址
     */
    public static final class SimRelatedUrl {
        private static final String REPLACE_SIM_URL = "https://portal.example/m/replaceSim";

        private static final String RESET_SIM_URL = "https://portal.example/m/resetSim";

        private static final String BACK_URL = "https://portal.example/m/replaceSimBack?data=";

        private static final String REPLACE_SIM_CHANNEL_ID = "001005";

        /** AES 密钥占位，需换成真实值 */
        private static final String AES_KEY = "YOUR_AES_KEY_16B";

        /** 长期有效时间（秒） */
        private static final String LONG_TERM_EFFECTIVE_TIME = "2592000";

        public static String getReplaceSimUrl() {
            return REPLACE_SIM_URL;
        }

        public static String getResetSimUrl() {
            return RESET_SIM_URL;
        }

        public static String getBackUrl() {
            return BACK_URL;
        }

        public static String getReplaceSimChannelId() {
            return REPLACE_SIM_CHANNEL_ID;
        }

        public static String getAesKey() {
            return AES_KEY;
        }

        public static String getLongTermEffectiveTime() {
            return LONG_TERM_EFFECTIVE_TIME;
        }
    }

    /**
     * 在线编辑文档
     */
    public static final class DocumentOnline {
        public static final String BASE_URL = "https://cloud.example/doc/edit";
    }

    /**
     * 可在线预览的文件后缀
     */
    public static final class OnlinePreview {
        public static final String[] LIST_DOC = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};

        public static final String[] LIST_EML = {"eml"};

        public static final String[] LIST_MIGU = {"epub", "mobi"};
    }

    public static final class LoginConstants {
        public static final String LOGIN_FAILED_EVENT = "login_failed_event";

        /** 密码摘要的盐，占位，需换成真实值 */
        public static final String PASS_SECRET_KEY = "YOUR_PASS_SECRET_KEY";
    }

    public static final class LoginErrorCode {
        public static final String CODE_ERROR_200059522 = "200059522";
    }

    /**
     * 本地媒体筛选
     */
    public static final class LocalMediaConstants {
        public static final int FILTER_ALL = 0;

        public static final int FILTER_IMAGE = 1;

        public static final int FILTER_VIDEO = 2;
    }

    /**
     * 智能相册物品分类：类型到名称
     */
    public static final class ThingsType {
        public static final Map<String, String> hashMap = new HashMap<String, String>();

        static {
            hashMap.put("1", "地点");
            hashMap.put("2", "物品");
            hashMap.put("3", "人物");
        }
    }

    public static final class FileShareContants {
        public static final String TEXT_SHARE_FILE_PATH = CatalogConstant.SDCARD + "/M_Cloud/temp/share/";
    }

    /**
     * 日志目录；预装版本会改到应用私有目录下
     */
    public static final class LogConstant {
        public static String FULL_LOG_RECORDE_ROOT_DIR = CatalogConstant.SDCARD + "/.mobilemcloud/Log";

        public static String FULL_LOG_RECORDE_DIR = FULL_LOG_RECORDE_ROOT_DIR + "/record/";

        public static String FULL_LOG_EXCRPTION_FILE = FULL_LOG_RECORDE_DIR + "exception.txt";

        public static String FULL_SDK_LOG_FILE = FULL_LOG_RECORDE_ROOT_DIR + "/sdk_log.txt";

        public static void updateContextFilesDir(String rootDir) {
            FULL_LOG_RECORDE_ROOT_DIR = rootDir;
            FULL_LOG_RECORDE_DIR = rootDir + "/record/";
            FULL_LOG_EXCRPTION_FILE = FULL_LOG_RECORDE_DIR + "exception.txt";
            FULL_SDK_LOG_FILE = rootDir + "/sdk_log.txt";
        }
    }

    /**
     * 本地目录与云端系统目录
     */
    public static final class CatalogConstant {
        public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

        public static final String LOCAL_PATH_MCLOUD = SDCARD + "/M_Cloud";

        public static final String LOCAL_PATH_SOFT = LOCAL_PATH_MCLOUD + "/soft";

        public static final String LOCAL_PATH_SOFT_CLOUD_MIGRATE = LOCAL_PATH_MCLOUD + "/soft_migrate";

        public static final String LOCAL_PATH_CAMERA = SDCARD + "/DCIM/Camera";

        public static final String LOCAL_PATH_CAMERA_ONLY_DCIM = SDCARD + "/DCIM";

        public static final String LOCAL_PATH_CAMERA_FOP_HTC_U3W = SDCARD + "/DCIM/100MEDIA";

        public static final String LOCAL_PATH_XIANGJI = SDCARD + "/相机";

        /** 云端系统目录：名称到目录ID */
        public static final Map<String, String> SERVER_CATALOG_NAME_CATALOG_ID = new HashMap<String, String>();

        static {
            SERVER_CATALOG_NAME_CATALOG_ID.put("我的文档", "00019700101000000040");
            SERVER_CATALOG_NAME_CATALOG_ID.put("图片", "00019700101000000043");
            SERVER_CATALOG_NAME_CATALOG_ID.put("视频", "00019700101000000044");
            SERVER_CATALOG_NAME_CATALOG_ID.put("音乐", "00019700101000000045");
            SERVER_CATALOG_NAME_CATALOG_ID.put("日历", "00019700101000000049");
        }

        /**
         * 系统目录ID对应的名称，不是系统目录时为 null
         */
        public static String getCatalogName(String catalogId) {
            for (Map.Entry<String, String> entry : SERVER_CATALOG_NAME_CATALOG_ID.entrySet()) {
                if (entry.getValue().equals(catalogId)) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * 显示与缓存相关的目录和文件类型
     */
    public static final class DisplayConstants {
        public static final String[] IMAGE_TYPES_SUFFIX = {"jpg", "jpeg", "png", "bmp", "gif", "webp", "heic", "heif"};

        public static final String[] VIDEO_TYPES_SUFFIX = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "m4v", "mpg", "mpeg", "ts", "asf"};

        public static final String[] VIDIEO_IMAGE_TYPES_SUFFIX = {"jpg", "jpeg", "png", "bmp", "gif", "webp", "heic", "heif",
                "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "m4v", "mpg", "mpeg", "ts", "asf"};

        public static final String[] MUSIC_TYPES_SUFFIX = {"mp3", "wav", "wma", "aac", "amr", "flac", "ogg", "m4a", "ape", "mid"};

        public static final String[] DOCUMENT_TYPES_SUFFIX = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "et", "dps", "rtf"};

        public static final String[] SOFTWARE_TYPES_SUFFIX = {"apk"};

        private static final String ROOT = CatalogConstant.LOCAL_PATH_MCLOUD + "/";

        public static final String CLOUD_FILE_DOWNLOAD_PATH = ROOT + "download/";

        public static final String MOBILE_FILE_DOWNLOAD_PATH = ROOT + "download/";

        public static final String CLOUD_TEMP_DOWNLOAD_PATH = ROOT + "temp/download/";

        public static final String VVM_DOWNLOAD_PATH = ROOT + "vvm/";

        public static final String BUCKUP_CALLLOG_PATH = ROOT + "calllog";

        public static final String TEMP_INTER_PATH = ROOT + "temp/";

        public static final String TEMP_INTER_CACHE_API = ROOT + "cache_api/";

        public static final String TEMP_SMALL_CLOUD_IMAGE_PATH = TEMP_INTER_PATH + "smallcloudimage/";

        public static final String TEMP_CLOUD_IMAGE_PATH = TEMP_INTER_PATH + "cloudimage/";

        public static final String TEMP_CLOUD_BIG_IMAGE_PATH = TEMP_INTER_PATH + "bigcloudimage";

        public static final String TEMP_CLOUD_IMAGE_DOWNLOAD_PATH = TEMP_INTER_PATH + "cloudimagedownload/";

        public static final String TEMP_LOC_IMAGE_PATH = TEMP_INTER_PATH + "locimage/";

        public static final String TEMP_LOC_TEMP = TEMP_INTER_PATH + "loctemp/";

        public static final String TEMP_VIDEO_IMAGE_PATH = TEMP_INTER_PATH + "videoimage/";

        public static final String TEMP_CAMARE_PATH = TEMP_INTER_PATH + "camera/";

        public static final String TEMP_JIGSAW_IMAGE_PATH = TEMP_INTER_PATH + "jigsaw/";

        public static final String TEMP_RECENT_CONTACT_PATH = TEMP_INTER_PATH + "recentcontact/";

        public static final String TEMP_EMAIL_ATTACHMENT = TEMP_INTER_PATH + "email/";

        public static final String TEMP_BLUETOOTH_ATTACHMENT = TEMP_INTER_PATH + "bluetooth/";

        public static final String TEMP_OTHER_ATTACHMENT = TEMP_INTER_PATH + "other/";

        public static int getScreenWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        /**
         * 屏幕高度（不含导航栏）
         */
        public static int getScreenHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        /**
         * 含状态栏与导航栏的整屏高度
         */
        public static int getFullScreenHeight() {
            android.content.Context context = com.chinamobile.mcloud.client.framework.app.BaseApplication.getInstance();
            if (context == null) {
                return getScreenHeight();
            }
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            ((android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
    }
}
