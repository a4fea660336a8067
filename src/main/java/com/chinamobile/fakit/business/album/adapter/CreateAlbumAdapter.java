/*
 * Lists album-creation templates by cover name and highlights the one the user last tapped.
 * selectPosition holds that position, or -1 for none. A tap stores the position, redraws every row
 * so only that row gets the blue background, then notifies the listener. clearSelectState resets
 * the position without redrawing.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.CreateTemplateBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateAlbumAdapter extends BaseAdapter<CreateTemplateBean> {
    private OnItemClickListener mListener;
    /**
     * Position of the highlighted template, or -1 when none; it is public, so callers can read or
     * preset it.
     */
    public int selectPosition=-1;

    public CreateAlbumAdapter(Context context, List<CreateTemplateBean> list) {
        super(context, list);
    }
    public void setOnItemClickLisener(OnItemClickListener onItemClickLisener){
        this.mListener=onItemClickLisener;
    }
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for every position; a viewType of 0 in onCreateViewHolder would inflate the
        // tip layout instead.
        return 1;
    }

    @Override
    public CreateTemplateBean getItem(int index) {
        // A null list gives null instead of throwing; an index out of range still throws.
        return list == null ? null : list.get(index);
    }

    @Override
    public int getItemCount() {
        // Returns the base count unchanged, zero included.
        int size=super.getItemCount();
        return size==0? 0 : size;
    }

    @Override
    public BaseViewHolder<CreateTemplateBean> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        if(viewType==0){
            View view = layoutInflater.inflate(R.layout.fasdk_item_create_album_tip, parent, false);
            return new TipViewHolder(view);
        }else {
            View view = layoutInflater.inflate(R.layout.fasdk_item_create_album, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * 内容区域
     */
    public final class ViewHolder extends BaseViewHolder<CreateTemplateBean> {
        private View itemView;
        private final TextView itemTv;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            itemTv=(TextView)itemView.findViewById(R.id.item_create_album_tv);
        }

        @Override
        public void onBind(CreateTemplateBean requestBean, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Without a listener, a tap neither changes the selection nor redraws. The
                    // full redraw is needed so the row highlighted before is reset to the normal
                    // background.
                    if(mListener!=null){
                        selectPosition=position;
                        //修改样式
                        notifyDataSetChanged();
                        mListener.onItemClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if(requestBean!=null){
                itemTv.setText(requestBean.coverName);
            }
            // Rebinding after notifyDataSetChanged applies this, so only the row at selectPosition
            // is highlighted, and none when it is -1.
            if(selectPosition==position){
                itemTv.setBackgroundResource(R.drawable.old_man_create_album_name_quickly_blue_bg);
                itemTv.setTextColor(context.getResources().getColor(R.color.fasdk_white));
            }else{
                itemTv.setBackgroundResource(R.drawable.old_man_create_album_name_quickly_bg);
                itemTv.setTextColor(context.getResources().getColor(R.color.old_man_home_recent_text));
            }
        }
    }
    /**
     * 点击事件
     */
    public interface OnItemClickListener{
        void onItemClick(View view);
        void onItemLongClick(View view);
    }
    /**
     * 重置选中状态
     */
    public void clearSelectState(){
        // Doesn't redraw; call notifyDataSetChanged afterwards so the highlight clears.
        selectPosition=-1;
    }
    /**
     * tip区域
     */
    public final static class TipViewHolder extends BaseViewHolder<CreateTemplateBean> {
        public TipViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Leaves the tip view untouched; it binds no data.
         */
        @Override
        public void onBind(CreateTemplateBean recentEntity, int position) {

        }
    }
}
