/*
 * Shows one of three smart-album grids (people, places or things), chosen by the TYPE_NAME intent
 * extra, and serves as the view for CharacterAlbumListPresenter. initView reads the type and
 * builds the views. It then sets up a three-column grid with a type-specific adapter and item
 * spacing. For people and things it first checks clustering permission; for places it starts a
 * pull-to-refresh at once. Each refresh asks the presenter for that type's data, and the presenter
 * answers through the success and failure callbacks below. On the people grid, the title bar,
 * select bar and bottom ToolBar drive a multi-select mode whose pin, unpin, rename and merge
 * actions go to the presenter and return as result callbacks. Flags such as mCheckPermission,
 * mClusterPermission, mRefreshPermission and mUpdateCache carry state between permission checks,
 * activity results, onResume and onBackPressed.
 */
package com.chinamobile.fakit.business.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.category.activity.CategoryDetailActivity;
import com.chinamobile.fakit.business.category.adapter.CategoryListAlbumAdapter;
import com.chinamobile.fakit.business.face.view.FaceDetailActivity;
import com.chinamobile.fakit.business.time.adapter.CharacterAlbumListAdapter;
import com.chinamobile.fakit.business.time.adapter.LocationAlbumBarAdapter;
import com.chinamobile.fakit.business.time.presenter.CharacterAlbumListPresenter;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.business.time.view.ICharacterAlbumListView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MergeClassDialog;
import com.chinamobile.fakit.common.custom.ToolBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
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
 * 人物、地点、事物专辑列表
 */
@NBSInstrumented
public class CharacterAlbumListActivity extends BaseMVPActivity<ICharacterAlbumListView, CharacterAlbumListPresenter> implements ICharacterAlbumListView {

    /**
     * Passed to FaceDetailActivity.start. onActivityResult reads the update_list and update_cache
     * extras only when this code returns with RESULT_OK and data.
     */
    public static final int REQUEST_CODE_FACE_DETAIL = 1;

    /**
     * Passed to setFamilyClusterVIP when the user goes to enable clustering. When this code comes
     * back and the user is the family creator, onActivityResult re-reads the permission whatever
     * the result code.
     */
    public static final int REQUEST_CODE_SET_CLUSTER = 0;

    public NBSTraceUnit _nbs_trace;

    /**
     * Gates the network-error toasts. onResume clears it, and the refresh and load-more listeners
     * set it back to true, so those toasts show only after one of those listeners has run.
     */
    private boolean isShowTip = true;

    /**
     * Intent extra key holding one of the three TYPE_ constants below. If the extra is missing,
     * the screen falls back to the people album.
     */
    public static final String TYPE_NAME = "type_name";

    /*人物专辑*/
    public static final int TYPE_CHARACTER_ALBUM = 0x100;

    /*地理位置专辑*/
    public static final int TYPE_LOCATION_ALBUM = 0x101;

    /*大类专辑*/
    public static final int TYPE_CATEGORY_LIST_ALBUM = 0x102;

    /**
     * Set once in initView and then read everywhere to pick the adapter, title, query and
     * empty-view type. Only the adapter for this type is created; the other two adapter fields
     * stay null.
     */
    private int mType = TYPE_CHARACTER_ALBUM;

    //标题栏
    private RelativeLayout mRlTitleBar;

    //标题栏返回按钮实现
    private ImageView mIvBack;

    //标题
    private TextView mTvTitle;

    //多选模式的取消按钮
    private TextView mTvSelectCancel;

    //进入多选模式按钮
    private ImageView mIvSelect;

    //专辑标题栏下面多选
    private ConstraintLayout mClSelectBar;

    //多选中选择个数的提示
    private TextView mTvSelectCount;

    //多选中全选/全不选文本
    private TextView mTvSelectAll;

    //人物列表
    private IRecyclerView mIRecyclerView;

    //人物列表适配器
    private CharacterAlbumListAdapter mCharacterAlbumListAdapter;

    //地址专辑列表
    private LocationAlbumBarAdapter mLocationAlbumBarAdapter;

    //大类专辑列表
    private CategoryListAlbumAdapter mCategoryListAlbumAdapter;

    //智能相册下面的ToolBar
    private ToolBar mToolBar;

    //显示网络异常、空布局或正在升级中状态信息
    private CustomizeStateLayout mCustomizeStateLayout;

    private UniversalLoadMoreFooterView mFooterView;

    private int mPageIndex;

    /**
     * Album being renamed. It is filled from the first selected position when the rename tool is
     * tapped, cleared when the dialog is cancelled, and handed to the presenter's handleEditName.
     */
    private AlbumInfo mAlbumInfo;

    //编辑人名Dialog
    private CustomEditTextDialog mCustomEditTextDialog;

    //自定义加载框
    private LoadingView mLoadingView;

    /**
     * Used in two ways. Mode 0 lets the user pick the merge target, and mode 1 shows progress for
     * a merge task identified by a hash code.
     */
    private MergeClassDialog mMergeClassDialog;

    /**
     * Progress dialog shown during pin and unpin and dismissed in showTopResult.
     */
    private MCloudProgressDialog mProgressDialog;

    //获取是否有权限的时候进度条
    private MCloudProgressDialog mPdCluster;

    /**
     * Stays false until one of the permission runnables runs. While it is false, the state
     * layout's refresh button runs the permission check again instead of loading data.
     */
    private boolean mCheckPermission = false;

    //是否有使用聚类的权限
    private boolean mClusterPermission = true;

    //刷新权限标志，从开通聚类权限返回后置位
    private boolean mRefreshPermission = false;

    //是否需要更新缓存
    private boolean mUpdateCache = false;

    /**
     * Page number for the people query. It is reset to 1 by refresh and by the refresh listener,
     * incremented by load-more, and rolled back when a later page fails. The success callback
     * compares it with 1 to decide between replacing and appending.
     */
    private int aiAlbumPageIndex = 1;

