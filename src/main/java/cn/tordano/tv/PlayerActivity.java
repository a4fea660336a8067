/*
 * Plays one cloud video full screen and runs the actions offered around it: download, copy to the
 * personal cloud or a family folder, share, and share to a group. onCreate builds the views and
 * presenters, and the data presenter then fetches the media. getCurrentMediaSuccess picks a URL,
 * and createPlayer waits for the TextureView surface before initPreMediaPlayer creates the player.
 * toPrepare then resets the player, sets its source and calls prepareAsync, normally on a worker
 * thread; onPrepared restores the position and control state. The fields cloudMedia,
 * currentVideoUrl, mediaPlayer, surface, preTimeStamp, autoCount and the resume flags are shared
 * by the lifecycle, network, error-retry and play-next paths.
 */
package cn.tordano.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.template.TemplateChooseActivity;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.popup.VideoGestureGuideManager;
import com.chinamobile.mcloud.client.component.popup.VideoGestureTask;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the viewer for the presenters, the listener for the control view and the m3u8 listener,
 * so callbacks from all three arrive in this one class and act on the same fields.
 */
@NBSInstrumented
public class PlayerActivity extends BasicActivity implements VideoPlayerContract.VideoPlayerViewer, PlayerVideoControlView.OnPlayerViewControlListener, M3u8Helper.M3U8Listener {

    private static final String TAG = "PlayerActivity";

    /**
     * Start time in milliseconds that the log lines measure elapsed time against. It is static, so
     * it is shared by every instance, and it is reset in onCreate and in onChangeRateClick.
     */
    static long start;

    private RelativeLayout rootLayout;

    /**
     * Created in onCreate with the isFamilyMedia flag; it also supplies dataManagerPresenter.
     */
    private VideoPlayerPresenterImpl videoPlayerPresenter;
    /**
     * Obtained from videoPlayerPresenter. When isFamilyMedia is true, initFamilyData casts it to
     * VideoPlayerFamilyDataManager, so the family presenter must hand back that type.
     */
    private VideoPlayerContract.VideoPlayerDataManagerPresenter dataManagerPresenter;

    // 手势
    private VideoPlayerGestureController controller;

    // 是否应该重置surfaceView
    private boolean isSurfaceViewDestroy = false;
    // activity是否显示
    private boolean isActivityShowing = false;

    /**
     * OnPause的时候是否需要恢复播放状态
     */
    private boolean needToResumePlayingState = false;

    /**
     * 是否暂停了第三方APP的音频输出
     */
    private boolean hasStopThirdAppAudio = false;


    /**
     * The view whose SurfaceTexture the player renders into. playNext hides it, and the
     * DISPLAY_VIEW message shows it again 500 ms after onPrepared.
     */
    private TextureView textureView;
    /**
     * Holds the texture that surface was built from, so the listener can tell whether a texture it
     * is handed is a new one.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Surface passed to mediaPlayer.setSurface. It is rebuilt only when it is null or the
     * TextureView hands over a different texture.
     */
    private Surface surface;
    /**
     * surfaceView是否创建完毕
     */
    private boolean isSurfaceViewCreate = false;

    /**
     * 视频播放器控制view
     */
    private PlayerVideoControlView controlView;

    /**
     * 视频播放器
     */
    private IMediaPlayer mediaPlayer;
    /**
     * 视频播放地址
     */
    private String currentVideoUrl;


    /**
     * Handler what values sent to this activity's own handler and dispatched in
     * handleStateMessage. PREPARE_TO_PLAY comes from the surface-waiting thread in createPlayer.
     */
    private final int PREPARE_TO_PLAY = 9876;

    // 界面出现配置
    private final int DISPLAY_VIEW = 9877;

    /**
     * Sent one second after onNetworkChange accepts an event. PREPARED_MEDIAPLAYER is sent by
     * onError five seconds after an m3u8 error that has no duration yet.
     */
    private final int HANDLE_NET_CHANGE = 9878;
    // mediaplayer准备
    private final int PREPARED_MEDIAPLAYER = 9879;

    /**
     * Runs the content share requests; its results come back through mShareListener.
     */
    private ContentSharePresenter contentSharePresenter;
    /**
     * Dialog handed over by the presenter through showMoveFileDialog and closed again by
     * dismissMoveFileDialog.
     */
    private FileProgressDialog moveFileProcessDialog;
    private LoadingView mLoadingView;

    /**
     * Group id and catalog path, read only for entry types 6 and 8 and then passed to the data
     * presenter.
     */
    private String groupId;
    private String currentCatalogPath;

    /**
     * Set by onCompletion and cleared in onPrepared, readyToPlayNext and onChangePlayState(true).
     * While it is true, network changes and errors do not re-prepare the player, and saveTimeStamp
     * stores 0.
     */
    private boolean isPlayCompleted = false;
    /**
     * Last speed the user chose. onPrepared applies it again after every prepare, because a reset
     * player starts again at normal speed.
     */
    private float lastSpeed = 1.0f;

    /**
     * Created lazily the first time pauseThirdAudio or reStartThirdAudio runs.
     */
    private AudioManager am;

    /**
     * Read from the family_media extra. It chooses between initData and initFamilyData and changes
     * how the download and copy-result paths behave.
     */
    private boolean isFamilyMedia = false;
    /**
     * expiredTime and shareBitmap keep the last timeline-share data, so
     * handleShareDialogConfiguration can rebuild the popup after a rotation.
     */
    private String expiredTime;
    private Bitmap shareBitmap;
    private PopupWindow mSharePopupWindow;
    /**
     * Share view taken from WxShareUtil.shareView. The bt_share_to click renders it to a bitmap.
     */
    private View llSharePicture;

    /**
     * 是否正在播放next视频
     */
    private boolean isPlayNextVideo = false;

    // 外链
    private boolean is_public_link;
    /**
     * Filled from the intent only when entryType is 9. getHighMediaData, copyOutlinkContentToCloud
     * and getDefaultUrl use them; account falls back to the phone number.
     */
    public String link_id;
    public String account;
    public String contentId;
    public String fullPath;

    /**
     * Enabled in startListener and disabled in onDestroy; while the lock is off it lets the system
     * follow the device rotation.
     */
    private OrientationEventListener mOrientationListener;
    public NBSTraceUnit _nbs_trace;

    /**
     * Runs start and then pause at once, so a freshly prepared player leaves the prepared state
     * and sits paused. onPrepared calls it before it seeks or sets the control state.
     */
    private void adapterOs() {
        mediaPlayer.start();
        mediaPlayer.pause();
        LogUtil.i(TAG, "adapterOs start pause");
    }

    /**
     * 是否因流量提醒而暂停播放
     */
    private boolean isPauseForPlayNext = false;

    /**
     * Request code for SelectCatalogActivity. addToFamilyFolder passes the literal 1, which has
     * the same value, and onActivityResult matches against this constant.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 1;
    /**
     * Reset at the start of conpyFile and set only when the copy response holds exactly one entry
     * with an empty reason. showCopyResult reads it to decide whether to send the refresh
     * broadcasts.
     */
    private boolean mOptSuccess;
    /**
     * Assigned at the end of onCreate. Until then both network checks below return false.
     */
    private ConnectivityManager mConnectivityManager;

    private long SMALL_VIDEO_SIZE = 52428800L;
    private long startError;

    /**
     * True only when the system auto-rotate setting equals 1; if the setting is missing, the
     * exception is printed and false is returned.
     */
    private boolean isScreenRevolveOpen() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registered only on the non-family path. It listens through LocalBroadcastManager, so only
     * broadcasts sent inside this process reach it.
     */
    private BroadcastReceiver copyResultReceiver;

    /**
     * Both come from the family intent extras and feed the share, add-to-album,
     * add-to-personal-cloud and copy paths.
     */
    private AlbumInfo albumInfo;
    private ContentInfo contentInfo;

