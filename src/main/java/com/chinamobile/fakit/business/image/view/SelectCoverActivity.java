/*
 * Lets the user pick one photo from an album's tagged photo list as the album cover, then reports
 * the paging state and the chosen photo back to the caller. initView reads the album, tag and
 * paging state from the launch Intent and shows the adapter's current data. Pull-to-refresh and
 * load-more send page requests through the presenter, which answers in showQueryResult. Selecting
 * an item enables the set-cover button and locks refresh. The back arrow, the system back key and
 * the set-cover button all end in onBackPressed, which builds a result only when mResult is
 * RESULT_OK.
 */
package com.chinamobile.fakit.business.image.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.adapter.SelectCoverAdapter;
import com.chinamobile.fakit.business.image.presenter.SelectCoverPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@NBSInstrumented
public class SelectCoverActivity extends BaseMVPActivity<ISelectCoverView, SelectCoverPresenter> implements ISelectCoverView {

    /**
     * Intent extra keys. TOTAL_COUNT, HAS_MORE and PAGE_NUM are read on launch and written back in
     * the result; CONTENT_INFO is only written back.
     */
    public final static String ALBUM_INFO = "select_cover_album_info";
    public final static String PHOTO_TAG = "select_cover_photo_tag";
    public final static String TOTAL_COUNT = "select_cover_total_count";
    public final static String HAS_MORE = "select_cover_has_more";
    public final static String PAGE_NUM = "select_cover_page_num";
    public final static String CONTENT_INFO = "select_cover_content_info";

    public NBSTraceUnit _nbs_trace;

    private String mClassId;
    private String mPhotoTag;
    private int mTotalCount = 0;
    private boolean mHasMore = false;
    /**
     * Page number held from before a pull-to-refresh reset it to 1, so a failed refresh can
     * restore it; 0 means no refresh is pending.
     */
    private int mRefreshPageNum = 0;

    private PageInfo mPageInfo;
    private boolean mSetCover = false; // 是否设置过封面
    private AlbumInfo mAlbumInfo;
    private SelectCoverAdapter mSelectCoverAdapter;
    /**
     * Item picked in the adapter, or null when nothing is picked; it is sent back as CONTENT_INFO
     * only after the set-cover button is pressed.
     */
    private ContentInfo mContentInfo;

    /**
     * Becomes RESULT_OK after any successful query or a cover choice. While it stays
     * RESULT_CANCELED, onBackPressed sets no result, so the caller gets the activity's default
     * canceled result.
     */
    private int mResult = RESULT_CANCELED;

