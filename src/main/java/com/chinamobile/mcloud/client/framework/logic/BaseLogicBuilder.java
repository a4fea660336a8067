package com.chinamobile.mcloud.client.framework.logic;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Logic 注册中心：按接口类型登记 Logic 的唯一实例，调用方按接口取用
 */
public abstract class BaseLogicBuilder implements ILogicBuilder {

    private final Map<Class<?>, ILogic> mLogicCache = new HashMap<Class<?>, ILogic>();

    protected final Context mContext;

    public BaseLogicBuilder(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * 由子类在此注册全部 Logic
     */
    protected abstract void init(Context context);

    /**
     * 登记 Logic 并初始化它
     */
    protected void registerLogic(Class<?> interfaceClz, ILogic logic) {
        logic.init(mContext);
        synchronized (mLogicCache) {
            mLogicCache.put(interfaceClz, logic);
        }
    }

    @Override
    public ILogic getLogicByInterfaceClass(Class<?> interfaceClz) {
        synchronized (mLogicCache) {
            return mLogicCache.get(interfaceClz);
        }
    }

    @Override
    public void addHandlerToAllLogics(Handler handler) {
        synchronized (mLogicCache) {
            for (ILogic logic : mLogicCache.values()) {
                logic.addHandler(handler);
            }
        }
    }

    @Override
    public void removeHandlerToAllLogics(Handler handler) {
        synchronized (mLogicCache) {
            for (ILogic logic : mLogicCache.values()) {
                logic.removeHandler(handler);
            }
        }
    }
}
