/*
 * Lists the recommend sections, picking one of five row layouts by each SectionInfo's item type
 * and letting the row view bind itself. The adapter holds no binding logic. The root view of every
 * registered layout must implement DataListener, which receives the whole SectionInfo.
 */
package com.chinamobile.mcloud.client.discovery.recommend.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.recommend.DataListener;
import com.chinamobile.mcloud.client.discovery.recommend.RecommendConstant;

import java.util.ArrayList;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<SectionInfo, BaseViewHolder> {


    public RecommendAdapter() {
        // Starts empty; DiscoveryRecommendView fills it through replaceData.
        super(new ArrayList<>());
        addItemType(RecommendConstant.MODE_BIG_BANNER, R.layout.item_recommend_big_banner);
        addItemType(RecommendConstant.MODE_INFINITE_GRID, R.layout.item_recommend_infinite_grid);
        addItemType(RecommendConstant.MODE_SMALL_BANNER, R.layout.item_recommend_small_banner);
        addItemType(RecommendConstant.MODE_FOUR_GRID, R.layout.item_recommend_four_grid);
        addItemType(RecommendConstant.MODE_THREE_GRID, R.layout.item_recommend_three_gird);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SectionInfo sectionInfo) {
        // A layout whose root does not implement DataListener fails here with a
        // ClassCastException.
        DataListener mode = (DataListener) baseViewHolder.itemView;
        mode.setData(sectionInfo);
    }
}
