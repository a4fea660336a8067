/*
 * Binds a list of MarketAdvertInfo items to rows inflated from item_message, reusing rows through
 * a ViewHolder kept in the row's tag. Each row shows the reformatted active time, title, content,
 * an image that Glide loads from imgUrl, and a new-item marker.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.content.Context;
import android.text.TextUtils;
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

public class MessageCenterTab1Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so rows follow any later change to the caller's list; it must not be null
     * because getCount calls size().
     */
    private List<MarketAdvertInfo> items;

    public MessageCenterTab1Adapter(Context mContext, List<MarketAdvertInfo> items) {
        this.mContext = mContext;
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
        // The position doubles as the row id, so ids are not stable if the list order changes.
        return i;
    }


    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tvTime;
        ImageView ivMessageIcon;
        TextView tvMessageTitle;
        TextView tvMessageContent;
        ImageView ivIsNew;

    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss time to yyyy/MM/dd HH:mm, dropping the seconds. Null or empty
     * input gives "", and unparsable input is returned unchanged. Both formats use the default
     * time zone, so the clock time is not shifted.
     */
    private String formatter(String time){
        if(TextUtils.isEmpty(time)){
            return "";
        }
        SimpleDateFormat oldFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = oldFmt.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat newFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String newDate = newFmt.format(date);
        return newDate;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row is inflated with no parent and tagged with its holder; a recycled row gets
        // its holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_message, null);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.ivMessageIcon = (ImageView) view.findViewById(R.id.iv_message_icon);
            viewHolder.tvMessageTitle = (TextView) view.findViewById(R.id.tv_message_title);
            viewHolder.tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
            viewHolder.ivIsNew = (ImageView) view.findViewById(R.id.iv_is_new);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MarketAdvertInfo marketAdvertInfo = items.get(i);
        if (marketAdvertInfo != null) {
            viewHolder.tvTime.setText(formatter(marketAdvertInfo.activeTime));
            viewHolder.tvMessageTitle.setText(marketAdvertInfo.title);
            viewHolder.tvMessageContent.setText(marketAdvertInfo.content);
            Glide.with(mContext)
                    .load(marketAdvertInfo.imgUrl)
                    .into(viewHolder.ivMessageIcon);
            // isNew 0 hides the marker and any other value shows it; INVISIBLE keeps its space so
            // the row layout does not shift.
            if (marketAdvertInfo.isNew == 0) {
                viewHolder.ivIsNew.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivIsNew.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
