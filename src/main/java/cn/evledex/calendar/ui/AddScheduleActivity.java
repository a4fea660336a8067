/*
 * Drives the screen that creates a new schedule entry or edits one passed in the launch intent.
 * onCreate fixes the default start and end times and switches to edit mode when an event extra is
 * present. init then binds views and listeners and starts a background task that loads labels,
 * reminder choices and stored attendees before it fills the spinners and, when editing, copies the
 * event into the form. Spinner and dialog callbacks write into mStartCal, mEndCal, the repeat
 * fields and mEvent. The right title button validates with check, and submit saves locally, stores
 * attendees on a worker thread and asks the sync service to push changes. A separate network
 * request fetches the free SMS count, which reaches the label through SafeHandler.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.lunar.LunarUtil;
import cn.evledex.calendar.net.entity.InitCalendarEntity;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.calendar.parsers.InitCalendarParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.ui.contact.ContactActivity;
import cn.evledex.calendar.ui.entity.IntervalDescriptor;
import cn.evledex.calendar.ui.widget.CricleView;
import cn.evledex.calendar.ui.widget.EdittextOnFocusChangeListener;
import cn.evledex.calendar.ui.widget.EdittextOnTextChangedListener;
import cn.evledex.calendar.ui.widget.EdittextOnkeyListener;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.calendar.utils.DialogUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.calendar.widget.AttendeesEditor;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新建日程/编辑日程界面
 */
