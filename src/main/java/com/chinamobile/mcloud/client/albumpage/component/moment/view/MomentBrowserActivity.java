/*
 * Full-screen browser for a cloud file and its list, both handed over through PassValueUtil.
 * onCreate picks one preview: eml data in a WebView, a file with the "other" extra opened after
 * download in the embedded reader or another app, or else a ViewPager of DragPhotoView pages with
 * big thumbnails or originals. curBase is the file on screen, and entryFrom selects the helpers,
 * paths and menus. Actions run through BottomBarHelperImpl, and their results, transfer progress
 * and broadcasts reach handleStateMessage, which updates the pager, bars and dialogs. Maps keyed
 * by page or file ID track load state and decide when loading rings, error panels and the
 * timed-hidden bars appear.
 */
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
import android.app.Dialog;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarUtil;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.ViewOriginOperationPre;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.TbsUtils;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import java.io.File;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.AIOperationLogic;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.DeleteAIFileCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.module.checker.item.CheckOriginalPic;
import com.chinamobile.mcloud.client.module.checker.item.CheckRecSafeFile;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileConstants;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import android.content.DialogInterface;
import android.view.ViewGroup;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileArchivedUtils;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import android.os.Bundle;
import android.widget.EditText;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import android.Manifest;
import android.graphics.Color;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.animation.Animator;
import android.app.AlertDialog;
import android.support.v4.view.PagerAdapter;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.view.dialog.ActionSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import java.util.ArrayDeque;
import java.util.Queue;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * Shows a list of cloud files in a ViewPager, with a bottom bar, a WebView, and an
 * unsupported-file view.
 * Browser for a moment's files. Depending on the data it shows photos in a pager, an eml in a web
 * view, or other files through the embedded reader or external apps.
 * Browser screen that updates its pager, bottom bar and dialogs from transfer, rename, copy,
 * share, safebox and delete messages posted to its handler.
 * Image browser for moment items. It pages through fileList and shows a more-menu whose actions
 * depend on bottomItemType. It also handles the move-out and copy results that return from the
 * folder pickers.
 */
