/*
 * Shows the photos of one category (classId from the intent) of the cached family cloud as a list,
 * with paging, a selection mode and batch actions. initView runs beforeInitView, initTitle and
 * afterInitView in that order. They work out whether the user owns the family cloud, read the
 * extras and a cached total count from shared preferences, and bind the adapter and listeners.
 * initData then loads from one of two sources. With a cached count, it loads from the local store
 * (getCategoryDetailDB) and then checks page 1 against the server. Without one, it pulls page 1
 * from the server through the refresh listener. Every load writes its items into the
 * AlbumDetailCache singleton before adapter.updateData(), and mPageIndex and imgCount carry paging
 * and the header total between callbacks. Deletion runs as a server batch task whose detail the
 * activity polls every second until it reports status 2 or fails.
 */
package com.chinamobile.fakit.business.category.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.category.presenter.CategoryDetailPresenter;
import com.chinamobile.fakit.business.category.utils.BeanUtils;
import com.chinamobile.fakit.business.category.view.ICategoryDetialView;
import com.chinamobile.fakit.business.face.adapter.FaceDetailAdapter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.ToolBar;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;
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

/**
 * Serves as both the view and the context of the CategoryDetailPresenter built in beforeInitView,
 * so every ICategoryDetialView callback below is a reply to one of that presenter's requests.
 */
@NBSInstrumented
public class CategoryDetailActivity extends BaseMVPActivity<ICategoryDetialView, CategoryDetailPresenter> implements ICategoryDetialView, View.OnClickListener {
    /**
     * Built in beforeInitView with this activity as context and view; every load, check, delete
     * and task query goes through it.
     */
    private CategoryDetailPresenter mCategoryDetailPresenter;
    IRecyclerView mIRecyclerView;
    private LinearLayout llClickRefresh;

    private RoundedImageView mCivAvatar;

    private TextView mTvTotalCount;

    private LinearLayout mLlTopBar;

    private UniversalLoadMoreFooterView mFooterView;
    /**
     * One-based page index of the next server request. onRefresh resets it to 1 and onLoadMore
     * increments it, and a local-store load derives it from the row count at 50 rows per page.
     */
    private int mPageIndex = 1;
    private FaceDetailAdapter adapter;

    /**
     * Intent extra keys written by the static startActivity and read back in beforeInitView; both
     * sides must use the same keys.
     */
    private static String KEY_CATEGORY_NAME = "key_category_name";
    private static String KEY_CATEGORY_URL = "key_category_url";
    private static String KEY_CLASS_ID = "key_class_id";

    private String categoryName;
    private String categoryUrl;
    private String classId;
    private CustomizeStateLayout mCustomizeStateLayout;//状态页面

    /**
     * Gates the no-network toast in showNotNetView. It starts true and onResume sets it false, so
     * a failed load only toasts during creation or after a pull-refresh or load-more sets it true
     * again.
     */
    private boolean isShowTip = true;
    /**
     * Total shown in the header. It is preset from imgCountShare on the cached path and replaced
     * by the server's totalCount. getCategoryDetailSuccessCheck compares it with the server total
     * to detect a stale list.
     */
    private int imgCount = 0;//数据库缓存记录数量
    /**
     * Cached total count read from shared preferences; it stays -1 when no usable record exists,
     * and initData uses that to choose a server load over the local-store load.
     */
    private int imgCountShare = - 1;//sp缓存数量
    /**
     * Rows from the last local-store load, kept so the server check can compare first items.
     */
    private List<ImageInfo> imageInfoListDB;

    @Override
    protected CategoryDetailPresenter initAttachPresenter() {
        return null;
    }

    @Override
    protected ICategoryDetialView initAttachView() {
        return null;
    }


    /*titel相关*/
    private TopTitleBar titleBar;
    /**
     * Selection bar shown only in selection mode, holding the count label, the select-all toggle
     * and cancel.
     */
    private ConstraintLayout mClSelectBar;
    private TextView mTvSelectCount, mTvSelectAll, mTvCancel;
    private ToolBar mToolBar;
    private LoadingView mLoadingView;

    private SlidingCheckLayout slidingCheckLayout;
    public static final String ALBUM_INFO = "album_info";
    /**
     * Describes the current family cloud (ID, name, owner account) and is passed to preview, copy,
     * delete and details; its fields stay unset when no family cloud is cached.
     */
    private AlbumInfo albumInfo;

