package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.PictureListDelegate;
import com.chinamobile.mcloud.client.ui.basic.SearchBarDelegate;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.ShareLinkDailog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.logo.CopyJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.SaveJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.ShareJumpInfo;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileManagerScrollHelper;
import com.chinamobile.mcloud.client.ui.widget.CemicircleMenuWidget;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Generic base for file-list screens whose presenter extends AbsFileManagerBasePresenter.
 * Subclasses must answer enablePictureList, hasMenu and enableSearch. They may override the empty
 * hooks onMenuClick, onSearchClick, onSortClick, onSelectClick, emptyContentCallback, onSubReceive
 * and setFolderFullPathTips. They may also override addAction to receive more broadcasts.
 */
@NBSInstrumented
public abstract class AbsFileManagerBaseActivity<P extends AbsFileManagerBasePresenter> extends BaseActivity<P>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshListView.OnRefreshListener,
        PullRefreshListView.NewScrollerListener, PullRefreshListView.OnOriginScrollListener
        , BottomBar.OnClickListener, FileManagerListAdapter.OnThumbnailItemLongClickListener, FileManagerListAdapter.OnThumbnailItemClickListener {
    private static final String TAG = AbsFileManagerBaseActivity.class.getSimpleName();
    /**
     * Local broadcast action that asks this screen to refresh with passed file data. The receiver
     * acts on it only when the presenter's checkInvoker accepts the invoker extra.
     */
    public static final String ACTION_FILE_ENTER = "AbsFileManagerBaseActivity.ACTION_FILE_ENTER";
    public static final String ACTION_FILE_ENTER_DATA = "action_home_file_data";
    public static final String ACTION_FILE_INVOKER = "action_home_invoker";
    /**
     * Public so that collaborators such as the presenter can drive the list directly; it is
     * assigned in setupViews and must exist there, or checkViewNull throws.
     */
    public PullRefreshListView mPullRefreshListView;
    public PictureListDelegate mPictureListDelegate;

    protected LinearLayout mBottomBarLinearLayout;
    protected BottomBar mBottomBar;
    protected BroadcastReceiver mBroadcastReceiver;
    protected IntentFilter mIntentFilter;
    public DisplayBasicViewAdapter<CloudFileInfoModel> mListAdapter;
    protected CommonMultiStatusLayout mCommonMultiStatusLayout;
    protected DirectoryLevelChangeListener mLevelChangeListener;
    protected TitleDelegate mTitleDelegate;
    public SearchBarDelegate mSearchBarDelegate;
    public FileDialog mFileDialog;

    public CemicircleMenuWidget mCemicircleMenuWidget;

    public boolean isRequestList;
    public String mInvoker;
    /**
     * Screen mode, 1 for browsing and 2 for edit mode. changePictureTitleMode maps an incoming 0
     * to 1 and any other value to 2. setBottomShow does nothing unless it is 2, and
     * handleAddViewShow only animates the add menu while it is 1.
     */
    public int mViewState = 1;         //控制适配器的可见状态用的

    /**
     * Recomputed on every scroll callback in newScroll: true when the adapter holds more rows than
     * are currently visible.
     */
    public boolean mIsMoreThanOnePage = false;    //列表内容是否超过一屏
    /**
     * True when the last row is visible and the presenter is not already loading more.
     * newScrollChanged reads it to decide whether to request the next page.
     */
    private boolean mIsEnd = false;  //列表是否滚动到底部

    /**
     * Remembers that the user chose select-all, so that loadGridView can select the rows of a
     * newly loaded page too. onCancelClick clears it, and setSelectTvText keeps it in step with
     * the presenter.
     */
    public boolean mIsClickSelectAll = false;
    /**
     * Title max width saved on entering edit mode; null means nothing is saved. setSelectTitle
     * restores it and clears it on the next browse-mode title update.
     */
    private Integer mTitleMaxWidth;
    private PullRefreshExpandableList pictureListView;
    /**
     * Receives the move-destination result in onActivityResult instead of the presenter while the
     * picture list is visible.
     */
    private PictureListDelegate.BottomBarFileMoveListener bottomBarFileMoveListener;
    /**
     * Created on first use in showProgressDialog and reused afterwards.
     */
    private MCloudProgressDialog progressDialog;

    private MomentScrollBar scrollBar;
    private BroadcastReceiver personalCloudReceiver;
    /**
     * Exists only when the layout contains the month scroll bar, so every use of it is
     * null-checked.
     */
    private FileManagerScrollHelper scrollHelper;
    /**
     * True between onResume and onPause.
     */
    public boolean mIsOnResume;

    /**
     * 为当前Listview添加监听事件
     */
    private void attachListener() {
        // Needs every view found by setupViews, which is why bindUI calls it afterwards. The
        // activity itself handles row and thumbnail clicks, refresh, both scroll callback styles
        // and bottom-bar clicks.
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnItemLongClickListener(this);
        mPullRefreshListView.setOnThumbnailItemClickListener(this);
        mPullRefreshListView.setOnThumbnailItemLongClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setNewScrollerListener(this);
        mPullRefreshListView.setOnOriginScrollListener(this);
        mBottomBar.setOnItemClickListener(this);
        // The retry button on the error layout refreshes only when a network is available;
        // otherwise it shows a network error toast and leaves the error view in place.
        mCommonMultiStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkNetworkV2(AbsFileManagerBaseActivity.this.getApplicationContext())) {
                    AbsFileManagerBaseActivity.this.onRefresh();
                }
                else {
                    ToastUtil.showDefaultToast(mContext, R.string.cloud_home_page_net_error);
                }
            }
        });
    }


    /**
     * 底部栏更多按钮点击事件
     */
    private void bottomBarClickMore(FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel) {
        // Builds the parameters for the bottom bar's overflow sheet: the current selection, the
        // cloud page type, open type 0 and a listener that turns each chosen sheet entry into a
        // presenter action. The presenter's bottom-bar helper then handles the MORE item with
        // them.
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(FileManager.getSelected(cloudFilePageModel))
                .withPageType(BottomBarParameter.PageType.cloud)
                .withMoreOpenType(0)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancelling recalculates the bottom bar, so it again matches the current
                        // selection after the sheet closes.
                        dialog.dismiss();
                        setBottomShow();
                    }

                    @Override
                    public void onClick(Dialog dialog, int which, BottomGridSheetDialog.Bean data) {
                        // Entry types not listed here are ignored, and this listener does not
                        // dismiss the sheet after an entry is chosen.
                        switch (data.type) {
                            case DOWNLOAD:
                                // Download needs read-storage permission; without it an
                                // explanation dialog is shown instead, and its confirm button
                                // requests both read and write storage.
                                if (PermissionHelper.checkPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                                    getPresent().clickDownload();
                                } else {
                                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                                }
                                break;
                            case MOVE:
                                getPresent().clickMove();
                                break;
                            case DELETE:
                                getPresent().clickDelete();
                                break;
                            case REPORT:
                                getPresent().clickReport();
                                break;
                            case SHARE:
                                getPresent().clickShare();
                                break;
                            case RENAME:
                                getPresent().clickRename();
                                break;
                            case DETAIL_INFO:
                                getPresent().clickInfo();
                                break;
                            case SHARE_COPY:
                                getPresent().clickShareCopy();
                                break;
                            case CANCEL_SHARE:
                                getPresent().clickCancelShare();
                                break;
                            case DELETE_SHARE:
                                getPresent().clickDeleteShare();
                                break;
                            case GROUP:
                                getPresent().queryIsJoinGroup();
                                break;
                            case SAFE_BOX_MOVE_IN:
                                getPresent().clickMoveSafeBox();
                                break;
                            case PDF_TOOL:
                                getPresent().clickPdfTool();
                                break;
                            case TURN_TO_PDF:
                                getPresent().clickTurnToPdf();
                                break;
                            case COLLECT:
                                getPresent().clickAddCollect();
                                break;
                            case UNCOLLECT:
                                getPresent().clickCancelCollect();
                                break;
                        }
                    }
                })
                .build();
        getPresent().getBottomBarHelper().clickItem(ItemType.MORE, parameter);
    }


    /**
     * Throws on the first null view. A null or empty varargs array passes without error, so
     * callers must name each view they depend on.
     */
    public static void checkViewNull(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view == null) {
                    throw new NullPointerException("view cannot be null!");
                }
            }
        }
    }

    /**
     * 控制首页右下角加号按钮的类容
     */
    private void enableMenu(View view) {
        // Looks up the floating add menu, shows it, and puts it in a mode where tapping the add
        // button only calls onMenuClick; that hook is empty here and is meant for subclasses.
        mCemicircleMenuWidget = ViewHelper.findView(view, R.id.cemicircleMenu);
        setMenuVisibility(true);
        mCemicircleMenuWidget.setOnlyClickToSkipMode(new CemicircleMenuWidget.OnAddButtomClickToOnlySkipListener() {
            @Override
            public void onAddButtomClick() {
                onMenuClick();
            }
        });
    }

    /**
     * Creates the picture-list delegate once, and only for subclasses that enable the picture
     * list; everywhere else a null delegate means "not showing pictures".
     */
    private void enablePictureListDelegate() {
        if ((enablePictureList()) && mPictureListDelegate == null) {
            mPictureListDelegate = new PictureListDelegate(this);
        }
    }

    /**
     * Reuses an existing search delegate, shows the search bar and routes taps to onSearchClick.
     * Util.isFastClick drops rapid repeated taps.
     */
    private void enableSearchDelegate() {
        //初始化搜索Delegate
        if (mSearchBarDelegate == null) {
            mSearchBarDelegate = new SearchBarDelegate(this);
        }
        mSearchBarDelegate.setSearchContainerVisible(true);
        mSearchBarDelegate.setSearchViewVisible(true);
        mSearchBarDelegate.setSearchViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick()){
                    return;
                }
                onSearchClick();
            }
        });
    }


    private void initOthers() {
        // Builds the list adapter with the current user number and the presenter's newline and
        // view-mode settings. It is not attached to the list here; setAdapter or
        // setContainerAdapter does that later.
        mListAdapter = new FileManagerListAdapter(this, UserData.getInstance(mContext).getUserNumber(),
                getPresent().isNewline(), getPresent().getViewMode());
        mListAdapter.setOtherObject(new FileManagerListAdapter.FileManagerListAdapterCallback() {
            @Override
            public void onChoiceOperation(CloudFileInfoModel cloudFileInfoModel) {
                // The choice button on a row is ignored while a pull-to-refresh is running, and
                // the keyboard is hidden before the presenter is told which file was chosen.
                if (mPullRefreshListView.isRefreshing()) {
                    return;
                }
                KeyboardHelper.hideKeyboard(getActivity());
                getPresent().onItemChoiceOperation(cloudFileInfoModel);
            }
        });

        // 初始化FileDialog
        mFileDialog = new FileDialog(this);
    }

    /**
     * Handles at most one pending share jump per call, checking three persisted flags in a fixed
     * priority: the general share flag, then the save flag, then the copy flag. Each flag is
     * cleared before its JSON is parsed, so a bad or missing payload is dropped rather than
     * retried on the next resume.
     */
    private void jumpSharePage() {
        LogUtil.i(TAG, TAG + "ConfigUtil.getIsCheckShowDialog(this)=" + ConfigUtil.getIsCheckShowDialog(this));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_SAVE_SHAPE_SHOW_DIALOG) = " + ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog"));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_COPY_SHAPE_SHOW_DIALOG) = " + ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog"));

        // Parsing errors are caught and logged; with no parsed info nothing is opened, and the
        // flag stays cleared.
        if (ConfigUtil.getIsCheckShowDialog(this)) {
            //跳转到外链分享默认页面
            ConfigUtil.setIsCheckShowDialog(this, false);
            ShareJumpInfo shareJumpInfo = null;
            String json = null;
            try {
                json = ConfigUtil.getShareJumpJsonString(this);
                // 外链数据含提取码，不写入日志
                LogUtil.i(TAG, "outlinks loaded");

                GsonParser parser = new GsonParser();
                shareJumpInfo = parser.parseJson(json, ShareJumpInfo.class);
            } catch (Exception e) {
                Logger.e(TAG, "parse(), exception = " + e);
            }

            if (shareJumpInfo != null) {
                // The link id is taken out of the full link, then the password, account, category
                // and name from the same payload open the link details page.
                String linkId = ClipBoardShareLinkCheckUtils.getLinkId(shareJumpInfo.getLink());
                LogUtil.i(TAG, "start OutLinkInfoActivity");
                OutLinkInfoActivity.start(this, linkId, shareJumpInfo.getPwd(), shareJumpInfo.getAccount(), shareJumpInfo.getCategory(), shareJumpInfo.getName());
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog")) {
            String saveJson = ConfigUtil.getShareJumpJsonData(this, "save_success_json");
            LogUtil.i(TAG, "saveJson = " + saveJson);

            SaveJumpInfo saveJumpInfo = null;
            // The save flag is cleared before the payload is checked, so an empty payload also
            // ends the pending jump.
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_save_shape_show_dialog");
            if (!TextUtils.isEmpty(saveJson)) {
                try {
                    GsonParser parser = new GsonParser();
                    saveJumpInfo = parser.parseJson(saveJson, SaveJumpInfo.class);
                } catch (Exception e) {
                    LogUtil.i(TAG, "parse(), exception = " + e);
                }
                if (saveJumpInfo != null) {
                    String account = null;
                    String category = null;
                    String fileID = null;
                    account = saveJumpInfo.getAccount();   //网盘中账号
                    category = saveJumpInfo.getCategory();
                    fileID = saveJumpInfo.getFileID();
                    LogUtil.i(TAG, "account = " + account + " category = " + category);
                    // A non-empty account that differs from the logged-in phone number only shows
                    // an account tip. An empty or matching account opens the saved folder, using
                    // fileID as both its parent id and its file id.
                    if (!TextUtils.isEmpty(account) && !TextUtils.equals(account, ConfigUtil.getPhoneNumber(this))) {
                        showAccountTip();
                    } else {
                        CloudFileInfoModel model = new CloudFileInfoModel();
                        model.setParentCatalogID(fileID);
                        model.setFileID(fileID);
                        model.setName("来自链接分享");
                        goAppCategory(model);
                    }
                }
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog")) {
            //从复制链接去 跳转到外链分享默认页面
            String copyJson = ConfigUtil.getShareJumpJsonData(this, "copy_success_json");
            LogUtil.i(TAG, "copyJson = " + copyJson);
            CopyJumpInfo copyJumpInfo = null;
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_copy_shape_show_dialog");
            if (!TextUtils.isEmpty(copyJson)) {
                try {
                    GsonParser parser = new GsonParser();
                    copyJumpInfo = parser.parseJson(copyJson, CopyJumpInfo.class);
                } catch (Exception e) {
                    LogUtil.i(TAG, "parse(), exception = " + e);
                }
                if (copyJumpInfo != null) {
                    String account = null;
                    String category = null;
                    String linkId = null;
                    String name = null;
                    String other = null;
                    account = copyJumpInfo.getAccount();   //网盘中账号
                    category = copyJumpInfo.getCategory();
                    linkId = copyJumpInfo.getLinkId();
                    name = copyJumpInfo.getName();
                    other = copyJumpInfo.getOther();
                    LogUtil.i(TAG, "account = " + account + " category = " + category + " linkId =" + linkId + " name = " + name + " other =" + other);
                    // An "other" value of exactly "copy" shows the share-link dialog. Any other
                    // value, including null, opens the link details page with category "root" and
                    // no password.
                    if ("copy".equals(other)) {//弹出弹框
                        ShareLinkDailog shareLinkDailog = new ShareLinkDailog(this, linkId, category, account, true, name);
                        shareLinkDailog.show();
                    } else {//跳转到外链分享默认页面
                        OutLinkInfoActivity.start(this, linkId, null, account, "root", name, true);
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        // Receives the local broadcasts registered by addAction. Intents with no action are
        // dropped before any handling. After the switch every action is also passed to
        // onSubReceive, except the group-path action when the picture list is visible, which
        // returns first.
        this.mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                switch (intent.getAction()) {
                    case "action_close_loading":
                        // Posts the status change to the UI thread, so the status layout is
                        // updated there whatever thread delivered the broadcast.
                        AbsFileManagerBaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showContentView();
                            }
                        });
                        break;
                    case "action_selected_group_path_succeed":
                        // While the picture list is showing, this return skips both the presenter
                        // call and onSubReceive for the group selection result.
                        if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
                            return;
                        }
                        //在选择群相册后会回调此广播
                        String path = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId = intent.getStringExtra("key_selected_group_id");
                        getPresent().handleSelectGroupPathSuccess(path, groupId);
                        break;
                    case "action_cacel_reset_state":
                        getPresent().modifyClick(false);
                        break;
                    case "status_highlight_time_out":
                        // The timeout extra names the highlighted file; its highlight is cleared
                        // in the adapter and the presenter forgets the highlighted id, so it is
                        // not highlighted again.
                        String data = intent.getStringExtra("status_highlight_time_out_data");
                        getListAdapter().clearHighlight(data);
                        getPresent().mHighlightFileID = null;
                        break;
                    case ACTION_FILE_ENTER:
                        String fileData = intent.getStringExtra(ACTION_FILE_ENTER_DATA);
                        String invoker = intent.getStringExtra(ACTION_FILE_INVOKER);
                        LogUtil.d(TAG, "ACTION_FILE_ENTER: " + fileData + "  " + invoker);
                        if (getPresent().checkInvoker(invoker)){
                            getPresent().refreshOnIgnore(fileData);
                        }
                        break;
                    case "action_personal_cloud_refresh":
                        getPresent().onRefresh();
                        break;
                    case "action_reset_state":
                        // peek may give null when the stack is empty, and only a
                        // HomeFileManagerActivity on top makes the presenter go back.
                        Activity top = ActivityStack.mActivityStack.peek();
                        if (top != null && top instanceof HomeFileManagerActivity) {
                            getPresent().viewBack();
                        }
                        break;
                    case "action_reset_personal_list_state":
                        getPresent().modifyClick(false);
                        break;
                }

                AbsFileManagerBaseActivity.this.onSubReceive(context, intent);
            }
        };
        // Registered with the local broadcast manager through addAction, so subclasses can extend
        // the filter; onDestroy unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mBroadcastReceiver, this.addAction());

    }

    /**
     * Subclass hook, called after the base handling for each broadcast that reaches the end of
     * onReceive.
     */
    protected void onSubReceive(Context context, Intent intent) {

    }

    /**
     * Creates the shared filter on first use and adds the eight actions the base receiver handles.
     * Subclasses overriding it should call super so that these stay registered.
     */
    protected IntentFilter addAction() {
        if (this.mIntentFilter == null) {
            this.mIntentFilter = new IntentFilter();
        }

        this.mIntentFilter.addAction("action_cacel_reset_state");
        this.mIntentFilter.addAction("action_selected_group_path_succeed");
        this.mIntentFilter.addAction("action_close_loading");
        this.mIntentFilter.addAction("status_highlight_time_out");
        this.mIntentFilter.addAction("action_personal_cloud_refresh");
        this.mIntentFilter.addAction("action_reset_state");
        this.mIntentFilter.addAction(ACTION_FILE_ENTER);
        this.mIntentFilter.addAction("action_reset_personal_list_state");

        return this.mIntentFilter;
    }

    /**
     * Whether this screen also hosts the picture list; read only while the views are set up.
     */
    protected abstract boolean enablePictureList();

    public abstract boolean hasMenu();

    public abstract boolean enableSearch();


    /**
     * 初始化view
     */
    private void setupViews(View view) {
        // The root view is checked first, then the four views every subclass layout must contain.
        // The picture list and the scroll bar are optional and are left unchecked.
        checkViewNull(view);
        // Set to the runtime subclass name, so each concrete screen has its own invoker value.
        mInvoker = getClass().getSimpleName();
        mPullRefreshListView = ViewHelper.findView(view, R.id.lv_container);
        pictureListView = ViewHelper.findView(view, R.id.list_view);
        mBottomBarLinearLayout = ViewHelper.findView(view, R.id.ll_bottom);
        mBottomBar = ViewHelper.findView(view, R.id.bottom_bar);
        mCommonMultiStatusLayout = ViewHelper.findView(view, R.id.layout_multi_status);
        scrollBar = ViewHelper.findView(view, R.id.msb_bar);
        checkViewNull(mPullRefreshListView,
                mBottomBarLinearLayout,
                mBottomBar,
                mCommonMultiStatusLayout);

        // 默认隐藏脚布局
        mPullRefreshListView.setFootLineVisible(false);
        // Pull-to-refresh starts disabled; the presenter can turn it on through
        // setRefreshListViewRefreshable.
        mPullRefreshListView.setIsRefreshable(false);
        // listview背景色
        mPullRefreshListView.setRefreshHeadViewBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
        // The title bar is always set up, while search and the add menu depend on the subclass
        // switches.
        enableTitleDelegate();
        if (enableSearch()) {
            enableSearchDelegate();
        }
        if (hasMenu()) {
            enableMenu(view);
        }
        enablePictureListDelegate();
        // The scroll bar cannot expand here. The header flag is known only for
        // HomeFileManagerActivity, and other screens pass false. Dragging the bar hands its
        // fraction and position to the scroll helper, which moves the list.
        if (scrollBar != null) {
            scrollBar.setCanExpand(false);
            boolean hasHeader = false;
            if (this instanceof HomeFileManagerActivity){
                hasHeader = ((HomeFileManagerActivity) this).getController().isAddHeader();
            }
            scrollHelper = new FileManagerScrollHelper(this,getPresent().getViewMode(), hasHeader, 0);
            scrollBar.setOnScrollListener((fraction, position) -> scrollHelper.handleScrollBarScroll(mPullRefreshListView, scrollBar, fraction, position));
        }
    }

    @Override
    public void bindUI(View rootView) {
        // The order matters: listeners and the adapter callback use views found in setupViews, and
        // the receiver may call presenter methods that expect the adapter and dialogs to exist.
        super.bindUI(rootView);
        setupViews(rootView);
        attachListener();
        initOthers();
        registerReceiver();
    }

    /**
     * Casts the adapter created in initOthers; it would throw ClassCastException if mListAdapter
     * were replaced by another adapter type.
     */
    public FileManagerListAdapter getListAdapter() {
        return (FileManagerListAdapter) mListAdapter;
    }

    public ListView getRefreshListView() {
        return this.mPullRefreshListView;
    }

    /**
     * 适配器的状态
     */
    public void changePictureTitleMode(int viewState) {
        if (viewState == 0) {
            if (mTitleDelegate != null) {
                mTitleDelegate.turnToEditMode(false);
                setMenuVisibility(true);
            }

            mViewState = 1;
        } else {
            setPictureListSelectTvText(viewState);
            if (mTitleDelegate != null) {
                mTitleDelegate.turnToEditMode(true);
                setMenuVisibility(false);
            }
            mViewState = 2;
        }
        searchboxHide();
    }


    public CommonMultiStatusLayout getCommonMultiStatusLayout() {
        return mCommonMultiStatusLayout;
    }

    /**
     * Leaves the current level through viewBack before the presenter switches to the album view.
     */
    protected void clickToAlbum() {
        getPresent().viewBack();
        getPresent().clickToAlbum();
    }

    @Override
    public void finish() {
        // Clears every pending callback on the handler, including the delayed share jump posted in
        // onResume. It also detaches the handler from the transfer manager before the activity
        // finishes, so no later message reaches a finishing screen.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            TransferTaskManager.getInstance(this).removeHandler(handler);
        }
        super.finish();
    }

    /**
     * ActivityResult返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. Request 770 opens the returned file's download path
        // with an external tool. Requests 1001 and 1002 with result code 2 copy or move the
        // selection into the chosen folder. Request 258 refreshes after sharing, whatever the
        // result code, provided data is present.
        if (resultCode == -1 && requestCode == 770 && data != null) {
            CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("cloudFileInfoModel");
            FileManager.openWithTools(this, cloudFileInfoModel.getDownloadPath(true), cloudFileInfoModel);
        } else if (resultCode == 2 && requestCode == 1001 && data != null) {
            // The copy progress dialog is shown before the copy starts, so it is visible while the
            // presenter works.
            mFileDialog.showCopyFileDialog();
            CloudFileInfoModel resultBean = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            getPresent().copyFiles(resultBean);
        } else if (resultCode == 2 && requestCode == 1002 && data != null) {
            // While the picture list is visible the move result goes to its registered listener,
            // and nothing happens if no listener is set; otherwise the presenter moves the
            // selection.
            if (mPictureListDelegate!=null && mPictureListDelegate.isVisibility()){
                if (bottomBarFileMoveListener != null){
                    bottomBarFileMoveListener.onSetFileMovePath(requestCode,resultCode,data);
                }
            } else {
                CloudFileInfoModel resultBean = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                getPresent().moveFiles(resultBean);
            }
        } else if (requestCode == 258) {
            if (data != null) {
                getPresent().refreshAfterShareToHeAlbum((List<CloudFileInfoModel>) data.getSerializableExtra("result_list"));
            }
        }
    }

    /**
     * 右上角菜单按钮
     */
    protected void onMenuClick(){

    }

    protected void onSearchClick(){

    }

    /**
     * 标题栏返回按键
     */
    protected void onBackClick() {
        // Also used for the hardware back key through dispatchKeyEvent, so both back paths ask the
        // presenter to go up a level.
        getPresent().viewBack();
    }

    /**
     * 标题栏排序按键
     */
    protected void onSortClick() {
    }

    /**
     * 标题栏取消处理
     */
    protected void onCancelClick() {
        // Clears the remembered select-all before the presenter changes the selection state, so
        // the next page load does not select everything again.
        mIsClickSelectAll = false;
        getPresent().modifyClick(true);
    }

    /**
     * 标题栏选择处理
     */
    protected void onSelectClick() {

    }

    protected void emptyContentCallback(){

    }


    /**
     * 设置标题栏监听
     */
    protected void enableTitleDelegate() {
        // Reuses an existing title delegate. The intent extra decides whether the upload button is
        // shown and defaults to true when it is absent. Back and sort go to their hooks; cancel
        // and select-all go to the picture-list delegate while it is visible, and to this class's
        // hooks otherwise.
        if (mTitleDelegate == null) {
            mTitleDelegate = new TitleDelegate(this);
        }
        boolean isShowUploadBtn = getIntent().getBooleanExtra("intent_is_show_upload_menu", true);
        mTitleDelegate.isShowUploadBtn = isShowUploadBtn;


        mTitleDelegate.setTitleContainerVisible(true);
        mTitleDelegate.settCloseFlyViewVisible(false);
        mTitleDelegate.setPlayBtnImageResource(R.drawable.bigpic_navbar_album_icon);

        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mTitleDelegate.setSortFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClick();
            }
        });
        mTitleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
                    mPictureListDelegate.onLeft1stOperationButtonClick();
                } else {
                    onCancelClick();
                }
            }
        });
        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
                    mPictureListDelegate.onSelectClick();
                } else {
                    onSelectClick();
                }
            }
        });

    }

    /**
     * The flag is a list scroll state from onOriginScrollListener. 0, the idle state, brings a
     * hidden add menu back with animation, and any other state hides a visible one. Both act only
     * in browse mode, so in edit mode the menu is left as it is.
     */
    protected void handleAddViewShow(int flag) {
        if (flag == 0) {
            if (1 == mViewState) {
                if (mCemicircleMenuWidget != null && View.GONE == mCemicircleMenuWidget.getVisibility()) {
                    mCemicircleMenuWidget.setVisibilityWithAnimation(true);
                }
            }
        } else {
            if (1 == mViewState) {
                if (mCemicircleMenuWidget != null && View.VISIBLE == mCemicircleMenuWidget.getVisibility()) {
                    mCemicircleMenuWidget.setVisibilityWithAnimation(false);
                }
            }
        }
    }

    /**
     * Changes visibility at once, without the animation that handleAddViewShow uses, and does
     * nothing on screens without a menu.
     */
    protected void setMenuVisibility(boolean visibility) {
        if (mCemicircleMenuWidget != null) {
            mCemicircleMenuWidget.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Notified through checkDirLevel when the current folder level changes; set with
     * setDirLevelChangeListener.
     */
    public interface DirectoryLevelChangeListener {
        void onDirLevelChange();
    }


    // ------------------------PullRefreshListView.onItemClick------------------------
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the status layout shows loading, so no navigation starts on top
        // of a load.
        if (mCommonMultiStatusLayout != null
                && mCommonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return;
        }
        KeyboardHelper.hideKeyboard(this);
        LogUtil.d(TAG, "Start onItemClick...");
        // Turns the list position into the presenter's position by removing the header rows and
        // adding one. For example, with 2 headers a raw position of 3 becomes 3 - 2 + 1 = 2.
        position = position - mPullRefreshListView.getHeaderViewsCount() + 1;
        getPresent().onItemClick(position);
    }

    /**
     * Restores a saved scroll offset, and does nothing when none is given. For position 0 the list
     * is hidden and restored in a post after layout, then shown again, so it is never drawn at a
     * stale offset; any other position restores immediately.
     */
    public void setParentListViewPosition(int position, ScrollPosition scrollPosition) {
        if (scrollPosition == null) return;
        if (position == 0) {
            mPullRefreshListView.setVisibility(View.INVISIBLE);
            mPullRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(),
                            scrollPosition.getTopDistance());
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mPullRefreshListView.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(),
                    scrollPosition.getTopDistance());
        }
    }

    /**
     * Runs only in edit mode. With nothing selected the bar is hidden. Otherwise the items that
     * apply to the selection replace the bar's content, and the bar is shown only if at least one
     * item remains.
     */
    public void setBottomShow() {
        if (mViewState != 2) {
            return;
        }
        int selectedCount = getPresent().getSelectedCount();
        if (selectedCount == 0) {
            showBottomBar(false);
            return;
        }
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        List<BottomBarItem> bottomBars = BottomBarItemPre.getShowItems(FileManager.getSelected(cloudFilePageModel),0);

        mBottomBar.update(BottomBarItemPre.getShowItems(FileManager.getSelected(cloudFilePageModel),0));

        boolean show = bottomBars.size() > 0;
        showBottomBar(show);
    }

    /**
     * ======================PullRefreshListView.onRefresh======================
     */
    @Override
    public void onRefresh() {
        // Marks a request as running, so the title's sort icon changes, then hands the refresh to
        // the presenter; the success, fail, no-more and load-fail callbacks clear the flag again.
        isRequestList = true;
        if (mTitleDelegate != null) {
            mTitleDelegate.refreshSortImageResource(isRequestList);
        }
        getPresent().onRefresh(); // 更新
    }


    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Data loading starts only after the base class has processed the bundle.
        getPresent().loadData();
    }

    /**
     * With an empty adapter the page data is copied in, the adapter is attached and the title
     * becomes the folder name. Otherwise select-all is applied again in edit mode before the rows
     * and bars are refreshed. In both cases the load footer is finished and the background state
     * is chosen.
     */
    public void loadGridView(boolean netError, boolean isServerError, boolean isLandingFailed) {
        CloudFileInfoModel cloudFileInfoModel = getPresent().getCloudFileInfoModel();
        if (getAdapterCount() < 1) {
            setContainerAdapter();
            if (cloudFileInfoModel != null) {
                setTitleName(cloudFileInfoModel.getName());
            }
        } else {
            if (mViewState == 2 && mIsClickSelectAll) {
                getPresent().selectAll();
            }
            notifyAdapter();
        }
        handleLoadingMoreUI(isServerError);
        showBackGround(netError, isServerError, isLandingFailed);
    }

    public void showBottomBar(boolean show) {
        // Skips the change when the bar is already in the requested state; hiding uses GONE, so
        // the list takes the freed space.
        boolean showing = mBottomBarLinearLayout.getVisibility() == View.VISIBLE;
        if (show == showing) {
            return;
        }
        mBottomBarLinearLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(int position, BottomBarItem bottomBarItem) {
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        if (FileManager.getSelected(cloudFilePageModel) != null) {
            int seleletedSize = FileManager.getSelected(cloudFilePageModel).size();
            if (seleletedSize == 0) {
                ToastUtil.showDefaultToast(getApplicationContext(), R.string.activity_hint_down_selected);
                return;
            }
        }

        switch (bottomBarItem.type) {
            case DELETE:
                getPresent().clickDelete();
                break;
            case DOWNLOAD:
                if (PermissionHelper.checkPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
                    getPresent().clickDownload();
                } else {
                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            case MOVE:
                getPresent().clickMove();
                break;
            case SHARE:
                getPresent().clickShare();
                break;
            case RENAME:
                getPresent().clickRename();
                break;
            case DELETE_SHARE:
                getPresent().clickDeleteShare();
                break;
            case SHARE_COPY:
                getPresent().clickShareCopy();
                break;
            case DETAIL_INFO:
                getPresent().clickInfo();
                break;
            case CANCEL_SHARE:
                getPresent().clickCancelShare();
                break;
            case REPORT:
                getPresent().clickReport();
                break;
            case GROUP:
                getPresent().queryIsJoinGroup();
                break;
            case SAFE_BOX_MOVE_IN:
                getPresent().clickMoveSafeBox();
                break;
            case MORE:
                bottomBarClickMore(cloudFilePageModel);
                break;
            case EXIT_SHARE:
                getPresent().clickExitShare();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed and routed to onBackClick; its up event and
        // all other keys go to the default dispatch.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                onBackClick();
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalConfig.getInstance().isLogined(getApplicationContext())){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpSharePage();
                }
            }, 1000);
        }

        mIsOnResume = true;
        notifyAdapter();
        KeyboardHelper.hideInputWindow(this);
        getPresent().setRefreshListViewFromTopIfNeed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnResume = false;
    }

    /**
     * Pushes the current screen mode into the adapter, which decides from it how rows are drawn;
     * nothing happens before the adapter exists.
     */
    public void setShowState() {
        if (mListAdapter != null) {
            mListAdapter.setShowState(mViewState);
        }
    }

    /**
     * Syncs mIsClickSelectAll with the presenter's all-selected state and sets the toggle label to
     * the opposite action: the deselect text when everything is selected, the select-all text
     * otherwise.
     */
    protected void setSelectTvText() {
        if (mTitleDelegate != null) {
            if (getPresent().isSelectAll()) {
                mIsClickSelectAll = true;
                mTitleDelegate.setAllSelectedTvText("全不选");
            } else {
                mIsClickSelectAll = false;
                mTitleDelegate.setAllSelectedTvText("全选");
            }
        }
    }

    /**
     * Acts only when search is enabled and its delegate exists. In browse mode the search field is
     * shown only when there is content: albums or month data for the picture list, otherwise a
     * non-empty adapter. The container stays visible. In edit mode both are hidden.
     */
    public void searchboxHide() {
        if (mSearchBarDelegate != null && enableSearch()) {
            if (mViewState == 1){
                if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
                    mSearchBarDelegate.setSearchViewVisible(mPictureListDelegate.getAlbumInfos().size() > 0 || mPictureListDelegate.getmMonthData().size() > 0);
                } else {
                    mSearchBarDelegate.setSearchViewVisible(mListAdapter.getBaseLists() != null && mListAdapter.getCount() > 0);
                }
                mSearchBarDelegate.setSearchContainerVisible(true);
            }else {
                mSearchBarDelegate.setSearchViewVisible(false);
                mSearchBarDelegate.setSearchContainerVisible(false);
            }
        }
    }

    /**
     * Null-guarded pass-throughs to the list view; each does nothing until setupViews has found
     * it.
     */
    public void hideRefreshListViewFootView() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.hideFootView();
        }
    }

    public void hideRefreshHeaderLoadView() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.hideRefreshHeaderLoadViewNoAnim();
        }
    }

    public void setRefreshListViewLoadable(boolean loadStatue) {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setIsLoadable(loadStatue);
        }
    }

    public void setRefreshListViewRefreshable(boolean refreshStatue) {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setIsRefreshable(refreshStatue);
        }
    }

    public void setRefreshListViewFinish() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.finish();
        }
    }

    /**
     * Success and failure both clear the request flag and restore the sort icon before the list
     * shows the matching header result.
     */
    public void setRefreshListViewRefreshSuccess() {
        isRequestList = false;
        if (mTitleDelegate != null) {
            mTitleDelegate.refreshSortImageResource(isRequestList);
        }

        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshSuccess();
        }
    }

    public void setRefreshListViewRefreshFail() {
        isRequestList = false;
        if (mTitleDelegate != null) {
            mTitleDelegate.refreshSortImageResource(isRequestList);
        }

        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshFail();
        }
    }

    public void setRefreshListViewEditMode() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setEditMode();
        }
    }

    public void setRefreshListViewExitEditMode() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.exitEditMode();
        }
    }

    /**
     * 设置ListView的可见性
     */
    public void setRefreshListViewVisibility(int visibility) {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setVisibility(visibility);
        }
    }

    public void scrollListToTop() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setSelection(0);
        }
    }

    /**
     * 滚动到高亮文件所在位置
     */
    public void scrollToHighlightPosition(String fileID) {
        // Scans the adapter rows for the first one with the given id and scrolls it to the top; an
        // empty id or no match leaves the scroll position unchanged.
        if (TextUtils.isEmpty(fileID)) {
            return;
        }
        List<CloudFileInfoModel> baseLists = mListAdapter.getBaseLists();
        for (int i = 0; i < baseLists.size(); i++) {
            if (fileID.equals(baseLists.get(i).getFileID())) {
                mPullRefreshListView.setSelectionFromTop(i, 0);
                return;
            }
        }
    }

    /**
     * Replaces the adapter's rows and then rebuilds the scroll bar, so its range matches the new
     * row count.
     */
    public void setAdapterData(List<CloudFileInfoModel> files) {
        if (mListAdapter != null) {
            mListAdapter.setBaseLists(files);
        }
        notifyScrollBarChanged();

    }


    /**
     * 初始化appList
     */
    public void setContainerAdapter() {
        // Copies the page model's list into the adapter only while the adapter is empty, but
        // attaches the adapter to the list view every time.
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        if (mListAdapter != null && mListAdapter.getCount() < 1) {
            setAdapterData(cloudFilePageModel.getList());
        }
        setAdapter();
    }


    /**
     * Refreshes title, bottom bar and rows in that order. It relies on the presenter returning a
     * non-null current folder, whose name is read first.
     */
    public void notifyAdapter() {
        setSelectTitle(getPresent().getCloudFileInfoModel().getName());
        setBottomShow();
        notifyDataSetChanged();
    }

    protected void setDirLevelChangeListener(DirectoryLevelChangeListener l) {
        mLevelChangeListener = l;
    }

    /**
     * 当前目录层级改变了，比如进入新目录，或者回退来自到父目录
     */
    public void checkDirLevel() {
        if (mLevelChangeListener != null) {
            mLevelChangeListener.onDirLevelChange();
        }
    }

    /**
     * Shows the given text as the title with the second argument false, and makes sure the title
     * is visible.
     */
    public void setPictureListSelectTitle(String StringId) {
        if (mTitleDelegate != null) {
            mTitleDelegate.setTitle(StringId, false);
            mTitleDelegate.setTitleVisibility(View.VISIBLE);
        }
    }


    /**
     * A value of 1 gives the select-all label, and any other value the deselect label.
     */
    public void setPictureListSelectTvText(int viewState) {
        if (viewState == 1) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setAllSelectedTvText("全选");
            }
        } else {
            if (mTitleDelegate != null) {
                mTitleDelegate.setAllSelectedTvText("全不选");
            }
        }
    }

    /**
     * The picture list, while visible, supplies its own title. In browse mode any saved title
     * width is restored once and the folder name is shown. In edit mode the label is synced, the
     * title is widened to Integer.MAX_VALUE, and it shows the formatted selected count or, with
     * none selected, the choose-file prompt; the add menu is hidden.
     */
    public void setSelectTitle(String title) {
        if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()) {
            setPictureListSelectTitle(mPictureListDelegate.getTitleContent());
        } else {
            if (mViewState == 1) {
                if (mTitleMaxWidth != null) {
                    mTitleDelegate.setTitleTvMaxWidth(mTitleMaxWidth);
                    mTitleMaxWidth = null;
                }
                setTitleName(title);

            } else if (mViewState == 2) {
                // 编辑模式
                int selectedCount = getPresent().getSelectedCount();
                setSelectTvText();
                if (mTitleDelegate != null) {
                    mTitleDelegate.turnToEditMode(true);
                    // Saves the width only when it is not already MAX_VALUE, so repeated edit-mode
                    // updates do not overwrite the saved width with MAX_VALUE.
                    if (mTitleDelegate.getTitleTvMaxWidth() != Integer.MAX_VALUE) {
                        mTitleMaxWidth = mTitleDelegate.getTitleTvMaxWidth();
                        mTitleDelegate.setTitleTvMaxWidth(Integer.MAX_VALUE);
                    }

                    // For example, 3 selected files format the selected-count string with 3, while
                    // 0 falls back to the choose-file title.
                    if (selectedCount > 0) {
                        mTitleDelegate.setTitle(String.format(getString(R.string.common_format_selected_items_count),
                                selectedCount), false);
                    } else {
                        mTitleDelegate.setTitle(getString(R.string.choose_file), true);
                    }
                    mTitleDelegate.setTitleVisibility(View.VISIBLE);
                    setMenuVisibility(false);
                }
            }
        }

    }


    public void setSearchContainerVisible(boolean visible) {
        if (mSearchBarDelegate != null) {
            mSearchBarDelegate.setSearchContainerVisible(visible);
        }
    }

    public void setSelectViewVisible(boolean visible) {
        if (mSearchBarDelegate != null) {
            mSearchBarDelegate.setSelectViewVisible(visible);
        }
    }

    public void setSortVisible() {
        if (mTitleDelegate != null) {
            mTitleDelegate.setSortFlyViewVisible(false);
        }
    }

    /**
     * Passes on to the adapter whether system files are shown as disabled; nothing happens before
     * the adapter exists.
     */
    public void setSetSystemFileDisabled(boolean systemFileDisabled) {
        if (mListAdapter != null) {
            mListAdapter.setSetSystemFileDisabled(systemFileDisabled);
        }
    }


    public void setAdapter() {
        if (mPullRefreshListView != null && mListAdapter != null) {
            mPullRefreshListView.setAdapter(mListAdapter);
        }
    }

    /**
     * An empty or null title is ignored, so the previous title stays on screen.
     */
    public void setTitleName(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (mTitleDelegate != null) {
            mTitleDelegate.setTitle(title, true);
        }
    }

    /**
     * Both update methods act only when the adapter is a FileManagerListAdapter, and a view-mode
     * change also rebuilds the scroll bar for the new layout.
     */
    public void updateNewline(boolean newline) {
        if (mListAdapter instanceof FileManagerListAdapter) {
            ((FileManagerListAdapter) mListAdapter).updateNewline(newline);
        }
    }

    public void updateViewMode(int viewMode) {
        if (mListAdapter instanceof FileManagerListAdapter) {
            ((FileManagerListAdapter) mListAdapter).updateViewMode(viewMode);
            notifyScrollBarChanged();
        }
    }

    /**
     * ======================PullRefreshListView.OnLoadMoreListener 加载更多======================
     */
    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 30 rows with 10 visible gives true; 8 rows with 8 visible gives false.
        if (totalItemCount > visibleItemCount) {
            mIsMoreThanOnePage = true;
        } else {
            mIsMoreThanOnePage = false;
        }

        // For example, first 20, visible 10 and total 30 reach the end, since 20 + 10 = 30, so
        // mIsEnd becomes true unless the presenter is already loading more.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && !getPresent().mIsCloudRefresh) {
            mIsEnd = true;
        } else {
            mIsEnd = false;
        }

        // Keeps the month scroll bar in step with the first visible row.
        if (scrollHelper != null){
            scrollHelper.handleListViewScroll(mPullRefreshListView, firstVisibleItem, scrollBar);
        }
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Idle and fling both count. Loading more starts only at the end, with no load running and
        // no pull-refresh in progress. Setting the presenter's mIsCloudRefresh first keeps later
        // scroll events from starting a second load before this one ends.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            //加载图片 start
            if (mIsEnd && !getPresent().mIsCloudRefresh && !mPullRefreshListView.isRefreshing()) {
                getPresent().mIsCloudRefresh = true;
                isRequestList = true;
                if (mTitleDelegate != null) {
                    mTitleDelegate.refreshSortImageResource(isRequestList);
                }

                getPresent().handleScrollMore();
            }
        }

        // Touch scrolling hides the keyboard.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            KeyboardHelper.hideKeyboard(this);
        }
    }

    @Override
    public void onOriginScrollListener(AbsListView view, int scrollState) {
        handleAddViewShow(scrollState);
        if (scrollHelper != null){
            scrollHelper.handleListViewScrollStateChanged(mPullRefreshListView, scrollBar, scrollState);
        }
    }

    @Override
    public void onTouchEventDown() {
        if (mCemicircleMenuWidget != null) {
            mCemicircleMenuWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Thumbnail positions exclude the header rows, so the header count is added here to match what
     * the shared handler expects. For example, thumbnail 0 with 1 header becomes 1, and the shared
     * handler turns that into 1 - 1 + 1 = 1.
     */
    @Override
    public void onItemClick(View view, int position) {
        onItemClick(null, view, position + mPullRefreshListView.getHeaderViewsCount(), -1);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return onItemLongClick(null, view, position + mPullRefreshListView.getHeaderViewsCount(), -1);
    }

    // -----------------PullRefreshListView.onItemLongClick-------------------
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (mCommonMultiStatusLayout != null
                && mCommonMultiStatusLayout.getStatus() == CommonMultiStatusLayout.Status.LOADING) {
            return true;
        }

        KeyboardHelper.hideKeyboard(this);
        // The converted position is used directly as an index into the adapter's rows; for
        // example, raw 2 with 1 header reads row 2.
        position = position - mPullRefreshListView.getHeaderViewsCount() + 1;
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        if (getListAdapter() != null && getListAdapter().getBaseLists() != null
                && getListAdapter().getBaseLists().size() > 0) {
            CloudFileInfoModel model = getListAdapter().getBaseLists().get(position);
            //系统文件、编辑模式和新建文件夹占位item不响应长按
            if (model.getFixedDir() == 1 || mViewState == 2 || model.isCreateNewFolderItem()) {
                return false;
            }
            getPresent().onItemChoiceOperation(model);
        }
        return true;
    }

    /**
     * The search bar is updated before the adapter redraws, and the scroll bar is rebuilt only on
     * screens that have one.
     */
    public void notifyDataSetChanged() {
        if (mListAdapter != null) {
            searchboxHide();
            mListAdapter.notifyDataSetChanged();
        }
        if (scrollHelper != null){
            notifyScrollBarChanged();
        }
    }

    /**
     * Resets the scroll helper with the view mode, header flag and row count, but only when there
     * are rows. The bar is hidden while the picture list is visible and shown when it can be
     * dragged; otherwise its visibility is left unchanged. The search bar is then updated.
     */
    public void notifyScrollBarChanged(){
        DisplayBasicViewAdapter<CloudFileInfoModel> mListAdapter = this.mListAdapter;
        if (mListAdapter != null && scrollHelper != null){
            if (mListAdapter.getBaseLists() != null && ! mListAdapter.getBaseLists().isEmpty()) {
                boolean hasHeader = false;
                if (this instanceof HomeFileManagerActivity){
                    hasHeader = ((HomeFileManagerActivity) this).getController().isAddHeader();
                }
                scrollHelper.reset(getPresent().getViewMode(), hasHeader, mListAdapter.getCount());
            }
        }
        if (mPictureListDelegate != null && mPictureListDelegate.isVisibility()){
            ViewHelper.setVisibility(scrollBar,View.GONE);
        } else if (scrollBar != null && scrollBar.canDrag()) {
            ViewHelper.setVisibility(scrollBar, View.VISIBLE);
        }
        searchboxHide();
    }

    /**
     * Returns 0 before the adapter exists, which makes loadGridView treat the list as empty.
     */
    public int getAdapterCount() {
        if (mListAdapter != null) {
            return mListAdapter.getCount();
        } else {
            return 0;
        }
    }


    /**
     * 显示加载中布局
     */
    public void showLoadingView() {
        // The loading state is set only when ClickUtils.isFastClick() returns false.
        if (mCommonMultiStatusLayout != null && !ClickUtils.isFastClick()) {
            mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        }
    }

    public void showContentView() {
        if (mCommonMultiStatusLayout != null) {
            mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        }
    }

    /**
     * Skipped while the picture list is visible. Otherwise the layout switches to its refresh
     * state with the no-network image, text and retry button, which attachListener wired to
     * onRefresh.
     */
    public void showErrorView() {
        if (mPictureListDelegate == null || !mPictureListDelegate.isVisibility()) {
            if (mCommonMultiStatusLayout != null) {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                mCommonMultiStatusLayout.setRefreshImageResource(R.drawable.home_page_no_network_background);
                mCommonMultiStatusLayout.setRefreshText("网络未链接，请检查网络噢～");
                mCommonMultiStatusLayout.setRefreshBtnVisible(true);
            }
        }
    }

    /**
     * Assumes the status layout exists, unlike the other status methods.
     */
    public void setEmptyTips(String sendHint) {
        mCommonMultiStatusLayout.setEmptyText(sendHint);
    }

    /**
     * A non-positive imgId keeps the current image and an empty hint keeps the current text; show
     * false returns the layout to its plain content state.
     */
    public void showEmptyView(boolean show, int imgId, String hintStr) {
        if (mCommonMultiStatusLayout != null) {
            if (show) {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                if (imgId > 0) {
                    mCommonMultiStatusLayout.setEmptyImageResource(imgId);
                }
                if (!TextUtils.isEmpty(hintStr)) {
                    setEmptyTips(hintStr);
                }
            } else {
                mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
            }

        }


    }

    /**
     * Looks up the empty image and tip for the content type through FileManager, and does nothing
     * while the picture list is visible.
     */
    public void showEmptyViewByType(boolean show, int contentType) {
        if (mPictureListDelegate == null || !mPictureListDelegate.isVisibility()) {
            showEmptyView(show, FileManager.getEmptyResIDByType(contentType), getResources().getString(FileManager.getEmptyTipIDByType(contentType)));
        }
    }

    public void setBottomBarFileMoveListener(PictureListDelegate.BottomBarFileMoveListener l){
        this.bottomBarFileMoveListener = l;
    }

    /**
     * 新建文件夹完成
     */
    public void onNewCatalogCompleted(boolean success, CloudFileInfoModel cloudFileInfoModel, int errorMsg) {
        if (success) {
            mFileDialog.dismissNewCatalogDialog();
            getPresent().addToHighlightList(cloudFileInfoModel);

        } else { //如果有冲突则隐藏，否则弹出提示重新输入
            if (errorMsg == 318767110) {
                mFileDialog.dismissNewCatalogDialog();
            } else {
                showNewCatalogDialog();
            }
        }
        mFileDialog.setNewCatalogDialogProcessing(false);
    }

    protected void setFolderFullPathTips(InputConfirmDialog dlg){

    }
    /**
     * 新建文件夹
     */
    public void showNewCatalogDialog() {
        mFileDialog.showNewCatalogDialog(new FileDialog.NewCatalogDialogCallback() {
            @Override
            public void init(InputConfirmDialog dlg) {
                setFolderFullPathTips(dlg);
            }

            @Override
            public void submit(String catalogName) {
                getPresent().mkdirNDCatalog(catalogName);
            }
        });

    }

    /**
     * 重命名完成
     */
    public void onRenameCompleted(boolean success, CloudFileInfoModel cloudFileInfoModel) {
        mFileDialog.setRenameDialogProcessing(false);
        if (success) {
            mFileDialog.dismissRenameDialog();
            getPresent().addToHighlightList(cloudFileInfoModel);
        } else {
            if (cloudFileInfoModel != null) {
                showRenameDialog(cloudFileInfoModel);
            }
        }
    }


    /**
     * 重命名
     */
    public void showRenameDialog(CloudFileInfoModel cloudFileInfoModel) {
        mFileDialog.showRenameDialog(cloudFileInfoModel, getPresent().getRenameInfo(), new FileDialog.RenameDialogCallback() {
            @Override
            public void rename(String newName) {
                getPresent().rename(newName);
            }

            @Override
            public void setRenameInfo(CloudFileInfoModel cloudFileInfoModel) {
                getPresent().setRenameInfo(cloudFileInfoModel);
            }
        });


    }

    /**
     * 加载更多完成
     */
    public void handleLoadingMoreUI(boolean isLoadAll) {
        mPullRefreshListView.showLoadFinish();
    }

    /**
     * 展示参数错误和网络错误
     */
    public void showBackGround(boolean netError, boolean isServerError, boolean isLandingFailed) {
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        CloudFileInfoModel cloudFileInfoModel = getPresent().getCloudFileInfoModel();
        if (cloudFileInfoModel != null
                && cloudFilePageModel != null
                && cloudFilePageModel.getList() != null
                && cloudFilePageModel.getList().size() < 2) {
            showBottomBar(false);
            if (FileManager.checkCurRecShare(cloudFileInfoModel)//我的链接分享无数据
                    || cloudFileInfoModel.isGetFileByType() //按类型过滤性的则认为是无数据
                    || cloudFileInfoModel.getRole() == 2
                    ) {
                showNoCloudFile(netError, isServerError);
            } else if (!netError && !isServerError && !isLandingFailed && getPresent().getDataCenter().getDiskNodesCount(cloudFileInfoModel.getFileID()) == -1) {
                showLoadingView();
            } else {
                showNoCloudFile(netError, isServerError);
            }
        } else {
            showContentView();
        }
    }

    /**
     * 没有数据显示界面
     */
    public void showNoCloudFile(boolean netError, boolean isServerError) {
        if (netError) {
            hideRefreshListViewFootView();
        } else {
            hideRefreshListViewFootView();
        }

        if (netError) {
            showErrorView();
        } else {
            CloudFileInfoModel cloudFileInfoModel = getPresent().getCloudFileInfoModel();
            FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
            if (FileManager.checkCurRecShare(cloudFileInfoModel)//链接分享无数据
                    ) {
                return;
            }

            if (isServerError) {//获取数据错误
                showEmptyView(true, R.drawable.home_page_no_network_background,
                        getResources().getString(R.string.activity_filemanager_hint_get_data_error));
                return;
            } else if (cloudFileInfoModel.isGetFileByType()) {//按类型过滤性的则认为是无数据
                String name = cloudFileInfoModel.getName();
                // Builds the name used in the by-type hint: one fixed folder name is shortened,
                // and content types 2 and 4 replace the name with fixed labels whatever it was.
                if (name.equals("我的视频")) {
                    name = "视频";
                }
                int tips = R.string.activity_filemanager_hint_bytype_no_file_simple;
                int contentType = cloudFileInfoModel.getContentType();
                if (2 == contentType) {
                    name = "音频";
                } else if (4 == contentType) {
                    name = "内容";
                }
                String hint = String.format(this.getString(tips), name);

                if (cloudFilePageModel != null) {
                    List<CloudFileInfoModel> mCloudFiles = cloudFilePageModel.getList();
                    // The empty view appears only when the list is empty or holds just the
                    // new-folder placeholder. For one fixed name the type-specific tip from
                    // showEmptyViewByType is kept instead of the formatted hint.
                    if (mCloudFiles != null && (mCloudFiles.size() <= 0
                            || mCloudFiles.size() == 1 && mCloudFiles.get(0).isCreateNewFolderItem())) {
                        LogUtil.i(TAG, "mCloudFiles.size() = " + mCloudFiles.size());
                        showEmptyViewByType(true, cloudFileInfoModel.getContentType());
                        if (!"文档".equals(name)) {
                            setEmptyTips(hint);
                        }
                    }
                }
                return;
            } else {
                if (cloudFileInfoModel.getRole() == 2) {
                    showEmptyView(true, R.drawable.empty_catalog_bg,
                            getResources().getString(R.string.activity_filemanager_hint_publicshare_no_file));
                } else {
                    // Ordinary empty folders use the content type's image with the generic no-file
                    // tip, then call the emptyContentCallback hook for subclasses.
                    showEmptyViewByType(true, cloudFileInfoModel.getContentType());
                    setEmptyTips(getResources().getString(R.string.activity_filemanager_hint_no_file_simple));
                    emptyContentCallback();
                }
            }
        }
    }


    public void showRefreshFootLoading() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.showLoading();
        }
    }

    /**
     * Load-no-more and load-fail both end the running request, so the sort icon is restored before
     * the footer changes.
     */
    public void showRefreshListViewLoadNoMore() {
        isRequestList = false;
        if (mTitleDelegate != null) {
            mTitleDelegate.refreshSortImageResource(isRequestList);
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.showLoadNoMore();
        }
    }

    public void showRefreshListViewLoadFail() {
        isRequestList = false;
        if (mTitleDelegate != null) {
            mTitleDelegate.refreshSortImageResource(isRequestList);
        }

        if (mPullRefreshListView != null) {
            mPullRefreshListView.showLoadFail();
        }
    }

    public void showRefreshListViewLoadFinish() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.showLoadFinish();
        }
    }

    public void showRefreshHeadLoading() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.showHeaderLoading();
        }
    }


    /**
     * Shows the copy-limit tip through FileDialog.Util whatever value of show is passed.
     */
    public void showUserCopLimitTip(boolean show) {
        FileDialog.Util.showUserCopLimitTip(getActivity());
    }




    /**
     * The dialog is created once and cannot be dismissed by an outside touch or by back. It is
     * shown only while the activity is neither finishing nor destroyed and not already showing it,
     * so repeated calls do not stack dialogs.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MCloudProgressDialog(this, "处理中.....");
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCanBack(false);
        if (!isFinishing() && !isDestroyed() && !progressDialog.isShowing()){
            progressDialog.show();
        }

    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // The presenter's share operator is released each time the screen stops, not only on
        // destroy.
        super.onStop();
        getPresent().releaseShareOperator();
    }

    @Override
    protected void onDestroy() {
        // The picture delegate and the presenter are released before the base destroy runs; the
        // local receiver registered in bindUI is unregistered afterwards.
        if (mPictureListDelegate != null) {
            mPictureListDelegate.destroy();
        }

        if (mPresent!=null){
            ((AbsFileManagerBasePresenter) mPresent).release();
        }

        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    }


    /**
     * ***** 动态处理权限 申请管理*****
     */

    /**
     * 存储权限相关
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /**
     * Only denials for this request code get the deny handling, and always with the read-storage
     * permission name, even when the camera was requested.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        super.onPermissionsDenied(requestCode, deniedPermissions);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * 存储权限提示
     */
    public void storagePermissionTips(String permission) {
        // Picks the dialog text and the permissions to request. Read storage asks for both read
        // and write storage, camera asks only for the camera, and any other value gets default
        // text and an empty permission array. Confirming requests them under
        // REQUEST_PERMISSION_STORAGE and closes the dialog; mContext must be an Activity for the
        // cast in the callback.
        String title = "";
        String content = "";
        String[] permissions;
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                content = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "android.permission.CAMERA":
                title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                content = mContext.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                permissions = new String[]{};
                break;
        }

        new PermissionDialog(mContext, title, content,
                alertDialog -> {
                    PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE, permissions);
                    alertDialog.dismiss();
                }, true);
    }

    /*************************  动态处理权限 **********************************/

}
