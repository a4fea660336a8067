/*
 * Shows one taken image and lets the user choose where to upload it, then hands that choice back
 * to the calling screen as an activity result. onCreate first registers a local broadcast receiver
 * for directory selection, then reads the launch action into fromType and the item stored under
 * "image_bean" into currentFileBase, and finally builds a PhotoViewController from both. The
 * controller reports user actions through the ViewCallback methods here. A path click opens the
 * picker that matches fromType, and picker answers come back through onActivityResult or onSelect
 * to update the controller. Upload clicks end with RESULT_SELECT_PATH and the chosen model, retake
 * ends with RESULT_SELECT_PATH_CANCLE, and onDestroy unregisters the receiver.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.PhotoViewController;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TakePhotosBrowserActivity extends BasicActivity implements
        PhotoViewController.ViewCallback,SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener{
    // 返回结果码
    public static final int RESULT_SELECT_PATH = 2;
    /**
     * RESULT_SELECT_PATH is both the code this screen returns after an upload click and the code
     * onActivityResult expects back from a path picker; RESULT_SELECT_PATH_CANCLE is returned only
     * by onReTakeClick.
     */
    public static final int RESULT_SELECT_PATH_CANCLE = 7;
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in initView, and every callback except onReTakeClick goes through it, so callbacks
     * depend on onCreate having completed.
     */
    private PhotoViewController viewController;
    public static final String TYPE_FROM_LOCAL_IMAGE_UPLOAD = "type_from_local_image_upload";//个人云上传
    public static final String TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD = "type_from_local_image_share_upload";//共享空间上传
    public static final String TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD = "type_from_local_image_safebox_upload";//保险箱上传
    /**
     * Stays null when the launch action matches none of the three type constants, and
     * onUploadPathClick then opens no picker.
     */
    private String fromType;
    private FileBase currentFileBase;

    private SelectDirectoryBroadcastReceiver selectDirectoryBroadcastReceiver;

    /**
     * Must run before initView, because the controller is built with fromType and currentFileBase.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (TYPE_FROM_LOCAL_IMAGE_UPLOAD.equals(intent.getAction())) {
                fromType = TYPE_FROM_LOCAL_IMAGE_UPLOAD;
            } else if (TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD.equals(intent.getAction())) {
                fromType = TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD;
            } else if (TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD.equals(intent.getAction())) {
                fromType = TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD;
            }
            // If the stored value is not a FileBase, this cast throws; a null value leaves the
            // pager with no data in initView.
            currentFileBase = (FileBase) PassValueUtil.getValue("image_bean");
        }
    }

    /**
     * Passes this activity to the receiver as its OnSelectDirectoryListener, and the receiver is
     * registered only for the given action; onDestroy unregisters it through the same field.
     */
    private void initSelectDirectoryBroadcast() {
        selectDirectoryBroadcastReceiver = new SelectDirectoryBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter("action_selected_group_path_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectDirectoryBroadcastReceiver,intentFilter);
    }

    private void initView() {
        setContentView(R.layout.take_photo_viewer);
        viewController = new PhotoViewController(getIntent(), this, findViewById(R.id.photo_container), this,currentFileBase,fromType);
        List<FileBase> list = new ArrayList<>();
        // The pager gets a single-item list, and it gets no data at all when no item was passed
        // in.
        if (currentFileBase != null) {
            list.add(currentFileBase);
            viewController.setViewPageData(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first branch checks only the result code, so any child returning RESULT_SELECT_PATH
        // with data updates the cloud path; the safe-box path needs both RESULT_OK and request
        // code 11.
        if(resultCode == RESULT_SELECT_PATH && data != null){
            viewController.updateCloudUploadPath(data);
        } else if(resultCode == RESULT_OK && requestCode == 11 && data != null) {
            viewController.updateSafeBoxUploadPath(data);
        }
    }

    @Override
    public void onReTakeClick() {
        // Returns an empty intent, so the caller can tell a retake from an upload only by the
        // result code.
        Intent intent = new Intent();
        setResult(RESULT_SELECT_PATH_CANCLE,intent);
        finish();
    }

    @Override
    public void onCloudUploadClick(CloudFileInfoModel cloudFileInfoModel) {
        // The cloud, group and safe-box upload callbacks all return RESULT_SELECT_PATH with the
        // model under "intent_bean", so the caller has to read the model to tell the destinations
        // apart.
        Intent intent = new Intent();
        intent.putExtra("intent_bean",cloudFileInfoModel);
        setResult(RESULT_SELECT_PATH,intent);
        finish();
    }

    @Override
    public void onGroupUploadClick(CloudFileInfoModel cloudFileInfoModel) {
        Intent intent = new Intent();
        intent.putExtra("intent_bean",cloudFileInfoModel);
        setResult(RESULT_SELECT_PATH,intent);
        finish();
    }

    @Override
    public void onSafeboxUploadClick(CloudFileInfoModel cloudFileInfoModel) {
        Intent intent = new Intent();
        intent.putExtra("intent_bean",cloudFileInfoModel);
        setResult(RESULT_SELECT_PATH,intent);
        finish();
    }

    @Override
    public void onSelect(CloudFileInfoModel cloudFileInfoModel) {
        // Reached when a directory-selection broadcast arrives, and it updates the path without
        // leaving this screen.
        viewController.updateUploadPath(cloudFileInfoModel);
    }

    @Override
    public void onUploadPathClick() {
        // Chooses the picker from the launch action recorded in initData: share, safe box or
        // personal cloud, in that order of checks.
        if(TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD.equals(fromType)){
            viewController.startSelectDirectoryActivity();
        }else if(TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD.equals(fromType)){
            viewController.startSafeBoxSelectUploadCatalogActivity();
        }else if(TYPE_FROM_LOCAL_IMAGE_UPLOAD.equals(fromType)){
            viewController.startNDCloudPathActivity();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TakePhotosBrowserActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The receiver is registered before initData and initView run; initView must come after
        // initData.
        initSelectDirectoryBroadcast();
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is only logged, so super.onDestroy still runs.
        if(selectDirectoryBroadcastReceiver != null){
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(selectDirectoryBroadcastReceiver);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.e(TAG,e.getMessage());
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This method and the lifecycle overrides below only wrap the superclass call with NBS
        // instrumentation begin and end calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TakePhotosBrowserActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TakePhotosBrowserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TakePhotosBrowserActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TakePhotosBrowserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TakePhotosBrowserActivity.class.getName());
        super.onStop();
    }
}
