/*
 * Maps directory names under a /Reader/ fragment to real locations and creates directories on
 * demand. Most getters pass a fragment to getExternalSdcardPath(dirs), which prefixes the app
 * cache directory and builds the folder. A few getters instead concatenate with SDCARD_PATH, which
 * is captured once at class load, or with the no-argument variant; these create nothing.
 * getBookPath alone prefers the external storage root when it is mounted. The class also reports
 * free space on the stored path, derives image and book names from strings, and tracks a storage
 * receiver together with a registration flag.
 */
package com.obletec.mgreadsdkbase.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 本地文件存储
 * @deprecated 该类中的存储路径已不再使用，请使用 {@link MgStorageConfig MgStorageConfig}
 */
@SuppressWarnings("JavadocReference")
@Deprecated
public class PhysicalStorage {
    @SuppressWarnings("unused")
    private static final String TAG = "PhysicalStorage";

    /**
     * Constant true, so getFreeSpace logs on every call.
     */
    private static final Boolean DEBUG = true;
    /**
     * sdcard缓存空间大小 20M
     */
    @SuppressWarnings("unused")
    public static final long MAX_FREE_SDCRADSPACE =  20 * 1024 * 1024;
    /**
     * phone缓存空间大小
     */
    @SuppressWarnings("WeakerAccess")
    public static final long MAX_FREE_PHONESPACE =  5 * 1024 * 1024;
    /**
     * sdcard存储位置
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public static final String SDCARD_PATH = getSdcardPath();
    /**
     * sdcard根目录，后面加上文件夹名字，构成具体文件夹目录
     * @deprecated 该存储目录已不再使用
     */
    @Deprecated
    private static final String SDCARD_PATH_LEVEL1 = "/Reader/";
    /**
     * 缓存根目录 （位于应用程序安装目录下）
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("WeakerAccess")
    public static final String SYS_TEMP_PATH           = "/data/data/com.ophone.reader.ui/obletec/cache/";

    /**
     * 存放下载图书根目录
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("WeakerAccess")
    public static final String BOOK_PATH = SDCARD_PATH_LEVEL1 + "Books/";
    /**
     * 存放下载图书根目录 在phone上的逻辑路径
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("WeakerAccess")
    public static final String PHONE_PATH = "/data/data/com.ophone.reader.ui/";

    /**
     * migu插件apk存放地址
     * @deprecated 已废弃
     */
    @Deprecated
    public static final String MIGI_APK_PATH = SDCARD_PATH_LEVEL1 + "Migu_APK/";
    /**
     * 插件apk存放地址
     * @deprecated 已废弃
     */
    @Deprecated
    public static final String THIRD_APK_PATH = SDCARD_PATH_LEVEL1 + "THIRD_APK/";
    /**
     * Private fragment read only by getPoetryPath.
     */
    private static final String POETRY_PATH = SDCARD_PATH_LEVEL1 + "poetry/";
    /**
     * 评论图片存储路径
     * @deprecated 已废弃
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static final String COMMENT_IMAGE_COMPRESS_PATH =SDCARD_PATH +SDCARD_PATH_LEVEL1+ "Image_Compress/" ;

    /**
     * 公共区域的存放路径
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    public static final String COMMON_FILE_PATH = SDCARD_PATH_LEVEL1 + "Common_File/";

    /**
     * 存储 下载apk 地址
     * @deprecated 该存储路径已不再使用
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static final String APK_PATH = SDCARD_PATH_LEVEL1 + "APK/";

    /**
     * 存储灵云ive唤醒资源路径
     * @deprecated 该存储路径已不再使用
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static final String IVW_PATH = SDCARD_PATH_LEVEL1 + "ai/ivw/";
    /**
     * vad配置文件路径
     * @deprecated 该存储路径已不再使用
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static final String VAD_PATH = SDCARD_PATH_LEVEL1 + "ai/vad/";

    /**
     * 支持的audio短音音频文件目录
     * @deprecated 该存储路径已不再使用
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static final String TONE_PATH = SDCARD_PATH_LEVEL1 + "ai/tone/";
    /**
     * 自定在SD卡上的图片存放路径
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("WeakerAccess")
    public static final String IMAGE_PATH = SDCARD_PATH_LEVEL1 + "Images/";

    /**
     * 分享功能使用的图片的存放
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("WeakerAccess")
    public static final String PIC_SHARE_IMAGE_PATH = SDCARD_PATH_LEVEL1 + "PICSHARE_BMP/";
    /**
     * 为了避免在sdk卡上生产很多缓存图片
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    public static final String NOMEDIA_FILE_PATH = IMAGE_PATH + ".nomedia";
    /**
     * old Image path
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static final String OLD_IMAGE_PATH = SDCARD_PATH_LEVEL1 + ".Images/";
    /**
     * 自定义的听书存放路径
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static final String AUDITION_PATH = SDCARD_PATH_LEVEL1 + "Audition/";

    /**
     * 存放歌词地址
     */
    @Deprecated
    public static final String LRC_PATH = SDCARD_PATH_LEVEL1 + "Lrc/";

