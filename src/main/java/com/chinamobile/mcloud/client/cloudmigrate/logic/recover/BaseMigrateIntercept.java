/*
 * Shared base for restore intercepts: it relays start and pause events to a RecoverCallback tagged
 * with the subclass's getType, throttles progress to one report per second, and tracks peak speed
 * since onStart. Finished tasks take two paths: successful ones go into a digest cache that later
 * nodes are checked against to flag duplicates, and failed ones go back to the owning BaseRecover
 * so retry can resubmit them.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseMigrateIntercept implements IMigrateIntercept {
    private static final String TAG = "BaseMigrateIntercept";
    /**
     * Keyed by file digest; holds only successfully finished tasks, filled by onUpdateTask and
     * read by handleDuplicate.
     */
    protected ConcurrentHashMap<String, BackupTask> finishedCache = new ConcurrentHashMap<>();
    private long lastUpdateTime;
    protected RecoverCallback callback;
    private String downloadPath;
    private long startTime;
    private long speed;
    private static final int FLUSH_UI_TIME = 1000;
    protected BaseRecover baseRecover;
    public BaseMigrateIntercept(RecoverCallback callback, String downloadPath, BaseRecover baseRecover){
        this.callback = callback;
        this.downloadPath = downloadPath;
        this.baseRecover = baseRecover;
    }

    /**
     * Copies only digest, name, id and size into the FileBase that BaseRecover keeps for retry.
     */
    private FileBase convertTask2Base(BackupTask task){
        FileBase fb = new FileBase();
        fb.setDigest(task.getDigest());
        fb.setName(task.getName());
        fb.setId(task.getFileBaseID());
        fb.setSize(task.getSize());
        return fb;
    }

    @Override
    public String getDownloadPath(List<FileBase> vector) {
        return downloadPath;
    }

    /**
     * A node is flagged only when it has a file with a non-empty digest already present in
     * finishedCache; a null node or a null file is ignored.
     */
    private void handleDuplicate(TransNode node){
        if (node == null){
            return;
        }
        if (node.file != null && !TextUtils.isEmpty(node.file.digest) && finishedCache.get(node.file.digest) != null){
            LogUtil.d(TAG, "handleDuplicate: " + node.id);
            node.isDuplicate = true;
        }
    }

    /**
     * Time is measured from the startTime set in onStart; within the first second the previous
     * speed is returned unchanged, and after that a new value replaces it only if higher, so the
     * reported speed is the peak seen.
     */
    protected long calSpeed(long totalCompleteSpace){
        LogUtil.d(TAG, "totalCompleteSpace: " + totalCompleteSpace);
        long diff = Math.abs(System.currentTimeMillis() - startTime);
        if (diff > TimeUnit.SECONDS.toMillis(1)){
            long localSpeed = (long) FileUtil.getSizePerSecond(totalCompleteSpace, diff);
            if (localSpeed > speed){
                speed = localSpeed;
            }
        }
        LogUtil.d(TAG, "calSpeed: " + speed);
        return speed;
    }


    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart");
        // Both timers start here, so the first onProgress report comes only after more than a
        // second.
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
        if (callback != null) {
            callback.onStart(getType());
        }
    }

    @Override
    public void onSubStart(TransNode node) {
        if (callback != null) {
            callback.onStart(getType());
        }
        handleDuplicate(node);
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        if (callback != null) {
            callback.onPause(getType(), baseRecover.getPauseReason());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onProgress(int i, int i1, long l, long l1, float v) {
        boolean can = false;
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastUpdateTime) > FLUSH_UI_TIME){
            can = true;
            lastUpdateTime = current;
        }
        return can;
    }

    @Override
    public void onUpdateTask(BackupTask task){
        if (task != null && task.isFinish()){
            LogUtil.d(TAG, "onUpdateTask: " + task.getDigest());
            // Only successful tasks are cached, so a failed digest does not mark later matching
            // nodes as duplicates.
            if (task.isSucess()) {
                finishedCache.put(task.getDigest(), task);
            }
            if (!task.isSucess() && baseRecover != null){
                baseRecover.addFailFileBase(convertTask2Base(task));
            }
        }
    }
}
