package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    Handler handler;
    int entryFrom;
    CloudFileInfoModel curBase;
    List<CloudFileInfoModel> list;
    private List<AlbumSelectedEntity> selectedFileList;
    private ImageAdapter imageAdapter;
    private PreviewMovieAdapter movieAdapter;
    FileProgressDialog fileProgressDialog;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    private NewMenuPopwindow mMoreWindow;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    String groupId;
    private String groupFileCatalogIdPath;
    private IFileManagerLogic mFileManagerLogic;
    private IShareLogic mShareLogic;
    private CloudFileInfoModel copyTempFile;

    private String albumTagId;
    private AlbumTagContentNetHelper albumTagContentNetHelper;

    public String fileType;

    private HashMap<String, Boolean> errors;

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
        // Kept so the copy can be finished when the picker started with request code 0 returns.
        copyTempFile = bean;
        Intent intent = new Intent(this, NDCloudPathActivity.class);
        intent.putExtra("intent_bean", createRootCloudFile());
        intent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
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
}
