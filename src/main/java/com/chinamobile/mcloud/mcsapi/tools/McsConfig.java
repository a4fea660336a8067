/*
 * Keeps the SDK's settings in one process-wide synchronized map of string keys to objects, and
 * declares the key names that callers and this class use. init fills the map with defaults, turns
 * the per-service HTTPS flags on, and then overlays the contents of whichever of three encrypted
 * settings files context.fileList reports, decrypted through ConfigUtil. Callers then read and
 * write through the static getters and setters. Writing a token key also derives the authorization
 * value, and the user-agent string is built lazily the first time it is requested. save encrypts a
 * caller-supplied map into the highest-precedence file, and cleanUserConfig drops the
 * login-related entries.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All state and methods are static, so the map is shared by every caller in the process and init
 * is what seeds it.
 */
public final class McsConfig {
	private static final String TAG = "McsConfig";
	/**
	 * 配置文件名称
	 */
	public static final String CONFIG_XML_NAME = "mcsConfig";
	/**
	 * File names looked up by load. When several exist, mcsConfigSuper wins over mcsConfigEx,
	 * which wins over mcsConfig, and only the winning file is read; save always writes
	 * mcsConfigSuper.
	 */
	public static final String CONFIG_EX_XML_NAME = "mcsConfigEx";
	public static final String CONFIG_SUPER_XML_NAME = "mcsConfigSuper";
	/**
	 * 当前用户登录信息
	 */
	public static final String USER_ACCOUNT = "user_account";
	/**
	 * Together with USER_ACCOUNT above, every user key down to USER_OAUTH_APPKEY is removed by
	 * cleanUserConfig. When USER_TOKEN is written, set and setString pass whatever USER_ACCOUNT
	 * holds at that moment to CommonUtil.getBase64Token.
	 */
	public static final String USER_PASS_SHA = "user_pass_sha";
	public static final String USER_TOKEN = "user_token";
	public static final String USER_ACCESS_TOKEN = "userext_accessToken";
	public static final String USER_TOKEN_EXPIRE = "user_token_expire";
	public static final String USER_TOKEN_REFRESH_TIME = "user_token_refresh_time";	
	/**
	 * set and setString derive this key. For USER_TOKEN it becomes "Basic " plus
	 * CommonUtil.getBase64Token(token, account); for USER_TOKEN_OAUTH_ACCESS it becomes "Bearer "
	 * plus the token. Whichever of the two was written last decides the value.
	 */
	public static final String USER_AUTHOR_KEY = "user_author_key";
	public static final String USER_SYSID = "user_sysid";	
	public static final String USER_PINTYPE = "user_pintype";
	////////////////////////
	public static final String USER_SECURE1 = "user_secure1";
	public static final String USER_SECURE2 = "user_secure2";
	public static final String USER_NDUID = "user_nduid";
	public static final String USER_DEVICEID = "user_deviceid";		
	public static final String USER_LOGIN_ID = "user_loginid";		
	public static final String USER_LOGIN_NAME = "user_loginname";		
	public static final String USER_LOGIN_TYPE = "user_logintype";		
	public static final String USER_LOGIN_PASS = "user_loginpass";		
	public static final String USER_PASS_TYPE = "user_passtype";		
	public static final String USER_LOGIN_EXTINFO = "user_loginextinfo";		
	public static final String USER_LOGIN_SOURCE = "user_loginxsource";
	public static final String USER_TOKEN_OAUTH_ACCESS = "user_token_oauth_access";
	public static final String USER_TOKEN_OAUTH_REFRESH = "user_token_oauth_refresh";
	public static final String USER_OAUTH_APPID = "user_oauth_appid";
	public static final String USER_OAUTH_APPKEY = "user_oauth_appkey";
	
	/**
	 * 安全设置
	 */
	public static final String USER_HTTPS_ALL = "use_https_all";
	/**
	 * Together with USER_HTTPS_AUTH above and the two *_HTTPS_NEED keys below, these nine flags
	 * are set to true by setAllHttps, both during init and whenever setBoolean receives
	 * USER_HTTPS_ALL; init never stores USER_HTTPS_ALL itself.
	 */
	public static final String USER_HTTPS_AUTH = "use_https_auth";
	public static final String USER_HTTPS_HICLOUD_FILE = "use_https_hicloud_file";
	public static final String USER_HTTPS_HICLOUD_MSG = "use_https_hicloud_msg";
	public static final String USER_HTTPS_HICLOUD_SHARE = "use_https_hicloud_share";
	public static final String USER_HTTPS_HICLOUD_TRANS = "use_https_hicloud_trans";
	public static final String USER_HTTPS_HICLOUD_CONF = "use_https_hicloud_conf";
	public static final String USER_HTTPS_HICLOUD_CONTACT = "use_https_hicloud_contact";
	public static final String CAB_HTTPS_NEED = "cab_https_need";
	public static final String OSE_TATA_HTTPS_NEED = "ose_tata_https_need";
	
	public static final String SERVER_CERT_CONTENT = "server_cert_content";
	public static final String SERVER_CERT_NOT_BEFORE = "server_cert_not_before";
	
