/*
 * Keeps an estimate of the offset between the local clock and a server clock, which it gets by a
 * blocking HTTP GET to a fixed timestamp endpoint. start and reSync both run that request on the
 * calling thread. A successful reply stores a new SyncDO snapshot, and getDate adds that
 * snapshot's delay to local time. The lock, the syncing flag and the condition let other threads
 * call awaitForSyncDone and block until an in-flight request ends, whether it succeeded or failed.
 * Until the first successful reply, getDate returns plain local time and hasSynced is false.
 */
package com.obletec.mgsdk.network.base.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletec.mgreadsdkbase.utils.ConvertUtil;
import com.obletec.mgreadsdkbase.utils.NetworkState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通过mtop协议来同步服务端时间
 */
public class MtopSync {
    private static MtopSync sync;

    private MtopSync(){}

    public static synchronized MtopSync getInstance(){
        if(sync == null){
           sync = new MtopSync();
        }
        return sync;
    }
    private final Lock lock = new ReentrantLock();
    /**
     * syncing is changed only while lock is held. A thread in awaitForSyncDone therefore either
     * sees false and returns, or starts waiting before the finishing thread can signal.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final Condition condition = lock.newCondition();
    /**
     * Replaced as a whole on each successful sync and read without the lock; volatile makes the
     * new snapshot visible to other threads.
     */
    private volatile @Nullable
    SyncDO syncDO;

    private void syncDataByMtop() {
        // With no network the method returns before syncing is set, so waiters never block on a
        // request that is not sent.
        if (!NetworkState.getInstance().isNetWorkConnected()) {
            return;
        }

        // Taken before sending, so the computed delay also takes in the time the request spends in
        // flight.
        long startTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("StartTime", startTime + "");

        lock.lock();
        syncing.set(true);
        lock.unlock();

        try {
            Request.Builder requestBuilder = new Request.Builder().url("https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp");

            Call call = OkHttpClientManager.getInstance().getClient().newCall(requestBuilder.build());
            try (Response response = call.execute()) {
            if (response.code() == HttpStatus.SC_OK) {
                String responseBody = response.body().string();
                // Any failure here, such as a body that is not JSON or a missing data object, is
                // caught below and leaves the previous snapshot in place.
                JSONObject jsonObject = JSON.parseObject(responseBody);
                JSONObject dataObj = jsonObject.getJSONObject("data");
                String t = dataObj.getString("t");

                if(StringUtil.isNotBlank(t)){
                    updateServerTime( startTime,t);
                }
            }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // signalAll runs before syncing is cleared, but both happen under the lock. Woken
            // waiters resume only after unlock, when the flag is already false.
            try{
                lock.lock();
                condition.signalAll();
            }finally {
                syncing.set(false);
                lock.unlock();
            }
        }
    }

    /**
     * Returns at once if no sync is running; otherwise it blocks, ignoring interrupts, until
     * syncDataByMtop reaches its finally block.
     */
    public void awaitForSyncDone() {
        try {
            lock.lock();
            if (syncing.get()) {
                condition.awaitUninterruptibly();
            }
        } finally {
            lock.unlock();
        }
    }

    public long getDate() {
        return System.currentTimeMillis() + (syncDO != null ? syncDO.getDelay() : 0);
    }

    @Nullable
    public String getIp() {
        return syncDO != null ? syncDO.getClientIp() : null;
    }

    public boolean hasSynced() {
        return syncDO != null;
    }

    public void reSync() {
        syncDataByMtop();
    }

    public void start() {
       syncDataByMtop();
    }

    /**
     * Example: a request started at local 10,000 with a server t of "10,750" gives a delay of 750,
     * so getDate then returns local time plus 750 ms. A server clock behind the local clock gives
     * a negative delay.
     */
    public void updateServerTime(long timeStamp, @NotNull String serverT){
        long time = ConvertUtil.safeConvertLong(serverT, System.currentTimeMillis());
        SyncDO syncDO = new SyncDO();
        syncDO.setDelay(0 + (time - timeStamp));
        this.syncDO = syncDO;
    }

    public static class SyncDO {
        private long delay;
        private String clientIp;

        public String getClientIp() {
            return clientIp;
        }

        public long getDelay() {
            return delay;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }
}
