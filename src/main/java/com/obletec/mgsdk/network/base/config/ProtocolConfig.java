/*
 * Decides per host whether requests should use HTTPS by combining a global switch, per-host
 * opt-outs and a minimum Android SDK level read from the ConfigCenter key network.httpsLevel.
 */
package com.obletec.mgsdk.network.base.config;

import android.os.Build;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProtocolConfig {

    private Map<String, Boolean> protocolMap = new HashMap<>();
    private static ProtocolConfig instance;
    private boolean httpsEnable = true;

    private ProtocolConfig(){

    }

    public static ProtocolConfig getInstance(){
        if(instance == null){
            instance = new ProtocolConfig();
        }
        return instance;
    }

    /**
     * Example: with the global switch on, no entry for the host and a level of "21", a device on
     * SDK 19 gets false and one on SDK 23 gets true. A blank level counts as 0, and a non-numeric
     * level is ignored, which keeps the per-host answer.
     */
    public boolean isHttps(@NotNull String host){
        if(!httpsEnable){
            return false;
        }
        Boolean v = protocolMap.get(host);
        if(v == null){
            v = true;
        }
        try{
            String levelStr = ConfigCenter.getInstance().get("network.httpsLevel");
            int level = StringUtil.isBlank(levelStr) ? 0 : Integer.parseInt(levelStr);
            if(Build.VERSION.SDK_INT >= level){
            }else {
                v = false;
            }
        }catch (Exception e){
        }
        return v;
    }

    public void turnOn(){
        this.httpsEnable = true;
    }

    public void turnOff(){
        this.httpsEnable = false;
    }

    /**
     * A per-host opt-out lasts for the instance's lifetime; turnOn resets only the global switch
     * and leaves these entries.
     */
    public void turnOff(@NotNull String host){
        protocolMap.put(host, false);
    }
}
