/*
 * Runs the view side of a group-shared file browser screen. It wires the title bar,
 * pull-to-refresh layout, file list, status views, add panel and bottom operation bar found in the
 * given root view. User actions go to a ViewCallBack owner, which does the loading and the file
 * operations. The display has two states: state 1 is browsing, where a tap opens a folder or file,
 * and state 2 is multi-selection, where a tap toggles an item, refresh is off and the title shows
 * a count and select-all. The adapter's status-change callback fills selectList, which all bar and
 * more-menu actions read. Folder navigation keeps currentCatalog and currentContentList in step
 * with a GroupFileCatalogController, which is handed each parent page and returns it on
 * backLastDirectory.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.StatusViewController;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.groupshare.groupfile.FileCatalogController;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileAdapter;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileCatalogController;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileManagerPageModel;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileShowState;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.search.SearchGroupActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every method touches Android views, so all calls must come from the UI thread.
 */
public class GroupFileBrowserViewController {
    private final String              TAG                  = GroupFileBrowserViewController.class.getSimpleName();

    /**
     * Held as an Activity so it can be finished and start other activities; when fromType is 4 the
     * search bar casts it to GroupFileBrowserActivity, so for that type it must be one.
     */
    private Activity                  context;
    private View                      rootView;
    private TitleDelegate             titleDelegate;
    private StatusViewController      statusViewController;
    private RecyclerView              recyclerView;
    private GroupFileAdapter          groupFileAdapter;

    private GroupFileCatalogController fileCatalogController;
    private SmartRefreshLayout        refreshLayout;
    private BottomBar                 fileOperationBar;
    private AddPanel                  addPanel;

    /**
     * Chooses the title buttons, the bottom-bar item set and the empty-view text; the code
     * branches on values 1 to 4, and 4 also turns on the search bar and close button.
     */
    @GroupFileBrowserActivity.FromType
    private int                       fromType;
    /**
     * The folder being shown; its name becomes the title, and clickInfo uses its full path name to
     * build paths for children.
     */
    private CloudFileInfoModel        currentCatalog;
    /**
     * The list object handed to the adapter; it is mutated in place, except that backLastDirectory
     * replaces it with the saved parent list object.
     */
    private List<CloudFileInfoModel>  currentContentList   = new ArrayList<>();
    /**
     * Replaced by the adapter's list on each status change, so it always mirrors the adapter's
     * last reported selection.
     */
    private List<CloudFileInfoModel>  selectList           = new ArrayList<>();
    private ViewCallBack              viewCallBack;
    /**
     * While true, item taps, long presses and dot taps are ignored.
     */
    private boolean                   isShowLoadingView;           // 是否处于状态视图加载中
    private LinearLayout              llSearchBar;
    /**
     * One-shot flag: set when selection mode is entered with no clicked position, so the next
     * status change that finds zero items selected does not drop straight back to browsing.
     */
    private boolean                   isIgnoreUnselected;

    @DrawableRes
    private int                       defaultEmptyImgResId = R.drawable.ic_empty_file_img;
    @StringRes
    private int                       defaultEmptyTextResId      = R.string.group_share_folder_empty_upload_tips;
    @StringRes
    private int                       defaultNewsEmptyTextResId      = R.string.group_news_empty_folder_tips;
    @StringRes
    private int                       defaultdeleteTextResId      = R.string.group_share_folder_deelte_upload_tips;

    private String groupId;
    private int viewMode;
    /**
     * Cached from the last status change and reused by setTitleDelegateSelectedMode when it
     * redraws the title.
     */
    private int selectedCount;
    /**
     * A selection of exactly this many items also counts as all selected. For example, with 150
     * loaded and 100 selected, the label switches to cancel-all.
     */
    private final int CHECK_ALL_COUNT = 100;

    /**
     * Exists only in list mode; kept as a field so updateViewMode can remove it when switching to
     * grid.
     */
    private DividerItemDecoration dividerItemDecoration;
    private LinearLayout contentFL;
    /**
     * Injected after construction through setBottomBarHelper; the More action returns early
     * without it, and details calls it without checking.
     */
    private BottomBarHelper bottomBarHelper;
    /**
     * Request code passed with the permission request; the activity's permission-result handling
     * must match this value.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Decides delete, move and rename rights and gives the member role. The upload and empty-view
     * add buttons call getRole without a null check, so it must be non-null when those are tapped.
     */
    private final GroupMemberRightsUtil rightsUtil;

    /**
     * Stores the arguments and builds the whole UI at once. fromFileDirectory is the starting
     * folder and is also passed for both catalog arguments of the catalog controller.
     */
    public GroupFileBrowserViewController(Activity context, View rootView, @GroupFileBrowserActivity.FromType int fromType, String groupId, CloudFileInfoModel fromFileDirectory, int viewMode, ViewCallBack viewCallBack, GroupMemberRightsUtil rightsUtil) {
        this.context = context;
        this.rootView = rootView;
        this.fromType = fromType;
        this.currentCatalog = fromFileDirectory;
        this.viewMode = viewMode;
        this.groupId = groupId;
        this.viewCallBack = viewCallBack;
        this.rightsUtil = rightsUtil;
        init();
    }

