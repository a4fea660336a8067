/*
 * Shows a progress page while one cloud file is downloaded to the temporary download folder under
 * a name ending in ".temp", so that it can then be opened or shared. onCreate reads the file model
 * and options from the launching Intent, builds a Base download record and starts the download
 * through the store logic. handleStateMessage moves the progress bar, and on completion strips the
 * ".temp" suffix, records the file and returns the model with its new path as the result. On a
 * failure, cancel button, back key or early exit, finish deletes the partial ".temp" file unless
 * isDown was set first.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.core.db.fastdownload.FastDownloadUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.media.PlayMediaManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.TransferProgressBar;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 打开或分享文件前下载文件时弹出的进度条页面
 */
@NBSInstrumented
public class FileManagerDownDialog extends BasicActivity {
    private static final String TAG = "FileManagerDownDialog";
    /**
     * Suffix carried by the file while it downloads; finish and handleStateMessage both use it to
     * tell a partial file from a finished one.
     */
    private static final String DOWN_TEMP = ".temp";
    public NBSTraceUnit _nbs_trace;
    private CloudFileInfoModel mCloudFileInfoModel;

    public static final int OPEN_FILE = 0;
    public static final int SHARE_FILE = 1;
    public static final String LOADKEY = "loadkey";
    public static final String SCREENKEY = "screentype";
    public static final String NOTICEKEY = "noticetype";

