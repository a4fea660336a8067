/*
 * Keeps the reader SDK's saved settings in one private SharedPreferences file, behind static
 * getters and setters keyed by the string constants below. load() opens the file once and caches
 * both the SharedPreferences and a single shared Editor in static fields, and isLoaded() reports
 * whether both are set. Most accessors do not load on their own: while the fields are null they
 * return a fixed default or drop the write. The server-type, server-address and channel-id
 * accessors call load() with the application context first. Every setter stages its edit on the
 * same Editor, so a setter that does not commit leaves its value pending until save() or any
 * committing setter writes all staged edits together.
 */
package com.obletec.mgreadsdkbase.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * Holds only static state and methods, so every caller in the process shares one cached file
 * handle and one editor.
 */
public class MgReadSdkPreference {
    /**
     * Public and not final, so assigning another string here moves every read and write of this
     * setting to a different key. The same holds for the other public String keys in this class.
     */
    public static String MG_SERVER_TYPE = "mg_server_type";
    /** The reading platform's address, when set: used before the fixed one of the server type. */
    public static String MG_SERVER_ADDRESS = "mg_server_address";
    /**
     * Keys for the sign seed, the stored service hour, the time difference and the seed-failure
     * flag; the first three are stored as strings and the flag as a boolean.
     */
    public static String SIGN_SEED = "SIGN_SEED";
    public static String SERVICE_TIME_HOUR = "SERVICE_TIME_HOUR";
    public static String TIME_DIFFERECE = "TIME_DIFFERECE";
    public static String SIGN_SEED_IS_FAIL = "SIGN_SEED_IS_FAIL";

    /**
     * Key for the boolean read by getBookDetailPage, which defaults to false.
     */
    public static String BOOK_DETAIL_PAGE = "book_detail_page";

    // 修改字号
    private static final int DEFAULT_FONT_SIZE = 19;
    /**
     * Bounds and step offered to callers that adjust the font size. setFontSize stores any int
     * without clamping, so setFontSize(40) is kept as 40.
     */
    public static final int MIN_FONT_SIZE = 12;
    public static final int MAX_FONT_SIZE = 35;
    public static final int FONT_SIZE_DELTA = 2;
    // 默认亮度
    private static final int DEFAULT_BRIGHTNESS = 120;
    // 夜间模式默认亮度
    private static final int DEFAULT_NIGHT_BRIGHTNESS = 58;
    /**
     * Brightness bounds for callers; setBrightnessValue stores the int as given and does not clamp
     * it to this range.
     */
    public static final int MAX_BRIGHTNESS = 255;
    public static final int MIN_BRIGHTNESS = 30;
    // 是否自动亮度
    private static final String AUTO_BRIGHT = "auto_bright";
    // 亮度值
    private static final String BRIGHTNESS_VALUE = "brightness_value";
    /**
     * Name of the file that load() opens with MODE_PRIVATE. It is protected so that subclasses can
     * reach the same file.
     */
    protected static final String PREFERENCE_FILE_NAME = "CMReaderSdk";
    // 夜间模式
    private static final String NIGHT_THEME = "night_theme";

    // 存储 学习基因
    private static final String READGENE = "readGene";
    // 翻页模式
    private static final String FLIPPING_MODE = "flipping_mode";
    // sessionId
    private static final String JSESSIONID = "jsessionid";
    // 在线阅读默认主题
    private static final int DEFAULT_READER_THEME = 0;
    /**
     * Key for the int theme, which defaults to DEFAULT_READER_THEME (0) both when the file is not
     * loaded and when the key is unset.
     */
    private static final String BOOK_READER_THEME = "BOOK_READER_THEME";
    // 阅读页默认字号
    private static final String FONT_SIZE = "font_size";
    // 阅读页默认竖向间距
    private static final String VERTICAL_SPACE = "vertical_space";
    // 阅读页默认横向间距
    private static final String HORIZONTAL_SPACE = "horizontal_space";
    // 阅读页默认间距
    private static final String LINE_SPACE = "line_space";
    // 阅读页默认段落间距
    private static final String PARAGRAPH_SPACE = "paragraph_space";
    // 是否开启划屏翻页功能
    private static final String BOOK_READER_FLIP_PAGE = "book_reader_flip_page";
    // 是否允许添加划线书签
    private static final String ADD_BOOKMARK_SCRAWL = "add_bookmark_scrawl";
    // SP专区弹窗链接
    public static final String SP_POPUP_URL = "sp_popup_url";
    // 状态栏高度
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    // 返回阅读书籍设置
    private static final String BACK_READ_SETTING = "back_read_setting";
    // 时间戳
    private static final String TIMESTAMP = "timestamp";
    // 错误码提示文件版本号
    private static final String TIP_VERSION = "errorcode_tip_version";
    // 错误码提示文件下载url
    private static final String TIP_URL = "errorcode_tip_file_download_url";
    // JS WebView 成功地址
    private static final String TIP_SUCESS_URL = "jswebview_sucessurl";

