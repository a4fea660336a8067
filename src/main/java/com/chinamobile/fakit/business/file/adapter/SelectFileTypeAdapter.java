/*
 * Shows a fixed list of six file type filters, from all files to archives, and keeps exactly one
 * of them selected. The entries are built once from three index-aligned arrays, with the first
 * entry selected at start. A click on an unselected entry moves the selection to it, passes its
 * FileType to OnFileTypeClickListener and redraws every row.
 */
package com.chinamobile.fakit.business.file.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileTypeBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectFileTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<FileTypeBean> fileTypeList ;
    private Context mContext;
    /**
     * icons, typeName and types are read at the same index, so an entry added to one array must be
     * added to all three at the same position.
     */
    private int[] icons = new int[]{R.mipmap.fasdk_file_ic_default, R.mipmap.fasdk_file_ic_doc,
            R.mipmap.fasdk_file_ic_xlsx,R.mipmap.fasdk_file_ic_ppt,R.mipmap.fasdk_file_ic_pdf, R.mipmap.fasdk_file_ic_rar};
    private String[] typeName = new String[]{"全部", "DOC", "XLS","PPT","PDF", "压缩包"};
    private FileType[] types = new FileType[]{FileType.ALL, FileType.WORD, FileType.EXCEL,FileType.PPT,FileType.PDF,FileType.ZIP};
    private OnFileTypeClickListener onFileTypeClickListener;
    public SelectFileTypeAdapter(Context context){
        this.mContext = context;
        initDatas();
    }

    private void initDatas(){
        fileTypeList = new ArrayList<>();
        // The loop count is fixed at 6, the length of each array. Extra array entries would be
        // ignored, and a shorter array would throw.
        for(int i = 0; i < 6; i++){
            // Only index 0, the ALL entry, starts selected.
            FileTypeBean fileTypeBean = new FileTypeBean(icons[i], typeName[i], types[i],i == 0);
            fileTypeList.add(fileTypeBean);
        }
    }
    @Override
    public int getItemCount() {
        return fileTypeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FileTypeHolder holder = (FileTypeHolder)viewHolder;
        final FileTypeBean bean = fileTypeList.get(i);
        holder.fileTypeTv.setText(bean.getFileTypeName());
        // The tick and the blue text mark the selected row. Both are set in either case because
        // holders are reused.
        holder.fileTypeSelectIv.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        if(bean.isSelected()){
            holder.fileTypeTv.setTextColor(mContext.getResources().getColor(R.color.blue_normal));
        }else{
            holder.fileTypeTv.setTextColor(mContext.getResources().getColor(R.color.black_50));
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clicking the already selected entry does nothing and fires no callback, so the
                // listener hears only real changes.
                if(!bean.isSelected()){
                    bean.setSelected(true);
                    for(FileTypeBean fileTypeBean : fileTypeList){
                        // Compares by reference, so only the clicked bean keeps its flag.
                        if(fileTypeBean != bean){
                            fileTypeBean.setSelected(false);
                        }
                    }
                    // The listener must be set before any click, as it is called without a null
                    // check.
                    onFileTypeClickListener.onFileTypeClick(bean.getType());
                    // Redraws all rows because the previously selected row changes too.
                    notifyDataSetChanged();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View childView = inflater.inflate(R.layout.fasdk_item_file_type, viewGroup,false);
        RecyclerView.ViewHolder holder = new FileTypeHolder(childView);
        return holder;
    }

    public void setOnFileTypeClickListener(OnFileTypeClickListener onFileTypeClickListener) {
        this.onFileTypeClickListener = onFileTypeClickListener;
    }

    /**
     * Keeps the row's text, its tick image and the root view, which receives the click listener.
     */
    public static class FileTypeHolder extends RecyclerView.ViewHolder {
        private TextView fileTypeTv;
        private ImageView fileTypeSelectIv;
        private View rootView;
        public FileTypeHolder(View itemView) {
            super(itemView);
            fileTypeTv = itemView.findViewById(R.id.file_type_tv);
            fileTypeSelectIv = itemView.findViewById(R.id.file_type_select_iv);
            this.rootView = itemView;
        }
    }
    public interface OnFileTypeClickListener{
        void onFileTypeClick(FileType type);
    }
}
