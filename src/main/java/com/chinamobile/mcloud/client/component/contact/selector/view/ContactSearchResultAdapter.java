/*
 * Backs the search-result list. setListData copies a contact list into the adapter's own list,
 * setKey stores a search key, and getView shows each contact's name and phone number, coloring the
 * first place the key appears in each. Both setters call notifyDataSetChanged, so the list redraws
 * after either one changes. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.chinamobile.mcloud.client.component.contact.selector.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表
 */

public class ContactSearchResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ContactEntity> list = new ArrayList<ContactEntity>();
    private String key;

    public ContactSearchResultAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Colors only the first match of text inside adress. For adress "13800" and text "80", indexOf
     * gives 2, so the span covers positions 2 to 4, with the end exclusive. When there is no match
     * the text comes back unstyled.
     */
    private SpannableStringBuilder getSpannableTextColor(String adress, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(adress);
        if (adress.contains(text)) {
            int iStart = adress.indexOf(text);
            int iEnd = iStart + text.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff725b"));
            builder.setSpan(colorSpan, iStart, iEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row inflates the item layout and caches its two TextViews in the tag; a recycled
        // row reads them back from the tag, so both branches end with the same holder type.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.popu_contact_search_result_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvPhoneNumber = (TextView) view.findViewById(R.id.tv_number);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // With no key, whether null or empty, the plain strings are shown and no spans are built.
        if (TextUtils.isEmpty(key)) {
            holder.tvPhoneNumber.setText(list.get(position).getPhoneNumber());
            holder.tvName.setText(list.get(position).getDisplayName());
        } else {
            holder.tvName.setText(getSpannableTextColor(list.get(position).getDisplayName(), key));
            holder.tvPhoneNumber.setText(getSpannableTextColor(list.get(position).getPhoneNumber(), key));
        }

        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhoneNumber;
    }

    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries instead of keeping listData, so later changes to the caller's list do not
     * reach the adapter; null simply empties it.
     */
    public void setListData(List<ContactEntity> listData) {
        list.clear();
        if (listData != null) {
            list.addAll(listData);
        }
        notifyDataSetChanged();
    }
}
