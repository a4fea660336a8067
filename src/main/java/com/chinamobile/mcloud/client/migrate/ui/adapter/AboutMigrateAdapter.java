/*
 * Shows a short list of migration "about" rows, each built from an AboutMigrateInfo in the given
 * Vector. A row shows a title and then either an image or a version text. Rows are inflated once
 * and then reused through a ViewHolder stored as the view's tag.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.logic.model.AboutMigrateInfo;

import java.util.Vector;

public class AboutMigrateAdapter extends BaseAdapter {

    LayoutInflater layoutinflater;
    Vector<AboutMigrateInfo> vec;
    /**
     * Holds the row bound most recently. It is reassigned on every getView call, so it is only
     * meaningful within that call.
     */
    ViewHolder mViewHold;

    public AboutMigrateAdapter(Context context, Vector<AboutMigrateInfo> vec) {
        this.vec = vec;
        layoutinflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is fixed at two whatever the vector's size, so vec must hold at least two
        // entries or vec.get in getView throws.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AboutMigrateInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.activity_about_migrate_listview_item_layout, null);
            mViewHold = new ViewHolder();
            convertView.setTag(mViewHold);
            mViewHold.title_name_tv = (TextView) convertView.findViewById(R.id.title_name_tv);
            mViewHold.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            mViewHold.content_iv = (ImageView) convertView.findViewById(R.id.content_iv);
        } else {
            mViewHold = (ViewHolder) convertView.getTag();

        }
        AboutMigrateInfo info = vec.get(position);

        // An isNext entry shows only the image. Any other entry shows only the version text, so
        // content 2.1 displays as V2.1.
        if (info.isNext) {
            mViewHold.content_iv.setVisibility(View.VISIBLE);
            mViewHold.content_tv.setVisibility(View.GONE);
        } else {
        	mViewHold.content_iv.setVisibility(View.GONE);
            mViewHold.content_tv.setVisibility(View.VISIBLE);
            mViewHold.content_tv.setText("V" + info.content);
        }
        // Appending an empty string makes a null title display as the text null instead of an
        // empty view.
        mViewHold.title_name_tv.setText(info.titleName + "");
        return convertView;
    }

    class ViewHolder {

        TextView title_name_tv, content_tv;
        ImageView content_iv;
    }

}
