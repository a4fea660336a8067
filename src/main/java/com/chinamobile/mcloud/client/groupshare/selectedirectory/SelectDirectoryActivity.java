/*
 * Lets the user pick a destination folder inside a group's shared file tree, either to move items
 * there or to share into it, including uploading one note file. The static launch helpers pack the
 * extras. onCreate reads them, falls back to the group root when no folder was given, builds the
 * view and catalog controllers, and asks the data manager for the first page. Folder taps, back
 * presses and confirm arrive through ViewCallBack. List and folder-creation results arrive through
 * DataCallBack. currentCatalog and currentContentList describe the folder on screen, and the
 * catalog controller keeps the parent pages used to go back.
 */
package com.chinamobile.mcloud.client.groupshare.selectedirectory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;

import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.groupshare.groupfile.FileCatalogController;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileCatalogController;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileManagerPageModel;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.util.GroupFileUtil;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The view controller and data manager are both built with this activity as their callback, so
 * every UI event and every network result is handled here.
 */
@NBSInstrumented
public class SelectDirectoryActivity extends BasicActivity implements SelectDirectoryViewController.ViewCallBack, SelectDirectoryDataManager.DataCallBack {
    public NBSTraceUnit _nbs_trace;
    private SelectDirectoryViewController viewController;
    private SelectDirectoryDataManager dataManager;
    /**
     * Read from the intent; the activity finishes when it or its account name is missing. It
     * supplies the group ID for requests, the root catalog and the root title.
     */
    private Group group;
    private MenuPageDialogManager dialogManager;

    /**
     * Decides the OK button label in initView and how the left button behaves in updateTopUI.
     */
    private LaunchType launchType;
    private GroupFileCatalogController fileCatalogController;
    /**
     * Items shown for currentCatalog; this same instance is handed to viewController.setData, so
     * clearing or appending it changes what the view holds. onBackPressed swaps in the cached
     * parent list.
     */
    private List<CloudFileInfoModel> currentContentList = new ArrayList<>();
    /**
     * Folder being browsed. It comes from the intent, and onCreate replaces null with the group
     * root; it changes in openFolder and onBackPressed.
     */
    private CloudFileInfoModel currentCatalog;
    /**
     * Count shown in the move button label.
     */
    private int operateFileCount;
    /**
     * Only shown in the share button label when greater than 0.
     */
    private int shareCount;
    private boolean isOwner;
    /**
     * IDs of the folders being moved, checked by containsCurCatalog. getStringArrayListExtra
     * returns null when the extra is absent, so this may be null.
     */
    private ArrayList<String> moveCatalogID = new ArrayList<>();

    public enum LaunchType {
        SHARE_TO_GROUP_FILE,
        MOVE_TO_OTHER_FOLDER
    }

    public static final String ACTION_CACEL_RESET_STATE = "action_cacel_reset_state";

    public static final int KEY_CLOSE_ACTIVITY_NOTIFY = 2;
    public static final String KEY_LAUNCH_TYPE = "key_launch_type";
    public static final String KEY_GROUP_INFO = "key_group_info";
    public static final String KEY_CURRENT_CATALOG = "key_current_catalog";
    public static final String KEY_OPERATE_FILE_COUNT = "key_operate_file_count";
    public static final String KEY_IS_OWNER = "key_is_owner";
    public static final String KEY_SHARE_COUNT = "key_share_count";
    private static final String KEY_MOVE_CATALOG_ID = "key_move_catalog_id";
    /**
     * launchForResult picks 273 for MOVE_TO_OTHER_FOLDER and 274 for any other launch type.
     */
    public static final int REQUEST_CODE_FOR_MOVE = 273;
    public static final int REQUEST_CODE_FOR_SHARE = 274;

    // 是否是笔记分享到群
    public static final String KEY_IS_NOTE_SHARE = "key_is_note_share";
    // 笔记分享到群的文件路径
    public static final String KEY_NOTE_SHARE_FILE_PATH = "key_note_share_file_path";

