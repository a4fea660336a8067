/*
 * Stores the client's settings in one MMKV store inherited from AbstractPreference, with a typed
 * getter and setter for each value. One lazily built instance serves the whole process. Its
 * constructor attaches two helper operation objects to the same settings and editor, so all three
 * read and write one store. Most keys are built at call time by joining a constant from Keys with
 * an account string read from McsConfig, which gives each signed-in user a separate value under
 * the same name. Every setter writes through the editor and then calls the inherited save(); every
 * getter returns a fixed default when nothing is stored.
 */
package com.chinamobile.mcloud.client.module.preference;

import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloud.client.module.preference.operation.OpLocal;
import com.chinamobile.mcloud.client.module.preference.operation.OpSafeBox;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.tencent.mmkv.MMKV;

/**
 * Keys are scoped by three different account strings. getAccount() reads "user_sysid", many
 * methods read "user_account" directly, and the moment end number reads "user_loginid". A value
 * written under one scope is invisible to a getter that uses another, so a getter and its setter
 * must use the same scope and join key and account in the same order.
 */
public class Preferences extends AbstractPreference {
    /**
     * The single shared instance. volatile lets the double-checked locking in getInstance see only
     * a fully constructed object, never a partly initialised one.
     */
    private static volatile Preferences instance = null;
    /**
     * Helper built once in initOps on this object's settings and editor; optLocal() returns it.
     */
    private OpLocal opLocal;
    /**
     * Helper built once in initOps on the same settings and editor as opLocal; optSafeBox()
     * returns it.
     */
    private OpSafeBox opSafeBox;
    private boolean isRefreshAct;

    private Preferences(Context context) {
        super(context);
        // initOps reads the inherited settings and editor fields, so it can only run after
        // super(context) has completed.
        initOps();
    }

    private String getAccount() {
        // The system id returned here is the key suffix for every method that calls getAccount().
        // If McsConfig returns null, Java string concatenation appends the text "null", so all
        // such reads and writes share one "null"-suffixed key until an id is set.
        return McsConfig.get("user_sysid");
    }

