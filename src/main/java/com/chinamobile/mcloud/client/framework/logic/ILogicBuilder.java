package com.chinamobile.mcloud.client.framework.logic;

import android.os.Handler;

/**
 * Hands out logic instances by their interface class, and applies handler add and remove to every
 * logic it holds.
 */
public interface ILogicBuilder {
    /**
     * 根据接口的class对象得到实现类实现logic
     *
     * @param interfaceClz interfaceClz
     * @return ILogic
     */
    ILogic getLogicByInterfaceClass(Class<?> interfaceClz);

    /**
     * 添加handler到所有的logic
     *
     * @param handler handler
     */
    void addHandlerToAllLogics(Handler handler);

    /**
     * 移除所有的logic中的handler
     * 
     * @param handler handler
     */
    void removeHandlerToAllLogics(Handler handler);
}
