/*
 * Does the service's startup work off the main thread. It is started from AoeService.onCreate. It
 * initializes ServiceGuard, starts the state machine checker, marks networkChanged so the first
 * connectivity broadcast is handled at once, and registers three receivers. It then starts the two
 * checker threads, whose references the service keeps for stopAll. The result is always null.
 */
package com.cmcc.aoe;

import android.content.IntentFilter;
import android.os.AsyncTask;

import com.cmcc.aoe.business.BusinessReceiver;
import com.cmcc.aoe.connection.SendMsgCheckerThread;
import com.cmcc.aoe.connection.SentMsgCheckerThread;
import com.cmcc.aoe.receiver.WakeUpSysReceiver;
import com.cmcc.aoe.watchdog.ServiceGuard;

final class AoeStartupTask extends AsyncTask
{
    final AoeService service;

    AoeStartupTask(AoeService aoeService)
    {
        super();
        service = aoeService;
    }

    private String runStartup()
    {
        ServiceGuard.init(service);
        service.startStateMachine();
        // Set after the checker exists, so that the next connectivity broadcast sends an immediate
        // network check.
        service.networkChanged = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.synolor.aoe.sms.reconnection");
        filter.addAction("com.synolor.aoe.nocard.sleep.closed");
        filter.addAction("com.synolor.aoe.prod.wakeupsys.timeout");
        filter.addAction("com.synolor.aoe.prod.wakeupsys.allregtimeout");
        filter.addAction("com.synolor.aoe.dns.sleep");
        filter.addAction("com.synolor.aoe.pass.sleep");
        filter.addAction("com.synolor.aoe.sendMessage");
        // Highest priority, so this receiver is among the first to get ordered broadcasts for
        // these actions.
        filter.setPriority(Integer.MAX_VALUE);
        service.registerReceiver(service.actionReceiver, filter);
        IntentFilter ftr = new IntentFilter();
        ftr.addAction("com.synolor.aoe.prod.wakeupsys");
        ftr.addAction("com.synolor.aoe.nocard.sleep");
        // These two receivers are not stored, and onDestroy unregisters only actionReceiver.
        service.registerReceiver(new WakeUpSysReceiver(), ftr);

        IntentFilter ftr2 = new IntentFilter();
        ftr2.addAction("com.cmcc.aoe.business.report");
        service.registerReceiver(new BusinessReceiver(), ftr2);
        service.heartbeatThread = new SendMsgCheckerThread(service);
        service.heartbeatThread.start();
        service.reconnectThread = new SentMsgCheckerThread(service);
        service.reconnectThread.start();
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return runStartup();
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
