/*
 * Collects local files of one type into a shared FileBase list and reports progress through a
 * Handler. searchMultiSDCardFile picks the route: audio comes from the media store, type 12 from
 * installed non-system apps, and every other type from a recursive walk of each path on its own
 * thread, filtered by suffix. Walking threads add to the list under its own lock and update
 * counters under this object's lock. The last thread to finish sets threadEnd and posts the
 * completion messages, and setNeedStop makes running walks return early.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetLocalFilesByType {
	private static final String TAG = GetLocalFilesByType.class.getSimpleName();

	/**
	 * 线程暂停维持时长
	 */
	private static final int SLEEP_TIME = 10;

	/**
	 * 每搜索到此数量的文件，通知界面显示给用户
	 */
	private static final int FIND_SIZE = 10;

	/**
	 * Type code: 1 pictures, 2 music, 3 video, 4 documents, 8 software, 12 installed apps. It
	 * picks both the search route and the suffix list.
	 */
	private int type;

	/**
	 * Suffix list set by getSuffixByType; stays null for codes not in that switch.
	 */
	private String[] endName = null;

	/**
	 * 本地文件扫描结果
	 */
	private List<FileBase> list;

	/**
	 * HandlerWeakReference
	 */
	private WeakReference<Handler> handlerWeekRf = null;

	private Context mContext;

	/**
	 * 扫描开关，用来结束扫描
	 */
	private volatile boolean needStop = false;

	/**
	 * 标志扫描线程是否结束
	 */
	private boolean threadEnd = false;

	/**
	 * 正在运行的扫描线程数量
	 */
	private int runningSearchThreads = 0;

	/**
	 * 线程搜索到的文件数量(文件受筛选条件影响)
	 */
	private int fileSum = 0;

	/**
	 * 备份扫描路径
	 */
	private String[] paths;

	/**
	 * 筛选文件名的过滤器，包括全盘扫描
	 */
	private SearchFileFilter searchFileFilter;

	/**
	 * 显示结果的索引
	 */
	private int showIndex = 0;

	/**
	 * 包管理器
	 */
	private PackageManager pm;

	private FindLocalFileByTypeFromDB localDBManager;

	/**
	 * 构造方法
	 * 
	 * @param paths
	 * @param userNumber
	 * @param type
	 * @param handler
	 * @param context
	 */
	public GetLocalFilesByType(String[] paths, String userNumber, int type, final Handler handler, Context context) {
		// Only stores state; nothing is scanned until searchMultiSDCardFile or
		// searchApp(ICommonCallBack) is called. The handler is held weakly, so messages are
		// dropped once it is collected, and the userNumber argument is not kept.
		this.paths = paths;
		this.type = type;
		this.handlerWeekRf = new WeakReference<Handler>(handler);
		this.mContext = context;
		this.pm = context.getPackageManager();
		localDBManager = new FindLocalFileByTypeFromDB();
		list = new ArrayList<FileBase>();
		LogUtil.d(TAG, "新的扫描本地文档对象被建立");
	}

	/**
	 * 根据类型获取文件的后缀名
	 */
	private void getSuffixByType(int type) {
		// Code 12 has no case here because apps take the package route instead of a suffix filter.
		switch (type) {
		case 1:// 图片
			endName = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
			break;
		case 2:// 音乐
			endName = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
			break;
		case 3:// 视频
			endName = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
			break;
		case 4:// 文档
			endName = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
			break;
		case 8:// 应用程序
			endName = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
			break;
		default:
			break;
		}
	}

	/**
	 * 获得账号信息
	 * 
	 * @return
	 */
	private String getUserNumber() {
		// Reads the stored phone number, defaulting to an empty string, which is passed as-is to
		// UploadMarkDao as the account.
		return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
	}

	/**
	 * 把一个packageInfo转换成fileBase
	 * 
	 * @param info
	 */
	private void packageInfo2Software(PackageInfo info) {
		// Builds the name from the app label and version, e.g. label Foo and version 1.2 give
		// Foo_v1.2.apk. The ID is the MD5 of the installed APK path, and the upload flag is looked
		// up by that path for the current account.
		FileBase fileBase = new FileBase();
		fileBase.setInfo(pm.getApplicationLabel(info.applicationInfo).toString());
		fileBase.setVersionName(info.versionName);
		try {
			fileBase.setFileVersion((long) info.versionCode);
		} catch (Exception e) {
			fileBase.setFileVersion(0L);
		}
		fileBase.setPath(info.applicationInfo.sourceDir);
		fileBase.setId(MD5.getMD5String(info.applicationInfo.sourceDir));
		fileBase.setState(29);
		fileBase.setName(fileBase.getInfo() + "_" + "v" + info.versionName + ".apk");
		fileBase.setPackageName(info.packageName);
		fileBase.setUpload(UploadMarkDao.getInstance(mContext, getUserNumber()).isUpload(fileBase.getPath()));
		fileBase.setFileType("local_apkPackage");

		if(LogUtil.isDebugEnabled()) {
			LogUtil.d(TAG,"uid="+info.applicationInfo.uid);
		}

		// A negative size from FileUtil.getFileSize drops the app from the list.
		fileBase.setSize(FileUtil.getFileSize(new File(fileBase.getPath())));
		if (fileBase.getSize() < 0) {
			return;
		}
		// Locks on the list itself, the same lock setBaseListByFile uses.
		synchronized (list) {
			list.add(fileBase);
		}
	}

	/**
	 * Depth-first walk of dir. With a non-null filterFileNames, the searchFileFilter field does
	 * the filtering and the array itself is not read, so that field must be set first; null lists
	 * every entry. listFiles returns null for unreadable or non-directory paths, which ends this
	 * branch.
	 */
	private void search(File dir, String exSubDirPath, String[] filterFileNames) {
		File files[] = null;
		// 如果filterFileNames == null，表示无过滤，否则表示有过滤
		if (filterFileNames != null) {
			files = dir.listFiles(searchFileFilter);
		} else {
			files = dir.listFiles();
		}
		if (files == null) {
			return;
		}
		int filesLength = files.length;
		int i = 0;
		for (i = 0; i < filesLength; ++i) {
			File file = files[i];
			// Checked before every entry at every depth, so a stop request unwinds the whole
			// recursion within one entry per level.
			if (needStop) {
				LogUtil.d(TAG, "needStop == true,取消搜索");
				return;
			}
			if (file.isDirectory()) {
				search(file, exSubDirPath, filterFileNames);
			} else {
				setBaseListByFile(file);
				int sum;
				synchronized (this) {
					// Incremented under this object's lock because all walking threads share the
					// counter; reading the value inside the lock means each multiple of 10 fires
					// once. Example: the 10th and 20th files found overall each post one
					// partial-success message and make the finding thread sleep 10 ms.
					sum = ++fileSum;
				}
				if ((sum % FIND_SIZE) == 0) {
					sendUIEmptyMessage(GlobalMessageType.CloudStoreMessage.LOAD_LOCAL_FILE_PART_SUCCESS);
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 使用搜索应用程序的方式来进行安装包的查找
	 */
	private void searchApk() {
		searchApp();
	}

	/**
	 * 搜索应用程序，不包括系统应用
	 */
	private void searchApp() {
		// Runs on the caller's thread. Walks the package list from the end, skips apps with
		// FLAG_SYSTEM set, and posts LOCAL_LOAD_FILE_SUCCESS once at the end; a null package list
		// returns without any message.
		List<PackageInfo> packageInfos = PkgAppUtil.getInstalledPackages(mContext);
		if (packageInfos == null) {
			return;
		}
		int packageInfosSize = packageInfos.size();
		for (int i = packageInfosSize - 1; i >= 0; i--) {
			PackageInfo pi = packageInfos.get(i);
			// 跳过系统应用
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				continue;
			} else {
				packageInfo2Software(pi);
				++fileSum;
			}
		}
		sendUIEmptyMessage(GlobalMessageType.CloudStoreMessage.LOCAL_LOAD_FILE_SUCCESS);
		packageInfos.clear();
	}

	/**
	 * 从DB中拿取符合条件的记录
	 * 
	 * @param userNumber
	 * @param type
	 */
	private boolean searchDB(String userNumber, int type) {
		// Replaces the list reference with a fresh result instead of appending, so earlier entries
		// are dropped. userNumber is passed as the backup-path argument. Codes other than 1, 2 and
		// 3 return false and leave the list alone.
		boolean isExecuted = true;
		switch (type) {
		case 1:// 图片
			list = localDBManager.getImageFromDB(mContext, userNumber);
			break;
		case 2:// 音乐
			list = localDBManager.getMusicFromDB(mContext, userNumber);
			break;
		case 3:// 视频
			list = localDBManager.getVideoFromDB(mContext, userNumber);
			break;
		default:
			isExecuted = false;
			break;
		}
		return isExecuted;
	}

	/**
	 * 封装发送消息
	 * 
	 * @param what
	 */
	private void sendUIEmptyMessage(int what) {
		// Once the weak reference is cleared, the message is skipped.
		if (handlerWeekRf != null && handlerWeekRf.get() != null) {
			handlerWeekRf.get().sendEmptyMessage(what);
		}
	}

	/**
	 * 通过一个本地文件设置到全局的文件列表
	 * 
	 * @param file
	 */

	private void setBaseListByFile(File file) {
		FileBase fileBase = new FileBase();
		// For code 12 the file is parsed as a package; files ApkUtils cannot read give null and
		// are skipped.
		if (type == 12) {
			ApkUtils.PackageBean packageBean = ApkUtils.getPackageBean(mContext, file.getAbsolutePath(), true);
			if (packageBean == null) {
				return;
			}
			fileBase.setInfo(packageBean.getInfo());
			fileBase.setVersionName(packageBean.getVersionName());
			fileBase.setPackageName(packageBean.getPackageName());
			fileBase.setState(30);
		}
		fileBase.setId(MD5.getMD5String(file.getAbsolutePath()));
		fileBase.setSize(file.length());
		fileBase.setPath(file.getAbsolutePath());
		// Upload flag is looked up by absolute path for the account from getUserNumber, once per
		// file.
		fileBase.setUpload(UploadMarkDao.getInstance(mContext, getUserNumber()).isUpload(fileBase.getPath()));
		LogUtil.d(TAG, file.getAbsolutePath() + ":" + fileBase.isUpload());
		fileBase.setName(file.getName());
		fileBase.setLastModifyTime(file.lastModified());
		synchronized (list) {
			list.add(fileBase);
		}
	}

	/**
	 * 获取扫描线程暂停时，要显示给用户的结果
	 * 
	 * @return
	 */
	public List<FileBase> getShowLists() {
		return list;
	}

	/**
	 * 判断是否还有下一页
	 * 
	 * @return
	 */
	public boolean hasNextPage() {
		// While any walking thread is running this always answers true; after the last one
		// finishes, it answers true only while showIndex is below the list size.
		if (threadEnd == true) {
			if (showIndex < list.size()) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 启用线程进行扫描文件
	 * 
	 * @param sdpath
	 *            sd卡路径
	 */
	public void searchFile(final String sdpath) {
		// An empty path starts no thread and is not counted in runningSearchThreads.
		if (StringUtils.isEmpty(sdpath)) {
			LogUtil.e(TAG, "搜索路径为空!");
			return;
		}
		final Thread searchThread = new Thread() {
			@Override
			public void run() {
				LogUtil.d(TAG, "文件搜索开始!");
				if (endName == null) {
					LogUtil.e(TAG, "根据类型获取的文件后缀名为空，文件类型：" + type);
				}
				// 在SD卡全盘搜索
				File sdRoot = new File(sdpath);
				LogUtil.d(TAG, "执行sd卡全盘扫描，type=" + type);
				search(sdRoot, null, endName);
				boolean lastThread;
				synchronized (GetLocalFilesByType.this) {
					// Decrements and tests under the same lock as the increment, so only the
					// thread that brings the count to zero runs the completion steps below.
					lastThread = --runningSearchThreads == 0;
				}
				if (!lastThread) {
					return;
				}
				threadEnd = true;
				// The partial-success message goes first so the final batch, which falls short of
				// a multiple of 10, is shown. LOAD_LOCAL_DOC_SUCCESS follows only if no stop was
				// requested.
				sendUIEmptyMessage(GlobalMessageType.CloudStoreMessage.LOAD_LOCAL_FILE_PART_SUCCESS);
				LogUtil.d(TAG, "文件搜索结束");
				LogUtil.d(TAG, "文件数量：" + list.size());

				if (needStop) {
					return;
				} else {
					sendUIEmptyMessage(GlobalMessageType.CloudStoreMessage.LOAD_LOCAL_DOC_SUCCESS);
				}
			}
		};
		searchThread.setName("get_local_file_list_thread");
		// Counted before start, so a fast thread cannot bring the count to zero before this one is
		// included.
		synchronized (this) {
			++runningSearchThreads;
		}
		searchThread.start();
	}

	/**
	 * 启动线程搜索多sd卡文件
	 */
	public void searchMultiSDCardFile() {
		// 音频搜索
		if (type == 2) {
			LogUtil.d(TAG, "type = music");
			// Music is read synchronously on the caller's thread with a null backup path, which
			// the music query ignores; the success message follows.
			searchDB(null, type);
			sendUIEmptyMessage(GlobalMessageType.CloudStoreMessage.LOAD_LOCAL_MUSIC_SUCCESS);
		}
		// 应用搜索
		else if (type == 12) {
			LogUtil.d(TAG, "type = apk");
			searchApk();
		}
		// 非应用搜索
		else {
			LogUtil.d(TAG, "type = doc");
			getSuffixByType(type);// 取得该类型文件的后缀名集合
			// Built with no excluded directory; it must exist before the threads start because
			// search reads the field.
			searchFileFilter = new SearchFileFilter(endName, null);
			// Each path gets its own thread, and all of them add to the same list. The lock is held
			// until every thread is counted, so none finishes the scan before the others start.
			synchronized (this) {
				for (String path : paths) {
					searchFile(path);
				}
			}
		}
	}

	/**
	 * 停止类型的搜索，在后面需要继续搜索的情况下
	 * 
	 * @param needStop
	 */
	public void setNeedStop(boolean needStop) {
		// Only the directory walk reads this flag; the app and media-store searches ignore it.
		// Nothing here resets it, so a new walk needs setNeedStop(false) first.
		this.needStop = needStop;
	}

	/**
	 * 搜索应用程序，完成后回调
	 * 
	 * @param backCall
	 */
	public void searchApp(ICommonCallBack backCall) {
		// Clears the list, then fills it the same way as searchApp() but reports through backCall
		// instead of the Handler. A null package list returns without calling backCall.
		list.clear();
		List<PackageInfo> packageInfos = PkgAppUtil.getInstalledPackages(mContext);// 获取已经安装的应用

		if (packageInfos == null) {
			return;
		}
		int packageInfosSize = packageInfos.size();
		for (int i = packageInfosSize - 1; i >= 0; i--) {
			PackageInfo pi = packageInfos.get(i);
			// 跳过系统应用
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				continue;
			} else {
				packageInfo2Software(pi);
				++fileSum;
			}
		}
		if (backCall != null) {
			backCall.onSucess();
		}
		packageInfos.clear();
	}

	/**
	 * 文件夹后缀显示条件过滤
	 */
	private static class SearchFileFilter implements FileFilter {

		private String mFileTypes[];
		private File mExcludeDirFile = null;

		public SearchFileFilter(String[] fileTypes, String excludePath) {
			// clone copies the array, so later changes to the caller's array do not affect the
			// filter; fileTypes must be non-null.
			mFileTypes = fileTypes.clone();
			if (excludePath != null) {
				mExcludeDirFile = new File(excludePath);
			}
		}

		@Override
		public boolean accept(File file) {
			// Directories pass unless hidden or equal to the excluded one, so the walk can descend
			// into them; files pass only on a suffix match.
			if (file.isDirectory()) {
				// 屏蔽隐藏文件夹
				if (file.isHidden()) {
					return false;
				} else {
					if (mExcludeDirFile != null) {
						return !mExcludeDirFile.equals(file);
					}
					return true;
				}
			}
			// Only the file name is lowercased, so suffix entries must be lowercase to match:
			// IMG.JPG becomes img.jpg, which ends with .jpg.
			String filename = file.getName().toLowerCase();
			for (String fileType : mFileTypes) {
				if (filename.endsWith("." + fileType)) {
					return true;
				}
			}
			return false;
		}
	}
}
