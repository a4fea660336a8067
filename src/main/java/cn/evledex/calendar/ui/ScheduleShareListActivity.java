/*
 * Shows the user's shared-schedule messages, fetched from the server one page at a time, and lets
 * them open, multi-select and delete them. Requests go out through the calendar proxy, and the
 * listener inner classes answer by posting Message codes to mHandler. onHandleMessage then
 * dismisses the progress dialog and applies the result to mMessageData and the adapter.
 * Long-pressing a row enters multi-select mode, whose per-row state lives in mCheckedStates keyed
 * by list position. A successful delete request is followed by local removal of the same rows. A
 * login-success notification refetches every page loaded so far.
 */
package cn.evledex.calendar.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.entity.MessageListEntity;
import cn.evledex.calendar.net.model.request.DelMessageRequest;
import cn.evledex.calendar.net.model.request.MessageListRequest;
import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.calendar.parsers.MessageListParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.DialogUtils;
import cn.evledex.calendar.utils.ErrorCodeUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.library.base.INotifyInterface;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.TelephoneUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 共享日程消息列表
 */
@NBSInstrumented
public class ScheduleShareListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SafeHandler.OnHandlerMessage {

	private static final String TAG = "ScheduleShareListActivity";

	/**
	 * Tracing handle for the NBS instrumentation calls made in the lifecycle methods.
	 */
	public NBSTraceUnit _nbs_trace;

	/**
	 * Backing list for ShareAdapter. It is only grown or shrunk in handler, result and click
	 * callbacks, and its indexes are the positions used by mCheckedStates and by
	 * startActivityForResult request codes.
	 */
	private final List<MessageListResponse.MessageVar> mMessageData = new ArrayList<MessageListResponse.MessageVar>();
	private LinearLayout mButtombg;
	private ImageView mTriangleIcon;
	private Button mBtnLoadMore;
	private Button mDeleteImgView;
	private LinearLayout mFootView;
	private ListView mListView;
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private View mLeftView;
	private TextView mTitleView;
	private TextView mCheckAllView;
	private static final int MENU_KEY_SELETEDALL = 1;

	/**
	 * Stays true from refreshData until the page counter mTempIndex catches up with mPageIndex in
	 * onHandleMessage. While it is set, a second refreshData call is ignored.
	 */
	private boolean mIsRefreshing;	//判断是否是在刷新数据
	private int mTempIndex;			//刷新数据的时候，用于缓存当前页码
	/**
	 * Cleared the first time a page returns fewer than Constants.PAGE_SIZE items. Nothing in this
	 * class sets it back, so after the last page backDefaultMode stops re-adding the load-more
	 * footer.
	 */
	private AtomicBoolean mHasNext = new AtomicBoolean(true);
	/**
	 * The next page to request, not the last page received. It starts at 1, and every successful
	 * response outside a refresh increments it, so after loading pages 1 and 2 it holds 3.
	 */
	private int mPageIndex = 1;
	// 是否多选模式
	private boolean mIsMultipleMode = false;
	// 是否全选
	private boolean mIsSelectedAll = false;
	// 记录每一项的选中状态
	private HashMap<Integer, Boolean> mCheckedStates;

	/**
	 * Reads mMessageData and the selection fields directly, so every change to them must be
	 * followed by notifyDataSetChanged to reach the screen.
	 */
	private ShareAdapter mShareAdapter;
	private LoginReceiver mLoginReceiver;

	/**
	 * The what codes exchanged between the receiver listeners and onHandleMessage. Each one
	 * reaching the handler dismisses the progress dialog first.
	 */
	private static final int RESPONSE_SUCCESS = 11;
	private static final int RESPONSE_FAILED = 12;
	private static final int MSG_DEL_SUCCESS = 13;
	private static final int MSG_DEL_FAILURE = 14;
	private static final int MSG_NO_MORE = 15;

