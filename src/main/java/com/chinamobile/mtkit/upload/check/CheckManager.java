/*
 * Runs a queue of BaseChecker steps one at a time, in the order they were added. with creates the
 * manager, addCheck queues checkers, and startCheck stores the result listener and pops the first
 * checker. Each checker continues the chain by calling back into startCheckInternal through
 * callNext, so control moves step by step until either the queue is empty, which fires onAllPass,
 * or a step reports an error. A step that calls neither leaves the chain paused, and no listener
 * callback fires.
 */
package com.chinamobile.mtkit.upload.check;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.LinkedList;

/**
 * 管理BaseChecker的类
 */
public class CheckManager {

    private OnCheckListener mOnCheckListener;
    private Context         mContext;
    private LinkedList<BaseChecker> mCheckTasks;

    /**
     * 构造函数
     * @param context 上下文
     */
    private CheckManager(Context context) {
        this.mContext = context;
        mCheckTasks = new LinkedList<>();
    }

    private void callAllPass() {
        if (mOnCheckListener != null) {
            mOnCheckListener.onAllPass();
        }
    }

    /**
     * with
     * @param context
     * @return
     */
    public static CheckManager with(Context context) {
        return new CheckManager(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 添加BaseChecker，不带拦截时回调的监听器
    ///////////////////////////////////////////////////////////////////////////

    public CheckManager addCheck(BaseChecker checker) {
        return addCheck(checker, null);
    }

    //回调错误
    void callError(String errorMsg) {
        // Errors are dropped silently when startCheck has not set a listener.
        if (mOnCheckListener != null) {
            mOnCheckListener.onError(errorMsg);
        }
    }

    //检查上下文
    boolean checkContext() {
        return getContext() != null;
    }


    ///////////////////////////////////////////////////////////////////////////
    // CheckManager的方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 清除所有未执行的BaseChecker
     */
    public void clearCheck() {
        // If a running checker then calls callNext, the empty queue makes onAllPass fire.
        if (mCheckTasks != null) {
            mCheckTasks.clear();
        }
    }

    /**
     * 返回上下文
     * @return
     */
    public Context getContext() {
        return mContext;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 添加并启动BaseChecker
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 添加BaseChecker，并指定拦截监听器
     * @param checker             BaseChecker
     * @param onInterceptListener BaseChecker拦截器
     * @return this
     */
    public CheckManager addCheck(BaseChecker checker, @Nullable OnInterceptListener onInterceptListener) {
        if (checker != null) {
            checker.setOnInterceptListener(onInterceptListener);
        }
        // A null checker is still queued. When its turn comes, startCheckInternal reports an error
        // and the remaining checkers do not run.
        mCheckTasks.add(checker);
        return this;
    }

    /**
     * 启动BaseChecker,需要设置监听器，当BaseChecker结束后，回调监听器
     * @param onCheckListener 监听器
     */
    public void startCheck(OnCheckListener onCheckListener) {
        this.mOnCheckListener = onCheckListener;
        startCheckInternal();
    }

    //开始BaseChecker
    void startCheckInternal() {
        if (mCheckTasks != null && mCheckTasks.size() > 0) {
            //获得第一个BaseChecker
            BaseChecker checker = mCheckTasks.removeFirst();
            if (checker != null) {
                checker.handleCheck(this);
            } else {
                callError("checker不能为空");
            }
        } else {
            callAllPass();
        }
    }

}
