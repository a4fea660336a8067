package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.mission.uploadLogContent.UploadLogContentManager;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileArchivedUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mtkit.upload.event.MtuOpenCatalogEvent;
import com.chinamobile.mtkit.upload.event.MtuShareEvent;
import com.chinamobile.mtkit.upload.event.MtuShareFailEvent;
import com.chinamobile.mtkit.upload.event.ShareGroupEvent;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片浏览
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
    CloudFileInfoModel curBase;
    List<CloudFileInfoModel> list;

    FileProgressDialog fileProgressDialog;
    ProgressTextView mCheckOriginalPicTv;

    private List<CloudFileInfoModel> shareSelected;
    private List<String> uploadContentList;


    /**
     * 手机网盘分享群相册时使用
     */
    private Context meituContenxt;
    /**
     * 美图应用来的 进度条Dialog
     */
    private FileProgressDialog meituDialog;
    /**
     * 美图分享群需要
     */
    private boolean isMeituShareGroup;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private DownloadCloudFile downloadCloudFile;
    /**
     * 保存一下curBase的值
     */
    private CloudFileInfoModel copyModel;

    /**
     * 父布局的相对路径
     */
    private String parentPath;

    /**
     * 标识是否始终隐藏查看原图按钮
     */
    private boolean mAlwaysHide;
    /**
     * 标识来源于共享群
     */
    String groupId;

    private String groupFileCatalogIdPath;
    private List<MenuPopWindowBean> moreMenuItems;
    private PreviewEmlLogic previewEmlLogic;
    private TbsFileReaderView tbsFileReaderView;

    /**
     * 分享群的封装类
     */
    private GroupContentNetHelper groupContentNetHelper;
    AccountInfo userAccountInfo;

    private AIClusterClass aiClusterClass;
    private BottomBarHelperImpl bottomBarHelper;
    public FileMoveProgressDialog fileMoveOutProgressDialog;
    private IFileManagerLogic mFileManagerLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private CollectMCloudModel model;
    private String outLinkId;
    private String parentAllPath;
    private ViewPagerFixed viewPager;
    private Map<String, Integer> downloadStateMap;
    Handler handler;
    private boolean meituPreiview;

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
                    bottomBarHelper.clickItem(ItemType.OPEN_CATALOG, BottomBarParameter.builder().withBase(model).build()); //进入目录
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
        String msg = event.getMsg();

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
            // network error (type 3) shows a toast; other failures just close the dialog.
            showFileProgressDialog(0);
            ArrayList<CloudFileInfoModel> deleteList = new ArrayList<>();
            deleteList.add(curBase);
            groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId, groupFileCatalogIdPath, deleteList,
                    new McloudCallback<Object>() {
                        @Override
                        public void failure(McloudError error, Throwable throwable) {
                            dismissDialog(fileProgressDialog);
                            if (error != null && 3 == error.errorType) {
                                ToastUtil.showDefaultToast(ImageBrowserActivity.this, "网络异常");
                            }
                        }

                        @Override
                        public void success(Object output) {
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

}
