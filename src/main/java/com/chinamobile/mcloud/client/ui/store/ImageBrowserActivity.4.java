package com.chinamobile.mcloud.client.ui.store;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.basic.SimpleWarnDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mtkit.upload.event.MtuBeautyNextEvent;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    private IFileManagerLogic mFileManagerLogic;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private BottomBarHelperImpl bottomBarHelper;

    private IBottomAction bottomAction;

    private String tagId;
    int entryFrom;
    private boolean isShowing;
    CloudFileInfoModel curBase;
    private int bottomItemType;
    private GroupMemberRightsUtil rightsUtil;
    String groupId;
    private String groupFileCatalogNamePath;
    private ProgressBarLoading llPb;
    ProgressTextView mCheckOriginalPicTv;
    private UnSupportBrowseInfoLayout llul;
    private OpenFileProgressBar fileDownloadProcess;
    private CollectMCloudModel model;

    private DownloadCloudFile downloadCloudFile;
    Handler handler;
    private int retryCount;
    private SimpleWarnDialog mNetworkErrorDialog;

    private BottomBar bottomSecondBar;
    private int currentItem;
    public String fileType;
    List<CloudFileInfoModel> list;
    private List<CloudFileInfoModel> fileList;
    private HashMap<String, Boolean> errors;
    /**
     * Static, so it is shared by every instance and keeps its value after this activity is
     * destroyed.
     */
    public static int screenHeight;


    private void getIntentData() {
        // The intent must carry extras. A missing tag ID becomes "".
        tagId = this.getIntent().getExtras().getString("key_album_tag_id", "");
    }

    /**
     * Only the first check guards against a null curBase. Every later branch reads it, so curBase
     * must be set whenever the item is not a received share.
     */
    private void getCloudMenuItems() {
        int[] rids;
        // 最近分享时只显示详情
        if (null != curBase && curBase.isRecShare()) {
            rids = new int[]{R.string.file_operation_menu_detail_info};
        } else if (!TextUtils.isEmpty(fileType)){
            // 发出的分享文件显示重命名和打开方式
            if (curBase.isSentShare()) {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.open_by_other_app};
            } else if (entryFrom == 5 || entryFrom == 0) {
                if (curBase.getCollectionFlag() == 1) {
                    rids = new int[]{ R.string.file_cacel_collect, R.string.file_operation_menu_rename,
                            R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,
                            R.string.open_by_other_app};
                } else {
                    rids = new int[]{ R.string.file_collect, R.string.file_operation_menu_rename,
                            R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,
                            R.string.open_by_other_app};
                }
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                        R.string.file_operation_menu_safe_in, R.string.open_by_other_app};
            }

        } else {
            // 发出的分享文件显示重命名和详情
            if (curBase.isSentShare()) {
                // Entry 5 also offers moving to another album.
                if(entryFrom == 5){
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,R.string.file_operation_menu_move_to_other_album};
                }else {
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
                }
            } else {
                if (entryFrom == 5) {
                    if (curBase.getCollectionFlag() == 1) {
                        rids = new int[]{R.string.file_cacel_collect, R.string.file_operation_menu_rename,
                                R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,R.string.file_operation_menu_move_to_other_album};
                    } else {
                        rids = new int[]{ R.string.file_collect, R.string.file_operation_menu_rename,
                                R.string.file_operation_menu_detail_info, R.string.file_operation_menu_safe_in,R.string.file_operation_menu_move_to_other_album};
                    }
                } else {
                    rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info,
                            R.string.file_operation_menu_safe_in};
                }
            }
        }
        updateMoreItems(rids);
    }

    private void getGroupMenuItems() {
        int[] rids;
        if (null != curBase && curBase.isRecShare()) {
            rids = new int[]{R.string.file_operation_menu_detail_info};
        } else {
            if(!TextUtils.isEmpty(fileType)){
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            }else{
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
            }
        }

        // Role 3 overrides any earlier choice and leaves only the detail item.
        if (null != rightsUtil) {
            if (rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info};
            }
        }

        updateMoreItems(rids);
    }

    private void getGroupCatalogPreviewMenuItems() {
        int[] rids;
        if (!TextUtils.isEmpty(fileType)) {
            // Role 3 hides rename but keeps the other items.
            if (null != rightsUtil && rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
            }
        } else {
            if (null != rightsUtil && rightsUtil.getRole() == 3) {
                rids = new int[]{R.string.file_operation_menu_detail_info};
            } else {
                rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
            }
        }
        updateMoreItems(rids);
    }

    private void getSafeBoxMenuItems() {
        int[] rids;
        if (!TextUtils.isEmpty(fileType)) {
            rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info, R.string.open_by_other_app};
        } else {
            rids = new int[]{R.string.file_operation_menu_rename, R.string.file_operation_menu_detail_info};
        }
        updateMoreItems(rids);
    }

    private void getSubscriptionMenuItems() {
        int[] rids = new int[]{R.string.file_operation_menu_detail_info};
        updateMoreItems(rids);
    }

    /**
     * Type 3 and any unknown type fall through to the "unsupported" toast, and the menu is left
     * unchanged.
     */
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
                ToastUtil.showDefaultToast(this, "不支持类型");
                break;
        }

    }


    private void handleCloudItemClick(int rid,CloudFileInfoModel model) {
        BottomBarParameter barParam;
        switch (rid) {
            case R.string.file_collect:
                List<CloudFileInfoModel> list = new ArrayList<>();
                list.add(model);
                addCollect(list);
                break;
            case R.string.file_cacel_collect:
                List<CloudFileInfoModel> list1 = new ArrayList<>();
                list1.add(model);
                cancelCollect(list1);
                break;
            case R.string.file_operation_menu_rename:
                // Rename, safe-box move and album move need the network. When offline they return
                // before doing anything.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                showBottomBarRenameDialog(model, getUserNumber());
                break;
            case R.string.file_operation_menu_detail_info:
                boolean isHideFullPath = false;
                // Entries 4 and 8 open the detail view with the full path hidden.
                if (entryFrom == 4 ||
                        entryFrom == 8) {
                    isHideFullPath = true;
                }
                if(!TextUtils.isEmpty(model.getFullPathName())){
                    // Appends the file name to the path stored on the model itself. The model is
                    // changed in place before it goes to the detail action.
                    model.setFullPathName(model.getFullPathName()+"/"+model.getName());
                }
                barParam = bottomBarParamBuilder.withOptModel(model)
                        .withIsHideFullPath(isHideFullPath)
                        .build();
                bottomAction = bottomBarHelper.clickItem(ItemType.DETAIL_INFO, barParam);
                break;
            case R.string.file_operation_menu_safe_in:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> list2 = new ArrayList<>();
                list2.add(model);
                clickMoveSafeBox(list2);

                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(this, true);
                break;

            case R.string.file_operation_menu_group:
                queryIsJoinGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(this, true);
                break;
            case R.string.open_by_other_app:
                openOthersClick();
                break;
            case R.string.file_operation_menu_move_to_other_album:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    return;
                }
                List<CloudFileInfoModel> list4 = new ArrayList<>();
                list4.add(model);
                moveToOtherAlbum(list4);

                break;
            default:
                break;
        }
    }


    /**
     * The root catalog ID is the stored user_nd_id followed by a fixed suffix.
     */
    private String getRootCatalogId() {
        String curGroupId = "00019700101000000001";
        String nd = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id");
        curGroupId = nd + curGroupId;
        return curGroupId;
    }

    /**
     * Entries 6 and 8 map to group share and 7 to safe box. Every other entry maps to cloud.
     */
    private BottomBarParameter.PageType getPageType() {
        BottomBarParameter.PageType actualType = BottomBarParameter.PageType.cloud;
        if (6 == entryFrom || 8 == entryFrom) {
            actualType = BottomBarParameter.PageType.groupShare;
        } else if (7 == entryFrom) {
            actualType = BottomBarParameter.PageType.safebox;
        }
        return actualType;
    }

    private Group getGroup() {
        Group group = new Group();
        group.groupID = groupId;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountType("1");
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(this));
        group.accountInfo = accountInfo;
        String fileCatalogNamePath = groupFileCatalogNamePath;
        try {
            // The group name is the text before the first "/" of the catalog name path. If there
            // is no "/", substring throws, and the whole path is kept as the name. A null path
            // leaves the name null.
            fileCatalogNamePath = fileCatalogNamePath.substring(0, fileCatalogNamePath.indexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        group.groupName = fileCatalogNamePath;

        return group;
    }

    /**
     * Returns the child view showing the current page. ViewPager keeps at most 2 *
     * offscreenPageLimit + 1 children, so the current page's index among the children is worked
     * out from that window. This requires an adapter and at least one child.
     */
    public static View getCurChildVp(ViewPager viewPager) {
        int childCount = viewPager.getChildCount();
        int count = viewPager.getAdapter().getCount();
        int viewCurIndex = viewPager.getCurrentItem();
        int curIndex;
        if (childCount < (2 * viewPager.getOffscreenPageLimit() + 1)) {
            // Every page is attached, so the page index and the child index are the same.
            if (childCount == count) {
                curIndex = viewCurIndex;
            } else {
                //子view没超过临界点,
                if (viewCurIndex - viewPager.getOffscreenPageLimit() >= 0) {
                    curIndex = viewPager.getOffscreenPageLimit();
                } else {
                    curIndex = viewCurIndex;
                }
            }
        } else {
            curIndex = viewPager.getOffscreenPageLimit();
        }
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewPager.getChildAt(i);
            views.add(childAt);
        }

        // Children are kept in the order they were added, not in page order, so they are sorted by
        // left edge before indexing. With limit 1, 5 pages and current item 3, the children are
        // pages 2, 3 and 4, and index 1 is page 3.
        Collections.sort(views, (lhs, rhs) -> Integer.compare(lhs.getLeft(), rhs.getLeft()));

        View curView = views.get(curIndex);
        return curView;

    }

    private void downloadSlience() {
        // Resets the viewer to the "unsupported" layout with progress at 0 before the silent
        // download starts. The file is then opened with the MiGu or TBS reader once it arrives.
        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        updateOriginalPictureText(-1, 0);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        fileDownloadProcess.setVisibility(View.GONE);

        fileDownloadProcess.setCoverImageDrawable(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));

        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        llul.setTips("");
        llPb.setProgress(0);

        downloadCloudFile = new DownloadCloudFile(this, mFileManagerLogic, curBase, null, new DownloadCloudFile.DownloadListener() {
            @Override
            public void downloadSucceed(String fileId, final String localPath) {
                retryCount = 0;
                LogUtil.i("ImageBrowserActivity", "文件下载完成" + localPath);
                // Download callbacks may arrive off the main thread, so view changes are posted to
                // it.
                ImageBrowserActivity.this.runOnUiThread(() -> {
                    curBase.setTempDownloadPath(localPath);
                     fileDownloadProcess.setVisibility(View.GONE);
                     llPb.setVisibility(View.GONE);
                     initUnSupportViewSecond();
                    if(CloudFileOpenUtils.checkPreviewMiGu(curBase)){
                        openFileByMiGuReader();
                    } else {
                        openFileByTbsReader();
                    }
                });
            }

            @Override
            public void downloadFail(String fileId, final String localPath, final String respCode) {
                Log.d("ImageBrowserActivity","downloadFail respondCode:"+respCode+" localPath:"+localPath);
                // The counter is reset only on success, so it counts failures in a row. Failures 1
                // to 3 schedule a retry one second later, and the fourth shows the error dialog.
                retryCount++;

                if(retryCount <= 3) {
                    LogUtil.i("ImageBrowserActivity","下载失败重新下载 retryCount:" + retryCount);
                    ImageBrowserActivity.this.sendEmptyMessageDelayed(1073741908, 1000);
                    return;
                } else {
                    curBase.setLocalPath(localPath);
                    // Stops a second dialog while one is showing, and stops any dialog once the
                    // activity is finishing.
                    if (null != mNetworkErrorDialog && mNetworkErrorDialog.isShowing() || ImageBrowserActivity.this.isFinishing()) {
                        return;
                    }
                    ImageBrowserActivity.this.runOnUiThread(() -> {
                        fileDownloadProcess.setVisibility(View.GONE);
                    String message = getString(R.string.confirm_download_failure_tips);
                    // Some response codes get their own message. The group code is only honoured
                    // when entryFrom is 8.
                    if (TextUtils.equals("9149", respCode)) {
                        message = getString(R.string.confirm_download_failure_9149);
                    }
                    if (8 == entryFrom && TextUtils.equals("1909011532", respCode)) {
                        message = getString(R.string.group_file_dynamic_get_list_fail);
                    }

                    mNetworkErrorDialog = new SimpleWarnDialog(ImageBrowserActivity.this);
                    mNetworkErrorDialog.setTitle(getString(R.string.prompt));
                    mNetworkErrorDialog.setContent(message);
                    // Clears the field after dismissing so a later failure can show a fresh
                    // dialog, then cancels the download and closes the screen.
                    mNetworkErrorDialog.setBottomName("确定", view -> {
                        mNetworkErrorDialog.dismiss();
                        downloadCloudFile.cancelDownload();
                        mNetworkErrorDialog = null;
                        ImageBrowserActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    Log.d("ImageBrowserActivity", "downloadFail dialog.show()");
                    mNetworkErrorDialog.show();
                    });

                }

            }

            @Override
            public void onProgress(final long completeSize, final long totalSize, String fileId, String fileLocalPath) {

                // Progress can arrive before the view is set, so those callbacks are skipped.
                if (null == fileDownloadProcess) {
                    return;
                }
                int oldProcess = fileDownloadProcess.getProgress();
                // Whole percent downloaded; 512 of 2048 bytes gives 25.
                final int newProcess = (int) (completeSize * 1.0 / totalSize * 1.0 * 100);

                // Posts to the UI only when the percent goes up. A download makes at most about
                // 100 UI updates, and callbacks reporting a lower value are dropped.
                if (newProcess > oldProcess) {
                    handler.post(() -> {
                        fileDownloadProcess.setProgress(newProcess);

                        llPb.setVisibility(View.VISIBLE);
                        llPb.setProgress(newProcess);
                        String fileTotal = FileUtil.formatSize(totalSize);
                        String fileComplete = FileUtil.formatSize(completeSize);
                        String format = String.format(getString(R.string.files_down_loading), fileComplete, fileTotal);
                        fileDownloadProcess.setTvProcess(format);
                    });

                    LogUtil.i("ImageBrowserActivity", fileId + "文件下载进度" + ":completeSize:" + completeSize + ",totalSize" + totalSize + ",newProcess" + newProcess);
                }
            }

        });
        downloadCloudFile.downSlience(curBase, GlobalConstants.DisplayConstants.MOBILE_FILE_DOWNLOAD_PATH);
    }


    private void getPicList() {
        if (fileList == null) {
            return;
        }
        List<com.chinamobile.mtkit.pic.model.CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        // Each item is converted into the mtkit model and passed on with the current position.
        for (CloudFileInfoModel cloudFileInfoModel : fileList) {
            cloudFileInfoModels.add(new CloudFileInfoModeUtils().toConversion(cloudFileInfoModel));
        }
        // The stored value is cleared only when there is something to store. An empty list leaves
        // whatever "mtu.list" held before.
        if (!cloudFileInfoModels.isEmpty()) {
            MtuBeautyNextEvent mtuBeautyNextEvent = new MtuBeautyNextEvent();
            mtuBeautyNextEvent.setCloudFileInfoModels(cloudFileInfoModels);
            mtuBeautyNextEvent.setPosition(currentItem);
            PassValueUtil.clearValue("mtu.list");
            PassValueUtil.putValue("mtu.list", mtuBeautyNextEvent);
        }
    }

    /**
     * Returns true only when this file has an entry stored as false. A file with no entry gives
     * false.
     */
    private boolean getCurrentState() {
        if (errors.containsKey(curBase.getFileID())) {
            return !errors.get(curBase.getFileID());
        }
        return false;
    }

    private void freshFileName(){
        if(null != llul){
            llul.setFileName(curBase.getName());
        }

    }

    private void getScreenSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dMetrics = new DisplayMetrics();

        try {
            // getRealMetrics is reached by reflection. Its height includes system bars, unlike
            // getMetrics.
            Class cl = Class.forName("android.view.Display");
            Method mtd = cl.getMethod("getRealMetrics", new Class[] { DisplayMetrics.class });
            mtd.invoke(display, dMetrics);
            screenHeight = dMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
