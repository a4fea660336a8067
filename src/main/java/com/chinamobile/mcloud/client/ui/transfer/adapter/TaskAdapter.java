/*
 * Base list adapter for upload and download task rows, backed by an in-memory list of task records
 * that subclasses render. Callers replace the contents through setTaskList, which copies the items
 * into the adapter's own list, drops null entries, notifies the attached view and then calls the
 * overridable dataChanged hook. Lookup by task id and access by position read the same list.
 * Subclasses also get helpers for resource strings and for showing a video overlay beside a file
 * icon.
 */
package com.chinamobile.mcloud.client.ui.transfer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上传、下载任务列表的 Adpater
 */
public abstract class TaskAdapter extends BaseAdapter {
    private static final String TAG = "TaskAdapter";
    /**
     * task 列表数据集
     */
    protected List<TransferTaskInfo> mTaskList = new ArrayList<TransferTaskInfo>();
    protected Context mContext;
    private boolean isNotifyDataSetNotChanged;

    public TaskAdapter(Context context) {
        this.mContext = context;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // mTaskList starts as an empty list, so the count is its size unless the list has been set
        // to null.
        return mTaskList == null ? -1 : mTaskList.size();
    }

    public List<TransferTaskInfo> getData(){
        // Returns the live list, not a copy, so changes made through it reach the adapter without
        // any notify call.
        return mTaskList;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mTaskList == null ? -1 : mTaskList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String getString(int resId) {
        return this.mContext.getResources().getString(resId);
    }

    /**
     * A linear scan returns the first task whose id equals taskId. Null entries and tasks with a
     * null id are skipped, and a null taskId matches nothing.
     */
    public synchronized TransferTaskInfo getTask(String taskId){
        if (mTaskList != null) {
            for (TransferTaskInfo task : mTaskList) {
                if (task != null && task.getTaskId() != null) {
                    if (task.getTaskId().equals(taskId)) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置文件对应的图标
     *
     * @param taskInfo
     * @param imageView
     */
    protected void setFileType(TransferTaskInfo taskInfo, ImageView imageView) {
        int type = taskInfo.getFileType();
        if (type == 1 || type == 3) {
            imageView.setBackgroundResource(0);
        } else {
            imageView.setBackgroundResource(0);
        }

        // Type 3 shows the R.id.iv_video_bg overlay found in the icon's parent. Every other type
        // hides it with INVISIBLE, so it keeps its space. The parent must be a FrameLayout that
        // holds this view, or the cast or lookup fails.
        if (type == 3){
            ((FrameLayout)imageView.getParent()).findViewById(R.id.iv_video_bg).setVisibility(View.VISIBLE);
        }else {
            ((FrameLayout)imageView.getParent()).findViewById(R.id.iv_video_bg).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置数据集不需要刷新
     * @param notify
     */
    public void setNotifyDataSetNotChanged(boolean notify){
        isNotifyDataSetNotChanged = notify;
    }

    /**
     * 设置数据集
     *
     * @param list
     */
    public void setTaskList(List<TransferTaskInfo> list) {
        if (mTaskList == null) {
            return;
        }
        // The items are copied into the existing list rather than keeping the caller's list, so
        // later edits to the passed list do not affect the adapter. The argument must not be null.
        mTaskList.clear();
        mTaskList.addAll(list);
        if (mTaskList != null && !mTaskList.isEmpty()){
            // Null entries are removed through the iterator, which avoids a
            // ConcurrentModificationException. For example, [a, null, b] becomes [a, b] and
            // getCount then returns 2.
            Iterator<TransferTaskInfo> it = mTaskList.iterator();
            if (it != null){
                while (it.hasNext()){
                    TransferTaskInfo task = it.next();
                    if (task == null) {
                        it.remove();
                    }

                }
            }
        }
        // The view is notified before dataChanged runs, so any subclass work in that hook happens
        // after the refresh request.
        notifyDataSetChanged();
        dataChanged();
    }

    /**
     * 在刷新数据集时重新设置一些数据
     *
     */
    protected void dataChanged() {

    }
}
