/*
 * Process-wide singleton holding mutable runtime settings: exit, login and first-run flags, the
 * log level, location values, backup status codes, scan paths and image size thresholds. Most
 * members are plain getters and setters over in-memory fields, and nothing is persisted except
 * through ConfigUtil.LocalConfigUtil in isLogined and UrlConfig. isLogined decides login state
 * from two stored times. The nested UrlConfig resolves each URL from the live McsConfig value,
 * then a locally saved copy, then a built-in default. Only instance creation is synchronized.
 */
package com.chinamobile.mcloud.client.common;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.mcloud.client.component.log.LogLevel;
import com.chinamobile.mcloud.client.logic.model.LoginFetionResultModel;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

public class GlobalConfig {
    /**
     * Created lazily by getInstance and then shared. Reads and writes of the fields below take no
     * lock.
     */
    private static GlobalConfig mInstance;

    private boolean mIsExitFlag = false;
    private boolean mIsLoginFlag = false;
    private boolean mIsDeleteContact = false;
    /**
     * Captured once when the singleton is built; later changes inside LogUtil are not seen here
     * unless setLogLevel is called.
     */
    private LogLevel mLogLevel = LogUtil.getLogLevel();
    /**
     * Default until setCurrentVersion replaces it.
     */
    private int mVersion = 150;
    private boolean mIsFirstRun = true;
    private boolean mIsShowInListView = false;
    /**
     * Boxed Boolean fields: their setters accept null and the getters return it unchanged.
     */
    private Boolean isFirstShowForAnnouncement = true;
    private Boolean isGetCategoryId = false;
    private String latitude;
    private String longitude;
    private double dLatitude;
    private double dLongitude;
    /**
     * Starting status codes kept exactly as given; each setter overwrites its code with any int,
     * with no range check.
     */
    private int mSmsBackupStatus = -2147483635;
    private int mApplicationStatus = 385875973;
    private int mPhotoBackupStatus = 570425357;
    private int mVideoBackupStatus = 587202565;
    private int mContactsStatus = 1342177291;
    
    private int mLoginStatus = 268435456;
    
    private LoginFetionResultModel.LoginFetionResult mLoginResultInfo;
    
    /**
     * Read from Environment once at construction. The two scan paths below are built from it in
     * the same pass, so with storage at /sdcard they start as /sdcard/M_Cloud/ and
     * /sdcard/M_Cloud/temp.
     */
    private String sdcardPath=Environment.getExternalStorageDirectory().getPath();
    
    /**
     * After construction the scan path and the exclude path are independent, so setting one does
     * not move the other.
     */
    private String scanFilePath =sdcardPath+"/M_Cloud/";
    private String scanFileExcludePath =sdcardPath+"/M_Cloud/temp";
    /**
     * 500 << 10 is 500 × 1024 = 512000, and the little size below is 300 × 1024 = 307200.
     */
    private long imageMiddleSize = 500<<10;
    private long imageLittleSize = 300<<10;

    private GlobalConfig() {
    }

    public long getImageLittleSize() {
        return imageLittleSize;
    }

