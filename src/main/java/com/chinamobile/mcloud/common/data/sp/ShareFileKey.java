/*
 * Gathers the fixed strings, and one int, that other code shares by name so that each place
 * writing or reading a setting, flag, cache or path uses identical characters. Every field of an
 * interface is implicitly public, static and final, and every initializer here is a compile-time
 * constant, so the Java compiler copies each value into the classes that reference it; an edited
 * value reaches already-compiled callers only after they are recompiled. The interface holds no
 * state and declares no methods, so no call order applies. String comparison in Java is
 * case-sensitive, so a lookup matches only the exact literal, with the same case and spelling.
 */
package com.chinamobile.mcloud.common.data.sp;

/**
 * Implementing this interface puts every constant into the implementing class's scope without
 * qualification; writing ShareFileKey.NAME instead keeps clashes with the class's own fields
 * visible.
 */
public interface ShareFileKey {
    /**
     * The digits at the end are part of one string, not a separate number; changing them produces
     * a new string, and anything saved under the old one is no longer matched by it.
     */
    String FIRST_GUIDE_VERSION = "FIRST_GUIDE_VERSION_800";

    /**
     * 通用存储文件名称
     */
    String COMMON_STROE_FILE_NAME = "CCLOUND";

    /**
     * The fasdk_ group below mostly uses lowercase literals with that prefix; keep new entries in
     * the group in the same form so prefix-based grouping stays consistent.
     */
    String FASDK_USER_INFO = "fasdk_user_info";

    /**
     * This literal and FASDK_CURRENT_EXPIRE_TIME's are different strings, so a value written under
     * one is not seen when reading through the other.
     */
    String FASDK_EXPIRE_TIME = "fasdk_expiretime";

    /**
     * 是否已经跳转过个人相册页面
     */
    String JUMP_TO_ALBUMFRAGMENT = "fasdk_jump_to_album_fragment";
    /**
     * Holds the literal verbatim; a lookup spelled with any other case or separator refers to a
     * different entry.
     */
    String FASDK_IS_FIRST_LAUNCH = "fasdk_is_first_launch";

    String FASDK_USER_SPACE = "fasdk_user_space";

    String FASDK_USER_BENEFITS = "fasdk_user_benefits";

    String FASDK_ACCOUNT_PASSWORD_LOGIN = "fasdk_account_password_login";

    String FASDK_PHONE_NUMBER_LOGIN = "fasdk_phone_number_login";

    String IS_FIRST_CLICK_HOME_TITLE = "fasdk_is_first_click_home_title";


    /**
     * This literal is uppercase while its fasdk_ neighbours are lowercase; because matching is
     * case-sensitive, the lowercase form would be a distinct key.
     */
    String REFRESH_FAMILY_CLOUD_LIST = "FASDK_REFRESH_FAMILY_CLOUD_LIST";

    /**
     * 是否有空的家庭云昵称
     */
    String IS_HAS_NULL_FAMILY_CLOUD_INFO = "fasdk_is_has_null_family_cloud_info";

    /**
     * Unlike most neighbours this literal lacks the fasdk_ prefix, so anything that selects
     * entries by that prefix does not include it.
     */
    String EXIT_OR_DELETE_FAMILY_CLOUD = "exit_or_delete_family_cloud";

    String CHANGE_FAMILY_CLOUD = "fasdk_change_family_cloud";

    String MODIFY_FAMILY_CLOUD = "fasdk_modify_family_cloud";

    /**
     * 是否刷新家庭云信息
     */
    String IS_REFRESH_FAMILY_CLOUD_INFO = "fasdk_is_refresh_family_cloud_info";
    String HAS_PHOTO_CACHE_DATA = "fasdk_has_photo_cache_data";

    String HAS_CONTENT_CACHE_DATA = "fasdk_has_content_cache_data";

    /**
     * Another literal without the fasdk_ prefix; it is matched by its exact text only.
     */
    String CHANGE_TITLE_BAR = "change_title_bar";

    /**
     * 当前被选中的家庭云信息对象
     */
    String FAMILY_CLOUD = "fasdk_family_cloud";

    /**
     * A short, generic literal; any other constant given the same text would refer to the same
     * entry, so check for reuse before adding similar short names.
     */
    String FASDK_PATH = "fasdk_path";

    /**
     * 跳转来源的取值
     */
    String FASDK_VALUE_MAIN = "fasdk_main";
    String FASDK_VALUE_ALBUM_DETAIL = "fasdk_album_detail";
    /**
     * All three jump-related constants are plain Strings, so the compiler cannot catch one used
     * where another is meant; the KEY and VALUE parts of the names are the only marker of which
     * role each plays.
     */
    String FASDK_KEY_JUMP_FROM = "fasdk_jump_from";

    String FASDK_IS_FIRST_ALBUM = "fasdk_is_first_album";
    String FASDK_ALBUM_NAME = "fasdk_album_name";

    String FASDK_USER_NAME="fasdk_user_name";
    /**
     * The literal leaves out the word root that appears in the constant's name; matching uses the
     * literal, so renaming the constant changes nothing stored.
     */
    String FASDK_FAMILY_CLOUD_FILE_ROOT_CATALOG_ID="fasdk_family_cloud_file_catalog_id";

    /**
     * 当前播放的音乐列表路径
     */
    String FAMILY_CLOUD_MUSIC_PATH = "fasdk_family_cloud_music_path";
    /**
     * 当前播放的视频列表路径
     */
    String FAMILY_CLOUD_MOVIE_PATH = "fasdk_family_cloud_movie_path";

    /**
     * 下载音乐路径
     */
    String FAMILY_CLOUD_MUSIC_LOAD_PATH = "fasdk_music_load_path";
    /**
     * 下载文件路径
     */
    String FAMILY_CLOUD_FILE_LOAD_PATH = "fasdk_file_load_path";

