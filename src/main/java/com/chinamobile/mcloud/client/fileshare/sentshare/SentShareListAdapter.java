/*
 * Binds sent-share CloudFileInfoModel entries to list rows, showing each entry's name, creation
 * time and formatted size. A view holder kept in each row's tag saves repeated view lookups when
 * the ListView recycles rows. The showState field switches every row between the common layout,
 * with the dot and the operation area, and the choice layout, with a checkbox; changing either the
 * state or the list redraws all rows. Taps on a row's operation area are forwarded to the
 * registered callback.
 */
package com.chinamobile.mcloud.client.fileshare.sentshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

class SentShareListAdapter extends BaseAdapter {
    private final String TAG = "SentShareListAdapter";
    private FileShareListAdapterCallback callback;

    class ViewHolder {
        MiddleMultilineTextView tvTitle;
        TextView tvSize;
        TextView tvDate;
        CheckBox cbSelected;
        RelativeLayout rlOperation;
        ImageView ivDot;
    }

    private Context context;
    private LayoutInflater inflater;

    private List<CloudFileInfoModel> mListData;
    // 1: common state, 2: choice state
    private int showState = 1;
    /**
     * Only stored and returned here; it stays -1 until setTempClickPosition is called.
     */
    private int tempClickPosition = -1;

    public SentShareListAdapter(ListView videoListView, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public interface FileShareListAdapterCallback {
        void onChoiceOperation(View view, int position, long id);
    }

    private ViewHolder createHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = (MiddleMultilineTextView) view.findViewById(
                R.id.tv_name);
        viewHolder.tvSize = (TextView) view.findViewById(
                R.id.tv_size);
        viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        viewHolder.cbSelected = (CheckBox) view.findViewById(
                R.id.cb_selected);
        viewHolder.rlOperation = (RelativeLayout) view.findViewById(
                R.id.rl_operation);
        viewHolder.ivDot = (ImageView) view.findViewById(R.id.iv_dot);
        viewHolder.cbSelected = (CheckBox) view.findViewById(
                R.id.cb_selected);
        return viewHolder;
    }

    /**
     * A showState other than 1 or 2 leaves the three views as the recycled row last had them.
     */
    private void setItem(CloudFileInfoModel mcloudFileInfoModel, ViewHolder holder) {
        holder.tvTitle.setText(mcloudFileInfoModel.getName());
        holder.tvDate.setText(mcloudFileInfoModel.getCreateTime());
        holder.tvSize.setText(FileUtil.formatSize(mcloudFileInfoModel.getSize()));
        if (showState == 2) {
            holder.ivDot.setVisibility(View.GONE);
            holder.cbSelected.setVisibility(View.VISIBLE);
            holder.rlOperation.setVisibility(View.GONE);
        } else if (showState == 1) {
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
            holder.rlOperation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before setListData supplies one.
        return (mListData == null) ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getShowState() {
        return showState;
    }

    public int getTempClickPosition() {
        return tempClickPosition;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CloudFileInfoModel mcloudFileInfoModel = mListData.get(i);
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; otherwise the holder stored in its
        // tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_file_share_list_item, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setItem(mcloudFileInfoModel, holder);
        final View finalConvertView = view;
        // The listener is set again on every bind, so a recycled row reports its current index and
        // not the one it first showed.
        holder.rlOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (callback != null) {
                    // Reports one more than the adapter index as both position and id, e.g. row 0
                    // is sent as 1; nothing happens while no callback is registered.
                    callback.onChoiceOperation(finalConvertView, i + 1, i + 1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    public void setFileShareListAdapterCallback(FileShareListAdapterCallback callback) {
        this.callback = callback;
    }

    public void setListData(List<CloudFileInfoModel> listData) {
        // Keeps the given list object itself, so later changes to that list appear on the next
        // redraw.
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setShowState(int showState) {
        // Notifying redraws the visible rows so setItem applies the new state to each.
        this.showState = showState;
        notifyDataSetChanged();
    }

    public void setTempClickPosition(int tempClickPosition) {
        this.tempClickPosition = tempClickPosition;
    }
}
