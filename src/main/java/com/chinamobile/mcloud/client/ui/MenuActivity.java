package com.chinamobile.mcloud.client.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.chinamobile.fakit.business.oldman.FaOldManHomeActivity;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.active.ActiveService;
import com.chinamobile.mcloud.client.auth.logic.LoginOutHandler;
import com.chinamobile.mcloud.client.business.plugin.FileSharePluginActivity;
import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.common.GlobalAction;
import com.chinamobile.mcloud.client.component.popup.GuideTask;
import com.chinamobile.mcloud.client.component.popup.InfiniteRightsTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.DiscoveryPresenter;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.homepage.HomePagePresenter;
import com.chinamobile.mcloud.client.homepage.view.CustomerServiceFloatView;
import com.chinamobile.mcloud.client.homepage.view.FamilyDynamicView;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.MyViewController;
import com.chinamobile.mcloud.client.start.tasks.delay.InitCalendarSDKTask;
import com.chinamobile.mcloud.client.start.tasks.delay.InitFaMovieKitTask;
import com.chinamobile.mcloud.client.start.tasks.delay.InitMeiTuKitTask;
import com.chinamobile.mcloud.client.start.tasks.delay.InitWebtrendUtilsTask;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.backup.contacts.ContactsActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupConfig;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.menu.Constant;
import com.chinamobile.mcloud.client.ui.menu.MenuActivityGuideManager;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.menu.broadcast.BatteryBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.menu.broadcast.BroadcastHelper;
import com.chinamobile.mcloud.client.ui.menu.presenter.MenuContract;
import com.chinamobile.mcloud.client.ui.menu.presenter.MenuPresenterImpl;
import com.chinamobile.mcloud.client.ui.menu.widget.GuideView;
import com.chinamobile.mcloud.client.ui.menu.widget.MenuTitleBar;
import com.chinamobile.mcloud.client.ui.menu.widget.bottomtab.BottomTabIndicator;
import com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterNewActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.PasswordUnlockActivityNew;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsMainActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.BaseUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.getui.PushMsg;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：首页、个人云文件、家庭、发现、我的五个页面，顶部标题栏、底部导航与"+"操作面板
 */