    public long getImageMiddleSize() {
        return imageMiddleSize;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance;
     * every call takes the lock, even after creation.
     */
    public static synchronized GlobalConfig getInstance() {
        if(mInstance == null) {
            mInstance = new GlobalConfig();
        }

        return mInstance;
    }

    public int getPhotoBackupStatus() {
        return mPhotoBackupStatus;
    }
    
 
    public int getmApplicationStatus() {
        return mApplicationStatus;
    }
    
 

    public void setPhotoBackupStatus(int mPhotoBackupStatus) {
        this.mPhotoBackupStatus = mPhotoBackupStatus;
    }
   
    public void setmApplicationStatus(int mApplicationStatus) {
        this.mApplicationStatus = mApplicationStatus;
    }

    public int getVideoBackupStatus() {
        return mVideoBackupStatus;
    }

    public void setVideoBackupStatus(int mVideoBackupStatus) {
        this.mVideoBackupStatus = mVideoBackupStatus;
    }
    
    public String getScanFilePath() {
      return scanFilePath;
    }

    public void setScanFilePath(String scanFilePath) {
      this.scanFilePath = scanFilePath;
    }
    
    public String getSdcardPath() {
      return sdcardPath;
    }

    public String getScanFileExcludePath() {
      return scanFileExcludePath;
    }

    public void setScanFileExcludePath(String scanFileExcludePath) {
      this.scanFileExcludePath = scanFileExcludePath;
    }

 

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(LogLevel nLogLevel) {
        this.mLogLevel = nLogLevel;
    }

    public int getCurrentVersion() {
        return mVersion;
    }

    public void setCurrentVersion(int nVersion) {
        this.mVersion = nVersion;
    }

    public boolean isFirstStart() {
        return mIsFirstRun;
    }

    /**
     * Writes the flag that isFirstStart returns.
     */
    public void setRunLevel(boolean nFlag) {
        this.mIsFirstRun = nFlag;
    }

    public boolean isShowInListView() {
        return mIsShowInListView;
    }

    public void setShowInListView(boolean mIsShowInListView) {
        this.mIsShowInListView = mIsShowInListView;
    }

    // 获取退出标志
    public boolean isExited() {
        return mIsExitFlag;
    }

    // 设置退出应用程序标志
    public void setExitFlag(boolean nIsExitFlag) {
        mIsExitFlag = nIsExitFlag;
    }

    public boolean getIsLoginFlag() {
        return mIsLoginFlag;
    }
    public void setLoginFlag(boolean nIsFlag) {
        mIsLoginFlag = nIsFlag;
    }

    public Boolean getIsFirstShowForAnnouncement() {
        return isFirstShowForAnnouncement;
    }

    public void setIsFirstShowForAnnouncement(Boolean isFirstShowForAnnouncement) {
        this.isFirstShowForAnnouncement = isFirstShowForAnnouncement;
    }

    public Boolean getGetCategoryId() {
        return isGetCategoryId;
    }

    public void setGetCategoryId(Boolean getCategoryId) {
        isGetCategoryId = getCategoryId;
    }

    /**
     * @return 联系人删除状态
     */
    public boolean getIsDeleteContact() {
        return mIsDeleteContact;
    }

    /**
     * 设置联系人删除状态
     *
     * @param nIsFlag
     */
    public void setDeleteContact(boolean nIsFlag) {
        mIsDeleteContact = nIsFlag;
    }

    /**
     * @param context context
     * @return 是否已登录
     */
    public boolean isLogined(Context context) {
        // The user counts as logged in while the stored success time plus the stored expiry span
        // is still ahead of now, so both values must be in milliseconds, like currentTimeMillis.
        // Example: success at 1,000,000 with expiry 3,600,000 gives 4,600,000. At now = 4,599,999
        // the method returns true; at exactly 4,600,000 it returns false, because the comparison
        // is strict.
        long nCurrentTimeLong = System.currentTimeMillis();
        long nSuccessLoginTimeLong = ConfigUtil.LocalConfigUtil.getLong(context, "token_success_Time");
        long nTokenExpireTimeLong = ConfigUtil.LocalConfigUtil.getLong(context, "token_Expire_Time");

        return (nSuccessLoginTimeLong + nTokenExpireTimeLong) > nCurrentTimeLong;
    }

    /**
     * Each URL key has two stored forms: "Info_" + key in McsConfig and "url_config_" + key in
     * local storage.
     */
    public static class UrlConfig{
        private final static String PREFIX = "url_config_";

        private final static String URL_KEY_CMPASS = "cmpassurl";
        private final static String URL_VALUE_CMPASS = "http://www.cmpassport.com";

        private final static String URL_KEY_EDIT = "editurl";
        private final static String URL_VALUE_EDIT = GlobalConstants.DocumentOnline.BASE_URL;

        /**
         * Copies the live value into local storage so that getUrl can still find it when McsConfig
         * has none. A null or empty live value returns early and leaves any earlier saved copy in
         * place. For key editurl it reads Info_editurl and writes url_config_editurl.
         */
        public static void setUrl(Context context, String key){
            String url = McsConfig.get("Info_" + key);
            if(url == null || url.length() == 0){
                return;
            }

            setUrlToLocal(context, PREFIX + key, url);
        }

        /**
         * Tries each source in order and treats an empty string the same as null. It never writes,
         * so a live URL is saved locally only when setCMPassUrl or setEditUrl runs.
         */
        private static String getUrl(Context context, String key, String defaultUrl){
            String url = McsConfig.get("Info_" + key);

            if(url != null && url.length() > 0){
                return url;
            }

            url = getUrlFromLocal(context, PREFIX + key);
            if(url != null && url.length() > 0){
                return url;
            }

            return defaultUrl;
        }

        /**
         * Saves the current live pass URL, if one exists, for later getCMPassUrl calls made when
         * McsConfig has no value.
         */
        public static void setCMPassUrl(Context context){
            setUrl(context, URL_KEY_CMPASS);
        }
        public static String getCMPassUrl(Context context){
            return getUrl(context, URL_KEY_CMPASS, URL_VALUE_CMPASS);
        }

        public static void setEditUrl(Context context){
            setUrl(context, URL_KEY_EDIT);
        }
        public static String getEditUrl(Context context){
            return getUrl(context, URL_KEY_EDIT, URL_VALUE_EDIT);
        }

        private static void setUrlToLocal(Context context, String key, String value){
            ConfigUtil.LocalConfigUtil.putString(context, key, value);
        }

        private static String getUrlFromLocal(Context context, String key){
            return ConfigUtil.LocalConfigUtil.getString(context, key);
        }


    }

    /**
     * The String coordinates and the double coordinates are separate fields; setting one pair does
     * not update the other.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getDLatitude() {
        return dLatitude;
    }

    public void setDLatitude(double dLatitude) {
        this.dLatitude = dLatitude;
    }

    public double getDLongitude() {
        return dLongitude;
    }

    public void setDLongitude(double dLongitude) {
        this.dLongitude = dLongitude;
    }

    public int getSmsBackupStatus() {
        return mSmsBackupStatus;
    }

    public void setSmsBackupStatus(int mSmsBackupStatus) {
        this.mSmsBackupStatus = mSmsBackupStatus;
    }
    
    /**
     * Returns whatever int was last set, or the starting code if no setter has run.
     */
    public int getmContactsStatus() {
      return mContactsStatus;
    }

    public void setmContactsStatus(int mContactsStatus) {
      this.mContactsStatus = mContactsStatus;
    }
    
    public void setmCalendarStatus(int mSynStatus){
        
    }
}
