/*
 * Shows one image full screen in a zoomable PhotoView, taking its local path or URL from the
 * KEY_FILE_PATH extra. The static launch helpers build that intent, with an optional title and,
 * for the URL variants, KEY_IS_URL set to true. initView reads the extras, loads a non-empty path
 * through the shared image engine with fit-center scaling, and sets the title bar text. Both the
 * title bar's left icon and its left text close the screen. onDestroy pauses Glide requests made
 * through the application context, and the remaining lifecycle overrides wrap each super call with
 * tracing calls.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.thirdparty.photoview.PhotoView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 预览图片
 *
 */
@NBSInstrumented
public class LocalPicturePreviewActivity extends BaseActivity{


    /**
     * 传入预览图片名
     */
    public static final String KEY_FILE_PATH = "key_file_path";
    /**
     * Optional extra; when a launcher leaves it out, the title read in initView is null.
     */
    public static final String KEY_TITLE = "key_title";
    /**
     * 是否为网络图片
     */
    public static final String KEY_IS_URL = "key_is_url";

    public NBSTraceUnit _nbs_trace;

    private TopTitleBar topTitleBar;

    private PhotoView mPictureIv;

    /**
     * Holds either a local file path or a URL; both arrive under the same key.
     */
    private String filePath;

    private boolean isUrl;

    private String title;

    /**
     * 预览图片
     *
     * @param context
     * @param filePath 图片文件名
     */
    public static void startActivity(Context context, String filePath) {
        // Sets neither a title nor the URL flag, so isUrl reads as false and the title as null.
        Intent intent = new Intent(context, LocalPicturePreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity, but also puts KEY_IS_URL as true.
     */
    public static void startActivityWithUrl(Context context, String filePath) {
        Intent intent = new Intent(context, LocalPicturePreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_IS_URL, true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_picture_only_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mPictureIv = (PhotoView) findViewById(R.id.iv_picture);

        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        // Defaults to false when the extra is absent.
        isUrl = getIntent().getBooleanExtra(KEY_IS_URL, false);
        title = getIntent().getStringExtra(KEY_TITLE);

        // With an empty path nothing is loaded and the PhotoView stays blank, though the title bar
        // still works.
        if (!StringUtil.isEmpty(filePath)) {
            // The path string is passed unchanged, so the same engine call handles local paths and
            // URLs.
            ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(this, null, null , filePath, mPictureIv);
        }
        // The title may be null when the screen was opened by a helper that takes no title.
        topTitleBar.setCenterTitle(title);
        // The arrow and the text on the left of the title bar get separate listeners that do the
        // same thing: close this screen.
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit tracing calls bracket the handler, so finish runs between
                // them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        topTitleBar.setLeftTextClickEvent(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the null check guards the Glide call.
        if (getApplicationContext() != null) {
            // Pauses requests made through the application-scoped Glide manager, not just loads
            // started by this screen.
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * 预览图片
     *
     * @param context
     * @param filePath 图片文件名
     */
    public static void startActivity(Context context, String filePath, String title) {
        // Overload that also carries a title for the title bar.
        Intent intent = new Intent(context, LocalPicturePreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * URL variant that also carries a title.
     */
    public static void startActivityWithUrl(Context context, String filePath, String title) {
        Intent intent = new Intent(context, LocalPicturePreviewActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        intent.putExtra(KEY_IS_URL, true);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     // Tracing starts before super.onCreate so the view setup in the base class is timed.
     NBSTraceEngine.startTracing(LocalPicturePreviewActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int  keyCode,KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,LocalPicturePreviewActivity.class.getName());



        return super.onKeyDown(keyCode,event);

    }
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(LocalPicturePreviewActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(LocalPicturePreviewActivity.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart(){
       NBSApplicationStateMonitor.getInstance().activityStarted(LocalPicturePreviewActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop(){
       NBSApplicationStateMonitor.getInstance().activityStopped(LocalPicturePreviewActivity.class.getName());
        super.onStop();
    }
}
