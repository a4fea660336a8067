/*
 * Reacts to connectivity changes on behalf of AoeService, which posts to it at once or after a 10
 * s delay. Each message re-reads connectivity and sets NETWORK_AVAILABLE or NETWORK_NOT_AVAILABLE
 * on the shared state machine. The message content is ignored.
 */
package com.cmcc.aoe;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;

final class NetworkChangeHandler extends Handler
{
    final AoeService service;

    NetworkChangeHandler(AoeService aoeService)
    {
        super();
        service = aoeService;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (NetworkUtil2.isNetworkConnected(this.service.context))
        {
            // An open data connection is left as is, so repeated connectivity broadcasts do not
            // set it back to NETWORK_AVAILABLE.
            if (AoiGlobals.statusMachine.getState().getSessionState() != AoeStatus.AOI_GW_DATA_CONNECTION_OPEN)
            {
                AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
            }
            Log.showTestInfo("AoeService", "Network is available!");
        }
        else
        {
            Log.showTestInfo("AoeService", "Network is not available!");
            AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
        }
        Log.showTestInfo("AoeService", "Network transformation processing is completed...");
    }
}
