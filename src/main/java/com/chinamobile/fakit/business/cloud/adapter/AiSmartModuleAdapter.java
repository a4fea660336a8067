/*
 * Adapter that shows album covers as square tiles in a row; each tile loads its cover image and
 * reports taps to an optional listener. The inner view holder sizes each tile from the screen
 * width on every bind, sets edge margins by position, and wires a click handler that runs between
 * analytics instrumentation calls. The listener is set only through the constructor that takes it;
 * the list constructor leaves it null, so taps are then ignored.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.core.util.sys.ScreenUtil;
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
 * AI 智能
 */
public class AiSmartModuleAdapter extends BaseAdapter<AlbumInfo> {

    public AiSmartModuleAdapter(Context context, List<AlbumInfo> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view holder is built with the adapter's context, which it needs for screen
        // measurements and image loading.
        return new AiSmartModuleViewHolder(context, inflater.inflate(R.layout.fasdk_item_fragment_cloud_ai_smart_module, parent, false));
    }


    class AiSmartModuleViewHolder extends BaseViewHolder<AlbumInfo> {
        private Context context;
        private ImageView mIvAvatar;

        public AiSmartModuleViewHolder(View itemView) {
            super(itemView);
        }

        public AiSmartModuleViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
        }

        private void setItemViewLayoutParams(int position) {

            //1.设置宽高
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(context);

            // Five 16dp gaps are taken off the screen width and the rest is split into 4.5 parts;
            // for a 1080px screen at 48px per 16dp, (1080 - 240) * 2 / 9 = 186px after integer
            // division.
            int width = (screenWidth - 5 * ScreenUtil.dip2px(context, 16)) * 2 / 9;
            layoutParams.width = width;
            layoutParams.height = width;
            itemView.setLayoutParams(layoutParams);

            //2.设置item 间距
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
            // Position 0 is checked first, so the first tile gets 16dp on both sides even in a
            // one-item list; other tiles get 16dp on the right only.
            if (position == 0) {
                marginLayoutParams.setMargins(ScreenUtil.dip2px(context, 16), 0,
                        ScreenUtil.dip2px(context, 16), 0);
            } else {

                if (getCollection() != null && position == getCollection().size() - 1) {
                    marginLayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 16), 0);
                } else {
                    marginLayoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 16), 0);
                }
            }
            itemView.setLayoutParams(marginLayoutParams);
        }


        @Override
        public void onBind(AlbumInfo album, int position) {
            // Loads the album cover into the avatar view, passing the small album background for
            // both drawable arguments.
            ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, album.getPhotoCoverURL(), mIvAvatar);
            setItemViewLayoutParams(position);
            mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reports the album and position bound here; nothing happens when no listener
                    // was supplied.
                    if(listener != null) {
                        listener.onItemClick(album, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(AlbumInfo album, int position);
    }

    public  AiSmartModuleAdapter(Context context, OnItemClickListener l) {
        super(context);
        listener = l;
    }
}
