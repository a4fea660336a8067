/*
 * A single tile of the four-tile recommendation grid. The constructor inflates the tile's own
 * child layout into itself, and onFinishInflate looks up the image, title and new-badge views.
 * setData fills them from one AdvertInfo, and setNewVisible lets the parent grid hide the badge
 * after a click.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.utils.GlidUtils;

public class RecommendInFourGridItemView extends RelativeLayout {
    private ImageView mIv;
    private TextView mTvTitle;
    private View mTvNew;

    public RecommendInFourGridItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true makes the inflated children direct descendants of
        // this layout, so the findViewById lookups in onFinishInflate can find them.
        LayoutInflater.from(context).inflate(R.layout.item_recommend_four_grid_detail, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIv = (ImageView) findViewById(R.id.iv);
        mTvTitle = (TextView) findViewById(R.id.tv);
        mTvNew = findViewById(R.id.iv_new);
    }

    public void setData(AdvertInfo advertInfo) {
        // Only the content description is guarded by the emptiness check; the caption text below
        // is set even when the title is empty.
        if(!TextUtils.isEmpty(advertInfo.title))
        mIv.setContentDescription(advertInfo.title);
        mTvTitle.setText(advertInfo.title);
        GlidUtils.loadImages(getContext(), advertInfo.imgUrl, mIv);
        // The badge shows only when update equals 1; any other value, such as 0 or 2, hides it.
        mTvNew.setVisibility(advertInfo.update == 1 ? VISIBLE : GONE);
    }

    public void setNewVisible(int visibility){
        mTvNew.setVisibility(visibility);
    }
}
