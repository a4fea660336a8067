/*
 * Shows contact search results grouped by contact. Each section header shows a contact's name with
 * the search key highlighted, and each item under it shows one of that contact's phone numbers.
 * The header's checkmark is recomputed on every bind from its phone entries. Header and item taps
 * are passed to the inherited listener, which receives the whole contact group or the single phone
 * entry.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupContactExtendSearchResultAdapter extends GroupInviteFriendsSectionAdapter {

    /**
     * Search text highlighted in section headers; setKey sets it.
     */
    private String key;

   public GroupContactExtendSearchResultAdapter(Context mcontext) {
        super(mcontext);
    }

    // 高亮查询关键字
    private SpannableStringBuilder getSpannableTextColor(String totalText, String key) {
        // Only the first occurrence is coloured. For example, with "Zhang San" and key "San",
        // indexOf gives 6 and the end is 6 + 3 = 9. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at
        // the span's end take the colour.
        SpannableStringBuilder style = new SpannableStringBuilder(totalText);
        if (totalText.contains(key)) {
            //获取开始出现的索引位置
            int startStartIndex = totalText.indexOf(key);
            //计算结束位置(开始出现的索引+中间关键字长度)
            int endIndex = startStartIndex + key.length();
            //关键开始位置到结束位置颜色变化
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff725b")), startStartIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return style;
    }



    /**
     * Rebinds every row so headers pick up the new highlight.
     */
    public void setKey(String key){
       this.key = key;
        notifyDataSetChanged();
    }



    @Override
    protected void onBindItemViewHolder(final ContactItemHolder holder, final int section,final int position) {
        // Items show the bare phone number with no highlight; only headers use the key.
        holder.tvContactName.setText(list.get(section).phoneNumList.get(position).getPhoneNumber());
        holder.ivSelected.setVisibility(list.get(section).phoneNumList.get(position).isSelect()?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener!=null){
                    listener.onContactClick(list.get(section).phoneNumList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Recomputes the group's isSelectAll from its phone entries on each bind and writes it back to
     * the model. An empty phoneNumList leaves it true, because the loop never finds an unselected
     * entry.
     */
    @Override
    public void onBindSectionHeaderViewHolder(ContactHeaderHolder holder, final int section) {
        holder.tvContactName.setText(getSpannableTextColor(list.get(section).contactName,key));
        boolean isSelectAll = true;
        for (ContactEntity temp : list.get(section).phoneNumList){
            if (!temp.isSelect()){
                //其中一个为未选中
                isSelectAll = false;
                // Stops at the first unselected entry, since one is enough to clear the
                // all-selected state.
                break;
            }
        }
        list.get(section).isSelectAll = isSelectAll;
        holder.ivSelected.setVisibility(isSelectAll?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener!=null){
                    listener.onContactGroupClick(list.get(section));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
