/*
 * Plays one audio item at a time from a media operator chosen by the entry type, and offers file
 * actions on that item through a bottom bar and a title menu. Track loading goes through checkNet,
 * which records the network state and dispatches on an aim constant to fetch the current, next or
 * previous media or to start playback. GetMediaCallback then converts the result, fills the bar,
 * and either downloads the file first or calls parseCloudMedia and prepareMedia. Player state
 * lives in currentState and waitPlayMedia, read and written through synchronized accessors,
 * because worker threads create, start, pause and release the player. View changes are posted as
 * messages to ControlHandler, and actFinish sets invalidCallBack so later operator results are
 * ignored.
 */
package cn.pelrerio.act;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelrerio.Receiver.NetStateReceiver;
import cn.pelrerio.Receiver.SdcardStateReceiver;
import cn.pelrerio.utils.BitmapTool;
import cn.tordano.tv.AndroidMediaPlayer;
import cn.tordano.tv.IMediaPlayer;
import cn.tordano.tv.IjkMediaPlayerImpl;

import com.chinamobile.core.R;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.widget.InvalidFileTipDialog;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.store.media.ICloudMediaOperator;
import com.chinamobile.mcloud.client.logic.store.media.RealOperator;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarUtil;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.MenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudHeLiuYanProgressDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileArchivedUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * The activity is its own click listener for the playback and title controls. It is also the key
 * listener for the data-usage confirm dialogs, where the back key closes the player through
 * actFinish just as it does for the activity itself.
 */
