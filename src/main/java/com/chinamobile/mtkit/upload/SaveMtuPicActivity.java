/*
 * Shows the screen after one picture has been uploaded. It previews the local file, asks the
 * presenter for the picture's cloud record, and offers share, open catalog, save to the camera
 * folder and next picture. Share and open catalog are posted as EventBus events that carry the
 * cloud model. If the model has not arrived yet, the first tap starts one re-query, and
 * queryCloudPicSuccess replays the action through isRetry and retryPosition. The caller gets back
 * either the next position or a close flag through setResult. Share messages sent to UIHandler are
 * posted again as events.
 */
package com.chinamobile.mtkit.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mtkit.dialog.MeituSaveMoreDialog;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.upload.event.MtuOpenCatalogEvent;
import com.chinamobile.mtkit.upload.event.MtuPicProgressEvent;
import com.chinamobile.mtkit.upload.event.MtuShareEvent;
import com.chinamobile.mtkit.upload.event.MtuShareFailEvent;
import com.chinamobile.mtkit.upload.event.ShareGroupEvent;
import com.chinamobile.mtkit.upload.event.ShareProgressEvent;
import com.chinamobile.mtkit.upload.presenter.SaveMtuPicPresenter;
import com.chinamobile.mtkit.upload.view.ISaveMtuPicView;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.d.lib.aster.utils.FileUtils;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SaveMtuPicActivity extends BaseMVPActivity<ISaveMtuPicView, SaveMtuPicPresenter>
        implements ISaveMtuPicView, View.OnClickListener, MeituSaveMoreDialog.MoreClickListener {

    /**
     * Result extra set to true when the user leaves through the close button or the back key.
     */
    public static final String CLOSE_THIS_ACTIVITY = "mtu.pic.close";
    /**
     * Key for the incoming position and also for the outgoing next position in the result.
     */
    public static final String CURRENT_PIC_POSITION = "mtu.pic.position";
    public static final String PIC_COUNT = "mtu.pic.count";

    public NBSTraceUnit _nbs_trace;
    private TextView tvUploadComplete;
    private MCloudProgressDialog mCloudProgressDialog;
    private MeituSaveMoreDialog meituMoreDialog;
    private ImageView previewImg;
    private LinearLayout llMtuNext, llMtuSaveLocal, llMtuShare;
    private Context context;
    private int count;
    private String path;
    private CloudFileInfoModel model;
    private String uploadedContentId;
    private String account;//用户账号
    private int position;
    private UIHandler uiHandler;
    /**
     * Codes for the action to replay after a re-query. POSITION_DEFAULT means no action is
     * pending.
     */
    private final int POSITION_MEITU_SHARE = 1;
    private final int POSITION_OPEN_CATALOG = 2;
    private final int POSITION_DEFAULT = -200;
    private ImageView more;
    private ImageView close;
    /**
     * True while a re-query started by a user tap is in flight, which blocks a second one.
     * hideLoadingView clears it.
     */
    private boolean isRetry = false;//重试
    private int retryPosition = POSITION_DEFAULT;//记录要重试的动作


    /**
     * The context must be an Activity because of the cast. The result reaches the caller's
     * onActivityResult with requestCode.
     */
    public static void start(Context context, String contentId, String localPath, int position, int count, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SaveMtuPicActivity.class);
        intent.putExtra("meitu.model", contentId);
        intent.putExtra("local.path", localPath);
        intent.putExtra(CURRENT_PIC_POSITION, position);
        intent.putExtra(PIC_COUNT, count);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mtu_pic_save;
    }

    @Override
    protected SaveMtuPicPresenter initAttachPresenter() {
        return new SaveMtuPicPresenter();
    }

    @Override
    protected ISaveMtuPicView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
        StatusBarUtil.setLightMode(this);
        // Paired with unregister in onDestroy. Without it, the event subscription on this class
        // would never run.
        EventBus.getDefault().register(this);
        // Main-looper handler that holds a weak reference. MeituShare passes it in share events so
        // that share results can be sent back here.
        uiHandler = new UIHandler(getMainLooper(), this);
        bindViewId();
        bindData();

    }

    private void bindViewId() {
        mCloudProgressDialog = new MCloudProgressDialog(SaveMtuPicActivity.this, "", true);
        meituMoreDialog = new MeituSaveMoreDialog(SaveMtuPicActivity.this, this);
        previewImg = findViewById(R.id.iv_mtu_save_pic_preview);
        tvUploadComplete = findViewById(R.id.tv_mtu_upload_complete);
        more = findViewById(R.id.iv_small_routine_more);
        more.setOnClickListener(this);
        close = findViewById(R.id.iv_small_routine_close);
        close.setOnClickListener(this);
        llMtuNext = (LinearLayout) findViewById(R.id.ll_mtu_beautify_next);
        llMtuNext.setOnClickListener(this);
        llMtuSaveLocal = (LinearLayout) findViewById(R.id.ll_mtu_save_local);
        llMtuSaveLocal.setOnClickListener(this);
        llMtuShare = findViewById(R.id.ll_mtu_pic_share);
        llMtuShare.setOnClickListener(this);
    }

    private void bindData() {
        uploadedContentId = getIntent().getStringExtra("meitu.model");
        // With the defaults (position -1, count 0), beautyNext shows the failure toast instead of
        // advancing.
        position = getIntent().getIntExtra(CURRENT_PIC_POSITION, -1);
        count = getIntent().getIntExtra(PIC_COUNT, 0);
        path = getIntent().getStringExtra("local.path");
        if (path != null) {
            ImageEngineManager
                    .getInstance()
                    .getImageEngine()
                    .loadImage(this, 0, R.mipmap.fasdk_bg_album_big, path, previewImg);
        }
        account = LocalConfigUtil.getString(this, "phone_number", "");
        // The first query does not set isRetry, so on success it only stores the model and replays
        // nothing.
        mPresenter.queryCloudPicList(context, account, uploadedContentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocalPicUpload(MtuPicProgressEvent mtuPicProgressEvent) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Taps within 1000 ms of the last one are dropped. The instrumentation exit and tracking
        // calls still run, so every enter call gets its matching exit.
        if (DoubleClickUtils.isFastClick2(1000)) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view == llMtuShare) {
            MeituShare();
        } else if (view == llMtuNext) {
            beautyNext();
        } else if (view == llMtuSaveLocal) {
            // mkdir creates only the last directory level. If DCIM itself is missing, mkdir fails
            // and the copy decides the outcome.
            String destDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Camera/";
            String destName = FileUtil.getFileName(path);
            try {
                File fileDir = new File(destDir);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                FileUtils.copy(path, destDir + destName);
                File file = new File(destDir, destName);
                // Success is judged only by the file existing after the copy. An IOException is
                // printed and a failure toast is shown.
                if (file.exists()) {
                    ToastUtil.show(this, "保存成功");
                    //保存相片之后发送广播
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), destName, null);
                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent1.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent1);
                } else {
                    ToastUtil.show(this, "保存失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(this, "保存失败");
            }
        } else if (view == close) {
            // Closing returns RESULT_OK with the close flag. Moving to the next picture returns a
            // position instead, and the caller tells the two apart by these extras.
            Intent intent = new Intent();
            intent.putExtra(CLOSE_THIS_ACTIVITY, true);
            setResult(RESULT_OK, intent);
            finish();
        }
        // The dialog's three callbacks lead to the same actions as the buttons.
        if (view == more) {
            meituMoreDialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Needs a network even though it only returns a position. Example: position 2 and count 5
     * return position 3. Position 4 and count 5 fail 5 < 5 and show the "no next picture" toast.
     */
    private void beautyNext() {
        //无网的话弹Toast提示
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            return;
        }
        if (count == 0) {
            ToastUtil.show(this, "图片获取失败");
        } else if (position + 1 < count) {
            Intent intent = new Intent();
            intent.putExtra(CURRENT_PIC_POSITION, position + 1);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.show(this, "没有下一张图片哦");
        }
    }

    private void clickOpenCatalog() {
        //无网的话弹Toast提示
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            return;
        }
        // With the model loaded, posts an event with the model and this activity. Otherwise it
        // re-queries once and records POSITION_OPEN_CATALOG for replay.
        if (model != null) {
            MtuOpenCatalogEvent openCatalogEvent = new MtuOpenCatalogEvent();
            openCatalogEvent.setCloudFileInfoModel(model);
            openCatalogEvent.setActivity(this);
            EventBus.getDefault().post(openCatalogEvent);
        } else {
            if (!isRetry) {
                showLoadingView("加载中");
                mPresenter.queryCloudPicList(context, account, uploadedContentId);
                isRetry = true;
                retryPosition = POSITION_OPEN_CATALOG;
            }
        }
    }

    @Override
    public void queryCloudPicFailed() {
        runOnUiThread(() -> {
            // Clears the pending action and shows a toast only when a user tap started the query.
            // A failed first query stays silent.
            if (isRetry) {
                isRetry = false;
                retryPosition = POSITION_DEFAULT;
                ToastUtil.show(context, "加载失败");
            }
        });
        hideLoadingView();
    }

    @Override
    public void queryCloudPicSuccess(CloudFileInfoModel model) {
        // A null model is handled like a failure: the pending action is dropped and a toast is
        // shown.
        if (model != null) {
            this.model = model;
            if (isRetry) {
                // The model is set now, so the replayed action posts its event and does not query
                // again.
                switch (retryPosition) {
                    case POSITION_MEITU_SHARE:
                        MeituShare();
                        break;
                    case POSITION_OPEN_CATALOG:
                        clickOpenCatalog();
                        break;
                }
                retryPosition = POSITION_DEFAULT;
            }
        } else {
            isRetry = false;
            retryPosition = POSITION_DEFAULT;
            ToastUtil.show(context, "加载失败");
        }
        // Also clears isRetry, so a later tap with no model can start a new query.
        hideLoadingView();
    }


    /* 美图分享*/
    private void MeituShare() {
        //无网的话弹Toast提示
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.show(context, getResources().getString(R.string.select_album_network_not_work));
            return;
        }
        // The share event carries this activity, the UI handler for result messages and the model.
        // Without a model, the same one-time re-query runs as in clickOpenCatalog, with
        // POSITION_MEITU_SHARE.
        if (model != null) {
            MtuShareEvent event = new MtuShareEvent();
            event.setContext(this);
            event.setHandler(uiHandler);
            event.setCloudFileInfoModel(model);
            EventBus.getDefault().post(event);
        } else {
            if (!isRetry) {
                showLoadingView("加载中");
                mPresenter.queryCloudPicList(context, account, uploadedContentId);
                isRetry = true;
                retryPosition = POSITION_MEITU_SHARE;
            }
        }

    }


    @Override
    public void showLoadingView(String string) {
        // Posted through runOnUiThread, so callers may be on any thread. The dialog is shown only
        // when it is hidden, so repeated calls never stack or reset its tip.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mCloudProgressDialog.isShowing()) {
                    mCloudProgressDialog.show();
                    mCloudProgressDialog.setWhite();
                    mCloudProgressDialog.setProgressTip(string);
                }
            }
        });

    }

    @Override
    public void hideLoadingView() {
        isRetry = false;//结束加载数据，就不用重试了
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCloudProgressDialog.isShowing()) {
                    // Hides the dialog without dismissing it, so it can be shown again. onDestroy
                    // dismisses it.
                    mCloudProgressDialog.hide();
                }
            }
        });
    }

    /**
     * These lifecycle overrides wrap each super call in the performance agent's begin and end
     * hooks. The super call must stay between the two.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SaveMtuPicActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SaveMtuPicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SaveMtuPicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SaveMtuPicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SaveMtuPicActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        mCloudProgressDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The weak reference keeps queued messages from holding a finished activity alive. Messages
     * that arrive after the activity is collected are dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<SaveMtuPicActivity> presenterRef;

        private UIHandler(Looper mainLooper, SaveMtuPicActivity presenter) {
            super(mainLooper);
            presenterRef = new WeakReference<SaveMtuPicActivity>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().handleStateMessage(msg);
            }
        }
    }

    private void handleStateMessage(Message msg) {
        switch (msg.what) {
            // 加入共享群成功
            case 536871037:
                Log.d("有群", "CLOUD_JOIN_GROUP_SUCCESS");
                // The local count hides the field of the same name. obj must be an Integer, or the
                // cast throws. A count above 0 posts a ShareGroupEvent, and otherwise a toast asks
                // the user to join a group first.
                int count = (int) msg.obj;
                if (count > 0) {
                    ShareGroupEvent groupEvent = new ShareGroupEvent();
                    groupEvent.setCount(count);
                    EventBus.getDefault().post(groupEvent);
                } else {
                    ToastUtil.show(this, "请先加入共享群");
                }

                break;
            // 分享失败
            case 536871041:
            // Both codes forward the whole Message inside the fail event.
            case 536871042:
                MtuShareFailEvent failEvent = new MtuShareFailEvent();
                failEvent.setMsg(msg);
                EventBus.getDefault().post(failEvent);
                break;

            // 分享进度
            case 536871040:
                // obj must be a String. It is passed on as it is.
                String string = (String) msg.obj;
                ShareProgressEvent progressEvent = new ShareProgressEvent();
                progressEvent.setIsAllSuccess(string);
                EventBus.getDefault().post(progressEvent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SaveMtuPicActivity.class.getName());
        // Back works like the close button: the close flag is set as the result before finish.
        // Returning false skips the default key handling in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(CLOSE_THIS_ACTIVITY, true);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks from the more dialog. Note that onLocalClicked opens the catalog and does not save
     * locally.
     */
    @Override
    public void onShareClicked() {
        //分享
        MeituShare();
    }

    @Override
    public void onLocalClicked() {
        //打开目录
        clickOpenCatalog();
    }

    @Override
    public void onNextClicked() {
        //下一张
        beautyNext();
    }

}
