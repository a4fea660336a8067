/*
 * Runs a keyword search inside one shared group's folder and lets the user open, select and act on
 * the hits. bindUI reads the group and folder path from the launching Intent and wires the views.
 * Searching, history and back handling are delegated to SearchGroupPresenter, which drives the
 * public show and update methods that swap between the history, loading, empty, error and result
 * panels. The selection lives in GroupSearchResultAdapter; the bottom bar and its More sheet turn
 * that selection into copy, download, rename, delete, move or detail actions, gated by
 * GroupMemberRightsUtil and carried out by GroupFileDataManager. The manager reports back through
 * mDataCallBack, and batch copy, delete and move create a server task that is polled until it
 * finishes.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.fakit.business.search.view.IOperationSuccessListener;
import com.chinamobile.fakit.business.search.widget.FlowLayout;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileDataManager;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.util.GroupDataUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click and selection listener and as the operation-success listener. Of the
 * three success callbacks, only the group one forwards anything; the family and personal ones are
 * empty here.
 */
@NBSInstrumented
public class SearchGroupActivity extends BaseActivity<SearchGroupPresenter>
        implements GroupSearchResultAdapter.OnItemClickListener, GroupSearchResultAdapter.OnItemSelectListener,
        IOperationSuccessListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Copied from group.groupID in bindUI and left null when the Intent carries no group. Every
     * search call and the data manager receive it.
     */
    public String groupId;
    /**
     * Folder the search is limited to, read from the SEARCH_PATH extra. Every searchKeyword call
     * passes it unchanged.
     */
    public String searchPath;
    /**
     * Registered in registerBroadcast and unregistered in onDestroy, so it receives only while the
     * activity exists.
     */
    private RefreshFileTabReceiver mRefreshReceiver;
    /**
     * Built in initData. Downloads, batch tasks, deletes, moves, renames and task polling all go
     * through this one instance.
     */
    GroupFileDataManager dataManager;
    /**
     * Created at the end of bindUI. Every rename, delete and move handler checks it for null, and
     * a null value makes those actions do nothing.
     */
    GroupMemberRightsUtil rightsUtil;

    /**
     * Filled in initData with the user's number and account type "1", then handed to the data
     * manager.
     */
    private AccountInfo userAccountInfo = new AccountInfo();
    /**
     * Shows the More sheet, the detail view, the rename dialog and the save-to-cloud flow, each
     * selected by an ItemType.
     */
    private BottomBarHelperImpl bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    /**
     * One builder instance shared by saveToCloud and reNameFile, while fileOperationBarClickMore
     * and clickInfo each start from a fresh makeBottomBarParameter() call.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder =
            BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();

    /**
     * Search bar, disabled while select mode is on and re-enabled when it ends.
     */
    private ConstraintLayout clSearchBar;
    private EditText etKeyword;
    private ImageView ivClear;
    private TextView tvCancel;

    /**
     * Title bar with cancel, count and select-all, shown only in select mode.
     */
    private ConstraintLayout clSelectBar;
    private TextView tvSelectCancel;
    private TextView tvSelectCount;
    private TextView tvSelectAll;

    /**
     * Container for the history chips; hidden whenever a result, loading, empty or error panel is
     * shown.
     */
    private ConstraintLayout clSearchHistory;
    private ImageView ivDeleteHistory;
    private FlowLayout flSearchHistory;
    /**
     * "More" row that lifts the three-line cap on the history chips.
     */
    private ConstraintLayout clMoreHistory;

    /**
     * Text in the list header that shows the total number of hits.
     */
    private TextView tvFileCount;
    private IRecyclerView rvResult;
    private GroupSearchResultAdapter searchResultAdapter;
    /**
     * Load-more footer whose status is set by the load-more listener and by the show methods.
     */
    private UniversalLoadMoreFooterView footerView;

    /**
     * Action bar, visible only while at least one item is selected (see setbtbBarStatus).
     */
    private BottomBar btbBar;

    /**
     * Loading, empty and error panels. Each show method sets the visibility of all three, so only
     * the panel that fits the current state stays visible.
     */
    private ConstraintLayout clLoading;
    private ConstraintLayout emptyView;
    private LinearLayout errorView;
    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReload;

    /**
     * True only while the history panel is in front. updateSearchHistory sets it from its
     * argument, and each show method resets it to false.
     */
    private boolean isSearchFront;

    /**
     * Copy of searchPath. It serves as the source path for downloads and batch copy, and as the
     * folder a move may not target.
     */
    private String fullPath;
    /**
     * Operation area forwarded with results from the refresh broadcast. It is only ever set to 0
     * here.
     */
    private int opertionAraa = 0;
    /**
     * Group read from the Intent; also passed to the folder picker when moving files.
     */
    public Group group;
    /**
     * Intent extra keys the caller must use to pass the Group (as a Serializable) and the folder
     * path.
     */
    public static final String GROUP_INFO = "group_info";
    public static final String SEARCH_PATH = "search_path";

    /**
     * No-op; this screen reacts only to group operations.
     */
    @Override
    public void onFamilyOperationSuccess(int area, int operType, List<String> fileIds, List<String> catalogIds, Object... params) {

    }

    @Override
    public void onPersonalOperationSuccess(int area, int operType, List<String> fileIds, List<String> catalogIds, Object... params) {

    }

    /**
     * Presenter for this screen, which takes over search, history, long-click and back handling.
     */
    @Override
    public SearchGroupPresenter newP() {
        return new SearchGroupPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_group;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent; groupId then stays null and
        // searches run without a group id.
        group = (Group) intent.getSerializableExtra(GROUP_INFO);
        if (null != group) {
            groupId = group.groupID;
        }
        searchPath = intent.getStringExtra(SEARCH_PATH);
        // fullPath is fixed here and never updated, so later moves are compared against the
        // starting folder.
        fullPath = searchPath;
        clSearchBar = findViewById(R.id.cl_search_bar);
        etKeyword = findViewById(R.id.et_keyword);
        etKeyword.setHint("搜索当前文件夹内文件");
        ivClear = findViewById(R.id.iv_clear);
        tvCancel = findViewById(R.id.tv_cancel);

        clSelectBar = findViewById(R.id.cl_select_bar);
        tvSelectCancel = findViewById(R.id.tv_select_cancel);
        tvSelectCount = findViewById(R.id.tv_select_count);
        tvSelectAll = findViewById(R.id.tv_select_all);

        clSearchHistory = findViewById(R.id.cl_search_history);
        ivDeleteHistory = findViewById(R.id.iv_delete_history);
        flSearchHistory = findViewById(R.id.fl_search_history);
        // History starts capped at three lines; clMoreHistory sets the cap to 0 to show every
        // chip.
        flSearchHistory.setMaxShowLineNumber(3);
        clMoreHistory = findViewById(R.id.cl_more_history);

        rvResult = findViewById(R.id.rv_result);
        // The footer is cast to UniversalLoadMoreFooterView, so the layout's load-more footer must
        // be of that type.
        footerView = (UniversalLoadMoreFooterView) rvResult.getLoadMoreFooterView();
        btbBar = findViewById(R.id.btb_bar);
        clLoading = findViewById(R.id.cl_loading);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        ivError = findViewById(R.id.iv_error);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvReload = findViewById(R.id.tv_reload);
        tvReload.setText(R.string.fasdk_activity_search_family_btn_refresh);

        // initRecyclerView reads getPresent().isNewline(), so the presenter must already be
        // available at this point.
        initRecyclerView();
        initBtbBar();
        bindListener();

        // The screen opens on the history panel. The presenter loads the saved keywords and feeds
        // them back through updateSearchHistory.
        getPresent().querySearchHistory(true);
        KeyboardHelper.showKeyboard(etKeyword, true, 500);

        // Registration happens once here and is undone in onDestroy.
        registerBroadcast();
        // Until this line runs, rightsUtil is null and the rights-gated bar actions are ignored.
        rightsUtil = new GroupMemberRightsUtil(CCloudApplication.getContext());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The account is identified by the stored user number with type "1". Both are set before
        // the data manager copies the object.
        userAccountInfo.accountName = UserData.getInstance(this).getUserNumber();
        userAccountInfo.accountType = "1";
        // Reads groupId, so the group must already have been taken from the Intent. mDataCallBack
        // receives every result of this manager.
        dataManager = new GroupFileDataManager(this, groupId, userAccountInfo, 0, mDataCallBack);
    }

    private void bindListener() {
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field only shows the clear icon. An empty field also cancels any
                // running search and redraws history from the existing chips, because the list
                // argument is null.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    getPresent().cancelSearch();
                    updateSearchHistory(null, true);
                }
            }
        });
        // Only the IME search action is handled. A blank keyword after trim shows a prompt and
        // consumes the event without searching.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(this,
                            getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                    return true;
                }
                KeyboardHelper.hideKeyboard(etKeyword);
                // A fresh search passes true with the keyword, while load-more passes false and no
                // keyword.
                getPresent().searchKeyword(true, groupId, searchPath, keyword);
                return true;
            }
            // Returning false for other actions leaves them to the default editor handling.
            return false;
        });
        ivClear.setOnClickListener(v -> {
            // Emptying the field fires afterTextChanged, which cancels the search and brings back
            // the history panel.
            etKeyword.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            // The top Cancel button passes false for select mode, whatever the adapter's state.
            getPresent().handleBackButtonClick(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSelectCancel.setOnClickListener(v -> {
            // The select bar's cancel passes the real select mode, so the presenter can tell
            // leaving selection apart from leaving the screen.
            getPresent().handleBackButtonClick(searchResultAdapter.isSelectMode());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSelectAll.setOnClickListener(v -> {
            // Flips between selecting all and none, then recomputes the count, labels and bottom
            // bar.
            searchResultAdapter.updateSelectAll();
            updateSelectCount();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivDeleteHistory.setOnClickListener(v -> {
            // Asks for confirmation before clearing all history. On confirm, the presenter gets a
            // null keyword, and the chips and panel are cleared locally right away.
            DialogUtil.createPhoneCustomDialog(this,
                    getString(R.string.fasdk_note), "是否删除所有搜索记录？",
                    R.color.red_normal, R.string.fasdk_delete, (dialog1, which) -> {
                        dialog1.dismiss();
                        getPresent().deleteSearchHistory(null);
                        flSearchHistory.removeAllViews();
                        clSearchHistory.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                    }, R.color.black_50, R.string.fasdk_cancel, (dialog12, which) ->
                            SensorsDataAutoTrackHelper.trackDialog(dialog12, which)).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        clMoreHistory.setOnClickListener(v -> {
            // A cap of 0 shows every line, so the "more" row is no longer needed.
            flSearchHistory.setMaxShowLineNumber(0);
            clMoreHistory.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rvResult.setOnLoadMoreListener(() -> {
            // The footer's own canLoadMore decides whether to fetch. While fetching, the footer
            // shows LOADING until a show method replaces that status.
            if (footerView.canLoadMore()) {
                footerView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                footerView.setVisibility(View.VISIBLE);
                getPresent().searchKeyword(false, groupId, searchPath, null);
            }
        });
        tvReload.setOnClickListener(v -> {
            // Retry from the error panel repeats the IME check: a blank keyword only prompts,
            // otherwise a fresh search runs.
            String keyword = etKeyword.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(this,
                        getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            KeyboardHelper.hideKeyboard(etKeyword);
            getPresent().searchKeyword(true, groupId, searchPath, keyword);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initRecyclerView() {
        // The header is inflated separately and added to the list below, so tvFileCount lives
        // inside the list rather than the activity layout.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.activity_search_global_search_result_item_bar, null, false);
        tvFileCount = headerView.findViewById(R.id.tv_bar_name);

        // The activity is passed as both the click listener and the selection listener.
        searchResultAdapter = new GroupSearchResultAdapter(this, getPresent().isNewline(), this, this);
        searchResultAdapter.setRecyclerView(rvResult);
        searchResultAdapter.setSelectable(true);

        // Vertical scrolling is allowed only while the list view is enabled, which lets an enabled
        // flag freeze scrolling.
        rvResult.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return rvResult.isEnabled() && super.canScrollVertically();
            }
        });
        rvResult.setIAdapter(searchResultAdapter);
        // Pull-to-refresh stays off. Load-more starts off and is switched on by showSearchResult
        // only when the presenter reports more pages.
        rvResult.setRefreshEnabled(false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.addHeaderView(headerView);
    }

    private void initBtbBar() {
        btbBar.setOnItemClickListener(new BottomBar.OnClickListener() {
            @Override
            public void onClick(int index, BottomBarItem bottomBarItem) {
                // The bar's own click path. The More sheet repeats most of these cases with small
                // differences in the deny prompts.
                switch (bottomBarItem.type) {
                    case SHARE_COPY:
                    case SHARE_COPY_TO_CLOUD:
                        //保存到我的彩云
                        //首先检查网络
                        if (!UserData.getInstance(CCloudApplication.getContext()).isOnlineAndLogined()) {
                            return;
                        }
                        saveToCloud();
                        break;
                    case DOWNLOAD:
                        downLoadFiles(searchResultAdapter.getSelectData());
                        break;
                    case RENAME:
                        // Rename works on the single selected item. A denied rename shows a prompt
                        // only for role 2; any other role gets no feedback.
                        CloudFileInfoModel item = searchResultAdapter.getSelectItem();
                        if ((null != rightsUtil) && rightsUtil.isRenameAble(item)) {
                            reNameFile(item);
                            return;
                        } else if (rightsUtil != null) {
                            if (rightsUtil.getRole() == 2) {
                                oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "重命名"));
                            }
                        }
                        break;
                    case DELETE:
                        //首先检查网络
                        if (!UserData.getInstance(CCloudApplication.getContext()).isOnlineAndLogined()) {
                            return;
                        }
                        if (null != rightsUtil) {
                            // Deletion is checked against the whole selection. For a denied role 2
                            // user, the prompt wording depends on whether more than one item is
                            // selected.
                            List<CloudFileInfoModel> files = searchResultAdapter.getSelectData();
                            if (rightsUtil.isdeleteAble(files)) {
                                deleteFiles(files);
                                return;
                            } else if (rightsUtil.getRole() == 2) {
                                if (searchResultAdapter.getSelectCount() > 1) {
                                    oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny2), "删除"));
                                    return;
                                }
                                oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                            }
                        }
                        break;
                    case MOVE:
                        if (null != rightsUtil) {
                            // Same pattern as delete: moveFiles runs if the selection may be
                            // moved, otherwise role 2 gets the multi-item or single-item deny
                            // prompt.
                            List<CloudFileInfoModel> moves = searchResultAdapter.getSelectData();
                            if (rightsUtil.isMoveAble(moves)) {
                                moveFiles(moves);
                                return;
                            } else if (rightsUtil.getRole() == 2) {
                                if (searchResultAdapter.getSelectCount() > 1) {
                                    oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny2), "移动"));
                                    return;
                                }
                                oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "移动"));
                            }
                        }
                        break;
                    case MORE:
                        fileOperationBarClickMore();
                        break;
                    case DETAIL_INFO:
                        clickInfo();
                        break;
                }
            }
        });
    }


    /**
     * 批量操作  更多
     */
    private void fileOperationBarClickMore() {
        // Returns early when no helper is present. It is created with the activity, so in practice
        // the sheet is built every time.
        if (bottomBarHelper == null) {
            return;
        }
        List<CloudFileInfoModel> bases = searchResultAdapter.getSelectData();

        // A fresh parameter built from the current selection, for the group-share page and
        // more-open type 2. The sheet's item clicks come back to the listener below.
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withBases(bases)
                .withPageType(BottomBarParameter.PageType.groupShare).withMoreOpenType(2)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {

                    @Override
                    public void onClick(Dialog dialog, int index, BottomGridSheetDialog.Bean item) {
                        // Mirrors the bar's actions. Here DOWNLOAD also checks the storage
                        // permission against the activity first, and the MOVE and DELETE deny
                        // prompts do not vary with the selection size.
                        switch (item.type) {
                            case SHARE_COPY:
                            case SHARE_COPY_TO_CLOUD:
                                //首先检查网络
                                if (!UserData.getInstance(CCloudApplication.getContext()).isOnlineAndLogined()) {
                                    return;
                                }
                                saveToCloud();
                                break;
                            case MOVE:
                                if (null != rightsUtil) {
                                    List<CloudFileInfoModel> moveInfos = searchResultAdapter.getSelectData();
                                    if (rightsUtil.isMoveAble(moveInfos)) {
                                        moveFiles(moveInfos);
                                        return;
                                    } else if (rightsUtil.getRole() == 2) {
                                        oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "移动"));
                                    }
                                }
                                break;
                            case DELETE:
                                //首先检查网络
                                if (!UserData.getInstance(CCloudApplication.getContext()).isOnlineAndLogined()) {
                                    return;
                                }
                                List<CloudFileInfoModel> deleteInfos = searchResultAdapter.getSelectData();
                                if ((null != rightsUtil) && rightsUtil.isdeleteAble(deleteInfos)) {
                                    deleteFiles(deleteInfos);
                                    return;
                                } else if (rightsUtil != null) {
                                    if (rightsUtil.getRole() == 2) {
                                        oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                                    }
                                }
                                break;
                            case RENAME:
                                CloudFileInfoModel selectItem = searchResultAdapter.getSelectItem();
                                if ((null != rightsUtil) && rightsUtil.isRenameAble(selectItem)) {
                                    reNameFile(selectItem);
                                    return;
                                } else if (rightsUtil != null) {
                                    if (rightsUtil.getRole() == 2) {
                                        oprationDeny(String.format(getString(R.string.group_file_dialog_content_tip_deny), "重命名"));
                                    }
                                }
                                break;
                            case DOWNLOAD:
                                if (!PermissionHelper.checkPermissions(SearchGroupActivity.this,
                                        "android.permission.READ_EXTERNAL_STORAGE")) {
                                    return;
                                }
                                downLoadFiles(searchResultAdapter.getSelectData());
                                break;
                            case DETAIL_INFO:
                                clickInfo();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }


                }).build();
        // The helper shows the sheet from this parameter; item taps arrive in onClick above.
        bottomBarHelper.clickItem(ItemType.MORE, param);
    }

    /**
     * 查看详情
     */
    private void clickInfo() {
        // The detail view is built from the single selected item, with the full path hidden.
        CloudFileInfoModel info = searchResultAdapter.getSelectItem();
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withOptModel(info)
                .withIsHideFullPath(true).build();
        bottomBarHelper.clickItem(ItemType.DETAIL_INFO, param);

    }

    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        // Two actions are registered, but onReceive acts only on REFRESH_SEARCH_RESULT.
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast; LocalBroadcastManager keeps the receiver until it is
        // unregistered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }

    public void backActivity() {
        // Stops the presenter's current search before the activity finishes.
        getPresent().cancelSearch();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; closing
        // happens only through finish, as in backActivity.
        getPresent().handleBackButtonClick(searchResultAdapter.isSelectMode());
    }

    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                // Only broadcasts carrying a "data" Parcelable are handled. The bean's type,
                // content ids, catalog ids and name are replayed as a group operation, with the
                // name as the only extra parameter.
                if (intent.hasExtra("data")) {
                    OptionDataBean optionDataBean = intent.getParcelableExtra("data");
                    onGroupOperationSuccess(opertionAraa, optionDataBean.getType(),
                            optionDataBean.getContentIds(), optionDataBean.getCatalogIds(), new Object[]{optionDataBean.getName()});
                }
            }

        }
    }


    @Override
    public void onFileClick(int position, GroupFileContent content, List<GroupFileContent> contents) {
        // The keyboard is hidden even when the tap is then dropped as a repeat within 1000 ms.
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        // Resets the area that refresh broadcasts will report after an operation started from the
        // opened file.
        opertionAraa = 0;
        // The hit is converted to a CloudFileInfoModel, and its content type picks the viewer.
        // Types other than 1, 2 and 3 go to the document viewer if checkPreviewEml accepts them,
        // otherwise to the generic opener.
        CloudFileInfoModel infoModel = GroupDataUtil.convertCloudFileInfoModel(content);
        int contentLabel = infoModel.getContentType();
        if (contentLabel == 1) {
            //图片
            GroupJumpUtils.openImageTypeFile(this, infoModel, contents, content);
        } else if (contentLabel == 2) {
            //音频
            GroupJumpUtils.openMusicTypeFile(this, infoModel, contents, content);
        } else if (contentLabel == 3) {
            //视频
            GroupJumpUtils.openVideoTypeFile(this, infoModel, contents, content);
        } else {
            if (CloudFileOpenUtils.checkPreviewEml(CCloudApplication.getContext(), infoModel)) {
                GroupJumpUtils.openDocumentTypeFile(this, infoModel, content);
            } else {
                GroupJumpUtils.openOtherTypeFile(this, infoModel, content);
            }
        }
    }

    @Override
    public void onCatalogClick(GroupFileContent content) {
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        // A folder hit is turned into a Group plus a folder model for the browser.
        Group g = GroupDataUtil.convertGroup(content);

        CloudFileInfoModel c = new CloudFileInfoModel();
        c.setFileID(content.getCatalogID());
        c.setName(content.getCatalogName());
        // The display path joins the group and folder names, e.g. group "Team" and folder "Docs"
        // give "Team/Docs". The id path is copied as is from content.getPath().
        c.setFullPathName(content.getGroupName() + "/" + content.getCatalogName());
        c.setFullIdPath(content.getPath());
        c.setParentCatalogID(content.getParentCatalogID());
        c.setSharer(content.getCreatorAccount());

        // Opens the group file browser with launch type 4 on the built group and folder.
        GroupFileBrowserActivity.launch(this, 4, g, c);
    }

    @Override
    public void onGroupClick(GroupContent content) {
        // A group hit only hides the keyboard and applies the double-tap guard; nothing is opened.
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
    }

    @Override
    public boolean onFileLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        // The presenter decides whether a long press enters select mode at this position. Its
        // return value tells the adapter whether the press was consumed.
        return getPresent().handleFileLongClick(searchResultAdapter.isSelectMode(), position);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        return getPresent().handleCatalogLongClick(searchResultAdapter.isSelectMode(), position);
    }

    @Override
    public void onSelectChanged() {
        // The count is refreshed first. If the last item was deselected, clicking the select-bar
        // cancel then hands the exit from select mode to the presenter.
        updateSelectCount();
        if (searchResultAdapter.getSelectCount() == 0) {
            tvSelectCancel.performClick();
        }
    }

    @Override
    public void onGroupOperationSuccess(int area, int operType, List<String> fileIds,
                                        List<String> catalogIds, Object... params) {
        // Every operation result, from broadcasts or from the data manager callbacks, ends up in
        // the presenter here.
        getPresent().handleOperationSuccess(area, operType, fileIds, catalogIds, params);
    }

    public void updateData(boolean isCatalog, String id, String name) {
        // Rewrites the name of the row with this id, as a folder or a file depending on isCatalog.
        searchResultAdapter.updateData(isCatalog, id, name);
    }

    public int deleteData(List<String> contIDs, List<String> catalogIDs) {
        // Removes the rows matching either id list and returns the adapter's int result to the
        // caller.
        return searchResultAdapter.deleteData(contIDs, catalogIDs);
    }

    public void updateSelectModeAndPosition(boolean isSelectMode, int position) {
        // Visibility is checked before animating, so repeated calls in the same mode neither
        // replay the slide animation nor reset the bar.
        if (isSelectMode) {
            clSearchBar.setEnabled(false);
            if (clSelectBar.getVisibility() != View.VISIBLE) {
                clSelectBar.setVisibility(View.VISIBLE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_show_anim));
            }
            tvSelectAll.setText("全选");
            // Enters select mode with the long-pressed position as the starting selection.
            searchResultAdapter.setSelectModeAndPosition(true, position);
        } else {
            clSearchBar.setEnabled(true);
            if (clSelectBar.getVisibility() != View.GONE) {
                clSelectBar.setVisibility(View.GONE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_dismiss_anim));
            }
            tvSelectAll.setText("");
            // Leaving select mode passes position -1 and blanks the select-all label, which
            // showSearchResult compares against.
            searchResultAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    public void updateResultView(boolean isRefresh, int totalCount) {
        // After a fresh search that produced no rows, the result panel is replaced by the empty
        // view.
        if (isRefresh && searchResultAdapter.getItemCount() == 0) {
            showEmptyView();
        }
        if (searchResultAdapter.getItemCount() > 0) {
            // The header shows the server total rather than the loaded row count, e.g. 20 rows
            // loaded of 57 hits reads "57个相关文件".
            tvFileCount.setText(String.format("%s个相关文件", totalCount));
            tvFileCount.setVisibility(View.VISIBLE);
        } else {
            tvFileCount.setText("");
            tvFileCount.setVisibility(View.GONE);
        }
    }

    public void scrollToShowItem(int position) {
        // Scrolls after a 300 ms delay. The instanceof check matches the LinearLayoutManager
        // subclass installed in initRecyclerView, and offset 0 puts the item at the top edge.
        rvResult.postDelayed(() -> {
            if (rvResult.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) rvResult.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }, 300);
    }

    public void updateSelectCount() {
        int selectCount = searchResultAdapter.getSelectCount();
        int itemCount = searchResultAdapter.getItemCount();
        // Three of ten selected gives "已选中3项" with "全选"; ten of ten switches the button to "全不选".
        // With none selected, the title falls back to "选择文件".
        if (selectCount > 0) {
            tvSelectCount.setText(String.format("已选中%s项", selectCount));
            tvSelectAll.setText(selectCount == itemCount ? "全不选" : "全选");
        } else {
            tvSelectCount.setText("选择文件");
            tvSelectAll.setText("全选");
        }
        // The bottom bar follows the count and hides when it reaches 0.
        setbtbBarStatus(selectCount);
    }


    /**
     * Clears the adapter and hides the list, footer, history, loading and error, leaving only the
     * empty panel.
     */
    public void showEmptyView() {
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        searchResultAdapter.clearDatas();
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showErrorView(boolean isRefresh, boolean isNetworkError) {
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        // A failed fresh search replaces the list with the error panel, whose image and text
        // depend on isNetworkError.
        if (isRefresh) {
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            searchResultAdapter.clearDatas();
            errorView.setVisibility(View.VISIBLE);
            if (isNetworkError) {
                ivError.setImageResource(R.drawable.home_page_no_network_background);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_network_message);
            } else {
                ivError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_other_message);
            }
        } else {
            // A failed load-more keeps the rows, marks the footer ERROR and shows a toast instead
            // of the error panel.
            rvResult.setRefreshing(false, false);
            rvResult.setVisibility(View.VISIBLE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            footerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(this, isNetworkError
                    ? R.string.fasdk_activity_search_family_error_network_prompt
                    : R.string.fasdk_activity_search_family_error_other_prompt, 1);
        }
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        // Scrolls back to the top and empties the adapter, so the next result set starts at the
        // first row.
        rvResult.scrollToPosition(0);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        searchResultAdapter.clearDatas();
        clLoading.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showSearchResult(boolean isRefresh, boolean hasMore, String keyword,
                                 List<GroupFileContent> datas, int totalCount) {
        // The keyword is handed to the adapter before the rows are set or appended.
        searchResultAdapter.setKeyword(keyword);
        if (isRefresh) {
            // A refresh replaces all rows; a later page is appended.
            searchResultAdapter.setDatas(datas);
        } else {
            searchResultAdapter.appendDatas(datas);
            // "全不选" is set by updateSelectCount only when every row was selected. In that case
            // updateSelectAll runs after appending and the count label is rewritten from the
            // adapter's new count.
            if ("全不选".equals(tvSelectAll.getText().toString())) {
                if (totalCount > 0) {
                    searchResultAdapter.updateSelectAll();
                    int selectCount = searchResultAdapter.getSelectCount();
                    if (selectCount >= 0) {
                        tvSelectCount.setText(String.format("已选中%s项", selectCount));
                    }
                }
            }
        }
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        rvResult.setRefreshing(false);
        rvResult.setVisibility(View.VISIBLE);
        // More pages enable load-more with a hidden footer status; the last page shows THE_END and
        // disables load-more. The footer view stays hidden until the load-more listener shows it.
        if (hasMore) {
            rvResult.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            rvResult.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        footerView.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // In select mode the labels and bottom bar are recomputed, because the row count changed.
        if (searchResultAdapter.isSelectMode()) {
            updateSelectCount();
        }
        // Runs last so that an empty refresh can still switch to the empty panel after the list
        // was made visible.
        updateResultView(isRefresh, totalCount);
    }

    public void updateSearchHistory(List<SearchHistory> datas, boolean isSearchFront) {
        // A null list keeps the current chips and only updates visibility; an empty list removes
        // every chip.
        if (datas != null) {
            flSearchHistory.removeAllViews();
            if (datas.size() > 0) {
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < datas.size(); i++) {
                    String keyword = datas.get(i).getKeyword();
                    View item = inflater.inflate(
                            R.layout.fasdk_activity_search_family_search_history_item, null, false);
                    TextView tvKeyword = item.findViewById(R.id.tv_keyword);
                    ImageView ivDelete = item.findViewById(R.id.iv_delete);
                    // Each chip is tagged with its raw keyword so the delete icon can find it.
                    // With duplicate keywords, findViewWithTag returns the first match.
                    item.setTag(keyword);
                    // Tapping a chip fills the field with the cursor at the end, which also shows
                    // the clear icon through the text watcher, and starts a fresh search.
                    tvKeyword.setOnClickListener(v -> {
                        etKeyword.setText(keyword);
                        etKeyword.setSelection(etKeyword.getText().length());
                        KeyboardHelper.hideKeyboard(etKeyword);
                        getPresent().searchKeyword(true, groupId, searchPath, keyword);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // A long press only reveals this chip's delete icon; the icon stays visible
                    // afterwards.
                    tvKeyword.setOnLongClickListener(v -> {
                        ivDelete.setVisibility(View.VISIBLE);
                        return true;
                    });
                    // The visible text comes from the presenter's getShowKeyword, while the tag
                    // and the search use the raw keyword.
                    tvKeyword.setText(getPresent().getShowKeyword(keyword));
                    ivDelete.setOnClickListener(v -> {
                        // Deletes the keyword in storage through the presenter and removes its
                        // chip locally.
                        getPresent().deleteSearchHistory(keyword);
                        flSearchHistory.removeView(flSearchHistory.findViewWithTag(keyword));
                        if (flSearchHistory.getChildCount() == 0) {
                            clSearchHistory.setVisibility(View.GONE);
                        } else {
                            // Posted so the "more" row is decided after the layout settles. It is
                            // shown only while a line cap is in force and the flow layout is
                            // hiding chips.
                            flSearchHistory.post(() -> clMoreHistory.setVisibility(
                                    flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView()
                                            ? View.VISIBLE : View.GONE));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Chips get 2 dp vertical and 6 dp horizontal margins, converted with
                    // Util.dip2px.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    params.topMargin = Util.dip2px(this, 2);
                    params.bottomMargin = params.topMargin;
                    params.leftMargin = Util.dip2px(this, 6);
                    params.rightMargin = params.leftMargin;
                    flSearchHistory.addView(item, params);
                }
            }
        }
        this.isSearchFront = isSearchFront;
        // Bringing history to the front hides and clears every result-related view; the history
        // panel shows only when there are chips.
        if (isSearchFront) {
            if (flSearchHistory.getChildCount() > 0) {
                clSearchHistory.setVisibility(View.VISIBLE);
                flSearchHistory.post(() -> clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0
                        && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
            } else {
                clSearchHistory.setVisibility(View.GONE);
            }
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            searchResultAdapter.clearDatas();
            clLoading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 清楚所有选中的文件
     */
    public void restoreViewShowStatus() {
        //重置状态
        updateSelectModeAndPosition(false, -1);
        updateSelectCount();
    }

    private void setbtbBarStatus(int fileSize) {
        if (fileSize == 0) {
            btbBar.setVisibility(View.GONE);
        } else {
            btbBar.setVisibility(View.VISIBLE);
            // The items shown depend on the content types in the selection, page value 2 and the
            // member's rights.
            btbBar.update(BottomBarItemPre.getShowItems(searchResultAdapter.getSelectContentType(), 2, rightsUtil));
        }
    }

    /**
     * Receives every result of dataManager. Several callbacks are empty because this screen does
     * not list folders or hide catalogs.
     */
    private GroupFileDataManager.DataCallBack mDataCallBack = new GroupFileDataManager.DataCallBack() {

        @Override
        public void copyGroupFileFail(String fileNameAlreadyExit) {
            LogUtil.i(TAG, "copyGroupFileFail()..........." + fileNameAlreadyExit);
            // The same code that modifyNameFail explains leads to the group-disbanded dialog;
            // other codes go to the shared copy-error handler together with groupId.
            if ("1909011503".equals(fileNameAlreadyExit)) {
                CommonDialogUtil.showGroupDisbandDialog(SearchGroupActivity.this);
            } else {
                ErrorCodeUtil.handlerCopyGroupFileToCloudError(SearchGroupActivity.this, fileNameAlreadyExit, groupId);
            }
        }

        @Override
        public void copyGroupFileSucceed(List<String> fileIds, int requestType) {
            LogUtil.i(TAG, "copyGroupFileSucceed()..........." + requestType);
        }

        @Override
        public void deleteGroupFileFail(String fileNameAlreadyExit) {
            LogUtil.i(TAG, "deleteGroupFileFail()..........." + fileNameAlreadyExit);
        }

        @Override
        public void deleteGroupFileSucceed(List<String> fileIds, List<String> catalogIds, List<String> contentIds, int requestType) {
            // Removed ids go to the presenter as area 0, operation type 4, with no extra
            // parameters. Select mode ends afterwards.
            onGroupOperationSuccess(0, 4, contentIds, catalogIds);
            LogUtil.i(TAG, "deleteGroupFileSucceed()..........." + requestType);
            restoreViewShowStatus();
            LogUtil.d(TAG, "成功删除:" + fileIds.size());
        }

        @Override
        public void moveGroupFileFail(String fileNameAlreadyExit) {
            LogUtil.i(TAG, "moveGroupFileFail()..........." + fileNameAlreadyExit);
        }

        @Override
        public void moveGroupFileSucceed(String newCatalogId, List<String> fileIds,
                                         List<String> catalogIds, List<String> contentIds, int requestType) {
            // A finished move reports area 0, operation type 0 with the moved content and catalog
            // ids, then leaves select mode.
            onGroupOperationSuccess(0, 0, contentIds, catalogIds);
            LogUtil.i(TAG, "moveGroupFileSucceed()..........." + requestType);
            restoreViewShowStatus();
            LogUtil.d(TAG, "成功移动:" + fileIds.size());
        }

        @Override
        public void getGroupFileListSuccess(boolean hasMore, boolean isInit, boolean isRefresh,
                                            String catalogId, List<CloudFileInfoModel> infoList) {
        }

        @Override
        public void getGroupFileListFail(boolean hasMore, String catalogId) {
        }

        @Override
        public void getGroupFileNetWorkError(boolean fromCache) {
        }

        @Override
        public void onRequestNetWorkError(GroupRequestTag.GroupContentOperType reqType) {
        }

        @Override
        public void modifyNameSucceed(boolean isCatalog, String contentId, String name) {
            // The rename dialog is closed before the toast.
            bottomBarHelper.disMissRenameDialog();
            com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(SearchGroupActivity.this,
                    R.string.group_file_modify_succeed);
            // Only the list matching the renamed kind gets the single id; the other stays null.
            // The new name goes along as the extra parameter with operation type 3.
            List<String> contentList = null;
            List<String> catalogList = null;
            if (isCatalog) {
                catalogList = new ArrayList<>();
                catalogList.add(contentId);
            } else {
                contentList = new ArrayList<>();
                contentList.add(contentId);
            }
            onGroupOperationSuccess(0, 3, contentList, catalogList, name);
        }

        @Override
        public void modifyNameFail(String fileNameAlreadyExit) {
            // The rename dialog is closed on failure too. Other codes are mapped to a message
            // resource and shown as a toast.
            bottomBarHelper.disMissRenameDialog();
            if ("1909011503".equals(fileNameAlreadyExit)) {
                //群不存在，提示群已被解散
                CommonDialogUtil.showGroupDisbandDialog(SearchGroupActivity.this);
            } else {
                String tip = getString(ErrorCodeUtil.getModifyGroupFileErrorTips(fileNameAlreadyExit));
                com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(SearchGroupActivity.this, tip);
            }
        }

        @Override
        public void cancelHideGroupCatalogSuccess(HideGroupCatalogRsp rsp) {
        }

        @Override
        public void cancelHideGroupCatalogFailure(String error) {
        }

        @Override
        public void cancelBatchOprTaskSuccess() {
        }

        @Override
        public void cancelBatchOprTaskFailure(String error) {
        }

        @Override
        public void createBatchOprTaskSuccess(String taskId, int oprType) {
            // The id is saved in this field for the polls and in Preferences, where completion
            // looks up the task type stored beside it.
            taskID = taskId;
            Preferences.getInstance(SearchGroupActivity.this).putTaskID(taskId);
            BatchOprTaskData.getInstance(SearchGroupActivity.this).setType(taskId, oprType);
            // 自定义加载框
            CopyAsyncLoadingDialogUtil.show(SearchGroupActivity.this, taskId);
            queryBatchOprTaskDetail(taskId);
        }

        @Override
        public void createBatchOprTaskFailure(int errorCode, String fileNameAlreadyExit) {
            // Online, the error code gets a specific message; offline, a generic no-operation
            // toast. The loading dialog is dismissed either way.
            if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                BatchOprUtils.handleCreateBatchFailureCode(SearchGroupActivity.this, errorCode, fileNameAlreadyExit);
            } else {
                ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
            }
            CopyAsyncLoadingDialogUtil.dismiss();
        }

        // Id of the latest created task; every delayed poll re-reads it instead of capturing its
        // own copy.
        private String taskID;

        // Polls the batch task until its status is 2. Until then each reply pushes the progress to
        // the loading dialog and queries again after 1 second, so polling continues for as long as
        // the server reports the task as unfinished. A reply with a null task or null progress
        // leaves the dialog as it is and queries again after 1 second.
        @Override
        public void queryBatchOprTaskDetailSuccess(QueryBatchOprTaskDetail res) {
            // res.output is dereferenced without a check, so every successful reply must carry an
            // output.
            final BatchOprTask batchOprTask = res.output.batchOprTask;
            if (null != batchOprTask && null != batchOprTask.getProgress()) {
                // 任务状态 2：任务已结束，否则 1 秒后再次查询进度
                if (batchOprTask.getTaskStatus() == 2) {
                    // The final progress is shown first, then the dialog is dismissed after 500 ms
                    // on a Handler created on this thread.
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CopyAsyncLoadingDialogUtil.dismiss();
                        }
                    }, 500);
                    // The task's result code is handled here, before any type-specific follow-up
                    // below.
                    BatchOprUtils.handleBatchSuccessCode(SearchGroupActivity.this, taskID, batchOprTask.getTaskResultCode());

                    BatchOprTaskData data = BatchOprTaskData.getInstance(SearchGroupActivity.this);
                    // The type is looked up through the task id saved in Preferences, matching the
                    // pair stored by createBatchOprTaskSuccess.
                    int taskType = data.getType(Preferences.getInstance(SearchGroupActivity.this).getTaskID());
                    switch (taskType) {
                        case 318767215:
                            // 保存到彩云
                            Intent intent = new Intent();
                            // After a save, a local broadcast with this action string is sent.
                            intent.setAction("action_personal_cloud_refresh");
                            LocalBroadcastManager.getInstance(SearchGroupActivity.this).sendBroadcast(intent);
                            break;
                        case 318767219:
                            // 删除
                            GroupRequestTag deleteRequest = new GroupRequestTag();
                            deleteRequest.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;
                            // The finished response is handed to the data manager under a
                            // DEL_CONTENT request tag.
                            dataManager.onGroupContentRequestSuccess(deleteRequest, res);
                            break;
                        case 318767220:
                            // 移动
                            GroupRequestTag moveRequest = new GroupRequestTag();
                            moveRequest.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
                            // Same hand-off as delete, under MOVE_CONTENT.
                            dataManager.onGroupContentRequestSuccess(moveRequest, res);
                            break;
                        default:
                            break;
                    }

                } else {
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    queryBatchOprTaskDetailLater();
                }
            } else {
                queryBatchOprTaskDetailLater();
            }
        }

        // Waits 1 second on a new thread, then queries taskID again.
        private void queryBatchOprTaskDetailLater() {
            ThreadRunner.runInNewThreadAfter(1000, () -> queryBatchOprTaskDetail(taskID));
        }

        @Override
        public void queryBatchOprTaskDetailFailure(Object error) {
            // On failure the error is handled, the dialog is dismissed and no further poll is
            // scheduled.
            BatchOprUtils.handleBatchFailureCode(SearchGroupActivity.this, error, false);
            CopyAsyncLoadingDialogUtil.dismiss();
        }

    };

    private void queryBatchOprTaskDetail(String taskId) {
        // Each poll goes through the data manager, whose reply lands in
        // queryBatchOprTaskDetailSuccess or queryBatchOprTaskDetailFailure.
        dataManager.queryBatchOprTaskDetail(taskId);
    }

    public void downLoadFiles(List<CloudFileInfoModel> cloudFiles) {
        // Without the storage permission nothing happens. With it, the adapter's current selection
        // is downloaded from fullPath in this group.
        if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            dataManager.downGroupFileList(searchResultAdapter.getSelectData(), groupId, fullPath);
        }
    }

    public void saveToCloud() {
        // The shared builder carries the selected file count. The destination chosen for the save
        // comes back through onActivityResult with request code 1.
        BottomBarParameter param2 = bottomBarParamBuilder.withOptFileCount(searchResultAdapter.getSelectFileCount()).build();
        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, param2);

    }

    /**
     * 保存到彩云、移动文件的目录选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 needs a non-empty destination path. An empty path only shows a prompt;
        // otherwise a batch task of type 318767215 copies the selection from fullPath, and select
        // mode ends.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String catalogPath = bundle.getString("key_full_current_catalog_path");
            LogUtil.i(TAG, "startCopyGroupContentToCloud-->cloudPath:" + catalogPath);
            if (TextUtils.isEmpty(catalogPath)) {
                ToastUtil.showDefaultToast(this, "请选择目录");
                return;
            }
            dataManager.createBatchOprTask(fullPath, searchResultAdapter.getSelectData(), 318767215, catalogPath);
            restoreViewShowStatus();
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            // 移动文件
            Bundle bundle = data.getExtras();
            // Request 273 expects the chosen folder as a Serializable CloudFileInfoModel whose
            // full id path is not empty; otherwise a prompt asks the user to choose one.
            CloudFileInfoModel obj = (CloudFileInfoModel) bundle.getSerializable("key_selected_catalog");
            if (obj != null && !TextUtils.isEmpty(obj.getFullIdPath())) {
                String catalogPath = obj.getFullIdPath();

                // Moving into the folder that was searched is refused before any request is made.
                if ((this.fullPath).equals(catalogPath)) {
                    ToastUtil.showDefaultToast(this, R.string.group_file_move_fail_for_same_catalog);
                    return;
                }
                // For role 2 the selection is first passed through filtFiles; other roles move the
                // whole selection.
                if (rightsUtil.getRole() == 2) {
                    dataManager.moveGroupContentCatalog(fullPath, rightsUtil.filtFiles(searchResultAdapter.getSelectData()), catalogPath);
                } else {
                    dataManager.moveGroupContentCatalog(fullPath, searchResultAdapter.getSelectData(), catalogPath);
                }
                restoreViewShowStatus();
            } else {
                ToastUtil.showDefaultToast(this, R.string.group_file_please_select_move_directory_path);
            }
        }
    }

    public void deleteFiles(final List<CloudFileInfoModel> files) {
        String title = getString(R.string.group_delete_file);
        String content = String.format(getString(R.string.group_file_delete_dialog_content_tip_format), files.size());
        // Nothing happens without rightsUtil, even though the title and text were already
        // formatted.
        if (null == rightsUtil) {
            return;
        }
        // The warning path is taken only for more than one item, role 2, and a list that is not
        // entirely the user's own. A single item always gets the standard confirm dialog.
        if ((files.size() != 1) && (rightsUtil.getRole() == 2) && !rightsUtil.isListSelfCreated(files)) {
            if (rightsUtil.getRole() == 2) {
                CommonDialogUtil.showGroupShareListOprationDialog(this,
                        "分享者仅支持删除自己上传的文件，共享群文件删除后不能恢复，确定删除？",
                        new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog v, View data) {
                                // The path sent with the delete comes from the first selected
                                // item's full id path, so the whole selection is removed under
                                // that path.
                                String cataFullIdPath = files.get(0).getFullIdPath();
                                // After the warning, only the filtFiles result is deleted.
                                dataManager.deleteGroupContent(cataFullIdPath, rightsUtil.filtFiles(files));
                                restoreViewShowStatus();
                            }
                        });
            }
        } else {
            // The standard confirm shows the selection count in its text and cannot be dismissed
            // by an outside tap. Confirming deletes the full list and leaves select mode.
            AlertDialogFactory.createFactory(this).getAlertDialog(title, content, "确定",
                    "取消", new AlertDialogFactory.OnClickListener() {

                        @Override
                        public void onClick(Dialog v, View data) {
                            String cataFullIdPath = files.get(0).getFullIdPath();
                            dataManager.deleteGroupContent(cataFullIdPath, files);
                            restoreViewShowStatus();
                        }

                    }, null).setCanceledOnTouchOutside(false);
        }

    }

    public void moveFiles(List<CloudFileInfoModel> files) {
        LogUtil.i(TAG, "running moveFiles()............");
        // Ids of the selected folders are collected and passed to the folder picker, together with
        // the total selection size.
        ArrayList<String> catalogList = new ArrayList<>();
        for (CloudFileInfoModel file : files) {
            if (file.isFolder()) {
                catalogList.add(file.getFileID());
            }
        }
        if (null == rightsUtil) {
            return;
        }
        // Same condition as in deleteFiles: a multi-item role 2 selection that is not all
        // self-created first shows a warning, and confirming it opens the picker.
        if ((files.size() != 1) && rightsUtil.getRole() == 2 && !rightsUtil.isListSelfCreated(files)) {
            CommonDialogUtil.showGroupShareListOprationDialog(this, "分享者仅支持移动自己上传的文件，确定移动？",
                    new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog v, View data) {
                            SelectDirectoryActivity.launchForResult(
                                    SearchGroupActivity.this,
                                    SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER,
                                    group, null, catalogList, files.size());
                        }
                    });
        } else {
            // Otherwise the picker opens directly; the chosen folder is handled in
            // onActivityResult.
            SelectDirectoryActivity.launchForResult(SearchGroupActivity.this,
                    SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER,
                    group, null, catalogList, files.size());
        }
    }

    public void reNameFile(CloudFileInfoModel item) {
        // The rename listener runs when the user submits a new name. Only role 1, or the item's
        // own creator, may go on.
        BottomBarParameter param = bottomBarParamBuilder.withOptModel(item).withRenameListener((renameItem, newName) -> {
            if (null != rightsUtil) {
                if ((rightsUtil.getRole() != 1) && !rightsUtil.isSelfCreated(renameItem)) {
                    oprationDeny("分享者仅支持重命名自己上传的文件");
                    return;
                }
                if (item.isFolder()) {//文件夹
                    String targetCatalogId = item.getFileID();
                    // The request path is the item's id path plus its own id, e.g. "root/a" and id
                    // "c9" give "root/a/c9". Folders and files go to different modify calls.
                    String targetCatalogPath = item.getFullIdPath() + "/" + targetCatalogId;
                    dataManager.modifyGroupCatalog(targetCatalogId, newName, targetCatalogPath);
                } else {//文件
                    String contentId = item.getFileID();
                    String targetPath = item.getFullIdPath() + "/" + contentId;
                    dataManager.modifyGroupContent(contentId, newName, targetPath);
                }
            }
        }).build();
        // Shows the rename dialog, then leaves select mode straight away without waiting for the
        // rename result; the listener keeps the captured item.
        bottomBarHelper.clickItem(ItemType.RENAME, param);
        restoreViewShowStatus();
    }

    public void oprationDeny(String promptText) {
        // Every permission refusal on this screen shows its text through this one dialog.
        CommonDialogUtil.showGroupShareOprationDialog(this, promptText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the super call with begin and end tracing hooks named
        // after this class, without changing its behavior.
        NBSTraceEngine.startTracing(SearchGroupActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchGroupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchGroupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchGroupActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchGroupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchGroupActivity.class.getName());
        super.onStop();
    }

}
