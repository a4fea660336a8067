/*
 * Shared string and integer constants that screens, services and launch code use as page action
 * names, intent extra keys, stored flag keys and operation codes, grouped into nested interfaces
 * by feature area. Nothing here holds state or runs code. A value only works as a key when sender
 * and receiver spell it identically, so callers should reference these fields rather than retype
 * the text. APPLICATION_ID is the common prefix that several action strings are built from by
 * concatenation, while the fully written literals beside them stay independent of it.
 */
package com.chinamobile.mcloud.client.common;

public interface GlobalAction {
  /**
   * Prefix for every action below that concatenates it; changing it renames only those actions and
   * leaves the fully written literals as they are.
   */
  public static final String APPLICATION_ID = "com.chinamobile.mcloudaging";
  public interface LogoAction{
    /**
     * Built as APPLICATION_ID plus a fixed suffix, so it follows any change to the prefix.
     */
    public static final String PAGE_ACTION = APPLICATION_ID+".client.ui.logo.logoactivity";
  }
  
  /**
   * Extra keys grouped with the menu activity's action, each with a distinct value. Keys are
   * case-sensitive strings: EXTRA_UPLOAD_VIEW and EXTRA_OPEN_PAGE_INDEX hold upper-case text,
   * unlike the rest, so a receiver that lower-cases or retypes a key would miss them.
   */
  public interface MenuActivityAction{
    public static final String PAGE_ACTION = APPLICATION_ID+".client.ui.menuactivity";
    public static final String EXTRA_OPEN_MAIN_PAGE = "extra_open_main_page";
    public static final String LAST_MENU_TIME  ="last_menu_time";
    public static final String EXTRA_UPLOAD_VIEW  ="EXTRA_UPLOAD_VIEW";
    public static final String EXTRA_PUSH_H5 ="extra_push_h5";
    public static final String START_INTENT_FOR_CLOUD = "start_intent_for_cloud";

    //发现最新好友信息推送界面
    public static final String EXTRA_OPEN_FOUND_PAGE = "extra_open_found_page";
    //相册邀请推送界面
    public static final String EXTRA_OPEN_DISCOVERY_PAGE = "extra_open_discover_page";
    //灰度信息检查
    public static final String EXTRA_CHECK_LAUNCH_PARAMS = "extra_check_launch_params";
    //还原联系人备份时跳转的界面
    public static final String EXTRA_OPEN_CONTACT_BACKUP_PAGE = "extra_open_contact_backup_page";
    //进入全部文件界面
    public static final String EXTRA_OPEN_FILE_PAGE = "extra_open_file_page";
    public static final String EXTRA_OPEN_FILEMANAGER_BY_TIMELINE = "extra_open_filemanager_by_timeline";
    //进入照片瀑布流界面
    public static final String EXTRA_OPEN_PHOTO_PAGE = "extra_open_photo_page";
    //进入我的文档界面
    public static final String EXTRA_OPEN_NOTE_PAGE = "extra_open_note_page";
    //公共相册邀请
    public static final String EXTRA_SHOULD_JOIN_PUBALBUM ="extra_should_join_pubalbum";
    //家庭相册推送邀请
    public static final String EXTRA_OPEN_FAMILY_ALBUM_PAGE = "extra_open_famlily_album_page";
    //设置是否开启推送
    public static final String EXTRA_OPEN_PUSH_SET_PAGE = "extra_open_push_set_page";
    public static final String EXTRA_ACTIVATE_APP_VIEW_CODE = "extra_activate_app_view_code";
    public static final String EXTRA_OPEN_ROOT_PAGE = "extra_open_root_page";
    public static final String JUMP_H5_SHARE_PAGE = "jump_h5_share_page";
    /**
     * A separate key from EXTRA_OPEN_PAGE_INDEX below; the two differ in both name and the case of
     * their values, so setting one is never seen through the other.
     */
    public static final String EXTRA_OPEN_PAGE = "extra_open_page";
    //家庭云订阅主界面
    public static final String EXTRA_OPEN_SUBSCRIBE_PAGE = "extra_open_subscribe_page";
    //家庭云订阅 定位到我的空间-头像
    public static final String EXTRA_OPEN_MYPHONE_PAGE = "extra_open_myphone_page";
    //安全柜activity入口
    public static final String EXTRA_SAFEBOX_SIM_ACTIVATE_VIEW = "extra_safebox_sim_activate_view";
    public static final String EXTRA_OPEN_PAGE_INDEX = "EXTRA_OPEN_PAGE_INDEX";
    //家庭云订阅 定位到云传输界面
    public static final String EXTRA_OPEN_TRANSFER_PAGE = "extra_open_transfer";
    //家庭云订阅 定位到我的空间-主页
    public static final String EXTRA_OPEN_MAIN_PAGE_XMPP = "extra_open_main_page_xmpp";
    //来自推送的跳转
    public static final String GOACTION = "goaction";
    public static final String GONOTIFIID = "gonotifiid";
  }

