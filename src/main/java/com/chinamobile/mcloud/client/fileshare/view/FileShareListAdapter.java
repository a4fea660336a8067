/*
 * Shows shared cloud files as list rows, reusing row views through a holder stored in each view's
 * tag. setListData swaps in the list and notifies observers. getView inflates a row only when no
 * recycled view is passed, builds the holder once via createHolder, then calls setItem to bind the
 * row. setItem fills in the name, share flag, icon, share time, size and safety flag. Until a list
 * is set, getCount reports 0, so no rows are requested.
 */
package com.chinamobile.mcloud.client.fileshare.view;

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
import android.widget.TextView;

import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

public class FileShareListAdapter extends BaseAdapter {

    private final String TAG = "FileShareListAdapter";

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied; getItem and getView index it directly, so they rely on
     * getCount having reported its size.
     */
    private List<CloudFileInfoModel> mListData;

    public FileShareListAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        LogUtil.i(TAG, "create a adater");
    }

    /**
     * Each view lookup runs once per inflated row, so rebinding a recycled row costs no search of
     * the view tree.
     */
    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.imageFly = (FrameLayout) view.findViewById(R.id.item_image_fly);
        holder.ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.ivVideoBg = (ImageView) view.findViewById(R.id.iv_video_bg);
        holder.ivShareTip = (ImageView) view.findViewById(R.id.share_tip_tv);
        holder.ivVirusFlag = (ImageView) view.findViewById(R.id.iv_virus_flag);
        holder.ivShareFlag = (ImageView) view.findViewById(R.id.iv_share_flag);
        holder.llTitleSmall = (LinearLayout) view.findViewById(R.id.tv_small_title);
        holder.tvTitle = (KeywordTextView) view.findViewById(R.id.tv_name);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_selected);
        return holder;
    }

    /**
     * Every visibility this method touches is set in both directions, so a recycled row keeps no
     * flag or date view state left from its previous item.
     */
    private void setItem(CloudFileInfoModel model, ViewHolder holder) {
        model.setIvBgView(holder.ivBg, holder.ivVideoBg);
        holder.tvTitle.setSingleLine(true);
        holder.tvTitle.setMaxLines(1);
        // A middle ellipsis keeps both ends of a long name, so "report_final_v2.pdf" may show as
        // "report…v2.pdf" and the extension stays visible.
        holder.tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.tvTitle.setText(model.getName());

        int shareType = model.getShareType();
        // The flag image is assigned before the visibility check, so a row made visible later
        // always has the share icon.
        holder.ivShareFlag.setImageResource(R.drawable.bubble_share_icon);
        // Share type 0 or 1 hides the flag; any other value, for example 2, shows it.
        if (shareType == 0 || shareType == 1) {
            holder.ivShareFlag.setVisibility(View.GONE);
        } else {
            holder.ivShareFlag.setVisibility(View.VISIBLE);
        }

        // Folders get a fixed placeholder drawable and hide the date view. Files get a placeholder
        // chosen from name and content type, and show it. Both branches put the share time in
        // tvSize and the formatted size in tvDate.
        if (model.isFolder()) {
            ImageUtils.loadCloudT(holder.ivIcon, model,
                    GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, R.drawable.home_and_filelist_type_file);
            holder.tvDate.setVisibility(View.GONE);
            String time = DateUtil.formatToTimeNew(model.getShareTime());
            holder.tvSize.setText(time);
            holder.tvDate.setText(FileUtil.formatSize(model.getSize()));
        } else {
            ImageUtils.loadCloudT(holder.ivIcon, model,
                    GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, FileUtil.get96IconFromPath(model.getName(), model.getContentType()));
            holder.tvDate.setVisibility(View.VISIBLE);
            String time = DateUtil.formatToTimeNew(model.getShareTime());
            holder.tvSize.setText(time);
            holder.tvDate.setText(FileUtil.formatSize(model.getSize()));
        }

        // Only safe state 2 shows the problem icon; every other value hides it.
        if (model.getSafeState() == 2) {
            holder.ivVirusFlag.setImageResource(R.drawable.bubble_problem_icon);
            holder.ivVirusFlag.setVisibility(View.VISIBLE);
        } else {
            holder.ivVirusFlag.setVisibility(View.GONE);
        }
    }


    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to setListData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        CloudFileInfoModel fileInfo = mListData.get(position);
        // Every row view passed back here was created in this branch, so its tag is always the
        // ViewHolder set below.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.file_manager_list_item_layout, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setItem(fileInfo, holder);
        return view;
    }

    /**
     * Later in-place edits to the same list need another call or notifyDataSetChanged before rows
     * refresh.
     */
    public void setListData(List<CloudFileInfoModel> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        FrameLayout imageFly;
        KeywordTextView tvTitle;
        TextView tvSize;
        TextView tvDate;
        LinearLayout llTitleSmall;
        ImageView ivBg;
        ImageView ivIcon;
        ImageView ivVideoBg;
        ImageView ivShareTip;
        ImageView ivVirusFlag;
        CheckBox cbSelected;
        ImageView ivShareFlag;
    }
}
