/*
 * RecyclerView adapter that shows each friend's avatar, nickname (or masked number) and a
 * selection mark, and keeps one Boolean per friend in mSelects, all false at first. A row tap
 * flips that friend's entry, updates the mark and then notifies the CheckBoxClickListener. The
 * mSelects list is public so the hosting screen can read selections by index alongside
 * getAllFriendList.
 */
package com.chinamobile.fahjq.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fahjq.R;
import com.chinamobile.fahjq.bean.Friend;
import com.chinamobile.fahjq.custom.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.InviteFriednViewholder> {
    /**
     * Entry i holds the selection state of mMemberList.get(i); its size equals the list size, and
     * a null list leaves it empty.
     */
    public List<Boolean> mSelects = new ArrayList<>();
    private List<Friend> mMemberList;
    private Context mContext;
    private CheckBoxClickListener mCheckBoxClickListener;

    /**
     * Keeps the caller's list reference and adds one false per friend, so nothing starts selected.
     */
    public InviteFriendAdapter(List<Friend> mMemberList, Context context) {
        this.mMemberList = mMemberList;
        this.mContext = context;
        if (mMemberList != null) {
            for (Friend friend : mMemberList) {
                mSelects.add(false);
            }
        }
    }


    /**
     * Fired after every toggle, once mSelects has already been updated, so the listener sees the
     * new state.
     */
    public interface CheckBoxClickListener {
        void checkBoxClick();
    }

    public List<Friend> getAllFriendList(){
        return mMemberList;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder never indexes into it.
        return mMemberList == null ? 0 : mMemberList.size();
    }

    public void setCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
        this.mCheckBoxClickListener = checkBoxClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final InviteFriednViewholder holder, final int position) {
        // getMobileNumber must be non-null for every listed friend, since replaceAll is called on
        // it directly.
        Friend friend = mMemberList.get(position);
        String nickname = friend.getNickname();
        String mobileNumber = friend.getMobileNumber();
        // Mask the middle four digits of the phone number
        mobileNumber = mobileNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        if (TextUtils.isEmpty(nickname)) {
            nickname = mobileNumber;
        }

        holder.mNickname.setText(nickname);
        // The mark is set from mSelects rather than from the view, so a recycled holder shows the
        // state of its new position.
        holder.mCheck.setSelected(mSelects.get(position));
        // Picasso loads the avatar asynchronously, showing the default head while loading and also
        // when the load fails.
        Picasso.get().load(friend.getHeadImg())
                .placeholder(R.mipmap.hjq_head_default)
                .error(R.mipmap.hjq_head_default)
                .into(holder.mCircleImageView);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the position captured at bind time to index mSelects. Tapping the same row
                // twice goes false to true and back to false, with the listener called each time.
                final Boolean isSelect = mSelects.get(position);
                mSelects.set(position, !isSelect);
                holder.mCheck.setSelected(!isSelect);
                if (mCheckBoxClickListener != null) {
                    mCheckBoxClickListener.checkBoxClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public InviteFriednViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hjq_invite_friend_item, parent, false);
        return new InviteFriednViewholder(view);
    }

    /**
     * Caches the row's view lookups once per holder so binding does not repeat findViewById.
     */
    class InviteFriednViewholder extends RecyclerView.ViewHolder {
        private CircleImageView mCircleImageView;
        private TextView mNickname;
        private LinearLayout mLinearLayout;
        private TextView mCheck;

        InviteFriednViewholder(View itemView) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.invite_member_head);
            mNickname = (TextView) itemView.findViewById(R.id.invite_member_nickname);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.remove_item_ll_check);
            mCheck = (TextView) itemView.findViewById(R.id.remove_item_select_check);
        }
    }

}