@NBSInstrumented
public class AudioPlayActivity extends BasicActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Message codes handled by ControlHandler. Worker threads and player listeners post these
     * instead of touching views, so every seek bar, label and icon change runs on the handler's
     * looper.
     */
    private static final int MSG_WHAT_SHOW_LOADINGBAR = 0;
    private static final int MSG_WHAT_HIDE_LOADINGBAR = 1;
    private static final int MSG_WHAT_LOADFILE_ERROR = 2;
    private static final int MSG_WHAT_UPDATE_TIMEVIEW = 3;
    private static final int MSG_WHAT_PLAYER_COMPLTION = 4;
    private static final int MSG_WHAT_UPDATE_PROGRESS = 5;
    private static final int MSG_WHAT_PROGRESSCHANGED = 6;
    private static final int MSG_WHAT_PLAYER_PREPARE = 7;
    private static final int MSG_WHAT_RESET = 8;
    private static final int MSG_WHAT_PLAYBTN_STATE = 9;
    private static final int MSG_WHAT_SET_THUMB = 10;
    private static final int MSG_WHAT_BUFFERING = 11;
    private static final int MSG_WHAT_SET_CENTER_NAME = 12;
    private static final int MSG_WHAT_TOAST = 13;
    private static final int MSG_SHOW_MORE = 14;
    private static final int MSG_WHAT_PLAY_NEXT = 15;

    /**
     * Pairs a downloaded thumbnail with the file ID it was fetched for. MSG_WHAT_SET_THUMB
     * compares that ID with the current media, so a bitmap that arrives after the user has moved
     * to another track is dropped.
     */
    class ThumbInfo {
        Bitmap bitmap;
        String id;

        public ThumbInfo(Bitmap bitmap, String id) {
            this.bitmap = bitmap;
            this.id = id;
        }
    }

    public NBSTraceUnit _nbs_trace;
    protected CommonMultiStatusLayout layoutMultiStatus;
    private TitleDelegate mTitleDelegate;
    /**
     * Data source handed to the player. parseCloudMedia sets it from the first non-empty
     * presentation URL, and prepareMedia overwrites it with the local path when the file exists on
     * disk; it is null when the media has no URL at all.
     */
    private String audioPath = null;
    /**
     * Track length in milliseconds as reported by the player after preparation. resetParma zeroes
     * it for each new track, and the handler clamps negative values to zero before formatting
     * labels.
     */
    private int duration = 0;
    /**
     * Resume position in milliseconds. The seek bar listener writes it on every progress change,
     * pausePlayer writes it from the seek bar, and startPlayer reads it to choose between start
     * and seekTo.
     */
    private int currentProgress = 0;
    private SeekBar seekBar;
    private IMediaPlayer mediaPlayer;
    private TextView view_tv_title;
    private TextView view_tv_current_time;
    private TextView view_tv_buffering;
    private TextView view_tv_max_time;
    private ImageView view_center_icon;
    private TextView view_center_name;

    private String TAG = "AudioPlayActivity1";

    private BottomBar secondBar;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private BottomBarHelperImpl bottomBarHelper;
    private AudioManager mAudioManager = null;

    private int maxVolume = 0;
    private int currentVolume = 0;
    private NetStateReceiver netStateReceiver = null;
    private SdcardStateReceiver sdcardStateReceiver = null;
    /**
     * Counts resumes so that only the first onResume triggers the initial media load through
     * checkNet(CHECK_AIM_NO).
     */
    private int countResume = 0;

    /**
     * Whether the current item is in the user's collection. showNewPopMenu refreshes it from the
     * item's collection flag, and the collect and cancel-collect results flip it. It selects both
     * the menu label and which request the collect item sends.
     */
    public boolean hasCollect;
    private CloudFileInfoModel currentMedia;
    private List<CloudFileInfoModel> models;
    /**
     * Set by actFinish and cleared again in onResume. Every operator callback returns at once
     * while it is true, so results that arrive during teardown neither touch views nor start new
     * loads.
     */
    private boolean invalidCallBack = false;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private ImageView view_img_play;
    private TextView view_img_next;
    private TextView view_img_prev;
    private boolean isHideFullPath = false;
    /**
     * Entry type from the launching intent, 0 when absent. It selects the media operator (7 safe
     * box, 6 or 8 group, otherwise the default), which extras are read in onCreate, the bottom bar
     * item type, and the branches taken by delete, download and copy.
     */
    private int entryType;
    private InputConfirmDialog renameDialog;
    private CloudFileInfoModel renameInfo;
    private MenuPopwindow menuPopwindow;
    private NewMenuPopwindow newMenuPopwindow;
    /**
     * Safe-box folder path read in onCreate for entry type 7; the detail-info action prefixes it
     * to the file name.
     */
    private String safeBoxPath;
    /**
     * Account sent with every group request; onCreate fills it with the user's number and account
     * type "1".
     */
    private AccountInfo userAccountInfo = new AccountInfo();
    private GroupMemberRightsUtil rightsUtil;
    private IFileManagerLogic mFileManagerLogic;
    private IShareLogic shareLogic;
    private ILoginLogic mLoginLogic;
    private CollectMCloudModel model;
    /**
     * Created only for entry types 6 and 8. Group rename, delete and copy-to-cloud return early
     * when it is null, so those actions do nothing for other entry types.
     */
    private GroupContentNetHelper groupContentNetHelper;
    private String groupId;
    private String currentCatalogFullIdPath;
    private String currentCatalogFullNamePath;

    /**
     * Share-link context, read from the extras only when entryType is 9. The download report and
     * the copy-out request send both values.
     */
    private String parentAllPath;
    private String linkId;
    /**
     * Tags passed to callInterface to choose which file operation runs for the current media.
     */
    private static final String INTERFACE_TAG_SHARE = "share";
    private static final String INTERFACE_TAG_DOWNLOAD = "download";
    private static final String INTERFACE_TAG_DELE = "dele";

    private static final String INTERFACE_TAG_CANCEL_SHARE = "cancelShare";
    private static final String INTERFACE_TAG_DELE_SHARE = "deleShare";
    private static final String INTERFACE_TAG_COPY = "copy";

    /**
     * Content IDs sent with a share-to-group request. uploadConsToGroCatalogReq clears and refills
     * it before each request.
     */
    private List<String> uploadContentList = new ArrayList<String>();

    private ImageView ivMore;
    /**
     * Passed to BottomBarItemPre when building the audio items, together with the entry item type
     * and the decompression flag.
     */
    private boolean isCreater;
    private HeadSetReceiver headSetReceiver;
    private OldManLoadingView loadingView;
    /**
     * Read from the intent. When set, the title's more button stays hidden and downloads are
     * recorded under the decompression event instead of the per-entry events.
     */
    private boolean isDecompression;
    private BroadcastReceiver shareResultReceiver;
    private ProgressDialog loadingBar;

    /**
     * Static, so one timestamp is shared by every instance of this activity and by both the next
     * and previous buttons.
     */
    private static long lastClickTime;

    /**
     * Treats a call within 1000 ms of the last accepted one as a fast click. Only accepted calls
     * move lastClickTime, so steady taps get through about once per second. For example, after an
     * accepted tap at 10000 ms, a tap at 10600 returns true and changes nothing, while a tap at
     * 11100 returns false and becomes the new reference.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Progress dialog for a safe-box delete. showDeleteProgressDialog creates it, doDelete
     * advances it on success, and its own completion callback dismisses it.
     */
    private FileMoveProgressDialog fileDeleteProgressDialog;

    /**
     * Progress dialog for a group-file delete; it is replaced on each delete and dismissed again
     * in onDestroy.
     */
    private FileProgressDialog deleteFileProDialog;

    /**
     * Skipped while the activity is finishing. This class's isFinishing also cancels any operator
     * download, so every one of these guards has that side effect.
     */
    private void dismissDeleteProgressDialog() {
        if (fileDeleteProgressDialog != null && !isFinishing()) {
            fileDeleteProgressDialog.dismissDialog();
        }
    }

    /**
     * Lets the dialog run its progress up on its own. The completion listener set in
     * showDeleteProgressDialog then dismisses it.
     */
    private void upDateDeleteProgressDialog() {
        if (fileDeleteProgressDialog != null && !isFinishing()) {
            fileDeleteProgressDialog.autoIncreaseProgress();
        }
    }

    /**
     * The dialog starts at a value taken from FileMoveProgressDialog.getRandom(10, 20) and
     * dismisses itself on completion. Nothing is shown once the activity is finishing.
     */
    private void showDeleteProgressDialog() {
        if (!isFinishing()) {
            fileDeleteProgressDialog = FileMoveProgressDialog.create(this, true)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {

                        @Override
                        public void onComplete() {
                            dismissDeleteProgressDialog();
                        }
                    }).show();

        }
    }

    /**
     * Holds -1 when offline, otherwise the network tag last reported by the receiver or the
     * operator. The buffering listener in prepareMedia reads it and treats a buffering start while
     * it is -1 as a load error.
     */
    public int getCurrentNetworkState() {
        return currentNetworkState;
    }

    public void setCurrentNetworkState(int currentNetworkState) {
        this.currentNetworkState = currentNetworkState;
    }

    /**
     * Pauses playback while a call rings or is active, and resumes when the call ends. It resumes
     * only if playback was running, or waiting to run, when the call began; isringpause remembers
     * that across callbacks.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        boolean isringpause = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("info", "call 无状态");
                    // Resumes only playback that this listener paused, so an idle event with
                    // nothing paused leaves the player alone, and the flag is cleared so one call
                    // resumes at most once.
                    if (isringpause) {
                        startPlayer();
                        isringpause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("info", "call 接听");
                    // State is read before pausePlayer runs, because pausePlayer clears the
                    // waiting flag before preparation and moves PLAYING to PAUSE on its own
                    // thread. Ringing followed by off-hook sets the flag twice, which is harmless.
                    if (dealCurrentState(-1, false) == STATE_PLAYING || dealWaitPlayMedia(false, false)) {
                        isringpause = true;
                    }
                    pausePlayer();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("info", "call 来电");
                    if (dealCurrentState(-1, false) == STATE_PLAYING || dealWaitPlayMedia(false, false)) {
                        isringpause = true;
                    }
                    pausePlayer();
                    break;

            }
        }
    };
    private TelephonyManager tManager;

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * foreground. It returns false when the process list is null or no entry matches.
     */
    @Override
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing instrumentation brackets creation; the matching end call is the last statement
        // of this method.
        NBSTraceEngine.startTracing(AudioPlayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(com.chinamobile.mcloud.R.layout.new_ss_audio_playact);

        // Views are bound first because the receivers and listeners registered below post messages
        // that update the seek bar and labels. initLogic creates the collect model used by the
        // menu's collect actions.
        initView();
        initLogic();
        initShareResultReceiver();

        // Call-state listening starts here and is turned off with LISTEN_NONE in onDestroy.
        tManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (tManager != null) {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The receiver must exist before registerReceiver below, which listens for the custom net
        // change action; onDestroy unregisters it. The transfer manager handler added here is
        // removed in finish.
        createNetStateReceiver();
        TransferTaskManager.getInstance(this).addHandler(getHandler());

        IntentFilter filter = new IntentFilter("net.change.player");
        registerReceiver(netStateReceiver, filter);

        if (rightsUtil == null) {
            rightsUtil = new GroupMemberRightsUtil(this);
        }
        // Entry type and decompression flag come from the intent; the bottom bar item type is
        // derived from the entry type and also selects which title menu is built.
        Intent intent = getIntent();
        if (intent != null) {
            entryType = intent.getIntExtra("entryType", 0);
            isDecompression = intent.getBooleanExtra("intent_is_decompression", false);
            bottomItemType = BottomBarItemPre.convertToItemType(entryType);
        }

        // A stored hide-full-path value replaces the default false; the group detail-info action
        // reads it.
        Object value = PassValueUtil.getValue("hide_full_path", true);
        if (value != null) {
            isHideFullPath = (Boolean) value;
        }

        userAccountInfo.accountName = UserData.getInstance(getApplication()).getUserNumber();
        userAccountInfo.accountType = "1";
        // The bottom bar stays hidden until a media item has loaded; initSecondBar makes it
        // visible.
        secondBar.setVisibility(View.GONE);
        // Share-link entry: link ID, parent path and creator flag are later used by the download
        // report, the copy-out request and the bar item builder.
        if (entryType == 9) {
            Bundle bundle = intent.getExtras();
            linkId = bundle.getString("link_id");
            parentAllPath = bundle.getString("PARENT_ALL_PATH");
            isCreater = bundle.getBoolean("IS_CREATER");
        }


        // Group entries need the group request helper and the group ID plus the catalog ID and
        // name paths; the ID path builds rename and delete targets, the name path builds detail
        // paths.
        if (6 == entryType || 8 == entryType) {
            groupContentNetHelper = new GroupContentNetHelper(this, null);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                groupId = bundle.getString("key_group_id");
                currentCatalogFullIdPath = bundle.getString("key_group_file_item_catalog_path");
                currentCatalogFullNamePath = bundle.getString("key_group_file_item_catalog_name_path");
            }
        }

        // Safe-box entry: the folder path is taken from the shared value store for the detail-info
        // action.
        if (entryType == 7) {
            safeBoxPath = (String) PassValueUtil.getValue("safe_box_item_path");
        }

        // Ejecting the SD card shows a toast and closes the player through actFinish; mounting
        // does nothing. onDestroy unregisters this receiver.
        sdcardStateReceiver = new SdcardStateReceiver(this, new SdcardStateReceiver.SdcardStateListener() {
            @Override
            public void onMounted() {
            }

            @Override
            public void onEject() {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "您卸载了SD卡，将退出音频播放！");
                actFinish();
            }
        });
        sdcardStateReceiver.register();
        // Only builds the audio focus listener. Focus is requested in startPlayer, and that
        // request does nothing until onResume has set mAudioManager through initVolume.
        addListener();
        initHeadSetReceiver();
        // The loading view stays up until the player prepares, fails, or a download result
        // arrives.
        showLoadingView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AudioPlayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AudioPlayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Dismisses any dialog the media operator is showing once the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AudioPlayActivity.class.getName());
        super.onStop();
        getICloudMediaOperator().dismissDialog();
    }

    /**
     * Tears down in reverse of onCreate: dialogs, receivers, audio focus and call listening. The
     * player is paused and then released on its own thread; releaseMediaPlayer is synchronized on
     * the activity, the same lock prepareMedia's thread takes when it releases an old player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
        if (deleteFileProDialog != null) {
            deleteFileProDialog.dismiss();
        }
        if (sdcardStateReceiver != null) {
            sdcardStateReceiver.unRegister();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareResultReceiver);
        unregisterReceiver(netStateReceiver);
        if (mAudioManager != null && mAudioFocusChangeListener != null)
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        pausePlayer();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                releaseMediaPlayer();
            }
        }, "releaseThread");
        t.start();

        if (tManager != null) {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unInitHeadSetReceiver();
    }

    /**
     * Dismisses loading and progress dialogs and removes the handler added to the transfer manager
     * in onCreate before the activity finishes.
     */
    @Override
    public void finish() {
        dismissDialog();
        TransferTaskManager.getInstance(this).removeHandler(getHandler());
        super.finish();
    }

    /**
     * Every call also cancels the operator's media download. Many guards in this class call it,
     * including the invalid-file branch of ControlHandler, so querying the finishing state is not
     * free of side effects.
     */
    @Override
    public boolean isFinishing() {
        getICloudMediaOperator().cancelDownload();
        return super.isFinishing();
    }

    /**
     * Binds views and click listeners. Any exception while binding closes the activity through
     * actFinish instead of leaving it half built.
     */
    private void initView() {
        try {
            if (mTitleDelegate == null) {
                mTitleDelegate = new TitleDelegate(this);
            }
            layoutMultiStatus = (CommonMultiStatusLayout) findViewById(com.chinamobile.mcloud.R.id.layout_multi_status);
            this.view_tv_title = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.common_title_tv);
            this.view_tv_current_time = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.bottom_ctrl_current_time);
            this.view_tv_buffering = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.bottom_ctrl_buffering);
            this.view_tv_max_time = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.bottom_ctrl_max_time);
            this.view_center_name = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.playact_center_name);
            this.view_img_play = (ImageView) this.findViewById(com.chinamobile.mcloud.R.id.play_ctrl_play);
            // The play button's selected state means playing. MSG_WHAT_PLAYBTN_STATE sets it, and
            // onClick reads it to choose between pause and play.
            this.view_img_play.setSelected(false);
            this.view_img_play.setOnClickListener(this);
            this.view_img_next = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.play_ctrl_next);
            this.view_img_next.setOnClickListener(this);
            this.view_img_prev = (TextView) this.findViewById(com.chinamobile.mcloud.R.id.play_ctrl_prev);
            this.view_img_prev.setOnClickListener(this);
            this.seekBar = (SeekBar) this.findViewById(com.chinamobile.mcloud.R.id.audio_ctrl_seekbar);
            this.seekBar.setOnSeekBarChangeListener(new AudioBarBarChangeListener());


            this.findViewById(com.chinamobile.mcloud.R.id.title_back).setOnClickListener(this);
            this.findViewById(com.chinamobile.mcloud.R.id.title_back_iv).setOnClickListener(this);

            this.view_center_icon = (ImageView) this.findViewById(com.chinamobile.mcloud.R.id.playact_center_icon);
            this.secondBar = (BottomBar) this.findViewById(com.chinamobile.mcloud.R.id.file_operation_menu_bar);
            this.secondBar.setOnItemClickListener(onClickListener);
        } catch (Exception e) {
            this.actFinish();
        }
    }

    /**
     * Reacts to network changes. Offline, or a -1 tag, marks the network as down and turns a
     * preparation in progress into a load error. Tags 0 and 1 re-run the start check for an active
     * track, and tag 2 dismisses a pending data-usage confirm dialog.
     */
    private void createNetStateReceiver() {
        netStateReceiver = new NetStateReceiver(new NetStateReceiver.NetStateListener() {

            @Override
            public void onNetStateChange(Boolean isOnline, int tag) {
                LogUtil.i("onNetworkChange", "audio isOnline =" + isOnline + " tag =" + tag);
                // The toast appears when the receiver reports offline, and also when it reports
                // online with tag -1.
                if (!isOnline || (isOnline && tag == -1)) {
                    Message.obtain(controlHandler, MSG_WHAT_TOAST, 0, 0, "网络不可用，请检查你的网络设置！").sendToTarget();
                }

                if (!isOnline) {
                    setCurrentNetworkState(-1);
                    // The player is reset only while preparing. Falling back to NO_PREPARE lets
                    // the next play request prepare again instead of waiting on a stalled
                    // preparation.
                    if (dealCurrentState(-1, false) == STATE_PREPARING) {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                        }
                        dealCurrentState(STATE_NO_PREPARE, true);
                        controlHandler.sendEmptyMessage(MSG_WHAT_HIDE_LOADINGBAR);
                        controlHandler.sendEmptyMessage(MSG_WHAT_LOADFILE_ERROR);
                    }
                } else {
                    setCurrentNetworkState(tag);
                    if (tag == 0 || tag == 1) {
                        // checkNet(CHECK_AIM_STARTPLAYER) returns early while the state is GETING
                        // or PREPARING. So in those states this call only records the aim, and
                        // only the PLAYING case goes on to callByAim.
                        if (currentState == STATE_GETING || currentState == STATE_PLAYING || currentState == STATE_PREPARING) {
                            controlHandler.sendEmptyMessage(MSG_WHAT_HIDE_LOADINGBAR);
                            onlineState = currentNetworkState;
                            checkNet(CHECK_AIM_STARTPLAYER);
                        }
                    } else if (tag == 2) {

                        // Closes an open data-usage confirm dialog and clears the loading flag so
                        // the play button works again; onlineState then records tag 2.
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                            isLoadingData = false;

                        }
                        onlineState = 2;
                    } else if (tag == -1) {
                        if (dealCurrentState(-1, false) == STATE_PREPARING) {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                            }
                            dealCurrentState(STATE_NO_PREPARE, true);
                            controlHandler.sendEmptyMessage(MSG_WHAT_HIDE_LOADINGBAR);
                            controlHandler.sendEmptyMessage(MSG_WHAT_LOADFILE_ERROR);
                        }
                    }
                }
            }
        });
    }

    /**
     * Milliseconds between progress ticks while playing.
     */
    private static final int PROGRESS_UPDATE_DELAY = 1000;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity, the main thread, and that is where every message below is handled.
     */
    private ControlHandler controlHandler = new ControlHandler(this);

    /**
     * Holds the activity weakly, so delayed messages such as the 3000 ms skip-to-next do not keep
     * a destroyed activity alive. Each message is dropped once the activity has been collected.
     */
    static class ControlHandler extends Handler {
        private WeakReference<AudioPlayActivity> ref;

        ControlHandler(AudioPlayActivity ac) {
            ref = new WeakReference<>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AudioPlayActivity act = ref.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_SHOW_LOADINGBAR:
                    act.showDialog();
                    break;
                case MSG_WHAT_HIDE_LOADINGBAR:
                    act.dismissDialog();
                    break;
                // arg1 carries the operator status when GetMediaCallback sends this message, and 0
                // from other senders. Apart from the invalid-file case, it acts only while the
                // operator reports a network. With more than one media it toasts and skips to the
                // next track after 3000 ms, and status 9 gets the transcoding wording. Otherwise
                // it says this was the last track and hides the loading view.
                case MSG_WHAT_LOADFILE_ERROR:
                    act.dismissDialog();
                    // 11: the file is invalid
                    if (msg.arg1 == 11) {
                        InvalidFileTipDialog invalidFileTipDialog = new InvalidFileTipDialog(act);
                        invalidFileTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                act.actFinish();
                            }
                        });
                        // Closing the invalid-file dialog finishes the activity, so the dialog is
                        // not shown when the activity is already finishing.
                        if (!act.isFinishing()) {
                            invalidFileTipDialog.show();
                        }
                        return;
                    }
                    if (act.getICloudMediaOperator().getNetworkState()) {
                        if (((RealOperator) act.getICloudMediaOperator()).getMediaCounts() > 1) {
                            if (msg.arg1 == 9) {
                                ToastUtil.showDefaultToast(act, "转码中，正在切换下一首");
                            } else {
                                ToastUtil.showDefaultToast(act, "播放失败，正在切换下一首");
                            }
                            sendEmptyMessageDelayed(MSG_WHAT_PLAY_NEXT, 3000);
                        } else {
                            ToastUtil.showDefaultToast(act, "播放失败，已经是最后一首了");
                            if (act.loadingView != null && act.loadingView.isShowing()) {
                                act.loadingView.hideLoading();
                            }
                        }
                    }
                    break;
                // The seek bar gets the raw duration and position. Only afterwards are negative
                // values clamped to zero, written back, and used for the two labels.
                case MSG_WHAT_UPDATE_TIMEVIEW:
                    act.seekBar.setMax(act.duration);
                    act.seekBar.setProgress(act.currentProgress);
                    if (act.duration < 0) {
                        act.duration = 0;
                    }
                    if (act.currentProgress < 0) {
                        act.currentProgress = 0;
                    }
                    // On this refresh the right label shows the full duration with a minus sign,
                    // and the left label shows the stored position.
                    act.view_tv_max_time.setText("-" + Utils.durationToStrMs(act.duration, false));
                    act.view_tv_current_time.setText(Utils.durationToStrMs(act.currentProgress, false));
                    break;
                // After completion the bar and left label return to zero, and the right label
                // shows the whole track length again.
                case MSG_WHAT_PLAYER_COMPLTION:
                    act.seekBar.setProgress(0);
                    if (act.duration < 0) {
                        act.duration = 0;
                    }
                    act.view_tv_max_time.setText("-" + Utils.durationToStrMs(act.duration, false));
                    act.view_tv_current_time.setText(Utils.durationToStrMs(0, false));
                    break;
                // A self-rescheduling tick runs every PROGRESS_UPDATE_DELAY while the player is
                // playing and removes pending ticks once it is not. The right label shows the
                // remaining time; for example, duration 200000 and position 65000 give 135000,
                // shown with a minus sign. An exception thrown by the player stops the loop,
                // because the reschedule is skipped.
                case MSG_WHAT_UPDATE_PROGRESS:

                    try {
                        if (act.mediaPlayer != null && act.mediaPlayer.isPlaying()) {
                            act.seekBar.setProgress(act.mediaPlayer.getCurrentPosition());
                            int currentTime = act.mediaPlayer.getCurrentPosition();
                            int restTime = act.duration - currentTime;
                            if (restTime < 0) {
                                restTime = 0;
                            }
                            act.view_tv_max_time.setText("-" + Utils.durationToStrMs(restTime, false));
                            if (currentTime < 0) {
                                currentTime = 0;
                            }
                            act.view_tv_current_time.setText(Utils.durationToStrMs(currentTime, false));
                            act.controlHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_PROGRESS, PROGRESS_UPDATE_DELAY);
                        } else {
                            act.controlHandler.removeMessages(MSG_WHAT_UPDATE_PROGRESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // While the thumb is dragged the labels follow it, but the player is not moved
                // until the drag ends and onStopTrackingTouch resumes with
                // CHECK_AIM_STARTPLAYER_SEEKTO.
                case MSG_WHAT_PROGRESSCHANGED: {
                    int progress = act.seekBar.getProgress();
                    int restTime = act.duration - progress;
                    if (restTime < 0) {
                        restTime = 0;
                    }
                    act.view_tv_max_time.setText("-" + Utils.durationToStrMs(restTime, false));
                    if (progress < 0) {
                        progress = 0;
                    }
                    act.view_tv_current_time.setText(Utils.durationToStrMs(progress, false));
                }
                break;
                // onPrepared posts this message. It clears the loading flag, reads the duration,
                // refreshes the time views and starts playback through startPlayer, which finds
                // the state PREPARED.
                case MSG_WHAT_PLAYER_PREPARE:
                    act.dismissDialog();
                    if (act.mediaPlayer != null) {
                        act.isLoadingData = false;
                        act.duration = act.mediaPlayer.getDuration();
                        act.controlHandler.sendEmptyMessage(AudioPlayActivity.MSG_WHAT_UPDATE_TIMEVIEW);
                        act.startPlayer();
                    }

                    break;
                // A new track has loaded: title, labels and center name show the new item, and the
                // icon falls back to the default. The thumbnail is then fetched off the handler's
                // thread and posted back with the file ID it belongs to.
                case MSG_WHAT_RESET: {
                    act.currentProgress = 0;
                    act.setTitle(act.currentMedia.getName());
                    int restTime = act.duration - act.currentProgress;
                    if (restTime < 0) {
                        restTime = 0;
                    }
                    act.view_tv_max_time.setText("-" + Utils.durationToStrMs(restTime, false));
                    act.view_tv_current_time.setText(Utils.durationToStrMs(act.currentProgress, false));
                    act.view_center_name.setText(act.currentMedia.getName());
                    act.view_center_icon.setImageResource(com.chinamobile.mcloud.R.drawable.music_musicpreview_icon);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The file ID is captured before the network fetch so
                            // MSG_WHAT_SET_THUMB can discard the bitmap if the track changes
                            // meanwhile.
                            String tag = act.currentMedia.getFileID();
                            String path = act.currentMedia.getThumbnailURL();
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            Bitmap mBitmap = BitmapTool.getNetBitmap(path);
                            if (mBitmap == null) {
                                return;
                            }
                            if (mBitmap.getHeight() > 0 && mBitmap.getHeight() > 0) {
                                Message.obtain(act.controlHandler, MSG_WHAT_SET_THUMB, act.new ThumbInfo(mBitmap, tag)).sendToTarget();
                            }
                        }
                    }, "getIcon").start();
                    break;
                }
                // arg1 0 gives the paused look (not selected); any other value gives the playing
                // look.
                case MSG_WHAT_PLAYBTN_STATE:

                    if (msg.arg1 == 0) {
                        act.view_img_play.setSelected(false);
                    } else {
                        act.view_img_play.setSelected(true);
                    }
                    break;
                // Applies the bitmap only if it still belongs to the current media.
                case MSG_WHAT_SET_THUMB:
                    if (((ThumbInfo) msg.obj).id.equals(act.currentMedia.getFileID())) {
                        act.view_center_icon.setImageBitmap(((ThumbInfo) msg.obj).bitmap);
                    }
                    break;
                // arg1 1 is sent on buffering start and 0 on buffering end. Only a non-1 value
                // acts: it makes both time labels visible, and a buffering start does not hide
                // them.
                case MSG_WHAT_BUFFERING: {
                    if (msg.arg1 != 1) {
                        act.view_tv_max_time.setVisibility(View.VISIBLE);
                        act.view_tv_current_time.setVisibility(View.VISIBLE);
                    }
                }
                break;
                // A null payload means use the current media's name. dealCurrentState posts null
                // on PREPARED, and explicit names are posted on PREPARING and from startPlayer.
                case MSG_WHAT_SET_CENTER_NAME:
                    if (msg.obj == null) {
                        act.view_center_name.setText(act.currentMedia.getName());
                    } else {
                        act.view_center_name.setText((String) msg.obj);
                    }
                    break;
                case MSG_WHAT_TOAST:
                    act.toast((String) msg.obj, msg.arg1);
                    break;
                // The delayed skip from a load error goes through checkNet so the network checks
                // run again before the next track is fetched.
                case MSG_WHAT_PLAY_NEXT:
                    act.checkNet(AudioPlayActivity.CHECK_AIM_NEXT);
                    break;
                case MSG_SHOW_MORE:
                    // the title's more button, which opens the file menu of the playing item
                    View more = act.findViewById(com.chinamobile.mcloud.R.id.ss_audio_more);
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(act);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always shows the default toast; the length argument does not affect it.
     */
    private void toast(String msg, int len) {
        ToastUtil.showDefaultToast(this, msg);
    }


    // Player states
    private static final int STATE_NO_MEDIA = 1;
    /**
     * States are ordered numerically, and the code depends on it: values below STATE_PREPARED mean
     * no usable player yet (pausePlayer, onCompletion), and releaseMediaPlayer drops anything
     * above STATE_NO_PREPARE back to it.
     */
    private static final int STATE_GETING = 2;
    private static final int STATE_NO_PREPARE = 3;
    private static final int STATE_PREPARING = 4;
    private static final int STATE_PREPARED = 5;
    private static final int STATE_PLAYING = 6;
    private static final int STATE_PAUSE = 7;
    private static final int STATE_COMPLETE = 8;

    /**
     * Written only through dealCurrentState and releaseMediaPlayer, both synchronized on the
     * activity. Some main-thread code reads the field directly, without the lock.
     */
    private int currentState = STATE_NO_MEDIA;

    // What to do once the network has been checked
    private static final int CHECK_AIM_STARTPLAYER = 0;
    /**
     * CHECK_AIM_NO loads the first media only when none is loaded yet.
     * CHECK_AIM_STARTPLAYER_SEEKTO resumes at currentProgress after a seek-bar drag, and it is
     * also allowed while offline.
     */
    private static final int CHECK_AIM_NEXT = 1;
    private static final int CHECK_AIM_PREV = 2;
    private static final int CHECK_AIM_CURRENT = 3;
    private static final int CHECK_AIM_NO = -1;
    private static final int CHECK_AIM_STARTPLAYER_SEEKTO = 4;

    /**
     * True while a play request waits for the track to be fetched or prepared. Play paths set it,
     * startPlayer clears it when playback begins, and pausePlayer clears it before preparation.
     * The call listener and the seek bar read it to decide whether to resume later.
     */
    private boolean waitPlayMedia = false;
    /**
     * Last aim passed to checkNet. startPlayer reads it to seek only, leaving the start to
     * onSeekComplete, after a seek-bar drag.
     */
    private int currentAim = CHECK_AIM_NO;

    /**
     * Sets the state when handle is true and returns -1, otherwise returns the current state.
     */
    private synchronized int dealCurrentState(int modity, boolean handle) {
        // Entering PREPARING shows the media name in the center label, or an empty name when there
        // is no media; entering PREPARED posts null so the handler fills in the current name.
        // Callers read the state with modity -1 and handle false.
        if (handle) {
            currentState = modity;
            if (currentState == STATE_PREPARING) {
                String name = "";
                if (currentMedia != null) {
                    name = currentMedia.getName();
                }
                Message.obtain(controlHandler, MSG_WHAT_SET_CENTER_NAME, name).sendToTarget();

            } else if (currentState == STATE_PREPARED) {
                Message.obtain(controlHandler, MSG_WHAT_SET_CENTER_NAME, null).sendToTarget();
            }
            return -1;
        } else {
            return currentState;
        }
    }

    /**
     * Same read-or-write pattern as dealCurrentState, under the same lock. A write returns false,
     * so a write inside a condition always counts as false.
     */
    private synchronized boolean dealWaitPlayMedia(boolean modity, boolean handle) {
        if (handle) {
            waitPlayMedia = modity;
            return false;
        } else {
            return waitPlayMedia;
        }
    }

    /**
     * Setting PREPARING before the thread starts makes a second call a no-op until preparation
     * ends. The worker releases any old player under the activity lock, then creates a new one and
     * installs its listeners before prepareAsync. Any exception falls back to NO_PREPARE and posts
     * a load error.
     */
    private void prepareMedia() {
        if (dealCurrentState(-1, false) == STATE_PREPARING) {
            return;
        }

        dealCurrentState(STATE_PREPARING, true);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (AudioPlayActivity.this) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }

                    // A file on local storage gets the IjkMediaPlayerImpl player, and audioPath is
                    // replaced with the local path, so the data source below reads from disk.
                    if (localStorageContainFile()) {

                        mediaPlayer = new IjkMediaPlayerImpl();
                        audioPath = currentMedia.getLocalPath();

                    }
                    // The old player was released above, so this field is non-null here only if
                    // the local branch just created one; otherwise the platform-backed
                    // AndroidMediaPlayer is used.
                    if (mediaPlayer == null) {
                        mediaPlayer = new AndroidMediaPlayer();
                    }
                    LogUtil.i(TAG, "使用的播放器类型:" + mediaPlayer.getType());
                    mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                            Log.d(TAG, "onInfo what:" + what + " extra:" + extra);
                            // 701: buffering start, 702: buffering end
                            if (what == 701) {
                                // A buffering start while the network is known to be down is
                                // treated as a failed load rather than a stall: the player is
                                // paused and the error handler decides whether to skip to the next
                                // track.
                                if (getCurrentNetworkState() == -1) {
                                    pausePlayer();
                                    controlHandler.sendEmptyMessage(MSG_WHAT_LOADFILE_ERROR);
                                    LogUtil.i(TAG, "MSG_WHAT_LOADFILE_ERROR 网络不可用3");
                                    return true;
                                }

                                Message.obtain(controlHandler, MSG_WHAT_BUFFERING, 1, 0).sendToTarget();
                                return true;
                            } else if (what == 702) {
                                Message.obtain(controlHandler, MSG_WHAT_BUFFERING, 0, 0).sendToTarget();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    // Completion before PREPARED is ignored. Otherwise the state moves to
                    // COMPLETE, the resume point resets to zero, the bar is cleared, and the next
                    // track is requested through checkNet.
                    mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            isMediaPrepared = false;
                            Log.d(TAG, "onCompletion");
                            if (dealCurrentState(-1, false) < STATE_PREPARED) {
                                return;
                            }
                            dealCurrentState(STATE_COMPLETE, true);
                            pausePlayer();
                            currentProgress = 0;
                            controlHandler.sendEmptyMessage(MSG_WHAT_PLAYER_COMPLTION);
                            checkNet(CHECK_AIM_NEXT);
                        }
                    });
                    // Marks the player prepared and posts MSG_WHAT_PLAYER_PREPARE; the handler
                    // reads the duration and starts playback.
                    mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            Log.d(TAG, "onPrepared");
                            isMediaPrepared = true;
                            dealCurrentState(STATE_PREPARED, true);
                            controlHandler.sendEmptyMessage(MSG_WHAT_PLAYER_PREPARE);
                            if (loadingView != null && loadingView.isShowing()) {
                                loadingView.hideLoading();
                            }
                        }
                    });
                    // Any error leaves no player: it is released and nulled, and the state falls
                    // back to NO_PREPARE, so the next play request prepares again.
                    mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            LogUtil.i(TAG, "onError what:" + what + " extra:" + extra);
                            // Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so
                            // this condition holds only when what is 1 and extra is exactly
                            // Integer.MIN_VALUE; that case records the path.
                            if (what == 1 && -extra == Integer.MIN_VALUE) {
                                cn.tordano.tv.Utils.recordErrorInfo(TAG, audioPath);
                            }
                            isMediaPrepared = false;
                            // Error 100 releases the player without pausing it; every other error
                            // pauses first.
                            if (what == 100) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            } else {
                                pausePlayer();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            dealCurrentState(STATE_NO_PREPARE, true);
                            controlHandler.sendEmptyMessage(MSG_WHAT_LOADFILE_ERROR);
                            if (loadingView != null && loadingView.isShowing()) {
                                loadingView.hideLoading();
                            }
                            return true;
                        }
                    });

                    // Resuming at a nonzero position goes through seekTo, and this listener then
                    // starts playback. For example, a track paused at 42000 ms is resumed with
                    // seekTo(42000), and the start happens here.
                    mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                            iMediaPlayer.start();
                        }
                    });
                    // Preparation is asynchronous; control continues in onPrepared or onError.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(audioPath);
                    LogUtil.i(TAG, "audioPath:" + audioPath);
                    if (currentMedia != null) {
                        LogUtil.i(TAG, "音频:" + currentMedia.getName());
                    }
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    dealCurrentState(STATE_NO_PREPARE, true);
                    e.printStackTrace();
                    controlHandler.sendEmptyMessage(MSG_WHAT_LOADFILE_ERROR);
                }
            }
        }, "createThread");
        t.start();

    }

    /**
     * Opens the local file, resets the existing player, hands it the file descriptor and starts
     * async preparation. It returns true only when all of that ran. A missing path, a missing
     * file, a null player or any exception gives false.
     */
    private boolean playLocal() {
        boolean started = false;
        try {
            String localPath = currentMedia.getLocalPath();
            LogUtil.i(TAG, "localPath:" + localPath);
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(stream.getFD());
                    mediaPlayer.prepareAsync();
                    started = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return started;
    }

    /**
     * Synchronized with the release in prepareMedia's worker. States above NO_PREPARE fall back to
     * it so a later play request prepares a new player; NO_MEDIA and GETING are left as they are.
     */
    private synchronized void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (currentState > STATE_NO_PREPARE) {
            currentState = STATE_NO_PREPARE;
        }
    }

    /**
     * Requests audio focus, then decides on a worker thread from the state. NO_MEDIA marks the
     * request as waiting and fetches the media, and GETING or PREPARING only mark it as waiting.
     * NO_PREPARE marks it and prepares. The four ready states start or resume the player.
     */
    private void startPlayer() {
        requestAudioFocus();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ready states post null so the handler shows the current media's name; the other
                // states post the name directly, or an empty one when there is no media.
                if (dealCurrentState(-1, false) == STATE_PREPARED || dealCurrentState(-1, false) == STATE_PAUSE || dealCurrentState(-1, false) == STATE_COMPLETE || dealCurrentState(-1, false) == STATE_PLAYING) {
                    Message.obtain(controlHandler, MSG_WHAT_SET_CENTER_NAME, null).sendToTarget();
                } else {
                    String name = "";
                    if (currentMedia != null) {
                        name = currentMedia.getName();
                    }
                    Message.obtain(controlHandler, MSG_WHAT_SET_CENTER_NAME, name).sendToTarget();
                }

                if (dealCurrentState(-1, false) == STATE_NO_MEDIA) {
                    dealWaitPlayMedia(true, true);
                    callGetCurrentMedia();
                } else if (dealCurrentState(-1, false) == STATE_GETING) {
                    dealWaitPlayMedia(true, true);
                    return;
                } else if (dealCurrentState(-1, false) == STATE_PREPARING) {
                    dealWaitPlayMedia(true, true);
                    return;
                } else if (dealCurrentState(-1, false) == STATE_NO_PREPARE) {
                    dealWaitPlayMedia(true, true);
                    prepareMedia();
                } else if (dealCurrentState(-1, false) == STATE_PREPARED || dealCurrentState(-1, false) == STATE_PAUSE || dealCurrentState(-1, false) == STATE_COMPLETE || dealCurrentState(-1, false) == STATE_PLAYING) {

                    dealWaitPlayMedia(false, true);
                    dealCurrentState(STATE_PLAYING, true);

                    Message.obtain(controlHandler, MSG_WHAT_PLAYBTN_STATE, 1, 0).sendToTarget();

                    // After a seek-bar drag the aim is CHECK_AIM_STARTPLAYER_SEEKTO: the player
                    // only seeks, onSeekComplete starts it, and no progress tick is scheduled on
                    // this path. A fresh start at position 0 calls start directly; any other
                    // position seeks, and onSeekComplete does the start.
                    if (currentAim == CHECK_AIM_STARTPLAYER_SEEKTO) {
                        mediaPlayer.seekTo(currentProgress);
                        return;
                    } else if (currentProgress == 0) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.seekTo(currentProgress);
                    }
                    controlHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_PROGRESS, PROGRESS_UPDATE_DELAY);
                }
            }
        }, "startThread");
        t.start();

    }

    private FileProgressDialog fileProgressDialog;
    private FileMoveProgressDialog fileMoveProgressDialog;
    /**
     * True from onResume until onDestroy. The copy error codes in handleStateMessage show their
     * dialogs only while it is set.
     */
    private boolean isShowing = false;

    private FileProgressDialog safeboxMoveInProcessDialog;
    private FileProgressDialog copyFileProDialog;
    private FileProgressDialog shareToGroupDialog;
    private SecondBarDialog shareFileDialog;
    TransInCellularConfirmDialog mTICCDialog;

    /**
     * Holds the item being deleted from the safe box. doDelete fills it, and every result path
     * clears it.
     */
    ArrayList<CloudFileInfoModel> targetDeleteList = new ArrayList<>();

    /**
     * Set while the current media is being fetched. The play button ignores taps while it is set;
     * preparation, a cancelled confirm dialog or a cancelled progress dialog clear it.
     */
    private boolean isLoadingData = false;

    /**
     * Bottom bar actions. Download, delete and share first need a network, and download also needs
     * storage permission; copy, cancel-share and delete-share are passed on without a network
     * check here.
     */
    private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        @Override
        public void onClick(int index, BottomBarItem item) {
            switch (item.type) {
                case DOWNLOAD: {
                    if (!NetworkUtil.checkNetwork(AudioPlayActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    if (PermissionHelper.checkPermissions(AudioPlayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        callInterface(INTERFACE_TAG_DOWNLOAD);
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                }
                case DELETE:
                    if (!NetworkUtil.checkNetwork(AudioPlayActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    callInterface(INTERFACE_TAG_DELE);
                    // The safe-box delete event is recorded right after the delete is started,
                    // before the user confirms it.
                    if (entryType == 7) {
                        RecordPackageUtils.getInstance().get("Android.Safe.SecondMenu.Click.Delete").finishSimple(AudioPlayActivity.this, true);
                    }
                    break;
                case SHARE:
                    if (!NetworkUtil.checkNetwork(AudioPlayActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    callInterface(INTERFACE_TAG_SHARE);
                    break;
                case SHARE_COPY:
                case SHARE_COPY_TO_CLOUD:
                    callInterface(INTERFACE_TAG_COPY);
                    break;
                case CANCEL_SHARE:
                    callInterface(INTERFACE_TAG_CANCEL_SHARE);
                    break;
                case DELETE_SHARE:
                    callInterface(INTERFACE_TAG_DELE_SHARE);
                    break;
                case SAFE_BOX_MOVE_OUT:
                    clickMoveOutBox();
                    RecordPackageUtils.getInstance().get("Android.Safe.SecondMenu.Click.RemoveTheSafe").finishSimple(AudioPlayActivity.this, true);
                    break;
                case REPORT:
                    clickReport();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Derived from entryType in onCreate. It selects which title menu list getMenuItems builds and
     * which click handler the menus use.
     */
    private int bottomItemType = 0;

    /**
     * Runs one file operation on the current media. Operator calls for share, delete and copy
     * return whether playback should pause, and pausePlayer runs only when that is true. Safe-box,
     * group and share-link entries are handled in their own branches.
     */
    private void callInterface(String callTag) {
        CloudMedia media = BeanUtils.turnCloudFileToCloudMedia(currentMedia);
        // This local list shadows the field of the same name and is used only for the share-link
        // download report.
        List<CloudFileInfoModel> models = new ArrayList<>();
        models.add(currentMedia);
        boolean isPaused = false;
        if (INTERFACE_TAG_SHARE.equals(callTag)) {
            isPaused = getICloudMediaOperator().share(this, media, new ShareCallback());
        } else if (INTERFACE_TAG_DELE.equals(callTag)) {
            int state = entryType;
            if (state == 7) {
                deleteFromSafeBox();
            } else if (6 == state || 8 == state) {
                // Group delete, by role: if the item can be renamed and role is 2 without being
                // the uploader, the user confirms first. Other renameable cases delete at once. A
                // non-renameable item with role 2 shows the deny dialog, and with any other role
                // nothing happens.
                if (isLoginAndNet(this)) {
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Delete").finishSimple(this, true);
                    if (rightsUtil != null) {
                        if (rightsUtil.isRenameAble(currentMedia)) {
                            if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(currentMedia)) {
                                CommonDialogUtil.showGroupShareListOprationDialog(AudioPlayActivity.this, "分享者仅支持删除自己上传的文件，确定删除？", new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        deleteFromGroupFile();
                                    }
                                });
                            } else {
                                deleteFromGroupFile();
                            }
                        } else if (rightsUtil.getRole() == 2) {
                            CommonDialogUtil.showGroupShareOprationDialog(AudioPlayActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                        }
                    }
                } else {
                    showMsg(R.string.transfer_offline_no_operate);
                }
            } else {
                isPaused = getICloudMediaOperator().delete(this, media, new DeleteCallback());
            }
        } else if (INTERFACE_TAG_DOWNLOAD.equals(callTag)) {
            // Download events are recorded per entry type, but the operator download below runs in
            // every case.
            if (isDecompression) {
                RecordPackageUtils.getInstance().get("Android.OnlineDecompression.UnzipDownload").finishSimple(this, true);
            } else {
                int state = entryType;
                if (state == 7) {
                    RecordPackageUtils.getInstance().get("Android.Safe.SecondMenu.Click.Download").finishSimple(this, true);
                } else if (9 == state) {
                    reportDownloadLink(models);
                    RecordPackageUtils.getInstance().get("Android.Share.OnlinePreview.Download").finishSimple(this, true);
                } else if (6 == state || 8 == state) {
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Download").finishSimple(this, true);
                }
            }
            getICloudMediaOperator().download(this, media, new DownloadCallback(), false);
        } else if (INTERFACE_TAG_COPY.equals(callTag)) {
            int state = entryType;
            // Group and share-link entries copy through the bottom bar's copy-to-cloud item for
            // one file, after a login and network check. Other entries copy through the operator.
            if (6 == state || 8 == state || 9 == state) {
                if (isLoginAndNet(this)) {
                    if (9 == state) {
                        RecordPackageUtils.getInstance().get("Android.Share.OnlinePreview.Preserve").finishSimple(this, true);
                    } else {
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.mCloudTransfer").finishSimple(this, true);
                    }
                    BottomBarParameter parameter = bottomBarParamBuilder.withOptFileCount(1).build();
                    bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, parameter);
                } else {
                    showMsg(R.string.transfer_offline_no_operate);
                }
            } else {
                isPaused = getICloudMediaOperator().copy(this, media, new CopyCallback());
            }

        } else if (INTERFACE_TAG_DELE_SHARE.equals(callTag)) {
            if (6 == entryType || 8 == entryType) {
                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Delete").finishSimple(this, true);
            }
            // The progress dialog is created when the operator reports that deletion of the share
            // started. DeleteShareCallback finishes the activity on success.
            getICloudMediaOperator().delShare(this, currentMedia, new DeleteShareCallback(), new DeleteShareAction.Callback() {
                @Override
                public void onDeleteShareStart(CloudFileInfoModel model) {
                    fileProgressDialog = new FileProgressDialog(AudioPlayActivity.this, 0);
                    fileProgressDialog.show();
                }
            }, shareLogic);
        } else if (INTERFACE_TAG_CANCEL_SHARE.equals(callTag)) {
            getICloudMediaOperator().cancelShare(this, currentMedia, new DeleteShareCallback(), shareLogic);
        }

        if (isPaused) {
            pausePlayer();
        }
    }

    /**
     * The single data-usage confirm dialog currently in use. canShowConfirmDialog keeps a second
     * one from opening, and the media fetch waits while it shows.
     */
    private Dialog confirmDialog = null;

    /**
     * True when no confirm dialog exists or the last one is no longer showing.
     */
    private boolean canShowConfirmDialog() {
        if (confirmDialog == null) {
            return true;
        } else if (confirmDialog.isShowing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set once the user accepts playback over the mobile network. parseCloudMedia and the download
     * path read it, and cancelling a confirm dialog clears it.
     */
    private boolean isAllow4gPlay;
    private boolean isMediaPrepared;
    /**
     * Network tag that callByAim checks for the start-player aim; checkNet and the net receiver
     * keep it in step with the latest tag.
     */
    private int onlineState = -1;
    private int currentNetworkState = -1;
    /**
     * Per-file record of the data-usage question. The presence of the key alone counts as already
     * asked, so an answer of false still suppresses the dialog for that file.
     */
    private HashMap<String, Boolean> isShowed4gMap = new HashMap<>();
    /**
     * Set when the music stream volume is zero, at resume or through updateVolume; only
     * updateVolume clears it.
     */
    private boolean isMute;

    /**
     * Before preparation completes, pausing cancels the pending play request. The button switches
     * to paused right away. A worker then pauses only a PLAYING player and saves the seek bar
     * position as the resume point, and it always stops the progress tick. A null player throws
     * inside the try and is only printed.
     */
    private void pausePlayer() {
        if (dealCurrentState(-1, false) < STATE_PREPARED) {
            dealWaitPlayMedia(false, true);
        }
        Message.obtain(controlHandler, MSG_WHAT_PLAYBTN_STATE, 0, 0).sendToTarget();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (dealCurrentState(-1, false) == STATE_PLAYING) {
                    dealCurrentState(STATE_PAUSE, true);
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            currentProgress = seekBar.getProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                controlHandler.removeMessages(MSG_WHAT_UPDATE_PROGRESS);
            }
        }, "pauseThread");
        t.start();
    }

    /**
     * Every progress change, including the handler's ticks, updates currentProgress, so it tracks
     * the playing position. During a drag the labels follow the thumb. On release, playback
     * resumes at the new position only if it was playing or waiting when the drag began.
     */
    class AudioBarBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private boolean needResume = false;

        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
            currentProgress = progress;
            if (fromUser) {
                // Label updates are suppressed while the loading dialog is showing.
                if (loadingBar == null || !loadingBar.isShowing()) {

                    controlHandler.sendEmptyMessage(MSG_WHAT_PROGRESSCHANGED);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            needResume = dealCurrentState(-1, false) == STATE_PLAYING || dealWaitPlayMedia(false, false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (needResume) {
                needResume = false;
                checkNet(CHECK_AIM_STARTPLAYER_SEEKTO);
            }
        }

    }

    /**
     * Does nothing while a confirm dialog is showing. Otherwise it marks loading, pauses, and asks
     * the operator for the current media; GetMediaCallback handles the answer.
     */
    private void callGetCurrentMedia() {
        if (canShowConfirmDialog()) {
            isLoadingData = true;
            pausePlayer();
            getICloudMediaOperator().getCurrentMedia(this, new GetMediaCallback());
        }
    }

    /**
     * Ignored while a track is being fetched or prepared, so rapid taps cannot stack requests;
     * otherwise playback pauses before the operator moves to the next item.
     */
    private void callGetNextMedia() {
        if (dealCurrentState(-1, false) == STATE_GETING || dealCurrentState(-1, false) == STATE_PREPARING) {
            return;
        }
        pausePlayer();
        getICloudMediaOperator().getNextMedia(this, new GetMediaCallback());
    }

    private void callGetPrevMedia() {
        if (dealCurrentState(-1, false) == STATE_GETING || dealCurrentState(-1, false) == STATE_PREPARING) {
            return;
        }
        pausePlayer();
        getICloudMediaOperator().getPrevMedia(this, new GetMediaCallback());
    }

    /**
     * Records the aim and reads the operator's network state and tag. For fetch and start aims, it
     * returns early while fetching or preparing. It pauses on tag 0, and on tag 1 for a track that
     * is not local and has no recorded data-usage answer. It then stores the network state and
     * dispatches through callByAim, or loads the first media for CHECK_AIM_NO.
     */
    private void checkNet(int aim) {
        currentAim = aim;

        boolean hasNetwork = getICloudMediaOperator().getNetworkState();
        int tag = getICloudMediaOperator().getNetworkTag();

        LogUtil.i(TAG, "networkState:" + hasNetwork + " networkTag:" + tag + " aim:" + aim);
        if (aim == CHECK_AIM_CURRENT || aim == CHECK_AIM_NEXT || aim == CHECK_AIM_PREV || aim == CHECK_AIM_STARTPLAYER) {
            if (dealCurrentState(-1, false) == STATE_GETING || dealCurrentState(-1, false) == STATE_PREPARING) {
                return;
            } else if (tag == 0) {
                pausePlayer();
            } else if (tag == 1 && !isPlayFromLocal()) {
                if (currentMedia != null && !isCurShowed4gDiaglog(currentMedia.getFileID())) {
                    pausePlayer();
                }
            }
        }

        if (!hasNetwork || tag == -1) {
            Log.w("player", "networkState:disconnected");
        }
        if (hasNetwork) {
            setCurrentNetworkState(tag);
        } else {
            setCurrentNetworkState(-1);
        }

        if (aim == CHECK_AIM_NO) {
            if (currentMedia == null) {
                callGetCurrentMedia();
            }
        } else if (aim == CHECK_AIM_STARTPLAYER || aim == CHECK_AIM_NEXT || aim == CHECK_AIM_PREV || aim == CHECK_AIM_CURRENT || aim == CHECK_AIM_STARTPLAYER_SEEKTO) {
            if (hasNetwork) {
                if (tag == 0 || tag == 1) {
                    // Both branches give tag here, because setCurrentNetworkState(tag) ran just
                    // above on the same online path.
                    if (onlineState == 0 || onlineState == 1) {
                        onlineState = tag;
                    } else {
                        onlineState = currentNetworkState;
                    }
                } else {
                    onlineState = tag;
                }
                callByAim(aim);
            } else {
                // Since && binds tighter than ||, this reads as (start-player aim and a ready
                // state) or the seek aim. Offline, only an already prepared track can resume;
                // fetching the next, previous or current track shows the no-network toast.
                if (aim == CHECK_AIM_STARTPLAYER && (dealCurrentState(-1, false) == STATE_PREPARED || dealCurrentState(-1, false) == STATE_PAUSE || dealCurrentState(-1, false) == STATE_COMPLETE || dealCurrentState(-1, false) == STATE_PLAYING) || aim == CHECK_AIM_STARTPLAYER_SEEKTO) {
                    callByAim(aim);
                } else {
                    ToastUtil.showDefaultToast(AudioPlayActivity.this, "网络不可用，请检查你的网络设置！");
                    LogUtil.i(TAG, "MSG_WHAT_LOADFILE_ERROR 网络不可用2");
                }

            }
        }
    }

    /**
     * Turns an aim into an action. Start-player with onlineState 0 or 1 must pass the wifi-only
     * check and then starts from PAUSE, COMPLETE or PREPARED. With any other onlineState it starts
     * only from PAUSE or COMPLETE. The seek aim always calls startPlayer, and the others fetch
     * media.
     */
    private void callByAim(int aim) {
        if (aim == CHECK_AIM_NO) {
        } else if (aim == CHECK_AIM_STARTPLAYER) {
            if (onlineState == 0 || onlineState == 1) {
                if (checkWithNetworkState()) {
                    if (currentState == STATE_PAUSE || currentState == STATE_COMPLETE || currentState == STATE_PREPARED) {
                        startPlayer();
                    }
                }
            } else {
                if (currentState == STATE_PAUSE || currentState == STATE_COMPLETE) {
                    startPlayer();
                }
            }
        } else if (aim == CHECK_AIM_STARTPLAYER_SEEKTO) {
            startPlayer();
        } else if (aim == CHECK_AIM_NEXT) {
            callGetNextMedia();
        } else if (aim == CHECK_AIM_PREV) {
            callGetPrevMedia();
        } else if (aim == CHECK_AIM_CURRENT) {
            callGetCurrentMedia();
        }
    }

    /**
     * Status 7 from the share operation moves on to the share-to-group flow; other statuses are
     * ignored here.
     */
    class ShareCallback implements ICloudMediaOperator.CallBack {

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }
            if (status == 7) {
                queryIsJoinGroup();
            }
        }
    }

    /**
     * Needs between 1 and 200 models, with a toast for each limit, and shows the loading status
     * before handing the list to the bottom bar's group item. showGifLoadingView(false) in
     * handleStateMessage, or the close-loading broadcast, hides it again.
     */
    public void queryIsJoinGroup() {
        if (models == null || models.size() <= 0) {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
            return;
        }

        if (models != null && models.size() > 200) {
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.share_group_tip));
            return;
        }
        showGifLoadingView(true);
        BottomBarParameter parameter = bottomBarParamBuilder.withIFileManagerLogic(mFileManagerLogic).withPageType(BottomBarParameter.PageType.cloud).withBases(models).build();
        bottomBarHelper.clickItem(ItemType.GROUP, parameter);
    }

    /**
     * On status 0 the item is gone, so the activity shows the success toast and closes.
     */
    class DeleteCallback implements ICloudMediaOperator.CallBack {

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }
            if (status == 0) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, getString(R.string.nd_delete_success));
                AudioPlayActivity.this.finish();
            }
        }

    }

    private boolean isDowned(CloudFileInfoModel model) {
        return DownloadOperationPre.isDowned(this, model);
    }

    /**
     * Hides the loading view for any result. On status 0 the tag is the downloaded file's local
     * path. It is stored on the media, the download item is refreshed, and playback preparation
     * starts unless the player is already prepared.
     */
    class DownloadCallback implements ICloudMediaOperator.CallBack {

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }
            if (!isFinishing() && loadingView != null && loadingView.isShowing()) {
                loadingView.hideLoading();
            }

            if (status == 0 && currentMedia != null) {
                currentMedia.setLocalPath(tag);
                secondBar.updateItem(DownloadOperationPre.getItem(AudioPlayActivity.this, currentMedia));
                if (!isMediaPrepared) {
                    parseCloudMedia();
                }
            }
        }
    }

    /**
     * Performs only the teardown check and otherwise ignores the copy result.
     */
    class CopyCallback implements ICloudMediaOperator.CallBack {

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }
        }
    }


    /**
     * Status 0 pauses and closes the player.
     */
    class DeleteShareCallback implements ICloudMediaOperator.CallBack {

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }
            if (status == 0) {
                pausePlayer();
                finish();
            }
        }

    }

    /**
     * Handles media fetch results. Statuses 1, 9, 10 and 11 show the item when data came back,
     * close the activity when it did not (except 11), and always post a load error carrying the
     * status. Status 0 sets the item up and starts or downloads it. Statuses 4 and 9149, and
     * 200000409, skip to the next track. Status 8 shows a toast, and 2 or 3 are ignored.
     */
    class GetMediaCallback implements ICloudMediaOperator.CallBack {
        private long startTimePersonalCloud = 0L;

        @Override
        public void onOpResult(int status, String tag, Object data) {
            if (invalidCallBack) {
                return;
            }

            if (status == 1 || status == 9 || status == 10 || status == 11) {

                if (data != null && data instanceof CloudMedia) {
                    CloudMedia mediaTemp = (CloudMedia) data;
                    initAudioDataView(mediaTemp);
                } else if (status != 11) {
                    actFinish();
                }

                Message msg = controlHandler.obtainMessage();
                msg.what = MSG_WHAT_LOADFILE_ERROR;
                msg.arg1 = status;
                controlHandler.sendMessage(msg);
            } else if (status == 2 || status == 3) {
                return;
            } else if (status == 0) {

                if (data != null && data instanceof CloudMedia) {

                    initSecondBar();

                    CloudMedia media = (CloudMedia) data;
                    // models holds only the media loaded last.
                    // Share-to-group and the bottom bar items are built from it.
                    if (models == null) {
                        // Creates the list on first use and refills it with only the new item.
                        models = new ArrayList<>();
                    }
                    models.clear();
                    currentMedia = BeanUtils.turnCloudMediaToCloudFile(media);
                    currentMedia.setFirst(media.isFirst());
                    currentMedia.setLast(media.isLast());
                    models.add(currentMedia);

                    // The title's more button is shown for every entry type except 1 and 9, and
                    // not for decompressed files.
                    if (entryType != 1 && entryType != 9 && !isDecompression) {
                        controlHandler.sendEmptyMessage(MSG_SHOW_MORE);
                    }

                    secondBar.update(BottomBarItemPre.getAudioItems(models, bottomItemType, isCreater, isDecompression, rightsUtil));
                    secondBar.updateItem(DownloadOperationPre.getItem(AudioPlayActivity.this, currentMedia));


                    // A named item refreshes the title, labels and thumbnail, and resetParma
                    // zeroes duration and position for the new track.
                    if (currentMedia != null && !TextUtils.isEmpty(currentMedia.getName())) {
                        controlHandler.sendEmptyMessage(MSG_WHAT_RESET);

                        resetParma();
                    }
                    // A remote item that has no presentation URL, no local file and no finished
                    // download must be downloaded first. On a mobile network for entry 0, 6 or 8,
                    // without earlier consent or free-flow rights, the user is asked once per
                    // file. A size under 5 * 1024 * 1024 = 5242880, in the units getSize returns,
                    // downloads with the loading view, and DownloadCallback then prepares
                    // playback. A larger one is not played, and with more than one media the
                    // player skips after 3000 ms.
                    if (currentMedia != null && TextUtils.isEmpty(currentMedia.getPresentURL()) && !isPlayFromLocal() && !isDowned(currentMedia)) {
                        int entry = entryType;
                        if ((0 == entry || 6 == entry || 8 == entry) && !isAllow4gPlay && NetworkUtil.isMobileNet(AudioPlayActivity.this)) {
                            if (!isCurShowed4gDiaglog(currentMedia.getFileID()) && !FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                                showConfirm4gDialogWhenDowload(media);
                                return;
                            }
                        }
                        if (currentMedia.getSize() < 5 * 1024 * 1024) {
                            showLoadingView();
                            getICloudMediaOperator().download(AudioPlayActivity.this, media, new DownloadCallback(), true);
                        } else {
                            if (((RealOperator) getICloudMediaOperator()).getMediaCounts() > 1) {
                                ToastUtil.showDefaultToast(AudioPlayActivity.this, "转码中，正在切换下一首");
                                controlHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_NEXT, 3000);
                            } else {
                                ToastUtil.showDefaultToast(AudioPlayActivity.this, "转码中");
                            }
                        }
                    } else {
                        parseCloudMedia();
                    }
                } else {
                    actFinish();
                }
            } else if (status == 4) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "音乐被删除，自动跳到下一首");
                checkNet(CHECK_AIM_NEXT);
            } else if (status == 9149) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "音乐被删除，自动跳到下一首");
                checkNet(CHECK_AIM_NEXT);
            } else if (200000409 == status) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.play_audio_error);
                checkNet(CHECK_AIM_NEXT);
            } else if (status == 8) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "没有可播放的音频文件");
            }
        }

    }

    /**
     * Picks the done icon when the text matches a success string and the fault icon when it
     * matches a failure string, with no icon otherwise, then shows the dialog and returns it.
     */
    protected Dialog showCollectProgressDialog(String showText) {
        Dialog progress;
        Drawable drawable = null;
        if (getString(com.chinamobile.mcloud.R.string.collect_success_tip).equals(showText) || getString(com.chinamobile.mcloud.R.string.cancel_collect_success_tip).equals(showText)) {
            drawable = getResources().getDrawable(com.chinamobile.mcloud.R.drawable.cleandone_icon);
        } else if (getString(com.chinamobile.mcloud.R.string.add_collect_fail).equals(showText)
                || getString(com.chinamobile.mcloud.R.string.collect_fail_tip).equals(showText)
                || getString(com.chinamobile.mcloud.R.string.cancel_collect_fail_tip).equals(showText)) {
            drawable = getResources().getDrawable(com.chinamobile.mcloud.R.drawable.cleanfault_icon);
        }
        progress = new MCloudProgressDialog(this, showText, drawable, true);
        progress.show();
        return progress;
    }

    /**
     * Dismisses the given dialog 1500 ms later on the activity's handler.
     */
    private void closeDialog(final MCloudProgressDialog collectDialog) {
        Handler handler = getHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Same item setup as the status 0 path without starting playback. The error statuses use it so
     * the bar and title still show the failing item.
     */
    private void initAudioDataView(CloudMedia media) {
        initSecondBar();
        if (models == null) {
            models = new ArrayList<>();
        }
        models.clear();
        currentMedia = BeanUtils.turnCloudMediaToCloudFile(media);

        currentMedia.setFirst(media.isFirst());
        currentMedia.setLast(media.isLast());
        models.add(currentMedia);

        if (entryType != 1 && entryType != 9 && !isDecompression) {
            controlHandler.sendEmptyMessage(MSG_SHOW_MORE);
        }
        secondBar.update(BottomBarItemPre.getAudioItems(models, bottomItemType, isCreater, isDecompression, rightsUtil));
        secondBar.updateItem(DownloadOperationPre.getItem(AudioPlayActivity.this, currentMedia));

        if (currentMedia != null && !TextUtils.isEmpty(currentMedia.getName())) {
            controlHandler.sendEmptyMessage(MSG_WHAT_RESET);

            resetParma();
        }

    }

    private void initSecondBar() {
        secondBar.setVisibility(View.VISIBLE);   // filled with the loaded media's actions right after
        // Builder and helper are created on first use and then reused by every bar and menu action
        // in this activity.
        if (bottomBarParamBuilder == null) {
            bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        }
        if (bottomBarHelper == null) {
            bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        }
    }

    /**
     * Chooses the data source in order of preference: the presentation URL, then its H variant,
     * then its L variant, or null. Playback is prepared only after the wifi-only check passes. Off
     * wifi, a non-local track without mobile-data consent is then paused.
     */
    private void parseCloudMedia() {

        if (currentMedia.getPresentURL() != null && !"".equals(currentMedia.getPresentURL())) {
            audioPath = currentMedia.getPresentURL();
        } else if (currentMedia.getPresentHURL() != null && !"".equals(currentMedia.getPresentHURL())) {
            audioPath = currentMedia.getPresentHURL();
        } else if (currentMedia.getPresentLURL() != null && !"".equals(currentMedia.getPresentLURL())) {
            audioPath = currentMedia.getPresentLURL();
        } else {
            audioPath = null;
        }

        if (!checkWithNetworkState()) {
            return;
        }
        dealWaitPlayMedia(true, true);
        prepareMedia();
        if (!NetworkUtil.isWifi(this)) {
            if (isPlayFromLocal()) {
                return;
            }
            if (!isAllow4gPlay) {
                pausePlayer();
            }
        }
    }


    /**
     * Passes when the wifi-only setting is off, or when on wifi or playing a local file. Otherwise
     * it opens the cellular confirm dialog and returns false, so the caller stops until the user
     * chooses.
     */
    private boolean checkWithNetworkState() {
        if (!ConfigUtil.getTransWifi(this)) {
            return true;
        }

        if (NetworkUtil.isWifi(this) || isPlayFromLocal()) {
            return true;
        } else {
            showTrans4gConfirmDialog();
            return false;
        }
    }

    /**
     * True only for a non-empty local path whose file exists.
     */
    private boolean isPlayFromLocal() {
        if (currentMedia != null && !TextUtils.isEmpty(currentMedia.getLocalPath()) && new File(currentMedia.getLocalPath()).exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Presence of the key is what counts; the stored boolean is not read.
     */
    private boolean isCurShowed4gDiaglog(String fileId) {
        if (isShowed4gMap.containsKey(fileId)) {
            return true;
        } else {
            return false;

        }
    }

    private void putCurShowed4gState(String fileId, boolean flag) {
        isShowed4gMap.put(fileId, flag);
    }

    /**
     * Next and previous are debounced by isFastClick, and with a single media they show a first or
     * last toast instead. Play is ignored without media or while loading. A selected button
     * pauses. An unselected one must pass the wifi-only check, and then fetches, resumes through
     * checkNet, or prepares, depending on the state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.chinamobile.mcloud.R.id.play_ctrl_next) {
            if (isFastClick()) {
                return;
            }
            if (((RealOperator) getICloudMediaOperator()).getMediaCounts() == 1) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, getString(R.string.is_the_last_music));
            } else {
                checkNet(CHECK_AIM_NEXT);
            }
        } else if (id == com.chinamobile.mcloud.R.id.play_ctrl_play) {
            if (currentMedia == null) {
                return;
            }
            if (isLoadingData) {
                return;
            }
            if (!v.isSelected()) {
                if (checkWithNetworkState()) {
                    if (currentState == STATE_NO_MEDIA) {
                        callGetCurrentMedia();
                    } else if (currentState == STATE_PAUSE || currentState == STATE_PREPARED || currentState == STATE_COMPLETE) {
                        checkNet(CHECK_AIM_STARTPLAYER);
                    } else {
                        dealWaitPlayMedia(true, true);
                        prepareMedia();
                    }
                }

            } else {
                pausePlayer();
            }
        } else if (id == com.chinamobile.mcloud.R.id.play_ctrl_prev) {
            if (isFastClick()) {
                return;
            }
            if (((RealOperator) getICloudMediaOperator()).getMediaCounts() == 1) {
                ToastUtil.showDefaultToast(AudioPlayActivity.this, getString(R.string.is_the_first_music));
            } else {
                checkNet(CHECK_AIM_PREV);
            }
        } else if (id == com.chinamobile.mcloud.R.id.title_back || id == com.chinamobile.mcloud.R.id.title_back_iv) {
            actFinish();
        } else if (id == com.chinamobile.mcloud.R.id.ss_audio_more) {
            showNewPopMenu(v, currentMedia);
        }
    }


    /**
     * Syncs hasCollect with the item's collection flag first, so the menu offers the right collect
     * label. Clicks are dispatched by bottomItemType. The window is 1/2.5 of the screen width; for
     * example, 1080 pixels gives 432.
     */
    public void showNewPopMenu(View v, final CloudFileInfoModel bean) {
        if (bean != null) {
            if (bean.getCollectionFlag() == 1) {
                hasCollect = true;
            } else {
                hasCollect = false;
            }
        }
        final List<MenuPopWindowBean> popMenuItems = getMenuItems(bottomItemType);
        newMenuPopwindow = new NewMenuPopwindow(this, com.chinamobile.mcloud.R.style.popwin_anim_down_style, popMenuItems);
        newMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                newMenuPopwindow.dismiss();
                MenuPopWindowBean item = popMenuItems.get(arg2);
                switch (bottomItemType) {
                    case MENU_TYPE_CLOUD:
                        handleCloudItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_GROUP:
                    case MENU_TYPE_GROUP_CATALOG_PREVIEW:
                        handleGroupItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_SAFE_BOX:
                        handleSafeBoxItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_SUBSCRIPTION:
                        handleCloudItemClick(item.getId(), bean);
                        break;
                    default:
                        // Types not listed never reach here, because getMenuItems has already
                        // thrown for them when the menu was built.
                        throw new IllegalArgumentException("不支持类型");
                }

            }
        });
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int width = (int) (screenWidth / 2.5);
        newMenuPopwindow.setWindowWidth(width);
        newMenuPopwindow.setIndicatorPosition(2);
        newMenuPopwindow.setDefaultItemColor(ContextCompat.getColor(this, R.color.title_sub_text_color));
        int contentPaddingLeft = getResources().getDimensionPixelSize(com.chinamobile.mcloud.R.dimen.title_back_icon_padding_left) / 3;
        newMenuPopwindow.showPopupWindow(v, -contentPaddingLeft, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * Same dispatch as showNewPopMenu without syncing hasCollect, in a window one third of the
     * screen width; for example, 1080 pixels gives 360.
     */
    public void showPopMenu(View v, final CloudFileInfoModel bean) {
        final List<MenuPopWindowBean> popMenuItems = getMenuItems(bottomItemType);
        menuPopwindow = new MenuPopwindow(this, com.chinamobile.mcloud.R.style.popwin_anim_down_style, popMenuItems);
        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                menuPopwindow.dismiss();
                MenuPopWindowBean item = popMenuItems.get(arg2);
                switch (bottomItemType) {
                    case MENU_TYPE_CLOUD:
                        handleCloudItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_GROUP:
                    case MENU_TYPE_GROUP_CATALOG_PREVIEW:
                        handleGroupItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_SAFE_BOX:
                        handleSafeBoxItemClick(item.getId(), bean);
                        break;
                    case MENU_TYPE_SUBSCRIPTION:
                        handleCloudItemClick(item.getId(), bean);
                        break;
                    default:
                        throw new IllegalArgumentException("不支持类型");
                }
            }
        });
        int marginRight = getResources().getDimensionPixelSize(com.chinamobile.mcloud.R.dimen.common_title_btn_left_padding);
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        menuPopwindow.setWindowWidth(windowWidth / 3);
        menuPopwindow.setTriangleIvPosition(11, 0, 0, marginRight, 0);
        int contentPaddingLeft = getResources().getDimensionPixelSize(com.chinamobile.mcloud.R.dimen.title_back_icon_padding_left) / 3;
        menuPopwindow.showPopupWindow(v, -contentPaddingLeft, 0, Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * Any bottom item type other than the five menu constants throws, so the menu cannot be opened
     * for it.
     */
    private List<MenuPopWindowBean> getMenuItems(int type) {
        switch (type) {
            case MENU_TYPE_CLOUD:
                return getCloudMenuItems();
            case MENU_TYPE_SAFE_BOX:
                return getSafeBoxMenuItems();
            case MENU_TYPE_GROUP:
                return getGroupMenuItems();
            case MENU_TYPE_GROUP_CATALOG_PREVIEW:
                return getGroupCatalogPreviewMenuItems();
            case MENU_TYPE_SUBSCRIPTION:
                return getSubscriptionMenuItems();
            default:
                throw new IllegalArgumentException("不支持类型");
        }
    }

    /**
     * Each string resource ID serves both as the item ID and as its label, so the click handlers
     * switch on resource IDs.
     */
    @NonNull
    private List<MenuPopWindowBean> updateMoreItems(int[] ids) {
        List<MenuPopWindowBean> list = new ArrayList<>();
        for (int id : ids) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setId(id);
            bean.setLabel(getString(id));
            bean.setSelected(false);
            list.add(bean);
        }
        return list;
    }

    /**
     * Values compared against bottomItemType by getMenuItems and by the two menus' click dispatch.
     */
    private static final int MENU_TYPE_CLOUD = 0;
    private static final int MENU_TYPE_SAFE_BOX = 1;
    private static final int MENU_TYPE_GROUP = 2;
    private static final int MENU_TYPE_GROUP_CATALOG_PREVIEW = 4;
    private static final int MENU_TYPE_SUBSCRIPTION = 5;

    /**
     * A received share offers only details, and a sent share adds rename. Everything else gets the
     * collect toggle, rename, details and move into the safe box, and hasCollect decides which
     * collect label appears.
     */
    private List<MenuPopWindowBean> getCloudMenuItems() {
        int[] menuItem;
        if (currentMedia != null && currentMedia.isRecShare()) {
            menuItem = new int[]{R.string.file_operation_menu_detail_info};
        } else if (currentMedia != null && currentMedia.isSentShare()) {
            menuItem = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        } else {
            if (hasCollect) {
                menuItem = new int[]{com.chinamobile.mcloud.R.string.file_cacel_collect, R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in};
            } else {
                menuItem = new int[]{com.chinamobile.mcloud.R.string.file_collect, R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in};
            }
        }
        return updateMoreItems(menuItem);
    }

    private List<MenuPopWindowBean> getSafeBoxMenuItems() {
        int[] menuItem = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        return updateMoreItems(menuItem);
    }

    /**
     * Role 3 gets details only; every other role can also rename.
     */
    private List<MenuPopWindowBean> getGroupMenuItems() {
        int[] menuItem;
        if (rightsUtil.getRole() == 3) {
            menuItem = new int[]{R.string.file_operation_menu_detail_info};
        } else {
            menuItem = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        }
        return updateMoreItems(menuItem);
    }

    private List<MenuPopWindowBean> getGroupCatalogPreviewMenuItems() {
        int[] menuItem;
        if (rightsUtil.getRole() == 3) {
            menuItem = new int[]{R.string.file_operation_menu_detail_info};
        } else {
            menuItem = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        }
        return updateMoreItems(menuItem);
    }

    private List<MenuPopWindowBean> getSubscriptionMenuItems() {
        int[] menuItem = new int[]{R.string.file_operation_menu_detail_info};
        return updateMoreItems(menuItem);
    }

    /**
     * Rename needs network and login. On success, the callback's object is the new name. It
     * updates the item, title and center label, and broadcasts the renamed item to other safe-box
     * screens. Details use safeBoxPath plus the file name as the shown path.
     */
    private void handleSafeBoxItemClick(int id, final CloudFileInfoModel bean) {
        switch (id) {
            case R.string.file_operation_menu_rename:
                if (NetworkUtil.checkNetwork(this) && GlobalConfig.getInstance().isLogined(this)) {
                    renameDialog = FileOperationBarUtil.getInstance().showRenameDialog(this, bean, new FileOperationBarUtil.RenameDialogCallBack() {
                        @Override
                        public void onRenameFolder(CloudFileInfoModel model, String newName) {
                        }

                        @Override
                        public void onRenameFile(CloudFileInfoModel renamedModel, String newName) {
                            SafeBoxFileOperation.getInstance().renameContent(UserData.getInstance(getApplicationContext()).getUserNumber(), renamedModel.getFileID(), newName, new BaseFileOperation.BaseFileCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    showMsg(FileManager.getFileManagerTip(318767111));
                                    dismissDialog(renameDialog);
                                    String newName = (String) o;
                                    bean.setName(newName);
                                    bean.setUpdateTime(System.currentTimeMillis());
                                    setTitle(newName);
                                    view_center_name.setText(newName);
                                    LocalBroadcastManager.getInstance(getApplicationContext())
                                            .sendBroadcast(new Intent("RENAME_FROM_SAFE_BOX_SUCCEED")
                                                    .putExtra("RENAME_FROM_SAFE_BOX_SUCCEED", bean));
                                }

                                @Override
                                public void onWeakNetError(Object o) {
                                    dismissDialog(renameDialog);
                                }

                                @Override
                                public void onError(Object err) {
                                    dismissDialog(renameDialog);
                                }
                            });
                        }

                        @Override
                        public void onRenameCancel() {

                        }
                    });
                } else {
                    showMsg(R.string.cloud_home_page_no_network_hint);
                }
                break;
            case R.string.file_operation_menu_detail_info:
                bean.setFullPathName(safeBoxPath + "/" + bean.getName());
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(bean).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;

        }
    }

    /**
     * Rename follows the same role rules as group delete, and the rename event is recorded
     * whatever the outcome. Details build the path from the catalog name path.
     */
    private void handleGroupItemClick(int id, final CloudFileInfoModel bean) {
        switch (id) {
            case R.string.file_operation_menu_rename:
                if (rightsUtil != null) {
                    if (rightsUtil.isRenameAble(bean)) {
                        if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(bean)) {
                            CommonDialogUtil.showGroupShareListOprationDialog(AudioPlayActivity.this, "分享者仅支持重命名自己上传的文件，确定重命名？", new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    showGroupFileRenameDialog(bean);
                                }
                            });
                        } else {
                            showGroupFileRenameDialog(bean);
                        }
                    } else if (rightsUtil.getRole() == 2) {
                        CommonDialogUtil.showGroupShareOprationDialog(AudioPlayActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "重命名"));
                    }
                }
                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Rename").finishSimple(this, true);
                break;
            case R.string.file_operation_menu_detail_info:
                bean.setFullPathName(currentCatalogFullNamePath + "/" + bean.getName());
                // The full path is hidden for entry types 4 and 8, or when the caller asked to
                // hide it.
                boolean hideFullPath = entryType == 4
                        || entryType == 8
                        || isHideFullPath;
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(bean).withIsHideFullPath(hideFullPath).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;

        }
    }


    /**
     * Cloud menu actions. The collect item sends add or cancel depending on hasCollect and records
     * the matching event; move-in needs the bottom bar helper.
     */
    private void handleCloudItemClick(int id, CloudFileInfoModel bean) {
        switch (id) {
            case R.string.file_operation_menu_rename:
                showBottomBarRenameDialog(bean, BottomBarParameter.PageType.cloud, true);
                break;
            case R.string.file_operation_menu_detail_info:
                boolean isHideFullPath = entryType == 4
                        || entryType == 8;
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(bean).withIsHideFullPath(isHideFullPath).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;
            case R.string.file_operation_menu_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(this, true);
                break;
            case com.chinamobile.mcloud.R.string.file_collect:
            case com.chinamobile.mcloud.R.string.file_cacel_collect: {
                String record;
                if (hasCollect) {
                    List<CloudFileInfoModel> cancelList = new ArrayList<CloudFileInfoModel>();
                    cancelList.add(bean);
                    cancelCollect(cancelList);
                    record = "Android.Personal.CancelCollectBtn";
                } else {
                    List<CloudFileInfoModel> addList = new ArrayList<CloudFileInfoModel>();
                    addList.add(bean);
                    addCollect(addList);
                    record = "Android.Personal.CollectBtn";
                }
                RecordPackage collectRecord = RecordPackageUtils.getInstance().get(record);
                collectRecord.builder().setDefault(AudioPlayActivity.this).setOther("key: Type value: 2");
                collectRecord.finish(true);
                break;
            }
            case R.string.file_operation_menu_safe_in:
                if (bottomBarHelper != null) {
                    List<CloudFileInfoModel> models = new ArrayList<>();
                    models.add(bean);
                    clickMoveSafeBox(models);
                }
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * The target path joins the catalog ID path and the file ID with a slash before the group
     * rename request is sent.
     */
    private void showGroupFileRenameDialog(final CloudFileInfoModel file) {
        BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(file).withRenameListener(new RenameAction.RenameConfirmListener() {
            @Override
            public void onConfirm(CloudFileInfoModel model, String newName) {
                String catalogID = file.getFileID();
                String catalogPath = currentCatalogFullIdPath + "/" + catalogID;
                renameFileFromGroup(catalogID, newName, catalogPath);
            }
        }).build();
        bottomBarHelper.clickItem(ItemType.RENAME, parameter);
    }

    /**
     * Does nothing without the group helper. On result code "0" the views and the stored media
     * take the new name on the handler, and other screens are told through MessageCenter and two
     * local broadcasts. Any other code goes through onError. A null output or result ends quietly
     * with the rename dialog already closed.
     */
    private void renameFileFromGroup(final String contentId, final String contentName, String catalogPath) {
        if (groupContentNetHelper == null) {
            return;
        }
        groupContentNetHelper.modifyGroupContent(userAccountInfo,
                groupId, contentId, contentName, catalogPath, new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtil.i(TAG, "renameGroupFile succeed");
                        bottomBarHelper.disMissRenameDialog();
                        if (o instanceof ModifyGroupContent) {
                            ModifyGroupContentRsp output = ((ModifyGroupContent) o).output;
                            if (output == null) {
                                return;
                            }
                            Result result = output.result;
                            if (result == null) {
                                return;
                            }
                            final String resultCode = result.resultCode;
                            if ("0".equals(resultCode)) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTitle(contentName);
                                        view_center_name.setText(contentName);
                                        currentMedia.setName(contentName);
                                        Message message = new Message();
                                        message.what = 1409;
                                        MessageCenter.getInstance().sendMessage(message);
                                        ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.group_file_modify_succeed);
                                        LocalBroadcastManager.getInstance(AudioPlayActivity.this)
                                                .sendBroadcast(new Intent("create_new_share_content_success"));
                                        List<String> ids = new ArrayList<>();
                                        ids.add(contentId);
                                        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                                        intent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_RENAME, null, ids, contentName));
                                        LocalBroadcastManager.getInstance(AudioPlayActivity.this).sendBroadcast(intent);

                                    }
                                });
                            } else {
                                onError(resultCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Object err) {
                        LogUtil.i(TAG, "renameGroupFile fail for error");
                        // Callers always pass a string code, either the server error code or the
                        // result code from onSuccess.
                        String errorCode = (String) err;
                        // One code opens the group-disband dialog. Another, only for entry type 6,
                        // opens the no-permission dialog. In both cases the rename dialog is left
                        // open; every other code shows its mapped tip and closes the dialog.
                        if ("1909011503".equals(errorCode)) {
                            CommonDialogUtil.showGroupDisbandDialog(AudioPlayActivity.this);
                            return;
                        } else if (entryType == 6 && TextUtils.equals("1909011543", errorCode)) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CommonDialogUtil.showGroupShareOprationDialog(AudioPlayActivity.this, getResources().getString(R.string.group_share_rename_fail_no_permission));
                                }
                            });
                            return;
                        }
                        ToastUtil.showDefaultToast(AudioPlayActivity.this, ErrorCodeUtil.getModifyGroupFileErrorTips(errorCode));
                        bottomBarHelper.disMissRenameDialog();
                    }

                    @Override
                    public void onWeakNetError(Object err) {
                        LogUtil.i(TAG, "renameGroupFile fail for net error");
                        bottomBarHelper.disMissRenameDialog();
                        ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.cloud_home_page_net_error);
                    }
                });
    }

    /**
     * Keeps the item in renameInfo because the rename success message in handleStateMessage
     * updates that object and the views.
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel renameInfo, BottomBarParameter.PageType sourceType, boolean isShareCloud) {
        this.renameInfo = renameInfo;
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(sourceType).withOptModel(renameInfo)
                .withCurrentPhone(getUserNumber())
                .withIFileManagerLogic(mFileManagerLogic).withIsSearchCloudFiles(isShareCloud).build();
        bottomBarHelper.clickItem(ItemType.RENAME, parameter);
    }

    /**
     * Asks before playing over mobile data. Continue grants consent and then, by aim and state,
     * fetches, resumes through checkNet, prepares or starts. Close withdraws consent and records
     * the file as asked. Back closes the player through onKey.
     */
    private void showConfirm4gDialog(final int aim) {
        if (!canShowConfirmDialog()) {
            return;
        }
        confirmDialog = getICloudMediaOperator().showConfirmDialog(this, "", getString(R.string.music_data_usage_tips), getString(R.string.continue_play), getString(R.string.audio_btn_close), new ICloudMediaOperator.ConfirmDialogCallBack() {

            @Override
            public void submit() {
                confirmDialog.dismiss();
                isAllow4gPlay = true;

                // CHECK_AIM_NO is the only aim that does not record the answer for the current
                // file.
                if (aim != CHECK_AIM_NO) {
                    putCurShowed4gState(currentMedia.getFileID(), true);
                }
                isAllow4gPlay = true;
                if (currentState == STATE_NO_MEDIA) {
                    callGetCurrentMedia();
                } else {
                    if (aim == CHECK_AIM_NO) {
                        callGetCurrentMedia();
                    } else if (aim == CHECK_AIM_STARTPLAYER) {
                        if (currentState == STATE_PAUSE || currentState == STATE_PREPARED || currentState == STATE_COMPLETE) {
                            checkNet(CHECK_AIM_STARTPLAYER);
                        } else {
                            dealWaitPlayMedia(true, true);
                            prepareMedia();
                        }
                    } else {
                        startPlayer();
                    }
                }

            }

            @Override
            public void cancel() {
                isAllow4gPlay = false;
                isLoadingData = false;
                putCurShowed4gState(currentMedia.getFileID(), false);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOnKeyListener(this);
    }

    /**
     * Continue grants consent, records the file as asked and starts the download with the loading
     * view; close withdraws consent and records the file as asked.
     */
    private void showConfirm4gDialogWhenDowload(final CloudMedia cloudMedia) {
        if (!canShowConfirmDialog()) {
            return;
        }
        confirmDialog = getICloudMediaOperator().showConfirmDialog(this, "", getString(R.string.music_data_usage_tips), getString(R.string.continue_play), getString(R.string.audio_btn_close), new ICloudMediaOperator.ConfirmDialogCallBack() {

            @Override
            public void submit() {
                isAllow4gPlay = true;
                showLoadingView();
                putCurShowed4gState(currentMedia.getFileID(), true);
                getICloudMediaOperator().download(AudioPlayActivity.this, cloudMedia, new DownloadCallback(), true);

            }

            @Override
            public void cancel() {
                isAllow4gPlay = false;
                isLoadingData = false;
                confirmDialog.dismiss();
                putCurShowed4gState(currentMedia.getFileID(), false);
            }
        });
        confirmDialog.setOnKeyListener(this);
    }

    /**
     * Continue prepares playback with consent. Close withdraws it and closes the player.
     */
    private void showConfirm4gDialogWhenGotData() {
        if (!canShowConfirmDialog()) {
            return;
        }
        confirmDialog = getICloudMediaOperator().showConfirmDialog(this, "", getString(R.string.music_data_usage_tips), getString(R.string.continue_play), getString(R.string.audio_btn_close), new ICloudMediaOperator.ConfirmDialogCallBack() {

            @Override
            public void submit() {
                dealWaitPlayMedia(true, true);
                prepareMedia();
                isAllow4gPlay = true;
            }

            @Override
            public void cancel() {
                isAllow4gPlay = false;
                isLoadingData = false;
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog.setOnKeyListener(this);
    }

    /**
     * Shown at most once at a time. The operator type passed in is 1 with free-flow rights and 3
     * otherwise. The think-again choice closes the player. The always choice turns the wifi-only
     * setting off and prepares playback, and the remaining choices do nothing here.
     */
    private void showTrans4gConfirmDialog() {
        if (mTICCDialog != null && mTICCDialog.isShowing()) {
            return;
        }
        long operatorType;
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            operatorType = 1L;
        } else {
            operatorType = 3L;
        }
        mTICCDialog = new TransInCellularConfirmDialog(this, R.style.dialog, operatorType);
        mTICCDialog.setCanceledOnTouchOutside(false);
        mTICCDialog.setLetMeThinkAgainListener(() -> {
            isAllow4gPlay = false;
            isLoadingData = false;
            finish();
        });
        mTICCDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(AudioPlayActivity.this, false);
                dealWaitPlayMedia(true, true);
                prepareMedia();
                isAllow4gPlay = true;
            }

            @Override
            public void onOnlyWiFiClick() {

            }

            @Override
            public void onOnlyThisOnceClick() {

            }

            @Override
            public void cancel() {
            }
        });
        if (!mTICCDialog.isShowing()) {
            mTICCDialog.show();
        }
    }


    /**
     * The move-in progress dialog opens only after every check passes; the safe-box move-in result
     * cases in handleStateMessage drive it forward or dismiss it.
     */
    public void clickMoveSafeBox(List<CloudFileInfoModel> models) {
        BottomBarParameter parameter = bottomBarParamBuilder.withBases(models).withIFileManagerLogic(mFileManagerLogic).withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
            @Override
            public void onCheckPass() {
                showSafeboxMoveProcessDialog();
            }
        }).build();

        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, parameter);
    }

    private void showSafeboxMoveProcessDialog() {
        safeboxMoveInProcessDialog = new FileProgressDialog(this, 1);
        if (!isFinishing() && !safeboxMoveInProcessDialog.isShowing()) {
            safeboxMoveInProcessDialog.show();
        }
    }

    /**
     * Needs network and login. The current item goes into targetMoveOutList, which the move-out
     * branch of onActivityResult later sends and clears.
     */
    private void clickMoveOutBox() {
        if (!NetworkUtil.checkNetwork(this) || !GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.cloud_home_page_no_network_hint);
            return;
        }
        targetMoveOutList.clear();
        targetMoveOutList.add(currentMedia);
        BottomBarParameter parameter = bottomBarParamBuilder.withBases(targetMoveOutList).build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, parameter);
    }

    private ArrayList<CloudFileInfoModel> targetMoveOutList = new ArrayList<>();


    public void dismissMoveOutProgressDialog() {
        if (fileMoveProgressDialog != null && !isFinishing()) {
            fileMoveProgressDialog.dismissDialog();
        }
    }

    public void showMoveOutProgressDialog() {
        if (!isFinishing()) {
            fileMoveProgressDialog = FileMoveProgressDialog.create(this, false)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {

                        @Override
                        public void onComplete() {
                            dismissMoveOutProgressDialog();
                        }
                    }).show();

        }
    }

    public void updateMoveOutProgress() {
        if (fileMoveProgressDialog != null && !isFinishing()) {
            fileMoveProgressDialog.autoIncreaseProgress();
        }
    }


    /**
     * After confirmation a progress dialog opens and the group delete is sent. On code "0" the
     * dialog runs to completion, other screens are notified, the item is removed from the local
     * group file store on a background thread, and the activity closes. The dialog still opens
     * when the helper is null, and then nothing is sent.
     */
    private void deleteFromGroupFile() {
        CommonDialogUtil.showDeleteDialog(AudioPlayActivity.this, getString(R.string.warning_title),
                getString(R.string.group_file_delete_dialog_content_tip), new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {

                        final ArrayList<CloudFileInfoModel> deleteList = new ArrayList<>();
                        deleteList.add(currentMedia);
                        if (deleteFileProDialog != null) {
                            deleteFileProDialog.dismiss();
                        }
                        deleteFileProDialog = new FileProgressDialog(AudioPlayActivity.this, 0);
                        deleteFileProDialog.show();
                        if (groupContentNetHelper == null) {
                            return;
                        }
                        groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId,
                                currentCatalogFullIdPath, deleteList, new BaseFileOperation.BaseFileCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        if (o instanceof DeleteGroupCatalogContent) {
                                            String resultCode = ((DeleteGroupCatalogContent) o).output.result.resultCode;
                                            if ("0".equals(resultCode)) {
                                                if (deleteFileProDialog != null) {
                                                    deleteFileProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                                        @Override
                                                        public void onProcessCompleted() {
                                                        }
                                                    });
                                                    deleteFileProDialog.startProgress();

                                                }
                                                Message message = new Message();
                                                message.what = 1384;
                                                message.obj = currentMedia;
                                                MessageCenter.getInstance().sendMessage(message);
                                                ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.nd_delete_success);
                                                LocalBroadcastManager.getInstance(AudioPlayActivity.this)
                                                        .sendBroadcast(new Intent("create_new_share_content_success"));

                                                ThreadRunner.runInThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        GroupFileDao groupFileDao = GroupFileDao.getInstance(CCloudApplication.getContext(), userAccountInfo.accountName);
                                                        if (groupFileDao != null) {
                                                            groupFileDao.deleteGroupFiles(groupId, deleteList);
                                                        }
                                                    }
                                                });


                                                finish();
                                            } else {
                                                onError(resultCode);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Object errorCode) {
                                        if (deleteFileProDialog != null) {
                                            deleteFileProDialog.dismiss();
                                        }

                                        // Error codes map to the group-disband dialog, the
                                        // no-permission dialog for entry type 6 only, or a mapped
                                        // toast.
                                        if ("1909011503".equals(errorCode)) {
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonDialogUtil.showGroupDisbandDialog(AudioPlayActivity.this);
                                                }
                                            });
                                        } else if (entryType == 6 && "1909011543".equals(errorCode)) {
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonDialogUtil.showGroupShareOprationDialog(
                                                            AudioPlayActivity.this,
                                                            getResources().getString(R.string.group_share_delete_fail_no_permission));
                                                }
                                            });
                                        } else {
                                            ToastUtil.showDefaultToast(AudioPlayActivity.this,
                                                    ErrorCodeUtil.getDeleteGroupFileErrorTips((String) errorCode));
                                        }
                                    }

                                    @Override
                                    public void onWeakNetError(Object err) {
                                        if (deleteFileProDialog != null) {
                                            deleteFileProDialog.dismiss();
                                        }
                                        ToastUtil.showDefaultToast(AudioPlayActivity.this,
                                                R.string.cloud_home_page_net_error);
                                    }
                                });

                    }
                });
    }

    /**
     * One-option sheet; only position 0, the permanent delete, triggers doDelete, and the sheet
     * cannot be cancelled.
     */
    private void deleteFromSafeBox() {
        AlertDialogFactory.createFactory(this)
                .getOperationDialog(getString(R.string.dialog_safe_box_delete_title_hint),
                        Arrays.asList(new OperationDialog.Bean("永久删除", com.chinamobile.fakit.R.color.pub_color_main, false)),
                        new AbsSheetDialog.OnItemClickListener<OperationDialog.Bean>() {
                            @Override
                            public void onCancel(Dialog dialog) {

                            }

                            @Override
                            public void onClick(Dialog dialog, int position, OperationDialog.Bean bean) {
                                if (position == 0)
                                    doDelete();
                            }
                        }).setCancelable(false);
    }

    /**
     * Deletes the current item from the safe box with a progress dialog. Success broadcasts the
     * deleted IDs and a safe-box delete event, then closes the activity; any failure only clears
     * the list and closes the dialog.
     */
    private void doDelete() {
        String number = ConfigUtil.getPhoneNumber(getApplication());
        targetDeleteList.clear();
        targetDeleteList.add(currentMedia);
        showDeleteProgressDialog();
        SafeBoxFileOperation.getInstance().deleteFilesOrFolders(number, targetDeleteList, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<String> ids = new ArrayList<>();
                for (CloudFileInfoModel item : targetDeleteList) {
                    ids.add(item.getFileID());
                }
                Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                intent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, ids));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                targetDeleteList.clear();
                upDateDeleteProgressDialog();
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "删除成功");
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("DELETE_FROM_SAFE_BOX_SUCCEED"));
                finish();
            }

            @Override
            public void onWeakNetError(Object err) {
                targetDeleteList.clear();
                dismissDeleteProgressDialog();
            }

            @Override
            public void onError(Object err) {
                targetDeleteList.clear();
                dismissDeleteProgressDialog();
            }
        });
    }


    /**
     * The report event is recorded on every tap, but the report itself opens only when the user is
     * online and logged in.
     */
    public void clickReport() {
        RecordPackageUtils.getInstance().get("Android.Share.OnlinePreview.Report").finishSimple(this, true);
        if (UserData.getInstance(getApplicationContext()).isOnlineAndLogined()) {
            new ReportAction(AudioPlayActivity.this, currentMedia, currentMedia.getSharer()).handle();
        }
    }

    /**
     * Without a network only a toast is shown. Code "9615" shows the add-failed dialog, on either
     * path. A "0" result counts as success if at least one item did not fail. For example, one
     * selected item with one failure gives 1 - 1 = 0, so it counts as failure.
     */
    private void addCollect(final List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(com.chinamobile.mcloud.R.string.collect_no_net_tip));
            return;
        }

        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable throwable) {
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.add_collect_fail));
                    if (collectDialog != null) {
                        closeDialog(collectDialog);
                    }
                } else {
                    isCollectSuccess(false);
                }
            }

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult response) {
                if (response != null) {
                    String code = response.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        AddCollectionListRes addCollectionListRes = response.addCollectionListRes;
                        if (addCollectionListRes != null) {
                            FailCollectionList failCollectionList = addCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectionList.failCollectionInfo;
                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        isCollectSuccess(true);
                                    } else {
                                        isCollectSuccess(false);
                                    }
                                } else {
                                    isCollectSuccess(true);
                                }
                            } else {
                                isCollectSuccess(true);
                            }
                        }
                    } else if ("9615".equals(code)) {
                        MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.add_collect_fail));
                        if (collectDialog != null) {
                            closeDialog(collectDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * Success marks the media as collected, updates hasCollect, and asks the personal cloud list
     * to refresh; both outcomes show a dialog that closes after 1500 ms.
     */
    private void isCollectSuccess(boolean isSuccess) {
        if (isSuccess) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            if (currentMedia != null) {
                currentMedia.setCollectionFlag(1);
            }
            hasCollect = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
        }
    }

    /**
     * Any failed call counts as failure. A "0" result counts as success unless every selected item
     * is listed as failed, and a missing result body also counts as success.
     */
    private void cancelCollect(final List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(com.chinamobile.mcloud.R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                isCacelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult response) {
                if (response != null) {
                    String code = response.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        CancelCollectionListRes cancelCollectionListRes = response.cancelCollectionListRes;
                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectionList.failCollectionInfo;
                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        isCacelCollectSuccess(true);
                                    } else {
                                        isCacelCollectSuccess(false);
                                    }
                                } else {
                                    isCacelCollectSuccess(true);
                                }
                            } else {
                                isCacelCollectSuccess(true);
                            }
                        } else {
                            isCacelCollectSuccess(true);
                        }
                    } else {
                        isCacelCollectSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * Mirrors isCollectSuccess: success clears the collection flag and hasCollect and refreshes
     * the personal cloud list.
     */
    private void isCacelCollectSuccess(boolean isSuccess) {
        if (isSuccess) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.cancel_collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            if (currentMedia != null) {
                currentMedia.setCollectionFlag(0);
            }
            hasCollect = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showCollectProgressDialog(getString(com.chinamobile.mcloud.R.string.cancel_collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
        }
    }

    /**
     * Safe-box entries get their own no-network hint; any failure also shows a message before
     * returning false.
     */
    protected boolean isOnlineAndLogined() {
        if (!NetworkUtil.checkNetwork(this)) {
            if (7 == entryType) {
                showMsg(R.string.cloud_home_page_no_network_hint);
            } else {
                showMsg(R.string.transfer_offline_no_operate);
            }
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.activity_filemanager_hint_no_login);
            return false;
        }
        return true;
    }

    /**
     * One loading view is created lazily and reused for every load.
     */
    private void showLoadingView() {
        if (loadingView == null) {
            loadingView = new OldManLoadingView(this);
        }
        loadingView.showLoading("加载中");
    }


    /**
     * True only when the current media has a non-empty local path that exists on disk.
     */
    public boolean localStorageContainFile() {
        if (currentMedia == null) {
            return false;
        }
        String localPath = currentMedia.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            return new File(localPath).exists();
        }
        return false;
    }

    /**
     * Permanent or transient focus loss pauses, and regaining focus starts playback again. Ducking
     * only logs, so playback continues at the same volume.
     */
    private void addListener() {
        if (Build.VERSION.SDK_INT > 7) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        LogUtil.i(TAG, "onAudioFocusChange 永久失去焦点 focusChange:" + focusChange);
                        pausePlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogUtil.i(TAG, "onAudioFocusChange 获得焦点 focusChange:" + focusChange);
                        startPlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        LogUtil.i(TAG, "onAudioFocusChange 短暂失去焦点 暂停音乐 focusChange:" + focusChange);
                        pausePlayer();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        LogUtil.i(TAG, "onAudioFocusChange 短暂失去焦点 降低音量继续播放 focusChange:" + focusChange);
                    } else {
                        LogUtil.i(TAG, "onAudioFocusChange 其他情况 focusChange:" + focusChange);
                    }
                }
            };
        }
    }

    /**
     * Does nothing until initVolume has created mAudioManager in onResume, so only plays after the
     * first resume request focus.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        if (mAudioManager != null) {
            int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.i(TAG, "请求焦点成功");
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogUtil.i(TAG, "请求焦点失败");
            } else {
                LogUtil.i(TAG, "请求焦点其他结果:" + result);
            }
        }
    }

    /**
     * Switches the status layout between its loading and empty states; a missing layout is
     * ignored.
     */
    protected void showGifLoadingView(boolean show) {
        if (layoutMultiStatus != null) {
            if (show) {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.LOADING);
            } else {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        }
    }

    /**
     * The back key closes the player through actFinish, so playback is paused and the player is
     * released before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AudioPlayActivity.class.getName());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                actFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back in any dialog that uses this listener closes the whole player, not just the dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            actFinish();
            return true;
        }
        return false;
    }

    /**
     * Zeroes duration and position for a new track and refreshes the seek bar and time labels.
     */
    private void resetParma() {
        duration = 0;
        currentProgress = 0;
        controlHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIMEVIEW);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Callbacks become valid again on every resume, but only the first resume starts loading
     * media. Volume state is read on each resume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AudioPlayActivity.class.getName());
        super.onResume();
        isShowing = true;
        invalidCallBack = false;
        if (countResume == 0) {
            countResume++;
            checkNet(CHECK_AIM_NO);
        }
        initVolume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Creates the audio manager on first use; at zero stream volume the player is marked muted,
     * and this method never clears that flag.
     */
    private void initVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume == 0) {
            isMute = true;
        }
    }

    /**
     * Sets the music stream volume without showing system UI and keeps isMute and currentVolume in
     * step with it.
     */
    private void updateVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (volume == 0) {
                if (!isMute) {
                    isMute = true;
                }
            } else if (isMute) {
                isMute = false;
            }
            currentVolume = volume;
        }
    }

    /**
     * Invalidates callbacks before pausing, so results that arrive during teardown are ignored.
     * The player is released on a separate thread and the activity finishes without waiting for
     * it.
     */
    private void actFinish() {
        invalidCallBack = true;
        pausePlayer();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                releaseMediaPlayer();
            }
        }, "releaseThread");
        t.start();

        finish();
    }

    /**
     * Sets the title and has the title delegate match the text width.
     */
    private void setTitle(String title) {
        mTitleDelegate.setTitle(title);
        mTitleDelegate.matchTitleTextWidth(false);
    }

    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /**
     * Read-storage requests ask for both read and write storage, and camera asks for camera alone.
     * Any other permission gets generic text and an empty permission list.
     */
    public void storagePermissionTips(String permission) {
        String title = "";
        String content = "";
        String[] permissions = new String[0];
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                break;
        }
        final String[] finalPermissions = permissions;
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(AudioPlayActivity.this, "",
                        REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * A denied storage request is passed to the base class's deny handling for the read-storage
     * permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Registers only for the becoming-noisy broadcast, which pauses playback when audio output
     * leaves the headset.
     */
    private void initHeadSetReceiver() {
        headSetReceiver = new HeadSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        registerReceiver(headSetReceiver, filter);
    }

    private void unInitHeadSetReceiver() {

        if (headSetReceiver != null) {
            unregisterReceiver(headSetReceiver);
        }
    }

    @Override
    protected boolean needStatusBarLightMode() {
        return true;
    }

    /**
     * The cancel button stops the operator download, closes the dialog and re-enables the play
     * button.
     */
    @Override
    protected Dialog showProgressDialog(String msg) {
        final MCloudHeLiuYanProgressDialog progress = new MCloudHeLiuYanProgressDialog(this, msg, false);
        progress.setOnCancelClickListener(new MCloudHeLiuYanProgressDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                getICloudMediaOperator().cancelDownload();
                progress.dismiss();
                isLoadingData = false;
            }
        });
        if (!isFinishing()) {
            progress.show();
        }
        return progress;
    }

    /**
     * Picks the operator kind from the entry type: 1 for the safe box, 2 for groups, and 0 for
     * everything else. It is looked up again on every call.
     */
    private ICloudMediaOperator getICloudMediaOperator() {
        ICloudMediaOperator operatorTemp = null;
        int type = entryType;
        if (type == 7) {
            operatorTemp = RealOperator.getInstance(this, 1);
        } else if (6 == type || 8 == type) {
            operatorTemp = RealOperator.getInstance(this, 2);
        } else {
            operatorTemp = RealOperator.getInstance(this, 0);
        }
        return operatorTemp;
    }

    /**
     * Shares the current item to the family album. Finishing or failing dismisses the dialog, and
     * dismissing it stops a share that is still running.
     */
    private void shareToHeAlbum(final Dialog dialog) {
        List<CloudFileInfoModel> models = new ArrayList<>();
        models.add(currentMedia);
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(models)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onFinish() {
                        if (!isFinishing() && null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError() {
                        if (!isFinishing() && null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, parameter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });
    }


    /**
     * Shows the loading bar only if it is not already up. Cancelling it closes the player, and any
     * exception while showing it is swallowed.
     */
    private void showDialog() {
        if (loadingBar == null || !loadingBar.isShowing()) {
            try {
                loadingBar = getICloudMediaOperator().showProgressDialog(this, "音频加载中，请稍等···", true);
                loadingBar.setCanceledOnTouchOutside(false);

                loadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        actFinish();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismisses the loading bar and the share and copy progress dialogs that are showing.
     */
    private void dismissDialog() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
        if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
            fileProgressDialog.dismiss();
        }
        if (copyFileProDialog != null && copyFileProDialog.isShowing()) {
            copyFileProDialog.dismiss();
        }
    }

    /**
     * The three logic objects come from the base activity by interface, and the collect model
     * serves the add and cancel collection requests.
     */
    private void initLogic() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        shareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);

        model = new CollectMCloudModel();
    }

    /**
     * The close-loading broadcast hides the loading status. A selected group path with a non-empty
     * catalog path starts the share-to-group upload and shows its progress dialog; an empty path
     * gives a toast instead. The receiver is unregistered in onDestroy.
     */
    private void initShareResultReceiver() {
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("action_close_loading".equals(action)) {
                        showGifLoadingView(false);
                    } else if ("action_selected_group_path_succeed".equals(action) && (models != null && models.size() > 0)) {
                        String catalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String selectedGroupId = intent.getStringExtra("key_selected_group_id");
                        if (TextUtils.isEmpty(catalogPath)) {
                            ToastUtil.showDefaultToast(AudioPlayActivity.this, "共享群目录不能为空");
                            return;
                        }
                        uploadConsToGroCatalogReq(catalogPath, selectedGroupId);
                        if (shareToGroupDialog == null) {
                            shareToGroupDialog = new FileProgressDialog(AudioPlayActivity.this, 2);
                        }
                        shareToGroupDialog.resetRandomProgress();
                        shareToGroupDialog.show();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareResultReceiver, filter);
    }

    /**
     * Acts only when this activity is the top of the activity stack, so a result meant for another
     * screen does not update this one.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        if (ActivityStack.get() != this) {
            return;
        }
        switch (msg.what) {
            // Rename succeeded: renameInfo, the title and both labels take the new name, and a
            // search refresh is broadcast. The rename dialog closes and the success toast is shown
            // whether or not a name came back.
            case 318767111: {
                bottomBarHelper.setRenameDialogProcessing(false);
                Object newNameObj = msg.obj;
                if (newNameObj != null) {
                    String newName = newNameObj.toString();
                    if (!TextUtils.isEmpty(newName)) {
                        renameInfo.setName(newName);
                        setTitle(newName);
                        view_tv_title.setText(newName);
                        view_center_name.setText(newName);
                        List<String> ids = new ArrayList<>();
                        ids.add(renameInfo.getFileID());
                        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                        intent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_RENAME, null, ids, newName));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } else {
                        LogUtil.e(TAG, "STATUS_OPERTION_CLOUD_SUCC but new name is empty?");
                    }
                }
                bottomBarHelper.disMissRenameDialog();
                ToastUtil.showDefaultToast(this, getString(R.string.activity_filemanager_rename_success));
                break;
            }
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                bottomBarHelper.setRenameDialogProcessing(false);
                showMsg(FileManager.getFileManagerTip(msg.what));
                break;
            case 318767114:
            case 318767116:
                bottomBarHelper.setRenameDialogProcessing(false);
                showMsg(FileManager.getFileManagerTip(msg.what));
                break;
            case 318767126:
                ToastUtil.showDefaultToast(AudioPlayActivity.this, "转存完成，请查看转存结果");
                dismissDialog();
                break;
            case 318767127:
            case 318767133:
            case 318767142:
            case 318767151:
            case 318767178:
                dismissDialog();
                FileManager.doToastTips(msg.what);
                break;
            case 318767136:
                LogUtil.i(TAG, "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
                if (isShowing) {
                    CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
                }
                break;
            case 318767159:
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;
            case 318767195:
                if (isShowing) {
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, false);
                }
                break;
            case 318767196:
                if (isShowing) {
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, true);
                }
                break;
            // The safe-box move-in progress dialog runs to completion, then confirms the move and
            // closes the player, since the item has left this list.
            case 536871034:
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            showMsg(R.string.nd_move_safebox_success);
                            finish();
                        }
                    });
                    safeboxMoveInProcessDialog.startProgress();
                }
                break;
            case 536871035:
            case 536871036: {
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.dismiss();
                }
                Object obj = msg.obj;
                if (obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.MoveSafeBoxError error = (MoveSafeboxUtil.MoveSafeBoxError) obj;
                    if (!isFinishing()) {
                        MoveSafeboxUtil.showErrorTip(this, error);
                    }
                }
                break;
            }
            case 536871037: {
                if (models != null && models.size() > 0) {
                    showGifLoadingView(false);
                    // The message object is the number of groups the user has joined; zero or less
                    // shows the join-a-group tip instead of the group picker.
                    int groupTotalCount = (Integer) msg.obj;

                    if (groupTotalCount <= 0) {
                        ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                        break;
                    }

                    bottomBarHelper.getShareToGroupAction().toSelectshareGroup(models);
                }
                break;
            }
            case 536871038:
            case 536871039:
                showGifLoadingView(false);
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                break;
            // The success listener removes itself after the toast, so a later run of the same
            // dialog does not show it twice.
            case 536871040: {
                LogUtil.i(TAG, "共享群成功");
                final String isAllSuccess = (String) msg.obj;
                shareToGroupDialog.startProgress();
                shareToGroupDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        if (ActivityUtil.isActivityTop(AudioPlayActivity.this.getClass(), AudioPlayActivity.this)) {
                            if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                                ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.group_share_success);
                            }
                        }
                        shareToGroupDialog.removeProcessListener(this);
                    }
                });

                break;
            }
            case 536871041:
            case 536871042: {
                if (models != null && models.size() > 0) {
                    ErrorCodeUtil.handlerShareGroupError(msg, this);
                }
                LogUtil.i(TAG, "共享群失败");
                dismissDialog(shareToGroupDialog);
                break;
            }
            // Refreshes the download item so it reflects the current media's download state.
            case 1073741836:
                secondBar.updateItem(DownloadOperationPre.getItem(this, currentMedia));
                break;

            default:
                break;
        }
    }

    /**
     * Request 1 returns a target folder for copying. Share-link entries copy out through the link,
     * entry type 4 copies inside the cloud, and every other entry copies group content to the
     * cloud. Request 6008 with result 2 moves the safe-box item out to the chosen folder and
     * closes the player on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }
            String catalogPath = data.getExtras().getString("key_full_current_catalog_path");
            if (entryType == 9) {
                startCopyOutLinkFile(catalogPath);
                return;
            }
            if (entryType == 4) {
                if (copyFileProDialog != null) {
                    copyFileProDialog.dismiss();
                }
                copyFileProDialog = new FileProgressDialog(this, 3);
                copyFileProDialog.show();
                mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{currentMedia.getIdPath()},
                        new String[0], catalogPath, "");
                return;
            }
            List<CloudFileInfoModel> copyList = new ArrayList<>();
            copyList.add(currentMedia);
            if (copyFileProDialog != null) {
                copyFileProDialog.dismiss();
            }
            copyFileProDialog = new FileProgressDialog(this, 3);
            copyFileProDialog.show();
            if (groupContentNetHelper == null) {
                return;
            }
            groupContentNetHelper.copyGroupContentToCloud(userAccountInfo, groupId, currentCatalogFullIdPath, copyList,
                    catalogPath, new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onError(Object errorCode) {
                            if (copyFileProDialog != null) {
                                copyFileProDialog.dismiss();
                            }
                            if ("1909011503".equals(errorCode)) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonDialogUtil.showGroupDisbandDialog(AudioPlayActivity.this);
                                    }
                                });
                                return;
                            }
                            ErrorCodeUtil.handlerCopyGroupFileToCloudError(AudioPlayActivity.this, (String) errorCode, groupId);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (o instanceof CopyConsToProCatalog) {
                                String resultCode = ((CopyConsToProCatalog) o).output.result.resultCode;
                                if ("0".equals(resultCode)) {
                                    if (copyFileProDialog != null) {
                                        copyFileProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                            @Override
                                            public void onProcessCompleted() {
                                            }
                                        });
                                        copyFileProDialog.startProgress();
                                    }
                                    upDateDeleteProgressDialog();
                                    ToastUtil.showDefaultToast(AudioPlayActivity.this, "转存完成，请查看转存结果");
                                } else {
                                    onError(resultCode);
                                }
                            }
                        }

                        @Override
                        public void onWeakNetError(Object err) {
                            if (copyFileProDialog != null) {
                                copyFileProDialog.dismiss();
                            }
                            ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.cloud_home_page_net_error);
                        }
                    });
        } else if (requestCode == 6008 && resultCode == 2 && data.getSerializableExtra("intent_bean") != null) {
            final CloudFileInfoModel moveOutPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            showMoveOutProgressDialog();
            SafeBoxFileOperation.getInstance().moveOutContentCatalog(UserData.getInstance(getApplication()).getUserNumber(),
                    moveOutPathModel.getFileID(), targetMoveOutList, new SimpleCallback() {
                        @Override
                        public void onError(String err) {
                            targetMoveOutList.clear();
                            dismissMoveOutProgressDialog();
                        }

                        @Override
                        public void onSuccess(@NonNull Object o) {
                            updateMoveOutProgress();
                            ToastUtil.showDefaultToast(AudioPlayActivity.this, "移动成功");
                            Intent intent = new Intent("MOVE_OUT_FROM_SAFE_BOX_SUCCEED");
                            if (targetMoveOutList.size() > 0) {
                                intent.putExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED", (Serializable) targetMoveOutList.get(0));
                            }
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            String[] ids = new String[2];
                            ids[0] = moveOutPathModel.getFileID();
                            MessageCenter.getInstance().sendMessage(536871043, ids);
                            PassValueUtil.putValue("move_out_from_safe_box_success", Boolean.valueOf(true));
                            targetMoveOutList.clear();
                            finish();
                        }
                    });
        }
    }

    /**
     * Reports the download of a share-link item; success is broadcast through MessageCenter and
     * failure is only logged.
     */
    private void reportDownloadLink(List<CloudFileInfoModel> list) {
        new ShareLinkNetManager(this).reportDownloadLink(UserData.getInstance(CCloudApplication.getContext()).getUserNumber(),
                linkId, list, parentAllPath, new McloudCallback<DlFromOutLinkOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        LogUtil.i("McloudCallback", "reportDownloadLink onError result =" + (error == null ? "unknow" : error.toString()));
                    }

                    @Override
                    public void success(DlFromOutLinkOutput output) {
                        MessageCenter.getInstance().sendEmptyMessage(318767207);
                        LogUtil.i("McloudCallback", "reportDownloadLink onSuccess result =");
                    }
                });
    }

    /**
     * Needs a selected folder. Error type 3 shows a network toast, and other errors are mapped by
     * FileArchivedUtils to a message sent to the activity's handler; success runs the progress
     * dialog to completion and then shows a toast.
     */
    private void startCopyOutLinkFile(String catalogPath) {
        if (TextUtils.isEmpty(catalogPath)) {
            ToastUtil.showDefaultToast(this, "请选择网盘目录");
            return;
        }
        if (fileProgressDialog == null) {
            fileProgressDialog = new FileProgressDialog(this, 3);
        }
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
        List<CloudFileInfoModel> list = new ArrayList<>();
        list.add(currentMedia);
        new ShareLinkNetManager(this).moveGroupContentCatalog(UserData.getInstance(CCloudApplication.getContext()).getUserNumber(),
                linkId, list, catalogPath, parentAllPath, new McloudCallback<Dl2DFromOutLinkOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        dismissDialog(fileProgressDialog);
                        if (error != null && 3 == error.errorType) {
                            ToastUtil.showDefaultToast(AudioPlayActivity.this, "网络异常");
                        } else {
                            int errorMessage = FileArchivedUtils.handlerErrorCode(error == null ? "" : error.errorCode);
                            getHandler().sendEmptyMessage(errorMessage);
                        }
                    }

                    @Override
                    public void success(Dl2DFromOutLinkOutput output) {
                        if (fileProgressDialog != null) {
                            fileProgressDialog.startProgress();
                            fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                                @Override
                                public void onProcessCompleted() {
                                    ToastUtil.showDefaultToast(AudioPlayActivity.this, R.string.activity_display_copy_file_success);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Only the first model's file ID is added, because the loop breaks after one pass, and no
     * request is sent when there are no models.
     */
    private void uploadConsToGroCatalogReq(String groupCatalogNamePath, String groupId) {
        uploadContentList.clear();
        if (models != null && models.size() > 0) {
            for (int index = 0; index < models.size(); index++) {
                uploadContentList.add(models.get(0).getFileID());
                break;
            }
            bottomBarHelper.getShareToGroupAction().shareToGroup(models, groupId, groupCatalogNamePath, null, uploadContentList, true);
        }
    }

    /**
     * Pauses when audio is about to switch to the speaker, when a wired headset reports state 0,
     * or when the headset profile is disconnected.
     */
    class HeadSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                int profileConnectionState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (profileConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    pausePlayer();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        pausePlayer();
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                pausePlayer();
            }
        }
    }
}
