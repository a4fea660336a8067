/*
 * Supplies the layout and child view ids for the adapter's load-more footer. It also runs a frame
 * animation on img_rotating only while the status is loading.
 */
package com.chinamobile.mcloud.client.ui.pdf;

import android.graphics.drawable.AnimationDrawable;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.loadmore.LoadMoreView;
import com.chinamobile.mcloud.R;

public class CloudLoadMoreView extends LoadMoreView {
    /**
     * Holds the animation of the last bound footer so it is not re-fetched on each bind.
     */
    private AnimationDrawable rotateAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.bottom_refresh_and_loading_view;
    }

    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // Cached until a different view is bound. The background of img_rotating must be an
        // AnimationDrawable or the cast throws.
        if (rotateAnimation != holder.getView(R.id.img_rotating).getBackground()) {
            rotateAnimation = (AnimationDrawable) holder
                    .getView(R.id.img_rotating).getBackground();
        }
        // Any status other than loading stops the animation, so it does not keep running after a
        // failure or completion.
        if (getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
            rotateAnimation.start();
        } else {
            rotateAnimation.stop();
        }
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        // Returns 0 instead of a real view id for the load-end state.
        return 0;
    }

}
