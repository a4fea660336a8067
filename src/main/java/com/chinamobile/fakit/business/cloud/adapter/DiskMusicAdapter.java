/*
 * Binds cloud music items into single-layout rows that show a check icon, the track name, the
 * creation date and the size. The check icon's size follows the static mSelectedMap in
 * DiskMusicActivity. Its checked state comes from each item's own selected flag.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DiskMusicActivity;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

public class DiskMusicAdapter extends BaseQuickAdapter<CloudContent, BaseViewHolder> {

    /**
     * Needed to convert dp sizes to pixels.
     */
    private Context mContext;

    public DiskMusicAdapter(Context context, @Nullable List<CloudContent> data) {
        super(R.layout.fasdk_upload_music_item, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudContent item) {

        ImageView musicSelectIcon = helper.getView(R.id.check_view);
        TextView musicName = helper.getView(R.id.music_name);
        TextView musicTime = helper.getView(R.id.date_time_tv);
        TextView musicSize = helper.getView(R.id.size_tv);

        // The cast requires the icon's parent to be a LinearLayout. The icon is 24dp while
        // mSelectedMap holds any entry and 12dp when it is empty, so the activity must refresh the
        // list after that map changes.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) musicSelectIcon.getLayoutParams();
        if (DiskMusicActivity.mSelectedMap.size() > 0) {
            layoutParams.width = ScreenUtil.dip2px(mContext, 24);
            layoutParams.height = ScreenUtil.dip2px(mContext, 24);
        } else {
            layoutParams.width = ScreenUtil.dip2px(mContext, 12);
            layoutParams.height = ScreenUtil.dip2px(mContext, 12);

        }
        musicSelectIcon.setLayoutParams(layoutParams);

        // The checked state is read from the item only, not from the activity's map.
        musicSelectIcon.setSelected(item.isSelected());

        musicName.setText(item.getContentName());

        musicTime.setText(DateUtils.formatString(item.getCreateTime()));

        // A size that cannot be turned into a Long throws. The exception is logged and the size
        // text is left as it was.
        try {
            musicSize.setText(FileSizeUtil.formetFileSize(Long.valueOf(item.getContentSize())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