    /**
     * Runs after beforeInitView, because the right title icon gets its click handler only when
     * familyCreator is already true, so non-owners have no way into selection mode from the title
     * bar.
     */
    private void initTitle() {
        titleBar = findViewById(R.id.album_face_title_bar);
        mClSelectBar = findViewById(R.id.cl_select_bar);
        mTvCancel = findViewById(R.id.tv_select_cancel);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setMode(5);
        mToolBar.setShowAnimation(false);

        titleBar.setLeftClickEvent(view -> {
            this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (familyCreator) {
            titleBar.setRightClickEvent(view -> {
                // Enters selection mode the same way a long press does, then switches the bars and
                // resets the count label.
                adapter.onItemLongClickOperation();
                updateSelectModeAndPosition(true);
                updateSelectCount();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        titleBar.setRightScanIconVisible(false);
        titleBar.setRightIconVisible(false);
        // Cancel leaves selection mode and drops every selected item.
        mTvCancel.setOnClickListener(view -> {
            clearSelectMode();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The adapter toggles between all and none; updateSelectCount then relabels the toggle
        // from the adapter's new state.
        mTvSelectAll.setOnClickListener(view -> {
            adapter.updateSelectAll();
            updateSelectCount();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Switches the bars back first and then clears the adapter's selection and mode, and
     * notifyDataSetChanged redraws the items without their check state.
     */
    private void clearSelectMode() {
        updateSelectModeAndPosition(false);
        updateSelectCount();
        adapter.cancelAllSelected();
        adapter.clearSelectMode();
        adapter.notifyDataSetChanged();
    }

    /**
     * In selection mode the select bar and toolbar show and pull-refresh is disabled, so a reload
     * cannot replace the list under a selection. Leaving it restores refresh and shows the right
     * icon only for the owner.
     */
    public void updateSelectModeAndPosition(boolean isCheckMode) {
        if (isCheckMode) {
            titleBar.setEnabled(false);
            titleBar.setRightScanIconVisible(false);

            titleBar.setRightIconVisible(false);
            if (mClSelectBar.getVisibility() != View.VISIBLE) {
                mClSelectBar.setVisibility(View.VISIBLE);
            }
            mTvSelectAll.setText("全选");
            mToolBar.show();
            mIRecyclerView.setRefreshEnabled(false);
        } else {
            titleBar.setEnabled(true);
            titleBar.setRightScanIconVisible(false);

            titleBar.setRightIconVisible(familyCreator);
            if (mClSelectBar.getVisibility() != View.GONE) {
                mClSelectBar.setVisibility(View.GONE);
            }
            mTvSelectAll.setText("");
            mToolBar.setCharacterDetailSelectCount(0);
            mToolBar.dismiss();
            mIRecyclerView.setRefreshEnabled(true);
        }
    }

    /**
     * Labels come from the adapter's selected list. For example, 3 selected out of 10 gives
     * "已选中3项" with the toggle reading "全选", and all 10 selected makes the toggle read "全不选". With
     * zero selected it resets to "选择文件" and the toolbar count to 0.
     */
    public void updateSelectCount() {
        int selectCount = adapter.getSelectContentList().size();
        if (selectCount > 0) {
            mTvSelectCount.setText("已选中" + selectCount + "项");
            mTvSelectAll.setText(adapter.isSelectAll() ? "全不选" : "全选");
            mToolBar.setCharacterDetailSelectCount(selectCount);
        } else {
            mTvSelectCount.setText("选择文件");
            mTvSelectAll.setText("全选");
            mToolBar.setCharacterDetailSelectCount(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fasdk_activity_category_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // beforeInitView must come first because it sets familyCreator and the presenter used by
        // initTitle and afterInitView. afterInitView comes last because it needs the views found
        // here.
        beforeInitView();
        mLoadingView = new com.chinamobile.fakit.common.custom.loading.LoadingView(this);
        llClickRefresh = findViewById(R.id.ll_click_refresh);
        // This bar appears when the server check finds the displayed list stale. Clicking it
        // scrolls to the top, hides the bar and reloads page 1 from the server.
        llClickRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mIRecyclerView.scrollToPosition(0);
                llClickRefresh.setVisibility(View.GONE);
                refresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mCivAvatar = findViewById(R.id.civ_avatar);
        mTvTotalCount = findViewById(R.id.tv_total_count);
        mLlTopBar = findViewById(R.id.ll_top_bar);
        mIRecyclerView = findViewById(R.id.irv_location_album_detail);
        mCustomizeStateLayout = findViewById(R.id.state_layout);
        // Kept hidden until an empty result or a failure asks it to show a state page.
        mCustomizeStateLayout.gone();

        initTitle();

        afterInitView();
    }

    public void beforeInitView() {
        // The user counts as owner only when a family cloud is cached and its owner account equals
        // the logged-in account.
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        //判断是否是家庭云主人
        if (familyCloud != null && TextUtils.equals(commonAccountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount())) {
            familyCreator = true;
        }
        categoryName = getIntent().getStringExtra(KEY_CATEGORY_NAME);
        categoryUrl = getIntent().getStringExtra(KEY_CATEGORY_URL);
        classId = getIntent().getStringExtra(KEY_CLASS_ID);
        // Always created, even without a family cloud, so later calls on albumInfo receive an
        // object whose cloud fields may be unset.
        albumInfo = new AlbumInfo();
        if (familyCloud != null) {
            albumInfo.setCloudID(familyCloud.getCloudID());
            albumInfo.setCloudName(familyCloud.getCloudName());
            albumInfo.setCommonAccountInfo(familyCloud.getCommonAccountInfo());
        }

        // Created before any load; initData, reached from afterInitView, depends on it.
        mCategoryDetailPresenter = new CategoryDetailPresenter(this, this);

        if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

        } else {
            // The key joins "fasdk_has_photo_cache_data|" with account + cloud ID + classId, for
            // example account "a", cloud "c1" and class "7" give
            // "fasdk_has_photo_cache_data|ac17". The cached total is used only when the stored
            // item has a non-empty user ID.
            UsertPhotoSetItem itemSp = SharedPreferenceFamilyUtil.getObject(String.format("%s|%s", "fasdk_has_photo_cache_data", FamilyAlbumCore.getInstance().getLoginInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID() + classId), UsertPhotoSetItem.class);
            if (itemSp != null) {
                if (!StringUtil.isEmpty(itemSp.getUserID())) {
                    imgCountShare = itemSp.getTotalCount();
                }
            }
        }
    }

    public void afterInitView() {
        // An empty category name falls back to the fixed title "事物详情".
        if (!TextUtils.isEmpty(categoryName)) {
            titleBar.setCenterTitle(categoryName);
        } else {
            titleBar.setCenterTitle("事物详情");
        }
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        mIRecyclerView.setStatus(0);
        mIRecyclerView.setRefreshEnabled(true);
        slidingCheckLayout = findViewById(R.id.sliding_check_layout);
        // The adapter receives the sliding check layout so drag selection across items can reach
        // it.
        adapter = new FaceDetailAdapter(slidingCheckLayout);
        mIRecyclerView.setIAdapter(adapter);
        // Listeners are bound before initData runs, because the first load arrives through the
        // refresh listener.
        bindListener();

        // Toolbar item IDs map to actions: 10 copies to the personal cloud, 11 adds to another
        // family album, 12 shows details and 3 deletes. Each one logs an event point before
        // acting.
        mToolBar.setOnItemClickLisenter(id -> {
            if (id == 10) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.FamilySmartAlbum.SecondMenu.UnloadPerson", "Type:3");
                addToPersonalCloud();
            } else if (id == 11) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.FamilySmartAlbum.SecondMenu.CopyToFamily", "Type:3");
                addToFamilyAlbum();
            } else if (id == 12) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.FamilySmartAlbum.SecondMenu.Particulars", "Type:3");
                showFileDetailDialog();
            } else if (id == 3) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.FamilySmartAlbum.SecondMenu.Delete", "Type:3");
                deletePhoto();
            }
        });

        // Starts the first load only after the adapter and listeners exist.
        initData();
    }

    /**
     * Kept as a field so the positive and negative handlers can dismiss the dialog they belong to.
     */
    private CustomDialog customConfirmDialog;

    /**
     * Builds two parallel lists from the selection, content IDs and parent catalog IDs, in the
     * same order. Each catalog ID that contains Address.ALBUM_PATH loses its first
     * ALBUM_PATH.length() characters. The presenter gets both lists only after the user confirms,
     * and an empty selection only shows a toast.
     */
    private void deletePhoto() {
        final int imagSize = adapter.getSelectContentList().size();
        if (imagSize > 0) {
            ArrayList<String> photoList = new ArrayList<>();
            ArrayList<String> contIDList = new ArrayList<>();
            for (ContentInfo contentInfo : adapter.getSelectContentList()) {
                contIDList.add(contentInfo.getContentID());
                String photoPath = contentInfo.getParentCatalogId();
                if (!TextUtils.isEmpty(photoPath) && photoPath.contains(Address.ALBUM_PATH)) {
                    photoPath = photoPath.substring(Address.ALBUM_PATH.length());
                }
                photoList.add(photoPath);
            }
            String titleStrFormat = getString(R.string.fasdk_image_batch_delete_title);
            // The item count fills the dialog title's format string, so 4 selected items put "4"
            // into fasdk_image_batch_delete_title.
            String title = String.format(titleStrFormat, imagSize + "");
            customConfirmDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
            customConfirmDialog.setOnPositiveListener(view -> {
                mCategoryDetailPresenter.deletePhoto(albumInfo.getCloudID(), photoList, contIDList);
                customConfirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            customConfirmDialog.setOnNegateListener(view -> {
                customConfirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            customConfirmDialog.setCanceledOnTouchOutside(false);
            customConfirmDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue), getResources().getColor(R.color.fasdk_caiyun_dialog_delete));
            customConfirmDialog.setTitle(title);
            customConfirmDialog.setMsg(getResources().getString(R.string.fasdk_file_batch_deltet_msg_tips));
            customConfirmDialog.setButtonMsg(getResources().getString(R.string.fasdk_image_batch_delete_btn_cancel), getResources().getString(R.string.fasdk_image_batch_delete_btn_confirm));
            customConfirmDialog.show();
        } else {
            ToastUtil.showInfo(this, getString(R.string.fasdk_plz_select_photo), 1);
        }
    }


    private void addToFamilyAlbum() {
        List<ContentInfo> contentList = adapter.getSelectContentList();
        // A copy of the selection, so later changes to the adapter's list do not alter what is
        // handed to the next screen.
        ArrayList<ContentInfo> ssL = new ArrayList<>(contentList);
        if (ssL.size() > 0) {
            Intent f = new Intent(this, AddToOtherAlbumActivity.class);
            // The next screen receives the items through AlbumDetailCache rather than the intent;
            // only AlbumInfo and the batch flag travel as extras.
            AlbumDetailCache.getInstance().setSelectContentList(ssL);
            // Only the first item's catalog ID becomes the photo ID, with a leading
            // ALBUM_PATH_DESTCATALOGID removed when present.
            String path = ssL.get(0).getParentCatalogId();
            //不符合规范的路径携带的前缀去掉
            if (!TextUtils.isEmpty(path) && path.contains(Address.ALBUM_PATH_DESTCATALOGID))
                path = path.substring(Address.ALBUM_PATH_DESTCATALOGID.length());
            AlbumInfo default_info = com.chinamobile.fakit.common.util.conver.ConvertUtil.copyAlbumInfo(albumInfo);
            default_info.setPhotoID(path);
            f.putExtra("AlbumInfo", default_info);
            f.putExtra("intent_is_batch", false);
            startActivity(f);
            // Selection is cleared right after the activity starts; the next screen already holds
            // its copy of the items.
            clearSelectMode();
        }
    }

    /**
     * 上传到个人云
     */
    private void addToPersonalCloud() {
        // Catalog IDs containing Address.ALBUM_PATH are shortened in place on the selected
        // ContentInfo objects themselves, so the adapter's items keep the shortened ID afterwards.
        // A failed substring is only logged.
        boolean isCopyTo;
        List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new BaseObjectParameterBean(Context.class, this));
        List<ContentInfo> contentList = adapter.getSelectContentList();
        List<ContentInfo> ssL = new ArrayList<>();
        for (ContentInfo contentInfo : contentList) {
            String parentCatalogId = contentInfo.getParentCatalogId();
            if (null != parentCatalogId && parentCatalogId.contains(Address.ALBUM_PATH)) {
                try {
                    contentInfo.setParentCatalogId(parentCatalogId.substring(Address.ALBUM_PATH.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ssL.add(contentInfo);
        }
        parameterBeanList.add(new BaseObjectParameterBean(List.class, ssL));
        parameterBeanList.add(new BaseObjectParameterBean(Integer.class, 0));
        Bundle bundle = new Bundle();
        bundle.putString("dynamicCloudID", albumInfo.getCloudID());
        parameterBeanList.add(new BaseObjectParameterBean(Bundle.class, bundle));
        isCopyTo = false;
        parameterBeanList.add(new BaseObjectParameterBean(Boolean.class, isCopyTo));
        // The handler class is reached by name through BaseObjectUtil, with arguments built in
        // this order: context, items, 0, a bundle carrying dynamicCloudID, and false.
        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", parameterBeanList);
        clearSelectMode();
    }

    public void bindListener() {
        adapter.setOnItemClick(new FaceDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo item) {
                toPreviewPictureActivity(item.getRealIndex());
            }

            @Override
            public void onSelect(int position) {
                updateSelectCount();
            }
        });
        adapter.setOnItemLongClick(new FaceDetailAdapter.OnItemLongClick() {
            @Override
            public boolean canLongClick() {
                return familyCreator;
            }

            @Override
            public void onLongClick(boolean longClick) {
                updateSelectModeAndPosition(longClick);
                updateSelectCount();
            }
        });
        // Drag selection reports through this callback so the count label follows it.
        adapter.setOnAutoSelect(() -> updateSelectCount());
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh makes the stale-list bar unnecessary, so it is hidden.
                if (llClickRefresh.getVisibility() == View.VISIBLE) {
                    llClickRefresh.setVisibility(View.GONE);
                }

                isShowTip = true;
                // Re-enables load-more, which an empty page, a null page or a stale check may have
                // switched off.
                mIRecyclerView.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                mPageIndex = 1;
                if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

                } else {
                    // No request is made unless a family cloud with a cloud ID is cached, and then
                    // the refresh indicator is left as it is.
                    mCategoryDetailPresenter.getCategoryDetail(FamilyCloudCache.getFamilyCloud().getCloudID(), classId, mPageIndex, 0);
                }
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isShowTip = true;
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // The index grows before the request and even when no request is sent.
                // getCategoryDetailSuccess reads mPageIndex to tell a first page from a later one.
                mPageIndex++;
                if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

                } else {
                    mCategoryDetailPresenter.getCategoryDetail(FamilyCloudCache.getFamilyCloud().getCloudID(), classId, mPageIndex, 0);
                }
            }
        });

        // The retry button on the error or empty page hides that page and reloads from the server.
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mCustomizeStateLayout.gone();
                refresh();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AlbumDetailCache is a process-wide singleton, so the list this screen filled is cleared
        // when the screen goes away.
        AlbumDetailCache.getInstance().clearAlbumDetailList();
    }

    private void toPreviewPictureActivity(int index) {
        // The preview reads the whole list from PassValueUtil under "CONTENT_LIST_DATA" and uses
        // photo_position to pick the starting item.
        PassValueUtil.putValue("CONTENT_LIST_DATA", AlbumDetailCache.getInstance().converAlbumDetailItemToList());
        Intent intent = new Intent(CategoryDetailActivity.this, CheckPictureActivity.class);
        intent.putExtra("photo_album", albumInfo);
        intent.putExtra("photo_position", index);
        intent.putExtra("key_from", 6);
        startActivityForResult(intent, REQ_PREVIEW);
    }

    @Override
    public void createBatchOprTaskFailure(int errorCode) {
        // The failure code is handled by shared batch utilities, and the copy progress dialog is
        // closed.
        BatchOprUtils.handleCreateBatchFailureCode(CategoryDetailActivity.this, errorCode);
        dismissCopyProgressDialog();
    }

    /**
     * Request code used to recognise a return from the picture preview in onActivityResult.
     */
    private final int REQ_PREVIEW = 103;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the preview returns, page 1 is checked against the server, and
        // getCategoryDetailSuccessCheck shows the refresh bar if the total or the first item
        // differs.
        if (requestCode == REQ_PREVIEW) {
            if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

            } else {
                mCategoryDetailPresenter.getCategoryDetailCheck(FamilyCloudCache.getFamilyCloud().getCloudID(), classId, 1, 0, true);
            }
        }
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // The task ID is stored first because the progress dialog and the delayed polling both
        // read the field.
        this.taskID = taskID;
        showCopyProgressDialog();
        mCategoryDetailPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String taskID, String errorCode) {
        dismissCopyProgressDialog();
        // BatchOprTaskCache records a type per task; type 0 is the one this screen handles as a
        // delete, and that case resets selection and reloads.
        BatchOprUtils.handleBatchFailureCode(this, taskID, errorCode, true);
        Integer type = BatchOprTaskCache.getInstance(this).getType(taskID);
        if (type == 0) {
            deletePhotoFailed(false);
        }
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(final BatchOprTask task) {
        // A null task stops polling, since no further query is scheduled.
        if (task == null) {
            return;
        }
        // A task with no progress asks again after one second, as an unfinished one does.
        if (task.getProgress() == null) {
            queryBatchOprTaskDetailLater();
            return;
        }
        // Status 2 ends polling. The final progress is pushed to the dialog and the dialog closes
        // 500 ms later so that value can be seen. The result code is then handled, and a type-0
        // task finishes like a delete.
        if (2 == task.getTaskStatus()) {
            List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
            parameterBeanList.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
            parameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterBeanList);
            new Handler().postDelayed(() -> dismissCopyProgressDialog(), 500);
            BatchOprUtils.handleBatchSuccessCode(CategoryDetailActivity.this, taskID, task.getTaskResultCode());
            Integer type = BatchOprTaskCache.getInstance(this).getType(task.getTaskID());
            if (type.equals(0)) {
                deletePhotoSuccess();
            }
        } else {
            // Any other status updates the dialog's progress and polls again after one second.
            // This repeats until status 2 or a failure callback arrives.
            List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
            parameterBeanList.add(new BaseObjectParameterBean(Integer.class, task.getProgress()));
            parameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", parameterBeanList);
            queryBatchOprTaskDetailLater();

        }
    }

    /**
     * Asks for the same task again after one second, on a new thread.
     */
    private void queryBatchOprTaskDetailLater() {
        // taskID is read when the delayed query runs, so a task created in the meantime is the one
        // queried.
        ThreadRunner.runInNewThreadAfter(1000, () -> mCategoryDetailPresenter.queryBatchOprTaskDetail(taskID));
    }

    /**
     * ID of the batch task currently tracked, shared by the progress dialog calls and the polling.
     */
    private String taskID;

    @Override
    public void deletePhotoSuccess() {
        // Hides the loading view, leaves selection mode and reloads. The two local broadcasts tell
        // other screens that listen for them to refresh.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        clearSelectMode();
        refresh();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));
    }

    @Override
    public void deletePhotoFailed(boolean isNetWork) {
        // A network failure only toasts and keeps the selection so the user can retry. Any other
        // failure resets selection and reloads the list.
        if (isNetWork) {
            ToastUtil.showInfo(this, "网络异常，请检查后重试", 1);
        } else {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.hideLoading();
            }
            clearSelectMode();
            refresh();
        }
    }

