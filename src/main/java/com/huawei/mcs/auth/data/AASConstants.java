/*
 * Collects string literals as public constants so other code can name authentication result keys,
 * server addresses, limits and user settings without repeating the text. Most are typed String,
 * but several are declared as Object while still holding string values. Lookups that compare keys
 * exactly must use the spelling and case of each value as written, which sometimes differs from
 * the constant name.
 */
package com.huawei.mcs.auth.data;

public class AASConstants
{
    /**
     * The key text is the Java keyword "return". That is harmless as a string, but it cannot be
     * used as an identifier.
     */
    public static final String RETURN_RESULT = "return";
    
    public static final String USER = "user";
    
    public static final String ACCOUNT = "account";
    
    public static final String USER_ID = "userid";
    
    public static final String USER_PWD = "usrPwd";
    
    public static final String LOGIN_ID = "loginid";
    
    /**
     * This one is declared Object though it holds a String. It works as a map key or with equals,
     * but needs a cast wherever a String parameter is required.
     */
    public static final Object EXPIRY_DATE = "expiryDate";
    
    public static final String LAST_LOGIN_IP = "lastloginip";
    
    public static final String AUTH_TOKEN = "authToken";
    
    /**
     * expiretime and atExpiretime are distinct keys, so code reading one will not find the other.
     */
    public static final String EXPIRE_TIME = "expiretime";
    
    public static final String AT_EXPIRE_TIME = "atExpiretime";
    
    /**
     * hbtime here and heartime below are separate keys with different text.
     */
    public static final String HBTIME = "hbtime";
    
    public static final String SNSCONNECTOR_URL = "snsconnectorurl";
    
    public static final String MB_HTTP_URL = "mbhttpurl";
    
    public static final String MB_HTTPS_URL = "mbhttpsurl";
    
    public static final String CABHTTP_URL = "cabhttpurl";
    
    public static final String CABHTTPS_URL = "cabhttpsurl";
    
    public static final String CTD_ACCESS_CODE = "ctdaccesscode";
    
    public static final String CABSYNCML_URL = "cabsyncmlurl";
    
    public static final String CABGROUP_URL = "cabgroupurl";
    
    public static final String EXT_INFO = "extInfo";
    
    public static final String EXT_SEC_INFO = "extSecInfo";
    
    /**
     * The value starts with a capital I, unlike most keys here, so exact-match lookups must keep
     * that case.
     */
    public static final String IMSDOMAIN = "Imsdomain";
    
    public static final String IMSUSER = "imsuser";
    
    public static final String IMSPWD = "imspwd";
    
    public static final String IMSADDR = "imsaddr";
    
    /**
     * The value starts with a capital letter, matching Imsdomain rather than imsaddr.
     */
    public static final String INNER_IMS_ADDR = "Innerimsaddr";
    
    public static final String XMPPADDER = "xmppaddr";
    
    public static final String XMPPADAPTORADDR = "xmppadaptoraddr";
    
    public static final String SBC = "sbc";
    
    public static final String APADDER = "apaddr";
    
    public static final String AREA_CODE = "areaCode";
    
    public static final String PROTECT_RECORD_ID = "protectRecordId";
    
    public static final String LOGIN_AUTH_INFO_RECORD_ID = "logInAuthInfoRecordId";
    
    public static final String PROTECT_RECID_INVALID_TIME = "protectRecIdInvalidTime";
    
    public static final String RECORDID_INVALID_TIME = "recordIdInvalidTime";
    
    /**
     * This is also Object-typed. Like EXPIRY_DATE, it needs a cast for String-only parameters.
     */
    public static final Object LANG = "lang";
    
    public static final String DEVICEID = "deviceid";
    
    public static final String TEP_URL = "tepurl";
    
    public static final String RIF_URL = "rifurl";
    
    public static final String RIF_HTTPS_URL = "rifhttpsurl";
    
    public static final String LIVEUPDATE_URL = "liveupdateurl";
    
    public static final String PING_URL = "pingurl";
    
    public static final String TOKEN = "token";
    
    public static final String RVC_ENABLED = "rvcenabled";
    
    public static final String HEART_TIME = "heartime";
    
    /**
     * The value is testTermConnectURL, so it differs in both case and spelling from the constant
     * name.
     */
    public static final String TEST_TERM_CONNETCU_URL = "testTermConnectURL";
    
    public static final String CHARGEURL = "chargeUrl";
    
    public static final String FUN_ID = "funcId";
    
    public static final String CHAT_SERVER_SIPURI = "ChatServerSIPURI";
    
    public static final String MMS_MAXSIZE = "mmsmaxsize";
    
    public static final String SMS_MAXSIZE = "smsmaxsize";
    
    public static final String EMAIL_MAXSIZE = "emailmaxsize";
    
    public static final String USER_EXT_INFO = "userExtInfo";
    
    public static final String ISBO_URL = "isboUrl";
    
    public static final String ND_UID = "nduid";
    
    public static final String PUBLEY = "pubkey";
    
    public static final String VOIP_STUN_URL = "voipStunUrl";
    
    public static final String SERVER_VER = "srvInfoVer";
    
    public static final String SMSS_CHEDULE = "smsschedule";
    
    /**
     * The only value here written with underscores, as popup_mini_window.
     */
    public static final String POPUP_MINI_WINDOW = "popup_mini_window";
    
    /**
     * The constant name ends in MAP, but the key text is just clientVersion.
     */
    public static final String CLIENT_VERSION_MAP = "clientVersion";
    
    public static final String BOSH_URL = "boshurl";
    
    public static final String PORTAL_URL = "portalurl";
    
    /**
     * This one is declared Object, as are every constant from LOGIN_FAIL_COUNT through STATUS
     * except where declared String.
     */
    public static final Object LOGIN_FIRST_TIME = "loginfirsttime";
    
    public static final String HTS_LIST = "htslist";
    
    /**
     * The value is spelled primDevceID exactly, and key matching depends on that spelling.
     */
    public static final String PRIM_DEVICE_ID = "primDevceID";
    
    public static final String SVNLIST = "svnlist";
    
    public static final String SVNUSER = "svnuser";
    
    public static final String SVNPWD = "svnpwd";
    
    /**
     * The value is domain, not Imsdomain, so this key and IMSDOMAIN never match each other.
     */
    public static final String THIRD_LOGIN_IMSDOMAIN = "domain";
    
    /**
     * Declared Object like LOGIN_FIRST_TIME. The group through STATUS shares this type.
     */
    public static final Object LOGIN_FAIL_COUNT = "loginFailCount";
    
    public static final Object IS_TMP_PWD = "isTmpPwd";
    
    public static final Object LOGIN_CD = "loginCd";
    
    public static final Object GLOBAL_DIR_SYNC = "globalDirSync";
    
    public static final Object SERVER_INFO = "serverinfo";
    
    public static final Object DESC = "desc";
    
    public static final Object STATUS = "status";
    
    /**
     * From here to the end, the constants are String-typed again.
     */
    public static final String PROV_CODE = "provCode";
    
    public static final String END_DATE = "endDate";
    
    public static final String ORDER_STAT = "orderStat";
}
