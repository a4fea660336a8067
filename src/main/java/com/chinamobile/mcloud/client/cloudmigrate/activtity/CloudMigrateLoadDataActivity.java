/*
 * Waiting screen for a cloud migration restore. It spins a loading icon and asks
 * RecoverPollingManager to connect; on success it opens RestoreActivity and closes itself. The
 * layout comes from getLayoutId, views are wired in bindUI, and initData starts the animation and
 * the connection, so bindUI must have set img_loading_iv before initData runs. The back icon and
 * the back key both ask for confirmation before leaving, and a cancel reported by the manager
 * shows a stop dialog whose confirmation ends polling and closes the screen. onDestroy stops the
 * connection, the animator and the stop dialog.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.ISyncConnect;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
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
public class CloudMigrateLoadDataActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CloudMigrateOldPhoneActivity";
    public NBSTraceUnit _nbs_trace;

    private ImageView img_loading_iv;
    private ConfirmDialog stopConfirmDialog;


    /**
     * Launches this screen without extras; the shown code reads no intent data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CloudMigrateLoadDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);

        //进度
        img_loading_iv = (ImageView)findViewById(R.id.img_loading_iv);
    }

    /**
     * Set true once the rotation has started and never reset in this class, so initData does not
     * start the animation a second time.
     */
    private boolean isFootLoadingAni = false;
    private Animator rotateFootAnimator;


    /**
     * 设置加载动画
     */
    private void setRotateAnimation() {
        // The animator is inflated once and reused. Its start listener swaps in the loading icon,
        // and setTarget is reapplied on every call.
        if (rotateFootAnimator == null) {
            rotateFootAnimator = AnimatorInflater.loadAnimator(this, R.animator.pull_refresh_rotate);
            rotateFootAnimator.setInterpolator(new LinearInterpolator());
            rotateFootAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    img_loading_iv.setImageResource(R.drawable.icon_loading_listview);
                }
            });
        }
        rotateFootAnimator.setTarget(img_loading_iv);
        // Starting is skipped while the animation is already running, so a repeated call does not
        // restart the rotation.
        if (!rotateFootAnimator.isRunning()) {
            rotateFootAnimator.start();
            isFootLoadingAni = true;
        }

    }


    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        if(!isFootLoadingAni) {
            setRotateAnimation();
        }
        //开始监听过程
        RecoverPollingManager.getInstance().connect(this, new ISyncConnect() {
            @Override
            public void onConnected() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On success, RestoreActivity opens and this screen finishes, so going
                        // back from the restore screen does not return to the waiting screen.
                        Intent intent = new Intent(CloudMigrateLoadDataActivity.this, RestoreActivity.class);

                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {
                // A cancel is logged and then turned into the stop dialog rather than an immediate
                // exit.
                LogUtil.i(TAG, "取消换机");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStopDialog();
                    }
                });
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The back icon asks for confirmation, and the help link opens CloudMigrateHelpActivity on
        // top of this screen.
        switch (view.getId()) {
            case R.id.iv_back:{
                showCancleDialog();
                break;
            }
            case R.id.tv_help:{
                Intent intent = new Intent();
                intent.setClass(this, CloudMigrateHelpActivity.class);
                startActivity(intent);
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showCancleDialog(){
            // Confirmation dialog with a keep-going button and a cancel button; only the cancel
            // button finishes this screen. Touching outside is disabled, so the user must pick a
            // button.
            AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示" ,
                    "当前手机换机仍未完成，取消后将无法继续换机，确定取消？" , "继续换机", "取消换机", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog , View view) {

                        }
                    }, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick( Dialog dialog , View view) {
                            finish();
                        }
                    }).setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling is stopped when the screen is destroyed so that connection callbacks no longer
        // reach it, and the animator and any showing stop dialog are cleaned up with it.
        RecoverPollingManager.getInstance().stopCon();

        if (rotateFootAnimator != null) {
            rotateFootAnimator.cancel();
        }

        if (stopConfirmDialog != null && stopConfirmDialog.isShowing()) {
            stopConfirmDialog.dismiss();
            stopConfirmDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateLoadDataActivity.class.getName());
        // For the back key, super is not called and false is returned, so the default back
        // handling does not run here; the confirmation dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancleDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does nothing once the activity is finishing. Otherwise the dialog is built once and reused,
     * and it is shown only if not already visible, so repeated cancel callbacks never stack
     * dialogs. Confirming stops polling and finishes the screen.
     */
    public void showStopDialog() {
        if (!isFinishing()) {
            if (stopConfirmDialog == null) {
                stopConfirmDialog = new ConfirmDialog(this, R.style.dialog);
                stopConfirmDialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {
                    @Override
                    public void submit() {
                        RecoverPollingManager.getInstance().stopCon();
                        finish();
                    }
                });
                stopConfirmDialog.setNoTitleMode(false);
                stopConfirmDialog.setTitle(getString(R.string.cloud_migrate_sms_privilege_title));
                stopConfirmDialog.setText(getString(R.string.cloud_migrate_stop_tips));
                stopConfirmDialog.setLeftBtn("知道了");
            }

            if (!stopConfirmDialog.isShowing()) {
                stopConfirmDialog.show();
            }
        }
    }


    @Override
    public int getLayoutId() {
        // Layout resource that the base activity inflates for this screen.
        return R.layout.activity_cloud_migrate_load_data;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Create tracing brackets super.onCreate, during which the base activity sets up the
        // screen.
        NBSTraceEngine.startTracing(CloudMigrateLoadDataActivity.class.getName());
        super.onCreate(bundle);

        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateLoadDataActivity.class.getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateLoadDataActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateLoadDataActivity.class.getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateLoadDataActivity.class.getName());

        super.onStop();

    }
}
