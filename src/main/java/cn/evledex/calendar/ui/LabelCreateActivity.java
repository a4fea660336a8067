/*
 * Screen for creating a calendar label. The user picks a color from a row of radio buttons built
 * from a resource array, types a name and description, and can share the label with invitees added
 * through a compose layout or a contact picker. On create it sends an init request, and the
 * reply's free SMS count is posted through a SafeHandler into a charge hint. Submitting validates
 * the name, checks the network, fills one shared AddLabelRequest and sends it. The reply listener
 * dismisses the progress dialog on the UI thread and finishes with RESULT_OK only on code "S_OK".
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.AddLabelEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.InitCalendarEntity;
import cn.evledex.calendar.net.model.request.AddLabelRequest;
import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.calendar.parsers.InitCalendarParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.ui.contact.ContactActivity;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.ui.widget.LabelEdittextOnFocusChangeListener;
import cn.evledex.calendar.ui.widget.LabelEdittextOnTextChangedListener;
import cn.evledex.calendar.ui.widget.LabelEdittextOnkeyListener;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.ErrorCodeUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.calendar.widget.AttendeesEditor;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.StringUtil;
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
import java.util.List;

/**
 * The title buttons and contact icon register this activity as their click listener; the handling
 * shown here is in onNoDoubleClick.
 */
