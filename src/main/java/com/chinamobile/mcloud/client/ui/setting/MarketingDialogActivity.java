/*
 * Shows a dialog-style activity that pages through adverts a caller stored in PassValueUtil under
 * EXTRA_DATA, with dot indicators and a two-second auto-advance when there is more than one
 * advert. A WeakHandler drives the repeating scroll step and also receives item clicks posted by
 * the pager adapter. Every advert that is shown, opened or closed is recorded as a RecordPackage
 * event. The popup tag passed through getLauncherIntent is reported to PopupManager as dismissed
 * when the activity is destroyed.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.adapter.MarketingDialogPagerAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.DIYAutoScrollViewPager;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MarketingDialogActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Message that runs one auto-scroll step; startScrollBanner posts it again after
     * autoChangeTime, so a single send keeps the loop going until onDestroy removes it.
     */
    private static final int MSG_UI_START_SCROLL_BANNER = 9;

    private static final int MSG_SHOW_PROMP_DIALOG = 10;

    /**
     * Key under which the caller stores the advert list in PassValueUtil before starting this
     * activity; onCreate reads it once.
     */
    public static final String EXTRA_DATA = "MarketingDialogActivity_ex_data";

    private static final String POPUP_MARKET_TASK_TAG_KEY = "key_popup_market_task_tag";

    public NBSTraceUnit _nbs_trace;

    /**
     * 用于底部指示器
     */
    private LinearLayout pointsLayout;
    private DIYAutoScrollViewPager viewPager;
    /**
     * Milliseconds between scroll steps, and also the minimum time since the last user scroll
     * before an automatic advance is allowed.
     */
    private long autoChangeTime = 2*1000;
    /**
     * 当前选中的位置
     */
    private int currentIndex;
    MarketingDialogPagerAdapter adapter;

    private List<AdvertInfo> foundAdverts;
    private List<ImageView> points;

    private PopupManager popupManager;
    /**
     * 每新建一个弹窗时，每个弹窗都会分配一个tag，在弹窗启动时需要保存，弹窗关闭时通过tag标识需要关闭的弹窗
     */
    private String popupMarketTaskTag;

    private WeakHandler handler;

    /**
     * The tag set here is read back in onCreate; if it is absent, onDestroy skips the PopupManager
     * notification.
     */
    public static Intent getLauncherIntent(Activity activity,String popupMarketTaskTag) {
        Intent intent = new Intent(activity, MarketingDialogActivity.class);
        intent.putExtra(POPUP_MARKET_TASK_TAG_KEY, popupMarketTaskTag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MarketingDialogActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_marketing);

        popupManager = PopupManager.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            popupMarketTaskTag = intent.getStringExtra(POPUP_MARKET_TASK_TAG_KEY);
        }

        findViewById(R.id.tv_lock).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        pointsLayout = (LinearLayout) findViewById(R.id.activity_marketing_ad_indicator);

        // Unchecked cast; the list may be null or empty, which later code checks before indexing.
        foundAdverts = (List<AdvertInfo>) PassValueUtil.getValue(EXTRA_DATA, true);

        points = new ArrayList<ImageView>();

        viewPager = (DIYAutoScrollViewPager) findViewById(R.id.activity_marketing_ad_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Positions can run past the advert count because the scroll step keeps
                // incrementing, so they are reduced modulo the count; with 3 adverts, position 7
                // selects advert 7 % 3 = 1.
                if (adapter.getCount() > 0) {
                    currentIndex = position;
                    updateIndicator(currentIndex);
                }
                // Nothing is recorded when there are no adverts; otherwise the advert now on
                // screen is recorded as shown.
                if (foundAdverts == null || foundAdverts.isEmpty()) {
                } else {
                    AdvertInfo advertInfo = foundAdverts
                            .get(position % foundAdverts.size());
                    if (advertInfo != null) {
                        RecordPackage recode = RecordPackageUtils.getInstance().get("Android.OperatePopup.LoginPopup");
                        recode.builder().setDefault(MarketingDialogActivity.this).setOther("Adsid:"+advertInfo.id);
                        recode.finish(true);
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        // Setting the adapter does not report page 0 through onPageSelected, so the first advert's
        // impression is recorded here.
        if (null != foundAdverts && !foundAdverts.isEmpty()) {
            AdvertInfo advertInfo = foundAdverts.get(0);
            if (advertInfo != null) {
                RecordPackage recode = RecordPackageUtils.getInstance().get("Android.OperatePopup.LoginPopup");
                recode.builder().setDefault(this).setOther("Adsid:"+advertInfo.id);
                recode.finish(true);
            }

        }
        // The handler must exist before the adapter, which is given it so that item clicks arrive
        // as messages.
        handler = new WeakHandler(this);
        adapter = new MarketingDialogPagerAdapter(this, handler);
        adapter.setAdapterData(foundAdverts);
        viewPager.setAdapter(adapter);

        // With zero or one advert there is no auto-scroll and no dot row, so points stays empty.
        if (adapter.getDataCount() > 1) {
            handler.sendEmptyMessage(MSG_UI_START_SCROLL_BANNER);
            initIndicator();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupMarketTaskTag != null) {
            popupManager.notifyTaskDismissed(popupMarketTaskTag);
        }

        // Drops the pending scroll message so the loop stops once the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


    int page = 0;
    void startScrollBanner() {
        try {
            // The next index is never wrapped here; onPageSelected and updateIndicator map it back
            // into range with modulo.
            page = viewPager.getCurrentItem() + 1;
            if (viewPager != null) {
                // Skips this step if the user scrolled within the last 2000 ms; the absolute value
                // keeps the test working even if the clock moves backwards. The next step is
                // posted either way.
                if (Math.abs(System.currentTimeMillis() - viewPager.getLastScrollTime()) > autoChangeTime) {
                    viewPager.setCurrentItem(page);
                }
            }
            handler.sendEmptyMessageDelayed(MSG_UI_START_SCROLL_BANNER, autoChangeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIndicator() {

        // Builds one 6dp dot with 4dp margins on each side for every advert; the same layout
        // params object is reused for all dots.
        int dotSize = Util.dip2px(this, 6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
        int dotMargin = Util.dip2px(this, 4);
        lp.setMargins(dotMargin, 0, dotMargin, 0);
        points.clear();
        pointsLayout.removeAllViews();
        int count = adapter.getDataCount();
        for (int i = 0; i < count; i++) {
            ImageView ci = new ImageView(this);
            // With currentIndex 0 the first dot gets icon_n and the others get icon_o.
            ci.setBackgroundResource(((i == currentIndex % count) ? R.drawable.icon_n
                    : R.drawable.icon_o));
            ci.setLayoutParams(lp);
            points.add(ci);
            pointsLayout.addView(ci);
        }
    }

    /**
     * Called from the lock button and from the handler when the adapter reports a tap. A null
     * advert is ignored; otherwise it opens the advert's target, finishes the activity, and
     * records a Visit event for it.
     */
    public void viewPagerItemOnClick(AdvertInfo advertInfo) {
        if (advertInfo == null) {
            return;
        }
        AdvertInfoUtil.jump(this, advertInfo);
        finish();

        if(advertInfo != null){
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.OperatePopup.LoginPopup.Visit");
            recordPackage.builder().setDefault(this).setOther("Adsid:"+advertInfo.id);
            recordPackage.finish(true);
        }

    }

    private void setIntentTOweb(AdvertInfo advertInfo) {
        if (advertInfo != null) {
            AdvertInfoUtil.goMarketWebPage(this, advertInfo, true);
        }
    }

    /**
     * Resets every dot, then highlights the one for currentIndex modulo the advert count; with 2
     * adverts and index 5, dot 1 is lit. It relies on points holding one dot per advert, which
     * initIndicator builds only when there is more than one advert.
     */
    private void updateIndicator(int currentIndex) {
        for (ImageView iv : points) {
            iv.setBackgroundResource(R.drawable.icon_o);
        }

        int count = adapter.getDataCount();

        int current = currentIndex % count;
        points.get(current).setBackgroundResource(R.drawable.icon_n);
    }


    @Override
    protected void initLogics() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_lock:
                // Opens the advert now shown, using the same modulo mapping as the indicator.
                if (foundAdverts != null && !foundAdverts.isEmpty()) {
                    viewPagerItemOnClick(foundAdverts.get(currentIndex % foundAdverts.size()));
                }
                break;
            case R.id.iv_close:
                // Records the close before finishing; onDestroy then reports the popup tag as
                // dismissed.
                RecordPackageUtils.getInstance().get("Android.OperatePopup.LoginPopup.Close").finishSimple(this,true);
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MarketingDialogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MarketingDialogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MarketingDialogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MarketingDialogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MarketingDialogActivity.class.getName());
        super.onStop();
    }

    /**
     * Holds the activity only through a WeakReference, so delayed messages do not keep a finished
     * activity reachable; each case that uses the activity checks that it is still there.
     */
    static class WeakHandler extends Handler {
        private WeakReference<Activity> activityWeakReference;

        public WeakHandler(Activity activity) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UI_START_SCROLL_BANNER:
                    if (activityWeakReference.get() != null) {
                        ((MarketingDialogActivity) activityWeakReference.get()).startScrollBanner();
                    }
                    break;
                case MSG_SHOW_PROMP_DIALOG:
                    activityWeakReference.get();
                    break;
                // item click sent by the pager adapter
                case 905969757:

                    // The adapter puts the tapped advert in obj; a null value falls through to
                    // viewPagerItemOnClick, which ignores it.
                    Object object = msg.obj;
                    AdvertInfo advertInfo = (AdvertInfo) object;

                    if (activityWeakReference.get() != null) {
                        ((MarketingDialogActivity) activityWeakReference.get()).viewPagerItemOnClick(advertInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
