/*
 * Hosts the screen for uploading local photos and videos to the cloud and hands the work to
 * CloudUploadLocMediaPresenter. The static start overloads build the launching intent. It carries
 * the target folder model (the picture cloud folder, possibly renamed), an upload type, and
 * optionally a tag id. onCreate reads that model back before the base activity's creation steps,
 * and newP passes it to the presenter. Results from the upload-path chooser are forwarded to the
 * presenter. Lifecycle and key callbacks are wrapped with NBS instrumentation calls.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaActivity;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class CloudUploadLocMediaActivity extends BaseMediaActivity<CloudUploadLocMediaPresenter> {
    private static final String TAG = CloudUploadLocMediaActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Target cloud folder read from the intent_bean extra in onCreate; it stays null if there is
     * no intent or the extra is absent.
     */
    protected CloudFileInfoModel model;

    /**
     * Passes model into the presenter's constructor, so model has to be assigned before anything
     * calls newP.
     */
    @Override
    public CloudUploadLocMediaPresenter newP() {
        return new CloudUploadLocMediaPresenter(this, model);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked here; the presenter switches folder only when the returned
        // intent_bean model has a different file id.
        if (resultCode == 2 && data != null) {
            getPresent().updateUploadPath(data);
        }
    }

    /**
     * Default entry with upload type 0, so the presenter never attaches a tag id.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Read before super.onCreate so the model is already set when the base creation steps run.
        if (getIntent() != null)
            model = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The presenter reads intent_upload_type on every preview and upload; only type 2 together
     * with a non-empty intent_tag_id makes it tag files.
     */
    public static void start(Context context, int uploadType) {
        Intent intent = new Intent(context, CloudUploadLocMediaActivity.class);
        intent.putExtra("intent_bean", CloudFileInfoModel.getPicCloudFileInfoModel(context));
        intent.putExtra("intent_upload_type", uploadType);
        context.startActivity(intent);
    }

    /**
     * 照片视频上传入口
     *
     * @param context
     * @param uploadType
     */
    public static void start(Context context, int uploadType, String tagId) {
        Intent intent = new Intent(context, CloudUploadLocMediaActivity.class);
        intent.putExtra("intent_bean", CloudFileInfoModel.getPicCloudFileInfoModel(context));
        intent.putExtra("intent_upload_type", uploadType);
        intent.putExtra("intent_tag_id", tagId);
        // For type 2, a file type of 1 is also stored through PassValueUtil, outside the intent.
        if (uploadType == 2) {
            PassValueUtil.putValue("intent_file_type", 1);
        }
        context.startActivity(intent);
    }

    /**
     * 上传到新建目录
     *
     * @param context
     */
    public static void start(Context context, int uploadType, String tagId, @NotNull String name) {
        // Starts from the picture cloud folder model but replaces its name when name is non-empty.
        // The presenter shows that name as the path label and, under a root parent, uploads into
        // 个人云/<name>.
        Intent intent = new Intent(context, CloudUploadLocMediaActivity.class);
        CloudFileInfoModel model = CloudFileInfoModel.getPicCloudFileInfoModel(context);
        if (!TextUtils.isEmpty(name))
            model.setName(name);
        intent.putExtra("intent_bean", model);
        intent.putExtra("intent_upload_type", uploadType);
        intent.putExtra("intent_tag_id", tagId);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with NBS before normal key handling.
        NBSActionInstrumentation. onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode,event);
    }


    @Override
    protected void onRestart() {
        // The NBS begin and end calls bracket the super call so that the traced span covers the
        // base lifecycle work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the matching super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
