/*
 * Lets the user pick local files found by a background scan and submit them as upload tasks into a
 * cloud catalog. onCreate reads the intent, builds the views and, if the list is empty, starts the
 * scan on a new thread. Scan and transfer results come back as Messages to handleStateMessage,
 * which refills allList and updates each file's state. Selection lives in each FileBase's state (2
 * selected, 101 unselected), and allList is the shared source for counts, filtering and upload.
 * uploadClick runs busy, quota, network and cellular checks, then resUploadCallbackSubmit sets
 * each file's display path and hands the batch to mLocalManager on a new thread.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.adapter.display.CloudAPKAdapter;
import com.chinamobile.mcloud.client.ui.adapter.display.CloudDocumentAdapter;
import com.chinamobile.mcloud.client.ui.adapter.display.CloudMusicAdapter;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Registers itself as the refresh, item-click, scroll and touch listener, and routes view clicks
 * through its own onClick override.
 */
@NBSInstrumented
public class FileManagerUploadBasicActivity extends BasicActivity
		implements PullRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		View.OnTouchListener {
	public NBSTraceUnit _nbs_trace;

	private static final String TAG = "DisplayBasicActivity";
	protected int PAGE_TYPE = 0;
	/**
	 * Set true once a scan-finished message arrives. While false, showNotUploadFile and
	 * refreshDataAfterUpload iterate a copy of allList instead of allList itself.
	 */
	private boolean loadFinish = false;

	/** 本地扫描文件适配器 */
	protected DisplayBasicViewAdapter<FileBase> locAdapter;
	/** 本地扫描文件业务类 */
	protected IScanLocalFileLogic mLocalManager;
	private PullRefreshListView listAll;

	private LinearLayout noContent;
	/** intent传递标题 */
	protected String titleInfo;
	/** 扫描音乐适配器 */
	protected CloudMusicAdapter musicAllAdapter;
	/**
	 * Set and cleared only by transfer messages in handleStateMessage. uploadClick refuses to
	 * submit while this flag or mTaskAddIng is true.
	 */
	private boolean mDeleteAllTaskIng;
	private boolean mTaskAddIng;
	/**
	 * Non-null only while the initial scan runs. The back key uses it to decide between stopping
	 * the scan and leaving the screen, and loadLocalView nulls it when results arrive.
	 */
	private MCloudProgressDialog loadLocDialog;
	/** 扫描本地文件的sd卡路径 */
	private String[] paths;

	/**
	 * Read once when the activity is constructed, then passed to every scan request.
	 */
	private String excludePath = GlobalConfig.getInstance().getScanFileExcludePath();

	/** 待加入上传队列对话框 */
	protected MCloudProgressDialog addUploadTaskDialog;
	/** 过滤未上传文件开关 */
	private CheckedTextView filterBuckedCb;
	/** 底部加添按钮栏 */
	private View bottomView;
	/** 底部上传按钮 */
	protected TextView btnUpload;
	/** 返回按钮 */
	private View btnBack;
	/** 标题栏 */
	protected TextView tvTitle;
	/** 压缩图片值，-1不压缩 */
	protected int compressValue = -1;
	/** 文件类型，同category */
	protected int fileType;
	/** 全选按钮文字 */
	private TextView tvSelect;

	/**
	 * Upload target catalog. It comes from the intent extra and is replaced in onActivityResult
	 * when the user picks another folder, and catalogID is kept equal to its file ID.
	 */
	protected CloudFileInfoModel cloudFile;
	protected String catalogID = "";
	private CatalogIDsNames catalogIDsNames;

	/**
	 * Counts document-scan success messages, one per mounted card. When it reaches paths.length,
	 * the document scan is complete.
	 */
	private int sdCardCount = 0;
	/**
	 * Every scanned file. The adapter shows either this list or a filtered copy of it, but
	 * selection counts and uploads are always computed from this list.
	 */
	private List<FileBase> allList = new ArrayList<>();
	/**
	 * Becomes true after the cached-document message. From then on, partial scan results are
	 * ignored so the cached list stays on screen.
	 */
	private boolean isTempShowing = false;
	/** 上传路径 */
	protected TextView btnUploadPath;
	protected TextView tvUploadTitle;
	private ImageView ivArrow;
	private View btnSelect;
	/** 文件大小限制，单位是B **/

	public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
	/**
	 * Makes the pre-draw listener set the upload path only once.
	 */
	private boolean preInit = false;

	/**
	 * Only the back and upload buttons are wired here. The filter, select-all, path and list
	 * listeners are attached in initView.
	 */
	private void addListener() {
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		if (btnUpload != null) {
			btnUpload.setOnClickListener(this);
		}

	}

	/**
	 * 封装计算文件大小的方法
	 *
	 * @param fileBaseList
	 *            传入文件的集合
	 * @return 返回总文件大小的long
	 */
	private Long calculateFileLength(List<FileBase> fileBaseList) {
		// Sums getSize of each file, so an empty list gives 0. For example, 3 MB + 8 MB gives 11
		// MB, which is above the default 10 MB threshold.
		Long selectedFileSize = 0L;
		for (FileBase fileBase : fileBaseList) {
			selectedFileSize += fileBase.getSize();
		}
		return selectedFileSize;
	}

	/**
	 * Resets every selected file to 101, redraws the list, then refreshes the count, title and
	 * button through setSelectCount.
	 */
	private void clearSelected() {
		List<FileBase> seletedList = getSelectedList();
		if (seletedList != null) {
			for (FileBase f : seletedList) {
				// 置为未选中
				f.setState(101);
			}
			musicAllAdapter.notifyDataSetChanged();
		}
		setSelectCount();
	}

	/**
	 * 过滤上传 显示待上传内容/全部内容
	 * 
	 * @param showNotUpload
	 */
	private void filterDatum(boolean showNotUpload) {
		// Both branches set every file in allList to state 1. That is neither 2 nor 101, so any
		// selection is dropped. With showNotUpload, the adapter gets a new list of files whose
		// isUpload is false; if allList is empty, the adapter keeps whatever it showed. Otherwise
		// the adapter gets allList itself. Finally the select-all label, the disabled upload
		// button and the title are reset.
		if (showNotUpload) {
			if (allList != null && !allList.isEmpty()) {
				List<FileBase> tempList = new ArrayList<FileBase>();
				for (FileBase base : allList) {
					base.setState(1);
					if ((base != null) && !base.isUpload()) {
						tempList.add(base);
					}
				}
				musicAllAdapter.setBaseLists(tempList);
			}

		} else {
			if (allList != null && !allList.isEmpty()) {
				List<FileBase> tempList = new ArrayList<FileBase>();
				for (FileBase base : allList) {
					base.setState(1);
				}
			}
			musicAllAdapter.setBaseLists(allList);
		}
		tvSelect.setText(R.string.file_manager_selector_all);
		setBtnUploadText(0);
		setSelectCount();

	}

	/**
	 * 有已选中的文件时，先提示用户确认后再过滤
	 * 
	 * @param showNotUpload
	 */
	private void filterUnbackupData(final boolean showNotUpload) {
		// Asks first when files are selected, because filterDatum clears the selection. The cancel
		// handler flips the checkbox back, undoing the toggle onClick already made.
		if (getSelectedCount() > 0) {
			AlertDialogFactory.createFactory(this).getAlertDialog("提示", "界面将要刷新，已选中的内容不做保留，是否继续？", "继续", "取消",
					new AlertDialogFactory.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							filterDatum(showNotUpload);
						}
					}, new AlertDialogFactory.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							filterBuckedCb.setChecked(!filterBuckedCb.isChecked());
						}
					}).show();
		} else {
			filterDatum(showNotUpload);
		}
	}

	/**
	 * Rebuilds the selected list from allList on each call, so each call costs one pass over all
	 * files.
	 */
	private int getSelectedCount() {
		List<FileBase> seletedList = getSelectedList();
		return seletedList.size();
	}

	/**
	 * VIP accounts get the VIP tip text with the open-VIP link hidden; other accounts see the link
	 * and the non-VIP tip.
	 */
	private void handleVipTips() {
		if (RightsProvideCenter.getInstance().accountIsVip()) {
			mTvOpenVips.setVisibility(View.GONE);
			mTvVipTips.setText(getString(R.string.vip_title_tips));
		} else {
			mTvOpenVips.setVisibility(View.VISIBLE);
			mTvVipTips.setText(getString(R.string.no_vip_title_tips));
		}
	}

	private void initVipLayout() {
		// A ViewStub can be inflated only once, so a second call to this method would fail here.
		mVipLayout = mMemberStub.inflate();
		mVipLayout.setVisibility(View.VISIBLE);
		mTvOpenVips = (TextView) mVipLayout.findViewById(R.id.tv_open_vip);
		mTvOpenVips.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Records the order-VIP event, opens the membership center tab, then closes this
				// screen.
				RecordPackageUtils.getInstance().get("Andriod.UploadFiles.OrderVip")
						.finishSimple(FileManagerUploadBasicActivity.this, true);
				MembershipActivity.launch(FileManagerUploadBasicActivity.this,
						MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
				finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mTvVipTips = (TextView) mVipLayout.findViewById(R.id.tv_vip_tips);
	}

	private void handleVipLayout(int type) {
	}

	@Override
	public void finish() {
		// Stops any running scan and unregisters the handler from TransferTaskManager, which
		// onCreate registered, so no transfer messages reach a closed screen. Every exit path ends
		// here: back button, back key, load-dialog cancel, the VIP link and the task-added
		// message.
		mLocalManager.setRunningStop(true);
		TransferTaskManager.getInstance(this).removeHandler(getHandler());
		LogUtil.d(TAG, "finish set running stop!");
		super.finish();
	}

	/**
	 * 封装根据文件路径获取全路径\作用：用于显示上传路径时获取文件全路径
	 * 
	 * @param path
	 *            传入参数--文件路径
	 * @return StringBuffer 文件 全名
	 */
	protected String formatCloudPathString(String path) {
		// Returns the last path segment, or a fixed label for an empty path or "/". Examples:
		// "/a/b" gives start 3 and returns "b"; "abc" gives start 0 and returns "abc"; "a/" gives
		// start equal to its length and returns "a/" unchanged.
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isEmpty(path) || path.equals("/"))
			sb.append(getString(R.string.activity_file_upload_path_cloud_file));
		else {
			int start = path.lastIndexOf("/") + 1;
			if (start <= 0 || start >= path.length())
				sb.append(path);
			else
				sb.append(path.substring(start));
		}
		return sb.toString();
	}

	/**
	 * Joins the catalog names with "/", so ["A","B","C"] becomes "A/B/C". It returns "" when
	 * catalogIDsNames is null, and also when it holds no names.
	 */
	public String getFullPathName() {
		if (catalogIDsNames == null) {
			return "";
		} else {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
			ArrayList<String> catalogNamesList = catalogIDsNames.getCatalogNames();
			if (catalogNamesList != null && catalogNamesList.size() > 0) {
				int size = catalogNamesList.size();

				for (int i = 0; i < size; i++) {
					String catalogName = catalogNamesList.get(i);
					int currentLength = spannableStringBuilder.length();
					if (i < (size - 1)) {

						spannableStringBuilder.append(catalogName).append("/");
					} else {
						spannableStringBuilder.append(catalogName);
						int newLength = spannableStringBuilder.length();
						if (newLength > currentLength) {
							spannableStringBuilder.setSpan(
									new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), currentLength,
									newLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
				}
			}
			return spannableStringBuilder.toString();
		}

	}

	/**
	 * 获取本地路径
	 * 
	 * @return
	 */
	public String getLocalPath() {
		return ActivityUtil.getFilePath(this, getParentPath());
	}

	public String getParentPath() {
		return "local_files";
	}

	protected Long getSelectedFileSize() {
		// Key 2 holds the autoboxed long total built in getSelectedListAndSelectedSize.
		SparseArray mSeletedList = getSelectedListAndSelectedSize();

		return (Long) mSeletedList.get(2);
	}

	/**
	 * 封装获取被选中文件/文件夹的方法，\作用：供选择文件上传调用
	 *
	 * @return 传入文件filebaseList
	 */
	protected List<FileBase> getSelectedList() {
		// Key 1 holds the list of state-2 files. It is always a new list, empty when nothing is
		// selected.
		SparseArray mSeletedList = getSelectedListAndSelectedSize();

		return (List<FileBase>) mSeletedList.get(1);
	}

	/**
	 * Makes one pass over allList, not over the adapter's list, so files hidden by the filter
	 * still count if selected. Key 1 holds the selected files and key 2 the sum of their sizes.
	 */
	protected SparseArray getSelectedListAndSelectedSize() {
		List<FileBase> seletedList = new ArrayList<FileBase>();
		List<FileBase> list = allList;

		SparseArray mSeletedList = new SparseArray();
		long selectedFileSize = 0l;
		for (FileBase f : list) {
			// 判断该文件的状态是否被选中
			if (f.getState() == 2) {
				seletedList.add(f);
				selectedFileSize = selectedFileSize + f.getSize();
			}
		}
		mSeletedList.put(1, seletedList);
		mSeletedList.put(2, selectedFileSize);
		return mSeletedList;
	}

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	protected String getTitleName() {
		return getString(R.string.music_title1);
	}

	/**
	 * 本地文件加载完成后刷新视图
	 * 
	 */
	protected void handleLocalLoadSucceed() {
		// Refreshes the list from the manager's current results, then shows or hides the empty
		// view.
		loadLocalView();
		checkIfEmpty();
	}

	/**
	 * 封装处理上传文件的方法
	 * 
	 * @param baseList
	 *            传入需要上传的文件的集合
	 */
	protected void resUploadCallbackSubmit(List<FileBase> baseList) {

		// Only the display path is set per file here. The actual target is sent separately as
		// catalogID and cloudFile.getIdPath().
		for (FileBase base : baseList) {
			if (cloudFile != null) {
				// For sourceType 1, a root parent or an empty name chain gives the fixed safe-box
				// label. Otherwise the name chain is appended to the fixed prefix, so names [X,Y]
				// give the prefix followed by "X/Y".
				if (1 == sourceType) {
					String fullPathName = getFullPathName();
					if ("root".equals(cloudFile.getParentCatalogID())) {
						base.setUploadFullPathName("个人云/保险箱");
					} else if (TextUtils.isEmpty(fullPathName)) {
						base.setUploadFullPathName("个人云/保险箱");
					} else {
						base.setUploadFullPathName("个人云/" + fullPathName);
					}
				} else if (TextUtils.isEmpty(cloudFile.getParentCatalogID())
						&& "00019700101000000001".equals(cloudFile.getFileID())
						|| "root".equals(cloudFile.getParentCatalogID())
						|| "00019700101000000001".equals(cloudFile.getParentCatalogID())) {
					base.setUploadFullPathName("个人云");
				} else {
					// For other folders the path comes from the first available of three sources:
					// the picked folder's own upload path, then TransferUtils.buildFullPath, then
					// the prefix plus the folder name.
					if (!TextUtils.isEmpty(cloudFile.getUploadFullPath())) {
						base.setUploadFullPathName(cloudFile.getUploadFullPath());
					} else {
						String space = TransferUtils.buildFullPath(this, cloudFile.getName(), cloudFile.getFileID());
						if (!TextUtils.isEmpty(space)) {
							base.setUploadFullPathName(space);
						} else {
							base.setUploadFullPathName("个人云/" + cloudFile.getName());
						}
						LogUtil.i(TAG, "space = " + space);
					}
				}
				LogUtil.i(TAG, "cloudFile.getUploadFullPath() = " + cloudFile.getUploadFullPath());
			}
		}

		// 上传标题，设置文件个数
		tvTitle.setText(titleInfo);
		// This dialog is dismissed by message 1073741863, or by 822083585, which also closes the
		// screen.
		addUploadTaskDialog = (MCloudProgressDialog) showProgressDialog(
				getString(R.string.activity_display_basic_wait_add_upload_task));
		addUploadTaskDialog.setCanBack(true);
		// uploadLocalFile runs off the main thread. Its progress comes back through getHandler()
		// into handleStateMessage.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				// 提交上传任务
				mLocalManager.uploadLocalFile(sourceType, baseList, getHandler(), catalogID, cloudFile.getIdPath(),
						compressValue, fileType);
			}
		});
	}

	/**
	 * 处理扫描及传输状态消息
	 * 
	 * @param msg
	 *            消息
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		// Handles scan and transfer messages on the activity's handler. Upload-state cases find
		// the file whose getId equals the String in msg.obj.
		switch (msg.what) {
		// Partial scan result, skipped while cached documents are shown. allList is reloaded; with
		// the filter on, only not-uploaded files are shown and the load dialog is dismissed. The
		// select-all label is then matched to the selection, and the size check stops an empty
		// list counting as all selected.
		case 536870974:
			LogUtil.d(TAG, "receive search part finish msg");

			if (isTempShowing) {
				LogUtil.d(TAG, "temp doc is showing, return!");
				break;
			}
			allList.clear();
			allList.addAll(mLocalManager.getLocalShowLists(true));
			if (!filterBuckedCb.isChecked()) {
				musicAllAdapter.setBaseLists(allList);
				musicAllAdapter.notifyDataSetChanged();
				listAll.showLoading();
			} else {
				showNotUploadFile();
				List<FileBase> notUploadList = new ArrayList<FileBase>();
				for (FileBase base : allList) {
					if (base != null && !base.isUpload()) {
						notUploadList.add(base);
					}
				}
				musicAllAdapter.setBaseLists(notUploadList);
				musicAllAdapter.notifyDataSetChanged();
				listAll.showLoading();
				dismissDialog(loadLocDialog);
			}
			if (isSelectAll()) {
				if (allList.size() != 0)
					tvSelect.setText(R.string.file_manager_selector_cancle);
			} else {
				tvSelect.setText(R.string.file_manager_selector_all);
			}
			break;
		// One message arrives per scanned card. For example, with two mounted cards the second
		// message finishes the scan. If cached documents were showing and checkDocList reports the
		// fresh list is the same, redrawing is skipped. The temp list is stored either way.
		case 536871008:
			LogUtil.d(TAG, "receive search doc success msg");
			sdCardCount++;
			if (paths.length == sdCardCount) {
				loadFinish = true;
				// 刷新状态
				listAll.showLoadFinish();
				boolean isSame = false;
				if (isTempShowing) {
					LogUtil.d(TAG, "temp doc is showing, compare searchlist with templist");
					isSame = mLocalManager.checkDocList();
				}
				mLocalManager.setDocTempList();
				if (isSame) {
					LogUtil.d(TAG, "two list are the same, do nothing");
					break;
				}
			} else {
				// Earlier cards redraw with partial results, unless cached documents are on
				// screen.
				if (isTempShowing) {
					break;
				}
				listAll.showLoading();
			}
			LogUtil.d(TAG, "加载本地数据");
			handleLocalLoadSucceed();

			break;
		// Shows the cached document list at once and marks loading finished, so later partial
		// messages leave it alone.
		case 536871009:
			LogUtil.d(TAG, "receive load temp doc msg");
			loadFinish = true;
			isTempShowing = true;
			listAll.showLoadFinish();
			handleLocalLoadSucceed();
			break;

		// A single message ends the music scan.
		case 536871007:
			LogUtil.d(TAG, "receive search music success msg");
			loadFinish = true;
			LogUtil.d(TAG, "加载本地数据");
			handleLocalLoadSucceed();
			listAll.hideFootView();
			break;

		// Marks the file unselected and uploaded, then rechecks every file against
		// TransferTaskManager, since other uploads may also have finished.
		case 1073741839:
			setStateToBaseLists(allList, (String) msg.obj, 101, true);
			refreshDataAfterUpload();
			break;

		// Sets state 13 and reports the failure. Case 1073741841 below sets the same state without
		// the report.
		case 1073741840:
			setStateToBaseLists(allList, (String) msg.obj, 13, false);
			showUploadFailMsg(msg);
			break;

		case 1073741838:
			setStateToBaseLists(allList, (String) msg.obj, 14, false);
			break;

		case 1073741841:
			setStateToBaseLists(allList, (String) msg.obj, 13, false);
			break;

		case 1073741842:
			setStateToBaseLists(allList, (String) msg.obj, 101, false);
			break;

		// Forwards a new message with what 352321539 and arg1 1 through sendMessage.
		case 805306370:
			Message message = new Message();
			message.what = 352321539;
			message.arg1 = 1;
			sendMessage(message);
			break;

		case 822083585:
			dismissDialog(addUploadTaskDialog);
			finish();
			break;

		// Both this case and 1073741859 block uploads until 1073741860 clears the flag.
		case 1073741831:
			mDeleteAllTaskIng = true;
			break;

		case 1073741859:
			mDeleteAllTaskIng = true;
			break;

		case 1073741860:
			mDeleteAllTaskIng = false;
			break;

		// Cases 1073741861 and 1073741864 block uploads until 1073741862 clears the flag.
		case 1073741861:
			mTaskAddIng = true;
			break;

		case 1073741862:
			mTaskAddIng = false;
			break;

		case 1073741863:
			dismissDialog(addUploadTaskDialog);
			break;

		case 1073741864:
			mTaskAddIng = true;
			break;

		// Each change to stack-from-bottom requests a new layout, and the list always ends in
		// top-stacked mode.
		case 536870978:
			if (!listAll.isStackFromBottom()) {
				listAll.setStackFromBottom(true);
			}
			listAll.setStackFromBottom(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 所有文件品类 都把上传路径展示出来
	 */
	protected void updateUploadTitle(){
		// Relies on initIntent having set sourceType. Type 1 names the safe box as the target;
		// every other type names the personal cloud.
		if(1==sourceType){
			SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "保险箱");
			tvUploadTitle.setText(spannableStringBuilder);
		}else{
			SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "个人云");
			tvUploadTitle.setText(spannableStringBuilder);
		}
	}
	/**
	 * Does nothing until cloudFile is known. The button then shows only the folder's last path
	 * segment.
	 */
	protected void initBtnLoadPath() {
		if (cloudFile != null) {
			btnUploadPath.setText(formatCloudPathString(cloudFile.getName()));
		}
	}

	@NonNull
	protected SpannableStringBuilder appendToSpannableStringBuilder(String preStr, String sufStr) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(preStr);
		int key = spannableStringBuilder.length();
		spannableStringBuilder.append(sufStr);
		int value = spannableStringBuilder.length();
		spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), key, value,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(")");
		return spannableStringBuilder;
	}

	/**
	 * 初始化数据
	 */
	protected void initIntent() {
		// Reads the target folder, file type, source type and catalog chain from the extras. Only
		// fileType 2 assigns musicAllAdapter, which every list method here uses; the other cases
		// fill locAdapter, which this class does not read. For fileType 12 and the default case,
		// titleInfo stays null.
		Intent intent = getIntent();
		cloudFile = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
		fileType = intent.getIntExtra("intent_file_type", 0);
		sourceType = intent.getIntExtra("intent_source_type", 0);

		catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
		if (cloudFile != null) {
			catalogID = cloudFile.getFileID();

		}
		switch(fileType){
			case 2:
				titleInfo = getTitleName();
				musicAllAdapter = new CloudMusicAdapter(this);
				break;
			case 8:
				titleInfo = getString(R.string.apk_title);
				locAdapter = new CloudAPKAdapter(this);
				break;
			case 4:
				titleInfo = getString(R.string.document_title);
				locAdapter = new CloudDocumentAdapter(this);
				break;
			case 12:
				break;
			default:
				locAdapter = new CloudDocumentAdapter(this);
		}
		if (musicAllAdapter != null) {
			musicAllAdapter.setShowState(1);
			musicAllAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void initLogics() {
		// Resolves the scan and upload logic. Every scan, stop and upload call goes through it.
		mLocalManager = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
	}

	/**
	 * 初始化视图
	 */
	protected void initView() {
		// Must run after initIntent, because the list is bound to musicAllAdapter here.
		filterBuckedCb = (CheckedTextView) findViewById(R.id.st_upload_filter);
		filterBuckedCb.setOnClickListener(this);
		listAll = (PullRefreshListView) findViewById(R.id.lv_container);
		listAll.setOnItemClickListener(this);
		listAll.setOnScrollListener(this);
		listAll.setIsRefreshable(false);//不允许刷新
		listAll.setAdapter(musicAllAdapter);

		btnUpload = (TextView) findViewById(R.id.btn_upload);
		btnUploadPath = (TextView) findViewById(R.id.btn_upload_paths);
		tvUploadTitle = (TextView) findViewById(R.id.upload_title);
		ivArrow = (ImageView) findViewById(R.id.arrow_iv);
		RelativeLayout uploadPathLayout = (RelativeLayout) findViewById(R.id.upload_path_layout);
		uploadPathLayout.setOnClickListener(this);
		noContent = (LinearLayout) this.findViewById(R.id.no_content);
		btnSelect = this.findViewById(R.id.btn_select);
		btnSelect.setVisibility(View.GONE);
		btnSelect.setOnClickListener(this);
		tvSelect = (TextView) this.findViewById(R.id.select_tv);
		bottomView = this.findViewById(R.id.ll_bottom);

		btnBack = this.findViewById(R.id.btn_back);

		tvTitle = (TextView) this.findViewById(R.id.tv_title);

		mMemberStub = (ViewStub) findViewById(R.id.member_stub);

		mTvVipTips = (TextView) findViewById(R.id.tv_vip_tips);
		mTvOpenVips = (TextView) findViewById(R.id.tv_open_vip);

		// paths stays null when no card is mounted, otherwise it holds one entry per mounted card.
		// The scan calls and the card counting in handleStateMessage use it.
		HashSet<String> mountedSdcards = SDCardUtils.getMountedSdcards();
		if (mountedSdcards == null || mountedSdcards.size() == 0) {
			paths = null;

		} else {
			paths = new String[mountedSdcards.size()];
			paths = mountedSdcards.toArray(paths);
		}
	}

	private TextView mTvOpenVips;

	private TextView mTvVipTips;

	private ViewStub mMemberStub;

	private View mVipLayout;



	/**
	 * Shows the unfiltered allList.
	 */
	private void showAllFile() {
		musicAllAdapter.setBaseLists(allList);
		musicAllAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化列表视图
	 */
	private void initListViews() {
		showNotUploadFile();
		showAllFile();
	}

	/**
	 * True only if every file in allList has state 2, so an empty list also returns true.
	 */
	private boolean isSelectAll() {
		for (FileBase fileBase : allList) {
			if (fileBase.getState() != 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 列表item点击事件 \作用：设置当文件item被点击视觉效果\并调用localItemClick设置状态
	 * 
	 * @param parent
	 *            传入参数--获取AdapterView对象
	 * @param view
	 *            传入参数--获取试图
	 * @param position
	 *            传入参数--当前位置
	 * @param id
	 *            事件ID
	 */
	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// The row object comes from the list's own adapter and is passed to localItemClick for
		// toggling.
		FileBase fileBase = ((FileBase) parent.getAdapter().getItem(position));
		if (fileBase != null) {
			localItemClick(fileBase);
		}
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * 封装列表view的点击事件的状态 \作用：根据当前view的状态，对view的状态进行置换
	 * 
	 * @param fileBase
	 *            传入文件
	 */
	private void localItemClick(FileBase fileBase) {

		// Toggles between 2 and 101. Any other state, such as 1 after filtering or 13 after a
		// failure, becomes selected.
		if (fileBase.getState() != 2) {
			fileBase.setState(2);
		} else {
			fileBase.setState(101);
		}
		setSelectCount();
		if (isSelectAll()) {
			tvSelect.setText(R.string.file_manager_selector_cancle_all);
		} else {
			tvSelect.setText(R.string.file_manager_selector_all);
		}
	}

	/**
	 * 初始化底部视图，
	 */
	private void preInitFootView() {
		// 底部视图绘制前初始化上传路径
		bottomView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays attached and returns true so drawing proceeds. It waits until
				// the upload button has a width, then preInit limits the path update to one call.
				if (cloudFile != null) {
					if (btnUpload.getWidth() != 0 && !preInit) {
						preInit = true;
						initBtnLoadPath();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Uses the music empty-state image and text whenever allList is empty, and hides the
	 * select-all button.
	 */
	protected void checkIfEmpty() {
		if (allList.size() == 0) {
			noContent.setVisibility(View.VISIBLE);
			btnSelect.setVisibility(View.GONE);
			TextView tv_no_content_img = (TextView) findViewById(R.id.tv_no_content_img);
			if (null != tv_no_content_img) {
				tv_no_content_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_empty_music_img));
			}
			((TextView) findViewById(R.id.no_content_text)).setText(getString(R.string.no_media_music));
		} else {
			noContent.setVisibility(View.GONE);
			btnSelect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新加载本地文件
	 */
	@Override
	public void onRefresh() {
		// Clears the shown rows and asks for a reload delivered to the handler. allList keeps its
		// old contents until a result message arrives, so setSelectCount still counts the old
		// selection.
		listAll.hideFootView();
		musicAllAdapter.setBaseLists(new ArrayList<FileBase>());
		mLocalManager.refreshLoadFile(paths, excludePath, fileType, getHandler());
		musicAllAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	/**
	 * 列表滚动状态监听
	 * 
	 * @param view
	 *            监听对象视图
	 * @param scrollState
	 *            滚动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// ListView或GridView在滑动过程中将一些缓存进行自动清除
		if (scrollState == SCROLL_STATE_IDLE) {
			ImageUtils.cancelRequest();
			musicAllAdapter.notifyDataSetChanged();
			view.invalidate();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动时
	}

	/**
	 * 获取已选中的文件，并重置其加载状态
	 */
	private List<FileBase> getSelectedImage() {
		// Collects state-2 files and clears the loaded flag on every file, selected or not.
		List<FileBase> list = new ArrayList<FileBase>();
		for (FileBase f : allList) {
			if (f.getState() == 2) {
				list.add(f);
			}
			f.setLoaded(false);
		}
		return list;
	}

	/**
	 * 按键点击时间监听，主要是后退事件完成业务处理
	 * 
	 * @param keyCode
	 *            传入参数--键盘事件ID
	 * @param event
	 *            传入参数--按键事件对象封装
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		// Back while the load dialog shows only asks the scan to stop; otherwise it closes the
		// screen. Returning true keeps the default back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadLocDialog != null && loadLocDialog.isShowing()) {
				mLocalManager.setRunningStop(true);
				LogUtil.d(TAG, "the key back down at running!");
			} else {
				viewBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to normal handling.
		return false;
	}

	public void viewBack() {
		finish();
	}

	private void setLocView() {
		tvTitle.setText(titleInfo);
		initBtnLoadPath();
		// Starts a scan only when the adapter is empty. The dialog text includes titleInfo, and
		// cancelling the dialog closes the screen.
		if (listAll.getAdapter() == null) {
			listAll.setAdapter(musicAllAdapter);
		}
		if (FileManagerUploadBasicActivity.this.musicAllAdapter.getCount() < 1) {

			loadLocDialog = (MCloudProgressDialog) showProgressDialog(
					String.format(getString(R.string.activity_display_basic_wait_get_local), titleInfo));// 等待获取本地titleinfo信息
			loadLocDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					viewBack();
				}
			});
			// The scan runs on a new thread and reports through getHandler().
			ThreadRunner.runInNewThread(new Runnable() {
				@Override
				public void run() {
					mLocalManager.loadLocFileList(paths, excludePath, fileType, getHandler());
				}
			});
			LogUtil.d(TAG, "开始加载扫描本地数据");
		}
	}

	/**
	 * 加载本地文件列表并刷新视图
	 */
	private void loadLocalView() {
		// Replaces allList's contents in place, so any adapter already holding allList sees the
		// new rows after notifyDataSetChanged. The first file's size is passed to
		// MemUtils.isSingleFileOverflow.
		allList.clear();
		allList.addAll(mLocalManager.getLocalShowLists(true));
		if (allList.size()>0){
			MemUtils.isSingleFileOverflow(allList.get(0).getSize());
		}
		if (musicAllAdapter.getCount() < 1) {
			musicAllAdapter.setBaseLists(allList);
		} else {
			musicAllAdapter.notifyDataSetChanged();
		}
		if (musicAllAdapter.getCount() < 1) {
			btnSelect.setVisibility(View.GONE);
		} else {
			btnSelect.setVisibility(View.VISIBLE);
		}
		setSelectCount();
		// Ends the pull state. The dialog is then dismissed and nulled, so the back key no longer
		// treats a scan as running.
		listAll.onRefreshFail();
		dismissDialog(loadLocDialog);
		loadLocDialog = null;
		checkIfEmpty();
	}

	/**
	 * 设置已选择的文件个数值、显示全选按钮时的 点击事件 \作用：
	 * 根据全选按钮的文本，判断该执行全选事件还是取消全选事件
	 */
	private void selectAll() {
		// Works on the adapter's list, which may be the filtered one. The action depends on the
		// current label text: "全选" selects every shown file, "全不选" clears them, and any other text
		// changes nothing.
		List<FileBase> baseLists = musicAllAdapter.getBaseLists();
		if (baseLists == null || baseLists.size() == 0) {
			showMsg(getString(R.string.activity_filemanager_hint_no_modify_file));
		} else {
			isSelectAll();
			int selectType = -1;
			if (tvSelect.getText().equals("全选")) {
				// 全选
				selectType = 0;
			} else if (tvSelect.getText().equals("全不选")) {
				// 全不选
				selectType = 1;
			}
			for (FileBase fileBase : baseLists) {
				switch (selectType) {
				case 0:
					fileBase.setState(2);
					break;
				case 1:
					fileBase.setState(101);
					break;
				default:
					LogUtil.d(TAG, "toSelect");
					break;
				}
			}
			setSelectCount();
		}
		if (tvSelect.getText().equals("全不选")) {
		} else if (tvSelect.getText().equals("全选")) {
		}

		if (getSelectedCount() > 0)
			musicAllAdapter.setShowState(2);
		else
			musicAllAdapter.setShowState(1);
	}

	/**
	 * 更新已选择的文件个数及标题、上传按钮、全选按钮的显示
	 */
	private void setSelectCount() {
		// Shows "已选择N项" in the title when N > 0, otherwise titleInfo. It also updates the upload
		// button and label, and switches the adapter's show state to 2 when anything is selected,
		// otherwise 1.
		int selectCount = getSelectedCount();
		if (selectCount > 0) {
			tvTitle.setText("已选择" + selectCount + "项");
			setBtnUploadText(selectCount);
			if (bottomView.getVisibility() != View.VISIBLE) {
				bottomView.setVisibility(View.VISIBLE);

			}
		} else {
			tvTitle.setText(titleInfo);
			setBtnUploadText(selectCount);
			if (bottomView.getVisibility() == View.VISIBLE) {
				bottomView.setVisibility(View.VISIBLE);

			}
		}

		if (selectCount > 0) {
			tvSelect.setText(R.string.file_manager_selector_cancle_all);
		} else {
			tvSelect.setText(R.string.file_manager_selector_all);
		}
		if (getSelectedCount() > 0)
			musicAllAdapter.setShowState(2);
		else
			musicAllAdapter.setShowState(1);
	}

	/**
	 * 设置不同item项的返回状态
	 * 
	 * @param baseLists
	 *            传入参数--获取文件列表
	 * @param path
	 *            传输参数--文件ID
	 * @param state
	 *            传入参数--设置文件状态
	 */
	private void setStateToBaseLists(List<FileBase> baseLists, String path, int state, boolean isUploaded) {
		// A no-op for an empty path or a null list. Only the first file whose getId equals path is
		// updated, and the list is redrawn only on a match.
		if (StringUtils.isEmpty(path) || baseLists == null)
			return;
		for (FileBase fileBase : baseLists) {
			if (path.equals(fileBase.getId())) {
				fileBase.setState(state);
				if (isUploaded)
					fileBase.setUpload(true);
				musicAllAdapter.notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * For example, 3 gives the upload label plus "(3)" with the button enabled, and 0 gives the
	 * bare label with the button disabled.
	 */
	protected void setBtnUploadText(int selectCount) {
		// 设置上传按钮的显示值
		StringBuffer sb = new StringBuffer(getString(R.string.software_upload));
		if (selectCount > 0) {
			sb.append("(").append(selectCount).append(")");
			btnUpload.setEnabled(true);
		} else {
			btnUpload.setEnabled(false);
		}
		btnUpload.setText(sb);
	}

	/**
	 * 统计未上传文件中最大的文件大小
	 */
	protected void showNotUploadFile() {
		// Computes the largest size among files not yet uploaded, keeping it in a local variable.
		List<FileBase> list = loadFinish ? allList : new ArrayList<FileBase>(allList);
		long size = 0;
		for (FileBase base : list) {
			if (!base.isUpload()) {
				if (base.getSize() > size) {
					size = base.getSize();
				}
			}
		}
	}

	/**
	 * 上传完成后，将已上传成功的文件标记为已上传并刷新列表
	 */
	private void refreshDataAfterUpload() {
		// A file counts as uploaded once TransferTaskManager reports a successful task for its
		// path with type 2. Files already marked uploaded are not checked again.
		List<FileBase> list = loadFinish ? allList : new ArrayList<FileBase>(allList);
		long size = 0;
		for (FileBase baseInit : list) {
			if (!baseInit.isUpload()) {
				if (TransferTaskManager.getInstance(this).isSucessUploadTask(baseInit.getPath(), 2)) {
					// 说明是上传成功的文件
					baseInit.setUpload(true);
				}
				if (!baseInit.isUpload()) {
					if (baseInit.getSize() > size) {
						size = baseInit.getSize();
					}
				}
			}
		}
		musicAllAdapter.notifyDataSetChanged();
	}

	/**
	 * Cancel submits nothing. "Once" allows cellular for this batch only; "always" also stores the
	 * setting that ends wifi-only transfers; "wifi only" stores wifi-only and disallows cellular
	 * for the batch. The dialog is not shown if the activity is finishing.
	 */
	private void showTrans4gConfirmDialog(final List<FileBase> bases) {
		TransInCellularConfirmDialog checkTransformationIn4gDialog = new TransInCellularConfirmDialog
				(FileManagerUploadBasicActivity.this, R.style.dialog);
		checkTransformationIn4gDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
			@Override
			public void cancel() {
			}

			@Override
			public void onOnlyThisOnceClick() {
				for (FileBase base : bases) {
					base.isAllowCellular = true;
				}
				resUploadCallbackSubmit(bases);
			}

			@Override
			public void onAlwaysClick() {
				//flag 表示wifi/cellular
				ConfigUtil.setTransWifi(getApplicationContext(), false);
				for (FileBase base : bases) {
					base.isAllowCellular = true;
				}
				resUploadCallbackSubmit(bases);
			}

			@Override
			public void onOnlyWiFiClick() {
				ConfigUtil.setTransWifi(getApplicationContext(), true);
				for (FileBase base : bases) {
					base.isAllowCellular = false;
				}
				resUploadCallbackSubmit(bases);
			}
		});
		if (!checkTransformationIn4gDialog.isShowing() && !isFinishing()) {
			checkTransformationIn4gDialog.show();
		}
	}

	private boolean isFileSmallerThan10(Long fileSize) {
		// Reads the threshold in bytes from the common.previewFileSize config value. A missing or
		// unparseable value falls back to 10 MB. For example, "20971520" gives 20 MB, so a 15 MB
		// batch returns true; the comparison is inclusive.
		long previewFileNum = DOWN_SIZE_LIMIT;
		try {
			String previewFileSize = CommCfgNewUtils
					.getString("common.previewFileSize", DOWN_SIZE_LIMIT + "");

			previewFileNum = Long.parseLong(previewFileSize);
		} catch (Exception e) {
			previewFileNum = DOWN_SIZE_LIMIT;
		}
		return fileSize <= previewFileNum;
	}

	/**
	 * 底部点击事件：
	 */
	private void uploadClick() {
		// The checks run in this order: pending delete or add, selection hint, upload quota,
		// offline check, network hint, then cellular policy.
		if (mDeleteAllTaskIng) {
			showMsg(getResources().getString(R.string.transfer_delete_all_ing));
			return;
		}
		if (mTaskAddIng) {
			showMsg(getResources().getString(R.string.transfer_add_task_ing));
			return;
		}
		// 提交上传选择文件
		// 否则，提示选择文件
		if (getSelectedCount() < 1) {
			showMsg(R.string.activity_no_file_op);
		}
		if (UploadErrorUtils.checkUploadOver(this, getSelectedCount())) {
			return;
		}
		if (offlineUseCheckNotNetwork()) {// 联网
			return;
		}
		List<FileBase> mBases = getSelectedList();
		if (!NetworkUtil.checkNetwork(this)) {
			showMsg(R.string.common_no_network_tips);
		}
		// On mobile data with wifi-only set, a batch at or under the threshold uploads with
		// cellular allowed, and a larger one asks first. On mobile data without wifi-only, every
		// file gets cellular allowed. Off mobile data, the files are submitted with
		// isAllowCellular untouched.
		if (NetworkUtil.isMobileNet(this)) {
			if (ConfigUtil.getTransWifi(this)) {
				Long selectedFileSize = calculateFileLength(mBases);
				boolean smalerThan10 = isFileSmallerThan10(selectedFileSize);
				if (!smalerThan10) {
					showTrans4gConfirmDialog(mBases);

				} else {
					for (FileBase base : mBases) {
						base.isAllowCellular = true;
					}

					resUploadCallbackSubmit(mBases);
				}
			} else {
				for (FileBase base : mBases) {
					base.isAllowCellular = true;
				}
				resUploadCallbackSubmit(mBases);
			}
		} else {
			resUploadCallbackSubmit(mBases);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 is handled regardless of request code. cloudFile is replaced only when the
		// picked folder's ID differs, and the arrow is shown in this branch only. A non-empty
		// upload path is copied onto the current cloudFile in either case.
		if (2 == resultCode && null != data) {
			CloudFileInfoModel _cloudFile = (CloudFileInfoModel) data
					.getSerializableExtra("intent_bean");
			if (_cloudFile != null && !cloudFile.getFileID().equals(_cloudFile.getFileID())) {
				cloudFile = _cloudFile;
				catalogID = cloudFile.getFileID();
				initBtnLoadPath();
				ivArrow.setVisibility(View.VISIBLE);
			}
			if (_cloudFile != null && !TextUtils.isEmpty(_cloudFile.getUploadFullPath())) {
				cloudFile.setUploadFullPath(_cloudFile.getUploadFullPath());
			}
		} else if (RESULT_OK == resultCode && requestCode == 11 && data != null) {
			CloudFileInfoModel updateCataFile = (CloudFileInfoModel) data
					.getSerializableExtra("intent_bean");
			catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
			if (updateCataFile != null && !cloudFile.getFileID().equals(updateCataFile.getFileID())) {
				cloudFile = updateCataFile;
				catalogID = cloudFile.getFileID();
				initBtnLoadPath();
			}

			if (updateCataFile != null && !TextUtils.isEmpty(updateCataFile.getUploadFullPath())) {
				cloudFile.setUploadFullPath(updateCataFile.getUploadFullPath());
			}
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			viewBack();
			break;
		case R.id.btn_upload:
			// 批量提交按钮
			uploadClick();
			break;
		case R.id.st_upload_filter:
			// The checkbox is flipped first and the filter uses the new state. Cancelling the
			// confirmation flips it back.
			filterBuckedCb.setChecked(!filterBuckedCb.isChecked());
			filterUnbackupData(filterBuckedCb.isChecked());
			break;
		case R.id.btn_select:
			selectAll();
			break;
		case R.id.upload_path_layout:
			// sourceType 1 opens the safe-box folder picker with request code 11; other types open
			// the regular path picker.
			if (1 == sourceType) {
				StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity(this, 11, cloudFile, catalogIDsNames);
			} else {
				handleUploadPathLayoutClicked();
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	protected void handleUploadPathLayoutClicked() {
		// Shared catalogs cannot change their path. Otherwise the picker opens with request code
		// 0, which the first branch of onActivityResult does not check.
		if (cloudFile.isRecShare()) {
			showMsg(R.string.share_catalog_can_not_choice_path_tip);
			return;
		}
		Intent _intent = new Intent(this, NDCloudPathActivity.class);
		_intent.putExtra("intent_bean", cloudFile);
		_intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
		startActivityForResult(_intent, 0);
	}

	/**
	 * These lifecycle overrides only wrap the superclass calls with performance-monitoring enter
	 * and exit calls.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();

		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	/**
	 * 1 selects the safe-box variant of the target path, title and folder picker.
	 */
	private int sourceType;

	/**
	 * The order matters. initIntent creates the adapter and reads cloudFile and sourceType before
	 * initView binds them. setLocView starts the scan only after the views and listeners exist.
	 * The handler registered with TransferTaskManager here is removed in finish.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		DisplayConstants.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		setContentView(R.layout.activity_file_manager_upload_layout);
		initIntent();
		initView();
		initListViews();
		addListener();
		setLocView();
		TransferTaskManager.getInstance(this).addHandler(getHandler());
		ImageUtils.createThumbnailDir();
		preInitFootView();
		checkIfEmpty();
		updateUploadTitle();
		PAGE_TYPE = 0;
		NBSAppInstrumentation.activityCreateEndIns();
	}
}
