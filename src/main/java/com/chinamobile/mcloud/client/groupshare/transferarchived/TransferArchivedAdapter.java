/*
 * Backs the RecyclerView of directory entries on the destination-picker screen, showing each
 * entry's name and update time. setData replaces the whole list and redraws it. A click on a row's
 * content layout reaches a per-holder listener built in onCreateViewHolder. That listener looks up
 * the entry by adapter position and forwards it to the outer listener, either as a folder click
 * with the position and the row's top offset or as a file click. If no outer listener is set,
 * clicks are dropped.
 */
package com.chinamobile.mcloud.client.groupshare.transferarchived;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransferArchivedAdapter extends RecyclerView.Adapter<TransferArchivedAdapter.TransferArchivedViewHolder> {
    /**
     * The pattern gives month and day without leading zeros and a 24-hour clock; the fixed US
     * locale keeps the digits stable, and every adapter instance shares this one formatter.
     */
    private static SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.US);

    /**
     * Owned by the adapter: setData copies the entries in, so later changes to the caller's list
     * do not change the rows.
     */
    private List<CloudFileInfoModel> folderList;

    private Context context;

    private OnTransferArchivedAdapterItemClickListener onTransferArchivedAdapterItemClickListener;

    public TransferArchivedAdapter(Context context) {
        this.context = context;
        folderList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    /**
     * Clears before adding so only the new entries remain, then redraws every row since no diff is
     * computed; fileInfoList must not be null, or addAll throws.
     */
    public void setData(List<CloudFileInfoModel> fileInfoList) {
        folderList.clear();

        folderList.addAll(fileInfoList);

        notifyDataSetChanged();
    }

    public void setOnTransferArchivedAdapterItemClickListener(OnTransferArchivedAdapterItemClickListener onTransferArchivedAdapterItemClickListener) {
        this.onTransferArchivedAdapterItemClickListener = onTransferArchivedAdapterItemClickListener;
    }

    @Override
    public void onBindViewHolder(TransferArchivedViewHolder holder, int position) {
        CloudFileInfoModel cloudFileInfoModel = folderList.get(position);
        holder.tvDirectoryName.setText(cloudFileInfoModel.getName());
        // An update time of 0 is treated as unknown and shown as the current time; any other value
        // is read as epoch milliseconds.
        holder.tvDirectoryTime.setText(FILE_TIME_FORMAT.format(
                0 == cloudFileInfoModel.getUpdateTime() ? new Date() : new Date(cloudFileInfoModel.getUpdateTime())));
    }

    @Override
    public TransferArchivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_share_transfer_archived_item, parent, false);
        // One listener per holder; it reads folderList when the click happens, so it sees the data
        // from the latest setData and not the data present when the holder was created.
        TransferArchivedViewHolder.OnDirectoryItemClickListener listener = new TransferArchivedViewHolder.OnDirectoryItemClickListener() {
            @Override
            public void onItemClick(int position, int top) {
                if (null != onTransferArchivedAdapterItemClickListener) {
                    // position was already checked against NO_POSITION in the holder before this
                    // runs.
                    CloudFileInfoModel cloudFileInfoModel = folderList.get(position);
                    if (cloudFileInfoModel.isFolder()) {
                        onTransferArchivedAdapterItemClickListener.onFolderItemClick(cloudFileInfoModel, position, top);
                    } else {
                        onTransferArchivedAdapterItemClickListener.onFileItemClick(cloudFileInfoModel);
                    }
                }
            }
        };
        return new TransferArchivedViewHolder(view, listener);
    }

    /**
     * Holds one row's views and turns clicks on its content layout into position-based callbacks.
     */
    @NBSInstrumented
    static class TransferArchivedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout llDirectoryContent;

        private TextView tvDirectoryName;

        private TextView tvDirectoryTime;

        private OnDirectoryItemClickListener listener;

        TransferArchivedViewHolder(View itemView, OnDirectoryItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            llDirectoryContent = ((LinearLayout) itemView.findViewById(R.id.ll_group_share_transfer_archived_directory_content));
            // Only the content layout gets this click handler, which is why onClick checks for its
            // id.
            llDirectoryContent.setOnClickListener(this);
            tvDirectoryName = ((TextView) itemView.findViewById(R.id.tv_group_share_transfer_archived_directory_name));
            tvDirectoryTime = ((TextView) itemView.findViewById(R.id.tv_group_share_transfer_archived_directory_time));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // getAdapterPosition returns NO_POSITION while the row's position is not yet known,
            // for example during removal or a pending layout; such clicks are ignored.
            int position = getAdapterPosition();
            if (v.getId() == R.id.ll_group_share_transfer_archived_directory_content && position != RecyclerView.NO_POSITION) {
                // v.getTop() is the clicked layout's top edge in pixels, relative to its parent.
                listener.onItemClick(position, v.getTop());
            }
            // The instrumentation exit and click tracking run whether or not a callback fired.
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        interface OnDirectoryItemClickListener {
            void onItemClick(int position, int top);
        }
    }

    /**
     * Outer listener set by the screen; folder clicks carry position and top offset, file clicks
     * carry only the entry.
     */
    interface  OnTransferArchivedAdapterItemClickListener {
        void onFolderItemClick(CloudFileInfoModel cloudFileInfoModel, int position, int top);

        void onFileItemClick(CloudFileInfoModel cloudFileInfoModel);
    }
}