    private TopTitleBar mTopTitleBar;
    private IRecyclerView mRvCover;
    private TextView mTvSetCover;
    private UniversalLoadMoreFooterView mFooterView;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mAlbumInfo = (AlbumInfo) getIntent().getSerializableExtra(ALBUM_INFO);
        // A null album from the Intent throws here, and the class id is expected under
        // "keyClassId" in its ext info.
        mClassId = (String) mAlbumInfo.getExtInfo().get("keyClassId");
        mPhotoTag = getIntent().getStringExtra(PHOTO_TAG);
        mTotalCount = getIntent().getIntExtra(TOTAL_COUNT, 0);
        mHasMore = getIntent().getBooleanExtra(HAS_MORE, false);
        // The caller's last loaded page; later requests continue from it in pages of 50.
        int pageNum = getIntent().getIntExtra(PAGE_NUM, 1);
        mPageInfo = new PageInfo();
        mPageInfo.setPageSize(50);
        mPageInfo.setPageNum(pageNum);
        mPageInfo.setObjectID(null);
        mTopTitleBar = findViewById(R.id.top_title_bar);
        mRvCover = findViewById(R.id.rv_cover);
        mTvSetCover = findViewById(R.id.tv_set_cover);
        // Nothing is selected yet, so the button starts disabled with the 0/1 count.
        mTvSetCover.setEnabled(false);
        mTvSetCover.setText("设置为封面（0/1）");
        mFooterView = (UniversalLoadMoreFooterView) mRvCover.getLoadMoreFooterView();
        mSelectCoverAdapter = new SelectCoverAdapter();
        mRvCover.setLayoutManager(new LinearLayoutManager(this));
        mRvCover.setIAdapter(mSelectCoverAdapter);
        // Load-more is offered only if the caller reported more pages; showQueryResult updates
        // this after each successful query.
        mRvCover.setLoadMoreEnabled(mHasMore);
        mSelectCoverAdapter.updateData();
        bindListener();
    }

    @Override
    public void onBackPressed() {
        // The selection is cleared on every exit, whether or not a result is returned.
        mSelectCoverAdapter.cancelAllSelected();
        if (mResult == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(TOTAL_COUNT, mTotalCount);
            intent.putExtra(HAS_MORE, mHasMore);
            // The page number lets the caller resume paging where this screen stopped; after a
            // successful refresh it is 1.
            intent.putExtra(PAGE_NUM, mPageInfo.getPageNum());
            if (mSetCover) {
                intent.putExtra(CONTENT_INFO, mContentInfo);
            }
            setResult(mResult, intent);
        }
        super.onBackPressed();
    }

    private void bindListener() {
        mTopTitleBar.setLeftClickEvent(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A refresh restarts from page 1 but remembers the current page. For example, at page 3 a
        // refresh requests page 1, and a failure puts 3 back.
        mRvCover.setOnRefreshListener(() -> {
            mPageInfo.setObjectID(null);
            mRefreshPageNum = mPageInfo.getPageNum();
            mPageInfo.setPageNum(1);
            mPresenter.queryAIClassContent(true, mClassId, mPhotoTag, mAlbumInfo.getCloudID(), mPageInfo);
        });
        mRvCover.setOnLoadMoreListener(() -> {
            // Returns without a request when the footer reports it cannot load more.
            if (!mFooterView.canLoadMore()) {
                return;
            }
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            mFooterView.setVisibility(View.VISIBLE);
            mPageInfo.setObjectID(null);
            // The page number is advanced before the request; on failure, showQueryResult steps it
            // back.
            mPageInfo.setPageNum(mPageInfo.getPageNum() + 1);
            mPresenter.queryAIClassContent(false, mClassId, mPhotoTag, mAlbumInfo.getCloudID(), mPageInfo);
        });
        mSelectCoverAdapter.setOnItemSelectListener(contentInfo -> {
            // A null item means the selection was cleared. Refresh is disabled while an item is
            // chosen, since a successful query clears the selection.
            if (contentInfo == null) {
                mContentInfo = null;
                mTvSetCover.setEnabled(false);
                mTvSetCover.setText("设置为封面（0/1）");
                mRvCover.setRefreshEnabled(true);
            } else {
                mContentInfo = contentInfo;
                mTvSetCover.setEnabled(true);
                mTvSetCover.setText("设置为封面（1/1）");
                mRvCover.setRefreshEnabled(false);
            }
        });
        mTvSetCover.setOnClickListener(v -> {
            CaiYunLogUploadUtils.sendPoint(this, "Android.FaceAlbums.SelectCover.SetNewCover", "Type:2");
            // Both fields must be set before onBackPressed, which reads them to put CONTENT_INFO
            // into a RESULT_OK result.
            mSetCover = true;
            mResult = RESULT_OK;
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void showQueryResult(boolean firstPage, boolean groupSuccess, boolean refresh, int totalCount) {
        if (groupSuccess) {
            mRvCover.setRefreshing(false);
            mRefreshPageNum = 0;
            // More pages exist while the cache's real item count is below the server total. For
            // example, 100 cached of 120 enables load-more, while 120 of 120 shows the end footer.
            mHasMore = AlbumDetailCache.getInstance().getLastRealCount() < totalCount;
            mTotalCount = totalCount;
            mSelectCoverAdapter.updateData();
            mSelectCoverAdapter.notifyDataSetChanged();
            if (mHasMore) {
                mRvCover.setLoadMoreEnabled(true);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                mRvCover.setLoadMoreEnabled(false);
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }
            mFooterView.setVisibility(View.GONE);
            // A fresh list changes the paging state the caller holds, so the result now carries it
            // back even without a cover pick. The selection is reset because the list was
            // reloaded.
            mResult = RESULT_OK;
            mContentInfo = null;
            mTvSetCover.setEnabled(false);
            mTvSetCover.setText("设置为封面（0/1）");
            mRvCover.setRefreshEnabled(true);
            mSelectCoverAdapter.cancelAllSelected();
        } else {
            // Undoes the forward step, never going below 1. For example, a failed page 3 leaves
            // pageNum at 2, so a retry asks for 3 again. A failed refresh restores the page
            // number it started from, since the old pages stay listed.
            if (mRefreshPageNum > 0) {
                mPageInfo.setPageNum(mRefreshPageNum);
            } else if (mPageInfo.getPageNum() > 1) {
                mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
            }
            mRefreshPageNum = 0;
            mRvCover.setRefreshing(false, false);
            // A failed first page hides the footer, while a failed later page shows its error
            // state.
            if (firstPage) {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
                mFooterView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_fail_and_retry), 1);
        }
    }

    @Override
    protected SelectCoverPresenter initAttachPresenter() {
        return new SelectCoverPresenter();
    }

    @Override
    protected ISelectCoverView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the remaining lifecycle overrides only wrap the base calls with tracing hooks;
        // the trace starts before super.onCreate.
        NBSTraceEngine.startTracing(SelectCoverActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectCoverActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCoverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCoverActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCoverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCoverActivity.class.getName());
        super.onStop();
    }

}
