/*
 * Plays a list of cloud-stored audio items one at a time and lets the user rename, view details,
 * open with another app, copy, download or delete the current item. The list arrives through
 * PassValueUtil under "content_list", and mPreviewPosition indexes it; almost every action reads
 * mContentList.get(mPreviewPosition). Playback runs from playMusic to either a local-copy lookup
 * or a watch-URL query, then to a background thread that builds an IMediaPlayer and publishes it
 * under mLock. PlayHandler messages then start playback, tick the progress bar, and advance on
 * completion or error. mPlayHandler also acts as a token for the current attempt: a builder thread
 * hands over its player only while the handler it created is still current. Incoming calls,
 * audio-focus loss and headset events pause playback, and onDestroy undoes the three receiver and
 * listener registrations made in initView.
 */
package com.chinamobile.fakit.business.file.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.AndroidMediaPlayer;
import com.chinamobile.fakit.IMediaPlayer;
import com.chinamobile.fakit.IjkMediaPlayerImpl;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.MusicModel;
import com.chinamobile.fakit.business.file.presenter.CheckCatalogPresenter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.MarqueeTextView;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for CheckCatalogPresenter. Only a few of the view callbacks do real work here:
 * loading display, the no-network toast, copy results and the rename results. The rest have empty
 * bodies.
 */
@NBSInstrumented
public class MusicPreviewActivity extends BaseActivity implements ICheckCatalogView{
    // 转存Activity
    private static final int REQUEST_CODE_SELECT_CATALOG = 1;
    // 流量下载免提醒的文件大小上限
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    public NBSTraceUnit _nbs_trace;

    /**
     * Moves player events onto the Looper of the thread that constructs it, so UI changes happen
     * there. It holds the activity through a WeakReference, so a delayed message still queued
     * after the screen closes does not keep the activity reachable.
     */
    private static class PlayHandler extends Handler {
        /**
         * ERROR and PREPARE_TIMEOUT share one branch. COMPLETION and NEXT both advance to the next
         * item. PREPARED starts the player, and UPDATE_PROGRESS re-posts itself while a track
         * plays.
         */
        private static final int MESSAGE_PLAY_ERROR = 0;
        private static final int MESSAGE_PLAY_PREPARE_TIMEOUT = 1;
        private static final int MESSAGE_PLAY_COMPLETION = 2;
        private static final int MESSAGE_PLAY_PREPARED = 3;
        private static final int MESSAGE_PLAY_NEXT = 4;
        private static final int MESSAGE_UPDATE_PROGRESS = 5;

        private WeakReference<MusicPreviewActivity> mActivity;

        public PlayHandler(MusicPreviewActivity activity) {
            mActivity = new WeakReference<MusicPreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is simply dropped.
            MusicPreviewActivity activity = mActivity.get();
            if (activity != null) {
                // Every case runs under mLock, the same lock the builder threads take before they
                // publish a player or post to the handler. That keeps state changes here from
                // interleaving with a hand-off.
                synchronized (activity.mLock) {
                    switch (msg.what) {
                        case MESSAGE_PLAY_ERROR:
                        case MESSAGE_PLAY_PREPARE_TIMEOUT:
                            // An error can arrive before the prepare timeout fires, so the pending
                            // timeout is removed. Otherwise one bad track would be counted as two
                            // failures.
                            removeMessages(MESSAGE_PLAY_PREPARE_TIMEOUT);
                            CaiYunLogUploadUtils.sendPoint(activity, "Android.Family.Music.Play.Error");
                            // mFailureCount counts failures in a row; playFailure stops
                            // auto-skipping once it reaches the list size.
                            activity.mFailureCount++;
                            // Seeking stays disabled until a later PREPARED message enables it
                            // again.
                            activity.mSbProgress.setClickable(false);
                            activity.playFailure(true, null);
                            break;
                        case MESSAGE_PLAY_COMPLETION:
                            // A natural end of track goes to playNext, which wraps from the last
                            // index back to 0.
                            activity.playNext(true);
                            break;
                        case MESSAGE_PLAY_PREPARED:
                            // The player may have been released between the prepared callback and
                            // this message, for example after the back button.
                            if (activity.mMediaPlayer == null) {
                                break;
                            }
                            removeMessages(MESSAGE_PLAY_PREPARE_TIMEOUT);
                            activity.mIsPrepared = true;
                            activity.mSbProgress.setClickable(true);
                            // A duration of -1 is handled exactly like a playback error: the
                            // failure is counted and the code moves toward the next item.
                            activity.mTotalDuration = activity.mMediaPlayer.getDuration();
                            if (activity.mTotalDuration == -1) {
                                CaiYunLogUploadUtils.sendPoint(activity, "Android.Family.Music.Play.Error");
                                activity.mFailureCount++;
                                activity.mSbProgress.setClickable(false);
                                activity.playFailure(true, null);
                                break;
                            }
                            // Example: a 250000 ms track gives play 0, remain 250000, seek-bar max
                            // 250000, and a first tick after 1000 ms.
                            activity.mPlayDuration = 0;
                            activity.mRemainDuration = activity.mTotalDuration - activity.mPlayDuration;
                            activity.mSbProgress.setMax(activity.mTotalDuration);
                            activity.mMediaPlayer.start();
                            // The tick delay is one second, or the remaining time when less than a
                            // second is left, so the last tick lands on the end. For example,
                            // remain 400 gives 400 ms, while remain 0 or below falls back to 1000.
                            sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, (activity.mRemainDuration > 1000 || activity.mRemainDuration <= 0) ? 1000 : activity.mRemainDuration);
                            break;
                        case MESSAGE_PLAY_NEXT:
                            activity.playNext(false);
                            break;
                        case MESSAGE_UPDATE_PROGRESS:
                            // The tick chain ends when the handler's messages are removed by pause
                            // or release, or when playback state has been cleared.
                            if (activity.mMediaPlayer != null && activity.mIsPlaying) {
                                activity.mPlayDuration = activity.mMediaPlayer.getCurrentPosition();
                                // The position is clamped to the duration, so the remaining time
                                // cannot go negative and the label never passes the total.
                                if (activity.mPlayDuration > activity.mTotalDuration) {
                                    activity.mPlayDuration = activity.mTotalDuration;
                                }
                                activity.mRemainDuration = activity.mTotalDuration - activity.mPlayDuration;
                                activity.updateTime(activity.mPlayDuration, activity.mTotalDuration);
                                sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, (activity.mRemainDuration > 1000 || activity.mRemainDuration <= 0) ? 1000 : activity.mRemainDuration);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Pauses on long or short focus loss and resumes on regain. It resumes only when this listener
     * itself paused a track that was actually playing.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Set only when focus loss interrupted real playback, so regaining focus does not start a
         * track the user had paused.
         */
        boolean isPause;
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "onAudioFocusChange 获得焦点 focusChange:" + focusChange);
                    if (isPause) {
                        isPause = false;
                        resumePlay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: // 会长时间失去音频焦点
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 短暂的失去焦点
                    Log.d(TAG, "onAudioFocusChange 永久失去焦点 focusChange:" + focusChange);
                    // mIsPlaying stays true while paused, so a focus loss during a user pause
                    // reaches pausePlay again, without setting isPause.
                    if (mIsPlaying) {
                        synchronized (mLock) {
                            // Pending ticks, timeouts and queued auto-next messages are dropped
                            // before the pause.
                            if (mPlayHandler != null) {
                                mPlayHandler.removeCallbacksAndMessages(null);
                            }
                        }
                        synchronized (mLock) {
                            // An in-flight URL query is cancelled, so its result cannot start
                            // playback after the pause.
                            if (mQueryCall != null) {
                                if (!mQueryCall.isCanceled()) {
                                    mQueryCall.cancel();
                                }
                                mQueryCall = null;
                            }
                        }
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            isPause = true;
                        }
                        pausePlay();
                    }
                    break;
                default:
                    Log.d(TAG, "onAudioFocusChange 其他情况 focusChange:" + focusChange);
                    break;
            }
        }
    }

    /**
     * Holds the single content ID chosen for deletion. It is cleared on cancel, on the no-network
     * path, and at the end of showDeleteResult.
     */
    private List<String> mContentIds;

