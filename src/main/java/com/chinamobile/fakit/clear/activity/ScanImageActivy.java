/*
 * Scans the device for similar photos when its button is pressed and opens
 * SimilarImageDetailActivity with the result. The click submits a ThreadPool runnable that calls
 * ImageTools.findSimilarPhotos and turns each returned PicSimilarInfo into a SimilarImageBean of
 * ImageBeans carrying only id and path. The runnable then resets SimilarImageCache, stores the
 * groups there, and on the UI thread hides the loading view and starts the detail screen.
 * loadComplete offers a second path to the same cache and screen by passing loaded images through
 * SimilarUtil. The lifecycle overrides wrap the superclass calls with tracing hooks.
 */
package com.chinamobile.fakit.clear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.clear.ImageLoader;
import com.chinamobile.fakit.clear.SimilarImageCache;
import com.chinamobile.fakit.clear.SimilarUtil;
import com.chinamobile.fakit.clear.ThreadPool;
import com.chinamobile.fakit.clear.bean.ImageBean;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.similarphoto.infos.PicInfo;
import com.chinamobile.similarphoto.infos.PicSimilarInfo;
import com.chinamobile.similarphoto.tools.ImageTools;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：相似图片扫描
 */
@NBSInstrumented
public class ScanImageActivy extends BaseActivity implements ImageLoader.LocalMediaLoadListener {

    public NBSTraceUnit _nbs_trace;
    private Button mScanIamgeBtn;
    private ImageView imageView;
    private LoadingView loadingView;
    /**
     * Passed as the time-gap argument of findSimilarPhotos; 60 * 1000 = 60000.
     */
    private int TIME_GAP = 60 * 1000;
    /**
     * Replaced by the background scan on each click.
     */
    private List<PicSimilarInfo> mSimilaryList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initOpenCv();
        mScanIamgeBtn = (Button) findViewById(R.id.scan_iamge_btn);
        mScanIamgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ThreadPool.getInstance().addThreadRunable(new Runnable() {
                    @Override
                    public void run() {
                        // Called with this activity, 15, TIME_GAP and true. A null result skips
                        // the conversion, the cache update and the navigation below.
                        mSimilaryList = ImageTools.findSimilarPhotos(ScanImageActivy.this, 15, TIME_GAP, true);
                        if (mSimilaryList != null) {
                            List<SimilarImageBean> similarImageBeanList = new ArrayList<>();
                            for (int i = 0; i < mSimilaryList.size(); i++) {
                                SimilarImageBean similarImageBean = new SimilarImageBean();
                                List<ImageBean> imageBeans = new ArrayList<>();
                                List<PicInfo> picInfos = mSimilaryList.get(i).getmList();
                                for (int j = 0; j < picInfos.size(); j++) {
                                    PicInfo picInfo = picInfos.get(j);
                                    ImageBean imageBean = new ImageBean();
                                    // Long.parseLong needs each PicInfo id to be a numeric string;
                                    // otherwise a NumberFormatException ends this runnable.
                                    imageBean.setId(Long.parseLong(picInfo.getmID()));
                                    imageBean.setPath(picInfo.getPath());
                                    imageBeans.add(imageBean);
                                }
                                similarImageBean.setSamePics(imageBeans);
                                similarImageBeanList.add(similarImageBean);
                            }
                            // clear empties the list the cache held before, including any
                            // reference the detail screen still holds. setSimilarImageBeanList
                            // then splits groups larger than four into rows.
                            SimilarImageCache.getInstance().clear();
                            SimilarImageCache.getInstance().setSimilarImageBeanList(similarImageBeanList);
                            // Views may only be touched on the UI thread, so hiding the loader and
                            // starting the next screen are posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.hideLoading();
                                    Intent intent = new Intent(ScanImageActivy.this, SimilarImageDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });


                // The runnable's UI work goes through runOnUiThread. When the runnable runs off
                // the main thread, hideLoading therefore cannot run before this call returns.
                loadingView.showLoading("扫描中...");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageView = (ImageView) findViewById(R.id.scan_iamge_view);
        // Created after the click listener is attached; the listener only reads this field when
        // clicked, by which time it is set.
        loadingView = new LoadingView(this);
        // The user cannot dismiss the loading view; it closes through hideLoading in one of the
        // completion runnables.
        loadingView.setCancelable(false);
    }

    @Override
    public void loadComplete(List<ImageBean> images) {
        // A null list does nothing. Otherwise the images are grouped through SimilarUtil, and the
        // result replaces the cache contents before the detail screen opens on the UI thread.
        if (images != null) {
            SimilarUtil.getInstance(ScanImageActivy.this).doFindSimilarPic(images, new SimilarUtil.DataListCallback() {
                @Override
                public void getData(List<SimilarImageBean> data) {
                    SimilarImageCache.getInstance().clear();
                    SimilarImageCache.getInstance().setSimilarImageBeanList(data);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.hideLoading();
                            Intent intent = new Intent(ScanImageActivy.this, SimilarImageDetailActivity.class);
                            startActivity(intent);
                        }
                    });

                }
            });
        }

    }

    private void initOpenCv() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook follows it, so the measured span
        // includes the base class's creation work.
        NBSTraceEngine.startTracing(ScanImageActivy.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ScanImageActivy.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls its begin hook before the superclass method and its end
        // hook after it.
        NBSAppInstrumentation.activityRestartBeginIns(ScanImageActivy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ScanImageActivy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ScanImageActivy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ScanImageActivy.class.getName());
        super.onStop();
    }
}
