/*
 * Shows the detail of one shared message, either a shared meeting or an invitation to join a
 * calendar, and lets the user accept or reject it, add the sender to a white or black list, or
 * delete it. onCreate reads the MessageVar extra and requests the detail by its seqno. Each
 * network callback turns its result into a message code sent to mHandler, and onHandleMessage is
 * the one place that closes the progress dialog and updates views. Once the detail arrives,
 * addDetailLayout builds the content, shows the buttons or a status tip, and then requests the
 * sender's list status. Later clicks read the shared state in mMessage, mCurrentState and the tag
 * on mBtnException.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.AddBlackWhiteItemEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.entity.GetBlackWhiteItemEntity;
import cn.evledex.calendar.net.entity.MessageDetailEntity;
import cn.evledex.calendar.net.entity.ProcessShareLabelEntity;
import cn.evledex.calendar.net.entity.UpdateInviteStatusEntity;
import cn.evledex.calendar.net.model.request.AddBlackWhiteItemRequest;
import cn.evledex.calendar.net.model.request.DelMessageRequest;
import cn.evledex.calendar.net.model.request.GetBlackWhiteItemRequest;
import cn.evledex.calendar.net.model.request.MessageDetailRequest;
import cn.evledex.calendar.net.model.request.UpdateInviteStatusRequest;
import cn.evledex.calendar.net.model.response.GetBlackWhiteItemResponse;
import cn.evledex.calendar.net.model.response.MessageDetailResponse;
import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.calendar.parsers.GetBlackWhiteItemParser;
import cn.evledex.calendar.parsers.MessageDetailParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.DialogUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.library.base.INotifyInterface;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.Observable;

/**
 * 分享信息详情
 */
@NBSInstrumented
public class ScheduleShareDetailActivity extends BaseActivtiy implements SafeHandler.OnHandlerMessage {

	/** TAG */
	private static final String TAG = "ScheduleShareDetailActivity";

	/** 消息变量 */
	public static final String MESSAGE_KEY = "MessageVar";

	/** 接受 */
	private static final int ACCEPT = 0;

	/** 拒绝 */
	private static final int REJECT = 1;

	/** 消息详情 */
	private static final int MESSAGE_DETAIL = 2;

	/** 黑名单 */
	private static final int BLACK_LIST = 3;

	/** 白名单 */
	private static final int WHITE_LIST = 4;

	/** 日历不存在 */
	private static final int MSG_DETAIL_NOT_EXIST = 6;

	/** 失败 */
	private static final int OPERATE_FAILED = 7;

	/** 加载失败 */
	private static final int LOADING_FAILED = 5;

	/** 删除消息成功 */
	public static final int MSG_DEL_SUCCESS = 20;

	/** 删除消息失败 */
	public static final int MSG_DEL_FAILURE = 21;

	/** NBS Trace 检测信息 */
	public NBSTraceUnit _nbs_trace;

	/** 上下文 */
	private Context mContext;

	/** 获取布局的实例类 */
	private LayoutInflater mInflater;

	/** 中间容器 */
	private LinearLayout mMsgContainer;

	/** 内容容器 */
	private LinearLayout mContainer;

	/** 黑白名单容器 */
	private LinearLayout mTipLayout;

	/** 按钮 */
	private Button mBtnException;

	/** 按钮容器 */
	private LinearLayout mBtnContainer;

	/** 底部拒绝和接受容器 */
	private LinearLayout mButtomLay;

	/** 会议详情或多个会议 */
	private static final int TYPE_CALENDAR = 1;

	/** 邀请日历 */
	private static final int TYPE_LABEL = 2;

	/** 删除消息类型 */
	private static final int TYPE_NOT_HANDLER_CALENDAR = 11;

	/** 删除按钮 */
	private ImageView mBtnDelete;

	/** 可选的是否日历，多个会议详情 -1为不可半的消息 */
	private int mCurrentType = -1;

	/** 当前日历状态 -1是不可选消息 */
	private int mCurrentState = -1;

	/** 请求数据 */
	private ServiceRequest mServiceRequest;

	/** mServiceManager */
	private ServiceManager mServiceManager;

	/** 前页面传递过来的消息变量 */
	private MessageListResponse.MessageVar mMessageVar;

