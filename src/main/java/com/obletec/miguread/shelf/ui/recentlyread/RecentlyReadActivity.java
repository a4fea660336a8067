/*
 * Shows the recently read books from the local SystemBookmark table, leaving out rows whose
 * CONTENT_TYPE is 5. onCreate sets up the views and asks the presenter to fetch system bookmarks.
 * On completion, whether it succeeded or not, initData queries the table, binds the adapter and
 * wires tap and long-press. mList is shared by reference with the adapter, so every change mutates
 * it in place and then calls notifyDataSetChanged. Tapping opens the reader and moves the book to
 * the top with a fresh read time saved to both bookmark tables. Long-press offers deletion, and
 * pull-to-refresh and onResume reload from the database.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.R;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.BookShelfDialogUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class RecentlyReadActivity extends MiguReadBaseActivity implements SwipeRefreshLayout.OnRefreshListener, ITitleClickListener
{
    private RecyclerView rcvRecentlyReadList;
    private RecentlyReadAdapter adapter;
    private LinearLayout dataEmptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object the adapter holds. It must be changed in place, never reassigned, or
     * the adapter keeps showing the old list.
     */
    private List<SystemBookmark> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(RecentlyReadActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_shelf_recent_read);
        initView();
        getData();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView()
    {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        rcvRecentlyReadList = (RecyclerView) findViewById(R.id.rcv_recently_read_list);
        rcvRecentlyReadList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        dataEmptyLayout = (LinearLayout) findViewById(R.id.data_empty_layout);
    }

    private void initData()
    {
        // The "5" parameter is bound into the WHERE clause, so every content type except 5 is
        // listed.
        mList = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("WHERE CONTENT_TYPE <> ? ", new String[]{"5"});
        adapter = new RecentlyReadAdapter(this, mList);
        rcvRecentlyReadList.setAdapter(adapter);
        adapter.setItemListener(new RecentlyReadAdapter.IRecentlyReadItemListener()
        {
            @Override
            public void onItemClick(SystemBookmark systemBookmark, int position)
            {
                // The reader is launched first, and getIntent may rewrite the item's author name.
                // The item is then moved to the front, so the list reorders without a new query.
                // For example, tapping C in [A, B, C] gives [C, A, B].
                gotoBookReader(systemBookmark);
                mList.remove(systemBookmark);
                systemBookmark.setRecentlyReadTime(System.currentTimeMillis());
                mList.add(0, systemBookmark);
                adapter.notifyDataSetChanged();
                // Saves the new read time after the list has been updated on screen.
                updateRecentlyRead(systemBookmark);
            }

            @Override
            public void onItemLongClick(SystemBookmark systemBookmark, int position)
            {
                BookShelfDialogUtils.showBookDeleteDialog(RecentlyReadActivity.this, systemBookmark, position, new RequestResultListener()
                {
                    @Override
                    public void onSuccess(int tag, String result, Object object, Bundle bundle)
                    {
                        // Only a result of "0" continues to the delete. Any other result leaves
                        // the list untouched.
                        if (!"0".equals(result))
                        {
                            return;
                        }
                        try
                        {
                            if (adapter != null)
                            {
                                // Uses the position captured when the row was bound. getItem
                                // returns null for an empty list and the last item when the
                                // position is past the end. The list entry is removed only if the
                                // database delete returns true and the position is still in range.
                                // notifyDataSetChanged runs either way.
                                SystemBookmark bookmark = (SystemBookmark) adapter.getItem(position);
                                if (bookmark != null)
                                {
                                    if (SystemBookmarkDaoHelper.getInstance().delete(bookmark))
                                    {
                                        if (position < mList.size())
                                        {
                                            mList.remove(position);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // When the last item is deleted, the empty-state layout replaces
                                // the list.
                                if (mList.isEmpty())
                                {
                                    dataEmptyLayout.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception in the delete path is printed and swallowed, so the
                            // dialog callback never throws.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Empty-state visibility is set here, and again when a delete or a refresh leaves the list
        // empty.
        if ((mList == null) || mList.isEmpty())
        {
            dataEmptyLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        else
        {
            dataEmptyLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the item to the system bookmark table, converts it, and writes it to the shelf
     * bookmark table. Each helper's database is closed right after its update.
     */
    private void updateRecentlyRead(SystemBookmark item)
    {
        SystemBookmarkDaoHelper.getInstance().update(item);
        SystemBookmarkDaoHelper.getInstance().closeDB();
        ShelfBookmark shelfBookmark = BookMarkTypeCastUtil.systemBookmark2ShelfBookMark(item);
        ShelfBookmarkDaoHelper.getInstance().update(shelfBookmark);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
    }

    private void getData()
    {
        // initData runs whatever isSuccess is, so the screen always falls back to the local rows.
        new BookShelfPresenterManager().getSysBookMark(new BookShelfPresenterManager.onPresenterListener()
        {
            @Override
            public void onComplete(boolean isSuccess)
            {
                initData();
            }
        });
    }

    private void gotoBookReader(SystemBookmark item)
    {
        Intent intent = getIntent(item);
        if (intent != null)
        {
            //进入阅读器
            MiguModuleServiceManager.startReader(this, intent);
        }
    }

    /**
     * Derives the author from the first "(" and first ")" in the content name and strips every
     * space from it. For example, "Title (A B)" gives indexes 6 and 10, the substring "A B" and
     * the author "AB". If ")" comes before "(", the author is left as it was. The item itself is
     * changed, so the new author name is also saved by updateRecentlyRead.
     */
    private Intent getIntent(SystemBookmark item)
    {
        Intent intent = new Intent();

        String name = item.getContentName();
        if (!StringUtil.isNullOrEmpty(name))
        {
            int nLeft = name.indexOf("(");
            int nRight = name.indexOf(")");
            if (nLeft >= 0 && nRight > nLeft)
            {
                item.setAuthorName(name.substring(nLeft + 1, nRight));
            }
            if (!TextUtils.isEmpty(item.getAuthorName()))
            {
                item.setAuthorName(item.getAuthorName().replace(" ", ""));
            }
        }

        intent.putExtra("CONTENT_ID_TAG", item.getContentId());
        intent.putExtra("BOOKNAME_TAG", item.getContentName());
        // The chapter extra is added only when a chapter id exists. The other extras are always
        // put, even when their values are null.
        if (item.getChapterId() != null)
        {
            intent.putExtra("CHAPTER_ID_TAG", item.getChapterId());
        }
        intent.putExtra("READER_OFFSET", item.getPosition());
        intent.putExtra("CHAPTER_NAME_TAG", item.getChapterName());
        intent.putExtra("BIG_LOGO_TAG", item.getBigLogo());
        intent.putExtra("AUTHOR_NAME_TAG", item.getAuthorName());
        // Marks the launch as coming from the shelf for the reader module.
        intent.putExtra("from_bookshelf", true);

        return intent;
    }

    @Override
    public void onRefresh()
    {
        //刷新数据
        updateData();
    }

    /**
     * Clears mList in place rather than replacing it, since the adapter keeps the same reference.
     * Until initData has set mList, it only stops the refresh spinner.
     */
    private void updateData()
    {
        //重新获取数据
        if (mList == null)
        {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The list is cleared in place and refilled from the same query that initData uses, so the
        // adapter sees the new rows through its shared reference.
        mList.clear();
        List<SystemBookmark> sysList = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("WHERE CONTENT_TYPE <> ? ", new String[]{"5"});
        if (sysList != null && sysList.size() > 0)
        {
            mList.addAll(sysList);
        }


        if (mList != null && adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // Only the empty case changes visibility here. A non-empty reload leaves the current
        // visibility as it is.
        if (mList.isEmpty())
        {
            dataEmptyLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }

        // Stops the refresh spinner after the reload.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackClickListener()
    {
        try
        {
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These title-bar callbacks have no action on this screen.
     */
    @Override
    public void onMenuClickListener()
    {

    }

    @Override
    public void onSettingClickListener()
    {

    }

    @Override
    public void onCatalogClickListener()
    {

    }

    /**
     * Opens the home page and then finishes this activity. Any exception is printed.
     */
    @Override
    public void onBookStoreClickListener()
    {
        try
        {
            MiguModuleServiceManager.gotoHomePage(this);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchClickListener()
    {

    }

    @Override
    public void onBillClickListener()
    {

    }

    @Override
    public void onWeatherClickListener()
    {

    }

    @Override
    public void onListeningClickListener()
    {

    }

    @Override
    public void onMoreClickListener(View view)
    {

    }

    @Override
    public void onCloseClickListener()
    {

    }


    @Override
    public void onClearClickListener()
    {

    }

    @Override
    public void onPersonalCloseClickListener()
    {

    }

    @Override
    public void onShareClickListener()
    {

    }

    @Override
    public void onWlanRegistClickListener()
    {

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RecentlyReadActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RecentlyReadActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RecentlyReadActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RecentlyReadActivity.class.getName());
        super.onResume();

        // Reloads only after initData has run and the list has items. This reorders the list after
        // returning from the reader, while the first resume before data arrives does nothing.
        if(adapter != null && mList != null && mList.size() > 0){
            updateData();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RecentlyReadActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
