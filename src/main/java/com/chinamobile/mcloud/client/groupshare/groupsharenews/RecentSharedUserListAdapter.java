/*
 * Binds GroupLatestDynamicUser records into RecyclerView rows, each showing a display name and an
 * avatar loaded through GlidUtils with the default user icon. The list comes from the constructor
 * by reference. addContent grows it and clearDataSet empties it, and each posts the matching
 * RecyclerView change notice. A tap on a row's layout hands that row's user to the
 * OnUserItemClickListener, which setListener can replace at any time. NBSActionInstrumentation and
 * SensorsDataAutoTrackHelper tracking calls wrap the callback.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.HeadPortrait;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RecentSharedUserListAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnUserItemClickListener listener;
    /**
     * Held by reference, so changes made here are seen by whoever passed the list in. It may be
     * null: getItemCount then reports 0, and addContent creates a fresh list.
     */
    private List<GroupLatestDynamicUser> userList;

    public RecentSharedUserListAdapter(Context context,List<GroupLatestDynamicUser> userList,OnUserItemClickListener listener){
        this.context = context;
        this.userList = userList;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return userList == null?0: userList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns SharedUserViewHolder.
        SharedUserViewHolder viewHolder = (SharedUserViewHolder)holder;
        String userName = getUserName(userList.get(position));
        viewHolder.nameTv.setText(userName);
        // The URL is an empty string when the user has no head portrait.
        String userAvatar = getUserAvatar(userList.get(position));
        GlidUtils.loadCropImages(context,userAvatar,viewHolder.avatarIv,R.drawable.mycentre_user_icon,R.drawable.mycentre_user_icon);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener is read at click time, so a later setListener call also affects
                // rows already bound. With no listener, a tap is only tracked.
                if(listener != null){
                    // Looks up the user with the position captured when the row was bound.
                    listener.onUserClick(userList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.recent_shared_user_item_layout,parent,false);
        return new   SharedUserViewHolder(view);
    }

    class SharedUserViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarIv;
        private TextView nameTv;
        private LinearLayout  itemLayout;

        public SharedUserViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.user_avatar_layout);
            avatarIv = itemView.findViewById(R.id.user_avatar_iv);
            nameTv = itemView.findViewById(R.id.user_name_tv);
        }
    }

    interface OnUserItemClickListener{
        void onUserClick(GroupLatestDynamicUser user);
    }

    /**
     * Returns an empty string when there is no HeadPortrait, otherwise the portrait URL as the
     * record holds it.
     */
    private String getUserAvatar(GroupLatestDynamicUser user){
        String avatarUrl = "";
        HeadPortrait headPortrait = user.getHeadPortrait();
        if(headPortrait ==null){
            return avatarUrl;
        }
        return headPortrait.getPortraitUrl();
    }

    /**
     * Prefers the nickname. It falls back to the account name passed through
     * StringUtils.encodePhoneNum when the nickname is empty or equal to the account name. Example:
     * nickname "Amy" gives "Amy", while a nickname identical to the account name gives the encoded
     * account name. Missing AccountInfo leaves the account name empty.
     */
    private String getUserName(GroupLatestDynamicUser user){
        String userName = "";
        String nickName = user.getNickName();
        AccountInfo accountInfo = user.getAccountInfo() ;
        String phoneNumber = "";
        if(accountInfo != null){
            phoneNumber = accountInfo.getAccountName();
        }
        if(TextUtils.isEmpty(nickName) || TextUtils.equals(nickName,phoneNumber)){
            userName = StringUtils.encodePhoneNum(phoneNumber);
        } else {
            userName = nickName;
        }
        return userName;
    }

    /**
     * Appends the new items after the existing rows and notifies only the inserted range, so rows
     * already shown are not rebound. datas must not be null.
     */
    public void addContent(List<GroupLatestDynamicUser> datas){
        if(userList == null){
            userList = new ArrayList<>();
        }
        // With 5 existing items and 3 new ones, this inserts 3 rows from position 5.
        int startPos = userList.size();
        int count = datas.size();
        userList.addAll(datas);
        notifyItemRangeInserted(startPos,count);
    }

    /**
     * Clears the held list in place, which also empties the caller's list when the same reference
     * was passed in, then redraws every row.
     */
    public void clearDataSet() {
        this.userList.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnUserItemClickListener listener){
        this.listener= listener;
    }
}
