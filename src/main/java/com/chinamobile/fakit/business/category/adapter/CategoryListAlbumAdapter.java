/*
 * Binds cloud category entries to list items that show a name, a thumbnail and a count, and passes
 * item taps to a listener by position. The adapter creates one view holder per item from the
 * category item layout. Each holder's onBind fills its views and sets the click handler. The
 * listener is optional: the constructor that takes only a list leaves it null, so taps do nothing.
 */
package com.chinamobile.fakit.business.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CategoryListAlbumAdapter extends BaseAdapter<CloudCategoryBasic> {
    private Context context;
    /**
     * Receives the tapped item's position; it is checked for null on every click.
     */
    private OnItemClickListener onItemClickListener;

    public CategoryListAlbumAdapter(Context context, List<CloudCategoryBasic> CategoryListRsp){
        super(context, CategoryListRsp);
        this.context = context;
    }

    /**
     * Starts without data and passes only the context to the base adapter, so items must be
     * supplied through the base class later.
     */
    public CategoryListAlbumAdapter(Context context, OnItemClickListener onItemClickListener){
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public CategoryListAlbumAdapter(Context context, List<CloudCategoryBasic> CategoryListRsp, OnItemClickListener onItemClickListener){
        super(context, CategoryListRsp);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    //计算每个Item的宽高
    private void calcItemWidthAndHeight(Context context, ImageView itemLayout,int position) {
        // Splits the screen width, minus 30dp and two 12dp gaps, into three equal square cells.
        // For example, on a 1080px-wide screen where 30dp is 90px and 12dp is 36px, each cell is
        // (1080 − 90 − 72) / 3 = 306px.
        int w = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 30) - (ScreenUtil.dip2px(context, 12) * 2)) / 3;
        // This cast requires the image view's parent to be a RelativeLayout; any other parent's
        // params would throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();

            // A width of zero or less falls back to a fixed 70dp square, and the margins are left
            // unset.
            if (w > 0) {
                params.width = w;
                params.height = w;
                params.setMargins(ScreenUtil.dip2px(context, 6), ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 6), ScreenUtil.dip2px(context, 5));
            } else {
                params.width = ScreenUtil.dip2px(context, 70);
                params.height = ScreenUtil.dip2px(context, 70);
            }
        itemLayout.setLayoutParams(params);
    }

    @Override
    public BaseViewHolder<CloudCategoryBasic> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same category item layout.
        return new FamilyCloudFamilyViewHolder(context,inflater.inflate(R.layout.fasdk_phone_item_fragment_cloud_category, parent, false));
    }

    class FamilyCloudFamilyViewHolder extends BaseViewHolder<CloudCategoryBasic>{
        private RoundedImageView item; //图片
        private LinearLayout flRoot; //根布局
        private Context context;
        private TextView tvCityName;
        private TextView tvCount;


        public FamilyCloudFamilyViewHolder(Context context,View itemView) {
            super(itemView);
            this.context = context;
            item = (RoundedImageView) itemView.findViewById(R.id.item);
            flRoot = (LinearLayout) itemView.findViewById(R.id.fl_root);
            tvCityName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }

        @Override
        public void onBind(CloudCategoryBasic data, int position) {

            // An empty name sets blank text explicitly, so a recycled holder does not keep the
            // previous item's name.
            if(!TextUtils.isEmpty(data.getCategoryName())){
                tvCityName.setText(data.getCategoryName());
            } else {
                tvCityName.setText("");
            }
            // With no thumbnail the default image is set directly. Otherwise the image engine
            // loads the URL and is passed the same default resource for both of its image slots.
            if (StringUtil.isEmpty(data.getThumbnailUrl())) {
                item.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                imageEngine.loadImage(item.getContext(), R.mipmap.fasdk_phone_face_list_default_bg,
                        R.mipmap.fasdk_phone_face_list_default_bg, data.getThumbnailUrl(), item);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // DoubleClickUtils drops quick repeat taps. The position reported is the one
                    // this holder was bound with, which the listener captures.
                    if (onItemClickListener != null && !DoubleClickUtils.isFastDoubleClick()) {
                        onItemClickListener.onItemClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Concatenating with an empty string turns the count into text before it is displayed.
            tvCount.setText(data.getCategoryCount()+"");
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
