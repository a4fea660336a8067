/*
 * Shows the user's book shelf as a three-column grid backed by a local bookmark table, seeded from
 * a bundled asset list when that table is empty, and synced from the network when online and
 * logged in. onCreateView loads mList from the database, builds the adapter over that same list,
 * then starts a network sync. The sync, pull-to-refresh and the shelf provider's refresh callback
 * all end in refreshShelfView, which reloads mList in place from the database. mList always ends
 * with an empty ShelfBookmark that acts as the tile leading to the store. Opening a book moves it
 * to the front, saves its read time and keeps its id so onResume can reload it.
 */
package com.obletec.miguread.shelf.ui.mgreadshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.NetworkState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.miguread.shelf.R;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.provider.MiguReadShelfProvider;
import com.obletec.miguread.shelf.ui.recentlyread.LocalBookItemDeleteAlertDialog;
import com.obletec.miguread.shelf.utils.BookMarkTypeCastUtil;
import com.obletec.miguread.shelf.utils.BookShelfDialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MgReadShelfMainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MgReadShelfMainFragment";

    /**
     * Host activity, set in onAttach; used as the Context for the asset read, the grid layout, the
     * adapter, the delete dialog and the reader launch.
     */
    private MiguReadBaseActivity mActivity;
    /**
     * Shared by reference with the adapter, so it must be changed in place (clear, add, set) and
     * never replaced, or the grid stops reflecting it. Its last element is always the blank store
     * tile.
     */
    private List<ShelfBookmark> mList;
    private BookShelfAdapter adapter;
    private RecyclerView rcvBookShelf;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MiguReadShelfProvider shelfProvider;
    /**
     * Content id of the book last sent to the reader; onResume consumes it once and then clears
     * it.
     */
    private String lastContentId;

    public static MgReadShelfMainFragment newInstance() {
        return new MgReadShelfMainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MiguReadBaseActivity, or this cast throws ClassCastException.
        mActivity = (MiguReadBaseActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NLog.d(TAG, "onActivityCreated");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment", container);
        NLog.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.mg_read_sdk_shelf_fragment, container, false);
        // Order matters: initData fills mList before initView hands it to the adapter, and
        // initView finds swipeRefreshLayout before updateNetData may call setRefreshing on it.
        initData();
        initView(view);
        updateNetData(false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment");
        return view;
    }

    @Override
    public void onRefresh() {
        // The pull gesture passes true; creation and the provider's refreshDataFromNet callback
        // pass false.
        updateNetData(true);
    }

    private void initData() {
        mList = new ArrayList<>();
        List<ShelfBookmark> databaseList = ShelfBookmarkDaoHelper.getInstance().queryAllByUser();
        // Each query or write in this class is followed by closeDB.
        ShelfBookmarkDaoHelper.getInstance().closeDB();
        if (databaseList == null || databaseList.isEmpty()) {
            addDefaultBookMark();
        } else {
            mList.addAll(databaseList);
        }
        // Blank trailing bookmark with no content id; onItemClick treats it as the store entry.
        mList.add(new ShelfBookmark());
    }

    // 初次进入默认加入书籍
    private void addDefaultBookMark() {
        // mList and the database only receive the default books after the whole asset array has
        // parsed, so any failure part-way leaves both untouched and the shelf shows just the store
        // tile.
        try {
            String json = FileUtils.getAssetsJson(mActivity, "recBook.json");
            JsonArray contentlist = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            ArrayList<ShelfBookmark> bookmarks = new ArrayList<>();
            for (JsonElement element : contentlist) {
                ShelfBookmark bookmark = NBSGsonInstrumentation.fromJson(gson, element, ShelfBookmark.class);
                // Both timestamps come from separate clock reads, so they can differ by a
                // millisecond.
                bookmark.setRecentlyReadTime(System.currentTimeMillis());
                bookmark.setUpdateOrder(System.currentTimeMillis());
                bookmarks.add(bookmark);
            }
            mList.addAll(bookmarks);
            ShelfBookmarkDaoHelper.getInstance().insertMult(bookmarks);
            ShelfBookmarkDaoHelper.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        // If the module lookup does not return a MiguReadShelfProvider, shelfProvider stays null,
        // and long-press delete and system bookmark sync are skipped.
        IModuleProvider object = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if (object instanceof MiguReadShelfProvider) {
            shelfProvider = (MiguReadShelfProvider) object;
            shelfProvider.setShelfCallback(new MiguReadShelfProvider.ShelfCallback() {
                @Override
                public void refreshDataFromNet() {
                    updateNetData(false);
                }

                @Override
                public void refreshShelf() {
                    refreshShelfView();
                }
            });
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rcvBookShelf = (RecyclerView) view.findViewById(R.id.rcv_bookshelf);

        // 设置刷新指示器的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Three columns: with five books plus the store tile the grid fills two full rows.
        rcvBookShelf.setLayoutManager(new GridLayoutManager(mActivity, 3));

        adapter = new BookShelfAdapter(mActivity, mList);
        rcvBookShelf.setAdapter(adapter);
        adapter.setItemListener(new BookShelfAdapter.IBookShelfItemListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes mList directly, so the adapter's positions must match mList one to
                // one.
                ShelfBookmark shelfBookmark = mList.get(pos);
                // 当点在最后一本时|或者当前列表为空时
                if (shelfBookmark == null || TextUtils.isEmpty(shelfBookmark.getContentId())) {
                    gotoStore();
                } else {
                    // 进入阅读
                    gotoBookReader(shelfBookmark);

                    // Moves the book to the front while the store tile stays last: clicking
                    // position 4 of [A,B,C,D,E,+] gives [E,A,B,C,D,+]. onResume relies on the book
                    // sitting at index 0.
                    mList.remove(pos);
                    shelfBookmark.setRecentlyReadTime(System.currentTimeMillis());
                    shelfBookmark.setUpdateOrder(System.currentTimeMillis());
                    mList.add(0, shelfBookmark);
                    adapter.notifyDataSetChanged();
                    // Saves the new times to the database and mirrors the bookmark to the
                    // provider.
                    updateRecentlyRead(shelfBookmark);
                }
            }

            @Override
            public boolean onItemLongClick(int pos) {
                final ShelfBookmark shelfBookmark = mList.get(pos);
                // Deletion is left to the provider; this listener does not change mList itself.
                BookShelfDialogUtils.showDeleteBookDialogWithCallBackOnly(mActivity, new LocalBookItemDeleteAlertDialog.CallBack() {
                    @Override
                    public void delete() {
                        if (shelfProvider != null) {
                            shelfProvider.deleteBookFromShelf(shelfBookmark);
                        }
                    }
                });
                return false;
            }
        });
    }

    private void updateNetData(boolean onlyUpdateShelf) {
        try {
            // Offline or logged out: stop any pull spinner and keep the local shelf as it is.
            if (!NetworkState.getInstance().isNetWorkConnected() || !MiguModuleServiceManager.isLogin()) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // Only a successful fetch reloads the shelf; on failure the spinner just stops.
            new BookShelfPresenterManager().getShelfDataFromNet(new BookShelfPresenterManager.onPresenterListener() {
                @Override
                public void onComplete(boolean success) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (success) {
                        refreshShelfView();
                    }
                }
            }, onlyUpdateShelf);
        } catch (Exception | Error e) {
            e.printStackTrace();
            try {
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 刷新书架
     */
    private synchronized void refreshShelfView() {
        // synchronized so two refreshes cannot interleave their clear and add steps on mList.
        try {
            mList.clear();
            List<ShelfBookmark> list = ShelfBookmarkDaoHelper.getInstance().queryAllByUser();
            if(list != null && list.size()>0){
                mList.addAll(ShelfBookmarkDaoHelper.getInstance().queryAllByUser());
            }
            ShelfBookmarkDaoHelper.getInstance().closeDB();
            // Re-adds the store tile after the reload, keeping it last even when the table is
            // empty.
            mList.add(new ShelfBookmark());
            // The adapter and spinner are touched through ThreadUtil's UI-thread runner rather
            // than directly, so this method can be called from any thread.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
            try {
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void updateRecentlyRead(ShelfBookmark shelfBookmark) {
        // Writes the updated read time to the local table before the provider copy is made.
        ShelfBookmarkDaoHelper.getInstance().update(shelfBookmark);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
        if (shelfProvider != null) {
            shelfProvider.insertSystemBookMark(BookMarkTypeCastUtil.shelfBookmark2SysBookMark(shelfBookmark), 0, -2);
        }
    }

    /**
     * ****************** 页面跳转 *********************************
     */
    private Intent getIntent(ShelfBookmark bookInfo) {
        // Also changes the passed bookmark: a name such as "Abc(X Y)" gives start 3 and end 7, so
        // the author becomes "X Y" and then "XY" once spaces are removed. A name without a "("
        // before a ")" leaves the author as it was.
        Intent intent = new Intent();
        String bookname = bookInfo.getContentName();
        if (!StringUtil.isNullOrEmpty(bookname)) {
            int start = bookname.indexOf("(");
            int end = bookname.indexOf(")");
            if (start >= 0 && end > start) {
                bookInfo.setAuthorName(bookname.substring(start + 1, end));
            }
            if (!TextUtils.isEmpty(bookInfo.getAuthorName())) {
                bookInfo.setAuthorName(bookInfo.getAuthorName().replace(" ", ""));
            }
        }

        // 给阅读页打开动画传入参数
        if (openAnim()) {
            // openAnim returns true, so these animation extras and FLAG_ACTIVITY_REORDER_TO_FRONT
            // are added on every launch.
            intent.putExtra("book_open_anim", true);
            intent.putExtra("open_book_animation", true);
            intent.putExtra("CONTENT_TYPE_TAG", bookInfo.getContentType());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("CONTENT_ID_TAG", bookInfo.getContentId());
        intent.putExtra("BOOKNAME_TAG", bookInfo.getContentName());
        // The chapter extra is added only when a chapter id exists; the other extras are always
        // added, even when null.
        if (bookInfo.getChapterId() != null) {
            intent.putExtra("CHAPTER_ID_TAG", bookInfo.getChapterId());
        }
        intent.putExtra("READER_OFFSET", bookInfo.getPosition());
        intent.putExtra("CHAPTER_NAME_TAG", bookInfo.getChapterName());
        intent.putExtra("BIG_LOGO_TAG", bookInfo.getBigLogo());
        intent.putExtra("AUTHOR_NAME_TAG", bookInfo.getAuthorName());
        intent.putExtra("from_bookshelf", true);
        return intent;
    }

    private boolean openAnim() {
        return true;
    }

    private void gotoBookReader(ShelfBookmark shelfBookmark) {
        Intent intent = getIntent(shelfBookmark);
        if (intent != null && mActivity != null) {
            // lastContentId is set only when a launch actually happens, so onResume reloads only
            // after a real reader visit.
            lastContentId = shelfBookmark.getContentId();
            MiguModuleServiceManager.startReader(mActivity, intent);
        }
    }

    private void gotoStore() {
        MiguModuleServiceManager.onTabChange(1);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment");
        super.onResume();
        // When returning from the reader, the book opened last sits at index 0 (moved there by
        // onItemClick); its row is re-read from the database so reading progress saved elsewhere
        // shows on the shelf.
        if (!TextUtils.isEmpty(lastContentId)&&!mList.isEmpty()) {
            ShelfBookmark bookmark = ShelfBookmarkDaoHelper.getInstance().queryUniqueByContentId(lastContentId);
            if (bookmark != null) {
                mList.set(0,bookmark);
                adapter.notifyDataSetChanged();
            }
            ShelfBookmarkDaoHelper.getInstance().closeDB();
            // Cleared so later resumes without a new reader launch skip the reload.
            lastContentId = "";
        }
        NBSFragmentSession.fragmentSessionResumeEnd(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its create phase ends after it, so the call is
        // bracketed.
        NBSTraceEngine.startTracingInFragment(MgReadShelfMainFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MgReadShelfMainFragment.class.getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Reports the pause to the tracing session along with whether the fragment is currently
        // visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(MgReadShelfMainFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MgReadShelfMainFragment.class.getName(), "com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to tracing before super and to analytics after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MgReadShelfMainFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public NBSTraceUnit _nbs_trace;
}
