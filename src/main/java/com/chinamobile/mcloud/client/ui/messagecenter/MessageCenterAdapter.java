/*
 * Backs the message-center list with a list of MarketAdvertInfo items, one row per item. getView
 * reuses recycled rows through a ViewHolder kept as the view tag, then fills the time, title,
 * content, image and new-marker from the item. The list is held by reference rather than copied,
 * so count and rows always reflect its current contents.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter{

    private Context mContext;
    private List<MarketAdvertInfo> items;
    public MessageCenterAdapter(Context context, List<MarketAdvertInfo> items) {
        super();
        mContext = context;
        this.items = items;
    }

    /**
     * Rewrites a "yyyy-MM-dd HH:mm:ss" string in the year-month-day form with Chinese unit
     * characters, dropping the seconds; a string that fails to parse is returned unchanged. Both
     * formatters are created on each call.
     */
    private String formatter(String time) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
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
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its child lookups cached in a holder; a recycled row reuses
        // its holder, so findViewById runs only once per row.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_message, null);
            holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
            holder.ivMessageIcon = (ImageView)view.findViewById(R.id.iv_message_icon);
            holder.tvMessageTitle = (TextView)view.findViewById(R.id.tv_message_title);
            holder.tvMessageContent = (TextView)view.findViewById(R.id.tv_message_content);
            holder.ivIsNew = (ImageView)view.findViewById(R.id.iv_is_new);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        MarketAdvertInfo data = items.get(i);
        // A null item leaves the row's views as they were.
        if (data != null) {
            holder.tvTime.setText(formatter(data.activeTime));
            holder.tvMessageTitle.setText(data.title);
            holder.tvMessageContent.setText(data.content);
            // Glide loads the image from the item's URL into the icon view.
            Glide.with(mContext).load(data.imgUrl).into(holder.ivMessageIcon);
            // An isNew of 0 hides the marker and any other value shows it; both branches set
            // visibility because recycled rows keep their previous state.
            if (data.isNew == 0) {
                holder.ivIsNew.setVisibility(View.GONE);
            }else {
                holder.ivIsNew.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }

    class ViewHolder{
        TextView tvTime;
        ImageView ivMessageIcon;
        TextView tvMessageTitle;
        TextView tvMessageContent;
        ImageView ivIsNew;
    }




}