    /**
     * Bare extensions with no leading dot, unlike the dotted image extensions matched in
     * getImageName.
     */
    public static final String LRC_SUFFIX = "lrc";

    public static final String MP3_SUFFIX = "mp3";

    /**
     * 监听SD卡状态
     */
    private static BroadcastReceiver mUnmountReceiver = null;
    /**
     * Written by initContext and held in a static field, so the context stays referenced for as
     * long as the class is loaded.
     */
    private static Context mContext;
    private static boolean mIsReadOnSdcard = false;
    /**
     * Must be true, together with a non-null mUnmountReceiver, for
     * unregisterExternalStorageListener to do anything.
     */
    private static boolean hasRegisterExternalStorageListener = false;
    @SuppressWarnings("SpellCheckingInspection")
    public static final String SETTING_STORE_PHONE = "phone";
    public static final String SETTING_STORE_SDCARD = "sdcard";
    @SuppressWarnings("WeakerAccess")
    public static final String MEB_PATH = SDCARD_PATH_LEVEL1 + "Test_Meb/";
    /**
     * 存储微信传送过来的epub文件
     * @deprecated 该存储路径已不再使用
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static final String WIFI_BOOK_PATH = SDCARD_PATH_LEVEL1 + "WifiImport/";

    /*
     * 如果单纯从存储空间上将,应该返回的直应该是SdcardState.SDCARD_STATE_MOUNTED以及 SdcardState.SDCARD_STATE_SHARED
     * 两个的值
     */
    public enum SDCardState{
        /**
         * SD卡不存在状态
         */
        SDCARD_STATE_REMOVED,
        /**
         * SD卡已挂载到设备上状态
         */
        SDCARD_STATE_MOUNTED,
        /**
         * SD卡被外部电脑共享状态
         */
        SDCARD_STATE_SHARED
    }

    /**
     * A later call replaces the stored context.
     */
    public static void initContext(Context context){
        mContext=context;
    }


    /**
     * createDir(创建目录)
     *
     */
    private static void buildDir(String dirPath)
    {
        File dirFile = new File(dirPath);
        if (!dirFile.exists())
        {
            // mkdirs also creates missing parents; nothing is done when the path already exists.
            dirFile.mkdirs();
        }
    }


    /**
     * 获取数据拷贝路径
     * @return String 新存放文件路径
     */
    public static String getStoragePath(){
        // Returns the value captured at class initialisation; the cache directory is not looked up
        // again here.
        return SDCARD_PATH;
    }


    /**
     *
     *@return 返回数据存sdcard保存的目录
     */
    public static String getSdcardPath()  {
        // The getCacheDir result is dereferenced directly, so it must be non-null. Because
        // SDCARD_PATH is initialised from this call, that must already hold when the class first
        // loads.
        return AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath();
    }


    /**
     * 获取报错在SD卡上的文件路径
     * @param fileName 文件名
     * @return 返回文件全路径
     */
    public static String getFileSavePath(String fileName)  {
       // No separator is inserted, so fileName should begin with a slash: "/x.log" gives
       // SDCARD_PATH followed by "/x.log". No directory is created.
       return SDCARD_PATH + fileName;
    }