    /**
     * 家庭云列表
     */
    String FAMILY_CLOUD_LIST = "fasdk_family_cloud_list";

    /**
     * 新增的照片的数量
     */
    String NEW_ADD_PHOTOS = "fasdk_new_add_photos";
    String FASDK_ALBUM_NICK_NAME = "fasdk_album_nick_name";
    /**
     * Literal and name agree here; renaming the constant through an IDE leaves the string
     * untouched, which keeps existing entries reachable.
     */
    String FASDK_PHOTOID = "fasdk_photoid";

    String FASDK_DOWNLOAD_SETTING_FLAG = "fasdk_download_setting_flag";
    /**
     * Matching relies on this literal exactly as written; it also differs from
     * UPLOAD_SETTING_FLAG's string, so the two name separate entries.
     */
    String FASDK_UPLOAD_SETTING_FLAG = "fasdk_uoload_setting_flag";
    String FASDK_PLAY_SETTING_FLAG = "fasdk_play_setting_flag";
    String FASDK_LAST_GROUD_DATE = "fasdk_last_groud_date";
    String FASDK_LAST_GROUD_CLEAR_SAME_PICTURE = "fasdk_last_groud_clear_same_picture";
    String INVITE_TARGET = "fasdk_invite_target";
    String IS_FAMILY_MEMORY_NEW = "fasdk_is_family_memory_new";

    String FASDK_PROV_CODE = "fasdk_prov_code";
    /**
     * The literal has no relation to the constant's name; search the code by the literal as well
     * as by the name when tracing its uses.
     */
    String LOGIN_USER_ID = "user_nd_id";
    String LOGIN_RCS_TOKEN = "login_rcs_token";
    String FASDK_TOKEN = "fasdk_token";
    /**
     * The four DIALOG_AD constants share the prefix fasdk_fdialog_ad_ and differ only in their
     * final part; a new related constant following the same pattern stays grouped with them.
     */
    String DIALOG_AD_IMG_URL_KEY = "fasdk_fdialog_ad_img_url_key";
    String DIALOG_AD_LINK_KEY = "fasdk_fdialog_ad_link_key";
    String DIALOG_AD_MD5_KEY = "fasdk_fdialog_ad_md5_key";
    String DIALOG_AD_LOCAL_PATH_KEY = "fasdk_fdialog_ad_local_path_key";
    /**
     * 上次运行的版本
     */
    String APP_VERSION = "app_version";

    // 登录模式
    String LOGIN_MODE = "login_mode";

    /**
     * These four literals use plain lowercase words with no prefix and differ from every other
     * literal in the interface.
     */
    String AREAINFO = "areainfo";
    String LAST_OPERATE_TIME = "last_operate_time";
    String LAST_LAUNCH_URL = "last_launch_url";
    String REGISTER_TIME = "register_time";

    /**
     * The uppercase literals here match their constant names character for character; a rename of
     * the constant still needs the literal left alone to keep old entries.
     */
    String MEMBER_FLAG = "MEMBER_FLAG";
    String MEMBER_START_TIME = "MEMBER_START_TIME";
    String MEMBER_END_TIME = "MEMBER_END_TIME";

    /**
     * The plain, _LONG and _TL_ size constants each have their own string, so a value written
     * through one is not read back through another; keep a reader and its writer on the same
     * constant.
     */
    String CLOUDSTORE_TOTALSIZE = "cloud_total_size";
    String CLOUDSTORE_FREESIZE = "cloud_free_size";
    String CLOUDSTORE_LARGETHAN = "cloud_large_than";
    String CLOUDSTORE_TOTALSIZE_LONG = "cloud_total_size_long";
    String CLOUDSTORE_FREESIZE_LONG = "cloud_free_size_long";
    String CLOUDSTORE_TL_TOTALSIZE= "cloud_tl_total_size";
    String CLOUDSTORE_TL_FREESIZE= "cloud_tl_free_size";

    /**
     * 登录账号
     * */
    String LOGIN_USER_ACCOUNT = "account";
    /**
     * 手机号
     * */
    String LOGIN_PHONE_NUMBER = "phone_number";
    /**
     * This block mixes uppercase and lowercase literals; each must be reused exactly, since for
     * example user_rank_level and USER_RANK_LEVEL would be two keys.
     */
    String USER_GOTONE_LEVEL = "USER_GOTONE_LEVEL";
    String USER_EXT_NICKNAME = "USER_EXT_NICKNAME";
    String USER_RANK_LEVEL = "user_rank_level";
    String USER_EXT_NICKNAME_UPDATETIME = "USER_EXT_NICKNAME_UPDATETIME";
    /**
     * The literal VIP_INFO_FLAG is not the constant's name; the literal decides what matches.
     */
    String VIP_FLAG = "VIP_INFO_FLAG";
    String USER_IS_THING_VIP= "user_is_thing_vip";
    String USER_IS_FACE_VIP= "user_is_face_vip";
    String IS_SHOW_DIALOG_LOGIN = "is_show_dialog_login";
    /**
     * A long literal that repeats the constant's words in lowercase; shorter variants do not match
     * it.
     */
    String IS_TOKEN_OVER_TIME_HAND_LOGIN = "is_token_over_time_hand_login";

    String AVAILABLE_BENEFIT = "available_benefit";
    /**
     * Plain literal without prefix, matched only by these exact characters.
     */
    String SIGN_IN_TIME = "sign_in_time";

    /**
     * The two time constants are separate strings, so reading one does not return a value written
     * under the other.
     */
    String LAST_TIME_VALUE = "last_time_value";
    String BEGIN_TIME_VALUE = "begin_time_value";
    /**
     * 通知栏保持开关
     * */
    String SET_NOTIFICATION_HOLD_ON = "set_notification_hold_on";
    /**
     * This literal is uppercase while the neighbouring notification constant's is lowercase; both
     * forms have to be kept exactly.
     */
    String SET_HIDE_EMAIL_HOLD_ON = "SET_HIDE_EMAIL_HOLD_ON";
    /**
     * 文件名换行显示
     * */
    String SET_FILENAME_NEWLINE_SHOW = "SET_FILENAME_NEWLINE_SHOW";

