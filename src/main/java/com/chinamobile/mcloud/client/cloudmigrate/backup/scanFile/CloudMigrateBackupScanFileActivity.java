/*
 * Shows a scanning screen with a line moving up and down while the presenter scans the phone, then
 * opens the select-content screen and closes itself. mStartAnimTime sets a minimum display time of
 * three seconds: scanFileComplete either posts mFinishAnimRunnable for the time left or jumps at
 * once. showDialogOrPause blocks the jump while the activity is paused or the cancel dialog is up.
 * isCanJump remembers that the scan finished, so onResume or the dialog's first listener can make
 * the jump later. onPause, showCancleDialog, the dialog's second listener and onDestroy all clear
 * the activity handler, so a posted jump cannot fire while the screen is covered or gone.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.PhoneMigrateHelpActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class CloudMigrateBackupScanFileActivity extends BaseActivity<CloudMigrateBackupScanFilePresenter> implements CloudMigrateBackupScanFileContract.View{

    public NBSTraceUnit _nbs_trace;
    private ObjectAnimator mAnimator;
    private View mIvLine;
    private long mStartAnimTime;
    /**
     * Posted by scanFileComplete when the scan ends before three seconds of animation. It is
     * dropped whenever the handler is cleared, in onPause, showCancleDialog, the dialog's second
     * listener or onDestroy.
     */
    private Runnable mFinishAnimRunnable = new Runnable() {
        @Override
        public void run() {
            CloudMigrateBackupSelectContentActivity.start(CloudMigrateBackupScanFileActivity.this);
            finish();
        }
    };

    public static final String COUNT_CONTRACT = "COUNT_CONTRACT";
    /**
     * True while the activity is paused or the cancel dialog is up. While it is set,
     * scanFileComplete only records isCanJump and does not navigate.
     */
    private boolean showDialogOrPause;
    /**
     * True while the cancel dialog is showing, so onResume keeps showDialogOrPause set.
     */
    private boolean mCancelDialogShowing;
    /**
     * Set once the scan completes. It lets onResume and the dialog's first listener make the jump
     * that scanFileComplete skipped.
     */
    boolean isCanJump;
    private long mTotalConsumeTime;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initTitle();
        mIvLine = findViewById(R.id.iv_line);
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText("正在扫描手机文件");
        // startAnim records mStartAnimTime, the point that scanFileComplete measures its
        // three-second minimum from.
        startAnim();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Starts the presenter's scans. Their completion is reported to this screen through
        // scanFileComplete.
        getPresent().startScanFile();
    }

    @Override
    public void onBackPressed() {
        // Back opens the cancel dialog instead of closing, so the screen is only left through one
        // of the dialog's listeners or a finished scan.
        showCancleDialog();
    }

    @Override
    protected void onDestroy() {
        // Clears any pending jump before the animator and activity are torn down.
        getHandler().removeCallbacksAndMessages(null);
        stopAnim();
        super.onDestroy();
    }

    private void initTitle(){
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Migration.Backup.Cancel").finishSimple(getApplicationContext(),true);
                showCancleDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Migration.Backup.Help").finishSimple(getApplicationContext(),true);
                Intent intent = new Intent(CloudMigrateBackupScanFileActivity.this, PhoneMigrateHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a jump already posted and marks the screen as paused. A scan that completes in the
        // background then only sets isCanJump.
        getHandler().removeCallbacksAndMessages(null);
        showDialogOrPause = true;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateBackupScanFileActivity.class.getName());
        super.onResume();
        // Restores the flag from the dialog state. Resuming with the dialog still up keeps the
        // jump blocked; otherwise a scan that finished while paused jumps now.
        showDialogOrPause = mCancelDialogShowing;
        if (isCanJump && !showDialogOrPause){
            CloudMigrateBackupSelectContentActivity.start(this);
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void showCancleDialog() {
        // Both flags are set and the handler is cleared first, so a jump that scanFileComplete
        // already scheduled cannot navigate away under the dialog.
        showDialogOrPause = true;
        mCancelDialogShowing = true;
        getHandler().removeCallbacksAndMessages(null);
        CommonDialogUtil.showCloudReplacementDialog(this, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(final Dialog dialog, View v) {
                // First listener: unblocks the jump. If the scan is already done it navigates now;
                // otherwise a later scanFileComplete handles the jump.
                mCancelDialogShowing = false;
                showDialogOrPause = false;
                if (isCanJump){
                    CloudMigrateBackupSelectContentActivity.start(CloudMigrateBackupScanFileActivity.this);
                    finish();
                }
                RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupStart").finishSimple(BaseApplication.getInstance(),true);
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupCancel").finishSimple(getApplicationContext(),true);
                // Second listener: clears any pending jump, then closes without opening the
                // select-content screen.
                getHandler().removeCallbacksAndMessages(null);
                finish();
            }
        });
    }

    @Override
    public CloudMigrateBackupScanFilePresenter newP() {
        return new CloudMigrateBackupScanFilePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_replacement_scan_file;
    }

    @Override
    public void scanFileComplete() {
        isCanJump = true;
        // Paused or dialog open: the jump waits for onResume or the dialog's first listener.
        if (showDialogOrPause){
            return;
        }
        // Keeps the scan screen up for at least 3000 ms from startAnim. For example, a scan that
        // ends 1200 ms in posts the runnable for the remaining 1800 ms, while one that ends 3500
        // ms in jumps at once.
        long delay = System.currentTimeMillis() - mStartAnimTime;
        if (delay < 3000){
            getHandler().postDelayed(mFinishAnimRunnable, 3000 - delay);
        } else {
            if (showDialogOrPause){
                return;
            }
            CloudMigrateBackupSelectContentActivity.start(CloudMigrateBackupScanFileActivity.this);
            finish();
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, CloudMigrateBackupScanFileActivity.class);
        context.startActivity(intent);
    }


    public void startAnim() {
        mStartAnimTime = System.currentTimeMillis();
        // Moves the line from 0 to 110 dp and back, taking one second each way, and repeats until
        // stopAnim cancels it.
        int height = DensityUtil.dip2px(this, 110);
        mAnimator = ObjectAnimator.ofFloat(mIvLine, "translationY", 0, height);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }

    protected void stopAnim() {
        if (mAnimator != null) {
            // Listeners are removed first, so cancel notifies none of them.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateBackupScanFileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateBackupScanFileActivity.class.getName());
        super.onStop();

    }

    @Override
protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(CloudMigrateBackupScanFileActivity.class.getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateBackupScanFileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateBackupScanFileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