    private TransferProgressBar mBar;
    /**
     * Set only when the completion message arrives, and read by finish so that the finished file
     * is not deleted when the page closes.
     */
    private boolean isDown = false;
    /**
     * Set in onDestroy; after that handleStateMessage only cancels the task and cleans up, and
     * never touches the views.
     */
    private boolean isCancle;
    private Base base;
    /**
     * Starts empty and is set to the temporary download folder in onCreate just before the
     * download starts.
     */
    private String locPath = "";
    private IStoreLogic mStoreLogic;
    private TextView loadTipTV;
    private Button cancelBtn;
    /**
     * All three options come from Intent extras that default to 0, so a bare Intent means open the
     * file, report through the activity result, and use portrait.
     */
    private int loadType;
    private int screenType;
    private int noticeType;
    public static final int NOTICE_BY_RESULT = 0;
    public static final int NOTICE_BY_MSG = 1;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.d(TAG, "event.getKeyCode()  " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                showMsg(getString(R.string.cancel_download), 1);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void finish() {
        if (!isDown && base != null) {
            LogUtil.d(TAG, " --finish-- ");
            mStoreLogic.deleteNDPictureTask();
            if (base.getLocalPath().endsWith(DOWN_TEMP)) {
                FileUtil.deleteFile(this, base.getLocalPath());
            } else {

                FileUtil.deleteFile(this, base.getLocalPath() + DOWN_TEMP);
            }
        }
        super.finish();
    }

    @Override
    protected void initLogics() {
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model under the "cloudFileInfoModel" key is required; without it the page closes at
        // once, and since base is still null, finish does no cleanup.
        NBSTraceEngine.startTracing(FileManagerDownDialog.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_down_file_progress);
        mCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("cloudFileInfoModel");
        if (mCloudFileInfoModel == null) {
            finish();
            return;
        }
        base = new Base();
        base.setId(mCloudFileInfoModel.getFileID());
        loadType = getIntent().getIntExtra(LOADKEY, 0);
        noticeType = getIntent().getIntExtra(NOTICEKEY, 0);
        screenType = getIntent().getIntExtra(SCREENKEY, 0);
        // Any screenType other than 0 forces landscape.
        if (screenType == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        loadTipTV = (TextView) this.findViewById(R.id.load_tip_tv);
        cancelBtn = (Button) this.findViewById(R.id.bn_down_cancel);
        // Any loadType other than OPEN_FILE gets the share wording.
        if (loadType == OPEN_FILE) {
            loadTipTV.setText(R.string.file_opening);
            cancelBtn.setText(R.string.dialog_context_no);
        } else {
            loadTipTV.setText(R.string.file_shareing);
            cancelBtn.setText(R.string.dialog_context_share_no);
        }
        String path = GlobalConstants.DisplayConstants.CLOUD_TEMP_DOWNLOAD_PATH;
        // Example: if checkFileName returns "report.pdf", the download name becomes
        // "report.pdf.temp" and the completion case later strips it back to "report.pdf".
        String subPath = FileUtil.checkFileName(mCloudFileInfoModel.getName(), path);
        base.setName(subPath + DOWN_TEMP);
        base.setSize(mCloudFileInfoModel.getSize());
        base.setParentCatalogId(mCloudFileInfoModel.getParentCatalogID());
        base.setIdPath(mCloudFileInfoModel.getIdPath());
        base.setThumbnailUrl(mCloudFileInfoModel.getThumbnailURL());
        base.setLastModifyTime(mCloudFileInfoModel.getUpdateTime());
        base.setFileType(mCloudFileInfoModel.getContentType());
        base.setDigest(mCloudFileInfoModel.getDigest());
        // File version is fixed at 0 for this download.
        base.setFileVersion(0L);
        mBar = (TransferProgressBar) this.findViewById(R.id.pb_down_file);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel and back do the same thing: finish first, which removes the partial file
                // while isDown is still false, then show the cancel notice.
                finish();
                showMsg(getString(R.string.cancel_download), 1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        locPath = GlobalConstants.DisplayConstants.CLOUD_TEMP_DOWNLOAD_PATH;
        // The local path must be set before getNDPicture is called because it is passed as the
        // download target; from here on, progress and results are handled in handleStateMessage.
        base.setLocalPath(FileUtil.appendPath(locPath, base.getName()));
        mStoreLogic.getNDPicture(base, this, base.getLocalPath(), 0);
        NBSAppInstrumentation.activityCreateEndIns();
	}

    @Override
    protected void onDestroy() {
        // Marks the page as gone so that state messages that arrive late are not applied to
        // destroyed views.
        isCancle = true;
        super.onDestroy();
    }

    @Override
    protected boolean isAvoidScreenLock() {
        return true;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // After destroy, the task is cancelled again, and the file named in msg.obj is deleted
        // only when arg1 differs from arg2.
        super.handleStateMessage(msg);
        LogUtil.d(TAG, "msg.what" + msg.what);
        if (isCancle) {
            mStoreLogic.deleteNDPictureTask();
            if (msg.arg1 != msg.arg2) {
                FileUtil.deleteFile(this, (String) msg.obj);
            }
            return;
        }
        switch (msg.what) {
        case -1879048190:
            int currStatus = mBar.getProgress();
            double arg1 = msg.arg1;
            double arg2 = msg.arg2;
            // Progress is arg1 over arg2 as a percentage: 512 of 2048 gives 0.25 times 100, which
            // is 25. The bar only moves forward, so if it already shows 30, a later 25 is ignored.
            int newStatus = (int) (arg1 * 1.0 / arg2 * 1.0 * 100.0);
            if (newStatus > currStatus) {
                mBar.setProgress(newStatus);
            }
            break;
        case -1879048188:
            // isDown is set before anything else so that the finish call at the end of this case
            // keeps the downloaded file.
            isDown = true;
            // 处理临时下载文件的重命名
            String str = (String) msg.obj;
            // Renaming, saving the record, the notifications and setResult happen only when the
            // reported path still contains ".temp"; either way, the fast download check and finish
            // below still run.
            if (str.contains(DOWN_TEMP)) {
                File data = new File(str);
                String tempName = base.getName();
                // The last ".temp" is cut off, so a name like "a.temp.doc.temp" keeps its inner
                // ".temp".
                int endIndex = tempName.lastIndexOf(DOWN_TEMP);
                if (endIndex >= 0) {
                    tempName = tempName.substring(0, endIndex); // 截掉临时文件后缀
                    base.setName(tempName);
                }
                FileUtil.renameFile(data, base.getName());
                DownloadFile file = new DownloadFile();
                file.setContentId(base.getId());
                LogUtil.d("download", file.getContentId());
                file.setDigest(base.getDigest());
                // The preview path is built from the folder of the downloaded file plus the name
                // with the suffix stripped, which matches where renameFile was asked to put it.
                file.setPreviewPath(data.getParent() + File.separator + base.getName());
                LogUtil.d("download", base.getLocalPath());
                file.setParentId(base.getParentCatalogId());
                DownloadPathDao.getInstance(this, getUserNumber()).saveDownloadFile(file);
                // This extra message goes out only for files that have a non-empty id path, and
                // carries an empty array plus one array holding the file id.
                if (!StringUtils.isEmpty(mCloudFileInfoModel.getIdPath())) {
                    Object[] objs = {new String[0], new String[]{mCloudFileInfoModel.getFileID()}};
                    MessageCenter.getInstance().sendMessage(318767149, objs);
                }
                Intent fialIntent = new Intent();
                // The caller gets the model back with its temporary download path set to the
                // renamed file; setResult is called whichever notice type was asked for.
                mCloudFileInfoModel.setTempDownloadPath(file.getPreviewPath());
                fialIntent.putExtra("cloudFileInfoModel", mCloudFileInfoModel);
                MessageCenter.getInstance().sendMessage(318767156,
                        mCloudFileInfoModel.getParentCatalogID() + "," + mCloudFileInfoModel.getFileID());
                // NOTICE_BY_MSG adds a PlayMediaManager message on top of the activity result.
                if (noticeType == NOTICE_BY_MSG) {
                    PlayMediaManager.getInstance().sendMessage(318767157,
                            mCloudFileInfoModel.getDownloadPath(true));
                }
                setResult(RESULT_OK, fialIntent);
            }
            // A fast download row is added only when this digest is not yet in the stored list, so
            // a file downloaded twice is recorded once.
            if (!FastDownloadUtil.getDigestList(getApplicationContext()).contains(mCloudFileInfoModel.getDigest())) {
                ContentValues values = new ContentValues();
                values.put("digest", mCloudFileInfoModel.getDigest());
                values.put("filename", base.getName());
                values.put("localpath", File.separator + "M_Cloud" + mCloudFileInfoModel.getLocalPath());
                FastDownloadUtil.insert(getApplicationContext(), "fastdownload", values);
            }
            finish();
            break;
        case -1879048181:
            showMsg(getString(R.string.content_not_exist), 1);
            finish();
            break;
        case -1879048189:
            showMsg(getString(R.string.login_error_200000503));
            finish();
            break;
        case -1879048191:
            // Storage is checked before network: a missing or full SD card shows the storage tip
            // even when offline, and the download fail text is shown only when storage and network
            // both pass.
            if (FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(getApplicationContext())) {
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                } else {
                    showMsg(R.string.task_download_fail);
                }
            } else {
                showMsg(R.string.sdcard_cannot_use_tip);
            }
            finish();
            break;
        case -1879048178:
            // Same checks as the case above; only the last message differs, using the network fail
            // text.
            if (FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(getApplicationContext())) {
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                } else {
                    showMsg(R.string.task_download_net_fail);
                }
            } else {
                showMsg(R.string.sdcard_cannot_use_tip);
            }
            finish();
            break;
        case -1879048177:
            showMsg(R.string.file_download_task_fail_no_operation_authority);
            finish();
            break;
        case -1879048179:
            showMsg(R.string.file_download_task_fail_no_found);
            finish();
            break;
        default:
            break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle overrides only wrap the superclass calls with the monitoring agent's
        // begin and end hooks and change no page state.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FileManagerDownDialog.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FileManagerDownDialog.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FileManagerDownDialog.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FileManagerDownDialog.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FileManagerDownDialog.class.getName());
        super.onStop();
    }
}
