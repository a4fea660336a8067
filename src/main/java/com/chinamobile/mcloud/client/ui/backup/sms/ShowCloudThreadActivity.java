/*
 * Shows the SMS conversations backed up to the cloud as a selectable list and starts deleting or
 * restoring the selection. CloudSMSManager fetches pages and reports through the activity handler;
 * handleStateMessage updates the fetch flags and calls setListView, which either starts a fetch or
 * copies the manager's conversations into threadList and the adapter via refershData. Selection
 * state is shared by many methods: mRestoreThreadCount counts selected rows, mRestroeCount counts
 * the messages they cover, and selectSMSMap, selectSMSListsPos and selectThreadList hold picks
 * returned from a conversation's detail screen. changeRestoreBtn turns these counts into the
 * title, bottom bar and select-all label. Restoring needs this app to be the default SMS app, so
 * it may first go through the system chooser and resume in onActivityResult.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.manager.CloudSMSManager;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.ui.adapter.SMSThreadShowAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 备份到云端后，短信详情页
 */
@NBSInstrumented
public class ShowCloudThreadActivity extends BasicActivity implements
		AbsListView.OnScrollListener {
	private static final String TAG = "ShowCloudThreadActivity";

	/**
	 * Request codes checked in onActivityResult. Each one resumes restoreSMSAll or
	 * restoreSelected, but only if the app has become the default SMS app.
	 */
	private static final int RESTORE_ALL_REQUEST = 1101;
	private static final int RESTORE_SELECT_REQUEST = 1102;
	public NBSTraceUnit _nbs_trace;
	private ListView lvContainer;
	private LinearLayout mBackBtn;
	private SMSThreadShowAdapter mAdapter;
	/**
	 * Keys for intent extras and PassValueUtil values. In this class only THREAD_POSITION,
	 * SMS_FROM_THREAD_SELECT_ALL, SMS_FROM_THREAD and SMS_LIST_SELECTED_POS are read, all in
	 * onActivityResult.
	 */
	public final static String THREAD_HAS_SELECTED = "thread_has_selected";
	public final static String SMS_OF_THREADID = "cloud_thread_id";// 该会话下所有短信id
	public final static String SMS_PERSON_NAME = "cloud_person_name";
	public final static String THREAD_ID = "thread_id";
	public final static String THREAD_POSITION = "thread_position";
	public final static String THREAD_SHOWBOX = "thread_showbox";
	public final static String THREAD_SELECTED_ALL = "thread_selected_all";
	public final static String SMS_FROM_THREAD = "sms_from_thread";
	public final static String SMS_LIST_SELECTED_POS = "sms_list_selected_pos";
	public final static String SMS_LIST_SELECTED = "sms_list_selected";
	public final static String SMS_FROM_THREAD_SELECT_ALL = "sms_from_thread_select_all";
	public final static String SMS_SELECTED_ALL = "sms_selected_all";

	public final static String SMS_LIST_ALL = "sms_list_all";
	public final static String SMS_COUNT_THREAD = "sms_count_thread";
	private IBackupLogic mBackupLogic;
	/**
	 * True while every row is selected. When it is true, refershData runs select-all again so that
	 * newly loaded rows join the selection.
	 */
	private boolean isSelectAll = false;
	private LinearLayout llAddPrompt;
	private ImageView emptyViewBg;
	/**
	 * Set by deleteSucc and cleared when a delete is confirmed; onResume hides the loading tip
	 * during a delete only while this is false.
	 */
	private boolean isAfterDel = false;
	private TextView mBtnRestore;
	private TextView mBtnDel;
	private TextView title;
	/**
	 * True from the moment a network fetch starts until a state message clears it; checkBtnStatus
	 * will not reload while it is set.
	 */
	private boolean isGettingMessage = false;
	private View loadingTip;
	private CloudSMSManager smsManager;
	private TextView tvFooterView;
	/**
	 * Number of selected conversation rows; it is shown in the title as "已选中N项".
	 */
	private int mRestoreThreadCount;
	/**
	 * Number of messages covered by the selection: getMessageCount for each whole conversation
	 * plus the list size for each partial one in selectSMSMap. The delete button requires it to be
	 * above zero.
	 */
	private int mRestroeCount;
	/**
	 * Index just past the last visible data row, with footers excluded; it is updated in onScroll.
	 */
	private int lastVisiableItem;
	/**
	 * Starts true and is cleared by one state code; while it is still true, onDestroy resets the
	 * stored last restore time to 0.
	 */
	private boolean isClickRestore = true;
	/**
	 * False until a state message arrives; setListView uses it to decide between starting a fetch
	 * and refreshing from the manager's data.
	 */
	private boolean isGetNetSMS;
	/**
	 * Set once a fetch has completed, so that refershData can tell an empty cloud apart from data
	 * that has not been fetched yet.
	 */
	private boolean isGetNet;
	private LinearLayout llbottomLayout;
	/**
	 * 记录显示多少联系人
	 */
	private List<SMSThreads> threadList = new ArrayList<SMSThreads>();
	/**
	 * Stored by setShow and passed back to it unchanged.
	 */
	private boolean showAuto;
	/**
	 * Whether row checkboxes are shown; setShow updates it, and refershData checks it before
	 * showing the select-all button.
	 */
	private boolean showBox = true;
	private TextView btnSelectAll = null;
	private LinearLayout btnSelectAllLayout;
	private TextView smsTips;
	/**
	 * Row positions of conversations fully selected in the detail screen; the list is handed to
	 * the adapter through setSelectedList.
	 */
	private List<Integer> selectThreadList = new ArrayList<Integer>();// 全部选中的会话

	/**
	 * Maps a row position to the message positions picked inside that conversation, recorded in
	 * onActivityResult. It is cleared whenever the selection resets.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<Integer>> selectSMSListsPos = new HashMap<Integer, List<Integer>>();// 不全部选中的会话，记录会话所对应的再位置中短信选中的位置,用于点击进入的勾选
	/**
	 * Maps a row position to the messages picked in a partly selected conversation. It is static,
	 * so every instance shares it; onDestroy sets it to null, which is why callers null-check it
	 * and onActivityResult may re-create it.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, List<SMSModel>> selectSMSMap = new HashMap<Integer, List<SMSModel>>();// 不全部选中的会话，记录会话道德所有选中短信
	/**
	 * Set in onPause and cleared in onResume. While it is set, list refreshes are skipped and a
	 * delete only marks isdeleted instead of clearing the adapter.
	 */
	private boolean isScreenPuase = false;
	/**
	 * Set in onResume so that the refershData call there does not run select-all again;
	 * refershData clears it.
	 */
	private boolean isScreenOpen = false;
	private LinearLayout tvFootViewLoadmore;
	/**
	 * Set when a delete succeeds while the screen is paused; refershData then clears the adapter
	 * and resets the flag.
	 */
	private boolean isdeleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ShowCloudThreadActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_show_net);
		// Builds the views; initListView, called at its end, starts the first fetch.
		init();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void init() {
		mRestoreThreadCount = 0;
		mRestroeCount = 0;
		this.isGetNetSMS = false;
		loadingTip = findViewById(R.id.loadingTip);
		// The manager posts its state messages to this activity's handler, where
		// handleStateMessage reacts to them.
		smsManager = new CloudSMSManager(this, getHandler(),
				"1", null, false);
		mBtnRestore = (TextView) findViewById(R.id.btn_restore);
		mBtnDel  = (TextView) findViewById(R.id.btn_delete);
		// Passing false skips the reload branch, so this only runs the null check; the first fetch
		// comes from initListView.
		checkBtnStatus(false);
		mBtnRestore.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		emptyViewBg = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
		llAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
		llbottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		btnSelectAllLayout = (LinearLayout) findViewById(R.id.btn_select_layout);
		btnSelectAll = (TextView) findViewById(R.id.btn_select);
		btnSelectAllLayout.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.sms_cloud_sms_title);
		smsTips = (TextView) findViewById(R.id.sms_tips);
		// Sets the tips view to wrap its text height before the text is set.
		ViewGroup.LayoutParams smsTipsParams = smsTips.getLayoutParams();
		smsTipsParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		smsTips.setLayoutParams(smsTipsParams);
		smsTips.setText(R.string.sms_tips);
		smsTips.setBackgroundColor(getResources().getColor(R.color.sms_tips));
		if (!showBox) {
			llbottomLayout.setVisibility(View.GONE);
		}
		initListView();
	}

	@Override
	protected void initLogics() {
		// This backup logic performs the delete and restore requests and shows their toasts.
		mBackupLogic = (IBackupLogic) getLogicByInterfaceClass(IBackupLogic.class);
	}

	/**
	 * 检查按钮状态是否可用
	 * 
	 * @param checkType
	 */
	public void checkBtnStatus(boolean checkType) {
		if (mBtnDel == null || mBtnRestore == null) {
			return;
		}
		if (ShowSMSUtil.isOperateSucess() && !isGettingMessage && checkType) {
			if (tvFootViewLoadmore != null) {
				tvFootViewLoadmore.setVisibility(View.GONE);
			}
			isGetNetSMS = false;
			if (threadList != null) {
				threadList.clear();
			}
			setListView();
			onSelectClear();
		}
	}

	/**
	 * Has two modes. Once a state message has arrived (or the activity is finishing), it hides the
	 * loading tip and refreshes from the manager's data unless the screen is paused. Otherwise it
	 * starts a network fetch and shows the tip. handleStateMessage sets isGetNetSMS before its
	 * switch, so its calls always refresh; deleteSucc clears the flag first, so its call fetches
	 * again.
	 */
	private void setListView() {
		if (isGetNetSMS || isFinishing()) {
			showLoadingTip(false);
			if (!isScreenPuase) {
				refershData();
			}
		} else {
			smsManager.getNetSMS("1");
			isGettingMessage = true;
			showLoadingTip(true);
		}
	}

	/**
	 * Re-adds the footer if it was removed. The footer is shown only after the user has scrolled
	 * and the list holds at least 20 rows: for example, 25 rows scrolled gives a footer reading
	 * "loaded" when mFinish is true and "loading" when it is false.
	 */
	private void setSMSGetFinish(boolean mFinish) {
		if (lvContainer != null && lvContainer.getFooterViewsCount() < 1) {
			lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		}
		if (lastVisiableItem > 0 && mAdapter.getCount() >= 20) {
			tvFootViewLoadmore.setVisibility(View.VISIBLE);
			if (mFinish) {
				tvFooterView.setVisibility(View.VISIBLE);
				tvFooterView.setText(R.string.sms_load_net_succeed);
			} else {
				tvFooterView.setVisibility(View.VISIBLE);
				tvFooterView.setText(R.string.common_loadmore_ing);
			}
		}
	}

	/**
	 * Shows the mobile-network notice; its callback comes from ShowSMSUtil and uses the restoreMsg
	 * cancel type.
	 */
	private void hintNoWIfi() {
		showDialog(getString(R.string.dialog_title_info),
				getString(R.string.mms_oprating_net_2g3g), true,
				ShowSMSUtil.hintNoWIfi(mBackupLogic, ShowSMSUtil.CancelType.restoreMsg));
	}

	@Override
	public void handleStateMessage(Message msg) {
		// 任意状态消息到达后，视为云端短信已请求过
		isGetNetSMS = true;
		switch (msg.what) {
		// Sets isGetNet so that an empty result counts as an empty cloud, then refreshes the list.
		case -2147483647:
			isGettingMessage = false;
			isGetNet = true;
			setListView();// 获取完了刷新页面
			break;
		// Clears both fetch flags without refreshing the list.
		case -2147483646:
			isGetNet = false;
			isGettingMessage = false;
			break;
		case -2147483635:
			setShow(showAuto, true);
			break;
		case -2147483633:
			onSelectClear();
			setListView();
			setShow(showAuto, true);
			break;
		// This code and the two further down all take the same success path: a toast, then
		// deleteSucc, which resets the selection and fetches again.
		case -2147483627:
			isGettingMessage = false;
			showMsg(getString(R.string.sms_delete_sucess));
			deleteSucc();
			break;
		// Clearing isClickRestore makes onDestroy keep the stored restore time.
		case -2147483626:
			isClickRestore = false;
			setListView();
			break;
		case -2147483625:
			setListView();
			break;
		// Records the backup status and shows the checkboxes again through deleteFailed; the list
		// is not refetched.
		case -2147483623:
			GlobalConfig.getInstance().setSmsBackupStatus(-2147483614);
			deleteFailed();
			break;
		case -2147483622:
			isGettingMessage = false;
			showMsg(getString(R.string.sms_batch_delete_success));
			deleteSucc();
			break;
		case -2147483620:
			isGettingMessage = false;
			showMsg(getString(R.string.sms_delete_sucess));
			deleteSucc();
			break;
		// Hides the footer, tells the manager it is no longer fetching, clears both fetch flags
		// and refreshes the list.
		case -2147483617:
			if (lvContainer != null && lvContainer.getFooterViewsCount() > 0) {
				tvFootViewLoadmore.setVisibility(View.GONE);
			}
			smsManager.setGetting(false);
			isGettingMessage = false;
			isGetNet = false;
			tvFooterView.setVisibility(View.GONE);
			setListView();// 获取完了刷新页面
			break;
		case 335544321:// 接口调用失败转化
		case 335544324:
		case 335544330:
			// Shows the mobile-network dialog, then refreshes from whatever data the manager
			// holds.
			hintNoWIfi();
			setListView();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all selection state after a delete. If the screen is visible, it clears the list and
	 * adapter now; if paused, it defers the clear through isdeleted. It then refetches, because
	 * isGetNetSMS is cleared before setListView runs.
	 */
	private void deleteSucc() {
		isAfterDel = true;
		ShowSMSUtil.mhasDeleted = true;
		GlobalConfig.getInstance().setSmsBackupStatus(-2147483614);
		// Without this reset, setListView would only redraw the old data instead of fetching
		// again.
		this.isGetNetSMS = false;
		if (tvFootViewLoadmore != null) {
			tvFootViewLoadmore.setVisibility(View.GONE);
		}
		mRestoreThreadCount = 0;
		mRestroeCount = 0;
		if (!isScreenPuase) {
			if (threadList != null) {
				threadList.clear();
			}
			if (mAdapter != null) {
				mAdapter.clear();
				mAdapter.notifyDataSetChanged();
			}
		} else {
			isdeleted = true;
		}
		if (selectSMSMap != null) {
			selectSMSMap.clear();
		}
		if (selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
		setListView();
		setShow(showAuto, true);
	}

	/**
	 * Shows the checkboxes again after a failed delete and marks the shared delete flag.
	 */
	private void deleteFailed() {
		setShow(showAuto, true);
		ShowSMSUtil.mhasDeleted = true;
	}

	/**
	 * Wires the list view, footer and adapter, then starts the first fetch: isGetNetSMS is still
	 * false, so setListView requests data from the network.
	 */
	private void initListView() {
		lvContainer = (ListView) findViewById(R.id.lv_container);
		lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Row taps are ignored unless the last operation succeeded.
				if (ShowSMSUtil.isOperateSucess()) {
					clickSelectBoxEvent(position);
				}
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		// The footer is added here and hidden at once; setSMSGetFinish shows it later and re-adds
		// it if it was removed.
		tvFootViewLoadmore = createFooterView();
		lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		tvFootViewLoadmore.setVisibility(View.GONE);
		lvContainer.setOnScrollListener(this);
		setTitle(getString(R.string.sms_mms_cloud));
		// The adapter starts with no data, and refershData supplies the list later. Only the
		// clickCheckBox callback does any work.
		mAdapter = new SMSThreadShowAdapter(getApplicationContext(),
				null, new OnClickEvent() {
					@Override
					public void clickCheckBox(int position) {
						clickSelectBoxEvent(position);
					}

					@Override
					public void clickCheckBoxBefore(int position) {

					}

					@Override
					public void clickThread(int position, SMSThreads thread) {

					}
				}, showBox, false);

		lvContainer.setAdapter(mAdapter);
		setListView();
	}

	/**
	 * Toggles one row. It first drops any partial pick for that row, then adds or removes the
	 * row's whole message count depending on what setSelect reports. Example: a 10-message
	 * conversation with 3 messages picked in the detail screen moves mRestroeCount from 3 to 0,
	 * then to 10 if the row ends up selected. Out-of-range positions are ignored, and exceptions
	 * are only printed.
	 */
	private void clickSelectBoxEvent(int position) {
		try {
			if (position >= mAdapter.getCount()) {
				return;
			}
			threadList.get(position).setSelectHalf(false);
			threadList.get(position).setSelectAll(false);
			if ((selectSMSMap != null)
					&& (selectSMSMap.containsKey(position))) {
				mRestroeCount -= selectSMSMap.get(position).size();
				selectSMSMap.remove(position);
			}

			// 如果点击了选择框
			if (mAdapter.setSelect(position)) {
				mRestoreThreadCount++;
				mRestroeCount += threadList.get(position).getMessageCount();
			} else {
				if (selectSMSListsPos != null) {
					selectSMSListsPos.remove(position);
				}
				mRestoreThreadCount--;
				mRestroeCount -= threadList.get(position).getMessageCount();
			}
			changeRestoreBtn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the partial picks, then selects all rows (when hasStateMsg is false) or toggles (when
	 * it is true): it selects all unless every row is already selected. The adapter's return value
	 * becomes the new row count. If it equals the row total, the message count is the sum of every
	 * conversation's count; otherwise both counts drop to 0. With an empty list and a user tap, it
	 * only shows a toast.
	 */
	public void onSelectAll(boolean hasStateMsg) {
		if (selectSMSMap != null) {
			selectSMSMap.clear();
		}
		if (selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
		selectThreadList.clear();
		if ((this.mAdapter.getCount() == 0) && (hasStateMsg)) {
			ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
		} else {
			if (!hasStateMsg) {
				mRestoreThreadCount = mAdapter.setSelectAll(true);
			} else {
				mRestoreThreadCount = mAdapter
						.setSelectAll(mRestoreThreadCount != mAdapter
								.getCount());
			}
			if (mRestoreThreadCount == mAdapter.getCount()) {
				isSelectAll = true;
				mRestroeCount = 0;
				for (SMSThreads thread : threadList) {
					mRestroeCount += thread.getMessageCount();
				}
			} else {
				isSelectAll = false;
				mRestroeCount = 0;

			}
			changeRestoreBtn();
		}
	}

	/**
	 * Deselects every row and empties all selection containers and counters, then redraws the
	 * title and bottom bar.
	 */
	public void onSelectClear() {
		if (mAdapter != null) {
			mRestoreThreadCount = mAdapter.setSelectAll(false);
		}
		if (selectSMSMap != null) {
			selectSMSMap.clear();
		}
		if (selectThreadList != null) {
			selectThreadList.clear();
		}
		if (selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
		mRestoreThreadCount = 0;
		mRestroeCount = 0;
		changeRestoreBtn();
	}

	/**
	 * When nothing is selected, it slides the bottom bar out and resets the title. Otherwise it
	 * slides the bar in (only after a successful operation) and shows the row count. The isShown
	 * checks keep each animation from replaying on every call.
	 */
	private void changeRestoreBtn() {
		if (mRestoreThreadCount <= 0 && mRestroeCount <= 0) {
			boolean isVisible = false;
			if (llbottomLayout != null) {
				isVisible = llbottomLayout.isShown();
			}
			if (llbottomLayout != null && isVisible) {
				llbottomLayout.setVisibility(View.GONE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.menu_slide_panel_down));
			}
			title.setText(R.string.sms_cloud_sms_title);
		} else {
			boolean isVisible = false;
			if (llbottomLayout != null) {
				isVisible = llbottomLayout.isShown();
			}
			if (llbottomLayout != null && !isVisible
					&& ShowSMSUtil.isOperateSucess()) {
				llbottomLayout.setVisibility(View.VISIBLE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.menu_slide_panel_up));
			}
			// The title shows the conversation count, not the message count.
			title.setText("已选中" + mRestoreThreadCount + "项");
		}
		// The button reads "select none" only when at least one row is selected and every row is.
		if (mRestoreThreadCount != 0
				&& (mRestoreThreadCount == mAdapter.getCount())) {
			isSelectAll = true;
			btnSelectAll.setText(R.string.select_none);
		} else {
			isSelectAll = false;
			btnSelectAll.setText(R.string.file_manager_selector_all);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete:
			if (checkNotNetwork()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (ShowSMSUtil.isOperateing() || ShowSMSUtil.isDeling()
					|| ShowSMSUtil.isPendding()) {
				showMsg(getString(R.string.please_wait), Toast.LENGTH_SHORT);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (mRestroeCount > 0) {
				deleteSMS();
			} else {
				showMsg(getString(R.string.please_select_sms));
			}
			break;
		case R.id.btn_restore:
			if (checkNotNetwork()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (ShowSMSUtil.isOperateing() || ShowSMSUtil.isDeling()
					|| ShowSMSUtil.isPendding()) {
				showMsg(getString(R.string.please_wait), Toast.LENGTH_SHORT);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Restore accepts whole selected conversations or partial picks stored in
			// selectSMSMap.
			if (mRestoreThreadCount > 0 || getSMSListAll().size() > 0) {
				doRestoring();
			} else {
				showMsg(getString(R.string.please_select_sms));
			}
			break;
		case R.id.btn_select_layout:
		case R.id.btn_select:
			// Called with true, so tapping the button toggles between selecting all rows and
			// selecting none.
			onSelectAll(true);
			changeRestoreBtn();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 获取选中的thread
	 * 
	 * @param list
	 * @return
	 */
	private String[] getThreadIds(List<SMSThreads> list) {
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i).getAddress();
		}
		return array;
	}

	/**
	 * 获取所有选中的短信
	 * 
	 * @param map
	 * @return
	 */
	private List<SMSModel> getSMSList(Map<Integer, List<SMSModel>> map) {
		List<SMSModel> list = new ArrayList<SMSModel>();
		if (map != null) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<Integer, List<SMSModel>> entry = (Map.Entry<Integer, List<SMSModel>>) iter
						.next();
				List<SMSModel> validList = entry.getValue();
				for (SMSModel smsModel : validList) {
					list.add(smsModel);
				}
			}
		}
		return list;
	}

	/**
	 * Asks the user to confirm. On submit, it sets the backup status, sends whole conversations
	 * (by address) plus individually picked messages (as message nodes and as models) to the
	 * backup logic, then hides the checkboxes and the bottom bar.
	 */
	private void deleteSMS() {
		ConfirmDialog.DialogCallback dialogCallBack = new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				isAfterDel = false;
				GlobalConfig.getInstance().setSmsBackupStatus(-2147483615);
				mAdapter.notifyDataSetChanged();
				mBackupLogic
						.deleteMsgCallback(
								getThreadIds(mAdapter.getSelect()),
								ShowSMSUtil.getMsgNodes(
										ShowCloudThreadActivity.this,
										getSMSList(selectSMSMap), false),
								getSMSList(selectSMSMap));
				setShow(showAuto, false);
				isSelectAll = false;
				llbottomLayout.setVisibility(View.GONE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(
						ShowCloudThreadActivity.this,
						R.anim.menu_slide_panel_down));
			}

			@Override
			public void cancel() {

			}
		};
		showDialog(getString(R.string.sms_delete_net_dialog_title),
				getString(R.string.sms_delete_dialog_info_select), true,
				dialogCallBack);
	}

	@TargetApi(19)
	private void doRestoring() {
		// Clears the shared progress display before a new restore starts.
		SmsProgressManager.getInstance().clearProgress();
		restoreSMS();
	}

	/** 恢复短信 */
	@TargetApi(19)
	private void restoreSMS() {
		if (VersionControl.VersionType.isNormalVer()) {
			if (SMSUtil.isNotDefaultSmsPackage()) {// 不是默认短信应用
				SMSUtil.jumpSelectDefaultSmsPackage(
						ShowCloudThreadActivity.this, RESTORE_SELECT_REQUEST,
						true);
			} else {
				restoreSelected();
			}
		} else {
			ConfirmDialog.DialogCallback dialogCallBack = new ConfirmDialog.DialogCallback() {

				@Override
				public void submit() {
					if (SMSUtil.isNotDefaultSmsPackage()) {
						SMSUtil.jumpSelectDefaultSmsPackage(
								ShowCloudThreadActivity.this,
								RESTORE_SELECT_REQUEST, true);
					} else {
						restoreSelected();
					}

				}

				@Override
				public void cancel() {

				}
			};
			showDialog(getString(R.string.sms_restore_dialog_title),
					getString(R.string.sms_restore_dialog_info_select), true,
					dialogCallBack);
		}
	}

	/** 恢复全部短信 */
	private void restoreSMSAll() {
		SmsItem item = new SmsItem();
		item.setBackup(false);
		item.setAll(true);
		mBackupLogic.restoreMsg(null, null, "com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity");
		mBackupLogic.showToast(true);
		if (!ShowSMSUtil.isBackground(this)) {
			MessageCenter.getInstance().sendMessage(-2147483607, item);
		}
		finish();
	}

	/** 恢复选中的短信 */
	private void restoreSelected() {
		SmsItem item = new SmsItem();
		item.setBackup(false);
		item.setAll(false);
		mBackupLogic.restoreMsg(ShowSMSUtil.getMsgNodes(
				ShowCloudThreadActivity.this, getSMSList(selectSMSMap), false),
				getThreadIds(mAdapter.getSelect()), "com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity");
		mBackupLogic.showToast(true);
		setShow(showAuto, false);
		onSelectClear();
		if (!ShowSMSUtil.isBackground(this)) {
			MessageCenter.getInstance().sendMessage(-2147483607, item);
		}
		finish();
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.d(TAG, "paramInt1 = " + requestCode);
		if (requestCode == RESTORE_ALL_REQUEST) {
			LogUtil.d(TAG, "paramInt2 = " + resultCode);
			if (resultCode == RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
				restoreSMSAll();
			}else {
				showMsg(getString(R.string.sms_restore_defaultapp));
			}
			return;
		}
		if (requestCode == RESTORE_SELECT_REQUEST) {
			LogUtil.d(TAG, "paramInt2 = " + resultCode);
			if (resultCode == RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
				restoreSelected();
			}else {
				showMsg(getString(R.string.sms_restore_defaultapp));
			}
			return;
		}
		// 当点击该会话返回
		if (resultCode == RESULT_OK) {
			if (intent != null) {
				try {
					if (intent.getBooleanExtra("isRestore", false)) {
						finish();
						return;
					}
					int position;
					List<SMSModel> list = (List<SMSModel>) PassValueUtil
							.getValue(SMS_FROM_THREAD);
					position = intent.getExtras().getInt(THREAD_POSITION);
					boolean isSelectedAll = intent.getBooleanExtra(
							SMS_FROM_THREAD_SELECT_ALL, false);
					// 点击进去列表选中信息的位置记录下来，下次进来时勾选之前选择的
					selectSMSListsPos.put(position,
							(List<Integer>) PassValueUtil
									.getValue(SMS_LIST_SELECTED_POS));
					// The shared values are cleared right after reading, so a later return does
					// not reuse them.
					PassValueUtil.clearValue(SMS_FROM_THREAD);
					PassValueUtil.clearValue(SMS_LIST_SELECTED_POS);
					if (list != null && list.size() > 0 && threadList != null
							&& threadList.size() > 0) {
						boolean wasChecked = mAdapter.getSelect().contains(
								threadList.get(position));
						if (selectSMSMap != null
								&& selectSMSMap.containsKey(position)) {
							// Removing the earlier partial pick for this row keeps a second visit
							// from counting the same messages twice.
							mRestroeCount -= selectSMSMap.remove(position).size();
						}
						if (list.size() == threadList.get(position)
								.getMessageCount() || isSelectedAll) {
							threadList.get(position).setSelectHalf(false);
							// 设置该会话为全选
							if (selectThreadList != null) {
								selectThreadList.add(position);
							}
							if (selectThreadList != null) {
								mAdapter.setSelectedList(selectThreadList);
							}
							if (wasChecked) {
								mRestroeCount -= threadList.get(position)
										.getMessageCount();
							} else {
								mRestoreThreadCount++;// 会话个数加1
							}
						} else {
							if (selectSMSMap == null) {
								selectSMSMap = new HashMap<Integer, List<SMSModel>>();
							}
							selectSMSMap.put(position, list);// 保存状态到Map中
							threadList.get(position).setSelectAll(false);// 该会话没全选中
							threadList.get(position).setSelectHalf(true);
						}
						if (isSelectedAll) {// 点击进去全选
							mRestroeCount += threadList.get(position)
									.getMessageCount();
						} else {
							mRestroeCount += list.size();
						}
					} else {
						// When nothing was picked, only the half-selected mark is cleared.
						if (threadList != null && threadList.size() > 0) {
							threadList.get(position).setSelectHalf(false);
						}
					}
					changeRestoreBtn();
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 
	 * 点击全选按钮或者顶部按钮获取list
	 * 
	 * @return
	 */
	public List<SMSModel> getSMSListAll() {
		List<SMSModel> list = new ArrayList<SMSModel>();
		if (selectSMSMap != null) {
			Iterator iter = selectSMSMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				List<SMSModel> validList = (List<SMSModel>) entry.getValue();
				list.addAll(validList);
			}
		}
		return list;
	}

	/**
	 * 根据回话Id获取选中列表中的短信
	 * 
	 * @param threadId
	 * @return
	 */
	public List<SMSModel> getSMSSelected(int threadId) {
		List<SMSModel> list = null;
		if (selectSMSMap != null && selectSMSMap.containsKey(threadId)) {
			list = selectSMSMap.get(threadId);
		}
		return list;
	}

	/**
	 * Passed to SMSThreadShowAdapter; this activity does work only in clickCheckBox.
	 */
	public interface OnClickEvent {
		void clickCheckBox(int position);

		void clickCheckBoxBefore(int position);

		void clickThread(int position, SMSThreads thread);
	}

	// 设置显示或者隐藏勾选框
	public void setShow(boolean showAuto, boolean show) {
		changeRestoreBtn();
		if (show && threadList.size() > 0) {
			btnSelectAllLayout.setVisibility(View.VISIBLE);
		} else {
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
		showBox = show;
		this.showAuto = showAuto;
		mAdapter.isShowCheck(show);
		if (!isScreenPuase) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Also sets tvFooterView, so it must run before handleStateMessage or refershData touch that
	 * field.
	 */
	private LinearLayout createFooterView() {
		tvFootViewLoadmore = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_sms_footer, null);
		tvFooterView = (TextView) tvFootViewLoadmore
				.findViewById(R.id.tv_footer_view);
		tvFooterView.setText(R.string.common_loadmore_ing);
		return tvFootViewLoadmore;
	}

	/**
	 * A null tip view is skipped.
	 */
	protected void showLoadingTip(boolean show) {
		if (loadingTip != null) {
			loadingTip.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Copies the manager's conversations into threadList and picks one of three displays: a
	 * no-network image when the list is empty and no fetch has finished or is running, an
	 * empty-cloud image when the fetch finished with no rows, or the list itself. It then hands
	 * the list to the adapter, re-applies select-all if needed, and updates the title and bar.
	 */
	protected void refershData() {
		if (threadList != null) {
			threadList.clear();
			threadList.addAll(smsManager.getThreadLists());
		}
		int listCount = 0;
		if (threadList != null) {
			listCount = threadList.size();
		}
		// When offline and no fetch has completed, it shows the footer text and hides select-all.
		if (isGetNet || NetworkUtil.checkNetwork(this)) {
			// 网络通
		} else {
			tvFooterView.setVisibility(View.VISIBLE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
		if (listCount < 1 && !isGetNet && !isGettingMessage) {
			// 本地
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
			llAddPrompt.setVisibility(View.VISIBLE);
			emptyViewBg
					.setImageResource(R.drawable.home_page_no_network_background);
			tvFootViewLoadmore.setVisibility(View.GONE);
			mAdapter.setThreadLists(threadList);
			mAdapter.notifyDataSetChanged();
		} else if (isGetNet && listCount < 1) {
			// 网络存在，但是没数据
			emptyViewBg.setImageResource(R.drawable.ic_empty_file_img);
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		} else {
			llAddPrompt.setVisibility(View.GONE);
			lvContainer.setBackgroundDrawable(null);
			// When the manager reports no further page, the footer switches to the "loaded" text.
			if (!smsManager.hasNextPage()) {
				setSMSGetFinish(true);
			}
			if (showBox && threadList.size() > 0) {
				btnSelectAllLayout.setVisibility(View.VISIBLE);
			} else {
				btnSelectAllLayout.setVisibility(View.INVISIBLE);
			}
		}
		// Carries out the adapter clear that deleteSucc deferred while the screen was paused.
		if (isdeleted) {
			if (mAdapter != null) {
				isdeleted = false;
				mAdapter.clear();
			}
		}
		mAdapter.setThreadLists(threadList);
		// The refresh from onResume skips select-all once and consumes isScreenOpen.
		if (isSelectAll && !isScreenOpen) {
			onSelectAll(false);
		} else {
			isScreenOpen = false;
		}

		changeRestoreBtn();
	}

	/**
	 * Example: with the first visible row at 10, 11 visible rows and one footer, lastVisiableItem
	 * is 20.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiableItem = firstVisibleItem + visibleItemCount
				- lvContainer.getFooterViewsCount();
	}

	/**
	 * When scrolling stops with the last data row visible (for example, lastVisiableItem 20 with
	 * 20 rows), it requests the next page and shows the loading footer. If no page remains, the
	 * footer reads "loaded".
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (lastVisiableItem == this.mAdapter.getCount()) {
				smsManager.getNextNetSMS("1");
				setSMSGetFinish(false);
			}
			if (!smsManager.hasNextPage()) {
				setSMSGetFinish(true);
			}
		}
	}

	/**
	 * The result is true when the list contains the given position.
	 */
	public boolean isThreadSelected(List<Integer> list, int position) {
		// Comparing with an int unboxes each element, so values are compared rather than
		// references; a null list gives false.
		boolean isSelected = false;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == position) {
					isSelected = true;
					break;
				}
			}
		}
		return isSelected;
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation
				.activityResumeBeginIns(ShowCloudThreadActivity.class.getName());
		isScreenPuase = false;
		isScreenOpen = true;

		checkBtnStatus(false);
		changeRestoreBtn();

		if (!ShowSMSUtil.isOperateSucess()) {
			setShow(showAuto, false);
		}
		refershData();
		// During a delete, the loading tip is hidden only until deleteSucc has run.
		if (ShowSMSUtil.isDeling() && !isAfterDel) {
			showLoadingTip(false);
		}
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		// From here on, refreshes and adapter clears are deferred until onResume.
		isScreenPuase = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		selectThreadList = null;
		selectSMSMap = null;
		selectSMSListsPos = null;
		super.onDestroy();
		// 恢复返回的时候，标记恢复时间为0
		if (isClickRestore) {
			ConfigUtil.LocalConfigUtil.putLong(this,
					"last_sms_restore_time", 0L);
		}
	}

	/**
	 * 按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ShowCloudThreadActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ShowCloudThreadActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ShowCloudThreadActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ShowCloudThreadActivity.class.getName());
		super.onStop();
	}
}
