/*
 * Shows a pre-play screen for an online video that states how much data playback will use and
 * hosts an auto-scrolling advert banner. onCreate reads an optional CloudFileInfoModel from the
 * intent, and initView sizes the banner and wires its adapter to a WeakHandler. Each onResume
 * loads adverts on a worker thread through the mission logic. Advert lists that arrive in
 * handleStateMessage fill the banner, and more than one advert starts a scroll loop driven by
 * delayed handler messages. Tapping play while online closes this screen and forwards the same
 * intent to PlayerActivity.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tordano.tv.PlayerActivity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.ui.VideoAdvertPagerAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.DIYAutoScrollViewPager;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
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
public class VideoPlayActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    // 滚动的广告条
    private DIYAutoScrollViewPager adBar;
    private VideoAdvertPagerAdapter advertAdapter;

    private ImageView ivBack;
    private LinearLayout llPlayVideo;
    private TextView tvDataUsage;
    private CloudFileInfoModel model;
    private WeakHandler handler;

    /**
     * Set in initLogics; the advert-loading thread in onResume skips all work while it is null.
     */
    private IMissionLogic mMissionLogic;
    private static final int MSG_UI_START_SCROLL_BANNER = 9;

    /**
     * Used twice: as the minimum gap since the last banner scroll before it auto-advances, and as
     * the delay between scroll ticks.
     */
    private long autoChangeTime = 3000;

    /**
     * Reaches the activity only through a weak reference, so a queued message that fires after the
     * activity has been collected does nothing.
     */
    class WeakHandler extends Handler {
        private WeakReference<Activity> activityWeakReference;

        public WeakHandler(Activity act) {
            activityWeakReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VideoPlayActivity.MSG_UI_START_SCROLL_BANNER:
                    if (activityWeakReference.get() != null) {
                        ((VideoPlayActivity) activityWeakReference.get()).startScrollBanner();
                    }
                    break;
                // The message obj is taken as a MarketAdvertInfo and opened as a web page, with no
                // check on its link.
                case 905969757:
                    MarketAdvertInfo info = (MarketAdvertInfo) msg.obj;
                    if (activityWeakReference.get() != null) {
                        ((VideoPlayActivity) activityWeakReference.get()).goToweb(info);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void goToweb(final MarketAdvertInfo info) {
        AdvertInfoUtil.goMarketWebPage(this, info);
    }

    @Override
    protected boolean needStatusBarLightMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VideoPlayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The model is optional; without it initView falls back to the content_size extra.
        if (null != getIntent() && getIntent().hasExtra("intent_bean")) {
            model = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
        }
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        this.ivBack = (ImageView)this.findViewById(R.id.iv_back);
        this.llPlayVideo = (LinearLayout)this.findViewById(R.id.ll_play_video);
        this.tvDataUsage = (TextView)this.findViewById(R.id.tv_data_usage);
        this.adBar = (DIYAutoScrollViewPager)this.findViewById(R.id.ad_bar);

        this.ivBack.setOnClickListener(this);
        this.llPlayVideo.setOnClickListener(this);

        // With no model and no content_size extra the size stays 0, and that value is still
        // formatted and shown.
        long size = 0L;
        if (null != model) {
            size = model.getSize();
        } else {
            size = getIntent().getLongExtra("content_size", 0L);
        }

        String text = String.format(getString(R.string.video_need_data_usage), FileUtil.formatSize(size));
        tvDataUsage.setText(text);

        //广告条的高度为屏幕宽度的1/7.4
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adBar.getLayoutParams();
        // The int cast truncates: a screen 1080 px wide gives 1080 / 7.4 = 145.9, so a height of
        // 145 px.
        layoutParams.height = (int)(ScreenUtil.getScreenWidth(this)/7.4);
        adBar.setLayoutParams(layoutParams);

        handler = new WeakHandler(this);
        // The adapter gets the same handler that drives scrolling, so any message it sends through
        // it is handled by WeakHandler.handleMessage.
        advertAdapter = new VideoAdvertPagerAdapter(this, handler);
        adBar.setAdapter(advertAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_play_video:
                // When offline the screen stays open and shows a message; both tracking exit calls
                // must run before the early return so that every enter call is paired with an
                // exit.
                if (!NetworkUtil.checkNetwork(this)) {
                    showMsg(R.string.transfer_offline_no_operate);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // finish() runs first so this screen does not stay on the back stack behind the
                // player; the overridden finish also applies the fade animation.
                finish();
                playVideo();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void playVideo() {
        RecordPackageUtils.getInstance().get("Android.OnlinePreview.Video").finishSimple(this, true);
        Intent videoIntent = new Intent();
        // Reuses this screen's own intent, so every extra it carried, including intent_bean,
        // reaches PlayerActivity; only the target class changes.
        if(null != getIntent()){
            videoIntent = getIntent();
        }
        videoIntent.setClass(this, PlayerActivity.class);
        startActivity(videoIntent);
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mMissionLogic = (IMissionLogic) getLogicByInterfaceClass(IMissionLogic.class);

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoPlayActivity.class.getName());
        super.onResume();
        // Runs off the main thread on every resume, so each resume starts a new thread. Stored
        // adverts are requested first, and network adverts only when a connection exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(mMissionLogic!=null) {
                    mMissionLogic.getDBVideoAdvert();
                    if(NetworkUtil.checkNetwork(getApplicationContext())) {
                        mMissionLogic.getNetVideoAdvert();
                    }
                }
            }
        }).start();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition on every finish, including the one that runs before the
        // player is launched.
        VideoPlayActivity.this.overridePendingTransition(R.anim.activity_alpha_close_in_anim, R.anim.activity_alpha_close_out_anim);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Both codes carry an ArrayList of adverts in obj, and either one refills the banner.
            case 855638040:
            case 855638041:
                ArrayList<MarketAdvertInfo> advertInfos = (ArrayList<MarketAdvertInfo>) msg.obj;
                updateAdvertUI(advertInfos);
                break;
            // Opens the advert only when it is non-null and has a non-empty linkUrl; otherwise the
            // message is dropped.
            case 620756996:
                MarketAdvertInfo info = (MarketAdvertInfo) msg.obj;
                if(info != null){
                    if(!StringUtils.isEmpty(info.linkUrl)) {
                        goToweb(info);
                    }
                }
                break;
            // Passes obj straight to goToweb, with no null or link check here.
            case 620756997:
                goToweb((MarketAdvertInfo) msg.obj);
                break;
            default:
                break;
        }
    }

    private void updateAdvertUI(List<MarketAdvertInfo> advertInfos) {
        // A null or empty list hides the banner. A single advert is shown but not scrolled,
        // because scrolling starts only when the adapter reports more than one item.
        if (null == advertInfos || advertInfos.size() == 0) {
            adBar.setVisibility(View.GONE);
        } else {
            adBar.setVisibility(View.VISIBLE);
            advertAdapter.setAdapterData(advertInfos);
            advertAdapter.notifyDataSetChanged();
            if(advertAdapter.getDataCount() > 1 ){
                // Starts the scroll loop at once; later ticks come from startScrollBanner posting
                // itself again.
                handler.sendEmptyMessage(MSG_UI_START_SCROLL_BANNER);
            }
        }
    }

    void startScrollBanner() {
        try {
            // Example: if the last scroll was 1200 ms ago, the page stays where it is but the next
            // tick is still scheduled; once more than 3000 ms have passed, the pager moves one
            // item on. Math.abs makes a clock set backwards count as a long gap.
            int currentItem = adBar.getCurrentItem()+1;
            if(adBar!=null&&Math.abs(System.currentTimeMillis() - adBar.getLastScrollTime()) > autoChangeTime){
                adBar.setCurrentItem(currentItem);
            }
            // Re-posts itself every 3000 ms, so the cycle runs until the activity is destroyed or
            // an exception ends it. The catch does not re-post.
            handler.sendEmptyMessageDelayed(MSG_UI_START_SCROLL_BANNER, autoChangeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewPagerItemOnClick(MarketAdvertInfo info) {
        StringUtils.isEmpty(info.imgUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoPlayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoPlayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoPlayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoPlayActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending scroll messages ends the self-posting loop, so no tick runs after
        // the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(MSG_UI_START_SCROLL_BANNER);
        }
        super.onDestroy();
    }
}
