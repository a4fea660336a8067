/*
 * Applies bulk status changes to every transfer node held by one task-info center, picked by
 * getTransType(): CLOUD_TASK selects FileTaskInfoCenter and any other value selects
 * SafeBoxTaskInfoCenter. Each public method is synchronized and walks getCurIdList(). Before
 * overwriting a node's status it usually copies the old value into oldStatus, and it collects the
 * nodes it changed into a fresh list. All but the two stopAllTask overloads then pass that list to
 * updateDB, which writes it on a background thread. NetworkUtil's current network type decides how
 * cellular permission (isAllowCellular) and pending states are handled.
 */
package com.huawei.mcs.transfer.trans.task.info;

import android.util.Log;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.node.TransNode.Type;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

public abstract class AbsTransTaskControler {
    /**
     * Value getTransType() returns for the file center; any other value, SAFEBOX_TASK included,
     * routes to the safebox center.
     */
    public static final int CLOUD_TASK = 1;
    public static final int SAFEBOX_TASK = 2;

    public abstract int getTransType();

    /**
     * Shared by both typed start methods. Traces: with all4g on cellular, the node gets cellular
     * permission and waitting, then the last block stores waitting as oldStatus and queues it for
     * the database. With all4g false and oldStatus pendding, the node returns to pendding and is
     * not added. With all4g false and oldStatus paused, nothing changes.
     */
    private void changeTaskStatusToWaitting(boolean all4g, ArrayList<TransNode> updateTasks, TransNode newTransInfo) {
        // NET_NONE is excluded, so all4g grants cellular permission only while a non-wifi
        // connection actually exists.
        if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI && NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_NONE && all4g) {
            newTransInfo.isAllowCellular = true;
            newTransInfo.status = McsStatus.waitting;
        }
        if (!all4g && newTransInfo.oldStatus == McsStatus.pendding) {
            newTransInfo.status = newTransInfo.oldStatus;
        }
        if (all4g || newTransInfo.oldStatus != McsStatus.paused) {
            // Running and pending nodes are left alone here, so a node restored to pendding above
            // never reaches the database list.
            if (!(newTransInfo.status == McsStatus.running || newTransInfo.status == McsStatus.pendding)) {
                newTransInfo.oldStatus = newTransInfo.status;
                newTransInfo.status = McsStatus.waitting;
                updateTasks.add(newTransInfo);
            }
        }
    }

    // Returns true when the node does not belong to the requested task group and should be skipped.
    private boolean isContinue(Type taskType, TransNode taskInfo) {
        if (TransTypeUtil.isCloudUploadTask(taskType)) {
            if (!TransTypeUtil.isCloudUploadTask(taskInfo.type)) {
                return true;
            }
        } else if (TransTypeUtil.isCloudDonwloadTask(taskType)) {
            if (!TransTypeUtil.isCloudDonwloadTask(taskInfo.type)) {
                return true;
            }
        } else if (taskInfo.type != taskType) {
            return true;
        }
        return false;
    }

    /**
     * Called on every loop and update, so it must return the same center each time for a method's
     * reads and writes to hit one map.
     */
    public TransTaskInfoCenter getTransInfoCenter() {
        if (getTransType() == CLOUD_TASK) {
            return FileTaskInfoCenter.getInstance();
        }
        return SafeBoxTaskInfoCenter.getInstance();
    }

    /**
     * Each caller builds a fresh list and does not touch it again, so the background thread owns
     * it. The caller returns, and releases its lock, before the write finishes.
     */
    private void updateDB(final ArrayList<TransNode> waittingTask) {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskStateUseSql(McsRuntime.getContext(), waittingTask);
            }
        });
    }

    /**
     * Every non-paused node goes to pendding in memory and loses cellular permission. Only nodes
     * whose file.size is at least 10485760 go through changeStatus and into the database. A node
     * of size 5000000 is left pendding in memory only.
     */
    public synchronized void hangAllTask() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (taskInfo.status != McsStatus.paused) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.pendding;
                taskInfo.isAllowCellular = false;
                if (taskInfo.file.size >= 10485760) {
                    getTransInfoCenter().changeStatus(taskInfo, McsStatus.pendding);
                    updateTasks.add(taskInfo);
                }
            }
        }
        updateDB(updateTasks);
    }

    public synchronized void hangAllTaskExceptAllow4g() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            // Nodes already allowed on cellular keep running, and paused nodes stay paused.
            if (!(taskInfo.isAllowCellular || taskInfo.status == McsStatus.paused)) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.pendding;
                taskInfo.isAllowCellular = false;
                getTransInfoCenter().changeStatus(taskInfo, McsStatus.pendding);
                updateTasks.add(taskInfo);
            }
        }
        updateDB(updateTasks);
    }

    /**
     * Takes only nodes of the requested group and does not check isAllowCellular, so cellular
     * permission is cleared on every matching non-paused node. The center's changeStatus is not
     * called.
     */
    public synchronized void hangAllTaskExceptAllow4g(Type taskType) {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (!isContinue(taskType, taskInfo)) {
                if (taskInfo.status != McsStatus.paused) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.pendding;
                    taskInfo.isAllowCellular = false;
                    updateTasks.add(taskInfo);
                }
            }
        }
        updateDB(updateTasks);
    }

    /**
     * The network type is read once, so the whole pass uses one snapshot. On wifi or with no
     * network nothing changes.
     */
    public synchronized void startAll4GTask() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        Iterator it = getTransInfoCenter().getCurIdList().entrySet().iterator();
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        while (it.hasNext()) {
            TransNode taskInfo = (TransNode) ((Entry) it.next()).getValue();
            if (!(netType == NetworkUtil.NET_WIFI || netType == NetworkUtil.NET_NONE || taskInfo.isAllowCellular)) {
                // Only paused or pendding nodes are promoted. They also get addTaskToWaitQueue,
                // which the other start methods do not call.
                if (taskInfo.status == McsStatus.paused || taskInfo.status == McsStatus.pendding) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.waitting;
                    taskInfo.isAllowCellular = true;
                    updateTasks.add(taskInfo);
                    getTransInfoCenter().addTaskToWaitQueue(taskInfo);
                }
            }
        }
        updateDB(updateTasks);
    }

    public synchronized void startAllTask() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            // Paused and failed nodes are restarted too; only running nodes are left as they are.
            if (taskInfo.status != McsStatus.running) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.waitting;
                updateTasks.add(taskInfo);
            }
        }
        updateDB(updateTasks);
    }

    public synchronized void startAllTaskExceptPause() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            // Skips nodes outside this controller's group, so a mixed map is never started across
            // groups.
            if (getTransType() == CLOUD_TASK) {
                if (!TransTypeUtil.isCloudTask(taskInfo.type)) {
                    continue;
                }
            } else if (!TransTypeUtil.isSafeBoxTask(taskInfo.type)) {
                continue;
            }
            if (!(taskInfo.status == McsStatus.paused || taskInfo.status == McsStatus.running)) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.waitting;
                updateTasks.add(taskInfo);
            }
        }
        updateDB(updateTasks);
    }

    public synchronized void startAllTaskExceptPauseAnd4g() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            // Only nodes in states other than paused, running, waitting and failed are considered.
            // A failed node is not retried here.
            if (!(taskInfo.status == McsStatus.paused || taskInfo.status == McsStatus.running || taskInfo.status == McsStatus.waitting || taskInfo.status == McsStatus.failed)) {
                // The network type is queried again for each node.
                if (NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.waitting;
                    updateTasks.add(taskInfo);
                } else {
                    // Neither oldStatus nor the database is updated for nodes parked here.
                    taskInfo.status = McsStatus.pendding;
                }
            }
        }
        updateDB(updateTasks);
    }

    public synchronized void startAllTaskExceptPauseAnd4g(Type taskType, boolean all4g) {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (!isContinue(taskType, taskInfo)) {
                changeTaskStatusToWaitting(all4g, updateTasks, taskInfo);
            }
        }
        updateDB(updateTasks);
    }

    /**
     * The network type is read twice: once before the loop for the final check, and once per node
     * for the all4g override.
     */
    public synchronized void startAllTaskExceptPauseAnd4g(boolean all4g) {
        ArrayList<TransNode> updateTasks = new ArrayList();
        Iterator it = getTransInfoCenter().getCurIdList().entrySet().iterator();
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        while (it.hasNext()) {
            TransNode taskInfo = (TransNode) ((Entry) it.next()).getValue();
            // On any non-wifi network, NET_NONE included, all4g forces the node to waitting with
            // cellular permission. The later check then sees that permission, so the node is
            // queued for the database with oldStatus already set to waitting.
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI && all4g) {
                taskInfo.isAllowCellular = true;
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.waitting;
            }
            // Without all4g, nodes whose previous state was paused are skipped, as are running
            // nodes.
            if (!((!all4g && taskInfo.oldStatus == McsStatus.paused) || taskInfo.status == McsStatus.running)) {
                if (netType == NetworkUtil.NET_WIFI || taskInfo.isAllowCellular) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.waitting;
                    updateTasks.add(taskInfo);
                } else {
                    // Nodes that may not use the current network are parked in memory only.
                    taskInfo.status = McsStatus.pendding;
                }
            }
        }
        updateDB(updateTasks);
    }

    /**
     * Pauses active nodes in memory only; no database write is made here.
     */
    public synchronized void stopAllTask() {
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (taskInfo.status == McsStatus.running || taskInfo.status == McsStatus.pendding || taskInfo.status == McsStatus.waitting) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.paused;
            }
        }
    }

    public synchronized void stopAllTaskExcept4gTask() {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            // Nodes allowed on cellular are skipped while the connection is not wifi, so they keep
            // transferring.
            if (!(NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI && taskInfo.isAllowCellular)) {
                // On cellular without permission, and not previously pending, a node is parked as
                // pendding. In any other case an active node is paused. Example: on wifi, a
                // running node becomes paused.
                if (!(NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_WIFI || NetworkUtil.getNetType(McsRuntime.getContext()) == NetworkUtil.NET_NONE || taskInfo.isAllowCellular || taskInfo.oldStatus == McsStatus.pendding)) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.pendding;
                    updateTasks.add(taskInfo);
                } else if (taskInfo.status == McsStatus.running || taskInfo.status == McsStatus.pendding || taskInfo.status == McsStatus.waitting) {
                    taskInfo.oldStatus = taskInfo.status;
                    taskInfo.status = McsStatus.paused;
                    updateTasks.add(taskInfo);
                }
            }
        }
        updateDB(updateTasks);
    }

    /**
     * Like stopAllTask(), this changes memory only. Already-paused nodes are rewritten as well,
     * which sets their oldStatus to paused.
     */
    public synchronized void stopAllTask(Type taskType) {
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (isContinue(taskType, taskInfo)) {
                Log.i("knife", "runTaskInfo" + taskInfo.type);
            } else if (taskInfo.status == McsStatus.running || taskInfo.status == McsStatus.pendding || taskInfo.status == McsStatus.waitting || taskInfo.status == McsStatus.paused) {
                taskInfo.oldStatus = taskInfo.status;
                taskInfo.status = McsStatus.paused;
            }
        }
    }

    /**
     * Follows the same path as startAllTaskExceptPauseAnd4g(Type, boolean): filter by group, then
     * changeTaskStatusToWaitting.
     */
    public synchronized void startAllTask(Type taskType, boolean all4g) {
        ArrayList<TransNode> updateTasks = new ArrayList();
        for (Entry<String, TransNode> entry : getTransInfoCenter().getCurIdList().entrySet()) {
            TransNode taskInfo = entry.getValue();
            if (!isContinue(taskType, taskInfo)) {
                changeTaskStatusToWaitting(all4g, updateTasks, taskInfo);
            }
        }
        updateDB(updateTasks);
    }
}
