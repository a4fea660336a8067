package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.common.GlobalConstants;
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
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.store.DownloadCloudFile;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.OperationDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    public static int screenHeight;
    private UnSupportBrowseInfoLayout llul;
    private BottomBar bottomSecondBar;
    private NewMenuPopwindow mMoreWindow;
    private FileProgressDialog fileProgressDialog;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    private CloudFileInfoModel curBase;
    private CloudFileInfoModel copyTempFile;
    private IShareLogic mShareLogic;
    private AlbumTagContentNetHelper albumTagContentNetHelper;
    private String albumTagId;
    private OpenFileProgressBar fileDownloadProcess;
    Handler handler;
    private DownloadCloudFile downloadCloudFile;
    private ImageAdapter imageAdapter;

    private int entryFrom;
    public String fileType;

    private int bottomItemType; // 底部按钮类型
    private String groupFileCatalogIdPath; // 群相册层级路径

    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    private String groupId;
    private IFileManagerLogic mFileManagerLogic;
    private HashMap<String, Boolean> errors;

    private void deleteClickFromAlbum() {
        if (TextUtils.isEmpty(albumTagId)) {
            ToastUtil.showDefaultToast(this, "删除失败，未获取到相册id");
        } else {
            if (albumTagContentNetHelper != null) {
                // The model is captured at click time, so a later change of curBase (page swipe)
                // does not change which file is reported as deleted.
                CloudFileInfoModel deleteBean = curBase;
                BaseCallBack callBack = new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The progress dialog is left open on success; the receiver of this
                        // message finishes it. Only the failure callbacks dismiss it here.
                        Message msg = new Message();
                        msg.what = 1383;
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
                showFileProgressDialog(0);
                // Only one file is deleted from the album, and the request is skipped silently
                // when the helper is null.
                albumTagContentNetHelper.delAlbumTagContent(getUserNumber(), albumTagId, "1", fileIds, callBack);
            }
        }
    }

    private void deleteFail() {
        dismissDialog(fileProgressDialog);
        showMsg(getString(R.string.activity_display_basic_del_net_fail));
    }

    private void dismissDeleteProgressDialog() {
        // The dismiss is skipped while finishing, so no dialog call runs against a window that is
        // being torn down.
        if (fileDeleteProgressDialog != null && !isFinishing()) {
            fileDeleteProgressDialog.dismissDialog();
        }
    }

    private void dismissMoreMenuWindow() {
        // Dismissing only a showing window makes this safe to call repeatedly.
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            mMoreWindow.dismiss();
        }
    }

    private BottomBarParameter.PageType getPageType() {
        // entryFrom 6 and 8 use the group-share page, 7 uses the safe box, and every other value
        // falls back to the cloud page.
        if (6 == entryFrom || 8 == entryFrom) {
            return BottomBarParameter.PageType.groupShare;
        } else if (7 == entryFrom) {
            return BottomBarParameter.PageType.safebox;
        } else {
            return BottomBarParameter.PageType.cloud;
        }
    }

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

    private void deleteShare(CloudFileInfoModel deleteBean) {
        BottomBarParameter parameter = bottomBarParamBuilder.withOptModel(deleteBean)
                .withIShareLogic(mShareLogic)
                .withDeleteShareCallback(new DeleteShareAction.Callback() {
                    @Override
                    public void onDeleteShareStart(CloudFileInfoModel deleteBean) {
                        // The model being deleted is kept so the later result handling can find it
                        // after the share-delete call starts.
                        copyTempFile = deleteBean;
                        showFileProgressDialog(0);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.DELETE_SHARE, parameter);
    }

    private void freshFileName() {
        if (llul != null) {
            llul.setFileName(curBase.getName());
        }
    }

    private void deleteSuccess(Message msg) {
        // A non-empty fileType means a single-file preview, so the screen closes after deleting.
        // Otherwise the item is removed from the pager.
        if (!TextUtils.isEmpty(fileType)) {
            ToastUtil.showDefaultToast(this, R.string.nd_delete_success);
            this.onBackPressed();
        } else {
            if (msg.obj instanceof CloudFileInfoModel) {
                if (imageAdapter != null) {
                    imageAdapter.removeItem((CloudFileInfoModel) msg.obj);
                    // The bottom bar is refreshed only while pages remain, since curBase has no
                    // next item to show once the adapter is empty.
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

    private void getCloudMenuItems() {
        int[] items;
        // Received shares only get detail info. The later branches call curBase.isSentShare(), so
        // they require a non-null curBase.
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
        // The ViewPager keeps at most offscreenPageLimit * 2 + 1 children, so the current page's
        // position among the children can differ from its adapter position.
        int childCount = pager.getChildCount();
        int count = pager.getAdapter().getCount();
        int curIndex = pager.getCurrentItem();
        // Fewer children than the full window means the pager sits near an edge. Near the start,
        // the adapter position already equals the child index. Near the end, the current page sits
        // at index offscreenPageLimit. With limit 1, count 5 and current 4, the children are pages
        // 3 and 4, so index 1 is used.
        if (childCount < pager.getOffscreenPageLimit() * 2 + 1) {
            // When every page is loaded (childCount == count), the adapter position is kept as the
            // child index.
            if (childCount != count && curIndex - pager.getOffscreenPageLimit() >= 0) {
                curIndex = pager.getOffscreenPageLimit();
            }
        } else {
            // With a full window, the current page is always the middle child, for example index 1
            // of 3 when the limit is 1.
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

    private void getScreenSize(){
        Display display1 = getWindowManager().getDefaultDisplay();
        try{
            DisplayMetrics dm = new DisplayMetrics();
            // 通过反射调用 getRealMetrics，取得屏幕真实分辨率
            Class<?> rdm = Class.forName("android.view.Display");
            // The real metrics include system bar areas, so the height can exceed the usable
            // window height. If the call fails, screenHeight keeps its previous value, which is 0
            // until set. The field is static, so every instance shares it.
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
                // Entries 4 and 8 hide the full path in the detail view.
                boolean isHideFullPath = entryFrom == 4 || entryFrom == 8;
                // The name is appended to the stored path on the model itself, and only when a
                // path exists. For example, "/a" with name "b.jpg" becomes "/a/b.jpg".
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
                // The network check returns before the dialog opens, so nothing is recorded while
                // offline.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                showBottomBarRenameDialog(curBase, getUserNumber(), true);
                break;
            case R.string.file_operation_menu_safe_in:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> files = new ArrayList<>();
                files.add(curBase);
                // The safe-in move takes a list, even though only the current file is moved.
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

    private void downloadSlience() {
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        this.fileDownloadProcess.setVisibility(View.VISIBLE);
        this.fileDownloadProcess.setCoverImageDrawable(FileUtil.get96IconFromPath(curBase.getName(),
                curBase.getContentType()));
        downloadCloudFile = new DownloadCloudFile(this, mFileManagerLogic, curBase, null, new DownloadCloudFile.DownloadListener() {
            @Override
            public void downloadFail(String taskID, String path, final String errorCode) {
                // The path is stored even on failure, so curBase keeps the partial download
                // location.
                curBase.setLocalPath(path);

                // Callbacks may arrive off the main thread, so all view changes go through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileDownloadProcess.setVisibility(View.GONE);
                        initUnSupportViewSecond();
                        String msg = getString(R.string.confirm_download_failure_tips);
                        // Error code "9149" gets its own message. Every other code shows the
                        // generic failure text.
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
                        // The temp path has to be set before openFileByTbsReader, which opens the
                        // downloaded copy.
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
                    // This gives the percentage downloaded, for example 512 of 2048 bytes gives
                    // 25. If totalSize is 0, the division gives NaN or Infinity, which the int
                    // cast turns into 0 or Integer.MAX_VALUE.
                    int newProcess = (int) ((completeSize * 1.0 / totalSize * 1.0) * 100);
                    // Only increases are applied, so a late or repeated callback never moves the
                    // bar backwards. The size text is updated only on those steps.
                    if (newProcess > currentProcess) {
                        fileDownloadProcess.setProgress(newProcess);
                        // The text is posted through the handler, while the bar value is set
                        // directly on the calling thread.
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
        // The root catalog id is the stored user id followed by a fixed suffix. An empty stored id
        // leaves only the suffix.
        return ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id") + "00019700101000000001";
    }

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
                // bottomItemType 3 and any value outside 0, 1, 2, 4 and 5 are rejected here, so a
                // new type needs its own case.
                throw new IllegalArgumentException("不支持类型");
        }
    }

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
        int[] items = new int[]{R.string.file_operation_menu_detail_info};
        updateMoreItems(items);
    }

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
                                // The sheet has a single entry, so position 0 is the permanent
                                // delete.
                                if (0 == position) {
                                    showDeleteProgressDialog();
                                    List<CloudFileInfoModel> list = new ArrayList<>();
                                    list.add(curBase);
                                    SafeBoxFileOperation.getInstance().deleteFilesOrFolders(ConfigUtil.getPhoneNumber(MomentBrowserActivity.this), list, new BaseFileOperation.BaseFileCallBack() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // The progress call is skipped once the activity is
                                            // finishing, so the dialog is not touched on a closing
                                            // window.
                                            if (fileDeleteProgressDialog != null && !isFinishing()) {
                                                fileDeleteProgressDialog.autoIncreaseProgress();
                                            }
                                            // A single-file preview closes after deleting. In
                                            // pager mode the screen closes only when the last item
                                            // is removed.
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
                                            // The local broadcast lets the safe box list refresh
                                            // without a new query from this screen.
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
        // The sheet cannot be closed with the back key or an outside tap, so the user must pick an
        // entry or cancel.
        fileMoveCopyOperationDialog.setCancelable(false);

    }

    private boolean getCurrentState(){
        // Returns the inverse of the recorded error flag for the current file, and false when no
        // entry exists. The errors map must be non-null before this is called.
        if(errors.containsKey(curBase.getFileID())){
            return !errors.get(curBase.getFileID());
        }
        return false;

    }

}
