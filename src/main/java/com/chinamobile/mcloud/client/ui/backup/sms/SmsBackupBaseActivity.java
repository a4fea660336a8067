package com.chinamobile.mcloud.client.ui.backup.sms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * Base screen for SMS/MMS backup and restore: a progress view with state text, a tip line, a
 * failure row with a retry link, and a footer given by the subclass. The flag in setFailAgain
 * picks backup wording when true and restore wording when false.
 */
public abstract class SmsBackupBaseActivity extends BasicActivity {
    protected Context mContext;
    protected TextView mTvBackupTip;
    protected TextView mTvBackupAgain;
    protected TextView mTvBackupAgainType;
    protected LinearLayout mLlFailTipView;//备份失败
    protected BackupProgressBaseView mProgressView;//进度
    protected TextView mTvTTime;//时间
    protected TextView mTvBTime;//时间
    protected LinearLayout llPermission;//默认短信应用权限提示条


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_sms_base);
        mTvBackupTip = findViewById(R.id.tv_backup);
        mTvBackupAgain = findViewById(R.id.tv_backup_again);
        mTvBackupAgainType = findViewById(R.id.tv_backup_again_type);
        mLlFailTipView = findViewById(R.id.ll_fail_tip);
        mTvTTime = findViewById(R.id.tv_t_time);
        mTvBTime = findViewById(R.id.tv_b_time);
        mProgressView = findViewById(R.id.progressView);
        llPermission = findViewById(R.id.ll_permission);
        mContext = this;
        // A footerViewId of 0 or less adds no footer. The footer is inflated without a parent, so
        // its root layout_* attributes are not applied.
        if(footerViewId() > 0){
            FrameLayout footerLayout = findViewById(R.id.footerLayout);
            footerLayout.addView(LayoutInflater.from(this).inflate(footerViewId(),null));
        }
    }

    public abstract int footerViewId();

    /**
     * Hides the tip and both time views in favour of the failure row. The tag on the retry text
     * keeps the flag, so its click handling can tell a failed backup from a failed restore.
     */
    protected void setFailAgain(boolean flag){
        mTvBackupTip.setVisibility(View.GONE);
        mTvBTime.setVisibility(View.GONE);
        mTvTTime.setVisibility(View.GONE);
        mLlFailTipView.setVisibility(View.VISIBLE);
        mTvBackupAgainType.setText(flag?"备份失败，":"恢复失败，");
        mTvBackupAgain.setText(flag?"点击重新备份":"点击重新恢复");
        mTvBackupAgain.setTag(flag);

        mProgressView.setFailWithAnimate();
        setOnlyState(flag?"备份失败":"恢复失败");
    }
    protected void setFinishWithAnimate(String txt){
        LogUtil.i(TAG, "setFinishWithAnimate state: "+txt);
        mProgressView.setFinishWithAnimate(txt);//动画展示备份完成
    }

    protected void setOnlyState(String state){
        mProgressView.setOnlyState(state, 16.0F, R.color.main_black_text_color);
    }

    protected void setProgress(int progress,String state){
        LogUtil.i(TAG, "setProgress  progress,  state : "+state);
        mProgressView.setProgressAndState(progress,state);
    }
    /**
     * Reverses setFailAgain: only the tip is shown, and the failure row and both time views are
     * hidden.
     */
    protected void setTips(String tips){
        mTvBackupTip.setVisibility(View.VISIBLE);
        mTvBTime.setVisibility(View.GONE);
        mTvTTime.setVisibility(View.GONE);
        mLlFailTipView.setVisibility(View.GONE);
        mTvBackupTip.setText(tips);
    }

    protected void setOnlyState(String state,int color){
        mProgressView.setOnlyState(state, 16.0F, color);
    }
}
