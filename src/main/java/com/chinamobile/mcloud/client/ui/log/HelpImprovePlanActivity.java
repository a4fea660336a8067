/*
 * Runs the help-improve-plan screen, where the user can upload logs through ImprovePresenter or
 * share a compressed log file to WeChat. The share path crosses threads. A click starts
 * getLocalFile, which builds the file off the main thread, stores its path in compressFileString
 * and posts GET_SHARE_LOCAL_RECORD_DATA through MessageCenter. handleStateMessage then checks
 * network, repeat taps and storage permission before shareFileToWeiXin validates the file, and
 * files over the size limit fall back to the presenter's WeChat upload. The failure branches
 * dismiss the progress dialog opened by the click. Public setters expose the progress bar, state
 * text and upload button to outside callers.
 */
package com.chinamobile.mcloud.client.ui.log;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.log.ExceptionLogUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class HelpImprovePlanActivity extends BaseActivity<ImprovePresenter> implements View.OnClickListener {
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    /**
     * Message id posted by getLocalFile and matched in handleStateMessage once the log file path
     * has been produced.
     */
    public static final int GET_SHARE_LOCAL_RECORD_DATA = 0x01;
    /**
     * Size limit in bytes: 10 × 1024 × 1024 = 10,485,760. shareFileToWeiXin sends larger files to
     * the upload path instead of sharing them.
     */
    public static final int shareFileLengthLimit = 10 * 1024 * 1024;
    /**
     * Request code used both when asking for storage permission and when reporting a denial.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public NBSTraceUnit _nbs_trace;
    private ProgressBar mProgressBar;
    private TextView mTvState;
    private Button mBtnUpload;
    /**
     * 分享微信按钮
     */
    private LinearLayout share_ll;
    /**
     * Path of the compressed log. It is written on the background thread in getLocalFile before
     * the message is sent, and read on the main thread afterwards. shareFileToWeiXin treats an
     * empty value as a missing file.
     */
    private String compressFileString;

    /**
     * 分享微信上传日志
     *
     * @param compressFileString
     */
    private void btnShareWeChatClicked(String compressFileString) {
        getPresent().shareToWechatUpload(compressFileString);
    }

    private void btnUploadClicked() {
        getPresent().upload();
    }

    private MCloudProgressDialog progressDialog;

    /**
     * Dismisses any showing dialog first, then either creates the single instance on first use or
     * reuses it with the new message. Any exception while building or showing it is printed and
     * swallowed, so the caller still completes.
     */
    private void showProgressDialog(String message) {
        try {
            dismissProgressDialog();
            if (progressDialog == null) {
                progressDialog = new MCloudProgressDialog(mContext, message, true);
                progressDialog.setCancelable(true);
            } else {
                progressDialog.setCancelable(true);
                progressDialog.setProgressTip(message);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        //正在展示进度条提示页面.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The log is built on a new thread and the result comes back only through the message, so
     * compressFileString must not be read right after this returns.
     */
    public void getLocalFile() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                compressFileString = ExceptionLogUtil.shareWeChatLogFile(mContext);
                MessageCenter.getInstance().sendEmptyMessage(GET_SHARE_LOCAL_RECORD_DATA);
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Each guard that stops the share dismisses the dialog shown by the click. A false result
        // from isNotFastClick is treated as a repeated tap and abandons this share.
        if (msg.what == GET_SHARE_LOCAL_RECORD_DATA) {
            if (!NetworkUtil.isNet(this)) {
                dismissProgressDialog();
                ToastUtil.showDefaultToast(this, "网络异常，请检查网络后刷新试试");
                return;
            }
            if (!CkeckFastClickUtil.isNotFastClick()) {
                dismissProgressDialog();
                LogUtil.i(TAG, "快速点击 分享日志");
                return;
            }
            // Only READ_EXTERNAL_STORAGE is checked here; when it is missing, the tips dialog
            // requests both read and write storage.
            if (PermissionHelper.checkPermissions(HelpImprovePlanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ShareToWXFriendInformation shareToWXFriendInformation = ShareToWXFriendInformation.instance(this);
                if (shareToWXFriendInformation != null) {
                    shareFileToWeiXin(shareToWXFriendInformation);
                }

            } else {
                dismissProgressDialog();
                storagePermissionTips(getResources().getString(R.string.storage_permisson_tips));
            }
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // With a max of 100, a value of 50 passed to updateProgress fills half the bar.
        mProgressBar.setMax(100);
        mTvState = (TextView) findViewById(R.id.tv_state);

        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.help_improve_plan);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#001026"));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        share_ll.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    @Override
    public ImprovePresenter newP() {
        return new ImprovePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_improve_plan;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_upload:
                // The upload click is recorded before the permission check, so it is logged even
                // when permission is missing.
                RecordPackageUtils.getInstance().get("Android.MyTab.ExperienceImprovement.UploadLog").finishSimple(this, true);
                if (PermissionHelper.checkPermissions(HelpImprovePlanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    btnUploadClicked();
                } else {
                    storagePermissionTips(getResources().getString(R.string.storage_permisson_title_content2));
                }
                break;
            case R.id.share_ll:
                // Starts the background log preparation, then shows the loading dialog that the
                // share path later dismisses.
                getLocalFile();
                //进度条提示.
                showProgressDialog("加载中");
                break;
            default:

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            SDCardUtils.initMountSdcards(getApplicationContext());
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // SD card mounts are initialised only when both read and write storage are held, matching
        // the success branch of onPermissionsDenied.
        super.onPermissionsGranted(requestCode, perms);
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    public void setProgressBg(int resId) {
        mProgressBar.setProgressDrawable(getResources().getDrawable(resId));
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so hiding it does not shift the views around
     * it.
     */
    public void setProgressVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStateColor(int color) {
        mTvState.setTextColor(color);
    }

    /**
     * Setting text also makes the state view visible, so callers need not call setStateVisible
     * first.
     */
    public void setStateText(String text) {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(text);
    }

    public void setStateVisible(boolean visible) {
        mTvState.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 文件分享 到 微信
     *
     * @param shareToWXFriendInformation
     */
    public void shareFileToWeiXin(ShareToWXFriendInformation shareToWXFriendInformation) {
        // Checks run in order: WeChat installed, path non-empty, path names an existing
        // non-directory, then size. Example: a 12,000,000-byte file passes the first checks but
        // exceeds 10,485,760, so a toast is shown and, one second later, the path goes to the
        // presenter's WeChat upload.
        if (shareToWXFriendInformation.isWechatInstalled()) {
            LogUtil.i(TAG, "compressFileString = " + compressFileString);
            if (StringUtils.isEmpty(compressFileString)) {
                //说明文件 不存在。
                dismissProgressDialog();
                LogUtil.e("shareFileToWeiXin", "日志不存在 StringUtils.isEmpty(compressFileString)");
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.get_file_fail));
                return;
            }
            File shareToWXFriendLogFile = new File(compressFileString);
            if (shareToWXFriendLogFile.isDirectory() || !shareToWXFriendLogFile.exists()) {
                //说明文件 不存在。
                dismissProgressDialog();
                LogUtil.e("shareFileToWeiXin", "Feedback 故障收集文件不存在 & File = " + shareToWXFriendLogFile.getAbsolutePath());
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.get_file_fail));
                return;
            }
            if (shareToWXFriendLogFile.length() > shareFileLengthLimit) {
                dismissProgressDialog();
                LogUtil.e("shareFileToWeiXin", "微信限制，大于10M的分享不了 ,日志大小 = " + shareToWXFriendLogFile.length());
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.share_wechat_file_fail));
                // 日志文件太大 分享到微信 失败  ->  上传
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnShareWeChatClicked(compressFileString);
                    }
                }, 1000);
                return;
            }
            LogUtil.e("shareFileToWeiXin", "日志大小 = " + shareToWXFriendLogFile.length());
            // Share name built from the phone name, pass ID and feedback log date, joined by
            // underscores with a .mcloudLog suffix, and passed along with the file path to the
            // share call.
            String publicInfoString = ActivityUtil.getPhoneName() + "_" + ConfigUtil.getPassID(mContext) + "_" + DateUtil.getFeedLogDate() + ".mcloudLog";
            shareToWXFriendInformation.ShareFileToWeiXin(shareToWXFriendLogFile.getPath(), publicInfoString);
            dismissProgressDialog();
        } else {
            dismissProgressDialog();
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.wechat_no_install));
        }
    }

    public void showUploadBtn(boolean show) {
        mBtnUpload.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void storagePermissionTips(String permissionTips) {
        // The dialog's confirm action requests read and write storage under
        // REQUEST_PERMISSION_STORAGE, then dismisses the dialog.
        new PermissionDialog(HelpImprovePlanActivity.this, getResources().getString(R.string.storage_permisson_title_tips), permissionTips, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(HelpImprovePlanActivity.this, "", REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                dialog.dismiss();
            }
        }, true);
    }

    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * The lifecycle overrides from here on wrap the super call with tracing-agent hooks and change
     * no screen state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HelpImprovePlanActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpImprovePlanActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpImprovePlanActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpImprovePlanActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpImprovePlanActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpImprovePlanActivity.class.getName());
        super.onStop();
    }

}