    /**
     * 锁屏密码是否开启
     */
    String PASSWORD_LOCK = "password_lock";

    /**
     * The bare literal token is also a substring of several other literals here, such as
     * login_rcs_token; exact-match lookups keep them apart, but a substring or prefix search would
     * catch them together.
     */
    String TOKEN = "token";
    /**
     * The literal abbreviates the constant's wording, so search for the literal too when tracing
     * uses.
     */
    String CLEAN_LOGIN_PASSWORD = "clean_login_pwd";

    /**
     * The literal is not LOGIN_RCS_TOKEN's string with something appended; the two are independent
     * keys.
     */
    String RCS_TOKEN_PUSHMSG = "login_rcs_token_for_pushmsg";

    String RCS_ADDR_PUSHMSG = "addr_for_pushmsg";
    String PUSHMSG_FLAG_NEWYEAR = "newyear_2016_for_pushmsg";
    String PUSHMSG_FLAG_NETERROR = "neterror_for_pushmsg";

    /**
     * 锁屏密码找回
     */
    String LOCKFAST_PASSWORD = "lockfast_password";
    /**
     * The three related LOCKFAST constants that follow have their own strings, each independent of
     * PASSWORD_LOCK's.
     */
    String LOCKFAST_EMEAIL = "lockfast_email";
    String LOCKFAST_PASSWORD_QUESTION = "lockfast_password_question";
    String LOCKFAST_PASSWORD_QUESTION_ANSWER = "lockfast_password_question_answer";

    /**
     * 只有wifi传输
     */
    String ONLY_TRANS_WIFI = "only_trans_wifi";
    /**
     * 仅WiFi下自动备份
     */
    String SETTING_ONLY_WIFI_AUTOBACKUP = "only_wifi_autobackup";
    /**
     * 仅WiFi下传输
     */
    String SETTING_ONLY_WIFI_TRANSFER = "only_wifi_transfer";

    /**
     * 切换到AAS登录的时间
     */
    String SWITCH_TO_AASLOGING_IN_TIME = "switch_to_AAS_loging_in_time";

    /**
     * The first two literals are password_lock and login_rcs_token with security_fix_ in front, so
     * a search for those shorter strings also finds these; exact matching still treats them as
     * separate keys.
     */
    String SECURITY_FIX_PASSWORD_LOCK = "security_fix_password_lock";
    String SECURITY_FIX_LOGIN_RCS_TOKEN = "security_fix_login_rcs_token";
    String SECURITY_FIX_RCS_TOKEN_PUSHMSG = "security_fix_rcs_token_pushmsg";

    /**
     * 开关是否推送
     */
    String IS_PUSH_SUBSCRIBE = "is_push_subscribe";

    /**
     * Literals in this block use mixed case, such as token_Expire_Time; a lowercase spelling is a
     * different string and matches nothing saved under this one.
     */
    String LOGIN_RCS_TOKEN_SUCCESS_TIME = "token_success_Time";//token授权成功时间
    String LOGIN_RCS_TOKEN_EXPIRE_TIME = "token_Expire_Time";//token有效期
    String LOGIN_RCS_TOKEN_REFRESH_COUNT = "token_refresh_count";//tocken刷新次数
    String LOGIN_XMPP_URL = "login_xmpp_url";//登录用url
    String LOGIN_SMS_NOTIFY = "login_sms_notify";//登录短信通知
    String LOGIN_DEVICE_ID = "login_device_id";//登录用deviceid
    String LOGIN_NET_EMAIL = "login_net_email";//登录用network_email
    /**
     * The literal leads with sms, while the constant's name puts LOGIN first; the literal decides
     * matching.
     */
    String LOGIN_SMSLOGIN_ACCOUNT="sms_login_account";

    /**
     * 云首页广告位数量
     *
     */
    String HOMEPAGE_NEW_ADVERT_COUNT = "homepage_new_advert_count";

    /**
     * 本地图片备份、上传的上次时间
     */
    String BACK_UP_LOCAL_IMG_LAST_TIME = "back_up_local_img_last_time";
    /**
     * The backup and upload time constants have separate strings, so each holds its own value.
     */
    String UPLOAD_LOCAL_IMG_LAST_TIME = "upload_local_img_last_time";

    /**
     * From here several literals switch to camelCase with no underscores, for example
     * onceOperateFileNum; an underscored spelling such as once_operate_file_num would not match.
     */
    String SYN_ALL_DIRFILE_FLAG = "syn_all_dirfile_flag";
    String STATUS_LIST_SUCCESS_TIP = "status_list_success_tip";//后台保存文件回写成功修改标识
    String ALLOW_FOLDER_SHARE = "allowFolderShare";//是否允许文件和文件夹分享
    String ONCE_OPERATE_CATALOG_NUM = "onceOperateCatalogNum";//目录移动、复制、删除的单次操作数
    String ONCE_OPERATE_FILE_NUM = "onceOperateFileNum";//文件移动、复制、删除的上单次操作数
    String RECYCLE_KEEP_DAYS = "recycleKeepDays";//回收站文件驻留天数
    String FILE_SHARE_UPPER_NUM = "fileShareUpperNum";//共享分享文件上限
    String FOLDER_SHARE_UPPER_NUM = "folderShareUpperNum";//文件夹分享上限
    String UPLOAD_FILE_UPPER_SIZE = "uploadFileUpperSize";//可上传文件大小上限
    /**
     * IS_VIP and IS_WHITE_VIP have separate strings, so each flag is kept apart.
     */
    String IS_VIP = "is_vip";
    /**
     * 是否是白名单vip用户
     */
    String IS_WHITE_VIP = "is_white_vip";
    /**未读官方消息数**/
    String UNREAD_OFFICAIL_COUNT = "unread_officail_count";

