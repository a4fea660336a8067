/*
 * Drives the log upload screen. It registers as a HelpImproveUtils listener, puts the view into
 * the uploading state and starts an upload. It then shows the outcome and resets the screen two
 * seconds later. Listener callbacks check getV() for null because they can arrive after the view
 * is gone.
 */
package com.chinamobile.mcloud.client.ui.log;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class ImprovePresenter extends BasePresenter<HelpImprovePlanActivity> implements HelpImproveUtils.UploadCallback {

    /**
     * Posted 2000 ms after success or failure to return the screen to idle; destory() removes it
     * so it does not run after teardown.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            uploadSuccess();
        }
    };

    @Override
    public void destory() {
        getHandler().removeCallbacks(mRunnable);
        super.destory();
        HelpImproveUtils.getInstance().removeCallbacks(this);
    }

    @Override
    public void fail(boolean isNetworkException) {
        if (getV() != null) {
            getV().setStateText("日志上传失败");
            String tip = isNetworkException ? "网络异常，请检查网络后刷新试试" : "上传日志失败，请重新上传";
            ToastUtil.showDefaultToast(getV().getApplicationContext(), tip);
            getV().setProgressBg(R.drawable.progressbar_fail);
            getV().setStateColor(getV().getResources().getColor(R.color.upload_log_fail_color));
            // The bar is filled to 100 on failure too, drawn with the fail background.
            getV().updateProgress(100);
            getHandler().postDelayed(mRunnable, 2000);
        }
    }

    @Override
    public void init() {
        HelpImproveUtils.getInstance().addCallbacks(this);
        // A value other than -1 means an earlier upload is still running, so the uploading view is
        // restored at its current percentage.
        int progress = HelpImproveUtils.getInstance().getProgress();
        if (progress != -1) {
            getV().showUploadBtn(false);
            getV().setStateText("日志上传中...");
            getV().setProgressVisible(true);
            getV().updateProgress(progress);
        }
    }

    @Override
    public void progress(int progress) {
        if (getV() != null) {
            getV().updateProgress(progress);
        }
    }

    /**
     * Uploads a given file without the network check that upload() does, with the bar starting at
     * 0.
     */
    public void shareToWechatUpload(String filePath) {
        getV().showUploadBtn(false);
        getV().setStateText("日志上传中...");
        getV().setStateColor(getV().getResources().getColor(R.color.upload_log_color));
        getV().setProgressVisible(true);
        getV().setProgressBg(R.drawable.progressbar_bg);
        getV().updateProgress(0);
        HelpImproveUtils.getInstance().upload(filePath);
    }

    @Override
    public void success() {
        if (getV() != null) {
            getV().setStateText("日志上传完成");
            ToastUtil.showDefaultToast(getV().getApplicationContext(), "上传日志成功");
            getV().updateProgress(100);
            getV().setProgressBg(R.drawable.progressbar_bg);
            getV().setStateColor(getV().getResources().getColor(R.color.upload_log_color));
            getHandler().postDelayed(mRunnable, 2000);
        }
    }

    public void upload() {
        if (!NetworkUtil.isNet(getV().getApplicationContext())) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(), "网络异常，请检查网络后刷新试试");
            return;
        }
        uploadBefore();
        HelpImproveUtils.getInstance().upload();
    }

    public void uploadBefore() {
        getV().showUploadBtn(false);
        getV().setStateText("日志上传中...");
        getV().setStateColor(getV().getResources().getColor(R.color.upload_log_color));
        getV().setProgressVisible(true);
        getV().setProgressBg(R.drawable.progressbar_bg);
        // The bar starts at 5 until the first progress message replaces it.
        getV().updateProgress(5);
    }

    public void uploadSuccess() {
        if (getV() != null) {
            getV().showUploadBtn(true);
            getV().setStateVisible(false);
            getV().setProgressVisible(false);
        }
    }
}
