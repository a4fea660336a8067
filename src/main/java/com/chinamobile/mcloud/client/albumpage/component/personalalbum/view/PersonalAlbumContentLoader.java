/*
 * Drives a two-column album grid that does not scroll on its own. setAlbumList takes a list of
 * UserTagInfo and toggles the empty and error views. It then does one of three things: shows
 * placeholders, restores cover data from the local cache, or requests each album's content over
 * the network. Network callbacks write covers and counts into the items through bindData and count
 * completions in a per-batch counter, and checkRequestComplete hands the whole list to the adapter
 * once every item has answered. Adapter clicks are forwarded to the LoaderListener. The views and
 * the listener are supplied through setters after construction.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.PersonalAlbumTab;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterViewClickListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the adapter, the helper views and the current album list for one RecyclerView. Construct
 * it with an Activity context whenever the guide popup can be shown, since popu casts the context.
 */
public class PersonalAlbumContentLoader {
    private final static String TAG = "PersonalAlbumContentLoader";
    private static final String GUIDENCE_SHOW = "guidence_show";
    private static final String GUIDENCE_SHOW_LAST_TIME = "guidence_show_last_time";
    private RecyclerView recyclerView;
    private Context context;
    private PersonalAlbumAdapter albumAdapter;

    private LoaderListener loaderListener;
    /**
     * Completion counter for the current request batch. setAlbumList replaces the object for each
     * batch, and callbacks compare references to drop answers from older batches. volatile makes
     * the new reference visible to the threads the callbacks run on.
     */
    private volatile AtomicInteger hasLoadCoverCount = new AtomicInteger(0);
    /**
     * List last passed to setAlbumList. Network callbacks update its items in place, and
     * checkRequestComplete compares the counter with its size.
     */
    private ArrayList<UserTagInfo> mUserTagInfoList;
    private LinearLayout loadingLL;
    private View emptyView;
    private View errorView;
    private View createAlbumView;

    /**
     * init runs right away, so the RecyclerView has its layout manager, adapter and click
     * forwarding as soon as the loader exists.
     */
    PersonalAlbumContentLoader(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
        init();
    }