	/**
	 * 当前用户的其它字段扩展数据集
	 */
	public static final String USER_EXT = "Userext_";
	/**
	 * getExtInfo collects keys that start with the "Userext_" prefix, and cleanUserConfig removes
	 * them. The match is case-sensitive, so USER_ACCESS_TOKEN ("userext_accessToken") is not
	 * covered by it and is removed by name instead.
	 */
	public static final String USER_EXT_PASSID = "Userext_passID";
	/**
	 * 当前业务数据的动态配置数据集
	 */
	public static final String INFO = "Info_";
	/**
	 * setDynamicConfig prepends the "Info_" prefix, and getServInfo returns every non-empty String
	 * entry whose key carries it, including these three keys.
	 */
	public static final String INFO_CYTXL_URL = "Info_cytxlurl";
	public static final String INFO_FEEDBACK_URL = "Info_fburl";
	public static final String INFO_MARKET_URL = "Info_marketurl";
	/**
	 * 与服务相关的
	 */
	public static final String AUTH_AUTOFILL_CHECKVERSION = "autoFillCheckVersion";
	public static final String AUTH_AUTOFILL_ROUTECODE = "autoFillRouteCode";
	public static final String AUTH_TOKEN_TIMEOUT = "Auth_Token_Timeout";
	/**
	 * init stores this as an Integer under AUTH_TOKEN_TIMEOUT, so get returns the text "600" and
	 * getObject returns the Integer.
	 */
	public static final int AUTH_TOKEN_TIMEOUT_DEF = 600;
	public static final String CONF_POPUP = "conf_popup";
	public static final String CONF_HBTIME = "conf_hbtime";
	public static final String CONF_SVNUSER = "conf_svnuser";
	public static final String CONF_SVNPWD = "conf_svnpwd";
	public static final String CONF_IMSUSER = "conf_imsuser";
	public static final String CONF_IMSPWD = "conf_imspwd";
	public static final String CONF_PUBKEY = "conf_pubkey";
	public static final String CONF_CTDACCESSCODE = "conf_ctdaccesscode";
	public static final String CONF_IMSDOMAIN = "conf_imsdomain";
	public static final String CONF_RVCENABLED = "conf_rvcenabled";
	public static final String CONF_ENDDATE = "conf_enddate";
	public static final String CONF_ORDERSTAT = "conf_orderstat";
	public static final String CONF_MMS_MAXSIZE = "conf_mms_maxsize";
	public static final String CONF_SMS_MAXSIZE = "conf_sms_maxsize";
	public static final String CONF_EMAIL_MAXSIZE = "conf_email_maxsize";
	public static final String CONF_SMS_SCHEDULE = "conf_sms_schedule";
	
	public static final String CONF_SERVER_VER = "conf_server_ver";
	public static final String COM_CONF = "ComConf_";
	public static final String COM_CONF_VERSION = "ComConf_Version";
	
	////////////////////////
	public static final String MCS_PROGRESSINTERVAL = "Mcs_ProgressInterval";
	public static final String MCS_GZIP_REQUEST = "Mcs_GZip_Request";
	public static final String MCS_GZIP_RESPONSE = "Mcs_GZip_Response";
	public static final String MCS_CONFLICTSTATUS_REPORT = "Mcs_ConflictStatus_Report";
	/**
	 * Values for MCS_CONFLICTSTATUS_REPORT; init stores the YES value, 1.
	 */
	public static final int HICLOUD_CONFLICTSTATUS_REPORT_NO = 0;
	public static final int HICLOUD_CONFLICTSTATUS_REPORT_YES = 1;
	public static final String MCS_NETWORK_RETRYCOUNT="Mcs_Network_RetryCount";
	public static final String MCS_NETWORK_RETRYDELAY="Mcs_Network_RetryDelay";
	public static final String MCS_HTTP_RETRYCODE="Mcs_Http_RetryCode";
	public static final String MCS_HTTP_RETRYCOUNT = "Mcs_Http_RetryCount";
	public static final String MCS_HTTP_RETRYDELAY = "Mcs_Http_RetryDelay";
	public static final String MCS_SERVICE_RETRYCODE="Mcs_Service_RetryCode";
	public static final String MCS_SERVICE_RETRYCOUNT = "Mcs_Service_RetryCount";
	public static final String MCS_SERVICE_RETRYDELAY="Mcs_Service_RetryDelay";
	public static final String MCS_REQUEST_SOCKETBUFFER = "Mcs_Request_SocketBuffer";
	/**
	 * init stores this under MCS_PROGRESSINTERVAL as the Integer 1000.
	 */
	public static final int HICLOUD_PROGRESSINTERVAL_DEF = 1000;
	////////////////////////
	public static final String HICLOUD_GZIP_DOWNLOAD = "hiCloud_GZip_Download";
	public static final String HICLOUD_GZIP_UPLOAD = "hiCloud_GZip_Upload";
	public static final String HICLOUD_FLASHUPLOAD = "hiCloud_flashupload";
	public static final String HICLOUD_FOLDER_PRESET_ID = "hiCloud_Folder_Preset_ID";
	
