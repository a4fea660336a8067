/*
 * Holds shared constants for file display: file extension lists, a MediaStore projection for video
 * queries, storage paths under M_Cloud, numeric item and task state codes, and intent extra keys.
 * It also holds one mutable value, the local image width, which setWidth derives from the window
 * width.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.chinamobile.mcloud.client.CCloudApplication;

public final class DisplayConstants {

	// 常用后缀名
	public static final String[] IMAGE_TYPES = { ".Bmp", ".iff", ".ilbm", ".tiff", ".tif", ".png", ".gif", ".jpeg",
			".jpg", ".mng", ".xpm", ".psp", ".xcf", ".PCx", ".ppm", ".dxf", ".cdr" };
	public static final String[] VIDEO_TYPES = { "m4v", "Avi", "mpeg", "mpg", "dat", "divx", "xvid", "rm", "rmvb",
			"mov", "qt", "asf", "wmv", "navi", "vob", "3gp", "mp4", "flv", "avs", "mkv", "ogm", "ts", "tp", "nsv" };
	// 视频搜索查询条件
	public static final String[] VIDEO_SEARCH_SQL = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE };

	/**
	 * Maps software type 1 to ".apk"; the static block below fills it when the class initializes.
	 */
	public final static SparseArray<String> SOFTWARE_TYPES = new SparseArray<String>();

	public final static String TEMP_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp";

	/**
	 * Unlike TEMP_PATH, this sits in the app-specific external files directory. Class
	 * initialization calls CCloudApplication.getContext(), so the class must not be loaded before
	 * that context exists. If getExternalFilesDir returns null, the initializer throws and the
	 * class fails to load.
	 */
	public final static String TEMP_INTER_PATH = CCloudApplication.getContext().getExternalFilesDir(null).getPath() + "/M_Cloud/temp";

	public final static String TEMP_INTER_CACHE_API = CCloudApplication.getContext().getExternalFilesDir(null).getPath() + "/cache_api";

	public final static String MCLOUD_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/";

    /**
     * Paths ending in a slash can take a file name appended directly, as in TEMP_LOC_IMAGE_PATH +
     * "x.png". TEMP_PATH, TEMP_INTER_PATH and TEMP_INTER_CACHE_API have no trailing slash.
     */
    public final static String TEMP_LOC_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/image/";

	public final static String TEMP_TRANSFER_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/transfer/image/";

    public final static String TEMP_QUCIK_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/qimage/";

    public final static String TEMP_VIDEO_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/video/";

	public final static String TEMP_COMPRESS_IMAGE = Environment.getExternalStorageDirectory() + "/M_Cloud/temp_compress/";

	public final static String TEMP_SOFTWARE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/package/";

	public final static String TEMP_CLOUD_BIG_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp/bigcloudimage/";


	public final static String THUMBNAIL_IMAGE_PATHNAME = "tempImage1";

	public final static String IMAGE_TPATH = ".png";

	public final static String APK = ".apk";

	static {
		SOFTWARE_TYPES.put(1, APK);
	}

	// 有关显示的状态:常用的一些状态
	public static final int STATE_SHOW = 0; // 显示item界面
	public static final int STATE_SELECT = 2;//选中的状态
	/**
	 * Shares value 2 with STATE_SELECT, so the two can't be told apart and can't both label cases
	 * in one switch. Likewise STATE_UNSELECT and STATE_DISPLAY_CLOUD share 1, and STATE_TIME_OUT
	 * and STATE_LOAD_DOWNLOAD_SUCESS share 37.
	 */
	public static final int STATE_SELECTED = 2;
	public static final int STATE_DELETE = 5;//删除的状态
	public static final int STATE_LOADING = 6;//正在下载的状态
	public static final int STATE_LOAD_SUCCEED = 7;//下载成功的状态
	public static final int STATE_DOWN = 3; // 下载
	public static final int STATE_DOWNING = 4; // 正在下载
	public static final int STATE_IMAGE_CACHE = 32;
	public static final int STATE_REFRESH_SUCESS = 33;

	// 云端图片下载失败状态
	public static final int STATE_LOAD_IMAGE_FAIL = 17;
	// 取消状态
	public static final int STATE_UNSELECT = 1;//未选定的状态

	public static final int STATE_DISPLAY_CLOUD = 1;//显示云端
	public static final int STATE_DISPLAY_LOCAL = 101;//显示本地
	public static final int STATE_TASK_FAIL_CLOUD = 36; // 云端请求任务失败
	public static final int STATE_TASK_FAIL_LOCAL = 103; // 本地失败状态
	public static final int STATE_TIME_OUT = 37; // 超时
	public static final int STATE_LOAD_DOWNLOAD_SUCESS = 37;//下载成功的状态
	public static final int STATE_APP_BACKUP = 29; // 应用备份
	public static final int STATE_APP_INSTALL = 30; // 应用安装

	// 状态:错误,未下载,上传
	public static final int STATE_ERROR = 10;//错误的状态
	public static final int STATE_UNLOAD = 11;//没有下载的状态
	public static final int STATE_GET_DOWN = 12; // 获得下载
	public static final int STATE_UPLOAD = 13; // 上传
	public static final int STATE_UPLOADING = 14; // 正在上传
	public static final int STATE_UPLOAD_SUCCEED = 15; // 上传成功

	public static final int STATE_UPLOAD_FAIL = 23;//上传失败的状态
	public static final int STATE_LOAD_FAIL = 21; // 下载失败
	public static final int STATE_LOAD_IMAGE_FINISH = 24; // 图片下载完成,不管失败成功
	public static final int STATE_LOAD_IMAGE_PART_FINISH = 25; // 图片部分下载完成

	public static final int STATE_DELETE_SUCCEED = 20;//删除成功的状态
	public static final int CHANGE_DISPLAY_TYPE = 38;
	public static final int STATE_DELETE_FAIL = 40;//删除失败的状态
	public static final int STATE_DOWN_FAIL = 22; // 下载不成功

	/* 日历同步的一些状态 */
	public static final int STATE_CALENDAR_SYNC_SUCCESS = 39;// 日历同步成功

	public static final int NET_SHOW = 1;
	public static final int LOC_SHOW = 2;


	/**
	 * Both widths stay 0 until setWidth runs, so getLocImageWidth returns 0 before then.
	 */
	private static int windowWidth;
	private static int locImageWidth;
	public static final String INTENT_IMAGE_POSTION = "image_postion";
	public static final String INTENT_IMAGE_PATH = "image_path";
	public static final String INTENT_IMAGE_THUMBNAIL = "image_thumbnail";
	public static final String INTENT_IMAGE_ID = "image_id";
	public static final String INTENT_SHOW_IMAGE = "intent_show_image";


	//浏览文件大小
	public static final int FILE_IMAGE = 126;
	// 浏览图片带进度的
	public static final int VIEW_SHOW = 1;
	public static final int VIEW_OP = 2;

	private DisplayConstants() {
	}

	public static int getLocImageWidth() {
		return locImageWidth;
	}

	/**
	 * Each term uses integer division: a width of 1080 gives 360 - 108 = 252, and 1000 gives 333 -
	 * 100 = 233.
	 */
	public static void setWidth(int w) {
		windowWidth = w;
		locImageWidth = windowWidth / 3 - windowWidth / 10;
	}
}
