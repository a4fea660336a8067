/*
 * Shows the user's large profile picture in a zoomable PhotoView. onCreate binds the views, then
 * initData shows a loading overlay and asks ImageLoader to load the address saved locally under
 * "user_big_portraiturl_". The overlay is hidden when the load ends in either success or
 * exception. The call also receives a bitmap decoded from image_big_get_fail, alongside the blank
 * default drawable. Tapping the back area only finishes the activity; the other overrides wrap
 * lifecycle calls with tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TransFrameLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class AccountAvaterActivity extends BasicActivity {

	public NBSTraceUnit _nbs_trace;
	private RelativeLayout commonLeftRly;
	private TransFrameLayout commonSortFly;
	private LinearLayout mLlLoading;
	private TextView commonTitleTv;
	private PhotoView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(AccountAvaterActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_avater);
		// initView must come first, because initData and addAction use the views it binds.
		initView();
		initData();
		addAction();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void addAction() {
		// Inside the listener, this refers to the anonymous listener, so the click hook receives
		// it rather than the activity.
		commonLeftRly.setOnClickListener(new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	private void initData() {
		commonTitleTv.setText(R.string.setting_account_preview);
        mLlLoading.setVisibility(View.VISIBLE);
		// The overlay is hidden only by the two terminal callbacks; progress updates are ignored.
		// If neither callback fires, the overlay stays visible.
		ImageLoader.getInstance().displayImageWithProcess(ivImage, ConfigUtil.LocalConfigUtil.getString(this, "user_big_portraiturl_"), R.drawable.blank_img_default, new ProgressLoadListener() {
            @Override
            public void onException() {
                mLlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady() {
                mLlLoading.setVisibility(View.GONE);
            }

            @Override
            public void update(int progress, int total) {

            }
        }, readBitMap(R.drawable.image_big_get_fail));
	}

	/** 
     * 以最省内存的方式读取本地资源的图片 
     * @param resId 图片资源id
     * @return 解码后的图片
     */ 
	public Bitmap readBitMap(int resId) { 
		 // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 1000x1000
		 // image needs about 2 MB rather than 4 MB. inPurgeable and inInputShareable are ignored
		 // from API 21 on. decodeStream returns null when the data can't be decoded.
		 BitmapFactory.Options opt = new BitmapFactory.Options(); 
		 opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		 opt.inPurgeable = true; 
		 opt.inInputShareable = true; 
		 //获取资源图片 
		 InputStream is = getResources().openRawResource(resId); 
		 try {
			 return NBSBitmapFactoryInstrumentation.decodeStream(is,null,opt); 
		 } finally {
			 // The finally block closes the stream even when decoding throws. A failed close is
			 // ignored, so it never hides the decoded result.
			 try {
				 is.close();
			 } catch (IOException e) {
			 }
		 }
	}  
	
	private void initView() {
		ivImage = (PhotoView) findViewById(R.id.iv_big_avatar);
		commonSortFly = (TransFrameLayout) findViewById(R.id.common_sort_fly);
		// The sort area in the shared title bar plays no part on this screen.
		commonSortFly.setVisibility(View.GONE);
		commonTitleTv = (TextView) findViewById(R.id.common_title_tv);
		commonLeftRly = (RelativeLayout) findViewById(R.id.common_left_rly);
		mLlLoading = (LinearLayout) findViewById(R.id.fl_pb);
	}

    /**
     * These overrides wrap the superclass lifecycle calls with tracing hooks, begin before and end
     * after, and add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,AccountAvaterActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AccountAvaterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AccountAvaterActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AccountAvaterActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AccountAvaterActivity.class.getName());
        super.onStop();
    }
}
