/*
 * Shows a bottom-sheet dialog that offers to convert a cloud PDF into one of four target types,
 * and it starts fetching the user's remaining trial conversions as soon as it is built. A tap on a
 * target is accepted only once that count has loaded. The tap sets convertType, closes the sheet
 * and shows a confirmation dialog. Confirming shows a progress dialog and takes one of two paths:
 * consumeBenifitCovert when the count is positive, or checkBuyState, which routes on the response
 * code to startTurnPdf, the payment page or a tip dialog. Network callbacks post their UI work to
 * the main looper, and a successful conversion opens PdfTurnToFileActivity and notifies the
 * optional Callback.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.membership.WebPageActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.request.ConvertFileModel;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileByBenefitRequest;
import com.chinamobile.mcloud.mcsapi.csbo.request.SurplusNumRequest;
import com.chinamobile.mcloud.mcsapi.csbo.response.CheckFileHasBuyRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileByBenefitRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertFileRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.SurplusNumRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

public class SharePdfToolBottomDialog extends Dialog {

    private LinearLayout turn_to_excel_ll;
    private LinearLayout turn_to_word_ll;
    private LinearLayout turn_to_ppt_ll;
    private LinearLayout turn_to_picture_ll;
    private TextView tv_cancle;
    /**
     * Holds -1 until a count query succeeds. Every target click handler ignores taps while the
     * value is negative, and a positive value sends the confirmation to the trial-spending path
     * instead of checkBuyState.
     */
    private int benefitSurplusCount = -1;
    private View btn_refresh;
    private TextView tv_experience_count;
    private CloudFileInfoModel info;
    /**
     * Kept so that dismissProgressDialog can cancel a count query that is still pending.
     */
    private ICommonCall<SurplusNumRsp> surplusNumRspICommonCall;
    private Context context;
    /**
     * Set to 1 through 4 by the click handlers before the confirmation dialog appears. Every later
     * request reads it, and so does the payment URL builder.
     */
    private int convertType;
    private static final String TAG = "SharePdfToolBottomDialog";
    private MCloudProgressDialog progressDialog;
    private Callback callback;
    /**
     * Public keys under which turnToPayWeb stores the conversion type and the file in
     * PassValueUtil before it opens the payment page.
     */
    public static final String KEY_COVERT_TYPE = "convertType";
    public static final String KEY_PDF_INFO = "pdfInfo";


    /**
     * Invoked after a conversion response reports success and PdfTurnToFileActivity has been
     * started. It is never invoked on failure.
     */
    public interface Callback {
        void onConfirm();
    }


    /**
     * The order of these calls matters. The window feature must be requested before initViews
     * calls setContentView, the views must exist before setListener attaches handlers, and
     * questBeneiftNum writes into tv_experience_count, so it has to run last.
     */
    public SharePdfToolBottomDialog(@NonNull Context context, CloudFileInfoModel info) {
        super(context);
        this.context = context;
        this.info = info;
        initWindow();
        initViews();
        setListener();
        questBeneiftNum();
    }

    /**
     * Runs when no trials remain. It sends checkFileHasBuy for the file and the current
     * convertType, then routes on the response code: 6002 opens the payment page, 6000 or 6003
     * starts the conversion with the same ConvertFileModel, 6001 shows PdfTurningTipDialog, and
     * any other code shows a failure toast.
     */
    private void checkBuyState() {

        ConvertFileModel mConvertFileModel = new ConvertFileModel();
        mConvertFileModel.checkFileHasBuy(info.getFileID(), convertType, new ApiCallback<CheckFileHasBuyRsp>() {
            @Override
            public void fail(Call<CheckFileHasBuyRsp> call, McloudError e, Throwable e1) {
                // The callback thread is not guaranteed to be the UI thread, so the toast and the
                // dialog dismissal are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    LogUtil.i("checkFileHasBuy", "fail checkFileHasBuy errorCode = " + e.errorCode);
                    ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));
                    dismissProgressDialog();
                });
            }

            @Override
            public void success(Call<CheckFileHasBuyRsp> call, CheckFileHasBuyRsp rsp) {
                new Handler(Looper.getMainLooper()).post(() -> {


                    // The spinner is closed before routing, so the conversion started by
                    // startTurnPdf runs without one.
                    dismissProgressDialog();

                    // A null response ends here with no message, and the spinner is already gone.
                    if (rsp != null) {
                        int code = rsp.getCode();
                        LogUtil.i("checkFileHasBuy", "checkFileHasBuy code = " + code);

                        if (code == 6002) {

                            turnToPayWeb();

                        } else if (code == 6003 || code == 6000) {

                            startTurnPdf(mConvertFileModel);

                        } else if (code == 6001) {

                            new PdfTurningTipDialog(context).show();

                        } else {
                            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));

                        }

                    }
                });

            }
        });
    }

    //直接用增值权益转换pdf文档
    private void consumeBenifitCovert() {
        // Builds the request from the file id, the parent catalog id used as filePath,
        // convertType, the APK channel and the installed version name.
        ConvertFileByBenefitRequest request = new ConvertFileByBenefitRequest();
        request.setFileId(info.getFileID());
        String appVer;
        try {
            // If the package lookup throws NameNotFoundException, the method returns before any
            // request is sent.
            PackageInfo pInfo = McsRuntime.getContext().getPackageManager().getPackageInfo(McsRuntime.getContext().getPackageName(), 0);
            appVer = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        request.appVer = appVer;
        request.appType = "android";
        request.convertType = convertType;
        request.channelNum = ActivityUtil.getAPKChannl(context);
        request.filePath = info.getParentCatalogID();
        // Codes 200, 6000 and 6003 open PdfTurnToFileActivity and notify the callback. Code 6001
        // shows the tip dialog, 9149 triggers a list refresh and a deleted-file toast, and any
        // other code shows a failure toast.
        MCloudApis.getCsboApi().convertFileByBenefit(request).enqueue(new ApiCallback<ConvertFileByBenefitRsp>() {
            @Override
            public void fail(Call<ConvertFileByBenefitRsp> call, McloudError e, Throwable e1) {

                new Handler(Looper.getMainLooper()).post(() -> {

                    dismissProgressDialog();
                    LogUtil.i(TAG, "consumeBenifitCovert fail errorCode = " + e.errorCode);
                    ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));

                });

            }

            @Override
            public void success(Call<ConvertFileByBenefitRsp> call, ConvertFileByBenefitRsp rsp) {

                new Handler(Looper.getMainLooper()).post(() -> {

                    dismissProgressDialog();

                    if (rsp != null) {
                        int code = rsp.getCode();
                        LogUtil.i(TAG, "consumeBenifitCovert code = " + code);


                        if ((code == 200 || code == 6000) || code == 6003) {
                            LogUtil.i(TAG, "consumeBenifitCovert success");
                            PdfTurnToFileActivity.start(context, convertType, info);
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        } else if (code == 6001) {
                            new PdfTurningTipDialog(context).show();

                        } else if (code == 9149) {

                            // This is a local broadcast, so only receivers registered through
                            // LocalBroadcastManager for this action string receive it.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_delete_file_tip));

                        } else {
                            ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));

                        }


                    }
                });

            }
        });


    }


    /**
     * Removes the title bar and the decor padding, then makes the window full width, content
     * height, bottom-anchored and transparent so the layout sits as a bottom sheet.
     * requestWindowFeature only takes effect if it is called before setContentView.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }


    /**
     * Fetches the remaining trial count for the phone number held by ConfigUtil. It runs from the
     * constructor and from the refresh button, and it shows loading text and hides the refresh
     * button while the request is pending.
     */
    private void questBeneiftNum() {
        SurplusNumRequest request = new SurplusNumRequest();
        request.phone = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());

        tv_experience_count.setText("剩余体验次数:加载中...");
        btn_refresh.setVisibility(View.INVISIBLE);

        // Stored in a field so that a later dismissProgressDialog can cancel this call.
        surplusNumRspICommonCall = MCloudApis.getCsboApi().querySurplusNum(request);
        surplusNumRspICommonCall.enqueue(new ApiCallback<SurplusNumRsp>() {
            @Override
            public void fail(Call<SurplusNumRsp> call, McloudError error, Throwable throwable) {
                // handlerFail does its own posting to the main looper, so it is called directly
                // here.
                handlerFail();
            }

            @Override
            public void success(Call<SurplusNumRsp> call, SurplusNumRsp rsp) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A null response or any code other than 200 is handled exactly like a network
                    // failure.
                    if (rsp != null && rsp.code == 200) {
                        SurplusNumRsp.DataBean data = rsp.data;
                        //表示该用户权益成功开通
                        if (data.benefitStatus == 1) {
                            benefitSurplusCount = data.benefitSurplusCount;
                        } else {//错误状态,都显示为0条
                            benefitSurplusCount = 0;
                        }
                        tv_experience_count.setText("剩余体验次数:" + benefitSurplusCount + "次");

                    } else {
                        handlerFail();
                    }
                });
            }

            // Shows the refresh button and a failure text but leaves benefitSurplusCount
            // unchanged. The value stays -1 until a load succeeds, so target taps remain ignored
            // until a retry works.
            private void handlerFail() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    btn_refresh.setVisibility(View.VISIBLE);
                    tv_experience_count.setText("剩余体验次数:获取失败");
                });

            }
        });

    }

    private void showPdfTipsDialog() {
        // The sheet closes before the confirmation dialog opens, so from here on the dialog's
        // fields are used only by the async callbacks.
        dismiss();

        AlertDialogFactory.createFactory(context).getPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // Records the confirm event, shows the spinner, and only then chooses a conversion
                // path.
                RecordPackageUtils.getInstance().get("Android.PdfToolPermitPopup.Yes").finishSimple(context, true);

                showProgressDialog("加载中");
                // When info is null or has no parent catalog id, no request is sent.
                if (info != null && !TextUtils.isEmpty(info.getParentCatalogID())) {
                    // Taps are blocked while the count is negative, so this branch only sees 0 or
                    // more: a positive count spends a trial, and 0 goes to checkBuyState.
                    if (benefitSurplusCount > 0) {

                        consumeBenifitCovert();
                    } else {
                        checkBuyState();
                    }
                }

            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // Declining only records an event, and the sheet has already been dismissed.
                RecordPackageUtils.getInstance().get("Android.PdfToolPermitPopup.No").finishSimple(context, true);
            }
        });
    }

    /**
     * Reuses a single MCloudProgressDialog, creating it on first use and otherwise updating its
     * tip text. Because it calls dismissProgressDialog first, it also cancels any pending count
     * query. Any exception thrown while showing is caught and printed.
     */
    private void showProgressDialog(String tip) {
        try {
            dismissProgressDialog();
            if (progressDialog == null) {
                progressDialog = new MCloudProgressDialog(context, tip, true);
                progressDialog.setCancelable(true);
            } else {
                progressDialog.setCancelable(true);
                progressDialog.setProgressTip(tip);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTurnPdf(ConvertFileModel model) {
        // When info is null, nothing is sent and no callback fires.
        if (info != null) {
            LogUtil.i(TAG, "filePath = " + info.getParentCatalogID());
            // Sends the file id, name and parent catalog id together with convertType through
            // ConvertFileModel.
            model.convertFile(context, convertType, info.getFileID(), info.getName(), info.getParentCatalogID(), new ApiCallback<ConvertFileRsp>() {
                @Override
                public void fail(Call<ConvertFileRsp> call, McloudError e, Throwable e1) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        LogUtil.i(TAG, "convertFile fail errorCode = " + e.errorCode);
                        ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));
                    });

                }

                @Override
                public void success(Call<ConvertFileRsp> call, ConvertFileRsp rsp) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (rsp != null) {
                            int code = rsp.getCode();
                            LogUtil.i(TAG, "convertFile code = " + code);


                            // Routing matches consumeBenifitCovert, with one addition: code 6002
                            // opens the payment page. This method never touches the spinner,
                            // because checkBuyState has already dismissed it.
                            if ((code == 200 || code == 6000) || code == 6003) {
                                LogUtil.i(TAG, "success");
                                PdfTurnToFileActivity.start(context, convertType, info);
                                if (callback != null) {
                                    callback.onConfirm();
                                }

                            } else if (code == 6001) {
                                new PdfTurningTipDialog(context).show();

                            } else if (code == 6002) {

                                turnToPayWeb();

                            } else if (code == 9149) {

                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_personal_cloud_refresh"));
                                ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_delete_file_tip));

                            } else {
                                ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.pdf_turning_fail));

                            }


                        }
                    });

                }
            });
        }

    }


    //文件没有权益,直接调起支付界面
    private void turnToPayWeb() {


        // Starts the payment URL with a base address chosen by the current server environment. If
        // the environment is none of the three listed, no base is appended and the string begins
        // with the path.
        StringBuilder stringBuilder = new StringBuilder();
        if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.Release) {
            stringBuilder.append("https://pay.example/m4c");
        } else if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.N5) {
            stringBuilder.append("http://staging.example/m4c_liantiao");
        } else if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.Beta) {
            stringBuilder.append("http://staging.example/m4c_tiyan");
        }
        stringBuilder.append("/openapi/pullUnionCash");
        stringBuilder.append("?fileId=");
        stringBuilder.append(info.getFileID());
        stringBuilder.append("&source=");
        stringBuilder.append("10009");
        stringBuilder.append("&convertType=");
        stringBuilder.append(convertType);
        // An empty or missing config value is replaced with "000". For example, a null channel
        // produces channelNum=000.
        String channel = McsConfig.get("mcs_application_release");
        String channelString = StringUtil.isNullOrEmpty(channel) ? "000" : channel;
        stringBuilder.append("&channelNum=");
        stringBuilder.append(channelString);
        stringBuilder.append("&appVer=");
        stringBuilder.append(ApkUtils.getAppVersionName(context));
        stringBuilder.append("&appType=android");
        stringBuilder.append("&packageId=");
        String packageId;
        // Maps convertType 1, 2, 3 and 4 to packageId "6", "7", "8" and "9"; a value of 3, for
        // instance, yields "8". Any other value falls back to "6".
        switch (convertType) {
            case 1:
                packageId = "6";
                break;
            case 2:
                packageId = "7";
                break;
            case 3:
                packageId = "8";
                break;
            case 4:
                packageId = "9";
                break;
            default:
                packageId = "6";
                break;


        }

        stringBuilder.append(packageId);


        // The "&filePath=" key is appended before encoding, so if UTF-8 encoding throws, the URL
        // still ends with an empty filePath value. A null catalog id would throw a
        // NullPointerException here, which is not caught.
        try {
            stringBuilder.append("&filePath=");
            stringBuilder.append(URLEncoder.encode(info.getParentCatalogID(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Stores convertType and info under the public keys so that other screens can fetch them
        // from PassValueUtil by those keys.
        PassValueUtil.putValue(KEY_COVERT_TYPE, convertType);
        PassValueUtil.putValue(KEY_PDF_INFO, info);

        WebPageActivity.start(context, stringBuilder.toString(), "在线支付");
    }


    /**
     * Besides hiding the spinner, this cancels the count query, so a conversion response arriving
     * while that query is pending stops it. It is public and is also called before each new
     * spinner is shown.
     */
    public void dismissProgressDialog() {
        if (surplusNumRspICommonCall != null) {
            surplusNumRspICommonCall.cancel();

        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Inflates the layout and binds the five action views, the refresh button and the count text.
     * It must run before setListener, which dereferences these fields.
     */
    public void initViews() {
        setContentView(R.layout.popup_share_pdf_tool_window);
        turn_to_word_ll = (LinearLayout) findViewById(R.id.turn_to_word_ll);
        turn_to_excel_ll = (LinearLayout) findViewById(R.id.turn_to_excel_ll);
        turn_to_ppt_ll = (LinearLayout) findViewById(R.id.turn_to_ppt_ll);
        turn_to_picture_ll = (LinearLayout) findViewById(R.id.turn_to_picture_ll);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        btn_refresh = findViewById(R.id.btn_refresh);
        tv_experience_count = (TextView) findViewById(R.id.tv_experience_count);

        btn_refresh.setOnClickListener(v -> {

            // A fast repeated tap is still tracked for analytics but does not start another count
            // query.
            if (Util.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            questBeneiftNum();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The callback may be null, and every call site checks it before invoking onConfirm. Set it
     * before the user confirms so that a successful conversion is reported.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Attaches one handler per target: the Word row sets convertType 1, Excel 2, PPT 3 and picture
     * 4. For example, tapping Excel with a count of 2 sets convertType to 2, closes the sheet, and
     * after confirmation calls consumeBenifitCovert. Each handler brackets its work with analytics
     * enter and exit calls, including on the early return.
     */
    public void setListener() {

        turn_to_word_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A negative count means the query has not succeeded yet, so the tap only closes
                // the analytics bracket and returns.
                if (benefitSurplusCount < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                convertType = 1;
                showPdfTipsDialog();
                RecordPackageUtils.getInstance().get("Android.PdfTool.ToWord").finishSimple(context, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);


            }
        });

        turn_to_excel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the same guard as the Word row, so a tap before the count loads has no
                // effect.
                if (benefitSurplusCount < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                convertType = 2;
                showPdfTipsDialog();
                RecordPackageUtils.getInstance().get("Android.PdfTool.ToExcel").finishSimple(context, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        turn_to_ppt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the same guard: the PPT option stays inert while benefitSurplusCount is -1.
                if (benefitSurplusCount < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                convertType = 3;
                showPdfTipsDialog();
                RecordPackageUtils.getInstance().get("Android.PdfTool.ToPPT").finishSimple(context, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        turn_to_picture_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the same guard: the picture option stays inert while benefitSurplusCount is
                // -1.
                if (benefitSurplusCount < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                convertType = 4;
                showPdfTipsDialog();
                RecordPackageUtils.getInstance().get("Android.PdfTool.ToImage").finishSimple(context, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only dismisses the sheet. It does not cancel a count query that is still
                // pending.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