	/** 消息详情 */
	private MessageDetailResponse mMessage;

	/** 接受按钮 */
	private View mAcceptView;

	/** 拒绝按钮 */
	private View mRejectView;

	/** 返回按钮 */
	private View mLeftView;

	/** mLoginReceiver */
	private LoginReceiver mLoginReceiver;

	/** 进度框 */
	private ProgressDialog mProgressDialog;

	/** mHandler */
	private Handler mHandler = new SafeHandler(this);

	/** 分享编号 */
	private String mShareNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the monitoring span covers the whole creation,
		// and activityCreateEndIns closes it at the end.
		NBSTraceEngine.startTracing(ScheduleShareDetailActivity.class.getName()); // 埋点
		super.onCreate(savedInstanceState);
		// mContext must be set before requestDetailData, which uses it for the progress dialog and
		// for the SDK instance.
		mContext = this;
		setContentView(R.layout.cx_share_detail_layout);
		// 得到跳转过来变量，并取得分享编号
		mMessageVar = (MessageListResponse.MessageVar) getIntent().getSerializableExtra(MESSAGE_KEY);
		// Without the extra no detail request is sent from here, so the content area stays hidden
		// and mShareNo stays null.
		if (null != mMessageVar) {
			mShareNo = mMessageVar.seqno;
			// 请求数据
			requestDetailData();
		}
		// init runs after the request is sent; the views it looks up are only touched once the
		// reply reaches onHandleMessage through mHandler.
		init();
		UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) getWindow().getDecorView());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 服务绑定关闭
		if (null != mServiceManager) {
			// Releases the sync service binding made in init; mServiceManager is null only if init
			// never ran.
			mServiceManager.close();
		}
		// Unregisters the two login codes registered in init, so the manager no longer holds this
		// activity's receiver.
		mLoginReceiver.deleteObserver();
		// 修复输入法内存泄漏
		UiUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	public void onHandleMessage(Message msg) {
		// Every result code first closes whatever progress dialog is open, including the loading
		// dialog from requestDetailData and the one from an accept, reject or list request.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		switch (msg.what) {
		// ACCEPT (0) and REJECT (1) serve both as handler codes and as the status values sent in
		// UpdateInviteStatusRequest, so UpdateInviteStatusReceiverListener can post its type
		// unchanged.
		case ACCEPT:
			// 同步数据
			syncNow();
			setTipValues(ACCEPT);
			break;
		case REJECT:
			setTipValues(REJECT);
			break;
		case MESSAGE_DETAIL:
			addDetailLayout((MessageDetailResponse) msg.obj);
			break;
		// BLACK_LIST arrives either from the initial list lookup or after a successful add, and
		// both cases mark the button as done.
		case BLACK_LIST:
			setBtnExceptionValue(BLACK_LIST);
			break;
		// A white-list result triggers a sync just as an accept does, then disables the button
		// with the success text.
		case WHITE_LIST:
			// 同步数据
			syncNow();
			setBtnExceptionValue(WHITE_LIST);
			break;
		case MSG_DEL_SUCCESS:
			// 删除消息成功
			ToastUtils.showToast(this, R.string.cx_del_success);
			deleteMsgSuccess();
			break;
		case MSG_DEL_FAILURE:
			// 删除消息失败
			ToastUtils.showToast(this, R.string.cx_del_failure);
			break;
		case MSG_DETAIL_NOT_EXIST:
			// 日历或标签已经不存在
			if (null != mMessageVar) {
				// Message type 2 selects the calendar-cancelled text; any other type shows the
				// meeting-cancelled text.
				if (mMessageVar.type == 2) {
					// 该日历已取消
					ToastUtils.showToast(this, R.string.cx_label_not_exist);
				} else {
					// 该会议已被取消
					ToastUtils.showToast(this, R.string.cx_calendar_not_exist);
				}
			}
			break;
		case OPERATE_FAILED:
			ToastUtils.showToast(this, R.string.cx_operate_failed_try_again);
			break;
		case LOADING_FAILED:
			ToastUtils.showToast(this, R.string.cx_loading_failed);
		default:
			break;
		}
	}

	/**
	 * 立即同步数据
	 */
	private void syncNow() {
		// 服务可能未准备好
		if (mServiceRequest == null) {
			// The service binds asynchronously in init, so mServiceRequest stays null until
			// serviceConnected fires; a sync asked for before then is dropped without retry.
			return;
		}
		mServiceRequest.syncNow();
	}

	/**
	 * 删除消息成功结束当前界面
	 */
	private void deleteMsgSuccess() {
		// The caller receives RESULT_OK with delete_event set to true, which lets it tell a
		// deletion apart from a plain back press.
		Intent data = new Intent();
		data.putExtra("delete_event", true);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 显示对话框
	 */
	private void showProgressDialog(String s) {
		// The dialog is stored in mProgressDialog so onHandleMessage can dismiss it; it is
		// cancelable so the user can back out while waiting.
		mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", s);
		mProgressDialog.setCancelable(true);
	}

	/**
	 * 显示对话框
	 */
	private void showProgressDialog(int type) {
		// Shows the generic in-progress text, used for accept, reject and list additions.
		mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", getString(R.string.cx_dialog_doing));
		mProgressDialog.setCancelable(true);
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.cx_title_textview);
		title.setText(R.string.cx_detail_infor);
		mBtnDelete = (ImageView) findViewById(R.id.cx_title_btn_right);
		mBtnDelete.setImageResource(R.drawable.cx_delete);
		// The delete button is kept invisible, yet still takes space, until addDetailLayout has a
		// loaded detail to delete.
		mBtnDelete.setVisibility(View.INVISIBLE);

		// 初始化Inflater
		mInflater = getLayoutInflater();
		// 中间内容显示区域
		mMsgContainer = (LinearLayout) findViewById(R.id.cx_msg_container);
		// Content stays hidden until addDetailLayout has filled it.
		mMsgContainer.setVisibility(View.INVISIBLE);

		mTipLayout = (LinearLayout) findViewById(R.id.cx_msg_tip_layout);
		// 容器
		mContainer = (LinearLayout) findViewById(R.id.cx_container);
		// 黑名单按钮
		mBtnException = (Button) findViewById(R.id.cx_btn_exception);
		// 底部布局
		mButtomLay = (LinearLayout) findViewById(R.id.cx_share_detail_layout);
		// 接受拒绝容器
		mBtnContainer = (LinearLayout) findViewById(R.id.cx_btn_container);
		// 顶部布局
		TextView msgUser = (TextView) findViewById(R.id.cx_msg_user);
		// Reads mMessageVar only when present, like onCreate.
		TextView msgTime = (TextView) findViewById(R.id.cx_msg_time);
		if (null != mMessageVar) {
			msgUser.setText(mMessageVar.message);
			msgTime.setText(CalendarUtil.formatTimeFromServer(mMessageVar.createTime));
		}
		// 登陆
		mLoginReceiver = new LoginReceiver();
		// Registers for login results; the matching removal is in onDestroy.
		mLoginReceiver.addObserver();
		// 绑定后台同步服务
		mServiceManager = new ServiceManager(this, new ServiceManagerCallBack() {
			@Override
			public void serviceConnected(ServiceRequest request) {
				mServiceRequest = request;
			}
		});

		// 返回按钮
		mLeftView = findViewById(R.id.cx_title_btn_left);
		// 接受按钮
		mAcceptView = findViewById(R.id.cx_btn_accept);
		// 拒绝按钮
		mRejectView = findViewById(R.id.cx_btn_reject);

		// 绑定
		mLeftView.setOnClickListener(this);
		// All five views share one listener; onNoDoubleClick tells them apart by identity.
		mAcceptView.setOnClickListener(this);
		mRejectView.setOnClickListener(this);
		mBtnException.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
	}

	/**
	 * 添加内容
	 * 
	 * @param response
	 */
	private void addDetailLayout(MessageDetailResponse response) {
		// 成功返回的内容如果为空，显示为空内容
		if (response == null) {
			EvtLog.d(TAG, "服务器返回空");
			return;
		}
		// The delete button appears only once a non-null detail exists, because deleting needs a
		// loaded message.
		mBtnDelete.setVisibility(View.VISIBLE);
		// 记录返回的数据
		mMessage = response;

		// 分享日历或标签
		Object var = response.var;
		// The runtime class of var decides which layout is added and sets mCurrentType; if var is
		// neither class, no content row is added.
		if (var instanceof MessageDetailResponse.CalendarVar) {
			addEventLayout((MessageDetailResponse.CalendarVar) var);
			mCurrentType = TYPE_CALENDAR;
		} else if (var instanceof MessageDetailResponse.LabelVar) {
			addLabelLayout((MessageDetailResponse.LabelVar) var);
			mCurrentType = TYPE_LABEL;
		}

		// 如果为不可操作的分享
		if (response.type == TYPE_NOT_HANDLER_CALENDAR) {
			// 隐藏按钮布局和黑白名单条
			mBtnContainer.setVisibility(View.GONE);
			// Type 11 messages cannot be acted on, so both the accept/reject buttons and the tip
			// bar with the list button stay hidden, and mCurrentState stays -1.
			mButtomLay.setVisibility(View.GONE);
		} else {
			// The cast requires var to be a MessageDetailResponse.Var. Example: status 1 calls
			// setTipValues(ACCEPT), which shows the accepted tip and a white-list button, and
			// mCurrentState becomes 1; status 0 shows the accept and reject buttons.
			MessageDetailResponse.Var detailVar = (MessageDetailResponse.Var) response.var;
			// 根据不同的日历状态，显示不同的日历布局
			if (detailVar.status == 0) {
				// 等待处理
				mBtnContainer.setVisibility(View.VISIBLE);
			} else if (detailVar.status == 1) {
				// 已接受
				setTipValues(ACCEPT);
			} else if (detailVar.status == 2) {
				// 已拒绝
				setTipValues(REJECT);
			}
			// 记录日历当前状态
			mCurrentState = detailVar.status;
		}

		// 请求黑名单
		requestBlackWhiteItem();
		// 显示内容
		mMsgContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加邀请加入日历的内容显示
	 * 
	 * @param labelVar
	 */
	private void addLabelLayout(MessageDetailResponse.LabelVar labelVar) {
		// 标签容器
		LinearLayout labelLayout = (LinearLayout) mInflater.inflate(R.layout.cx_label_layout, null);
		// The row is inflated without a parent, so its width and height come from getLayoutParams
		// when it is added to mContainer.
		TextView labelTheme = (TextView) labelLayout.findViewById(R.id.cx_theme);
		TextView labelContent = (TextView) labelLayout.findViewById(R.id.cx_content);
		ImageView labelImage = (ImageView) labelLayout.findViewById(R.id.cx_label_image);

		// 设置标签主题(标签名称)
		labelTheme.setText(labelVar.labelName);
		// 设置标签包含的会议数量
		labelContent.setText(String.format(getString(R.string.cx_events_of_this_calendar), labelVar.calendarCount));
		// 设置图标显示的颜色
		try {
			// The color string comes from the server and its parsing may throw; the exception is
			// caught so the label still shows, only without its color.
			labelImage.setBackgroundColor(UiHelper.parseColor(mContext, labelVar.color));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 添加到容器
		mContainer.addView(labelLayout, getLayoutParams());
	}

	/**
	 * 添加会议的内容显示
	 * 
	 * @param calendarVar
	 */
	private void addEventLayout(MessageDetailResponse.CalendarVar calendarVar) {
		TextView eventCount = (TextView) findViewById(R.id.cx_msg_event_count);
		// The count is the number of conflicting events; for example, three entries in
		// conflictVars put 3 into the formatted string.
		eventCount.setText(String.format(getString(R.string.cx_arrage_events_this_moment), calendarVar.conflictVars.size()));
		eventCount.setVisibility(View.VISIBLE);
		// 某一条会议的显示
		LinearLayout calendarLayout = (LinearLayout) mInflater.inflate(R.layout.cx_event_layout, null);
		TextView calendarTheme = (TextView) calendarLayout.findViewById(R.id.cx_theme);
		TextView calendarContent = (TextView) calendarLayout.findViewById(R.id.cx_content);
		TextView calendarAddress = (TextView) calendarLayout.findViewById(R.id.cx_address);
		// Start and end times are both formatted with the event's calendarType, so lunar-calendar
		// events show a lunar description.
		TextView calendarStartTime = (TextView) calendarLayout.findViewById(R.id.cx_start_time);
		TextView calendarEndTime = (TextView) calendarLayout.findViewById(R.id.cx_end_time);
		// 设置主题
		calendarTheme.setText(calendarVar.title);
		// 设置内容
		calendarContent.setText(calendarVar.content);
		// 设置地址
		calendarAddress.setText(calendarVar.site);
		// 设置开始时间
		calendarStartTime.setText(CalendarUtil.getDayOfWeekDescriptionWithLunar(this, calendarVar.dtstart, calendarVar.calendarType));
		// 设置结束时间
		calendarEndTime.setText(CalendarUtil.getDayOfWeekDescriptionWithLunar(this, calendarVar.dtend, calendarVar.calendarType));
		// 添加到容器
		mContainer.addView(calendarLayout, getLayoutParams());
	}

	/**
	 * 根据内容显示不同的信息
	 * 
	 * @param status
	 *            0表示，接受 1表示拒绝
	 */
	private void setTipValues(int status) {
		// 黑白名单显示
		mTipLayout.setVisibility(View.VISIBLE);
		// Both tip views are looked up inside mTipLayout, so they come from the tip bar and not
		// from the content rows.
		ImageView tipImage = (ImageView) mTipLayout.findViewById(R.id.cx_tip_icon);
		TextView tipMessage = (TextView) mTipLayout.findViewById(R.id.cx_tip_text);
		// 隐藏底部按钮布局
		mBtnContainer.setVisibility(View.GONE);
		// 显示按钮
		mButtomLay.setVisibility(View.VISIBLE);

		// 显示内容 0表示，接受
		if (status == ACCEPT) {
			// An accepted share offers the white list; the WHITE_LIST tag is read later by
			// showAddExceptionDialog, requestAddException and AddBlackWhiteItemReceiverListener.
			tipImage.setImageResource(R.drawable.cx_ic_accept);
			tipMessage.setText(R.string.cx_accepted_and_added);
			mBtnException.setText(R.string.cx_add_white_list);
			mBtnException.setTag(WHITE_LIST);
		} else {
			// Any status other than ACCEPT is treated as a rejection and offers the black list.
			tipImage.setImageResource(R.drawable.cx_ic_reject);
			tipMessage.setText(R.string.cx_rejected);
			mBtnException.setText(R.string.cx_add_black_list);
			mBtnException.setTag(BLACK_LIST);
		}

	}

	/**
	 * 设置按钮文案
	 */
	private void setBtnExceptionValue(int status) {
		// Disabling stops the same sender from being added again, and the text switches to the
		// matching success message.
		mBtnException.setEnabled(false);
		getResources().getColor(R.color.cx_attendees_invite_accept);
		if (status == BLACK_LIST) {
			mBtnException.setText(R.string.cx_add_black_success);
		} else {
			mBtnException.setText(R.string.cx_add_white_success);
		}
	}

	/**
	 * 获取布局属性
	 * 
	 * @return
	 */
	private LinearLayout.LayoutParams getLayoutParams() {
		// Rows fill the container's width and take only the height they need.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}

	@Override
	public void onNoDoubleClick(View clickedView) {
		// Back closes the screen without setting a result, unlike a successful delete.
		if (clickedView == mLeftView) {
			finish();
		} else if (clickedView == mAcceptView) {
			// 接受
			requestDealMessage(ACCEPT);
		} else if (clickedView == mRejectView) {
			// 拒绝
			requestDealMessage(REJECT);
		} else if (clickedView == mBtnException) {
			// 黑白名单
			showAddExceptionDialog();
		} else if (clickedView == mBtnDelete) {
			// 删除
			deleteMessage();
		}
	}

	/**
	 * 添加黑白名单弹出框
	 */
	private void showAddExceptionDialog() {
		// Unboxing requires the tag set by setTipValues; the button only becomes visible through
		// that method, so a visible button always has a tag.
		int type = (Integer) mBtnException.getTag();
		DialogButtonClickListener listener = new DialogButtonClickListener() {

			// Only the right-hand add button acts; the left and middle buttons just dismiss the
			// dialog.
			@Override
			public void ClickRight() {
				// 添加黑白名单
				requestAddException();
			}

			@Override
			public void ClickMid() {
			}

			@Override
			public void ClickLeft() {
			}
		};
		// 创建弹出框
		(type == BLACK_LIST
				? DialogUtils.creataAlertDialog(this, getString(R.string.cx_add_black_dialog_title), getString(R.string.cx_add_black_dialog_content),
						getString(R.string.cx_add), getString(R.string.cx_cancel), listener)
				: DialogUtils.creataAlertDialog(this, getString(R.string.cx_add_white_dialog_title), getString(R.string.cx_add_white_dialog_content),
						getString(R.string.cx_add), getString(R.string.cx_cancel), listener)).show();
	}

	/**
	 * 删除消息
	 */
	private void deleteMessage() {
		String alertMessage = getString(R.string.cx_delete_msg_confirm);
		// A share still pending (state 0) gets an extra warning line; accepted, rejected or
		// non-actionable messages show only the basic confirmation.
		if (mCurrentState == 0) {
			// 未操作完成(已接受，已拒绝可以删除)
			alertMessage = alertMessage + "\n" + getString(R.string.cx_delete_undo_msg);
		}
		DialogUtils.creataAlertDialog(this, getString(R.string.cx_delete_label), alertMessage, getString(R.string.cx_confirm), getString(R.string.cx_cancel),
				new DialogButtonClickListener() {

					@Override
					public void ClickRight() {
						// The request is sent only after the user confirms.
						requestDeleteMessage();
					}

					@Override
					public void ClickMid() {
					}

					@Override
					public void ClickLeft() {
					}
				}).show();
	}

	/**
	 * 请求黑名单
	 */
	private void requestBlackWhiteItem() {
		GetBlackWhiteItemParser parser = new GetBlackWhiteItemParser();
		BaseEntity entity = new GetBlackWhiteItemEntity(this, parser, new GetBlackWhiteItemReceiverListener());
		// Reads the sender uin from mMessage, so this is only called from addDetailLayout after
		// mMessage has been assigned.
		entity.setRequestObj(new GetBlackWhiteItemRequest(((MessageDetailResponse.Var) mMessage.var).uin));
		// 发送请求
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * 请求添加黑白名单
	 */
	private void requestAddException() {
		int type = (Integer) mBtnException.getTag();
		OperateCalendarParser parser = new OperateCalendarParser();
		BaseEntity entity = new AddBlackWhiteItemEntity(this, parser, new AddBlackWhiteItemReceiverListener());
		AddBlackWhiteItemRequest obj = null;
		// The server's list type is 1 for white and 2 for black, the same coding
		// GetBlackWhiteItemResponse.type uses when reading it back.
		if (type == WHITE_LIST) {
			EvtLog.d(TAG, "添加白名单");
			showProgressDialog(WHITE_LIST);
			if (mMessage != null) {
				obj = new AddBlackWhiteItemRequest(((MessageDetailResponse.Var) mMessage.var).uin, 1);
			}
		} else {
			EvtLog.d(TAG, "添加黑名单");
			showProgressDialog(BLACK_LIST);
			if (mMessage != null) {
				obj = new AddBlackWhiteItemRequest(((MessageDetailResponse.Var) mMessage.var).uin, 2);
			}
		}
		// obj stays null when no detail has loaded, and the request is still sent with a null
		// body.
		entity.setRequestObj(obj);
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * 请求详细数据
	 */
	private void requestDetailData() {
		// 显示加载框
		showProgressDialog(getString(R.string.cx_dialog_loading));
		// 请求消息详情数据
		MessageDetailParser parser = new MessageDetailParser();
		// The listener gets mHandler through a weak reference, so a reply arriving after the
		// handler is collected is dropped.
		BaseEntity entity = new MessageDetailEntity(this, parser, new MessageDetailReceiverListener(mHandler));
		entity.setRequestObj(new MessageDetailRequest(mShareNo));
		// 发送请求
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * 请求处理分享信息/标签
	 * 
	 * @param status
	 *            0表示，接受 1表示拒绝
	 */
	private void requestDealMessage(int status) {
		// Without a detail, or for a type-11 message, a click does nothing and no dialog appears.
		if (null == mMessage || mMessage.type == TYPE_NOT_HANDLER_CALENDAR) {
			// 无详情或不可处理消息，不做任何操作
			return;
		}
		showProgressDialog(status);
		OperateCalendarParser parser = new OperateCalendarParser();
		BaseEntity entity = null;
		// 判断分享是日历还是标签
		if (mMessage.type == TYPE_CALENDAR) {
			// Message type 1 goes through the invite-status entity and type 2 through the
			// share-label entity; both use the same listener and request body.
			entity = new UpdateInviteStatusEntity(this, parser, new UpdateInviteStatusReceiverListener(status));
		} else if (mMessage.type == TYPE_LABEL) {
			entity = new ProcessShareLabelEntity(this, parser, new UpdateInviteStatusReceiverListener(status));
		}
		// The request uses the seqno inside the detail's var, not mShareNo from the list item,
		// together with 0 for accept or 1 for reject.
		entity.setRequestObj(new UpdateInviteStatusRequest(((MessageDetailResponse.Var) mMessage.var).seqno, status));
		// 发送请求
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * 请求删除消息
	 */
	private void requestDeleteMessage() {
		OperateCalendarParser parser = new OperateCalendarParser();
		BaseEntity entity = new DelMessageEntity(this, parser, new DelMessageReceiverListener());
		// Deletion is keyed by mShareNo, the seqno passed in from the message list.
		entity.setRequestObj(new DelMessageRequest(mShareNo));
		// 发送请求
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
	}

	/**
	 * Bridges the app-wide MessageManager to this screen so that a later login can start the
	 * detail load again.
	 */
	private class LoginReceiver implements INotifyInterface {
		@Override
		public void addObserver() {
			// Both login codes are registered here and must match the two removals in
			// deleteObserver.
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_SUCCEED, this);
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_FAILURED, this);
		}

		@Override
		public void deleteObserver() {
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_SUCCEED), this);
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_FAILURED), this);
		}

		/**
		 * Code MSG_LOGIN_SUCCEED loads the detail if it has not loaded yet. Code MSG_LOGIN_FAILURED is registered in addObserver but ignored here.
		 */
		@Override
		public void update(Observable observable, Object data) {
			Message msg = (Message) data;
			switch (msg.what) {
			case Constants.MSG_LOGIN_SUCCEED:
				if (null == mMessage) {
					requestDetailData();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the monitoring agent before the normal key handling runs.
		NBSActionInstrumentation.onKeyDownAction(keyCode, ScheduleShareDetailActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消息详情请求回调
	 */
	private static class MessageDetailReceiverListener implements IReceiverListener {

		/** 弱引用 */
		private WeakReference<Handler> ref;

		public MessageDetailReceiverListener(Handler handler) {
			// The reference is weak because this static listener may be held by the request queue
			// after the activity has gone.
			ref = new WeakReference<Handler>(handler);
		}

		@Override
		public void onReceive(AEntity receiveEntity) {
			// A handler that has been collected means the screen is gone, so the result is
			// discarded.
			Handler handler = ref.get();
			if (handler == null) {
				return;
			}
			MessageDetailEntity response = (MessageDetailEntity) receiveEntity;
			if (response.success) {
				DroidType droidType = response.mType;
				if (null != droidType) {
					MessageDetailResponse result = (MessageDetailResponse) droidType;
					// An errorCode of 200 is treated as the item no longer existing, both here and
					// on failure. Example: success with errorCode 200 shows the not-exist toast,
					// and failure with any other code shows the loading-failed toast.
					if (result.errorCode == 200) {
						// 日历不存在
						handler.sendEmptyMessage(MSG_DETAIL_NOT_EXIST);
					} else {
						// 数据获取成功
						EvtLog.d(TAG, result.toString());
						// The parsed response is carried in msg.obj so that onHandleMessage can
						// hand it to addDetailLayout.
						Message msg = Message.obtain();
						msg.what = MESSAGE_DETAIL;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}
			} else {
				if (response.errorCode == 200) {
					// 日历不存在
					EvtLog.d(TAG, "此日历或活动不存在");
					handler.sendEmptyMessage(MSG_DETAIL_NOT_EXIST);
				} else {
					// 数据获取失败
					handler.sendEmptyMessage(LOADING_FAILED);
				}
			}
		}
	}

	/**
	 * 接受或者拒绝操作回调
	 */
	private class UpdateInviteStatusReceiverListener implements IReceiverListener {

		/** status接受或拒绝 */
		private int type;

		public UpdateInviteStatusReceiverListener(int type) {
			this.type = type;
		}

		@Override
		public void onReceive(AEntity receiveEntity) {
			UpdateInviteStatusEntity response = (UpdateInviteStatusEntity) receiveEntity;
			if (response.success) {
				DroidType droidType = response.mType;
				if (null != droidType) {
					EvtLog.d(TAG, ((OperateCalendarResponse) droidType).toString());
					EvtLog.d(TAG, "接受拒绝响应：" + type);
					if (type == ACCEPT) {
						// Records the server-side status, accepted as 1 and rejected as 2, so a
						// later delete no longer shows the pending-share warning.
						mCurrentState = 1;
					} else if (type == REJECT) {
						mCurrentState = 2;
					}
					// type is ACCEPT or REJECT and doubles as the handler code that shows the
					// matching tip.
					mHandler.sendEmptyMessage(type);
					return;
				}
			}
			// 操作失败
			mHandler.sendEmptyMessage(OPERATE_FAILED);
		}
	}

	/**
	 * 添加黑白名单回调
	 */
	private class AddBlackWhiteItemReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity receiveEntity) {
			AddBlackWhiteItemEntity response = (AddBlackWhiteItemEntity) receiveEntity;
			if (response.success) {
				DroidType droidType = response.mType;
				if (null != droidType) {
					EvtLog.d(TAG, ((OperateCalendarResponse) droidType).toString());
					// Reposts the button tag as the handler code; for example, tag 4 reaches the
					// WHITE_LIST case, which syncs and disables the button.
					int type = (Integer) mBtnException.getTag();
					mHandler.sendEmptyMessage(type);
					return;
				}
			}
			// 操作失败
			mHandler.sendEmptyMessage(OPERATE_FAILED);
		}
	}

	/**
	 * 获取黑白名单
	 */
	private class GetBlackWhiteItemReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity receiveEntity) {
			GetBlackWhiteItemEntity response = (GetBlackWhiteItemEntity) receiveEntity;
			if (response.success) {
				DroidType droidType = response.mType;
				if (null != droidType) {
					GetBlackWhiteItemResponse result = (GetBlackWhiteItemResponse) droidType;
					EvtLog.d(TAG, result.toString());
					// Type 1 means the sender is already white-listed and 2 means black-listed;
					// any other type or a failed lookup posts nothing, which leaves the list
					// button enabled.
					if (result.type == 1) {
						// 白名单
						mHandler.sendEmptyMessage(WHITE_LIST);
					} else if (result.type == 2) {
						// 黑名单
						mHandler.sendEmptyMessage(BLACK_LIST);
					}
				}
			}
		}
	}

	/**
	 * 删除消息请求回调
	 */
	private class DelMessageReceiverListener implements IReceiverListener {
		@Override
		public void onReceive(AEntity receiveEntity) {
			DelMessageEntity response = (DelMessageEntity) receiveEntity;
			if (response.success) {
				DroidType droidType = response.mType;
				if (null != droidType) {
					OperateCalendarResponse result = (OperateCalendarResponse) droidType;
					EvtLog.d(TAG, "删除消息成功：" + result.toString());
					// Success ends the screen with a result in deleteMsgSuccess; a failure or
					// empty body falls through to MSG_DEL_FAILURE.
					mHandler.sendEmptyMessage(MSG_DEL_SUCCESS);
					return;
				}
			}
			mHandler.sendEmptyMessage(MSG_DEL_FAILURE);
		}
	}

	// 埋点
	@Override
	protected void onRestart() {
		// The restart begin and end hooks wrap super.onRestart so the agent times only the
		// framework work.
		NBSAppInstrumentation.activityRestartBeginIns(ScheduleShareDetailActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	// 埋点
	@Override
	protected void onResume() {
		// Same pattern for resume: the begin and end hooks bracket super.onResume.
		NBSAppInstrumentation.activityResumeBeginIns(ScheduleShareDetailActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	// 埋点
	@Override
	protected void onStart() {
		// Tells the agent's state monitor the activity started, which is how it tracks whether the
		// app is in the foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted(ScheduleShareDetailActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	// 埋点
	@Override
	protected void onStop() {
		// Reports the stop before super.onStop; no end hook follows.
		NBSApplicationStateMonitor.getInstance().activityStopped(ScheduleShareDetailActivity.class.getName());
		super.onStop();
	}

}
