/*
 * Collects, in one shared instance, the outcome of a migration. It holds a map of transferred-file
 * results keyed as in FileTransferResultModel and a map of per-type permission-denied flags.
 * Transfer code adds or removes results with putResultModel and removeResultModel and records
 * flags with putResultReason. getResultByInfos merges these with the planned per-type counts into
 * one MigrateItemResult per type, and getCurrentSize sums the bytes done so far. Most methods are
 * synchronized on the instance; the map getters and setters are not.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.content.Context;

import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MigrateDataStatistics {

    private HashMap<String, FileTransferResultModel> resultMap = new HashMap<String, FileTransferResultModel>();
    private HashMap<Integer, Boolean> resultReasonMap = new HashMap<Integer, Boolean>();
    private MigrateDataStatistics() {
    }

    private static MigrateDataStatistics mStatistics;

    public static MigrateDataStatistics getInstance() {
        if (mStatistics == null) {
            mStatistics = new MigrateDataStatistics();
        }
        return mStatistics;
    }

    /**
     * Empties only the transfer results; the permission flags in resultReasonMap are kept.
     */
    public synchronized void clear() {
        resultMap.clear();
    }

    /**
     * Key "10" is type 1 with content id 0, the only contact model MigrateDataCenter builds, since
     * contact yields at most one file and ids start at 0.
     */
    public synchronized void clearContactResultModel(){
        String key = String.valueOf(1)
                + String.valueOf(0);
        resultMap.remove(key);
    }

    public synchronized FileTransferResultModel getContactResultModel(){
        String key = String.valueOf(1)
                + String.valueOf(0);
        return resultMap.get(key);
    }

    /**
     * Sums curSize over every stored result; a null value in the map would throw here.
     */
    public synchronized long getCurrentSize() {
        long count = 0;
        for (String key : resultMap.keySet()) {
            FileTransferResultModel fileTransferResultModel = resultMap.get(key);
            count += fileTransferResultModel.getCurSize();
        }

        return count;
    }

    /**
     * 拒绝读取短信和联系人权限的标志,由putResultReason放入,
     * 返回true代表没有权限,返回false代表有权限
     */
    public synchronized boolean getReasonByType(Integer type)
    {
        Boolean reason = resultReasonMap.get(type);
        return reason != null && reason.booleanValue();
    }

    /**
     * Starts every planned type as fully failed, then raises successes from stored results.
     * Contact and sms (types 1 and 2) switch to all succeeded on any matching result, while other
     * types gain one success per result. Example: 5 planned images with 3 stored type-101 results
     * end as 3 succeeded, 2 failed. Only contact and sms read the permission flag, and a missing
     * flag counts as not denied.
     */
    public synchronized List<MigrateItemResult> getResultByInfos(Context context, List<TContentInfo> list) {
        List<MigrateItemResult> listResult = new ArrayList<MigrateItemResult>();
        if (list != null) {
            for (TContentInfo info : list) {
                MigrateItemResult result = new MigrateItemResult();
                // Unknown type codes such as 100 give a null MigrateItem here.
                result.setMigrateItem(MigrateItem.createMigrateItem(context, info.getType()));
                result.setTotalCount(info.getCount());
                result.setSuccessCount(0);
                result.setFailCount(info.getCount());
                result.setType(info.getType());
                if (1 == info.getType()
                        || 2 == info.getType()) {
                    result.setPermissionDeny(resultReasonMap.get(info.getType())==null?false:resultReasonMap.get(info.getType()));
                } else {
                    result.setPermissionDeny(false);
                }

                listResult.add(result);
            }

            for (String key : resultMap.keySet()) {
                FileTransferResultModel fileTransferResultModel = resultMap.get(key);

                for (MigrateItemResult result : listResult) {
                    if (result.getType() == fileTransferResultModel.getModel().getType()) {
                        if (result.getType() == 2
                                || result.getType() == 1) {
                            result.setSuccessCount(result.getTotalCount());
                            result.setFailCount(0);
                        } else {
                            result.setSuccessCount(result.getSuccessCount() + 1);
                            result.setFailCount(result.getTotalCount() - result.getSuccessCount());
                        }

                    }
                }
            }
        }


        return listResult;
    }

    /**
     * A null task model gives an empty list.
     */
    public synchronized List<MigrateItemResult> getResultByTaskModel(Context context,TransferTaskModel taskModel) {
        List<MigrateItemResult> list = new ArrayList<MigrateItemResult>();
        if (taskModel != null) {
            return getResultByInfos(context, taskModel.getContentInfoList());
        }

        return list;
    }

    /**
     * Returns the stored map itself, not a copy, and without taking this object's lock.
     */
    public HashMap<String, FileTransferResultModel> getResultMap() {
        return resultMap;
    }

    public HashMap<Integer, Boolean> getResultReasonMap() {
        return resultReasonMap;
    }

    /**
     * Key "20" is sms type 2 with content id 0.
     */
    public synchronized FileTransferResultModel getSmsResultModel() {
        String key = String.valueOf(2)
                + String.valueOf(0);
        return resultMap.get(key);
    }

    /**
     * Returns the count of the first info whose type matches, or 0 when none matches or the model
     * or its list is null.
     */
    public synchronized int getTotalCountByTaskModel(TransferTaskModel model, int type) {
        if (model != null && model.getContentInfoList() != null) {
            for (TContentInfo info : model.getContentInfoList()) {
                if (info.getType() == type) {
                    return info.getCount();
                }
            }
        }
        return 0;
    }

    /**
     * Collects the transfer models of all stored results of the given type, in HashMap iteration
     * order.
     */
    public synchronized List<FileTransferModel> getTransferResultModel(int type) {
        List<FileTransferModel> list = new ArrayList<FileTransferModel>();
        for (String key : resultMap.keySet()) {
            FileTransferResultModel model = resultMap.get(key);
            if (model.getModel().getType() == type) {
                list.add(model.getModel());
            }
        }
        return list;
    }

    public synchronized void putResultModel(String key, FileTransferResultModel resultModel) {
        resultMap.put(key, resultModel);
    }

    public synchronized void putResultReason(Integer type,Boolean bool)
    {
        resultReasonMap.put(type, bool);
    }
    public synchronized void removeResultModel(String key) {
        resultMap.remove(key);
    }

    /**
     * Replaces the map wholesale; later synchronized methods work on the new one.
     */
    public void setResultMap(HashMap<String, FileTransferResultModel> resultMap) {
        this.resultMap = resultMap;
    }

    public void setResultReasonMap(HashMap<Integer, Boolean> resultReasonMap) {
        this.resultReasonMap = resultReasonMap;
    }
    
    
}