    /**
     * Counts one finished item of the current batch. Only the call that makes the count equal the
     * list size posts the update. For example, with three items the third call reaches 3 and hands
     * the list to the adapter exactly once. Posting through the RecyclerView runs the update on
     * the UI thread, even when the callback came from elsewhere.
     */
    private void checkRequestComplete() {
        if (hasLoadCoverCount.incrementAndGet() == mUserTagInfoList.size()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingLL != null) {
                        loadingLL.setVisibility(View.GONE);
                    }
                    albumAdapter.setDatas(mUserTagInfoList);
                }
            });

        }
    }

    private void init() {
        // The type callback returns 101 for every item, so getLayoutId picks the album item
        // layout. The create-album layout is used only when type 100 is asked for.
        albumAdapter = new PersonalAlbumAdapter(context, null, new MultiItemTypeSupport<UserTagInfo>() {
            @Override
            public int getItemViewType(int i, UserTagInfo o) {
                return 101;
            }

            @Override
            public int getLayoutId(int i) {
                if (i != 100) {
                    return R.layout.albumpage_personalalbum_item_view;
                }
                return R.layout.albumpage_personalalbum_create_album_item_view;
            }
        });

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
            //禁止RecyclerView滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Nested scrolling is turned off as well, so the grid never scrolls by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(albumAdapter);
        // Each adapter click is forwarded to loaderListener with its ClickType. addListener must
        // have been called before any click, because the listener is used without a null check.
        albumAdapter.addListener(new PersonalAlbumAdapter.ClickListener() {
            @Override
            public void createAlbum() {
                LogUtil.i(TAG, "createAlbum");
                loaderListener.onTargetClick(LoaderListener.ClickType.CREATE, 0, null);
            }

            @Override
            public void onAlbumClick(int position, UserTagInfo album) {
                LogUtil.i(TAG, "onAlbumClick:" + album.tagName);
                loaderListener.onTargetClick(LoaderListener.ClickType.OPEN, position, album);
            }

            @Override
            public void onAlbumDelete(int position, UserTagInfo album) {
                LogUtil.i(TAG, "onAlbumDelete:" + album.tagName);
                loaderListener.onTargetClick(LoaderListener.ClickType.DEL, position, album);

            }
        });


    }

    /**
     * Shows a one-step guide that highlights the create-album view with the helper tip layout.
     * Tapping the overlay dismisses it, and a delayed task dismisses it after 4000 ms anyway. That
     * task is posted on emptyView, so emptyView must already be set, and context must be an
     * Activity.
     */
    private void popu() {
        final Lighter lighter = Lighter.with((Activity) context)
                .setBackgroundColor(0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedViewId(R.id.create_album_tv)
                        .setTipLayoutId(R.layout.popup_layout_helper)
                        .setLighterShape(new RectShape(80, 80, 0))
                        .setTipViewRelativeDirection(3)
                        .setTipViewRelativeOffset(new MarginOffset(60, 60, 10, 0))
                        .build());

        lighter.setOnLighterListener(new OnLighterListener() {


            @Override public void onShow(int index) {
            }

            @Override public void onDismiss() {

            }
        });
        lighter.setOnClickListener(new OnLighterViewClickListener() {
            @Override public void onClick(View view) {
                lighter.dismiss();
            }
        });
        lighter.show();
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lighter.dismiss();
            }
        }, 4000);
    }

    public void addListener(LoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    /**
     * Finds the item with tagId, marks its cover as loaded and sets its count. The two cover ids
     * are stored only when count is at least 2. An empty tagId or an id not in data changes
     * nothing. The adapter is not refreshed here; checkRequestComplete does that.
     */
    public void bindData(List<UserTagInfo> data, String tagId, String coverId1, String coverId2, int count) {
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        int position = findPosition(data, tagId);
        UserTagInfo item;
        if (position > -1) {
            item = data.get(position);

            item.hasLoadCover = true;
            item.isStrongCache = false;
            item.count = count;
            if (count >= 2) {
                List<String> covers = new ArrayList<>();
                covers.add(coverId1);
                covers.add(coverId2);
                item.setCoverURLList(covers);

            }


        }
    }

    public void changeMode(PersonalAlbumTab.TabMode tabMode) {
        albumAdapter.setEditState(tabMode);
    }

    /**
     * Linear search that returns the index of the first item whose tag id equals tagId. It returns
     * -1 when nothing matches or when tagId is empty.
     */
    public int findPosition(List<UserTagInfo> data, String tagId) {
        UserTagInfo item;
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (!TextUtils.isEmpty(tagId)) {
                if (tagId.equals(item.getTagID())) {
                    return i;
                }
            }

        }
        return -1;
    }

    /**
     * Reads the mode back from the adapter's edit flag, the flag that changeMode sets.
     */
    public PersonalAlbumTab.TabMode getMode() {
        return albumAdapter.isEdit() ? PersonalAlbumTab.TabMode.EDIT : PersonalAlbumTab.TabMode.SHOW;
    }

    /**
     * True before any adapter exists or while the adapter holds an empty list.
     */
    boolean isDatumEmpty() {
        if (albumAdapter == null || albumAdapter.getDatas().isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * Same as passing isStrongCache false, so albums without a cover are fetched from the network.
     */
    public void setAlbumList(boolean bool, ArrayList<UserTagInfo> userTagInfos) {
        setAlbumList(bool, false, userTagInfos);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setLoadingLL(LinearLayout loadingLL) {
        this.loadingLL = loadingLL;
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * bool decides what an empty result shows: true shows the empty view and possibly the guide,
     * false shows the error view. isStrongCache chooses restoring covers from the local cache
     * instead of requesting them.
     */
    public void setAlbumList(boolean bool, final boolean isStrongCache, ArrayList<UserTagInfo> userTagInfos) {
        boolean init = false;//是否初始化数据
        // A null list means there is no data yet. Two placeholder items, already marked as loaded,
        // stand in, and init skips all loading below.
        if (userTagInfos == null) {
            init = true;
            userTagInfos = new ArrayList<>();
            UserTagInfo createAlbumTag = new UserTagInfo();
            createAlbumTag.coverId = "-1";
            createAlbumTag.isStrongCache = false;
            createAlbumTag.hasLoadCover = true;
            userTagInfos.add(createAlbumTag);
            createAlbumTag = new UserTagInfo();
            createAlbumTag.coverId = "-1";
            createAlbumTag.isStrongCache = false;
            createAlbumTag.hasLoadCover = true;
            userTagInfos.add(createAlbumTag);
        }

        // userTagInfos is never null at this point, so this only tests whether it has items.
        if (userTagInfos != null && userTagInfos.size() > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

        } else {
            // An empty list goes to the adapter directly, because the per-item loop below has no
            // item that could report completion.
            albumAdapter.setDatas(userTagInfos);
            if (bool) {
                showEmptyView();
                // The guide shows when the stored string differs from today's date in this format,
                // and today's string is then saved. So it appears at most once per calendar day.
                String lastTime = Preferences.getInstance(context).getShowTimePersonalAlumHelpGuide();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                String currentTime = simpleDateFormat.format(new Date());
                Log.d("ALBUM", "lastTime:" + lastTime + " currentTime:" + currentTime);
                if (!currentTime.equals(lastTime)) {
                    popu();
                    Preferences.getInstance(context).saveShowTimePersonalAlumHelpGuide(currentTime);

                }

                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        mUserTagInfoList = userTagInfos;
        // Every item takes this batch's isStrongCache flag before loading starts.
        for (UserTagInfo item : mUserTagInfoList) {
            item.isStrongCache = isStrongCache;
        }
        if (!init) {
            if (!isStrongCache) {

                final AlbumTagContentNetHelper helper = new AlbumTagContentNetHelper(context);


                // Starts a new counter so completions from an earlier batch do not count toward this
                // one.
                hasLoadCoverCount = new AtomicInteger(0);
                // Captured by each callback to tell whether it still belongs to the newest batch.
                final AtomicInteger batchCount = hasLoadCoverCount;
                for (UserTagInfo item : mUserTagInfoList) {
                    // An item that already has its cover needs no request and counts as completed
                    // right away.
                    if (item.hasLoadCover) {
                        checkRequestComplete();
                        continue;
                    }
                    if (item.isStrongCache) {
                        continue;
                    }
                    // One request for each album that still lacks a cover. The phone number comes
                    // from local config, and is empty if unset.
                    helper.requestAlbumTagContent(ConfigUtil.LocalConfigUtil.getString(context, "phone_number", ""), item.getTagID(), "1", -1, 0, 1, new BaseCallBack<QryTagContentRsp>() {
                        @Override
                        public void onError(Object uiData) {
                            // Failures still count as completed, so one failed album does not hold
                            // back the whole grid. Callbacks from a replaced batch are ignored.
                            if (batchCount == hasLoadCoverCount) {
                                checkRequestComplete();
                            }
                        }

                        @Override
                        public void onWeakNetError(Object uiData) {
                            if (batchCount == hasLoadCoverCount) {
                                checkRequestComplete();
                            }
                        }

                        @Override
                        public void onSuccess(QryTagContentRsp uiData) {
                            // A stale success is dropped entirely, so it changes neither the items
                            // nor the counter.
                            if (batchCount != hasLoadCoverCount) {
                                return;
                            }
                            if (uiData != null) {
                                if (uiData.content != null) {
                                    // With two or more contents, the content list is cached under
                                    // the tag id and its first two thumbnail URLs become the
                                    // covers. With fewer, only the count and the loaded flag are
                                    // set.
                                    if (uiData.totalNum >= 2) {
                                        CacheUtil.writeApiToCache(uiData.content.contentList, "api_album_thumb_id_" + uiData.tagId);
                                        bindData(mUserTagInfoList, uiData.tagId, uiData.content.contentList.get(0).bigthumbnailURL,
                                                uiData.content.contentList.get(1).bigthumbnailURL, uiData.totalNum);
                                    } else {
                                        bindData(mUserTagInfoList, uiData.tagId, null, null, uiData.totalNum);
                                    }
                                    // Saves the total for each tag. The cache branch below reads
                                    // it back under the same key.
                                    SharedPreferenceFamilyUtil.putInt("API_CACHE_ALBUM_ID_COUNT_" + uiData.tagId, uiData.totalNum);
                                } else {
                                    // A response without content is recorded as a count of 0.
                                    bindData(mUserTagInfoList, uiData.tagId, null, null, 0);
                                }
                            }
                            // Also runs for a null response, so every request of the batch is
                            // counted once.
                            checkRequestComplete();
                        }
                    });
                }
            } else {
                // Cache path: no requests are made. Items are filled from stored counts and cached
                // thumbnails, and the adapter is refreshed at once.
                for (UserTagInfo item : userTagInfos) {
                    // Cached count rules: 2 or more restores the covers, but only if at least 2
                    // cached entries exist. A count of 1 restores only the count. A count of
                    // 0 just marks the item loaded.
                    int count = SharedPreferenceFamilyUtil.getInt("API_CACHE_ALBUM_ID_COUNT_" + item.getTagID(), 0);
                    if (count > 0) {
                        if (count >= 2) {
                            String albumId = item.getTagID();
                            List<ContentInfo> apiList = CacheUtil.queryAPiFromCache(ContentInfo.class, "api_album_thumb_id_" + albumId);
                            if (apiList != null && apiList.size() >= 2) {
                                item.hasLoadCover = true;
                                item.isStrongCache = false;
                                item.count = count;
                                List<String> covers = new ArrayList<>();
                                covers.add(apiList.get(0).bigthumbnailURL);
                                covers.add(apiList.get(1).bigthumbnailURL);
                                // The third slot holds null when only two entries are cached, so
                                // the cover list always has three entries here.
                                covers.add(apiList.size() >= 3 ? apiList.get(2).bigthumbnailURL : null);
                                item.setCoverURLList(covers);
                            }
                        } else {
                            item.hasLoadCover = true;
                            item.isStrongCache = false;
                            item.count = count;
                        }
                    } else {
                        item.hasLoadCover = true;
                        item.isStrongCache = false;
                    }
                }
                albumAdapter.setDatas(mUserTagInfoList);
            }


        } else {
            // The placeholders go straight to the adapter, since there is nothing to load.
            albumAdapter.setDatas(mUserTagInfoList);
        }
    }

    /**
     * Implemented by the owner to handle create, open and delete clicks. CREATE always passes
     * position 0 and a null album.
     */
    public interface LoaderListener {
        void onTargetClick(ClickType clickType, int position, UserTagInfo userTagInfo);

        enum ClickType {
            CREATE, OPEN, DEL;
        }
    }
}