    // 个人中心-帮助与反馈地址
    private static final String PERSONAL_HELP_FEEDBACK_URL = "personal_help_feedback_url";

    // 个人中心-我的勋章页面地址
    private static final String PERSONAL_MEDAL_IMAGE_URL = "personal_medal_image_url";

    // 个人中心-我的订阅地址
    private static final String PERSONAL_MY_SUBSCRIBE_URL = "personal_my_subscribe_url";

    // 书签超出上限提示
    private static final String BOOKMARK_OVER_LIMIT = "bookmark_over_limit";

    //用户头像地址
    private static final String USER_HEAD_URL = "user_head_url";
    //用户头像地址（供对方使用）
    private static final String USER_HEAD_URL_FOR_OTHER = "user_head_url_for_other";
    // 用户ID
    private static final String USER_ID = "user_id";

    /**
     * Public key, read and written through getChannelId and setChannelId, which load lazily.
     */
    public static final String CHANNEL_ID = "channel_id";

    // 用户agent
    private static final String USER_WEB_AGENT = "user_web_agent";
    // 计数器
    private static final String COUNTER = "counter";

    // 搜索结果页tab的位置
    private static final String WEB_SEARCH_RESULT_PATE_TAB_POSITION = "web_search_result_page_tab_position";

    // 底部导航栏配置
    private static final String BOTTOM_TAB_BAR_CONFIG = "bottom_tab_bar_config_v6";

    /**
     * Cached handle, assigned by load() and null until a load succeeds. Null-checking getters
     * treat null as "return the default".
     */
    protected static SharedPreferences mPreferences = null;
    /**
     * The single Editor taken from mPreferences in load() and reused by every setter. Puts from
     * different setters pile up in this one batch until a commit() or apply() writes them all.
     */
    protected static SharedPreferences.Editor mEditor = null;

    /**
     * Returns the cached handle as it stands, which is null before a successful load().
     */
    public static SharedPreferences getMPreferences() {
        return mPreferences;
    }

    /**
     * 更改底部导航栏配置
     *
     * @param config
     */
    public static void setBottomTabBarConfig(String config) {
        // Before load() the value is dropped, not deferred: nothing is staged, so a later load()
        // will not recover it.
        if (mEditor == null) {
            return;
        }
        mEditor.putString(BOTTOM_TAB_BAR_CONFIG, config);
        // commit() writes synchronously and also persists any edits staged earlier by
        // non-committing setters such as setCounter or setBrightnessValue.
        mEditor.commit();
    }

