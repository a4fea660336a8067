/*
 * Base for one step in a chain run by CheckManager. The manager calls handleCheck, which checks
 * the manager's context and then runs the subclass's onHandleCheck. A step ends by calling
 * callNext to pass control to the next queued checker, or callError to stop the chain and report a
 * message. The optional intercept listener, attached when the checker is added, lets the caller
 * override a pass or fail result through the two intercept helpers, which return false when no
 * listener is set.
 */
package com.chinamobile.mtkit.upload.check;

import android.util.Log;

public abstract class BaseChecker {

    private static final String TAG = "BaseChecker";

    private OnInterceptListener mOnInterceptListener;

    /**
     * 回调错误
     * @param manager
     * @param errorMsg
     */
    public final void callError(CheckManager manager, String errorMsg) {
        if (manager == null) {
            throw new NullPointerException("manager不能为空");
        }
        manager.callError(errorMsg);
    }

    /**
     * 当校验不通过时调用
     * @param manager
     * @param data
     * @return true为拦截,false为不拦截
     */
    public boolean callNegativeIntercept(CheckManager manager, Object data) {
        if (mOnInterceptListener != null) {
            return mOnInterceptListener.onNegativeIntercept(manager, data);
        }
        return false;
    }

    /**
     * 执行下一个校验
     * @param manager
     */
    public final void callNext(CheckManager manager) {
        manager.startCheckInternal();
    }

    /**
     * 当校验通过时调用
     * @param manager
     * @param data
     * @return true为拦截,false为不拦截
     */
    public boolean callPositiveIntercept(CheckManager manager, Object data) {
        if (mOnInterceptListener != null) {
            return mOnInterceptListener.onPositiveIntercept(manager, data);
        }
        return false;
    }

    /**
     * 处理校验
     * @param manager
     */
    public abstract void onHandleCheck(CheckManager manager);

    final void handleCheck(CheckManager manager) {
        if (manager == null) {
            throw new NullPointerException("manager不能为空");
        }
        // A null context reports an error instead of running the check, so the chain stops here
        // and never reaches onAllPass.
        if (manager.checkContext()) {
            onHandleCheck(manager);
        } else {
            Log.e(TAG, "handleCheck: context不能为空");
            callError(manager, "handleCheck: context不能为空");
        }
    }

    //设置拦截处理监听器
    void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        this.mOnInterceptListener = onInterceptListener;
    }
}