	/**
	 * Not set by init. get builds it on first request through initUserAgent and caches it in the
	 * map.
	 */
	public static final String HICLOUD_X_USERAGENT = "hiCloud_X_UserAgent";
	public static final String HICLOUD_SERVICE_CHANNEL = "AppChannel";	
	public static final String HICLOUD_FILEOPRLISTDIRSYNCTYPE = "hiCloud_FileOprListDirSyncType";
	/**
	 * Values for HICLOUD_FILEOPRLISTDIRSYNCTYPE; init stores the _DEF value, 0.
	 */
	public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF = 0;
	public static final int HICLOUD_FILEOPRLISTDIRSYNCTYPE_ROOT = 1;
	public static final String HICLOUD_FILEOPRLISTDIRRATE = "hiCloud_FileOprListDirRate";
	public static final int HICLOUD_FILEOPRLISTDIRRATE_DEF = 200;
	public static final String HICLOUD_UPLOAD_EXPIRETIME = "hiCloud_Upload_ExpireTime";
	public static final int HICLOUD_UPLOAD_EXPIRETIME_DEF = 7;
	public static final String HICLOUD_SYNCACHEOPRETION = "hiCloud_SyncCacheOperation";
	/**
	 * init stores the _LOC value (0) under HICLOUD_SYNCACHEOPRETION, not the constant named _DEF
	 * (1).
	 */
	public static final int HICLOUD_SYNCACHEOPRETION_LOC = 0;
	public static final int HICLOUD_SYNCACHEOPRETION_DEF = 1;
	public static final int HICLOUD_SYNCACHEOPRETION_SYNC = 2;
	public static final String HICLOUD_SYNCCACHETIMEOUT = "hiCloud_SyncCacheTimeout";
	public static final int HICLOUD_SYNCCACHETIMEOUT_DEF = 60;
	public static final String HICLOUD_FILE_EXTINFO = "hiCloud_File_ExtInfo";
	public static final String HICLOUD_FILETASK_OVERWRITE = "HiCloud_FileTask_Overwrite";
	public static final String HICLOUD_SAFEBOXTASK_OVERWRITE = "hicloud_safeboxtask_overwrite";
	public static final String HICLOUD_TRANSTASK_ORDER_FAIL = "HiCloud_TransTask_Order_Fail";
	public static final String HICLOUD_TRANSTASK_ORDER_PAUSE = "HiCloud_TransTask_Order_Pause";
	public static final String HICLOUD_TRANSTASK_ORDER_START = "HiCloud_TransTask_Order_Start";
	public static final String HICLOUD_TRANSTASK_ORDER_PENDDING = "hicloud_transtask_order_pendding";
	public static final String HICLOUD_TRANSTASK_MAXTOTAL = "HiCloud_TransTask_MaxTotal";	
	public static final String HICLOUD_TRANSTASK_PHOTOQUALITY = "HiCloud_TransTask_PhotoQuality";
	public static final String HICLOUD_TRANSTASK_DELTMPFILE = "HiCloud_TransTask_DelTmpFile";
	public static final String HICLOUD_FILETASK_THREADS = "HiCloud_FileTask_Threads";
	public static final String HICLOUD_SAFEBOX_TASK_THREADS = "hicloud_safebox_task_threads";
	public static final String HICLOUD_MSG_IGNORDRAF = "HiCloud_Msg_IgnorDraft";
	public static final String HICLOUD_MSG_IGNOREMMS = "HiCloud_Msg_IgnorMMS";
	public static final String HICLOUD_BAKTASK_OVERWRITE = "HiCloud_BakTask_Overwrite";
	public static final String HICLOUD_MSG_BACKUP_THREADS = "HiCloudMsgBackupThreads";
	public static final String HICLOUD_MSG_DELSESSIONMSGS = "HiCloud_Msg_DelSessionMsgs";
	public static final String HICLOUD_MSG_DELSESSIONMAX = "HiCloud_Msg_DelSessionMax";
	public static final String SMS_BACKUP_BATCH_COUNT = "SmsBackupBatchCount";
	public static final String HICLOUD_TIMELINE_BACKUP_PHOTO = "HiCloud_TimeLine_Backup_Photo";
	public static final String HICLOUD_TIMELINE_BACKUP_APP = "HiCloud_TimeLine_Backup_App";
	public static final String HICLOUD_TIMELINE_BACKUP_VIDEO = "HiCloud_TimeLine_Backup_Video";
	public static final String HICLOUD_TIMELINE_RESTORE_PHOTO = "HiCloud_TimeLine_Restore_Photo";
	public static final String HICLOUD_TIMELINE_RESTORE_APP = "HiCloud_TimeLine_Restore_App";
	public static final String HICLOUD_TIMELINE_RESTORE_VIDEO = "HiCloud_TimeLine_Restore_Video";
	public static final String NETMONITOR_STABLEDELAY_MOBILE="NetMonitor_StableDelay_Mobile";
	public static final String NETMONITOR_STABLEDELAY_WIFI="NetMonitor_StableDelay_WIFI";
	public static final String NETMONITOR_STABLESIGNAL_MOBILE="NetMonitor_StableSignal_Mobile";
	public static final String NETMONITOR_STABLESIGNAL_WIFI="NetMonitor_StableSignal_WIFI";
	public static final String STATUS_NETWORK_ID = "Status_Network_ID";
	public static final String STATUS_NETWORK_STATE = "Status_Network_State";
	public static final String STATUS_NETWORK_TYPE = "Status_Network_Type";
	public static final String NET_DETECT_ADDR = "NET_DETECT_ADDR";
	public static final String NET_DETECT_MAGIC = "NET_DETECT_MAGIC";
	public static final String NET_DETECT_MODEL = "NET_DETECT_MODEL";
	public static final String NET_DETECT_PORT = "NET_DETECT_PORT";
	public static final String NET_DETECT_URL = "NET_DETECT_URL";
	public static final String NET_PING_ADDR = "NET_PING_ADDR";
	public static final String NET_PING_MODEL = "NET_PING_MODEL";
	public static final String NET_PING_PORT = "NET_PING_PORT";
	public static final String NET_SNIFFER_ADDR = "NET_SNIFFER_ADDR";
	public static final String NET_SNIFFER_MAGIC = "NET_SNIFFER_MAGIC";
	public static final String NET_SNIFFER_MODEL = "NET_SNIFFER_MODEL";
	public static final String NET_SNIFFER_PORT = "NET_SNIFFER_PORT";
	public static final String NET_SNIFFER_URL = "NET_SNIFFER_URL";
	public static final String USER_PRIMARY_DEVICE_ID = "USER_PRIMARY_DEVICE_ID";
	public static final String DEVICE_INFO = "DEVICE_INFO";
	public static final String X_DEVICE_INFO = "X_DEVICE_INFO";
	public static final String MCLOUD_LOGIN_KEY = "mcloud_login_key";
	public static final String MCLOUD_LOGIN_CPID = "mcloud_login_cpid";
	public static final String ADDR_AAS_HTTPS = "addr_aas_https";
	
