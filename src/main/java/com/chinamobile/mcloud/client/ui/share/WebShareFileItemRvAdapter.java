/*
 * RecyclerView counterpart of the list adapter, built on BaseQuickAdapter: the base class inflates
 * the layout for each item, and convert then binds it. getItemView widens each newly created item
 * view to itemWidth. convert chooses the icon and label source by the same rule as the list
 * adapter, where an imageId of -1 means loading both from the entry's ResolveInfo.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WebShareFileItemRvAdapter extends BaseQuickAdapter<WebShareItemInfo, BaseViewHolder> {
    private List<WebShareItemInfo> iconItems = new ArrayList<>();
    private Context context;
    private int resID;
    /**
     * Computed in the constructor as two ninths of the screen width. For example, 1080 / 9 * 2 =
     * 240. The division is integer and runs first, so a width of 1000 gives 111 * 2 = 222.
     */
    private int itemWidth;
    private Rect rect;

    public WebShareFileItemRvAdapter(List<WebShareItemInfo> iconItems, Context context, int resID) {
        super(resID, iconItems);
        this.context = context;
        this.resID = resID;
        this.iconItems = iconItems;

        itemWidth = ScreenUtil.getScreenWidth(context) / 9 * 2;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View viewItem = super.getItemView(layoutResId, parent);
        // The width is applied only when a view is created. A later setItemWidth therefore reaches
        // views built after the call and leaves existing, recycled ones at the old width.
        viewItem.getLayoutParams().width = itemWidth;
        return viewItem;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, WebShareItemInfo webShareItemInfo) {
        ImageView imageView = viewHolder.getView(R.id.icon_iv);
        TextView textView = viewHolder.getView(R.id.label_tv);

        // Same -1 sentinel as the list adapter; in that case the entry's ResolveInfo must not be
        // null.
        if (webShareItemInfo.getImageId() == -1) {
            ResolveInfo resolveInfo = webShareItemInfo.getResolveInfo();
            Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
            LogUtil.d("shareFileItemAdapter","width"+icon.getIntrinsicWidth()+",height"+icon.getIntrinsicHeight());
            String label = resolveInfo.loadLabel(context.getPackageManager()).toString();
            imageView.setImageDrawable(icon);
            textView.setText(label);
        } else {
            imageView.setImageResource(webShareItemInfo.getImageId());
            textView.setText(webShareItemInfo.getTitle());
        }
    }
}
