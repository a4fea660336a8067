/*
 * Shows a two-column grid of album tags found by a search, filled from values the caller stores
 * through PassValueUtil, and lets the user page in more results. The presenter runs the paged
 * search and the per-album preview queries, and reports back through showLoadMoreResult and
 * updateAlbumView. Local broadcasts for album deletion and renaming update the adapter in place.
 * On back, if an extra page was loaded, the merged list, load-more flag and total are stored under
 * the same keys and RESULT_OK is set.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.huawei.mcs.cloud.album.data.UserTagInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 *  个人相册列表
 * */
@NBSInstrumented
public class PersonalAlbumListActivity extends BaseActivity<PersonalAlbumListPresenter> implements PersonalAlbumAdapter.OnAlbumListener{

    /**
     * Request code for starting this screen for a result; the string constants below are the
     * PassValueUtil keys used in both directions of the hand-off.
     */
    public static final int REQUEST_CODE_ALBUM_LIST = 122; //请求跳转到个人相册列表
    public static final String SEARCH_KEYWORD = "search_keyword"; //搜索关键字
    public static final String ALBUM_LIST = "album_list"; //相册列表
    public static final String IS_SEARCH_IMAGE = "is_search_image"; //是否图搜
    public static final String CAN_LOAD_MORE = "can_load_more"; //相册是否有更多
    public static final String ALBUM_TOTAL = "album_total"; //相册总记录数

    public NBSTraceUnit _nbs_trace;

    private TopTitleBar topTitleBar;
    private IRecyclerView rvAlbum;
    private UniversalLoadMoreFooterView footerView;

