/*
 * Base screen for app backup flows. onCreate loads a shared layout, caches the tips text view and
 * the progress view, and inflates a footer if the subclass picks one. Subclasses then drive the
 * progress view and tips text through the protected setters, which need onCreate to have run
 * first.
 */
package com.chinamobile.mcloud.client.ui.backup.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

public abstract class AppBackupBaseActivity extends BasicActivity {

    protected BackupProgressBaseView mProgressView;
    protected TextView mTvBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_app_base);
        mTvBackup = (TextView) findViewById(R.id.tv_backup);
        mProgressView = (BackupProgressBaseView) findViewById(R.id.progressView);

        // footerViewId is called twice here, so it should return the same value both times.
        // Inflating with a null root drops the footer root's layout attributes.
        if (footerViewId() > 0) {
            FrameLayout footerLayout = (FrameLayout) findViewById(R.id.footerLayout);
            LayoutInflater inflater = LayoutInflater.from(this);
            View footerView = inflater.inflate(footerViewId(), null);
            footerLayout.addView(footerView);
        }
    }

    /**
     * Layout resource inflated into the footer; a value of 0 or less means no footer.
     */
    public abstract int footerViewId();

    protected void setFinishWithAnimate(String state) {
        LogUtil.i(TAG, "setFinishWithAnimate state: " + state);
        mProgressView.setFinishWithAnimate(state);
    }

    protected void setOnlyState(String state) {
        // Uses a fixed 12.0 size and a fixed color resource, so callers set only the text.
        mProgressView.setOnlyState(state, 12.0f, R.color.main_black_text_color_70);
    }

    protected void setProgress(int percent, String state) {
        LogUtil.i(TAG, "setProgress  progress,  state : " + state);
        mProgressView.setProgressAndState(percent, state);
    }

    protected void setTips(String tips) {
        mTvBackup.setText(tips);
    }
}
