package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.DownloadCloudFile;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {

    private static final String TAG = "MomentBrowserActivity";

    public static final String NOT_SUPPORT_FROMAT = "NotSupportFromat";
    /**
     * 10 × 1000 = 10000.
     */
    private static final long SLEEP_TIME = 10 * 1000;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int PROGRESS_MAX = 100;
    private static final int PROGRESS_MIN = 0;
    /**
     * Result code for a rename inside a group. The two codes below are the delete results for an
     * album and for a share group.
     */
    public static final int OPEN_IMAGE_FROM_GROUP_RENAME_SUCCEED = 1409;
    //从相册中删除 成功
    public static final int OPEN_IMAGE_CLOUD_DELETE_FROM_ALBUM_SUCCEED = 1383;
    //从分享群删除 成功
    public static final int OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED = 1384;

    private DownloadCloudFile downloadCloudFile;
    private OpenFileProgressBar fileDownloadProcess;
    private static final String DOWN_TEMP = ".temp";
    /**
     * 屏幕高度
     */
    public static int screenHeight;
    /**
     * 记录返回后图片跳转位置，和原图片尺寸
     */
    int mOriginLeft, mOriginTop, mOriginCenterX, mOriginCenterY, mOriginWidth, mOriginHeight;
    private int currentItem;
    private AlbumTagContentNetHelper albumTagContentNetHelper;
    private String albumTagId;
    private IOpenPictureLogic mOpenPictureLogic;
    private GroupContentNetHelper groupContentNetHelper;
    public NBSTraceUnit _nbs_trace;
    private final String RESPONSE_OK = "0";
    private PayInfo payInfo;
    private AIClusterClass aiClusterClass;

    private enum PreviewType {
        eml, file, photo
    }

    private UnSupportBrowseInfoLayout llul;
    private WebView webView;
    private PreviewEmlLogic previewEmlLogic;
    private String emlDatas;
    private LoadingRingLayout llPb;
    private int entryFrom;
    private TextView tvPbText;
    private PreviewType previewType;
    protected CommonMultiStatusLayout layoutMultiStatus;
    private LinearLayout llError;
    private LinearLayout llReload;
    private TextView tvReload;
    private TbsFileReaderView tbsFileReaderView;
    private LinearLayout llTitle;
    private ViewPager viewPager;
    private ViewStub vsDownloadFilePb;
    private Bitmap defaultBitmap;
    private Bitmap failBitmp;


    private BottomBar bottomSecondBar;
    private BottomBarHelperImpl bottomBarHelper;
    private LinearLayout llFileNotFile;
    private ImageView ivReload;
    private LinearLayout llnotSupportView;
    private Button btOpenOtherApp;


    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private String outLinkId;
    private FileProgressDialog safeboxMoveInProcessDialog;
    private IStoreLogic mStoreLogic;
    private IShareLogic mShareLogic;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    public FileMoveProgressDialog fileMoveOutProgressDialog;
    private MCloudProgressDialog copyFileDialog;

    private List<CloudFileInfoModel> fileList = null;
    private String parentPath;

    /**
     * Starts at -1.
     */
    private int loadNetImage = -1;
    private Map<String, Integer> downloadStateMap = new HashMap<String, Integer>();
    private Map<String, Integer> downProcessMap = new HashMap<String, Integer>();


    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmSureDialog;
    private ImageAdapter imageAdapter;

    private InputConfirmDialog renameDialog;
    private BroadcastReceiver copyResultReceiver;
    private String groupFileCatalogIdPath;
    private String groupFileCatalogNamePath;
    private String parentAllPath;
    private String safeBoxPath;

    private boolean isViewPagerSelect;
    private ILoginLogic mLoginLogic;
    private IFileManagerLogic mFileManagerLogic;

    Handler handler = new Handler();
    //更多dialog
    private NewMenuPopwindow mMoreWindow;
    private boolean isMoreWindowShowing = false;
    private List<MenuPopWindowBean> moreMenuItems;
    public String filePath = null;
    public String fileType = null;
    private FileProgressDialog fileProgressDialog;
    private Button btnNoNetworkRefresh;
    private LinearLayout llNoNetwork;

    boolean isNeedDown = true;
    private boolean isShowing = false;
    /**
     * Starts at 0.
     */
    private int bottomItemType = 0;
    private View statusBarView;
    private List<String> uploadContentList = new ArrayList<>();
    private boolean isAutoHideTitle = false;
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Starts at -1.
     */
    private int lastValue = -1;
    private boolean isCreater;
    private CloudFileInfoModel copyTempFile;
    private CloudFileInfoModel curBase;
    private AccountInfo userAccountInfo;
    private String groupId;
    private List<CloudFileInfoModel> shareSelected;


    private CommonDialog vipDeleteDialog;

    private float mTranslationX;
    private float mTranslationY;
    private float mScaleX;
    private float mScaleY;
    private float mTargetWidth;
    private float mTargetHeight;

    /**
     * 底部菜单点击处理，操作完成后按需上报对应的埋点
     */
    BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        @Override
        public void onClick(int position, BottomBarItem item) {
            // Every branch that reaches the end assigns recordKey. An empty key means nothing is
            // reported. Branches that return early never report.
            String recordKey;
            switch (item.type) {
                case DOWNLOAD:
                    if (isDowned(curBase)) {
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.already_downed);
                        FileRecord.record("Android.OnlinePreview.Downloaded");
                        return;
                    }
                    if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    if (PermissionHelper.checkPermissions(MomentBrowserActivity.this,
                            "android.permission.READ_EXTERNAL_STORAGE")) {
                        downClick();
                    } else {
                        storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                    }
                    // This report is made whether or not the storage permission was already
                    // granted. Entry values other than 6, 7, 8 and 9 report nothing.
                    if (entryFrom == 7) {
                        recordKey = "Android.Safe.SecondMenu.Click.Download";
                    } else if (entryFrom == 6 || entryFrom == 8) {
                        recordKey = "Android.SharedGroup.SecondMenu.Click.Download";
                    } else if (entryFrom == 9) {
                        recordKey = "Android.Share.OnlinePreview.Download";
                    } else {
                        recordKey = "";
                    }
                    break;
                case DELETE:
                    // Only entryFrom 5 skips the login and network check here. Entries 7 and 6
                    // check first and return without reporting when offline.
                    if (entryFrom == 5) {
                        showSelectDelPhotoDialog();
                        recordKey = "Android.SharedGroup.SecondMenu.Click.Delete";
                        break;
                    }
                    if (entryFrom == 7) {
                        if (!isLoginAndNet(MomentBrowserActivity.this)) {
                            showMsg(R.string.cloud_home_page_no_network_hint);
                            return;
                        }
                        deletePermanent();
                        recordKey = "Android.Safe.SecondMenu.Click.Delete";
                        break;
                    }
                    if (entryFrom == 6) {
                        if (!isLoginAndNet(MomentBrowserActivity.this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                            return;
                        }
                        deleteClickFromShareGroup();
                        recordKey = "";
                        break;
                    }
                    // Every other entry goes to deleteClick, which makes its own login and network
                    // check.
                    deleteClick();
                    recordKey = "";
                    break;
                case SHARE:
                    // Recorded before the network check, so the tap is counted even when offline.
                    RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare")
                            .finishSimple(MomentBrowserActivity.this, true);
                    if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // 防止快速重复点击分享
                    if (isFastDouble) {
                        isFastDouble = false;
                        shareClick();
                        TaskScheduler.postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFastDouble = true;
                            }
                        }, 1000L);
                    }
                    recordKey = "";
                    break;
                case CANCEL_SHARE: {
                    // The helper takes a list, so the single current file is wrapped in a
                    // one-element list.
                    ArrayList<CloudFileInfoModel> list = new ArrayList<>();
                    list.add(curBase);
                    BottomBarParameter parameter = bottomBarParamBuilder.withBases(list)
                            .withIShareLogic(mShareLogic).build();
                    bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, parameter);
                    RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare")
                            .finishSimple(MomentBrowserActivity.this, true);
                    recordKey = "";
                    break;
                }
                case SHARE_COPY:
                case SHARE_COPY_TO_CLOUD: {
                    // For entries other than 6, 8 and 9 no login or network check is made here;
                    // copyShare picks a target folder instead.
                    if (entryFrom != 6 && entryFrom != 8 && entryFrom != 9) {
                        copyShare(curBase);
                        recordKey = "";
                        break;
                    }
                    if (!isLoginAndNet(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // The builder is reused as it stands with a file count of 1, so any bases it
                    // already holds are kept.
                    BottomBarParameter parameter = bottomBarParamBuilder.withOptFileCount(1).build();
                    bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, parameter);
                    if (entryFrom == 9) {
                        recordKey = "Android.Share.OnlinePreview.Preserve";
                    } else {
                        recordKey = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
                    }
                    break;
                }
                case DELETE_SHARE:
                    deleteShare(curBase);
                    recordKey = "";
                    break;
                case ORIG_PIC:
                    if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    previewOrigImgClick(curBase);
                    recordKey = "Android.OnlinePreview.ViewOriginalImage";
                    break;
                case DETAIL_INFO:
                    MoreDetailDialog.create(MomentBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                    recordKey = "";
                    break;
                case SAFE_BOX_MOVE_OUT:
                    if (!isLoginAndNet(MomentBrowserActivity.this)) {
                        showMsg(R.string.cloud_home_page_no_network_hint);
                        return;
                    }
                    clickMoveOutBox();
                    recordKey = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                    break;
                case REPORT:
                    clickReport();
                    recordKey = "Android.Share.OnlinePreview.Report";
                    break;
                default:
                    recordKey = "";
                    break;
            }
            if (!TextUtils.isEmpty(recordKey)) {
                RecordPackageUtils.getInstance().get(recordKey).finishSimple(MomentBrowserActivity.this, true);
            }
        }
    };
    private boolean isFastDouble = true;
    /**
     * Equals 10 × 1024 × 1024 = 10485760.
     */
    private long defaultPreLimitSize = 10485760L;
    private HashMap<String, Integer> origDownSate = new HashMap<>();
    private boolean isOthersClick = false;
    private boolean isOpenClick = false;


    /**
     * Animates the view's background colour over 200 ms. ArgbEvaluator blends each channel
     * separately. Plain int interpolation of the packed ARGB values would pass through unrelated
     * colours.
     */
    private void backgroundAlpha(View view, int fromColor, int toColor) {
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * True only when curBase is present and its file ID contains this fixed substring. A null file
     * or empty ID gives false.
     */
    private boolean checkCurOffRecShare() {
        if (curBase != null && !TextUtils.isEmpty(curBase.getFileID())) {
            return curBase.getFileID().contains("1234567890123");
        }
        return false;
    }

    /**
     * Same rule as above with a different fixed substring. A null file or empty ID gives false.
     */
    private boolean checkCurRecShare() {
        if (curBase != null && !TextUtils.isEmpty(curBase.getFileID())) {
            return curBase.getFileID().contains("00019700101000000067");
        }
        return false;
    }

    /**
     * Sends only the current file to the helper's move-out action.
     */
    private void clickMoveOutBox() {
        ArrayList<CloudFileInfoModel> list = new ArrayList<>();
        list.add(curBase);
        BottomBarParameter parameter = bottomBarParamBuilder.withBases(list).build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, parameter);
    }


    private HashMap<Integer, Integer> downs = new HashMap<>();
    private HashMap<String, Boolean> errors = new HashMap<String, Boolean>();

    /**
     * Shows the load progress unless an error is recorded for this file ID. An entry of true hides
     * it. An entry of false, or no entry at all, shows it.
     */
    private void controlProcess(CloudFileInfoModel model) {

        if (errors.containsKey(model.getFileID())) {
            boolean error = errors.get(model.getFileID());
            if (error) {
                hideLoadProgress(model.getFileID());
            } else {
                showLoadProgress(model.getFileID());
            }

        } else {
            showLoadProgress(model.getFileID());
        }
    }

    /**
     * Shared content that fails isSafe is not copied; the user only gets a notice whose button
     * does nothing. Otherwise the file is kept in copyTempFile and a folder picker opens at the
     * root with request code 0.
     */
    private void copyShare(final CloudFileInfoModel cloudFile) {
        //如果内容中含非合规内容，取消拷贝功能
        if (cloudFile.isRecShare()
                && !isSafe(cloudFile)) {
            showSureConfirmDialog(getString(R.string.unsafe_copy_warning), null, new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {}
            });
        } else {
            copyTempFile = cloudFile;
            Intent intent = new Intent(MomentBrowserActivity.this, NDCloudPathActivity.class);
            CloudFileInfoModel rootCloudFile = createRootCloudFile();
            intent.putExtra("intent_bean", rootCloudFile);
            intent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
            // CLEAR_TOP reuses an existing picker in the task instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Both the parent ID and the file ID are the root catalog ID, and the local path is "/", so
     * the picker starts at the top level.
     */
    private CloudFileInfoModel createRootCloudFile() {
        CloudFileInfoModel rootCloudFile = new CloudFileInfoModel();
        String rootCatalogId = getRootCatalogId();
        rootCloudFile.setParentCatalogID(rootCatalogId);
        rootCloudFile.setFileID(rootCatalogId);
        rootCloudFile.setName(getString(R.string.root_catalog_name));
        rootCloudFile.setLocalPath("/");
        return rootCloudFile;
    }


    /**
     * The order matters. Login and network are checked first, then an active download of the
     * current file blocks deletion. Only after both checks does a confirmation appear, and every
     * path deletes only through realDelete.
     */
    private void deleteClick() {
        if (!isLoginAndNet(this)) {
            showMsg(R.string.transfer_offline_no_operate);
            return;
        }
        if(isDownloading(curBase)){
            showMsg(R.string.image_big_thumbnail_downloading_del);
            return;
        }
        String message = null;
        boolean canDelete = false;
        boolean shareToOther = isShareToOther(curBase);
        // Files shared to others get a confirmation with an extra tip. Cancelling does nothing.
        if(shareToOther){
            message = getString(R.string.activity_display_basic_confirm_share_del);
            String tipMsg = getString(R.string.activity_display_basic_confirm_share_del_share_to_other);
            showConfirmDialog(message, "", tipMsg, new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    realDelete();
                }

                @Override
                public void cancel() {

                }
            });
        }else{
            // When isRecShare is false, the VIP delete dialog is shown and the method returns.
            // Only rec-share files fall through to the plain confirmation below.
            canDelete = !isRecShare();
            message = getString(R.string.activity_display_basic_confirm_del_simple);
            String tipMsg = getString(R.string.activity_diaplay_basic_confirm_share_del);
            if (canDelete) {
                vipDeleteDialog = MemUtils.showVipDeleteDialog(MomentBrowserActivity.this,
                        new CommonDialog.ViewCallback() {
                            @Override
                            public void callback() {
                                realDelete();
                            }
                        });
                return;
            }
            showConfirmDialog(message, "", tipMsg, new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    realDelete();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

}
