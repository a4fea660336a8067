/*
 * Holds an ordered queue of BaseChecker steps and runs them one at a time against a shared
 * Context. startCheck stores the listener and starts the first step. Each step either calls
 * callNext, which removes and runs the next step, or calls callError, which reports to the
 * listener. When the queue is empty, onAllPass fires. Checkers are removed as they run, so one
 * manager runs its chain once.
 */
package com.chinamobile.mcloud.client.module.checker;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.LinkedList;

public class CheckManager {


    private Context mContext;

    private LinkedList<BaseChecker> mCheckTasks;

    private OnCheckListener mOnCheckListener;

    private CheckManager(Context context) {
        this.mContext = context;
        this.mCheckTasks = new LinkedList<>();
    }

    /**
     * Each call makes a new manager with an empty queue, so chains never share state.
     */
    public static CheckManager with(Context context) {
        return new CheckManager(context);
    }

    public Context getContext() {
        return this.mContext;
    }


    public CheckManager addCheck(BaseChecker checker) {
        return addCheck(checker, null);
    }


    /**
     * Null checkers are still queued; the chain reports the error "checker不能为空" when it reaches
     * one.
     */
    public CheckManager addCheck(BaseChecker checker, @Nullable OnInterceptListener interceptListener) {
        if (null != checker) {
            checker.setOnInterceptListener(interceptListener);
        }
        mCheckTasks.add(checker);
        return this;
    }

    boolean checkContext() {
        return null != getContext();
    }

    /**
     * Set the listener here before any checker runs, because errors and all-pass results are only
     * delivered when a listener is set.
     */
    public void startCheck(OnCheckListener listener) {
        this.mOnCheckListener = listener;
        startCheckInternal();
    }

    void startCheckInternal() {
        if (null != mCheckTasks && mCheckTasks.size() > 0) {
            // Removing the checker before running it keeps a checker that calls callNext from
            // running twice.
            BaseChecker checker = mCheckTasks.removeFirst();
            if (null == checker) {
                callError("checker不能为空");
                return;
            }
            checker.handleCheck(this);
        } else {
            // If startCheck is called with nothing queued, onAllPass fires at once.
            callAllPass();
        }
    }

    /**
     * If a checker calls callNext after this, the queue is empty and onAllPass fires.
     */
    public void clearCheck() {
        if (null != mCheckTasks) {
            mCheckTasks.clear();
        }
    }


    void callError(String msg) {
        if (null != mOnCheckListener) {
            mOnCheckListener.onError(msg);
        }
    }

    private void callAllPass() {
        if (null != mOnCheckListener) {
            mOnCheckListener.onAllPass();
        }
    }


}
