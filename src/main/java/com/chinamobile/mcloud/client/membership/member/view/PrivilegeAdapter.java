/*
 * Shows privilege entries as icon-and-name grid cells on top of the BaseAdapterRV and BaseHolderRV
 * pair. createViewHolder builds a PrivilegeHolder for the grid layout. The holder then caches its
 * views in onFindViews, fills them in onRefreshView and receives taps in onItemClick, which it
 * forwards to the listener set on this adapter.
 */
package com.chinamobile.mcloud.client.membership.member.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;
import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.utils.GlidUtils;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapterRV<PrivilegeBean> {

    public PrivilegeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseHolderRV createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new PrivilegeHolder(context, parent, this, R.layout.member_center_title_grid_tab_layout);
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position,PrivilegeBean object);
    }

    /**
     * Each holder reads this field when a tap arrives, so a listener set after binding still
     * receives taps.
     */
    private PrivilegeAdapter.OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(PrivilegeAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    private class PrivilegeHolder  extends BaseHolderRV<PrivilegeBean> {

        public ImageView ivIcon;
        public TextView tvName;

        public PrivilegeHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int layoutResId) {
            super(context, parent, adapter, layoutResId);
        }

        @Override
        public void onFindViews(View itemView) {
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);

        }

        @Override
        protected void onItemClick(View view, int position, PrivilegeBean object) {
            // With no listener set, taps are ignored.
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(view, position, object);
            }
        }

        @Override
        protected void onRefreshView(PrivilegeBean obj, int position) {
            // A null or empty iconRes falls back to the bundled members_privilege_more drawable;
            // otherwise iconRes is used as the image source.
            if(TextUtils.isEmpty(obj.iconRes)){
                GlidUtils.loadImages(context, R.drawable.members_privilege_more, ivIcon);
            }else{
                GlidUtils.loadImages(context, obj.iconRes, ivIcon);
            }
            tvName.setText(obj.name);
        }
    }
}