public class MenuActivity extends BaseActivity implements MenuContract.MenuViewer,
        MenuTitleBar.MenuTitleBarClickListener, BottomTabIndicator.Callback, BroadcastHelper.Callback,
        BatteryBroadcastReceiver.OnNewAnnouncementListener, FamilyDynamicView.OnFamilyDynamicClick {
    private static final String TAG = "MenuActivity";

    private static final String FILE_ACTIVITY_ID = "file";
    private static final String FAMILY_ACTIVITY_ID = "family";

    // 底部导航只有首页、上传、我的三个入口，其下标与页面下标不同
    private static final int BOTTOM_TAB_CLOUD = 0;
    private static final int BOTTOM_TAB_MY = 2;

    public CapturePhotoHelper capturePhotoHelper;

    private MenuContract.MenuPresenter mPresenter;
    private PushMsg pushMsg;

    private MenuTitleBar mTitleBar;
    private ViewPager mViewPager;
    private BottomTabIndicator mBottomTabIndicator;
    private AddPanel mAddPanel;
    private GuideView mGuideView;
    private CustomerServiceFloatView mCustomerServiceFloatView;
    private ImageView mCornerMarkIv;
    private View mInterceptClickView;

    private HomePagePresenter mHomePagePresenter;
    private HomeFileManagerActivity mHomeFileManagerActivity;
    private DiscoveryPresenter mDiscoveryPresenter;
    private MyViewController mMyViewController;

    private MenuActivityGuideManager mGuideManager;
    private BroadcastHelper mBroadcastHelper;
    private BatteryBroadcastReceiver mBatteryBroadcastReceiver;

    private int mCurrentTab = Constant.Page.CLOUD;
    private boolean isPermissionTipsPoped;
    private boolean isCustomerServiceClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushMsg = BaseUtils.getPushMsgFromIntentJson(getIntent());
        mPresenter = new MenuPresenterImpl(this, this, getHandler());
        // 未登录或已退出时跳转后结束本页面
        if (mPresenter.loginFailedExit(pushMsg)) {
            return;
        }
        ActivityStack.mActivityStack.add(this);
        setContentView(R.layout.activity_menu);
        initView();
        mPresenter.initApplicationSetting();
        mPresenter.initApplicationInfo();
        // 会员权益数据中心：登录后进入主页面时恢复本地缓存并请求服务端
        RightsProvideCenter.getInstance().init(getApplicationContext());
        // 主页面起来后的延迟初始化：日历SDK、美图工具、家庭影集、统计工具
        TaskDispatcher.createInstance().addTask(new InitCalendarSDKTask()).addTask(new InitMeiTuKitTask())
                .addTask(new InitFaMovieKitTask()).addTask(new InitWebtrendUtilsTask()).start();
        // 升级检查的定时服务与常驻通知栏
        ((CCloudApplication) getApplication()).startUpdataService();
        ActiveService.startNotification(this);
        registerReceivers();
        mPresenter.checkIPv6Env();
        mPresenter.checkAnnouncement();
        mPresenter.getHomePageCornerMarkAdvert();
        handleIntent(getIntent());
    }

    @Override
    protected void initLogics() {
    }

    private void initView() {
        mTitleBar = (MenuTitleBar) findViewById(R.id.menu_title_bar);
        mTitleBar.setMenuTitleBarClickListener(this);
        mBottomTabIndicator = (BottomTabIndicator) findViewById(R.id.tab_ll_container);
        mBottomTabIndicator.setCallback(this);
        mAddPanel = (AddPanel) findViewById(R.id.menu_page_add_panel2);
        mAddPanel.setFrom(AddPanel.FROM_HOME);
        mAddPanel.setOperationCallBack(mAddPanelOperationCallback);
        mGuideView = (GuideView) findViewById(R.id.menu_guide_view);
        mGuideView.hideGuideView();
        mCornerMarkIv = (ImageView) findViewById(R.id.menu_corner_mark_iv);
        mInterceptClickView = findViewById(R.id.menu_intercept_click_view);
        mCustomerServiceFloatView = (CustomerServiceFloatView) findViewById(R.id.menu_customer_service_view);
        mCustomerServiceFloatView.setOnCloseListener(new CustomerServiceFloatView.OnCloseListener() {
            @Override
            public void close() {
                isCustomerServiceClosed = true;
            }
        });
        mGuideManager = new MenuActivityGuideManager(this);

        mViewPager = (ViewPager) findViewById(R.id.menu_view_pager);
        mHomePagePresenter = new HomePagePresenter(this, this);
        mViewPager.setAdapter(new MenuActivityViewPageAdapter(this, mHomePagePresenter.getView(), this));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
        onTabChanged(Constant.Page.CLOUD);
    }

    private void registerReceivers() {
        mBroadcastHelper = new BroadcastHelper(this, this);
        mBatteryBroadcastReceiver = new BatteryBroadcastReceiver(this);
        registerReceiver(mBatteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 处理启动本页面时携带的参数
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("show_pwd_unlock", false)) {
            showLockActivity();
        }
        PushMsg msg = BaseUtils.getPushMsgFromIntentJson(intent);
        if (msg != null && !TextUtils.isEmpty(msg.getUrl())) {
            WebEntry.newBuilder().url(msg.getUrl()).needShowLockScreen(true).build().go(this);
        }

        if (intent.getBooleanExtra("extra_open_root_page", false)
                || intent.getBooleanExtra("extra_open_main_page", false)) {
            setCurrentTab(Constant.Page.CLOUD);
        } else if (intent.getBooleanExtra("extra_open_myphone_page", false)) {
            setCurrentTab(Constant.Page.MY);
        } else if (intent.getBooleanExtra("extra_open_discover_page", false)
                || intent.getBooleanExtra("extra_open_found_page", false)) {
            setCurrentTab(Constant.Page.DISCOVER);
        } else if (intent.getBooleanExtra("extra_open_page", false)) {
            setCurrentTab(intent.getIntExtra("EXTRA_OPEN_PAGE_INDEX", Constant.Page.CLOUD));
        }

        if (intent.getBooleanExtra("extra_open_contact_backup_page", false)) {
            startActivity(new Intent(this, ContactsActivity.class));
        } else if (intent.getBooleanExtra("extra_open_subscribe_page", false)) {
            startActivity(new Intent(this, PublicAccountsMainActivity.class));
        } else if (intent.getBooleanExtra("extra_open_transfer", false)) {
            startActivity(new Intent(this, TransferCloudActivity.class));
        } else if (intent.getBooleanExtra("EXTRA_UPLOAD_VIEW", false)) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    onMenuTitleBarUploadClick();
                }
            });
        }

        handleShareIntent(intent);
        handleNotificationIntent(intent);
        if (intent.getBooleanExtra("extra_check_launch_params", false)) {
            handleLaunchUrl();
        }
        // LogoActivity 保存的外部链接
        Object scheme = PassValueUtil.getValue("SCHEME", true);
        if (scheme instanceof String && !TextUtils.isEmpty((String) scheme)) {
            SchemeManager.handleScheme(this, Uri.parse((String) scheme));
        }
    }

    /**
     * 从分享插件或登录页回到主页后，继续分享文件或网页保存
     */
    private void handleShareIntent(Intent intent) {
        int loginFromPage = intent.getIntExtra("extra_login_from_page", 0);
        if (loginFromPage == 1 || intent.getIntExtra("extra_from_share", 0) == 1) {
            Intent shareIntent = new Intent(this, FileSharePluginActivity.class);
            shareIntent.setAction(intent.getStringExtra(FileSharePluginActivity.ARG_ACTION));
            shareIntent.setData((Uri) intent.getParcelableExtra(FileSharePluginActivity.ARG_DATA));
            if (loginFromPage == 1) {
                shareIntent.putExtra("fromLogin", true);
                shareIntent.putExtra("extra_login_from_page", 1);
            } else {
                shareIntent.putExtra("extra_from_share", 1);
            }
            startActivity(shareIntent);
        } else if (loginFromPage == 2) {
            String url = intent.getStringExtra("ICloudNoteWebSaveProvider_Url");
            if (!TextUtils.isEmpty(url)) {
                WebEntry.newBuilder().url(url).needShowLockScreen(true).build().go(this);
            }
        }
    }

    /**
     * 点击通知栏进入：清除该通知并打开对应页面
     */
    private void handleNotificationIntent(Intent intent) {
        String goAction = intent.getStringExtra("goaction");
        if (TextUtils.isEmpty(goAction)) {
            return;
        }
        NotificationHelper.clearById(intent.getIntExtra("gonotifiid", 0));
        if (GlobalAction.MenuActivityAction.PAGE_ACTION.equals(goAction)) {
            return;
        }
        Intent target = new Intent(goAction);
        target.putExtra("net_change_show_dialog", intent.getBooleanExtra("net_change_show_dialog", false));
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "handleNotificationIntent: " + e.getMessage());
        }
    }

    /**
     * 推送或外部链接记录的页面地址
     */
    private void handleLaunchUrl() {
        String url = ConfigUtil.getLastLaunchUrl(this);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConfigUtil.setLastLaunchUrl(this, "");
        Intent target = MsgPushUtil.getActionByUrl(this, url);
        if (target == null) {
            SchemeManager.handleScheme(this, Uri.parse(url));
            return;
        }
        if (target.getComponent() != null && MenuActivity.class.getName().equals(target.getComponent().getClassName())) {
            handleIntent(target);
        } else {
            startActivity(target);
        }
    }

    /**
     * 已设置密码锁时弹出解锁页
     */
    private void showLockActivity() {
        if (ConfigUtil.getPasswdLockString(this).length() <= 0) {
            return;
        }
        Intent intent = new Intent(this, PasswordUnlockActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.set(this);
        mHomePagePresenter.setFront(mCurrentTab == Constant.Page.CLOUD);
        mHomePagePresenter.refreshLocalAlbumStatus();
        mPresenter.checkForShareUnreadCount();
        // 首页弹窗只在主页面在前台时依次弹出
        PopupManager.getInstance().setMenuActivityFront(true);
        PopupManager.getInstance().scheduleTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomePagePresenter.setFront(false);
        PopupManager.getInstance().setMenuActivityFront(false);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // 页面初始化完成后，首次进入时展示功能引导
            case 10001:
                if (!mGuideManager.hasGuideShown() && !isPermissionTipsPoped) {
                    mGuideView.showGuideViewAnimator();
                    PopupManager.getInstance().addTask(new GuideTask(this, getHandler(), mGuideManager,
                            Long.toString(SystemClock.uptimeMillis())));
                }
                break;
            // 登录成功
            case 268435457:
                mPresenter.getSignRedDotState();
                break;
            // 登录通讯录
            case 603979983:
                ContactUtil.checkAndExchangeToken(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAddPanel != null && mAddPanel.isAddPanelShowing()) {
                mAddPanel.hideAddPanel();
                return true;
            }
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHomePagePresenter.onConfigurationChanged(newConfig.orientation);
        if (mMyViewController != null) {
            mMyViewController.onConfigChangeReInitView(newConfig.densityDpi);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.mActivityStack.remove(this);
        if (mBroadcastHelper != null) {
            mBroadcastHelper.unRegisterBroadcast();
        }
        if (mBatteryBroadcastReceiver != null) {
            unregisterReceiver(mBatteryBroadcastReceiver);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mHomePagePresenter != null) {
            mHomePagePresenter.onDestroy();
        }
        if (mDiscoveryPresenter != null) {
            mDiscoveryPresenter.onDestory();
        }
        super.onDestroy();
    }

    /**
     * 在托管的文件页申请的权限，结果回到本页面后转给文件页
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (mHomeFileManagerActivity != null) {
            mHomeFileManagerActivity.onPermissionsGranted(requestCode, perms);
        }
        mHomePagePresenter.refreshLocalAlbumStatus();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (mHomeFileManagerActivity != null) {
            mHomeFileManagerActivity.onPermissionsDenied(requestCode, perms);
        }
    }

    // ---------------- 页面切换 ----------------

    public int getmCurrentTab() {
        return mCurrentTab;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    private void setCurrentTab(int tab) {
        if (tab < Constant.Page.CLOUD || tab > Constant.Page.MY) {
            return;
        }
        if (mViewPager.getCurrentItem() == tab) {
            onTabChanged(tab);
        } else {
            mViewPager.setCurrentItem(tab, false);
        }
    }

    private void onTabChanged(int position) {
        LogUtil.i(TAG, "onTabChanged: " + position);
        mCurrentTab = position;
        mTitleBar.updateActionBar(position);
        if (position == Constant.Page.CLOUD) {
            mBottomTabIndicator.setSelectedTab(BOTTOM_TAB_CLOUD);
        } else if (position == Constant.Page.MY) {
            mBottomTabIndicator.setSelectedTab(BOTTOM_TAB_MY);
        }
        mCustomerServiceFloatView.setVisibility(position == Constant.Page.CLOUD && !isCustomerServiceClosed
                ? View.VISIBLE : View.GONE);
        mHomePagePresenter.setFront(position == Constant.Page.CLOUD);
        if (position == Constant.Page.FILE && mHomeFileManagerActivity != null) {
            mHomeFileManagerActivity.onFileGuideShow(this);
        } else if (position == Constant.Page.DISCOVER && mDiscoveryPresenter != null) {
            mDiscoveryPresenter.show();
        }
    }

    @Override
    public void onTabClick(BottomTabIndicator.TabName tabName) {
        switch (tabName) {
            case CLOUD_DISK:
                setCurrentTab(Constant.Page.CLOUD);
                break;
            case FILE:
                setCurrentTab(Constant.Page.FILE);
                break;
            case FAMILY:
                setCurrentTab(Constant.Page.FAMILY);
                break;
            case DISCOVER:
                setCurrentTab(Constant.Page.DISCOVER);
                break;
            case MY_CENTER:
                setCurrentTab(Constant.Page.MY);
                break;
            case UPDATE_FILE:
                onMenuTitleBarUploadClick();
                break;
            default:
                break;
        }
    }

    public void onScrollY(int baseY, int scrollY, int tabIndex) {
        mTitleBar.onScrollY(baseY, scrollY, tabIndex);
    }

    public void changeCustomerServiceState() {
        mCustomerServiceFloatView.checkScrollState();
    }

    // ---------------- MenuContract.MenuViewer ----------------

    @Override
    public void setSignRedDot(boolean needRedDot) {
        if (needRedDot) {
            mTitleBar.showSignRedDot();
        } else {
            mTitleBar.hideSignRedDot();
        }
    }

    @Override
    public View getPersonalCloudView() {
        Intent intent = new Intent(this, HomeFileManagerActivity.class);
        Window window = getLocalActivityManager().startActivity(FILE_ACTIVITY_ID, intent);
        mHomeFileManagerActivity = (HomeFileManagerActivity) getLocalActivityManager().getActivity(FILE_ACTIVITY_ID);
        mHomeFileManagerActivity.setMenuActivity(this);
        return window.getDecorView();
    }

    @Override
    public View getFamilyCloudView() {
        Intent intent = new Intent(this, FaOldManHomeActivity.class);
        intent.putExtra(FaOldManHomeActivity.KEY_PHONE_NUM, ConfigUtil.getPhoneNumber(this));
        intent.putExtra(FaOldManHomeActivity.KEY_USER_TOKEN, McsConfig.get("user_token"));
        return getLocalActivityManager().startActivity(FAMILY_ACTIVITY_ID, intent).getDecorView();
    }

    @Override
    public View getDiscoveryView() {
        if (mDiscoveryPresenter == null) {
            mDiscoveryPresenter = new DiscoveryPresenter(this, true);
            // opened on this tab (a link, a push), it was selected before the page existed
            if (mCurrentTab == Constant.Page.DISCOVER) {
                mDiscoveryPresenter.show();
            }
        }
        return mDiscoveryPresenter.getView();
    }

    @Override
    public View getMyView() {
        if (mMyViewController == null) {
            mMyViewController = new MyViewController(this);
        }
        return mMyViewController.getRootView();
    }

    @Override
    public void updateCornerMarkAdvert(String imgUrl) {
        mCornerMarkIv.setVisibility(View.VISIBLE);
        GlidUtils.loadImages(this, imgUrl, mCornerMarkIv);
    }

    @Override
    public void showInterceptClickEventView() {
        mInterceptClickView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTips(int resId) {
        ToastUtil.showDefaultToast(this, resId);
    }

    // ---------------- 标题栏 ----------------

    @Override
    public void onMenuTitleBarcCustomerServiceClick() {
        isCustomerServiceClosed = false;
        mCustomerServiceFloatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuTitleBarMsgCenterClick() {
        startActivity(new Intent(this, MessageCenterNewActivity.class));
    }

    @Override
    public void onMenuTitleBarScanQrCodeClick() {
        new GridJumpHelper().toScanQrCode(this);
    }

    @Override
    public void onMenuTitleBarSignClick() {
        mTitleBar.hideSignRedDot();
        List<AdvertInfo> advertInfos = DBMissionUtils.getAdvert(this, "2612");
        if (advertInfos == null || advertInfos.size() == 0) {
            AdvertInfoUtil.goMarketWebPage(this, MissionUtils.getInstance().getDefaultSignAdvert(), false);
        } else {
            AdvertInfoUtil.goMarketWebPage(this, advertInfos.get(0), false);
        }
    }

    @Override
    public void onMenuTitleBarTransferClick() {
        mTitleBar.hideTransferRedDot();
        startActivity(new Intent(this, TransferCloudActivity.class));
    }

    @Override
    public void onMenuTitleBarUploadClick() {
        mGuideView.hideGuideView();
        // the panel is shared with the file tab, whose controller sets its own source and callback on it
        if (!mAddPanel.isAddPanelShowing()) {
            mAddPanel.setFrom(AddPanel.FROM_HOME);
            mAddPanel.setOperationCallBack(mAddPanelOperationCallback);
        }
        mAddPanel.switchAddPanelStatus();
    }

    @Override
    public void onTabFimalyDynamicClick() {
        mHomePagePresenter.familyDynamicTabClick();
    }

    @Override
    public void onTabPersonalDynamicClick() {
        mHomePagePresenter.personalDynamicTabClick();
    }

    @Override
    public void onFamilyDynamicEmptyClick() {
        setCurrentTab(Constant.Page.FAMILY);
    }

    // ---------------- "+"面板 ----------------

    private AddPanelPresenter.OperationCallBack mAddPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag tag) {
            switch (tag) {
                case IMAGE:
                    FileOperate.openUploadActivity(MenuActivity.this, null, 1002, false);
                    break;
                case VIDEO:
                    FileOperate.openUploadActivity(MenuActivity.this, null, 1003, false);
                    break;
                case BACKUP:
                    NavEntrUtil.startCommon(MenuActivity.this, BackupImageVideoMainActivity2.class);
                    break;
                default:
                    LogUtil.e(TAG, "onOperationItemClick switch to default");
                    break;
            }
        }

        @Override
        public void onPanelDismiss() {
        }
    };

    // ---------------- 广播回调 ----------------

    @Override
    public void onRefreshPageView() {
        setCurrentTab(Constant.Page.CLOUD);
    }

    @Override
    public void onShowInfiniteDialog(InfiniteRightsLevel infiniteRightsLevel) {
        PopupManager.getInstance().addTask(new InfiniteRightsTask(this, infiniteRightsLevel, mAddPanel));
    }

    @Override
    public void onCloudShareFileToGroupSuccess(ArrayList<ShareGroupIds> listForCloud, ArrayList<ShareGroupIds> listForCatalog, String shareId) {
        mPresenter.createGroupNewShared(listForCloud, listForCatalog, shareId);
    }

    @Override
    public void onGroupUploadFileSuccess(ArrayList<TransNode> nodes) {
        mPresenter.createGroupNewShared(nodes);
    }

    @Override
    public void onRefreshShareUnRead() {
        mPresenter.checkForShareUnreadCount();
    }

    /**
     * 电量低于20%且未充电时暂停音乐自动备份，恢复后继续
     */
    @Override
    public void getCurrentPower(boolean isCharging, int currentPower) {
        MusicBackupConfig.setIsLowPower(this, !isCharging && currentPower < 20);
        MusicBackupManager.getInstance().handleBackupByCondition();
    }

    // ---------------- 权限与退出 ----------------

    public void setPermissionTipsPoped(boolean permissionTipsPoped) {
        isPermissionTipsPoped = permissionTipsPoped;
    }

    public void storagePermissionTips(String permission, int reqCode) {
        String title = "权限提示";
        String content = "用于存储云盘文件和备份手机内容";
        String[] permissions = new String[]{};
        switch (permission) {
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
                break;
        }
        final String[] finalPermissions = permissions;
        setPermissionTipsPoped(true);
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(MenuActivity.this, "", reqCode, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 退出登录
     */
    public void quit(boolean forceLocalTrans) {
        new LoginOutHandler().handle(this, forceLocalTrans, true);
    }
}
