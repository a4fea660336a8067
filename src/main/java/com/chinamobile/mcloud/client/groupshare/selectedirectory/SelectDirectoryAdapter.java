/*
 * Lists directory entries in a RecyclerView. setData replaces the adapter's own list and refreshes
 * the view. Each bind sets the row's name, folder icon, update time and a modifier line, and
 * attaches a click handler that reports the row position to the listener set through
 * setOnItemClickListener.
 */
package com.chinamobile.mcloud.client.groupshare.selectedirectory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectDirectoryAdapter extends RecyclerView.Adapter<SelectDirectoryViewHolder> {
    /**
     * Owned by the adapter; setData copies entries into it instead of keeping the caller's list.
     */
    private List<CloudFileInfoModel> data = new ArrayList<>();
    private Context context;

    public SelectDirectoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SelectDirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.item_activity_select_directory, parent, false);
        SelectDirectoryViewHolder selectDirectoryViewHolder = new SelectDirectoryViewHolder(rootLayout);
        return selectDirectoryViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectDirectoryViewHolder holder, final int position) {
        // A new listener is attached on every bind and captures the bound position. The item
        // listener field is read at click time, so a listener set after binding still receives
        // clicks, and a null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The callback is bracketed by instrumentation enter and exit calls, with the
                // click tracking call made after them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        convert(holder, position);
    }

    private void convert(SelectDirectoryViewHolder holder, int position) {
        final CloudFileInfoModel directoryItem = data.get(position);

        holder.fileNameTV.setText(directoryItem.getName());

        // Icons are set only for folders: hidden folders use the hidden-folder drawable, and
        // others use the normal folder drawable.
        if (directoryItem.isFolder()) {
            if (directoryItem.isHide()) {
                holder.thumbnailIconIV.setImageResource(R.drawable.group_hide_catalog_folder_icon);
            } else {
                holder.thumbnailIconIV.setImageResource(R.drawable.home_and_filelist_type_file);
            }
        }

        holder.updateTimeTV.setText(DateUtil.formatToTimeNew(directoryItem.getUpdateTime()));
        // Made visible first because a recycled holder may still be GONE from an earlier row that
        // had no modifier.
        holder.modifierTV.setVisibility(View.VISIBLE);
        // The nickname is preferred; one that looks like a phone number is masked with "*", and
        // any other is shown as is. Without a nickname the modifier account is shown, always
        // masked. With neither, the line is hidden.
        if (!TextUtils.isEmpty(directoryItem.getModifierNickName())) {
            if (StringUtils.isPhoneNumber(directoryItem.getModifierNickName())) {
                holder.modifierTV.setText(String.format(context.getString(R.string.group_file_who_update_format), StringUtils.fuzzySensitiveText(directoryItem.getModifierNickName(), "*")));
            } else {
                holder.modifierTV.setText(String.format(context.getString(R.string.group_file_who_update_format), directoryItem.getModifierNickName()));
            }
        } else if (!TextUtils.isEmpty(directoryItem.getModifier())) {
            holder.modifierTV.setText(String.format(context.getString(R.string.group_file_who_update_format), StringUtils.fuzzySensitiveText(directoryItem.getModifier(), "*")));
        } else {
            holder.modifierTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null list is ignored and keeps the current rows. Any non-null list, even an empty one,
     * replaces all rows and triggers a full refresh.
     */
    public void setData(List<CloudFileInfoModel> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);

            notifyDataSetChanged();
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
