/*
 * Reuses the cloud folder picker from NDCloudPathActivity to save one local file into the folder
 * the user picks. Before this screen opens, the caller must store that File in PassValueUtil under
 * ARG_FILE. init relabels the confirm button, and setResult uploads the file to the chosen folder
 * with a FileShareTask, clears the stored value and closes the screen.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.business.plugin.FileShareTask;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ViewNDCloudPathActivity extends NDCloudPathActivity {
    public static final String ARG_FILE = "arg_file";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void init() {
        super.init();
        // A moveFileCount of -1 keeps the inherited label; any other value is shown inside it, so
        // for example 2 gives 转存（2）.
        if (moveFileCount != -1) {
            btnOk.setText("转存（" + moveFileCount + "）");
        }
    }

    @Override
    protected void setResult(CloudFileInfoModel cloudFileInfoModel) {

        // The file comes from the shared PassValueUtil store, not the intent; nothing is uploaded
        // when that file is missing or no folder model was passed in.
        File fileToSave = (File) PassValueUtil.getValue(ARG_FILE);
        if (fileToSave != null && cloudFileInfoModel != null) {
            List<File> inputFiles = new ArrayList<>();
            inputFiles.add(fileToSave);
            // The upload target is the chosen folder's file ID together with its upload path.
            FileShareTask task = new FileShareTask(this, inputFiles, cloudFileInfoModel.getFileID(), cloudFileInfoModel.getUploadFullPath());
            task.doRequest(false);
        }
        // Cleared on every path, even when nothing was uploaded, so a later visit cannot pick up a
        // stale file.
        PassValueUtil.clearValue(ARG_FILE);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewNDCloudPathActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         NBSActionInstrumentation.onKeyDownAction(keyCode,ViewNDCloudPathActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewNDCloudPathActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(ViewNDCloudPathActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewNDCloudPathActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewNDCloudPathActivity.class.getName());
        super.onStop();
    }

}