	/**
	 * Boolean extra read in onActivityResult. When the detail screen returns it as true, the
	 * opened row is dropped locally.
	 */
	public static final String DELETE_KEY = "delete_event";
	/**
	 * Compared against MessageVar.status to choose the row text colour. Opening a row sets READED
	 * on it.
	 */
	public static final int READED = 1;		// 已读状态
	public static final int UNREAD = 0;		// 未读状态

	/**
	 * Every response handling and the footer removal go through this handler, so they run one at a
	 * time in onHandleMessage.
	 */
	private Handler mHandler = new SafeHandler(this);

	@SuppressLint("UseSparseArrays")
	private void init() {
		// Looks up the views, wires the click listeners, registers for login notifications and
		// starts loading page 1. onCreate calls it after setContentView, because the lookups need
		// the inflated layout.
		mTitleView = (TextView) findViewById(R.id.cx_title_textview);
		mTitleView.setText(R.string.cx_msg_box);
		mDeleteImgView = (Button) findViewById(R.id.cx_btn_delete);
		mButtombg = (LinearLayout) findViewById(R.id.cx_share_list_layout);
		mButtombg.setVisibility(View.GONE);
		mTriangleIcon = (ImageView) this.findViewById(R.id.cx_title_triangle);
		mTriangleIcon.setVisibility(View.INVISIBLE);
		findViewById(R.id.cx_title_btn_right).setVisibility(View.INVISIBLE);
		mCheckAllView = (TextView) findViewById(R.id.cx_right_text);
		mCheckAllView.setVisibility(View.INVISIBLE);

		// Starts empty and is filled only when a long press enters multi-select mode.
		mCheckedStates = new HashMap<Integer, Boolean>();

		mListView = (ListView) findViewById(R.id.cx_schedule_listview);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(findViewById(R.id.cx_empty_view));
		mListView.setOnItemLongClickListener(this);
		mShareAdapter = new ShareAdapter();

		// Inflated with a null parent and added before setAdapter, so the list shows it below the
		// rows. MSG_NO_MORE removes it, and backDefaultMode puts it back while mHasNext is true.
		mFootView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.cx_loadmore_footer, null);
		mBtnLoadMore = (Button) mFootView.findViewById(R.id.cx_more_btn);
		mBtnLoadMore.setOnClickListener(this);
		mListView.addFooterView(mFootView);

		mListView.setAdapter(mShareAdapter);
		// Registered here and removed in onDestroy, so the login observer lives exactly as long as
		// the activity.
		mLoginReceiver = new LoginReceiver();
		mLoginReceiver.addObserver();

