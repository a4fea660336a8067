/*
 * Base screen for the contact backup pages. onCreate inflates a shared layout, caches the count
 * labels, the tip text, the progress view and the permission tip bar, and inflates an optional
 * footer that the subclass supplies into a frame. Subclasses then drive the display through the
 * protected setters. The count setters store a value and show it, setTips writes the header line,
 * and the setProgress and setFinish variants pass state to the progress view while refreshing the
 * backed-up label from mBackupedCount. Every setter uses views found in onCreate, so it must be
 * called after onCreate has run.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ContactBackupBasicActivity  extends BasicActivity{
    protected TextView mTvUnBackupCount;
    protected TextView mTvBackupedCount;
    protected TextView mTvTip;
    protected BackupProgressBaseView mProgressView;
    /**
     * Last values passed to the count setters. mBackupedCount is the stored base that setTips adds
     * a running count to when it fills the label.
     */
    protected int mUnBackupCount;
    protected int mBackupedCount;
    protected LinearLayout mLlPermissionTips;

    /**
     * Reads the progress view cached in onCreate, so this is only valid once onCreate has run.
     */
    public boolean isAnimating(){
        return mProgressView.isIsAnimating();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup_base);
        mTvUnBackupCount = findViewById(R.id.tv_local_unsync_contact_count);
        mTvBackupedCount = findViewById(R.id.tv_synced_contact_count);
        mTvTip = findViewById(R.id.tv_top_tips);
        mProgressView = findViewById(R.id.progressView);
        mLlPermissionTips = findViewById(R.id.ll_backup_contacts_permission_tips);
        // Tapping the tip bar opens ContactPermissionHelperActivity. showPermissionTips controls
        // whether the bar can be seen at all.
        mLlPermissionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(ContactBackupBasicActivity.this, ContactPermissionHelperActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A footer is added only when footerViewId returns a positive resource id. A subclass
        // returns 0 or less to show no footer.
        if(footerViewId() > 0){
            FrameLayout fl_footerLayout = findViewById(R.id.fl_contact_footerLayout);
            View view = LayoutInflater.from(this).inflate(footerViewId(), null);
            fl_footerLayout.addView(view);
        }

    }

    protected void setUnBackupCount(int count){
        mUnBackupCount = count;
        mTvUnBackupCount.setText(String.valueOf(mUnBackupCount));
    }

    public void setBackupedCount(int count){
        Log.i(TAG, "setBackupedCount count: " + count + " mBackupedCount" + mBackupedCount);
        mBackupedCount = count;
        mTvBackupedCount.setText(String.valueOf(mBackupedCount));
    }

    protected void setTips(String tips){
        mTvTip.setText(tips);
    }

    /**
     * The label shows the stored base plus the running count, but the sum is not stored. For
     * example, with base 10, backupedCount 3 and totalCount 8, the label shows 13 and the tip
     * reads "backed up 3, 5 remaining not backed up".
     */
    protected void setTips(int totalCount, int backupedCount){
        Log.i(TAG, "setTips backupedCount: " + backupedCount + " mBackupedCount" + mBackupedCount);

        mTvBackupedCount.setText(mBackupedCount + backupedCount + "");
        mTvTip.setText("已备份" + backupedCount + "个，剩余" + (totalCount - backupedCount) + "个未备份");
    }

    /**
     * Shows the stored count, not a running sum, and passes the numeric total and the state text
     * to the progress view.
     */
    protected void setProgress(final int total, final String state){
        Log.i(TAG, "setProgress  progress,  state sucessCount: 0 mBackupedCount:" + mBackupedCount);
        mTvBackupedCount.setText((mBackupedCount + 0) + "" );
        mProgressView.setProgressAndState(total, state);
    }

    /**
     * This overload takes the progress as text and passes "个" as the unit suffix the progress view
     * shows with it.
     */
    protected void setProgress(final String progress, final String state){
        Log.i(TAG, "setProgress count state sucessCount: 0 mBackupedCount:" + mBackupedCount);
        mTvBackupedCount.setText((mBackupedCount + 0) + "" );
        mProgressView.setProgressAndState(progress, state, "个");
    }

    protected void setFinish(String time){
        Log.i(TAG, "setFinish state: " + time );
        mProgressView.setProgressFinish(time);
    }

    protected void setFinishWithAnimate(String content){
        Log.i(TAG, "setFinishWithAnimate state: " + content);
        mProgressView.setFinishWithAnimate(content);
    }
    /**
     * Passes the count with the label "上次备份" (last backup) and the unit "个", so the view shows a
     * summary of the previous run.
     */
    protected void setFinishWithStatus(String count){
        mProgressView.setFinishWithStatus(count, "上次备份", "个");
    }

    protected void setOnlyState(String state){
        // Passes fixed style arguments, the value 12 and a 70% main text colour resource, along
        // with the state text.
        mProgressView.setOnlyState(state, 12,  R.color.main_black_text_color_70);
    }

    /**
     * Labels the given value as "未备份" (not backed up), with the unit "个".
     */
    protected void setProgressAndState(String state){
        mProgressView.setProgressAndState(state, "未备份", "个");
    }

    /**
     * Resets the progress view to zero with the given state, while the label keeps the stored
     * count.
     */
    protected void setProgress(final String state){
        Log.i(TAG, "setProgress  state sucessCount: 0 mBackupedCount:" + mBackupedCount + " state:" + state);
        mTvBackupedCount.setText((mBackupedCount + 0)  + "");
        mProgressView.setZeroAndState(state);
    }

    /**
     * Layout resource id for the footer, read in onCreate. A value of 0 or less means no footer.
     */
    public abstract int footerViewId();

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    protected void showPermissionTips(boolean show){
        mLlPermissionTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
