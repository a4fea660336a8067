/*
 * Screen for entering a folder name, used both to create and to rename. Text is capped at 10
 * characters, and the confirm button is enabled only for non-blank text that, when renaming,
 * differs from the old name. Confirming returns the trimmed name with RESULT_OK. The lifecycle
 * overrides wrap the superclass calls in tracing hooks.
 */
package com.chinamobile.fakit.business.file.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class CreateFolderActivity extends BaseActivity {

    /**
     * Optional intent extra for the title; when it is absent or empty, the default create-folder
     * title is shown.
     */
    public static final String CENTER_TITLE_NAME = "center_title_name";

    /**
     * Optional intent extra holding an existing name; when present, the field is prefilled and the
     * screen acts as a rename.
     */
    public static final String OLD_FOLDER_NAME = "old_folder_name";

    /**
     * Result extra key carrying the trimmed name.
     */
    public static final String NEW_FOLDER_NAME = "new_folder_name";

    private TopTitleBar mTitleBar;
    private EditText mEdit;
    private ImageView clearTxt;
    private TextView counter;
    /**
     * Null or empty means create mode; otherwise it is the name confirm must differ from.
     */
    private String oldFolerName;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_modify_personalname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(CENTER_TITLE_NAME);
        oldFolerName = getIntent().getStringExtra(OLD_FOLDER_NAME);
        mTitleBar = (TopTitleBar) findViewById(R.id.act_modify_name_title_bar);
        mEdit = (EditText) findViewById(R.id.modify_name_dialog_edit);
        clearTxt = (ImageView) findViewById(R.id.clear_txt);
        counter = (TextView) findViewById(R.id.counter);

        clearTxt.setVisibility(View.GONE);
        mTitleBar.setRightClickEnable(false);
        counter.setText("0/10");
        // The filter caps the raw text at 10 characters, while the counter shows the trimmed
        // length, so "ab  " displays 2/10.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mEdit.setHint(getString(R.string.fasdk_folder_create_hint));
        if (TextUtils.isEmpty(title)) {
            mTitleBar.setCenterTitle(getString(R.string.fasdk_folder_create));
        } else {
            mTitleBar.setCenterTitle(title);
        }
        if (!TextUtils.isEmpty(oldFolerName)) {
            // The text watcher is not bound until bindingListener runs, so this setText triggers
            // nothing. The counter and clear icon are therefore set by hand here, and confirm
            // stays disabled.
            mEdit.setText(oldFolerName);
            mEdit.setSelection(mEdit.getText().length());
            counter.setText(oldFolerName.length() + "/10");
            clearTxt.setVisibility(View.VISIBLE);
        }
        // delay 100ms execute
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper with a 100 ms delay, so it runs after initView and the
                // rest of creation have returned.
                opeSystemKeyBoard();
            }
        }, 100);

        bindingListener();
    }

    // show system keyboard
    public void opeSystemKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);//显示输入法
    }

    private void bindingListener() {
        mTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty.
                String content = mEdit.getText().toString().trim();
                mTitleBar.setRightClickEnable(content.length() > 0);
                clearTxt.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                counter.setText(content.length() + "/10");
                if (!TextUtils.isEmpty(oldFolerName)) {
                    // In rename mode this overrides the line above; for example, old name "Docs"
                    // with input "Docs " trims to "Docs" and keeps confirm disabled.
                    mTitleBar.setRightClickEnable(content.length() > 0 && (!oldFolerName.equals(content)));
                }
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing fires afterTextChanged, which hides this icon, resets the counter and
                // disables confirm.
                mEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent data = new Intent();
                // Returns the trimmed text, matching what the counter and enable checks used.
                data.putExtra(NEW_FOLDER_NAME, mEdit.getText().toString().trim());
                setResult(Activity.RESULT_OK, data);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the layout and initView work fall inside
        // the traced span.
        NBSTraceEngine.startTracing(CreateFolderActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateFolderActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    protected void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateFolderActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(CreateFolderActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateFolderActivity.class.getName());
        super.onStop();
    }

    /**
     * Records the key press, then returns the superclass result unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,CreateFolderActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
