/*
 * Shows download progress for a network picture and, once the download succeeds, renames the
 * finished file and opens it in BrowseBigPictureActivity. onCreate builds a Base descriptor from
 * the intent extras, adds the ".temp" suffix to its name, and points its local path at the
 * temporary file. Progress, error and completion arrive as state messages in handleStateMessage.
 * That method sets isDown only on success. finish() reads isDown to decide whether to cancel the
 * picture task and discard the temporary file. onDestroy sets isCancle, and from then on every
 * state message only cleans up.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NumberUtils;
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
public class OpenNetPictureActivity extends BasicActivity {
    private static final String TAG = "OpenNetPictureActivity";

    public NBSTraceUnit _nbs_trace;

    private IStoreLogic mStoreLogic;

    private Base base;

    /**
     * Set to true only by the success message; finish() reads it to decide whether to discard the
     * partial download.
     */
    private boolean isDown = false;

    /**
     * Added to the display name in onCreate so the file being written has a different name from
     * the final one, and removed again before the rename.
     */
    private static final String DOWN_TEMP = ".temp";

    /**
     * Set in onDestroy; once it is true, handleStateMessage skips the switch and only cancels the
     * task and removes files.
     */
    private boolean isCancle;

    /**
     * The picture id, forwarded to the big-picture viewer as "image_id".
     */
    private String baseId;

    /**
     * Directory normalized by FileUtil.getFilePath in onCreate; it is joined with the base name
     * for both the temporary and the final path.
     */
    private String locPath = "";

    @Override
    public void finish() {
        // Skipped after a successful download so the renamed file is kept; every other exit (back
        // button, "not found", destruction) cancels the task and deletes the path formed by adding
        // the suffix to base's local path.
        if (!isDown) {
            mStoreLogic.deleteNDPictureTask();
            FileUtil.deleteFile(this, base.getLocalPath() + DOWN_TEMP);
        }

        super.finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        // After destruction every message cancels the task, and when arg1 and arg2 differ (the
        // same pair the progress case passes to getProgress), the file named in msg.obj is deleted
        // too.
        if (isCancle) {

            mStoreLogic.deleteNDPictureTask();
            if (msg.arg1 != msg.arg2) {
                FileUtil.deleteFile(this, (String) msg.obj);
            }
            return;
        }

        switch (msg.what) {
            // 下载成功
            case -1879048188:
                // The success message carries the downloaded file's path in obj.
                String oldPath = (String) msg.obj;
                // Must be set before finish() below, or finish() would delete the download it just
                // completed.
                isDown = true;
                //下载完成 重命名  并 打开
                if (oldPath.contains(DOWN_TEMP)) {
                    File temp = new File(oldPath);
                    String fileName = base.getName();
                    // Strips from the last occurrence of the suffix, so "cat.jpg.temp" becomes
                    // "cat.jpg", and base keeps the final name for the rename and the viewer path.
                    int index = fileName.lastIndexOf(DOWN_TEMP);
                    if (index >= 0) {
                        fileName = fileName.substring(0, index);
                        base.setName(fileName);
                    }
                    FileUtil.renameFile(temp, base.getName());

                    Intent intent = new Intent();
                    // The viewer path is the directory joined with the stripped name, where the
                    // renamed file is expected to be.
                    intent.putExtra("image_path",
                            FileUtil.appendPath(locPath, base.getName()));
                    intent.putExtra("intent_show_image", 1);
                    intent.putExtra("image_id", baseId);

                    intent.setClass(this, BrowseBigPictureActivity.class);
                    startActivity(intent);
                }
                // Reached on both branches; isDown is already true, so finish() leaves the files
                // alone.
                finish();

                break;

            // 下载进度
            case -1879048190:
                TextView precent = (TextView) findViewById(R.id.tv_precent);
                // Percentage text is derived from the two counters in arg1 and arg2.
                precent.setText(NumberUtils.getProgress(msg.arg1, msg.arg2));

                break;

            case -1879048189:
                // Shows the error but keeps the activity open.
                showMsg(getString(R.string.login_error_200000503));
                break;

            // 图片未找到
            case -1879048191:
                showMsg(getString(R.string.pic_find_fail), Toast.LENGTH_LONG);
                // isDown is still false here, so finish() cancels the task and removes the
                // temporary file.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // finish() and handleStateMessage both call into this logic, so it must be set before
        // either runs.
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OpenNetPictureActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_net_picture);

        base = new Base();
        base.setId(getIntent().getStringExtra("id"));
        // The suffix is part of the name from the start, so the local path set below names the
        // temporary file.
        base.setName(getIntent().getStringExtra("name") + DOWN_TEMP);

        // Defaults to 0 when the caller sends no size.
        base.setSize(getIntent().getLongExtra("size", 0));
        base.setParentCatalogId(getIntent().getStringExtra("catalogID"));
        baseId = base.getId();

        findViewById(R.id.iv_background).setBackgroundResource(
                R.drawable.activity_show_net_image_bg);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closing through the back button goes through finish(), which cleans up an
                // unfinished download.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        locPath = getIntent().getStringExtra("locPath");

        locPath = FileUtil.getFilePath(locPath);

        // Local path is the normalized directory joined with the suffixed name, for example
        // "a.jpg" becomes "a.jpg.temp" inside locPath.
        base.setLocalPath(FileUtil.appendPath(locPath, base.getName()));

        LogUtil.d(TAG, "loc path : " + locPath);
        NBSAppInstrumentation.activityCreateEndIns(); }

    @Override
    protected void onDestroy() {

        // Set before super.onDestroy so any later state message takes the cleanup-only path.
        isCancle = true;

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OpenNetPictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This and the following lifecycle overrides only add tracing calls around the superclass
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(OpenNetPictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OpenNetPictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                OpenNetPictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                OpenNetPictureActivity.class.getName());
        super.onStop();
    }
}
