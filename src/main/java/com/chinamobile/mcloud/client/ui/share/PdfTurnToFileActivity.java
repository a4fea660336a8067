/*
 * Tracks a server-side conversion of a cloud PDF into Word, Excel, PowerPoint or images, chosen by
 * the integer convertType passed to start. A CountDownTimer created with the activity calls
 * convertProcess about every third second, and each poll feeds the progress bar and status text. A
 * poll that reports "100" stores the new file id and calls openFile, while error codes go through
 * pdfTurnFailShowUi. The flags pdfTurnComplete and pdfTurnFail are set by the timer callbacks and
 * read by onClick, and they decide whether the main button opens the result, retries through
 * retryTurning, or only shows the background-conversion tip. Failures also expose a
 * customer-service link handled by toCustomerService, and onDestroy cancels the timer so polling
 * stops with the screen.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.AlertDialog;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.share.request.ConvertFileModel;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DesUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertProcessRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;

/**
 * Acts as its own click listener through setListeners, and each network callback below moves to
 * the UI thread with runOnUiThread before touching views.
 */
@NBSInstrumented
public class PdfTurnToFileActivity extends BasicActivity {

    /**
     * Total countdown length in ms. The last factor is a long literal, so the final multiply is
     * done in long: 5*60*1000 = 300000 as an int, then *1000L = 300000000 ms, about 83 hours.
     * onFinish restarts the timer anyway, so polling only ends when something cancels it.
     */
    private static final long LODING_TIME = 5 * 60 * 1000 * 1000l;
    /**
     * Tick interval in ms; onTick turns the remaining time into whole seconds and polls on every
     * third one.
     */
    private static final long LODING_STEP_TIME = 1000;
    private boolean isCountDownResqust = false;
    /**
     * Resolved once in initView through LogicBuilder; openFile uses it to look up the converted
     * file by its new id.
     */
    private IFileManagerLogic mFileManagerLogic;

    /**
     * Intent extra key for the conversion kind, read in initView with a default of 1.
     */
    public static final String PDF_CONVERT_TYPE = "pdf_convert_type";
    /**
     * Intent extra key for the source PDF's CloudFileInfoModel, read back with
     * getSerializableExtra.
     */
    public static final String SELECT_PDF_TURN_INFO = "select_pdf_turn_info";

    public NBSTraceUnit _nbs_trace;

    /**
     * Bound in initView. pdf_tv carries the main button's label ("后台转换", "重试" or "查看转换文件"), and
     * cacel_pdf_turning_tv is reused as the customer-service link after a failure.
     */
    private TextView titleTextView;
    private TextView pdf_tv;
    private TextView pdf_turning_tv;
    private TextView cacel_pdf_turning_tv;
    private TextView share_pdf_size_tv;
    private TextView share_pdfname_tv;
    private LinearLayout pdf_background_turn_tv;
    private ImageView ivIcon;
    private ProgressBar mProgressBar;

    /**
     * 1 gives Word, 2 Excel, 3 PowerPoint and 4 images, as mapped in initView. The same value goes
     * to convertFile and convertProcess; any other value leaves the title and icon at their layout
     * defaults.
     */
    private int convertType;
    //pdf转化的文件信息
    private CloudFileInfoModel currentCloudFileInfoModel;

    /**
     * Fallback code passed to pdfTurnFailShowUi when a convertFile failure carries an empty error
     * code, so the status reads "转换失败,-1".
     */
    public static final int pdf_to_office_error = -1;
    //pdf转化成功的文件id
    private String caiyunFileId;
    //pdf转化完成
    private boolean pdfTurnComplete;
    //pdf转化失败
    private boolean pdfTurnFail;


