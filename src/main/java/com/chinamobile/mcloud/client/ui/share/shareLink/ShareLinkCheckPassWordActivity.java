/*
 * Asks for the extraction code of a shared outer link and checks it by requesting the link's info.
 * start() puts the link id in the intent, onCreate reads it and builds the ShareLinkDataMannager,
 * and bindUI wires the close button and the get-file button, whose tap runs requestData. A
 * response with a non-null getOutLinkInfoRes opens OutLinkInfoActivity with the same id and code
 * and finishes this screen; any other result shows a toast and keeps the user here to try again.
 * One progress dialog is created when first needed, reused on later attempts and dismissed on
 * every outcome.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 外链分享提取码校验
 */
@NBSInstrumented
public class ShareLinkCheckPassWordActivity extends BaseActivity {

    /**
     * Intent extra key under which start() stores the link id and initIntent reads it back into
     * mLinkUrl.
     */
    public static final String LINK_ID = "link_id";
    public NBSTraceUnit _nbs_trace;

    private EditText mEtPassWord;
    private String mLinkUrl;
    private MCloudProgressDialog mLoadingDialog;
    /**
     * Created in onCreate after super.onCreate; requestData depends on it and runs only from a
     * button tap.
     */
    private ShareLinkDataMannager mShareLinkDataMannager;
    private void initIntent() {
        mLinkUrl = getIntent().getStringExtra(LINK_ID);
    }

    private void requestData() {
        // Created on the first attempt and reused for each later tap of the get-file button.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MCloudProgressDialog(this);
        }
        mLoadingDialog.show();

        // Arguments map to: user number, link id, trimmed code, parentCatalogId "root", pageNum 0,
        // pageSize 0, sortType 0, sortDirection 1, type 2. The returned ICommonCall is not kept.
        mShareLinkDataMannager.requestShareLinkInfo(UserData.getInstance(CCloudApplication.getContext()).getUserNumber(),
                mLinkUrl, mEtPassWord.getText().toString().trim(),  "root", 0, 0, 0, 1, 2,new McloudCallback<GetOutLinkInfoOutput>() {
                    @Override
                    public void success(final GetOutLinkInfoOutput o) {
                        // A successful call whose body or getOutLinkInfoRes is null is treated
                        // like a network error.
                        if (o != null && o.getOutLinkInfoRes != null) {
                            // Navigation and dialog dismissal are posted to the activity's handler
                            // instead of running directly in the callback.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The code is read from the field again at this point and
                                    // forwarded, so the next screen receives whatever the field
                                    // holds when this runnable runs.
                                    OutLinkInfoActivity.start(ShareLinkCheckPassWordActivity.this, mLinkUrl, mEtPassWord.getText().toString().trim());
                                    // finish() comes before dismiss(), but the dialog is still
                                    // dismissed because the field is checked and used right after.
                                    finish();
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                }
                            });

                        } else {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showDefaultToast(BaseApplication.getInstance(), "网络异常");
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void failure(McloudError error, Throwable arg1) {
                        // A null error is compared as an empty code and gets the generic message;
                        // only error code "9188" produces the wrong-extraction-code toast.
                        if (TextUtils.equals(error == null ? "" : error.errorCode, "9188")) {
                            ToastUtil.showDefaultToast(BaseApplication.getInstance(), "提取码错误，请重新输入");
                        } else {
                            ToastUtil.showDefaultToast(BaseApplication.getInstance(), "网络异常");
                        }
                        // The input field is left as it is, so the user can correct the code and
                        // tap again; only the loading dialog is closed.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                        });
                    }
                });


    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        findViewById(R.id.common_left_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // INVISIBLE, unlike GONE, keeps the right header area's space, so the title layout does
        // not shift.
        findViewById(R.id.common_right_lly).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.back_iv)).setImageResource(R.drawable.close_nav_bar_icon);
        ((TextView) findViewById(R.id.common_title_tv)).setText(R.string.share_link_share_title);
        mEtPassWord = findViewById(R.id.et_pass_word);
        // Each tap starts a new request; the button stays enabled while one is in flight.
        findViewById(R.id.btn_get_file).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Entry point for this screen; linkUrl becomes mLinkUrl through the LINK_ID extra.
     */
    public static void start(Context context, String linkUrl) {
        Intent intent = new Intent(context, ShareLinkCheckPassWordActivity.class);
        intent.putExtra(LINK_ID, linkUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareLinkCheckPassWordActivity.class.getName());
        // The link id is read before super.onCreate, so mLinkUrl is already set during the base
        // class's setup.
        initIntent();
        super.onCreate(savedInstanceState);
        mShareLinkDataMannager = new ShareLinkDataMannager(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_share_link_check_pass_word;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are only reported to monitoring and then handled by the superclass as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode,ShareLinkCheckPassWordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(ShareLinkCheckPassWordActivity.class.getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareLinkCheckPassWordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareLinkCheckPassWordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareLinkCheckPassWordActivity.class.getName());
        super.onStop();

    }
}