    /**
     * Builds and registers the group-result receiver. Its two handled actions either start a group
     * upload or turn off the loading state.
     */
    private void initCopyResultReceiver() {
        copyResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i(TAG, "共享群收到广播");
                if (intent != null) {
                    // A group catalog was chosen: the upload request is sent, then the progress
                    // dialog is shown with type 2.
                    if ("action_selected_group_path_succeed".equals(intent.getAction())) {
                        String catalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId1 = intent.getStringExtra("key_selected_group_id");
                        // An empty catalog path stops here with a toast, and no request is sent.
                        if (TextUtils.isEmpty(catalogPath)) {
                            ToastUtil.showDefaultToast(PlayerActivity.this, "共享群目录不能为空");
                            return;
                        }
                        dataManagerPresenter.uploadConsToGroCatalogReq(catalogPath, groupId1);
                        dataManagerPresenter.showFileProgressDialog(2);
                    } else if ("action_close_loading".equals(intent.getAction())) {
                        // Only clears the presenter's loading flag; nothing else changes.
                        dataManagerPresenter.setLoadingStatus(false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_selected_group_path_succeed");
        intentFilter.addAction("action_close_loading");
        intentFilter.addAction("COPY_FILE_OVER_TODAY_LIMIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(copyResultReceiver, intentFilter);
    }

    /**
     * isDecompression and entryType come from the intent. lastRequestedOrientation records the
     * orientation before a lock or a focus loss, for onOperatorLock to restore.
     */
    private boolean isDecompression;
    private int entryType;
    private int lastRequestedOrientation;
    /**
     * Created in onCreate and shared with controlView. It decides whether an address is m3u8 and
     * reports errors back through onM3u8Error.
     */
    private M3u8Helper m3u8Helper;

    /**
     * Called from onPrepared, when the player's duration is known, to size the seek bar and show
     * the rate label.
     */
    private void initControlViewInfo() {
        Log.d(TAG, "initControlViewInfo duration:" + mediaPlayer.getDuration());

        //设置进度条信息
        controlView.setSeekBarMax(mediaPlayer.getDuration());
        controlView.setVideoDuration(mediaPlayer.getDuration());
        //设置速率信息
        controlView.setCurrentRate();
        // Local files have one fixed quality, so the rate switch is hidden.
        if (localStorageContainFile()) {
            controlView.hideCurrentRateTv();
        }

        //如果是模板视频播放需要隐藏速率
        if (cloudMedia.getFileId() != null && cloudMedia.getFileId().equals(TemplateChooseActivity.TEMPLATE_ID)) {
            controlView.hideCurrentRateTv();
        }

    }

    /**
     * Reads the launch intent for a non-family video, passes the flags to the data presenter and
     * starts fetching the media, through the link lookup when is_public_link is set.
     */
    private void initData() {
        Intent intent = getIntent();
        CloudFileInfoModel bean = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
        // Stores entryType in PassValueUtil for code that runs elsewhere; onGoBack and onDestroy
        // clear that store.
        PassValueUtil.putValue("entryType", intent.getIntExtra("entryType", 0));
        if (intent != null) {
            entryType = intent.getIntExtra("entryType", 0);
            isDecompression = intent.getBooleanExtra("intent_is_decompression", false);
            //获取外链信息
            if (entryType == 9) {
                LogUtil.i(TAG, "从外链进来的");
                Bundle bundle = intent.getExtras();
                isCreater = bundle.getBoolean("IS_CREATER");
                is_public_link = bundle.getBoolean("is_public_link_jump");
                link_id = bundle.getString("link_id");
                account = bundle.getString("user_id");
                contentId = bundle.getString("intent_content_id");
                fullPath = bundle.getString("PARENT_ALL_PATH");
            }
        }

        // Applied only when a value is present; otherwise isHideFullPath keeps its default of
        // false.
        Object isHideFullPathValue = PassValueUtil.getValue("hide_full_path", true);
        if (isHideFullPathValue != null) isHideFullPath = (boolean) isHideFullPathValue;

        dataManagerPresenter.setEntryType(entryType);
        dataManagerPresenter.setDecompression(isDecompression);
        // A missing intent_bean extra leaves the presenter's model unset.
        if (bean != null) dataManagerPresenter.setCloudFileInfoModel(bean);

        //初始化文件传输管理器
        TransferTaskManager.getInstance(this).addHandler(getHandler());
        showLoading();
        // Without a user_id extra, the account is the configured phone number.
        if (TextUtils.isEmpty(account)) {
            account = ConfigUtil.getPhoneNumber(this);
        }
        // Public links first load the high-quality URLs. Both getHighMediaDataSuccess and
        // getHighMediaDataFail then call getCurrentMedia, so the play path continues either way.
        if (is_public_link) {
            dataManagerPresenter.getHighMediaData(account, link_id, contentId);
        } else {
            dataManagerPresenter.getCurrentMedia();
        }

        // Only entry types 6 and 8 read the group extras. A missing bundle still calls
        // setGroupInfo, with null values.
        if (entryType == 6 || entryType == 8) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                groupId = bundle.getString("key_group_id");
                currentCatalogPath = bundle.getString("key_group_file_item_catalog_path");
            }
            dataManagerPresenter.setGroupInfo(groupId, currentCatalogPath);
        }
    }

    /**
     * Click handler for the share popups. The popup is dismissed first; then channel 1 or 2 starts
     * a content share, and bt_share_to shares the drawn share view.
     */
    private final View.OnClickListener mSharePopClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Dismissing before acting means the popup closes even when the share call below
            // throws.
            mSharePopupWindow.dismiss();
            if (v.getId() == R.id.we_chat_ll) {
                // 微信好友
                shareChannel = 1;
                ArrayList<String> contentIds = new ArrayList<>();
                contentIds.add(contentInfo.getContentID());
                // shareChannel is set before the request because shareContentSuccess reads it to
                // choose how to hand on the response. Both channels send the same request with the
                // value 101.
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contentIds,
                        101, shareChannel);
                mLoadingView.showLoading(getString(R.string.fasdk_waiting_for_share));

            } else if (v.getId() == R.id.friend_group_ll) {
                // 微信朋友圈
                shareChannel = 2;
                ArrayList<String> contentIds = new ArrayList<>();
                contentIds.add(contentInfo.getContentID());
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contentIds,
                        101, shareChannel);
                mLoadingView.showLoading(getString(R.string.fasdk_waiting_for_share));

            } else if (v.getId() == R.id.bt_share_to) {
                // Draws llSharePicture to a bitmap at click time. shareWechatTimeline assigned it
                // when the timeline popup was built.
                WxShareUtil.WxMiniProgramShareToTimeLine(PlayerActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));

            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Receives the content share results. Every failure path hides the loading view; success is
     * routed by shareChannel.
     */
    private final IContentShareView mShareListener = new IContentShareView() {
        @Override
        public void showNotNetView() {
            mLoadingView.hideLoading();
            ToastUtil.showDefaultToast(PlayerActivity.this, getString(R.string
                    .fasdk_create_album_network_please_check_setting));
        }

        @Override
        public void showFail() {
            mLoadingView.hideLoading();
            ToastUtil.showDefaultToast(PlayerActivity.this, getString(R.string
                    .fasdk_share_error_other));
        }

        @Override
        public void shareContentSuccess(ContentShareRsp contentShareRsp) {
            // Channel 1 hands the response to WxShareUtil.handleWxShare with the content's name
            // and thumbnail. Channel 2 first fetches a mini-program code in shareWechatTimeline.
            // Any other value does nothing.
            switch (shareChannel) {
                case 1:
                    WxShareUtil.handleWxShare(PlayerActivity.this, contentShareRsp, contentInfo.getContentName(),
                            contentInfo.getBigthumbnailURL(), mLoadingView, false);
                    break;
                case 2:
                    shareWechatTimeline(contentShareRsp);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void shareContentFailure(String result) {
            mLoadingView.hideLoading();
            String hintText = "";
            // Three known result codes map to fixed messages shown in a dialog whose button
            // finishes the activity; any other result is shown as a raw toast.
            if ("1809010116".equals(result)) {
                // 相册不存在不能分享
                hintText = getResources().getString(R.string
                        .fasdk_album_not_exist_no_share);
            } else if ("1809012303".equals(result)) {
                // 家庭云不存在不能分享
                hintText = getResources().getString(R.string
                        .fasdk_family_cloud_not_exist_no_share);
            } else if ("1809011501".equals(result)) {
                // 您已被移出家庭云不能分享
                hintText = getResources().getString(R.string.fasdk_member_moved_no_share);
            }
            if (!TextUtils.isEmpty(hintText)) {
                DialogUtil.showIKnowDialog(PlayerActivity.this, "", hintText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int w) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, w);
                    }
                }).show();

            } else {
                ToastUtil.showDefaultToast(getApplicationContext(), result);
            }

        }
    };

    /**
     * Binds the views, sets this class as the control listener, installs the surface callbacks and
     * starts the orientation listener. onCreate calls it before creating the presenters.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        controlView = (PlayerVideoControlView) findViewById(R.id.player_view_control_view);
        controlView.setControlListener(this);

        textureView = (TextureView) findViewById(R.id.textureView);
        // These callbacks keep surface, isSurfaceViewCreate and isSurfaceViewDestroy in step with
        // the TextureView. createPlayer and onResume rely on those flags.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.i(TAG, "@@ onSurfaceTextureAvailable surfaceTexture:" + surface + " mediaPlayer:" + mediaPlayer);
                // Reuses the existing Surface when the same texture comes back, so the player
                // keeps the object it already holds.
                if (PlayerActivity.this.surface == null || PlayerActivity.this.surfaceTexture != surface) {
                    PlayerActivity.this.surface = new Surface(surface);
                    PlayerActivity.this.surfaceTexture = surface;
                }
                // Setting this flag is what lets the polling thread in createPlayer go on and send
                // PREPARE_TO_PLAY.
                isSurfaceViewCreate = true;
                // surface被销毁过且需要恢复播放时，恢复播放状态
                if (isSurfaceViewDestroy && needToResumePlayingState) {
                    isSurfaceViewDestroy = false;
                    controlView.changeVideoControlState(4);
                }

                try {
                    if (mediaPlayer != null) {
                        // A player that already exists gets the new Surface at once; otherwise
                        // initMediaPlayer attaches it later.
                        mediaPlayer.setSurface(PlayerActivity.this.surface);
                        // 特定机型：先启动再暂停以刷新画面
                        if (Build.MODEL.equals("BND-AL10")) {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                                controlView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.pause();
                                        }
                                    }
                                }, 15);
                            }
                        }
                        Log.i(TAG, "setSurface onSurfaceTextureAvailable surface:" + PlayerActivity.this.surface);
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "surfaceChanged exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            // Returning false keeps the SurfaceTexture alive after the view drops it, as
            // TextureView defines; the flags mark that a new texture is needed.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.i(TAG, "@@ onSurfaceTextureDestroyed");
                isSurfaceViewDestroy = true;
                isSurfaceViewCreate = false;
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.i(TAG, "@@ onSurfaceTextureSizeChanged surfaceTexture:" + surface);
                if (PlayerActivity.this.surface == null) {
                    PlayerActivity.this.surface = new Surface(surface);
                }
                isSurfaceViewCreate = true;

                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(PlayerActivity.this.surface);
                        Log.d(TAG, "setSurface onSurfaceTextureAvailable surface:" + PlayerActivity.this.surface);
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "surfaceChanged exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            // Called on each new frame; it only keeps the surface-ready flag set.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                isSurfaceViewCreate = true;

            }
        });


        startListener();
    }

    /**
     * While the operator lock is off and system auto-rotate is on, each known orientation reading
     * unlocks the requested orientation, so manual changes to landscape or portrait do not stick.
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                LogUtil.d("onOrientationChanged", "rotation: " + rotation);
                if (isScreenRevolveOpen() && rotation != ORIENTATION_UNKNOWN && !isOperatorLock) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Uses the active network's isAvailable, not isConnected. The result is false when there is no
     * active network or the manager is not set yet.
     */
    private boolean isNetworkConnected() {
        if (mConnectivityManager != null) {
            NetworkInfo netInf = mConnectivityManager.getActiveNetworkInfo();
            if (netInf != null) {
                return netInf.isAvailable();
            }
        }
        return false;
    }

    /**
     * Looks only at the mobile network type, whether or not it is the active one.
     */
    private boolean isMobileConnected() {
        if (mConnectivityManager != null) {
            NetworkInfo netInf = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInf != null) {
                return netInf.isAvailable();
            }
        }
        return false;
    }

    /**
     * 断网时的重试计数
     */
    private int count = 0;

    /**
     * Handled from the HANDLE_NET_CHANGE message. It does nothing while the activity is hidden.
     * Online, a player that is not playing, not completed and not waiting on the cellular dialog
     * is re-prepared from preTimeStamp.
     */
    private void handleNetChange() {
        if (!isActivityShowing) {
            return;
        }
        if (isNetworkConnected()) {
            //在线的
            if (mediaPlayer != null && controlView != null && !mediaPlayer.isPlaying() && !isPlayCompleted && !isPauseForPlayNext) {
                controlView.setCurrentVideoTimestamp(preTimeStamp);
                preparedMediaPlayer();
            }
            // The cellular notice is shown even when no re-prepare happened.
            if (!NetworkUtil.isWifi(this) && isMobileConnected()) {
                // 通知用户当前正在使用流量
                ToastUtil.showDefaultToast(this, "当前正在使用手机流量");
            }
        } else {
            //不在线
            count++;
            // When offline, the method calls itself at once until count reaches 4. One offline
            // event starting from count 0 runs 1, 2, 3, then shows the toast at 4 and resets count
            // to 0.
            if (count >= 4) {
                count = 0;
                ToastUtil.showDefaultToast(this, com.chinamobile.core.R.string.transfer_offline_no_operate);
            } else {
                handleNetChange();
            }
        }

    }


    /**
     * Dispatches handler messages: this activity's own codes plus copy, group-share and transfer
     * results. super runs first, then anything is ignored unless this activity is on top of
     * ActivityStack.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        if (ActivityStack.get() != PlayerActivity.this) {
            return;
        }

        switch (msg.what) {
            // Sent once the surface exists; this creates the player and starts preparing it.
            case PREPARE_TO_PLAY:
                initPreMediaPlayer();
                System.out.println("palye");
                break;
            // Shows the TextureView again; playNext hid it so the old frame does not stay visible
            // while loading.
            case DISPLAY_VIEW:
                if (textureView != null) textureView.setVisibility(View.VISIBLE);
                break;
            case HANDLE_NET_CHANGE:
                handleNetChange();
                break;
            case PREPARED_MEDIAPLAYER:
                Log.d(TAG, "5秒后再播放");
                preparedMediaPlayer();
                break;
            // Each copy-failure code shows its dialog only while the activity is visible.
            case 318767136:
                // 转存空间不足
                LogUtil.i(TAG, "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
                if (isActivityShowing) {
                    CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
                }
                break;
            case 536871037:
                dataManagerPresenter.setLoadingStatus(false);
                // msg.obj carries an Integer group count. A count of zero or below shows a toast
                // and stops; otherwise the share-to-group action starts.
                Integer count = (Integer) msg.obj;
                if (count <= 0) {
                    ToastUtil.showDefaultToast(this, getResources().getString(com.chinamobile.core.R.string.join_on_group));
                    return;
                }
                dataManagerPresenter.getShareToGroupAction();

                break;
            case 536871038:
            case 536871039:
                dataManagerPresenter.setLoadingStatus(false);
                ToastUtil.showDefaultToast(this, getResources().getString(com.chinamobile.core.R.string.join_on_group));
                break;
            // msg.obj is the group name, which is passed to startProgress.
            case 536871040:
                LogUtil.i(TAG, "共享群成功");
                dataManagerPresenter.setLoadingStatus(false);
                String groupName = (String) msg.obj;
                dataManagerPresenter.startProgress(groupName);
                break;
            case 536871041:
            case 536871042:
                ErrorCodeUtil.handlerShareGroupError(msg, this);
                LogUtil.i(TAG, "共享群失败");
                dataManagerPresenter.dismissDialog();
                break;
            case 318767195:
                // 转存超出当日上限
                if (isActivityShowing) {
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, false);
                }
                break;
            case 318767196:
                if (isActivityShowing) {
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, true);
                }
                break;
            // Only marks the download state; setDownloadState checks the file size first.
            case 1073741836:
                LogUtil.i(TAG, "TRANSFER_DOWNLOAD_SUCCESS");
                setDownloadState();
                break;
            default:
                LogUtil.d(TAG, "no switch");
                break;
        }
    }

    /**
     * Queues the gesture guide popup task once, if the guide has not been shown yet. The task id
     * is the current uptime in milliseconds.
     */
    public void initVideoGuideShow(Activity activity) {
        VideoGestureGuideManager manager = new VideoGestureGuideManager(this);
        if (!manager.hasGuideShown()) {
            String id = Long.toString(SystemClock.uptimeMillis());
            VideoGestureTask task = new VideoGestureTask(this, getHandler(), manager, id);
            PopupManager.getInstance().addTask(task);
        }
    }

    /**
     * Order matters: the window flags come before super.onCreate and setContentView, and initView
     * runs before the presenters, gesture controller and m3u8 helper that use controlView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PlayerActivity.class.getName());
        start = System.currentTimeMillis();
        // requestWindowFeature must be called before content is set, so this runs first.
        setFullScreen();
        super.onCreate(savedInstanceState);
        // Replaces the resources' configuration with defaults before the layout is inflated, so
        // the layout is built from the default configuration.
        resetConfigSetting();
        setContentView(R.layout.player_activity_layout);
        // Default value; initData for entry type 9 and initFamilyData may replace it from the
        // intent.
        isCreater = true;

        initView();

        isFamilyMedia = getIntent().getBooleanExtra("family_media", false);
        controlView.setFamilyMedia(isFamilyMedia);
        // The presenter is told whether this is family media, and that decides which data manager
        // getDataManagerPresenter returns.
        videoPlayerPresenter = new VideoPlayerPresenterImpl(this, isFamilyMedia);
        videoPlayerPresenter.onCreate();
        dataManagerPresenter = videoPlayerPresenter.getDataManagerPresenter();
        controller = new VideoPlayerGestureController(this, controlView, controlView);
        contentSharePresenter = new ContentSharePresenter(this, mShareListener);
        mLoadingView = new LoadingView(this);
        m3u8Helper = new M3u8Helper();
        m3u8Helper.setListener(this);
        controlView.setM3u8Helper(m3u8Helper);
        // Family media skips initData and the copy-result receiver; all its data comes from the
        // intent extras in initFamilyData.
        if (!isFamilyMedia) {
            initData();
            initCopyResultReceiver();
        } else {
            initFamilyData();
        }
        LogUtil.i(TAG, "onCreate方法结束 computetime 耗时:" + (System.currentTimeMillis() - start) + " entryType:" + entryType);
        // Set last, so network checks made during the init calls above see a null manager and
        // report offline.
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides the title bar, goes full screen and keeps the screen on for the whole activity.
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Resets the Resources configuration to defaults using the current display metrics.
     */
    private void resetConfigSetting() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private boolean isHideFullPath = false;

    /**
     * Reads the family extras (URL, content, album, dialog type) and asks the family data manager
     * for the current media, then shows the loading state. Some extras read here are not used
     * further in this file.
     */
    private void initFamilyData() {
        currentVideoUrl = getIntent().getStringExtra("video_path");
        boolean manaul_play = getIntent().getBooleanExtra("manaul_play", false);
        contentInfo = (ContentInfo) getIntent().getSerializableExtra("content");
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra("albumInfo");
        // Defaults to 1, which makes the copy dialog offer add-to-album instead of a family
        // folder.
        mDialogType = getIntent().getIntExtra("dialog_type", 1);

        GetWatchFileURLReq req = (GetWatchFileURLReq) getIntent().getSerializableExtra("req");
        boolean query = getIntent().getBooleanExtra("query", false);
        entryType = getIntent().getIntExtra("entryType", 0);
        controlView.setFromAlbumMovie(getIntent().getBooleanExtra("from_movie_album", false));

        isCreater = getIntent().getBooleanExtra("family_is_creater", false);
        // The cast relies on videoPlayerPresenter having been built with isFamilyMedia set to
        // true.
        VideoPlayerFamilyDataManager familyPresenter = ((VideoPlayerFamilyDataManager) this.dataManagerPresenter);
        familyPresenter.setIntent(getIntent());
        familyPresenter.getCurrentMedia();
        showLoading();
    }

    /**
     * Offers the transcoding dialog for family content. A known content whose type is not 3
     * returns early; otherwise the dialog appears only when isCanPlay is false and no local file
     * is found.
     */
    private void showFamilyTransCodingDialog() {
        if (contentInfo != null) {
            if (contentInfo.getContentType() != 3) return;
        }
        String fileUrlFromDB = getFileUrlFromDB();
        if (!PictureVideoPlayActivity.isCanPlay(contentInfo) && TextUtils.isEmpty(fileUrlFromDB)) {
            showTransCodingDialog();
        }
    }

    /**
     * Looks for a local copy in two tables, first the server mapping and then the download URL
     * table, checking only the first row of each. A path counts only when it is non-empty and the
     * file exists; any exception yields the empty string.
     */
    private String getFileUrlFromDB() {
        String localFilePath = "";
        try {
            List<ServerFileMapping> mappingList = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                    .where(ServerFileMappingDao.Properties.ContentId.eq(contentInfo.getContentID())).list();
            if (mappingList != null && mappingList.size() > 0 && !TextUtils.isEmpty(mappingList.get(0).getLocalPath()) && new File(mappingList.get(0).getLocalPath()).exists()) {
                localFilePath = mappingList.get(0).getLocalPath();
                return localFilePath;
            }
            List<DownloadFileUrl> downloadFileUrlList = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder()
                    .where(DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.getContentID())).list();
            if (downloadFileUrlList != null && downloadFileUrlList.size() > 0 && !TextUtils.isEmpty(downloadFileUrlList.get(0).getContentUrl()) && new File(downloadFileUrlList.get(0).getContentUrl()).exists()) {
                localFilePath = downloadFileUrlList.get(0).getContentUrl();
                return localFilePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localFilePath;
    }

    /**
     * Dialog for a video with no playable stream. Download requests the download and may release
     * the player or close the page; cancel and back both close the page.
     */
    private void showTransCodingDialog() {
        final UpDownDialog upDownDialog = new UpDownDialog(this);
        upDownDialog.setTitle("温馨提示");
        upDownDialog.setContent(getString(com.chinamobile.fakit.R.string.fasdk_video_transcoding_ios));
        upDownDialog.setPositiveBtnContent("下载");
        upDownDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dataManagerPresenter.mediaAction(cloudMedia, "download");
                upDownDialog.dismiss();
                // The page stays open only for non-family media on a mobile network with
                // getTransWifi set. Family media on mobile with the download-setting flag false
                // only releases the player; every other case finishes the page.
                if (isFamilyMedia || !NetworkUtil.isMobileNet(PlayerActivity.this) || !ConfigUtil.getTransWifi(PlayerActivity.this)) {
                    if (isFamilyMedia && NetworkUtil.isMobileNet(PlayerActivity.this) && !SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                        toReleasePlayer();
                    } else {
                        finishPage();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        upDownDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                upDownDialog.dismiss();
                finishPage();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        upDownDialog.setOnBackListener(new PhoneCustomDialog.OnBackListener() {
            @Override
            public void onBack() {
                upDownDialog.dismiss();
                finishPage();
            }
        });
        upDownDialog.show();
    }

    /**
     * On API 23, a call from the main thread releases the player on a new thread; otherwise
     * release runs inline. release and toPrepare are synchronized on this activity, so the two
     * never overlap.
     */
    private void toReleasePlayer() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> {
                release();
            }).start();
        } else {
            release();
        }
    }

    /**
     * 重新加载next的视频
     */
    private void playNext() {

        // Loads the next video, which readyToPlayNext or updateResolution has placed in
        // cloudMedia. It mirrors initPreMediaPlayer but calls toPrepare directly, because the
        // player already exists.
        controlView.setMediaBaseInfo(cloudMedia, entryType, isCreater, isDecompression, is_public_link);
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.setCurrentVideoUrl(currentVideoUrl);
        }

        improveShareFunction(cloudMedia);
        // Hidden until DISPLAY_VIEW after onPrepared, so the previous video's last frame is not
        // shown.
        textureView.setVisibility(View.GONE);
        if (localStorageContainFile()) {
            controlView.startLoading();
            toPrepare();
        } else {
            // With no network, a toast is shown and the control view goes to state 5 without
            // preparing.
            if (NetworkUtil.isNet(this)) {
                if (checkWithNetworkState()) {
                    toPrepare();
                }
            } else {
                ToastUtil.showDefaultToast(this, "网络异常，请检查网络后重试");
                controlView.changeVideoControlState(5);
            }
        }
    }

    /**
     * Returns whether playback may start now. Wi-Fi, or a mobile network with getTransWifi false,
     * starts loading and returns true. With getTransWifi true it marks isPauseForPlayNext, shows
     * the cellular dialog and returns false.
     */
    private boolean checkWithNetworkState() {
        if (NetworkUtil.isWifi(this)) {
            controlView.startLoading();
            return true;
        }
        if (ConfigUtil.getTransWifi(this)) {
            isPauseForPlayNext = true;
            showTrans4gConfirmDialog();
            return false;
        }
        controlView.startLoading();
        return true;

    }

    /**
     * The dialog type is 1 when the user has free-flow rights and 3 otherwise. Think-again closes
     * the page. Only the always choice acts: it clears the Wi-Fi-only setting and plays through
     * onPlayNextVideo.
     */
    private void showTrans4gConfirmDialog() {

        long type = 3L;
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            type = 1L;
        }
        TransInCellularConfirmDialog _4GConfirmDialog = new TransInCellularConfirmDialog(PlayerActivity.this, com.chinamobile.core.R.style.dialog, type);
        _4GConfirmDialog.setCanceledOnTouchOutside(false);
        _4GConfirmDialog.setLetMeThinkAgainListener(this::finishPage);
        _4GConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(PlayerActivity.this, false);
                onPlayNextVideo();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onOnlyThisOnceClick() {

            }

            @Override
            public void onOnlyWiFiClick() {

            }
        });
        // Guards against showing the dialog twice if it is already on screen.
        if (!_4GConfirmDialog.isShowing()) {
            _4GConfirmDialog.show();
        }
    }

    /**
     * Only for media that was shared out or has display type 1: it converts the media to a file
     * model and passes the share and file logic to the presenter.
     */
    private void improveShareFunction(CloudMedia cloudMedia1) {
        if (cloudMedia1.isSentShare() || cloudMedia1.getDisplayType() == 1) {
            CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCloudMediaToCloudFile(cloudMedia1);
            IFileManagerLogic fileLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
            IShareLogic shareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
            dataManagerPresenter.improveShareFunction(shareLogic, fileLogic, cloudFileInfoModel);
        }
    }

    /**
     * The order matters. reset puts the player back in the idle state, the state that accepts
     * setDataSource, and prepareAsync comes last; the result arrives in onPrepared or onError. A
     * local copy that exists takes priority over currentVideoUrl. With no local copy and an empty
     * URL, state 14 is shown and nothing is prepared. I/O and state errors are only logged, and
     * the player stays unprepared. Each call runs on a thread of its own (preparedMediaPlayer), so two of them
     * (the first play and a network change) take turns: interleaved, one's prepareAsync met the other's reset and left
     * the player in its error state, which refused the next setDataSource.
     */
    private synchronized void toPrepare() {
        // The m3u8 duration query starts before the reset, so it runs alongside the prepare.
        LogUtil.i(TAG, "preparedMediaPlayer");
        try {
            if (m3u8Helper != null) {
                m3u8Helper.startQueryDuration(currentVideoUrl);
            }
            if (controlView != null) {
                controlView.setPlayVideoUrl(currentVideoUrl);
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset(); // 重置，进入未初始化状态
                LogUtil.i(TAG, "preparedMediaPlayer reset");
            }
            // The local file is handed over as a file descriptor and the stream is closed in
            // finally, whatever setDataSource does.
            if (localStorageContainFile()) {
                LogUtil.i(TAG, "preparedMediaPlayer local File " + cloudMedia.getLocalPath());
                FileInputStream fis = new FileInputStream(new File(cloudMedia.getLocalPath()));
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDataSource(fis.getFD());
                    }
                } finally {
                    fis.close();
                }
            } else {
                if (TextUtils.isEmpty(currentVideoUrl)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            controlView.changeVideoControlState(14);
                        }
                    });
                    return;
                }
                LogUtil.i(TAG, "preparedMediaPlayer url : " + currentVideoUrl);
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(currentVideoUrl); // 设置media对象的播放url
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync(); // 准备开始播放,异步
            }
            // Buffering counting runs on the UI thread; onPrepared cancels it through
            // cancelBufferingCount.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoPlayerPresenter.startBufferingCount();
                }
            });
            LogUtil.i(TAG, "toPrepare 耗时:" + (System.currentTimeMillis() - start));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.i(TAG, "preparedMediaPlayer fileNotFound :" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i(TAG, "preparedMediaPlayer IOException :" + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtil.i(TAG, "preparedMediaPlayer IllegalStateException :" + e.getMessage());
        }

    }

    /**
     * Moves toPrepare off the main thread: from the main looper it starts a new thread, and from
     * any other thread it runs inline. Callers may use it from either side.
     */
    private void preparedMediaPlayer() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //在主线程
            LogUtil.i(TAG, "运行在主线程");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    toPrepare();
                }
            }).start();
        } else {
            LogUtil.i(TAG, "运行在子线程");
            toPrepare();
        }
    }

    /**
     * Creates the player only once per activity; later calls just attach the current surface. The
     * player type depends on where the video is and on its file name.
     */
    private void initMediaPlayer() {
        LogUtil.d(TAG, "initMediaPlayer computetime 耗时:" + (System.currentTimeMillis() - start));
        if (mediaPlayer == null) {
            String nameString = cloudMedia.getFileName();
            if (!TextUtils.isEmpty(nameString)) {
                // The suffix is the part after the first dot: "clip.mp4" gives "mp4", and
                // "a.b.mp4" gives "b". A name with no dot gives an empty suffix.
                String[] split = nameString.split("\\.");
                String suffixString = "";
                if (split.length > 1) {
                    suffixString = split[1].toLowerCase();
                }
                // A local mp4 or mkv uses AndroidMediaPlayer and other local files use
                // IjkMediaPlayerImpl. For streams, Utils.isUseIjkPlayer decides from the URL; a
                // missing file name always uses IjkMediaPlayerImpl.
                if (localStorageContainFile()) {
                    if ("mp4".equals(suffixString) || "mkv".equals(suffixString)) {
                        mediaPlayer = new AndroidMediaPlayer();
                    } else {
                        mediaPlayer = new IjkMediaPlayerImpl();
                    }
                } else {
                    if (Utils.isUseIjkPlayer(currentVideoUrl)) {
                        mediaPlayer = new IjkMediaPlayerImpl();
                    } else {
                        mediaPlayer = new AndroidMediaPlayer();
                    }
                }
            } else {
                mediaPlayer = new IjkMediaPlayerImpl();
            }
            LogUtil.i(TAG, "使用的播放器是:" + mediaPlayer.getType());
            controlView.setMediaPlayer(mediaPlayer);
            // 初始化
            videoPlayerPresenter.initMediaPlayer(mediaPlayer, surface, currentVideoUrl);
        } else {
            try {
                mediaPlayer.setSurface(surface);
                Log.d(TAG, "setSurface initMediaPlayer surface:" + surface);

            } catch (Exception e) {
                LogUtil.i(TAG, "initMediaPlayer exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 准备视频播放
     */
    private void initPreMediaPlayer() {
        // initMediaPlayer must come first, because mediaPlayer is dereferenced at once for the
        // seek to the saved timestamp. Then the player is prepared, subject to the same local,
        // network and cellular checks as playNext.
        initMediaPlayer();
        mediaPlayer.seekTo(controlView.getCurrentVideoTimestamp());
        // Clears the destroy flag so the surface callback does not move the control view to state
        // 4 again.
        if (isSurfaceViewDestroy && needToResumePlayingState) {
            isSurfaceViewDestroy = false;
        }
        if (localStorageContainFile()) {
            controlView.startLoading();
            preparedMediaPlayer();
        } else {
            if (NetworkUtil.isNet(this)) {
                if (checkWithNetworkState()) {
                    preparedMediaPlayer();
                }
            } else {
                ToastUtil.showDefaultToast(this, "网络异常，请检查网络后重试");
                controlView.changeVideoControlState(5);
            }
        }

    }

    /**
     * Clearing the local path makes localStorageContainFile false, so the next prepare uses
     * currentVideoUrl.
     */
    @Override
    public void useNetworkPlayVideo() {
        if (cloudMedia == null) {
            return;
        }
        cloudMedia.setLocalPath("");
        preparedMediaPlayer();
    }

    /**
     * Remembers whether the video was playing, pauses it and saves the position, so onResume or
     * onPrepared can continue it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        isActivityShowing = false;
        videoPlayerPresenter.onPause();
        if (controlView.isCurrentPlayState()) {
            needToResumePlayingState = true;
            onChangePlayState(false);
            controlView.onPause();
        } else {
            needToResumePlayingState = false;
        }

        saveTimeStamp();
        controlView.setActivityShowing(isActivityShowing);

    }

    /**
     * Moves the control view back to state 4 only if playback was interrupted, the surface
     * survived, and the phone state listener exists and reports no call in progress.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PlayerActivity.class.getName());
        super.onResume();
        LogUtil.i(TAG, "onResume isSurfaceViewCreate:" + isSurfaceViewCreate);
        isActivityShowing = true;
        videoPlayerPresenter.onResume();
        if (needToResumePlayingState && !isSurfaceViewDestroy) {
            if (videoPlayerPresenter.getPhoneStateListener() != null && !videoPlayerPresenter.getPhoneStateListener().isOffHook()) {
                controlView.changeVideoControlState(4);
            }
        }
        controlView.setActivityShowing(isActivityShowing);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Time of the last accepted network event. Its initial 0 means the first event always passes.
     */
    private long startT = 0L;

    /**
     * Throttles network events: one is accepted only if more than 10 s passed since the last
     * accepted one, and it triggers handleNetChange one second later. An event at 3 s after an
     * accepted one is dropped.
     */
    @Override
    public void onNetworkChange(final Boolean isOnLine,final int tag) {
        long endT = System.currentTimeMillis();
        if (endT - startT > 10 * 1000) {
            startT = endT;
            LogUtil.i(TAG, "video isOnline =" + isOnLine + " tag =" + tag);
            getHandler().sendEmptyMessageDelayed(HANDLE_NET_CHANGE, 1000);
        }
    }

    /**
     * Moves the control view to state 4 when it is in its play state or a resume is pending,
     * clearing the pending flag; otherwise it moves it to state 5.
     */
    private void resumeVideoState() {
        LogUtil.i(TAG, "resumeVideoState " + controlView.isCurrentPlayState() + " needToResumePlayingState:" + needToResumePlayingState);
        if (controlView.isCurrentPlayState() || needToResumePlayingState) {
            if (needToResumePlayingState) needToResumePlayingState = false;
            controlView.changeVideoControlState(4);
        } else {
            controlView.changeVideoControlState(5);
        }
    }

    /**
     * 保存时间戳
     */
    private void saveTimeStamp() {
        // The key is the file id, or the file name when the id is empty. A finished video saves 0,
        // so it opens from the start next time.
        if (cloudMedia == null || mediaPlayer == null) return;
        try {
            String key = cloudMedia.getFileId();
            if (!TextUtils.isEmpty(key)) {
                key = cloudMedia.getFileId();
            } else {
                key = cloudMedia.getFileName();
            }

            int timeStamp = controlView.getCurrentVideoTimestamp();

            if (isPlayCompleted) {
                timeStamp = 0;
            }
            Log.d(TAG, "PlayerMemory name:" + key + " timeStamp:" + timeStamp);
            Preferences.getInstance(this).savePlayerMemory(key, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the speed as a type code through String.valueOf: 0.5f gives "0.5" and type 1, 1.25f
     * gives "1.25" and type 3, 2.0f gives "2.0" and type 5. Any unlisted speed counts as type 2.
     */
    private void recordSpeedKey(float speed) {
        String key = String.valueOf(speed);
        int type;
        switch (key) {
            case "0.5":
                type = 1;
                break;
            case "1.0":
                type = 2;
                break;
            case "1.25":
                type = 3;
                break;
            case "1.5":
                type = 4;
                break;
            case "2.0":
                type = 5;
                break;
            default:
                type = 2;
                break;
        }
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.VideoPlayer.PlayDoubleSpeed");
        recordPackage.builder().setDefault(this).setOther("Type:" + type);
        recordPackage.finish(true);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PlayerActivity.class.getName());
        super.onStop();
    }

    /**
     * Stops, resets and releases the player, then nulls the field, so initMediaPlayer would create
     * a new one. It shares the monitor with toPrepare.
     */
    private synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            LogUtil.i(TAG, "release stop release");
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Tears down the listener, receiver, passed values, player, presenter, gesture controller and
     * m3u8 helper. On one device model a landscape activity also requests portrait before it goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);
        PassValueUtil.clear();

        LogUtil.i(TAG, "onDestroy");
        toReleasePlayer();
        videoPlayerPresenter.onDestroy();
        if (controller != null) controller.destroy();
        if (m3u8Helper != null) m3u8Helper.release();
        if (Build.MODEL.equals("MI MAX 3")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * The position is saved before the shared values are cleared and the page closes.
     */
    @Override
    public void onGoBack() {
        saveTimeStamp();
        PassValueUtil.clear();
        controlView.changeVideoControlState(5);
        finishPage();
    }

    /**
     * The player is released first, and finish is posted to the control view's queue, so the
     * activity closes after the current message has finished.
     */
    @Override
    public void finishPage() {
        toReleasePlayer();
        controlView.post(new Runnable() {
            @Override
            public void run() {
                PlayerActivity.this.finish();
            }
        });
    }


    /**
     * Continues after the cellular dialog: the pause flag is cleared and toPrepare runs on the
     * calling thread.
     */
    @Override
    public void onPlayNextVideo() {
        isPauseForPlayNext = false;
        controlView.startLoading();
        controlView.hideNetDataTips();
        toPrepare();
    }

    /**
     * Needs a network, the speed benefit and API 23 or later. Without the benefit, the speed panel
     * closes and a benefit dialog with type 20 is shown. On older APIs nothing changes.
     */
    @Override
    public void onChangeSpeedClick(float speed) {
        if (!NetworkUtil.checkNetworkV2(this)) {
            ToastUtil.showDefaultToast(this, com.chinamobile.core.R.string.cloud_home_page_no_network_hint);
            return;
        }
        if (AvaliableBenefitManager.getInstance().getBenefitIntegerValue("RHR021") != 1) {
            controlView.hideSpeedView();

            BenefitDialog dialog = new BenefitDialog(this);

            dialog.setBenefitType(20);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // lastSpeed is stored before setSpeed, so even if the call throws, onPrepared
                // applies the chosen speed after the next prepare.
                lastSpeed = speed;
                mediaPlayer.setSpeed(speed);
                //切换速度后mCurSpeed还是原先的速度,切换完成之后同步以下mCurSpeed
                controlView.mCurSpeed = speed;
                controlView.setCurrentSpeed();
                recordSpeedKey(speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换清晰度，按新地址重新准备播放
     *
     * @param currentRate 新清晰度的播放地址
     */
    @Override
    public void onChangeRateClick(@NonNull String currentRate) {
        // Switches to the new quality's URL and prepares again. onPrepared clears isChangeRate and
        // seeks back to the control view's timestamp, since preTimeStamp is usually 0 here.
        isChangeRate = true;
        start = System.currentTimeMillis();
        LogUtil.i(TAG, "onChangeRateClick : " + currentRate);
        LogUtil.i(TAG, "onChangeRateClick getCurrentVideoTimestamp :" + controlView.getCurrentVideoTimestamp());
        this.currentVideoUrl = currentRate;
        controlView.changeVideoControlState(9);
        preparedMediaPlayer();
    }

    /**
     * isBuffering decides whether onSeekComplete moves the control view to state 12.
     */
    @Override
    public void onBufferingEnd() {
        LogUtil.i(TAG, "onBufferingEnd");
        isBuffering = false;
        controlView.changeVideoControlState(12);
    }

    @Override
    public void onBufferingStart() {
        LogUtil.i(TAG, "onBufferingStart");
        isBuffering = true;
        controlView.changeVideoControlState(16);
    }

    /**
     * A manual refresh resumes from the current position and resets the retry count, so the full
     * five automatic retries are available again.
     */
    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onRefresh");
        if (controlView != null) preTimeStamp = controlView.getCurrentVideoTimestamp();
        autoCount = 0;
        preparedMediaPlayer();
    }

    @Override
    public void onPauseVideo() {
        controlView.changeVideoControlState(5);
    }

    /**
     * Takes new media from the presenter, picks its default URL and, on the UI thread, creates the
     * player for a first video or loads it as the next video when isPlayNextVideo is set.
     */
    @Override
    public void updateResolution(CloudMedia cloudMedia) {
        this.cloudMedia = cloudMedia;
        currentVideoUrl = getDefaultUrl(cloudMedia);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isPlayNextVideo) {
                    createPlayer();
                } else {
                    playNext();
                }
            }
        });
    }

    /**
     * A seek inside the loaded range is a plain seekTo. For m3u8, a target past the player's
     * current duration reloads the stream and resumes there.
     */
    @Override
    public void onUserSeek(int newProgress) {
        LogUtil.i(TAG, "onUserSeek seekToseekTo: " + Utils.durationToStrMs(newProgress, false));
        if (mediaPlayer != null) {
            Log.d(TAG, "newProgress:" + newProgress + " 播放器获取的时长:" + mediaPlayer.getDuration());
        }
        // Example: the player reports 60000 ms of a longer m3u8 and the user seeks to 120000.
        // preTimeStamp becomes 120000, the player is prepared again, and onPrepared seeks to
        // 120000.
        if (isReloadM3u8(newProgress)) {
            controlView.stopUpdateSeekBar();
            preTimeStamp = newProgress;
            controlView.setCurrentVideoTimestamp(preTimeStamp);
            preparedMediaPlayer();
        } else {
            if (mediaPlayer != null) mediaPlayer.seekTo(newProgress);
        }
    }

    /**
     * 是否需要m3u8刷新
     */
    private boolean isReloadM3u8(int time) {
        // Expects m3u8Helper and mediaPlayer to be non-null; mediaPlayer is read only when the
        // address is m3u8.
        return m3u8Helper.isM3u8() && time > mediaPlayer.getDuration();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
        LogUtil.i(TAG, "onVideoSizeChanged");
    }

    /**
     * 调用此方法播放下一个视频
     */
    @Override
    public void onNextVideo(CloudMedia cloudMedia, boolean needToPlay) {
        // When there is no next video to play, this acts like the back action and closes the page.
        if (needToPlay) {
            readyToPlayNext(cloudMedia);
        } else {
            onGoBack();
        }
    }

    /**
     * 准备播放next视频
     *
     * @param cloudMedia next要播放的视频
     */
    private void readyToPlayNext(CloudMedia cloudMedia) {
        // Media without a play path only gets the transcoding dialog. Otherwise the next-video
        // flags are set and, for non-m3u8 addresses, playNext runs at once.
        this.cloudMedia = cloudMedia;
        if (!PlayerUtils.hasPlayPath(cloudMedia)) {
            showTransCodingDialog();
            return;
        }
        isPlayNextVideo = true;
        isPlayCompleted = false;
        currentVideoUrl = getDefaultUrl(this.cloudMedia);
        m3u8Helper.setCloudMedia(this.cloudMedia);
        m3u8Helper.setAddress(currentVideoUrl);
        // For m3u8 nothing starts here; updateResolution starts it later through playNext, because
        // isPlayNextVideo is now set.
        if (!m3u8Helper.isM3u8()) {
            playNext();
        }

    }

    @Override
    public void setSoundImageState(int imageResId) {
    }

    /**
     * Start pauses other apps' audio, starts the player if it is not playing and clears the
     * completed flag. Pause pauses the player if it is playing and gives audio focus back. Without
     * a player nothing happens.
     */
    @Override
    public void onChangePlayState(boolean isPlay) {
        LogUtil.i(TAG, "onChangePlayState");
        if (mediaPlayer != null) {
            if (isPlay) {
                LogUtil.i(TAG, "onChangePlayState start");
                pauseThirdAudio();
                if (!mediaPlayer.isPlaying()) mediaPlayer.start();

                isPlayCompleted = false;
            } else {
                LogUtil.i(TAG, "onChangePlayState pause");
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                reStartThirdAudio();
            }

        }
    }

    /**
     * Requests transient audio focus with no listener, and only while other music is active. The
     * flag, once set, stays true, so each later pause gives up focus.
     */
    public void pauseThirdAudio() {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (am.isMusicActive()) {
            hasStopThirdAppAudio = true;
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void reStartThirdAudio() {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (hasStopThirdAppAudio) {
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Locking remembers the current orientation and locks it. Unlocking requests the remembered
     * orientation, and then unspecified if system auto-rotate is on, so the last request wins.
     */
    @Override
    public void onOperatorLock(boolean isOpen) {

        isOperatorLock = isOpen;
        if (isOpen) {
            lastRequestedOrientation = getResources().getConfiguration().orientation;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            if (lastRequestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (lastRequestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (isScreenRevolveOpen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * The volume keys are consumed and go to the gesture controller, which keeps its volume
     * display in step; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PlayerActivity.class.getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // 音量减
                controller.reduceVolume();
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // 音量加
                controller.increaseVolume();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PlayerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PlayerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Closes the rate panel and requests the opposite of the current orientation without delayed
     * release; any other orientation value does nothing.
     */
    @Override
    public void onChangeConfigurationClick() {
        controlView.hideRateView();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeConfiguration(Configuration.ORIENTATION_PORTRAIT, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeConfiguration(Configuration.ORIENTATION_LANDSCAPE, false);
        }
    }

    /**
     * With auto-rotate off or time false, the given orientation is forced; if time is true, it is
     * released to unspecified 500 ms later unless finishing. With auto-rotate on and time true,
     * nothing is forced and the current orientation is used.
     */
    @Override
    public void changeConfiguration(int orientation, boolean time) {

        if (!isScreenRevolveOpen() || !time) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (time) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PlayerActivity.this.isFinishing() && isScreenRevolveOpen()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }
                }, 500);
            }
        } else {
            orientation = getResources().getConfiguration().orientation;
        }
        controlView.handleConfigurationChange(orientation);
        controller.setConfiguration(orientation);

    }

    /**
     * Runs only when a player exists. The surface size is recalculated after layout, using the
     * player's video size, and the gesture and share views follow the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged newConfig:" + newConfig.orientation);
        if (mediaPlayer != null) {
            if (controlView != null) {
                controlView.post(() -> videoPlayerPresenter.calculateSurfaceViewSize(mediaPlayer.getVideoWidth(),
                        mediaPlayer.getVideoHeight(), newConfig.orientation));
                controlView.handleConfigurationChange(newConfig.orientation);
                controller.setConfiguration(newConfig.orientation);
                handleShareDialogConfiguration(newConfig.orientation);
            }
        }
    }

    @Override
    public void onOpenVipClick() {
        MembershipActivity.launch(this, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
        controlView.hideSpeedView();
    }

    /**
     * Every error returns true, so the player reports it as handled. Only what 1 with extra -1004,
     * -1 or -1005 triggers recovery, and only while online, not playing and not completed.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.i(TAG, "onError : " + what + " extra:" + extra);
        controlView.setMediaPrepared(false);
        // 网络类错误时尝试重新准备播放
        if (what == 1 && (extra == -1004 || extra == -1 || extra == -1005)) {
            if (controlView != null)
                preTimeStamp = controlView.getCurrentVideoTimestamp();
            if (NetworkUtil.isNet(this)) {

                if (mediaPlayer != null && controlView != null && !mediaPlayer.isPlaying() && !isPlayCompleted) {
                    startError = System.currentTimeMillis();
                    LogUtil.i(TAG, "播放器出现(1,-1004)错误 或 (1,-1) 错误，重置播放器");
                    // An m3u8 with no duration yet is retried through PREPARED_MEDIAPLAYER after
                    // five seconds; any other case restores the position and counts a failed
                    // attempt.
                    if (m3u8Helper != null && m3u8Helper.isM3u8() && m3u8Helper.getDuration() == 0) {
                        Log.d(TAG, "5秒后继续播放");
                        getHandler().sendEmptyMessageDelayed(PREPARED_MEDIAPLAYER, 5 * 1000);
                    } else {
                        controlView.setCurrentVideoTimestamp(preTimeStamp);
                        preparedMediaFailed();
                    }
                }
            } else {
                ToastUtil.showDefaultToast(this, "网络异常，请检查网络后重试");
            }
            return true;
        }
        return true;
    }

    /**
     * Consecutive automatic re-prepare attempts; onPrepared and onRefresh reset it to 0.
     */
    private int autoCount = 0;

    /**
     * Retries by re-preparing while autoCount is below 5. Starting from 0, five failures retry and
     * the sixth resets the player and moves the control view to state 3. The reset is moved off
     * the main thread.
     */
    @Override
    public void preparedMediaFailed() {
        LogUtil.i(TAG, "preparedMediaFailed");
        if (autoCount >= 5) {
            LogUtil.i(TAG, "autoCount>=3 " + autoCount);
            if (mediaPlayer != null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    //在主线程
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.reset(); // 重置，进入未初始化状态
                        }
                    }).start();
                } else {
                    mediaPlayer.reset(); // 重置，进入未初始化状态
                }
                controlView.changeVideoControlState(3);
            }
        } else {
            LogUtil.i(TAG, "autoCount<3 " + autoCount);
            autoCount++;
            preparedMediaPlayer();
        }

    }

    /**
     * Info code 703 restores the play or pause control state through resumeVideoState; other codes
     * are ignored.
     */
    @Override
    public void onInfo(int what, int extra) {
        if (what == 703) {
            resumeVideoState();
        }
    }

    /**
     * Losing focus remembers the current orientation for onOperatorLock; regaining it with
     * auto-rotate on releases the orientation again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (isScreenRevolveOpen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            lastRequestedOrientation = getResources().getConfiguration().orientation;
        }
    }

    /**
     * Position in ms to resume from after a reload. onError, handleNetChange, onRefresh and
     * onUserSeek set it, and a non-zero value makes onPrepared seek there and move the control
     * view to state 11.
     */
    private int preTimeStamp = 0;
    private VideoOperator videoOperator;
    private boolean isOperatorLock = false;

    @Override
    public void delShareSuccess() {
        LogUtil.i(TAG, "delShareSuccess");
        finishPage();
    }

    @Override
    public void cancelShareSuccess() {
        LogUtil.i(TAG, "cancelShareSuccess");
        finishPage();
    }

    /**
     * Creates the player if needed, or reattaches the surface, then prepares again.
     */
    @Override
    public void restart() {
        initMediaPlayer();
        preparedMediaPlayer();
    }

    /**
     * Ends each prepare. Buffering counting and loading stop, the seek bar is set, the player is
     * started and paused, then the start position is chosen: the beginning for a next video or
     * when nothing was saved, preTimeStamp if set, else the control view's timestamp.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.i(TAG, "onPrepared");
        controlView.setMediaPrepared(true);
        if (cloudMedia == null) {
            return;
        }
        if (isScreenRevolveOpen())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        videoPlayerPresenter.cancelBufferingCount();
        dismissLoading();
        initControlViewInfo();
        adapterOs();
        LogUtil.i(TAG, "onPrepared seekToseekTo getCurrentVideoTimestamp :" + controlView.getCurrentVideoTimestamp());
        if (isPlayNextVideo || (controlView.getCurrentVideoTimestamp() <= 0 && preTimeStamp == 0)) {
            LogUtil.i(TAG, "onPrepared start from beginning");
            resumeVideoState();
        } else {
            LogUtil.i(TAG, "onPrepared currentVideoTimestamp :  "
                    + controlView.getCurrentVideoTimestamp() + " preTimeStamp:" + preTimeStamp);
            if (preTimeStamp != 0) {
                mediaPlayer.seekTo(preTimeStamp);
                controlView.changeVideoControlState(11);
            } else {
                mediaPlayer.seekTo(controlView.getCurrentVideoTimestamp());
                // A pending resume moves the control view to state 11; otherwise it goes to state
                // 10 and the last speed is set.
                if (needToResumePlayingState) {
                    controlView.changeVideoControlState(11);
                    needToResumePlayingState = false;
                } else {
                    controlView.changeVideoControlState(10);
                    mediaPlayer.setSpeed(lastSpeed);
                }
            }

        }

        // Applied after the seek on every path, since the reset in toPrepare dropped the speed.
        if (lastSpeed != 1.0f) {
            mediaPlayer.setSpeed(lastSpeed);
        }
        isPlayNextVideo = false;
        LogUtil.i(TAG, "onPrepared computetime 耗时:" + (System.currentTimeMillis() - start));
        isPlayCompleted = false;

        autoCount = 0;//刷新完成就把次数置0
        if (isChangeRate) {
            isChangeRate = false;
        }
        // Prepared while in the background: playback is marked for resume and the control view
        // goes to state 5, so onResume continues it.
        if (!isActivityShowing) {
            needToResumePlayingState = true;
            controlView.changeVideoControlState(5);
        }

        // Shows the TextureView after 500 ms, once a frame can be drawn, while state 8 is set at
        // once.
        getHandler().sendEmptyMessageDelayed(DISPLAY_VIEW, 500);

        controlView.changeVideoControlState(8);
    }

    /**
     * After any seek, state 12 is set unless buffering is still running, then the play or pause
     * state is restored.
     */
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        LogUtil.i(TAG, "seekToseekTo onSeekComplete " + Utils.durationToStrMs(iMediaPlayer.getCurrentPosition(), false));
        if (!isBuffering) {
            controlView.changeVideoControlState(12);
        }
        resumeVideoState();
    }

    @Override
    public void onTriggerRightOption(String action) {
        LogUtil.i(TAG, "onTriggerRightOption");
        dataManagerPresenter.mediaAction(cloudMedia, action);
    }

    /**
     * m3u8 errors may arrive off the main thread, so state 14 is posted to the UI thread.
     */
    @Override
    public void onM3u8Error() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlView.changeVideoControlState(14);
            }
        });
    }

    /**
     * Marks completion, saves position 0 and offers the next video. Entry types 15 and 18 stop
     * there. For the listed types the next video is requested asynchronously; for others it is
     * read at once.
     */
    @Override
    public void onCompletion() {
        LogUtil.i(TAG, "onCompletion");
        controlView.setMediaPrepared(false);
        isPlayCompleted = true;
        controlView.setPlayComplete();
        saveTimeStamp();
        if (entryType == 15 || entryType == 18) {
            controlView.changeVideoControlState(5);
            return;
        }
        // Created once per activity. Its listener runs on the UI thread and shows the next-video
        // tip, or the no-next state when null.
        if (videoOperator == null) {
            videoOperator = new VideoOperator(this, entryType, getIntent());
            videoOperator.setListener(new VideoOperator.HasNextMeidaListener() {
                @Override
                public void hasNextMedia(CloudMedia cloudMedia) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cloudMedia != null) {
                                controlView.displayNextVideoTipView(cloudMedia);
                            } else {
                                controlView.displayNoNextVideo();
                                controlView.changeVideoControlState(5);
                            }
                        }
                    });
                }
            });
        }
        if (videoOperator.hasNext()) {
            if (entryType != 7
                    && entryType != 6
                    && entryType != 0
                    && entryType != 14
                    && entryType != 10
                    && entryType != 9
                    && entryType != 17
                    && entryType != 16
                    && entryType != 20) {
                CloudMedia nextVideo = videoOperator.getNextVideo();
                if (nextVideo != null) {
                    controlView.displayNextVideoTipView(nextVideo);
                } else {
                    controlView.displayNoNextVideo();
                    controlView.changeVideoControlState(5);
                }
            } else {
                // 获取下一个视频，显示下一个up提示
                videoOperator.requestNext();
            }
        } else {
            controlView.displayNoNextVideo();
            controlView.changeVideoControlState(5);
        }
    }

    /**
     * Runs when the current media turned out to be deleted. Unlike onCompletion, entry type 0
     * reads the next video at once and starts it through createPlayer; with no next video it also
     * sets state 13.
     */
    public void OnDeletedplayNext() {
        controlView.setMediaPrepared(false);
        isPlayCompleted = true;
        controlView.setPlayComplete();
        saveTimeStamp();
        if (entryType == 15 || entryType == 18) {
            controlView.changeVideoControlState(5);
            return;
        }
        if (videoOperator == null) {
            videoOperator = new VideoOperator(this, entryType, getIntent());
            videoOperator.setListener(new VideoOperator.HasNextMeidaListener() {
                @Override
                public void hasNextMedia(CloudMedia cloudMedia) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cloudMedia != null) {
                                controlView.displayNextVideoTipView(cloudMedia);
                            } else {
                                controlView.displayNoNextVideo();
                                controlView.changeVideoControlState(5);
                            }
                        }
                    });
                }
            });
        }
        if (videoOperator.hasNext()) {
            if (entryType != 7
                    && entryType != 6
                    && entryType != 14
                    && entryType != 10
                    && entryType != 9
                    && entryType != 17
                    && entryType != 16
                    && entryType != 20) {
                CloudMedia nextVideo = videoOperator.OnDeletedGetNextVideo();
                if (nextVideo != null) {
                    // cloudMedia is replaced before createPlayer, which reads it for the base info
                    // and the player choice.
                    cloudMedia = nextVideo;
                    createPlayer();
                    controlView.displayNextVideoTipView(nextVideo);
                } else {
                    controlView.displayNoNextVideo();
                    controlView.changeVideoControlState(5);
                    controlView.changeVideoControlState(13);
                }
            } else {
                // 获取下一个视频，显示下一个up提示
                videoOperator.requestNext();
            }
        } else {
            controlView.displayNoNextVideo();
            controlView.changeVideoControlState(5);
            controlView.changeVideoControlState(13);
        }

    }


    /**
     * The control view shows downloaded only when the local file exists and its length is at least
     * the size the media reports.
     */
    @Override
    public void setDownloadState() {
        if (cloudMedia != null) {
            String localPath = cloudMedia.getLocalPath();
            if (StringUtils.isNotEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    if (file.length() >= cloudMedia.getSize()) {
                        controlView.setHasDownload();
                    }
                }
            }
        }
    }

    /**
     * True only for a non-empty local path whose file exists. The player choice, the prepare
     * source and the rate display all depend on it.
     */
    @Override
    public boolean localStorageContainFile() {
        if (cloudMedia == null) {
            return false;
        }
        String localPath = cloudMedia.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            return new File(localPath).exists();
        }
        return false;
    }

    private int mDialogType = 1;

    /**
     * 获取当前播放的视频信息
     */
    private CloudMedia cloudMedia;
    private boolean isCreater;
    private boolean isChangeRate = false;

    /**
     * 选择分享到的途径 1：微信 2：微信朋友圈
     */
    private int shareChannel = 2;

    /**
     * Opens the catalog picker rooted at the stored family catalog id, for one item; the result
     * returns to onActivityResult with request code 1.
     */
    private void addToFamilyFolder() {
        String catalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        intent.putExtra("catalog_path", catalogPath);
        intent.putExtra("catalog_id", "");
        intent.putExtra("catalog_name", "");
        intent.putStringArrayListExtra("addto_catalog_paths", null);
        intent.putExtra("addto_count", 1L);
        intent.putExtra("intent_is_batch", false);
        startActivityForResult(intent, 1);
    }

    private CloudFileInfoModel currentFileInfoModel;

    /**
     * 外链相关
     */
    @Override
    public void getHighMediaDataSuccess(CloudFileInfoModel cloudFileInfoModel) {
        // The model is kept so getCurrentMediaSuccess and getDefaultUrl use the link's URLs.
        this.currentFileInfoModel = cloudFileInfoModel;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataManagerPresenter.getCurrentMedia();
            }
        });
    }

    @Override
    public void getHighMediaDataFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataManagerPresenter.getCurrentMedia();
            }
        });
    }

    /**
     * Maps the presenter's error code to a control state or dialog. Code 9 shows the transcoding
     * dialog, and 9149 moves to the next video for entry types 0 and 19. Unknown codes get state
     * 14.
     */
    @Override
    public void getCurrentMediaFailed(int errorCode) {
        LogUtil.i(TAG, "getCurrentMediaFailed errorCode=" + errorCode);
        switch (errorCode) {
            case 4:
                controlView.changeVideoControlState(13);
                break;
            case 6:
                controlView.changeVideoControlState(15);
                break;
            case 9:
                if (isFamilyMedia) {
                    showFamilyTransCodingDialog();
                } else {
                    showTransCodingDialog();
                }
                break;
            case 14:
                controlView.changeVideoControlState(14);
                break;
            case 9149:
                if (entryType == 0 || entryType == 19) {
                    OnDeletedplayNext();
                } else {
                    controlView.changeVideoControlState(13);
                }
                ToastUtil.showDefaultToast(this, com.chinamobile.core.R.string.play_audio_9149);
                break;
            case 200000409:
                controlView.changeVideoControlState(14);
                ToastUtil.showDefaultToast(this, com.chinamobile.core.R.string.play_video_error);
                break;
            default:
                controlView.changeVideoControlState(14);
                LogUtil.i(TAG, "getCurrentMediaFailed switch to default");
                break;
        }
    }

    /**
     * A null result is ignored. Link URLs replace the media's own when the link model loaded, the
     * title is set and the helper gets the address. Non-m3u8 starts the player here; m3u8
     * continues through updateResolution.
     */
    @Override
    public void getCurrentMediaSuccess(CloudMedia cloudMedia) {
        if (cloudMedia == null) {
            return;
        }
        LogUtil.i(TAG, "getCurrentMediaSuccess  耗时:" + (System.currentTimeMillis() - start));
        LogUtil.i(TAG, "getCurrentMediaSuccess is_public_link =" + is_public_link + " fileId:" + cloudMedia.getFileId());
        if (is_public_link) {
            if (currentFileInfoModel != null) {
                cloudMedia.setCdnFHDUrl(currentFileInfoModel.getCdnFHDUrl());
                cloudMedia.setCdnTFUrl(currentFileInfoModel.getCdnTFUrl());
                cloudMedia.setPresentHURL(currentFileInfoModel.getPresentHURL());
                cloudMedia.setPresentLURL(currentFileInfoModel.getPresentLURL());
                cloudMedia.setPresentURL(currentFileInfoModel.getPresentURL());
            }
        }
        this.cloudMedia = cloudMedia;
        currentVideoUrl = getDefaultUrl(cloudMedia);
        LogUtil.i(TAG, "currentVideoUrl:" + currentVideoUrl);

        controlView.setVideoTitle(cloudMedia.getFileName());

        m3u8Helper.setCloudMedia(cloudMedia);
        m3u8Helper.setAddress(currentVideoUrl);
        if (!m3u8Helper.isM3u8()) {
            createPlayer();
        }
    }

    /**
     * On Wi-Fi the order is high, then normal, then low quality; on other networks it is low,
     * normal, high. Example: off Wi-Fi with only a high URL, the low and normal checks fail and
     * the high URL is returned. If all are empty, the last (possibly empty) value is returned.
     */
    private String getDefaultUrl(CloudMedia cloudMedia) {
        boolean isPublic = is_public_link && currentFileInfoModel != null;
        String presentLURL = isPublic ? currentFileInfoModel.getPresentLURL() : cloudMedia.getPresentLURL();
        String presentURL = isPublic ? currentFileInfoModel.getPresentURL() : cloudMedia.getPresentURL();
        String presentHURL = isPublic ? currentFileInfoModel.getPresentHURL() : cloudMedia.getPresentHURL();
        if (NetworkUtil.isWifi(getContext())) {
            if (!TextUtils.isEmpty(presentHURL)) {
                return presentHURL;
            } else if (!TextUtils.isEmpty(presentURL)) {
                return presentURL;
            } else if (!TextUtils.isEmpty(presentLURL)) {
                return presentLURL;
            }
        }
        if (!TextUtils.isEmpty(presentLURL)) {
            return presentLURL;
        } else if (!TextUtils.isEmpty(presentURL)) {
            return presentURL;
        }
        return presentHURL;
    }

    /**
     * 初始化mediaplayer
     */
    private void createPlayer() {
        // Sets the media details and share state first, so the control view is ready before the
        // player starts preparing.
        controlView.setMediaBaseInfo(cloudMedia, entryType, isCreater, isDecompression, is_public_link);
        improveShareFunction(cloudMedia);
        // initPreMediaPlayer needs the surface. Until it exists, a background thread checks
        // isSurfaceViewCreate every 100 ms with no time limit. It then sends PREPARE_TO_PLAY, so
        // the player is set up on the handler's thread. If the surface never arrives, the thread
        // stops polling once the activity is finishing.
        if (isSurfaceViewCreate) {
            LogUtil.d(TAG, "surfaceView已经创建");
            initPreMediaPlayer();

        } else {
            LogUtil.d(TAG, "surfaceView还没创建完");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean waitForSurface = true;
                    // Polls until the surface appears or the activity is finishing; the message
                    // moves the player setup back to the handler.
                    while (waitForSurface && !PlayerActivity.this.isFinishing()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.d(TAG, " 等待surfaceView创建完");
                        if (isSurfaceViewCreate) {
                            LogUtil.d(TAG, " 等待surfaceView创建，创建完毕");
                            waitForSurface = false;
                            getHandler().sendEmptyMessage(PREPARE_TO_PLAY);
                        }
                    }

                }
            }).start();
        }

    }

    /**
     * For a next video, state 2 is delayed by 500 ms; otherwise it is set at once. The move-file
     * dialog is closed in both cases.
     */
    @Override
    public void dismissLoading() {
        dismissMoveFileDialog();
        if (isPlayNextVideo) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlView.changeVideoControlState(2);
                }
            }, 500);
        } else {
            controlView.changeVideoControlState(2);
        }
    }

    private void dismissMoveFileDialog() {
        Dialog dialog = moveFileProcessDialog;
        if (dialog != null && dialog.isShowing()) {
            moveFileProcessDialog.dismiss();
        }
    }

    /**
     * Only RESULT_OK with the catalog request code does anything. Non-family media copies from a
     * link (entry type 9) or a group; family media copies into the chosen family catalog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CATALOG && !isFamilyMedia) {
                Bundle bundle = data.getExtras();
                String mCurrentCatalogPath = bundle.getString("key_full_current_catalog_path");
                if (entryType == 9) {//外链
                    dataManagerPresenter.copyOutlinkContentToCloud(link_id, cloudMedia, mCurrentCatalogPath, fullPath);
                } else {
                    dataManagerPresenter.copyGroupContentToCloud(cloudMedia, mCurrentCatalogPath);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
                // No catalog info means nothing was chosen. If a catalog was created anyway, the
                // file tab and catalog are still refreshed.
                CloudCatalogInfo catalogInfo = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
                if (catalogInfo == null) {
                    boolean isFamilyCloudNull = data.getBooleanExtra("is_no_family",
                            false);
                    if (isFamilyCloudNull) {
                        ToastUtil.showDefaultToast(this, "家庭不存在");
                    } else {
                        boolean createResult = data.getBooleanExtra("create_catalog_result", false);
                        if (createResult) {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                        }
                    }
                    return;
                }
                String selectedCatalogPath = data.getStringExtra("select_catalog_path");
                boolean createCatalogResult = data.getBooleanExtra("create_catalog_result", false);
                conpyFile(selectedCatalogPath, createCatalogResult);
            }
        }
    }

    /**
     * Copies this family content into the chosen catalog. Without a network, the net-error message
     * is shown at once and no request is made.
     */
    private void conpyFile(String catalogPath, boolean createCatalogResult) {
        mOptSuccess = false;
        if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(PlayerActivity.this)) {
            showCopyResult(createCatalogResult, getString(R.string.fasdk_net_error));
            return;
        }
        String mCurrentFamilyCloudID = "";
        if (FamilyCloudCache.getFamilyCloud() != null) {
            mCurrentFamilyCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        List<String> contentCatalogList = new ArrayList<>();
        // The source entry is the stored family catalog id joined with "/" and the content id.
        contentCatalogList.add(SharedPreferenceFamilyUtil.getString(
                "fasdk_family_cloud_file_catalog_id", "")
                + "/" + contentInfo.getContentID());
        FileModel fileModel =new FileModel();
        fileModel.copyContentCatalog(mCurrentFamilyCloudID,
                new ArrayList<>(), contentCatalogList,
                mCurrentFamilyCloudID, catalogPath,
                new FamilyCallback<CopyContentCatalogRsp>() {
                    @Override
                    public void success(CopyContentCatalogRsp copyContentCatalogRsp) {
                        if (copyContentCatalogRsp != null) {
                            List<IdRspInfo> results = copyContentCatalogRsp.getContentList();
                            // Success needs exactly one result with an empty reason. A null
                            // response shows the retry message.
                            if (results != null && results.size() == 1) {
                                String reason = results.get(0).getReason();
                                if (StringUtil.isEmpty(reason)) {
                                    mOptSuccess = true;
                                    String message = "转存完成，请查看转存结果";
                                    showCopyResult(createCatalogResult, message);
                                    return;
                                }
                            }
                        } else {
                            String message = "转存失败，请稍后重试";
                            showCopyResult(createCatalogResult, message);
                        }
                    }

                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        // A null error gives an empty code, which takes the generic retry message.
                        // The first two codes only toast; the others go through showCopyResult.
                        String errorCode = mcloudError != null ? mcloudError.errorCode : "";
                        if ("1809012303".equals(errorCode)) {
                            ToastUtil.showDefaultToast(PlayerActivity.this,
                                    "该家庭已被删除");
                        } else if ("1809011501".equals(errorCode)) {
                            ToastUtil.showDefaultToast(PlayerActivity.this,
                                    "您已经被移出家庭");
                        } else {
                            if ("1809011510".equals(errorCode)) {
                                String message = "转存失败，文件夹不存在";
                                showCopyResult(createCatalogResult, message);
                            } else if ("1809111402".equals(errorCode)) {
                                String message = "转存失败，文件不存在";
                                showCopyResult(createCatalogResult, message);
                            } else if ("1809010017".equals(errorCode)) {
                                String message = "空间已满";
                                showCopyResult(createCatalogResult, message);
                            } else {
                                String message = "转存失败，请稍后重试";
                                showCopyResult(createCatalogResult, message);
                            }
                        }

                    }
                });
    }

    /**
     * Always shows the message; the refresh broadcasts go out only after a successful copy or when
     * a catalog was created.
     */
    public void showCopyResult(boolean createCatalogResult, String message) {
        ToastUtil.showDefaultToast(PlayerActivity.this, message);
        if (mOptSuccess || createCatalogResult) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
        }
    }

    /**
     * Clicks within 1000 ms of the last one are ignored. Dialog type 1 adds to an album, any other
     * type to a family folder; personal cloud is offered in both.
     */
    @Override
    public void showCopyShareDialog() {
        if (DoubleClickUtils.isFastClick2(1000L)) {
            return;
        }
        AddToOtherDialog.show(this, mDialogType, new AddToOtherDialog.AddToOtherListener() {
            @Override
            public void onFamilyFolderClick() {
                if (mDialogType == 1) {
                    addToAlbum();
                } else {
                    addToFamilyFolder();
                }
            }

            @Override
            public void onPersonalCloudClick() {
                addToPersonalCloud();
            }
        });
    }

    @Override
    public void showLoading() {
        controlView.changeVideoControlState(1);
    }

    @Override
    public void showMoveFileDialog(FileProgressDialog moveFileProcessDialog) {
        this.moveFileProcessDialog = moveFileProcessDialog;
    }

    @Override
    public void onBackPressed() {
        onGoBack();
    }

    /**
     * The presenter reports whether the user is the creator; the next setMediaBaseInfo call uses
     * the value.
     */
    @Override
    public void isDelete(boolean isCreater) {
        this.isCreater = isCreater;
    }

    @Override
    public void showShareDialog() {
        mSharePopupWindow = WxShareUtil.showSharePopupWindow(this, R.id.root_layout, 0, mSharePopClick);

    }

    /**
     * Fetches the mini-program code for the share id. On success, on the UI thread, it stores the
     * bitmap and expiry and builds the timeline popup; on error it toasts and clears the open
     * flag.
     */
    private void shareWechatTimeline(final ContentShareRsp contentShareRsp) {
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT,
                new WxShareUtil.MiniProgramQrcodeListener() {

                    @Override
                    public void getMiniProgramQrcode(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareDialogIsOpen = true;
                                shareBitmap = bitmap;
                                expiredTime = contentShareRsp.expiredTime;
                                mSharePopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(
                                        PlayerActivity.this, contentInfo.getBigthumbnailURL(),
                                        getString(R.string.share_you_some_movie), bitmap, false, 0, mLoadingView,
                                        R.id.root_layout, false, mSharePopClick, contentShareRsp.expiredTime);
                                // Dismissing restores the window alpha and clears the open flag,
                                // which handleShareDialogConfiguration reads.
                                mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        WxShareUtil.setBackgroundAlpha(PlayerActivity.this, 1.0f);
                                        shareDialogIsOpen = false;
                                    }
                                });
                                llSharePicture = WxShareUtil.shareView;
                            }
                        });
                    }

                    @Override
                    public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp miniProgramQRcodeRsp) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mLoadingView.hideLoading();
                                ToastUtil.showDefaultToast(PlayerActivity.this, getString
                                        (R.string.fasdk_networl_error_miss));
                                shareDialogIsOpen = false;
                            }
                        });
                    }
                });
    }

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * The one-item list is put into AlbumDetailCache before AddToOtherAlbumActivity starts, so
     * that activity reads the selection from the cache.
     */
    private void addToAlbum() {
        ArrayList<ContentInfo> selectContentList = new ArrayList<>();
        selectContentList.add(contentInfo);
        if (selectContentList.size() > 0) {
            Intent intent = new Intent(this, AddToOtherAlbumActivity.class);
            AlbumDetailCache.getInstance().setSelectContentList(selectContentList);
            intent.putExtra("AlbumInfo", albumInfo);
            intent.putExtra("intent_is_batch", false);
            startActivity(intent);
        }

    }

    /**
     * Copies this content to the personal cloud through a class called by name. The parameter
     * beans pair declared classes with values: context, content list, an Integer of 0 with an
     * album or 1 without, a Bundle with dynamicCloudID only with an album, and true.
     */
    private void addToPersonalCloud() {
        if (contentInfo == null) return;
        String cloudID;

        List<BaseObjectParameterBean> listParams = new ArrayList<BaseObjectParameterBean>();
        BaseObjectParameterBean parameterBean = new BaseObjectParameterBean(Context.class, this);
        listParams.add(parameterBean);

        List<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
        try {
            String catalogID = contentInfo.getParentCatalogId();
            // The parent catalog id loses its leading Address.ALBUM_PATH part; the change is
            // written back into contentInfo.
            if (catalogID != null && catalogID.contains(Address.ALBUM_PATH)) {
                catalogID = catalogID.substring(Address.ALBUM_PATH.length(), catalogID.length());
                contentInfo.setParentCatalogId(catalogID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (albumInfo != null) {
            cloudID = albumInfo.getCloudID();
        } else {
            cloudID = contentInfo.getContentID();
            contentInfoList = new ArrayList<ContentInfo>();
        }
        contentInfoList.add(contentInfo);
        BaseObjectParameterBean parameterBean1 = new BaseObjectParameterBean(List.class, contentInfoList);
        listParams.add(parameterBean1);
        if (albumInfo != null) {
            BaseObjectParameterBean parameterBean2 = new BaseObjectParameterBean(Integer.class, 0);
            listParams.add(parameterBean2);
            Bundle bundle = new Bundle();
            bundle.putString("dynamicCloudID", cloudID);
            BaseObjectParameterBean parameterBean3 = new BaseObjectParameterBean(Bundle.class, bundle);
            listParams.add(parameterBean3);
            BaseObjectParameterBean parameterBean4 = new BaseObjectParameterBean(Boolean.class, true);
            listParams.add(parameterBean4);
        } else {
            BaseObjectParameterBean parameterBean2 = new BaseObjectParameterBean(Integer.class, 1);
            listParams.add(parameterBean2);
            BaseObjectParameterBean parameterBean3 = new BaseObjectParameterBean(Boolean.class, true);
            listParams.add(parameterBean3);
        }
        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", listParams);
    }

    private boolean shareDialogIsOpen = false; //分享到朋友圈弹窗是否打开

    /**
     * Rebuilds an open timeline popup after rotation from the stored bitmap and expiry. Dismissing
     * the old one clears the flag through its listener, so the flag is set again at the end.
     */
    private void handleShareDialogConfiguration(int configuration) {
        if (shareDialogIsOpen) {
            if (mSharePopupWindow == null) {
                shareDialogIsOpen = false;
                return;
            }
            mSharePopupWindow.dismiss();
            mSharePopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(
                    PlayerActivity.this, contentInfo.getBigthumbnailURL(),
                    getString(R.string.share_you_some_movie), shareBitmap, false, 0, mLoadingView,
                    R.id.root_layout, false, mSharePopClick, expiredTime);
            mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WxShareUtil.setBackgroundAlpha(PlayerActivity.this, 1.0f);
                    shareDialogIsOpen = false;
                }
            });
            shareDialogIsOpen = true;
        }
    }

    @Override
    public void showTips(String tips) {
        ToastUtil.showDefaultToast(this, tips);
    }

    /**
     * Posted to the control view and shown with the application context, so it works from any
     * thread.
     */
    @Override
    public void showTips(final int tipsRes) {
        controlView.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(CCloudApplication.getContext(), tipsRes);
            }
        });
    }

    /**
     * Sets the seek bar and duration label on the UI thread, from the duration given here instead
     * of the player's own value.
     */
    @Override
    public void updateDuration(final int duration) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    Log.d(TAG, "duration:" + duration + " 播放器获取的时长:" + mediaPlayer.getDuration());
                }
                if (controlView != null) {
                    //设置进度条信息
                    controlView.setSeekBarMax(duration);
                    controlView.setVideoDuration(duration);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * True between onBufferingStart and onBufferingEnd.
     */
    boolean isBuffering = false;

    /**
     * Sizes the TextureView to the given dimensions, then attaches the surface again. The type 2
     * player gets it only for local files; any other player always gets it.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams vdPlayerParams = textureView.getLayoutParams();
        vdPlayerParams.width = videoWidth;
        vdPlayerParams.height = videoHeight;
        textureView.setLayoutParams(vdPlayerParams);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.getType() == 2) {
                    // ijk播放器只在播放本地视频时重新设置surface
                    if (localStorageContainFile()) {
                        Log.d("@@@", "setSurface ijk播放器 本地视频 onVideoSizeChanged surface:" + surface);
                        mediaPlayer.setSurface(surface);
                    } else {
                        Log.d("@@@", "setSurface ijk播放器 在线视频 onVideoSizeChanged surface:" + surface);
                    }
                } else {
                    mediaPlayer.setSurface(surface);
                    Log.d("@@@", "setSurface 原生播放器 onVideoSizeChanged surface:" + surface);
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "onVideoSizeChanged setDisplay exception:" + e.getMessage());
            e.printStackTrace();
        }

    }

}
