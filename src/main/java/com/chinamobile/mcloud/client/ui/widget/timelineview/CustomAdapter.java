package com.chinamobile.mcloud.client.ui.widget.timelineview;

import android.view.View;
import android.view.ViewGroup;

/**
 * TimeLineImageView 的适配器：按位置给出条目视图；数据变化时子类调用 notifyDataSetChanged，
 * 由监听方（TimeLineImageView）重建子视图
 */
public abstract class CustomAdapter {

    /**
     * 数据已变化
     */
    public interface OnNotifyDataSetChangedListener {
        void OnNotifyDataSetChanged();
    }

    private OnNotifyDataSetChangedListener mListener;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(ViewGroup parent, int position);

    public void setOnNotifyDataSetChangedListener(OnNotifyDataSetChangedListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        if (mListener != null) {
            mListener.OnNotifyDataSetChanged();
        }
    }
}
