/*
 * Shows albums as rows with a cover image and a name, and reports which album a row holds when it
 * is tapped. It overrides BaseAdapter's onCreateViewHolder to always inflate the same row layout.
 * AlbumViewHolder.onBind loads the cover and name. It also installs a click handler that passes
 * the tapped view and the bound AlbumInfo to the listener set through setOnItemClickLisener.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 多端标签成员--选择标签页面
 *
 */
public class SelectAlbumAdapter extends BaseAdapter<AlbumInfo> {
    /**
     * Null until setOnItemClickLisener is called; until then taps are only tracked.
     */
    private OnItemClickListener mListener;

    public SelectAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is not consulted.
        View itemView = inflater.inflate(R.layout.fasdk_item_select_album, parent, false);
        return new AlbumViewHolder(itemView);
    }

    public void setOnItemClickLisener(OnItemClickListener l) {
        mListener = l;
    }


    public interface OnItemClickListener {
        /**
         * item 点击事件
         */
        void onItemClick(View view, AlbumInfo albumInfo);
    }


    public class AlbumViewHolder extends BaseViewHolder<AlbumInfo> {

        private final ImageView coverIv;
        private final TextView albumNameTv;
        /**
         * Same view passed to the constructor, kept so onBind can attach the click handler.
         */
        private final View itemView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverIv = (ImageView) itemView.findViewById(R.id.iv_cover);
            albumNameTv = (TextView) itemView.findViewById(R.id.tv_album_name);
        }

        @Override
        public void onBind(final AlbumInfo albumInfo, int position) {
            // Cover URLs not starting with "http" are treated as paths and prefixed with
            // Address.DEFAULT_COVER_URL, so "x.jpg" becomes DEFAULT_COVER_URL + "x.jpg". Both http
            // and https URLs pass through unchanged.
            if (!albumInfo.getPhotoCoverURL().startsWith("http")){
                ImageEngineManager.getInstance()
                        .getImageEngine()
                        .loadImage(context, R.mipmap.fasdk_album_cover_default, R.mipmap.fasdk_album_cover_default,
                                Address.DEFAULT_COVER_URL + albumInfo.getPhotoCoverURL(), coverIv);
            } else {
                ImageEngineManager.getInstance().getImageEngine()
                        .loadImage(context, R.mipmap.fasdk_album_cover_default, R.mipmap.fasdk_album_cover_default,
                                albumInfo.getPhotoCoverURL(), coverIv);
            }
            albumNameTv.setText(albumInfo.getPhotoName());
            // Replaced on every bind, so the handler always carries the album this holder
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener, the tap is only tracked.
                    if (null != mListener) {
                        mListener.onItemClick(v, albumInfo);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
