/*
 * Runs briefly for each start. It rebuilds the SDK callback by reflection from a class name in the
 * manifest, starts AoeService if it is not running, and forwards "com.cmcc.aoe.event" intents to
 * the SDK as events. Every path returns START_NOT_STICKY, and onBind returns null, so clients
 * cannot bind to it.
 */
package com.cmcc.aoe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

public class BindAoeService extends Service
{
    private final String tag = "BindAoeService";
    public BindAoeService()
    {
    };
    
    /**
     * Returns 1 when the app id or the callback class name is missing. Otherwise it returns 0,
     * even if reflection failed and printed an exception. Only an instance of AoiCallback gets the
     * context and is passed to AoiSDK.init.
     */
    private int startCallback(Context context)
    {
        String appId = AoeUtil.getAppId(context);
        String aoiCallback = AoeUtil.getAoiCallback(context);
        if (aoiCallback != null && appId != null)
        {
            try
            {
                Class<?> aoiCallbackObj = Class.forName(aoiCallback);
                Object callback = aoiCallbackObj.newInstance();
                Log.d(tag, (callback != null) ? "Reflection,found AoeCallback" : "Reflection,not found call back");
                if (callback instanceof AoiCallback)
                {
                    Log.d(tag, "rebind AoiSDK init:" + appId);
                    ((AoiCallback) callback).setContext(this.getApplicationContext());
                    AoiSDK.getInstance().init(this.getApplicationContext(), appId,
                            (AoiCallback) callback, true);
                }
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d(tag, "AndroidManifest value is null...stopSelf");
            return 1;
        }
        return 0;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flag, int startId)
    {
        // The callback is rebuilt when none exists yet or when the caller asks with the "REBIND"
        // extra.
        if (AoiSDK.mAoiCallback == null || intent.hasExtra("REBIND"))
        {
            startCallback(this);
        }
        if (!AoeUtil.isAoeServiceRunning(this))
        {
            Log.showTestInfo(tag, "Keep alive,Wake up the Service...");
            AoeUtil.startAoeService(this, "");
        }
        String tmp = intent.getAction();
        if (!TextUtils.isEmpty(tmp) && tmp.equals("com.cmcc.aoe.event"))
        {
            int type = intent.getIntExtra("com.cmcc.aoe.event.type", 0);
            // The event is sent only if the retry builds the callback; on failure the service
            // stops without sending.
            if (AoiSDK.mAoiCallback == null)
            {
                int status = startCallback(this);
                if (status != 0)
                {
                    this.stopSelf(startId);
                }
                else
                {
                    AoiSDK.getInstance().sendEvent(type);
                    this.stopSelf(startId);
                }
                return START_NOT_STICKY;
            }
            AoiSDK.getInstance().sendEvent(type);
        }
        // With a callback present and no "REBIND" extra, nothing more is needed. Otherwise
        // startCallback runs once more before stopping.
        if (AoiSDK.mAoiCallback != null && !intent.hasExtra("REBIND"))
        {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        startCallback(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }
}
