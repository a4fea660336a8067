/*
 * Feeds a list of saved search history entries to an AdapterView and shows each entry's keyword in
 * a single text row. setList replaces the list and asks the view to redraw. getCount and getItem
 * accept a null list and out-of-range positions. getView reuses recycled rows through a holder
 * stored in each row's tag.
 */
package com.chinamobile.mcloud.client.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * setList assigns the caller's list here by reference, so the caller's list is the one being
     * rendered.
     */
    protected List<SearchHistory> mLists = new ArrayList<>();

    /**
     * Caches the keyword TextView on each row so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView tvKeyword;
    }

    public SearchHistoryAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, which setList(null) can leave behind, counts as empty.
        if (null == mLists) {
            return 0;
        }
        return mLists.size();
    }

    @Override
    public SearchHistory getItem(int position) {
        // A lookup on a null list or an out-of-range position returns null instead of throwing;
        // for example, position 3 on a three-item list gives null.
        if (null != mLists && position >= 0 && position < mLists.size()) {
            return mLists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<SearchHistory> getList() {
        return mLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The holder is stored as the tag
        // so that the else branch can recover it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.activity_search_history_list_item, null);
            viewHolder.tvKeyword = (TextView) convertView
                    .findViewById(R.id.name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchHistory searchHistory = mLists.get(position);
        viewHolder.tvKeyword.setText(searchHistory.getKeyword());
        return convertView;
    }

    public void setList(List<SearchHistory> list) {
        mLists = list;
        // Makes attached views ask getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}
