/*
 * Shows advert entries as icon tiles with a title and a new badge, and opens an entry when its
 * tile is tapped. Tapping a badged tile first reports the click, clears its update flag and red
 * dot id, and redraws the tile. It then converts the entry to a ServiceEntry and hands it to
 * GridJumpHelper.
 */
package com.chinamobile.mcloud.client.discovery.recommend.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.RedDotManager;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdverInfoUtil;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.iReportClick.IReportClickManger;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.GlidUtils;

public class InfiniteGridAdapter extends BaseQuickAdapter<AdvertInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    private GridJumpHelper mGridJumpHelper = new GridJumpHelper();

    /**
     * Registers itself as its own click listener, so taps reach onItemClick with no outside
     * wiring.
     */
    public InfiniteGridAdapter() {
        super(R.layout.item_infinite_gird);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdvertInfo item) {
        ImageView iconIV = helper.getView(R.id.iv_icon);
        if (!TextUtils.isEmpty(item.title)) {
            iconIV.setContentDescription(item.title);
        }
        GlidUtils.loadCropImages(mContext, item.imgUrl, iconIV, R.drawable.home_menu_icon_backgroud);
        helper.setText(R.id.tv_icon_des, item.title);
        // The badge shows only when update is exactly 1; onItemClick sets it to 0 and refreshes
        // the row to hide it.
        helper.setVisible(R.id.iv_new, item.update == 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        AdvertInfo info = getItem(position);
        if (info == null) {
            return;
        }
        if (info.update == 1) {
            IReportClickManger.getInstance().report(String.valueOf(info.id),null);
            info.update = 0;
            RedDotManager.getInstance().removeIdToRecommend(String.valueOf(info.id));
            notifyItemChanged(position);
        }

        ServiceEntry entry = AdverInfoUtil.adverInfoTranServiceEntry(info);
        if (entry != null) {
            // jumpType 0 opens a target by id and any other value opens a web page; mContext must
            // be an Activity for these casts to hold.
            if (entry.jumpType == 0) {
                mGridJumpHelper.jumpToByID((Activity) mContext, entry);
            } else {
                mGridJumpHelper.jumpToWeb((Activity) mContext, entry);
            }
        }
    }
}
