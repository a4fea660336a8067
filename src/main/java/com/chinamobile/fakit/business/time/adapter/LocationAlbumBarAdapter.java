/*
 * Binds a list of city entries from a cloud city query into item views that show the city name and
 * a small thumbnail. BaseAdapter holds the list and asks this adapter for a holder per item view,
 * then calls onBind with each entry and its position. Each bind installs a fresh click handler
 * that forwards the bound position to the optional listener. It skips fast repeat taps, and it
 * runs the click instrumentation on every tap, whether or not the listener fires.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LocationAlbumBarAdapter extends BaseAdapter<QueryCloudCityRsp.CityInfoListBean> {
    /**
     * Stays null when the two-argument constructor is used; taps are then still tracked but not
     * forwarded.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    public static final int TYPE_FROM_TIME = 256;
    public static final int TYPE_FROM_LOCATION_LIST = 257;
    private int mType = TYPE_FROM_TIME;

    public LocationAlbumBarAdapter(Context context, List<QueryCloudCityRsp.CityInfoListBean> data) {
        super(context, data);
        this.context = context;
    }

    public LocationAlbumBarAdapter(Context context, List<QueryCloudCityRsp.CityInfoListBean> data, OnItemClickListener onItemClickListener) {
        super(context, data);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the adapter through BaseAdapter's single-argument constructor, so no initial entry
     * list is handed over here.
     */
    public LocationAlbumBarAdapter(Context context, OnItemClickListener onItemClickListener, int type) {
        super(context);
        mType = type;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder<QueryCloudCityRsp.CityInfoListBean> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout root's params be resolved
        // against the parent without attaching the view yet.
        return new FamilyCloudFamilyViewHolder(context, layoutInflater.inflate(R.layout.fasdk_phone_item_fragment_cloud_location, parent, false));
    }

    private void calcItemWidthAndHeight(Context context, ImageView view, int position) {
        int width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30)
                - ScreenUtil.dip2px(context, 12) * 2) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
            layoutParams.height = width;
            layoutParams.setMargins(ScreenUtil.dip2px(context, 6), ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 6), ScreenUtil.dip2px(context, 5));
        } else {
            layoutParams.width = ScreenUtil.dip2px(context, 70);
            layoutParams.height = ScreenUtil.dip2px(context, 70);
        }
        view.setLayoutParams(layoutParams);
    }


    /**
     * Receives the position captured when the tapped item was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Looks up its three child views once per holder, so each rebind of a recycled view only sets
     * content.
     */
    class FamilyCloudFamilyViewHolder extends BaseViewHolder<QueryCloudCityRsp.CityInfoListBean> {
        private RoundedImageView item;
        private Context context;
        private RelativeLayout rlRoot;
        private TextView tvCityName;

        public FamilyCloudFamilyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            item = itemView.findViewById(R.id.item);
            rlRoot = itemView.findViewById(R.id.fl_root);
            tvCityName = itemView.findViewById(R.id.tv_city_name);
        }

        @Override
        public void onBind(QueryCloudCityRsp.CityInfoListBean data, final int position) {
            // A null or empty city clears the text view.
            if (!TextUtils.isEmpty(data.city)) {
                tvCityName.setText(data.city);
            } else {
                tvCityName.setText("");
            }

            // With no thumbnail URL the default background is set directly. Otherwise the URL goes
            // through the shared image engine, which gets that same default resource in both of
            // its resource arguments.
            if (TextUtils.isEmpty(data.smallthumbnailUrl)) {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngineManager.getInstance().getImageEngine().
                        loadImage(item.getContext(),
                                R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                                data.smallthumbnailUrl, item);
            }

            // Each bind replaces the previous handler, so a recycled view reports the position
            // from its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener is read from the adapter at tap time, not at bind time.
                    if (onItemClickListener != null) {
                        // A tap that DoubleClickUtils reports as a fast repeat is dropped, but the
                        // instrumentation around it still runs.
                        if (!DoubleClickUtils.isFastDoubleClick()) {
                            onItemClickListener.onItemClick(position);
                        }

                    }
                    // Closes the instrumentation span opened at the start of onClick, so it must
                    // stay on every path out of the method.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
