/*
 * Keeps the login session, account profile, guest account, long token and various UI and ad flags
 * in one private SharedPreferences file, exposed through static getter and setter pairs.
 * load(Context) must run first. It opens the file and creates the single Editor that every setter
 * writes into, and most getters return a fixed default until then. Nearly every setter commits at
 * once, but setToken and setIdentityId only stage their value, which reaches disk with the next
 * commit by any other setter because all of them share that editor. The guest password and the
 * long token pass through AesEncryptReader and AESCipher, and the long token is re-encrypted per
 * caller using the stored user ID or a caller-given string as key material.
 */
package com.obletec.mgreadsdkbase.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.encrypt.AESCipher;
import com.obletec.mgreadsdkbase.encrypt.AesEncryptReader;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 描述：登录相关属性值  
 *
 */
public class LoginPreferences {
    /**文件名称*/
    private static final String PREFERENCE_FILE_NAME = "Login";
    
    /**令牌号*/
    private static final String TOKEN = "token";
    /**cookie数组*/
    private static final String JSESSIONID_ARRAY = "jsession_id_array";
    /**当前cookie值*/
    private static final String U_SESSION_ID = "uSessionId";
    /**认证应用登录ID*/
    private static final String AUTHENTICATE_LOGIN_ID = "authenticateLoginId";
    /**消息中心通知显示时间*/
    private static final String MESSAGE_CENTER_NOTIFICATION_TIME = "message_center_notification_time";
    /**消息中心上次版本号*/
    private static final String LAST_VERSION_CODE = "last_vertsion_code";
    /**用户选择默认支付方式*/
    private static final String DEFAULT_PAY_TYPE = "default_pay_type";
    /**连续会话标志*/
    private static final String CONTINUOUS_SESSIONID = "continuous_sessionid";
    /**是否过期*/
    private static final String IS_TIME_OUT = "is_time_out";
    /**ABC游客账号绑定弹框内提示语*/
    private static final String ABC_ACCOUNT_BIND_FIXEDENTRYTIP = "abcFixedEntryTip";
    /**邮箱游客账号绑定弹框内提示语*/
    private static final String EMAIL_ACCOUNT_BIND_FIXEDENTRYTIP = "emailFixedEntryTip";
    /**手机游客账号绑定弹框内提示语*/
    private static final String PHONE_ACCOUNT_BIND_FIXEDENTRYTIP = "phoneFixedEntryTip";
    /**弹框内提示语*/
    private static final String ACCOUNT_BIND_FIXEDENTRYTIP = "fixedEntryTip";
    /**是否已显示账号绑定小红点*/
    private static final String HAS_SHOWN_ACCOUNT_BIND_RED_POINT = "hasShownAccountBindRedPoint";
    /**标签*/
    private static final String ADOWNERFLAG = "adownerflag";
    /**游客密码加密key*/
    private static final String TOURIST_PASSWORD_KEY = "tourist_password";
    /**广告主id*/
    private static final String ADOWNER = "adowner";
    /**用户id*/
    private static final String PASS_ID = "passId";
    /**长效令牌：ltk*/
    private static final String LTK = "longToken";
    /**第三方类型*/
    private static final String TP_LOGIN_TYPE = "thirdpartyType";
    /**
     * 登录标识ID
     */
    private static final String IDENTITY_ID = "identityId";
    /**
     * 手机号
     */
    private static final String PHONE_NUM = "phone_num";
    /**登录用户账号*/
    private static final String ACCOUNT_NAME = "accountName";
    /**用户原账密绑定手机*/
    private static final String TP_BINDED_MOBILE = "tp_binded_mobile";
    /**用户登录手机号*/
    private static final String USER_RELATED_MOBILE = "userRelatedMobile";
    /**
     * 账户类型
     */
    private static final String ACCOUNT_TYPE = "accountType";
    /**
     * 曝光码
     */
    private static final String EXPOSURE_CODE = "exposure_code";
    /**
     * 认证方式
     */
    private static final String AUTH_TYPE = "auth_type";
    /**
     * 手机号归属地运营商
     */
    private static final String CARRIER = "carrier";
    /**
     * 昵称
     */
    private static final String NICK_NAME = "nickName";
    /**
     * 已认证用户昵称
     */
    private static final String NICK_NAME_FOR_OTHER = "nickName_for_other";
    /**
     * 手机号所属省会ID
     */
    private static final String PROVICNEID = "proviceId";
    /**
     * 手机号所属省会名字
     */
    private static final String PROVICNENAME = "proviceName";
    /**
     * 手机号所属市ID
     */
    private static final String CITYID = "cityId";
    /**
     * 手机号所属市名字
     */
    private static final String CITYNAME = "cityName";
    /**
     * 职业ID，数字化编码
     */
    private static final String JOBID = "jobId";
    /**
     * 职业名称
     */
    private static final String JOBNAME = "jobName";
    /**
     * 用户性别
     */
    private static final String SEX = "sex";
    /**
     * 星座ID，数字化编码
     */
    private static final String CONSTELLTION = "constalltion";
    /**
     * 个性签名
     */
    private static final String SIGNATURE = "signature";
    /**
     * 昵称更改标志
     */
    private static final String MARK = "mark";
    /**
     * 密码修改标志位
     */
    private static final String CHG_PWD_FLAG = "changePasswordFlag";
    /**
     * 用户阅读基因
     */
    private static final String READGENE = "readGene";
    /**
     * 是否作者标志
     */
    private static final String IS_AUTHOR_FLAG = "isAuthor_falg";
    /**资讯图标生效地址*/
    private static final String EFFECT_LINK = "effect_link";
    /**
     * 生日
     */
    private static final String BIRTHDAY = "birthday";
    /**用户手机号*/
    private static final String MSISDN = "msisdn";
    /**支付手机号*/
    private static final String PAY_NUM = "paymsisdn";
    /**用户标识id*/
    private static final String USER_ID = "user_id";
    /**咪咕用户等级*/
    private static final String USER_LEVEL = "userLevel";
    /**是否已检查过权限*/
    private static final String HAD_CHECKED_GRAND = "hadCheckedGrand";
    
    /**游客账户类型*/
    private static final String TOURIST_ACCOUNT_TYPE = "touristAccountType";
    /**游客账户*/
    private static final String TOURIST_ACCOUNT = "touristAccount";
    /**游客账户密码（加密保存）*/
    private static final String TOURIST_PWD = "touristPwd";
    /**游客绑定的账号*/
    private static final String TOURIST_BIND_ACCOUNT = "touristBindAccount";
    /**游客运营商*/
    private static final String TOURIST_CARRIER = "touristCarrier";
    /**用户是否为游客账号*/
    private static final String GUEST_ACCOUNT_LOGIN_FLAG = "guest_account_flag";
    /**游客ID**/
    private static final String GUEST_ID = "guest_id";
    /**已绑定的ABC账户名*/
    private static final String ABC_BINDED_ACCOUNT_NAME = "abc_binded_account_name";
    /**设备是否支持华为评馆,true为支持*/
    private static final String LOCAL_SUPPORT_HWP_ORNOT = "localSupportHWPorNot";
    /**用户是否有华为评馆使用权限,true为有*/
    private static final String SUPPORT_HWP_HAD_CHECKED = "supportHWPhadChecked";
    
    /**
     * 排序类型
     */
    private static final String SORT_TYPE = "sort_type";

    /**是否显示书架划线弹窗*/
    private static final String SCRAWL_BOOKSHELF = "book_shelf_scrawl_display";
    /**是否显示书城划线弹窗*/
    private static final String SCRAWL_BOOKSTORE = "book_store_scrawl_display";
    /**书架划线弹窗是否展示结束*/
    private static final String SCRAWL_BOOKSTORE_SHOW_END = "book_shelf_scrawl_show_end";
    /**
     * 关系总开关
     */
    private static final String RELATION_TOTAL_SWITCH = "pub_is_total_relation";
    /**
     * 订阅关系开关
     */
    private static final String RELATION_SUBSCRIBE_SWITCH = "pub_is_subscribe_relation";
    
    /**
     * 本地头像路径
     */
    private static final String LOCAL_HEAD_URL = "local_head_url";
    
    /**
     * 签到关系开关
     */
    private static final String RELATION_CHECKIN_SWITCH = "pub_is_checkin_relation";
    
    /**是否展示书架菜单动画*/
    private static final String ANIMATION_BOOKSHELF_MENU = "animation_bookshelf_menu";

    /**是否用户选择了关闭通知提醒*/
    private static final String USER_CLOSE_NOTIFICATION = "user_close_notification";
    
    /**是否来自小米跳转*/
    private static final String IS_XIAOMI = "is_xiaomi";
    /**
     * 登录图片
     */
    private static final String LOGIN_IMAGE_URL = "login_image_url";
    
    /**用户是否主动点击注销按钮标志位*/
    private static final String IS_LOGOUT_BY_USER = "is_logout_by_user";
    
    /**用户手机号是否已升级咪咕的标志位*/
    private static final String IS_PHONE_ACCOUNT_HAS_UPGRADED = "is_phone_account_has_upgraded";

    /**用户是否第一次进入充值页面*/
    private static final String IS_FIRST_ENTRY_CHARGEPAGE = "isFirstEntryChargepage";