  /**
   * Mixes intent extra keys, action strings for login-flow screens, string keys for first-start
   * style flags and several int codes in one group, so the type and use of each field must be read
   * from its declaration rather than from its position.
   */
  public interface LoginAction{
    public static final String EXTRA_LOGIN_FROM_SMS_LOGIN = "extra_login_from_sms_login";
    public static final String EXTRA_LOGIN_FROM_REGISTER = "extra_login_from_register";
    public static final String EXTRA_LOGIN_FROM_CHOOSE_FILE = "extra_login_from_choose_file";
    public static final String EXTRA_LOGIN_FROM_PAGE = "extra_login_from_page";
    public static final String EXTRA_LOGIN_UPGRADE_INFO = "extra_login_upgrade_info";
    public static final String EXTRA_LOGIN_ACCOUNT = "extra_login_account";
    public static final String EXTRA_LOGIN_VERIFYCODE_ACCOUNT = "extra_login_verifycode_account";
    public static final String EXTRA_LOGIN_PASSWORD = "extra_login_password";
    public static final String EXTRA_IS_FIRST_LOGIN_WITH_AGREETMENT = "extra_is_first_login_with_agreetment";
    public static final String EXTRA_FROM_SHOW_DO_LOGIN = "extra_from_show_do_login";
    public static final String EXTRA_FROM_SHARE = "extra_from_share";
    public static final String EXTRA_FROM_SHOW = "extra_from_show";
    public static final String LOGIN_PAGE_ACTION = APPLICATION_ID+".client.auth.ui.LoginActivity";//登陆界面
    /**
     * Written out in full under a prefix other than APPLICATION_ID, so it keeps its text if
     * APPLICATION_ID changes; MIGRATE_MAIN_ACTION below is the same kind of literal.
     */
    public static final String LOGIN_SEND_MMS_PAGE_ACTION = "com.chinamobile.mcloud.client.ui.login.sendmmsactivity";//点击一键登陆后的界面
    public static final String LOGIN_FIRSTVIEW_PAGE_ACTION = APPLICATION_ID+".client.ui.logo.FirstViewActivity";//软件升级版本号后之后，打开引导图片，然后显示登陆界面
    public static final String LOGIN_FIRST_OK_HELP_ACTION = APPLICATION_ID+".client.ui.logo.FirstLoginHelpActivity";//登陆成功后，第一次进入的界面，这个界面是帮助界面，用户点击完成后进入到MenuActivity
    public static final String MIGRATE_MAIN_ACTION = "com.chinamobile.mcloud.client.migrate.ui.MigrateMainActivity";//迁移主界面
    public static final String NEED_SHOW_USER_PROTOCOL = "is_need_show_user_protocol";
	  public static final String FIRST_SHOW_USER_PROTOCOL = "is_first_show_user_protocol";
	  public static final String FIRST_SHOW_USER_PROTOCOL_UPDATE_VERSION = "first_show_user_protocol_update_version";
	  /**
	   * Each version-suffixed key below is a different string from its unsuffixed form, so a flag
	   * stored under one key is not read back under another.
	   */
	  public static final String FIRST_LOGIN_START = "isAppFirstStart";
	  public static final String FIRST_ENTER_MAIN_PAGE = "is_first_enter_main_page";
	  public static final String FIRST_LOGIN_START_221 = "isAppFirstStart_221";
	  public static final String FIRST_ENTER_MAIN_PAGE_220 = "is_first_enter_main_page_220";
	  public static final String FIRST_LOGIN_START_230 = "isAppFirstStart_230";
	  public static final String FIRST_ENTER_MAIN_PAGE_240 = "is_first_enter_main_page_240";
	  //use for login after enter main page
    public static final int LOGIN_LOGIN_ACTION = 1;
     //use for login after enter main page with verifycode
    public static final int LOGIN_LOGIN_WITH_VERIFYCODE_ACTION = 3;
    //use for getting verifycode for login
    public static final int LOGIN_GET_VERIFY_CODE_ACTION =2;
    //登录M云端，模式为飞信用户
    public static final int LOGIN_MODEL_FETION_USER = 1;
    //登录M云端，模式为飞信TOKEN
    public static final int LOGIN_MODEL_FETION_TOKEN = 2;
    //刷新飞信TOKEN
    public static final int LOGIN_REFRESH_FETION_TOKEN = 4;
    public static final String DEVICES_AUTH_SUCCESS = "devices_auth_success";
    public static final String URL_DOWNLOAD_TIP = "url_download_tip";
  }
  
  
  /**
   * Action strings for store, backup and file screens. Only ACTION_ACTIVITY_FILE_UPLOAD is built
   * from APPLICATION_ID; every other entry is a full literal and does not follow changes to the
   * prefix.
   */
  public interface CloudStoreAction{
    public static final String ACTION = "com.chinamobile.mcloud.business.main.cloudstoreactivity";
    public static final String ACTION_ACTIVITY_IMAGE = "com.chinamobile.mcloud.client.ui.store.displayimageactivity";
    public static final String ACTION_ACTIVITY_JOIN_IMAGE = "com.chinamobile.mcloud.client.ui.store.joinimage";
    public static final String ACTION_ACTIVITY_MUSIC = "com.chinamobile.mcloud.client.ui.store.displaymusicactivity";
    public static final String ACTION_ACTIVITY_VIDEO = "com.chinamobile.mcloud.client.ui.store.displayvideoactivity";
    public static final String ACTION_ACTIVITY_BOOK = "com.chinamobile.mcloud.client.ui.backup.displaybookactivity";
    public static final String ACTION_ACTIVITY_DOCUMENT = "com.chinamobile.mcloud.client.ui.store.displaydocumentactivity";
    public static final String ACTION_ACTIVITY_SOFTWARE = "com.chinamobile.mcloud.client.ui.store.displaysoftwareactivity";
    public static final String ACTION_ACTIVITY_ND = "com.chinamobile.mcloud.client.ui.backup.ndactivity";
    public static final String ACTION_ACTIVITY_SDBACKUP = "com.chinamobile.mcloud.client.ui.backup.sdbackupfileactivity";
    public static final String ACTION_ACTIVITY_SDCARD_FILE = "com.chinamobile.mcloud.client.ui.store.ndlocalpathactivity";//手机存储文件
    public static final String ACTION_ACTIVITY_APPLICATION = "com.chinamobile.mcloud.client.ui.backup.application.backupappactivity";
    public static final String ACTION_ACTIVITY_CALL_LOG = "com.chinamobile.mcloud.client.ui.backup.calllog.backupcalllogactivity";
    public static final String ACTION_ACTIVITY_FILE_UPLOAD = APPLICATION_ID + ".client.ui.store.filemanageruploadbasicactivity";
  }
  
