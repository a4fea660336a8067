/*
 * Pages through a list of ContentInfo items in a ViewPager, with one zoomable PhotoView per page
 * that shows the item's big thumbnail and a placeholder while it loads. Each page's view is also
 * the key object returned from instantiateItem, which isViewFromObject and destroyItem rely on. A
 * tap on the photo is forwarded to an optional OnItemClickListener. getItemPosition makes the
 * pager rebuild every page whenever the data set changes.
 */
package com.chinamobile.fakit.business.image.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.chinamobile.fakit.thirdparty.photoview.PhotoViewAttacher;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

public class PreviewFragmentAdapter extends PagerAdapter {

    /**
     * Public, and read on every count and page creation; a null list yields zero pages.
     */
    public List<ContentInfo> images;

    private OnItemClickListener mItemClickListener;

    private Context mContext;

    public PreviewFragmentAdapter(List<ContentInfo> images, Context context) {
        this.images = images;
        mContext = context;
    }

    /**
     * Picks the first non-empty URL among the high, normal and low present URLs; if all are empty
     * it returns whatever the low one holds.
     */
    private String getVideoPath(ContentInfo item) {

        String result = item.getPresentHURL();

        if (TextUtils.isEmpty(result)) {
            result = item.getPresentURL();
        }

        if (TextUtils.isEmpty(result)) {
            result = item.getPresentLURL();
        }

        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-creates the pages instead of keeping the old images.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_preview, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClickListener();
                }
            }
        });

        ContentInfo image = images.get(position);

        ImageEngineManager.getInstance().getImageEngine()
                .loadImageFitCenter(mContext, "", R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                        image.getBigthumbnailURL(), photoView);

        // The page must be added to the container here, because destroyItem later removes this
        // same view.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClickListener();
    }
}
