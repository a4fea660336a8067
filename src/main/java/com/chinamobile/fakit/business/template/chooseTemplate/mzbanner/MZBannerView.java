package com.chinamobile.fakit.business.template.chooseTemplate.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板轮播：一个 ViewPager，每页由 MZHolderCreator 给出的 ViewHolder 建视图并绑定数据
 */
public class MZBannerView<T> extends FrameLayout {

    /** 点了某一页 */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final MZPagerAdapter<T> adapter = new MZPagerAdapter<>();
    private boolean indicatorVisible = true;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        adapter.datas = datas == null ? new ArrayList<T>() : datas;
        adapter.creator = creator;
        viewPager.setAdapter(adapter);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        adapter.clickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public MZPagerAdapter<T> getPageAdapter() {
        return adapter;
    }

    /** 轮播的适配器 */
    public static class MZPagerAdapter<T> extends PagerAdapter {
        private List<T> datas = new ArrayList<>();
        private MZHolderCreator creator;
        private BannerPageClickListener clickListener;

        public List<T> getDatas() {
            return datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext(), position);
            holder.onBind(container.getContext(), position, datas.get(position));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
