/*
 * Runs the registered scanners in the background and caches what they find, for later reads by
 * type and by folder id. Callers add scanners with addScan and then call scan. Each scanner runs
 * on its own new thread, stores file lists per folder id and statistics items per recovery type,
 * then decrements a shared counter. When the counter reaches zero the scanner list is cleared and
 * a local broadcast reports success, so addScan must be called again before the next scan. If full
 * sync is not complete, scan starts nothing and only a delayed network check may broadcast
 * failure.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RecoveryScanManager {
    private static final String TAG = "RecoveryScanManager";
    public static final String ACTION_RECOVERY_SCAN_COMPLETE = "RecoveryScanManager.scan";
    public static final String ACTION_RECOVERY_SCAN_COMPLETE_DATA = "RecoveryScanManager.scan_data";
    // 扫描任务列表
    private List<IRecoveryScan> scanTasks = new ArrayList<>();

    /**
     * Folder id to its file list, written by scan threads while holding this map's lock and
     * emptied at the start of each scan.
     */
    private Map<String/*id*/, List<CloudFileInfoModel>/*cloud file info models*/> contentCacheMap = new HashMap<>();
    /**
     * Recovery type to its statistics items; if two scanners share a type, the one that finishes
     * later replaces the other's list.
     */
    private SparseArray<List<RecoverStatisticsItem>/*recover statistics items*/> typeCacheMap = new SparseArray<>();
    /**
     * Number of scanners not yet finished, set to the scanner count when a scan starts.
     */
    private AtomicInteger count = new AtomicInteger();

    private static volatile RecoveryScanManager INSTANCE;

    private RecoveryScanManager(){}

    /**
     * Called once per scanner on success or error; the thread whose decrement reaches zero clears
     * scanTasks and sends true. A scanner that throws still counts as done, so the broadcast
     * reports true even when scans failed.
     */
    private void checkIsFinish(Context context){
        int remain = count.decrementAndGet();
        if (remain == 0){
            scanTasks.clear();
            sendBroadcast(context, true);
        }
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static RecoveryScanManager get() {
        if (INSTANCE == null) {
            synchronized (RecoveryScanManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecoveryScanManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sends a local broadcast with the boolean stored under ACTION_RECOVERY_SCAN_COMPLETE_DATA;
     * LocalBroadcastManager delivers only within this app's process.
     */
    private void sendBroadcast(Context context, boolean isSuc){
        LogUtil.i(TAG, "sendBroadcast, isSuc: " + isSuc);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_RECOVERY_SCAN_COMPLETE);
        intent.putExtra(ACTION_RECOVERY_SCAN_COMPLETE_DATA, isSuc);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * After fifteen seconds, on RxJava's default delay scheduler, checks the network; with no
     * network it broadcasts false, otherwise it sends nothing.
     */
    private void startDelayTask(final Context context){
        Observable.just(1).delay(15, TimeUnit.SECONDS).subscribe((Integer num) -> {
            if (!NetworkUtil.checkNetworkV2(context)) {
                LogUtil.d(TAG, "No net, return false.");
                sendBroadcast(context, false);
            }
        });
    }

    /**
     * Returns this so calls can be chained, as in get().addScan(a).addScan(b).scan(context).
     */
    public RecoveryScanManager addScan(IRecoveryScan scan) {
        scanTasks.add(scan);
        return this;
    }

    /**
     * Read-only view of the cached list, or a new empty list when the type has no entry; a view
     * taken earlier keeps the old list after a rescan stores a new one.
     */
    public List<RecoverStatisticsItem> getItems(int type){
        return (typeCacheMap.get(type) == null ) ?
                new ArrayList<>() :
                Collections.unmodifiableList(typeCacheMap.get(type));
    }

    /**
     * An empty id or an id with no entry gives a new empty list; otherwise a read-only view of the
     * cached list.
     */
    public List<CloudFileInfoModel> getModels(String id){
        if (TextUtils.isEmpty(id) || contentCacheMap.get(id) == null){
            return new ArrayList<>();
        } else {
            return Collections.unmodifiableList(contentCacheMap.get(id));
        }
    }

    /**
     * When sync is incomplete it only schedules the network check, and with no scanners registered
     * it does nothing, so neither case ever broadcasts success.
     */
    public RecoveryScanManager scan(final Context context) {
        ISyncDirFileLogic mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(context.getApplicationContext())
                .getLogicByInterfaceClass(ISyncDirFileLogic.class);

        if (!mSyncDirFileLogic.isSyncCompleted()) {
            LogUtil.e(TAG, "全盘同步还没完成");
            startDelayTask(context);
            return this;
        }

        if (scanTasks == null || scanTasks.size() == 0){
            LogUtil.e(TAG, "scanTasks is null");
            return this;
        }
        // Caches are emptied before any thread starts, so reads during a scan see partial results.
        contentCacheMap.clear();
        typeCacheMap.clear();
        // Set before any subscription, so a thread that finishes early cannot drive the count to
        // zero before the others are counted.
        count.set(scanTasks.size());
        for (IRecoveryScan scan : scanTasks) {
            Observable.just(scan)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe((task) -> {
                    LogUtil.d(TAG, "scan type: " + task.getRecoveryType());
                    List<ScanResult> results = task.scanFolder();
                    // One item per result, in the order scanFolder returned them.
                    List<RecoverStatisticsItem> items = new ArrayList<>(results.size());
                    for (ScanResult res : results) {
                        items.add(res.getItem());
                            LogUtil.d(TAG, "id: " + res.getId());
                        // Each scan thread writes here, so puts hold the map's lock; a folder id
                        // seen again replaces its earlier list.
                        synchronized (contentCacheMap) {
                            contentCacheMap.put(res.getId(), res.getBases());
                        }
                    }
                    synchronized (typeCacheMap) {
                        // Stored only after all of this scanner's results are cached, and before
                        // the counter is decremented.
                        typeCacheMap.put(task.getRecoveryType(), items);
                    }
                    checkIsFinish(context);
                }, (Throwable throwable) -> {
                    LogUtil.e(TAG, "scan error: " + throwable.getMessage());
                    checkIsFinish(context);
                });
        }
        return this;
    }

}
