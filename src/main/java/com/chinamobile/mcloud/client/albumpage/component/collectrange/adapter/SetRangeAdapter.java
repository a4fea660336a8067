/*
 * Binds a list of cloud files into selectable rows, with a trailing "load more" row. Each normal
 * row shows a folder icon or a Glide-loaded thumbnail, the name, a formatted update time and one
 * of two selection icons. The adapter keeps its own reference to the list, which drives both the
 * item count and the row lookup, and it reports taps on either selection icon to an optional
 * listener with the bound position.
 */
package com.chinamobile.mcloud.client.albumpage.component.collectrange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SetRangeAdapter extends CommonAdapter<CloudFileInfoModel> {
    /**
     * Local copy of the list that getItemCount and convert read; it must be kept in step with the
     * base adapter's list through setDatas.
     */
    private List<CloudFileInfoModel> datas;

    /**
     * One formatter shared by every instance; the month and day are not zero-padded and hours use
     * the 24-hour clock.
     */
    private static SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.US);
    private LayoutInflater mLayoutInflater;
    private OnItemSelectClickListener listener;

    public SetRangeAdapter(Context context, List<CloudFileInfoModel> list, int layoutId, OnItemSelectClickListener listener) {
        super(context, list, layoutId);
        // A null list becomes an empty one here, so getItemCount returns zero instead of failing.
        datas = list == null ? new ArrayList<CloudFileInfoModel>() : list;
        this.listener = listener;
    }

    /**
     * Folders get the folder-type drawable whichever ID fragment matches; anything else has its
     * thumbnail URL loaded into the view by Glide.
     */
    private void setIcon(ImageView imageView, CloudFileInfoModel fileInfo) {
        if (fileInfo.isFolder()) {
            if (fileInfo.getFileID().contains("00019700101000000043")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000044")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000045")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000046")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000064")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000041")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else if (fileInfo.getFileID().contains("00019700101000000067")) {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            } else {
                imageView.setImageResource(R.drawable.home_and_filelist_type_file);
            }
        } else
            Glide.with(mContext).load(fileInfo.getThumbnailURL()).into(imageView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the local list, not the base adapter's.
        return datas.size();
    }

    @Override
    public void setDatas(List<CloudFileInfoModel> datas) {
        // Hands the list to the base adapter and also stores it locally, so the row count and the
        // rows drawn by convert come from the same list.
        super.setDatas(datas, false);
        this.datas = datas;
    }

    @Override
    public void convert(final int position, CommonHolder holder, CloudFileInfoModel item) {
        // The row kind comes from the base adapter: 0 is a file row and 10001 is the load-more
        // row.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                if (null != holder) {
                    // Rows are reused, so the load-more text that a 10001 row made visible has to
                    // be hidden again here.
                    holder.getView(R.id.tv_load_more).setVisibility(View.GONE);
                    ImageView nd_filetype = (ImageView) holder.getView(R.id.nd_filetype);
                    TextView nd_filename = (TextView) holder.getView(R.id.nd_filename);
                    TextView nd_filetime = (TextView) holder.getView(R.id.nd_filetime);
                    ImageView  iv_no_select = (ImageView) holder.getView(R.id.iv_no_select);
                    ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);

                    // Both selection icons report through the same callback with the position
                    // fixed at bind time; the listener can tell them apart by the view it
                    // receives.
                    iv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (listener != null) {
                                listener.onItemSelectClick(position, view);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    iv_no_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (listener != null) {
                                listener.onItemSelectClick(position, view);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    // The row data is read from the local list by position rather than from the
                    // item parameter.
                    final CloudFileInfoModel fileInfo = datas.get(position);

                    if (fileInfo != null) {
                        setIcon(nd_filetype, fileInfo);

                        nd_filename.setText(fileInfo.getName());

                        // An update time of 0 is shown as the current time instead of the epoch.
                        if(fileInfo.getUpdateTime()==0){
                            nd_filetime.setText(FILE_TIME_FORMAT.format(new Date()));
                        }
                        else
                        {
                            nd_filetime.setText(FILE_TIME_FORMAT.format(new Date(fileInfo.getUpdateTime())));
                        }
                        // Exactly one of the two icons is visible: an ingested flag of 0 shows the
                        // unselected icon, and any other value shows the selected one.
                        if (fileInfo.getIsIngested()==0){
                            iv_no_select.setVisibility(View.VISIBLE);
                            iv_select.setVisibility(View.GONE);
                        }
                       else{
                           iv_no_select.setVisibility(View.GONE);
                            iv_select.setVisibility(View.VISIBLE);
                        }

                    }
                }


                break;
            }
            case 10001: {
                if (null != holder) {
                    // On the load-more row only the text is made visible; nothing else is bound.
                    holder.getView(R.id.tv_load_more).setVisibility(View.VISIBLE);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The listener field is stored as a raw type, so callers receive the tapped ImageView as the
     * second argument.
     */
    public interface OnItemSelectClickListener<V> {
        void onItemSelectClick(int position, V v);
    }

    @Override
public long getItemId(int position) {
        // Item IDs are simply positions, so an ID follows the slot and not the file.
        return position;
    }
}
