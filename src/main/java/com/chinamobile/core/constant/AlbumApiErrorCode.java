/*
 * Collects the string result codes from the album API, a few local network codes and integer retry
 * codes, plus three lookups that turn a code into a localized message. Each lookup is a String
 * switch, so a code matches only by exact equality of the whole text, and any code a lookup does
 * not list falls to a default message. The static getCommonErrorMsg gives general tips, while the
 * two instance methods give upload and download failure text and differ in which codes they
 * recognize.
 */
package com.chinamobile.core.constant;

import android.content.Context;

import com.chinamobile.core.R;
import com.chinamobile.core.util.string.StringUtil;

public class AlbumApiErrorCode {

    public static final String NO_INTERFACE_NAME = "1809112404";
    public static final String SERVICE_ERROR = "1809112500";

    // common
    public static final String PARAM_ERROR = "1809010001";
    public static final String CONFIRM_INVITATION_FAIL_FAMILY_INVITE_INVALID = "1809012304";
    public static final String CONFIRM_INVITATION_FAIL_FAMILY_MEMBER_LIMIT = "1809011502";
    public static final String QUERY_INVITATION_MSG_INFO_FAIL_FAMILY_HAD_DELETED = "1809012201";
    public static final String QUERY_INVITATION_MSG_INFO_FAIL_FAMILY_INVITE_INVALID = "1809012202";
    public static final String FILE_NO_EXIT="1809011614";
    public static final String FAMILY_HAD_DELETE="1809012303";
    public static final String NOT_CLOUD_MEMBER="1809011501";
    public static final String CATALOG_NO_EXIT="1809011510";
    public static final String COPY_FILE_COUNT_LIMIT="1809011613";
    public static final String COPY_FILE_COUNT_LIMIT_2="1809011805";
    public static final String COPY_FILE_COUNT_LIMIT_3="1809011615";
    /**
     * COPY_SUCCESS_TOTAL and COPY_SUCCESS_PART are success results; no lookup below lists them, so
     * passing one returns a failure message.
     */
    public static final String COPY_SUCCESS_TOTAL="200000400";
    public static final String COPY_SUCCESS_PART="200000401";

    public static final String FILE_SIZE_OVER_VIP = "208000516";
    public static final String FILE_SIZE_OVER_NONE_VIP = "208000515";

    public static final String FILE_COUNTS_OVER_LIMIT = "200000411";

    public static final String TIME_OUT = "1809120003";

    /**
     * 操作频繁询问一次
     */
    public static final String OPERATION_OFTEN = "200050437";

    public static final String INFORMATION_WRONG = "200050401";

    /**
     * Codes are strings because some begin with zeros: a numeric type would turn 00009999 into
     * 9999, which no longer equals the text compared in the switches.
     */
    public static final String NET_ERROR = "00009999";

    public static final String WIFI_ERROR = "00009998";

    /**
     * These single-digit codes share no prefix with the long codes; passed to any lookup below,
     * each one reaches the default message.
     */
    public static final String CREATE_BATCH_OPR_TASK_FAIL_DEST_NO_EXIST = "1";
    public static final String CREATE_BATCH_OPR_TASK_FILE_NO_EXIST = "2";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_SINLE_UPLOAD_LIMIT = "4";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_OTHER_ERROR = "5";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_NO_SPACE = "6";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_OVER_DIR_LIMIT = "7";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_OVER_SYSTEM_LIMIT = "8";
    public static final String CREATE_BATCH_OPR_TASK_FAIL_OVER_ONE_DAY_LIMIT = "9";

