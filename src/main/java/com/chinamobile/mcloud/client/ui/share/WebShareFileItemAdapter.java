/*
 * Binds a list of share entries to ListView rows, inflating the layout given by resID and filling
 * one icon and one label per row. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It picks the data source for each entry: an imageId of -1 means the icon and label
 * are loaded from the entry's ResolveInfo through the package manager. Any other value is used as
 * a drawable resource together with the entry's own title.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WebShareFileItemAdapter extends BaseAdapter {
    /**
     * The list is stored by reference rather than copied. A null list reports zero rows in
     * getCount, but getItem and getView index it directly.
     */
    private List<WebShareItemInfo> iconItems = new ArrayList<>();
    private Context context;
    private int resID;

    public WebShareFileItemAdapter(List<WebShareItemInfo> iconItems, Context context, int resID) {
        this.context = context;
        this.resID = resID;
        this.iconItems = iconItems;
    }

    @Override
    public int getCount() {
        if (null != iconItems) {
            return iconItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return iconItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only new rows pay for inflation and the findViewById lookups. A recycled row brings its
        // holder back through its tag, which works because every row comes from the same resID
        // layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resID, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.icon_iv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.label_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position comes from the ListView and is always below getCount, so this index stays
        // inside the list.
        WebShareItemInfo shareFileItem = iconItems.get(position);

        ImageView imageView = viewHolder.image;
        TextView textView = viewHolder.title;

        // -1 marks an entry built from a ResolveInfo, as the dialog does for installed apps. Such
        // an entry must carry a non-null ResolveInfo, because it is dereferenced straight away.
        if (shareFileItem.getImageId() == -1) {
            ResolveInfo resolveInfo = shareFileItem.getResolveInfo();
            Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
            LogUtil.d("shareFileItemAdapter","width"+icon.getIntrinsicWidth()+",height"+icon.getIntrinsicHeight());
            String label = resolveInfo.loadLabel(context.getPackageManager()).toString();
            imageView.setImageDrawable(icon);
            textView.setText(label);
        } else {
            imageView.setImageResource(shareFileItem.getImageId());
            textView.setText(shareFileItem.getTitle());
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
    }
}