    String PROMPT_AUTO_BACKUP = "prompt_auto_backup";
    //一键换机提示的标志
    String PROMPT_ONEKEY_CHANGE_PHONE = "prompt_onekey_change_phone";
    /**
     * The id and time constants for the same announcement differ only in their last word, so a
     * lookup has to name the right one.
     */
    String GET_CAIYUN_ANNOUNCEMENT_ID = "get_caiyun_announcement_id";
    String GET_CAIYUN_ANNOUNCEMENT_TIME = "get_caiyun_announcement_time";
    String VIDEO_RESTORE_FIRST_STATE = "video_restore_first_state";
    String IMAGE_RESTORE_FIRST_STATE = "image_restore_first_state";

    /**
     * Plain lowercase literal; the separators are part of the match.
     */
    String IMAGE_PAUSE_HAND_CLICK = "image_pause_hand_click";

    /**
     * 上次启动页广告id列表
     */
    String LAST_LOGO_ADVERT_LIST_IDS = "last_logo_advert_list_ids";

    /**
     * The two REMIND_RECEIVER constants end in _ACTION in their names, but their literals do not
     * contain that word.
     */
    String REMIND_RECEIVER_CONTACT_ACTION = "remind_msg_for_contact_backup";

    String REMIND_RECEIVER_ALBUM_ACTION = "remind_msg_for_album_backup";

    String REMIND_CONTACT_BACKUP_TIME = "remind_contact_backup_time";

    String REMIND_ALBUM_BACKUP_TIME = "remind_album_backup_time";

    String REMIND_CONTACT_BACKUP_FIRST = "remind_contact_backup_first";

    String REMIND_ALBUM_BACKUP_FIRST = "remind_album_backup_first";

    /**
     * Matching relies on this literal as written, not on the spelling of the constant's name.
     */
    String LAST_BACKUP_IMAGE_TIME_FOR_REMINDER = "last_backup_imege_time_reminder";

    String REMIND_LAST_REMIND_TIME = "remind_last_remind_time";

    /**
     * A short generic literal; any other constant given remind_state would share its entry.
     */
    String REMIND_STATE = "remind_state";

    String IS_NEW_PHONE = "is_new_phone";
    String LAST_LOGO_ADVERT_ID = "last_logo_advert_id";
    /**
     * 用户头像内容id
     */
    String USER_AVATER_CONTENT_ID = "user_avater_content_id";
    /**
     * Both portrait literals end in an underscore, so any text joined onto them starts straight
     * after it, with no separator supplied by these constants.
     */
    String USER_SMALL_PORTRAITURL = "user_small_portraiturl_";
    String USER_BIG_PORTRAITURL = "user_big_portraiturl_";
    /**
     * The same letters as the constant's name in lowercase; the string is three characters apart
     * from other keys, so typing it by hand risks matching nothing.
     */
    String AND_ID = "and_id";
    String SHARE_JUMP_JSON = "share_jump_json";
    String SAVE_SUCCESS_JSON = "save_success_json";
    String JOIN_FAMILY_CLOUD_SUCCESS_JSON = "join_family_cloud_success_json";
    String JOIN_GROUP_SUCCESS_JSON = "join_group_success_json";
    String COPY_SUCCESS_JSON = "copy_success_json";
    String NEW_MARKETING_ACTIVITES = "new_marketing_activites";
    String NEW_PUBLIC_ACCOUNTS = "new_public_accounts";
    String NEW_MARKETING_ADVERT_COUNT = "new_marketing_advert_count";
    /**
     * Matching relies on this literal exactly as written.
     */
    String POTO_WAIT_WIFI_ADD_COUNT = "poto_wait_wifi_add_count";
    //第一次打开彩云的时间
    String FIRST_OPEN_MCLOUD_TIME = "first_open_mcloud_time";
    /**
     * The digits inside this literal are plain characters of the string and carry no numeric value
     * in code.
     */
    String PULL_UP_139_BY_MCLOUD_TIME = "pull_up_139_by_mcloud_time";
    String RECOMMEND_MCLOUD_NEW_FLAG = "remommend_mcloud_new_flag";
    String IS_ACTIVE_EXIT_MCLOUD = "is_active_exit_mcloud";
    String IS_CLICK_HOME_ADVER_DELETE_BTN = "is_click_home_adver_delete";
    String PRIZE_TAG = "prize_tag";


    /**
     * 免流信息key
     */
    String FREE_FLOW_FLAG = "free_flow_flag";

    // 免流用户在移动网络下 判断是否能使用云空间
    String FREE_SIZE = "FREE_SIZE";
    /**
     * FREE_SIZE above is uppercase and this one lowercase; both remain case-sensitive.
     */
    String FREE_DATA_STATE = "free_data_state";

    /**
     * 原始渠道号
     */
    String MOBILE_CHANNEL_ORIGINAL = "mobile_channl_original";
    /**
     * This literal and MOBILE_CHANNEL_ORIGINAL's differ in their first word only, so they are
     * separate keys.
     */
    String APK_CHANNL_ORIGINAL = "apk_channl_original";