  /**
   * The first two actions are mixed-case literals and the last two derive from APPLICATION_ID.
   * String comparison is case-sensitive, so the capital letters in these values must be kept
   * exactly.
   */
  public interface MyPhoneAction{
    public static final String ACTION_BACKUP_IMAGE = "com.chinamobile.mcloud.client.ui.backup.image.BackupImageMainActivity";
    public static final String ACTION_BACKUP_VIDEO = "com.chinamobile.mcloud.client.ui.backup.video.BackupVideoMainActivity";
    
    public static final String ACTION_BACKUP_IMAGE_NEW = APPLICATION_ID + ".client.ui.backup.image.BackupImageVideoMainActivity";
    public static final String ACTION_SYNC_CALENDAR = APPLICATION_ID + ".client.ui.backup.calendar.SyncCalendarActivity";
  }
  
  /**
   * Activity and service actions, int operation codes and extra keys for contact work. The small
   * codes 0, 1, 2, 3 and 5 and the four seven-digit codes are all distinct values, so code that
   * switches on an operation needs an explicit case for each one rather than range checks.
   */
  public interface ContactAction{
    public static final String ACTION_ACTIVITY_CONTACTS = APPLICATION_ID+".client.ui.backup.contacts.contactsactivity";
    public static final String ACTION_ACTIVITY_SYNC_LOG = "com.chinamobile.mcloud.client.ui.backup.contacts.synclogactivity";
    public static final String ACTION_ACTIVITY_CONTACTS_INFO = "com.chinamobile.mcloud.client.ui.backup.contacts.contactinfoactivity";
    public static final String ACTION_ACTIVITY_CLOUD_CONTACTS = "com.chinamobile.mcloud.client.ui.backup.contacts.cloudpeopleactivity";

