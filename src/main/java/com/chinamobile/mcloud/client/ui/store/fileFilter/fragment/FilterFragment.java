/*
 * Lets the user find document files on local storage and upload a selection of them to a cloud
 * location chosen in the host activity. A quick scan of fixed folders runs first through the
 * presenter; the user can then ask for a full scan from the list header or a button. Scan results
 * go through setData, which drops empty files and hands the list to the presenter to sort; the
 * sort callback stores the sorted list in allDatas and applies the activity's current file-type
 * filter. Selection changes from the adapter drive the bottom bar, and the upload button picks a
 * cellular or Wi-Fi path before passing the files to the presenter. Most steps cast the host to
 * LocalTabActivity and read or write its shared fields.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.loader.AbsLazyFragment;
import com.chinamobile.mcloud.client.module.loader.CommenLoader;
import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.adapter.LocalAdapter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.presenter.FilterPresenter;
import com.chinamobile.mcloud.client.ui.store.fileFilter.view.IFilterView;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
@SuppressWarnings({"rawtypes", "unchecked"})
public class FilterFragment extends AbsLazyFragment<FileModel, FilterPresenter>
		implements IFilterView {

	// 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB.
	public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
	/**
	 * 快速扫描
	 */
	public static int SCAN_MODE_FAST = 0;
	/**
	 * 全盘扫描
	 */
	public static int SCAN_MODE_FULL = 1;
	public static String TAG = "FilterFragment";
	// Full sorted result of the latest scan, set only by the sort callback. It is null until the
	// first sort finishes, and fileFilter builds the visible list from it.
	protected List<FileModel> allDatas;
	/**
	 * 扫描模式,默认快速扫描
	 */
	public int scanMode = SCAN_MODE_FAST;
	/**
	 * 需要扫描的目录
	 */
	public List<String> targetList;
	/**
	 * 需要过滤的目录
	 */
	public List<String> allTargetList;
	/**
	 * 需要扫描的目录的深度
	 */
	public int maxLevel;
	// Compared with FileModel.getFileFilterType(); 0 is also the plain-file row type in
	// getLayoutId.
	public static int FILE_FILTER_FILES = 0;
	protected TextView tvUploadPath;
	/**
	 * sdcard
	 */
	public String sdCardPath;
	protected View bottomBar;
	private TextView btnUpload;
	public LocalAdapter filterAdapter;
	/**
	 * 指定sd卡路径的根目录的层级，例如rootcpath为/mnt/sdcard/， 则他的根目录层级为sdcard， 层级为3
	 */
	public int rootLevel;
	protected TextView mTvUploadTip;
	// Created in initListener and set to null in onDestroy. While it is null, setData skips
	// sorting, so no result reaches the list.
	private SimpleCallback mSortDataCallBack;

	/**
	 * 判断是否隐藏右上角的按钮
	 *  0为显示其他的隐藏
	 */
	public int isShowTitleRight = View.GONE;
	// Told the selected count and whether every file item is checked, on each item click and in
	// handleBottomBar.
	private OnFileItemClickListener onFileItemClickListener;

	@Override
	protected int getLayoutRes() {
		return R.layout.fregment_file_filter_scan;
	}

	@Override
	protected MvpView getMvpView() {
		return this;
	}

	// A new presenter is built on each call, bound to the application context rather than the
	// activity.
	@Override
	public FilterPresenter getPresenter() {
		return new FilterPresenter(getActivity().getApplicationContext());
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);
		Button btnInsure = view.findViewById(R.id.btn_dsl);
		bottomBar = view.findViewById(R.id.bottom_bar);
		bottomBar.setVisibility(View.VISIBLE);
		tvUploadPath = view.findViewById(R.id.btn_upload_paths);
		mTvUploadTip = view.findViewById(R.id.tv_upload_tip);
		// The host must be a LocalTabActivity or this cast throws. The tip names the upload
		// target: the safe box, the shared group's id, or the personal cloud.
		if (((LocalTabActivity) mActivity).isFromSafeBox()) {
			SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "保险箱");
			mTvUploadTip.setText(spannableStringBuilder);
		} else if (((LocalTabActivity) mActivity).cloudFile.isRecShare()) {
			SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_group_select_tip), ((LocalTabActivity) mActivity).cloudFile.getGroupId());
			mTvUploadTip.setText(spannableStringBuilder);
		} else {
			SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "个人云");
			mTvUploadTip.setText(spannableStringBuilder);
		}
		btnUpload = bottomBar.findViewById(R.id.btn_upload);
		btnUpload.setOnClickListener(this);
		// Starts disabled; showBottomBar enables it once at least one item is selected.
		btnUpload.setEnabled(false);
		bottomBar.findViewById(R.id.upload_path_layout).setOnClickListener(this);
		((LocalTabActivity) mActivity).addUploadPathChangeListener(new LocalTabActivity.OnUploadPathChangeListener() {
			@Override
			public void onUploadPathCancle(int fragmentCode, String pathName) {
				if (fragmentCode == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onUploadPathChanged(int fragmentCode, String pathName) {
				if (fragmentCode == LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN) {
					// Null is turned into "" before formatting on this branch only; the
					// FILE_FILTER_TYPE_ALL branch passes pathName as it is and does not refresh
					// the adapter.
					if (pathName == null) {
						pathName = "";
					}
					handleUploadPath(pathName);
					adapter.notifyDataSetChanged();
				} else if (fragmentCode == LocalFragment.FILE_FILTER_TYPE_ALL) {
					handleUploadPath(pathName);
				}
			}
		});
		btnInsure.setOnClickListener(this);
		// Must run before any scan result arrives, because setData sorts only when
		// mSortDataCallBack exists.
		initListener();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mSortDataCallBack = new SimpleCallback<List<FileModel>>() {
			@Override
			public void onSuccess(@NonNull List<FileModel> fileModels) {
				// A successful sort shows the "全选" title button, replaces allDatas, and re-applies
				// the activity's current filterType. Sort errors are ignored, so the list keeps
				// its earlier contents.
				handleTitleRight(View.VISIBLE);
				FilterFragment.this.allDatas = fileModels;
				fileFilter(((LocalTabActivity) mActivity).filterType);
			}

			@Override
			public void onError(String error) {
			}
		};
	}

	/**
	 * 对于获取到的原始数据进行分类
	 */
	public void fileFilter(FileType filterType) {
		// Returns until the first sort has finished, so a filter change before that has no effect.
		if (allDatas == null) {
			return;
		}
		// ALL shows the whole sorted list, folders included; every other type keeps only file rows
		// (type 0).
		if (filterType == FileType.ALL) {
			commenLoader.setData(allDatas);
		} else {
			List<FileModel> fileModels = new ArrayList<>();
			for (FileModel fileModel : allDatas) {
				if (fileModel.getFileFilterType() == FILE_FILTER_FILES) {
					// The type comes from the name's suffix, so a file named report.docx is kept
					// only if FileUtils maps its suffix to filterType. If nothing matches, an
					// empty list is set.
					String suffix = FileUtils.getSuffixName(fileModel.getFileName());
					if (FileUtils.getFileTypeBySuffix(suffix) == filterType) {
						fileModels.add(fileModel);
					}
				}
			}
			commenLoader.setData(fileModels);
		}
	}

	@Override
	public void getData() {
		// Resets to page 1; onLoad ignores the page and starts a quick scan.
		commenLoader.page = 1;
		onLoad(commenLoader.page);
	}

	/**
	 * 显示扫描类型的标题栏
	 *  判断当前的状态为显示还是隐藏
	 * @param type
	 */
	private void handleTitleRight(int type) {
		// Stored so other code can read whether the title button is shown. The "全选" text is set
		// only when it becomes visible.
		isShowTitleRight = type;
		if (type == View.VISIBLE) {
			((LocalTabActivity) mActivity).titleLayout.setText(R.id.tv_title_right, "全选");
		}
		((LocalTabActivity) mActivity).titleLayout.setVisibility(R.id.tv_title_right, type);
	}

	@Override
	protected void init() {
		// Order matters: the presenter type is set before scanning, and initSDCard must run before
		// initTargetList because the target paths are built from sdCardPath.
		super.init();
		// Type 1 for the safe-box source, 0 otherwise.
		mPresenter
				.setType(((LocalTabActivity) getActivity()).isFromSafeBox() ? 1 : 0);
		initSDCard();
		initScanSetting();
		initTargetList();
		initBottomBar();
	}

	/**
	 * 初始化底部栏
	 */
	private void initBottomBar() {
		// Waits for a layout pass in which tvUploadPath has a non-zero width, then removes itself
		// so it runs once. The formatter receives the TextView itself.
		tvUploadPath.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (tvUploadPath.getWidth() != 0) {
					tvUploadPath.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The upload target for this tab is stored in the activity's list at the scan
					// fragment index.
					CloudFileInfoModel cloudFileInfoModel = ((LocalTabActivity) mActivity).cloudFileInfoModels.get(LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN);
					String name = cloudFileInfoModel.getName();
					handleUploadPath(name);
				}
			}
		});
	}

	/**
	 * 初始化sdcard路径
	 */
	private void initSDCard() {
		// Takes the first path from the activity's sdcardPaths; an empty array would throw here.
		sdCardPath = ((LocalTabActivity) mActivity).sdcardPaths[0];
	}

	/**
	 * 获取扫描设置
	 */
	private void initScanSetting() {
		/* 首次扫描都为快速扫描 */
		setScanMode(SCAN_MODE_FAST);
		/**
		 * 设置当前扫描深度，快速扫描的深度为3
		 */
		maxLevel = 3;
		// The root level is passed to both the quick scan and the full scan.
		rootLevel = FileFilterUtils.getRootLevel();
	}

	@Override
	protected void initList() {
		super.initList();
		// Pull-to-refresh and load-more are off, and the loader callbacks are empty; data arrives
		// only through the scan callbacks.
		xrvList.setCanRefresh(false);
		xrvList.setCanLoadMore(false);
		commenLoader.setOnLoaderListener(new CommenLoader.OnLoaderListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void loadSuccess() {
			}

			@Override
			public void loadError(boolean isEmpty) {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void noContent() {
			}
		});
	}

	@Override
	protected CommonAdapter<FileModel> getAdapter() {
		filterAdapter = new LocalAdapter(mContext, new ArrayList<FileModel>(),
				new MultiItemTypeSupport<FileModel>() {
					@Override
					public int getItemViewType(int position, FileModel fileModel) {
						// Each row's view type is its fileFilterType. getLayoutId maps 1 to a
						// folder row, 0 to a file row and 101 to the header, and returns -1 for
						// anything else.
						return fileModel.getFileFilterType();
					}

					@Override
					public int getLayoutId(int fileType) {
						switch (fileType) {
							case 1:
								return R.layout.adapter_local_folder;
							case 0:
								return R.layout.adapter_local_file;
							case 101:
								return R.layout.adapter_local_file_header;
							default:
								return -1;
						}
					}
				});
		filterAdapter.setOnItemClickListener(new LocalAdapter.OnItemClickListener() {
			@Override
			public void onFileClick(int position, FileModel fileModel, int selectCounts, boolean isCheckLimit) {
				if (onFileItemClickListener != null) {
					onFileItemClickListener.onFileItemClick(selectCounts, isCheckLimit);
				}
				// Keeps the upload button label and enabled state in step with the adapter's
				// selected count.
				showBottomBar(selectCounts);
			}

			@Override
			public void onFloderClick(int position, FileModel fileModel) {
			}

			@Override
			public void onClearRecentClick() {
			}

			@Override
			public void onHeaderClick() {
				// The header is the file_scan_item view that onScanSuccess adds, so tapping it
				// offers a full scan.
				showFullScanDialog();
			}
		});
		return filterAdapter;
	}

	/**
	 * 处理底部的上传
	 */
	public void handleBottomBar() {
		// Reads the selection state from the adapter, not from a click. showFullScanDialog calls
		// this after clearSelection so the bar drops back to zero.
		int selectedCount = filterAdapter.getSelectedItemCount();
		boolean isCheckLimit = filterAdapter.isAllFileItemCheck();
		showBottomBar(selectedCount);
		if (onFileItemClickListener != null) {
			onFileItemClickListener.onFileItemClick(selectedCount, isCheckLimit);
		}
	}

	/**
	 * 显示弹窗
	 */
	private void showFullScanDialog() {
		ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog);
		dialog.setTextAndSet(getString(R.string.full_scan_dialog_title),
				Util.dip2px(mContext, 18), Color.parseColor("#25262b"));
		dialog.setTipsAndSet(getString(R.string.full_scan_dialog_content),
				Util.dip2px(mContext, 14), Color.parseColor("#5e5f64"));
		dialog.setRigthBtnAndSet("取消", Util.dip2px(mContext, 18));
		dialog.setLeftBtnAndSet("开始扫描", Util.dip2px(mContext, 18));
		// On confirm the steps run in this order: remove the header (no second offer), switch to
		// full mode, clear the selection, reset the bar, then start the full scan.
		dialog.setCallback(new ConfirmDialog.DialogCallback() {
			@Override
			public void submit() {
				//清除头部
				filterAdapter.clearHeaderView();
				setScanMode(SCAN_MODE_FULL);
				filterAdapter.clearSelection();
				handleBottomBar();
				mPresenter.fullScan(sdCardPath, rootLevel, targetList, allTargetList);
			}

			@Override
			public void cancel() {

			}
		});
		// The dialog is not shown once the activity is finishing.
		if (!mActivity.isFinishing()) {
			dialog.show();
		}
	}

	private void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}

	/**
	 * 首先扫描指定目录
	 * 如果sdcard下有名为tencent或者Tencent的目录，则扫描该目录
	 */
	private void initTargetList() {
		// allTargetList receives all four Tencent and Wps paths in both letter cases; targetList
		// receives only what presenter.removeDuplicates returns for the two groups. Both lists go
		// to both scans.
		this.targetList = new ArrayList<>();
		this.allTargetList = new ArrayList<>();
		List<String> sourceList1 = new ArrayList<>();
		List<String> sourceList2 = new ArrayList<>();
		sourceList1.add(sdCardPath + "/Tencent");
		sourceList1.add(sdCardPath + "/tencent");
		sourceList2.add(sdCardPath + "/Wps");
		sourceList2.add(sdCardPath + "/wps");
		allTargetList.addAll(sourceList1);
		allTargetList.addAll(sourceList2);
		List<String> filterPath = mPresenter.removeDuplicates(sourceList1, sourceList2);
		targetList.addAll(filterPath);
	}

	protected void handleUploadPath(String pathName) {
		tvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext, pathName, tvUploadPath));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The instrumentation enter and exit calls wrap the whole switch, and super.onClick runs
		// before it.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_dsl:
				//拉取全盘扫描的数据
				showFullScanDialog();
				break;
			case R.id.btn_upload:
				uploadFiles();
				break;
			case R.id.upload_path_layout:
				handleUploadPathClicked();
				break;
			// The status view button also opens the full-scan dialog, the same as btn_dsl.
			case R.id.btn_tips_right:
				//全盘扫描
				showFullScanDialog();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	protected void handleUploadPathClicked() {

		// Safe-box uploads use the activity's own catalog picker, shared-folder uploads cannot
		// change path, and all others open NDCloudPathActivity.
		if (((LocalTabActivity) mActivity).isFromSafeBox()) {
			((LocalTabActivity) mActivity).startSafeBoxSelectUploadCatalogActivity(LocalFragment.FILE_FILTER_TYPE_ALL);
		} else if (((LocalTabActivity) mActivity).cloudFile.isRecShare()) {
			ToastUtil.showDefaultToast(mContext, "共享文件夹中不能选择路径");
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, NDCloudPathActivity.class);
			intent.putExtra("intent_bean", ((LocalTabActivity) mActivity).cloudFileInfoModels.get(LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN));
			intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
			intent.putExtra("intent_fragment_code", LocalTabActivity.LOCAL_TAB_ACT_FRAGMENT_SCAN);
			// FLAG_ACTIVITY_NO_USER_ACTION is added only when isOpenOtherIntent returns false.
			if (!ActivityUtil.isOpenOtherIntent(mContext, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			}
			// Started from the activity, so the result for request code 2 goes to the activity's
			// onActivityResult.
			mActivity.startActivityForResult(intent, 2);
		}

	}

	/**
	 * 计算选中项的总大小
	 */
	private Long calculateFileLength(List<FileModel> fileModels) {
		// Sums the sizes into a boxed Long; for example, files of 3 MiB and 8 MiB give 11 MiB.
		Long allFileLength = 0L;
		for (FileModel fileModel : fileModels) {
			allFileLength += fileModel.getFileSize();
		}
		return allFileLength;
	}

	private boolean isFileSmallerThan10(Long fileLength) {
		long fileSizeLimit = 10 * 1024 * 1024;
		try {
			// The limit comes from the "common.previewFileSize" config with 10,485,760 as the
			// default. If parsing fails, the default is kept and the exception is ignored.
			String fileSizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(10 * 1024 * 1024));
			fileSizeLimit = Long.parseLong(fileSizeStr);
		} catch (Exception e) {

		}
		boolean isSmaller = false;
		// The check is inclusive, so a total of exactly the limit counts as small. An 11 MiB total
		// against the 10 MiB default returns false.
		if (fileLength <= fileSizeLimit) {
			isSmaller = true;
		}
		return isSmaller;
	}

	/**
	 * 上传选中的本地文件
	 */
	private void uploadFiles() {
		List<FileModel> files = filterAdapter.getChecked();
		// checkUploadOver gets the selected count and stops the upload when it returns true.
		if (UploadErrorUtils.checkUploadOver(mActivity, files.size())) {
			return;
		}
		if (files == null || files.isEmpty()) {
			ToastUtil.showDefaultToast(mActivity, "您还未选择要上传的图片哦");
			return;
		}
		//先判断是否在非WIFI下传输
		if (!NetworkUtil.checkNetwork(mActivity)) {
			ToastUtil.showDefaultToast(mActivity, "网络未连接");
		}
		//非移动网络，能正常上传
		if (!NetworkUtil.isMobileNet(mActivity)) {
			// Without a mobile connection the files are uploaded with their allow-cellular flags
			// left unchanged.
			beginUpload(files);
		} else {
			if (!NetworkUtil.isMobileNet(mActivity)) {
				beginUpload(files);
			} else {
				//未设置仅WiFi传输，允许使用移动网络直接上传
				if (!ConfigUtil.getTransWifi(getActivity().getApplicationContext())) {
					for (FileModel model : files) {
						model.setAllowCellular(true);
					}
					beginUpload(files);
				} else {
					//在非wifi下传输,需要判断文件的大小，如果都小于10M直接传输即可，
					//如果有大于10M文件，先弹出确认对话框
					if (isFileSmallerThan10(calculateFileLength(files))) {
						//小于10M并且允许在非WIFI传输，直接传输即可。
						for (FileModel model : files) {
							model.setAllowCellular(true);
						}
						beginUpload(files);
						return;
					}
					//非WIFI下传输的确认对话框
					showTrans4gConfirmDialog(files);
				}
			}
		}
	}

	/**
	 * 弹出是否允许在非WiFi环境下传输确认对话框
	 *
	 */
	private void showTrans4gConfirmDialog(final List<FileModel> fileLists) {
		final TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(
				getActivity(), R.style.dialog);
		dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
			// "This once" allows cellular and starts each file's transfer task by id before the
			// batch is passed to beginUpload.
			@Override public void onOnlyThisOnceClick() {
				for (FileModel files : fileLists) {
					files.setAllowCellular(true);
					TransferTaskManager.getInstance(getContext()).startTask(files.getId());
				}
				beginUpload(fileLists);
			}

			@Override public void onOnlyWiFiClick() {
				// "Wi-Fi only" saves the preference as true and passes the files on with cellular
				// disallowed.
				ConfigUtil.setTransWifi(getActivity().getApplicationContext(), true);
				for (FileModel files : fileLists) {
					files.setAllowCellular(false);
				}
				beginUpload(fileLists);
			}

			@Override public void onAlwaysClick() {
				// "Always" saves the Wi-Fi-only preference as false and allows cellular for this
				// batch.
				ConfigUtil.setTransWifi(getActivity().getApplicationContext(), false);
				for (FileModel files : fileLists) {
					files.setAllowCellular(true);
				}
				beginUpload(fileLists);
			}

			@Override public void cancel() {

			}
		});
		// Shown only if the dialog is not already showing and the activity is not finishing.
		if (!dialog.isShowing() && !getActivity().isFinishing()) {
			dialog.show();
		}
	}

	protected void beginUpload(List<FileModel> files) {
		// The destination, handler, recent flag and catalog names all come from the host
		// activity's fields.
		mPresenter.upload(mContext, files,
				((LocalTabActivity) mActivity).cloudFile, ((LocalTabActivity) mActivity).getHandler(), ((LocalTabActivity) mActivity).recent, ((LocalTabActivity) mActivity).catalogIDsNames);
	}

	/**
	 * 扫描结束有数据回调
	 *
	 * @param result
	 */
	@Override
	public void onScanSuccess(List<FileModel> result) {
		LogUtil.i(TAG, " onSuccess: " + result.size());
		dslDs.setState(8);
		//显示搜到的所有本地文件
		filterAdapter.setHeaderView(R.layout.file_scan_item);

		xrvList.setVisibility(View.VISIBLE);
		handleTitleRight(View.VISIBLE);
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DONE;
		// The list is not shown directly; setData filters and sorts it, and the sort callback
		// fills the loader.
		setData(result);
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.VISIBLE);
	}

	@Override
	public void setData(List<FileModel> resultModel) {
		// Removes zero-byte files from the caller's list in place through the iterator. Folders
		// are kept because isFile() is false, so [a.pdf 0 B, b.doc 2 KB, folder] becomes [b.doc,
		// folder].
		if (resultModel != null && resultModel.size() > 0) {
			Iterator<FileModel> iterator = resultModel.iterator();
			while (iterator.hasNext()) {
				FileModel model = iterator.next();
				if (model.isFile() && model.getFileSize() == 0) {
					iterator.remove();
				}
			}
		}
		if (mSortDataCallBack != null) {
			// Sorting is asynchronous; the result arrives in mSortDataCallBack.onSuccess.
			mPresenter.sortDatas(resultModel, mSortDataCallBack);
		}
	}

	@Override
	public void onScanErro(String error) {
		LogUtil.e(TAG, " :" + error);
		// A quick-scan error shows the empty image and a "全盘扫描" button, and marks the scan state
		// as an error.
		dslDs.setState(17).gif(R.drawable.ic_upload_no).desc(
				"未检索到常见类型文档");
		handleTitleRight(View.GONE);
		dslDs.button("全盘扫描", 0);
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_ERROR;
	}

	@Override
	public void onScanStart() {
		handleTitleRight(View.GONE);
		xrvList.setVisibility(View.GONE);
		// The list and the activity's type selector are hidden while the scan runs.
		dslDs.setState(17).gif(R.drawable.ic_upload_retrieval).desc(
				"快速扫描常见类型文档...");
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DOING;
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.GONE);
	}

	@Override
	public void onScanEmpty() {
		dslDs.setState(17).gif(R.drawable.ic_upload_no).desc(
				"未检索到常见类型文档");
		handleTitleRight(View.GONE);
		// An empty quick scan also offers a full scan, but the state is DONE rather than ERROR and
		// the type selector is shown again.
		dslDs.button("全盘扫描", 0);
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DONE;
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFullScanSuccess(List<FileModel> result) {
		// No header is added here, because the header was cleared before the full scan started.
		dslDs.setState(8);
		xrvList.setVisibility(View.VISIBLE);
		handleTitleRight(View.VISIBLE);
		LogUtil.i(TAG, " onFullScanSuccess: " + result.size());
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DONE;
		setData(result);
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFullScanErro(String error) {
		// A failed full scan shows no retry button.
		dslDs.setState(17).gif(R.drawable.ic_upload_no).desc(
				"未检索到常见类型文档");
		handleTitleRight(View.GONE);
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_ERROR;
	}

	@Override
	public void onFullScanStart() {
		xrvList.setVisibility(View.GONE);
		handleTitleRight(View.GONE);
		dslDs.setState(17).gif(R.drawable.ic_upload_retrieval).desc(
				"全盘扫描常见类型文档...");
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DOING;
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.GONE);
	}

	@Override
	public void onFullScanEmpty() {
		// An empty full scan marks the state DONE and shows the type selector again without
		// offering another scan.
		dslDs.setState(17).gif(R.drawable.ic_upload_no).desc(
				"未检索到常见类型文档");
		handleTitleRight(View.GONE);
		((LocalTabActivity) mActivity).SCAN_STATE_CODE = LocalTabActivity.SCAN_STATE_DONE;
		((LocalTabActivity) mActivity).fileTypeRecyclerview.setVisibility(View.VISIBLE);
	}

	/**
	 * 快速扫描
	 *
	 * @param page
	 */
	@Override
	protected void onLoad(int page) {
		// Always a quick scan; page is not used.
		mPresenter.simpleScan(sdCardPath, rootLevel, targetList, allTargetList);
	}

	@Override
	public void onDestroy() {
		// The presenter is destroyed and set to null, and the callback is cleared so a late scan
		// result does nothing.
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestroy();
			mPresenter = null;
		}
		mSortDataCallBack = null;
	}

	@NonNull
	protected SpannableStringBuilder appendToSpannableStringBuilder(String one, String two) {
		// Only the second string gets the black span, and ")" is added after it. For "A(" and "B",
		// the result is "A(B)" with indices 2 to 3 colored. With an exclusive end, the appended
		// ")" stays outside the span.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(one);
		int startIndex = spannableStringBuilder.length();
		spannableStringBuilder.append(two);
		int endIndex = spannableStringBuilder.length();
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black));
		spannableStringBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(")");
		return spannableStringBuilder;
	}

	/**
	 * 展示底部导航栏
	 */
	protected void showBottomBar(int selectedCount) {
		bottomBar.setVisibility(View.VISIBLE);
		// The adapter show state is 2 when anything is selected and 1 otherwise. With three items
		// selected, the label is the upload string plus "(3)" and the button is enabled.
		filterAdapter.setShowState(selectedCount > 0 ? 2 : 1);
		StringBuffer buffer = new StringBuffer(getString(R.string.software_upload));
		if (selectedCount > 0) {
			buffer.append("(");
			buffer.append(selectedCount);
			buffer.append(")");
			btnUpload.setEnabled(true);
		} else {
			btnUpload.setEnabled(false);
		}
		btnUpload.setText(buffer);
	}

	// Lets the host follow selection changes, for example to update a select-all title.
	public interface OnFileItemClickListener {
		/**
		 * @param fileCheckCount     选中数量
		 * @param isAllFileItemCheck 是否全选
		 */
		void onFileItemClick(int fileCheckCount, boolean isAllFileItemCheck);
	}

	// A single listener is kept; a new call replaces the old one, and null stops notifications.
	public void setOnFileItemClickListener(OnFileItemClickListener onFileItemClickListener) {
		this.onFileItemClickListener = onFileItemClickListener;
	}
}
