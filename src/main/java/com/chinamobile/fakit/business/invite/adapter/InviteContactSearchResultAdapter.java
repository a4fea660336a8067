/*
 * Binds a flat list of ContactEntity search hits through CommonAdapter, with one row per entry
 * showing a name, a number and a selection icon. setKey stores the search term and rebinds. When
 * the term is non-empty, convert colours its first match in both the name and the number. Clicks
 * pass the tapped entity to the OnContactClickListener. The icon for unselected rows depends on
 * the static FaInviteFriendsActivity.hasSelectedSet.
 */
package com.chinamobile.fakit.business.invite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.invite.view.OnContactClickListener;
import com.chinamobile.fakit.thirdparty.xrv.adapter.CommonAdapter;
import com.chinamobile.fakit.thirdparty.xrv.adapter.CommonHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class InviteContactSearchResultAdapter extends CommonAdapter<ContactEntity>{

    private OnContactClickListener listener;
    private String key;

    public InviteContactSearchResultAdapter(Context context, List<ContactEntity> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void setDatas(List<ContactEntity> datas) {
        // The input is copied before mDatas is cleared, so passing the adapter's own mDatas list
        // does not empty the source. A null input leaves the adapter empty.
        List<ContactEntity> source = datas == null ? null : new ArrayList<ContactEntity>(datas);
        mDatas.clear();
        if(mDatas != null && source != null){
            mDatas.addAll(source);
        }
        notifyDataSetChanged();
    }

    public void setKey(String key){
        this.key = key;
        // Full rebind, so that every visible row is recoloured for the new term.
        notifyDataSetChanged();
    }

    // Highlights the first occurrence of the search key
    private SpannableStringBuilder getSpannableTextColor(String source, String key){
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // With source "abcde" and key "cd", start is 2 and end is 4, so "cd" is coloured.
        // SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text later inserted right after the
        // match.
        if(source.contains(key)){
            int start = source.indexOf(key);
            int end = start + key.length();
            ForegroundColorSpan wordColorSpan = new ForegroundColorSpan(Color.parseColor("#ff725b"));
            builder.setSpan(wordColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    @Override
    public void convert(final int position, CommonHolder contactHolder, final ContactEntity item) {
        // A null or empty key skips highlighting, so getSpannableTextColor is reached only with a
        // non-empty key.
        if(TextUtils.isEmpty(key)){
            contactHolder.setText(R.id.tv_name, mDatas.get(position).getDisplayName());
            contactHolder.setText(R.id.tv_phone, mDatas.get(position).getPhoneNumber());
        }else {
            contactHolder.setText(R.id.tv_name, getSpannableTextColor(mDatas.get(position).getDisplayName(),key));
            contactHolder.setText(R.id.tv_phone, getSpannableTextColor(mDatas.get(position).getPhoneNumber(),key));
        }

        if(mDatas.get(position).isSelect()){
            contactHolder.setImageResource(R.id.iv_selected,R.mipmap.fasdk_contact_select_icon_selected);
        }else{
            // Unselected rows show the unselected icon once any contact is in the shared selection
            // set, and the normal icon while that set is null or empty.
            if(FaInviteFriendsActivity.hasSelectedSet != null && FaInviteFriendsActivity.hasSelectedSet.size()>0){
                contactHolder.setImageResource(R.id.iv_selected,R.mipmap.fasdk_contact_select_icon_unselected);
            }else{
                contactHolder.setImageResource(R.id.iv_selected,R.mipmap.fasdk_contact_select_icon_normal);
            }
        }
        contactHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // Reports the item that convert received for this position.
                    listener.onContactClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Not set by the constructor; until it is set, clicks run only the tracking calls.
     */
    public void setOnContactClickListener(OnContactClickListener listener){
        this.listener = listener;
    }


}
