/*
 * Shows one help page, chosen by the int extra under the key "type", and on the clear-cache page
 * lets the user wipe local caches. onCreate maps the type to a layout and a title, then attaches
 * click handling only to views that page has. onClick handles the back button, the links between
 * sub-pages and the clear-cache button. Clearing goes through showCleatCacheDialog, whose confirm
 * button calls clearTemp to delete files and stored data on a worker thread and then report
 * success on the UI thread. The lifecycle overrides wrap the superclass calls with start and end
 * hooks for performance monitoring.
 */
package com.chinamobile.mcloud.client.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDBHelper;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

@NBSInstrumented
public class HelpAndFeedbackActivity extends BasicActivity implements View.OnClickListener {

    private String TAG = "HelpAndFeedbackActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Page codes passed in the "type" extra. onCreate has no branch for HELP_ABOUT_APP, so 7 shows
     * the account-and-security page like any unknown value.
     */
    public static int HELP_ACCOUNT_SAFE = 1;
    public static int HELP_UPLOAD = 2;
    public static int HELP_DOWNLOAD = 3;
    public static int HELP_UPLOAD_DOWNLOAD = 4;
    public static int HELP_SHARE = 5;
    public static int HELP_CLEAR_CACHE = 6;
    public static int HELP_ABOUT_APP = 7;
    public static int HELP_BACKUP = 8;

    /**
     * Intent extra key that carries one of the page codes above.
     */
    public static String TYPE = "type";

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Finishing first and then starting a fresh instance replaces the upload-and-download
            // menu with the chosen page, so pressing back leaves help instead of returning to the
            // menu.
            case R.id.about_upload: {
                finish();
                Intent intent = new Intent(this, HelpAndFeedbackActivity.class);
                intent.putExtra(TYPE, HELP_UPLOAD);
                startActivity(intent);
                break;
            }
            case R.id.about_download: {
                finish();
                Intent intent = new Intent(this, HelpAndFeedbackActivity.class);
                intent.putExtra(TYPE, HELP_DOWNLOAD);
                startActivity(intent);
                break;
            }
            case R.id.ll_back: {
                finish();
                break;
            }
            // This id gets a listener only on the clear-cache page; see onCreate.
            case R.id.btn_clear_cache: {
                showCleatCacheDialog();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each button records its own analytics event and dismisses the dialog; only the confirm
     * button calls clearTemp.
     */
    private void showCleatCacheDialog() {
        final UpDownDialog downDialog = new UpDownDialog(this);
        downDialog.setTitle("清除缓存");
        downDialog.setContent("确认是否清除全部缓存");
        downDialog.setPositiveBtnContent("全部清除");
        downDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // clearTemp returns as soon as its thread starts, so the dialog closes before the
                // deletion finishes.
                clearTemp();
                RecordPackageUtils.getInstance().get("Android.Setting.ClearCachePopup.Clear").finishSimple(HelpAndFeedbackActivity.this, true);
                downDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        downDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RecordPackageUtils.getInstance().get("Android.Setting.ClearCachePopup.Cancel").finishSimple(HelpAndFeedbackActivity.this, true);
                downDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        downDialog.show();
    }

    /**
     * 清理临时文件
     */
    private void clearTemp() {
        // File deletion, the Glide disk-cache clear and the database work run off the main thread;
        // Glide requires clearDiskCache to run on a background thread.
        new Thread() {
            @Override
            public void run() {
                Preferences.getInstance(HelpAndFeedbackActivity.this).clearValuesForPlayerMemory();
                boolean flag = FileUtil.deleteFile(DisplayConstants.TEMP_PATH, ".nomedia");
                if (flag) {
                    LogUtil.d(TAG, "clean success");
                }
                // The API response cache and the big-image cache directories are resolved through
                // FakitCacheUtil and removed whole.
                String cacheFile = FakitCacheUtil.getFilePath(HelpAndFeedbackActivity.this, "cache_api");
                final File cacheFiles = new File(cacheFile);
                FileUtil.rmDir(cacheFiles);
                String bigimageCachePath = FakitCacheUtil.getFilePath(HelpAndFeedbackActivity.this, "M_Cloud/temp/bigcloudimage");
                final File bigImageCacheFiles = new File(bigimageCachePath);
                FileUtil.rmDir(bigImageCacheFiles);
                Glide.get(HelpAndFeedbackActivity.this).clearDiskCache();
                LogUtil.d(TAG, "finished clean");
                //清空组共享列表数据
                String phoneNumber = ConfigUtil.LocalConfigUtil.getString(BaseApplication.getInstance(), "phone_number", "");
                GroupDBHelper dbHelper = new GroupDBHelper(HelpAndFeedbackActivity.this, phoneNumber);
                dbHelper.deleteAllSavedGroup();
                // Marks the group-share entrance as not cached, so it is not read back from the
                // rows just deleted.
                Preferences.getInstance(HelpAndFeedbackActivity.this).putIsGroupShareEntranceCached(false);

                // The success message is a UI call, so it is posted to the main thread after every
                // step above has run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMsg(getString(R.string.activity_setting_clear_cache_succeed));
                        Preferences.getInstance(CCloudApplication.getContext()).putPreAlbumThumbnailEndNumber(0);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HelpAndFeedbackActivity.class.getName());
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, the account-and-security page.
        int type = getIntent().getIntExtra(TYPE, 1);
        Log.d(TAG, "type:" + type);
        // These defaults apply to any type that matches no branch below.
        int layoutId = R.layout.layout_help_account_safe;
        String title = "账号与安全";
        if (type == HELP_ACCOUNT_SAFE) {
            layoutId = R.layout.layout_help_account_safe;
            title = "账号与安全";

        } else if (type == HELP_UPLOAD_DOWNLOAD) {
            layoutId = R.layout.layout_help_upload_download;
            title = "上传与下载";
        } else if (type == HELP_UPLOAD) {
            layoutId = R.layout.layout_help_upload;
            title = "如何上传";

        } else if (type == HELP_DOWNLOAD) {
            layoutId = R.layout.layout_help_download;
            title = "如何下载";

        } else if (type == HELP_SHARE) {
            layoutId = R.layout.layout_help_share;
            title = "分享教程";

        } else if (type == HELP_CLEAR_CACHE) {
            layoutId = R.layout.layout_help_clear_cache;
            title = "清除缓存";

        } else if (type == HELP_BACKUP) {
            layoutId = R.layout.layout_help_backup;
            title = "备份教程";

        }
        // Every help layout must contain tv_title and ll_back, because both are looked up and used
        // without null checks.
        setContentView(layoutId);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        // The sub-page links and the clear button exist only in their own layouts, so their
        // listeners are attached only for those types.
        if (type == HELP_UPLOAD_DOWNLOAD) {
            findViewById(R.id.about_upload).setOnClickListener(this);
            findViewById(R.id.about_download).setOnClickListener(this);
        } else if (type == HELP_CLEAR_CACHE) {
            findViewById(R.id.btn_clear_cache).setOnClickListener(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpAndFeedbackActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpAndFeedbackActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpAndFeedbackActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpAndFeedbackActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpAndFeedbackActivity.class.getName());
        super.onStop();
    }
}
