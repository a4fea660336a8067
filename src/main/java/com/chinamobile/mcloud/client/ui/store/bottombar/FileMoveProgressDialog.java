/*
 * Shows a file-move progress dialog and drives the percentage in it through a Handler on the main
 * looper. setStartProgress posts a start message, the handler clamps the value and writes it with
 * updateProgress, and autoIncreaseProgress adds a random step of 12 to 20 every 200 ms. Once the
 * value reaches 100, the handler posts an end message that calls the listener's onComplete and
 * clears every pending message, which stops the loop. currentProgress is shared by the
 * auto-increase loop and updateProgress, and dismissDialog also clears pending messages.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.util.MsgUtil;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;

/**
 * Desc: 文件移动进度条弹窗管理类
 * 通过Handler提示传输进度，每200ms随机递增12～20直至 100提示传输完成
 */
public class FileMoveProgressDialog {

    /**
     * Start and update messages are handled the same way, so the start code only marks where a run
     * begins.
     */
    private static final short MSG_UI_MOVE_START = 0;//开始传输
    private static final short MSG_UI_UPDATE_PROGRESS = 1;//更新传输进度
    private static final short MSG_UI_INCREASE_PROGRESS = 2;//自动增长传输进度
    private static final short MSG_UI_MOVE_END = 3;//结束传输

    /**
     * Created in the constructor, so it is non-null in this class, though most methods still check
     * it.
     */
    private SecondBarDialog viewFileMoveProgressDialog;

    public OnProgressChangeListener onProgressChangeListener;

    /**
     * Can go past 100 after a random step, for example 92 + 15 = 107; the handler clamps the shown
     * value to 100 and updateProgress writes that 100 back here.
     */
    private int currentProgress;
    private String mTaskId;//任务id
    private boolean mIsDecompression; //是否是解压缩任务
    private Integer mHashCode;

    public FileMoveProgressDialog(Context context, boolean canCancel, boolean canCancelOnTouchOutside) {
        viewFileMoveProgressDialog = new SecondBarDialog(context,R.layout.dialog_move_file, canCancel, canCancelOnTouchOutside);
    }
    
    public static FileMoveProgressDialog create(Context context, boolean canCancel) {
        return new FileMoveProgressDialog(context, canCancel, false);
    }

    public static FileMoveProgressDialog create(Context context, boolean canCancel, boolean canCancelOnTouchOutside) {
        return new FileMoveProgressDialog(context, canCancel, canCancelOnTouchOutside);
    }

    /**
     * Bound to the main looper, so updateProgress touches the dialog's views on the UI thread
     * whatever thread posted the message.
     */
    private Handler mH = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UI_MOVE_START:
                case MSG_UI_UPDATE_PROGRESS:
                    // msg.obj must be an Integer because it is unboxed by this cast; any other
                    // type throws ClassCastException.
                    int progress = (int) msg.obj;
                    if (progress > 100) {
                        progress = 100;
                    }
                    updateProgress(progress);
                    // After the clamp, this is true only at exactly 100, and it ends the run.
                    if (progress >= 100) {
                        sendEmptyMessage(MSG_UI_MOVE_END);
                    }
                    break;
                case MSG_UI_INCREASE_PROGRESS:
                    autoIncreaseProgress();
                    break;
                case MSG_UI_MOVE_END:
                    if (onProgressChangeListener != null) {
                        onProgressChangeListener.onComplete();
                    }
                    // Drops the pending delayed increase message, so no more steps follow
                    // completion.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * The loop begins with one outside call; each later step comes from the delayed increase
     * message. Below 100, it adds a step, posts an update and schedules the next step 200 ms
     * later. From 0 with steps of 15, the values are 15, 30 … 90, then 105, which is shown as 100
     * and ends the run. At or above 100, it posts a final update of 100 and schedules nothing.
     */
    public void autoIncreaseProgress() {
        if (currentProgress >= 100) {
            currentProgress = 100;
            mH.sendMessage(MsgUtil.createMessage(MSG_UI_UPDATE_PROGRESS, currentProgress));
        } else {
            currentProgress += getRandom(12, 20);
            mH.sendMessage(MsgUtil.createMessage(MSG_UI_UPDATE_PROGRESS, currentProgress));
            mH.sendMessageDelayed(MsgUtil.createMessage(MSG_UI_INCREASE_PROGRESS), 200);
        }
    }

    public static int getRandom(int min, int max) {
        // Math.random() is in [0, 1), so for 12 and 20 the sum is in [12, 21), and the int cast
        // gives an integer from 12 to 20 inclusive.
        return (int) (min + Math.random() * (max - min + 1));
    }

    /**
     * Pending messages are cleared only when the dialog was showing; otherwise a running increase
     * loop keeps posting.
     */
    public void dismissDialog() {
        if (null != viewFileMoveProgressDialog && viewFileMoveProgressDialog.isShowing()) {
            viewFileMoveProgressDialog.dismiss();
            mH.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hash code, task id and decompression flag are stored for callers only; the progress logic
     * never reads them.
     */
    public Integer getHashCode() {
        return mHashCode;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public boolean isDecompression() {
        return mIsDecompression;
    }

    public boolean isShowing() {
        if (viewFileMoveProgressDialog == null) {
            return false;
        }
        return viewFileMoveProgressDialog.isShowing();
    }

    public void setDecompression(boolean decompression) {
        mIsDecompression = decompression;
    }

    public void setHashCode(Integer hashCode) {
        mHashCode = hashCode;
    }

    /**
     * Returns this, so it can be chained with show() and setStartProgress().
     */
    public FileMoveProgressDialog setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
        return this;
    }

    public void setOnSecondBarDialogCancelListener(SecondBarDialog.OnSecondBarDialogCancelListener listener) {
        if (viewFileMoveProgressDialog != null) {
            viewFileMoveProgressDialog.setOnSecondBarDialogCancelListener(listener);
        }
    }

    public void setOnSecondBarDialogDismissListener(SecondBarDialog.OnSecondBarDialogDismissListener listener) {
        if (viewFileMoveProgressDialog != null) {
            viewFileMoveProgressDialog.setOnSecondBarDialogDismissListener(listener);
        }
    }

    /**
     * 设置开始传输
     */
    public FileMoveProgressDialog setStartProgress(int progress) {
        // Set at once, before the message is handled, so an autoIncreaseProgress call right after
        // continues from this value.
        currentProgress = progress;
        mH.sendMessage(MsgUtil.createMessage(MSG_UI_MOVE_START, currentProgress));
        return this;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public void setTitleText(String titleText) {
        if(viewFileMoveProgressDialog != null) {
            viewFileMoveProgressDialog.setTitleText(titleText);
        }
    }

    public FileMoveProgressDialog show() {
        if (null != viewFileMoveProgressDialog && !viewFileMoveProgressDialog.isShowing()) {
            viewFileMoveProgressDialog.show();
        }
        return this;
    }


    /**
     * Writes the value without clamping or completion checks, and on the caller's thread; only
     * values coming through the handler are capped at 100 and trigger onComplete.
     */
    public FileMoveProgressDialog updateProgress(int progress) {
        this.currentProgress = progress;
        this.viewFileMoveProgressDialog.setTvProcessText(String.valueOf(currentProgress));
        return this;
    }

    public interface OnProgressChangeListener {
        void onComplete();
    }

}