    /**
     * Lock taken around changes to mPlayHandler and mQueryCall, and around publishing a newly
     * built player from the background threads.
     */
    private Object mLock = new Object();
    private FileModel mFileModel;
    private MusicModel mMusicModel;
    private TopTitleBar mTopTitleBar;
    private MarqueeTextView mTvName;
    private TextView mTvPlayTime;
    private SeekBar mSbProgress;
    private TextView mTvTotalTime;
    private ImageView mIvPrev;
    private ImageView mIvPlay;
    private ImageView mIvNext;
    private View mViewLine;
    private LinearLayout mLlToolBar;
    private ImageView mIvAddto;
    private ImageView mIvDownload;
    private ImageView mIvDelete;
    private TextView mTvAddto;
    private TextView mTvDownload;
    private TextView mTvDelete;
    private MenuPopwindow mMenuPopwindow;
    private LoadingView mLoadingView;
    /**
     * Outcome of the last copy or delete. The result methods read it to choose the toast length
     * and to decide whether to refresh other screens.
     */
    private boolean mOptSuccess;
    /**
     * When true, the bottom toolbar is hidden and the menu holds only the open-with item at
     * position 0, which changes what each menu position means.
     */
    private boolean mIsHideToolBar;
    /**
     * Chooses the music-catalog calls (MusicModel, catalog type 2) over the plain file calls
     * (FileModel, catalog type 3) for playback, copy, download, delete and details.
     */
    private boolean mIsMusicCatalog;
    private String mCatalogPath;
    private ArrayList<CloudContent> mContentList;
    /**
     * Index into mContentList of the current item; playPrev and playNext wrap it around at both
     * ends.
     */
    private int mPreviewPosition;
    /**
     * Ensures that only the first onResume starts playback automatically.
     */
    private boolean mIsFirstReume;
    /**
     * True from playMusic until playCompletion or playFailure, including while paused. mIsPaused
     * tells the paused state apart, and mIsPrepared (set by the PREPARED message) decides whether
     * resumePlay can continue or must reload the track.
     */
    private boolean mIsPlaying;
    private boolean mIsPaused;
    private boolean mIsPrepared;
    private IMediaPlayer mMediaPlayer;
    /**
     * Recreated for each playback attempt and set to null on pause and release. The player
     * callbacks post only while it is non-null.
     */
    private PlayHandler mPlayHandler;
    /**
     * Millisecond values. mRemainDuration is always recomputed as mTotalDuration minus
     * mPlayDuration, and it sets the next tick delay.
     */
    private int mPlayDuration;
    private int mTotalDuration;
    private int mRemainDuration;
    /**
     * The watch-URL request in flight. It is cancelled before any new query, on pause, and before
     * the screen finishes.
     */
    private ICommonCall<GetFileWatchURLRsp> mQueryCall;
    /**
     * Reset to 0 by a user toggle on a started track and on failures that do not skip; raised by
     * each failed attempt.
     */
    private int mFailureCount;
    /**
     * Stream whose file descriptor the local-file player reads from; it is closed together with
     * the player in releasePlayer.
     */
    private FileInputStream mFileInputStream;
    private CustomEditTextDialog customEditTextDialog;
    private String mPath;
    /**
     * When mDynamic or mIsSearch is set, mCloudID and mCatalogPath from the intent replace the
     * cached family cloud values. In search mode playMusic also swaps mCloudID to each item's own
     * cloud ID when one is present.
     */
    private String mCloudID;
    private boolean mDynamic;
    private boolean mIsSearch;
    /**
     * Handles rename and per-item permission checks; isUser is first filled from it and later
     * overwritten by setDeleteState.
     */
    private CheckCatalogPresenter checkCatalogPresenter;
    //判断用户对条文件是否有修改权限
    private boolean isUser;

    /**
     * Used to request audio focus before each playback start and to give focus up in onDestroy.
     */
    private AudioManager mAudioManager;
    private AudioFocusListener mListener;

    /**
     * Receives download-finished events through LocalBroadcastManager; registered in initView and
     * unregistered in onDestroy.
     */
    private DownloadFinishReceiver mReceiver;

    //兼容6.0权限处理-----------------------------------
    /*申请权限的 REQUEST_CODE*/
    public static final int DOWNLOAD_PERMISSION_CODE = 66;
    /**
     * 文件存储
     */
    private final String[] DOWNLOAD_PICTURE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //用于处理播放音频时 有电话进入时的处理
    private TelephonyManager tManager;
    /**
     * Log tag shared by the listeners and receivers below.
     */
    private String TAG = "MusicPreviewActivity";
    /**
     * Pauses on ringing or on an answered call only while audio is actually playing, and resumes
     * when the call goes idle only if this listener made that pause.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Remembers that a call paused playback, so idle does not resume a track the user paused.
        boolean isringpause = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 电话挂断
                    Log.i(TAG, "call 无状态");
                    if(isringpause) {
                        resumePlay();
                        isringpause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通
                    Log.i(TAG, "call 接听");
                    // Both off-hook and ringing pause, so a call that goes straight to off-hook is
                    // covered as well.
                    if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
                        isringpause = true;
                        pausePlay();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    Log.i(TAG, "call 来电");
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        isringpause = true;
                        pausePlay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //耳机插拔
    class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch only pauses; none of them resumes playback afterwards.
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            //   蓝牙耳机
                if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)
                        == BluetoothProfile.STATE_DISCONNECTED){
                    pausePlay();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)){
             //    有線耳機
                if (intent.hasExtra("state")){
                    // A state value of 0 means the headset was pulled out; without the extra the
                    // event is ignored.
                    if (intent.getIntExtra("state",0) == 0){
                        //拔出
                        pausePlay();
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                pausePlay();
            }
        }
    }

    /**
     * Created in initHeadSetReceiver; a null value makes unInitHeadSetReceiver skip unregistering.
     */
    private HeadSetReceiver headSetReceiver;

