/*
 * Runs the personal cloud search screen: keyword entry, a collapsible strip of search-history
 * chips, and results made of an album grid, an image grid and a paged file list that supports
 * multi-select. User actions such as typing, tapping history, loading more, long-pressing or going
 * back are forwarded to SearchPersonalPresenter. The public show* and update* methods move the
 * page between its states: history, loading, empty, error and results. Select mode swaps the
 * search bar for a select bar and hides the header grids, then restores them from visibilities
 * saved as view tags. Results of operations done on other screens arrive through a local broadcast
 * receiver and through onActivityResult, and are handed to the presenter together with the section
 * the item was opened from.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.fakit.business.search.view.IOperationSuccessListener;
import com.chinamobile.fakit.business.search.widget.FlowLayout;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.search.ralate.RelateAlbumImagesActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.huawei.mcs.cloud.album.data.UserTagInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click and selection listener for the file-list adapter and as the operation-success
 * listener. Only the personal-operation callback does any work; the family and group callbacks are
 * left empty.
 */
@NBSInstrumented
public class SearchPersonalActivity extends BaseActivity<SearchPersonalPresenter> implements PersonalSearchResultAdapter.OnItemClickListener,
        PersonalSearchResultAdapter.OnItemSelectListener, IOperationSuccessListener {
    /**
     * Intent extra keys read in bindUI: the hint placed in the keyword box, the folder path the
     * search is limited to, and the search type.
     */
    public static final String HINT_TEXT = "hint_text";
    public static final String SEARCH_PATH = "search_path";
    public static final String SEARCH_TYPE = "search_type";

    /**
     * Values for SEARCH_TYPE. When the extra is missing, bindUI falls back to TYPE_ALL.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Records which section the last opened item came from: 0 for the file list (onFileClick), 1
     * for the image grid, 2 for albums. The receiver passes it to onPersonalOperationSuccess so
     * the presenter knows which list to patch.
     */
    private int opertionAraa = 0;

    /**
     * Computed once in bindUI. It decides whether the album and image header sections may ever be
     * shown, and whether select mode hides and restores them.
     */
    private boolean isSearchAll = false;
    /**
     * True while the history view is the visible state. updateSearchHistory sets it, and each
     * loading, empty, error or result state clears it.
     */
    private boolean isSearchFront = false;

    private ConstraintLayout clSearchBar;
    private EditText etKeyword;
    private ImageView ivClear;
    private TextView tvCancel;
    private ConstraintLayout clSelectBar;
    private TextView tvSelectCancel;
    private TextView tvSelectCount;
    private TextView tvSelectAll;
    private ConstraintLayout clSearchHistory;
    private ImageView ivDeleteHistory;
    private FlowLayout flSearchHistory;
    private ConstraintLayout clMoreHistory;
    private IRecyclerView rvResult;
    private UniversalLoadMoreFooterView footerView;
    private BottomBar bottomBar;
    private ConstraintLayout clLoading;
    private ConstraintLayout emptyView;
    private LinearLayout errorView;
    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReload;
    private View holderView;//用于选中时bottombar下面有点空白

    private ConstraintLayout clAlbumCount;
    private TextView tvAlbumCount;
    private RecyclerView rvAlbum;
    private ConstraintLayout clImageCount;
    private TextView tvImageCount;
    private RecyclerView rvImage;
    private TextView tvFileCount;

    /**
     * Album grid and image grid adapters live in the list header; searchResultAdapter holds the
     * paged files and all selection state.
     */
    private PersonalAlbumAdapter albumAdapter;
    private PersonalImageAdapter imageAdapter;
    private PersonalSearchResultAdapter searchResultAdapter;

    /**
     * Passed unchanged into every searchKeyword call, so a search, a load-more and a retry all use
     * the scope the screen was opened with.
     */
    public String searchPath;
    public int searchType;
    /**
     * Created in registerBroadcast and unregistered in onDestroy, so it receives only while the
     * activity exists.
     */
    private RefreshFileTabReceiver mRefreshReceiver;


    /**
     * Factory the base class uses to create the presenter that getPresent() returns.
     */
    @Override
    public SearchPersonalPresenter newP() {
        return new SearchPersonalPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_personal;
    }

    /**
     * Brackets super.onCreate with the start and end tracing hooks so that the whole creation,
     * including the base class's view binding, is measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchPersonalActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides after it only wrap the super calls with tracing
     * hooks; their behaviour otherwise comes from BaseActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchPersonalActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchPersonalActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchPersonalActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchPersonalActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchPersonalActivity.class.getName());
        super.onStop();
    }

    /**
     * Reads the intent extras, binds every view and sets up the result list, then asks the
     * presenter for stored history and raises the keyboard after 500 ms. The receiver is
     * registered last.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();
        String hintText = intent.getStringExtra(HINT_TEXT);
        searchPath = intent.getStringExtra(SEARCH_PATH);
        searchType = intent.getIntExtra(SEARCH_TYPE, TYPE_ALL);
        // For example, TYPE_ALL with the path "/docs" gives false, so the header grids stay
        // hidden. TYPE_ALL with no path, or TYPE_IMAGE with any path, gives true.
        isSearchAll = (searchType == TYPE_IMAGE || (searchType == TYPE_ALL && TextUtils.isEmpty(searchPath)));

        clSearchBar = findViewById(R.id.cl_search_bar);
        etKeyword = findViewById(R.id.et_keyword);
        etKeyword.setHint(hintText);
        ivClear = findViewById(R.id.iv_clear);
        tvCancel = findViewById(R.id.tv_cancel);
        clSelectBar = findViewById(R.id.cl_select_bar);
        tvSelectCancel = findViewById(R.id.tv_select_cancel);
        tvSelectCount = findViewById(R.id.tv_select_count);
        tvSelectAll = findViewById(R.id.tv_select_all);
        clSearchHistory = findViewById(R.id.cl_search_history);
        ivDeleteHistory = findViewById(R.id.iv_delete_history);
        flSearchHistory = findViewById(R.id.fl_search_history);
        // The history chips start collapsed to three lines. Tapping clMoreHistory sets the limit
        // to 0, which the visibility checks below treat as expanded.
        flSearchHistory.setMaxShowLineNumber(3);
        clMoreHistory = findViewById(R.id.cl_more_history);
        rvResult = findViewById(R.id.rv_result);
        // The list's own load-more footer is kept so that each state method can set its status and
        // visibility directly.
        footerView = (UniversalLoadMoreFooterView) rvResult.getLoadMoreFooterView();
        bottomBar = findViewById(R.id.bottom_bar);
        clLoading = findViewById(R.id.cl_loading);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        ivError = findViewById(R.id.iv_error);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvReload = findViewById(R.id.tv_reload);
        tvReload.setText(R.string.fasdk_activity_search_family_btn_refresh);
        holderView = findViewById(R.id.holder_view);
        // Stays hidden until select mode turns it on, so the bottom bar's extra space only appears
        // while selecting.
        holderView.setVisibility(View.GONE);

        // initRecyclerView must run before bindListener, because bindListener attaches a click
        // listener to clAlbumCount, which only exists once the header has been inflated.
        initRecyclerView();
        bindListener();

        //查询搜索历史记录,第一次进入本页面
        getPresent().querySearchHistory(true);
        //拉起输入键盘
        KeyboardHelper.showKeyboard(etKeyword, true, 500);
        // Registered here and released in onDestroy.
        registerBroadcast();
    }

    /**
     * Inflates a header holding a two-column album grid, a four-column image grid and the
     * file-count label. It then makes that header the first row of the file list, so all three
     * sections scroll as one.
     */
    private void initRecyclerView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.fasdk_activity_search_family_head, null, false);

        clAlbumCount = headView.findViewById(R.id.cl_album_count);
        tvAlbumCount = headView.findViewById(R.id.tv_album_count);
        rvAlbum = headView.findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        int padding = Util.dip2px(this, 8);
        // Even indices (left column) get padding on the right and odd indices get padding on the
        // left. With 8 dp each side, the two album columns end up 16 dp apart with no outer
        // margin.
        rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int index = layoutParams.getViewLayoutPosition();
                if (index % 2 == 0) {
                    outRect.set(0, 0, padding, 0);
                } else {
                    outRect.set(padding, 0, 0, 0);
                }
            }
        });
        // Opening an album marks opertionAraa as 2. Album metadata lookups are forwarded to the
        // presenter with pid == 0 passed as its boolean flag.
        albumAdapter = new PersonalAlbumAdapter(this, new PersonalAlbumAdapter.OnAlbumListener() {
            @Override
            public void onAlbumClick(UserTagInfo albumInfo) {
                AlbumTagContentActivity.launch(SearchPersonalActivity.this, albumInfo.tagID, albumInfo.tagName);
                opertionAraa = 2;
            }

            @Override
            public void onAlbumQuery(int pid, UserTagInfo tagInfo) {
                getPresent().queryAlbumInfo(pid == 0, tagInfo);
            }
        });
        albumAdapter.setShowName(false);
        rvAlbum.setAdapter(albumAdapter);

        clImageCount = headView.findViewById(R.id.cl_image_count);
        tvImageCount = headView.findViewById(R.id.tv_image_count);
        rvImage = headView.findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        int padding1 = Util.dip2px(this, 1);
        // Splits the 1 dp gap between neighbouring cells: edge columns get half on the inner side
        // only, and middle columns get half on both sides. Integer division applies, so a padding1
        // of 3 px yields 1 px per side.
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int index = layoutParams.getViewLayoutPosition();
                // Cells at index 4 and above are in the second row or later and get a top gap; the
                // first row sits flush.
                int top = index >= 4 ? padding1 : 0;
                if (index % 4 == 0) {
                    outRect.set(0, top, padding1 / 2, 0);
                } else if (index % 4 == 1) {
                    outRect.set(padding1 / 2, top, padding1 / 2, 0);
                } else if (index % 4 == 2) {
                    outRect.set(padding1 / 2, top, padding1 / 2, 0);
                } else {
                    outRect.set(padding1 / 2, top, 0, 0);
                }
            }
        });
        // Tapping an image opens the large-thumbnail viewer over the presenter's whole converted
        // image list, so the user can swipe to the other results, and marks opertionAraa as 1.
        imageAdapter = new PersonalImageAdapter(this, new PersonalImageAdapter.OnImageListener() {
            @Override
            public void onImageClick(PersonalSpecifiedCriteriaContent item) {
                Map<String, Object> data = new HashMap<>();
                CloudFileInfoModel model = getPresent().convertCloudFileInfoModel(item);
                CloudFileOpenUtils.openCloudBigThumbnail(SearchPersonalActivity.this, model, getPresent().convertImageList(), 12, data);
                opertionAraa = 1;
            }

            @Override
            public void onImageMore() {
                // Logs the view-more event before asking the presenter to open the full
                // related-image list.
                RecordPackage picRecord = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.ViewMore");
                picRecord.builder().setDefault(SearchPersonalActivity.this).setOther("Type:1");
                picRecord.finish(true);
                getPresent().handleImagesMoreClick();
                opertionAraa = 1;
            }
        });
        // The image-count header does the same as the grid's more cell, with its own event name,
        // but leaves opertionAraa unchanged.
        clImageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackage clickRecord = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.MoreBtn");
                clickRecord.builder().setDefault(SearchPersonalActivity.this).setOther("Type:1");
                clickRecord.finish(true);
                getPresent().handleImagesMoreClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageAdapter.setShowMoreePosition(7);
        rvImage.setAdapter(imageAdapter);

        tvFileCount = headView.findViewById(R.id.tv_file_count);

        // This activity is passed as both the click listener and the select listener, which routes
        // item taps to onFileClick and onCatalogClick and selection changes to onSelectChanged.
        searchResultAdapter = new PersonalSearchResultAdapter(this, getPresent().isNewline(), this, this);
        searchResultAdapter.setRecyclerView(rvResult);
        // For scoped searches the header grids are hidden from the start, so only the file list
        // and its count appear.
        if (!isSearchAll) {
            clAlbumCount.setVisibility(View.GONE);
            rvAlbum.setVisibility(View.GONE);
            clImageCount.setVisibility(View.GONE);
            rvImage.setVisibility(View.GONE);
        }

        // Scrolling is tied to rvResult.isEnabled(), so disabling the list also freezes it; the
        // album-count click likewise ignores taps while the list is disabled.
        rvResult.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return rvResult.isEnabled() && super.canScrollVertically();
            }
        });
        rvResult.setIAdapter(searchResultAdapter);
        // Pull-to-refresh is never used. Load-more starts off and is switched on only by
        // showSearchResult when another page exists.
        rvResult.setRefreshEnabled(false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.addHeaderView(headView);
    }

    /**
     * Wires the input box, the bar buttons, history actions, load-more and retry. Each path that
     * starts a search trims the text, rejects an empty keyword with a toast and hides the keyboard
     * first.
     */
    private void bindListener() {
        //搜索关键词改变
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is the only way back to history: it cancels any running search and
                // calls updateSearchHistory with null, which keeps the existing chips and shows
                // the history state.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    getPresent().cancelSearch();
                    updateSearchHistory(null, true);
                }
            }
        });
        //触发软件盘上的搜索
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true for the search action, even on the empty-keyword toast, marks the
            // action as handled; other IME actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showInfo(SearchPersonalActivity.this, getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), Toast.LENGTH_LONG);
                    return true;
                }
                KeyboardHelper.hideKeyboard(etKeyword);
                //搜索关键词
                getPresent().searchKeyword(true, searchPath, searchType, keyword);
                return true;
            }
            return false;
        });
        //点击清除文字按钮
        ivClear.setOnClickListener(v -> {
            // Setting empty text triggers the TextWatcher's empty branch, which does the cancel
            // and the return to history; nothing else is needed here.
            etKeyword.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击取消按钮
        tvCancel.setOnClickListener(v -> {
            // Passes false so the presenter treats this as leaving the page rather than leaving
            // select mode.
            getPresent().handleBackButtonClick(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //取消全选
        tvSelectCancel.setOnClickListener(v -> {
            getPresent().handleBackButtonClick(searchResultAdapter.isSelectMode());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //全选或者全不选
        tvSelectAll.setOnClickListener(v -> {
            // Toggles select-all in the adapter, then relabels the select bar. When the toggle
            // leaves nothing selected, the holder space is removed while select mode stays on.
            searchResultAdapter.updateSelectAll();
            updateSelectCount();
            getPresent().switchFooterMode(true);
            if (searchResultAdapter.getSelectCount() == 0) {
                holderView.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //删除所有搜索历史记录
        ivDeleteHistory.setOnClickListener(v -> {
            // Asks for confirmation first. Only the confirm button clears stored history (null
            // means all entries) and empties and hides the chip area.
            DialogUtil.createPhoneCustomDialog(SearchPersonalActivity.this,
                    getString(R.string.fasdk_note),
                    "是否删除所有搜索记录？",
                    R.color.red_normal,
                    R.string.fasdk_delete,
                    (dialog, which) -> {
                        dialog.dismiss();
                        getPresent().deleteSearchHistory(null);
                        flSearchHistory.removeAllViews();
                        clSearchHistory.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    },
                    R.color.black_50,
                    R.string.fasdk_cancel,
                    (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击展开更多搜索记录
        clMoreHistory.setOnClickListener(v -> {
            // A limit of 0 shows every chip; the more button hides itself because it has nothing
            // left to reveal.
            flSearchHistory.setMaxShowLineNumber(0);
            clMoreHistory.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点击跳转到相关个人相册列表页
        clAlbumCount.setOnClickListener(v -> {
            // Ignores the tap while the list is disabled, matching the frozen scrolling in the
            // layout manager above.
            if (!rvResult.isEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            RecordPackage albumRecord = RecordPackageUtils.getInstance().get("Android.SeaResult.CustomPhoto.MoreBtn");
            albumRecord.builder().setDefault(SearchPersonalActivity.this).setOther("Type:1");
            albumRecord.finish(true);
            getPresent().handleAlbumListClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Does nothing unless the footer allows loading. The footer is set to LOADING before the
        // request so its text matches the pending page; showSearchResult or showErrorView later
        // resets it. The null keyword and false flag mark this as a next-page request, not a new
        // search.
        rvResult.setOnLoadMoreListener(() -> {
            if (!footerView.canLoadMore()) {
                return;
            }
            footerView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            footerView.setVisibility(View.VISIBLE);
            //加载更多结果
            getPresent().searchKeyword(false, searchPath, searchType, null);
        });
        //重试按钮
        tvReload.setOnClickListener(v -> {
            // Retry reads the current box text instead of a remembered keyword, so an edit made
            // after the error is searched.
            String keyword = etKeyword.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showInfo(SearchPersonalActivity.this, getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), Toast.LENGTH_LONG);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            KeyboardHelper.hideKeyboard(etKeyword);
            //搜索关键词
            getPresent().searchKeyword(true, searchPath, searchType, keyword);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Routes the back key through the presenter with the current select-mode flag, the same call
     * the select-bar cancel uses, instead of always finishing.
     */
    @Override
    public void onBackPressed() {
        //根据搜索页面不同状态点击返回要做的操作：取消选择、清空输入框文字、返回上一页
        getPresent().handleBackButtonClick(searchResultAdapter.isSelectMode());
    }

    /**
     * The only operation callback that does work; the receiver also calls it with opertionAraa.
     */
    @Override
    public void onPersonalOperationSuccess(int opertionAraa, int actionType, List<String> contentIds, List<String> catalogIds, Object... obj) {
        getPresent().handleOperationSuccess(opertionAraa, actionType, contentIds, catalogIds, obj);
    }

    @Override
    public void onFamilyOperationSuccess(int opertionAraa, int actionType, List<String> contentIds, List<String> catalogIds, Object... obj) {

    }

    @Override
    public void onGroupOperationSuccess(int opertionAraa, int actionType, List<String> contentIds, List<String> catalogIds, Object... obj) {

    }

    /**
     * Hides the keyboard, drops taps arriving within 1000 ms of the last, marks opertionAraa as 0,
     * then picks a viewer by content type. Types 1, 2 and 3 go to dedicated openers; other files
     * try email preview, then the decompression screen, then the image browser.
     */
    @Override
    public void onFileClick(int position, PersonalFileContent content) {
        //隐藏软件盘
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        opertionAraa = 0;
        CloudFileInfoModel model = getPresent().convertCloudFileInfoModel(content);

        // The sibling list is built by the presenter from the tapped item's content type, so the
        // viewer can page through results of the same kind.
        List<CloudFileInfoModel> otherList = getPresent().convertOtherList(model.getContentType());

        if (model.getContentType() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("batch_cloud_move_remove", false);
            CloudFileOpenUtils.openCloudBigThumbnail(this, model, otherList, 0, map);
        } else if (model.getContentType() == 2) {
            // Passes the item's path and name to the media opener through the extras bundle.
            Bundle mExtras = new Bundle();
            mExtras.putString("key_group_file_item_catalog_path", content.getPath());
            mExtras.putString("key_group_file_item_catalog_name_path", content.getContName());
            new OpenCloudFileOperator(this).openCloudMedia(model,
                    otherList,
                    0, mExtras);
        } else if (model.getContentType() == 3) {
            OpenCloudFileOperator.openCloudMedia(this, model, 19, otherList);
        } else if (CloudFileOpenUtils.checkPreviewEml(this.getApplicationContext(), model)) {
            CloudFileOpenUtils.gotoCloudPreview(this, model, (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class));
        } else {
            // startDecompressionActivity reports whether it handled the file; the image browser is
            // only the fallback when it returns false.
            if (!FileOperate.startDecompressionActivity(this, model, false))
                FileOperate.startImageBrowserActivity(this, model);
        }
    }

    /**
     * The presenter decides from the select-mode flag and position whether to enter select mode,
     * and its return value tells the adapter whether the long press was consumed.
     */
    @Override
    public boolean onFileLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        return getPresent().handleFileLongClick(searchResultAdapter.isSelectMode(), position);
    }

    /**
     * Opens the tapped folder in the file manager as a nested folder with the upload menu on,
     * after the same keyboard hiding and 1000 ms fast-click guard as onFileClick.
     */
    @Override
    public void onCatalogClick(PersonalFileContent content) {
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        CloudFileInfoModel model = mPresent.convertCloudFileInfoModel(content);

        Intent intent = new Intent(SearchPersonalActivity.this, AllFileManagerActivity.class);
        intent.putExtra("from", 19);
        intent.putExtra("IS_HIERARCHY_FOLDER", true);
        intent.putExtra("intent_bean", model);
        intent.putExtra("intent_is_show_upload_menu", true);
        startActivity(intent);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        return getPresent().handleCatalogLongClick(searchResultAdapter.isSelectMode(), position);
    }

    /**
     * Refreshes the count labels and the bottom bar after each selection change. When the last
     * item is deselected it clicks the select-bar cancel, so leaving select mode follows the same
     * presenter path as pressing it.
     */
    @Override
    public void onSelectChanged() {
        updateSelectCount();
        getPresent().switchFooterMode(true);
        if (searchResultAdapter.getSelectCount() == 0) {
            tvSelectCancel.performClick();
        }
    }

    /**
     * Releases the receiver registered in bindUI.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Cancels any running search before finishing so that no result is delivered to a finished
     * screen.
     */
    public void backActivity() {
        getPresent().cancelSearch();
        finish();
    }

    public BottomBar getBottomBar() {
        return bottomBar;
    }

    /**
     * records null keeps the current chips; an empty list removes them all; otherwise the chips
     * are rebuilt in list order. Only when isSearchFront is true does the page switch to the
     * history state and clear all result data.
     */
    public void updateSearchHistory(List<SearchHistory> records, boolean isSearchFront) {
        if (records != null) {
            flSearchHistory.removeAllViews();
            if (records.size() > 0) {
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < records.size(); i++) {
                    String keyword = records.get(i).getKeyword();
                    View itemView = inflater.inflate(R.layout.fasdk_activity_search_family_search_history_item, null, false);
                    TextView tvKeyword = itemView.findViewById(R.id.tv_keyword);
                    ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
                    // Tagging each chip with its raw keyword lets the delete handler find it with
                    // findViewWithTag; with duplicate keywords only the first match is removed.
                    itemView.setTag(keyword);
                    //点击搜索历史项，开始搜索
                    tvKeyword.setOnClickListener(v -> {
                        // Puts the keyword in the box with the cursor at its end, then searches it
                        // directly. Non-empty text keeps the TextWatcher off its history branch.
                        etKeyword.setText(keyword);
                        etKeyword.setSelection(etKeyword.getText().length());
                        KeyboardHelper.hideKeyboard(etKeyword);
                        //按搜索历史项搜索关键词
                        getPresent().searchKeyword(true, searchPath, searchType, keyword);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    //长按显示删除
                    tvKeyword.setOnLongClickListener(v -> {
                        // Long press only reveals this chip's delete icon; the icon stays visible
                        // until the chips are rebuilt.
                        ivDelete.setVisibility(View.VISIBLE);
                        return true;
                    });
                    // The label shows the presenter's display form of the keyword, while searches
                    // and the tag keep the raw keyword.
                    tvKeyword.setText(getPresent().getShowKeyword(keyword));
                    //删除该搜索历史项
                    ivDelete.setOnClickListener(v -> {
                        // Deletes the stored entry and the chip. An empty strip hides the whole
                        // history block; otherwise the more button is re-evaluated after layout.
                        getPresent().deleteSearchHistory(keyword);
                        flSearchHistory.removeView(flSearchHistory.findViewWithTag(keyword));
                        if (flSearchHistory.getChildCount() == 0) {
                            clSearchHistory.setVisibility(View.GONE);
                        } else {
                            // Posted so that the flow layout has measured again before
                            // isHideChildView is read; the button shows only while collapsed
                            // (limit above 0) and chips are still cut off.
                            flSearchHistory.post(() -> clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Each chip gets 2 dp above and below and 6 dp on each side, so neighbours are
                    // 12 dp apart horizontally.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = Util.dip2px(this, 2);
                    layoutParams.bottomMargin = layoutParams.topMargin;
                    layoutParams.leftMargin = Util.dip2px(this, 6);
                    layoutParams.rightMargin = layoutParams.leftMargin;
                    flSearchHistory.addView(itemView, layoutParams);
                }
            }
        }
        // With isSearchFront false the method only rebuilds the chips and leaves the visible state
        // alone.
        this.isSearchFront = isSearchFront;
        if (isSearchFront) {
            // Entering history resets the list to its idle state: load-more off, footer hidden,
            // every adapter emptied, and the loading, empty and error views hidden.
            getPresent().clearAlbumAndImage();
            //更新搜索记录
            if (flSearchHistory.getChildCount() > 0) {
                clSearchHistory.setVisibility(View.VISIBLE);
                flSearchHistory.post(() -> clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
            } else {
                clSearchHistory.setVisibility(View.GONE);
            }
            //隐藏搜索结果
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            //隐藏加载中、为空、出错界面
            albumAdapter.clearDatas();
            imageAdapter.clearDatas();
            searchResultAdapter.clearDatas();
            clLoading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The image list goes through PassValueUtil under a shared key rather than the intent, and the
     * related-image screen is started with the keyword, load-more flag and total.
     */
    public void showImagesRelateActivity(String keyword, boolean canLoadMore, int totalCount) {
        PassValueUtil.putValue("RELATE_CONTENT_LIST_DATA", getPresent().convertImageList());
        RelateAlbumImagesActivity.start(this, keyword, canLoadMore, false, totalCount);
    }

    /**
     * The album list, total and flags are passed through PassValueUtil. Request code 122 brings
     * the edited list back through onActivityResult.
     */
    public void showAlbumListActivity(String keyword, List<UserTagInfo> albums, int total, boolean canLoadMore) {
        opertionAraa = 2;
        Intent intent = new Intent(this, PersonalAlbumListActivity.class);
        PassValueUtil.putValue("search_keyword", keyword);
        PassValueUtil.putValue("album_list", albums);
        PassValueUtil.putValue("album_total", total);
        PassValueUtil.putValue("can_load_more", canLoadMore);
        PassValueUtil.putValue("is_search_image", searchType == TYPE_IMAGE);
        startActivityForResult(intent, 122);
    }

    /**
     * Runs the album update on the main thread, so callers on background threads are allowed.
     */
    public void updateAlbumView(String tagId, int type, List<String> albumIds) {
        runOnUiThread(() -> albumAdapter.upateUserTagInfo(tagId, type, albumIds));
    }

    /**
     * Hides history, results, empty and error views and clears every adapter before showing the
     * spinner. Scrolling to the top makes the new results start at the first row.
     */
    public void showLoadingView() {
        getPresent().clearAlbumAndImage();
        //隐藏搜索历史记录
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        //隐藏搜索结果
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        rvResult.scrollToPosition(0);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        //隐藏为空、出错界面
        albumAdapter.clearDatas();
        imageAdapter.clearDatas();
        searchResultAdapter.clearDatas();
        clLoading.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * isShowError true replaces the page with the full error view (network or other). False is for
     * a failed next page: existing results stay, the footer shows ERROR and a toast explains the
     * cause.
     */
    public void showErrorView(boolean isShowError, boolean isNetworkError) {
        //隐藏搜索历史记录
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        if (isShowError) {
            getPresent().clearAlbumAndImage();
            //隐藏搜索结果
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            albumAdapter.clearDatas();
            imageAdapter.clearDatas();
            searchResultAdapter.clearDatas();
            //显示错误界面
            errorView.setVisibility(View.VISIBLE);
            if (isNetworkError) {
                //网络错误
                ivError.setImageResource(R.drawable.home_page_no_network_background);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_network_message);
            } else {
                //其他错误
                ivError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_other_message);
            }
        } else {
            //不隐藏搜索结果
            rvResult.setRefreshing(false, false);
            rvResult.setVisibility(View.VISIBLE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            footerView.setVisibility(View.VISIBLE);
            //隐藏出错界面
            errorView.setVisibility(View.GONE);
            // Both branches pick a network or a general message from isNetworkError.
            int resId = isNetworkError ? R.string.fasdk_activity_search_family_error_network_prompt : R.string.fasdk_activity_search_family_error_other_prompt;
            ToastUtil.showInfo(this, resId, Toast.LENGTH_LONG);
        }
        //隐藏加载中、为空界面
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Same reset as loading, but the empty view is the one left visible.
     */
    public void showEmptyView() {
        getPresent().clearAlbumAndImage();
        //隐藏搜索历史记录
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        //隐藏搜索结果
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        albumAdapter.clearDatas();
        imageAdapter.clearDatas();
        searchResultAdapter.clearDatas();
        //隐藏加载中、显示为空界面、隐藏出错界面
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * isRefresh replaces the file list, while false appends a page. It then hides history and
     * status views, sets load-more from canLoadMore and rebuilds the header only for a refresh.
     */
    public void showSearchResult(boolean isRefresh, boolean canLoadMore, String keyword, List<UserTagInfo> albums,
                                 List<PersonalSpecifiedCriteriaContent> images, List<PersonalFileContent> files,
                                 int albumTotal, int imageTotal, int fileTotal) {
        searchResultAdapter.setKeyword(keyword);
        if (isRefresh) {
            searchResultAdapter.setDatas(files);
        } else {
            searchResultAdapter.appendDatas(files);
            //全选状态下加载更多，新加载的文件也要选中
            if ("全不选".equals(tvSelectAll.getText().toString()) && fileTotal > 0) {
                searchResultAdapter.updateSelectAll();
                int count = searchResultAdapter.getSelectCount();
                if (count >= 0) {
                    tvSelectCount.setText("已选中" + count + "项");
                }
            }
        }
        //隐藏搜索历史记录
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        //显示搜索结果
        rvResult.setRefreshing(false);
        rvResult.setVisibility(View.VISIBLE);
        // The footer stays hidden either way. With more pages it resets to GONE ready for the next
        // load; at the end it is set to THE_END.
        if (canLoadMore) {
            rvResult.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            rvResult.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        footerView.setVisibility(View.GONE);
        //隐藏加载中、为空、出错界面
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // The count is redrawn only in select mode, since a refresh can change the number of
        // selected items.
        if (searchResultAdapter.isSelectMode()) {
            updateSelectCount();
        }
        // isRefresh becomes showHeadView, so appended pages leave the album and image sections as
        // they were and only redo the file count.
        updateResultView(isRefresh, keyword, albums, images, albumTotal, imageTotal, fileTotal);
    }

    /**
     * Entering select mode disables the search bar, shows the select bar with its show animation
     * only when it was hidden, hides the header grids and collapses the file-count margin. Leaving
     * reverses each step; the grids return to the visibilities saved as tags by updateResultView.
     */
    public void updateSelectModeAndPosition(boolean selectMode, int position) {
        if (selectMode) {
            clSearchBar.setEnabled(false);
            if (clSelectBar.getVisibility() != View.VISIBLE) {
                clSelectBar.setVisibility(View.VISIBLE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_show_anim));
            }
            // Each time select mode is entered the label resets to "select all"; the real state is
            // written later by updateSelectCount.
            tvSelectAll.setText("全选");
            if (isSearchAll) {
                clAlbumCount.setVisibility(View.GONE);
                rvAlbum.setVisibility(View.GONE);
                clImageCount.setVisibility(View.GONE);
                rvImage.setVisibility(View.GONE);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            layoutParams.topMargin = 0;
            tvFileCount.setLayoutParams(layoutParams);
            searchResultAdapter.setSelectModeAndPosition(true, position);
            getPresent().switchFooterMode(true);
            holderView.setVisibility(View.VISIBLE);
        } else {
            clSearchBar.setEnabled(true);
            if (clSelectBar.getVisibility() != View.GONE) {
                clSelectBar.setVisibility(View.GONE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_dismiss_anim));
            }
            // Empty label outside select mode; showSearchResult compares this text with the
            // "deselect all" string, so clearing it also ends any select-all carry-over.
            tvSelectAll.setText("");
            if (isSearchAll) {
                // The casts need the tags written by a refresh in updateResultView; they restore
                // whatever each section showed before select mode.
                clAlbumCount.setVisibility((int) clAlbumCount.getTag());
                rvAlbum.setVisibility((int) rvAlbum.getTag());
                clImageCount.setVisibility((int) clImageCount.getTag());
                rvImage.setVisibility((int) rvImage.getTag());
            }
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            // Example: albums hidden and images visible gives a 16 dp gap; both hidden gives 0, so
            // the count sits at the top.
            layoutParams.topMargin = clAlbumCount.getVisibility() == View.GONE && clImageCount.getVisibility() == View.GONE ? 0 : Util.dip2px(this, 16);
            tvFileCount.setLayoutParams(layoutParams);
            searchResultAdapter.setSelectModeAndPosition(false, AdapterView.INVALID_POSITION);
            getPresent().switchFooterMode(false);
            holderView.setVisibility(View.GONE);
        }
    }

    /**
     * With a count above 0 the labels read "N items selected" and "select all" or "deselect all",
     * depending on the adapter's isSelectAll. At 0 they read "select files" and "select all".
     */
    public void updateSelectCount() {
        int count = searchResultAdapter.getSelectCount();
        if (count > 0) {
            tvSelectCount.setText("已选中" + count + "项");
            tvSelectAll.setText(searchResultAdapter.isSelectAll() ? "全不选" : "全选");
        } else {
            tvSelectCount.setText("选择文件");
            tvSelectAll.setText("全选");
        }
    }

    public List<Integer> getSelectPositionList() {
        return searchResultAdapter.getSelectPositionList();
    }

    /**
     * Forwards deletes and renames to the file adapter, which matches items by the old name.
     */
    public void updateData(boolean bizDelete, String oldName, String newName) {
        searchResultAdapter.updateData(bizDelete, oldName, newName);
    }

    public int getSelectSize() {
        return searchResultAdapter.getSelectCount();
    }

    /**
     * showHeadView true means a refresh. It shows the empty view when albums, images and files are
     * all empty, fills or clears each header grid (only allowed when isSearchAll), and saves their
     * visibilities as tags. It always sets the file-count label and its top margin afterwards.
     */
    public void updateResultView(boolean showHeadView, String keyword, List<UserTagInfo> datas, List<PersonalSpecifiedCriteriaContent> items, int albumTotal, int imageTotal, int fileTotal) {
        if (showHeadView) {
            if (datas.size() == 0 && items.size() == 0 && searchResultAdapter.getItemCount() == 0) {
                //显示为空界面
                showEmptyView();
            }
            if (isSearchAll && datas.size() > 0) {
                clAlbumCount.setVisibility(View.VISIBLE);
                // Example: albumTotal 5 and keyword "cat" give the prefix "5个" of length 2, so the
                // colour span covers characters 2 to 5, exactly the keyword.
                String tempStr1 = albumTotal + "个";
                SpannableString spannableStr = new SpannableString(tempStr1 + keyword + "相关个人相册");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff0065f2);
                spannableStr.setSpan(colorSpan, tempStr1.length(), tempStr1.length() + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvAlbumCount.setText(spannableStr);
                rvAlbum.setVisibility(View.VISIBLE);
                albumAdapter.setDatas(datas, 2);
            } else {
                clAlbumCount.setVisibility(View.GONE);
                tvAlbumCount.setText("");
                rvAlbum.setVisibility(View.GONE);
                albumAdapter.clearDatas();
            }
            if (isSearchAll && items.size() > 0) {
                clImageCount.setVisibility(View.VISIBLE);
                // The prefix here has one more character, so with imageTotal 12 and keyword "cat"
                // the span runs from 4 to 7.
                String tempStr = imageTotal + "个与";
                SpannableString spannableStr = new SpannableString(tempStr + keyword + "相关的图片");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff0065f2);
                spannableStr.setSpan(colorSpan, tempStr.length(), tempStr.length() + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvImageCount.setText(spannableStr);
                rvImage.setVisibility(View.VISIBLE);
                imageAdapter.setDatas(items, 8);
            } else {
                clImageCount.setVisibility(View.GONE);
                tvImageCount.setText("");
                rvImage.setVisibility(View.GONE);
                imageAdapter.clearDatas();
            }
            // These tags are read back when select mode ends, so they must be written after both
            // sections have been set.
            clAlbumCount.setTag(clAlbumCount.getVisibility());
            rvAlbum.setTag(rvAlbum.getVisibility());
            clImageCount.setTag(clImageCount.getVisibility());
            rvImage.setTag(rvImage.getVisibility());
        }
        // The label is hidden unless the file adapter has items; its margin follows the same 16 dp
        // rule as leaving select mode.
        if (searchResultAdapter.getItemCount() > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            layoutParams.topMargin = clAlbumCount.getVisibility() == View.GONE && clImageCount.getVisibility() == View.GONE ? 0 : Util.dip2px(this, 16);
            tvFileCount.setLayoutParams(layoutParams);
            tvFileCount.setText(fileTotal + "个相关文件");
            tvFileCount.setVisibility(View.VISIBLE);
        } else {
            tvFileCount.setText("");
            tvFileCount.setVisibility(View.GONE);
        }
    }

    public List<PersonalSpecifiedCriteriaContent> getImageDatas() {
        return imageAdapter.getDatas();
    }

    /**
     * Redraws the image grid after its data has been changed elsewhere.
     */
    public void notifyDataChanged() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Waits 300 ms so the list has laid out its new data before moving, then puts the given
     * position at the top of the viewport.
     */
    public void scrollToShowItem(int position) {
        rvResult.postDelayed(() -> {
            if (rvResult.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) rvResult.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }, 300);
    }

    /**
     * Returns the file adapter's result after removing the matching content and folder IDs.
     */
    public int deleteData(List<String> contentIds, List<String> catalogIds) {
        return searchResultAdapter.deleteData(contentIds, catalogIds);
    }

    public List<PersonalFileContent> getDatas() {
        return searchResultAdapter.getDatas();
    }

    /**
     * Turns local broadcasts into onPersonalOperationSuccess calls tagged with the current
     * opertionAraa. A refresh event forwards its OptionDataBean; album tag delete and rename
     * events are wrapped as single-ID lists with TYPE_DELETE or TYPE_RENAME, and a rename carries
     * the new name.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                // A refresh broadcast without a data extra is ignored.
                if (intent.hasExtra("data")) {
                    OptionDataBean data = intent.getParcelableExtra("data");
                    onPersonalOperationSuccess(opertionAraa, data.getType(), data.getContentIds(), data.getCatalogIds(), data.getName());
                }
            } else if ("album_tag_delete_succeed".equals(action)) {//个人相册标签删除
                String delTagId = intent.getStringExtra("tagId");
                List<String> contentIds = new ArrayList<>();
                contentIds.add(delTagId);
                onPersonalOperationSuccess(opertionAraa, OptionDataBean.TYPE_DELETE, contentIds, null, "");
            } else if ("album_tag_rename_succeed".equals(action)) {// 个人相册重命名
                String tagId = intent.getStringExtra("tagId");
                String tagName = intent.getStringExtra("tagName");
                List<String> contentIds = new ArrayList<>();
                contentIds.add(tagId);
                onPersonalOperationSuccess(opertionAraa, OptionDataBean.TYPE_RENAME, contentIds, null, tagName);
            }
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver.
     */
    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        filter.addAction("album_tag_delete_succeed");
        filter.addAction("album_tag_rename_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Only RESULT_OK results are used. For request 114 the appended, deleted and renamed images
     * and the paging values are taken from PassValueUtil and handed to the presenter. For 122 the
     * edited album list is applied only while the album section is visible and the list is
     * non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 114:
                    List<PersonalSpecifiedCriteriaContent> appends = (List<PersonalSpecifiedCriteriaContent>) PassValueUtil.getValue("RELATE_APPEND_LIST_DATA", true);
                    List<String> deletes = (List<String>) PassValueUtil.getValue("RELATE_DELETE_LIST_DATA", true);
                    Map<String, String> renames = (Map<String, String>) PassValueUtil.getValue("RELATE_RENAME_LIST_DATA", true);
                    boolean canLoadMore = (boolean) PassValueUtil.getValue("has_load_more", true);
                    int totalCount = (int) PassValueUtil.getValue("images_total", true);
                    getPresent().updateImageList(appends, deletes, renames, canLoadMore, totalCount);
                    break;
                case 122:
                    if (clAlbumCount != null && clAlbumCount.getVisibility() == View.VISIBLE) {
                        List<UserTagInfo> albums = (List<UserTagInfo>) PassValueUtil.getValue("album_list", true);
                        // This return leaves the whole method, so the move-path check below is
                        // skipped; that check needs request 1002 and cannot match 122.
                        if (albums == null || albums.size() == 0) {
                            return;
                        }
                        canLoadMore = (boolean) PassValueUtil.getValue("can_load_more", true);
                        totalCount = (int) PassValueUtil.getValue("album_total", true);
                        getPresent().updateAlbumList(albums, canLoadMore, totalCount);
                    }
                    break;
            }
        }

        // A result with request 1002 and result code 2 is passed to the bottom bar's move listener
        // along with its intent, and only if a listener has been set.
        if (requestCode == 1002
                && resultCode == 2
                && data != null) {
            if (this.bottomBarFileMoveListener != null) {
                this.bottomBarFileMoveListener.onSetFileMovePath(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Set through setBottomBarFileMoveListener; it stays null until something registers.
     */
    private BottomBarFileMoveListener bottomBarFileMoveListener;

    /**
     * Callback that receives the chosen move path from the 1002 result.
     */
    public interface BottomBarFileMoveListener {
        public void onSetFileMovePath(int requestCode, int resultCode, Intent data);
    }

    public void setBottomBarFileMoveListener(BottomBarFileMoveListener bottomBarFileMoveListener) {
        this.bottomBarFileMoveListener = bottomBarFileMoveListener;
    }

}
