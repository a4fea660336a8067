/*
 * Shows template cover images in a banner by handing out page views that the caller built
 * beforehand, one per position. `createView` returns the pre-built view for a position and caches
 * its video frame and cover image children. `onBind` then loads the template's cover into the most
 * recently cached image view, so it relies on `createView` having run first.
 */
package com.chinamobile.fakit.business.template.chooseTemplate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.template.chooseTemplate.mzbanner.MZViewHolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.d.lib.aster.bean.MovieBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateBannerViewHolder implements MZViewHolder<MovieBean.TemplateModel> {
    public List<View> mViewList = new ArrayList<>();
    private FrameLayout mFrameLayout;
    private ImageView mImageView;

    /**
     * Copies the caller's views into this holder's own list; a null argument leaves the list
     * empty.
     */
    public TemplateBannerViewHolder(List<View> viewList) {
        if(null!=viewList) {
            mViewList.clear();
            this.mViewList.addAll(viewList);
        }
    }

    @Override
    public View createView(Context context, int position) {
        // The position indexes straight into the pre-built list, so it must be below the list size
        // or `List.get` throws `IndexOutOfBoundsException`.
        View view = mViewList.get(position);
        mFrameLayout = (FrameLayout)view.findViewById(R.id.fl_video);
        mImageView = (ImageView)view.findViewById(R.id.iv_cover);
        return view;
    }

    @Override
    public void onBind(Context context, int position, MovieBean.TemplateModel data) {
        // The default background image serves as both the placeholder and the error image while
        // the cover URL loads.
        ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, data.coverUrl, mImageView);
    }

    public List<View> getViewList() {
        return mViewList;
    }
}
