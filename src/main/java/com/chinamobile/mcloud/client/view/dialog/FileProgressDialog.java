/*
 * Shows a simulated progress dialog for file operations, with the title and icon chosen by the
 * dialog type in setUiBeforeShow. startProgress starts a worker thread that raises the shared
 * volatile progress by random steps every 200 ms and posts each value to a handler. The handler
 * calls setProcessText, which updates the percentage label and dismisses at 100. Separately, a
 * task delayed by one second notifies every process listener and dismisses. Dismissing notifies
 * the dismiss listeners. Detaching from the window clears flagActive, which ends the worker loop,
 * and removes queued messages.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileProgressDialog extends BaseDialog<FileProgressDialog> {
    private final String                                       TAG               = FileProgressDialog.class.getSimpleName();
    private       TextView                                     progressTV;
    private       TextView                                     continueBtn;
    private       int                                          dialogType;
    private       TextView                                     titleNameTV;
    private       Handler                                      handler;
    private       ImageView                                    ivMoveOrDeleteIcon;
    /**
     * Written by show, setUiBeforeShow and onDetachedFromWindow, and read by the worker loop;
     * volatile so the loop sees the change.
     */
    private       volatile boolean                             flagActive        = false;
    /**
     * Shared by the worker thread, setProcessText and setProgress; it starts at a random value
     * from 10 to 20.
     */
    private       volatile int                                 progress;
    /**
     * Copy-on-write lists let listeners be added or removed while dismiss or the delayed task is
     * iterating over them.
     */
    private final CopyOnWriteArrayList<OnProcessDialogListener> processListeners;
    private final CopyOnWriteArrayList<OnDisMissListener>        onDisMissListeners;

    public static final int     DIALOG_TYPE_DELETE                  = 0;
    public static final int     DIALOG_TYPE_MOVE                    = 1;
    public static final int     DIALOG_TYPE_SHARE                   = 2;
    public static final int     DIALOG_TYPE_COPY_SHARE              = 3;
    public static final int     DIALOG_TYPE_OTHER                   = 4;
    public static final int     DIALOG_TYPE_COPY_CONTENTS_TO_CLOUD = 5;
    private             String  titleName;
    @DrawableRes
    private             int     resIconId;

    @IntDef({DIALOG_TYPE_DELETE,
            DIALOG_TYPE_MOVE,
            DIALOG_TYPE_SHARE,
            DIALOG_TYPE_COPY_SHARE,
            DIALOG_TYPE_OTHER,
            DIALOG_TYPE_COPY_CONTENTS_TO_CLOUD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {}

    public FileProgressDialog(Context context, @DialogType int dialogType) {
        super(context);
        widthScale(0.85f);
        this.dialogType = dialogType;
        // The handler is bound to the looper of the thread that constructs the dialog, and it
        // holds the dialog only weakly.
        handler = new ProgressHandler(this);
        processListeners = new CopyOnWriteArrayList<>();
        onDisMissListeners = new CopyOnWriteArrayList<>();
        progress = getRandom(10, 20);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogType(@DialogType int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Values over 100 display as 100, and any other value is replaced by the current progress
     * field. The final check uses the adjusted value when the label is showing, otherwise the raw
     * argument. For example, argument 100 while the field holds 104 shows "104%" and dismisses.
     */
    public void setProcessText(int text) {
        if (progressTV != null && isShowing()) {
            if (text > 100) {
                text = 100;
            } else {
                text = progress;
            }
            progressTV.setText(text + "%");
        }
        if (text >= 100) {
            dismiss();
        }
    }

    /**
     * Math.random is in [0,1), so scaling by max-min+1 and truncating gives min to max inclusive.
     * For (10,20), 0.999 gives (int)20.989 = 20.
     */
    private int getRandom(int min, int max) {
        return (int) (min + Math.random() * (max - min + 1));
    }


    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_move_file, null);
        titleNameTV = (TextView) inflate.findViewById(R.id.tv_dialog_move_or_delete_title);
        ivMoveOrDeleteIcon = (ImageView) inflate.findViewById(R.id.iv_icon_file_move_or_delete);
        progressTV = (TextView) inflate.findViewById(R.id.tv_process_text);
        continueBtn = (TextView) inflate.findViewById(R.id.tv_continue);
        addListener();
        return inflate;
    }

    private void addListener() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the copy-to-cloud type shows a toast that the transfer continues in the
                // background before closing.
                if (dialogType == DIALOG_TYPE_COPY_CONTENTS_TO_CLOUD) {
                    ToastUtil.showDefaultToast(getContext(),"后台转存中，您可以浏览其他内容",Toast.LENGTH_SHORT);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            // Listeners fire only when the dialog was showing when dismiss was called. Exceptions
            // from super.dismiss or from listeners are caught and printed.
            if (isShowing()) {
                super.dismiss();
                for (OnDisMissListener listener : onDisMissListeners) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUiBeforeShow() {
        // Also marks the dialog active, so a progress loop started before show can run.
        flagActive = true;
        if (dialogType == DIALOG_TYPE_DELETE) {
            titleNameTV.setText(R.string.dialog_move_or_delete_deleting);
            ivMoveOrDeleteIcon.setImageResource(R.drawable.dialog_move_recycle);
        } else if (dialogType == DIALOG_TYPE_MOVE) {
            titleNameTV.setText(R.string.dialog_move_or_delete_moving);
            ivMoveOrDeleteIcon.setImageResource(R.drawable.move_file_dialog_filefolder);
        } else if (dialogType == DIALOG_TYPE_SHARE) {
            titleNameTV.setText(R.string.dialog_share_moving);
            ivMoveOrDeleteIcon.setImageResource(R.drawable.move_file_dialog_filefolder);
        } else if (dialogType == DIALOG_TYPE_COPY_SHARE) {
            titleNameTV.setText(R.string.dialog_copy_sharing);
            ivMoveOrDeleteIcon.setImageResource(R.drawable.move_file_dialog_filefolder);
        } else if (dialogType == DIALOG_TYPE_OTHER) {
            // The other type keeps the layout defaults unless setTitleName or a positive
            // setTitleIcon id was given before show.
            if (!TextUtils.isEmpty(titleName)) {
                titleNameTV.setText(titleName);
            }
            if (resIconId > 0) ivMoveOrDeleteIcon.setImageResource(resIconId);
        } else if (dialogType == DIALOG_TYPE_COPY_CONTENTS_TO_CLOUD) {
            // Copy-to-cloud reuses the copy-sharing title, with its own icon.
            titleNameTV.setText(R.string.dialog_copy_sharing);
            ivMoveOrDeleteIcon.setImageResource(R.drawable.mcloud_addto_icon);
        }
    }

    public void setTitleIcon(@DrawableRes int resId) {
        resIconId = resId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the worker loop at its next check and drops queued progress messages, so
        // setProcessText is not called after detach.
        flagActive = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "onKeyDown().....");
            // Back calls hide() instead of dismiss(), so the overridden dismiss and its dismiss
            // listeners are bypassed. Returning false leaves the key unconsumed.
            hide();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnProcessDialogListener(OnProcessDialogListener listener) {
        // Adds rather than replaces, so the same listener added twice is called twice.
        processListeners.add(listener);
    }

    public void removeProcessListener(OnProcessDialogListener listener){
        processListeners.remove(listener);
    }

    public void clearProcessDialogListener() {
        processListeners.clear();
    }

    public void setOnDisMissListener(OnDisMissListener listener) {
        onDisMissListeners.add(listener);
    }

    public void removeOndismissListener(OnDisMissListener listener){
        onDisMissListeners.remove(listener);
    }

    /**
     * Values of 100 or more are capped at 100. Values from 0 to 99 and negative values are stored
     * as given.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            this.progress = 100;
        } else if (progress >= 0) {
            this.progress = progress;
        } else {
            this.progress = progress;
        }
    }

    private static final class ProgressHandler extends Handler {
        private final WeakReference<FileProgressDialog> mDialog;

        public ProgressHandler(FileProgressDialog dialog) {
            mDialog = new WeakReference<FileProgressDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the dialog is collected, get returns null and the message is ignored.
            FileProgressDialog dialog = mDialog.get();
            if (dialog != null) {
                dialog.setProcessText(msg.arg1);
            }
        }
    }

    @Override
    public void show() {
        LogUtil.d(mTag, "show");
        super.show();
        flagActive = true;
    }

    public void startProgress() {
        // Completion listeners and dismissal run after a fixed 1000 ms delay, however far the
        // simulated progress has got.
        TaskScheduler.postMainDelayed(new Runnable() {
            public void run() {
                for (OnProcessDialogListener listener : processListeners) {
                    if (listener != null) {
                        listener.onProcessCompleted();
                    }
                }
                dismiss();
            }
        }, 1000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass adds 12 to 20 and posts the new value, then sleeps 200 ms. Starting at
                // 15 with steps of 16 gives 31, 47, 63, 79, 95 and 111, so progress can pass 100
                // before the loop stops.
                while (true && flagActive) {
                    if (progress >= 100) {
                        break;
                    }
                    progress = progress + getRandom(12, 20);
                    Message message = Message.obtain();
                    message.arg1 = progress;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Picks a new start from 10 to 20 and refreshes the label with it. It also clears the process
     * listeners, so callers registered before the reset are no longer notified.
     */
    public void resetRandomProgress() {
        progress = getRandom(10, 20);
        LogUtil.i(TAG, "resetRandomProgress progress: " + progress);
        setProcessText(progress);
        clearProcessDialogListener();
    }

    public interface OnProcessDialogListener {
        void onProcessCompleted();
    }

    public interface OnDisMissListener {
        void onDismiss();
    }

}
