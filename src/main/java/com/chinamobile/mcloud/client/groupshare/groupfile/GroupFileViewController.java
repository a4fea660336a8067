/*
 * Builds and runs the file list for one folder of a group share: it inflates a layout with a
 * pull-to-refresh list, a status area for the loading, empty and error states, an invite card, a
 * floating add button and a bottom operation bar. The host passes in a ViewCallBack that receives
 * every user action (open, refresh, load more, delete, move, rename, download, save, hide). The
 * host sends data back through setData, addData and removeFiles, and switches views with the
 * show*View methods. Selection lives in GroupFileAdapter, whose status-change callback copies the
 * selection into selectList, retitles the screen and rebuilds the bottom bar. Operations are
 * checked against GroupMemberRightsUtil before they reach the callback. setTitleDelegate and
 * setBottomBarHelper must be called before selection or the detail action, because those paths use
 * the delegate and helper without a null check.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.StatusViewController;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.audit.GroupAuditLayout;
import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.groupshare.widget.InviteJoinGroupCardView;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileShowState;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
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
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupFileViewController {

    private final String TAG = GroupFileViewController.class.getSimpleName();
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Image shared by both empty states: showEmptyView and showNoFileView.
     */
    @DrawableRes
    private int defaultEmptyImgResId = R.drawable.ic_empty_file_img;
    @StringRes
    private int defaultEmptyTextResId = R.string.group_file_empty_file_tips;

    /**
     * Text used only by showNoFileView, paired with the same empty image as showEmptyView.
     */
    @StringRes
    private int defaultdeleteTextResId = R.string.group_share_folder_deelte_upload_tips;
    /**
     * Must be an Activity for storagePermissionTips, which casts it. When it is a
     * GroupShareDetailActivity, resetTopMenu also asks it to refresh the title.
     */
    private Context context;

    /**
     * Container handed to StatusViewController, which draws the loading, empty and error states
     * inside it.
     */
    private View statusContainer;
    private View rootView;
    /**
     * Its bottom padding follows the operation bar's visibility, so the last rows are not covered
     * when the bar shows.
     */
    private FrameLayout contentFL;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Receives the group in setHeadViewVisible.
     */
    private GroupAuditLayout mLyGroupAudit;

    /**
     * The single fade-in animator for the add button; it is cancelled before a new one is built,
     * so two fades never overlap.
     */
    private ObjectAnimator mShowAnimation;

    /**
     * Its load layout's visibility is used as a gate: while that layout is visible, item taps,
     * long presses and dot taps are ignored.
     */
    private StatusViewController statusViewController;

    /**
     * The list the adapter displays. setData and addData refill this same instance, and adapter
     * positions from click callbacks index into it.
     */
    private List<CloudFileInfoModel> currentContentList = new ArrayList<>();

    /**
     * Replaced with the adapter's selection on every status change; the bottom-bar and sheet
     * operations act on whatever it holds then.
     */
    private List<CloudFileInfoModel> selectList = new ArrayList<>();

    private TitleDelegate titleDelegate;
    /**
     * Cached size of selectList, reused when selection mode redraws the title.
     */
    private int selectedCount;
    /**
     * A selected count equal to this value also switches the label to cancel-all, whatever the
     * list size.
     */
    private final int CHECK_ALL_COUNT = 100;

    private int viewMode;  // 0:列表模式 1：格子模式

    /**
     * Set only by setFileShowState(2, negative position), and cleared after the next selection
     * change whatever its outcome.
     */
    private boolean isIgnoreUnselected;//批量操作时，需要忽略未选中时的状态变化
    /**
     * Kept even with no title delegate, so that setTitleDelegate can apply it when the delegate
     * arrives later.
     */
    private boolean isSortDisabled;//是否禁用排序按钮

    /**
     * Replaced by updateViewMode, so callers should not keep the instance returned by getAdapter
     * across a view-mode switch.
     */
    private GroupFileAdapter groupFileAdapter;

    private BottomBar fileOperationBar;

    /**
     * Supplied by the host. The MORE path checks it for null, but clickInfo does not.
     */
    private BottomBarHelper bottomBarHelper;


    private String groupId;
    /**
     * Re-read from the invite card for this groupId each time the empty or success view is shown.
     */
    private boolean isInviteCardHasShow = false;
    private InviteJoinGroupCardView inviteJoinGroupCardView;
    /**
     * Only present in list mode; updateViewMode removes it when switching to the grid.
     */
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Floating add button. It is hidden while scrolling, in selection mode and during refresh, and
     * brought back by setShowAnimation.
     */
    private ImageView addIV;
    /**
     * Folder being shown; clickInfo builds a selected item's full path from its path.
     */
    private CloudFileInfoModel currentCatalog;
    private ViewCallBack viewCallBack;
    /**
     * May arrive null; initMemberRole then creates a default from the context before any listener
     * uses it.
     */
    private GroupMemberRightsUtil rightsUtil;

    /**
     * Stores the arguments first and then calls init, because init reads groupId, viewMode,
     * viewCallBack and rightsUtil while building the views.
     */
    public GroupFileViewController(Context context, String groupId, CloudFileInfoModel currentCatalog, int viewMode, ViewCallBack viewCallBack, GroupMemberRightsUtil rightsUtil) {
        this.context = context;
        this.currentCatalog = currentCatalog;
        this.viewMode = viewMode;
        this.groupId = groupId;
        this.viewCallBack = viewCallBack;
        this.rightsUtil = rightsUtil;
        init();
    }

    /**
     * Adapter callbacks wired here are set up again on the new adapter in updateViewMode, so a
     * change to them has to be made in both places.
     */
    private void addListener() {

        groupFileAdapter.setOnItemClickCallback(new GroupFileAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(int position) {
                                                        // While the status layout (loading, empty or error)
                                                        // covers the list, taps would index into a list the
                                                        // user cannot see, so they are dropped.
                                                        if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
                                                            return;
                                                        }
                                                        // State 2 is selection mode: a tap toggles the row's
                                                        // check box instead of opening it, and the adapter
                                                        // then fires onItemStatusChange.
                                                        if (groupFileAdapter.getFileShowState() == 2) {
                                                            groupFileAdapter.invertItemSelectStatus(position);

                                                        } else {
                                                            // Assumes adapter positions line up with
                                                            // currentContentList, which is the list passed to
                                                            // the adapter's setData.
                                                            CloudFileInfoModel model = currentContentList.get(position);
                                                            if (model.isFolder()) {
                                                                if (viewCallBack != null) {
                                                                    viewCallBack.openFolder(position, model);
                                                                }
                                                            } else {
                                                                if (viewCallBack != null) {
                                                                    viewCallBack.openFile(model);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
        );

        groupFileAdapter.setOnItemLongClickCallback(new GroupFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
                    return;
                }
                // Long press enters selection mode only from the normal state 1, passing the
                // pressed position on to the adapter.
                if (groupFileAdapter.getFileShowState() == 1) {
                    setFileShowState(2, position);
                }
            }
        });

        groupFileAdapter.setOnDotClickListener(new GroupFileAdapter.OnDotClickListener() {
            @Override
            public void onDotClick(int position) {
                if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
                    return;
                }
                // Unlike long press, a dot tap calls setFileShowState(2, position) whatever the
                // current state is.
                setFileShowState(2, position);
            }
        });

        groupFileAdapter.setOnItemStatusChangeListener(new GroupFileAdapter.OnItemStatusChangeListener() {
            @Override
            public void onItemStatusChange() {
                // Takes the adapter's selection list as the new selectList. For example, with 5
                // rows loaded, 5 selected switches the label to cancel-all, while 3 selected shows
                // select-all.
                selectList = groupFileAdapter.getSelectList();
                selectedCount = selectList.size();

                setTitleShowSelectedCount(selectedCount);
                LogUtil.i(TAG, "selected count size :" + selectedCount);

                if (selectedCount != currentContentList.size() && selectedCount != CHECK_ALL_COUNT) {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_all));
                } else {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_cancle_all));
                }
                setFileOperationBarStatus();
                if (getSelectList().size() == 0 && !isIgnoreUnselected) {
                    setFileShowState(1, -1);
                }
                isIgnoreUnselected = false;
            }
        });
        inviteJoinGroupCardView.setListener(new InviteJoinGroupCardView.OnInviteJoinGroupCardViewClickListener() {
            @Override
            public void onInviteClick() {
                // The Group is read from PassValueUtil under the key "open_group" and passed with
                // an empty third argument to the invite screen.
                Group  group=((Group) PassValueUtil.getValue("open_group"));
                GroupInviteFriendsActivity.launch(context, group, "");
            }
        });
        addIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click event first, then lets any role other than 3 open the add
                // menu. Role 3 gets the checker tip through oprationDeny.
                RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.Click").finishSimple(context, true);
                if (viewCallBack != null) {
                    if(rightsUtil.getRole()!= 3){
                        viewCallBack.onAddMenuClick();
                    }else {
                        viewCallBack.oprationDeny(context.getString(R.string.group_file_dialog_content_tip_checker));
                    }

                }
            }
        });

        // The add button hides as soon as the list moves and fades back in once scrolling stops,
        // but only in normal state and only if it is currently hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://闲置
                        if (groupFileAdapter.getFileShowState() == 1 && addIV.getVisibility() == View.GONE) {
                            setShowAnimation(addIV, 500);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i(TAG, "onScrolled state : " + recyclerView.getScrollState());
                // onScrolled can fire during layout with an idle state, so the state is checked to
                // avoid hiding the button when nothing is being dragged.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && addIV.getVisibility() == View.VISIBLE) {
                    addIV.clearAnimation();
                    addIV.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Sends type 2 with the first selected item. hideCatalog sends 0 and hideCatalogSetting sends
     * 1; the three helpers differ only in that code and do nothing on an empty selection.
     */
    private void cancelHideCatalog() {
        if (selectList != null && selectList.size() > 0) {
            if (viewCallBack != null) {
                viewCallBack.hideCatalog(2, selectList.get(0));
            }
        }
    }

    /**
     * Writes the full path onto the selected model itself, by joining the folder path, "/" and the
     * item name. For a folder path "/docs" and the item "a.txt", this gives "/docs/a.txt". The
     * model is then passed to the bottom-bar helper as the DETAIL_INFO target.
     */
    private void clickInfo() {
        if (selectList.size() > 0) {
            CloudFileInfoModel model = selectList.get(0);
            model.setFullPathName(currentCatalog.getFullPathName() + "/" + model.getName());
            BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                    .withOptModel(model)
                    .build();
            bottomBarHelper.clickItem(ItemType.DETAIL_INFO, parameter);
        }
    }

    /**
     * Opens the MORE sheet for the current selection, marked as a group-share page with open type
     * 2. The sheet's item listener repeats the bottom bar's operations without its analytics
     * events and without its multi-item deny text.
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
                    public void onCancel(Dialog bottomGridSheetDialog) {
                        bottomGridSheetDialog.dismiss();
                    }

                    @Override
                    public void onClick(Dialog bottomGridSheetDialog, int i, BottomGridSheetDialog.Bean bean) {
                        switch (bean.type) {
                            case DELETE:
                                // isRootOprAble(selectList, false) gives 0 to proceed, 1 for a
                                // refusal that is only reported when the role is 2, and any other
                                // value for the hide-deny dialog. The operation label literal is
                                // formatted into the deny text.
                                if (!UserData.getInstance(context).isOnlineAndLogined()) return;
                                int rootOprAble = rightsUtil.isRootOprAble(selectList, false);
                                if (rootOprAble == 0) {
                                    viewCallBack.deleteFiles(selectList);
                                } else if(rootOprAble == 1){
                                    if(rightsUtil.getRole() == 2){
                                        viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"删除"));
                                    }
                                }else {
                                    viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_delete_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"非群主","删除"));
                                }
                                break;
                            case DOWNLOAD:
                                // Download first checks the read-storage permission. Without it, a
                                // tip dialog offers to request both the read and write storage
                                // permissions.
                                if (PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                                    if (viewCallBack != null) {
                                        viewCallBack.downLoadFiles(selectList);
                                    }
                                } else {
                                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                                }
                                break;
                            case RENAME:
                                if (viewCallBack != null) {
                                    // Rename only ever acts on the first selected item, even with
                                    // several selected.
                                    int rootOprAble1 = rightsUtil.isRootOprAble(selectList, false);
                                    if (rootOprAble1 == 0) {
                                        viewCallBack.reNameFile(selectList.get(0));
                                    }else if(rootOprAble1 == 1){
                                        if(rightsUtil.getRole() == 2){
                                            viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"重命名"));
                                        }
                                    }else {
                                        viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_rename_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"非群主","重命名"));
                                    }
                                }
                                break;
                            case MOVE:
                                if (viewCallBack != null) {
                                    // Move passes true as the second argument to isRootOprAble,
                                    // unlike delete and rename, and formats an empty first
                                    // argument into its hide-deny text.
                                    int rootOprAble1 = rightsUtil.isRootOprAble(selectList, true);
                                    if (rootOprAble1 == 0) {
                                        viewCallBack.moveFiles(selectList, rightsUtil);
                                    }else if(rootOprAble1 == 1){
                                        if(rightsUtil.getRole() == 2){
                                            viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"移动"));
                                        }
                                    }else {
                                        viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_move_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"","移动"));
                                    }
                                }
                                break;
                            // Both copy types go to saveToCloud. When offline or not logged in, it
                            // returns before the callback.
                            case SHARE_COPY:
                            case SHARE_COPY_TO_CLOUD:
                                if (!UserData.getInstance(context).isOnlineAndLogined()) {
                                    return;
                                }
                                if (viewCallBack != null) {
                                    viewCallBack.saveToCloud(selectList);
                                }
                                break;
                            case DETAIL_INFO:
                                clickInfo();
                                break;
                            case HIDE_CATALOG:
                                hideCatalog();
                                break;
                            case CANCEL_HIDE_CATALOG:
                                cancelHideCatalog();
                                break;
                            case HIDE_CATALOG_SETTING:
                                hideCatalogSetting();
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
     * Type 0 with the first selected item; nothing happens on an empty selection.
     */
    private void hideCatalog() {
        if (selectList != null && selectList.size() > 0) {
            if (viewCallBack != null) {
                viewCallBack.hideCatalog(0, selectList.get(0));
            }
        }
    }

    /**
     * Type 1 with the first selected item; nothing happens on an empty selection.
     */
    private void hideCatalogSetting() {
        if (selectList != null && selectList.size() > 0) {
            if (viewCallBack != null) {
                viewCallBack.hideCatalog(1, selectList.get(0));
            }
        }
    }

    /**
     * The order matters. Views are looked up first, rightsUtil is made non-null, and the recycler
     * step creates the adapter. addListener runs last because it uses the adapter, the status
     * controller, the invite card and the add button.
     */
    private void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_group_file_layout, null);
        contentFL = (FrameLayout) rootView.findViewById(R.id.rl_content);
        statusContainer = rootView.findViewById(R.id.status_container);
        inviteJoinGroupCardView = (InviteJoinGroupCardView) rootView.findViewById(R.id.invite_card);
        inviteJoinGroupCardView.setGroupId(groupId);
        mLyGroupAudit = (GroupAuditLayout) rootView.findViewById(R.id.ly_audit);
        addIV = (ImageView) rootView.findViewById(R.id.add_iv);
        initMemberRole();
        initRefreshLayout();
        initRecyclerView();
        initStatusView();
        initFileOperationBar();
        addListener();
    }

    private void initFileOperationBar() {
        fileOperationBar = (BottomBar) rootView.findViewById(R.id.file_operation_bar);
        // Runs on every layout pass. While the bar is visible, the content's bottom padding is set
        // to the tab bar height minus 12dp; when the bar is gone it goes back to zero.
        fileOperationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fileOperationBar.getVisibility() == View.VISIBLE) {
                    contentFL.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.menu_activity_bottom_tab_bar_height) - DensityUtil.dip2px(context, 12));
                } else {
                    contentFL.setPadding(0, 0, 0, 0);
                }
            }
        });
        // Differs from the MORE sheet in two ways: it records analytics events, and the delete and
        // move refusals use the deny2 text when more than one item is selected.
        fileOperationBar.setOnItemClickListener(new BottomBar.OnClickListener() {
            @Override
            public void onClick(final int position, final BottomBarItem item) {
                switch (item.type) {
                    case DETAIL_INFO:
                        clickInfo();
                        break;
                    case DELETE:
                        if (!UserData.getInstance(context).isOnlineAndLogined()) return;
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Delete").finishSimple(context, true);
                        // Same three-way result as the sheet: 0 deletes, 1 is reported only for
                        // role 2, and any other value shows the hide-deny dialog.
                        int rootOprAble = rightsUtil.isRootOprAble(selectList, false);
                        if (rootOprAble == 0) {
                            viewCallBack.deleteFiles(selectList);
                        } else if(rootOprAble == 1){
                            if(rightsUtil.getRole() == 2){
                                if(selectList.size()>1){
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny2),"删除"));
                                }else {
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"删除"));
                                }
                            }
                        }else {
                            viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_delete_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"非群主","删除"));
                        }
                        break;
                    case DOWNLOAD:
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.Download").finishSimple(context, true);
                        if (PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                            if (viewCallBack != null) {
                                viewCallBack.downLoadFiles(selectList);
                            }
                        } else {
                            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                        }
                        break;
                    case MOVE:
                        if (viewCallBack != null) {
                            int rootOprAble1 = rightsUtil.isRootOprAble(selectList, true);
                            if (rootOprAble1 == 0) {
                                viewCallBack.moveFiles(selectList, rightsUtil);
                            }else if(rootOprAble1 == 1){
                                if(rightsUtil.getRole() == 2){
                                    if(selectList.size()>1){
                                        viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny2),"移动"));
                                    }else {
                                        viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"移动"));
                                    }
                                }
                            }else {
                                viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_move_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"","移动"));
                            }
                        }
                        break;
                    case SHARE_COPY:
                    case SHARE_COPY_TO_CLOUD:
                        if (!UserData.getInstance(context).isOnlineAndLogined()) {
                            return;
                        }
                        RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Click.mCloudTransfer").finishSimple(context, true);
                        if (viewCallBack != null) {
                            viewCallBack.saveToCloud(selectList);
                        }
                        break;
                    case RENAME:
                        if (viewCallBack != null) {
                            int rootOprAble1 = rightsUtil.isRootOprAble(selectList, false);
                            if (rootOprAble1 == 0) {
                                viewCallBack.reNameFile(selectList.get(0));
                            }else if(rootOprAble1 == 1){
                                if(rightsUtil.getRole() == 2){
                                    viewCallBack.oprationDeny(String.format(context.getString(R.string.group_file_dialog_content_tip_deny),"重命名"));
                                }
                            }else {
                                viewCallBack.hideOpeationDeny(context.getString(R.string.group_file_dialog_title_rename_deny),String.format(context.getString(R.string.group_file_dialog_content_tip_hide_deny),"非群主","重命名"));
                            }
                        }
                        break;
                    case MORE:
                        fileOperationBarClickMore();
                        break;
                    case HIDE_CATALOG:
                        hideCatalog();
                        break;
                    case CANCEL_HIDE_CATALOG:
                        cancelHideCatalog();
                        break;
                    case HIDE_CATALOG_SETTING:
                        hideCatalogSetting();
                        break;
                    default:
                        break;
                }
            }
        });
    }



    /**
     * Falls back to a rights object built from the context when the caller passed null.
     */
    private void initMemberRole() {
        if (rightsUtil == null) {
            rightsUtil = new GroupMemberRightsUtil(context);
        }
    }

    /**
     * View mode 0 uses a vertical list with a divider offset by 16, and 1 uses a 3-column grid.
     * Any other value leaves the RecyclerView without a layout manager. The adapter starts in
     * normal state 1 with position -1.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_group_file);

        if (viewMode == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            dividerItemDecoration = new DividerItemDecoration(context, 1);
            dividerItemDecoration.setHorizontalOffset(16);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else if (viewMode == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
        groupFileAdapter = new GroupFileAdapter(context, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), viewMode);
        groupFileAdapter.setFileShowState(1, -1);
        recyclerView.setAdapter(groupFileAdapter);

    }

    /**
     * Load more only starts on an explicit pull (no auto load) and not when the content does not
     * fill the screen; pull-down may drag up to 5 times the header height.
     */
    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (viewCallBack != null) {
                    if (addIV != null) {
                        addIV.setVisibility(View.GONE);
                    }
                    if (NetworkUtil.checkNetworkV2(context)) {
                        viewCallBack.onRefresh();
                    } else {
                        finishRefresh(false, false);
                        ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.hide_catalog_cancel_fail_net_error));
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (viewCallBack != null) {
                    viewCallBack.onLoadMore();
                }
            }
        });
    }

    /**
     * The status view's retry shows the loading state and then asks the host for a fresh load, the
     * same callback a pull-to-refresh uses.
     */
    private void initStatusView() {
        statusViewController = new StatusViewController(context, statusContainer);
        statusViewController.setStatusViewCallBack(new StatusViewController.StatusViewCallBack() {
            @Override
            public void reLoad() {
                if (viewCallBack != null) {
                    showLoadingView();
                    viewCallBack.onRefresh();
                }
            }
        });

    }

    /**
     * Appends a page of results. The adapter's check-all flag is read before setData and, if
     * selection mode was in check-all, checkAll is applied again over the longer list. A null list
     * is ignored.
     */
    public void addData(List<CloudFileInfoModel> list) {
        if (list != null) {
            this.currentContentList.addAll(list);
            boolean isCheckAll=groupFileAdapter.getIsCheckAll();
            groupFileAdapter.setData(currentContentList);
            if (getFileShowState() == 2&& isCheckAll) {
                groupFileAdapter.checkAll();
            }
        }
    }


    public FileProgressDialog createFileProgressDialog(int type) {
        return new FileProgressDialog(context, type);
    }


    /**
     * Passes zero delay and marks no-more-data when hasMore is false, then also calls
     * finishLoadMoreWithNoMoreData in that case.
     */
    public void finishLoadMore( boolean success, boolean hasMore) {
        refreshLayout.finishLoadMore(0L,success, !hasMore);
        if (!hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    /**
     * Fades the add button in (500 ms after a 500 ms delay) whether or not the refresh succeeded.
     * It then ends the refresh and syncs the footer's no-more-data flag with hasMore, so a later
     * pull-up does not load past the last page.
     */
    public void finishRefresh( boolean success, boolean hasMore) {
        setShowAnimation(addIV, 500);
        refreshLayout.finishRefresh(success);
        if (!hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        refreshLayout.setNoMoreData(!hasMore);
    }

    public GroupFileAdapter getAdapter() {
        return groupFileAdapter;
    }


    /**
     * Returns the live list, the same one getData returns; changes made through it reach the
     * adapter on the next setData.
     */
    public List<CloudFileInfoModel> getCurrentCatalogData() {
        return currentContentList;
    }

    public List<CloudFileInfoModel> getData() {
        return this.currentContentList;
    }

    /**
     * Selection state is owned by the adapter; this only reads it.
     */
    @FileShowState
    public int getFileShowState() {
        return groupFileAdapter.getFileShowState();
    }


    /**
     * The live list last taken from the adapter, not a copy; it is empty until the first selection
     * change.
     */
    public List<CloudFileInfoModel> getSelectList() {
        return selectList;
    }

    public View getView() {
        return rootView;
    }

    public void hideInviteCardView(){
        inviteJoinGroupCardView.setVisibility(View.GONE);
    
    }

    /**
     * Matches by equals and refreshes the adapter only when the file was present.
     */
    public void removeFile(CloudFileInfoModel file) {
        if (this.currentContentList.contains(file)) {
            this.currentContentList.remove(file);
            groupFileAdapter.setData(this.currentContentList);
        }
    }

    /**
     * For each id, removes every model with that file ID, so duplicates go too. Each model's file
     * ID must be non-null. The adapter is refreshed even when nothing matched.
     */
    public void removeFiles(List<String> list) {
        for (String fileId : list) {
            Iterator<CloudFileInfoModel> it = this.currentContentList.iterator();
            while (it.hasNext()) {
                if (it.next().getFileID().equals(fileId)) {
                    it.remove();
                }
            }
        }
        groupFileAdapter.setData(this.currentContentList);

    }

    /**
     * Restores the normal title bar: sort, back, upload and transfer shown, left-aligned, with the
     * edit icon. Selection mode replaced the title text with a count, so the host activity is
     * asked to redraw it. Does nothing without a delegate.
     */
    public void resetTopMenu() {
        if (titleDelegate != null) {
            titleDelegate.setTitleContainerVisible(true);
            titleDelegate.setSortFlyViewVisible(true);
            titleDelegate.setCancelViewVisible(false);
            titleDelegate.setBackFlyViewVisible(true);
            titleDelegate.setAllSelectedFlyViewVisible(false);
            titleDelegate.setUploadFlyViewVisible(true);
            titleDelegate.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            titleDelegate.setTransferLayoutVisivility(View.VISIBLE);
            titleDelegate.setTransferListImageResource(R.drawable.icon_group_eidt);
            if(context instanceof GroupShareDetailActivity){
                ((GroupShareDetailActivity) context).updateTitle();
            }

        }
    }

    // 还原页面数据展示模式
    public void restoreViewShowStatus() {
        groupFileAdapter.clearSelects();
        groupFileAdapter.setIsCheckAll(false);
        setFileShowState(1, -1);
        refreshLayout.setEnableRefresh(true);
    }


    /**
     * Calls the title delegate with no null check, so it needs setTitleDelegate to have run.
     */
    public void setAllSelectedTvText(String text) {
        titleDelegate.setAllSelectedTvText(text);
    }


    public void setBottomBarHelper(BottomBarHelper bottomBarHelper) {
        this.bottomBarHelper = bottomBarHelper;
    }


    /**
     * Clears and refills the existing list instead of replacing it, so references held by the
     * adapter or by getData callers stay current. A null list leaves the data untouched.
     */
    public void setData(List<CloudFileInfoModel> list) {
        if (list != null) {
            currentContentList.clear();
            currentContentList.addAll(list);
            groupFileAdapter.setData(currentContentList);
        }
    }

    /**
     * With no selection the bar is hidden. Otherwise only the first selected item decides whether
     * the selection counts as a hidden catalog: if the first is hidden and the second is not, the
     * whole selection is treated as hidden. Items are then built for page type 2.
     */
    public void setFileOperationBarStatus() {

        if (selectList.size() == 0) {
            fileOperationBar.setVisibility(View.GONE);
            return;
        }
        fileOperationBar.setVisibility(View.VISIBLE);
        boolean ishiddenCatalog = false;
        if (selectList != null && selectList.size() > 0 && selectList.get(0) != null) {
            ishiddenCatalog = selectList.get(0).isHide();
        }
        rightsUtil.setIsHiddenCatalog(ishiddenCatalog);
        // The root flag is set to true every time before the item list is built.
        rightsUtil.setIsRoot(true);
        fileOperationBar.update(BottomBarItemPre.getShowItems(selectList, 2, rightsUtil));

    }

    /**
     * Both states hide the add button. State 1 re-enables pull-to-refresh and the normal title;
     * state 2 disables refresh and switches the title to selection mode. Any other value is only
     * passed on to the adapter.
     */
    public void setFileShowState(@FileShowState int state, int position) {
        if (state == 1) {
            refreshLayout.setEnableRefresh(true);//正常状态，下拉刷新功能开启
            resetTopMenu();
            addIV.setVisibility(View.GONE);
        } else if (state == 2) {
            refreshLayout.setEnableRefresh(false);
            setTitleDelegateSelectedMode();
            addIV.setVisibility(View.GONE);
            // Entering selection with no pressed row (negative position) means the adapter may
            // report an empty selection at once; the flag stops that report from throwing the
            // screen back to state 1.
            if (position < 0) {
                isIgnoreUnselected = true;
            }
        }
        groupFileAdapter.setFileShowState(state, position);
    }

    /**
     * The guard checks the adapter, not the audit layout. The group is handed to the audit layout
     * as given.
     */
    public void setHeadViewVisible( Group group) {
        if (groupFileAdapter == null) {
            return;
        }
        mLyGroupAudit.setGroup(group);
    }

    /**
     * Fades alpha from 0 to 1 after a fixed 500 ms start delay. The view is made visible only when
     * the animation starts, so it stays hidden during the delay. For example,
     * setShowAnimation(addIV, 500) shows the button at about 500 ms and reaches full opacity at
     * about 1000 ms. A null view or a negative duration is ignored.
     */
    public void setShowAnimation(final View view, final int duration) {
        if (view == null || duration < 0) {
            return;
        }

        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
        mShowAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setStartDelay(500);
        mShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        mShowAnimation.start();
    }

    /**
     * The flag is stored even without a delegate so that setTitleDelegate can apply the same icon
     * and enabled state later.
     */
    public void setSortDisabled(boolean sortDisabled) {
        isSortDisabled = sortDisabled;
        if (titleDelegate == null) {
            return;
        }
        //禁用状态则显示灰色icon，否则显示默认
        if (isSortDisabled) {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_disabled_icon);
            titleDelegate.setSortEnabled(false);
        } else {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_normal_icon);
            titleDelegate.setSortEnabled(true);
        }
    }

    /**
     * The select-all button decides what to do by comparing its current text to the select-all
     * string: if they match it checks everything, otherwise it clears the selection.
     * onItemStatusChange keeps that text current.
     */
    public void setTitleDelegate(final TitleDelegate titleDelegate) {
        this.titleDelegate = titleDelegate;
        //禁用状态则显示灰色icon，否则显示默认
        if (isSortDisabled) {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_disabled_icon);
            titleDelegate.setSortEnabled(false);
        } else {
            titleDelegate.setSortImageResource(R.drawable.sort_nav_bar_normal_icon);
            titleDelegate.setSortEnabled(true);
        }
        titleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.getString(R.string.file_manager_selector_all).equals(titleDelegate.getAllSelectedTvText())) {
                    groupFileAdapter.checkAll();
                } else {
                    groupFileAdapter.clearSelects();
                }
            }
        });
    }

    /**
     * Guarded by the select-all button's visibility, so repeated entries into state 2 do not
     * rebuild the bar or rebind the cancel listener. Cancel goes through restoreViewShowStatus.
     */
    public void setTitleDelegateSelectedMode() {
        if (!titleDelegate.getAllSelectedFlyViewVisible()) {
            titleDelegate.setAllSelectedFlyViewVisible(true);
            titleDelegate.setTransferLayoutVisivility(View.GONE);
            titleDelegate.setUploadFlyViewVisible(false);
            titleDelegate.setSortFlyViewVisible(false);
            titleDelegate.setCancelViewVisible(true);
            titleDelegate.setBackFlyViewVisible(false);
            titleDelegate.setTitleGravity(Gravity.CENTER);
            titleDelegate.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreViewShowStatus();
                }
            });
            // Uses the cached count, which still holds the last count from the adapter until the
            // next status change.
            setTitleShowSelectedCount(selectedCount);
        }
    }

    /**
     * Formats the count into the selected-items string, for example 3 gives that string with 3
     * filled in.
     */
    public void setTitleShowSelectedCount(int count) {
        titleDelegate.setTitle(String.format(context.getString(R.string.common_format_selected_items_count), count));
    }

    /**
     * Pull-to-refresh stays enabled so an empty group can be reloaded. The invite card is shown
     * only if it has not been shown before for this groupId.
     */
    public void showEmptyView() {

        statusViewController.getLoadLayout().setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        isInviteCardHasShow = inviteJoinGroupCardView.isInviteCardHasShow(groupId);
        if (!isInviteCardHasShow) {
            inviteJoinGroupCardView.setVisibility(View.VISIBLE);
        }

        statusViewController.showEmptyView(defaultEmptyImgResId, defaultEmptyTextResId);
    }

    /**
     * Unlike the empty view, the error view always hides the invite card.
     */
    public void showErrorView() {
        refreshLayout.setEnableRefresh(true);
        recyclerView.setVisibility(View.GONE);
        statusViewController.getLoadLayout().setVisibility(View.VISIBLE);
        inviteJoinGroupCardView.setVisibility(View.GONE);
        statusViewController.showErrorView();
    }

    /**
     * Refresh is disabled so a pull cannot start a second load while this one runs. The invite
     * card's visibility is left as it is.
     */
    public void showLoadingView() {
        refreshLayout.setEnableRefresh(false);
        recyclerView.setVisibility(View.GONE);
        statusViewController.getLoadLayout().setVisibility(View.VISIBLE);
        statusViewController.showLoadingView();
    }

    /**
     * For a folder with no content: sort, transfer, upload and select-all are hidden,
     * pull-to-refresh is off, and the empty image is shown with the delete-upload text.
     */
    public void showNoFileView() {//空文件夹
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setBackFlyViewVisible(true);
        titleDelegate.setTransferLayoutVisivility(View.GONE);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
        statusViewController.getLoadLayout().setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(false);

        statusViewController.showEmptyView(defaultEmptyImgResId, defaultdeleteTextResId);
    }

    /**
     * Pull-to-refresh follows the state: on in state 1, off in state 2, unchanged otherwise.
     */
    public void showSuccessView() {
        if (groupFileAdapter.getFileShowState() == 1) {
            refreshLayout.setEnableRefresh(true);
        } else if (groupFileAdapter.getFileShowState() == 2) {
            refreshLayout.setEnableRefresh(false);
        }
        recyclerView.setVisibility(View.VISIBLE);
        statusViewController.getLoadLayout().setVisibility(View.GONE);
        isInviteCardHasShow = inviteJoinGroupCardView.isInviteCardHasShow(groupId);
        // 是否存在非文件夹的文件
        boolean isHaveFile = false;
        // An empty list counts as having no file. For example, two folders and no files with the
        // card not yet shown makes the card visible. One plain file marks the card as shown and
        // leaves its visibility unchanged.
        for (CloudFileInfoModel model:
             currentContentList) {
            if(!model.isFolder()){
                isHaveFile = true;
                break;
            }
        }

        if (!isHaveFile && !isInviteCardHasShow) {
            inviteJoinGroupCardView.setVisibility(View.VISIBLE);
        } else {
            inviteJoinGroupCardView.setInviteCardHasShow();
        }

        statusViewController.showSuccessView();
    }

    /**
     * Unknown permissions keep the literal title and content and an empty permission array. The
     * confirm button requests the chosen permissions with request code 10 and then dismisses the
     * dialog.
     */
    public void storagePermissionTips(String permission) {
        String title = "权限提示";
        String content = "用于存储云盘文件和备份手机内容";
        String[] permissions = new String[0];
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                title = context.getResources().getString(R.string.storage_permisson_title_tips);
                content = context.getResources().getString(R.string.storage_permisson_title_content1);
                // Reading storage is requested together with writing, so downloads can also be
                // stored.
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                break;
            case "android.permission.CAMERA":
                title = context.getResources().getString(R.string.camera_permisson_title_tips);
                content = context.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            default:

        }
        final String[] finalPermissions = permissions;
        new PermissionDialog(context,title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions((Activity) context, "", 10, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Rebuilds the list for the given mode and creates a new adapter in state 1 filled with the
     * current list, so any selection held by the old adapter is not carried over. The viewMode
     * field is not changed here; only the parameter is used.
     */
    public void updateViewMode(int viewMode) {
        if (viewMode == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            dividerItemDecoration = new DividerItemDecoration(context, 1);

            dividerItemDecoration.setHorizontalOffset(16);

            recyclerView.addItemDecoration(dividerItemDecoration);
        } else if (viewMode == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Grid mode drops the list divider so the grid cells are not drawn with row lines.
            if (dividerItemDecoration != null) {
                recyclerView.removeItemDecoration(dividerItemDecoration);
                dividerItemDecoration = null;
            }

        }
        //重置界面
        groupFileAdapter = new GroupFileAdapter(context, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), viewMode);
        groupFileAdapter.setFileShowState(1, -1);
        groupFileAdapter.setData(currentContentList);
        recyclerView.setAdapter(groupFileAdapter);
        // The adapter callbacks are bound again because they belonged to the replaced adapter. The
        // scroll, add-button and invite-card listeners sit on views and survive the switch.
        groupFileAdapter.setOnItemClickCallback(new GroupFileAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(int position) {
                                                        if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
                                                            return;
                                                        }
                                                        if (groupFileAdapter.getFileShowState() == 2) {
                                                            groupFileAdapter.invertItemSelectStatus(position);

                                                        } else {
                                                            CloudFileInfoModel model = currentContentList.get(position);
                                                            if (model.isFolder()) {
                                                                if (viewCallBack != null) {
                                                                    viewCallBack.openFolder(position, model);
                                                                }
                                                            } else {
                                                                if (viewCallBack != null) {
                                                                    viewCallBack.openFile(model);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
        );

        groupFileAdapter.setOnItemLongClickCallback(new GroupFileAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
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
                if (statusViewController.getLoadLayout().getVisibility() == View.VISIBLE) {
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

                if (selectedCount != currentContentList.size() && selectedCount != CHECK_ALL_COUNT) {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_all));
                } else {
                    setAllSelectedTvText(context.getString(R.string.file_manager_selector_cancle_all));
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
     * Implemented by the host. Every user action on this screen ends in one of these calls, and
     * the host answers through the controller's data and view methods.
     */
    public  interface ViewCallBack{

        void onAddMenuClick();

        /**
         * Receives a finished, formatted refusal message to show the user.
         */
        void oprationDeny(String content );

        /**
         * Receives a title and a formatted message for the hide-related refusal dialog.
         */
        void hideOpeationDeny(String title, String content );

        void reNameFile(CloudFileInfoModel cloudFileInfoModel);

        /**
         * The rights object is passed along so the move target screen can apply the same checks.
         */
        void moveFiles(List<CloudFileInfoModel> selectList, GroupMemberRightsUtil rightsUtil);

        void deleteFiles(List<CloudFileInfoModel> selectList);

        void downLoadFiles(List<CloudFileInfoModel> selectList);

        void saveToCloud(List<CloudFileInfoModel> selectList);

        /**
         * Type is 0 from hideCatalog, 1 from hideCatalogSetting and 2 from cancelHideCatalog,
         * always with the first selected item.
         */
        void hideCatalog(int type ,CloudFileInfoModel cloudFileInfoModel);


        /**
         * Position is the adapter position of the tapped folder in currentContentList.
         */
        void openFolder(int position, CloudFileInfoModel model);

        /**
         * Called from pull-to-refresh when online and from the status view's retry after the
         * loading view is shown.
         */
        void onRefresh();

        void openFile(CloudFileInfoModel model);

        /**
         * Called only on an explicit pull-up, since auto load-more is disabled.
         */
        void onLoadMore();
    }
}