		mLeftView = findViewById(R.id.cx_title_btn_left);
		mLeftView.setOnClickListener(this);
		mDeleteImgView.setOnClickListener(this);
		mTitleView.setOnClickListener(this);
		mTriangleIcon.setOnClickListener(this);
		mCheckAllView.setOnClickListener(this);
		// Uses mContext for the progress dialog, which onCreate sets before calling init.
		requestData(mPageIndex);
	}

	/**
	 * 切换成默认模式
	 */
	private void backDefaultMode() {
		// Leaves multi-select mode without clearing mCheckedStates. The stale entries are replaced
		// on the next long press.
		mIsMultipleMode = false;
		mIsSelectedAll = false;
		// Only restores the footer that entering multi-select mode removed, and only when more
		// pages remain.
		if (mHasNext.get()) {
			mListView.addFooterView(mFootView);
		}
		mButtombg.setVisibility(View.GONE);
		mTriangleIcon.setVisibility(View.INVISIBLE);
		mCheckAllView.setVisibility(View.INVISIBLE);
		mShareAdapter.notifyDataSetChanged();
	}

	/**
	 * 全选 | 全不选;
	 */
	private void onCheckAllViewClicked() {
		// Holds the value written to every row below. When all rows are selected, a tap exits
		// multi-select mode and writes false to each entry. Otherwise the tap writes true to each
		// entry and relabels the view to "select none".
		boolean isSelected = false;
		if (mIsSelectedAll) {  // 全不选
			// 切换到默认模式
			backDefaultMode();
			mCheckAllView.setText(getString(R.string.cx_selected_all));
		} else {               // 全选
			mIsSelectedAll = true;
			mShareAdapter.notifyDataSetChanged();
			mCheckAllView.setText(getString(R.string.cx_select_none));
			isSelected = true;
		}

		// 改变选中状态
		for (int i = 0; i < mMessageData.size(); i++) {
			// Keys cover only the current mMessageData indexes 0..size-1.
			mCheckedStates.put(i, isSelected);
		}
	}

	/**
	 * 删除选中项;
	 */
	private void deleteItems() {
		// Iterates over the recorded positions in HashMap order and uses only those flagged true.
		Iterator<Integer> iterator = mCheckedStates.keySet().iterator();
		EvtLog.d(TAG, "选中状态：" + mCheckedStates);
		// Rows are collected first and removed by object afterwards. Removing by index inside the
		// loop would shift later positions, so that deleting 2 and then 5 would actually remove
		// the original row 6.
		List<MessageListResponse.MessageVar> delData = new ArrayList<MessageListResponse.MessageVar>();
		while (iterator.hasNext()) {
			int index = iterator.next();
			// 收集选中项
			if (mCheckedStates.get(index)) {
				delData.add(mMessageData.get(index));
			}
		}
		// 按对象批量删除，避免逐个按角标删除时越界
		mMessageData.removeAll(delData);

		// 删除完成返回到默认模式
		backDefaultMode();
	}

	/**
	 * 数据从第一条开始刷新
	 */
	private void refreshData() {
		//处理多次切换的情况
		if(mIsRefreshing) return;

		// Drops every loaded row, then refetches pages 1 up to mPageIndex-1 one after another.
		// onHandleMessage chains each next request.
		mMessageData.clear();
		mTempIndex=1;
		mIsRefreshing=true;
		requestData(mTempIndex);
	}

	/**
	 * Does nothing except show a toast when there is no network, and in that case no dialog
	 * appears and no page counter moves. Otherwise it shows a cancelable loading dialog and sends
	 * a MessageListRequest for pageIndex. The answer arrives in MessageListReceiverListener.
	 */
	private void requestData(int pageIndex) {
		EvtLog.d(TAG, "requestData: " + pageIndex);
		if (!TelephoneUtil.isNetworkAvailable()) {
			ToastUtils.showToast(ScheduleShareListActivity.this, R.string.cx_net_disable);
			return;
		}
		mProgressDialog = CustomProgressDialog.createDialog(mContext).show("",
				getString(R.string.cx_dialog_loading));
		mProgressDialog.setCancelable(true);
		MessageListParser mlp = new MessageListParser();
		MessageListEntity sdb = new MessageListEntity(this, mlp, new MessageListReceiverListener());
		// The page number travels inside the request object. The counters are advanced only when
		// the response arrives.
		sdb.setRequestObj(new MessageListRequest(pageIndex));
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(sdb);
	}
	/**
	 * 删除批量消息;
	 */
	private void requestDeleteItems() {
		// Builds a comma-separated list of the seqno of every checked row in map iteration order.
		// Rows with seqnos 5 and 9 give "5,9,", and the substring below trims this to "5,9".
		StringBuffer seqnos = new StringBuffer();

		Iterator<Integer> iterator = mCheckedStates.keySet().iterator();
		while (iterator.hasNext()) {
			int index = iterator.next();
			// 拼接选中项的序号
			if (mCheckedStates.get(index)) {
				seqnos.append(mMessageData.get(index).seqno + ",");
			}
		}

		// 截去最后一个,
		String filterIdStr = seqnos.substring(0, seqnos.length() - 1);
		// The server's reply goes to DelMessageReceiverListener. The local list is not changed
		// until MSG_DEL_SUCCESS arrives.
		OperateCalendarParser parser = new OperateCalendarParser();
		DelMessageEntity entity = new DelMessageEntity(this, parser, new DelMessageReceiverListener());
		entity.setRequestObj(new DelMessageRequest(filterIdStr));
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * 显示删除消息对话框
	 */
	private void showDeleteMsgsDialog() {
		// The count of true entries is shown in the confirmation text through the format string's
		// placeholder.
		int size = 0;
		// 遍历记录到的选中项
		Iterator<Integer> iterator = mCheckedStates.keySet().iterator();
		while (iterator.hasNext()) {
			int index = iterator.next();
			if (mCheckedStates.get(index)) {
				size++;
			}
		}
		String content = String.format(getString(R.string.cx_delete_msgs_confirm), size);
		DialogUtils.creataAlertDialog(this, getString(R.string.cx_delete_label), content,
				getString(R.string.cx_confirm), getString(R.string.cx_cancel), new DialogButtonClickListener() {

					@Override
					public void ClickRight() {
						// Only the confirm button sends the delete request. The other two buttons
						// take no action.
						requestDeleteItems();
					}

					@Override
					public void ClickMid() {
					}

					@Override
					public void ClickLeft() {
					}
				}).show();
	}

	/** 消息处理. */
	@Override
	public void onHandleMessage(Message msg) {
		// Runs for every message code, including MSG_NO_MORE posted by a long press.
		mProgressDialog.dismiss();

		switch (msg.what) {
			// 响应成功
			case RESPONSE_SUCCESS:
				@SuppressWarnings("unchecked")  // 返回数据
						List<MessageListResponse.MessageVar> subList = (List<MessageListResponse.MessageVar>) msg.obj;
				// Skips the adapter refresh when a page came back empty.
				if (subList.size() > 0) {
					mMessageData.addAll(subList);
					mShareAdapter.notifyDataSetChanged();
				}

				//批量获取
				if(mIsRefreshing && mTempIndex < mPageIndex){
					// mTempIndex was already incremented by the listener, so this fetches the next
					// page of the refresh. With mPageIndex 3, pages 1 and 2 are fetched, and the
					// refresh ends when mTempIndex reaches 3.
					requestData(mTempIndex);
					// 执行到这,批量获取已完成
				}else if (mIsRefreshing && mTempIndex==mPageIndex) {
					// Counters are equal, so every previously loaded page has been refetched.
					mIsRefreshing=false;
				}

				break;
			// 响应失败
			case RESPONSE_FAILED:
				// arg1 holds a string resource id chosen by ErrorCodeUtils from the server error
				// code.
				ToastUtils.showToast(ScheduleShareListActivity.this,msg.arg1);
				break;
			// 删除成功
			case MSG_DEL_SUCCESS:
				// Removes locally only the rows the server confirmed. The rows are looked up from
				// mCheckedStates as it is now.
				deleteItems();
				ToastUtils.showToast(this, R.string.cx_del_success);
				break;
			// 删除失败
			case MSG_DEL_FAILURE:
				ToastUtils.showToast(this, R.string.cx_del_failure);
				break;
			// 设置底部没有数据标示
			case MSG_NO_MORE:
				// Hides the load-more footer. This code is posted both when paging ends and when
				// multi-select mode begins.
				mListView.removeFooterView(mFootView);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is the row position passed to startActivityForResult in onItemClick. The
		// range check protects against a list that shrank in the meantime.
		if (data != null) {
			boolean deleteEvent = data.getBooleanExtra(DELETE_KEY, false);
			if (deleteEvent) {
				if (requestCode >= 0 && requestCode < mMessageData.size()) {
					mMessageData.remove(requestCode);
				}
			}
		}
		// Runs even without result data, so the row marked READED before opening is redrawn in the
		// read colour.
		mShareAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ScheduleShareListActivity.class.getName());
		// Must be set before init, whose first requestData call builds the dialog from it.
		mContext = this;
		this.setContentView(R.layout.cx_schedule_share_layout);
		init();
		UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) this.getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onCreatePopupMenu(Map<Integer, String> menuTextList) {
		super.onCreatePopupMenu(menuTextList);
		// Adds the select-all entry, whose label onPreparePopupMenu flips to match mIsSelectedAll.
		menuTextList.put(MENU_KEY_SELETEDALL, getString(R.string.cx_selected_all));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the login observers added in init.
		mLoginReceiver.deleteObserver();
		UiUtils.fixInputMethodManagerLeak(this);
	}

	/**
	 * 列表单击.
	 */
	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		EvtLog.d("ScheduleShareListActivity", "" + position);
		// In multi-select mode a tap flips the row's checkbox and its map entry together. When no
		// entry is left true, the screen returns to default mode. When no entry is false, the
		// check-all view switches to "select none".
		if (mIsMultipleMode) {  // 多选模式
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.cx_share_checkbox);
			cb.toggle();
			mCheckedStates.put(position, !mCheckedStates.get(position));
			// 最后所有都为反选,则返回到默认模式
			if (!mCheckedStates.containsValue(true)) {
				backDefaultMode();
			} else {   // 更新全选状态
				if (!mCheckedStates.containsValue(false)) {
					mIsSelectedAll = true;
					mCheckAllView.setText(getString(R.string.cx_select_none));
				} else {
					mIsSelectedAll = false;
					mCheckAllView.setText(getString(R.string.cx_selected_all));
				}
			}
		} else {     // 非多选模式(默认模式)
			// Removing the listener keeps a second tap from launching another detail screen.
			// onResume re-registers it, as does the catch block when the launch fails.
			mListView.setOnItemClickListener(null);
			try {
				MessageListResponse.MessageVar vo = mMessageData.get(position);
				// 标记为已读
				vo.status = READED;
				// The row is passed as an extra, and its status is set to read before the detail
				// screen opens.
				Intent intent = new Intent(this, ScheduleShareDetailActivity.class);
				intent.putExtra("MessageVar", vo);
				// The position doubles as the request code, so onActivityResult knows which row to
				// remove.
				startActivityForResult(intent, position);
			} catch (Exception e) {
				// Restores tap handling if the lookup or the launch throws, for example on a
				// position past the end of the list.
				mListView.setOnItemClickListener(this);
			}
		}
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * 列表加长按监听.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {

		// The first long press builds a fresh selection in which only the pressed row is true.
		// Later long presses, made while already in multi-select mode, return false and change
		// nothing.
		if (!mIsMultipleMode) {
			// 设置进入多选模式
			mIsMultipleMode = true;
			// 当前的选中全部置为false
			mCheckedStates.clear();
			for (int i = 0; i < mMessageData.size(); i++) {
				// 当前的长按选中项,置为真
				if (i == position) {
					mCheckedStates.put(i, true);
				} else {
					// 未选中项置为false
					mCheckedStates.put(i, false);
				}
			}

			// 隐藏加载更多
			mHandler.sendEmptyMessage(MSG_NO_MORE);
			// Shows the bottom delete bar and the check-all text, and redraws the rows with
			// checkboxes.
			mButtombg.setVisibility(View.VISIBLE);
			mCheckAllView.setVisibility(View.VISIBLE);
			mShareAdapter.notifyDataSetChanged();

			// Returning true marks the long press as handled.
			return true;
		}
		return false;
	}

	/**
	 * 按键事件.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ScheduleShareListActivity.class.getName());
		// Back exits multi-select mode instead of closing the screen. Any other key, or back
		// outside multi-select mode, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 多选模式下返回键切回默认模式
			if (mIsMultipleMode) {
				backDefaultMode();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMenuItemClick(int menuId) {
		EvtLog.d(TAG, "菜单id：" + menuId);
		boolean isSelected = false;
		// Does the same select-all toggle as onCheckAllViewClicked, but leaves the check-all
		// view's text unchanged.
		switch (menuId) {
			// 点击全选
			case MENU_KEY_SELETEDALL:
				if (mIsSelectedAll) {  // 全不选
					// 切换到默认模式
					backDefaultMode();
				} else {               // 全选
					mIsSelectedAll = true;
					mShareAdapter.notifyDataSetChanged();
					isSelected = true;
				}

				// 改变选中状态
				for (int i = 0; i < mMessageData.size(); i++) {
					// After backDefaultMode this writes false to every row, otherwise it writes
					// true.
					mCheckedStates.put(i, isSelected);
				}
				break;
		}
	}

	/**
	 * 单击事件处理
	 */
	@Override
	public void onNoDoubleClick(View v) {
		// 返回键
		if (v == mLeftView) {
			// In multi-select mode the title's left button leaves that mode. Otherwise it closes
			// the activity.
			if (mIsMultipleMode) {//多选模式
				backDefaultMode();
			} else {//非多选模式
				finish();
			}
		} else if (v == mDeleteImgView) {// 删除按钮
			showDeleteMsgsDialog();
		} else if (v == mTitleView) {// 三角形标题
			// Routes title taps through the triangle branch below, so both open the popup menu,
			// and only in multi-select mode.
			mTriangleIcon.performClick();
		} else if (v == mTriangleIcon) {// 三角图标
			if (mIsMultipleMode) {
				showPopupMenu(mTitleView);
			}
		} else if (v == mCheckAllView) {// 全选按钮
			onCheckAllViewClicked();
		} else if (v == mBtnLoadMore) {//批量获取消息
			// Requests the next page. mPageIndex already points past the last page received.
			requestData(mPageIndex);
		}
	}

	@Override
	protected void onPreparePopupMenu(Map<Integer, String> menuTextList) {
		// Relabels the select-all menu entry each time the menu is shown.
		if (mIsSelectedAll) {
			menuTextList.put(MENU_KEY_SELETEDALL, getString(R.string.cx_select_none));
		} else {
			menuTextList.put(MENU_KEY_SELETEDALL, getString(R.string.cx_selected_all));
		}
		super.onPreparePopupMenu(menuTextList);
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ScheduleShareListActivity.class.getName());
		super.onResume();
		// mLeftView is set only by init, so this checks that the views exist before re-enabling
		// taps that onItemClick turned off.
		if (null != mLeftView) {
			mListView.setOnItemClickListener(this);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ScheduleShareListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		// The remaining lifecycle overrides only wrap the superclass call in NBS tracing
		// callbacks.
		NBSApplicationStateMonitor.getInstance().activityStarted(ScheduleShareListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ScheduleShareListActivity.class.getName());
		super.onStop();
	}

	/**
	 * Caches a row's child views, stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	class Holder {
		CheckBox sharBox;
		TextView shareUser;
		TextView shareTime;
	}

	/**
	 * Row count equals mMessageData size. The footer is added by the ListView and is not counted
	 * here.
	 */
	class ShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessageData.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across deletions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse. Otherwise it takes the
			// Holder from the view's tag.
			View view = convertView;
			Holder holder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.cx_schedule_share_item, null);
				holder = getHolder(view);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			// Positions outside the data leave the view as inflated or recycled.
			if (position < mMessageData.size() && position >= 0) {
				if (mIsMultipleMode) {
					holder.sharBox.setVisibility(View.VISIBLE);
					boolean checked = false;
					// A missing or null entry shows as unchecked, so rows added after multi-select
					// began display cleared.
					if (mCheckedStates != null && mCheckedStates.containsKey(position)
							&& mCheckedStates.get(position)!=null) {
						checked = mCheckedStates.get(position);
					}
					holder.sharBox.setChecked(checked);
				} else {
					holder.sharBox.setVisibility(View.GONE);
				}

				// Shows the message text and the server time formatted by CalendarUtil.
				MessageListResponse.MessageVar vo = mMessageData.get(position);
				holder.shareUser.setText(vo.message);

				String time = CalendarUtil.formatTimeFromServer(vo.createTime);
				holder.shareTime.setText(time);

				// 未读
				if (vo.status == UNREAD) {
					// Unread rows get their own colour. Every other status uses the read colour.
					holder.shareUser.setTextColor(getResources().getColor(R.color.cx_schedule_share_item_unread_text));
				} else {
					holder.shareUser.setTextColor(getResources().getColor(R.color.cx_schedule_share_item_readed_text));
				}
			}
			return view;
		}

		/**
		 * Looks up the three child views of a freshly inflated row.
		 */
		private Holder getHolder(View view) {
			Holder holder = new Holder();
			holder.sharBox = (CheckBox) view.findViewById(R.id.cx_share_checkbox);
			holder.shareTime = (TextView) view.findViewById(R.id.cx_share_time);
			holder.shareUser = (TextView) view.findViewById(R.id.cx_share_user);
			return holder;
		}

	}

	/**
	 * Listens for both login success and login failure, but update acts only on success, by
	 * calling refreshData.
	 */
	private class LoginReceiver implements INotifyInterface {

		@Override
		public void addObserver() {
			// 登录通知及其后的通知
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_SUCCEED, this);
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_FAILURED, this);
		}

		@Override
		public void deleteObserver() {
			// Uses the same two codes that addObserver registered, boxed as Integer.
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_SUCCEED), this);
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_FAILURED), this);
		}

		@Override
		public void update(Observable observable, Object data) {
			// The notification payload is expected to be an android.os.Message.
			Message msg = (Message) data;
			// 登录通知
			if (msg.what == Constants.MSG_LOGIN_SUCCEED) {
				EvtLog.i(TAG, "登录回调....");
				// 刷新数据
				refreshData();
			}
		}
	}

	/**
	 * Turns a page response into handler messages. On success it advances one page counter and
	 * posts RESPONSE_SUCCESS, followed by MSG_NO_MORE on a short page. On failure it posts
	 * RESPONSE_FAILED carrying an error string id. A success with no parsed body posts nothing.
	 */
	private class MessageListReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity entity) {
			MessageListEntity resp = (MessageListEntity) entity;
			if (resp.success) {
				MessageListResponse type = (MessageListResponse) resp.mType;
				if (type != null) {
					EvtLog.d(TAG, type.toString());

					// A null vars list counts as zero items, so it both posts an empty list and
					// counts as the last page.
					int	size = type.vars == null ? 0 : type.vars.size();
					// The handler receives its own list: a copy of vars, or the shared immutable
					// empty list when there is nothing to add.
					List<MessageListResponse.MessageVar> temp = size > 0 ? new ArrayList<MessageListResponse.MessageVar>(type.vars.size()) : Collections.<MessageListResponse.MessageVar>emptyList();
					if (size > 0) {
						temp.addAll(type.vars);
					}

					// Which counter moves decides what onHandleMessage does next. During a refresh
					// mTempIndex moves and drives the chained refetch. Otherwise mPageIndex moves
					// and becomes the next load-more page.
					if(mIsRefreshing){//批量获取
						mTempIndex++;
					}else{
						mPageIndex++;
						}
					// Posted before MSG_NO_MORE, so the rows are added before the footer is
					// removed.
					Message msg = mHandler.obtainMessage();
					msg.what = RESPONSE_SUCCESS;
					msg.obj = temp;
					mHandler.sendMessage(msg);

					// A page shorter than Constants.PAGE_SIZE is taken as the last one. A full
					// final page leaves the footer in place until a later empty page arrives.
					if (size < Constants.PAGE_SIZE) {
						mHasNext.compareAndSet(true, false);
						mHandler.sendEmptyMessage(MSG_NO_MORE);
					}
				}
			} else {
				int errMsgId = ErrorCodeUtils.getStringIdByCode(resp.errorCode);
				Message msg = Message.obtain(mHandler, RESPONSE_FAILED, errMsgId, 0);
				mHandler.sendMessage(msg);
			}
		}
	}


	/**
	 * Posts MSG_DEL_SUCCESS only when the request succeeded and the parsed response is non-null.
	 * Every other outcome posts MSG_DEL_FAILURE.
	 */
	private class DelMessageReceiverListener implements IReceiverListener {
		@Override
		public void onReceive(AEntity entity) {
			DelMessageEntity resp = (DelMessageEntity) entity;
			if (resp.success) {
				OperateCalendarResponse type = (OperateCalendarResponse) resp.mType;
				if (type != null) {
					EvtLog.d(TAG, type.toString());
					mHandler.sendEmptyMessage(MSG_DEL_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(MSG_DEL_FAILURE);
				}
			} else {
				mHandler.sendEmptyMessage(MSG_DEL_FAILURE);
			}
		}
	}

}
