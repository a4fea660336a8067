/*
 * Shows one shared group's detail screen, with a news tab and a files tab. Both tabs are
 * presenters in a swipeable tab container, kept in step with a tab bar and the title's sort
 * button. The group arrives through the PassValueUtil slot "open_group" or from saved state.
 * onCreate must build the title before the tab container, because the presenters receive that
 * title delegate. Each onResume re-queries audit messages, membership and the file list; member
 * results are saved to Preferences and update the title. Picker, camera and preview screens report
 * back through onActivityResult, which hands each result to the file presenter or to the photo
 * upload steps.
 */
package com.chinamobile.mcloud.client.groupshare;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.TabPresenterContainer;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2Operator;
import com.chinamobile.mcloud.client.groupshare.audit.net.queryUserGroupMessageV2.QueryUserGroupMessageV2Output;
import com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.broadcast.CreateNewShareBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFilePresenter;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupShareNewsPresenter;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.OnGroupSharedNewMenuClick;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.OnUserNotInGroupListener;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDBHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.view.GroupShareTabBarController;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for add-menu clicks, member query callbacks, folder creation results,
 * and the new-share and group-not-found broadcast receivers. Most of its state is therefore
 * written from callbacks rather than passed as arguments.
 */
@NBSInstrumented
public class GroupShareDetailActivity extends BasicActivity implements OnGroupSharedNewMenuClick,
    GroupShareNetCallback.Listener, GroupSharedDetailPresenter.OnCreateFolderListener,
        CreateNewShareBroadcastReceiver.OnCreateNewShareListener, CanNotFindShareGroupBroadcastReceiver.ShareGroupNotFindListener,
        OnUserNotInGroupListener {
    /**
     * Intent extra read in initTabContainer; when its value equals FROM_TRANSFER_UPLOAD_PATH_TYPE
     * the screen opens on the files tab instead of the news tab.
     */
    public static final String FROM_TRANSFER_UPLOAD_PATH = "from_transfer_upload_path";
    public static final int FROM_TRANSFER_UPLOAD_PATH_TYPE = 11;
    /**
     * Bundle key used by onSaveInstanceState to store the group and by onCreate to restore it.
     */
    private static final String KEY_GROUP = "GROUP";
    /**
     * Extra carried by the local broadcast sent after the user picks a cloud directory (request
     * code 1) in onActivityResult.
     */
    public static final String KEY_SELECT_CLOUD_PATH = "key_select_cloud_path";
    public static final String BROADCAST_ACTION_FOR_SELECT_CLOUD_PATH_SUCCEED = "broad_cast_action_for_select_cloud_path_succeed";
    public static final String NEWS_TAB = "NEWS_TAB";                   //群邮动态
    public static final String FILE_TAB = "FILE_TAB";                   //群文件
    /**
     * Request code for every permission request started from storagePermissionTips;
     * onPermissionsDenied matches on it.
     */
    private static final int REQUEST_PERMISSION_STORAGE=10;
    /**
     * Camera request code matched in onPermissionsDenied and onPermissionsGranted.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    public NBSTraceUnit _nbs_trace;
    private TabPresenterContainer tabContainer;
    private GroupShareNewsPresenter shareNewsPresenter;
    private GroupFilePresenter filePresenter;
    private GroupShareTabBarController tabBarController;
    private AddPanel addPanel;
    /**
     * Set by onAddMenuClick and later passed to handleOperationItem when an add-panel item is
     * tapped.
     */
    private int eventType;
    private ViewStub groupShareTabBarViewStub;
    private View shadow_view;
    private ShareDetailReceiver shareDetailReceiver;
    private CreateNewShareBroadcastReceiver createNewShareBroadcastReceiver;
    /**
     * Set to true in onResume and to false in onStop.
     */
    private boolean isShowing = false;
    private GroupSharedDetailPresenter groupSharedDetailPresenter;
    private CanNotFindShareGroupBroadcastReceiver canNotFindShareGroupBroadcastReceiver;
    /**
     * Restored in onCreate; it stays null if the stored value is missing or is not a Group. Its
     * name and ID are read across the title, the uploads and the receivers.
     */
    private Group group;
    private TextView mTvGroupShare;
    private TextView mTvGroupFile;
    /**
     * Folder that was current at the last onAddMenuClick; null means the group root, and
     * takePhotoBrowser then uses the group name as the upload path.
     */
    private CloudFileInfoModel currentFolder;
    private Context context;
    /**
     * Created on first use in queryAuditMessage and reused on each later resume; onDestroy cancels
     * it.
     */
    private QueryUserGroupMessageV2Operator mQueryUserGroupMessageV2Operator;
    public static final String ACTION_HIDE_GROUP_TAB = "action_hide_group_tab";
    /**
     * Looked up in initOther; uploadPhoto skips the upload call while it is null.
     */
    private IScanLocalFileLogic iScanLocalFileLogic = null;
    /**
     * Built in initTabContainer. A role of 3 blocks uploading from the title button, and it is
     * re-initialised after each successful member query.
     */
    private GroupMemberRightsUtil rightUtil;
    /**
     * Created in showTitle, which runs from initView before initTabContainer hands it to both
     * presenters.
     */
    private TitleDelegate titleDelegate;
    private GroupMemberNetHelper groupMemberNetHelper;
    /**
     * Total member count from the last successful member query; while it is 0, updateTitle shows
     * only the group name.
     */
    private int memberCount;
    /**
     * Sent by sendNotInGroupBroadcast and handled by ShareDetailReceiver, which clears the cached
     * group data and closes the screen.
     */
    public static final String ACTION_GROUP_DISBAND = "action_group_disband";
    public static final String KEY_DISBAND_GROUP_ID = "key_disband_group_id";
    public static final Integer HIDE_CATALOG_ACTION_TYPE = 1;
    public static final Integer CANCEL_HIDE_CATALOG_ACTION_TYPE = 2;
    /**
     * Request code handled in onActivityResult: RESULT_OK with a catalog ID tells both presenters,
     * and -2 finishes the activity.
     */
    public static final int HIDE_CATALOG_REQUEST_CODE = 0x1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts a trace for this screen; activityCreateEndIns at the end of onCreate closes it.
        NBSTraceEngine.startTracing(GroupShareDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        context = GroupShareDetailActivity.this;
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_group_share_detail);
        // After recreation the group comes from the bundle and is written back to "open_group",
        // because onDestroy cleared that slot when the previous instance went away.
        if (savedInstanceState != null) {
            group = (Group) savedInstanceState.getSerializable(KEY_GROUP);
            PassValueUtil.putValue("open_group", group);
        } else {
            Object groupValue = PassValueUtil.getValue("open_group", false);
            if (groupValue != null && groupValue instanceof Group) {
                group = (Group) groupValue;
            }
        }
        // Order matters: initView creates the title delegate that initTabContainer passes on, and
        // initTabBar creates tabBarController, which the tab-change listener and setShowingTab
        // use.
        initView();
        initOther();
        initTabBar();
        initTabContainer();
        registerBroadcast();
        // Created last; it is first used in onResume, which always runs after onCreate.
        groupMemberNetHelper = new GroupMemberNetHelper(context,this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    //初始化其它
    private void initOther() {
        // Fetches the local-file logic by its interface through the base activity's lookup;
        // uploadPhoto depends on it.
        iScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

    private void initView() {
        groupShareTabBarViewStub = findViewById(R.id.group_share_tab_bar_view_stub);
        tabContainer = findViewById(R.id.tab_container);
        shadow_view = findViewById(R.id.shadow_view);
        initAddPanel();
        showTitle();
    }

    //初始化添加面板
    private void initAddPanel() {
        // The presenter carries out the add-panel operations and reports folder creation back
        // through onCreateSuccess and onCreateError.
        groupSharedDetailPresenter = new GroupSharedDetailPresenter(this);
        groupSharedDetailPresenter.setOnCreateFolderListener(this);
        addPanel = findViewById(R.id.add_panel);
        addPanel.setFrom(3);
        addPanel.setAdvertId("2914");
        addPanel.setOperationListByModel(2);
        addPanel.setOperationCallBack(new AddPanelPresenter.OperationCallBack() {
            @Override
            public void onPanelDismiss() {

            }

            @Override
            public void onOperationItemClick(AddPanelPresenter.OperationItemTag operationItem) {
                // Uses the eventType and currentFolder recorded by the most recent onAddMenuClick,
                // so the operation targets whichever tab or folder opened the panel.
                groupSharedDetailPresenter.handleOperationItem(operationItem, group, eventType, currentFolder,true);
            }
        });
    }

    private void initTabBar() {
        // The controller inflates the tab bar from the ViewStub; its two text views are kept here
        // so tab taps can swap font sizes.
        tabBarController = new GroupShareTabBarController(this,groupShareTabBarViewStub);
        mTvGroupShare = tabBarController.shareNewsText;
        mTvGroupFile = tabBarController.groupFileText;
        tabBarController.setDelegate(new GroupShareTabBarController.GroupShareTabBarDelegate() {
            @Override
            public void onNewsTabCallback() {
                // The selected tab's label is drawn at size 16 and the other at 14; the file-tab
                // callback mirrors this.
                mTvGroupShare.setTextSize(16);
                mTvGroupFile.setTextSize(14);
                tabContainer.showPresenter(NEWS_TAB);
            }

            @Override
            public void onGroupFileTabCallback() {
                tabContainer.showPresenter(FILE_TAB);
                mTvGroupFile.setTextSize(16);
                mTvGroupShare.setTextSize(14);
            }
        });
    }

    /**
     * Creates both presenters with the shared rights helper and title delegate, registers them
     * under NEWS_TAB and FILE_TAB, then picks the first tab to show.
     */
    private void initTabContainer() {
        rightUtil = new GroupMemberRightsUtil(context);
        shareNewsPresenter = new GroupShareNewsPresenter(this, group);
        shareNewsPresenter.setOnMenuClickListener(this);
        shareNewsPresenter.setUserNotInGroupListener(this);
        shareNewsPresenter.setTitleDelegate(titleDelegate);

        filePresenter = new GroupFilePresenter(this,rightUtil);
        filePresenter.setOnMenuClickListener(this);
        filePresenter.setTitleDelegate(titleDelegate);

        tabContainer.addPresenter(NEWS_TAB, shareNewsPresenter);
        tabContainer.addPresenter(FILE_TAB, filePresenter);

        // Example: launch(context, group, 11) shows the files tab with the sort button visible. A
        // missing extra reads as 0 and shows the news tab with the sort button hidden.
        if (getIntent() != null){
            int fromType = getIntent().getIntExtra(FROM_TRANSFER_UPLOAD_PATH, 0);
            filePresenter.setFromType(fromType);
            if (fromType == FROM_TRANSFER_UPLOAD_PATH_TYPE){
                setShowingTab();
                tabContainer.showPresenter(FILE_TAB);
               titleDelegate.setSortFlyViewVisible(true);
            }else{
                tabContainer.showPresenter(NEWS_TAB);
                titleDelegate.setSortFlyViewVisible(false);
            }
        }else{
            tabContainer.showPresenter(NEWS_TAB);
           titleDelegate.setSortFlyViewVisible(false);
        }

        tabContainer.setScrollable(true);
        // Swipes report changes here, keeping the tab bar and sort button in step; any presenter
        // other than the news one counts as the files tab.
        tabContainer.addTabChangeListener(new TabPresenterContainer.OnTabChangeListener() {
            @Override
            public void onTabChange(ITabPresenter tabPresenter) {
                if (tabPresenter == shareNewsPresenter){
                    tabBarController.setShowingTab(NEWS_TAB);
                    titleDelegate.setSortFlyViewVisible(false);
                }else {
                    tabBarController.setShowingTab(FILE_TAB);
                   titleDelegate.setSortFlyViewVisible(true);
                }
            }
        });
    }

    /**
     * 设置需要显示的tab页群文件
     */
    public void setShowingTab() {
        // Null-checked because it is public and may run before initTabBar has created the
        // controller.
        if (tabBarController != null){
            tabBarController.setShowingTab(FILE_TAB);
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // Message 318767203 makes the file presenter request its list again with argument 1; every
        // other message is left to the base class.
        switch (message.what) {
            case 318767203:
                filePresenter.requestGroupFileList(1);
                break;
            default:
                break;
        }
    }

    /**
     * The group travels through PassValueUtil rather than as an intent extra; onCreate reads it
     * back from "open_group".
     */
    public static void launch(Context context, Group group) {
        Intent i = new Intent(context, GroupShareDetailActivity.class);
        PassValueUtil.putValue("open_group", group);
        context.startActivity(i);
    }

    /**
     * Also puts fromType into the intent, so initTabContainer can open the files tab straight
     * away.
     */
    public static void launch(Context context, Group group, int fromType) {
        Intent i = new Intent(context, GroupShareDetailActivity.class);
        PassValueUtil.putValue("open_group", group);
        i.putExtra(FROM_TRANSFER_UPLOAD_PATH, fromType);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 returns a chosen cloud directory. An empty path shows a toast and stops before
        // anything is broadcast or copied.
        if (requestCode == 1 && resultCode == RESULT_OK){
            //选择路径
            String fullIdPath = data.getExtras().getString("key_full_current_catalog_path");
            if (TextUtils.isEmpty(fullIdPath)) {
                ToastUtil.showDefaultToast(context, "请选择目录");
                return;
            }

            // The chosen path is broadcast locally before the copy starts, so other listeners
            // learn about the selection as well.
            Intent intent = new Intent(BROADCAST_ACTION_FOR_SELECT_CLOUD_PATH_SUCCEED);
            intent.putExtra(KEY_SELECT_CLOUD_PATH, fullIdPath);
            LocalBroadcastManager.getInstance(GroupShareDetailActivity.this).sendBroadcast(intent);

            if (filePresenter != null){
                filePresenter.startCopyGroupContentToCloud(fullIdPath);
            }
        }else if (requestCode == 273 && resultCode == RESULT_OK){
            CloudFileInfoModel folderInfo = (CloudFileInfoModel) data.getExtras().getSerializable("key_selected_catalog");
            if (folderInfo == null || TextUtils.isEmpty(folderInfo.getFullIdPath())) {
                ToastUtil.showDefaultToast(this, R.string.group_file_please_select_move_directory_path);
                return;
            }
            String fullIdPath = folderInfo.getFullIdPath();
            if (filePresenter != null) {
                filePresenter.startMoveGroupFile(fullIdPath);
            }
        }else if (requestCode == 100001 && resultCode == RESULT_OK) {
            ActivityStack.Alive.isNoLock = true;
            if (resultCode == RESULT_OK) {
                takePhotoBrowser();
            }
        }else if (requestCode == 4101 && resultCode == 2){
            CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            uploadPhoto(model);
        }else if (requestCode == 4101 && resultCode == 7){
            groupSharedDetailPresenter.uploadByTakePhoto();
        }else if (requestCode == HIDE_CATALOG_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                String catalogId = "";
                if (data != null) {
                    catalogId = data.getStringExtra("key_catalogid");
                }
                if (!TextUtils.isEmpty(catalogId)) {
                    filePresenter.notifyHideCatalogResult(catalogId);
                    shareNewsPresenter.notifyHideCatalogResult(catalogId,true);
                }
            }else if (resultCode == -2){
                finish();
            }
        }

        // Checked separately from the chain above. Request 17 with result 16 refreshes the title
        // and makes the file presenter reload the group info.
        if (requestCode == 17 && resultCode == 16){
            updateTitle();
            filePresenter.updateGroupInfo();
        }
    }

    @Override
    public void onAddMenuClick(int eventType, CloudFileInfoModel currentFolder) {
        this.eventType = eventType;
        this.currentFolder = currentFolder;
        if (PermissionHelper.checkPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            addPanel.switchAddPanelStatus();
        } else {
            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // 100000 is the capture helper's own request; when it is denied, any rationale text the
        // helper returns is shown as a toast.
        if (requestCode == 100000) {
            if (groupSharedDetailPresenter.getCapturePhotoHelper() != null && perms != null && perms.size() > 0) {
                String tips = groupSharedDetailPresenter.getCapturePhotoHelper()
                        .shouldShowRequestPermissionRationale(this, perms);
                if (!TextUtils.isEmpty(tips)) {
                    ToastUtil.showDefaultToast(this, tips);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            handlePermissionDeny(this, requestCode, "android.permission.CAMERA");
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, requestCode, "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Starts a capture only if the camera permission is now really held, writing to the
        // presenter's capture path with request 100001, which onActivityResult matches.
        if ((requestCode == 100000 || requestCode == REQUEST_PERMISSION_CAMERA)
                && groupSharedDetailPresenter.getCapturePhotoHelper() != null
                && groupSharedDetailPresenter.getCapturePhotoHelper().hasCameraPermission()) {
            groupSharedDetailPresenter.getCapturePhotoHelper()
                    .capturePhoto(groupSharedDetailPresenter.getCapturePath(), 100001);
        }
        // Runs for every grant: once both storage permissions are held, the mounted SD cards are
        // initialised.
        if (PermissionHelper.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Chooses the dialog title, text and permission set by the permission name. Read storage asks
     * for both read and write. An unknown name uses fixed fallback text and an empty permission
     * array.
     */
    public void storagePermissionTips(String permission) {
        String title = "";
        String content = "";
        String[] permissions = {};
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE" };
                break;
            case "android.permission.CAMERA":
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[] { "android.permission.CAMERA" };
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                break;
        }
        // Copied into a local that is never reassigned, so the anonymous listener below can
        // capture it.
        String[] finalPermissions = permissions;
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(final AlertDialog dialog) {
                // Every branch requests with REQUEST_PERMISSION_STORAGE, which decides the branch
                // onPermissionsDenied takes.
                PermissionHelper.requestPermissions(GroupShareDetailActivity.this, "",
                        REQUEST_PERMISSION_STORAGE, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        closeOrReturnBack();
    }

    /**
     * Back handling has three steps: close an open add panel first, then move up a folder if the
     * files tab is below its root, and otherwise finish the screen.
     */
    private void closeOrReturnBack() {
        if (addPanel.isAddPanelShowing()) {
            addPanel.switchAddPanelStatus();
        } else {
            ITabPresenter currentPresenter = tabContainer.getShowingPresenter();
            if (filePresenter == currentPresenter &&
                    !filePresenter.isShowingRoot()) {
                filePresenter.returnBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object object) {
        LogUtil.i(TAG,"queryMember success");
        if (tag.reqType == GroupRequestTag.GroupMemberOperType.QUERY_MEMBER){
            QueryMembersV2 res = (QueryMembersV2) object;
            if (res.output.result.resultCode.equals("0")){
                memberCount = res.output.totalMemberCount;
                Preferences.getInstance(context).putGroupMemberCount(memberCount);
            }
            if (titleDelegate.getTitleText().contains(group.groupName)){
                updateTitle();
            }
        }

        // The rest of the method reads the object as a member query response and stops if the
        // output or its member list is null.
        QueryMembersV2Rsp rsp = ((QueryMembersV2)object).output;
        if (rsp == null) return;
        String errCode = rsp.result.resultCode;
        if (errCode != null && errCode.equals("0")) {
            List<Member> list = rsp.memberList;
            if (list == null) return;
            int groupLength = list.size();
            // Moves the first admin to the front and stops at once, so only one member moves.
            // Example: [A, B(admin), C] becomes [B, A, C].
            for (int j = 0; j < groupLength; j++) {
                if (1 == rsp.memberList.get(j).isAdmin) {
                    Member tmp = rsp.memberList.remove(j);
                    rsp.memberList.add(0,tmp);
                    break;
                }
            }
            // The current member's isAdmin value of 1 marks the user as group leader, both in
            // Preferences and in UserData under this group's ID.
            if (rsp.curMember.isAdmin == 1) {
                Preferences.getInstance(context).putGroupLeader(true);
                UserData.getInstance(this).setGroupOwner(group.groupID,true);
            } else {
                Preferences.getInstance(context).putGroupLeader(false);
                UserData.getInstance(this).setGroupOwner(group.groupID,false);
            }
            // Member list and current member are stored as JSON strings. The rights helper is
            // re-initialised only after they are saved, and the file bar is then refreshed through
            // the handler.
            Gson gson = new Gson();
            String memeberString = gson.toJson(rsp.memberList);
            String curMemberString = gson.toJson(rsp.curMember);
            Preferences.getInstance(context).putMemberV2List(memeberString);
            Preferences.getInstance(context).putCurMember(curMemberString);
            rightUtil.initData();
            getHandler().post(() -> {
                filePresenter.setFileOperationBarStatus();
            });
        }
    }

    @Override
    public void onRequestFail(GroupRequestTag tag, Object object) {
        LogUtil.i(TAG,"queryMember fail");
        if (titleDelegate.getTitleText().contains(group.groupName)){
            updateTitle();
        }
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object object) {
        LogUtil.i(TAG,"queryMember weakNet");
        if (titleDelegate.getTitleText().contains(group.groupName)){
            updateTitle();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupShareDetailActivity.class.getName());
        super.onResume();
        shareNewsPresenter.setAuditLayoutVisible();
        filePresenter.setHeadViewVisible();
        isShowing = true;
        queryAuditMessage();
        // The member page size comes from the group system config as a string and is parsed to an
        // int.
        groupMemberNetHelper.queryMember(group, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
        groupMemberNetHelper.queryMemberRole(group);
        groupMemberNetHelper.setGroupRoleID(group);
        filePresenter.onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the group so onCreate can restore it after recreation.
        outState.putSerializable(KEY_GROUP, group);
    }

    @Override
    protected void onDestroy() {
        // Unregisters all three receivers, clears the shared "open_group" slot, cancels any
        // pending audit query and removes the file presenter's posted callbacks.
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareDetailReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(createNewShareBroadcastReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(canNotFindShareGroupBroadcastReceiver);
        PassValueUtil.clearValue("open_group");
        tabContainer.finish();
        if (null != mQueryUserGroupMessageV2Operator) {
            mQueryUserGroupMessageV2Operator.cancel();
        }
        if (filePresenter != null){
            filePresenter.removeHandleCallBacks();
        }
        ActivityCollector.removeActivity(this);
    }

    /**
     * Three receivers on the local broadcast manager: settings changes, disband and hide-tab go to
     * ShareDetailReceiver; new-share success and group-not-found each have their own receiver.
     */
    private void registerBroadcast() {
        shareDetailReceiver = new ShareDetailReceiver();
        createNewShareBroadcastReceiver = new CreateNewShareBroadcastReceiver(this);
        canNotFindShareGroupBroadcastReceiver = new CanNotFindShareGroupBroadcastReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("create_new_share_content_success");
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingPresenter");
        filter2.addAction(ACTION_GROUP_DISBAND);
        filter2.addAction(ACTION_HIDE_GROUP_TAB);
        LocalBroadcastManager.getInstance(context).registerReceiver(shareDetailReceiver, filter2);
        LocalBroadcastManager.getInstance(context).registerReceiver(createNewShareBroadcastReceiver, filter);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(canNotFindShareGroupBroadcastReceiver,
                        new IntentFilter("com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver"));
    }
    
    /**
     * Builds a FileBase for the captured image whose ID is the MD5 of its path. Its upload path is
     * the current folder's full name, or the group name at the root.
     */
    private void takePhotoBrowser() {
        String imagePath = groupSharedDetailPresenter.getCapturePath();
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showDefaultToast(context, "获取拍照照片失败");
            return;
        }
        FileBase fileBase = new FileBase();
        fileBase.setPath(imagePath);
        fileBase.setFileType("local_picture");
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        if (currentFolder != null) {
            fileBase.setUploadFullPathName(currentFolder.getFullPathName());
            LogUtil.i(TAG, "共享群上传路径currentFolder.getFullPathName() = " + currentFolder.getFullPathName());
        } else {
            fileBase.setUploadFullPathName(group.groupName);
            LogUtil.i(TAG, "共享群上传路径group.groupName = " + group.groupName);
        }

        final File f = new File(imagePath);
        // Name and size are filled in only if the file exists; otherwise they are left unset.
        if (f.exists()) {
            fileBase.setName(f.getName());
            fileBase.setSize(f.length());
        }
        fileBase.setLastModifyTime(System.currentTimeMillis());
        // The FileBase goes to the preview through PassValueUtil "image_bean", while the folder
        // and group go in the intent bundle.
        PassValueUtil.putValue("image_bean", fileBase);
        final Intent photoViewIntent = new Intent(GroupShareDetailActivity.this, TakePhotosBrowserActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(" folder_info", currentFolder);
        bundle.putSerializable("group_info", group);

        //延迟打开拍照预览页
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                photoViewIntent.putExtras(bundle);
                photoViewIntent.setAction("type_from_local_image_share_upload");
                GroupShareDetailActivity.this.startActivityForResult(photoViewIntent, 4101);
            }
        },120);
    }

    /**
     * Uploads the captured photo to the folder chosen in the preview. A null folder means the
     * group root, named by the group name.
     */
    private void uploadPhoto(CloudFileInfoModel folderInfo) {
        String imagePath = groupSharedDetailPresenter.getCapturePath();
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showDefaultToast(context, "获取拍照照片失败");
            return;
        }
        FileBase fileBase = new FileBase();
        fileBase.setPath(imagePath);
        fileBase.setFileType("local_picture");
        fileBase.setId(MD5.getMD5String(fileBase.getPath()));
        if (folderInfo != null) {
            fileBase.setUploadFullPathName(folderInfo.getFullPathName());
            LogUtil.i(TAG, "共享群上传路径currentFolder.getFullPathName() = " + folderInfo.getFullPathName());
        } else {
            fileBase.setUploadFullPathName(group.groupName);
            LogUtil.i(TAG, "共享群上传路径group.groupName = " + group.groupName);
        }

        final File f = new File(imagePath);
        if (f.exists()) {
            fileBase.setName(f.getName());
            fileBase.setSize(f.length());
        }
        fileBase.setLastModifyTime(System.currentTimeMillis());

        List<FileBase> imageBases = new ArrayList<>();
        imageBases.add(fileBase);
        // groupId falls back to an empty string when group is null.
        String groupId = group == null ? "" : group.groupID;
        String defaultPath = "00019700101000000001/00019700101000000216/" + group.groupID;
        // Without a chosen folder, the ID path is the fixed prefix followed by the group ID.
        String defaultIdPath = folderInfo != null ? folderInfo.getFullIdPath() : defaultPath;
        PassValueUtil.putValue(this, "group_bean", group);
        // Runs the network and upload size checks on the single image. The upload starts on a new
        // thread only when all checks pass.
        CheckManager
                .with(context)
                .addCheck(new CheckTransferNetForFileBase(imageBases))
                .addCheck(new CheckUploadSize(imageBases))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        ThreadRunner.runInNewThread(() -> {
                            // The parent is the chosen folder's file ID, or the group ID when
                            // uploading to the root.
                            String parentId = folderInfo == null ? groupId : folderInfo.getFileID();
                            if (iScanLocalFileLogic != null) {
                                iScanLocalFileLogic.uploadLocalToGroupShareFiles(imageBases,
                                        GroupShareDetailActivity.this.getHandler(),
                                        parentId, groupId, defaultIdPath, 1);
                            }
                        });
                    }
                });
    }

    /**
     * 显示标题
     */
    private void showTitle() {
        // Sets up the title bar. The group name appears without a count here; updateTitle adds the
        // count once a member query returns one.
        titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitleContainerVisible(true);
        if (null != group) {
            titleDelegate.setTitle(group.groupName, true);
        }
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closeOrReturnBack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setTransferLayoutVisivility(View.VISIBLE);
        titleDelegate.setUploadFlyViewVisible(true);
        titleDelegate.setUploadBtnImageResource(R.drawable.upload_navbar_icon);
        titleDelegate.setPlayBtnImageResource(R.drawable.icon_group_eidt);
        // The edit button opens the group settings only when a network is available; otherwise it
        // shows the error text for code "-1".
        titleDelegate.setPlayFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (NetworkUtil.checkNetwork(context)) {
                    GroupShareSettingActivity.launch(GroupShareDetailActivity.this, group);
                } else {
                    ToastUtil.showDefaultToast(context, ErrorCodeUtil.saveGroupOrMemberError("-1"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleDelegate.setTransferListImageResource(R.drawable.icon_group_eidt);
        titleDelegate.setUploadFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Role 3 gets a no-upload-permission dialog. Otherwise tab index 0 uses type 1
                // with no folder, and index 1 uses type 2 with the file presenter's current
                // catalog.
                if (rightUtil != null && rightUtil.getRole() == 3){
                    CommonDialogUtil.showGroupShareOprationDialog(GroupShareDetailActivity.this,
                            "您在这个群没有上传权限，请联系群主获取。");
                }else {
                    int type = 1;
                    CloudFileInfoModel mFolderInfo = null;
                    int currentItem = tabContainer.getCurrentItem();
                    if (currentItem == 0) {
                        type = 1;
                    } else if (currentItem == 1) {
                        type = 2;
                        mFolderInfo = filePresenter.currentCatalog;
                    }
                    onAddMenuClick(type, mFolderInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The transfer area behaves like the edit button and opens settings only with a network.
        titleDelegate.setTransferLayoutClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (NetworkUtil.checkNetwork(context)) {
                    GroupShareSettingActivity.launch(GroupShareDetailActivity.this, group);
                } else {
                    ToastUtil.showDefaultToast(context, ErrorCodeUtil.saveGroupOrMemberError("-1"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The sort button, visible only on the files tab, opens the file presenter's file
        // management dialog.
        titleDelegate.setSortFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
               filePresenter.showFileManagementDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCreateSuccess(String groupId,String name) {
        LogUtil.i(TAG,"onCreateSuccess");
        if (filePresenter != null){
            filePresenter.createFolderSucceed(groupId,name);
        }
        ToastUtil.showDefaultToast(context,"新建文件夹成功!");
    }

    @Override
    public void onCreateError(String errorCode) {
        LogUtil.i(TAG,"onCreateError");
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("1909011503".equals(errorCode)) {
                    CommonDialogUtil.showGroupDisbandDialog(GroupShareDetailActivity.this);
                    return;
                } else if (TextUtils.equals("net_work_error_string", errorCode)) {
                    ToastUtil.showDefaultToast(GroupShareDetailActivity.this, GroupShareDetailActivity.this.getResources().getString(R.string.group_create_folder_net_error));
                } else {
                    ToastUtil.showDefaultToast(context, ErrorCodeUtil.getCreateGroupFolderErrorTips(errorCode));
                }

                if (filePresenter != null){
                    filePresenter.createFolderFail(errorCode);
                }
            }
        });
    }


    /**
     * 更新标题
     */
    public void updateTitle() {
        // Runs on the UI thread because member callbacks may call it from elsewhere. A positive
        // count formats the name with the count and also writes it into group.membersCount.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (memberCount > 0) {
                    titleDelegate.setTitle(String.format(getString(R.string.group_detail_title), group.groupName, memberCount), true);
                    group.membersCount = memberCount;
                } else {
                    titleDelegate.setTitle(group.groupName, true);
                }
            }
        });
    }


    @Override
    public void onCreateNewShareSuccess() {
        LogUtil.i(TAG,"onCreateNewShareSuccess");
        shareNewsPresenter.resetInitSate();
    }

    @Override
    public void onShareGroupNotFind() {
        LogUtil.i(TAG,"share group not find");
        finish();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupShareDetailActivity.class.getName());
        super.onStop();
        isShowing = false;
    }

    /**
     * Listens on the local broadcast manager, registered in registerBroadcast and unregistered in
     * onDestroy.
     */
    class ShareDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A settings or disband broadcast deletes this user's cached files for the group and
            // the saved group row on a worker thread. finish() is called at once, without waiting
            // for the deletion.
            if (intent.getAction().equals("com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingPresenter") || ACTION_GROUP_DISBAND.equals(intent.getAction())) {
                ThreadRunner.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupFileDao.getInstance(CCloudApplication.getContext(), UserData.getInstance(CCloudApplication.getContext())
                                .getUserNumber()).deleteCurrentGroupAllGroupFile(group.groupID);
                        try {
                            String account = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
                            GroupDBHelper groupDBHelper = new GroupDBHelper(context, account);
                            groupDBHelper.deleteSavedGroup(group.groupID);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                finish();
            }else if (intent != null && ACTION_HIDE_GROUP_TAB.equals(intent.getAction())){
                if (groupShareTabBarViewStub != null) {
                    groupShareTabBarViewStub.setVisibility(View.GONE);
                }
                if (titleDelegate != null) {
                    titleDelegate.setTitle(context.getString(R.string.safe_box_category_delete_tip), true);
                }
                shadow_view.setVisibility(View.GONE);
            }
        }
    }

    private void queryAuditMessage() {
        // The operator is created once and reused; every call sets the current group ID and sends
        // a new request.
        if (null == mQueryUserGroupMessageV2Operator) {
            mQueryUserGroupMessageV2Operator = new QueryUserGroupMessageV2Operator(this, new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    LogUtil.d(TAG, "queryAuditMessage onSuccess");
                    QueryUserGroupMessageV2Output output = ((QueryUserGroupMessageV2) obj).mOutput;
                    // A null message list leaves the count unchanged. Otherwise auditMsgCount
                    // becomes the list size, and both presenters refresh through the handler.
                    if (output.getUserGroupMessagefoList() == null) return;
                    group.auditMsgCount = output.getUserGroupMessagefoList().size();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            shareNewsPresenter.setAuditLayoutVisible();
                            filePresenter.setHeadViewVisible();
                        }
                    });
                }

                @Override
                public void onError(Object obj) {
                    LogUtil.d(TAG, "queryMessageCnt onError");
                }

                @Override
                public void onWeakNetError(Object obj) {
                    LogUtil.d(TAG, "queryMessageCnt onWeakNetError");
                }
            });

        }
        mQueryUserGroupMessageV2Operator.setParam(group.groupID);
        mQueryUserGroupMessageV2Operator.doRequest();
    }

    @Override
    public void onUserOutInGroup() {
        sendNotInGroupBroadcast();
    }

    /**
     * Public hook that tells the news presenter a catalog changed, with flag false;
     * onActivityResult uses true after hiding one.
     */
    public void updateGroupNewsHideCataStatus(String catalogId){
        if (shareNewsPresenter != null && !TextUtils.isEmpty(catalogId)){
            shareNewsPresenter.notifyHideCatalogResult(catalogId,false);
        }
    }

    private void sendNotInGroupBroadcast(){
        // Carries no extras; receivers act only on the action.
        Intent intent = new Intent(ACTION_GROUP_DISBAND);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupShareDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Trace hooks around the normal restart.
        NBSAppInstrumentation.activityRestartBeginIns(GroupShareDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the app state monitor before the normal onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupShareDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
