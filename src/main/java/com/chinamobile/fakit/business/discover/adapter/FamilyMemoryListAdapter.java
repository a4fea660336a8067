/*
 * Renders time-template entries from a QueryTimeTemplateRsp as rows of
 * fasdk_item_family_memory_list. Each row shows a thumbnail, the template name and a start-to-end
 * range written as month and day. convertTime turns the compact timestamps into that text, and the
 * holder wires each row's click to the OnClickListener with the row position, template ID and
 * template name. The holder reads onClickListener when the click happens, so setOnClickListener
 * works before or after binding. With a null listener, a click runs only the analytics calls.
 */
package com.chinamobile.fakit.business.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FamilyMemoryListAdapter extends BaseAdapter<QueryTimeTemplateRsp.TimeTemplateInfo> {
    private Context context;
    private OnClickListener onClickListener;
    private OnItemClickListener listener;

    /**
     * Every shorter constructor delegates to the three-argument one, filling in a new empty
     * ArrayList or a null listener.
     */
    public FamilyMemoryListAdapter(Context context) {
        this(context, new ArrayList<>(), null);
    }

    public FamilyMemoryListAdapter(Context context, List<QueryTimeTemplateRsp.TimeTemplateInfo> list) {
        this(context, list, null);
    }

    public FamilyMemoryListAdapter(Context context, OnItemClickListener listener) {
        this(context, new ArrayList<>(), listener);
    }

    public FamilyMemoryListAdapter(Context context, List<QueryTimeTemplateRsp.TimeTemplateInfo> list, OnItemClickListener listener) {
        super(context, list);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Parses a yyyyMMddHHmmss string and writes it as month, 月, day, 日 with no leading zeros.
     * Calendar.MONTH counts from zero, hence the +1, so month digits 04 and day digits 07 give
     * 4月7日.
     */
    private String convertTime(String time) {
        // Starts as the current time, so an unparsable string is shown as today's month and day
        // after its stack trace is printed. A null string is not caught, because only
        // ParseException is handled.
        Date date = new Date();
        // A new formatter is made on every call, using the default locale and time zone, so no
        // formatter state is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return String.valueOf(cal.get(Calendar.MONTH) + 1).concat("月").concat(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).concat("日");
    }

    @Override
    public BaseViewHolder<QueryTimeTemplateRsp.TimeTemplateInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AlbumListViewHolder(context, inflater.inflate(R.layout.fasdk_item_family_memory_list, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        /**
         * pos is the position captured at bind. The two strings come from the entry's
         * getTemplateID and getTemplateName.
         */
        void onItemClick(int pos, String templeteID, String templateName);
    }

    class AlbumListViewHolder extends BaseViewHolder<QueryTimeTemplateRsp.TimeTemplateInfo> {
        private Context context;
        private RoundedImageView image;
        private TextView title, tvTime;

        public AlbumListViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            image = findViewById(R.id.image);
            title = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        public void onBind(final QueryTimeTemplateRsp.TimeTemplateInfo albumInfo, final int position) {

            // The same mipmap resource fills both integer arguments, and the entry's big thumbnail
            // URL is passed as the URL.
            ImageEngineManager.getInstance().getImageEngine()
                    .loadImage(context, R.mipmap.fasdk_story_week, R.mipmap.fasdk_story_week, albumInfo.getBigthumbnailUrl(), image);
            title.setText(albumInfo.getTemplateName());
            // Start and end times each go through convertTime and are joined with a spaced dash.
            tvTime.setText(convertTime(albumInfo.getStartTime()) + " — " + convertTime(albumInfo.getEndTime()));
            // Replaces any handler left on this recycled row, capturing this bind's position and
            // entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the listener call, and the
                    // SensorsData click report runs last, after exit.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position, albumInfo.getTemplateID(), albumInfo.getTemplateName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
