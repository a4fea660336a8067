/*
 * Binds a list of group-share messages to rows showing a formatted time, the message text and a
 * "new" marker that is visible when isRead is "0". Rows are recycled through a ViewHolder kept in
 * each view's tag. The caller's list is kept as given, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;

import java.util.List;

public class MessageCenterTab2Adapter extends BaseAdapter {
    private List<UserGroupMessage> items;
    private Context mContext;

    public MessageCenterTab2Adapter(Context context, List<UserGroupMessage> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View retView = null;
        ViewHolder holder = null;

        // A new row is inflated and its child views are cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null)
        {
            holder = new ViewHolder();

            retView = View.inflate(mContext, R.layout.item_message_tab2, null);

            holder.tvTime = (TextView) retView.findViewById(R.id.tv_time);
            holder.tvMessageContent = (TextView) retView.findViewById(R.id.tv_message_content);
            holder.ivIsNew = (ImageView) retView.findViewById(R.id.iv_is_new);
            retView.setTag(holder);
        }
        else
        {
            retView = convertView;
            holder = (ViewHolder) retView.getTag();
        }

        UserGroupMessage message = items.get(i);
        // For a null message a recycled row keeps its previous content.
        if (message != null) {
            holder.tvTime.setText(formatTime(message.createTime));
            holder.tvMessageContent.setText(message.message);
            if("0".equals(message.isRead)){
                holder.ivIsNew.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the marker's space, so the text does not shift between read and
                // unread rows.
                holder.ivIsNew.setVisibility(View.INVISIBLE);
            }
            holder.tvTime.setVisibility(View.VISIBLE);
        }

        return retView;
    }

    /**
     * The first twelve characters are read as four, two, two, two and two digits; for example
     * "123456789012" gives "1234/56/78 90:12". Null or shorter strings give "".
     */
    private String formatTime(String time){
        if(time!= null && time.length()>=12){
            return time.substring(0,4)+"/"+time.substring(4,6)+"/"+time.substring(6,8)
            + " "+time.substring(8,10)+":"+time.substring(10, 12);
        }else{
            return "";
        }
    }

    class ViewHolder
    {
        TextView tvTime;
        TextView tvMessageContent;
        ImageView ivIsNew;
    }

}
