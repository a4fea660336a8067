/*
 * Wires a RecyclerView to an AddressAlbumAdapter laid out as a three-column grid. The constructor
 * sets up the adapter, spacing and layout manager right away, so the list works as soon as the
 * loader exists. Clicks pass from the adapter through this loader to an outside LoaderListener,
 * and new data arrives through setAlbumList.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonItemDecoration;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;

import java.util.List;

public class AddressAlbumContentLoader {
    private final static String TAG = AddressAlbumContentLoader.class.getSimpleName();
    private Context context;

    private LoaderListener loaderListener;
    private RecyclerView recyclerView;
    private AddressAlbumAdapter albumAdapter;

    /**
     * Callback for a tap on one address cell. The adapter and this loader both implement it.
     */
    public interface LoaderListener {
        void onItemClick(AddressInfo info);
    }

    public AddressAlbumContentLoader(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;

        init();
    }

    private void init() {
        // The adapter starts with a null data list and gets real data only when setAlbumList runs.
        albumAdapter = new AddressAlbumAdapter(context, null, R.layout.albumpage_address_item_view, recyclerView);

        // Reads loaderListener when a click happens rather than when the adapter is set up, so a
        // listener added later through addListener still receives clicks.
        albumAdapter.addListener(new AddressAlbumContentLoader.LoaderListener() {
            @Override
            public void onItemClick(AddressInfo info) {
                if (loaderListener != null) {
                    loaderListener.onItemClick(info);
                }
            }
        });

        // Spacing is given in dp and converted to pixels for the current screen density: 7dp
        // horizontally and 12dp vertically.
        int hGap = DensityUtil.dip2px(context, 7);
        int vGap = DensityUtil.dip2px(context, 12);
        recyclerView.setLayoutManager(new GridLayoutManager(context, AddressAlbumAdapter.SPAN_COUNT));
        recyclerView.addItemDecoration(new CommonItemDecoration(hGap, hGap, vGap, 0));

        recyclerView.setAdapter(albumAdapter);
    }

    public void addListener(LoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    /**
     * Logs the size before handing the list to the adapter, so a null list throws here.
     */
    public void setAlbumList(List<AddressInfo> list) {
        LogUtil.i(TAG, "list size: " + list.size());
        albumAdapter.setDatas(list);
    }


    /**
     * Reads the adapter's item count, so it reflects the last list the adapter was given.
     */
    boolean isDatumEmpty() {
        return albumAdapter.getItemCount() == 0;
    }
}
