/*
 * Runs the push service. onCreate clears the tasks table and cached messages, picks random daily
 * log-trim times, and starts AoeStartupTask, which boots the checker, registers receivers and
 * starts two threads. onStartCommand first sends package add/remove intents through onStart into
 * dispatchTask. It then uses connectivity and connect actions, the gateway's liveness and the last
 * stored heartbeat time to decide whether to push the shared AoiGlobals.statusMachine to
 * NETWORK_AVAILABLE or to send a heartbeat. dispatchTask answers a registration from a stored
 * token, reports an error back to the app, or enqueues a converted message. onEvent rebuilds the
 * checker, and stopAll tears it down.
 */
package com.cmcc.aoe;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.text.format.Time;

import com.cmcc.aoe.data.AoiMessage2;
import com.cmcc.aoe.data.AoiMessageDao;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.session.SocketEvent;
import com.cmcc.aoe.session.StatusMachine;
import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.connection.SendMsgCheckerThread;
import com.cmcc.aoe.connection.SentMsgCheckerThread;
import com.cmcc.aoe.connection.StatusMachineChecker;
import com.cmcc.aoe.processor.MsgConverter;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;
import com.cmcc.aoe.util.ProcessorUtil;
import com.cmcc.aoe.watchdog.Callback2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

@NBSInstrumented
public class AoeService
    extends Service implements Callback2
{

    /**
     * Null until startStateMachine runs, and null again after stopStateMachine. onStartCommand
     * stops its channel check while this is null.
     */
    StatusMachineChecker stateMachine;
    Context context;
    /**
     * Set true by the startup task so that the first connectivity broadcast is handled at once
     * instead of being delayed.
     */
    boolean networkChanged;
    /**
     * When this or pauseRegistration is true, dispatchTask enqueues without calling
     * reportPostFailure, so a post is queued even without stored gateway credentials.
     */
    public static boolean pauseSending;
    public static boolean pauseRegistration;
    /**
     * Chosen in onCreate: wakeHourA is 22 or 23, wakeHourB is 11 or 12, and wakeMinute is 0 to 59.
     * AoeActionReceiver reads them on each time tick.
     */
    public static int wakeHourA;
    public static int wakeHourB;
    public static int wakeMinute;
    private static MsgConverter encoder = new MsgConverter();
    public final static HashMap taskMap = new HashMap();
    /**
     * Static counter bumped inside dispatchTask, so the first queued message gets transaction id
     * "1". As an int it would wrap to negative values past Integer.MAX_VALUE.
     */
    private static int sequence = 0;
    /**
     * Shared with AoeActionReceiver, which calls setToNow on it for each time tick.
     */
    public Time time;
    public Object lock;
    /**
     * Both threads are started by AoeStartupTask and stopped only by clearing their running flag
     * in stopAll.
     */
    SendMsgCheckerThread heartbeatThread;
    SentMsgCheckerThread reconnectThread;
    Handler networkHandler;
    BroadcastReceiver actionReceiver;
    public Messenger messenger;

    /**
     * The no-argument Handler constructor binds to the current thread's looper. The system
     * constructs a Service on the main thread, so network messages are handled there.
     */
    public AoeService()
    {
        time = new Time();
        lock = new Object();
        networkHandler = new NetworkChangeHandler(this);
        actionReceiver = new AoeActionReceiver(this);
        messenger = new Messenger(new ServiceHandler(this));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding clients talk to the service through this Messenger, whose messages go to
        // ServiceHandler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The random hours and minute change on each service creation, so log trimming is spread
        // over different times.
        Random random = new Random();
        wakeHourA = (22 + random.nextInt(2));
        wakeHourB = (11 + random.nextInt(2));
        wakeMinute = random.nextInt(60);
        context = getApplicationContext();
        // Creates the database manager first, because its static helper is read on the next line.
        DatabaseManager.getInstance(context);
        //清空消息队列表
        try {
            // Any exception while clearing the table is swallowed so that startup continues.
            SQLiteDatabase db = DatabaseManager.helper.getWritableDatabase(); 
            if(!( db instanceof SQLiteDatabase ))
            {
               db.delete("tasks", null, null);
            }
            else 
            {
               NBSSQLiteInstrumentation.delete(db, "tasks", null, null);
            }            
            db.close();
          } catch (Exception e) {
          }
        AoiMessageDao.getInstance(context).clear();
        (new AoeStartupTask(this)).execute(new String[0]);
        // Debug logging follows a flag in the shared "aoe_sp" preferences, which are opened in
        // multi-process mode.
        Log.isDebug = getApplicationContext().getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS).getBoolean("debug", false);
        Log.showTestInfo("AoeService", "AoeService OnCreate ");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The checker and threads are stopped and the receiver is unregistered before the
            // process kills itself. An exception is only logged.
            stopAll();
            if (actionReceiver != null)
            {
                unregisterReceiver(actionReceiver);
            }
            Process.killProcess(Process.myPid());
        }
        catch (Exception e)
        {
            Log.showTestInfo("AoeService",e.getMessage());
        }
        Log.showTestInfo("AoeService", "AoeService onDestory!");
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // Only intents carrying a "flag" extra create a task. "packageAdd" maps to "reg", and any
        // other flag value maps to "uninstallApp".
        if (intent == null)
        {
            return;
        }
        String type = intent.getStringExtra("flag");
        String cmd = null;
        if (type == null)
        {
            return;
        }

        if ("packageAdd".equals(type))
        {
            cmd = "reg";
        }
        else
        {
            cmd = "uninstallApp";
        }
        String appName = intent.getStringExtra("appId");
        String packageName = intent.getStringExtra("packageName");
        String msgTime = AoeUtil.futureTimeString();
        AoiRequestInfo task = new AoiRequestInfo();
        task.appId = appName;
        task.type = cmd;
        task.pkgName = packageName;
        // The expiry string later becomes the queued message's callId in dispatchTask.
        task.expireTime = msgTime;
        dispatchTask(task);
        Log.v("AoeService", "on start package task is:" + task.toString());
        
    }

    /**
     * Handle the register / post / unregister requests
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // onStart runs before the null check, because it handles a null intent itself. The empty
        // replacement intent then makes getAction return null instead of throwing.
        onStart(intent, startId);
        if(null == intent)
        {
            intent = new Intent();
        }
        String networkState = AoeUtil.getNetworkStateKey(this);
        if("n".equals(networkState) && AoiPushSetting.readAoiInit(this) == 0 )
        {
            Log.showTestInfo("AoeService","AndroidManifest aoe_network_state is disabled...");
            // Returning START_NOT_STICKY keeps the system from restarting the service while the
            // feature is disabled.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
        {
            // The first connectivity broadcast after startup is handled immediately. Later ones
            // restart a 10 s delay, so a burst yields one check. Example: broadcasts at 0 s and 4
            // s lead to a single check at 14 s.
            if(networkChanged)
            {
                networkChanged = false;
                networkHandler.sendEmptyMessage(0);
            }
            else
            {
                Log.showTestInfo("AoeService","Network State Network change, Processing...");
                networkHandler.removeMessages(0);
                networkHandler.sendEmptyMessageDelayed(0, 10000L);
            }
        }
        else if( "com.synolor.aoe.package.connect".equals(action) || "com.synolor.aoe.user.present.connect".equals(action) )
        {
            {
                // A connect action forces NETWORK_AVAILABLE only when the session is not open.
                // Otherwise it falls through to the channel check below.
                if(AoiGlobals.statusMachine.getState().getSessionState() != AoeStatus.AOI_GW_DATA_CONNECTION_OPEN) 
                {
                    AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
                    return START_STICKY;
                }
            }
        }
        Log.showTestInfo("AoeService",(intent.getAction() == null)?"":intent.getAction());
        // The channel check needs a checker, a connected network and a stored passkey. Any of them
        // missing returns early with START_STICKY.
        if (stateMachine == null)
        {
            Log.showTestInfo("AoeService", "AOE State Machine is null");
            return START_STICKY;
        }
        Log.showTestInfo("AoeService", "check connection channel state");
        if (!NetworkUtil2.isNetworkConnected(this))
        {
            return START_STICKY;
        }
        Log.showTestInfo("AoeService", "check connection channel,Network is available..");
        String tmp_sKey = AoiPushSetting.readAoiGwPasskey(context);
        if (tmp_sKey == null)
        {
            return START_STICKY;
        }
        SocketEvent sockState = AoiGlobals.statusMachine.getState().getEvent();
        // While the socket is connecting, nothing is changed, so an attempt already in flight is
        // not interrupted.
        if(sockState !=  SocketEvent.AOE_SOCK_CONNETING)
        {
            AoiGwConnection gw = stateMachine.getGateway();
            if (gw != null)
            {
                boolean tmp_heart = gw.isConnected();
                if (tmp_heart == true)
                {
                    AoeStatus state = AoiGlobals.statusMachine.getState().getSessionState();
                    Log.showTestInfo("AoeService", "check connection channel state is " + state);
                    if (state == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN)
                    {
                        SharedPreferences prefs = gw.getContext().getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
                        // A missing "heart" value defaults to 0, which makes the difference huge
                        // and sends a heartbeat. Example: last 1,000,000 and current 1,600,000
                        // give 600,000, which is above 590,000 (9 min 50 s), so a heartbeat is
                        // sent.
                        long last = prefs.getLong("heart", 0L);
                        long current = System.currentTimeMillis();
                        long dif = current - last;
                        if (dif > 590000L)
                        {
                            gw.sendHeartbeat();
                        }
                    }
                    return START_STICKY;
                }
                else
                {
                    // A socket that is not connected while the session still reads as open is left
                    // alone. Any other session state is reset to NETWORK_AVAILABLE.
                    if (AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN )
                    {
                        return START_STICKY;
                    }
                    else
                    {
                        Log.showTestInfo("AoeService", "check connection channel state is not normal,need reset");
                        AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
                        return START_STICKY;
                    }
                }
            }
            else
            {
                Log.showTestInfo("AoeService", "check connection channel state,client is null,need reging..");
                AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
                return START_STICKY;
            }
        }
        else
        {
            Log.showTestInfo("AoeService", "check Connection channel is conneting");
            return START_STICKY;
        }

    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    /**
     * Returns true only for "post" tasks when the gateway info or the passkey is missing, after
     * telling the app "POSTFAILD". It still returns true if that notification throws. Returning
     * false lets dispatchTask enqueue the task.
     */
    private boolean reportPostFailure(AoiRequestInfo task)
    {
        if ((AoiPushSetting.readAoiGwInfo(context) != null && AoiPushSetting.readAoiGwPasskey(context) != null)
                || !"post".equals(task.type))
        {
            return false;
        }
        try
        {
            ProcessorUtil.notifyPostResult(context, task.appId, "POSTFAILD", task.content, null);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    synchronized private void stopStateMachine()
    {
        if (stateMachine != null)
        {
            StatusMachine statusMachine = AoiGlobals.statusMachine;
            StatusMachineChecker checker = stateMachine;
            // The checker is removed from the listeners, under their lock, before it is shut down
            // and dropped.
            synchronized (statusMachine.listeners)
            {
                statusMachine.listeners.remove(checker);
            }
            stateMachine.shutdown();
            stateMachine = null;
        }
    }

    synchronized private void stopAll()
    {
        stopStateMachine();
        if (heartbeatThread != null)
        {
            // The threads are only flagged to stop and are not joined, so they may still be
            // running when this returns.
            heartbeatThread.running = false;
        }
        if (reconnectThread != null)
        {
            reconnectThread.running = false;
        }
    }

    /**
     * Resets the shared state: it deactivates, stops reconnecting, marks the service not run and
     * clears the history, each step under the state's monitor. It then replaces the checker and
     * registers it as a listener before AOE_SERVICE_RUNNED is set.
     */
    public final void startStateMachine()
    {
        StatusMachine statusMachine = AoiGlobals.statusMachine;
        synchronized (statusMachine.state)
        {
            statusMachine.state.deactivate();
        }
        synchronized (statusMachine.state)
        {
            statusMachine.state.stopReconnecting();
        }
        synchronized (statusMachine.state)
        {
            statusMachine.state.setSessionState(AoeStatus.AOE_SERVICE_NOT_RUNNED);
            synchronized (statusMachine.history)
            {
                statusMachine.history.clear();
            }
        }
        stopStateMachine();
        stateMachine = new StatusMachineChecker(context);
        StatusMachineChecker statusMachineChecker = stateMachine;
        synchronized (statusMachine.listeners)
        {
            statusMachine.listeners.add(statusMachineChecker);
        }
        AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOE_SERVICE_RUNNED);
        Log.w("AoeService", "start Status Machine Checker ");
    }

    @Override
    public final void onEvent()
    {
        StatusMachine statusMachine = AoiGlobals.statusMachine;
        synchronized (statusMachine.listeners)
        {
            // Clears every listener, not only this service's checker, before rebuilding. The
            // network status is then set again from the current connectivity.
            statusMachine.listeners.clear();
        }
        if (stateMachine != null)
        {
            stateMachine.shutdown();
            stateMachine = null;
        }
        startStateMachine();
        if (NetworkUtil2.isNetworkConnected(context))
        {
            AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
        }
        else
        {
            AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
        }
    }

    /**
     * Synchronized, so the sequence bump and the enqueue happen as one step for each service
     * instance. When the queue is full, the app gets "MSG_UP_FULL" and the task is dropped.
     */
    final synchronized void dispatchTask(AoiRequestInfo task)
    {
        if (AoiGlobals.messageQueue.isFull())
        {
            try
            {
                ProcessorUtil.notifyPostResult(context, task.appId, "MSG_UP_FULL", task.content, null);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        else
        { 
            if ("reg".equals(task.type))
            {
                // A registration for an appId already waiting in either the message queue or the
                // response queue is ignored as a duplicate.
                if (AoiGlobals.messageQueue.containsCallId(task.appId))
                {
                    return;
                }
                else if (AoiGlobals.responseQueue.containsCallId(task.appId))
                {
                    return;
                }
                else
                {
                    AppDao dao = AppDao.getInstance(context);
                    AppInfo2 app = dao.findByAppId(task.appId);
                    // A stored non-empty token answers the registration locally, and nothing is
                    // sent to the gateway.
                    if (app != null && app.token != null && !app.token.equals(""))
                    {
                        try
                        {
                            ProcessorUtil.notifyRegister(context, app.appId, "reg", app.token,
                                    app.rowId);
                            AoiMessageDao.getInstance(context).deleteByAppId(app.appId);
                        }
                        catch (RemoteException e)
                        {
                            ProcessorUtil.wakeupApp(context, app.appId, "reg", app.token.getBytes(), null,
                                    null, null, app.rowId);
                            e.printStackTrace();
                        }
                        List<AoiMessage2> msgList = AoiMessageDao.getInstance(context)
                                .queryByAppId(task.appId);
                        if (msgList.size() > 0)
                        {
                            for (AoiMessage2 msg : msgList)
                            {
                                // Each cached "notiResp" row is pushed to the app and deleted only
                                // after a successful notify. On RemoteException, the app is woken
                                // instead and the row is kept. A non-numeric pushType throws
                                // NumberFormatException, which is not caught here.
                                if ("notiResp".equals(msg.type))
                                {
                                    try
                                    {
                                        ProcessorUtil.notifyPush(context, app.appId, Integer.parseInt(msg.pushType),
                                                msg.pushProperty, "notiResp", msg.content, msg.msgId, msg.taskId);
                                        AoiMessageDao.getInstance(context).deleteById(msg.id);
                                    }
                                    catch (RemoteException e)
                                    {
                                        ProcessorUtil.wakeupApp(context, app.appId, "notiResp", msg.content, msg.pushProperty, msg.pushType,
                                                msg.msgId, msg.taskId);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        return;
                    }
                }
            }

            // With no network, the app gets "NO_NETWORK" and the task is not queued.
            if (!NetworkUtil2.isNetworkConnected(context))
            {
                try
                {
                    ProcessorUtil.notifyPostResult(context, task.appId, "NO_NETWORK", task.content, null);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            else if (pauseRegistration || pauseSending || (!reportPostFailure(task)))
            {
                if (AoiGlobals.statusMachine.getState().getEvent() == SocketEvent.AOE_SOCK_DISCONNECTED)
                {
                    // A post that arrives while the socket is disconnected also sets
                    // NETWORK_AVAILABLE before the message is queued.
                    if ("post".equals(task.type))
                    {
                        AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
                    }
                }
                sequence++;
                task.mseq = String.valueOf(sequence);
                QueuedAoiMessage queuedMsg = new QueuedAoiMessage();
                queuedMsg.transactionId = task.mseq;
                queuedMsg.callId = task.expireTime;
                queuedMsg.request = task;
                queuedMsg.message = MsgConverter.convert(task, context);
                AoiGlobals.messageQueue.enqueue(queuedMsg);
            }
             
        }

    }

}