    private PersonalAlbumAdapter adapter;
    /**
     * Becomes RESULT_OK only after a load-more page arrives. onBackPressed tests it first, so when
     * bindUI bails out on an empty list the still-null adapter is never touched.
     */
    private int resultCode = Activity.RESULT_CANCELED; //默认是取消状态，表示没有改变上一级页面的结果，上一级页面不需刷新
    private RefreshAlbumReceiver refreshAlbumReceiver;
    /**
     * Holds the latest load-more flag so onBackPressed can hand it back to the caller.
     */
    private boolean canLoadMore = false ;    //是否能加载更多

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_personal_album_list;
    }

    @Override
    public PersonalAlbumListPresenter newP() {
        return new PersonalAlbumListPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The caller must store a non-empty album list, the total, the load-more flag and the
        // image-search flag. The unboxing casts below throw NullPointerException if any of those
        // three values is absent.
        String searchKeyword = (String)PassValueUtil.getValue(SEARCH_KEYWORD, true);
        List<UserTagInfo> albumList = (List<UserTagInfo>)PassValueUtil.getValue(ALBUM_LIST, true);
        // With nothing to show, the screen closes before any view setup.
        if (albumList == null || albumList.size() == 0){
            onBackPressed();
            return;
        }

        int albumTotal = (Integer)PassValueUtil.getValue(ALBUM_TOTAL, true);
        canLoadMore = (boolean)PassValueUtil.getValue(CAN_LOAD_MORE, true);
        boolean isSearchImage = (boolean)PassValueUtil.getValue(IS_SEARCH_IMAGE, true);

        topTitleBar = findViewById(R.id.top_title_bar);
        topTitleBar.setCenterTitle("相关相册(" + albumTotal + ")");
        rvAlbum = findViewById(R.id.rv_album);
        footerView = (UniversalLoadMoreFooterView) rvAlbum.getLoadMoreFooterView();
        rvAlbum.setRefreshEnabled(false);
        // The footer stays hidden while more pages exist and shows the end marker once none are
        // left.
        if (canLoadMore){
            rvAlbum.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }else{
            rvAlbum.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }

        rvAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        final int itemMargin = Util.dip2px(this, 16f);
        rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The position is made 1-based so it can be compared with the item count.
                int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() + 1;
                // The adapter is assigned further down, but offsets are only computed at layout
                // time, after setAdapter has run.
                int total = adapter.getItemCount();
                // lastCount is the size of the final row: 2 for an even total, 1 for an odd one.
                // With total 5, only index 5 exceeds 5 - 1 and gets a bottom margin; with total 4,
                // indexes 3 and 4 exceed 2.
                int lastCount = 2;
                if (total % lastCount != 0){
                    lastCount = total % 2;
                }

                // Only the final row gets a bottom margin. The horizontal split below follows the
                // parity of the whole list, not of the item: even totals give a full left and half
                // right margin, odd totals the reverse.
                int bottom = 0;  //每个item的底边距
                if (index > adapter.getItemCount() - lastCount){
                    bottom = itemMargin;
                }

                //把间距设为差，可实现四周留边，且中间间隔是四周预留的1/2
                if (total % 2 == 0){
                    //双数
                    outRect.set(itemMargin, itemMargin, itemMargin/2, bottom);
                }else{
                    //单数
                    outRect.set(itemMargin/2, itemMargin, itemMargin, bottom);

                }
            }
        });

        adapter = new PersonalAlbumAdapter(this, this);
        adapter.setKeyword(searchKeyword);
        adapter.setDatas(albumList);
        rvAlbum.setAdapter(adapter);


        // The back arrow takes the same path as the system back key, then reports the click to the
        // analytics helper.
        topTitleBar.setLeftClickEvent(view -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // footerView.canLoadMore() drops the request when the footer is not in a loadable state.
        // The current item count becomes the server offset.
        rvAlbum.setOnLoadMoreListener(() -> {
            if (!footerView.canLoadMore()) {
                return;
            }
            mPresent.loadMoreAlbum(searchKeyword, adapter.getItemCount(), isSearchImage);
        });

        // Registered only once the adapter exists, since the receiver edits it.
        registerBroadcast();
    }

    @Override
    public void onAlbumClick(UserTagInfo tagInfo) {
        // Opens the tag's content screen by its ID and name.
        AlbumTagContentActivity.launch(this, tagInfo.tagID, tagInfo.tagName);
    }

    @Override
    public void onAlbumQuery(int pos, UserTagInfo tag) {
        // The result comes back asynchronously through updateAlbumView.
        mPresent.queryAlbumInfo(tag);
    }

    @Override
    public void onBackPressed() {
        //取消加载更多
        mPresent.cancelLoadMore();
        //取消查询
        mPresent.cancelQuery();

        // Pending search and query calls are cancelled before leaving. The list is handed back
        // only if at least one page was loaded and the list is non-empty; the total is the
        // presenter's figure from the last search response.
        if (resultCode == Activity.RESULT_OK && adapter.getDatas() != null && adapter.getDatas().size() > 0){
            PassValueUtil.putValue(ALBUM_LIST, adapter.getDatas());
            PassValueUtil.putValue(CAN_LOAD_MORE, canLoadMore);
            PassValueUtil.putValue(ALBUM_TOTAL, mPresent.getTagSearchTotal());
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();
    }

    //注册广播
    private void registerBroadcast(){
        refreshAlbumReceiver = new RefreshAlbumReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Action strings are compared literally in onReceive. EventTag.ON_ERROR is also
        // registered, but onReceive acts only on the delete and rename actions.
        intentFilter.addAction("album_tag_delete_succeed"); //删除相册
        intentFilter.addAction("album_tag_rename_succeed");  //重命名相册
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshAlbumReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast so the local broadcast manager drops its reference to this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshAlbumReceiver);
    }

    //更新加载更多
    public void showLoadMoreResult(boolean isOk, boolean isNetError, boolean canLoadMore, List<UserTagInfo> userTagInfos){
        // On failure the list is left as it is, the footer switches to its error state, and
        // isNetError selects the network-specific toast.
        if (!isOk){
            footerView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            footerView.setVisibility(View.VISIBLE);
            int resId = R.string.fasdk_activity_search_family_error_other_prompt;
            if (isNetError){
                resId = R.string.fasdk_activity_search_family_error_network_prompt;
            }
            ToastUtil.showInfo(this, resId, Toast.LENGTH_LONG);
        }else {
            // Marks the list as changed, so onBackPressed passes it back.
            resultCode = Activity.RESULT_OK;

            // The title shows the server's latest total, not the number of loaded items.
            topTitleBar.setCenterTitle("相关相册(" + mPresent.getTagSearchTotal() + ")");
            adapter.appendDatas(userTagInfos);
            this.canLoadMore = canLoadMore;
            if (this.canLoadMore) {
                rvAlbum.setLoadMoreEnabled(true);
                footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            } else {
                rvAlbum.setLoadMoreEnabled(false);
                footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            }

            footerView.setVisibility(View.GONE);
        }
    }

    public void updateAlbumView(String tagId, int total, List<String> previews){
        // Presenter callbacks may arrive off the main thread, so the adapter is updated through
        // runOnUiThread.
        runOnUiThread(() ->{
            adapter.upateUserTagInfo(tagId, total, previews);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap this and the following lifecycle callbacks; the calls before and
        // after super mark the start and end of each step.
        NBSTraceEngine.startTracing(PersonalAlbumListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PersonalAlbumListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PersonalAlbumListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PersonalAlbumListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PersonalAlbumListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PersonalAlbumListActivity.class.getName());
        super.onStop();
    }

    //广播接收器
    private class RefreshAlbumReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions carry the tag ID in the "tagId" extra; rename also carries "tagName".
            if ("album_tag_delete_succeed".equals(action)){
                //删除相册
                String tagId = intent.getStringExtra("tagId");
                handleDelete(tagId);
            }else if ("album_tag_rename_succeed".equals(action)){
                //重命名相册
                String tagId = intent.getStringExtra("tagId");
                String tagName = intent.getStringExtra("tagName");
                handleRename(tagId, tagName);
            }
        }
    }

    //自身的删除
    private void handleDelete(String tagId){
        // Removes the album by ID. When the last one goes, the screen closes; an empty list is
        // never handed back, because onBackPressed requires a non-empty one.
        adapter.delete(tagId);

        if (adapter.getDatas().size() == 0){
            //退回
            onBackPressed();
        }
    }

    //自身的重命名
    private void handleRename(String tagId, String tagName){
        // Renames the matching album in the adapter by ID.
        adapter.rename(tagId, tagName);
    }

}
