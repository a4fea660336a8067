/*
 * Shows a row of recent-album tiles whose images are local drawable resources, not network images.
 * Each AlbumInfo carries its drawable ID in its ext-info map under the key keyImageId. A tap
 * reports both the album and its position to a listener supplied at construction. Only the first
 * tile can show a new badge, and that badge follows a shared-preference flag.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public class FamilyCloudRecentAdapter extends BaseAdapter<AlbumInfo> {

    /**
     * Invoked without a null check, so both constructors must be given a non-null listener.
     */
    private OnItemClickListener listener;
    private Context context;


    /**
     * Builds the adapter with its tiles and its tap listener.
     */
    public FamilyCloudRecentAdapter(Context context, List<AlbumInfo> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.context = context;
        this.listener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        viewHolder = new FamilyCloudRecentViewHolder(context,inflater.inflate(R.layout.fasdk_item_fragment_cloud_recent, parent, false));
       return viewHolder;

    }

    /**
     * Builds the adapter with no initial tiles.
     */
    public FamilyCloudRecentAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.listener = onItemClickListener;
    }

    class FamilyCloudRecentViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;

        private ImageView item;
        private ImageView ivIsNew;

        public FamilyCloudRecentViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            item = (ImageView) itemView.findViewById(R.id.item);
            ivIsNew = (ImageView) itemView.findViewById(R.id.is_new);
        }

        @Override
        public void onBind(final AlbumInfo albumInfo, final int position) {
            // The ext info must map keyImageId to an Integer resource ID; a missing entry makes
            // the unboxing throw.
            item.setImageResource((Integer) albumInfo.getExtInfo().get("keyImageId"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DoubleClickUtils.isFastDoubleClick()){
                        return;
                    }
                    // Repeated taps that DoubleClickUtils rejects never reach this call.
                    listener.onItemClick(albumInfo, position);
                }
            });
            // The flag reads as true when the preference was never written, so the badge shows
            // until the key is stored as false.
            boolean isNew = SharedPreferenceFamilyUtil.getBoolean("fasdk_is_family_memory_new", true);
            // Only the first tile's badge is ever shown; other positions always hide it.
            if (position==0) {
                ivIsNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
            } else {
                ivIsNew.setVisibility(View.GONE);
            }
        }


    }

    public interface OnItemClickListener {
        /**
         * The album is passed as an Object, so receivers must cast it back to AlbumInfo.
         */
        void onItemClick(Object albumInfo, int position);
    }
}
