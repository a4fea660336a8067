/*
 * Shows an image passed in the "pathUri" extra inside a ClipImageLayout so the user can crop it,
 * then hands the answer back to the caller with result code 3 and a "pathUri" extra. That extra
 * holds the string form of the clipped result on confirm, or an empty string on cancel or back.
 * initView finds the views, then calls initData and bindListener in that order, because both need
 * the views. Confirming needs a network connection; without one a toast is shown and the screen
 * stays open. The lifecycle overrides wrap each super call with tracing calls.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.view.PersonalInformationActivity;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.cropView.ClipImageLayout;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 裁剪页面
 */
@NBSInstrumented
public class CropActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ClipImageLayout mClipImage;
    private TextView mCancelCrop;
    private TextView mTrueCrop;

    //初始化布局
    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_crop_picture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mClipImage = (ClipImageLayout) findViewById(R.id.clip_image);
        mCancelCrop = (TextView) findViewById(R.id.cancel_crop);
        mTrueCrop = (TextView) findViewById(R.id.true_crop);
        initData();
        bindListener();
    }

    //初始化数据
    private void initData() {
        //接收传过来的值
        Intent intent = getIntent();
        String path = "";
        if(intent.getStringExtra("pathUri").contains("///")){
            path = intent.getStringExtra("pathUri").substring(7,intent.getStringExtra("pathUri").length());
        }else{
            path = intent.getStringExtra("pathUri");
        }
        //将路径转换成Uri
        Uri uri = Uri.parse(path);
        // The view loads and shows the image itself from this Uri; cropping only starts when the
        // user confirms.
        mClipImage.setUri(uri);
    }

    //设置监听
    private void bindListener() {
        mTrueCrop.setOnClickListener(this);
        mCancelCrop.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.cancel_crop) { //取消
            // An empty path tells the caller the crop was cancelled.
            cropPic("");
        } else if (id == R.id.true_crop) {  // 确定
            if(NetworkUtil.isNetWorkConnected(this)){
                // Confirm is disabled before clipping so a second tap cannot clip again while the
                // activity finishes.
                mTrueCrop.setEnabled(false);
                cropPic(mClipImage.clip().toString());
            }else{
                // Without a network the confirm button stays enabled and nothing is returned, so
                // the user can retry.
                ToastUtil.showInfo(this, R.string.fasdk_no_internet,1);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //封装响应得图片路径，并且finish自己
    private void cropPic(String uri) {
        Intent intent = new Intent(this, PersonalInformationActivity.class);
        intent.putExtra("pathUri", uri);
        // The result goes to whichever activity started this one for a result; the class named in
        // the intent is not used for delivery. Callers must check for code 3.
        setResult(3, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back gives the same empty result as cancel, and the result is set before super runs.
        cropPic("");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup, which builds the views, is
        // timed as well.
        NBSTraceEngine.startTracing(CropActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int  keyCode,KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,CropActivity.class.getName());



        return super.onKeyDown(keyCode,event);

    }
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(CropActivity.class.getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(CropActivity.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(CropActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(CropActivity.class.getName());
        super.onStop();
    }
}
