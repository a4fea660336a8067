package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarUtil;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    private boolean isShowTitleBar;
    private int currentItem;
    int entryFrom;
    private PreviewViewPager mPreviewPager;
    private PreviewMovieAdapter movieAdapter;
    CloudFileInfoModel curBase;

    List<CloudFileInfoModel> list;
    private List<CloudFileInfoModel> fileList;
    private int bottomItemType;
    protected CommonMultiStatusLayout layoutMultiStatus;
    private UnSupportBrowseInfoLayout llul;
    private ProgressBarLoading llPb;
    private TextView tvPbText;
    private LinearLayout llError;
    private LinearLayout llNoNetwork;
    private TextView tvWarmText;

    private BottomBar bottomSecondBar;
    private LinearLayout llTitle;
    ProgressTextView mCheckOriginalPicTv;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;

    private String groupFileCatalogNamePath;
    private boolean isCreater;
    private boolean isBeautify;
    private boolean isHideFullPath;

    private GroupMemberRightsUtil rightsUtil;

    private String safeBoxPath;

    private boolean isDecompression;// 是否是压缩文件

    private MCloudProgressDialog copyFileDialog;
    private CollectMCloudModel model;
    private InputConfirmDialog renameDialog;

    private boolean isMove;
    public String fileType;
    boolean isNeedDown;
    private boolean isShare;// 是否在分享文件,是的话才复制
    private ConfirmDialog confirmDialog;
    private ConfirmDialog confirmSureDialog;
    private CommonDialog vipDeleteDialog;
    private FileMoveProgressDialog fileDeleteProgressDialog;
    private BroadcastReceiver copyResultReceiver;
    private FileProgressDialog meituDialog;
    /**
     * 美图分享转存为标记
     */
    private boolean isMeituShareGroup;

    private int lastValue;
    private final View.OnClickListener mOriginalPictureClick;
    /**
     * 底部栏的点击事件
     */
    BottomBar.OnClickListener onClickListener;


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

    private Map<String, Integer> downProcessMap;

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
}