    public static final String ENV_NO_SPACE = "0009111403";
    public static final String FILE_CATALOG_NO_EXIT_2 = "1809011607";
    public static final String FILE_CATALOG_NO_EXIT = "1809111402";
    public static final String FILE_SIZE_OVER_LIMIT = "1809011201";
    public static final String FILE__no_exit = "0009111402";
    public static final String DB_ERROR = "1809000001"; // 数据库操作执行失败
    public static final String PARAM_ERROR_COMM = "1809111400"; // 参数非法
    public static final String NO_GUID = "1809010118";
    public static final String NO_USER = "1809010117"; // 家庭云用户不存在
    /**
     * NO_USER_OR_ALBUM and CANT_FIND_FAMILYCLOUD share the value 1809010116, so a switch can list
     * only one of them; listing both is a duplicate-label compile error.
     */
    public static final String NO_USER_OR_ALBUM = "1809010116"; // 用户不存在、相册不存在
    public static final String NO_AUTH_DEL = "1809010115";
    public static final String CREATOR_NOT_QUIT = "1809010114"; // 创建者不能退出家庭云相册或删除谁都绑定的家庭云
    public static final String LIMIT_TO_CREATER = "1809010142"; // 权限控制：只有创建者创有权操作“XXX”
    public static final String LIMIT_TO_ADD = "1809010141"; // 权限控制：只有管理员和创建者才有权添加
    public static final String ALBUM_IS_EXIST = "1809010113"; // 已经存在相册
    public static final String CANT_FIND_FAMILYCLOUD = "1809010116"; // 未找到家庭云
    public static final String CAIYUN_BUSINESS_CLOSE = "1809011126"; // "_名称_服务未开通"
    public static final String NO_SPACE = "1809010017"; // 空间不足
    public static final String TOKEN_FAILURE = "1809010036"; // Token失效
    public static final String OUT_INTERFACE_ERR="1809010016";
    public static final String SEP_ERROR_COMM="1809010015";
    public static final String SERVER_ERROR_CATALOG="1809010014";// 操作目录过程中出现异常
    public static final String SERVER_ERROR_FILE="1809010013"; // 操作文件过程中出现异常
    public static final String SERVER_ERROR_NORMAL="1809010012";// 系统出现异常
    public static final String CLIENT_ERROR="1809010011";    // 客户端错误
    public static final String PASSWORD_WRONG = "9432";//"密码输入错误，登录失败"

    //Exception
    public static final String NO_ALBUM = "1809010021"; // 该账号下不存在家庭云相册
    public static final String REQUEST_DATE_ERROR = "E000004";
    public static final String CONNECT_FAIL="1809010004";
    public static final String SENSITIVE_CONTENT="1809012000";//含敏感词
    /**
     * BE_DELETE equals PARAM_ERROR_COMM, 1809111400, so every lookup that handles PARAM_ERROR_COMM
     * also catches it and returns the missing-album text.
     */
    public static final String BE_DELETE="1809111400";//该家庭云已被删除
    public static final String AUTHORIZATION_FAILED="1809111401";//未授权访问

    /**
     * RETRY_CODE5 to RETRY_CODE9 end in the digits of the first five codes; for example, 204029400
     * ends in 9400. All of them stay below the int limit of 2147483647.
     */
    public static class HttpCode{
        public static final int RETRY_CODE = 9400;
        public static final int RETRY_CODE1 = 9402;
        public static final int RETRY_CODE2 = 9404;
        public static final int RETRY_CODE3 = 9406;
        public static final int RETRY_CODE4 = 9138;
        public static final int RETRY_CODE5 = 204029400;
        public static final int RETRY_CODE6 = 202029402;
        public static final int RETRY_CODE7 = 202029404;
        public static final int RETRY_CODE8 = 202029406;
        public static final int RETRY_CODE9 = 204029138;
    }

