/*
 * Shows one calendar event passed in the launching Intent, fills the detail views from that
 * VEvent, and offers back, edit, delete and share through onNoDoubleClick. onCreate binds views
 * with ensureUi before init, which starts the ServiceManager connection, reads the account,
 * creates the SafeHandler and login observer, then renders the fields with initView. Attendees
 * load in onResume: the first resume asks the server and later resumes read the local database.
 * Both paths set mAttendees and post message 1, whose handler hides the progress bar and rebuilds
 * the attendee rows. A login-success notification triggers another server fetch, and events of
 * subscribed calendars skip attendee loading entirely.
 */
package cn.evledex.calendar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CalendarDetailEntity;
import cn.evledex.calendar.net.model.request.CalendarDetailRequest;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.parsers.CalendarDetailParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.ui.entity.ShareAppInfo;
import cn.evledex.calendar.ui.widget.CricleView;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.ui.widget.dialog.ShceduleShareDialog;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.calendar.utils.DialogUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.library.base.INotifyInterface;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * 日程详情
 */
@NBSInstrumented
public class ScheduleDetailActivity extends BaseActivtiy implements SafeHandler.OnHandlerMessage {

	private static final String TAG = "ScheduleDetailActivity";
	
	/**
	 * Intent extra key; the launching Intent must carry a Serializable VEvent under it, otherwise
	 * onCreate finishes the activity at once.
	 */
	public static final String SCHEDULE_KEY = "schedule";
	
	/**
	 * Request code for the editor; onActivityResult matches it before reloading the event from the
	 * returned Intent.
	 */
	private static final int REQUESTCODE_EDIT = 0;
	
	public NBSTraceUnit _nbs_trace;
	
	private Context mContext;
	
	/**
	 * SafeHandler that routes every posted message to onHandleMessage; it is created only in init,
	 * and the message number is never inspected.
	 */
	private Handler mHandler;
	
	/**
	 * Set from the Intent and replaced after an edit; init, initView, onResume and the attendee
	 * code all read it without a null check.
	 */
	private VEvent mEvent;
	/** 事件所属日历的信息 */
	private CalendarDetailResponse.CalendarDetailVar calendarDetailVar;
	
	/**
	 * Account name from preferences, or empty when none is stored; it scopes the local attendee
	 * queries and filters the user's own rows.
	 */
	private String mAccount;
	
	/**
	 * Stays false until the first onResume, so only that first resume goes to the server and later
	 * ones read the database.
	 */
	private boolean mInit;
	
	private LoginReceiver mLoginReceiver;
	
	private ImageView mBack;
	
	private ImageView mEdit;
	
	private ImageView mDelete;
	
	private ImageView mShare;
	
	private CricleView mColorView;
	
	private TextView mTitle;
	
	private TextView mContentView;
	
	private TextView mAddressView;
	
	private TextView mStartTimeView;
	
	private TextView mEndTimeView;
	
	private TextView mRepeatView;
	
	private TextView mRemindView;
	
	private TextView mAttendeesEmptyView;
	
	private LinearLayout mAttendeesContainerView;
	
	private ProgressBar mAttendeesProgressBar;
	
	private RelativeLayout mAttendeesLayout;
	
	private View mAttendeesDivider;
	
	/** 与会人 */
	private List<Attendees> mAttendees;
	
	/** 某些有耗时操作，放后台服务中处理，回调函数对象 */
	private ServiceManager mServiceManager;
	/** 某些有耗时操作，放后台服务中，一旦创建该对象，则说明Service端也应已起来 */
	private ServiceRequest mServiceRequest;

