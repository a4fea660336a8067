/*
 * Lists File entries by name in a RecyclerView and lets the user mark one as the chosen download
 * folder. The choice is a single index, selectPos, where -1 means nothing is chosen. Tapping a
 * row's operation area stores the position, reports the File through OnSelectDownLoadDirCallBack
 * and rebinds all rows, so only that row shows the selected dot. Tapping a row's header instead
 * passes the entry's name to OnClickOpenFileDirListener.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectDefaultFileDownLoadAdapter extends RecyclerView.Adapter<SelectDefaultFileDownLoadAdapter.ItemViewHolder> {
    public List<File> list = new ArrayList<>();
    /**
     * -1 means no selection. It is compared with each bound position to show or hide select_dot.
     */
    public int selectPos = -1;
    private Context context;
    private SelectDefaultFileDownLoadAdapter.OnClickOpenFileDirListener onClickOpenFileDirListener;
    private OnSelectDownLoadDirCallBack onSelectDownLoadDirCallBack;

    public SelectDefaultFileDownLoadAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;//图
        public TextView date;
        public TextView fileName;
        public RelativeLayout rlopertion;
        public ImageView dot;
        public ImageView select_dot;
        public TextView tv_size;
        public LinearLayout header;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View v) {
            icon = v.findViewById(R.id.iv_icon);
            date = v.findViewById(R.id.tv_date);
            fileName = v.findViewById(R.id.tv_name);
            dot = v.findViewById(R.id.iv_dot_big);
            select_dot = v.findViewById(R.id.iv_dot_selected);
            tv_size = v.findViewById(R.id.tv_size);
            rlopertion = v.findViewById(R.id.rl_operation);
            header = v.findViewById(R.id.header);


        }
    }

    /**
     * Clears the selection and reports null to the callback. It does not refresh, so visible dots
     * stay until the next rebind.
     */
    public void restSelPos(){
        selectPos = -1;
        if(onSelectDownLoadDirCallBack != null)
        onSelectDownLoadDirCallBack.onSelected(null);
    }
    /**
     * Swaps the backing list without refreshing and without resetting selectPos. Callers must
     * notify afterwards, and a leftover selectPos then marks whatever file sits at that index.
     */
    public void setList(List<File> list) {
        this.list = list;
    }



    public void setOnClickOpenFileDirListener(SelectDefaultFileDownLoadAdapter.OnClickOpenFileDirListener onClickOpenFileDirListener) {
        this.onClickOpenFileDirListener = onClickOpenFileDirListener;
    }
    public void setOnSelectDownLoadDirCallBack(SelectDefaultFileDownLoadAdapter.OnSelectDownLoadDirCallBack callBack)
    {
        this.onSelectDownLoadDirCallBack = callBack;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectDefaultFileDownLoadAdapter.ItemViewHolder itemViewHolder, int position) {
            // A null or empty list binds nothing.
            if (list != null && list.size() > 0) {
                itemViewHolder.select_dot.setVisibility(selectPos == position? View.VISIBLE:View.GONE);
                File file = list.get(position);
                itemViewHolder.fileName.setText(file.getName());
                itemViewHolder.rlopertion.setOnClickListener(v -> {
                    if(onSelectDownLoadDirCallBack != null){
                        onSelectDownLoadDirCallBack.onSelected(file);
                    }
                    // Shows the dot at once. notifyDataSetChanged then rebinds every row, so the
                    // previously selected row hides its dot.
                    itemViewHolder.select_dot.setVisibility(View.VISIBLE);
                    selectPos = position;
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                itemViewHolder.header.setOnClickListener(v -> {
                    if (onClickOpenFileDirListener != null) {
                        // Passes only File.getName(), not the full path, although the listener's
                        // parameter is named path.
                        onClickOpenFileDirListener.open(list.get(position).getName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
    }

    @NonNull
    @Override
    public SelectDefaultFileDownLoadAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the item layout's root layout parameters are not
        // resolved against the RecyclerView.
        return new SelectDefaultFileDownLoadAdapter.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_default_download_category_list_item, null));
    }

    public interface OnClickOpenFileDirListener {
        void open(String path);
    }

    public interface OnSelectDownLoadDirCallBack{
        void onSelected(File dir);
    }

}