	/**
	 * init writes these version keys with string literals equal to these constant values rather
	 * than through the constants. Changing a constant's text would therefore leave init writing
	 * the old key.
	 */
	public static final String HICLOUD_SDK_VERSION = "SDKVersion";
	public static final String HICLOUD_SDK_VERSION_FILE = "SDKVersionFILE";
	public static final String HICLOUD_SDK_VERSION_MSG = "SDKVersionMSG";
	
	public static final String MCS_SDK_VERSION_BASE = "SDKVersionBase";
	
	public static final String MCS_APPLICATION_VERSION = "applicationVersion";
	
	public static final String MCS_APPLICATION_CLIENTTYPE = "applicationClientType";

	/**
	 * When non-empty, these four keys replace the device-derived parts of the user agent built by
	 * initUserAgent: model, os, platform, and an optional "-release" suffix.
	 */
	public static final String MCS_APPLICATION_DEVICE = "mcs_application_device";//机型

	public static final String MCS_APPLICATION_OS = "mcs_application_os";//os

	public static final String MCS_APPLICATION_PLATFORM = "mcs_application_platform";//平台

	public static final String MCS_APPLICATION_RELEASE = "mcs_application_release";//版本

	public static final String HICLOUD_USERROOT_ID = "hiCloud_userroot_id";
	
	public static final String ADDR_AAS = "addr_aas";
	public static final String ADDR_PORTAL = "addr_portal";
	public static final String ADDR_OAUTH_PORTAL = "addr_oauth_portal";
	public static final String ADDR_IMS = "addr_ims";
	public static final String ADDR_INNERIMS = "addr_innerims";
	public static final String ADDR_CAB_HTTP = "addr_cab_http";
	public static final String ADDR_CAB_HTTPS = "addr_cab_https";
	public static final String ADDR_AP = "addr_ap";
	public static final String ADDR_RIF = "addr_rif";
	public static final String ADDR_RIF_HTTPS = "addr_rif_https";
	public static final String ADDR_CABGROUP="addr_cabgroup";
	public static final String ADDR_CABSYNCML="addr_cabsyncml";
	public static final String ADDR_SVNLIST = "addr_svnlist";
	public static final String ADDR_TEP = "addr_tep";
	public static final String ADDR_XMPP= "addr_xmpp";
	public static final String ADDR_BOSH= "addr_bosh";
	public static final String ADDR_VOIPSTUN="addr_voipstun";
	public static final String ADDR_LIVEUPDATE="addr_liveupdate";
	public static final String ADDR_SNSCONNECTOR="addr_snsconnector";
	public static final String ADDR_CHARGE = "addr_charge";
	public static final String ADDR_XMPPADAPTOR = "addr_xmppadaptor";
	public static final String ADDR_CHATSIPURI = "addr_chatsipuri";
	public static final String ADDR_ISBO = "addr_isbo";
	public static final String ESBO_URL = "esbo_Url";
	public static final String PSBO_URL = "psbo_Url";
	public static final String MB_HTTP_URL = "MB_HTTP_URL";
	public static final String MB_HTTPS_URL = "MB_HTTPS_URL";
	public static final String WAP_URL = "wap_url";
	
	/**
	 * 存放在内存中的数据配置集合
	 */
	private static volatile Map<String,Object> configMap = Collections.synchronizedMap(new HashMap<String, Object>());
	
