/*
 * Module behind the "/miguweb/web" route. It opens web pages through MgSdkWebManager, passes
 * JavaScript and URL calls to hybrid handlers, and relays refresh requests to one registered
 * callback. Each call builds a new HybridHandlerManager for the given activity and asks it for a
 * handler of one task type; when none exists, a toast is shown instead. The callback is set and
 * cleared through setWebCallBack, and doRefresh does nothing while it is null.
 */
package com.obletec.sdk.web.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleWebProvider;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.web.MgSdkWebManager;
import com.obletec.sdk.web.callbacks.MgWebCallBack;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;
import com.obletec.sdk.web.view.AdvancedWebView;

import java.util.HashMap;

/**
 * 相关模块路由
 */
@Route(path = "/miguweb/web")
public class MiguReadWebProvider implements IModuleWebProvider {

    /**
     * Holds only one callback at a time, so a later setWebCallBack silently replaces the earlier
     * one.
     */
    private MgWebCallBack mWebCallBack = null;

    @Override
    public void init() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void launchWebpage(Activity activity, String appUrl, Bundle bundle) {
        MgSdkWebManager.launchWebPage(activity, appUrl, bundle);
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle bundle) {
        // No fragment is provided here, so callers always get null.
        return null;
    }

    @Override
    public void launchExternalWebpage(Activity activity, String appUrl, Bundle bundle) {
        MgSdkWebManager.launchExternalWebPage(activity, appUrl, bundle);
    }

    @Override
    public boolean onJsCall(Context context, HashMap<String, String> params) {
        // Only an Activity context is handled; any other context, or null, returns false so the
        // caller knows nothing ran.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            HybridHandlerManager manager = new HybridHandlerManager(activity);
            HybridHandler handler = manager.createHybridHandler("call_type_task");
            if (handler != null) {
                // Passes null for the web view argument, unlike the three-argument overload, which
                // passes the bridge.
                handler.handerCallTask(activity, null, params);
            } else {
                ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
            }
            // True is returned even when no handler exists and only the toast was shown.
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsCall(Context context, HashMap<String, String> params, Object jsBridge) {

        // Needs both an AdvancedWebView bridge and an Activity context; if either is missing, the
        // method returns false without showing a toast.
        if (jsBridge != null && jsBridge instanceof AdvancedWebView) {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                HybridHandlerManager manager = new HybridHandlerManager(activity);
                HybridHandler handler = manager.createHybridHandler("call_type_task");
                if (handler != null) {
                    handler.handerCallTask(activity, (AdvancedWebView) jsBridge, params);
                } else {
                    ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onUrlCall(Context context, String url, HashMap<String, String> params) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            HybridHandlerManager manager = new HybridHandlerManager(activity);
            // Uses the url_task type, whereas both onJsCall overloads use call_type_task.
            HybridHandler handler = manager.createHybridHandler("url_task");
            if (handler != null) {
                handler.handerUrlTask(activity, url);
            } else {
                ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
            }
        }
        // Returns false in every case, even after a handler ran, unlike onJsCall.
        return false;
    }

    @Override
    public void doRefresh(boolean state) {
        // A null callback, as after the member page clears it, makes the refresh a no-op;
        // otherwise the state flag is passed through unchanged.
        if (mWebCallBack != null) {
            mWebCallBack.doRefresh(state);
        }
    }

    public void setWebCallBack(MgWebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public MgWebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    @Override
    public String getModuleName() {
        return "migu_module_web";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }


}
