package com.chinamobile.mcloud.client.framework.app;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Support-library form of BaseFragment. Registers a Handler with logic objects from the app-wide
 * BaseLogicBuilder. Their messages are
 * routed to handleStateMessage.
 */
public abstract class BaseV4Fragment extends Fragment{
    private static final String TAG = "BaseActivity";
    /**
     * Static, and taken from the application on the first onCreate. It is then shared by every
     * fragment instance.
     */
    private static BaseLogicBuilder sLogicBuilder;
    private Handler mHandler = null;
    /**
     * Holds the fragment weakly so queued messages don't keep it alive. Messages that arrive after
     * it is collected are dropped.
     */
    private static class BaseHandler extends Handler {

        private WeakReference<BaseV4Fragment> mFragment;

        private BaseHandler(BaseV4Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment != null && mFragment.get() != null) {
                mFragment.get().handleStateMessage(msg);
            }
        }
    }

    private final Set<ILogic> mLogicSet = new HashSet<ILogic>();

    protected final Handler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseHandler(this);
        }
        return mHandler;
    }

    /**
     * When true, the handler joins only the logics fetched through getLogicByInterfaceClass. When
     * false, onCreate adds it to all logics.
     */
    protected boolean isPrivateHandler() {
        return false;
    }

    /**
     * Requires onCreate to have set sLogicBuilder. Returns null, after logging, when no logic
     * matches.
     */
    protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        ILogic logic = sLogicBuilder.getLogicByInterfaceClass(interfaceClass);

        if (logic == null) {
            LogUtil.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
            return null;
        }

        // mLogicSet prevents registering the same handler twice on one logic.
        if (isPrivateHandler() && !mLogicSet.contains(logic)) {
            logic.addHandler(getHandler());
            mLogicSet.add(logic);
        }
        return logic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sLogicBuilder == null) {
            sLogicBuilder = ((BaseApplication) getActivity().getApplication()).getLogicBuilder();
        }
        if (!isPrivateHandler()) {
            sLogicBuilder.addHandlerToAllLogics(getHandler());
        }
        // A failure in initLogics is logged and swallowed, so onCreate still completes.
        try {
            initLogics();
        } catch (Exception e) {
            LogUtil.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
        LogUtil.e(TAG, this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        removeHandler();
        super.onDestroy();
    }

    void removeHandler() {
        if (mHandler != null) {
            // Unregisters from the same logics it joined. A private handler with no logics falls
            // through to the all-logics removal.
            if (mLogicSet.size() > 0 && isPrivateHandler()) {
                for (ILogic logic : mLogicSet) {
                    logic.removeHandler(mHandler);
                }
            } else if (sLogicBuilder != null) {
                sLogicBuilder.removeHandlerToAllLogics(mHandler);
            }
            // Drops queued messages. The send methods become no-ops until getHandler creates a new
            // handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Does nothing while no handler exists, that is, before getHandler or after removeHandler.
     */
    protected final void sendEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    protected final void sendEmptyMessageDelayed(int what, long delay) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    protected final void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    protected final void sendMessageDelayed(Message message, long delay) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(message, delay);
        }
    }

    protected void handleStateMessage(Message message) {
    }

    protected abstract void initLogics();

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
