/*
 * Shows a fixed row of file type tabs and keeps exactly one of them selected. initDatas pairs each
 * label with the FileType at the same index and marks the first one, covering all types, as
 * selected; binding colors the label and shows the underline from that flag. A tap on an
 * unselected tab selects it, clears every other tab, reports its FileType to the registered
 * listener and rebinds all rows. A tap on the tab already selected does nothing.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.store.fileFilter.model.FileTypeBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectFileTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Parallel to types: the label at index i belongs to the type at index i, so both arrays must
     * keep the same length and order.
     */
    private String[] typeName = {"全部", "DOC", "XLS", "PPT", "PDF", "压缩包"};
    private FileType[] types = {FileType.ALL, FileType.WORD, FileType.EXCEL, FileType.PPT, FileType.PDF, FileType.ZIP};
    private List<FileTypeBean> fileTypeList;
    private OnFileTypeClickListener onFileTypeClickListener;

    public SelectFileTypeAdapter(Context mContext) {
        this.mContext = mContext;
        initDatas();
    }

    private void initDatas() {
        fileTypeList = new ArrayList<>();
        for (int i = 0; i < typeName.length; i++) {
            // Only index 0 starts selected.
            FileTypeBean bean = new FileTypeBean(typeName[i], types[i], i == 0);
            fileTypeList.add(bean);
        }
    }

    @Override
    public int getItemCount() {
        return fileTypeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileTypeHolder fileTypeHolder = (FileTypeHolder) holder;
        final FileTypeBean bean = fileTypeList.get(position);
        fileTypeHolder.fileTypeTv.setText(bean.getFileTypeName());
        // Selected and unselected tabs use two different theme colors, and only the selected one
        // shows its underline.
        fileTypeHolder.fileTypeTv.setTextColor(bean.isSelected() ? mContext.getResources().getColor(R.color.pub_color_bg_de) : mContext.getResources().getColor(R.color.pub_color_bg_df));
        fileTypeHolder.lineView.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        fileTypeHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Skipping a tab that is already selected avoids a repeat callback and a full
                // rebind.
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    for (FileTypeBean b : fileTypeList) {
                        if (b != bean) {
                            b.setSelected(false);
                        }
                    }
                    // Called without a null check, so the listener must be set before the first
                    // tap on another tab.
                    onFileTypeClickListener.onFileTypeClick(bean.getType());
                    // A full rebind is needed because both the new tab and the one that lost
                    // selection change look.
                    notifyDataSetChanged();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_file_type_item, parent, false);
        return new FileTypeHolder(view);
    }

    /**
     * Holds the label, the whole item view as the tap target, and the underline.
     */
    public static class FileTypeHolder extends RecyclerView.ViewHolder {
        private TextView fileTypeTv;
        private View rootView, lineView;

        public FileTypeHolder(View itemView) {
            super(itemView);
            fileTypeTv = (TextView) itemView.findViewById(R.id.file_type_tv);
            rootView = itemView;
            lineView = itemView.findViewById(R.id.under_line);
        }
    }

    public void setOnFileTypeClickListener(OnFileTypeClickListener onFileTypeClickListener) {
        this.onFileTypeClickListener = onFileTypeClickListener;
    }

    /**
     * Receives the newly chosen type, only when the selection moves to a different tab.
     */
    public interface OnFileTypeClickListener {
        void onFileTypeClick(FileType fileType);
    }

}
