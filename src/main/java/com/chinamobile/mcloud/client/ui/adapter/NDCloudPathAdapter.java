/*
 * Feeds a list view of cloud folder contents, with up to two fixed rows before the entries: a
 * 新建文件夹 row at position 0 and a "..." back row after it. getCount, getItem, isNewFoldeItem and
 * isPreItem all apply the same header offset, so adding or reordering a header row means changing
 * all four together. The header flags are read on each call, so setSupportNewFolderOperation and
 * setSupportPreOperation show on the next refresh; of the setters, only setList triggers one. Each
 * entry row shows an icon from setIcon, the name and the update time.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 云端路径列表适配器
 */
public class NDCloudPathAdapter extends BaseAdapter
{
    /**
     * Created once from the constructor's context and used to inflate every row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * 数据集
     */
    protected List<CloudFileInfoModel> mLists = new ArrayList<CloudFileInfoModel>();
    
    /**
     * 是否支持返回上一级目录
     */
    private boolean supportPreOperation;
    /**
     * 是否支持新建文件夹
     */
    private boolean supportNewFolderOperation;
    
    /**
     * 格式化日期对象
     */
    private static SimpleDateFormat FILE_TIME_FORMAT = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.US);
    
    public NDCloudPathAdapter(Context ctx)
    {
        mLayoutInflater = LayoutInflater.from(ctx);
    }
    
    /**
     * Attached to each inflated row with setTag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder
    {
        private ImageView fileType;
        
        private TextView fileName;
        
        private TextView fileTime;
    }
    
    /**
     * Only folders get an icon set here; the file ID is matched with contains against a fixed set
     * of IDs, and each branch, including the fallback, sets home_and_filelist_type_file.
     */
    private void setIcon(ViewHolder viewHolder, CloudFileInfoModel item){
        //设置文件夹图标
        if(item.isFolder()){
            if(item.getFileID().contains("00019700101000000043")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000044")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000045")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000046")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000064")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000041")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else if(item.getFileID().contains("00019700101000000067")){
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }else {
                viewHolder.fileType.setImageResource(R.drawable.home_and_filelist_type_file);
            }
        }
    }
    
    @Override
    public int getCount()
    {
        // Header rows plus entries: with both headers shown and 3 entries, the count is 5.
        int count = 0;
        if (isShowNewFolderItem())
        {
            count += 1;
        }
        if (isShowPreItem())
        {
            count += 1;
        }
        if (mLists != null)
        {
            count += mLists.size();
        }
        return count;
    }
    
    public List<CloudFileInfoModel> getList(){
        return mLists;
    }
    
    
    @Override
    public CloudFileInfoModel getItem(int position)
    {
        // Removes the header offset before indexing the list: with both headers shown, position 2
        // maps to entry 0, while positions 0 and 1 fall below zero and return null.
        if (isShowNewFolderItem())
        {
            position -= 1;
        }
        
        if (isShowPreItem())
        {
            position -= 1;
        }
        
        if (mLists != null && position >= 0 && position < mLists.size())
        {
            return mLists.get(position);
        }
        
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        ViewHolder viewHolder = null;
        // Inflates and caches the views on first use; a recycled row brings its ViewHolder back
        // through getTag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            itemView = mLayoutInflater.inflate(R.layout.adapter_nd_path_view, null);
            viewHolder.fileType = (ImageView) itemView.findViewById(R.id.nd_filetype);
            viewHolder.fileName = (TextView) itemView.findViewById(R.id.nd_filename);
            viewHolder.fileTime = (TextView) itemView.findViewById(R.id.nd_filetime);
            itemView.setTag(viewHolder);
        }
        else
        {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        
        // The header rows set a background drawable, clear the image and empty the time, so values
        // left by a recycled entry row do not show.
        if (isNewFoldeItem(position))
        {
            viewHolder.fileType.setBackgroundResource(R.drawable.home_and_filelist_type_file);
            viewHolder.fileName.setText("新建文件夹");
            viewHolder.fileType.setImageDrawable(null);
            viewHolder.fileTime.setText("");
        }
        else if (isPreItem(position))
        {
            viewHolder.fileType.setBackgroundResource(R.drawable.home_and_filelist_type_file);
            viewHolder.fileName.setText("...");
            viewHolder.fileType.setImageDrawable(null);
            viewHolder.fileTime.setText("");
        }
        else
        {
           
            // getItem applies the header offset itself, so the raw position is passed in.
            CloudFileInfoModel item = getItem(position);
            if (item != null)
            { 
                //设置图标
                setIcon(viewHolder,item);
                viewHolder.fileName.setText(item.getName());
                // An update time of 0 shows the current time rather than the epoch.
                if(item.getUpdateTime() == 0)
                {
                    viewHolder.fileTime.setText(FILE_TIME_FORMAT.format(new Date()));
                }
                else
                {
                    viewHolder.fileTime.setText(FILE_TIME_FORMAT.format(new Date(item.getUpdateTime())));
                }
            }
        }
        return itemView;
    }
    
    /**
     * 是否是新建文件夹
     */
    public boolean isNewFoldeItem(int position)
    {
        // The new-folder row, when enabled, is always at position 0.
        return isShowNewFolderItem() && position == 0;
        
    }
    
    /**
     * 是否是前一个目录项
     */
    public boolean isPreItem(int position)
    {
        // The back row sits directly after the new-folder row: position 1 when that row shows,
        // otherwise position 0.
        if (isShowNewFolderItem())
        {
            if (isShowPreItem() && position == 1)
            {
                return true;
            }
        }
        else
        {
            if (isShowPreItem() && position == 0)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 是否显示新建文件夹
     */
    public boolean isShowNewFolderItem()
    {
        return isSupportNewFolderOperation();
    }
    
    /**
     * 是否显示前一个
     */
    public boolean isShowPreItem()
    {
        // isRootDir in this class returns false, so the back row shows whenever pre-operation
        // support is on.
        return isSupportPreOperation() && !isRootDir();
    }
    
    public boolean isRootDir() {
		return false;
	}

	public boolean isSupportNewFolderOperation()
    {
        return supportNewFolderOperation;
    }
    
    public boolean isSupportPreOperation()
    {
        return supportPreOperation;
    }
    
    public void setList(List<CloudFileInfoModel> lists)
    {
        // Keeps the caller's list object itself, so later changes the caller makes to it show
        // after the next notifyDataSetChanged.
        mLists = lists;
        notifyDataSetChanged();
    }
    
    /**
     * Does not refresh; the header change shows after the next setList or notifyDataSetChanged.
     */
    public void setSupportNewFolderOperation(boolean supportNewFolderOperation)
    {
        this.supportNewFolderOperation = supportNewFolderOperation;
    }
    
    public void setSupportPreOperation(boolean supportPreOperation)
    {
        this.supportPreOperation = supportPreOperation;
    }
}