    public static Preferences getInstance(Context context) {
        // The first check runs without the lock, so once the instance exists no synchronization
        // happens. The second check inside the lock stops two threads that both saw null from
        // building two instances. Only the context passed on the very first call is used; later
        // arguments are ignored.
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences(context);
                }
            }
        }
        return instance;
    }

    private void initOps() {
        // Both helpers receive the same settings and editor references, so a value written by
        // either one can be read through this class or through the other helper.
        opLocal = new OpLocal(settings, editor);
        opSafeBox = new OpSafeBox(settings, editor);
    }

    public void clearIsClusterVIPAdded() {
        // KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME holds the same string as
        // KEY_IS_CLUSTER_VIP_ADDED. This unprefixed write therefore resets exactly the boolean
        // that getIsClusterVIPAdded reads and putIsClusterVIPAdded sets. The phone-prefixed long
        // read by getClusterPermissionDialogUpdateTime is a separate key and stays untouched.
        editor.putBoolean(Keys.KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME, false);
        save();
    }

    public void clearValuesForPlayerMemory() {
        // Walks every key in the store because playback positions are kept under one key per film,
        // and no list of film ids exists to look them up directly.
        String[] allStrs = editor.allKeys();
        // savePlayerMemory builds keys as mobile + KEY_PLAYER_MEMORY + filmId, so the current
        // "user_account" value is what marks this user's entries.
        String mobile = McsConfig.get("user_account");
        for (String s : allStrs) {
            if (s.contains(Keys.KEY_PLAYER_MEMORY)) {
                // split takes a regular expression, but the marker is only lowercase letters and
                // underscores, so it matches literally. Example: for mobile "A" and film "f1", the
                // key "Akey_player_memoryf1" splits into ["A", "f1"]. The length of 2 passes the
                // check and "A" equals mobile, so the key is removed. A key that ends with the
                // marker splits into one element, because split drops trailing empty strings, so
                // it is kept.
                String temp[] = s.split(Keys.KEY_PLAYER_MEMORY);
                // Other accounts' keys fail the temp[0] comparison and are kept. If McsConfig
                // returns null, equals(null) is false for every key and nothing is removed.
                if (temp.length > 1 && temp[0].equals(mobile)) {
                    Log.d("Preferences", "清除的key:" + s);
                    // The loop walks the array returned by allKeys(). That array cannot change
                    // length, so removing keys from the store mid-loop does not disturb the
                    // iteration.
                    editor.removeValueForKey(s);
                }
            }
        }
    }

    /**
     * 查询 会员139邮箱 未读消息
     *
     * @return
     */
    public boolean get139MailUnreadState() {
        // KEY_IS_CLICK_139_MAIL_ already ends in an underscore, so the stored key is
        // "is_click_139_mail_" followed directly by the system id. Returns false until
        // put139MailUnreadState writes a value for this id.
        return editor.getBoolean(Keys.KEY_IS_CLICK_139_MAIL_ + getAccount(), false);
    }

    /**
     * 营销消息
     *
     * @return
     */
    public String getActivityTips() {
        // The key has no account part, so every user on the device shares the same tips text.
        // Returns "" when nothing is stored.
        return editor.getString(Keys.KEY_ACTIVITY_TIPS, "");
    }

    /**
     * 营销消息
     *
     * @return
     */
    public long getActivityTipsTime() {
        // Shared across accounts. Returns 0 until putActivityTipsTime stores whatever long its
        // caller passes.
        return editor.getLong(Keys.KEY_ACTIVITY_TIPS_TIME, 0L);
    }

    /**
     * 相册入口点击时间
     */
    public long getAlbumClickTime() {
        // Pairs with setAlbumClickTime, which stores System.currentTimeMillis() under this same
        // suffixed key. Returns 0 until the first such call for the current system id.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_ALBUM + getAccount(), 0);
    }

    /**
     * 上次自动备份弹框的日期。
     *
     * @return
     */
    public long getAutoBackUpDlgDate() {
        // Shared across accounts. Returns the value last given to putAutoBackUpDlgDate, or 0 if it
        // was never called.
        return editor.getLong(Keys.KEY_BACK_UP_DIALOG_POP_UP_DATE, 0L);
    }

    /**
     * 角标
     *
     * @return
     */
    public int getBadgeCount(String s) {
        // Reads the one device-wide counter written by putBadgeCount; returns 0 when it has never
        // been written.
        return editor.getInt(Keys.KEY_MSG_COUNT_BADGE, 0);
    }

    public long getClickSignBtnTime() {
        // Device-wide timestamp written by putClickSignBtnTime; returns 0 until then.
        return editor.getLong(Keys.KEY_CLICK_SIGN_BTN_TIME, 0);
    }

    /**
     * 彩云会员升级逻辑过渡期弹框权限消失时间
     */
    public long getClusterPermissionDialogUpdateTime() {
        String mobile = McsConfig.get("user_account");
        // Prefix form: the key is the "user_account" value followed by the constant, the reverse
        // of the KEY + account order used elsewhere. That keeps it apart from the bare flag of the
        // same string. When nothing is stored, the fixed literal fallback is returned rather than
        // 0. putClusterPermissionDialogUpdateTime replaces it with the time of that call.
        return editor.getLong(mobile + Keys.KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME, 1611284915000l);
    }

    /**
     * 通讯录入口点击时间
     */
    public long getContactClickTime() {
        // Pairs with setContactClickTime, which stores the current millis under the same system-id
        // suffix; returns 0 before that.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_CONTACT + getAccount(), 0);
    }

    public String getCurMember() {
        // The group-share values in this class are device-wide, not scoped by account. Each string
        // getter returns "" when nothing is stored.
        return editor.getString(Keys.KEY_GROUP_SHARE_CUR_MEMBER, "");
    }

    public MMKV getEditor() {
        // Exposes the raw MMKV so callers can reach keys this class has no method for. Writes made
        // through it do not get the save() call that every setter here performs.
        return editor;
    }

    public int getFamilyPicSortType() {
        // Returns 0 when unset, unlike the photo and safe-box sort types, which both return 5.
        return editor.getInt(Keys.KEY_FAMILY_PIC_SORT_TYPE, 0);
    }

    public boolean getFileShareUnreadState() {
        // KEY_IS_CLICK_FILE_SHARE has no trailing underscore, so the system id is appended
        // directly after "key_is_click_file_share".
        return editor.getBoolean(Keys.KEY_IS_CLICK_FILE_SHARE + getAccount(), false);
    }

    public int getFloatingViewYPos() {
        // Returns 500 until putFloatingViewYPos stores a value. No range check is applied on read
        // or write.
        return editor.getInt(Keys.KEY_FLOATING_VIEW_Y_POS, 500);
    }

    public String getGroup() {
        return editor.getString(Keys.KEY_GROUP_SHARE_GROUP, "");
    }

    public String getGroupInviteMessageID() {
        return editor.getString(Keys.KEY_GROUP_SHARE_INVITE_MESSAGE_ID, "");
    }

    public boolean getGroupLeader() {
        return editor.getBoolean(Keys.KEY_GROUP_SHARE_IS_LEADER, false);
    }

    public String getGroupList() {
        return editor.getString(Keys.KEY_GROUP_SHARE_GROUP_LIST, "");
    }

    public int getGroupMemberCount() {
        // Returns 2 when no count has been saved, not 0.
        return editor.getInt(Keys.KEY_GROUP_SHARE_MEMBER_COUNT, 2);
    }

    public Integer getGroupMemberRoleID() {
        // getInt returns a primitive, which is boxed into the Integer result, so this method never
        // returns null. Returns 3 when unset.
        return editor.getInt(Keys.KEY_GROUP_SHARE_ROLE_ID, 3);
    }

    public int getGroupNotReadDynamicCount() {
        // Unread counters are replaced whole by their setters. To change one by a delta, a caller
        // must read it, compute the new value and put it back.
        return editor.getInt(Keys.KEY_GROUP_NOT_READ_DYNAMIC_COUNT, 0);
    }

    public int getGroupNotReadMsgCount() {
        return editor.getInt(Keys.KEY_GROUP_NOT_READ_MSG_COUNT, 0);
    }

    /**
     * 群享提示红点
     *
     * @return
     */
    public String getGroupShareTips() {
        // The default is the string "0", not "", so a caller checking for an empty value sees a
        // non-empty one before the first putGroupShareTips.
        return editor.getString(Keys.KEY_GROUP_SHARE_TIPS, "0");
    }

    public boolean getHasLoginToGetGift() {
        return editor.getBoolean(Keys.KEY_HAS_LOGIN_TO_GET_GIFT, false);
    }

    /**
     * 自动登录
     *
     * @return
     */
    public boolean getIsAutoLogin() {
        String mobile = McsConfig.get("user_account");
        // The suffix is the "user_account" value, not the system id from getAccount(), so this
        // flag follows the phone-number scope. With no account configured, the key becomes
        // "key_is_auto_loginnull".
        return editor.getBoolean(Keys.KEY_IS_AUTO_LOGIN + mobile, false);
    }

    /**
     * 是否点击过活动
     *
     * @return
     */
    public boolean getIsClickActivity() {
        // Defaults to true, unlike most flags here, so it reads as set until putIsClickActivity
        // stores false.
        return editor.getBoolean(Keys.KEY_IS_CLICK_ACTIVITY, true);
    }

    public boolean getIsClickAlbum() {
        // Device-wide, whereas getIsClickCenterAlbum and getIsClickHomeAlbum are scoped by system
        // id.
        return editor.getBoolean(Keys.KEY_IS_CLICK_ALBUM, false);
    }

    public boolean getIsClickAwardArea() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_AWARD_AREA_ + getAccount(), false);
    }

    /**
     * 是否已经点击 备份主界面
     */
    public boolean getIsClickBackUpFirst() {
        // Returns true for each system id that has nothing stored. A false result needs an
        // explicit putIsClickBackUpFirst(false) for that id.
        return editor.getBoolean(Keys.KEY_IS_CLICK_BACK_UP + getAccount(), true);
    }

    public boolean getIsClickCenterAlbum() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_CENTER_ALBUM_ + getAccount(), false);
    }

    /**
     * 是否已经点击 换机
     */
    public boolean getIsClickChangePhone() {
        // Same pattern as the other home-entry flags: scoped by system id, and true until a setter
        // stores false for that id.
        return editor.getBoolean(Keys.KEY_IS_CLICK_CHANGE_PHONE + getAccount(), true);
    }

    /**
     * 是否已经点击 云打印主界面
     */
    public boolean getIsClickCloudPrint() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_CLOUD_PRINT + getAccount(), true);
    }

    /**
     * 通讯录
     *
     * @return
     */
    public boolean getIsClickContact() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_CONTACT, false);
    }

    public boolean getIsClickEmShop() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_EM_SHOP_ + getAccount(), false);
    }

    public boolean getIsClickFreeFlow() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_FREE_FLOW_ + getAccount(), false);
    }

    /**
     * 是否已经点击主界面相册
     *
     * @return
     */
    public boolean getIsClickHomeAlbum() {
        // Scoped by system id, and true when unset, like the change-phone, cloud-print, note,
        // video, more, safe-box and share flags around it.
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_ALBUM + getAccount(), true);
    }

    /**
     * 是否已经点击 云换机主界面
     */
    public boolean getIsClickHomeChangePhone() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_CHANGE_PHONE + getAccount(), true);
    }

    public boolean getIsClickHomeNote() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_NOTE + getAccount(), true);
    }

    /**
     * 是否已经点击主界面视频
     *
     * @return
     */
    public boolean getIsClickHomeVideo() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_VIDEO + getAccount(), true);
    }

    /**
     * 是否已经点击 更多主界面
     */
    public boolean getIsClickMoreFirst() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_MORE + getAccount(), true);
    }

    /**
     * 短信
     *
     * @return
     */
    public boolean getIsClickSMS() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_SMS, false);
    }

    /**
     * 是否已经点击首页保险柜
     *
     * @return
     */
    public boolean getIsClickSafeBox() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_SAFE_BOX + getAccount(), true);
    }

    /**
     * 是否已经点击首页 我的分享
     *
     * @return
     */
    public boolean getIsClickShare() {
        return editor.getBoolean(Keys.KEY_IS_CLICK_HOME_SHARE + getAccount(), true);
    }

    public boolean getIsClusterVIPAdded() {
        // The bare "key_is_cluster_vip_added" boolean shared with putIsClusterVIPAdded and
        // clearIsClusterVIPAdded.
        return editor.getBoolean(Keys.KEY_IS_CLUSTER_VIP_ADDED, false);
    }

    public boolean getIsCollectHide() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope, read from "user_account", as in putIsCollectHide.
        return editor.getBoolean(Keys.KEY_HIDE_COLLECT + mobile, false);
    }

    //指纹是否开启
    public boolean getIsFingerprintOpen() {
        // System-id scope via getAccount(), so it is a different key from any value scoped by
        // "user_account".
        return editor.getBoolean(Keys.KEY_IS_FINGERPRINT_OPEN_ + getAccount(), false);
    }

    public boolean getIsFirst() {
        // The key "isFirst" is device-wide. It reads true until putIsFirst(false) is called.
        return editor.getBoolean(Keys.KEY_IS_FIRST, true);
    }

    public boolean getIsFirstActivity() {
        return editor.getBoolean(Keys.KEY_IS_FIRST_ACTIVITY, true);
    }

    public boolean getIsFreeFlow() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope; reads true for any number with nothing stored.
        return editor.getBoolean(Keys.KEY_FLOW_PRECONDITION + mobile, true);
    }

    /**
     * 群享家庭入口是否被缓存
     *
     * @return
     */
    public boolean getIsGroupShareEntranceCached() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope; reads false until putIsGroupShareEntranceCached stores true.
        return editor.getBoolean(Keys.KEY_GROUP_SHARE_ENTRANCE_CACHED + mobile, false);
    }

    public boolean getIsLocalPhotoHide() {
        String mobile = McsConfig.get("user_account");
        return editor.getBoolean(Keys.KEY_HIDE_LOCAL_PHOTO + mobile, false);
    }

    public boolean getIsMerging() {
        // Device-wide flag; reads false when unset.
        return editor.getBoolean(Keys.KEY_IS_MERGING, false);
    }

    //异地登录保护是否开启
    public boolean getIsOffSiteLoginProtection() {
        // Device-wide: unlike the remind flag below, this switch is not scoped by account, so one
        // setting applies to every account on the device.
        return editor.getBoolean(Keys.KEY_IS_OFFSITE_LOGIN_PROTECTION, false);
    }

    //异地提醒是否开启
    public boolean getIsOffsiteRemind() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope, and true when unset, so the remind switch reads as on for a new
        // number.
        return editor.getBoolean(Keys.KEY_IS_OFFSITE_REMIND + mobile, true);
    }

    //密码登陆保护是否开启
    public boolean getIsPasswordLoginProtection() {
        return editor.getBoolean(Keys.KEY_IS_PASSWORD_LOGIN_PROTECTION, false);
    }

    public boolean getIsRefreshActivity() {
        // Read from the store on every call; nothing in this class keeps it in memory.
        return editor.getBoolean(Keys.KEY_IS_REFRESH_ACTIVITY, false);
    }


    /**
     * 安全设备
     *
     * @return
     */
    public boolean getIsSafetyDeviceDialogPopUp() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope; true until putIsSafetyDeviceDialogPopUp stores false.
        return editor.getBoolean(Keys.KEY_IS_SAFETY_DEVICE_DIALOG_POPUP + mobile, true);
    }

    public boolean getIsSendGroupSMS() {
        // Device-wide, while the login and remote SMS flags below are scoped by phone number.
        return editor.getBoolean(Keys.KEY_IS_SEND_GROUP_SMS, false);
    }

    public boolean getIsSendLoginSMS() {
        String mobile = McsConfig.get("user_account");
        return editor.getBoolean(Keys.KEY_IS_SEND_LOGIN_SMS + mobile, false);
    }

    public boolean getIsSendRemoteSMS() {
        String mobile = McsConfig.get("user_account");
        return editor.getBoolean(Keys.KEY_IS_SEND_REMOTE_SMS + mobile, false);
    }

    public boolean getIsShowAlbumGuide() {
        // Device-wide; true until putIsShowAlbumGuide stores false.
        return editor.getBoolean(Keys.KEY_IS_SHOW_ALBUM_GUIDE, true);
    }

    public boolean getIsShowInfiniteCloudDialog() {
        // System-id scope; false when unset, as is getIsShowMigrateDialog.
        return editor.getBoolean(Keys.KEY_IS_SHOW_INFINITE_CLOUD_DIALOG + getAccount(), false);
    }

    public boolean getIsShowMigrateDialog() {
        return editor.getBoolean(Keys.KEY_IS_SHOW_MIGRATE_DIALOG + getAccount(), false);
    }

    //判断用户的sim卡是否支持当前省份
    public boolean getIsSimSupportCurrentProvince() {
        // Device-wide; false until putIsSimSupportCurrentProvince stores a value.
        return editor.getBoolean(Keys.KEY_IS_SIM_SUPPORT_CURRENT_PROVINCE, false);
    }

    //网页登陆保护是否开启
    public boolean getIsWebLoginProtection() {
        // Device-wide, like the password and off-site login protection switches.
        return editor.getBoolean(Keys.KEY_IS_WEB_LOGIN_PROTECTION, false);
    }

    /**
     * 朋友圈 最后一条数据的下标
     */
    public int getLastEndNumber() {
        String userid = McsConfig.get("user_loginid");
        // Uses a third account source, "user_loginid", with a literal key that is not in Keys.
        // Returns -1 until putLastEndNumber stores a value.
        return editor.getInt("moment_last_end_number" + userid, -1);
    }

    //记录当前登陆失败的日期
    public String getLoginFailedDate(String account) {
        // The account comes from the caller rather than McsConfig. The key is
        // "key_login_failed_date" with that argument appended, and the result is "" when absent.
        return editor.getString(Keys.KEY_LOGIN_FAILLD_DATE + account, "");
    }

    //记录当前登陆失败的次数
    public int getLoginFailedTtime(String account) {
        // The count is kept under a different key from the date, so resetting both takes two
        // separate put calls. Returns 0 when absent.
        return editor.getInt(Keys.KEY_LOGIN_FAILLD_TIME + account, 0);
    }

    /**
     * 主菜单备份点击时间
     *
     * @return
     */
    public long getManuBackupClickTime() {
        // Pairs with setManuBackupClickTime; returns 0 until that is first called for this system
        // id.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_MENU_BACKUP + getAccount(), 0);
    }

    /**
     * 群享成员权限列表
     *
     * @return
     */
    public String getMemberRightList() {
        // Device-wide string; the format of its contents is up to whoever calls
        // putMemberRightList.
        return editor.getString(Keys.KEY_GROUP_SHARE_MEMBER_RIGHT_LIST, "");
    }

    public String getMemberV2List() {
        return editor.getString(Keys.KEY_GROUP_SHARE_MEMBER_LIST, "");
    }

    //获取音乐备份中用户取消选择的目录的集合
    public String getMusicBackupUnselectedDirectory() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope. The whole set is stored as one string in whatever format the caller
        // wrote; the result is "" when unset.
        return editor.getString(Keys.KEY_MUSIC_BACKUP_UNSELECTED_DIRECTORY + mobile, "");
    }

    /**
     * 音乐入口点击时间
     */
    public long getMusicClickTime() {
        // Pairs with setMusicClickTime; returns 0 before the first call.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_MUSIC + getAccount(), 0);
    }

    public int getMyFloatAdCloseDay() {
        // Returns -1 when unset. The float-ad, my-notice and notice day values use three different
        // constants, so they are independent even though all three are scoped by system id.
        return editor.getInt(Keys.KEY_MY_FLOAT_AD_CLOSE + getAccount(), -1);
    }

    public int getMyNoticeCloseDay() {
        return editor.getInt(Keys.KEY_MY_NOTICE_TIP_CLOSE + getAccount(), -1);
    }

    public int getNoticeCloseDay() {
        // Written by putNoticeCloseDay, not by a set-prefixed method like its two neighbours.
        return editor.getInt(Keys.KEY_NOTICE_TIP_CLOSE + getAccount(), -1);
    }

    public long getPermissionDialogLastShowTime() {
        // Device-wide timestamp; returns 0 until putPermissionDialogLastShowTime is called.
        return editor.getLong(Keys.KEY_PERMISSION_DIALOG_LAST_SHOW_TIME, 0);
    }

    public int getPicSortType() {
        // Returns 5 when unset, the same as the safe-box sort type.
        return editor.getInt(Keys.KEY_PIC_SORT_TYPE, 5);
    }

    /**
     * 播放记忆进度
     *
     * @param filmId
     * @return
     */
    public int getPlayerMemory(String filmId) {
        String mobile = McsConfig.get("user_account");
        // Uses the key layout that clearValuesForPlayerMemory parses: mobile, then the marker,
        // then filmId. Returns 0 when no position is saved for this film.
        return editor.getInt(mobile + Keys.KEY_PLAYER_MEMORY + filmId, 0);
    }

    public int getPreAlbumThumbnailndNumber() {
        String userId = McsConfig.get("user_account");
        // Pairs with putPreAlbumThumbnailEndNumber, which writes the same literal key under the
        // same "user_account" scope. Returns 0 when unset, unlike the -1 of getLastEndNumber.
        return editor.getInt("moment_pre_thumbnail_last_end_number" + userId, 0);
    }

    /**
     * 获取主设备ID
     *
     * @return
     */
    public String getPrimDeviceId() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope; returns "" until putPrimDeviceId stores an id.
        return editor.getString(Keys.KEY_PRIM_DEVICE_ID + mobile, "");
    }


    public long getSMSClickTime() {
        // Pairs with setSMSClickTime; returns 0 before that.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_SMS + getAccount(), 0);
    }

    public int getSafeBoxPicSortType() {
        return editor.getInt(Keys.KEY_SAFE_BOX_PIC_SORT_TYPE, 5);
    }

    /**
     * 个人相册 帮助引导页面展示时间
     *
     * @return
     */
    public String getShowTimePersonalAlumHelpGuide() {
        String mobile = McsConfig.get("user_account");
        // Prefix form with the phone number first. The time is kept as a string exactly as the
        // caller passed it, and the result is "" when unset.
        return editor.getString(mobile + Keys.KEY_PERSONAL_ALBUM_HELP_GUIDENCE_SHOW_TIME, "");
    }

    /**
     * 上传 帮助指导页展示时间
     *
     * @return
     */
    public String getShowTimeUploadHelpGuide() {
        String mobile = McsConfig.get("user_account");
        // Same prefix layout and "" default as the personal-album guide time, under its own
        // constant.
        return editor.getString(mobile + Keys.KEY_UPLOAD_HELP_GUIDENCE_SHOW_TIME, "");
    }

    /**
     * 任务ID
     *
     * @return
     */
    public String getTaskID() {
        // Device-wide; returns "" when no task id is stored.
        return editor.getString(Keys.KEY_TASK_ID, "");
    }

    /**
     * 是否展示"无限容量"权益气泡
     * @return
     */
    public boolean getToShowInfiniteRightsDialog(String mobile) {
        // The phone number is supplied by the caller, not read from McsConfig. The result is true
        // until putToShowInfiniteRightsDialog stores false for that number.
        return editor.getBoolean(Keys.KEY_TO_SHOW_INFINITE_RIGHTS_DIALOG_ + mobile, true);
    }

    /**
     * 营销弹框标识
     *
     * @return
     */
    public boolean getToShowMarketingDialog() {
        // The marketing, new-user and prize dialog flags are device-wide and read false when
        // unset.
        return editor.getBoolean(Keys.KEY_TO_SHOW_MARKETING_DIALOG, false);
    }

    /**
     * 弹新用户标识
     *
     * @return
     */
    public boolean getToShowNewUserDialog() {
        return editor.getBoolean(Keys.KEY_TO_SHOW_NEW_USER_DIALOG, false);
    }

    /**
     * 弹领取奖品标识
     *
     * @return
     */
    public boolean getToShowPrizeDialog() {
        return editor.getBoolean(Keys.KEY_TO_SHOW_PRIZE_DIALOG, false);
    }

    /**
     * 是否使用SIM卡验证码登陆
     *
     * @return
     */
    public boolean getUseSimVerification() {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope; false when unset.
        return editor.getBoolean(Keys.KEY_USE_SIM_VERIFICATION + mobile, false);
    }

    /**
     * 微信入口点击时间
     */
    public long getWechatClickTime() {
        // Pairs with setWechatClickTime; returns 0 before that.
        return editor.getLong(Keys.KEY_LAST_CLICK_TIME_WECHAT + getAccount(), 0);
    }

    /**
     * 前置权限提示窗口是否展示过
     *
     * @return
     */
    public boolean gettIsShowedPermissionDialog() {
        // Device-wide flag written by putIsShowedPermissionDialog; false when unset.
        return editor.getBoolean(Keys.KEY_IS_SHOWED_PERMISSION_DIALOG, false);
    }

    //判断相册有没有缓存
    public boolean hasAlbumCache() {
        String mobile = McsConfig.get("user_account");
        // Prefix form: the phone number followed by "key_album_has_cache".
        return editor.getBoolean(mobile + Keys.KEY_ALBUM_HAS_CACHE, false);
    }

    //已备份按钮的开启状态 false：未开启   true：开启
    public boolean isPhotoBackedUp() {
        String mobile = McsConfig.get("user_account");
        // Suffix form with the phone number, matching setPhotoBackedUp.
        return editor.getBoolean(Keys.KEY_PHOTO_BACK_UP + mobile, false);
    }

    public OpLocal optLocal() {
        // Returns the same helper object on every call, built once in the constructor.
        return opLocal;
    }

    public OpSafeBox optSafeBox() {
        return opSafeBox;
    }

    public void put139MailUnreadState(boolean value) {
        // Like every setter in this class, it writes through the editor first and then calls the
        // inherited save(), always in that order.
        editor.putBoolean(Keys.KEY_IS_CLICK_139_MAIL_ + getAccount(), value);
        save();
    }

    public void putActivityTips(String value) {
        editor.putString(Keys.KEY_ACTIVITY_TIPS, value);
        save();
    }

    public void putActivityTipsTime(long value) {
        this.editor.putLong(Keys.KEY_ACTIVITY_TIPS_TIME, value);
        save();
    }

    /**
     * 设置上次自动备份弹框的日期。
     *
     * @param value
     */
    public void putAutoBackUpDlgDate(long value) {
        editor.putLong(Keys.KEY_BACK_UP_DIALOG_POP_UP_DATE, value);
        save();
    }

    /**
     * 角标
     *
     * @param value
     */
    public void putBadgeCount(int value) {
        editor.putInt(Keys.KEY_MSG_COUNT_BADGE, value);
        save();
    }

    public void putClickSignBtnTime(long value) {
        editor.putLong(Keys.KEY_CLICK_SIGN_BTN_TIME, value);
        save();
    }

    /**
     * 用于彩云会员升级逻辑过渡期弹框展示权限控制
     */
    public void putClusterPermissionDialogUpdateTime() {
        String mobile = McsConfig.get("user_account");
        // Stores the current wall-clock millis under the phone-prefixed key. After this,
        // getClusterPermissionDialogUpdateTime returns this time instead of its fixed fallback.
        editor.putLong(mobile + Keys.KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME, System.currentTimeMillis());
        save();
    }

    public void putCurMember(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_CUR_MEMBER, value);
        save();
    }

    public void putFamilyPicSortType(int value) {
        editor.putInt(Keys.KEY_FAMILY_PIC_SORT_TYPE, value);
        save();
    }

    public void putFileShareUnreadState(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_FILE_SHARE + getAccount(), value);
        save();
    }

    public void putFloatingViewYPos(int value) {
        editor.putInt(Keys.KEY_FLOATING_VIEW_Y_POS, value);
        save();
    }

    public void putGroup(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_GROUP, value);
        save();
    }

    public void putGroupInviteMessageID(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_INVITE_MESSAGE_ID, value);
        save();
    }

    public void putGroupLeader(boolean value) {
        editor.putBoolean(Keys.KEY_GROUP_SHARE_IS_LEADER, value);
        save();
    }

    public void putGroupList(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_GROUP_LIST, value);
        save();
    }

    public void putGroupMemberCount(int value) {
        editor.putInt(Keys.KEY_GROUP_SHARE_MEMBER_COUNT, value);
        save();
    }

    public void putGroupMemberRoleID(Integer value) {
        // Passing null throws NullPointerException when the Integer is unboxed for putInt.
        editor.putInt(Keys.KEY_GROUP_SHARE_ROLE_ID, value);
        save();
    }

    public void putGroupNotReadDynamicCount(int value) {
        editor.putInt(Keys.KEY_GROUP_NOT_READ_DYNAMIC_COUNT, value);
        save();
    }

    public void putGroupNotReadMsgCount(int value) {
        editor.putInt(Keys.KEY_GROUP_NOT_READ_MSG_COUNT, value);
        save();
    }

    /**
     * 群享提示红点
     *
     * @param value
     */
    public void putGroupShareTips(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_TIPS, value);
        save();
    }

    public void putHasLoginToGetGift(boolean value) {
        editor.putBoolean(Keys.KEY_HAS_LOGIN_TO_GET_GIFT, value);
        save();
    }

    /**
     * 自动登录
     *
     * @param value
     */
    public void putIsAutoLogin(boolean value) {
        String mobile = McsConfig.get("user_account");
        // Must use the same "user_account" suffix as getIsAutoLogin, or the stored value cannot be
        // read back.
        editor.putBoolean(Keys.KEY_IS_AUTO_LOGIN + mobile, value);
        save();
    }

    public void putIsClickActivity(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_ACTIVITY, value);
        save();
    }

    public void putIsClickAlbum(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_ALBUM, value);
        save();
    }

    public void putIsClickAwardArea(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_AWARD_AREA_ + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击 备份主界面
     *
     * @param value
     */
    public void putIsClickBackUpFirst(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_BACK_UP + getAccount(), value);
        save();
    }

    public void putIsClickCenterAlbum(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_CENTER_ALBUM_ + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击 换机
     *
     * @param value
     */
    public void putIsClickChangePhone(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_CHANGE_PHONE + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击 云打印主界面
     *
     * @param value
     */
    public void putIsClickCloudPrint(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_CLOUD_PRINT + getAccount(), value);
        save();
    }

    /**
     * 通讯录
     *
     * @param value
     */
    public void putIsClickContact(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_CONTACT, value);
        save();
    }

    public void putIsClickEmShop(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_EM_SHOP_ + getAccount(), value);
        save();
    }

    public void putIsClickFreeFlow(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_FREE_FLOW_ + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击主界面相册
     *
     * @param value
     */
    public void putIsClickHomeAlbum(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_ALBUM + getAccount(), value);
        save();
    }


    /**
     * 是否已经点击 云换机主界面
     *
     * @param value
     */
    public void putIsClickHomeChangePhone(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_CHANGE_PHONE + getAccount(), value);
        save();
    }

    public void putIsClickHomeNote(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_NOTE + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击主界面视频
     *
     * @param value
     */
    public void putIsClickHomeVideo(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_VIDEO + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击 更多主界面
     *
     * @param value
     */
    public void putIsClickMoreFirst(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_MORE + getAccount(), value);
        save();
    }

    /**
     * 短信
     *
     * @param value
     */
    public void putIsClickSMS(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_SMS, value);
        save();
    }

    /**
     * 是否已经点击首页保险柜
     *
     * @param value
     */
    public void putIsClickSafeBox(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_SAFE_BOX + getAccount(), value);
        save();
    }

    /**
     * 是否已经点击首页 我的分享
     *
     * @param value
     */
    public void putIsClickShare(boolean value) {
        editor.putBoolean(Keys.KEY_IS_CLICK_HOME_SHARE + getAccount(), value);
        save();
    }

    public void putIsClusterVIPAdded() {
        // Always writes true. Within this class, only clearIsClusterVIPAdded sets this key back to
        // false.
        editor.putBoolean(Keys.KEY_IS_CLUSTER_VIP_ADDED, true);
        save();
    }

    public void putIsCollectHide(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_HIDE_COLLECT + mobile, value);
        save();
    }

    //指纹相册的开启状态
    public void putIsFingerprintOpen(boolean value) {
        editor.putBoolean(Keys.KEY_IS_FINGERPRINT_OPEN_ + getAccount(), value);
        save();
    }

    public void putIsFirst(boolean value) {
        editor.putBoolean(Keys.KEY_IS_FIRST, value);
        save();
    }

    public void putIsFirstActivity(boolean value) {
        editor.putBoolean(Keys.KEY_IS_FIRST_ACTIVITY, value);
        save();
    }

    public void putIsFreeFlow(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_FLOW_PRECONDITION + mobile, value);
        save();
    }

    /**
     * 群享家庭入口是否被缓存
     *
     * @param value
     */
    public void putIsGroupShareEntranceCached(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_GROUP_SHARE_ENTRANCE_CACHED + mobile, value);
        save();
    }

    public void putIsLocalPhotoHide(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_HIDE_LOCAL_PHOTO + mobile, value);
        save();
    }

    public void putIsMerging(boolean value) {
        editor.putBoolean(Keys.KEY_IS_MERGING, value);
        save();
    }

    //设置异地登录保护开关
    public void putIsOffSiteLoginProtection(boolean value) {
        editor.putBoolean(Keys.KEY_IS_OFFSITE_LOGIN_PROTECTION, value);
        save();
    }

    //设置异地提醒开关
    public void putIsOffsiteRemind(boolean value) {
        String mobile = McsConfig.get("user_account");
        // Phone-number scope, unlike the device-wide protection switches set around it.
        editor.putBoolean(Keys.KEY_IS_OFFSITE_REMIND + mobile, value);
        save();
    }

    //设置密码登陆保护开关
    public void putIsPasswordLoginProtection(boolean value) {
        editor.putBoolean(Keys.KEY_IS_PASSWORD_LOGIN_PROTECTION, value);
        save();
    }

    public void putIsRefreshActivity(boolean value) {
        editor.putBoolean(Keys.KEY_IS_REFRESH_ACTIVITY, value);
        save();
    }

    /**
     * 安全设备
     *
     * @param value
     */
    public void putIsSafetyDeviceDialogPopUp(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_IS_SAFETY_DEVICE_DIALOG_POPUP + mobile, value);
        save();
    }

    public void putIsSendGroupSMS(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SEND_GROUP_SMS, value);
        save();
    }

    public void putIsSendLoginSMS(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_IS_SEND_LOGIN_SMS + mobile, value);
        save();
    }

    public void putIsSendRemoteSMS(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_IS_SEND_REMOTE_SMS + mobile, value);
        save();
    }

    public void putIsShowAlbumGuide(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SHOW_ALBUM_GUIDE, value);
        save();
    }

    public void putIsShowInfiniteCloudDialog(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SHOW_INFINITE_CLOUD_DIALOG + getAccount(), value);
        save();
    }

    public void putIsShowMigrateDialog(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SHOW_MIGRATE_DIALOG + getAccount(), value);
        save();
    }

    //保存权限提示窗口已经弹出
    public void putIsShowedPermissionDialog(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SHOWED_PERMISSION_DIALOG, value);
        save();
    }

    //保存判断用户的sim卡是否支持当前省份
    public void putIsSimSupportCurrentProvince(boolean value) {
        editor.putBoolean(Keys.KEY_IS_SIM_SUPPORT_CURRENT_PROVINCE, value);
        save();
    }

    //设置网页登陆保护开关
    public void putIsWebLoginProtection(boolean value) {
        editor.putBoolean(Keys.KEY_IS_WEB_LOGIN_PROTECTION, value);
        save();
    }

    /**
     * 朋友圈 最后一条数据的下标
     *
     * @param number
     */
    public void putLastEndNumber(int number) {
        String userid = McsConfig.get("user_loginid");
        // Must use the same "user_loginid" scope and literal key as getLastEndNumber.
        editor.putInt("moment_last_end_number" + userid, number);
        save();
    }

    //记录当前登陆失败的日期
    public void putLoginFailedDate(String value, String account) {
        // The arguments come value first, then account, the reverse of how the key is assembled.
        editor.putString(Keys.KEY_LOGIN_FAILLD_DATE + account, value);
        save();
    }

    //记录当前登陆失败的次数
    public void putLoginFailedTtime(int count, String account) {
        // The count goes under "key_login_failed_time" plus the given account, separate from the
        // date written by putLoginFailedDate.
        editor.putInt(Keys.KEY_LOGIN_FAILLD_TIME + account, count);
        save();
    }

    /**
     * 群享成员权限列表
     *
     * @param value
     */
    public void putMemberRightList(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_MEMBER_RIGHT_LIST, value);
        save();
    }

    public void putMemberV2List(String value) {
        editor.putString(Keys.KEY_GROUP_SHARE_MEMBER_LIST, value);
        save();
    }

    //设置音乐备份中用户取消选择的目录的集合
    public void putMusicBackupUnselectedDirectory(String value) {
        String mobile = McsConfig.get("user_account");
        editor.putString(Keys.KEY_MUSIC_BACKUP_UNSELECTED_DIRECTORY + mobile, value);
        save();
    }

    public void putNoticeCloseDay(int day) {
        // Writes the key that getNoticeCloseDay reads.
        editor.putInt(Keys.KEY_NOTICE_TIP_CLOSE + getAccount(), day);
        save();
    }

    public void putPermissionDialogLastShowTime(long time) {
        editor.putLong(Keys.KEY_PERMISSION_DIALOG_LAST_SHOW_TIME, time);
        save();
    }

    public void putPicSortType(int value) {
        editor.putInt(Keys.KEY_PIC_SORT_TYPE, value);
        save();
    }

    public void putPreAlbumThumbnailEndNumber(int number) {
        String userid = McsConfig.get("user_account");
        // Scoped by "user_account", matching getPreAlbumThumbnailndNumber.
        editor.putInt("moment_pre_thumbnail_last_end_number" + userid, number);
        save();
    }

    /**
     * 保存主设备ID
     *
     * @param value
     */
    public void putPrimDeviceId(String value) {
        String mobile = McsConfig.get("user_account");
        editor.putString(Keys.KEY_PRIM_DEVICE_ID + mobile, value);
        save();
    }

    public void putSafeBoxPicSortType(int value) {
        editor.putInt(Keys.KEY_SAFE_BOX_PIC_SORT_TYPE, value);
        save();
    }

    public void putTaskID(String value) {
        editor.putString(Keys.KEY_TASK_ID, value);
        save();
    }

    /**
     * 设置是否展示"无限容量"权益气泡
     * @param mobile
     * @param toShow
     */
    public void putToShowInfiniteRightsDialog(String mobile, boolean toShow){
        // The caller chooses which phone number's bubble flag is changed; the current account in
        // McsConfig is not consulted.
        editor.putBoolean(Keys.KEY_TO_SHOW_INFINITE_RIGHTS_DIALOG_ + mobile, toShow);
        save();
    }


    /**
     * 营销弹框标识
     *
     * @param toShow
     */
    public void putToShowMarketingDialog(boolean toShow) {
        editor.putBoolean(Keys.KEY_TO_SHOW_MARKETING_DIALOG, toShow);
        save();
    }

    /**
     * 弹新用户标识
     *
     * @param toShow
     */
    public void putToShowNewUserDialog(boolean toShow) {
        editor.putBoolean(Keys.KEY_TO_SHOW_NEW_USER_DIALOG, toShow);
        save();
    }

    /**
     * 弹领取奖品标识
     *
     * @param toShow
     */
    public void putToShowPrizeDialog(boolean toShow) {
        editor.putBoolean(Keys.KEY_TO_SHOW_PRIZE_DIALOG, toShow);
        save();
    }

    /**
     * 设置SIM卡验证码登陆时的验证状态
     *
     * @param value
     */
    public void putUseSimVerification(boolean value) {
        String mobile = McsConfig.get("user_account");
        editor.putBoolean(Keys.KEY_USE_SIM_VERIFICATION + mobile, value);
        save();
    }

    /**
     * 保存播放记忆进度
     *
     * @param filmId
     * @param time
     */
    public void savePlayerMemory(String filmId, int time) {
        String mobile = McsConfig.get("user_account");
        // Builds the key as mobile + KEY_PLAYER_MEMORY + filmId, the layout
        // clearValuesForPlayerMemory relies on. Changing this order would stop those entries from
        // being cleared.
        editor.putInt(mobile + Keys.KEY_PLAYER_MEMORY + filmId, time);
        save();
    }

    /**
     * 个人相册 帮助引导页面展示时间
     *
     * @param time
     */
    public void saveShowTimePersonalAlumHelpGuide(String time) {
        String mobile = McsConfig.get("user_account");
        // The time string is stored as given; no format is checked.
        editor.putString(mobile + Keys.KEY_PERSONAL_ALBUM_HELP_GUIDENCE_SHOW_TIME, time);
        save();
    }

    /**
     * 上传 帮助指导页展示时间
     *
     * @param time
     */
    public void saveShowTimeUploadHelpGuide(String time) {
        String mobile = McsConfig.get("user_account");
        editor.putString(mobile + Keys.KEY_UPLOAD_HELP_GUIDENCE_SHOW_TIME, time);
        save();
    }

    /**
     * 相册入口点击时间
     */
    public void setAlbumClickTime() {
        // Stores the time of this call, so getAlbumClickTime returns this moment for the current
        // system id.
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_ALBUM + getAccount(), System.currentTimeMillis());
        save();
    }


    /**
     * 通讯录入口点击时间
     */
    public void setContactClickTime() {
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_CONTACT + getAccount(), System.currentTimeMillis());
        save();
    }

    //保存相册缓存
    public void setHasAlbumCache(boolean cache) {
        String mobile = McsConfig.get("user_account");
        // Prefix form, matching hasAlbumCache; the phone number comes first.
        editor.putBoolean(mobile + Keys.KEY_ALBUM_HAS_CACHE, cache);
        save();
    }

    public void setManuBackupClickTime() {
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_MENU_BACKUP + getAccount(), System.currentTimeMillis());
        save();
    }

    /**
     * 音乐入口点击时间
     */
    public void setMusicClickTime() {
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_MUSIC + getAccount(), System.currentTimeMillis());
        save();
    }

    public void setMyFloatAdCloseDay(int day) {
        editor.putInt(Keys.KEY_MY_FLOAT_AD_CLOSE + getAccount(), day);
        save();
    }

    public void setMyNoticeCloseDay(int day) {
        editor.putInt(Keys.KEY_MY_NOTICE_TIP_CLOSE + getAccount(), day);
        save();
    }

    /**
     * 设置 点击"备份"按钮后的状态 false：未开启   true：开启
     *
     * @param state
     */
    public void setPhotoBackedUp(boolean state) {
        String mobile = McsConfig.get("user_account");
        // Phone-number suffix, read back by isPhotoBackedUp.
        editor.putBoolean(Keys.KEY_PHOTO_BACK_UP + mobile, state);
        save();
    }

    public void setSMSClickTime() {
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_SMS + getAccount(), System.currentTimeMillis());
        save();
    }

    /**
     * 微信入口点击时间
     */
    public void setWechatClickTime() {
        // Stores the current millis under the system-id suffix, as the other click-time setters
        // do.
        editor.putLong(Keys.KEY_LAST_CLICK_TIME_WECHAT + getAccount(), System.currentTimeMillis());
        save();
    }

    /**
     * Interface fields are implicitly public static final. Each string is the name under which a
     * value is already stored, so changing one leaves existing data under the old name,
     * unreachable through this class. Constants ending in an underscore keep that underscore
     * between the name and the appended account; the rest are joined to the account directly.
     */
    public interface Keys {
        String KEY_IS_CLICK_139_MAIL_ = "is_click_139_mail_";
        String KEY_ACTIVITY_TIPS = "activity_tips";
        String KEY_ACTIVITY_TIPS_TIME = "activity_tips_time";
        String KEY_ALBUM_HAS_CACHE = "key_album_has_cache";
        String KEY_BACK_UP_DIALOG_POP_UP_DATE = "back_up_dialog_pop_up_date";
        String KEY_CLICK_SIGN_BTN_TIME = "key_click_sign_btn_time";
        /**
         * Same string as KEY_IS_CLUSTER_VIP_ADDED. With a phone prefix it holds a long timestamp;
         * without one it is the shared boolean flag.
         */
        String KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME = "key_is_cluster_vip_added";

        String KEY_FAMILY_PIC_SORT_TYPE = "key_family_pic_sort_type";
        String KEY_FILES_RECENT = "key_files_recent";
        String KEY_FLOATING_VIEW_Y_POS = "key_floating_view_y_pos";
        String KEY_FLOW_PRECONDITION = "key_flow_precondition";
        String KEY_GROUP_NOT_READ_DYNAMIC_COUNT = "key_group_not_read_dynamic_count";
        String KEY_GROUP_NOT_READ_MSG_COUNT = "key_group_not_read_msg_count";
        String KEY_GROUP_SHARE_CUR_MEMBER = "group_share_cur_member";
        String KEY_GROUP_SHARE_ENTRANCE_CACHED = "key_group_share_entrance_cached";
        String KEY_GROUP_SHARE_GROUP = "group_share_group";
        String KEY_GROUP_SHARE_GROUP_LIST = "group_share_group_list";
        String KEY_GROUP_SHARE_INVITE_MESSAGE_ID = "group_share_invite_message_id";
        String KEY_GROUP_SHARE_IS_LEADER = "group_share_is_leader";
        String KEY_GROUP_SHARE_MEMBER_COUNT = "group_share_member_count";
        String KEY_GROUP_SHARE_MEMBER_LIST = "group_share_member_list";
        String KEY_GROUP_SHARE_MEMBER_RIGHT_LIST = "group_share_member_right_list";
        String KEY_GROUP_SHARE_ROLE_ID = "group_share_role_id";
        String KEY_GROUP_SHARE_TIPS = "group_share_tips";
        String KEY_HAS_LOGIN_TO_GET_GIFT = "has_login_to_get_gift";
        String KEY_HIDE_COLLECT = "key_hide_collect";
        String KEY_HIDE_LOCAL_PHOTO = "key_hide_local_photo";
        String KEY_IS_AUTO_LOGIN = "key_is_auto_login";
        String KEY_IS_CLICK_ACTIVITY = "is_click_activity";
        String KEY_IS_CLICK_ALBUM = "is_click_album";
        String KEY_IS_CLICK_AWARD_AREA_ = "is_click_award_area_";
        String KEY_IS_CLICK_BACK_UP = "is_click_back_up";
        String KEY_IS_CLICK_CENTER_ALBUM_ = "is_click_center_album_";
        String KEY_IS_CLICK_CHANGE_PHONE = "is_click_change_phone";
        String KEY_IS_CLICK_CONTACT = "is_click_contact";
        String KEY_IS_CLICK_EM_SHOP_ = "is_click_em_shop_";
        String KEY_IS_CLICK_FILE_SHARE = "key_is_click_file_share";
        String KEY_IS_CLICK_FREE_FLOW_ = "is_click_free_flow_";
        String KEY_IS_CLICK_HOME_ALBUM = "is_click_home_album";
        String KEY_IS_CLICK_HOME_CHANGE_PHONE = "is_click_home_change_phone";
        String KEY_IS_CLICK_HOME_CLOUD_PRINT = "is_click_home_cloud_print";
        String KEY_IS_CLICK_HOME_NOTE = "is_click_home_note";
        String KEY_IS_CLICK_HOME_SAFE_BOX = "is_click_home_safe_box";
        String KEY_IS_CLICK_HOME_SHARE = "is_click_home_share";
        String KEY_IS_CLICK_HOME_VIDEO = "is_click_home_video";
        String KEY_IS_CLICK_MORE = "is_click_more";
        String KEY_IS_CLICK_SMS = "is_click_sms";
        /**
         * Shares its string with KEY_CLUSTER_PERMISSION_DIALOG_UPDATE_TIME, so writes under either
         * constant without a prefix land on one key.
         */
        String KEY_IS_CLUSTER_VIP_ADDED = "key_is_cluster_vip_added";
        String KEY_IS_FINGERPRINT_OPEN_ = "key_is_fingerprint_open_";
        /**
         * A camelCase key with no account part, read and written by getIsFirst and putIsFirst.
         */
        String KEY_IS_FIRST = "isFirst";
        String KEY_IS_FIRST_ACTIVITY = "is_first_activity";
        String KEY_IS_MERGING = "key_is_merging";
        String KEY_IS_OFFSITE_LOGIN_PROTECTION = "is_offsite_login_protection";
        String KEY_IS_OFFSITE_REMIND = "is_offsite_remind";
        String KEY_IS_PASSWORD_LOGIN_PROTECTION = "is_password_login_protection";
        String KEY_IS_REFRESH_ACTIVITY = "is_refresh_activity";
        String KEY_IS_SAFETY_DEVICE_DIALOG_POPUP = "key_is_safety_device_dialog_popup";
        String KEY_IS_SEND_GROUP_SMS = "is_send_group_sms";
        String KEY_IS_SEND_LOGIN_SMS = "is_send_login_sms";
        String KEY_IS_SEND_REMOTE_SMS = "is_send_remote_sms";
        String KEY_IS_SHOWED_PERMISSION_DIALOG = "key_is_showed_permission_dialog";
        String KEY_IS_SHOW_ALBUM_GUIDE = "is_show_album_guide";
        String KEY_IS_SHOW_INFINITE_CLOUD_DIALOG = "is_show_infinite_cloud_dialog";
        String KEY_IS_SHOW_MIGRATE_DIALOG = "is_show_migrate_dialog";
        String KEY_IS_SIM_SUPPORT_CURRENT_PROVINCE = "key_is_sim_support_current_province";
        String KEY_IS_WEB_LOGIN_PROTECTION = "is_web_login_protection";
        String KEY_LAST_CLICK_TIME_ALBUM = "last_click_time_album";
        String KEY_LAST_CLICK_TIME_CONTACT = "last_click_time_contact";
        String KEY_LAST_CLICK_TIME_MENU_BACKUP = "last_click_time_menu_backup";
        String KEY_LAST_CLICK_TIME_MUSIC = "last_click_time_music";
        String KEY_LAST_CLICK_TIME_SMS = "last_click_time_sms";
        String KEY_LAST_CLICK_TIME_WECHAT = "last_click_time_wechat";
        String KEY_LOGIN_BLACKLIST_PROTECT = "key_login_blacklist_protect";
        String KEY_LOGIN_FAILLD_DATE = "key_login_failed_date";
        String KEY_LOGIN_FAILLD_TIME = "key_login_failed_time";
        String KEY_LOGIN_REQTYPE = "key_login_reqtype";
        String KEY_MSG_COUNT_BADGE = "msg_count_badge";
        String KEY_MUSIC_BACKUP_UNSELECTED_DIRECTORY = "key_music_backup_unselected_directory";
        String KEY_MY_FLOAT_AD_CLOSE = "key_my_float_ad_close";
        String KEY_MY_NOTICE_TIP_CLOSE = "my_notice_tip_close";
        String KEY_NOTICE_TIP_CLOSE = "notice_tip_close";
        String KEY_PERMISSION_DIALOG_LAST_SHOW_TIME = "key_permission_dialog_last_show_time";
        String KEY_PERSONAL_ALBUM_HELP_GUIDENCE_SHOW_TIME = "key_personal_album_help_guidence_show_time";
        String KEY_PHOTO_BACK_UP = "key_photo_back_up";
        String KEY_PIC_SORT_TYPE = "key_pic_sort_type";
        /**
         * Used both inside the player-memory keys and as the split pattern in
         * clearValuesForPlayerMemory. It must stay free of regular-expression metacharacters to
         * keep matching literally.
         */
        String KEY_PLAYER_MEMORY = "key_player_memory";
        String KEY_PRIM_DEVICE_ID = "key_prim_device_id";
        String KEY_SAFEBOX_FINGER_ID_ = "key_safebox_finger_id_";
        String KEY_SAFEBOX_IF_LOGIN_SAFEBOX = "key_safebox_if_login_safebox";
        String KEY_SAFEBOX_IF_SET_PWD = "key_safebox_if_set_pwd";
        String KEY_SAFEBOX_IF_SIM_LOGIN_SAFEBOX = "key_safebox_if_sim_login_safebox";
        String KEY_SAFEBOX_IS_ACTIVATED_ = "KEY_SAFEBOX_IS_ACTIVATED";
        String KEY_SAFEBOX_IS_FINGERPRINT_OPEN_ = "key_safebox_is_fingerprint_open_";
        String KEY_SAFEBOX_IS_FIRST_SET = "key_safebox_is_first_set";
        String KEY_SAFEBOX_IS_PWD_CHANGED = "key_safebox_is_pwd_changed";
        String KEY_SAFEBOX_SIM_SIGN_TIMEOUT_COUNT_ = "KEY_SAFEBOX_SIM_SIGN_TIMEOUT_COUNT";
        String KEY_SAFE_BOX_PIC_SORT_TYPE = "key_safe_box_pic_sort_type";
        String KEY_TASK_ID = "key_task_id";
        String KEY_TO_SHOW_INFINITE_RIGHTS_DIALOG_ = "to_show_infinite_rights_dialog_";
        String KEY_TO_SHOW_MARKETING_DIALOG = "to_show_marketing_dialog";
        String KEY_TO_SHOW_NEW_USER_DIALOG = "to_show_new_user_dialog";
        String KEY_TO_SHOW_PRIZE_DIALOG = "to_show_prize_dialog";
        String KEY_UPLOAD_HELP_GUIDENCE_SHOW_TIME = "key_upload_help_guidence_show_time";
        String KEY_USE_SIM_VERIFICATION = "key_use_sim_verification";
    }

}
