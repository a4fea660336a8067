package com.chinamobile.mcloud.client.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环翻页的 ViewPager：多于一页时把适配器的页重复排列，从中间开始，可一直向两边滑。
 * getAdapter()/getCurrentItem()/setCurrentItem() 都按原适配器的页序
 */
public class LoopViewPager extends ViewPager {

    /** 原适配器的页数重复的次数 */
    private static final int LOOP_TIMES = 1000;

    private LoopAdapter mLoopAdapter;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mLoopAdapter != null) {
            mLoopAdapter.release();
        }
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && adapter.getCount() > 1) {
            super.setCurrentItem(adapter.getCount() * (LOOP_TIMES / 2), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return mLoopAdapter == null ? super.getAdapter() : mLoopAdapter.mRealAdapter;
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        return mLoopAdapter == null ? item : mLoopAdapter.toRealPosition(item);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // 不在原页序范围内的是 ViewPager 自身按循环页序翻页(如方向键)
        if (mLoopAdapter == null || mLoopAdapter.getRealCount() <= 1
                || item < 0 || item >= mLoopAdapter.getRealCount()) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int current = super.getCurrentItem();
        super.setCurrentItem(current + item - mLoopAdapter.toRealPosition(current), smoothScroll);
    }

    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mRealAdapter;

        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter realAdapter) {
            mRealAdapter = realAdapter;
            mRealAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mRealAdapter.unregisterDataSetObserver(mObserver);
        }

        int getRealCount() {
            return mRealAdapter.getCount();
        }

        int toRealPosition(int position) {
            int count = getRealCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mRealAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mRealAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRealAdapter.getPageTitle(toRealPosition(position));
        }
    }
}