    /**
     * Sent with the things query and compared with 1 in queryThingsClassSuccess to decide between
     * replacing the list and appending to it.
     */
    private int categoryListAlbumPageIndex = 1;

    //当前用户是否为家庭创建者
    private boolean mFamilyCreator = false;

    /**
     * Tracing calls bracket super.onCreate. Screen setup lives in the initView override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CharacterAlbumListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Gives every content item the same padding on all four sides and gives nothing to the four
     * special item types. The places and things grids use it. It reads mIRecyclerView's adapter at
     * layout time, so it only works once an adapter has been set.
     */
    public class CharacterAlbumListItemDecoration extends RecyclerView.ItemDecoration {

        private int leftOffset;
        private int rightOffset;
        private int topOffset;
        private int bottomOffset;

        public CharacterAlbumListItemDecoration(int leftOffset, int rightOffset, int topOffset, int bottomOffset) {
            this.leftOffset = leftOffset;
            this.rightOffset = rightOffset;
            this.topOffset = topOffset;
            this.bottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Uses the layout position of the child being laid out to look up its view type in the
            // wrapping adapter, whose rows include the header and footer items.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            RecyclerView.Adapter adapter = mIRecyclerView.getAdapter();
            int itemViewType = adapter.getItemViewType(position);

            //头部、底部、重新加载、加载更多项不留间距
            if (itemViewType != Integer.MIN_VALUE &&
                    itemViewType != -2147483647 &&
                    itemViewType != 2147483646 &&
                    itemViewType != Integer.MAX_VALUE) {
                // These offsets are in pixels. Callers convert from dp with ScreenUtil.dip2px
                // before building the decoration.
                outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * 查询能否开通智能功能
     */
    private void checkClusterPermission() {
        // Both the account and the family cloud are required. If either is null, the screen backs
        // out through onBackPressed before any request is made.
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (commonAccountInfo == null || familyCloud == null) {
            onBackPressed();
            return;
        }

        // The caller is the family owner's account. When the current user is the owner, both
        // accounts are equal and mFamilyCreator becomes true. That flag later controls the select
        // button, long-click selection and the re-check after permission setup.
        String caller = commonAccountInfo.getAccount();
        if (TextUtils.equals(commonAccountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount())) {
            mFamilyCreator = true;
        } else {
            caller = familyCloud.getCommonAccountInfo().getAccount();
        }

        // Called when clustering is allowed. It marks the check as done and starts a refresh,
        // which loads the first page.
        Runnable hasPermissionRunnable = () -> {
            mCheckPermission = true;
            mClusterPermission = true;
            refresh();
        };

        // Called when clustering is not allowed. It hides the grid and shows the set-up prompt,
        // which takes the creator flag.
        Runnable noPermissionRunnable = () -> {
            mCheckPermission = true;
            mClusterPermission = false;
            mIRecyclerView.setVisibility(View.GONE);
            mCustomizeStateLayout.showSetIntelligent(mFamilyCreator);
        };

        // Cache names join a prefix, the account and the cloud ID. For example, account "a" and
        // cloud "c" give "ai_smart_module_cacheac". After clearing, updateSmartAlbum sets
        // mUpdateCache so leaving the screen returns RESULT_OK.
        Runnable clearCacheRunnable = () -> {
            String aiSmartAlbumCacheName = "ai_smart_module_cache" + commonAccountInfo.getAccount() + familyCloud.getCloudID();
            String thingsCacheName = "things_module_cache" + commonAccountInfo.getAccount() + familyCloud.getCloudID();
            FakitCacheUtil.clearApiFromCache(this, aiSmartAlbumCacheName);
            FakitCacheUtil.clearApiFromCache(this, thingsCacheName);
            updateSmartAlbum();
        };

        // Shows the network-error state with a toast. The toast still depends on isShowTip inside
        // showNotNetView.
        Runnable showNotNetView = () -> {
            showNotNetView(true);
        };

        // Each entry pairs a declared type with a value, and the entries are handed over in this
        // order. Adding, removing or reordering entries changes what the named method receives.
        List<BaseObjectParameterBean> list = new ArrayList<>();
        list.add(new BaseObjectParameterBean(MCloudProgressDialog.class, mPdCluster));
        list.add(new BaseObjectParameterBean(Activity.class, this));
        list.add(new BaseObjectParameterBean(String.class, caller));
        list.add(new BaseObjectParameterBean(Boolean.class, mFamilyCreator));
        list.add(new BaseObjectParameterBean(String.class, familyCloud.getCloudID()));
        list.add(new BaseObjectParameterBean(Runnable.class, hasPermissionRunnable));
        list.add(new BaseObjectParameterBean(Runnable.class, noPermissionRunnable));
        list.add(new BaseObjectParameterBean(Runnable.class, clearCacheRunnable));
        list.add(new BaseObjectParameterBean(Runnable.class, showNotNetView));
        // The permission check is called by class name and method name through BaseObjectUtil. Its
        // outcome reaches this screen only through the four runnables above, with mPdCluster
        // passed in as the progress dialog it can use.
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil",
                "checkFamilyClusterVIPV2", list);
    }

    @Override
    protected CharacterAlbumListPresenter initAttachPresenter() {
        return new CharacterAlbumListPresenter();
    }

    /**
     * The activity is its own view interface, so presenter callbacks arrive in the overridden
     * methods below.
     */
    @Override
    protected ICharacterAlbumListView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_character_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(TYPE_NAME, TYPE_CHARACTER_ALBUM);
        //调整状态栏背景色
        ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(false);
                ((ViewGroup) childView).setClipToPadding(false);
            }
        }
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));

        // Order matters. Views must be found before initRecyclerView reads mIRecyclerView's layout
        // params and before bindListener attaches listeners, and loading starts only after both.
        initViews();
        initRecyclerView();
        bindListener();
        // People and things wait for the clustering permission check. Places skip it, are marked
        // as checked so the state-layout button refreshes directly, and load at once.
        if (mType == TYPE_CHARACTER_ALBUM || mType == TYPE_CATEGORY_LIST_ALBUM) {
            checkClusterPermission();
        } else {
            mCheckPermission = true;
            refresh();
        }
    }

    private void initViews() {
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvSelect = findViewById(R.id.select);
        mClSelectBar = findViewById(R.id.cl_select_bar);
        mTvSelectCancel = findViewById(R.id.tv_select_cancel);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mIRecyclerView = findViewById(R.id.irv_character_album);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setMode(4);
        mToolBar.setShowAnimation(false);
        mCustomizeStateLayout = findViewById(R.id.state_layout);
        // Two non-cancelable progress dialogs: mProgressDialog is for pin and unpin, and
        // mPdCluster is handed to the permission check.
        mProgressDialog = new MCloudProgressDialog(this, "", false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mPdCluster = new MCloudProgressDialog(this, "", false);
        mPdCluster.setCancelable(false);
        mPdCluster.setCanceledOnTouchOutside(false);
        mPdCluster.setProgressTip("加载中...");
        mLoadingView = new LoadingView(this);
        // The first callback cancels and forgets the album being renamed. The second validates and
        // submits the name. The third clears the input field.
        mCustomEditTextDialog = DialogUtil.createModifyDialog(this, "编辑人名", "", 20, "请输入人物名称",
                false, (dialog -> {
                    mAlbumInfo = null;
                    dialog.dismiss();
                }), v -> {
                    // The name is trimmed before checking. A name with a special character, or one
                    // ending in "." such as "Tom.", shows a toast and returns with the dialog
                    // still open. Only a name that passes both checks reaches the presenter, and
                    // the dialog is closed later in showEditNameResult.
                    String photoName = mCustomEditTextDialog.getEditPhoneNumber().trim();
                    if (StringUtil.isContainsSpecialChar(photoName)) {  //判断新建相册名是否包含:*/?\"<>|等字符
                        ToastUtil.showInfo(CharacterAlbumListActivity.this, "人物名称不能包含:*/?\\\"<>|等字符", 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (StringUtil.isEndsWithDotChar(photoName)) {  //判断新建相册名是否以.结尾
                        ToastUtil.showInfo(CharacterAlbumListActivity.this, "人物名称不能以.字符结尾", 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mPresenter.handleEditName(mAlbumInfo, photoName);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }, (view) -> {
                    mCustomEditTextDialog.clearEditText();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

        mMergeClassDialog = new MergeClassDialog(this,
                v -> {
                    // The chosen target album, the whole collection and the selected positions go
                    // to the presenter, which resolves the selected albums itself.
                    AlbumInfo selectClassAlbum = mMergeClassDialog.getSelectClass();
                    mMergeClassDialog.dismiss();
                    mPresenter.handleMergeCharacter(selectClassAlbum, mCharacterAlbumListAdapter.getCollection(), mCharacterAlbumListAdapter.getSelectPositionList());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                },
                v -> {
                    // Second dialog action: it leaves select mode and tells the user the merge
                    // continues in the background, without waiting for a result.
                    updateSelectModeAndPosition(false, -1);
                    updateSelectCount(false);
                    ToastUtil.showInfo(this, "后台合并中，请稍后查看结果", Toast.LENGTH_SHORT);
                    mMergeClassDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        mMergeClassDialog.setCancelable(false);
        mMergeClassDialog.setCanceledOnTouchOutside(false);
        // The title follows mType; a type outside the three constants keeps the layout's default
        // title.
        if (mType == TYPE_CHARACTER_ALBUM) {
            mTvTitle.setText("人物");
        } else if (mType == TYPE_LOCATION_ALBUM) {
            mTvTitle.setText("地点");
        } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            mTvTitle.setText("事物");
        }
        // The state layout stays hidden until a permission check or a load result decides what to
        // show.
        mCustomizeStateLayout.gone();
    }

    private void initRecyclerView() {
        // All three types share a three-column grid; only margins, decoration and adapter differ.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        mFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        mIRecyclerView.setLayoutManager(gridLayoutManager);

        mIRecyclerView.setStatus(0);
        mIRecyclerView.setRefreshEnabled(true);
        // Places: 8dp left and right margins on the list and 8dp on every side of each item.
        if (mType == TYPE_LOCATION_ALBUM) {
            int leftOffset = ScreenUtil.dip2px(this, 8);
            int rightOffset = ScreenUtil.dip2px(this, 8);
            int topOffset = ScreenUtil.dip2px(this, 8);
            int bottomOffset = ScreenUtil.dip2px(this, 8);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIRecyclerView.getLayoutParams();
            layoutParams.leftMargin = leftOffset;
            layoutParams.rightMargin = leftOffset;
            mIRecyclerView.setLayoutParams(layoutParams);
            mIRecyclerView.addItemDecoration(new CharacterAlbumListItemDecoration(leftOffset, leftOffset, topOffset, bottomOffset));
            mLocationAlbumBarAdapter = new LocationAlbumBarAdapter(this, position -> {
                // The tapped position must be inside the collection before the item is cast and
                // its country, province and city are passed to the detail screen.
                if (mLocationAlbumBarAdapter.getCollection() != null && mLocationAlbumBarAdapter.getCollection().size() > position) {
                    CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.Family.LocationAlbum.Click.AlbumDetail");
                    QueryCloudCityRsp.CityInfoListBean cityInfoListBean = (QueryCloudCityRsp.CityInfoListBean) mLocationAlbumBarAdapter.getCollection().get(position);
                    Intent intent = new Intent(CharacterAlbumListActivity.this, LocationAlbumDetailActivity.class);
                    intent.putExtra("location_album_detail_country", cityInfoListBean.country);
                    intent.putExtra("location_album_detail_province", cityInfoListBean.province);
                    intent.putExtra("location_album_detail_city", cityInfoListBean.city);
                    startActivity(intent);
                }
            }, TYPE_LOCATION_ALBUM);
            mIRecyclerView.setIAdapter(mLocationAlbumBarAdapter);
        } else if (mType == TYPE_CHARACTER_ALBUM) {
            // People: 12dp horizontal list margins and item offsets, and 16dp top and bottom
            // offsets.
            int leftAndRightOffset = ScreenUtil.dip2px(this, 12);
            int topAndBottomOffset = ScreenUtil.dip2px(this, 16);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIRecyclerView.getLayoutParams();
            layoutParams.leftMargin = leftAndRightOffset;
            layoutParams.rightMargin = leftAndRightOffset;
            mIRecyclerView.setLayoutParams(layoutParams);
            mIRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int position = layoutParams.getViewLayoutPosition();
                    RecyclerView.Adapter adapter = mIRecyclerView.getAdapter();
                    int itemViewType = adapter.getItemViewType(position);

                    if (itemViewType != Integer.MIN_VALUE &&
                            itemViewType != -2147483647 &&
                            itemViewType != 2147483646 &&
                            itemViewType != Integer.MAX_VALUE) {
                        // The position is shifted by 2 to get the column. For example, position 5
                        // gives adjustPosition 3 and offset 0. All three branches set the same
                        // 12dp and 16dp rect, so spacing does not vary by column.
                        int adjustPosition = position - 2;
                        int offset = adjustPosition % 3;
                        switch (offset) {
                            case 0:
                                outRect.set(leftAndRightOffset, topAndBottomOffset, leftAndRightOffset, topAndBottomOffset);
                                break;
                            case 1:
                                outRect.set(leftAndRightOffset, topAndBottomOffset, leftAndRightOffset, topAndBottomOffset);
                                break;
                            default:
                                outRect.set(leftAndRightOffset, topAndBottomOffset, leftAndRightOffset, topAndBottomOffset);
                                break;
                        }
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });
            // Tapping opens FaceDetailActivity for a result. A long press is handled only for the
            // family creator, and the presenter decides it using the current select mode. A
            // selection change refreshes the labels with isItemLongClick true, so unselecting the
            // last item leaves select mode.
            mCharacterAlbumListAdapter = new CharacterAlbumListAdapter(this, new CharacterAlbumListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.Family.FaceAlbum.Click.AlbumDetail");
                    FaceDetailActivity.start(CharacterAlbumListActivity.this, (AlbumInfo) mCharacterAlbumListAdapter.getItem(position), mFamilyCreator, REQUEST_CODE_FACE_DETAIL);
                }

                @Override
                public boolean onItemLongClick(int position) {
                    return mFamilyCreator ? mPresenter.handleItemLongClick(mCharacterAlbumListAdapter.isSelectMode(), position) : false;
                }

                @Override
                public void onSelectChanged() {
                    updateSelectCount(true);
                }
            });

            mIRecyclerView.setIAdapter(mCharacterAlbumListAdapter);
        } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            int leftOffset = ScreenUtil.dip2px(this, 8);
            int topOffset = ScreenUtil.dip2px(this, 8);
            int bottomOffset = ScreenUtil.dip2px(this, 8);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIRecyclerView.getLayoutParams();
            layoutParams.leftMargin = leftOffset;
            layoutParams.rightMargin = leftOffset;
            mIRecyclerView.setLayoutParams(layoutParams);
            mIRecyclerView.addItemDecoration(new CharacterAlbumListItemDecoration(leftOffset, leftOffset, topOffset, bottomOffset));
            mCategoryListAlbumAdapter = new CategoryListAlbumAdapter(this, position -> {
                // The same bounds guard as the places grid. A tapped category opens
                // CategoryDetailActivity with its name, thumbnail URL and class ID.
                if (mCategoryListAlbumAdapter.getCollection() != null && mCategoryListAlbumAdapter.getCollection().size() > position) {
                    CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.Family.ThingsAlbum.Click.AlbumDetail");
                    QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic cloudCategoryBasic = (QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic) mCategoryListAlbumAdapter.getCollection().get(position);
                    CategoryDetailActivity.startActivity(CharacterAlbumListActivity.this, cloudCategoryBasic.getCategoryName(),
                            cloudCategoryBasic.getThumbnailUrl(), cloudCategoryBasic.getClassId());
                }
            });
            mIRecyclerView.setIAdapter(mCategoryListAlbumAdapter);
        }
    }

    public void bindListener() {
        mIvBack.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Enters select mode with position -1, then resets the count label and the toolbar state
        // through updateSelectCount.
        mIvSelect.setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.FaceAlbums.ChooseBtn", "Type:2");
            updateSelectModeAndPosition(true, -1);
            updateSelectCount(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvSelectCancel.setOnClickListener(v -> {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The adapter toggles select-all first, so the labels recomputed next reflect the new
        // selection.
        mTvSelectAll.setOnClickListener(v -> {
            mCharacterAlbumListAdapter.updateSelectAll();
            updateSelectCount(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Pull-to-refresh re-enables load-more, hides the footer, resets the page counters, and
        // queries the current type only when the cached family cloud has a non-empty cloud ID.
        mIRecyclerView.setOnRefreshListener(() -> {
            mIRecyclerView.setLoadMoreEnabled(true);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            mPageIndex = 1;
            aiAlbumPageIndex = 1;
            if (mType == TYPE_LOCATION_ALBUM) {
                if (FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    mPresenter.queryCloudCity(FamilyAlbumCore.getInstance().getLoginInfo().getAccount(), FamilyCloudCache.getFamilyCloud().getCloudID(), "中国", "");
                }
            } else if (mType == TYPE_CHARACTER_ALBUM) {
                if (FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    mPresenter.queryAIClass(aiAlbumPageIndex, FamilyCloudCache.getFamilyCloud().getCloudID());
                }
            } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
                if (FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    mPresenter.queryThingsClass(FamilyCloudCache.getFamilyCloud().getCloudID(), categoryListAlbumPageIndex);
                }
            }
            // Set after the query is issued, so failures from this load may show their toast.
            isShowTip = true;
        });

        // Only the people grid fetches further pages. Places and things turn load-more off and
        // hide the footer instead of requesting more.
        mIRecyclerView.setOnLoadMoreListener(() -> {
            isShowTip = true;
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mPageIndex++;
            if (mType == TYPE_CHARACTER_ALBUM) {
                if (FamilyCloudCache.getFamilyCloud() != null && !TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    // The page number advances only when a request is actually sent, so
                    // getAlbumClassFailure can roll back exactly one step.
                    aiAlbumPageIndex++;
                    mPresenter.queryAIClass(aiAlbumPageIndex, FamilyCloudCache.getFamilyCloud().getCloudID());
                }
            } else if (mType == TYPE_LOCATION_ALBUM) {
                mIRecyclerView.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            }  else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
                mIRecyclerView.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            }
        });

        // ToolBar items 6 and 7 pin and unpin the selection, 8 renames the first selected album,
        // and 9 starts a merge.
        mToolBar.setOnItemClickLisenter(position -> {
            if (position == 6) {
                CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.FaceAlbums.TopPerson", "Type:2");
                mPresenter.handleTop(true, mCharacterAlbumListAdapter.getCollection(), mCharacterAlbumListAdapter.getSelectPositionList());
            } else if (position == 7) {
                CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.FaceAlbums.UntopPerson", "Type:2");
                mPresenter.handleTop(false, mCharacterAlbumListAdapter.getCollection(), mCharacterAlbumListAdapter.getSelectPositionList());
            } else if (position == 8) {
                CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.FaceAlbums.EditName", "Type:2");
                // Takes the first entry of the selection list, so at least one album must be
                // selected when this item is tapped.
                mAlbumInfo = (AlbumInfo) mCharacterAlbumListAdapter.getCollection().get((Integer) mCharacterAlbumListAdapter.getSelectPositionList().get(0));
                mCustomEditTextDialog.setContent(mAlbumInfo.getPhotoName());
                mCustomEditTextDialog.showDialog();
            } else if (position == 9) {
                CaiYunLogUploadUtils.sendPoint(CharacterAlbumListActivity.this, "Android.FaceAlbums.CombinePerson", "Type:2");
                // A selection of up to 100 proceeds; 101 or more shows a notice and stops before
                // the dialog opens.
                if (mCharacterAlbumListAdapter.getSelectCount() > 100) {
                    DialogUtil.showSureDialog(this, "", "单次最多合并100个人物，减少点试试吧", "知道了", null).show();
                    return;
                }
                // Builds the dialog's album list in the order of the selection list.
                List<AlbumInfo> characterMergeInfoList = new ArrayList<>();
                for (int selectPosition : mCharacterAlbumListAdapter.getSelectPositionList()) {
                    characterMergeInfoList.add((AlbumInfo) mCharacterAlbumListAdapter.getCollection().get(selectPosition));
                }
                // Mode 0 here, while showMergeCharacteProgressDialog later switches the same
                // dialog to mode 1.
                mMergeClassDialog.setMode(0);
                mMergeClassDialog.setDatas(characterMergeInfoList);
                mMergeClassDialog.show();
            }
        });

        // The state-layout button has three outcomes. If the permission was never checked, it
        // checks again. If permission is granted, it refreshes. Otherwise it opens clustering
        // setup.
        mCustomizeStateLayout.setOnRefreshButtonListener(v -> {
            if (!mCheckPermission) {
                checkClusterPermission();
            } else if (mClusterPermission) {
                refresh();
            } else {
                // The event is tagged Type:3 for the people album and Type:4 for anything else.
                CaiYunLogUploadUtils.sendPoint(this, "Android.SmartAlbums.AuthorisationGo",
                        "Type:" + (mType == TYPE_CHARACTER_ALBUM ? "3" : "4"));
                // Setup is opened with REQUEST_CODE_SET_CLUSTER, so its return reaches the
                // permission re-read in onActivityResult.
                List<BaseObjectParameterBean> list = new ArrayList<>();
                list.add(new BaseObjectParameterBean(Activity.class, this));
                list.add(new BaseObjectParameterBean(Integer.class, REQUEST_CODE_SET_CLUSTER));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil",
                        "setFamilyClusterVIP", list);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Resets the people page to 1 and shows the list. After 400 ms it turns on the refreshing
     * state, and the query then runs from the refresh listener set in bindListener.
     */
    private void refresh() {
        aiAlbumPageIndex = 1;
        mIRecyclerView.setVisibility(View.VISIBLE);
        mIRecyclerView.postDelayed(() -> {
            mIRecyclerView.setStatus(0);
            mIRecyclerView.setRefreshing(true);
        }, 400);
    }

    /**
     * After 300 ms, scrolls the grid so the given adapter position sits at the top. Any exception
     * thrown while posting is caught and printed.
     */
    @Override
    public void scrollToShowItem(int position) {
        try {
            mIRecyclerView.postDelayed(() -> {
                if (mIRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    ((GridLayoutManager) (mIRecyclerView.getLayoutManager())).scrollToPositionWithOffset(position, 0);
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering select mode disables the title bar, swaps the select icon for the select bar, shows
     * the ToolBar and turns off pull-to-refresh so the list cannot reload under a selection.
     * Leaving reverses each step and shows the select icon again only for the family creator.
     */
    @Override
    public void updateSelectModeAndPosition(boolean selectMode, int position) {
        if (selectMode) { //进入选择模式
            mRlTitleBar.setEnabled(false);
            mIvSelect.setVisibility(View.GONE);
            if (mClSelectBar.getVisibility() != View.VISIBLE) {
                mClSelectBar.setVisibility(View.VISIBLE);
            }
            mTvSelectAll.setText("全选");
            mToolBar.show();
            mIRecyclerView.setRefreshEnabled(false);
            mCharacterAlbumListAdapter.setSelectModeAndPosition(true, position);
        } else {    //退出选择模式
            mRlTitleBar.setEnabled(true);
            mIvSelect.setVisibility(mFamilyCreator ? View.VISIBLE : View.GONE);
            if (mClSelectBar.getVisibility() != View.GONE) {
                mClSelectBar.setVisibility(View.GONE);
            }
            mTvSelectAll.setText("");
            mToolBar.setCharacterListSelectCount(0, false);
            mToolBar.dismiss();
            mIRecyclerView.setRefreshEnabled(true);
            mCharacterAlbumListAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    /**
     * onActivityResult runs before onResume. When it has just re-read the permission, this either
     * refreshes the list or shows the set-up prompt again.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CharacterAlbumListActivity.class.getName());
        super.onResume();
        isShowTip = false;
        if (mRefreshPermission) {   //是否刷新了权限
            mRefreshPermission = false;
            if (mClusterPermission) {
                mCustomizeStateLayout.gone();
                refresh();
            } else {
                mIRecyclerView.setVisibility(View.GONE);
                mCustomizeStateLayout.showSetIntelligent(mFamilyCreator);
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void showEmptyView(int type) {
        // Brought to front so the title bar stays above the state layout that covers the list.
        mRlTitleBar.bringToFront();
        mCustomizeStateLayout.showListEmptyError(type);
    }

    private void showFamileCloudDeleteView(int type) {
        mRlTitleBar.bringToFront();
        mIRecyclerView.setVisibility(View.GONE);
        mCustomizeStateLayout.showLocationErrorFamilyhasDeleted(type);
    }

    /**
     * Stops refreshing, hides the grid and shows the network-error state. The toast appears only
     * when both isToast and isShowTip are true. It then empties the current type's adapter so
     * stale items do not return with the grid.
     */
    @Override
    public void showNotNetView(boolean isToast) {
        mIvSelect.setVisibility(View.GONE);
        mIRecyclerView.setRefreshing(false, false);
        mIRecyclerView.setVisibility(View.GONE);
        if (isToast && isShowTip) {
            ToastUtil.showInfo(CharacterAlbumListActivity.this, getResources().getString(R.string.fasdk_net_error), 1);
        }
        mCustomizeStateLayout.showNetError();
        mRlTitleBar.bringToFront();
        if (mType == TYPE_CHARACTER_ALBUM) {
            mCharacterAlbumListAdapter.setCollection(new ArrayList<>(1));
        } else if (mType == TYPE_LOCATION_ALBUM) {
            mLocationAlbumBarAdapter.setCollection(new ArrayList<>(1));
        } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            mCategoryListAlbumAdapter.setCollection(new ArrayList<>(1));
        }
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * Builds the select-bar labels from the adapter's counts. For example, 3 of 3 selected shows
     * "已选中3项" with "全不选", and 2 of 3 shows "全选". At zero the bar resets, and select mode ends only
     * when the change came from tapping an item.
     */
    @Override
    public void updateSelectCount(boolean isItemLongClick) {
        int selectCount = mCharacterAlbumListAdapter.getSelectCount();
        int mCollectionCount = mCharacterAlbumListAdapter.getItemCount();

        if (selectCount > 0) {
            mTvSelectCount.setText("已选中" + selectCount + "项");
            mTvSelectAll.setText(selectCount == mCollectionCount ? "全不选" : "全选");
            mToolBar.setCharacterListSelectCount(selectCount, mCharacterAlbumListAdapter.getSelectAllTop());
        } else {
            mTvSelectCount.setText("选择人物");
            mTvSelectAll.setText("全选");
            mToolBar.setCharacterListSelectCount(0, false);
            if (isItemLongClick) {
                updateSelectModeAndPosition(false, -1);
            }
        }
    }

    /**
     * Stops refreshing, and allows pull-to-refresh again unless a selection is in progress. When
     * the response lacks family-cloud permission but reports albums, it leaves select mode and
     * shows the upgrading state instead of the list.
     */
    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> collection, boolean isFamilyCloudPermission, int totalCount) {
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setRefreshEnabled(!mCharacterAlbumListAdapter.isSelectMode());
        mCustomizeStateLayout.gone();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        if (!isFamilyCloudPermission && totalCount > 0) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            mIvSelect.setVisibility(View.GONE);
            mIRecyclerView.setVisibility(View.GONE);
            mRlTitleBar.bringToFront();
            mCustomizeStateLayout.showUpgradingIntelligent();
            return;
        }
        // Page 1 replaces the list and an empty result shows the empty view. Later pages append.
        // Load-more stays on while loaded items are fewer than totalCount; for example, 30 of 50
        // keeps it on and 50 of 50 turns it off.
        if (aiAlbumPageIndex == 1) {
            if (collection != null && collection.size() > 0) {
                mIRecyclerView.setVisibility(View.VISIBLE);
                mCharacterAlbumListAdapter.setCollection(collection);
                mIvSelect.setVisibility(mFamilyCreator &&
                        !mCharacterAlbumListAdapter.isSelectMode() ? View.VISIBLE : View.GONE);
                mIRecyclerView.setLoadMoreEnabled(mCharacterAlbumListAdapter.getItemCount() >= totalCount ? false : true);
            } else {
                mIRecyclerView.setVisibility(View.GONE);
                showEmptyView(CustomizeStateLayout.TYPE_AI_ALBUM);
                mIvSelect.setVisibility(View.GONE);
            }
        } else {
            if (collection != null && collection.size() > 0) {
                mCharacterAlbumListAdapter.appendAndNotify(collection);
                mIRecyclerView.setLoadMoreEnabled(mCharacterAlbumListAdapter.getItemCount() >= totalCount ? false : true);
            } else {
                mIRecyclerView.setLoadMoreEnabled(false);
            }
            mIvSelect.setVisibility(mFamilyCreator &&
                                    !mCharacterAlbumListAdapter.isSelectMode() ? View.VISIBLE : View.GONE);
            // A "全不选" label means everything was selected before this page arrived, so
            // updateSelectAll is called to let the adapter apply select-all to the appended items.
            if (mCharacterAlbumListAdapter.isSelectMode() && "全不选".equals(mTvSelectAll.getText().toString())) {
                mCharacterAlbumListAdapter.updateSelectAll();
            }
        }
        if (mCharacterAlbumListAdapter.isSelectMode()) {
            updateSelectCount(false);
        }
    }

    /**
     * For a page after the first, the counter is rolled back so the next load-more asks for the
     * same page again. For example, if page 3 fails, the counter returns to 2.
     */
    @Override
    public void getAlbumClassFailure(String error) {
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false, false);
        if (aiAlbumPageIndex == 1) {
            mIvSelect.setVisibility(View.GONE);
        } else {
            aiAlbumPageIndex--;
        }
        // Any error other than the family-cloud-missing code shows the network-error state without
        // its own toast, then shows a retry toast when isShowTip is set.
        if (TextUtils.equals(error, "1809012303")) {    //亲情云关系不存在
            mIvSelect.setVisibility(View.GONE);
            mIRecyclerView.setVisibility(View.GONE);
            showFamileCloudDeleteView(CustomizeStateLayout.TYPE_AI_ALBUM);
        } else {
            showNotNetView(false);
            if (isShowTip) {
                ToastUtil.showInfo(CharacterAlbumListActivity.this, R.string.fasdk_fail_and_retry, 1);
            }
        }
    }

    /**
     * The same permission gate as the people callback. Otherwise page 1 replaces the list and
     * scrolls to the top, and later pages append non-empty results.
     */
    @Override
    public void queryThingsClassSuccess(boolean isFamilyCloudPermission, int totalCount, List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> cloudCategoryBasicList) {
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        if (!isFamilyCloudPermission && totalCount > 0) {
            mIRecyclerView.setVisibility(View.GONE);
            mRlTitleBar.bringToFront();
            mCustomizeStateLayout.showUpgradingIntelligent();
            return;
        }
        mIRecyclerView.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
        if (categoryListAlbumPageIndex == 1) {
            if (cloudCategoryBasicList != null && cloudCategoryBasicList.size() > 0) {
                mCategoryListAlbumAdapter.setCollection(cloudCategoryBasicList);
                mIRecyclerView.scrollToPosition(0);
            } else {
                showEmptyView(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
            }
        } else {
            if (cloudCategoryBasicList != null && cloudCategoryBasicList.size() > 0) {
                mCategoryListAlbumAdapter.appendCollection(cloudCategoryBasicList);
            }
        }
    }

    /**
     * Any error other than the family-cloud-missing code shows the empty state, not the
     * network-error state.
     */
    @Override
    public void queryThingsClassFailure(String error) {
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        if (TextUtils.equals(error, "1809012303")) {    //亲情云关系不存在
            showFamileCloudDeleteView(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
        } else {
            showEmptyView(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
        }
    }

    /**
     * Stores the task's hash code in the dialog so later progress and result calls can be matched
     * to this merge.
     */
    @Override
    public void showMergeCharacteProgressDialog(Integer hashCode) {
        mMergeClassDialog.setMode(1);
        mMergeClassDialog.setProgress(0.0);
        mMergeClassDialog.setHashCode(hashCode);
        mMergeClassDialog.show();
    }

    @Override
    public void setMergeCharacteProgressDialog(Integer hashCode, Double progress) {
        // Progress is applied only while the dialog is showing and belongs to the same task; a
        // null progress value is skipped.
        if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
            if (progress != null) {
                mMergeClassDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void showMergeCharacteResult(Integer hashCode, boolean isSuccess, boolean isNetError, String errorCode) {
        // Only success leaves select mode and reloads. In every branch the dialog is dismissed
        // only when its stored hash matches this task.
        if (isSuccess) {
            ToastUtil.showInfo(CharacterAlbumListActivity.this, "合并人物成功", Toast.LENGTH_SHORT);
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
                mMergeClassDialog.dismiss();
            }
            refresh();
        } else if (isNetError) {
            ToastUtil.showInfo(CharacterAlbumListActivity.this, "网络未连接，请检查网络后重试", 1);
            if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
                mMergeClassDialog.dismiss();
            }
        } else {
            if ("1809014007".equals(errorCode) || "1809014008".equals(errorCode)) {
                ToastUtil.showInfo(CharacterAlbumListActivity.this, "合并人物失败，选中的人物数据异常", 1);
                if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
                    mMergeClassDialog.dismiss();
                }
            } else if ("1809014009".equals(errorCode)) {
                ToastUtil.showInfo(CharacterAlbumListActivity.this, "最多只能同时执行1个任务，请稍后重试", 1);
                if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
                    mMergeClassDialog.dismiss();
                }
            } else {
                ToastUtil.showInfo(CharacterAlbumListActivity.this, "合并人物失败，请稍后重试", 1);
                if (mMergeClassDialog.isShowing() && isCurrentMergeTask(hashCode, mMergeClassDialog.getHashCode())) {
                    mMergeClassDialog.dismiss();
                }
            }
        }
    }

    /**
     * True only when both hashes are non-null and have equal int values. For example, 7 and 7 give
     * true, while null and 7 give false.
     */
    private boolean isCurrentMergeTask(Integer taskHash, Integer dialogHash) {
        return taskHash != null && dialogHash != null && taskHash.intValue() == dialogHash.intValue();
    }

    @Override
    public void showTopProgressDialog(boolean isTop) {
        // Widens the dialog to 200dp and picks the tip text from the pin direction.
        mProgressDialog.setLoadingWidth(Util.dip2px(this, 200));
        mProgressDialog.show();
        String message = isTop ? "置顶操作，更新人物界面中" : "取消置顶，更新人物界面中";
        mProgressDialog.setProgressTip(message);
    }

    @Override
    public void showTopResult(boolean isTop, boolean isSuccess, boolean isNetError, String errorCode, List<String> topSuccessNameList, int topFailNum) {
        // Success leaves select mode and reloads. When some items failed, the toast gives both
        // counts; for example, 3 names succeeded and 1 failed produces "置顶操作人物成功3个，失败1个".
        // Non-network failures keep the selection, and the progress dialog is dismissed in every
        // case.
        if (isSuccess) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            refresh();
            if (topFailNum == 0) {
                String text = isTop ? "置顶操作成功" : "取消置顶成功";
                ToastUtil.showInfo(CharacterAlbumListActivity.this, text, Toast.LENGTH_SHORT);
            } else {
                String text = isTop ? "置顶操作人物成功" + topSuccessNameList.size() + "个，失败" + topFailNum + "个"
                        : "取消置顶人物成功" + topSuccessNameList.size() + "个，失败" + topFailNum + "个";
                ToastUtil.showInfo(CharacterAlbumListActivity.this, text, Toast.LENGTH_SHORT);
            }
        } else if (isNetError) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            ToastUtil.showInfo(CharacterAlbumListActivity.this, "网络未连接，请检查网络后重试", 1);
        } else {
            if ("1809014003".equals(errorCode) || "1809014007".equals(errorCode)) {
                String text = isTop ? "置顶操作失败，选中的人物数据异常" : "取消置顶失败，选中的人物数据异常";
                ToastUtil.showInfo(CharacterAlbumListActivity.this, text, 1);
            } else {
                String text = isTop ? "置顶操作失败，请稍后重试" : "取消置顶失败，请稍后重试";
                ToastUtil.showInfo(CharacterAlbumListActivity.this, text, 1);
            }
        }
        mProgressDialog.dismiss();
    }

    @Override
    public void showEditNameLoadingView() {
        mLoadingView.showLoading("正在修改，请稍候...");
    }

    @Override
    public void showEditNameResult(boolean isSuccess, boolean isNetError, String errorMsg, String errorCode) {
        // Success and network failure both leave select mode. Other failures keep the selection
        // and show either the sensitive-word message or a generic one. The rename dialog and
        // loading view close in every case.
        if (isSuccess) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            refresh();
            ToastUtil.showInfo(CharacterAlbumListActivity.this, "编辑人名成功", Toast.LENGTH_SHORT);
        } else if (isNetError) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            ToastUtil.showInfo(CharacterAlbumListActivity.this, "网络异常，请检查后重试", 1);
        } else {
            if ("1809012000".equals(errorCode)) { //敏感词问题
                ToastUtil.showInfo(CharacterAlbumListActivity.this, "输入内容包含敏感词，请重新输入", 1);
            } else {
                ToastUtil.showInfo(CharacterAlbumListActivity.this, "编辑人名失败，请稍后重试", 1);
            }
        }
        mCustomEditTextDialog.dismiss();
        mLoadingView.hideLoading();
    }

    /**
     * Only sets the flag. onBackPressed turns it into RESULT_OK for the caller.
     */
    @Override
    public void updateSmartAlbum() {
        mUpdateCache = true;
    }

    @Override
    public void onBackPressed() {
        // The null check is there because the people adapter exists only for that type. In select
        // mode, back exits the selection instead of leaving the screen.
        if (mCharacterAlbumListAdapter != null && mCharacterAlbumListAdapter.isSelectMode()) {
            updateSelectModeAndPosition(false, -1);
            updateSelectCount(false);
            return;
        }
        if (mUpdateCache) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // FaceDetailActivity can ask for a list reload, a cache-update result, or both, through
        // its two boolean extras.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FACE_DETAIL && data != null) {
            boolean updateList = data.getBooleanExtra("update_list", false);
            boolean updateCache = data.getBooleanExtra("update_cache", false);

            if (updateList) {
                refresh();
            }

            if (updateCache) {
                updateSmartAlbum();
            }
        }
        //设置权限返回刷新
        if (requestCode == REQUEST_CODE_SET_CLUSTER && mFamilyCreator) {
            // Reads the permission synchronously through the module call and sets
            // mRefreshPermission, so the onResume that follows shows the list or the prompt.
            mRefreshPermission = true;
            List<BaseObjectParameterBean> list = new ArrayList<>();
            list.add(new BaseObjectParameterBean(Activity.class, this));
            mClusterPermission = (boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.AddClusterVIPUtil",
                    "getFamilyClusterVIP", list);
        }
    }

    /**
     * 查询地点专辑列表返回
     */
    @Override
    public void getCloudCitySuccess(QueryCloudCityRsp queryCloudCityRsp) {
        // A null response is treated as an empty list, so it leads to the empty view. A non-empty
        // list replaces the adapter contents and scrolls to the top.
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
        List<QueryCloudCityRsp.CityInfoListBean> cityInfoListBeanList;
        if (queryCloudCityRsp != null) {
            cityInfoListBeanList = queryCloudCityRsp.cityInfoList;
        } else {
            cityInfoListBeanList = new ArrayList<>();
        }

        if (cityInfoListBeanList != null && cityInfoListBeanList.size() > 0) {
            mLocationAlbumBarAdapter.setCollection(cityInfoListBeanList);
            mIRecyclerView.scrollToPosition(0);
        } else {
            showEmptyView(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
        }
    }

    @Override
    public void getCloudCityFailure(String errorCode) {
        mIRecyclerView.setRefreshing(false);
        // The family-cloud-missing code hides the list behind the deleted view; any other error
        // shows the empty state.
        if (TextUtils.equals("1809012303", errorCode)) {    //亲情云关系不存在
            showFamileCloudDeleteView(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
        } else {
            showEmptyView(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
        }
    }

    /**
     * This lifecycle override and the start, restart and key-down overrides below only add tracing
     * calls around the super calls.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CharacterAlbumListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CharacterAlbumListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CharacterAlbumListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(code, CharacterAlbumListActivity.class.getName());
        return super.onKeyDown(code, event);
    }
}
