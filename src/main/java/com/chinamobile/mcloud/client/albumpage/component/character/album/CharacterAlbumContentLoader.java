/*
 * Wires a CharacterAlbumAdapter into a given RecyclerView as a three-column grid and relays item
 * events to an outer LoaderListener. The adapter's listener is installed once, at construction,
 * and forwards to whatever loaderListener is current. So addListener can be called later or
 * replaced, and events arriving before it are dropped. setAlbumList hands a new list to the
 * adapter, and notifyDataSetChanged is a separate call.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonItemDecoration;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.util.List;

public class CharacterAlbumContentLoader {
    private static final String TAG = "CharacterAlbumContentLoader";

    private CharacterAlbumAdapter albumAdapter;

    private Context context;
    private LoaderListener loaderListener;
    private RecyclerView recyclerView;

    public CharacterAlbumContentLoader(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        // Starts with a null list, which the adapter turns into an empty one, so isDatumEmpty is
        // true until setAlbumList runs.
        albumAdapter = new CharacterAlbumAdapter(context, null, R.layout.albumpage_character_item_view, recyclerView);
        // Stable ids come from the adapter's getItemId, which returns the position.
        albumAdapter.setHasStableIds(true);
        albumAdapter.addListener(new LoaderListener() {
            @Override
            public void onItemClick(AIClusterClass aicc) {
                if (loaderListener != null) {
                    loaderListener.onItemClick(aicc);
                }
            }

            @Override
            public void onItemLongClick(AIClusterClass aicc) {
                if (loaderListener != null) {
                    loaderListener.onItemLongClick(aicc);
                }
            }

            @Override
            public void onItemSelectClick(AIClusterClass aicc) {
                if (loaderListener != null) {
                    loaderListener.onItemSelectClick(aicc);
                }
            }
        });
        RecyclerView.LayoutManager manager = new RecyclerViewNoBugGridLayoutManager(context, CharacterAlbumAdapter.SPAN_COUNT);
        recyclerView.setLayoutManager(manager);
        int spaceDip7 = DensityUtil.dip2px(context, 7);
        int spaceDip16 = DensityUtil.dip2px(context, 16);
        int spaceDip8 = DensityUtil.dip2px(context, 8);
        // The spacing values are converted from dp to pixels for the current screen density before
        // the decoration is built.
        recyclerView.addItemDecoration(new CommonItemDecoration(spaceDip7, spaceDip7, spaceDip16, spaceDip8));
        recyclerView.setAdapter(albumAdapter);
    }

    public void addListener(LoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    boolean isDatumEmpty() {
        return albumAdapter.getItemCount() == 0;
    }

    public void notifyDataSetChanged() {
        albumAdapter.notifyDataSetChanged();
    }

    public void setAlbumList(List<AIClusterClass> list) {
        // The list must not be null, because its size is logged before the adapter receives it.
        LogUtil.i(TAG, "list size: " + list.size());
        albumAdapter.setDatas(list);
    }

    public interface LoaderListener {
        void onItemClick(AIClusterClass aicc);

        void onItemLongClick(AIClusterClass aicc);

        void onItemSelectClick(AIClusterClass aicc);
    }
}
