/*
 * Binds one grid cell showing a CloudFileInfoModel. getOneViewHolder must run first, once per
 * inflated cell, because it caches the child views that setOneViewHolder uses. Each
 * setOneViewHolder call replaces the click listeners, so a recycled cell reports its current
 * positions and model. It then loads the image with Glide, sets the selection markers from the
 * model's state, and sets the collect icon. Style 2 hides both the markers and the collect icon.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.glide.DynamicGlideUrl;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OneViewHolder {
    private static final String TAG = "OneViewHolder";
    private ImageView ivSelect, ivNoSelect;
    public RoundedImageView iv;
    public ImageView collect_iv;

    public View itemView;

    private int index = 0;

    private boolean isLarge = false;

    /**
     * Fills the holder passed in rather than this, and returns it; MomentStandardAdapter passes
     * the same new object as both receiver and argument.
     */
    public OneViewHolder getOneViewHolder(View itemView, OneViewHolder holder,boolean isLarge) {
        holder.iv = (RoundedImageView) itemView.findViewById(R.id.iv);
        holder.ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        holder.ivNoSelect = (ImageView) itemView.findViewById(R.id.iv_no_select);
        holder.collect_iv = (ImageView) itemView.findViewById(R.id.collect_iv);
        holder.itemView = itemView;
        holder.isLarge = isLarge;
        return holder;
    }

    /**
     * Style 0 uses the big thumbnail when isLarge is set and corners of 4dp; style 1 uses the
     * thumbnail and 4dp; style 2 uses the thumbnail and 2dp. Any other style keeps the thumbnail
     * and leaves the corner radius as it was.
     */
    public void setOneViewHolder(final Context context, final int style, final int groupPosition, final int childPosition, final CloudFileInfoModel model, boolean showCollect, final OnExItemClickListener itemClickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(groupPosition,childPosition, model,v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every path out of the handler calls the matching exit, including the early
                // return when a listener handled the press.
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (itemClickListener != null) {
                    boolean handled =
                    itemClickListener.onItemLongClick(groupPosition,childPosition, model);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return handled;
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        // Both markers send the same onItemSelectClick, so the listener decides what a tap does
        // for the current state.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition,childPosition, model);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivNoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition,childPosition, model);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Used as is when style matches no case.
        String imageUrl = model.getThumbnailURL();
        switch (style) {
            case 0:
                imageUrl = model.getThumbnailURL();
                if(isLarge){
                    imageUrl = model.getBigThumbnailURL();
                }
                iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                break;
            case 1:
                imageUrl = model.getThumbnailURL();
                iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
                break;
            case 2:
                imageUrl = model.getThumbnailURL();
                iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 2));
                break;
            default:
                break;
        }

        // Non-empty URLs starting with "http" load through DynamicGlideUrl; any other string, null
        // or empty goes to Glide as a plain string. DiskCacheStrategy.DATA caches the fetched
        // source data rather than the cropped result.
        if (!TextUtils.isEmpty(imageUrl)&&(imageUrl==null ||imageUrl.startsWith("http"))) {
            Glide.with(context)
                    .load(new DynamicGlideUrl(imageUrl))
                    .apply(new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy( DiskCacheStrategy.DATA))
                    .into(iv);
        }else{
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy( DiskCacheStrategy.DATA))
                    .into(iv);
        }
        if(style==2){
            ivSelect.setVisibility(View.GONE);
            ivNoSelect.setVisibility(View.GONE);
        }
        else{
            // State 0 hides both markers, 1 shows the unselected marker and 2 the selected one.
            // Any other state is only logged, so a recycled cell keeps its previous marker
            // visibility.
            switch (model.getState()) {
                case 0:
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.GONE);
                    break;
                case 1:
                    ivNoSelect.setVisibility(View.VISIBLE);
                    ivSelect.setVisibility(View.GONE);
                    break;
                case 2:
                    ivSelect.setVisibility(View.VISIBLE);
                    ivNoSelect.setVisibility(View.GONE);
                    break;
                default:
                    LogUtil.i(TAG,  "setOneViewHolder,state is " + model.getState());
                    break;
            }
        }
        // The collect icon shows only when showCollect is set, the style is not 2 and
        // getCollectionFlag() returns 1.
        if(showCollect){
            if(style==2||model.getCollectionFlag()!=1){
                collect_iv.setVisibility(View.GONE);
            }else{
                collect_iv.setVisibility(View.VISIBLE);
            }
        }else{
            collect_iv.setVisibility(View.GONE);
        }
    }

}
