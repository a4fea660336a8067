/*
 * Shows a RecyclerView list of DynamicInfo records, each row giving a display name, message text,
 * a relative timestamp and tag and arrow indicators. Callers feed rows through setDynamicInfoList,
 * which either replaces or appends to the adapter's own list and then redraws. One shared click
 * listener is attached to every row root, with the row's DynamicInfo stored as the view tag so the
 * listener can read it back. The static format method turns the record's compact timestamp into
 * the label shown in the date column.
 */
package com.chinamobile.fakit.business.message.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态列表 adapter
 */
public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list; setDynamicInfoList copies entries into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<DynamicInfo> dynamicInfoList = new ArrayList<>();
    /**
     * Shared by all rows; rows bound before setDynamicInfoListListenter is called keep the old
     * value until they are rebound.
     */
    private View.OnClickListener mOnClickListener;


    /**
     * Parses a yyyyMMddHHmmss string and labels it relative to local midnight today. A time at or
     * after midnight gives the today prefix plus HH:mm, and the previous 24 hours give the
     * yesterday prefix. Each earlier day up to 7 days back gets its own band, and anything older
     * becomes a short date.
     */
    public static String format(String strTime){
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdfTime.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time1 = date.getTime(); //传入的时间毫秒数
        long time = System.currentTimeMillis(); //当前时间毫秒数
        Date d = new Date(time);
        int hour = d.getHours(), minute = d.getMinutes(), second = d.getSeconds();//当前时间的时，分，秒
        // Subtracting the seconds already elapsed today from now gives today's midnight; at
        // 10:30:00 that is 37,800 s, so 37,800,000 ms are removed.
        time -= (hour * 60 * 60 + minute * 60 + second) * 1000; //计算当前日期的零点时间戳
        if (time1 >= time) {
            return "今天 " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24) {
            return "昨天 " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 2) {
            return "2天前" + "  " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 3) {
            return "3天前" + "  " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 4) {
            return "4天前" + "  " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 5) {
            return "5天前" + "  " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 6) {
            return "6天前" + "  " + sdfHour.format(time1);
        } else if (time1 >= time - 1000 * 60 * 60 * 24 * 7){
            return "7天前" + "  " + sdfHour.format(time1);
        } else {
            // Dropping the first two characters of yyyy-MM-dd leaves the two-digit-year form
            // yy-MM-dd.
            return sdfDay.format(date).substring(2);
        }
    }

    @Override
    public int getItemCount() {
        return dynamicInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DynamicInfo fileCatalog = dynamicInfoList.get(i);

        // The cast holds because onCreateViewHolder only creates ViewHoloder instances.
        ViewHoloder holder = (ViewHoloder) viewHolder;
        holder.mTitleTv.setText(fileCatalog.getCloudNickName() == null ? fileCatalog.getNickname() : fileCatalog.getCloudNickName()); //云昵称为空，则显示昵称
        holder.mContentTv.setText(fileCatalog.getMsgCotent());
        String createTime = fileCatalog.getCreateTime();
        holder.mDateTv.setText(format(createTime));
        // When getIsOldMessage is true the tag is shown and the device view is made INVISIBLE,
        // keeping its space; otherwise both are GONE. Both branches set both views because holders
        // are recycled between rows.
        if (fileCatalog.getIsOldMessage()) {
            holder.newTag.setVisibility(View.VISIBLE);
            holder.old_message_device.setVisibility(View.INVISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
            holder.old_message_device.setVisibility(View.GONE);
        }
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.mRootView.setTag(fileCatalog);
        holder.mRootView.setOnClickListener(mOnClickListener);
        // getCatalogType is checked against null first because it returns a boxed value, and
        // unboxing null for the == 1 test would throw. The arrow shows only for catalog type 1
        // with dynamic type 1, 2, 4 or 5.
        if(fileCatalog.getCatalogType() != null && fileCatalog.getCatalogType() == 1) {
            int type = fileCatalog.getDynamicType();
            if(type == 1 || type == 2 || type == 4 || type == 5) {
                holder.imageNext.setVisibility(View.VISIBLE);
            } else {
                holder.imageNext.setVisibility(View.GONE);
            }
        } else {
            holder.imageNext.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while RecyclerView does the attaching.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fasdk_layout_item_dynamic_lsit, viewGroup, false);
        return new ViewHoloder(v);
    }

    /**
     * 设置动态列表
     */
    public void setDynamicInfoList(List<DynamicInfo> dynamicInfoList, boolean refrash) {
        // With refrash true the list is replaced, as for a reload; with false the new items are
        // appended after the existing ones, as for loading a further page.
        if(refrash) {
            this.dynamicInfoList.clear();
        }
        this.dynamicInfoList.addAll(dynamicInfoList);
        // The whole list is redrawn even when only appended rows changed.
        notifyDataSetChanged();
    }

    /**
     * 设置列表项点击listener
     */
    public void setDynamicInfoListListenter(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public static class ViewHoloder extends RecyclerView.ViewHolder {
        public View mRootView;
        public TextView mTitleTv;
        public TextView mContentTv;
        public TextView mDateTv;
        private final View imageNext;
        private final TextView newTag;
        private final View old_message_device;

        public ViewHoloder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.ll_dynamic_list);
            newTag = itemView.findViewById(R.id.tv_dynamic_new);
            mTitleTv = itemView.findViewById(R.id.tv_dynamic_list_title);
            mContentTv = itemView.findViewById(R.id.tv_dynamic_list_content);
            mDateTv = itemView.findViewById(R.id.tv_dynamic_list_date);
            imageNext = itemView.findViewById(R.id.image_next);
            old_message_device = itemView.findViewById(R.id.old_message_device);
        }
    }

}