    /**
     * 获取报错在SD卡上的文件路径，如果SD卡不可用，返回文件的内部存储路径
     * @param fileName 文件名
     * @return 返回文件全路径
     */
    public static String getPhoneFileSavePath(String fileName)  {
        // The whole path goes through getExternalSdcardPath, which runs buildDir on it, so the
        // name is created as a directory if it is absent.
        return getExternalSdcardPath(fileName);
    }


    /**
     *存放图片的路径
     * @return 返回fullPath
     */
    public static String getPicShareImagePath(){

        return getExternalSdcardPath("/" + PIC_SHARE_IMAGE_PATH);
    }


    /**
     * 存放Books(包括，书籍，colleciton, rss文件)
     * @return 返回图书的路径
     *
     */
    public static String getBookPath()  {
        String fullPath = null;
        String rootPath;
        //如果SD卡可用，获取SD卡根目录，如果SD卡不可用，获取内部存储根目录
        if((rootPath=getExternalStorageRootPath())==null){
            return getExternalSdcardPath("/" + BOOK_PATH);
        }else{
            fullPath = rootPath + "/" + BOOK_PATH;
            buildDir(fullPath);
            return fullPath;
        }
    }


    /**
     * 在SD卡和内部存储中获取文件夹路径
     * @return 返回fullPath
     */
    public static String getExternalSdcardPath(String dirs)  {
        String fullPath = null;
        try {
            //如果SD卡可用，获取SD卡根目录，如果SD卡不可用，获取内部存储根目录
            fullPath = AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()) != null ? AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath() + dirs : dirs;
            buildDir(fullPath);
        }catch (Exception e){
            e.printStackTrace();
        }

