/*
 * Lets the user pick beautify effects for one cloud photo and preview them on a GLSurfaceView, and
 * move to other photos from a list handed over through PassValueUtil. A photo arrives in one of
 * two ways. A local file path is decoded at once through the presenter, using its EXIF rotation. A
 * thumbnail URL is shown as a preview while the presenter downloads the full image, and
 * downloadPicSuccess and downloadPicFailure are the view callbacks for that result. Other screens
 * feed results back through onActivityResult, a broadcast carrying a new local path, and an
 * EventBus upload-finished event. Each of these rewrites the shared fields localPath, listPic,
 * currentPosition and cloudFileInfoModel.
 */
package com.chinamobile.mtkit.meituselect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mtkit.bean.ImageBean;
import com.chinamobile.mtkit.dialog.MeituMoreDialog;
import com.chinamobile.mtkit.meituselect.presenter.MtuSelectPresenter;
import com.chinamobile.mtkit.meituselect.view.BeautifyAdatpter;
import com.chinamobile.mtkit.meituselect.view.BeautifyItem;
import com.chinamobile.mtkit.meituselect.view.BeautifyView;
import com.chinamobile.mtkit.meituselect.view.IMtuSelectView;
import com.chinamobile.mtkit.meituselect.view.TextMoveLayout;
import com.chinamobile.mtkit.pic.MtuChangePicActivity;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.receiver.NetworkChangeBroadcastReceiver;
import com.chinamobile.mtkit.upload.SaveMtuPicActivity;
import com.chinamobile.mtkit.upload.event.MtuBeautyNextEvent;
import com.chinamobile.mtkit.upload.event.MtuUploadFinishEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own MVP view and also listens for beautify item clicks, the more-dialog
 * buttons and network changes. Clicks, dialog buttons, broadcast receipt and the EventBus
 * subscriber all run on the main thread. Presenter callbacks may come from any thread, so those
 * that touch views hop to the main thread with runOnUiThread.
 */
@NBSInstrumented
public class MtuSelectActivity extends BaseMVPActivity<IMtuSelectView, MtuSelectPresenter> implements IMtuSelectView, BeautifyAdatpter.OnRecyclerItemClickListener, MeituMoreDialog.MoreClickListener, NetworkChangeBroadcastReceiver.NetworkChangeListener {
    /**
     * Intent extra key for the serialized CloudFileInfoModel. start writes it and initData reads
     * it back. Result intents handled in onActivityResult also carry it under the same key.
     */
    public static final String CLOUD_FILE_MODEL = "meitu.model";
    public static final String CLOUD_FULL_PATH = "cloud.full.path";
    public static final String CONTENT_ID = "content.id";
    /**
     * Request code passed to SaveMtuPicActivity after a successful upload. Its result comes back
     * through onActivityResult with the next position or a close flag.
     */
    private static final int FROM_NEXT_PIC = 10088;
    public static final String LOCAL_PATH = "local.path";
    public static final String MEITU_FILE_NAME = "meitu.filename";
    public static final String MEITU_IMAGE_CHANGE = "meitu.image.change";
    private static final int PREVIEW_HEIGHT = 960;
    private static final int PREVIEW_WIDTH = 720;
    /**
     * Folder appended to the app's external files directory. checkLocalPic builds the download
     * target for cloud images from it.
     */
    public static final String TEMP_CLOUD_BIG_IMAGE_PATH = "/M_Cloud/temp/bigcloudimage/";
    /**
     * Request code for MtuChangePicActivity, launched from the more dialog. Its result replaces
     * the current photo in onActivityResult.
     */
    private static final int TO_CHANGE_PIC = 10086;
    public NBSTraceUnit _nbs_trace;
    private BeautifyView beautifyView;
    private TextView beautify_degree;
    private SeekBar beautify_seekbar;
    /**
     * Thumbnail URL of the current photo. It is shown as a placeholder and used as the download
     * source when no local file exists.
     */
    private String bigThumbnailURL;
    private Bitmap bitmap;
    private CloudFileInfoModel cloudFileInfoModel;
    private String cloudFullPath;
    private String cloudPath;
    private String contentId;
    private Context context;
    private RelativeLayout controller;
    /**
     * Index of the current photo in listPic. It is only meaningful together with that list, so it
     * must be recomputed whenever the list is replaced or filtered.
     */
    private int currentPosition;
    private ImageView foreCompare;
    private BroadcastReceiver imageReceiver;
    private boolean isUploaded;
    /**
     * Photos the user can step through. It comes from PassValueUtil, under the "mtu.list" key, and
     * is filtered by checkNull after a photo change.
     */
    private List<CloudFileInfoModel> listPic;
    /**
     * Path of the decoded local image. It is rewritten by the intent, the broadcast receiver, a
     * download success and a changed photo, and each of those then re-renders it.
     */
    private String localPath;
    private String localPathNew;
    private MCloudProgressDialog mCloudProgressDialog;
    private GLSurfaceView mGLSurfaceView;
    /**
     * Result of the latest decode. requestRender treats null as a decode failure.
     */
    private ImageBean mImageBean;
    private MeituMoreDialog moreDialog;
    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;
    private GLSurfaceView orignalImage;
    private ImageView previewImage;
    private TextView tvSavePic;
    private final String TAG = "MtuSelectActivity";
    /**
     * Last known connectivity, updated only by the NetworkChangeBroadcastReceiver callbacks below.
     */
    private boolean networkStatus = true;

