/*
 * Shows album covers as round images and reports a tapped album by its list position. A cover with
 * a URL is loaded through the shared image engine, while an album with no URL gets the default
 * album background. Taps that DoubleClickUtils treats as fast repeats are dropped.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public class FamilyCloudFamilyAdapter extends BaseAdapter<AlbumInfo> {

    /**
     * Stays null when the two-argument constructor is used, and then taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public FamilyCloudFamilyAdapter(Context context, List<AlbumInfo> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Passes the adapter's context to each holder for image loading.
        viewHolder = new FamilyCloudFamilyViewHolder(context, inflater.inflate(R.layout.fasdk_item_fragment_cloud_family, parent, false));
        return viewHolder;
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;

        private CircleImageView item;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            item = (CircleImageView) itemView.findViewById(R.id.item);
        }

        @Override
        public void onBind(final AlbumInfo info, final int position) {

            // When StringUtil reports the cover URL as empty, the default background is set
            // directly and no load starts.
            if (StringUtil.isEmpty(info.getPhotoCoverURL())) {
                item.setImageResource(R.mipmap.fasdk_album_list_default_bg);
            } else {
                // The default background is passed twice, serving as the image both before and in
                // place of a loaded cover.
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_album_list_default_bg, R.mipmap.fasdk_album_list_default_bg, info.getPhotoCoverURL(), item);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that DoubleClickUtils flags as a fast repeat are ignored before the
                        // listener is consulted.
                        if (DoubleClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Builds the adapter with no initial list but with a tap listener.
     */
    public FamilyCloudFamilyAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the adapter with both its albums and its tap listener.
     */
    public FamilyCloudFamilyAdapter(Context context, List<AlbumInfo> list,OnItemClickListener selectPhotoClickListener) {
        super(context, list);
        this.context = context;
        this.onItemClickListener = selectPhotoClickListener;
    }
}
