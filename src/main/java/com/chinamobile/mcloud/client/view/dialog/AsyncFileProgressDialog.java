/*
 * Shows a progress dialog for an upload or copy task whose percentage arrives through
 * setProcessText, either called directly or as Message.arg1 on its ProgressHandler. The views
 * exist only after onCreateView has built them, and setUiBeforeShow picks the title from
 * dialogType before the dialog shows. When the reported value reaches 100, each non-null
 * registered OnProcessDialogListener is told and the dialog dismisses itself. The single button
 * reports cancel, retry or continue to the OnContinueListener according to statusType and then
 * dismisses. Back only hides the dialog, and detaching from the window drops any pending handler
 * messages.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.TransferProgressBar;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsyncFileProgressDialog extends BaseDialog<FileProgressDialog> {

    private final String TAG = AsyncFileProgressDialog.class.getSimpleName();

    /**
     * Copy-on-write lists, so the completion loop in setProcessText walks a snapshot and a
     * listener may add or remove listeners inside its callback without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnProcessDialogListener> processListeners;
    /**
     * Duplicates are kept, so adding one listener twice stores it twice and
     * removeOndismissListener drops only the first copy.
     */
    private final CopyOnWriteArrayList<OnDisMissListener> onDisMissListeners;

    /**
     * Created once in the constructor; its pending messages are cleared in onDetachedFromWindow.
     */
    private final Handler handler;

    private TextView titleNameTV;            //标题
    private TextView progressTV;            //进度
    private TextView continueBtn;            //后台继续

    private String titleName;                //标题名称
    @DrawableRes
    private int resIconId;                //选择文件的icon
    private int progress;

    private TransferProgressBar progressBar;

    /**
     * True from setUiBeforeShow until the window detaches.
     */
    private boolean flagActive = false;

    /**
     * Chooses both the texts set in setStatusType and which OnContinueListener callback a click
     * fires.
     */
    public static final int TYPE_CANCEL = 0, TYPE_RETRY = 1, TYPE_CONTINUE = 2;

    private int statusType;

    private int retryTimes;

    private OnContinueListener onContinueListener;

    public static final int DIALOG_TYPE_UPLOAD = 0;
    public static final int DIALOG_TYPE_COPY = 1;

    /**
     * Read by setUiBeforeShow, so a change through setDialogType shows up the next time that
     * method runs.
     */
    private int dialogType;

    public AsyncFileProgressDialog(Context context, int dialogType) {
        super(context);
        widthScale(0.85f);//屏幕宽度*0.85
        this.dialogType = dialogType;
        // The handler holds the dialog only weakly, so queued progress messages do not keep a
        // closed dialog alive.
        handler = new ProgressHandler(this);
        processListeners = new CopyOnWriteArrayList<OnProcessDialogListener>();
        onDisMissListeners = new CopyOnWriteArrayList<OnDisMissListener>();
        progress = 0;
        statusType = TYPE_CANCEL;
        retryTimes = 0;
        setCanceledOnTouchOutside(false);
    }

    public void setTitleIcon(@DrawableRes int resIconId) {
        this.resIconId = resIconId;
    }

    private void addListener() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button notifies onContinueListener according to statusType, then dismisses.
                if (onContinueListener != null) {
                    // A statusType outside the three constants matches no case, so no callback
                    // runs but the dialog still dismisses.
                    switch (statusType) {
                        case TYPE_CANCEL:
                            onContinueListener.onCancel();
                            break;
                        case TYPE_RETRY:
                            onContinueListener.onRetry();
                            break;
                        case TYPE_CONTINUE:
                            onContinueListener.onContinue();
                            break;
                    }
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public View onCreateView() {

        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_async_file_progress, null);
        titleNameTV = (TextView) root.findViewById(R.id.tv_dialog_move_or_delete_title);
        progressTV = (TextView) root.findViewById(R.id.tv_process_text);
        progressBar = (TransferProgressBar) root.findViewById(R.id.pb);
        // continueBtn must be found before addListener runs, since that method attaches the click
        // handler to it.
        continueBtn = (TextView) root.findViewById(R.id.tv_continue);

        //布局添加监听器
        addListener();

        return root;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void removeOndismissListener(OnDisMissListener listener) {
        onDisMissListeners.remove(listener);
    }

    public void setOnDisMissListener(OnDisMissListener listener) {
        onDisMissListeners.add(listener);
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice on completion.
     */
    public void setOnProcessDialogListener(OnProcessDialogListener listener) {
        processListeners.add(listener);
    }

    /**
     * Also run by resetProgress, so a reset drops every registered completion listener.
     */
    public void clearProcessDialogListener() {
        processListeners.clear();
    }

    public void removeProcessListener(OnProcessDialogListener listener) {
        processListeners.remove(listener);
    }

    public void setOnContinueListener(OnContinueListener onContinueListener){
        this.onContinueListener = onContinueListener;
    }

    /**
     * Only the field changes and no view is redrawn: 150 is stored as 100, 40 as 40, and -5 as -5.
     */
    public void setProgress(int newProgress) {
        if (newProgress >= 100) {
            progress = 100;
        } else if (newProgress >= 0) {
            progress = newProgress;
        } else {
            progress = newProgress;
        }
    }

    /**
     * Needs the views from onCreateView, since it writes titleNameTV and continueBtn directly; the
     * Integer is unboxed on the first line, so a null argument throws before anything changes.
     */
    public void setStatusType(Integer statusType){
        this.statusType = statusType;
        retryTimes = 0;
        switch (statusType) {
            case TYPE_CANCEL:
                titleNameTV.setText(getContext().getString(R.string.task_is_creating));
                continueBtn.setText(getContext().getString(R.string.cancel));
                break;
            case TYPE_RETRY:
                titleNameTV.setText(getContext().getString(R.string.task_is_creating));
                continueBtn.setText(getContext().getString(R.string.task_is_failed_please_retry));
                break;
            case TYPE_CONTINUE:
                titleNameTV.setText("转存中");
                continueBtn.setText("后台继续");
                break;
        }
    }

    /**
     * While the dialog is shown, the text shows 100 for an argument above 100 and otherwise the
     * argument, which is also stored. The bar always shows the stored value. The completion check
     * below uses that adjusted value, or the raw argument when the dialog is hidden.
     */
    public void setProcessText(int progress){
        if(progressTV != null && isShowing()){
            // For example, with 80 stored and the dialog showing, an argument of 120 displays
            // 100%, leaves the bar at 80, and then triggers completion.
            if (progress > 100) {
                progress = 100;
            } else {
                this.progress = progress;
            }
            progressTV.setText(progress + "%");
            progressBar.setProgress(this.progress);
        }
        // Listeners run before dismiss(); exactly 100 completes as well as any larger value, and
        // completion fires again on every later call with 100 or more.
        if(progress >= 100){
            for (OnProcessDialogListener listener : processListeners) {
                if(listener != null){
                    listener.onProcessCompleted();
                }

            }
            dismiss();
        }
    }

    /**
     * 复位progress
     */
    public void resetProgress() {
        progress = 0;
        LogUtil.i(TAG, "resetRandomProgress progress: " + progress);
        // Zero is below 100, so this only redraws 0% and the bar while showing and never fires
        // completion.
        setProcessText(progress);
        // Clearing after the redraw means listeners from the previous task never hear a later
        // completion, so new ones must be registered after a reset.
        clearProcessDialogListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flagActive = false;
        // Dropping every queued message means a progress update posted after detach never reaches
        // setProcessText.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG,"onKeyDown().....");
            // Hiding instead of dismissing keeps views, listeners and progress, so the same dialog
            // can be shown again; super is not called for Back.
            hide();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * 设置dialog 显示前UI的信息
     */
    @Override
    public void setUiBeforeShow() {
        // A title written earlier by setStatusType is replaced when this runs.
        flagActive = true;
        // Any value other than DIALOG_TYPE_UPLOAD, not only DIALOG_TYPE_COPY, gets the copying
        // title.
        if(dialogType == DIALOG_TYPE_UPLOAD){
            titleNameTV.setText(R.string.is_uploading);
        }else{
            titleNameTV.setText(R.string.is_copying);
        }
    }

    /**
     * 对话框 dismiss 监听
     */
    public interface OnDisMissListener {
        public void onDismiss();
    }

    public interface OnProcessDialogListener {
        public void onProcessCompleted();
    }

    public interface OnContinueListener {
        public void onCancel();

        public void onRetry();

        public void onContinue();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }

    /**
     * Static, so it holds no implicit reference to the dialog; only the weak reference below links
     * them.
     */
    private static final class ProgressHandler extends Handler {
        private final WeakReference<AsyncFileProgressDialog> mDialog;

        public ProgressHandler(AsyncFileProgressDialog dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncFileProgressDialog dialog = mDialog.get();
            if (dialog != null) {
                // Only arg1 is read; what and obj are ignored, so any message sent to this handler
                // counts as a progress update.
                dialog.setProcessText(msg.arg1);
            }
        }
    }
}
