package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.BroadcastHelper;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import java.util.Arrays;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.basic.SimpleWarnDialog;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mtkit.upload.event.MtuBeautyNextEvent;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import java.lang.reflect.Method;
import java.util.Collections;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.ImageView;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.TbsUtils;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import android.support.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos.MigratePhotosActivity;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupLoseActivity;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.CollectOperationPre;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.example.readersdkdemo.MiGuReader;
import java.io.File;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.AIOperationLogic;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.DeleteAIFileCallback;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.module.checker.item.CheckOriginalPic;
import com.chinamobile.mcloud.client.module.checker.item.CheckRecSafeFile;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mtkit.meituselect.MtuSelectActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import android.view.ViewGroup;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileConstants;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.chinamobile.mcloud.client.logic.mission.uploadLogContent.UploadLogContentManager;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileArchivedUtils;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mtkit.upload.event.MtuOpenCatalogEvent;
import com.chinamobile.mtkit.upload.event.MtuShareEvent;
import com.chinamobile.mtkit.upload.event.MtuShareFailEvent;
import com.chinamobile.mtkit.upload.event.ShareGroupEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Bundle;
import android.widget.EditText;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import android.support.annotation.NonNull;
import com.chinamobile.mcloud.client.membership.WebPageActivity;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalog;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import android.Manifest;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DetailInfoAction;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mtkit.pic.event.BigPreviewEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import com.chinamobile.fakit.common.custom.RoundProgressBar;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.view.dialog.ActionSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mtkit.upload.event.ShareProgressEvent;
import java.util.ArrayDeque;
import java.util.Queue;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * Previews a cloud file as an image and handles bottom bar actions. entryFrom, isDecompression and
 * bottomItemType decide which action path runs and which record key is logged.
 * Full-screen viewer for a list of cloud files. Images are shown in a pager; files that cannot be
 * shown as images get a fallback layout with a document reader. Page events and web loads are
 * instrumented.
 * Previews one cloud file in one of three modes kept in previewType: a photo pager, an eml message
 * rendered in a WebView, or a generic file opened by a reader or by another app.
 * 图片浏览
 * Full-screen browser for cloud images, eml content and other files, fed through PassValueUtil by
 * the opening screen, with entryFrom choosing the source-specific setup and bottom-bar menu.
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity implements BroadcastHelper.Callback {
    /**
     * Only file changes behaviour in the shown code: the countdown timer hides the bars only for
     * that type.
     * eml stops the automatic open after a document download.
     * Decides how the content is shown; only file triggers a rebuild on configuration change.
     */
    private enum PreviewType {
        eml,
        file,
        photo,
    }

    private final String RESPONSE_OK = "0";
    CloudFileInfoModel curBase; //当前文件
    private boolean isDecompression; // 是否是压缩文件
    private boolean isServiceEnter;
    private CollectMCloudModel model;
    private PreviewType previewType;
    private List<CloudFileInfoModel> fileList = null;
    private List<AlbumSelectedEntity> selectedFileList = new ArrayList<>();
    private BottomBar bottomSecondBar;
    /**
     * Position of the most recent load started by setImage, or -1 once that load has finished or
     * failed.
     */
    private int loadNetImage = -1;
    //保存当前图片的状态
    /**
	 * Keyed by content ID. Entries are removed on every terminal download result.
	 */
    private Map<String, Integer> downloadStateMap = new HashMap<>();
    //保存当前图片下载的进度
    /**
	 * Holds the last percentage, 0 to 100, per content ID.
	 */
    private Map<String, Integer> downProcessMap = new HashMap<>();
    /**
	 * The value 10 selects the movie pager and a separate share-to-group path.
	 */
    int entryFrom; //打文件的入口
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private IShareLogic mShareLogic;
    /**
	 * Used for the 2000 ms re-enable after a download, so it must be set before download results
	 * arrive.
	 */
    Handler handler = new Handler();
    List<CloudFileInfoModel> list;
    /**
     * 更多弹出窗口显示
     */
    private boolean isMoreWindowShowing = false;
    public String filePath = null;
    public String fileType = null;
    boolean isNeedDown = true;
    private boolean isShowing = false;
    // 没有url，解析出来的图片临时缓存
    private List<String> mTempByNoUrlImageFile = new ArrayList<String>();
    private int bottomItemType = 0;
    private LinearLayout llTitle;
    private List<String> uploadContentList = new ArrayList<>();
    /**
	 * Once true, the delayed title update no longer changes the bars.
	 */
    private boolean isAutoHideTitle = false;
    //用于分享自己上传的文件时所使用类别的判断
    private GroupMemberRightsUtil rightsUtil;
    private int maxImagesNum = 16;
    /**
     * 标识是否始终隐藏查看原图按钮
     */
    private boolean mAlwaysHide = false;
    private boolean isMove = false;
    private boolean isBatchCloudMoveRemove = true;
    private boolean isHideFullPath = false;
    private boolean isShare = false; // 是否在分享文件,是的话才复制
    /**
     * Runs for 5000 ms and ticks every 1000 ms, but onTick does nothing. Only onFinish matters. On
     * finish it hides the bottom bar and the title only when previewType is file. For photo and
     * eml previews nothing changes. The null checks keep it safe if the views were never bound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Log.d("ImageBrowserActivity", "countDownTimer onFinish previewType:" + String.valueOf(previewType));
            if (previewType == PreviewType.file) {
                if (bottomSecondBar != null) {
                    bottomSecondBar.setVisibility(View.GONE);
                }
                if (llTitle != null) {
                    llTitle.setVisibility(View.GONE);
                }
            }

        }
    };
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    private int lastValue = -1;
    private boolean isShowTitleBar = true;
    private final View.OnClickListener mOriginalPictureClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Every return path must call onClickEventExit and trackViewOnClick, to pair with the
            // onClickEventEnter above. The offline branch repeats them before returning.
            if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                showMsg(R.string.transfer_offline_no_operate);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Keep this key choice the same as the ORIG_PIC case in onClickListener, so both entry
            // points record the same event.
            String recordKey = isDecompression ? "Android.OnlineDecompression.OriginalImage" : "Android.OnlinePreview.ViewOriginalImage";
            previewOrigImgClick(curBase);
            RecordPackageUtils.getInstance().get(recordKey).finishSimple(ImageBrowserActivity.this, true);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * 底部栏的点击事件
     */
    BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        @Override
        public void onClick(int index, BottomBarItem item) {
            // 记录点击行为打点

            try {
                // Recording the click is best effort. A failure here must not stop the action
                // below.
                recordPackage(item.type);
            } catch (Exception e) {
                // ignore
            }


            ActivityStack.set(ImageBrowserActivity.this);

            // An empty key means nothing is recorded at the end. Every early return inside the
            // switch also skips that final record.
            String key = "";

            switch (item.type) {
                case DOWNLOAD://下载
                    // The already-downloaded check comes before the network check, so this message
                    // also shows when offline.
                    if (isDowned(curBase)) {
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.already_downed);
                        FileRecord.record("Android.OnlinePreview.Downloaded");
                        return;
                    }
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // Neither the download nor the permission prompt blocks what follows. The
                    // record key below is set whichever way this goes.
                    if (PermissionHelper.checkPermissions(ImageBrowserActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        downClick();
                    } else {
                        storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                    }

                    // entryFrom values 6 and 8 take the same branches throughout this listener.
                    boolean isProtectedShareGroup = (6 == entryFrom || 8 == entryFrom);
                    if (isDecompression) {
                        key = "Android.OnlineDecompression.UnzipDownload";
                    } else if (7 == entryFrom) {
                        key = "Android.Safe.SecondMenu.Click.Download";
                    } else if (isProtectedShareGroup) {
                        key = "Android.SharedGroup.SecondMenu.Click.Download";
                    } else if (9 == entryFrom) {
                        key = "Android.Share.OnlinePreview.Download";
                    }

                    break;

                case MOVE://移动

                    moveClick();
                    // The move runs for every entry. Only entries 6 and 8 add a record key.
                    if (6 == entryFrom || 8 == entryFrom) {
                        key = "Android.SharedGroup.SecondMenu.Move";
                    }
                    break;

                case DELETE://删除
                    // Entry 5 uses the plain deleteClick but records the shared-group key. The
                    // final else deletes without recording anything.
                    if (entryFrom == 5) {
                        deleteClick();
                        key = "Android.SharedGroup.SecondMenu.Click.Delete";
                    } else if (7 == entryFrom) {
                        // 保险箱 删除
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.cloud_home_page_no_network_hint);
                            return;
                        }

                        deletePermanent();
                        key = "Android.Safe.SecondMenu.Click.Delete";
                    } else if (6 == entryFrom || 8 == entryFrom) {
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                            return;
                        }
                        // If rightsUtil is null nothing is deleted, but the key below is still
                        // recorded.
                        if (null != rightsUtil) {
                            if (rightsUtil.isRenameAble(curBase)) {
                                // Role 2 may rename, but if the file is not self-created a
                                // confirmation dialog appears before deleting. Other roles delete
                                // directly.
                                if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(curBase)) {
                                    CommonDialogUtil.showGroupShareListOprationDialog(ImageBrowserActivity.this, "分享者仅支持删除自己上传的文件，确定删除？", new AlertDialogFactory.OnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            deleteClickFromShareGroup();
                                        }
                                    });

                                } else {
                                    deleteClickFromShareGroup();
                                }

                            } else {
                                // Without rename rights, only role 2 sees the denial tip. Other
                                // roles get no feedback.
                                if (rightsUtil.getRole() == 2) {
                                    CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(ImageBrowserActivity.this.getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                                }

                            }
                        }
                        key = "Android.SharedGroup.SecondMenu.Delete";

                    } else {
                        deleteClick();
                    }
                    break;

                case ALBUM_OUT://移除相册
                    deleteClickFromAlbum();
                    break;

                case MOVE_TO_ALBUM://移动到其他相册
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // moveToOtherAlbum takes a list, so the single current file is wrapped in one.
                    List<CloudFileInfoModel> items = new ArrayList<CloudFileInfoModel>();
                    items.add(curBase);
                    moveToOtherAlbum(items);
                    break;

                case SHARE://分享
                    // Recorded before the network check, so the share click is counted even when
                    // offline.
                    RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare").finishSimple(ImageBrowserActivity.this, true);

                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // While this is false, further share clicks are dropped without feedback. It
                    // is set back to true 1000 ms later on the main thread, so only one share runs
                    // per second.
                    if (isFastDouble) {//防止双击
                        isFastDouble = false;
                        shareClick();
                        // 1秒后恢复可点击
                        TaskScheduler.postMainDelayed(() -> isFastDouble = true, 1000);
                    }
                    break;

                case CANCEL_SHARE://取消分享
                    // The helper takes a list of bases, so the current file is wrapped alone.
                    List<CloudFileInfoModel> items1 = new ArrayList<CloudFileInfoModel>();
                    items1.add(curBase);
                    BottomBarParameter param1 = bottomBarParamBuilder
                            .withBases(items1)
                            .withIShareLogic(mShareLogic).build();
                    bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, param1);

                    RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare").finishSimple(ImageBrowserActivity.this, true);
                    break;

                // Both item types end in the same path. For entries 6, 8 and 9 the helper is
                // always called with SHARE_COPY_TO_CLOUD.
                case SHARE_COPY:
                case SHARE_COPY_TO_CLOUD:

                    boolean isProtectedShareGroup1 = (6 == entryFrom || 8 == entryFrom);
                    if (isProtectedShareGroup1
                            || 9 == entryFrom) {
                        // For entries 6, 8 and 9 the copy needs login and network. Other entries
                        // go to copyShare without this check.
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                            return;
                        }

                        // One file, the current preview, is counted as the operated file.
                        BottomBarParameter params = bottomBarParamBuilder
                                .withOptFileCount(1).build();

                        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, params);

                        if (9 == entryFrom) {
                            key = "Android.Share.OnlinePreview.Preserve";
                        } else {
                            key = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
                        }
                    } else {
                        copyShare(curBase);
                    }
                    break;

                case DELETE_SHARE://删除分享

                    deleteShare(curBase);
                    break;

                case ORIG_PIC://原图预览
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // Same key choice as mOriginalPictureClick. Keep the two in sync.
                    String paraName = isDecompression ? "Android.OnlineDecompression.OriginalImage" : "Android.OnlinePreview.ViewOriginalImage";
                    key = paraName;
                    previewOrigImgClick(curBase);
                    break;

                case RENAME://重命名
                    if (!isLoginAndNet(ImageBrowserActivity.this)) {
                        showMsg(R.string.cloud_home_page_no_network_hint);
                        return;
                    }
                    showBottomBarRenameDialog(curBase, getUserNumber());
                    break;

                case DETAIL_INFO://详细信息
                    // bottomItemType 1 goes to the safe box handler, and 2 or 4 go to the group
                    // handler. 0, the default, and any other value show the generic detail dialog.
                    if (bottomItemType == 1) {
                        handleSafeBoxItemClick(R.string.file_operation_menu_detail_info, curBase);
                    } else if (bottomItemType == 2
                            || bottomItemType == 4) {
                        handleGroupItemClick(R.string.file_operation_menu_detail_info, curBase);
                    } else {
                        MoreDetailDialog.create(ImageBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                    }
                    break;

                case SAFE_BOX_MOVE_OUT://移除保险箱
                    if (!isLoginAndNet(ImageBrowserActivity.this)) {
                        showMsg(R.string.cloud_home_page_no_network_hint);
                        return;
                    }
                    key = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                    clickMoveOutBox();
                    break;

                case REPORT://举报
                    key = "Android.Share.OnlinePreview.Report";
                    clickReport();
                    break;

                case MORE://更多
                    clickMore();
                    break;
                case PDF_TOOL:
                    // PDF_TOOL is recorded only when entered from the service page. The tool opens
                    // either way.
                    if (isServiceEnter) {
                        key = RecordConstant.RecordKey.ANDROID_ANDROID_ALL_SERVICES_DYNAMIC_PDFTOOL;
                    }
                    clickPdfTool();
                    break;

                case TURN_TO_PDF:
                    key = RecordConstant.RecordKey.ANDROID_SECONDMENU_ONLINEPREVIEW_INTOPDFTOOL;
                    clickTurnToPdf();
                    break;

                case BEAUTIFY:
                    preOpenMeitu();
                    break;
                default:
                    break;
            }

            // At most one record per click, and only when a branch set a key.
            if (!TextUtils.isEmpty(key)) {
                RecordPackageUtils.getInstance().get(key).finishSimple(ImageBrowserActivity.this, true);
            }
        }

    };
    /**
     * Field initializers run in source order, so onClickListener is built before this is set to
     * true. That is fine because the listener reads it only when a click arrives. True means a
     * share click is accepted.
     */
    private boolean isFastDouble = true;
    /**
     * 控制图片是否已经是原图的显示数据结构
     */
    private HashMap<String, Integer> origDownSate = new HashMap<>();
    private boolean isOthersClick = false;
    private boolean isOpenClick = false;
    // position -> loaded marker
    /**
     * Keyed by pager position. A position that is present allows the title bars to hide.
     * Keyed by adapter position. A position is set to 0 when its image has loaded, and its entry
     * is removed when loading fails.
     */
    private HashMap<Integer, Integer> downs = new HashMap<>();
    /**
     * 后台查询图片是否成功,只做记录
     * <p/>
     * false 失败,true成功
     * File ID to true once its image has loaded; a missing key means no load has finished for that
     * file.
     */
    private HashMap<String, Boolean> errors = new HashMap<>();
    /**
     * 美图分享转存为标记
     * 美图分享群需要
     */
    private boolean isMeituShareGroup = false;
    private boolean meituPreiview = false;


    /**
     * 把文件加入收藏
     *
     * @param cloudFileInfoModels 选中的文件列表
     */
    private void addCollect(List<CloudFileInfoModel> cloudFileInfoModels) {
        // The collect click is recorded before the network check, so offline attempts are counted
        // too.
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
        rp.builder().setDefault(this).setOther("key: Type value: 2");
        rp.finish(true);
        final List<CloudFileInfoModel> selectDatas = cloudFileInfoModels;
        // The progress dialog is shown first. The offline branch must dismiss it before returning.
        MCloudProgressDialog processDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
        if (!model.isNetWorkConnected(this)) {
            if (processDialog != null) {
                processDialog.dismiss();
            }
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        // A final copy lets the anonymous callback dismiss the same dialog.
        final MCloudProgressDialog collectDialog = processDialog;
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult data) {
                if (data != null) {
                    if (collectDialog != null) {
                        collectDialog.dismiss();
                    }
                    String code = data.getResultCode();
                    LogUtil.i("ImageBrowserActivity", "addCollect code = " + code);
                    //成功
                    if (RESPONSE_OK.equals(code)) {
                        if (data.addCollectionListRes == null) return;
                        FailCollectionList failCollectionList = data.addCollectionListRes.failCollectionList;
                        // A missing fail list, or an empty one, means every file was collected.
                        if (failCollectionList != null) {
                            List<FailCollectionInfo> failCollectionInfos = failCollectionList.failCollectionInfo;
                            if (failCollectionInfos != null && failCollectionInfos.size() > 0) {
                                // A partial success counts as success. With 3 files sent and 2
                                // failures, 3 - 2 = 1 > 0, so success is shown. With 3 sent and 3
                                // failed, 0 is not > 0, so failure is shown.
                                int succeedCount = selectDatas.size() - failCollectionInfos.size();
                                if (succeedCount > 0) {
                                    isCollectSuccess(true);
                                } else {
                                    isCollectSuccess(false);
                                }
                            } else {//失败数据为空代表全部成功
                                isCollectSuccess(true);
                            }
                        } else {//失败数据为空代表全部成功
                            isCollectSuccess(true);
                        }
                    } else if ("9615".equals(code)) {
                        MCloudProgressDialog mDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_fail));
                        if (mDialog != null) {
                            closeDialog(mDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }

            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable e) {
                if (collectDialog != null) {

                    collectDialog.dismiss();
                }
                // Matches the "9615" handling in success, so this code gives the same feedback
                // whichever callback reports it.
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog mDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_fail));
                    if (mDialog != null) {
                        closeDialog(mDialog);
                    }
                } else {
                    isCollectSuccess(false);
                }

            }
        });

    }
    private AIClusterClass aiClusterClass;

    /**
     * This returns the selected file, converted to the other model type, to the caller and closes
     * the screen.
     */
    private void backMeituChangeActivity() {
        meituPreiview = false;
        Intent intent = new Intent();
        com.chinamobile.mtkit.pic.model.CloudFileInfoModel meituInfoModel = null;
        // Each selected entry overwrites the previous one, so with several selected only the last
        // is returned. With none selected, the extra is null.
        for (CloudFileInfoModel fileInfoModel : fileList) {
            if (fileInfoModel.isSelected()) {
                meituInfoModel = new CloudFileInfoModeUtils().toConversion(fileInfoModel);
            }
        }
        intent.putExtra("meitu.model", meituInfoModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This cancels collection of the given files and reports through isCancelCollectSuccess. When
     * offline it shows a toast and does not report.
     */
    private void cancelCollect(List<CloudFileInfoModel> selectDatas) {
        // The tap is recorded before the network check, so offline taps are counted too.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
        recordPackage.builder().setDefault(this).setOther("key: Type value: 2");
        recordPackage.finish(true);
        // The progress dialog is shown before the network check, so every path that ends the
        // request has to dismiss it.
        final MCloudProgressDialog cancelCollectDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
        if (!model.isNetWorkConnected(this)) {
            if (cancelCollectDialog != null) {
                cancelCollectDialog.dismiss();
            }
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.collect_no_net_tip));
        } else {
            model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
                @Override
                public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult result) {
                    if (result != null) {
                        if (cancelCollectDialog != null) {
                            cancelCollectDialog.dismiss();
                        }
                        String code = result.getResultCode();
                        LogUtil.i("ImageBrowserActivity", "addCollect code = " + code);
                        // Only result code "0" is examined further; any other code is reported as
                        // failure.
                        if ("0".equals(code)) {
                            if (result.cancelCollectionListRes != null) {
                                if (result.cancelCollectionListRes.failCollectionList != null) {
                                    List<FailCollectionInfo> failInfo = result.cancelCollectionListRes.failCollectionList.failCollectionInfo;
                                    if (failInfo != null && failInfo.size() > 0) {
                                        // Partial success counts as success. With 3 selected and 2
                                        // failed, 3 - 2 = 1 > 0 gives true; with 3 selected and 3
                                        // failed it gives false.
                                        if (selectDatas.size() - failInfo.size() > 0) {
                                            isCancelCollectSuccess(true);
                                        } else {
                                            isCancelCollectSuccess(false);
                                        }
                                    } else {
                                        // An empty fail list means every selected file was
                                        // cancelled.
                                        isCancelCollectSuccess(true);
                                    }
                                } else {
                                    // A missing fail list is treated the same as an empty one.
                                    isCancelCollectSuccess(true);
                                }
                            }
                        } else {
                            isCancelCollectSuccess(false);
                        }
                    }
                }

                @Override
                public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                    // A transport or API failure always reports failure after closing the dialog.
                    if (cancelCollectDialog != null) {
                        cancelCollectDialog.dismiss();
                    }
                    isCancelCollectSuccess(false);
                }
            });
        }
    }

    /**
     * This is true when the current file ID contains the fixed marker below. It is false when
     * there is no current file or its ID is empty.
     */
    private boolean checkCurOffRecShare() {
        if (curBase == null || TextUtils.isEmpty(curBase.getFileID())) {
            return false;
        }
        String curFileId = curBase.getFileID();
        boolean curOffRecShare = (curFileId != null && curFileId.contains("1234567890123"));
        return curOffRecShare;
    }

    /**
     * This is the same check as above, with a different marker.
     */
    private boolean checkCurRecShare() {
        if (curBase == null || TextUtils.isEmpty(curBase.getFileID())) {
            return false;
        }
        String curFileId = curBase.getFileID();
        boolean curOffRecShare = (curFileId != null && curFileId.contains("00019700101000000067"));
        return curOffRecShare;
    }

    private void backgroundAlpha(View view, int beforColor, int afterColor) {
        // The "backgroundColor" property is animated through the view's setter. ArgbEvaluator
        // blends each channel separately; without it ofInt would interpolate the packed int and
        // give wrong middle colours, for example between 0x00000000 and 0xFF000000.
        ValueAnimator colorAnimator = ObjectAnimator.ofInt(view, "backgroundColor", beforColor, afterColor);
        // The colour change runs for 200 ms.
        colorAnimator.setDuration(200);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();
    }

    /**
     * This builds the More menu for the current file only; every action below works on curBase.
     */
    private void clickMore() {
        BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        ArrayList<CloudFileInfoModel> selectNodes = new ArrayList<>();
        selectNodes.add(curBase);
        // 7 survives only for an AI cluster and for entries 12, 13 and 21. Every other entry
        // overrides it, and unlisted entries get 0.
        int moreOpenType = 7;
        BottomBarParameter.PageType pageType;
        // A non-null AI cluster always wins over entryFrom for the page type.
        if (aiClusterClass != null) {
            pageType = BottomBarParameter.PageType.AI;
        } else {
            switch (entryFrom) {
                case 12:
                case 13:
                    pageType = BottomBarParameter.PageType.cloud;
                    break;
                case 21:
                    pageType = BottomBarParameter.PageType.AI;
                    break;
                case 5:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 6;
                    break;
                case 6:
                    pageType = BottomBarParameter.PageType.groupShare;
                    moreOpenType = 2;
                    break;
                case 7:
                    pageType = BottomBarParameter.PageType.safebox;
                    moreOpenType = 1;
                    break;
                case 8:
                    pageType = BottomBarParameter.PageType.groupShare;
                    moreOpenType = 4;
                    break;
                case 9:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 8;
                    break;
                default:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 0;
                    break;
            }
        }
        bottomBarHelper.clickItem(ItemType.MORE,
                bottomBarParameterBuilder
                        .withBases(selectNodes)
                        .withPageType(pageType)
                        .withMoreOpenType(moreOpenType)
                        .withDarkMore(true).withIsBeautify(false)
                        .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean additionBean) {
                                try {
                                    recordPackage(additionBean.type);
                                } catch (Exception e) {
                                    // recording must not block the menu action
                                }
                                // An empty key means no statistics event. Branches that set a key
                                // are reported once after the switch, and branches that return
                                // early report nothing.
                                String recordKey = "";
                                // menu actions are dispatched by the item type's ordinal
                                switch (additionBean.type.ordinal()) {
                                    // Case labels are ordinals of ItemType, so inserting, removing
                                    // or reordering constants in that enum silently remaps every
                                    // action below. Keep these numbers in step with the enum
                                    // declaration.
                                    case 34:
                                        preOpenMeitu();
                                        break;
                                    case 22: {
                                        List<CloudFileInfoModel> safeBoxModels = new ArrayList<>();
                                        safeBoxModels.add(curBase);
                                        clickMoveSafeBox(safeBoxModels);
                                        break;
                                    }
                                    case 0:
                                        // An already downloaded file stops here with a toast and
                                        // its own statistics event, before the network check.
                                        if (isDowned(curBase)) {
                                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.already_downed);
                                            FileRecord.record("Android.OnlinePreview.Downloaded");
                                            return;
                                        }
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        // The download record key below is set even when the
                                        // permission is missing and the user is only prompted.
                                        if (PermissionHelper.checkPermissions(ImageBrowserActivity.this,
                                                "android.permission.READ_EXTERNAL_STORAGE")) {
                                            downClick();
                                        } else {
                                            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                                        }
                                        // Decompression preview takes precedence over the entry
                                        // source for the statistics key; entries not listed report
                                        // nothing.
                                        if (isDecompression) {
                                            recordKey = "Android.OnlineDecompression.UnzipDownload";
                                        } else if (entryFrom == 7) {
                                            recordKey = "Android.Safe.SecondMenu.Click.Download";
                                        } else if (6 == entryFrom || 8 == entryFrom) {
                                            recordKey = "Android.SharedGroup.SecondMenu.Click.Download";
                                        } else if (9 == entryFrom) {
                                            recordKey = "Android.Share.OnlinePreview.Download";
                                        }
                                        break;
                                    case 7:
                                        moveClick();
                                        break;
                                    case 4:
                                        if (entryFrom == 5) {
                                            deleteClick();
                                            recordKey = "Android.SharedGroup.SecondMenu.Click.Delete";
                                        } else if (entryFrom == 7) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.cloud_home_page_no_network_hint);
                                                return;
                                            }
                                            deletePermanent();
                                            recordKey = "Android.Safe.SecondMenu.Click.Delete";
                                        } else if (6 == entryFrom || 8 == entryFrom) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.transfer_offline_no_operate);
                                                return;
                                            }
                                            // With no rightsUtil, or with a file that cannot be
                                            // renamed and a role other than 2, this tap does
                                            // nothing.
                                            if (rightsUtil != null) {
                                                boolean isRenameAble = rightsUtil.isRenameAble(curBase);
                                                // Delete permission here follows rename permission.
                                                if (isRenameAble) {
                                                    // sharers may only delete files they uploaded themselves
                                                    if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(curBase)) {
                                                        CommonDialogUtil.showGroupShareListOprationDialog(ImageBrowserActivity.this, "分享者仅支持删除自己上传的文件，确定删除？", new AlertDialogFactory.OnClickListener() {
                                                            @Override
                                                            public void onClick(Dialog dialog, View view) {
                                                                deleteClickFromShareGroup();
                                                            }
                                                        });
                                                    } else {
                                                        deleteClickFromShareGroup();
                                                    }
                                                } else if (rightsUtil.getRole() == 2) {
                                                    CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                                                }
                                            }
                                        } else {
                                            deleteClick();
                                        }
                                        break;
                                    case 24:
                                        deleteClickFromAlbum();
                                        break;
                                    case 8: {
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        List<CloudFileInfoModel> selectItems = new ArrayList<>();
                                        selectItems.add(curBase);
                                        moveToOtherAlbum(selectItems);
                                        break;
                                    }
                                    case 3:
                                        // The share tap is recorded before the network check, so
                                        // offline taps are counted as well.
                                        RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare").finishSimple(ImageBrowserActivity.this, true);
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        // guard against repeated taps within one second
                                        if (isFastDouble) {
                                            // The flag is cleared before shareClick and set back
                                            // on the main thread after 1000 ms, so while it is
                                            // false further taps do nothing.
                                            isFastDouble = false;
                                            shareClick();
                                            TaskScheduler.postMainDelayed(() -> isFastDouble = true, 1000L);
                                        }
                                        break;
                                    case 5: {
                                        List<CloudFileInfoModel> bases = new ArrayList<>();
                                        bases.add(curBase);
                                        BottomBarParameter batchParameter = bottomBarParamBuilder.withBases(bases).withIShareLogic(mShareLogic).build();
                                        bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, batchParameter);
                                        RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare").finishSimple(ImageBrowserActivity.this, true);
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                        // Entries 6, 8 and 9 copy through the bottom bar after a
                                        // login and network check; all other entries copy
                                        // directly.
                                        if (6 == entryFrom || 8 == entryFrom || 9 == entryFrom) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.transfer_offline_no_operate);
                                                return;
                                            }
                                            // Exactly one file is being copied, which is why the
                                            // count is 1.
                                            BottomBarParameter parameter = bottomBarParamBuilder.withOptFileCount(1).build();
                                            bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, parameter);
                                            if (9 == entryFrom) {
                                                recordKey = "Android.Share.OnlinePreview.Preserve";
                                            } else {
                                                recordKey = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
                                            }
                                        } else {
                                            copyShare(curBase);
                                        }
                                        break;
                                    case 18:
                                        deleteShare(curBase);
                                        break;
                                    case 6:
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        if (isDecompression) {
                                            recordKey = "Android.OnlineDecompression.OriginalImage";
                                        } else {
                                            recordKey = "Android.OnlinePreview.ViewOriginalImage";
                                        }
                                        previewOrigImgClick(curBase);
                                        break;
                                    case 9:
                                        // 1 routes to safe-box handling, 2 or 4 to group handling,
                                        // and anything else to the plain rename dialog. Case 16
                                        // uses the same routing.
                                        if (bottomItemType == 1) {
                                            handleSafeBoxItemClick(R.string.file_operation_menu_rename, curBase);
                                        } else if (bottomItemType == 2 || bottomItemType == 4) {
                                            handleGroupItemClick(R.string.file_operation_menu_rename, curBase);
                                        } else {
                                            showBottomBarRenameDialog(curBase, getUserNumber());
                                        }
                                        break;
                                    case 16:
                                        if (bottomItemType == 1) {
                                            handleSafeBoxItemClick(R.string.file_operation_menu_detail_info, curBase);
                                        } else if (bottomItemType == 2 || bottomItemType == 4) {
                                            handleGroupItemClick(R.string.file_operation_menu_detail_info, curBase);
                                        } else {
                                            MoreDetailDialog.create(ImageBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                                        }
                                        break;
                                    case 19:
                                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                            showMsg(R.string.cloud_home_page_no_network_hint);
                                            return;
                                        }
                                        clickMoveOutBox();
                                        recordKey = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                                        break;
                                    case 17:
                                        clickReport();
                                        recordKey = "Android.Share.OnlinePreview.Report";
                                        break;
                                    case 20:
                                        // This reopens this menu, building a fresh parameter set.
                                        clickMore();
                                        break;
                                    case 29:
                                        clickOpenCatalog();
                                        break;
                                    case 12: {
                                        List<CloudFileInfoModel> addCollectModels = new ArrayList<>();
                                        addCollectModels.add(curBase);
                                        addCollect(addCollectModels);
                                        break;
                                    }
                                    case 13: {
                                        List<CloudFileInfoModel> delCollectModels = new ArrayList<>();
                                        delCollectModels.add(curBase);
                                        cancelCollect(delCollectModels);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // The key is reported only when a branch set one and did not
                                // return early.
                                if (!TextUtils.isEmpty(recordKey)) {
                                    RecordPackageUtils.getInstance().get(recordKey).finishSimple(ImageBrowserActivity.this, true);
                                }
                            }
                        }).build());
    }

    /**
     * This moves only the current file out of the safe box through the bottom bar helper.
     */
    private void clickMoveOutBox() {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        cloudFileInfoModels.add(curBase);
        BottomBarParameter bottomBarParameter = this.bottomBarParamBuilder.withBases(cloudFileInfoModels).build();
        this.bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, bottomBarParameter);
    }
    private ImageAdapter imageAdapter;
    private PreviewMovieAdapter movieAdapter;
    // 复制进度条
    FileProgressDialog fileProgressDialog;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    private NewMenuPopwindow mMoreWindow; // 弹出菜单
    /**
     * 标识来源于共享群
     */
    String groupId;
    private String groupFileCatalogIdPath;
    private IFileManagerLogic mFileManagerLogic;
    private CloudFileInfoModel copyTempFile;
    private String albumTagId;
    private BroadcastHelper albumMoveHelper;
    private AlbumTagContentNetHelper albumTagContentNetHelper;

    private void clickOpenCatalog() {
        FilePath.loadFullPath(this, curBase, new FilePath.OnQueryPathListener() {

            @Override
            public void onFinish(final String path) {
                //获取完整路径后，开始打开目录
                curBase.setFullPathName(path.substring(0, path.lastIndexOf("/")));
                // openCatalog runs on the thread the handler is bound to, not on the thread that
                // calls onFinish.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openCatalog();
                    }
                });
            }

        });
    }

    private void clickPdfTool() {
        RecordPackageUtils.getInstance().get("Android.SecondMenu.OnlinePreview.PdfTool").finishSimple(this, true);
        if (curBase != null) {
            // The limit is 100 * 1024 * 1024 = 104857600 bytes. At or above it only the limit tip
            // shows and the PDF tool is not offered.
            if (curBase.getSize() >= 100 * 1024 * 1024) { // 超过100M
                LimitedFileTipDialog dialog = new LimitedFileTipDialog(this);
                dialog.show();
            } else {
                SharePdfToolBottomDialog bottomDialog = new SharePdfToolBottomDialog(this, curBase);
                bottomDialog.setCallback(new SharePdfToolBottomDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // The guard keeps finish from being called again on an activity that is
                        // already closing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
                bottomDialog.show();
            }
        }

    }

    private void closeDialog(final MCloudProgressDialog collectDialog) {
        // The dialog stays up for 1500 ms before it is dismissed. collectDialog must be non-null,
        // since it is used only when the delayed task runs.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        }, 1500);
    }

    private void controlProcess(CloudFileInfoModel fileInfo){
        // A file id mapped to true hides the load progress. False or no entry shows it. A key
        // mapped to null would fail when unboxed.
        if(errors.containsKey(fileInfo.getFileID())){
            if(errors.get(fileInfo.getFileID())==true){
                hideLoadProgress(fileInfo.getFileID());
            }else{
                showLoadProgress(fileInfo.getFileID());
            }
        }else {
            showLoadProgress(fileInfo.getFileID());
        }
    }

    /**
     * 复制至
     * @param bean
     */
    private void copyShare(CloudFileInfoModel bean) {
        //非安全分享不能执行复制至操作
        if (bean.isRecShare() && !isSafe(bean)) {
            String string = getString(R.string.unsafe_copy_warning);
            showSureConfirmDialog(string, null, () -> {
            });
            return;
        }
        // Kept so the copy can be finished when the picker started with request code 1001 returns.
        copyTempFile = bean;
        Intent intent = new Intent(this, NDCloudPathActivity.class);
        intent.putExtra("intent_bean", createRootCloudFile());
        intent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1001);
    }


    /**
     * Root placeholder used as the picker's start folder. Its parent id and file id are both the
     * root catalog id.
     */
    private CloudFileInfoModel createRootCloudFile() {
        CloudFileInfoModel fileInfoBean = new CloudFileInfoModel();
        String catalogId = getRootCatalogId();
        fileInfoBean.setParentCatalogID(catalogId);
        fileInfoBean.setFileID(catalogId);
        fileInfoBean.setName(getString(R.string.root_catalog_name));
        fileInfoBean.setLocalPath("/");
        return fileInfoBean;
    }

    private void deleteClick() {
        if (!isLoginAndNet(this)) {
            showMsg(R.string.transfer_offline_no_operate);
            return;
        }
        // The offline check comes first. A file still downloading is never deleted.
        if (isDownloading(curBase)) {
            showMsg(R.string.image_big_thumbnail_downloading_del);
            return;
        }
        boolean showTipsDialog = true;
        String tips = null;
        String linkToOthTips = null;
        // Shared-to-other is checked before received share. Both get a confirm dialog before the
        // delete dialog; any other file goes straight to the delete dialog.
        if (isShareToOther(curBase)) {
            showTipsDialog = false;
            linkToOthTips = getString(R.string.activity_display_basic_confirm_share_del);
            tips = getString(R.string.activity_display_basic_confirm_share_del_share_to_other);
        } else if (isRecShare()) {
            showTipsDialog = false;
            linkToOthTips = getString(R.string.activity_display_basic_confirm_del_simple);
            tips = getString(R.string.activity_diaplay_basic_confirm_share_del);
        }

        if (showTipsDialog) {
            showDeleteDialog();
        } else {
            showConfirmDialog(linkToOthTips, "", tips, new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    showDeleteDialog();
                }

                @Override
                public void cancel() {

                }
            });
        }

    }


    private void deleteClickFromAlbum() {
        if(TextUtils.isEmpty(albumTagId) ){
            ToastUtil.showDefaultToast(this, "删除失败，未获取到相册id");
            return;
        }
        if(albumTagContentNetHelper != null){
            // Captured now so the callback reports the file that was asked for, even if curBase
            // changes before the reply.
            final CloudFileInfoModel deleteBean = curBase;
            BaseCallBack callBack = new BaseCallBack() {
                @Override
                public void onWeakNetError(Object data) {
                    dismissDialog(fileProgressDialog);
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.cloud_home_page_net_error);
                }
                @Override
                public void onSuccess(Object data) {
                    Message msg = new Message();
                    // On success the progress dialog is not dismissed here. The deleted bean is
                    // only sent on through MessageCenter; only the two failure paths dismiss the
                    // dialog.
                    msg.what = 1383;
                    msg.obj = deleteBean;
                    MessageCenter.getInstance().sendMessage(msg);
                }
                @Override
                public void onError(Object data) {
                    dismissDialog(fileProgressDialog);
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.delete_faile);
                }
            };
            //删除相册内容
            String[] idList = new String[]{deleteBean.getFileID()};
            showFileProgressDialog(0);
            albumTagContentNetHelper.delAlbumTagContent(getUserNumber(), albumTagId, "1", idList, callBack);
        }
    }

    private void deleteFail() {
        dismissDialog(fileProgressDialog);
        showMsg(getString(R.string.activity_display_basic_del_net_fail));
    }


    private void deletePermanent() {

         AlertDialogFactory.createFactory(ImageBrowserActivity.this)
                .getOperationDialog(getString(R.string.dialog_safe_box_delete_title_hint),
                        Arrays.asList(
                                new OperationDialog.Bean("永久删除", R.color.pub_color_main, false)
                        ), new AbsSheetDialog.OnItemClickListener<OperationDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                    }

                    @Override
                    public void onClick(final Dialog dialog, int which, OperationDialog.Bean bean) {
                        // 永久删除
                        if (which == 0) {
                            showDeleteProgressDialog();
                            List<CloudFileInfoModel> ids = new ArrayList<CloudFileInfoModel>();
                            curBase.getFileID();
                            ids.add(curBase);
                            SafeBoxFileOperation.getInstance().deleteFilesOrFolders(ConfigUtil
                                    .getPhoneNumber(ImageBrowserActivity.this), ids, new BaseFileOperation.BaseFileCallBack() {
                                @Override
                                public void onSuccess(Object obj) {
                                    Intent intent = new Intent();
                                    intent.setAction("DELETE_FROM_SAFE_BOX_SUCCEED");
                                    // curBase is read when the callback runs, not when the item
                                    // was clicked.
                                    intent.putExtra("delete_from_safe_box_suc", curBase);
                                    if (fileDeleteProgressDialog != null && !isFinishing()) {
                                        fileDeleteProgressDialog.autoIncreaseProgress();
                                    }
                                    // A non-empty fileType closes the screen. Otherwise the file
                                    // is dropped from the image list, and the screen closes once
                                    // that list is empty.
                                    if (StringUtils.isNotEmpty(fileType)) {
                                        finish();
                                    } else if (null != imageAdapter) {
                                        //判斷圖片列表是否有刪除的圖片。
                                        imageAdapter.removeItem(curBase);
                                        //圖片都刪除完了查看原圖屏幕返回
                                        if (imageAdapter.getCount() == 0) {
                                            finish();
                                        }
                                    }
                                    // These calls still run after finish(), because finish does
                                    // not end this method.
                                    updateDoloadBottomItem();
                                    updateOriginalPictureButton(curBase);
                                    LocalBroadcastManager.getInstance(ImageBrowserActivity.this).sendBroadcast(intent);
                                }

                                @Override
                                public void onError(Object obj) {
                                    dismissDeleteProgressDialog();
                                }

                                @Override
                                public void onWeakNetError(Object obj) {
                                    dismissDeleteProgressDialog();
                                }
                            });
                        }
                    }
                }).setCancelable(false);
    }

    private void deleteShare(CloudFileInfoModel base) {
        BottomBarParameter build = bottomBarParamBuilder.withOptModel(base)
                .withIShareLogic(mShareLogic)
                .withDeleteShareCallback(bean -> {
                    // The bean being unshared is kept in copyTempFile, and the progress dialog
                    // starts at 0.
                    copyTempFile = bean;
                    showFileProgressDialog(0);
                })
                .build();
        bottomBarHelper.clickItem(ItemType.DELETE_SHARE, build);
    }

    private void dismissDeleteProgressDialog() {
        if (fileDeleteProgressDialog != null && !isFinishing()) {
            fileDeleteProgressDialog.dismissDialog();
        }
    }

    private void dismissMoreMenuWindow() {
        if (null != mMoreWindow && mMoreWindow.isShowing()) {
            mMoreWindow.dismiss();
        }
    }

    private void deleteSuccess(Message msg) {
        LogUtil.i("ImageBrowserActivity", "fileType = " + fileType);
        // The search-result refresh is sent only when msg.obj is a CloudFileInfoModel.
        if (msg.obj instanceof CloudFileInfoModel) {
            CloudFileInfoModel fileInfo = (CloudFileInfoModel) msg.obj;
            List<String> ids = new ArrayList<String>();
            ids.add(fileInfo.getFileID());
            Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
            intent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, ids));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // A non-empty fileType means show a toast and leave. Otherwise the deleted file is removed
        // from the adapters and the selection.
        if(!TextUtils.isEmpty(fileType)) {
            ToastUtil.showDefaultToast(this, R.string.nd_delete_success);
            onBackPressed();
        }else{
            if (msg.obj instanceof CloudFileInfoModel && imageAdapter != null) {
                final CloudFileInfoModel fileInfo = (CloudFileInfoModel) msg.obj;
                imageAdapter.removeItem(fileInfo);
                if (null != selectedFileList && selectedFileList.size() != 0) {
                    int count = 0;
                    int position = -1;
                    // If the same file id appears more than once, the last match wins.
                    for (int i = 0; i < selectedFileList.size(); i++) {
                        if (selectedFileList.get(i).getFileID().equals(fileInfo.getFileID())) {
                            count = selectedFileList.get(i).getSelectedNum();
                            position = i;
                        }
                    }
                    if (position != -1) {
                        selectedFileList.remove(position);
                        // Selection numbers above the removed one shift down by one so they stay
                        // continuous. For example, 1, 2, 3 with 2 removed becomes 1, 2.
                        for (int i = 0; i < selectedFileList.size(); i++) {
                            if (selectedFileList.get(i).getSelectedNum() > count) {
                                AlbumSelectedEntity selectedEntity = selectedFileList.get(i);
                                selectedEntity.setSelectedNum(selectedEntity.getSelectedNum() - 1);
                                selectedFileList.set(i, selectedEntity);
                            }
                        }
                        setSelectIv();
                    }
                }

                // Bottom bar and original-picture controls are refreshed only while images remain.
                if (imageAdapter.getCount() > 0) {
                    updateDoloadBottomItem();
                    updateOriginalPictureButton(curBase);
                    updateOriginalPictureText(-1, 0);
                }
            }

            if (msg.obj instanceof CloudFileInfoModel && null != movieAdapter) {
                movieAdapter.removeItem((CloudFileInfoModel) msg.obj);
                if (movieAdapter.getCount() > 0) {
                    updateDoloadBottomItem();
                }
                // curBase moves to the movie adapter's current item, which may be null once the
                // list is empty.
                curBase = movieAdapter.getCurrentPosition();
                if (curBase != null) {
                    TextView title = (TextView) findViewById(R.id.tv_title);
                    title.setText(curBase.getName());
                }
                movieAdapter.notifyDataSetChanged();
                if (movieAdapter.getCount() == 0) {
                    // With no movies left, the screen closes after 2000 ms.
                    handler.postDelayed(this::finish, 2000);
                }
            }
            // fileProgressDialog must be non-null on this path. The success toast shows when its
            // progress finishes.
            fileProgressDialog.startProgress();
            fileProgressDialog.setOnProcessDialogListener(() -> showMsg(R.string.nd_delete_success));
        }
        // The album refresh is sent on every delete success, whichever branch ran.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("address_album_refresh"));
        // Only entryFrom 6 or 8 also sends the share-content broadcast.
        if (6 == entryFrom || 8 == entryFrom) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("create_new_share_content_success"));
        }
    }

    private void downClick() {
        // Download always acts on the single current file.
        List<CloudFileInfoModel> beans = new ArrayList<CloudFileInfoModel>();
        beans.add(curBase);
        // Only entryFrom 9 reports the download link, and it does so before the download starts.
        if (9 == entryFrom) {
            reportDownloadLink(beans);
        }
        BottomBarParameter build = bottomBarParamBuilder
                .withBases(beans)
                .withPageType(getPageType())
                .withGroupId(groupId)
                .withGroupCatalog(groupFileCatalogIdPath)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, build);
    }
    private IBottomAction bottomAction;

    private String tagId;
    private String groupFileCatalogNamePath;
    private ProgressBarLoading llPb;
    ProgressTextView mCheckOriginalPicTv;
    private UnSupportBrowseInfoLayout llul;
    /**
     * 文件下载进度
     */
    private OpenFileProgressBar fileDownloadProcess;
    private DownloadCloudFile downloadCloudFile;
    private int retryCount;
    private SimpleWarnDialog mNetworkErrorDialog;
    private int currentItem;
    /**
     * Static, so it is shared by every instance and keeps its value after this activity is
     * destroyed.
     */
    public static int screenHeight;


    private void getIntentData() {
        // The intent must carry extras. A missing tag ID becomes "".
        tagId = this.getIntent().getExtras().getString("key_album_tag_id", "");
    }

    /**
     * Only the first check guards against a null curBase. Every later branch reads it, so curBase
     * must be set whenever the item is not a received share.
     */
    private void getCloudMenuItems() {
        int[] rids;
        // 最近分享时只显示详情
        if (null != curBase && curBase.isRecShare()) {
            rids = new int[]{R.string.file_operation_menu_detail_info};
        } else if (!TextUtils.isEmpty(fileType)){
            // 发出的分享文件显示重命名和打开方式
            if (curBase.isSentShare()) {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.open_by_other_app};
            } else if (entryFrom == 5 || entryFrom == 0) {
                if (curBase.getCollectionFlag() == 1) {
                    rids = new int[]{ R.string.file_cacel_collect, R.string.file_operation_menu_rename,
                            R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,
                            R.string.open_by_other_app};
                } else {
                    rids = new int[]{ R.string.file_collect, R.string.file_operation_menu_rename,
                            R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,
                            R.string.open_by_other_app};
                }
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                        R.string.file_operation_menu_safe_in, R.string.open_by_other_app};
            }

        } else {
            // 发出的分享文件显示重命名和详情
            if (curBase.isSentShare()) {
                // Entry 5 also offers moving to another album.
                if(entryFrom == 5){
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,R.string.file_operation_menu_move_to_other_album};
                }else {
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
                }
            } else {
                if (entryFrom == 5) {
                    if (curBase.getCollectionFlag() == 1) {
                        rids = new int[]{R.string.file_cacel_collect, R.string.file_operation_menu_rename,
                                R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,R.string.file_operation_menu_move_to_other_album};
                    } else {
                        rids = new int[]{ R.string.file_collect, R.string.file_operation_menu_rename,
                                R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,R.string.file_operation_menu_move_to_other_album};
                    }
                } else {
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                            R.string.file_operation_menu_safe_in};
                }
            }
        }
        updateMoreItems(rids);
    }

    private void getGroupMenuItems() {
        int[] rids;
        if (null != curBase && curBase.isRecShare()) {
            rids = new int[]{R.string.file_operation_menu_detail_info};
        } else {
            if(!TextUtils.isEmpty(fileType)){
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            }else{
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
            }
        }

        // Role 3 overrides any earlier choice and leaves only the detail item.
        if (null != rightsUtil) {
            if (rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info};
            }
        }

        updateMoreItems(rids);
    }

    private void getGroupCatalogPreviewMenuItems() {
        int[] rids;
        if (!TextUtils.isEmpty(fileType)) {
            // Role 3 hides rename but keeps the other items.
            if (null != rightsUtil && rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            }
        } else {
            if (null != rightsUtil && rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info};
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
            }
        }
        updateMoreItems(rids);
    }

    private void getSafeBoxMenuItems() {
        int[] rids;
        if (!TextUtils.isEmpty(fileType)) {
            rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
        } else {
            rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        }
        updateMoreItems(rids);
    }

    private void getSubscriptionMenuItems() {
        int[] rids = new int[]{R.string.file_operation_menu_detail_info};
        updateMoreItems(rids);
    }

    /**
     * Type 3 and any unknown type fall through to the "unsupported" toast, and the menu is left
     * unchanged.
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
                ToastUtil.showDefaultToast(this, "不支持类型");
                break;
        }

    }


    private void handleCloudItemClick(int rid,CloudFileInfoModel model) {
        BottomBarParameter barParam;
        switch (rid) {
            case R.string.file_collect:
                List<CloudFileInfoModel> list = new ArrayList<>();
                list.add(model);
                addCollect(list);
                break;
            case R.string.file_cacel_collect:
                List<CloudFileInfoModel> list1 = new ArrayList<>();
                list1.add(model);
                cancelCollect(list1);
                break;
            case R.string.file_operation_menu_rename:
                // Rename, safe-box move and album move need the network. When offline they return
                // before doing anything.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                showBottomBarRenameDialog(model, getUserNumber());
                break;
            case R.string.file_operation_menu_detail_info:
                boolean isHideFullPath = false;
                // Entries 4 and 8 open the detail view with the full path hidden.
                if (entryFrom == 4 ||
                        entryFrom == 8) {
                    isHideFullPath = true;
                }
                if(!TextUtils.isEmpty(model.getFullPathName())){
                    // Appends the file name to the path stored on the model itself. The model is
                    // changed in place before it goes to the detail action.
                    model.setFullPathName(model.getFullPathName()+"/"+model.getName());
                }
                barParam = bottomBarParamBuilder.withOptModel(model)
                        .withIsHideFullPath(isHideFullPath)
                        .build();
                bottomAction = bottomBarHelper.clickItem(ItemType.DETAIL_INFO, barParam);
                break;
            case R.string.file_operation_menu_safe_in:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> list2 = new ArrayList<>();
                list2.add(model);
                clickMoveSafeBox(list2);

                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(this, true);
                break;

            case R.string.file_operation_menu_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(this, true);
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
            case R.string.file_operation_menu_move_to_other_album:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> list4 = new ArrayList<>();
                list4.add(model);
                moveToOtherAlbum(list4);

                break;
            default:
                break;
        }
    }


    /**
     * The root catalog ID is the stored user_nd_id followed by a fixed suffix.
     */
    private String getRootCatalogId() {
        String curGroupId = "00019700101000000001";
        String nd = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id");
        curGroupId = nd + curGroupId;
        return curGroupId;
    }

    /**
     * Entries 6 and 8 map to group share and 7 to safe box. Every other entry maps to cloud.
     */
    private BottomBarParameter.PageType getPageType() {
        BottomBarParameter.PageType actualType = BottomBarParameter.PageType.cloud;
        if (6 == entryFrom || 8 == entryFrom) {
            actualType = BottomBarParameter.PageType.groupShare;
        } else if (7 == entryFrom) {
            actualType = BottomBarParameter.PageType.safebox;
        }
        return actualType;
    }

    private Group getGroup() {
        Group group = new Group();
        group.groupID = groupId;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountType("1");
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(this));
        group.accountInfo = accountInfo;
        String fileCatalogNamePath = groupFileCatalogNamePath;
        try {
            // The group name is the text before the first "/" of the catalog name path. If there
            // is no "/", substring throws, and the whole path is kept as the name. A null path
            // leaves the name null.
            fileCatalogNamePath = fileCatalogNamePath.substring(0, fileCatalogNamePath.indexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        group.groupName = fileCatalogNamePath;

        return group;
    }

    /**
     * Returns the child view showing the current page. ViewPager keeps at most 2 *
     * offscreenPageLimit + 1 children, so the current page's index among the children is worked
     * out from that window. This requires an adapter and at least one child.
     */
    public static View getCurChildVp(ViewPager viewPager) {
        int childCount = viewPager.getChildCount();
        int count = viewPager.getAdapter().getCount();
        int viewCurIndex = viewPager.getCurrentItem();
        int curIndex;
        if (childCount < (2 * viewPager.getOffscreenPageLimit() + 1)) {
            // Every page is attached, so the page index and the child index are the same.
            if (childCount == count) {
                curIndex = viewCurIndex;
            } else {
                //子view没超过临界点,
                if (viewCurIndex - viewPager.getOffscreenPageLimit() >= 0) {
                    curIndex = viewPager.getOffscreenPageLimit();
                } else {
                    curIndex = viewCurIndex;
                }
            }
        } else {
            curIndex = viewPager.getOffscreenPageLimit();
        }
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewPager.getChildAt(i);
            views.add(childAt);
        }

        // Children are kept in the order they were added, not in page order, so they are sorted by
        // left edge before indexing. With limit 1, 5 pages and current item 3, the children are
        // pages 2, 3 and 4, and index 1 is page 3.
        Collections.sort(views, (lhs, rhs) -> Integer.compare(lhs.getLeft(), rhs.getLeft()));

        View curView = views.get(curIndex);
        return curView;

    }

    private void downloadSlience() {
        // Resets the viewer to the "unsupported" layout with progress at 0 before the silent
        // download starts. The file is then opened with the MiGu or TBS reader once it arrives.
        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        updateOriginalPictureText(-1, 0);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        fileDownloadProcess.setVisibility(View.GONE);

        fileDownloadProcess.setCoverImageDrawable(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));

        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        llul.setTips("");
        llPb.setProgress(0);

        downloadCloudFile = new DownloadCloudFile(this, mFileManagerLogic, curBase, null, new DownloadCloudFile.DownloadListener() {
            @Override
            public void downloadSucceed(String fileId, final String localPath) {
                retryCount = 0;
                LogUtil.i("ImageBrowserActivity", "文件下载完成" + localPath);
                // Download callbacks may arrive off the main thread, so view changes are posted to
                // it.
                ImageBrowserActivity.this.runOnUiThread(() -> {
                    curBase.setTempDownloadPath(localPath);
                     fileDownloadProcess.setVisibility(View.GONE);
                     llPb.setVisibility(View.GONE);
                     initUnSupportViewSecond();
                    if(CloudFileOpenUtils.checkPreviewMiGu(curBase)){
                        openFileByMiGuReader();
                    } else {
                        openFileByTbsReader();
                    }
                });
            }

            @Override
            public void downloadFail(String fileId, final String localPath, final String respCode) {
                Log.d("ImageBrowserActivity","downloadFail respondCode:"+respCode+" localPath:"+localPath);
                // The counter is reset only on success, so it counts failures in a row. Failures 1
                // to 3 schedule a retry one second later, and the fourth shows the error dialog.
                retryCount++;

                if(retryCount <= 3) {
                    LogUtil.i("ImageBrowserActivity","下载失败重新下载 retryCount:" + retryCount);
                    ImageBrowserActivity.this.sendEmptyMessageDelayed(1073741908, 1000);
                    return;
                } else {
                    curBase.setLocalPath(localPath);
                    // Stops a second dialog while one is showing, and stops any dialog once the
                    // activity is finishing.
                    if (null != mNetworkErrorDialog && mNetworkErrorDialog.isShowing() || ImageBrowserActivity.this.isFinishing()) {
                        return;
                    }
                    ImageBrowserActivity.this.runOnUiThread(() -> {
                        fileDownloadProcess.setVisibility(View.GONE);
                    String message = getString(R.string.confirm_download_failure_tips);
                    // Some response codes get their own message. The group code is only honoured
                    // when entryFrom is 8.
                    if (TextUtils.equals("9149", respCode)) {
                        message = getString(R.string.confirm_download_failure_9149);
                    }
                    if (8 == entryFrom && TextUtils.equals("1909011532", respCode)) {
                        message = getString(R.string.group_file_dynamic_get_list_fail);
                    }

                    mNetworkErrorDialog = new SimpleWarnDialog(ImageBrowserActivity.this);
                    mNetworkErrorDialog.setTitle(getString(R.string.prompt));
                    mNetworkErrorDialog.setContent(message);
                    // Clears the field after dismissing so a later failure can show a fresh
                    // dialog, then cancels the download and closes the screen.
                    mNetworkErrorDialog.setBottomName("确定", view -> {
                        mNetworkErrorDialog.dismiss();
                        downloadCloudFile.cancelDownload();
                        mNetworkErrorDialog = null;
                        ImageBrowserActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    Log.d("ImageBrowserActivity", "downloadFail dialog.show()");
                    mNetworkErrorDialog.show();
                    });

                }

            }

            @Override
            public void onProgress(final long completeSize, final long totalSize, String fileId, String fileLocalPath) {

                // Progress can arrive before the view is set, so those callbacks are skipped.
                if (null == fileDownloadProcess) {
                    return;
                }
                int oldProcess = fileDownloadProcess.getProgress();
                // Whole percent downloaded; 512 of 2048 bytes gives 25.
                final int newProcess = (int) (completeSize * 1.0 / totalSize * 1.0 * 100);

                // Posts to the UI only when the percent goes up. A download makes at most about
                // 100 UI updates, and callbacks reporting a lower value are dropped.
                if (newProcess > oldProcess) {
                    handler.post(() -> {
                        fileDownloadProcess.setProgress(newProcess);

                        llPb.setVisibility(View.VISIBLE);
                        llPb.setProgress(newProcess);
                        String fileTotal = FileUtil.formatSize(totalSize);
                        String fileComplete = FileUtil.formatSize(completeSize);
                        String format = String.format(getString(R.string.files_down_loading), fileComplete, fileTotal);
                        fileDownloadProcess.setTvProcess(format);
                    });

                    LogUtil.i("ImageBrowserActivity", fileId + "文件下载进度" + ":completeSize:" + completeSize + ",totalSize" + totalSize + ",newProcess" + newProcess);
                }
            }

        });
        downloadCloudFile.downSlience(curBase, GlobalConstants.DisplayConstants.MOBILE_FILE_DOWNLOAD_PATH);
    }


    private void getPicList() {
        if (fileList == null) {
            return;
        }
        List<com.chinamobile.mtkit.pic.model.CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        // Each item is converted into the mtkit model and passed on with the current position.
        for (CloudFileInfoModel cloudFileInfoModel : fileList) {
            cloudFileInfoModels.add(new CloudFileInfoModeUtils().toConversion(cloudFileInfoModel));
        }
        // The stored value is cleared only when there is something to store. An empty list leaves
        // whatever "mtu.list" held before.
        if (!cloudFileInfoModels.isEmpty()) {
            MtuBeautyNextEvent mtuBeautyNextEvent = new MtuBeautyNextEvent();
            mtuBeautyNextEvent.setCloudFileInfoModels(cloudFileInfoModels);
            mtuBeautyNextEvent.setPosition(currentItem);
            com.chinamobile.fakit.common.util.PassValueUtil.clearValue("mtu.list");
            com.chinamobile.fakit.common.util.PassValueUtil.putValue("mtu.list", mtuBeautyNextEvent);
        }
    }

    /**
     * Returns true only when this file has an entry stored as false. A file with no entry gives
     * false.
     */
    private boolean getCurrentState() {
        if (errors.containsKey(curBase.getFileID())) {
            return !errors.get(curBase.getFileID());
        }
        return false;
    }

    private void freshFileName(){
        if(null != llul){
            llul.setFileName(curBase.getName());
        }

    }

    private void getScreenSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dMetrics = new DisplayMetrics();

        try {
            // getRealMetrics is reached by reflection. Its height includes system bars, unlike
            // getMetrics.
            Class cl = Class.forName("android.view.Display");
            Method mtd = cl.getMethod("getRealMetrics", new Class[] { DisplayMetrics.class });
            mtd.invoke(display, dMetrics);
            screenHeight = dMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private PreviewViewPager mPreviewPager;
    protected CommonMultiStatusLayout layoutMultiStatus; // 多功能状态加载控件
    private TextView tvPbText;
    private LinearLayout llError;
    private LinearLayout llNoNetwork;
    private TextView tvWarmText;
    private boolean isCreater;
    private boolean isBeautify;
    private String safeBoxPath;
    private MCloudProgressDialog copyFileDialog;
    private InputConfirmDialog renameDialog;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmSureDialog;
    private CommonDialog vipDeleteDialog;
    private BroadcastReceiver copyResultReceiver;
    /**
     * 美图应用来的 进度条Dialog
     */
    private FileProgressDialog meituDialog;


    /**
     * 点击的是群文件或者群文件夹
     */
    private void handleGroupItemClick(int id, CloudFileInfoModel base) {
        switch (id) {
            case R.string.file_operation_menu_rename:
                if (rightsUtil != null) {
                    if (!rightsUtil.isRenameAble(base)) {
                        // When rename is not allowed, the denial dialog is shown only for role 2.
                        // Other roles get no feedback.
                        if (rightsUtil.getRole() == 2) {
                            CommonDialogUtil.showGroupShareOprationDialog(this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "重命名"));
                        }
                    } else if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(base)) {
                        CommonDialogUtil.showGroupShareListOprationDialog(this, "分享者仅支持重命名自己上传的文件，确定重命名？", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                showGroupFileRenameDialog(base);
                            }
                        });
                    } else {
                        showGroupFileRenameDialog(base);
                    }
                }
                // Recorded even when rightsUtil is null or no dialog was shown.
                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Rename").finishSimple(this, true);
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
            case R.string.share_to_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(this, true);
                break;
            case R.string.file_operation_menu_detail_info:
                // This overwrites the model's full path with the group catalog path plus the file
                // name.
                base.setFullPathName(groupFileCatalogNamePath + "/" + base.getName());
                // True means the detail view hides the full path, either for these entry sources
                // or when isHideFullPath is set.
                boolean position = entryFrom == 4 || entryFrom == 8 || isHideFullPath;
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(base)
                        .withIsHideFullPath(position)
                        .build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;
            default:
                break;
        }

    }

    private void handleMeitu(Message msg) {
        String localPath = msg.obj.toString();
        String contentId = msg.getData().getString("contentId");
        // The change broadcast goes out only when the edited image is the one on screen. A missing
        // contentId gives null, which never equals the file ID. msg.obj must not be null.
        if (curBase.getFileID().equals(contentId)) {
            Log.d("ImageBrowserActivity", "发送广播:MEITU_IMAGE_CHANGE:time:" + System.currentTimeMillis());
            Intent intent = new Intent("meitu.image.change");
            intent.putExtra("local.path", localPath);
            intent.putExtra("content.id", contentId);
            sendBroadcast(intent);
        }
    }


    /**
     * 保险箱内的箱子
     */
    private void handleSafeBoxItemClick(int id, CloudFileInfoModel base) {
        switch (id) {
            case R.string.file_operation_menu_detail_info:
                base.setFullPathName(safeBoxPath + "/" + base.getName());
                BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(base).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
                break;
            case R.string.file_operation_menu_rename: {
                // Rename needs login and network. break leaves the switch without opening the
                // dialog.
                if (!isLoginAndNet(this)) {
                    showMsg(R.string.cloud_home_page_no_network_hint);
                    break;
                }

                renameDialog = FileOperationBarUtil.getInstance().showRenameDialog(ImageBrowserActivity.this, base, new FileOperationBarUtil.RenameDialogCallBack() {
                    @Override
                    public void onRenameCancel() {

                    }

                    @Override
                    public void onRenameFile(CloudFileInfoModel renameModel, String fileNewName) {
                        SafeBoxFileOperation.getInstance().renameContent(UserData.getInstance(getApplicationContext()).getUserNumber(), renameModel.getFileID(), fileNewName, new BaseFileOperation.BaseFileCallBack() {
                            @Override
                            public void onError(Object o) {
                                // On failure the dialog is closed and the model keeps its old
                                // name.
                                onRenameCompleted(false, base);
                                dismissDialog(renameDialog);

                            }

                            @Override
                            public void onSuccess(Object o) {
                                showMsg(FileManager.getFileManagerTip(318767111));
                                dismissDialog(renameDialog);
                                // The new name is read from the server callback result, not from
                                // the name typed in the dialog.
                                String fileNewName = (String) o;
                                // The name is set on base before setTitle, so the title shows the
                                // new name.
                                base.setName(fileNewName);
                                base.setUpdateTime(System.currentTimeMillis());
                                setTitle();
                                onRenameCompleted(true, base);

                                // Listeners receive the updated model under the same key as the
                                // action.
                                LocalBroadcastManager.getInstance(ImageBrowserActivity.this.getApplicationContext()).sendBroadcast(new Intent("safebox_rename_succ").putExtra("safebox_rename_succ", base));
                                // Without a fileType the name is refreshed by a delayed handler
                                // message, 10 * 1000 ms = 10 seconds later.
                                if (!TextUtils.isEmpty(fileType)) {
                                    freshFileName();
                                } else {
                                    sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                                }

                            }

                            @Override
                            public void onWeakNetError(Object o) {
                                onRenameCompleted(false, base);
                                dismissDialog(renameDialog);
                            }
                        });
                    }

                    @Override
                    public void onRenameFolder(CloudFileInfoModel folderModel, String newPath) {

                    }
                });
                break;
            }
            case R.string.open_by_other_app:
                openOthersClick();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true if any of the listed dialogs is showing. bottomBarHelper and its share operator
     * must be non-null here.
     */
    private boolean hasDialogShowing() {
        if (((dialog != null) && dialog.isShowing())
                || (vipDeleteDialog != null && vipDeleteDialog.isShowing())
                || (bottomBarHelper.getRenameAction() != null
                && bottomBarHelper.getRenameAction().getRenameDialog() != null
                && bottomBarHelper.getRenameAction().getRenameDialog().isShowing())
                || (confirmDialog != null && confirmDialog.isShowing())
                || (confirmSureDialog != null && confirmSureDialog.isShowing())
                || (renameDialog != null && renameDialog.isShowing())
                || (fileDeleteProgressDialog != null && fileDeleteProgressDialog.isShowing())
                || (bottomBarHelper.getiShareOperator().getShareDialog() != null
                && bottomBarHelper.getiShareOperator().getShareDialog().isShowing())
                ) {
            return true;
        }
        return false;
    }

    private void hideError(String fileId) {
        // Callbacks may arrive before a file is shown or without an ID. Both are ignored.
        if (fileId == null || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (fileId.equals(curBase.getFileID())) {
            // Posted to the UI thread so this method can be called from any thread. The view may
            // not be bound yet.
            runOnUiThread(() -> {
                if (null == llError) {
                    return;
                }
                if (llError.getVisibility() != View.GONE) {
                    llError.setVisibility(View.GONE);
                }
            });
        }
    }

    final void hideLoadProgress(String fileId) {
        // Ignored when no file ID is given or no file is current.
        if (fileId == null || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        // still downloading: keep the progress views visible
        if (downProcessMap != null
                && downProcessMap.containsKey(fileId)
                && downProcessMap.get(fileId) < 100) {
            return;
        }
        // Only the current file's progress views are hidden. Events for other files are ignored.
        if (fileId.equals(curBase.getFileID())) {
            runOnUiThread(() -> {
                llPb.setVisibility(View.GONE);
                tvPbText.setVisibility(View.GONE);
                tvWarmText.setVisibility(View.GONE);
            });
        }
    }

    private void hideProcess() {
        // The text is hidden only together with the bar, so a visible text under a gone bar stays
        // as is.
        if (llPb.getVisibility() != View.GONE) {
            llPb.setVisibility(View.GONE);
            tvPbText.setVisibility(View.GONE);
        }
    }

    private void hideNoNetwork(String fileId) {
        // Ignored when no file ID is given or no file is current.
        if (fileId == null || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (fileId.equals(curBase.getFileID())) {
            runOnUiThread(() -> {
                if (null != llNoNetwork) {
                    llNoNetwork.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initAlbumMovies() {
        list = new ArrayList<>();
        // Entries with a null file ID are dropped, so pager indexes can differ from fileList
        // indexes.
        for (CloudFileInfoModel base : fileList) {
            if (base.getFileID() == null) {
                continue;
            }
            list.add(base);
        }

	hideProcess();
        movieAdapter = new PreviewMovieAdapter(list, (Activity) mContext, mPreviewPager);
        mPreviewPager.setAdapter(movieAdapter);
        layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.NONE);
        layoutMultiStatus.setVisibility(View.GONE);
        if (null != llul) {
            llul.setVisibility(View.GONE);
        }
        movieAdapter.setOnItemClickListener(new PreviewMovieAdapter.OnItemClickListener() {
            @Override
            public void itemLongClickListener() {

            }

            @Override
            public void itemClickListener() {
                isShowTitleBar = !isShowTitleBar;
                showTopAndBottom(isShowTitleBar);
            }

        });

        // The transfer manager posts to this activity's handler, which drives the progress and
        // error views above.
        TransferTaskManager.getInstance(this).addHandler(getHandler());
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(curBase)) {
                position = i;
                break;
            }
        }

        currentItem = position;
        // curBase is replaced by the matching list element, so later changes to curBase (rename,
        // path) apply to the object the adapter shows. If no element equals curBase, index 0 is
        // used. An empty list makes this get throw.
        curBase = list.get(currentItem);
        bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
        // The page change listener is added after this call, so this initial selection never runs
        // onPageSelected below.
        mPreviewPager.setCurrentItem(position);
        mPreviewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                LogUtil.d("ImageBrowserActivity", "onPageSelected: Position = " + position);
                // curBase, title, bottom bar and currentItem follow the selected page. The title
                // text uses list, which is the adapter's backing list.
                curBase = movieAdapter.getItem(position);
                bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(mContext, curBase));
                setReadFlag();
                setTitle();
                hideProcess();
                currentItem = position;
                ((TextView) findViewById(R.id.tv_title)).setText(list.get(position).getName());
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.d("ImageBrowserActivity", "onPageScrollStateChanged: state = " + state);
                // The load error check runs only after scrolling stops, for the curBase set by
                // onPageSelected.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    showLoadError(curBase.getFileID());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offset 0 means the pager is at rest on a page, so the indicator is left
                // unchanged.
                if (positionOffsetPixels != 0) {
                    currentItem = position;
                    // Direction comes from comparing this offset with the previous callback's
                    // offset. For example, lastValue 120 and offset 180 give next = true; 180 then
                    // 90 gives false. lastValue is stored on every callback, including 0.
                    boolean next = lastValue < positionOffsetPixels;
                    setIndiactorView(positionOffsetPixels, next);
                }
                lastValue = positionOffsetPixels;
            }

        });
    }

    private void initBottomView() {
        // isBeautify is only ever set to true here, never reset.
        if (entryFrom == 0 || entryFrom == 5
                || entryFrom == 12 || entryFrom == 13) {
            isBeautify = true;
        }
        // Items depend on curBase, rights and flags, so those must be set before this call.
        bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater, isDecompression, rightsUtil, true, isBeautify));
        bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
        updateOriginalPictureButton(curBase);
        bottomSecondBar.setOnItemClickListener(onClickListener);
        mCheckOriginalPicTv.setOnClickListener(mOriginalPictureClick);
        // The theme is set first, then notifyDataSetChanged redraws the items with it.
        bottomSecondBar.getAdapter().setBlackTheme(true);
        bottomSecondBar.getAdapter().notifyDataSetChanged();
        // Text color override for entryFrom 10 only.
        if (entryFrom == 10) {
            bottomSecondBar.getAdapter().setItemBarTextColor(true, mContext.getResources().getColor(R.color.color_60_white));
        }
    }

    private void initCopyResultReceiver() {
        copyResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("ImageBrowserActivity", "共享群收到广播ImageBrowserActivity");
                if (null == intent) {
                    return;
                }

                // Group path results are handled only while a share is pending and the operation
                // is not a move.
                if ("action_selected_group_path_succeed".equals(intent.getAction()) && !isMove && isShare) {
                    if (curBase != null) {
                        LogUtil.i("ImageBrowserActivity", "共享群广播,curBase = " + curBase.getFileID());
                        String groupSharePath = intent.getStringExtra("key_selected_group_catalog_path");
                        String sharedGroupId = intent.getStringExtra("key_selected_group_id");
                        if (TextUtils.isEmpty(groupSharePath)) {
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "共享群目录不能为空");
                            return;
                        }
                        // For entryFrom 10 the movie upload is used, and no progress dialog is
                        // shown.
                        if (entryFrom == 10) {
                            uploadMovieToGroCatalogReq(groupSharePath, sharedGroupId);
                        } else {
                            uploadConsToGroCatalogReq(groupSharePath, sharedGroupId);
                            if (isMeituShareGroup) {
                                meituDialog.setDialogType(2);
                                meituDialog.show();
                                meituDialog.resetRandomProgress();
                                return;
                            } else {
                                showFileProgressDialog(2);
                            }
                        }
                        // Cleared so a repeat of this broadcast does not upload again until
                        // isShare is set again.
                        isShare = false;
                    }

                } else if ("COPY_FILE_OVER_TODAY_LIMIT".equals(intent.getAction())) {
                    boolean accountIsVip = RightsProvideCenter.getInstance().accountIsVip();
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(context, accountIsVip);
                    // Shows the daily limit dialog and closes the copy progress dialog.
                    dismissDialog(copyFileDialog);
                } else if ("action_close_loading".equals(intent.getAction())) {
                    showGifLoadingView(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        filter.addAction("COPY_FILE_OVER_TODAY_LIMIT");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same local
        // manager reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(copyResultReceiver, filter);
    }

    private void initEmlView() {
        if (curBase == null) {
            return;
        }
        //判断是否已经下载过了，如果已经下载过了就直接不下载
        if (FileUtil.isFileExist(curBase.getDownloadPath(true))) {
            // isNeedDown is only cleared here. If the file is absent, it keeps its previous value.
            isNeedDown = false;
        }
        findViewById(R.id.ll_back).setOnClickListener(this);
        ImageView iv = (ImageView) findViewById(R.id.iv_more);
        iv.setVisibility(View.GONE);
        iv.setOnClickListener(this);
        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The bottom bar starts hidden. Other code decides when to show it.
        bottomSecondBar.setVisibility(View.GONE);
        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        updateOriginalPictureText(-1, 0);
        // INVISIBLE keeps the progress bar's layout space while only the text shows.
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.VISIBLE);
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        setStatusBarColor();
        initUnSupportFileBottom();
        // Created after the views are bound. Item click handling reads both the builder and the
        // helper.
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }
    private ViewPagerFixed viewPager;
    private WebView webView;
    private ImageView selectIV, openCatalogIV;
    private LinearLayout llReload;
    private Button btnNoNetworkRefresh;
    private LinearLayout llnotSupportView;
    private LinearLayout llFileNotFile;
    private LinearLayout llShowNoImageFileHint;
    private TbsFileReaderView tbsFileReaderView;

    /**
     * Does nothing for a null or empty list.
     */
    private void initFileLocalAndNetPath() {
        if (fileList == null || fileList.size() <= 0) {
            return;
        }
        // The logic object is looked up on the calling thread. Only the path resolution and the
        // media info request run on the new thread.
        final IFileManagerLogic logicByInterfaceClass = (IFileManagerLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        ThreadRunner.runInNewThread(() -> {
            TimeConsume timeConsumeRootDir = TimeConsume.start("ImageBrowserActivity");
            CloudFileOpenUtils.tryAcquiredFileLocalPath(ImageBrowserActivity.this, fileList);
            TimeConsume.end(timeConsumeRootDir, "ImageBrowserActivity");
            // Inside the lambda "this" is still the activity, so the context arguments and
            // MediaInfoCallback all receive the activity. Local paths are resolved first; only
            // then is media info requested for curBase, which must be non-null by this point.
            logicByInterfaceClass.getCloudMediaInfo(ImageBrowserActivity.this, curBase.getFileID(), getUserNumber(), curBase.getFullIdPath(), new MediaInfoCallback(this));
        });
    }

    /**
     * fileList must be non-null here; its size is read without a check.
     */
    private void initGallery() {


        imageAdapter = new ImageAdapter(this, fileList);

        viewPager.setAdapter(imageAdapter);
        TransferTaskManager.getInstance(ImageBrowserActivity.this).addHandler(getHandler());

        // 更新下标
        int count = fileList.size();

        // If no item equals curBase, the pager opens at index 0.
        int tempindex = 0;
        for (int i = 0; i < count; i++) {
            if (fileList.get(i).equals(curBase)) {
                tempindex = i;
                break;
            }
        }
        currentItem = tempindex;
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.d("ImageBrowserActivity", "onPageScrollStateChanged: arg0 = " + state);
                // Once a swipe settles, the error state of curBase is shown again.
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    showLoadError(curBase.getFileID());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager is at rest on a page. Only a partial scroll
                // updates currentItem and the indicator.
                if (positionOffset == 0)
                {
                } else {
                    // During a drag position is the leftmost visible page, so currentItem can briefly
                    // hold the previous page until onPageSelected sets it.
                    currentItem = position;
                    boolean isRight = lastValue < positionOffsetPixels ? true : false;
                    setIndiactorView(positionOffset, isRight);
                }
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // The enter and exit calls bracket the whole handler. A return added in between
                // would skip the exit call.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                LogUtil.d("ImageBrowserActivity", "onPageSelected: Position = " + position);
                // curBase is replaced first because every later call in this handler reads it.
                curBase = imageAdapter.getItem(position);
                updateDoloadBottomItem();// 更新当前下载内容
                updateOriginalPictureButton(curBase);
                // errors maps a file ID to its load result. With false, the error view is shown,
                // and progress is shown or hidden depending on whether llError is visible. With
                // true, both the no-network and error views are hidden. An ID with no entry gets
                // the progress view only.
                if (errors.containsKey(curBase.getFileID())) {
                    if (!errors.get(curBase.getFileID())) {
                        showError(true);
                        if (llError.getVisibility() != View.VISIBLE) {
                            showLoadProgress(curBase.getFileID());
                        } else {
                            hideLoadProgress(curBase.getFileID());
                        }
                    } else {
                        hideNoNetwork(curBase.getFileID());
                        showError(false);
                    }
                } else {
                    showLoadProgress(curBase.getFileID());
                }

                setReadFlag();
                setTitle();
                if(meituPreiview){
                    selectSingleCheckBox();
                }else{
                    setSelectIv();
                }
                recordShareImage("Android.UserShare.BrowseContent", curBase);

                // This runs after the error handling, so a file with a download in progress shows
                // progress even if the branch above hid it.
                if (downProcessMap.containsKey(curBase.getFileID())) {
                    showLoadProgress(curBase.getFileID());
                }
                currentItem = position;
                // The original-picture button stays disabled while the current file is
                // downloading.
                if (currentPageIsDownloading(curBase)) {
                    mCheckOriginalPicTv.setEnabled(false);
                } else {
                    mCheckOriginalPicTv.setEnabled(true);
                }
                updateOriginalPictureText(-1, 0);
                setShowNoUrlImageFileLayout();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            ;


        });
        // The listener is registered before this call so that starting at a non-zero index goes
        // through onPageSelected. At index 0 the page is already current, so no selection event is
        // expected.
        viewPager.setCurrentItem(tempindex);
        // Posted once, 10000 ms (10 s) after the gallery is set up.
        sendEmptyMessageDelayed(-1879048186, 10000L);

    }

    private void initImageBrowserView() {
        //获取控件
        layoutMultiStatus = (CommonMultiStatusLayout) findViewById(R.id.layout_multi_status);

        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        mCheckOriginalPicTv.setVisibility(View.VISIBLE);
        updateOriginalPictureText(-1, 0);

        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.GONE);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_page);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        tvPbText.setTextColor(getResources().getColor(R.color.white_60));
        tvWarmText = (TextView) findViewById(R.id.tv_warm_text);
        tvWarmText.setVisibility(View.VISIBLE);
        llError = (LinearLayout) findViewById(R.id.ll_showerror);
        llReload = (LinearLayout) findViewById(R.id.ll_reload);
        llnotSupportView = (LinearLayout) findViewById(R.id.ll_file_no_support_view);
        llFileNotFile = (LinearLayout) findViewById(R.id.ll_file_no_find);
        llShowNoImageFileHint = (LinearLayout) findViewById(R.id.llShowNoImageFileHint);
        llNoNetwork = (LinearLayout) findViewById(R.id.image_browser_no_network);
        btnNoNetworkRefresh = (Button) findViewById(R.id.no_network_refresh_btn);
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery);
        viewPager.setVisibility(View.VISIBLE);
        findViewById(R.id.llRetry).setOnClickListener(v -> {
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
                llShowNoImageFileHint.setVisibility(View.GONE);
                // The adapter is refreshed first. The no-URL hint is re-checked 200 ms later,
                // after the pages have had time to rebind.
                handler.postDelayed(() -> setShowNoUrlImageFileLayout(), 200);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPreviewPager = (PreviewViewPager) findViewById(R.id.preview_pager);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_navbar_icon_darkmode);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ImageView fenxiang = (ImageView) findViewById(R.id.iv_more);
        fenxiang.setImageResource(R.drawable.more_navbar_icon_hig);
        fenxiang.setOnClickListener(this);
        fenxiang.setVisibility(View.GONE);

        openCatalogIV = (ImageView) findViewById(R.id.iv_open_catalog);
        openCatalogIV.setVisibility(View.GONE);
        openCatalogIV.setOnClickListener(this);
        TextView backTitle = (TextView) findViewById(R.id.tv_title);
        backTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        selectIV = (ImageView) findViewById(R.id.iv_select);
        selectIV.setOnClickListener(this);
        llError.setOnClickListener(this);
        llReload.setOnClickListener(this);
        btnNoNetworkRefresh.setOnClickListener(this);


        // Entry codes 1 and 2 set mAlwaysHide, hide the more menu and the bottom bar, and refresh
        // the original-picture button.
        if (entryFrom == 1 || entryFrom == 2) {
        	mAlwaysHide = true;
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            bottomSecondBar.setVisibility(View.GONE);
            updateOriginalPictureButton(curBase);
        }

        // Entry code 9, or isDecompression, hides the select icon; the more menu is made invisible
        // but still takes up its space.
        if (entryFrom == 9 || isDecompression) {
            fenxiang.setVisibility(View.INVISIBLE);
            selectIV.setVisibility(View.GONE);
        }
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        llTitle.setBackground(getResources().getDrawable(R.drawable.image_preview_title_bg));
        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        llPb.setWhiteType();
        // The && short-circuits, so isInMultiWindowMode, which exists only from API 24 (N), is
        // never called on older devices. In multi-window mode the status bar colour is left
        // unchanged.
        boolean isMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
        if (!isMultiWindowMode) {
            setStatusBarColor();
        }
        bottomSecondBar.setBackgroundColor(getResources().getColor(R.color.black0));
        initBottomView();//底部菜单栏

        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        // Entry code 10 also sets mAlwaysHide, but shows the top and bottom bars and sets the
        // bottom bar height to 90.
        if(entryFrom == 10){
            mAlwaysHide = true;
            showTopAndBottom(true);
            setBottomBarLayoutHeight(90);
        }
    }



    /**
     * Creates the rights helper once; later calls reuse it.
     */
    private void initRightsUtil(){
        if(rightsUtil == null){
            rightsUtil = new GroupMemberRightsUtil(ImageBrowserActivity.this);
        }
    }

    private void initUnSupportFileBottom() {

        bottomSecondBar.setOnlyText(true);
        // rightsUtil is passed as it stands. It is non-null only after initRightsUtil has run.
        bottomSecondBar.update(BottomBarItemPre.getDocumentItems(curBase,bottomItemType,isCreater,isDecompression,rightsUtil));
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));//更新当前下载状态
        updateOriginalPictureButton(curBase);
        bottomSecondBar.setOnItemClickListener(onClickListener);
        mCheckOriginalPicTv.setOnClickListener(mOriginalPictureClick);
    }


    private void initUnSupportViewFirst() {
    	com.chinamobile.fakit.common.util.PassValueUtil.clearValue("image_bean");
        // isNeedDown is only ever cleared here. A local copy whose size matches curBase.getSize()
        // means no download is needed.
        if (curBase != null && FileUtil.isFileExist(curBase.getDownloadPath(true), curBase.getSize())) {
            isNeedDown = false;
        }

        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_back)).setTextColor(getResources().getColor(R.color.regular_blue));
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);


        setStatusBarColor();


        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        llPb.setVisibility(View.VISIBLE);
        tvPbText.setVisibility(View.VISIBLE);


        fileDownloadProcess = (OpenFileProgressBar) findViewById(R.id.pb_download_loading);


        if (entryFrom == 9 || isDecompression) {
            findViewById(R.id.iv_select).setVisibility(View.GONE);
            findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        if (entryFrom == 1) {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }


    }

    private void initUnSupportViewSecond() {
    	com.chinamobile.fakit.common.util.PassValueUtil.clearValue("image_bean");
        // 不支持打开的文件
        ImageView fenxiang = (ImageView) findViewById(R.id.iv_more);
        fenxiang.setVisibility(View.GONE);

        if (entryFrom == 9) {
            findViewById(R.id.iv_select).setVisibility(View.GONE);
        }
        fenxiang.setOnClickListener(this);

        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);

        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        updateOriginalPictureText(-1, 0);

        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        Button btnOpenByOtherApp = (Button) findViewById(R.id.bt_otherApp_button);
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.INVISIBLE);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        btnOpenByOtherApp.setVisibility(View.VISIBLE);

        // This must stay after bottomSecondBar and mCheckOriginalPicTv are looked up above, since
        // it uses both.
        initUnSupportFileBottom();
        if(curBase != null){
            // For files where checkPreviewMiGu holds, the tip is emptied and the button is handled
            // by this activity's click listener. For documents, the tip depends on whether TBS can
            // be used, and the button text changes only when it can. Other files keep the layout
            // defaults.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
                llul.setTips("");
                btnOpenByOtherApp.setText(R.string.open_this_by_migu);
                btnOpenByOtherApp.setOnClickListener(this);
            }else if(CloudFileOpenUtils.checkPreviewDoc(curBase)){
                if (TbsUtils.getInstance().canUseTbs()){
                    llul.setTips(getString(R.string.doc_preview_tips));
                    btnOpenByOtherApp.setText(R.string.open_this_by_tbs);
                }else{
                    llul.setTips(getString(R.string.doc_no_support_open_android_5_1));
                }
            }
        }
        
        tbsFileReaderView = (TbsFileReaderView) findViewById(R.id.tbsv_reader);
        tbsFileReaderView.setVisibility(View.VISIBLE);
        tbsFileReaderView.setOnTbsClickListener(new TbsFileReaderView.OnTbsClickListener() {
            @Override
            public void onClick() {
                // Cancel followed by start restarts the countdown from its full length, so each
                // tap pushes back the timer's finish.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer.start();
                }

                if(llTitle != null){
                    if(llTitle.getVisibility() == View.VISIBLE){
                        llTitle.setVisibility(View.GONE);
                    }else{
                        llTitle.setVisibility(View.VISIBLE);
                    }
                    // The document's operations come and go with the title, except for entry 1,
                    // which never shows them.
                    if (entryFrom != 1) {
                        bottomSecondBar.setVisibility(llTitle.getVisibility());
                    }
                }
            }

            @Override
            public void onTbsFinish() {
                LogUtil.i("ImageBrowserActivity", "onTbsFinish");
                // The timer is started once the reader reports it has finished.
                if(countDownTimer != null){
                    countDownTimer.start();
                }
            }
        });


        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());



        if (entryFrom == 1) {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.emlwebview);

    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();

        // JavaScript stays off, and on API 15 and above file URLs cannot reach other file or
        // remote content.
        settings.setJavaScriptEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());// 打开缓存
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= 15) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }


    }

    private void initWebViewClient() {
        WebView targetWebView = webView;
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link loads in this same WebView; returning true keeps the system from
                // handling it anywhere else. This overload is only called on API 24 and above.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        };
        // targetWebView is declared as WebView, so a non-null view always gets its client through
        // the instrumentation helper.
        if (!(targetWebView instanceof WebView)) {
            targetWebView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(targetWebView, webViewClient);
        }
    }

    /**
     * Preview size limit in bytes. The default is 10 * 1024 * 1024 = 10485760, and the
     * "common.previewFileSize" setting overrides it. A setting that fails to parse leaves the
     * default, because maxSize is only reassigned after parseLong succeeds. The bound is
     * inclusive: under the default, 10485760 bytes passes and 10485761 does not.
     */
    private boolean isAllowSize(CloudFileInfoModel infoModel) {
        long maxSize = 10 * 1024 * 1024;
        try {
            String maxSizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(maxSize));
            maxSize = Long.parseLong(maxSizeStr);
        } catch (Exception e) {
        }
        return infoModel.getSize() <= maxSize;
    }
    
    /**
     * Shows the result tip briefly. On success it marks the file collected with flag 1, turns the
     * first menu item into "cancel collect", updates the bottom bar icon and asks the personal
     * cloud list to refresh. The first menu item is taken to be the collect entry.
     */
    private void isCollectSuccess(boolean success) {
        if (success) {
            // 收藏成功
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.collect_success_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
            if (null != curBase) {
                curBase.setCollectionFlag(1);
            }
            if (null != moreMenuItems) {
                moreMenuItems.get(0).setLabel(getResources().getString(R.string.file_cacel_collect));
                moreMenuItems.get(0).setId(R.string.file_cacel_collect);
            }
            if(null != bottomSecondBar) {
                bottomSecondBar.updateItem(CollectOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
            }
            // 发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            // 收藏失败
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.collect_fail_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
        }

    }

    /**
     * This mirrors isCollectSuccess. On success the flag goes to 0 and the first menu item goes
     * back to "collect".
     */
    private void isCancelCollectSuccess(boolean success) {
        if (success) {
            // 取消收藏成功
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.cancel_collect_success_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
            if (null != curBase) {
                curBase.setCollectionFlag(0);
            }
            if(null != moreMenuItems) {
                moreMenuItems.get(0).setLabel(getResources().getString(R.string.file_collect));
                moreMenuItems.get(0).setId(R.string.file_collect);
            }
            if(null != bottomSecondBar) {
                bottomSecondBar.updateItem(CollectOperationPre.getItemImageType(ImageBrowserActivity.this, curBase));
            }
            // 发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_personal_cloud_refresh"));
        } else {
            // 取消收藏失败
            MCloudProgressDialog progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.cancel_collect_fail_tip));
            if (progressDialog != null) {
                closeDialog(progressDialog);
            }
        }

    }

    /**
     * Returns the selection number of the entry whose file ID matches the current file, or -1 when
     * none matches. Needs selectedFileList and curBase set.
     */
    private int isCurSelectedNum(){
        for (AlbumSelectedEntity entity : selectedFileList) {
            if(entity.getFileID().equals(curBase.getFileID())){
                return entity.getSelectedNum();
            }
        }
        return -1;
    }


    private boolean isDowned(@Nullable CloudFileInfoModel fileInfoModel) {
        return DownloadOperationPre.isDowned(this, fileInfoModel);
    }

    private boolean isDownloading(CloudFileInfoModel fileInfoModel) {
        int state = FileCheckUtil.getDownloadState(fileInfoModel, this);
        // Only states 3 and 4 count as in progress, and every other state returns false.
        return state == 4 || state == 3;
    }

    private boolean isHeic() {
        // Only a downloaded HEIC file is rejected, and one not yet downloaded returns false.
        if (isDowned(curBase) && isHeicFormat(curBase.getName(), false)) {
            showNotSupport(curBase.getFileID());
            return true;
        }
        return false;
    }

    /**
     * Returns true for a null model, an empty temp path, a missing file or a size mismatch. A
     * 1,000-byte partial file against a size of 2,048 counts as not cached.
     */
    private boolean isNoCached(@Nullable CloudFileInfoModel fileInfoModel) {
        if (fileInfoModel == null) return true;
        if (TextUtils.isEmpty(fileInfoModel.getTempDownloadPath()))
            return true;
        File file = new File(fileInfoModel.getTempDownloadPath());
        LogUtil.d("ImageBrowserActivity", "file length: " + file.length() + " size: " + fileInfoModel.getSize());
        if (!file.exists() || file.length() != fileInfoModel.getSize())
            return true;
        return false;
    }

    private boolean isProcessShowing() {
        return llPb.getVisibility() == View.VISIBLE;
    }

    private boolean isNoNetVisiable() {
        return llNoNetwork != null && llNoNetwork.getVisibility() == View.VISIBLE;
    }

    private boolean isRecShare() {
        // Any one of the three checks is enough.
        return checkCurOffRecShare() || checkCurRecShare() || curBase.isRecShare();
    }

    /**
     * Photo previews are the only type that returns false.
     */
    private boolean isNotReceiveMsgType() {
        return previewType == PreviewType.file ||
            previewType == PreviewType.eml;
    }

    private boolean isSafe(CloudFileInfoModel curFile){
        // Any safe state except 2 returns true.
        return curFile.getSafeState() != 2;
    }

    private boolean isShareToOther(CloudFileInfoModel cur) {
        // Share types 2 and 3 both count, and others return false.
        return cur.getShareType() == 3 || cur.getShareType() == 2;
    }
    /**
	 * 更多的窗口
	 */
    private List<MenuPopWindowBean> moreMenuItems;

    private void moveClick() {
        if (bottomItemType == 1) {
            ArrayList<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(curBase);
            StartSafeBoxHelper.startSafeBoxSelectMoveCatalogActivity(ImageBrowserActivity.this, 11, fileInfoListTemp);
            return;
        }

        // Type 1 went to the safe box above. Types 2 and 4 take the group-share path with rights
        // checks, and every other type goes through the bottom bar helper.
        if (bottomItemType != 2 && bottomItemType != 4) {
            // copyTempFile is set and setIdPath runs before the parameter is built from it.
            copyTempFile = curBase;
            setIdPath();
            ArrayList<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(copyTempFile);
            BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(fileInfoListTemp).build();
            bottomBarHelper.clickItem(ItemType.MOVE, bottomBarParameter);
        } else {
            List<CloudFileInfoModel> fileInfoListTemp = new ArrayList<>();
            fileInfoListTemp.add(curBase);
            // Without a rights helper the click does nothing.
            if (rightsUtil != null){
                if (rightsUtil.isMoveAble(fileInfoListTemp)){
                    // Role 2 may move only files it created, so it has to confirm first. Other
                    // roles with move rights go straight to the folder picker.
                    if (rightsUtil.getRole() == 2 && !rightsUtil.isListSelfCreated(fileInfoListTemp)){
                        CommonDialogUtil.showGroupShareListOprationDialog(ImageBrowserActivity.this, "分享者仅支持移动自己上传的文件，确定移动？", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                isMove = true;
                                SelectDirectoryActivity.launchForResult(ImageBrowserActivity.this,
                                        SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, getGroup(),
                                        getCurCatalog(curBase),
                                        1);
                            }
                        });
                    }else {
                        isMove = true;
                        SelectDirectoryActivity.launchForResult(ImageBrowserActivity.this,
                                SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, getGroup(),
                                getCurCatalog(curBase),
                                1);
                    }
                }else {
                    if (rightsUtil.getRole() == 2){
                        if (fileInfoListTemp.size() > 1){
                            CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny2), "移动"));
                        }else {
                            CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "移动"));
                        }
                    }
                }
            }
        }

    }

    private void moveSuccess(Message msg) {
        Object obj = msg.obj;
        // Only the file-manager OptionDataBean is handled, and any other msg.obj is ignored. Its
        // content IDs are sent again as a delete so search results drop the moved files.
        if (obj instanceof com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean) {
            com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean dataBean =
                    (com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean) obj;
            Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
            intent.putExtra("data",
                    new OptionDataBean(OptionDataBean.TYPE_DELETE,
                            null,
                            Arrays.asList(dataBean.getContentIds())));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void moveToOtherAlbum(List<CloudFileInfoModel> mediaSelected) {
        // An empty selection only shows a hint and starts nothing.
        if (mediaSelected.size() == 0) {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
            return;
        }
        LogUtil.i("ImageBrowserActivity", "running movePhotos()............");
        // 跳转到“移动到相册页面”
        Intent intent = new Intent(this, MigratePhotosActivity.class);
        // Only the album tag and the photo count are passed, not the files.
        intent.putExtra("key_tag_id", albumTagId);
        intent.putExtra("key_photo_count", mediaSelected.size());
        startActivityForResult(intent, 1353);
        overridePendingTransition(R.anim.activity_switch_in_bottom, R.anim.activity_switch_bottom_no_anim);
    }

    private void needDownLoad() {
        if (isNeedDown) {
            if (curBase == null) return;
            // Eml files are never downloaded here and only show the unsupported view.
            if (CloudFileOpenUtils.checkPreviewEml(curBase.getName())) {
                initUnSupportViewSecond();
                return;
            }

            // When offline, the user gets a toast and the unsupported view instead of a download.
            if (!NetworkUtil.checkNetworkV2(this.getApplicationContext())) {
                ToastUtil.showDefaultToast(this, getString(R.string.cloud_home_page_net_error));
                initUnSupportViewSecond();
            } else {
                // On mobile data, files over the allowed size are not downloaded automatically.
                if (NetworkUtil.isMobileNet(this) && !isAllowSize(curBase)) {
                    initUnSupportViewSecond();
                } else {
                    downloadSlience();
                }
            }
        } else {
            // This branch needs curBase set, since only the download branch checks it.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
                openFileByMiGuReader();
            } else {
                openFileByTbsReader();
            }
        }

    }

    private void onRenameCompleted(boolean isSuccess, CloudFileInfoModel model) {
        // The dialog is closed on both outcomes, and the rename broadcast is sent when a model is
        // given. The broadcast carries the file ID and the model's name.
        setDialogProcessing(renameDialog, false);
        dismissDialog(renameDialog);
        if (model == null) {
            return;
        }
        List<String> contentIds = new ArrayList<>();
        contentIds.add(model.getFileID());
        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
        intent.putExtra("data",
                new OptionDataBean(OptionDataBean.TYPE_RENAME,
                        null,
                        contentIds,
                        model.getName()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void openCatalog() {
        if (StringUtils.isEmpty(curBase.getParentCatalogID())) {
            return;
        }

        // When the parent catalog ID contains this marker, only its last 20 characters are kept,
        // so a 40-character ID keeps characters 20 to 39. Otherwise the ID is used as is. The same
        // rule picks the file ID in each branch below.
        String space = curBase.getParentCatalogID().contains("00019700101000000001") ?
                curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID();
        space = TransferUtils.buildSpace(ImageBrowserActivity.this, space, curBase.getIdPath());
        LogUtil.i("ImageBrowserActivity", "space = " + space);

        // Entry 7 opens the safe box, entries 6 and 8 open the group pages, and every other entry
        // opens the file manager.
        if (7 == entryFrom) {
            CloudFileInfoModel dir = new CloudFileInfoModel();
            dir.setParentCatalogID(space);
            dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                    curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
            // The name is the last "/" segment of the full path, so "a/b/c" gives "c". Split drops
            // trailing empty strings, so "a/b/" gives "b". A null full path fails here.
            dir.setName(curBase.getFullPathName().split("/")[curBase.getFullPathName().split("/").length - 1]);
            Intent intent = new Intent(this, SafeBoxMainActivity.class);
            intent.putExtra("safe_box_upload_path_click", dir);
            startActivity(intent);
        } else if (8 == entryFrom || 6 == entryFrom) {
            String uploadPath = curBase.getFullPathName();
            boolean isMcloud = true;
            // A full path that contains "/" opens the group folder. An empty path, or one without
            // a slash, opens the group detail page instead.
            if (!TextUtils.isEmpty(uploadPath) && uploadPath.contains("/")) {
                LogUtil.i("ImageBrowserActivity", "uploadPath = " + StringUtil.suffixBefore(uploadPath));
                isMcloud = false;
            }

            String mGroupList = Preferences.getInstance(ImageBrowserActivity.this)
                    .getGroupList();
            Gson gson = new Gson();
            List<Group> groupList = null;
            // An empty stored list leaves groupList null, so group stays null and the lost-group
            // page opens.
            if (!TextUtils.isEmpty(mGroupList)) {
                groupList = gson.fromJson(mGroupList, new TypeToken<List<Group>>() {
                }.getType());
            }
            //去相应的页面
            Group group = null;
            if (null != groupList && groupList.size() > 0) {
                // There is no break, so if several groups share the ID the last one wins. Entries
                // with an empty ID are skipped, and with curBase null every entry is skipped,
                // leaving group null.
                for (Group bean : groupList) {
                    if (TextUtils.isEmpty(bean.groupID) || curBase == null) continue;
                    if (bean.groupID.equals(groupId)) {
                        group = bean;
                    }
                }
            }
            // 路径中含有目录时打开对应的群文件目录，否则打开群详情
            if (!isMcloud) {
                CloudFileInfoModel dir = new CloudFileInfoModel();
                dir.setFullIdPath(space);
                dir.setFullPathName(curBase.getFullPathName());
                dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                        curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
                dir.setName(StringUtil.suffix(curBase.getFullPathName()));
                dir.setParentCatalogID(space);
                dir.setLocalPath(curBase.getLocalPath());
                if (group != null) {
                    GroupFileBrowserActivity.launch(this, 3, group, dir);
                } else {
                    GroupLoseActivity.start(this);
                }
            } else {
                if (group != null) {
                    GroupShareDetailActivity.launch(this, group, 11);
                } else {
                    GroupLoseActivity.start(this);
                }
            }
        } else {
            CloudFileInfoModel dir = new CloudFileInfoModel();
            dir.setParentCatalogID(space);
            dir.setFileID(curBase.getParentCatalogID().contains("00019700101000000001") ?
                    curBase.getParentCatalogID().substring(curBase.getParentCatalogID().length() - 20) : curBase.getParentCatalogID());
            dir.setFromUploadPath(false);
            dir.setName(curBase.getFullPathName().split("/")[curBase.getFullPathName().split("/").length - 1]);
            Intent intent = new Intent(this, AllFileManagerActivity.class);
            intent.putExtra("intent_bean", dir);
            intent.putExtra("intent_is_show_upload_menu", false);
            startActivity(intent);
        }

    }
    private void openClick() {

        if (curBase != null) {
            // A download is needed only when the file is not downloaded and has no complete temp
            // copy. With curBase null, isNeedDown keeps its previous value.
            isNeedDown = !isDowned(curBase);
            if (isNeedDown)
                isNeedDown = isNoCached(curBase);
        }

        if (isNeedDown) {
            if (!NetworkUtil.checkNetworkV2(this)) {
                showMsg(R.string.transfer_offline_no_operate);
                return;
            }
            // Both open methods reset isOpenClick to false.
            isOpenClick = true;

            // Files MiGu can read download silently, and others go through the normal download.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase))
                downloadSlience();
            else
                downClick();


        } else {
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase))
                openFileByMiGuReader();
            else
                openFileByTbsReader();

        }
    }
    private void openFileByMiGuReader() {
        // The open event is recorded before the null check, so it is logged even with no current
        // file.
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open")
                .finishSimple(this, true);
        if (null != curBase) {
            isOpenClick = false;
            String localPath = curBase.getDownloadPath(true);
            // The path falls back from the download path to the local path, then to the upload
            // path. Each one counts only if the file exists with the expected size, and with none
            // the path is empty.
            if (!StringUtils.isNotEmpty(localPath) || !FileUtil.isFileExist(localPath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    localPath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    localPath = curBase.getUploadPath();
                } else {
                    localPath = "";
                }
            }
            MiGuReader.openBook(this, localPath, entryFrom);
        }
    }

    private void openFileByTbsReader() {
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open")
                .finishSimple(this, true);
        if (null != curBase) {
            isOpenClick = false;
            String localPath = curBase.getDownloadPath(true);
            if (!StringUtils.isNotEmpty(localPath) || !FileUtil.isFileExist(localPath, curBase.getSize())) {
                if (StringUtils.isNotEmpty(curBase.getLocalPath()) && FileUtil.isFileExist(curBase.getLocalPath(), curBase.getSize())) {
                    localPath = curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty(curBase.getUploadPath()) && FileUtil.isFileExist(curBase.getUploadPath(), curBase.getSize())) {
                    localPath = curBase.getUploadPath();
                } else {
                    localPath = "";
                }
            }
            // When the built-in viewer cannot show the file, the other-app button is wired up and
            // external tools are offered.
            boolean localReaderFlag = tbsFileReaderView.displayFile(new File(localPath));
            if(localReaderFlag){
                return;
            }else {
                Button bt = (Button) findViewById(R.id.bt_otherApp_button);
                bt.setOnClickListener(this);
                openWithTools(localPath, curBase);
            }
        }

    }
    private PreviewEmlLogic previewEmlLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private ILoginLogic mLoginLogic;
    private MCloudProgressDialog meituDownloadDialog;
    private boolean isUseByMeitu;
    private IStoreLogic mStoreLogic;
    private Bitmap defaultBitmap,failBitmp;
    private String emlDatas;




    /**
     * Opens the beautify screen directly when a local copy exists. Otherwise it downloads the
     * original first through the ORIG_PIC bottom bar action.
     */
    private void openMeitu() {
        //埋点
        recodeMeituOpen();
        // An empty download path falls back to the temp big-image directory plus the file name.
        // Two files with the same name therefore resolve to the same path.
        String initFilePath = this.curBase.getDownloadPath(false);
        String mBigPath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + this.curBase.getName();
        if (TextUtils.isEmpty(initFilePath)) {
            initFilePath = mBigPath;
        }

        File orgFile = new File(initFilePath);
        if (orgFile.exists()) {
            getPicList();
            CloudFileInfoModeUtils modeUtils = new CloudFileInfoModeUtils();
            com.chinamobile.mtkit.pic.model.CloudFileInfoModel modeInfoModel = modeUtils.toConversion(this.curBase);
            MtuSelectActivity.start(this, this.curBase.getBigThumbnailURL(), initFilePath, modeInfoModel);
        } else {
            // Kept in a field so onError can dismiss it. When all checks pass, the dialog is left
            // showing.
            meituDownloadDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
            CheckRecSafeFile checkRecSafeFile = new CheckRecSafeFile(this.curBase, R.string.unsafe_download_warning);
            CheckSDCardExist checkSDCardExist = new CheckSDCardExist();
            CheckNetwork checkNetwork = new CheckNetwork();
            CheckManager.with(this).addCheck(checkRecSafeFile).addCheck(checkSDCardExist).addCheck(checkNetwork)
                    .startCheck(new OnCheckListener() {
                        @Override
                        protected void onAllPass() {
                            // Set only after every check has passed, never when a check fails.
                            isUseByMeitu = true;
                            BottomBarParameter.PageType pageType;
                            // The mapping is entryFrom 6 or 8 to groupShare, 7 to safebox and
                            // anything else to cloud. It is duplicated in previewOrigImgClick, so
                            // change both together. For group share the group id and catalog path
                            // are written onto the file itself.
                            if (6 == entryFrom || 8 == entryFrom) {
                                pageType = BottomBarParameter.PageType.groupShare;
                                curBase.setGroupId(groupId);
                                curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
                            } else if (7 == entryFrom) {
                                pageType = BottomBarParameter.PageType.safebox;
                            } else {
                                pageType = BottomBarParameter.PageType.cloud;
                            }
                            List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
                            cloudFiles.add(curBase);
                            // bottomBarParamBuilder is a shared field, so every build reuses the
                            // same builder with the values set here.
                            BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withIStoreLogic(mStoreLogic).withPageType(pageType)
                                    .withBases(cloudFiles).build();
                            bottomBarHelper.clickItem(ItemType.ORIG_PIC, bottomBarParameter);
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            LogUtil.i("ImageBrowserActivity", "errorMsg:" + errorMsg);
                            if (meituDownloadDialog != null) {
                                meituDownloadDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * isNeedDown ends true only when the file is neither downloaded nor cached. If curBase is
     * null, the previous value of isNeedDown is used unchanged.
     */
    private void openOthersClick() {
        if (this.curBase != null) {
            isNeedDown = !isDowned(this.curBase);
            if (isNeedDown) {
                isNeedDown = isNoCached(this.curBase);
            }

        }
        if (isNeedDown) {
            // When offline it shows a message and returns before isOthersClick is set or a
            // download starts.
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
     * entryFrom 10 only shows the top and bottom bars.
     */
    private void otherAppsOpen() {
        if (entryFrom == 10) {
            showTopAndBottom(true);
            return;
        }
        if (this.curBase != null) {
            isOthersClick = false;
            String downloadPath = this.curBase.getDownloadPath(true);
            // Candidate paths are tried in order: download path, local path, upload path. Each
            // must exist with the file's size. If none qualifies, an empty string is passed to
            // openWithTools.
            if (!StringUtils.isNotEmpty(downloadPath) || !FileUtil.isFileExist(downloadPath, this.curBase.getSize())) {
                if (StringUtils.isNotEmpty(this.curBase.getLocalPath()) && FileUtil.isFileExist(this.curBase.getLocalPath(), this.curBase.getSize())) {
                    downloadPath = this.curBase.getLocalPath();
                } else if (StringUtils.isNotEmpty((this.curBase.getUploadPath())) && FileUtil.isFileExist(this.curBase.getUploadPath(), this.curBase.getSize())) {
                    downloadPath = this.curBase.getUploadPath();
                } else {
                    downloadPath = "";
                }
            }
            Button otherAppsOpenButton = findViewById(R.id.bt_otherApp_button);
            otherAppsOpenButton.setOnClickListener(this);
            openWithTools(downloadPath, this.curBase);
        }

    }

    /**
     * Shows the beautify notice once per phone number, keyed as phoneNumber + "BEAUTIFY_SHOW". The
     * flag is stored before the dialog appears. Dismissing the dialog by touching outside
     * therefore suppresses it for good without opening Meitu.
     */
    private void preOpenMeitu() {
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(this);
        String phoneNumber = ConfigUtil.getPhoneNumber(this);
        Log.d("ImageBrowserActivity", "phoneNum:" + phoneNumber);
        if (!sharedPreferenceUtil.getBoolean(phoneNumber + "BEAUTIFY_SHOW")) {
            sharedPreferenceUtil.putBoolean(phoneNumber + "BEAUTIFY_SHOW", true);
            CustomConfirmDialog dialog = new CustomConfirmDialog(ImageBrowserActivity.this, R.style.FasdkCustomDialog);
            dialog.setOnPositiveListener((v) -> {
                RecordPackageUtils.getInstance().get("Android.beautiful.know").finishSimple(ImageBrowserActivity.this, true);
                dialog.dismiss();
                openMeitu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.setConfirm("知道了");
            dialog.setMsg("图片美化能力由美图秀秀提供");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // These views are looked up after show() and null-checked. Only the positive button
            // stays visible, and it is the only path to openMeitu from this dialog.
            TextView negativeTv = dialog.findViewById(R.id.callback_dialog_tv_negate);
            View line = dialog.findViewById(R.id.callback_dialog_tv_dividers);
            if (negativeTv != null) {
                negativeTv.setVisibility(View.GONE);
            }
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            TextView yesTv = dialog.findViewById(R.id.callback_dialog_tv_positive);
            if (yesTv != null) {
                yesTv.setTextColor(Color.parseColor("#0065F2"));
                yesTv.getPaint().setFakeBoldText(true);
            }
        } else {
            openMeitu();
        }
    }


    /**
     * Returns false when emlDatas is empty, so the caller can try another preview mode. A missing
     * fileType defaults to "eml".
     */
    private boolean previewEml() {
        if (!TextUtils.isEmpty(this.emlDatas)) {
            findViewById(R.id.ll_back).setOnClickListener(this);
            TextView titleBackTv = findViewById(R.id.tv_back);
            titleBackTv.setTextColor(getResources().getColor(R.color.regular_blue));
            llTitle = findViewById(R.id.menu_bar);
            setStatusBarColor();
            setTitle();
            llPb = findViewById(R.id.fl_pb);
            tvPbText = findViewById(R.id.tv_pb_text);
            tvPbText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.fileType)) {
                this.fileType = "eml";
            }
            previewEmlLogic = new PreviewEmlLogic(mLoginLogic, ImageBrowserActivity.this, curBase, new PreviewEmlLogic.ResultCallback() {
                @Override
                public void onSucceed(String str) {
                    emlDatas = str;
                    // onSucceed may arrive off the main thread, so all WebView setup is posted to
                    // the UI thread.
                    runOnUiThread(() -> {
                        initWebView();
                        initWebSettings();
                        initWebViewClient();
                        initEmlView();
                        previewType = PreviewType.eml;
                        webView.setVisibility(View.VISIBLE);
                        // "" + emlDatas turns a null result into the text "null" rather than
                        // throwing.
                        webView.loadDataWithBaseURL(null, "" + emlDatas, "text/html", "utf-8", null);
                        tvPbText.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onFail() {
                    // Both failure paths end in onNetError, which hides the progress views and
                    // falls back to previewOtherFile.
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, "该文件暂时无法预览，请稍后重试");
                    onNetError();
                }

                @Override
                public void onFetchDownloadUrlFail() {
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, "该文件暂时无法预览，请稍后重试");
                    onNetError();
                }

                @Override
                public void onNetError() {
                    runOnUiThread(() -> {
                        // The views are looked up again here rather than relying on the fields set
                        // earlier.
                        llPb = findViewById(R.id.fl_pb);
                        tvPbText = findViewById(R.id.tv_pb_text);
                        llPb.setVisibility(View.GONE);
                        tvPbText.setVisibility(View.GONE);
                        previewOtherFile();

                    });
                }
            });
            previewEmlLogic.startLoad();
            return true;
        }
        return false;
    }

    /**
     * Only handles the file when the MiGu check passes and fileType is non-empty. Otherwise it
     * returns false.
     */
    private boolean previewMiGuFile() {
        boolean isPreviewFile = CloudFileOpenUtils.checkPreviewMiGu(this.curBase);
        if (isPreviewFile && !TextUtils.isEmpty(this.fileType)) {
            previewType = PreviewType.file;
            initUnSupportViewFirst();
            setTitle();
            initUnSupportViewSecond();
            return true;
        }
        return false;
    }

    /**
     * Returns without a message when cloudFile is null or is HEIC. The checks run in this order:
     * safe file, original picture, SD card, then network. Any failure goes to onError and the
     * download never starts.
     */
    private void previewOrigImgClick(CloudFileInfoModel cloudFile) {
        if (cloudFile == null) {
            return;
        }
        if (isHeicFormat(cloudFile.getName(), true)) {
            return;
        }
        hideError(cloudFile.getFileID());
        CheckRecSafeFile checkRecSafeFile = new CheckRecSafeFile(cloudFile, R.string.unsafe_download_warning);
        CheckOriginalPic checkOriginalPic = new CheckOriginalPic(cloudFile);
        CheckSDCardExist checkSDCardExist = new CheckSDCardExist();
        CheckNetwork checkNetwork = new CheckNetwork();
        CheckManager.with(this).addCheck(checkRecSafeFile).addCheck(checkOriginalPic).addCheck(checkSDCardExist).addCheck(checkNetwork)
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        // This check runs only after every check has passed. A file id already in
                        // origDownSate gets a toast and nothing is downloaded.
                        if (origDownSate.containsKey(cloudFile.getFileID())) {
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.image_already_orig_tip);
                            return;
                        }
                        BottomBarParameter.PageType pageType;
                        if (6 == entryFrom || 8 == entryFrom) {
                            pageType = BottomBarParameter.PageType.groupShare;
                            cloudFile.setGroupId(groupId);
                            cloudFile.setFullParentCatalogPath(groupFileCatalogIdPath);
                        } else if (7 == entryFrom) {
                            pageType = BottomBarParameter.PageType.safebox;
                        } else {
                            pageType = BottomBarParameter.PageType.cloud;
                        }
                        List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
                        cloudFiles.add(cloudFile);
                        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withIStoreLogic(mStoreLogic).withPageType(pageType)
                                .withBases(cloudFiles).build();
                        // Seeds state 4 and progress 0 only when the id is absent, so a state
                        // already recorded for this file is kept.
                        if (!downloadStateMap.containsKey(cloudFile.getFileID())) {
                            downloadStateMap.put(cloudFile.getFileID(), 4);
                        }
                        if (!downProcessMap.containsKey(cloudFile.getFileID())) {
                            downProcessMap.put(cloudFile.getFileID(), 0);
                        }
                        // The button and paging stay locked while the original downloads. onError
                        // re-enables only the button.
                        mCheckOriginalPicTv.setEnabled(false);
                        viewPager.setCanSwipe(false);
                        bottomBarHelper.clickItem(ItemType.ORIG_PIC, bottomBarParameter);

                    }

                    @Override
                    protected void onError(String errorMsg) {
                        hideProcess();
                        mCheckOriginalPicTv.setEnabled(true);
                    }
                });

    }



    /**
     * While the download progress bar is visible, it only refreshes the title and reports handled,
     * so a running download is not started again.
     */
    private boolean previewOtherFile() {
        if (fileDownloadProcess != null && fileDownloadProcess.getVisibility() == View.VISIBLE) {
            setTitle();
            return true;
        }
        // Returns false when fileType is empty. A file that is neither downloaded nor cached goes
        // to needDownLoad. Otherwise it opens in the MiGu reader when that check passes, else in
        // the TBS reader.
        if (!TextUtils.isEmpty(this.fileType)) {
            previewType = PreviewType.file;
            initUnSupportViewFirst();
            setTitle();
            if (this.curBase != null) {
                isNeedDown = !isDowned(this.curBase);
                if (isNeedDown) {
                    isNeedDown = isNoCached(this.curBase);
                }
            }
            if (isNeedDown) {
                needDownLoad();
            } else {
                initUnSupportViewSecond();
                if (CloudFileOpenUtils.checkPreviewMiGu(this.curBase)) {
                    openFileByMiGuReader();
                } else {
                    openFileByTbsReader();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null fileList finishes the activity. finish() does not return early, so the bitmaps below
     * are still decoded.
     */
    private void previewPhoto() {
        this.previewType = PreviewType.photo;
        if (fileList == null) {
            finish();
        } else {
            // Clears the passed-value slots before building the pager.
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("image_list");
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("image_bean");
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("payinfo");
            initImageBrowserView();
            setVm();
            initFileLocalAndNetPath();
            setTitle();
            setSelectIv();
            setMeituSelectImgCheckbox();
        }
        // Both bitmaps decode the same drawable.
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.blank_img_default);
        failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.blank_img_default);
    }



    /**
     * Shows the progress dialog at 0 before deleting. When aiClusterClass is set, the file is
     * deleted from that AI class instead of from the cloud.
     */
    private void realDelete() {
        showFileProgressDialog(0);
        if (aiClusterClass != null) {
            realDeleteAi();
        } else {
            realDeleteCloud();
        }
    }

    private void realDeleteAi() {
        List<CloudFileInfoModel> files = new ArrayList<>();
        files.add(curBase);
        new AIOperationLogic().deleteAIFile(this, getUserNumber(), aiClusterClass.classID, files, new DeleteAIFileCallback() {
            @Override
            public void onDeleteSuccess(List<CloudFileInfoModel> cloudFileInfoModelList) {
                // msg.obj stays null when the returned list is null or empty. deleteSuccess must
                // handle that case.
                Message msg = new Message();
                if (cloudFileInfoModelList != null && cloudFileInfoModelList.size() > 0) {
                    msg.obj = cloudFileInfoModelList.get(0);
                }
                runOnUiThread(() -> deleteSuccess(msg));
            }

            @Override
            public void onError() {
                // Unlike success, the failure callbacks call deleteFail directly on whatever
                // thread the callback runs on.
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
     * Only entryFrom 0, 5, 12 and 13 record a beautify event. Other values record nothing.
     */
    private void recodeMeituOpen() {
        switch (entryFrom) {
            case 0:
                RecordPackageUtils.getInstance().get("Android.Personal.details.beautiful").finishSimple(this, true);
                break;
            case 5:
                RecordPackageUtils.getInstance().get("Android.Myphoto.details.beautiful").finishSimple(this, true);
                break;
            case 12:
                RecordPackageUtils.getInstance().get("Android.timeline.details.beautiful").finishSimple(this, true);
                break;
            case 13:
                RecordPackageUtils.getInstance().get("Android.dynamic.details.beautiful").finishSimple(this, true);
                break;
        }
    }
    AccountInfo userAccountInfo;
    /**
     * 分享群的封装类
     */
    private GroupContentNetHelper groupContentNetHelper;
    /**
     * 父布局的相对路径
     */
    private String parentPath;
    private String outLinkId;
    private String fromAddress;
    private String newCatalogID;


    /**
     * Records one analytics event per bottom-bar action; the key names the action and the Type is
     * taken from where the browser was opened (entryFrom).
     */
    private void recordPackage(ItemType decriptor) {
        String key = "";
        int[] showType = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        switch (decriptor) {
            case DOWNLOAD:
                showType = new int[]{12, 5, 7, 4, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.DownloadBtn.Click";
                break;
            case MOVE:
                showType = new int[]{12, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.MoveBtn.Click";
                break;
            case DELETE:
                showType = new int[]{12, 5, 7, 8, 6, 11, 13, 0};
                key = "Android.Picture.DetailPage.DeleteBtn.Click";
                break;
            case MOVE_TO_ALBUM:
                showType = new int[]{};
                key = "Android.Picture.DetailPage.MorePhotonBtn.Click";
                break;
            case SHARE:
                showType = new int[]{12, 5, 13, 0};
                key = "Android.Picture.DetailPage.ShareBtn.Click";
                break;
            case ORIG_PIC:
                showType = new int[]{12, 5, 7, 4, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.ArtworkBtn.Click";
                break;
            case RENAME:
                showType = new int[]{12, 5, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.RechristenBtn.Click";
                break;
            case DETAIL_INFO:
                showType = new int[]{12, 5, 7, 8, 6, 11, 13, 0};
                key = "Android.Picture.DetailPage.InformationBtn.Click";
                break;
            case SAFE_BOX_MOVE_OUT:
                showType = new int[]{};
                key = "Android.Safe.Picture.DetailPage.ShiftSafeBtn.Click";
                break;
            case REPORT:
                key = "Android.Share.Picture.DetailPage.ReportBtn.Click";
                break;
            case MORE:
                showType = new int[]{12, 5, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.MoreBtn.Click";
                break;
            case SAFE_BOX_MOVE_IN:
                showType = new int[]{12, 5, 13, 0};
                key = "Android.Picture.DetailPage.ImgSafeBtn.Click";
                break;
            case OPEN_CATALOG:
                showType = new int[]{12, 5, 0,13};
                key = "Android.Picture.DetailPage.FolderBtn.Click";
                break;
        }
        // An ItemType with no case leaves key empty, so nothing is recorded.
        if (!StringUtils.isEmpty(key)) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get(key);
            // Album-cluster or fromAddress entries always report "Type: 1", before the per-source
            // table is consulted.
            if(aiClusterClass != null || !StringUtils.isEmpty(fromAddress)){
                recordPackage.builder().setDefault(this).setOther("Type: " + 1);
                recordPackage.finish(true);
                return;
            }
            // MOVE_TO_ALBUM and SAFE_BOX_MOVE_OUT carry an empty table and are recorded without
            // any Type field.
            if (showType.length == 0) {
                RecordPackageUtils.getInstance().get(key).finishSimple(this, true);
                return;
            }
            // maps each entry source to its reported type number
            HashMap<Integer,Integer> showNum=new HashMap<>(25);
            for (int i = 0; i < showType.length; i++) {
                // Position i in showType reports Type i+2, so for DOWNLOAD an entryFrom of 12
                // reports "Type: 2", 5 reports "Type: 3" and 0 (last of eight) reports "Type: 9";
                // REPORT keeps the default 0..14 array, so entryFrom 0 gives Type 2 and 14 gives
                // Type 16.
                showNum.put(showType[i],i+2);
            }
            recordPackage.builder().setDefault(this).setOther("Type: " + showNum.get(entryFrom));
            recordPackage.finish(true);
        }
    }

    private void recordShareImage(String appKey, CloudFileInfoModel imageInfo) {
        // Only recommended-share images are recorded, and never while in public-share mode; the
        // sharer goes into the event.
        if(!imageInfo.isRecShare() || FileConstants.Pub.isPublicShare){
          return;
        }
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(appKey);
        recordPackage.builder().setDefault(this).setOther("Sharer:" + imageInfo.getSharer());
        recordPackage.finish(true);
    }

    /**
     * A pending newCatalogID is applied once to the current item and then cleared, so a later
     * refresh does not reapply it.
     */
    private void refreshList(boolean isImmediate) {
        if(!StringUtils.isEmpty(newCatalogID)){
            if(null != curBase) {
                curBase.setParentCatalogID(newCatalogID);
                curBase.setFullParentCatalogPath(newCatalogID);
            }
            // currentItem must be a valid index into fileList whenever the list is non-empty.
            if(null != fileList && fileList.size() > 0 && null != fileList.get(currentItem)) {
                fileList.get(currentItem).setParentCatalogID(newCatalogID);
            }
            newCatalogID = null;
        }

        if (isImmediate ) {
            // An immediate refresh only goes on to remove the item for a batch cloud move-remove;
            // otherwise it stops after the catalog update.
            if(!isBatchCloudMoveRemove) {
                return;
            }
        }
        // Only entryFrom 0 removes the current image from the pager; closing when the adapter
        // empties avoids showing a blank browser.
        if (null == curBase || null==imageAdapter || entryFrom != 0) {
            return;
        }
        imageAdapter.removeItem(curBase);
        updateDoloadBottomItem();
        updateOriginalPictureButton(curBase);
        if (null != imageAdapter && imageAdapter.getCount() == 0) {
            ImageBrowserActivity.this.finish();
        }
    }

    private void renameFileFromGroup(final String contentId, final String newName, String catalogId) {
        groupContentNetHelper.modifyGroupContent(userAccountInfo, groupId, contentId, newName, catalogId, new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object result) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile succeed");
                bottomBarHelper.disMissRenameDialog();
                // The rename dialog is dismissed first, so it closes for every reply; only a
                // result of type ModifyGroupContent with resultCode "0" counts as success.
                if (result instanceof ModifyGroupContent) {
                    ModifyGroupContentRsp output = ((ModifyGroupContent) result).output;
                    if (null != output) {
                        Result mcsResult = output.result;
                        if (mcsResult != null) {
                            String resultCode = mcsResult.resultCode;
                            if ("0".equals(resultCode)) {
                                // The callback may not run on the main thread, so the title and
                                // toast updates are posted to the handler.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        curBase.setName(newName);
                                        setTitle();
                                        Message message = new Message();
                                        message.what = 1409;
                                        MessageCenter.getInstance().sendMessage(message);
                                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.group_file_modify_succeed);
                                        LocalBroadcastManager.getInstance(ImageBrowserActivity.this).sendBroadcast(new Intent("create_new_share_content_success"));
                                    }
                                });
                            } else {
                                // A non-zero resultCode goes through the same error handling as a
                                // failed request, passed as a String.
                                onError(resultCode);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Object result) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile fail for error");
                //拦截处理权限问题
                String errorCode = (String) result;
                if ("1909015006".equals((String)result)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogUtil.showGroupShareNotPermissionDialog(ImageBrowserActivity.this, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    ImageBrowserActivity.this.finish();
                                }
                            });
                        }
                    });
                    return;
                } else if ("1909011503".equals(errorCode)) {
                    handler.post(() -> {
                        CommonDialogUtil.showGroupDisbandDialog(ImageBrowserActivity.this);
                    });
                    return;
                } else if(entryFrom == 8 && "1909011511".equals(result)){
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.rename_file_not_exist_error);
                    bottomBarHelper.disMissRenameDialog();
                    return;
                }else if (entryFrom == 6 && TextUtils.equals("1909011543",errorCode)) {
                    handler.post(() -> {
                        CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this,getResources().getString(R.string.group_share_rename_fail_no_permission));
                    });
                    return;
                }
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, ErrorCodeUtil.getModifyGroupFileErrorTips((String) result));
                bottomBarHelper.disMissRenameDialog();
            }

            @Override
            public void onWeakNetError(Object weak) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile fail for net error");
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.cloud_home_page_net_error);
                bottomBarHelper.disMissRenameDialog();
            }
        });
    }

    private void reportDownloadLink(List<CloudFileInfoModel> downloadList) {
        ShareLinkNetManager shareLinkNetManager = new ShareLinkNetManager(this);
        String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        shareLinkNetManager.reportDownloadLink(userNumber, outLinkId, downloadList, parentPath, new McloudCallback<DlFromOutLinkOutput>() {
            @Override
            public void success(DlFromOutLinkOutput dlFromOutLinkOutput) {
                // Only a successful report sends this message; nothing is retried on failure.
                MessageCenter.getInstance().sendEmptyMessage(318767207);
                LogUtil.i("McloudCallback", "reportDownloadLink onSuccess result =");
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // A failed report is only logged; error may be null.
                LogUtil.i("McloudCallback", "reportDownloadLink onError result ="
                        + (null == error ? "unknow" : error.toString()));
            }
        });
    }


    private void selectSingleCheckBox() {
        mCheckOriginalPicTv.setVisibility(View.GONE);
        if(curBase.isSelected()){
            selectIV.setImageResource(R.drawable.selected_album_icon);
        }else{
            selectIV.setImageResource(R.drawable.unselected_album_icon);
        }

        // Single selection: every other item in fileList is cleared before the current one is
        // toggled, so at most one stays selected, and tapping the selected one leaves none.
        selectIV.setOnClickListener(view -> {
            if(fileList != null){
                for(int i = 0;i < fileList.size();i++){
                    // curBase must have a non-null file ID for this comparison.
                    if(curBase.getFileID().equals(fileList.get(i).getFileID())){
                        continue;
                    }else{
                        fileList.get(i).setSelected(false);
                    }
                }
            }

            if(curBase.isSelected()){
                curBase.setSelected(false);
                selectIV.setImageResource(R.drawable.unselected_album_icon);
            }else{
                curBase.setSelected(true);
                selectIV.setImageResource(R.drawable.selected_album_icon);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setBottomBarLayoutHeight(float height) {
        ViewGroup.LayoutParams lp = bottomSecondBar.getLayoutParams();
        // height is in dp and is converted to pixels for the layout params.
        lp.height = Util.dip2px(mContext, height);
        bottomSecondBar.setLayoutParams(lp);
    }

    /**
     * While processing, the dialog cannot be cancelled, submitted or edited; passing false
     * restores all three.
     */
    private void setDialogProcessing(InputConfirmDialog inputConfirmDialog, boolean state) {
        if (null != inputConfirmDialog) {
            inputConfirmDialog.setIsProcessing(state);
            inputConfirmDialog.setCancelable(!state);
            inputConfirmDialog.setSubmitable(!state);//设置可否能够点击对话框按钮
            inputConfirmDialog.getInputView().setEnabled(!state);//设置输入框能不能输入
        }
    }

    private void setIdPath() {
        // The id path is parent catalog ID, a slash, then file ID, e.g. parent "A" and file "B"
        // give "A/B".
        String pathId = copyTempFile.getParentCatalogID() + "/" + copyTempFile.getFileID();
        copyTempFile.setIdPath(pathId);
    }

    private void setIndiactorView(float percent, boolean isLeft) {
        if (imageAdapter == null) {
            return;
        }
        // The two flags make each side of the 0.6 threshold fire once per crossing instead of on
        // every scroll callback.
        if (percent <= 0.6f && !isSmallToBig) {
            // The neighbour in the swipe direction is clamped to the list, so at the first item
            // swiping left (or the last swiping right) checks the current image. fileList and
            // imageAdapter are assumed to hold the same items.
            int index = isLeft ? currentItem - 1 : currentItem + 1;
            if (index < 0) {
                index++;
            }
            if (index >= fileList.size()) {
                index--;
            }
            CloudFileInfoModel info = imageAdapter.getItem(index);
            showLoadError(info.getFileID());
            isSmallToBig = true;
            isBigToSmall = false;
        } else if (percent > 0.6f && !isBigToSmall) {
            int index = isLeft ? currentItem - 1 : currentItem + 1;
            if (index < 0) {
                index++;
            }
            if (index >= fileList.size()) {
                index--;
            }
            isBigToSmall = true;
            isSmallToBig = false;
            CloudFileInfoModel info = imageAdapter.getItem(index);
            showLoadError(info.getFileID());
        }
    }

    private void setLoadProgress(String info) {
        showLoadProgress(info);
    }

    private void setMeituSelectImgCheckbox() {
        // Outside meitu preview this does nothing; in it the bottom bar and original-picture
        // button are hidden and single selection is used.
        if (!meituPreiview) {
            return;
        }

        bottomSecondBar.setVisibility(View.GONE);
        selectIV.setVisibility(View.VISIBLE);
        mCheckOriginalPicTv.setVisibility(View.GONE);
        selectSingleCheckBox();
    }

    private void setReadFlag() {
        //只有是分享推荐，并且parentCatalogId是共享相册本身，并且没有阅读标记，才设置阅读标记
        if (null == curBase) {
            return;
        }
        // getParentCatalogID() must be non-null for recommended-share items, since contains is
        // called on it directly.
        if (curBase.isRecShare() && curBase.getParentCatalogID().contains("00019700101000000001")
                && !curBase.isReaded()) {
            // The message carries two arrays: an empty one first, then one holding the current
            // file ID.
            Object object[] = new Object[2];
            object[0] = new String[]{};
            object[1] = new String[]{curBase.getFileID()};
            MessageCenter.getInstance().sendMessage(318767149, object);
        }
    }

    /**
     * The select icon only appears when a selection list was passed in; an empty or null list
     * hides it.
     */
    private void setSelectIv(){
        if(null == selectedFileList || selectedFileList.isEmpty()){
            selectIV.setVisibility(View.GONE);
        }else{
            selectIV.setVisibility(View.VISIBLE);
            int currentSelectedNum = isCurSelectedNum();
            // Selection numbers map to non-sequential drawables (1 uses icon_2, 9 uses icon_1); a
            // number above 16 or above maxImagesNum leaves the icon unchanged.
            if (currentSelectedNum != -1) {
                if (currentSelectedNum <= maxImagesNum) {
                    if (currentSelectedNum == 1) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_2);
                    } else if (currentSelectedNum == 2) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_4);
                    } else if (currentSelectedNum == 3) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_6);
                    } else if (currentSelectedNum == 4) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_8);
                    } else if (currentSelectedNum == 5) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_10);
                    } else if (currentSelectedNum == 6) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_12);
                    } else if (currentSelectedNum == 7) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_14);
                    } else if (currentSelectedNum == 8) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_16);
                    } else if (currentSelectedNum == 9) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_1);
                    } else if (currentSelectedNum == 10) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_3);
                    } else if (currentSelectedNum == 11) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_5);
                    } else if (currentSelectedNum == 12) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_7);
                    } else if (currentSelectedNum == 13) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_9);
                    } else if (currentSelectedNum == 14) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_11);
                    } else if (currentSelectedNum == 15) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_13);
                    } else if (currentSelectedNum == 16) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_15);
                    }
                }
            } else {
                selectIV.setImageResource(R.drawable.unselected_album_icon);
            }

            // Toggles the current image in the numbered multi-selection: -1 from isCurSelectedNum
            // means the image is not in selectedFileList.
            selectIV.setOnClickListener(v -> {
                int mSelectedNum = isCurSelectedNum();
                if(mSelectedNum != -1){//取消选中的图片
                    selectIV.setImageResource(R.drawable.unselected_album_icon);
                    int index = -1;
                    int listNum = -1;
                    for(int i =0;i < selectedFileList.size();i++){
                        if(selectedFileList.get(i).getFileID().equals(curBase.getFileID())){
                            index = i;
                            listNum = selectedFileList.get(i).getSelectedNum();
                            break;
                        }
                    }
                    if(index != -1){
                        // Removing a selection must renumber the rest to keep numbers contiguous
                        // from 1: with 1, 2 and 3 selected, dropping 2 turns 3 into 2.
                        selectedFileList.remove(index);
                        //将序号比刚取消选中的大的减1
                        for(int i = 0;i < selectedFileList.size();i++){
                            if(selectedFileList.get(i).getSelectedNum() > listNum){
                                AlbumSelectedEntity mSelected = selectedFileList.get(i);
                                mSelected.setSelectedNum(mSelected.getSelectedNum() - 1);
                                selectedFileList.set(i,mSelected);
                            }
                        }
                    }
                } else{//选中图片
                    // At the limit nothing is added; isCurSelectedNum then stays -1, which matches
                    // no icon branch, so the icon is not changed.
                    if(selectedFileList.size() < maxImagesNum){
                        AlbumSelectedEntity mSelected = new AlbumSelectedEntity(curBase);
                        mSelected.setSelected(true);
                        // Numbers stay contiguous, so size + 1 is always one above the highest
                        // number in use.
                        mSelected.setSelectedNum(selectedFileList.size() + 1);
                        selectedFileList.add(mSelected);
                    }else{
                        ToastUtil.showDefaultToast(this,String.format("选择的图片数已达上限"));
                    }
                    int mCurSelectedNum = isCurSelectedNum();
                    if (mCurSelectedNum <= maxImagesNum) {
                        if (mCurSelectedNum == 1) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_2);
                        } else if (mCurSelectedNum == 2) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_4);
                        } else if (mCurSelectedNum == 3) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_6);
                        } else if (mCurSelectedNum == 4) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_8);
                        } else if (mCurSelectedNum == 5) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_10);
                        } else if (mCurSelectedNum == 6) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_12);
                        } else if (mCurSelectedNum == 7) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_14);
                        } else if (mCurSelectedNum == 8) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_16);
                        } else if (mCurSelectedNum == 9) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_1);
                        } else if (mCurSelectedNum == 10) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_3);
                        } else if (mCurSelectedNum == 11) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_5);
                        } else if (mCurSelectedNum == 12) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_7);
                        } else if (mCurSelectedNum == 13) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_9);
                        } else if (mCurSelectedNum == 14) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_11);
                        } else if (mCurSelectedNum == 15) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_13);
                        } else if (mCurSelectedNum == 16) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_15);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        }
    }
    /**
     * 错误类型
     */
    /* 文件失效 */
    /* 较弱网络 */
    /* 无网络 */
    /* 文件不支持预览 */
    enum ErrorType {
        /**
         * 文件未找到
         */
        fileNotFind,
        /**
         * 文件网络不稳定
         */
        weekNet,
        /**
         * 文件无网络
         */
        noNet,
        /**
         * 文件不支持
         */
        notSupport
    }
    private PayInfo payInfo;
    // 移动到私密空间进度条
    private FileProgressDialog safeboxMoveInProcessDialog;
    private boolean isImageOrVideo;

    /**
     * curBase must be non-null here. When the current file is in the no-URL list, the hint
     * replaces the progress views so they do not overlap.
     */
    private void setShowNoUrlImageFileLayout() {
        //设置加载没有图片文件显示的ui
        if (mTempByNoUrlImageFile.contains(curBase.getFileID())) {
            llShowNoImageFileHint.setVisibility(View.VISIBLE);
            llPb.setVisibility(View.GONE);
            tvPbText.setVisibility(View.GONE);
        } else {
            llShowNoImageFileHint.setVisibility(View.GONE);
        }
    }

    private void setStatusBarColor() {
        // Content types 1 and 3 count as image or video. With no current file, it counts as
        // neither.
        isImageOrVideo = false;
        if (curBase != null) {
            int contentType = curBase.getContentType();
            if (contentType == 1 || contentType == 3) {
                isImageOrVideo = true;
            }
        }
        // On M and above the status bar is recoloured directly: black with dark mode for image or
        // video, gray with light mode for anything else. On 19 to 22 a black view of status-bar
        // height is added to the decor view instead. showTopAndBottom fades that same view.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int viewBgColor = !isImageOrVideo ? com.chinamobile.mcloud.R.color.gray_background : com.chinamobile.mcloud.R.color.black;
            StatusBarUtil.setColor(this, getResources().getColor(viewBgColor), 0);

            if (isImageOrVideo) {
                StatusBarUtil.setDarkMode(this);
            } else {
                StatusBarUtil.setLightMode(this);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

            statusBarView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setBackgroundColor(getResources().getColor(com.chinamobile.mcloud.R.color.black));
            decorView.addView(statusBarView, params);
        }
    }

    private void setTitle() {
        if (curBase != null) {
            TextView tileTextView = (TextView) findViewById(R.id.tv_title);
            tileTextView.setText(curBase.getName());
        }
    }

    private void shareClick() {
        List<CloudFileInfoModel> bases = new ArrayList<CloudFileInfoModel>();
        bases.add(curBase);
        BottomBarParameter param = bottomBarParamBuilder.withBases(bases).withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(this).build();
        bottomBarHelper.clickItem(ItemType.SHARE, param);
    }

    private void shareGroup(List<CloudFileInfoModel> bases, String catalogId, String extra, List<String> names,
                            List<String> ids) {
        mFileManagerLogic.createBatchOprTask(this, bases, catalogId, UserData.getInstance(this).getUserNumber(),
                ids.toArray(new String[0]), new String[0], extra, 318767214);
    }

    /**
     * dialog must be non-null here. Both finish callbacks close it. If the benefit check fails, it
     * is closed before any share starts.
     */
    private void shareToHeAlbum(Dialog dialog) {
        List<CloudFileInfoModel> bases = new ArrayList<CloudFileInfoModel>();
        bases.add(curBase);
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(bases).withILoginLogic(mLoginLogic).withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).build();

        VipOperation vipOperation = new VipOperation("RHR004");
        boolean isAvailable = vipOperation.queryAvailableBenefit(ImageBrowserActivity.this, bases.size());
        if (isAvailable) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, param);
        } else {
            if (!isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The dismiss listener is attached only after the benefit check, so closing the dialog
        // stops a running share. On the failed-benefit path the dialog is already closed before
        // the listener exists, so stopShareToFamilyAlbum is not called there.
        dialog.setOnDismissListener(dialogInterface -> {
            if (bottomBarHelper != null) {
                bottomBarHelper.stopShareToFamilyAlbum();
            }
        });
    }

    private void showBottomBarRenameDialog(CloudFileInfoModel cloudFile, String currentPhone) {
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(cloudFile)
                .withCurrentPhone(currentPhone)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        RenameAction renameAction = (RenameAction) bottomBarHelper.clickItem(ItemType.RENAME, param);
        // A null action leaves the previous renameDialog in place.
        if (renameAction != null) {
            renameDialog = renameAction.getRenameDialog();
        }
    }


    /**
     * Paid content (a recommended share with a product ID, or a payInfo product ID) leaves the
     * bottom view untouched. Otherwise the original-picture button is refreshed and the bar shown.
     */
    private void showBottomView() {
        if (curBase == null) {
            return;
        }

        if (curBase.isRecShare() && curBase.getProductInfo() != null && !StringUtils.isEmpty(curBase.getProductInfo().productId)) {
           return;
        }

        if (payInfo != null && !StringUtils.isEmpty(payInfo.productId)) {
            return;
        }

        updateOriginalPictureButton(curBase);
        bottomSecondBar.setVisibility(View.VISIBLE);
    }

    /**
     * One dialog instance is reused, so each call overwrites its title, text, tips and callback.
     * confirmBtn becomes the title, and an empty value falls back to the default info title. The
     * left button is always labelled delete. The dialog is returned even when the activity is
     * finishing and it was not shown.
     */
    private ConfirmDialog showConfirmDialog(String content, String confirmBtn, String tips
            , ConfirmDialog.DialogCallback callback) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(ImageBrowserActivity.this, R.style.dialog);
        }
        if (StringUtils.isNotEmpty(confirmBtn)) {
            confirmDialog.setTitle(confirmBtn);
        } else {
            confirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        confirmDialog.setNoTitleMode(true);
        confirmDialog.setText(content);
        confirmDialog.setLeftBtn(getString(R.string.delete));
        if (!TextUtils.isEmpty(tips)) {
            confirmDialog.setTips(tips);
        }
        confirmDialog.setCallback(callback);

        // Button colours are applied only on the path where the dialog is shown.
        if (!isFinishing()) {
            confirmDialog.show();
            confirmDialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
            confirmDialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
        }
        return confirmDialog;
    }

    private View statusBarView;
    /**
     * Showing and hiding run in opposite order. On show, the status bar view appears at once and
     * the title and bottom bar follow 200 ms later. On hide, the title goes at once and the status
     * bar view follows 200 ms later. Does nothing when curBase is null.
     */
    private void showTopAndBottom(boolean isShow) {
        if (curBase == null) {
            return;
        }
        if (isShow) {
            if (statusBarView != null) {
                statusBarView.setVisibility(View.VISIBLE);
                statusBarView.startAnimation(AnimationUtils.loadAnimation(ImageBrowserActivity.this, R.anim.title_show));
            }
            getHandler().postDelayed(() -> {
                llTitle.setVisibility(View.VISIBLE);
                llTitle.startAnimation(AnimationUtils.loadAnimation(ImageBrowserActivity.this, R.anim.title_show));
                showBottomView();
                backgroundAlpha(viewPager, getResources().getColor(R.color.black), getResources().getColor(R.color.view_cloud_file_bg));
            }, 200);
        } else {
            llTitle.setVisibility(View.GONE);
            Animation topAnimation = AnimationUtils.loadAnimation(ImageBrowserActivity.this, R.anim.title_hidden);
            llTitle.startAnimation(topAnimation);

            bottomSecondBar.setVisibility(View.GONE);

            updateOriginalPictureButton(curBase);
            // The more popup is closed at both the start and the end of the hide animation.
            // isMoreWindowShowing records that it was open.
            topAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (mMoreWindow != null && mMoreWindow.isShowing()) {
                        isMoreWindowShowing = true;
                        mMoreWindow.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mMoreWindow != null && mMoreWindow.isShowing()) {
                        isMoreWindowShowing = true;
                        mMoreWindow.dismiss();
                    }
                }
            });
            backgroundAlpha(viewPager, getResources().getColor(R.color.black0), getResources().getColor(R.color.black));
            // This uses a new Handler, not getHandler(), so removing messages from getHandler()
            // does not cancel this delayed hide.
            new Handler().postDelayed(() -> {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.GONE);
                    Animation hiddenAnimation = AnimationUtils.loadAnimation(ImageBrowserActivity.this, R.anim.title_hidden);
                    statusBarView.startAnimation(hiddenAnimation);
                }
            }, 200);
        }
    }

    /**
     * 删除按钮进行弹窗
     */
    private void showDeleteDialog() {
        // Only onDelete does anything. Confirm and dismiss are no-ops.
        BenefitDialog forceDialog = new BenefitDialog(this);
        forceDialog.setBenefitType(7);
        forceDialog.setOnDialogClickListener(new BenefitDialog.OnDialogClickListener() {
            public void onConfirm() {

            }

            public void onDismiss() {

            }

            @Override
            public void onDelete() {
                realDelete();
            }
        });
        forceDialog.show();
    }

    private void showDeleteProgressDialog() {
        if (!isFinishing()) {
            // Progress starts at a random value from 10 to 20. When it completes, the dialog
            // closes and a success toast is shown. Nothing is shown while the activity is
            // finishing.
            fileDeleteProgressDialog = FileMoveProgressDialog
                    .create(ImageBrowserActivity.this, true).setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(() -> {
                        dismissDeleteProgressDialog();
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.safe_box_preview_delete_success);
                    }).show();
        }
    }

    /**
     * fileProgressDialog must already exist. The type is set before show, and the random progress
     * is reset after it.
     */
    private void showFileProgressDialog(int type) {
        fileProgressDialog.setDialogType(type);
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
    }

    private void startCopyGroupFile(String targetIdPath) {
        // An empty target path only shows a toast and sends no request.
        if (TextUtils.isEmpty(targetIdPath)) {
            ToastUtil.showDefaultToast(this,"请选择网盘目录");
            return;
        }
        showFileProgressDialog(3);
        // This local list shadows the field and holds only the current file.
        List<CloudFileInfoModel> list = new ArrayList<>();
        list.add(curBase);
        groupContentNetHelper.copyGroupContentToCloud(userAccountInfo, groupId, groupFileCatalogIdPath, list, targetIdPath, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object o) {
                dismissDialog(fileProgressDialog);
                // Error codes reach this method as Strings, and the cast below relies on that. The
                // group-disband dialog is posted through handler.
                if ("1909011503".equals(o)) {
                    handler.post(() -> CommonDialogUtil.showGroupDisbandDialog(ImageBrowserActivity.this));
                } else {
                    // This code gets the file-not-found toast only when entryFrom is 8. Every
                    // other code goes to ErrorCodeUtil.
                    if (ImageBrowserActivity.this.entryFrom == 8 && "1909011511".equals(o)) {
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.rename_file_not_exist_error);
                    } else {
                        ErrorCodeUtil.handlerCopyGroupFileToCloudError(ImageBrowserActivity.this, (String)o, groupId);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (o instanceof CopyConsToProCatalog) {
                    String code = ((CopyConsToProCatalog) o).output.result.resultCode;
                    // Result code "0" starts the progress animation, and a toast appears when it
                    // finishes. Any other code goes through onError for the same handling. Results
                    // of any other type are ignored.
                    if ("0".equals(code)) {
                        fileProgressDialog.startProgress();
                        fileProgressDialog.setOnProcessDialogListener(() -> ToastUtil.showDefaultToast(ImageBrowserActivity.this, "转存完成，请查看转存结果"));
                    } else {
                        onError(code);
                    }
                }
            }

            @Override
            public void onWeakNetError(Object o) {
                dismissDialog(fileProgressDialog);
                ToastUtil.showDefaultToast(ImageBrowserActivity.this,"网络异常");
            }
        });
    }

    /**
     * The open-catalog icon shows when an AI cluster or fromAddress is set, or when entryFrom is
     * 5, 12 or 13.
     */
    private void showOpenCatalogIv() {
        if(aiClusterClass!=null || !StringUtils.isEmpty(fromAddress)){
            openCatalogIV.setVisibility(View.VISIBLE);
        }else{
            if(entryFrom==5||entryFrom==12||entryFrom==13){
                openCatalogIV.setVisibility(View.VISIBLE);
            }else{
                openCatalogIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The page index is captured when the call is made, so the listener records results for the
     * page where loading started, even if the user swipes away first. Nothing loads when load is
     * false or no page view is found.
     */
    private void showOrigImgView(String localPath, String contentId, boolean load) {
        int current = viewPager.getCurrentItem();
        ProgressLoadListener listener = new ProgressLoadListener() {
            @Override
            public void onException() {
                showError(contentId, ErrorType.weekNet);
                hideLoadProgress(contentId);
                // If a load fails while the bars are hidden, the bars are shown and the pending
                // auto-hide message is cancelled, so they stay on screen with the error.
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                }
            }

            @Override
            public void onResourceReady() {
                // A successful load restarts the 10 s (10000 ms) hide delay only while the title
                // is already visible.
                if (llTitle.isShown()) {
                    // restart the delay after which the top and bottom bars hide
                    getHandler().removeMessages(-1879048186);
                    ImageBrowserActivity.this.sendEmptyMessageDelayed(-1879048186, 10000L);
                }
                hideError(contentId);
                hideLoadProgress(contentId);
                // A downs entry for a page stops showError from forcing the bars back into view
                // for that page. errors[id] = true marks the file as loaded, which showLoadError
                // reads as "hide the error".
                downs.put(current, 0);
                errors.put(contentId, true);
            }

            @Override
            public void update(int progress, int total) {

            }
        };
        // The page's PhotoView is looked up by using its pager position as its view id.
        PhotoView view = (PhotoView) viewPager.findViewById(current);
        if (view != null && load) {
            if (new File(localPath).exists()) {
                hideLoadProgress(contentId);
                ImageUtils.loadLocalBigThumbnail(view, localPath, defaultBitmap, failBitmp, listener);
            } else {
                loadCloudImage(view, current);
            }
        }
    }

    /**
     * Only the current file gets a progress indicator, and only while a network is available. The
     * view changes go through runOnUiThread, so this may be called from any thread.
     */
    private void showLoadProgress(String fileID) {
        if (null == fileID || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        if (fileID.equals(curBase.getFileID())) {
            if (!NetworkUtil.checkNetworkV2(this)) {
                return;
            }
            runOnUiThread(() -> {
                llPb.setVisibility(View.VISIBLE);
                tvPbText.setVisibility(View.VISIBLE);
                hideError(fileID);
            });
        }
    }

    /**
     * Returns true only when the no-network layout is shown for the current file. Files that are
     * already downloaded never get it. With a network connection it is hidden again. An empty ID
     * or a null curBase returns false.
     */
    private boolean showNoNetwork(String fileID) {

        if (StringUtils.isEmpty(fileID) || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return false;
        }
        if (isDowned(curBase)) {
            return false;
        }
        if (fileID.equals(curBase.getFileID())) {
            if (!NetworkUtil.checkNetworkV2(this)) {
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
     * An open progress dialog suppresses the error layout completely. When showing, HEIC files and
     * the no-network layout (already visible, or newly shown) both take priority over the general
     * error.
     */
    private void showError(boolean show) {
        if (isProcessShowing())  {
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
            // curBase must be non-null whenever show is true.
            if (showNoNetwork(curBase.getFileID())) {
                return;
            }

            if (llError.getVisibility() != View.VISIBLE) {
                llError.setVisibility(View.VISIBLE);
            }
            if (!downs.containsKey(viewPager.getCurrentItem())) {
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                }
            }

        } else if (llError.getVisibility() != View.GONE) {
            llError.setVisibility(View.GONE);
        }
    }

    private void showGroupFileRenameDialog(CloudFileInfoModel model) {
        BottomBarParameter param = bottomBarParamBuilder.withOptModel(model).withRenameListener((model1, newName) -> {
            String oldFileName = model.getFileID();
            // Renaming uses the file ID as the old name, under the group catalog path. For
            // example, path "a/b" and ID "x" give "a/b/x". The model passed to the listener is not
            // used.
            renameFileFromGroup(oldFileName, newName, groupFileCatalogIdPath + "/" + oldFileName);
        }).build();
        bottomBarHelper.clickItem(ItemType.RENAME, param);
    }

    private void showSureConfirmDialog(String msg, String title, ConfirmDialog.DialogSureCallback dialogSureCallback) {
        if (confirmSureDialog == null) {
            confirmSureDialog = new ConfirmDialog(this, R.style.dialog);
        }
        if (StringUtils.isNotEmpty(title)) {
            confirmSureDialog.setTitle(title);
        } else {
            confirmSureDialog.setTitle(getString(R.string.dialog_title_info));
        }
        confirmSureDialog.setText(msg);
        confirmSureDialog.setLeftBtn(getString(R.string.tip_confirm));
        confirmSureDialog.setSureCallback(dialogSureCallback);

        // The cached dialog is shown only if it is not already open. A second call updates the
        // text and callback of the open dialog in place.
        if (!isFinishing() && confirmSureDialog != null && !confirmSureDialog.isShowing()) {
            confirmSureDialog.show();
        }
    }

    /**
     * In errors, true means the file loaded, so the error is hidden. False means it failed, so the
     * weak-network error is shown. No entry means no result has arrived yet, so the error is
     * hidden. An open progress dialog always hides the error.
     */
    private void showLoadError(String id) {
        if (isProcessShowing()) {
            hideError(id);
            return;
        }

        if (errors.containsKey(id)) {
            if (errors.get(id)) {
                hideError(id);
            } else {
                showError(id, ErrorType.weekNet);
            }
        } else {
            hideError(id);
        }
    }

    /**
     * Each call creates a new type-1 dialog and replaces the stored reference.
     */
    private void showSafeboxMoveProcessDialog() {
        safeboxMoveInProcessDialog = new FileProgressDialog(this, 1);
        safeboxMoveInProcessDialog.show();
    }
    private List<CloudFileInfoModel> shareSelected;
    /**
     * 手机网盘分享群相册时使用
     */
    private Context meituContenxt;
    /**
     * 保存一下curBase的值
     */
    private CloudFileInfoModel copyModel;
    public FileMoveProgressDialog fileMoveOutProgressDialog;
    private String parentAllPath;

    /**
     * Copies only the current file into the chosen cloud directory. An empty path shows a toast
     * and returns before the progress dialog opens.
     */
    private void startCopyOutLinkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "请选择网盘目录");
            return;
        }
        showFileProgressDialog(3);
        List<CloudFileInfoModel> list = new ArrayList<>();
        list.add(curBase);
        new ShareLinkNetManager(ImageBrowserActivity.this).moveGroupContentCatalog(UserData.getInstance(CCloudApplication.getContext()).getUserNumber(), outLinkId, list, path, parentAllPath, new McloudCallback<Dl2DFromOutLinkOutput>() {

            @Override
            public void failure(McloudError error, Throwable throwable) {
                dismissDialog(fileProgressDialog);
                // Error type 3 gets the network toast. Any other failure, including a null error,
                // has its code mapped by FileArchivedUtils (a null error passes "") and sent to
                // the handler as a message.
                if (error != null && 3 == error.errorType) {
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, "网络异常");
                } else {
                    int code = FileArchivedUtils.handlerErrorCode(error == null ? "" : error.errorCode);
                    getHandler().sendEmptyMessage(code);
                }
            }

            @Override
            public void success(Dl2DFromOutLinkOutput output) {
                // The success toast comes from the dialog's completion callback, not from this
                // callback. If the dialog is null, success passes without any message.
                if (fileProgressDialog != null) {
                    fileProgressDialog.startProgress();
                    fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.activity_display_copy_file_success);
                        }
                    });
                }
            }
        });
    }


    /**
     * 处理菜单显示项
     *
     * @param itemIds
     */
    private void updateMoreItems(int[] itemIds) {
        // Builds a new list on every call. Each id is also passed to getString, so every id must
        // be a string resource.
        moreMenuItems = new ArrayList<MenuPopWindowBean>();
        for (int i = 0; i < itemIds.length; ++i) {
            MenuPopWindowBean item = new MenuPopWindowBean();
            item.setId(itemIds[i]);
            item.setLabel(getString(itemIds[i]));
            item.setSelected(false);
            moreMenuItems.add(item);
        }

    }

    /**
     * 更新原始图片按钮
     *
     * @param model
     */
    private void updateOriginalPictureButton(CloudFileInfoModel model) {
        // The button is hidden whenever hiding is forced, the model is null, the content type is
        // not 1, or this is a meitu preview.
        if (mAlwaysHide || model == null || model.getContentType() != 1 || meituPreiview) {
            mCheckOriginalPicTv.setVisibility(View.GONE);
            return;
        }

        String targetLocalOriginPath = CloudFileOpenUtils.getOriginalPicturePath(this, model);
        //通过path获取不到原图时，取下载路径
        if (StringUtils.isEmpty(targetLocalOriginPath)) {
            targetLocalOriginPath = model.getDownloadPath(false);
        }
        boolean shouldVisible = !FileUtil.isFileExist(targetLocalOriginPath);
        mCheckOriginalPicTv.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Progress from 0 to 100 shows as a percentage, e.g. 42 gives "42%". Any other value resets
     * the bar and shows the check-original label. The view update runs after time milliseconds on
     * the handler.
     */
    private void updateOriginalPictureText(int progress, int time) {
        String text = "";
        if (progress >= 0 && progress <= 100) {
            text = progress + "%";
        } else {
            text = FileUtil.formatSize(curBase.getSize());
            text = getString(R.string.fasdk_check_original_pic);
        }

        // Reaching 100 turns page swiping back on.
        if (progress == 100) {
            viewPager.setCanSwipe(true);
        }
        // The lambda needs a copy of text that does not change.
        String finalText = text;
        handler.postDelayed(() -> {
            if (progress >= 0 && progress <= 100) {
                mCheckOriginalPicTv.setProgress(progress);
            } else {
                mCheckOriginalPicTv.resetProgress();
            }
            mCheckOriginalPicTv.setText(finalText);
        }, time);
    }


    @Override
    protected void getLinkReq(List<CloudFileInfoModel> list, int fromPage) {
        mOpenPictureLogic.getLink(getUserNumber(), list, fromPage, getHandler(), 1);
    }


    /**
     * The share selection is reset to hold only the current file, and only its file id goes into
     * uploadContentList. uploadContentList must already be non-null. If there is no share-to-group
     * action, nothing is sent.
     */
    private void uploadConsToGroCatalogReq(String desContentCatalogID, String desContentCatalogName) {
        if (shareSelected == null) {
            this.shareSelected = new ArrayList<>();
        } else {
            this.shareSelected.clear();
        }
        this.shareSelected.add(curBase);
        uploadContentList.clear();
        if (shareSelected != null && shareSelected.size() > 0) {
            uploadContentList.add(shareSelected.get(0).getFileID());
            if (bottomBarHelper.getShareToGroupAction() != null) {
                bottomBarHelper.getShareToGroupAction().shareToGroup(shareSelected, desContentCatalogName, desContentCatalogID, new ArrayList<>(), uploadContentList, true);
            }
        }
    }

    /**
     * Uses whatever shareSelected already holds. Nothing is shared when it is null or empty.
     */
    private void uploadMovieToGroCatalogReq(String desContentCatalogID, String desContentCatalogName) {
        uploadContentList.clear();
        if (shareSelected != null && shareSelected.size() > 0) {
            for (CloudFileInfoModel model : shareSelected) {
                uploadContentList.add(model.getFileID());
            }
            shareGroup(shareSelected, desContentCatalogName, desContentCatalogID, null, uploadContentList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MtuOpenCatalog(MtuOpenCatalogEvent event) {

        CloudFileInfoModel model = new CloudFileInfoModeUtils().toConversion1(event.getCloudFileInfoModel());

        // The loaded full path is cut at its last "/" to keep the parent directory, e.g.
        // "/a/b/c.jpg" becomes "/a/b". The path must contain a "/", otherwise substring gets -1
        // and throws.
        FilePath.loadFullPath(ImageBrowserActivity.this, model, s -> {
            model.setFullPathName(s.substring(0, s.lastIndexOf("/")));
            // The open-catalog click is posted through the handler, so it runs on the handler's
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bottomBarHelper.clickItem(ItemType.OPEN_CATALOG, BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withBases(Collections.singletonList(model)).build()); //进入目录
                }
            });

        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MtuShareClick(MtuShareEvent event) {
        // The current model is saved before curBase is replaced by the converted event model.
        // copyModel is written even when the event carries no model.
        copyModel = curBase;
        com.chinamobile.mtkit.pic.model.CloudFileInfoModel infoModel = event.getCloudFileInfoModel();
        if (infoModel != null) {
            isMeituShareGroup = true;
            meituContenxt = event.getContext();
            meituDialog = new FileProgressDialog(meituContenxt, 0);
            // The bottom bar helper is rebuilt on the event's context and handler, so later share
            // actions use that context instead of this activity.
            bottomBarHelper = new BottomBarHelperImpl(event.getContext(), event.getHandler());
            curBase = new CloudFileInfoModeUtils().toConversion1(infoModel);
            List<CloudFileInfoModel> arr = new ArrayList<>();
            arr.add(curBase);
            BottomBarParameter build = bottomBarParamBuilder.withBases(arr)
                    .withIShareOperator(bottomBarHelper.getiShareOperator())
                    .withIShareCallBack(this)
                    .build();
            bottomBarHelper.clickItem(ItemType.SHARE, build);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MtuStartActivity(ShareGroupEvent event) {
        toSelectShareGroup(meituContenxt, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(MtuShareFailEvent event) {
        // The dialog is dismissed even when there is no message. Error handling runs only for a
        // non-null message.
        dismissDialog(meituDialog);
        Message msg = event.getMsg();

        if (msg == null) return;

        ErrorCodeUtil.handlerShareGroupError(msg, meituContenxt);
        LogUtil.i("ImageBrowserActivity", "共享群失败");
    }

    public void clickMoveSafeBox(List<CloudFileInfoModel> list) {
        BottomBarParameter parameter;
        // The AI page type and cluster are passed only when an AI cluster is set. Both branches
        // show the safe-box progress dialog once all checks pass.
        if (aiClusterClass != null) {
            parameter = bottomBarParamBuilder.withBases(list)
                    .withPageType(BottomBarParameter.PageType.AI)
                    .withAIClusterClass(aiClusterClass)
                    .withIFileManagerLogic(mFileManagerLogic)
                    .withOnMoveToSafeBoxAllCheckPassListener(() -> showSafeboxMoveProcessDialog())
                    .build();
        } else {
            parameter = bottomBarParamBuilder.withBases(list)
                    .withIFileManagerLogic(mFileManagerLogic)
                    .withOnMoveToSafeBoxAllCheckPassListener(() -> showSafeboxMoveProcessDialog())
                    .build();
        }
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, parameter);
    }

    public void clickReport() {
        // Reporting needs the user online and logged in. Otherwise the call does nothing.
        if (!UserData.getInstance(getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        ReportAction reportAction;
        // The parent path is set on the model before ReportAction is built from it.
        curBase.setFullParentCatalogPath(parentPath);
        reportAction = new ReportAction(this, curBase, curBase.getSharer());
        reportAction.handle();
    }

    public void clickTurnToPdf() {
        if (curBase == null) {
            return;
        }
        // 1024 * 1024 * 100 = 104,857,600 bytes. Files of that size or larger get the limit tip
        // instead of conversion.
        if (curBase.getSize() >= 1024 * 1024 * 100) {
            new LimitedFileTipDialog(this).show();
            return;
        }
        AlertDialogFactory.createFactory(this).getPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.Yes").finishSimple(ImageBrowserActivity.this, true);
                // Type 5 is used when neither a suffix nor a name can be found.
                int type = 5;
                String suffix = curBase.getContentSuffix();

                String name = curBase.getName();
                if (!TextUtils.isEmpty(suffix)) {
                    type = BottomBarItemPre.getConvertType(suffix);
                } else if (!TextUtils.isEmpty(name)) {
                    // The suffix is the text after the last dot of the name. A name with no dot
                    // gives index -1 + 1 = 0, so the whole name is used as the suffix.
                    suffix = name.substring(name.lastIndexOf(".") + 1);
                    if (!TextUtils.isEmpty(suffix)) {
                        type = BottomBarItemPre.getConvertType(suffix);
                    }
                }

                OfficeToPdfActivity.start(ImageBrowserActivity.this, type, curBase);
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.No").finishSimple(ImageBrowserActivity.this, true);
            }
        });
    }

    /**
     * 当前文件是否处于下载中状态
     */
    public boolean currentPageIsDownloading(CloudFileInfoModel model) {
        // State 4 counts as downloading. The containsKey check comes first, so a missing entry is
        // never unboxed.
        return downloadStateMap.containsKey(model.getFileID())
                && downloadStateMap.get(model.getFileID()).intValue() == 4;
    }

    public void deleteClickFromShareGroup() {
        CommonDialogUtil.showDeleteDialog(this, getString(R.string.warning_title),
                getString(R.string.group_file_delete_dialog_content_tip), () -> {
            // Deletes only the current file. On success the preview closes. On failure only a
            // network error shows a toast; other failures just close the dialog.
            showFileProgressDialog(0);
            ArrayList<CloudFileInfoModel> deleteList = new ArrayList<>();
            deleteList.add(curBase);
            groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId, groupFileCatalogIdPath, deleteList,
                    new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onError(Object error) {
                            dismissDialog(fileProgressDialog);
                        }

                        @Override
                        public void onWeakNetError(Object error) {
                            dismissDialog(fileProgressDialog);
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "网络异常");
                        }

                        @Override
                        public void onSuccess(Object output) {
                            dismissDialog(fileProgressDialog);
                            //删除后关闭预览
                            finish();
                        }
                    });
        });
    }

    @Override
    protected void dismissDialog(Dialog dialog) {
        // Dismisses only a dialog that is still showing, and only while the activity is not
        // finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    public void dismissMoveOutProgressDialog() {
        if (fileMoveOutProgressDialog != null && !isFinishing()) {
            fileMoveOutProgressDialog.dismissDialog();
        }
    }


    public List<ItemType> getMoviePreviewMenuType() {
        List<ItemType> items = new ArrayList<>();
        items.add(ItemType.SHARE);
        items.add(ItemType.RENAME);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        return items;
    }

    @Override
    public void getShareLinkFail(int tipStrId) {
        super.getShareLinkFail(tipStrId);
        // A mapped tip of 0 means there is no message to show.
        if (FileManager.getFileManagerTip(tipStrId) != 0) {
            showMsg(FileManager.getFileManagerTip(tipStrId));
        }
    }

    private void uploadLog() {
        UploadLogContentManager.getInstance().increatPreviewFileCount();
        // The counter is not reset here, so the log upload runs at the tenth preview and on every
        // later one.
        if (UploadLogContentManager.getInstance().getPreviewFileCount() >= 10) {
            UploadLogContentManager.getInstance().uploadLog("710102");
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension. Returns 0 if the resource is not
        // found.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void finish() {
        LogUtil.i("ImageBrowserActivity", "imagebrowseractivity finish!!!!!!!!!!!");
        if (com.chinamobile.mcloud.client.utils.PassValueUtil.getValue("browse_cloudImage_key") != null) {
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("browse_cloudImage_key");
        }
        // Pending messages are dropped and the handler is unregistered from TransferTaskManager
        // before the activity finishes. This keeps transfer updates from reaching a closing
        // screen.
        Handler thisHandler = getHandler();
        thisHandler.removeCallbacksAndMessages(null);
        TransferTaskManager.getInstance(ImageBrowserActivity.this).removeHandler(thisHandler);
        // Any running download and EML preview are cancelled before finishing.
        if (null != downloadCloudFile) {
            downloadCloudFile.cancelDownload();
        }
        if(previewEmlLogic != null){
            previewEmlLogic.cancel();
        }
        // The file reader view is stopped with the window background.
        if (null != tbsFileReaderView) {
            tbsFileReaderView.onStopDisplay(getWindow().getDecorView().getBackground());
        }
        super.finish();
    }
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if(msg.what == -1879048190){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS");
        }else if(msg.what == -1879048188){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_SUCCESS");
        }
		// Progress and success messages for pictures are handled in any state; every other message
		// is dropped when this instance is not on top, except the three kinds allowed below.
		if (msg.what != -1879048190
				&& msg.what != -1879048188
				&& ActivityStack.get() != this) {
			// Not in front: only title, single click and batch task detail messages pass on
			if (msg.what != -1879048186
					&& msg.what != -1879048183
					&& msg.what != 318767203) {
				// On Android Q and above, rename success and one delete success are still applied
				// while in the background, so the title and the list match when the user comes
				// back. Everything else in this branch returns without being handled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (msg.what == 318767111) {
						dismissDialog(renameDialog);
						final String oldName = (String)msg.obj;
						// Unlike the foreground rename case below, curBase may be null here, so
						// only the rename callback runs with it unset.
						if (curBase != null) {
							curBase.setName(oldName);
							setTitle();
						}
						onRenameCompleted(true,curBase);
						if (!TextUtils.isEmpty(fileType)) {
							freshFileName();
						} else {
							sendEmptyMessageDelayed(-1879048186, 10000L);
						}
					} else if (msg.what == 536870936) {
						deleteSuccess(msg);
					}
				}
				LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS ActivityStack return");
				return;
			}
		}
        if(isFinishing()){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS isFinishing return");
            return;
        }
		switch (msg.what) {
            case -1879048186: // update action title
                if(isNotReceiveMsgType()){
                    return;
                }
                if(isFinishing()){
                    return;
                }
                if (hasDialogShowing()) {
                    isAutoHideTitle = true;
                    return;
                }
                // The flag is set by dialogs, single clicks and auto-hide, and this method never
                // clears it. After that, the delayed title message does nothing.
                if(isAutoHideTitle) {
                    return;
                }
                if (viewPager != null) {
                    int c = viewPager.getCurrentItem();
                    // Only pager positions present in downs let the title bars hide. At any other
                    // position they are brought back and kept.
                    if (!downs.containsKey(c)) {
                        if (!llTitle.isShown()) {
                            showTopAndBottom(true);
                        }
                        break;
                    }
                    isAutoHideTitle = true;
                    showTopAndBottom(false);
                }
                break;
            case 1383:
            case 1384:
            case 536870936:
                deleteSuccess(msg);
                break;
            case 536870937:
                deleteFail();
                break;
            case 536870951:
                moveSuccess(msg);
                break;
            case 536870950:
                moveFail(msg);
                break;
            case -1879048176: // authorities loaded
                if(isNotReceiveMsgType()){
                    return;
                }
                if (entryFrom == 10) {
                    mPreviewPager.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    initAlbumMovies();
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    mPreviewPager.setVisibility(View.GONE);
                    initGallery();
                }
                break;
            case -1879048183: // single click on picture
                if(isNotReceiveMsgType()){
                    return;
                }
                isAutoHideTitle = true;
                if(llTitle.isShown()){
                	// If the current item is not in downs, a click on a shown title does nothing.
                	// The flag above is still set, which stops further auto-hiding.
                	if (!downs.containsKey(currentItem)) {
    					return;
    				}
                    showTopAndBottom(false);
                    getHandler().removeMessages(-1879048186);
                }else{
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                    // Removing before sending leaves at most one pending title update, 10 seconds
                    // after the click.
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
                break;
            case -1879048191: { // picture download failed
            	if(isNotReceiveMsgType()){
                    return;
                }
            	String sid = "";
				if (msg.obj != null) {
					FileUtil.deleteFile(this, msg.obj.toString());
				}
				Bundle bundle = msg.getData();
				if (bundle != null) {
					sid = bundle.getString("contentId");
					downloadStateMap.remove(sid);
					downProcessMap.remove(sid);
					hideLoadProgress(sid);
					showLoadError(sid);
					// Download results for other files only clear their own state. A message is
					// shown only when the result is for curBase, which must be non-null at this
					// point.
					if (!TextUtils.isEmpty(sid)
							&& curBase.getFileID().equals(sid)) {
                        if(FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(this)) {
                            if (!NetworkUtil.checkNetworkV2(this)) {
                                showMsg(R.string.transfer_offline_no_operate);
                            } else {
                                showMsg(R.string.imagebrowser_get_orgpic_error);
                            }
                        }else{
                            showMsg(R.string.sdcard_cannot_use_tip);
                        }
					}
					mCheckOriginalPicTv.setEnabled(true);
				} else {
                    hideProcess();
                    showError(true);
				}
				break;
			}
			case -1879048190: { // picture download progress
				LogUtil.i("ImageBrowserActivity", "PIC_DOWNLOAD_PROGRESS");
            	if(isNotReceiveMsgType()){
                    return;
                }
				String sid = msg.getData().getString("contentId");
				int part = msg.arg1;
				int whole = msg.arg2;
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					// The float cast keeps the fraction, so 512 of 2048 gives 25 instead of 0 from
					// integer division.
					int ratio = (int)(((float)part/whole)*100);
					// Once the error area is visible, later progress is ignored, so the percentage
					// does not cover the error.
					if(llError.getVisibility() == View.VISIBLE){//显示错误提示区
                        return;
                    }
					if (isUseByMeitu) {
						runOnUiThread(()->{
							
							llPb.setVisibility(View.GONE);
							tvPbText.setVisibility(View.GONE);
						});
					}
					
					downProcessMap.put(sid, ratio);
					updateOriginalPictureText(ratio, 0);
				}
				break;
			}
			case -1879048189: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				// This case expects msg.obj to be non-null, unlike the failure case above, which
				// checks it first.
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					showMsg(getString(R.string.login_error_200000503));
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048188: { // picture download success
				LogUtil.i("ImageBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
            	if(isNotReceiveMsgType()){
                    return;
                }
            	String path = msg.obj.toString();
            	String sid = msg.getData().getString("contentId");
                // Picture editing mode clears its flag first, so only one download result opens
                // the editor. It returns before the state-map cleanup and the .temp rename below,
                // which apply only to normal viewing.
                if (isUseByMeitu) {
                    isUseByMeitu = false;
        			if (curBase.getFileID().equals(sid)) {
        				Intent intent = new Intent("meitu.image.change");
        				intent.putExtra("local.path", path);
        				intent.putExtra("content.id", sid);
        				this.sendBroadcast(intent);
        			}
        			
        			com.chinamobile.mtkit.pic.model.CloudFileInfoModel fileInfo = new CloudFileInfoModeUtils().toConversion(this.curBase);
        			getPicList();
        			if(!StringUtils.isEmpty(path)  && new File(path).exists()){
        				MtuSelectActivity.start(this, curBase.getBigThumbnailURL(), path, fileInfo);
        			}else{
        				ToastUtil.showDefaultToast(this, "该图片已删除");
        			}
        			
        			if(meituDownloadDialog != null){
        				meituDownloadDialog.dismiss();
        			}

        			hideLoadProgress(sid);
        			curBase.setTempDownloadPath(path);
        			updateOriginalPictureText(100, 0);
                    updateOriginalPictureText(-1, 2000);
                    // The re-enable waits the same 2000 ms as the second text update, so the
                    // button stays disabled while that text is shown.
                    handler.postDelayed( () -> {
                        mCheckOriginalPicTv.setEnabled(true);
                        updateOriginalPictureButton(curBase);
                    }, 2000L);
        			return ;
                }
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				
				origDownSate.put(sid, 0);
				// The rename keeps the text between the last "/" and the last ".", so
				// "/a/photo.jpg.temp" becomes "photo.jpg".
				if (path.contains(".temp")) {
					FileUtil.renameFile(new File(path), path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
				}
				if (!TextUtils.isEmpty(sid)
						&& !TextUtils.isEmpty(path)
						&& curBase.getFileID().equals(sid)) {
                    showOrigImgView(path, sid, true);
				}

				hideLoadProgress(sid);
				curBase.setTempDownloadPath(path);
				updateOriginalPictureText(100, 0);
                updateOriginalPictureText(-1, 2000);
                handler.postDelayed(() -> {
                    mCheckOriginalPicTv.setEnabled(true);
                    updateOriginalPictureButton(curBase);
                }, 2000L);
				break;
			}
			case -1879048179: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid) && !isUseByMeitu) {
					showMsg(R.string.image_preview_fail_no_found);
				}
				if (isUseByMeitu) {
					if(meituDownloadDialog != null){
						meituDownloadDialog.dismiss();
					}
					isUseByMeitu = false;
					ToastUtil.showDefaultToast(this, "该图片已删除");
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048178: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				hideLoadProgress(sid);
				showLoadError(sid);
				downProcessMap.remove(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
                    if(FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(this)) {
                        if (!NetworkUtil.checkNetworkV2(this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                        } else {
                            showMsg(R.string.imagebrowser_get_orgpic_error);
                        }
                    }else{
                        showMsg(R.string.sdcard_cannot_use_tip);
                    }
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048177: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				String path = msg.obj.toString();
				if (!TextUtils.isEmpty(path)) {
					FileUtil.deleteFile(this, path);
				}
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					showMsg(R.string.file_download_task_fail_no_operation_authority);
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case 318767111: { // rename success
				// A tip of 0 means there is no message for this code.
				if (FileManager.getFileManagerTip(msg.what) != 0) {
					showMsg(FileManager.getFileManagerTip(msg.what));
				}
				dismissDialog(renameDialog);
				final String oldName = (String)msg.obj;
				curBase.setName(oldName);
				setTitle();
				onRenameCompleted(true,curBase);
                if (!TextUtils.isEmpty(fileType)) {
                    freshFileName();
                } else {
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
				break;
			}
			case 1073741908:
				downloadSlience();
				break;
			case 536870948:
			case 536870984:
				dismissDialog(fileProgressDialog);
				break;
			case 318767115:
            case 318767141:
            case 318767148:
			case 318767153:
			case 318767177:
				onRenameCompleted(false,curBase);
				dismissDialog(renameDialog);
				if(FileManager.getFileManagerTip(msg.what)!=0) {
                    showMsg(FileManager.getFileManagerTip(msg.what));
                }
				break;
			case 318767127:
			case 318767133:
			case 318767142:
			case 318767151:
			case 318767178:
				dismissDialog(copyFileDialog);
				FileManager.doToastTips(msg.what);
				break;
			case 318767126:
				dismissDialog(copyFileDialog);
				break;
			case 536871034: // moved to safe box
				updateDoloadBottomItem();
                updateOriginalPictureButton(curBase);
				dismissDialog(copyFileDialog);
                // The follow-up runs only when the progress dialog finishes. If the dialog is not
                // showing, the item stays and nothing is reported. A non-empty fileType means a
                // single file is shown, so the activity closes.
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.setOnProcessDialogListener(() ->{
						showMsg(R.string.nd_move_safebox_success);
						sendUpdatePage();
						if (StringUtils.isNotEmpty(fileType)) {
							finish();
						} else {
							if (imageAdapter != null) {
								imageAdapter.removeItem(curBase);
								if (imageAdapter.getCount() == 0) {
									finish();
								}
							}
						}
					});
                    safeboxMoveInProcessDialog.startProgress();
                }
				break;
			case 318767159:
				KeyboardHelper.showKeyboard((EditText) msg.obj, false);
				break;
			case 318767195:
			case 318767196: // copy over limit; 318767196 is the capacity limit
				dismissDialog(copyFileDialog);
			    // Over-limit dialogs appear only while isShowing is true. 318767196 selects the
			    // capacity variant.
			    if(isShowing){
                   CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, msg.what == 318767196);
                }
				break;
			case 318767136:
				LogUtil.i("ImageBrowserActivity", "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
				//复制超过单个空间容量大小，对话框提示
				dismissDialog(copyFileDialog);
				if(isShowing){
					CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
				}
				break;
			case 318767184: { // cancel sent share success
				LogUtil.i("ImageBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_SUCCESS");
				if (!TextUtils.isEmpty(fileType)) {
					ToastUtil.showDefaultToast(this, R.string.file_share_cancel_share_success_message);
					finish();
					break;
				}
				if (curBase != null && imageAdapter != null) {
					imageAdapter.removeItem(curBase);
					updateDoloadBottomItem();
					updateOriginalPictureButton(curBase);
					if (imageAdapter.getCount() == 0) {
						finish();
					}
				}
				break;
			}
			case 318767185:
				LogUtil.i("ImageBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_FAIL");
				ToastUtil.showDefaultToast(this, getString(R.string.file_share_cancel_share_fail_message));
				break;
			case 318767199: // batch task created
				com.cmcc.aoe.util.Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
				CopyAsyncLoadingDialogUtil.show(this, (String) msg.obj);
				break;
			case 318767200:
				// msg.obj must be an Integer failure code. When offline, a generic offline toast
				// is shown instead.
				if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
					BatchOprUtils.handleCreateBatchFailureCode(this, (Integer) msg.obj);
				} else {
					ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
				}
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case 536871035:
			case 536871036:
				if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
					MoveSafeboxUtil.showErrorTip(this, (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
				}
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.dismiss();
                }
				break;
			case 536871037: // query whether user joined a group succeeded
				// This compares component names, not instances, so any instance of this activity
				// on top passes. The check at the top of this method compares identity instead.
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				if (curBase != null) {
					showGifLoadingView(false);
					// msg.obj must be a non-null Integer, since the cast unboxes it. A count above
					// zero means the user has joined a group.
					if ((int) msg.obj > 0) {
						//已经加入群组
						LogUtil.i("ImageBrowserActivity","用户有加入群组curBase.getFileID = "+curBase.getFileID());
						if(shareSelected==null){
							shareSelected = new ArrayList<>();
						}else{
							shareSelected.clear();
						}
						shareSelected.add(curBase);
						if (entryFrom == 10) {
							// shareSelected was just filled with curBase alone, so num is always 1
							// here.
							int num = shareSelected != null ? shareSelected.size() : 0;
							toSelectShareGroup(this, num);
						} else {
							if (bottomBarHelper.getShareToGroupAction() != null) {
								bottomBarHelper.getShareToGroupAction().toSelectshareGroup(shareSelected);
							}
						}

					} else {
						//未加入群组，提示加入群组
						ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
					}
				}

				break;
			case 536871038:
			case 536871039: {
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				showGifLoadingView(false);
				// 未加入群组，提示加入群组
				ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
				break;
			}
			case 536871040: { // shared to group
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				LogUtil.i("ImageBrowserActivity","共享群成功");
				String toastMsg = (String) msg.obj;
				if(entryFrom != 10) {
					// The listener is set after the progress starts. The toast is shown only if
					// this screen is still on top when the progress ends. When entryFrom is 10, no
					// progress or toast follows.
					fileProgressDialog.startProgress();
					fileProgressDialog.setOnProcessDialogListener(() -> {
                        boolean isTopActivity = ActivityUtil.isActivityTop(ImageBrowserActivity.class, this);
                        if (isTopActivity) {
                            if ("cloud_share_group_part_success".equals(toastMsg)) {
                                ToastUtil.showDefaultToast(this, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(this, R.string.group_share_success);
                            }
                        }
					});
				}
				break;
			}
			case 536871041:
			case 536871042:
				if(!ActivityStack.get().getComponentName().equals(getComponentName() )){
					return;
				}
				// The share error is reported only when a selection exists. The progress dialog is
				// closed either way.
				if((shareSelected != null) && (shareSelected.size() > 0)){
					ErrorCodeUtil.handlerShareGroupError(msg,this);
				}
				LogUtil.i("ImageBrowserActivity","共享群失败");
				dismissDialog(fileProgressDialog);
				break;
			case 318767204:
				BatchOprUtils.handleBatchFailureCode(this,msg.obj,false);
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case 318767203: // batch task detail queried
				QueryBatchOprTaskDetail respBean = (QueryBatchOprTaskDetail) msg.obj;
				// The response and its nested output fields must all be non-null. Only the task
				// itself is checked.
				BatchOprTask batchOprTaskFromService = respBean.output.queryBatchOprTaskDetailRes.batchOprTask;

				if (batchOprTaskFromService != null && batchOprTaskFromService.getProgress() != null) {
					// Status 2 is the only branch that dismisses the loading dialog and handles
					// the result. Any other status only updates the progress.
					if(batchOprTaskFromService.getTaskStatus() == 2) {
						//在前台
						if(ActivityStack.get().getComponentName().equals(getComponentName())){
							CopyAsyncLoadingDialogUtil.setProgress(batchOprTaskFromService.getProgress(), batchOprTaskFromService.getTaskID());
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									CopyAsyncLoadingDialogUtil.dismiss();
								}
							},500L);
							int resultCode = -1;
							if (batchOprTaskFromService.getTaskResultCode() != null) {
								resultCode = batchOprTaskFromService.getTaskResultCode();
								BatchOprUtils.handleBatchSuccessCode(this,batchOprTaskFromService.getTaskID(),resultCode);
								//刷新页面
								boolean isShouldRefresh = BatchOprTaskCache.getInstance(this).getType(batchOprTaskFromService.getTaskID()) == 318767217;
								refreshList(isShouldRefresh);
							}
						}else{
							Log.i("ImageBrowserActivity","6825: STATUS_QUERY_BATCH_OPR_TASK_DETAIL_SUCCESS");
							// The task ID must be in BatchOprTaskCache, because the returned type
							// is compared without a null check. Only delete tasks are looked at
							// while in the background.
							if (BatchOprTaskCache.getInstance(this).getType(batchOprTaskFromService.getTaskID()).equals(318767218)) {
								BatchOprTaskCache.BatchOprTaskBean taskBean = BatchOprTaskCache.getInstance(this).getTaskBean(batchOprTaskFromService.getTaskID());
								if (taskBean != null) {
									Log.i("ImageBrowserActivity" ,"6825: BATCH_CLOUD_DELETE" + taskBean.toString()+" curBase:"+curBase.getName());
									//判断是否本文件被删除
									if ((taskBean.getTitle() != null && taskBean.getTitle().contains(curBase.getName()))
											|| (taskBean.getContentID() != null && taskBean.getContentID().contains(curBase.getFileID()))) {
										Log.i("ImageBrowserActivity" ,"6825: handleDELETE");
										if(curBase != null){
											if (imageAdapter != null) {
												imageAdapter.removeItem(curBase);
												updateDoloadBottomItem();
												updateOriginalPictureButton(curBase);
												if (imageAdapter.getCount() == 0) {
													finish();
												}
											}
										}
									}
								}
							}
						}
					}else if(batchOprTaskFromService.getProgress()!=null){
						CopyAsyncLoadingDialogUtil.setProgress(batchOprTaskFromService.getProgress(),batchOprTaskFromService.getTaskID());
					}

				}
				break;
			case 536870947: {
				// Without a copied temp file or an adapter, the activity closes. The progress
				// dialog is still started in both branches.
				if (copyTempFile != null && imageAdapter != null) {
					imageAdapter.removeItem(copyTempFile);
					MessageCenter.getInstance().sendMessage(-1879048182, copyTempFile);
				} else {
					finish();
				}
				if (fileProgressDialog != null) {
					fileProgressDialog.startProgress();
				}
				break;
			}
			case 536871024:
				dismissDialog(fileProgressDialog);
				showMsg(getString(R.string.activity_display_basic_del_net_fail_no_authority));
				break;
			case 536871060:
				dismissDialog(fileProgressDialog);
				showMsg(getString(R.string.activity_display_basic_del_net_exist_fail));
				break;
			case 1073741836: { // file download success
				LogUtil.d("ImageBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
				// A picture or movie adapter takes the download result. The document flow below
				// runs only when neither exists.
				boolean isHandled = handlerSucess(msg.obj);
				if (imageAdapter != null) {
					if (isHandled) {
						imageAdapter.notifyDataSetChanged();
					}
					break;
				}
				if (movieAdapter != null) {
					if (isHandled) {
						bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(this, curBase));
						movieAdapter.notifyDataSetChanged();
					}
					break;
				}
				isNeedDown = false;
				bottomSecondBar.update(BottomBarItemPre.getDocumentItems(curBase, bottomItemType, isCreater,
						isDecompression, rightsUtil));
				updateDoloadBottomItem();
				updateOriginalPictureButton(curBase);
				// Mail previews and documents that have their own preview stop after the bottom
				// bar update. Other documents open according to which button started the download.
				if (previewType == PreviewType.eml) {
					return;
				}
				if (CloudFileOpenUtils.checkPreviewDoc(curBase)) {
					return;
				}
				if (isOthersClick) {
					otherAppsOpen();
				} else if (isOpenClick) {
					if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
						openFileByMiGuReader();
					} else {
						openFileByTbsReader();
					}
				} else {
					openOthersClick();
				}
				break;
			}
            default:
			break;
		}
	}

    /**
     * Reads the result as comma-separated text and takes the second field as a file path. It
     * succeeds only when that path ends with the current file's ID. Example: "x,/a/ID7" with
     * curBase ID "ID7" refreshes the bottom bar and the original-picture button and returns true.
     * A null or empty result, or one with no comma, returns false. When there are two or more
     * fields, curBase must be non-null.
     */
    protected boolean handlerSucess(Object result) {
        String value = result != null ? result.toString() : "";
        if (!StringUtils.isEmpty(value)) {
            String[] values = value.split(",");
            if (values != null && values.length > 1) {
                String filepath = values[1];
                if (!TextUtils.isEmpty(filepath) && filepath.endsWith(curBase.getFileID())) {
                    updateDoloadBottomItem();
                    updateOriginalPictureButton(curBase);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void initLogics() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mOpenPictureLogic = (IOpenPictureLogic) getLogicByInterfaceClass(IOpenPictureLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    /**
     * Sets currentItem to position, and loadNetImage to position + 1, before the empty-list check.
     * An empty or null list returns with those two updated. Otherwise position must be a valid
     * index into fileList. loadNetImage ends equal to position once loading starts.
     */
    public void loadCloudImage(ImageView imageView, final int position) {
        LogUtil.d("ImageBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
        currentItem = position;
        loadNetImage = position + 1;
        if (null == fileList || fileList.size() < 1) {
            return;
        }
        CloudFileInfoModel base = fileList.get(position);
        final CloudFileInfoModel model = base;
        ProgressLoadListener progressLoadListener = new ProgressLoadListener() {
            @Override
            public void onResourceReady() {
                downs.put(position, 0);
                errors.put(model.getFileID(), true);
                // Only while the title bar is visible: any pending message is removed before a new
                // one is posted. This leaves a single pending message, which fires 10000 ms after
                // the latest successful load.
                if (llTitle.isShown()) {
                    getHandler().removeMessages(-1879048186);
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
                LogUtil.d("ImageBrowserActivity", "thread: " + Thread.currentThread().getName() + "loadCloudImage():loadFinish: Pos = "
                        + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideError(model.getFileID());
                hideLoadProgress(model.getFileID());
                downs.put(position, 0);

            }

            @Override
            public void update(int isDownload, int percent) {

            }

            @Override
            public void onException() {
                showError(model.getFileID(), ErrorType.weekNet);
                LogUtil.e("ImageBrowserActivity", "loadCloudImage(): onError: Pos = " + position + ", LoadNetPos = "
                        + loadNetImage + ", CurItem = " + currentItem);
                hideLoadProgress(model.getFileID());
                downs.remove(position);
                // On failure the bars are shown and the pending message is cancelled, so they stay
                // visible instead of hiding on the timer.
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                }
            }
        };
        loadNetImage = position;
        ImageUtils.loadCloudBigThumbnail(false, imageView,
                model, defaultBitmap, failBitmp, progressLoadListener);
    }


    /**
     * Moves only curBase into catlogId; an empty ID does nothing. This is two steps: create a
     * batch task, then query its detail. The loading dialog is dismissed on both error paths and
     * after the delay on success.
     */
    public void moveSafeBoxFiles(String catlogId) {

        if (TextUtils.isEmpty(catlogId)) {
            return;
        }
        List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
        list.add(curBase);
        final List<CloudFileInfoModel> currentMoveList = list;
        newCatalogID = catlogId;
        SafeBoxFileOperation.getInstance().createBatchOprTask(this,
                currentMoveList,
                UserData.getInstance(this).getUserNumber(), catlogId, 318767211,
                new SimpleCallback() {
                    @Override
                    public void onError(String error) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        // The one-item list is cleared on every outcome.
                        currentMoveList.clear();
                        // The failure is reported through its code only when the network is
                        // reachable; offline, the offline toast is shown instead.
                        if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(ImageBrowserActivity.this, 318767211);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(ImageBrowserActivity.this, UserData.getInstance(ImageBrowserActivity.this).getUserNumber(), new SimpleCallback() {
                            @Override
                            public void onError(String error) {
                                CopyAsyncLoadingDialogUtil.dismiss();
                                currentMoveList.clear();
                                // A query failure while online only dismisses the dialog, with no
                                // message.
                                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull Object result) {
                                refreshList(false);
                                currentMoveList.clear();
                                // Result handling waits 1500 ms on the main thread, after
                                // refreshList has already run. The cast requires the callback
                                // result to be a SafeBoxQueryBatchOprTaskDetail carrying its
                                // output.
                                TaskScheduler.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("TestLogTime", "postMainDelayed");

                                        CopyAsyncLoadingDialogUtil.dismiss();
                                        SafeBoxQueryBatchOprTaskDetailOutput output = ((SafeBoxQueryBatchOprTaskDetail) result).output;
                                        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                        BatchOprUtils.handleBatchSuccessCode(ImageBrowserActivity.this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                                    }
                                }, 1500);

                            }
                        });
                    }
                });
    }

    /**
     * Branches are checked in order. Request 6008 is taken first whatever its result code. After
     * that, any result code 2 is routed to the 1002 and 1001 branches, so the later request codes
     * act only on other result codes. The closing log runs on every path except the two early
     * returns in the 273 branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6008) {
            // Moving out of the safe box proceeds only for result code 2 with an "intent_bean"
            // extra, and it applies to curBase alone.
            if (resultCode == 2 && data != null && data.getSerializableExtra("intent_bean") != null) {
                final CloudFileInfoModel moveOutPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                final List<CloudFileInfoModel> fileInfoList = new ArrayList<>();
                fileInfoList.add(curBase);
                showMoveOutProgressDialog();
                SafeBoxFileOperation.getInstance().moveOutContentCatalog(UserData.getInstance(this.getApplicationContext()).getUserNumber(), moveOutPathModel.getFileID(), fileInfoList, new SimpleCallback() {
                    @Override
                    public void onError(String error) {
                        dismissMoveOutProgressDialog();
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        updateMoveOutProgress();
                        LocalBroadcastManager.getInstance(ImageBrowserActivity.this.getApplicationContext()).sendBroadcast(new Intent("MOVE_OUT_FROM_SAFE_BOX_SUCCEED").
                                putExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED", curBase));

                        // Only the first element is filled; the second stays null.
                        String[] messageData = new String[2];
                        messageData[0] = moveOutPathModel.getFileID();
                        MessageCenter.getInstance().sendMessage(536871043, messageData);
                        com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("move_out_from_safe_box_success", true);

                        // When fileType is set the browser closes at once. Otherwise the moved
                        // image is removed, and the browser closes once no images remain.
                        if (StringUtils.isNotEmpty(fileType)) {
                            ImageBrowserActivity.this.finish();
                        } else if (imageAdapter != null) {
                            imageAdapter.removeItem(curBase);
                            if (imageAdapter.getCount() == 0) {
                                ImageBrowserActivity.this.finish();
                            }
                        }

                        updateDoloadBottomItem();
                        updateOriginalPictureButton(curBase);
                    }
                });
            }
        } else if (resultCode == 2 && data != null) {
            if (requestCode == 1002 && data != null) {
                CloudFileInfoModel result = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                // The move takes its source from copyTempFile's ID path. The parent catalog comes
                // from curBase.
                mFileManagerLogic.moveFile(this, fileList, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[0], result.getFileID(), FilePath.getParentCatalogId(curBase, curBase.getParentCatalogID()));
                newCatalogID = result.getFileID();
            } else if (requestCode == 1001 && data != null) {
                CloudFileInfoModel result = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
                mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[0], result.getFileID(), "");
                recordShareImage("Android.Click.UserShare", copyTempFile);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // entryFrom 9 copies as an out-link file; every other entry copies as a group file.
            String out_share_group_user_info = data.getStringExtra("key_full_current_catalog_path");
            if (entryFrom == 9) {
                startCopyOutLinkFile(out_share_group_user_info);
            } else {
                startCopyGroupFile(out_share_group_user_info);
            }
        } else if (requestCode == 1353 && resultCode == RESULT_OK) {
            if (null != curBase && null != imageAdapter) {
                imageAdapter.removeItem(curBase);
                updateDoloadBottomItem();
                updateOriginalPictureButton(curBase);
                if (imageAdapter.getCount() == 0) {
                    finish();
                }
            }
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            CloudFileInfoModel model = (CloudFileInfoModel) bundle.getSerializable("key_selected_catalog");
            // A selected catalog with an empty full ID path is rejected. So is a target equal to
            // the current file's parent path. Both return before the request and before the
            // closing log.
            if (model == null || TextUtils.isEmpty(model.getFullIdPath())) {
                ToastUtil.showDefaultToast(ImageBrowserActivity.this,
                        R.string.group_file_please_select_move_directory_path);
                return;
            }
            newCatalogID = model.getFullIdPath();
            String folderPath = newCatalogID;
            if (null != curBase && !TextUtils.isEmpty(curBase.getFullParentCatalogPath()) && curBase.getFullParentCatalogPath().equals(folderPath)) {
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.group_file_move_fail_for_same_catalog);
                return;
            }
            final List<CloudFileInfoModel> list = new ArrayList<>();
            list.add(curBase);
            GroupContentNetHelper contentNetHelper = new GroupContentNetHelper(ImageBrowserActivity.this, null);
            BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(final Object result) {
                    // Every outcome is handled through the handler, and each one resets isMove
                    // before doing anything else.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            MoveGroupContentCatalog resultData = (MoveGroupContentCatalog) result;
                            if (resultData != null && resultData.output != null
                                    && resultData.output.result != null
                                    && resultData.output.result.resultCode != null) {
                                // This result code shows the no-permission dialog, and its button
                                // finishes the activity. Any other non-null code shows the move
                                // progress dialog. A result with any null link in the chain only
                                // resets isMove.
                                if (resultData.output.result.resultCode.equals("1909015006")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonDialogUtil.showGroupShareNotPermissionDialog(ImageBrowserActivity.this, new AlertDialogFactory.OnClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog, View view) {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    showMoveProgressDialog();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(Object error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "移动失败");
                        }
                    });
                }

                @Override
                public void onWeakNetError(final Object result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            showMsg(R.string.transfer_offline_no_operate);
                        }
                    });
                }
            };
            // For role 2 the one-item list goes through rightsUtil.filtFiles before the request;
            // other roles send it unchanged.
            if (rightsUtil.getRole() == 2) {
                contentNetHelper.moveGroupContentCatalog(userAccountInfo, this.curBase.getGroupId(), this.curBase.getFullIdPath(), rightsUtil.filtFiles(list), folderPath, callback);
            } else {
                contentNetHelper.moveGroupContentCatalog(userAccountInfo, this.curBase.getGroupId(), this.curBase.getFullIdPath(), list, folderPath, callback);
            }

        } else if (requestCode == 11 && resultCode == RESULT_OK) {

            // Request 11 moves curBase within the safe box to the catalog chosen in the picker.
            if (data != null && data.getSerializableExtra("intent_bean") != null) {
                CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

                moveSafeBoxFiles(model.getFileID());
            }
        } else if (requestCode == WebPageActivity.PAY_SUCCES
                && resultCode == WebPageActivity.PAY_SUCCES) {
            finish();
        }

        Log.d("ImageBrowserActivity", "requestCode:" + requestCode + " resultCode:" + resultCode);
    }


    @Override
    public void onBackPressed() {

        // The selection is handed back through PassValueUtil, not as intent extras, so the result
        // intent stays empty. The old value is cleared before the new one is stored. With no
        // selection list the activity finishes without setting a result.
        if (selectedFileList != null) {
            Intent intent = new Intent();
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("intent_selected_image_list_from_browser");
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("intent_selected_image_list_from_browser", selectedFileList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
	private String requestId;
	private String tagName;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ll_reload:
				if (!NetworkUtil.checkNetworkV2(this)) {
					ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
					break;
				}
				// Only this button hides the error view before the current page reloads; both
				// reload buttons first require a network.
				showError(false);
				imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
				break;
			case R.id.no_network_refresh_btn:
				if (!NetworkUtil.checkNetworkV2(this)) {
					ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
					break;
				}
				imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
				break;
			case R.id.ll_back:
				// The pending ND picture task is dropped before finishing, as it is on the back
				// key.
				mStoreLogic.deleteNDPictureTask();
				if (selectedFileList != null) {
					Intent intent = new Intent();
					com.chinamobile.fakit.common.util.PassValueUtil.clearValue("intent_selected_image_list_from_browser");
					// The result intent carries no data; the selected list goes back through
					// PassValueUtil, and the old value is cleared before the new one is put.
					com.chinamobile.fakit.common.util.PassValueUtil.putValue("intent_selected_image_list_from_browser", selectedFileList);
					setResult(RESULT_OK, intent);
				}

				if (meituPreiview) {
					backMeituChangeActivity();
				}

				finish();
				break;
			case R.id.iv_more:

				showMenuPopupWindow(v, (parent, view, position, id) -> {
					isMoreWindowShowing = true;
					dismissMoreMenuWindow();
					MenuPopWindowBean bean = moreMenuItems.get(position);

					// Types 0 and 5 share the cloud menu, and types 2 and 4 share the group menu.
					switch (bottomItemType) {
						case 0:
							handleCloudItemClick(bean.getId(), curBase);
							break;
						case 1:
							handleSafeBoxItemClick(bean.getId(), curBase);
							break;
						case 2:
						case 4:
							handleGroupItemClick(bean.getId(), curBase);
							break;
						case 5:
							handleCloudItemClick(bean.getId(), curBase);
							break;
						default:
							// The item is tracked before the throw, so an unsupported type is
							// still recorded.
							IllegalArgumentException e = new IllegalArgumentException("不支持类型");
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
							throw e;
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				});

				break;
			case R.id.iv_select:
				// selectedFileList must be non-null here, and only a count above maxImagesNum
				// shows the toast.
				if (selectedFileList.size() > maxImagesNum) {
					ToastUtil.showDefaultToast(mContext,"选择的照片数已达上限");
					break;
				}
				break;
			case R.id.bt_otherApp_button:
				if (CkeckFastClickUtil.isNotFastClick()){
					openClick();
				}else {
					Log.d("ImageBrowserActivity", "快速点击事件");
				}
				break;
			case R.id.iv_open_catalog://点击打开所在目录
				// A failure while recording is ignored so the catalog still opens.
				try {
					recordPackage(ItemType.OPEN_CATALOG);
				} catch (Exception e) {

				}
				clickOpenCatalog();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i("config", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp);
		if (bottomAction != null && bottomAction instanceof DetailInfoAction) {
			((DetailInfoAction) bottomAction).reSetLayoutParams();
		}
		// Only a file preview rebuilds its layout on rotation: the reader is stopped, the layout
		// is set again and the preview chain reruns, without the MiGu step.
		if (previewType == PreviewType.file) {
			if (null != tbsFileReaderView) {
				tbsFileReaderView.onStopDisplay(getWindow().getDecorView().getBackground());
			}
			setContentView(R.layout.imagebrowser);
			getScreenSize();
			if (previewEml())
				return;
			if (previewOtherFile())
				return;
			previewPhoto();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ImageBrowserActivity.class.getName());
		EventBus.getDefault().register(this);
		model = new CollectMCloudModel();
		fileProgressDialog = new FileProgressDialog(this,
				0);
		initCopyResultReceiver();
		initAlbumTagContentDataManager();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			fileType = mIntent.getStringExtra("other");
			isDecompression = mIntent.getBooleanExtra("intent_is_decompression",
					false);
			isServiceEnter = mIntent.getBooleanExtra(
					"home_service_entry_pdf_browser", false);
			meituPreiview = mIntent.getBooleanExtra("meitu.from.this", false);
		}
		emlDatas = (String) PassValueUtil.getValue("emldata", true);
		curBase = (CloudFileInfoModel) PassValueUtil.getValue("image_bean");
		setReadFlag();
		fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("image_list");
		selectedFileList = (List<AlbumSelectedEntity>) PassValueUtil.getValue("intent_selected_image_list_from_list");
		StringBuffer sb = new StringBuffer();
		if (selectedFileList != null) {
			for (AlbumSelectedEntity entity : selectedFileList) {
				sb.append(entity.getSelectedNum());
				sb.append(" ");
			}
		}
		Log.i("WhyselectedImageList0", "ImageBrowser onCreate:" +sb.toString());
		if (selectedFileList != null) {
			// The unboxing cast needs intent_max_image_num to be present whenever a selected list
			// is passed, or it throws a NullPointerException.
			maxImagesNum = (int) PassValueUtil.getValue("intent_max_image_num");
		}
		Object entryFromValue = PassValueUtil.getValue("entry_from");
		initRightsUtil();
		if (entryFromValue != null) {
			try {
				// A value that is not an Integer is only logged and entryFrom stays 0; the intent
				// extra "entryType" is used only when nothing was passed at all.
				entryFrom = (int) entryFromValue;
			} catch (Exception e) {
				LogUtil.e("ImageBrowserActivity", "INTENT_ENTRY_FROM value is error");
			}
		} else if (mIntent != null) {
			entryFrom = mIntent.getIntExtra("entryType", 0);
		}
		if (5 == entryFrom) {
			albumTagId = (String) PassValueUtil.getValue("key_album_tag_id");
			tagName = (String) PassValueUtil.getValue("key_album_tag_name");
			requestId = (String) PassValueUtil.getValue("key_album_request_id");
			albumTagContentNetHelper = new AlbumTagContentNetHelper(this);
			albumMoveHelper = new BroadcastHelper(this, this);   // the album picked on the move screen
		} else if (7 == entryFrom) {
			safeBoxPath = (String) PassValueUtil.getValue("safe_box_item_path");
			// Entry 7 expects curBase to be non-null, unlike entries 6 and 8, which check for it.
			curBase.setIsSafeBox(true);
		} else if (6 == entryFrom
				|| 8 == entryFrom) {
			groupFileCatalogIdPath = (String) PassValueUtil.getValue("key_group_file_item_catalog_path");
			groupFileCatalogNamePath = (String) PassValueUtil.getValue("key_group_file_item_catalog_name_path");
			groupId = (String) PassValueUtil.getValue("key_group_id");
			userAccountInfo = (AccountInfo) PassValueUtil.getValue("key_user_account_info");
			groupContentNetHelper = new GroupContentNetHelper(this, null);
			if (curBase != null) {
				curBase.setGroupId(groupId);
				if (TextUtils.isEmpty(curBase.getFullParentCatalogPath())) {
					curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
				}
			}
		} else if (9 == entryFrom) {
			outLinkId = (String) PassValueUtil.getValue("link_id");
			parentPath = (String) PassValueUtil.getValue("PARENT_PATH");
			parentAllPath = (String) PassValueUtil.getValue("PARENT_ALL_PATH");
			// The unboxing cast requires IS_CREATER to be passed for entry 9.
			isCreater = (boolean) PassValueUtil.getValue("IS_CREATER");
		} else if (10 == entryFrom) {
			isImageOrVideo = true;
			StatusBarUtil.setDarkMode(this);
			previewType = PreviewType.photo;

		}

		Object batchCloudMoveRemoveValue = PassValueUtil.getValue("batch_cloud_move_remove", true);
		if (batchCloudMoveRemoveValue != null) {
			isBatchCloudMoveRemove = (boolean) batchCloudMoveRemoveValue;
		}
		Object hideFullPathValue = PassValueUtil.getValue("hide_full_path", true);
		if (hideFullPathValue != null) {
			isHideFullPath = (boolean) hideFullPathValue;
		}
		// entryFrom is final at this point; the menu switch in onClick uses this result and throws
		// for any value other than 0, 1, 2, 4 or 5.
		bottomItemType = BottomBarItemPre.convertToItemType(entryFrom);
		payInfo = (PayInfo) PassValueUtil.getValue("payinfo");

		aiClusterClass = (AIClusterClass) PassValueUtil.getValue("key_cluster");
		fromAddress = (String) PassValueUtil.getValue("from_address");


		// Every PassValueUtil read above must stay before this clear, so all passed values are
		// captured before the store is emptied; key_cluster and from_address are then cleared by
		// name as well.
		PassValueUtil.clear();
		PassValueUtil.clearValue("key_cluster");
		PassValueUtil.clearValue("from_address");
		// super.onCreate runs after the extras are read, and setContentView after it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagebrowser);
		getScreenSize();
		// The first preview that accepts the file wins, in the order MiGu, eml, other file, then
		// photo; only the photo path leaves mAlwaysHide false.
		if (previewMiGuFile()) {
			mAlwaysHide = true;
			findViewById(R.id.iv_select).setVisibility(View.GONE);
			uploadLog();
		} else if (previewEml()) {
			mAlwaysHide = true;
			uploadLog();
		} else if (previewOtherFile()) {
			mAlwaysHide = true;
			findViewById(R.id.iv_select).setVisibility(View.GONE);
			uploadLog();
		} else {
			previewPhoto();
		}

		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("ImageBrowserActivity", "imagebrowseractivity ondestory!!!!!!!!!!!");
		// This pairs with the register call in onCreate; the event handler must not run after
		// destroy.
		EventBus.getDefault().unregister(this);
		if (albumMoveHelper != null) {
			albumMoveHelper.unRegisterBroadcast();
		}
		if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
			PassValueUtil.clearValue("browse_cloudImage_key");
		}
		if (PassValueUtil.getValue("intent_selected_image_list_from_list") != null) {
			PassValueUtil.clearValue("intent_selected_image_list_from_list");
		}
		PassValueUtil.clearValue("home_service_entry_pdf_browser");
		// The maps are emptied and then dropped, so later calls must expect null.
		if (null != downloadStateMap) {
			downloadStateMap.clear();
			downloadStateMap = null;
		}
		if (null != downProcessMap) {
			downProcessMap.clear();
			downProcessMap = null;
		}
		if (null != fileList) {
			fileList = null;
		}

		if (null != imageAdapter) {
			imageAdapter = null;
		}
		if (null != downs) {
			downs.clear();
		}
		if (null != errors) {
			errors.clear();
		}
		dismissMoreMenuWindow();

		// copyResultReceiver is unregistered before super.onDestroy().
		LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);

		if (bottomBarHelper != null) {
			bottomBarHelper.release();
		}
		super.onDestroy();
		ImageUtils.clearMemory(this);
		meituPreiview = false;
	}

	@Override
	protected void onDialogLoadComplete(String fileId, String state) {
		if (null != fileList && fileList.size() > 0) {
			for (CloudFileInfoModel child : fileList) {
				// Every entry with a matching ID is updated, not only the first; getFileID() must
				// be non-null for each entry.
				if (child.getFileID().equals(fileId)) {
					child.setTempDownloadPath(state);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ImageBrowserActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (meituPreiview){
				backMeituChangeActivity();
			}
			// The back key also drops the ND picture task, then falls through to the default
			// handling.
			mStoreLogic.deleteNDPictureTask();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
			// Only request code 10, for READ_EXTERNAL_STORAGE, gets the deny handling.
			if (requestCode == 10){
				handlePermissionDeny(this,10,Manifest.permission.READ_EXTERNAL_STORAGE);
			}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ImageBrowserActivity.class.getName());
		super.onResume();
		// isShowing is true between onResume and onStop.
		isShowing = true;
		if (movieAdapter != null) {
			// When the page comes back, the movie adapter is told not to start playing.
			movieAdapter.isToPlayVideo(false);
		}
		// This activity is recorded as the current one each time it resumes.
		ActivityStack.set(this);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ImageBrowserActivity.class.getName());
		isShowing = false;
		if (bottomBarHelper != null) {
			// The share dialog is closed once the page is no longer visible.
			bottomBarHelper.dismissShareDialog();
		}
		super.onStop();
	}

	/**
	 * Events are delivered on the main thread, and only while registered, from onCreate to
	 * onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void openActivity(BigPreviewEvent bigPreviewEvent) {
		if (null != bigPreviewEvent) {
			CloudFileOpenUtils.openCloudBigThumbnail(bigPreviewEvent.getContext(), bigPreviewEvent.getCurrentModel(),
					bigPreviewEvent.getModelList(), 1);
		}
	}

	/**
	 * Shares only curBase to a group; shareSelected is reused between calls and reset to hold just
	 * that file.
	 */
	public void queryIsJoinGroup() {
		if (shareSelected == null) {
			shareSelected = new ArrayList<>();
		} else {
			shareSelected.clear();
		}
		shareSelected.add(curBase);

		if (shareSelected.size() <= 0) {
			ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
			return;
		}
		// Sharing more than 200 files at once is refused.
		if (shareSelected.size() > 200) {
			ToastUtil.showDefaultToast(this, getResources().getString(R.string.share_group_tip));
			return;
		}
		if (!NetworkUtil.checkNetworkV2(this)) {
			ToastUtil.showDefaultToast(this, R.string.transfer_offline_no_operate);
			return;
		}
		showGifLoadingView(true);
		// For a Meitu share group, the loading view is hidden again at once.
		if (isMeituShareGroup){
			showGifLoadingView(false);
		}
		BottomBarParameter bottomBarParameter = bottomBarParamBuilder
				.withIFileManagerLogic(mFileManagerLogic)
				.withPageType(BottomBarParameter.PageType.cloud)
				.withBases(shareSelected)
				.build();

		bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);
		// isShare is set only after the group share item has been handed to the bottom bar.
		isShare = true;

	}


    @Override
    protected boolean needStatusBarLightMode() {
        return false;
    }

    /**
     * Sends a local broadcast with a move-to-safebox operation holding one id, then posts message
     * 301 with curBase. curBase must be non-null.
     */
    public void sendUpdatePage() {
        List<String> ids = new ArrayList<>();
        ids.add(curBase.getFileID());
        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
        intent.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_MOVE_TO_SAFEBOX, null, ids));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        MessageCenter.getInstance().sendMessage(301, curBase);
    }

    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls bracket super.onRestart() and must stay around
        // it.
        NBSAppInstrumentation.activityRestartBeginIns(ImageBrowserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The instrumentation calls bracket super.onStart() and must stay around it.
        NBSApplicationStateMonitor.getInstance().activityStarted(ImageBrowserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * 显示或隐藏加载状态
     */
    protected void showGifLoadingView(boolean b) {
        // Does nothing if the status layout is missing. false clears the status and does not show
        // an error.
        if (layoutMultiStatus != null) {
            if (b) {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.LOADING);
            } else {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.NONE);
            }

        }
    }

    @Override
    public void shareGroups(List<CloudFileInfoModel> model) {
        // After the base share runs, group membership is queried again.
        super.shareGroups(model);
        //查询是否加入共享群组
        queryIsJoinGroup();
    }
    @SuppressLint("WrongConstant")
    public void showMenuPopupWindow(View anchor, AdapterView.OnItemClickListener moreListener) {
        // Raising the flag before dismiss() tells the dismiss listener this close is only a
        // re-show, so it clears the flag instead of queuing the 10 s delayed message.
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            isMoreWindowShowing = true;
            mMoreWindow.dismiss();
        }

        // Cancels any delayed message of this code that an earlier dismissal queued, so a timer
        // started before this menu opened cannot fire while it is showing.
        getHandler().removeMessages(-1879048186);

        // The window is built only once. The menu items, colours and item listener come from the
        // first call, so a different moreListener passed later is ignored.
        if (mMoreWindow == null) {

            getMenuItems();
            mMoreWindow = new NewMenuPopwindow(this, R.style.popwin_anim_down_style, moreMenuItems);
            mMoreWindow.setOnItemClick(moreListener);
            // The menu is 2/5 of the display width, cut to an int. For example, 1080 px gives 432
            // px.
            mMoreWindow.setWindowWidth((int) (getWindowManager().getDefaultDisplay().getWidth() / 2.5));
            // Photo preview uses a dark menu. The other preview types use a light one.
            if (previewType == PreviewType.photo) {
                mMoreWindow.setMenuPopupWindowBackground(Color.parseColor("#262626"));
                mMoreWindow.setDefaultItemColor(Color.parseColor("#cdffffff"));
            } else {
                mMoreWindow.setMenuPopupWindowBackground(Color.parseColor("#fff8f9fb"));
                mMoreWindow.setDefaultItemColor(ContextCompat.getColor(this, R.color.color_ff000a18));
            }
            mMoreWindow.setIndicatorPosition(3);
            mMoreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A flagged dismissal only resets the flag. A user dismissal queues the same
                    // message code that showMenuPopupWindow removes, to run 10000 ms later.
                    if (isMoreWindowShowing) {
                        isMoreWindowShowing = false;
                    } else {
                        sendEmptyMessageDelayed(-1879048186, 10000L);
                    }
                }
            });

        }
        // Integer division gives a third of the back-icon padding. For example, 40 px gives 13 px.
        // Negative offsets move the menu left and up from the anchor.
        int dimensionPixelSize = (getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3);
        int offsetY = DensityUtil.dip2px(this, 10);
        mMoreWindow.showPopupWindow(anchor, -dimensionPixelSize, -offsetY, Gravity.END | Gravity.BOTTOM);

    }

    public void showMoveOutProgressDialog() {
        if (!isFinishing()) {
            // Starts at a random 10–20% and advances only when updateMoveOutProgress is called.
            // Reaching the end dismisses it and shows the success toast.
            fileMoveOutProgressDialog = FileMoveProgressDialog.create(this, false)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                        @Override
                        public void onComplete() {
                            dismissMoveOutProgressDialog();
                            ToastUtil.showDefaultToast(getApplicationContext(), R.string.nd_move_success);
                        }
                    }).show();
        }
    }

    public void updateMoveOutProgress() {
        // May be called before the dialog exists or while finishing, so both are checked.
        if (fileMoveOutProgressDialog != null && !isFinishing()) {
            fileMoveOutProgressDialog.autoIncreaseProgress();
        }
    }

    private FileMoveProgressDialog fileMoveProgressDialog;

    public void showMoveProgressDialog() {
        if (!isFinishing()) {
            fileMoveProgressDialog = FileMoveProgressDialog.create(ImageBrowserActivity.this, false)
                    .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                    .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {
                        @Override
                        public void onComplete() {
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "移动成功");
                            refreshList(false);
                            if (null != fileMoveProgressDialog && !isFinishing()) {
                                fileMoveProgressDialog.dismissDialog();
                            }
                            if (curBase != null && null != imageAdapter) {
                                imageAdapter.removeItem(curBase);
                                updateDoloadBottomItem();
                                updateOriginalPictureButton(curBase);
                                // Closes the browser once the last item has been removed, since
                                // nothing is left to show.
                                if (imageAdapter.getCount() == 0) {
                                    finish();
                                }
                            }
                        }
                    }).show();
            // Unlike the move-out dialog, which waits for updateMoveOutProgress, this dialog
            // starts advancing as soon as it is shown.
            fileMoveProgressDialog.autoIncreaseProgress();
        }
    }

    public void showNotSupport(String fileId) {
        showError(fileId, ErrorType.notSupport);
    }

    @Override
    protected Dialog showProgressDialog(String content) {
        Drawable dialogDrawable = null;
        // The icon is chosen by exact text match against these strings. Any other content shows
        // the dialog with no icon.
        if (ImageBrowserActivity.this.getString(R.string.collect_success_tip).equals(content) || ImageBrowserActivity.this.getString(R.string.cancel_collect_success_tip).equals(content)) {
            dialogDrawable = ImageBrowserActivity.this.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (ImageBrowserActivity.this.getString(R.string.add_collect_fail).equals(content) || ImageBrowserActivity.this.getString(R.string.collect_fail_tip).equals(content)
                || ImageBrowserActivity.this.getString(R.string.cancel_collect_fail_tip).equals(content)) {
            dialogDrawable = ImageBrowserActivity.this.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        ProgressDialog dialog = new MCloudProgressDialog(ImageBrowserActivity.this, content, dialogDrawable, true);
        dialog.show();
        return dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showProgressDialog(final ShareProgressEvent event) {
        // Reacts only while a share-to-group is pending, and meituDialog must be set by then. When
        // the process finishes, the flag is reset and curBase goes back to copyModel.
        if (isMeituShareGroup) {
            meituDialog.startProgress();
            meituDialog.setOnProcessDialogListener(() -> {
                // Only this exact value counts as partial success. Any other value, including
                // null, gets the full-success toast.
                if (TextUtils.equals("cloud_share_group_part_success", event.getIsAllSuccess())) {
                    ToastUtil.showDefaultToast(meituContenxt, R.string.share_to_group_folder_only_some_succeed);
                } else {
                    ToastUtil.showDefaultToast(meituContenxt, R.string.group_share_success);
                }
                isMeituShareGroup = false;
                curBase = copyModel;
            });
        }
    }


    void showSelectDelPhotoDialog() {
        final String[] items = getResources().getStringArray(R.array.album_details_photo_del_type_dialog_item);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items);
        dialog.itemHeight(58).itemTextSize(18).itemTextColor(Color.parseColor("#5e88ff"))
                .cancelTextColor(Color.parseColor("#5e88ff"));
        dialog.setOnOperItemClickL(position -> {
            String item = items[position];
            if (!TextUtils.isEmpty(item)) {
                // Items are matched by their text, not by position. An item that matches neither
                // string only closes the dialog.
                if (getString(R.string.remove_from_album).equals(item)) {
                    deleteClickFromAlbum();
                } else if (getString(R.string.delete).equals(item)) {
                    deleteClick();
                }
            }
            dialog.dismiss();
        });
        dialog.isTitleShow(false).show();
    }

    private void initAlbumTagContentDataManager() {
    }

    public void startMoveAlbumContent(String toCatalogId) {
        // A move needs the album id. If it is null or empty, the move stops with a toast. If
        // albumTagContentNetHelper is null, nothing happens and no toast is shown.
        if (TextUtils.isEmpty(this.albumTagId)) {

            ToastUtil.showDefaultToast(this, "移动失败，未获取到相册id");
            return;
        }
        if (albumTagContentNetHelper != null) {
            // Holds the item being moved, so the success message carries it even if curBase
            // changes before the callback runs.
            final CloudFileInfoModel moveBean = curBase;
            BaseCallBack callBack = new BaseCallBack() {

                @Override
                public void onWeakNetError(Object obj) {
                    dismissDialog(fileProgressDialog);
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.cloud_home_page_net_error);
                }

                @Override
                public void onSuccess(Object obj) {
                    // Only the error paths dismiss fileProgressDialog here. On success, the moved
                    // item is posted through MessageCenter.
                    Message me = new Message();
                    me.what = 536870951;
                    me.obj = moveBean;
                    MessageCenter.getInstance().sendMessage(me);
                }

                @Override
                public void onError(Object obj) {
                    dismissDialog(fileProgressDialog);
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.album_tag_content_move_fail);
                }
            };


            final String[] groupIds = {moveBean.getFileID()};
            showFileProgressDialog(1);
            this.albumTagContentNetHelper.moveAlbumContent(getUserNumber(), albumTagId, "1", toCatalogId, "1", groupIds, callBack);
        }
    }

    private boolean isHeicFormat(String url, boolean isAlbum) {
        return false;
    }

    public void storagePermissionTips(String permissionName) {
        String title = "权限提示";
        String content = "用于存储云盘文件和备份手机内容";
        final String[] permissions;
        // Switching on a String throws NullPointerException for null. Unknown names keep the
        // default texts and request no permissions.
        switch (permissionName) {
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
                permissions = new String[0];
                break;
        }
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The grant result comes back with request code 10.
                PermissionHelper.requestPermissions(ImageBrowserActivity.this, "", 10, permissions);
                dialog.dismiss();
            }
        }, true);
    }

    public void toSelectShareGroup(Context context, int shareCount) {
        Intent intent = new Intent(context, GroupShareEntranceActivity.class);
        // SINGLE_TOP reuses the group-share screen if it is already at the top, instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("share_count", shareCount);
        intent.putExtra("type_jump", 1);
        context.startActivity(intent);
    }

    public void updateDoloadBottomItem() {
        // Image-type items are used for entryFrom 10 or whenever an adapter exists. The generic
        // item list is used only when neither holds.
        if (entryFrom == 10) {
            bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(this, curBase));
        } else {
            if (null == imageAdapter) {
                bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
            } else {
                bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(this, curBase));
            }
        }
    }

    /**
     * 错误展示
     */
    final void showError(final String fileId, final ErrorType type) {
        if (fileId == null || curBase == null) {
            LogUtil.d("ImageBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        // The page is marked false before the current-page check, so pages that are not current
        // are still recorded. errors must be non-null here.
        errors.put(fileId, false);
        // Only the page currently shown may change the error views.
        if (!fileId.equals(curBase.getFileID())) {
            return;
        }
        // If the no-network view is shown, it takes priority over every other error type.
        if (showNoNetwork(fileId)) {
            return;
        }

        runOnUiThread(() ->
        {
            // Checked again on the UI thread, because the no-network view may have appeared after
            // the task was posted.
            if (isNoNetVisiable()) {
                return;
            }
            switch (type) {
                case fileNotFind:
                    // Only fileNotFind checks its own view rather than llError. It can therefore
                    // replace a reload or not-supported view that is already showing. notSupport
                    // and weekNet leave any visible error view as it is.
                    if (llFileNotFile.getVisibility() != View.VISIBLE) {
                        llError.setVisibility(View.VISIBLE);
                        llFileNotFile.setVisibility(View.VISIBLE);
                        llReload.setVisibility(View.GONE);
                        llnotSupportView.setVisibility(View.GONE);
                    }
                    break;
                case notSupport:
                    if (llError.getVisibility() != View.VISIBLE) {
                        llError.setVisibility(View.VISIBLE);
                        llnotSupportView.setVisibility(View.VISIBLE);
                        llReload.setVisibility(View.GONE);
                        llFileNotFile.setVisibility(View.GONE);
                    }
                    break;
                case weekNet:
                    if (llError.getVisibility() != View.VISIBLE) {
                        llError.setVisibility(View.VISIBLE);
                        llReload.setVisibility(View.VISIBLE);
                        llFileNotFile.setVisibility(View.GONE);
                        llnotSupportView.setVisibility(View.GONE);
                    }
                    break;
                case noNet:
                    showNoNetwork(fileId);

                    break;
            }
        });
    }
    public class ImageAdapter extends PagerAdapter {
        private List<CloudFileInfoModel> fileBasesList;
        private Context mContext;
        private Queue<PhotoView> views;
        private PhotoView currentPhotoView ;
        private CloudFileInfoModel fileInfo;
        private ICloudFileInfoLogic fileInfoLogic;
        private RoundProgressBar mRoundProgressBar;
        private RelativeLayout mProgressbarRl;

        /**
         * Keeps the caller's list object, not a copy, so changes to that list are seen by this
         * adapter.
         */
        public ImageAdapter(Context context, List<CloudFileInfoModel> fileBasesList) {
            this.mContext = context;
            this.views = new ArrayDeque<PhotoView>();
            this.fileBasesList = fileBasesList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            Glide.with(view.getContext()).clear(view);
            view.setImageResource(R.drawable.blank_img_default);
            container.removeView(view);
            views.add((PhotoView) object);
        }

        @Override
        public int getCount() {
            return fileBasesList == null?0:fileBasesList.size();
        }


        public PhotoView getCurrentPhotoView() {
            return currentPhotoView;
        }

        public CloudFileInfoModel getItem(int position) {
            if (fileBasesList == null)
                return null;
            if (position >= 0 && position < fileBasesList.size()){
                return fileBasesList.get(position);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(View container, final int position) {
            LogUtil.d("ImageBrowserActivity", "instantiateItem, position:" + position);

            // Reuses a page released by destroyItem when one is queued; otherwise a new one is
            // built.
            PhotoView photoView = views.poll();
            if (photoView == null) {
                photoView = new PhotoView(mContext);
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                photoView.setLayoutParams(lp);
                photoView.setBackgroundColor(ImageBrowserActivity.this.getResources().getColor(R.color.black0));
            }
            // The id equals the page position so notifyDataSetChanged can look the current page up
            // with findViewById(position).
            photoView.setId(position);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is sent only after the page has loaded, since a failed load
                    // removes its position from downs.
                    if(downs.containsKey(position)){
                        sendEmptyMessage(-1879048183);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ((ViewPager) container).addView(photoView);
            // This is the most recently instantiated page, which can be a neighbour of the one on
            // screen.
            currentPhotoView = photoView;
            setImage(photoView, position);

            return photoView;
        }

        /**
         * Rebuilds the pager with a new adapter after the list shrinks, keeping the position in
         * range. With 3 items on index 2 and one removed, size 2 equals position 2, so index 1 is
         * shown.
         */
        public void notifyDataAll() {
            int position = viewPager.getCurrentItem();
            if (fileBasesList.size() < position) {
                finish();
            } else {
                if (fileBasesList.size() == position) {
                    position--;
                }
                imageAdapter = new ImageAdapter(ImageBrowserActivity.this,fileBasesList);
                viewPager.setAdapter(imageAdapter);
                viewPager.setCurrentItem(position);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Reloads only the page on screen; any failure is logged and the base refresh still
            // runs.
            try {
                int position = viewPager.getCurrentItem();
                ImageView imageView = (ImageView) viewPager.findViewById(position);
                if (imageView != null) {
                    setImage(imageView, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.notifyDataSetChanged();
        }

        /**
         * Refreshes the pager without reloading the current image.
         */
        public void notifyOnly() {
            super.notifyDataSetChanged();
        }

        public void removeItem(CloudFileInfoModel base) {
            if (fileBasesList != null) {
                fileBasesList.remove(base);

                // When the last item goes, the screen closes after 2 s (2*1000 ms) rather than
                // showing an empty pager.
                if(getCount()==0){
                    new Handler().postDelayed(() -> finish(), 2*1000);
                }else {
                    notifyDataAll();
                    curBase=getItem(viewPager.getCurrentItem());
                    setReadFlag();
                    setTitle();
                }
            }
        }

        /**
         * fileId must be non-null. Only the first matching item is removed, and nothing changes
         * when there is no match.
         */
        public void removeItemById(String fileId) {
            if (fileBasesList != null) {
                Iterator<CloudFileInfoModel> iterator = fileBasesList.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    CloudFileInfoModel fileModel = iterator.next();
                    if (fileId.equals(fileModel.getFileID())) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
                if(getCount()==0){
                    finish();
                }
                curBase=getItem(viewPager.getCurrentItem());
                notifyDataAll();
                setTitle();
            }
        }

        public void setCurrentPhotoView(PhotoView currentPhotoView) {
            this.currentPhotoView = currentPhotoView;
        }

        public void setImage(final ImageView view, final int position) {
            LogUtil.d("ImageBrowserActivity", "setImage: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem+"Thread:"+Thread.currentThread().getName());
            // position must be inside fileBasesList, or get throws.
            final CloudFileInfoModel info = fileBasesList.get(position);
            controlProcess(info);
            // A load starts if any thumbnail URL or path is present; otherwise the file ID is
            // added to mTempByNoUrlImageFile and the page keeps its placeholder.
            if (!TextUtils.isEmpty(info.getBigThumbnailURL())
                    || !TextUtils.isEmpty(info.getThumbnailURL())
                    || !TextUtils.isEmpty(info.getDownloadPath(true))
                    || !TextUtils.isEmpty(info.getUploadPath())
                    || !TextUtils.isEmpty(info.getLocalPath())
                    ) {
                    ProgressLoadListener listener = getProgressLoadListener(view, position, info);
                    loadNetImage = position;
                    ImageUtils.loadCloudBigThumbnail(false,view,info, defaultBitmap, failBitmp, listener);
            }else {
                mTempByNoUrlImageFile.add(info.getFileID());
            }
        }

        @NonNull
        private ProgressLoadListener getProgressLoadListener(final ImageView view, final int position, final CloudFileInfoModel info) {
            return new ProgressLoadListener() {
                @Override
                public void update(int isDisplyed, int isError) {
                    // Progress updates already mark the page as loaded.
                    downs.put(position, 0);
                }

                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    errors.put(info.getFileID(), true);
                    // Re-arms the delayed message so it fires 10 s (10 * 1000 ms) after the latest
                    // successful load while the title bar is visible.
                    if(llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                    }
                    LogUtil.d("ImageBrowserActivity", "setImage() onResourceReady(): loadFinish: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem+"Thread:"+Thread.currentThread().getName());
                    hideLoadProgress(info.getFileID());
                    hideNoNetwork(info.getFileID());
                    currentItem = position;
                    // The error state follows the file currently shown, not the file that just
                    // loaded.
                    if(errors.containsKey(curBase.getFileID())){
                        if(errors.get(curBase.getFileID()))
                          showError(false);
                        else
                          showError(true);
                    }
                    // This branch runs only for the latest load started, and only when the user
                    // has moved to another page that has already loaded.
                    if (loadNetImage == position) {
                        loadNetImage = -1;

                        if (position != viewPager.getCurrentItem()) {
                            if (downs.containsKey(viewPager.getCurrentItem())) {
                                getHandler().postDelayed(() -> {
                                    // Neighbour indexes are clamped to the list ends. For position
                                    // 0 this hides indexes 0 and 1; for the last position it hides
                                    // position-1 and position itself.
                                    hideLoadProgress(fileBasesList.get(position !=0?position-1:0).getFileID());
                                    hideLoadProgress(fileBasesList.get(position != fileBasesList.size()-1?position+1:position).getFileID());

                                }, 0L);


                            }
                        }

                    }

                }

                @Override
                public void onException() {
                    // Skips all UI work once the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    LogUtil.e("ImageBrowserActivity", "onError: Pos = " + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem);
                    hideLoadProgress(info.getFileID());
                    // An error is shown only when entryFrom is not 1 or 2, or when the file is
                    // HEIC, which is reported as notSupport.
                    if((entryFrom != 1 && entryFrom != 2) || isHeicFormat(info.getName(), false)) {
                        ErrorType type = ErrorType.weekNet;
                        if(isHeicFormat(info.getName(),false))
                             type = ErrorType.notSupport;
                        showError(info.getFileID(), type);
                    }
                    // Clears the loaded mark so a click on this page no longer sends the message.
                    downs.remove(position);


                    if(!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem()) {
                            if (downs.containsKey(viewPager.getCurrentItem())) {
                                // The failed load was the latest one and the user is on another
                                // loaded page, so that page is reloaded after 200 ms.
                                getHandler().postDelayed(ImageAdapter.this::notifyDataSetChanged, 200L);
                            }
                        }
                    }
                    // A local path that no longer exists triggers a cloud lookup, but only for the
                    // file currently shown.
                    if(entryFrom > 0 &&info != null && StringUtils.isNotEmpty(info.getLocalPath()) && !new File(info.getLocalPath()).exists()) {
                        if(info.getFileID().equals(curBase.getFileID())) {
                            getThumUrlFromCloudDb(info,view, position);
                        }
                    }

                }
            };
        }

        /**
         * Group files are read on a worker thread while this thread blocks on the latch; other
         * files are queried directly on the calling thread. The result is stored in the fileInfo
         * field and loaded through handler.
         */
        private void getThumUrlFromCloudDb(final CloudFileInfoModel model, final ImageView view, final int position) { //重新去云端拉取大缩略图
            final String account = ConfigUtil.LocalConfigUtil.getString(ImageBrowserActivity.this, "phone_number", "");
            try {
                if(TextUtils.isEmpty(model.getGroupId())) {
                    fileInfoLogic = (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account, model.getFileID(), model.getParentCatalogID());
                }else{
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(()->{
                        fileInfo = GroupFileDao.getInstance(ImageBrowserActivity.this, ConfigUtil.getPhoneNumber(ImageBrowserActivity.this)).readGroupFile(model.getGroupId(), model.getFileID());
                        countDownLatch.countDown();
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no big thumbnail URL, the user gets a toast and the page gets a fileNotFind
                // error.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    handler.post(() -> {
                        loadImage(view, fileInfo, model, position);

                        });
                }else{
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(model.getFileID(), ErrorType.fileNotFind);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Same lookup as getThumUrlFromCloudDb, but it returns the model instead of loading it. It
         * returns null when there is no big thumbnail URL or the lookup throws.
         */
        private CloudFileInfoModel getThumUrlFromCloudDbObject(final CloudFileInfoModel model){ //重新去云端拉取大缩略图
            final String account = ConfigUtil.LocalConfigUtil.getString(ImageBrowserActivity.this, "phone_number", "");
            try {
                if(TextUtils.isEmpty(model.getGroupId())) {
                    fileInfoLogic =
                            (ICloudFileInfoLogic) LogicBuilder.getInstance(mContext)
                                    .getLogicByInterfaceClass(ICloudFileInfoLogic.class);
                    fileInfo = fileInfoLogic.getCloudFileInfoById(account,
                            model.getFileID(), model.getParentCatalogID());
                }else{
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    ThreadRunner.runInNewThread(()->{
                        fileInfo = GroupFileDao.getInstance(ImageBrowserActivity.this,
                                ConfigUtil.getPhoneNumber(ImageBrowserActivity.this)).readGroupFile(model.getGroupId(), model.getFileID());
                        countDownLatch.countDown();
                    });
                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getBigThumbnailURL())) {
                    return fileInfo;

                }else{
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    showError(model.getFileID(), ErrorType.fileNotFind);
                    return null;
                }
            } catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Second attempt using the big thumbnail URL from the cloud lookup. A failure here is
         * always reported as weekNet.
         */
        private void loadImage(final ImageView view,CloudFileInfoModel fileInfo, final CloudFileInfoModel base, final int position) {
            ImageLoader.getInstance().displayImageWithProcess(view, fileInfo.getBigThumbnailURL(), defaultBitmap, failBitmp, new ProgressLoadListener() {
                @Override
                public void update(int isDisplyed, int isError) {
                }

                @Override
                public void onResourceReady() {
                    downs.put(position, 0);
                    errors.put(base.getFileID(), true);
                    if(llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                    }
                    LogUtil.d("ImageBrowserActivity", "getThumUrlFromCloudDb() onResourceReady():loadFinish: Pos = "
                            + position+", LoadNetPos = "+loadNetImage+", CurItem = "+currentItem
                            + "thread："+Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    currentItem = position;
                    if(errors.containsKey(curBase.getFileID())){
                        if(errors.get(curBase.getFileID()))
                            showError(false);
                        else
                            showError(true);
                    }


                }

                @Override
                public void onException() {
                    // The toast is shown only when the failed file is the one on screen; the error
                    // state is set regardless.
                    if (base.getFileID().equals(curBase.getFileID()))
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, getResources().getString(R.string.trans_open_image_file_not_exist));
                    hideLoadProgress(base.getFileID());
                    showError(base.getFileID(), ErrorType.weekNet);
                    downs.remove(position);

                    if(!llTitle.isShown()) {
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }

                }
            });


        }


    }


    private boolean previewAlbumMovie() {
        return false;
    }

    private void moveFail(Message msg) {

    }

    private CloudFileInfoModel getCurCatalog(CloudFileInfoModel model) {
        return null;
    }

    private void setVm() {
    }
}
