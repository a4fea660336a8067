/*
 * Shows the device's SMS conversation threads in a checkable list and lets the user back up whole
 * threads or single messages from them. Loading starts in init through CloudSMSManager; its
 * handler replies reach handleStateMessage, which sets isGetNetSMS and calls setListView again, so
 * refershData copies the manager's threads into the adapter. Selection is kept in three places
 * that must move together: the adapter's selected thread positions, selectSMSMap for threads only
 * partly picked, and the counters mBackupThreadCount and mBackupSMSCount that changeBackupBtn
 * reads. A backup sends a message, schedules the real work on a Timer 500 ms later and finishes
 * the activity at once.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.manager.CloudSMSManager;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.ui.adapter.SMSThreadShowAdapter;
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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地短信会话界面
 * 					获取数据(本地)->展示数据
 * 即展示设备上的短信会话
 *
 */
@NBSInstrumented
public class ShowLocThreadActivity extends SMSBasicActivity {
	private static final String TAG = "ShowLocThreadActivity";
	/**会话详情返回的已选短信*/
	public static final String SMS_FROM_THREAD = "sms_from_thread";
	/**
	 * Request code used by clickItem when it opens the thread detail screen; onActivityResult does
	 * not check it.
	 */
	public static final int REQUEST_CODE = 100;
	/**已选择的短信列表*/
	public static final String SMS_LIST_SELECTED = "sms_list_selected";
	/**已选择的短信列表位置*/
	public static final String SMS_LIST_SELECTED_POS = "sms_list_selected_pos";
	/**全部短信列表*/
	public static final String SMS_LIST_ALL = "sms_list_all";
	/**传递的联系人*/
	public static final String SMS_PERSON_NAME = "person_name";
	/**已选短信数量*/
	public static final String SMS_COUNT_THREAD = "sms_count_thread";
	/**选择该会话线程下的所有短信*/
	public static final String SMS_FROM_THREAD_SELECT_ALL = "sms_from_thread_select_all";
	/**所有已选短信*/
	public static final String SMS_SELECTED_ALL = "sms_selected_all";
	/**
	 * Keys for values sent to the thread detail screen; THREAD_POSITION is also read back from its
	 * result intent.
	 */
	public static final String THREAD_POSITION = "thread_position";
	public static final String THREAD_SHOWBOX = "thread_showbox";
	public static final String THREAD_HAS_SELECTED = "thread_has_selected";
	public static final String THREAD_SELECTED_ALL = "thread_selected_all";
	public static final String THREAD_ID = "thread_id";//会话ID

