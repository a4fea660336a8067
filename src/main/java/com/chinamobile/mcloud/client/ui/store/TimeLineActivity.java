/*
 * Shows a scrolling timeline of account events under a header that summarizes disk space. A
 * timeline logic object handles first load, load-more, pull-to-refresh and filtered queries, and
 * its results come back as state messages to handleStateMessage. curState picks between the
 * default list and the filtered list; that choice decides which logic call each refresh or
 * load-more makes and which list the adapter shows. A UI handler given to the adapter receives row
 * taps and undo requests. Taps save the scroll position so a later first load can reuse the cached
 * list at the same place, and disk figures are shown from ConfigUtil before a network query
 * replaces them.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ErrorInfo;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.IUserInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.QueryEventModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineDoClick;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineUtil;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.adapter.timeline.TimeLineAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.ParallaxScollListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's pull-to-refresh listener and as the click listener for the back button.
 */
@NBSInstrumented
public class TimeLineActivity extends BasicActivity implements ParallaxScollListView.OnRefreshListener, View.OnClickListener {
	
	/**
	 * Also passed as the caller tag to the filtered queries and to undoEvent.
	 */
	private static final String TAG = "TimeLineActivity";
	/**
	 * Written into the shared QueryEventModel before the first unfiltered query.
	 */
	private static final String INVOKER = "TimeLineActivity";
	public NBSTraceUnit _nbs_trace;
	private IUserInfoLogic mUserInfoLogic;
	private ITimeLineLogic timeLineLogic;
	private ICloudFileInfoLogic cloudFileInfoLogic;
	private TimeLineAdapter timeLineAdapter;
	
	private ParallaxScollListView timeLineListView;
	
	// 筛选过滤条件后没有结果显示的界面
	private LinearLayout noContentShowLayout;
	// 首次加载的界面
	private LinearLayout firstLoadLayout;
	
	/**
	 * Besides handling row clicks, a non-null value marks that initTimeline has already run.
	 */
	private TimeLineDoClick mTimeLineDoClick;
	
	// 当前打开的事件ID，用于过滤重复事件
	private String curOpenEventId = "";
	
	// 正在撤销操作的事件ID记录列表，用于过滤重复事件
	private List<String> revokingEventList = new ArrayList<String>();
	
	// 等待对话框
	private MCloudProgressDialog progressDialog;
	/**
	 * Created in initView, but the state messages that show these dialogs replace them with the
	 * dialog returned by showProgressDialog(String).
	 */
	private MCloudProgressDialog getInfoProgressDialog;
	private MCloudProgressDialog getFolderProgressDialog;
	
	private ConfirmDialog confirmDialog;
	
	// 当前状态   0为默认的数据   1为过滤查询后的数据
	private int curState = 0;
	
	/**
	 * Read from the intent with a default of 1. doGetEventsFirst shows the progress dialog only
	 * when this is 2 and then sets it to 2.
	 */
	private int mCurrentItem;
	
	private View timelineImg;
	
	/**
	 * When true, adapter clicks stay disabled until onWindowFocusChanged posts the delayed
	 * messages.
	 */
	private boolean needSend = false;
	
	/**
	 * Needs timeLineAdapter, so onCreate calls this only after initTimeline has built the views.
	 */
	private void checkNeedSendMsg() {
		Intent intent = getIntent();
		needSend = intent.getBooleanExtra("timeline_open_mcloud_back", false);
		if (needSend) {
			timeLineAdapter.setClickStatus(false);
		} else {
			timeLineAdapter.setClickStatus(true);
		}
	}
	
