/*
 * Runs the album screen. onCreate builds a single PersonalAlbumTab, hands it to the TabContainer,
 * and forwards resume, pause, show and screen-width changes to it. Header buttons, the bottom add
 * panel and EventBus events drive search, the transfer list, album creation, the settings entry
 * and storage permission prompts; each EventBus handler acts only when the event's position is 1.
 * Transfer state runs in a loop: haveTaskWork checks TransferTaskManager on a new thread and sends
 * a code through the shared MessageCenter, and handleStateMessage handles that code to show a
 * count badge or hide it. The MessageCenter handler and EventBus registration made in onCreate are
 * removed in onDestroy.
 */
package com.chinamobile.mcloud.client.albumpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.base.IAlbumPageTab;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.PersonalAlbumTab;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tab.ITab;
import com.chinamobile.mcloud.client.framework.app.tab.TabContainer;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumPageMoreDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.search.SearchPersonalActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.ui.smallroutine.SmallRoutineMainActivity;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.NoFastClickUtils;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineViewLifeCycleEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 相册主页面
 */
@NBSInstrumented
public class AlbumPageActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in initDialogManager; only showCreateNewFolderDialog uses it.
     */
    private MenuPageDialogManager dialogManager;

    //打开默认相册
    public static final int RESULT_SELECT_PATH = 2;
    //取消打开默认相册（item的点击）
    public static final int RESULT_SELECT_PATH_CANCLE = 7;
    //查看相册
    public static final int PHOTO_REQEUST_FROM_VIEW = 0x1005;
    public static final String TYPE_FROM_LOCAL_IMAGE_UPLOAD = "type_from_local_image_upload";
    /**
     * onPermissionsGranted treats this code the same as REQUEST_PERMISSION_CAMERA and starts a
     * capture.
     */
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    /**
     * Request code passed to capturePhoto when a camera permission grant arrives.
     */
    public static final int PHOTO_REQEUST_FROM_CAMERA = 109999;

    /**
     * onPermissionsDenied maps this code to the CAMERA permission.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    /**
     * Used when the add button or an upload event finds READ_EXTERNAL_STORAGE missing;
     * onPermissionsDenied maps it back to that permission.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /**
     * Set to this activity in onCreate and used to start the search, settings and transfer
     * screens.
     */
    private Context context;

    private ImageButton btn_back;
    private ImageView menu_search_iv;
    private TextView tv_message_count;

    private RelativeLayout rl_actionbar_search;
    private View iv_upload;
    private FrameLayout transferButton;
    private ImageView transferIv;
    private TextView transferCountTV;
    /**
     * Bottom add panel; its item clicks and dismissal reach addPanelOperationCallback.
     */
    private AddPanel addPanel;

    private TabContainer tabContainer;

    private PersonalAlbumTab personalAlbumTab;
    /**
     * Holds only personalAlbumTab and is handed to the TabContainer in initView, so it must be
     * filled before initView runs.
     */
    private ArrayList<IAlbumPageTab> tabList;

    protected CloudFileInfoModel mCloudFileInfoModel;
    private IFileManagerLogic mFileManagerLogic;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumPageActivity.class);
        context.startActivity(intent);
    }


    /**
     * onPermissionsGranted captures with it only while it is non-null and reports camera
     * permission.
     */
    public CapturePhotoHelper capturePhotoHelper;
    private String capturePath;
    /**
     * Last known screen width in dp; onConfigurationChanged compares against it so that only width
     * changes rebuild the tab's views.
     */
    private int currentScreenWidthDp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_page_view);
        context = this;

        // The tab must exist before initView, which passes tabList to the container and wires
        // click listeners that call the tab.
        personalAlbumTab = new PersonalAlbumTab(this);
        tabList = new ArrayList<>();
        tabList.add(personalAlbumTab);

        initView();
        // Fetched after initView; only the new-folder dialog uses it.
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);

        initAddPanel();
        initDialogManager();
        // Starts the background transfer check; its result comes back as a MessageCenter code, not
        // as a return value.
        haveTaskWork(1);

        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(AlbumPageActivity.this);

        // Registers this activity's handler so that MessageCenter codes, including the ones sent
        // by haveTaskWork, reach handleStateMessage; onDestroy removes it.
        MessageCenter.getInstance().addHandler(getHandler());

        // Runs the transfer check again, this time after the handler registration, unlike the
        // earlier call.
        haveTaskWork(1);

        // EventBus throws if the same subscriber registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        personalAlbumTab.onPageShow();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void AddPanelItemClickListener(AddPanelPresenter.OperationItemTag itemTag) {

        // The photo items open their pickers and the backup screen as the main screen's "+" does,
        // also where no tab host takes the events. The other item tags are forwarded as a
        // SmallRoutinePanelClickEvent with first argument 1 and a per-tag code. Tags not listed
        // here are only logged and post no event.
        switch (itemTag) {
            case IMAGE:
                FileOperate.openUploadActivity(this, null, 1002, false);
                break;
            case BACKUP:
                NavEntrUtil.startCommon(this, BackupImageVideoMainActivity2.class);
                break;
            case Camera:
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 1));
                break;
            case VIDEO:
                FileOperate.openUploadActivity(this, null, 1003, false);
                break;
            case MUSIC:
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 3));
                break;
            case DOCUMENT:
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 4));
                break;
            case NEW_FOLDER:
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 6));
                break;
            case WECHAT_FILE:
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 8));
                break;
            default:
                LogUtil.e(TAG, "addPanelOperationCallback onOperationItemClick switch to default");
                break;
        }
    }

    /**
     * Routes item clicks to AddPanelItemClickListener and posts a SmallRoutinePanelEvent when the
     * panel is dismissed.
     */
    private AddPanelPresenter.OperationCallBack addPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag itemTag) {
            AddPanelItemClickListener(itemTag);
        }

        @Override
        public void onPanelDismiss() {
            EventBus.getDefault().post(new SmallRoutinePanelEvent());
        }
    };

    /**
     * Queries TransferTaskManager.hasTask(3) on a new thread and sends 1073741870 when it is true
     * or 1073741871 when it is false, with show as the argument. handleStateMessage takes
     * 1073741870 to refresh the count badge and 1073741871 to hide it and clear the manager, so
     * with one pending task the badge shows 1.
     */
    private void haveTaskWork(final int show) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                int message;
                // 根据是否有传输任务发送对应消息
                if (TransferTaskManager.getInstance(AlbumPageActivity.this).hasTask(3)) {
                    message = 1073741870;
                } else {
                    message = 1073741871;
                }

                MessageCenter.getInstance().sendMessage(message, show);
            }
        });
    }

    private void initAddPanel() {
        addPanel = (AddPanel) findViewById(R.id.add_panel);
        // Marks the panel's origin with FROM_HOME before attaching the callback.
        addPanel.setFrom(AddPanel.FROM_HOME);
        addPanel.setOperationCallBack(addPanelOperationCallback);
    }

    private void initDialogManager() {
        // The Chinese label is passed to the manager as its page name.
        dialogManager = new MenuPageDialogManager(this, "个人云");
    }

    private void initView() {
        rl_actionbar_search = (RelativeLayout) findViewById(R.id.rl_actionbar_search);
        menu_search_iv = (ImageView) findViewById(R.id.menu_search_iv);

        tv_message_count = (TextView) findViewById(R.id.tv_message_count);
        iv_upload = findViewById(R.id.iv_upload);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AlbumPageActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        iv_upload.setOnClickListener(v -> {
            // Records two click events, then opens or closes the add panel when
            // READ_EXTERNAL_STORAGE is held; otherwise it shows the permission dialog with
            // REQUEST_PERMISSION_STORAGE. onUploadEvent repeats the same steps.
            RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.BottomAdd").finishSimple(AlbumPageActivity.this, true);
            FileRecord.recordWithContentId("Andriod.BottomAdd.Click");
            if (PermissionHelper.checkPermissions(AlbumPageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                addPanel.switchAddPanelStatus();
            } else {
                storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        rl_actionbar_search.setOnClickListener(v -> {
            search();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        transferButton = (FrameLayout) findViewById(R.id.transfer_list_layout);
        transferCountTV = (TextView) findViewById(R.id.transfer_list_working);
        transferIv = (ImageView) findViewById(R.id.transfer_list);

        transferButton.setOnClickListener(v -> {
            onTransferButtonClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        tabContainer = (TabContainer) findViewById(R.id.album_page_tab_container);
        // Hands the tab list to the container; showTab later selects a tab from it.
        tabContainer.setTabList(tabList);


        TextView createAlbumTv = findViewById(R.id.create_album_tv);

        createAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                personalAlbumTab.createAlbumTag();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A second back control that also just finishes the activity.
        TextView tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AlbumPageActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private AlbumPageMoreDialog albumPageMoreDialog;

    /**
     * The dialog is built on first use and reused afterwards, so its listener is attached only
     * once.
     */
    private void onMoreButtonClick() {
        if (albumPageMoreDialog == null) {
            albumPageMoreDialog = new AlbumPageMoreDialog(this);
            albumPageMoreDialog.setOnDialogClickListener(new AlbumPageMoreDialog.OnDialogClickedListener() {
                @Override
                public void onCreateAlbumClicked() {
                    personalAlbumTab.createAlbumTag();
                }

                @Override
                public void onSettingPermissionClicked() {
                    // Records the click before opening settings; SINGLE_TOP avoids stacking a
                    // second settings screen when one is already on top.
                    RecordPackageUtils.getInstance().get("Android.MP.Chick.OpenSettingPopup").finishSimple(context, true);
                    Intent intent = new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
            });
        }
        albumPageMoreDialog.show();
    }

    private void search() {
        // Ignores a click that comes too soon after the previous one.
        if (Util.isFastClick()) {
            return;
        }
        RecordPackageUtils.getInstance().get("Android.Album.Click.SearchBtn").finishSimple(context, true);
        RecordPackageUtils.getInstance().get("Android.PhotoPage.SearchBtn").finishSimple(AlbumPageActivity.this, true);

        Intent intent = new Intent(context, SearchPersonalActivity.class);
        // Opens the personal search with a hint text, an empty search path and search_type 1.
        intent.putExtra("hint_text", "搜索图片、相册");
        intent.putExtra("search_path", "");
        intent.putExtra("search_type", 1);
        context.startActivity(intent);
    }

    /**
     * 显示新建文件夹弹窗
     */
    private void showCreateNewFolderDialog() {
        // On confirm, creates the folder under the root folder's ID for the current user, with 0
        // and two null arguments passed to mkdirNDCatalog.
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
            @Override
            public void onNewCatalogDialogConfirm(String name) {
                mFileManagerLogic.mkdirNDCatalog(AlbumPageActivity.this,
                        CloudFileInfoModel.getRootCloudFileInfoModel(AlbumPageActivity.this).getFileID(), name, 0, getUserNumber(),
                        null, null);
            }
        });
    }


    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first; the cases below only add this screen's
        // reactions.
        super.handleStateMessage(msg);
        switch (msg.what) {
            // 打开选中的文件夹
            case 318767107: {
                // Drops repeated open requests that arrive close together.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The same message can reach other registered handlers, so it opens a folder only
                // while the top activity is this one or SmallRoutineMainActivity.
                if (!(ActivityStack.get() instanceof AlbumPageActivity)) {
                    if (!(ActivityStack.get() instanceof SmallRoutineMainActivity)) {
                        return;
                    }
                }
                Object obj = msg.obj;
                if (obj instanceof CloudFileInfoModel) {
                    CloudFileInfoModel info = (CloudFileInfoModel) obj;
                    // A folder whose name equals the my_movie string is not opened here.
                    if (getString(R.string.my_movie).equals(info.getName())) {
                        return;
                    }
                    Intent intent = new Intent(this, AllFileManagerActivity.class);
                    // Passes the folder model and hides the upload menu on the file manager
                    // screen.
                    intent.putExtra("intent_bean", info);
                    intent.putExtra("intent_is_show_upload_menu", false);
                    startActivity(intent);
                }
                break;
            }

            // 刷新相册数据
            case 536870933:
            case 536870936:
            case 536871034:
            case 1157627913: {
                // Each of these codes reloads the tab's album data.
                updateAlbumData();
                break;
            }

            // 更新传输任务数量
            case 1073741864:
            case 1073741870:
            case 1073741885: {
                // Counts every task in the manager's list, using 0 when the list is null; more
                // than 99 shows as "99+". For example, 120 tasks give "99+", and 0 gives "0",
                // which setTransferCount then hides.
                int size = 0;
                if (TransferTaskManager.getInstance(AlbumPageActivity.this).getTaskList() != null) {
                    size = TransferTaskManager.getInstance(AlbumPageActivity.this).getTaskList().size();
                }
                String countStr = size + "";
                if (size > 99) {
                    countStr = "99+";
                }
                setTransferCount(countStr);
                LogUtil.d(TAG, " setTransferCount:" + countStr + " what:" + msg.what);
                break;
            }
            // 无传输任务，清除红点
            case 1073741871: {
                // With no transfer task, it hides the badge and clears the manager.
                hideTransferRedDot();
                TransferTaskManager.getInstance(AlbumPageActivity.this).clear();
                break;
            }

            // 重新查询是否有传输任务
            case 1073741869:
            case 1073741884: {
                // Expects msg.obj to be an Integer; it is unboxed and passed on as haveTaskWork's
                // show argument.
                int show = (int) msg.obj;
                haveTaskWork(show);
                break;
            }
        }
    }

    public void hideTransferRedDot() {
        // INVISIBLE keeps the badge's layout space, whereas the GONE set by setTransferCount
        // removes it.
        transferCountTV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("AlbumPageActivity", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);
        // Only a width change rebuilds the tab's views. For example, going from 360 dp to 640 dp
        // wide triggers onConfigChangeReInitView, while a change of height alone does not.
        if (currentScreenWidthDp != newConfig.screenWidthDp) {
            currentScreenWidthDp = newConfig.screenWidthDp;
            if (null != personalAlbumTab) {
                personalAlbumTab.onConfigChangeReInitView();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the value stored in PassValueUtil under "intent_image_data" before unregistering.
        PassValueUtil.clearValue("intent_image_data");
        MessageCenter.getInstance().removeHandler(getHandler());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles lifecycle events only for position 1: cycleType 0 shows the page, 1 hides the tab
     * with HideCause.Finish, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeCycle(SmallRoutineViewLifeCycleEvent event) {
        if (event.curPos == 1) {
            switch (event.cycleType) {
                case 0:
                    this.onShow();
                    break;
                case 1:
                    personalAlbumTab.onHide(ITab.HideCause.Finish);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        // Opens the more dialog only for position 1.
        if (event.getCurPos() == 1) {
            onMoreButtonClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tab is paused after the activity's own pause.
        personalAlbumTab.onPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            handlePermissionDeny(this, requestCode, Manifest.permission.CAMERA);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Either camera request code starts a capture to capturePath, but only when the helper
        // exists and confirms camera permission.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION || requestCode == REQUEST_PERMISSION_CAMERA) {
            if (null != capturePhotoHelper
                    && capturePhotoHelper.hasCameraPermission()) {
                capturePhotoHelper.capturePhoto(capturePath, PHOTO_REQEUST_FROM_CAMERA);
            }
        }
        // Whatever the request code, once both storage permissions are held the mounted SD cards
        // are initialised.
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    /**
     * The first resume after onCreate skips refreshData; every later resume reloads the tab.
     */
    private boolean isFirstOnResume = true;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumPageActivity.class.getName());
        super.onResume();
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            personalAlbumTab.refreshData();
        }
        // Every resume shows the tab and rechecks transfer tasks.
        this.onShow();
        haveTaskWork(1);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onShow() {
        LogUtil.i(TAG, "onShow");
        personalAlbumTab.onShow();
    }

    public void onTransferButtonClick() {

        // Ignores a click that comes too soon after the previous one.
        if (Util.isFastClick()) {
            return;
        }
        RecordPackageUtils.getInstance().get("Android.Album.Click.TransferList").finishSimple(context, true);
        // Closes an open add panel before opening the transfer list.
        if (addPanel.isAddPanelShowing()) {
            addPanel.hideAddPanel();
        }
        Intent intent = new Intent(context, TransferCloudActivity.class);
        context.startActivity(intent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        // Acts only for position 1 and follows the same steps as the bottom add button's click.
        if (event.getCurPos() == 1) {
            RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.BottomAdd").finishSimple(AlbumPageActivity.this, true);
            FileRecord.recordWithContentId("Andriod.BottomAdd.Click");
            if (PermissionHelper.checkPermissions(AlbumPageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                addPanel.switchAddPanelStatus();
            } else {
                storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
            }
        }
    }

    /**
     * An empty or null count leaves the text unchanged. A count that parses to 0 or less hides the
     * badge with GONE: "0" ends up hidden, while "5" stays visible. "99+" or null fails to parse,
     * so the exception is logged and the badge keeps its visibility.
     */
    public void setTransferCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            transferCountTV.setText(count);
            transferCountTV.setVisibility(View.VISIBLE);
        }
        try {
            if (Integer.parseInt(count) <= 0) {
                transferCountTV.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void showSearchRedDot(boolean show) {
        // Shows the search badge when true and removes it with GONE when false.
        if (show) {
            tv_message_count.setVisibility(View.VISIBLE);
        } else {
            tv_message_count.setVisibility(View.GONE);
        }
    }

    public void showTab(IAlbumPageTab tab) {
        // Logs the tab's simple class name before the container switches to it.
        LogUtil.i(TAG, "showTab: " + tab.getClass().getSimpleName()
        );
        tabContainer.showTab(tab);
    }

    public void storagePermissionTips(String permission, final int requestCode) {
        String title;
        String message;
        final String[] permissions;
        // Chooses the dialog text and the permissions to request. CAMERA asks only for the camera,
        // READ_EXTERNAL_STORAGE asks for both read and write storage, and any other value gets
        // default Chinese text and an empty permission array.
        switch (permission) {
            case Manifest.permission.CAMERA:
                title = getResources().getString(R.string.camera_permisson_title_tips);
                message = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = getResources().getString(R.string.storage_permisson_title_tips);
                message = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                title = "权限提示";
                message = "用于存储云盘文件和备份手机内容";
                permissions = new String[]{};
        }
        new PermissionDialog(this, title, message, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // On confirm, it requests the chosen permissions under the caller's request code
                // and then dismisses the dialog; the result comes back through
                // onPermissionsGranted or onPermissionsDenied.
                PermissionHelper.requestPermissions(AlbumPageActivity.this, "", requestCode, permissions);
                dialog.dismiss();
            }
        }, true);
    }

    public void updateAlbumData() {
        // Called for the album refresh codes in handleStateMessage.
        personalAlbumTab.updateAlbumData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for tracing, then leaves handling to the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AlbumPageActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, start and stop only wrap the default behaviour with tracing calls.
        NBSAppInstrumentation.activityRestartBeginIns(AlbumPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumPageActivity.class.getName());
        super.onStop();
    }
}
