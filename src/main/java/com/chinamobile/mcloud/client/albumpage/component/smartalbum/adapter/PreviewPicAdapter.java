/*
 * Pages through a list of image URLs in a ViewPager, creating one fit-centered ImageView per page
 * that Picasso fills asynchronously and removing it when the pager discards that page. Each page's
 * key object is the view itself, which lets isViewFromObject compare by identity.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreviewPicAdapter extends PagerAdapter {

    Context context;
    List<String> list;

    public PreviewPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so matching a page to its view reduces to
        // reference equality.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Picasso.get().load(list.get(position)).placeholder(R.drawable.rect_loading).error(R.drawable.ic_error_big).
                into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // PagerAdapter requires instantiateItem to add the page view to the container itself; the
        // pager only shows children it holds.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