	/** 
	 * 处理状态消息
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		// Each code is answered on the UI thread. The list and refresh cases end the loading
		// footer and the pull-to-refresh state, so neither stays spinning after a reply.
		final int state = msg.what;
		switch (state) {

		// 获取事件信息成功
		case 553648129:
			timeLineListView.showLoadFinish();
			timeLineListView.onRefreshComplete();
			dismissProgressDialog();
			showEventListByState(msg.obj);
			break;

		// 获取事件信息成功，并刷新账户信息
		case 553648134:
			// Same as the case above, but it first refreshes the disk summary unless
			// QueryEventModel is in filter status.
			showAccountSummary();
			timeLineListView.showLoadFinish();
			timeLineListView.onRefreshComplete();
			dismissProgressDialog();
			showEventListByState(msg.obj);
			break;

		// 请求筛选的事件信息
		case 553648133:
			// A null payload is only logged. Otherwise the screen switches to filter mode for
			// good, because no shown code sets curState back to 0.
			if (msg.obj == null) {
				LogUtil.e(TAG, "handleStateMessage, FILTER_EVENT_REQUEST, obj is null");
				return;
			}
			curState = 1;
			doGetEventsFilterFirst();
			break;

		// 撤销操作成功
		case 553648131:
			// The payload is an Object[] with the event id at index 1. Removing the id lets that
			// event be undone again. The array is not an Integer, so showEventListByState keeps
			// the scroll position.
			Object[] object = (Object[]) msg.obj;
			revokingEventList.remove((String) object[1]);
			showMsg(R.string.timeline_revoke_success);
			showEventListByState(msg.obj);
			// Reloads the list for the current mode and queries disk info again, because the undo
			// changed what the server holds.
			doRefresh();
			break;

		// 获取事件信息失败
		case 553648130:
		case 553648135:
			// With a network, error code "1" gives the weak-network toast and any other value,
			// null included, gives the general failure toast. Without a network, only the network
			// prompt is shown.
			if (NetworkUtil.checkNetwork(this)) {
				Object errorCode = msg.obj;
				if (errorCode != null && "1".equals((String) errorCode)) {
					showMsg(R.string.timeline_getevent_weak_net_toast);
				} else {
					showMsg(R.string.timeline_getevent_fail_toast);
				}
			} else {
				showMsg(R.string.timeline_network_unavailable_promt);
			}
			dismissProgressDialog();
			timeLineListView.showLoadFinish();
			timeLineListView.onRefreshComplete();
			break;

		// 撤销操作失败
		case 553648132:
			// Index 1 holds the event id and index 2 the ErrorInfo. The id is dropped first, so a
			// failed undo can be retried.
			Object[] object1 = (Object[]) msg.obj;
			revokingEventList.remove((String) object1[1]);
			ErrorInfo errorInfo = (ErrorInfo) object1[2];
			if ("1".equals(errorInfo.getErrorCode())) {
				showMsg(R.string.timeline_revoke_weak_net_fail);
			} else if ("200000504".equals(errorInfo.getErrorCode())) {
				showMsg(R.string.timeline_revoke_operate_fail);
			} else {
				showMsg(R.string.timeline_revoke_fail);
			}
			break;
		
		// 获取云盘容量信息成功，更新头部显示
		case 654311425:
			// A null bundle changes nothing. Otherwise the three figures are saved with
			// ConfigUtil, and the header is redrawn only if the list view exists.
			Bundle bundle = (Bundle)msg.obj;
			if(bundle != null){
				
				long diskTotalSize = bundle.getLong("diskTotalSize");
				long freeDiskSize = bundle.getLong("freeDiskSize");
				int largeThan = bundle.getInt("largeThan");
				
				ConfigUtil.setLargnThanInt(this, largeThan);
				ConfigUtil.setTimelineTotalSize(this, diskTotalSize);
				ConfigUtil.setTimelineFreeSize(this, freeDiskSize);
				
				if (timeLineListView != null) {

					CharSequence freeSize = TimeLineUtil.getAccountSummary(
							this, mUserInfoLogic.getFreeSize(diskTotalSize,
									freeDiskSize));

					CharSequence largeThanify = TimeLineUtil
							.getAccountSummarySub(
									this,
									mUserInfoLogic
											.getLargeThan(largeThan));
					timeLineListView.showAccountSummary(freeSize, largeThanify);
				}
			}
			
			break;
			
		// 提示获取文件信息失败
		case 318767161:
			showMsg(R.string.timeline_getcloudinfo_file_fail_toast);
			break;
			
		case 553648137:
			
			Object[] fileObject = (Object[])msg.obj;
			// Index 0 carries the event id the file info was fetched for. Replies for any event
			// other than the last one tapped are ignored, so a slow reply to an earlier tap opens
			// nothing.
			String eventId = (String)fileObject[0];
			
			if (eventId.equals(curOpenEventId)) {
				// 取消获取云盘文件信息的加载框
				dismissDialog(getInfoProgressDialog);
				
				CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel)fileObject[1];
				cloudFileInfoModel.setFromTimeline(true);
				
				// Content type 1 opens the large-thumbnail viewer with the sibling list from index
				// 2. Types 2 and 3 open the media player with a one-item list at position 0. Any
				// other type is previewed if checkPreviewEml allows it, or else opened through
				// openOtherCloudFile.
				if (cloudFileInfoModel.getContentType() == 1) {
					LogUtil.d(TAG, "GET_FILE_INFO_SUCCEED,  open photo , cloudFileInfo = " + cloudFileInfoModel);
					@SuppressWarnings("unchecked")
					List<CloudFileInfoModel> cloudFileInfoModels = (List<CloudFileInfoModel>) fileObject[2];
					
					// For received shares, the parent catalog id is derived from the id path. If
					// that throws, the error is logged and the image still opens.
					if (cloudFileInfoModel.isRecShare()) {
						try {
							cloudFileInfoModel.setParentCatalogID(TimeLineUtil.getParentCatalogId(cloudFileInfoModel.getIdPath()));
						} catch (Exception ex) {
							LogUtil.e(TAG, "recShare folder, open image file:" + ex);
						}
					}
					
					CloudFileOpenUtils.openCloudBigThumbnail(TimeLineActivity.this, cloudFileInfoModel, cloudFileInfoModels);
				} else {
					LogUtil.d(TAG, "GET_FILE_INFO_SUCCEED,  open file , cloudFileInfo = " + cloudFileInfoModel);
					if (cloudFileInfoModel.getContentType() == 2 || cloudFileInfoModel.getContentType() == 3) {

						List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<CloudFileInfoModel>();
						cloudFileInfoModels.add(cloudFileInfoModel);
						
						OpenCloudFileOperator.openCloudMedia(TimeLineActivity.this, cloudFileInfoModel, 0, cloudFileInfoModels);
					} else {
						if (CloudFileOpenUtils.checkPreviewEml(getApplicationContext(), cloudFileInfoModel)) {
                            ILoginLogic iLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
                            CloudFileOpenUtils.gotoCloudPreview(TimeLineActivity.this, cloudFileInfoModel, iLoginLogic);
                        } else {
                            CloudFileOpenUtils.openOtherCloudFile(TimeLineActivity.this, cloudFileInfoModel);
                        }
					}
				}
			}
			break;
			
		case 553648138:
			
			Object[] eventNumberObject = (Object[])msg.obj;
			// Uses the same event-id match as the success case, so failures of older taps show no
			// toast.
			String tmpEventId = (String)eventNumberObject[0];
			
			if (tmpEventId.equals(curOpenEventId)) {
				// 取消获取云盘文件信息的加载框
				dismissDialog(getInfoProgressDialog);
				
				ErrorInfo errorInfo1 = (ErrorInfo)eventNumberObject[1];
				
				if (NetworkUtil.checkNetwork(this)) {
					
					if ("1".equals(errorInfo1.getErrorCode())) {
						showMsg(R.string.timeline_getcloudinfo_weak_net_fail_toast);
					} else {
						showMsg(R.string.timeline_getcloudinfo_file_fail_toast);
					}
				} else {
					showMsg(R.string.timeline_network_unavailable_promt);
				}
			}
			break;
			
		case 553648142:
			// Keeps the returned dialog so the paired dismiss case below closes this exact
			// instance.
			getInfoProgressDialog = (MCloudProgressDialog)showProgressDialog(getString(R.string.timeline_getcloudinfo_progress_tip));
			break;
			
		case 553648143:
			if (getInfoProgressDialog != null && getInfoProgressDialog.isShowing()) {
				getInfoProgressDialog.dismiss();
			}
			break;
			
		case 553648144:
			getFolderProgressDialog = (MCloudProgressDialog)showProgressDialog(getString(R.string.timeline_getcloudfolder_progress_tip));
			break;
			
		case 553648145:
			if (getFolderProgressDialog != null && getFolderProgressDialog.isShowing()) {
				getFolderProgressDialog.dismiss();
			}
			break;
			
		case 553648146:
			timeLineAdapter.setClickStatus(true);
			break;
		// Starts MenuActivity, then runs on into default, which only breaks.
		case 553648147:
			startActivity(new Intent(this,MenuActivity.class));
		default:
			break;
		}
	}

	/**
	 * Only calls super; the new intent is not stored, so getIntent still returns the intent that
	 * created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * 处理列表项的撤销和点击消息
	 */
	private Handler uiHandler = new Handler() {

        @Override
		public void handleMessage(Message msg) {
			// Both cases come from the adapter, which received this handler in initView.
			switch (msg.what) {
			case 553648140:
				// Undo needs a network and a logged-in user. isOnlineAndLogined shows the matching
				// prompt when either is missing.
				if (!isOnlineAndLogined()) {
					return;
				}
				
				EventInfoModel revokeEventInfo = (EventInfoModel) msg.obj;
				// 如果正在撤销中，再次进行撤销时，提示用户
				if (revokingEventList.contains(revokeEventInfo.getEventID())) {
					showMsg(R.string.timeline_revoke_request_is_sending);
					return;
				}
				
				// Event types other than 2 and 4 keep both strings empty, and the dialog is still
				// shown with them.
				String dialogTitle = "";
				String dialogTip = "";
				if (revokeEventInfo.getEventType() == 2) {
					dialogTitle = getString(R.string.timeline_undo_delete_conform_title);
					// The tip names the kind of objects the event touched, worked out from its
					// sub-objects.
					int objectType = TimeLineUtil.getEventObjectType(revokeEventInfo.getSubObjects());
					String objectCount = TimeLineUtil.getObjectTypeShow(TimeLineActivity.this, objectType);
					dialogTip = getString(R.string.timeline_undo_delete_conform_tip, objectCount);
				} else if (revokeEventInfo.getEventType() == 4) {
					dialogTitle = getString(R.string.timeline_undo_edit_conform_title);
					dialogTip = getString(R.string.timeline_undo_edit_conform_tip);
				}
				
				showConfirmDialog(dialogTitle, dialogTip, new ConfirmDialog.DialogCallback() {
					
					@Override
					public void submit() {
						// The id is recorded only on confirm, so cancelling leaves nothing to
						// remove later. The undo result message removes it.
						revokingEventList.add(revokeEventInfo.getEventID());
						timeLineLogic.undoEvent(TAG, getUserNumber(), revokeEventInfo.getEventOwner(), revokeEventInfo.getEventID());
					}
					
					@Override
					public void cancel() {
					}
				});
				
				break;
			case 553648141:
				Object[] object = (Object[]) msg.obj;
				// Index 0 is the tapped event. Its id becomes curOpenEventId before the fetch
				// starts, so only this tap's file-info replies are acted on.
				EventInfoModel eventInfoModel = (EventInfoModel) object[0];
				curOpenEventId = eventInfoModel.getEventID();
				
				doClickEventInfoLayout(object);

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The dialog and its button labels are built on first use and then reused. Each call replaces
	 * only the title, text and callback.
	 */
	private void showConfirmDialog(String title, String text, ConfirmDialog.DialogCallback callback) {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this, R.style.dialog);
			confirmDialog.setLeftBtn(getString(R.string.timeline_revoke_conform_left_btn));
			confirmDialog.setRigthBtn(getString(R.string.timeline_revoke_conform_right_btn));
		}
		confirmDialog.setTitle(title);
		confirmDialog.setText(text);
		confirmDialog.setCallback(callback);
		confirmDialog.show();
	}
	
	/**
	 * Checks the network before login and returns false at the first failure, after showing its
	 * prompt.
	 */
	private boolean isOnlineAndLogined() {
		if (!NetworkUtil.checkNetwork(this)) {
			showMsg(R.string.timeline_network_unavailable_promt);
			return false;
		} else if (!GlobalConfig.getInstance().isLogined(this)) {
			showMsg(R.string.timeline_offline_promt);
			return false;
		}
		return true;
	}
	
	/**
	 * In filter status the header keeps whatever it last showed.
	 */
	private void showAccountSummary() {
		if (!QueryEventModel.getInstance().isFilterStatus()) {
			// 刷新当前账户信息、总容量及剩余
			queryDiskInfo();
		}
	}

	private void addListener() {
		timeLineListView.setOnRefreshListener(this);
		// The scroll listener triggers load-more for whichever mode curState selects.
		timeLineListView.setNewScrollerListener(createScrollListener());
	}

	private void initView() {
		handleHeader(getString(R.string.found_timeline));
		findViewById(R.id.btn_back).setOnClickListener(this);

		firstLoadLayout = (LinearLayout) findViewById(R.id.timeline_first_load_layout);
		noContentShowLayout = (LinearLayout) findViewById(R.id.timeline_nocontent_layout);

		timeLineListView = (ParallaxScollListView) findViewById(R.id.timeline_listview);
		timelineImg = findViewById(R.id.timeline_imageview);
		// The adapter gets uiHandler so its rows can post undo and tap messages back here.
		timeLineAdapter = new TimeLineAdapter(this, uiHandler);
		timeLineListView.setAdapter(timeLineAdapter);

		progressDialog = new MCloudProgressDialog(
				this, getString(R.string.timeline_getevent_progress_tip));
		getInfoProgressDialog = new MCloudProgressDialog(this, getString(R.string.timeline_getcloudinfo_progress_tip));
		getFolderProgressDialog = new MCloudProgressDialog(this, getString(R.string.timeline_getcloudfolder_progress_tip));
	}
	
	private void handleHeader(String title)
	{
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}
	
	/**
	 * isLoadMore is true only when the last item is visible. For example, first 10 and visible 5
	 * with 15 items gives 10 + 5 == 15. Loading happens once scrolling stops in that state.
	 */
	public final ParallaxScollListView.NewScrollerListener createScrollListener(){
		return  new ParallaxScollListView.NewScrollerListener() {
			private boolean isLoadMore = false;
			@Override
			public void newScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isLoadMore = true;
				}else {
					isLoadMore = false;
				}
			}

			@Override
			public void newScrollChanged(AbsListView view, int scrollState) {
				 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 表示滚动已经停止  
					 if (isLoadMore) {
						 // curState 0 pages the default list and 1 pages the filtered list.
						 if (curState == 0) {
							doGetEventsMore();
						} else if (curState == 1) {
							doGetEventsFilterMore();
						}
					}
				 }
			}
			
		};
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(TimeLineActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_page);

		// Defaults to 1, which makes the first load skip the progress dialog.
		mCurrentItem = getIntent().getIntExtra(
				"currentItem",
				1);
		
		initTimeline();
		checkNeedSendMsg();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 初始化时间轴，只执行一次
	 */
    public void initTimeline() {
	    // The order matters: initView must run first, because queryDiskInfo only draws the header
	    // once the list view exists and the listeners need the view. The event load comes last.
	    if (mTimeLineDoClick == null) {
	        mTimeLineDoClick = new TimeLineDoClick(this,
	                                               cloudFileInfoLogic);// TimeLineDoClick处理单击事件
	        initView();
	        queryDiskInfo();
	        addListener();
	        doGetEventsFirst();
	    }
	}
	
	@Override
	protected final void initLogics() {
		// These logic objects are used by initTimeline, so they must be set before it runs.
		mUserInfoLogic = (IUserInfoLogic) getLogicByInterfaceClass(IUserInfoLogic.class);
		timeLineLogic = (ITimeLineLogic) getLogicByInterfaceClass(ITimeLineLogic.class);
		cloudFileInfoLogic=(ICloudFileInfoLogic) getLogicByInterfaceClass(ICloudFileInfoLogic.class);
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(TimeLineActivity.class.getName());
		LogUtil.d(TAG, "onResume");
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	/**
	 * Cached figures are drawn only when the stored total is nonzero, so an empty cache leaves the
	 * header as it is until the network reply arrives.
	 */
	private void queryDiskInfo() {
		
		// 首先获取本地总容量，剩余容量和大于信息，有数据先显示
		int totalSize = ConfigUtil.getTotalSizeInt(this);
		int freeSize = ConfigUtil.getFreeSizeInt(this);
		int largeThan = ConfigUtil.getLargeThanInt(this);
		if (timeLineListView != null && totalSize != 0) {

			CharSequence freeSizeStrings = TimeLineUtil.getAccountSummary(
					this, mUserInfoLogic.getFreeSize(totalSize,
							freeSize));
			CharSequence largeThanStrings = TimeLineUtil
					.getAccountSummarySub(
							this,
							mUserInfoLogic
									.getLargeThan(largeThan));

			timeLineListView.showAccountSummary(freeSizeStrings, largeThanStrings);

		}
		
		// 然后去更新网络，更新结果收到后再更新显示，显示结果在消息中处理
		mUserInfoLogic.queryDiskInfo();
	}

	/**
	 * 需要显示锁屏
	 * @see com.chinamobile.mcloud.client.ui.basic.BasicActivity#isNeedToShowLockScreen()
	 */
	@Override
	protected final boolean isNeedToShowLockScreen() {
		// Returns true, so the base activity treats this screen as one that needs the lock screen.
		return true;
	}
	
	private void showProgressDialog() {
		// Not shown again if already visible. The no-content layout is hidden so it does not show
		// behind the loading dialog.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		if (noContentShowLayout.getVisibility() == View.VISIBLE) {
			noContentShowLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void dismissProgressDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 显示存在事件记录的列表
	 */
	private void showEventListByState(Object obj) {
		if (curState == 0) {
			List<EventInfoModel> eventInfoModels = timeLineLogic.getShowEventInfoList();
			if (eventInfoModels.isEmpty()) {
				updateContentStatus(true);
				timeLineAdapter.setEventInfoList(eventInfoModels);
				timeLineAdapter.notifyDataSetChanged();
			} else {
				updateContentStatus(false);
				timeLineAdapter.setEventInfoList(eventInfoModels);
				timeLineAdapter.notifyDataSetChanged();
			}
		} else if (curState == 1) {
			List<EventInfoModel> eventInfoModels = timeLineLogic.getShowEventInfoFilterList();
			if (eventInfoModels.isEmpty()) {
				updateContentStatus(true);
				timeLineAdapter.setEventInfoList(eventInfoModels);
				timeLineAdapter.notifyDataSetChanged();
			} else {
				updateContentStatus(false);
				timeLineAdapter.setEventInfoList(eventInfoModels);
				timeLineAdapter.notifyDataSetChanged();
			}
		}
		if (obj != null && obj instanceof Integer) {
			if (3 == (int)obj) {
				timeLineListView.setSelection(0);
			}
		}
	}
	
	/**
	 * Default mode uses the first-load layout for an empty list, and filter mode uses the
	 * no-content layout. The other layout is always hidden, and the timeline image shows only when
	 * there is content.
	 */
	private void updateContentStatus(boolean isNoContent) {
		
		if (curState == 0) {
			noContentShowLayout.setVisibility(View.GONE);
			firstLoadLayout.setVisibility(isNoContent ? View.VISIBLE : View.GONE);
		} else {
			firstLoadLayout.setVisibility(View.GONE);
			noContentShowLayout.setVisibility(isNoContent ? View.VISIBLE : View.GONE);
		}
		
		timelineImg.setVisibility(isNoContent ? View.GONE : View.VISIBLE);
	}
	
	// ******************************获取事件相关
	
	/**
	 * 首次获取丰富事件
	 */
	private void doGetEventsFirst() {
		LogUtil.d(TAG, "doGetEventInfosFirst");
		// When a scroll position was saved by a row tap and the cached list is not empty, the
		// network is skipped and the list is restored to that row and pixel offset.
		if (timeLineLogic.getPosition() != null) {
			List<EventInfoModel> eventInfoModels = timeLineLogic.getShowEventInfoList();
			if (eventInfoModels != null && !eventInfoModels.isEmpty()) {
				timeLineListView.showLoadFinish();
				timeLineListView.onRefreshComplete();
				dismissProgressDialog();
				updateContentStatus(false);
				timeLineAdapter.setEventInfoList(eventInfoModels);
				timeLineAdapter.notifyDataSetChanged();
				ScrollPosition scrollPosition = timeLineLogic.getPosition();
				timeLineListView.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
				return;
			}
		}
		
		if (mCurrentItem == 2) {
			showProgressDialog();
		}
		
		// 以当前时间为基准获取信息
		mCurrentItem = 2;
		// Fields are set on the shared singleton, which the later more and refresh calls reuse.
		// Here the end time is the current timestamp.
		QueryEventModel.getInstance().invoker = INVOKER;
		QueryEventModel.getInstance().account = getUserNumber();
		QueryEventModel.getInstance().eTime = DateUtil.getCurrentTimestamp();
		timeLineLogic.getEventInfosFirst(QueryEventModel.getInstance());
	}

	/**
	 * 继续获取更丰富事件
	 */
	private void doGetEventsMore() {
		LogUtil.d(TAG, "doGetEventInfosMore");
		// When the logic reports nothing more to fetch, the footer is only marked finished.
		if (timeLineLogic.isNeedLoadMore()) {
			timeLineListView.showLoading();
			timeLineLogic
					.getEventInfosMore(QueryEventModel.getInstance());
		} else {
			LogUtil.d(TAG, "doGetEventInfosMore, no need to load more");
			timeLineListView.showLoadFinish();
		}
		
	}

	/**
	 * 刷新丰富事件
	 */
	private void doGetEventsRefresh() {
		LogUtil.d(TAG, "doGetEventInfosRefresh");
		// Makes no online check of its own. onRefresh does that check, but the undo-success path
		// reaches this through doRefresh without it.
		timeLineLogic.getEventInfosRefresh(QueryEventModel.getInstance());
	}
	
	/**
	 * 筛选事件记录第一次查询
	 */
	private void doGetEventsFilterFirst() {
		LogUtil.d(TAG, "doGetEventInfosFilterFirst");
		showProgressDialog();
		timeLineLogic.getEventInfosFilterFirst(TAG, QueryEventModel.getInstance());
	}
	
	/**
	 * 筛选事件记录更多查询
	 */
	private void doGetEventsFilterMore() {
		LogUtil.d(TAG, "doGetEventInfosFilterMore");
		// Unlike unfiltered paging, this checks the network and login first and closes the footer
		// if either is missing.
		if (!isOnlineAndLogined()) {
			timeLineListView.showLoadFinish();
			return;
		}
		
		if (timeLineLogic.isNeedLoadMoreFilter()) {
			timeLineListView.showLoading();
			timeLineLogic.getEventInfosFilterMore(TAG, QueryEventModel.getInstance());
		} else {
			LogUtil.d(TAG, "doGetEventInfosFilterMore, no need to load more");
			timeLineListView.showLoadFinish();
		}
	}
	
	/**
	 * 筛选事件记录刷新查询
	 */
	private void doGetEventsFilterRefresh() {
		LogUtil.d(TAG, "doGetEventInfosFilterRefresh");
		timeLineLogic.getEventInfosFilterRefresh(TAG, QueryEventModel.getInstance());
	}
	
	@Override
	public final void onRefresh() {
		// Still completes the refresh gesture on failure, so the header does not stay pulled down.
		if (!isOnlineAndLogined()) {
			timeLineListView.onRefreshComplete();
			return;
		}
		doRefresh();
	}
	
	/**
	 * Reloads the list for the current mode and always queries disk info as well.
	 */
	private void doRefresh() {
		if (curState == 0) {
			doGetEventsRefresh();
		} else if (curState == 1) {
			doGetEventsFilterRefresh();
		}
		queryDiskInfo();
	}
	
	/**
	 * Saves the first visible row and its top offset. For example, a row scrolled 40px above the
	 * top gives -40, and an empty list gives 0. doGetEventsFirst can then restore this exact
	 * place.
	 */
	protected final void doClickEventInfoLayout(Object[] object) {
		ScrollPosition scrollPosition = new ScrollPosition();
		scrollPosition.setFirstVisiblePosition(timeLineListView.getFirstVisiblePosition());
		View childAt = timeLineListView.getChildAt(0);
		scrollPosition.setTopDistance(childAt == null ? 0 : childAt.getTop());
		timeLineLogic.savePosition(scrollPosition);
		mTimeLineDoClick.handleEventClick(object);
	}
	
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Clearing the saved position makes the next open fetch fresh data instead of restoring
		// the cache.
		if (v.getId() == R.id.btn_back){
			timeLineLogic.clearPostion();
			finish();
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,TimeLineActivity.class.getName());
		// The back key clears the saved position too before finishing, and the base result is
		// still returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			timeLineLogic.clearPostion();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 770 with data is handled. It opens the
		// returned file's download path with an external tool.
		if(RESULT_OK == resultCode) {
			switch(requestCode) {
			case 770:
				if (data != null) {
					CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("cloudFileInfoModel");
					LogUtil.d("download",cloudFileInfoModel.getFileID());
					openWithTools(cloudFileInfoModel.getDownloadPath(true));
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(TimeLineActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(TimeLineActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(TimeLineActivity.class.getName());
		super.onStop();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Acts only on the first focus gain while needSend is set. The flag is cleared first, so
		// later focus changes send nothing.
		if (hasFocus) {
			if (needSend) {
				needSend = false;
				sendViewBackMsg();
			}
		}
	}
	
	private void sendViewBackMsg() {
		// Posts two delayed messages, at 200 ms and 1000 ms. The second uses the code that
		// handleStateMessage answers by re-enabling adapter clicks.
		MessageCenter.getInstance().sendEmptyMessageDelayed(536871027, 200L);
		MessageCenter.getInstance().sendEmptyMessageDelayed(553648146, 1000L);
	}
}
