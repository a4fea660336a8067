/*
 * Holds a list of items and binds each one to a view inflated from a single layout through
 * CommonHolder, leaving the per-item binding to subclasses via convert. notifyDataSetChanged calls
 * the one registered DataSetObserver, which is how the owning view learns that it must rebuild.
 */
package com.chinamobile.mcloud.client.view.btb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.module.lv.CommonHolder;

import java.util.ArrayList;
import java.util.List;

abstract class BottomBarAdapter<T> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatum;
    protected LayoutInflater mInflater;
    protected DataSetObserver dataSetObserver;
    protected boolean mIsOnlyText;//是否只放置文字

    /**
     * The given list's elements are copied into a new list, so later changes to that list don't
     * reach the adapter.
     */
    public BottomBarAdapter(Context context, List<T> datas, int id,boolean isItemTextOnly){
        mContext=context;
        mDatum=new ArrayList<>();
        if(datas!=null && datas.size()>0){
            mDatum.addAll(datas);
        }
        mInflater=LayoutInflater.from(mContext);
        mLayoutId=id;

        mIsOnlyText=isItemTextOnly;
    }
    public void notifyDataSetChanged(){
        if(dataSetObserver!=null){
            dataSetObserver.notifyChanged();
        }
    }

    /**
     * Holds only one observer, so registering again replaces the earlier one.
     */
    public void registerDataSetObserver(DataSetObserver observer){
        dataSetObserver=observer;
    }

    private CommonHolder getViewHolder(int position, View convertView,
                                       ViewGroup parent) {
        return CommonHolder.get(mContext, convertView, parent, mLayoutId,
                position);
    }
    public int getCount() {
        return mDatum == null ? 0 : mDatum.size();
    }
    /**
     * datum is copied before clearing, so passing the list from getDatas keeps its items instead
     * of emptying it. A null datum leaves the data unchanged.
     */
    public void setDatum(List<T> datum){//删除原来所有的数据，添加新的数据
        if (mDatum != null && datum != null){
            List<T> copy = new ArrayList<>(datum);
            mDatum.clear();
            mDatum.addAll(copy);
        }
    }
    public List<T> getDatas() {
        return mDatum;
    }
    /**
     * Returns null for an empty list; otherwise the position must be in range.
     */
    public T getItem(int position) {
        return mDatum == null || mDatum.size() == 0 ? null : mDatum
                .get(position);
    }

    /**
     * A non-null convertView is handed to CommonHolder.get for reuse, and convert then binds the
     * item at position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonHolder holder = getViewHolder(position, convertView, parent);
        convert(position, holder, getItem(position));
        return holder.getConvertView();
    }
    public long getItemId(int position) {
        return position;
    }
    public abstract void convert(int position, CommonHolder holder, T item);


    public interface DataSetObserver{
        void notifyChanged();

    }

}
