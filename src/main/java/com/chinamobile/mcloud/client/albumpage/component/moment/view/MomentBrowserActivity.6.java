package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    private View statusBarView;
    private IFileManagerLogic mFileManagerLogic;

    private TextView tvPbText;
    private TextView tvReload;
    private ImageView ivReload;
    private LoadingRingLayout llPb;
    private Bitmap failBitmp;
    private boolean isSmallToBig;
    private boolean isBigToSmall;

    private Bitmap defaultBitmap;
    private BottomBar bottomSecondBar;

    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmSureDialog;

    private ViewPager viewPager;
    private int currentItem;

    private List<CloudFileInfoModel> fileList;

    private CloudFileInfoModel curBase;


    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private InputConfirmDialog renameDialog;

    private FileProgressDialog fileProgressDialog;

    private FileMoveProgressDialog fileDeleteProgressDialog;

    private FileProgressDialog safeboxMoveInProcessDialog;
    private String groupId;
    private AccountInfo userAccountInfo;
    private String groupFileCatalogIdPath;

    private ImageAdapter imageAdapter;

    private boolean isShowing;
    private LinearLayout llTitle;
    private LinearLayout llError;
    private LinearLayout llNoNetwork;

    private ILoginLogic mLoginLogic;
    private int entryFrom;
    private HashMap<Integer, Integer> downs;
    private HashMap<String, Boolean> errors;

    private GroupContentNetHelper groupContentNetHelper;
    private PayInfo payInfo;


    /**
     * Load-failure kinds handed to showError(String, ErrorType); image load failures in this file
     * are reported as weekNet.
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
        // The path argument is built by the caller as the group catalog path plus "/" plus the
        // file id.
        groupContentNetHelper.modifyGroupContent(userAccountInfo, groupId, fileId, newName, filePath, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object obj) {
                LogUtil.i("MomentBrowserActivity", "renameGroupFile fail for error");
                // The error object is cast straight to String, so every error path must pass a
                // String code.
                String errorCode = (String) obj;
                // This one code opens the group-disband dialog and leaves the rename dialog open;
                // any other code shows a tip and closes it.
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
                // The rename dialog is closed before the response is checked, so a null or
                // unexpected response ends silently with no toast.
                bottomBarHelper.disMissRenameDialog();
                if (obj instanceof ModifyGroupContent) {
                    ModifyGroupContentRsp rsp = ((ModifyGroupContent) obj).output;
                    if (rsp != null) {
                        Result result = rsp.result;
                        if (result != null) {
                            String errorCode = result.resultCode;
                            // Only result code "0" counts as success; any other code is routed
                            // through onError above.
                            if ("0".equals(errorCode)) {
                                // The model, title and broadcast are updated on the activity
                                // handler rather than inside the callback.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        curBase.setName(newName);
                                        setTitle();
                                        Message updateListMessage = new Message();
                                        updateListMessage.what = 1409;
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
        inputConfirmDialog.setIsProcessing(iProcessing);
        inputConfirmDialog.setCancelable(!iProcessing);
        inputConfirmDialog.setSubmitable(!iProcessing);
        inputConfirmDialog.getInputView().setEnabled(!iProcessing);
    }

    /**
     * Fires showLoadError once each time the swipe fraction crosses 0.6. The two flags stop repeat
     * calls while the fraction stays on one side. positionOffset true targets the previous page,
     * false the next.
     */
    private void setIndiactorView(float percent, boolean positionOffset) {
        int fileIndex = -1;
        if (percent <= 0.6f && !isSmallToBig) {
            if (positionOffset) {
                fileIndex = currentItem - 1;
            } else {
                fileIndex = currentItem + 1;
            }
            // Clamps to the list bounds: at page 0 a previous target of -1 becomes 0, and at the
            // last page (size-1) a next target of size becomes size-1.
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

    private void setReadFlag() {
        if (null == curBase) {
            return;
        }
        // Only unread rec-share files whose parent catalog id contains this fixed id are reported.
        // The message carries an empty array and an array holding the file id.
        if (curBase.isRecShare()
                && curBase.getParentCatalogID().contains("00019700101000000001")
                && !curBase.isReaded()) {
            MessageCenter.getInstance().sendMessage(318767149, new Object[]{new String[]{}, new String[]{curBase.getFileID()}});
        }
    }


    // 修改状态栏背景色
    private void setStatusBarColor() {
        // Adds a black view of status-bar height to the decor view. Every call adds another view.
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

    private void shareClick() {
        List<CloudFileInfoModel> selectList = new ArrayList<CloudFileInfoModel>();
        selectList.add(curBase);
        // Reuses the shared builder, so values set on it earlier (such as the rename listener)
        // still apply.
        BottomBarParameter parameter = bottomBarParamBuilder
                .withBases(selectList)
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(this)
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, parameter);
    }

    private void shareToHeAlbum(final Dialog dialog) {
        List<CloudFileInfoModel> selectList = new ArrayList<>();
        selectList.add(curBase);
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(selectList)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        // Callbacks arriving after the activity starts finishing do nothing.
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
        // When the benefit query for this selection size fails, the progress dialog is closed and
        // no share starts.
        if (new VipOperation("RHR004").queryAvailableBenefit(this, selectList.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, parameter);
        } else if (!isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Any later dismissal of the dialog, including by the user, stops the family-album share.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });

    }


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

    private void showBottomView() {
        if (curBase == null) {
            return;
        }
        // For paid content (a non-empty productId on the file or on payInfo) the bar's visibility
        // is left as it was, not hidden.
        if (curBase.isRecShare()
                && curBase.getProductInfo() != null
                && !StringUtils.isEmpty(curBase.getProductInfo().productId)) {
            return;
        }
        if (payInfo != null && !StringUtils.isEmpty(payInfo.productId)) {
            return;
        }

        // Entry sources 1 and 2 never show the bottom bar.
        if (entryFrom == 1 || entryFrom == 2) {
            bottomSecondBar.setVisibility(View.GONE);
            return;
        }
        bottomSecondBar.setVisibility(View.VISIBLE);
    }

    private ConfirmDialog showConfirmDialog(String Msg, String title, String tip, ConfirmDialog.DialogCallback dialogCallback) {
        // A single dialog instance is reused. A tip is set only when non-empty, so a tip from an
        // earlier call stays on the dialog.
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

        // Button colours are applied only when the dialog is actually shown.
        if (!isFinishing()) {
            confirmDialog.show();
            confirmDialog.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
            confirmDialog.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
        }
        return confirmDialog;
    }

    private void showDeleteProgressDialog() {
        if (!isFinishing()) {
            // Progress starts at a random value from getRandom(10, 20). The success toast appears
            // only when the animation completes.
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

    private void showError(final boolean show) {
        // A visible progress indicator takes precedence: the error view is hidden instead.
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
            // The error view is skipped for HEIC files, when the no-network view is already up, or
            // when showNoNetwork takes over.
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
                        // For example, a path of "a/b" and file id "f1" give "a/b/f1".
                        String path = groupFileCatalogIdPath + "/" + fileId;
                        renameFileFromGroup(fileId, newName, path);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME, barParam);
    }

    private void showLoadError(String fileID) {
        if (isProcessShowing()) {
            hideError(fileID);
            return;
        }
        // errors maps file id to load outcome: true means loaded and hides the error, false shows
        // the weak-network error, and no entry hides it.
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

    private void showLoadProgress(final String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        // Progress is shown only for the file currently on screen, and not when offline, where the
        // no-network view is used instead.
        if (!fileID.equals(curBase.getFileID())) {
            return;
        }
        if (!NetworkUtil.checkNetworkV2(MomentBrowserActivity.this)) {
            return;
        }
        // Posted to the UI thread so the method can be called from load callbacks.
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
     * Returns true only for the current file when it is not held locally and there is no network.
     * Progress and error views are hidden first. When the network is up, the no-network view is
     * cleared.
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

    private void showOrigImgView(final String bigImagePath, final String fileID, boolean autoHide) {
        // The page index is captured at call time, so downs records the page that started the load
        // even if the user swipes away.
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
                    // On failure the title is shown and the pending delayed message is cancelled
                    // so it stays visible.
                    getHandler().removeMessages(-1879048186);
                }
            }

            @Override
            public void onResourceReady() {
                if (llTitle.isShown()) {
                    // On success, if the title is showing, the delayed message is restarted with a
                    // 10 * 1000 ms (10 s) delay.
                    getHandler().removeMessages(-1879048186);
                    sendEmptyMessageDelayed(-1879048186, 10 * 1000);
                }
                hideError(fileID);
                hideLoadProgress(fileID);
                downs.put(finalCurrent, 0);
                errors.put(fileID, true);
            }
        };
        // Pages are looked up by a view id equal to their position. If the page is not attached,
        // nothing loads.
        DragPhotoView imgView = (DragPhotoView) viewPager.findViewById(finalCurrent);
        if (imgView == null) {
            return;
        }
        // With autoHide false nothing is loaded. A local file is used when it exists; otherwise
        // the image comes from the cloud.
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
        safeboxMoveInProcessDialog = new FileProgressDialog(this, 1);
        safeboxMoveInProcessDialog.show();
    }

    private void showStatusBar() {
        // Clears FLAG_FULLSCREEN only on KitKat and later. The text and icon colours change on
        // every version.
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
        // The reused dialog is shown only if it is not already showing and the activity is not
        // finishing.
        if (!isFinishing() && null != confirmSureDialog && !confirmSureDialog.isShowing()) {
            confirmSureDialog.show();
        }
    }
}