    /**
     * 下载文件迁移标志
     */
    String DOWNLOAD_FILES_MOVE_FLAG = "download_files_move_flag";
    /**
     * 当前版本
     * */
    String CURRENT_VERSION = "current_version";
    /**
     * The literal and the constant's name are spelled differently; the literal is what matches.
     */
    String IS_COVER_INSTALL = "is_conver_install";
    String NEW_UMENG_DEV_REPLY = "new_umeng_dev_reply";
    String FEEDBACK_DIALOG_NEXT_TIPS_FLAG = "feedback_dialog_next_tips_flag";
    /**
     * The literal names a URL while the constant's name does not; search by the literal when
     * following its use.
     */
    String AD_ENVIRONMENT = "fasdk_ad_url";
    /**
     * The INFINITE constants here use uppercase literals equal to their names; keep them so when
     * adding related entries.
     */
    String INFINITE_LEVEL = "INFINITE_LEVEL";
    String INFINITE_DESC = "INFINITE_DESC";
    String INFINITE_CLOUD_MENUPAGE_SHOW_COUNT ="INFINITE_CLOUD_MENUPAGE_SHOW_COUNT";
    String INFINITE_CLOUD_NEVER_SHOW ="INFINITE_CLOUD_NEVER_SHOW";
    String INFINITE_CLOUD_THIRTY_NOT_SHOW ="INFINITE_CLOUD_THIRTY_NOT_SHOW";
    String INFINITE_CLOUD_THIRTY_NOT_SHOW_START_TIME ="INFINITE_CLOUD_THIRTY_NOT_SHOW_START_TIME";
    String INFINITE_CLOUD_CHECKED ="INFINITE_CLOUD_CHECKED";
    /**
     * Lowercase literals without prefix, each its own entry.
     */
    String CENTRE_ACTIVE = "centre_active";
    String IS_UPLOAD_LOG = "is_upload_log";

    String BOOT_LOGO_BG_NAME = "boot_logo_bg_name";
    String CENTRE_FOUND_FLOW = "centre_found_flow";

    /**
     * 相册变未读消息用到的字段
     */
    String MY_ALBUM_UNREAD_INFO = "my_album_unread_info";

    /**
     * 未读分享数
     */
    String UNREAD_SHARE_COUNT = "unread_share_count";
    /**
     * The TOP_TIP and DLG time constants are separate strings, so the two times are held apart.
     */
    String LAST_SHOW_SPACE_TOP_TIP_TIME = "LAST_SHOW_SPACE_TOP_TIP_TIME";
    String LAST_SHOW_SPACE_DLG_TIME = "LAST_SHOW_SPACE_DLG_TIME";//上次显示空间不足弹窗时间
    /**
     * SAVE_LAST_UNREAD_SHARE_COUNT's string is distinct from UNREAD_SHARE_COUNT's, so the two
     * counts stay separate.
     */
    String SAVE_LAST_UNREAD_SHARE_COUNT = "save_last_unread_share_count";
    String UNREAD_SHARE_FLAG = "unread_share_flag";

    /**
     * 信息小红点
     */
    String MENU_SMS_SMALL_RED_NUM = "menu_sms_small_red_num";
    /**
     * Each red-dot count constant has its own creation-time companion in the same naming pattern;
     * MENU_APP below has only the time one.
     */
    String MENU_SMS_THE_CREAT_TIME = "menu_sms_the_creat_time";
    /**
     * 照片小红点
     */
    String MENU_IMAGE_SMALL_RED_NUM = "menu_image_small_red_num";
    String MENU_IMAGE_THE_CREAT_TIME = "menu_image_the_creat_time";
    /**
     * 联系人小红点
     */
    String MENU_CONTACTS_SMALL_RED_NUM = "menu_contacts_small_red_num";
    String MENU_CONTACTS_THE_CREAT_TIME = "menu_contacts_the_creat_time";
    /**
     * 应用小红点
     */
    String MENU_APP_THE_CREAT_TIME = "menu_app_the_creat_time";
    /**
     * 文件管理的显示模式和排序方式
     */
    String FILE_MANAGER_VIEW_MODE = "file_mgr_view_mode";
    /**
     * The view mode and sort type share the file_mgr_ prefix in their literals, not the longer
     * file_manager of the constant names.
     */
    String FILE_MANAGER_SORT_TYPE = "file_mgr_sort_type";
    /**
     * 日历相关数据
     */
    String CALENDAR_THE_LASTEST_OPERATE_TIME = "calendar_the_lastest_operate_time";
    /**
     * Plain literal, matched only by these exact characters.
     */
    String IS_FIRST_ACCESS_CALENDAR = "is_first_access_calendar";

    /**
     * 会员中心新提示
     */
    String NEW_VIP_CENTRE_TIP = "new_vip_centre_tip";

    /**
     * The CHECK_ dialog constants each have their own string, so showing or hiding one dialog's
     * tip does not touch another's.
     */
    String CHECK_COPY_SHAPE_SHOW_DIALOG="check_copy_shape_show_dialog";//复制到相册失败tips显示
    String CHECK_GROUP_SHARE_DIALOG="check_group_share_dialog";//隐藏群分享窗口是否显示
    String CHECK_SHAPE_SHOW_DIALOG = "check_shape_show_dialog";//分享tips显示
    String CHECK_INVITE_FAMILY_CLOUD_DIALOG = "check_invite_family_cloud_dialog";//邀请加入家庭云窗口是否显示
    String CHECK_SAVE_SHAPE_SHOW_DIALOG="check_save_shape_show_dialog";//保存到相册失败tips显示
    /**
     * Mixed-case literal; view_original_photo in lowercase is a different key.
     */
    String VIEW_ORIGINAL_PHOTO="view_Original_Photo";//缩略图大图开关
    String CALL_LOG_HAS_ENTER_PAGE = "call_log_has_enter_page" ;
    /**
     * 信息计数
     */
    String SMS_THE_LASTEST_OPERATE_TIME = "sms_the_lastest_operate_time";
    /**
     * Time and count for the same action are separate strings and must be read and written through
     * matching constants.
     */
    String SMS_THE_LASTEST_OPERATE_COUNT = "sms_the_lastest_operate_count";
    String IS_FIRST_ACCESS_BACKUP = "is_first_access_backup";
    /**
     * Uppercase literal equal to the constant name; lowercase lookups do not match.
     */
    String NO_PROMPT_WECHAT_BACKUP= "NO_PROMPT_WECHAT_BACKUP";