    /**开屏广告id*/
    private static final String AD_ID = "ad_id";
    /**开屏广告－＞开始时间*/
    private static final String AD_START_TIME = "ad_start_time";
    /**开屏广告－＞结束时间*/
    private static final String AD_END_TIME = "ad_end_time";
    /**咪咕升级类型*/
    private static final String MIGU_UPGRADE_TYPE = "miguUpgradeType";
    /**是否显示第二套开屏广告*/
    private static final String SECOND_AD_SHOW = "second_ad_show";
    /**账号是否已升级为咪咕账号*/
    private static final String IS_ACCOUNT_MIGU_UPGRADED = "isAccountMiguUpgraded";
    /**账号是否需要升级为咪咕账号*/
    private static final String IS_ACCOUNT_NEED_MIGU_UPGRADE = "isAccountNeedMiguUpgrade";
    /**是否不再显示咪咕升级提示*/
    private static final String DONOT_SHOW_MIGU_UPGRADE_PROMPT = "donot_show_migu_upgrade_prompt";

    /**上一次登录的方式*/
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    /**第三方账号支付token**/
    private static final String PAY_TOKEN_TP = "pay_token_third_party";
    /**是否绑定手机号**/
    private static final String IS_BINDED_PHONE_NUMBER = "isBindedPhoneNiumber";
    /**微信账号绑定手机，则为绑定成功的微信号；如果手机未绑定微信，则为空**/
    private static final String PHONE_BINDED_WEIXIN_ACCOUNT = "phoneBindedWeiXinAccount";
    /**QQ账号绑定手机，则为绑定成功的QQ号；如果手机未绑定QQ，则为空**/
    private static final String PHONE_BINDED_QQ_ACCOUNT = "phoneBindedQQAccount";
    /**微博账号绑定手机，则为绑定成功的微博号；如果手机未绑定微博，则为空**/
    private static final String PHONE_BINDED_WEIBO_ACCOUNT = "phoneBindedWeiBoAccount";
    /**华为账号绑定手机，则为绑定成功的华为号；如果手机未绑定华为号，则为空**/
    private static final String PHONE_BINDED_HUAWEI_ACCOUNT = "phoneBindedHuaWeiAccount";
    /**邮箱账号绑定手机，则为绑定成功的邮箱；如果手机未绑定邮箱，则为空**/
    private static final String PHONE_BINDED_EMAIL_ACCOUNT = "phoneBindedEmailAccount";
    /**是否是migu_sdk登录**/
    private static final String MIGU_SDK_LOGIN_FLAG = "migu_sdk_login_flag";

    /**资源错误码提示文案版本号*/
    private static final String ERRORCODE_TIP_VERSION = "errorcode_tip_version";
    /**资源错误码提示文案文件地址*/
    private static final String ERRORCODE_TIP_FILE_DOWNLOAD_URL = "errorcode_tip_file_download_url";
    /**资源错误码提示文案json数据*/
    private static final String ERRORCODE_TIP_JSON = "errorcode_tip_json";
    /**第二套开屏广告图片地址*/
    private static final String SECOND_AD_IMAGEURL = "second_ad_imageurl";
    /**开屏广告全网开关CS/TS */
    private static final String START_UP_AD_PLATFORM_SWITCH = "start_up_ad_platform_switch";
    /**开屏广告全网开关4G/WiFi */
    private static final String START_UP_AD_4GPLAY_SWITCH = "start_up_ad_4gplay_switch";

    /** SharedPreferences */
    protected static SharedPreferences mPreferences = null;

    /** SharedPreferences edit */
    protected static SharedPreferences.Editor mEditor = null;

