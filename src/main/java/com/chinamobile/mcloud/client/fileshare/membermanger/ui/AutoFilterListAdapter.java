/*
 * Binds a list of ContactEntity items to rows that show each contact's display name and phone
 * number. The first match of the current filter keyword inside the phone number is drawn in
 * colour. The caller pushes a new result list and keyword through updateContactList, which also
 * triggers a redraw, and registers a FilterItemClickCallback to learn which row position was
 * tapped. Each row's views are held in a ViewHolder stored as the row's tag, so recycled rows skip
 * the view lookups.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AutoFilterListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount returns 0 before the first update; updateContactList later replaces
     * it with the caller's own list reference, not a copy.
     */
    private List<ContactEntity> contactList = new ArrayList<>();
    /**
     * Keyword used for highlighting; rows skip highlighting when it is null or empty.
     */
    private String keyword;
    private FilterItemClickCallback clickCallback;

    // 过滤关键字高亮
    private Spanned getHighlightKeywordContent(String content) {
        // Only the first occurrence is wrapped in a font tag. For content 13800138000 and keyword
        // 0013, index is 3, so the HTML becomes 138, then 0013 in the colour, then 8000. The
        // keyword must be non-null here; getView checks that it is non-empty before calling.
        int index = content.indexOf(keyword);
        if (index == -1) {
            // With no match the text is returned unchanged as a plain Spanned, without HTML
            // parsing.
            return SpannedString.valueOf(content);
        }
        int keywordLength = keyword.length();
        return Html.fromHtml(content.substring(0, index) + "<font color=#FF725b>"
                + content.substring(index, index + keywordLength) + "</font>"
                + content.substring(index + keywordLength, content.length()));
    }

    public AutoFilterListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row slot rather than a particular contact
        // across list updates.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.auto_filter_contacts_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only when the row is inflated, so a recycled row
        // reports the position it now shows rather than the one it was created for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickCallback != null) {
                    clickCallback.itemClickCallback(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String name = contactList.get(position).getDisplayName();
        viewHolder.nameTv.setText(name);
        String phone = contactList.get(position).getPhoneNumber();
        // Highlight only when both phone and keyword are non-empty; otherwise the raw number is
        // shown.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(keyword)) {
            viewHolder.phoneTv.setText(getHighlightKeywordContent(phone));
        } else {
            viewHolder.phoneTv.setText(phone);
        }

        return convertView;
    }

    public void setClickCallback(FilterItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Changes the keyword without notifying, so visible rows keep their old highlight until they
     * are next bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces list and keyword together and calls notifyDataSetChanged so visible rows are
     * rebound with the new highlight.
     */
    public void updateContactList(List<ContactEntity> contactList, String keyword) {
        this.contactList = contactList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView nameTv;
        private TextView phoneTv;
        private LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            itemLayout = itemView.findViewById(R.id.filter_item_layout);
            nameTv = itemView.findViewById(R.id.auto_filter_contacts_item_name_tv);
            phoneTv = itemView.findViewById(R.id.auto_filter_contacts_item_phone_tv);
        }
    }

    public interface FilterItemClickCallback {
        void itemClickCallback(int position);
    }
}
