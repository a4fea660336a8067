/*
 * Shows a fixed-height advertising banner: an inflated layout holds a ViewPager, a row of
 * indicator dots and a delete icon. setAdvContent installs the adapter, builds one dot per ad and
 * jumps to a page index that is a multiple of the ad count. After that, every page position maps
 * to a dot as position modulo adCount. Auto-advance is a self-reposting Runnable on mHandler that
 * moves one page every five seconds. startScroll and stopScroll control it, and dispatchTouchEvent
 * pauses it while a finger is down and restarts it on release. The dot setters rebuild the dot row
 * when a style value changes.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.homepage.view.AdvertisePosterPagerAdapter;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class AdvertiseAutoScrollViewPager extends FrameLayout implements View.OnClickListener {
    private final String TAG = "AdvertiseAutoScrollViewPager";

    /**
     * Default dot size and spacing in dp; the constructor converts them to pixels and stores them
     * in dotRadio and dotMargin.
     */
    private  int DOT_RADIO = 7;
    private  int DOT_MARGIN = 7;

    private Context mContext;
    private ImageView mIvHomeDelete;
    private LinearLayout mLlDot;
    private ViewPager mViewpager;
    private AdvertisePosterPagerAdapter mAdapter;
    /**
     * Number of ads, set by setAdvContent; used as the modulus that maps a pager position to its
     * dot.
     */
    private int adCount;
    private Handler mHandler = new Handler();
    private Runnable adScrollRunnable;
    private ViewPager.OnPageChangeListener adChangeListener;

    private int mDotSelectorResId = R.drawable.home_adv_circle_selector;

    /**
     * Dot size and left margin in pixels, used directly as LayoutParams whenever dots are built.
     */
    private int dotRadio;
    private int dotMargin;
    /**
     * Fixed height forced on every measure pass, computed once in the constructor.
     */
    private int measuredHeight;

    /**
     * 广告滚动 停留的时间
     */
    private static final long AD_SCROLL_DURATION = 5000;

    public AdvertiseAutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AdvertiseAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadio = DensityUtil.dip2px(context, DOT_RADIO);
        dotMargin = DensityUtil.dip2px(context, DOT_MARGIN);

        //等比计算ViewPager的高度
        double measuredWidth = ScreenUtil.getScreenWidth(CCloudApplication.getContext()) -
                DensityUtil.dip2px(CCloudApplication.getContext(), 32f);
        // Keeps a width-to-height ratio of 4.1375. Example: a 1080 px screen at density 3 loses 96
        // px for 32dp, and 984 / 4.1375 truncates to 237 px.
        measuredHeight = (int) (measuredWidth / 4.1375);

        initView();
        initScrollRunnable();
    }

    private void initScrollRunnable() {
        // Each run advances one page and then re-posts itself, so the loop continues until
        // removeCallbacks is called.
        adScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewpager.getCurrentItem();
                // The index only grows; onPageSelected finds its dot with position % adCount.
                mViewpager.setCurrentItem(currentItem + 1);
                mHandler.postDelayed(adScrollRunnable, AD_SCROLL_DURATION);
            }
        };
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_adv_viewpager, this, true);
        mIvHomeDelete = (ImageView)findViewById(R.id.iv_home_delete);
        mIvHomeDelete.setOnClickListener(this);
        mLlDot = (LinearLayout)findViewById(R.id.ll_dot);
        mViewpager = (ViewPager)findViewById(R.id.viewpager);
        adChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Example: with 3 ads, page 3001 maps to dot 1. All dots are cleared before this
                // page's dot is selected, so only one dot is lit.
                int pos = position % adCount;
                for(int i = 0; i < mLlDot.getChildCount(); i++) {
                    mLlDot.getChildAt(i).setSelected(false);
                }
                mLlDot.getChildAt(pos).setSelected(true);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        };
        mViewpager.addOnPageChangeListener(adChangeListener);
    }

    /**
     * 添加滑动切换事件
     * @param onPageChangeListener
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener){
        if(null != mViewpager){
            mViewpager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down anywhere in the banner, the delete icon included, cancels the
                // pending advance so the page does not move under the user's finger.
                mHandler.removeCallbacks(adScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            // Release or cancel re-arms the timer for a full five seconds; startScroll ignores
            // this until an adapter has been set.
            case MotionEvent.ACTION_CANCEL:
                startScroll();
        }
        // The event is still passed on unchanged, so the pager and the icon handle it as usual.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Registered on the delete icon, but it only reports the click to the two analytics
        // helpers; no banner state changes here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent as usual, while the height is forced to exactly
        // measuredHeight whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    public void setAdvContent(Context context, AdvertisePosterPagerAdapter adapter, int adCount) {
        LogUtil.i(TAG, "setAdvContent");
        this.mContext = context;
        this.mAdapter = adapter;
        mViewpager.setAdapter(adapter);
        this.adCount = adCount;
        // A single ad gets no dot row. For two or more ads the row is cleared and rebuilt, so
        // repeated calls do not stack dots.
        if(adCount > 1) {
            mLlDot.setVisibility(VISIBLE);
            mLlDot.removeAllViews();
            for(int i = 0; i < adCount; i++) {
                ImageView dot = new ImageView(mContext);
                dot.setImageResource(mDotSelectorResId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dotRadio,
                        dotRadio
                );
                params.leftMargin = dotMargin;
                mLlDot.addView(dot, params);
            }
            // Dot 0 is lit to match the start page set below.
            mLlDot.getChildAt(0).setSelected(true);
        } else {
            mLlDot.setVisibility(GONE);
        }
        // Starting at adCount * 1000 lands on a multiple of adCount far from index 0, so position
        // % adCount is 0 and matches the lit dot. For example, 4 ads start at page 4000.
        mViewpager.setCurrentItem(adCount * 1000);
        mAdapter.notifyDataSetChanged();
    }

    public void setDelectVisibility(int visible){
        if(null != mIvHomeDelete){
            mIvHomeDelete.setVisibility(visible);
        }
    }

    /**
     * Takes pixels, unlike the dp default. The row is rebuilt only when the value changes and
     * there are at least two ads, and the dot for the current page is lit again.
     */
    public void setDotMargin(int dotMargin) {
        if(this.dotMargin != dotMargin) {
            this.dotMargin = dotMargin;
            if(adCount > 1) {
                mLlDot.removeAllViews();
                for(int i = 0; i < adCount; i++) {
                    ImageView dot = new ImageView(mContext);
                    dot.setImageResource(mDotSelectorResId);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            dotRadio,
                            dotRadio
                    );
                    params.leftMargin = dotMargin;
                    mLlDot.addView(dot, params);
                }
                mLlDot.getChildAt(mViewpager.getCurrentItem() % adCount).setSelected(true);
            }
        }
    }

    public void setDotPaddingBottom(int paddingBottom) {
        mLlDot.setPadding(
                mLlDot.getPaddingLeft(),
                mLlDot.getPaddingTop(),
                mLlDot.getPaddingRight(),
                paddingBottom
        );
    }

    /**
     * Same rebuild as setDotMargin, using the new pixel size for both the width and height of each
     * dot.
     */
    public void setDotRadio(int dotRadio) {
        if(this.dotRadio != dotRadio) {
            this.dotRadio = dotRadio;
            if(adCount > 1) {
                mLlDot.removeAllViews();
                for (int i = 0; i < adCount; i++) {
                    ImageView dot = new ImageView(mContext);
                    dot.setImageResource(mDotSelectorResId);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            dotRadio,
                            dotRadio
                    );
                    params.leftMargin = dotMargin;
                    mLlDot.addView(dot, params);
                }
                mLlDot.getChildAt(mViewpager.getCurrentItem() % adCount).setSelected(true);
            }
        }
    }

    /**
     * Same rebuild, applying the new drawable resource to every dot and lighting the dot for the
     * current page.
     */
    public void setDotSelectorResId(int dotSelectorResId) {
        if(this.mDotSelectorResId != dotSelectorResId) {
            this.mDotSelectorResId = dotSelectorResId;
            if(adCount > 1) {
                mLlDot.removeAllViews();
                for (int i = 0; i < adCount; i++) {
                    ImageView dot = new ImageView(mContext);
                    dot.setImageResource(mDotSelectorResId);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            dotRadio,
                            dotRadio
                    );
                    params.leftMargin = dotMargin;
                    mLlDot.addView(dot, params);
                }
                mLlDot.getChildAt(mViewpager.getCurrentItem() % adCount).setSelected(true);
            }
        }
    }


    /**
     * Does nothing until setAdvContent has supplied an adapter. Otherwise it removes any pending
     * advance before posting a new one, so a second copy is not queued and the first move comes a
     * full five seconds after each call.
     */
    public void startScroll() {
        if(mAdapter == null) {
            return;
        }
        LogUtil.d(TAG, "startScroll");
        mHandler.removeCallbacks(adScrollRunnable);
        mHandler.postDelayed(adScrollRunnable, AD_SCROLL_DURATION);
    }

    /**
     * Removing the pending Runnable ends the auto-advance loop, since the loop is restarted only
     * from the run itself or from startScroll.
     */
    public void stopScroll() {
        LogUtil.d(TAG, "stopScroll");
        if(null != mHandler){
            mHandler.removeCallbacks(adScrollRunnable);
        }
    }

}