    /**
     * Opens the private preferences file and creates the one Editor that all setters share.
     * Calling it again replaces both static fields with fresh objects for the same file. An
     * exception is only logged, so on a first call that fails the fields stay null and isLoaded()
     * keeps reporting false.
     */
    public static void load(Context context) {
        try {
            mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,
                    Context.MODE_PRIVATE);
            // The editor is created once here and reused by every setter. Puts made on it stay
            // pending until some setter calls commit(), which then writes every pending key
            // together.
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            // The failure is swallowed and start-up continues. Guarded getters then return their
            // defaults, guarded setters drop their values, and unguarded setters throw a
            // NullPointerException.
            NLog.e("LoginPreferences", "load exception:" + e.toString());
        }
    }

    /**
     * True only when both the preferences and the shared editor exist, so a load where
     * getSharedPreferences succeeded but edit() threw still counts as not loaded.
     */
    public static boolean isLoaded() {
        if (mPreferences == null || mEditor == null) {
            return false;
        }
        return true;
    }

    /**
     * Hands out the shared instance itself, which is null before a successful load(), so a caller
     * reading it directly must check for null.
     */
    public static SharedPreferences getLoginPreferences() {
        return mPreferences;
    }
  
    /**
     * 获取是否用户主动点击注销按钮
     */
    public static boolean isLogoutByUser() {
        // Returns false before load(). The flag it reads is written by setIsLogoutFlag.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_LOGOUT_BY_USER, false);
    }
    
    /**
     * 设置登录成功后的用户账号
     * @param accountName
     */
    public static void setAccountName(String accountName) {
    	// There is no null guard, so mEditor must already exist from load() or this throws a
    	// NullPointerException. commit() writes synchronously and its boolean result is ignored
    	// here and in every other setter.
    	mEditor.putString(ACCOUNT_NAME, accountName);
        mEditor.commit();
    }
    
    /**
     * 获取登录成功后的用户账号
     * @return
     */
    public static String getAccountName() {
        // Before load() and for a key that was never set the result is the same empty string, so
        // callers cannot tell the two states apart.
        if (mPreferences == null) {
            return "";
        }
    	return mPreferences.getString(ACCOUNT_NAME, "");
    }
    
    /**
     * 获取用户令牌值
     * @return
     */
    public static String getToken() {
        // Reads only committed data. A value handed to setToken becomes visible here once some
        // setter has committed the shared editor.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOKEN, "");
    }
    
    /**
     * AuthenticateLoginId
     * void
     * @param authenticateLoginId
     */
    public static void setLoginId(String authenticateLoginId) {
        // Drops the value silently when load() has not run, unlike the unguarded setters, which
        // would throw instead.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(AUTHENTICATE_LOGIN_ID, authenticateLoginId);
        mEditor.commit();
    }
    
    /**
     * AuthenticateLoginId
     * @return
     */
    public static String getLoginId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AUTHENTICATE_LOGIN_ID, "");
    }
    
    /**
     * 保存令牌（只写入编辑器，不单独提交）
     * void
     * @param token
     */
    public static void setToken(String token) {
        // Skipped entirely before load(), so no token is staged at all.
        if (mEditor == null) {
            return;
        }
        // The token is only staged on the shared editor and not committed. It is written together
        // with the next setter that calls commit(), getToken() keeps returning the old value until
        // then, and a process that ends first loses it.
        mEditor.putString(TOKEN, token);
    }
    
    /**
     * 获取uSessionId
     * @return
     */
    public static String getuSessionId() {
        // No load() check here, so a call before load() throws a NullPointerException instead of
        // returning the empty default.
        return mPreferences.getString(U_SESSION_ID, "");
    }
    
    /**
     * JsessionIDArray
     * void
     * @param jsessionIDArray
     */
    public static void setJsessionIDArray(String jsessionIDArray) {
        // The array arrives already serialized as one string. It is stored as given and not parsed
        // or split here.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(JSESSIONID_ARRAY, jsessionIDArray);
        mEditor.commit();
    }
    
    /**
     * 获取JsessionIDArray
     * @return
     */
    public static String getJsessionIDArray() {
        // Empty both before load() and when nothing was stored.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(JSESSIONID_ARRAY, "");
    }
    

    /**
     * 设置USessionId
     * void
     * @param uSessionid
     */
    public static void setUSessionId(String uSessionid) {
       
        // Unguarded write. Its commit also persists anything staged earlier by setToken or
        // setIdentityId, because they all share this editor.
        mEditor.putString(U_SESSION_ID, uSessionid);
        mEditor.commit();
    }
    
    /**
     * Takes a boxed Long. After a successful load(), a null argument fails with a
     * NullPointerException when it is unboxed for putLong.
     */
    public static void setMessageCenterNotificationShowTime(Long showTime) {
        if (mEditor == null) {
            return;
        }
        mEditor.putLong(MESSAGE_CENTER_NOTIFICATION_TIME, showTime);
        mEditor.commit();
    }
    
    /**
     * Returns 0 both before load() and when no time was stored, so 0 stands for no recorded show
     * time.
     */
    public static long getMessageCenterNotificationShowTime() {
        if (mPreferences == null) {
            return 0;
        }
        return mPreferences.getLong(MESSAGE_CENTER_NOTIFICATION_TIME, 0);
    }
    
    /**
     * Stored as an int and paired with getMessageCenterLastVersionCode. Skipped silently before
     * load().
     */
    public static void setMessageCenterLastVersinCode(int versionCode) {
        if (mEditor == null) {
            return;
        }
        mEditor.putInt(LAST_VERSION_CODE, versionCode);
        mEditor.commit();
    }
    
    /**
     * Defaults to 0, which any stored positive version code exceeds in a comparison.
     */
    public static int getMessageCenterLastVersionCode() {
        if (mPreferences == null) {
            return 0;
        }
        return mPreferences.getInt(LAST_VERSION_CODE, 0);
    }
    
    /**
     * 设置用户默认支付方式
     * @param payType
     */
    public static void setDefaultPayType(String payType) {
        // Stores the pay type string as given. Its format is not checked.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(DEFAULT_PAY_TYPE, payType);
        mEditor.commit();
    }
    
    /**
     * 获取用户默认的支付方式
     * @return
     */
    public static String getDefaultPayType() {
        // An empty result means either no default pay type was chosen or load() has not run.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(DEFAULT_PAY_TYPE, "");
    }
    
    /**
     * 设置连续会话标志
     * void
     * @param isFlag
     */
    public static void setContinuousSessionid(String isFlag) {
        // The flag is kept as a string, not a boolean. getContinuousSessionid reports "-1" until
        // one is stored.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(CONTINUOUS_SESSIONID, isFlag);
        mEditor.commit();
    }
    
    /**
     * 获取连续会话标志
     * @return
     */
    public static String getContinuousSessionid() {
        // Returns "-1" instead of an empty string, both before load() and when nothing is stored,
        // so callers can test for that one sentinel.
        if (mPreferences == null) {
            return "-1";
        }
        return mPreferences.getString(CONTINUOUS_SESSIONID, "-1");
    }
    
  
    /**
     * ABC游客账号绑定弹框内提示语
     * @param abcTip
     */
    public static void setABCEntryTip(String abcTip) {
        // Guarded like the other tip setters, so a tip given before load() is dropped.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(ABC_ACCOUNT_BIND_FIXEDENTRYTIP, abcTip);
        mEditor.commit();
    }
    
    /**
     * 获取ABC游客账号绑定弹框内提示语
     * @return
     */
    public static String getABCEntryTip() {
        // Before load() this returns an empty string, but once loaded a missing key yields the
        // built-in prompt text, so the two states give different results.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ABC_ACCOUNT_BIND_FIXEDENTRYTIP, "为了您的账号安全，请绑定手机号");
    }
    
    /**
     * 邮箱游客账号绑定弹框内提示语
     * @param emailTip
     */
    public static void setEmailEntryTip(String emailTip) {
        // Stores the email tip under its own key. The ABC, phone and generic tips are independent
        // of it.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(EMAIL_ACCOUNT_BIND_FIXEDENTRYTIP, emailTip);
        mEditor.commit();
    }
    
    /**
     * 获取邮箱游客账号绑定弹框内提示语
     * @return
     */
    public static String getEmailEntryTip() {
        // Same pattern as getABCEntryTip: empty before load() and the built-in prompt when loaded
        // but unset. The email and phone getters share one default text, and the ABC and generic
        // getters share another.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(EMAIL_ACCOUNT_BIND_FIXEDENTRYTIP, "为了您的账号安全，请升级手机号");
    }
    
    /**
     * 手机游客账号绑定弹框内提示语
     * @param phoneTip
     */
    public static void setPhoneEntryTip(String phoneTip) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_ACCOUNT_BIND_FIXEDENTRYTIP, phoneTip);
        mEditor.commit();
    }
    
    /**
     * 获取手机游客账号绑定弹框内提示语
     * @return
     */
    public static String getPhoneEntryTip() {
        // Empty before load(). Once loaded, an unset key gives the same default text as
        // getEmailEntryTip.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_ACCOUNT_BIND_FIXEDENTRYTIP, "为了您的账号安全，请升级手机号");
    }
    
    /**
     * 游客账号绑定弹框内提示语
     * @param messageTip
     */
    public static void setFixedEntryTip(String messageTip) {
        // Generic bind tip, stored apart from the three account-specific tips.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(ACCOUNT_BIND_FIXEDENTRYTIP, messageTip);
        mEditor.commit();
    }
    
    /**
     * 获取游客账号绑定弹框内提示语
     * @return
     */
    public static String getFixedEntryTip() {
        // Once loaded, the generic tip falls back to the same default text as the ABC tip when
        // nothing was stored.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ACCOUNT_BIND_FIXEDENTRYTIP, "为了您的账号安全，请绑定手机号");
    }
    
    /**
     * 设置是否已显示账号绑定小红点
     * @param abc
     */
    public static void setHasShownBindRedPoint(boolean abc) {
        // The argument named abc is the shown flag. true records that the red point has already
        // been displayed.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(HAS_SHOWN_ACCOUNT_BIND_RED_POINT, abc);
        mEditor.commit();
    }
    
    /**
     * 获取是否已显示账号绑定小红点
     * @return
     */
    public static boolean getHasShownBindRedPoint() {
        // false both before load() and when unset, so by default the red point counts as not yet
        // shown.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(HAS_SHOWN_ACCOUNT_BIND_RED_POINT, false);
    }

    /**
     * 开屏广告标签
     * @param adownerflag
     */
    public static void setAdownerflag(String adownerflag) {
        // Unguarded: this needs load() first or it throws a NullPointerException.
        mEditor.putString(ADOWNERFLAG, adownerflag);
        mEditor.commit();
    }
    
    /**
     * Empty before load() and when no flag has been stored.
     */
    public static  String getAdownerflag (){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ADOWNERFLAG, "");
    }
    /**
     * 资讯图标生效地址
     * @param effectLink
     */
    public static void setEffectLink(String effectLink) {
        // Unguarded write of the link string as given.
        mEditor.putString(EFFECT_LINK, effectLink);
        mEditor.commit();
    }
    
    /**
     * Empty before load() and when unset.
     */
    public static  String getEffectLink (){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(EFFECT_LINK, "");
    }
    
    
    /**
     * 密码修改标志位
     * @param changePasswordFlag
     */
    public static void setChgPwdFlag(String changePasswordFlag) {
     // The flag is stored as a string. Unguarded, so load() must have run.
     mEditor.putString(CHG_PWD_FLAG, changePasswordFlag);
        mEditor.commit();
    }

    /**
     获取密码修改标志位
    */
    public static String getChgPwdFlag() {
        // Empty when no flag was stored or before load().
        if (mPreferences == null) {
            return "";
        }
        return  mPreferences.getString(CHG_PWD_FLAG, "");
    }
    
    /**
     * 广告主id
     * @param adowner
     */
    public static void setAdowner(String adowner) {
     // Unguarded write, paired with getAdowner.
     mEditor.putString(ADOWNER, adowner);
        mEditor.commit();
    }

    /**
     * 获取广告主id
     * @return 
     */
    public static String getAdowner() {
        // Empty both before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return  mPreferences.getString(ADOWNER, "");
    }
    
    /**
     * 用户id
     * @param passId
     */
    public static void setPassId(String passId) {
        // Guarded: dropped silently before load().
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PASS_ID, passId);
        mEditor.commit();
    }

    /**
     * 获取用户id
     * @return
     */
    public static String getPassId() {
        // Empty before load() and when no ID has been stored.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PASS_ID, "");
    }
   
    /**
    获取第三方账号支付令牌
    */
   public static String getPayTokenTp() {
       // Empty before load() and when no token has been stored.
       if (mPreferences == null) {
           return "";
       }
       return  mPreferences.getString(PAY_TOKEN_TP, "");
   }
       
   /**
    设置第三方账号支付令牌
   */ 
   public static void setPayTokenTp(String payTokenTp) {
       // Unguarded write of the token string; it requires load() first.
       mEditor.putString(PAY_TOKEN_TP, payTokenTp);
       mEditor.commit();
   }
   
   /**
    * 第三方登录类型
    * @param lctp
    */
   public static void setThirdPartyType(String lctp) {
       // The argument named lctp is stored under TP_LOGIN_TYPE as given.
       if (mEditor == null) {
           return;
       }
       mEditor.putString(TP_LOGIN_TYPE, lctp);
       mEditor.commit();
   }
   
   /**
    * 获取已绑定的第三方类型
    */
   public static String getThirdPartyType() {
       // Empty before load() and when no type has been stored.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TP_LOGIN_TYPE, "");
   }
   
   /**
    * 用户手机号
    * @param msisdn
    */
   public static void setMsisdn(String msisdn) {
       // Unguarded. The stored number is also what getIdentityId returns when no identity ID has
       // been committed.
       mEditor.putString(MSISDN, msisdn);
       mEditor.commit();
   }
    
   /**
    * 认证方式
    * @param auth
    */
   public static void setAuthType(String auth) {
       // Pairs with getAuthType, which also has no load() check, so both ends of this key need
       // load() to have run.
       mEditor.putString(AUTH_TYPE, auth);
       mEditor.commit();
   }
   
   /**
    * 支付手机号
    * @param payMsisdn
    */
   public static void setPayNum(String payMsisdn) {
       // Unguarded write of the pay number, separate from MSISDN.
       mEditor.putString(PAY_NUM, payMsisdn);
       mEditor.commit();
   }
   /**
    * 用户手机号
    * @return
    */
   public static  String getMsisdn (){
       // Also serves as the fallback of getIdentityId. Returns an empty string before load().
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(MSISDN, "");
   }
   /**
    * 设置用户登录手机号
    * @param msisdn
    */
   public static void setUserRelatedMobile(String msisdn) {
       // Guarded setter for the login mobile, which is stored apart from PHONE_NUM and MSISDN.
       if (mEditor == null) {
           return;
       }
       mEditor.putString(USER_RELATED_MOBILE, msisdn);
       mEditor.commit();
   }
   /**
    * 获取用户登录手机号
    * @return
    */
   public static  String getUserRelatedMobile (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(USER_RELATED_MOBILE, "");
   }
   /**
    * 设置用户原账密绑定手机
    * @param msisdn
    */
   public static void setTPBindedMobile(String msisdn) {
       // This value is the fallback of getPhoneNum, so changing or clearing it also changes what
       // getPhoneNum returns while PHONE_NUM is empty.
       if (mEditor == null) {
           return;
       }
       mEditor.putString(TP_BINDED_MOBILE, msisdn);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset. getPhoneNum calls it after its own load() check has
    * passed.
    */
   public static  String getTPBindedMobile (){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TP_BINDED_MOBILE, "");
   }

   /**
    * 设置手机号
    * @param phoneNum
    */
   public static void setPhoneNum(String phoneNum) {
       // Storing an empty string here makes getPhoneNum fall back to the TP-bound mobile instead
       // of returning empty.
       if (mEditor == null) {
           return;
       }
       mEditor.putString(PHONE_NUM, phoneNum);
       mEditor.commit();
   }

   /**
    * 获取手机号，未保存时取原账密绑定手机
    * @return
    */
   public static String getPhoneNum() {
       // Before load() this returns empty at once and never reaches the fallback.
       if (mPreferences == null) {
           return "";
       }
       String phoneNum = mPreferences.getString(PHONE_NUM, "");
       // TextUtils.isEmpty covers both null and empty. For example, with PHONE_NUM empty and
       // TP_BINDED_MOBILE "222" the result is "222". With PHONE_NUM "111" the result is "111"
       // whatever the bound mobile holds.
       return TextUtils.isEmpty(phoneNum) ? getTPBindedMobile() : phoneNum;
   }
   
   /**
    * 获取支付手机号码
    * @return
    */
   public static  String getPayNum (){
       // Empty before load() and when no pay number was stored.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(PAY_NUM, "");
   }
   /**
    * 已认证用户昵称
    * @param nickName
    */
   public static void setNickNameForOther(String nickName) {
       // Unguarded. This nickname is stored under its own key, apart from NICK_NAME.
       mEditor.putString(NICK_NAME_FOR_OTHER, nickName);
       mEditor.commit();
   }
   /**
    * 获取已经认证的用户的昵称
    * @return
    */
   public static  String getNickNameForOther (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(NICK_NAME_FOR_OTHER, "");
   }
   /**
    * 用户昵称
    * @param nickName
    */
   public static void setNickName(String nickName) {
       // Unguarded write of the plain nickname.
       mEditor.putString(NICK_NAME, nickName);
       mEditor.commit();
   }
   /**
    * 获取昵称
    * @return
    */
   public static  String getNickName (){
       // Empty before load() and when unset. It does not fall back to getNickNameForOther.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(NICK_NAME, "");
   }
   
   /**
    * 手机号归属运营商
    * @param carrier
    */
   public static void setCarrier(String carrier) {
       // Unguarded. This carrier key is separate from TOURIST_CARRIER, which
       // getTouristBindAccountType reads.
       mEditor.putString(CARRIER, carrier);
       mEditor.commit();
   }
   
   /**
    * 认证用户手机号码所属 运营商
    * @return
    */
   public static  String getCarrier (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(CARRIER, "");
   }
   /**
    * 电话手机号所属省ID
    * @param proviceId
    */
   public static void setProvinceId(String proviceId) {
       // Existing data sits under the literal key held by PROVICNEID, so changing that key string
       // would orphan values already stored.
       mEditor.putString(PROVICNEID, proviceId);
       mEditor.commit();
   }
   
   /**
    * 获取手机号所属省份的ID
    * @return
    */
   public static  String getProvinceId (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(PROVICNEID, "");
   }
   /**
    * 电话手机号所属省
    * @param proviceName
    */
   public static void setProvinceName(String proviceName) {
       // Unguarded write of the province name. It is stored apart from the ID and not checked
       // against it.
       mEditor.putString(PROVICNENAME, proviceName);
       mEditor.commit();
   }
   
   /**
    * 获取手机号所属省份
    * @return
    */
   public static  String getProvinceName (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(PROVICNENAME, "");
   }
   
   /**
    * 获取职业ID
    * @return
    */
   public static  String getJobId (){
       // Returned as a string even though it holds a numeric code, and never parsed here.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(JOBID, "");
   }
   
   /**
    * 职业ID，数字化编码
    * @param JobId
    */
   public static void setJobId(String JobId) {
       // Unguarded write. The ID and the job name are separate keys that nothing here keeps
       // consistent.
       mEditor.putString(JOBID, JobId);
       mEditor.commit();
   }
   
   /**
    * 获取职业名称
    * @return
    */
   public static  String getJobName (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(JOBNAME, "");
   }
   
   /**
    * 职业名称
    * @param JobName
    */
   public static void setJobName(String JobName) {
       // Unguarded write of the job name.
       mEditor.putString(JOBNAME, JobName);
       mEditor.commit();
   }

   /**
    * 获取用户性别
    * @return
    */
   public static  int getSex (){
       // Defaults to -1 both before load() and when unset, so -1 marks an unknown value. Anything
       // else is whatever setSex stored.
       if (mPreferences == null) {
           return -1;
       }
       return mPreferences.getInt(SEX, -1);
   }
   
   /**
    * 用户性别
    * @param sex
    */
   public static void setSex(int sex) {
       // Stored as an int. Unguarded, so load() must have run.
       mEditor.putInt(SEX, sex);
       mEditor.commit();
   }
   /**
    * 获取昵称更改标志
    * @return
    */
   public static  String getMark (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(MARK, "");
   }
   
   /**
    * 昵称更改标志
    * @param mark
    */
   public static void setMark(String mark) {
       // Unguarded write of the nickname-change flag string.
       mEditor.putString(MARK, mark);
       mEditor.commit();
   }

   /**
    * 获取星座ID，数字化编码
    * @return
    */
   public static  String getConstelltion (){
       // Read under the literal key held by CONSTELLTION. Values stored by older code stay
       // reachable only while that string is unchanged.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(CONSTELLTION, "");
   }
   
   
   
   /**
    * 星座ID，数字化编码
    * @param Constelltion
    */
   public static void setConstelltion(String Constelltion) {
       // Unguarded write of the code string.
       mEditor.putString(CONSTELLTION, Constelltion);
       mEditor.commit();
   }
   
   /**
    * 个性签名
    * @return
    */
   public static  String getSignature (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(SIGNATURE, "");
   }
   
   /**
    * 个性签名
    * @param Signature
    */
   public static void setSignature(String Signature) {
       // Unguarded write of the signature text as given.
       mEditor.putString(SIGNATURE, Signature);
       mEditor.commit();
   }

   /**
    * 用户阅读基因
    * @param readGene
    */
   public static void setReadGene(String readGene) {
       // Unguarded write, stored as one opaque string.
       mEditor.putString(READGENE, readGene);
       mEditor.commit();
   }

   /**
    * 获取用户阅读基因
    * @return
    */
   public static String getReadGene() {
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(READGENE, "");
   }

   /**
    * 获取市所属的ID
    * @return
    */
   public static  String getCityId (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(CITYID, "");
   }
   
   /**
    * 电话手机号所属市ID
    * @param CityId
    */
   public static void setCityId(String CityId) {
       // Unguarded write. The city ID and city name are independent keys.
       mEditor.putString(CITYID, CityId);
       mEditor.commit();
   }
   
   
   /**
    * 获取市所属的名字
    * @return
    */
   public static  String getCityName (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(CITYNAME, "");
   }
   
   /**
    * 电话手机号所属市
    * @param CityName
    */
   public static void setCityName(String CityName) {
       // Unguarded write of the city name.
       mEditor.putString(CITYNAME, CityName);
       mEditor.commit();
   }

   /**
    * 生日
    * @return
    */
   public static  String getBirthday (){
       // The birthday is stored and returned as an unparsed string, and empty means unknown.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(BIRTHDAY, "");
   }
   /**
    * 生日
    * @param birthday
    */
   public static void setBirthday(String birthday) {
       // Unguarded write. No date format is enforced.
       mEditor.putString(BIRTHDAY, birthday);
       mEditor.commit();
   }
   /**
    * 曝光码
    * @param exposureCode
    */
   public static void setExposureCode(String exposureCode) {
       // Unguarded write of the exposure code.
       mEditor.putString(EXPOSURE_CODE, exposureCode);
       mEditor.commit();
   }
   
   /**
    * 曝光码
    * @return
    */
   public static  String getExposureCode (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(EXPOSURE_CODE, "");
   }

   /**
    * 认证方式
    * @return
    */
   public static  String getAuthType (){
       // No load() check, so a call before load() throws a NullPointerException instead of
       // returning the empty default.
       return  mPreferences.getString(AUTH_TYPE, "");
   }
   
   /**
    * 账户类型
    */
   public static void setAccountType(String touristaccountype) {
       // Guarded setter. The argument name aside, the value is stored under ACCOUNT_TYPE, not
       // TOURIST_ACCOUNT_TYPE.
       if (mEditor == null) {
           return;
       }
       mEditor.putString(ACCOUNT_TYPE, touristaccountype);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset.
    */
   public static  String getAccountType (){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(ACCOUNT_TYPE, "");
   }
   
   /**
    * 游客账户
    */
   public static void setTouristAccount(String touristAccount) {
       // Unguarded write of the guest account name.
       mEditor.putString(TOURIST_ACCOUNT, touristAccount);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset.
    */
   public static  String getTouristAccount (){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TOURIST_ACCOUNT, "");
   }
   
   /**
    * 密码：先用空key解密，再用游客密码key重新加密保存
    */
   public static void setTouristPwd(String touristPwd) {
       // Null or empty input skips the crypto and is written as is. On Android, putString with
       // null removes the key. An exception here, for example from a missing editor, is only
       // printed.
       if (TextUtils.isEmpty(touristPwd)) {
           try {
               mEditor.putString(TOURIST_PWD, touristPwd);
               mEditor.commit();
           } catch (Exception e) {
               e.printStackTrace();
           }
           return;
       }
       // A non-empty argument is taken to be in the form encrypted with the empty key string, so
       // it is first decrypted with that key.
       String pwdDecrypt = AesEncryptReader.decrypt(touristPwd, "");
       String tourist_password = "";
       // The code treats the literal string "BadPaddingException" as the failure result of
       // decrypt. Only a successful decrypt is re-encrypted with TOURIST_PASSWORD_KEY. A failure
       // stores an empty string, which getTouristPwd then returns as empty.
       if (!"BadPaddingException".equals(pwdDecrypt)) {
           tourist_password = AesEncryptReader.encrypt(pwdDecrypt,
                   TOURIST_PASSWORD_KEY);
       } else {
           tourist_password = "";
       }
       // Unlike the empty-input branch, this commit is not inside a try, so a missing editor
       // throws here.
       mEditor.putString(TOURIST_PWD, tourist_password);
       mEditor.commit();
   }
   
   /**
    * Reverses setTouristPwd: reads the stored value and decrypts it with TOURIST_PASSWORD_KEY.
    */
   public static  String getTouristPwd (){
       if (mPreferences == null) {
           return "";
       }
       String pwd = mPreferences.getString(TOURIST_PWD, "");
       // A null or empty stored value returns at once, so decrypt is never called on an empty
       // string.
       if (pwd == null || "".equals(pwd)) {
           return "";
       } 
       // The decrypt result is returned as is, without the sentinel comparison that setTouristPwd
       // applies.
       String pwdDecrypt = AesEncryptReader.decrypt(pwd,
               TOURIST_PASSWORD_KEY);
       return pwdDecrypt;
       
   }
   
   /**
    * 是否是游客登录
    * @param guestFlag
    */
   public static void setGuestAccountFlag(boolean guestFlag) {
       // Unguarded. This flag decides the first branch of getTouristBindAccountType.
       mEditor.putBoolean(GUEST_ACCOUNT_LOGIN_FLAG, guestFlag);
       mEditor.commit();
   }
   /**
    * false before load() and when unset, so an unloaded state reads as a non-guest account.
    */
   public static  boolean getGuestAccountFlag (){
       if (mPreferences == null) {
           return false;
       }
       
       return mPreferences.getBoolean(GUEST_ACCOUNT_LOGIN_FLAG, false);
   }
   
   /**
    * 游客是绑定游客应该显示什么文案
    * @return
    */
   public static int getTouristBindAccountType() {

   	// Result codes: 0 for not a guest, 1 for a guest whose tourist account type is not "3", 2 for
   	// type "3" with a carrier other than "0", and 3 for type "3" with carrier "0".
   	int result = 0;
   	
   	// Before load() the guest flag reads false, so the result is 0.
   	if (!getGuestAccountFlag()) {
   		result = 0;
   	} else { //游客账号
   		
   		// An empty or missing type also counts as not "3" and gives 1.
   		if (!"3".equals(getTouristAccountType())) { // 游客，不是绑定的其它账号
   			result = 1;
   		} else {

   	  		// Example: guest flag true, type "3" and carrier "0" give 3. The same state with
   	  		// carrier "1" or an empty carrier gives 2.
   	  		if (LoginPreferences.getTouristCarrier() != null && "0".equals(LoginPreferences.getTouristCarrier())) {
   	  			result = 3;
   	  		} else {
   	  			result = 2;
   	  		}
   		}
   	}
   	return result;
   }
   
   /**
    * 游客账户类型
    */
   public static void setTouristAccountType(String touristAccountType) {
       // "3" is the only value that getTouristBindAccountType treats specially.
       mEditor.putString(TOURIST_ACCOUNT_TYPE, touristAccountType);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset.
    */
   public static  String getTouristAccountType(){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TOURIST_ACCOUNT_TYPE, "");
   }
   
   /**
    * 运营商
    */
   public static void setTouristCarrier (String touristCarrier) {
       // Only "0" is singled out by getTouristBindAccountType. Every other value, empty included,
       // leads to code 2.
       mEditor.putString(TOURIST_CARRIER, touristCarrier);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset.
    */
   public static  String getTouristCarrier (){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TOURIST_CARRIER, "");
   }
   
   /**
    * 获取游客ID
    * @return
    */
   public static  String getGuestId (){
       if (mPreferences == null) {
           return "";
       }
       // Logs the stored ID at error level on every call and reads the key twice. Both reads see
       // the same committed state.
       NLog.e("guest_tag", "getGuestId:" + mPreferences.getString(GUEST_ID, ""));
       return mPreferences.getString(GUEST_ID, "");
   }
   
   /**
    * 游客ID
    */
   public static void setGuestId(String guestId) {
       if (mEditor == null) {
           return;
       }
       // Logs the new ID before staging it. The commit below persists it together with anything
       // else pending on the shared editor.
       NLog.e("guest_tag", "setGuestId:" + guestId);
       mEditor.putString(GUEST_ID, guestId);
       mEditor.commit();
   }
   
   /**
    * 绑定游客的账号
    */
   public static void setTouristBindAccount (String touristBindAccount) {
       // Unguarded write of the bound account name.
       mEditor.putString(TOURIST_BIND_ACCOUNT, touristBindAccount);
       mEditor.commit();
   }
   
   /**
    * 获取游客绑定的账号
    */
   public static  String getTouristBindAccount (){
       // Empty before load() and when unset.
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(TOURIST_BIND_ACCOUNT, "");
   }
   
   /**
    * 已绑定的ABC账户名
    */
   public static void setABCBindedAccountName(String accountName) {
   	// Guarded: dropped silently before load().
   	if (mEditor == null) {
   		return;
   	}
       mEditor.putString(ABC_BINDED_ACCOUNT_NAME, accountName);
       mEditor.commit();
   }
   
   
   /**
    * 获取已绑定的ABC账户名
    */
   public static String getABCBindedAccountName() {
   	// Empty before load() and when unset.
   	if (mPreferences == null) {
   		return "";
   	}
       return mPreferences.getString(ABC_BINDED_ACCOUNT_NAME, "");
   }
   
   
   /**
    * 设置资源错误码提示文案版本号
    * @param tipVersion
    */
   public static void setTipVersion(String tipVersion) {
   	  // The version, download URL and JSON of the error-code tips are three independent keys, and
   	  // nothing here keeps them in step with each other.
   	  if (mEditor == null) {
           return;
       }
       mEditor.putString(ERRORCODE_TIP_VERSION, tipVersion);
       mEditor.commit();
   }
   
   
   /**
    * 获取资源错误码提示文案版本号
    */
   public static String getTipVersion() {
     // Empty before load() and when unset.
     if (mPreferences == null) {
       return "";
   	}
       return mPreferences.getString(ERRORCODE_TIP_VERSION, "");
   }
   
   /**
    * 设置资源错误码提示文案文件地址
    */
   public static void setTipUrl(String tipUrl) {

  	  // Guarded write of the download URL string as given.
  	  if (mEditor == null) {
           return;
        }
        mEditor.putString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, tipUrl);
        mEditor.commit();
        
   }
   
   /**
    * 获取资源错误码提示文案文件下载地址
    * @return
    */
   public static String getTipUrl() {
     // Empty before load() and when unset.
     if (mPreferences == null) {
         return "";
     }
         return mPreferences.getString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, "");
     
   }
   
   /**
    * 设置资源错误码提示文案json数据
    */
   public static void setMessageJson(String json) {

  	  // Stores the whole JSON text as one string value. It is not validated or parsed here.
  	  if (mEditor == null) {
           return;
        }
        mEditor.putString(ERRORCODE_TIP_JSON, json);
        mEditor.commit();
   }
   
   
   /**
    * 获取资源错误码提示文案json串
    */
   public static String getMessageJson() {
     
        // Empty before load() and when unset. Callers parse the returned text themselves.
        if (mPreferences == null) {
          return "";
        }
        return mPreferences.getString(ERRORCODE_TIP_JSON, "");
   }
   
   /**
    * 设备是否支持华为评馆
    * @param localSupportHWPorNot
    */
   public static void setLocalSupportHWPorNot(boolean localSupportHWPorNot) {
       // Unguarded. This device flag is stored apart from SUPPORT_HWP_HAD_CHECKED.
       mEditor.putBoolean(LOCAL_SUPPORT_HWP_ORNOT, localSupportHWPorNot);
       mEditor.commit();
   }
   
   
   /**
    * 获取设备是否支持华为评馆
    * @return
    */
   public static boolean getLocalSupportHWPorNot() {
       // false before load() and when unset.
       if (mPreferences == null) {
           return false;
       }
       return mPreferences.getBoolean(LOCAL_SUPPORT_HWP_ORNOT, false);
   }
    
   /**
    * 华为评馆（是否有权限）
    */
   public static void setSupportHWPhadChecked(boolean supportHWPhadChecked) {
       // Unguarded write of the permission flag.
       mEditor.putBoolean(SUPPORT_HWP_HAD_CHECKED, supportHWPhadChecked);
       mEditor.commit();
   }
   
   /**
    * 获取华为评馆（是否有权限）
    * @return
    */
   public static boolean getSupportHWPhadChecked() {
       // false before load() and when unset.
       if (mPreferences == null) {
           return false;
       }
       return mPreferences.getBoolean(SUPPORT_HWP_HAD_CHECKED, false);
   }

   /**
    * 是否已检查过权限
    */
   public static void setHadCheckedGrand(boolean hadCheckedGrand) {
       // Unguarded write. It needs load() first.
       mEditor.putBoolean(HAD_CHECKED_GRAND, hadCheckedGrand);
       mEditor.commit();
   }

   /**
    * false before load() and when unset, so by default nothing counts as checked yet.
    */
   public static boolean getHadCheckedGrand() {
       if (mPreferences == null) {
           return false;
       }
       return mPreferences.getBoolean(HAD_CHECKED_GRAND, false);
   }

   /**
    * The author flag is stored as a string under IS_AUTHOR_FLAG. Unguarded.
    */
   public static void setIsAuthor(String isAuthor){
       mEditor.putString(IS_AUTHOR_FLAG, isAuthor);
       mEditor.commit();
   }
   
   /**
    * Empty before load() and when unset.
    */
   public static String getIsAuthor(){
       if (mPreferences == null) {
           return "";
       }
       return mPreferences.getString(IS_AUTHOR_FLAG, "");
   }
   /**
    * 排序类型
    */
   public static void setSortType(String isAuthor){
       // Whatever the parameter is called, the argument is written under SORT_TYPE. Unguarded.
       mEditor.putString(SORT_TYPE, isAuthor);
       mEditor.commit();
   }
   
   /**
    * "0" both before load() and when unset, so callers always get a non-empty sort type.
    */
   public static String getSortType(){
       if (mPreferences == null) {
           return "0";
       }
       return mPreferences.getString(SORT_TYPE, "0");
   }
   
    /**
     * 设置是否不再显示咪咕升级提示
     * @param isFlag
     */
    public static void setDonotShowMiguUpgradePrompt(boolean isFlag) {
        // Guarded: dropped silently before load().
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(DONOT_SHOW_MIGU_UPGRADE_PROMPT, isFlag);
        mEditor.commit();
    }
    
    /**
     * false before load() and when unset, so the prompt counts as allowed by default.
     */
    public static boolean isDonotShowMiguUpgradePrompt() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(DONOT_SHOW_MIGU_UPGRADE_PROMPT, false);
    }
    
    /**
     * 书架划线弹窗是否展示结束
     * @param b
     */
    public static void setISBookShelfScrawlShowEnd(boolean b){
    	 // Writes under SCRAWL_BOOKSTORE_SHOW_END, whose stored key string is the one the getter
    	 // below also reads.
    	 if (mEditor == null) {
             return;
         }
         mEditor.putBoolean(SCRAWL_BOOKSTORE_SHOW_END, b);
         mEditor.commit();
    }
    
    /**
     * false before load() and when unset.
     */
    public static boolean getISBookShelfScrawlShowEnd(){
    	 if (mPreferences == null) {
             return false;
         }
         return mPreferences.getBoolean(SCRAWL_BOOKSTORE_SHOW_END, false);
    }
    
    /**
     * 是否需要展示书架划线弹窗
     * @param b
     */
    public static void setBookShelfScrawlShow(boolean b){
    	 // Guarded write of the bookshelf popup flag.
    	 if (mEditor == null) {
             return;
         }
         mEditor.putBoolean(SCRAWL_BOOKSHELF, b);
         mEditor.commit();
    }
    
    /**
     * false before load() and when unset.
     */
    public static boolean isBookShelfScrawlShow(){
    	 if (mPreferences == null) {
             return false;
         }
         return mPreferences.getBoolean(SCRAWL_BOOKSHELF, false);
    }
   
    /**
     * 是否需要展示书城划线弹窗
     * @param b
     */
    public static void setBookStoreScrawlShow(boolean b){
    	 // Guarded write of the bookstore popup flag, a key separate from the bookshelf one.
    	 if (mEditor == null) {
             return;
         }
         mEditor.putBoolean(SCRAWL_BOOKSTORE, b);
         mEditor.commit();
    }
    
    /**
     * false before load() and when unset.
     */
    public static boolean isBookStoreScrawlShow(){
    	 if (mPreferences == null) {
             return false;
         }
         return mPreferences.getBoolean(SCRAWL_BOOKSTORE, false);
    }
    
    /**
     * 关系总开关
     * @param b
     */
    public static void setRelationTotalSwitch(boolean b){
     // Guarded write of the total switch. The subscribe and check-in switches are stored
     // separately and are not derived from it here.
     if (mEditor == null) {
             return;
         }
         mEditor.putBoolean(RELATION_TOTAL_SWITCH, b);
         mEditor.commit();
    }
    
    /**
     * false before load() and when unset.
     */
    public static boolean getRelationTotalSwitch(){
     if (mPreferences == null) {
             return false;
         }
         return mPreferences.getBoolean(RELATION_TOTAL_SWITCH, false);
    }
    
    /**
     * 订阅关系开关
     * @param b
     */
    public static  void setRelationSubscribeSwitch(boolean b){
        // Guarded write of the subscribe switch.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(RELATION_SUBSCRIBE_SWITCH, b);
        mEditor.commit();
   }
   
   /**
    * false before load() and when unset.
    */
   public static boolean getRelationSubscribeSwitch(){
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(RELATION_SUBSCRIBE_SWITCH, false);
   }
    
   /**
     * 签到关系开关
     * @param flag
     */
    public static void setRelateCheckInSwitch(String flag){
        // This switch is stored as a string, unlike the two boolean relation switches above.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(RELATION_CHECKIN_SWITCH, flag);
        mEditor.commit();
    }
    
    /**
     * Returns an empty string before load() but "0" when loaded and unset, so the two states
     * differ.
     */
    public static String getRelateCheckInSwitch(){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(RELATION_CHECKIN_SWITCH, "0");
    }
    
    /**
     * Stores the local image path as given. Existence of the file is not checked.
     */
    public static void setLocalHeadUrl(String path){
        if (mEditor == null) {
            return;
        }
        mEditor.putString(LOCAL_HEAD_URL, path);
        mEditor.commit();
    }
    
    /**
     * Empty before load() and when unset.
     */
    public static String getLocalHeadUrl(){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(LOCAL_HEAD_URL, "");
    }
    /**
     * 是否绑定手机号
     * @param flag
     */
    public static void setIsBindedPhoneNumber(boolean flag){
        // Guarded write of the phone-binding flag.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(IS_BINDED_PHONE_NUMBER, flag);
        mEditor.commit();
    }
    /**
     * 是否绑定手机号
     * @return
     */
    public static boolean getIsBindedPhoneNumber() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_BINDED_PHONE_NUMBER, false);
    }
    /**
     * 微信账号绑定手机，则为绑定成功的微信号；如果手机未绑定微信，则为空
     * @param bindedWeiXinAcont
     */
    public static void setPhoneBindedWeiXinAccount(String bindedWeiXinAcont){
        // An empty value stands for no bound account. Each of the five bound-account keys is
        // stored and cleared independently.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_BINDED_WEIXIN_ACCOUNT, bindedWeiXinAcont);
        mEditor.commit();
    }
    
    /**
     * 微信账号绑定手机，则为绑定成功的微信号；如果手机未绑定微信，则为空
     * @return
     */
    public static String getPhoneBindedWeiXinAccount(){
        // Empty before load() and also when nothing is bound.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_WEIXIN_ACCOUNT, "");
    }
    
    /**
     * QQ账号绑定手机，则为绑定成功的QQ号；如果手机未绑定QQ，则为空
     * @param bindedQQAcont
     */
    public static void setPhoneBindedQQAccount(String bindedQQAcont){
        // Guarded write. Empty means not bound.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_BINDED_QQ_ACCOUNT, bindedQQAcont);
        mEditor.commit();
    }
    
    /**
     * QQ账号绑定手机，则为绑定成功的QQ号；如果手机未绑定QQ，则为空
     * @return
     */
    public static String getPhoneBindedQQAccount(){
        // Empty before load() and when nothing is bound.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_QQ_ACCOUNT, "");
    }

    /**
     * 微博账号绑定手机，则为绑定成功的微博号；如果手机未绑定微博，则为空
     * @param bindedWeiBoAcont
     */
    public static void setPhoneBindedWeiBoAccount(String bindedWeiBoAcont){
        // Guarded write. Empty means not bound.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_BINDED_WEIBO_ACCOUNT, bindedWeiBoAcont);
        mEditor.commit();
    }
    
    /**
     * 微博账号绑定手机，则为绑定成功的微博号；如果手机未绑定微博，则为空
     * @return
     */
    public static String getPhoneBindedWeiBoAccount(){
        // Empty before load() and when nothing is bound.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_WEIBO_ACCOUNT, "");
    }
    
    /**
     * 华为账号绑定手机，则为绑定成功的华为号；如果手机未绑定华为号，则为空
     * @param bindedHuaWeiAcont
     */
    public static void setPhoneBindedHuaWeiAccount(String bindedHuaWeiAcont){
        // Guarded write. Empty means not bound.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_BINDED_HUAWEI_ACCOUNT, bindedHuaWeiAcont);
        mEditor.commit();
    }
    
    /**
     * 华为账号绑定手机，则为绑定成功的华为号；如果手机未绑定华为号，则为空
     * @return
     */
    public static String getPhoneBindedHuaWeiAccount(){
        // Empty before load() and when nothing is bound.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_HUAWEI_ACCOUNT, "");
    }
    
    
    /**
     * 邮箱账号绑定手机，则为绑定成功的邮箱；如果手机未绑定邮箱，则为空
     * @param bindedEmailAcont
     */
    public static void setPhoneBindedEmailAccount(String bindedEmailAcont){
        // Guarded write. Empty means not bound.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PHONE_BINDED_EMAIL_ACCOUNT, bindedEmailAcont);
        mEditor.commit();
    }
    
    /**
     * 邮箱账号绑定手机，则为绑定成功的邮箱；如果手机未绑定邮箱，则为空
     * @return
     */
    public static String getPhoneBindedEmailAccount(){
        // Empty before load() and when nothing is bound.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_EMAIL_ACCOUNT, "");
    }
    
    /**
     * 书架菜单动画
     * @param flag
     */
    public static void setBookShelfMenuAnimationShow(boolean flag){
        // Guarded write of the animation flag.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(ANIMATION_BOOKSHELF_MENU, flag);
        mEditor.commit();
    }
    /**
     * 书架菜单动画
     * @return
     */
    public static boolean isBookShelfMenuAnimationShow() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(ANIMATION_BOOKSHELF_MENU, false);
    }
    /**
     * 设置用户手机号是否升级成功的标志位
     */
    public static void setPhoneNumHasUpgradeFlag(boolean flag) {
            // Unguarded, so load() must have run or this throws a NullPointerException.
            mEditor.putBoolean(IS_PHONE_ACCOUNT_HAS_UPGRADED, flag);
            mEditor.commit();
    }
    /**
    * 获取用户手机号是否升级过
    * @return
    */
    public static boolean isPhoneNumberHasUpgrade() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_PHONE_ACCOUNT_HAS_UPGRADED, false);
    }
    
    /**
     * 是否从小米跳转过来的
     */
    public static void setIsXiaomi(boolean flag){
        // Unguarded write of the jump-source flag.
        mEditor.putBoolean(IS_XIAOMI, flag);
        mEditor.commit();
    }
    /**
     * 是否从小米跳转过来的
     * @return
     */
    public static boolean getIsXiaomi() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_XIAOMI, false);
    }
    
    /**
     * 是否用户选择了关闭通知提醒，默认为false
     * @param flag
     */
    public static void setUserCloseNotification(boolean flag){
        // Unguarded write. It needs load() first.
        mEditor.putBoolean(USER_CLOSE_NOTIFICATION, flag);
        mEditor.commit();
    }
    /**
     * 是否用户选择了关闭通知提醒，默认为false
     * @return
     */
    public static boolean getUserCloseNotification() {
        // false before load() and when unset, so notifications count as not closed by default.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(USER_CLOSE_NOTIFICATION, false);
    }
    /**
     * 登录图片
     * @param loginImage
     */
    public static void setLoginImage(String loginImage) {
        // Guarded write of the image URL string.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(LOGIN_IMAGE_URL, loginImage);
        mEditor.commit();
    }
    
    /**
     * 获取登录图片
     * @return
     */
    public static String getLoginImage() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(LOGIN_IMAGE_URL, "");
    }

    /**
     * 设置用户是否第一次进入充值页
     * @param isFirst
     */
    public static void setIsFirstEntryChargepage(boolean isFirst) {
        // Unguarded. Storing false records that the charge page has been entered.
        mEditor.putBoolean(IS_FIRST_ENTRY_CHARGEPAGE, isFirst);
        mEditor.commit();
    }
    
    /**
     * 获取用户第一次进入充值页的状态
     * @return 是否是第一次进入充值页面
     */
    public static boolean isFirstEntryChargepage() {
        if (mPreferences == null) {
            return false;
        }
        // Loaded but unset gives true, the first-entry state, while before load() the method
        // returns false.
        return mPreferences.getBoolean(IS_FIRST_ENTRY_CHARGEPAGE, true);
    }
    /**
     * 长效令牌ltk
     * @param ltk
     */
    public static void setLtk(String ltk) {
        // Stores the argument as given. getLtk and getLongToken try to decrypt it first with the
        // user ID key and then with the empty key string, so it must be in one of those two forms.
        mEditor.putString(LTK, ltk);
        mEditor.commit();
    }
    
    /**
     * 获取用 cp + 用户标识id 加密后的长效令牌
     * @return
     */
    public static String getLtk(String cp) {
        if (mPreferences == null) {
            return "";
        }
        // Logs only whether the stored token is empty, never its value.
        NLog.i("LoginPreferences", "getLtk longToken empty=" + TextUtils.isEmpty(mPreferences.getString(LTK, "")));
        // An unset or empty token returns empty before any decryption runs.
        if (mPreferences.getString(LTK, "").equals("")) {
            return "";
        }
        
        // 先用用户标识id解密，失败后再用空key解密
        String ltkDecrypt = "";
        try {
            // The first attempt uses getUserID() as the key, which is "00001" when no user ID is
            // stored.
            ltkDecrypt = AesEncryptReader.decrypt(mPreferences.getString(LTK, ""), LoginPreferences.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception is mapped to the same sentinel string that counts as a failed
            // decrypt, so both cases reach the fallback below.
            ltkDecrypt = "BadPaddingException";
        }
        if ("BadPaddingException".equals(ltkDecrypt)) {
            try {
                // Fallback: decrypt with the empty key string, for tokens stored in that form.
                ltkDecrypt = AesEncryptReader.decrypt(mPreferences.getString(LTK, ""), "");
            } catch (Exception e) {
                e.printStackTrace();
                ltkDecrypt = "BadPaddingException";
            }
        }
        if ("BadPaddingException".equals(ltkDecrypt)) {
            // When both attempts fail the plaintext becomes empty, and encryption below still runs
            // on the empty string instead of returning early.
            ltkDecrypt = "";
        }
        NLog.i("LoginPreferences", "getLtk ltkDecrypt empty=" + TextUtils.isEmpty(ltkDecrypt));
        String str = "";
        try {
            // Re-encrypts with cp concatenated with the user ID as key material. Example: cp "c1"
            // and user ID "00001" give the key string "c100001", and a null cp becomes "null00001"
            // through Java string concatenation.
            str = AESCipher.encryptECB(ltkDecrypt, cp + LoginPreferences.getUserID());
        } catch (Exception | Error e) {
            // Catching Error as well keeps a failure inside the cipher from escaping. The method
            // then returns the empty string.
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * 获取长效令牌，cp不为空时返回用cp加密后的值，否则返回明文
     * @return
     */
    public static String getLongToken(String cp) {
        if (mPreferences == null) {
            return "";
        }
        // The stored token is read once and reused for both decrypt attempts.
        String ltkString = mPreferences.getString(LTK, "");
        if (TextUtils.isEmpty(ltkString)) {
            return  "";
        }
        // Starts at the sentinel, so if the first decrypt throws, which is silently ignored, the
        // attempt still counts as failed.
        String ltkDecrypt = "BadPaddingException";
        try {
            ltkDecrypt = AesEncryptReader.decrypt(ltkString, LoginPreferences.getUserID());
        } catch (Exception e) {
           
        }
        if ("BadPaddingException".equals(ltkDecrypt)) {
            // Resets to the sentinel before the second try for the same reason. If the empty-key
            // decrypt throws, the sentinel survives and the plaintext becomes empty.
            ltkDecrypt = "BadPaddingException";
            try {
                ltkDecrypt = AesEncryptReader.decrypt(ltkString, "");
            } catch (Exception e) {
               
            }
        }
        if ("BadPaddingException".equals(ltkDecrypt)) {
            // Both attempts failed, so the token is treated as empty from here on.
            ltkDecrypt = "";
        }
        NLog.i("LoginPreferences", "getLongToken ltkDecrypt empty=" + TextUtils.isEmpty(ltkDecrypt));
        String str = "";
        // A null or empty cp returns the decrypted token itself, which is empty when both decrypts
        // failed. Unlike getLtk, the key below is cp alone, without the user ID.
        if (TextUtils.isEmpty(cp)) {
           return ltkDecrypt;
        }
        try {
            // Example: cp "c1" encrypts the plaintext with the key string "c1". A thrown Exception
            // or Error leaves str empty.
            str = AESCipher.encryptECB(ltkDecrypt, cp);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Logs only whether the encrypted token is empty.
        NLog.i("LoginPreferences", "getLongToken cltk empty=" + TextUtils.isEmpty(str));
        return str;
    }
    
    /**
     * 开屏广告id
     * @param adId
     */
    public static void setAdId(String adId) {
        // Unguarded write of the ad ID.
        mEditor.putString(AD_ID, adId);
        mEditor.commit();
    }
    
    /**
     * 开屏广告id
     * @return
     */
    public static String getAdId() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_ID, "");
    }
    
    
    /**
     * 开屏广告-开始时间
     * @param adStartTime
     */
    public static void setAdStartTime(String adStartTime) {
        // Start and end times are stored as strings. They are not parsed, and the start is not
        // checked against the end.
        mEditor.putString(AD_START_TIME, adStartTime);
        mEditor.commit();
    }
    
    /**
     * 开屏广告-开始时间
     * @return
     */
    public static String getAdStartTime() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_START_TIME, "");
    }
    
    /**
     * 开屏广告-结束时间
     * @param adEndTime
     */
    public static void setADEndTime(String adEndTime) {
        // Unguarded write of the end-time string.
        mEditor.putString(AD_END_TIME, adEndTime);
        mEditor.commit();
    }
    
    /**
     * 开屏广告-结束时间
     * @return
     */
    public static String getADEndTime() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_END_TIME, "");
    }
    
    /**
     * 咪咕的升级类型
     * @param miguUpgradeType
     */
    public static void setMiguUpgradeType(String miguUpgradeType) {
        // Guarded write of the upgrade type string.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(MIGU_UPGRADE_TYPE, miguUpgradeType);
        mEditor.commit();
    }
    
    /**
     * 咪咕的升级类型
     * @return
     */
    public static String getMiguUpgradeType() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(MIGU_UPGRADE_TYPE, "");
    }

    /**
     * 设置账号是否已升级为咪咕账号
     * @param isAccountMiguUpgraded
     */
    public static void setIsMiguAccountUpgraded (boolean isAccountMiguUpgraded) {
        // Guarded. This upgraded flag is stored apart from the need-upgrade flag, and neither one
        // updates the other.
        if (mEditor == null){
            return;
        }
        mEditor.putBoolean(IS_ACCOUNT_MIGU_UPGRADED, isAccountMiguUpgraded);
        mEditor.commit();
    }
    
    /**
     * 获取账号是否已升级为咪咕账号
     * @return
     */
    public static boolean getIsMiguAccountUpgraded () {
        // false before load() and when unset.
        if (mPreferences == null){
            return false;
        }
        return mPreferences.getBoolean(IS_ACCOUNT_MIGU_UPGRADED, false);
    }
    
    /**
     * 设置账号是否需要升级为咪咕账号
     * @param isNeedMiguUpgrade
     */
    public static void setIsNeedMiguUpgrade (boolean isNeedMiguUpgrade) {
        // Guarded write of the need-upgrade flag.
        if (mEditor == null){
            return;
        }
        mEditor.putBoolean(IS_ACCOUNT_NEED_MIGU_UPGRADE, isNeedMiguUpgrade);
        mEditor.commit();
    }
    
    /**
     * 获取账号是否需要升级为咪咕账号
     * @return
     */
    public static boolean getIsNeedMiguUpgrade () {
        // false before load() and when unset.
        if (mPreferences == null){
            return false;
        }
        return mPreferences.getBoolean(IS_ACCOUNT_NEED_MIGU_UPGRADE, false);
    }

    /**
     * 设置是否使用migu_sdk登录
     * @param flag
     */
    public static void setUseMiguSDKLogin(boolean flag) {
        // Guarded write of the SDK login flag.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(MIGU_SDK_LOGIN_FLAG, flag);
        mEditor.commit();
    }

    /**
     * 获取是否使用migu_sdk登录
     * @return
     */
    public static boolean getIsUseMiguSDKLogin() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(MIGU_SDK_LOGIN_FLAG, false);
    }
    
    /**
     * 设置上一次登录的方式
     * 
     * @param lastLoginType
     */
    public static void setLastLoginType(int lastLoginType) {
        // When the editor is missing, the method returns before both the write and the statistics
        // call.
        if (mEditor == null) {
            return;
        }
        mEditor.putInt(LAST_LOGIN_TYPE, lastLoginType);
        mEditor.commit();
        
        // The statistics hook runs only after the commit and is told that the change came from
        // setLastLoginType.
        LoginStatisticUtils.trackLastLoginTypeChanged("setLastLoginType");
    }

    /**
     * 获取上一次登录的方式
     * 
     * @return lastLoginType
     */
    public static int getLastLoginType() {
        // -1 means no login type recorded, both before load() and when unset.
        if (mPreferences == null) {
            return -1;
        }
        return mPreferences.getInt(LAST_LOGIN_TYPE,-1);
    }
    
    /**
     * 设置用户是否主动注销
     * @param flag
     */
    public static void setIsLogoutFlag(boolean flag){
        // Unguarded counterpart of isLogoutByUser. It needs load() first.
        mEditor.putBoolean(IS_LOGOUT_BY_USER, flag);
        mEditor.commit();
    }
    
    /**
     * 登录标识ID（只写入编辑器，不单独提交）
     */
    public static void setIdentityId(String identityID) {
    	// Guarded, so a call before load() neither logs nor stages anything.
    	if (mEditor == null) {
    		return;
    	}
    	NLog.e("LoginPreference", "setIdentityId identityId=" + identityID);
         // Staged only, like setToken. The value reaches disk with the next commit by another
         // setter, and getIdentityId does not see it until then.
         mEditor.putString(IDENTITY_ID, identityID);
    }
    
    /**
     * 获取登录标识ID，未保存时取用户手机号
     */
    public static String getIdentityId() {
        // There is no explicit null check. Before load() the NullPointerException is caught,
        // identityID stays null, and the method returns null instead of an empty string.
        String identityID = null;
        try {
        	identityID = mPreferences.getString(IDENTITY_ID, "");
            // An empty or missing identity falls back to getMsisdn(). Example: IDENTITY_ID unset
            // and MSISDN "111" give "111", and both unset give an empty string.
            if (TextUtils.isEmpty(identityID)) {
                return getMsisdn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return identityID;
    }
    

    
    /**
     * 设置用户标识id
     * @param identityID 用户标识
     */
    public static void setUserID(String identityID) {
        // Changing the user ID changes the key that getLtk and getLongToken try first. A token
        // encrypted under the old ID then decrypts only through the empty-key fallback, if at all.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(USER_ID, identityID);
        mEditor.commit();
    }
    
    
    /**
     * 获取用户标识id
     * @return
     */
    public static String getUserID() {
        // "00001" is returned both before load() and when unset. That value then becomes key
        // material in getLtk and getLongToken.
        if (mPreferences == null) {
            return "00001";
        }
        return mPreferences.getString(USER_ID, "00001");
    }
    /**
     * 设置是否显示第二套开屏广告
     * @param b
     */
    public static void setSecondAdShow(boolean b) {
        // Guarded write of the second-ad flag.
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(SECOND_AD_SHOW, b);
        mEditor.commit();
    }
    /**
     * 获取是否显示第二套开屏广告
     * @return
     */
    public static boolean isSecondAdShow() {
        // false before load() and when unset.
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SECOND_AD_SHOW, false);
    }
    
    /**
     * 咪咕UserLevel
     * @param userLevel
     */
    public static void setUserLevel(String userLevel) {
        // Guarded write of the level string as given.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(USER_LEVEL, userLevel);
        mEditor.commit();
    }
    
    /**
     * 获取咪咕UserLevel
     * @return
     */
    public static String getUserLevel() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(USER_LEVEL, "");
    }
    
    /**
     * 第二套开屏广告图片地址
     * @param path
     */
    public static void setSecondAdImageurl(String path){
        // Unguarded write of the image URL. It needs load() first.
        mEditor.putString(SECOND_AD_IMAGEURL, path);
        mEditor.commit();
    }
    
    /**
     * 第二套开屏广告图片地址
     */
    public static String getSecondAdImageurl() {
        // Empty before load() and when unset.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(SECOND_AD_IMAGEURL, "");
    }
    
    /**
     * 开屏广告全网开关CS/TS
     */
    public static void setStartUpAdPlatformSwitch(String startUpAdPlatformSwitch) {
    	// Guarded write of the platform switch string.
    	if(null == mEditor) {
    		return;
    	}
        mEditor.putString(START_UP_AD_PLATFORM_SWITCH, startUpAdPlatformSwitch);
        mEditor.commit();
    }
    
    /**
     * 开屏广告全网开关CS/TS
     */
    public static String getStartUpAdPlatformSwitch() {
    	// Empty both before load() and when unset.
    	if(null == mPreferences) {
    		return "";
    	}
        return mPreferences.getString(START_UP_AD_PLATFORM_SWITCH, "");
    }
    
    /**
     * 开屏广告全网开关4G/WiFi
     */
    public static void setStartUpAd4gplaySwitch(String startUpAdPlatformSwitch) {
    	// Whatever the parameter is called, the argument is stored under
    	// START_UP_AD_4GPLAY_SWITCH.
    	if(null == mEditor) {
    		return;
    	}
        mEditor.putString(START_UP_AD_4GPLAY_SWITCH, startUpAdPlatformSwitch);
        mEditor.commit();
    }
    
    /**
     * 开屏广告全网开关4G/WiFi
     */
    public static String getStartUpAd4gplaySwitch() {
    	if(null == mPreferences) {
    		return "";
    	}
        // Returns empty before load() but "1" when loaded and unset, unlike the platform switch,
        // whose default is empty in both cases.
        return mPreferences.getString(START_UP_AD_4GPLAY_SWITCH, "1");
    }
}
