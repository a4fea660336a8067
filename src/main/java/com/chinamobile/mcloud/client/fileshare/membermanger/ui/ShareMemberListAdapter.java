/*
 * Backs a list of share members with one row per contact, showing its display name and a delete
 * control. The list can be given at construction or swapped later with setMemberList, which
 * redraws the list. Delete taps are not handled here: the row's position is passed to the caller's
 * ShareMemberDeleteCallback, which decides what to remove.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShareMemberListAdapter extends BaseAdapter{
    private List<ContactEntity> memberList;
    private LayoutInflater layoutInflater;
    private ShareMemberDeleteCallback deleteCallback;

    public ShareMemberListAdapter(Context context, ShareMemberDeleteCallback callback){
        layoutInflater = LayoutInflater.from(context);
        deleteCallback = callback;
    }

    public ShareMemberListAdapter(Context context, List<ContactEntity> memberList, ShareMemberDeleteCallback callback){
        // Chains to the two-argument constructor so the inflater and callback are set the same way
        // in both constructors.
        this(context, callback);
        this.memberList = memberList;
    }

    public List<ContactEntity> getMemberList(){
        return memberList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public Object getItem(int i) {
        return memberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids follow order and not contact identity.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; the holder stored in the tag
        // saves repeated findViewById lookups.
        if(view == null){
            view = layoutInflater.inflate(R.layout.member_manager_list_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // The listener is set on every bind, not just on inflation, because a recycled row would
        // otherwise report the position it was first built for.
        holder.deleterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no callback the tap does nothing beyond the tracking calls.
                if(deleteCallback != null){
                    deleteCallback.onDeleteClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ContactEntity member = memberList.get(position);
        holder.memberTagTv.setText(member.getDisplayName());
        return view;
    }

    public void setMemberList(List<ContactEntity> memberList) {
        this.memberList = memberList;
        // The new list is used as given, and the list view is told to re-query getCount and
        // getView.
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private RelativeLayout deleterIv;
        private TextView memberTagTv;

        public ViewHolder(View view){
            memberTagTv = (TextView) view.findViewById(R.id.member_tag_tv);
            deleterIv = (RelativeLayout) view.findViewById(R.id.delete_iv);
        }
    }

    public interface  ShareMemberDeleteCallback{
        public void onDeleteClick(int position);
    }
}