    /**
     * Only filled in note-share mode, with the single FileModel built from the passed path.
     */
    private List<FileModel> fileLists; //笔记分享文件集合

    public static final String KEY_SELECTED_GROUP_CATALOG_PATH = "key_selected_group_catalog_path";
    public static final String KEY_SELECTED_GROUP_ID = "key_selected_group_id";
    public static final String KEY_SELECTED_GROUP_NAME = "key_selected_group_name";
    public static final String KEY_SELECTED_CATALOG = "key_selected_catalog";
    /**
     * Action of the local broadcast sent by confirm, which carries the KEY_SELECTED_* extras and
     * KEY_IS_OWNER.
     */
    public static final String ACTION_SELECTED_GROUP_PATH_SUSSEED = "action_selected_group_path_succeed";

    private boolean isNoteShare;
    /**
     * Set false when a list load fails and back to true when one succeeds; confirm only hands back
     * a folder while it is true.
     */
    private boolean canMove = true;

    /**
     * Passes a null catalog, so onCreate starts at the group root.
     */
    public static void launch(Context context, LaunchType launchType, Group group) {
        launch(context, launchType, group, null);
    }

    public static void launch(Context context, LaunchType launchType, Group group, CloudFileInfoModel catalogInfo) {
        Intent starter = new Intent(context, SelectDirectoryActivity.class);
        starter.putExtra(KEY_LAUNCH_TYPE, launchType);
        starter.putExtra(KEY_GROUP_INFO, group);
        starter.putExtra(KEY_CURRENT_CATALOG, catalogInfo);
        context.startActivity(starter);
    }

    /**
     * The caller receives the choice in onActivityResult under 273 or 274; operateFileCount feeds
     * the move button label.
     */
    public static void launchForResult(Activity activity, LaunchType launchType, Group group, CloudFileInfoModel catalogInfo, int operateFileCount) {
        Intent starter = new Intent(activity, SelectDirectoryActivity.class);
        starter.putExtra(KEY_LAUNCH_TYPE, launchType);
        starter.putExtra(KEY_GROUP_INFO, group);
        starter.putExtra(KEY_CURRENT_CATALOG, catalogInfo);
        starter.putExtra(KEY_OPERATE_FILE_COUNT, operateFileCount);
        activity.startActivityForResult(starter, launchType == LaunchType.MOVE_TO_OTHER_FOLDER ? REQUEST_CODE_FOR_MOVE : REQUEST_CODE_FOR_SHARE);
    }