    /**
     * Holds the same text as ServicesAction.CONTACT_SERVICE_ACTION; editing one without the other
     * would make the two constants name different services.
     */
    public static final String ACTION_SERVICES = "com.chinamobile.mcloud.client.component.service.contactservice";//服务
    public static final int CONTACTS_NONEOP = 0;
    public static final int CONTACTS_BACKUP = 1;
    public static final int CONTACTS_BASC_BACKUP_COVER = 1122331;
    public static final int CONTACTS_BASC_BACKUP_MERGE = 1122334;
    public static final int CONTACTS_RECOVER = 2;
    public static final int CONTACTS_BASC_RECOVER_COVER = 1122332;
    public static final int CONTACTS_BASC_RECOVER_MERGE = 1122335;
    public static final int CONTACTS_SYNC = 3;
    public static final int CONTACTS_TASK_FAIL = 5;
    public static final String OPETATE_KEY = "operate";
    public static final String CHILD_POSITION = "childPosition";
    public static final String GROUP_POSITION = "groupPosition";
    public static final String NOTIFY = "notify";
    public static final String CLOUD_NUM = "cloudNum";
    public static final String MAX_NUM = "maxNum";
    public static final String KEY_CONTENT = "content";
  }
  
  public interface  SMSAction{
    public static final String ACTION_ACTIVITY_BACKUP_FAIL_SMS = APPLICATION_ID+".client.ui.backup.sms.showbackupfailactivity";
    public static final String ACTION_ACTIVITY_CLOUD_DETAIL_SMS = "com.chainmobile.mcloud.client.ui.backup.sms.showclouddetailactivity";
    public static final String ACTION_ACTIVITY_LOC_THREAD = "com.chinamobile.mcloud.client.ui.backup.sms.showlocthreadactivity";
    public static final String ACTION_ACTIVITY_NET_THREAD = "com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity";
    public static final String ACTION_ACTIVITY_THREAD_DETAIL_SMS = "com.chainmobile.mcloud.client.ui.backup.sms.showthreaddetailactivity";
    /**
     * Written out as a literal even though it begins with the same text as APPLICATION_ID, so it
     * is not renamed if that prefix changes.
     */
    public static final String ACTION_ACTIVITY_MAIN_NEW = "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity";
  }
  
  
  
  /**
   * All three actions are full literals independent of APPLICATION_ID.
   */
  public interface ApplicationAction{
    public static final String APP_CLOUD_LIST_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.showcloudapplicationactivity";
    public static final String APP_LOC_LIST_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.showlocalpplicationactivity";
    public static final String APP_OPERATE_LOG_ACTION = "com.chinamobile.mcloud.client.ui.backup.application.applicationmainactivity";
  }
  
  /**
   * Extra keys and action strings used with background services.
   */
  public interface ServicesAction{
    public static final String EXTRA_CONNECTIVITY = "extra_connectivity";
    public static final String EXTRA_NOTIFY_MSG_DATA = "extra_notify_msg_data";
    public static final String EXTRA_AUTOSYNC_DATA = "extra_autosync_data";
    /**
     * The value is "extra_auto_login", not a string derived from the constant's name, so receivers
     * must use this constant rather than guessing the text.
     */
    public static final String EXTRA_AUTO_BACKGROUD_LOGIN="extra_auto_login";
    public static final String UPGRADE_SERVICE_ACTION = "com.chinamobile.mcloud.client.component.service.upgradeService";
    public static final String CONTACT_SERVICE_ACTION ="com.chinamobile.mcloud.client.component.service.contactservice";
    public static final String BASE_SERVICE_RECREATE_ACTION ="base_service_recreate";
  }
  
  /**
   * Both tab actions are built from APPLICATION_ID, and the NEW variant is a separate action
   * string rather than an alias of the first.
   */
  public interface TransferActivityAction{
    public static final String NET_CHANGE_SHOW_DIALOG = "net_change_show_dialog";
    public static final String EXTRA_TAB_DOWNLOAD = "extra_tab_download";
    public static final String ACTION_ACTIVITY_TRANSFER_TAB = APPLICATION_ID + ".client.ui.transfer.transfertabactivity";
    public static final String ACTION_ACTIVITY_TRANSFER_TAB_NEW = APPLICATION_ID + ".client.ui.transfer.transfertabactivitynew";
  }
  
  /**
   * A single action string, written as a literal outside APPLICATION_ID.
   */
  public interface TaskManagerAction{
    public static final String TASKMANAGER_SHOW = "com.chinamobile.mcloud.taskManager.show";
  }
}
