/*
 * Keeps pending charge parameters per chapter ID in one shared instance and sends them to
 * UemStatistics as order events. Callers store parameters with addChargeInfo, may check them with
 * getParamsOfChapter, and then call uploadChargeEvent, which sends and removes the entry.
 * resetUtils drops the instance and its map.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;

import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.HashMap;
import java.util.Map;

public class ChargeEventUploadUtil {

    private static final String TAG = "ChargeEventUploadUtil";

    private static ChargeEventUploadUtil instance = null;

    private ChargeEventUploadUtil() {

    }

    // 全局只维护一个对象
    public static ChargeEventUploadUtil getInstance() {
        // Double-checked creation; the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (ChargeEventUploadUtil.class) {
                if (instance == null) {
                    instance = new ChargeEventUploadUtil();
                }
            }
        }
        return instance;
    }

    // 重置工具
    public static void resetUtils() {
        // Clearing and nulling the map means a caller still holding the old instance sees
        // needTopayInfos as null, so its methods do nothing. The next getInstance builds a new
        // instance with an empty map.
        if (null != instance) {
            NLog.i(TAG, "重置工具");
            instance.needTopayInfos.clear();
            instance.needTopayInfos = null;
            instance = null;
        }
    }


    /**
     * 添加计费参数
     * @param chapterId
     * @param params
     */
    public synchronized void addChargeInfo(String chapterId, ChargeParamsForCPA params) {
        // A second add for the same chapter replaces the earlier parameters.
        if (needTopayInfos != null) {
            if (needTopayInfos.containsKey(chapterId)) {
                // 删除原来数据
                needTopayInfos.remove(chapterId);
                NLog.i(TAG, "chapterId重复");
            }

            needTopayInfos.put(chapterId, params);
        }
    }

    /**
     * 根据chapter获取计费信息
     *
     * @param chapterId
     * @return
     */
    public synchronized ChargeParamsForCPA getParamsOfChapter(String chapterId) {
        // Returns null both when no entry exists and after resetUtils has nulled the map.
        if (needTopayInfos != null && needTopayInfos.containsKey(chapterId)) {
            return needTopayInfos.get(chapterId);
        }
        NLog.i(TAG, "获取chapterId 信息对象失败");
        return null;
    }

    /**
     * 使用这个方法上传 计费信息
     * 在调用此方法前，最好调用 getParamsOfChapter 方法，获取计费上传对象是否存在。不存在的话，不进行下一步操作
     * @param context
     * @param chapterId
     */
    public synchronized void uploadChargeEvent(Context context, String chapterId) {
        if (needTopayInfos != null) {
            if (needTopayInfos.containsKey(chapterId)) {
                // The entry is removed right after it is sent, so a second call for the same
                // chapter only logs.
                ChargeParamsForCPA params = needTopayInfos.get(chapterId);

                // 计费上传
                UemStatistics.onOrderEvent(context, params.getUploadInfo());
                // 成功后，移除
                needTopayInfos.remove(chapterId);
                NLog.i(TAG, "needTopayInfos size："+needTopayInfos.size());
            } else {
                NLog.i(TAG, "章节已上传");
            }
            // 达到一定存储量，进行清理缓存
            if (needTopayInfos.size() > MAX_RECORD) {
                // Runs on every upload call: more than MAX_RECORD entries empties the whole map,
                // pending ones included. Example: with 6 stored, uploading a stored chapter leaves
                // 5 and keeps them, but uploading an unknown one leaves 6 and clears all.
                NLog.i(TAG, "needTopayInfos 容量>5清理缓存:" + needTopayInfos.toString());
                needTopayInfos.clear();
            }

        }

    }



    // 需要计费的信息
    private Map<String, ChargeParamsForCPA> needTopayInfos = new HashMap<>();

    private final static int MAX_RECORD = 5;

}
