/*
 * Shows a list of received shared cloud files as rows in a list view, reusing row views as the
 * list scrolls. getView inflates a row or takes a recycled one, keeps its child views in a
 * ViewHolder stored as the row's tag, and setItem fills in the name, share time, size, icon, share
 * flag and virus flag. setItem also shows either the dot and operation area or the checkbox,
 * depending on the show state. Callers supply data with setListData and switch modes with
 * setShowState, and both redraw the list. A tap on a row's operation area is passed to the
 * registered callback. The temporary click position is only stored and reset here, for callers to
 * read.
 */
package com.chinamobile.mcloud.client.fileshare.receivedshare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ReceivedShareListAdapter extends BaseAdapter
{
    private final String TAG = "FileShareListAdapter";

    private Context mContext;

    private LayoutInflater layoutInflater;

    private List<CloudFileInfoModel> mListData;

    // 1 = normal state, 2 = edit (selection) state
    private int showState = 1;

    //临时点击具体的position
    private int tempClickPosition = -1;

    /**
     * Stays null until setFileShareListAdapterCallback is called; taps on the operation area do
     * nothing while it is null.
     */
    private FileShareListAdapterCallback callback;

    public interface FileShareListAdapterCallback
    {
        /**
         * The adapter passes the row position as both position and id, matching getItemId.
         */
        void onChoiceOperation(View convertView, int position, long id);

    }

    public ReceivedShareListAdapter(Context context)
    {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        LogUtil.i(TAG, "update a adater");
    }

    /**
     * Called once per newly inflated row, so recycled rows skip the findViewById lookups.
     */
    private ViewHolder createHolder(View convertView)
    {
        ViewHolder holder = new ViewHolder();
        holder.imageFly = (FrameLayout) convertView.findViewById(R.id.item_image_fly);
        holder.ivBg = (ImageView) convertView.findViewById(R.id.iv_bg);//底色
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.ivVideoBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
        holder.ivShareTip = (ImageView) convertView.findViewById(R.id.share_tip_tv);

        holder.ivVirusFlag = (ImageView) convertView.findViewById(R.id.iv_virus_flag);
        holder.ivShareFlag = (ImageView) convertView.findViewById(R.id.iv_share_flag);

        holder.llTitleSmall = (LinearLayout) convertView.findViewById(R.id.tv_small_title);
        holder.tvTitle = (MiddleMultilineTextView) convertView.findViewById(R.id.tv_name);
        holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        holder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
        holder.rlOperation = (RelativeLayout) convertView.findViewById(R.id.rl_operation);

        holder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
        return holder;
    }

    /**
     * Every visibility is set in both branches because the holder's views may still hold state
     * from whichever item the row showed before.
     */
    private void setItem(CloudFileInfoModel item, ViewHolder holder)
    {
        item.setIvBgView(holder.ivBg, holder.ivVideoBg);
        // The title is forced to one line with the ellipsis in the middle on every bind, so a long
        // name keeps both its start and its extension.
        holder.tvTitle.setMaxEnable(false);
        holder.tvTitle.setSingleLine();


        holder.tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.tvTitle.setText(item.getName());

        // A showState other than 1 or 2 changes none of these three views, so they keep whatever a
        // previous bind left.
        if (showState == 2)
        {
            holder.ivDot.setVisibility(View.GONE);
            holder.cbSelected.setVisibility(View.VISIBLE);
            holder.rlOperation.setVisibility(View.GONE);
        }
        else if (showState == 1)
        {
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
            holder.rlOperation.setVisibility(View.VISIBLE);
        }


        //设置分享标签
        int type = item.getShareType();
        holder.ivShareFlag.setImageResource(R.drawable.bubble_share_icon);
        // Share types 0 and 1 hide the flag; any other value, for example 2, shows the bubble
        // share icon.
        if (type == 0 || type == 1)
        {
            holder.ivShareFlag.setVisibility(View.GONE);
        }
        else
        {
            holder.ivShareFlag.setVisibility(View.VISIBLE);
        }

        if (item.isFolder())
        {
            ImageUtils.loadCloudT(holder.ivIcon, item, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, R.drawable.home_and_filelist_type_file);


            // For folders tvDate, which holds the size, is hidden, so only the share time remains,
            // shown in tvSize.
            holder.tvDate.setVisibility(View.GONE);
            String date = DateUtil.formatToTimeNew(item.getShareTime());
            holder.tvSize.setText(date);
            holder.tvDate.setText(FileUtil.formatSize(item.getSize()));
        }
        else
        {
            // For files, the fallback icon is chosen from the name and content type, not fixed as
            // it is for folders.
            ImageUtils.loadCloudT(holder.ivIcon, item, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, FileUtil.get96IconFromPathSpecialVideo(item.getName(), item.getContentType()));


            holder.tvDate.setVisibility(View.VISIBLE);
            String date = DateUtil.formatToTimeNew(item.getShareTime());
            holder.tvSize.setText(date);
            holder.tvDate.setText(FileUtil.formatSize(item.getSize()));
        }

        //设置病毒小红旗
        if(item.getSafeState() == 2)
        {
            // Only safe state 2 shows the problem icon; any other value hides it.
            holder.ivVirusFlag.setImageResource(R.drawable.bubble_problem_icon);
            holder.ivVirusFlag.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivVirusFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so the adapter can be attached before setListData is
        // called.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they change when rows are inserted or removed.
        return position;
    }

    public int getShowState()
    {
        return showState;
    }

    public int getTempClickPosition()
    {
        return tempClickPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        final CloudFileInfoModel item = mListData.get(position);
        if(convertView == null)
        {
            // A new row is inflated only when the list offers no recycled view; the holder is
            // saved as its tag for later reuse.
            convertView = layoutInflater.inflate(R.layout.activity_file_share_list_item, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        setItem(item, holder);

        // A final copy is needed so the anonymous listener can hand the row view to the callback.
        final View vConvertView = convertView;
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it had before.
        holder.rlOperation.setOnClickListener(new View.OnClickListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // The enter and exit calls wrap the callback, and the view-click tracking runs
                // after both.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null)
                {
                    callback.onChoiceOperation(vConvertView, position, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }


    /**
     * -1 is the value meaning no row is pending, the same as the field's starting value.
     */
    public void resetTempPosition()
    {
        tempClickPosition = -1;
    }

    public void setFileShareListAdapterCallback(FileShareListAdapterCallback callback)
    {
        this.callback = callback;
    }

    public void setListData(List<CloudFileInfoModel> listData)
    {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next redraw.
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setShowState(int showState)
    {
        this.showState = showState;
        // Redraws all visible rows so each one switches between checkbox and dot plus operation
        // area.
        notifyDataSetChanged();
    }

    public void setTempClickPosition(int position)
    {
        tempClickPosition = position;
    }

    /**
     * Stored as each row's tag by getView and read back when the row is recycled.
     */
    class ViewHolder
    {
        FrameLayout imageFly;
        ImageView ivBg;//底色
        ImageView ivVideoBg;
        ImageView ivIcon;
        ImageView ivShareTip;
        ImageView ivShareFlag;

        ImageView ivVirusFlag;

        LinearLayout llTitleSmall;
        MiddleMultilineTextView tvTitle;
        TextView tvSize;
        TextView tvDate;
        CheckBox cbSelected;
        RelativeLayout rlOperation;

        ImageView ivDot;
    }
}
