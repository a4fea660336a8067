/*
 * Shows group users in a RecyclerView, one row each with avatar, display name and latest-activity
 * time. The list comes from the constructor or from addContent, which swaps in a new list and
 * redraws every row. Each row's click passes the bound user to an optional OnItemClickListener set
 * through setListener.
 */
package com.chinamobile.mcloud.client.groupshare.sharedusers;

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
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;

import java.util.List;

public class SharedUserListAdapter extends RecyclerView.Adapter{
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<GroupLatestDynamicUser> userList;
    private Context context;

    public SharedUserListAdapter(Context context, List<GroupLatestDynamicUser> userList){
        this.context = context;
        this.userList = userList;
    }

    /**
     * Uses the nickname unless it is empty or identical to the account name. In either case the
     * account name is passed through StringUtils.encodePhoneNum instead. For example, a nickname
     * equal to the account name is never shown as is.
     */
    private String getDisplayName(GroupLatestDynamicUser user){
        String name = user.getNickName();
        String accountName = "";
        // Without account info, accountName stays empty, so the nickname is shown only if it is
        // non-empty.
        if(user.getAccountInfo() != null){
            accountName = user.getAccountInfo().getAccountName();
        }
        if(TextUtils.isEmpty(name) || TextUtils.equals(name, accountName)){
            name = StringUtils.encodePhoneNum(accountName);
        }
        return name;
    }

    /**
     * Replaces the held list rather than appending to it. It then signals a full data change so
     * every visible row rebinds against the new list.
     */
    public void addContent(List<GroupLatestDynamicUser> userList){
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast holds because onCreateViewHolder only creates SharedUserItemViewHolder
        // instances.
        SharedUserItemViewHolder holder = (SharedUserItemViewHolder)viewHolder;
        GroupLatestDynamicUser user = userList.get(position);
        // Stays null when the user has no head portrait, leaving the image load to fall back to
        // the supplied default drawable.
        String portrait = null;
        if(user.getHeadPortrait() != null){
            portrait = user.getHeadPortrait().getPortraitUrl();
        }
        holder.usernameTv.setText(getDisplayName(user));
        // A fixed label followed by the formatted creation time.
        holder.userActiveTimeTv.setText("最新动态  " + DateUtil.formatActiveUserTime(user.getCreateTime()));
        GlidUtils.loadImagesWithDefault(context, portrait, holder.avatarIv, R.drawable.mycentre_user_icon);
        // The listener is read when the click happens, not at bind time, so setListener may be
        // called after rows are shown. The user is looked up by the position captured at bind
        // time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(userList.get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shared_user_list_item_layout, viewGroup, false);
        SharedUserItemViewHolder viewHolder = new SharedUserItemViewHolder(view);
        return viewHolder;
    }

    class SharedUserItemViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarIv;
        private TextView usernameTv;
        private TextView userActiveTimeTv;
        private LinearLayout itemLayout;

        public SharedUserItemViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.user_item_layout);
            avatarIv = (CircleImageView) view.findViewById(R.id.user_avatar_iv);
            usernameTv = (TextView) view.findViewById(R.id.name_tv);
            userActiveTimeTv = (TextView) view.findViewById(R.id.active_time_tv);
        }
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(GroupLatestDynamicUser user);
    }
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
