/*
 * Holds the networking facade and preferences shared by the wlan migration code; the private
 * constructor means instances come only from createInstance.
 */
package com.chinamobile.mcloud.client.migrate.wlan;

import android.content.Context;

public class WlanEnvironment {
    private INetworkingFacade mNetworkingFacade;
    private WlanPreferences mPreferences;            // 配置项
    
    private WlanEnvironment() {
        
    }
    
    public static WlanEnvironment createInstance(Context context, WlanPreferences preferences) {
        WlanEnvironment env = new WlanEnvironment();
        // The facade receives this environment before mPreferences is assigned, so getPreferences
        // returns null if called during NetworkingFacade.createInstance.
        env.mNetworkingFacade = NetworkingFacade.createInstance(context, env);
        env.mPreferences = preferences;
        return env;
    }
    
    public INetworkingFacade getNetworkingFacade() {
        return mNetworkingFacade;
    }
    
    public WlanPreferences getPreferences() {
        return mPreferences;
    }
}
