/*
 * RecyclerView adapter for a list of DeviceInfo entries: it inflates one item_browse row per entry
 * and keeps that row's name text and container in a holder. The list starts empty and non-null,
 * and getmDatas returns that same list object, so a caller that changes it must then call one of
 * the adapter's notify methods.
 */
package com.chinamobile.mcloud.lebo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.RecyclerHolder> {

    private static final String TAG = "DeviceListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DeviceInfo> mDatas;

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position, DeviceInfo deviceInfo);
    }

    public DeviceListAdapter(Context context){
        mContext  = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    public void updateDatas(List<DeviceInfo> datas){
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView tvDevicaName;
        RelativeLayout rlDevice;

        /**
         * Looks up both child views once, so later binding can reuse them without repeated
         * findViewById calls.
         */
        private RecyclerHolder(View view){
            super(view);
            tvDevicaName = (TextView)view.findViewById(R.id.tv_device_name);
            rlDevice = (RelativeLayout)view.findViewById(R.id.rl_device);
        }

    }

    @Override
    public RecyclerHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout parameters resolve against it.
        View view = mInflater.inflate(R.layout.item_browse,parent,false);
        RecyclerHolder holder =  new RecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, int position) {
    }

    private void changeState(int pos){
        if(mDatas == null || mDatas.size() <= 0){
            return;
        }

        for(int i = 0; i < mDatas.size(); i++){
            if(i == pos){
                mDatas.get(i).setCheck(true);
            }else{
                mDatas.get(i).setCheck(false);
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if(mDatas==null) return 0;
        return mDatas.size();
    }

    public List<DeviceInfo> getmDatas(){
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }
}
