/*
 * Sets up a RecyclerView as a fixed grid of person-cluster albums backed by CharacterAlbumAdapter,
 * and passes tile taps on to an outside LoaderListener. setDatum sets what the grid shows. An
 * empty list gives one placeholder tile, but only when the grid is still empty. A long list is cut
 * short. An optional "more" frame set through setFlMore is shown or hidden from the list size.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.util.List;

/**
 * 个人相册主页 分类相册人物内容列表
 */
public class CharacterAlbumContentLoader {
    private static final String TAG = "CharacterAlbumContentLoader";
    /**
     * setDatum shows at most MAX_COUNT - 1 items; lists this long also make the "more" frame
     * visible.
     */
    public final static int MAX_COUNT = 20;

    private RecyclerView recyclerView;
    private Context context;
    private CharacterAlbumAdapter albumAdapter;
    private LoaderListener loaderListener;
    private FrameLayout flMore;

    public CharacterAlbumContentLoader(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        // The adapter starts with no data; setDatum supplies it later.
        albumAdapter = new CharacterAlbumAdapter(context, null, R.layout.personalpage_character_item_view, recyclerView);
        // Relays taps from the adapter to whatever listener addListener sets later, so the
        // listener may be registered after init.
        albumAdapter.addListener(new LoaderListener() {
            @Override
            public void onItemClick(AIClusterClass aiClusterClass) {
                if (loaderListener != null) {
                    loaderListener.onItemClick(aiClusterClass);
                }
            }
        });
        // Vertical scrolling is turned off here and nested scrolling below, so the grid does not
        // scroll by itself.
        recyclerView.setLayoutManager(new GridLayoutManager(context, CharacterAlbumAdapter.SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(albumAdapter);
    }

    public void addListener(LoaderListener listener) {
        this.loaderListener = listener;
    }

    /**
     * A null adapter counts as empty.
     */
    boolean isDatumEmpty() {
        return albumAdapter == null || albumAdapter.getDatas().isEmpty();
    }

    public void setDatum(List<AIClusterClass> datum) {
        LogUtil.i(TAG, "list size: " + datum.size());
        // An empty list keeps any tiles already shown and returns early, leaving flMore as it is.
        // Only a grid with no items gets the placeholder.
        if (datum.isEmpty()) {
            if (albumAdapter.getItemCount() != 0) {
                return;
            }
            // The placeholder is marked by objectID Long.MIN_VALUE, and its contSize holds a
            // drawable id. CharacterAlbumAdapter checks for this pair. The item is added to the
            // caller's own list.
            AIClusterClass clusterAlbum = new AIClusterClass();
            clusterAlbum.objectID = Long.MIN_VALUE;
            clusterAlbum.contSize = R.drawable.person_album_icon;
            datum.add(clusterAlbum);
            albumAdapter.setDatas(datum);
        } else {
            // Lists of MAX_COUNT or more are cut to the first MAX_COUNT - 1 items. For example, 25
            // or 20 items show 19 tiles, while 19 items show all 19. subList is a view backed by
            // the caller's list.
            albumAdapter.setDatas(datum.size() >= MAX_COUNT ? datum.subList(0, MAX_COUNT - 1) : datum);
        }
        if (flMore != null) {
            // The literal 20 equals MAX_COUNT. The placeholder case has size 1, so the frame is
            // hidden there.
            if (datum.size() >= 20) {
                flMore.setVisibility(View.VISIBLE);
            } else {
                flMore.setVisibility(View.GONE);
            }
        }
    }

    public void setFlMore(FrameLayout flMore) {
        this.flMore = flMore;
    }

    public interface LoaderListener {
        void onItemClick(AIClusterClass aiClusterClass);
    }
}
