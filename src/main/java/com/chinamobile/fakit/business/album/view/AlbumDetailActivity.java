/*
 * Shows the contents of one family album as a pull-to-refresh, paged list and runs the actions a
 * user can take on it: upload, download, delete, share, transfer to another destination, sort and
 * edit. The presenter delivers each page through the view callbacks, and the activity keeps the
 * paging window in startNodeCount, endNodeCount and canLoadMore, moving it after every successful
 * page. Three local broadcast receivers are registered in initData and unregistered in onDestroy;
 * they recount transfers, refresh the list when an upload to this album finishes, and show
 * upload-space errors. Select mode, entered by long press or the batch button, swaps the title
 * bar, hides the upload button and enables the bottom bar actions, which all work on the adapter's
 * current selection. The static orderByType is read per album in initParams, changed by the sort
 * dialog and reset to 4 in onDestroy.
 */
package com.chinamobile.fakit.business.album.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Channel;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.AlbumDetailAdapter;
import com.chinamobile.fakit.business.album.presenter.AlbumDetailPresenter;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.login.view.PhoneNumberLoginActivity;
import com.chinamobile.fakit.business.oldman.dialog.OldManConfirmDialog;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.dialog.OldManFamilyAlbumSortDialog;
import com.chinamobile.fakit.business.oldman.dialog.OldManOprBtnDialog;
import com.chinamobile.fakit.business.oldman.dialog.OldManRotateDialog;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.business.oldman.widget.ProgressBarLoading;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.BottomBarDialog;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.download.DownLoadConfig;
import com.chinamobile.fakit.common.net.download.DownloadManager;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.common.ui.ToastDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mtkit.util.LocalConfigUtil;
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
import java.util.ArrayList;
import java.util.List;

/**
 * MVP view for one album: the presenter created in initAttachPresenter reports load, delete and
 * batch-task results through the IAlbumDetailView callbacks, while the ContentSharePresenter built
 * in initParams reports share results through IContentShareView.
 */