@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    private static final String TAG = "MomentBrowserActivity";

    public static final String NOT_SUPPORT_FROMAT = "NotSupportFromat";
    private static final long SLEEP_TIME = 10 * 1000;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int PROGRESS_MAX = 100;
    private static final int PROGRESS_MIN = 0;
    /**
     * Sent through MessageCenter by renameFileFromGroup once the server answers with result code
     * "0".
     */
    public static final int OPEN_IMAGE_FROM_GROUP_RENAME_SUCCEED = 1409;
    //从相册中删除 成功
    public static final int OPEN_IMAGE_CLOUD_DELETE_FROM_ALBUM_SUCCEED = 1383;
    //从分享群删除 成功
    public static final int OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED = 1384;
    /**
     * Created by downloadSlience for the file-preview path. finish cancels its download when it
     * exists.
     */
    private DownloadCloudFile downloadCloudFile;
    /**
     * 下载进度
     */
    private OpenFileProgressBar fileDownloadProcess;
    private static final String DOWN_TEMP = ".temp";
    /**
     * 屏幕高度
     */
    public static int screenHeight;
    /**
     * 记录返回后图片跳转位置，和原图片尺寸
     * The thumbnail's screen rectangle from the intent extras, and the scale and translation that
     * map the full page onto it. All of them are filled in by the one-time layout listener in
     * initGallery.
     * Geometry of the view the browser opened from, which the exit animation returns to.
     */
    int mOriginLeft, mOriginTop, mOriginCenterX, mOriginCenterY, mOriginWidth, mOriginHeight;
    //当前加载ImageView的位置
    private int currentItem;
    /**
     * “我的相册”标签内容网络接口管理类
     */
    private AlbumTagContentNetHelper albumTagContentNetHelper;
    /**
     * “我的相册”标签Id
     */
    private String albumTagId;
    /**
     * Resolved in initLogics. realDeleteCloud asks it to delete curBase, and getLinkReq asks it
     * for share links with this activity's handler as the reply target.
     */
    private IOpenPictureLogic mOpenPictureLogic;
    /**
     * 群组网络管理接口类
     */
    private GroupContentNetHelper groupContentNetHelper;
    public NBSTraceUnit _nbs_trace;
    private final String RESPONSE_OK = "0";
    /**
     * Read once from PassValueUtil in onCreate. When it carries a non-empty product ID,
     * showBottomView returns without making the bottom bar visible.
     */
    private PayInfo payInfo;
    /**
     * Non-null when the browser was opened from an AI cluster. realDelete then deletes through
     * AIOperationLogic with the cluster's class ID, and clickMoveSafeBox passes the AI page type
     * and the cluster to the helper.
     */
    private AIClusterClass aiClusterClass;
    /**
     * Set to eml only after PreviewEmlLogic succeeds, to file by previewOtherFile and to photo by
     * previewPhoto. isNotReceiveMsgType lets picture-related messages through only while it is
     * photo or still null.
     */
    private enum  PreviewType{
        eml,
        file,
        photo
    }
    /**
     * Info panel for non-picture files, showing the icon, the name and tips. It is built in
     * initUnSupportViewSecond, and freshFileName renames it after a rename in file mode.
     */
    private UnSupportBrowseInfoLayout llul;
    /**
     * Looked up and configured only inside the eml success callback, so it stays null in the
     * picture and file modes.
     */
    private WebView webView;
    /**
     * Loader for the eml body, created in previewEml. finish calls cancel on it when it exists.
     */
    private PreviewEmlLogic previewEmlLogic;
    /**
     * eml消息体
     */
    private String emlDatas;
    /**
     * Loading ring over the page. Every init path looks it up again because all modes share one
     * layout. isProcessShowing reads its visibility, and while the ring is visible, showError and
     * showLoadError keep the error panel hidden.
     */
    private LoadingRingLayout llPb;
    /**
     * Entry code taken from the PassValueUtil key "entry_from", or from the "entryType" extra when
     * that key is absent; it defaults to 0. In onCreate, values 5, 6, 7, 8 and 9 load the
     * album-tag, group, safebox, group and out-link parameters. Values 1 and 2 hide the more
     * button and the bottom bar.
     */
    private int entryFrom;
    private TextView tvPbText;
    private PreviewType previewType; //预览方式
    /**
     * Looked up only in initImageBrowserView. In the eml and file modes it stays null, and
     * showGifLoadingView does nothing.
     */
    protected CommonMultiStatusLayout layoutMultiStatus;
    /**
     * Error panel of the picture mode. showError(String, ErrorType) toggles its children llReload,
     * llFileNotFile and llnotSupportView to show which error applies.
     */
    private LinearLayout llError;
    private LinearLayout llReload;
    private TextView tvReload;
    /**
     * Embedded reader, found in initUnSupportViewSecond. openFileByTbsReader tries displayFile
     * first and hands the file to openWithTools when that returns false. finish stops its display.
     */
    private TbsFileReaderView tbsFileReaderView;
    //状态栏相关变量
    private LinearLayout llTitle;
    private ViewPager viewPager;
    private ViewStub vsDownloadFilePb;
    /**
     * Both bitmaps are decoded from the same drawable in previewPhoto. They are passed as the
     * placeholder and the failure image to every big-thumbnail load.
     */
    private Bitmap defaultBitmap, failBitmp;
    private BottomBar bottomSecondBar;
    /**
     * Runs bottom-bar and menu actions through clickItem. Each init path creates a new one with
     * this activity's handler, and onDestroy releases it.
     */
    private BottomBarHelperImpl bottomBarHelper;
    private LinearLayout llFileNotFile;
    private ImageView ivReload;
    private LinearLayout llnotSupportView;
    private Button btOpenOtherApp;
    /**
     * Single builder reused by every action on this screen, created next to bottomBarHelper by
     * each init path. Each action adds its own fields before calling build.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    /**
     * 公共内容链接Id
     */
    private String outLinkId;
    /**
     * Progress for moving files into the safebox, created when the move's checks pass. Case
     * 536871034 runs it to completion, and cases 536871035 and 536871036 dismiss it.
     */
    private FileProgressDialog safeboxMoveInProcessDialog;
    private IStoreLogic mStoreLogic;
    private IShareLogic mShareLogic;
    /**
     * Progress for permanent deletion from the safebox. showDeleteProgressDialog creates it with a
     * random start between 10 and 20, and its completion listener toasts success.
     */
    private FileMoveProgressDialog fileDeleteProgressDialog;
    public FileMoveProgressDialog fileMoveOutProgressDialog;
    /**
     * Progress shown by onActivityResult while a received share is copied into the cloud. Several
     * copy result cases in handleStateMessage, case 536871034 and the over-limit broadcast dismiss
     * it.
     */
    private MCloudProgressDialog copyFileDialog;
    /** 云端文件FilList */
    private List<CloudFileInfoModel> fileList = null;
    /**
     * 目录全路径
     */
    private String parentPath;
    //当前加载的位置
    /**
     * Starts at -1.
     * This holds a page position, or -1 when no load is being tracked.
     */
    private int loadNetImage = -1;
    /**
     * Original-image download state keyed by file ID. previewOrigImgClick seeds 4, and
     * currentPageIsDownloading treats 4 as a running download. The success and failure cases
     * remove the entry, and onDestroy clears and nulls the map.
     */
    private Map<String, Integer> downloadStateMap = new HashMap<String, Integer>();
    /**
     * Original-image progress in percent, keyed by file ID. It is seeded with 0 and written by
     * case -1879048190. hideLoadProgress keeps the ring up while the entry is below 100, and the
     * finish and failure cases remove it.
     */
    private Map<String, Integer> downProcessMap = new HashMap<String, Integer>(); //key:fileId,value:downPrecess //下载进度
    /**
     * Created on first use and reused. showConfirmDialog rewrites its title, text and callback on
     * each call.
     */
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmSureDialog;
    /**
     * Pager adapter built in initGallery. notifyDataAll swaps in a new instance together with the
     * pager's adapter, and onDestroy nulls it, so code checks it for null before use.
     */
    private ImageAdapter imageAdapter;
    /**
     * Holds the rename dialog in use: either the safebox one from FileOperationBarUtil or the one
     * RenameAction creates for cloud files. Rename results and hasDialogShowing reach the dialog
     * through this field.
     */
    private InputConfirmDialog renameDialog;
    /**
     * Local broadcast receiver, registered in onCreate through initCopyResultReceiver and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver copyResultReceiver;
    /**
     * 群组文件分类条目 所在目录 列表路径
     */
    private String groupFileCatalogIdPath; // 群相册层级路径
    /**
     * 群组文件分类条目 所在目录 列表名称路径
     */
    private String groupFileCatalogNamePath;
    private String parentAllPath; //外链文件的父目录路径
    /**
     * 保险箱路径
     */
    private String safeBoxPath;
    private boolean isViewPagerSelect;
    private ILoginLogic mLoginLogic;
    private IFileManagerLogic mFileManagerLogic;
    /**
     * Handler created with the activity on the main thread. Network callbacks post their UI work
     * to it, and so does the download progress text.
     */
    Handler handler = new Handler();
    //更多dialog
    private NewMenuPopwindow mMoreWindow;
    /**
     * Set just before a programmatic dismiss, so the more window's dismiss listener only clears
     * the flag. A dismiss by the user leaves the flag false, and the listener then restarts the
     * 10-second hide timer.
     */
    private boolean isMoreWindowShowing = false;
    /**
     * Current more-menu rows, rebuilt by updateMoreItems. The item click handler indexes it by the
     * clicked position.
     */
    private List<MenuPopWindowBean> moreMenuItems;
    public String filePath = null;
    /**
     * The "other" intent extra. A non-empty value means file preview; there, delete, cancel-share
     * and move results finish the activity instead of removing a page. previewEml sets it to "eml"
     * when it is empty.
     */
    public String fileType = null;
    /**
     * Created first in onCreate and reused by the delete, copy and share-to-group flows.
     * showFileProgressDialog sets its type; callers pass 0 for delete, 2 for share to group and 3
     * for copy.
     */
    private FileProgressDialog fileProgressDialog;
    private Button btnNoNetworkRefresh;
    private LinearLayout llNoNetwork;
    /**
     * Whether the file preview must still download curBase. It is recomputed from isDowned and
     * isCached before each open, and the download-success case clears it.
     */
    boolean isNeedDown = true;
    /**
     * True between onResume and onStop. The copy-limit and low-space dialogs appear only while it
     * holds.
     */
    private boolean isShowing = false;
    /**
     * Converted from entryFrom in onCreate. getMenuItems accepts 0, 1, 2, 4 and 5 and throws for
     * any other value, and the more-menu click switch routes on the same values.
     */
    private int bottomItemType = 0; // 底部按钮类型
    /**
     * View from the latest setStatusBarColor call, laid over the status bar in the decor view.
     * showTopAndBottom fades it in and out together with the title.
     */
    private View statusBarView;
    /**
     * File IDs passed to the share-to-group action. Each request clears it and adds curBase's ID.
     */
    private List<String> uploadContentList = new ArrayList<>();
    /**
     * Once true, the timed -1879048186 message no longer changes the bars. Any of these sets it: a
     * tap on a loaded page, a dialog open when the timer fires, the timer hiding a loaded page, or
     * the background-change broadcast.
     */
    private boolean isAutoHideTitle = false;
    /**
     * Latch pair for setIndiactorView. The two flags flip each time the scroll offset crosses 0.6
     * in one direction, so the neighbour's error check runs once per crossing rather than on every
     * scroll callback.
     */
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Starts at -1.
     * Holds the last scroll offset as an int, so any offset below 1 is stored as 0.
     */
    private int lastValue = -1;
    /**
     * 判断当前文件是否是用户自己的文件
     * 是否是创建者
     */
    private boolean isCreater;
    /**
     * File remembered for a copy or a share deletion. onActivityResult copies it into the chosen
     * folder, and case 536870947 removes it from the pager and sends it on.
     */
    private CloudFileInfoModel copyTempFile;
    /**
     * File on screen. onCreate takes it from PassValueUtil, and onPageSelected and the adapter
     * removals replace it. Most actions read it when they run.
     */
    private CloudFileInfoModel curBase;
    /**
     * 用户账户信息
     */
    private AccountInfo userAccountInfo;
    /**
     * 群组Id
     */
    private String groupId;
    /**
     * Single-item list reused by share-to-group requests. Each request clears it and adds curBase.
     */
    private List<CloudFileInfoModel> shareSelected;
    private CommonDialog vipDeleteDialog;
    /**
     * Animation values computed once by the layout listener in initGallery: the scale from page
     * size to thumbnail size and the offset between their centres. The exit animations in
     * ImageAdapter use them.
     */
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
            String recordKey;
            switch (item.type) {
                case DOWNLOAD:
                    // A downloaded file gets a toast and its own report key, and returns before
                    // the network and permission checks.
                    if (isDowned(curBase)) {
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.already_downed);
                        FileRecord.record("Android.OnlinePreview.Downloaded");
                        return;
                    }
                    if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // Without read permission, storagePermissionTips asks for both read and write
                    // storage. The report key below is chosen either way, because this branch does
                    // not return.
                    if (PermissionHelper.checkPermissions(MomentBrowserActivity.this,
                            "android.permission.READ_EXTERNAL_STORAGE")) {
                        downClick();
                    } else {
                        storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                    }
                    // Report keys per entry: 7 uses the safebox key, 6 and 8 the group key, 9 the
                    // out-link preview key, and all others none.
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
                    // Entry 5 offers remove-from-album or delete. Entry 7 deletes permanently from
                    // the safebox, and entry 6 deletes group content; both first run their own
                    // login and network check. Any other entry uses deleteClick, which checks
                    // login itself.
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
                    deleteClick();
                    recordKey = "";
                    break;
                case SHARE:
                    // The share press is reported before the network check, so it counts even when
                    // offline.
                    RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare")
                            .finishSimple(MomentBrowserActivity.this, true);
                    if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // 防止快速重复点击分享
                    if (isFastDouble) {
                        // The flag is cleared before shareClick and restored one second later on
                        // the main thread, so further taps within that second are dropped.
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
                    ArrayList<CloudFileInfoModel> list = new ArrayList<>();
                    list.add(curBase);
                    BottomBarParameter parameter = bottomBarParamBuilder.withBases(list)
                            .withIShareLogic(mShareLogic).build();
                    // The cancel action is reported here directly, so recordKey stays empty and no
                    // second report follows.
                    bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, parameter);
                    RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare")
                            .finishSimple(MomentBrowserActivity.this, true);
                    recordKey = "";
                    break;
                }
                case SHARE_COPY:
                case SHARE_COPY_TO_CLOUD: {
                    // Outside the group (6, 8) and out-link (9) entries, the copy goes through the
                    // folder picker in copyShare. Those three entries need login and network and
                    // use the helper's copy-to-cloud action with one file.
                    if (entryFrom != 6 && entryFrom != 8 && entryFrom != 9) {
                        copyShare(curBase);
                        recordKey = "";
                        break;
                    }
                    if (!isLoginAndNet(MomentBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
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
                    // previewOrigImgClick runs its own checks, including the network again, before
                    // downloading the original.
                    previewOrigImgClick(curBase);
                    recordKey = "Android.OnlinePreview.ViewOriginalImage";
                    break;
                case DETAIL_INFO:
                    MoreDetailDialog.create(MomentBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                    recordKey = "";
                    break;
                // Moving out of the safebox needs login and network. The helper handles the rest
                // for curBase alone.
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
            // Every path that leaves the switch without returning has set recordKey, and only a
            // non-empty key is reported.
            if (!TextUtils.isEmpty(recordKey)) {
                RecordPackageUtils.getInstance().get(recordKey).finishSimple(MomentBrowserActivity.this, true);
            }
        }
    };
    /**
     * Share debounce flag; true lets the next share tap through.
     */
    private boolean isFastDouble = true;
    private long defaultPreLimitSize = 10485760L;
    /**
     * File IDs whose original image finished downloading, filled by case -1879048188. For these,
     * previewOrigImgClick shows an already-original tip instead of downloading again.
     */
    private HashMap<String, Integer> origDownSate = new HashMap<>(); //原图下载状态
    /**
     * These two flags remember which button started a download. The transfer-success case
     * 1073741836 then opens the finished file in another app (isOthersClick) or in the reader
     * (isOpenClick), and each open method clears its flag.
     */
    private boolean isOthersClick = false;
    private boolean isOpenClick = false;


    /**
     * ObjectAnimator calls setBackgroundColor on the view for 200 ms. ArgbEvaluator blends each
     * colour channel, so the fade passes through real intermediate colours instead of
     * interpolating the packed integers.
     */
    private void backgroundAlpha(View view, int fromColor, int toColor) {
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * True when the current file ID contains the fixed marker below. A null curBase or an empty ID
     * gives false, and isRecShare counts matching files as received shares.
     */
    private boolean checkCurOffRecShare() {
        if (curBase != null && !TextUtils.isEmpty(curBase.getFileID())) {
            return curBase.getFileID().contains("1234567890123");
        }
        return false;
    }

    /**
     * Same test as checkCurOffRecShare with a different marker; isRecShare also counts these files
     * as received shares.
     */
    private boolean checkCurRecShare() {
        if (curBase != null && !TextUtils.isEmpty(curBase.getFileID())) {
            return curBase.getFileID().contains("00019700101000000067");
        }
        return false;
    }

    /**
     * Hands curBase alone to the helper's move-out-of-safebox action, using the shared builder.
     */
    private void clickMoveOutBox() {
        ArrayList<CloudFileInfoModel> list = new ArrayList<>();
        list.add(curBase);
        BottomBarParameter parameter = bottomBarParamBuilder.withBases(list).build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, parameter);
    }
    //按照viewPager的page位置记录点击是否没效果,保存下载状态，为了图层显示
    /**
     * Keyed by pager position; whether the current position is present decides if the bars are
     * hidden.
     * Keyed by page position. A position is set to 0 once its image is ready and removed again if
     * loading fails.
     * Keyed by page position. Only the presence of a key matters, since the stored value is always
     * 0. A key is added when loading progresses or finishes and removed on failure.
     */
    private HashMap<Integer, Integer> downs = new HashMap<>();
    /**
     * Keyed by file ID. The value is set to true only after that file's image loaded successfully.
     */
    // 记录图片加在状态
    //按照文件id记录是否为失败状态 不能下拉(Text页需要显示错误栏），因为此时viewPager滑动回调快于加载回调
    private HashMap<String, Boolean> errors = new HashMap<String, Boolean>(); //记录当前的文件列表中是否有预览失败的文件（根据fileId），true:非网络原因，false:网络原因

    /**
     * Decides whether setImage shows the ring for a page. An errors entry of true means the page
     * loaded before and hides the ring; false or no entry shows it. Both helpers act only for
     * curBase's ID, so for neighbour pages nothing visible changes.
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
     * A received share with safe state 2 gets only a warning, whose button does nothing. Otherwise
     * the file is stored in copyTempFile and the folder picker opens at the cloud root with
     * request code 0. A result code of 2 comes back through onActivityResult's copy branch.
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
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Placeholder model for the cloud root, passed to the picker as "intent_bean". Its ID and
     * parent ID are both the root catalog ID, and its local path is "/".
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
     * Needs login and network, and refuses while the file's download state is 3 or 4. A file
     * shared with others (share type 2 or 3) gets a confirm with a share warning. Any other file
     * that is not a received share gets the VIP delete dialog, and a received share gets the plain
     * confirm. Each confirming path ends in realDelete.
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

    /**
     * Removes curBase from the album tag without deleting the file. The model is captured in
     * deleteBean, so the success message names the removed file even if the page changes
     * meanwhile. handleStateMessage handles OPEN_IMAGE_CLOUD_DELETE_FROM_ALBUM_SUCCEED with
     * deleteSuccess. Nothing happens while the helper is null, which is the case for every entry
     * other than 5.
     */
    private void deleteClickFromAlbum() {
        if (TextUtils.isEmpty(albumTagId)) {
            ToastUtil.showDefaultToast(this, "删除失败，未获取到相册id");
        } else {
            if (albumTagContentNetHelper != null) {
                CloudFileInfoModel deleteBean = curBase;
                BaseCallBack callBack = new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Message msg = new Message();
                        msg.what = OPEN_IMAGE_CLOUD_DELETE_FROM_ALBUM_SUCCEED;
                        msg.obj = deleteBean;
                        MessageCenter.getInstance().sendMessage(msg);
                    }

                    @Override
                    public void onWeakNetError(Object o) {
                        dismissDialog(fileProgressDialog);
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.cloud_home_page_net_error);
                    }

                    @Override
                    public void onError(Object o) {
                        dismissDialog(fileProgressDialog);
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.delete_faile);
                    }
                };
                String[] fileIds = new String[]{deleteBean.getFileID()};
                // The progress dialog opens before the request, and both error callbacks close it.
                showFileProgressDialog(0);
                albumTagContentNetHelper.delAlbumTagContent(getUserNumber(), albumTagId, "1", fileIds, callBack);
            }
        }
    }

    /**
     * Closes the shared progress dialog and reports a network delete failure. AI deletion errors
     * and case 536870937 use it.
     */
    private void deleteFail() {
        dismissDialog(fileProgressDialog);
        showMsg(getString(R.string.activity_display_basic_del_net_fail));
    }

    /**
     * Guarded so that no dialog is touched once the activity is finishing.
     */
    private void dismissDeleteProgressDialog() {
        if (fileDeleteProgressDialog != null && !isFinishing()) {
            fileDeleteProgressDialog.dismissDialog();
        }
    }

    private void dismissMoreMenuWindow() {
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            mMoreWindow.dismiss();
        }
    }

    /**
     * Entries 6 and 8 map to the group page type, 7 to safebox, and every other entry to cloud.
     * downClick passes this value to the helper.
     */
    private BottomBarParameter.PageType getPageType() {
        if (6 == entryFrom || 8 == entryFrom) {
            return BottomBarParameter.PageType.groupShare;
        } else if (7 == entryFrom) {
            return BottomBarParameter.PageType.safebox;
        } else {
            return BottomBarParameter.PageType.cloud;
        }
    }

    /**
     * Downloads curBase through the helper with the page type, group ID, group catalog path and
     * file logic. openClick and openOthersClick also call it, then wait for case 1073741836 to
     * open the file.
     */
    private void downClick(){
        List<CloudFileInfoModel> bases = new ArrayList<>();
        bases.add(curBase);

        BottomBarParameter parameter = bottomBarParamBuilder.withBases(bases)
                .withPageType(getPageType())
                .withGroupId(groupId)
                .withGroupCatalog(groupFileCatalogIdPath)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, parameter);
    }

    /**
     * The helper reports the start through this callback, which stores the file in copyTempFile
     * and opens the delete progress. Case 536870947 later removes that file from the pager.
     */
    private void deleteShare(CloudFileInfoModel deleteBean) {
        BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(deleteBean)
                .withIShareLogic(mShareLogic)
                .withDeleteShareCallback(new DeleteShareAction.Callback() {
                    @Override
                    public void onDeleteShareStart(CloudFileInfoModel deleteBean) {
                        copyTempFile = deleteBean;
                        showFileProgressDialog(0);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.DELETE_SHARE, parameter);
    }

    /**
     * Only the file-preview panel shows the name outside the title; in picture mode llul is null
     * and nothing happens.
     */
    private void freshFileName() {
        if (llul != null) {
            llul.setFileName(curBase.getName());
        }
    }

    /**
     * In file mode the screen toasts and goes back. In picture mode a model in msg.obj is removed
     * from the adapter, which also moves curBase to the page now shown. The bottom download item
     * is refreshed only while pages remain. The progress dialog then runs to completion and
     * toasts. When msg.obj holds no model, as after an AI delete with an empty result, only the
     * dialog part runs.
     */
    private void deleteSuccess(Message msg) {
        if (!TextUtils.isEmpty(fileType)) {
            ToastUtil.showDefaultToast(this, R.string.nd_delete_success);
            this.onBackPressed();
        } else {
            if (msg.obj instanceof CloudFileInfoModel) {
                if (imageAdapter != null) {
                    imageAdapter.removeItem((CloudFileInfoModel) msg.obj);
                    if (imageAdapter.getCount() > 0) {
                        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
                    }
                }
            }
            fileProgressDialog.startProgress();
            fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    showMsg(R.string.nd_delete_success);
                }
            });
        }
    }

    /**
     * Received shares get details only. In picture mode other files get rename and details, plus
     * move-to-safebox unless they are sent shares. In file mode sent shares get rename and
     * open-with-another-app, and other files get rename, details, safebox and
     * open-with-another-app.
     */
    private void getCloudMenuItems() {
        int[] items;
        if (curBase != null && curBase.isRecShare()) {
            items = new int[]{R.string.file_operation_menu_detail_info};
        } else if (!TextUtils.isEmpty(fileType)) {
            if(curBase.isSentShare()){
                items = new int[]{R.string.file_operation_menu_rename,R.string.open_by_other_app};
            }else{
                items = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                        R.string.file_operation_menu_safe_in, R.string.open_by_other_app};
            }
        } else {
            if(curBase.isSentShare()){
                items = new int[]{R.string.file_operation_menu_rename,R.string.file_operation_menu_detail_info};
            }else{
                items = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                        R.string.file_operation_menu_safe_in};
            }
        }
        updateMoreItems(items);
    }

    /**
     * 返回 ViewPager 当前显示页对应的子 View
     */
    public static View getCurChildVp(ViewPager pager) {
        // ViewPager keeps up to 2 × offscreenLimit + 1 page views, in insertion order, so the
        // children are sorted by left edge and the current one is picked by index. With limit 1
        // and 10 pages: on page 5 three children exist and index 1 is chosen. On page 0 only pages
        // 0 and 1 exist, so index 0 stays. On page 9 pages 8 and 9 exist, so index 1 is chosen.
        int childCount = pager.getChildCount();
        int count = pager.getAdapter().getCount();
        int curIndex = pager.getCurrentItem();
        if (childCount < pager.getOffscreenPageLimit() * 2 + 1) {
            if (childCount != count && curIndex - pager.getOffscreenPageLimit() >= 0) {
                curIndex = pager.getOffscreenPageLimit();
            }
        } else {
            curIndex = pager.getOffscreenPageLimit();
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            children.add(pager.getChildAt(i));
        }
        // 按子 View 的左边界从左到右排序
        Collections.sort(children, new Comparator<View>() {
            @Override
            public int compare(View left, View right) {
                if (left.getLeft() > right.getLeft()) {
                    return 1;
                }
                if (left.getLeft() < right.getLeft()) {
                    return -1;
                }
                return 0;
            }
        });
        return children.get(curIndex);
    }

    /**
     * Any failure is only printed, and screenHeight keeps its previous value, 0 on first use. The
     * field is static, so every instance shares the last measured height.
     */
    private void getScreenSize(){
        Display display1 = getWindowManager().getDefaultDisplay();
        try{
            DisplayMetrics dm = new DisplayMetrics();
            // 通过反射调用 getRealMetrics，取得屏幕真实分辨率
            Class<?> rdm = Class.forName("android.view.Display");
            Method method = rdm.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display1, dm);
            screenHeight = dm.heightPixels;
        }catch(Exception e){

            e.printStackTrace();
        }
    }
    private void handleCloudItemClick(int text, CloudFileInfoModel curBase) {
        switch (text) {
            case R.string.file_operation_menu_detail_info:
                // Entries 4 and 8 hide the full path in the details dialog.
                boolean isHideFullPath = entryFrom == 4 || entryFrom == 8;
                // The file name is appended to the model's stored path before the dialog reads it.
                // With no stored path, nothing is appended.
                if (!TextUtils.isEmpty(curBase.getFullPathName())) {
                    curBase.setFullPathName(curBase.getFullPathName() + "/" + curBase.getName());
                }
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(curBase)
                        .withIsHideFullPath(isHideFullPath)
                        .build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;
            case R.string.file_operation_menu_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(this, true);
                break;
            case R.string.file_operation_menu_rename:
                // Rename and move-to-safebox refuse to run offline, before any dialog opens.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                // The user number is passed as the rename's current-phone value.
                showBottomBarRenameDialog(curBase, getUserNumber(), true);
                break;
            case R.string.file_operation_menu_safe_in:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> files = new ArrayList<>();
                files.add(curBase);
                clickMoveSafeBox(files);
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(this, true);
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
            default:
                break;
        }
    }

    /**
     * Downloads curBase to the mobile download folder, with a progress bar over its icon. On
     * success the path is stored as the temp download path and the file opens in the reader. On
     * failure the path is stored as the local path, and the info panel plus a dialog appear, with
     * its own message for error code "9149". View work is wrapped in runOnUiThread or in handler
     * posts.
     */
    private void downloadSlience() {
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        this.fileDownloadProcess.setVisibility(View.VISIBLE);
        this.fileDownloadProcess.setCoverImageDrawable(FileUtil.get96IconFromPath(curBase.getName(),
                curBase.getContentType()));
        downloadCloudFile = new DownloadCloudFile(this, mFileManagerLogic, curBase, null, new DownloadCloudFile.DownloadListener() {
            @Override
            public void downloadFail(String taskID, String path, final String errorCode) {
                curBase.setLocalPath(path);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileDownloadProcess.setVisibility(View.GONE);
                        initUnSupportViewSecond();
                        String msg = getString(R.string.confirm_download_failure_tips);
                        if (TextUtils.equals("9149", errorCode)) {
                            msg = getString(R.string.confirm_download_failure_9149);
                        }
                        showSureConfirmDialog(msg, getString(R.string.prompt), new ConfirmDialog.DialogCallback() {

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void submit() {
                            }
                        });
                    }
                });

            }

            @Override
            public void downloadSucceed(String taskID, final String path) {
                LogUtil.i("MomentBrowserActivity", "文件下载完成" + path);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        curBase.setTempDownloadPath(path);
                        fileDownloadProcess.setVisibility(View.GONE);
                        initUnSupportViewSecond();
                        // 下载完成后打开文件预览
                        openFileByTbsReader();
                    }
                });

            }

            @Override
            public void onProgress(final long completeSize, final long totalSize, String id, String downloadUrl) {
                if (fileDownloadProcess != null) {
                    int currentProcess = fileDownloadProcess.getProgress();
                    // Progress in whole percent; for example, 3,000,000 of 12,000,000 bytes gives
                    // 25. Only increases are applied, so a repeated or smaller value never moves
                    // the bar back. The size text is formatted on the handler.
                    int newProcess = (int) ((completeSize * 1.0 / totalSize * 1.0) * 100);
                    if (newProcess > currentProcess) {
                        fileDownloadProcess.setProgress(newProcess);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String ts = FileUtil.formatSize(totalSize);
                                String cs = FileUtil.formatSize(completeSize);
                                String progress = String.format(getString(R.string.files_down_loading),
                                        String.valueOf(cs), String.valueOf(ts));
                                fileDownloadProcess.setTvProcess(progress);
                            }
                        });

                        LogUtil.i("MomentBrowserActivity", id + "文件下载进度:" + "completeSize:" + completeSize
                                + ",totalSize" + totalSize + ",newProcess" + newProcess);
                    }
                }

            }
        });
        String mobileDownLoadNDPath = GlobalConstants.DisplayConstants.MOBILE_FILE_DOWNLOAD_PATH;
        downloadCloudFile.downSlience(curBase, mobileDownLoadNDPath);
    }

    /**
     * Group catalog previews get open-with-another-app in file mode and details in picture mode.
     */
    private void getGroupCatalogPreviewMenuItems() {
        int[] items;
        if(!TextUtils.isEmpty(fileType)){
            items = new int[]{R.string.open_by_other_app};
        }else{
            items = new int[]{R.string.file_operation_menu_detail_info};
        }
        updateMoreItems(items);
    }

    /**
     * 获取根目录id
     */
    private String getRootCatalogId() {
        // The stored "user_nd_id" followed by a fixed suffix. setReadFlag tests parent IDs for the
        // same suffix.
        return ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id") + "00019700101000000001";
    }

    /**
     * Received shares get details only. Other files get rename, plus open-with-another-app in file
     * mode or details in picture mode.
     */
    private void getGroupMenuItems() {
        int[] items;
        if (curBase != null && curBase.isRecShare()) {
            items = new int[]{R.string.file_operation_menu_detail_info};
        } else {
            if (!TextUtils.isEmpty(fileType)){
                items = new int[]{R.string.file_operation_menu_rename, R.string.open_by_other_app};
            }else{
                items = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
            }
        }
        updateMoreItems(items);
    }

    /**
     * Rebuilds moreMenuItems from bottomItemType. Type 3 and any unlisted value throw
     * IllegalArgumentException, so a new entry type needs a case here and in the more-menu click
     * switch.
     */
    private void getMenuItems() {
        switch (bottomItemType) {
            case 0:
                getCloudMenuItems();
                break;
            case 1:
                getSafeBoxMenuItems();
                break;
            case 2:
                getGroupMenuItems();
                break;
            case 4:
                getGroupCatalogPreviewMenuItems();
                break;
            case 5:
                getSubscriptionMenuItems();
                break;
            default:
                throw new IllegalArgumentException("不支持类型");
        }
    }

    /**
     * Safebox files get rename and details, plus open-with-another-app in file mode.
     */
    private void getSafeBoxMenuItems() {
        int[] items;
        if (!TextUtils.isEmpty(fileType)) {
            items = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                    R.string.open_by_other_app};
        } else {
            items = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        }
        updateMoreItems(items);
    }

    //获取订阅消息menu
    private void getSubscriptionMenuItems() {
        // Subscription content gets details only; the click goes through handleCloudItemClick.
        int[] items = new int[]{R.string.file_operation_menu_detail_info};
        updateMoreItems(items);
    }

    /**
     * Shows a one-item sheet, where position 0 opens the delete progress and deletes curBase from
     * the safebox. On success the progress advances, and the screen finishes in file mode or drops
     * the page in picture mode, finishing when none remain. It then refreshes the bottom item and
     * sends the local "DELETE_FROM_SAFE_BOX_SUCCEED" broadcast. Errors only close the progress.
     */
    private void deletePermanent() {

        List<OperationDialog.Bean> list = Arrays.asList(
                new OperationDialog.Bean("永久删除",
                        R.color.pub_color_main, false)
        );
        Dialog fileMoveCopyOperationDialog = AlertDialogFactory
                .createFactory(this)
                .getOperationDialog(getString(R.string.dialog_safe_box_delete_title_hint)
                        , list
                        , new AbsSheetDialog.OnItemClickListener<OperationDialog.Bean>() {
                            @Override
                            public void onClick(Dialog dialog, final int position, OperationDialog.Bean data) {
                                if (0 == position) {
                                    showDeleteProgressDialog();
                                    List<CloudFileInfoModel> list = new ArrayList<>();
                                    list.add(curBase);
                                    SafeBoxFileOperation.getInstance().deleteFilesOrFolders(ConfigUtil.getPhoneNumber(MomentBrowserActivity.this), list, new BaseFileOperation.BaseFileCallBack() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            if (fileDeleteProgressDialog != null && !isFinishing()) {
                                                fileDeleteProgressDialog.autoIncreaseProgress();
                                            }
                                            if(StringUtils.isNotEmpty(fileType)){
                                                finish();
                                            }else{
                                                if(imageAdapter!=null){
                                                    imageAdapter.removeItem(curBase);
                                                    if(imageAdapter.getCount()==0){
                                                        finish();
                                                    }
                                                }
                                            }
                                            bottomSecondBar.updateItem(DownloadOperationPre.getItem(MomentBrowserActivity.this, curBase));
                                            //通知安全保险箱刷新数据
                                            Intent intent = new Intent();
                                            intent.setAction("DELETE_FROM_SAFE_BOX_SUCCEED");
                                            LocalBroadcastManager.getInstance(MomentBrowserActivity.this)
                                                    .sendBroadcast(intent);
                                        }

                                        @Override
                                        public void onError(Object o) {
                                            dismissDeleteProgressDialog();
                                        }

                                        @Override
                                        public void onWeakNetError(Object o) {
                                            dismissDeleteProgressDialog();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
        // The back key cannot close the sheet; only an item or its cancel action does.
        fileMoveCopyOperationDialog.setCancelable(false);

    }

    /**
     * True only when the current file has an errors entry of false, which showError(String,
     * ErrorType) writes on a failed load. No entry, or a successful load, gives false.
     */
    private boolean getCurrentState(){
        if(errors.containsKey(curBase.getFileID())){
            return !errors.get(curBase.getFileID());
        }
        return false;

    }

    private void handleGroupItemClick(int itemId, CloudFileInfoModel curFile) {
        switch (itemId) {
            case R.string.file_operation_menu_detail_info:
                // Group details show the catalog name path followed by the file name.
                curFile.setFullPathName(groupFileCatalogNamePath + "/" + curFile.getName());
                boolean isHideFullPath = entryFrom == 4 || entryFrom == 8;
                BottomBarParameter detailInfoParam = bottomBarParamBuilder.withOptModel(curFile).withIsHideFullPath(isHideFullPath).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, detailInfoParam);
                break;
            case R.string.file_operation_menu_rename:
                showGroupFileRenameDialog(curFile);
                break;
            case R.string.share_to_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(MomentBrowserActivity.this, true);
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
        }
    }



    /**
     * 保险箱相关操作
     */
    private void handleSafeBoxItemClick(int itemId, CloudFileInfoModel curFile) {
        // Safebox details show safeBoxPath followed by the file name; rename needs login and
        // network.
        switch (itemId) {
            case R.string.file_operation_menu_detail_info:
                curFile.setFullPathName(safeBoxPath + "/" + curFile.getName());
                BottomBarParameter detailInfoParam = bottomBarParamBuilder.withOptModel(curFile).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, detailInfoParam);
                break;
            case R.string.file_operation_menu_rename:
                if (!isLoginAndNet(this)) {
                    showMsg(R.string.cloud_home_page_no_network_hint);
                    return;
                }
                // The dialog calls back with the new name, and SafeBoxFileOperation renames by
                // file ID. Both failure callbacks unlock and close the dialog.
                renameDialog = FileOperationBarUtil.getInstance()
                        .showRenameDialog(MomentBrowserActivity.this, curFile, new FileOperationBarUtil.RenameDialogCallBack() {
                                    @Override
                                    public void onRenameFile(CloudFileInfoModel optModel, String newName) {
                                        SafeBoxFileOperation.getInstance().renameContent(UserData.getInstance(getApplicationContext()).getUserNumber(),
                                                optModel.getFileID(), newName, new BaseFileOperation.BaseFileCallBack() {
                                                    @Override
                                                    public void onWeakNetError(Object tag) {
                                                        onRenameCompleted(false, curFile);
                                                        dismissDialog(renameDialog);
                                                    }

                                                    @Override
                                                    public void onError(Object tag) {
                                                        onRenameCompleted(false, curFile);
                                                        dismissDialog(renameDialog);
                                                    }

                                                    @Override
                                                    public void onSuccess(Object tag) {
                                                        // Uses the same tip code as the cloud rename success
                                                        // case 318767111 in handleStateMessage.
                                                        showMsg(FileManager.getFileManagerTip(318767111));
                                                        dismissDialog(renameDialog);
                                                        // The success tag carries the confirmed name. It is
                                                        // written to curFile together with the current time
                                                        // as the update time.
                                                        String newName = (String) tag;
                                                        curFile.setName(newName);
                                                        curFile.setUpdateTime(System.currentTimeMillis());
                                                        setTitle();
                                                        onRenameCompleted(true, curFile);
                                                        // Local "safebox_rename_succ" broadcast that carries
                                                        // the renamed model.
                                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("safebox_rename_succ").putExtra("safebox_rename_succ", curFile));
                                                        // Picture mode restarts the 10-second hide timer;
                                                        // file mode updates the name on the info panel.
                                                        if (TextUtils.isEmpty(fileType)) {
                                                            sendEmptyMessageDelayed(-1879048186, 10000L);
                                                        } else {
                                                            freshFileName();
                                                        }
                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onRenameFolder(CloudFileInfoModel optModel, String newName) {

                                    }

                                    @Override
                                    public void onRenameCancel() {

                                    }
                                }
                        );
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
        }
    }

    /**
     * 是否有弹窗在显示
     */
    private boolean hasDialogShowing() {
        // The timed hide checks this, so the bars stay while any of these dialogs is open. dialog
        // is inherited from BasicActivity, and the share dialog is read from the helper's share
        // operator.
        return (dialog != null && dialog.isShowing())
                || (vipDeleteDialog != null && vipDeleteDialog.isShowing())
                || (bottomBarHelper.getRenameAction() != null && bottomBarHelper.getRenameAction().getRenameDialog() != null && bottomBarHelper.getRenameAction().getRenameDialog().isShowing())
                || (confirmDialog != null && confirmDialog.isShowing())
                || (confirmSureDialog != null && confirmSureDialog.isShowing())
                || (renameDialog != null && renameDialog.isShowing())
                || (fileDeleteProgressDialog != null && fileDeleteProgressDialog.isShowing())
                || (bottomBarHelper.getiShareOperator().getShareDialog() != null && bottomBarHelper.getiShareOperator().getShareDialog().isShowing());
    }

    /**
     * Only the page on screen may hide the shared panel, so IDs of other pages are ignored. The
     * view change goes through runOnUiThread because load listeners call this method.
     */
    private void hideError(final String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (fileID.equals(curBase.getFileID())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (llError == null) {
                        return;
                    }
                    if (llError.getVisibility() != View.GONE) {
                        llError.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Keeps the ring while downProcessMap holds a value below 100 for the ID, for example 40
     * during an original download, so a thumbnail finishing does not hide the ring of a running
     * download. Otherwise the ring hides only for curBase's ID.
     */
    private void hideLoadProgress(String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (downProcessMap != null && downProcessMap.containsKey(fileID)) {
            int process = downProcessMap.get(fileID);
            if (process < 100) {
                return;
            }
        }
        if (fileID.equals(curBase.getFileID())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llPb.setVisibility(View.GONE);
                    tvPbText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides the offline bar only for curBase's ID, on the UI thread.
     */
    private void hideNoNetwork(String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (fileID.equals(curBase.getFileID())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (llNoNetwork != null) {
                        llNoNetwork.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hides the ring and its text without checking the file or the progress, unlike
     * hideLoadProgress.
     */
    private void hideProcess() {
        if (llPb.getVisibility() != View.GONE) {
            llPb.setVisibility(View.GONE);
            tvPbText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds FLAG_FULLSCREEN on API 19 and above, then turns the loading and reload text white and
     * switches the error icon to picwrong_black. showStatusBar undoes all three.
     */
    private void hideStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        tvPbText.setTextColor(getResources().getColor(R.color.white));
        tvReload.setTextColor(getResources().getColor(R.color.white));
        ivReload.setImageResource(R.drawable.picwrong_black);
    }

    /**
     * The items depend on curBase, bottomItemType and isCreater, so this runs after onCreate has
     * set them. The bar switches to its black theme to match the picture background.
     */
    private void initBottomView() {
        bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater, false));
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
        bottomSecondBar.setOnItemClickListener(onClickListener);
        //加入黑色样式
        bottomSecondBar.getAdapter().setBlackTheme(true);
        bottomSecondBar.getAdapter().notifyDataSetChanged();
    }

    /**
     * 用于共享群上传完成之后关闭操作
     */
    private void initCopyResultReceiver() {
        // Handles four local broadcasts. A chosen group path starts the share-to-group upload for
        // curBase with progress type 2. The over-limit action shows the limit dialog and closes
        // the copy progress. Close-loading hides the overlay. The background-change action toggles
        // the bars.
        copyResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("MomentBrowserActivity", "共享群收到广播MomentBrowserActivity");
                if(intent == null){
                    return;
                }
                if ("action_selected_group_path_succeed".equals(intent.getAction())) {
                    if (curBase != null) {
                        LogUtil.i("MomentBrowserActivity", "共享群广播,curBase = " + curBase.getFileID());
                        String groupPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId = intent.getStringExtra("key_selected_group_id");
                        // An empty catalog path only toasts, and no upload starts.
                        if (TextUtils.isEmpty(groupPath)) {
                            ToastUtil.showDefaultToast(MomentBrowserActivity.this, "共享群目录不能为空");
                            return;
                        }
                        uploadConsToGroCatalogReq(groupPath, groupId);
                        showFileProgressDialog(2);
                    }
                } else if ("COPY_FILE_OVER_TODAY_LIMIT".equals(intent.getAction())) {
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(context, RightsProvideCenter.getInstance().accountIsVip());
                    dismissDialog(copyFileDialog);
                } else if ("action_close_loading".equals(intent.getAction())) {
                    //关闭loading
                    showGifLoadingView(false);
                } else if ("action_change_activity_backgroup".equals(intent.getAction())) {
                    LogUtil.i("ACTION_CHANGE_ACTIVITY_BACKGROUP", "ACTION_CHANGE_ACTIVITY_BACKGROUP");
                    // Hidden bars are shown again. Visible bars are hidden over a transparent
                    // background at 0.9 alpha, and auto-hide stops.
                    if (!llTitle.isShown()) {
                        showTopAndBottom(true);
                        setStatusBarColor();
                    } else {
                        getWindow().getDecorView().setAlpha(0.9f);
                        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
                        isAutoHideTitle = true;
                        showTopAndBottom(false);
                    }
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        filter.addAction("COPY_FILE_OVER_TODAY_LIMIT");
        filter.addAction("action_change_activity_backgroup");
        LocalBroadcastManager.getInstance(this).registerReceiver(copyResultReceiver, filter);
    }

    /**
     * Runs after the eml body arrives. A null curBase returns before any view work, and an eml
     * already on disk clears isNeedDown. It then wires back and more, shows the bottom bar, and
     * moves the title below the status bar on API 19 and above. Last it builds the bottom items
     * and the helper.
     */
    private void initEmlView() {
        if (curBase == null) {
            return;
        } else {
            boolean isFileExist = FileUtil.isFileExist(curBase.getDownloadPath(true));
            if (isFileExist) {
                isNeedDown = false;
            }
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.INVISIBLE);

        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            rp.setMargins(0, statusHeight, 0, 0);
            llTitle.setLayoutParams(rp);
            setStatusBarColor();
        }
        //初始化底部tab(不支持打开的文件)
        initUnSupportFileBottom();
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    /**
     * Resolves local paths for the whole list on a new thread, then posts -1879048176, whose case
     * builds the gallery on the main thread. An empty or null list never gets a gallery.
     */
    private void initFileLocalPath() {
        if (fileList != null && fileList.size() > 0) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    TimeConsume consume = TimeConsume.start("MomentBrowserActivity");
                    CloudFileOpenUtils.tryAcquiredFileLocalPath(MomentBrowserActivity.this, fileList);
                    TimeConsume.end(consume, "MomentBrowserActivity");
                    sendEmptyMessage(-1879048176);
                }
            });
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.emlwebview);
    }

    /**
     * JavaScript is off, and file URLs cannot reach other files or origins, while plain file
     * access stays on. A wide viewport with overview mode fits the mail to the screen width, and
     * pinch zoom works without on-screen zoom buttons. Cache mode -1 is LOAD_DEFAULT.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(-1);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 15) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * The client loads every requested URL in this same WebView and reports it as handled, so
     * links stay on this screen.
     */
    private void initWebViewClient() {
        WebView webView = this.webView;
        NBSWebViewClient client = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }
    }

    /**
     * Builds the picture pager on the main thread once local paths are resolved. The adapter wraps
     * fileList itself.
     */
    private void initGallery() {
        imageAdapter = new ImageAdapter(MomentBrowserActivity.this, fileList);
        viewPager.setAdapter(imageAdapter);
        // Adds the activity handler to TransferTaskManager; finish removes it again.
        TransferTaskManager.getInstance(this).addHandler(getHandler());
        int position = 0;
        int listSize = fileList.size();
        // Starts on the first page equal to curBase. When none matches, page 0 is shown and
        // curBase keeps the passed model until a page is selected.
        for (int i = 0; i < listSize; i++) {
            if (fileList.get(i).equals(curBase)) {
                position = i;
                break;
            }
        }
        currentItem = position;
        viewPager.setCurrentItem(position);                        // 设置默认选中的项
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtil.d("MomentBrowserActivity", "onPageScrollStateChanged: arg0 = " + arg0);
                // When scrolling settles, the error panel is re-evaluated for curBase.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    showLoadError(curBase.getFileID());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // An offset of 0 means the page has settled, so only real drags update currentItem
                // and the neighbour error check.
                if (arg1 != 0.0) {
                    currentItem = arg0;
                    boolean biggerThenLastOne = lastValue < arg1;
                    setIndiactorView(arg1, biggerThenLastOne);                    // 显示小圆点
                }
                lastValue = (int) arg1;
            }

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
            	isViewPagerSelect = true;
                LogUtil.d("MomentBrowserActivity", "onPageSelected: Position = " + arg0);
            	// curBase follows the selection, and errors then decides the panel. True hides the
            	// offline bar and the error. False shows the error, and shows the ring only if the
            	// error panel did not appear. No entry shows the ring.
            	curBase = imageAdapter.getItem(arg0);
                bottomSecondBar.updateItem(DownloadOperationPre.getItem(MomentBrowserActivity.this, curBase));
            	if(errors.containsKey(curBase.getFileID())){
            		boolean notNetError = errors.get(curBase.getFileID());
            		if(notNetError){
            			hideNoNetwork(curBase.getFileID());
                        showError(false);
            		}else{
            			showError(true);
                        if (llError.getVisibility() != View.VISIBLE){
                            showLoadProgress(curBase.getFileID());
                        } else {
                            hideLoadProgress(curBase.getFileID());
                        }
            		}
            	}else{
                    showLoadProgress(curBase.getFileID());
                }
                // Marks a received share as read, updates the title and reports the browse for
                // received shares.
                setReadFlag();
                setTitle();
                recordShareImage("Android.UserShare.BrowseContent", curBase);
                // Returning to a page with a running original download brings its ring back.
                if(downProcessMap.containsKey(curBase.getFileID())){
                    showLoadProgress(curBase.getFileID());
                }
                currentItem = arg0;
				// The view-original item is disabled while this file's original download is in
				// state 4.
				if(currentPageIsDownloading(curBase)){
					bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(false));
				}else{
					bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
				}
                NBSActionInstrumentation.onPageSelectedExit();
            }

        });

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the geometry is taken once, after the first layout,
                // when the page views exist.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Thumbnail rectangle from the intent extras; missing extras give 0.
                mOriginLeft = getIntent().getIntExtra("left", 0);
                mOriginTop = getIntent().getIntExtra("top", 0);
                mOriginHeight = getIntent().getIntExtra("height", 0);
                mOriginWidth = getIntent().getIntExtra("width", 0);

                mOriginCenterX = mOriginLeft + mOriginWidth / 2;
                mOriginCenterY = mOriginTop + mOriginHeight / 2;

                LogUtil.i("MomentBrowserActivity", "mOriginLeft = " + mOriginLeft + " mOriginTop = " + mOriginTop +
                        " mOriginHeight = " + mOriginHeight + " mOriginWidth" + mOriginWidth);

                int[] location = new int[2];
                int pos = viewPager.getCurrentItem();
                // Each page view's ID is its position, set in instantiateItem, so
                // findViewById(pos) returns the current page.
                DragPhotoView imageView = (DragPhotoView) viewPager.findViewById(pos);
                if (imageView != null) {

                    imageView.getLocationOnScreen(location);

                    mTargetHeight = imageView.getHeight();
                    mTargetWidth = imageView.getWidth();
                    // For example, a 270×270 thumbnail at (100, 400) and a 1080×1920 page at (0,
                    // 0) give scales 0.25 and 0.140625. Their centres are (235, 535) and (540,
                    // 960), so the offsets are −305 and −425. mOriginWidth is an int but
                    // mTargetWidth is a float, so the division is not truncated.
                    mScaleX = mOriginWidth / mTargetWidth;
                    mScaleY = mOriginHeight / mTargetHeight;

                    float currentCenterX = location[0] + mTargetWidth / 2;
                    float currentCenterY = location[1] + mTargetHeight / 2;
                    mTranslationX = mOriginCenterX - currentCenterX;
                    mTranslationY = mOriginCenterY - currentCenterY ;
                }
            }
        });
        // First timed hide of the bars, ten seconds after the gallery is built.
        sendEmptyMessageDelayed(-1879048186, 1000 * 10);// 10sec
    }

    private void initImageBrowserView() {
        layoutMultiStatus = (CommonMultiStatusLayout) findViewById(R.id.layout_multi_status);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        RelativeLayout rlPage = (RelativeLayout) findViewById(R.id.rl_page);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        ivReload = (ImageView) findViewById(R.id.iv_reload);
        llError = (LinearLayout) findViewById(R.id.ll_showerror);
        llReload = (LinearLayout) findViewById(R.id.ll_reload);
        llnotSupportView = (LinearLayout) findViewById(R.id.ll_file_no_support_view);
        llFileNotFile = (LinearLayout) findViewById(R.id.ll_file_no_find);
        llNoNetwork = (LinearLayout) findViewById(R.id.image_browser_no_network);
        btnNoNetworkRefresh = (Button) findViewById(R.id.no_network_refresh_btn);
        viewPager = (ViewPager) findViewById(R.id.gallery);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.icon_back);
        ivBack.setOnClickListener(this);
        ImageView ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setImageResource(R.drawable.more_navbar_icon_hig);
        ivMore.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.white));
        llError.setOnClickListener(this);
        llReload.setOnClickListener(this);
        btnNoNetworkRefresh.setOnClickListener(this);
        // Entries 1 and 2 show no more button and no bottom bar; entry 9 hides only the more
        // button.
        if (entryFrom == 1 || entryFrom == 2) {
            findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
            bottomSecondBar.setVisibility(View.GONE);
        }
        if (entryFrom == 9) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        llTitle.setBackgroundColor(getResources().getColor(R.color.black0));
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        llPb.setWhiteType();
        llPb.setTips("");
        // The title bar moves down by the status bar height, and a black view covers the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 标题栏下移，让出状态栏高度
            int height = getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            params.setMargins(0, height, 0, 0);
            llTitle.setLayoutParams(params);
            setStatusBarColor();
        }
        bottomSecondBar.setBackgroundColor(getResources().getColor(R.color.black0));
        // initBottomView registers onClickListener, which reads bottomBarHelper only when a click
        // arrives. The helper, created just after, exists by then.
        initBottomView();
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    private void initUnSupportFileBottom() {
        // Same items as initBottomView, but without the black theme used for pictures.
        bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater,false));
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
        bottomSecondBar.setOnItemClickListener(onClickListener);
    }

    /**
     * An existing download of the full size means no download is needed. The method also wires
     * back, offsets the title, hides the ring, finds the download progress bar and hides more for
     * entry 9.
     */
    private void initUnSupportViewFirst() {
        PassValueUtil.clearValue("image_bean");
        // 本地已有完整文件时无需再下载
        if (curBase != null && FileUtil.isFileExist(curBase.getDownloadPath(true), curBase.getSize())) {
            isNeedDown = false;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            params.setMargins(0, height, 0, 0);
            llTitle.setLayoutParams(params);
            setStatusBarColor();
        }
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        llPb.setVisibility(View.GONE);
        tvPbText.setVisibility(View.GONE);
        fileDownloadProcess = (OpenFileProgressBar) findViewById(R.id.pb_download_loading);
        if (entryFrom == 9) {
            findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        }
    }

    private void initUnSupportViewSecond() {
        // Shows the info panel with the file icon, the name and an open button wired to openClick,
        // and makes the reader view visible. The helper and builder are recreated here, so in file
        // mode this runs before any bottom action.
        PassValueUtil.clearValue("image_bean");
        findViewById(R.id.iv_more).setOnClickListener(this);
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        btOpenOtherApp = (Button) findViewById(R.id.bt_otherApp_button);
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.INVISIBLE);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        btOpenOtherApp.setVisibility(View.VISIBLE);
        btOpenOtherApp.setOnClickListener(this);
        initUnSupportFileBottom();
        // 文档类型根据TBS是否可用显示不同提示
        if (curBase != null && CloudFileOpenUtils.checkPreviewDoc(curBase)) {
            if (TbsUtils.getInstance().canUseTbs()) {
                llul.setTips(getString(R.string.doc_preview_tips));
                btOpenOtherApp.setText(R.string.open_this_by_tbs);
            } else {
                llul.setTips(getString(R.string.doc_no_support_open_android_5_1));
            }
        }
        tbsFileReaderView = (TbsFileReaderView) findViewById(R.id.tbsv_reader);
        tbsFileReaderView.setVisibility(View.VISIBLE);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    /**
     * The limit comes from config key "common.previewFileSize", default 10485760 bytes (10 MiB),
     * and an unparsable value keeps the default. For example, a 10485761-byte file exceeds the
     * default and returns false.
     */
    private boolean isAllowSize(CloudFileInfoModel model) {
        long limitSize = 10485760;  // 默认10M
        String sizeStr = String.valueOf(limitSize);
        try {
            sizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limitSize));
            limitSize = Long.parseLong(sizeStr);
        } catch (Exception e) {
        }
        if (model.getSize() > limitSize) {
            return false;
        }
        return true;
    }

    /**
     * Cached means the temp download path exists with exactly the expected size. A partial file,
     * say 5 of 10 bytes, counts as not cached.
     */
    private boolean isCached(@Nullable CloudFileInfoModel fileInfo) {
        if(fileInfo == null) {
            return false;
        }
        if(TextUtils.isEmpty(fileInfo.getTempDownloadPath())) {
            return false;
        }

        File file = new File(fileInfo.getTempDownloadPath());
        if(file.exists() && file.length() == fileInfo.getSize()) {
            return true;
        }
        return false;
    }

    private boolean isDowned(@Nullable CloudFileInfoModel fileInfo) {
        return DownloadOperationPre.isDowned(this,fileInfo);
    }

    /**
     * Download states 3 and 4 count as in progress, and deleteClick refuses during them.
     */
    private boolean isDownloading(CloudFileInfoModel curBase){
    	 int downState = FileCheckUtil.getDownloadState(curBase,this);
    	return downState==4||downState==3;
    }

    /**
     * Applies only to a downloaded HEIC file. As a side effect it shows the not-supported panel,
     * so showError stops there.
     */
    private boolean isHeic() {
        if (isDowned(curBase) && isHeicFormat(curBase.getName(), false)) {
            showNotSupport(curBase.getFileID());
            return true;
        }
        return false;
    }

    /**
     * 按第一个"."之后的后缀判断是否为heic格式，showToast为true时提示不支持查看原图
     */
    private boolean isHeicFormat(String fileName, boolean showToast) {
        // The suffix starts at the first dot. For example, "IMG.HEIC" gives "heic" and true, while
        // "a.b.heic" gives "b.heic" and false.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")
                && "heic".equals(fileName.substring(fileName.indexOf(".") + 1, fileName.length()).toLowerCase())) {
            if (showToast) {
                ToastUtil.showDefaultToast(this, R.string.heic_not_support_view_original_image);
            }
            return true;
        }
        return false;
    }

    /**
     * @return 无网络提示栏是否显示
     */
    private boolean isNoNetVisiable() {
        return llNoNetwork != null && llNoNetwork.getVisibility() == View.VISIBLE;
    }


    /**
     * @return 加载进度是否显示
     */
    private boolean isProcessShowing() {
        return llPb.getVisibility() == View.VISIBLE;
    }


    /**
     * 是否为接收的分享
     */
    private boolean isRecShare() {
        // Counts the two marker IDs as well as the model's own flag.
        return checkCurOffRecShare() || checkCurRecShare() || curBase.isRecShare();
    }


    /**
     * 图片是否是安全的
     *
     * @param image 图片对应的数据模型
     */
    private boolean isSafe(CloudFileInfoModel image) {
        // Only safe state 2 makes copyShare refuse with a warning.
        return (image.getSafeState() != 2);
    }

    /**
     * 是否分享给他人
     *
     * @param image 图片对应的数据模型
     */
    private boolean isShareToOther(CloudFileInfoModel image) {
        // Share types 2 and 3 make deleteClick warn that the file is also shared with others.
        int shareType = image.getShareType();
        return shareType == 3 || shareType == 2;
    }


    /**
     * 预览方式是否为文件或邮件
     */
    private boolean isNotReceiveMsgType() {
        // Gates most handleStateMessage cases, so picture messages do nothing in file or eml mode.
        // A null previewType lets them through.
        return previewType == PreviewType.file || previewType == PreviewType.eml;
    }


    private void onRenameCompleted(boolean success, CloudFileInfoModel fileModel) {
        // Unlocks the rename dialog, then closes it.
        setDialogProcessing(renameDialog, false);
        dismissDialog(renameDialog);

    }

    /**
     * 下载
     */
    private void needDownLoad() {
        // In order: an eml file, no network, or an over-limit file on mobile data shows the info
        // panel without downloading; otherwise the silent download starts. When no download is
        // needed, the reader opens directly.
        if (isNeedDown) {
            if (curBase == null) {
                return;
            }

            //预览文件，不支持文件的方式
            if (CloudFileOpenUtils.checkPreviewEml(curBase.getName())) {
                initUnSupportViewSecond();
                return;
            }

            if (!NetworkUtil.checkNetworkV2(getApplicationContext())) {
                ToastUtil.showDefaultToast(this,getString(R.string.cloud_home_page_net_error));
                initUnSupportViewSecond();
                return;
            }

            // On mobile data, a file above the preview limit is not fetched; the panel's open
            // button still lets the user start the download.
            if (NetworkUtil.isMobileNet(this) && !isAllowSize(curBase)) {
                initUnSupportViewSecond();
                return;
            }

            downloadSlience();
        } else {
            openFileByTbsReader();
        }
    }

    /**
     * Open button on the info panel. A file that is neither downloaded nor cached needs network;
     * it downloads through the helper with isOpenClick set, and the download-success case then
     * opens the reader. Otherwise the reader opens now.
     */
    private void openClick() {
        if (curBase != null) {
            isNeedDown = !isDowned(curBase);
            if (isNeedDown) {
                isNeedDown = !isCached(curBase);
            }
        }
        if (isNeedDown) {
            if (!NetworkUtil.checkNetworkV2(this)) {
                showMsg(R.string.transfer_offline_no_operate);
                return;
            }
            isOpenClick = true;
            downClick();
        } else {
            openFileByTbsReader();
        }

    }

    private void openFileByTbsReader() {
        // The open is reported before the path check, so it counts even when no file is found.
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open").finishSimple(this, true);
        if (curBase != null) {
            isOpenClick = false;
            String filePath = curBase.getDownloadPath(true);
            // Path fallback: the download path, then the local path, then the upload path, each
            // used only when it exists with the model's size. With none of them, "" is passed on.
            if (!StringUtils.isNotEmpty(filePath) || !FileUtil.isFileExist(filePath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    filePath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    filePath = curBase.getUploadPath();
                } else {
                    filePath = "";
                }
            }

            // displayFile returning true means the reader took the file; otherwise another app is
            // asked.
            if (tbsFileReaderView.displayFile(new File(filePath)))
                return;
            openWithTools(filePath, curBase);
        }
    }

    /**
     * Same decision as openClick, but it sets isOthersClick and ends in otherAppsOpen.
     */
    private void openOthersClick() {
        if (curBase != null) {
            isNeedDown = !isDowned(curBase);
            if (isNeedDown) {
                isNeedDown = !isCached(curBase);
            }
        }
        if (isNeedDown) {
            if (!NetworkUtil.checkNetworkV2(this)) {
                showMsg(R.string.transfer_offline_no_operate);
                return;
            }
            isOthersClick = true;
            downClick();
        } else {
            otherAppsOpen();
        }
    }

    /**
     * Uses the same path fallback as openFileByTbsReader, then hands the result to openWithTools.
     */
    private void otherAppsOpen() {
        if (curBase != null) {
            isOthersClick = false;
            String filePath = curBase.getDownloadPath(true);
            if (!StringUtils.isNotEmpty(filePath) || !FileUtil.isFileExist(filePath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    filePath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    filePath = curBase.getUploadPath();
                } else {
                    filePath = "";
                }
            }
            openWithTools(filePath, curBase);
        }
    }

    /**
     * Animates the current page from its position and the thumbnail scale to (0, 0) and scale 1
     * over 300 ms. It reads mScaleX and mScaleY, so it depends on initGallery's layout listener
     * having run.
     */
    private void performEnterAnimation() {
        int i = viewPager.getCurrentItem();
        final DragPhotoView photoView = (DragPhotoView) viewPager.findViewById(i);
        ValueAnimator aniX = ValueAnimator.ofFloat(photoView.getX(), 0);
        aniX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                photoView.setX((float) animation.getAnimatedValue());
            }

        });
        aniX.setDuration(300);
        aniX.start();
        ValueAnimator aniY = ValueAnimator.ofFloat(photoView.getY(), 0);
        aniY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                photoView.setY((float) animation.getAnimatedValue());
            }
        });
        aniY.setDuration(300);
        aniY.start();

        ValueAnimator aniScaleY = ValueAnimator.ofFloat(mScaleY, 1);
        aniScaleY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                photoView.setScaleY((float) animation.getAnimatedValue());
            }
        });
        aniScaleY.setDuration(300);
        aniScaleY.start();
        ValueAnimator aniScaleX = ValueAnimator.ofFloat(mScaleX, 1);
        aniScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                photoView.setScaleX((float) animation.getAnimatedValue());
            }
        });
        aniScaleX.setDuration(300);
        aniScaleX.start();
    }

    /**
     * Returns false when no eml data was handed over, so onCreate tries the other modes. Otherwise
     * it sets up the title, defaults fileType to "eml" and loads the message. On success emlDatas
     * is replaced by the loaded HTML, which the WebView shows. Each failure hides the ring and
     * falls back to previewOtherFile, which now sees fileType set and shows the file panel.
     */
    private boolean previewEml() {
        if (!TextUtils.isEmpty(emlDatas)) {
            findViewById(R.id.iv_back).setOnClickListener(this);
            llTitle = (LinearLayout) findViewById(R.id.menu_bar);
            if (Build.VERSION.SDK_INT >= 19) {
                int statusBarHeight = getStatusBarHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                llTitle.setLayoutParams(layoutParams);
                setStatusBarColor();
            }
            setTitle();
            //eml
            llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
            tvPbText = (TextView) findViewById(R.id.tv_pb_text);
            tvPbText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(fileType)) {
                fileType = "eml";
            }
            previewEmlLogic = new PreviewEmlLogic(mLoginLogic, this, curBase, new PreviewEmlLogic
                    .ResultCallback() {
                @Override
                public void onFail() {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this,"该文件暂时无法预览，请稍后重试");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
                            tvPbText = (TextView) findViewById(R.id.tv_pb_text);
                            llPb.setVisibility(View.GONE);
                            tvPbText.setVisibility(View.GONE);
                            previewOtherFile();
                        }
                    });
                }

                @Override
                public void onFetchDownloadUrlFail() {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this,"该文件暂时无法预览，请稍后重试");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
                            tvPbText = (TextView) findViewById(R.id.tv_pb_text);
                            llPb.setVisibility(View.GONE);
                            tvPbText.setVisibility(View.GONE);
                            previewOtherFile();
                        }
                    });
                }

                @Override
                public void onNetError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
                            tvPbText = (TextView) findViewById(R.id.tv_pb_text);
                            llPb.setVisibility(View.GONE);
                            tvPbText.setVisibility(View.GONE);
                            previewOtherFile();
                        }
                    });

                }

                @Override
                public void onSucceed(String data) {
                    emlDatas = data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // WebView setup happens only here, on the UI thread, after the data
                            // has arrived.
                            initWebView();
                            initWebSettings();
                            initWebViewClient();
                            initEmlView();
                            previewType = PreviewType.eml;
                            webView.setVisibility(View.VISIBLE);
                            webView.loadDataWithBaseURL(null, "" + emlDatas, "text/html", "utf-8", null);
                        }

                    });

                }
            });
            previewEmlLogic.startLoad();
            return true;
        }
        return false;
    }

    /**
     * HEIC files stop with a toast. The checks run in order: unsafe received share, original
     * picture, SD card, network. If all pass, an already-downloaded original only toasts.
     * Otherwise the ring shows, the states are seeded, the view-original item is disabled and the
     * helper downloads the original. A failed check hides the ring and re-enables the item.
     */
    private void previewOrigImgClick(final CloudFileInfoModel cloudFile) {
        if (cloudFile == null) {
            return;
        }

        if (isHeicFormat(cloudFile.getName(), true)) {
            return;
        }

        hideError(cloudFile.getFileID());
        CheckManager.with(this)
                .addCheck(new CheckRecSafeFile(cloudFile, R.string.unsafe_download_warning))
                .addCheck(new CheckOriginalPic(cloudFile))
                .addCheck(new CheckSDCardExist())
                .addCheck(new CheckNetwork())
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        if (origDownSate.containsKey(cloudFile.getFileID())) {
                            ToastUtil.showDefaultToast(MomentBrowserActivity.this,R.string.image_already_orig_tip);
                            return;
                        }
                        showLoadProgress(cloudFile.getFileID());
                        BottomBarParameter.PageType pageType;
                        // Group downloads need the group ID and catalog path on the model itself.
                        if (6 == entryFrom || 8 == entryFrom) {
                            pageType = BottomBarParameter.PageType.groupShare;
                            cloudFile.setGroupId(MomentBrowserActivity.this.groupId);
                            cloudFile.setFullParentCatalogPath(groupFileCatalogIdPath);
                        } else if (7 == entryFrom) {
                            pageType = BottomBarParameter.PageType.safebox;
                        } else {
                            pageType = BottomBarParameter.PageType.cloud;
                        }

                        List<CloudFileInfoModel> images = new ArrayList<>();
                        images.add(cloudFile);
                        BottomBarParameter parameter = bottomBarParamBuilder
                                .withIStoreLogic(MomentBrowserActivity.this.mStoreLogic)
                                .withPageType(pageType)
                                .withBases(images)
                                .build();


                        // State 4 and progress 0 are seeded only when absent, so a retry keeps the
                        // existing record.
                        if (!downloadStateMap.containsKey(cloudFile.getFileID())) {
                            // 原图下载状态默认置为4
                            downloadStateMap.put(cloudFile.getFileID(), 4);
                        }
                        if (!downProcessMap.containsKey(cloudFile.getFileID())) {
                            // 原图下载进度默认置为0
                            downProcessMap.put(cloudFile.getFileID(), 0);
                        }

                        if (MomentBrowserActivity.this.llPb.getVisibility() != View.VISIBLE) {
                            showLoadProgress(cloudFile.getFileID());
                        }

                        bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(false));
                        bottomBarHelper.clickItem(ItemType.ORIG_PIC, parameter);
                    }

                    @Override
                    protected void onError(String s) {
                        hideProcess();
                        bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                    }
                });
    }

    private boolean previewOtherFile() {
        // Returns false in picture mode, when no fileType was passed. Otherwise it shows the file
        // layout and opens the file at once if it is downloaded or cached, else goes through
        // needDownLoad.
        if (!TextUtils.isEmpty(fileType)) {
            previewType = PreviewType.file;
            initUnSupportViewFirst();
            setTitle();
            if (curBase != null) {
                isNeedDown = !isDowned(curBase);
                if (isNeedDown) {
                    isNeedDown = !isCached(curBase);
                }
            }

            if (!isNeedDown) {
                // initUnSupportViewSecond finds tbsFileReaderView, so it runs before
                // openFileByTbsReader uses it.
                initUnSupportViewSecond();
                openFileByTbsReader();
            } else {
                needDownLoad();
            }

            return true;
        }
        return false;
    }

    private void previewPhoto() {
        previewType = PreviewType.photo;

        // Without a list the activity finishes. The gallery itself is built later, by case
        // -1879048176 after initFileLocalPath, so the bitmaps decoded below exist before any page
        // loads.
        if (fileList == null) {
            finish();
        } else {
            PassValueUtil.clearValue("image_list");
            PassValueUtil.clearValue("image_bean");
            PassValueUtil.clearValue("payinfo");
            initImageBrowserView();
            setVm();
            initFileLocalPath();

            setTitle();
        }
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.blank_img_default);
        failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.blank_img_default);
    }

    private void realDelete() {
        // The progress opens before either delete path. AI-cluster files go through
        // AIOperationLogic, and all others through the picture logic.
        showFileProgressDialog(0);
        if (aiClusterClass != null) {
            realDeleteAi();
        } else {
            realDeleteCloud();
        }
    }

    private void realDeleteAi() {
        final List<CloudFileInfoModel> files = new ArrayList<>();
        files.add(curBase);
        new AIOperationLogic().deleteAIFile(this, getUserNumber(), aiClusterClass.classID, files,
                new DeleteAIFileCallback() {
                    @Override
                    public void onDeleteSuccess(List<CloudFileInfoModel> deletedFiles) {
                        // An empty result list leaves msg.obj null, so deleteSuccess skips the
                        // adapter and only runs the progress.
                        final Message msg = new Message();
                        if (deletedFiles != null && deletedFiles.size() > 0) {
                            msg.obj = deletedFiles.get(0);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteSuccess(msg);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        deleteFail();
                    }

                    @Override
                    public void onWeakNetError() {
                        deleteFail();
                    }

                });
    }

    private void realDeleteCloud() {
        mOpenPictureLogic.deleteCloudPicture(curBase, getUserNumber());
    }

    /**
     * Reports only received shares outside public-share mode, adding the sharer to the event.
     */
    private void recordShareImage(String eventCode, CloudFileInfoModel image) {
        if (image.isRecShare() && !FileConstants.Pub.isPublicShare) {
            RecordPackage rp = RecordPackageUtils.getInstance().get(eventCode);
            rp.builder().setDefault(this).setOther("Sharer:" + image.getSharer());
            rp.finish(true);
        }
    }
    /**
     * Picks which child of the error panel showError(String, ErrorType) reveals; noNet defers to
     * the offline bar.
     */
    enum ErrorType {
        fileNotFind,
        weekNet,
        noNet,
        notSupport
    }

    /**
     * 群相册文件重命名
     *
     * @param fileId
     * @param newName
     */
    private void renameFileFromGroup(String fileId, final String newName, String filePath) {
        // Error code "1909011503" opens the group-disband dialog; other codes toast their mapped
        // tip and close the rename dialog. A success response whose result code is not "0" goes to
        // onError with that code. A "0" updates the name, the title and the list through the
        // handler.
        groupContentNetHelper.modifyGroupContent(userAccountInfo, groupId, fileId, newName, filePath, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object obj) {
                LogUtil.i("MomentBrowserActivity", "renameGroupFile fail for error");
                String errorCode = (String) obj;
                if ("1909011503".equals(errorCode)) {
                    CommonDialogUtil.showGroupDisbandDialog(MomentBrowserActivity.this);
                } else {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this, ErrorCodeUtil.getModifyGroupFileErrorTips(errorCode));
                    bottomBarHelper.disMissRenameDialog();
                }
            }

            @Override
            public void onSuccess(Object obj) {

                LogUtil.i("MomentBrowserActivity", "renameGroupFile succeed");
                bottomBarHelper.disMissRenameDialog();
                if (obj instanceof ModifyGroupContent) {
                    ModifyGroupContentRsp rsp = ((ModifyGroupContent) obj).output;
                    if (rsp != null) {
                        Result result = rsp.result;
                        if (result != null) {
                            String errorCode = result.resultCode;
                            if ("0".equals(errorCode)) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        curBase.setName(newName);
                                        setTitle();
                                        Message updateListMessage = new Message();
                                        updateListMessage.what = OPEN_IMAGE_FROM_GROUP_RENAME_SUCCEED;
                                        MessageCenter.getInstance().sendMessage(updateListMessage);
                                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.group_file_modify_succeed);
                                    }
                                });
                            } else {
                                onError(errorCode);
                            }
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object obj) {
                LogUtil.i("MomentBrowserActivity", "renameGroupFile fail for net error");
                ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.cloud_home_page_net_error);
                bottomBarHelper.disMissRenameDialog();
            }
        });
    }

    /**
     * 重命名对话框强制点击防御按钮
     */
    private void setDialogProcessing(InputConfirmDialog inputConfirmDialog, boolean iProcessing) {
        if (inputConfirmDialog == null) {
            return;
        }
        // While processing, the dialog cannot be cancelled, submitted or edited; false restores
        // all three.
        inputConfirmDialog.setIsProcessing(iProcessing);
        inputConfirmDialog.setCancelable(!iProcessing);
        inputConfirmDialog.setSubmitable(!iProcessing);
        inputConfirmDialog.getInputView().setEnabled(!iProcessing);
    }

    /**
     * Called during a drag with the page offset. When the offset crosses 0.6, it picks neighbour
     * currentItem − 1 if the offset grew since the last call and currentItem + 1 otherwise. The
     * index is clamped into the list (−1 becomes 0, size becomes size − 1), then that page's error
     * state is re-checked. The latches make each crossing count once.
     */
    private void setIndiactorView(float percent, boolean positionOffset) {
        int fileIndex = -1;
        if (percent <= 0.6f && !isSmallToBig) {
            if (positionOffset) {
                fileIndex = currentItem - 1;
            } else {
                fileIndex = currentItem + 1;
            }
            if (fileIndex < 0) {
                fileIndex += 1;
            }
            if (fileIndex >= fileList.size()) {
                fileIndex -= 1;
            }
            showLoadError(imageAdapter.getItem(fileIndex).getFileID());
            isSmallToBig = true;
            isBigToSmall = false;
        } else if (percent > 0.6f && !isBigToSmall) {
            if (positionOffset) {
                fileIndex = currentItem - 1;
            } else {
                fileIndex = currentItem + 1;
            }
            if (fileIndex < 0) {
                fileIndex += 1;
            }
            isBigToSmall = true;
            isSmallToBig = false;
            if (fileIndex >= fileList.size()) {
                fileIndex -= 1;
            }
            showLoadError(imageAdapter.getItem(fileIndex).getFileID());
        }
    }

    private void setLoadProgress(final String tempFileId) {
        showLoadProgress(tempFileId);
    }

    /**
     * Acts on an unread received share whose parent catalog ID contains the root suffix. It sends
     * MessageCenter message 318767149 with an empty first array and the file ID as the only entry
     * of the second.
     */
    private void setReadFlag() {
        if (null == curBase) {
            return;
        }
        if (curBase.isRecShare()
                && curBase.getParentCatalogID().contains("00019700101000000001")
                && !curBase.isReaded()) {
            MessageCenter.getInstance().sendMessage(318767149, new Object[]{new String[]{}, new String[]{curBase.getFileID()}});
        }
    }


    // 修改状态栏背景色
    private void setStatusBarColor() {
        // Each call adds a new view, as tall as the status bar, to the decor view; statusBarView
        // keeps the newest.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        statusBarView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
        decorView.addView(statusBarView, lp);
    }

    private void setTitle() {
        if (null != curBase) {
            TextView tv = (TextView) findViewById(R.id.tv_title);
            tv.setText(curBase.getName());
        }
    }

    /**
     * Shares curBase alone. This activity is the share callback, and shareGroups below continues
     * with the group flow.
     */
    private void shareClick() {
        List<CloudFileInfoModel> selectList = new ArrayList<CloudFileInfoModel>();
        selectList.add(curBase);
        BottomBarParameter parameter = bottomBarParamBuilder
                .withBases(selectList)
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(this)
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, parameter);
    }

    /**
     * Checks the benefit quota for one file with VipOperation. When it is available, the
     * family-album action runs and closes the dialog on finish or error; otherwise the dialog
     * closes at once. The dismiss listener stops any running share when the dialog closes.
     */
    private void shareToHeAlbum(final Dialog dialog) {
        List<CloudFileInfoModel> selectList = new ArrayList<>();
        selectList.add(curBase);
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(selectList)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        if (isFinishing()) {
                            return;
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isFinishing()) {
                            return;
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .build();
        if (new VipOperation("RHR004").queryAvailableBenefit(this, selectList.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, parameter);
        } else if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });

    }


    /**
     * renameDialog is taken from the returned action, so hasDialogShowing and the rename result
     * cases can see and close it.
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel file, String rootPath, boolean isSafeBox) {
        BottomBarParameter barParam = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(file)
                .withCurrentPhone(rootPath)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        RenameAction renameAction = (RenameAction) bottomBarHelper.clickItem(ItemType.RENAME, barParam);
        if (renameAction != null) {
            renameDialog = renameAction.getRenameDialog();
        }
    }

    /**
     * A received share with a product ID, or a payInfo with a product ID, leaves the bar as it is;
     * after a hide it stays hidden. Entries 1 and 2 force it hidden.
     */
    private void showBottomView() {
        if (curBase == null) {
            return;
        }
        if (curBase.isRecShare()
                && curBase.getProductInfo() != null
                && !StringUtils.isEmpty(curBase.getProductInfo().productId)) {
            return;
        }
        if (payInfo != null && !StringUtils.isEmpty(payInfo.productId)) {
            return;
        }

        if (entryFrom == 1 || entryFrom == 2) {
            bottomSecondBar.setVisibility(View.GONE);
            return;
        }
        bottomSecondBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the delete confirmations. The left button reads delete, and both button colours
     * are set after show.
     */
    private ConfirmDialog showConfirmDialog(String Msg, String title, String tip, ConfirmDialog.DialogCallback dialogCallback) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.dialog);
        }

        if (StringUtils.isNotEmpty(title)) {
            confirmDialog.setTitle(title);
        } else {
            confirmDialog.setTitle(getString(R.string.dialog_title_info));
        }

        confirmDialog.setNoTitleMode(true);

        confirmDialog.setText(Msg);
        confirmDialog.setLeftBtn(getString(R.string.delete));
        if (!TextUtils.isEmpty(tip)) {
            confirmDialog.setTips(tip);
        }
        confirmDialog.setCallback(dialogCallback);

        if (!isFinishing()) {
            confirmDialog.show();
            confirmDialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
            confirmDialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
        }
        return confirmDialog;
    }

    /**
     * Starts from a random value between 10 and 20. On completion it closes and toasts safebox
     * delete success.
     */
    private void showDeleteProgressDialog() {
        if (!isFinishing()) {
            fileDeleteProgressDialog = FileMoveProgressDialog.create(this, true)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                        @Override
                        public void onComplete() {
                            dismissDeleteProgressDialog();
                            ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.safe_box_preview_delete_success);
                        }
                    })
                    .show();
        }
    }

    /**
     * While the ring shows, the panel is forced hidden. When asked to show, it gives way in order
     * to the HEIC not-supported panel, an offline bar already visible, or an offline bar shown
     * now. Otherwise the panel appears, and if the current page never loaded, the bars come back.
     */
    private void showError(final boolean show) {
        if (isProcessShowing()) {
            //如果正在显示进度条则不显示错误界面
            if (llError.getVisibility() != View.GONE) {
                llError.setVisibility(View.GONE);
            }
            return;
        }
        if (show) {
            if (isHeic()) {
                return;
            }
            if (isNoNetVisiable()) {
                return;
            }
            if (showNoNetwork(curBase.getFileID())) {
                return;
            }
            if (llError.getVisibility() != View.VISIBLE) {
                llError.setVisibility(View.VISIBLE);

            }
            //显示错误图片界面则显示title
            if (!downs.containsKey(viewPager.getCurrentItem()) && !llTitle.isShown()) {
                showTopAndBottom(true);
            }
        } else {
            if (llError.getVisibility() != View.GONE) {
                llError.setVisibility(View.GONE);
            }
        }
    }

    private void showFileProgressDialog(int dialogType) {
        // The type is set before show, and the random progress restarts after it.
        fileProgressDialog.setDialogType(dialogType);
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
    }

    private void showGroupFileRenameDialog(final CloudFileInfoModel file) {
        BottomBarParameter barParam = bottomBarParamBuilder
                .withOptModel(file)
                .withRenameListener(new RenameAction.RenameConfirmListener() {
                    @Override
                    public void onConfirm(CloudFileInfoModel optModel, final String newName) {
                        String fileId = file.getFileID();
                        // The server path is the group catalog ID path followed by the file ID.
                        String path = groupFileCatalogIdPath + "/" + fileId;
                        renameFileFromGroup(fileId, newName, path);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME, barParam);
    }

    /**
     * Mirrors errors[fileID] onto the panel: false shows the weak-network error, while true or no
     * entry hides it. While the ring shows, the error stays hidden.
     */
    private void showLoadError(String fileID) {
        if (isProcessShowing()) {
            hideError(fileID);
            return;
        }
        if (errors.containsKey(fileID)) {
            if (errors.get(fileID)) {
                hideError(fileID);
            } else {
                showError(fileID, ErrorType.weekNet);
            }
        } else {
            hideError(fileID);
        }
    }

    /**
     * Shows the ring only for curBase and only when online, hiding the error panel at the same
     * time.
     */
    private void showLoadProgress(final String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (!fileID.equals(curBase.getFileID())) {
            return;
        }
        if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llPb.setVisibility(View.VISIBLE);
                tvPbText.setVisibility(View.VISIBLE);
                hideError(fileID);
            }
        });
    }

    /**
     * Returns true when it showed the offline bar for the current page. A downloaded file never
     * triggers the bar, and when online the bar is hidden instead.
     */
    private boolean showNoNetwork(String fileID) {
        if (StringUtils.isEmpty(fileID) || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return false;
        }
        if (isDowned(curBase)) {
            return false;
        }
        if (fileID.equals(curBase.getFileID())) {
            if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
                hideLoadProgress(fileID);
                hideError(fileID);
                if (llNoNetwork != null && llNoNetwork.getVisibility() != View.VISIBLE) {
                    llNoNetwork.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                hideNoNetwork(fileID);
            }
        }
        return false;
    }

    /**
     * Shows a finished original in the current page. If the file exists it loads from disk with
     * the ring hidden; otherwise the cloud big thumbnail reloads. Success marks the page loaded
     * and the file OK and restarts the hide timer. Failure shows the weak-network panel and brings
     * the bars back. With autoHide false nothing loads.
     */
    private void showOrigImgView(final String bigImagePath, final String fileID, boolean autoHide) {
        final int finalCurrent = viewPager.getCurrentItem();
        ProgressLoadListener listener = new ProgressLoadListener() {
            @Override
            public void update(int cur, int max) {

            }

            @Override
            public void onException() {
                showError(fileID, ErrorType.weekNet);
                hideLoadProgress(fileID);
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                }
            }

            @Override
            public void onResourceReady() {
                if (llTitle.isShown()) {
                    getHandler().removeMessages(-1879048186);
                    sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                }
                hideError(fileID);
                hideLoadProgress(fileID);
                downs.put(finalCurrent, 0);
                errors.put(fileID, true);
            }
        };
        DragPhotoView imgView = (DragPhotoView) viewPager.findViewById(finalCurrent);
        if (imgView == null) {
            return;
        }
        if (autoHide) {
            if (new File(bigImagePath).exists()) {
                hideLoadProgress(fileID);
                ImageUtils.loadLocalBigThumbnail(imgView, bigImagePath, defaultBitmap, failBitmp, listener);
            } else {
                loadCloudImage(imgView, finalCurrent);
            }
        }
    }

    private void showSafeboxMoveProcessDialog() {
        // Type 1 progress dialog; case 536871034 runs it to completion.
        safeboxMoveInProcessDialog = new FileProgressDialog(this, 1);
        safeboxMoveInProcessDialog.show();
    }

    private void showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags &= (~flagFullscreen);
            getWindow().setAttributes(attributes);
        }
        tvPbText.setTextColor(getResources().getColor(R.color.imagebrowser_loading_text_gray));
        tvReload.setTextColor(getResources().getColor(R.color.imagebrowser_loading_text_gray));
        ivReload.setImageResource(R.drawable.picwrong_white);
    }

    private void showSureConfirmDialog(String Msg, String title, ConfirmDialog.DialogSureCallback dialogCallback) {
        if (confirmSureDialog == null) {
            confirmSureDialog = new ConfirmDialog(this, R.style.dialog);
        }

        if (StringUtils.isNotEmpty(title)) {
            confirmSureDialog.setTitle(title);
        } else {
            confirmSureDialog.setTitle(getString(R.string.dialog_title_info));
        }


        confirmSureDialog.setText(Msg);
        confirmSureDialog.setLeftBtn(getString(R.string.tip_confirm));
        confirmSureDialog.setSureCallback(dialogCallback);
        if (!isFinishing() && null != confirmSureDialog && !confirmSureDialog.isShowing()) {
            confirmSureDialog.show();
        }
    }
	/**
	 * Does nothing without curBase. Showing fades the status view in and drops fullscreen; 200 ms
	 * later the title and bottom bar appear and the pager fades from black to transparent. Hiding
	 * removes the title and bottom bar at once, dismisses an open more window with its flag set,
	 * fades the pager, and after 200 ms restores fullscreen and hides the status view.
	 */
	private void showTopAndBottom(boolean flag){
		LogUtil.i("ACTION_CHANGE_ACTIVITY_BACKGROUP", "isVisiable" + flag);
		if (null == curBase) {
			return;
		}
		if (flag) {
			if (statusBarView != null) {
				statusBarView.setVisibility(View.VISIBLE);
				statusBarView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.title_show));
			}
			showStatusBar();
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					llTitle.setVisibility(View.VISIBLE);
					llTitle.startAnimation(AnimationUtils.loadAnimation(MomentBrowserActivity.this, R.anim.title_show));
					showBottomView();
					backgroundAlpha(viewPager, getResources().getColor(R.color.black), getResources().getColor(R.color.transparent));
				}
			}, 200);

		} else {
			llTitle.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.title_hidden);
			llTitle.startAnimation(animation);
			bottomSecondBar.setVisibility(View.GONE);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (null != mMoreWindow && mMoreWindow.isShowing()) {
						isMoreWindowShowing = true;
						mMoreWindow.dismiss();
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (null != mMoreWindow && mMoreWindow.isShowing()) {
						isMoreWindowShowing = true;
						mMoreWindow.dismiss();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			backgroundAlpha(viewPager, getResources().getColor(R.color.black0), getResources().getColor(R.color.transparent));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideStatusBar();
					if (statusBarView != null) {
						statusBarView.setVisibility(View.GONE);
						Animation animation = AnimationUtils.loadAnimation(MomentBrowserActivity.this, R.anim.title_hidden);
						statusBarView.startAnimation(animation);
					}
				}
			}, 200);
			LogUtil.i("showTopAndBottom", "showTopAndBottom");
		}
	}

	/**
	 * Copies curBase from the group into the chosen cloud catalog. Result code "0" runs the
	 * progress to completion and toasts, and other codes go to onError. There "1909011503" opens
	 * the disband dialog on the main thread, and the rest map through ErrorCodeUtil.
	 */
	private void startCopyGroupFile(String newCatalogId){
		if(TextUtils.isEmpty(newCatalogId)){
			ToastUtil.showDefaultToast(this, "请选择网盘目录");
			return;
		}
		showFileProgressDialog(3);
		List<CloudFileInfoModel> copyList = new ArrayList<>();
		copyList.add(curBase);

		groupContentNetHelper.copyGroupContentToCloud(userAccountInfo, groupId, groupFileCatalogIdPath,
				copyList, newCatalogId, new BaseFileOperation.BaseFileCallBack() {
					@Override
					public void onError(Object data) {
						dismissDialog(fileProgressDialog);
						if ("1909011503".equals(data)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									CommonDialogUtil.showGroupDisbandDialog(MomentBrowserActivity.this);
								}
							});
						} else {
							ErrorCodeUtil.handlerCopyGroupFileToCloudError(MomentBrowserActivity.this, (String) data, groupId);
						}
					}

					@Override
					public void onSuccess(Object data) {
						if (data instanceof CopyConsToProCatalog) {
							String resultCode = ((CopyConsToProCatalog) data).output.result.resultCode;
							if ("0".equals(resultCode)) {
								fileProgressDialog.startProgress();
								fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
									@Override
									public void onProcessCompleted() {
										ToastUtil.showDefaultToast(MomentBrowserActivity.this, "转存完成，请查看转存结果");
									}
								});
							} else {
								onError(resultCode);
							}
						}
					}

					@Override
					public void onWeakNetError(Object data) {
						dismissDialog(fileProgressDialog);
						ToastUtil.showDefaultToast(MomentBrowserActivity.this, "网络异常");
					}
				});
	}

	/**
	 * Copies curBase from the out-link into the chosen catalog. Error type 3 toasts a network
	 * error. Other errors, including a null one treated as code "", map through FileArchivedUtils
	 * to a message code sent to the handler.
	 */
	private void startCopyOutLinkFile(String catalogId){
		if(TextUtils.isEmpty(catalogId)){
			ToastUtil.showDefaultToast(this, "请选择网盘目录");
			return;
		}
		showFileProgressDialog(3);
		List<CloudFileInfoModel> copyList = new ArrayList<>();
		copyList.add(curBase);
		ShareLinkNetManager shareLinkNetManager = new ShareLinkNetManager(this);
		String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
		shareLinkNetManager.moveGroupContentCatalog(userNumber, this.outLinkId,
				copyList, catalogId, parentAllPath, new McloudCallback<Dl2DFromOutLinkOutput>() {
					@Override
					public void failure(McloudError mcloudError, Throwable throwable) {
						dismissDialog(fileProgressDialog);
						if (mcloudError != null && 3 == mcloudError.errorType) {
							ToastUtil.showDefaultToast(MomentBrowserActivity.this, "网络异常");
						} else {
							int errorTipCode = FileArchivedUtils.handlerErrorCode(mcloudError == null?"":mcloudError.errorCode);
							Handler handler = getHandler();
							handler.sendEmptyMessage(errorTipCode);
						}
					}

					@Override
					public void success(Dl2DFromOutLinkOutput dl2DFromOutLinkOutput) {
						if (fileProgressDialog != null) {
							fileProgressDialog.startProgress();
							fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
								@Override
								public void onProcessCompleted() {
									ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.activity_display_copy_file_success);
								}
							});
						}
					}
				});
	}

	/**
	 * Each row's ID is the string resource ID, so the click handlers switch on R.string constants.
	 */
	private void updateMoreItems(int[] res){
		moreMenuItems = new ArrayList<>();
		for (int id : res) {
			MenuPopWindowBean moreBean = new MenuPopWindowBean();
			moreBean.setId(id);
			moreBean.setLabel(getString(id));
			moreBean.setSelected(false);
			moreMenuItems.add(moreBean);
		}
	}

	/**
	 * Puts curBase into shareSelected and its ID into uploadContentList, then asks the
	 * share-to-group action to upload into the chosen group and path.
	 */
	private void uploadConsToGroCatalogReq(String fileId,String groCatalogId) {
		if(null == shareSelected) {
			shareSelected = new ArrayList<CloudFileInfoModel>();
		} else {
			shareSelected.clear();
		}
		shareSelected.add(curBase);
		uploadContentList.clear();
		if (null != shareSelected && shareSelected.size() > 0) {
			uploadContentList.add(shareSelected.get(0).getFileID());
			if (bottomBarHelper.getShareToGroupAction() != null) {
				bottomBarHelper.getShareToGroupAction().shareToGroup(shareSelected, groCatalogId, fileId, null, uploadContentList, true);
			}
		}
	}


	/**
	 * Both branches show the safebox progress once the helper's checks pass. AI-cluster files also
	 * carry the AI page type and the cluster.
	 */
	public void clickMoveSafeBox(List<CloudFileInfoModel> selcetd) {
		//安全箱监听
		if(aiClusterClass!=null){
			BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(selcetd)
					.withPageType(BottomBarParameter.PageType.AI)
					.withAIClusterClass(aiClusterClass)
					.withIFileManagerLogic(mFileManagerLogic)
					.withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
						@Override
						public void onCheckPass() {
							showSafeboxMoveProcessDialog();
						}
					})
					.build();
			bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
		}else {
			BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(selcetd)
					.withIFileManagerLogic(mFileManagerLogic)
					.withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
						@Override
						public void onCheckPass() {
							showSafeboxMoveProcessDialog();
						}
					})
					.build();
			bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
		}
	}

	/**
	 * 举报
	 */
	public void clickReport() {
		// Runs only when online and logged in. parentPath is set as the full parent path before
		// ReportAction runs.
		if (!UserData.getInstance(getApplicationContext()).isOnlineAndLogined()) {
			return;
		}
		curBase.setFullParentCatalogPath(parentPath);
		new ReportAction(this, curBase, curBase.getSharer()).handle();
	}

	public boolean currentPageIsDownloading(CloudFileInfoModel fileInfoModel) {
		// State 4 is the value previewOrigImgClick seeds for a running original download.
		return downloadStateMap.containsKey(fileInfoModel.getFileID()) &&
				downloadStateMap.get(fileInfoModel.getFileID()) == 4;
	}

	/**
	 * After confirmation, the progress opens and curBase is deleted from the group. On success
	 * OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED is sent, which this screen handles with
	 * deleteSuccess, and the rows are removed from the local group store on a worker thread. Code
	 * "1909011503" opens the disband dialog.
	 */
	public void deleteClickFromShareGroup(){
		CommonDialogUtil.showDeleteDialog(this, getString(R.string.warning_title), getString(R.string.group_file_delete_dialog_content_tip), new CommonDialog.ViewCallback() {
			@Override
			public void callback() {
				showFileProgressDialog(0);
				final List<CloudFileInfoModel> deleteList = new ArrayList<>();
				deleteList.add(curBase);
				groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId, groupFileCatalogIdPath, deleteList, new BaseFileOperation.BaseFileCallBack() {
					@Override
					public void onError(Object data) {
						dismissDialog(fileProgressDialog);
						if ("1909011503".equals(data)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									CommonDialogUtil.showGroupDisbandDialog(MomentBrowserActivity.this);
								}
							});
						} else {
							ToastUtil.showDefaultToast(MomentBrowserActivity.this, ErrorCodeUtil.getDeleteGroupFileErrorTips((String) data));
						}
					}

					@Override
					public void onSuccess(Object data) {
						if (data instanceof DeleteGroupCatalogContent) {
							String resultCode = ((DeleteGroupCatalogContent) data).output.result.resultCode;
							if ("0".equals(resultCode)) {
								Message msg = new Message();
								msg.what = OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED;
								msg.obj = curBase;
								MessageCenter.getInstance().sendMessage(msg);

								ThreadRunner.runInThread(new Runnable() {
									@Override
									public void run() {
										GroupFileDao groupFileDao = GroupFileDao.getInstance(CCloudApplication.getContext(), userAccountInfo.accountName);
										if (groupFileDao != null) {
											groupFileDao.deleteGroupFiles(groupId, deleteList);
										}
									}
								});
							} else {
								onError(resultCode);
							}
						}
					}

					@Override
					public void onWeakNetError(Object data) {
						dismissDialog(fileProgressDialog);
						ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.cloud_home_page_net_error);
					}
				});
			}
		});
	}

	@Override
	protected void dismissDialog(Dialog dialog) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void dismissMoveOutProgressDialog() {
		if (fileMoveOutProgressDialog != null && !isFinishing()) {
			fileMoveOutProgressDialog.dismissDialog();
		}
	}

	@Override
	public void finish() {
		if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
			PassValueUtil
					.clearValue("browse_cloudImage_key");
		}
		Handler handler = getHandler();
		handler.removeCallbacksAndMessages(null);
		TransferTaskManager.getInstance(this).removeHandler(handler);
		if(null != downloadCloudFile) {
			downloadCloudFile.cancelDownload();
		}
		if (previewEmlLogic != null){
			previewEmlLogic.cancel();
		}

		if (tbsFileReaderView != null) {
			tbsFileReaderView.onStopDisplay(getWindow().getDecorView().getBackground());
		}
		super.finish();
	}

	/**
	 * Returns the index of the current page among the pager children sorted by left edge. That is
	 * the current item when all pages are children or the page is within the limit of the start,
	 * else the offscreen limit. For example, limit 1 and page 5 of 10 give 1, and page 0 gives 0.
	 */
	public int getCurrentItemPosition(ViewPager viewPager) {
		int currentItem = 0;
		int childCount = viewPager.getChildCount();
		int itemCount = viewPager.getAdapter().getCount();
		int currentIndex = viewPager.getCurrentItem();
		if (childCount < viewPager.getOffscreenPageLimit() * 2 + 1) {
			if (childCount == itemCount || currentIndex - viewPager.getOffscreenPageLimit() < 0) {
				currentItem = currentIndex;
			} else {
				currentItem = viewPager.getOffscreenPageLimit();
			}
		} else {
			currentItem = viewPager.getOffscreenPageLimit();
		}
		List<View> children = new ArrayList<>();
		for (int i = 0; i < childCount; i++) {
			children.add(viewPager.getChildAt(i));
		}
		Collections.sort(children, new Comparator<View>() {
			@Override
			public int compare(View lhs, View rhs) {
				if (lhs.getLeft() > rhs.getLeft()) {
					return 1;
				} else if (lhs.getLeft() < rhs.getLeft()) {
					return -1;
				}else {
					return 0;
				}
			}
		});
		return currentItem;
	}

	@Override
	protected void getLinkReq(List<CloudFileInfoModel> selectList, int position) {
		// Requests share links with this activity's handler as the reply target.
		mOpenPictureLogic.getLink(getUserNumber(), selectList, position, getHandler(), 1);
	}

	@Override
	public void getShareLinkFail(int errorMessage){
		super.getShareLinkFail(errorMessage);
		// Toasts only when the code maps to a non-zero tip.
		if (FileManager.getFileManagerTip(errorMessage) != 0) {
			showMsg(FileManager.getFileManagerTip(errorMessage));
		}
	}

	/**
	 * Reads the platform's status_bar_height dimension; returns 0 when the resource is missing.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // While another activity is on top, every message except the timed hide is ignored. Once
        // finishing, nothing is handled.
        if(ActivityStack.get() != this && msg.what != -1879048186){
            return;
        }
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
        // Tap on a loaded page, sent by the page's click listener.
        case -1879048183:
            if(isNotReceiveMsgType()) {
				return;
			}
            // The flag is set before any branch, which stops the timed -1879048186 from changing
            // the bars. Every tap is handled, whatever the flag held before.
            isAutoHideTitle = true;
            //判断是否在下载，如果在下载，不影藏
            if(llTitle.isShown()){
                // A page not yet in downs keeps the bars. Hiding also cancels the timer.
                if(!downs.containsKey(currentItem))
                    return;
                showTopAndBottom(false);
                getHandler().removeMessages(-1879048186);
            }else{
                // Showing restarts the ten-second timer.
                showTopAndBottom(true);
                getHandler().removeMessages(-1879048186);
                sendEmptyMessageDelayed(-1879048186,10000L);
            }
            break;
        // Timed hide. An open dialog keeps the bars and stops further auto-hide, and once stopped
        // nothing changes. A loaded current page hides the bars and stops the timer's effect; an
        // unloaded one shows them if they are hidden.
        case -1879048186:
            if(isNotReceiveMsgType()) {
				return;
			}
            if (isFinishing()) {
                return;
            }
            if(hasDialogShowing()){
                isAutoHideTitle = true;
                return;
            }
            if(isAutoHideTitle){
                return;
            }
            if(viewPager != null) {
                if(downs.containsKey(viewPager.getCurrentItem())){
                    isAutoHideTitle = true;
                    showTopAndBottom(false);
                    return;
                }
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                }
            }
            break;
        // Download-success message. In picture mode, only a task whose content ID ends with
        // curBase's ID refreshes the page. In file mode it refreshes the bottom items and opens
        // the file the way the button asked, falling back to openOthersClick. eml and document
        // previews stop before opening.
        case 1073741836:
            LogUtil.d("MomentBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
            boolean isItem = handlerSucess(msg.obj);
            if (imageAdapter != null) {
                if (isItem) {
                    imageAdapter.notifyDataSetChanged();
                }
                return;
            }
            isNeedDown = false;
            bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater,false));
            bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
        	if(previewType == PreviewType.eml) {
                return;
            }
            if (CloudFileOpenUtils.checkPreviewDoc(curBase)){
                return;
            }
            if (isOthersClick){
                otherAppsOpen();
            }else if (isOpenClick){
                openFileByTbsReader();
            }else{
                openOthersClick();
            }
            break;

        // Failure of the original download: deletes the partial file, clears its state, and
        // updates the ring and the error panel. For the current file it picks a toast by SD card,
        // then network, then a generic failure.
        case -1879048191:
                if (isNotReceiveMsgType()) {
                    return;
                }
                String deleteFilePath = null;
                if(null != msg.obj) {
                    deleteFilePath = msg.obj.toString();
                    if(null != deleteFilePath) {
                        FileUtil.deleteFile(this, deleteFilePath);
                    }
                }
                final Bundle bundle = msg.getData();
                if(null != bundle) {
                    //删除清单上的下载状态
                    String contentId = bundle.getString("contentId");
                    downloadStateMap.remove(contentId);
                    downProcessMap.remove(contentId);
                    hideLoadProgress(contentId);
                    showLoadError(contentId);
                    if (!TextUtils.isEmpty(contentId)&&curBase.getFileID().equals(contentId)) {
                        if(!FileUtil.isSDCardExist() || FileUtil.isSDCardFull(this)){
                            showMsg(R.string.sdcard_cannot_use_tip);
                        }else if(!NetworkUtil.checkNetwork(this)){
                            showMsg(R.string.transfer_offline_no_operate);
                        }else{
                            showMsg(R.string.imagebrowser_get_orgpic_error);
                        }
                    }
                    bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                }
                else {
                    hideProcess();
                    showError(true);
                }
                break;
        // Progress message carrying arg1 of arg2 bytes; for example, 300 of 1200 gives 25. A
        // visible error panel makes it return early; otherwise the ring shows and the percent is
        // stored.
        case -1879048190:
                if(isNotReceiveMsgType()) {
					return;
				}
                Bundle bundle_ = msg.getData();
                String contentId = bundle_.getString("contentId");
                int cursize = msg.arg1;
                int totalSize = msg.arg2;
                int progress = 0;
                if (!TextUtils.isEmpty(contentId)&&curBase.getFileID().equals(contentId)) {
                    progress = (int)(((float)cursize / totalSize) *100.0F);
                    if(View.VISIBLE == llError.getVisibility()){
                   	 return;
                   }
                   setLoadProgress(contentId);
                    downProcessMap.put(contentId,progress);
                }
                break;
        // Failure variant for no operation authority: deletes the partial file, clears the state,
        // and toasts for the current file.
        case -1879048177:
                if(isNotReceiveMsgType()) {
					return;
				}
                String path = msg.obj.toString();
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(this, path);
                }
                String id1 = msg.getData().getString("contentId");
                downloadStateMap.remove(id1);
                downProcessMap.remove(id1);
                hideLoadProgress(id1);
                if (!TextUtils.isEmpty(id1)&&curBase.getFileID().equals(id1)) {
                    showMsg(R.string.file_download_task_fail_no_operation_authority);
                }
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        // Failure variant for a missing file, handled like the authority failure but with its own
        // toast.
        case -1879048179:
                if(isNotReceiveMsgType()) {
					return;
				}
                String filePath_ = msg.obj.toString();
                if(null != filePath_) {
                    FileUtil.deleteFile(this, filePath_);
                }
                String id_ = msg.getData().getString("contentId");
                downloadStateMap.remove(id_);
                downProcessMap.remove(id_);
                hideLoadProgress(id_);
                if (!TextUtils.isEmpty(id_)&&curBase.getFileID().equals(id_)) {
                    showMsg(R.string.image_preview_fail_no_found);
                }
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        // Original finished: the ID joins origDownSate, and a ".temp" suffix is removed by
        // renaming. For example, "/d/a.jpg.temp" becomes file "a.jpg" with path "/d/a.jpg". The
        // image is then shown only for the current file.
        case -1879048188:
                if(isNotReceiveMsgType()){
                    return;
                }
                String path_ = msg.obj.toString();
                String id3 = msg.getData().getString("contentId");
                downloadStateMap.remove(id3);
                downProcessMap.remove(id3);
                origDownSate.put(id3,0);
                if (path_.contains(".temp")) {
                    File file = new File(path_);
                    String name = path_.substring(path_.lastIndexOf("/")+1,path_.lastIndexOf("."));
                    FileUtil.renameFile(file, name);
                    path_ = path_.substring(0, path_.lastIndexOf("."));
                }
                if (!TextUtils.isEmpty(id3)&&!TextUtils.isEmpty(path_)) {
                	 if (curBase.getFileID().equals(id3)){
                		 showOrigImgView(path_,id3,true);
                     }
                }
                hideLoadProgress(id3);
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        // Same handling as the -1879048191 case when it has a bundle.
        case -1879048178:
            if(isNotReceiveMsgType()){
                return;
            }
            String filePath_temp = msg.obj.toString();
            if(null != filePath_temp) {
                FileUtil.deleteFile(this, filePath_temp);
            }
            String id_temp = msg.getData().getString("contentId");
            downloadStateMap.remove(id_temp);
            hideLoadProgress(id_temp);
            showLoadError(id_temp);
            downProcessMap.remove(id_temp);
            if (!TextUtils.isEmpty(id_temp)&&curBase.getFileID().equals(id_temp)) {
                if(!FileUtil.isSDCardExist() || FileUtil.isSDCardFull(this)){
                    showMsg(R.string.sdcard_cannot_use_tip);
                }else if(!NetworkUtil.checkNetwork(this)){
                    showMsg(R.string.transfer_offline_no_operate);
                }else{
                    showMsg(R.string.imagebrowser_get_orgpic_error);
                }
            }
            bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
            break;
        // Failure variant that toasts R.string.login_error_200000503 for the current file.
        case -1879048189:
            if(isNotReceiveMsgType()){
                return;
            }
            String value = msg.obj.toString();
            if(null != value) {
                FileUtil.deleteFile(this, value);
            }
            String key = msg.getData().getString("contentId");
            downloadStateMap.remove(key);
            downProcessMap.remove(key);
            hideLoadProgress(key);
            if (!TextUtils.isEmpty(key) && curBase.getFileID().equals(key)) {
                showMsg(getString(R.string.login_error_200000503));
            }
            bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
            break;
        // Local paths are resolved, so the gallery is built now.
        case -1879048176:
            if(isNotReceiveMsgType()){
                return;
            }
            initGallery();
            break;
        case OPEN_IMAGE_CLOUD_DELETE_FROM_ALBUM_SUCCEED:
        case OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED:
        // The three success messages share deleteSuccess.
        case 536870936:
            deleteSuccess(msg);
            break;
        case 536870937:
            deleteFail();
            break;
        // Cancel-share success. File mode toasts and finishes; picture mode drops the page and
        // finishes when none remain.
        case 318767184:
            LogUtil.i("MomentBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_SUCCESS");
            if(!TextUtils.isEmpty(fileType)) {
                ToastUtil.showDefaultToast(this, R.string.file_share_cancel_share_success_message);
                finish();
                break;
            }
            if(curBase != null){
                if(imageAdapter != null) {
                    imageAdapter.removeItem(curBase);
                    bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                    if (imageAdapter.getCount() == 0)
                        finish();
                }
            }
            break;
        // Removes the remembered file and sends it through MessageCenter as -1879048182. Without a
        // remembered file or an adapter, the screen finishes. The progress then completes.
        case 536870947: {
            if(copyTempFile != null && imageAdapter != null) {
                imageAdapter.removeItem(copyTempFile);
                MessageCenter.getInstance().sendMessage(-1879048182,copyTempFile);
            }else{
                finish();
            }
            if(fileProgressDialog != null){
                fileProgressDialog.startProgress();
            }
        }
        break;
        case 318767185:
            LogUtil.i("MomentBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_FAIL");
            ToastUtil.showDefaultToast(this, getString(R.string.file_share_cancel_share_fail_message));
            break;
        // Rename success, with the new name in msg.obj. File mode renames the panel; picture mode
        // restarts the hide timer.
        case 318767111:
            int renameSuccStrId = FileManager.getFileManagerTip(msg.what);
            if (renameSuccStrId != 0) {
                showMsg(renameSuccStrId);
            }
            dismissDialog(renameDialog);
            String newName = (String) msg.obj;
            curBase.setName(newName);
            setTitle();
            onRenameCompleted(true,curBase);
            if(!TextUtils.isEmpty(fileType)) {
                freshFileName();
            }else{
                sendEmptyMessageDelayed(-1879048186,10000L);
            }
            break;
        // The rename failures share one branch; each code shows its mapped tip when one exists.
        case 318767115:
        case 318767141:
        case 318767148:
        case 318767153:
        case 318767177:
            onRenameCompleted(false,curBase);
            dismissDialog(renameDialog);
            int renameFailStrId = FileManager.getFileManagerTip(msg.what);
            if (renameFailStrId != 0) {
                showMsg(renameFailStrId);
            }
            break;

        case 318767126:{
            dismissDialog(copyFileDialog);
        }
        break;
        // Copy failures close the copy progress and toast a tip per code.
        case 318767127:
        case 318767133:
        case 318767142:
        case 318767151:
        case 318767178:{
            dismissDialog(copyFileDialog);
            FileManager.doToastTips(msg.what);
        }
        break;
        // Over-limit copy. The flag passed here is false and true in the next case, and the dialog
        // appears only while the screen is in front.
        case 318767195:{
            dismissDialog(copyFileDialog);
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, false);
            }
        }
        break;
        case 318767196:{
            dismissDialog(copyFileDialog);
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, true);
            }
        }
        break;
        // Low space; the dialog appears only while the screen is in front.
        case 318767136:
            LogUtil.i("MomentBrowserActivity", "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
            dismissDialog(copyFileDialog);
            //弹窗提示空间不足
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
            }
            break;
        case 318767159:
            // Hides the keyboard for the EditText passed in msg.obj.
            KeyboardHelper.showKeyboard((EditText)msg.obj, false);
            break;
            // Safebox move-in success. When its progress is showing, completion toasts and sends
            // page-update message 301. It then finishes in file mode or drops the page. Without a
            // showing dialog, only the bottom item and the copy progress change.
            case 536871034:
                bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                dismissDialog(copyFileDialog);
                if(safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()){
                    safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            showMsg(R.string.nd_move_safebox_success);
                            sendUpdatePage();
                            if(StringUtils.isNotEmpty(fileType)) {
                                finish();
                            }else if(imageAdapter != null) {
                                imageAdapter.removeItem(curBase);
                                if(imageAdapter.getCount() == 0)
                                    finish();
                            }
                        }
                    });
                    safeboxMoveInProcessDialog.startProgress();
                }
                break;
            // Move-in failure: shows the error tip when a MoveSafeBoxError is attached, then
            // closes the progress.
            case 536871035:
            case 536871036:
                if(msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.showErrorTip(this, (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
                }
                if(safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()){
                    safeboxMoveInProcessDialog.dismiss();
                }
                break;
            // Join-group result, where msg.obj is a count. A count of 0 or less toasts
            // join-a-group; otherwise the group picker opens for curBase.
            case 536871037:
                if(curBase != null){
                    showGifLoadingView(false);
                    if((int)msg.obj<=0){
                        ToastUtil.showDefaultToast(this,getResources().getString(R.string.join_on_group));
                        break;
                    }
                    //用户有加入群
                    LogUtil.i("MomentBrowserActivity","用户有加入群组curBase.getFileID = " + curBase.getFileID());
                    if(shareSelected==null){
                        shareSelected = new ArrayList<>();
                    }else{
                        shareSelected.clear();
                    }
                    shareSelected.add(curBase);
                    if(bottomBarHelper.getShareToGroupAction() != null) {
                        bottomBarHelper.getShareToGroupAction().toSelectshareGroup(shareSelected);
                    }
                }
                break;
            // A failed join check hides the loading overlay and toasts.
            case 536871038:
            case 536871039:
                showGifLoadingView(false);
                ToastUtil.showDefaultToast(this,getResources().getString(R.string.join_on_group));
                break;
            // Share-to-group success: the progress runs to completion, then a toast reports
            // partial or full success, shown only if this screen is on top.
            case 536871040:
                LogUtil.i("MomentBrowserActivity", "共享群成功");
                final String isAllSuccess = (String)msg.obj;
                fileProgressDialog.startProgress();
                fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        if(ActivityUtil.isActivityTop(MomentBrowserActivity.this.getClass(), MomentBrowserActivity.this)) {
                            if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                                ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.group_share_success);
                            }
                        }
                    }
                });
                break;
            // Share-to-group failure: the error tip shows only when files were selected, then the
            // progress closes.
            case 536871041:
            case 536871042:
                if(shareSelected!=null && shareSelected.size()>0){
                    ErrorCodeUtil.handlerShareGroupError(msg,this);
                }
                LogUtil.i("MomentBrowserActivity", "共享群失败");
                dismissDialog(this.fileProgressDialog);
                break;

        // Delete failures, each with its own message.
        case 536871060:
            dismissDialog(fileProgressDialog);
            showMsg(getString(R.string.activity_display_basic_del_net_exist_fail));
            break;
        case 536871024:
            dismissDialog(fileProgressDialog);
            showMsg(getString(R.string.activity_display_basic_del_net_fail_no_authority));
            break;
        // Only closes the progress.
        case 536870948:
        case 536870984:
            dismissDialog(this.fileProgressDialog);
            break;
        default:
                break;
        }
    }

    /**
     * Takes the second comma-separated field as the content ID and matches when it ends with
     * curBase's ID; for example, "t1,cid42" matches ID "cid42". A null or empty message, or a
     * single field, gives false.
     */
    protected boolean handlerSucess(Object obj){
        String json;
        if(null != obj) {
            json = obj.toString();
        }else {
            json = "";
        }
        if (StringUtils.isEmpty(json)) {
            return false;
        }
        String[] arr = json.split(",");
        if (arr != null && arr.length > 1) {
            String contentId = arr[1];
            if (!TextUtils.isEmpty(contentId)) {
                if (contentId.endsWith(curBase.getFileID())) {
                    bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Request code whose result moves curBase out of the safebox in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 6008;

    /**
     * Named alias for the timed hide code, which other methods write as a literal.
     */
    private static final int msg_what_view_hide = -1879048186;

    @Override
    protected void initLogics() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mOpenPictureLogic = (IOpenPictureLogic) getLogicByInterfaceClass(IOpenPictureLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 10) {
            handlePermissionDeny(this,10,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Loads the cloud big thumbnail for a page when showOrigImgView finds no local original.
     * Failure shows the weak-network panel, drops the page's loaded mark and brings the bars back.
     * Success marks the page loaded and the file OK, and restarts the hide timer. An empty list
     * returns before loading.
     */
    public void loadCloudImage(ImageView imageView, final int position) {
        LogUtil.d("MomentBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
        currentItem = position;
        loadNetImage = position + 1;
        if (null == fileList || fileList.size() < 1) {
            return;
        }
        final CloudFileInfoModel base = fileList.get(position);


        ProgressLoadListener listener = new ProgressLoadListener() {

            @Override
            public void update(int which, int total) {

            }

            @Override
            public void onException() {
                showError(base.getFileID(), ErrorType.weekNet);
                LogUtil.e("MomentBrowserActivity", "loadCloudImage(): onError: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideLoadProgress(base.getFileID());
                downs.remove(position);
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(msg_what_view_hide);
                }
            }

            @Override
            public void onResourceReady() {
                downs.put(position, 0);
                errors.put(base.getFileID(), true);
                if (llTitle.isShown()) {
                    getHandler().removeMessages(msg_what_view_hide);
                    sendEmptyMessageDelayed(msg_what_view_hide, 10000);
                }
                LogUtil.d("MomentBrowserActivity", "thread: " + Thread.currentThread().getName() + "loadCloudImage():loadFinish: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideError(base.getFileID());
                hideLoadProgress(base.getFileID());
                downs.put(position, 0);
            }
        };
        loadNetImage = position;
        ImageUtils.loadCloudBigThumbnail(false, imageView, base, defaultBitmap, failBitmp, listener);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Back also deletes the picture task, like the hardware back key.
            case R.id.iv_back:
                mStoreLogic.deleteNDPictureTask();
                finish();
                break;
            case R.id.iv_more:
                // The more menu is rebuilt on each tap. Its rows route by bottomItemType: 2 and 4
                // share the group handler, and 5 uses the cloud one.
                showMenuPopupWindow(v, new AdapterView.OnItemClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // The flag stops the dismiss listener from restarting the hide timer for
                        // this programmatic close.
                        isMoreWindowShowing = true;
                        dismissMoreMenuWindow();
                        MenuPopWindowBean item = moreMenuItems.get(position);

                        switch (bottomItemType) {
                            //cloud
                            case 0:
                                handleCloudItemClick(item.getId(), curBase);
                                break;

                            //保险箱
                            case 1:
                                handleSafeBoxItemClick(item.getId(), curBase);
                                break;

                            //群空间
                            case 2:
                            case 4:
                                handleGroupItemClick(item.getId(), curBase);
                                break;

                            case 5:
                                handleCloudItemClick(item.getId(), curBase);
                                break;
                            default:
                                // Unknown types close the tracing and analytics hooks before
                                // throwing.
                                IllegalArgumentException e = new IllegalArgumentException("不支持类型");
                                NBSActionInstrumentation.onItemClickExit();
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                throw e;
                        }
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                break;
            case R.id.bt_otherApp_button:
                openClick();
                break;
            case R.id.no_network_refresh_btn:
                if (!NetworkUtil.checkNetwork(this)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reloads the current page's image after checking the network; getCurChildVp finds
                // the page's view.
                imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
                break;
            case R.id.ll_reload:
                if (!NetworkUtil.checkNetwork(this)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Hides the error panel before reloading.
                showError(false);
                imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentBrowserActivity.class.getName());
        // The back key deletes the picture task, matching the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mStoreLogic.deleteNDPictureTask();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "MomentBrowserActivity ondestory!!!!!!!!!!!");
        if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
            PassValueUtil.clearValue("browse_cloudImage_key");
        }

        ImageUtils.clearMemory(this);

        if (downloadStateMap != null) {
            downloadStateMap.clear();
            downloadStateMap = null;
        }
        if (downProcessMap != null) {
            downProcessMap.clear();
            downProcessMap = null;
        }
        if (fileList != null) {
            fileList = null;
        }
        if (imageAdapter != null) {
            imageAdapter = null;
        }
        if (downs != null) {
            downs.clear();
        }
        if (errors != null) {
            errors.clear();
        }

        dismissMoreMenuWindow();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);
        if (null != bottomBarHelper) {
            bottomBarHelper.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Move out: result code 2 with a folder model moves curBase into that folder. On success
        // the progress advances, and the local move-out broadcast goes out with the file. Message
        // 536871043 carries the target ID, and "move_out_from_safe_box_success" is put into
        // PassValueUtil. The screen then finishes or drops the page.
        if (requestCode == FILE_SELECT_CODE) {//移动文件
            if (resultCode == 2
                    && data != null && data.getSerializableExtra("intent_bean") != null) {
                final CloudFileInfoModel moveOutPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                ArrayList<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
                list.add(curBase);

                showMoveOutProgressDialog();
                SafeBoxFileOperation.getInstance().moveOutContentCatalog(UserData.getInstance(getApplicationContext()).getUserNumber(),
                        moveOutPathModel.getFileID(), list, new SimpleCallback() {
                            @Override
                            public void onError(String s) {
                                dismissMoveOutProgressDialog();
                            }

                            @Override
                            public void onSuccess(@NonNull Object o) {
                                updateMoveOutProgress();
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("MOVE_OUT_FROM_SAFE_BOX_SUCCEED")
                                        .putExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED", curBase));
                                MessageCenter.getInstance().sendMessage(536871043, new String[]{moveOutPathModel.getFileID(), null});
                                PassValueUtil.putValue("move_out_from_safe_box_success", true);
                                if (StringUtils.isNotEmpty(fileType)) {
                                    finish();
                                } else if (imageAdapter != null) {
                                    imageAdapter.removeItem(curBase);
                                    if (imageAdapter.getCount() == 0) {
                                        finish();
                                    }
                                }

                                bottomSecondBar.updateItem(DownloadOperationPre.getItem(MomentBrowserActivity.this, curBase));
                            }
                        });
            }
        }
        else if(resultCode == 2 &&data != null){
            CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
            mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[]{}, model.getFileID(), "");
            recordShareImage("Android.Click.UserShare", copyTempFile);
        }
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            String fullPath = data.getStringExtra("key_full_current_catalog_path");
            if (entryFrom == 9) {
                startCopyOutLinkFile(fullPath);
            } else {
                startCopyGroupFile(fullPath);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onDialogLoadComplete(String fileId, String filePath) {
        if (fileList != null && fileList.size() > 0) {
            for (CloudFileInfoModel model : fileList) {
                if (model.getFileID().equals(fileId)) {
                    model.setTempDownloadPath(filePath);
                }
            }
        }
    }

    /**
     * Page-update message 301 carrying curBase, sent after a safebox move-in completes.
     */
    public void sendUpdatePage() {
        MessageCenter.getInstance().sendMessage(301, curBase);
    }


    //查询分享到群空间
    public void queryIsJoinGroup() {
        // Puts curBase alone in shareSelected. It needs network, then shows the loading overlay,
        // which case 536871037, its failure cases and the close-loading broadcast hide.
        if (shareSelected == null) {
            shareSelected = new ArrayList<>();
        } else {
            shareSelected.clear();
        }
        shareSelected.add(curBase);
        if (null != shareSelected && shareSelected.size() > 0) {
            if (null != shareSelected && shareSelected.size() > 200) {
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.share_group_tip));
                return;
            }
            if (!NetworkUtil.checkNetwork(this)) {
                ToastUtil.showDefaultToast(this, R.string.transfer_offline_no_operate);
                return;
            }
            showGifLoadingView(true);
            BottomBarParameter parameter = bottomBarParamBuilder.withIFileManagerLogic(mFileManagerLogic).withPageType(BottomBarParameter.PageType.cloud).withBases(shareSelected).build();
            bottomBarHelper.clickItem(ItemType.GROUP, parameter);
        } else {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
        }
    }


    @Override
    public void shareGroups(List<CloudFileInfoModel> selectList) {
        // After the base handling, continues with the group membership query.
        super.shareGroups(selectList);
        queryIsJoinGroup();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentBrowserActivity.class.getName());
        super.onResume();
        // The copy-limit and space dialogs check this flag.
        isShowing = true;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // Dismisses the share dialog when the screen stops.
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentBrowserActivity.class.getName());
        isShowing = false;
        if (null != bottomBarHelper) {
            bottomBarHelper.dismissShareDialog();
        }
        super.onStop();
    }

    /**
     * Does nothing outside picture mode, where layoutMultiStatus is null.
     */
    protected void showGifLoadingView(boolean isLoading) {

        if (layoutMultiStatus != null) {
            if (isLoading) {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.LOADING);
            } else {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        }
    }


    public void showMenuPopupWindow(View view, AdapterView.OnItemClickListener listener) {
        // Closes an open window with the flag set, and cancels the timed hide so the bars stay
        // while the menu is open.
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            isMoreWindowShowing = true;
            mMoreWindow.dismiss();
        }
        getHandler().removeMessages(msg_what_view_hide);
        // The window is rebuilt on every call, so its items and listener match the current file.
        mMoreWindow = null;
        if (mMoreWindow == null) {
            getMenuItems();
            mMoreWindow = new NewMenuPopwindow(this, R.style.popwin_anim_down_style, moreMenuItems);
            mMoreWindow.setOnItemClick(listener);
            // The width is the screen width divided by 2.5; for example, 1080 gives 432. Picture
            // mode gets a dark background and light text.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            mMoreWindow.setWindowWidth((int) (width / 2.5));
            if (previewType == PreviewType.photo) {
                mMoreWindow.setMenuPopupWindowBackground(Color.parseColor("#262626"));
                mMoreWindow.setDefaultItemColor(Color.parseColor("#cdffffff"));
            } else {
                mMoreWindow.setDefaultItemColor(ContextCompat.getColor(this, R.color.title_sub_text_color));
            }
            mMoreWindow.setIndicatorPosition(2);
            // A user dismiss restarts the ten-second timer; a programmatic one only clears the
            // flag.
            mMoreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (isMoreWindowShowing) {
                        isMoreWindowShowing = false;
                    } else {
                        sendEmptyMessageDelayed(msg_what_view_hide, 10000);
                    }
                }
            });
        }
        // Anchored below the view, right-aligned, and shifted left by a third of the back icon
        // padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
        mMoreWindow.showPopupWindow(view, -padding, 0, Gravity.BOTTOM | Gravity.RIGHT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MomentBrowserActivity.class.getName());
        /** copy定时器 */
        fileProgressDialog = new FileProgressDialog(this, 0);

        initCopyResultReceiver();
        Intent intent = getIntent();
        if (intent != null) {
            fileType = intent.getStringExtra("other");
        }

        emlDatas = (String) PassValueUtil.getValue("emldata", true);
        curBase = (CloudFileInfoModel) PassValueUtil.getValue("image_bean");
        // Marks the passed received share as read before the list is loaded.
        setReadFlag();
        fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("image_list");
        Object eFrom = PassValueUtil.getValue("entry_from");
        if (eFrom != null) {
            try {
                // A value that is not an Integer is logged, and entryFrom stays 0.
                entryFrom = (Integer) eFrom;
            } catch (Exception e) {
                LogUtil.e("MomentBrowserActivity", "INTENT_ENTRY_FROM value is error");
            }
        } else {
            if (intent != null) {
                entryFrom = intent.getIntExtra("entryType", 0);
            }
        }

        if (5 == entryFrom) {
            //我的相册-标签内容
            //获取标签Id
            albumTagId = (String) PassValueUtil.getValue("key_album_tag_id");
            albumTagContentNetHelper = new AlbumTagContentNetHelper(this);
        } else if (7 == entryFrom) {
            safeBoxPath = (String) PassValueUtil.getValue("safe_box_item_path");
            curBase.setIsSafeBox(true);
        } else if (6 == entryFrom || 8 == entryFrom) {
            //群组内容下载相关处理
            groupFileCatalogIdPath = (String) PassValueUtil.getValue("key_group_file_item_catalog_path");
            groupFileCatalogNamePath = (String) PassValueUtil.getValue("key_group_file_item_catalog_name_path");

            groupId = (String) PassValueUtil.getValue("key_group_id");
            userAccountInfo = (AccountInfo) PassValueUtil.getValue("key_user_account_info");
            groupContentNetHelper = new GroupContentNetHelper(this, null);

            if (curBase != null) {
                curBase.setGroupId(groupId);
                curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
            }
        } else if (9 == entryFrom) {
            //晒好友文件详情界面文件预览和公共内容预览paging一致，文件和公共内容详情预览夹用不同的key标记相关路径参数
            outLinkId = (String) PassValueUtil.getValue("link_id");
            parentPath = (String) PassValueUtil.getValue("PARENT_PATH");
            parentAllPath = (String) PassValueUtil.getValue("PARENT_ALL_PATH");
            isCreater = (Boolean) PassValueUtil.getValue("IS_CREATER");
        }

        // Derived here, after all entry parameters are set.
        bottomItemType = BottomBarItemPre.convertToItemType(entryFrom);
        payInfo = (PayInfo) PassValueUtil.getValue("payinfo");
        aiClusterClass = (AIClusterClass) PassValueUtil.getValue("key_cluster");
        // Clears all pass values, and clears key_cluster by name as well.
        PassValueUtil.clear();
        PassValueUtil.clearValue("key_cluster");

        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout; showStatusBar and hideStatusBar later toggle this
        // flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.moment_imagebrowser);
        getScreenSize();

        // 邮件类型特殊处理
        boolean isEml = previewEml();
        if (isEml) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // 预览其他类型文件
        boolean isOther = previewOtherFile();
        if (isOther) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        previewPhoto();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the failure in errors for any file, but only the current page changes the panel. An
     * offline bar takes priority over every error type.
     */
    private void showError(final String fileID, final ErrorType errorType) {

        // 避免fileID或curBase为null。
        if(fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity","fileID == null || curBase == null");
            return;
        }

        errors.put(fileID, false);
        if (fileID.equals(curBase.getFileID())) {
            if (showNoNetwork(fileID)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (MomentBrowserActivity.this.isNoNetVisiable()) return;

                    switch (errorType) {
                        case weekNet: {
                            // Each type shows the panel with one child visible; nothing changes
                            // when that state is already showing.
                            if (llError.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.VISIBLE);
                                llFileNotFile.setVisibility(View.GONE);
                                llnotSupportView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case fileNotFind: {
                            if (llFileNotFile.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llFileNotFile.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.GONE);
                                llnotSupportView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case noNet: {
                            showNoNetwork(fileID);
                            break;
                        }
                        case notSupport: {
                            if (llError.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llnotSupportView.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.GONE);
                                llFileNotFile.setVisibility(View.GONE);
                            }
                            break;
                        }

                    }

                }
            });

        }
    }

    /**
     * Shows the not-supported panel and, through showError, records the file as failed in errors.
     */
    public void showNotSupport(String fileId) {
        showError(fileId,ErrorType.notSupport);
    }

    private void setVm() {

    }

    /**
     * 选择不同的删除和取消
     */
    void showSelectDelPhotoDialog() {
        // Rows are matched by label text against remove-from-album and delete; any other row only
        // closes the sheet.
        final String[] stringItems = getResources().getStringArray(R.array.album_details_photo_del_type_dialog_item);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems);
        dialog.itemHeight(58f)
                .itemTextSize(18f)
                .itemTextColor(Color.parseColor("#5e88ff"))
                .cancelTextColor(Color.parseColor("#5e88ff"));
        dialog.setOnOperItemClickL(new ActionSheetDialog.OnOperItemClickL() {
            @Override
            public void onOperItemClick(int position) {

                String item = stringItems[position];
                if (!TextUtils.isEmpty(item)) {
                    if (getString(R.string.remove_from_album).equals(item)) {
                        // 从相册中删除
                        deleteClickFromAlbum();
                    } else if (getString(R.string.delete).equals(item)) {
                        // 删除文件
                        deleteClick();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.isTitleShow(false).show();
    }

    /**
     * Read storage requests both read and write, and camera requests camera. Anything else uses
     * default texts and an empty permission list. Request code 10 matches onPermissionsDenied.
     */
    public void storagePermissionTips(String permisson) {
        String title = "";
        String content = "";
        String[] sPermissons = {};
        switch (permisson) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                sPermissons = new String[2];
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                sPermissons[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                sPermissons[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.CAMERA:
                sPermissons = new String[1];
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                sPermissons[0] = permisson;
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
        }
        final String[] finalPermissions = sPermissons;
        PermissionDialog permissionDialog = new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(MomentBrowserActivity.this, "", 10, finalPermissions);
                dialog.dismiss();
            }
        }, true);

    }
    /**
     * Pager adapter over the same list object as fileList, so removals here also shrink fileList.
     * DragPhotoViews are recycled through a queue. Each page view's ID is its position, which the
     * activity's findViewById lookups depend on.
     */
    public class ImageAdapter extends PagerAdapter {
        private Context mContext;
        /**
         * Views returned by destroyItem; instantiateItem reuses them first.
         */
        private Queue<DragPhotoView> views;
        private DragPhotoView currentPhotoView;
        private List<CloudFileInfoModel> fileBasesList;
        private CloudFileInfoModel fileInfo;
        private ICloudFileInfoLogic fileInfoLogic;

        public ImageAdapter(Context context, List<CloudFileInfoModel> fileList) {
            mContext = context;
            views = new ArrayDeque<>();
            this.fileBasesList = fileList;
        }

        /**
         * 后退的时候执行
         *
         * @param view
         */
        private void finishWithAnimation(final DragPhotoView view) {
            // Moves the view from (0, 0) by the offset initGallery computed, and scales it from 1
            // to the thumbnail ratio over 300 ms. When the X-scale animator ends, the activity
            // finishes with no transition.
            ValueAnimator translationX = ValueAnimator.ofFloat(0, mTranslationX);
            translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setX(value);
                }
            });
            translationX.setDuration(300);
            translationX.start();
            ValueAnimator translationY = ValueAnimator.ofFloat(0, mTranslationY);
            translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setY(value);
                }
            });
            translationY.setDuration(300);
            translationY.start();
            ValueAnimator sy = ValueAnimator.ofFloat(1, mScaleY);
            sy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setScaleY(value);
                }
            });
            sy.setDuration(300);
            sy.start();
            ValueAnimator sx = ValueAnimator.ofFloat(1, mScaleX);
            sx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setScaleX(value);
                }
            });
            sx.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeAllListeners();
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            sx.setDuration(300);
            sx.start();
        }

        @NonNull
        private ProgressLoadListener getProgressLoadListener(final ImageView imageView, final int position, final CloudFileInfoModel base) {
            return new ProgressLoadListener() {
                @Override
                public void update(int bytesRead, int expectedLength) {
                    // 记录已加载过的图片
                    downs.put(position, 0);
                }

                @Override
                public void onResourceReady() {
                    // 记录成功加载的图片
                    downs.put(position, 0);
                    errors.put(base.getFileID(), true);
                    if (llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10000L);
                    }
                    LogUtil.d("MomentBrowserActivity","setImage() onResourceReady(): loadFinish: Pos = " + position
                            + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "Thread:" + Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    currentItem = position;
                    if (errors.containsKey(curBase.getFileID())) {
                        if (errors.get(curBase.getFileID())) {
                            showError(false);
                        } else {
                            showError(true);
                        }
                    }
                    // When this was the tracked load and the user has moved to another, already
                    // loaded page, the neighbours' rings are hidden. hideLoadProgress acts only on
                    // curBase, so only the page on screen can change.
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem() && downs.containsKey(viewPager.getCurrentItem())) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The indices clamp at both ends: position 0 uses 0 twice, and
                                    // the last position uses itself.
                                    hideLoadProgress(fileBasesList.get(position != 0 ? position - 1 : 0).getFileID());
                                    hideLoadProgress(fileBasesList.get(position != fileBasesList.size() - 1 ?
                                            position + 1 : position).getFileID());
                                }
                            }, 0);
                        }
                    }
                }

                @Override
                public void onException() {
                    if (isFinishing()) return;
                    LogUtil.e("MomentBrowserActivity","onError: Pos = " + position + ", LoadNetPos = "
                            + loadNetImage + ", CurItem = " + currentItem);
                    hideLoadProgress(base.getFileID());
                    if ((entryFrom != 1 && entryFrom != 2) || isHeicFormat(base.getName(), false)) {
                        ErrorType type = ErrorType.weekNet;
                        if (isHeicFormat(base.getName(), false)) {
                            type = ErrorType.notSupport;
                        }
                        showError(base.getFileID(), type);
                    }
                    downs.remove(position);
                    if (!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                    // A tracked load that fails while another loaded page is current triggers a
                    // refresh 200 ms later, which reloads the current page.
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem() && downs.containsKey(viewPager.getCurrentItem())) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 200);
                        }
                    }
                    // 本地图片文件不存在时，获取缩略图显示
                    if (entryFrom > 0 && base != null && StringUtils.isNotEmpty(base.getLocalPath())
                            && !new File(base.getLocalPath()).exists()) {
                        /**判断位置是否相同，防止请求网络返回的时候，缩略图还是之前刷掉的*/
                        if (base.getFileID().equals(curBase.getFileID())) {

                            // Fetched only when the failed page is still curBase.
                            getThumUrlFromCloudDb(base, imageView, position);
                        }
                    }
                }
            };
        }

        final MomentBrowserActivity getMomentBrowserActivity() {
            return MomentBrowserActivity.this;
        }

        /**
         * Returns null for a null list or an index outside 0 to size − 1.
         */
        public CloudFileInfoModel getItem(int position) {
            if (fileBasesList == null) {
                return null;
            }
            if (position >= 0 && position < fileBasesList.size()) {
                return fileBasesList.get(position);
            } else {
                return null;
            }
        }

        public DragPhotoView getCurrentPhotoView() {
            return currentPhotoView;
        }

        public void setCurrentPhotoView(DragPhotoView currentPhotoView) {
            this.currentPhotoView = currentPhotoView;
        }

        /**
         * Removes the model and finishes when none remain. It then rebuilds the pager, sets
         * curBase to the page now current, and updates the read flag and the title.
         */
        public void removeItem(CloudFileInfoModel base) {
            if (fileBasesList != null) {
                fileBasesList.remove(base);
                if (getCount() == 0) {
                    finish();
                }
                notifyDataAll();
                curBase = getItem(viewPager.getCurrentItem());
                setReadFlag();
                setTitle();
            }
        }

        /**
         * Removes only the first match; an ID not in the list changes nothing.
         */
        public void removeItemById(String fileId) {
            if (fileBasesList != null) {
                boolean removed = false;
                for (Iterator<CloudFileInfoModel> it = fileBasesList.iterator(); it.hasNext(); ) {
                    CloudFileInfoModel base = it.next();
                    if (fileId.equals(base.getFileID())) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
                if (!removed) {
                    return;
                }
                if (getCount() == 0) {
                    finish();
                }
                curBase = getItem(viewPager.getCurrentItem());
                notifyDataAll();
                setTitle();
            }
        }

        /**
         * Rebuilds by setting a new adapter over the same list and restoring the page. For
         * example, with five pages and index 4, removing one leaves size 4 equal to the index, so
         * index 3 is shown. A size below the index finishes the activity.
         */
        public void notifyDataAll() {
            int index = viewPager.getCurrentItem();
            LogUtil.i("MomentBrowserActivity", "index     = " + index + " fileBasesList.size()= " + fileBasesList.size());
            //用于解决当前删除的item 是最后一个的情况
            if (fileBasesList.size() < index) {
                finish();
                return;
            } else if (fileBasesList.size() == index) {
                index = index - 1;
            }

            imageAdapter = new ImageAdapter(MomentBrowserActivity.this, fileBasesList);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(index);
        }

        public void notifyOnly() {
            super.notifyDataSetChanged();
        }

        /**
         * 重新加载当前页的图片后再刷新
         */
        @Override
        public void notifyDataSetChanged() {
            // Reloads the current page's image before the base notification. Exceptions are only
            // printed, so the notification still happens.
            try {
                int index = viewPager.getCurrentItem();
                ImageView view = (ImageView) viewPager.findViewById(index);
                if (view != null) {
                    setImage(view, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels the Glide request for the view, removes the view and queues it for reuse.
            final ImageView imageView = (ImageView) object;
            Glide.with(imageView.getContext()).clear(imageView);
            container.removeView(imageView);
            views.add((DragPhotoView) object);
        }

        @Override
        public int getCount() {
            return fileBasesList == null ? 0 : fileBasesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final View container, final int position) {
            LogUtil.d("MomentBrowserActivity", "instantiateItem, position:" + position);
            DragPhotoView drawbleImageView = views.poll();
            if (drawbleImageView == null) {
                drawbleImageView = new DragPhotoView(mContext);
                drawbleImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                drawbleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            drawbleImageView.setId(position);

            drawbleImageView.setOnExitListener(new DragPhotoView.OnExitListener() {

                @Override
                public void onExit(final DragPhotoView view, float x, float y, float w, float h) {
                    LogUtil.i("onExit", "onExitx = " + x + " y=" + y + " w = " + w + " h= " + h);

                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));

                    //动画
                    performExitAnimation(view, x, y, w, h);
                }
            });

            drawbleImageView.setOnTapListener(new DragPhotoView.OnTapListener() {

                @Override
                public void onTap(DragPhotoView view) {
                    LogUtil.i("onTap", "onTap");
                }
            });

            drawbleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downs.containsKey(position)) {
                        sendEmptyMessage(-1879048183);
                    }
                }
            });

            //加载图片
            ((ViewPager) container).addView(drawbleImageView);
            currentPhotoView = drawbleImageView;
            setImage(currentPhotoView, position);

            return drawbleImageView;
        }

        /**
         * Looks up the big thumbnail URL from stored file info. Personal files go through the
         * file-info logic. Group files are read from the group store on a new thread while this
         * thread waits on the latch. A URL that is found posts the load; otherwise a not-found
         * toast and a fileNotFind error appear.
         */
        private void getThumUrlFromCloudDb(final CloudFileInfoModel base, final ImageView imageView, final int position) {
            String account = ConfigUtil.LocalConfigUtil.getString(MomentBrowserActivity.this, "phone_number", "");
            try {
                if (TextUtils.isEmpty(base.getGroupId())) {
                    fileInfoLogic = (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account, base.getFileID(), base.getParentCatalogID());
                } else {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(new Runnable() {
                        @Override
                        public void run() {
                            GroupFileDao groupFileDao = GroupFileDao.getInstance(MomentBrowserActivity.this, ConfigUtil.getPhoneNumber(MomentBrowserActivity.this));
                            fileInfo = groupFileDao.readGroupFile(base.getGroupId(), base.getFileID());
                            countDownLatch.countDown();
                        }
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadImage(imageView, fileInfo, base, position);
                        }
                    });
                } else {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(base.getFileID(), ErrorType.fileNotFind);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Loads the stored big thumbnail URL. Failure toasts for the current file and shows the
         * weak-network panel. Success does the same bookkeeping as the normal page listener.
         */
        private void loadImage(ImageView imageView, final CloudFileInfoModel fileInfo, final CloudFileInfoModel base, final int position) {
            ImageLoader.getInstance().displayImageWithProcess(imageView, fileInfo.getBigThumbnailURL(), defaultBitmap, failBitmp, new ProgressLoadListener() {

                @Override
                public void update(int isStart, int totalBytes) {

                }

                @Override
                public void onException() {
                    if (base.getFileID().equals(curBase.getFileID())) {
                        ToastUtil.showDefaultToast(MomentBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    }
                    hideLoadProgress(base.getFileID());
                    showError(base.getFileID(), ErrorType.weekNet);
                    downs.remove(position);
                    if (!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                }


                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    errors.put(base.getFileID(), true);
                    //重置时间
                    if (llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10000L);
                    }
                    LogUtil.d("MomentBrowserActivity", "getThumUrlFromCloudDb() " + "onResourceReady():loadFinish: Pos = " + position
                            + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "thread：" + Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    currentItem = position;
                    if (errors.containsKey(curBase.getFileID())) {
                        boolean isSuceess = errors.get(curBase.getFileID());
                        if (isSuceess) {
                            showError(false);
                        } else {
                            showError(true);
                        }
                    }

                }
            });
        }

        /**
         * Decides the ring, marks this position as the tracked load, and starts the big-thumbnail
         * load with the page listener.
         */
        public void setImage(final ImageView imageView, final int position) {
            LogUtil.d("MomentBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "Thread:" + Thread.currentThread().getName());
            final CloudFileInfoModel base = fileBasesList.get(position);
            controlProcess(base);
            final ProgressLoadListener progressLoadListener = getProgressLoadListener(imageView, position, base);
            loadNetImage = position;

            ImageUtils.loadCloudBigThumbnail(false, imageView, base, defaultBitmap, failBitmp, progressLoadListener);
        }


        /**
         * Places the released view so its scaled box shares the full page's centre; for example, a
         * 1080-wide target at scale 0.25 shifts x by 540 − 135 = 405. It then slides the centre of
         * the thumbnail-size box to the origin centre over 300 ms. The activity finishes with no
         * transition when the Y animation ends.
         */
        private void performExitAnimation(final DragPhotoView view,
                                          final float x, final float y,
                                          final float w, final float h) {
            view.finishAnimationCallBack();
            float x1 = x + mTargetWidth / 2 - mTargetWidth * mScaleX / 2;
            float y1 = y + mTargetHeight / 2 - mTargetHeight * mScaleY / 2;
            view.setX(x1);
            view.setY(y1);
            float x2 = view.getX() + mOriginWidth / 2;
            float y2 = view.getY() + mOriginHeight / 2;

            float translateX = mOriginCenterX - x2;
            float translateY = mOriginCenterY - y2;

            LogUtil.i("onExit", "view.getX() = " + view.getX() + "translateX = " + translateX);
            LogUtil.i("onExit", "view.getY() = " + view.getY() + "translateX = " + translateY);

            ValueAnimator x_anim = ValueAnimator.ofFloat(view.getX(), view.getX() + translateX);
            x_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setX((Float) animation.getAnimatedValue());
                }
            });
            x_anim.setDuration(300);
            x_anim.start();

            ValueAnimator y_anim = ValueAnimator.ofFloat(view.getY(), view.getY() + translateY);
            y_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setY((Float) animation.getAnimatedValue());
                }
            });
            y_anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeAllListeners();
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            y_anim.setDuration(300);
            y_anim.start();
        }

    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MomentBrowserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentBrowserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Does nothing while finishing. The dialog starts at a random value between 10 and 20 and
     * toasts move success when complete.
     */
    public void showMoveOutProgressDialog() {
        if (isFinishing()) {
            return;
        }

        fileMoveOutProgressDialog = FileMoveProgressDialog
                .create(this, false)
                .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {

                    @Override
                    public void onComplete() {
                        dismissMoveOutProgressDialog();
                        ToastUtil.showDefaultToast(getApplicationContext(), R.string.nd_move_success);

                    }
                })
                .show();


    }

    /**
     * Advances the move-out progress towards completion; does nothing while finishing.
     */
    public void updateMoveOutProgress() {
        if (fileMoveOutProgressDialog != null && !isFinishing()) {
            fileMoveOutProgressDialog.autoIncreaseProgress();
        }
    }


}
