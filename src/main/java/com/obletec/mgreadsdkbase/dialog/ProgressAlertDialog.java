/*
 * Wraps a CMModelessDialog as a loading dialog with a built-in timeout. show() starts a Handler
 * tick every 900 ms, and once the tick count reaches 60 the dialog shows a network-error toast,
 * dismisses itself and notifies the observer. dismiss() and dismiss2() stop the ticks and reset
 * the count, while clear() drops the dialog, context and handler for good. The key listener and
 * the mKeyBack flag decide whether the first back-key press is consumed, and a static show()
 * builds a separate dialog with no timer.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;

/********************************************************************
类功能描述：普通的无标题，无按钮的dialog，显示“正在加载"等字样
*******************************************************************/
public class ProgressAlertDialog {

    /**
     * Context used for the error toast; clear() sets it to null, after which showNetworkErrorHint
     * does nothing.
     */
    protected Context mContextProgress;
    /**
     * The wrapped dialog; clear() nulls it, so the plain delegating methods (getWindow, hide,
     * isShowing, setMessage and the setters) must only be called before clear().
     */
    private CMModelessDialog mProgressDialog = null;
    /**
     * One-shot callback: dismiss() runs it once and then drops it, so it must be set again before
     * each dismissal that should trigger it.
     */
    private DelDialogObject delDialog;
    private CMModelessDialog.DismissDialog dimissDialog = null;

    public static synchronized void dismissAll() {

        NLog.e("s", "dismissAll .");
    }

    public interface CancelAction {
        /**
         * 用户取消动作
         */
        void cancel();
    }

    public interface DelDialogObject {
        void delDialogObject();
    }

    /**
     * Interval in milliseconds between timeout ticks; together with MAX_PROGRESS the timeout fires
     * about 60 × 900 = 54000 ms after show(), as traced at the handler.
     */
    private final long INTEMIDATE = 900;
    // 超时前的最大计数次数，每次间隔 INTEMIDATE 毫秒
    private final int MAX_PROGRESS = 60;

    private Handler mHandler;
    /**
     * When true, the first back-key press is consumed by the key listener; dismiss() resets it to
     * false.
     */
    private boolean mKeyBack = false;

    private DialogInterface.OnKeyListener mkeyListener = new ProgressAlertOnKeyListener();

