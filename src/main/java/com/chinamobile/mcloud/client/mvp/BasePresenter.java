/*
 * Base presenter that holds its view weakly and reaches shared logic objects through the
 * LogicBuilder singleton. When a subclass returns true from needHandlerDispatcher, attachV
 * registers a main-looper handler with every logic, and messages sent to that handler arrive in
 * handleStateMessage. destory removes the handler again. attachV must run before getV or detachV,
 * and destory before detachV.
 */
package com.chinamobile.mcloud.client.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> implements IPresent<V> {
    public static final String TAG = "BasePresenter";
    /**
     * Weak, so the presenter does not keep a finished view alive. It is null after detachV.
     */
    public WeakReference<V> viewRef;
    private BaseLogicBuilder sLogicBuilder = null;

    private Handler mHandler;

    @Override
    public void attachV(V view) {
        viewRef = new WeakReference<V>(view);
        // viewRef is set first, so a subclass's init can already call getV.
        init();

        ensureLogicBuilder();
        if (needHandlerDispatcher()) {
            sLogicBuilder.addHandlerToAllLogics(getHandler());
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void destory() {
        if (sLogicBuilder != null) {
            // Drops pending messages and unregisters the handler. Clearing the field lets
            // getHandler build a new handler on the next attach.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                sLogicBuilder.removeHandlerToAllLogics(mHandler);
                mHandler = null;
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void detachV() {
        // Requires attachV to have run, because viewRef is dereferenced here without a null check.
        if (viewRef.get() != null) {
            viewRef.clear();
        }
        viewRef = null;
    }

    protected boolean needHandlerDispatcher() {
        return false;
    }

    protected void handleStateMessage(Message msg) {

    }

    protected V getV() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    protected ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        ensureLogicBuilder();
        return sLogicBuilder.getLogicByInterfaceClass(interfaceClass);
    }

    protected void ensureLogicBuilder() {
        /**
         * in this need invoke  instance function
         */
        if (sLogicBuilder == null) {
            sLogicBuilder = LogicBuilder.getInstance(CCloudApplication.getContext());
        }
    }

    /**
     * Static, with only a weak presenter reference, so queued messages do not hold the presenter
     * in memory.
     */
    private static class UIHandler extends Handler {
        private WeakReference<BasePresenter> presenterRef;

        private UIHandler(Looper looper,BasePresenter presenter) {
            super(looper);
            presenterRef = new WeakReference<BasePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().handleStateMessage(msg);
            }
        }
    }

    public final Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so handleStateMessage runs on the UI thread no matter
            // which thread sent the message.
            mHandler = new UIHandler(Looper.getMainLooper(), this);
        }
        return mHandler;
    }
}
