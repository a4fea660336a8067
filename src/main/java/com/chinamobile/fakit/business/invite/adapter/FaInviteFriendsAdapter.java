/*
 * Feeds a sectioned RecyclerView with contacts to invite. Each ExtendContactEntity in list is one
 * section: its header shows the contact name and a selection icon, and a contact with more than
 * one number also gets one child row per number. setDatas replaces the contents of list and
 * rebinds, and setIsSelectMode changes the rounding of the first header. Header clicks pass the
 * whole contact to the OnContactClickListener, and row clicks pass a single ContactEntity. Binding
 * a header recomputes the contact's isSelectAll flag from its numbers and writes it back onto the
 * entity.
 */
package com.chinamobile.fakit.business.invite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.model.ExtendContactEntity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.invite.view.OnContactClickListener;
import com.chinamobile.fakit.thirdparty.xrv.adapter.SectionedRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FaInviteFriendsAdapter extends SectionedRecyclerViewAdapter<FaInviteFriendsAdapter.ContactHeaderHolder,FaInviteFriendsAdapter.ContactItemHolder>{

    /**
     * Section source, with one entry per header, indexed by the section number the base adapter
     * passes in; setDatas refills it in place instead of reassigning it.
     */
    public ArrayList<ExtendContactEntity> list;
    public Context context;

    public OnContactClickListener listener;
    /**
     * Read only while binding headers; setIsSelectMode does not notify, so a change shows only
     * after the rows are rebound.
     */
    private boolean isSelectMode = false;
    public FaInviteFriendsAdapter(Context mContext){
        this.context = mContext;
        this.list = new ArrayList<ExtendContactEntity>();
    }

    @Override
    protected int getSectionCount() {
        return list == null ? 0 : list.size();
    }

    // Contacts with a single number show only the header row
    @Override
    protected int getItemCountForSection(int section) {
        // A contact with three numbers yields three child rows, one per entry of phoneNumList.
        if((list.get(section)).phoneNumList != null && list.get(section).phoneNumList.size() > 1){
            return (list.get(section)).phoneNumList.size();
        }
        return 0;
    }

    @Override
    protected ContactHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.layout_invite_share_contact_head_item, parent,false);
        return new ContactHeaderHolder(view);
    }

    @Override
    protected ContactItemHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.layout_invite_share_contact_item, parent,false);
        return new ContactItemHolder(view);
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public void onBindSectionHeaderViewHolder(ContactHeaderHolder holder, final int section) {
        try {
            // Holders are recycled, so the default background is restored first; without this, a
            // middle row could keep a rounded drawable from an earlier edge position.
            holder.itemView.setBackground(holder.defaultBackground);
            if(isSelectMode && section == 0){
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.top_left_and_right_radius_white_bg));
            }
            // Applied after the select-mode check, so with a single section the bottom-rounded
            // drawable replaces the top-rounded one. With three sections in select mode, section 0
            // is top-rounded, section 1 keeps the default and section 2 is bottom-rounded.
            if(section == list.size() - 1){
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_left_and_right_radius_white_bg));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        holder.tvContactName.setText(list.get(section).contactName);
        boolean isAllSelected = true;
        // Needs phoneNumList to be non-null. An empty list leaves isAllSelected true, and the loop
        // stops at the first unselected number.
        for(ContactEntity entity : list.get(section).phoneNumList){
            if(!entity.isSelect()){
                isAllSelected = false;
                break;
            }
        }
        list.get(section).isSelectAll = isAllSelected;
        if (list.get(section).isSelectAll){
            holder.ivSelected.setImageResource(R.drawable.old_man_list_selected_icon);
        }else{
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.drawable.old_man_list_unselected_icon);
            }else{
                holder.ivSelected.setImageResource(R.drawable.old_man_list_unselected_icon);
            }
        }

        // section is captured at bind time; setDatas calls notifyDataSetChanged, so rows are
        // rebound with current indices.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onContactGroupClick(list.get(section));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onBindItemViewHolder(ContactItemHolder holder, final int section, final int position) {
        // position indexes phoneNumList directly, because child rows exist only for contacts whose
        // number count getItemCountForSection returned.
        holder.tvContactName.setText(list.get(section).phoneNumList.get(position).getPhoneNumber());
        if(list.get(section).phoneNumList.get(position).isSelect()){
            holder.ivSelected.setImageResource(R.drawable.old_man_list_selected_icon);

        }else{
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.drawable.old_man_list_unselected_icon);
            }else{
                holder.ivSelected.setImageResource(R.drawable.old_man_list_unselected_icon);
            }
        }

        // Row clicks report the single number's ContactEntity, while header clicks report the
        // whole contact.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onContactClick(list.get(section).phoneNumList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onContentStatusChanged() {

    }

    public class ContactHeaderHolder extends RecyclerView.ViewHolder{

        public TextView tvContactName;
        public ImageView ivSelected;
        /**
         * Background of the inflated layout, kept so header binding can undo edge rounding when
         * the holder is reused.
         */
        private Drawable defaultBackground;
        public ContactHeaderHolder(View itemView) {
            super(itemView);
            // The header puts the contact name in the view with id tv_phone, the same id the
            // number rows use for the number.
            tvContactName = itemView.findViewById(R.id.tv_phone);
            ivSelected = itemView.findViewById(R.id.iv_selected);
            defaultBackground = itemView.getBackground();
        }
    }

    public class ContactItemHolder extends RecyclerView.ViewHolder{

        public TextView tvContactName;
        public ImageView ivSelected;

        public ContactItemHolder(View itemView) {
            super(itemView);
            tvContactName = itemView.findViewById(R.id.tv_phone);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list; null
     * input simply empties the adapter.
     */
    public void setDatas(ArrayList<ExtendContactEntity> datas){
        this.list.clear();
        if(datas != null){
            this.list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setIsSelectMode(boolean isSelect){
        this.isSelectMode = isSelect;
    }

    public void setOnContactClickListener(OnContactClickListener listener){
        this.listener = listener;
    }
}
