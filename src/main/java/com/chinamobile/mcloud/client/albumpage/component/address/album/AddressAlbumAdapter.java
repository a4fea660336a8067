/*
 * RecyclerView adapter that shows each AddressInfo as a grid cell holding a cropped cover image
 * and the city name. A click on a cell is forwarded to the one registered listener, and then
 * reported to the analytics helper.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Its listener is set afterwards through addListener. The RecyclerView constructor argument is not
 * kept.
 */
public class AddressAlbumAdapter extends CommonAdapter<AddressInfo> {
    private AddressAlbumContentLoader.LoaderListener listener;

    public AddressAlbumAdapter(Context context, List<AddressInfo> datas, int layoutId, RecyclerView recyclerView) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(int position, CommonHolder holder, final AddressInfo info) {
        // Uses the thumbnail URL, and falls back to the big thumbnail only when the thumbnail URL
        // is null or empty.
        String imgUrl = info.getThumbnailURL();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = info.getBigthumbnailURL();
        }

        GlidUtils.loadCropImages(mContext, imgUrl, (ImageView) holder.getView(R.id.album_address_list_item_cover), R.drawable.character_default_bg);

        ((TextView) holder.itemView.findViewById(R.id.album_address_list_item_cover_tv)).setText(info.getCity());

        // The cell still responds with no listener set, since the click tracking runs either way.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Replaces any listener set earlier, so only one receives clicks.
     */
    public void addListener(@NonNull AddressAlbumContentLoader.LoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Number of grid columns. AddressAlbumContentLoader uses it for its GridLayoutManager.
     */
    public static final int SPAN_COUNT = 3;
}