    /**
     * Drives polling. initView and a successful retry cancel and restart it. A failure, a progress
     * of "100" and onDestroy cancel it.
     */
    private CountDownTimer cdt = new CountDownTimer(LODING_TIME, LODING_STEP_TIME) {

        @Override
        public void onFinish() {
            LogUtil.i(TAG, "获取pdf转化进度 onFinish");
            isCountDownResqust = false;
            // Restarting from onFinish makes the timer run until something calls cancel.
            cdt.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isCountDownResqust = true;
            // Whole seconds left, truncated: 299997500 ms gives 299997.
            int leftTime = (int) (millisUntilFinished / 1000);
            LogUtil.i(TAG, "leftTime = " + leftTime);
            // Polls only on seconds above 3 that divide by 3, which is roughly every third tick.
            // For example 299997 passes (digit sum 45), while 299996 and 299995 do not. The last
            // three seconds of a period never poll.
            if (leftTime > 3 && leftTime % 3 == 0) {
                LogUtil.i(TAG, "获取pdf转化进度");
                // Without a network the status shows the no-network text and this tick skips the
                // request; the next qualifying tick checks again.
                if (!NetworkUtil.checkNetwork(PdfTurnToFileActivity.this)) {
                    if (pdf_turning_tv != null) {
                        pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_net));
                    }
                } else {
                    convertProcess();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and its end hook runs after setup, so the
        // traced span covers inflation, initView and setListeners.
        NBSTraceEngine.startTracing(PdfTurnToFileActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_turning);
        // initView must run before setListeners, because setListeners attaches listeners to views
        // that initView assigns to fields. In the other order those fields would still be null.
        initView();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IFileManagerLogic.class);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setTextColor(Color.parseColor("#001026"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        pdf_turning_tv = (TextView) findViewById(R.id.pdf_turning_tv);
        pdf_tv = (TextView) findViewById(R.id.pdf_tv);
        cacel_pdf_turning_tv = (TextView) findViewById(R.id.cacel_pdf_turning_tv);
        pdf_background_turn_tv = (LinearLayout) findViewById(R.id.pdf_background_turn_tv);
        View view = findViewById(R.id.top_bar);
        view.setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ImageButton mBackBtn = (ImageButton) findViewById(R.id.ib_back);
        mBackBtn.setImageResource(R.drawable.back_nav_bar_icon);

        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        share_pdfname_tv = (TextView) findViewById(R.id.share_pdfname_tv);
        share_pdf_size_tv = (TextView) findViewById(R.id.share_pdf_size_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // convertProcess feeds percentages, so the bar spans 0 to 100.
        mProgressBar.setMax(100);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields type 1, so the title and icon default to the Word variant.
            convertType = intent.getIntExtra(PDF_CONVERT_TYPE, 1);
            // Can be null when the extra is absent. In that case convertProcess and retryTurning
            // send nothing, and the size and name views keep their layout text.
            currentCloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra(SELECT_PDF_TURN_INFO);
            if (convertType == 1) {
                ivIcon.setImageResource(R.drawable.forword_pdfchange_img);
                titleTextView.setText("PDF格式转换成Word");
            } else if (convertType == 2) {
                ivIcon.setImageResource(R.drawable.forexcel_pdfchange_img);
                titleTextView.setText("PDF格式转换成Excel");
            } else if (convertType == 3) {
                ivIcon.setImageResource(R.drawable.forppt_pdfchange_img);
                titleTextView.setText("PDF格式转换成Ppt");
            } else if (convertType == 4) {
                ivIcon.setImageResource(R.drawable.forimg_pdfchange_img);
                titleTextView.setText("PDF格式转换成Picture");
            }
        }
        // Cancelling first resets any countdown already running, so start always begins a full
        // 300000000 ms period. Polling starts here even before any file model is checked.
        if (cdt != null) {
            cdt.cancel();
            LogUtil.i(TAG, "cdt.cancel initView");
            cdt.start();
        }
        if (currentCloudFileInfoModel != null) {
            // The size is passed to FileUtil.formatSize as its decimal string.
            share_pdf_size_tv.setText(FileUtil.formatSize(String.valueOf(currentCloudFileInfoModel.getSize())));
            // An empty name keeps whatever text the layout gave the name view.
            if (!TextUtils.isEmpty(currentCloudFileInfoModel.getName())) {
                share_pdfname_tv.setText(currentCloudFileInfoModel.getName());
            }
        }
    }

    /**
     * Guards openOtherCloudFile so the browser starts at most once per activity, even if openFile
     * runs both from the final poll and from a tap on the main button.
     */
    private boolean isOpen = false;

    /**
     * Looks up the converted file by caiyunFileId and the user number, then offers it to
     * FileOperate.startDecompressionActivity. The activity finishes and opens the file in
     * ImageBrowserActivity only when that call returns false. Every failure path shows the same
     * retry toast.
     */
    private void openFile() {
        // Drops the call when DoubleClickUtils.isFastClick2(1000) reports a repeat inside its
        // window, so a quick second trigger sends no second lookup.
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        mFileManagerLogic.getPdfTurnInfo(PdfTurnToFileActivity.this, caiyunFileId, getUserNumber(), null, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(final Object bean) {
                // Each branch posts to the UI thread because it shows a toast, finishes the
                // activity or starts another one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A bean of any other type, or a null bean, falls to the toast in the else
                        // branch.
                        if (bean != null && bean instanceof CloudFileInfoModel) {
                            CloudFileInfoModel model = (CloudFileInfoModel) bean;
                            if (model != null) {
                                // A true result means startDecompressionActivity took over the
                                // file, and this screen stays open.
                                if (!FileOperate.startDecompressionActivity(PdfTurnToFileActivity.this, model, false)) {
                                    LogUtil.i(TAG, "打开pdf转换好的文件");
                                    // finish only schedules teardown, so starting the browser
                                    // right after it still works from this context.
                                    finish();
                                    if (!isOpen) {
                                        isOpen = true;
                                        openOtherCloudFile(PdfTurnToFileActivity.this, model);
                                    }
                                }
                            } else {
                                ToastUtil.showDefaultToast(PdfTurnToFileActivity.this, "转换文件打开失败,请稍后重试");
                            }
                        } else {
                            ToastUtil.showDefaultToast(PdfTurnToFileActivity.this, "转换文件打开失败,请稍后重试");
                        }
                    }
                });
            }

            @Override
            public void onError(Object bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showDefaultToast(PdfTurnToFileActivity.this, "转换文件打开失败,请稍后重试");
                    }
                });
            }

            @Override
            public void onWeakNetError(Object bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showDefaultToast(PdfTurnToFileActivity.this, "转换文件打开失败,请稍后重试");
                    }
                });
            }
        });

    }

    /**
     * Hands the model over through PassValueUtil under "image_bean" rather than as an intent
     * extra. It tells ImageBrowserActivity the MIME type through the "other" extra, or
     * "NotSupportFromat" when FileUtil.getFileMIME returns an empty value for the name.
     */
    private static void openOtherCloudFile(Context context, CloudFileInfoModel otherFileModel) {
        PassValueUtil.putValue("image_bean", otherFileModel);

        Intent intent = new Intent(context, ImageBrowserActivity.class);
        String fileType = FileUtil.getFileMIME(otherFileModel.getName());
        intent.putExtra("other", StringUtils.isEmpty(fileType) ? "NotSupportFromat" : fileType);
        context.startActivity(intent);
    }


    /**
     * 转化失败界面
     *
     * @param errorCode
     */
    private void pdfTurnFailShowUi(final int errorCode) {
        // Sets pdfTurnComplete false and pdfTurnFail true. That switches onClick so the main
        // button retries, the back button asks before leaving, and the customer-service link
        // responds.
        LogUtil.i(TAG, "pdfToOffice convertFile fail errorCode = " + errorCode);
        pdfTurnComplete = false;
        pdfTurnFail = true;
        // The link view is shown here; the progress paths in convertProcess hide it again with
        // INVISIBLE.
        cacel_pdf_turning_tv.setVisibility(View.VISIBLE);
        // The failure drawable stays on the bar until retryTurning restores the normal one.
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pdf_progressbar_fail_bg));
        // Two codes get dedicated handling. 9424 opens CopyFileErrorTip's space dialog and shows
        // pdf_no_space_tip. 9149 sends the "action_personal_cloud_refresh" local broadcast and
        // shows pdf_delete_file_tip. Any other code is shown raw, so a response code of 500
        // displays "转换失败,500".
        if (errorCode == 9424) {
            CopyFileErrorTip.showCopyFileFailSpaceLowDialog(PdfTurnToFileActivity.this);
            pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_space_tip));
        } else if (errorCode == 9149) {
            LocalBroadcastManager.getInstance(PdfTurnToFileActivity.this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            pdf_turning_tv.setText(getResources().getString(R.string.pdf_delete_file_tip));
        } else {
            pdf_turning_tv.setText("转换失败," + errorCode);
        }
        pdf_turning_tv.setTextColor(Color.parseColor("#F21400"));
        // The label reads retry, and onClick sends the main button to retryTurning while
        // pdfTurnFail is set.
        pdf_tv.setText("重试");
        cacel_pdf_turning_tv.setText("转换失败? 联系客服 >");
        cacel_pdf_turning_tv.setTextColor(Color.parseColor("#ff0065f2"));
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "cdt.cancel 329");
        // Needed because onFinish restarts the timer on its own. Without this cancel, polling and
        // view updates would continue after the screen is destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the NBS agent, then leaves the default key handling unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PdfTurnToFileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the bar and labels back to the running look and resubmits convertFile with the same
     * file, type and parent catalog. pdfTurnFail is not cleared here; it stays true until a later
     * poll succeeds, so another tap before then submits the request again.
     */
    private void retryTurning() {
        pdf_tv.setText("后台转换");
        mProgressBar.setProgress(0);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_bg));
        pdf_turning_tv.setTextColor(Color.parseColor("#ff0065f2"));
        // Without a source model only the UI reset happens and no request is sent.
        if (currentCloudFileInfoModel != null) {

            // The parent catalog ID is what convertFile receives as its path argument.
            String filePath = currentCloudFileInfoModel.getParentCatalogID();
            LogUtil.i(TAG, "filePath = " + filePath);
            ConvertFileModel fileModel = new ConvertFileModel();
            fileModel.convertFile(PdfTurnToFileActivity.this, convertType, currentCloudFileInfoModel.getFileID(), currentCloudFileInfoModel.getName(), filePath, new ApiCallback<ConvertFileRsp>() {
                @Override
                public void fail(Call<ConvertFileRsp> call, final McloudError mcloudError, Throwable e) {
                    PdfTurnToFileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error code text is parsed as an int, and an empty code falls
                            // back to pdf_to_office_error.
                            if (!TextUtils.isEmpty(mcloudError.errorCode)) {
                                pdfTurnFailShowUi(Integer.parseInt(mcloudError.errorCode));
                            } else {
                                pdfTurnFailShowUi(pdf_to_office_error);
                            }
                        }
                    });
                }

                @Override
                public void success(Call<ConvertFileRsp> call, ConvertFileRsp response) {
                    // A null response is ignored, leaving the reset UI and the timer as they were.
                    if (response != null) {
                        final int code = response.getCode();
                        LogUtil.i(TAG, "code = " + code);
                        // On 200 the timer is cancelled and restarted so polling resumes from a
                        // full period. Polling may have stopped when the earlier failure was
                        // reported.
                        if (code == 200) {
                            if (cdt != null) {
                                cdt.cancel();
                                LogUtil.i(TAG, "retryTurning cdt.cancel");
                                cdt.start();
                            }
                            LogUtil.i(TAG, "convertFile success");
                        } else {
                            // Any other response code goes straight to the failure UI with that
                            // code, on the UI thread.
                            PdfTurnToFileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pdfTurnFailShowUi(code);
                                }
                            });

                            LogUtil.i(TAG, "convertFile pdf转换失败");
                        }
                    }
                }
            });
        }
    }

    private void setListeners() {
        // All three clicks are handled in onClick. The two field views must already be set by
        // initView.
        findViewById(R.id.btn_back).setOnClickListener(this);
        pdf_background_turn_tv.setOnClickListener(this);
        cacel_pdf_turning_tv.setOnClickListener(this);
    }

    /**
     * Launcher for this screen. The two extras use the keys that initView reads back.
     */
    public static void start(Context context, int convertType, CloudFileInfoModel currentInfoModel) {
        Intent intent = new Intent(context, PdfTurnToFileActivity.class);
        intent.putExtra(PDF_CONVERT_TYPE, convertType);
        intent.putExtra(SELECT_PDF_TURN_INFO, currentInfoModel);
        context.startActivity(intent);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The NBS enter and exit calls and the Sensors tracking call wrap the dispatch. No branch
        // returns early, so both trailing calls always run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // On back after a failure, a dialog offers a retry through the first listener or leaving
        // through the second. Otherwise only the background-conversion tip dialog appears and the
        // screen stays open.
        if (id == R.id.btn_back) {
            if (pdfTurnFail) {
                AlertDialogFactory.createFactory(this).getCacelPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                retryTurning();
                            }
                        }
                        , new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {

                                finish();
                            }
                        }
                );
            } else {
                PdfbackgroundturnTipDialog pdfTurnDialog = new PdfbackgroundturnTipDialog(this);
                pdfTurnDialog.setTextString(getResources().getString(R.string.pdf_turning_to_office_tip));
                pdfTurnDialog.show();
            }
        } else if (id == R.id.cacel_pdf_turning_tv) {
            // The link acts only after a failure and ignores taps otherwise. The event is recorded
            // before the customer-service page opens.
            if (pdfTurnFail) {
                RecordPackageUtils.getInstance().get("Android.PdfTool.CustomerService").finishSimple(this, true);
                toCustomerService();
            }
        } else if (id == R.id.pdf_background_turn_tv) {
            LogUtil.i(TAG, "pdfTurnComplete = " + pdfTurnComplete + " pdfTurnFail = " + pdfTurnFail);
            if (pdfTurnComplete) {
                // The final poll may bring no new file id, and then opening is refused with the
                // toast.
                if (TextUtils.isEmpty(caiyunFileId)) {
                    ToastUtil.showDefaultToast(this, "转换文件打开失败,请稍后重试");
                } else {
                    RecordPackageUtils.getInstance().get("Android.PdfTool.ConvertFiles").finishSimple(this, true);
                    openFile();
                }
            } else {
                if (pdfTurnFail) {
                    RecordPackageUtils.getInstance().get("Android.PdfTool.Retry").finishSimple(this, true);
                    retryTurning();
                } else {
                    RecordPackageUtils.getInstance().get("Android.PdfTool.ContinueBackstage").finishSimple(this, true);
                    PdfbackgroundturnTipDialog pdfTurnDialog = new PdfbackgroundturnTipDialog(this);
                    pdfTurnDialog.setTextString(getResources().getString(R.string.pdf_turning_to_office_tip));
                    pdfTurnDialog.show();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取pdf转化的进度
     */
    public void convertProcess() {
        // Sends one poll for the current file, type, name and parent catalog, then on the UI
        // thread either updates progress, finishes at "100", or reports a failure. With no source
        // model nothing is requested.
        ConvertFileModel fileModel = new ConvertFileModel();
        if (currentCloudFileInfoModel != null) {
            LogUtil.i(TAG, "currentCloudFileInfoModel.getParentCatalogID() = " +
                    currentCloudFileInfoModel.getParentCatalogID());
            fileModel.convertProcess(currentCloudFileInfoModel.getFileID(), convertType,
                    currentCloudFileInfoModel.getName(), currentCloudFileInfoModel.getParentCatalogID(), new ApiCallback<ConvertProcessRsp>() {
                        @Override
                        public void fail(Call<ConvertProcessRsp> call, final McloudError mcloudError, Throwable e) {
                            LogUtil.i("PdfTurnToFileActivity", "convertProcess fail");
                            PdfTurnToFileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "convertProcess errorCode = " + mcloudError.errorCode);
                                    // A failure with an empty error code is ignored and the timer
                                    // keeps polling. A failure with a code stops the timer and
                                    // shows that code in the failure UI.
                                    if (!TextUtils.isEmpty(mcloudError.errorCode)) {
                                        if (cdt != null) {
                                            cdt.cancel();
                                        }
                                        pdfTurnFailShowUi(Integer.parseInt(mcloudError.errorCode));
                                    }
                                }
                            });

                        }

                        @Override
                        public void success(Call<ConvertProcessRsp> call, final ConvertProcessRsp response) {
                            if (response != null) {
                                final int code = response.getCode();
                                LogUtil.i("PdfTurnToFileActivity", "convertProcess code = " + code);
                                // Non-200 codes stop polling and go to the failure UI with that
                                // code.
                                if (code == 200) {
                                    PdfTurnToFileActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A 200 response with no data or no file status
                                            // changes nothing, and the next poll tries again.
                                            if (response.getData() != null && response.getData().getFileStatus() != null) {
                                                String convertProgress = response.getData().getFileStatus().getConvertProgress();
                                                // Progress arrives as a percentage string: "45" sets
                                                // the bar to 45 and an empty value resets it to 0.
                                                if (!TextUtils.isEmpty(convertProgress)) {
                                                    mProgressBar.setProgress(Integer.parseInt(convertProgress));
                                                } else {
                                                    mProgressBar.setProgress(0);
                                                }
                                                // Every poll that reaches this point clears the
                                                // failure flag, which is how a retry returns onClick
                                                // to its normal branches.
                                                pdfTurnFail = false;
                                                // Completion is an exact string match. Only "100"
                                                // ends polling, and any other value, including an
                                                // empty one, counts as still running.
                                                if ("100".equals(convertProgress)) {
                                                    if (cdt != null) {
                                                        LogUtil.i(TAG, "convertProcess success cdt.cancel");
                                                        cdt.cancel();
                                                    }
                                                    pdfTurnComplete = true;
                                                    if (!NetworkUtil.checkNetwork(PdfTurnToFileActivity.this)) {
                                                        pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_net));
                                                    } else {
                                                        pdf_turning_tv.setText("转换完成");
                                                    }
                                                    cacel_pdf_turning_tv.setVisibility(View.INVISIBLE);
                                                    pdf_tv.setText("查看转换文件");
                                                    // The success dialog is created, both refresh
                                                    // broadcasts go out, and then the dialog is
                                                    // dismissed at once if it is showing, so it does not
                                                    // stay up while openFile runs.
                                                    final AlertDialog dialog = AlertDialogFactory.createFactory(PdfTurnToFileActivity.this).showPdfTurnSuccessDialog();
                                                    LocalBroadcastManager.getInstance(PdfTurnToFileActivity.this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                                                    LocalBroadcastManager.getInstance(PdfTurnToFileActivity.this).sendBroadcast(new Intent("action_reset_personal_list_state"));
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    // The new file id is kept for the main button and
                                                    // opened right away; isOpen then stops a later tap
                                                    // from starting the browser a second time.
                                                    if (response.getData().getFileStatus() != null) {
                                                        caiyunFileId = response.getData().getFileStatus().getCaiyunNewFileId();
                                                        openFile();
                                                    }
                                                } else {
                                                    // While running, the link stays hidden and the
                                                    // status reads, for example, "正在转换中：45%". Without a
                                                    // network the no-network text is shown instead, and
                                                    // an empty progress leaves the previous text.
                                                    pdfTurnComplete = false;
                                                    cacel_pdf_turning_tv.setVisibility(View.INVISIBLE);
                                                    if (!NetworkUtil.checkNetwork(PdfTurnToFileActivity.this)) {
                                                        pdf_turning_tv.setText(getResources().getString(R.string.pdf_no_net));
                                                    } else {
                                                        if (!TextUtils.isEmpty(convertProgress)) {
                                                            pdf_turning_tv.setText("正在转换中：" + convertProgress + "%");
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    });

                                } else {
                                    PdfTurnToFileActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.i(TAG, "convertProcess fail cdt.cancel");
                                            if (cdt != null) {
                                                cdt.cancel();
                                            }
                                            pdfTurnFailShowUi(code);
                                        }
                                    });


                                }

                            }
                        }
                    });
        }
    }

    private void toCustomerService() {
        // Builds a plain key=value query from the fixed app key, company id, province code and API
        // version, plus the user number, the device UUID and an optional nickname. It encodes the
        // query with DesUtil.encode, appends the result after the base path's trailing slash, and
        // opens it in WebEntry under the given title.
        final String clientKey = "YOUR_APP_KEY";
        StringBuilder params = new StringBuilder();
        params.append("appKey=" + clientKey);
        String companyId = "hcyapp_h5";
        params.append("&companyId=" + companyId);//企业id
        String userName = getUserNumber();
        params.append("&username=" + userName);//登录名
        String provinceCode = "020";
        params.append("&provinceCode=" + provinceCode);//省分
        String deviceNo = DeviceInfoRecordUtil.getInstance().getUUID();
        params.append("&deviceNo=" + deviceNo);//设备号
        String apiVersion = "v1.0";
        params.append("&apiVersion=" + apiVersion);
        // The nickname is added only when non-empty, and it is read from ConfigUtil twice.
        if (!TextUtils.isEmpty(ConfigUtil.getUserExtNickname(CCloudApplication.getContext()))) {
            params.append("&nickname=" + ConfigUtil.getUserExtNickname(CCloudApplication.getContext()));
        }
        LogUtil.i(TAG, "h5参数" + params.toString());
        StringBuilder link = new StringBuilder();
        link.append("https://service.example/api/nguac/h5/index/");

        // The whole query becomes one encoded string, so the page receives it as part of the path,
        // not as URL parameters.
        String encdeUrl = DesUtil.encode(params.toString());
        link.append(encdeUrl);
        LogUtil.i(TAG, "h5链接" + link.toString());

        String title = "客服小秘";
        WebEntry.newBuilder()
                .title(title)
                .url(link.toString())
                .build()
                .go(this);
    }

    /**
     * Only wraps super.onStart with NBS state and instrumentation hooks, started before the super
     * call and ended after it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PdfTurnToFileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Tells the NBS state monitor the activity stopped, then runs the default stop.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PdfTurnToFileActivity.class.getName());
        super.onStop();
    }

    /**
     * The NBS begin and end hooks bracket super.onResume so the agent can time the resume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PdfTurnToFileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The NBS begin and end hooks bracket super.onRestart in the same way.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PdfTurnToFileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