    /**
     * The filter holds only ACTION_AUDIO_BECOMING_NOISY, so this registration delivers that action
     * to the receiver.
     */
    private void initHeadSetReceiver() {
        headSetReceiver = new HeadSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headSetReceiver, filter);
    }

    /**
     * Called once from onDestroy to undo the registration made in initView.
     */
    private void unInitHeadSetReceiver() {
        if (headSetReceiver != null)
            unregisterReceiver(headSetReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_music_preview;
    }

    /**
     * 判断是否已获得读存储权限
     */
    public boolean checkPermissions() {
        // Only read access is checked, even though the request asks for read and write together.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 用于提醒用户打开权限
     *
     * @param can
     */
    private void requestPermissions(int can) {
        // Prints the current permission result, then asks for both storage permissions under the
        // given request code; the annotated methods below receive the outcome.
        BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PICTURE_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(can)
                .permissions(DOWNLOAD_PICTURE_PERMISSIONS)
                .request();
    }

    /**
     * 权限被申请成功，
     */
    @OnMPermissionGranted(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
    }


    /**
     * 权限被拒绝，只是点击拒绝按钮
     */
    @OnMPermissionDenied(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
    }

    /**
     * 权限被拒绝，并且点击拒绝且不再提醒requestCode
     */
    @OnMPermissionNeverAskAgain(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        // Sends the user toward the settings dialog when the request was permanently refused.
        handlePermissionNeverAskAgain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After any response to the storage request, lacking read access also opens the settings
        // dialog, even if never-ask-again was not chosen.
        if (requestCode == DOWNLOAD_PERMISSION_CODE && !checkPermissions()) {
            handlePermissionNeverAskAgain();
        }
    }

    /**
     * Two-button dialog: the first button opens the settings page for this app, and the second
     * button only records the click.
     */
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's details page; when no activity handles that action,
                        // it falls back to the general application list.
                        try {
                            //去设置页开启权限
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, DOWNLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, DOWNLOAD_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }


    /**
     * Finds a copy downloaded earlier. It first checks the first database mapping row for the
     * content ID, then a path saved in shared preferences under the content ID itself. A candidate
     * counts only if it exists and is a regular file. It returns null for an empty ID or no match,
     * and its result drives the downloaded label, local playback and open-with.
     */
    protected File getLocalFile(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            //先从数据库中查找 是否下载过
            List<ServerFileMapping> list = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                    .where(ServerFileMappingDao.Properties.ContentId.eq(contentId))
                    .list();
            // Only the first row is examined; if its path is unusable, the lookup goes to
            // preferences instead of trying later rows.
            if (list != null) {
                if (list.size() > 0) {
                    ServerFileMapping mapping = list.get(0);
                    if (!TextUtils.isEmpty(mapping.getLocalPath())) {
                        File file = new File(mapping.getLocalPath());
                        if (file.exists() && file.isFile()) {
                            return file;
                        }
                    }
                }
            }
            //然后从sp中查找是否有
            String path = SharedPreferenceFamilyUtil.getString(contentId, null);
            LogUtilsFile.i("getLocalFile","path:"+path);
            // A preference entry is trusted only after the file checks below pass.
            if (!TextUtils.isEmpty(path)){
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status-bar color and light mode are set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(MusicPreviewActivity.this);
        }
        Intent intent = getIntent();
        mIsHideToolBar = intent.getBooleanExtra("is_hide_tool_bar", false);
        mIsMusicCatalog = intent.getBooleanExtra("is_music_catalog", false);
        mCatalogPath = intent.getStringExtra("catalog_path");
        // The list is passed outside the intent and cleared from PassValueUtil in onDestroy. It
        // must be non-empty, with select_position in range, because updateView indexes it without
        // a guard.
        mContentList = (ArrayList<CloudContent>) PassValueUtil.getValue("content_list", true);
        mPreviewPosition = intent.getIntExtra("select_position", 0);

        // Outside the music catalog with no path supplied, the saved family file catalog ID
        // becomes the working path.
        if (!mIsMusicCatalog && StringUtil.isEmpty(mCatalogPath)) {
            mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        }
        mPath = getIntent().getStringExtra("path");
        mCloudID = getIntent().getStringExtra("cloudID");
        // dynamic and is_enabled_search switch many calls below to the intent's cloud ID and path
        // instead of cached family values.
        mDynamic = intent.getBooleanExtra("dynamic", false);
        mIsSearch = intent.getBooleanExtra("is_enabled_search", false);
        checkCatalogPresenter = new CheckCatalogPresenter(this, this);
        // Initial rename permission for the starting item; updateView right after may replace it
        // through setDeleteState when the toolbar is shown.
        if(mContentList != null) {
            isUser = checkCatalogPresenter.checkPermission(mIsSearch,mCloudID, mContentList.get(mPreviewPosition));
        }
        mFileModel = new FileModel();
        mMusicModel = new MusicModel();

        mTopTitleBar = findViewById(R.id.top_title_bar);
        mTvName = findViewById(R.id.tv_name);
        mTvPlayTime = findViewById(R.id.tv_play_time);
        mSbProgress = findViewById(R.id.sb_progress);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mIvPrev = findViewById(R.id.iv_prev);
        mIvPlay = findViewById(R.id.iv_play);
        mIvNext = findViewById(R.id.iv_next);
        mViewLine = findViewById(R.id.view_line);
        mLlToolBar = findViewById(R.id.ll_tool_bar);
        mIvAddto = findViewById(R.id.iv_addto);
        mTvAddto = findViewById(R.id.tv_addto);
        mIvDownload = findViewById(R.id.iv_download);
        mTvDownload = findViewById(R.id.tv_download);
        mIvDelete = findViewById(R.id.iv_delete);
        mTvDelete = findViewById(R.id.tv_delete);

        // With the toolbar shown, the menu is rename (enabled by isUser), details and open-with at
        // positions 0, 1 and 2. With it hidden, only open-with sits at position 0, and the item
        // click handler relies on this order.
        List<MenuPopWindowBean> beans = new ArrayList<>();
        if (!mIsHideToolBar) {
            beans.add(new MenuPopWindowBean.Builder().label("重命名").selected(isUser).build());
            beans.add(new MenuPopWindowBean.Builder().label("详细信息").selected(true).build());
        }
        beans.add(new MenuPopWindowBean.Builder().label("其他应用打开").selected(true).build());

        // The popup is 138 dp wide, converted to pixels for this screen.
        int popupWindowWidth = ScreenUtil.dip2px(this, 138);
        mMenuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, beans);
        mMenuPopwindow.setWindowWidth(popupWindowWidth);
        mMenuPopwindow.setIndicatorPosition(2);

        mLoadingView = new LoadingView(this);

        // The focus listener must exist before any playback path calls requestAudioFocus.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mListener = new AudioFocusListener();
        // Listeners are bound before updateView, because updateView may start queryManagerInfo,
        // which later replaces mMenuPopwindow and attaches its own click handler.
        bindListener();

        updateView();

        //注册下载完成广播接收者
        mReceiver = new DownloadFinishReceiver();
        // Registered locally, so only in-app download events reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));

        //来电处理
        tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state listening is turned off again with LISTEN_NONE in onDestroy.
        if (tManager != null) {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        //耳机插拔
        initHeadSetReceiver();
    }


    /**
     * Refreshes the title, marquee name, zeroed times and toolbar for the current item. The
     * download label comes from the local-copy lookup. Delete and rename rights come from
     * comparing the user's account with the family owner (or, in search mode, with the item's
     * owner) and with the item's modifier. In dynamic or search mode it also asks the server for
     * the cloud's manager, whose answer may change these rights again.
     */
    private void updateView() {
        CloudContent content = mContentList.get(mPreviewPosition);
        mTopTitleBar.setCenterTitle(content.getContentName());
        mTvName.setText(content.getContentName());
        mTvName.setRepeatCount(-1);
        updateTime(0, 0);
        if (mIsHideToolBar) {
            mViewLine.setVisibility(View.GONE);
            mLlToolBar.setVisibility(View.GONE);
        } else {
            // A missing or unparsable size falls back to 0 bytes, so the label still renders.
            long size = 0;
            try {
                size = Long.parseLong(content.getContentSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sizeStr = StringUtil.formatSize(size);
            // The label shows downloaded when a local copy exists; otherwise it shows the download
            // prompt with the formatted size.
            if (getLocalFile(content.getContentID()) != null) {
                mTvDownload.setText("已下载");
            } else {
                mTvDownload.setText("下载(" + sizeStr + ")");
            }
            //判断是否有删除权限
            String familyAccount = "";
            // Without a cached family cloud, familyAccount stays an empty string for the owner
            // comparison below.
            if (FamilyCloudCache.getFamilyCloud() != null)
                familyAccount = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
            String modify = familyAccount;
            // Search results may come from several clouds, so the item's own owner account is used
            // instead of the cached family owner.
            if (mIsSearch) {
                modify = content.getOwnerAccount();
            }
            String userAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
            // Being the owner is enough; setDeleteState also accepts the item's last modifier.
            boolean isOwner = userAccount.equals(modify);
            setDeleteState(content, userAccount, isOwner);
        }

        // Runs the manager check asynchronously; until it answers, the rights computed above
        // apply.
        if(mDynamic || mIsSearch){
            queryManagerInfo(mCloudID,mPath);
        }
    }

    /**
     * The owner or the last modifier may delete. The same result is stored in isUser, which also
     * controls rename. It overwrites whatever the presenter set.
     */
    private void setDeleteState(CloudContent content, String userAccount, boolean isOwner) {
        if (isOwner || userAccount.equals(content.getModifier())) {
            mIvDelete.setImageResource(R.mipmap.fasdk_tool_bar_ic_delete_normal);
            mIvDelete.setEnabled(true);
            mTvDelete.setEnabled(true);
            isUser = true;
        }else{
            mIvDelete.setImageResource(R.mipmap.fasdk_tool_bar_ic_delete_disabled);
            mIvDelete.setEnabled(false);
            mTvDelete.setEnabled(false);
            isUser = false;
        }
    }

    /**
     * Wires every control. The three text labels only forward clicks to their icons, so the icon
     * handlers hold all the logic.
     */
    private void bindListener() {
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The URL query is cancelled and the player released before finishing, so no
                // callback can restart playback on a closing screen.
                synchronized (mLock) {
                    if (mQueryCall != null) {
                        if (!mQueryCall.isCanceled()) {
                            mQueryCall.cancel();
                        }
                        mQueryCall = null;
                    }
                }
                playCompletion(false);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(MusicPreviewActivity.this, "Android.Family.SecondMenu.More");
                // The popup is anchored under the right title icon, offset by half that icon's
                // width.
                mMenuPopwindow.showPopupWindow(mTopTitleBar.getRightIconFl(), mTopTitleBar.getRightIconFl().getMeasuredWidth() / 2, 0, Gravity.BOTTOM | Gravity.RIGHT);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Position meanings depend on how the menu was built: in hidden-toolbar mode
                // position 0 is open-with.
                if (mIsHideToolBar) {
                    if (position == 0) {
                        mMenuPopwindow.dismiss();
                        openFileByOther();
                    }
                } else {
                    if (position == 0) {
                        // Without rename rights the tap does nothing, and the popup stays open
                        // because dismiss sits inside the check.
                        if(isUser) {
                            mMenuPopwindow.dismiss();
                            String catalogPath;
                            // For music items in search mode the intent path is used, otherwise
                            // the cached music path; non-music items use mCatalogPath.
                            if (mIsMusicCatalog) {
                                if (mIsSearch)
                                    catalogPath = mCatalogPath;
                                else
                                    catalogPath = FamilyCloudCache.getCloudMusicPath();
                                customEditTextDialog = checkCatalogPresenter.handleModifyName(MusicPreviewActivity.this, false, mContentList.get(mPreviewPosition), catalogPath);
                            } else {
                                customEditTextDialog = checkCatalogPresenter.handleModifyName(MusicPreviewActivity.this, false, mContentList.get(mPreviewPosition), mCatalogPath);
                            }
                        }
                    } else if (position == 1) {
                        mMenuPopwindow.dismiss();
                        showFileDetailDialog();
                    } else if (position == 2) {
                        mMenuPopwindow.dismiss();
                        openFileByOther();
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mIvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on previous or next closer than 1000 ms apart are ignored; play or pause
                // uses a 500 ms window.
                if (!DoubleClickUtils.isFastClick2(1000))
                    playPrev();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastClick2(500)) {
                    playOrPauseMusic();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastClick2(1000))
                    playNext(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the release of the thumb matters; progress changes while dragging are ignored.
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With no player, for example while a URL is still being fetched, the drag changes
                // the bar but not playback.
                if (mMediaPlayer != null) {
                    int progress = seekBar.getProgress();
                    // On API 26 and above, SEEK_CLOSEST seeks to the exact position; older
                    // versions use the default seek.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mMediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mMediaPlayer.seekTo(progress);
                    }
                    // The labels are refreshed from the player's actual position after the seek,
                    // clamped to the duration.
                    mPlayDuration = mMediaPlayer.getCurrentPosition();
                    if (mPlayDuration > mTotalDuration) {
                        mPlayDuration = mTotalDuration;
                    }
                    mRemainDuration = mTotalDuration - mPlayDuration;
                    updateTime(mPlayDuration, mTotalDuration);
                    // Seeking a paused track resumes it; if the player was never prepared,
                    // resumePlay reloads the track from the start.
                    if(!mMediaPlayer.isPlaying()){
                        resumePlay();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mIvAddto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fast repeat taps return early but still close the instrumentation bracket and
                // record the click.
                if (DoubleClickUtils.isFastClick2(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AddToOtherDialog.show(MusicPreviewActivity.this, AddToOtherDialog.CLOUD, new AddToOtherDialog.AddToOtherListener() {
                    @Override
                    public void onFamilyFolderClick() {
                        CaiYunLogUploadUtils.sendPoint(MusicPreviewActivity.this, "Android.Family.DocPreview.Click.Copy");
                        // The family-folder chooser starts from the intent path in dynamic or
                        // search mode, otherwise from the saved family file catalog ID.
                        String catalogPath = "";
                        if (mDynamic || mIsSearch) {
                            catalogPath = mCatalogPath;
                        } else {
                            catalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                        }
                        // The chooser's result comes back in onActivityResult under
                        // REQUEST_CODE_SELECT_CATALOG, for a single non-batch item copied into
                        // mCloudID.
                        Intent intent = new Intent(MusicPreviewActivity.this, SelectCatalogActivity.class);
                        intent.putExtra("catalog_path", catalogPath);
                        intent.putExtra("catalog_id", "");
                        intent.putExtra("catalog_name", "");
                        intent.putStringArrayListExtra("addto_catalog_paths", null);
                        intent.putExtra("addto_count", 1L);
                        intent.putExtra("intent_is_batch", false);
                        intent.putExtra("dest_cloud_id", mCloudID);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
                    }

                    @Override
                    public void onPersonalCloudClick() {
                        // Calls a handler class by reflection through BaseObjectUtil. The
                        // parameters are the Context, a list with one converted content, and a
                        // type value (2 for music, 1 otherwise). Then comes an optional Bundle
                        // carrying dynamic or search details, and the search flag.
                        List<BaseObjectParameterBean> parameterBeans = new ArrayList<>();
                        parameterBeans.add(new BaseObjectParameterBean(Context.class, MusicPreviewActivity.this));
                        CloudContent content = mContentList.get(mPreviewPosition);
                        List<Object> contents = new ArrayList<>();
                        contents.add(FileUtils.convertCloudToContent(content));
                        parameterBeans.add(new BaseObjectParameterBean(List.class, contents));
                        int type = mIsMusicCatalog ? 2 : 1;
                        parameterBeans.add(new BaseObjectParameterBean(Integer.class, type));
                        Bundle bundle = null;
                        if(mDynamic){
                            bundle = new Bundle();
                            bundle.putString("dynamicCloudID", mCloudID);
                            bundle.putString("dynamicMusicPath", mCatalogPath);
                        }
                        if(mIsSearch){
                            if(bundle == null)
                                bundle = new Bundle();
                            bundle.putString("cloudID", mCloudID);
                            bundle.putString("searchPath", content.getPath());
                        }
                        // The Bundle parameter is added only in dynamic or search mode, so the
                        // parameter count differs between modes.
                        if(bundle != null)
                            parameterBeans.add(new BaseObjectParameterBean(Bundle.class, bundle));
                        parameterBeans.add(new BaseObjectParameterBean(Boolean.class, mIsSearch));
                        BaseObjectUtil.callMethodWithConstructor(
                                "com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction",
                                "handle",
                                parameterBeans);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Download and delete also ignore taps within 1000 ms of the last one.
                if (DoubleClickUtils.isFastClick2(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(MusicPreviewActivity.this, "Android.Family.DocPreview.Click.Download");
                checkDownload();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (DoubleClickUtils.isFastClick2(1000)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(MusicPreviewActivity.this, "Android.Family.DocPreview.Click.Delect");
                deleteConfirm();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvAddto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIvAddto.performClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIvDownload.performClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIvDelete.performClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Storage read access must be granted first, and an existing local copy stops a second
     * download. On mobile data, the saved always-allow flag or a size within the limit downloads
     * at once with the once flag set, and larger items ask first. For example, a 5 MB item with
     * the default 10 MB limit skips the dialog, while a 20 MB item shows it. Other connections
     * download with both flags false.
     */
    private void checkDownload() {
        if (checkPermissions()) {
            if (getLocalFile(mContentList.get(mPreviewPosition).getContentID()) != null) {
                ToastUtil.showInfo(this, "已下载，无需重复下载", Toast.LENGTH_SHORT);
            } else {
                if (NetworkUtil.checkNetwork(MusicPreviewActivity.this)) {
                    if (NetworkUtil.getNetWorkState(MusicPreviewActivity.this) == ConnectivityManager.TYPE_MOBILE) {
                        if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                            downloadMusic(false, true);
                        } else {
                            if (isFileSmallerThan10(mContentList.get(mPreviewPosition))) {
                                downloadMusic(false, true);
                            } else {
                                showTrans4gConfirmDialog();
                            }
                        }
                    } else {
                        downloadMusic(false, false);
                    }
                } else {
                    ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
                }
            }
        } else {
            // Without read access, a dialog explains the need and its confirm button starts the
            // permission request.
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(this, "", "", new PermissionDeniedDialog.OnConfirmListener() {

                @Override
                public void onClick() {
                    requestPermissions(DOWNLOAD_PERMISSION_CODE);
                }
            });
            dialog.show();
        }
    }

    /**
     * Compares the item size with a limit read from config key common.previewFileSize, defaulting
     * to DOWN_SIZE_LIMIT, which is 10485760 bytes. The comparison is inclusive, so an item of
     * exactly the limit counts as small.
     */
    private boolean isFileSmallerThan10(CloudContent fileModel) {
        boolean isSmaller = false;
        long size = 0;
        // A missing or unparsable size is treated as 0, as in updateView().
        try {
            size = Long.parseLong(fileModel.getContentSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sizeLimit = DOWN_SIZE_LIMIT;
        try {
            // A config value that is missing or unparsable keeps the built-in limit.
            String sizeLimitConfig = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT));
            sizeLimit = Long.parseLong(sizeLimitConfig);
        } catch (Exception e) {
        }
        isSmaller = size <= sizeLimit;
        return isSmaller;
    }

    /**
     * 显式流量提醒窗
     */
    private void showTrans4gConfirmDialog() {
        // The choices map to downloadMusic(onlyWifi, once). Always saves the flag and passes
        // false, false; this once passes false, true; Wi-Fi only passes true, false. Cancel does
        // nothing.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                // 记住选择，以后流量下载不再提醒
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadMusic(false, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadMusic(false, true);

            }

            @Override
            public void onOnlyWiFiClick() {
                downloadMusic(true, false);
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog was just created, so this check passes unless show was already called
        // elsewhere.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void deleteConfirm() {
        CloudContent content = mContentList.get(mPreviewPosition);
        // Without rights, a toast is shown and no ID list is built.
        if (!isUser) {
            ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_you_can_only_delete_images_that_you_upload,
                    Toast.LENGTH_LONG);
            return;
        }

        // The ID list is built before the dialog, so deleteMusic and the later search-refresh
        // broadcast both see it.
        mContentIds = new ArrayList<>();
        mContentIds.add(content.getContentID());
        DialogUtil.createPhoneCustomDialog(this, getString(R.string.fasdk_note), "确定删除已选文件？", R.string.fasdk_delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteMusic();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // On cancel the pending ID is dropped, so a later delete starts from a
                        // clean list.
                        mContentIds = null;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    /**
     * Handles only the catalog chooser. A null chosen catalog means the copy did not happen:
     * either the family is gone and the screen closes, or a folder created during selection still
     * needs other screens refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_CATALOG) {
            //选择的目标目录
            CloudCatalogInfo info = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
            if (info == null) {
                //转存失败:1.已失去家庭相册,返回缩略图界面
                boolean isNoDir = data.getBooleanExtra("is_no_family", false);
                if (isNoDir) {
                    handleNoFamily(null);
                } else {
                    boolean createResult = data.getBooleanExtra("create_catalog_result", false);
                    if (createResult) {//新建目录成功后需要更新存储
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                        LocalBroadcastManager.getInstance(MusicPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                    }
                }
            } else { //转存到树成功或者复制到树成功
                // The chosen path and whether a folder was created go on to the copy call.
                String catalogPath = data.getStringExtra("select_catalog_path");
                boolean createResult = data.getBooleanExtra("create_catalog_result", false);
                conpyMusic(catalogPath, createResult);
            }
        }
    }

    /**
     * Copies the current item into the chosen catalog. The source is the cached music path in the
     * target cloud, or the intent's cloud and path in dynamic or search mode. Music items go
     * through copyContents with a one-element ID array; other items go through copyContentCatalog
     * with a path of the form mCatalogPath/contentID. Success requires exactly one result entry
     * with an empty reason.
     */
    private void conpyMusic(final String targetCatalogPath, final boolean createCatalog) {
        // Loading is shown before the network check, so showCopyResult hides it on every path, the
        // offline one included.
        mLoadingView.showLoading("转存中...");
        mOptSuccess = false;
        if (!NetworkUtil.isNetWorkConnected(this)) {
            showCopyResult(createCatalog, getString(R.string.fasdk_net_error));
            return;
        }
        // An empty intent cloud ID falls back to the cached family cloud, if there is one.
        String targetCloudID = mCloudID;
        if (TextUtils.isEmpty(targetCloudID) && FamilyCloudCache.getFamilyCloud() != null) {
            targetCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        String catalogPath = FamilyCloudCache.getCloudMusicPath();

        String cloudID = targetCloudID;
        if(mDynamic || mIsSearch){
            catalogPath = mCatalogPath;
            cloudID = mCloudID;
        }
        final CloudContent music = mContentList.get(mPreviewPosition);
        if (mIsMusicCatalog) {
            String[] contentIDs = new String[1];
            contentIDs[0] = music.getContentID();
            mFileModel.copyContents(cloudID, catalogPath, 1001, targetCloudID, targetCatalogPath, 1002, contentIDs,
                    new FamilyCallback<CopyContentsRsp>() {
                        @Override
                        public void failure(McloudError error, Throwable arg1) {
                            // The first two codes close the screen through handleNoFamily. Three
                            // other codes get specific messages, and anything else, including a
                            // null error, gets the generic retry text.
                            String errcode = error != null ? error.errorCode : "";
                            if ("1809012303".equals(errcode)) {
                                //家庭相册已经不存在
                                handleNoFamily(getString(R.string.fasdk_family_had_delete));
                            } else if ("1809011501".equals(errcode)) {
                                //家庭相册已经不存在
                                handleNoFamily(getString(R.string.fasdk_delete_two));
                            } else if ("1809011510".equals(errcode)) {
                                showCopyResult(createCatalog, "转存失败，文件夹不存在");
                            } else if ("1809111402".equals(errcode)) {
                                showCopyResult(createCatalog, "转存失败，文件不存在");
                            } else if ("1809010017".equals(errcode)) {
                                showCopyResult(createCatalog, "空间已满");
                            } else {
                                showCopyResult(createCatalog, "转存失败，请稍后重试");
                            }
                        }

                        @Override
                        public void success(CopyContentsRsp rsp) {
                            if (rsp != null) {
                                List<IdRspInfo> list = rsp.getContentList();
                                // A missing list, a count other than one, or a non-empty reason
                                // all count as failure.
                                if (list == null || list.size() != 1 || !StringUtil.isEmpty(list.get(0).getReason())) {
                                    showCopyResult(createCatalog, "转存失败，请稍后重试");
                                } else {
                                    mOptSuccess = true;
                                    showCopyResult(createCatalog, "转存完成，请查看转存结果");
                                }
                            } else {
                                showCopyResult(createCatalog, "转存失败，请稍后重试");
                            }
                        }
                    });
        } else {
            //复制文件
            List<String> queryList=new ArrayList<>();
            // The source path is built from mCatalogPath and the content ID, not from the
            // catalogPath chosen above.
            queryList.add(mCatalogPath+"/"+music.getContentID());
            mFileModel.copyContentCatalog(cloudID, new ArrayList<String>(), queryList, targetCloudID, targetCatalogPath,
                    new FamilyCallback<CopyContentCatalogRsp>() {
                        @Override
                        public void failure(McloudError error, Throwable arg1) {
                            String errcode = error != null ? error.errorCode : "";
                            if ("1809012303".equals(errcode)) {
                                //家庭相册已经不存在
                                handleNoFamily(getString(R.string.fasdk_family_had_delete));
                            } else if ("1809011501".equals(errcode)) {
                                //家庭相册已经不存在
                                handleNoFamily(getString(R.string.fasdk_delete_two));
                            } else if ("1809011510".equals(errcode)) {
                                showCopyResult(createCatalog, "转存失败，文件夹不存在");
                            } else if ("1809111402".equals(errcode)) {
                                showCopyResult(createCatalog, "转存失败，文件不存在");
                            } else if ("1809010017".equals(errcode)) {
                                showCopyResult(createCatalog, "空间已满");
                            } else {
                                showCopyResult(createCatalog, "转存失败，请稍后重试");
                            }
                        }

                        @Override
                        public void success(CopyContentCatalogRsp rsp) {
                            if (rsp != null) {
                                List<IdRspInfo> list = rsp.getContentList();
                                if (list == null || list.size() != 1 || !StringUtil.isEmpty(list.get(0).getReason())) {
                                    showCopyResult(createCatalog, "转存失败，请稍后重试");
                                } else {
                                    mOptSuccess = true;
                                    showCopyResult(createCatalog, "转存完成，请查看转存结果");
                                }
                            } else {
                                showCopyResult(createCatalog, "转存失败，请稍后重试");
                            }
                        }
                    });
        }
    }

    /**
     * Reports is_no_family to the caller with RESULT_OK, stops playback and finishes. A null or
     * empty message skips the toast.
     */
    private void handleNoFamily(String message) {
        if (!StringUtil.isEmpty(message)) {
            ToastUtil.showInfo(this, message, Toast.LENGTH_LONG);
        }
        Intent outData = new Intent();
        outData.putExtra("is_no_family", true);
        setResult(RESULT_OK, outData);
        // The query is cancelled before release, so no URL result can restart playback during
        // finish.
        synchronized (mLock) {
            if (mQueryCall != null) {
                if (!mQueryCall.isCanceled()) {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
        }
        playCompletion(false);
        finish();
    }

    @Override
    public void showCopyResult(boolean createCatalog, String message) {
        mLoadingView.hideLoading();
        if (mOptSuccess) {
            ToastUtil.showInfo(this, message, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(this, message, Toast.LENGTH_LONG);
        }
        if (mOptSuccess || createCatalog) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(MusicPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
        }
    }

    /**
     * Queues a download through DownLoadUtils unless a task for this content ID already exists.
     * cloudID falls back to the cached family cloud only when it is null. The parent path falls
     * back to the cached music path only for music items outside dynamic and search mode when no
     * path was given. Catalog type is 2 for music and 3 otherwise.
     */
    private void downloadMusic(boolean onlyWifi, boolean once) {
        CloudContent file = mContentList.get(mPreviewPosition);
        if (DownLoadUtils.getInstance().isTaskExists(file.getContentID())) {
            ToastUtil.showInfo(this, "正在下载，请稍后操作", Toast.LENGTH_SHORT);
            return;
        }
        String cloudID = mCloudID;
        if (cloudID == null) {
            cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        String parentCatalogID = mCatalogPath;
        if (!mDynamic && !mIsSearch) {
            if(mIsMusicCatalog){
                if (parentCatalogID == null) {
                    parentCatalogID = FamilyCloudCache.getCloudMusicPath();
                }
            }
        }

        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(file.getContentID());
        req.setPath(parentCatalogID);
        req.setContentName(file.getContentName());
        req.setThumbUrl(file.getThumbnailURL());
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudType(1);
        req.setCatalogType(mIsMusicCatalog ? 2 : 3);
        req.setCloudID(cloudID);
        req.setDate(file.getLastUpdateTime());
        // An empty size leaves contentSize unset; a non-empty value must parse as a long.
        if (!TextUtils.isEmpty(file.getContentSize())) {
            req.contentSize = Long.parseLong(file.getContentSize());
        }
        req.setContentType(file.getContentType());
        // The two flags are passed through unchanged from checkDownload or the mobile-data dialog.
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(this), onlyWifi, once);
        Log.d(TAG, "GetDownloadFileURLReq:" + req.toString());
        ToastUtil.showInfo(this, "已添加至下载列表", Toast.LENGTH_SHORT);
    }

    /**
     * Deletes the item held in mContentIds. Music items go through MusicModel with mCloudID and
     * mCatalogPath. Other items go through FileModel with the cached family cloud, or the intent
     * cloud in dynamic or search mode. Success requires exactly one deleted ID.
     */
    private void deleteMusic() {
        mLoadingView.showLoading("删除中...");
        mOptSuccess = false;
        // Offline, the result shows at once and the pending ID list is dropped.
        if (!NetworkUtil.isNetWorkConnected(this)) {
            showDeleteResult(getString(R.string.fasdk_net_error));
            mContentIds = null;
            return;
        }
        if (mIsMusicCatalog) {
            mMusicModel.deleteContents(mContentIds, new FamilyCallback<DeleteContentsRsp>() {
                @Override
                public void failure(McloudError error, Throwable arg1) {
                    String errcode = error != null ? error.errorCode : "";
                    if ("1809012303".equals(errcode)) {
                        //家庭相册已经不存在
                        handleNoFamily(getString(R.string.fasdk_family_had_delete));
                    } else if ("1809011501".equals(errcode)) {
                        //家庭相册已经不存在
                        handleNoFamily(getString(R.string.fasdk_delete_two));
                    } else {
                        showDeleteResult("删除失败，请稍后重试");
                    }
                }

                @Override
                public void success(DeleteContentsRsp rsp) {
                    if (rsp != null) {
                        if (rsp.getDeleteContIDList() != null && rsp.getDeleteContIDList().size() == 1) {
                            mOptSuccess = true;
                            showDeleteResult("删除成功");
                        } else {
                            showDeleteResult("删除失败，请稍后重试");
                        }
                    } else {
                        showDeleteResult("删除失败，请稍后重试");
                    }
                }
            }, mCloudID, mCatalogPath);
        } else {
            // Without a cached family cloud, the cloud ID is an empty string unless dynamic or
            // search mode supplies one.
            String cloudID = FamilyCloudCache.getFamilyCloud() != null ? FamilyCloudCache.getFamilyCloud()
                    .getCloudID() : "";
            if (mDynamic || mIsSearch) {
                cloudID = mCloudID;
            }
            mFileModel.deleteContents(cloudID, mContentIds, mCatalogPath, new FamilyCallback<DeleteContentsRsp>() {
                @Override
                public void failure(McloudError error, Throwable arg1) {
                    String errcode = error != null ? error.errorCode : "";
                    if ("1809012303".equals(errcode)) {
                        //家庭相册已经不存在
                        handleNoFamily(getString(R.string.fasdk_family_had_delete));
                    } else if ("1809011501".equals(errcode)) {
                        //家庭相册已经不存在
                        handleNoFamily(getString(R.string.fasdk_delete_two));
                    } else {
                        showDeleteResult("删除失败，请稍后重试");
                    }
                }

                @Override
                public void success(DeleteContentsRsp rsp) {
                    if (rsp != null) {
                        if (rsp.getDeleteContIDList() != null && rsp.getDeleteContIDList().size() == 1) {
                            mOptSuccess = true;
                            showDeleteResult("删除成功");
                        } else {
                            showDeleteResult("删除失败，请稍后重试");
                        }
                    } else {
                        showDeleteResult("删除失败，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * On success this removes the item and decides what comes next. If the list is empty, playback
     * stops and the screen finishes; otherwise the index steps back by one, staying at 0 when
     * already there. Example: three items at index 2 leave two items at index 1, the previous
     * track. Starting at index 0, the index stays 0, which now holds the old second item.
     */
    private void showDeleteResult(String message) {
        mLoadingView.hideLoading();
        if (mOptSuccess) {
            ToastUtil.showInfo(this, message, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfo(this, message, Toast.LENGTH_LONG);
        }
        if (mOptSuccess) {
            // Pending messages are removed first, so a stale tick or queued auto-next cannot act
            // on the shifted list.
            synchronized (mLock) {
                if (mPlayHandler != null) {
                    mPlayHandler.removeCallbacksAndMessages(null);
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(MusicPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));

            // The deleted IDs go out with the search refresh before mContentIds is cleared at the
            // end.
            Intent intent=new Intent(EventTag.REFRESH_SEARCH_RESULT);
            intent.putExtra("data",new OptionDataBean(OptionDataBean.TYPE_DELETE,null,mContentIds));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            mContentList.remove(mPreviewPosition);
            if (mContentList.size() == 0) {
                synchronized (mLock) {
                    if (mQueryCall != null) {
                        if (!mQueryCall.isCanceled()) {
                            mQueryCall.cancel();
                        }
                        mQueryCall = null;
                    }
                }
                playCompletion(false);
                finish();
            } else {
                mPreviewPosition--;
                if (mPreviewPosition < 0) {
                    mPreviewPosition = 0;
                }
                // A started track, even a paused one, makes the new current item play; otherwise
                // only the view is refreshed.
                if (mIsPlaying) {
                    synchronized (mLock) {
                        if (mQueryCall != null) {
                            if (!mQueryCall.isCanceled()) {
                                mQueryCall.cancel();
                            }
                            mQueryCall = null;
                        }
                    }
                    playCompletion(false);
                    playMusic();
                } else {
                    updateView();
                }
            }
        }
        mContentIds = null;
    }

    /**
     * Part of the view interface; this screen has no empty-catalog or missing-family view to show.
     */
    @Override
    public void showNoCatalogView(String message) {

    }

    @Override
    public void showNoFamilyView(String message) {

    }

    /**
     * Ignores both arguments and shows the standard network-error toast.
     */
    @Override
    public void showNoNetView(boolean fullView, String message) {
        ToastUtil.showInfo(this, R.string.fasdk_net_error, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoadingView(String message) {
        mLoadingView.showLoading(message);
    }

    @Override
    public void showQueryResult(boolean refresh, List<CloudContent> resultList, boolean hasMore, boolean showLoading,
                                String retCode) {

    }

    @Override
    public void showDownloadSuccess(String folderPath) {
    }

    @Override
    public void showDeleteConfirm(boolean disableDelete, String errorMessage) {
    }

    @Override
    public void refreshActivity() {

    }

    /**
     * Tracing starts before super.onCreate and the end marker follows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MusicPreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MusicPreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MusicPreviewActivity.class.getName());
        super.onResume();
        // Autoplay happens only on the first resume; later resumes leave the play or pause state
        // alone.
        if (!mIsFirstReume) {
            mIsFirstReume = true;
            playOrPauseMusic();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MusicPreviewActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver, audio focus, player, passed list, call listener and headset receiver are
        // all released here. The activity registered each of them earlier.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (mAudioManager != null && mListener != null) {
            mAudioManager.abandonAudioFocus(mListener);
        }
        releasePlayer();
        // Clears the list passed in through PassValueUtil, so it is not kept after this screen.
        PassValueUtil.clearValue("content_list");

        if (tManager != null) {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unInitHeadSetReceiver();
        super.onDestroy();
    }

    /**
     * Cancels the URL query and drops the handler under the lock, so callbacks that check
     * mPlayHandler post nothing afterwards. It then closes the stream and releases the player;
     * later calls with both already null do nothing more.
     */
    private void releasePlayer() {
        synchronized (mLock) {
            if (mQueryCall != null) {
                if (!mQueryCall.isCanceled()) {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
            if (mPlayHandler != null) {
                mPlayHandler.removeCallbacksAndMessages(null);
                mPlayHandler = null;
            }
        }
        discardPlayer(mMediaPlayer, mFileInputStream);
        mFileInputStream = null;
        mMediaPlayer = null;
    }

    /**
     * Closes the stream before releasing the player, and either may be null. It serves both the
     * published player and one a builder thread made but did not hand over.
     */
    private void discardPlayer(IMediaPlayer player, FileInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.release();
        }
    }

    private void showFileDetailDialog() {
        CaiYunLogUploadUtils.sendPoint(MusicPreviewActivity.this, "Android.Family.SecondMenu.Details");
        if (mContentList != null && mContentList.size() >= mPreviewPosition) {
            CloudContent content = mContentList.get(mPreviewPosition);
            // Catalog type follows the same rule as elsewhere: 2 for music items, 3 otherwise.
            int catalogType = mIsMusicCatalog ? 2 : 3;
            FileDetailUtils.showFileDetailDialog(this, mCloudID, mCatalogPath, content.getContentID(), catalogType);
        }
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MusicPreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MusicPreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggle: with no track started it starts one, while playing it pauses, and while paused it
     * resumes. A toggle on a started track resets the failure counter, so a fresh round of
     * auto-skipping is allowed.
     */
    private void playOrPauseMusic() {
        // Clears any queued auto-next or timeout first, so a user toggle always overrides a
        // pending skip.
        synchronized (mLock) {
            if (mPlayHandler != null) {
                mPlayHandler.removeCallbacksAndMessages(null);
            }
        }
        if (mIsPlaying) {
            // The query cancel below matters only when a URL is still being fetched, because its
            // result would otherwise start playback.
            mFailureCount = 0;
            if (!mIsPaused) {
                synchronized (mLock) {
                    if (mQueryCall != null) {
                        if (!mQueryCall.isCanceled()) {
                            mQueryCall.cancel();
                        }
                        mQueryCall = null;
                    }
                }
                pausePlay();
            } else {
                resumePlay();
            }
        } else {
            playMusic();
        }
    }

    /**
     * Stops the current attempt, then moves back one position, wrapping from index 0 to the last
     * item. For example, five items at index 0 go to index 4. The list must be non-empty.
     */
    private void playPrev() {
        playCompletion(false);
        if (mPreviewPosition == 0) {
            mPreviewPosition = mContentList.size() - 1;
        } else {
            mPreviewPosition--;
        }
        playMusic();
    }

    /**
     * Stops the current attempt so the old player and messages are gone, then moves forward one
     * position. The last index wraps to 0; for example, five items at index 4 go to index 0.
     */
    private void playNext(boolean completion) {
        playCompletion(false);
        if (mPreviewPosition >= mContentList.size() - 1) {
            mPreviewPosition = 0;
        } else {
            mPreviewPosition++;
        }
        playMusic();
    }

    /**
     * Drops the handler entirely, so the player's prepared, completion and error callbacks post
     * nothing while paused; resumePlay builds a new handler. The position is saved and clamped so
     * mRemainDuration can set the first tick after resuming.
     */
    private void pausePlay() {
        mIsPaused = true;
        mIvPlay.setImageResource(R.mipmap.fasdk_activity_music_preview_ic_play);
        synchronized (mLock) {
            if (mPlayHandler != null) {
                mPlayHandler.removeCallbacksAndMessages(null);
                mPlayHandler = null;
            }
        }
        // With no player yet, for example while a URL is still loading, the saved position becomes
        // 0.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayDuration = mMediaPlayer.getCurrentPosition();
        } else {
            mPlayDuration = 0;
        }
        if (mPlayDuration > mTotalDuration) {
            mPlayDuration = mTotalDuration;
        }
        mRemainDuration = mTotalDuration - mPlayDuration;
    }

    /**
     * If the player is missing or never prepared, for example after a pause during loading, the
     * track is reloaded from the start. Otherwise focus is requested, playback continues, and a
     * new handler schedules the next tick from mRemainDuration: a pause with 300 ms left ticks
     * after 300 ms.
     */
    private void resumePlay() {
        mIsPaused = false;
        if (mMediaPlayer == null || !mIsPrepared) {
            releasePlayer();
            playMusic();
        } else {
            requestAudioFocus();
            mIvPlay.setImageResource(R.mipmap.fasdk_activity_music_preview_ic_pause);
            mMediaPlayer.start();
            mPlayHandler = new PlayHandler(this);
            mPlayHandler.sendEmptyMessageDelayed(PlayHandler.MESSAGE_UPDATE_PROGRESS, (mRemainDuration > 1000 || mRemainDuration <= 0) ? 1000 : mRemainDuration);
        }
    }

    /**
     * Marks a track as started, refreshes per-item rights in search mode, and redraws the view. It
     * then plays a local copy when one exists, or fetches a watch URL when online. Offline, it
     * shows a toast and calls playFailure without advancing, resetting the counter.
     */
    private void playMusic() {
        mIsPlaying = true;
        CloudContent content = mContentList.get(mPreviewPosition);
        // Search results can come from several clouds, so the item's own cloud ID and rights
        // replace the previous item's.
        if(mIsSearch){
            if(!TextUtils.isEmpty(content.getCloudID())){
                mCloudID = content.getCloudID();
            }
            isUser = checkCatalogPresenter.checkPermission(mIsSearch,mCloudID, content);
        }
        updateView();
        mIvPlay.setImageResource(R.mipmap.fasdk_activity_music_preview_ic_pause);

        String contentId = content.getContentID();
        // A local copy is preferred over streaming, even when a network is available.
        File localFile = getLocalFile(contentId);
        if (localFile != null) {
            playByLocalFile(localFile);
        } else {
            if (NetworkUtil.checkNetwork(MusicPreviewActivity.this)) {
                queryPlayUrl(contentId);
            } else {
                ToastUtil.showInfo(this, getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
                mFailureCount = 0;
                playFailure(false, null);
            }
        }
    }

    /**
     * Needs a cached family cloud; without one the attempt counts as a failure. Any earlier query
     * is cancelled under the lock before a music or file watch-URL request is enqueued and stored
     * in mQueryCall.
     */
    private void queryPlayUrl(String contentId) {
        if (FamilyCloudCache.getFamilyCloud() == null) {
            queryFailure(null);
            return;
        }
        synchronized (mLock) {
            if (mQueryCall != null) {
                if (!mQueryCall.isCanceled()) {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
            // The intent cloud ID is used when present, otherwise the cached family cloud.
            String cloudID = mCloudID != null ? mCloudID : FamilyCloudCache.getFamilyCloud().getCloudID();
            if (mIsMusicCatalog) {
                // In dynamic or search mode the intent path is used, otherwise the cached music
                // path.
                String catalogPath = (mDynamic || mIsSearch) ? mCatalogPath : FamilyCloudCache.getCloudMusicPath();
                int catalogType = mIsMusicCatalog ? 2 : 3;
                mQueryCall = mMusicModel.getFileWatchURL(contentId, cloudID, catalogPath, catalogType);
                mQueryCall.enqueue(new FamilyCallback<GetFileWatchURLRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable arg1) {
                        // 请求被取消时不处理
                        if (error != null && error.errorType == 4) {
                            return;
                        }
                        // Besides the two family-gone codes, every failure, a null error included,
                        // counts toward the skip limit.
                        String errcode = error != null ? error.errorCode : "";
                        if ("1809012303".equals(errcode)) {
                            handleNoFamily(getString(R.string.fasdk_family_had_delete));
                        } else if ("1809011501".equals(errcode)) {
                            handleNoFamily(getString(R.string.fasdk_delete_two));
                        } else {
                            queryFailure(null);
                        }
                    }

                    @Override
                    public void success(GetFileWatchURLRsp rsp) {
                        if (rsp != null) {
                            String presentHURL = rsp.getCloudContent().getPresentHURL();
                            String presentLURL = rsp.getCloudContent().getPresentLURL();
                            String url = rsp.getCloudContent().getPresentURL();
                            // 优先使用高清地址，其次低清地址
                            if (!TextUtils.isEmpty(presentHURL)) {
                                url = presentHURL;
                            } else if (!TextUtils.isEmpty(presentLURL)) {
                                url = presentLURL;
                            } else if (TextUtils.isEmpty(url)) {
                                url = "";
                            }
                            // Example: high URL empty and low URL set gives the low URL. With all
                            // three empty, the item counts as a failure with a transcoding
                            // message. That message mentions switching to the next item only when
                            // the list has more than one item.
                            if (StringUtil.isEmpty(url)) {
                                if (mContentList != null && mContentList.size() > 1) {
                                    queryFailure("转码中，正在切换下一首");
                                } else {
                                    queryFailure("转码中");
                                }
                            } else {
                                querySuccess(url);
                            }
                        } else {
                            queryFailure(null);
                        }
                    }
                });
            } else {
                // The file branch always sends mCatalogPath, whatever the mode.
                mQueryCall = mFileModel.getFileWatchURL(cloudID, mCatalogPath, contentId);
                mQueryCall.enqueue(new FamilyCallback<GetFileWatchURLRsp>() {
                    @Override
                    public void failure(McloudError error, Throwable arg1) {
                        // 请求被取消时不处理
                        if (error != null && error.errorType == 4) {
                            return;
                        }
                        String errcode = error != null ? error.errorCode : "";
                        if ("1809012303".equals(errcode)) {
                            handleNoFamily(getString(R.string.fasdk_family_had_delete));
                        } else if ("1809011501".equals(errcode)) {
                            handleNoFamily(getString(R.string.fasdk_delete_two));
                        } else if ("1809111402".equals(errcode) || "1809111400".equals(errcode)) {
                            queryFailure("播放失败，音乐已被删除");
                        } else {
                            queryFailure(null);
                        }
                    }

                    @Override
                    public void success(GetFileWatchURLRsp rsp) {
                        if (rsp != null) {
                            String presentHURL = rsp.getCloudContent().getPresentHURL();
                            String presentLURL = rsp.getCloudContent().getPresentLURL();
                            String url = rsp.getCloudContent().getPresentURL();
                            // 优先使用高清地址，其次低清地址
                            if (!TextUtils.isEmpty(presentHURL)) {
                                url = presentHURL;
                            } else if (!TextUtils.isEmpty(presentLURL)) {
                                url = presentLURL;
                            } else if (TextUtils.isEmpty(url)) {
                                url = "";
                            }
                            if (StringUtil.isEmpty(url)) {
                                if (mContentList != null && mContentList.size() > 1) {
                                    queryFailure("转码中，正在切换下一首");
                                } else {
                                    queryFailure("转码中");
                                }
                            } else {
                                querySuccess(url);
                            }
                        } else {
                            queryFailure(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * A resolved URL still goes through the network-type check before streaming starts.
     */
    private void querySuccess(String url) {
        playByPlayUrl(url);
    }

    /**
     * Counts the failure, records an error point, and lets playFailure decide whether to skip
     * ahead.
     */
    private void queryFailure(String message) {
        mFailureCount++;
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Music.Play.Error");
        playFailure(true, message);
    }

    /**
     * Resets every play flag, releases the player, and zeroes the time labels. When completion is
     * true it advances, except when the list has a single item.
     */
    private void playCompletion(boolean completion) {
        mIsPlaying = false;
        mIsPaused = false;
        mIsPrepared = false;
        releasePlayer();
        updateTime(0, 0);
        mIvPlay.setImageResource(R.mipmap.fasdk_activity_music_preview_ic_play);
        if (completion) { //播放完自动播放下一首
            if (mContentList.size() == 1) {
                return;
            }
            playNext(false);
        }
    }

    /**
     * Resets like playCompletion. When toNext is set, it schedules an advance after 3000 ms,
     * unless the list has one item or failures have reached the list size. Example with four
     * items: failures 1 to 3 each show a toast and schedule the next item; the fourth resets the
     * counter and stops, so one full pass of failures ends the loop.
     */
    private void playFailure(boolean toNext, String message) {
        mIsPlaying = false;
        mIsPaused = false;
        mIsPrepared = false;
        releasePlayer();
        updateTime(0, 0);
        mIvPlay.setImageResource(R.mipmap.fasdk_activity_music_preview_ic_play);
        if (toNext) {
            if (mContentList.size() == 1) {
                if (StringUtil.isEmpty(message)) {
                    ToastUtil.showInfo(MusicPreviewActivity.this, "当前音乐暂时无法播放", Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showInfo(MusicPreviewActivity.this, message, Toast.LENGTH_LONG);
                }
                return;
            }
            if (mFailureCount >= mContentList.size()) {
                mFailureCount = 0;
                if (StringUtil.isEmpty(message)) {
                    ToastUtil.showInfo(MusicPreviewActivity.this, "当前音乐暂时无法播放", Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showInfo(MusicPreviewActivity.this, message, Toast.LENGTH_LONG);
                }
                return;
            }
            if (StringUtil.isEmpty(message)) {
                ToastUtil.showInfo(MusicPreviewActivity.this, "播放失败，正在切换下一首", Toast.LENGTH_LONG);
            } else {
                ToastUtil.showInfo(MusicPreviewActivity.this, message, Toast.LENGTH_LONG);
            }
            // releasePlayer above set the handler to null, so a new one is created, and the
            // delayed NEXT is then its only message.
            synchronized (mLock) {
                if (mPlayHandler == null) {
                    mPlayHandler = new PlayHandler(MusicPreviewActivity.this);
                }
                mPlayHandler.sendEmptyMessageDelayed(PlayHandler.MESSAGE_PLAY_NEXT, 3000L);
            }
        }
    }

    private void updateTime(int playDuration, int totalDuration) {
        mTvPlayTime.setText(StringUtil.durationToStrMs(playDuration, false));
        // The seek-bar progress is in milliseconds, matching the max set from the duration.
        mSbProgress.setProgress(playDuration);
        mTvTotalTime.setText(StringUtil.durationToStrMs(totalDuration, false));
    }

    /**
     * A fresh handler becomes the token for this attempt, with a 30 second prepare timeout, and
     * the player is then built off the main thread. If the user moves on or the screen releases in
     * the meantime, the captured handler no longer matches and the player is discarded.
     */
    private void playByLocalFile(final File file) {
        requestAudioFocus();
        // Cleared here so a resume during loading reloads the track instead of starting an
        // unprepared player.
        mIsPrepared = false;
        final PlayHandler handler = new PlayHandler(this);
        mPlayHandler = handler;
        mPlayHandler.sendEmptyMessageDelayed(PlayHandler.MESSAGE_PLAY_PREPARE_TIMEOUT, 30 * 1000);
        new Thread(new Runnable() {
            public void run() {
                IMediaPlayer player = null;
                FileInputStream stream = null;
                boolean published = false;
                try {
                    // Local files play through a file descriptor. Once handed over, the stream is
                    // kept in mFileInputStream and is closed in releasePlayer(), because the
                    // descriptor must stay valid while the player reads from it.
                    player = new IjkMediaPlayerImpl();
                    stream = new FileInputStream(file);
                    player.setDataSource(stream.getFD());
                    LogUtilsFile.i("MusicPreviewActivity", "playUrl:" + file.getAbsolutePath());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Each callback posts to whichever handler is current when it fires, and posts
                    // nothing while it is null, which is the case when paused or released.
                    player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer arg0) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_PREPARED);
                                }
                            }
                        }
                    });
                    player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_ERROR);
                                }
                            }
                            // Returning true marks the error as handled by this listener.
                            return true;
                        }
                    });
                    player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer arg0) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_COMPLETION);
                                }
                            }
                        }
                    });
                    // The player is handed over only while this track is still current; otherwise
                    // it is released below.
                    synchronized (mLock) {
                        if (mPlayHandler == handler) {
                            mMediaPlayer = player;
                            mFileInputStream = stream;
                            published = true;
                            player.prepareAsync();
                        }
                    }
                } catch (Exception e) {
                    // A build failure reports an error only if this attempt is still current; a
                    // stale attempt fails silently.
                    e.printStackTrace();
                    synchronized (mLock) {
                        if (mPlayHandler == handler) {
                            mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_ERROR);
                        }
                    }
                }
                // Anything built but not handed over is closed and released here, on the builder
                // thread.
                if (!published) {
                    discardPlayer(player, stream);
                }
            }

        }, "createThread").start();
    }


    /**
     * Plays at once on Wi-Fi or when the account has the free-flow flag; on any other connection
     * it asks through showPromptDialog first.
     */
    private void playByPlayUrl(final String url) {
        if (!NetworkUtil.checkNetwork(MusicPreviewActivity.this)) {
            ToastUtil.showInfo(MusicPreviewActivity.this, getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
            playFailure(false, null);
            return;
        }

        boolean isFreeFlow = UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount());
        int nowNetwork = NetworkUtil.getNetWorkState(MusicPreviewActivity.this);
        if (ConnectivityManager.TYPE_WIFI == nowNetwork || isFreeFlow) {
            playMusicByUrl(url);
        } else {
            showPromptDialog(url);
        }
    }

    /**
     * The result is only logged; playback goes ahead even when focus is refused.
     */
    private void requestAudioFocus() {
        if (mAudioManager == null) {
            return;
        }
        //开始请求焦点
        int result = mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "请求焦点成功");
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Log.d(TAG, "请求焦点失败");
        } else {
            Log.d(TAG, "请求焦点其他结果:" + result);
        }
    }

    /**
     * Same hand-off as playByLocalFile, but with a 60 second prepare timeout, the
     * AndroidMediaPlayer streaming from the URL, and no stream to keep.
     */
    private void playMusicByUrl(final String url) {
        requestAudioFocus();
        mIsPrepared = false;
        final PlayHandler handler = new PlayHandler(this);
        mPlayHandler = handler;
        mPlayHandler.sendEmptyMessageDelayed(PlayHandler.MESSAGE_PLAY_PREPARE_TIMEOUT, 60 * 1000);
        new Thread(new Runnable() {
            public void run() {
                IMediaPlayer player = null;
                boolean published = false;
                try {
                    player = new AndroidMediaPlayer();
                    player.setDataSource(url);
                    LogUtilsFile.i("MusicPreviewActivity", "playUrl:" + url);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer arg0) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_PREPARED);
                                }
                            }
                        }
                    });
                    player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_ERROR);
                                }
                            }
                            return true;
                        }
                    });
                    player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(IMediaPlayer arg0) {
                            synchronized (mLock) {
                                if (mPlayHandler != null) {
                                    mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_COMPLETION);
                                }
                            }
                        }
                    });
                    // Only the attempt whose handler is still current publishes its player and
                    // starts asynchronous preparation.
                    synchronized (mLock) {
                        if (mPlayHandler == handler) {
                            mMediaPlayer = player;
                            published = true;
                            player.prepareAsync();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (mLock) {
                        if (mPlayHandler == handler) {
                            mPlayHandler.sendEmptyMessage(PlayHandler.MESSAGE_PLAY_ERROR);
                        }
                    }
                }
                if (!published) {
                    discardPlayer(player, null);
                }
            }

        }, "createThread").start();
    }

    /**
     * 提示用户是否在非wifi网络下播放
     *
     * @param url
     */
    private void showPromptDialog(final String url) {
        // Cancel, back, or the negative button leave the track stopped without skipping and reset
        // the failure count; the positive button starts streaming.
        final CustomDialog promptDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
        promptDialog.setTitle(getString(R.string.fasdk_cozy_note));
        promptDialog.setButtonMsg(getResources().getString(R.string.fasdk_picture_cancel),
                getResources().getString(R.string.fasdk_allow_play));
        promptDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                getResources().getColor(R.color.fasdk_caiyun_btn_blue));
        promptDialog.setMsg(getResources().getString(R.string.fasdk_cozy_note_content_play_video));
        promptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mFailureCount = 0;
                playFailure(false, null);
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mFailureCount = 0;
                playFailure(false, null);
                promptDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                playMusicByUrl(url);
                promptDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptDialog.show();
    }

    /**
     * Turns the download label to downloaded when a local progress event reports status 5 for a
     * message of type 1.
     */
    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtilsFile.i(TAG, "--DownloadFinishReceiver--action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(EventTag.ON_DOWNLOAD_FINISH)) {
                try {
                    // A missing or differently typed extra throws inside the try, and the label
                    // stays unchanged.
                    UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    // 1：进度消息
                    if (event.msgType == 1) {
                        Progress p = event.progress;
                        // 5：下载完成
                        if (p != null && p.status == 5) {
                            // The label may already be gone if the view was destroyed, hence the
                            // null check.
                            if (mTvDownload != null)
                                mTvDownload.setText("已下载");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void modifyFileNameSuccess(String newName) {
        hideLoadingView();
        ToastUtil.showInfo(this, "修改成功", Toast.LENGTH_SHORT);
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        CloudContent contentInfo = mContentList.get(mPreviewPosition);
        contentInfo.setContentName(newName);
        updateTitleName();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
    }

    /**
     * Changes only the title and marquee text; the time labels and toolbar stay as they are.
     */
    private void updateTitleName() {
        CloudContent content = mContentList.get(mPreviewPosition);
        mTopTitleBar.setCenterTitle(content.getContentName());
        mTvName.setText(content.getContentName());
    }

    @Override
    public void modifyFileNameFail(String message) {
        hideLoadingView();
        ToastUtil.showInfo(this, "修改失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void modifyCatalogNameSuccess() {

    }

    @Override
    public void modifyCatalogNameFail(String message) {

    }

    /**
     * Fetches page 1 with one entry for the cloud and treats that entry's account as the manager,
     * who may delete any item. It then rebuilds the menu with three items, so rename reflects the
     * new isUser. On failure, the earlier rights and menu stay in place.
     */
    private void queryManagerInfo(final String cloudId, String catalogId){
        PageInfo pageInfo=new PageInfo();
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);
        FamilyCloudModel familyCloudModel = new FamilyCloudModel();
        familyCloudModel.queryFamilyCloud(cloudId, pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp familyCloudRsp) {
                // Nothing changes unless at least one cloud comes back.
                if(familyCloudRsp != null && familyCloudRsp.getFamilyCloudList() != null && familyCloudRsp.getFamilyCloudList().size() > 0){
                    FamilyCloud familyCloud = (FamilyCloud) familyCloudRsp.getFamilyCloudList().get(0);
                    String loacalAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
                    boolean manager = loacalAccount.equals(familyCloud.getCommonAccountInfo().getAccount());
                    // The list may have changed since the request, so reading the current item is
                    // guarded.
                    try{
                        CloudContent item = mContentList.get(mPreviewPosition);
                        setDeleteState(item,loacalAccount,manager);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The rebuilt menu always has rename, details and open-with at positions 0, 1
                    // and 2, and its handler reads positions in that order.
                    List<MenuPopWindowBean> beans = new ArrayList<>();
                    beans.add(new MenuPopWindowBean.Builder().label("重命名").selected(isUser).build());
                    beans.add(new MenuPopWindowBean.Builder().label("详细信息").selected(true).build());
                    beans.add(new MenuPopWindowBean.Builder().label("其他应用打开").selected(true).build());

                    int popupWindowWidth = ScreenUtil.dip2px(MusicPreviewActivity.this, 138);
                    mMenuPopwindow = new MenuPopwindow(MusicPreviewActivity.this, R.style.FasdkPopwinAnimDownStyle, beans);
                    mMenuPopwindow.setWindowWidth(popupWindowWidth);
                    mMenuPopwindow.setIndicatorPosition(2);
                    mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            if (position == 0) {
                                if(isUser) {
                                    mMenuPopwindow.dismiss();
                                    String catalogPath;
                                    if (mIsMusicCatalog) {
                                        if (mIsSearch)
                                            catalogPath = mCatalogPath;
                                        else
                                            catalogPath = FamilyCloudCache.getCloudMusicPath();
                                        customEditTextDialog = checkCatalogPresenter.handleModifyName(MusicPreviewActivity.this, false, mContentList.get(mPreviewPosition), catalogPath);
                                    } else {
                                        customEditTextDialog = checkCatalogPresenter.handleModifyName(MusicPreviewActivity.this, false, mContentList.get(mPreviewPosition), mCatalogPath);
                                    }
                                }
                            } else if (position == 1) {
                                mMenuPopwindow.dismiss();
                                showFileDetailDialog();
                            } else if (position == 2) {
                                mMenuPopwindow.dismiss();
                                openFileByOther();
                            }
                            NBSActionInstrumentation.onItemClickExit();
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        }
                    });
                }
            }

            @Override
            public void failure(McloudError mcsError, Throwable e) {

            }
        });
    }

    /**
     * Works only on a downloaded copy, and an empty file is rejected. Above API 23 the file is
     * shared through a FileProvider at the package name plus .provider with a read grant; older
     * versions use a plain file URI.
     */
    private void openFileByOther() {
        File file = getLocalFile(mContentList.get(mPreviewPosition).getContentID());
        if (file != null) {
            if (file.length() == 0) {
                ToastUtil.showInfo(this, "无法打开此文件", Toast.LENGTH_LONG);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // 下面这句话必须加上才能打开新的Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The MIME type comes from the file itself, so another app can pick a matching
                    // viewer.
                    String type = FileUtils.getMIMEType(file);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT > 23) {
                        //当targetSdkVersion大于或等于24，表现出来的就是要处理应用私有目录权限问题
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, type);
                    startActivity(intent);
                } catch (Exception e) {
                    // 防止用户手机上没有可以阅读该文件的应用,或者其他异常而导致应用崩溃
                    ToastUtil.showInfo(this, "无法打开此文件", Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
            }

        } else {
            ToastUtil.showInfo(this, "文件未下载，无法打开", Toast.LENGTH_LONG);
        }
    }

    /**
     * The rest of the view interface is left empty on this screen.
     */
    @Override
    public void updateSelectModeAndPosition(boolean selectMode, int position) {

    }

    @Override
    public void updateViewMode(int mode) {

    }
    @Override
    public void updateSelectCount() {

    }

    @Override
    public void showSelectCatalogActivity(String targetCloudId, String catalogId, String catalogName, ArrayList<String> addtoCatalogPaths, int addtoCount) {

    }
    @Override
    public void showNormalCatalogActivity(String srcCatalogPath, ArrayList<String> addtoCatalogPath, ArrayList<String> addtoPageCount, String favoriteFlag, String isBatch) {

    }

    @Override
    public void createBatchOprTaskSuccess(String taskId) {

    }

    @Override
    public void createBatchOprTaskFailure(int type) {

    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask task) {

    }

    @Override
    public void queryBatchOprTaskDetailFailure(String error, String errorcode) {

    }

    @Override
    public void cancelBatchOprTaskSuccess(String taskId) {

    }

    @Override
    public void cancelBatchOprTaskFailure(String errorcode) {

    }

    @Override
    public void backActivity() {

    }

    @Override
    public void scrollToShowItem(int position) {

    }

    @Override
    public void showDynamicListActivity() {
    }

    @Override
    public void showFailureToast(String message) {

    }

    @Override
    public void showDeleteResult(boolean isBatch, int size) {

    }

    @Override
    public void showCreateResult(boolean createCatelog, String msg) {

    }

    @Override
    public void requeryContentList(boolean needQueryTotalCount) {

    }
}
