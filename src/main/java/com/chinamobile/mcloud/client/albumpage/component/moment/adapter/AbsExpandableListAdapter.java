/*
 * Base for expandable-list adapters whose groups are the items of one list of T, with child rows
 * and click callbacks typed V left to subclasses. The constructor keeps the context, an inflater
 * and the screen width for subclasses to use when building views. Group count, group lookup and
 * ids come straight from the list index. Child count, selectability, line position and start
 * status return neutral defaults here, and MomentAdapter overrides them.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.chinamobile.mcloud.client.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsExpandableListAdapter<T, V> extends BaseExpandableListAdapter {
    protected LayoutInflater inflater;
    protected List<T> datas = null;
    protected ViewGroup.LayoutParams l = null;
    protected Context mContext=null;
    protected OnExItemClickListener<V> onExItemClickListener;
    protected float screenWidth=0;
    public ViewGroup.LayoutParams lv = null;
    protected ViewGroup.LayoutParams itemLayoutParams = null;
    protected ViewGroup.LayoutParams layoutParams = null;

    public AbsExpandableListAdapter(List<T> datas, Context mContext) {
        // A null list becomes an empty one so the group methods can size and index it; a non-null
        // list is kept by reference, not copied.
        if (datas == null){
            this.datas = new ArrayList<>();
        }else {
            this.datas = datas;
        }
        this.mContext=mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.screenWidth= DensityUtil.getScreenWidth(mContext);
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (datas == null){
            return null;
        }else {
            return datas.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Clears and refills the held list in place, so the list passed to the constructor changes
     * too; null, or the very list already held, does nothing. Refreshing the list view is left to
     * the caller.
     */
    public void setDatas(List<T> datas) {
        if (this.datas != null && datas != null && this.datas != datas){
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    public void setOnExItemClickListener(OnExItemClickListener<V> lis) {
        this.onExItemClickListener = lis;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public int getLinePosition(int[] position){
        return 0;
    }

    public boolean getStartStatus(int[] position){
        return false;
    }
}
