/*
 * Binds music file rows, reusing inflated rows through a ViewHolder kept in the view tag. Each
 * bind fills in icon, name, size and the formatted last-modify time, switches between a selection
 * checkbox and a dot according to the show state, and passes the item to the base setState. The
 * upload hooks here are empty, so states 13 and 14 change nothing on these rows.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;

import java.util.Date;

public class CloudMusicAdapter extends DisplayBasicViewAdapter<FileBase> {


    public CloudMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View handlerView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_upload_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            viewHolder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            viewHolder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FileBase item = (FileBase) getItem(position);
        viewHolder.icIcon.setImageResource(FileUtil.get96IconFromPath(item.getName()));
        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvSize.setText(FileUtil.formatSize(item.getSize()));
        // The date is formatted from the last-modify time as it stands, with no check for zero.
        viewHolder.tvDuration.setText(DateUtil.formateLogDate(new Date(item.getLastModifyTime())));
        // In show state 2 the checkbox replaces the dot. Otherwise the dot shows and the checkbox
        // becomes INVISIBLE, keeping its space so the row text does not shift between modes.
        if (getShowState() == 2) {
            viewHolder.cbSelected.setChecked(item.getState() == 2);
            viewHolder.cbSelected.setVisibility(View.VISIBLE);
            viewHolder.ivDot.setVisibility(View.GONE);
        } else {
            // The checked state is set even while the box is hidden, so it already matches item
            // state 2 when selection mode is turned on and the list refreshes.
            viewHolder.cbSelected.setChecked(item.getState() == 2);
            viewHolder.cbSelected.setVisibility(View.INVISIBLE);
            viewHolder.ivDot.setVisibility(View.VISIBLE);
        }

        // Keeping the checkbox from taking focus or clicks lets a tap on the row reach the list's
        // item click handling.
        viewHolder.cbSelected.setFocusable(false);
        viewHolder.cbSelected.setClickable(false);

        setState(item, convertView);
        return convertView;
    }

    @Override
    public void handlerUpload(FileBase item, View root) {

    }

    @Override
    public void handlerUploading(FileBase item, View root) {

    }

    /**
     * Caches the row's child views; tvDuration holds the tv_date view and receives the formatted
     * last-modify time.
     */
    static class ViewHolder {
        private ImageView icIcon;
        private TextView tvTitle;
        private TextView tvSize;
        private TextView tvDuration;
        private CheckBox cbSelected;
        public ImageView ivDot;
    }


}
