/*
 * Shows the photos grouped under one recognised person in a family cloud. The family's creator can
 * rename the person, pin them, set a cover and pick photos, and batch actions run on the picked
 * photos. initView wires all views and listeners, then initData uses a count saved in shared
 * preferences to choose between the locally stored list and a network reload. The presenter
 * answers through the IFaceDetailView callbacks below. pageInfo, listDB and imgCountShare are
 * shared between the paging, cache-check and refresh paths. updateList and updateCache record
 * changes, which are reported to the caller when the screen closes.
 */
package com.chinamobile.fakit.business.face.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.face.adapter.FaceDetailAdapter;
import com.chinamobile.fakit.business.face.presenter.FaceDetailPresenter;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.image.view.SelectCoverActivity;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.ClassManagementDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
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
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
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
 * Acts both as the screen and as the view interface its presenter calls back into, since
 * initAttachView returns this.
 */
@NBSInstrumented
public class FaceDetailActivity extends BaseMVPActivity<IFaceDetailView, FaceDetailPresenter> implements IFaceDetailView {

    /**
     * Intent extra key for the serialized AlbumInfo of the person. initView casts it without a
     * null check and reads its extInfo map, so every launch must supply it, as both start methods
     * do.
     */
    public static final String ALBUM_INFO = "album_info";

    /**
     * Intent extra key for whether the viewer created the family. It defaults to false, which
     * hides renaming, the title-bar actions and long-press selection.
     */
    public static final String FAMILY_CREATOR = "family_creator";

    /**
     * Result extra key set in onBackPressed, telling the caller that the name, pin state, cover or
     * photo count of this person changed.
     */
    public static final String UPDATE_LIST = "update_list";

    /**
     * Result extra key set in onBackPressed from updateCache, which only updateSmartAlbum sets.
     */
    public static final String UPDATE_CACHE = "update_cache";

    /**
     * Request codes for the cover picker and the photo preview; onActivityResult branches on them.
     */
    private static final int REQUEST_CODE_SELECT_COVER = 101;

    private static final int REQUEST_CODE_PREVIEW = 106;

    /**
     * Photos per page for network paging. queryAIClassContentSuccessDB also divides the stored
     * list by it to find how many pages are already held.
     */
    public static final int PAGE_SIZE = 50;

    private TopTitleBar titleBar;
    private ToolBar mToolBar;
    private RoundedImageView mCivAvatar;
    private TextView mTvClassName;
    private TextView mTvTotalCount;
    private ConstraintLayout mClSelectBar;
    private TextView mTvSelectCount;
    private TextView mTvSelectAll;
    private IRecyclerView faceDetailRlv;
    private CustomizeStateLayout mCustomizeStateLayout;
    private LoadingView mLoadingView;
    private LinearLayout mLlTopBar;

    /**
     * Person record from the intent. It is changed in place on rename, pin, cover and count
     * changes, so later title updates and the more-menu read the new values.
     */
    private AlbumInfo albumInfo;
    private boolean familyCreator;
    /**
     * Dirty flags read in onBackPressed. updateList is set by rename, pin, cover and count
     * changes, updateCache only by updateSmartAlbum.
     */
    private boolean updateList = false;
    private boolean updateCache = false;

    /**
     * Paging cursor shared by pull-to-refresh, load-more, the stored-list path and the cover
     * picker round trip. It is created by the refresh listener or refreshFaceDetailListDB; the
     * other users expect one of these to have run first.
     */
    private PageInfo pageInfo;
    /**
     * Class ID of this person, read from albumInfo's extInfo under keyClassId. It is used in every
     * content query and to find this person's entry in class lists.
     */
    private String classId;
    private FaceDetailAdapter adapter;
    private UniversalLoadMoreFooterView footer;
    private LinearLayout llClickRefresh;

    private SlidingCheckLayout slidingCheckLayout;

