/*
 * Lets the user edit a single name in a full-screen form and returns the result to the caller. The
 * launching Intent supplies the current name, title, hint, length limits, a bottom tip and mode
 * flags, which beforeInitView reads before the views are bound. The TextWatcher keeps the
 * character counter current, trims input that goes past maxLength and enables the confirm button
 * only when the trimmed text differs from the original. confimModify validates the name and, when
 * it passes, hands it back as a RESULT_OK extra. The lifecycle overrides wrap the superclass calls
 * with performance-tracing and click-tracking hooks.
 */
package com.chinamobile.fakit.business.manage.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.oldman.utils.OldManStringUtils;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p> 修改名称对话框</p>
 */
@NBSInstrumented
public class ModifyPhotoNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that a caller uses to configure this screen; beforeInitView reads each of
     * them.
     */
    public static final String MODIFY_ACTIVITY_NAME = "modify_activity_name";
    public static final String MODIFY_ACTIVITY_HINT = "modify_activity_hint";
    public static final String MODIFY_ACTIVITY_TITLE = "modify_activity_title";
    public static final String MODIFY_ERROR_HINT = "modify_error_hint";
    public static final String MODIFY_ACTIVITY_MAX_LENGTH = "modify_activity_max_length";
    public static final String MODIFY_ACTIVITY_MIN_LENGTH = "modify_activity_min_length";
    public static final String MODIFY_ACTIVITY_BOTTOM_TIP = "modify_activity_bottom_tip";
    public static final String IS_MODIFY_NICKNAME="is_modify_nickname";
    public static final String MODIFY_NICKNAME_TYPE = "modify_nickname_type";

    public NBSTraceUnit _nbs_trace;

    private String mName, mHint, mTitle, mErrorHint;
    /**
     * These defaults are replaced in beforeInitView, which falls back to the same values (11 and
     * 1) when the extras are missing.
     */
    private int maxLength = 11;
    private int minLength = 1;

    private String bottomTipTxt;

    private OldManTopTitleBar mTitleBar;
    private EditText mEditText;
    private TextView counter;
    private TextView bottomTip;

    private TextView mTvConfirm;

    private boolean isModifyNickname=false;
    /**
     * Set from the MODIFY_NICKNAME_TYPE extra; when true, maxLength is forced to 16 and
     * confimModify applies a 16-character check.
     */
    private boolean isOldData;
    @Override
    protected int getLayoutId() {
        return R.layout.act_modify_photo_name;
    }

    public void initView() {
        mTitleBar = (OldManTopTitleBar) findViewById(R.id.act_modify_photo_album_title_bar);
        mEditText = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        counter = (TextView) findViewById(R.id.counter);
        bottomTip = (TextView) findViewById(R.id.bottom_tip);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    /**
     * The order matters: the extras must be read before afterInitView uses them, and the views
     * must be found before they are configured or given listeners.
     */
    @Override
    protected void initView(Bundle bundle) {
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    /**
     * A true isOldData overrides any supplied max length, so a caller passing 20 with that flag
     * set still gets 16.
     */
    public void beforeInitView() {
        Intent intent = getIntent();
        isModifyNickname=intent.getBooleanExtra(IS_MODIFY_NICKNAME,false);
        mName = intent.getStringExtra(MODIFY_ACTIVITY_NAME);
        mTitle = intent.getStringExtra(MODIFY_ACTIVITY_TITLE);
        mErrorHint = intent.getStringExtra(MODIFY_ERROR_HINT);
        if (mErrorHint == null) {
            mErrorHint = "名称不能使用特殊字符";
        }
        mHint = intent.getStringExtra(MODIFY_ACTIVITY_HINT);
        bottomTipTxt = intent.getStringExtra(MODIFY_ACTIVITY_BOTTOM_TIP);
        isOldData = intent.getBooleanExtra(MODIFY_NICKNAME_TYPE, false);
        maxLength = intent.getIntExtra(MODIFY_ACTIVITY_MAX_LENGTH, 11);
        if (isOldData){
            maxLength = 16;
        }
        minLength = intent.getIntExtra(MODIFY_ACTIVITY_MIN_LENGTH, 1);
    }

    /**
     * Fills the views from the values read in beforeInitView, for example "Family" with maxLength
     * 11 shows the counter "6/11".
     */
    public void afterInitView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.old_man_home_title_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        mTitleBar.setCenterTitle(mTitle == null ? "" : mTitle);
        mTitleBar.getRightTextView().setVisibility(View.INVISIBLE);

        mEditText.setHint(mHint == null ? "" : mHint);
        // The text is set before the watcher is attached, so loading the original name does not
        // run the trimming and button logic.
        mEditText.setText(mName);
        refreshCount(mName == null ? 0 : mName.toString().length());
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        OldManStringUtils.disableEditTextDoneAction(mEditText);
        mEditText.addTextChangedListener(textWatcher);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initLoginButton();
        // This overrides the result of initLoginButton, so confirm always starts disabled until
        // the user edits the text.
        mTvConfirm.setEnabled(false);
        if (StringUtil.isEmpty(bottomTipTxt)) {
            bottomTip.setVisibility(View.GONE);
        } else {
            bottomTip.setVisibility(View.VISIBLE);
            bottomTip.setText(bottomTipTxt);
        }
    }


    /**
     * 功能描述：设置确定按钮是否可点击
     */
    private void initLoginButton() {
        // The check uses the trimmed text, so with minLength 2 the input "a " counts as one
        // character and the button stays disabled.
        String nameStr = mEditText.getText().toString().trim();
        if (nameStr == null || nameStr.length() == 0) {
            mTvConfirm.setEnabled(false);
        } else if (nameStr.length() < minLength) {
            mTvConfirm.setEnabled(false);
        } else {
            mTvConfirm.setEnabled(true);
        }
    }

    /**
     * 功能描述：刷新计数器
     *
     * @param count 当前字数
     */
    private void refreshCount(int count) {
        // Builds the counter label as count/maxLength, for example 7 and 11 give "7/11".
        counter.setText(String.valueOf(count).concat("/").concat(String.valueOf(maxLength)));
    }
    private TextWatcher textWatcher = new TextWatcher() {
        // Holds the text as it was before the latest edit, so afterTextChanged can restore it.
        private String txtBefor = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            txtBefor = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {

                // When the trimmed text matches the original name, confirm is disabled and
                // initLoginButton is skipped, so there is nothing new to save.
                if(!StringUtil.isEmpty(mName) && mName.trim().equals(s.toString().trim())){
                    mTvConfirm.setEnabled(false);
                    Log.i("afterTextChanged",String.valueOf(s.toString().length()));
                    if(s.toString().length() > maxLength){
                        // Calling setText here runs this watcher again with the shortened text,
                        // and that second pass refreshes the counter.
                        mEditText.setText(s.toString().substring(0,maxLength));
                        mEditText.setSelection(maxLength);
                        ToastUtil.showInfo(ModifyPhotoNameActivity.this, R.string.dir_name_limit_no_more10, Toast.LENGTH_LONG);
                        refreshCount(maxLength);
                    }else{
                        refreshCount(s.toString().length());
                    }
                }else {
                    // Reverts a lone space typed into an empty field, for example "" becoming " ",
                    // so the name can never start as blank.
                    if (" ".equals(s.toString()) && s.toString().length() > txtBefor.length()) {
                        refreshCount(txtBefor.length());
                        mEditText.setText(txtBefor);
                    } else {
                        // The counter can show the over-limit length for a moment, for example
                        // 12/11, until the setText below fires the watcher again with the trimmed
                        // text.
                        refreshCount(s == null ? 0 : s.toString().length());
                        if(s.toString().length() > maxLength){
                            ToastUtil.showInfo(ModifyPhotoNameActivity.this, R.string.dir_name_limit_no_more10, Toast.LENGTH_LONG);
                            // 截断处若落在代理对中间，或原文本差一位满额时截断处为符号字符，多退一位以免留下半个字符
                            if(Character.isHighSurrogate(s.toString().charAt(maxLength-1)) || (txtBefor.length() == maxLength - 1 && Character.getType(s.toString().charAt(maxLength-1)) == Character.OTHER_SYMBOL)){
                                // With maxLength 11, an emoji whose high surrogate lands at index
                                // 10 is cut to 10 characters instead of 11, so half of the pair is
                                // not kept.
                                mEditText.setText(s.toString().substring(0,maxLength - 1));
                                mEditText.setSelection(maxLength -1);
                            }else{
                                mEditText.setText(s.toString().substring(0,maxLength));
                                mEditText.setSelection(maxLength);
                            }

                        }
                    }
                    // Recomputes whether confirm is enabled after any change that differs from the
                    // original name.
                    initLoginButton();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The title bar's back action closes the screen without setting a result.
     */
    public void bindListener() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //判断网络
                if (!NetworkUtil.checkNetwork(ModifyPhotoNameActivity.this)) {
                    AppCompatActivity activity = ModifyPhotoNameActivity.this;
                    ToastUtil.showInfo(activity, activity.getResources().getString(R.string.fasdk_family_file_net_error_tip), Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                confimModify();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The checks run in order and the first failure shows its toast and stops: empty, unchanged,
     * special characters, trailing dot, then the old-data length limit.
     */
    private void confimModify() {
        String nameStr = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            // Whitespace-only input trims to empty, so a tap on confirm does nothing.
            return;
        }
        if(nameStr.equals(mName)){
            // The trimmed text is compared with the untrimmed original, and a match closes the
            // screen without calling setResult.
            finish();
        }else if(StringUtil.isContainsSpecialChar(nameStr)){
            // The message depends on isModifyNickname, so nickname edits and name edits get
            // different wording.
            ToastUtil.showInfo(getApplicationContext(),isModifyNickname?R.string.fasdk_create_family_nickname_error_code:R.string.fasdk_create_family_name_error_code,Toast.LENGTH_LONG);
        }else if(StringUtil.isEndsWithDotChar(nameStr)){
            ToastUtil.showInfo(getApplicationContext(),isModifyNickname?R.string.fasdk_create_family_nickname_end_error:R.string.fasdk_create_family_name_end_error,Toast.LENGTH_LONG);
        }else if (isOldData && nameStr.length() > 16) {
            ToastUtil.showInfo(ModifyPhotoNameActivity.this, R.string.fasdk_modify_name_linit_no_save, Toast.LENGTH_LONG);
        }else{
            Intent intent = new Intent();
            // The caller reads the trimmed new name from the "modify_photo_name_key" extra.
            intent.putExtra("modify_photo_name_key",nameStr);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Required by View.OnClickListener; the body only contains the tracing enter and exit calls
     * and the click tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace.
        NBSTraceEngine.startTracing(ModifyPhotoNameActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing and then leaves normal key handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyPhotoNameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override marks the start and end of the superclass call for the
        // performance agent.
        NBSAppInstrumentation.activityRestartBeginIns(ModifyPhotoNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyPhotoNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Reports start and stop to the agent's application-state monitor, which is passed this
        // class's name.
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyPhotoNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyPhotoNameActivity.class.getName());
        super.onStop();
    }
}