	/**
	 * 初始化数据
	 */
	private void init() {
		EvtLog.d(TAG, "事件：" + mEvent);
		// The connection callback may arrive later, so mServiceRequest stays null until it fires
		// and the delete path checks for that.
		mServiceManager = new ServiceManager(this, 
				new ServiceManagerCallBack() {
					
					@Override
					public void serviceConnected(ServiceRequest request) {
						mServiceRequest = request;
					}
				});
		mAccount = AccountPreferences.getInstance(this).getString("account", "");
		// Must exist before any attendee load posts message 1; init runs in onCreate, ahead of the
		// first onResume.
		mHandler = new SafeHandler(this);
		mLoginReceiver = new LoginReceiver();
		// Registers for login messages so a later successful login refetches attendees; onDestroy
		// unregisters.
		mLoginReceiver.addObserver();
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		setColorView(mColorView, mEvent.getColor());
		setTextView(mTitle, getEventTitle(mEvent));
		setTextView(mContentView, mEvent.getContent());
		setTextView(mAddressView, mEvent.getSite());
		setTextView(mStartTimeView, CalendarUtil.getDayOfWeekDescriptionWithLunar(this, mEvent.getDtstart(), mEvent.getCalendarType()));
		setTextView(mEndTimeView, CalendarUtil.getDayOfWeekDescriptionWithLunar(this, mEvent.getDtend(), mEvent.getCalendarType()));
		// Reminder is shown as off when enable is 0, or when enable is 1 with both the email and
		// SMS flags at 0. Email wins when both flags are 1, for example enable=1, email=1, sms=1
		// gives the mail text. When no branch matches, the view keeps its previous text.
		if (mEvent.getEnable() == 0 || 
				(mEvent.getEnable() == 1 && mEvent.getRecMyEmail() == 0 && mEvent.getRecMySms() == 0)) {
			setTextView(mRemindView, getString(R.string.cx_not_remind));
		} else if (mEvent.getRecMyEmail() == 1) {
			setTextView(mRemindView, String.format(getResources().getString(R.string.cx_remind_mail_xliff), 
					VEventUtil.getRemindDescription(mEvent.getBeforeType(), mEvent.getBeforeTime())));
		} else if (mEvent.getRecMySms() == 1) {
			setTextView(mRemindView, String.format(getResources().getString(R.string.cx_remind_sms_xliff), 
					VEventUtil.getRemindDescription(mEvent.getBeforeType(), mEvent.getBeforeTime())));
		}
		setTextView(mRepeatView, VEventUtil.getRepeatDescription(this, mEvent.getSendInterval(), mEvent.getDateFlag()));
		// Shared and subscribed events hide delete, and subscribed events also hide the attendee
		// section; these views are only ever set to GONE, so a second initView pass never shows
		// them again.
		if (mEvent.getIsSharedCalendar() == 1 || mEvent.getIsSubCalendar() == 1) {
			mDelete.setVisibility(View.GONE);
		}
		if (mEvent.getIsSubCalendar() == 1) {
			mAttendeesLayout.setVisibility(View.GONE);
			mAttendeesDivider.setVisibility(View.GONE);
		}
	}

	private void directToEditEvent() {
		Intent intent = new Intent(this, AddScheduleActivity.class);
		// calendarDetailVar is still null unless a server response has succeeded; the editor's
		// result comes back through onActivityResult.
		intent.putExtra("event", mEvent);
		intent.putExtra("calendarDetail", calendarDetailVar);
		startActivityForResult(intent, REQUESTCODE_EDIT);
    }
	
	private void onBack() {
		finish();
	}
	
	private void onDelete() {
		// Only asks for confirmation; the deletion itself happens in
		// DialogClickListener.ClickRight.
		DialogUtils.creataAlertDialog(
				this, 
				getString(R.string.cx_message_notice), 
				getString(R.string.cx_confirm_del_event), 
				getString(R.string.cx_confirm), 
				getString(R.string.cx_cancel), 
				new DialogClickListener()).show();
	}
	