@NBSInstrumented
public class AddScheduleActivity extends BaseActivtiy implements
		AdapterView.OnItemSelectedListener, SafeHandler.OnHandlerMessage {

	/**
	 * Return codes of checkEmpty. check() compares against the literals 1 and 2, and finish()
	 * against 0, so these numbers must keep their values.
	 */
	private final static int CHECK_TEXT_EMPTY = 1;
	private final static int CHECK_TEXT_FACE = 2;
	private final static int CHECK_TEXT_SUCCESS = 0;
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private final static int REPEAT_CODE = 1;
	private final static int ATTENDEES_CODE = 2;
	/**
	 * Message what-value used by InitCalendarReceiverListener and matched in onHandleMessage.
	 */
	private final static int MSG_SMS_COUNT_SUCCESS = 1;
	/**
	 * Hours added in onCreate, first to the start time when an intent date is given and then from
	 * start to end, so a new event defaults to one hour long.
	 */
	private final static int DELAY_HOURS = 1;
	/**
	 * Selects which calendar setDateAndTime, showDateDialog and showTimeDialog act on. Any value
	 * other than START_FLAG is treated as the end side.
	 */
	private final static int START_FLAG = 1;
	private final static int END_FLAG = 2;

	/**
	 * Intent extra keys. DATE_KEY carries a Calendar giving a new event's day. EVENT_KEY carries a
	 * VEvent whose presence turns on edit mode, and it is also returned in the result.
	 * CALENDARDETAIL_KEY carries details whose uin filters attendees. ATTENDEES_KEY carries the
	 * list exchanged with ContactActivity.
	 */
	public static final String DATE_KEY = "date";
	public static final String EVENT_KEY = "event";
	public static final String CALENDARDETAIL_KEY = "calendarDetail";
	public static final String ATTENDEES_KEY = "attendees";

	private final static String TAG = "AddScheduleActivity";

	public NBSTraceUnit _nbs_trace;

    /**
     * Optional details from the intent. In initValues, stored attendees whose inviter uin ends
     * with its uin are not shown.
     */
    private CalendarDetailResponse.CalendarDetailVar calendarDetailVar;
	private EditText mThemeView;
	private EditText mContentView;
	private EditText mAddressView;
	private CheckBox mAllDayView;
	private CheckBox mLunarView;
	private TextView mStartDateView;
	private TextView mStartTimeView;
	private TextView mEndDateView;
	private TextView mEndTimeView;
	private TextView mRepeatView;
	private RadioGroup mRadioGroup;
	private TextView mSmsChargeInfor;
	private ComposeRelativeLayout mAttendeesComposeLayout;
	private View mRightView;
	private View mLeftView;
	private View mContactImgView;
	private TextView mMoreTitleView;

	private Spinner mSpnLabel;
	private Spinner mSpnInterval;
	private Spinner mSpnRemindType;

	/**
	 * Start moment of the event. It begins as the current time and is adjusted in onCreate, by the
	 * date and time dialogs and by the all-day switch. mEndCal is created in onCreate as a clone
	 * of it.
	 */
	private Calendar mStartCal = Calendar.getInstance();
	private Calendar mEndCal;
	/**
	 * Set by changeDateStyle to yyyy-MM-dd text, or to the lunar numeric form when lunar mode
	 * succeeds.
	 */
	private String current_Date_Str_star;
	private String current_Date_Str_end;
	/**
	 * Event being built. When editing, onCreate replaces it with a copy of the intent event, so
	 * form changes leave mTempEvent untouched; submit compares the two.
	 */
	private VEvent mEvent = new VEvent();

	/**
	 * Set in init before initTask runs, and read by getLabelData to choose between all labels and
	 * only the editable ones.
	 */
	private boolean mGetAllLables = false;// 是否获取所有标签，默认为否
	private boolean mIsAllDay;
	private boolean mIsLunar = false;
	private boolean mIsEditMode;
	/**
	 * Set true when the invite editor is touched and false once clearAttendeesEditorFocus has
	 * cleared its focus. Focus is therefore cleared at most once per touch of the editor.
	 */
	private boolean mIsIllegalityContact = true;
	/**
	 * True from onCreate in edit mode until initValues finishes. While it is true, ticking the
	 * all-day box does not reset the loaded times to midnight.
	 */
	private boolean mIsInitEdit;

	private List<Label> mLabels;
	private List<IntervalDescriptor> mIntervals;
	private String[] mRemindTypes;

	private String mAccount;

	/**
	 * Repeat type and its date flag, taken from RepeatSettingActivity or from the edited event.
	 * mDateFlag defaults to today's month and day formatted as four digits, MMdd.
	 */
	private int mSendInterval = 0;
	private String mDateFlag = new SimpleDateFormat("MMdd", Locale
			.getDefault()).format(new Date());
	/**
	 * Event passed in for editing, or null for a new one. mTempAttendees holds its stored
	 * attendees, and mAttendees holds the compose layout's list captured at submit time.
	 */
	private VEvent mTempEvent;
	private List<Attendees> mTempAttendees = null;
	private List<Attendees> mAttendees = null;

	private Context mContext;
	private ServiceManager mServiceManager;
	private ServiceRequest mServiceRequest;
	private Handler mHandler;
	private EdittextOnTextChangedListener mTextWatcher;
	private AttendeesEditor mInviteView;

	// 触摸其他控件时，让联系人编辑器失去焦点
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		// Returns false so the touched view still handles the touch itself. Touching the editor
		// re-arms mIsIllegalityContact, and touching any other registered view may clear the
		// editor's focus.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == mInviteView) {
				mIsIllegalityContact = true;
			} else {
				clearAttendeesEditorFocus(null);
			}
			return false;
		}
	};

	/**
	 * 在本地数据库添加参与者
	 *
	 * @param rowId
	 *            日程在数据库中的id
	 * @param dao
	 *            用来查询日程
	 */
	private void addAttendeesOnLocal(final long rowId, final VEventDao dao) {
		// The Runnable's fields are initialised when it is constructed, so queryEventByRowId runs
		// on the calling thread. Only run() executes on the new thread.
		Runnable runnable = new Runnable() {
			List<Attendees> atendees = new ArrayList<Attendees>();
			VEvent event = dao.queryEventByRowId(rowId);

			@Override
			public void run() {
				// Stops when saving returned -1, when setValuesForEvent captured no attendee list,
				// or when the row cannot be found.
				if (rowId == -1) {
					return;
				}
				if (mAttendees == null) {
					return;
				}
				if (event == null) {
					return;
				}

				AttendeesDao mAttendeesDao = DaoManagerFactory.getDaoManager()
						.getDataHelper(AttendeesDao.class, Attendees.class);
				// Rows stored for the account and mEvent's id are deleted first, so the batch
				// insert below replaces the stored list instead of adding to it.
				mAttendeesDao.deleteAttendeesRecord(mAccount, mEvent.getId());
				for (Attendees mAttendee : mAttendees) {
					// 赋值
					if (StringUtil.isNullOrEmpty(mAttendee.getUser_id())) {
						mAttendee.setUser_id(mAccount);
					}
					if (mAttendee.getEvent_id() == -1) {
						mAttendee.setEvent_id(event.getId());
					}
					// A mobile-number uin becomes the receiving mobile. The receiving email is
					// derived from it through AttendeesUtil, or copied when the uin is itself an
					// address; otherwise it stays empty.
					if (StringUtil.isNullOrEmpty(mAttendee.getRecMobile())
							&& StringUtil.isChinaMobileNumber(mAttendee
									.getInviterUin())) {
						mAttendee.setRecMobile(mAttendee.getInviterUin());// 接收手机
					}
					if (StringUtil.isNullOrEmpty(mAttendee.getRecEmail())) {
						if (StringUtil.isChinaMobileNumber(mAttendee
								.getInviterUin())) {
							mAttendee
									.setRecEmail(AttendeesUtil
											.fmtUinTo139EmailAddress(mAttendee
													.getInviterUin()));
						} else if (StringUtil.isEmail(mAttendee.getInviterUin())) {
							mAttendee.setRecEmail(mAttendee.getInviterUin());
						}
					}

					atendees.add(mAttendee);
				}
				// An insert failure is only logged. By then submit has already shown its success
				// toast.
				try {
					mAttendeesDao.batchInsert(atendees);
				} catch (Exception e) {
					EvtLog.e(TAG, e);
				}
			}
		};
		// The thread is started and not joined, so submit goes on to sync and close without
		// waiting for the attendee rows.
		new Thread(null, runnable, "addAttendeesOnLocalThread").start();
	}

	/**
	 * Writes both date labels as the date text, a tab and the weekday, and does nothing if either
	 * calendar is null. In lunar mode the labels show the lunar alias and the current_Date_Str
	 * fields hold the lunar numeric form.
	 */
	private void changeDateStyle() {
		if (!(mStartCal == null) && !(mEndCal == null)) {
			String currentDateStr_star = DateUtil.getDateToString(
					mStartCal.getTime(), "yyyy-MM-dd");
			String currentDateStr_end = DateUtil.getDateToString(
					mEndCal.getTime(), "yyyy-MM-dd");
			current_Date_Str_star = currentDateStr_star;
			current_Date_Str_end = currentDateStr_end;
			String weekDay_star = StringUtil.getDayOfWeek(mStartCal);
			String weekDay_end = StringUtil.getDayOfWeek(mEndCal);
			if (mIsLunar) {
				Map<String, String> lunarmap_star = LunarUtil
						.solarTolunar(currentDateStr_star);
				Map<String, String> lunarmap_end = LunarUtil
						.solarTolunar(currentDateStr_end);
				if (lunarmap_star != null) {
					current_Date_Str_star = lunarmap_star
							.get(LunarUtil.LUNAR_NUM);
					currentDateStr_star = lunarmap_star
							.get(LunarUtil.LUNAR_ALIAS);
				}
				if (lunarmap_end != null) {
					current_Date_Str_end = lunarmap_end
							.get(LunarUtil.LUNAR_NUM);
					currentDateStr_end = lunarmap_end.get(LunarUtil.LUNAR_ALIAS);
				}
				// Lunar mode is switched off and its box unticked only when both conversions
				// return null. If only one fails, that label keeps its solar text.
				if (lunarmap_star == null && lunarmap_end == null) {
					mIsLunar = false;
					mLunarView.setChecked(mIsLunar);
				}
			}
			mStartDateView.setText(currentDateStr_star + "\t" + weekDay_star);
			mEndDateView.setText(currentDateStr_end + "\t" + weekDay_end);
		}
	}

	/**
	 * Validation that runs before submit and stops at the first failure with a toast. A title must
	 * be non-empty and free of emoji; content and address may be empty, because only code 2 is
	 * refused for them. checkEmpty also moves focus to the failing field.
	 */
	private boolean check() {
		if (checkEmpty(mThemeView) == 1) {
			ToastUtils.showToast(this, R.string.cx_theme_cannot_empty);
			return false;
		}

		if (checkEmpty(mThemeView) == 2) {
			ToastUtils.showToast(this, R.string.cx_content_cannot_face);
			return false;
		}
		if (checkEmpty(mContentView) == 2) {
			ToastUtils.showToast(this, R.string.cx_content_cannot_face);
			return false;
		}
		if (checkEmpty(mAddressView) == 2) {
			ToastUtils.showToast(this, R.string.cx_place_cannot_face);
			return false;
		}
		// Equal start and end pass; only a start strictly after the end is refused.
		if (mStartCal.after(mEndCal)) {
			ToastUtils.showToast(this, R.string.cx_start_end_time_illegal);
			return false;
		}
		// Text still typed in the invite editor has not yet become an attendee button, so saving
		// is blocked until it is resolved.
		if(!StringUtil.isNullOrEmpty(mInviteView.getText().toString())) {
			ToastUtils.showToast(this, R.string.cx_tips_attendees_edit);
			return false;
		}
		return true;
	}

	/**
	 * The text is trimmed first, so whitespace-only input counts as empty. On either failure focus
	 * moves to the field, and this side effect also happens when finish() calls it.
	 */
	private int checkEmpty(TextView view) {
		String text = view.getText().toString().trim();
		if (text.equals("")) {
			view.requestFocus();
			return CHECK_TEXT_EMPTY;
		}
		if (StringUtil.isEmoji(text)) {
			view.requestFocus();
			return CHECK_TEXT_FACE;
		}
		return CHECK_TEXT_SUCCESS;
	}

	/**
	 * Shows a network-error toast and returns false when no labels are loaded.
	 */
	private boolean checkLabel() {
		if (mLabels == null || mLabels.size() == 0) {
			ToastUtils.showToast(mContext, "当前网络异常,请检查网络设置");
			return false;
		}
		return true;
	}

	/**
	 * 重复类型为3时，取消农历并刷新日期显示
	 */
	private void checkRepeatType() {
		// Repeat type 3 forces solar dates, and changeDateStyle then redraws both date labels
		// without lunar text.
		if (mSendInterval == 3) {
			mIsLunar = false;
			changeDateStyle();
		}
	}

	/**
	 * Acts only for null, which comes from touches and spinner selections, or for one of the
	 * listed views. If the invite editor holds text, it clears the editor's focus once and hides
	 * the soft keyboard when it is showing.
	 */
	private void clearAttendeesEditorFocus(View v) {
		if (v == mAllDayView || v == mStartDateView || v == mStartTimeView
				|| v == mEndDateView || v == mEndTimeView
				|| v == mMoreTitleView || v == mRightView || v == null) {
			if (mIsIllegalityContact == false) {
				return;
			}
			if(!StringUtil.isNullOrEmpty(mInviteView.getText().toString())) {
				mInviteView.clearFocus();
				mIsIllegalityContact = false;
				if (ImeUtil.isSoftInputShow(this)) {
					ImeUtil.hideSoftInput(this);
				}
			}
		}
	}

	/**
	 * Closes through the base finish, skipping the overridden finish() and its discard prompt.
	 */
	private void exit() {
		super.finish();
	}

	/**
	 * Runs inside initTask's background step. The result is the baseline that submit compares
	 * against and that initValues draws as buttons.
	 */
	private void getAttendeesFromDb() {
        AttendeesDao attendeesDao = (AttendeesDao) DaoManagerFactory
                .getDaoManager().getDataHelper(AttendeesDao.class, Attendees.class);
		mTempAttendees = attendeesDao.queryAttendeesList(
				mEvent.getUser_id(), mEvent.getId());
	}

	/**
	 * Sends an asynchronous request. InitCalendarReceiverListener receives the reply and forwards
	 * the free SMS info through mHandler, which init creates before calling this.
	 */
	private void getFreeSmsCount() {
		InitCalendarParser parser = new InitCalendarParser();
		InitCalendarEntity entity = new InitCalendarEntity(this, parser,
				new InitCalendarReceiverListener());

		CalendarSDK.getInstance(mContext).getCalendarProxy()
				.sendRequest(entity);
	}

	/**
	 * Reminder choices in spinner order. Before-type -1 means no reminder, and the rest are
	 * grouped under before-types 0, 1 and 2 with their time strings. onPostExecute selects
	 * position 4 by default, which is type 0 with "15". initValues matches on both the type and
	 * the time string.
	 */
	private void getIntervalData() {
		mIntervals = new ArrayList<IntervalDescriptor>();
		mIntervals.add(new IntervalDescriptor(-1, "0"));
		mIntervals.add(new IntervalDescriptor(0, "0"));
		mIntervals.add(new IntervalDescriptor(0, "5"));
		mIntervals.add(new IntervalDescriptor(0, "10"));
		mIntervals.add(new IntervalDescriptor(0, "15"));
		mIntervals.add(new IntervalDescriptor(0, "30"));

		mIntervals.add(new IntervalDescriptor(1, "1"));
		mIntervals.add(new IntervalDescriptor(1, "2"));
		mIntervals.add(new IntervalDescriptor(1, "3"));
		mIntervals.add(new IntervalDescriptor(1, "6"));
		mIntervals.add(new IntervalDescriptor(1, "12"));

		mIntervals.add(new IntervalDescriptor(2, "1"));
		mIntervals.add(new IntervalDescriptor(2, "2"));
		mIntervals.add(new IntervalDescriptor(2, "3"));
		mIntervals.add(new IntervalDescriptor(2, "4"));
		mIntervals.add(new IntervalDescriptor(2, "5"));
		mIntervals.add(new IntervalDescriptor(2, "6"));
		mIntervals.add(new IntervalDescriptor(2, "7"));
	}

	/**
	 * An empty stored account shows a toast and leaves mLabels null, so the label adapter is not
	 * set.
	 */
	private void getLabelData() {
        LabelDao labelDao = (LabelDao) DaoManagerFactory.getDaoManager()
                .getDataHelper(LabelDao.class, Label.class);
		String userId = AccountPreferences.getInstance(this).getString(
				"account","");
		if (userId.equals("")) {
			ToastUtils.showToast(this, R.string.cx_user_is_empty);
			return;
		}
		// mGetAllLables is true only for the read-only edit case decided in init.
		if (mGetAllLables) {
			mLabels = labelDao.queryAllLabelList(userId);
		} else {
			mLabels = labelDao.queryEditableLabelList(userId);
		}
	}

	private void getRemindTypes() {
		mRemindTypes = getResources().getStringArray(R.array.cx_remind_type);
	}

	/**
	 * Binds the views and wires the listeners and the sync service connection. It then decides
	 * whether the edited event is read-only and starts initTask. mHandler is created right after
	 * the task starts and before the SMS-count request.
	 */
	private void init() {
		setActivityTitle(R.string.cx_new_schedule);
		// 标题
		mThemeView = (EditText) findViewById(R.id.cx_sche_title);
		// 内容
		mContentView = (EditText) findViewById(R.id.cx_sche_content);
		// 地址
		mAddressView = (EditText) findViewById(R.id.cx_sche_address);
		// 全天事件
		mAllDayView = (CheckBox) findViewById(R.id.cx_all_day_checkbox);
		// 农历
		mLunarView = (CheckBox) findViewById(R.id.cx_checkbox_lunar);
		mLunarView.setVisibility(View.GONE);
		// 开始日期和时间
		mStartDateView = (TextView) findViewById(R.id.cx_start_date);
		mStartTimeView = (TextView) findViewById(R.id.cx_start_time);
		// 结束日期和时间
		mEndDateView = (TextView) findViewById(R.id.cx_end_date);
		mEndTimeView = (TextView) findViewById(R.id.cx_end_time);
		// 重复周期
		mRepeatView = (TextView) findViewById(R.id.cx_repeat_textview);
		// 新建/覆盖
		mRadioGroup = (RadioGroup) findViewById(R.id.cx_radioGroup);
		// 短信剩余数量提示
		mSmsChargeInfor = (TextView) findViewById(R.id.cx_sms_charge_infor);
		mSmsChargeInfor.setText(R.string.cx_sms_charge_infromation);

		// 邀请联系人的combob
		mAttendeesComposeLayout = (ComposeRelativeLayout) findViewById(R.id.cx_invite_compose_layout);

		// 标题栏按钮
		mRightView = findViewById(R.id.cx_title_btn_right);
		mLeftView = findViewById(R.id.cx_title_btn_left);

		// 通讯录
		mContactImgView = findViewById(R.id.cx_contact_imgview);
		// 更多
		mMoreTitleView = (TextView) findViewById(R.id.cx_more_title);

		// This activity is the click listener, and onNoDoubleClick below branches on these same
		// views.
		mRepeatView.setOnClickListener(this);
		mRightView.setOnClickListener(this);
		mLeftView.setOnClickListener(this);
		mStartDateView.setOnClickListener(this);
		mEndDateView.setOnClickListener(this);
		mStartTimeView.setOnClickListener(this);
		mEndTimeView.setOnClickListener(this);
		mContactImgView.setOnClickListener(this);
		mMoreTitleView.setOnClickListener(this);
		// The compose layout decides when the SMS charge label is visible. onHandleMessage later
		// appends the free count to the label's text.
		mAttendeesComposeLayout
				.setSmsChargeListener(new ComposeRelativeLayout.SmsChargeListener() {

					@Override
					public void showSmsChargeTip(boolean show) {
						mSmsChargeInfor.setVisibility(show ? View.VISIBLE
								: View.GONE);
					}
				});
		mAttendeesComposeLayout.layout();
		// The invite editor shares the compose layout with its focus, key and text listeners. The
		// text watcher is kept in a field so onDestroy can remove it.
		mInviteView = (AttendeesEditor) findViewById(R.id.cx_invite_edittext);
		mInviteView.setOnTouchListener(mTouchListener);
		mInviteView.setLayout(mAttendeesComposeLayout);
		mInviteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInviteView
				.setOnFocusChangeListener(new EdittextOnFocusChangeListener(
						mAttendeesComposeLayout, this));
		mInviteView.setOnKeyListener(new EdittextOnkeyListener(
				mAttendeesComposeLayout, this));
		mTextWatcher = new EdittextOnTextChangedListener(mAttendeesComposeLayout);
		mInviteView.addTextChangedListener(mTextWatcher);

		// 标签
		mSpnLabel = (Spinner) findViewById(R.id.cx_schedule_label);
		// Each spinner uses mTouchListener, so touching it can clear the invite editor's focus.
		// Selections arrive in onItemSelected.
		mSpnLabel.setOnTouchListener(mTouchListener);
		mSpnLabel.setOnItemSelectedListener(this);
		// mLabels is filled only by initTask, which starts later in init, so it is null here on
		// first creation. onPostExecute sets the adapter once the labels exist.
		if (mLabels != null) {
			mSpnLabel.setAdapter(new LabelAdapter());
		}
		// 提前提醒
		mSpnInterval = (Spinner) findViewById(R.id.cx_interval_spn);
		mSpnInterval.setOnTouchListener(mTouchListener);
		mSpnInterval.setOnItemSelectedListener(this);
		// 提醒方式
		mSpnRemindType = (Spinner) findViewById(R.id.cx_remind_type_spn);
		mSpnRemindType.setOnTouchListener(mTouchListener);
		mSpnRemindType.setOnItemSelectedListener(this);

		// 全天时间切换
		mAllDayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// During the initial fill in edit mode, ticking the box keeps the stored times.
				// Otherwise the times snap to midnight, spanning one day. The time fields stay
				// disabled while all-day is on.
				if (isChecked) {
					mIsAllDay = true;
					if (!mIsInitEdit) {
						setAllDayTime();
					}
				} else {
					mIsAllDay = false;
				}
				setViewsEnable(!isChecked);
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});

		// 用来同步日程到服务器
		mServiceManager = new ServiceManager(this,
				new ServiceManagerCallBack() {

					// The connection arrives asynchronously. If it has not arrived, submit still
					// saves locally but skips syncNow.
					@Override
					public void serviceConnected(ServiceRequest service) {
						mServiceRequest = service;
					}
				});
		// 获取用户Id
		mAccount = AccountPreferences.getInstance(this).getString("account", "");
        //编辑状态  日历状态为他人邀请或共享时，只能查看编辑内容，不能编辑
		if (mIsEditMode
				&& (mTempEvent.getIsInvitedCalendar() == 1
				|| mTempEvent.getIsSharedCalendar() == 1 || mTempEvent
				.getIsSubCalendar() == 1)) {
			mGetAllLables = true;
			setViewsDisable();
		} else {
			mGetAllLables = false;
		}
		// 从数据库里获取标签、提醒列表、参加人数据到界面中
		initTask.execute("");
		mHandler = new SafeHandler(this);
		// A failure to start the SMS-count request is swallowed, and the label keeps its default
		// text.
		try {
			getFreeSmsCount();
		} catch (Exception e) {
		}
	}

	/**
	 * In the discard prompt, only the right button closes the screen without saving; the other two
	 * do nothing here.
	 */
	DialogButtonClickListener dropLinstener = new DialogButtonClickListener() {

		@Override
		public void ClickRight() {
			exit();
		}

		@Override
		public void ClickMid() {
		}

		@Override
		public void ClickLeft() {
		}
	};

	/**
	 * Created with the activity and executed in init. An AsyncTask instance can run only once, so
	 * init must not be called a second time.
	 */
	AsyncTask<String, Integer, Integer> initTask = new AsyncTask<String, Integer, Integer>() {

		@Override
		protected Integer doInBackground(String... arg0) {
			// Loading runs off the UI thread. onPostExecute then sets the adapters first and calls
			// initValues last, so its selections override the defaults.
			getLabelData();
            getIntervalData();
            getRemindTypes();
            getAttendeesFromDb();
            return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mLabels != null) {
				mSpnLabel.setAdapter(new LabelAdapter());
			}

			ArrayAdapter<IntervalDescriptor> spnAdapter = new ArrayAdapter<IntervalDescriptor>(
					AddScheduleActivity.this, R.layout.cx_interval_item,
					R.id.cx_textView, mIntervals);
			mSpnInterval.setAdapter(spnAdapter);
			// Default reminder is position 4, before-type 0 with time "15".
			mSpnInterval.setSelection(4);

			ArrayAdapter<String> spnAdapter1 = new ArrayAdapter<String>(
					AddScheduleActivity.this, R.layout.cx_interval_item,
					R.id.cx_textView, mRemindTypes);
			mSpnRemindType.setAdapter(spnAdapter1);
			mSpnRemindType.setSelection(0);

			// Draws the initial times, and through changeDateStyle both date labels.
			setDateAndTime(START_FLAG);
			setDateAndTime(END_FLAG);

			// initValues needs the adapters already set, because it selects spinner positions by
			// index.
			if (mIsEditMode) {
				initValues();
				setActivityTitle(R.string.cx_edit_schedule);
			}
		}
	};

	/**
	 * Copies mEvent into the form: label, text fields, times, all-day flag, repeat, reminder,
	 * attendee buttons and cover option. It ends by clearing mIsInitEdit, so later all-day taps
	 * reset the times.
	 */
	private void initValues() {
		String labelId = mEvent.getLabelId();
		for (int i = 0; i < mLabels.size(); i++) {
			// The label is matched by seq_no. When none matches, the spinner keeps its current
			// selection.
			if (labelId.equals(mLabels.get(i).getSeq_no())) {
				mSpnLabel.setSelection(i);
				break;
			}
		}
		mThemeView.setText(mEvent.getTitle());
		mContentView.setText(mEvent.getContent());
		mAddressView.setText(mEvent.getSite());

		// The times are set before the all-day box is ticked. The box's listener sees mIsInitEdit
		// still true and leaves them alone.
		mStartCal.setTimeInMillis(mEvent.getDtstart());
		setDateAndTime(START_FLAG);

		mEndCal.setTimeInMillis(mEvent.getDtend());
		setDateAndTime(END_FLAG);

		mAllDayView.setChecked(isAllDayEvent());
		mSendInterval = mEvent.getSendInterval();
		mDateFlag = mEvent.getDateFlag();
		setRepeatValue();

		// A reminder counts as set only when it is enabled and at least one of the email or SMS
		// flags is non-zero. Otherwise the spinner shows position 0, no reminder, and the remind
		// type is disabled.
		if (mEvent.getEnable() == 1
				&& (mEvent.getRecMyEmail() != 0 || mEvent.getRecMySms() != 0)) {
			for (int i = 0; i < mIntervals.size(); i++) {
				IntervalDescriptor mIntervalDescriptor = mIntervals.get(i);
				if (mIntervalDescriptor.getBeforeTime().equals(
						mEvent.getBeforeTime())
						&& mIntervalDescriptor.getBeforeType() == mEvent
						.getBeforeType()) {
					mSpnInterval.setSelection(i);
					break;
				}
			}
		} else {
			mSpnInterval.setSelection(0);
			mSpnRemindType.setEnabled(false);
		}
		// When both flags are 1, email wins.
		if (mEvent.getRecMyEmail() == 1) {
			mSpnRemindType.setSelection(0);
		} else if (mEvent.getRecMySms() == 1) {
			mSpnRemindType.setSelection(1);
		}

		// Each stored attendee becomes a button, except one whose inviter uin ends with the
		// calendar detail's uin.
		if (mTempAttendees != null && mTempAttendees.size() != 0) {
			for (Attendees mAttendees : mTempAttendees) {
				if (calendarDetailVar != null && mAttendees.getInviterUin()
						.endsWith(calendarDetailVar.uin)) {
					continue;
				}
				mAttendeesComposeLayout.addButton(mAttendees, false);
			}
		}
		// A cover flag of 1 checks the override radio; any other value checks synch.
		if (mEvent.getIsCover() == 1) {
			mRadioGroup.check(R.id.cx_radio_override);
		} else {
			mRadioGroup.check(R.id.cx_radio_synch);
		}
		mIsInitEdit = false;
	}

	private boolean isAllDayEvent() {
		return mEvent.getAllDay() == 1;
	}

	/**
	 * Compares the lists by inviter uin. One null and the other not counts as changed, and both
	 * null counts as unchanged. Lists of different sizes count as changed. Otherwise each original
	 * uin must appear in the current list: [A,B] against [B,A] is unchanged, while [A,B] against
	 * [B,C] is changed because A is missing.
	 */
	private boolean isAttendeesChanged(List<Attendees> originAtt,
									   List<Attendees> currentAtt) {
		if (originAtt == null || currentAtt == null) {
			return originAtt != null || currentAtt != null;
		}

		if (originAtt.size() != currentAtt.size()) {
			return true;
		} else {
			for (Attendees origin : originAtt) {
				boolean found = false;
				for (int i = 0; i < currentAtt.size(); i++) {
					Attendees current = currentAtt.get(i);
					if (origin.getInviterUin()
							.equals(current.getInviterUin())) {
						found = true;
						break;
					}
				}
				if (!found) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the list returned by ContactActivity and adds each entry whose uin is a mobile number
	 * or an email as a button. Other entries are skipped, with one toast per result however many
	 * are skipped.
	 */
	private void onAttendeesSelected(Intent data) {
		@SuppressWarnings("unchecked")
		List<Attendees> list = (ArrayList<Attendees>) data
				.getSerializableExtra(ATTENDEES_KEY);
		if (list != null) {
			boolean tip = false;
			for (Attendees candidate : list) {
				if (!StringUtil
						.isChinaMobileNumber(candidate.getInviterUin())
						&& !StringUtil
						.isEmail(candidate.getInviterUin())) {
					if (!tip) {
						ToastUtils.showToast(this,
								R.string.cx_filter_no_chinamobile_number);
						tip = true;
					}
					continue;
				}

				mAttendeesComposeLayout.addButton(candidate, false);
			}
		}
	}

	/**
	 * Posted so the measurement happens after the newly shown layout has been laid out. The offset
	 * is the child's height minus the scroll view's height, clamped at 0: 1800 minus 1200 scrolls
	 * down 600 pixels.
	 */
	private void scrollToBottom(final ScrollView scroll) {
		final View inner = scroll.getChildAt(0);
		mContentView.post(new Runnable() {
			@Override
			public void run() {
				if (scroll != null && inner != null) {
					int offset = inner.getMeasuredHeight() - scroll.getHeight();
					if (offset < 0) {
						offset = 0;
					}
					scroll.scrollTo(0, offset);
				}
			}
		});
	}

	/**
	 * Messages sent before init creates mHandler are dropped.
	 */
	private void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private void setActivityTitle(int resId) {
		TextView mTitleView = (TextView) findViewById(R.id.cx_title_textview);
		mTitleView.setText(resId);
	}

	/**
	 * Moves the start to 00:00:00 of its day and sets the end to the same moment one day later. A
	 * start of 14:30 becomes 00:00, and the end becomes 00:00 of the following day. Milliseconds
	 * are left as they were.
	 */
	private void setAllDayTime() {
		if (mStartCal == null || mEndCal == null) {
			return;
		}
		mStartCal.set(Calendar.HOUR_OF_DAY, 0);
		mStartCal.set(Calendar.MINUTE, 0);
		mStartCal.set(Calendar.SECOND, 0);

		Calendar tempCal = (Calendar) mStartCal.clone();
		tempCal.add(Calendar.DAY_OF_YEAR, 1);
		mEndCal.setTimeInMillis(tempCal.getTimeInMillis());

		setDateAndTime(START_FLAG);
		setDateAndTime(END_FLAG);
	}

	/**
	 * Writes HH:mm for one side only, then changeDateStyle refreshes both date labels.
	 */
	private void setDateAndTime(int flag) {
		if (flag == START_FLAG) {
			String tempStr = DateUtil.getDateToString(mStartCal.getTime(),
					"HH:mm");
			mStartTimeView.setText(tempStr);
		} else {
			String tempStr = DateUtil.getDateToString(mEndCal.getTime(),
					"HH:mm");
			mEndTimeView.setText(tempStr);
		}

		changeDateStyle();
	}

	/**
	 * Position 0 selects email receipt using the stored email, and position 1 selects SMS using
	 * the stored account. Other positions leave mEvent unchanged.
	 */
	private void setRemindTypeValue(int position) {
		switch (position) {
		case 0:// 邮件
			mEvent.setRecMyEmail(1);
			mEvent.setRecMySms(0);
			String userEmail = AccountPreferences.getInstance(this).getString(
					"email", "");
			mEvent.setRecEmail(userEmail);
			break;
		case 1:
			mEvent.setRecMyEmail(0);
			mEvent.setRecMySms(1);
			String phoneNum = AccountPreferences.getInstance(this).getString(
					"account", "");
			mEvent.setRecMobile(phoneNum);
			break;
		default:
			break;
		}
	}

	private void setRepeatValue() {
		String str = VEventUtil.getRepeatDescription(this, mSendInterval,
				mDateFlag);
		mRepeatView.setText(str);
	}

	/**
	 * Copies form state into mEvent just before saving. Label and reminder fields were already set
	 * by onItemSelected. The attendee list captured here is what submit and addAttendeesOnLocal
	 * read.
	 */
	private void setValuesForEvent() {
		String userId = AccountPreferences.getInstance(this).getString(
				"account", "");
		mEvent.setUser_id(userId);
		mEvent.setTitle(mThemeView.getText().toString());
		mEvent.setContent(mContentView.getText().toString());
		mEvent.setSite(mAddressView.getText().toString());
		mEvent.setDtstart(mStartCal.getTimeInMillis());
		mEvent.setDtend(mEndCal.getTimeInMillis());
		mEvent.setSendInterval(mSendInterval);// 日程重复类型
		mEvent.setDateFlag(mDateFlag);
		mEvent.setAllDay(mAllDayView.isChecked() ? 1 : 0);

		if (mRadioGroup.getCheckedRadioButtonId() == R.id.cx_radio_override) {// 覆盖
			mEvent.setIsCover(1);
		} else {
			mEvent.setIsCover(0);
		}
		if (mIsEditMode) {
			mEvent.setDirty(1);// 标记为脏数据，待提交至服务端
		}
		// The calendar type string follows mIsLunar: "20" for lunar, "10" for solar.
		if (mIsLunar) {
			mEvent.setCalendarType("20");// 农历
		} else {
			mEvent.setCalendarType("10");// 公历
		}
		mAttendees = mAttendeesComposeLayout.getLinkedList();
	}

	/**
	 * Locks the label, text, time, repeat and attendee inputs. The reminder spinners, the radio
	 * group and the title buttons stay enabled.
	 */
	private void setViewsDisable() {
		mSpnLabel.setEnabled(false);
		mThemeView.setEnabled(false);
		mContentView.setEnabled(false);
		mAddressView.setEnabled(false);
		mAllDayView.setEnabled(false);
		mStartDateView.setEnabled(false);
		mStartTimeView.setEnabled(false);
		mEndDateView.setEnabled(false);
		mEndTimeView.setEnabled(false);
		mRepeatView.setEnabled(false);
		mAttendeesComposeLayout.setEnabled(false);
		mInviteView.setEnabled(false);
		mContactImgView.setEnabled(false);
	}

	/**
	 * Only the time fields follow the all-day switch; the date fields stay editable.
	 */
	private void setViewsEnable(boolean enable) {
		mStartTimeView.setEnabled(enable);
		mEndTimeView.setEnabled(enable);
	}

	/**
	 * 日期控件点击事件监听
	 *
	 * @param flag
	 *            开始或结束日期
	 */
	private void showDateDialog(final int flag) {
		// Returns early before onCreate sets mContext, and shows no dialog at all in lunar mode.
		// The dialog edits a clone. On confirm only year, month and day are copied into the
		// target, so its time of day is kept.
		if (mContext == null) {
			return;
		}
		if (mStartCal == null || mEndCal == null) {
			return;
		}
		if (!mIsLunar) {
			final Calendar tempCal = (Calendar) (flag == START_FLAG ? mStartCal
					.clone() : mEndCal.clone());
			DialogInterface.OnClickListener myListener = new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface arg0, int arg1) {
					int year = tempCal.get(Calendar.YEAR);
					int month = tempCal.get(Calendar.MONTH);
					int day = tempCal.get(Calendar.DAY_OF_MONTH);
					if (flag == START_FLAG) {
						mStartCal.set(year, month, day);
					} else {
						mEndCal.set(year, month, day);
					}
					setDateAndTime(flag);
					SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
				}
			};
			DialogUtils.showDateDialog(this,
					getString(R.string.cx_select_date), tempCal, myListener,
					true, false);
		}

	}

	/**
	 * Toggles the more section and swaps the arrow. Bounds are set because setCompoundDrawables
	 * draws with each drawable's own bounds. When the section opens, the scroll view moves to the
	 * bottom so it is in view.
	 */
	private void showMoreLayout() {
		TextView textView = mMoreTitleView;
		View moreLayout = findViewById(R.id.cx_more_layout);
		Drawable upDrawable = getResources().getDrawable(
				R.drawable.cx_ic_arrow_up);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
				upDrawable.getMinimumHeight());
		Drawable downDrawable = getResources().getDrawable(
				R.drawable.cx_ic_arrow_down);
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
				downDrawable.getMinimumHeight());
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			textView.setCompoundDrawables(null, null, downDrawable, null);
		} else {
			textView.setCompoundDrawables(null, null, upDrawable, null);
			moreLayout.setVisibility(View.VISIBLE);
			scrollToBottom((ScrollView) findViewById(R.id.cx_scroll_view));
		}
	}

	/**
	 * 时间控件点击事件监听
	 *
	 * @param flag
	 *            开始或结束时间
	 */
	private void showTimeDialog(final int flag) {
		// The dialog edits a clone. On confirm only hour and minute are copied into the target, so
		// its date and seconds stay as they were.
		final Calendar tempCal = (Calendar) (flag == START_FLAG ? mStartCal
				.clone() : mEndCal.clone());
		DialogInterface.OnClickListener myListener = new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface arg0, int arg1) {
				int hour = tempCal.get(Calendar.HOUR_OF_DAY);
				int min = tempCal.get(Calendar.MINUTE);
				if (flag == START_FLAG) {
					mStartCal.set(Calendar.HOUR_OF_DAY, hour);
					mStartCal.set(Calendar.MINUTE, min);
				} else {
					mEndCal.set(Calendar.HOUR_OF_DAY, hour);
					mEndCal.set(Calendar.MINUTE, min);
				}
				setDateAndTime(flag);
				SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
			}
		};
		DialogUtils.showDateDialog(this, getString(R.string.cx_select_time),
				tempCal, myListener, false, true);

	}

	/**
	 * 保存日程（添加/更新）并同步到服务端
	 */
	private void submit() {
		// Form values are copied into mEvent before anything is compared or saved.
		setValuesForEvent();
		EvtLog.d(TAG, "提交日程：" + mEvent);
		long id = -1;
        VEventDao dao = (VEventDao) DaoManagerFactory.getDaoManager()
                .getDataHelper(VEventDao.class, VEvent.class);

        if (mIsEditMode) {// 编辑
            // When nothing changed, id stays -1. That is non-zero, so the branch below still
            // syncs, returns the event as the result and reports success.
            boolean isNotChanged = this.mEvent.equals(mTempEvent)
                    && !isAttendeesChanged(mTempAttendees, mAttendees);
            this.mEvent.setDirty(1);
            if (!isNotChanged) {
                id = CalendarController.getFromContext(this)
                        .updateEventById(mEvent, mEvent.getId(), true);// 更新本地数据
                addAttendeesOnLocal(mEvent.getId(), dao);
            } else {
                EvtLog.d(TAG, "数据未更改，不需要提交");
            }
            // updateEventById returning 0 is treated as failure, and the screen stays open.
            if (id != 0) {// 更新成功
                if (mServiceRequest != null) {
                    mServiceRequest.syncNow();
                }
                Intent data = new Intent();
                data.putExtra(EVENT_KEY, mEvent);
                setResult(RESULT_OK, data);
                ToastUtils.showToast(this, R.string.cx_edit_event_success);
                finish();
            } else {
                ToastUtils.showToast(this, R.string.cx_edit_event_fail);
            }
        } else {// 新添日程的提交
            // saveEventToDb returns the new row id. If it throws, id stays -1, which is reported
            // as failure, and attendees are not stored.
            try {
                id = CalendarController.getFromContext(this).saveEventToDb(
                        mEvent, true);
                addAttendeesOnLocal(id, dao);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id != -1) {
                if (mServiceRequest != null) {
                    mServiceRequest.syncNow();
                }
                ToastUtils.showToast(this, R.string.cx_new_event_success);
                // exit() rather than finish() avoids the discard prompt after a successful save.
                exit();
            } else {
                ToastUtils.showToast(this, R.string.cx_new_event_fail);
            }
        }
	}

    /**
     * Back goes through finish(), so a new event with input may prompt before closing.
     */
    private void tipIsSave() {
        finish();
    }

	@Override
	public void finish() {
		// Edit mode closes at once. A new event closes silently only when title, content and
		// address all fail checkEmpty, being empty or emoji, and no attendee buttons exist.
		// Otherwise the user is asked whether to discard.
		if (mIsEditMode) {
			exit();
		} else {
			// 去掉软键盘
			if (mInviteView.hasFocus()) {
				mInviteView.clearFocus();
			}
			int uinNum = mAttendeesComposeLayout.getLinkedList().size();
			if (checkEmpty(mContentView) != 0 && checkEmpty(mThemeView) != 0
					&& checkEmpty(mAddressView) != 0 && uinNum <= 0) { // 所有的都为空
				exit();
			} else {// 新建弹出Dialog
				DialogUtils.creataAlertDialog(this, getString(R.string.cx_message_notice),
						getString(R.string.cx_drop_new_event), getString(R.string.cx_confirm), getString(R.string.cx_cancel),
						dropLinstener).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A repeat result replaces both repeat fields; a result without DateFlag leaves mDateFlag
		// null. Results without data, as when the child is closed without setting one, are
		// ignored.
		if (requestCode == REPEAT_CODE && data != null) {
			mSendInterval = data.getIntExtra("SendInterval", 0);
			mDateFlag = data.getStringExtra("DateFlag");
			EvtLog.d(TAG, "重复类型：" + mSendInterval + "，重复周期：" + mDateFlag);
			setRepeatValue();
			checkRepeatType();// 根据重复类型调整农历标志
		} else if (requestCode == ATTENDEES_CODE && data != null) {
			onAttendeesSelected(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(AddScheduleActivity.class.getName());
		super.onCreate(savedInstanceState);
        mContext = this;
		setContentView(R.layout.cx_add_schedule_layout);
		Intent i = getIntent();
		// The current time's hour and minute are kept on the intent's day, the hour is moved
		// forward one and seconds are zeroed. A current time of 09:40:25 becomes 10:40:00 on that
		// day, and the end becomes 11:40:00. Calendar's lenient default rolls an hour of 24 into
		// the next day.
		Calendar intentDate = (Calendar) i.getSerializableExtra(DATE_KEY);
		if (intentDate != null) {
			mStartCal
					.set(intentDate.get(Calendar.YEAR),
							intentDate.get(Calendar.MONTH),
							intentDate.get(Calendar.DAY_OF_MONTH));
			mStartCal.set(Calendar.HOUR_OF_DAY,
					mStartCal.get(Calendar.HOUR_OF_DAY) + DELAY_HOURS);
			mStartCal.set(Calendar.SECOND, 0);
		}
		// With no intent date, the start stays at the current time, seconds included, and the end
		// is one hour later.
		mEndCal = (Calendar) mStartCal.clone();
		mEndCal.set(Calendar.HOUR_OF_DAY, mEndCal.get(Calendar.HOUR_OF_DAY)
				+ DELAY_HOURS);

		mTempEvent = (VEvent) i.getSerializableExtra(EVENT_KEY);
        calendarDetailVar = (CalendarDetailResponse.CalendarDetailVar) i.getSerializableExtra(CALENDARDETAIL_KEY);

		// Starts empty; getAttendeesFromDb in initTask replaces it.
		mTempAttendees = new ArrayList<>();
        if (mTempEvent != null) {
            mEvent = (VEvent) mTempEvent.copyEntity();
            EvtLog.d(TAG, "编辑活动：" + mEvent);
            mIsEditMode = true;
            mIsInitEdit = true;
        }

		// init reads mIsEditMode and mTempEvent to choose read-only mode, so they must be set
		// before this call.
		init();
        UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) this.getWindow().getDecorView());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		// Removes the watcher added in init, closes the sync service connection and clears
		// input-method references to this activity.
		mInviteView.removeTextChangedListener(mTextWatcher);
		super.onDestroy();
		if (mServiceManager != null) {
			mServiceManager.close();
		}
		UiUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	public void onHandleMessage(Message msg) {
		// params[0] is the freeInfo value appended to the SMS charge label.
		if (msg.what == MSG_SMS_COUNT_SUCCESS) {
			Object[] params = (Object[]) msg.obj;
			mSmsChargeInfor.setText(getString(R.string.cx_sms_charge_infromation)
					+ params[0]);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onItemSelected(AdapterView<?> adapterView, View view,
							   int position, long id) {
		NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
		clearAttendeesEditorFocus(null);
		// A label selection copies seq_no, color and name into mEvent, and setValuesForEvent does
		// not overwrite them.
		if (adapterView == mSpnLabel) {
			Label label = mLabels.get(position);
			mEvent.setLabelId(label.getSeq_no());
			mEvent.setColor(label.getColor());
			mEvent.setLabelName(label.getLabel_name());
		} else if (adapterView == mSpnInterval) {
			IntervalDescriptor intervalDescriptor = mIntervals.get(position);
			// Before-type -1 turns the reminder off and disables the remind-type spinner. Other
			// types store the time and type and enable it.
			if (intervalDescriptor.getBeforeType() == -1) {// 不提醒
				mEvent.setEnable(0);
				mSpnRemindType.setEnabled(false);
			} else {
				mEvent.setEnable(1);
				mEvent.setBeforeTime(intervalDescriptor.getBeforeTime());
				mEvent.setBeforeType(intervalDescriptor.getBeforeType());
				mSpnRemindType.setEnabled(true);
			}
		} else if (adapterView == mSpnRemindType) {
			setRemindTypeValue(position);
		}
		NBSActionInstrumentation.onItemSelectedExit();
		SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
	}

	@Override
	public void onNoDoubleClick(View v) {
		super.onNoDoubleClick(v);
		clearAttendeesEditorFocus(v);
		if (v == mRepeatView) {
			// The repeat screen receives the current repeat values and the start time in
			// milliseconds, and its answer returns through REPEAT_CODE.
			Intent i = new Intent(this, RepeatSettingActivity.class);
			i.putExtra("SendInterval", mSendInterval);
			i.putExtra("DateFlag", mDateFlag);
			i.putExtra("dtstart", mStartCal.getTimeInMillis());
			startActivityForResult(i, REPEAT_CODE);
		} else if (v == mRightView) {
			// Submission happens only after check() passes; each failure shows its own toast.
			if (check()) {
				submit();// 日程->完成
			}
		} else if (v == mLeftView) {
			tipIsSave();// 日程->返回
		} else if (v == mStartDateView) {
			showDateDialog(START_FLAG);
		} else if (v == mEndDateView) {
			showDateDialog(END_FLAG);
		} else if (v == mStartTimeView) {
			showTimeDialog(START_FLAG);
		} else if (v == mEndTimeView) {
			showTimeDialog(END_FLAG);
		} else if (v == mContactImgView) {
			Intent intent = new Intent(this, ContactActivity.class);
			// Current attendee buttons are passed so the contact screen can show them, and focus
			// returns to the invite editor.
			intent.putExtra(ATTENDEES_KEY, mAttendeesComposeLayout.getLinkedList());
			startActivityForResult(intent, ATTENDEES_CODE);
			mInviteView.requestFocus();
		} else if (v == mMoreTitleView) {
			showMoreLayout();
		}
	}

	// 离开界面时隐藏软键盘
	@Override
	protected void onPause() {
		super.onPause();
		if (ImeUtil.isSoftInputShow(this)) {
			ImeUtil.hideSoftInput(this);// 隐藏键盘
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, AddScheduleActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * View holder cached on each label row through its tag.
	 */
	class Holder {
		TextView nameView;
		CricleView colorView;
	}

	/**
	 * Spinner adapter reading mLabels directly. Item ids are simply positions.
	 */
	class LabelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return mLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder holder;
			// Inflates and builds a holder only when no recycled row is supplied.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.cx_label_item, null);
				holder = new Holder();
				holder.nameView = (TextView) view.findViewById(R.id.cx_label_name);
				holder.colorView = (CricleView) view
						.findViewById(R.id.cx_label_image);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			Label label = mLabels.get(position);
			holder.nameView.setText(label.getLabel_name());
			// An unparseable color is only logged, so a recycled row keeps the circle color it had
			// before.
			try {
				int color = UiHelper.parseColor(mContext, label.getColor());
				holder.colorView.setColor(color);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(AddScheduleActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(AddScheduleActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(AddScheduleActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(AddScheduleActivity.class.getName());
		super.onStop();
	}

	/**
	 * Acts only when the request succeeded and a parsed response exists. The free SMS info goes
	 * through mHandler, and onHandleMessage updates the label.
	 */
	private class InitCalendarReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity entity) {
			InitCalendarEntity e = (InitCalendarEntity) entity;
			if (e.success && e.mType != null) {
				InitCalendarResponse response = (InitCalendarResponse) e.mType;
				EvtLog.d(TAG, response.toString());
				sendMessage(HandlerUtil.obtainMessage(MSG_SMS_COUNT_SUCCESS,
						new Object[]{response.var.freeInfo}));
			}
		}
	}

}
