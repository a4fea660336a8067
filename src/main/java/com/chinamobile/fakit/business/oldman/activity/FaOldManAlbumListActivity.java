/*
 * Shows the current family cloud's albums as a two-column, paged grid, with a placeholder, an
 * empty state and a network-error state. onResume calls refreshAlbumList, which resets to page 1
 * and goes to initCloudPhoto. initCloudPhoto draws any cached list at once and asks
 * FaAlbumListPresenter for the page. The presenter answers through the IAlbumListView callbacks
 * (hasAlbumsView, noAlbumList, getAlbumFailure and the others), which swap which of the grid, the
 * status layout and the placeholder image is visible. pageIndex is shared by the refresh,
 * load-more and failure paths and decides whether a result replaces or extends the list.
 */
package com.chinamobile.fakit.business.oldman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.CreateAlbumActivity;
import com.chinamobile.fakit.business.manage.view.FamilyCloudDetailActivity;
import com.chinamobile.fakit.business.oldman.adapter.FaOldManAlbumListAdapter;
import com.chinamobile.fakit.business.oldman.presenter.FaAlbumListPresenter;
import com.chinamobile.fakit.business.oldman.view.IAlbumListView;
import com.chinamobile.fakit.business.oldman.widget.OldManMultiStatusLayout;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.MainGridLayoutManager;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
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
 * @package com.chinamobile.fakit.business.oldman.activity
 * @brief 老人端专辑列表页面
 */
@NBSInstrumented
public class FaOldManAlbumListActivity extends BaseMVPActivity<IAlbumListView, FaAlbumListPresenter> implements IAlbumListView {

    /**
     * Request code for the family cloud detail screen; onActivityResult checks it to tell whether
     * that cloud was deleted.
     */
    private static final int TO_MANAGE_FAMILY_CLOUD_REQUEST_CODE = 0x1010;
    public NBSTraceUnit _nbs_trace;
    private OldManTopTitleBar mTitleBar;
    private String currentFamilyCloudID;
    /**
     * One-based page number of the last page asked for; load-more raises it, a refresh resets it
     * to 1 and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private FaOldManAlbumListAdapter mAdapter;
    private Context mContext;
    private OldManMultiStatusLayout mCmslLayout;
    private IRecyclerView mRvContent;
    private UniversalLoadMoreFooterView albumRlvFooter;
    private TextView mTvAlbumText;
    private ImageView mIvPlaceHolder;
    /**
     * Wall-clock time the placeholder was last shown; hidePlaceHolder measures its minimum display
     * time from here.
     */
    private long mLastShowPlaceHolderTime;

    private void findviews() {
        mRvContent = findViewById(R.id.rv_family_album);
        mCmslLayout = findViewById(R.id.cmsl_layout);
        // Footer reference taken here is read again in initLogic after the adapter is attached.
        albumRlvFooter = (UniversalLoadMoreFooterView) mRvContent.getLoadMoreFooterView();
        mTitleBar = findViewById(R.id.title_bar);
        mTvAlbumText = findViewById(R.id.tv_family_album);
        mIvPlaceHolder = findViewById(R.id.iv_holder);
    }