    private class ProgressAlertOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first press is checked; repeat events from a held key return false and fall
            // through to the dialog's normal key handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return mKeyBack;
            }
            return false;
        }

    }

    /**
     * Non-modal and cancelable by default.
     */
    public ProgressAlertDialog(Context context, boolean isFullscreen) {
        this(context, isFullscreen, false, true);
    }

    public ProgressAlertDialog(Context context, boolean isFullscreen, boolean isModal) {
        this(context, isFullscreen, isModal, true);
    }

    /**
     * Ticks seen since the last reset; show() does not reset it, only dismiss(), dismiss2() and a
     * failed show() do, so a second show() after hide() continues the old count.
     */
    private int mProgressNum = 0;
    private CancelAction mCancelAction;
    private ProgressAlertDialogObserver mProgressAlertDialogObserver;

    public interface ProgressAlertDialogObserver {
        void timeOut();
    }

    public void setProgressAlertDialogObserver(ProgressAlertDialogObserver observer) {
        this.mProgressAlertDialogObserver = observer;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this constructor must run
     * on a thread that has one, normally the main thread, and ticks are handled on that thread.
     */
    public ProgressAlertDialog(Context context, boolean isFullscreen, boolean isModal, final boolean isCancelAble) {
        mContextProgress = context;
        if (isFullscreen) {
            mProgressDialog = new CMModelessDialog(mContextProgress, R.style.mg_read_sdk_comm_CMModelessDialogFullScreen, isModal);
        } else {
            mProgressDialog = new CMModelessDialog(mContextProgress, 0, isModal);
        }

        if (!isCancelAble) {
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setCancelable(true);
        }

        // 自定义关闭方法
        if (dimissDialog == null) {
            // Handed to CMModelessDialog so that when it invokes this callback the close goes
            // through dismiss() here, which also stops the ticks and resets the count.
            dimissDialog = new CMModelessDialog.DismissDialog() {

                @Override
                public void dismissDialog() {
                    ProgressAlertDialog.this.dismiss();
                }
            };
        }
        mProgressDialog.setDismiss(dimissDialog);
        mProgressDialog.setOnKeyListener(mkeyListener);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Trace: show() posts the first tick at once with count 0; ticks raise it to 60 at
                // 0, 900, ..., 53100 ms, and the tick at 54000 ms takes this branch. The toast is
                // shown before dismiss() resets the count, and the observer is told last.
                if (mProgressNum >= MAX_PROGRESS) {
                    showNetworkErrorHint();
                    ProgressAlertDialog.this.dismiss();
                    if (mProgressAlertDialogObserver != null) {
                        mProgressAlertDialogObserver.timeOut();
                    }
                } else {
                    mProgressNum++;
                    this.sendEmptyMessageDelayed(0, INTEMIDATE);
                }

            }
        };
    }

    public void initDialog() {

    }

    public synchronized void show() {
        if (mProgressDialog == null || mProgressDialog.getWindow() == null) {
            return;
        }
        // Removing pending ticks first keeps a repeated show() from running two tick chains at
        // once.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
        // If showing throws, the ticks just started are cancelled and the count reset, so no
        // timeout fires for a dialog that never appeared.
        try {
            if (!this.mProgressDialog.isShowing()) {
                this.mProgressDialog.show();
            }
        } catch (Exception e) {
            mProgressNum = 0;
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }

    }

    /**
     * Final teardown: the dialog's own clear() runs, then the references are dropped and every
     * pending message removed; afterwards dismiss() only logs and dismiss2() returns true.
     */
    public void clear() {
        if (mProgressDialog != null) {
            mProgressDialog.clear();
            mProgressDialog = null;
        }
        mContextProgress = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mCancelAction = null;
    }

    /**
     * Stops the tick chain, resets the count and mKeyBack, closes the dialog if showing and runs
     * the one-shot delDialog callback; without a window or context it resets mKeyBack and only
     * logs.
     */
    public synchronized void dismiss() {
        NLog.i("", "zxc loading dismiss()");
        mKeyBack = false;
        if (mProgressDialog != null && mProgressDialog.getWindow() != null && mProgressDialog.getContext() != null) {
            try {
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                    mHandler.removeCallbacksAndMessages(null);
                }
                mProgressNum = 0;
                if (mProgressDialog != null && this.mProgressDialog.isShowing()) {
                    this.mProgressDialog.dismiss();
                }
                if (delDialog != null) {
                    delDialog.delDialogObject();
                    delDialog = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            NLog.e("s", "leak window error ,dismiss ");
        }
    }

    /**
     * Lighter variant: it removes only tick messages, leaves mKeyBack and delDialog alone, and
     * returns true only when there is no dialog, window or context to close, false otherwise.
     */
    public synchronized boolean dismiss2() {
        if (mProgressDialog != null && mProgressDialog.getWindow() != null && mProgressDialog.getContext() != null) {
            try {
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                mProgressNum = 0;
                if (mProgressDialog != null && this.mProgressDialog.isShowing()) {
                    this.mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    public Context getContext() {
        return mContextProgress;
    }

    public Dialog getDialog() {
        return mProgressDialog;
    }

    public Window getWindow() {
        return mProgressDialog.getWindow();
    }

    public void hide() {
        mProgressDialog.hide();
    }

    public boolean isShowing() {
        return mProgressDialog.isShowing();
    }

    /**
     * The current dialog is dismissed before the new action is attached.
     */
    public void setCancelAction(CancelAction cancelAction) {
        dismiss();
        this.mCancelAction = cancelAction;
        mProgressDialog.setCancelAction(mCancelAction);
    }

    public void setCancelable(boolean cancel) {
        mProgressDialog.setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        mProgressDialog.setCanceledOnTouchOutside(canceled);
    }

    public void setDelDialogObject(DelDialogObject delDialog) {
        this.delDialog = delDialog;
    }

    public void setMessage(CharSequence charSequence) {
        mProgressDialog.setMessage(charSequence);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mProgressDialog.setOnDismissListener(listener);
    }

    public void setmKeyBack(boolean mKeyBack) {
        this.mKeyBack = mKeyBack;
    }

    /**
     * Catching Error as well as Exception keeps a toast failure from stopping the timeout path
     * before dismiss() and the observer run.
     */
    public void showNetworkErrorHint() {
        if (mContextProgress != null) {
            try {
                ToastUtil.showMessage(mContextProgress, mContextProgress.getString(R.string.network_error_hint));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows a separate CMModelessDialog that no instance tracks and that has no
     * timeout; the caller owns it. Returns null only for a null context, and the dialog is shown
     * only if it has a window.
     */
    public static Dialog show(Context context, CharSequence charSequence, CharSequence charSequence2,
                              boolean flag, boolean flag1, boolean isFullscreen) {
        if (context == null) {
            return null;
        }
        CMModelessDialog cmProgressDialog = null;
        if (isFullscreen) {
            cmProgressDialog = new CMModelessDialog(context, R.style.mg_read_sdk_comm_CMModelessDialogFullScreen);
        } else {
            cmProgressDialog = new CMModelessDialog(context);
        }
        cmProgressDialog.setMessage(charSequence2);
        cmProgressDialog.setCancelable(flag1);
        if (cmProgressDialog.getWindow() != null) {
            cmProgressDialog.show();
        }
        return cmProgressDialog;
    }
}
