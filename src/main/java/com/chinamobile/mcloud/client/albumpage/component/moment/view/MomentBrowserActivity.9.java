package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image browser for moment items. It pages through fileList and shows a more-menu whose actions
 * depend on bottomItemType. It also handles the move-out and copy results that return from the
 * folder pickers.
 */
@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    private static final String TAG = "MomentBrowserActivity";

    /**
     * Request code for the folder picker used to move the current file out of the safe box.
     * onActivityResult checks it before the generic copy branch.
     */
    private static final int FILE_SELECT_CODE = 6008;

    /**
     * Message id for the delayed hide of the top and bottom bars. It is posted 10000 ms out after
     * an image loads or the menu closes. It is removed whenever the bars must stay visible.
     */
    private static final int msg_what_view_hide = -1879048186;
    private PreviewType previewType;

    private IStoreLogic mStoreLogic;
    private IShareLogic mShareLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private IFileManagerLogic mFileManagerLogic;
    private ILoginLogic mLoginLogic;
    private boolean isMoreWindowShowing;

    private Bitmap defaultBitmap, failBitmp;

    /**
     * Keyed by page position. A position is set to 0 once its image is ready and removed again if
     * loading fails.
     */
    private HashMap<Integer, Integer> downs;
    /**
     * Keyed by file ID. The value is set to true only after that file's image loaded successfully.
     */
    private HashMap<String, Boolean> errors;
    private ViewPager viewPager;
    private LinearLayout llTitle;

    private int loadNetImage;
    private int currentItem;
    private Map<String, Integer> downloadStateMap;
    private ImageAdapter imageAdapter;
    public String fileType;
    private int bottomItemType;
    protected CommonMultiStatusLayout layoutMultiStatus;
    private List<CloudFileInfoModel> fileList;
    private List<CloudFileInfoModel> shareSelected;
    private BottomBar bottomSecondBar;
    private List<MenuPopWindowBean> moreMenuItems;
    private CloudFileInfoModel curBase;
    private int entryFrom;
    private NewMenuPopwindow mMoreWindow;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private CloudFileInfoModel copyTempFile;
    private BroadcastReceiver copyResultReceiver;
    private MCloudProgressDialog copyFileDialog;
    private Map<String, Integer> downProcessMap;//下载进度
    /**
     * True from onResume until onStop.
     */
    private boolean isShowing;

    @Override
    protected void initLogics() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mOpenPictureLogic = (IOpenPictureLogic) getLogicByInterfaceClass(IOpenPictureLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Request code 10 is the storage read request. Other denied codes get only the base
        // handling.
        if (requestCode == 10) {
            handlePermissionDeny(this,10,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    private enum PreviewType {
        eml, file, photo
    }

    /**
     * Loads the big cloud thumbnail for position into imageView. currentItem and loadNetImage are
     * updated before the empty-list check, so they change even when nothing is loaded.
     */
    public void loadCloudImage(ImageView imageView, final int position) {
        // Logged before the fields are updated, so it shows the previous position values.
        LogUtil.d("MomentBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
        currentItem = position;
        loadNetImage = position + 1;
        if (null == fileList || fileList.size() < 1) {
            return;
        }
        // position must be a valid index into fileList. A non-empty list is the only bound checked
        // here.
        final CloudFileInfoModel base = fileList.get(position);


        ProgressLoadListener listener = new ProgressLoadListener() {

            @Override
            public void update(int which, int total) {

            }

            @Override
            public void onException() {
                showError(base.getFileID(), ErrorType.weekNet);
                LogUtil.e("MomentBrowserActivity", "loadCloudImage(): onError: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideLoadProgress(base.getFileID());
                downs.remove(position);
                // On failure the bars are forced visible and the pending auto-hide is cancelled,
                // so the error state and reload controls stay on screen.
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(msg_what_view_hide);
                }
            }

            @Override
            public void onResourceReady() {
                downs.put(position, 0);
                errors.put(base.getFileID(), true);
                // The hide timer is restarted only while the bars are visible. A success therefore
                // gives a full 10 seconds before they hide.
                if (llTitle.isShown()) {
                    getHandler().removeMessages(msg_what_view_hide);
                    sendEmptyMessageDelayed(msg_what_view_hide, 10000);
                }
                LogUtil.d("MomentBrowserActivity", "thread: " + Thread.currentThread().getName() + "loadCloudImage():loadFinish: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideError(base.getFileID());
                hideLoadProgress(base.getFileID());
                downs.put(position, 0);
            }
        };
        // Overwrites the position + 1 value set above. From here on loadNetImage equals the
        // requested position.
        loadNetImage = position;
        ImageUtils.loadCloudBigThumbnail(false, imageView, base, defaultBitmap, failBitmp, listener);
    }

    enum ErrorType {
        fileNotFind, weekNet, noNet, notSupport
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path out of onClick must call onClickEventExit and trackViewOnClick to pair with
        // this enter. That includes the early returns below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                mStoreLogic.deleteNDPictureTask();
                finish();
                break;
            case R.id.iv_more:
                showMenuPopupWindow(v, new AdapterView.OnItemClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // Set before dismissing so the dismiss listener skips scheduling the bar
                        // auto-hide for this close.
                        isMoreWindowShowing = true;
                        dismissMoreMenuWindow();
                        MenuPopWindowBean item = moreMenuItems.get(position);

                        // 0 and 5 use the cloud handler, 1 the safe box handler, and 2 and 4 the
                        // group handler. Any other value throws.
                        switch (bottomItemType) {
                            //cloud
                            case 0:
                                handleCloudItemClick(item.getId(), curBase);
                                break;

                            //保险箱
                            case 1:
                                handleSafeBoxItemClick(item.getId(), curBase);
                                break;

                            //群空间
                            case 2:
                            case 4:
                                handleGroupItemClick(item.getId(), curBase);
                                break;

                            case 5:
                                handleCloudItemClick(item.getId(), curBase);
                                break;
                            default:
                                // The instrumentation exit calls run before the throw so the enter
                                // above is still paired.
                                IllegalArgumentException e = new IllegalArgumentException("不支持类型");
                                NBSActionInstrumentation.onItemClickExit();
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                throw e;
                        }
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                break;
            case R.id.bt_otherApp_button:
                openClick();
                break;
            case R.id.no_network_refresh_btn:
                if (!NetworkUtil.checkNetwork(this)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reloads the page currently shown in the pager, not the one last passed to
                // loadCloudImage.
                imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
                break;
            case R.id.ll_reload:
                if (!NetworkUtil.checkNetwork(this)) {
                    ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showError(false);
                imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentBrowserActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key clears the picture task just like the back icon does.
            mStoreLogic.deleteNDPictureTask();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "MomentBrowserActivity ondestory!!!!!!!!!!!");
        if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
            PassValueUtil.clearValue("browse_cloudImage_key");
        }

        ImageUtils.clearMemory(this);

        if (downloadStateMap != null) {
            downloadStateMap.clear();
            downloadStateMap = null;
        }
        if (downProcessMap != null) {
            downProcessMap.clear();
            downProcessMap = null;
        }
        if (fileList != null) {
            fileList = null;
        }
        if (imageAdapter != null) {
            imageAdapter = null;
        }
        if (downs != null) {
            downs.clear();
        }
        if (errors != null) {
            errors.clear();
        }

        dismissMoreMenuWindow();
        // Unregistered unconditionally, so copyResultReceiver must be registered by the time the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);
        if (null != bottomBarHelper) {
            bottomBarHelper.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_CODE) {//移动文件
            // Result code 2 with an intent_bean extra is the picker's confirmed target folder. Any
            // other result is ignored.
            if (resultCode == 2
                    && data != null && data.getSerializableExtra("intent_bean") != null) {
                final CloudFileInfoModel moveOutPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                ArrayList<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
                // Only the file on screen is moved.
                list.add(curBase);

                showMoveOutProgressDialog();
                SafeBoxFileOperation.getInstance().moveOutContentCatalog(UserData.getInstance(getApplicationContext()).getUserNumber(),
                        moveOutPathModel.getFileID(), list, new SimpleCallback() {
                            @Override
                            public void onError(String s) {
                                dismissMoveOutProgressDialog();
                            }

                            @Override
                            public void onSuccess(@NonNull Object o) {
                                updateMoveOutProgress();
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("MOVE_OUT_FROM_SAFE_BOX_SUCCEED")
                                        .putExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED", curBase));
                                MessageCenter.getInstance().sendMessage(536871043, new String[]{moveOutPathModel.getFileID(), null});
                                PassValueUtil.putValue("move_out_from_safe_box_success", true);
                                // With a fileType set the browser closes after a move. Otherwise
                                // the moved item is dropped from the pager, and the browser closes
                                // once none remain.
                                if (StringUtils.isNotEmpty(fileType)) {
                                    finish();
                                } else if (imageAdapter != null) {
                                    imageAdapter.removeItem(curBase);
                                    if (imageAdapter.getCount() == 0) {
                                        finish();
                                    }
                                }

                                bottomSecondBar.updateItem(DownloadOperationPre.getItem(MomentBrowserActivity.this, curBase));
                            }
                        });
            }
        }
        else if(resultCode == 2 &&data != null){
            CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
            mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[]{}, model.getFileID(), "");
            recordShareImage("Android.Click.UserShare", copyTempFile);
        }
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            String fullPath = data.getStringExtra("key_full_current_catalog_path");
            if (entryFrom == 9) {
                startCopyOutLinkFile(fullPath);
            } else {
                startCopyGroupFile(fullPath);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onDialogLoadComplete(String fileId, String filePath) {
        // Every model with a matching file ID gets the path, so duplicate entries are all updated.
        if (fileList != null && fileList.size() > 0) {
            for (CloudFileInfoModel model : fileList) {
                if (model.getFileID().equals(fileId)) {
                    model.setTempDownloadPath(filePath);
                }
            }
        }
    }

    public void sendUpdatePage() {
        MessageCenter.getInstance().sendMessage(301, curBase);
    }


    //查询分享到群空间
    public void queryIsJoinGroup() {
        // Resets the selection to exactly the current file before sharing to a group.
        if (shareSelected == null) {
            shareSelected = new ArrayList<>();
        } else {
            shareSelected.clear();
        }
        shareSelected.add(curBase);
        if (null != shareSelected && shareSelected.size() > 0) {
            // More than 200 files are refused with a tip. The single-item list built above never
            // hits this.
            if (null != shareSelected && shareSelected.size() > 200) {
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.share_group_tip));
                return;
            }
            if (!NetworkUtil.checkNetwork(this)) {
                ToastUtil.showDefaultToast(this, R.string.transfer_offline_no_operate);
                return;
            }
            // The loading view is shown before the helper call. The helper is then expected to
            // clear it.
            showGifLoadingView(true);
            BottomBarParameter parameter = bottomBarParamBuilder.withIFileManagerLogic(mFileManagerLogic).withPageType(BottomBarParameter.PageType.cloud).withBases(shareSelected).build();
            bottomBarHelper.clickItem(ItemType.GROUP, parameter);
        } else {
            ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
        }
    }


    @Override
    public void shareGroups(List<CloudFileInfoModel> selectList) {
        super.shareGroups(selectList);
        queryIsJoinGroup();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentBrowserActivity.class.getName());
        super.onResume();
        isShowing = true;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentBrowserActivity.class.getName());
        isShowing = false;
        if (null != bottomBarHelper) {
            // The share dialog is dismissed whenever the activity leaves the screen.
            bottomBarHelper.dismissShareDialog();
        }
        super.onStop();
    }

    protected void showGifLoadingView(boolean isLoading) {

        // A null layout makes this a no-op.
        if (layoutMultiStatus != null) {
            if (isLoading) {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.LOADING);
            } else {
                layoutMultiStatus.setStatus(CommonMultiStatusLayout.Status.NONE);
            }
        }
    }


    /**
     * Shows the more-menu anchored to view. Any open instance is closed first, and the pending bar
     * auto-hide is cancelled while the menu is used.
     */
    public void showMenuPopupWindow(View view, AdapterView.OnItemClickListener listener) {
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            isMoreWindowShowing = true;
            mMoreWindow.dismiss();
        }
        getHandler().removeMessages(msg_what_view_hide);
        // The window is built only once. On later calls the passed listener is ignored and the
        // first one stays attached.
        if (mMoreWindow == null) {
            getMenuItems();
            mMoreWindow = new NewMenuPopwindow(this, R.style.popwin_anim_down_style, moreMenuItems);
            mMoreWindow.setOnItemClick(listener);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // Menu width is two fifths of the screen. For example, 1080 px wide gives 432 px.
            mMoreWindow.setWindowWidth((int) (width / 2.5));
            // The photo preview uses a dark background with translucent white items. The other
            // previews keep the default background and the title subtext colour.
            if (previewType == PreviewType.photo) {
                mMoreWindow.setMenuPopupWindowBackground(Color.parseColor("#262626"));
                mMoreWindow.setDefaultItemColor(Color.parseColor("#cdffffff"));
            } else {
                mMoreWindow.setDefaultItemColor(ContextCompat.getColor(this, R.color.title_sub_text_color));
            }
            mMoreWindow.setIndicatorPosition(2);
            mMoreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // A dismiss caused by this class only clears the flag. A dismiss by the user
                    // restarts the 10 s bar auto-hide.
                    if (isMoreWindowShowing) {
                        isMoreWindowShowing = false;
                    } else {
                        sendEmptyMessageDelayed(msg_what_view_hide, 10000);
                    }
                }
            });
        }
        // Shifts the menu left by a third of the back icon's left padding. For example, 48 px
        // padding gives a 16 px offset.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_back_icon_padding_left) / 3;
        mMoreWindow.showPopupWindow(view, -padding, 0, Gravity.BOTTOM | Gravity.RIGHT);

    }



}
