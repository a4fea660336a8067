/*
 * Shows a banner section's ads as pages of a ViewPager with a row of indicator dots, and advances
 * one page every five seconds. setData builds an adapter from the section's ad list and passes it
 * to setAdvContent, which sets the adapter, rebuilds the dots and jumps to item adCount*1000;
 * startScroll then posts a self-reposting runnable on the Handler. A touch press cancels that post
 * and a release or cancel restarts it. onPageSelected reduces the page position modulo adCount to
 * pick the dot to highlight. A click on a page reads the page's AdvertInfo from its tag, reports
 * it once while it is flagged as updated, then opens it through GridJumpHelper.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view.banner;

import android.app.Activity;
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
import com.chinamobile.mcloud.client.discovery.RedDotManager;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdverInfoUtil;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.net.iReportClick.IReportClickManger;
import com.chinamobile.mcloud.client.discovery.recommend.DataListener;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SmallBannerViewPager extends FrameLayout implements View.OnClickListener, DataListener {

    private final String TAG = "AdvertiseAutoScrollViewPager";

    /**
     * Delay in milliseconds before each automatic advance, counted again from every startScroll
     * call or touch release.
     */
    private final static long AD_SCROLL_DURATION = 5000;

    /**
     * Size in dp, turned into dorRadio by the constructor and used as both the width and the
     * height of each dot.
     */
    private final int DOT_RADIO = 4;
    private final int DOT_MARGIN = 4;

    private RecommentPagerAdapter mAdapter;
    private ViewPager mViewpager;
    private LinearLayout mLlDot;
    private View mBtnDelete;

    private int dorRadio;
    private int dotMargin;

    /**
     * Number of ads set by setAdvContent; it stays 0 until then, and startScroll does nothing
     * while it is below 2.
     */
    private int adCount;

    private Handler mHandler = new Handler();

    private Runnable adScrollRunnable;

    private ViewPager.OnPageChangeListener adChangeListener;

    private GridJumpHelper mGridJumpHelper = new GridJumpHelper();

    public SmallBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        dorRadio = DensityUtil.dip2px(context, DOT_RADIO);
        dotMargin = DensityUtil.dip2px(context, DOT_MARGIN);

        initView();
        initScrollRunnable();
    }

    public SmallBannerViewPager(Context context) {
        this(context, null);
    }

    private void initScrollRunnable(){
        adScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Moves one item forward; the dots follow through position % adCount, so 3 ads
                // starting at item 3000 show dot 1 at item 3001.
                int next = mViewpager.getCurrentItem() + 1;
                mViewpager.setCurrentItem(next);
                // Reposts itself, so advancing goes on until a removeCallbacks call in stopScroll,
                // startScroll or a touch press.
                mHandler.postDelayed(adScrollRunnable, AD_SCROLL_DURATION);
            }
        };
    }

    private void initView() {
        // Attaching to this view makes the layout's views children of this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_adv_viewpager, this, true);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);
        mBtnDelete = findViewById(R.id.iv_home_delete);
        mBtnDelete.setVisibility(View.GONE);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // Leaves an 8 dp gap between neighbouring pages.
        mViewpager.setPageMargin(DensityUtil.dip2px(BaseApplication.getInstance(),8));
        mViewpager.setPageTransformer(false, new BannerTransFormer());
        adChangeListener = new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Maps the position to an ad index, for example position 4002 with 4 ads gives dot
                // 2.
                int selectedIndex = position % adCount;
                for (int i = 0; i < mLlDot.getChildCount(); i++) {
                    mLlDot.getChildAt(i).setSelected(false);
                }
                mLlDot.getChildAt(selectedIndex).setSelected(true);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        };
        mViewpager.addOnPageChangeListener(adChangeListener);
    }

    /**
     * Adds the caller's listener next to the internal dot listener instead of replacing it.
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener){
        if(mViewpager != null){
            mViewpager.addOnPageChangeListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops auto-advance while a finger is down so the page does not move under the
                // user.
                mHandler.removeCallbacks(adScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restarts the full five-second wait from the moment of release.
                startScroll();
                break;
            default:
                break;
        }
        // The event still goes on to the children, so swipes on the pager and clicks on pages keep
        // working.
        return super.dispatchTouchEvent(event);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A page carries its ad (RecommentPagerAdapter); it opens as the other sections open theirs.
        AdvertInfo advertInfo = (AdvertInfo) v.getTag();
        // An update value of 1 reports the click and clears the flag and the red-dot entry, so
        // later clicks on the same ad skip the report.
        if (advertInfo.update == 1) {
            IReportClickManger.getInstance().report(String.valueOf(advertInfo.id), null);
            advertInfo.update = 0;
            RedDotManager.getInstance().removeIdToRecommend(String.valueOf(advertInfo.id));
        }
        ServiceEntry serviceEntry = AdverInfoUtil.adverInfoTranServiceEntry(advertInfo);
        //0能力商店1网页链接
        if (serviceEntry.jumpType == 0) {
            // The cast needs this view to be hosted in an Activity context.
            mGridJumpHelper.jumpToByID((Activity) getContext(), serviceEntry);
        } else {
            mGridJumpHelper.jumpToWeb((Activity) getContext(), serviceEntry);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The row of a banner section (big and small alike): one page per ad of the section.
     */
    @Override
    public void setData(SectionInfo sectionInfo) {
        // The adapter gets this view as its click listener, so page clicks arrive in onClick.
        setAdvContent(getContext(), new RecommentPagerAdapter(sectionInfo.advertInfos, this), sectionInfo.advertInfos.size());
        startScroll();
    }

    public void setAdvContent(Context context,RecommentPagerAdapter adapter, int count) {
        LogUtil.i(TAG, "setAdvContent");

        mAdapter = adapter;
        mViewpager.setAdapter(mAdapter);
        // Keeps three pages on each side of the current one alive.
        mViewpager.setOffscreenPageLimit(3);

        adCount = count;

        // Dots are built only for two or more ads; with one ad the row is hidden.
        if (adCount > 1) {
            mLlDot.removeAllViews();
            mLlDot.setVisibility(View.VISIBLE);

            for (int i = 0; i < adCount; i++) {
                ImageView dot = new ImageView(context);
                dot.setImageResource(R.drawable.recomment_banner_dot_circle_selector);
                // Each dot is a square dorRadio wide, separated from the previous one by dotMargin
                // on its left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dorRadio, dorRadio);
                params.leftMargin = dotMargin;
                mLlDot.addView(dot, params);
            }
            // The first dot matches the starting item, since adCount*1000 % adCount is 0.
            mLlDot.getChildAt(0).setSelected(true);
        } else {
            mLlDot.setVisibility(View.GONE);
        }
        // Starts at a multiple of adCount, for example item 5000 for 5 ads, so the first page
        // shown is ad 0.
        mViewpager.setCurrentItem(adCount*1000);
        mAdapter.notifyDataSetChanged();
    }

    public void startScroll(){
        // Without an adapter, or with fewer than two ads, there is nothing to rotate.
        if (mAdapter == null || adCount < 2) {
            return;
        }
        LogUtil.i(TAG, "startScroll");

        // Removing first keeps repeated calls from stacking several runnables, which would make
        // pages advance more often than every five seconds.
        mHandler.removeCallbacks(adScrollRunnable);
        mHandler.postDelayed(adScrollRunnable, AD_SCROLL_DURATION);
    }

    public void stopScroll(){
        // Only cancels the pending advance; a later startScroll or touch release resumes it.
        if(mHandler != null){
            mHandler.removeCallbacks(adScrollRunnable);
        }
    }
}
