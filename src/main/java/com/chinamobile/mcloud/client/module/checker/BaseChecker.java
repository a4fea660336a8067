/*
 * Base class for one step in a chain of checks that CheckManager runs in order. Each subclass
 * decides in onHandleCheck whether to continue with callNext, stop with callError, or just return.
 * Returning stops the chain without calling either listener callback. CheckManager calls
 * handleCheck, which first checks that the manager holds a Context. The optional intercept
 * listener is attached by CheckManager.addCheck.
 */
package com.chinamobile.mcloud.client.module.checker;

import android.util.Log;

public abstract class BaseChecker {

    private static final String TAG = "BaseChecker";

    private OnInterceptListener mOnInterceptListener;

    public abstract void onHandleCheck(CheckManager manager);

    /**
     * Passes the message through to the manager's OnCheckListener.onError; the remaining checkers
     * are not run.
     */
    public final void callError(CheckManager manager,String msg) {
        if (null == manager) {
            throw new NullPointerException("manager不能为空");
        }
        manager.callError(msg);
    }

     /**
      * Package-private so that only CheckManager.addCheck attaches it; it may be null.
      */
     void setOnInterceptListener(OnInterceptListener interceptListener) {
        this.mOnInterceptListener = interceptListener;
    }


    /**
     * Returns false when no listener is attached, so a subclass goes on with its default path.
     */
    public boolean callNegativeIntercept(CheckManager manager,Object msg){
        return null != mOnInterceptListener
                &&
                mOnInterceptListener.onNegativeIntercept(manager,msg);
    }

    public boolean callPositiveIntercept(CheckManager manager,Object msg){
        return null != mOnInterceptListener
                &&
                mOnInterceptListener.onPositiveIntercept(manager,msg);
    }

    /**
     * Runs the next queued checker on the same call stack. With a long chain, each passing checker
     * adds nested calls.
     */
    public final void callNext(CheckManager manager) {
        manager.startCheckInternal();
    }

    final void handleCheck(CheckManager manager) {
        if (null == manager) {
            throw new NullPointerException("manager不能为空");
        }
        // A null Context fails the check here, so subclasses can call manager.getContext() without
        // a null check.
        if (!manager.checkContext()) {
            Log.e(TAG, "handleCheck: context不能为空");
            callError(manager,"handleCheck: context不能为空");
            return;
        }
        onHandleCheck(manager);
    }


}
