/*
 * Reuses InviteFriendsSectionAdapter's sections, holders, data handling and listener for search
 * results, and overrides only the two bind methods. Headers show the contact name with the current
 * search key coloured, while number rows show plain numbers. Both choose their icon from the
 * entry's selection flag and the static FaInviteFriendsActivity.hasSelectedSet. When nothing is
 * selected anywhere, the idle icon here is fasdk_contact_select_icon_normal.
 */
package com.chinamobile.fakit.business.invite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteContactExtendSearchResultAdapter extends InviteFriendsSectionAdapter {

    public InviteContactExtendSearchResultAdapter(Context mContext) {
        super(mContext);
    }
    /**
     * Current search term, set through setKey and passed to getSpannableTextColor on every header
     * bind.
     */
    private String key;

    public void setKey(String key){
        this.key = key;
        // Rebinds every row so that the headers are recoloured for the new key.
        notifyDataSetChanged();
    }

    // Highlights the first occurrence of the search key
    private SpannableStringBuilder getSpannableTextColor(String source, String key){
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // With source "abcde" and key "cd", start is 2 and end is 4, so "cd" is coloured.
        // SPAN_EXCLUSIVE_INCLUSIVE lets text later inserted right after the match take the colour
        // too.
        if(source.contains(key)){
            int start = source.indexOf(key);
            int end = start + key.length();
            ForegroundColorSpan wordColorSpan = new ForegroundColorSpan(Color.parseColor("#ff725b"));
            builder.setSpan(wordColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    @Override
    protected void onBindItemViewHolder(ContactItemHolder holder, final int section, final int position) {

        holder.tvContactName.setText(list.get(section).phoneNumList.get(position).getPhoneNumber());
        if(list.get(section).phoneNumList.get(position).isSelect()){
            holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_selected);
        }else{
            // Three icon states: selected for this number; unselected when the shared selection
            // set has entries; normal when that set is null or empty.
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_unselected);
            }else{
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_normal);
            }
        }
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
    public void onBindSectionHeaderViewHolder(ContactHeaderHolder holder, final int section) {
        // Only the header name is highlighted; number rows keep plain text.
        holder.tvContactName.setText(getSpannableTextColor(list.get(section).contactName,key));
        boolean isAllSelected = true;
        // Same scan as the parent: any unselected number clears the flag, and the result is
        // written back onto the contact.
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
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_unselected);
            }else{
                holder.ivSelected.setImageResource(R.mipmap.fasdk_contact_select_icon_normal);
            }
        }

        // Header clicks hand the whole contact to onContactGroupClick, while row clicks hand a
        // single number to onContactClick.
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

}