        return fullPath;
    }

    /**
     * 获取外部存储缓存路径
     */
    public static String getExternalSdcardPath() {
        // Returns an empty string rather than null when there is no cache directory; nothing is
        // created.
        return AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()) != null ? AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath() : "";
    }

    public static String getExternalStorageRootPath() {
        // A null result means external storage is not mounted; getBookPath relies on that null to
        // choose the cache fallback.
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * 获取文件系统上的空闲大小，Sdcard上则取Sdcard的空闲值
     *
     * @return 文件系统的空闲大小（单位：byte）
     */
    public static long getFreeSpace()  {

		/* 文件系统剩余空间大小
         */
        if(DEBUG)  NLog.e("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
        //检查文件是否存在和文件夹类型
        File file = new File(getStoragePath());
        // A missing path, or one that is not a directory, yields 0 instead of reaching StatFs.
        if(file.exists() && file.isDirectory())
        {
            StatFs finfo = new StatFs(getStoragePath());
            // One factor is cast to long so the product is computed in 64 bits. For example,
            // 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000, which is above the
            // int maximum of 2,147,483,647.
            return (finfo.getBlockSize() * (long) finfo.getAvailableBlocks());
        }

        return 0;
    }


    /**
     * 根据url获取图片名称
     */
    private static String getImageName(@NotNull String imgUrl) {
        String fileName;
        // A null URL yields a null name. Otherwise the rules match MgStorageConfig: the last dot
        // is taken, a known image extension is kept whatever its case, and anything else becomes
        // .null.
        if (imgUrl != null) {
            int idx = imgUrl.lastIndexOf(".");
            if (idx != -1) {
                String extName = imgUrl.substring(idx);
                if (".png".equalsIgnoreCase(extName) || ".jpg".equalsIgnoreCase(extName)
                        || ".jpeg".equalsIgnoreCase(extName) || ".gif".equalsIgnoreCase(extName)
                        || ".bmp".equalsIgnoreCase(extName)) {
                    fileName = MD5Util.getMD5String(imgUrl) + extName;
                } else {
                    fileName = MD5Util.getMD5String(imgUrl) + ".null";
                }
            } else {
                fileName = MD5Util.getMD5String(imgUrl) + ".null";
            }
        } else {
            fileName = null;
        }
        return fileName;
    }


    /**
     * 存放Books(包括，书籍，colleciton, rss文件)

     * @return 返回图书的名字
     */
    public static String getBookName(String serialsOrISBN)  {
        String fullPath = null;
        if(serialsOrISBN!=null)
            fullPath =String.valueOf(serialsOrISBN.hashCode());
        return fullPath;
    }

    /**
     *存放插件的路径
     * @return 返回插件的路径
     *
     */
    public static String getPluginPath()  {
        // Uses the same book fragment as getBookPath, but always under the cache directory, never
        // the external storage root.
        return getExternalSdcardPath("/" + BOOK_PATH);
    }


    /**
     *存放第三方插件apk的存放路径
     * @return 返回第三方插件apk的存放路径
     *
     */
    public static String getThirdApkPath()  {
        return getExternalSdcardPath("/" + THIRD_APK_PATH);
    }
    

    /**
     *存放migu插件apk的存放路径
     * @return 返回插件apk的存放路径
     *
     */
    public static String getMiguAPKPath()  {
        return getExternalSdcardPath("/" + MIGI_APK_PATH);
    }


    /**
     *获取Apk的路径
     * @return 返回APk文件路径
     *
     */
    public static String getApkPath()  {
        return getExternalSdcardPath("/" + APK_PATH);
    }


    /**
     *获取audition的路径
     * @return 返回audition的路径
     *
     */
    public static String getAuditionPath()  {
        // The fragment is passed without the extra leading slash that the getters above add.
        return getExternalSdcardPath(AUDITION_PATH);
    }




    /**
     * 获取歌词存放路径
     * @return 歌词存放路径
     *
     */
    public static String getLrcPath()  {
        return getExternalSdcardPath(LRC_PATH);
    }

    
    /**
     * 获取ivw资源配置路径
     * @return
     */
    public static String getIvwPath()  {

        // Concatenated with the class-load SDCARD_PATH; unlike the getExternalSdcardPath(dirs)
        // getters, this creates no directory.
        return SDCARD_PATH + IVW_PATH;
    }


    /**
     * 获取热词(关键字)存储路径
     * @return 返回tone文件的路径
     *
     */
    public static String getTonePath()  {
        // Uses the no-argument getExternalSdcardPath. With no cache directory the result is just
        // the fragment, and nothing is created.
        return getExternalSdcardPath()+TONE_PATH;
    }

    /**
     * 获取古诗库路径
     * @return 返回古诗文的路径
     *
     */
    public static String getPoetryPath()  {
        return getExternalSdcardPath(POETRY_PATH);
    }
    
    
    /**
     * 获取vad vad配置文件
     * @return 返回vad配置文件的路径
     */
    @SuppressWarnings("unused")
    public static String getVadPath()  {

        // Like getIvwPath, this is plain concatenation with SDCARD_PATH and builds no directory.
        return  SDCARD_PATH+VAD_PATH;
    }

	
    /**
     * 设定是否支持sdcard拔出的广播动作，此广播主要拦截sdcard显示页面在，sdcard被拔出的的情况
     *
     * @param isRead
     */
    @SuppressWarnings("unused")
    public static void setReadOnSdcard(boolean isRead) {
        // Only stores the flag in static state that lasts for the process.
        mIsReadOnSdcard = isRead;
    }

    /**
     * 取消对外部存储挂载状态监听
     *
     * @param ctx
     */
    public static void unregisterExternalStorageListener(Context ctx) {
        // Both the receiver and the flag must be set; otherwise the call does nothing.
        if (mUnmountReceiver != null && hasRegisterExternalStorageListener) {
            try {
                ctx.unregisterReceiver(mUnmountReceiver);
                // State is reset only after unregisterReceiver succeeds. If it throws, the
                // receiver and flag stay set, so a later call tries again.
                hasRegisterExternalStorageListener = false;
                mUnmountReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前SD卡存储空间是否可用
     */
    public static boolean isExternalStorageMounted() {
        String state = "unknown";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only MEDIA_MOUNTED counts. A read-only mount, an unknown state, or a query that threw
        // all give false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }


}
