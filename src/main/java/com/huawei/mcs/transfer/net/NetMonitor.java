/*
 * Keeps one shared NetDetector, plus the context and callback used to build it, in static fields,
 * and routes ping, refresh and monitor requests to it. reg must succeed first with a non-null
 * callback: it resets NetParam, takes the context from McsRuntime, and replaces any existing
 * detector with a newly started one. reg(null) stops the current detector instead. ping, refresh
 * and monitor build a detector from the stored context and callback when none exists, and only log
 * when either is missing. The getters are not synchronized and return null before any detector
 * exists.
 */
package com.huawei.mcs.transfer.net;

import android.content.Context;
import android.util.Log;

import com.huawei.mcs.transfer.base.McsRuntime;

/**
 * NetMonitor
 *
 * Monitor and stat network connection 
 */
public class NetMonitor
{
    /**
     * Set by reg before the context lookup, so it can hold a callback even when reg returned false
     * because the context was null.
     */
    private static NetMonitorCallback netCallback = null;
    private static Context appContext = null;
    private static NetDetector netDetector = null;

    public  static synchronized void ping()
    {
        if (netDetector != null)
        {
            netDetector.startPing();
        }
        else
        {
            // When no detector exists, ping builds one and calls startPing on it directly, while
            // refresh and monitor call start on a new detector.
            if ((appContext != null) && (netCallback != null))
            {
                netDetector = new NetDetector(appContext, netCallback);
                netDetector.startPing();
            }
            else
            {
                // Reached when reg has not stored both a context and a callback; the request is
                // dropped with only a debug log.
                Log.d("refresh", "conflict");
            }
        }
    }

    public  static synchronized void refresh(boolean force)
    {
        if (netDetector != null)
        {
            netDetector.refresh(force);
        }
        else
        {
            if ((appContext != null) && (netCallback != null))
            {
                netDetector = new NetDetector(appContext, netCallback);
                netDetector.start();
            }
            else
            {
                Log.d("refresh", "conflict");
            }
        }
    }

    public  static synchronized void monitor(boolean force)
    {
        if (netDetector != null)
        {
            netDetector.monitor(force);
        }
        else
        {
            if ((appContext != null) && (netCallback != null))
            {
                netDetector = new NetDetector(appContext, netCallback);
                netDetector.start();
            }
            else
            {
                Log.d("refresh", "conflict");
            }
        }
    }

    public static String getResult()
    {
        if (netDetector == null)
        {
            return null;
        }

        return netDetector.getResult();
    }

    public static String getStatics()
    {
        if (netDetector == null)
        {
            return null;
        }

        return netDetector.getStatics();
    }

    /**
     * Returns the detector's netInfo field directly, or null before any detector exists.
     */
    public static NetInfo getLast()
    {
        if (netDetector != null)
        {
            return netDetector.netInfo;
        }

        return null;
    }
    
    public static synchronized boolean reg(NetMonitorCallback callback)
    {
        if (callback == null)
        {
            // reg(null) acts as an unregister: it stops the detector and returns that result, but
            // keeps the stored callback, context and detector reference.
            if (netDetector != null)
            {
                return netDetector.stop();
            }
            return false;
        }

        NetParam.reset();
        
        netCallback = callback;
        
        Context context = McsRuntime.getContext();
        if (context == null)
        {
            Log.e("NetMonitor", "reg, context is null");
            return false;
        }
        appContext = context;
        
        if (netDetector == null) 
        {
            netDetector = new NetDetector(appContext, netCallback);
            return netDetector.start();
        }
        
        // The previous detector is stopped, and its result ignored, before the new one is built,
        // so these static methods only reach the newest detector.
        netDetector.stop();
        netDetector = new NetDetector(appContext, netCallback);
        return netDetector.start();
    }

    public static void cancel()
    {
        if (netDetector != null) netDetector.cancel();
    }
}
