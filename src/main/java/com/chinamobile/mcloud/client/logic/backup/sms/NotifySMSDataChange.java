/*
 * Watches the SMS and MMS content providers and turns changes into a delayed automatic backup; all
 * state is static and shared by every caller. registerContentObserver records the context and
 * activity, starts a backup or schedules one, and registers two ContentObservers on a worker
 * thread. On some device models it also registers MyServiceReceiver for the send and delivered
 * actions. sentToAuto collapses bursts of changes into one startAutoBackup, or starts a one-minute
 * retry timer while ShowSMSUtil.isOperateSucess is false. unregisterContentObserver removes the
 * observers and receivers and stops the timer.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NotifySMSDataChange {
    private static final String TAG = "NotifySMSDataChange";
    private static final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    private static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    private static final Uri SMS_CONTENT_URI = Uri.parse("content://sms");
    private static final Uri MMS_CONTENT_URI = Uri.parse("content://mms");
    /**
     * Both observers are built once and then reused, so each later registration registers the same
     * instances again.
     */
    private static ContentObserver cobSms;
    private static ContentObserver cobMms;
    /**
     * Holds the context from the most recent registerContentObserver call. The handler, sentToAuto
     * and timerAuto all read it.
     */
    private static Context mContext;
    /**
     * Every registerContentObserver call sets this to true, and only unregisterContentObserver
     * clears it.
     */
    private static boolean isRegister = false;
    private static MyServiceReceiver mReceiver01;
    private static MyServiceReceiver mReceiver02;
    private static String currActivity = null;
    private static AutoUploadSMSTask autotask;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of whichever
     * thread first calls createHandler.
     */
    private static Handler handelr;
    /**
     * Non-null only while the retry loop started by timerAuto is active.
     */
    private static Timer timer;


    /**
     * Only message what 0 is handled. It runs a non-real-time startAutoBackup on the handler's
     * thread with the stored context and activity.
     */
    private static void createHandler() {
        LogUtil.d(TAG, "createHandler");
        handelr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    LogUtil.d(TAG, "startAutoBackup");
                    startAutoBackup(mContext, false, currActivity);
                }
            }
        };
    }

    public static boolean isRegister() {
        return isRegister;
    }

    public static void registerContentObserver(final Context context, boolean isNotify, final String activity) {
        currActivity = activity;
        mContext = context;
        // A repeat registration starts a real-time backup at once, while the first registration
        // goes through the delayed sentToAuto path.
        if (isRegister) {
            LogUtil.i(TAG, "registerContentObserver if isRegister：" + isRegister);
            if (ConfigUtil.getSMSAutoSyncSeting(context)) {
                startAutoBackup(context, true, currActivity);
            }
        } else {
            if (ConfigUtil.getSMSAutoSyncSeting(context)) {
                LogUtil.i(TAG, "registerContentObserver else if：" + ConfigUtil.getSMSAutoSyncSeting(context));
                sentToAuto();
            }
        }

        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "NotifySMSDataChange registerContentObserver.");
        }

        if (handelr == null) {
            createHandler();
        }
        // ContentObserver callbacks need a Looper-backed Handler. The thread that creates the
        // observers prepares a Looper and then blocks in loop(); later threads only register.
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                // On the first call both observers are null, so this thread prepares a Looper. The
                // Handlers made inside the new observers then bind to it, and loop() keeps the
                // thread alive to deliver onChange. On later calls the thread only registers and
                // ends.
                final boolean createsObservers = cobSms == null || cobMms == null;
                if (createsObservers) {
                    Looper.prepare();
                }
                if (cobSms == null) {
                    cobSms = new ContentObserver(new Handler()) {
                        @Override
                        public boolean deliverSelfNotifications() {
                            return super.deliverSelfNotifications();
                        }

                        @Override
                        public void onChange(boolean selfChange) {
                            // Every check must pass before the change schedules a backup: the
                            // protocol is accepted, the device-model background check is false,
                            // and auto-sync is on.
                            if (!ConfigUtil.isAgreeProtocol(mContext)) {
                                return;
                            }
                            if (ModelAdaptationUtil.isHuaweiAndBackground()) {
                                return;
                            }
                            if (ConfigUtil.getSMSAutoSyncSeting(context)) {
                                LogUtil.d(TAG, "registerContentObserver onChange cobSms");

                                sentToAuto();
                            }
                            super.onChange(selfChange);
                        }
                    };
                }

                if (cobMms == null) {
                    cobMms = new ContentObserver(new Handler()) {
                        @Override
                        public boolean deliverSelfNotifications() {
                            return super.deliverSelfNotifications();
                        }

                        @Override
                        public void onChange(boolean selfChange) {
                            LogUtil.d(TAG, "registerContentObserver onChange cobMms");
                            // The MMS observer applies the same checks as the SMS one; only the
                            // log line comes first here.
                            if (!ConfigUtil.isAgreeProtocol(mContext)) {
                                return;
                            }
                            if (ModelAdaptationUtil.isHuaweiAndBackground()) {
                                return;
                            }
                            if (ConfigUtil.getSMSAutoSyncSeting(context)) {
                                sentToAuto();
                            }
                            super.onChange(selfChange);
                        }
                    };
                }
                Uri threadUri = SMS_CONTENT_URI;
                if (SMSUtil.isCoolPad()) {
                    threadUri = Uri.parse("content://mms-sms/conversations");
                } else if (ModelAdaptationUtil.isHuawei()) {
                    threadUri = SMS_CONTENT_URI;
                } else if (Build.VERSION.SDK_INT >= 19) {
                    threadUri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
                }

                // With notifyForDescendants set to true, changes to child URIs such as single
                // messages also fire onChange.
                context.getContentResolver().registerContentObserver(threadUri, true, cobSms);
                context.getContentResolver().registerContentObserver(MMS_CONTENT_URI, true, cobMms);

                if (createsObservers) {
                    Looper.loop();
                }
            }

        });
        // The isRegister check means these receivers are added only on the first registration for
        // this device model.
        if (!isRegister && SMSUtil.isSony()) {
            LogUtil.d(TAG, "registerContentObserver !isRegister && SMSUtil.isSony()");
            IntentFilter filter01 = new IntentFilter(SMS_SEND_ACTIOIN);
            mReceiver01 = new MyServiceReceiver();
            context.registerReceiver(mReceiver01, filter01);
            IntentFilter filter02 = new IntentFilter(SMS_DELIVERED_ACTION);
            mReceiver02 = new MyServiceReceiver();
            context.registerReceiver(mReceiver02, filter02);
            isRegister = true;
        }

        // The flag is set whatever the outcome, so the next call takes the repeat-registration
        // branch.
        isRegister = true;
    }

    /**
     * The method is static synchronized, so observer callbacks and timer ticks serialize on the
     * class lock.
     */
    public synchronized static void sentToAuto() {
        if (!ConfigUtil.isAgreeProtocol(mContext)) {
            return;
        }
        if (ModelAdaptationUtil.isHuaweiAndBackground()) {
            return;
        }
        // While the last operation has not succeeded, this only makes sure the retry timer is
        // running and schedules no backup.
        if (!ShowSMSUtil.isOperateSucess()) {
            LogUtil.d(TAG, "sentToAuto if timerAuto");
            timerAuto();
        } else {
            LogUtil.d(TAG, "sentToAuto else");

            if (handelr == null) {
                LogUtil.d(TAG, "sentToAuto handelr = null");
                createHandler();
            }
            // Removing any pending what-0 message first gives a debounce. For example, changes at
            // 0 s, 1 s and 3 s leave only the last message, and the backup runs at 7 s.
            handelr.removeMessages(0);
            Message msg = new Message();
            msg.what = 0;
            handelr.sendMessageDelayed(msg, 4000);
            // Once the success path is reached, the retry timer is no longer needed, so it is
            // stopped.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            LogUtil.d(TAG, "sentToAuto send msg 4秒");
        }
    }

    /**
     * The network check comes first. Each allowed call makes a new AutoUploadSMSTask and replaces
     * the stored autotask.
     */
    public synchronized static void startAutoBackup(Context context, boolean isRealTime, String currActivity) {

        if (!NetworkUtil.checkNetwork(context)) {
            LogUtil.d(TAG, "没有网络连接，不触发短彩信自动备份");
            return;
        }
        if (ConfigUtil.getSMSAutoSyncSeting(context)) {
            LogUtil.d(TAG, "AutoUploadSMSTask  startAutoUploadSMS  :" + isRealTime);
            autotask = new AutoUploadSMSTask(context, currActivity);
            autotask.startAutoUploadSMS(isRealTime);
        }
    }

    /**
     * The timer == null check allows only one timer at a time. The first tick comes after 60 s and
     * then every 60 s, and each tick calls sentToAuto, which keeps the timer while the operation
     * is still failing and cancels it on success.
     */
    private synchronized static void timerAuto() {
        if (ConfigUtil.getSMSAutoSyncSeting(mContext) && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public synchronized void run() {
                    sentToAuto();

                }
            }, 60 * 1000, 60 * 1000);

        }
    }

    /**
     * Observers and receivers are removed only when both of each pair exist, while the timer is
     * stopped even when nothing is registered. Exceptions are caught and printed, for example the
     * IllegalArgumentException thrown for a receiver that is not registered.
     */
    public static void unregisterContentObserver(Context context) {
        LogUtil.d(TAG, "unregisterContentObserver ");
        try {
            if (isRegister) {
                if (cobSms != null && cobMms != null) {
                    LogUtil.d(TAG, "unregisterContentObserver cobSms  cobMms");
                    context.getContentResolver().unregisterContentObserver(cobSms);
                    context.getContentResolver().unregisterContentObserver(cobMms);
                }

                if (mReceiver01 != null && mReceiver02 != null) {
                    LogUtil.d(TAG, "unregisterContentObserver mReceiver01  mReceiver02");
                    context.unregisterReceiver(mReceiver01);
                    context.unregisterReceiver(mReceiver02);
                }

                isRegister = false;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