    private CustomDialog customConfirmDialog;
    /**
     * ID of the batch task being polled. It is set when the task is created and read by the
     * delayed poll and by the progress dialog calls.
     */
    private String taskID;
    private MCloudProgressDialog mProgressDialog;
    private ClassManagementDialog mClassManagementDialog;
    private CustomEditTextDialog mCustomEditTextDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_face_detail;
    }

    /**
     * Builds the screen in one pass: reads intent extras, looks up the saved count, finds views,
     * builds the header and dialogs, registers every listener and finally calls initData. footer
     * is assigned after the listeners that use it but before initData, which is the first code
     * that can reach it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 解决状态栏沉浸背景图片与状态栏贴边
        ViewGroup contentView = findViewById(android.R.id.content);
        // Only direct ViewGroup children of the content frame are changed. Turning off
        // fitsSystemWindows and clip-to-padding lets the top background reach the status bar area
        // instead of being inset below it.
        for (int i = 0, count = contentView.getChildCount(); i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(false);
                ((ViewGroup) childView).setClipToPadding(false);
            }
        }

        // The status bar takes the page's grey background colour without translucency.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));

        albumInfo = (AlbumInfo) getIntent().getSerializableExtra(ALBUM_INFO);
        familyCreator = getIntent().getBooleanExtra(FAMILY_CREATOR, false);
        classId = (String) albumInfo.getExtInfo().get("keyClassId");

        //用于预判分类数据有无更新
        String hasPhotoKey = String.format("%s|%s", "fasdk_has_photo_cache_data", FamilyAlbumCore.getInstance().getLoginInfo().getAccount() + albumInfo.getCloudID() + classId);
        // The key joins a fixed prefix with account, cloud ID and class ID, so each account,
        // family and person has its own record. A stored record with a non-empty user ID gives
        // imgCountShare its saved total. Otherwise imgCountShare stays -1 and initData skips the
        // stored-list path.
        UsertPhotoSetItem usertPhotoSetItemTx = SharedPreferenceFamilyUtil.getObject(hasPhotoKey, UsertPhotoSetItem.class);
        if (usertPhotoSetItemTx != null && !StringUtil.isEmpty(usertPhotoSetItemTx.getUserID())) {
            imgCountShare = usertPhotoSetItemTx.getTotalCount();
        }
        //暂无新照片提示
        llClickRefresh = findViewById(R.id.ll_click_refresh);
        // Tapping the stale-data hint scrolls to the top, leaves select mode with all selections
        // cleared, and reloads page one. The same exit-select sequence appears in the cancel
        // button, onBackPressed and the delete callbacks.
        llClickRefresh.setOnClickListener(v -> {
            faceDetailRlv.scrollToPosition(0);
            llClickRefresh.setVisibility(View.GONE);
            updateSelectModeAndPosition(false);
            updateSelectCount();
            adapter.cancelAllSelected();
            adapter.clearSelectMode();
            adapter.notifyDataSetChanged();
            refreshFaceDetailList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //添加cs页面
        mCustomizeStateLayout = findViewById(R.id.state_layout);

        // 标题栏
        titleBar = findViewById(R.id.album_face_title_bar);
        // Title width is the screen width less 192dp. For example, a 1080px screen at 3x density
        // leaves 1080 - 576 = 504px for the title.
        int titleMaxWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(FaceDetailActivity.this, 192);
        titleBar.setCenterTitleWidth(titleMaxWidth);
        titleBar.setCenterTitleEllipsize(1);
        // 已选择状态栏
        mClSelectBar = findViewById(R.id.cl_select_bar);
        TextView mTvSelectCancel = findViewById(R.id.tv_select_cancel);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        // 加载失败的空间
        TextView mTvReload = findViewById(R.id.tv_reload);
        // 列表
        faceDetailRlv = findViewById(R.id.rlv_face_detail);
        //加载头部head
        View mFaceHeadView = getLayoutInflater().inflate(R.layout.fasdk_activity_face_detail_head, null);
        // The header row stays hidden until a load returns photos, so an empty or failed person
        // shows no avatar or count.
        mLlTopBar = mFaceHeadView.findViewById(R.id.ll_top_bar);
        // 头部布局默认隐藏
        mLlTopBar.setVisibility(View.GONE);
        mCivAvatar = mFaceHeadView.findViewById(R.id.civ_avatar);
        mTvClassName = mFaceHeadView.findViewById(R.id.tv_class_name);
        ImageView ivEditName = mFaceHeadView.findViewById(R.id.iv_edit_name);
        // 非创建者隐藏编辑人名图标
        if (!familyCreator) {
            ivEditName.setVisibility(View.GONE);
        }
        // 设置名字可显示长度
        int nameMaxWidth = ScreenUtil.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_margin_left)
                - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_margin_right)
                - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_head_avatar_width)
                - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_head_avatar_margin);
        // The name's max width is the screen width minus both side margins and the avatar with its
        // margin. When the edit icon shows, its width and margin come off too. This check must
        // follow the visibility change above; otherwise non-creators would lose that space for an
        // icon they never see.
        if (ivEditName.getVisibility() == View.VISIBLE) {
            nameMaxWidth = nameMaxWidth - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_head_edit_name_width) - getResources().getDimensionPixelOffset(R.dimen.fasdk_activity_face_detail_head_edit_name_margin);
        }
        mTvClassName.setMaxWidth(nameMaxWidth);
        mTvTotalCount = mFaceHeadView.findViewById(R.id.tv_total_count);
        faceDetailRlv.addHeaderView(mFaceHeadView);

        // 默认加载人物图片数据
        titleBar.setCenterTitle(TextUtils.isEmpty(albumInfo.getPhotoName()) ? getString(R.string.fasdk_people_picture) : albumInfo.getPhotoName());
        // This is the name shown before any load. An empty photoName shows a question prompt in
        // the header and a generic title in the bar, and every later title update repeats this
        // choice.
        mTvClassName.setText(TextUtils.isEmpty(albumInfo.getPhotoName()) ? "TA叫什么？" : albumInfo.getPhotoName());
        // 底部拓展工具栏
        mToolBar = findViewById(R.id.toolbar);
        //增加人物的第二个menu
        mToolBar.setMode(5);
        mToolBar.setShowAnimation(false);
        // 更多按钮弹出窗口
        mClassManagementDialog = new ClassManagementDialog(this, new ClassManagementDialog.OnManagementItemClickListener() {
            @Override
            public void onEditNameClick() {
                // Prefills the rename dialog with the current name, so an unchanged submit sends
                // the same name back.
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FaceAlbums.PersonDetails.EditName", "Type:2");
                mCustomEditTextDialog.setContent(albumInfo.getPhotoName());
                mCustomEditTextDialog.showDialog();
            }

            @Override
            public void onSelectFileClick() {
                // Enters select mode the same way a long press does, then syncs the title bar,
                // select bar and toolbar.
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FaceAlbums.PersonDetails.ChooseBtn", "Type:2");
                adapter.onItemLongClickOperation();
                updateSelectModeAndPosition(true);
                updateSelectCount();
            }

            @Override
            public void onSetCoverClick() {
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FaceAlbums.PersonDetails.SetNewCover", "Type:2");
                // The picker receives the person, the presenter's photo tag, the current count,
                // whether more pages exist and the current page, so it can keep paging from where
                // this list stopped. onActivityResult reads the same keys back.
                Intent intent = new Intent(FaceDetailActivity.this, SelectCoverActivity.class);
                // 设置封面
                intent.putExtra("select_cover_album_info", albumInfo);
                // 人物相册标识
                intent.putExtra("select_cover_photo_tag", mPresenter.getPhotoTag());
                intent.putExtra("select_cover_total_count", albumInfo.getNodeCount());
                intent.putExtra("select_cover_has_more", faceDetailRlv.isLoadMoreEnabled());
                intent.putExtra("select_cover_page_num", pageInfo.getPageNum());
                startActivityForResult(intent, REQUEST_CODE_SELECT_COVER);
            }

            @Override
            public void onTopClick(boolean isTop) {
                // isTop is the requested new state; the outcome is handled in showTopResult.
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, isTop ? "Android.FaceAlbums.PersonDetails.TopPerson" : "Android.FaceAlbums.PersonDetails.UntopPerson", "Type:2");
                mPresenter.handleTop(isTop, albumInfo);
            }
        });
        // 进度弹窗
        mProgressDialog = new MCloudProgressDialog(this, "", false);
        // Back and outside taps cannot close the dialog, so pin and cover operations keep it up
        // until their result callback dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // loading弹窗
        mLoadingView = new LoadingView(this);
        //修改昵称弹窗
        mCustomEditTextDialog = DialogUtil.createModifyDialog(this, "编辑人名", "", 20, "请输入人物名称", false,
                dialog -> dialog.dismiss(),
                v -> {
                    // Input is trimmed, then rejected with a toast if it holds a forbidden
                    // character or ends in a dot. Only a name passing both checks reaches the
                    // presenter. This handler never dismisses the dialog; showEditNameResult does
                    // that after the presenter answers.
                    String str = mCustomEditTextDialog.getEditPhoneNumber().trim();
                    if (StringUtil.isContainsSpecialChar(str)) {
                        ToastUtil.showInfo(this, "人物名称不能包含:*/?\\\"<>|等字符", 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    } else if (StringUtil.isEndsWithDotChar(str)) {
                        ToastUtil.showInfo(this, "人物名称不能以.字符结尾", 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    } else {
                        mPresenter.handleEditName(albumInfo, str);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                v -> {
                    // The third handler only clears the input field.
                    mCustomEditTextDialog.clearEditText();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        titleBar.setLeftClickEvent(v -> {
            // Routes through onBackPressed, so select mode is left first and the result flags are
            // still set on exit.
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 有创建者权限才出现右侧更多及选择
        if (familyCreator) {
            titleBar.setRightScanClickEvent(v -> {
                // The more-menu is told whether the person is pinned; a null isTop counts as not
                // pinned.
                CaiYunLogUploadUtils.sendPoint(this, "Android.FaceAlbums.PersonDetails.MoreBtn", "Type:2");
                mClassManagementDialog.show(albumInfo.getIsTop() != null && albumInfo.getIsTop() == 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            titleBar.setRightClickEvent(v -> {
                // For creators, the right icon enters select mode, like a long press.
                adapter.onItemLongClickOperation();
                updateSelectModeAndPosition(true);
                updateSelectCount();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Both icons start hidden even for creators. The load callbacks show them once photos
        // exist, and the empty and error views hide them again.
        titleBar.setRightScanIconVisible(false);
        titleBar.setRightIconVisible(false);

        mTvSelectCancel.setOnClickListener(v -> {
            updateSelectModeAndPosition(false);
            updateSelectCount();
            adapter.cancelAllSelected();
            adapter.clearSelectMode();
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvSelectAll.setOnClickListener(v -> {
            // The adapter handles select-all; updateSelectCount then relabels the bar and the
            // button.
            adapter.updateSelectAll();
            updateSelectCount();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvClassName.setOnClickListener(v -> {
            // Tapping the name acts as tapping the pencil, but only while the pencil is visible,
            // which is only for creators.
            if (ivEditName.getVisibility() == View.VISIBLE) {
                ivEditName.performClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivEditName.setOnClickListener(v -> {
            // Renaming is ignored while select mode is on.
            if (adapter.isSelectMode()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mCustomEditTextDialog.setContent(albumInfo.getPhotoName());
            mCustomEditTextDialog.showDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mCustomizeStateLayout.setOnRefreshButtonListener((v) -> {
            // Both retry buttons go through refreshFaceDetailList, which hides the error view
            // before the list refreshes.
            refreshFaceDetailList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvReload.setOnClickListener((v) -> {
            refreshFaceDetailList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 列表数据
        faceDetailRlv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list does not pass scroll movement on to an enclosing
        // scrolling parent.
        faceDetailRlv.setNestedScrollingEnabled(false);
        // 自定义下拉刷新
        faceDetailRlv.getRefreshHeaderView().setVisibility(View.VISIBLE);
        slidingCheckLayout = findViewById(R.id.sliding_check_layout);
        adapter = new FaceDetailAdapter(slidingCheckLayout);

        adapter.setOnItemClick(new FaceDetailAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                // Before the preview opens, the whole loaded list from AlbumDetailCache is placed
                // in PassValueUtil under CONTENT_LIST_DATA, and the tapped item's real index is
                // the start position, so the preview can page through every loaded photo. The
                // album handed over carries only the family cloud's ID, name and account info from
                // FamilyCloudCache.
                PassValueUtil.putValue("CONTENT_LIST_DATA", AlbumDetailCache.getInstance().converAlbumDetailItemToList());
                AlbumInfo cloudAlbumInfo = new AlbumInfo();
                cloudAlbumInfo.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
                cloudAlbumInfo.setCloudName(FamilyCloudCache.getFamilyCloud().getCloudName());
                cloudAlbumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
                Intent checkPictureIntent = new Intent(FaceDetailActivity.this, CheckPictureActivity.class);
                checkPictureIntent.putExtra("photo_album", cloudAlbumInfo);
                checkPictureIntent.putExtra("photo_position", contentInfo.getRealIndex());
                checkPictureIntent.putExtra("key_from", 6);
                startActivityForResult(checkPictureIntent, REQUEST_CODE_PREVIEW);
            }

            @Override
            public void onSelect(int pos) {
                updateSelectCount();
            }
        });
        adapter.setOnItemLongClick(new FaceDetailAdapter.OnItemLongClick() {
            @Override
            public boolean canLongClick() {
                // Long press starts selection only for creators.
                return familyCreator;
            }

            @Override
            public void onLongClick(boolean select) {
                updateSelectModeAndPosition(select);
                updateSelectCount();
            }
        });

        // Any selection the adapter makes by itself is reflected in the count and button labels.
        adapter.setOnAutoSelect(() -> updateSelectCount());
        faceDetailRlv.setIAdapter(adapter);
        // 下拉刷新
        faceDetailRlv.setOnRefreshListener(() -> {

            // Pull-to-refresh always restarts from page 1 with a fresh PageInfo and hides the
            // stale hint. The presenter gets the current nodeCount as its total before the query.
            if (llClickRefresh.getVisibility() == View.VISIBLE) {
                llClickRefresh.setVisibility(View.GONE);
            }
            pageInfo = new PageInfo();
            pageInfo.setPageSize(PAGE_SIZE);
            pageInfo.setPageNum(1);
            pageInfo.setObjectID(null);
            mPresenter.setTotalCount(albumInfo.getNodeCount());
            mPresenter.queryAIClassContent(classId, albumInfo.getCloudID(), pageInfo);
            // 设置全量加载完成
            footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        });
        // 上拉加载图片列表
        faceDetailRlv.setOnLoadMoreListener(() -> {

            // Without network, the error path runs and pageNum is left alone. With an empty
            // adapter there is nothing to continue from. Otherwise pageNum rises before the
            // request, for example from 2 to 3; queryAIClassContentFailed lowers it back to 2, so
            // the next attempt asks for page 3 again.
            if (!NetworkUtil.isNetWorkConnected(FaceDetailActivity.this)) {
                showNotNetView("");
                return;
            }

            if (adapter.getItemCount() < 1) {
                return;
            }
            pageInfo.setObjectID(null);
            pageInfo.setPageNum(pageInfo.getPageNum() + 1);
            footer.setVisibility(View.VISIBLE);
            footer.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mPresenter.setTotalCount(albumInfo.getNodeCount());
            mPresenter.queryAIClassContent(classId, albumInfo.getCloudID(), pageInfo);
        });
        // The footer comes from the list itself and is only available once the list exists, so it
        // is fetched here, after the listeners are set and before initData runs.
        footer = (UniversalLoadMoreFooterView) faceDetailRlv.getLoadMoreFooterView();

        // 底部工具栏点击响应
        mToolBar.setOnItemClickLisenter(id -> {
            // Toolbar item ids map to actions: 10 copies to the personal cloud, 11 adds to a
            // family album, 12 shows file details and 3 deletes. Any other id does nothing.
            if (id == 10) {
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FamilySmartAlbum.SecondMenu.UnloadPerson", "Type:1");
                addToPersonalCloud();
            } else if (id == 11) {
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FamilySmartAlbum.SecondMenu.CopyToFamily", "Type:1");
                addToFamilyAlbum();
            } else if (id == 12) {
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FamilySmartAlbum.SecondMenu.Particulars", "Type:1");
                showFileDetailDialog();
            } else if (id == 3) {
                CaiYunLogUploadUtils.sendPoint(FaceDetailActivity.this, "Android.FamilySmartAlbum.SecondMenu.Delete", "Type:1");
                deletePhoto();
            }
        });
        initData();
    }

    /**
     * imgCountShare below zero means no saved count for this person, so the list comes straight
     * from the network. Otherwise the locally stored list is shown first and then checked against
     * the server. Offline, only the error toast and view appear.
     */
    private void initData() {
        if (NetworkUtil.isNetWorkConnected(this)) {
            if (imgCountShare < 0) {//无分类数据
                refreshFaceDetailList();
            } else {
                refreshFaceDetailListDB();
            }
        } else {
            showNotNetView("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared AlbumDetailCache list, which the preview hand-off and the hasMore
        // check read, so it does not carry this person's photos past this screen.
        AlbumDetailCache.getInstance().clearAlbumDetailList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the preview, whatever its result code, queries the class list and page
        // one again, so a mismatch with what is shown raises the stale hint.
        if (requestCode == REQUEST_CODE_PREVIEW) {
            mPresenter.queryAIClass(this, 1, albumInfo.getCloudID(), true);
            queryAIClassContentCheck1();
        }
        // 处理编辑页更新数据
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COVER) {
            if (data != null) {
                // 更新数据
                int totalCount = data.getIntExtra("select_cover_total_count", albumInfo.getNodeCount());
                setTotalCount(totalCount);
                mPresenter.setTotalCount(totalCount);
                boolean hasMore = data.getBooleanExtra("select_cover_has_more", faceDetailRlv.isLoadMoreEnabled());
                faceDetailRlv.setLoadMoreEnabled(hasMore);
                int pageNum = data.getIntExtra("select_cover_page_num", pageInfo.getPageNum());
                pageInfo.setPageNum(pageNum);
                adapter.updateData();
                adapter.notifyDataSetChanged();
                // 设置封面
                ContentInfo contentInfo = (ContentInfo) data.getSerializableExtra("select_cover_content_info");
                if (contentInfo != null) {
                    // The cover URL prefers the small thumbnail and falls back to the big one when
                    // it is empty. The path comes from the item's extInfo map.
                    String path = (String) contentInfo.getExtInfo().get("path");
                    String thumbnailURL = contentInfo.getThumbnailURL();
                    if (StringUtil.isEmpty(thumbnailURL)) {
                        thumbnailURL = contentInfo.getBigthumbnailURL();
                    }
                    mPresenter.handleSetCover(contentInfo.getCloudID(), classId, path, thumbnailURL);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode; only a second back closes the screen. The result intent
        // is set only when something changed, so the caller otherwise gets the default canceled
        // result.
        if (adapter.isSelectMode()) {
            updateSelectModeAndPosition(false);
            updateSelectCount();
            adapter.cancelAllSelected();
            adapter.clearSelectMode();
            adapter.notifyDataSetChanged();
        } else {
            if (updateList || updateCache) {
                Intent data = new Intent();
                data.putExtra(UPDATE_LIST, updateList);
                data.putExtra(UPDATE_CACHE, updateCache);
                setResult(RESULT_OK, data);
            }
            super.onBackPressed();
        }
    }

    /**
     * 更新当前列表 外部请求
     */
    private void refreshFaceDetailList() {
        // Posted to the list so it runs after pending layout work. It issues no query itself; the
        // page-1 request lives in the refresh listener set in initView.
        faceDetailRlv.post(() -> {
            // 展示刷新状态
            hideNoInternetView();
            faceDetailRlv.setRefreshing(true);
        });
    }

    /**
     * Saved total for this person from shared preferences, or -1 when none was found. On the
     * stored-list path it is shown as the count and compared with nodeCount.
     */
    private int imgCountShare = -1;

    /**
     * Resets paging to page 1 with size 50, the PAGE_SIZE value, then asks the presenter for the
     * stored list. queryAIClassContentSuccessDB later moves pageNum to the page the stored list
     * reaches.
     */
    private void refreshFaceDetailListDB() {
        pageInfo = new PageInfo();
        pageInfo.setPageSize(50);
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(null);
        mPresenter.queryAIClassContentDB(classId, albumInfo.getCloudID());
        // 设置全量加载完成
        footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * Last list read from local storage. It is empty until the stored-list path succeeds, and
     * queryAIClassContentSuccessCheck compares the network's first page against it.
     */
    private List<ContentInfo> listDB = new ArrayList<>();

    @Override
    public void getAlbumClassSuccessCheck(List<AlbumInfo> albumInfoList, boolean hasMore, int imgCount) {
        // Returns early when there are no classes or no classId. The comparison runs only when
        // hasMore is true or imgCount is zero or less. It finds this person's entry by class ID
        // and, if that entry's node count differs from albumInfo's, turns off paging and shows the
        // stale hint. For example, 120 here but 125 on the server turns load-more off and the hint
        // on.
        if (albumInfoList == null || albumInfoList.size() <= 0 || StringUtil.isEmpty(classId)) {
            return;
        }
        if (hasMore || imgCount <= 0) {//首次默认有分类相册数据为空
            //true 有返回分类列表，列表中 有相同id，且存在数量不一致的数据
            boolean isConsistenceAll = true;
            for (int i = 0; i < albumInfoList.size(); i++) {
                String idTmp = (String) albumInfoList.get(i).getExtInfo().get("keyClassId");
                if (!StringUtil.isEmpty(idTmp) && classId.equals(idTmp)) {
                    if (albumInfo.getNodeCount() != (albumInfoList.get(i).getNodeCount())) {
                        isConsistenceAll = false;
                        break;
                    }
                }
            }
            if (!isConsistenceAll) {
                faceDetailRlv.setLoadMoreEnabled(false);
                llClickRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getAlbumClassFailureCheck(String msg) {

    }

    @Override
    public void queryAIClassContentSuccessCheck(int totalCount, List<ContentInfo> list) {
        // Compares the network's first page with the same positions in listDB: the first item and
        // the item at contentSize - 1. For example, 120 stored and 50 fetched compares indexes 0
        // and 49 of each. The check is skipped when either list is empty, when listDB is shorter
        // than the page, or when any of the four IDs is empty.
        if (listDB != null && list != null) {
            int contentSize = list.size();
            if (listDB.size() > 0 && contentSize > 0 && listDB.size() >= contentSize) {
                String tagFirstDB = listDB.get(0).getContentID();
                String tagFirstNew = list.get(0).getContentID();
                String tagLastDB = listDB.get(contentSize - 1).getContentID();
                String tagLastNew = list.get(contentSize - 1).getContentID();
                if (!StringUtil.isEmpty(tagFirstDB) && !StringUtil.isEmpty(tagLastDB) && !StringUtil.isEmpty(tagFirstNew) && !StringUtil.isEmpty(tagLastNew)) {
                    if (!(tagFirstDB.equals(tagFirstNew) && tagLastDB.equals(tagLastNew))) {
                        //列表不一致，不允许再加载，且提示
                        faceDetailRlv.setLoadMoreEnabled(false);
                        llClickRefresh.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void queryAIClassContentFailed(String errorMsg) {
        // Undoes the increment made by load-more, so the next attempt asks for the same page. Page
        // 1 is never lowered to 0.
        if (this.pageInfo.getPageNum() != 1) {
            this.pageInfo.setPageNum(this.pageInfo.getPageNum() - 1);
        }
        showNotNetView(errorMsg);
    }

    @Override
    public void queryAIClassContentFailedDB(String errorMsg) {
        // A failed local read falls back to a network reload.
        refreshFaceDetailList();
    }

    @Override
    public void queryAIClassContentSuccessDB(List<ContentInfo> list) {
        // Returns at once when the screen is closing, because the rest touches views and dialogs.
        if (isFinishing() || isDestroyed()) return;
        mCustomizeStateLayout.gone();
        faceDetailRlv.setVisibility(View.VISIBLE);
        faceDetailRlv.setRefreshing(false);
        adapter.updateData();
        adapter.notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            listDB = list;
            // 已缓存数据对应的页数
            int ops = list.size() % PAGE_SIZE;
            int pages = list.size() / PAGE_SIZE;
            if (ops == 0) {
                pageInfo.setPageNum(pages);
            } else {
                pageInfo.setPageNum(pages + 1);
            }
            ImageEngineManager.getInstance().getImageEngine().loadImage(this, albumInfo.getPhotoCoverURL(), mCivAvatar);
            titleBar.setRightScanIconVisible(familyCreator);
            titleBar.setRightIconVisible(familyCreator);
            mLlTopBar.setVisibility(View.VISIBLE);
            titleBar.setCenterTitle(TextUtils.isEmpty(albumInfo.getPhotoName()) ? getString(R.string.fasdk_people_picture) : albumInfo.getPhotoName());
            mTvClassName.setText(TextUtils.isEmpty(albumInfo.getPhotoName()) ? "TA叫什么？" : albumInfo.getPhotoName());
            // On this path the shown count is the saved imgCountShare, not albumInfo's nodeCount.
            mTvTotalCount.setText(getString(R.string.fasdk_face_detail_total_count, String.valueOf(imgCountShare)));
        } else {
            //分类照片数据为空
            empty();
        }
        // A saved count that differs from the intent's nodeCount turns off paging and shows the
        // stale hint at once. The network first-page check runs in either case.
        if (albumInfo.getNodeCount() != imgCountShare) {
            faceDetailRlv.setLoadMoreEnabled(false);
            llClickRefresh.setVisibility(View.VISIBLE);
        }
        queryAIClassContentCheck1();//校验2：加载第一页，第一条，最后一条，数据是否相同
    }

    @Override
    public void queryAIClassContentSuccess(int total, List<ContentInfo> content) {
        // Returns at once when the screen is closing, because the rest touches views.
        if (isFinishing() || isDestroyed()) return;
        mCustomizeStateLayout.gone();
        faceDetailRlv.setVisibility(View.VISIBLE);
        faceDetailRlv.setRefreshing(false);
        adapter.updateData();
        adapter.notifyDataSetChanged();
        if (content != null && content.size() > 0) {
            ImageEngineManager.getInstance().getImageEngine().loadImage(this, albumInfo.getPhotoCoverURL(), mCivAvatar);
            titleBar.setRightScanIconVisible(familyCreator);
            titleBar.setRightIconVisible(familyCreator);
            mLlTopBar.setVisibility(View.VISIBLE);
            titleBar.setCenterTitle(TextUtils.isEmpty(albumInfo.getPhotoName()) ? getString(R.string.fasdk_people_picture) : albumInfo.getPhotoName());
            mTvClassName.setText(TextUtils.isEmpty(albumInfo.getPhotoName()) ? "TA叫什么？" : albumInfo.getPhotoName());
            mTvTotalCount.setText(getString(R.string.fasdk_face_detail_total_count, String.valueOf(albumInfo.getNodeCount())));
        }
        // After page 1 the footer is hidden here; for page 1 the refresh listener already hid it.
        if (!(pageInfo.getPageNum() == 1)) {
            // 设置全量加载完成
            footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        // More pages exist while the number of items actually held in AlbumDetailCache is below
        // the server total. For example, 100 held of 130 keeps load-more on, and 130 of 130 turns
        // it off.
        boolean hasMore = AlbumDetailCache.getInstance().getLastRealCount() < total;
        faceDetailRlv.setLoadMoreEnabled(hasMore);
        // When select mode is on and the button reads as deselect-all, which updateSelectCount
        // sets while adapter.isSelectAll() is true, updateSelectAll is called again after the new
        // page arrives.
        if (adapter.isSelectMode() && ("全不选".equals(mTvSelectAll.getText().toString()))) {
            adapter.updateSelectAll();
        }
        if (adapter.isSelectMode()) {
            updateSelectCount();
        }
    }

    @Override
    public void showNotNetView(String msg) {
        // The network toast is skipped only for that exact message string. Every other message,
        // including an empty one, shows it. The full-screen error replaces the list only when
        // nothing is loaded, so a failed load-more keeps the photos visible.
        if (!"mcs qryUserPortraitBatchV2 error".equals(msg)) {
            ToastUtil.showInfo(FaceDetailActivity.this, getResources().getString(R.string.fasdk_no_internet), 1);
        }
        faceDetailRlv.setRefreshing(false, false);
        footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        if (adapter.getItemCount() == 0) showNoInternetView();
    }

    public void updateSelectModeAndPosition(boolean selectMode) {
        // Entering select mode disables the title bar, hides its icons, shows the select bar and
        // toolbar, and turns off pull-to-refresh so a reload cannot replace items during
        // selection. Leaving restores the icons for creators and resets the toolbar count to 0.
        // The adapter's state is not touched here, so callers set or clear it themselves.
        if (selectMode) {
            titleBar.setEnabled(false);
            titleBar.setRightScanIconVisible(false);
            titleBar.setRightIconVisible(false);
            if (mClSelectBar.getVisibility() != View.VISIBLE) {
                mClSelectBar.setVisibility(View.VISIBLE);
            }
            mTvSelectAll.setText("全选");
            mToolBar.show();

            faceDetailRlv.setRefreshEnabled(false);
        } else {
            titleBar.setEnabled(true);
            titleBar.setRightScanIconVisible(familyCreator);
            titleBar.setRightIconVisible(familyCreator);
            if (mClSelectBar.getVisibility() != View.GONE) {
                mClSelectBar.setVisibility(View.GONE);
            }
            mTvSelectAll.setText("");
            mToolBar.setCharacterDetailSelectCount(0);
            mToolBar.dismiss();

            faceDetailRlv.setRefreshEnabled(true);
        }
    }

    public void updateSelectCount() {
        // With nothing selected, the bar shows a prompt and the button offers select-all.
        // Otherwise the bar shows the count, and the button switches to deselect-all when
        // isSelectAll is true; queryAIClassContentSuccess checks for that text.
        int count = adapter.getSelectContentList().size();
        if (count > 0) {
            mTvSelectCount.setText("已选中" + count + "项");
            mTvSelectAll.setText(adapter.isSelectAll() ? "全不选" : "全选");
            mToolBar.setCharacterDetailSelectCount(count);
        } else {
            mTvSelectCount.setText("选择文件");
            mTvSelectAll.setText("全选");
            mToolBar.setCharacterDetailSelectCount(0);
        }
    }

    private void addToPersonalCloud() {
        List<BaseObjectParameterBean> beans = new ArrayList<>();
        beans.add(new BaseObjectParameterBean(Context.class, FaceDetailActivity.this));
        List<ContentInfo> selectContentList = adapter.getSelectContentList();
        List<ContentInfo> tmpSelectContentList = new ArrayList<>();
        // When a parent catalog ID contains ALBUM_PATH, its first ALBUM_PATH.length() characters
        // are dropped. The selected items themselves are changed, so they keep the shortened ID
        // afterwards.
        for (ContentInfo contentInfo : selectContentList) {
            String destCatalogId = contentInfo.getParentCatalogId();
            //需要去掉destCatalogId前缀
            if (destCatalogId != null && destCatalogId.contains(Address.ALBUM_PATH)) {
                try {
                    destCatalogId = destCatalogId.substring(Address.ALBUM_PATH.length());
                    contentInfo.setParentCatalogId(destCatalogId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tmpSelectContentList.add(contentInfo);
        }
        // The beans are built in a fixed order, each tagged with its class: Context, list, Integer
        // 0, Bundle with the cloud ID, Boolean false. They are the typed arguments for the call
        // below.
        beans.add(new BaseObjectParameterBean(List.class, tmpSelectContentList));
        //选择是哪个还原类型
        beans.add(new BaseObjectParameterBean(Integer.class, 0));
        //Bundle 是个人云需要的       网盘
        Bundle bundle = new Bundle();
        bundle.putString("dynamicCloudID", albumInfo.getCloudID());
        beans.add(new BaseObjectParameterBean(Bundle.class, bundle));
        //  boolean b2pCopy
        beans.add(new BaseObjectParameterBean(Boolean.class, false));
        // The handler class is named by a string and looked up at run time, so the compiler cannot
        // check it against this call.
        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", beans);
    }

    /**
     * 添加选中的照片到家庭相册
     */
    private void addToFamilyAlbum() {
        List<ContentInfo> selectedList = adapter.getSelectContentList();
        ArrayList<ContentInfo> addList = new ArrayList<>(selectedList);
        // Nothing happens with an empty selection. The selected items are stored in
        // AlbumDetailCache for AddToOtherAlbumActivity. The first item's parent catalog, with its
        // first ALBUM_PATH_DESTCATALOGID.length() characters dropped when it contains that value,
        // becomes the photo ID of the AlbumInfo passed along, so only the first item decides that
        // ID.
        if (addList.size() > 0) {
            Intent intent = new Intent(this, AddToOtherAlbumActivity.class);
            AlbumDetailCache.getInstance().setSelectContentList(addList);
            ContentInfo contentInfo = addList.get(0);
            String AddToFamilyAlbumDestCatalogID = contentInfo.getParentCatalogId();
            if (!TextUtils.isEmpty(AddToFamilyAlbumDestCatalogID) && AddToFamilyAlbumDestCatalogID.contains(Address.ALBUM_PATH_DESTCATALOGID)) {
                AddToFamilyAlbumDestCatalogID = AddToFamilyAlbumDestCatalogID.substring(Address.ALBUM_PATH_DESTCATALOGID.length());
            }
            AlbumInfo addTargetAlbumInfo = ConvertUtil.copyAlbumInfo(albumInfo);
            addTargetAlbumInfo.setPhotoID(AddToFamilyAlbumDestCatalogID);
            intent.putExtra("AlbumInfo", addTargetAlbumInfo);
            intent.putExtra("intent_is_batch", false);
            startActivity(intent);
        }
    }

    private void showFileDetailDialog() {
        if (adapter.getSelectContentList().size() == 0) {
            return;
        }
        // Only the first selected item is shown.
        ContentInfo contentInfo = adapter.getSelectContentList().get(0);
        String parentCatalogId = contentInfo.getParentCatalogId();
        if (!TextUtils.isEmpty(parentCatalogId) && parentCatalogId.contains(Address.ALBUM_PATH_DESTCATALOGID)) {
            parentCatalogId = parentCatalogId.substring(Address.ALBUM_PATH_DESTCATALOGID.length());
        }
        // The prefix is stripped when present and then always added, so the ID starts with
        // ALBUM_PATH_DESTCATALOGID whether or not it had it. For example, abc becomes
        // ALBUM_PATH_DESTCATALOGID followed by abc.
        parentCatalogId = Address.ALBUM_PATH_DESTCATALOGID + parentCatalogId;
        FileDetailUtils.showFileDetailDialog(this, albumInfo.getCloudID(), parentCatalogId, contentInfo.getContentID(), 1);
    }

    private void deletePhoto() {
        int i = adapter.getSelectContentList().size();
        if (i > 0) {
            List<String> folderIds = new ArrayList<>();
            List<String> contentIds = new ArrayList<>();
            List<ContentInfo> selectMContents = adapter.getSelectContentList();
            // Builds two index-aligned lists: content IDs, and parent catalog IDs with the first
            // ALBUM_PATH.length() characters dropped when they contain ALBUM_PATH. Unlike
            // addToPersonalCloud, the items themselves are not changed.
            for (ContentInfo tmp : selectMContents) {
                String folderId = tmp.getContentID();
                contentIds.add(folderId);
                String catalogId = tmp.getParentCatalogId();
                String realCatalogId;
                //需要去掉catalogId前缀
                if (!TextUtils.isEmpty(catalogId) && catalogId.contains(Address.ALBUM_PATH)) {
                    realCatalogId = catalogId.substring(Address.ALBUM_PATH.length());
                } else {
                    realCatalogId = catalogId;
                }
                folderIds.add(realCatalogId);
            }
            // The selection count is formatted into the title, for example 3 for three picked
            // photos.
            String title = String.format(getString(R.string.fasdk_image_batch_delete_title), "" + i);
            customConfirmDialog = new CustomDialog(this,R.style.FasdkCustomDialog);
            customConfirmDialog.setOnPositiveListener(v -> {
                // Confirm hands the presenter fresh copies of both lists; cancel only closes the
                // dialog.
                mPresenter.deletePhoto(albumInfo.getCloudID(), new ArrayList<>(folderIds), new ArrayList<>(contentIds));
                customConfirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            customConfirmDialog.setOnNegateListener(v -> {
                customConfirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            customConfirmDialog.setCanceledOnTouchOutside(false);
            customConfirmDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue), getResources().getColor(R.color.fasdk_caiyun_dialog_delete));
            customConfirmDialog.setTitle(title);
            customConfirmDialog.setMsg(getResources().getString(R.string.fasdk_file_batch_deltet_msg_tips));
            customConfirmDialog.setButtonMsg(getResources().getString(R.string.fasdk_image_batch_delete_btn_cancel), getResources().getString(R.string.fasdk_image_batch_delete_btn_confirm));
            customConfirmDialog.show();
        } else {
            ToastUtil.showInfo(FaceDetailActivity.this, getString(R.string.fasdk_plz_select_photo), 1);
        }
    }

    @Override
    public void createBatchOprTaskSuccess(String taskId) {
        // The task ID is stored before the dialog opens and the first poll starts, because both
        // read it.
        this.taskID = taskId;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskId);
    }

    @Override
    public void createBatchOprTaskFailure(int result) {
        BatchOprUtils.handleCreateBatchFailureCode(FaceDetailActivity.this, result);
        dismissCopyProgressDialog();
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {
        // A null task stops polling. A task without progress is polled again. Status 2 takes the
        // completion branch; any other status updates the progress display and is polled again.
        if (batchOprTask != null && batchOprTask.getProgress() != null) {
            if (batchOprTask.getTaskStatus() == 2) {
                //显示完成状态，延时淡出
                List<BaseObjectParameterBean> beans = new ArrayList<>();
                beans.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                beans.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beans);
                Handler mHandler = new Handler();
                // The dialog closes 500 ms later, so the final progress stays visible for a
                // moment.
                mHandler.postDelayed(() -> dismissCopyProgressDialog(), 500);
                BatchOprUtils.handleBatchSuccessCode(FaceDetailActivity.this, taskID, batchOprTask.getTaskResultCode());

                //删除时
                if (BatchOprTaskCache.getInstance(this).getType(batchOprTask.getTaskID()).equals(0)) {
                    deletePhotoSuccess();
                }
            } else {
                //设置当前进度
                List<BaseObjectParameterBean> beans = new ArrayList<>();
                beans.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
                beans.add(new BaseObjectParameterBean(String.class, taskID));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beans);
                //未完成，延时重新请求详情
                queryBatchOprTaskDetailLater();
            }
        } else if (batchOprTask != null) {
            //无进度，延时重新请求详情
            queryBatchOprTaskDetailLater();
        }
    }

    //延时1秒后在新线程重新请求详情
    private void queryBatchOprTaskDetailLater() {
        // Polls again one second later from a new thread. The loop ends when the task reports
        // status 2, the query fails, or a null task comes back.
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String taskID, String failureCode) {
        // A failed poll closes the dialog. A type 0 task also resets selection and reloads through
        // deletePhotoFailed.
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(FaceDetailActivity.this, taskID, failureCode, true);
        if (BatchOprTaskCache.getInstance(this).getType(taskID) == 0) {
            deletePhotoFailed(false);
        }

    }

    @Override
    public void showEditNameLoadingView() {
        mLoadingView.showLoading("正在修改，请稍候...");
    }

    @Override
    public void showEditNameResult(boolean isSuccess, boolean isNetworkError, String classNewName, String resultCode) {
        // On success the new name goes into albumInfo and both title views, and updateList reports
        // it to the caller. On every outcome the dialog is dismissed and the loading view hidden.
        if (isSuccess) {
            updateList = true;
            albumInfo.setPhotoName(classNewName);
            titleBar.setCenterTitle(TextUtils.isEmpty(albumInfo.getPhotoName()) ? getString(R.string.fasdk_people_picture) : albumInfo.getPhotoName());
            mTvClassName.setText(TextUtils.isEmpty(albumInfo.getPhotoName()) ? "TA叫什么？" : albumInfo.getPhotoName());
            ToastUtil.showInfo(FaceDetailActivity.this, "编辑人名成功", 0);
        } else if (isNetworkError) {
            ToastUtil.showInfo(FaceDetailActivity.this, "网络异常，请检查后重试", 1);
        } else if ("1809012000".equals(resultCode)) {
            ToastUtil.showInfo(FaceDetailActivity.this, "输入内容包含敏感词，请重新输入", 1);
        } else {
            ToastUtil.showInfo(FaceDetailActivity.this, "编辑人名失败，请稍后重试", 1);
        }
        mCustomEditTextDialog.dismiss();
        mLoadingView.hideLoading();
    }

    @Override
    public void showTopProgressDialog(boolean isTop) {
        // The dialog width is set before showing, wider here than for the cover tip, so the longer
        // pin message fits.
        mProgressDialog.setLoadingWidth(Util.dip2px(this, 200));
        mProgressDialog.show();
        mProgressDialog.setProgressTip(isTop ? "置顶操作，更新人物界面中" : "取消置顶，更新人物界面中");
    }

    @Override
    public void showTopResult(boolean isTop, boolean isSuccess, boolean isNetworkError, String resultCode) {
        // On success the new pin state goes into albumInfo, so the next more-menu opening shows
        // the matching option, and updateList reports the change.
        if (isSuccess) {
            updateList = true;
            albumInfo.setIsTop(isTop ? 1 : 0);
            ToastUtil.showInfo(FaceDetailActivity.this, isTop ? "置顶操作成功" : "取消置顶成功", 0);
        } else if (isNetworkError) {
            ToastUtil.showInfo(FaceDetailActivity.this, "网络未连接，请检查网络后重试", 1);
        } else if ("1809014003".equals(resultCode) || "1809014007".equals(resultCode)) {
            ToastUtil.showInfo(FaceDetailActivity.this, isTop ? "置顶操作失败，选中的人物数据异常" : "取消置顶失败，选中的人物数据异常", 1);
        } else {
            ToastUtil.showInfo(FaceDetailActivity.this, isTop ? "置顶操作失败，请稍后重试" : "取消置顶失败，请稍后重试", 1);
        }
        mProgressDialog.dismiss();
    }

    @Override
    public void showSetCoverProgressDialog() {
        mProgressDialog.setLoadingWidth(Util.dip2px(this, 124));
        mProgressDialog.show();
        mProgressDialog.setProgressTip("设置封面中");
    }

    @Override
    public void showSetCoverResult(boolean isSuccess, boolean isNetworkError, String resultCode, String photoCoverId, String photoCoverURL) {
        // Returns at once when the screen is closing. On success the new cover ID and URL go into
        // albumInfo and the avatar reloads from that URL.
        if (isFinishing() || isDestroyed()) return;
        if (isSuccess) {
            updateList = true;
            albumInfo.setPhotoCoverID(photoCoverId);
            albumInfo.setPhotoCoverURL(photoCoverURL);
            ImageEngineManager.getInstance().getImageEngine().loadImage(this, albumInfo.getPhotoCoverURL(), mCivAvatar);
            ToastUtil.showInfo(FaceDetailActivity.this, "封面设置成功", 0);
        } else if (isNetworkError) {
            ToastUtil.showInfo(FaceDetailActivity.this, "网络未连接，请检查网络后重试", 1);
        } else if ("1809011614".equals(resultCode)) {
            ToastUtil.showInfo(FaceDetailActivity.this, "封面设置失败，选中的文件已不存在", 1);
        } else {
            ToastUtil.showInfo(FaceDetailActivity.this, "封面设置失败，请稍后重试", 1);
        }
        mProgressDialog.dismiss();
    }

    @Override
    public void queryAIClassContentFailedCheck(String s) {
        // A failed background check goes through the normal error path, passing an empty message,
        // so the toast always shows.
        showNotNetView("");
    }

    /**
     * 暂无新照片分类校验，
     */
    private void queryAIClassContentCheck1() {
        // 初始化人物数据
        PageInfo checkPageInfo = new PageInfo();
        // Uses its own page-1 PageInfo, so the shared pageInfo cursor is not reset by the check.
        checkPageInfo.setPageSize(50);
        checkPageInfo.setPageNum(1);
        checkPageInfo.setObjectID(null);
        mPresenter.setTotalCount(albumInfo.getNodeCount());
        mPresenter.queryAIClassContentCheck(classId, albumInfo.getCloudID(), checkPageInfo);
        // 设置全量加载完成
        footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void noMore() {
        // Stops the refresh spinner, hides the footer and turns off load-more; only a
        // pull-to-refresh or retry can load again.
        faceDetailRlv.setRefreshing(false);
        // 设置全量加载完成
        footer.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        faceDetailRlv.setLoadMoreEnabled(false);
    }

    @Override
    public void empty() {
        //显示空状态布局
        mCustomizeStateLayout.showEmptyPicError(CustomizeStateLayout.TYPE_AI_ALBUM);
        //隐藏标题栏的图标
        titleBar.setRightScanIconVisible(false);
        titleBar.setRightIconVisible(false);
        mLlTopBar.setVisibility(View.GONE);
        faceDetailRlv.setVisibility(View.GONE);
    }

    @Override
    public void setTotalCount(int totalCount) {
        // nodeCount changes only on a different value. For example, 120 to 118 updates the header
        // and marks updateList, while 120 to 120 does nothing. It is called as a view callback and
        // from onActivityResult.
        if (totalCount != albumInfo.getNodeCount()) {
            albumInfo.setNodeCount(totalCount);
            mTvTotalCount.setText(getString(R.string.fasdk_face_detail_total_count, String.valueOf(albumInfo.getNodeCount())));
            updateList = true;
        }
    }

    private void hideNoInternetView() {
        // Brings the list back and hides the error or empty layout.
        faceDetailRlv.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
    }

    private void showNoInternetView() {
        // Shows the network error layout in place of the list and hides the header and title-bar
        // icons.
        faceDetailRlv.setVisibility(View.GONE);
        mCustomizeStateLayout.showNetError();
        titleBar.setRightScanIconVisible(false);
        titleBar.setRightIconVisible(false);
        mLlTopBar.setVisibility(View.GONE);
    }

    private void showCopyProgressDialog() {
        // Skipped while the screen is finishing. The dialog belongs to another module and is
        // reached by class and method name, keyed by taskID.
        if (!isFinishing()) {
            List<BaseObjectParameterBean> beans = new ArrayList<>();
            beans.add(new BaseObjectParameterBean(Activity.class, this));
            beans.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", beans);
        }
    }

    private void dismissCopyProgressDialog() {
        // Skipped while the screen is finishing, for the same reason as showCopyProgressDialog.
        if (!isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    @Override
    public void deletePhotoSuccess() {
        // Besides resetting selection and reloading, it sends two local broadcasts, REFRESH_ALBUM
        // and family_dynamic_action, for other screens listening for them.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
        //取消选择状态和未选择状态
        updateSelectModeAndPosition(false);
        updateSelectCount();
        adapter.cancelAllSelected();
        adapter.clearSelectMode();
        adapter.notifyDataSetChanged();
        //刷新人物中分类列表
        refreshFaceDetailList();
        //更新家庭云相册列表
        LocalBroadcastManager.getInstance(FaceDetailActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));

        //删除完成后，去刷新动态
        LocalBroadcastManager.getInstance(FaceDetailActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
    }

    @Override
    public void deletePhotoFailed(boolean isNetworkError) {
        // A network error only shows a toast and leaves select mode and the selection as they
        // were. Any other failure resets selection and reloads as success does, but sends no
        // broadcasts.
        if (isNetworkError) {
            ToastUtil.showInfo(FaceDetailActivity.this, "网络异常，请检查后重试", 1);
        } else {
            if (mLoadingView != null && mLoadingView.isShowing()) {
                mLoadingView.hideLoading();
            }
            //取消选择状态和未选择状态
            updateSelectModeAndPosition(false);
            updateSelectCount();
            adapter.cancelAllSelected();
            adapter.clearSelectMode();
            adapter.notifyDataSetChanged();
            //刷新人物中分类列表
            refreshFaceDetailList();
        }
    }

    @Override
    public void updateSmartAlbum() {
        // Only marks the flag; the caller learns of it through UPDATE_CACHE when the screen
        // closes.
        updateCache = true;
    }

    public static void start(Activity from, AlbumInfo albumInfo, boolean familyCreator) {
        // Launches without expecting a result, so the UPDATE_LIST and UPDATE_CACHE flags set on
        // exit reach no one.
        Intent intent = new Intent(from, FaceDetailActivity.class);
        intent.putExtra(FaceDetailActivity.ALBUM_INFO, albumInfo);
        intent.putExtra(FaceDetailActivity.FAMILY_CREATOR, familyCreator);
        from.startActivity(intent);
    }

    public static void start(Activity from, AlbumInfo albumInfo, boolean familyCreator, int requestCode) {
        // Launches for a result; on return the caller gets UPDATE_LIST and UPDATE_CACHE when
        // either changed.
        Intent intent = new Intent(from, FaceDetailActivity.class);
        intent.putExtra(FaceDetailActivity.ALBUM_INFO, albumInfo);
        intent.putExtra(FaceDetailActivity.FAMILY_CREATOR, familyCreator);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected FaceDetailPresenter initAttachPresenter() {
        return new FaceDetailPresenter();
    }

    @Override
    protected IFaceDetailView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The trace starts before super.onCreate and the end marker follows it, so the base
        // class's creation work falls inside the trace.
        NBSTraceEngine.startTracing(FaceDetailActivity.class.getName());
        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaceDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FaceDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The start notice comes before super.onStart and the end marker after it, bracketing the
        // base call.
        NBSApplicationStateMonitor.getInstance().activityStarted(FaceDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaceDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaceDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    public NBSTraceUnit _nbs_trace;
}
