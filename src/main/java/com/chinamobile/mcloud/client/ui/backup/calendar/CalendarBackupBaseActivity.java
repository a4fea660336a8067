/*
 * Base screen for calendar backup pages. onCreate inflates a shared layout, looks up the tip text
 * and the progress view, and appends an optional footer chosen by the subclass. The protected
 * helpers pass progress, state and finish text to the progress view, so they work only after
 * onCreate has run.
 */
package com.chinamobile.mcloud.client.ui.backup.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

public abstract class CalendarBackupBaseActivity extends BasicActivity {
    protected TextView mTvBackup;
    protected BackupProgressBaseView mProgressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_calendar_base);
        mTvBackup = findViewById(R.id.tv_backup);
        mProgressView = findViewById(R.id.progressView);
        // A subclass that returns zero or a negative id gets no footer; footerViewId is called
        // twice here, once to test it and once to inflate.
        if(footerViewId() > 0){
            FrameLayout footerLayout = findViewById(R.id.footerLayout);
            footerLayout.addView(LayoutInflater.from(this).inflate(footerViewId(),null));
        }
    }

    public abstract int footerViewId();


    protected void setFinishWithAnimate(String txt){
        LogUtil.i(TAG, "setFinishWithAnimate state: "+txt);
        mProgressView.setFinishWithAnimate(txt);//动画展示备份完成
    }

    protected void setOnlyState(String state){
        // State-only text is drawn at size 12 with the main_black_text_color_70 color resource.
        mProgressView.setOnlyState(state, 12.0F, R.color.main_black_text_color_70);
    }

    protected void setProgress(int progress,String state){
        LogUtil.i(TAG, "setProgress  progress,  state : "+state);
        mProgressView.setProgressAndState(progress,state);
    }
    protected void setTips(String tips){
        mTvBackup.setText(tips);
    }

}