@NBSInstrumented
public class LabelCreateActivity extends BaseActivtiy implements CompoundButton.OnCheckedChangeListener,
		SafeHandler.OnHandlerMessage {
	private static final String TAG = "LabelCreateActivity";

	/**
	 * Request code for the contact picker; onActivityResult acts only when it matches and the
	 * returned Intent is non-null.
	 */
	private static final int ATTENDEES_CODE = 1;

	/**
	 * Extra key under which the picker returns a serializable ArrayList of Attendees.
	 */
	public static final String ATTENDEES_KEY = "attendees";

	public NBSTraceUnit _nbs_trace;

	private RadioGroup mColorContainer;
	private CheckBox mShareLabel;
	private EditText mLabelName, mLabelInstruction;
	private AttendeesEditor mInviteView;
	private View mLeftView, mRightView, mContactImgView;
	private ComposeRelativeLayout mAttendeesComposeLayout;
	/**
	 * Created once in onCreate. onCheckedChanged sets isShare, and submit sets the color, name,
	 * description and share list on the same object each time it runs.
	 */
	private AddLabelRequest mLabelInfo;

	/**
	 * 触摸其他控件时是否需要让联系人输入框失去焦点
	 */
	private boolean mIsIllegalityContact = true;

	/*** 短信计费提示 */
	private TextView mSmsChargeInfor;

	private Context mContext;

	/**
	 * Assigned only in submit, from the compose layout's list.
	 */
	private List<Attendees> mAttendees = null;

	/**
	 * Shares the value 1 with ATTENDEES_CODE without clashing, since one is a message what and the
	 * other a request code.
	 */
	private static final int MSG_SMS_COUNT_SUCCESS = 1;

	/**
	 * Created in submit before the request is sent, so CreateLabelListener can read it without a
	 * null check.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * A SafeHandler built with this activity, which receives its messages in onHandleMessage.
	 */
	private Handler mHandler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so any result that carries data is processed.
		if (requestCode == ATTENDEES_CODE && data != null) {
			onAttendeesSelected(data);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View view = findViewById(R.id.cx_invite_container);
		// Checking shows the invite area and marks the label shared. Unchecking resets isShare to
		// 0, clears the editor text and hides the keyboard before the area goes away.
		if (isChecked) {
			view.setVisibility(View.VISIBLE);
			mLabelInfo.isShare = 1;
		} else {
			mLabelInfo.isShare = 0;
			mInviteView.setText("");
			if (ImeUtil.isSoftInputShow(this)) {
				ImeUtil.hideSoftInput(this);
			}
			view.setVisibility(View.GONE);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}

	/**
	 * setContentView calls this, so every view field is set before onCreate goes on.
	 * mTouchListener is a field initializer, so it already exists when attached here.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();

		initTitle();
		mColorContainer = (RadioGroup) findViewById(R.id.cx_labels_container);
		// Must follow the lookup of mColorContainer, which it fills.
		initLabelColors();
		mShareLabel = (CheckBox) findViewById(R.id.cx_share_label);
		mShareLabel.setOnCheckedChangeListener(this);
		mLabelName = (EditText) findViewById(R.id.cx_label_name);
		mLabelName.setOnTouchListener(mTouchListener);

		mLabelInstruction = (EditText) findViewById(R.id.cx_label_instruction);
		mLeftView = findViewById(R.id.cx_title_btn_left);
		mRightView = findViewById(R.id.cx_title_btn_right);
		mContactImgView = findViewById(R.id.cx_contact_imgview);
		mLeftView.setOnClickListener(this);
		mRightView.setOnClickListener(this);
		mContactImgView.setOnClickListener(this);
		mLabelInstruction.setOnTouchListener(mTouchListener);

		// Assigns mInviteView and mSmsChargeInfor, which onCheckedChanged and onHandleMessage
		// later use.
		initAttendeesComposeLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(LabelCreateActivity.class.getName());
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.cx_label_create_layout);
		mLabelInfo = new AddLabelRequest();
		// The handler is created before the init request, so the reply always has a handler to
		// post to; sendMessage also guards against null.
		mHandler = new SafeHandler(this);

		getFreeSmsCount();
		UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) getWindow().getDecorView());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SMS_COUNT_SUCCESS:
			Object[] objects = (Object[]) msg.obj;
			// Appends objects[0], the freeInfo value, to the same base hint set in
			// initAttendeesComposeLayout. String concatenation shows a null value as "null".
			mSmsChargeInfor.setText(getString(R.string.cx_sms_charge_infromation) + objects[0]);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		super.onNoDoubleClick(v);
		// Views are matched by identity against the stored references.
		if (v == mLeftView) {
			finish();
		} else if (v == mRightView) {
			submit();
		} else if (v == mContactImgView) {
			Intent intent = new Intent(this, ContactActivity.class);
			startActivityForResult(intent, ATTENDEES_CODE);
			mInviteView.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, LabelCreateActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(LabelCreateActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LabelCreateActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(LabelCreateActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(LabelCreateActivity.class.getName());
		super.onStop();
	}

	private boolean check() {
		// The trimmed text is validated, so a name of only spaces is rejected.
		String labelName = mLabelName.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(labelName)) {
			ToastUtils.showToast(this, R.string.cx_label_name_cannot_empty);
			mLabelName.requestFocus();
			return false;
		}
		if (StringUtil.isEmoji(labelName)) {
			ToastUtils.showToast(this, R.string.cx_label_name_cannot_emoji);
			mLabelName.requestFocus();
			return false;
		}

		return true;
	}

	private void clearAttendeesEditorFocus(View view) {
		// mTouchListener passes null, which satisfies the view test, so there the flag alone
		// decides. Focus is dropped only when the editor holds text. The flag then stays false
		// until the editor is touched again, so later touches elsewhere do nothing.
		if ((view instanceof RadioButton || view == mColorContainer || view == mLabelName || view == mLabelInstruction
				|| view == null) && mIsIllegalityContact) {
			if (!StringUtil.isNullOrEmpty(mInviteView.getText().toString())) {
				mInviteView.clearFocus();
				mIsIllegalityContact = false;
				if (ImeUtil.isSoftInputShow(this)) {
					ImeUtil.hideSoftInput(this);
				}
			}
		}
	}

	/**
	 * Maps each attendee, in order, to a share entry of uin, SMS flag and email flag. For example,
	 * two attendees give two entries, and a null list gives an empty one.
	 */
	private List<AddLabelRequest.LabelShareInfo> converToShareInfoCollection(List<Attendees> attendees) {
		List<AddLabelRequest.LabelShareInfo> shareInfos = new ArrayList<AddLabelRequest.LabelShareInfo>();
		if (attendees != null) {
			for (int i = 0; i < attendees.size(); i++) {
				AddLabelRequest.LabelShareInfo shareInfo = new AddLabelRequest.LabelShareInfo();
				Attendees attendee = attendees.get(i);
				shareInfo.shareUin = attendee.getInviterUin();
				shareInfo.smsNotify = attendee.getRecMySms();
				shareInfo.emailNotify = attendee.getRecMyEmail();
				shareInfos.add(shareInfo);
			}
		}
		return shareInfos;
	}

	/**
	 * 查询免费短信条数
	 */
	private void getFreeSmsCount() {
		// The reply arrives in InitCalendarReceiverListener.
		InitCalendarParser parser = new InitCalendarParser();
		InitCalendarEntity initEntity = new InitCalendarEntity(this, parser, new InitCalendarReceiverListener());
		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(initEntity);
	}

	/**
	 * 初始化编辑层
	 */
	private void initAttendeesComposeLayout() {
		mSmsChargeInfor = (TextView) findViewById(R.id.cx_sms_charge_infor);
		// The base hint; a successful init reply replaces it with this text plus the free count.
		mSmsChargeInfor.setText(R.string.cx_sms_charge_infromation);

		mAttendeesComposeLayout = (ComposeRelativeLayout) findViewById(R.id.cx_invite_compose_layout);
		mAttendeesComposeLayout.setSmsChargeListener(new ComposeRelativeLayout.SmsChargeListener() {

			@Override
			public void showSmsChargeTip(boolean isShow) {
				mSmsChargeInfor.setVisibility(isShow ? View.VISIBLE : View.GONE);
			}
		});
		// Called after the charge listener is set, so the tip visibility can be driven from the
		// start.
		mAttendeesComposeLayout.layout();
		mInviteView = (AttendeesEditor) findViewById(R.id.cx_invite_edittext);
		mInviteView.setOnTouchListener(mTouchListener);
		// The editor is linked to the layout before its focus, key and text listeners, which all
		// take the same layout.
		mInviteView.setLayout(mAttendeesComposeLayout);

		mInviteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInviteView.setOnFocusChangeListener(new LabelEdittextOnFocusChangeListener(mAttendeesComposeLayout, this));
		mInviteView.setOnKeyListener(new LabelEdittextOnkeyListener(mAttendeesComposeLayout, this));
		mInviteView.addTextChangedListener(new LabelEdittextOnTextChangedListener(mAttendeesComposeLayout));

	}

	private void initLabelColors() {
		String[] labelColors = getResources().getStringArray(R.array.cx_label_colors);
		RadioGroup.LayoutParams params;
		// Screen width minus the container padding on both sides, split evenly per color, minus
		// 1dp for each button's right margin. For example, 1080px, 24px padding and 8 colors give
		// (1080-48)/8 = 129, and with 1dp = 3px, 126. The array needs at least one color, since an
		// empty array divides by zero.
		int width = ((getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(
				R.dimen.cx_label_create_container_padding) * 2) / labelColors.length)
				- UiHelper.dipToPixels(this, 1);

		for (int i = 0; i < labelColors.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setOnTouchListener(mTouchListener);
			radioButton.setButtonDrawable(R.drawable.cx_cb_label_color_selector);
			radioButton.setBackgroundColor(UiHelper.parseColor(mContext, labelColors[i]));
			// The color string is kept as the tag so submit can read it back from the checked
			// button.
			radioButton.setTag(labelColors[i]);
			params = new RadioGroup.LayoutParams(width, width);
			params.setMargins(0, 0, UiHelper.dipToPixels(this, 1), 0);
			mColorContainer.addView(radioButton, params);
		}
		// Checking the first button makes sure submit always finds a checked color.
		RadioButton rb = (RadioButton) mColorContainer.getChildAt(0);
		int rdId = rb.getId();
		mColorContainer.check(rdId);
	}

	private void initTitle() {
		TextView titleView = (TextView) findViewById(R.id.cx_title_textview);
		titleView.setText(R.string.cx_create_calendar);
	}

	/**
	 * 查询短信条数监听
	 */
	private class InitCalendarReceiverListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity retEntity) {
			// Only a successful reply with a response object updates the hint; otherwise the base
			// text stays.
			InitCalendarEntity entity = (InitCalendarEntity) retEntity;
			if (entity.success) {
				DroidType type = entity.mType;
				if (type != null) {
					InitCalendarResponse res = (InitCalendarResponse) type;
					EvtLog.d(TAG, res.toString());
					// Posting through the handler means the TextView is updated in
					// onHandleMessage, not in this callback.
					sendMessage(HandlerUtil.obtainMessage(MSG_SMS_COUNT_SUCCESS, new Object[] { res.var.freeInfo }));
				}
			}
		}
	}

	private void onAttendeesSelected(Intent data) {
		// Unchecked cast of the picker's result to an Attendees list.
		ArrayList<Attendees> attendees = (ArrayList<Attendees>) data.getSerializableExtra(ATTENDEES_KEY);
		if (attendees != null) {
			boolean isShowToast = false;
			for (Attendees item : attendees) {
				// Only uins that pass isChinaMobileNumber or is139Email become buttons. The rest
				// are dropped with one toast for the whole batch; for example, three picks with
				// two rejected show one toast.
				if (StringUtil.isChinaMobileNumber(item.getInviterUin()) || StringUtil.is139Email(item.getInviterUin())) {
					mAttendeesComposeLayout.addButton(item, false);
				} else {
					if (!isShowToast) {
						ToastUtils.showToast(this, R.string.cx_filter_no_chinamobile_number);
						isShowToast = true;
					}
				}
			}
		}
	}

	private void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private void submit() {
		if (!check()) {
			return;
		}
		if (!TelephoneUtil.isNetworkAvailable()) {
			ToastUtils.showToast(LabelCreateActivity.this, R.string.cx_net_disable);
			return;
		}

		// initLabelColors checked a button at setup, so an id is available here.
		int rdId = mColorContainer.getCheckedRadioButtonId();
		RadioButton button = (RadioButton) mColorContainer.findViewById(rdId);
		String color = (String) button.getTag();
		mLabelInfo.color = color;
		// The untrimmed text is stored, unlike the value check() validated.
		mLabelInfo.labelName = mLabelName.getText().toString();
		mLabelInfo.description = mLabelInstruction.getText().toString();
		// Invitees come from the compose layout's list, not from the editor text; isShare is set
		// separately by the checkbox.
		mAttendees = mAttendeesComposeLayout.getLinkedList();
		mLabelInfo.labelShareInfos = converToShareInfoCollection(mAttendees);
		mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", getString(R.string.cx_dialog_doing));
		// Cancelling only closes the dialog; the request still runs and its listener still fires.
		mProgressDialog.setCancelable(true);
		OperateCalendarParser parser;
		BaseEntity addLabelEntity;

		parser = new OperateCalendarParser();
		addLabelEntity = new AddLabelEntity(LabelCreateActivity.this, parser, new CreateLabelListener());
		addLabelEntity.setRequestObj(mLabelInfo);

		CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(addLabelEntity);
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the editor re-arms the flag; touching anything else tries to drop its
			// focus. Returning false lets the view handle the touch as usual.
			if (v == mInviteView) {
				mIsIllegalityContact = true;
			} else {
				clearAttendeesEditorFocus(null);
			}
			return false;
		}
	};

	class CreateLabelListener implements IReceiverListener {

		@Override
		public void onReceive(AEntity retEntity) {
			final AddLabelEntity entity = (AddLabelEntity) retEntity;
			final boolean success = entity.success;
			// The UI work is posted with runOnUiThread, and the dialog is dismissed only if the
			// user has not already cancelled it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					// Both the success flag and the code "S_OK" are required. Any other reply maps
					// errorCode to a message and keeps the screen open so the user can resubmit.
					if (success && "S_OK".equals(entity.code)) {
						ToastUtils.showToast(LabelCreateActivity.this, R.string.cx_create_calendar_success);
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showToast(LabelCreateActivity.this, ErrorCodeUtils.getStringIdByCode(entity.errorCode));
					}
				}
			});
		}

	}
}
