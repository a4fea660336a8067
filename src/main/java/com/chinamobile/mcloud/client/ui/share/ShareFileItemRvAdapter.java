/*
 * Binds ShareItemInfo entries into a RecyclerView through BaseQuickAdapter, using resID as each
 * item layout with icon_iv and label_tv. Every item root gets a fixed width of 52 dp converted to
 * pixels, set in getItemView. In convert, an item with imageId -1 shows the icon and label from
 * its ResolveInfo. Any other item loads its icon string with GlidUtils, with a fallback drawable
 * that getDefaultRes picks from the item id.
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
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareFileItemRvAdapter extends BaseQuickAdapter<ShareItemInfo, BaseViewHolder> {


    private List<ShareItemInfo> iconItems = new ArrayList<ShareItemInfo>();
    private Context context;
    private int resID;
    private Rect rect;
    private int itemWidth;

    public ShareFileItemRvAdapter(List<ShareItemInfo> iconItems, Context context, int resID) {
        super(resID, iconItems);
        this.context = context;
        this.resID = resID;
        this.iconItems = iconItems;
        // Computed once here from the constructor's context, so every item gets the same width.
        this.itemWidth = DensityUtil.dip2px(context, 52);

    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        //返回根布局
        view.getLayoutParams().width = itemWidth;
        return view;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShareItemInfo info) {
        ImageView image = helper.getView(R.id.icon_iv);
        TextView title = helper.getView(R.id.label_tv);
        // -1 marks an item resolved from an installed app, whose ResolveInfo must be set or
        // loadIcon throws.
        if (info.getImageId() == -1) {
            ResolveInfo resolveInfo = info.getResolveInfo();
            Drawable mDrawable = resolveInfo.loadIcon(context.getPackageManager());
            LogUtil.d("shareFileItemAdapter", "width" + mDrawable.getIntrinsicWidth() + ",height" + mDrawable.getIntrinsicHeight());
            String t = resolveInfo.loadLabel(context.getPackageManager()).toString();
            image.setImageDrawable(mDrawable);
            title.setText(t);
        } else {
            // Items built with the index, id, title and icon constructor keep imageId 0 and take
            // this branch, passing the id-based fallback drawable to GlidUtils.
            GlidUtils.loadImagesWithDefault(context, info.getIcon(), image, getDefaultRes(info.getId()));
            title.setText(info.getTitle());
        }

    }

    /**
     * Maps an item id to its fallback drawable; ids not listed, such as SHARE_ITEM_SMS_APPLET and
     * SHARE_ITEM_MCLOUD_CONTACTS, get the generic defaultgraph icon.
     */
    private int getDefaultRes(int itemId) {
        if (itemId == ShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS) {
            return R.drawable.wechat_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS) {
            return R.drawable.wechatdiscover_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_FAMILY) {
            return R.drawable.fcloud_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_COPY_LINK) {
            return R.drawable.link_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_TO_GROUP) {
            return R.drawable.group_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_SHARE_THE_HOUSE) {
            return R.drawable.sharer_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_QQ_CONTACTS) {
            return R.drawable.qq_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_SMS) {
            return R.drawable.message_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_MORE) {
            return R.drawable.more_share_icon;
        }
        else if (itemId == ShareItemInfo.SHARE_ITEM_SINA_WEIBO) {
            return R.drawable.weibo_share_icon;
        }else{
            return R.drawable.defaultgraph_share_icon;
        }
    }
}
