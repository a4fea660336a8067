package com.obletec.sdk.web;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.sdk.web.hybride.HybridHandler;

import java.util.HashMap;

/**
 * 承载网页的界面的基类：按类型缓存本界面的 HybridHandler（见 HybridHandlerManager）。
 */
public class WebBaseActivity extends MiguReadBaseActivity {

    private final HashMap<String, HybridHandler> mHybridHandlerMap = new HashMap<String, HybridHandler>();

    public HashMap<String, HybridHandler> getHybridHandlerMap() {
        return mHybridHandlerMap;
    }

    public void addHybridHandler(String handlerType, HybridHandler handler) {
        mHybridHandlerMap.put(handlerType, handler);
    }
}
