/*
 * Binds AlbumInfo items to rows of fasdk_item_discovery_album_list through the
 * BaseAdapter/BaseViewHolder pair. The adapter inflates one AlbumListViewHolder per row, and each
 * bind fills an image, the photo name and the sign text, then installs a click handler. That
 * handler reads the adapter's listener field when the click happens, so the listener from a
 * constructor or a later setListener is the one called. While the field is null, a click only runs
 * the analytics calls.
 */
package com.chinamobile.fakit.business.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAlbumListAdapter extends BaseAdapter<AlbumInfo> {
    private Context context;
    private OnItemClickListener listener;

    /**
     * Every shorter constructor delegates to the three-argument one. A missing list becomes a
     * fresh empty ArrayList and a missing listener stays null.
     */
    public DiscoveryAlbumListAdapter(Context context) {
        this(context, new ArrayList<>(), null);
    }

    public DiscoveryAlbumListAdapter(Context context, List<AlbumInfo> list) {
        this(context, list, null);
    }

    public DiscoveryAlbumListAdapter(Context context, OnItemClickListener listener) {
        this(context, new ArrayList<>(), listener);
    }

    public DiscoveryAlbumListAdapter(Context context, List<AlbumInfo> list, OnItemClickListener listener) {
        super(context, list);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false, so the inflated row is not added to parent here. The adapter's
        // context is passed to the holder for image loading.
        return new AlbumListViewHolder(context, inflater.inflate(R.layout.fasdk_item_discovery_album_list, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item is the bound AlbumInfo passed as Object, so the receiver must cast it back.
         */
        void onItemClick(Object item, int position);
    }

    class AlbumListViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;

        private ImageView image;

        private TextView title, tvTime;

        public AlbumListViewHolder(Context context, View view) {
            super(view);

            this.context = context;
            image = findViewById(R.id.image);
            title = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        public void onBind(final AlbumInfo albumInfo, final int position) {

            // The extInfo entry under keyImageId is cast to Integer and passed in both integer
            // arguments, with an empty string as the URL. The entry must hold an Integer, or the
            // cast throws ClassCastException.
            ImageEngineManager.getInstance().getImageEngine()
                    .loadImage(context, (Integer)albumInfo.getExtInfo().get("keyImageId"), (Integer)albumInfo.getExtInfo().get("keyImageId"), "", image);
            title.setText(albumInfo.getPhotoName());
            tvTime.setText(albumInfo.getSign());
            // A new handler is set on every bind and replaces the one left by the row's previous
            // item. albumInfo and position are the values captured at this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the listener call, and the
                    // SensorsData click report runs last, after exit.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemClick(albumInfo, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
