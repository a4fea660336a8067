/*
 * Shows a list of images related to a search keyword in one cloud and lets the user page through
 * more results and open any image in a preview screen. The caller leaves the first page under
 * KEY_CONTENT_LIST_DATA in PassValueUtil and passes the keyword, cloud id, total and paging flags
 * as intent extras. beforeInitView reads these, the views are bound, and afterInitView sets up
 * paging and the first render. The images list is the working copy: after every append or removal
 * it is written again into the AlbumDetailCache singleton, and the adapter is refreshed through
 * updateData and notifyDataSetChanged. Operations done elsewhere arrive as local broadcasts and go
 * on to the presenter.
 */
package com.chinamobile.fakit.business.search.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.search.adapter.RelateImagesItemAdapter;
import com.chinamobile.fakit.business.search.presenter.RelateImagesPresenter;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the MVP view, the back-button click listener and the operation-success listener, and
 * reaches its presenter through mPresenter.
 */
@NBSInstrumented
public class RelateImagesActivity extends BaseMVPActivity<IRelateImagesView, RelateImagesPresenter> implements IRelateImagesView, View.OnClickListener, IOperationSuccessListener {
    public NBSTraceUnit _nbs_trace;
    private LinearLayout llClickRefresh;
    private TextView mTvTotalCount;
    private LinearLayout mLlTopBar;
    ImageView mIvBack;
    TextView mTvTitle;
    RelativeLayout mRlTitleBar;
    private RelateImagesItemAdapter relateImagesItemAdapter;
    IRecyclerView mIRecyclerView;
    private UniversalLoadMoreFooterView mFooterView;
    /**
     * Taken from PassValueUtil in beforeInitView. showLoadMoreResult appends to it and deleteData
     * removes from it, and each change is copied into AlbumDetailCache afterwards.
     */
    private List<ContentInfo> images;
    private boolean canLoadMore;
    /**
     * Total reported by the search, which can be larger than images.size() while more pages exist.
     * updateTitle replaces it with the presenter's figure.
     */
    private int imageTotal = 0;
    private String keyword;
    private String cloudId;
    private boolean isSearchImage;

    private int imgCountShare = -1;
    public static final int REQUEST_CODE_IAMGE_LIST = 124;
    /**
     * Request code for the preview screen, matched in onActivityResult.
     */
    private final int REQ_PREVIEW = 0x67;
    private RefreshFileTabReceiver mRefreshReceiver;

    CustomizeStateLayout mCustomizeStateLayout;

    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
     * process reach it. onDestroy unregisters it.
     */
    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Sets the fixed title and then appends the total. For example, an imageTotal of 12 gives
     * "相关图片(12)".
     */
    private void showCount() {
        mTvTitle.setText("相关图片");
        mTvTitle.append("(" + imageTotal + ")");
    }

