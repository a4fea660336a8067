/*
 * Opens a cloud audio or video file for playback, or offers to download it when it cannot be
 * played directly. Every public openCloudMedia overload ends in the eight-argument version. That
 * version stores the order, search flag, parent catalog id and candidate list in fields, resolves
 * the file's paths on a worker thread, then on the UI thread either plays the first existing path,
 * plays online, or shows a download prompt. playMedia reads those fields and the current folder
 * model to choose a display type, builds the playlist, hands it over through PassValueUtil and
 * starts the audio or video player. Download progress is forwarded to the one registered callback,
 * if any.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.pelrerio.act.AudioPlayActivity;
import cn.tordano.tv.PlayerActivity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpenCloudFileOperator
{
	/**
	 * Null when built with the single-argument constructor; downloadFile passes it on to
	 * DownloadCloudFile as it is.
	 */
	private IFileManagerLogic mFileManagerLogic;
	/**
	 * Current folder. Its file id becomes the parent catalog id in the file-and-list overloads,
	 * and the share checks and id path logic read it.
	 */
	private CloudFileInfoModel mCloudFileInfoModel;
	private Handler mHandler;
	private boolean isSearchCloudFiles;
	private String parentCatalogId;
	/**
	 * Candidate list for the current open call; getFileListByType removes entries from it in
	 * place, which is why the overloads pass a fresh copy.
	 */
	private List<CloudFileInfoModel> fileListByType;
	/**
	 * Created on first use and reused for every later prompt.
	 */
	private UpDownDialog confirmDialog;
	private OpenCloudFileCallBack callBack;
	/**
	 * Passed to the player as "order"; 0 until an open call sets it.
	 */
	private int order;
	private static final String TAG = "OpenCloudFileOperator";
	// 要播放的是从云端获取的数据
	private boolean isDataGetFromServer = false;

	/**
	 * Values returned by getDisplayViewType; playMedia maps each to the displayType handed to the
	 * player.
	 */
	private static final int DISPLAY_BY_TYPE = 0;// 首页根据type显示

	private static final int DISPLAY_BY_SEARCH = 1;// 首页根据搜索显示

	private static final int DISPLAY_BY_FIRST_SHARE = 2;// 根目录的共享

	private static final int DISPLAY_BY_OTHER_SHARE = 3;// 共享的下一级目录

	private static final int DISPLAY_BY_CLOUD = 4;// 云朵中取回的数据

	private static final int DISPLAY_BY_SERVER = 5;// 从服务器取回展示的数据

	private static final int DISPLAY_BY_GROUP = 6;// 家庭群组展示的数据

	/**
	 * Used for strings, dialogs, toasts, runOnUiThread and starting the player.
	 */
	Activity context;

	/**
	 * No file manager logic or handler is set here; the current folder is a synthetic root.
	 */
	public OpenCloudFileOperator(Activity context)
	{
		this.context = context;
		this.order = 0;
		mCloudFileInfoModel = createRootCloudFile();
		// With this flag set, getDisplayViewType returns DISPLAY_BY_TYPE whenever the data is not
		// from the server and no search is active.
		mCloudFileInfoModel.setGetFileByType(true);
	}

	/**
	 * Uses the given folder as the current folder; order stays at its default 0 until an open call
	 * sets it.
	 */
	public OpenCloudFileOperator(Activity context, IFileManagerLogic manageLogic, Handler handler,
			CloudFileInfoModel parentFile)
	{
		this.context = context;
		this.mFileManagerLogic = manageLogic;
		this.mHandler = handler;
		this.mCloudFileInfoModel = parentFile;
	}

	/**
	 * Root model whose file id and parent id are the same fixed id, named from the "all files"
	 * string and with local path "/".
	 */
	private CloudFileInfoModel createRootCloudFile()
	{
		CloudFileInfoModel rootCloudFile = new CloudFileInfoModel();

		String fileId = "00019700101000000001";
		rootCloudFile.setParentCatalogID("00019700101000000001");
		rootCloudFile.setFileID(fileId);
		rootCloudFile.setName(context.getString(R.string.title_file_all));
		rootCloudFile.setLocalPath("/");
		return rootCloudFile;
	}

	/**
	 * Builds a throwaway operator over the synthetic root, so no callback is registered and the
	 * parent catalog id is the root id.
	 */
	public static void openCloudMedia(Activity context, CloudFileInfoModel file, int entryType, List<CloudFileInfoModel> datas)
	{
		OpenCloudFileOperator opt = new OpenCloudFileOperator(context);
		opt.openCloudMedia(file, datas, entryType, null);
	}

	private void downloadFile(List<CloudFileInfoModel> datas, final int entryType, boolean deCompress,
			Bundle bundle)
	{
		// Each DownloadCloudFile event is forwarded only if a callback is registered; with none,
		// the download still runs but nothing is reported.
		new DownloadCloudFile(context, mFileManagerLogic, mCloudFileInfoModel, mHandler, new DownloadCloudFile.DownloadCallback()
		{

			@Override
			public void onDownloadStart()
			{
				if (callBack != null)
				{
					callBack.onDownloadStart();
				}
			}

			@Override
			public void freshDownloadState(String contentID, int errorCode, int downState, Message msg)
			{
				if (callBack != null)
				{
					callBack.freshDownloadState(contentID, errorCode, downState, msg);
				}
			}

			@Override
			public void resetStatus()
			{
				if (callBack != null)
				{
					callBack.resetStatus();
				}
			}
		}).down(datas, entryType, deCompress, bundle);
	}

	final void downloadTip(final List<CloudFileInfoModel> infos, String tip, final int entryType, final boolean deCompress,
			final Bundle bundle)
	{

		// The download starts only from submit; cancel does nothing.
		showConfirmDialog(tip, context.getString(R.string.warm_tips), new ConfirmDialog.DialogCallback()
		{
			@Override
			public void submit()
			{
				downloadFile(infos, entryType, deCompress, bundle);
			}

			@Override
			public void cancel()
			{
			}

		});
	}

	final boolean isOnlineAndLogined()
	{
		// Network is checked before login; only the first failing check shows a toast, and callers
		// do nothing further on false.
		if (!NetworkUtil.checkNetwork(context))
		{
			showMsg(context.getString(R.string.transfer_offline_no_operate));
			return false;
		}
		if (!GlobalConfig.getInstance().isLogined(context))
		{
			showMsg(context.getString(R.string.activity_filemanager_hint_no_login));
			return false;
		}
		return true;
	}

	/**
	 * 是否是文件共享 ，包括一级目录和下级目录
	 *
	 * @return
	 */
	private boolean isRecShare()
	{
		// True if the current folder id contains either fixed id, or the folder model itself is
		// flagged as a share.
		return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
	}

	/**
	 * 跳转到播放界面
	 *
	 * @param clickFile
	 */
	final void playMedia(CloudFileInfoModel clickFile, int entryType, Bundle bundle, boolean deCompress)
	{
		// Example: openCloudMedia(file, list, 6, bundle) sets isDataGetFromServer, so the view
		// type is DISPLAY_BY_SERVER and displayType becomes 2. The same call with entryType 0
		// falls to the last branch, giving displayType 1.
		int displayType;
		String parentCatalogId; // 父目录id
		int displayViewType; // DisplayViewType
		List<CloudMedia> mediaList;
		int type; // 视频或音频

		displayViewType = getDisplayViewType();
		type = clickFile.getContentType();
		String groupId = "";

		if (displayViewType == DISPLAY_BY_CLOUD)
		{
			if (entryType == 9)
			{
				displayType = 1;
			}
			else
			{
				displayType = 0;
			}
			parentCatalogId = this.parentCatalogId;
		}
		else if (displayViewType == DISPLAY_BY_SEARCH)
		{
			displayType = 1;
			parentCatalogId = "";
		}
		else if (displayViewType == DISPLAY_BY_TYPE)
		{
			displayType = 0;
			parentCatalogId = "";
		}
		else if (displayViewType == DISPLAY_BY_SERVER && (entryType == 6
				|| entryType == 8))
		{
			displayType = 2;
			parentCatalogId = this.parentCatalogId;
		}
		else
		{
			displayType = 1;
			parentCatalogId = this.parentCatalogId;
		}

		// 群组入口使用传入的完整列表，其余入口按类型过滤
		List<CloudFileInfoModel> allFiles;
		// For 6 and 8 the whole list is used. Otherwise the list is filtered in place to the
		// clicked file's content type, and folders are dropped.
		if (entryType == 6 || entryType == 8)
		{
			allFiles = this.fileListByType;
		}
		else
		{
			allFiles = getFileListByType(this.fileListByType, clickFile.getContentType(), true, displayType);
		}

		CloudMedia dataModel;
		int position = 0;
		mediaList = new ArrayList<CloudMedia>();
		Intent intent = new Intent();
		String groupPath = "";
		// All bundle extras go to the player intent. For entries 6 and 8 the group id and path are
		// also stored in PassValueUtil and on the clicked file, then on each media entry below.
		if (bundle != null)
		{
			intent.putExtras(bundle);
			if (entryType == 6 || entryType == 8)
			{
				groupId = bundle.getString("key_group_id");
				groupPath = bundle.getString("key_group_file_item_catalog_path");

				PassValueUtil.putValue("groupId", groupId);
				clickFile.setGroupId(groupId);
				PassValueUtil.putValue("groupPath", groupPath);
				clickFile.setFullIdPath(groupPath);
			}
		}
		// 查询出来的文件集合
		for (int i = 0; i < allFiles.size(); i++)
		{
			CloudFileInfoModel fileModel = allFiles.get(i);
			dataModel = BeanUtils.turnCloudFileToCloudMedia(fileModel);

			if (fileModel.getFileID().equals(clickFile.getFileID()))
			{
				if (!TextUtils.isEmpty(clickFile.getLocalPath()))
				{
					dataModel.setLocalPath(clickFile.getLocalPath());
				}
				position = i;
			}

			// Depends only on the current folder, so every entry gets the same display type: 1
			// inside a share, 0 otherwise.
			if (isRecShare())
			{
				dataModel.setDisplayType(1);
			}
			else
			{
				dataModel.setDisplayType(0);
			}

			if (!TextUtils.isEmpty(groupId))
			{
				dataModel.setGroupId(groupId);
			}
			if (!TextUtils.isEmpty(groupPath))
			{
				dataModel.setFullIdPath(groupPath);
			}
			mediaList.add(dataModel);
		}

		// The player reads these keys from PassValueUtil, so they are all set before
		// startActivity.
		PassValueUtil.putValue("argusFlag", true);
		PassValueUtil.putValue("parentCatalogId", parentCatalogId);
		PassValueUtil.putValue("index", position);
		PassValueUtil.putValue("type", type);
		PassValueUtil.putValue("order", order);
		PassValueUtil.putValue("displayType", displayType);
		PassValueUtil.putValue("mediaList", mediaList);
		PassValueUtil.putValue("entry_from", entryType);

		intent.putExtra("entryType", entryType);
		intent.putExtra("intent_is_decompression", deCompress);
		intent.putExtra("intent_content_id", clickFile.getFileID());
		intent.putExtra("intent_bean", clickFile);
		// Content type 2 opens the audio player and any other type opens the video player; the
		// matching preview record is finished first.
		if (clickFile.getContentType() == 2)
		{
			RecordPackageUtils.getInstance().get("Android.OnlinePreview.Audio").finishSimple(context, true);
			intent.setClass(context, AudioPlayActivity.class);
		}
		else
		{
			RecordPackageUtils.getInstance().get("Android.OnlinePreview.Video").finishSimple(context, true);
			intent.setClass(context, PlayerActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * 显示对话框
	 *
	 * @param hint
	 * @param title
	 */
	private void showConfirmDialog(String hint, String title, final ConfirmDialog.DialogCallback callback)
	{
		// Each call replaces the title, content and positive listener on the shared dialog, so
		// only the latest callback is bound.
		if (confirmDialog == null)
		{
			confirmDialog = new UpDownDialog(context, R.style.dialog);
		}

		// An empty title falls back to the generic info title.
		if (StringUtils.isNotEmpty(title))
		{
			confirmDialog.setTitle(title);
		}
		else
		{
			confirmDialog.setTitle(context.getString(R.string.dialog_title_info));
		}

		confirmDialog.setContent(hint);
		confirmDialog.setPositiveOnClickListener(new View.OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick(View v)
			{
				// Instrumentation hooks bracket the click. The dialog is dismissed before submit
				// runs, so a download started from submit opens with the prompt already closed.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				confirmDialog.dismiss();
				callback.submit();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		confirmDialog.setPositiveBtnContent(context.getString(R.string.download));
		confirmDialog.setNegativeBtnContent("取消");
		confirmDialog.show();
	}

	private boolean checkCurRecShare()
	{
		// A substring match, not equality, so any id containing the fixed id counts.
		return mCloudFileInfoModel.getFileID().contains("00019700101000000067");
	}

	private boolean checkCurOffRecShare() {
		return mCloudFileInfoModel.getFileID().contains("1234567890123");
	}

	/**
	 * Only one callback is held; a later call replaces the earlier one.
	 */
	public void addOpenCloudFileCallBack(OpenCloudFileCallBack callBack)
	{
		this.callBack = callBack;
	}

	public void openCloudMedia(int position, List<CloudFileInfoModel> files)
	{
		openCloudMedia(position, files, false);
	}

	public void openCloudMedia(int position, List<CloudFileInfoModel> files, boolean deCompress)
	{
		// The list is copied before indexing; a position outside the list throws
		// IndexOutOfBoundsException.
		List<CloudFileInfoModel> data = new ArrayList<CloudFileInfoModel>();
		data.addAll(files);
		CloudFileInfoModel file = data.get(position);
		openCloudMedia(file, data, deCompress);
	}

	public void openCloudMedia(int position, List<CloudFileInfoModel> files, int entryType)
	{
		List<CloudFileInfoModel> data = new ArrayList<CloudFileInfoModel>();
		data.addAll(files);
		CloudFileInfoModel file = data.get(position);
		openCloudMedia(file, data, entryType, null);
	}

	public void openCloudMedia(int position, List<CloudFileInfoModel> files, int entryType, boolean deCompress)
	{
		List<CloudFileInfoModel> data = new ArrayList<CloudFileInfoModel>();
		data.addAll(files);
		CloudFileInfoModel file = data.get(position);
		openCloudMedia(file, data, entryType, null, deCompress);
	}

	public void openCloudMedia(CloudFileInfoModel file, List<CloudFileInfoModel> data, int entryType, Bundle bundle)
	{
		// Copied because playMedia may filter the list in place. The current folder's id is the
		// parent catalog id, with order 0 and no search.
		List<CloudFileInfoModel> datas = new ArrayList<CloudFileInfoModel>();
		datas.addAll(data);
		String parentCatalogId = mCloudFileInfoModel.getFileID();
		isDataGetFromServer = true;
		openCloudMedia(file, 0, false, parentCatalogId, datas, entryType, bundle, false);
	}

	public void openCloudMedia(CloudFileInfoModel file, List<CloudFileInfoModel> data, int entryType, Bundle bundle, boolean deCompress)
	{
		List<CloudFileInfoModel> datas = new ArrayList<CloudFileInfoModel>();
		datas.addAll(data);
		String parentCatalogId = mCloudFileInfoModel.getFileID();
		isDataGetFromServer = true;
		openCloudMedia(file, 0, false, parentCatalogId, datas, entryType, bundle, deCompress);
	}

	public void openCloudMedia(CloudFileInfoModel file, List<CloudFileInfoModel> data, boolean deCompress)
	{
		// Uses entryType 0 and no bundle.
		List<CloudFileInfoModel> datas = new ArrayList<CloudFileInfoModel>();
		datas.addAll(data);
		String parentCatalogId = mCloudFileInfoModel.getFileID();
		isDataGetFromServer = true;
		openCloudMedia(file, 0, false, parentCatalogId, datas, 0, null, deCompress);
	}
	
	/**
	 * 当前是否公共共享
	 */
	private boolean isOnPublicShare()
	{
		// True only for a share folder whose share type is 5 or 6.
		return mCloudFileInfoModel.isRecShare()
				&& (mCloudFileInfoModel.getShareType() == 5
						|| mCloudFileInfoModel.getShareType() == 6);
	}

	/**
	 * 设置idpath
	 */
	private void setIdPath(CloudFileInfoModel fileModel)
	{
		// The id path is set only for share files: under a public share whose parent id contains
		// the root id it is root id + "/" + file id, otherwise the parent id path + "/" + file id.
		if (fileModel.getFileID().equals("1234567890123"))// 过滤掉夹目录
			return;
		if (fileModel.isRecShare())
		{
			String catalogId = fileModel.getParentCatalogID();
			if (isOnPublicShare() && catalogId.contains("00019700101000000001"))
			{
				fileModel.setIdPath("00019700101000000001" + "/" + fileModel.getFileID());
			}
			else
			{
				// idpath = parentIdPath + "/" + fileId
				fileModel.setIdPath(getParentIdPath() + "/" + fileModel.getFileID());
			}
		}
	}

	/**
	 * 到的root这一层的parent
	 *
	 * @return
	 */
	private String getParentIdPath()
	{
		// Returns the current folder's id path only when it is a share or its id equals the fixed
		// share id; otherwise null.
		if (mCloudFileInfoModel.isRecShare() || mCloudFileInfoModel.getFileID().equals("00019700101000000067"))
		{
			return mCloudFileInfoModel.getIdPath();
		}
		return null;
	}

	/**
	 * 根据Type获取显示类型
	 */
	private int getDisplayViewType()
	{
		// Precedence: server data first, then a search with no parent id, then get-by-type, then
		// the share root (substring match), then any other share folder; everything else counts as
		// a cloud folder.
		if (!isDataGetFromServer)
		{
			if (isSearchCloudFiles && StringUtils.isEmpty(parentCatalogId))
			{
				return DISPLAY_BY_SEARCH;
			}
			else
			{
				if (mCloudFileInfoModel.isGetFileByType())
				{
					return DISPLAY_BY_TYPE;
				}
				else if (checkCurRecShare())
				{
					return DISPLAY_BY_FIRST_SHARE;
				}
				else if (mCloudFileInfoModel.isRecShare())
				{
					return DISPLAY_BY_OTHER_SHARE;
				}
				else
				{
					return DISPLAY_BY_CLOUD;
				}
			}
		}
		else
		{
			return DISPLAY_BY_SERVER;
		}
	}

	/**
	 * 获取文件名的后缀
	 */
	final String getfileSuffix(String fileName)
	{
		// Returns the text after the last dot: "clip.dat" gives "dat", "a.b.mp4" gives "mp4", and
		// "name." gives "". A null, empty or dotless name gives "".
		String reg = ".";
		String pre = "";
		if (!TextUtils.isEmpty(fileName) && fileName.contains(reg))
		{
			pre = fileName.substring(fileName.lastIndexOf(reg) + 1);
		}
		return pre;
	}

	private List<CloudFileInfoModel> getFileListByType(List<CloudFileInfoModel> fileList, int type, boolean isMobile,
			int displayType)
	{
		// Removal goes through the iterator, so the caller's list itself shrinks and the same
		// instance is returned.
		Iterator<CloudFileInfoModel> iterator = fileList.iterator();
		while (iterator.hasNext())
		{
			CloudFileInfoModel file = iterator.next();
			int currentType = file.getContentType();
			if (currentType != type || file.isFolder())
			{
				iterator.remove();
			}
			else
			{
				// Drops a file only when displayType is neither 0 nor 1, isMobile is set, the
				// local file is missing and the transfer state is neither 5 nor 3. Share files
				// that are kept get their id path.
				if (displayType != 0
						&& displayType != 1
						&& !FileUtil.isFileExist(file.getLocalPath()) && isMobile
						&& file.getTransferstate() != 5 && file.getTransferstate() != 3)
				{
					iterator.remove();
				}
				else if (file.isRecShare())
				{
					setIdPath(file);
				}
			}
		}
		return fileList;
	}

	final void showMsg(String msg)
	{
		ToastUtil.showDefaultToast(context, msg);
	}

	/**
	 * Receives the same three download events that downloadFile forwards from DownloadCloudFile.
	 */
	abstract interface OpenCloudFileCallBack
	{
		public void onDownloadStart();

		public void freshDownloadState(String contentID, int errorCode, int downState, Message msg);

		public void resetStatus();
	}

	/**
	 * Does not set isDataGetFromServer, so the display type follows the current folder unless an
	 * earlier file-and-list overload already set the flag.
	 */
	public void openCloudMedia(CloudFileInfoModel dataModel, int order, boolean isSearchCloudFiles, String parentCatalogId,
			List<CloudFileInfoModel> tmpList, int entryType, Bundle bundle)
	{
		openCloudMedia(dataModel, order, isSearchCloudFiles, parentCatalogId, tmpList, entryType, bundle, false);
	}

	/**
	 * 点击打开文件的处理
	 *
	 * @param dataModel
	 * @param order
	 * @param isSearchCloudFiles
	 * @param parentCatalogId
	 * @param fileListByType
	 */
	public void openCloudMedia(final CloudFileInfoModel dataModel, int order, boolean isSearchCloudFiles,
			String parentCatalogId, List<CloudFileInfoModel> fileListByType, final int entryType, final Bundle bundle, final boolean deCompress)
	{
		// playMedia reads these fields later on the UI thread, so a second call before the first
		// finishes replaces them.
		this.order = order;
		this.isSearchCloudFiles = isSearchCloudFiles;
		this.parentCatalogId = parentCatalogId;
		this.fileListByType = fileListByType;
		final CloudFileInfoModel clickFile = dataModel;
		// Path setup and the database lookup run off the UI thread; the decision runs back on it
		// because it shows dialogs and toasts and starts activities.
		ThreadRunner.runInNewThread(new Runnable()
		{
			@Override
			public void run()
			{
				CloudFileOpenUtils.initLocalPath(context, clickFile, entryType);
				CloudFileOpenUtils.initFileInfoFromDB(context, clickFile);
				context.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// Candidates are tried in order: download path, upload path, local path,
						// CDN URL. The first that FileUtil reports as existing becomes the local
						// path and is played.
						String downPath = dataModel.getDownloadPath(true);
						String pushPath = dataModel.getUploadPath();
						String localPath = dataModel.getLocalPath();
						String cannelUrl = dataModel.getCdnDownLoadUrl();
						if (FileUtil.isFileExist(downPath))
						{
							dataModel.setLocalPath(downPath);
							playMedia(dataModel, entryType, bundle, deCompress);
						}
						else if (FileUtil.isFileExist(pushPath))
						{
							dataModel.setLocalPath(pushPath);
							playMedia(dataModel, entryType, bundle, deCompress);
						}
						else if (FileUtil.isFileExist(localPath))
						{
							dataModel.setLocalPath(localPath);
							playMedia(dataModel, entryType, bundle, deCompress);
						}
						else if (FileUtil.isFileExist(cannelUrl))
						{
							dataModel.setLocalPath(cannelUrl);
							playMedia(dataModel, entryType, bundle, deCompress);
						}
						else if (StringUtils.isEmpty(dataModel.getPresentURL())
								&& (dataModel.getContentType() == 2
										|| (dataModel.getContentType() != 3 && entryType == 6)
										|| entryType == 8))
						{
							// 预览地址为空时，音频和群组文件直接在线播放
							if (isOnlineAndLogined())
							{
								playMedia(dataModel, entryType, bundle, deCompress);
							}
						}
						else
						{
							if (isOnlineAndLogined())
							{
								// This path needs storage that exists and is not full; otherwise
								// only a toast is shown.
								if (FileUtil.isExistSDcard() && !FileUtil.isSDCardFull(context))
								{
									int vst = dataModel.getTransferstate();

									// Holds true only when all three preview URLs are empty.
									boolean localPathIsEmpty = StringUtils.isEmpty(dataModel.getPresentHURL())
											&& StringUtils.isEmpty(dataModel.getPresentLURL())
											&& StringUtils.isEmpty(dataModel.getPresentURL());

									boolean cannelUrlEmpty = StringUtils.isEmpty(cannelUrl);
									// Holds true when the local path names a file that exists.
									boolean fileEmpty = false;
									if (!StringUtils.isEmpty(dataModel.getLocalPath()))
									{
										fileEmpty = new File(dataModel.getLocalPath()).exists();
									}
									// Plays at once if there is a CDN URL, any preview URL or an
									// existing local file, or if entryType is 20.
									if (!cannelUrlEmpty || !localPathIsEmpty || fileEmpty
											|| entryType == 20)

									{
										playMedia(dataModel, entryType, bundle, deCompress);
										return;
									}

									boolean noSupportThumb;
									List<CloudFileInfoModel> datas;

									// Transfer states 1, 2 and 4 each show their own tip, and the
									// download starts only if the user confirms.
									if (vst == 1)
									{
										datas = new ArrayList<CloudFileInfoModel>();
										datas.add(dataModel);
										String tip = context.getString(R.string.transferstate_fail);
										downloadTip(datas, tip, entryType, deCompress, bundle);
									}
									else if (vst == 2)
									{
										datas = new ArrayList<CloudFileInfoModel>();
										datas.add(dataModel);
										String tip = context.getString(R.string.transferstate_sh);
										downloadTip(datas, tip, entryType, deCompress, bundle);
									}
									else if (vst == 4)
									{
										datas = new ArrayList<CloudFileInfoModel>();
										datas.add(dataModel);
										String tip = context.getString(R.string.transferstate_pb);
										downloadTip(datas, tip, entryType, deCompress, bundle);
									}
									else
									{
										// Any other state: a name ending in ".dat", such as
										// "clip.dat", shows the unsupported toast; other names get
										// the generic download prompt.
										datas = new ArrayList<CloudFileInfoModel>();
										datas.add(dataModel);
										noSupportThumb = false;
										String title = dataModel.getName();
										String postfix = getfileSuffix(title);
										if (StringUtils.isNotEmpty(postfix))
										{
											if ("dat".equals(postfix))
											{
												noSupportThumb = true;
											}
										}
										if (noSupportThumb)
										{
											ToastUtil.showDefaultToast(context,context.getString(R.string.transferstate_no_surpport));
										}
										else
										{
											String tip = context.getString(R.string.transferstate_zhong_ios);
											downloadTip(datas, tip, entryType, deCompress, bundle);
										}

									}

								}
								else
								{
									showMsg(context.getString(R.string.sdcard_cannot_use_tip));
								}

							}

						}

					}

				});

			}

		});

	}

}