	/**
	 * 初始化必要的字段 
	 * @param context
	 */
	public static void init(Context context){
		/** 校验超时时间 */
		configMap.put(AUTH_TOKEN_TIMEOUT, AUTH_TOKEN_TIMEOUT_DEF);
		/**	是否使用https-总开关 */
		setAllHttps();
		/**	flash-upload */
		configMap.put(HICLOUD_FLASHUPLOAD, true);
		/**	进度回调间隔 */
		configMap.put(MCS_PROGRESSINTERVAL, HICLOUD_PROGRESSINTERVAL_DEF);
		/**	GZip Download */
		configMap.put(HICLOUD_GZIP_DOWNLOAD, false);
		/**	GZip Upload */
		configMap.put(HICLOUD_GZIP_UPLOAD, true);
		// The two Mcs_ GZip flags default to true, while HICLOUD_GZIP_DOWNLOAD above defaults to
		// false.
		configMap.put(MCS_GZIP_REQUEST, true);
		configMap.put(MCS_GZIP_RESPONSE, true);
		/**	清单操作 - 远端/本地/远端&本地 **/
		configMap.put(HICLOUD_FILEOPRLISTDIRSYNCTYPE, HICLOUD_FILEOPRLISTDIRSYNCTYPE_DEF);
		// Integers are stored boxed. Reading them through get yields their decimal text, e.g. 200
		// becomes "200", while getObject returns the Integer itself.
		configMap.put(HICLOUD_FILEOPRLISTDIRRATE, HICLOUD_FILEOPRLISTDIRRATE_DEF);
		configMap.put(HICLOUD_UPLOAD_EXPIRETIME, HICLOUD_UPLOAD_EXPIRETIME_DEF);
		configMap.put(HICLOUD_SYNCACHEOPRETION, HICLOUD_SYNCACHEOPRETION_LOC);
		configMap.put(HICLOUD_SYNCCACHETIMEOUT, HICLOUD_SYNCCACHETIMEOUT_DEF);
		/** 报告冲突状态=0:不报告，1:报告 **/
		configMap.put(MCS_CONFLICTSTATUS_REPORT, HICLOUD_CONFLICTSTATUS_REPORT_YES);
		/** 短信同步时短信的的批量备份数 **/
		configMap.put(SMS_BACKUP_BATCH_COUNT, 50);
		/** 通知删除时，用DELSESSIONMSGS设置“删除会话短信的最大数目”，当超过这个最大数目时会“删除会话”；而DELSESSIONMAX用于控制单次删除会话短信的最大数目 **/
		configMap.put(HICLOUD_MSG_DELSESSIONMSGS, 400);
		configMap.put(HICLOUD_MSG_DELSESSIONMAX, 50);		
		/**	网络监控参数 */
		configMap.put(NETMONITOR_STABLEDELAY_MOBILE, 2000);
		configMap.put(NETMONITOR_STABLEDELAY_WIFI, 2000);
		configMap.put(NETMONITOR_STABLESIGNAL_MOBILE, 20);
		configMap.put(NETMONITOR_STABLESIGNAL_WIFI, 20);
		/**	传输任务需要的参数 */
		/**	并发任务数量 */
		configMap.put(HICLOUD_TRANSTASK_MAXTOTAL, 10);	
		/**	是否 继续上次未完成的任务 */
		configMap.put(HICLOUD_TRANSTASK_ORDER_FAIL, true);
		// Of the four order flags, only the fail case defaults to true.
		configMap.put(HICLOUD_TRANSTASK_ORDER_PAUSE, false);
		configMap.put(HICLOUD_TRANSTASK_ORDER_START, false);
		configMap.put(HICLOUD_TRANSTASK_ORDER_PENDDING, false);
		/**	文件来源：线程池中线程的数量 */
		configMap.put(HICLOUD_FILETASK_THREADS, 2);
		/**	安全盒：线程池中线程的数量 */
		configMap.put(HICLOUD_SAFEBOX_TASK_THREADS, 2);
		configMap.put(HICLOUD_TRANSTASK_DELTMPFILE, true);
		configMap.put(MCS_NETWORK_RETRYCOUNT, 3);
		// 15*1000 is 15000. The network, HTTP and service retry groups each default to 3 attempts
		// with this same delay.
		configMap.put(MCS_NETWORK_RETRYDELAY, 15*1000);
		configMap.put(MCS_HTTP_RETRYCODE, "");
		configMap.put(MCS_HTTP_RETRYCOUNT, 3);
		configMap.put(MCS_HTTP_RETRYDELAY, 15*1000);
		// Stored as one comma-separated String, so get and getObject both return it exactly as
		// written here.
		configMap.put(MCS_SERVICE_RETRYCODE, "9400,9402,9404,9406,9138,204029400,204029402,204029404,204029406,204029138");
		configMap.put(MCS_SERVICE_RETRYCOUNT, 3);
		configMap.put(MCS_SERVICE_RETRYDELAY, 15*1000);
		configMap.put(AUTH_AUTOFILL_CHECKVERSION, true);
		configMap.put(AUTH_AUTOFILL_ROUTECODE, true);
		configMap.put(HICLOUD_TIMELINE_BACKUP_PHOTO,true);
		configMap.put(HICLOUD_TIMELINE_BACKUP_APP,true);
		configMap.put(HICLOUD_TIMELINE_BACKUP_VIDEO,true);
		configMap.put(HICLOUD_TIMELINE_RESTORE_PHOTO,true);
		configMap.put(HICLOUD_TIMELINE_RESTORE_APP,true);
		configMap.put(HICLOUD_TIMELINE_RESTORE_VIDEO,true);
		/**	缺省的request缓冲 */
		configMap.put(MCS_REQUEST_SOCKETBUFFER, 64*1024);	
		/**	用于登陆的cpid */
		configMap.put(MCLOUD_LOGIN_CPID, 58);
		
		/**	激活版本 */
		configMap.put("SDKVersion", "2.4");
		// These literal keys equal HICLOUD_SDK_VERSION_FILE, HICLOUD_SDK_VERSION_MSG,
		// MCS_SDK_VERSION_BASE and MCS_APPLICATION_VERSION. initUserAgent reads the last two to
		// pick the version part.
		configMap.put("SDKVersionFILE", "2.4");
		configMap.put("SDKVersionMSG", "2.4");
		configMap.put("SDKVersionBase", "2.4");
		configMap.put("applicationVersion", "2.4");
		// The same text is what get returns for MCS_APPLICATION_CLIENTTYPE when this entry is
		// missing or null.
		configMap.put("applicationClientType", "782");
		
		configMap.put(HICLOUD_MSG_IGNORDRAF, true);
		configMap.put(HICLOUD_MSG_IGNOREMMS, false);
		// The overwrite modes are Integers, while the message-ignore settings above are Booleans.
		// getBoolean on one of these keys yields false, since "0" is not "true".
		configMap.put(HICLOUD_FILETASK_OVERWRITE, 0);
		configMap.put(HICLOUD_SAFEBOXTASK_OVERWRITE, 0);
		configMap.put(HICLOUD_BAKTASK_OVERWRITE, 0);		
		
		configMap.put(NET_DETECT_MAGIC, "Mcloud-Mcs");
		configMap.put(NET_SNIFFER_MAGIC, "Mcloud-Mcs");
		/**	加载配置文件到configMap中 */
		load(context);
	}
	
