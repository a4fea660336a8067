/*
 * Runs the same scan and scanning animation inside a CloudMigrateBackupSelectContentActivity
 * rather than on its own screen. The constructor creates its own presenter, registers itself as
 * that presenter's view, starts the animation and then starts the scan, so mStartAnimTime is set
 * before completion can be reported. When scanFileComplete fires, the animation keeps running
 * until at least three seconds have passed. stopAnim then hands the presenter's counts to the
 * activity's scanFinish and cancels the animator.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.scanFile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;

public class ScanFileViewControler implements CloudMigrateBackupScanFileContract.View {

    private CloudMigrateBackupSelectContentActivity mContent;
    private Handler mHandler;
    private ObjectAnimator mAnimator;
    private View mIvLine;
    private Runnable mFinishAnimRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnim();
        }
    };
    private CloudMigrateBackupScanFilePresenter mPresenter;
    private long mStartAnimTime;

    public ScanFileViewControler(CloudMigrateBackupSelectContentActivity content, Handler handler) {
        mContent = content;
        mHandler = handler;
        mPresenter = new CloudMigrateBackupScanFilePresenter();
        mPresenter.setView(this);
        bindUI();
        mPresenter.startScanFile();
    }

    public void bindUI() {
        mIvLine = mContent.findViewById(R.id.iv_line);
        TextView tvTip = mContent.findViewById(R.id.tv_tip);
        tvTip.setText("正在扫描手机文件");
        startAnim();
    }

    @Override
    public void scanFileComplete() {
        // Same 3000 ms minimum as the scan screen: a scan that ends 500 ms in posts stopAnim for
        // 2500 ms later, and a later one posts it to run next on the given handler.
        long delay = System.currentTimeMillis() - mStartAnimTime;
        if (delay < 3000){
            mHandler.postDelayed(mFinishAnimRunnable, 3000 - delay);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopAnim();
                }
            });
        }
    }

    public void startAnim() {
        mStartAnimTime = System.currentTimeMillis();
        int height = DensityUtil.dip2px(BaseApplication.getInstance(), 110);
        mAnimator = ObjectAnimator.ofFloat(mIvLine, "translationY", 0, height);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }

    protected void stopAnim() {
        // Reports the counts to the activity before cancelling. The contact and SMS counts may
        // still be 0 when their permissions were missing, since the scan does not wait for those
        // sources then.
        mContent.scanFinish(mPresenter.getContactCount(), mPresenter.getSmsCount(), mPresenter.getAppCount(), mPresenter.getAppSize());
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }
}