    String SMS_AUTO_WIFI_PROMPT_NEXT_FLAS = "sms_auto_prompt_next_falg";
    String SMS_LOCAL_TOTAL_NUM = "last_sms_local_num";
    /**
     * The CALL_LOG constants below differ from the CALLS_ ones further down; their strings are
     * unrelated.
     */
    String CALL_LOG_LAST_BACKUP_COUNT = "last_call_log_backup_count";
    String CALL_LOG_LAST_BACKUP_TIME = "last_call_log_backup_time";
    String CALL_LOG_LAST_RESTORE_COUNT = "last_applications_restore_count";
    String CALL_LOG_LAST_RESTORE_TIME = "last_applications_restore_time";
    String CALLS_LAST_BACKUP_TIME = "last_calls_backup_time";
    String CALLS_LAST_RESTORE_TIME = "last_calls_restore_time";
    String PHOTO_BACKUP_CATALOGID = "photo_backup_catalogid";
    String PHOTO_LAST_BACKUP_TIME = "last_photo_backup_time";
    String PHOTO_LAST_RESTORE_TIME = "last_photo_restore_time";
    /**
     * Uses the same words as DEFAULT_SMS_APP's string in another order; the two are different keys
     * and hold separate values.
     */
    String SMS_DEFAULT_APP = "sms_default_app";
    String IMAGE_LAST_NOTIFICATION_REMIND_DATE = "image_last_notification_remind_date";

    String SMS_LAST_BACKUP_TIME = "last_sms_backup_time";
    String IMAGE_COUNT = "image_count";
    String VIDEO_COUNT = "video_count";
    String IMAGE_AND_VIDEO_COUNT = "image_and_video_count";

    /**
     * image_config_auto is the start of the next two literals, so a prefix search for it returns
     * all three; exact lookups keep them apart.
     */
    String IMAGE_CONFIG_AUTO = "image_config_auto";
    String IMAGE_CONFIG_AUTO_WITH_MOBILE = "image_config_auto_mobile";
    String IMAGE_CONFIG_AUTO_WITH_WIFI = "image_config_auto_wifi";
    String IMAGE_CONFIG_NO_SPACE = "image_config_no_space";

    String MCONTACTS_LAST_OPR_ERROR = "contacts_last_opr_error";
    /**
     * The MCONTACTS literals drop the leading m and ICONTACTS parts of the constant names;
     * matching uses the literals.
     */
    String MCONTACTS_ICONTACTS_USER_ID = "contacts_user_id";
    String MCONTACTS_ICONTACTS_ST = "contacts_st";
    String MCONTACTS_ICONTACTS_LOCAL_CHANGED = "contacts_local_changed";
    String MCONTACTS_ICONTACTS_LOCAL_NUM = "contacts_local_number";
    String MCONTACTS_ICONTACTS_GET_STATUS = "contacts_get_status";
    String MCONTACTS_EXPIRES_SECOND = "contacts_expires_second";
    String MCONTACTS_LAST_LOGIN_TIME = "last_login_contacts_time";

    String CONTACTS_CHANGE_GREATER_CONT = "contacts_change_greater_cont";
    String CONTACTS_THE_LASTEST_OPERATE_TIME = "contacts_the_lastest_operate_time";//联系人最后手动操作时间
    String CONTACTS_THE_LASTEST_RESTORE_TIME = "contacts_the_lastest_restore_time";//联系人最后主动恢复时间
    String CONTACTS_THE_LASTEST_INTERVAL_TIME = "contacts_the_lastest_interval_time";//联系人两次备份的时间间隔(毫秒)
    String CONTACTS_SERVER_UP_DATE_TIME = "contacts_server_up_date_tiem"; //联系人最近云端更新时间
    /**
     * The cloud, local and backup number constants each have their own string, so the counts do
     * not overwrite one another.
     */
    String CONTACTS_LAST_CLOUD_NUM = "contacts_last_cloud_num";
    String CONTACTS_LAST_LOCAL_NUM = "contacts_last_local_num";
    String CONTACTS_LAST_BACKUP_NUM = "contacts_last_backup_num";
    String CONTACTS_LAST_RECOVER_ADD_NUM = "contacts_last_recover_add_num";
    String CONTACT_COUNT = "contact_count";
    String CONTACTS_AUTO_SYNC_IS_END_COMPLETE = "contacts_auto_sync_is_end_complete";
    /**
     * contacts_change is a prefix of contacts_change_red; exact lookups still treat them as two
     * keys.
     */
    String CONTACTS_CHANGE = "contacts_change";
    String CONTACTS_CHANGE_RED = "contacts_change_red";
    String CONTACTS_CLOUD_CHANGE_COUNT = "contact_cloud_change_count";
    String CONTACTS_LOCAL_CHANGE_COUNT = "contact_local_change_count";
    String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC = "contacts_differences_close_autosync";
    String CONTACTS_DIFFERENCES_CLOSE_AUTOSYNC_BY = "contacts_differences_close_autosync_by";
    String CHECK_STATE_ZB = "check_state_zb";
    String RECOVER_CHECK_STATE_ZB = "recover_check_state_zb";

    /**
     * 家庭云照片相关
     */
    String CLOUD_PHOTO = "fasdk_cloud_photo";
    /**
     * These two photo literals keep the fasdk_ prefix but the next two do not.
     */
    String CURRENT_PHOTO = "fasdk_current_photo";
    String CURRENT_PHOTO_LISTS = "current_photo_lists";
    String FAMILY_CLOUD_CHANGING_ROOT_PATH = "family_cloud_changing_root_path";

