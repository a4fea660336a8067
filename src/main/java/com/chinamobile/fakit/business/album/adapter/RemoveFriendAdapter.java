/*
 * Lists members with a toggle beside each, keeping the selection in the public mSelects list,
 * which matches the member list by index. The constructor fills mSelects with one false per
 * member. onBindViewHolder shows the stored state and installs a tap handler on the row's check
 * area that flips the entry and the view together. After each flip, the CheckBoxClickListener is
 * told, so the screen can read mSelects again. The member list is kept by reference, and mSelects
 * is sized only at construction.
 */
package com.chinamobile.fakit.business.album.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.PhotoMember;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RemoveFriendAdapter extends RecyclerView.Adapter<RemoveFriendAdapter.RemoveViewholder> {
    private List<PhotoMember> mMemberList;
    private Context mContext;
    /**
     * Index i is true when member i is selected. Callers read it directly, and only taps here
     * change it.
     */
    public List<Boolean> mSelects = new ArrayList<>();
    private CheckBoxClickListener mCheckBoxClickListener;
    public RemoveFriendAdapter(List<PhotoMember> list, Context context) {
        this.mMemberList = list;
        this.mContext=context;
        if (mMemberList != null) {
            // One false per member, so every member starts unselected. A null list leaves mSelects
            // empty and getItemCount at 0.
            for (PhotoMember mem : mMemberList) {
                mSelects.add(false);
            }
        }

    }

    @Override


    public int getItemCount() {
        // Null member list gives 0 rows.
        return mMemberList == null ? 0 : (mMemberList.size());
    }


    public void setCheckBoxClickListener(CheckBoxClickListener mCheckBoxClickListener) {
        this.mCheckBoxClickListener = mCheckBoxClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RemoveViewholder holder, final int position) {
        // position indexes mMemberList and mSelects alike.
        PhotoMember admireUserMember = mMemberList.get(position);
        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext,
                R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
                admireUserMember.getUserImageURL(),
                holder.mCircleImageView);
        holder.mNickname.setText(admireUserMember.getSign());
        // a recycled holder must show this position's selection
        if (position < mSelects.size()) {
            holder.mCheck.setSelected(mSelects.get(position));
        }
        // Set again on each bind, so the captured position is the one this holder currently shows.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the stored state rather than the view's, then writes the flipped value to
                // both so they stay equal.
                Boolean aBoolean = mSelects.get(position);
                mSelects.set(position, !aBoolean);
                holder.mCheck.setSelected(!aBoolean);
                // Called after the change, so the listener sees the new value in mSelects.
                if (mCheckBoxClickListener!=null){
                    mCheckBoxClickListener.checkBoxClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public RemoveViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, inflated with the parent's context.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_remove_friend,parent,false);
        RemoveViewholder removeViewholder=new RemoveViewholder(inflate);
        return removeViewholder;
    }

    /**
     * Looks up its four views once, when the holder is created.
     */
    public class RemoveViewholder extends RecyclerView.ViewHolder{
        private final CircleImageView mCircleImageView;
        private final TextView mNickname;
        private final TextView mCheck;
        private final LinearLayout mLinearLayout;

        public RemoveViewholder( View itemView) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.remove_member_head);
            mNickname = (TextView) itemView.findViewById(R.id.remove_member_nickname);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.remove_item_ll_check);
            mCheck=(TextView) itemView.findViewById(R.id.remove_item_select_check);
        }
    }


    /**
     * Fired after every toggle, without saying which member changed or its new state.
     */
    public interface CheckBoxClickListener{
        void checkBoxClick();
    }
}