    /**
     * Registers for connectivity broadcasts with this activity as listener. This drives
     * onConnectMobile, onConnectWiFi and onDeviceOffLine. The receiver is unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private void bindNetworkState() {
        this.networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkChangeBroadcastReceiver, intentFilter);
    }

    /**
     * Finds and wires every view and creates both dialogs. It must run before initData, because
     * initData loads into previewImage and requestRender uses mGLSurfaceView and beautifyView.
     */
    private void bindViewID() {
        this.moreDialog = new MeituMoreDialog(this, this);
        this.mCloudProgressDialog = new MCloudProgressDialog(this, "", true);
        ImageView imageView = (ImageView) findViewById(R.id.iv_small_routine_close);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_small_routine_more);
        // The close button asks for confirmation instead of finishing directly. The exit dialog
        // finishes the activity only on its positive button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                MtuSelectActivity.this.confirmExitDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MtuSelectActivity.this.onMoreClick(view);
            }
        });
        this.previewImage = (ImageView) findViewById(R.id.select_preview);
        TextView textView = (TextView) findViewById(R.id.tv_mtu_pic_save);
        this.tvSavePic = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MtuSelectActivity.this.onSavePicClick(view);
            }
        });
        this.mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_mtu_select_preview);
        this.beautifyView = (BeautifyView) findViewById(R.id.beautify_view);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_mtu_select_bar);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.fasdk_activity_bg));
        ((FrameLayout) findViewById(R.id.controller_holder)).setBackgroundColor(getResources().getColor(R.color.fasdk_activity_bg));
        this.beautifyView.setItemClickListener(this);
        ImageView imageView3 = (ImageView) findViewById(R.id.beautify_compared);
        // Returning true consumes the whole gesture, so the listener keeps getting the UP and
        // CANCEL events that hide the original image again.
        imageView3.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MtuSelectActivity.this.handleCompare(view, motionEvent);
                return true;
            }
        });
        ((ImageView) findViewById(R.id.beautify_exit)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Exit and confirm both just leave the beautify panel. The only difference is the
                // value logged with the point, "2" here and "1" for confirm.
                CaiYunLogUploadUtils.sendPoint(MtuSelectActivity.this.context, "Android.beautiful.bottom", "2");
                MtuSelectActivity.this.beautifyView.exit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((ImageView) findViewById(R.id.beautify_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CaiYunLogUploadUtils.sendPoint(MtuSelectActivity.this.context, "Android.beautiful.bottom", "1");
                MtuSelectActivity.this.beautifyView.exit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.controller = (RelativeLayout) findViewById(R.id.controller);
        this.beautifyView.setController(this.controller);
        SeekBar seekBar = (SeekBar) findViewById(R.id.beautify_seekbar);
        this.beautify_seekbar = seekBar;
        // INVISIBLE keeps the bar's layout space and coordinates, which the degree bubble depends
        // on, and beautifyView controls when it appears.
        seekBar.setVisibility(View.INVISIBLE);
        // Progress runs from 0 to 100. That value is both the degree shown in the bubble and the
        // basis of the bubble's horizontal position.
        this.beautify_seekbar.setMax(100);
        this.beautify_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean z) {
                int top = MtuSelectActivity.this.beautify_degree.getTop();
                int bottom = MtuSelectActivity.this.beautify_degree.getBottom();
                double d = progress;
                Double.isNaN(d);
                double max = seekBar2.getMax();
                Double.isNaN(max);
                double width = seekBar2.getWidth();
                Double.isNaN(width);
                double left = seekBar2.getLeft();
                Double.isNaN(left);
                int bubbleLeft = (int) ((((d * 0.87d) / max) * width) + left);
                MtuSelectActivity.this.beautify_degree.layout(bubbleLeft, top, bubbleLeft + 100, bottom);
                MtuSelectActivity.this.beautify_degree.setText(String.valueOf(progress));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar2) {
                // Applying the degree is left to beautifyView, and only when the drag ends, so
                // intermediate progress values only move the bubble.
                MtuSelectActivity.this.beautifyView.onStopTrackingTouch(seekBar2);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar2);
            }
        });
        // Posting defers createDegreeTv until after layout. Only then do getLeft and getTop of the
        // seek bar return real positions to place the bubble against.
        this.beautify_seekbar.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MtuSelectActivity.this.createDegreeTv();
            }
        });
        this.beautifyView.setSeekBar(this.beautify_seekbar);
    }

    /**
     * A null thumbnailUrl does nothing. Without a local path, the thumbnail is shown and a
     * download into the temp folder is requested. When offline, a toast is shown and no download
     * starts. With a local path, the file is rendered right away and beautifyView is reset and
     * closed for the new photo.
     */
    private void checkLocalPic(String thumbnailUrl, String picLocalPath, String fileName) {
        if (thumbnailUrl != null) {
            this.bigThumbnailURL = thumbnailUrl;
            if (picLocalPath == null) {
                showImgPreview(this.bigThumbnailURL);
                String path = getExternalFilesDir(null).getPath();
                StringBuilder sb = new StringBuilder();
                sb.append(path);
                sb.append(TEMP_CLOUD_BIG_IMAGE_PATH);
                String downloadDir = sb.toString();
                if (!NetworkUtil.checkNetwork(this.context)) {
                    ToastUtil.show(this.context, getResources().getString(R.string.select_album_network_not_work));
                    return;
                } else {
                    // The result comes back asynchronously through downloadPicSuccess or
                    // downloadPicFailure. The image is not decoded until then.
                    mPresenter.downloadCloudPic(this.bigThumbnailURL, fileName, downloadDir);
                    Log.d("MtuSelectActivity", "alex 下载图片");
                    return;
                }
            }
            this.localPath = picLocalPath;
            requestRender(this.localPath);
            // clearStatus runs before exit so that no effect chosen for the previous photo carries
            // over to this one.
            this.beautifyView.clearStatus();
            this.beautifyView.exit();
        }
    }

    /**
     * Keeps only entries with a name, a file ID and a big thumbnail URL. A null list leaves
     * listPic untouched. Filtering shifts indexes: with three entries where the second lacks a
     * URL, the third moves to index 1. So positions must be looked up again after this call.
     */
    private void checkNull(List<CloudFileInfoModel> list) {
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.clear();
            for (CloudFileInfoModel cloudFileInfoModel : list) {
                if (cloudFileInfoModel.getName() != null && cloudFileInfoModel.getFileID() != null && cloudFileInfoModel.getBigThumbnailURL() != null) {
                    arrayList.add(cloudFileInfoModel);
                }
            }
            this.listPic = arrayList;
        }
    }

    /**
     * Decodes the white_color drawable through the presenter with rotation 0, logs the decode
     * result, and asks the surface to redraw. This blanks the old picture before a new one is
     * loaded.
     */
    private void clearGl() {
        StringBuilder sb = new StringBuilder();
        sb.append("asdfg alex clearGl whiteColorBean:");
        sb.append(mPresenter.decodePic(getResources(), R.drawable.white_color, 0L));
        Log.d("MtuSelectActivity", sb.toString());
        this.mGLSurfaceView.requestRender();
    }

    /**
     * Builds the exit confirmation. Positive finishes the activity, negative only logs, and both
     * buttons log which one was chosen.
     */
    private void confirmExitDialog() {
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog, R.layout.meiti_custom_confirm_dialog);
        customConfirmDialog.setMsg("您还没有保存美化后的图片，是否放弃修改?");
        customConfirmDialog.setConfirm("确定");
        customConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MtuSelectActivity.this.onExitConfirmed(customConfirmDialog, view);
            }
        });
        customConfirmDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MtuSelectActivity.this.onExitCancelled(view);
            }
        });
        customConfirmDialog.show();
        // Tapping outside the dialog dismisses it without calling either listener. In that case
        // nothing is logged.
        customConfirmDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Creates the floating degree label above the seek bar and adds it to the TextMoveLayout. It
     * then hands the label to beautifyView, which reads it along with the bar set in bindViewID.
     */
    private void createDegreeTv() {
        this.beautify_degree = new TextView(this);
        Drawable drawable = getResources().getDrawable(R.drawable.beautify_degree_bubble);
        this.beautify_degree.setBackground(drawable);
        this.beautify_degree.setTextColor(Color.parseColor("#FF001026"));
        this.beautify_degree.setTextSize(14.0f);
        // The bubble starts invisible.
        this.beautify_degree.setVisibility(View.INVISIBLE);
        this.beautify_degree.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.beautify_degree.setGravity(Gravity.CENTER);
        // Starts the bubble 60 px above the bar's top edge, 100 px wide. For a bar at left 40 and
        // top 900, the bubble spans (40, 840) to (140, 900).
        this.beautify_degree.layout(this.beautify_seekbar.getLeft(), this.beautify_seekbar.getTop() - 60, this.beautify_seekbar.getLeft() + 100, this.beautify_seekbar.getTop());
        ((TextMoveLayout) findViewById(R.id.textLayout2)).addView(this.beautify_degree, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.beautifyView.setBeautifyDegree(this.beautify_degree);
    }

    private void fitImageHolder() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.image_display_holder);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_mtu_select_bar);
        Log.d("MtuSelectActivity", "getHeight imageHolder:" + frameLayout.getHeight() + " rl_mtu_select_bar:" + relativeLayout.getHeight() + " beautifyView:" + this.beautifyView.getHeight());
        Log.d("MtuSelectActivity", "getMeasuredHeight imageHolder:" + frameLayout.getMeasuredHeight() + " rl_mtu_select_bar:" + relativeLayout.getMeasuredHeight() + " beautifyView:" + this.beautifyView.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        sb.append("ScreenHeight:");
        sb.append(ScreenUtil.getScreenHeight(this));
        Log.d("MtuSelectActivity", sb.toString());
        double screenHeight = ScreenUtil.getScreenHeight(this);
        Double.isNaN(screenHeight);
        int imageHolderHeight = (int) (screenHeight * 0.63d);
        if (imageHolderHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = imageHolderHeight;
            frameLayout.setLayoutParams(layoutParams);
        }
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.controller_holder);
        Double.isNaN(screenHeight);
        int controllerHolderHeight = (int) (screenHeight * 0.26d);
        if (controllerHolderHeight > 0) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
            layoutParams2.height = controllerHolderHeight;
            frameLayout2.setLayoutParams(layoutParams2);
        }
        Log.d("MtuSelectActivity", "targetHeigt:" + imageHolderHeight + " chHeight:" + controllerHolderHeight);
    }

    /**
     * Finds the first entry whose name equals str and takes its index and model. With duplicate
     * names, the first match wins. No match, or a null list, leaves currentPosition and
     * cloudFileInfoModel as they were. str must not be null.
     */
    private void getListPosition(String str, List<CloudFileInfoModel> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (str.equals(list.get(i).getName())) {
                this.currentPosition = i;
                this.cloudFileInfoModel = list.get(i);
                return;
            }
        }
    }

    /**
     * Press-and-hold comparison on the compare button. Because the touch listener consumes the
     * event, performClick on ACTION_UP keeps click handling and accessibility working.
     */
    private void handleCompare(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN shows the original image while pressed. ACTION_UP hides it again, as does
        // ACTION_CANCEL. Other actions leave the visibility as it is.
        if (action == MotionEvent.ACTION_DOWN) {
            this.orignalImage.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            this.orignalImage.setVisibility(View.INVISIBLE);
        } else if (action != MotionEvent.ACTION_UP) {
        } else {
            this.orignalImage.setVisibility(View.INVISIBLE);
            view.performClick();
        }
    }

    /**
     * Sets up the first photo. The list and a starting position come from PassValueUtil, and the
     * photo itself comes from the intent extras written by start. cloudFileInfoModel must be
     * present, since it is dereferenced unguarded. The surface is set up before any render
     * request. The position found by name at the end overrides the event's position whenever the
     * name is in the list.
     */
    private void initData() {
        MtuBeautyNextEvent mtuBeautyNextEvent = (MtuBeautyNextEvent) PassValueUtil.getValue("mtu.list");
        if (mtuBeautyNextEvent != null) {
            this.listPic = mtuBeautyNextEvent.getCloudFileInfoModels();
            this.currentPosition = mtuBeautyNextEvent.getPosition();
        }
        Intent intent = getIntent();
        this.isUploaded = false;
        this.bigThumbnailURL = intent.getStringExtra("bigThumbnailURL");
        this.cloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra(CLOUD_FILE_MODEL);
        StringBuilder sb = new StringBuilder();
        sb.append("bigThumbnailURL:");
        sb.append(this.bigThumbnailURL);
        Log.d("MtuSelectActivity", sb.toString());
        // Shows the thumbnail as a placeholder with a fallback drawable. requestRender hides it
        // again once a local file is decoded.
        ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(this, "", 0, R.mipmap.fasdk_bg_album_big, this.bigThumbnailURL, this.previewImage);
        this.localPath = intent.getStringExtra(LOCAL_PATH);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("localPath:");
        sb2.append(this.localPath);
        sb2.append(" cloudPath:");
        sb2.append(this.cloudFileInfoModel.getFullParentCatalogPath());
        Log.d("MtuSelectActivity", sb2.toString());
        initRender();
        if (!TextUtils.isEmpty(this.localPath)) {
            requestRender(this.localPath);
        }
        getListPosition(this.cloudFileInfoModel.getName(), this.listPic);
    }

    /**
     * Builds a fresh receiver on each onResume and unregisters it in onPause, so new paths are
     * only picked up while in the foreground. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
     * from this app.
     */
    private void initImagePathReceiver() {
        this.imageReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                StringBuilder sb = new StringBuilder();
                sb.append("收到广播 action:");
                sb.append(intent.getAction());
                sb.append(" local.path:");
                sb.append(intent.getStringExtra(MtuSelectActivity.LOCAL_PATH));
                sb.append(" content.id:");
                sb.append(intent.getStringExtra(MtuSelectActivity.CONTENT_ID));
                Log.d("MtuSelectActivity", sb.toString());
                Log.d("MtuSelectActivity", "接收广播:" + System.currentTimeMillis());
                String action = intent.getAction();
                // Only a MEITU_IMAGE_CHANGE broadcast replaces localPath and contentId. The render
                // below then uses whatever path is current, so a broadcast without the path extra
                // clears localPath and skips rendering.
                if (!TextUtils.isEmpty(action) && action.equals(MtuSelectActivity.MEITU_IMAGE_CHANGE)) {
                    MtuSelectActivity.this.localPath = intent.getStringExtra(MtuSelectActivity.LOCAL_PATH);
                    MtuSelectActivity.this.contentId = intent.getStringExtra(MtuSelectActivity.CONTENT_ID);
                }
                if (!TextUtils.isEmpty(MtuSelectActivity.this.localPath)) {
                    MtuSelectActivity mtuSelectActivity = MtuSelectActivity.this;
                    mtuSelectActivity.requestRender(mtuSelectActivity.localPath);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(MEITU_IMAGE_CHANGE);
        ContextCompat.registerReceiver(this, this.imageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Shows the GL surface and requests an OpenGL ES 2.0 context. GLSurfaceView requires the
     * client version to be set before a renderer is attached, so this call comes first.
     */
    private void initRender() {
        this.mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_mtu_select_preview);
        this.mGLSurfaceView.setVisibility(View.VISIBLE);
        this.mGLSurfaceView.setEGLContextClientVersion(2);
        StringBuilder sb = new StringBuilder();
        sb.append("localPath:");
        sb.append(this.localPath);
        Log.d("MtuSelectActivity", sb.toString());
        createRender();
        initOrignalImage();
    }

    /**
     * Rejects HEIC, PPM and MNG files, matching only the all-lower or all-upper spelling. For
     * "a.HEIC" the extension is "HEIC" and the result is true. "a.Heic" gives false, and a name
     * without a dot gives an empty extension and false. The name must not be null.
     */
    private static boolean isIllegalSuffix(CloudFileInfoModel cloudFileInfoModel) {
        String name = cloudFileInfoModel.getName();
        // extension after the last dot; names without a dot have none
        int dotIndex = name.lastIndexOf('.');
        String str = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
        return str.equals("heic") || str.equals("HEIC") || str.equals("ppm") || str.equals("PPM") || str.equals("mng") || str.equals("MNG");
    }

    /**
     * Converts the EXIF orientation tag into clockwise degrees: ROTATE_90 gives 90, ROTATE_180
     * gives 180, and ROTATE_270 gives 270. A missing tag, any other value such as a mirrored
     * orientation, or a file that cannot be read (IOException) all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                } else {
                    degree = 0;
                }
            } else {
                degree = 90;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the file with its EXIF rotation through the presenter. On success it tells
     * beautifyView that decoding worked and redraws. On failure it only shows a toast, and the
     * placeholder stays hidden either way.
     */
    private void requestRender(String str) {
        this.previewImage.setVisibility(View.INVISIBLE);
        this.mImageBean = mPresenter.decodePic(str, readPictureDegree(str));
        if (this.mImageBean != null) {
            this.beautifyView.setDecodeSuccess(true);
            this.mGLSurfaceView.requestRender();
            this.orignalImage.requestRender();
            return;
        }
        ToastUtil.show(this, "解析图片失败");
    }

    /**
     * The network check comes first, then a debounce: a second call within 1000 ms of the previous
     * one falls into the empty branch and does nothing.
     */
    private void savePic() {
        if (!NetworkUtil.checkNetwork(this.context)) {
            ToastUtil.show(this.context, getResources().getString(R.string.select_album_network_not_work));
        } else if (DoubleClickUtils.isFastClick2(1000L)) {
        } else {
            ToastUtil.show(this, "图片需要美化哦～");
        }
    }

    /**
     * Clears any background so the loaded thumbnail, or the fallback drawable while it loads, is
     * what shows.
     */
    private void showImgPreview(String str) {
        this.previewImage.setVisibility(View.VISIBLE);
        this.previewImage.setBackgroundResource(0);
        ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(this, "", 0, R.mipmap.fasdk_bg_album_big, str, this.previewImage);
    }

    /**
     * Entry point that refuses unsupported types and large files with a toast instead of opening
     * the screen. Size is truncated to whole megabytes before the check. For example, 53,000,000
     * bytes gives 50 and is allowed, while 53,477,376 bytes gives 51 and is rejected.
     * cloudFileInfoModel must not be null.
     */
    public static void start(Context context, String bigThumbnailURL, String localPath, CloudFileInfoModel cloudFileInfoModel) {
        Intent intent = new Intent(context, MtuSelectActivity.class);
        intent.putExtra("bigThumbnailURL", bigThumbnailURL);
        intent.putExtra(CLOUD_FILE_MODEL, cloudFileInfoModel);
        intent.putExtra(LOCAL_PATH, localPath);
        long size = (cloudFileInfoModel.getSize() / 1024) / 1024;
        if (isIllegalSuffix(cloudFileInfoModel) || size > 50) {
            ToastUtil.show(context, context.getString(R.string.can_not_beautify));
        } else {
            context.startActivity(intent);
        }
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void downloadPicFailure(final String str) {
        // Presenter callbacks may arrive off the main thread, and toasts must be shown from it.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ToastUtil.show(MtuSelectActivity.this.context, str);
            }
        });
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void downloadPicSuccess(final String path, String name) {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (path != null) {
                    MtuSelectActivity.this.localPath = path;
                    MtuSelectActivity.this.isUploaded = false;
                    StringBuilder sb = new StringBuilder();
                    sb.append("alex 图片下载成功 path:");
                    sb.append(MtuSelectActivity.this.localPath);
                    Log.d("MtuSelectActivity", sb.toString());
                    MtuSelectActivity mtuSelectActivity = MtuSelectActivity.this;
                    mtuSelectActivity.requestRender(mtuSelectActivity.localPath);
                    MtuSelectActivity.this.beautifyView.clearStatus();
                    MtuSelectActivity.this.beautifyView.exit();
                }
            }
        });
    }

    private void initOrignalImage() {
    }

    /**
     * Factory hooks called by BaseMVPActivity. The presenter is created here, and this activity
     * serves as its view.
     */
    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity
    protected MtuSelectPresenter initAttachPresenter() {
        return new MtuSelectPresenter();
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity
    protected IMtuSelectView initAttachView() {
        return this;
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity
    protected int getLayoutId() {
        return R.layout.activity_mtu_selected_second;
    }

    /**
     * Order matters. context is set first because listeners and toasts use it. EventBus
     * registration enables uploadMtuPicFinish. bindViewID must finish before initData touches the
     * views.
     */
    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity
    protected void initView(Bundle bundle) {
        this.context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
        StatusBarUtil.setLightMode(this);
        bindNetworkState();
        EventBus.getDefault().register(this);
        bindViewID();
        initData();
    }

    /**
     * Logs the point and opens the more dialog. Its buttons come back as onChangeClicked and
     * onSaveClicked.
     */
    private void onMoreClick(View view) {
        CaiYunLogUploadUtils.sendPoint(this.context, "Android.beautiful.more");
        this.moreDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSavePicClick(View view) {
        savePic();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismisses the dialog before finishing so it does not outlive the activity window.
     */
    private void onExitConfirmed(CustomConfirmDialog customConfirmDialog, View view) {
        customConfirmDialog.dismiss();
        CaiYunLogUploadUtils.sendPoint(this.context, "Android.beautiful.replace.return.Popup", "1");
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onExitCancelled(View view) {
        CaiYunLogUploadUtils.sendPoint(this.context, "Android.beautiful.replace.return.Popup", "2");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and unknown request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_CHANGE_PIC) {
                clearGl();
                // The replacement thumbnail URL comes back under the same key string that
                // MEITU_IMAGE_CHANGE holds.
                String thumbnailUrl = intent.getStringExtra("meitu.image.change");
                String picLocalPath = intent.getStringExtra(LOCAL_PATH);
                String fileName = intent.getStringExtra(MEITU_FILE_NAME);
                this.cloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra(CLOUD_FILE_MODEL);
                this.listPic = (List) PassValueUtil.getValue("mtu.list");
                checkNull(this.listPic);
                getListPosition(fileName, this.listPic);
                checkLocalPic(thumbnailUrl, picLocalPath, fileName);
            } else if (requestCode == FROM_NEXT_PIC) {
                // -100 is the default used when the result carries no position, and that case
                // skips the photo switch. The close flag finishes the activity but does not
                // return, so a position in the same result is still applied. position must be a
                // valid index into listPic.
                int position = intent.getIntExtra("mtu.pic.position", -100);
                boolean closeActivity = intent.getBooleanExtra("mtu.pic.close", false);
                if (closeActivity) {
                    finish();
                }
                if (position != -100) {
                    clearGl();
                    this.currentPosition = position;
                    this.cloudFileInfoModel = this.listPic.get(position);
                    checkLocalPic(this.cloudFileInfoModel.getBigThumbnailURL(), this.cloudFileInfoModel.getLocalPath(), this.cloudFileInfoModel.getName());
                    this.isUploaded = false;
                }
            }
        }
    }

    @Override // com.chinamobile.mtkit.dialog.MeituMoreDialog.MoreClickListener
    public void onChangeClicked() {
        CaiYunLogUploadUtils.sendPoint(this.context, "Android.beautiful.more.replace");
        // The result is handled in onActivityResult under TO_CHANGE_PIC.
        MtuChangePicActivity.start(this, TO_CHANGE_PIC);
    }

    @Override // com.chinamobile.mtkit.receiver.NetworkChangeBroadcastReceiver.NetworkChangeListener
    public void onConnectMobile() {
        this.networkStatus = true;
    }

    @Override // com.chinamobile.mtkit.receiver.NetworkChangeBroadcastReceiver.NetworkChangeListener
    public void onConnectWiFi() {
        this.networkStatus = true;
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(this.networkChangeBroadcastReceiver);
        hideLoadingView();
    }

    @Override // com.chinamobile.mtkit.receiver.NetworkChangeBroadcastReceiver.NetworkChangeListener
    public void onDeviceOffLine() {
        this.networkStatus = false;
        ToastUtil.show(this.context, getResources().getString(R.string.select_album_network_not_work));
        hideLoadingView();
    }

    @Override // com.chinamobile.mtkit.meituselect.view.BeautifyAdatpter.OnRecyclerItemClickListener
    public void onItemClick(BeautifyItem beautifyItem) {
        Log.d("MtuSelectActivity", beautifyItem.toString());
        this.beautifyView.updateUI(beautifyItem);
        this.mGLSurfaceView.requestRender();
        mPresenter.recordPackage(beautifyItem);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Other keys fall through to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MtuSelectActivity.class.getName());
        // the back key is swallowed
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return false;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        BroadcastReceiver broadcastReceiver = this.imageReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MtuSelectActivity.class.getName());
        super.onResume();
        initImagePathReceiver();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override // com.chinamobile.mtkit.dialog.MeituMoreDialog.MoreClickListener
    public void onSaveClicked() {
        CaiYunLogUploadUtils.sendPoint(this.context, "Android.beautiful.more.save");
        savePic();
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity, android.app.Activity
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MtuSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void queryCloudPicFailed() {
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void queryCloudPicSuccess(CloudFileInfoModel cloudFileInfoModel) {
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void showLoadingView(final String str) {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (!MtuSelectActivity.this.mCloudProgressDialog.isShowing()) {
                    MtuSelectActivity.this.mCloudProgressDialog.show();
                    MtuSelectActivity.this.mCloudProgressDialog.setWhite();
                    MtuSelectActivity.this.mCloudProgressDialog.setProgressTip(str);
                }
            }
        });
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void showMtuPreview(ImageBean imageBean) {
        this.mImageBean = imageBean;
    }

    @Override // com.chinamobile.mtkit.meituselect.view.IMtuSelectView
    public void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (MtuSelectActivity.this.mCloudProgressDialog.isShowing()) {
                    MtuSelectActivity.this.mCloudProgressDialog.dismiss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMtuPicFinish(MtuUploadFinishEvent mtuUploadFinishEvent) {
        hideLoadingView();
        if (mtuUploadFinishEvent == null || !mtuUploadFinishEvent.isSuccess()) {
            hideLoadingView();
            return;
        }
        Log.d("MtuSelectActivity", "alex上传成功");
        this.isUploaded = true;
        int i = this.currentPosition;
        List<CloudFileInfoModel> list = this.listPic;
        int size = list != null ? list.size() : 0;
        SaveMtuPicActivity.start(this, mtuUploadFinishEvent.getContentId(), this.localPathNew, i, size, FROM_NEXT_PIC);
    }

    private void createRender() {
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MtuSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity, android.app.Activity
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MtuSelectActivity.class.getName());
        super.onStop();
    }

    @Override // com.chinamobile.fakit.common.base.BaseMVPActivity
    protected void onCreate(Bundle bundle) {
        // Performance instrumentation hooks bracket super.onCreate, as the other lifecycle methods
        // do around their own super calls.
        NBSTraceEngine.startTracing(MtuSelectActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
