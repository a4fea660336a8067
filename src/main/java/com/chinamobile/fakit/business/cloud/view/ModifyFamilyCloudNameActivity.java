/*
 * Shows a one-field rename screen that a caller opens for a result, passing the current name,
 * title, hint, bottom tip and length limit as intent extras. initView reads those extras and wires
 * the back and confirm buttons and the clear icon. It also adds a text watcher that keeps the
 * counter, clear icon and confirm button in step with the text and cuts input past the limit. On
 * confirm the trimmed name is validated and, if accepted, returned under MODIFY_NAME_KEY with
 * RESULT_OK. The lifecycle overrides wrap each superclass call with performance-tracing hooks.
 */
package com.chinamobile.fakit.business.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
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
 * 重命名界面
 */

@NBSInstrumented
public class ModifyFamilyCloudNameActivity extends BaseActivity {

    /**
     * These keys are read in initView; MODIFY_NAME_KEY instead carries the edited name back in the
     * result intent.
     */
    public static final String MODIFY_NAME = "modify_name";
    public static final String MODIFY_TITLE = "modify_title";
    public static final String MODIFY_HINT = "modify_hint";
    public static final String MODIFY_NAME_KEY = "modify_photo_name_key";
    public static final String MODIFY_MAX_COUNT = "modify_max_count";
    public static final String BOTTOM_TIP = "bottom_tip";
    public NBSTraceUnit _nbs_trace;
    private EditText modifyNameEt;

    private TopTitleBar topTitleBar;
    private ImageView clearTextIv;
    private TextView counterTv;

    /**
     * The limit comes from MODIFY_MAX_COUNT, or 10 when absent, and drives the counter text, the
     * input limiter and the truncation in the text watcher.
     */
    private int maxCount;
    private TextView bottomTipTv;