    /**
     * Attaches the four adapter callbacks. updateViewMode repeats this same wiring for each new
     * adapter, so any change here must be mirrored there.
     */
    private void addListener() {
        groupFileAdapter.setOnItemClickCallback(new GroupFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Drops taps while the loading status view is up, so nothing acts on a list that
                // is being replaced.
                if (isShowLoadingView) {
                    return;
                }
                // In selection state a tap toggles the item. Otherwise the position indexes
                // currentContentList, the same list the adapter shows, and folders and files go to
                // different callbacks.
                if (groupFileAdapter.getFileShowState() == 2) {
                    groupFileAdapter.invertItemSelectStatus(position);
                } else {
                    CloudFileInfoModel resultBase = currentContentList.get(position);
                    if (resultBase.isFolder()) {
                        if (viewCallBack != null) {
                            viewCallBack.openFolder(position, resultBase);
                        }
                    } else {
                        if (viewCallBack != null) {
                            viewCallBack.openFile(resultBase);
                        }
                    }
                }
            }
        });
        groupFileAdapter.setOnItemLongClickCallback(new GroupFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                if (isShowLoadingView) {
                    return;
                }
                // A long press enters selection only from browsing and passes the pressed position
                // to the adapter; during selection it does nothing.
                if (groupFileAdapter.getFileShowState() == 1) {
                    setFileShowState(2, position);
                }
            }
        });
        groupFileAdapter.setOnDotClickListener(new GroupFileAdapter.OnDotClickListener() {
            @Override
            public void onDotClick(int position) {
                if (isShowLoadingView) {
                    return;
                }
                // Unlike a long press, the dot enters selection from either state, each time
                // passing the tapped position.
                setFileShowState(2, position);
            }
        });
        groupFileAdapter.setOnItemStatusChangeListener(new GroupFileAdapter.OnItemStatusChangeListener() {
            @Override
            public void onItemStatusChange() {
                // Runs after each selection change; pulls the adapter's list so selectList,
                // selectedCount and the title count follow it.
                selectList = groupFileAdapter.getSelectList();
                selectedCount = selectList.size();
                setTitleShowSelectedCount(selectedCount);
                LogUtil.i(TAG, "selected count size :" + selectedCount);
                // Chooses the select-all label text. Example: with 5 entries, 5 selected shows
                // cancel-all and 4 selected shows select-all.
                if (selectedCount == currentContentList.size() || selectedCount == CHECK_ALL_COUNT) {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_cancle_all));
                } else {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_all));
                }
                setFileOperationBarStatus();
                // Deselecting the last item returns to browsing unless the flag is set. Example:
                // setFileShowState(2, -1) sets the flag, the adapter reports 0 selected, the
                // screen stays in selection, and the flag is cleared on the next line.
                if (getSelectList().size() == 0 && !isIgnoreUnselected) {
                    setFileShowState(1, -1);
                }
                isIgnoreUnselected = false;
            }
        });


    }

    /**
     * Order matters: contentFL must exist before the bar's layout listener uses it, and the
     * recycler view before the status controller wraps it. The adapter and the add panel must
     * exist before addListener and the click handlers use them.
     */
    private void init() {
        contentFL = rootView.findViewById(R.id.rl_content);
        initTitle();
        initRefreshLayout();
        initRecyclerView();
        initStatusView();
        initFileDirectoryController();
        initFileOperationBar();
        initAddPanel();

        addListener();
    }

    /**
     * Sets the panel up with fixed from, advert and operation-list values and passes chosen
     * operations to the callback; the dismiss event needs no handling.
     */
    private void initAddPanel() {
        addPanel = rootView.findViewById(R.id.add_panel);
        addPanel.setFrom(3);
        addPanel.setAdvertId("2914");
        addPanel.setOperationListByModel(2);
        addPanel.setOperationCallBack(new AddPanelPresenter.OperationCallBack() {
            @Override
            public void onOperationItemClick(AddPanelPresenter.OperationItemTag itemView) {
                if (viewCallBack != null) {
                    viewCallBack.onAddPanelOperationItemClick(itemView);
                }
            }

            @Override
            public void onPanelDismiss() {

            }
        });
    }

    /**
     * Passes the opening folder for both catalog arguments, so navigation starts from the folder
     * the screen was opened on.
     */
    private void initFileDirectoryController() {
        fileCatalogController = new GroupFileCatalogController(this.context, groupId, currentCatalog, currentCatalog);
    }

    /**
     * Acts only on the first selected entry, so it needs a non-empty selection. It first
     * overwrites that entry's full path name with the current folder path, a slash and its name;
     * for example folder path /a and name b.txt give /a/b.txt.
     */
    private void clickInfo() {
        CloudFileInfoModel resultBase = selectList.get(0);
        resultBase.setFullPathName(currentCatalog.getFullPathName() + "/" + resultBase.getName());
        // The full path is hidden in the details for every fromType except 1.
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withOptModel(resultBase)
                .withIsHideFullPath(fromType != 1)
                .build();
        bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
    }

    private void initFileOperationBar() {

        fileOperationBar = rootView.findViewById(R.id.file_operation_bar);
        // On each layout pass, while the bar is visible the content gets bottom padding of the
        // tab-bar height minus 12dp, so the last rows are not covered; once the bar is gone the
        // padding is removed.
        fileOperationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fileOperationBar.getVisibility() == View.VISIBLE) {
                    contentFL.setPadding(0, 0, 0,
                            context.getResources().getDimensionPixelSize(R.dimen.menu_activity_bottom_tab_bar_height)
                                    - DensityUtil.dip2px(context, 12f));
                } else {
                    contentFL.setPadding(0, 0, 0, 0);
                }
            }
        });
        fileOperationBar.setOnItemClickListener(new BottomBar.OnClickListener() {
            @Override
            public void onClick(int position, BottomBarItem opt) {
                // Each action records a click event and, where needed, checks rights before
                // calling back. A denial message is sent only for role 2; for other roles a
                // refused action does nothing.
                switch (opt.type) {
                    case SHARE_COPY:
                    case SHARE_COPY_TO_CLOUD://移动/保存到云盘
                            // Offline or logged-out users get no response, and because the return
                            // comes first, no event is recorded.
                            if (!UserData.getInstance(context).isOnlineAndLogined()) {
                                return;
                            }
                            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.mCloudTransfer")
                                    .finishSimple(context, true);
                        if (viewCallBack != null) {
                            viewCallBack.saveToCloud(selectList);
                        }
                        break;
                    case DELETE://删除
                            if (!UserData.getInstance(context).isOnlineAndLogined()) {
                                return;
                            }
                            RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Delete")
                                .finishSimple(context, true);
                        if (viewCallBack != null && rightsUtil != null) {
                            // Delete goes ahead only if rightsUtil allows the whole selection. The
                            // denial message uses the plural string for more than one item and the
                            // singular one otherwise, with the operation name filled into the
                            // format.
                            if (rightsUtil.isdeleteAble(selectList)) {
                                viewCallBack.deleteFiles(selectList);
                            } else if (rightsUtil.getRole() == 2) {
                                if (selectList.size()>1) {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny2),"删除"));
                                }else {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"删除"));
                                }

                            }
                        }
                        break;
                    case DOWNLOAD://下载
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Download")
                                .finishSimple(context, true);
                        // Download needs read access to storage; without it the permission
                        // explanation dialog is shown instead.
                        if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (viewCallBack != null) {
                                viewCallBack.downLoadFiles(selectList);
                            }
                        } else {
                            storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        break;
                    case MORE:
                        fileOperationBarClickMore();
                        break;
                    case MOVE://移动
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Move")
                                .finishSimple(context, true);
                        if (viewCallBack != null && rightsUtil != null) {
                            // Move follows the same rights and denial-message rules as delete.
                            if (rightsUtil.isMoveAble(selectList)) {
                                viewCallBack.moveFiles(selectList);
                            } else if (rightsUtil.getRole() == 2) {
                                if (selectList.size()>1) {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny2),"移动"));
                                }else {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"移动"));
                                }
                            }
                        }
                        break;
                    case RENAME://重命名
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Rename")
                               .finishSimple(context, true);
                        // Rename checks and uses only the first selected entry, so at least one
                        // item must be selected.
                        if (viewCallBack != null && rightsUtil != null && rightsUtil.isRenameAble(selectList.get(0))) {
                            viewCallBack.reNameFile(selectList.get(0));
                        } else if (rightsUtil != null && rightsUtil.getRole() == 2) {
                            viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"重命名"));
                        }
                        break;
                    case DETAIL_INFO://查看详情
                        clickInfo();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Opens the overflow sheet through bottomBarHelper with the selection, the group-share page
     * type and open type 2. Its items run the same callbacks as the bar, but a denial always uses
     * the singular string.
     */
    private void fileOperationBarClickMore() {
        if (bottomBarHelper == null) {
            return;
        }
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(selectList)
                .withPageType(BottomBarParameter.PageType.groupShare)
                .withMoreOpenType(2)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancelling just dismisses the sheet; the selection and state stay as
                        // they are.
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick(Dialog dialog, int position, final BottomGridSheetDialog.Bean opt) {
                        switch (opt.type) {
                            case SHARE_COPY:
                            case SHARE_COPY_TO_CLOUD://移动到云盘
                                    if (!UserData.getInstance(context).isOnlineAndLogined()) {
                                        return;
                                    }
                                if (viewCallBack != null) {
                                    viewCallBack.saveToCloud(selectList);
                                }
                                break;
                            case DELETE://删除
                                // Here the event is recorded before the online check, so it is
                                // logged even when the action then returns.
                                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Delete").finishSimple(context, true);
                                    if (!UserData.getInstance(context).isOnlineAndLogined()) {
                                        return;
                                    }
                                if(viewCallBack != null && rightsUtil != null){
                                    if (rightsUtil.isdeleteAble(selectList)) {
                                        viewCallBack.deleteFiles(selectList);
                                    } else if (rightsUtil.getRole() == 2) {
                                        viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"删除"));
                                    }
                                }
                                break;
                            case DOWNLOAD://下载
                                // Unlike the bar's download, this path records no click event
                                // before the permission check.
                                if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    if (viewCallBack != null) {
                                        viewCallBack.downLoadFiles(selectList);
                                    }
                                } else {
                                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                break;
                            case MOVE://移动
                                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Move").finishSimple(context, true);
                                if(viewCallBack != null && rightsUtil != null){
                                    if (rightsUtil.isMoveAble(selectList)) {
                                        viewCallBack.moveFiles(selectList);
                                    } else if (rightsUtil.getRole() == 2) {
                                        viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"移动"));
                                    }
                                }
                                break;
                            case RENAME://重命名
                                RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Rename").finishSimple(context, true);
                                if (viewCallBack != null && rightsUtil != null && rightsUtil.isRenameAble(selectList.get(0))) {
                                    viewCallBack.reNameFile(selectList.get(0));
                                } else if (rightsUtil != null && rightsUtil.getRole() == 2) {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"重命名"));
                                }
                                break;
                            case DETAIL_INFO://详情
                                clickInfo();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.MORE, parameter);
    }

    /**
     * viewMode 0 gives a vertical list with a divider offset by 16, and 1 gives a three-column
     * grid.
     */
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_group_file);
        if (viewMode == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            dividerItemDecoration = new DividerItemDecoration(context, 1);
            dividerItemDecoration.setHorizontalOffset(16);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else if (viewMode == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }

        // The adapter reads the filename line-wrap setting once, when it is created.
        groupFileAdapter = new GroupFileAdapter(context, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()),viewMode);
        // The adapter starts in browsing state with no clicked position.
        groupFileAdapter.setFileShowState(1, -1);
        recyclerView.setAdapter(groupFileAdapter);
    }

    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Allows the header to be pulled down to five times its height.
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        // 滑动到列表底部时是否自动加载更多 false设置手动
        refreshLayout.setEnableAutoLoadMore(false);
        // Load-more is not triggered while the content is too short to fill the list.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Pull-to-refresh and manual load-more both go straight to the callback; finishRefresh and
        // finishLoadMore end their animations.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (viewCallBack != null) {
                    viewCallBack.onRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (viewCallBack != null) {
                    viewCallBack.onLoadMore();
                }
            }
        });
    }

    /**
     * The status controller covers the recycler view with a loading, empty, error or content view.
     * Its retry action shows loading first and then asks the callback to refresh.
     */
    private void initStatusView() {
        statusViewController = new StatusViewController(context, recyclerView);
        statusViewController.setStatusViewCallBack(new StatusViewController.StatusViewCallBack() {
            @Override
            public void reLoad() {
                if (viewCallBack != null) {
                    showLoadingView();
                    viewCallBack.onRefresh();
                }
            }
        });

        // The share button exists only in some empty layouts, so it is looked up and wired only
        // when present.
        if(statusViewController.getEmptyView() != null && statusViewController.getEmptyView().findViewById(R.id.btn_share) != null) {
            statusViewController.getEmptyView().findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            statusViewController.getEmptyView().findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.EmptyFolder.BottomAdd").finishSimple(context, true);
                    if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (viewCallBack != null) {
                            // Role 3 gets a denial tip instead of the add panel; every other role
                            // opens or closes the panel.
                            if (rightsUtil.getRole() != 3) {
                                addPanel.switchAddPanelStatus();
                            } else {
                                viewCallBack.oprationDeny(context.getString(R.string.group_file_dialog_content_tip_checker));
                            }
                        }
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                }
            });
        }
    }

    /**
     * Builds the title bar. For fromType 4 it also shows the close button and a search bar that
     * starts a group search scoped to the current folder.
     */
    private void initTitle() {
        titleDelegate = new TitleDelegate(context);
        if (fromType == 4) {
            titleDelegate.settCloseFlyViewVisible(true);
            llSearchBar = rootView.findViewById(R.id.ll_search_bar);
            llSearchBar.setVisibility(View.VISIBLE);
            llSearchBar.setOnClickListener(view -> {
                Intent intent = new Intent(context, SearchGroupActivity.class);
                // The folder ID is read at tap time, so the search always covers the folder shown
                // when the bar is tapped.
                intent.putExtra("group_info", ((GroupFileBrowserActivity) context).group);
                intent.putExtra("search_path", currentCatalog.getFileID());
                context.startActivity(intent);
            });
        }
        // Must run after llSearchBar is found, because resetTitle makes it visible for fromType 4.
        resetTitle();
        titleDelegate.setUploadBtnImageResource(R.drawable.upload_navbar_icon);
        // Close finishes the activity directly and skips the callback's back handling.
        titleDelegate.setCloseFlyClickListener(view -> context.finish());
        titleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallBack != null) {
                    viewCallBack.onBackPressed();
                }
            }
        });
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallBack != null) {
                    viewCallBack.onBackPressed();
                }
            }
        });
        titleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the toggle state: if it reads select-all, everything is
                // checked, otherwise everything is cleared. The status-change callback then
                // rewrites the label.
                if (context.getString(R.string.file_manager_selector_all).equals(titleDelegate.getAllSelectedTvText())) {
                    groupFileAdapter.checkAll();
                } else {
                    groupFileAdapter.clearSelects();
                }
            }
        });
        titleDelegate.setUploadFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.Click").finishSimple(context, true);
                // Same permission and role gate as the empty view's share button.
                if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (viewCallBack != null) {
                        if (rightsUtil.getRole() != 3) {
                            addPanel.switchAddPanelStatus();
                        } else {
                            viewCallBack.oprationDeny(context.getString(R.string.group_file_dialog_content_tip_checker));
                        }
                    }
                } else {
                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
        titleDelegate.setSortFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallBack != null) {
                    viewCallBack.showFileManagementDialog();
                }
            }
        });
    }

    /**
     * Hides the bar when nothing is selected, otherwise rebuilds its items from the selection.
     * fromType 1 and 4 use item set 2 with rights, 2 uses set 4 with rights, and 3 uses set 2
     * without rights.
     */
    private void setFileOperationBarStatus() {
        if (selectList.size() == 0) {
            fileOperationBar.setVisibility(View.GONE);
        } else {
            fileOperationBar.setVisibility(View.VISIBLE);
            if (fromType == 1 || fromType == 4) {
                fileOperationBar.update(BottomBarItemPre.getShowItems(selectList, 2,rightsUtil));
            } else if(fromType == 2){
                fileOperationBar.update(BottomBarItemPre.getShowItems(selectList, 4, rightsUtil));
            }else if(fromType == 3){
                fileOperationBar.update(BottomBarItemPre.getShowItems(selectList, 2));
            }
        }
    }

    /**
     * Clears the footer state and lets load-more run again, then takes the parent page from the
     * catalog controller and restores its folder, entries, title and scroll position.
     */
    public void backLastDirectory() {
        refreshLayout.restoreNoneState();
        refreshLayout.setNoMoreData(false);
        fileCatalogController.goBackDirectory(new FileCatalogController.Callback() {
            @Override
            public void getParentCatalogPageInfo(final GroupFileManagerPageModel model) {
                currentCatalog = model.parentCatalogModel;
                // Takes over the saved list object itself, which then becomes the list setData and
                // addData fill.
                currentContentList = model.parentContentList;
                groupFileAdapter.setData(currentContentList);
                resetTitle();
                recyclerView.scrollToPosition(model.getPosition());
                LogUtil.i(TAG, "currentCatalogPath:" + currentCatalog.getFullIdPath());
            }
        });
    }

    /**
     * Returns a new dialog on each call; nothing here keeps a reference to it.
     */
    public FileProgressDialog createFileProgressDialog(int progressDialogFrom) {
        return new FileProgressDialog(context, progressDialogFrom);
    }

    /**
     * isDataEmpty is applied inverted: when it is false the footer is marked as having no more
     * data. Example: (true, false) ends loading and shows no-more-data, while (true, true) only
     * ends loading.
     */
    public void finishLoadMore(final boolean isSuccess, final boolean isDataEmpty) {
        refreshLayout.finishLoadMore(0, isSuccess, !isDataEmpty);
        if (!isDataEmpty) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Uses the same inversion. When isDataEmpty is false, load-more is closed with no more data;
     * when it is true, the no-more-data flag is cleared so paging can go on.
     */
    public void finishRefresh(final boolean isSuccess, final boolean isDataEmpty) {
        refreshLayout.finishRefresh(isSuccess);
        if (!isDataEmpty) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        refreshLayout.setNoMoreData(isDataEmpty ? false : true);
    }

    public CloudFileInfoModel getCacheCatalog(String catalogId) {
        return fileCatalogController.getCacheCatalog(catalogId);
    }

    public CloudFileInfoModel getCurrentCatalog() {
        return currentCatalog;
    }

    /**
     * Both this getter and getData return the live list, not a copy.
     */
    public List<CloudFileInfoModel> getCurrentCatalogData() {
        return currentContentList;
    }

    public List<CloudFileInfoModel> getData() {
        return currentContentList;
    }

    /**
     * The adapter holds the actual state; this controller keeps no copy of it.
     */
    public @FileShowState
    int getFileShowState() {
        return groupFileAdapter.getFileShowState();
    }

    public String getRootPath() {
        return fileCatalogController.getRootPath();
    }

    /**
     * Returns the list last pulled from the adapter, updated only by the status-change callback.
     */
    public List<CloudFileInfoModel> getSelectList() {
        return selectList;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Saves the current folder, a copy of its entries and the tapped position as the parent page,
     * then clears the visible list. The copy is needed because currentContentList is cleared right
     * after, and the list stays empty until setData or addData fills it.
     */
    public void goNextDirectory(int position, final CloudFileInfoModel resultBase) {
        refreshLayout.restoreNoneState();
        GroupFileManagerPageModel fileManagerPageModel = new GroupFileManagerPageModel();
        fileManagerPageModel.parentCatalogModel = currentCatalog;
        fileManagerPageModel.parentContentList.addAll(currentContentList);
        fileManagerPageModel.setPosition(position);
        currentContentList.clear();
        groupFileAdapter.setData(currentContentList);
        // The controller returns the folder to enter, which becomes the current catalog and the
        // new title.
        currentCatalog = fileCatalogController.goNextDirectory(fileManagerPageModel, resultBase);
        resetTitle();
        LogUtil.i(TAG, "currentCatalogPath:" + currentCatalog.getFullIdPath());
    }

    public boolean hasCatalogCache() {
        return fileCatalogController.hasCache();
    }

    public boolean isRootCatalog() {
        return fileCatalogController.isRootDirectory();
    }

    /**
     * Relies on CloudFileInfoModel equality and removes only the first matching entry.
     */
    public void removeFile(CloudFileInfoModel resultBase) {
        if (currentContentList.contains(resultBase)) {
            currentContentList.remove(resultBase);
            groupFileAdapter.setData(currentContentList);
        }
    }

    /**
     * Removes every entry whose file ID equals any given ID, scanning the list once per ID, then
     * rebinds the adapter once. Each entry's file ID must be non-null.
     */
    public void removeFiles(List<String> fileIds) {
        for (String id : fileIds) {
            Iterator<CloudFileInfoModel> it = currentContentList.iterator();
            while (it.hasNext()) {
                if (it.next().getFileID().equals(id)) {
                    it.remove();
                }
            }
        }
        groupFileAdapter.setData(currentContentList);
    }

    /**
     * Puts the title back into browsing layout: sort and upload are hidden for fromType 2, close
     * shows only for 4, and the folder name is the title.
     */
    public void resetTitle() {
        if (fromType == 4) {
            llSearchBar.setVisibility(View.VISIBLE);
        }
        if (titleDelegate != null) {
            titleDelegate.setTitleContainerVisible(true);
            titleDelegate.setSortFlyViewVisible(fromType != 2);
            titleDelegate.setCancelViewVisible(false);
            titleDelegate.setBackFlyViewVisible(true);
            titleDelegate.settCloseFlyViewVisible(fromType == 4);
            titleDelegate.setAllSelectedFlyViewVisible(false);
            titleDelegate.setUploadFlyViewVisible(fromType != 2);
            titleDelegate.setPlayFlyViewVisible(false);
            titleDelegate.setTitle(currentCatalog.getName());
        }
    }

    /**
     * Leaves selection mode: clears the selection and the check-all flag, returns to state 1 and
     * turns refresh back on.
     */
    public void restoreViewShowStatus() {
        groupFileAdapter.clearSelects();
        groupFileAdapter.setIsCheckAll(false);
        setFileShowState(1, -1);
        refreshLayout.setEnableRefresh(true);
    }

    public void setAllSelectedTvText(String text) {
        titleDelegate.setAllSelectedTvText(text);
    }

    /**
     * Needed before More or details can do anything.
     */
    public void setBottomBarHelper(BottomBarHelper bottomBarHelper) {
        this.bottomBarHelper = bottomBarHelper;
    }

    /**
     * Copies into the existing list so the adapter and the getters keep sharing one object. Null
     * is ignored, and an empty list clears the view.
     */
    public void setData(List<CloudFileInfoModel> data) {
        if (data != null) {
            currentContentList.clear();
            currentContentList.addAll(data);
            groupFileAdapter.setData(currentContentList);
        }
    }

    /**
     * Reads check-all before rebinding and applies checkAll again afterwards, so items appended
     * while everything is checked in selection mode are checked as well.
     */
    public void addData(List<CloudFileInfoModel> data) {
        if (data != null) {
            currentContentList.addAll(data);
            boolean isCheckAll = groupFileAdapter.getIsCheckAll();
            groupFileAdapter.setData(currentContentList);
            if (getFileShowState() == 2 && isCheckAll) {
                groupFileAdapter.checkAll();
            }
        }
    }

    /**
     * State 1 turns refresh on and restores the browsing title; state 2 turns refresh off and
     * switches the title to selection mode.
     */
    public void setFileShowState(@FileShowState int state, int clickPosition) {
            if (state == 1) {
                refreshLayout.setEnableRefresh(true);
                resetTitle();
            } else if (state == 2) {
                refreshLayout.setEnableRefresh(false);
                setTitleDelegateSelectedMode();
                // A negative position means no item triggered selection, so the flag stops the
                // adapter's zero-selection callback from leaving it again.
                if (clickPosition < 0) {
                    isIgnoreUnselected = true;
                }
            }
        // The adapter is updated last, after the flag is set and the title has changed.
        groupFileAdapter.setFileShowState(state, clickPosition);
    }

    public void setSearchBarVisibility(boolean visible) {
        // llSearchBar is only found for fromType 4, so for other types this does nothing.
        if (llSearchBar != null) {
            if (visible) {
                llSearchBar.setVisibility(View.VISIBLE);
            } else {
                llSearchBar.setVisibility(View.GONE);
            }
        }

    }

    public void setSortDisabled(boolean sortDisabled) {
        if (sortDisabled) {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_disabled_icon);
            titleDelegate.setSortEnabled(false);
        } else {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_normal_icon);
            titleDelegate.setSortEnabled(true);
        }
    }

    /**
     * The select-all visibility check keeps repeated calls from rebuilding the title. The cancel
     * button is rebound to leave selection, replacing the back-press listener set in initTitle;
     * resetTitle only hides it and does not rebind it.
     */
    public void setTitleDelegateSelectedMode() {
        if (fromType == 4) {
            llSearchBar.setVisibility(View.GONE);
        }
        if (!titleDelegate.getAllSelectedFlyViewVisible()) {
            titleDelegate.setAllSelectedFlyViewVisible(true);
            titleDelegate.setPlayFlyViewVisible(false);
            titleDelegate.setSortFlyViewVisible(false);
            titleDelegate.setCancelViewVisible(true);
            titleDelegate.setUploadFlyViewVisible(false);
            titleDelegate.settCloseFlyViewVisible(false);
            titleDelegate.setBackFlyViewVisible(false);
            titleDelegate.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreViewShowStatus();
                }
            });
            // Shows the count kept from the last status change, which may differ from the new
            // selection until the adapter reports again.
            setTitleShowSelectedCount(selectedCount);
        }
    }

    /**
     * Also hides the upload button, which resetTitle shows again for every fromType except 2.
     */
    public void setTitleName(String name) {
        if (titleDelegate != null) {
            titleDelegate.setTitle(name);
            titleDelegate.setUploadFlyViewVisible(false);
        }
    }

    /**
     * Fills the count into the selected-items format string, for example 3 for three chosen
     * entries.
     */
    public void setTitleShowSelectedCount(int count) {
        titleDelegate.setTitle(String.format(context.getString(R.string.common_format_selected_items_count), count));
    }

    public void shareFileBtnOnClick() {
        if (viewCallBack != null) {
            // Only checks that a callback exists; it skips the permission and role checks done by
            // the upload button.
            addPanel.switchAddPanelStatus();
        }
    }

    /**
     * fromType 2 uses the news empty text with no button; other types use the upload tip and show
     * the button.
     */
    public void showEmptyView() {
        isShowLoadingView = false;
        refreshLayout.setEnableRefresh(true);
        if (fromType == 2) {
            statusViewController.showEmptyView(defaultEmptyImgResId, defaultNewsEmptyTextResId);
            statusViewController.setEmptyViewBtnVisible(false);
        } else {
            statusViewController.showEmptyView(defaultEmptyImgResId, defaultEmptyTextResId);
            statusViewController.setEmptyViewBtnVisible(true);
        }
    }

    public void showErrorView() {
        isShowLoadingView = false;
        refreshLayout.setEnableRefresh(true);
        statusViewController.showErrorView();
    }

    public void showLoadingView() {
        isShowLoadingView = true;
        refreshLayout.setEnableRefresh(false);
        statusViewController.showLoadingView();
    }

    /**
     * Shows the empty view with the delete tip and turns off refresh, sort and the share button.
     * Unlike showEmptyView, it leaves refresh disabled.
     */
    public void showNoFileView() {
        isShowLoadingView = false;
        if(statusViewController.getEmptyView() != null && statusViewController.getEmptyView().findViewById(R.id.btn_share) != null) {
            statusViewController.getEmptyView().findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
        refreshLayout.setEnableRefresh(false);
        titleDelegate.setSortFlyViewVisible(false);
        statusViewController.showEmptyView(defaultEmptyImgResId, defaultdeleteTextResId);
    }

    /**
     * Refresh is turned back on only in browsing state, so finishing a load during selection does
     * not enable pull-down.
     */
    public void showSuccessView() {
        isShowLoadingView = false;
        if (groupFileAdapter.getFileShowState() == 1) {
            refreshLayout.setEnableRefresh(true);
        } else if (groupFileAdapter.getFileShowState() == 2) {
            refreshLayout.setEnableRefresh(false);
        }
        statusViewController.showSuccessView();
    }

    /**
     * The local String named context hides the Activity field, so the field is reached as
     * this.context. Read storage asks for both read and write, camera asks for camera, and any
     * other name shows fixed text with an empty permission array.
     */
    public void storagePermissionTips(String permissionName) {
        String title = "";
        String context = "";
        String[] permissions = {};
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = this.context.getResources().getString(R.string.storage_permisson_title_tips);
                context = this.context.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = this.context.getResources().getString(R.string.camera_permisson_title_tips);
                context = this.context.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                context = "用于存储云盘文件和备份手机内容";
                break;
        }

        // Copied into a final local because permissions is reassigned in the switch, and the
        // anonymous listener can only capture final or effectively final locals.
        final String[] finalPermissions = permissions;
        new PermissionDialog(this.context, title,
                context,
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // The qualified this reaches the Activity field, because the local String
                        // also named context hides it inside the listener.
                        PermissionHelper.requestPermissions(GroupFileBrowserViewController.this.context, "", REQUEST_PERMISSION_STORAGE, finalPermissions);
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * Passes straight to the catalog controller, which holds the per-catalog cache.
     */
    public void updateCatalogCache(String catalogId, final List<CloudFileInfoModel> data) {
        fileCatalogController.updateCatalogCache(catalogId, data);
    }

    /**
     * Switches between list (0) and grid (1) by swapping the layout manager and divider, then
     * builds a new adapter in browsing state on the current list and attaches the same four
     * callbacks as addListener. Any selection held by the old adapter is lost.
     */
    public void updateViewMode(int current) {
        if(current == 0){
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            dividerItemDecoration = new DividerItemDecoration(context, 1);
            dividerItemDecoration.setHorizontalOffset(16);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }else if(current == 1){
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Grid mode shows no divider, so the list divider is removed and dropped.
            if(dividerItemDecoration != null){
                recyclerView.removeItemDecoration(dividerItemDecoration);
                dividerItemDecoration = null;
            }
        }
        groupFileAdapter = new GroupFileAdapter(context, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()),current);
        groupFileAdapter.setFileShowState(1, -1);
        groupFileAdapter.setData(currentContentList);
        recyclerView.setAdapter(groupFileAdapter);
        groupFileAdapter.setOnItemClickCallback(new GroupFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (isShowLoadingView) {
                    return;
                }
                if (groupFileAdapter.getFileShowState() == 2) {
                    groupFileAdapter.invertItemSelectStatus(position);
                } else {
                    CloudFileInfoModel resultBase = currentContentList.get(position);
                    if (resultBase.isFolder()) {
                        if (viewCallBack != null) {
                            viewCallBack.openFolder(position, resultBase);
                        }
                    } else {
                        if (viewCallBack != null) {
                            viewCallBack.openFile(resultBase);
                        }
                    }
                }
            }
        });
        groupFileAdapter.setOnItemLongClickCallback(new GroupFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                if (isShowLoadingView) {
                    return;
                }
                if (groupFileAdapter.getFileShowState() == 1) {
                    setFileShowState(2, position);
                }
            }
        });
        groupFileAdapter.setOnDotClickListener(new GroupFileAdapter.OnDotClickListener() {
            @Override
            public void onDotClick(int position) {
                if (isShowLoadingView) {
                    return;
                }
                setFileShowState(2, position);
            }
        });
        groupFileAdapter.setOnItemStatusChangeListener(new GroupFileAdapter.OnItemStatusChangeListener() {
            @Override
            public void onItemStatusChange() {
                selectList = groupFileAdapter.getSelectList();
                selectedCount = selectList.size();
                setTitleShowSelectedCount(selectedCount);
                LogUtil.i(TAG, "selected count size :" + selectedCount);
                if (selectedCount == currentContentList.size() || selectedCount == CHECK_ALL_COUNT) {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_cancle_all));
                } else {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_all));
                }
                setFileOperationBarStatus();
                if (getSelectList().size() == 0 && !isIgnoreUnselected) {
                    setFileShowState(1, -1);
                }
                isIgnoreUnselected = false;
            }
        });
    }

    /**
     * Implemented by the owning screen. This controller only works out which action applies and
     * passes the current selection or entry; loading, file operations and navigation are left to
     * the implementer.
     */
    public interface ViewCallBack {
        void onBackPressed();

        void onRefresh();

        void onLoadMore();

        void onAddPanelOperationItemClick(AddPanelPresenter.OperationItemTag itemView);

        void onAddMenuClick();

        void showFileManagementDialog();

        void downLoadFiles(List<CloudFileInfoModel> opts);

        void deleteFiles(List<CloudFileInfoModel> opts);

        void moveFiles(List<CloudFileInfoModel> opts);

        void saveToCloud(List<CloudFileInfoModel> opts);

        void reNameFile(CloudFileInfoModel file);

        void openFile(CloudFileInfoModel resultBase);

        /**
         * position is the tapped index; goNextDirectory stores it so backLastDirectory can scroll
         * back to it.
         */
        void openFolder(int position, CloudFileInfoModel resultBase);
        /**
         * Receives a tip string that is already formatted and ready to show.
         */
        void oprationDeny(String tips);
    }
}