@NBSInstrumented
public class AlbumDetailActivity extends BaseMVPActivity<IAlbumDetailView, AlbumDetailPresenter> implements IAlbumDetailView, IContentShareView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private static final String TAG = "AlbumDetailActivity";
    private static final int PICK_PICTURE_PERMISSION_CODE = 2;
    private static final int TAKE_PICTURE_PERMISSION_CODE = 1;
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 3;
    private static final int PICK_VIDEO_PERMISSION_CODE = 4;
    /**
     * Equals 4098, so it never collides with the small codes above; the add panel's camera option
     * uses it, while TAKE_PICTURE_PERMISSION_CODE asks for the same camera and storage set.
     */
    private static final int TAKE_PHOTHO_PERMISSION_CODE = 4096 + 2;
    /**
     * Request code whose result is handed straight to TakePhotoUtil.onActivityResult together with
     * the album's cloud ID.
     */
    private static final int CAMARE_REQUEST_CODE = 25;
    /**
     * Result of AddToOtherAlbumActivity; on return the activity re-checks the first page if still
     * selecting and then leaves select mode.
     */
    public static final int ADD_T0_OTHER_CODE = 10002;
    /**
     * Result of the import screen opened from the add panel; any OK result refreshes the list.
     */
    public static final int IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE = 10001;
    /**
     * 10 × 1024 × 1024 bytes, the same value isFileSmallerThan10 uses as its default threshold.
     */
    public static final long DOWN_SIZE_LIMIT = 10485760L;
    /**
     * Same key that onLoadAlbumSuccess, onLoadAlbumSuccessDB, initParams and onLoadAlbumError
     * write as a literal, true once a first page with items has been shown.
     */
    public static final String DETAIL_HAS_DATA = "detail_has_data";
    public static final String IS_CAMARE = "is_camare";
    /**
     * Read in initParams; when true, isFirstCreate asks for storage permission and opens the
     * picture picker as soon as the screen is built.
     */
    public static final String IS_FIRST_CREATE = "is_first_create";
    public static final String IS_HOME = "IS_HOME";

    /**
     * Camera plus storage, requested for both TAKE_PICTURE_PERMISSION_CODE and
     * TAKE_PHOTHO_PERMISSION_CODE; the two storage-only arrays below serve picture and video
     * picking and downloading.
     */
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] UPLOAD_PICTURE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] DOWNLOAD_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String ALBUM_INFO = "AlbumInfo";
    /**
     * When the starting intent sets this flag, initView shows a toast that the upload is in
     * progress with a link to the transfer manager.
     */
    public static final String IS_JUMP_FROM_UPLOAD_SELECT = "is_jump_from_upload_select";
    public NBSTraceUnit _nbs_trace;
    /**
     * Deserialized from the ALBUM_INFO extra; most methods dereference it without a null check, so
     * the activity must be started with that extra, as both start methods do.
     */
    private AlbumInfo albumInfo;
    /**
     * Copied from albumInfo once in initParams and used as the target album ID of every upload
     * bean.
     */
    private String photoId;
    /**
     * Set in initParams from the family cloud and album owners, and recomputed in
     * queryFamilyCloudSuccess from the family cloud owner alone.
     */
    private boolean isCreator;
    private AlbumDetailAdapter albumDetailAdapter;
    private View loadErrorView;
    private TextView titleTv;
    private TextView countTv;
    /**
     * Album name kept for the share card text in shareContentSuccess.
     */
    private String mPhotoName;
    /**
     * Total item count as a string: seeded from the cached set in initParams, replaced by
     * nodeCount on each successful page, parsed for the share popups and compared in
     * onCheckAlbumSuccess; the value "0" arms the empty-result delay.
     */
    private String mPhotoNumberCount;
    /**
     * True when the last loaded window ended before the total; onLoadMore does nothing while
     * false.
     */
    private boolean canLoadMore;
    /**
     * Page size; the initializer of endNodeCount reads it, so the first window is 1 to 50.
     */
    private int reqNodeCount = 50;
    /**
     * Bounds of the next window passed to loadContentInfo. Example with 120 items: 1 and 50 first,
     * then 51 and 100, then 101 and 150, after which 150 is not below 120 and canLoadMore turns
     * false.
     */
    private int startNodeCount = 1;
    private int endNodeCount = reqNodeCount;
    /**
     * Set by the runnable in refreshAlbumList and passed as the last argument of loadContentInfo;
     * onLoadAlbumSuccess resets it to false.
     */
    private boolean isNeedLoadFromDB;
    /**
     * Page number for queryCloudPhoto; queryAlbumSuccess advances it while the current album is
     * not found in the pages read so far.
     */
    private int pageNum = 1;
    /**
     * Mirrors showSelectMenu and hideSelectMenu; while true, neither a finished upload nor
     * scrolling to the top triggers a refresh.
     */
    private boolean mIsSelectMode;
    private View divider;
    private View header;
    private View albumUploadLayout;
    private View emptyLayout;//空相册
    private IRecyclerView albumDetailRecyclerView;
    private SlidingCheckLayout slidingCheckLayout;
    private UniversalLoadMoreFooterView loadMoreFooterView;
    private TextView reloadTv;//重新加载
    private View mIncludeBottomBar;

    private AddPanel addPanel;
    private ImageView mIvFloatUpload;

    private boolean isFirstCreate;//首次进入相册的时候，直接调起相册选择页面。
    private boolean isFromDynamic;//是否来自动态
    /**
     * Read in onActivityResult for request 909, where it becomes the path of the single LocalMedia
     * to upload.
     */
    private String cameraPath;
    private File cameraFile;
    private TextView mTvBatchManagement;
    private ImageView mIvError;
    private TextView mTvError;

    private ContentSharePresenter contentSharePresenter;
    /**
     * Passed to openGallery: the photo option and isFirstCreate set 1, the video option sets 2,
     * and the permission-granted handlers rely on the value set before the request.
     */
    private int mediaType = 0;

    private View llSharePicture;//> 微信发送朋友圈截图控件
    private CustomRightsDialog overSizeRightsDialog;
    private CustomRightsDialog overLimitRightsDialog;
    private TextView mTvSort;
    private TextView mTvDownload;
    private TextView mTvDelete;
    private ProgressBarLoading mPblLoading;
    private LoadingView mLoadingView;
    private OldManTopTitleBar topTitleBar;
    private LinearLayout mLlNormalContainer;
    private LinearLayout mLlChooseContainer;

    private OldManFamilyAlbumSortDialog mSortDialog;
    private OldManOprBtnDialog mDeleteFileDialog;
    private OldManConfirmDialog mNoSpaceDialog;
    private OldManRotateDialog mRotateDialog;
    /**
     * 分享图片平台
     */
    private int shareChannel = 2;
    /**
     * IDs of the selected items for a share call; ShareListener clears and refills it before each
     * share, while the album share button in onClick sends whatever it holds.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    private PopupWindow mPopupWindow;

    /**
     * Receivers kept in fields so onDestroy can unregister the same instances that
     * registerBroadcast registered.
     */
    OnDownloadCompleteReceiver onDownloadCompleteReceiver;
    UpdateUploadInfoReceiver updateUploadInfoReceiver;
    private TransferManagerEventReceiver transferManagerEventReceiver;
    // 排序类型
    public static int orderByType = 4;

    /**
     * Files picked for upload; canUpload and getUploadUrl both iterate it, so it must be filled
     * before getNetworkTypeForUpload runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//> 待上传的文件
    private PhoneCustomDialog mGoLoginDialog;
    private PhoneCustomDialog mPhoneCustomDialog;//已经被删除的相册弹框

    /**
     * Rows returned by the database load; onCheckAlbumSuccess compares their first content ID with
     * the fresh network page to decide whether paging can continue.
     */
    private List<ContentInfo> imageInfoListDB = new ArrayList<>();
    /**
     * Also read by the delayed poll in queryBatchOprTaskDetailLater, so a second task started
     * before the first finishes replaces the ID being polled.
     */
    private String taskID; //批量操作，用于prompt dialog
    /**
     * Sum of the reported sizes of the files about to move, recomputed by canUpload and
     * getNetworkTypeForDownload; zero skips the transfer confirmation dialog.
     */
    private long fileSize;

    //> 相册内容缓存信息
    private UsertPhotoSetItem object;

    /**
     * Title-bar listeners built once in initView; showSelectMenu installs the cancel and
     * choose-all pair and hideSelectMenu puts back the back and edit pair.
     */
    private View.OnClickListener mLeftBackListener;
    private View.OnClickListener mRightEditListener;
    private View.OnClickListener mLeftCancelListener;
    private View.OnClickListener mRightChooseAllListener;
    private boolean mIsJumpFromUploadSelect = false;

    //> 指定本地文件的上传路径
    private static final int SET_MOVE_CLOUDPATH_REQUEST = 1002;
    /**
     * Set to false when an upload to this album finishes while the list is not at the top; the
     * scroll listener then refreshes once the user reaches the top and sets it back to true.
     */
    private boolean isDataChange = true;

    //> 空相册时延迟刷新用到的暂存数据
    private List<AlbumDetailItem> tempList;
    /**
     * Arguments held alongside tempList so checkRun can replay the held result through
     * onLoadAlbumSuccess exactly as it arrived.
     */
    private int nodeCountTemp;
    private int addedNodeCountTemp;
    /**
     * Time of the last empty result that was displayed; zero means none has been shown yet.
     */
    private long refreshTime = 0L;
    /**
     * Window in milliseconds during which a second empty result is held back instead of drawn.
     */
    private final int INTERVAL_TIME = 3000;
    private boolean isCheck = false;
    /**
     * Created during activity construction, so it posts to the main thread and checkRun touches
     * views safely from there.
     */
    private Handler handler = new Handler();
    /**
     * Replays a held empty result once results have stopped arriving inside the 3000 ms window,
     * and re-posts itself while they still do.
     */
    private Runnable checkRun = new Runnable() {
        @Override
        public void run() {
            // Example: an empty result at 1000 ms sets refreshTime to 1000 and is drawn; a second
            // at 2500 ms is held and this runs at 5500 ms, where 4000 is not above 5500, so the
            // held result is delivered.
            if (refreshTime != 0L && refreshTime + INTERVAL_TIME > System.currentTimeMillis()) {
                handler.postDelayed(checkRun, INTERVAL_TIME);
            } else {
                isCheck = false;
                if (tempList != null) {
                    // Replaying through onLoadAlbumSuccess lets it see the expired window, stamp a
                    // new refreshTime and draw the empty state normally.
                    onLoadAlbumSuccess(tempList, nodeCountTemp, addedNodeCountTemp);
                }
                tempList = null;
                addedNodeCountTemp = 0;
                nodeCountTemp = 0;
            }
        }
    };


    @Override
    public void querFamilyCloudFail(String errorCode) {
        ToastUtil.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), 1);
    }

    @Override
    public void queryFamilyCloudSuccess(FamilyCloud familyCloud) {
        if (familyCloud != null && familyCloud.getCommonAccountInfo().account.equals(UserInfoHelper.getCommonAccountInfo().account)) {
            isCreator = true;
        } else {
            isCreator = false;
        }

        if (isCreator) {
            ModifyAlbumActivity.start(AlbumDetailActivity.this, albumInfo);

        } else {
            ToastUtil.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_album_edit_no_permission_tips), 1);
        }
    }

    @Override
    public void onLoadAlbumFromDbSuccess(ArrayList<AlbumDetailItem> albumDetailItems) {
    }

    @Override
    public void queryAlbumSuccess(QueryCloudPhotoRsp queryAlbumRsp) {
        if (queryAlbumRsp != null) {
            List<CloudPhoto> albumInfoList = queryAlbumRsp.getCloudPhotoList();
            if (albumInfoList.size() > 0) {
                AlbumInfo curAlbumInfo = null;
                for (CloudPhoto info : albumInfoList) {
                    //找到当前相册
                    if (albumInfo.getCloudID().equals(info.getCloudID())
                            && albumInfo.getPhotoID().equals(info.getPhotoID())) {
                        // Both cache slots are set to the matching entry, so later screens read
                        // this album as first and current.
                        FamilyCloudCache.setFirstCloudPhoto(info);
                        FamilyCloudCache.setCurrentCloudPhoto(info);
                        if (!TextUtils.isEmpty(info.getPhotoName())) {
                            albumInfo.setPhotoName(info.getPhotoName());
                            albumInfo.setCloudID(info.getCloudID());
                            albumInfo.setPhotoID(info.getPhotoID());
                            albumInfo.setCommonAccountInfo(info.getCommonAccountInfo());
                            setTitle();
                        }
                        curAlbumInfo = albumInfo;
                    }
                }
                // Not found on this page: the album list is read 99 per page, and the dialog
                // appears only after the last page has been searched.
                if (curAlbumInfo == null) {
                    if (queryAlbumRsp.getTotalCount() != null) {
                        int totalCount = queryAlbumRsp.getTotalCount();
                        // Example: totalCount 250 gives 151 left after page 1 and 52 after page 2,
                        // so pages 2 and 3 are requested; after page 3 the result is negative and
                        // the deleted dialog is shown.
                        if (totalCount - pageNum * 99 > 0) {//查询相册下一页
                            pageNum++;
                            mPresenter.queryCloudPhoto(albumInfo.getCloudID(), pageNum);
                            return;
                        }
                    }
                    // Created once and shared with loadFail, whose branches also reuse this field;
                    // confirming it finishes the activity.
                    if (mPhoneCustomDialog == null) {
                        mPhoneCustomDialog = DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", getResources().getString(R.string.fasdk_album_had_del), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                AlbumDetailActivity.this.finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                    if (!mPhoneCustomDialog.isShowing()) {
                        mPhoneCustomDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void queryAlbumFailed(String error) {

    }

    /**
     * When a finished download event carries progress with status 5, asks the media scanner to
     * index the saved file; any exception from a missing or malformed event is caught and printed.
     */
    public class OnDownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(EventTag.ON_DOWNLOAD_FINISH)) {
                try {
                    UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");


                    // Only status 5 triggers the scan; other statuses are ignored.
                    if (event.progress != null && event.progress.status == 5) {
                        Uri fileUri = Uri.fromFile(new File(event.progress.filePath));
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        AlbumDetailActivity.this.sendBroadcast(scanIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Refreshes the list when an upload into this album finishes, either at once or later when the
     * user scrolls back to the top.
     */
    private class UpdateUploadInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getExtras().getSerializable("data");
            if (event.msgType == 0) {
                Progress progress = event.progress;
                String path = progress == null ? null : progress.path;
                // Album ID is the last path segment: a path "cloud/album/P1" gives "P1"; a null
                // path gives an empty string, which never equals a real photo ID.
                String uploadPhotoId = path == null ? "" : path.substring(path.lastIndexOf("/") + 1);
                // Matches the photoType "1" and the photo ID that getUploadUrl puts into each
                // upload bean.
                if (progress != null && progress.status == 5 && "1".equals(progress.photoType)
                        && uploadPhotoId.equals(albumInfo.getPhotoID())) {
                    LogUtils.e(TAG, "UpdateNotifyEvent.UpLoadType isScrollTop ： " + isScrollTop()
                            + " isRefresh ：" + isDataChange
                            + "  albumDetailRecyclerView.canScrollVertically(-1) "
                            + albumDetailRecyclerView.canScrollVertically(-1));
                    // Refreshing while the user is scrolled down would jump the list, so the
                    // refresh is deferred through isDataChange; at the top it runs immediately
                    // unless select mode is on.
                    if (!isScrollTop()) {
                        isDataChange = false;
                    } else {
                        isDataChange = true;
                        if (!mIsSelectMode) {
                            onRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles transfer-manager events: recounts transfers on message types 0, 1 and 2, shows the
     * space-full message for upload error "1809010017", and shows an operation toast for message
     * type 6.
     */
    private class TransferManagerEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            if (event.msgType == 0 || event.msgType == 1 || event.msgType == 2) {
                // getTransferCount runs on the shared network executor, off the main thread.
                OKGoUtil.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getTransferCount();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

            }

            // Only ON_ERROR broadcasts of message type 0 with a progress object reach the space
            // check.
            if (intent.getAction() != null && intent.getAction().equals(EventTag.ON_ERROR)) {
                if (event.msgType == 0) {
                    if (event.progress != null) {
                        String errorCode = event.progress.resultCode;
                        if (errorCode != null && errorCode.equals("1809010017")) {
                            // Shown only while this screen is on top, so a broadcast received in
                            // the background raises no dialog here.
                            if (CommonUtil.isActivityTop(AlbumDetailActivity.this, AlbumDetailActivity.class.getName())) {
                                if (FamilyCloudCache.isFamilycloudOwner(event.progress.cloudID)) {
                                    // Owners of the family cloud get a confirm dialog built once
                                    // and reused; other members get a toast instead.
                                    if (mNoSpaceDialog == null) {
                                        mNoSpaceDialog = OldManDialogUtil.makeConfirmDialog(AlbumDetailActivity.this, getString(R.string.old_man_prompt_text), getString(R.string.old_man_family_space_full), getString(R.string.old_man_I_know_text), new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                                NBSActionInstrumentation.onClickEventExit();
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                            }
                                        });
                                    }
                                    // Skipped while finishing; show is wrapped because the window
                                    // can already be gone when the broadcast arrives.
                                    if (!isFinishing() && !mNoSpaceDialog.isShowing()) {
                                        try {
                                            mNoSpaceDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ToastUtil.showInfo(AlbumDetailActivity.this, getString(R.string.fasdk_non_admin_no_space_tips), 1);
                                }
                            }
                        }
                    }
                }
            }
            // Toast with a link to the transfer manager; an exception while starting it is caught
            // and printed.
            if (event.msgType == 6) {
                String string = event.toastString;
                com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(AlbumDetailActivity.this, string, "查看", new ToastDialog.ToastDialogListener() {
                    @Override
                    public void onOperate(Object object) {
                        try {
                            TransferManagerActivity.startAct(AlbumDetailActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same background recount as the transfer receiver, run once when the screen opens.
     */
    private void initTransferCount() {

        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.getTransferCount();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public void onLoadAlbumEmpty() {
        albumDetailRecyclerView.setRefreshing(false);
        albumDetailRecyclerView.setRefreshEnabled(false);
        emptyLayout.setVisibility(View.VISIBLE);


    }

    @Override
    public void onLoadAlbumSuccess(List<AlbumDetailItem> albumDetailItem, int nodeCount, int addedNodeCount) {
        // Read before updateData changes the adapter, so the select-all state of the pages already
        // shown is known when a new page is appended.
        boolean wasSelectAll = albumDetailAdapter.getIsSelectAll();
        hidePercentageLoading();
        // The full-screen loading view may still be up from a share or delete, so it is closed
        // here too.
        if(mLoadingView!=null&&mLoadingView.isShowing()){
            mLoadingView.hideLoading();
        }
        loadErrorView.setVisibility(View.GONE);
        albumDetailRecyclerView.setVisibility(View.VISIBLE);
        // The two-argument form is used when another screen is on top.
        if (CommonUtil.isActivityTop(this, AlbumDetailActivity.class.getName())) {
            albumDetailRecyclerView.setRefreshing(false);
        } else {
            albumDetailRecyclerView.setRefreshing(false, false);
        }
        emptyLayout.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        showHeader();
        showFooter();
        // Both the new total and the previous one are zero: a second empty result soon after the
        // first is held and replayed later by checkRun instead of being drawn.
        if (nodeCount == 0 && "0".equals(mPhotoNumberCount)) {
            //短时间内再次返回空数据时，延迟处理
            if (refreshTime != 0L && refreshTime + INTERVAL_TIME > System.currentTimeMillis()) {
                tempList = albumDetailItem;
                nodeCountTemp = nodeCount;
                addedNodeCountTemp = addedNodeCount;
                isCheck = true;
                if (isCheck) {
                    handler.postDelayed(checkRun, INTERVAL_TIME);
                }
                return;
            }
            // First empty result, or one after the window expired: stamp the time, drop any
            // pending replay and draw it.
            refreshTime = System.currentTimeMillis();
            handler.removeCallbacks(checkRun);
            tempList = null;
        } else {
            handler.removeCallbacks(checkRun);
            tempList = null;
        }
        // Pending replay is cancelled above in both branches, so a held empty result can't
        // overwrite this fresher one.
        albumDetailAdapter.updateData();
        setBottomBtnStatus(albumDetailAdapter.getItemCount() > 0);
        // Updated after the empty check, so that check always compares against the previous
        // result's total.
        mPhotoNumberCount = String.valueOf(nodeCount);//总数据量
        // Only the first window marks the album as having data.
        if (albumDetailItem != null && albumDetailItem.size() > 0 && startNodeCount == 1) {
            SharedPreferenceFamilyUtil.putBoolean("detail_has_data", true);
            setBottomBtnStatus(true);
        }
        // Window starting at 1 is a full refresh; any later start is an appended page, whose
        // loading footer is hidden here.
        if (startNodeCount == 1) {
            albumDetailRecyclerView.setRefreshing(false);
            albumDetailAdapter.notifyDataSetChanged();
        } else {
            loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            albumDetailAdapter.notifyDataSetChanged();
            // In select mode with every item selected, a newly appended page is selected as
            // well, so "select all" keeps covering every loaded item.
            if (albumDetailAdapter.isSelectMode() && wasSelectAll) {
                albumDetailAdapter.selectAll();
                setSelectTitle();
            }
        }

        // More items remain beyond this window, so both bounds advance by one page: end 50 with
        // total 120 moves the window to 51 and 100.
        if (endNodeCount < nodeCount)//当前页加载完成后要显示的数据条数endNodeCount小于总数目，说明该页面有更多数据
        {
            canLoadMore = true;
            startNodeCount += reqNodeCount;
            endNodeCount += reqNodeCount;
        } else//加载 该页 内容
        {
            canLoadMore = false;
            // Last window reached: if the shared cache holds no items, the adapter is cleared and
            // onLoadAlbumEmpty shows the empty state.
            if (AlbumDetailCache.getInstance().getAlbumDetailItemList() == null || AlbumDetailCache.getInstance().getAlbumDetailItemList().isEmpty()) {
                LogUtils.i(TAG, "onLoadAlbumSuccess empty");
                albumDetailAdapter.clearData();
                albumDetailAdapter.notifyDataSetChanged();
                loadMoreFooterView.setVisibility(View.GONE);
                onLoadAlbumEmpty();

            } else {
                loadMoreFooterView.setVisibility(View.GONE);
            }
        }
        // Later refreshes go back to the network unless refreshAlbumList asks for the database
        // again.
        isNeedLoadFromDB = false;
        // Header count comes from the presenter's node count, not from nodeCount.
        countTv.setText(mPresenter.getNodeCount() + "张");
    }

    @Override
    public void onLoadAlbumSuccessDB(List<ContentInfo> imageInfoListDB) {
        if (AlbumDetailCache.getInstance().getAlbumDetailItemList() != null && !AlbumDetailCache.getInstance().getAlbumDetailItemList().isEmpty()) {
            this.imageInfoListDB = imageInfoListDB;
            int size = imageInfoListDB.size();
            // Example: starting from 1 and 50, 50 database rows move the window to 51 and 100.
            startNodeCount += size;
            endNodeCount += size;
            loadErrorView.setVisibility(View.GONE);
            albumDetailRecyclerView.setVisibility(View.VISIBLE);
            albumDetailRecyclerView.setRefreshing(false);
            emptyLayout.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            albumDetailAdapter.updateData();
            setBottomBtnStatus(albumDetailAdapter.getItemCount() > 0);
            SharedPreferenceFamilyUtil.putBoolean("detail_has_data", true);
            setBottomBtnStatus(true);
            // Check load of items 1 to 50; its result arrives in onCheckAlbumSuccess, not in
            // onLoadAlbumSuccess.
            mPresenter.loadContentInfoCheck(albumInfo, 1, 50, false);
        } else {
            LogUtils.e(TAG, "onLoadAlbumSuccessDB empty");
            refreshAlbumList(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_man_activity_album_detail;
    }

    @Override
    protected AlbumDetailPresenter initAttachPresenter() {
        return new AlbumDetailPresenter();
    }

    @Override
    protected IAlbumDetailView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initParams();

        initView();

        initData();

        isFirstCreate();
        // A screen recreated from saved state is closed right after setup instead of being
        // restored.
        if(savedInstanceState != null) {
            finish();
        }
    }

    /**
     * First visit after creating an album: picture type is chosen and storage permission
     * requested; the granted handler then opens the picker.
     */
    private void isFirstCreate() {
        if (!isFirstCreate) {
            return;
        }
        mediaType = 1;
        requestPermissions(PICK_PICTURE_PERMISSION_CODE);
    }

    /**
     * Receivers are registered before the first load so upload events during loading are not
     * missed.
     */
    private void initData() {
        //register broadcast
        registerBroadcast();
        //init upload queue data
        initTransferCount();
        refreshAlbumListWithLoading();
    }

    /**
     * All three receivers are local broadcasts. The transfer receiver also listens to the upload
     * and download finish actions, so one such broadcast reaches two receivers.
     */
    private void registerBroadcast() {
        updateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateUploadInfoReceiver, new IntentFilter(EventTag.ON_UPLOAD_FINISH));
        LocalBroadcastManager.getInstance(this).registerReceiver(onDownloadCompleteReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));

        // Seven actions, each handled inside onReceive by message type rather than by action.
        transferManagerEventReceiver = new TransferManagerEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EventTag.UPDATE_UPLOAD);
        intentFilter.addAction(EventTag.UPDATE_DOWNLOAD);
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_UPLOAD_TASK);
        intentFilter.addAction(EventTag.ON_DOWNLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_DOWNTASK);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferManagerEventReceiver, intentFilter);
    }

    /**
     * Reads the launch extras, loads the stored sort order and cached total, and decides whether
     * the user owns the album; getExtras must not be null, since data is used without a check.
     */
    private void initParams() {
        contentSharePresenter = new ContentSharePresenter(this, this);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // Every later dereference of albumInfo depends on this extra being present.
        albumInfo = (AlbumInfo) data.getSerializable(ALBUM_INFO);

        isFromDynamic = data.getBoolean("isFromDynamic", false);
        if (albumInfo != null) {
            mPhotoName = albumInfo.getPhotoName();
            photoId = albumInfo.getPhotoID();
        }
        isFirstCreate = data.getBoolean(IS_FIRST_CREATE);
        mIsJumpFromUploadSelect = data.getBoolean(IS_JUMP_FROM_UPLOAD_SELECT);
        //查询该相册的排序方式
        orderByType=mPresenter.queryOrderBy(UserInfoHelper.getCommonAccountInfo().getAccount(),albumInfo.getCloudID(),photoId);
        // Reset for this album; the first non-empty page sets it back to true.
        SharedPreferenceFamilyUtil.putBoolean("detail_has_data", false);
        if (FamilyAlbumCore.getInstance().getLoginInfo() != null) {
            // Cache key joins a fixed prefix with account plus album ID: account "A" and album "P"
            // give "fasdk_has_content_cache_data|AP".
            object = SharedPreferenceFamilyUtil.getObject(String.format("%s|%s", "fasdk_has_content_cache_data",
                    FamilyAlbumCore.getInstance().getLoginInfo().getAccount() + albumInfo.getPhotoID()), UsertPhotoSetItem.class);
        }
        // Seeds the previous total before the first network result, which the empty-result delay
        // and share popup both read.
        if (object != null && !StringUtil.isEmpty(object.getUserID())) {
            mPhotoNumberCount = String.valueOf(object.getTotalCount());
        }

        // Creator when the user owns either the family cloud or the album; all three account
        // records must be present, and without a cached family cloud isCreator keeps its default
        // false.
        if (FamilyCloudCache.getFamilyCloud() != null) {

            CommonAccountInfo familyCommonAccount = UserInfoHelper.getCommonAccountInfo();
            CommonAccountInfo cloudAccount = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo();
            CommonAccountInfo albumAccount = albumInfo.getCommonAccountInfo();
            // Unlike queryFamilyCloudSuccess, this test also accepts the album owner.
            if (familyCommonAccount != null && cloudAccount != null && albumAccount != null &&
                    (familyCommonAccount.account.equals(cloudAccount.getAccount()) || familyCommonAccount.account.equals(albumAccount.getAccount()))) {
                isCreator = true;
            } else {
                isCreator = false;
            }
        }
    }

    private void initView() {
        // getColor with a theme argument exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }

        mTvBatchManagement = (TextView) findViewById(R.id.tv_batch_management);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mTvDownload = (TextView) findViewById(R.id.tv_download);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mIncludeBottomBar = findViewById(R.id.include_bottom_bar);
        mLlNormalContainer = (LinearLayout) findViewById(R.id.ll_normal_container);
        mLlChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
        mLoadingView = new LoadingView(this);
        topTitleBar = (OldManTopTitleBar) findViewById(R.id.album_detail_title_bar);
        mIvFloatUpload = (ImageView) findViewById(R.id.iv_upload_photo);


        mPblLoading = (ProgressBarLoading) findViewById(R.id.pbl_loading);
        mPblLoading.setVisibility(View.GONE);

        // Floating button and the empty-state upload button both open the same add panel.
        mIvFloatUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                addPanel.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Enters select mode with nothing selected yet, so the menu starts disabled.
        mTvBatchManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.MultiSelect");
                albumDetailAdapter.onItemLongClickOperation();
                showSelectMenu();
                setSelectMenuEnable(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Position 0 chooses order 5 and position 1 order 4; choosing the current order does
        // nothing, otherwise the new order is saved for this album and the list reloads.
        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mSortDialog == null) {
                    mSortDialog = new OldManFamilyAlbumSortDialog(AlbumDetailActivity.this, 1, new OldManFamilyAlbumSortDialog.SortTypeSelectListener() {
                        @Override
                        public void onSelectPos(int position) {
                            // Same switching pattern as position 1: the analytics point is sent
                            // with the order being switched to.
                            if (position == 0) {
                                if (orderByType == 4) {
                                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.Sort", "type:2");
                                    orderByType = 5;
                                    mPresenter.saveOrderByType(UserInfoHelper.getCommonAccountInfo().getAccount(),albumInfo.getCloudID(),albumInfo.getPhotoID(),orderByType);
                                    refreshAlbumList(false);
                                }
                            } else if (position == 1) {
                                if (orderByType == 5) {
                                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.Sort", "type:1");
                                    orderByType = 4;
                                    mPresenter.saveOrderByType(UserInfoHelper.getCommonAccountInfo().getAccount(),albumInfo.getCloudID(),albumInfo.getPhotoID(),orderByType);
                                    refreshAlbumList(false);
                                }
                            }
                        }
                    });
                }
                // Dialog is built once but the highlighted option is reset from orderByType every
                // time it opens.
                if (orderByType == 5) {
                    mSortDialog.setChooseType(0);
                } else if (orderByType == 4) {
                    mSortDialog.setChooseType(1);
                }
                mSortDialog.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fast double taps are dropped so one tap can't start two downloads or two delete
                // dialogs.
                if (!DoubleClickUtils.isFastDoubleClick())
                    download();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastDoubleClick())
                    delete();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Bottom bar stays hidden until a page with items arrives.
        setBottomBtnStatus(false);
        // Confirming clears the stored token, opens the phone login screen in a new task and
        // closes this screen.
        mGoLoginDialog = DialogUtil.showIKnowDialog(AlbumDetailActivity.this, getString(R.string.fasdk_note), getString(R.string.fasdk_token_error), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferenceFamilyUtil.putString("fasdk_token", "");
                Intent intent = new Intent(getApplicationContext(), PhoneNumberLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        //权益提示弹框
        if (overSizeRightsDialog == null) {
            // Over-size dialog: in the two channels checked, the button text changes and
            // confirming opens the space expansion screen; elsewhere confirming just dismisses it.
            overSizeRightsDialog = new CustomRightsDialog(this);
            overSizeRightsDialog.setTitle(getString(R.string.fasdk_authority_tips_text2));
            overSizeRightsDialog.setMsg(getString(R.string.fasdk_authority_tips_text3));
            if (Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) {
                overSizeRightsDialog.setButtonMsg(getString(R.string.fasdk_authority_open_vip));
            }
            // Channel check is repeated inside the click so the action matches the button text set
            // above.
            overSizeRightsDialog.setConfirmDialog(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) {
                        Intent intent = new Intent(getApplicationContext(), ExpansionSpaceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    overSizeRightsDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Over-limit dialog gets title and message only; no confirm action is attached here.
        if (overLimitRightsDialog == null) {
            overLimitRightsDialog = new CustomRightsDialog(this);
            overLimitRightsDialog.setTitle(getString(R.string.fasdk_authority_tips_text15));
            overLimitRightsDialog.setMsg(getString(R.string.fasdk_authority_tips_text16));
        }
        // Back arrow: leaves select mode if active, otherwise closes with RESULT_OK; onBackPressed
        // and onKeyDown repeat the same rule.
        mLeftBackListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (albumDetailAdapter.isSelectMode()) {
                    hideSelectMenu();
                    albumDetailAdapter.cancelAllSelected();
                    albumDetailAdapter.clearSelectMode();
                    albumDetailAdapter.notifyDataSetChanged();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Edit button: the decision to open the edit screen waits for queryFamilyCloudSuccess.
        mRightEditListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.EditAlbum");
                queryFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        mLeftCancelListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideSelectMenu();
                albumDetailAdapter.cancelAllSelected();
                albumDetailAdapter.clearSelectMode();
                albumDetailAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Choose-all toggles between every item and none; setSelectTitle then updates the count
        // and the button label.
        mRightChooseAllListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Deselecting clears both the per-item flags and the adapter's selection list.
                if (albumDetailAdapter.getIsSelectAll()) {
                    albumDetailAdapter.cancelAllSelected();
                    albumDetailAdapter.clearSelectList();
                    albumDetailAdapter.notifyDataSetChanged();
                } else {
                    albumDetailAdapter.selectAll();
                    albumDetailAdapter.notifyDataSetChanged();
                }
                setSelectTitle();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        topTitleBar.setLeftClickListener(mLeftBackListener);
        topTitleBar.setRightClickListener(mRightEditListener);
        topTitleBar.setRightText(getResources().getString(R.string.old_man_edit_album));


        //设置adapter和RecyclerView的列表listener
        albumDetailRecyclerView = (IRecyclerView) findViewById(R.id.rlv_album_detail);
        // Sliding layout is handed to the adapter, which works with it during selection.
        slidingCheckLayout = (SlidingCheckLayout) findViewById(R.id.sliding_check_layout);
        albumDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adapter is created before any of its callbacks below are attached.
        albumDetailAdapter = new AlbumDetailAdapter(AlbumDetailActivity.this, slidingCheckLayout);

        // Long press with true enters select mode with the menu enabled; false leaves select mode
        // and reloads the list.
        albumDetailAdapter.setOnItemLongClick(new AlbumDetailAdapter.OnItemLongClick() {
            @Override
            public void onLongClick(boolean isLongPress) {
                if (isLongPress) {
                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.PressMultiSelect");
                    showSelectMenu();
                    setSelectMenuEnable(true);
                } else {
                    hideSelectMenu();
                    refreshAlbumList(false);
                }
            }
        });

        // Refresh and load-more listeners are this activity's onRefresh and onLoadMore.
        albumDetailRecyclerView.setIAdapter(albumDetailAdapter);
        albumDetailRecyclerView.setStatus(0);
        albumDetailRecyclerView.setOnRefreshListener(this);
        albumDetailRecyclerView.setOnLoadMoreListener(this);
        // Opens the picture viewer at the tapped item: the whole cached list is passed through
        // PassValueUtil, and onActivityResult for 910 either closes this screen or refreshes.
        albumDetailAdapter.setOnItemClick(new AlbumDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo data) {
                if (DoubleClickUtils.isFastDoubleClick()) return;

                // Content type 3 reports "2", any other type reports "1".
                String type = (1 == data.getContentType() ? "1" : (3 == data.getContentType() ? "2" : "1"));
                CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.Photo","type:" + type);
                // Viewer gets the full list, so data.getRealIndex must index into that list rather
                // than the adapter rows.
                PassValueUtil.putValue("CONTENT_LIST_DATA", AlbumDetailCache.getInstance().converAlbumDetailItemToList());
                Intent intent = new Intent(AlbumDetailActivity.this, CheckPictureActivity.class);
                intent.putExtra("photo_album", albumInfo);
                intent.putExtra("photo_position", data.getRealIndex());
                intent.putExtra("key_from", 1);
                intent.putExtras(getIntent());
                startActivityForResult(intent, 910);

            }

            @Override
            public void onSelect(int selectedCount) {
                // Any positive count enables the menu; zero or less disables it.
                if (selectedCount <= 0) {
                    setSelectMenuEnable(false);
                } else {
                    setSelectMenuEnable(true);
                }
                setSelectTitle();
            }
        });
        // Fires when the adapter selects on its own, only to keep the title count in step.
        albumDetailAdapter.setOnAutoSelect(new AlbumDetailAdapter.OnAutoSelect() {
            @Override
            public void autoSelect() {
                setSelectTitle();
            }
        });
        // Title and count text views live in the inflated head layout; setTitle and
        // onLoadAlbumSuccess write to them.
        loadMoreFooterView = (UniversalLoadMoreFooterView) albumDetailRecyclerView.getLoadMoreFooterView();
        header = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_album_detail_head, new LinearLayout(this), false);
        divider = header.findViewById(R.id.view_divider);
        titleTv = (TextView) header.findViewById(R.id.tv_title);
        countTv = (TextView) header.findViewById(R.id.tv_count);

        // Upload layout is added before the empty layout; showHeader and hideHeaderAndFooter act
        // on the header container's first child.
        albumUploadLayout = LayoutInflater.from(this).inflate(R.layout.fasdk_album_upload_layout, new LinearLayout(this), false);
        albumDetailRecyclerView.addHeaderView(albumUploadLayout);


        // Empty state lives in a header, so it appears above the list and onLoadAlbumEmpty only
        // toggles its visibility.
        emptyLayout = LayoutInflater.from(this).inflate(R.layout.old_man_album_detail_empty_layout, new LinearLayout(this), false);
        TextView uploadEmptyTv = (TextView) emptyLayout.findViewById(R.id.tv_upload);
        uploadEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addPanel.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        albumDetailRecyclerView.addHeaderView(emptyLayout);

        // Title bar shows the album name; the count comes from the album record until the first
        // page arrives.
        if (albumInfo != null && albumInfo.getPhotoName() != null) {
            topTitleBar.setCenterTitle(albumInfo.getPhotoName());
        }
        titleTv.setText(albumInfo.getPhotoName());
        countTv.setText(albumInfo.getNodeCount() + "张");

        // Header and footer stay hidden until data arrives.
        hideHeaderAndFooter();

        loadErrorView = findViewById(R.id.ll_load_error);
        mIvError = (ImageView) findViewById(R.id.iv_error);
        mTvError = (TextView) findViewById(R.id.tv_error_msg);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        // Reload after an error: hides the error view, clears stale rows and asks for a full
        // refresh.
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadErrorView.setVisibility(View.GONE);
                hideHeaderAndFooter();//内容为空时，不显示
                albumDetailAdapter.clearData();
                albumDetailAdapter.notifyDataSetChanged();
                albumDetailRecyclerView.setVisibility(View.VISIBLE);
                refreshAlbumList(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Add panel offers camera, phone photo, phone video and import options; each option closes
        // the panel before continuing.
        addPanel = (AddPanel) findViewById(R.id.addpanel);
        addPanel.setMode(0);
        // Camera needs camera and both storage grants, picking needs both storage grants, and
        // import needs none.
        addPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {
            @Override
            public void onOperationGuideClick() {
                try {
                    // Help screen is looked up by class name; if that class is not present the
                    // exception is caught and nothing opens.
                    Intent feedBackIntent = new Intent(AlbumDetailActivity.this, Class.forName("com.chinamobile.mcloud.client.my.HelpAndFeedbackActivity"));
                    feedBackIntent.putExtra("type", 2);
                    startActivity(feedBackIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOptionClick(Option option) {
                //相机
                if (option.getIconResId() == Option.OPTION_CAMERA) {
                    // Type values sent here are 4 for camera, 1 for photos, 2 for videos and 3 for
                    // import.
                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.UpLoad","type:4");
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    // All three grants present opens the camera; otherwise an explanation dialog
                    // is shown first and its confirm requests TAKE_PHOTHO_PERMISSION_CODE.
                    if (ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startOpenCamera();
                    } else {
                        /**默认告知权限**/
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(AlbumDetailActivity.this, "“和彩云”想访问您的相机", "用于拍照上传和扫一扫功能", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(TAKE_PHOTHO_PERMISSION_CODE);
                            }
                        });
                        dialog.show();
                    }

                } else if (option.getIconResId() == Option.OPTION_PHOTO) {//从手机选择照片
                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.UpLoad","type:1");
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    // mediaType must be set before the permission request, because the granted
                    // handler reads it when it opens the picker.
                    mediaType = 1;
                    if (ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //已经拥有权限后的处理
                        startPickPicture();
                    } else {
                        /**默认告知权限**/
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(AlbumDetailActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(PICK_PICTURE_PERMISSION_CODE);
                            }
                        });
                        dialog.show();
                    }

                } else if (option.getIconResId() == Option.OPTION_VIDEO) {
                    // Video path is identical to the photo path except for mediaType 2 and its own
                    // request code.
                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.UpLoad","type:2");
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    //从手机选择视频
                    mediaType = 2;
                    if (ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(AlbumDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startPickPicture();
                    } else {
                        /**默认告知权限**/
                        PermissionDeniedDialog dialog = new PermissionDeniedDialog(AlbumDetailActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(PICK_VIDEO_PERMISSION_CODE);
                            }
                        });
                        dialog.show();
                    }

                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {
                    CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Click.UpLoad","type:3");
                    if (addPanel.isShowing()) {
                        addPanel.dismiss();
                    }
                    // Import screen receives the album's ID, name, sign and cloud ID; its result
                    // refreshes the list.
                    Bundle data = new Bundle();
                    data.putString("fasdk_jump_from", "fasdk_album_detail");
                    data.putString("fasdk_photoid", albumInfo.getPhotoID());
                    data.putString("fasdk_album_name", albumInfo.getPhotoName());
                    data.putString("fasdk_album_nick_name", albumInfo.getSign());
                    data.putString("key_cloud_id", albumInfo.getCloudID());
                    startActivityForResult(SelectPhotoFromMCloudActivity.class, data, IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE);
                }

            }

            @Override
            public void dismiss() {
            }
        });
        // Only state changes are watched: reaching the top with a deferred upload refresh pending,
        // outside select mode, reloads the list once.
        albumDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e(TAG, "onScrollStateChanged canPullUp " + isScrollTop() + "  isDataChange :  " + isDataChange);
                // isDataChange is set back to true before refreshing so the next scroll event does
                // not start a second refresh.
                if (isScrollTop() && !mIsSelectMode && !isDataChange) {//滚动到顶部了
                    LogUtils.e(TAG, "onScrollStateChanged 滚动到顶部");
                    isDataChange = true;
                    onRefresh();
                }
            }
        });
        // Shown once at creation when the caller came from the upload selection screen.
        if (mIsJumpFromUploadSelect) {
            com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(this, "文件正在上传中", "查看", new ToastDialog.ToastDialogListener() {
                @Override
                public void onOperate(Object object) {
                    TransferManagerActivity.startAct(AlbumDetailActivity.this);
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.act_edit_album_ll) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Click.EditAlbum");
            queryFamilyCloud();
        } else if (v.getId() == R.id.act_batch_manager_ll) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Click.MultiSelect");
            albumDetailAdapter.onItemLongClickOperation();
            showSelectMenu();
            setSelectMenuEnable(false);
        } else if (v.getId() == R.id.act_album_share_ll) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Click.Share");
            mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            // Loading view shown here is closed by the share success or failure callbacks.
            contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contIDs, 3, shareChannel);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 调起相机
    private void startOpenCamera() {
        // Camera flow is handled by TakePhotoUtil.
        TakePhotoUtil.takePhoto(this);
    }

    // 从手机选择照片或视频
    private void startPickPicture() {
        // Clears any upload description left from a previous pick before the picker opens.
        FamilyCloudCache.uploadDesc = "";
        openLocalPicture(mediaType);
    }

    /**
     * Opens the multi-select gallery for the given media type with no selection limit; the picked
     * list comes back in onActivityResult with request code 188.
     */
    public void openLocalPicture(int mimeType) {
        Log.i("位置1", String.valueOf(mimeType));
        // Saved to preferences before opening, so the picker can read the type and the photo-in
        // flag.
        SharedPreferenceFamilyUtil.putInt("PictureMimeType", mimeType);
        SharedPreferenceFamilyUtil.putBoolean("is_from_photo_in", true);
        // forResult also receives 2 and the album's cloud ID for the picker's own use.
        PictureSelector.create(AlbumDetailActivity.this)
                .openGallery(mimeType)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .isFirstCreate(isFirstCreate)
                .maxSelectNum(Integer.MAX_VALUE)
                .forResult(188, 2, albumInfo.getCloudID());
        overridePendingTransition(0, R.anim.fasdk_phone_a3);
        // Cleared after the first opening, so later picks behave as ordinary ones.
        isFirstCreate = false;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops here for cancelled results, so no branch below needs to check resultCode.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Single camera file becomes the whole upload list, replacing any earlier selection.
        if (requestCode == 909) {//拍照
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(cameraPath);
            if (selectList == null) {
                selectList = new ArrayList<>();
            } else if (selectList.size() > 0) {
                selectList.clear();
            }
            selectList.add(localMedia);
            getNetworkTypeForUpload();

        } else if (requestCode == 188) {
            if (selectList == null) {
                selectList = new ArrayList<>();
            } else if (selectList.size() > 0) {
                selectList.clear();
            }
            // Picked items come from PassValueUtil under this key, then pass through
            // obtainMultipleResult; an empty result uploads nothing.
            selectList = (List<LocalMedia>) PassValueUtil.getValue("key_select_upload_picture_data", true);
            selectList = PictureSelector.obtainMultipleResult(selectList);
            LogUtils.i(TAG, "requestCode:CHOOSE_REQUEST:onActivityResult:selectList:" + selectList.size());
            // Null or empty selection returns before the upload checks run.
            if (selectList == null || selectList.size() == 0) {
                return;
            }
            getNetworkTypeForUpload();
        } else if (requestCode == 910) {
            // Viewer can report that the album is gone, in which case this screen closes too.
            boolean isExitAlbum = data.getBooleanExtra("is_exit_album", false);
            if (isExitAlbum) {
                finish();
            } else {
                refreshAlbumList(false);
            }
        } else if (requestCode == IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE) {
            refreshAlbumList(false);
        } else if (requestCode == ADD_T0_OTHER_CODE) {
            // Check must run before clearSelectMode, because it is only wanted while select mode
            // is still on.
            if (albumDetailAdapter.isSelectMode()) {
                mPresenter.loadContentInfoCheck(albumInfo, 1, 50, true);
            }
            clearSelectMode();
        } else if (requestCode == SET_MOVE_CLOUDPATH_REQUEST) {//设置上传路径
            Log.i("AlbumDetailActivity", data.getDataString());
        } else if (requestCode == CAMARE_REQUEST_CODE) {
            // Camera result is handed to TakePhotoUtil with 2 and the album's cloud ID.
            TakePhotoUtil.onActivityResult(AlbumDetailActivity.this, requestCode, resultCode, 2, albumInfo.getCloudID());
        }
    }

    /**
     * Only marks the list as refreshing; the load itself runs from the list's refresh listener,
     * onRefresh.
     */
    private void refreshAlbumList(final boolean isNeedLoadFromDB) {
        // Posted to the list's queue so it runs after pending layout and stores the flag just
        // before the refresh starts.
        albumDetailRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                AlbumDetailActivity.this.isNeedLoadFromDB = isNeedLoadFromDB;
                albumDetailRecyclerView.setStatus(0);
                albumDetailRecyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * Asks the presenter for items 1 to 50 from the local database.
     */
    private void refreshAlbumListDB(boolean isNeedLoadFromDB) {
        mPresenter.loadContentInfoDB(albumInfo, 1, 50, false);
    }

    /**
     * Initial load: resets paging to the first window, leaves select mode, shows the progress bar
     * and requests both the album list and the first content window. The bar is hidden by
     * onLoadAlbumSuccess or onLoadAlbumError.
     */
    private void refreshAlbumListWithLoading() {
        startNodeCount = 1;
        pageNum = 1;
        endNodeCount = reqNodeCount;
        albumDetailAdapter.clearSelectMode();
        showPercentageLoading();

        // Album list query runs alongside the content load; queryAlbumSuccess only checks that the
        // album still exists and updates its name.
        mPresenter.queryCloudPhoto(albumInfo.getCloudID(), pageNum);

        mPresenter.loadContentInfo(albumInfo, startNodeCount, endNodeCount, isNeedLoadFromDB);
    }

    /**
     * Only read storage is checked, while the download request asks for read and write together.
     */
    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the permission set for the code, logs it, then requests it; the outcome comes back
     * through onRequestPermissionsResult to the annotated handlers. An unknown code does nothing.
     */
    private void requestPermissions(int code) {
        if (code == TAKE_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, AlbumDetailActivity.this, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
            MPermission.with(AlbumDetailActivity.this)
                    .setRequestCode(code)
                    .permissions(UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS)
                    .request();
        } else if (code == PICK_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, AlbumDetailActivity.this, UPLOAD_PICTURE_PERMISSIONS);
            MPermission.with(AlbumDetailActivity.this)
                    .setRequestCode(code)
                    .permissions(UPLOAD_PICTURE_PERMISSIONS)
                    .request();
        } else if (code == PICK_VIDEO_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, AlbumDetailActivity.this, UPLOAD_PICTURE_PERMISSIONS);
            MPermission.with(AlbumDetailActivity.this)
                    .setRequestCode(code)
                    .permissions(UPLOAD_PICTURE_PERMISSIONS)
                    .request();
        } else if (code == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, AlbumDetailActivity.this, DOWNLOAD_PERMISSIONS);
            MPermission.with(AlbumDetailActivity.this)
                    .setRequestCode(code)
                    .permissions(DOWNLOAD_PERMISSIONS)
                    .request();
        } else if (code == TAKE_PHOTHO_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, AlbumDetailActivity.this, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
            MPermission.with(AlbumDetailActivity.this)
                    .setRequestCode(code)
                    .permissions(UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS)
                    .request();
        }
    }

    /**
     * Bottom action bar is visible only while the album has items.
     */
    private void setBottomBtnStatus(boolean visibility) {
        if (visibility) {
            mIncludeBottomBar.setVisibility(View.VISIBLE);
        } else {
            mIncludeBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * IDs 0, 1, 2, 3 and 5 map to transfer, share, download, delete and details in
     * showBottomBarDialog; no item uses 4.
     */
    private List<BottomBarDialog.MyBean> setBottomData() {
        List<BottomBarDialog.MyBean> beanList = new ArrayList<>();
        beanList.add(new BottomBarDialog.MyBean(0, "转存", R.mipmap.fasdk_tool_bar_ic_addto_normal));
        beanList.add(new BottomBarDialog.MyBean(1, "分享", R.mipmap.fasdk_tool_bar_ic_share_normal));
        beanList.add(new BottomBarDialog.MyBean(2, "下载", R.mipmap.fasdk_tool_bar_ic_download_normal));
        beanList.add(new BottomBarDialog.MyBean(3, "删除", R.mipmap.fasdk_tool_bar_ic_delete_normal));
        beanList.add(new BottomBarDialog.MyBean(5, "详细信息", R.mipmap.fasdk_tool_bar_ic_detail_normal));
        return beanList;
    }

    private void showBottomBarDialog() {
        // Each position calls the same method the dedicated buttons use.
        new BottomBarDialog(this, setBottomData(), position -> {
            if (position == 0) {
                addto();
            } else if (position == 1) {
                share();
            } else if (position == 2) {
                download();
            } else if (position == 3) {
                delete();
            } else if (position == 5) {
                showFileDetailDialog();
            }
        }).show();
    }

    /**
     * Details cover only the first selected item; nothing happens with an empty selection.
     */
    private void showFileDetailDialog() {
        if (albumDetailAdapter.getSelectContentList() != null && albumDetailAdapter.getSelectContentList().size() > 0) {
            ContentInfo contentInfo = albumDetailAdapter.getSelectContentList().get(0);
            String path = Address.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID();
            FileDetailUtils.showFileDetailDialog(this, albumInfo.getCloudID(), path, contentInfo.getContentID(), 1);
        }
    }

    @Override
    public void onBackPressed() {
        if (albumDetailAdapter.isSelectMode()) {
            hideSelectMenu();
            albumDetailAdapter.cancelAllSelected();
            albumDetailAdapter.clearSelectMode();
            albumDetailAdapter.notifyDataSetChanged();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    //> 批量选择的时候， Menu是否可用
    private void setSelectMenuEnable(boolean enable) {
    }

    /**
     * Plain text with a null label; a missing clipboard service is silently skipped.
     */
    private void copyUrlToClipboard(String url) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, url));
        }
    }

    /**
     * Progress dialog for batch tasks, built once and reused; its button only records analytics,
     * and nothing happens while finishing.
     */
    private void showCopyProgressDialog() {
        if (!isFinishing()) {
            if (mRotateDialog == null) {
                mRotateDialog = OldManDialogUtil.makeRotateDialog(this, getString(R.string.old_man_deleting_text),
                        getString(R.string.old_man_continue_backstage), new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            }
            mRotateDialog.show();
        }
    }

    private void dismissCopyProgressDialog() {
        if (!isFinishing()) {
            if (mRotateDialog != null) {
                mRotateDialog.dismiss();
            }
        }
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void createBatchOprTaskFailure(int errorCode) {
        BatchOprUtils.handleCreateBatchFailureCode(this, errorCode);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask task) {
        // Status 2 closes the progress dialog after 500 ms and reports the result. Any other
        // status is polled again after 1000 ms on a new thread, so that presenter call runs off
        // the main thread. A task with no progress is polled again the same way. The type cached
        // for the task decides whether the delete callbacks run.
        if (task != null && task.getProgress() != null) {
            if (task.getTaskStatus() == 2) {
                //任务完成
                List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
                // Progress and task ID are passed by class and method name through BaseObjectUtil,
                // so no compile-time link to that class exists.
                parameterBeanList.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
                parameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterBeanList);
                // Short 500 ms delay before closing, so the final progress value stays visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissCopyProgressDialog();
                    }
                }, 500L);
                // Result is reported before the type check; only tasks cached with type 0 go on to
                // the delete success path.
                BatchOprUtils.handleBatchSuccessCode(this, taskID, task.getTaskResultCode().intValue());
                // Type is compared through equals, so the boxed value from the cache is matched
                // against 0 without unboxing.
                if (BatchOprTaskCache.getInstance(this).getType(task.getTaskID()).equals(0)) {
                    deletePhotoSuccess();
                }
            } else {
                //任务未完成，1秒后再次查询
                List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
                parameterBeanList.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
                parameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterBeanList);
                // Unfinished task: progress is forwarded and the next poll is scheduled.
                queryBatchOprTaskDetailLater();
            }
        } else if (task != null) {
            //无进度，1秒后再次查询
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Queries the batch task again after 1000 ms, waiting on a new thread so the presenter call
     * runs off the main thread.
     */
    private void queryBatchOprTaskDetailLater() {
        // Reads taskID when the delay ends, not when it is scheduled.
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String taskId, String errorCode) {
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(this, taskId, errorCode, true);
        // intValue unboxes the cached type here, unlike the equals comparison on the success path.
        if (BatchOprTaskCache.getInstance(this).getType(taskId).intValue() == 0) {
            deletePhotoFailed();
        }
    }

    /**
     * Deletes the selection after confirmation, keeping only items the user may delete: all of
     * them for the album owner, otherwise only items whose modifier is the user.
     */
    private void delete() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Choice.Click.Delete");
        int selectCount = albumDetailAdapter.getSelectContentList().size();
        if (selectCount > 0) {
            // All three lists are final because the confirm listener below reads them later.
            final ArrayList<String> mCatalogIDs = new ArrayList<>();
            final ArrayList<String> mContentIDs = new ArrayList<>();
            final ArrayList<String> mContentURLs = new ArrayList<>();

            List<ContentInfo> averageContentList = albumDetailAdapter.getSelectContentList();
            // Catalog list always holds just this album's ID.
            mCatalogIDs.add(albumInfo.getPhotoID());
            for (ContentInfo contentInfo : averageContentList) {
                // Example: 5 selected, user not the album owner, 3 modified by the user, so 3 IDs
                // and URLs are kept.
                if ((UserInfoHelper.getCommonAccountInfo().getAccount().equals(albumInfo.getCommonAccountInfo().getAccount())
                        || UserInfoHelper.getCommonAccountInfo().getAccount().equals(contentInfo.modifier))) {
                    mContentIDs.add(contentInfo.getContentID());
                    mContentURLs.add(contentInfo.getThumbnailURL());
                }
            }
            // Title shows the total selected count, used only for the partial case.
            String title = String.format(getString(R.string.fasdk_image_batch_delete_title), selectCount + "");
            // Dialog is built before deciding whether to show it; the branches below pick plain,
            // partial or no-permission.
            mDeleteFileDialog = OldManDialogUtil.makeDeleteFileDialog(this,
                    getString(R.string.old_man_prompt_text), getString(R.string.old_man_delete_file_content),
                    getString(R.string.old_man_delete_text),
                    getString(R.string.old_man_cancel_text),
                    R.drawable.old_man_dialog_red_btn_bg,
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Download task count is queried only when something is deletable,
                            // before the delete is sent.
                            if (mContentIDs.size() != 0) {
                                DownloadManager.getInstance().getTaskListSize(albumInfo.getPhotoID());
                            }
                            mPresenter.deletePhoto(albumInfo.getCloudID(), mCatalogIDs, mContentIDs, mContentURLs, true);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            // Dialog is shown only when at least one item is deletable, so the confirm path never
            // sends an empty content list.
            if (mContentIDs.size() == selectCount) {
                mDeleteFileDialog.show();
            } else if (mContentIDs.size() > 0 && mContentIDs.size() < selectCount) {
                mDeleteFileDialog.setTitleText(title);
                mDeleteFileDialog.setContentText(String.format(getString(R.string.fasdk_image_batch_part_delete_title), mContentIDs.size() + ""));
                mDeleteFileDialog.show();
            } else {
                // Nothing deletable: an informational dialog replaces the delete dialog.
                OldManDialogUtil.showConfirmDialog(this, getResources().getString(R.string.fasdk_image_batch_no_permission_delete_title),
                        getResources().getString(R.string.fasdk_image_batch_no_permission_delete_msg_tips),
                        getResources().getString(R.string.old_man_I_know_text), new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            }
        } else {
            ToastUtil.showInfo(AlbumDetailActivity.this, getString(R.string.fasdk_plz_select_photo), 1);
        }


    }

    @Override
    public void deletePhotoSuccess() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        refreshAlbumList(false);
        // Album screens listen for REFRESH_ALBUM; the second action string is for the dynamics
        // screen.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));
    }

    @Override
    public void deletePhotoFailed() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        refreshAlbumList(false);
    }


    /**
     * Download needs read storage; without it an explanation dialog is shown and its confirm
     * requests DOWNLOAD_PICTURE_PERMISSION_CODE.
     */
    private void download() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Choice.Click.Download");
        // Granted already: goes straight to the network and size checks.
        if (checkPermissions()) {
            getNetworkTypeForDownload();
        } else {
            /**默认告知权限**/
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(AlbumDetailActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(DOWNLOAD_PICTURE_PERMISSION_CODE);
                }
            });
            dialog.show();
        }
    }

    /**
     * Permission permanently denied: a dialog offers this app's settings page, and if that page
     * can't be opened, the general app list instead.
     */
    @OnMPermissionNeverAskAgain(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_storage_permission_dilog_title), getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Request code is reused for the settings result, which onActivityResult
                    // ignores unless it is RESULT_OK.
                    Intent goSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(goSettingIntent, PICK_PICTURE_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent goSetting = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(goSetting, PICK_PICTURE_PERMISSION_CODE);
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
     * Grant continues where download left off, through the network check.
     */
    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        getNetworkTypeForDownload();
    }


    /**
     * Builds one download request per selected item, with this album's path and the item's name,
     * size, date and type, hands them to DownLoadUtils in one call and leaves select mode. The two
     * flags are passed through unchanged from the network checks and dialogs.
     */
    private void downloadPicture(boolean isWaitNet, boolean isOnlyOne) {
        final int selectCount = albumDetailAdapter.getSelectContentList().size();
        if (albumDetailAdapter != null && selectCount > 0) {
            // Download directory and config are set up before any request is built.
            generateFile();
            List<GetDownloadFileURLReq> downloadFileURLReqs = new ArrayList<>();
            for (int i = 0; i < selectCount; i++) {
                final ContentInfo info = (ContentInfo) albumDetailAdapter.getSelectContentList().get(i);
                GetDownloadFileURLReq getDownloadFileUrlReq = new GetDownloadFileURLReq();
                getDownloadFileUrlReq.setContentID(info.getContentID());
                getDownloadFileUrlReq.setCloudID(albumInfo.getCloudID());
                getDownloadFileUrlReq.setPath(Address.ALBUM_PATH_DESTCATALOGID + albumInfo.getPhotoID());
                getDownloadFileUrlReq.setContentName(info.getContentName());
                getDownloadFileUrlReq.setThumbUrl(info.getThumbnailURL());
                // Cloud and catalog type are fixed at 1 for every album item.
                getDownloadFileUrlReq.setCloudType(1);
                getDownloadFileUrlReq.setCatalogType(1);
                getDownloadFileUrlReq.contentSize = info.getContentSize();
                getDownloadFileUrlReq.setDate(info.getUploadTime());
                getDownloadFileUrlReq.setContentType(info.getContentType());
                downloadFileURLReqs.add(getDownloadFileUrlReq);
                LogUtils.i("SelectPictureActivity", "start invoke get download url method" + info.getContentName());
            }
            // Every selected item adds a request, so the list is non-empty whenever selectCount is
            // positive.
            if (downloadFileURLReqs.size() > 0) {
                DownLoadUtils.getInstance().addDownTask(downloadFileURLReqs, DownLoadUtils.getInstance().getDownLoadPath(this), isWaitNet, isOnlyOne);
            }
            com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(this, "文件正在下载中", "查看", new ToastDialog.ToastDialogListener() {
                @Override
                public void onOperate(Object object) {
                    TransferManagerActivity.startAct(AlbumDetailActivity.this);
                }
            });
            // Select mode is cleared after the toast, once the requests have been handed over.
            clearSelectMode();
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_plz_select_photo), 1);
        }
    }

    /**
     * 生成文件目录
     */
    private void generateFile() {
        // Directory is a fixed folder at the root of external storage; a second mkdir is tried if
        // mkdirs reports false.
        String path = Environment.getExternalStorageDirectory().getPath() + "/和彩云";
        File dirFile = new File(path);
        if (!dirFile.mkdirs()) {
            dirFile.mkdir();
        }
        // Download config: three threads, saving into that folder with a trailing slash.
        new DownLoadConfig.Builder().setThreadCount(3).setSaveFilePath(dirFile.getPath() + "/").build();
    }

    /**
     * Upload gate: benefit limits first, then a network check. When the user has not yet allowed
     * uploads with the stored flag, network state 0 combined with a large total and the transfer
     * switch on asks through a dialog; otherwise the upload starts directly.
     */
    private void getNetworkTypeForUpload() {
        // canUpload also recomputes fileSize, so the size test below reads a fresh value.
        if (canUpload()) {
            if (NetworkUtil.checkNetwork(this)) {
                // Flag false means no earlier confirmation: state 0 may need the dialog, and every
                // other case uploads with (false, true).
                if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                    if (NetworkUtil.getNetWorkState(this) == 0) {
                        //大文件且传输开关打开时，弹窗提示使用流量
                        if (fileSize != 0 && !isFileSmallerThan10(fileSize) && LocalConfigUtil.getTransWifi(this)) {
                            showTrans4gConfirmDialogNew(true);
                            return;
                        }
                    }
                    startUpload(false, true);
                } else {
                    // Already confirmed: uploads at once with both flags false.
                    startUpload(false, false);
                }
            } else {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), 1);
            }
        }
    }

    /**
     * Single entry point, so the dialogs and the direct path start uploads the same way.
     */
    private void startUpload(boolean isWaitNet, boolean isOnlyOne) {
        getUploadUrl(isWaitNet, isOnlyOne);
    }

    /**
     * Checks three benefits in turn, each able to stop the upload: total size including the space
     * already used, number of files, and the largest single file. Example: files of 3 MB and 7 MB
     * with 100 MB used gives 110 MB, count 2 and largest 7 MB.
     */
    private boolean canUpload() {
        long totalFileSize = 0;
        long singleFileSize = 0;
        fileSize = 0;
        for (int i = 0; i < selectList.size(); i++) {
            long currentFileSize = FileSizeUtil.getFileSize(selectList.get(i).getPath());
            totalFileSize += currentFileSize;
            if (currentFileSize > singleFileSize) {
                singleFileSize = currentFileSize;
            }
            // fileSize uses the size the picker reported, zero sizes skipped, while the benefit
            // checks use the size read from disk.
            if (selectList.get(i).getSize() != 0) {
                fileSize += selectList.get(i).getSize();
            }
        }

        LogUtils.e(TAG, "upload total file size:" + totalFileSize + " -- max size: " + singleFileSize);
        // Stored disk info is read twice; without it only the new files count toward the total.
        if (SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class) != null) {
            totalFileSize += SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class).getUsedSize();
        }
        LogUtils.e(TAG, "upload total use size:" + totalFileSize);
        // First failing benefit returns false, so later limits are not checked.
        if (!new VipOperation("RHR002").queryAvailableBenefit(this, totalFileSize)) {
            return false;
        }
        if (!new VipOperation("RHR003").queryAvailableBenefit(this, selectList.size())) {
            return false;
        }
        if (!new VipOperation("RHR005").queryAvailableBenefit(this, singleFileSize)) {
            return false;
        }

        return true;
    }

    /**
     * Default limit is 10485760 bytes, overridden by the "common.previewFileSize" config value; a
     * value that fails to parse keeps the default. The limit is inclusive.
     */
    private boolean isFileSmallerThan10(Long size) {
        long maxUploadDesc = 10 * 1024 * 1024l;
        try {
            // Example: with the default, 10485760 bytes returns true and 10485761 returns false.
            String maxUploadDescStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(maxUploadDesc));
            maxUploadDesc = Long.parseLong(maxUploadDescStr);
        } catch (Exception e) {

        }
        // Comparison unboxes size, so it must not be null.
        if (size <= maxUploadDesc) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Earlier dialog form: confirm stores the upload or download flag and transfers now, the other
     * button transfers with isWaitNet true.
     */
    private void showTrans4gConfirmDialog(boolean isTransferDialog) {
        OldManDialogUtil.makeTrans4gConfirmDialog(this, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isTransferDialog true means upload, false means download.
                if (isTransferDialog) {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                    startUpload(false, true);
                } else {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                    downloadPicture(false, false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Second button passes isWaitNet true instead of storing the flag.
                if (isTransferDialog) {
                    startUpload(true, false);
                } else {
                    downloadPicture(true, false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Dialog whose second button depends on the user's free-flow flag. Confirm stores the flag,
     * transfers now and turns the transfer switch off. The second button transfers with isWaitNet
     * true for other users, while for free-flow users it only turns the switch back on.
     */
    private void showTrans4gConfirmDialogNew(boolean isTransferDialog) {
        //是否是大流量用户
        boolean freeFlowFlag=UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount());
        // freeFlowFlag is read once, before the dialog opens, and captured by both listeners.
        OldManDialogUtil.makeTrans4gConfirmDialog(this, freeFlowFlag, v -> {
            if (isTransferDialog) {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                startUpload(false, true);

            } else {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadPicture(false, false);
            }
            // Turning the switch off keeps the size dialog from appearing again after a
            // confirmation.
            LocalConfigUtil.setTransWifi(this, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }, v -> {
            // Free-flow users get no transfer from this button; only the switch is set.
            if (!freeFlowFlag){
                if (isTransferDialog) {
                    startUpload(true, false);
                } else {
                    downloadPicture(true, false);
                }
            }else {
                LocalConfigUtil.setTransWifi(this, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Download gate: sums the selected sizes, then follows the same flag, network state, size and
     * switch rules as uploads, with the download flag.
     */
    private void getNetworkTypeForDownload() {
        // Reset first, because fileSize also holds the last upload total.
        fileSize = 0;
        for (int i = 0; i < albumDetailAdapter.getSelectContentList().size(); i++) {
            if (albumDetailAdapter.getSelectContentList().get(i).getContentSize() != 0) {
                fileSize += albumDetailAdapter.getSelectContentList().get(i).getContentSize();
            }
        }
        if (NetworkUtil.checkNetwork(this)) {
            // Without the stored download flag a direct download passes (false, true); with it,
            // (false, false).
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                if (NetworkUtil.getNetWorkState(this) == 0) {
                    //大文件且传输开关打开时，弹窗提示使用流量
                    if (fileSize != 0 && !isFileSmallerThan10(fileSize) && LocalConfigUtil.getTransWifi(this)) {
                        showTrans4gConfirmDialogNew(false);
                        return;
                    }
                }
                downloadPicture(false, true);
            } else {
                downloadPicture(false, false);
            }

        } else {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
        }
    }

    /**
     * Acts on the first header child, the upload layout added first in initView.
     */
    private void showHeader() {
        View headerView = albumDetailRecyclerView.getHeaderContainer().getChildAt(0);
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    private void showFooter() {
        View footerView = albumDetailRecyclerView.getLoadMoreFooterView();
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the first header child and the load-more footer, each only if not already gone.
     */
    private void hideHeaderAndFooter() {
        View headerView = albumDetailRecyclerView.getHeaderContainer().getChildAt(0);
        if (headerView.getVisibility() != View.GONE) {
            headerView.setVisibility(View.GONE);
        }
        View footerView = albumDetailRecyclerView.getLoadMoreFooterView();
        if (footerView.getVisibility() != View.GONE) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Enters select mode: pull-to-refresh off, the title bar switched to cancel and choose-all,
     * the choose container shown and the upload button hidden.
     */
    private void showSelectMenu() {
        mIsSelectMode = true;
        albumDetailRecyclerView.setRefreshEnabled(false);
        topTitleBar.setStatus(1, mLeftCancelListener, mRightChooseAllListener);
        mLlChooseContainer.setVisibility(View.VISIBLE);
        mLlNormalContainer.setVisibility(View.GONE);
        mIvFloatUpload.setVisibility(View.GONE);
        setSelectTitle();
    }

    /**
     * Title shows the selected count; the right-hand text becomes deselect-all when everything is
     * selected and select-all otherwise.
     */
    private void setSelectTitle() {
        if (albumInfo != null) {
            int selectCount = albumDetailAdapter.getSelectContentList().size();
            String s = getString(R.string.old_man_choose_item_count, String.valueOf(selectCount));
            topTitleBar.setCenterTitle(s);
            if (albumDetailAdapter.getIsSelectAll()) {
                topTitleBar.setRightText("全不选");
            } else {
                topTitleBar.setRightText("全选");
            }
        }
    }

    /**
     * Leaves select mode in the views only; callers clear the adapter's selection separately.
     * onRefresh and onLoadAlbumError also call it, so any reload restores the normal title bar.
     */
    private void hideSelectMenu() {
        mIsSelectMode = false;
        albumDetailRecyclerView.setRefreshEnabled(true);
        topTitleBar.setStatus(0, mLeftBackListener);
        topTitleBar.setLeftText(getResources().getString(R.string.old_man_album_list_back));
        topTitleBar.setRightText(getResources().getString(R.string.old_man_edit_album));
        topTitleBar.setRightClickListener(mRightEditListener);
        mLlChooseContainer.setVisibility(View.GONE);
        mLlNormalContainer.setVisibility(View.VISIBLE);
        mIvFloatUpload.setVisibility(View.VISIBLE);
        setTitle();
    }

    /**
     * Unconditional form; clearSelectMode below does the same only when the adapter is in select
     * mode.
     */
    private void cleanSelectMode() {
        hideSelectMenu();
        albumDetailAdapter.cancelAllSelected();
        albumDetailAdapter.clearSelectMode();
        albumDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Checking first avoids resetting the title bar and redrawing the list when nothing is
     * selected.
     */
    private void clearSelectMode() {
        if (albumDetailAdapter.isSelectMode()) {
            hideSelectMenu();
            albumDetailAdapter.cancelAllSelected();
            albumDetailAdapter.clearSelectMode();
            albumDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Count comes from the presenter, the same source onLoadAlbumSuccess uses.
     */
    private void setTitle() {
        if (albumInfo != null && albumInfo.getPhotoName() != null) {
            topTitleBar.setCenterTitle(albumInfo.getPhotoName());
        }
        titleTv.setText(albumInfo.getPhotoName());
        countTv.setText(mPresenter.getNodeCount() + "张");
    }


    /**
     * Opens the screen for one album; CLEAR_TOP removes screens above an existing instance.
     */
    public static void start(Context context, AlbumInfo albumInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumDetailActivity.class);
        intent.putExtra(ALBUM_INFO, albumInfo);
        // startActivity from a non-activity context would need FLAG_ACTIVITY_NEW_TASK, which is
        // not added here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * getRealMetrics needs API 17, hence the annotation. A positive gap between full and usable
     * size in either direction means system bars take space: 1080×2340 real against 1080×2214
     * usable returns true.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isHaveSoftKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        return realWidth - displayMetrics.widthPixels > 0 || realHeight - displayHeight > 0;
    }

    /**
     * From Android M a content URI is built through FileProvider with the package name plus
     * ".provider" as authority; older versions use a file URI.
     */
    private Uri parseUri(File file) {
        String authority = getApplication().getPackageName() + ".provider";
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, authority, file) : Uri.fromFile(file);
    }

    /**
     * At the top means adapter position 0 is fully visible; when no row is fully visible the call
     * returns -1 and this gives false.
     */
    public boolean isScrollTop() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) albumDetailRecyclerView.getLayoutManager());
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    /**
     * Context must be an Activity, since it is cast to call startActivityForResult.
     */
    public static void start(Context context, AlbumInfo albumInfo, int request) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumDetailActivity.class);
        intent.putExtra(ALBUM_INFO, albumInfo);
        ((Activity) context).startActivityForResult(intent, request);
    }

    /**
     * 分享选中的图片
     */
    private void share() {
        // Share popup gets the album's total count, zero when no total is known yet.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Choice.Click.Share");
        //分享选项弹出框
        int photoCount = 0;
        // mPhotoNumberCount only ever holds String.valueOf of an int here, so parsing it succeeds.
        if (!StringUtil.isEmpty(mPhotoNumberCount)) {
            photoCount = Integer.parseInt(mPhotoNumberCount);
        }
        mPopupWindow = WxShareUtil.showSharePopupWindow(this, R.id.root_rl, photoCount, new ShareListener());
    }

    @Override
    public void onRefresh() {
        albumDetailRecyclerView.setLoadMoreEnabled(true);
        albumDetailRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorView.setVisibility(View.GONE);
            }
        });
        // Select mode is left before reloading so the new rows aren't drawn with stale selections.
        hideSelectMenu();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        startNodeCount = 1;
        pageNum = 1;
        endNodeCount = reqNodeCount;
        albumDetailAdapter.clearSelectMode();
        mPresenter.queryCloudPhoto(albumInfo.getCloudID(), pageNum);

        mPresenter.loadContentInfo(albumInfo, startNodeCount, endNodeCount, isNeedLoadFromDB);
    }

    @Override
    public void onCantLoadMore() {
        albumDetailRecyclerView.setLoadMoreEnabled(false);
        loadMoreFooterView.setVisibility(View.GONE);
    }

    //查看是否还有下一页
    @Override
    public void onCheckAlbumSuccess(List<ContentInfo> infoList, int nodeCount, int addedNodeCount) {
        // Compares the fresh first page with the database rows. A differing total, or a differing
        // first content ID, turns load-more off; matching totals with a matching first ID, an
        // empty ID, or too few rows keep paging open depending on the current window. An empty
        // stored total does nothing.
        if (!StringUtil.isEmpty(mPhotoNumberCount)) {
            if (Integer.parseInt(mPhotoNumberCount) != nodeCount) {
                albumDetailRecyclerView.setLoadMoreEnabled(false);
                return;
            } else {
                if (imageInfoListDB != null && infoList != null) {
                    int check_node_count = infoList.size();
                    // Example: 50 database rows and 50 checked rows compare indexes 0 and 49; 30
                    // database rows against 50 checked skip to isCanLoadMore.
                    if (imageInfoListDB.size() > 0 && check_node_count > 0 && imageInfoListDB.size() >= check_node_count) {

                        String dbFirstContentId = imageInfoListDB.get(0).getContentID();
                        String checkFirstContentId = infoList.get(0).getContentID();

                        String dbLastContentId = imageInfoListDB.get(check_node_count - 1).getContentID();
                        String checkLastContentId = infoList.get(check_node_count - 1).getContentID();
                        // Last IDs are only tested for emptiness; the decision uses the first IDs.
                        if (StringUtil.isEmpty(dbFirstContentId) || StringUtil.isEmpty(dbLastContentId) ||
                                StringUtil.isEmpty(checkFirstContentId) || StringUtil.isEmpty(checkLastContentId)) {
                            isCanLoadMore(nodeCount);
                            return;
                        }
                        // Same first item means the order held, so the database rows stay valid
                        // for paging.
                        if (dbFirstContentId.equals(checkFirstContentId)) {
                            isCanLoadMore(nodeCount);
                            return;
                        } else {
                            albumDetailRecyclerView.setLoadMoreEnabled(false);
                            return;
                        }
                    } else {
                        isCanLoadMore(nodeCount);
                        return;
                    }
                } else {
                    isCanLoadMore(nodeCount);
                    return;
                }
            }

        }
    }

    /**
     * Sets canLoadMore from the current window without moving it: end 100 with a total of 120
     * gives true, with a total of 100 gives false.
     */
    private void isCanLoadMore(int nodeCount) {
        if (endNodeCount < nodeCount)//当前页加载完成后要显示的数据条数endNodeCount小于总数目，说明该页面有更多数据
        {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public void onCheckAlbumError(String errorCode) {
        loadFail(errorCode);
    }

    @Override
    public void onLoadAlbumError(final String errorMsg) {
        hidePercentageLoading();
        SharedPreferenceFamilyUtil.putBoolean("detail_has_data", false);
        setBottomBtnStatus(false);
        albumDetailRecyclerView.setRefreshing(false);
        // List is hidden rather than cleared, so the reload button clears the adapter itself.
        albumDetailRecyclerView.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadMoreFooterView.setVisibility(View.VISIBLE);
        hideSelectMenu();
        // Posted so the error view text and image are set after the visibility changes above.
        loadErrorView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorView.setVisibility(View.VISIBLE);
                mTvError.setText(errorMsg);
                // No connection, or the generic data error message, shows the no-network image;
                // any other message shows the empty image.
                if (!NetworkUtil.isNetWorkConnected(AlbumDetailActivity.this) ||
                        getResources().getString(R.string.fasdk_tips_data_error).equals(errorMsg)) {
                    mIvError.setImageResource(R.drawable.home_page_no_network_background);
                } else {
                    mIvError.setImageResource(R.drawable.empty_family_img);
                }

            }
        });
    }

    @Override
    public void onNetworkError() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_tips_net_error), 1);
        onLoadAlbumError(getResources().getString(R.string.old_man_common_network_error));
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void loadFail(final String errorCode) {
        LogUtils.d(TAG, "loadFail: " + errorCode);
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        String errorMsg;
        // "400" uses the data error text when connected and the network text when offline;
        // unlisted codes use the data error text.
        if ("400".equals(errorCode)) {
            if (NetworkUtil.isNetWorkConnected(this))
                errorMsg = getResources().getString(R.string.fasdk_tips_data_error);
            else
                errorMsg = getResources().getString(R.string.old_man_common_network_error);
        } else if ("404".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_album_not_exist);
        } else if ("1809010021".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_album_not_exist);
        } else if ("1809111400".equals(errorCode) || "1809010041".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_delete_two);
        } else if ("1809010116".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_album_had_del);
        } else {
            errorMsg = getResources().getString(R.string.fasdk_tips_data_error);
        }
        // Copied into a final local so the posted runnable and the dialogs below can use it.
        final String finalErrorMsg = errorMsg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadAlbumError(finalErrorMsg);
            }
        });
        // Online "400" only shows a retry toast, the screen stays open.
        if ("400".equals(errorCode)) {
            if (NetworkUtil.isNetWorkConnected(this)) {
                ToastUtil.showInfo(AlbumDetailActivity.this, R.string.fasdk_fail_and_retry, 1);
            } else {
                DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", finalErrorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AlbumDetailActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();

            }
        } else if ("404".equals(errorCode)) {
            DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", finalErrorMsg, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AlbumDetailActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else if ("1809010021".equals(errorCode)) {
            // Dialog is shown only if the shared field was still null, so a dialog created earlier
            // by another path is not shown again here.
            if (mPhoneCustomDialog == null) {
                mPhoneCustomDialog = DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", getResources().getString(R.string.fasdk_album_dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AlbumDetailActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                mPhoneCustomDialog.show();
            }
            return;
        } else if ("1809111400".equals(errorCode) || "1809010041".equals(errorCode)) {
            DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", finalErrorMsg, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AlbumDetailActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
            return;
        } else if ("1809010036".equals(errorCode) || "1809111401".equals(errorCode)
                || "1809010032".equals(errorCode)
        ) {
            // These three codes stop the refresh spinner and return without any message beyond the
            // error view.
            albumDetailRecyclerView.setRefreshing(false);
            return;
        } else if ("1809010116".equals(errorCode)) {
            if (mPhoneCustomDialog == null) {
                mPhoneCustomDialog = DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", getResources().getString(R.string.fasdk_album_had_del), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AlbumDetailActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

            }
            if (!mPhoneCustomDialog.isShowing()) {
                mPhoneCustomDialog.show();
            }
        } else {
            ToastUtil.showInfo(AlbumDetailActivity.this, R.string.fasdk_fail_and_retry, 1);
        }
        // Reached only by codes that did not return early; the title is redrawn with the
        // presenter's count.
        setTitle();
    }

    @Override
    public void loadFailDB(String errorCode) {
        refreshAlbumList(false);
    }

    @Override
    public void getDownloadFileUrlFailed() {
        Log.i("下载状态", "失败");
    }

    @Override
    public void getDownloadFileUrlSuccess(String username, final String contentID, final GetDownloadFileURLRsp downloadFileURLRsp) {
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore && loadMoreFooterView.canLoadMore() && albumDetailAdapter.getItemCount() > 0) {
            loadMoreFooterView.setVisibility(View.VISIBLE);
            loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mPresenter.loadContentInfo(albumInfo, startNodeCount, endNodeCount, isNeedLoadFromDB);
        }
    }

    /**
     * Handles the share popup: both share buttons rebuild contIDs from the selection, refuse more
     * than 200 items and set shareChannel so shareContentSuccess can pick the follow-up. The
     * share-to button posts a bitmap of the stored share card view.
     */
    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Popup is dismissed first for every button, which is the only effect of cancel.
            mPopupWindow.dismiss();
            if (v.getId() == R.id.we_chat_ll) {//微信好友
                CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Choice.Share.Click.Wechat");
                shareChannel = 1;
                // Cleared first so IDs from an earlier share don't carry over.
                contIDs.clear();
                //集合数量是否大于200？
                for (ContentInfo contentInfo : albumDetailAdapter.getSelectContentList()) {
                    contIDs.add(contentInfo.getContentID());
                }
                // Example: 201 selected items stop here with a toast; 200 are sent.
                if (contIDs.size() > 200) {
                    ToastUtil.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_share_image_limit), 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Type 2 is used for a selection share, while the album share button sends type 3.
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contIDs, 2, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (v.getId() == R.id.friend_group_ll) {//微信朋友圈
                CaiYunLogUploadUtils.sendPoint(AlbumDetailActivity.this, "Android.Family.Album.Choice.Share.Click.Moments");
                shareChannel = 2;
                contIDs.clear();
                for (ContentInfo contentInfo : albumDetailAdapter.getSelectContentList()) {
                    contIDs.add(contentInfo.getContentID());
                }
                //集合数量是否大于200？
                if (contIDs.size() > 200) {
                    ToastUtil.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_share_image_limit), 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contIDs, 2, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));

            } else if (v.getId() == R.id.tv_cancel) {

            } else if (v.getId() == R.id.bt_share_to) {//> 分享到朋友圈。
                // llSharePicture is the view kept by shareWechatTimeline, so this button works
                // only after that popup was built.
                WxShareUtil.WxMiniProgramShareToTimeLine(AlbumDetailActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            }

            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Turns each picked file into an upload bean aimed at this album and starts them all on the
     * network executor; the toast is shown immediately, not when uploads finish.
     */
    private void getUploadUrl(boolean isWaitNet, boolean isOnlyOne) {
        LogUtils.i(TAG, "getUploadUrl:selectList:" + selectList.size());
        List<FamilyAlbumUploader.AlbumUploadInfoBean> listData = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            bean.setFilePath(selectList.get(i).getPath());
            bean.setPhotoId(photoId);
            // Category string and photo type "1" tag these uploads; UpdateUploadInfoReceiver
            // matches photoType "1" together with the album ID.
            bean.setCategoryId("AlbumDetailActivity");
            // Catalog type 1 matches the value downloads use for album items.
            bean.setPhotoType("1");
            bean.setCatalogType(1);
            bean.setCloudID(albumInfo.getCloudID());
            bean.setContentDesc(selectList.get(i).getContentDesc());//需要上传的描述文件（内容信息描述文件）
            bean.setTargetName(albumInfo.getPhotoName());
            bean.setFileTime(DateUtils.dateToLong(selectList.get(i).getCreateDate()));
            listData.add(bean);
        }
        LogUtils.i(TAG, "getUploadUrl:" + listData.size());
        // listData and both flags are effectively final, so the background task captures them
        // directly.
        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploadUtils.getInstance().startUpload(listData, isWaitNet, isOnlyOne);
            }
        });
        ToastUtil.showInfo(this, "已添加至上传列表", 0);
    }

    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        //微信好友
        if (shareChannel == 1) {
            WxShareUtil.handleWxShare(this, rsp, mPhotoName, albumDetailAdapter.getSelectContentList().get(0).getBigthumbnailURL(), mLoadingView, true);
            clearSelectMode();
        } else if (shareChannel == 2) {
            //> 微信小程序分享
            shareWechatTimeline(rsp);
        }
    }

    @Override
    public void shareContentFailure(String errorCode) {
        mLoadingView.hideLoading();
        String errorMsg;
        if ("1809010116".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_member_moved_no_share);
        } else if ("1809111400".equals(errorCode)) {
            errorMsg = getResources().getString(R.string.fasdk_share_image_limit);
        } else {
            errorMsg = "";
        }
        // An empty message marks the unknown-code case.
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtil.showIKnowDialog(AlbumDetailActivity.this, "", errorMsg, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AlbumDetailActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            ToastUtil.showInfo(getApplicationContext(), errorCode, 1);
        }
    }

    /**
     * 微信分享朋友圈
     */
    private void shareWechatTimeline(ContentShareRsp rsp) {
        // QR callbacks are moved to the main thread before touching views.
        WxShareUtil.shareWechatTimeline(rsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(Bitmap qrcodeBitmap) {
                // Popup uses the first selected item and the select mode state, so select mode is
                // cleared only after the popup is built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int photoCount = 0;
                        if (!StringUtil.isEmpty(mPhotoNumberCount)) {
                            photoCount = Integer.parseInt(mPhotoNumberCount);
                        }
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(AlbumDetailActivity.this, albumDetailAdapter.getSelectContentList().get(0).getBigthumbnailURL(),
                                getResources().getString(R.string.fasdk_share_you_some_photo2), qrcodeBitmap,
                                albumDetailAdapter.isSelectMode(), photoCount, mLoadingView, R.id.root_rl, true, new ShareListener(), rsp.expiredTime);
                        llSharePicture = WxShareUtil.shareView;
                        // Clearing afterwards keeps the selection readable while the popup is
                        // created.
                        clearSelectMode();
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp rsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), 1);
                    }
                });
            }
        });
    }

    @Override
    public void showFail() {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(getApplicationContext(), getResources().getString(R.string.fasdk_share_error_other), 1);
    }

    @Override
    public void showNotNetView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_invitation_list_accept_error), 1);
        onLoadAlbumError(getResources().getString(R.string.fasdk_invitation_list_accept_error));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(AlbumDetailActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Denial leaves the screen as it is.
     */
    @OnMPermissionDenied(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionDeny() {
    }

    /**
     * Opens the picker with the mediaType chosen before the request, 1 for photos.
     */
    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        startPickPicture();
    }

    @OnMPermissionDenied(TAKE_PICTURE_PERMISSION_CODE)
    public void onTakePictureRequestPermissionDeny() {
    }

    @OnMPermissionGranted(TAKE_PICTURE_PERMISSION_CODE)
    public void onTakePictureRequestPermissionSuccess() {
        startOpenCamera();
    }


    @OnMPermissionDenied(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionDeny() {
    }

    /**
     * Same picker path as pictures; mediaType was set to 2 by the video option.
     */
    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        startPickPicture();
    }

    /**
     * Camera opens once camera and storage are granted from the add panel's request.
     */
    @OnMPermissionGranted(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionSuccess() {
        startOpenCamera();
    }


    /**
     * Storage permanently denied for videos: same settings dialog as for pictures, returning with
     * the video code.
     */
    @OnMPermissionNeverAskAgain(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_storage_permission_dilog_title), getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent goSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(goSettingIntent, PICK_VIDEO_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent goSetting = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(goSetting, PICK_VIDEO_PERMISSION_CODE);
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
     * Camera permanently denied from the add panel: camera-specific texts, and the settings result
     * comes back with TAKE_PICTURE_PERMISSION_CODE.
     */
    @OnMPermissionNeverAskAgain(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionNeverAskAgain() {
        LogUtils.i(TAG, "onPickPictureRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_invite_permission_dilog_title), getResources().getString(R.string.fasdk_camera_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent goSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(goSettingIntent, TAKE_PICTURE_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent goSetting = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(goSetting, TAKE_PICTURE_PERMISSION_CODE);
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
     * Same dialog as the add panel's camera path, for requests made with
     * TAKE_PICTURE_PERMISSION_CODE.
     */
    @OnMPermissionNeverAskAgain(TAKE_PICTURE_PERMISSION_CODE)
    public void onTakePictureRequestPermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_invite_permission_dilog_title), getResources().getString(R.string.fasdk_camera_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent goSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(goSettingIntent, TAKE_PICTURE_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent goSetting = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(goSetting, TAKE_PICTURE_PERMISSION_CODE);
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
     * Storage permanently denied for pictures: offers the app settings page, falling back to the
     * general app list.
     */
    @OnMPermissionNeverAskAgain(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(AlbumDetailActivity.this, getResources().getString(R.string.fasdk_storage_permission_dilog_title), getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent goSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(goSettingIntent, PICK_PICTURE_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent goSetting = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(goSetting, PICK_PICTURE_PERMISSION_CODE);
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


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cache is shared through AlbumDetailCache.getInstance, so the next album screen starts
        // without this album's items.
        AlbumDetailCache.getInstance().clearAlbumDetailList();
        // A pending replay would otherwise call onLoadAlbumSuccess on destroyed views.
        handler.removeCallbacks(checkRun);
        //取消接收广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateUploadInfoReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDownloadCompleteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferManagerEventReceiver);
        // Back to order 4, so a later screen starts from that default until initParams reads the
        // stored order.
        orderByType=4;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void showPercentageLoading() {
        // Null checks let these run even before initView has found the bar.
        if (mPblLoading != null) {
            mPblLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hidePercentageLoading() {
        if (mPblLoading != null) {
            mPblLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumDetailActivity.class.getName());
        // Returning true for back keeps the superclass from also handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addPanel.isShowing()) {
                addPanel.dismiss();
            } else if (albumDetailAdapter.isSelectMode()) {
                hideSelectMenu();
                albumDetailAdapter.cancelAllSelected();
                albumDetailAdapter.clearSelectMode();
                albumDetailAdapter.notifyDataSetChanged();
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for the first page of size 1 for this album's cloud; the answer arrives in
     * queryFamilyCloudSuccess or querFamilyCloudFail.
     */
    private void queryFamilyCloud() {
        PageInfo pageInfo = new PageInfo();
        // Size 1 is enough, since only the cloud's owner account is read.
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);
        mPresenter.queryFamilyCloud(albumInfo.getCloudID(),pageInfo);
    }


    /**
     * 转存至其他相册
     */
    private void addToOtherAlbum() {

        // Selection is put into AlbumDetailCache for the target picker, which returns with
        // ADD_T0_OTHER_CODE; an empty selection only shows a toast.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Transfer.Click.Album");
        ArrayList<ContentInfo> averageContentList = albumDetailAdapter.getSelectContentList();

        if (averageContentList.size() > 0) {
            Intent intentVideo = new Intent(AlbumDetailActivity.this, AddToOtherAlbumActivity.class);
            // Cache is filled before the activity starts, because the picker reads the selection
            // from it.
            AlbumDetailCache.getInstance().setSelectContentList(averageContentList);
            intentVideo.putExtra(ALBUM_INFO, albumInfo);
            intentVideo.putExtra("intent_is_batch", true);
            startActivityForResult(intentVideo, ADD_T0_OTHER_CODE);
        } else {
            ToastUtil.showInfo(AlbumDetailActivity.this, getString(R.string.fasdk_plz_select_photo), 1);
        }
    }

    /**
     * 添加至个人云
     */
    private void addToPersonalCloud() {
        // Strips the album path prefix from each item's parent catalog ID, then passes context,
        // items, 0, a bundle with the cloud ID and true to a copy action looked up by class name,
        // and leaves select mode.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Transfer.Click.mCloud");
        List<ContentInfo> contentInfoList = new ArrayList<>();
        contentInfoList.addAll(albumDetailAdapter.getSelectContentList());
        for (int i = 0; i < contentInfoList.size(); i++) {
            ContentInfo contentInfo = contentInfoList.get(i);
            String parentCatalogId = contentInfo.getParentCatalogId();
            // Checked with contains but cut by length from the start: ALBUM_PATH followed by "X"
            // becomes "X"; a failing substring is caught and the ID left unchanged.
            if (parentCatalogId != null && parentCatalogId.contains(Address.ALBUM_PATH)) {
                try {
                    // Substring starts at the prefix length, which only removes the prefix when
                    // the ID begins with it.
                    parentCatalogId = parentCatalogId.substring(Address.ALBUM_PATH.length(), parentCatalogId.length());
                    contentInfo.setParentCatalogId(parentCatalogId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Parameters are given with their declared types so BaseObjectUtil can find the matching
        // constructor and method.
        List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new BaseObjectParameterBean(Context.class, AlbumDetailActivity.this));
        parameterBeanList.add(new BaseObjectParameterBean(List.class, contentInfoList));
        parameterBeanList.add(new BaseObjectParameterBean(Integer.class, 0));
        Bundle bundle = new Bundle();
        bundle.putString("dynamicCloudID", albumInfo.getCloudID());
        parameterBeanList.add(new BaseObjectParameterBean(Bundle.class, bundle));
        parameterBeanList.add(new BaseObjectParameterBean(Boolean.class, true));

        String methodName = "handle";
        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", methodName, parameterBeanList);
        // Selection is cleared right after the call returns.
        cleanSelectMode();

    }

    /**
     * Transfer entry point: the RHR004 benefit is checked against the selected count, then a
     * dialog offers another album or personal cloud.
     */
    private void addto() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Album.Choice.Click.Transfer");
        int selectContentCount = albumDetailAdapter.getSelectContentList().size();
        //权益判断
        VipOperation vipOperation = new VipOperation("RHR004");
        // A failed benefit check stops here, before the dialog opens.
        if (!vipOperation.queryAvailableBenefit(this, selectContentCount)) {
            return;
        }
        // Each destination calls its own method, which reads the adapter's current selection.
        AddToOtherDialog.show(this ,AddToOtherDialog.ALBUM, new AddToOtherDialog.AddToOtherListener() {

            @Override
            public void onFamilyFolderClick() {
                addToOtherAlbum();
            }

            @Override
            public void onPersonalCloudClick() {
                addToPersonalCloud();
            }

        });
    }
}
