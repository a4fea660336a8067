/*
 * Shows at most one popup at a time. Tasks wait in a queue ordered by ascending priority value.
 * Each queue and runningTask change is posted to the main looper. A task is shown only when none
 * is running and the menu screen is flagged as in front. Dismissal by tag, either directly or
 * through the Callback the manager installs on each added task, clears the running task and
 * schedules the next one.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.Comparator;
import java.util.PriorityQueue;

public class PopupManager implements PopupTask.Callback {
    private final String TAG = "PopupManager";
    /**
     * Set by poll and cleared only by a dismissal carrying its tag; while it is set, scheduleTask
     * shows nothing else.
     */
    private PopupTask runningTask;
    public static final String KEY_TASK_TAG = "KEY_TASK_TAG";
    private PriorityQueue<PopupTask> popupTaskList; //剩余以前未处理完的popup
    private Handler mainHandler;
    /**
     * Gate for scheduleTask. Changing it does not schedule anything by itself, so queued tasks
     * wait for the next addTask, dismissal or scheduleTask call.
     */
    public boolean isMenuActivityFront = false;
    /**
     * A SafetyDeviceDialogTask (2) against a LoginAdsTask (5) returns -1, so the safety dialog is
     * polled first. Equal priorities return 0, and their order is left to PriorityQueue.
     */
    private Comparator<PopupTask> cmp = new Comparator<PopupTask>() {
        @Override
        public int compare(PopupTask task, PopupTask task1) {
            //数值越小的优先级越先弹出
            if (task.getPriority() > task1.getPriority()) {
                return (1);
            } else if (task.getPriority() < task1.getPriority()) {
                return (-1);
            }
            return (0);
        }
    };

    private static class Singleton {
        private static PopupManager singleton = new PopupManager();
    }

    public static PopupManager getInstance() {
        return Singleton.singleton;
    }

    private PopupManager() {
        popupTaskList = new PriorityQueue<>(10, cmp);
        mainHandler = new Handler(Looper.getMainLooper());
        runningTask = null;
    }

    /**
     * Null is dropped with a log. Installing the manager as the callback lets the task's
     * notifyDimissed release it. The queue does not merge tasks with equal tags.
     */
    public void addTask(final PopupTask popupTask) {
        if (popupTask == null) {
            LogUtil.e(TAG, "addTaskToMemory null");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                popupTask.setCallback(PopupManager.this);
                popupTaskList.add(popupTask);
                scheduleTask();
            }
        });
    }

    public boolean isMenuActivityFront() {
        return isMenuActivityFront;
    }

    public void notifyTaskDismissed(final String taskTag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(taskTag)) {
                    LogUtil.e(TAG, "taskTag invalid");
                    return;
                }
                // A tag that does not match the running task is ignored and does not remove a
                // queued task with that tag.
                if (runningTask != null && taskTag.equals(runningTask.getTag())) {
                    runningTask = null;
                    scheduleTask();
                }
            }
        });
    }

    public void notifyTaskDismissed(PopupTask priorityQueuTask) {
        if (priorityQueuTask == null) {
            LogUtil.e(TAG, "dismissTask null");
            return;
        }
        notifyTaskDismissed(priorityQueuTask.getTag());
    }

    @Override
    public void onTaskDismissed(PopupTask task) {  // from interface Callback
        notifyTaskDismissed(task);
    }

    public void scheduleTask() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (runningTask != null) {
                    LogUtil.i(TAG, "scheduleTask previous task running");
                    return;
                }
                if (popupTaskList.size() == 0) {
                    LogUtil.i(TAG, "scheduleTask no more task");
                    return;
                }
                if (!isMenuActivityFront) {
                    LogUtil.i(TAG, "scheduleTask isMenuActivityFront");
                    return;
                }
                // The size check above makes poll non-null here; the else branch only reposts.
                runningTask = popupTaskList.poll();
                if (runningTask != null) {
                    runningTask.popup();
                } else {
                    scheduleTask();
                }
            }
        });
    }

    public void setMenuActivityFront(boolean menuActivityFront) {
        isMenuActivityFront = menuActivityFront;
    }
}
