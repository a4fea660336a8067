/*
 * Turns broadcasts for the push service into actions: state changes on the shared
 * AoiGlobals.statusMachine, deletion of stored wakeup records, or a log-file trim. Nothing is
 * handled when the network-state key is "n" and the stored init flag is 0. Actions are tested one
 * after another. The SMS reconnection branch has no return, so control falls through the later
 * checks, which cannot match the same action. The other branches return once handled. The owning
 * AoeService supplies the application context and the shared Time instance.
 */
package com.cmcc.aoe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.business.LogFileUtil;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGwInfo;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;

final class AoeActionReceiver extends BroadcastReceiver
{
    /**
     * Set once in the constructor; used to reach the service's context and its Time object.
     */
    final AoeService service;

    AoeActionReceiver(AoeService aoeService)
    {
        super();
        service = aoeService;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {    
        String networkState = AoeUtil.getNetworkStateKey(context);
        // Both conditions must hold to skip. Any other key value, or a nonzero init flag, lets the
        // broadcast through.
        if("n".equals(networkState) && AoiPushSetting.readAoiInit(context) == 0 )
        {
            Log.showTestInfo("AoeService","AndroidManifest aoe_network_state is disabled...");
            return;
        }
        String action = intent.getAction();
        //接受短信重连的广播;
        if("com.synolor.aoe.sms.reconnection".equals(action))
        {
            Log.showTestInfo("AoeService","Receive SMS reconnection action");
            if( AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN)
            {
                Log.showTestInfo("SMSWakeupReceiver", "prepare to write wakeup time to report...");
            }
            // Reconnecting needs both the stored gateway info and the passkey, so a missing value
            // ends handling silently.
            AoiGwInfo tmp_gw_str = AoiPushSetting.readAoiGwInfo(this.service.context);
            if(tmp_gw_str == null)
            {
                return;
            }
            String tmp_sKey = AoiPushSetting.readAoiGwPasskey(this.service.context);
            if(tmp_sKey == null)
            {
                return;
            }
            if(NetworkUtil2.isNetworkConnected(context))
            {
                Log.showTestInfo("AoeService","Receive SMS reconnection,network is available");
                // A registration already in progress is left alone rather than restarted.
                if(AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_REGING)
                {
                    return ;
                }
                // Setting NOT_AVAILABLE and then AVAILABLE makes the state machine see a fresh
                // network-available transition, even when it already considered the network up.
                AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
                AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
            }
            else
            {
                Log.showTestInfo("AoeService","Receive SMS reconnection,network is unavailable");
            }
        }
        // The extra carries a key for a stored record. The wakeup is cancelled and the record
        // deleted only if that record still exists, but the timeout status is set in every case.
        if ("com.synolor.aoe.prod.wakeupsys.timeout".equals(action))
        {
            Log.showTestInfo("AoeService","Receive the heartbeat timeout");
            String seq = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys.timeout");
            if (DatabaseManager.getInstance(service.context).findByType(seq) != null)
            {   AoiGwConnection.instance.cancelWakeup();
                DatabaseManager.getInstance(service.context).deleteByType(seq);
            }
            AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
            return;
        }
        if ("com.synolor.aoe.dns.sleep".equals(action)
                || "com.synolor.aoe.pass.sleep".equals(action)
                || "com.synolor.aoe.nocard.sleep.closed".equals(action))
        {
            Log.showTestInfo("AoeService","Receive sleep close action");
            AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
            return;
        }
        if ("com.synolor.aoe.prod.wakeupsys.allregtimeout".equals(action))
        {
            Log.showTestInfo("AoeService","Receive All Reg timeout");
            String requestId = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys.allregtimeout");
            // Unlike the heartbeat timeout, the status changes only when the record existed and
            // the session is not open. A duplicate broadcast, or one that arrives after a
            // successful connection, therefore does nothing.
            if(DatabaseManager.getInstance(service.context).findByType(requestId) != null)
            {
                DatabaseManager.getInstance(service.context).deleteByType(requestId);
                if (AoiGlobals.statusMachine.getState().getSessionState() != AoeStatus.AOI_GW_DATA_CONNECTION_OPEN)
                {
                    AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
                }
            }
            return;
        }
        if (Intent.ACTION_TIME_TICK.equals(action))
        {            
            // The Time instance is shared with the service and refreshed on each tick, so hour and
            // minute reflect the moment this broadcast arrives.
            service.time.setToNow();
            int curHour = service.time.hour;
            int curMinute = service.time.minute;
            // runs once at each of the two randomly chosen hours and minute of the day
            boolean sendingTime = (curHour == AoeService.wakeHourB || curHour == AoeService.wakeHourA) && curMinute == AoeService.wakeMinute;
            // Example: wakeHourA 23, wakeHourB 11, wakeMinute 7 means the log is trimmed on the
            // ticks at 11:07 and 23:07 only.
            if (sendingTime)
            {
                LogFileUtil.clearIfOverLimit();
            }
            return;
        }
        if ("com.synolor.aoe.sendMessage".equals(action))
        {            
        }


    }

}
