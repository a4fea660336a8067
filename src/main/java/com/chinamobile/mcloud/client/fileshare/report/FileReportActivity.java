/*
 * Shows a form for reporting a received shared file and reports the outcome back to the screen
 * that launched it. launch starts the form for a result, with the content id, owner account and
 * path in the extras. onCreate registers a ReportHandler with MessageCenter, stacks the form and a
 * success page in one container, and shows only the form. Picking a reason stores the radio
 * button's text as the comment and enables submit, which passes all four values to
 * FileReportDataManager. Outcomes arrive as messages to ReportHandler; success swaps to the
 * success page and makes back return RESULT_OK.
 */
package com.chinamobile.mcloud.client.fileshare.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class FileReportActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FileReportActivity";
    /**
     * Extra keys read by initData; callers put them in the Bundle given to launch.
     */
    public static final String KEY_CONTENT_ID = "contentId";
    public static final String KEY_OWNER_ACCOUNT = "ownerAccount";
    public static final String KEY_PATH = "path";
    public NBSTraceUnit _nbs_trace;
    private String contentId;
    private String ownerAccount;
    private FrameLayout containerFL;
    private TitleDelegate titleDelegate;
    private View reportView;
    private View reportSucceedView;
    private Context context;
    private ReportHandler mReportHandler;
    private FileReportDataManager fileReportDataManager;
    /**
     * Set only by the success message; onBackPressed uses it to decide the result.
     */
    private boolean isReportSucceed = false;

    private RadioGroup reportCauseRG;
    private TextView submitBtn;
    private TextView backBtn;
    /**
     * Text of the checked radio button. It stays null until a reason is picked, which is also the
     * moment submit becomes enabled.
     */
    private String comment;
    private String path;
    /**
     * A request-code constant for callers; launch itself uses whatever code it is given.
     */
    public static final int FILE_REPORT_REQUEST_CODE = 1001;

    private void addListener() {
        submitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        reportCauseRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label of the checked button becomes the report comment, so changing these
                // strings changes what is reported.
                RadioButton radioButton = findViewById(checkedId);
                comment = radioButton.getText().toString();
                submitBtn.setEnabled(true);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        contentId = intent.getStringExtra(KEY_CONTENT_ID);
        ownerAccount = intent.getStringExtra(KEY_OWNER_ACCOUNT);
        path = intent.getStringExtra(KEY_PATH);
        fileReportDataManager = new FileReportDataManager(this);
        LogUtil.e(TAG, contentId + ":" + ownerAccount);
    }

    private void initReportSucceedView() {
        // Inflated without a parent; initView adds it to the container afterwards.
        reportSucceedView = LayoutInflater.from(this).inflate(R.layout.fragment_file_report_succeed, null, false);
        backBtn = reportSucceedView.findViewById(R.id.btn_back);
    }

    private void initReportView() {
        reportView = LayoutInflater.from(this).inflate(R.layout.fragment_file_report_submit, null, false);
        submitBtn = reportView.findViewById(R.id.btn_submit);
        reportCauseRG = reportView.findViewById(R.id.rg_report_cause);
        // Stays disabled until the radio listener runs, so a report cannot be submitted without a
        // comment.
        submitBtn.setEnabled(false);
    }

    private void initTitle() {
        titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setTitle(getString(R.string.tv_title_file_report));
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
    }

    private void initView() {
        containerFL = findViewById(R.id.rl_container);
        initTitle();
        initReportView();
        initReportSucceedView();
        // Both pages stay in the container and are switched by visibility only, so the form keeps
        // its chosen reason.
        containerFL.addView(reportView);
        containerFL.addView(reportSucceedView);
        showReportView();
    }

    /**
     * context must be an Activity, since it is cast for startActivityForResult, and bundle should
     * carry the KEY_ extras.
     */
    public static void launch(Context context, Bundle bundle, int requestCode) {
        LogUtil.i(TAG, "launch");
        Intent intent = new Intent(context, FileReportActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void showReportSucceedView() {
        titleDelegate.setTitle(getString(R.string.tv_title_file_report_success));
        reportView.setVisibility(View.GONE);
        reportSucceedView.setVisibility(View.VISIBLE);
    }

    private void showReportView() {
        reportView.setVisibility(View.VISIBLE);
        reportSucceedView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Without a success no result is set, so the caller gets the default canceled result.
        if (isReportSucceed) {
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                LogUtil.i(TAG, "onClick btn_back");
                onBackPressed();
                break;
            case R.id.btn_submit:
                LogUtil.i(TAG, "onClick btn_submit");
                // Each tap sends a new request. The answer arrives later through ReportHandler,
                // not as a return value.
                fileReportDataManager.requestReoprtReceiverFile(contentId, ownerAccount, path, comment);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FileReportActivity.class.getName());
        super.onCreate(savedInstanceState);
        context = this;
        mReportHandler = new ReportHandler();
        // Removed again in onDestroy, so messages are handled only while the activity exists.
        MessageCenter.getInstance().addHandler(mReportHandler);
        // initView must come first: addListener sets listeners on the views it creates. initData
        // creates the data manager that onClick uses.
        initView();
        initData();
        addListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeHandler(mReportHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_report;
    }

    /**
     * Receives results sent through MessageCenter. It is created in onCreate, so handleMessage
     * runs on the main thread and may update views.
     */
    private class ReportHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the success case changes state; the other cases show a toast and leave the form
            // open for another try.
            switch (msg.what) {
                case 335544326:
                    LogUtil.i(TAG, "handleMessage NET_STATUS_TYPE_DISCONNECTED");
                    ToastUtil.showDefaultToast(context, getString(R.string.file_report_no_network_try));
                    break;
                case 318767189:
                    LogUtil.i(TAG, "handleMessage REPORT_RECEIVER_SHARE_FILE_SUCCESS");
                    isReportSucceed = true;
                    // With the title's back view hidden, the success page's button and the system
                    // back key remain as ways out, and both end in onBackPressed.
                    titleDelegate.setBackFlyViewVisible(false);
                    showReportSucceedView();
                    break;
                case 318767190:
                    LogUtil.i(TAG, "handleMessage REPORT_RECEIVER_SHARE_FILE_ERROR");
                    ToastUtil.showDefaultToast(context, getString(R.string.flie_report_error));
                    break;
                case 318767191:
                    LogUtil.i(TAG, "handleMessage REPORT_RECEIVER_SHARE_FILE_WEAKNET_ERROR");
                    ToastUtil.showDefaultToast(context, getString(R.string.file_report_weaknet_fail));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The lifecycle overrides from here on only wrap the default behaviour with
     * performance-tracing calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FileReportActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FileReportActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FileReportActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FileReportActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FileReportActivity.class.getName());
        super.onStop();
    }
}
