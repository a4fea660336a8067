/*
 * Lists local photo and video albums so a user can pick media to share into a group folder,
 * reusing the parent album screen and swapping in its own adapter and click handling. The target
 * folder and group arrive as intent extras in onCreate, are held in fields, and are forwarded
 * unchanged to the child screen opened when an album is tapped. Messages from the parent's handler
 * drive the rest: one builds or refreshes the adapter, one closes the screen, and one warns about
 * a network change, by a reused dialog in the foreground or by a notification in the background.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.ui.adapter.display.AlbumGroupViewAdapter;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.ui.store.DisplayLocImageAndVideoGroupActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 相册主界面。
 *
 */
@NBSInstrumented
public class UploadLocalImageAndVideoFolderActivity extends DisplayLocImageAndVideoGroupActivity {
    /**
     * Bundle key for the target cloud folder; the value starts with a space, and
     * UploadLocalTabActivity reads the same spaced literal, so both strings must stay identical.
     */
    public static final String FOLDER_INFO = " folder_info";
    public static final String GROUP_INFO = "group_info";
    public NBSTraceUnit _nbs_trace;
    /**
     * Target folder and group read from the launching intent, and passed on to every child screen
     * opened from here.
     */
    private CloudFileInfoModel currentFolder;
    private TextView titleTv;
    private Group group;
    /**
     * Created lazily on first use and reused after that, so at most one such dialog exists per
     * activity.
     */
    private UpDownDialog wifi2CellularConfirmDialog;

    /**
     * Requires the launching intent to carry extras, since the bundle is used without a null
     * check; an absent key just leaves the field null.
     */
    private void initInputData(){
        Bundle bundle = getIntent().getExtras();
        currentFolder = (CloudFileInfoModel) bundle.getSerializable(FOLDER_INFO);
        group = (Group) bundle.getSerializable(GROUP_INFO);
    }

    /**
     * Builds the album list from the local media manager's id list and directory map, both fetched
     * with argument 2, and installs it on the list view inherited from the parent.
     */
    private void setImageAdapter() {
        adapter = new AlbumGroupViewAdapter(this, LocImagesAndVideosManager
                .getInstance().getIdList(2), LocImagesAndVideosManager
                .getInstance().getDirectoryMap(2));
        adapter.setOnImageItemClickListener(new AlbumGroupViewAdapter.OnImageItemClickListener() {

            @Override
            public void itemClick(AlbumDirectory directory, int position) {
                // Opens the album's contents with its position and name, the parent's
                // mCloudFileInfoModel, and the same folder and group bundle, using request code 1.
                Intent i = new Intent(UploadLocalImageAndVideoFolderActivity.this,
                        UploadLocalImageAndVideoChildActivity.class);
                i.putExtra("style", 2);
                i.putExtra("intent_loc_image_child", position);
                i.putExtra("intent_loc_child_title", directory.getDirName());
                i.putExtra("intent_bean", mCloudFileInfoModel);
                Bundle bundle = new Bundle();
                bundle.putSerializable(FOLDER_INFO, currentFolder);
                bundle.putSerializable(GROUP_INFO, group);
                i.putExtras(bundle);
                startActivityForResult(i, 1);
            }

            @Override
            public void itemCheck(AlbumDirectory directory, int position) {
            }
        });
        lvContainer.setAdapter(adapter);
    }


    /**
     * Each call re-binds both buttons to the given callback, so the most recent caller's callback
     * replaces any earlier one. The dialog is shown only when the activity is not finishing and it
     * is not already visible, and it is returned in either case.
     */
    private UpDownDialog showWiFi2CellularConfirmDialog(ConfirmDialog.DialogCallback callback) {
        // The local copy serves only the null check; the code after it reads and writes the field
        // directly.
        UpDownDialog dialog = wifi2CellularConfirmDialog;
        if (dialog == null) {
            wifi2CellularConfirmDialog = new UpDownDialog(this, R.style.dialog);
        }
        wifi2CellularConfirmDialog.setNegativeBtnContent(getString(R.string.trans_to_cancel));
        wifi2CellularConfirmDialog.setPositiveBtnContent(getString(R.string.trans_to_setting_page));
        wifi2CellularConfirmDialog.setContent(getString(R.string.dialog_current_is_celluar));
        wifi2CellularConfirmDialog.setPositiveOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null callback is allowed: the button then does nothing beyond the tracking
                // calls.
                if (callback != null) {
                    callback.submit();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        wifi2CellularConfirmDialog.setNegativeOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        wifi2CellularConfirmDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing() && !wifi2CellularConfirmDialog.isShowing()) {
            wifi2CellularConfirmDialog.show();
        }
        return wifi2CellularConfirmDialog;

    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Reacts to message codes posted through the parent's state handler; codes not listed here
        // are ignored.
        switch (msg.what) {
            case 536870998:
                dismissDialog(loadLocDialog);
                // The first load creates the adapter; later loads only refresh it, because the
                // adapter holds the manager's lists.
                if (null == adapter) {
                    setImageAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                changeViewByDataChanged();
                break;
            case 905969764:
                finish();
                break;
            case 1073741899:
                // In the foreground, the dialog appears only if this activity is on top, so a
                // screen stacked above it does not get a dialog from behind.
                if (ActivityUtil.isReception(this.getBaseContext())) {
                    if (!ActivityUtil.isActivityTop(UploadLocalImageAndVideoFolderActivity.class,this.getBaseContext())){
                        return;
                    }
                    //前台Activity弹出提示框
                    showWiFi2CellularConfirmDialog(new ConfirmDialog.DialogCallback() {

                        @Override
                        public void cancel() {
                            // Skip the dismiss when the activity is already finishing, since
                            // onDestroy dismisses it then.
                            if (isFinishing()) {
                                return;
                            }
                            if (null != wifi2CellularConfirmDialog) {
                                wifi2CellularConfirmDialog.dismiss();
                            }
                        }

                        @Override
                        public void submit() {
                            // Avoids stacking a second network settings screen when one is already
                            // on top.
                            if (ActivityUtil.isActivityTop(NetSettingActivity.class, UploadLocalImageAndVideoFolderActivity.this.getBaseContext())) {
                                return;
                            }
                            Intent i = new Intent(UploadLocalImageAndVideoFolderActivity.this.getBaseContext(), NetSettingActivity.class);
                            startActivity(i);
                        }
                    });
                } else {//如果当前的Activity处于后台
                    // In the background, the user is told through a system notification posted
                    // with id 13.
                    LogUtil.i(TAG,"彩云任务在后台,通知用户暂停");
                    NotificationHelper.notifyNetChange(this, 13, this.getString(R.string.transfer_net_change_notification_title), this.getString(R.string.transfer_net_change));
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UploadLocalImageAndVideoFolderActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The extras are read after the parent's onCreate, and the title view is looked up against
        // the layout installed during that call.
        initInputData();
        titleTv = (TextView)findViewById(R.id.title_text_tv);
        titleTv.setText("共享本地图片");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadLocalImageAndVideoFolderActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadLocalImageAndVideoFolderActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadLocalImageAndVideoFolderActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadLocalImageAndVideoFolderActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadLocalImageAndVideoFolderActivity.class.getName());
        super.onStop();
    }

    /**
     * Dismisses a visible dialog before destruction, so it does not outlive its activity's window.
     */
    @Override
    protected void onDestroy() {
        if (wifi2CellularConfirmDialog != null && wifi2CellularConfirmDialog.isShowing()) {
            wifi2CellularConfirmDialog.dismiss();
        }
        super.onDestroy();
    }
}