    private void showCopyProgressDialog() {
        // Both dialog helpers do nothing once the activity is finishing, so no dialog is attached
        // to or removed from a closing window.
        if (isFinishing()) return;
        List<BaseObjectParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new BaseObjectParameterBean(Activity.class, this));
        parameterBeanList.add(new BaseObjectParameterBean(String.class, taskID));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", parameterBeanList);
    }

    private void dismissCopyProgressDialog() {
        if (isFinishing()) return;
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
    }

    @Override
    public void showNotNetView() {
        // Hides the list, header, select bar and toolbar and shows the network-error page. The
        // toast appears only while isShowTip is true, and the right icon is hidden so selection
        // cannot start on an empty screen.
        mIRecyclerView.setRefreshing(false, false);
        mIRecyclerView.setVisibility(View.GONE);
        mLlTopBar.setVisibility(View.GONE);
        if (isShowTip) {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_no_internet), 1);
        }

        mClSelectBar.setVisibility(View.GONE);
        titleBar.setRightIconVisible(false);
        mToolBar.dismiss();
        mCustomizeStateLayout.showNetError();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * Replaces the list and header with the category-specific empty page.
     */
    private void showEmptyView() {
        mIRecyclerView.setVisibility(View.GONE);
        mLlTopBar.setVisibility(View.GONE);
        mCustomizeStateLayout.showEmptyPicError(mCustomizeStateLayout.TYPE_CATEGORY_ALBUM);
    }

    /**
     * True only when beforeInitView finds the logged-in account equal to the family cloud owner's
     * account. It gates long-press, the right title icon and thus every batch action.
     */
    private boolean familyCreator = false;

    @Override
    public void getCategoryDetailSuccessCheck(QueryThingsContentRsp baseRsp) {
        // A null response or null content list leaves the displayed list as it is.
        if (baseRsp == null || baseRsp.getContentList() == null) {

        } else {
            //数量不一致时，禁止加载更多，同时提醒用户刷新
            if (imgCount != baseRsp.getTotalCount()) {
                mIRecyclerView.setLoadMoreEnabled(false);
                llClickRefresh.setVisibility(View.VISIBLE);
            } else {
                //如果数量相同，但首项不同，提醒用户刷新
                List<ImageInfo> infoListServer = BeanUtils.turnContentList2ImageInfoList(baseRsp.getContentList());
                if (imageInfoListDB != null && infoListServer != null) {
                    int sizeServer = infoListServer.size();
                    // With equal totals, the first content IDs are compared only when both lists
                    // are non-empty and the local list is at least as long as the server page;
                    // differing non-empty IDs also mark the list stale.
                    if (imageInfoListDB.size() > 0 && sizeServer > 0 && imageInfoListDB.size() >= sizeServer) {
                        String firstContId = imageInfoListDB.get(0).getContId();
                        String firstContId1 = infoListServer.get(0).getContId();
                        if (!StringUtil.isEmpty(firstContId) && !StringUtil.isEmpty(firstContId1) && !firstContId.equals(firstContId1)) {
                            mIRecyclerView.setLoadMoreEnabled(false);
                            llClickRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void getCategoryDetailFailedCheck(String toastMsg) {
        // A failed check is treated like a failed load and shows the network-error page.
        getCategoryDetailFailed(toastMsg);
    }

    @Override
    public void getCategoryDetailSuccessDB(List<ImageInfo> imgList) {
        try {
            if (mIRecyclerView != null) {
                mIRecyclerView.setRefreshing(false);
            }
            mCustomizeStateLayout.gone();
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            // An empty local result shows the empty page but still falls through to the server
            // check below.
            if (imgList == null || imgList.size() <= 0) {
                mIRecyclerView.setVisibility(View.GONE);
                showEmptyView();
            } else {
                imageInfoListDB = imgList;
                int total = imgList.size();
                //加载更多分页索引
                if (total % 50 == 0) {
                    mPageIndex = (int) (total / 50);
                } else {
                    mPageIndex = (int) (total / 50) + 1;
                }
                mIRecyclerView.setVisibility(View.VISIBLE);
                try {
                    List<ContentInfo> cache = ConvertUtil.convertImageInfoToContentInfo(imgList);
                    // The shared list is cleared before it is replaced, so the adapter shows only
                    // these rows.
                    AlbumDetailCache.getInstance().clearAlbumDetailList();
                    AlbumDetailCache.getInstance().setAlbumDetailList(cache);
                    adapter.updateData();
                    adapter.notifyDataSetChanged();
                    titleBar.setRightScanIconVisible(false);
                    titleBar.setRightIconVisible(familyCreator);
                    if (!StringUtil.isEmpty(categoryUrl)) {
                        ImageEngineManager.getInstance().getImageEngine().loadImage(this, categoryUrl, mCivAvatar);
                    }
                    mLlTopBar.setVisibility(View.VISIBLE);
                    // The header shows imgCount, preset from the shared-preference total, not the
                    // number of rows loaded.
                    mTvTotalCount.setText(getString(R.string.fasdk_things_detail_total_count, String.valueOf(imgCount)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

        } else {
            // This page-1 check runs after every local-store load, whether it was empty, full or
            // failed partway, and its answer arrives in getCategoryDetailSuccessCheck.
            mCategoryDetailPresenter.getCategoryDetailCheck(FamilyCloudCache.getFamilyCloud().getCloudID(), classId, 1, 0, false);
        }
    }

    @Override
    public void getCategoryDetailFailedDB(String toastMsg) {
        // When the local store cannot be read, the screen falls back to a server load of page 1.
        refresh();
    }


    @Override
    public void getCategoryDetailSuccess(QueryThingsContentRsp baseRsp) {

        try {
            if (mIRecyclerView != null) {
                mIRecyclerView.setRefreshing(false);
            }
            mCustomizeStateLayout.gone();
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            //首页
            if (mPageIndex == 1) {
                if (baseRsp == null || baseRsp.getContentList() == null) {
                    // A null page 1 counts as zero items and shows the empty page.
                    imgCount = 0;
                    mIRecyclerView.setVisibility(View.GONE);
                    showEmptyView();
                } else {
                    List<ImageInfo> infoListServer = BeanUtils.turnContentList2ImageInfoList(baseRsp.getContentList());
                    if (infoListServer.size() > 0) {
                        mIRecyclerView.setVisibility(View.VISIBLE);
                        imgCount = baseRsp.getTotalCount();
                        try {
                            List<ContentInfo> cache = ConvertUtil.convertImageInfoToContentInfo(infoListServer);
                            AlbumDetailCache.getInstance().clearAlbumDetailList();
                            AlbumDetailCache.getInstance().setAlbumDetailList(cache);
                            adapter.updateData();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        titleBar.setRightScanIconVisible(false);
                        titleBar.setRightIconVisible(familyCreator);
                    } else {
                        // An empty page 1 clears the shared list but keeps the list view visible,
                        // and hides the right icon because nothing can be selected.
                        imgCount = 0;
                        AlbumDetailCache.getInstance().clearAlbumDetailList();
                        AlbumDetailCache.getInstance().setAlbumDetailList(new ArrayList<>());
                        adapter.updateData();
                        adapter.notifyDataSetChanged();
                        titleBar.setRightScanIconVisible(false);
                        titleBar.setRightIconVisible(false);
                    }
                }
            } else {
                if (baseRsp == null || baseRsp.getContentList() == null) {
                    // A null or empty later page turns off load-more, marking the end of the
                    // category.
                    mIRecyclerView.setLoadMoreEnabled(false);
                } else {
                    List<ImageInfo> imgList = BeanUtils.turnContentList2ImageInfoList(baseRsp.getContentList());
                    if (imgList.size() > 0) {
                        imgCount = baseRsp.getTotalCount();
                        List<ContentInfo> cache = ConvertUtil.convertImageInfoToContentInfo(imgList);
                        AlbumDetailCache.getInstance().setAlbumDetailList(cache);
                        adapter.updateData();
                        adapter.notifyDataSetChanged();
                        titleBar.setRightScanIconVisible(false);
                        titleBar.setRightIconVisible(familyCreator);
                        //全选状态下加载更多时，新数据同样选中
                        if (adapter.isSelectMode() && "全不选".equals(mTvSelectAll.getText().toString())) {
                            adapter.updateSelectAll();
                        }
                        if (adapter.isSelectMode()) {
                            updateSelectCount();
                        }
                    } else {
                        mIRecyclerView.setLoadMoreEnabled(false);
                    }
                }
            }
            // The category image and the header total are refreshed after every successful page;
            // failures are only logged.
            if (!StringUtil.isEmpty(categoryUrl)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(this, categoryUrl, mCivAvatar);
            }
            mLlTopBar.setVisibility(View.VISIBLE);
            mTvTotalCount.setText(getString(R.string.fasdk_things_detail_total_count, String.valueOf(imgCount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getCategoryDetailFailed(String toastMsg) {
        // Stops both the footer and the refresh indicator before showing the network-error page,
        // so neither keeps spinning behind it.
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        showNotNetView();

    }

    private void showFileDetailDialog() {
        // With nothing selected no dialog opens; otherwise only the first selected item is shown.
        if (adapter.getSelectContentList().size() == 0) {
            return;
        }
        ContentInfo info = adapter.getSelectContentList().get(0);
        String path = info.getParentCatalogId();
        if (!TextUtils.isEmpty(path) && path.contains(Address.ALBUM_PATH_DESTCATALOGID))
            path = path.substring(Address.ALBUM_PATH_DESTCATALOGID.length());
        // The path gets exactly one ALBUM_PATH_DESTCATALOGID prefix, whether or not it already had
        // one: "X" and prefix + "X" both become prefix + "X".
        path = Address.ALBUM_PATH_DESTCATALOGID + path;
        FileDetailUtils.showFileDetailDialog(this, albumInfo.getCloudID(), path, info.getContentID(), 1);
    }

    // 显示列表并延迟触发下拉刷新，由onRefresh加载第一页
    private void refresh() {
        // Callers that hid the list for an empty or error page rely on this line to show it again
        // before the refresh fires.
        mIRecyclerView.setVisibility(View.VISIBLE);
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(true);
            }
        }, 400);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the view with ID back is handled, and it closes the screen.
        if (v.getId() == R.id.back) {
            this.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //初始化系统titleBar
    private void initSystemTitleBar() {
        // On API 19 and later, the spacer bar is shown and sized to the system status bar height,
        // so content starts below it.
        LinearLayout llSystemBar = findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            llSystemBar.setVisibility(View.VISIBLE);
            int systemBarHeight = com.chinamobile.fakit.common.util.CommonUtil.getSystemBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = systemBarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    /**
     * Entry point for other screens; the three values are read back in beforeInitView through the
     * KEY_ constants.
     */
    public static void startActivity(Context context, String categoryName, String categoryUrl, String classId) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_CATEGORY_NAME, categoryName);
        intent.putExtra(KEY_CATEGORY_URL, categoryUrl);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);

    }

    private void initData() {
        // Without a network, the error page shows at once. Otherwise the cached shared-preference
        // count decides the source: -1 loads page 1 from the server, and any other value presets
        // imgCount and loads from the local store.
        if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(this)) {
            showNotNetView();
        } else {
            if (imgCountShare < 0) {
                refresh();
            } else {
                imgCount = imgCountShare;
                refreshDb();
            }
        }
    }

    private void refreshDb() {
        // The local-store load needs a cached family cloud with a cloud ID; otherwise nothing
        // loads and the screen stays as it is.
        if (FamilyCloudCache.getFamilyCloud() == null || TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {

        } else {
            mCategoryDetailPresenter.getCategoryDetailDB(FamilyCloudCache.getFamilyCloud().getCloudID(), classId, 1, 0);
        }
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing start and end calls wrap super.onCreate, so everything done inside it is timed
        // with the creation of the screen.
        NBSTraceEngine.startTracing(CategoryDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CategoryDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CategoryDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CategoryDetailActivity.class.getName());
        super.onResume();
        // From here on, failures no longer toast until a pull-refresh or load-more sets isShowTip
        // again.
        isShowTip = false;
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CategoryDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then lets the default handling decide, so the back
        // key keeps its normal behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CategoryDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
