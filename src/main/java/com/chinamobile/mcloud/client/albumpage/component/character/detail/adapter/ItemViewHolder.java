/*
 * Binds one file thumbnail cell in a grouped list. getItemViewHoler looks up the cell's image
 * views and stores them on a holder. setItemViewHolder must then be called on that holder for each
 * bind: it attaches listeners, loads the thumbnail, and sets the favourite badge, checkbox and
 * mask from the model. Every tap goes to the given listener, so the holder keeps no selection
 * state of its own.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ItemViewHolder {
    private static final String TAG = "ItemViewHolder";
    private ImageView ivNoSelect;
    private ImageView ivSelect;
    public ImageView ivDisableLayer;
    private ImageView collect_iv;

    public View itemView;
    public ImageView iv;



    /**
     * Fills the passed holder, not this one, with views from convertView and returns it; it must
     * run before setItemViewHolder, or the view fields are still null there.
     */
    public ItemViewHolder getItemViewHoler(View convertView,ItemViewHolder holder) {
        holder.iv = (ImageView) convertView.findViewById(R.id.iv); //大图
        holder.ivDisableLayer = (ImageView) convertView.findViewById(R.id.iv_disable);   //点击选中蒙层
        holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        holder.ivNoSelect = (ImageView) convertView.findViewById(R.id.iv_no_select);
        holder.collect_iv = (ImageView) convertView.findViewById(R.id.collect_iv);
        holder.itemView = convertView;
        return holder;
    }

    /**
     * Listeners are replaced on each bind, so a reused cell reports only the positions and model
     * of its latest bind.
     */
    public void setItemViewHolder(final Context context, final boolean isSelectMode,
                                  final int groupPosition, final int childPosition,
                                  final CloudFileInfoModel model, final OnExItemClickListener itemClickListener){
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    return itemClickListener.onItemLongClick(groupPosition, childPosition, model);
                }
                return false;
            }
        });

        // A plain tap previews the file and passes only the child position, not the group
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemPreviewClick(childPosition, model);
                }
            }
        });

        // The empty box and the checked box send the same select event, so the toggle is decided
        // by the listener.
        ivNoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition, childPosition, model);
                }
            }
        });

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition, childPosition, model);
                }
            }
        });

        String thumbnail = model.getThumbnailURL();
        // Uses the small thumbnail, and falls back to the big one when the small URL is null or
        // empty; a default cover drawable is passed along with it.
        String url = TextUtils.isEmpty(thumbnail)?model.getBigThumbnailURL():thumbnail;
        GlidUtils.loadAndCacheDisk(context,
                url,
                iv, R.drawable.personal_album_cover_default);
        //收藏标识
        if (model.getCollectionFlag()==1){
            collect_iv.setVisibility(View.VISIBLE);
        }else {
            collect_iv.setVisibility(View.GONE);
        }
        //0不显示选择框,1未选,2已选
        switch (model.getState()){
            // State 0 hides both boxes, 1 shows the empty box, and 2 shows the checked one.
            case 0:{
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.GONE);
            }
            break;
            case 1:{
                ivNoSelect.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.GONE);
            }
            break;
            case 2:{
                ivSelect.setVisibility(View.VISIBLE);
                ivNoSelect.setVisibility(View.GONE);
            }
            break;
            // Any other state only logs and leaves both boxes as a previous bind set them.
            default:
                LogUtil.i(TAG,"setItemViewHolder,state is "+model.getState());
        }



        // The mask shows only in select mode, for a file whose checkbox is shown and whose model
        // asks for the mask; every other case hides it, so a reused cell drops an old mask.
        if (isSelectMode&&model.getState()!=0){
            if (model.isShowDisableLayer()){
                //蒙层
                ivDisableLayer.setVisibility(View.VISIBLE);
            }else{
                ivDisableLayer.setVisibility(View.GONE);
            }
        }
        else{
            ivDisableLayer.setVisibility(View.GONE);
        }

    }

}