    String MCONTACTS_BACKUP_FREQUENCY_TYPE = "contacts_backup_frequency_type";
    String APPLICATIONS_LAST_RESTORE_TIME = "last_applications_restore_time";
    /**
     * Backup and restore time constants are separate strings, each naming its own entry.
     */
    String APPLICATIONS_LAST_BACKUP_TIME = "last_applications_backup_time";

    /**
     * 应用备份相关
     */
    String APPLICATIONS_THE_LASTEST_OPERATE_TIME = "applications_the_lastest_operate_time";
    String APPLICATIONS_APKDIR_CLEAN = "application_apkdir_clean";

    String FAMILYSTORE_USEDSIZE_LONG = "familystore_usedsize_long";
    /**
     * The used and total family storage sizes are separate strings, so each size is held apart.
     */
    String FAMILYSTORE_TOTALSIZE_LONG = "familystore_totalsize_long";


    /**
     * 登录信息
     */
    String ARTIFACT = "artifact";
    /**
     * Short generic literals; any other constant reusing one of these strings shares its entry.
     */
    String TASK_ID = "task_id";
    String PASS_ID = "pass_id";

    /**
     * 短信上一次恢复的时间
     */
    String SMS_LAST_RESTORE_TIME = "last_sms_restore_time";

    /**
     * 备份到sdcard上的保存路径或者是新建路径
     */
    String BACKUP_TOSDCARD_PATH_OR_NEWCREATE_SELECT="backup_tosdcard_path_or_newcreate_select";
    /**
     * 设置中的只在wifi环境下自动同步照片
     * **/
    String SETTING_AUTO_SYNC_AUTOBACKUP="setting_auto_sync_autobackup";
    /**
     * 是否正在等待自动备份
     * */
    String IS_WAITING_OF_AUTOBACKUP="is_waiting_of_autobackup";
    /**启动页协议确认记录**/
    String STARTUP_AGREEMENT_CONFIRM_RECORD = "startup_agreement_confirm_record";

    /**
     * A different string from SMS_DEFAULT_APP's, despite the same words.
     */
    String DEFAULT_SMS_APP="default_sms_app";

    /**
     * 红包活动最后弹出时间
     */
    String ACTIVITY_LAST_RED_PAPGER_TIME = "activity_list_red_papger_time";
    //是否正在切换token
    String SMS_LOGIN_TOKEN_TIMEOUT_FLAG = "sms_login_token_timeout_flag";

    //是否对无效设备授权认证
    String CHECK_UNTRUSTED_DEVICE_AUTHORISE = "check_untrusted_device_authorise";
    /**
     * The cache literals here have no common prefix, so they cannot be selected as a group by
     * prefix.
     */
    String LOCATOIN_MODULE_CACHE = "locatoin_module_cache";
    String AI_SMART_MODULE_CACHE = "ai_smart_module_cache" ;//设置页是否显示AI智能分析
    String THINGS_MODULE_CACHE = "things_module_cache" ;//设置页是否展示万物识别
    String OBJECTED_SWITCH_CACHE = "objected_switch_cache" ;//设置页是否展示万物识别开关
    String THINGS_SWITCH_CACHE = "things_switch_cache" ;//设置页是否展示万物识别开关
    String ALBUM_MOVIE_CATEGORY = "album_movie_category" ;//相册影集分类
    String DAY_CHANGE_RECORD_TIME = "DAY_CHANGE_RECORD_TIME";//日期变更记录时间
    String MOVICE_DATA_CACHE = "movice_data_cache" ;//影集数据缓存
    String MOVICE_MATERIAL_CACHE = "MOVICE_MATERIAL_CACHE" ;//影集素材缓存
    String FAMILY_ALBUM_CACHE = "family_album_cache";//缓存家庭云的相册列表
    String FAMILY_PARADISE_CACHE = "family_paradise_cache";//缓存一体机的数据
    String FAMILY_MEMORY_CACHE = "family_memory_cache";//缓存家庭云的回忆标签
    String FAMILY_FILEL_LIST_CACHE = "family_file_list_cache";//缓存家庭云的文件目录列表
    String FAMILY_CLOUD_LIST_CACHE = "family_cloud_list_cache";//缓存家庭云的列表
    String LATELY_SEARCH_HISTORY = "lately_search_history";//最近搜索历史
    String HOME_FAMILY_CLOUD_LIST_CACHE = "home_family_cloud_list_cache";//缓存首页家庭云的列表
    String HOME_FAMILY_PARADISE_CACHE="home_family_paradise_cache";//缓存首页一体机的数据
    String FAMILY_ALBUM_CONTENT_CACHE = "family_album_content_cache";//缓存家庭云的相册内部列表
    String FAMILY_ALBUM_CONTENT_COUNT_CACHE = "family_album_content_cache";//缓存家庭云的相册内部数量
    /**
     * Plain lowercase literal, matched by these exact characters only.
     */
    String FAMILY_UPLOAD_SEQNO = "family_upload_seqno";

    /******
     * ##/////////////// 自动化备份设置 //////////////#
     ******/
    String SETTING_WECHAT_BACKUP_ONLY_WIFI_AUTOBACKUP = "wechat_backup_only_wifi_autobackup";//微信备份
    /**
     * The wechat and music literals are lowercase while the cloud-migrate ones below are uppercase
     * copies of their names; keep each as written.
     */
    String SETTING_MUSIC_BACKUP_ONLY_WIFI_AUTOBACKUP = "music_backup_only_wifi_autobackup";//音乐备份
    String SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP";//云迁移备份
    String SETTING_CLOUD_MIGRATE_REOPEN_AUTO = "SETTING_CLOUD_MIGRATE_REOPEN_AUTO";//云迁移是否重新打开
    String SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP = "SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP";//云迁移恢复

    /**
     * Uppercase literals identical to their constant names.
     */
    String IS_INFINITE_SUBSCRIBE = "IS_INFINITE_SUBSCRIBE";
    String IS_INFINITE_USER = "IS_INFINITE_USER";