    /**
     * Brings the title bar to the front of its siblings so the empty-state layout shown next does
     * not cover it.
     */
    private void showEmptyView(){
        mRlTitleBar.bringToFront();
        mIRecyclerView.setVisibility(View.GONE);
        mLlTopBar.setVisibility(View.GONE);
        mCustomizeStateLayout.showEmptyPicError(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
    }

    /**
     * The image list is not put in the intent. The caller must store it in PassValueUtil under
     * KEY_CONTENT_LIST_DATA first, or beforeInitView backs out.
     */
    public static void startActivity(Activity context, String cloudId, String keyword, int total, boolean canLoadMore, boolean isSearchImage) {
        Intent intent = new Intent(context, RelateImagesActivity.class);
        intent.putExtra(KEY_CLOUD_ID, cloudId);
        intent.putExtra(KEY_KEYWORD, keyword);
        intent.putExtra(KEY_IMAGE_TOTAL, total);
        intent.putExtra(KEY_CAN_LOAD_MORE, canLoadMore);
        intent.putExtra(KEY_SEARCH_IMAGE, isSearchImage);
        context.startActivityForResult(intent, REQUEST_CODE_IAMGE_LIST);
    }

    /**
     * Passes the whole cached list to the preview under "CONTENT_LIST_DATA". position indexes that
     * list, and bindListener passes the item's real index rather than its adapter position. The
     * AlbumInfo is built from the tapped item's cloud id, cloud name and owner.
     */
    private void toPreviewPictureActivity(int position, ContentInfo info) {
        PassValueUtil.putValue("CONTENT_LIST_DATA", AlbumDetailCache.getInstance().converAlbumDetailItemToList());
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCloudID(info.getCloudID());
        albumInfo.setCloudName(info.getCloudName());
        albumInfo.setCommonAccountInfo(new CommonAccountInfo(info.getOwnerAccount(), info.getOwnerAccounttype()));
        Intent intent = new Intent(this, CheckPictureActivity.class);
        intent.putExtra("is_enabled_search", true);
        if (info.getExtInfo() != null) {
            intent.putExtra("catalog_path", (String) info.getExtInfo().get("path"));
        }
        intent.putExtra("photo_album", albumInfo);
        intent.putExtra("photo_position", position);
        // key_from defaults to 2. Catalog type "1000" gives 1, and "1002" or any other type keeps
        // 2.
        int checkPictureActivityFrom = 2;
        if ("1002".equals(info.getCloudCatalogType())) {
            checkPictureActivityFrom = 2;
        } else if ("1000".equals(info.getCloudCatalogType())) {
            checkPictureActivityFrom = 1;
        }
        intent.putExtra("key_from", checkPictureActivityFrom);
        startActivityForResult(intent, REQ_PREVIEW);
    }

    /**
     * Depends on canLoadMore and keyword from beforeInitView and on views bound in initView.
     * Pull-to-refresh is always off. Load-more is enabled with a hidden footer only when
     * canLoadMore is true; otherwise the footer shows the end state.
     */
    public void afterInitView() {
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        mIRecyclerView.setRefreshEnabled(false);
        if (canLoadMore) {
            mIRecyclerView.setLoadMoreEnabled(true);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            mIRecyclerView.setLoadMoreEnabled(false);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        // The adapter starts with an empty list. showImages at the end of this method fills it
        // through the cache.
        relateImagesItemAdapter = new RelateImagesItemAdapter(new ArrayList<AlbumDetailItem>(), false);
        mIRecyclerView.setIAdapter(relateImagesItemAdapter);
        bindListener();
        // Colours only the keyword. For "cat" the text is "与cat相关的图片" and the span covers indices
        // 1 to 4, exclusive of 4, which skips the leading "与".
        SpannableString builder = new SpannableString("与" + keyword + "相关的图片");
        builder.setSpan(new ForegroundColorSpan(0XFF0065F2), 1, keyword.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTotalCount.setText(builder);
        showCount();
        showImages();

    }

    /**
     * Checks for the list with the plain getter and then fetches it with the true flag. The
     * presenter gets the total before any load-more can run. If the list is missing, onBackPressed
     * is called but initView still goes on; images then stays null, so showImages takes the
     * empty-view path.
     */
    public void beforeInitView() {
        cloudId = getIntent().getStringExtra(KEY_CLOUD_ID);
        keyword = getIntent().getStringExtra(KEY_KEYWORD);
        if (PassValueUtil.getValue(KEY_CONTENT_LIST_DATA) != null) {
            images = (List<ContentInfo>) PassValueUtil.getValue(KEY_CONTENT_LIST_DATA, true);
            imageTotal = getIntent().getIntExtra(KEY_IMAGE_TOTAL, 0);
            mPresenter.setImageSearchTotal(imageTotal);
            canLoadMore = getIntent().getBooleanExtra(KEY_CAN_LOAD_MORE, false);
            isSearchImage = getIntent().getBooleanExtra(KEY_SEARCH_IMAGE, false);
        } else {
            onBackPressed();
        }


    }

    /**
     * A load-more request goes out only when the footer says it can load more. The offset sent is
     * the adapter's current data count.
     */
    public void bindListener() {
        mIvBack.setOnClickListener(this);
        relateImagesItemAdapter.setOnItemClick(new RelateImagesItemAdapter.OnItemClick() {

            @Override
            public void onclick(int position, ContentInfo info) {
                toPreviewPictureActivity(info.getRealIndex(), info);
            }

            @Override
            public void onLongClick(int position, ContentInfo info) {

            }
        });
        mIRecyclerView.setOnLoadMoreListener(() -> {
            if (!mFooterView.canLoadMore()) return;
            mPresenter.loadMoreImage(cloudId, keyword, relateImagesItemAdapter.getDataCount(), isSearchImage);
        });
    }

    /**
     * For each id, scans the whole list and removes every match, so duplicated content counts once
     * per copy. For example, ids [a, b] against a list holding a twice and no b returns 2. Null
     * ids return 0. The cache and adapter are refreshed only when at least one item was removed.
     */
    @Override
    public int deleteData(List<String> ids) {
        int count = 0;
        if (ids != null) {
            for (String id : ids) {
                Iterator<ContentInfo> it = images.iterator();
                while (it.hasNext()) {
                    if (TextUtils.equals(it.next().getContentID(), id)) {
                        it.remove();
                        count++;
                    }

                }
            }
        }
        if (count > 0) {
            AlbumDetailCache.getInstance().clearAlbumDetailList();
            AlbumDetailCache.getInstance().setAlbumDetailList(images);
            relateImagesItemAdapter.updateData();
            relateImagesItemAdapter.notifyDataSetChanged();
        }
        return count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fasdk_activity_relate_images;
    }

    /**
     * <p>
     * Description: 初始化界面
     * </p>
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before the views are bound so that afterInitView sees the extras.
        beforeInitView();
        llClickRefresh = (LinearLayout) findViewById(R.id.ll_click_refresh);
        mTvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        mLlTopBar = (LinearLayout) findViewById(R.id.ll_top_bar);
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.irv_location_album_detail);
        mCustomizeStateLayout = (CustomizeStateLayout) findViewById(R.id.state_layout);
        // Hides the state layout before afterInitView decides between the list and the empty view.
        mCustomizeStateLayout.gone();
        afterInitView();
        // Registered after the first render, so a broadcast cannot arrive before the adapter
        // exists.
        registerBroadcast();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PREVIEW) {//预览返回
            if (FamilyCloudCache.getFamilyCloud() != null) {
                if (TextUtils.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                }
            }
        }
    }

    /**
     * Cancels any pending load-more first. Only when the presenter's handleBackPressed returns
     * true does it publish the latest canLoadMore through PassValueUtil and set RESULT_OK for the
     * caller. It can also run from beforeInitView, before any view is bound.
     */
    @Override
    public void onBackPressed() {
        mPresenter.cancelLoadMore();
        if (mPresenter.handleBackPressed()) {
            PassValueUtil.putValue(KEY_CAN_LOAD_MORE, canLoadMore);
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void onFamilyOperationSuccess(int type, int operationType, List<String> contentIds, List<String> catalogIds, Object... other) {
        mPresenter.handleOperationSuccess(type, operationType, contentIds, catalogIds, other);
    }

    @Override
    public void onGroupOperationSuccess(int type, int operationType, List<String> contentIds, List<String> catalogIds, Object... other) {

    }

    @Override
    public void onPersonalOperationSuccess(int type, int operationType, List<String> contentIds, List<String> catalogIds, Object... other) {
    }

    @Override
    public void showImages() {
        try {
            mCustomizeStateLayout.gone();
            if (null != images && images.size() > 0) {
                showCount();
                mIRecyclerView.setVisibility(View.VISIBLE);
                AlbumDetailCache.getInstance().clearAlbumDetailList();
                AlbumDetailCache.getInstance().setAlbumDetailList(images);
                relateImagesItemAdapter.updateData();
                relateImagesItemAdapter.notifyDataSetChanged();
                mLlTopBar.setVisibility(View.VISIBLE);
            } else {
                mIRecyclerView.setVisibility(View.GONE);
                showEmptyView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadMoreResult(boolean result, boolean netOk, boolean canLoadMore, List<FamilySpecifiedCriteriaContent> images) {
        if (!result) {
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            mFooterView.setVisibility(View.VISIBLE);
            ToastUtil.showInfo(this, netOk ? R.string.fasdk_activity_search_family_error_network_prompt : R.string.fasdk_activity_search_family_error_other_prompt, Toast.LENGTH_LONG);
            return;
        }
        // Runs before the new items are appended. It refreshes the total from the presenter and
        // closes the screen if the current list is empty.
        updateTitle();
        List<ContentInfo> listData = new ArrayList<>();
        for (FamilySpecifiedCriteriaContent t : images) {
            ContentInfo convertInfo = t.convertInfo();
            listData.add(convertInfo);
        }

        this.images.addAll(listData);
        AlbumDetailCache.getInstance().clearAlbumDetailList();
        AlbumDetailCache.getInstance().setAlbumDetailList(this.images);
        relateImagesItemAdapter.updateData();
        relateImagesItemAdapter.notifyDataSetChanged();
        // The stored flag is also what onBackPressed publishes to the caller.
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore) {
            mIRecyclerView.setLoadMoreEnabled(true);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            mIRecyclerView.setLoadMoreEnabled(false);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void showNotNetView() {
        mIRecyclerView.setRefreshing(false, false);
        mIRecyclerView.setVisibility(View.GONE);
        mLlTopBar.setVisibility(View.GONE);
        mCustomizeStateLayout.showNetError();
        mRlTitleBar.bringToFront();
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void updateData(String contentId, String name) {
        relateImagesItemAdapter.updateData(contentId, name);
    }

    @Override
    public void updateTitle() {
        imageTotal = mPresenter.getImageSearchTotal();
        showCount();
        if (images.size() == 0) {
            finish();
        }
    }

    @Override
    protected RelateImagesPresenter initAttachPresenter() {
        return new RelateImagesPresenter();
    }

    @Override
    protected IRelateImagesView initAttachView() {
        // The activity itself is the view the presenter works with.
        return this;
    }

    public static final String KEY_CLOUD_ID = "RELATE_CLOUD_ID";
    public static final String KEY_KEYWORD = "RELATE_KEYWORD";
    public static final String KEY_IMAGE_TOTAL = "RELATE_IMAGE_TOTAL";
    /**
     * Used as an intent extra key by startActivity and also as a PassValueUtil key when leaving in
     * onBackPressed.
     */
    public static final String KEY_CAN_LOAD_MORE = "RELATE_CAN_LOAD_MORE";
    public static final String KEY_CONTENT_LIST_DATA = "RELATE_CONTENT_LIST_DATA";
    public static final String KEY_APPEND_LIST_DATA = "RELATE_APPEND_LIST_DATA";
    public static final String KEY_RENAME_LIST_DATA = "RELATE_RENAME_LIST_DATA";
    public static final String KEY_DELETE_LIST_DATA = "RELATE_DELETE_LIST_DATA";
    public static final String KEY_SEARCH_IMAGE = "RELATE_SEARCH_IMAGE";

    /**
     * Handles only REFRESH_SEARCH_RESULT broadcasts that carry a "data" parcelable. The data is
     * forwarded as a family operation of type 1, with the name as its single extra argument.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                if (intent.hasExtra("data")) {
                    OptionDataBean data = intent.getParcelableExtra("data");
                    onFamilyOperationSuccess(1, data.getType(), data.getContentIds(), data.getCatalogIds(), data.getName());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's creation work is inside
        // the traced span.
        NBSTraceEngine.startTracing(RelateImagesActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told about the start before the framework's onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(RelateImagesActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RelateImagesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RelateImagesActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RelateImagesActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and leaves handling to the framework.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RelateImagesActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
