package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarUtil;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {

    private LoadingRingLayout llPb;

    private TextView tvPbText;

    private LinearLayout llError;

    private LinearLayout llNoNetwork;

    private Map<String, Integer> downProcessMap;

    private LinearLayout llTitle;

    boolean isNeedDown;

    private ImageView ivReload;

    private TextView tvReload;

    private MCloudProgressDialog copyFileDialog;

    private BroadcastReceiver copyResultReceiver;

    private boolean isCreater;

    public String fileType;

    private ConfirmDialog confirmDialog;

    private CommonDialog vipDeleteDialog;

    private String groupFileCatalogNamePath;

    private CloudFileInfoModel curBase;

    private int entryFrom;

    private BottomBar bottomSecondBar;

    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    private BottomBarHelperImpl bottomBarHelper;

    private int bottomItemType;

    private ConfirmDialog confirmSureDialog;

    private FileMoveProgressDialog fileDeleteProgressDialog;

    private String safeBoxPath;

    private List<CloudFileInfoModel> fileList;
    private InputConfirmDialog renameDialog;

    private boolean isAutoHideTitle;

    BottomBar.OnClickListener onClickListener;

    private void handleGroupItemClick(int itemId, CloudFileInfoModel curFile) {
        // Item ids not listed here are ignored.
        switch (itemId) {
            case R.string.file_operation_menu_detail_info:
                // This writes the path into the model itself, e.g. "a/b" and "x.jpg" give
                // "a/b/x.jpg"; a null catalog path yields "null/x.jpg".
                curFile.setFullPathName(groupFileCatalogNamePath + "/" + curFile.getName());
                // Only entry sources 4 and 8 hide the full path in the detail view; every other
                // source shows it.
                boolean isHideFullPath = entryFrom == 4 || entryFrom == 8;
                BottomBarParameter detailInfoParam = bottomBarParamBuilder.withOptModel(curFile).withIsHideFullPath(isHideFullPath).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, detailInfoParam);
                break;
            case R.string.file_operation_menu_rename:
                showGroupFileRenameDialog(curFile);
                break;
            case R.string.share_to_group:
                // The join check runs before the click is recorded.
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
        switch (itemId) {
            case R.string.file_operation_menu_detail_info:
                // Same in-place path rewrite as the group case, but rooted at safeBoxPath and
                // never hiding the path.
                curFile.setFullPathName(safeBoxPath + "/" + curFile.getName());
                BottomBarParameter detailInfoParam = bottomBarParamBuilder.withOptModel(curFile).build();
                bottomBarHelper.clickItem(ItemType.DETAIL_INFO, detailInfoParam);
                break;
            case R.string.file_operation_menu_rename:
                // Rename is refused without login and network, and no dialog is opened.
                if (!isLoginAndNet(this)) {
                    showMsg(R.string.cloud_home_page_no_network_hint);
                    return;
                }
                renameDialog = FileOperationBarUtil.getInstance()
                        .showRenameDialog(MomentBrowserActivity.this, curFile, new FileOperationBarUtil.RenameDialogCallBack() {
                                    @Override
                                    public void onRenameFile(CloudFileInfoModel optModel, String newName) {
                                        SafeBoxFileOperation.getInstance().renameContent(UserData.getInstance(getApplicationContext()).getUserNumber(),
                                                optModel.getFileID(), newName, new BaseFileOperation.BaseFileCallBack() {
                                                    @Override
                                                    public void onWeakNetError(Object tag) {
                                                        // Failure reports false and closes the dialog;
                                                        // curFile keeps its old name.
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
                                                        showMsg(FileManager.getFileManagerTip(318767111));
                                                        dismissDialog(renameDialog);
                                                        // The applied name comes from the callback tag, not
                                                        // the typed text; the tag must be a String or the
                                                        // cast throws ClassCastException.
                                                        String newName = (String) tag;
                                                        // Name and update time change before setTitle and
                                                        // the broadcast, so the title and any listener see
                                                        // the renamed model.
                                                        curFile.setName(newName);
                                                        curFile.setUpdateTime(System.currentTimeMillis());
                                                        setTitle();
                                                        onRenameCompleted(true, curFile);
                                                        // The broadcast carries the same curFile instance
                                                        // just updated, under the same key as its action.
                                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("safebox_rename_succ").putExtra("safebox_rename_succ", curFile));
                                                        // With no fileType, the refresh message waits 10000
                                                        // ms (10 s); otherwise the name is refreshed at
                                                        // once.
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
        // bottomBarHelper and its share operator are dereferenced without checks, so this must
        // only run after initEmlView has created the helper.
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
     * Acts only when fileID is the file on screen; runOnUiThread lets this be called from any
     * thread.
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
                    // The visibility check avoids a redundant layout pass when the view is already
                    // gone.
                    if (llError.getVisibility() != View.GONE) {
                        llError.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void hideLoadProgress(String fileID) {
        if (fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity", "fileID == null || curBase == null");
            return;
        }
        // A file with a recorded progress below 100 keeps its loader visible; a file with no entry
        // is hidden straight away.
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

    private void hideProcess() {
        // Text visibility follows the ring's, so both are expected to change together.
        if (llPb.getVisibility() != View.GONE) {
            llPb.setVisibility(View.GONE);
            tvPbText.setVisibility(View.GONE);
        }
    }

    private void hideStatusBar() {
        // The fullscreen flag is set only on API 19 and above; the white text colors below apply
        // on every level.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        tvPbText.setTextColor(getResources().getColor(R.color.white));
        tvReload.setTextColor(getResources().getColor(R.color.white));
        ivReload.setImageResource(R.drawable.picwrong_black);
    }

    private void initBottomView() {
        bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater, false));
        // updateItem runs after update, so the full list refresh does not replace the download
        // entry.
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
        bottomSecondBar.setOnItemClickListener(onClickListener);
        //加入黑色样式
        bottomSecondBar.getAdapter().setBlackTheme(true);
        // Redraws the items already shown so the black theme applies to them.
        bottomSecondBar.getAdapter().notifyDataSetChanged();
    }

    /**
     * 用于共享群上传完成之后关闭操作
     */
    private void initCopyResultReceiver() {
        copyResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("MomentBrowserActivity", "共享群收到广播MomentBrowserActivity");
                if(intent == null){
                    return;
                }
                // A group path result is ignored unless a file is shown, and an empty path stops
                // with a toast before any upload.
                if ("action_selected_group_path_succeed".equals(intent.getAction())) {
                    if (curBase != null) {
                        LogUtil.i("MomentBrowserActivity", "共享群广播,curBase = " + curBase.getFileID());
                        String groupPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId = intent.getStringExtra("key_selected_group_id");
                        if (TextUtils.isEmpty(groupPath)) {
                            ToastUtil.showDefaultToast(MomentBrowserActivity.this, "共享群目录不能为空");
                            return;
                        }
                        // The upload request is issued before the progress dialog appears.
                        uploadConsToGroCatalogReq(groupPath, groupId);
                        showFileProgressDialog(2);
                    }
                } else if ("COPY_FILE_OVER_TODAY_LIMIT".equals(intent.getAction())) {
                    // The over-limit dialog depends on VIP status, and the copy progress dialog is
                    // closed.
                    CopyFileErrorTip.showCopyFileFailOverLimitDialog(context, RightsProvideCenter.getInstance().accountIsVip());
                    dismissDialog(copyFileDialog);
                } else if ("action_close_loading".equals(intent.getAction())) {
                    //关闭loading
                    showGifLoadingView(false);
                } else if ("action_change_activity_backgroup".equals(intent.getAction())) {
                    LogUtil.i("ACTION_CHANGE_ACTIVITY_BACKGROUP", "ACTION_CHANGE_ACTIVITY_BACKGROUP");
                    // Toggles the bars: a hidden title brings both bars back; a visible one makes
                    // the window translucent, marks the hide as automatic and hides them.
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
        // Only in-process broadcasts reach this receiver; it must be unregistered from the same
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(copyResultReceiver, filter);
    }

    private void initEmlView() {
        // A null curBase returns before any view is bound, leaving llPb, llTitle and
        // bottomBarHelper null for every later caller.
        if (curBase == null) {
            return;
        } else {
            boolean isFileExist = FileUtil.isFileExist(curBase.getDownloadPath(true));
            if (isFileExist) {
                // isNeedDown is only ever cleared here, when the file already exists at its
                // download path.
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
            // On API 19 and above the title bar is pushed down by the status bar height so it
            // starts below the status bar.
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            rp.setMargins(0, statusHeight, 0, 0);
            llTitle.setLayoutParams(rp);
            setStatusBarColor();
        }
        //初始化底部tab(不支持打开的文件)
        initUnSupportFileBottom();
        // The builder and helper are created last, so nothing above may use them.
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    private void initFileLocalPath() {
        // A null or empty list starts no thread and sends no completion message.
        if (fileList != null && fileList.size() > 0) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    TimeConsume consume = TimeConsume.start("MomentBrowserActivity");
                    // Path lookup runs off the main thread; the message is sent only after it
                    // finishes, with the time taken logged around it.
                    CloudFileOpenUtils.tryAcquiredFileLocalPath(MomentBrowserActivity.this, fileList);
                    TimeConsume.end(consume, "MomentBrowserActivity");
                    sendEmptyMessage(-1879048176);
                }
            });
        }
    }

}
