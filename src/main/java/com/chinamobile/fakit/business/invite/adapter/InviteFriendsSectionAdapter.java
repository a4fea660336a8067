/*
 * Shows invite contacts as a sectioned RecyclerView. Each ExtendContactEntity in list becomes a
 * header with the name and a selection icon, and contacts with several numbers get one child row
 * per number. setDatas refills list and rebinds. Binding a header recomputes the contact's
 * isSelectAll from its numbers and stores it on the entity. Header clicks send the whole contact
 * to onContactGroupClick, and row clicks send one ContactEntity to onContactClick.
 * InviteContactExtendSearchResultAdapter extends this class and reuses its data handling and
 * holders.
 */
package com.chinamobile.fakit.business.invite.adapter;

import android.content.Context;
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

public class InviteFriendsSectionAdapter extends SectionedRecyclerViewAdapter<InviteFriendsSectionAdapter.ContactHeaderHolder,InviteFriendsSectionAdapter.ContactItemHolder>{

    /**
     * Public and read by subclasses through list.get(section); it holds one entry per section.
     */
    public ArrayList<ExtendContactEntity> list;
    /**
     * Used only to get a LayoutInflater for the header and row layouts.
     */
    public Context context;

    /**
     * Public, so subclass click handlers call it directly; while it is null, clicks run only the
     * tracking calls.
     */
    public OnContactClickListener listener;

    public InviteFriendsSectionAdapter(Context mContext){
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
        // A contact with two numbers yields two child rows, each bound by its position within
        // phoneNumList.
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

    /**
     * The inflater is looked up from context each time a holder is created; it is not cached.
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public void onBindSectionHeaderViewHolder(ContactHeaderHolder holder, final int section) {

        holder.tvContactName.setText(list.get(section).contactName);
        boolean isAllSelected = true;
        // An empty phoneNumList leaves isAllSelected true, and the loop stops at the first
        // unselected number. The flag is written back onto the shared entity, so it is refreshed
        // on every bind.
        for(ContactEntity entity : list.get(section).phoneNumList){
            if(!entity.isSelect()){
                isAllSelected = false;
                break;
            }
        }
        list.get(section).isSelectAll = isAllSelected;
        if (list.get(section).isSelectAll){
            holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_selected);
        }else{
            // While hasSelectedSet is null or empty, the idle icon is fasdk_circle_small. Once the
            // set has entries, unselected headers switch to fasdk_contact_select_icon_unselected.
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_unselected);
            }else{
                holder.ivSelected.setImageResource(R.mipmap.fasdk_circle_small);
            }
        }

        // section is captured at bind time; setDatas rebinds every row, so the captured index
        // stays in step with list.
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


    public class ContactHeaderHolder extends RecyclerView.ViewHolder{

        public TextView tvContactName;
        public ImageView ivSelected;
        public ContactHeaderHolder(View itemView) {
            super(itemView);
            // The header puts the contact name in the view with id tv_phone, the same id the
            // number rows use.
            tvContactName = itemView.findViewById(R.id.tv_phone);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    protected void onBindItemViewHolder(ContactItemHolder holder, final int section, final int position) {

        // position ranges over phoneNumList, because getItemCountForSection returned that list's
        // size for this section.
        holder.tvContactName.setText(list.get(section).phoneNumList.get(position).getPhoneNumber());
        if(list.get(section).phoneNumList.get(position).isSelect()){
            holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_selected);
        }else{
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_unselected);
            }else{
                holder.ivSelected.setImageResource(R.mipmap.fasdk_circle_small);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // Row clicks report only this number, not the whole contact.
                    listener.onContactClick(list.get(section).phoneNumList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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

    @Override
    protected void onContentStatusChanged() {

    }


    public void setDatas(ArrayList<ExtendContactEntity> datas){
        // Copies entries into the existing list, and null input clears the adapter. The notify
        // call rebinds every row, which also recomputes each header's isSelectAll.
        this.list.clear();
        if(datas != null){
            this.list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener listener){
        this.listener = listener;
    }
}
