package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.AIOperationLogic;
import com.chinamobile.mcloud.client.albumpage.component.character.logic.DeleteAIFileCallback;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.module.checker.item.CheckOriginalPic;
import com.chinamobile.mcloud.client.module.checker.item.CheckRecSafeFile;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.ViewOriginOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileConstants;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browser for a moment's files. Depending on the data it shows photos in a pager, an eml in a web
 * view, or other files through the embedded reader or external apps.
 */
@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {

    private BottomBar bottomSecondBar;


    private IOpenPictureLogic mOpenPictureLogic;


    private TbsFileReaderView tbsFileReaderView;
    private ViewPager viewPager;
    /** 云端文件FilList */
    private List<CloudFileInfoModel> fileList;

    private LoadingRingLayout llPb;
    private TextView tvPbText;

    private WebView webView;
    private LinearLayout llTitle;

    private LinearLayout llNoNetwork;
    boolean isNeedDown;
    private float mScaleX;
    private float mScaleY;
    private AIClusterClass aiClusterClass;
    private InputConfirmDialog renameDialog;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private IStoreLogic mStoreLogic;
    private Map<String, Integer> downloadStateMap;
    private Map<String, Integer> downProcessMap;

    private Bitmap defaultBitmap, failBitmp;
    private CloudFileInfoModel curBase;
    private boolean isOpenClick;
    private BottomBarHelperImpl bottomBarHelper;
    public String fileType;
    private int entryFrom;
    private String groupId;
    private String groupFileCatalogIdPath;
    private PreviewType previewType;  //预览方式
    private String emlDatas;
    private PreviewEmlLogic previewEmlLogic;
    private HashMap<String, Integer> origDownSate; //原图下载状态
    private ILoginLogic mLoginLogic;
    private boolean isOthersClick;


    private enum PreviewType {
        eml, file, photo,
    }

    /**
     * @return 无网络提示栏是否显示
     */
    private boolean isNoNetVisiable() {
        // Null-safe, so it can be called before the bar is found.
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
        // True if any of the three received-share checks holds.
        return checkCurOffRecShare() || checkCurRecShare() || curBase.isRecShare();
    }


    /**
     * 图片是否是安全的
     *
     * @param image 图片对应的数据模型
     */
    private boolean isSafe(CloudFileInfoModel image) {
        // Only safe state 2 counts as unsafe; every other value counts as safe.
        return (image.getSafeState() != 2);
    }

    /**
     * 是否分享给他人
     *
     * @param image 图片对应的数据模型
     */
    private boolean isShareToOther(CloudFileInfoModel image) {
        // Share types 2 and 3 both count as shared to others.
        int shareType = image.getShareType();
        return shareType == 3 || shareType == 2;
    }


    /**
     * 预览方式是否为文件或邮件
     */
    private boolean isNotReceiveMsgType() {
        // True for file and eml previews, false for photo and for an unset type.
        return previewType == PreviewType.file || previewType == PreviewType.eml;
    }


    /**
     * Closes the rename dialog the same way whether or not the rename succeeded.
     */
    private void onRenameCompleted(boolean success, CloudFileInfoModel fileModel) {
        setDialogProcessing(renameDialog, false);
        dismissDialog(renameDialog);

    }

    /**
     * 下载
     */
    private void needDownLoad() {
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
     * The file needs a download only if it is neither downloaded nor cached. isOpenClick is set
     * before downClick so that the open can continue once the download ends. openFileByTbsReader
     * clears the flag again.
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

    /**
     * Records the online-preview open event before anything else, so it is logged even when
     * curBase is null. The local file is then tried in order: download path, local path, upload
     * path. Each path counts only if the file there exists for the model's size. If none
     * qualifies, an empty path is passed on.
     */
    private void openFileByTbsReader() {
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Open").finishSimple(this, true);
        if (curBase != null) {
            isOpenClick = false;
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

            // If the embedded reader handles the file, stop here; otherwise offer it to other apps
            // through openWithTools.
            if (tbsFileReaderView.displayFile(new File(filePath)))
                return;
            openWithTools(filePath, curBase);
        }
    }

    /**
     * Same flow as openClick, but marks isOthersClick so the finished download leads to opening in
     * another app rather than the embedded reader.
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
     * Uses the same path fallback as openFileByTbsReader and clears isOthersClick. It never tries
     * the embedded reader.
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
     * Moves the current page from its current position and scale (mScaleX, mScaleY) back to
     * position 0 and scale 1. Four 300 ms animators run in parallel. The page view is found by
     * using the current item index as its view id.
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
     * Returns false when there is no eml data, so the caller can try another preview. Otherwise it
     * starts an asynchronous load and returns true right away; the result arrives in the callbacks
     * below.
     */
    private boolean previewEml() {
        if (!TextUtils.isEmpty(emlDatas)) {
            findViewById(R.id.iv_back).setOnClickListener(this);
            llTitle = (LinearLayout) findViewById(R.id.menu_bar);
            // From API 19 the title bar is pushed down by the status bar height, so it does not
            // sit under the status bar.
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
            // Defaulting fileType keeps it non-empty, so the fallback to previewOtherFile in the
            // failure callbacks passes that method's fileType check.
            if (TextUtils.isEmpty(fileType)) {
                fileType = "eml";
            }
            previewEmlLogic = new PreviewEmlLogic(mLoginLogic, this, curBase, new PreviewEmlLogic
                    .ResultCallback() {
                @Override
                public void onFail() {
                    ToastUtil.showDefaultToast(MomentBrowserActivity.this,"该文件暂时无法预览，请稍后重试");
                    // Callbacks may arrive off the main thread, so view changes are posted with
                    // runOnUiThread. The views are looked up again before the loading ring is
                    // hidden and the file preview is tried.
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
                            initWebView();
                            initWebSettings();
                            initWebViewClient();
                            initEmlView();
                            // previewType becomes eml only after the web view has been set up for
                            // the loaded data.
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
     * Nothing happens for a null model or a HEIC-format name. The checks run in the order added,
     * and the download starts only in onAllPass.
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
                        // A file already in origDownSate has its original loaded, so only a tip is
                        // shown.
                        if (origDownSate.containsKey(cloudFile.getFileID())) {
                            ToastUtil.showDefaultToast(MomentBrowserActivity.this,R.string.image_already_orig_tip);
                            return;
                        }
                        showLoadProgress(cloudFile.getFileID());
                        BottomBarParameter.PageType pageType;
                        // entryFrom 6 or 8 is a group share: the model gets the group id and the
                        // catalog path before use. 7 maps to the safebox page, and every other
                        // value to cloud.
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


                        // Defaults are set only when absent, so the state and progress of a
                        // download already in progress are kept.
                        if (!downloadStateMap.containsKey(cloudFile.getFileID())) {
                            // 原图下载状态默认置为4
                            downloadStateMap.put(cloudFile.getFileID(), 4);
                        }
                        if (!downProcessMap.containsKey(cloudFile.getFileID())) {
                            // 原图下载进度默认置为0
                            downProcessMap.put(cloudFile.getFileID(), 0);
                        }

                        // Shows the progress again if it is not visible by now, before the item is
                        // updated and the original-picture action starts.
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
                initUnSupportViewSecond();
                openFileByTbsReader();
            } else {
                needDownLoad();
            }

            return true;
        }
        return false;
    }

    /**
     * A null fileList closes the screen. Otherwise the passed values under "image_list",
     * "image_bean" and "payinfo" are cleared before the browser view is built. The two bitmaps are
     * decoded in both cases.
     */
    private void previewPhoto() {
        previewType = PreviewType.photo;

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

    /**
     * The progress dialog opens first. An AI cluster deletes through its class id, and without one
     * the file is deleted from the cloud.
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
        final List<CloudFileInfoModel> files = new ArrayList<>();
        files.add(curBase);
        new AIOperationLogic().deleteAIFile(this, getUserNumber(), aiClusterClass.classID, files,
                new DeleteAIFileCallback() {
                    @Override
                    public void onDeleteSuccess(List<CloudFileInfoModel> deletedFiles) {
                        // msg.obj stays null when the callback returns no files. deleteSuccess
                        // runs on the UI thread; both error callbacks go to deleteFail.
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

    private void recordShareImage(String eventCode, CloudFileInfoModel image) {
        // Records only received shares, and never while the public-share flag is set. The sharer
        // is added to the event.
        if (image.isRecShare() && !FileConstants.Pub.isPublicShare) {
            RecordPackage rp = RecordPackageUtils.getInstance().get(eventCode);
            rp.builder().setDefault(this).setOther("Sharer:" + image.getSharer());
            rp.finish(true);
        }
    }
}