    /******彩云备份目录*****/
    String CATALOG_ID_SYNC_KEY="CATALOG_ID_SYNC_KEY";
    /**
     * The two catalog id constants differ only in SYNC versus SNAPSHOT.
     */
    String CATALOG_ID_SNAPSHOT_KEY="CATALOG_ID_SNAPSHOT_KEY";

    String HAS_FIRST_SYNCDIR_ERR="has_first_syncdir_err";
    /**
     * The only int constant in this interface; as a compile-time constant its value is copied into
     * each class that uses it.
     */
    int CLOUD_TYPE_SHANDONG_QINQING_WANG = 1;
    /**
     * A short generic literal; other code comparing against copy relies on this exact string.
     */
    String COPY_TYPE="copy";

    /**
     * 家庭云成员信息(用户名,昵称,手机号)
     */
    String FAMILY_CLOUD_MEMBER_LIST = "family_cloud_member_list";
    String FAMILY_CLOUD_MEMBER_INFO = "family_cloud_member_info";
    /**
     * The member list, info and count constants each have their own string, so updating one leaves
     * the others unchanged.
     */
    String FAMILY_CLOUD_MEMBER_COUNT = "family_cloud_member_count";

    String FAMILY_CLOUD_NICK_NAME = "family_cloud_nick_name";
    String KEY_FAMILY_MANAGER_NICK_NAME_TIPS = "key_family_manager_nick_name_tips";
    /**
     * The two flags here use different cases in their literals; reuse each exactly.
     */
    String NEED_AUTO_LOGIN_FLAG = "need_auto_login_flag";
    String NEED_HANDLE_USER_UNREGISTER = "NEED_HANDLE_USER_UNREGISTER";
    String SALE_TO_LOGIN="sale_to_login";
    /**
     * Separate from FASDK_EXPIRE_TIME's string; the two expiry values are kept apart.
     */
    String FASDK_CURRENT_EXPIRE_TIME = "fasdk_current_expire_tiem";

    //客户端推送信息字段
    String NEED_PUSH_CLIENT_INFO = "need_push_client_info";

    //微信小程序原始id
    String MINI_PROGRAM_USERNAME = "YOUR_MINI_PROGRAM_USERNAME";
    //微信AppID
    String APP_ID = "YOUR_WECHAT_APP_ID";

    String CLUSTER_PERMISSION = "cluster_permission";

    String UPLOAD_PHOTO="upload_photo";
    /**
     * Separate from FASDK_UPLOAD_SETTING_FLAG's literal, so this flag and that one name different
     * entries.
     */
    String UPLOAD_SETTING_FLAG = "upload_setting_flag";
    String UPLOAD_SUCCESS_DELETE_FILE_FLAG="upload_success_delete_file_flag";
    String UPLOAD_FILE_TO_GROUP_DATA = "upload_file_to_group_data";

    String INVITE_PROV_CODE =  "invite_prov_code";
    String INVITE_AREA_CODE =  "invite_area_code";
    /**
     * The invite constants share the invite_ prefix in their literals.
     */
    String INVITE_VALIDE_PERIOD =  "invite_valide_period";

    String CONTACTS_LAST_TEXT =  "contacts_last_text";//联系人的数据

    //可伸缩的TopBar最大高度
    String TIMELINE_HEADER_MAX_HEIGHT =  "timeline_header_max_height";

    //可伸缩的TopBar默认高度
    String TIMELINE_HEADER_DEFAULT_HEIGHT =  "timeline_header_deault_height";

    /**
     * Uppercase literal equal to the constant name.
     */
    String NEW_USER_GROUP_MSG_COUNT = "NEW_USER_GROUP_MSG_COUNT";//新增用户是圈子标题未读消息数

    /**
     * The literal omits the time word in the constant's name; search by the literal when tracing
     * its use.
     */
    String LAST_HANDLE_FREE_FLOW_TIME = "last_handle_free_flow";//上一次处理免流的时间


    //菜单上传按钮动画提示
    String SHOW_ANI_TIP_MENU_UPLOAD_BUTTON ="show_ani_tip_menu_upload_button";

    //相机动态照片动画提示
    String SHOW_ANI_TIP_CAMERA_DYNAMIC_PHOTO ="show_ani_tip_camera_dynamic_photo";

    //API缓存路径
    String API_CACHE_PATH = "cache_api";

    //图片缓存路径
    String API_IMG_CACHE_PATH = "M_Cloud/temp/bigcloudimage";

    /**
     * Uppercase literal equal to its name, unlike the path constants above, which are not names
     * but relative path parts.
     */
    String API_CACHE_ALBUM_ID_COUNT = "API_CACHE_ALBUM_ID_COUNT" ;

    //广告提示
    String ADVERT_DIALOG_SHOWED = "fasdk_fadvert_dialog_showed" ;

    //是否展示圈子引导
    String SHOW_SHARE_GROUP = "SHOW_SHARE_GROUP" ;

    //是否显示引导按钮
    String DEL_UPLOADED_GUIDE = "DEL_UPLOADED_GUIDE";

    /**
     * The share and upload guide constants follow one naming pattern but hold separate strings.
     */
    String FLAG_SHARE_GUIDE_IS_SHOW = "FLAG_SHARE_GUIDE_IS_SHOW";

    //美化入口是否显示
    String BEAUTIFY_SHOW = "BEAUTIFY_SHOW";

    /**
     * Uppercase literal equal to the constant name; lowercase lookups do not match it.
     */
    String FLAG_UPLOAD_GUIDE_IS_SHOW = "FLAG_UPLOAD_GUIDE_IS_SHOW";

    //客服入口是否显示
    String CUSOMER_SERVICE_SHOW = "CUSOMER_SERVICE_SHOW";
}