	/**
	 * 弹出分享日程应用列表
	 */
	private void initSharePopupWindow(View anchor) {
		// Offers every activity that accepts a text/plain ACTION_SEND; picking one launches that
		// exact component with the text from getShareText.
		List<ShareAppInfo> appInfoList = getShareAppList();
		ShareAdapter adapter = new ShareAdapter(this, getLayoutInflater(), appInfoList);
		DialogUtils.showShareDialog(
				this, 
				adapter, 
				new ShceduleShareDialog.ShareItemClickListener() {
					@Override
					public void onItemClick(ShareAppInfo appInfo) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						// An explicit component sends the share straight to the chosen app instead
						// of going through the system chooser.
						intent.setComponent(new ComponentName(appInfo.getPkgName(), appInfo.getAppLauncherClassName()));
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, getShareText());
						// NEW_TASK lets the receiving app open in its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
		}).show();
	}
	
	/**
	 * 获取可供分享的app信息
	 * 
	 * @return ShareAppInfo
	 */
	private List<ShareAppInfo> getShareAppList() {
		List<ShareAppInfo> appInfoList = new ArrayList<>();
		PackageManager pkgMgr = getPackageManager();         
		List<ResolveInfo> shareAppList = getShareApps(this);
		// A null query result is passed on as null rather than as an empty list.
		if (shareAppList == null) {
			return null;
		}

		for (ResolveInfo ri : shareAppList) {
			ShareAppInfo appInfo = new ShareAppInfo();
			appInfo.setPkgName(ri.activityInfo.packageName);
			appInfo.setAppLauncherClassName(ri.activityInfo.name);
			// Label and icon are loaded through the PackageManager for each resolved activity.
			appInfo.setAppName(ri.loadLabel(pkgMgr).toString());
			appInfo.setAppIcon(ri.loadIcon(pkgMgr));
			appInfoList.add(appInfo);
		}
		return appInfoList;
	}
	
	public List<ResolveInfo> getShareApps(Context ctx) {
		new ArrayList<ResolveInfo>();
		// Flags 0: returns activities matching ACTION_SEND with the default category and type
		// text/plain.
		return ctx.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain"), 0);
	}
	
	/**
	 * 获取分享内容
	 */
	private String getShareText() {
		StringBuilder shareText = new StringBuilder();
		// Built as the cx_share template filled with title and duration, then content and site
		// each prefixed with a full-width comma when non-empty, then cx_share_suffix. For example,
		// content "Room" and an empty site give template + "，Room" + suffix.
		shareText.append(getString(R.string.cx_share, mEvent.getTitle(), getShareDurationText()));
		if (!StringUtil.isNullOrEmpty(mEvent.getContent())) {
			shareText.append("，").append(mEvent.getContent());
		}
		if (!StringUtil.isNullOrEmpty(mEvent.getSite())) {
			shareText.append("，").append(mEvent.getSite());
		}
		shareText.append(getString(R.string.cx_share_suffix));
		
		return shareText.toString();
	}
	
	private String getShareDurationText() {
		// Calendar.getInstance uses the default time zone, so "same day" means the same local
		// date.
		Calendar dtstart = Calendar.getInstance();
		dtstart.setTimeInMillis(mEvent.getDtstart());
		Calendar dtend = Calendar.getInstance();
		dtend.setTimeInMillis(mEvent.getDtend());
		// Same day: start description plus only the end clock time, for example an event from
		// 09:00 to 10:30 gives "<start description> -- 10:30". Otherwise both full day
		// descriptions are used.
		if (CalendarUtil.isSameDay(dtstart, dtend)) {
			return CalendarUtil.getDayOfWeekDescription(this, mEvent.getDtstart())
					+ " -- " + DateUtil.getDateToString(new Date(mEvent.getDtend()), "HH:mm");
		} else {
			return CalendarUtil.getDayOfWeekDescription(this, mEvent.getDtstart())
					+ " -- " + CalendarUtil.getDayOfWeekDescription(this, mEvent.getDtend());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result that carries an Intent replaces mEvent, because resultCode is not checked; a
		// result with no data keeps the current event.
		if (requestCode == REQUESTCODE_EDIT && data != null) {
			mEvent = (VEvent) data.getSerializableExtra("event");
			// Redraws the fields; attendees refresh in the onResume that follows, which reads the
			// database because mInit is already true.
			initView();
		}
	}

	private void setAttendeesContainerView() {
		// Nothing to show: display the empty label and drop rows left from an earlier pass.
		if (mAttendees == null || mAttendees.isEmpty()) {
			mAttendeesEmptyView.setVisibility(View.VISIBLE);
			mAttendeesContainerView.removeAllViews();
			return;
		}
		
		mAttendeesEmptyView.setVisibility(View.GONE);
		
		Resources resources = getResources();
		String[] statusArray = resources.getStringArray(R.array.cx_attendees_status);
		// Colours follow the same order as the status strings, so an attendee's status value
		// indexes both arrays: 0 no feedback, 1 accepted, 2 refused, going by the resource names.
		int[] statusColors = {
				resources.getColor(R.color.cx_attendees_invite_not_feedback), 
				resources.getColor(R.color.cx_attendees_invite_accept), 
				resources.getColor(R.color.cx_attendees_invite_refuse)
		};
		// Clearing first keeps repeated handler messages from stacking duplicate rows.
		mAttendeesContainerView.removeAllViews();
		for (Attendees attendees : mAttendees) {
			// Rows missing the inviter uin or the email cannot be shown or filtered, so they are
			// skipped.
			if (StringUtil.isNullOrEmpty(attendees.getInviterUin()) ||
					StringUtil.isNullOrEmpty(attendees.getRecEmail())) {
				continue;
			}
			// 邀请人自己不需要显示
			if ((calendarDetailVar != null && calendarDetailVar.uin.equals(attendees.getInviterUin())) ||
					attendees.getRecEmail().contains(mAccount) ||
					attendees.getRecMobile().contains(mAccount)) {
				// The owner match applies only once calendarDetailVar has loaded; the email and
				// mobile tests are substring matches against mAccount.
				continue;
			}
			View itemView = LayoutInflater.from(this).inflate(R.layout.cx_attendees_item, null);
			TextView nameView = (TextView) itemView.findViewById(R.id.cx_name);
			TextView statusView = (TextView) itemView.findViewById(R.id.cx_status);
			setTextView(nameView, attendees.getRecEmail());
			setTextView(statusView, statusArray[attendees.getStatus()]);
			statusView.setTextColor(statusColors[attendees.getStatus()]);
			mAttendeesContainerView.addView(itemView);
		}
		// If every entry was filtered out, the empty label is shown even though the list was
		// non-empty.
		if (mAttendeesContainerView.getChildCount() <= 0) {
			mAttendeesEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化Ui
	 */
	private void ensureUi() {
		// Must run after setContentView and before initView, which writes into these fields.
		mBack = (ImageView) findViewById(R.id.cx_btn_back);
		mEdit = (ImageView) findViewById(R.id.cx_btn_edit);
		mDelete = (ImageView) findViewById(R.id.cx_btn_del);
		mShare = (ImageView) findViewById(R.id.cx_btn_share);
		mColorView = (CricleView) findViewById(R.id.cx_iv_color);
		mTitle = (TextView) findViewById(R.id.cx_tv_title);
		mContentView = (TextView) findViewById(R.id.cx_tv_content);
		mAddressView = (TextView) findViewById(R.id.cx_tv_address);
		mStartTimeView = (TextView) findViewById(R.id.cx_tv_dtstart);
		mEndTimeView = (TextView) findViewById(R.id.cx_tv_dtend);
		mRepeatView = (TextView) findViewById(R.id.cx_tv_repeat);
		mRemindView = (TextView) findViewById(R.id.cx_tv_remind);
		mAttendeesEmptyView = (TextView) findViewById(R.id.cx_tv_attendees_empty);
		mAttendeesContainerView = (LinearLayout) findViewById(R.id.cx_rl_attendees_container);
		mAttendeesProgressBar = (ProgressBar) findViewById(R.id.cx_tv_attendees_pb);
		mAttendeesLayout = (RelativeLayout) findViewById(R.id.cx_rl_attendees);
		mAttendeesDivider = findViewById(R.id.cx_divider_attendees);
		
		// onNoDoubleClick below tells the clicks apart by comparing the clicked view with these
		// four fields.
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}
	
	private void setColorView(CricleView view, String color) {
		// A colour string that fails to parse is printed and the view keeps its current colour.
		try {
			view.setColor(UiHelper.parseColor(mContext, color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setTextView(TextView view, String text) {
		// A null value leaves the view's existing text in place, including text from an earlier
		// initView pass.
		if (text != null) {
			view.setText(text);
		}
	}
	
	/**
	 * 获取事件的标题
	 */
	private String getEventTitle(VEvent vEvent) {
		if (vEvent == null) {
			return "";
		}
		// Birthday events get the cx_birthday string appended to the title.
		if (vEvent.getSpecialType() == VEvent.SPECIALTYPE_BIRTHDAY) {
			return vEvent.getTitle() + mContext.getString(R.string.cx_birthday);
		}
		return vEvent.getTitle();
	}
	
	private void getAttendeesFromServer() {
		// Calendar type sent to the server: 0 by default, then 1 invited, 2 shared, 3 subscribed,
		// checked in that order, so an event flagged both invited and shared sends "1".
		String cal_type = "0";
		if (mEvent.getIsInvitedCalendar() == 1) {
			cal_type = "1";
		} else if (mEvent.getIsSharedCalendar() == 1) {
			cal_type = "2";
		} else if (mEvent.getIsSubCalendar() == 1) {
			cal_type = "3";
		}
		// The spinner is hidden again in onHandleMessage.
		if (mAttendeesProgressBar.getVisibility() == View.GONE) {
			mAttendeesProgressBar.setVisibility(View.VISIBLE);
		}
		// When offline, database attendees are shown right away, and the method still goes on to
		// send the request below.
		if (!TelephoneUtil.isNetworkAvailable()) {
			mAttendees = getAttendeesFromDb();
			mHandler.sendEmptyMessage(1);
		}
		final IReceiverListener lis = new CalendarDetailReceiverListener();
		final BaseEntity mEntity = new CalendarDetailEntity(ScheduleDetailActivity.this, new CalendarDetailParser(), lis);
		// The event's seq_no together with cal_type identifies the calendar detail to fetch.
		mEntity.setRequestObj(new CalendarDetailRequest(mEvent.getSeq_no(), cal_type));
		// The reply is delivered to CalendarDetailReceiverListener.onReceive.
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(mEntity);
	}
	
	private class CalendarDetailReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity entity) {
			CalendarDetailEntity mEntity = (CalendarDetailEntity) entity;
			// A server result is used only when the success flag is set, the code is "S_OK" and
			// mType is non-null; any other outcome falls through to the database.
			if (mEntity.success && "S_OK".equals(mEntity.code)) {
				DroidType responseData = mEntity.mType;
				if (responseData != null) {
					CalendarDetailResponse response = (CalendarDetailResponse) responseData;
					// Kept for the owner filter in setAttendeesContainerView and for the extra
					// passed to the editor.
					calendarDetailVar = response.calendarDetailVar;
					mAttendees = AttendeesUtil.converToAttendeesList(
							response.vars, mAccount, mEvent.getId());
					// Database failures are printed only, and the fetched list is still displayed.
					try {
						// Local rows are replaced, by deleting them and then batch-inserting the
						// new ones, only for events with a server seq_no whose dirty flag is not
						// 1.
						if (!StringUtil.isNullOrEmpty(mEvent.getSeq_no()) && 
								mEvent.getDirty() != 1) {
							removeLocalAttendees(mAccount, mEvent.getId());
							// 保存到本地
							addAttendeesOnLocal(mAttendees);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
					// Returning skips the database fallback below.
					return;
				}
			}
			// Failed or empty response: show whatever is stored locally.
			mAttendees = getAttendeesFromDb();
			mHandler.sendEmptyMessage(1);
		}
		
	}
		
	private int removeLocalAttendees(String account, long eventId) {
		// Deletes stored attendees for this account and event id and returns what the DAO reports.
		return DaoManagerFactory.getDaoManager()
								.getDataHelper(AttendeesDao.class, Attendees.class)
								.deleteAttendeesRecord(account, eventId);
	}
	
	private boolean addAttendeesOnLocal(List<Attendees> attendees) throws Exception {
		return DaoManagerFactory.getDaoManager()
								.getDataHelper(AttendeesDao.class, Attendees.class)
								.batchInsert(attendees);
	}
	
	private List<Attendees> getAttendeesFromDb() {
		// Shows the spinner itself because onResume calls this directly, without going through
		// getAttendeesFromServer.
		if (mAttendeesProgressBar.getVisibility() == View.GONE) {
			mAttendeesProgressBar.setVisibility(View.VISIBLE);
		}
		return DaoManagerFactory.getDaoManager()
								.getDataHelper(AttendeesDao.class, Attendees.class)
								.queryAttendeesList(mAccount, mEvent.getId());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 监控
		NBSTraceEngine.startTracing(ScheduleDetailActivity.class.getName());
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// The layout must be in place before ensureUi looks up its views.
		setContentView(R.layout.cx_schedule_detail_layout);
		ensureUi();
		Intent data = getIntent();
		if (null != data) {
			mEvent = (VEvent) data.getSerializableExtra(SCHEDULE_KEY);
			// With no event there is nothing to show, so the activity closes without running init.
			if (null == mEvent) {
				finish();
			} else {
				init();
				// Applies the font to the whole window after the fields are filled.
				UiHelper.changeSTHeitiLightFonts(this, (ViewGroup)getWindow().getDecorView());
			}
		} else {
			finish();
		}
		// 监控
		NBSAppInstrumentation.activityCreateEndIns();	
	}
	
	@Override
	public void onNoDoubleClick(View v) {
		if (v == mBack) {
			onBack();
		} else if (v == mEdit) {
			directToEditEvent();
		} else if (v == mDelete) {
			onDelete();
		} else if (v == mShare) {
			initSharePopupWindow(mShare);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover the case where onCreate finished early and init never ran.
		if (mServiceManager != null) {
			mServiceManager.close();
		}
		if (mLoginReceiver != null) {
			mLoginReceiver.deleteObserver();
		}
	}

	private class DialogClickListener implements DialogButtonClickListener {
		
		@Override
		public void ClickRight() {
			long result = -1;
			// An event without a seq_no is deleted outright; one with a seq_no is marked invisible
			// instead. A return of -1 means failure.
			if (StringUtil.isNullOrEmpty(mEvent.getSeq_no())) {
				result = CalendarController.getFromContext(mContext).deleteEventById(mEvent.getId(), true);
			} else {
				result = CalendarController.getFromContext(mContext).invisibleEventById(mEvent.getId(), true);
			}
			if (result != -1) {
				// Sync is requested only if the service connection has already called back.
				if (mServiceRequest != null) {
					mServiceRequest.syncNow();
				}
				ToastUtils.showToast(ScheduleDetailActivity.this, R.string.cx_del_success);
				finish();
			} else {
				ToastUtils.showToast(ScheduleDetailActivity.this, R.string.cx_del_failure);
			}
		}
		
		@Override
		public void ClickMid() {
		}
		
		@Override
		public void ClickLeft() {
		}
	}
	
	
	@Override
	public void onHandleMessage(Message msg) {
		// Every message ends a load, so the spinner is hidden before the rows are rebuilt.
		if (mAttendeesProgressBar.getVisibility() == View.VISIBLE) {
			mAttendeesProgressBar.setVisibility(View.GONE);
		}
		setAttendeesContainerView();
	}
	
	private class LoginReceiver implements INotifyInterface {

		@Override
		public void addObserver() {
			// Both ids are registered, but update acts only on MSG_LOGIN_SUCCEED. Observers are
			// removed again in onDestroy.
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_SUCCEED, this);
			MessageManager.getInstance(mContext).addOberver(Constants.MSG_LOGIN_FAILURED, this);
		}

		@Override
		public void deleteObserver() {
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_SUCCEED), this);
			MessageManager.getInstance(mContext).deleteOberver(Integer.valueOf(Constants.MSG_LOGIN_FAILURED), this);
		}

		@Override
		public void update(Observable observable, Object data) {
			// The notification payload is a Message, and its what field names the login outcome.
			Message msg = (Message) data;
			// 仅在收到 MSG_LOGIN_SUCCEED 消息时重新获取与会人
			if (msg.what == Constants.MSG_LOGIN_SUCCEED
					&& mEvent.getIsSubCalendar() != 1) {
				getAttendeesFromServer();
			}
		}

	}
	
	@Override
	protected void onResume() {
		// 监控
		NBSAppInstrumentation.activityResumeBeginIns(ScheduleDetailActivity.class.getName());
		super.onResume();
		// Subscribed-calendar events show no attendees, so no load is started.
		if (mEvent.getIsSubCalendar() == 1) {
			// 不需要获取与会人的情况
			// 监控
			NBSAppInstrumentation.activityResumeEndIns();
			return;
		}
		// The first resume fetches from the server; later resumes, for example returning from the
		// editor, read only the database.
		if (!mInit) {
			mInit = true;
			getAttendeesFromServer();
		} else {
			mAttendees = getAttendeesFromDb();
			mHandler.sendEmptyMessage(1);
		}
		// 监控
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控
		NBSActionInstrumentation.onKeyDownAction(keyCode, ScheduleDetailActivity.class.getName());
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		// 监控
		NBSAppInstrumentation.activityRestartBeginIns(ScheduleDetailActivity.class.getName());
		super.onRestart();
		// 监控
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onStart() {
		// 监控
		NBSApplicationStateMonitor.getInstance().activityStarted(ScheduleDetailActivity.class.getName());
		super.onStart();
		// 监控
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
		// 监控
		NBSApplicationStateMonitor.getInstance().activityStopped(ScheduleDetailActivity.class.getName());
		super.onStop();
	}
}
