/*
 * Asks the server to convert one cloud Office file to PDF, then polls for the result while showing
 * the file's name, size, type icon and a status line. initView reads the file and convert type
 * from the launching Intent and calls retryTurning, which posts the convert request. When the
 * server answers 200, the CountDownTimer restarts and calls convertProcess on every third second.
 * A 200 query result toasts, broadcasts list refreshes and finishes; 4000 keeps polling; other
 * codes and request failures go to pdfTurnFailShowUi, which stops the timer and sets pdfTurnFail.
 * That flag decides whether the action button and Back retry or just show a background-conversion
 * tip.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.share.request.ConvertFileModel;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.QueryOfficeToPdfResponse;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;

@NBSInstrumented
public class OfficeToPdfActivity extends BasicActivity {
    /**
     * Query result code for a conversion still in progress; convertProcess keeps polling on it and
     * treats any other non-200 code as failure.
     */
    public static final int office_to_pdf_turning = 4000;
    /**
     * Used when a failed request carries an empty error code, which leads to the generic failure
     * text unless the network is down.
     */
    public static final int office_to_pdf_error = -1;
    /**
     * Same value as the literal 200 that retryTurning and convertProcess compare against.
     */
    public static final int office_to_pdf_success = 200;
    /**
     * Intent extra key for the CloudFileInfoModel that start writes and initView reads back.
     */
    public static final String SELECT_PDF_TURN_INFO = "select_pdf_turn_info";

    private TextView pdf_turning_tv;
    private TextView pdf_tv;
    private LinearLayout pdf_background_turn_tv;
    /**
     * Intent extra key for the convert type; initView falls back to 1 when it is missing.
     */
    public static final String TURN_TOPDF_CONVERT_TYPE = "turn_topdf_convert_type";
    /**
     * Set true when a failure is shown and false only when a convert request is accepted with 200.
     * During a retry it stays true until the server accepts, so the button keeps its retry role
     * until then.
     */
    private boolean pdfTurnFail;
    private ImageView ivIcon;
    private IFileManagerLogic mFileManagerLogic;
    private TextView share_pdfname_tv;
    private TextView share_pdf_size_tv;
    private CloudFileInfoModel currentCloudFileInfoModel;
    /**
     * Passed unchanged to both the convert request and the progress query, and chooses the icon in
     * initView.
     */
    private int convertType;
    /**
     * 300000000 ms is about 83 hours, so the timer effectively runs until cancelled; onFinish
     * restarts it regardless.
     */
    private static final long LODING_TIME = 300000000L;
    private static final long LODING_STEP_TIME = 1000L;
    // 定时查询pdf转化进度
    private CountDownTimer cdt = new CountDownTimer(LODING_TIME, LODING_STEP_TIME) {
        @Override
        public void onTick(long l) {
            isCountDownResqust = true;
            // Remaining time in whole seconds, with ticks about a second apart. For example, l =
            // 299997000 gives i = 299997, which is divisible by 3 and sends a query; 299996000
            // gives 299996 and does not. Once 3 or fewer seconds remain, no query is sent.
            int i = (int) (l / 1000);
            LogUtil.i(TAG, "leftTime = " + i);
            if (i > 3) {
                if (i % 3 == 0) {
                    LogUtil.i(TAG, "获取pdf转化进度");
                    // Without a network the query is skipped and only the status text changes. The
                    // timer keeps running, so queries resume once the network is back.
                    if (NetworkUtil.checkNetwork(OfficeToPdfActivity.this)) {
                        convertProcess();
                    } else {
                        if (pdf_turning_tv != null) {
                            pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_net));
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtil.i(TAG, "获取pdf转化进度 onFinish");
            isCountDownResqust = false;
            // Restarting here keeps polling going with no end; only the cancel calls on success,
            // failure or destroy stop it.
            cdt.start();
        }
    };
    private TextView titleTextView;


    private String caiyunFileId;
    private boolean isCountDownResqust = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OfficeToPdfActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_to_pdf);
        initView();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Shared by the toolbar back button and the hardware Back key. After a failure it shows a
     * dialog whose listeners either retry or reset the personal list and close this screen.
     * Otherwise it sends the reset broadcast at once but leaves the activity open and showing only
     * the background-conversion tip.
     */
    private void clickBackButton() {
        if (pdfTurnFail) {
            AlertDialogFactory.createFactory(OfficeToPdfActivity.this).getCacelOfficeToPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    retryTurning();
                }
            }, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    LocalBroadcastManager.getInstance(OfficeToPdfActivity.this).sendBroadcast(new Intent("action_reset_personal_list_state"));
                    OfficeToPdfActivity.this.finish();
                }
            });
        } else {

            /**
             * 重置个人主页的状态
             * */
            LocalBroadcastManager.getInstance(OfficeToPdfActivity.this).sendBroadcast(new Intent("action_reset_personal_list_state"));

            PdfbackgroundturnTipDialog pdfbackgroundturnTipDialog = new PdfbackgroundturnTipDialog(OfficeToPdfActivity.this);
            pdfbackgroundturnTipDialog.setTextString(getResources().getString(R.string.office_to_pdf_turning_tip));
            pdfbackgroundturnTipDialog.show();
        }
    }

    private void initView() {
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(OfficeToPdfActivity.this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setTextColor(Color.parseColor("#001026"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        pdf_turning_tv = (TextView) findViewById(R.id.pdf_turning_tv);
        pdf_tv = (TextView) findViewById(R.id.pdf_tv);
        pdf_background_turn_tv = (LinearLayout) findViewById(R.id.pdf_background_turn_tv);
        //标题栏及返回键
        findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.new_title_bg));

        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back);
        backBtn.setImageResource(R.drawable.back_nav_bar_icon);


        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        share_pdfname_tv = (TextView) findViewById(R.id.share_pdfname_tv);
        share_pdf_size_tv = (TextView) findViewById(R.id.share_pdf_size_tv);
        Intent it = getIntent();
        if (it != null) {
            // The fallback value 1 matches none of the icon branches below, so the layout's own
            // icon stays.
            convertType = it.getIntExtra(TURN_TOPDF_CONVERT_TYPE, 1);//获取文件类型
            currentCloudFileInfoModel = (CloudFileInfoModel) it.getSerializableExtra(SELECT_PDF_TURN_INFO);
            if (convertType == 5) {
                ivIcon.setImageResource(R.drawable.forpdf_wordchange_img);
            } else if (convertType == 6) {
                ivIcon.setImageResource(R.drawable.forpdf_pptchange_img);
            } else if (convertType == 7) {
                ivIcon.setImageResource(R.drawable.forpdf_exclchange_img);
            }

        }

        // Without a file model no request is sent and the timer never starts, leaving the screen
        // on its initial text.
        if (currentCloudFileInfoModel != null) {
            // The numeric size is turned into a string first because FileUtil.formatSize takes a
            // string.
            share_pdf_size_tv.setText(FileUtil.formatSize(String.valueOf(currentCloudFileInfoModel.getSize())));
            if (!TextUtils.isEmpty(currentCloudFileInfoModel.getName())) {
                share_pdfname_tv.setText(currentCloudFileInfoModel.getName());
            }
            // The first conversion request goes out as soon as the views are ready.
            retryTurning();

        }
    }

    /**
     * Called on the UI thread because it updates views. It cancels polling first so that no later
     * query overwrites the failure message. No network takes priority over any code. 9424 and 9149
     * each get their own string, and 9149 also sends a personal cloud refresh broadcast. Every
     * other code gets the generic failure string.
     */
    private void pdfTurnFailShowUi(int errorCode) {
        LogUtil.i("OfficeToPdfActivity", "officeToPdf convertFile fail errorCode = " + errorCode);
        if (cdt != null) {
            cdt.cancel();
        }

        if (!NetworkUtil.checkNetwork(OfficeToPdfActivity.this)) {
            pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_net));

        } else if (errorCode == 9424) {
            pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_space_tip));
        } else if (errorCode == 9149) {
            LocalBroadcastManager.getInstance(OfficeToPdfActivity.this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            pdf_turning_tv.setText(getResources().getString(R.string.pdf_delete_file_tip));
        } else {
            pdf_turning_tv.setText(getResources().getString(R.string.office_to_pdf_fail_tip));

        }
        // From here the action button reads retry, and onClick routes it to retryTurning.
        pdfTurnFail = true;
        pdf_turning_tv.setTextColor(Color.parseColor("#fff21400"));
        pdf_tv.setText("重试");
    }

    /**
     * Resets the status text and button label before sending the request, so a retry looks like a
     * fresh start. The file is converted into its parent catalog, and polling starts only once the
     * server answers 200.
     */
    private void retryTurning() {
        pdf_tv.setText("后台转换");
        pdf_turning_tv.setText(getResources().getString(R.string.office_to_pdf_turning));
        pdf_turning_tv.setTextColor(Color.parseColor("#80000a18"));
        if (currentCloudFileInfoModel != null) {
            String catalogId = currentCloudFileInfoModel.getParentCatalogID();
            LogUtil.i(TAG, "catalogId = " + catalogId);
            ConvertFileModel convertFileModel = new ConvertFileModel();
            convertFileModel.convertOffice2Pdf(OfficeToPdfActivity.this, convertType, currentCloudFileInfoModel.getFileID(), catalogId, new ApiCallback<ConvertFileRsp>() {

                @Override
                public void fail(Call<ConvertFileRsp> call, final McloudError mcloudError, Throwable e1) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty code maps to office_to_pdf_error and so to the generic
                            // failure text.
                            if (!TextUtils.isEmpty(mcloudError.errorCode)) {
                                int errorCode = Integer.parseInt(mcloudError.errorCode);
                                pdfTurnFailShowUi(errorCode);
                            } else {
                                pdfTurnFailShowUi(office_to_pdf_error);
                            }
                        }
                    });
                }

                @Override
                public void success(Call<ConvertFileRsp> call, ConvertFileRsp response) {
                    if (response != null) {
                        int code = response.getCode();
                        LogUtil.i(TAG, "convertOffice2Pdf code = " + code);
                        if (code == 200) {
                            pdfTurnFail = false;
                            // Cancelling before start makes the countdown begin again from its
                            // full length instead of running on top of a timer that is already
                            // ticking.
                            if (cdt != null) {
                                cdt.cancel();
                                LogUtil.i(TAG, "retryTurning cdt.cancel");
                                cdt.start();
                            }
                            LogUtil.i(TAG, "convertFile success");
                        } else {
                            // Posted to the UI thread, as in the fail branch, because
                            // pdfTurnFailShowUi updates views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pdfTurnFailShowUi(code);
                                }
                            });
                        }
                    }

                }
            });

        }
    }

    /**
     * Both views are dispatched by id in onClick below.
     */
    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        pdf_background_turn_tv.setOnClickListener(this);
    }


    /**
     * Launch helper for callers. The model travels as an extra that initView reads back with
     * getSerializableExtra, so both keys must stay in step.
     */
    public static void start(Context context, int convertType, CloudFileInfoModel cloudFileInfoModel) {
        Intent it = new Intent(context, OfficeToPdfActivity.class);
        it.putExtra(TURN_TOPDF_CONVERT_TYPE, convertType);
        it.putExtra(SELECT_PDF_TURN_INFO, cloudFileInfoModel);
        context.startActivity(it);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_back) {//返回
            clickBackButton();
        } else if (id == R.id.pdf_background_turn_tv) {
            LogUtil.i(TAG, " pdfTurnFail = " + pdfTurnFail);

            // The same view means retry after a failure and background conversion otherwise; each
            // path records its own analytics event before acting.
            if (pdfTurnFail) {
                /**
                 * 重试
                 * */
                RecordPackageUtils.getInstance().get("Android.intoPdfTool.Retry").finishSimple(this, true);

                retryTurning();
            } else {
                /**
                 * 后台转化
                 * */
                RecordPackageUtils.getInstance().get("Android.intoPdfTool.ContinueBackstage").finishSimple(this, true);

                // Background conversion neither finishes the activity nor stops polling; it only
                // shows the tip dialog.
                PdfbackgroundturnTipDialog pdfbackgroundturnTipDialog = new PdfbackgroundturnTipDialog(OfficeToPdfActivity.this);
                pdfbackgroundturnTipDialog.setTextString(getResources().getString(R.string.office_to_pdf_turning_tip));
                pdfbackgroundturnTipDialog.show();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Timer-driven progress query for the current file. A null response is ignored, so the next
     * eligible tick simply asks again.
     */
    public void convertProcess() {
        ConvertFileModel convertFileModel = new ConvertFileModel();
        if (currentCloudFileInfoModel != null) {
            convertFileModel.queryOffice2PdfResult(currentCloudFileInfoModel.getFileID(), convertType, new ApiCallback<QueryOfficeToPdfResponse>() {
                @Override
                public void fail(Call<QueryOfficeToPdfResponse> call, final McloudError mcloudError, Throwable e1) {
                    LogUtil.i("OfficeToPdfActivity", "convertProcess fail");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "convertProcess errorCode = " + mcloudError.errorCode);
                            if (!TextUtils.isEmpty(mcloudError.errorCode)) {
                                pdfTurnFailShowUi(Integer.parseInt(mcloudError.errorCode));
                            } else {
                                pdfTurnFailShowUi(office_to_pdf_error);
                            }
                        }
                    });
                }

                @Override
                public void success(Call<QueryOfficeToPdfResponse> call, QueryOfficeToPdfResponse queryOfficeToPdfResponse) {
                    if (queryOfficeToPdfResponse != null) {
                        // Declared final so the Runnables below can read it.
                        final int code = queryOfficeToPdfResponse.getCode();
                        LogUtil.i("OfficeToPdfActivity", "convertProcess code = " + code);
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stopping the timer before finishing prevents another tick
                                    // from querying after success.
                                    if (cdt != null) {
                                        cdt.cancel();
                                    }
                                    ToastUtil.showDefaultToast(OfficeToPdfActivity.this, getResources().getString(R.string.office_to_pdf_success_tip));
                                    LocalBroadcastManager.getInstance(OfficeToPdfActivity.this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                                    /**
                                     * 重置个人主页的状态
                                     * */
                                    LocalBroadcastManager.getInstance(OfficeToPdfActivity.this).sendBroadcast(new Intent("action_reset_personal_list_state"));
                                    OfficeToPdfActivity.this.finish();
                                }
                            });
                        } else if (code != office_to_pdf_turning) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "convertProcess fail" + " cdt.cancel");

                                    pdfTurnFailShowUi(code);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancelling here stops timer callbacks from calling convertProcess and touching views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "cdt.cancel 329");
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OfficeToPdfActivity.class.getName());
        // Back is consumed and routed through clickBackButton. The screen therefore closes only
        // through the failure dialog's leave option or a successful query.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBackButton();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public NBSTraceUnit _nbs_trace;


    /**
     * This and the following lifecycle overrides only wrap the superclass call with the tracing
     * agent's hooks; keep each super call in place between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OfficeToPdfActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OfficeToPdfActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OfficeToPdfActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OfficeToPdfActivity.class.getName());
        super.onStop();
    }
}