    /**
     * context must be an Activity because it is cast to one for startActivityForResult. The launch
     * is skipped whenever DoubleClickUtils.isFastDoubleClick() returns true.
     */
    public static void start(Context context, String oldName, String title, String hint,String bottomTip, int maxCount, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(MODIFY_NAME, oldName);
        intent.putExtra(MODIFY_TITLE, title);
        intent.putExtra(MODIFY_HINT, hint);
        intent.putExtra(MODIFY_MAX_COUNT, maxCount);
        intent.putExtra(BOTTOM_TIP, bottomTip);
        intent.setClass(context, ModifyFamilyCloudNameActivity.class);
        if (!DoubleClickUtils.isFastDoubleClick()) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_modify_photo_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // MODIFY_NAME must be present, because its length feeds the counter below and the text
        // watcher compares against it.
        final String oldFamilyCloudName = getIntent().getStringExtra(MODIFY_NAME);
        String title = getIntent().getStringExtra(MODIFY_TITLE);
        String hint = getIntent().getStringExtra(MODIFY_HINT);
        String bottomTip = getIntent().getStringExtra(BOTTOM_TIP);
        maxCount = getIntent().getIntExtra(MODIFY_MAX_COUNT, 10);
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        modifyNameEt = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        clearTextIv = (ImageView) findViewById(R.id.clear_txt);
        counterTv = (TextView) findViewById(R.id.counter);
        bottomTipTv = (TextView) findViewById(R.id.bottom_tip);

        // Back finishes without setResult, so the caller receives RESULT_CANCELED and no name.
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Every click handler here is bracketed by the tracing enter and exit calls, with
                // click tracking recorded last.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        topTitleBar.setCenterTitle(title);
        topTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {//输入解决名称前后有空格问题
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Trimming comes before validation and return, so "  Trip " is checked and
                // returned as "Trip". The checks run as empty, special characters, then trailing
                // dot; the first failure shows its toast and the screen stays open.
                String name = modifyNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_album_photo_name_empty, 1);
                } else if (StringUtil.isContainsSpecialChar(name)) {
                    ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_album_photo_name_error_code, 1);
                } else if (StringUtil.isEndsWithDotChar(name)) {
                    ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_album_photo_name_end_error, 1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(MODIFY_NAME_KEY, name);
                    // The caller reads the accepted name from MODIFY_NAME_KEY in its result
                    // intent.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Confirm starts disabled and grey; only the text watcher enables it, after an edit.
        topTitleBar.setRightClickEnable(false);
        topTitleBar.setRightTextColor(getResources().getColor(R.color.fasdk_caiyun_grey));

        // The counter starts from the old name, so "Home" with maxCount 10 shows "4/10".
        counterTv.setText(String.valueOf(oldFamilyCloudName.length()).concat("/").concat(String.valueOf(maxCount)));
        bottomTipTv.setText(bottomTip);

        clearTextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing fires the text watcher, which hides this icon, shows "0/max" and
                // disables confirm.
                modifyNameEt.setText("");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The name is prefilled before the watcher is attached, so the prefill does not enable
        // confirm. The clear icon keeps its layout visibility until the first edit.
        modifyNameEt.setText(oldFamilyCloudName);
        modifyNameEt.setHint(hint);
        modifyNameEt.requestFocus();
        Util.limitInputText(this, modifyNameEt, maxCount);


        KeyboardHelper.showKeyboard(modifyNameEt, true); //软键盘显示
        modifyNameEt.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was just before each edit; the truncation check uses its
            // length.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length here is untrimmed, so spaces count toward the counter and the clear icon.
                int length = s.length();
                if (length > 0) {
                    clearTextIv.setVisibility(View.VISIBLE);
                } else {
                    clearTextIv.setVisibility(View.GONE);
                }
                counterTv.setText(String.valueOf(length).concat("/").concat(String.valueOf(maxCount)));
                String edittext = modifyNameEt.getText().toString().trim();
                // Confirm is enabled only if the trimmed text is non-blank and the raw text
                // differs from the old name. With old name "Home", typing "Home " enables it, yet
                // confirm would return "Home".
                if (!"".equals(edittext) && length > 0 && !oldFamilyCloudName.equals(s.toString()) ) {
                    // The trimmed length is tested: with maxCount 10, typing an 11th plain letter
                    // gives 11 > 10, a toast, and a cut back to 10 characters.
                    if (edittext.length() > maxCount) {
                        ToastUtil.showInfo(ModifyFamilyCloudNameActivity.this, R.string.fasdk_modify_name_linit_no_more11, 1);
                        // The SURROGATE and OTHER_SYMBOL checks keep a cut from splitting a symbol
                        // or pair. Example with maxCount 10: 9 chars, then
                        // a 2-char emoji gives 11; index 9 is a surrogate, so 9 chars are kept and
                        // the whole emoji is dropped.
                        if ((before.length() != maxCount - 1
                                || Character.getType(edittext.charAt(maxCount - 1)) != Character.SURROGATE)
                                && Character.getType(edittext.charAt(maxCount - 1)) != Character.OTHER_SYMBOL) {
                            // setText re-enters this watcher. The new text is at most maxCount
                            // long, so the nested pass does not cut again. Because the trimmed
                            // text is written back, spaces at either end are dropped too.
                            modifyNameEt.setText(edittext.substring(0, maxCount));
                            modifyNameEt.setSelection(maxCount);
                        } else {
                            modifyNameEt.setText(edittext.substring(0, maxCount - 1));
                            modifyNameEt.setSelection(maxCount - 1);
                        }
                    }
                    // Confirm is still enabled after a cut, since the remaining text differs from
                    // the old name.
                    topTitleBar.setRightClickEnable(true);
                    topTitleBar.setRightTextColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue));
                } else {
                    // Confirm is disabled when the text is blank or exactly equals the old name.
                    topTitleBar.setRightClickEnable(false);
                    topTitleBar.setRightTextColor(getResources().getColor(R.color.fasdk_caiyun_grey));
                }
            }
        });


    }

    public void showSoftKeyBoard(EditText view) {
        // The InputMethodManager is taken from the application context, and SHOW_IMPLICIT asks for
        // the keyboard as a soft request rather than a forced one.
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // superclass's creation work.
        NBSTraceEngine.startTracing(ModifyFamilyCloudNameActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the tracing library before normal handling, and the
        // superclass result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyFamilyCloudNameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, resume and start overrides all wrap the superclass call between a begin
        // hook and an end hook in the same way.
        NBSAppInstrumentation.activityRestartBeginIns(ModifyFamilyCloudNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyFamilyCloudNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyFamilyCloudNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before the superclass call, and no end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyFamilyCloudNameActivity.class.getName());
        super.onStop();
    }
}