    private void hidePlaceHolder() {
        // Keeps the placeholder on screen for at least 1500 ms in all: if it was shown 400 ms ago,
        // the delay is 1100 ms. If it was shown long ago, or never (time 0), the remainder is
        // negative, and Handler treats a negative delay as zero.
        long mRemainShowTime = 1500 - (System.currentTimeMillis() - mLastShowPlaceHolderTime);
        mIvPlaceHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPlaceHolder.setVisibility(View.GONE);

            }
        }, mRemainShowTime);
    }

    /**
     * Called only from refreshAlbumList, after that method has checked that a family cloud is set,
     * so getFamilyCloud() is not null here.
     */
    private void initCloudPhoto() {
        List<CloudPhoto> cloudPhotoList = null;
        // Cache key joins a fixed prefix, the account and the cloud ID, so each account and cloud
        // pair keeps its own cached album list.
        String FaFileSUMcacheKEY = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        cloudPhotoList = (List<CloudPhoto>) FakitCacheUtil.queryAPiFromCache(mContext, CloudPhoto.class, FaFileSUMcacheKEY);
        // A cached list is drawn before any network call, so the grid is filled at once and the
        // presenter's answer replaces it later.
        if (cloudPhotoList != null) {
            hasAlbumsView(cloudPhotoList);
        }
        if (NetworkUtil.checkNetwork(mContext)) {
            // The placeholder appears only when there is nothing cached to show while the request
            // runs.
            if (cloudPhotoList == null) {
                showPlaceHolder();
            }
            mPresenter.queryCloudPhoto(currentFamilyCloudID, pageIndex);
        } else if (cloudPhotoList == null) {
            showNoNetView();
        }

    }

    /**
     * Runs after initLogic in initView. An empty ID is used when no family cloud is cached.
     */
    private void initData() {
        currentFamilyCloudID = FamilyCloudCache.getFamilyCloud() != null ? FamilyCloudCache.getFamilyCloud().getCloudID() : "";
    }

    private void initLogic() {
        mAdapter = new FaOldManAlbumListAdapter(mContext, new FaOldManAlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudPhoto cloudPhoto, int position) {
                // Taps that come too quickly after the previous one are dropped, so a double tap
                // opens only one screen.
                if (DoubleClickUtils.isFastDoubleClick()) return;
                // Position 0 is handled as the create-album entry, and any other position as an
                // existing album.
                if (position == 0) {//新建专辑
                    toCreateAlbum();
                } else {//打开对应的专辑照片
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.OrdinaryAlbum");
                    // The tapped album is saved to a stored list and set as the current cloud
                    // photo before the detail screen opens. The presenter then converts it to the
                    // album object that AlbumDetailActivity takes.
                    SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
                    FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                    AlbumDetailActivity.start(mContext, mPresenter.coverCloudToAlbum(cloudPhoto));

                }

            }
        });
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.setStatus(0);
        // Two albums per row.
        mRvContent.setLayoutManager(new MainGridLayoutManager(mContext, 2));
        mRvContent.setIAdapter(mAdapter);
        // Read again after setIAdapter, so the field points at the footer the list holds once the
        // adapter is attached.
        albumRlvFooter = (UniversalLoadMoreFooterView) mRvContent.getLoadMoreFooterView();
        mRvContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAlbumList(true);

            }
        });
        mRvContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading before the request, and the page number rises before
                // the presenter asks for it. getAlbumFailure lowers it again if the call fails.
                albumRlvFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                pageIndex++;
                mPresenter.queryCloudPhoto(currentFamilyCloudID, pageIndex);
            }
        });

        mTitleBar.setLeftText(getResources().getString(R.string.old_man_album_list_back));
        mTitleBar.setLeftIconDrawable(R.drawable.fasdk_old_man_common_back);
        // An empty title is shown when no family cloud is cached.
        String title = FamilyCloudCache.getFamilyCloud() != null ? FamilyCloudCache.getFamilyCloud().getCloudName() : "";
        mTitleBar.setCenterTitle(title);
        mTitleBar.setRightText(getResources().getString(R.string.old_man_album_list_setting));
        mTitleBar.setLeftClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTitleBar.setRightClickListener(v -> {
            //家庭云页面
            int familySize = FamilyCloudCache.getFamilyCloudList() != null ? FamilyCloudCache.getFamilyCloudList().size() : 0;
            // Exactly one cloud in the cached list is passed as the only-cloud flag to the detail
            // screen. A null list counts as zero clouds, so the flag is false.
            boolean isOnlyCloud = familySize == 1 ? true : false;
            // Opened for a result so onActivityResult can close this list if that cloud is deleted
            // there.
            FamilyCloudDetailActivity.startForResult(this, FamilyCloudCache.getFamilyCloud(), isOnlyCloud, TO_MANAGE_FAMILY_CLOUD_REQUEST_CODE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private void refreshAlbumList(boolean isShowToast) {
        // No family cloud means nothing to load. The guard also covers initCloudPhoto, which reads
        // the cloud without checking it.
        if (FamilyCloudCache.getFamilyCloud() == null) return;
        pageIndex = 1;
        // Only a refresh the user starts (isShowToast true) shows the toast and stops the spinner
        // when offline. In both cases initCloudPhoto still runs, and it then draws the cache or
        // the no-network page.
        if (!NetworkUtil.isNetWorkConnected(mContext) && isShowToast) {
            if (mContext != null)
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_net_error));
            mRvContent.setRefreshing(false, false);
            mRvContent.setLoadMoreEnabled(false);
        }
        initCloudPhoto();
    }

    private void showPlaceHolder() {
        // Start time for hidePlaceHolder's 1500 ms minimum.
        mLastShowPlaceHolderTime = System.currentTimeMillis();
        mRvContent.setVisibility(View.GONE);
        mCmslLayout.setVisibility(View.GONE);
        albumRlvFooter.setVisibility(View.GONE);
        mIvPlaceHolder.setVisibility(View.VISIBLE);
        mIvPlaceHolder.setBackgroundResource(R.drawable.old_man_family_album_place_holder);
        // Raised above its siblings so the grid and the status layout cannot cover it.
        mIvPlaceHolder.bringToFront();
    }

    private void toCreateAlbum() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Album.Click.CreateAlbum");
        Intent intent = new Intent(mContext, CreateAlbumActivity.class);
        // Both extras are set to true for CreateAlbumActivity to read.
        intent.putExtra("is_home", true);
        intent.putExtra("is_first_cloud_photo", true);
        mContext.startActivity(intent);

    }

    @Override
    public void getAlbumFailure(String msg) {
        hidePlaceHolder();
        mRvContent.setRefreshing(false, false);
        albumRlvFooter.setVisibility(View.VISIBLE);
        // The cache is read again to decide whether anything is left to show. With no cached list
        // the full no-network page replaces the grid.
        List<CloudPhoto> cloudPhotoList = null;
        if (FamilyCloudCache.getFamilyCloud() != null) {
            String FaFileSUMcacheKEY = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
            cloudPhotoList = (List<CloudPhoto>) FakitCacheUtil.queryAPiFromCache(mContext, CloudPhoto.class, FaFileSUMcacheKEY);
        }
        if (cloudPhotoList == null) {
            // Runs before pageIndex is lowered, so when the cache is empty a failed load-more
            // (pageIndex 3) shows the footer error and not the full-page one.
            showNoNetView();
        }
        if (pageIndex > 1) {
            // Undoes the load-more raise. A failed page 3 sets pageIndex back to 2, so the next
            // load-more asks for page 3 again.
            pageIndex--;
        }
        ToastUtil.showInfo(FamilyAlbum.context, R.string.fasdk_activity_family_index_error_other_prompt);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_man_album_list;
    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> cloudPhotos) {
        hidePlaceHolder();
        mRvContent.setVisibility(View.VISIBLE);
        mTvAlbumText.setVisibility(View.VISIBLE);
        mCmslLayout.setVisibility(View.GONE);
        mRvContent.setRefreshing(false);
        // Page 1 replaces the grid and records its first album in FamilyCloudCache. Later pages
        // are appended.
        if (pageIndex == 1) {
            FamilyCloudCache.setFirstCloudPhoto(cloudPhotos.get(0));
            mAdapter.setCollection(cloudPhotos);
        } else {
            mAdapter.appendCollection(cloudPhotos);
        }
        // A page of fewer than 99 albums is taken as the last one. With 40 albums load-more is
        // turned off, and with 99 it stays on.
        if (cloudPhotos != null && cloudPhotos.size() < 99) {
            noMoreAlbumList();
        } else {
            mRvContent.setLoadMoreEnabled(true);
            albumRlvFooter.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            StatusBarUtil.setColor(this, getResources().getColor(R.color.old_man_home_title_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        // Views are found and mContext is set before initLogic, which uses both to build the
        // adapter and the listeners.
        findviews();
        mContext = this;
        initLogic();
        initData();
    }

    @Override
    public void noAlbumList() {
        hidePlaceHolder();
        mRvContent.setVisibility(View.GONE);
        mTvAlbumText.setVisibility(View.GONE);
        // The grid adapter is emptied as well, so stale albums do not come back if the grid is
        // shown again.
        mAdapter.setCollection(new ArrayList<>(1));
        showEmptyView();
    }

    @Override
    public void noMoreAlbumList() {
        // Turns off load-more and hides the footer, so no further page is requested.
        mRvContent.setLoadMoreEnabled(false);
        albumRlvFooter.setVisibility(View.GONE);
    }

    /**
     * 跳转管理页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_MANAGE_FAMILY_CLOUD_REQUEST_CODE) {
            // The detail screen can report that the family cloud was deleted. If so this list has
            // nothing to show and closes.
            boolean isDeleteFamily = data.getBooleanExtra("is_delete_family_cloud", false);
            if (isDeleteFamily) finish();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaOldManAlbumListActivity.class.getName());
        super.onResume();
        // Reloads every time the screen comes back into view, without the offline toast.
        refreshAlbumList(false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showEmptyView() {
        hidePlaceHolder();
        albumRlvFooter.setVisibility(View.GONE);
        mRvContent.setVisibility(View.GONE);
        mTvAlbumText.setVisibility(View.GONE);
        mCmslLayout.setVisibility(View.VISIBLE);
        // Reuses the status layout's refresh style, with a create-album button in place of retry.
        mCmslLayout.setStatus(OldManMultiStatusLayout.Status.REFRESH);
        mCmslLayout.setRefreshText(getResources().getString(R.string.old_man_no_album_page_title));
        mCmslLayout.setRefreshBtnText(getResources().getString(R.string.old_man_create_new_album));
        mCmslLayout.setRefreshImageResource(R.drawable.old_man_family_cloud_or_album_null);
        mCmslLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toCreateAlbum();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showNoNetView() {
        hidePlaceHolder();
        // On page 1 the whole grid gives way to a full-page error whose button runs a refresh with
        // the offline toast. On later pages the albums already loaded stay, and only the footer
        // shows an error.
        if (pageIndex == 1) {
            mAdapter.setCollection(new ArrayList<>(1));
            albumRlvFooter.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
            mTvAlbumText.setVisibility(View.GONE);
            mCmslLayout.setVisibility(View.VISIBLE);
            mCmslLayout.setStatus(OldManMultiStatusLayout.Status.REFRESH);
            mCmslLayout.setRefreshText(getResources().getString(R.string.old_man_common_network_error));
            mCmslLayout.setRefreshBtnText(getResources().getString(R.string.old_man_common_retry_btn_text));
            mCmslLayout.setRefreshImageResource(R.drawable.old_man_network_exception_img);
            mCmslLayout.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    refreshAlbumList(true);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            albumRlvFooter.setVisibility(View.VISIBLE);
            albumRlvFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
        }
    }

    @Override
    protected FaAlbumListPresenter initAttachPresenter() {
        // Presenter that loads pages of albums and reports back through the callbacks this class
        // implements.
        return new FaAlbumListPresenter();
    }

    @Override
    protected IAlbumListView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the layout and the initView work done in the
        // base class are measured.
        NBSTraceEngine.startTracing(FaOldManAlbumListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then passes it on unchanged so back and other keys behave as
        // normal.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaOldManAlbumListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaOldManAlbumListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the app-state monitor before the base class runs its own onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(FaOldManAlbumListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop before the base class runs its own onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(FaOldManAlbumListActivity.class.getName());
        super.onStop();
    }
}
