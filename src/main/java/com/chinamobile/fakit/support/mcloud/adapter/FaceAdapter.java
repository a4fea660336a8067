/*
 * Shows album entries as face thumbnails in a list. The constructor keeps the context and list.
 * Each holder inflates the face item layout, loads the album's cover URL into its image, and sends
 * a tap on the whole item to the listener set through setOnFaceItemClickListener. The listener is
 * read on every click, so it can be set or replaced at any time.
 */
package com.chinamobile.fakit.support.mcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 *
 * 人脸适配器
 */
public class FaceAdapter extends BaseAdapter<AlbumInfo> {
    private OnFaceItemClickListener onFaceItemClickListener;
    private Context mContext;

    public FaceAdapter(Context mContext, List<AlbumInfo> list) {
        super(mContext, list);
        this.mContext = mContext;
        // The caller's list object itself is kept, not a copy.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the passed inflater; false returns the view
        // unattached but still uses the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_view_face_item, parent, false);
        FaceViewHolder faceViewHolder = new FaceViewHolder(view);
        return faceViewHolder;
    }

    public class FaceViewHolder extends BaseViewHolder<AlbumInfo> {
        ImageView ivFace;
        View itemView;

        FaceViewHolder(View v) {
            super(v);
            itemView = v;
            ivFace = (ImageView) v.findViewById(R.id.iv_face);
        }

        @Override
        public void onBind(AlbumInfo entity, final int position) {
            // The same placeholder serves for loading and failure; the cover comes from
            // list.get(position), not from entity.
            ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, list.get(position).getPhotoCoverURL(), ivFace);
            // Each bind replaces the previous listener, so a recycled view reports the position of
            // its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener, a tap is only tracked and does nothing else.
                    if (onFaceItemClickListener != null) {
                        onFaceItemClickListener.onItemClick(list.get(position), position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setOnFaceItemClickListener(OnFaceItemClickListener onFaceItemClickListener) {
        this.onFaceItemClickListener = onFaceItemClickListener;
    }

    public interface OnFaceItemClickListener {
        void onItemClick(AlbumInfo albumInfo, int position);
    }
}