	/**
	 * Whether rows show checkboxes; handed to the adapter in initListView and replaced by setShow.
	 */
	private boolean showBox = true;
	private TextView btnSelectAll = null;
	private LinearLayout llAddPrompt;// 没有数据提示
	private TextView mBtnBackup;
	/**
	 * Cleared only by one state message; while it stays true, onDestroy resets the stored last
	 * backup time to 0.
	 */
	private boolean isClickBackup = true;
	/**
	 * Set by clickItem when the opened thread was already wholly selected, and reset at the start
	 * of every onActivityResult.
	 */
	private boolean isThreadSelected = false;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<Integer>> selectSMSListsPos = new HashMap<Integer, List<Integer>>();
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, List<SMSModel>> selectSMSMap = new HashMap<Integer, List<SMSModel>>();
	/**
	 * Static thread list that adapter positions index into; refershData clears and refills it from
	 * the manager, and getThreadList exposes the live list.
	 */
	private static List<SMSThreads> threadList = new ArrayList<SMSThreads>();//会话列表
	private static List<Integer> selectThreadList = new ArrayList<Integer>();//已选会话位置列表
	private SMSThreadShowAdapter mAdapter;//适配器
	private boolean showAuto;
	/**
	 * Thread count of whole-thread picks, and message count of whole threads plus partly picked
	 * messages.
	 */
	private int mBackupThreadCount, mBackupSMSCount;
	/**
	 * Created lazily by the backup methods and shared by their scheduled tasks.
	 */
	private Timer timer;
	private LinearLayout llbottomLayout, llRestoreLayout, llBackupLayout;
	public NBSTraceUnit _nbs_trace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ShowLocThreadActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_show_net);
		// init wires the views and starts the first thread load before the count request is made.
		init();
		getLocalSMSCount();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void init() {
		mBackupThreadCount = 0;
		mBackupSMSCount = 0;
		this.isGetNetSMS = false;
		// Replies from the manager go to this activity's handler and arrive in handleStateMessage.
		smsManager = new CloudSMSManager(this, this.getHandler(),
				"1", null, true);
		llAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
		mBtnBackup = (TextView) findViewById(R.id.btn_backup);
		mBtnBackup.setOnClickListener(this);

		llbottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		llRestoreLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_restore);
		llBackupLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_back);

		btnSelectAllLayout = (LinearLayout) findViewById(R.id.btn_select_layout);
		btnSelectAll = (TextView) findViewById(R.id.btn_select);
		this.btnSelectAllLayout.setOnClickListener(this);
		this.btnSelectAll.setOnClickListener(this);
		loadingTip = findViewById(R.id.loadingTip);
		showLoadingTip(true);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.sms_local_sms);
		// With false this only resets mCount to -1 and asks for the local count again.
		checkBtnStatus(false);
		lvContainer = (ListView) findViewById(R.id.lv_container);
		lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				clickSelect(position);
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		tvFootViewLoadmore = createFooterView();
		// The footer is added as not selectable; clickSelect also ignores any position at or past
		// the adapter count.
		lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		tvFootViewLoadmore.setVisibility(View.GONE);
		initListView();
	}

	private void initListView() {
		// The adapter starts with no data; both the row click and the checkbox click go to
		// clickSelect, so tapping a row toggles the whole thread.
		mAdapter = new SMSThreadShowAdapter(this.getApplicationContext(), null,
				new ShowCloudThreadActivity.OnClickEvent() {
					@Override
					public void clickThread(int position, SMSThreads thread) {

					}

					@Override
					public void clickCheckBoxBefore(int position) {

					}

					@Override
					public void clickCheckBox(int position) {
						clickSelect(position);
					}
				}, showBox, true);
		lvContainer.setAdapter(mAdapter);
		setListView();
		lvContainer.setOnScrollListener(this);
	}

	/**
	 * The first call, while isGetNetSMS is false, starts the asynchronous fetch and sets
	 * isGettingMessage; after the success message sets isGetNetSMS, the next call only redraws
	 * from the loaded data, and skips that while isScreenPuase is true.
	 */
	private void setListView() {
		if (!this.isGetNetSMS && !isFinishing()) {

			smsManager.getNetSMS("1");
			isGettingMessage = true;
		} else {
			if (!isScreenPuase) {
				refershData();
			}
		}

	}

	/**
	 * When backupOk is true, the view exists, the last operation succeeded and no load is running,
	 * this forces a fresh load and clears every selection; in all cases it resets mCount and asks
	 * for the count again.
	 */
	public void checkBtnStatus(boolean backupOk) {
		if (mBtnBackup != null && ShowSMSUtil.isOperateSucess()
				&& !isGettingMessage) {// 当前界面已经加载完成
			if (backupOk) {//备份当前完成后，恢复BackupBtn的state
				if (tvFootViewLoadmore != null) {
					tvFootViewLoadmore.setVisibility(View.GONE);
				}
				isGetNetSMS = false;
				setListView();
				onSelectClear();
			}

		}
		mCount = -1;
		getLocalSMSCount();
	}

	/**
	 * If the thread is among the adapter's selected positions, it is taken out of that list and
	 * out of both counters, and isThreadSelected tells the detail screen it was fully chosen.
	 * Lists go through PassValueUtil and scalars through the bundle; any exception is only
	 * printed.
	 */
	protected void clickItem(int position) {
		try {
			SMSThreads thread = threadList.get(position);
			selectThreadList = mAdapter.getSelectPostion();
			if (selectThreadList != null) {
				for (int i = 0; i < selectThreadList.size(); i++) {
					if (selectThreadList.get(i) == position) {
						isThreadSelected = true;
						isSelectAll = false;
						mBackupThreadCount--;
						mBackupSMSCount -= threadList.get(position)
								.getMessageCount();
						selectThreadList.remove(i);
					}
				}
			}
			Intent intent = new Intent();
			intent.setAction("com.chainmobile.mcloud.client.ui.backup.sms.showthreaddetailactivity");
			Bundle bundle = new Bundle();
			String personName = thread.getPersonName();
			// Falls back to the address when the thread has no contact name.
			personName = null == personName ? thread.getAddress() : personName;
			bundle.putString(SMS_PERSON_NAME, personName);
			bundle.putInt(THREAD_ID, threadList.get(position).getThreadId());
			bundle.putBoolean("is_from_locthread", true);
			// Null when this thread has no partial selection.
			PassValueUtil.putValue(ShowLocThreadActivity.SMS_LIST_SELECTED, getSMSSelected(position));
			PassValueUtil.putValue(ShowLocThreadActivity.SMS_LIST_SELECTED_POS, selectSMSListsPos.get(position) != null ? selectSMSListsPos
					.get(position) : null);
			
			bundle.putBoolean(THREAD_HAS_SELECTED, isThreadSelected);
			bundle.putBoolean(THREAD_SHOWBOX, showBox);

			// A partial selection of an unselected thread is dropped from the map and the counter
			// here; the detail screen gets it through SMS_LIST_SELECTED and returns the new choice
			// to onActivityResult.
			if (selectSMSMap != null && !isThreadSelected) {
				if (selectSMSMap.containsKey(position)) {
					mBackupSMSCount -= selectSMSMap.get(position).size();
					selectSMSMap.remove(position);
				}
			}
			bundle.putBoolean("auto", showAuto);
			bundle.putInt(SMS_COUNT_THREAD, mBackupSMSCount);

			// The whole remaining selection, not only this thread, goes along as thread ids plus
			// partly picked messages.
			PassValueUtil.putValue(ShowLocThreadActivity.THREAD_SELECTED_ALL, getThreadIds(mAdapter.getSelect()));
			PassValueUtil.putValue(ShowLocThreadActivity.SMS_SELECTED_ALL, getSMSIds(selectSMSMap));
			bundle.putInt(THREAD_POSITION, position);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 备份本地选中的会话
	 */
	private void backupSMS() {
		// The confirm dialog is skipped when selectedPart is set or on the normal version type;
		// selectedPart is cleared after one use.
		if (selectedPart
				|| VersionControl.VersionType.isNormalVer()) {
			backupSelected();
			selectedPart = false;
		} else {
			ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
				@Override
				public void submit() {
					backupSelected();
				}

				@Override
				public void cancel() {
				}
			};
			showDialog(getString(R.string.dialog_title_info),
					getString(R.string.confirm_recover_sms_local), true, callback);
		}
	}

	/**
	 * Marks the item as a manual full backup; the message is sent only while the app is in the
	 * foreground.
	 */
	private void backupSMSAll() {
		SmsItem item = new SmsItem();
		item.setBackup(true);
		item.setAuto(false);
		item.setAll(true);

		if (!ShowSMSUtil.isBackground(this))
			MessageCenter.getInstance().sendMessage(
					-2147483607, item);
		if (timer == null) {
			timer = new Timer();
		}
		// A final local copy is needed for the anonymous task, and it still points at the Timer
		// after onDestroy nulls the field, so the task can cancel it.
		final Timer backupTimer = timer;
		timer.schedule(new TimerTask() {

			@Override
			public synchronized void run() {
				mBackupLogic.backupMMSCallback(null, null, false,
						"com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
				mBackupLogic.showToast(true);
				backupTimer.cancel();
			}

		}, 500);

		// Finishing now means the task runs about 500 ms after this screen has closed.
		finish();
	}

	private void backupSucce() {
		onSelectClear();
	}

	/**
	 * Backs up the adapter's selected threads plus the partly picked messages, after the same
	 * foreground message and 500 ms delay as backupSMSAll.
	 */
	private void backupSelected() {
		LogUtil.d(TAG,"本地选择要备份的短彩信总条数为："+mBackupSMSCount);
		SmsItem item = new SmsItem();
		item.setBackup(true);
		item.setAll(false);
		// Hides the checkboxes and the select-all control before leaving.
		setShow(showAuto, false);

		if (!ShowSMSUtil.isBackground(this))
			MessageCenter.getInstance().sendMessage(
					-2147483607, item);
		if (timer == null) {
			timer = new Timer();
		}

		final Timer backupTimer = timer;
		// Both lists are built now, before finish, because onDestroy nulls selectSMSMap; getSMSIds
		// returns a new list, so the task holds its own copy.
		final String[] backupThreadIds = getThreadIds(mAdapter.getSelect());
		final List<SMSModel> backupSMSIds = getSMSIds(selectSMSMap);
		timer.schedule(new TimerTask() {

			@Override
			public synchronized void run() {

				mBackupLogic.backupMsgBySession(
						backupThreadIds,
						backupSMSIds, threadList,
						"com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity");
				mBackupLogic.showToast(true);
				backupTimer.cancel();
			}
		}, 500);

		finish();

	}
	
    /** 获取所有已选短信 */
    public List<SMSModel> getSMSListAll()
    {
        // Flattens every partial selection in HashMap order, not by position; it is empty when the
        // map is null or empty.
        List<SMSModel> listIds = new ArrayList<SMSModel>();
        if (null != selectSMSMap)
        {
            Set<Entry<Integer, List<SMSModel>>> entrys = selectSMSMap.entrySet();
            for (Entry<Integer, List<SMSModel>> e : entrys)
            {
            	listIds.addAll(e.getValue());
            }
        }
        return listIds;
    }

	/**
	 * Null when the position has no partial selection, the same result as a missing map.
	 */
	public List<SMSModel> getSMSSelected(int position) {
		if (selectSMSMap != null && selectSMSMap.containsKey(position)) {
			return selectSMSMap.get(position);
		} else {
			return null;
		}
	}

	public void onSelectClear() {
		if (mAdapter != null) {
			// The count the adapter returns is replaced by 0 below, so both counters end at zero
			// either way.
			mBackupThreadCount = mAdapter.setSelectAll(false);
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
		mBackupThreadCount = 0;
		mBackupSMSCount = 0;
		changeBackupBtn();
	}

	/**
	 * 备份界面全选逻辑
	 *
	 * @param btnChange 是否由全选按钮触发（切换全选/全不选）
	 */
	public void onSelectAll(boolean btnChange) {
		// Partial selections are cleared first, so select-all counts every message of every thread
		// through getMessageCount.
		if (selectSMSMap != null) {
			selectSMSMap.clear();
		}
		if (selectThreadList != null) {
			selectThreadList.clear();
		}
		if (selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
		// With no threads, only the button path shows a toast; it returns after the partial
		// selections are already cleared.
		if (mAdapter.getCount() == 0 && btnChange) {
			ToastUtil.showDefaultToast(this,
					R.string.backup_image_no_items);
			return;
		}
		if (!btnChange) {
			mBackupThreadCount = mAdapter.setSelectAll(true);
		} else {
			// The button toggles: with 5 threads and 3 selected, 3 != 5 selects all and the count
			// becomes 5; with all 5 selected, the test is false and everything is cleared.
			mBackupThreadCount = mAdapter
					.setSelectAll(mBackupThreadCount != mAdapter.getCount());
		}
		if (mBackupThreadCount == mAdapter.getCount()) {
			isSelectAll = true;
			mBackupSMSCount = 0;
			for (SMSThreads thread : threadList) {
				mBackupSMSCount += thread.getMessageCount();
			}
		} else {
			isSelectAll = false;
			mBackupSMSCount = 0;
		}
		changeBackupBtn();
	}

	private void clickSelect(int position) {
		try {
			if (position >= mAdapter.getCount()) {
				return;
			}
			// Clears the thread's half and full flags and drops its partial messages from the map
			// and the counter before toggling. For a thread of 10 messages with 3 picked: the
			// count goes down 3, then selecting adds one thread and 10 messages.
			threadList.get(position).setSelectHalf(false);
			threadList.get(position).setSelectAll(false);
			if (selectSMSMap != null) {
				if (selectSMSMap.containsKey(position)) {
					mBackupSMSCount -= selectSMSMap.get(position).size();
					selectSMSMap.remove(position);
				}
			}
			if (mAdapter.setSelect(position)) {
				mBackupThreadCount++;
				mBackupSMSCount += threadList.get(position).getMessageCount();
			} else {
				// Deselecting clears the message positions of every thread, not only this one.
				if (selectSMSListsPos != null) {
					selectSMSListsPos.clear();
				}
				mBackupThreadCount--;
				mBackupSMSCount -= threadList.get(position).getMessageCount();
			}
			changeBackupBtn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan for pos; null entries are skipped and an empty or null list gives false.
	 */
	public boolean isThreadSelected(List<Integer> lists, int pos) {
		boolean isThreadSelected = false;
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				Integer selectedPos = lists.get(i);
				if (selectedPos != null && selectedPos == pos) {
					isThreadSelected = true;
				}
			}
		}
		return isThreadSelected;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset first so the flag never carries over from one detail visit to the next.
		isThreadSelected = false;
		if (resultCode == RESULT_OK && data != null) {
			try {
				boolean isBackup = data.getBooleanExtra(
						"isBackup", false);
				// "isBackup" true means the backup was started from the detail screen, so this
				// screen closes too.
				if (isBackup) {
					finish();
				} else {
					Object objs = PassValueUtil.getValue(ShowLocThreadActivity.SMS_FROM_THREAD);
					List<SMSModel> lists = null;
					if (objs != null ) {
						lists = (List<SMSModel>) objs;
					}
					// getExtras() is not null-checked; any exception here is caught and printed
					// below.
					int pos = data.getExtras().getInt(THREAD_POSITION);
					Object objsPos =  PassValueUtil.getValue(ShowLocThreadActivity.SMS_LIST_SELECTED_POS);
					List<Integer> poss = null;
					if (objsPos != null) {
						poss = (List<Integer>) objsPos;
					}
					// Message positions are stored per thread and their PassValueUtil entry is
					// cleared; the SMS_FROM_THREAD entry is left in place.
					selectSMSListsPos.put(pos, poss);
					PassValueUtil.clearValue(ShowLocThreadActivity.SMS_LIST_SELECTED_POS);
					if (lists != null && lists.size() > 0 && threadList != null
							&& threadList.size() > 0) {
						// Picking all messages turns into a whole-thread selection: a thread of 8
						// with 8 returned is added to the adapter's list, while 3 of 8 are kept as
						// a partial selection. Either way the returned count is added to
						// mBackupSMSCount.
						if (lists.size() == threadList.get(pos)
								.getMessageCount()) {
							threadList.get(pos).setSelectHalf(false);
							selectThreadList.add(pos);
							mAdapter.setSelectedList(selectThreadList);
							mBackupThreadCount++;
						} else {
							// Recreated because onDestroy sets the shared static map to null.
							if (selectSMSMap == null) {
								selectSMSMap = new HashMap<Integer, List<SMSModel>>();
							}
							selectSMSMap.put(pos, lists);
							threadList.get(pos).setSelectAll(false);
							threadList.get(pos).setSelectHalf(true);
						}
						mBackupSMSCount += lists.size();
					} else if (threadList != null && threadList.size() > 0) {
						threadList.get(pos).setSelectHalf(false);
					}
					changeBackupBtn();
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void showLoadingTip(boolean isShow) {
		if (loadingTip != null)
			loadingTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Copies the manager's threads into the shared list, then shows the empty prompt, the
	 * load-more footer and the select-all control according to load state.
	 */
	protected void refershData() {
		if (threadList != null) {
			threadList.clear();
			threadList.addAll(smsManager.getThreadLists());
		}
		int count = (threadList != null) ? threadList.size() : 0;
		// tvFooterView, a separate view from tvFootViewLoadmore, shows when offline and no fetch
		// has finished.
		if (!isGetNet && !NetworkUtil.checkNetwork(this)) {
			tvFooterView.setVisibility(View.VISIBLE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
		// Empty before any fetch finished and with none running, or empty after a finished fetch,
		// both show the no-data prompt and hide select-all.
		if (count < 1 && !isGetNet && !isGettingMessage) {// 没有加载到会话
			LogUtil.i(TAG, "refershData -- size < 1 && !isGetNet && !isGettingMessage");
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		} else if (isGetNet && count < 1) {// 没有会话
			LogUtil.i(TAG, "refershData -- isGetNet && size < 1");
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		} else {// 有会话
			llAddPrompt.setVisibility(View.GONE);
			lvContainer.setBackgroundDrawable(null);
			if (count > 0) {
				tvFootViewLoadmore.setVisibility(View.VISIBLE);
			}
			if (!smsManager.hasNextPage()) {
				setSMSGetFinish(true);
			}
			if (showBox && threadList.size() > 0) {
				btnSelectAllLayout.setVisibility(View.VISIBLE);
			} else {
				btnSelectAllLayout.setVisibility(View.INVISIBLE);
			}
		}
		mAdapter.setThreadLists(threadList);
		LogUtil.i(TAG, "threadList  count:" + threadList.size() + "mAdapter count:" + mAdapter.getCount());

		// Select-all is applied again after each refresh so threads from a newly loaded page are
		// selected too; the refresh that follows onResume only clears isScreenOpen.
		if (isSelectAll && !isScreenOpen) {
			onSelectAll(false);
		} else {
			isScreenOpen = false;
		}
		changeBackupBtn();
	}

	/**
	 * Numeric codes from the manager and message center; the comments beside some of them give
	 * their names.
	 */
	@Override
	public void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case -2147483631:// FIND_MESSAGE_SUCCES
			isGettingMessage = false;
			isGetNet = true;
			isGetNetSMS = true;
			showLoadingTip(false);
			setListView();
			LogUtil.i(TAG, "FIND_MESSAGE_SUCCES");
			break;
		case -2147483643:// GET_LOC_SMS_COUNT_SUCCE
			// The count arrives boxed as an Integer in msg.obj.
			mCount = (Integer) msg.obj;
			getCloudNumSucc();
			LogUtil.i(TAG, "GET_LOC_SMS_COUNT_SUCCE count:" + mCount);
			break;
		case -2147483642:// GET_LOC_SMS_COUNT_FAIL
			mCount = -1;
			getCloudNumFail();
			LogUtil.i(TAG, "GET_LOC_SMS_COUNT_FAIL count:" + mCount);
			break;
		// After marking the load as failed this falls into the next case so the adapter redraws.
		case -2147483610:// FIND_MESSAGE_FAILED
			isGettingMessage = false;
			isGetNet = false;
			showLoadingTip(false);
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			LogUtil.i(TAG, "FIND_MESSAGE_FAILED");
			// falls through to refresh the list
		case -2147483630:
			mAdapter.notifyDataSetChanged();
			break;
		case -2147483628:
			isClickBackup = false;
			break;
		case -2147483635:
		case -2147483611:
			backupSucce();
			break;
		case -2147483629:
			finish();
			break;
		// network state changes
		case 335544321:
		case 335544324:
		case 335544330:
			hintNoWIfi();
			break;
		}

	}

	private void hintNoWIfi() {
		// The dialog's buttons use a callback that ShowSMSUtil builds for the message backup case.
		ConfirmDialog.DialogCallback callback = ShowSMSUtil.hintNoWIfi(mBackupLogic,ShowSMSUtil.CancelType.backupMsg);
		showDialog(getString(R.string.dialog_title_info),
				getString(R.string.mms_oprating_net_2g3g), true,
				callback);
	}

	/**
	 * mCount of -1 means no count is known, so the dialog gets false and the number is not taken
	 * as valid.
	 */
	private void getCloudNumSucc() {
		if (restorSelectDialog != null) {
			restorSelectDialog.isShosProgress(false);
			restorSelectDialog.isShosTotalNum(true);
			if (mCount != -1) {
				restorSelectDialog.setAllNum(true, mCount);
			} else {
				restorSelectDialog.setAllNum(false, mCount);
			}
		}
	}

	private void getCloudNumFail() {
		if (restorSelectDialog != null) {
			restorSelectDialog.isShosProgress(false);
			restorSelectDialog.isShosTotalNum(true);
			restorSelectDialog.setAllNum(false, mCount);
		}
	}

	/**
	 * The parameter hides the static threadList; ids are turned into strings in list order, and an
	 * empty list gives an empty array.
	 */
	private String[] getThreadIds(List<SMSThreads> threadList) {
		String[] threads = new String[threadList.size()];
		for (int i = 0; i < threadList.size(); i++) {
			threads[i] = String.valueOf(threadList.get(i).getThreadId());
		}
		return threads;
	}

	/**
	 * The same flattening as getSMSListAll, used to build the backup and detail-screen payloads.
	 */
	private List<SMSModel> getSMSIds(Map<Integer, List<SMSModel>> mapList) {
		List<SMSModel> listIds = new ArrayList<SMSModel>();
		if (mapList != null) {
			Set<Entry<Integer, List<SMSModel>>> entrys = mapList.entrySet();
			for (Entry<Integer, List<SMSModel>> e : entrys) {
				for (SMSModel m : e.getValue()) {
					listIds.add(m);
				}
			}
		}
		return listIds;
	}

	/**
	 * fromMultiple controls both the checkboxes and select-all, which is visible only with at
	 * least one thread; the redraw is skipped while isScreenPuase is true.
	 */
	public void setShow(boolean fromAuto, boolean fromMultiple) {
		changeBackupBtn();//添加此处恢復按钮状态
		if (fromMultiple && threadList.size() > 0) {
			this.btnSelectAllLayout.setVisibility(View.VISIBLE);
		} else {
			this.btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
		this.showBox = fromMultiple;
		this.showAuto = fromAuto;
		mAdapter.isShowCheck(fromMultiple);
		if (!isScreenPuase) {
			mAdapter.notifyDataSetChanged();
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
		case R.id.btn_select:
		case R.id.btn_select_layout:
			onSelectAll(true);
			changeBackupBtn();//onSelectAll后只有mBackupThreadCount才是准确的
			break;
		case R.id.btn_backup:// 备份按钮
			// Each early return must also close the tracing calls that the normal path runs at the
			// end.
			if (checkNotNetwork()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (ShowSMSUtil.isOperateing()
					|| ShowSMSUtil.isPendding()) {
				showMsg(getString(R.string.please_wait), 0);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Needs at least one whole thread or one partly picked message; the backup status is
			// set before backupSMS runs.
			if (mBackupThreadCount > 0 || getSMSListAll().size() > 0) {
				GlobalConfig.getInstance()
				.setSmsBackupStatus(-2147483636);
				backupSMS();
			} else {
				showMsg(getString(R.string.please_select_sms));
			}
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 备份界面选择完成后控制底部的状态
	 */
	private void changeBackupBtn() {
		// The bottom bar slides up only if it is hidden and the last operation succeeded. The
		// title counts whole threads only: 2 whole threads plus one partial thread shows 2, while
		// the bar still shows because mBackupSMSCount is above 0.
		if (mBackupThreadCount > 0 || mBackupSMSCount > 0) {
			if (llbottomLayout != null && !llbottomLayout.isShown() && ShowSMSUtil.isOperateSucess()) {
				llbottomLayout.setVisibility(View.VISIBLE);
				llRestoreLayout.setVisibility(View.GONE);
				llBackupLayout.setVisibility(View.VISIBLE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up));
			}
			title.setText("已选中" + mBackupThreadCount + "项");
			mBtnBackup.setText("备份");
		} else {
			if (llbottomLayout != null && llbottomLayout.isShown()) {
				llbottomLayout.setVisibility(View.GONE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));
			}
			title.setText(R.string.sms_local_sms);
			mBtnBackup.setText("备份");
		}

		// Select-all reads as select-none only when a non-zero thread count equals the adapter
		// count.
		if (mBackupThreadCount != 0 && mBackupThreadCount == mAdapter.getCount()) {
			isSelectAll = true;
			btnSelectAll.setText(R.string.select_none);
		} else {
			isSelectAll = false;
			btnSelectAll.setText(R.string.file_manager_selector_all);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ShowLocThreadActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A last visible item equal to the adapter count is the footer position, so the next page
		// is requested; the finish state is set again if no page is left.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (lastVisiableItem == mAdapter.getCount()) {
				smsManager.getNextNetSMS("1");
				setSMSGetFinish(false);
			}
			if (!smsManager.hasNextPage()) {
				setSMSGetFinish(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Nulls the shared static selection holders, which onActivityResult and the null checks
		// elsewhere allow for.
		this.selectThreadList = null;
		this.selectSMSMap = null;
		this.selectSMSListsPos = null;
		SMSUtil.vivoThreadIds = null;
		if (isClickBackup) {
			ConfigUtil.LocalConfigUtil.putLong(this,
					"last_sms_backup_time", 0L);
		}
		// The field is dropped without cancel, so a task already scheduled by a backup still runs
		// and cancels the timer itself.
		if (timer != null) {
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ShowLocThreadActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(ShowLocThreadActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ShowLocThreadActivity.class.getName());
		// isScreenOpen lets the following refershData skip re-applying select-all once.
		isScreenPuase = false;
		isScreenOpen = true;
		checkBtnStatus(false);
		changeBackupBtn();
		mAdapter.notifyDataSetChanged();
		refershData();
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop(){
		NBSApplicationStateMonitor.getInstance().activityStopped(ShowLocThreadActivity.class.getName());
		super.onStop();
	}

	/**
	 * Returns the live static list, not a copy, so callers see each refill.
	 */
	public static List<SMSThreads> getThreadList(){
		return threadList;
	}

}