    /**
     * Also passes the IDs of the folders being moved so containsCurCatalog can reject them or
     * their subfolders as targets.
     */
    public static void launchForResult(Activity activity, LaunchType launchType, Group group, CloudFileInfoModel catalogInfo, ArrayList<String> move_catalog_id, int move_count) {
        Intent starter = new Intent(activity, SelectDirectoryActivity.class);
        starter.putExtra(KEY_LAUNCH_TYPE, launchType);
        starter.putExtra(KEY_GROUP_INFO, group);
        starter.putExtra(KEY_CURRENT_CATALOG, catalogInfo);
        starter.putStringArrayListExtra(KEY_MOVE_CATALOG_ID, move_catalog_id);
        starter.putExtra(KEY_OPERATE_FILE_COUNT,move_count);
        activity.startActivityForResult(starter, launchType == LaunchType.MOVE_TO_OTHER_FOLDER ? REQUEST_CODE_FOR_MOVE : REQUEST_CODE_FOR_SHARE);
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    public static String rootPath = "00019700101000000001/00019700101000000216";

    /**
     * Builds the group root folder model. A group ID prefix is cut from position: 12 characters
     * when it is 32 long, 13 when it is 33, none otherwise. The prefix is concatenated directly
     * before the second fixed segment, followed by "/" and position. Name and full path name both
     * come from group, so group must already be non-null.
     */
    protected CloudFileInfoModel createRootCatalog(String position) {
        CloudFileInfoModel result = new CloudFileInfoModel();
        String groupId = "";
        if (!TextUtils.isEmpty(position)) {
            if (position.length() == 32) {
                groupId = position.substring(0, 12);
            } else if (position.length() == 33) {
                groupId = position.substring(0, 13);
            }
        }
        if (!TextUtils.isEmpty(groupId)) {
            result.setFullIdPath("00019700101000000001/" + groupId + "00019700101000000216/" + position);
        } else {
            result.setFullIdPath("00019700101000000001/" + "00019700101000000216/" + position);
        }
        result.setFullPathName(group.groupName);
        result.setFileID(position);
        result.setName(group.groupName);
        result.setIsFolder(true);
        return result;
    }

    /**
     * Stores parentId as the file ID and newId as the name, as the parameters are named, and marks
     * the model as a folder.
     */
    private CloudFileInfoModel createCatalog(String idPath, String pathNName, String parentId, String newId) {
        CloudFileInfoModel base = new CloudFileInfoModel();
        base.setFullIdPath(idPath);
        base.setFullPathName(pathNName);
        base.setFileID(parentId);
        base.setName(newId);
        base.setIsFolder(true);
        return base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by activityCreateEndIns on both return paths below.
        NBSTraceEngine.startTracing(SelectDirectoryActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file_select_directory);
        // Registers the empty, loading and error status pages before the view controller switches
        // between them.
        StatusSir.beginBuilder()
                .addCallback(new EmptyCallback())               //注册Empty回调
                .addCallback(new RingLoadingCallback())         //注册Loading回调
                .addCallback(new ErrorCallback())               //注册Error回调
                .commit();
        // getIntentData may call finish(); returning here keeps initView from dereferencing a
        // missing group.
        getIntentData();
        if (isFinishing()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        if (currentCatalog == null) {
            currentCatalog = createRootCatalog(group.groupID);
        }
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void getIntentData() {
        launchType = (LaunchType) getIntent().getExtras().get(KEY_LAUNCH_TYPE);
        group = (Group) getIntent().getSerializableExtra(KEY_GROUP_INFO);
        // finish() does not stop this method, so the remaining extras are still read; onCreate
        // then checks isFinishing.
        if (null == group || null == group.accountInfo || TextUtils.isEmpty(group.accountInfo.accountName)) {
            ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "未获取到群组信息");
            finish();
        }
        currentCatalog = (CloudFileInfoModel) getIntent().getSerializableExtra(KEY_CURRENT_CATALOG);
        operateFileCount = getIntent().getIntExtra(KEY_OPERATE_FILE_COUNT, 0);
        // The launch helpers do not put these two extras, so calls made through them get 0 and
        // false.
        shareCount = getIntent().getIntExtra(KEY_SHARE_COUNT, 0);
        isOwner = getIntent().getBooleanExtra(KEY_IS_OWNER,false);
        moveCatalogID=getIntent().getStringArrayListExtra(KEY_MOVE_CATALOG_ID);
        // 笔记分享到群
        isNoteShare = getIntent().getBooleanExtra(KEY_IS_NOTE_SHARE, false);
        // Note-share mode turns the single file path into a FileModel; confirm then uploads it
        // instead of returning a folder.
        if(isNoteShare){
            String path = getIntent().getStringExtra(KEY_NOTE_SHARE_FILE_PATH);
            FileModel file = FileFilterUtils.convertToFileModel(new File(path), this);
            fileLists = new ArrayList<>();
            fileLists.add(file);
        }
    }


    private void initView() {


        viewController = new SelectDirectoryViewController(this, findViewById(R.id.root_view), this);
        // The catalog controller gets the group root and the starting folder; isRootDirectory and
        // back navigation work against that root.
        fileCatalogController = new GroupFileCatalogController(this, group.groupID, GroupFileUtil.createRootCatalog(group), currentCatalog);

        viewController.setTopTips(wrapSpaned("选择目标文件夹：" + currentCatalog.getFullPathName()));
        viewController.setTitle(currentCatalog.getName());

        // Move always shows a count, even 0. Share shows one only when shareCount > 0, otherwise
        // the layout's own label stays.
        if(launchType ==LaunchType.MOVE_TO_OTHER_FOLDER){
            viewController.setButtonOK(String.format(getString(R.string.move_button_has_count_format), operateFileCount));
        }else if (launchType==LaunchType.SHARE_TO_GROUP_FILE&&shareCount>0){
            viewController.setButtonOK(String.format(getString(R.string.share_button_has_count_format), shareCount));
        }

        updateTopUI();
    }

    private void initData() {
        // Results come back through getGroupCatalogListSuccess or getGroupCatalogListFail; the
        // loading view stays up until then.
        dataManager = new SelectDirectoryDataManager(this, group, this);
        viewController.showLoadingView();
        requestGroupFileList(currentCatalog, 1);
    }

    /**
     * Sends the folder's ID and full ID path. The reply carries the ID back, which lets
     * getGroupCatalogListSuccess spot replies for a folder no longer on screen.
     */
    private void requestGroupFileList(CloudFileInfoModel catalogInfo, int pageNumber) {
        String catlogPath = catalogInfo.getFullIdPath();
        String catlogId = catalogInfo.getFileID();
        dataManager.requestGroupFileList(catlogId, catlogPath, pageNumber);
    }

    /**
     * Note share runs these checks in order: empty list, upload limit, network, Wi-Fi, stored
     * cellular setting, size. Each passing branch uploads and returns. Otherwise the chosen folder
     * is broadcast and returned as the result, but only if the last list load succeeded.
     */
    @Override
    public void confirm() {
        LogUtil.i(TAG, "群共享发送广播");
        if (isNoteShare) {
            if(fileLists == null || fileLists.isEmpty()){
                ToastUtil.showDefaultToast(SelectDirectoryActivity.this,"您还未选择要上传的图片哦");
                return;
            }

            // checkUploadOver returning true stops the upload here.
            if (UploadErrorUtils.checkUploadOver(this, fileLists.size())) {
                return;
            }

            if (!NetworkUtil.checkNetworkV2(this)) {
                ToastUtil.showDefaultToast(this, "网络未连接");
                return;
            }

            // Anything not reported as mobile data is uploaded without touching the allowCellular
            // flags.
            if (!NetworkUtil.isMobileNet(this)) {//wifi
                beginUpload(fileLists);
                return;
            }

            // When the stored setting is false, every file is marked as allowed on cellular and
            // uploaded without asking.
            if (!ConfigUtil.getTransWifi(getApplicationContext())) {
                for (FileModel file : fileLists) {
                    file.setAllowCellular(true);
                }
                beginUpload(fileLists);
                return;
            }

            // With the default limit of 10485760 bytes, a 4 MiB note uploads on cellular at once,
            // while a 12 MiB note opens the confirmation dialog.
            if (isFileSmallerThan10(calculateFileLength(fileLists))) {
                for (FileModel file : fileLists) {
                    file.setAllowCellular(true);
                }
                beginUpload(fileLists);
            } else {
                showTrans4gConfirmDialog(fileLists);
            }
        } else {
            if(canMove){
                // The same intent is broadcast locally and set as the activity result, so both
                // listeners and a launchForResult caller see the choice.
                Intent intent = new Intent(ACTION_SELECTED_GROUP_PATH_SUSSEED);
                intent.putExtra(KEY_SELECTED_GROUP_CATALOG_PATH, currentCatalog.getFullIdPath());
                intent.putExtra(KEY_SELECTED_GROUP_ID, group.groupID);
                intent.putExtra(KEY_SELECTED_GROUP_NAME, currentCatalog.getName());
                intent.putExtra(KEY_SELECTED_CATALOG, currentCatalog);
                intent.putExtra(KEY_IS_OWNER,isOwner);
                LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(intent);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                // canMove is false only after a failed load. The user sees a network toast when
                // offline, otherwise a dialog.
                if(!NetworkUtil.checkNetworkV2(this)){
                    ToastUtil.showDefaultToast(this,"网络未连接，请检查网络后重试");
                }else {
                    DialogUtil.showSureDialog(this,"","移动失败，共享群已不存在",R.string.i_know,null).show();
                }
            }
        }
    }

    /**
     * Copies each note file into a FileBase. The upload path name is read from currentCatalog when
     * this runs, which in beginUpload is on the background thread.
     */
    private List<FileBase> fileModel2Base(List<FileModel> lists) {
        List<FileBase> bases = new ArrayList<>();
        for (FileModel model : lists) {
            FileBase base = new FileBase();
            base.setId(model.getId());
            base.setPath(model.getPath());
            base.setName(model.getFileName());
            base.setLastModifyTime(model.getLastModifyTime());
            base.setSize(model.getFileSize());
            base.setUploadFullPathName(currentCatalog.getFullPathName());
            base.isAllowCellular = model.isAllowCellular();

            bases.add(base);
        }
        return bases;
    }


    /**
     * The upload tasks are built and queued on a new thread. The toast, RESULT_OK and finish()
     * follow at once without waiting for that thread.
     */
    protected void beginUpload(final List<FileModel> firstFiles) {
        PassValueUtil.putValue(mContext, "group_bean", group);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<FileBase> files = fileModel2Base(firstFiles);
                ErrorCodeUtil.sHasNewUpload = true;

                // Uses the current folder's ID as parent catalog and its full ID path as share
                // path. Quality 1 is set on each task, and -1 makes filebaseTurnBase detect each
                // file's type.
                List<Base> fileBases = filebaseTurnBase(files, currentCatalog.getFileID(), "", group.groupID, currentCatalog.getFullIdPath(), 1, -1);
                // The handler is registered with the transfer manager before the tasks are added.
                TransferTaskManager.getInstance(mContext).addHandler(getHandler());
                TransferTaskManager.getInstance(mContext).addTaskLists(fileBases, 8);
            }
        });
        ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "分享成功，请前往查看");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Every file in one call shares one seqNo: the "user_account" config value followed by the
     * current millis, e.g. "u1" and 123 give "u1123". filetype -1 means derive the type from each
     * path, and compressQuality -1 leaves quality unset.
     */
    private List<Base> filebaseTurnBase(List<FileBase> files, String catalogId, String fileId, String groupId, String shareUrl, int compressQuality, int filetype) {
        List<Base> base = new ArrayList<>();

        String seqNo = McsConfig.get("user_account") + System.currentTimeMillis();
        for (FileBase fileBase : files) {
            Base nBase = new Base();
            nBase.setId(fileBase.getId());
            nBase.setLocalPath(fileBase.getPath());
            nBase.setLastModifyTime(fileBase.getLastModifyTime());
            nBase.setName(fileBase.getName());
            nBase.setState(fileBase.getState());
            nBase.setGroupId(groupId);
            nBase.setGroupSharePath(shareUrl);
            nBase.setUploadFullPathName(fileBase.getUploadFullPathName());

            int fileType = filetype != -1 ? filetype : FileUtil.getFileType(fileBase.getPath());
            nBase.setFileType(fileType);

            nBase.setSize(fileBase.getSize());
            nBase.setThumbnailUrl(fileBase.getThumbnailUrl());
            nBase.setParentCatalogId(catalogId);
            // fileId goes to setIdPath, while shareUrl goes to setGroupSharePath.
            nBase.setIdPath(fileId);
            nBase.setAllowCellular(fileBase.isAllowCellular);
            if (-1 != compressQuality) {
                nBase.setCompressQuality(compressQuality);
            }
            nBase.setSeqNo(seqNo);
            base.add(nBase);
        }
        return base;
    }


    /**
     * 计算分享文件总大小
     *
     * @param fileLists
     * @return
     */
    private Long calculateFileLength(List<FileModel> fileLists) {
        // Starts at 0, so an empty list sums to 0; each addition unboxes and re-boxes the Long.
        Long fileLength = 0l;
        for (FileModel file : fileLists) {
            fileLength += file.getFileSize();
        }
        return fileLength;
    }

    /**
     * 文件大小是否不超过config设置的预览文件界限
     *
     * @param fileLength
     * @return
     */
    private boolean isFileSmallerThan10(Long fileLength) {
        // The default limit is 10485760 bytes. A "common.previewFileSize" config value replaces
        // it, and a value that fails to parse leaves the default. A total exactly equal to the
        // limit still counts as small.
        long previewFileSize = 10 * 1024 * 1024;
        try {
            previewFileSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(previewFileSize)));
        } catch (Exception e) {
        }
        return fileLength > previewFileSize ? false : true;
    }


    /**
     * "Only this once" allows cellular and starts each file's task by ID before uploading. "Only
     * Wi-Fi" stores true and disallows cellular. "Always" stores false and allows it. Cancel does
     * nothing, so the activity stays open. The dialog is only shown while not already showing and
     * the activity is not finishing.
     */
    private void showTrans4gConfirmDialog(final List<FileModel> fileLists) {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyThisOnceClick() {
                for (FileModel file : fileLists) {
                    file.setAllowCellular(true);
                    TransferTaskManager.getInstance(SelectDirectoryActivity.this).startTask(file.getId());
                }
                beginUpload(fileLists);
            }

            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(getApplicationContext(), true);
                for (FileModel file : fileLists) {
                    file.setAllowCellular(false);
                }
                beginUpload(fileLists);
            }

            @Override
            public void onAlwaysClick() {
                ConfigUtil.setTransWifi(getApplicationContext(), false);
                for (FileModel file : fileLists) {
                    file.setAllowCellular(true);
                }
                beginUpload(fileLists);
            }

            @Override
            public void cancel() {
            }
        });
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }


    @Override
    public void onBack() {
        // Routes the toolbar back through onBackPressed so it climbs one folder like the hardware
        // key.
        onBackPressed();
    }

    @Override
    public void cancel() {
        // No result is set here, so a launchForResult caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    public void onBackPressed() {
        // At the root the normal back closes the activity. Below it, the catalog controller hands
        // back the cached parent page. A missing page or catalog ends the activity, an empty
        // cached list reloads page 1, and otherwise the cached items are shown without a request.
        if (fileCatalogController.isRootDirectory()) {
            super.onBackPressed();
        } else {
            viewController.restoreRefreshLayout();
            fileCatalogController.goBackDirectory(new FileCatalogController.Callback() {
                @Override
                public void getParentCatalogPageInfo(GroupFileManagerPageModel pageInfo) {
                    if (null == pageInfo) {
                        ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "没有读取到父目录缓存");
                        finish();
                    } else {
                        currentCatalog = pageInfo.parentCatalogModel;
                        currentContentList = pageInfo.parentContentList;
                        if (null == currentCatalog) {
                            ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "没有读取到父目录缓存");
                            finish();
                        } else {
                            if (null == currentContentList || currentContentList.size() == 0) {
                                viewController.showLoadingView();
                                requestGroupFileList(currentCatalog, 1);
                            } else {
                                viewController.showSuccessView();
                                viewController.setData(currentContentList);
                            }
                            updateTopUI();
                            LogUtil.e(TAG, "currentCatalogPath:" + currentCatalog.getFullIdPath());
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns true, with a toast, when the current folder's full ID path contains any moving
     * folder's ID as a substring. Example: moving "A1" while at ".../A1/B2" gives true. A null or
     * empty list gives false.
     */
    @Override
    public boolean containsCurCatalog() {
        boolean contains = false;

        if (moveCatalogID != null && moveCatalogID.size() != 0) {
            for (String catalogId : moveCatalogID) {
                if (currentCatalog.getFullIdPath() != null && currentCatalog.getFullIdPath().contains(catalogId)) {
                    contains = true;
                    break;
                }
            }
        }

        if (contains) {
            ToastUtil.showDefaultToast(this, "无法移动至自身所在目录或子目录");
        }

        return contains;
    }

    private void updateTopUI() {
        switch (launchType) {
            case MOVE_TO_OTHER_FOLDER:
            case SHARE_TO_GROUP_FILE:
                // For both launch types the root title becomes the group name, but setTitle at the
                // end runs last, so the shown title is the current folder's name.
                if (fileCatalogController.isRootDirectory()) {
                    if (group != null) {
                        viewController.setTitle(group.groupName);
                    }
                }
                break;
        }

        // Share always shows the left button; move shows it only below the root.
        if (LaunchType.SHARE_TO_GROUP_FILE.equals(launchType)) {
            viewController.updateLeftButton(true);
        } else {
            viewController.updateLeftButton(!fileCatalogController.isRootDirectory());
        }
        viewController.setTopTips(wrapSpaned("选择目标文件夹：" + currentCatalog.getFullPathName()));
        viewController.setTitle(currentCatalog.getName());
    }


    @Override
    public void onLoadMore() {
        // The value passed is the number of items already loaded plus one, e.g. 20 items shown
        // sends 21.
        requestGroupFileList(currentCatalog, currentContentList.size() + 1);
    }

    @Override
    public void onRefresh() {
        requestGroupFileList(currentCatalog, 1);
    }

    @Override
    public void getGroupCatalogListSuccess(boolean isFirstPage, boolean isLastPage, String requestCatlogId, List<CloudFileInfoModel> itemList) {
        // 结果不属于当前目录时只更新缓存
        if (!TextUtils.equals(currentCatalog.getFileID(), requestCatlogId)) {
            Log.i(TAG, "discard request group file list");
            fileCatalogController.updateCatalogCache(requestCatlogId, itemList);
            return;
        }
        // A successful load of the folder on screen makes it a valid target again.
        canMove = true;
        if (isFirstPage) {
            currentContentList.clear();
            currentContentList.addAll(itemList);
            viewController.setData(currentContentList);
        } else {
            currentContentList.addAll(itemList);
            viewController.setData(currentContentList);
            viewController.finishLoadMore(true, isLastPage);
        }
        // An empty result after a first page shows the empty view instead of a blank list.
        if (currentContentList == null || currentContentList.size() == 0) {
            viewController.showEmptyView();
        } else viewController.showSuccessView();
    }

    @Override
    public void getGroupCatalogListFail(boolean isWeakNetError, boolean isFirstPage, String requestCatlogId) {
        // Items already shown are kept. With nothing shown, a weak-network error shows the error
        // view and any other failure the empty view.
        if (currentContentList.size() == 0) {
            if (true == isWeakNetError) {
                viewController.showErrorView();
            } else {
                viewController.showEmptyView();
            }
        } else {
            viewController.showSuccessView();
        }
        if (false == isFirstPage) {
            // Load-more is reported as failed only for weak-network errors.
            viewController.finishLoadMore(isWeakNetError ? false : true, false);
        }
        // Blocks confirm from returning this folder until a later load succeeds.
        this.canMove = false;
        if (isWeakNetError) {
            showWeakNetErrorTip();
        } else {
            ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "获取群组文件列表失败");
        }

    }

    /**
     * Colours the text after the last "/" black, or after the full-width colon when there is no
     * slash, or all of it when neither is found. Example: "…：G/Docs" colours "Docs". A string
     * ending in "/" gets no span.
     */
    private SpannableStringBuilder wrapSpaned(String content) {
        SpannableStringBuilder string = new SpannableStringBuilder(content);
        //截取文件路径name
        int start = content.lastIndexOf("/");
        if (start == -1) {
            start = content.indexOf("：");
        }
        if (start < 0) {
            start = 0;
        } else {
            start += 1;
        }
        int totalLength = content.length();
        if (totalLength > start) {
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
            string.setSpan(span, start, totalLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return string;
    }


    @Override
    public void createGroupFolder() {
        // The dialog manager is created once and reused on later calls.
        if (null == dialogManager) {
            dialogManager = new MenuPageDialogManager(this);
        }
        dialogManager.setTipEmptyName(false);
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {

            @Override
            public void onNewCatalogDialogConfirm(String inputName) {
                // Names over 40 characters are rejected. Otherwise the folder is created under the
                // current one, and the result arrives in createFolderSucceed or createFolderFail.
                if (inputName.length() > 40) {
                    ToastUtil.showDefaultToast(SelectDirectoryActivity.this, "文件夹名称超过限制长度，请重新尝试");
                } else {
                    viewController.showNormalProgressDialog(R.string.creating_folder_loading);
                    dataManager.createGroupFolder(inputName, currentCatalog.getFileID(), currentCatalog.getFullIdPath());
                }
            }
        });
    }

    @Override
    public void openFolder(CloudFileInfoModel catalogInfo) {
        viewController.restoreRefreshLayout();
        viewController.showLoadingView();
        GroupFileManagerPageModel pageInfo = new GroupFileManagerPageModel();
        pageInfo.parentCatalogModel = currentCatalog;
        // The items are copied into the page model before the shared list is cleared, so the
        // cached parent content survives for onBackPressed.
        pageInfo.parentContentList.addAll(currentContentList);
        currentContentList.clear();
        viewController.setData(currentContentList);
        // The catalog controller stores the parent page and returns the folder now on screen; page
        // 1 of it is then requested.
        currentCatalog = fileCatalogController.goNextDirectory(pageInfo, catalogInfo);
        requestGroupFileList(currentCatalog, 1);
        updateTopUI();
    }

    @Override
    public void createFolderFail(boolean isWeakNetError, String errorCode) {
        // UI work is posted through the activity's handler.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                viewController.dismissNormalProgressDialog();
                if (isWeakNetError) {
                    showWeakNetErrorTip();
                } else {
                    // 群已解散
                    if ("1909011503".equals(errorCode)) {
                        CommonDialogUtil.showGroupDisbandDialog(SelectDirectoryActivity.this);
                    } else {
                        ToastUtil.showDefaultToast(SelectDirectoryActivity.this, ErrorCodeUtil.getCreateGroupFolderErrorTips(errorCode));
                    }
                }
            }
        });
    }

    @Override
    public void createFolderSucceed(final String catlogId, final String catlogName) {
        ToastUtil.showDefaultToast(this, R.string.group_create_folder_succeed);
        // The toast and progress dismissal run at once; building and opening the new folder happen
        // in the posted task.
        viewController.dismissNormalProgressDialog();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                //新增的文件夹
                CloudFileInfoModel newFolder = GroupFileUtil.createCatalog(currentCatalog.getFullIdPath() + "/" + catlogId,
                        currentCatalog.getFullPathName() + "/" + catlogName,
                        currentCatalog.getFileID(),
                        catlogId,
                        catlogName);
                // Keeps the parent before openFolder replaces currentCatalog. When the parent's
                // reply does not match the folder then on screen, getGroupCatalogListSuccess
                // stores it in the parent's cache, so going back shows the new folder.
                CloudFileInfoModel parentFolder = currentCatalog;
                openFolder(newFolder);
                requestGroupFileList(parentFolder, 1);
            }
        });
    }

    private void showWeakNetErrorTip() {
        ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
    }

    /**
     * Each lifecycle and key override below only reports the event to the tracing agent around the
     * superclass call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SelectDirectoryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Restart is reported before and after the superclass call.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectDirectoryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectDirectoryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * The start is announced to the state monitor before super.onStart, and its end is recorded
     * after.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectDirectoryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectDirectoryActivity.class.getName());
        super.onStop();
    }
}