    /**
     * 底部导航栏配置
     */
    public static String getBottomTabBarConfig() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns "" both when the file is unavailable and when the key was never written, so
            // callers cannot tell these cases apart.
            return mPreferences.getString(BOTTOM_TAB_BAR_CONFIG, "");
        }
    }

    /**
     * 更改搜索结果页tab的位置
     *
     * @param position
     */
    public static void setWebSearchResultPagePosition(String position) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(WEB_SEARCH_RESULT_PATE_TAB_POSITION, position);
        mEditor.commit();
    }

    /**
     * 搜索结果页tab的位置
     */
    public static String getWebSearchResultPagePosition() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns the position as a string, exactly as it was stored; this class does no
            // parsing.
            return mPreferences.getString(WEB_SEARCH_RESULT_PATE_TAB_POSITION, "");
        }
    }

    /**
     * 设置用户头像地址
     *
     * @param user_head_url
     */
    public static void setUserHeadUrl(String user_head_url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(USER_HEAD_URL, user_head_url);
        mEditor.commit();
    }

    /**
     * 获取用户头像地址
     */
    public static String getUserHeadUrl() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns "" when unloaded or unset.
            return mPreferences.getString(USER_HEAD_URL, "");
        }
    }


    /**
     * 设置用户头像地址（供对方使用）
     *
     * @param user_head_url
     */
    public static void setUserHeadUrlForOther(String user_head_url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(USER_HEAD_URL_FOR_OTHER, user_head_url);
        mEditor.commit();
    }

    /**
     * 获取用户头像地址（供对方使用）
     */
    public static String getUserHeadUrlForOther() {
        if (mPreferences == null) {
            return "";
        } else {
            // Stored under a separate key from USER_HEAD_URL, so writing one never changes the
            // other.
            return mPreferences.getString(USER_HEAD_URL_FOR_OTHER, "");
        }
    }




    /**
     * 更改计数器
     *
     * @param counter
     */
    public static void setCounter(String counter) {
        if (mEditor == null) {
            return;
        }
        // Only staged, not committed. Until save() or a committing setter runs, getCounter still
        // reads the previous value, because edits on an Editor are not visible to reads before
        // they are applied.
        mEditor.putString(COUNTER, counter);
    }

    /**
     * 更改用户agent
     *
     * @param userAgent
     */
    public static void setUserWebAgent(String userAgent) {
        // Precondition: load() must have run, because mEditor is used here with no null check.
        mEditor.putString(USER_WEB_AGENT, userAgent);
        mEditor.commit();
    }


    public static void setChannelId(String packageChannelId) {
        if (!isLoaded()) {
            // Loads lazily from the application context, so this works even when nothing has
            // called load() yet.
            load(MgReadApplicationUtils.getApplication());
        }
        mEditor.putString(CHANNEL_ID, packageChannelId);
        mEditor.commit();
    }


    public static void setMgServerType(int serverType) {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mEditor == null) {
            return;
        }
        // Staged without commit, so getMgServerType returns the old type until save() or a
        // committing setter flushes the editor.
        mEditor.putInt(MG_SERVER_TYPE, serverType);
    }

    public static int getMgServerType() {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null) {
            return 0;
        } else {
            // Returns 0 both when the file cannot be opened and when no type was ever stored.
            return mPreferences.getInt(MG_SERVER_TYPE, 0);
        }
    }

    public static String getMgServerAddress() {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        // After the lazy load, returns the stored address, or "" when the address is unset or the
        // file is unavailable.
        return mPreferences == null ? "" : mPreferences.getString(MG_SERVER_ADDRESS, "");
    }

    /**
     * 获取学习基因
     */
    public static String getReadGene() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns "" when unloaded or unset.
            return mPreferences.getString(READGENE, "");
        }
    }

    /**
     * 存储学习基因
     *
     * @param readGene
     */
    public static void setReadGene(String readGene) {
        // Precondition: load() must have run, since mEditor is used without a null check.
        mEditor.putString(READGENE, readGene);
        mEditor.commit();
    }


    /**
     * @param isAutoBright 更改自动亮度
     */
    public static void setIsAutoBright(boolean isAutoBright) {
        if (mEditor == null) {
            return;
        }
        // Staged only. isAutoBright reads the old value until the editor is committed.
        mEditor.putBoolean(AUTO_BRIGHT, isAutoBright);
    }

    public static int getBrightnessValue() {
        // The default depends on the current night-theme flag. With no stored value, night theme
        // gives 58 and day gives 120. Once a value is stored, it is returned whatever the theme.
        // Precondition: load() must have run, as mPreferences is used directly.
        return mPreferences.getInt(BRIGHTNESS_VALUE,
                getNightTheme() ? DEFAULT_NIGHT_BRIGHTNESS : DEFAULT_BRIGHTNESS);
    }

    public static void setBrightnessValue(int value) {
        if (mEditor == null) {
            return;
        }
        // Staged only; getBrightnessValue keeps returning the stored or theme-based default until
        // a commit.
        mEditor.putInt(BRIGHTNESS_VALUE, value);
    }

    public static boolean isAutoBright() {
        if (mPreferences == null) {
            return true;
        } else {
            // Defaults to true both when unloaded and when unset.
            return mPreferences.getBoolean(AUTO_BRIGHT, true);
        }
    }

    public static boolean isLoaded() {
        // Requires both handles. If edit() failed after the file opened, this stays false, so the
        // next load() retries.
        return (mPreferences != null && mEditor != null);
    }

    public static void load(final Context context) {
        try {
            // Only the first successful call opens the file. Later calls keep the existing
            // handles, so a different context passed later has no effect.
            if (!isLoaded()) {
                // The same file name and mode are used every time, so all accessors share one
                // backing store.
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,
                        Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Writes every edit staged by the non-committing setters in one synchronous commit(). Returns
     * false when unloaded or when the write fails.
     */
    public static boolean save() {
        if (mEditor == null) {
            return false;
        }
        // The same commit() that every committing setter calls, so any of them also persists
        // pending values staged by others.
        return mEditor.commit();
    }


    public static String getPopupUrl() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns "" when unloaded or unset; stored under the public key SP_POPUP_URL.
            return mPreferences.getString(SP_POPUP_URL, "");
        }
    }

    public static void setPopupUrl(String url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(SP_POPUP_URL, url);
        mEditor.commit();
    }

    public static String getCounter() {
        if (mPreferences == null) {
            return "0";
        } else {
            // The counter is kept as a string, and "0" is returned both when unloaded and when
            // unset.
            return mPreferences.getString(COUNTER, "0");
        }
    }

    public static String getUserWebAgent() {
        if (mPreferences == null) {
            return "";
        } else {
            // Returns "" when unloaded but null when loaded and unset, so callers must handle
            // both.
            return mPreferences.getString(USER_WEB_AGENT, null);
        }
    }
    public static String getChannelId() {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        if(mPreferences == null){
            return "";
        }
        else{
            // Like getUserWebAgent, yields "" when the file is unavailable but null when the id
            // was never stored.
            return mPreferences.getString(CHANNEL_ID, null);
        }
    }

    /**
     * 是否使用夜间模式
     *
     * @param isNightTheme
     */
    public static void setNightTheme(boolean isNightTheme) {
        // Precondition: load() must have run, as mEditor has no null check. Changing this flag
        // changes the default returned by getBrightnessValue when no brightness is stored.
        mEditor.putBoolean(NIGHT_THEME, isNightTheme);
        mEditor.commit();
    }

    public static boolean getNightTheme() {
        if (mPreferences == null) {
            return false;
        } else {
            // Defaults to false both when unloaded and when unset.
            return mPreferences.getBoolean(NIGHT_THEME, false);
        }
    }

    /**
     * 设置sessionId
     *
     * @param sessionId
     */
    public static void setJSessionId(String sessionId) {
        if (mEditor == null) {
            return;
        }
        // Logs only that an update happened, never the id, at error level under the "sdk.debug"
        // tag.
        NLog.e("sdk.debug", "JSessionId updated");
        mEditor.putString(JSESSIONID, sessionId);
        mEditor.commit();
    }

    /**
     * 获取sessionId
     */
    public static String getJSessionId() {
        if (mPreferences == null) {
            return "";
        } else {
            // Logs each read that reaches the file; reads while unloaded return "" without
            // logging.
            NLog.e("sdk.debug", "JSESSIONID read");
            return mPreferences.getString(JSESSIONID, "");
        }
    }
    public static void setTipVersion(String tipVersion) {
        if (mEditor == null) {
            return;
        }
        // Committed at once, together with any edits other setters left staged.
        mEditor.putString(TIP_VERSION, tipVersion);
        mEditor.commit();
    }

    public static String getTipVersion() {
        if (mPreferences == null) {
            return "";
        }
        else{
            // Returns "" when unloaded or unset.
            return mPreferences.getString(TIP_VERSION, "");
        }
    }

    public static void setTipUrl(String tipUrl) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(TIP_URL, tipUrl);
        mEditor.commit();
    }

    /**
     * 错误码提示文件下载url
     */
    public static String getTipUrl() {
        if (mPreferences == null) {
            return "";
        }
        else{
            // Returns "" when unloaded or unset.
            return mPreferences.getString(TIP_URL, "");
        }
    }

    public static void setSuccessUrl(String successUrl) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(TIP_SUCESS_URL, successUrl);
        mEditor.commit();
    }

    /**
     * 获取JS WebView 成功地址
     */
    public static String getSuccessUrl() {
        if (mPreferences == null) {
            return "";
        }
        else{
            // Stored under TIP_SUCESS_URL; returns "" when unloaded or unset.
            return mPreferences.getString(TIP_SUCESS_URL, "");
        }
    }

    /**
     * 个人中心-帮助与反馈地址
     */
    public static String getPersonalHelpFeedbackUrl() {
        if (mPreferences == null) {
            return "";
        }
        else{
            // Returns "" when unloaded or unset.
            return mPreferences.getString(PERSONAL_HELP_FEEDBACK_URL, "");
        }
    }

    /**
     * 个人中心-帮助与反馈地址
     */
    public static void setPersonalHelpFeedbackUrl(String url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PERSONAL_HELP_FEEDBACK_URL, url);
        mEditor.commit();
    }

    /**
     * 个人中心-我的勋章页面地址
     */
    public static String getPersonalMedalImageUrll() {
        // Reads PERSONAL_MEDAL_IMAGE_URL, the same key that setPersonalMedalImageUrl writes.
        if (mPreferences == null) {
            return "";
        }
        else{
            return mPreferences.getString(PERSONAL_MEDAL_IMAGE_URL, "");
        }
    }

    /**
     * 个人中心-我的勋章页面地址
     */
    public static void setPersonalMedalImageUrl(String url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PERSONAL_MEDAL_IMAGE_URL, url);
        mEditor.commit();
    }

    /**
     * 个人中心-我的订阅地址
     */
    public static String getPersonalMySubscribeUrl() {
        if (mPreferences == null) {
            return "";
        }
        else{
            // Returns "" when unloaded or unset.
            return mPreferences.getString(PERSONAL_MY_SUBSCRIBE_URL, "");
        }
    }

    /**
     * 个人中心-我的订阅地址
     */
    public static void setPersonalMySubscribeUrl(String url) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(PERSONAL_MY_SUBSCRIBE_URL, url);
        mEditor.commit();
    }

    /**
     * 设置阅读页默认字号
     */
    public static void setFontSize(int size) {
        if (null == mEditor) {
            return;
        }
        mEditor.putInt(FONT_SIZE, size);
        mEditor.commit();
    }

    /**
     * 获取阅读页默认字号
     */
    public static int getFontSize() {
        if (null == mPreferences) {
            return 0;
        } else {
            // Returns 0 only when the file is unavailable; when loaded and unset it returns
            // DEFAULT_FONT_SIZE (19).
            return mPreferences.getInt(FONT_SIZE, DEFAULT_FONT_SIZE);
        }
    }

    /**
     * 获取阅读页默认竖向间距
     */
    public static float getVerticalSpace() {
        if (null == mPreferences) {
            return -1;
        } else {
            // -1 is returned both when unloaded and when unset; a stored value, including a stored
            // -1, is returned as is.
            return mPreferences.getFloat(VERTICAL_SPACE, -1);
        }
    }

    /**
     * 设置阅读页默认竖向间距
     */
    public static void setVerticalSpace(float edgeDistance) {
        if (null == mEditor) {
            return;
        }
        // Staged only; getVerticalSpace reads the earlier value until save() or a committing
        // setter runs.
        mEditor.putFloat(VERTICAL_SPACE, edgeDistance);
    }

    /**
     * 获取阅读页默认横向间距
     */
    public static float getHorizontalSpace() {
        if (null == mPreferences) {
            return -1;
        } else {
            return mPreferences.getFloat(HORIZONTAL_SPACE, -1);
        }
    }

    /**
     * 设置阅读页默认横向间距
     */
    public static void setHorizontalSpace(float edgeDistance) {
        if (null == mEditor) {
            return;
        }
        // Staged only, like the other spacing setters.
        mEditor.putFloat(HORIZONTAL_SPACE, edgeDistance);
    }

    /**
     * 获取阅读页默认间距
     */
    public static float getLineSpace() {
        if (null == mPreferences) {
            return -1;
        } else {
            return mPreferences.getFloat(LINE_SPACE, -1);
        }
    }

    /**
     * 设置阅读页默认间距
     */
    public static void setLineSpace(float edgeDistance) {
        if (null == mEditor) {
            return;
        }
        // Staged only; needs a later commit to persist.
        mEditor.putFloat(LINE_SPACE, edgeDistance);
    }

    /**
     * 获取阅读页默认段落间距
     */
    public static float getParagraphSpace() {
        if (null == mPreferences) {
            return -1;
        } else {
            return mPreferences.getFloat(PARAGRAPH_SPACE, -1);
        }
    }

    /**
     * 设置阅读页默认段落间距
     */
    public static void setParagraphSpace(float paragraphSpace) {
        if (null == mEditor) {
            return;
        }
        // Staged only; needs a later commit to persist.
        mEditor.putFloat(PARAGRAPH_SPACE, paragraphSpace);
    }

    /**
     * 设置时间戳
     *
     * @param timestamp
     */
    public static void setTimestamp(String timestamp) {
        if (null == mEditor) {
            return;
        }
        // Staged only. Until a commit, getTimestamp returns the previous value or its fixed
        // default.
        mEditor.putString(TIMESTAMP, timestamp);
    }

    // 设置服务器时间
    public static void setServiceTimeHour(String hour_time) {
        if (null == mEditor) {
            return;
        }
        // Staged only, like setTimeDifference and setSignSeed.
        mEditor.putString(SERVICE_TIME_HOUR, hour_time);
    }

    // 拿到服务器时间
    public static String getServiceTimeHour() {
        if (null == mPreferences) {
            return "";
        }
        return mPreferences.getString(SERVICE_TIME_HOUR, "");
    }

    // 设置时间差
    public static void setTimeDifference(String difference) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(TIME_DIFFERECE, difference);
    }

    // 拿到时间差
    public static String getTimeDifference() {
        if (null == mPreferences) {
            return "";
        }
        // Returns "" when the file is unavailable but "0" when loaded and unset, so the two cases
        // give different strings.
        return mPreferences.getString(TIME_DIFFERECE, "0");
    }

    /**
     * 获取时间戳
     */
    public static String getTimestamp() {
        if (null == mPreferences) {
            return "19700101000000";
        } else {
            // Returns the same fixed default string both when unloaded and when unset.
            return mPreferences.getString(TIMESTAMP, "19700101000000");
        }
    }

    /**
     * 设置是否开启划屏翻页
     *
     * @param isOpen
     */
    public static void setReaderScrawlPageFlipFlag(boolean isOpen) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(BOOK_READER_FLIP_PAGE, isOpen);
        mEditor.commit();
    }

    /**
     * 获取是否开启划屏翻页
     */
    public static boolean getReaderScrawlPageFlipFlag() {
        if (null == mPreferences) {
            return false;
        } else {
            // Returns false when unloaded but true when loaded and unset.
            return mPreferences.getBoolean(BOOK_READER_FLIP_PAGE, true);
        }
    }

    /**
     * 设置是否开放添加划线书签功能
     *
     * @param isOpen
     */
    public static void setReaderBookMarkScrawlFlag(boolean isOpen) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(ADD_BOOKMARK_SCRAWL, isOpen);
        mEditor.commit();
    }

    /**
     * 获取是否开放添加划线书签功能
     */
    public static boolean getReaderBookMarkScrawlFlag() {
        if (null == mPreferences) {
            return false;
        } else {
            // Same split as the flip-page flag: false when unloaded, true when loaded and unset.
            return mPreferences.getBoolean(ADD_BOOKMARK_SCRAWL, true);
        }
    }

    /**
     * 设置是否开启书籍详情页面
     */
    public static void setBookDetailPge(boolean bool) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(BOOK_DETAIL_PAGE, bool);
        mEditor.commit();
    }

    /**
     * 获取是否开启书籍详情页面
     */
    public static boolean getBookDetailPage() {
        if (null == mPreferences) {
            return false;
        } else {
            // Defaults to false in both cases; the key is the public BOOK_DETAIL_PAGE constant.
            return mPreferences.getBoolean(BOOK_DETAIL_PAGE, false);
        }
    }

    /**
     * 设置在线阅读主题
     *
     * @param theme
     */
    public static void setBookReaderTheme(int theme) {
        if (null == mEditor) {
            return;
        }
        mEditor.putInt(BOOK_READER_THEME, theme);
        mEditor.commit();
    }

    /**
     * 获取在线阅读主题
     */
    public static int getBookReaderTheme() {
        if (null == mPreferences) {
            return DEFAULT_READER_THEME;
        } else {
            // Falls back to DEFAULT_READER_THEME when the key is unset.
            return mPreferences.getInt(BOOK_READER_THEME, DEFAULT_READER_THEME);
        }
    }

    /**
     * 获取书签超出上限提示
     */
    public static String getBookMarkOverLimit() {
        // Checks mEditor rather than mPreferences; load() only sets mEditor after mPreferences, so
        // a non-null mEditor implies a non-null mPreferences. Returns null when unloaded or unset.
        if (null == mEditor) {
            return null;
        } else {
            return mPreferences.getString(BOOKMARK_OVER_LIMIT, null);
        }
    }

    /**
     * 设置书签超出上限提示
     *
     * @param url
     */
    public static void setBookMarkOverLimit(String url) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(BOOKMARK_OVER_LIMIT, url);
        // apply() stores the change in memory at once and writes to disk in the background, also
        // carrying any edits already staged.
        mEditor.apply();
    }

    /**
     * 设置翻页模式
     */
    public static void setFlippingMode(int type) {
        if (null == mEditor) {
            return;
        }
        mEditor.putInt(FLIPPING_MODE, type);
        mEditor.commit();
    }

    /**
     * 获取翻页模式
     */
    public static int getFlippingMode() {
        if (null == mPreferences) {
            return 1;
        } else {
            // Returns 1 both when unloaded and when unset.
            return mPreferences.getInt(FLIPPING_MODE, 1);
        }
    }
    /**
     * 获取返回阅读页开关setting
     */
    public static boolean getBackReadSetting() {
        if (null == mPreferences) {
            return true;
        } else {
            // Defaults to true both when unloaded and when unset.
            return mPreferences.getBoolean(BACK_READ_SETTING, true);
        }
    }

    /**
     * 设置返回阅读页开关setting
     *
     * @param isOpen
     */
    public static void setBackReadSetting(boolean isOpen) {
        if (null == mEditor) {
            return;
        }
        // Staged only; needs a later commit to persist.
        mEditor.putBoolean(BACK_READ_SETTING, isOpen);
    }

    /**
     * 保存状态栏高度
     *
     * @param height
     */
    public static void setStatusBarHeight(int height) {
        if (null == mEditor) {
            return;
        }
        // Staged only; the height is kept as an int with no unit conversion here.
        mEditor.putInt(STATUS_BAR_HEIGHT, height);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (null == mPreferences) {
            return 38;
        } else {
            // Returns 38 both when unloaded and when unset.
            return mPreferences.getInt(STATUS_BAR_HEIGHT, 38);
        }

    }

    /**
     * 保存签名种子
     *
     * @param signSeed
     */
    public static void setSignSeed(String signSeed) {
        if (null == mEditor) {
            return;
        }
        // Staged only. A later setSignSeedIsFail call commits and so persists this seed too.
        mEditor.putString(SIGN_SEED, signSeed);
    }

    /**
     * 获取签名种子
     */
    public static String getSignSeed() {
        if (null == mPreferences) {
            return "";
        } else {
            // Returns "" when unloaded or unset.
            return mPreferences.getString(SIGN_SEED, "");
        }

    }

    /**
     * 设置签名种子是否失效
     *
     * @param boolValue
     */
    public static void setSignSeedIsFail(boolean boolValue) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(SIGN_SEED_IS_FAIL, boolValue);
        // This commit also writes any seed, service hour or time difference that is still staged.
        mEditor.commit();
    }

    /**
     * 获取签名种子是否失效
     */
    public static boolean getSignSeedIsFail() {
        if (null == mPreferences) {
            return false;
        } else {
            // Defaults to false both when unloaded and when unset.
            return mPreferences.getBoolean(SIGN_SEED_IS_FAIL, false);
        }
    }
}
