package com.chinamobile.mcloud.client.ui.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.RoundProgressBar;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.ActionSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.chinamobile.mtkit.upload.event.ShareProgressEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    private enum PreviewType {eml, file, photo}

    ;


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

    /**
     * 错误类型
     */
    enum ErrorType {
        /* 文件失效 */
        fileNotFind,
        /* 较弱网络 */
        weekNet,
        /* 无网络 */
        noNet,
        /* 文件不支持预览 */
        notSupport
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

    private Context meituContenxt;
    private FileProgressDialog meituDialog;

    @Override
    public void shareGroups(List<CloudFileInfoModel> model) {
        // After the base share runs, group membership is queried again.
        super.shareGroups(model);
        //查询是否加入共享群组
        queryIsJoinGroup();
    }


    FileProgressDialog fileProgressDialog;

    private NewMenuPopwindow mMoreWindow;// 弹出菜单
    private List<MenuPopWindowBean> moreMenuItems;
    private boolean isMoreWindowShowing;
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


    private LinearLayout llError;
    private LinearLayout llReload;
    private LinearLayout llFileNotFile;
    private LinearLayout llnotSupportView;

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

    public FileMoveProgressDialog fileMoveOutProgressDialog;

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

    private boolean isMeituShareGroup = false;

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

    private CloudFileInfoModel copyModel;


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

    private AlbumTagContentNetHelper albumTagContentNetHelper;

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

    private ImageAdapter imageAdapter;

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


    CloudFileInfoModel curBase;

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

    int entryFrom;


    private HashMap<String, Boolean> errors;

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
        private PhotoView currentPhotoView;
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


    }


    private boolean previewAlbumMovie() {
        return false;
    }

    List<CloudFileInfoModel> list;

    private BottomBar bottomSecondBar;

    private void moveFail(Message msg) {

    }

    private CloudFileInfoModel getCurCatalog(CloudFileInfoModel model) {
        return null;
    }

    private PreviewType previewType;

    private void setVm() {
    }

    protected CommonMultiStatusLayout layoutMultiStatus;

    private String albumTagId;


}
