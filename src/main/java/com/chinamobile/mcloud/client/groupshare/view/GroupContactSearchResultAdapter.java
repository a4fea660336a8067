/*
 * Shows a flat list of contacts from a search, with the name and phone number of each row. When a
 * key is set, its first match in both fields is highlighted. A row's checkmark mirrors the
 * contact's selected flag, and a tap passes that contact to the registered listener. setDatas
 * replaces the whole list and rebinds.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GroupContactSearchResultAdapter extends CommonAdapter<ContactEntity> {

    /**
     * Search text to highlight; an empty or null key makes convert show plain text.
     */
    private String key;
    /**
     * Receives tapped contacts; taps are ignored while it is null.
     */
    private OnContactClickListener listener;
    public GroupContactSearchResultAdapter(Context context, List<ContactEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Rebinds every row so the highlight follows the new key.
     */
    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener listener){
        this.listener = listener;
    }

    // 高亮查询关键字
    private SpannableStringBuilder getSpannableTextColor(String totalText, String key) {
        // Colours only the first match. For example, "13800" with key "80" gives start 2 and end
        // 4.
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

    @Override
    public void convert(final int position, CommonHolder holder, final ContactEntity item) {
        // With no key, both fields are set as plain strings and no span is built.
        if (TextUtils.isEmpty(this.key)) {
            holder.setText(R.id.tv_name, mDatas.get(position).getDisplayName());
            holder.setText(R.id.tv_phone, mDatas.get(position).getPhoneNumber());
        } else {
            holder.setText(R.id.tv_name, getSpannableTextColor(mDatas.get(position).getDisplayName(), this.key));
            holder.setText(R.id.tv_phone, getSpannableTextColor(mDatas.get(position).getPhoneNumber(), this.key));
        }
        // The checkmark uses INVISIBLE rather than GONE, so it keeps its space and rows stay
        // aligned.
        holder.setViewVisibility(R.id.iv_selected, mDatas.get(position).isSelect() ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null){
                    listener.onContactClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setDatas(List<ContactEntity> list) {
        mDatas.clear();
        if (mDatas != null && list != null)
            mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
