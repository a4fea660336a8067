/*
 * Base screen for backup pages. onCreate inflates a shared layout of counters, a progress view, a
 * bottom tip and a one-time guide tip, then appends the footer layout that a subclass names
 * through footerViewId(). Subclasses drive the screen through the protected setters, most of which
 * forward to the progress view. The backed-up counter lives in two static fields shared by every
 * subclass instance: onDestroy stores the shown count, and onResume and setBackupedCount prefer
 * that stored value over a new one once it is above zero.
 */
package com.chinamobile.mcloud.client.ui.backup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BackupBaseActivity extends BasicActivity {
    /***用于记录备份成功的条数*/
    protected static int mBackupedCount=0;
    /***用于记录已备份的条数*/
    protected static int tvBackupedCount=0;

    protected TextView mTvUnBackupCount;
    protected TextView mTvBackupedCount;
    protected BackupProgressBaseView mProgressView;
    protected TextView mTvTip;
    protected StorageSpaceTipView topTipView;
    //新人引导相关--通用处理
    protected View backup_tip;
    /**
     * Shared-preference key; once it is true, the guide tip stays hidden each time any subclass
     * screen is created.
     */
    public final static String BACKUP_HAS_GUIDE_SHOWN = "backup_has_guide_shown";

    public boolean isAnimating(){
        return mProgressView.isIsAnimating();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_base);
        mTvUnBackupCount = (TextView) findViewById(R.id.tvUnBackupCount);
        mTvBackupedCount = (TextView) findViewById(R.id.tvBackupedCount);
        mTvTip = (TextView) findViewById(R.id.tvBottomTip);
        mProgressView = (BackupProgressBaseView) findViewById(R.id.progressView);
        topTipView=(StorageSpaceTipView)findViewById(R.id.sstv_tip);
        //新人引导相关--通用处理
        backup_tip=findViewById(R.id.backup_tip);
        // Tapping the guide hides it and saves the flag, so the guide shows only until the first
        // tap.
        backup_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                backup_tip.setVisibility(View.GONE);
                new SharedPreferenceUtil(BackupBaseActivity.this).putBoolean(BACKUP_HAS_GUIDE_SHOWN, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(!new SharedPreferenceUtil(BackupBaseActivity.this).getBoolean(BACKUP_HAS_GUIDE_SHOWN, false)){
            backup_tip.setVisibility(View.VISIBLE);
        } else {
            backup_tip.setVisibility(View.GONE);
        }


        // A return of zero or less means the subclass has no footer; otherwise the layout is
        // inflated without a parent and appended to footerLayout.
        if (footerViewId() > 0) {
            FrameLayout footerLayout = (FrameLayout) findViewById(R.id.footerLayout);
            footerLayout.addView(LayoutInflater.from(this).inflate(footerViewId(), null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the shown count into the static field so the next instance of any subclass can
        // show it in onResume. An empty label leaves the earlier stored value as it was, and the
        // text must be a plain integer for parseInt.
        if(!TextUtils.isEmpty(mTvBackupedCount.getText().toString())){
            tvBackupedCount=Integer.parseInt(mTvBackupedCount.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        // Zero means nothing was stored, so the label keeps what onCreate or the subclass set.
        if(tvBackupedCount>0) {
            mTvBackupedCount.setText("" + tvBackupedCount);
        }
        super.onResume();
    }

    public abstract int footerViewId();

    protected void setBackupNowListener(View.OnClickListener listener){
        mProgressView.setBackupNowListener(listener);
    }

    protected void setUnBackupCount(String unBackupCount){
        mTvUnBackupCount.setText(unBackupCount);
    }

    protected void setBackingTitle(String state){
        mProgressView.setBackingTitle(state);
    }

    protected void setBackingOperationBtn(String btnString, View.OnClickListener listener){
        mProgressView.setBackingOperationBtn(btnString, listener);
    }

    public void setBackupedCount(int count){
        Log.i(TAG, "setBackupedCount count: "+count+" mBackupedCount"+mBackupedCount+" tvBackupedCount"+tvBackupedCount);
        // A stored count above zero wins over the argument, and mBackupedCount is then left
        // unchanged; e.g. with tvBackupedCount 7, setBackupedCount(3) still shows 7.
        if(tvBackupedCount>0) {
            mTvBackupedCount.setText("" + tvBackupedCount);
        }else{
            mBackupedCount=count;
            mTvBackupedCount.setText(""+count);
        }
    }

    protected void setProgress(String i){
        int sucessCount = PhotoProgressManager.getInstance().getSucessCount();
        Log.i(TAG, "setProgress  state sucessCount: "+sucessCount+" mBackupedCount:"+mBackupedCount+" state:"+i);
        // When PhotoProgressManager has no successful uploads yet, the progress view gets its
        // zero-and-state display instead of the plain state update.
        if (sucessCount == 0) {
            mProgressView.setZeroAndState(i);
        } else {
            mProgressView.setState(i);
        }
    }

    protected void setProgress(int i, String state){
        int sucessCount = PhotoProgressManager.getInstance().getSucessCount();
        Log.i(TAG, "setProgress  progress,  state sucessCount: "+sucessCount+" mBackupedCount:"+mBackupedCount);
        // A value of 100 reported while the state is still the in-progress text 备份中 is shown as
        // 99, so full progress appears only with another state.
        if (i == 100 && state.equals("备份中")) {
            i = 99;
            LogUtil.i(TAG,"设置进度为99%");
        }
        mProgressView.setProgressAndState(i, state);
    }

    protected void setTips(int total, int backupedCount){
        // Remaining is clamped at zero; e.g. total 20, backupedCount 5 and mBackupedCount 10 give
        // a counter of 15 and a tip of 5 backed up with 15 left, while backupedCount 25 gives 0
        // left.
        int remain = Math.max((total - backupedCount), 0);
        LogUtil.i(TAG, "BackupImageVideoMainActivity2, 已备份：" + backupedCount + " 剩余："+ remain);
        Log.i(TAG, "setTips backupedCount: "+backupedCount+" mBackupedCount"+mBackupedCount);
        mTvBackupedCount.setText(""+ (mBackupedCount +backupedCount));
        mTvTip.setText("已备份"+ backupedCount + "张，剩余"+ remain+"张未备份");
    }

    protected void setProgress(String progress, String state){
        int sucessCount = PhotoProgressManager.getInstance().getSucessCount();
        Log.i(TAG, "setProgress count state sucessCount: "+sucessCount+" mBackupedCount:"+mBackupedCount);
        // Resets the counter to the base mBackupedCount, dropping any per-run amount that setTips
        // added.
        mTvBackupedCount.setText(mBackupedCount+ "");
        mProgressView.setProgressAndState(progress, state);
    }

    protected void setTips(String text){
        mTvTip.setText(text);
    }


    protected void setOnlyState(String state){
        mProgressView.setOnlyState(state);
    }

    protected void setFinish(String result){
        Log.i(TAG, "setFinish state: "+result);
        mProgressView.setProgressFinish(result);
    }

    protected void setFinishWithAnimate(String result){
        Log.i(TAG, "setFinishWithAnimate state: "+result);
        mProgressView.setFinishWithAnimate(result);
    }

    protected void setBackupStateTitle(String state){
        mProgressView.setBackupStateTitle(state);
    }
    protected void showOrHideBackingUpView(int visibility){
        mProgressView.showOrHideBackingUpView(visibility);
    }

    protected void showOrHideFinishView(int visibility){
        mProgressView.showOrHideFinishView(visibility);
    }

}
