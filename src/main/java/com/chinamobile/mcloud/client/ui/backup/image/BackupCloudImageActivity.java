/*
 * Shows the user's cloud images grouped by date in an expandable list, lets them pick images, and
 * returns the picks to the calling screen for restore. Pages are requested through
 * mScanCloudFileLogic, and the results arrive as handler messages. buildData then groups the full
 * cloud list on a worker thread into imagesData, guarded by that list's lock. It posts a follow-up
 * code, and handCloudDatas copies the groups into images, the list given to the adapter, and
 * refreshes the footer and selection bar. The flags isGetCloud and isNeedRefersh decide when
 * another page or a refetch may be requested. The handler is registered with BackupTaskManager in
 * onCreate and removed in onDestroy.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.model.FileBases;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.adapter.display.BackupImageChildViewExpandAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList2;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class BackupCloudImageActivity extends BasicActivity implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Set in initLogics. It requests cloud pages, and buildData reads the accumulated file list
	 * from it.
	 */
	protected IScanCloudFileLogic mScanCloudFileLogic;
	/**
	 * Used to check for a pending picture task and to finish that task.
	 */
	private ITasksManagerLogic taskLogic;

	private TextView tvTitle, tvRestore, tvSelectAll, windowLoadingTextView;
	private RelativeLayout llBottom;
	private PullRefreshExpandableList2 elvContainer;
	private PullRefreshListView lvContainer;
	private ImageView emptyViewBg;
	private LinearLayout windowLoading;

	private int selectedSize;// 标记当前选中的个数

	private BackupImageChildViewExpandAdapter expandAdapter;

	/**
	 * Given to the adapter and refilled only on the handler thread in handCloudDatas, so the
	 * adapter never sees groups still being built by the worker.
	 */
	private List<LocDirectoryImage> images = new ArrayList<LocDirectoryImage>();

	private Dialog deleteProgress;

	/**
	 * Date groups built by the worker under this list's own lock. It is emptied only by message
	 * 536870979; every other rebuild adds files to the groups already present.
	 */
	private List<LocDirectoryImage> imagesData = new ArrayList<LocDirectoryImage>();

	private LinearLayout llFootViewLoadmore;

	public static final int DISPLAY_BY_DIRECTORY = 0;
	
	public static final int DISPLAY_BY_DATA = 1;

	/**
	 * Fixed at DISPLAY_BY_DATA here, so init shows the date-grouped expandable list and hides
	 * lvContainer.
	 */
	private int displayType = DISPLAY_BY_DATA;
	private LinearLayout ll_image_group;

	@Override
	protected void handleStateMessage(Message msg) {
		handlerPhotoMessage(msg);
		handlerCloudMessage(msg);
		switch (msg.what) {
		case 570425354:
			setSelectedAllOrNot();
			break;
		case 536870981:
			// setStackFromBottom only acts when its value changes, so the list is first forced to
			// true; the following false call then always resets the layout.
			if (msg.arg1 == 2) {
				/** 重置列表滚动位置 */
				if(!elvContainer.isStackFromBottom()) {
					elvContainer.setStackFromBottom(true);
				}
				elvContainer.setStackFromBottom(false);
			}
			break;
		case 570425366:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Success codes do not touch the views directly. They start buildData with a follow-up code
	 * (570425364 for plain loads, 570425365 on the deletion path), which buildData posts back once
	 * grouping is finished.
	 */
	protected void handlerCloudMessage(Message msg) {
		switch (msg.what) {
		case 536870925:
			// On failure the overlay is hidden and isGetCloud is cleared so a later scroll can
			// retry. isNeedRefersh is set so onResume refetches page 1, and the failure image
			// appears only when no groups are shown.
			if (windowLoading.getVisibility() == View.VISIBLE) {
				windowLoading.setVisibility(View.GONE);
			}
			
			String showMsg = getString(R.string.wifi_not_conn);
			isNeedRefersh = true;
			showMsg(showMsg);
			isGetCloud = false;
			if(expandAdapter == null || expandAdapter.getGroupCount() < 1) {
				emptyViewBg.setImageResource(R.drawable.get_cloud_data_fail);
				findViewById(R.id.ll_add_prompt).setVisibility(View.VISIBLE);
			}
			llFootViewLoadmore.setVisibility(View.INVISIBLE);
			
			break;
		case 536870926:
			buildData(570425364);
			break;
		case 536870933:
			// Cancels any running fetch and asks again for the first page. The codes 536870979 and
			// 536870980 are posted back on success and failure, and they lead to the deletion
			// toasts below.
			isNeedRefersh = true;
			/** 重置列表滚动位置 */
			if(!elvContainer.isStackFromBottom()) {
				elvContainer.setStackFromBottom(true);
			}
			elvContainer.setStackFromBottom(false);
			mScanCloudFileLogic.cancelGetCloud();
			mScanCloudFileLogic.getCloudFileListFirst(1, 536870979, 536870980);
			break;
		case 536870934:
			deleteProgress.dismiss();
			showMsg("删除云端图片失败");
			break;
		case 536870979:
			// Clears the groups under the worker's lock, so the rebuild starts empty instead of
			// merging into stale groups.
			synchronized (imagesData) {
				imagesData.clear();
			}
			buildData(570425365);
			break;
		case 536870980:
			
			// The refetch failed, so the shown list is emptied, the empty state restored and the
			// selection counts recomputed before the progress dialog closes.
			images.clear();
			isNeedRefersh = true;
			if(expandAdapter != null) {
				expandAdapter.notifyDataSetChanged();
			}
			if(expandAdapter == null || expandAdapter.getGroupCount() < 1) {
				emptyViewBg.setImageResource(R.drawable.get_cloud_data_fail);
				findViewById(R.id.ll_add_prompt).setVisibility(View.VISIBLE);
				llFootViewLoadmore.setVisibility(View.INVISIBLE);
			}
			setSelectCount();
			dismissDialog(deleteProgress);
			showMsg("删除成功，获取最新云端图片获取失败");
			break;
		case 536870982:
			deleteProgress.dismiss();
			showMsg("网络不给力,删除云端图片失败");
			break;
		case 570425364:
			handCloudDatas();
			if (windowLoading.getVisibility() == View.VISIBLE) {
				windowLoading.setVisibility(View.GONE);
			}
			break;
		case 570425365:
			handCloudDatas();
			dismissDialog(deleteProgress);
			showMsg("云端图片删除成功");
			break;
		default:
			break;
		}
	}

	/**
	 * 将文件按日期分组
	 * 
	 * @param fbList
	 */
	private void changeListToDateTimes(List<FileBase> fbList) {
		if (fbList == null) {
			return;
		}
		for (FileBase oFb : fbList) {
			oFb.setPath(oFb.getId());
			String directoryName = "其它";
			if (oFb.getCreateTime() != null && !"".equals(oFb.getCreateTime())) {
				directoryName = DateUtil.formateLogDate2(new Date(
						DateUtil.parseNdDate(oFb.getCreateTime())));
			}
			LocDirectoryImage oLocParent = new LocDirectoryImage(directoryName);

			if (oFb.getCreateTime() != null && !"".equals(oFb.getCreateTime())) {
				// The group's time holds the parsed create time as a decimal string, or "其它" when
				// the file has no create time.
				oLocParent.setTime(String.valueOf(DateUtil.parseNdDate(oFb.getCreateTime())));
			} else {
				oLocParent.setTime("其它");
			}

			oLocParent.setDirName(directoryName);

			int dateIndex = imagesData.indexOf(oLocParent);
			if (dateIndex != -1) {
				imagesData.get(dateIndex).addImages(oFb);
			} else {
				oLocParent.addImages(oFb);
				imagesData.add(oLocParent);
			}
		}
	}


	/**
	 * 判断图片备份任务是不是在进行中,已经是不是有全量根目录文件备份
	 */
	public void changeByDoing() {
		// 运行状态
		boolean isRunning = false;
		if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425352
				|| GlobalConfig.getInstance().getPhotoBackupStatus() == 570425353) {
			isRunning = true;
		} else {
			if (taskLogic.hasTask(TaskEnum.TaskActionType.PICS) == null) {
				isRunning = false;
			} else {
				isRunning = true;
			}
		}
		boolean isFullBackup = AutoSyncSetting.getInstance().isSyncEnabledByID(
				"00019700101000000043");
		if (expandAdapter != null) {
			expandAdapter.setViewOp(!isFullBackup && !isRunning);
		}
	}

	/**
	 * The file is ignored; the adapter has already changed the selection, so only the counts and
	 * the bar are refreshed.
	 */
	private void clickBase(FileBase fb) {

		setSelectCount();

	}

	/**
	 * 防止列表滚动过程中重置数据。
	 */
	private boolean isGetCloud = false;
	/**
	 * Set after failures and deletions, and cleared by handCloudDatas; onResume refetches page 1
	 * while it is true.
	 */
	private boolean isNeedRefersh = false;

	/**
	 * newScroll marks the end as reached when the last visible row is the last row and no fetch is
	 * running. For example, first 10 plus 8 visible equals a total of 18. When scrolling then goes
	 * idle or flings, the next page is requested.
	 */
	public PullRefreshExpandableList2.NewScrollerListener createScrollListener() {
		return new PullRefreshExpandableList2.NewScrollerListener() {

			private boolean isEnd = false;

			@Override
			public void newScrollChanged(AbsListView view, int scrollState) {
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
					if (isEnd && !isGetCloud) {
						isGetCloud = true;
						mScanCloudFileLogic
								.getCloudFileList(1);
					}
				}
			}

			@Override
			public void newScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				isEnd = (firstVisibleItem + visibleItemCount == totalItemCount)
						&& !isGetCloud;
			}
		};
	}

	// 获取云端数据刷新UI
	protected void handCloudDatas() {

		images.clear();
		synchronized (imagesData) {
			images.addAll(imagesData);
		}
		if (expandAdapter == null) {
			setImageExpandAdapter();
		} else {
			expandAdapter.notifyDataSetChanged();
			expandAllGroup();
		}

		// When the local count equals the cloud count, the footer shows the loaded text, or hides
		// if there are no groups. Otherwise it shows the loading-more text.
		if (!hasNext(mScanCloudFileLogic.getCloudCount())) {
			if (imagesData.size() > 0) {
				llFootViewLoadmore.setVisibility(View.VISIBLE);
				TextView tvFooterView = (TextView) llFootViewLoadmore
						.findViewById(R.id.tv_footer_view);
				tvFooterView.setText(R.string.sms_load_net_succeed);
			} else {
				llFootViewLoadmore.setVisibility(View.INVISIBLE);
			}
		} else {
			llFootViewLoadmore.setVisibility(View.VISIBLE);
			TextView tvFooterView = (TextView) llFootViewLoadmore
					.findViewById(R.id.tv_footer_view);
			tvFooterView.setText(R.string.common_loadmore_ing);
		}

		isGetCloud = false;
		isNeedRefersh = false;

		setSelectCount();
		emptyViewBg.setImageResource(R.drawable.intfac_none_96);
		findViewById(R.id.ll_add_prompt).setVisibility(
				expandAdapter.getGroupCount() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Adds up the images in every shown group; an exception stops the sum where it is. Any
	 * difference counts as more to load, for example 40 local against 57 in the cloud gives true.
	 */
	protected boolean hasNext(int count) {
		int localCount = 0;
		try {
			for (LocDirectoryImage oDirectory : images) {
				localCount += oDirectory.getImages().size();
			}
		} catch (Exception e) {
		}
		return localCount != count;
	}

	/**
	 * 初始化页面控件
	 */
	private void init() {
		windowLoading = (LinearLayout) findViewById(R.id.windowmill_loading);
		windowLoadingTextView = (TextView) findViewById(R.id.tvLoading);
		windowLoadingTextView.setText(R.string.image_cloud_get);
		deleteProgress = new MCloudProgressDialog(getDialogContext(), "云端图片删除中，请稍候...");
		lvContainer = (PullRefreshListView) findViewById(R.id.lv_image_group);
		elvContainer = (PullRefreshExpandableList2) findViewById(R.id.elv_image_group);
		ll_image_group = (LinearLayout) findViewById(R.id.ll_image_group);
		tvRestore = (TextView) findViewById(R.id.btn_backup_images_cloud_restore);
		tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
		emptyViewBg = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
	
		elvContainer.setNewSrollerLister(createScrollListener());
		llFootViewLoadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_sms_footer, null);
		elvContainer.addFooterView(llFootViewLoadmore);
		llFootViewLoadmore.setVisibility(View.INVISIBLE);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.image_restore));
		tvRestore.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		llBottom = (RelativeLayout) findViewById(R.id.ll_bottom_layout);
		llBottom.setOnClickListener(this);
		findViewById(R.id.ll_select_all).setOnClickListener(this);
		
		if(displayType == DISPLAY_BY_DIRECTORY){
			lvContainer.setVisibility(View.VISIBLE);
			ll_image_group.setVisibility(View.GONE);
		}else{
			lvContainer.setVisibility(View.GONE);
			ll_image_group.setVisibility(View.VISIBLE);
		}
		searchCloudImage(true);
	}

	/**
	 * 设置选中数目
	 */
	private void setSelectCount() {
		selectedSize = expandAdapter.getSelectedFile().size();
		if (selectedSize > 0) {
			showBottomBar(true);
			tvRestore.setText(String.format("%s（%d）",
					getString(R.string.backup_image_cloud_button_restore), selectedSize));
		} else {
			showBottomBar(false);
			tvRestore.setText(getString(R.string.backup_image_cloud_button_restore));
		}
		if (expandAdapter.getSelectedAllState()) {
			tvSelectAll.setText(R.string.sms_no_select_all);
		} else {
			tvSelectAll.setText(R.string.sms_select_all);
		}
	}

	/**
	 * 展开分组
	 */
	private void expandAllGroup(){
		// Expands every current group; groups added later need another call.
		int groupCount = expandAdapter.getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			elvContainer.expandGroup(i);
		}
	}

	/**
	 * 设置图片适配器
	 */
	private void setImageExpandAdapter() {
		if (windowLoading.getVisibility() == View.VISIBLE) {
			windowLoading.setVisibility(View.GONE);
		}
		expandAdapter = new BackupImageChildViewExpandAdapter(BackupCloudImageActivity.this, true, false,
				images, new BackupImageChildViewExpandAdapter.ImageChildCallback() {
			@Override
			public void onLongClick() {
			}
			@Override
			public void onClick(FileBase fb, int va) {
				clickBase(fb);
			}
		});
		elvContainer.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			@SensorsDataInstrumented
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
				SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, groupPosition);
				return true;
			}
		});
		elvContainer.setAdapter(expandAdapter);
		expandAdapter.setDensity(getWindowManager().getDefaultDisplay().getWidth());
		expandAdapter.setViewOp(true);

		if (expandAdapter.getGroupCount() < 1) {
			findViewById(R.id.ll_add_prompt).setVisibility(View.VISIBLE);
			tvSelectAll.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_select_all).setVisibility(View.VISIBLE);
			tvSelectAll.setVisibility(View.VISIBLE);
		}

		expandAllGroup();

	}

	/**
	 * Does nothing until the adapter exists.
	 */
	protected void clearSelected() {

		if (expandAdapter != null) {
			expandAdapter.selectedAll(false);
			setSelectCount();
		}

	}

	/**
	 * 获取选中条目内文件信息并进行还原恢复
	 */
	private void restoreClick() {
		List<FileBase> selectedFilesTemp = null;
		if (expandAdapter != null) {
			selectedFilesTemp = expandAdapter.getSelectedFile();
		} else {
			selectedFilesTemp = null;
		}

		if (selectedFilesTemp == null || selectedFilesTemp.isEmpty()) {
			showMsg(R.string.activity_no_file_op);
		} else {
			boolean canDownload = TransferUtils
					.canDownloadFiles(selectedFilesTemp);
			if (canDownload) {
				FileBases.getInstance().setFileBaseList(selectedFilesTemp);
				setResult(20002, new Intent());
				this.finish();

			} else {
				ToastUtil.showDefaultToast(this, R.string.activity_display_basic_upload_fail_space);
			}
		}
	}

	// 全选/反选
	public void setSelectedAllOrNot() {
		if (expandAdapter != null) {
			expandAdapter.selectedAll(!expandAdapter.getSelectedAllState());
			selectedSize = expandAdapter.getSelectedFile().size();
			setSelectCount();
			if (expandAdapter.getGroupCount() == 0)
				ToastUtil.showDefaultToast(BackupCloudImageActivity.this, R.string.backup_image_no_items);
		}
	}

	/**
	 * 判断是否已全选且存在分组
	 */
	public boolean isSelectAll() {
		return expandAdapter != null && expandAdapter.getSelectedAllState()
				&& expandAdapter.getGroupCount() > 0;
	}

	/**
	 * The task type and message are ignored; only operation availability is recomputed.
	 */
	protected void handErrorMessage(TaskEnum.TaskActionType type,
			Message msg) {
		changeByDoing();
	}

	/**
	 * Every code here is a positive constant, so msg.what > 0 always holds and needClear is always
	 * false.
	 */
	protected void handlerPhotoMessage(Message msg) {
		switch (msg.what) {
		case 570425345:
			handSucessMessage(TaskEnum.TaskActionType.PICS, msg, msg.what > 0 ? false : true, false);
			break;
		case 570425346:
			handErrorMessage(TaskEnum.TaskActionType.PICS, msg);
			break;
		case 570425357:
			taskLogic.finishTask(TaskEnum.TaskActionType.PICS);
			break;
		case 570425362:
			handSucessMessage(TaskEnum.TaskActionType.PICS, msg, msg.what > 0 ? false : true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * The type, message and both flags are ignored. Any success clears the selection and
	 * recomputes operation availability.
	 */
	protected void handSucessMessage(TaskEnum.TaskActionType type,
			Message msg, boolean needClear, boolean finishTask) {
		if (expandAdapter != null) {
			expandAdapter.selectedAll(false);
			setSelectCount();
		}
		changeByDoing();
	}

	/**
	 * 隐藏显示底下的控制条
	 * 
	 * @param show
	 */
	private void showBottomBar(boolean show) {
		// Returns early when the bar is already in the requested state, so the slide animation
		// never replays.
		if ((llBottom.getVisibility() == View.VISIBLE) == show) {
			return;
		}
		if (show) {
			llBottom.setVisibility(View.VISIBLE);
			llBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up));
		} else {
			llBottom.setVisibility(View.GONE);
			llBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
		}
	}

	@Override
	protected void initLogics() {
		// Looks up both logic objects by their interface class.
		mScanCloudFileLogic = (IScanCloudFileLogic) getLogicByInterfaceClass(IScanCloudFileLogic.class);
		taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 5 closes this screen; the request code and other results are ignored.
		if (resultCode == 5) {
			finish();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.btn_back) {
			finish();
		}else if (v.getId() == R.id.ll_select_all) {
			if (expandAdapter != null) {
				boolean isSelectAll = expandAdapter.getSelectedAllState();
				expandAdapter.selectedAll(!isSelectAll);
				selectedSize = expandAdapter.getSelectedFile().size();
				if (isSelectAll) {
					tvSelectAll.setText(R.string.sms_select_all);
				} else {
					tvSelectAll.setText(R.string.sms_no_select_all);
				}
				setSelectCount();

				if (expandAdapter.getGroupCount() == 0)
					ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
			}
		}else if(v.getId() == R.id.btn_backup_images_cloud_restore) {
			if (NetworkUtil.checkNetwork(this)) {
				restoreClick();
			} else {
				showMsg(R.string.wifi_not_conn, Toast.LENGTH_LONG);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Reads the full cloud list, not just the latest page, and groups it under the imagesData lock
	 * off the UI thread. It then posts okWhat, so the view update runs back on the handler.
	 */
	private void buildData(final int okWhat) {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				List<FileBase> fbList = mScanCloudFileLogic.getCloudListFile(true);
				synchronized (imagesData) {
					changeListToDateTimes(fbList);
				}
				sendEmptyMessage(okWhat);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(BackupCloudImageActivity.class.getName()); super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_image_cloud);
		init();
		BackupTaskManager.getInstance(this).addHandler(BackupCloudImageActivity.class, getHandler());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BackupCloudImageActivity.class.getName()); return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		BackupTaskManager.getInstance(this).removeHandler(BackupCloudImageActivity.class);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BackupCloudImageActivity.class.getName()); super.onResume();
		if(isNeedRefersh) {
			mScanCloudFileLogic.getCloudFileList(1);
		}
		HashSet<String> mountedSDCards = SDCardUtils.getMountedSdcards();
		if(mountedSDCards == null || mountedSDCards.size() == 0) {
			SDCardUtils.initMountSdcards(this);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * 从云端搜索图片
	 */
	public void searchCloudImage(boolean isFirst) {
		mScanCloudFileLogic
				.getCloudFileListFirst(1);
		windowLoading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
	    // The lifecycle overrides below only wrap the superclass calls with tracing hooks.
	    NBSAppInstrumentation.activityRestartBeginIns(BackupCloudImageActivity.class.getName());  super.onRestart();
	    NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
	    NBSApplicationStateMonitor.getInstance().activityStarted(BackupCloudImageActivity.class.getName());  super.onStart();
	    NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
	    NBSApplicationStateMonitor.getInstance().activityStopped(BackupCloudImageActivity.class.getName());  super.onStop();
	}

	
}
