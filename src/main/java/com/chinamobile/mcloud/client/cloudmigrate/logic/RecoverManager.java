/*
 * Runs a queue of restore tasks one at a time. Each task is handed to a cached recover object for
 * its type, and this singleton serves as that object's callback. schedule picks the first waiting
 * task, marks it running, and starts or retries its recover object. The callbacks update the
 * task's status, counts and speed, post a Message to the UI handler, and in sequential mode call
 * schedule again so the next waiting task starts. In sync mode RecoverPollingManager drives
 * schedule through onRecover and is advanced with Increment after each task ends; before
 * recovering, contacts, SMS and app tasks first load their cloud totals. Callers set the task
 * list, handler and mode, then call start.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.chinamobile.mcloud.client.cloudmigrate.activtity.RestoreActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.AppRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.ContactsRecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.ImageRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.SMSRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.VideoRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.WechatRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.ISyncRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling.RecoverPollingManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecoverManager implements RecoverCallback {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RecoverManager instance;
    private static final String TAG = "RecoverManager";
    /**
     * List order decides run order, because every finder below returns the first matching item.
     */
    private ArrayList<RecoverTaskItem> recoverTaskItems = new ArrayList<RecoverTaskItem>();
    /**
     * Keeps start and the retry methods from calling schedule while a task is running. schedule,
     * onProgress, onStart and onResume set it. It is cleared when no waiting task is left, by
     * pause and onPause, and by stop.
     */
    boolean isRuning = false;
    private Handler handler;
    /**
     * Recover objects cached by task type, so the same object receives recover, retry, pause and
     * stop. getRecover fills this cache and release empties it.
     */
    private ArrayMap<Integer, IRecover> array = new ArrayMap<>();
    private Context context;
    /**
     * Speed reported by the last onProgress call.
     */
    private long currentSpeed = 0;
    /**
     * Highest speed seen by onProgress; nothing in this class resets it.
     */
    private long maxSpeed;
    /**
     * Chooses polling-driven sync mode over the sequential queue, both in schedule and in the
     * callbacks.
     */
    private boolean isSyncRecover = false;
    // task status: 1 waiting, 2 running, 3 success, 4 fail
    private RecoverTaskItem findFirstWaitTask() {
        // Returns null when the list is empty or holds no task with status 1.
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
                if (null != recoverTaskItem && 1 == recoverTaskItem.status) return recoverTaskItem;
            }
        }
        return null;
    }

    /**
     * Returns the first task with status 2, or null if there is none.
     */
    private RecoverTaskItem findRuningTask() {
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
                if (null != recoverTaskItem && 2 == recoverTaskItem.status) return recoverTaskItem;
            }
        }
        return null;
    }

    /**
     * The callbacks identify a task only by type, so if two items share a type, only the first one
     * is ever updated.
     */
    private RecoverTaskItem findTaskByType(int type) {
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
                if (null != recoverTaskItem && type == recoverTaskItem.type) return recoverTaskItem;
            }
        }
        return null;
    }

    /**
     * Double-checked creation; the context argument is used only on the first call, and later
     * arguments are ignored.
     */
    public static RecoverManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RecoverManager.class) {
                if (null == instance) {
                    instance = new RecoverManager(context);
                }
            }
        }

        return instance;
    }

    private RecoverManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // one.
        this.context = context.getApplicationContext();
    }

    // type: 1 contacts, 2 sms, 3 app, 4 image, 5 video, 6 wechat
    private IRecover getRecover(int type) {
        // Stays null for any type outside 1 to 6, and callers then skip the recover step.
        IRecover recover = null;
        switch (type) {

            case 1:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = new ContactsRecoverManager(context);
                    array.put(type, recover);
                }
                break;

            case 2:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = SMSRecover.getInstance();
                    array.put(type, recover);
                }
                break;

            case 3:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = AppRecover.getInstance();
                    array.put(type, recover);
                }
                break;

            case 4:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    // The download path and selected ids are captured only when the object is
                    // first created. Later changes in RecoverDataCache reach it only after release
                    // clears the cache.
                    recover = new ImageRecover(context, RecoverDataCache.get().getDownloadPath(context), RecoverDataCache.get().getSelectedImageIds());
                    array.put(type, recover);
                }
                break;

            case 5:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    recover = new VideoRecover(context, RecoverDataCache.get().getDownloadPath(context), RecoverDataCache.get().getSelectedVideoIds());
                    array.put(type, recover);
                }
                break;
            case 6:
                if (array.containsKey(type)) {
                    recover = array.get(type);
                } else {
                    File f = Environment.getExternalStorageDirectory();
                    // WeChat data goes to a fixed folder under external storage rather than the
                    // cached download path.
                    recover = new WechatRecover(context, f.getAbsolutePath() + File.separator + "M_cloud/download/recover/WeChat", RecoverDataCache.get().getSelectedWechatIds());
                    array.put(type, recover);
                }
                break;
            default:
                break;
        }
        return recover;
    }

    /**
     * Sends a message that carries only its what code; when no handler is set, the message is
     * dropped.
     */
    private void notifyUI(int id) {
        if (null != handler) {
            handler.sendEmptyMessage(id);
        }
    }


    private void schedule() {
        LogUtil.i(TAG, "schedule");
        // Set before the search so that start and retry, if called meanwhile, do not start a
        // second schedule pass.
        isRuning = true;
        RecoverTaskItem task = findFirstWaitTask();
        if (null != task) {
            // Marked running before the recover object starts, so that pause, changeSetting and
            // handleNetworkChange can find it through findRuningTask.
            task.status = 2;
            final IRecover rc = getRecover(task.type);
            if (null != rc) {
                // retryCount is raised only by retryAllFailTask and retryAllTasks; a task
                // re-queued by retry(task) keeps its count.
                if (task.retryCount > 0) {
                    rc.retry();
                } else {
                    // In sync mode, contact, SMS and app tasks first load their cloud count, and
                    // recovery starts inside the load callback with that count stored as the task
                    // total.
                    if (isSyncRecover) {
                        //获取联系人与短信数量还有app
                        final RecoverTaskItem currenttask = task;
                        switch (task.type) {
                            case 1:
                                if (rc instanceof ContactsRecoverManager) {
                                    ContactsRecoverManager recoverManager = (ContactsRecoverManager) rc;
                                    recoverManager.loadContactsData(new ContactsRecoverManager.ContactRecoverNumCallBack() {
                                        @Override
                                        public void getContactCloudNum(int cloudContactNum, long size) {
                                            LogUtil.i(TAG, "load contact totalCount:" + cloudContactNum);
                                            // A count of zero is treated as a failure: onFail(1,
                                            // ...) marks the task status 4 and, in sync mode,
                                            // advances the polling manager.
                                            if (cloudContactNum > 0) {
                                                RecoverPollingManager.getInstance().setConctactCloudNum(cloudContactNum);
                                                currenttask.total = cloudContactNum;
                                                rc.recover(RecoverManager.this);
                                            } else {
                                                //联系人数量为0或为空
                                                RecoverManager.this.onFail(1, "", new Exception("云端联系人加载失败"));
                                            }
                                        }

                                        @Override
                                        public void getContactLocalNum(int contactLocalNum, long size) {
                                        }
                                    });


                                } else {
                                    rc.recover(this);
                                }
                                // The return keeps the generic rc.recover(this) below from
                                // starting this task a second time.
                                return;

                            case 2:
                                if (rc instanceof SMSRecover) {

                                    SMSRecover recoverManager = (SMSRecover) rc;
                                    //获取云端短信数量
                                    recoverManager.LoadCloudSMS(context, new SMSRecover.LoadSmsCallback() {
                                        @Override
                                        public void onCouldCount(int count) {
                                            LogUtil.i(TAG, "load sms totalCount:" + count);
                                            if (count > 0) {
                                                RecoverPollingManager.getInstance().setSmsCloudNum(count);
                                                currenttask.total = count;
                                                rc.recover(RecoverManager.this);
                                            } else {
                                                //短信数量为0
                                                RecoverManager.this.onFail(2, "", new Exception("云端短彩信加载失败"));

                                            }
                                        }
                                    });
                                } else {
                                    rc.recover(this);
                                }
                                return;

                            case 3:
                                if (rc instanceof AppRecover) {
                                    AppRecover recoverManager = (AppRecover) rc;
                                    recoverManager.loadApp(new AppRecover.LoadAppCallback() {
                                        @Override
                                        public void onLoadSuccess(int total, long totalSize) {
                                            LogUtil.i(TAG, "load app totalCount:" + total + " totalSize:" + totalSize);
                                            // Unlike contacts and SMS, an app count of zero is not
                                            // a failure; recovery still starts with total 0.
                                            RecoverPollingManager.getInstance().setAppNum(total);
                                            RecoverPollingManager.getInstance().setAppSize(totalSize);
                                            currenttask.total = total;
                                            currenttask.totalSize = totalSize;
                                            rc.recover(RecoverManager.this);
                                        }

                                        @Override
                                        public void onLoadFailure(String reason) {
                                            RecoverManager.this.onFail(3, reason, new Exception("云端应用加载失败"));
                                        }
                                    });
                                } else {
                                    rc.recover(this);
                                }
                                return;
                            default:
                                break;
                        }
                    }
                    // Reached in sequential mode for every type, and in sync mode for types 4 to
                    // 6.
                    rc.recover(this);
                }
            }
        } else {
            // No task is waiting, so the queue is done: the log names this message
            // CLOUD_MIGRATE_ALL_FINISH, and isRuning is cleared so a later start can schedule
            // again.
            notifyUI(1392508934);
            LogUtil.i(TAG, "schedule CLOUD_MIGRATE_ALL_FINISH");
            isRuning = false;
        }
    }

    /**
     * Passes a settings change to the running task's recover object, or to the first waiting
     * task's object when none is running.
     */
    public void changeSetting() {
        LogUtil.i(TAG, "changeSetting,");
        RecoverTaskItem task = findRuningTask();
        if (null == task) task = findFirstWaitTask();
        if (null != task) {
            final IRecover rc = getRecover(task.type);
            if (null != rc) {
                rc.changeSetting();
            }
        }
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public long getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Network changes are routed the same way as changeSetting: to the running task, otherwise to
     * the first waiting one.
     */
    public void handleNetworkChange() {
        LogUtil.i(TAG, "handleNetworkChange,");
        RecoverTaskItem task = findRuningTask();
        if (null == task) task = findFirstWaitTask();
        if (null != task) {
            final IRecover rc = getRecover(task.type);
            if (null != rc) {
                rc.handleNetworkChange();
            }
        }
    }

    public boolean isSyncRecover() {
        return isSyncRecover;
    }

    @Override
    public void onComplete(int arg1, int arg2, long arg3) {
        LogUtil.i(TAG, "schedule onComplete:" + arg1 + " complete:" + arg2 + " completeSize:" + arg3 + " isSyncRecover: " + isSyncRecover);
        RecoverTaskItem task = findTaskByType(arg1);
        if (null != task) {

            // In sync mode, the image and video totals come from the polling manager and replace
            // any total the task already had.
            if (isSyncRecover && task.type == 4) {
                task.total = RecoverPollingManager.getInstance().getImageTotal();
            }
            if (isSyncRecover && task.type == 5) {
                task.total = RecoverPollingManager.getInstance().getVideoTotal();
            }

            // Partial completion counts as failure: total 120 with 118 complete gives status 4,
            // while 120 complete gives status 3.
            if (arg2 < task.total) {
                task.status = 4;
            } else {
                task.status = 3;
            }
            task.complete = arg2;
            task.size = arg3;
        }

        Message message = new Message();
        // When no task matches the type, the message still goes out with the success code.
        if (null != task && 4 == task.status) {
            message.what = 1392508931;
        } else {
            message.what = 1392508932;
        }

        message.arg1 = arg1;
        notifyUI(message);
        // Sequential mode starts the next waiting task; sync mode leaves the next step to the
        // polling manager.
        if (!isSyncRecover) {
            schedule();
        } else {
            RecoverPollingManager.getInstance().Increment();
        }
    }

    @Override
    public void onFail(int arg1, String arg2, Exception arg3) {
        LogUtil.i(TAG, "schedule onFail:" + arg1 + " reason:" + arg2);
        RecoverTaskItem task = findTaskByType(arg1);
        // The reason text is kept in error for the UI; the exception itself is only passed in and
        // not stored.
        if (null != task) {
            task.status = 4;
            task.error = arg2;
        }
        Message message = new Message();
        message.what = 1392508931;
        message.arg1 = arg1;
        notifyUI(message);
        if (!isSyncRecover) {
            schedule();
        } else {
            RecoverPollingManager.getInstance().Increment();
        }
    }

    @Override
    public void onPause(int arg1, int arg2) {
        LogUtil.i(TAG, "schedule onPause:" + arg1 + " reason:" + arg2);
        RecoverTaskItem task = findTaskByType(arg1);
        // Only a running task goes back to waiting, so the next schedule call picks it up again.
        // isRuning is cleared so that start or retry can trigger that call.
        if (null != task && 2 == task.status) {
            task.status = 1;
        }
        Message message = new Message();
        message.what = 1392508930;
        message.arg1 = arg1;
        message.arg2 = arg2;
        notifyUI(message);
        isRuning = false;
    }

    @Override
    public void onProgress(int arg1, int arg2, long arg3, long arg4) {
        // Progress also marks the task running again, covering a task that was paused or resumed.
        isRuning = true;
        LogUtil.i(TAG, "schedule onProgress:" + arg1 + " complete:" + arg2 + " completeSize:" + arg3 + " speed:" + arg4);
        currentSpeed = arg4;
        // Example: reports of 300 and then 200 leave currentSpeed at 200 and maxSpeed at 300.
        if (arg4 > maxSpeed) {
            maxSpeed = arg4;
        }
        RecoverTaskItem task = findTaskByType(arg1);
        if (null != task) {
            task.status = 2;
            task.complete = arg2;
            task.size = arg3;
            task.speed = arg4;
        }

        Message message = new Message();
        message.what = 1392508929;
        message.arg1 = arg1;
        notifyUI(message);
    }

    @Override
    public void onResume(int arg1, int arg2) {
        LogUtil.i(TAG, "schedule onResume:" + arg1 + " reason:" + arg2);
        // Only flags the manager as running; the task status is not changed and no UI message is
        // sent.
        isRuning = true;
    }

    @Override
    public void onStart(int arg1) {
        // Marks the task running and tells the UI which type started through arg1.
        isRuning = true;
        LogUtil.i(TAG, "schedule onStart:" + arg1);
        RecoverTaskItem task = findTaskByType(arg1);
        if (null != task) {
            task.status = 2;
        }
        Message message = new Message();
        message.what = 1392508933;
        message.arg1 = arg1;
        notifyUI(message);
    }

    /**
     * The type argument is passed on to the running task's recover object. isRuning is cleared
     * even when no task is running.
     */
    public void pause(int type) {
        RecoverTaskItem task = findRuningTask();
        if (null != task) {
            final IRecover rc = getRecover(task.type);
            if (null != rc) {
                rc.pause(type);
            }
        }
        isRuning = false;
    }

    /**
     * Stops polling, drops pending handler messages, and empties the recover cache. The next
     * getRecover call then builds new objects from current RecoverDataCache data. The task list is
     * kept.
     */
    public void release() {
        RecoverPollingManager.getInstance().stopPolling();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != array) {
            array.clear();
        }
    }


    /**
     * Only resets the task to waiting; retryCount is unchanged, so schedule calls recover, not
     * retry, unless the count is already above zero.
     */
    public void retry(RecoverTaskItem task) {
        LogUtil.i(TAG, "retryAllTasks,isRuning:" + isRuning + " task:" + (null == task ? "" : task.type));
        task.status = 1;
        if (!isRuning) {
            schedule();
        }
    }

    public void retryAllFailTask() {
        LogUtil.i(TAG, "retryAllFailTask,isRuning:" + isRuning);
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
                // Failed and waiting tasks are re-queued with a higher retryCount, so schedule
                // takes the retry path for them; successful and running tasks are left as they
                // are.
                if (4 == recoverTaskItem.status || 1 == recoverTaskItem.status) {
                    recoverTaskItem.status = 1;
                    recoverTaskItem.retryCount++;
                }
            }
            if (!isRuning) {
                schedule();
            }
        }
    }

    public void retryAllTasks() {
        LogUtil.i(TAG, "retryAllTasks,isRuning:" + isRuning);
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem recoverTaskItem : recoverTaskItems) {
                // Every task is re-queued here, including tasks that already succeeded.
                recoverTaskItem.status = 1;
                recoverTaskItem.retryCount++;
            }
            if (!isRuning) {
                schedule();
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSyncRecover(boolean syncRecover) {
        isSyncRecover = syncRecover;
    }


    /**
     * A null or empty list is ignored, and the previous tasks stay in place.
     */
    public void setTask(List<RecoverTaskItem> task) {
        if (null != task && !task.isEmpty()) {
            recoverTaskItems.clear();
            recoverTaskItems.addAll(task);
        }
    }

    public void start() {
        LogUtil.i(TAG, "start");
        // In sync mode, the polling manager calls onRecover to run schedule, onFinish to send the
        // finish message, and onError with type 1 or 2, which map to two separate UI messages.
        if (isSyncRecover) {
            RecoverPollingManager.getInstance().recoverPolling(context, new ISyncRecover() {
                @Override
                public void onFinish() {
                    notifyUI(1392508934);
                    LogUtil.i(TAG, "onFinish CLOUD_MIGRATE_ALL_FINISH");
                    isRuning = false;
                }

                @Override
                public void onRecover() {
                    schedule();
                }

                @Override
                public void onError(int type) {
                    if (type == 1) {
                        notifyUI(1392508936);
                    }
                    if (type == 2) {
                        notifyUI(1392508937);
                    }

                }

            });
        } else {
            // Sequential mode starts the queue only when it is not already running.
            if (!isRuning) {
                schedule();
            }
        }
    }


    /**
     * Stops the recover object for each task type; getRecover may create objects that were never
     * used. It then clears the queue. When the list is already empty, nothing is done at all, and
     * isRuning and RestoreActivity.isExist are left as they are.
     */
    public void stop() {
        LogUtil.i(TAG, "stop");
        if (null != recoverTaskItems && !recoverTaskItems.isEmpty()) {
            for (RecoverTaskItem task : recoverTaskItems) {
                if (null != task) {
                    final IRecover rc = getRecover(task.type);
                    if (null != rc) {
                        rc.stop();
                    }
                }
            }
            recoverTaskItems.clear();
            isRuning = false;
            RestoreActivity.isExist = false;
        }
    }

    /**
     * Sends a Message that carries a type in arg1 (and in arg2 for pauses); when no handler is
     * set, it is dropped.
     */
    private void notifyUI(Message message) {
        if (null != handler) {
            handler.sendMessage(message);
        }
    }
}
