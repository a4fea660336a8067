/*
 * Renders timeline events as rows, each showing operation text, an optional month/day header, the
 * time of day, an optional thumbnail grid, a non-picture file list and a divider. getView fills a
 * cached holder through setItemView, which runs the display helpers and then attaches click
 * listeners that send clicks to the supplied Handler through eventClick. Headers and dividers
 * depend on the neighbouring rows: a row hides its month/day block when the previous event falls
 * on the same calendar day, and it shows its divider when the next event does. Every row's
 * listeners share the clickStatus flag. A click clears it, and it stays false until
 * setClickStatus(true) is called.
 */
package com.chinamobile.mcloud.client.ui.adapter.timeline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.SubObject;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineUtil;
import com.chinamobile.mcloud.client.ui.store.TLFileItemView;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {

    private static final String TAG = "TimeLineAdapter";
    private Context mContext;
    /**
     * setEventInfoList copies entries into this list instead of keeping the caller's list, so
     * later changes to the caller's list are not seen here.
     */
    private List<EventInfoModel> timeLineInfoList = new ArrayList<EventInfoModel>();
    /**
     * eventClick sends through this handler without a null check, so it must be non-null by the
     * time any row is clicked.
     */
    private Handler mHandler;
    /**
     * When true, the next click on any row is accepted. The first accepted click sets it to false.
     */
    private boolean clickStatus = true;

    public TimeLineAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Builds two listeners on each bind, both capturing this row's model. Because row views are
     * recycled, binding again replaces the earlier listeners, so a click always refers to the
     * model currently shown.
     */
    private void addListener(ViewHolder holder,final EventInfoModel timeLineModel) {
        View.OnClickListener listener = new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             */
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The flag is cleared before dispatch, so further taps on any row are ignored
                // until setClickStatus(true) is called.
                if (clickStatus) {
                    clickStatus = false;
                    // The tag of the clicked view is cast to Integer and passed as the position.
                    // The value false marks a click on the file list rather than on a grid item.
                    eventClick(timeLineModel, (Integer) v.getTag(),false);
                    // Posts an empty message with a fixed code to MessageCenter half a second
                    // after the accepted click.
                    MessageCenter.getInstance().sendEmptyMessageDelayed(553648146, 500);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (clickStatus) {
                    clickStatus = false;
                    // A grid click passes the grid cell's position and true for isItemClick.
                    eventClick(timeLineModel, position,true);
                    MessageCenter.getInstance().sendEmptyMessageDelayed(553648146, 500);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        };
        holder.picturesGrid.setOnItemClickListener(listener2);
        holder.nonPicturesList.setOnClickListener(listener);
    }

    /**
     * Returns true only when the event at position exists, its time parses with
     * DateUtil.TIME_STAMP, and its year, month and day of month all match calendar. Position -1,
     * for the first row's predecessor, and any index at or past the end both give false, so the
     * first row always shows its header.
     */
    private boolean checkIsOneDay(Calendar calendar, int position) {
        if (position != -1 && timeLineInfoList.size() > position) {
            EventInfoModel infoModel = timeLineInfoList.get(position);
            if (infoModel == null) {
                return false;
            }
            Date afterdate = null;
            Calendar afterCalendar = Calendar.getInstance();
            try {
                // If parsing fails, afterdate stays null and the method falls through to false.
                afterdate = DateUtil.TIME_STAMP.parse(infoModel.getOprTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (afterdate != null) {
                afterCalendar.setTime(afterdate);
                if (null != afterCalendar && null != calendar) {
                    // 同一年
                    if (afterCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                        // 同月
                        if (afterCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                            // 同日
                            if (afterCalendar.get(Calendar.DAY_OF_MONTH) == calendar
                                    .get(Calendar.DAY_OF_MONTH)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Status 1 sends one message code with only the model as obj. Any other status sends a
     * different code with a three-element array holding the model, the position and the click
     * kind. The receiver has to unpack msg.obj according to msg.what.
     */
    private void eventClick(EventInfoModel obj, int position,boolean isItemClick) {
        Object[] objArray = new Object[3];
        objArray[0] = obj;
        objArray[1] = position;
        objArray[2] = isItemClick;
        Message msg = new Message();
        if (1 == obj.getStatus()) {
            msg.what = 553648140;
            msg.obj = obj;
        } else {
            msg.what = 553648141;
            msg.obj = objArray;
        }
        mHandler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        return timeLineInfoList == null ? -1 : timeLineInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end of the list returns null.
        return timeLineInfoList != null && timeLineInfoList.size() > position ? timeLineInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Child views are looked up once for each newly inflated row. Recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_timeline_row, null);
            holder.dataInfoLayout = (RelativeLayout) view.findViewById(R.id.timeline_date_info_layout);
            holder.month = (TextView) view.findViewById(R.id.timeline_date_month_textview);
            holder.day = (TextView) view.findViewById(R.id.timeline_date_day_textview);
            holder.operInfo = (TextView) view.findViewById(R.id.timeline_oper_info_textview);
            holder.picturesGrid = (GridView) view.findViewById(R.id.timeline_event_pictures);
            holder.nonPicturesList = (TLFileItemView) view.findViewById(R.id.timeline_event_filelist);

            holder.time = (TextView) view.findViewById(R.id.timeline_time_textview);
            holder.divider = (ImageView) view.findViewById(R.id.timeline_row_divider);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Any exception thrown while binding is logged and swallowed, and the row view is still
        // returned with whatever was set before the failure.
        try {
            setItemView(position, holder);
        } catch (Exception e) {
            LogUtil.e(TAG, "setItemView occurs errors, exception:" + e.toString());
        }
        return view;
    }

    public void setClickStatus(boolean b) {
        clickStatus = b;
    }

    /**
     * A null argument is ignored and the current contents are kept. This method does not call
     * notifyDataSetChanged, so the caller does that to refresh the views.
     */
    public final void setEventInfoList(List<EventInfoModel> infoList) {
        if (infoList == null) {
            return;
        }
        timeLineInfoList.clear();
        timeLineInfoList.addAll(infoList);
    }

    /**
     * Binds the operation text, then the thumbnails, then the date and time, and last the
     * listeners for this position's model.
     */
    private void setItemView(int position, final ViewHolder holder) {
        EventInfoModel timeLineModel = timeLineInfoList.get(position);
        showOperInfo(holder, timeLineModel);
        showThumbnails(holder, timeLineModel);
        showClientType(holder, timeLineModel, position);
        addListener(holder,timeLineModel);
    }

    /**
     * Only passes the event's operation time and position on to showOperTime.
     */
    private void showClientType(ViewHolder holder, EventInfoModel timeLineModel, int position) {
        showOperTime(holder, timeLineModel.getOprTime(), position);
    }

    /**
     * In this path the file list is always made visible. With no non-picture files it shows its
     * empty state through showNoneItem.
     */
    private void showNonpictureList(ViewHolder holder, EventInfoModel timeLineModel) {
        List<SubObject> files = TimeLineUtil.getNonPicFilesByEventInfo(timeLineModel);
        int nonPictureSize = files.size();
        holder.nonPicturesList.setVisibility(View.VISIBLE);
        if (nonPictureSize == 0) {
            holder.nonPicturesList.showNoneItem();
        } else {
            holder.nonPicturesList.showItem(files);
        }
    }

    private void showOperInfo(ViewHolder holder, EventInfoModel timeLineModel) {
        SpannableString text = TimeLineUtil.getOperInfoByType(mContext, timeLineModel);
        holder.operInfo.setText(text);
    }

    /**
     * If the time fails to parse, the header, time and divider are left as a recycled view last
     * set them.
     */
    private void showOperTime(ViewHolder holder, String time, int position) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = DateUtil.TIME_STAMP.parse(time);
        } catch (ParseException e) {
            LogUtil.e(TAG, "TimeLineAdpater showOperTime   occurs errors:" + e.toString());
        }
        if (date != null) {
            calendar.setTime(date);
            // Calendar.MONTH starts at zero, so March reads 2 and is shown as 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Compares with the previous row. If both fall on the same day, the month/day header
            // is hidden so that consecutive same-day events share one header.
            if (checkIsOneDay(calendar, position - 1)) {
                // 和上一条记录的时间一致
                holder.dataInfoLayout.setVisibility(View.GONE);
            } else {
                holder.dataInfoLayout.setVisibility(View.VISIBLE);
                holder.month.setText(String.valueOf(month));
                // The day gets a leading dash, so the 15 March header reads "3" and "-15".
                holder.day.setText("-" + day);
            }
            // Minutes below ten are padded with a leading zero, so 14:05 passes 14 and "05". The
            // hour is passed without padding.
            String timeTxt = mContext.getString(R.string.timeline_show_oper_time, hour, minute < 10 ? "0"
                    + minute : minute);
            holder.time.setText(timeTxt);

            // The divider shows only when the next row falls on the same day. For the last row,
            // position + 1 is past the end, so the divider is hidden.
            if (checkIsOneDay(calendar, position + 1)) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

    }

    private void showPicturesGrid(ViewHolder holder, EventInfoModel timeLineModel) {
        List<CloudFileInfoModel> pictureList = TimeLineUtil.getPicFilesByEventInfo(timeLineModel);
        int pictureListSize = pictureList.size();
        if (pictureListSize > 0) {
            // A new grid adapter is created on every bind, so a recycled grid always shows this
            // event's pictures.
            TimeLinePicturesAdapter adapter = new TimeLinePicturesAdapter(mContext, pictureList);
            holder.picturesGrid.setVisibility(View.VISIBLE);
            holder.picturesGrid.setAdapter(adapter);
        } else {
            holder.picturesGrid.setVisibility(View.GONE);
        }
    }

    private void showThumbnails(ViewHolder holder, EventInfoModel timeLineModel) {
        // When TimeLineUtil.isShowThumbnail rejects the event, both the grid and the file list are
        // hidden. This also clears anything a recycled row still showed.
        if (TimeLineUtil.isShowThumbnail(timeLineModel)) {
            showPicturesGrid(holder, timeLineModel);
            showNonpictureList(holder, timeLineModel);
        } else {
            holder.picturesGrid.setVisibility(View.GONE);
            holder.nonPicturesList.setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 时间线item持有者
     *
     */
    private class ViewHolder {
        /**
         * Holds the month and day views and is hidden on rows that continue the previous row's
         * day.
         */
        private RelativeLayout dataInfoLayout;
        private TextView month;
        private TextView day;
        private TextView operInfo; // 操作详细,“XXX创建了YY目录”
        private GridView picturesGrid; // 图片显示：多张图片统一显示
        private TLFileItemView nonPicturesList; // 非图片显示
        private TextView time; // 操作时间

        private ImageView divider;// 分隔线
    }

}
