/*
 * Lists the members of a group and lets the user tick members for deletion, leaving out the first
 * member whose relation is 0. Tapping a row toggles that member's account info in a selection
 * list, redraws every row so the tick marks match, and then calls the checkbox listener. getInfos
 * hands that same selection list to the caller.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 群组详情删除成员
 */

public class DeleteMemberAdapter extends RecyclerView.Adapter<DeleteMemberAdapter.DeleteViewHolder> {

    private ArrayList<CloudMember> mdata;
    /**
     * Account info of the ticked members. contains and remove find entries with equals.
     */
    private ArrayList<CommonAccountInfo> mInfos;
    private Context mContext;
    private CheckboxClickListener listener;
    public interface CheckboxClickListener {
        void clickCheck();
    }
    public DeleteMemberAdapter(Context context,ArrayList<CloudMember> data){
        this.mContext = context;
        mdata = new ArrayList<CloudMember>();
        mInfos = new ArrayList<CommonAccountInfo>();
        mdata.addAll(data);
        // Scans the caller's list but removes from the copy, so the caller's list is untouched.
        // Only the first member with relation 0 is dropped.
        for (CloudMember member : data){
            if(member.getRelation() == 0){
                mdata.remove(member);
                break;
            }
        }
    }
    /**
     * Returns the live selection list, not a copy, so changes the caller makes show up at the next
     * bind.
     */
    public ArrayList<CommonAccountInfo> getInfos() {
        return mInfos;
    }

    @Override
    public int getItemCount() {
        return mdata != null ? mdata.size() : 0;
    }

    public void setCheckboxClickListener(CheckboxClickListener listener){
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(DeleteViewHolder holder, int position) {
        final CloudMember cloudMember = mdata.get(position);
        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, R.mipmap.fasdk_headportrait_default,
                R.mipmap.fasdk_headportrait_default, cloudMember.getUserImageURL(), holder.mHeadImg);
        // A row is ticked exactly when its account info is in the selection, so a recycled row
        // gets its state reset here.
        if(mInfos.contains(cloudMember.getCommonAccountInfo())){
            holder.mCheckBox.setSelected(true);
        } else {
            holder.mCheckBox.setSelected(false);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!mInfos.contains(cloudMember.getCommonAccountInfo())){
                    mInfos.add(cloudMember.getCommonAccountInfo());
                } else {
                    mInfos.remove(cloudMember.getCommonAccountInfo());
                }
                // A full refresh rebinds every row, which also updates this row's tick.
                notifyDataSetChanged();
                // The listener runs after the selection has changed, so getInfos already reflects
                // this tap.
                if(listener != null) {
                    listener.clickCheck();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The cloud nickname wins over the plain nickname. When both are null, the text is cleared
        // here.
        if (cloudMember.getCloudNickName() != null) {
            holder.familyName.setText(cloudMember.getCloudNickName());
        } else if (cloudMember.getNickname() != null) {
            holder.familyName.setText(cloudMember.getNickname());
        } else {
            holder.familyName.setText("");
        }
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fasdk_item_delete_member,parent,false);
        DeleteViewHolder holder = new DeleteViewHolder(convertView);
        return holder;
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder{
        private final CircleImageView mHeadImg;
        private final TextView mCheckBox;
        private final TextView familyName;
        private final View rootLayout;
        public DeleteViewHolder(View itemView) {
            super(itemView);
            mHeadImg = itemView.findViewById(R.id.delete_head_img);
            mCheckBox = itemView.findViewById(R.id.delete_checkbox);
            familyName = itemView.findViewById(R.id.family_cloud_name);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }
}
