/*
 * Shows recently uploaded album entries as a grid of square thumbnails, four per row. A center
 * flag is shown only for entries whose content type is "3". Thumbnail size depends only on screen
 * width, so it is set once when each holder is built rather than on every bind. Taps forward the
 * bound position to an optional listener, with fast repeat taps skipped.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TimeRecentUploadAdapter extends BaseAdapter<AIAlbum> {
    /**
     * Null when built with the two-argument constructor; taps are then only tracked.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public TimeRecentUploadAdapter(Context context, List<AIAlbum> data) {
        super(context, data);
        this.context = context;
    }

    public TimeRecentUploadAdapter(Context context, List<AIAlbum> data, OnItemClickListener onItemClickListener) {
        super(context, data);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public TimeRecentUploadAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<AIAlbum> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_phone_item_time_recent_upload, parent, false));
    }

    /**
     * For example, a 1080 px screen at density 3 gives (1080 - 90) / 4 = 247 px squares with 3 px
     * margins on every side.
     */
    private void calculateLayoutParams(Context context, ImageView view) {
        int margin = ScreenUtil.dip2px(context, 1);
        int width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30)) / 4;
        // The cast requires the thumbnail's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
            layoutParams.height = width;
            layoutParams.setMargins(margin, margin, margin, margin);
        } else {
            // A 90 dp square is used when the formula gives no positive width; no margins are set
            // in that case.
            layoutParams.width = ScreenUtil.dip2px(context, 90);
            layoutParams.height = ScreenUtil.dip2px(context, 90);
        }
        view.setLayoutParams(layoutParams);
    }


    /**
     * Receives the adapter position captured at the last bind of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<AIAlbum> {
        private ImageView item, ivVideoCenter;
        private Context context;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            item = itemView.findViewById(R.id.item);
            ivVideoCenter = itemView.findViewById(R.id.video_flag_center);
            // Sizing happens here, once per holder, because nothing in it depends on the bound
            // entry.
            calculateLayoutParams(context, item);
        }

        @Override
        public void onBind(AIAlbum data, final int position) {
            // A missing URL shows the default background; otherwise the shared image engine loads
            // the URL, with that same default resource in both resource arguments.
            if (StringUtil.isEmpty(data.getContUrl())) {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngineManager.getInstance().getImageEngine().
                        loadImage(item.getContext(),
                                R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                                data.getContUrl(), item);
            }

            // TextUtils.equals returns false when the content type is null, so entries without a
            // type hide the flag.
            if (TextUtils.equals(data.getContType(), "3"))
                ivVideoCenter.setVisibility(View.VISIBLE);
            else ivVideoCenter.setVisibility(View.GONE);

            // A fresh handler per bind captures the current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        // Fast repeat taps are dropped, but the instrumentation enter, exit and
                        // tracking calls run for every tap.
                        if (!DoubleClickUtils.isFastDoubleClick()){
                            onItemClickListener.onItemClick(position);
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
