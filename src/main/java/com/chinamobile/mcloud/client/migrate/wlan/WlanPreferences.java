/*
 * Abstract source of wlan settings: subclasses supply the Wi-Fi SSID, password and SSID prefix,
 * and the scan period has a fixed default.
 */
package com.chinamobile.mcloud.client.migrate.wlan;

import android.content.Context;

public abstract class WlanPreferences {
    private Context mContext;
    
    public WlanPreferences(Context context) {
        mContext = context;
    }
    
    public int getScanPeriod() {
        // Subclasses may override this to replace the 5000 default.
        return 5000; 
    }
    
    public abstract String getWifiSSID();
    
    public abstract String getWifiPassword();

    public abstract String getWifiSSIDPrefix();
}
