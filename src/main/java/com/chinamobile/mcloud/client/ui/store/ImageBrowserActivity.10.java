package com.chinamobile.mcloud.client.ui.store;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    enum ErrorType {
        fileNotFind,
        weekNet,
        noNet,
        notSupport
    }

    private ViewPagerFixed viewPager;
    List<CloudFileInfoModel> list;
    int entryFrom;
    String groupId;

    CloudFileInfoModel curBase;
    private FileMoveProgressDialog fileDeleteProgressDialog;

    private boolean isShowing;
    private LinearLayout llTitle;
    private TextView tvPbText;
    private LinearLayout llError;
    private LinearLayout llNoNetwork;
    private LinearLayout llShowNoImageFileHint;
    private ConfirmDialog confirmSureDialog;

    private List<String> mTempByNoUrlImageFile;

    private IFileManagerLogic mFileManagerLogic;
    private ILoginLogic mLoginLogic;

    Handler handler;

    private HashMap<String, Boolean> errors;
    private HashMap<Integer, Integer> downs;
    private Bitmap defaultBitmap;
    private Bitmap failBitmp;

    private AIClusterClass aiClusterClass;

    private String fromAddress;
    private String groupFileCatalogIdPath;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private NewMenuPopwindow mMoreWindow;
    private BottomBar bottomSecondBar;
    AccountInfo userAccountInfo;
    private boolean isMoreWindowShowing;
    private PayInfo payInfo;
    private ConfirmDialog confirmDialog;
    private InputConfirmDialog renameDialog;
    private GroupContentNetHelper groupContentNetHelper;
    // 复制进度条
    FileProgressDialog fileProgressDialog;
    // 移动到私密空间进度条
    private FileProgressDialog safeboxMoveInProcessDialog;
    private ProgressBarLoading llPb;
    private ImageView openCatalogIV;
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
     * bottom view untouched. Otherwise the original-picture button is refreshed.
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
}
