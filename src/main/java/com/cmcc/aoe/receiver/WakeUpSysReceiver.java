/*
 * Reacts to two actions. The wakeupsys action makes the live gateway connection send a heartbeat.
 * The nocard sleep action re-drives registration when no data connection is open, then sends a
 * closed broadcast.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;

public class WakeUpSysReceiver extends BroadcastReceiver {
   public void onReceive(Context context, Intent intent) {
     // This extra is only logged.
     String aoeId = intent
         .getStringExtra("com.synolor.aoe.prod.wakeupsys");
     String action = intent.getAction();
     Log.showTestInfo("WakeUpSysReceiver", "onReceive action :" + action
         + ",appid:" + aoeId);
     if ("com.synolor.aoe.prod.wakeupsys".equals(action)) {
       AoiGwConnection connection = AoiGwConnection.instance;
       // The static instance is null when no connection exists, and then the wake-up does nothing.
       if (connection != null) {
         Log.showTestInfo("WakeUpSysReceiver", "onReceive send heart");
         connection.sendHeartbeat();
       }
     } else if ("com.synolor.aoe.nocard.sleep".equals(action)) {
    	  Log.showTestInfo("WakeUpSysReceiver", "onReceive nocard sleep");
       // An already open connection needs no change, and the closed broadcast is then not sent.
       if (AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN)
         return;

       // With a data network the state goes to registering; without one it goes to registration
       // timeout.
       if (NetworkUtil2.isNetworkConnected(context))
         // 有数据网络，则重新注册
         AoiGlobals.statusMachine
             .setAoeStatus(AoeStatus.AOI_GW_REGING);
       else {
         AoiGlobals.statusMachine
             .setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
       }
       Intent intent2 = new Intent("com.synolor.aoe.nocard.sleep.closed");
       context.sendBroadcast(intent2);
     }
   }
}
