/*
 * Keeps the WeChat upload tasks for the transfer framework's base task center in a single waiting
 * queue and an id-to-node map, exposed as a process-wide singleton. Because genTransQueueKey
 * returns the same key for every node, all queries look up one queue in the inherited waitingTasks
 * map. getTaskToRun asks the dispatcher how many transfers run overall and hands back waiting
 * nodes only while both the overall limit and maxUploadTaskNum leave room. filterTaskByTypes drops
 * tasks of given file types from both the queue and the map. getLowPriorityRunTask picks a running
 * upload when the upload slots are full.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.transfer.trans.task.info.TransTaskInfoCenter;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 待上传和已上传任务的数据管理
 */
public class WechatTaskCenter extends TransTaskInfoCenter {
    private static final String TAG = "WechatTaskCenter";

    /**
     * 微信上传最大任务数
     */
    public int maxUploadTaskNum = 1;


    // id -- TransNode 的映射
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();


    /**
     * The holder class defers creating the singleton until getInstance is first called, and Java
     * class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static WechatTaskCenter instance = new WechatTaskCenter();
    }

    public static WechatTaskCenter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }


    @Override
    protected int genTransQueueKey(TransNode transNode) {
        // Every node maps to key 10, so the argument is ignored and the private helpers pass null.
        return 10;
    }


    /**
     * 获取上传任务的数量
     *
     * @return
     */
    private int getUploadTaskNum() {
        // Counts nodes in the shared queue whose status is running. A missing or empty queue gives
        // 0.
        int num = 0;
        int key = genTransQueueKey(null);
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(key);
        if (null == blockingQueue || blockingQueue.isEmpty()) {
            return num;
        }

        for (TransNode t : blockingQueue) {
            if (t.status == McsStatus.running) {
                num++;
            }
        }

        return num;
    }

    /**
     * 获取待上传的下一组任务
     *
     * @param curRunningTaskNum
     * @return
     */
    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> ret = new ArrayList<TransNode>();
        int key = genTransQueueKey(null);
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(key);
        if (null == blockingQueue || blockingQueue.isEmpty()) {
            return ret;
        }


        // This local shadows the field: it starts at the number of running uploads and grows as
        // nodes are picked, while the check below compares it with the field's limit. Example:
        // with the limit 1 and one upload running, an empty list comes back; with none running,
        // only the first waiting node is returned.
        int maxUploadTaskNum = getUploadTaskNum();
        for (TransNode t : blockingQueue) {
            // checkTotalTaskNum applies the inherited overall limit; once it reports true, the
            // nodes gathered so far are returned.
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");
                return ret;
            }
            if (maxUploadTaskNum >= this.maxUploadTaskNum) {
                Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = "
                        + maxUploadTaskNum);
                return ret;
            }

            if (t.status == McsStatus.waitting) {
                ret.add(t);
                maxUploadTaskNum++;
                curRunningTaskNum++;
            }
        }

        return ret;
    }


    /**
     * 移除指定文件类型的任务
     *
     * @param list
     */
    public void filterTaskByTypes(List<FileNode.Type> list) {

        // Removal goes through the iterator so the queue is not changed behind the loop, and each
        // removed node's id is also dropped from the map.
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(genTransQueueKey(null));
        if (null != blockingQueue && !blockingQueue.isEmpty()) {
            Iterator<TransNode> iter = blockingQueue.iterator();
            while (null != iter && iter.hasNext()) {
                TransNode transNode = iter.next();
                if (null == transNode) {
                    continue;
                }

                FileNode fileNode = transNode.file;
                if (null != fileNode) {
                    if (list.contains(fileNode.type)) {
                        //当前node命中删除条件,则删除
                        String id = transNode.id;
                        iter.remove();
                        getCurIdList().remove(id);
                    }
                }

            }
        }

        //同时把获取到的文件类型已经在map中的文件过滤删除
        Map<String, TransNode> mapTemp = getCurIdList();
        // A second pass removes map entries whose node has a listed type even when that node was
        // no longer in the queue.
        if (mapTemp != null && !mapTemp.isEmpty()) {
            Iterator<Map.Entry<String, TransNode>> iterator = mapTemp.entrySet().iterator();
            while (null != iterator && iterator.hasNext()) {
                Map.Entry<String, TransNode> entry = iterator.next();
                if (null == entry) {
                    continue;
                }
                TransNode transNode = entry.getValue();
                if (null == transNode) {
                    continue;
                }
                FileNode fileNode = transNode.file;

                if (null != fileNode && list.contains(fileNode.type)) {
                    //当前node命中删除条件,则删除
                    String id = transNode.id;
                    iterator.remove();
                }
            }
        } else {
            LogUtil.i(TAG, "wechat backup filterTaskByTypes task center is empty");
        }
    }


    /**
     * 获取指定类型下的最后一个处于run状态的task
     * 如果指定类型下中没有任务在run，则认为不存在最后一个正在运行的任务，返回null（这样返回null也表示都没运行，直接retry就行）
     *
     * @param transType
     * @return
     */
    public TransNode getLowPriorityRunTask(TransNode.Type transType) {
        TransNode transNode = null;
        List<TransNode> transNodeList = new ArrayList<TransNode>();

        int key = genTransQueueKey(null);
        BlockingQueue<TransNode> blockingQueue = waitingTasks.get(key);
        if (null == blockingQueue || blockingQueue.isEmpty()) {
            return transNode;
        }

        for (TransNode t : blockingQueue) {
            if (t.status == McsStatus.running) {
                transNodeList.add(t);
            }
        }

        int runCount = 0;
        // Only weChatUpload has a slot count; for any other type the method returns null. Example:
        // with the limit 1 and running nodes A then B in queue order, a list size of 2 is at least
        // 1, so B, the later one, is returned. With none running the result is null.
        if (transType == TransNode.Type.weChatUpload) {
            runCount = maxUploadTaskNum;
        }
        int listsize = transNodeList.size();
        if (transType == TransNode.Type.weChatUpload && listsize >= runCount) {
            transNode = transNodeList.get(listsize - 1);
        }


        return transNode;
    }


    /**
     * 获取下一组待运行的上传任务
     *
     * @return
     */
    public List<TransNode> getTaskToRun() {
        List<TransNode> ret = new ArrayList<TransNode>();

        List<TransNode> taskSet = null;
        // The dispatcher's overall running count is passed on so getUploadTaskToRun stops at the
        // total limit as well as at the upload limit.
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        taskSet = getUploadTaskToRun(curRunningTaskNum);
        if (null != taskSet) {
            List<TransNode> transNodes = taskSet;
            curRunningTaskNum = curRunningTaskNum + transNodes.size();
            ret.addAll(transNodes);
        }

        return ret;
    }
}