    public static String getCommonErrorMsg(Context context, String code) {
        // This check comes before the switch because switching on a null String throws
        // NullPointerException; codes that StringUtil.isEmpty accepts go straight to the generic
        // data tip.
        if (StringUtil.isEmpty(code)) {
            return context.getString(R.string.fasdk_common_error_tips_data);
        }
        String text = null;
        // Example: 1809010017 matches NO_SPACE and returns the no-space tip, while an unlisted
        // code such as 1809010021 (NO_ALBUM) reaches default and gets the same generic tip as an
        // empty code.
        switch (code) {
            case CANT_FIND_FAMILYCLOUD:
            case PARAM_ERROR_COMM:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_album2);
                break;
            case FAMILY_HAD_DELETE:
                // context.getString and getResources().getString return the same resource text, so
                // the two call styles in this switch behave alike.
                text = context.getResources().getString(R.string.fasdk_family_had_delete);
                break;
            case NOT_CLOUD_MEMBER:
                text= context.getResources().getString(R.string.fasdk_delete_two);
                break;
            case CATALOG_NO_EXIT:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_catalog2);
                break;
            case NO_SPACE:
                text = context.getString(R.string.fasdk_common_error_tips_no_space);
                break;
            case FILE_CATALOG_NO_EXIT_2:
            case FILE_CATALOG_NO_EXIT:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_file2);
                break;
            case FILE_SIZE_OVER_LIMIT:
                text = context.getString(R.string.fasdk_common_error_tips_file_size_over_limit);
                break;
            case SENSITIVE_CONTENT:
                text = context.getString(R.string.fasdk_common_error_tips_sensitive_content);
                break;
            default:
                text = context.getResources().getString(R.string.fasdk_common_error_tips_data);
                break;
        }
        return text;
    }

    /**
     * There is no empty check, so a null code throws NullPointerException at the switch; this is
     * an instance method, so callers need an AlbumApiErrorCode object even though it reads no
     * fields.
     */
    public String getExceptionMsg(Context context, String exception) {
        String text = null;
        switch (exception) {
            case PARAM_ERROR_COMM:
            case NO_USER_OR_ALBUM:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_album);
                break;
            // Only FILE_CATALOG_NO_EXIT is listed here, so 1809011607 (FILE_CATALOG_NO_EXIT_2)
            // falls to the upload-fail default; these cases use the tip resources without the 2
            // suffix that getCommonErrorMsg uses.
            case FILE_CATALOG_NO_EXIT:
                text=context.getString(R.string.fasdk_common_error_tips_no_exist_file);
                break;
            case CATALOG_NO_EXIT:
                text=context.getString(R.string.fasdk_common_error_tips_no_exist_catalog);
                break;
            case NOT_CLOUD_MEMBER:
            case FAMILY_HAD_DELETE:
                text=context.getString(R.string.fasdk_common_error_tips_no_exist_family);
                break;
            case NO_SPACE:
                text=context.getString(R.string.fasdk_common_error_tips_no_space);
                break;
            case NET_ERROR:
                text=context.getString(R.string.fasdk_common_error_tips_wait_net);
                break;
            case WIFI_ERROR:
                text=context.getString(R.string.fasdk_common_error_tips_wait_wifi);
                break;
            case FILE_SIZE_OVER_LIMIT:
                text=context.getString(R.string.fasdk_common_error_tips_file_size_over_limit);
                break;
            case SENSITIVE_CONTENT:
                text = context.getString(R.string.fasdk_common_error_tips_sensitive_content);
                break;
            default:
                text=context.getString(R.string.fasdk_common_error_tips_upload_fail);
                break;
        }
        return text;
    }

    /**
     * Same contract as getExceptionMsg, including the null failure, but it adds ENV_NO_SPACE for
     * device storage and accepts both file-catalog codes. It omits CATALOG_NO_EXIT,
     * FILE_SIZE_OVER_LIMIT and SENSITIVE_CONTENT, which therefore return the download-fail
     * default.
     */
    public String getExceptionMsgForDownload(Context context, String exception) {
        String text = null;
        switch (exception) {
            case NET_ERROR:
                text=context.getString(R.string.fasdk_common_error_tips_wait_net);
                break;
            case WIFI_ERROR:
                text=context.getString(R.string.fasdk_common_error_tips_wait_wifi);
                break;
            case ENV_NO_SPACE:
                text=context.getString(R.string.fasdk_common_error_tips_device_no_space);
                break;
            case PARAM_ERROR_COMM:
            case NO_USER_OR_ALBUM:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_album);
                break;
            case FILE_CATALOG_NO_EXIT_2:
            case FILE_CATALOG_NO_EXIT:
                text = context.getString(R.string.fasdk_common_error_tips_no_exist_file);
                break;
            case NOT_CLOUD_MEMBER:
            case FAMILY_HAD_DELETE:
                text=context.getString(R.string.fasdk_common_error_tips_no_exist_family);
                break;
            case NO_SPACE:
                text=context.getString(R.string.fasdk_common_error_tips_no_space);
                break;
            default:
                text=context.getString(R.string.fasdk_common_error_tips_download_fail);
                break;
        }
        return text;
    }
}