	/**
	 * 内存配置信息
	 * @param key
	 * @param value
	 */
	public static void set(String key, Object value) {
		// The value is stored before the token check, so get(USER_TOKEN) below reads it back as
		// text; a non-String token goes through String.valueOf.
		configMap.put(key, value);
		// Only the two token keys have side effects, and each recomputes USER_AUTHOR_KEY. A null
		// or empty token skips the update and leaves any earlier author key in the map.
		if (USER_TOKEN.equals(key)) {
			String token = get(USER_TOKEN);
			if (!TextUtils.isEmpty(token)) {
				// The account is whatever USER_ACCOUNT holds now, or null if it is absent. A null
				// result from CommonUtil leaves USER_AUTHOR_KEY unchanged.
				String base64Token = CommonUtil.getBase64Token(token, get(USER_ACCOUNT));
				if (base64Token != null) {
					configMap.put(USER_AUTHOR_KEY, "Basic " + base64Token);
					LogWrapper.d(TAG, "USER_AUTHOR_KEY updated");
				}
			}
		} else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
			String token = get(USER_TOKEN_OAUTH_ACCESS);
			if (!TextUtils.isEmpty(token)) {
				// For example, token "abc" gives "Bearer abc". Both branches write the same key,
				// so the scheme reflects whichever token was set most recently.
				configMap.put(USER_AUTHOR_KEY, "Bearer " + token);
				LogWrapper.d(TAG, "USER_AUTHOR_KEY updated");
			}
		}
	}
	
	/**
	 * 设置字符串
	 * @param key
	 * @param value
	 */
	public static void setString(String key, String value) {
		// Same logic as set, limited to String values; any change to the author-key derivation has
		// to be made in both methods.
		configMap.put(key, value);
		if (USER_TOKEN.equals(key)) {
			String token = get(USER_TOKEN);
			if (!TextUtils.isEmpty(token)) {
				String base64Token = CommonUtil.getBase64Token(token, get(USER_ACCOUNT));
				if (base64Token != null) {
					configMap.put(USER_AUTHOR_KEY, "Basic " + base64Token);
					LogWrapper.d(TAG, "USER_AUTHOR_KEY updated");
				}
			}
		} else if (USER_TOKEN_OAUTH_ACCESS.equals(key)) {
			String token = get(USER_TOKEN_OAUTH_ACCESS);
			if (!TextUtils.isEmpty(token)) {
				configMap.put(USER_AUTHOR_KEY, "Bearer " + token);
				LogWrapper.d(TAG, "USER_AUTHOR_KEY updated");
			}
		}
	}
	
	/**
	 * 设置int值
	 * @param key
	 * @param value
	 */
	public static void setInt(String key, int value) {
		// A plain put with no token handling. Even for USER_TOKEN or USER_TOKEN_OAUTH_ACCESS,
		// USER_AUTHOR_KEY is not refreshed through this path.
		configMap.put(key, value);
	}
	
	/**
	 * 设置boolean值
	 * @param key
	 * @param value
	 */
	public static void setBoolean(String key, boolean value) {
		// For USER_HTTPS_ALL, setAllHttps switches all nine per-service flags to true whether
		// value is true or false. Only the USER_HTTPS_ALL entry itself records the value passed.
		if(USER_HTTPS_ALL.equals(key)) {
			setAllHttps();
		} 
		configMap.put(key, value);
	}
	
	/**
	 * 内存配置信息
	 * @param key
	 * @return
	 */
	public static Object getObject(String key) {
		// Returns null both for an absent key and for a key mapped to null. containsKey and get
		// each lock the map separately.
		if (!configMap.containsKey(key)) {
			return null;
		}
		return configMap.get(key);
	}
	
	/**
	 * 内存配置信息 转换成Boolean
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getObjectConvert(String key, boolean defaultValue) {
		// The cast accepts only a Boolean or null. A value stored as an Integer or String, e.g.
		// through setInt or setString, throws ClassCastException rather than falling back to
		// defaultValue.
		Boolean ret = (Boolean)getObject(key);
		if (ret == null) {
			return defaultValue;
		}
		return ret.booleanValue();
	}
	
	/**
	 * 获取内存配置信息
	 * @param key
	 * @return
	 */
	public static String get(String key) {
		// When the user agent is absent, initUserAgent computes and stores it, and it is then read
		// back. initUserAgent only calls get for other keys, so this does not recurse. Later
		// changes to the version or MCS_APPLICATION_* keys appear only after initUserAgent runs
		// again or this key is removed.
		if (TextUtils.equals(key, HICLOUD_X_USERAGENT)) {
			Object value = configMap.get(HICLOUD_X_USERAGENT);
			if (value == null) {
				initUserAgent();
			} 
			return String.valueOf(configMap.get(key));
		} else if (TextUtils.equals(key, MCS_APPLICATION_CLIENTTYPE)) {
			// A missing or null client type yields "782". Any stored value falls through to the
			// general path below.
			Object value = configMap.get(key);
			if (value == null) {
				return "782";
			} 
		} 

		// General path: null for an absent key or a null value, otherwise String.valueOf, so
		// Boolean true becomes "true" and Integer 3 becomes "3".
		if (!configMap.containsKey(key)) {
			return null;
		}
		Object value = configMap.get(key);
		if (value == null) {
			return null;
		}
		return String.valueOf(value);
	}
	
	/**
	 * 带默认值的获取内存配置信息
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		// defaultValue is used only when get returns null. Any stored text goes through
		// Boolean.valueOf, which is true only for "true" in any letter case. For example, an
		// Integer 1 reads as "1" and so as false, not as the default.
		boolean ret = defaultValue;
		String value = get(key);
		if (value == null) 
			return ret;
		ret = Boolean.valueOf(value);
		return ret;
	}
	
	/**
	 * 设置动态配置
	 * @param key
	 * @param value
	 */
	public static void setDynamicConfig(String key, String value) {
		// The key is prefixed with "Info_": "fburl" becomes "Info_fburl", which equals
		// INFO_FEEDBACK_URL and is picked up by getServInfo.
		configMap.put(INFO + key, value);
	}
	
	/**
	 * 获取所有的动态配置集
	 * @return
	 */
	public static Map<String,String> getServInfo() {
		// Returns a new HashMap separate from configMap. Keys keep their "Info_" prefix, and
		// entries whose value is null, empty or not a String are left out.
		Map<String,String> map = new HashMap<String, String>();
		// Iterating a Collections.synchronizedMap needs a manual lock on the map itself. Without
		// this block, a concurrent put could raise ConcurrentModificationException during the
		// loop.
		synchronized (configMap) {
		for (Map.Entry<String, Object> entry : configMap.entrySet()) {
			final String name = entry.getKey();
			if (name.startsWith(INFO) && 
					entry.getValue() != null &&
					entry.getValue() instanceof String &&
					!TextUtils.isEmpty((String)entry.getValue())) {
				map.put(entry.getKey(), (String) entry.getValue());
			}
		}
		}
		return map;
	}
	
	/**
	 * 获取用户扩展信息集
	 * @return
	 */
	public static synchronized Map<String, String> getExtInfo() {
		// Same filter and copy as getServInfo, using the "Userext_" prefix. The method also holds
		// the class lock, which cleanUserConfig shares; the lock is reentrant, so calling this
		// from there does not block.
		Map<String, String> extInfo = new HashMap<String, String>();
		synchronized (configMap) {
		for (Map.Entry<String, Object> entry : configMap.entrySet()) {		
			final String name = entry.getKey();
			if (name.startsWith(USER_EXT) && 
					entry.getValue() != null &&
					entry.getValue() instanceof String &&
					!TextUtils.isEmpty((String)entry.getValue())) {
				extInfo.put(entry.getKey(), (String) entry.getValue());
			}
		}
		}
		return extInfo;
	}
	
	/**
	 * 移除内存中的配置数据
	 */
	public static void remove(String key){
		// Removing an absent key has no effect.
		configMap.remove(key);
	}
	
	/**
	 * 内存中的配置信息存储到文件
	 * @param data
	 */
	public static void save(Map<String, String> data) {
		LogWrapper.d(TAG, "BEGIN save");
		// Only the caller-supplied data is written, not configMap. When map2Xml yields null or
		// empty text, nothing is fetched or written.
		String xmlStr = ConfigUtil.map2Xml(data);
		if (TextUtils.isEmpty(xmlStr)) {
			LogWrapper.w(TAG, "data is null or empty.");
			return;
		}
		byte[] key = null;
		try {
			// Always uses the super key type, which matches the file name chosen below, so the
			// next load reads this file first and decrypts it with the same type's key.
			key = ConfigUtil.getKey(ConfigUtil.TYPE_CONFIG_SUPER);
		} catch (Exception e) {
			LogWrapper.w(TAG, "get encrypt key failed.", e);
			return;
		}
		
		byte[] result = null;
		try {
			// getBytes uses the platform default charset, the same one new String uses in
			// loadConfigByType, so text written here decodes the same way on load.
			result = ConfigUtil.aes128encrypt(xmlStr.getBytes(), key);
		} catch (Exception e) {
			LogWrapper.w(TAG, "encryptAES failed.", e);
			return;
		}
		
		// Each stage catches its own failure, logs it and stops, so no exception reaches the
		// caller. A write failure still falls through to the closing log line.
		try {
			String path = CONFIG_SUPER_XML_NAME;
			ConfigUtil.write2File(result, path);
		} catch (Exception e) {
			LogWrapper.w(TAG, "write file failed.", e);
		}
		
		LogWrapper.d(TAG, "end save");
	}
	
	/**
	 * 加载配置文件到内存中 
	 * @param context
	 */
	private static void load(Context context) {
		// Runs at the end of init, after the defaults are in place, so entries the file
		// contributes for the same keys replace those defaults.
		LogWrapper.d(TAG, "BEGIN load");
		// These flags record which of the three file names exist. Afterwards, exactly one file is
		// loaded by precedence super, then ex, then plain; with none present, configMap keeps only
		// init's defaults.
		boolean simple = false;
		boolean special = false;
		boolean siri = false;
		// Only the presence of each name is checked here; contents are read later through
		// ConfigUtil.readFromFile.
		String[] names = context.fileList();
		for (String name : names) {
			if (CONFIG_XML_NAME.equals(name)) {
				simple = true;
			} else if (CONFIG_EX_XML_NAME.equals(name)) {
				special = true;
			} else if (CONFIG_SUPER_XML_NAME.equals(name)) {
				siri = true;
			}
		}
		// 超级加密
		if (siri) {
			LogWrapper.d(TAG, "start load mcsconfigSuper");
			loadConfigByType(ConfigUtil.TYPE_CONFIG_SUPER);
			LogWrapper.d(TAG, "end load mcsconfigSuper");
		} else if (special) {// 特殊加密
			LogWrapper.d(TAG, "start load mcsconfigEx");
			loadConfigByType(ConfigUtil.TYPE_CONFIG_EX);
			LogWrapper.d(TAG, "end load mcsconfigEx");
		} else if (simple) {// 普通加密
			LogWrapper.d(TAG, "start load mcsconfig");
			loadConfigByType(ConfigUtil.TYPE_CONFIG);
			LogWrapper.d(TAG, "end load mcsconfig");
		}
		LogWrapper.d(TAG, "end load");
	}
	
	/**
	 * Reads, decrypts and merges one file. Each inner stage logs and returns on failure, so that
	 * file adds nothing to configMap. The outer catch covers failures in readFromFile and any
	 * other unexpected exception.
	 */
	private static void loadConfigByType(int type) {
		// 加密方式处理 - 取得所有的加密配置文件
		byte[] data = null;
		try {
			if (type == ConfigUtil.TYPE_CONFIG) {// mcsConfig
				data = ConfigUtil.readFromFile(CONFIG_XML_NAME);
			} else if (type == ConfigUtil.TYPE_CONFIG_EX) {// mcsConfigEx
				data = ConfigUtil.readFromFile(CONFIG_EX_XML_NAME);
			} else if (type == ConfigUtil.TYPE_CONFIG_SUPER) {// mcsConfigSuper
				data = ConfigUtil.readFromFile(CONFIG_SUPER_XML_NAME);
			}
			// The key is chosen by the same type as the file, so each file is decrypted with its
			// own type's key.
			byte[] key = null;
			try {
				key = ConfigUtil.getKey(type);
			} catch (Exception e) {
				LogWrapper.w(TAG, "get encrypt key failed.", e);
				return;
			}
			
			byte[] resultAes128dec = null;
			try {
				resultAes128dec = ConfigUtil.aes128decrypt(data, key);
			} catch (Exception e) {
				LogWrapper.w(TAG, "encryptAES failed.", e);
				return;
			}
			
			try {
				String xmlContent = new String(resultAes128dec);
				// configMap itself is passed, not a copy, so the parsed entries go into the live
				// map. The last argument is true only for types numerically below 2, and its
				// effect lies inside ConfigUtil.writeXml2Map.
				ConfigUtil.writeXml2Map(configMap, xmlContent, type < 2);
			} catch (Exception e) {
				LogWrapper.w(TAG, "write to map failed.", e);
			}
		} catch (Exception e) {
			LogWrapper.w(TAG, "get configfailed", e);
		}
	}
	
	/**
	 * 清理内存中的用户配置
	 */
	public static synchronized void cleanUserConfig() {
		// 用户基本信息
		remove(USER_ACCOUNT);
		// Keys are removed one at a time, and set and get do not take the class lock. A concurrent
		// reader can therefore see some login keys already gone while others remain.
		remove(USER_PASS_SHA);
		remove(USER_TOKEN);
		remove(USER_ACCESS_TOKEN);
		remove(USER_TOKEN_EXPIRE);
		remove(USER_AUTHOR_KEY);
		remove(USER_SYSID);
		remove(USER_PINTYPE);
		// 登录扩展信息
		remove(USER_SECURE1);
		remove(USER_SECURE2);
		remove(USER_NDUID);
		remove(USER_DEVICEID);		
		remove(USER_LOGIN_ID);		
		remove(USER_LOGIN_NAME);		
		remove(USER_LOGIN_TYPE);		
		remove(USER_LOGIN_PASS);		
		remove(USER_PASS_TYPE);		
		remove(USER_LOGIN_EXTINFO);		
		remove(USER_LOGIN_SOURCE);
		remove(USER_TOKEN_OAUTH_ACCESS);
		remove(USER_TOKEN_OAUTH_REFRESH);
		remove(USER_OAUTH_APPID);
		remove(USER_OAUTH_APPKEY);
		remove(USER_TOKEN_REFRESH_TIME);
		
		// getExtInfo returns a copy, so removing from configMap in this loop does not disturb the
		// iteration. That copy holds only Userext_ entries with non-empty String values, so
		// entries with other values stay in the map.
		for(Map.Entry<String, String> entry : getExtInfo().entrySet()) {
			remove(entry.getKey());
		}
	}
	
	/**
	 * platform|model|os|version[-release]
	 */
	public static void initUserAgent() {
		// Each part starts from the device and can be overridden. A null MODEL becomes empty text,
		// and a null RELEASE leaves os empty unless MCS_APPLICATION_OS supplies it.
		String model = Build.MODEL;
		if(model == null) {
			model = "";
		}
		String os = "";
		String androidVer = Build.VERSION.RELEASE;
		if(androidVer != null) {
			StringBuffer sb = new StringBuffer("android ");
			sb.append(androidVer);
			os = sb.toString();
		}
		// version is SDKVersionBase unless applicationVersion is non-empty; init sets both to
		// "2.4". If both are missing, get returns null and append writes the text "null".
		String baseSdkVersion = get(MCS_SDK_VERSION_BASE);
		String applicationVersion = get(MCS_APPLICATION_VERSION);
		String version = baseSdkVersion;
		if(!TextUtils.isEmpty(applicationVersion)) {
			version = applicationVersion;
		}

		String release =  get(MCS_APPLICATION_RELEASE);
		String applicationOs =  get(MCS_APPLICATION_OS);
		if(!TextUtils.isEmpty(applicationOs)) {
			os = applicationOs;
		}
		String applicationDevice =  get(MCS_APPLICATION_DEVICE);
		if(!TextUtils.isEmpty(applicationDevice)) {
			model = applicationDevice;
		}
		String applicationPlatform =  get(MCS_APPLICATION_PLATFORM);
		String plat = "android";
		if(!TextUtils.isEmpty(applicationPlatform)) {
			plat = applicationPlatform;
		}		
		// For example, with MODEL "M1", release "10" and no overrides, the result is
		// "android|M1|android 10|2.4". With MCS_APPLICATION_RELEASE set to "b1", it becomes
		// "android|M1|android 10|2.4-b1".
		StringBuffer sb = new StringBuffer(plat);
		sb.append("|");
		sb.append(model);
		sb.append("|");
		sb.append(os);
		sb.append("|");
		sb.append(version);
		if(!TextUtils.isEmpty(release)) {
			sb.append("-");
			sb.append(release);
		}
		// Overwrites any earlier value, so calling this again refreshes what
		// get(HICLOUD_X_USERAGENT) returns.
		configMap.put(HICLOUD_X_USERAGENT, sb.toString());
	}
	/**
	 * 把支持所有加密服务接口，默认全部采用https
	 */
	private static void setAllHttps() {
		// Only ever sets these nine flags to true, never false, and does not write USER_HTTPS_ALL
		// itself.
		configMap.put(USER_HTTPS_AUTH, true);
		configMap.put(USER_HTTPS_HICLOUD_FILE, true);
		configMap.put(USER_HTTPS_HICLOUD_MSG, true);
		configMap.put(USER_HTTPS_HICLOUD_SHARE, true);
		configMap.put(USER_HTTPS_HICLOUD_TRANS, true);
		configMap.put(USER_HTTPS_HICLOUD_CONF, true);
		configMap.put(USER_HTTPS_HICLOUD_CONTACT, true);
		configMap.put(CAB_HTTPS_NEED, true);
		configMap.put(OSE_TATA_HTTPS_NEED, true);
	}
}
